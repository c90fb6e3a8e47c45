/*
 * Drives the quote session end to end against stub auth and quote servers. setUp starts the
 * servers, builds a screen that records every message, and points the auth address at the auth
 * stub. login authenticates first and then opens the quote connection. Each test issues one kind
 * of request and polls until the reply reaches the recording screen or the session's data.
 * AppSession is a shared instance, so tearDown closes it before the servers are closed.
 */
package com.brivelio.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import app.crypto.ArrayUtil;
import app.market.MarketSnapshotHolder;
import app.market.TempMarketCache;

import com.lorsaren.support.state.ActivityState;
import com.quarinex.data.Commodity;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.NewTrendPush;
import com.quarinex.data.PriceAlertRequest;
import com.trading.TradeSettings;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServers;

/**
 * The quote session against the stand-in auth and quote servers (stubs/server), started here on
 * free ports: auth login through AuthHandler/LoginClient, then the quote connection of AppSession
 * and the requests of its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInSessionTest {
	/**
	 * The stub servers, the recording screen and the auth handler are all made afresh for each
	 * test in setUp.
	 */
	private StubServers servers;
	private StandInHostActivity host;
	private AuthHandler auth;

	@Before
	public void setUp() throws Exception {
		// Ports 0 let the auth and quote stubs bind free ports; the tests read the actual ports
		// back through getPort.
		this.servers = new StubServers(new File("stubs/server/data"), 0, 0, 300);
		this.host = Robolectric.buildActivity(StandInHostActivity.class).create().get();
		// QuoteSession reads a reply only when it fits in the free memory, which Robolectric reports as 0
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 512 << 20 is 512 MiB, i.e. 536,870,912 bytes.
		memory.availMem = 512L << 20;
		shadowOf((ActivityManager) this.host.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// the auth address as JMain.loadServerList sets it from raw/ipport.xml
		TradeSettings settings = TradeSettings.getInstance();
		settings.initialize(this.host);
		String[] ip = { "127.0.0.1" };
		settings.setCacheKeys(ip);
		settings.setCacheValues(ip);
		// The port comes from the bound auth stub, so it matches whichever free port that stub
		// received.
		settings.setColumnKeys(new String[] { String.valueOf(this.servers.auth.getPort()) });
		this.auth = new AuthHandler();
	}

	@After
	public void tearDown() throws Exception {
		// The session is closed first, while the servers it is connected to are still up.
		AppSession.getInstance().close();
		this.servers.close();
	}

	private void await(String what, Callable<Boolean> done) throws Exception {
		// Polls up to 200 times, 50 ms apart, about 10 seconds in all; each round idles the main
		// looper first so that messages posted to the recording screen are handled before the
		// check.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		// The message names the awaited step, so a timeout shows where the flow stopped.
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Auth login with the account of the data file, then the quote login. */
	private AppSession login() throws Exception {
		this.auth.login("demo", "123456");
		// The quote login needs the auth session, so the test waits for that session before
		// setting up AppSession.
		await("auth session", new Callable<Boolean>() {
			public Boolean call() {
				return auth.getSession() != null;
			}
		});
		AppSession session = AppSession.getInstance();
		// init is given the recording screen, whose messages the later tests read.
		session.init(this.host);
		// as JMain.doLogin sets it: the quote login carries the user and the auth key
		session.loginName = "demo";
		session.detachGateway(this.auth);
		// isLoggedIn is static and reports on the shared session.
		await("quote login", new Callable<Boolean>() {
			public Boolean call() {
				return AppSession.isLoggedIn();
			}
		});
		return session;
	}

	private static Commodity commodity(int market, String code) {
		Commodity c = new Commodity();
		// The market is stored as a short; the code goes through ArrayUtil.encode, and the tests
		// read it back with toCode and toName.
		c.market = (short) market;
		c.code = ArrayUtil.encode(code);
		return c;
	}

	/** A snapshot of the symbol as the whole-list screen asks it (request 1008). */
	private FuturesQuote snapshot(AppSession session, final Commodity c) throws Exception {
		session.setPageType(0x8800);
		// Clearing first means last(1008) can only find this request's reply, not the reply to an
		// earlier snapshot.
		this.host.messages.clear();
		session.requestSnapshot(new Commodity[] { c }, 0, 1008);
		await("snapshot", new Callable<Boolean>() {
			public Boolean call() {
				return host.last(1008) != null;
			}
		});
		// The reply payload is a list of pushes, one per requested commodity; its only element is
		// copied into a new quote.
		NewTrendPush push = (NewTrendPush) ((List) this.host.last(1008)).get(0);
		FuturesQuote quote = new FuturesQuote();
		quote.copyFromMessage(push);
		return quote;
	}

	@Test
	public void loginWithTheRightPasswordReachesTheQuoteServer() throws Exception {
		AppSession session = login();
		assertEquals("demo", this.auth.getSession().getUser().name);
		// The auth reply's first contract carries the quote stub's port.
		assertEquals(String.valueOf(this.servers.quote.getPort()), this.auth.getContracts()[0].port);
		assertTrue(session.connection.isConnected());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		this.auth.login("demo", "654321");
		await("refusal", new Callable<Boolean>() {
			public Boolean call() {
				return host.messageText.contains("密码错误");
			}
		});
		// A refused login leaves no auth session.
		assertNull(this.auth.getSession());
	}

	@Test
	public void marketPageComesSortedByTheAskedColumn() throws Exception {
		AppSession session = login();
		// column 1 (last price) is request code 3; order 1 is descending
		session.requestSorted((byte) 1, (short) 1, (byte) QuoteDataTaxis.mapRequestType(1), (byte) 1);
		// The sorted page arrives under message code 1007.
		await("market page", new Callable<Boolean>() {
			public Boolean call() {
				return host.last(1007) != null;
			}
		});
		List items = ((MarketSnapshotHolder) this.host.last(1007)).getItems();
		assertEquals(5, items.size());
		// Each neighbouring pair is compared with >=, so equal prices still count as descending
		// order.
		for (int i = 1; i < items.size(); i++) {
			assertTrue(((FuturesQuote) items.get(i - 1)).getLastPrice() >= ((FuturesQuote) items.get(i)).getLastPrice());
		}
	}

	@Test
	public void snapshotCarriesTheSymbolAndItsPrice() throws Exception {
		FuturesQuote quote = snapshot(login(), commodity(2, "AUUSD"));
		assertEquals("现货黄金", ArrayUtil.toName(quote.getDetail().name));
		// Only a range is checked, because the stub's exact price is not fixed by this test.
		assertTrue(quote.getLastPrice() > 1000);
	}

	@Test
	public void trendOfTheDayAndAPushReachingTheQuote() throws Exception {
		final AppSession session = login();
		session.setCommodity(snapshot(session, commodity(2, "AUUSD")));
		// Cleared so that the later await counts only a push that arrives after the trend request.
		ActivityState.latestQuote = null;
		session.sendRequest(0x8400);
		await("trend", new Callable<Boolean>() {
			public Boolean call() {
				// a push before the reply counts one point of no price: the reply fills the day
				return session.stockData.getDataNum() > 0 && session.stockData.getTrendData().prices[0] > 0;
			}
		});
		assertTrue(session.stockData.getTrendData().prices[0] > 1000);
		// the trend page subscribed its symbol: the next push updates the latest quote
		await("push", new Callable<Boolean>() {
			public Boolean call() {
				return ActivityState.latestQuote != null;
			}
		});
		assertEquals("AUUSD", ArrayUtil.toCode(ActivityState.latestQuote.getDetail().commodity.code));
	}

	@Test
	public void klinesOfTheWeekCycle() throws Exception {
		final AppSession session = login();
		session.setCommodity(snapshot(session, commodity(2, "AUUSD")));
		// The K-line page is chosen before the cycle. The await then requires period 0x8900 + 11 =
		// 35083, so bars of any earlier cycle cannot end it.
		session.sendRequest(0x8900);
		session.setCycle(11);
		await("week K-lines", new Callable<Boolean>() {
			public Boolean call() {
				return session.klineData.getKlineCount() > 0 && session.klineData.getChartData().period == 0x8900 + 11;
			}
		});
		assertTrue(session.klineData.getKlineCount() > 1);
	}

	@Test
	public void ticksOfTheDayLoad() throws Exception {
		AppSession session = login();
		session.setCommodity(snapshot(session, commodity(2, "AUUSD")));
		// Cleared so that last(1010) finds only the tick reply.
		this.host.messages.clear();
		session.reloadTicks();
		await("ticks", new Callable<Boolean>() {
			public Boolean call() {
				return host.last(1010) != null;
			}
		});
		assertFalse(((List) this.host.last(1010)).isEmpty());
	}

	@Test
	public void warningSetAndTriggered() throws Exception {
		AppSession session = login();
		FuturesQuote quote = snapshot(session, commodity(2, "AUUSD"));
		PriceAlertRequest alert = new PriceAlertRequest();
		alert.market = 2;
		alert.code = ArrayUtil.encode("AUUSD");
		// an upper price already reached fires at the next price check
		alert.upperPrice = quote.getLastPrice() - 50;
		alert.triggerType = 1;
		// Cleared first so the await ends only on a warning raised after this alert.
		session.clearWarnings();
		assertTrue(session.sendPriceAlert(alert));
		await("warning fired", new Callable<Boolean>() {
			public Boolean call() {
				return !AppSession.getInstance().getWarnings().isEmpty();
			}
		});
		assertNotNull(session.unfiredWarnings);
		// Each warning is a String array, and its second entry names the symbol.
		assertTrue(((String[]) session.getWarnings().get(0))[1].contains("AUUSD"));
	}
}
