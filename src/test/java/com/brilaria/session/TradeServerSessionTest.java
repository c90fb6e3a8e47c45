/*
 * Drives TradeManager end to end against the trade server that StubServers starts on a free port,
 * and reads results only from the messages that reach HostActivity's handler. Each test logs in
 * through loggedIn and then issues orders, queries, transfers or condition orders. The await
 * helpers idle the main looper so that queued messages are delivered, then scan the recorded list.
 * tearDown clears the shared singleton's session and closes the servers.
 */
package com.brilaria.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.brivelio.render.AppSession;
import com.lorsaren.AbstractActivity;
import com.lorsaren.support.ActivityProxy;
import com.trading.TradeSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServers;

/**
 * TradeManager, joined as the trade login screen joins it (connect with the trade server's
 * address), against the stand-in trade server on a free port: what the session shows comes back
 * through ActivityProxy to the screen's handler.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeServerSessionTest {

	public static class HostActivity extends AbstractActivity {
		/**
		 * Each entry holds arg1, what and obj, in arrival order. The helpers remove every entry
		 * they match, so waiting again for the same code needs a new message.
		 */
		final List<Object[]> seen = new ArrayList<Object[]>();

		@Override
		protected void onHandleMessage(Message message) {
			this.seen.add(new Object[] { message.arg1, message.what, message.obj });
		}
	}

	private StubServers servers;
	private HostActivity host;
	private TradeManager manager;

	@Before
	public void setUp() throws Exception {
		// the stand-ins on free ports: the trade server fills at the quote server's prices
		this.servers = new StubServers(new File("stubs/server/data"), 0, 0, 0, 300);
		this.host = Robolectric.buildActivity(HostActivity.class).setup().get();
		ActivityProxy.activity = this.host;
		TradeSettings.getInstance().initialize(this.host);
		AppSession.getInstance();
		// Reset here so that loggedIn can check that the login reply changed it to 8.
		TradeManager.branchCode = "0";
		this.manager = TradeManager.getInstance();
		this.manager.active = true;
	}

	@After
	public void tearDown() throws Exception {
		this.manager.clearSession();
		this.servers.close();
	}

	/** The first message with this code (and text part, when given) that the screen gets. */
	private Object[] await(int code, String text) throws Exception {
		// Up to 200 rounds of 50 ms, about ten seconds. The method returns right after removing a
		// match, so the loop never goes on iterating a list it has just changed.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Object[] m : this.host.seen) {
				// Slot 0 is arg1. When text is given, it must appear in obj's string form, which
				// is "null" for a null obj.
				if ((Integer) m[0] == code && (text == null || String.valueOf(m[2]).contains(text))) {
					this.host.seen.remove(m);
					return m;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message " + code + " " + text + " in " + this.host.seen.size());
	}

	private ResponseMessage awaitTable(int func) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Object[] m : this.host.seen) {
				// Takes only messages whose obj is a ResponseMessage, skipping text messages sent
				// under the same number.
				if ((Integer) m[0] == func && m[2] instanceof ResponseMessage) {
					this.host.seen.remove(m);
					return (ResponseMessage) m[2];
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no reply " + func);
	}

	private void login(String password) {
		// The array is account, password, a fixed "1", host and port, with the port read from the
		// running trade server.
		this.manager.connect(new String[] { "880001", password, "1", "127.0.0.1", String.valueOf(this.servers.trade.getPort()) });
	}

	private void loggedIn() throws Exception {
		login("123456");
		// After message 34823 arrives, loaded must be true and branchCode must have moved from the
		// 0 set in setUp to 8.
		await(34823, null);
		assertTrue(this.manager.loaded);
		assertEquals("8", TradeManager.branchCode);
	}

	private void order(String code, String price, int quantity, int direction, int offset) {
		this.manager.quantity = String.valueOf(quantity);
		this.manager.directionIndex = direction;
		this.manager.offsetFlag = offset;
		// quantity, directionIndex and offsetFlag are set as fields before submitOrder is called.
		// The array passes code, price and a fixed "0".
		this.manager.submitOrder(new String[] { code, price, "0" });
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneLogsInToTheSettlement() throws Exception {
		login("000000");
		assertEquals("资金账号或密码错误", await(34866, null)[2]);
		assertTrue(!this.manager.loaded);
		loggedIn();
		// the statement the login screen shows next, then its confirmation
		this.manager.reloadAccount();
		assertTrue(String.valueOf(await(34822, null)[2]).contains("880001"));
		this.manager.queryBankBalance();
		await(34851, "已确认");
	}

	@Test
	public void ordersFillOrWaitAndTheWaitingOneIsCancelled() throws Exception {
		loggedIn();
		// far above the stand-in's price: fills at once
		order("cu1705", "60000", 1, 0, 0);
		await(6501, "委托号");
		this.manager.queryPositions();
		ResponseMessage holdings = awaitTable(503);
		assertEquals("cu1705", holdings.getField("stock_code", 0));
		assertEquals("1", holdings.getField("buy_hold", 0));
		this.manager.queryFunds();
		ResponseMessage funds = awaitTable(504);
		assertTrue(Double.parseDouble(funds.getField("buy_bail", 0)) > 0);
		// After the fill, buy_bail is above zero while current_balance stays at its starting
		// 500000.00.
		assertEquals("500000.00", funds.getField("current_balance", 0));

		// far below: waits, holding margin
		order("cu1705", "30000", 2, 0, 0);
		await(6501, "委托号");
		this.manager.queryConditionOrders("cu1705");
		ResponseMessage waiting = awaitTable(508);
		assertEquals(1, waiting.getRowCount());
		assertEquals("30000", waiting.getField("entrust_price", 0));
		this.manager.queryFunds();
		assertEquals("30000.00", awaitTable(504).getField("frozen_balance", 0));

		// closing more than is held is refused
		order("cu1705", "30000", 5, 1, 1);
		await(6501, "可平仓数量不足");

		// The cancel array is exchange type, code, entrust number and system number, the last two
		// taken from the waiting row.
		this.manager.cancelOrderByArray(new String[] { "F1", "cu1705", waiting.getField("entrust_no", 0),
				waiting.getField("sys_no", 0) });
		await(34833, "撤单成功");
		this.manager.queryFunds();
		assertEquals("0.00", awaitTable(504).getField("frozen_balance", 0));

		this.manager.queryEntrusts();
		ResponseMessage entrusts = awaitTable(501);
		// There are two entrusts, not three, because the refused close never became one. Row 0 is
		// the filled order and row 1 is the cancelled one.
		assertEquals(2, entrusts.getRowCount());
		assertEquals("已成交", entrusts.getField("entrust_status_name", 0));
		assertEquals("已撤单", entrusts.getField("entrust_status_name", 1));
		this.manager.queryDeals();
		ResponseMessage deals = awaitTable(502);
		assertEquals(1, deals.getRowCount());
		assertEquals("1", deals.getField("business_amount", 0));
	}

	@Test
	public void bankTransferConditionOrdersAndPasswordChange() throws Exception {
		loggedIn();
		this.manager.bankQueryMode = 1;
		this.manager.queryBankInfo();
		await(34836, null);
		assertEquals("6222000000000001", this.manager.bankAccounts[0][3]);
		this.manager.transferFunds("01", 0, "111111", "123456", "10000");
		await(6501, "流水号");
		// A wrong bank password comes back under 6503 rather than 6501 and leaves the balance
		// unchanged. Only the 10000 transfer counts, taking 500000.00 to 510000.00.
		this.manager.transferFunds("02", 0, "000000", "123456", "10");
		await(6503, "银行密码错误");
		this.manager.queryFunds();
		assertEquals("510000.00", awaitTable(504).getField("current_balance", 0));

		// one condition that can't be met (price >= 99999), deleted; one met at once (price <= 99999)
		QuoteData quote = new QuoteData();
		quote.code = "cu1705";
		quote.exchange = "0";
		this.manager.addOrder(quote);
		this.manager.reloadOrderRows();
		this.manager.submitCondOrder(new String[] { "cu1705", "0", "", "1", "B", "0", "1", "99999" });
		String condNo = awaitTable(701).getField("cond_no", 0);
		this.manager.queryUntriggeredCond();
		ResponseMessage untriggered = awaitTable(808);
		assertEquals(condNo, untriggered.getField("cond_no", 0));
		this.manager.cancelCondOrder("cu1705", condNo, untriggered.getField("sys_no", 0), "F1");
		awaitTable(702);
		this.manager.submitCondOrder(new String[] { "cu1705", "0", "", "2", "B", "0", "0", "99999" });
		awaitTable(701);
		this.manager.queryTriggeredCond();
		ResponseMessage triggered = awaitTable(802);
		assertEquals(1, triggered.getRowCount());
		assertNotNull(triggered.getField("entrust_no", 0));
		this.manager.queryPositions();
		assertEquals("2", awaitTable(503).getField("buy_hold", 0));

		this.manager.changePassword("111111", "654321");
		// The code is matched on arg1 and the outcome is read from what: 2 after the wrong old
		// password, 0 after the right one.
		assertEquals(2, await(6001, null)[1]);
		this.manager.changePassword("123456", "654321");
		assertEquals(0, await(6001, null)[1]);
		login("654321");
		await(34823, null);
	}

	@Test
	public void eachLogOutEndsTheReceivingThreadAtItsFailedReceiveAndANewLoginWorks() throws Exception {
		// the worker prints a line per failed receive: at most one per log out, no flood while the socket closes
		PrintStream out = System.out;
		// System.out is swapped for a buffer and put back in finally even when a login fails, so
		// the failed-receive lines the worker prints can be counted.
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			for (int i = 0; i < 10; i++) {
				loggedIn();
				this.manager.clearSession();
			}
			loggedIn();
		} finally {
			System.setOut(out);
		}
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// exact number of matches. For example, "AxBx" split on "x" gives three pieces, which
		// counts as 2.
		int failed = printed.toString("UTF-8").split("接收失败", -1).length - 1;
		// Ten log outs allow at most ten lines. The last login is not logged out in the loop;
		// tearDown clears it after the buffer has been put back.
		assertTrue("failed receives: " + failed, failed <= 10);
	}
}
