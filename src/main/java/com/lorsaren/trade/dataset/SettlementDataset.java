/*
 * Joins the settlement_text field of every response row into one string, with a newline after each
 * row.
 */
package com.lorsaren.trade.dataset;

import com.brilaria.session.ResponseMessage;

/**
 * Dataset wrapper for the settlement text.
 */
public final class SettlementDataset extends BaseDataset {

    private static final String[] settlementKeys = {
	"position_str", "settlement_text"
    };

    public SettlementDataset(ResponseMessage dataset) {
	super(dataset);
    }

    /**
     * For example, two rows "A" and "B" give "A\nB\n", and a response with no rows gives an empty
     * string.
     */
    public final String getSettlementText() {
	int totalRows = response.getRowCount();
	StringBuilder sb = new StringBuilder();
	for (int i = 0; i < totalRows; i++) {
	    String segment = response.getField(settlementKeys[1], i);
	    sb.append(segment);
	    sb.append("\n");
	}
	return sb.toString();
    }
}
