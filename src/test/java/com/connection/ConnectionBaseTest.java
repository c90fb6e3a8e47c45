package com.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ConnectionBaseTest {

	/** Records what the rotator asks for. */
	static final class Calls implements ReconnectCallback {
		final List<String> log = new ArrayList<String>();

		public void onReconnect2(NetworkInfo2 netInfo) {
			log.add(netInfo.ip + ":" + netInfo.port);
		}

		public void onAllAddressesFailed() {
			log.add("all failed");
		}

		public void onReconnectSkipped() {
			log.add("skipped");
		}

		public boolean canReconnect() {
			return true;
		}
	}

	@Test
	public void rotatorRetriesEachAddressThenGivesUp() {
		AddressRotator rotator = new AddressRotator(null, new String[] {"h0", "h1", "h2"},
				new String[] {"1", "2", "3"}, 0, true, 1);
		Calls calls = new Calls();
		rotator.setListener(calls);
		for (int i = 0; i < 3; i++) {
			assertTrue(rotator.advance());
		}
		// A success on h2 makes it first, with fresh attempts.
		rotator.rotate();
		assertArrayEquals(new String[] {"h2", "h0", "h1"}, rotator.getHosts());
		assertArrayEquals(new String[] {"3", "1", "2"}, rotator.getPorts());
		for (int i = 0; i < 4; i++) {
			assertTrue(rotator.advance());
		}
		assertEquals("[h0:1, h1:2, h2:3, h2:3, h0:1, h1:2, all failed]", calls.log.toString());

		AddressRotator single = new AddressRotator(null, new String[] {"h0"}, new String[] {"1"}, 0, false, 3);
		Calls once = new Calls();
		single.setListener(once);
		single.advance();
		assertEquals("[skipped]", once.log.toString());
	}

	/** A client that reads one int per reply. */
	static final class IntClient extends ConnectionBase {
		final String[] ips;
		final String[] ports;
		final BlockingQueue<Integer> replies = new ArrayBlockingQueue<Integer>(4);

		IntClient(String[] ips, String[] ports) {
			this.ips = ips;
			this.ports = ports;
		}

		public String[] getAddresses() {
			return null;
		}

		protected RequestConfig createConfig() {
			RequestConfig config = new RequestConfig();
			config.ips = ips;
			config.ports = ports;
			config.retryLimit = 0;
			config.cyclic = true;
			return config;
		}

		public void run() {
		}

		public void onStarted() {
		}

		public void onGiveUp() {
		}

		public boolean parseResponse(DataInputStream stream) {
			try {
				replies.add(stream.readInt());
				return true;
			} catch (IOException e) {
				stop();
				return false;
			}
		}
	}

	@Test(timeout = 20000)
	public void connectMovesToTheNextAddressAndExchangesData() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		String deadPort = String.valueOf(closed.getLocalPort());
		closed.close();
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Thread echo = new Thread() {
			public void run() {
				try {
					Socket s = server.accept();
					DataInputStream in = new DataInputStream(s.getInputStream());
					DataOutputStream out = new DataOutputStream(s.getOutputStream());
					out.writeInt(in.readInt() * 2);
					out.flush();
					s.close();
				} catch (IOException e) {
				}
			}
		};
		echo.start();

		IntClient client = new IntClient(new String[] {"127.0.0.1", "127.0.0.1"},
				new String[] {deadPort, String.valueOf(server.getLocalPort())});
		client.connect();
		long until = System.currentTimeMillis() + 10000;
		while (!client.isConnected() && System.currentTimeMillis() < until) {
			Thread.sleep(20);
		}
		assertTrue(client.isConnected());
		assertEquals(String.valueOf(server.getLocalPort()), client.getPort());
		assertEquals(SendResult.SEND_OK, client.send(new byte[] {0, 0, 0, 21}));
		assertEquals(Integer.valueOf(42), client.replies.poll(5, TimeUnit.SECONDS));
		client.stop();
		server.close();
	}
}
