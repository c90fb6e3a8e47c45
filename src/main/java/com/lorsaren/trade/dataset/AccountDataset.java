/*
 * Wraps an account response and exposes it either as whole columns or by refilling an AccountTable
 * row by row. The column getters go through readColumn, so each array they return is as long as
 * the response's row count.
 */
package com.lorsaren.trade.dataset;

import com.brilaria.order.AccountTable;
import com.brilaria.session.ResponseMessage;

/** Account list: account types, seat numbers and holder ids. */
public final class AccountDataset extends BaseDataset {

    private static final String[] accountKeys = { "account_type", "account", "seat_no", "holder_id" };

    public AccountDataset(ResponseMessage dataset) {
	super(dataset);
    }

    /**
     * Builds an array sized to getRowCount and puts the named field of row i in slot i; a response
     * with zero rows gives an empty array.
     */
    private String[] readColumn(String columnName) {
	int rows = response.getRowCount();
	String[] values = new String[rows];
	for (int i = 0; i < rows; i++) {
	    values[i] = response.getField(columnName, i);
	}
	return values;
    }

    public final void fillAccounts(AccountTable table) {
	// The table is cleared first, so calling this again replaces its rows instead of appending to
	// them.
	table.rows.removeAllElements();
	int rows = response.getRowCount();
	for (int i = 0; i < rows; i++) {
	    String type    = response.getField("account_type", i);
	    String account = response.getField("account", i);
	    String seatNo  = response.getField("seat_no", i);
	    table.addRow(type, account, seatNo);
	}
    }

    public final String[] getAccountTypes() {
	return readColumn("account_type");
    }

    /**
     * Uses the same clearing and loop as fillAccounts, but reads stock_account instead of account
     * and adds the account before the type, so the table's column order differs.
     */
    public final void fillStockAccounts(AccountTable table) {
	table.rows.removeAllElements();
	int rows = response.getRowCount();
	for (int i = 0; i < rows; i++) {
	    String account = response.getField("stock_account", i);
	    String type    = response.getField("account_type", i);
	    String seatNo  = response.getField("seat_no", i);
	    table.addRow(account, type, seatNo);
	}
    }

    public final String[] getSeatNos() {
	return readColumn("seat_no");
    }

    public final String[] getHolderIds() {
	String[] ids = readColumn("holder_id");
	for (int i = 0; i < ids.length; i++) {
	    // Null or empty ids become "0", so every slot holds a non-empty string; e.g. {"A1", "",
	    // null} returns {"A1", "0", "0"}.
	    if (ids[i] == null || "".equals(ids[i])) {
		ids[i] = "0";
	    }
	}
	return ids;
	}

}
