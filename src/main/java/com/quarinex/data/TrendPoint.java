package com.quarinex.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One minute of a trend: 18 bytes on the wire, time (short, minutes from the request day's
 * midnight, negative for the night before), then price, settle price, volume and ratio as ints.
 * Prices and the ratio (turnover or holding) are IntCodec-encoded, the volume is plain.
 */
public final class TrendPoint {
    public short time;
    public float price;
    public float settlePrice;
    public int volume;
    public double ratio;

    public void readFrom(DataInputStream istream) throws IOException {
        IntCodec codec = new IntCodec();
        time = istream.readShort();
        codec.setValue(istream.readInt());
        price = codec.floatValue();
        codec.setValue(istream.readInt());
        settlePrice = codec.floatValue();
        volume = istream.readInt();
        codec.setValue(istream.readInt());
        ratio = codec.longValue();
    }

    public void copyFrom(TrendPoint point) {
        time = point.time;
        price = point.price;
        settlePrice = point.settlePrice;
        volume = point.volume;
        ratio = point.ratio;
    }
}
