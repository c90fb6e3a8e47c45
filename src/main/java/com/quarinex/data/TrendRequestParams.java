package com.quarinex.data;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Body of a trend request (type 152): commodity, data type (short), day (DOS date, int), mode
 * (byte), first and last minute (shorts).
 */
public final class TrendRequestParams {
    public Instrument instrument = new Instrument();
    public int dataType;
    public int day;
    public int mode;
    public short start;
    public short end;

    public int getSize() {
        return Commodity.size() + 2 + 4 + 1 + 2 + 2;
    }

    public void writeTo(DataOutputStream ostream) throws IOException {
        instrument.commodity.writeTo(ostream);
        ostream.writeShort(dataType);
        ostream.writeInt(day);
        ostream.writeByte(mode);
        ostream.writeShort(start);
        ostream.writeShort(end);
    }
}
