/*
 * Builds the trade-record table with one ColumnConfig per response row. Each row is titled by its
 * stock name, or by its code when the name is blank, and has five cells: side, price, amount, time
 * and entrust number.
 */
package com.lorsaren.trade.dataset;

import com.brilaria.session.ResponseMessage;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.TaxisCell;

import java.util.ArrayList;
import java.util.List;
import android.graphics.Color;

/** Trade (business) record list. */
public final class BusinessDataset extends BaseDataset {

    public BusinessDataset(ResponseMessage dataset) {
	super(dataset);
	// Checks entrust_no at construction; the fifth cell of every row reads it.
	response.checkColumn("entrust_no");
    }

    public final List buildDealList() {
	int rows = response.getRowCount();
	List list = new ArrayList(rows);
	for (int i = 0; i < rows; i++) {
	    String stockName = getStockName(i);
	    String stockCode = "";
	    ColumnConfig column = new ColumnConfig(stockName, stockCode);
	    column.setTextColor(Color.WHITE);
	    TaxisCell[] cells = new TaxisCell[5];
	    for (int j = 0; j < cells.length; j++) {
		cells[j] = new TaxisCell();
		cells[j].setTextColor(Color.WHITE);
	    }
	    // Only the side cell is coloured by getBsColor, and the other four stay white. Price,
	    // amount, time and number pass through formatDecimal, which turns a null field into an
	    // empty string.
	    cells[0].setTextColor(getBsColor(i));
	    cells[0].setText(getBsDescription(i));
	    cells[1].setText(formatDecimal(response.getField("business_price", i)));
	    cells[2].setText(formatDecimal(response.getField("business_amount", i)));
	    cells[3].setText(formatDecimal(response.getField("time", i)));
	    cells[4].setText(formatDecimal(response.getField("entrust_no", i)));
	    column.setColumns(cells);
	    list.add(column);
	}
	return list;
    }
}
