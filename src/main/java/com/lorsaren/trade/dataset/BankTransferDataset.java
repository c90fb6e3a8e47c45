/*
 * Turns a bank-transfer response into either a multi-line detail text for one row or a list of
 * ColumnConfig rows for a table. The constructor runs the serial_no column check before anything
 * is read. In the list, each row's title is its serial number, and seven white cells carry the
 * bank name, the masked account, time, type, amount, status and result.
 */
package com.lorsaren.trade.dataset;

import com.brilaria.session.ResponseMessage;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.TaxisCell;

import java.util.ArrayList;
import java.util.List;
import android.graphics.Color;

/** Bank transfer record list with 7 cell columns, bank-account masking and detail formatting. */
public final class BankTransferDataset extends BaseDataset {

    public BankTransferDataset(ResponseMessage dataset) {
	super(dataset);
	// Runs the response's serial_no check at construction, before either builder reads any row.
	response.checkColumn("serial_no");
    }

    public final String formatDetail(int i) {
	// Builds nine labelled lines joined by newlines; the last line gets no trailing newline.
	String detailText = "";
	detailText = detailText + "流水号："
		+ response.getField("serial_no", i) + "\n";
	detailText = detailText + "银行代号："
		+ response.getField("bank_code", i) + "\n";
	detailText = detailText + "银行简称："
		+ response.getField("bank_name", i) + "\n";
	detailText = detailText + "银行账号："
		+ response.getField("bank_account", i) + "\n";
	detailText = detailText + "操作时间："
		+ response.getField("opt_time", i) + "\n";
	detailText = detailText + "操作类别："
		+ response.getField("opt_type", i) + "\n";
	detailText = detailText + "金　额："
		+ response.getField("amount", i) + "\n";
	detailText = detailText + "处理状态："
		+ response.getField("opt_status", i) + "\n";
	detailText = detailText + "处理结果："
		+ response.getField("opt_result", i);
	return detailText;
    }

    public final List buildBankRecords() {
	int rows = response.getRowCount();
	List list = new ArrayList(rows);
	for (int i = 0; i < rows; i++) {
	    String serialNo = response.getField("serial_no", i);
	    // The serial number serves as the row title, and the code slot stays empty.
	    String stockName = serialNo;
	    String stockCode = "";
	    ColumnConfig column = new ColumnConfig(stockName, stockCode);
	    column.setTextColor(Color.WHITE);
	    TaxisCell[] cells = new TaxisCell[7];
	    for (int j = 0; j < cells.length; j++) {
		cells[j] = new TaxisCell();
		cells[j].setTextColor(Color.WHITE);
	    }
	    cells[0].setText(response.getField("bank_name", i));
	    String bankAccount = response.getField("bank_account", i);
	    // Accounts of five or more characters are shown as two asterisks plus the last four
	    // characters, e.g. "1234567" becomes "**4567"; shorter accounts are shown whole.
	    if (bankAccount.length() >= 5) {
		String lastFour = bankAccount.substring(
			bankAccount.length() - 4, bankAccount.length());
		bankAccount = "**" + lastFour;
	    }
	    cells[1].setText(bankAccount);
	    cells[2].setText(response.getField("opt_time", i));
	    cells[3].setText(response.getField("opt_type", i));
	    cells[4].setText(response.getField("amount", i));
	    cells[5].setText(response.getField("opt_status", i));
	    cells[6].setText(response.getField("opt_result", i));
	    column.setColumns(cells);
	    list.add(column);
	}
	return list;
    }
}
