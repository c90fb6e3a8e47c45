/*
 * Fixed-size binary header: writeTo emits nine fields in a set order as big-endian values through
 * DataOutputStream, and readFrom reads them back in that same order, so the two methods must
 * change together. Callers set the payload length and type and may switch compression on. After
 * parsing, they read the request id back.
 */
package com.quarinex.data;

import com.connection.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AuthHead extends Packet 
{
    /**
     * The defaults 35 and 3 are what a header that was never read writes; readFrom overwrites both
     * with the received bytes.
     */
    private byte mark =  35;
    private byte version =  3;
    private int length;
    private int orgLength;
    private short type;
    private int iID;
    private byte compress;
    private byte encode;
    private int iType;
    
    public AuthHead() 
    {
       
    }

    /**
     * 22 is the byte count writeTo emits: 1+1+4+4+2+4+1+1+4 for its byte, int and short fields. A
     * field added to writeTo changes that total.
     */
    @Override
    public int getPriority() {
        return (22);
    }

    @Override
    public void writeTo(DataOutputStream ostream) throws IOException 
    {
        ostream.writeByte(mark);
        ostream.writeByte(version);
        ostream.writeInt(length);
        ostream.writeInt(orgLength);
        ostream.writeShort(type);   
        ostream.writeInt(iID);
        ostream.writeByte(compress);
        ostream.writeByte(encode);
        ostream.writeInt(iType);
    }

    @Override
    public void readFrom(DataInputStream istream) throws IOException 
    {
        mark = istream.readByte();
        version = istream.readByte();
        
        length   = istream.readInt();
        orgLength   = istream.readInt();
        type     = istream.readShort();
        iID 	 = istream.readInt();
        this.compress = istream.readByte();
        this.encode = istream.readByte();
        iType = istream.readInt();
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setType(short type) {
        this.type = type;
    }

    public int getIID() {
        return this.iID;
    }

    /**
     * Replaces whatever id readFrom stored with the fixed value 1011.
     */
    public void resetIID() {
        this.iID = 1011;
    }    
    
    public int getLength() {
        return length;
    }

    public int getOrgLength() 
    {
    	return orgLength;
    }
  
    public short getType() 
    {
    	return type;
    }
    
    public byte getCompress()
    {
    	return compress;
    }
    
    public void enableCompress()
    {
    	this.compress = 1;
    }
    
    /**
     * Leaves out iType, so two headers that differ only there print the same.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{[Auth Head] version=").append(version).append(", ");
        builder.append("mark=").append(mark).append(", ");
        builder.append("type=").append(type).append(", ");
        builder.append("iID=").append(iID).append(", ");    
        builder.append("length=").append(length).append(", ");
        builder.append("org_length=").append(orgLength).append(", ");
        builder.append("encode=").append(encode).append(", ");
        builder.append("compress=").append(compress);
        builder.append("}");
        return builder.toString();
    }	
}
