package com.brilaria.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.crypto.ArrayUtil;
import com.brivelio.render.AppSession;
import com.lorsaren.AbstractActivity;
import com.lorsaren.support.ActivityProxy;
import com.trading.TradeSettings;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The checks TradeManager makes before a request leaves: nothing but the login goes out before the
 * login reply gave a branch, and an order carries the account of its exchange, the exchange's
 * code case and the close flags. A scripted peer on a local socket plays the server's part.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeManagerOrderTest {

	public static class HostActivity extends AbstractActivity {
	}

	/** Reads framed requests and answers each with the reply the test queued for its function. */
	static final class Peer implements Runnable {
		final ServerSocket server;
		final BlockingQueue<ResponseMessage> received = new LinkedBlockingQueue<ResponseMessage>();
		final java.util.Map<Integer, String> replies = new java.util.concurrent.ConcurrentHashMap<Integer, String>();
		volatile DataOutputStream out;

		Peer() throws Exception {
			this.server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
			new Thread(this, "peer").start();
		}

		public void run() {
			try {
				Socket socket = this.server.accept();
				DataInputStream in = new DataInputStream(socket.getInputStream());
				this.out = new DataOutputStream(socket.getOutputStream());
				while (true) {
					byte[] body = new byte[in.readInt()];
					in.readFully(body);
					ResponseMessage request = new ResponseMessage(ArrayUtil.decode(body));
					String reply = this.replies.get(request.getFuncNo());
					this.received.add(request);
					if (reply != null) {
						send(reply);
					}
				}
			} catch (Exception e) {
				// socket closed at the end of the test
			}
		}

		synchronized void send(String text) throws Exception {
			byte[] body = ArrayUtil.encode(text);
			this.out.writeInt(body.length);
			this.out.write(body);
			this.out.flush();
		}

		ResponseMessage next() throws InterruptedException {
			return this.received.poll(5, TimeUnit.SECONDS);
		}
	}

	private Peer peer;

	@After
	public void tearDown() throws Exception {
		TradeManager.getInstance().clearSession();
		if (this.peer != null) {
			this.peer.server.close();
		}
	}

	@Test
	public void requestsBeforeLoginAreHeldAndOrdersCarryTheirExchangeAccount() throws Exception {
		HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		ActivityProxy.activity = activity;
		TradeSettings.getInstance().initialize(activity);
		// made here on the main thread, before the login thread reads it
		AppSession.getInstance();
		TradeManager.branchCode = "0";
		TradeManager manager = TradeManager.getInstance();
		this.peer = new Peer();
		this.peer.replies.put(202, ResponseMessageTest.table("202",
				new String[] { "account_type", "account", "seat_no", "holder_id" },
				new String[][] { { "F1", "A001", "S1", "10" }, { "F2", "A002", "S2", "11" },
						{ "F3", "A003", "S3", "12" }, { "F4", "A004", "S4", "13" } }));

		manager.connect(new String[] { "880001", "secret", "1", "127.0.0.1", String.valueOf(this.peer.server.getLocalPort()) });
		ResponseMessage login = this.peer.next();
		assertNotNull(login);
		assertEquals(200, login.getFuncNo());
		assertEquals("880001", login.getField("account", 0));
		assertEquals("secret", login.getField("password", 0));

		// no branch yet: a query is held back, only the login may go out
		manager.queryFunds();
		this.peer.send(ResponseMessageTest.table("200",
				new String[] { "fund_account", "branch_no", "client_name", "func_enum" },
				new String[][] { { "880001", "8", "Zhang", "301,302,701" } }));
		ResponseMessage accounts = this.peer.next();
		assertEquals(202, accounts.getFuncNo());
		assertEquals("8", TradeManager.branchCode);
		for (int i = 0; i < 50 && !manager.loaded; i++) {
			Thread.sleep(100);
		}
		assertTrue(manager.loaded);

		// a CFFEX close with the close flag: upper-case code, the CFFEX account and seat
		manager.quantity = "2";
		manager.directionIndex = 1;
		manager.offsetFlag = 1;
		manager.setTriggerFlag("1");
		manager.submitOrder(new String[] { "if1506", "3500", "3" });
		ResponseMessage close = this.peer.next();
		assertEquals(301, close.getFuncNo());
		assertEquals("IF1506", close.getField("stock_code", 0));
		assertEquals("F4", close.getField("exchange_type", 0));
		assertEquals("A004", close.getField("stock_account", 0));
		assertEquals("S", close.getField("entrust_bs", 0));
		assertEquals("3500", close.getField("entrust_price", 0));
		assertEquals("2", close.getField("entrust_amount", 0));
		assertEquals("1", close.getField("eo_flag", 0));
		assertEquals("1", close.getField("sh_flag", 0));

		// an SFE open: the code keeps its case, the flag is not sent for an open
		manager.directionIndex = 0;
		manager.offsetFlag = 0;
		manager.setTriggerFlag("1");
		manager.submitOrder(new String[] { "cu1507", "51000", "0" });
		ResponseMessage open = this.peer.next();
		assertEquals("cu1507", open.getField("stock_code", 0));
		assertEquals("F1", open.getField("exchange_type", 0));
		assertEquals("A001", open.getField("stock_account", 0));
		assertEquals("B", open.getField("entrust_bs", 0));
		assertEquals("0", open.getField("eo_flag", 0));
		assertEquals("0", open.getField("sh_flag", 0));
		assertNull(this.peer.received.poll(300, TimeUnit.MILLISECONDS));
	}
}
