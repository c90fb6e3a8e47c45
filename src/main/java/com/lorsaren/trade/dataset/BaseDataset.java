package com.lorsaren.trade.dataset;

import app.crypto.ArrayUtil;
import com.brilaria.order.TradeTextUtil;
import com.brilaria.session.ResponseMessage;

/**
 * Abstract base for all dataset wrappers.
 * Provides common accessors shared by most datasets:
 *   BS description, row count, stock name/code, BS color.
 */
public abstract class BaseDataset {

    protected final ResponseMessage response;

    /**
     * Null is rejected here, so every subclass reads response without its own null check.
     */
    public BaseDataset(ResponseMessage dataset) {
        if (dataset == null) {
            throw new NullPointerException("dataset must not be null.");
        }
        this.response = dataset;
    }

    /** Raw underlying dataset reference. */
    public final ResponseMessage getDataset() {
	return response;
    }

    public final int getFieldCount() {
	return response.getFieldCount();
    }

    public final String getBsDescription(int index) {
	String entrustBs     = response.getField("entrust_bs", index);
	String offsetFlag    = response.getField("eo_flag", index);
	return TradeTextUtil.getOffsetText(entrustBs, offsetFlag);
    }

    public final int getRowCount() {
	return response.getRowCount();
    }

    /**
     * "B" and "S" match in any case and each gets its own color; any other value, null included,
     * gets -7.
     */
    public final int getBsColor(int i) {
	String entrustBs = response.getField("entrust_bs", i);
	if ("B".equalsIgnoreCase(entrustBs)) {
	    return -246740;
	} else if ("S".equalsIgnoreCase(entrustBs)) {
	    return -16732087;
	} else {
	    return -7;
	}
    }

    public final String getStockName(int i) {
	String stockName = response.getField("stock_name", i);
	// Fall back to stock code when stock name is blank.
	if (ArrayUtil.isBlank(stockName)) {
	    stockName = getStockCode(i);
	}
	return stockName;
    }

    public final String getStockCode(int i) {
	return response.getField("stock_code", i);
    }

    /**
     * Null becomes an empty string; any other input, with or without a decimal point, is returned
     * exactly as passed in.
     */
    public static String formatDecimal(String s) {
	String result = s;
	if (result == null) {
	    result = "";
	} else if (s.indexOf(".") > 0) {
	    int removeFrom = s.indexOf(".") + 3;
	    if (removeFrom > s.length() - 1) {
		removeFrom = s.length() - 1;
	    }
	    // The substring is discarded; the input is returned unchanged.
	    s.substring(0, removeFrom);
	}
	return result;
    }

    /**
     * str must not be null. Only text with a '.' after its first character is changed: "12.500"
     * gives "12.5", "3.00" gives "3", "100" stays "100".
     */
    public static String trimTrailingZeros(String str) {
	String result = str;
	if (str.indexOf(".") > 0) {
	    result = str.replaceAll("0+?$", "").replaceAll("[.]$", "");
	}
	return result;
    }
}
