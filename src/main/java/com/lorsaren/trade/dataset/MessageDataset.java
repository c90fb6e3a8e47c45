package com.lorsaren.trade.dataset;

import com.brilaria.session.ResponseMessage;

/** Single-row dataset with a message and a serial number. */
public final class MessageDataset extends BaseDataset {

    public MessageDataset(ResponseMessage dataset) {
	super(dataset);
    }

    /**
     * Both getters read row 0 only.
     */
    public final String getMessage() {
	return response.getField("message", 0);
    }

    public final String getSerialNo() {
	return response.getField("serial_no", 0);
    }
}
