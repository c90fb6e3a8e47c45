package com.lorsaren.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brilaria.session.TradeManager;
import com.brivelio.render.AppSession;
import com.lorsaren.fasttrade.FastTrade;
import com.lorsaren.fragment.ExpandViewPager;
import com.lorsaren.StandInApp;
import com.lorsaren.market.QuoteActivity;
import com.lorsaren.market.SearchActivity;
import com.lorsaren.market.SymbolDetailActivity;
import com.lorsaren.market.TradeServerSelectPage;
import com.lorsaren.yonganqihuo.R;
import com.trading.TradeSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The trade screens' jobs against the stand-in servers (stubs/server): logged in through JMain's
 * form, then reached from QuoteActivity's trade tab (or a symbol's detail) as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeScreenJobsTest {
	private StandInApp app;

	@Before
	public void setUp() throws Exception {
		this.app = new StandInApp();
	}

	@After
	public void tearDown() throws Exception {
		// what a new process starts without: the trade session and its flags
		TradeManager.getInstance().clearSession();
		Field manager = TradeManager.class.getDeclaredField("instance");
		manager.setAccessible(true);
		manager.set(null, null);
		TradeManager.branchCode = "0";
		this.app.close();
	}

	static Fragment fragment(Activity activity, String tag) {
		return ((QuoteActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The app in the foreground, where the trade screens show the server's answers. */
	private static void foreground(Activity activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(activity, activity.getClass());
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** The first shown view under root whose text contains the given text. */
	static TextView findText(View root, String text) {
		if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits for a shown dialog with the text. */
	static TextView awaitDialogText(final String text) throws Exception {
		final TextView[] found = new TextView[1];
		await("a dialog with " + text, new Callable<Boolean>() {
			public Boolean call() {
				List<Dialog> shown = ShadowDialog.getShownDialogs();
				for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
					found[0] = shown.get(i).isShowing() ? findText(shown.get(i).getWindow().getDecorView(), text) : null;
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Polls until done, the app's clock going on with the time waited (its delayed tasks run as they fall due). */
	static void await(String what, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		StringBuilder shown = new StringBuilder();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				collect(dialog.getWindow().getDecorView(), shown);
			}
		}
		throw new AssertionError("timed out waiting for " + what + "; dialogs: " + shown + "; toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** The next screen of the given class that the app starts (others, as a quote reconnect's, are passed over). */
	static Intent awaitStarted(final Activity from, final Class<? extends Activity> type) throws Exception {
		final Intent[] found = new Intent[1];
		await(type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				for (Intent next = shadowOf(from).getNextStartedActivity(); next != null && found[0] == null; next = shadowOf(from).getNextStartedActivity()) {
					if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
						found[0] = next;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** The trade tab, past its risk tip when it shows one: the login form. */
	private static View openTradeLogin(final QuoteActivity quote) throws Exception {
		foreground(quote);
		((RadioButton) quote.findViewById(R.id.trade_id)).setChecked(true);
		await("trade tab", new Callable<Boolean>() {
			public Boolean call() {
				return fragment(quote, RiskTipFragment.class.getSimpleName()) != null || fragment(quote, TradeLoginFragment.class.getSimpleName()) != null;
			}
		});
		if (fragment(quote, RiskTipFragment.class.getSimpleName()) != null) {
			fragment(quote, RiskTipFragment.class.getSimpleName()).getView().findViewById(R.id.btnDialogOK).performClick();
		}
		await("trade login", new Callable<Boolean>() {
			public Boolean call() {
				Fragment login = fragment(quote, TradeLoginFragment.class.getSimpleName());
				return login != null && login.getView() != null && login.getView().isShown();
			}
		});
		// the user's time at the form: its focus task (300 ms) has run
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return fragment(quote, TradeLoginFragment.class.getSimpleName()).getView();
	}

	private static void submitLogin(View login, String name, String password) {
		((EditText) login.findViewById(R.id.loginName)).setText(name);
		((EditText) login.findViewById(R.id.loginPwd)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
	}

	/** After a login the statement shows: it is confirmed, then the trade fragment's view. */
	private View confirmStatement(final QuoteActivity quote, ActivityController<QuoteActivity> quoteScreen) throws Exception {
		Intent statement = awaitStarted(quote, RiskTipActivity.class);
		quoteScreen.pause();
		Activity settle = this.app.start(statement);
		this.lastStatement = ((TextView) settle.findViewById(R.id.t_newstext)).getText().toString();
		settle.findViewById(R.id.btnDialogOK).performClick();
		awaitDialogText("结算单已确认");
		awaitDialogText("确定").performClick();
		shadowOf(quote).receiveResult(statement, shadowOf(settle).getResultCode(), null);
		this.app.last = quoteScreen;
		quoteScreen.resume();
		await("trade", new Callable<Boolean>() {
			public Boolean call() {
				Fragment trade = fragment(quote, TradeFragment.class.getSimpleName());
				return trade != null && trade.getView() != null && trade.getView().isShown();
			}
		});
		return fragment(quote, TradeFragment.class.getSimpleName()).getView();
	}

	private String lastStatement;
	private QuoteActivity quote;
	private ActivityController<QuoteActivity> quoteScreen;

	/** Logged in through JMain, then into trade with the data file's account: the trade fragment's view. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private View logInToTrade() throws Exception {
		this.quote = this.app.login();
		this.quoteScreen = (ActivityController) this.app.last;
		submitLogin(openTradeLogin(this.quote), "880001", "123456");
		return confirmStatement(this.quote, this.quoteScreen);
	}

	/** Picks one of a page's own tabs at a user's pace: a request within a second of the last is dropped (DialogHelper.isConnected). */
	private static void pick(View tab) throws Exception {
		Thread.sleep(1100);
		((RadioButton) tab).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks at a user's pace: a click within a second of the last guarded one is dropped (DialogHelper.isConnected). */
	private static void paced(View view) throws Exception {
		Thread.sleep(1100);
		view.performClick();
	}

	/** Opens a tab of the trade fragment's bar; the page asks the server for its data. */
	private static void tab(View trade, String title) throws Exception {
		View bar = trade.findViewById(R.id.viewpager_category_hsv_child_layout);
		((View) findText(bar, title).getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** The page of the trade fragment of the given type. */
	private static <T extends View> T page(View trade, Class<T> type) {
		if (type.isInstance(trade)) {
			return type.cast(trade);
		}
		if (trade instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) trade).getChildCount(); i++) {
				T found = page(((ViewGroup) trade).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first list under root (a page's own list when given its layout). */
	private static ListView list(View root) {
		if (root instanceof ListView) {
			return (ListView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView found = list(((ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of a list's data row, as its adapter draws it. */
	private static String rowText(ListView list, int row) {
		StringBuilder sb = new StringBuilder();
		collect(list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	/** Waits until the list shows a row with the text: its index. */
	private static int awaitRow(final ListView list, final String text) throws Exception {
		final int[] found = { -1 };
		await("a row with " + text, new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < rows(list); i++) {
					if (rowText(list, i).contains(text)) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	/** Taps a list's data row as the user does (the trade lists take taps from their touches). */
	private static void tapRow(ListView list, int row) {
		shadowOf(Looper.getMainLooper()).idle();
		View child = list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition());
		float y = child.getTop() + child.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The button with the text on the popup shown last (the row actions). */
	private static View popupButton(String text) {
		return findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
	}

	/** The order page's search, from the trade screen, picks the symbol whose whole code is typed. */
	private void chooseSymbol(View trade, String code) throws Exception {
		trade.findViewById(R.id.ib_trade_search).performClick();
		Intent searchIntent = awaitStarted(this.quote, SearchActivity.class);
		this.quoteScreen.pause();
		Activity search = this.app.start(searchIntent);
		((EditText) search.findViewById(R.id.etSearchText)).setText(code);
		// one symbol matching the whole code: the search goes back with it
		Intent back = awaitStarted(search, QuoteActivity.class);
		this.app.last.pause();
		this.app.last = this.quoteScreen;
		this.quoteScreen.newIntent(back).resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Enters an order on the order page and confirms it: the server's answer, which shows the given text. */
	private static String order(View trade, String price, String amount, int offset, boolean buy, String answers) throws Exception {
		int[] offsets = { R.id.rb_open_store, R.id.rb_close_store, R.id.rb_close_today };
		((RadioButton) trade.findViewById(offsets[offset])).setChecked(true);
		((EditText) trade.findViewById(R.id.et_order_price)).setText(price);
		((EditText) trade.findViewById(R.id.et_order_amount)).setText(amount);
		Thread.sleep(600); // a user's pace: the page drops a second click within 500 ms
		trade.findViewById(buy ? R.id.orderbtnBuyPrice : R.id.orderbtnSellPrice).performClick();
		String confirm = awaitDialogText("是否确认下单").getText().toString();
		assertTrue(confirm, confirm.contains((buy ? "买入" : "卖出") + "  " + new String[] { "开仓", "平仓", "平今" }[offset]));
		Thread.sleep(600);
		awaitDialogText("确定").performClick();
		TextView answer = awaitDialogText(answers);
		String text = answer.getText().toString();
		awaitDialogText("确定").performClick();
		return text;
	}

	@Test
	public void tradeTabShowsTheRiskTipThenLogsInOnTheChosenServerThroughTheStatement() throws Exception {
		this.quote = this.app.login();
		this.quoteScreen = (ActivityController) this.app.last;
		foreground(this.quote);
		((RadioButton) this.quote.findViewById(R.id.trade_id)).setChecked(true);
		await("risk tip", new Callable<Boolean>() {
			public Boolean call() {
				return fragment(quote, RiskTipFragment.class.getSimpleName()) != null;
			}
		});
		// agreed with "no more hints" (checked at first): the choice is kept
		View tip = fragment(this.quote, RiskTipFragment.class.getSimpleName()).getView();
		assertTrue(((CheckBox) tip.findViewById(R.id.cbnomorehint)).isChecked());
		View login = openTradeLogin(this.quote);
		assertEquals(1, this.quote.getSharedPreferences("trade129", 0).getInt("ShowRisk", 0));
		// the auth reply's trade server, chosen on the server list
		TextView server = (TextView) login.findViewById(R.id.loginSpinnerServer);
		paced(server);
		Intent select = awaitStarted(this.quote, TradeServerSelectPage.class);
		this.quoteScreen.pause();
		Activity servers = this.app.start(select);
		ListView list = (ListView) servers.findViewById(R.id.lvShow);
		assertTrue(rowText(list, 0).contains("本机交易"));
		EditText search = (EditText) servers.findViewById(R.id.etSearchText);
		search.setText("本机 交易");
		assertEquals("本机 交易", search.getText().toString());
		search.setText("");
		tapRow(list, 0);
		shadowOf(this.quote).receiveResult(select, shadowOf(servers).getResultCode(), null);
		this.quoteScreen.resume();
		assertEquals("本机交易", server.getText().toString());
		assertEquals(String.valueOf(this.app.servers.trade.getPort()), TradeSettings.getInstance().getSocketClient().riskSettings.conPort);

		submitLogin(login, "880001", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("账号或密码不能为空！", ShadowToast.getTextOfLatestToast());
		submitLogin(login, "880001", "654321");
		final TextView tipText = (TextView) login.findViewById(R.id.tvlogintrade);
		await("the refusal", new Callable<Boolean>() {
			public Boolean call() {
				return tipText.getText().toString().contains("资金账号或密码错误");
			}
		});
		submitLogin(login, "880001", "123456");
		View trade = confirmStatement(this.quote, this.quoteScreen);
		assertTrue(this.lastStatement, this.lastStatement.contains("资金账号：880001"));
		// the trade screen opens on the holdings (委托, 撤单, 持仓, ...)
		assertEquals(2, ((ExpandViewPager) trade.findViewById(R.id.viewpager_listview_container)).getCurrentItem());
	}

	@Test
	public void orderEntryStepsThePriceAndQuantityAndConfirmsAFilledAndAWaitingOrder() throws Exception {
		View trade = logInToTrade();
		tab(trade, "委托");
		chooseSymbol(trade, "cu1705");
		assertEquals("沪铜1705", ((TextView) trade.findViewById(R.id.tv_order_name)).getText().toString());
		// the opposite prices: a buy at the best ask, a sell at the best bid
		String ask = ((TextView) trade.findViewById(R.id.tv_sell_price)).getText().toString();
		assertEquals(ask, ((TextView) trade.findViewById(R.id.orderbtnBuyPrice).findViewById(R.id.order_price)).getText().toString());
		assertEquals(((TextView) trade.findViewById(R.id.tv_buy_price)).getText().toString(),
				((TextView) trade.findViewById(R.id.orderbtnSellPrice).findViewById(R.id.order_price)).getText().toString());
		EditText amount = (EditText) trade.findViewById(R.id.et_order_amount);
		EditText price = (EditText) trade.findViewById(R.id.et_order_price);
		amount.setText("1");
		trade.findViewById(R.id.btn_amount_add).performClick();
		assertEquals("2", amount.getText().toString());
		trade.findViewById(R.id.btn_amount_minus).performClick();
		assertEquals("1", amount.getText().toString());
		trade.findViewById(R.id.btn_amount_minus).performClick();
		assertEquals("1", amount.getText().toString());
		amount.setText("");
		trade.findViewById(R.id.btn_amount_add).performClick();
		assertEquals("1", amount.getText().toString());
		price.setText("48000");
		trade.findViewById(R.id.btn_price_add).performClick();
		trade.findViewById(R.id.btn_price_add).performClick();
		trade.findViewById(R.id.btn_price_minus).performClick();
		assertEquals("48001", price.getText().toString());
		price.setText("1");
		trade.findViewById(R.id.btn_price_minus).performClick();
		assertEquals("1", price.getText().toString());
		trade.findViewById(R.id.btn_price_add).performClick();
		assertEquals("2", price.getText().toString());
		// above the stand-in's price: it fills; far below: it waits
		assertTrue(order(trade, "60000", "2", 0, true, "委托号为:") != null);
		assertTrue(order(trade, "40000", "1", 0, true, "委托号为:") != null);
		tab(trade, "持仓");
		ListView holdings = list(page(trade, OrderHolderPage.class));
		assertTrue(rowText(holdings, awaitRow(holdings, "沪铜1705")).contains("买入"));
		tab(trade, "撤单");
		ListView waiting = list(page(trade, CancelableOrderPage.class));
		String row = rowText(waiting, awaitRow(waiting, "40000"));
		assertTrue(row, row.contains("已报"));
		// a close beyond the holding is refused by the server
		tab(trade, "委托");
		assertNotNull(order(trade, "40000", "5", 1, false, "可平仓数量不足"));
	}

	/** Logged in with cu1705 on the order page: 2 lots bought that fill, 1 lot bid far below that waits. */
	private View tradeWithAFillAndAWait() throws Exception {
		View trade = logInToTrade();
		tab(trade, "委托");
		chooseSymbol(trade, "cu1705");
		order(trade, "60000", "2", 0, true, "委托号为:");
		order(trade, "40000", "1", 0, true, "委托号为:");
		return trade;
	}

	@Test
	public void cancelsAWaitingOrderClosesAHoldingFromItsActionsAndShowsTheFunds() throws Exception {
		final View trade = tradeWithAFillAndAWait();
		tab(trade, "撤单");
		ListView waiting = list(page(trade, CancelableOrderPage.class));
		tapRow(waiting, awaitRow(waiting, "40000"));
		popupButton("撤单").performClick();
		awaitDialogText("撤单成功");
		awaitDialogText("确定").performClick();
		tab(trade, "撤单");
		final ListView after = list(page(trade, CancelableOrderPage.class));
		await("the cancelled order gone", new Callable<Boolean>() {
			public Boolean call() {
				return rows(after) == 0;
			}
		});

		tab(trade, "持仓");
		final ListView holdings = list(page(trade, OrderHolderPage.class));
		String row = rowText(holdings, awaitRow(holdings, "沪铜1705"));
		assertTrue(row, row.contains("|2|"));
		// AUUSD bought, the symbol looked at last: its pushes (it trades round the clock) give its floating
		// profit ("-" until then); no cache holds cu1705 any more
		tab(trade, "委托");
		chooseSymbol(trade, "AUUSD");
		order(trade, "1300", "1", 0, true, "委托号为:");
		tab(trade, "持仓");
		await("the floating profit", new Callable<Boolean>() {
			public Boolean call() {
				return rows(holdings) > 1 && rowText(holdings, 1).matches("(?s)现货黄金.*\\|-?[\\d,]+\\|1\\|.*");
			}
		});
		// its close action fills the order page to close it from the sell side, with its quote and the held quantity
		tapRow(holdings, 0);
		popupButton(this.quote.getString(R.string.closeStore)).performClick();
		await("the order page set to close cu1705", new Callable<Boolean>() {
			public Boolean call() {
				return ((RadioButton) trade.findViewById(R.id.rb_close_store)).isChecked()
						&& ((TextView) trade.findViewById(R.id.tv_order_name)).getText().toString().equals("沪铜1705");
			}
		});
		assertTrue(trade.findViewById(R.id.orderbtnSellPrice).isEnabled() && !trade.findViewById(R.id.orderbtnBuyPrice).isEnabled());
		String bid = ((TextView) trade.findViewById(R.id.orderbtnSellPrice).findViewById(R.id.order_price)).getText().toString();
		assertTrue(bid, bid.matches("\\d+(\\.\\d+)?"));
		assertEquals("2", ((EditText) trade.findViewById(R.id.et_order_amount)).getText().toString());
		// AUUSD looked up again: its pushes, which the order page shows, move off the search's bid; its
		// close action opens the order page with that latest quote
		tab(trade, "委托");
		chooseSymbol(trade, "AUUSD");
		final String searched = ((TextView) trade.findViewById(R.id.tv_buy_price)).getText().toString();
		await("a bid after the search's", new Callable<Boolean>() {
			public Boolean call() {
				return !((TextView) trade.findViewById(R.id.tv_buy_price)).getText().toString().equals(searched);
			}
		});
		tab(trade, "持仓");
		tapRow(holdings, 1);
		popupButton(this.quote.getString(R.string.closeStore)).performClick();
		await("the order page set to close 现货黄金", new Callable<Boolean>() {
			public Boolean call() {
				return ((RadioButton) trade.findViewById(R.id.rb_close_store)).isChecked();
			}
		});
		String latest = ((TextView) trade.findViewById(R.id.orderbtnSellPrice).findViewById(R.id.order_price)).getText().toString();
		assertTrue(latest + " (searched " + searched + ")", Float.parseFloat(latest) != Float.parseFloat(searched));
		tab(trade, "持仓");
		tapRow(holdings, 0);
		popupButton(this.quote.getString(R.string.trade_fast_close_holder)).performClick();
		String confirm = awaitDialogText("是否确认下单").getText().toString();
		assertTrue(confirm, confirm.contains("合约：沪铜1705[cu1705]") && confirm.contains("卖出  平仓") && confirm.contains("数量：2"));
		Thread.sleep(600);
		awaitDialogText("确定").performClick();
		// at the bid: it fills or waits as the stand-in's price has moved meanwhile
		awaitDialogText("委托号为:");
		awaitDialogText("确定").performClick();

		tab(trade, "查询");
		QueryPage query = page(trade, QueryPage.class);
		pick(query.findViewById(R.id.query_funds_id));
		final ListView funds = (ListView) query.findViewById(R.id.query_funds_listview_id);
		await("funds", new Callable<Boolean>() {
			public Boolean call() {
				String available = funds.getAdapter() == null ? null : findRowText(funds, "可用资金");
				return available != null && available.matches(".*\\|\\d+\\.\\d\\d\\|.*");
			}
		});
		// the interest of the data file's account
		assertTrue(findRowText(funds, "利息"), findRowText(funds, "利息").contains("|36.80|"));
	}

	@Test
	public void longAndShortOfASymbolNoCacheHoldsAreListedWithTheirFloatingProfit() throws Exception {
		View trade = logInToTrade();
		tab(trade, "委托");
		chooseSymbol(trade, "AUUSD");
		order(trade, "1300", "2", 0, true, "委托号为:");
		order(trade, "1000", "1", 0, false, "委托号为:");
		// another symbol picked: with the watchlist empty, no cache holds AUUSD any more
		chooseSymbol(trade, "cu1705");
		tab(trade, "持仓");
		final ListView holdings = list(page(trade, OrderHolderPage.class));
		await("both sides with their floating profit", new Callable<Boolean>() {
			public Boolean call() {
				String rows = rows(holdings) < 2 ? "" : rowText(holdings, 0) + "\n" + rowText(holdings, 1);
				return rows.matches("(?s).*买入\\|[^|]*\\|-?[\\d,]+\\|2\\|.*") && rows.matches("(?s).*卖出\\|[^|]*\\|-?[\\d,]+\\|1\\|.*");
			}
		});
	}

	@Test
	public void closedMarketHoldingsKeepTheirFloatingProfitWhenTheListIsRebuilt() throws Exception {
		// 4 o'clock local time, before 上海期货 opens (09:00): its quotes come only as a subscription's answer
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (40 - System.currentTimeMillis() / 3600000 % 24) % 24 - 12)));
		try {
			View trade = logInToTrade();
			tab(trade, "委托");
			chooseSymbol(trade, "cu1705");
			order(trade, "60000", "1", 0, true, "委托号为:");
			tab(trade, "持仓");
			final OrderHolderPage page = page(trade, OrderHolderPage.class);
			awaitRow(page.listView, "沪铜1705");
			final List shown = page.adapter.getItems();
			// a tab switch asks the holdings again: the rebuilt rows subscribe cu1705 again
			tab(trade, "委托");
			tab(trade, "持仓");
			await("the rebuilt row's floating profit", new Callable<Boolean>() {
				public Boolean call() {
					return page.adapter.getItems() != shown && rows(page.listView) > 0
							&& rowText(page.listView, 0).matches("(?s)沪铜1705.*买入\\|[^|]*\\|-?[\\d,]+\\|1\\|.*");
				}
			});
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** The text of the first row of a plain list that holds the text. */
	private static String findRowText(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder sb = new StringBuilder();
			collect(list.getAdapter().getView(i, null, list), sb);
			if (sb.toString().contains(text)) {
				return sb.toString();
			}
		}
		return null;
	}

	@Test
	public void queriesListTodaysDealsAndEntrusts() throws Exception {
		View trade = tradeWithAFillAndAWait();
		tab(trade, "查询");
		QueryPage query = page(trade, QueryPage.class);
		pick(query.findViewById(R.id.query_entrust_id));
		ListView entrusts = (ListView) query.findViewById(R.id.query_entrust_listview_id);
		assertTrue(rowText(entrusts, awaitRow(entrusts, "40000")).contains("已报"));
		assertTrue(rowText(entrusts, awaitRow(entrusts, "60000")).contains("已成交"));
		pick(query.findViewById(R.id.query_deal_id));
		ListView deals = (ListView) query.findViewById(R.id.query_deal_listview_id);
		String deal = rowText(deals, awaitRow(deals, "沪铜1705"));
		assertTrue(deal, deal.contains("|2|"));
	}

	/** Confirms a transfer of the amount with the bank and fund passwords: the server's answer. */
	private static String transfer(TradeTransferPage page, int amountId, int buttonId, String amount) throws Exception {
		((EditText) page.findViewById(amountId)).setText(amount);
		page.findViewById(buttonId).performClick();
		awaitDialogText("请输入密码");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_bank_pwd)).setText("111111");
		((EditText) dialog.findViewById(R.id.et_fund_pwd)).setText("123456");
		Thread.sleep(1100); // a user's pace: a second request within a second is dropped (DialogHelper.isConnected)
		awaitDialogText("确定").performClick();
		String answer = awaitDialogText("流水号").getText().toString();
		awaitDialogText("确定").performClick();
		return answer;
	}

	@Test
	public void bankTransfersInAndOutShowInTheFlow() throws Exception {
		View trade = logInToTrade();
		tab(trade, "银期转账");
		final TradeTransferPage page = page(trade, TradeTransferPage.class);
		await("the bank account", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) page.findViewById(R.id.tv_bank_out_info)).getText().toString().equals("本地银行[0001]");
			}
		});
		transfer(page, R.id.et_out_amount, R.id.btn_confirm_out, "1000");
		pick(page.findViewById(R.id.rb_transfer_in));
		transfer(page, R.id.et_in_amount, R.id.btn_confirm_in, "5000");
		pick(page.findViewById(R.id.rb_transfer_flow));
		ListView flow = (ListView) page.findViewById(R.id.lv_transfer_flow);
		assertTrue(rowText(flow, awaitRow(flow, "期货转银行")).contains("1000"));
		assertTrue(rowText(flow, awaitRow(flow, "银行转期货")).contains("5000"));
		// the funds follow: 500000 - 1000 + 5000
		tab(trade, "查询");
		QueryPage query = page(trade, QueryPage.class);
		pick(query.findViewById(R.id.query_funds_id));
		final ListView funds = (ListView) query.findViewById(R.id.query_funds_listview_id);
		await("funds", new Callable<Boolean>() {
			public Boolean call() {
				return funds.getAdapter() != null && funds.getAdapter().getCount() > 0 && findRowText(funds, "504000") != null;
			}
		});
		// a fractional amount where the default locale writes a decimal comma
		tab(trade, "银期转账");
		pick(page.findViewById(R.id.rb_transfer_out));
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			assertNotNull(transfer(page, R.id.et_out_amount, R.id.btn_confirm_out, "1000.5"));
		} finally {
			Locale.setDefault(saved);
		}
	}

	/** JMain's login, then the quote screen's search opens the symbol's detail (the shown symbol): the detail. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Activity viewSymbol(String code) throws Exception {
		this.quote = this.app.login();
		this.quoteScreen = (ActivityController) this.app.last;
		foreground(this.quote);
		paced(this.quote.findViewById(R.id.search_id));
		Intent searchIntent = awaitStarted(this.quote, SearchActivity.class);
		this.quoteScreen.pause();
		Activity search = this.app.start(searchIntent);
		((EditText) search.findViewById(R.id.etSearchText)).setText(code);
		return this.app.start(awaitStarted(search, SymbolDetailActivity.class));
	}

	@Test
	public void conditionOrdersAreSetListedAndDeleted() throws Exception {
		// the symbol looked at last is the one the trade pages start with
		Activity detail = viewSymbol("AUUSD");
		this.app.last.pause();
		detail.finish();
		this.app.last = this.quoteScreen;
		this.quoteScreen.resume();
		submitLogin(openTradeLogin(this.quote), "880001", "123456");
		View trade = confirmStatement(this.quote, this.quoteScreen);
		tab(trade, "条件单");
		ConditionDealPage page = page(trade, ConditionDealPage.class);
		assertEquals("现货黄金", ((TextView) page.findViewById(R.id.tvOrderComm)).getText().toString());
		// buy 1 at the market once the price reaches 1300.07 (above the stand-in's price; the market has 2 digits)
		((EditText) page.findViewById(R.id.etConditionPrice)).setText("1300.07");
		((EditText) page.findViewById(R.id.etOrderAmount)).setText("1");
		((RadioButton) page.findViewById(R.id.rbOrderBuy)).setChecked(true);
		((RadioButton) page.findViewById(R.id.rbOrderOpen)).setChecked(true);
		page.findViewById(R.id.submit_id).performClick();
		String confirm = awaitDialogText("条件单确认").getText().toString();
		TextView message = awaitDialogText("当价格>=1300.07");
		assertTrue(message.getText().toString(), message.getText().toString().contains("买入  开仓"));
		paced(awaitDialogText("确定"));
		awaitDialogText("添加条件单成功！");
		awaitDialogText("确定").performClick();
		// the warning switch (on) sets a price warning on the symbol at the trigger
		await("the price warning", new Callable<Boolean>() {
			public Boolean call() {
				String[][] set = AppSession.getInstance().unfiredWarnings;
				return set != null && set.length == 1 && set[0][0].equals("现货黄金");
			}
		});
		pick(page.findViewById(R.id.not_trigger_id));
		ListView waiting = (ListView) page.findViewById(R.id.not_trigger_listview_id);
		int row = awaitRow(waiting, "现货黄金");
		assertTrue(rowText(waiting, row).contains("1300.07"));
		tapRow(waiting, row);
		popupButton(this.quote.getString(R.string.delete)).performClick();
		pick(page.findViewById(R.id.add_condition_deal_id));
		pick(page.findViewById(R.id.not_trigger_id));
		final ListView after = (ListView) page.findViewById(R.id.not_trigger_listview_id);
		await("the deleted condition gone", new Callable<Boolean>() {
			public Boolean call() {
				return rows(after) == 0;
			}
		});
	}

	@Test
	public void conditionOrdersTakeTheSymbolPickedThroughTheOrderPagesSearch() throws Exception {
		View trade = logInToTrade();
		tab(trade, "委托");
		chooseSymbol(trade, "AUUSD");
		// nothing else opened: the condition order takes the symbol and price that the order page shows
		String shown = ((TextView) trade.findViewById(R.id.tv_new_price)).getText().toString();
		tab(trade, "条件单");
		ConditionDealPage page = page(trade, ConditionDealPage.class);
		assertEquals("现货黄金", ((TextView) page.findViewById(R.id.tvOrderComm)).getText().toString());
		assertEquals(shown, ((TextView) page.findViewById(R.id.tvOrderNewPrice)).getText().toString());
	}

	@Test
	public void orderPageShowsItsQuoteWithTheMarketsDigitsAndFollowsThePushes() throws Exception {
		final View trade = logInToTrade();
		tab(trade, "委托");
		chooseSymbol(trade, "cu1705");
		// a market of 0 digits: whole prices, and the change with its percent
		assertTrue(quoteText(trade), quoteText(trade).matches("\\d+\\|[+-]?\\d+\\[[+-]?\\d+\\.\\d\\d%\\]\\|\\d+\\|\\d+\\|\\d+\\|\\d+"));
		// AUUSD held (its rows subscribe it; it trades round the clock): its pushes reach the order page
		chooseSymbol(trade, "AUUSD");
		order(trade, "1300", "1", 0, true, "委托号为:");
		tab(trade, "持仓");
		awaitRow(list(page(trade, OrderHolderPage.class)), "现货黄金");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		tab(trade, "委托");
		final String shown = quoteText(trade);
		await("a push on the order page", new Callable<Boolean>() {
			public Boolean call() {
				return !quoteText(trade).equals(shown);
			}
		});
	}

	/** The order page's 最新, 涨跌, bid and ask with their volumes. */
	private static String quoteText(View trade) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.tv_new_price, R.id.tv_change_value, R.id.tv_buy_price, R.id.tv_buy_vol, R.id.tv_sell_price, R.id.tv_sell_vol }) {
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) trade.findViewById(id)).getText());
		}
		return sb.toString();
	}

	@Test
	public void tradeSettingsAreKeptThePasswordChangesAndLogOutLeadsBackToTheLogin() throws Exception {
		logInToTrade();
		// the trade tab's title button opens the trade settings
		paced(this.quote.findViewById(R.id.search_id));
		Intent settingsIntent = awaitStarted(this.quote, TradeSettingActivity.class);
		this.quoteScreen.pause();
		Activity settings = this.app.start(settingsIntent);
		ActivityController<? extends Activity> settingsScreen = this.app.last;
		((EditText) settings.findViewById(R.id.cell_order_count_id)).setText("3");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(3, settings.getSharedPreferences("trade129", 0).getInt("EntrustNumber", 0));

		settings.findViewById(R.id.cell_modify_password_layout_id).performClick();
		Intent modifyIntent = awaitStarted(settings, ModifyTradePasswordActivity.class);
		settingsScreen.pause();
		Activity modify = this.app.start(modifyIntent);
		((EditText) modify.findViewById(R.id.old_password_id)).setText("123456");
		((EditText) modify.findViewById(R.id.new_password_id)).setText("654321");
		((EditText) modify.findViewById(R.id.confirm_new_password_id)).setText("654322");
		modify.findViewById(R.id.submit_id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("新密码与确认密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
		((EditText) modify.findViewById(R.id.confirm_new_password_id)).setText("654321");
		modify.findViewById(R.id.submit_id).performClick();
		awaitDialogText(this.quote.getString(R.string.hint_trade_pwd_modify_success));
		awaitDialogText("确定").performClick();
		shadowOf(settings).receiveResult(modifyIntent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		// a changed password logs out of trade: back on the trade login
		assertTrue(settings.isFinishing());
		shadowOf(this.quote).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		this.app.last = this.quoteScreen;
		this.quoteScreen.resume();
		View login = openTradeLogin(this.quote);
		submitLogin(login, "880001", "123456");
		final TextView tipText = (TextView) login.findViewById(R.id.tvlogintrade);
		await("the old password refused", new Callable<Boolean>() {
			public Boolean call() {
				return tipText.getText().toString().contains("资金账号或密码错误");
			}
		});
		// the statement was agreed with "no more hints": the new password goes straight to trade
		submitLogin(login, "880001", "654321");
		await("trade", new Callable<Boolean>() {
			public Boolean call() {
				Fragment trade = fragment(quote, TradeFragment.class.getSimpleName());
				return trade != null && trade.getView() != null && trade.getView().isShown();
			}
		});
	}

	/**
	 * A trade button of cu1705's detail: its risk tip agreed, the trade login screen filled and the
	 * statement confirmed: the screen opened after the login, in the foreground.
	 */
	private Activity tradeFromDetail(int button, Class<? extends Activity> next) throws Exception {
		loginFromDetail(button);
		return logIn(next);
	}

	/** A trade button of cu1705's detail, its risk tip agreed: the trade login screen (the app's last). */
	private void loginFromDetail(int button) throws Exception {
		Activity detail = this.detail = viewSymbol("cu1705");
		ActivityController<? extends Activity> detailScreen = this.app.last;
		paced(detail.findViewById(button));
		Intent tipIntent = awaitStarted(detail, RiskTipActivity.class);
		detailScreen.pause();
		Activity tip = this.app.start(tipIntent);
		tip.findViewById(R.id.btnDialogOK).performClick();
		this.app.start(awaitStarted(tip, TradeLoginActivity.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The trade login screen (the app's last) filled and the statement confirmed: the screen opened after the login, in the foreground. */
	private Activity logIn(Class<? extends Activity> next) throws Exception {
		ActivityController<? extends Activity> loginScreen = this.app.last;
		Activity login = loginScreen.get();
		submitLogin(login.getWindow().getDecorView(), "880001", "123456");
		Intent statement = awaitStarted(login, RiskTipActivity.class);
		loginScreen.pause();
		Activity settle = this.app.start(statement);
		settle.findViewById(R.id.btnDialogOK).performClick();
		awaitDialogText("结算单已确认");
		awaitDialogText("确定").performClick();
		shadowOf(login).receiveResult(statement, shadowOf(settle).getResultCode(), null);
		loginScreen.resume();
		Activity opened = this.app.start(awaitStarted(login, next));
		foreground(opened);
		return opened;
	}

	@Test
	public void tradeButtonOfASymbolsDetailLogsInToTheTradeScreenOnThatSymbol() throws Exception {
		View root = tradeFromDetail(R.id.trade_id, TradeActivity.class).getWindow().getDecorView();
		tab(root, "委托");
		assertEquals("沪铜1705", ((TextView) root.findViewById(R.id.tv_order_name)).getText().toString());
		assertNotNull(order(root, "60000", "1", 0, true, "委托号为:"));
		tab(root, "持仓");
		ListView holdings = list(page(root, OrderHolderPage.class));
		assertTrue(rowText(holdings, awaitRow(holdings, "沪铜1705")).contains("买入"));
	}

	@Test
	public void quickBuyOfASymbolsDetailOpensTheFastTradeScreenAfterTheLogin() throws Exception {
		Activity fast = tradeFromDetail(R.id.buy_id, FastTrade.class);
		View root = fast.getWindow().getDecorView();
		assertEquals(fast.getString(R.string.trade_fast_buy), ((TextView) root.findViewById(R.id.trade_fast_title)).getText().toString());
		assertEquals("沪铜1705", ((TextView) root.findViewById(R.id.tv_order_name)).getText().toString());
		assertNotNull(order(root, "60000", "1", 0, true, "委托号为:"));
		// the login (through the statement) is kept: the detail's sell goes straight to fast trade
		paced(this.detail.findViewById(R.id.sell_id));
		assertEquals("fastSell", awaitStarted(this.detail, FastTrade.class).getStringExtra("title"));
	}

	@Test
	public void quickBuysLoginScreenTurnedKeepsItsOneDialogFormAndLogsIn() throws Exception {
		loginFromDetail(R.id.buy_id);
		// the screen turned: the system re-creates it with the fragment it held
		Activity login = this.app.last.recreate().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ViewGroup forms = (ViewGroup) login.findViewById(R.id.trade_container);
		assertEquals(1, forms.getChildCount());
		// the dialog style's form: a refusal shows in a dialog too
		submitLogin(forms, "880001", "654321");
		awaitDialogText("资金账号或密码错误");
		awaitDialogText("确定").performClick();
		Activity fast = logIn(FastTrade.class);
		assertEquals("沪铜1705", ((TextView) fast.findViewById(R.id.tv_order_name)).getText().toString());
	}

	private Activity detail;
}
