/*
 * Login body as a fixed binary record: ids, name and key bytes, product ints and reserved bytes,
 * then block and market counts followed by that many blocks and market ids. LoginQHAsk writes it
 * after its header.
 */
package com.quarinex.data;

import app.crypto.ArrayUtil;
import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ClientAuth extends Packet 
{
    public int userId;
    public int userSession;
    public byte name[]   =  new byte[DebugConfig.KEY_LENGTH];
    public byte key[]   =  new byte[DebugConfig.KEY_LENGTH];
    public int serverId;
    public int product;
    public int subProduct;
    public byte reserved[] =  new byte[8];
    public byte marketCount = 0;
    public byte blockCount  = 0;
    public MarketBlock blocks[] = null;
    public short markets[];

    /**
     * Mirrors writeTo: 2*KEY_LENGTH for name and key, 20 for the five ints, 10 for reserved plus
     * both counts, 2 per market and each block's getLength; 3 markets and no blocks give
     * 2*KEY_LENGTH + 36.
     */
    @Override
    public int getPriority() {
    	int size = 0;
    	for(int i = 0; i < blockCount; i++) {
    		size += blocks[i].getLength();
    	}
        return (DebugConfig.KEY_LENGTH * 2 + 20 + 10 + marketCount * 2 + size);
    }

    @Override
    public void writeTo(DataOutputStream ostream) throws IOException 
    {
    		ostream.writeInt(userId);
	        ostream.writeInt(userSession);
	        ostream.write(name);
	        ostream.write(key);
	        ostream.writeInt(serverId);
	        ostream.writeInt(product);
	        ostream.writeInt(subProduct);
	        ostream.write(reserved);
	        // blockCount goes out before marketCount, and blocks before market ids; blocks and
	        // markets must hold at least as many elements as the counts.
	        ostream.writeByte(blockCount);
	        ostream.writeByte(marketCount);
	        if(blockCount > 0) {
		        for(int i = 0; i < blockCount; i++) {
		        	blocks[i].writeTo(ostream);
		        }
	        }
	        if(marketCount > 0) {
		        for(int i = 0; i < marketCount; i++) {
		        	ostream.writeShort(markets[i]);
		        }
	        }
    }

    @Override
    public String toString() 
    {
        StringBuilder builder = new StringBuilder("{[Client Auth]");
        builder.append("userID=").append(userId).append(", ");
        builder.append("userSession=").append(userSession).append(", ");
        builder.append("name=").append(ArrayUtil.bytesToString(name)).append(", ");
        builder.append("serverID=").append(serverId).append(", ");
        builder.append("product=").append(product).append(", ");
        builder.append("subProduct=").append(subProduct).append(", ");
        builder.append("marketCount=").append(marketCount).append(", ");
        builder.append("blockCount=").append(blockCount).append("}");
        return builder.toString();
    }
}
