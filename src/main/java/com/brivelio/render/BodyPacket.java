package com.brivelio.render;

import com.connection.Packet;
import com.quarinex.data.JQuoteClientHead;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A quote request: the common head and a ready body. A dataLength left at 0 is set to 15 plus
 * the body.
 */
final class BodyPacket extends Packet {
    public byte[] body = new byte[0];

    BodyPacket() {
        this.header = new JQuoteClientHead();
        this.header.flag = 0;
    }

    BodyPacket(int type, int requestId) {
        this();
        this.header.head.type = (short) type;
        this.header.head.requestId = requestId;
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        if (this.header.dataLength == 0) {
            this.header.dataLength = 15 + this.body.length;
        }
        this.header.orgLength = this.header.dataLength;
        this.header.writeTo(out);
        out.write(this.body);
    }
}
