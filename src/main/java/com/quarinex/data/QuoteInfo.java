/*
 * Request carrying a raw byte payload after a JQuoteClientHead; getPriority is the payload length,
 * 0 when data is null.
 */
package com.quarinex.data;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class QuoteInfo extends Packet 
{
    public QuoteInfo() {
        header = new JQuoteClientHead();
    }

    public byte[] data;
    
    @Override
    public int getPriority() {
        return (data != null ? data.length : 0);
    }

    @Override
    public void writeTo(DataOutputStream ostream) throws IOException 
    {
        header.writeTo(ostream);
        // With null data only the header is written.
        if(data != null) {
            ostream.write(data);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{[Quote Info] ");
        builder.append(header.toString());
        // The bytes are decoded with the platform default charset, only for display.
        builder.append(data != null ? ", " + new String(data) : "");
        builder.append("}");
        return builder.toString();
    }
}
