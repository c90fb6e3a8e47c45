package com.quarinex.data;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class JsonRequest extends Packet 
{
    public String json = null;
    
    public JsonRequest() {
        header = new JQuoteClientHead();
    }

    @Override
    public int getPriority() 
    {
        // A null json gives 0 here.
        return (json!=null ? json.getBytes().length : 0);
    }

    @Override
    public void writeTo(DataOutputStream ostream) 
    {
        header.writeTo(ostream);
        try {
			// writeBytes sends one byte per char and drops each char's high eight bits. A null
			// json throws NullPointerException, which this catch does not handle.
			ostream.writeBytes(json);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
    }

    @Override
    public String toString() 
    {
        return "{[JSON Req] " + header.toString() +
                (json!=null ? ", " + json : "") + "}";
    }	
}
