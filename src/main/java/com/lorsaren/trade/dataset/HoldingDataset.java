/*
 * Builds the holdings table and answers per-row questions about side, counts and average price.
 * parseHold is the shared step: it normalises the four hold counts and picks buy when the buy
 * count is non-zero, else sell, else nothing. getAvgPrice then reads the average price for the
 * picked side. buildHoldingList also publishes every row's stock code to the AppSession instance
 * and records row numbers in indices, which getIndices reads.
 */
package com.lorsaren.trade.dataset;

import app.crypto.ArrayUtil;
import com.brivelio.render.AppSession;
import com.brilaria.session.ResponseMessage;
import com.brilaria.session.TradeManager;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.TaxisCell;

import java.util.ArrayList;
import java.util.List;
import android.graphics.Color;

/**
 * Dataset wrapper for the holdings list.
 */
public final class HoldingDataset extends BaseDataset {

    /**
     * Holds the response row numbers appended by buildHoldingList, one per row, in row order.
     */
    private final List indices = new ArrayList();

    public HoldingDataset(ResponseMessage dataset) {
	super(dataset);
    }

    private String getAvgPrice(int i, String tag) {
	String avgPrice;
	// Tag "B", in any case, reads buy_price_avg; anything else, including null, reads
	// sell_price_avg. Trailing fractional zeros are then cut, e.g. "8.500" becomes "8.5".
	if ("B".equalsIgnoreCase(tag)) {
	    avgPrice = response.getField("buy_price_avg", i);
	    avgPrice = trimTrailingZeros(avgPrice);
	} else {
	    avgPrice = response.getField("sell_price_avg", i);
	    avgPrice = trimTrailingZeros(avgPrice);
	}
	return avgPrice;
    }

    /**
     * Read hold/todayHold/tag for row i.
     * Returns: {hold, todayHold, tag} where tag "B"=buy, "S"=sell; all null when both are empty/zero.
     */
    private String[] parseHold(int i) {
	String buyHold        = response.getField("buy_hold", i);
	String buyHoldToday   = response.getField("buy_hold_today", i);
	String sellHold       = response.getField("sell_hold", i);
	String sellHoldToday  = response.getField("sell_hold_today", i);

	// formatDecimal turns a null field into "", and trim drops surrounding spaces before the value
	// is parsed.
	buyHold        = formatDecimal(buyHold).trim();
	buyHoldToday   = formatDecimal(buyHoldToday).trim();
	sellHold       = formatDecimal(sellHold).trim();
	sellHoldToday  = formatDecimal(sellHoldToday).trim();

	// Each count is replaced by the decimal text of ArrayUtil.parseNumber's int result, so it is
	// never empty afterwards.
	buyHold        = "" + ArrayUtil.parseNumber(buyHold);
	buyHoldToday   = "" + ArrayUtil.parseNumber(buyHoldToday);
	sellHold       = "" + ArrayUtil.parseNumber(sellHold);
	sellHoldToday  = "" + ArrayUtil.parseNumber(sellHoldToday);

	TradeManager tradeManager = TradeManager.getInstance();
	String[] rowFlags = tradeManager.getRowFlags();

	// When neither count is non-zero, all three slots stay null, so callers receive a null hold,
	// today hold and tag.
	String[] result = new String[3];
	if (!"".equals(buyHold) && !"0".equals(buyHold)) {
	    // Both branches store the same buy counts; rowFlags only decides which of them runs.
	    if (rowFlags.length > 0 && (rowFlags[0] == null || "".equals(rowFlags[0]))) {
		result[0] = buyHold;
		result[1] = buyHoldToday;
	    } else {
		result[0] = buyHold;
		result[1] = buyHoldToday;
	    }
	    result[2] = "B";
	} else if (!"".equals(sellHold) && !"0".equals(sellHold)) {
	    result[0] = sellHold;
	    result[1] = sellHoldToday;
	    result[2] = "S";
	}
	return result;
    }

    public final String getShFlag(int row) {
	return response.getField("sh_flag", row);
    }

    public final List buildHoldingList() {
	int rows = response.getRowCount();
	List list = new ArrayList(rows);
	String[] stockCodes = new String[rows];
	for (int i = 0; i < rows; i++) {
	    String stockName  = getStockName(i);
	    String costPrice  = "-";
	    ColumnConfig column = new ColumnConfig(stockName, "");
	    column.setTextColor(Color.WHITE);
	    TaxisCell[] cells = new TaxisCell[5];
	    String[] holdInfo = parseHold(i);
	    for (int j = 0; j < cells.length; j++) {
		cells[j] = new TaxisCell();
		cells[j].setTextColor(Color.WHITE);
	    }
	    // The first cell is a fixed "-" shown in getBsColor's fallback colour.
	    cells[0].setText(costPrice);
	    cells[0].setTextColor(-7);
	    // Cells 1 and 3 take the hold and today hold from parseHold, which are null for a row with
	    // no hold; cell 2 is the average price for the picked side.
	    cells[1].setText(holdInfo[0]);
	    cells[2].setText(getAvgPrice(i, holdInfo[2]));
	    cells[3].setText(holdInfo[1]);
	    String shFlag = getShFlag(i);
	    String flagDesc;
	    // After trimming, sh_flag codes "0", "1" and "2" map to three fixed labels, and any other
	    // value gets the unknown label.
	    if (shFlag.trim().equals("0")) {
		flagDesc = "投机";
	    } else if (shFlag.trim().equals("1")) {
		flagDesc = "保值";
	    } else if (shFlag.trim().equals("2")) {
		flagDesc = "套利";
	    } else {
		flagDesc = "未知";
	    }
	    cells[4].setText(flagDesc);
	    column.setColumns(cells);
	    list.add(column);
	    stockCodes[i] = response.getField("stock_code", i);
	    indices.add(Integer.valueOf(i));
	}
	// Replaces the session's code array with a new one that has a slot for each response row, in
	// row order.
	AppSession.getInstance().holdingStockCodes = stockCodes;
	return list;
    }

    public final String getExchangeType(int i) {
        return response.getField("exchange_type", i);
    }

    public final int[] getIndices() {
        int n = indices.size();
        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            result[i] = ((Integer) indices.get(i)).intValue();
        }
        return result;
    }

    /**
     * Returns true only when the row's buy count is non-zero, because parseHold is rerun on each
     * call.
     */
    public final boolean isBuy(int i) {
        String[] holdInfo = parseHold(i);
        return "B".equalsIgnoreCase(holdInfo[2]);
    }

    public final String[] getHoldDetail(int i) {
        return parseHold(i);
    }

    /**
     * Gives the average price for the side that parseHold picks; a row with neither hold falls
     * back to sell_price_avg.
     */
    public final String getHoldPrice(int i) {
        String[] holdInfo = parseHold(i);
        return getAvgPrice(i, holdInfo[2]);
    }

}
