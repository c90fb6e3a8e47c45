package com.quarinex.data;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Trend request packet: the client head followed by the params.
 */
public final class TrendRequest extends Packet {
    public TrendRequestParams params = new TrendRequestParams();

    public TrendRequest() {
        header = new JQuoteClientHead();
    }

    @Override
    public void writeTo(DataOutputStream ostream) throws IOException {
        header.writeTo(ostream);
        params.writeTo(ostream);
    }
}
