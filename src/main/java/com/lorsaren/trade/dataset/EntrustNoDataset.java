package com.lorsaren.trade.dataset;

import com.brilaria.session.ResponseMessage;

/** Reads the entrust_no field of the first row. */
public final class EntrustNoDataset extends BaseDataset {

    public EntrustNoDataset(ResponseMessage dataset) {
	super(dataset);
    }

    /**
     * Only row 0 is read, whatever the row count.
     */
    public final String getLastEntrustNo() {
	return response.getField("entrust_no", 0);
    }
}
