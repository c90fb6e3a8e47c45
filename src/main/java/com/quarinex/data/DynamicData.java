/*
 * Request packet that writes a Commodity followed by a push type byte and a tick type byte;
 * getPriority reports codeLength + 4.
 */
package com.quarinex.data;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DynamicData extends Packet 
{
	public Commodity commodity;
	public byte pushType;
	/**
	 * No setter here, so tickType stays 0 unless code in this package sets it.
	 */
	byte tickType;

	public DynamicData() {
		commodity = new Commodity();
	}
	
    @Override
    public int getPriority() {
        return (DebugConfig.codeLength + 2 + 2);
    }
    
	@Override
	public void writeTo(DataOutputStream ostream) 
	{
        commodity.writeTo(ostream);
        // An IOException from either byte write is printed, not rethrown.
        try {
        	ostream.writeByte(pushType);
        	ostream.writeByte(tickType);
        } catch (IOException ex) {
        	ex.printStackTrace();
        }
	}
	
    @Override
    public String toString() 
    {
        StringBuilder builder = new StringBuilder("{[DynamicData] ");
        builder.append(commodity.toString()).append(", ");
        builder.append("tick_type=").append(tickType).append(", ");
        builder.append("push_type=").append(pushType).append("}");
        return builder.toString();
    }
	
}
