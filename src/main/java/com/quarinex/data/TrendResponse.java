package com.quarinex.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Head of a trend response (type 152), before its points: commodity, day (DOS date), two
 * reference prices (IntCodec, priceA the previous close, priceB the previous settle) and the mode
 * of the request; DebugConfig.headLen + 2 + 13 bytes.
 */
public final class TrendResponse {
    public Commodity commodity = new Commodity();
    public int date;
    public float priceA;
    public float priceB;
    public byte mode;

    public void readFrom(DataInputStream istream) throws IOException {
        IntCodec codec = new IntCodec();
        commodity.read(istream);
        date = istream.readInt();
        codec.setValue(istream.readInt());
        priceA = codec.floatValue();
        codec.setValue(istream.readInt());
        priceB = codec.floatValue();
        mode = istream.readByte();
    }
}
