package app.trade.protocol;

import app.net.codec.auth.parser.Session;

import com.quarinex.data.AuthHead;
import com.quarinex.data.ServerEntry;

/**
 * Trade connection contract covering login, authentication, order submission, contract lookup and
 * shutdown.
 */
public interface TradeGateway {

	/**
	 * 登录
	 * @param account
	 * @param password
	 */
	void login(String account, String password);
	
	/**
	 * 是否连接
	 */
	boolean isConnected();
	
	boolean handleMessage(byte[] msg, AuthHead head);
	
	Session getSession();
	
	/**
	 * 登陆认证
	 * @param account
	 * @param password
	 * @return 是否认证成功
	 */
	boolean authenticate(String account, String password);
	
	/**
	 * 断开
	 */
	void disconnect();
	
	boolean sendOrder(String sessionId, String orderEntry);
	
	void reset();
	
	/**
	 * 关闭
	 */
	void close();
	
	ServerEntry[] getContracts();
}
