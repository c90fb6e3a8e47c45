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
			// write sends json encoded in the default charset, as getPriority counts it. A null
			// json throws NullPointerException, which this catch does not handle.
			ostream.write(json.getBytes());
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
