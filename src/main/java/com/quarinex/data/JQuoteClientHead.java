/*
 * Protocol header written before each request body: mark, flag and version bytes, two length ints,
 * then the ClientPubHead. read parses a received header in the same byte order into these fields
 * and the embedded head, so writeTo and read must stay in step.
 */
package com.quarinex.data;

import com.connection.Writable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class JQuoteClientHead implements Writable
{
    public byte flag =  1;
    public byte mark = 94;
    private byte version = (byte)DebugConfig.PROTOCOL_VERSION;
    public int dataLength;
    public int orgLength;
    public ClientPubHead head = new ClientPubHead();
    
    @Override
    public void writeTo(DataOutputStream ostream)
    {
    	try {
        // mark goes out before flag although flag is declared first, and read takes them in this
        // order too. Together with head the header is 26 bytes.
        ostream.writeByte(mark);
        ostream.writeByte(flag);   
        ostream.writeByte(version);
        ostream.writeInt(dataLength);
        ostream.writeInt(orgLength);
        head.writeTo(ostream);
            } catch (IOException ex) {
        ex.printStackTrace();
    }
	
    }

    public void read(DataInputStream istream) throws IOException 
    {
        mark = istream.readByte();
        flag = istream.readByte();
        version = istream.readByte();
        
        dataLength   = istream.readInt();
        orgLength   = istream.readInt();
        
        head.type     = istream.readShort();
        head.requestId  		= istream.readInt();
        head.encode = istream.readByte();
        head.sessionId = istream.readInt();
        head.serverTime = istream.readInt();
        // Also publishes the server time to the static QuoteSettings.serverTime, so each parsed
        // header overwrites it.
        QuoteSettings.serverTime =head.serverTime;
    }
    
    public byte getVersion( )
    {
    	return version;
    	
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{[JQuoteClientHead] ");
       
        builder.append(head.toString());
        builder.append(", version=").append(version);
        builder.append(", data_length=").append(dataLength);
        builder.append(", org_length=").append(orgLength).append("}");
        return builder.toString();
    }	
}
