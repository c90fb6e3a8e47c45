/*
 * Returns enable_amount from the first response row, which is the only value this wrapper reads.
 */
package com.lorsaren.trade.dataset;

import com.brilaria.session.ResponseMessage;

/** Reads the enable_amount field. */
public final class EnableAmountDataset extends BaseDataset {

    public EnableAmountDataset(ResponseMessage dataset) {
	super(dataset);
    }

    public final String getEnableAmount() {
	return response.getField("enable_amount", 0);
    }
}
