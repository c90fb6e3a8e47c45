/*
 * Copies a bank-account response into a plain two-dimensional string array, with one inner array
 * per response row.
 */
package com.lorsaren.trade.dataset;

import com.brilaria.session.ResponseMessage;

/** Bank-account list. Reads 8 bank fields as a String[][] table. */
public final class BankAccountDataset extends BaseDataset {

    private static final String[] bankKeys = {
	"fund_account", "bank_code", "bank_name", "bank_account", "bank_type",
	"bank_type_name", "money_code", "bank_branch_id"
    };

    public BankAccountDataset(ResponseMessage dataset) {
	super(dataset);
    }

    public final String[][] getBankRows() {
	int rows = getRowCount();
	int cols = bankKeys.length;
	// The result is rows × 8, and column col holds the field named bankKeys[col], so the key order
	// fixes the column order; e.g. result[r][2] is bank_name.
	String[][] result = new String[rows][cols];
	for (int row = 0; row < rows; row++) {
	    for (int col = 0; col < cols; col++) {
		result[row][col] = response.getField(bankKeys[col], row);
	    }
	}
	return result;
    }
}
