/*
 * Login request: writeTo sends the JQuoteClientHead and then the ClientAuth body, and getPriority
 * returns the body's value, leaving the header out.
 */
package com.quarinex.data;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LoginQHAsk extends Packet 
{
    public ClientAuth body;
     
    public LoginQHAsk() 
    {
        header = new JQuoteClientHead();
        body = new ClientAuth();
    }
    
    @Override
    public int getPriority() {
        return (body.getPriority());
    }

    @Override
    public void writeTo(DataOutputStream ostream) throws IOException 
    {
        // Header IOExceptions are caught inside its writeTo; a body failure propagates.
        header.writeTo(ostream);
        body.writeTo(ostream);
    }

    @Override
    public String toString() {
        return "[Login QH Ask] " + header.toString() + ", " + 
               body.toString() + "}"; 
    }	
	
}
