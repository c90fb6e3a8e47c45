/*
 * Wraps an order response in three views. The first is a six-cell table of every row. The other
 * two are lists of field maps, for withdrawal and for holdings, built only from rows whose
 * stock_code equals a given code. The map keys come from TradeSettings name arrays, and when the
 * relevant array is null the builder returns an empty list. The per-row getters give the entrust
 * number, exchange type and system number for a response row.
 */
package com.lorsaren.trade.dataset;

import com.brilaria.order.TradeTextUtil;
import com.brilaria.session.ResponseMessage;
import com.trading.TradeSettings;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.TaxisCell;
import app.crypto.ArrayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.graphics.Color;

/** Entrust (order) list with 6 columns (BS, price, amount, status, time, entrust_no), plus withdraw and hold data lookups by stock code. */
public final class EntrustDataset extends BaseDataset {

    public EntrustDataset(ResponseMessage dataset) {
	super(dataset);
	// Checks entrust_no at construction; both the table's last cell and the withdrawal maps read
	// it.
	response.checkColumn("entrust_no");
    }

    public final List buildEntrustList() {
	int rows = response.getRowCount();
	List list = new ArrayList(rows);
	for (int i = 0; i < rows; i++) {
	    String stockName = getStockName(i);
	    String stockCode = "";
	    ColumnConfig column = new ColumnConfig(stockName, stockCode);
	    column.setTextColor(Color.WHITE);
	    TaxisCell[] cells = new TaxisCell[6];
	    for (int j = 0; j < cells.length; j++) {
		cells[j] = new TaxisCell();
		cells[j].setTextColor(Color.WHITE);
	    }
	    // Only the side cell is coloured by getBsColor; price, amount, status, time and number are
	    // shown as received, without formatDecimal.
	    cells[0].setTextColor(getBsColor(i));
	    cells[0].setText(getBsDescription(i));
	    cells[1].setText(response.getField("entrust_price", i));
	    cells[2].setText(response.getField("entrust_amount", i));
	    cells[3].setText(response.getField("entrust_status_name", i));
	    cells[4].setText(response.getField("time", i));
	    cells[5].setText(response.getField("entrust_no", i));
	    column.setColumns(cells);
	    list.add(column);
	}
	return list;
    }

    public final String getEntrustNo(int i) {
	return response.getField("entrust_no", i);
    }

    /**
     * Scans every row and keeps those whose stock_code equals s exactly; s must be non-null
     * because equals is called on it.
     */
    public final ArrayList buildWithdrawList(String s) {
	ArrayList list = new ArrayList();
	int totalRows = 0;
	totalRows = response.getRowCount();
	if (TradeSettings.withDrawDataNames != null) {
	    for (int r = 0; r < totalRows; r++) {
		String stockCode = response.getField("stock_code", r);
		if (s.equals(stockCode)) {
		    // Indices into this array select the response fields used below: 0 is the entrust
		    // number, 4 the side, 5 the price, 6 the amount, 9 the offset flag and 13 the status
		    // name.
		    String[] fields = {"entrust_no", "stock_account",
			    "stock_name", "stock_code", "entrust_bs",
			    "entrust_price", "entrust_amount",
			    "entrust_status", "exchange_type", "eo_flag",
			    "sys_no", "entrust_amount", "time",
			    "entrust_status_name"};
		    HashMap map = new HashMap();
		    // Slot 0 of the name array tags the map as a withdrawal entry. Slots 1 to 6 carry
		    // time, side text, formatted price, amount, status name and entrust number, so
		    // withDrawDataNames needs at least seven entries.
		    map.put(TradeSettings.withDrawDataNames[0], "WithDraw");
		    map.put(TradeSettings.withDrawDataNames[1],
			    response.getField("time", r));
		    String offsetText = TradeTextUtil.getOffsetText(
			    response.getField(fields[4], r),
			    response.getField(fields[9], r));
		    map.put(TradeSettings.withDrawDataNames[2], offsetText);
		    String priceVal = response.getField(fields[5], r);
		    String priceStr = ArrayUtil.formatPrice(priceVal);
		    map.put(TradeSettings.withDrawDataNames[3], priceStr);
		    String amountVal = response.getField(fields[6], r);
		    map.put(TradeSettings.withDrawDataNames[4], amountVal);
		    String statusVal = response.getField(fields[13], r);
		    map.put(TradeSettings.withDrawDataNames[5], statusVal);
		    String entrustNo = response.getField(fields[0], r);
		    map.put(TradeSettings.withDrawDataNames[6], entrustNo);
		    list.add(map);
		}
	    }
	}
	return list;
    }

