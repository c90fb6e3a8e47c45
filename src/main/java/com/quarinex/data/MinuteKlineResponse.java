package com.quarinex.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Head of a multi-minute / multi-day K-line response (type 156), before its 28-byte records:
 * commodity, then kind (1 minutes, else days), weight, last old time, push flag and the cycle
 * length; codeLength + 2 + 9 bytes.
 */
public final class MinuteKlineResponse {
    public Commodity commodity = new Commodity();
    public byte kind;
    public byte weight;
    public int lastOldTime;
    public byte addPush;
    public short minutes;

    public void read(DataInputStream istream) throws IOException {
        commodity.read(istream);
        kind = istream.readByte();
        weight = istream.readByte();
        lastOldTime = istream.readInt();
        addPush = istream.readByte();
        minutes = istream.readShort();
    }
}
