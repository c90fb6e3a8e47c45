/*
 * Drives AddressRotator through a listener that logs each callback as text. The test checks the
 * order in which addresses are tried, the new order after rotate, the give-up once every address
 * has been tried, and the skip when a rotator has only one address.
 */
package com.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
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

		/**
		 * Always allows reconnecting, so the rotator's own state alone decides what gets logged.
		 */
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
		// Hosts and ports move together, so each host keeps its own port after the reorder.
		assertArrayEquals(new String[] {"h2", "h0", "h1"}, rotator.getHosts());
		assertArrayEquals(new String[] {"3", "1", "2"}, rotator.getPorts());
		// Three addresses plus one extra advance: the fourth call finds every address tried and
		// reports that all failed.
		for (int i = 0; i < 4; i++) {
			assertTrue(rotator.advance());
		}
		assertEquals("[h0:1, h1:2, h2:3, h2:3, h0:1, h1:2, all failed]", calls.log.toString());

		AddressRotator single = new AddressRotator(null, new String[] {"h0"}, new String[] {"1"}, 0, false, 3);
		Calls once = new Calls();
		single.setListener(once);
		// With one address and these arguments, advance reports a skip and tries no address.
		single.advance();
		assertEquals("[skipped]", once.log.toString());
	}
}
