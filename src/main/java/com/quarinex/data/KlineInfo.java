/*
 * One K-line bar read from a stream as seven ints: a raw time, then open, high, low and close
 * decoded to floats and volume and amount decoded to longs through IntCodec.
 */
package com.quarinex.data;

import app.crypto.PushHelper;
import java.io.DataInputStream;
import java.io.IOException;

public final class KlineInfo {
    public int time;
    public float open;
    public float high;
    public float low;
    public float close;
    public long volume;
    public long amount;
    
    public void read(DataInputStream istream) {
    	try {
        // prices and volumes arrive as encoded ints
        IntCodec codec = new IntCodec();
        this.time =	istream.readInt();
        // One codec is reused: each setValue replaces the previous int before floatValue or
        // longValue reads it, so each read and its decode must stay paired.
        codec.setValue(istream.readInt());
        this.open = codec.floatValue();
        codec.setValue(istream.readInt());
        this.high = codec.floatValue();
        codec.setValue(istream.readInt());
        this.low = codec.floatValue();
        codec.setValue(istream.readInt());
        this.close = codec.floatValue();
        codec.setValue(istream.readInt());
        this.volume = codec.longValue();
        codec.setValue(istream.readInt());
        this.amount = codec.longValue();            
    	} catch(IOException ex) {
    		// A short stream becomes an unchecked IllegalStateException; fields read before the
    		// failure keep their new values.
    		throw new IllegalStateException("incomplete kline record", ex);
    	}
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{[kline info]");
    	builder.append("time=").append(this.time);
    	builder.append("(").append(PushHelper.formatTime(this.time));
    	builder.append("), open=").append(this.open);
    	builder.append(", close=").append(this.close);
    	builder.append(", high=").append(this.high);
    	builder.append(", low=").append(this.low);
    	builder.append(", volume=").append(this.volume);
    	builder.append(", amount=").append(this.amount).append("}");
    	return builder.toString();
    }
}
