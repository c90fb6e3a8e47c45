/*
 * Turns the first row of a funds response into a one-entry table and keeps the five values it
 * shows in the extraParams of the TradeManager instance. Interest, income and close balance are
 * coloured by sign. The current margin is buy margin combined with sell margin by
 * ArrayUtil.sumAmounts. A parse or sum failure before the entry is added is logged, and it leaves
 * both the list empty and extraParams untouched.
 */
package com.lorsaren.trade.dataset;

import app.crypto.ArrayUtil;
import app.log.AppLog;
import com.brilaria.session.ResponseMessage;
import com.brilaria.session.TradeManager;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.TaxisCell;

import java.util.ArrayList;
import java.util.List;
import android.graphics.Color;

/** Fund dataset: returns a single-row summary of funds. Also stores the values in TradeManager.extraParams. */
public final class FundDataset extends BaseDataset {

    public FundDataset(ResponseMessage dataset) {
	super(dataset);
    }

    /**
     * Maps the sign of val to the three colours getBsColor uses: positive gives its buy colour,
     * negative its sell colour, and zero its fallback colour.
     */
    private static int colorForValue(float val) {
	int color;
	if (val > 0.0f) {
	    color = -246740;
	} else if (val < 0.0f) {
	    color = -16732087;
	} else {
	    color = -7;
	}
	return color;
    }

    public final String getEnableBalance() {
	int row = 0;
	return response.getField("enable_balance", row);
    }

    public final List buildFundList() {
	// Only row 0 is read; rows just sizes the list, which receives at most one entry.
	int rows = response.getRowCount();
	List list = new ArrayList(rows);
	String curBuyBail     = response.getField("buy_bail", 0);
	String curSellBail    = response.getField("sell_bail", 0);
	String interest       = response.getField("interest", 0);
	String curEnableBalance = response.getField("enable_balance", 0);
	String curIncomeBalance = response.getField("income_balance", 0);
	String curCloseBalance  = response.getField("close_balance", 0);
	try {
	    ColumnConfig column = new ColumnConfig(interest, "");
	    // Float.parseFloat throws on null, empty or non-numeric interest, which jumps to the catch
	    // before anything is added to the list.
	    float interestValue = Float.parseFloat(interest);
	    column.setTextColor(colorForValue(interestValue));
	    String curCurrentBail = ArrayUtil.sumAmounts(curBuyBail,
		    curSellBail).toString();
	    TaxisCell[] cells = new TaxisCell[5];
	    for (int j = 0; j < cells.length; j++) {
		cells[j] = new TaxisCell();
		cells[j].setTextColor(Color.WHITE);
	    }
	    cells[0].setText(interest);
	    cells[0].setTextColor(colorForValue(interestValue));
	    cells[1].setText(curEnableBalance);
	    cells[2].setText(curCurrentBail);
	    cells[3].setText(curIncomeBalance);
	    // The income and close balances are also parsed only to pick their colours, so any one of
	    // these failing aborts the whole entry.
	    float incomeVal = Float.parseFloat(curIncomeBalance);
	    cells[3].setTextColor(colorForValue(incomeVal));
	    cells[4].setText(curCloseBalance);
	    float closeVal = Float.parseFloat(curCloseBalance);
	    cells[4].setTextColor(colorForValue(closeVal));
	    column.setColumns(cells);
	    list.add(column);
	    TradeManager manager = TradeManager.getInstance();
	    // A fresh five-element array replaces extraParams only after the entry is in the list, in
	    // cell order: interest, enable balance, margin, income and close balance.
	    manager.extraParams = new String[5];
	    manager.extraParams[0] = interest;
	    manager.extraParams[1] = curEnableBalance;
	    manager.extraParams[2] = curCurrentBail;
	    manager.extraParams[3] = curIncomeBalance;
	    manager.extraParams[4] = curCloseBalance;
	} catch (Exception e) {
	    AppLog.error("FundDataset", "获取查资金数据失败。", e);
	}
	return list;
    }
}