    /**
     * Uses the same code filter as buildWithdrawList, but fills each map from the buy and sell
     * hold counts, so holdDataNames needs at least six entries.
     */
    public final ArrayList buildHoldList(String s) {
	ArrayList list = new ArrayList();
	int totalRows = 0;
	totalRows = response.getRowCount();
	if (TradeSettings.holdDataNames != null) {
	    for (int r = 0; r < totalRows; r++) {
		String stockCode = response.getField("stock_code", r);
		if (s.equals(stockCode)) {
		    HashMap map = new HashMap();
		    map.put(TradeSettings.holdDataNames[0], "HoldData");
		    String buyHold = response.getField("buy_hold", r);
		    String buyHoldToday = response.getField("buy_hold_today", r);
		    String sellHold = response.getField("sell_hold", r);
		    String sellHoldToday = response.getField("sell_hold_today", r);
		    // Each count becomes a canonical integer string, and anything unparseable becomes "0";
		    // e.g. "007" gives "7", and null or "abc" gives "0".
		    buyHold = normalizeInt(buyHold);
		    buyHoldToday = normalizeInt(buyHoldToday);
		    sellHold = normalizeInt(sellHold);
		    sellHoldToday = normalizeInt(sellHoldToday);
		    // A non-zero buy count wins, and the sell side is used only when the buy count is
		    // zero. When both are zero, the map gets no side, counts or price, only the tag and
		    // sh_flag.
		    if (!buyHold.equals("") && !buyHold.equals("0")) {
			map.put(TradeSettings.holdDataNames[1], "买入");
			map.put(TradeSettings.holdDataNames[2], buyHold);
			map.put(TradeSettings.holdDataNames[3], buyHoldToday);
			String avgPrice = response.getField("buy_price_avg", r);
			avgPrice = ArrayUtil.formatPrice(avgPrice);
			map.put(TradeSettings.holdDataNames[4], avgPrice);
		    } else if (!sellHold.equals("") && !sellHold.equals("0")) {
			map.put(TradeSettings.holdDataNames[1], "卖出");
			map.put(TradeSettings.holdDataNames[2], sellHold);
			map.put(TradeSettings.holdDataNames[3], sellHoldToday);
			String avgPrice = response.getField("sell_price_avg", r);
			avgPrice = ArrayUtil.formatPrice(avgPrice);
			map.put(TradeSettings.holdDataNames[4], avgPrice);
		    }
		    String shFlag = response.getField("sh_flag", r);
		    // sh_flag is added in every case, whichever side was chosen above.
		    map.put(TradeSettings.holdDataNames[5], shFlag);
		    list.add(map);
		}
	    }
	}
	return list;
    }

    public final String getExchangeType(int i) {
	return response.getField("exchange_type", i);
    }

    public final String getSysNo(int i) {
        return response.getField("sys_no", i);
    }

    /**
     * Parses val as an int and renders it back as text. Any exception, from null, spaces, decimals
     * or overflow, leaves "0"; e.g. " 5" and "1.5" both give "0".
     */
    private static String normalizeInt(String val) {
	String result = "0";
	try {
	    result = "" + Integer.parseInt(val);
	} catch (Exception e) {
	    // Not an integer: keep "0".
	}
	return result;
    }
}
