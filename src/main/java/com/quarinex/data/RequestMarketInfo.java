/*
 * Asks for one market's information: the JQuoteClientHead followed by the market id as a two-byte
 * short.
 */
package com.quarinex.data;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RequestMarketInfo extends Packet 
{
	public short market;
	
    public RequestMarketInfo()
    {
    	header = new JQuoteClientHead();
    }
    
    @Override
    public int getPriority() {
        return (17);
    }

    @Override
    public void writeTo(DataOutputStream ostream) throws IOException 
    {
        header.writeTo(ostream);
        // The body is only these 2 bytes; header IOExceptions are printed inside its writeTo,
        // while one here propagates.
        ostream.writeShort(market);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{[RequestMarketInfo] ");
        builder.append(header.toString()).append(", ");
        builder.append("market=").append(market).append("}");
        return builder.toString();
    }	
}
