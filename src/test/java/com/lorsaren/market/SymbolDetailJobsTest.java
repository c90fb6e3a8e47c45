package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import app.crypto.ArrayUtil;
import app.data.news.ConfigManager;
import app.market.MarketCache;
import app.market.SelectionCache;
import app.market.TempMarketCache;
import app.prefs.KlineSettings;

import com.brivelio.render.AppSession;
import com.lorsaren.StandInApp;
import com.lorsaren.fragment.impl.KLineFragment;
import com.lorsaren.fragment.impl.NoneSelfFragment;
import com.lorsaren.market.warning.QuoteEarlyWarning;
import com.lorsaren.support.state.ActivityState;
import com.lorsaren.view.KlineView;
import com.lorsaren.view.TrendView;
import com.lorsaren.yonganqihuo.R;
import com.quarinex.data.ChartState;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.QuoteSettings;
import com.quarinex.data.TrendData;
import com.trading.TradeSettings;

import java.lang.reflect.Field;
import java.time.Duration;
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
 * A symbol's detail, search, the watchlist editor and price warnings against the stand-in auth
 * and quote servers (stubs/server): logged in through JMain's form, then each screen reached as a
 * user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class SymbolDetailJobsTest {
	private StandInApp app;

	@Before
	public void setUp() throws Exception {
		this.app = new StandInApp();
	}

	@After
	public void tearDown() throws Exception {
		SelectionCache.getInstance().clearAll();
		// the market lists go with the process, as a new start has none
		if (MarketCache.getPool() != null) {
			MarketCache.getPool().clear2();
		}
		KlineSettings.instance = null;
		this.app.close();
	}

	/**
	 * Polls until done, the looper's clock moving on with each poll so that the screens' delayed
	 * requests (warning lists, chart taps) run as on a device.
	 */
	private static void await(String what, Callable<Boolean> done) throws Exception {
		await(what, 300, done);
	}

	private static void await(String what, int polls, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < polls; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The search screen as the empty watchlist's page opens it, with the text typed in. */
	private Activity search(QuoteActivity quote, String text) throws Exception {
		Fragment none = quote.getSupportFragmentManager().findFragmentByTag(NoneSelfFragment.class.getSimpleName());
		none.getView().findViewById(R.id.add_self_id).performClick();
		Activity search = this.app.next(quote);
		((EditText) search.findViewById(R.id.etSearchText)).setText(text);
		return search;
	}

	/** The search's result list once it holds count rows. */
	private static ListView results(Activity search, final int count) throws Exception {
		final ListView results = (ListView) search.findViewById(R.id.lvSearchResult);
		await(count + " search results", new Callable<Boolean>() {
			public Boolean call() {
				return results.getAdapter() != null && results.getAdapter().getCount() == count;
			}
		});
		return results;
	}

	/** A code with one match opens its detail; the detail shows the trend of the day. */
	private SymbolDetailActivity openDetail() throws Exception {
		final Activity search = search(this.app.login(), "AUUSD");
		SymbolDetailActivity detail = (SymbolDetailActivity) this.app.awaitNext(search);
		final AppSession session = AppSession.getInstance();
		// a push can come before the trend reply: its point has no price
		await("trend", new Callable<Boolean>() {
			public Boolean call() {
				return session.stockData.getDataNum() > 0 && session.stockData.getTrendData().prices[0] > 0;
			}
		});
		return detail;
	}

	/** The title's "more" menu, and its row of that name. */
	private static void menu(SymbolDetailActivity detail, String item) {
		SymbolDetailTitleView title = (SymbolDetailTitleView) detail.findViewById(R.id.title_layout_id);
		title.findViewById(R.id.more_id).performClick();
		ListView list = (ListView) title.popupWindow.getContentView().findViewById(R.id.listview_id);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no menu row " + item);
	}

	/**
	 * F10 and warnings need an upgraded quote server (userInfo.balanceStatus): refused with the
	 * upgrade notice while it is 0; nothing in the app sets it, so the test marks the account's
	 * server upgraded.
	 */
	private static void upgraded(SymbolDetailActivity detail) {
		menu(detail, "F10");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertTrue(dialogText().contains("您的行情服务器还未升级"));
		ShadowDialog.getLatestDialog().dismiss();
		TradeSettings.getInstance().getSocketClient().userInfo.balanceStatus = 1;
	}

	/** The K-line page, as the trend chart's fling to the previous page opens it. */
	private static Fragment klinePage(SymbolDetailActivity detail) {
		detail.onPrevPage();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment kline = detail.getSupportFragmentManager().findFragmentByTag("kline");
		assertTrue(kline.isVisible());
		return kline;
	}

	/** The texts of the dialog shown last. */
	private static String dialogText() {
		StringBuilder out = new StringBuilder();
		texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
		return out.toString();
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A chart laid out at a phone's size when the looper gave it none. */
	private static void sized(View chart) {
		if (chart.getWidth() == 0) {
			chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
			chart.layout(0, 0, 480, 600);
		}
	}

	/** The texts a chart draws, in order. */
	private static String drawn(View chart) {
		final StringBuilder out = new StringBuilder();
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				out.append(text).append(' ');
			}
		});
		return out.toString();
	}

	/** The quote head over a chart page: its last price. */
	private static TextView headPrice(Fragment page) {
		return (TextView) page.getView().findViewById(R.id.head_taxis_container).findViewById(R.id.trend_kline_newest_price);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void doubleTap(View view) {
		for (int i = 0; i < 2; i++) {
			touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 3f);
			touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 3f);
		}
	}

	/** The texts of an adapter's row, joined. */
	private static String row(Adapter adapter, int position, ViewGroup parent) {
		StringBuilder out = new StringBuilder();
		texts(adapter.getView(position, null, parent), out);
		return out.toString();
	}

	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append(' ');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void detailShowsTheTrendOfTheDayWithItsCrosshair() throws Exception {
		SymbolDetailActivity detail = openDetail();
		assertEquals("AUUSD", ArrayUtil.toCode(TempMarketCache.getInstance().getCurrent().getDetail().commodity.code));
		assertEquals("现货黄金", ((TextView) detail.findViewById(R.id.title_id)).getText().toString());
		assertTrue(AppSession.getInstance().stockData.getTrendData().prices[0] > 1000);
		// the quote head over the trend, filled again by the next push
		final TextView head = headPrice(detail.getSupportFragmentManager().findFragmentByTag("trend"));
		head.setText("");
		await("the head's price", () -> head.getText().length() > 0);
		assertEquals(TempMarketCache.getInstance().getCurrent().getLastPrice(), Float.parseFloat(head.getText().toString()), 0.001);
		TrendView trend = (TrendView) detail.getSupportFragmentManager().findFragmentByTag("trend").getView()
				.findViewById(R.id.trend_test_id);
		sized(trend);
		// a long press shows the crosshair where the finger went down, on a minute of the day's data
		AppSession session = AppSession.getInstance();
		float x = 8.5f + (trend.getWidth() - 8) * session.stockData.getDataNum() / (2f * session.stockData.getMaxPoints());
		float y = trend.getHeight() / 4f;
		touch(trend, MotionEvent.ACTION_DOWN, x, y);
		assertTrue(trend.performLongClick());
		assertTrue(trend.isDragging());
		touch(trend, MotionEvent.ACTION_UP, x, y);
		// drawn with its info panel; a tap takes it away
		trend.draw(new Canvas(Bitmap.createBitmap(trend.getWidth(), trend.getHeight(), Bitmap.Config.ARGB_8888)));
		touch(trend, MotionEvent.ACTION_DOWN, x, y);
		touch(trend, MotionEvent.ACTION_UP, x, y);
		assertFalse(trend.isDragging());
	}

	@Test
	public void eachWatchlistRowShowsItsOwnTrendAtOnce() throws Exception {
		QuoteActivity quote = this.app.login();
		ActivityController<? extends Activity> quoteScreen = this.app.last;
		Activity search = search(quote, "xh");
		ListView results = results(search, 3);
		results.getAdapter().getView(0, null, results).findViewById(R.id.ivAddSelf).performClick();
		results.getAdapter().getView(1, null, results).findViewById(R.id.ivAddSelf).performClick();
		search.findViewById(R.id.tvSearchBack).performClick();
		quoteScreen.newIntent(shadowOf(search).getNextStartedActivity());
		await("the watchlist's rows", () -> quote.getSupportFragmentManager().findFragmentByTag("SelfListFragment") != null);
		ListView rows = (ListView) quote.getSupportFragmentManager().findFragmentByTag("SelfListFragment").getView()
				.findViewById(R.id.listview_id);
		final AppSession session = AppSession.getInstance();
		// 现货白银's row, then back and 现货黄金's row: each detail's trend is its own symbol's, the first
		// asked on open, well before the session's 10-second poll
		for (final int row : new int[] { 1, 0 }) {
			rows.performItemClick(null, row, row);
			Activity detail = this.app.next(quote);
			assertTrue(detail instanceof SymbolDetailActivity);
			final String code = row == 1 ? "AGUSD" : "AUUSD";
			await(code + "'s trend", 40, () -> session.stockData.getDataNum() > 0 && session.stockData.getTrendData().prices[0] > 0
					&& code.equals(ArrayUtil.toCode(session.stockData.getTrendData().commodity.code)));
			detail.finish();
			quoteScreen.pause().resume();
		}
	}

	@Test
	public void aFallingSymbolsHeadShowsItsMinus() throws Exception {
		QuoteActivity quote = this.app.login();
		ListView list = QuoteScreenJobsTest.marketPage(quote);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		SymbolDetailActivity detail = (SymbolDetailActivity) this.app.next(quote);
		KLineFragment kline = (KLineFragment) klinePage(detail);
		final TextView price = headPrice(kline);
		await("the head's price", () -> price.getText().toString().matches("[\\d.]+"));
		// the shown quote falls below its previous close and settlement, and the page shows its head again
		FuturesQuote shown = TempMarketCache.getInstance().getCurrent();
		shown.setLastPrice(0.99f * (shown.getPrevSettle() > 0 ? Math.min(shown.getPrevClose(), shown.getPrevSettle()) : shown.getPrevClose()));
		// with three times as many lots asked as bid on each level of its book
		for (int i = 0; i < shown.getBidStructCount(); i++) {
			shown.getBidDepth()[i].volume = 10;
		}
		for (int i = 0; i < shown.getAskStructCount(); i++) {
			shown.getAskDepth()[i].volume = 30;
		}
		ActivityState.latestQuote = null;
		kline.onShow();
		// its change and change % with their own minus
		TextView change = (TextView) ((View) price.getParent()).findViewById(R.id.trend_kline_change_amount);
		assertTrue(change.getText().toString(), change.getText().toString().matches("-[\\d.]+\\[-[\\d.]+%\\]"));
		// the futures market's head (mode 0): 委比 and 委差 with their minus, once each
		View head = kline.getView().findViewById(R.id.head_taxis_container);
		assertEquals("委比", ((TextView) head.findViewById(R.id.trend_kline_head_title1)).getText().toString());
		assertEquals("-50.00%", ((TextView) head.findViewById(R.id.trend_kline_sell_amount)).getText().toString());
		String diff = ((TextView) head.findViewById(R.id.trend_kline_buy_amount)).getText().toString();
		assertTrue(diff, diff.matches("-[1-9]\\d*"));
	}

	@Test
	public void anOptionsQuoteTableShowsItsLotsAndItsImbalanceWithItsMinus() throws Exception {
		// the put's code, its one match: its detail
		SymbolDetailActivity detail = (SymbolDetailActivity) this.app.awaitNext(search(this.app.login(), "cu1706P"));
		Fragment kline = klinePage(detail);
		// the put's quote with three times as many lots asked as bid on each level, and a tap on the K-line
		// head (the quote held here until its table has shown it: no push in between)
		Activity table;
		long total, now;
		int unit;
		synchronized (TempMarketCache.getInstance()) {
			FuturesQuote shown = TempMarketCache.getInstance().getCurrent();
			for (int i = 0; i < shown.getBidStructCount(); i++) {
				shown.getBidDepth()[i].volume = 10;
			}
			for (int i = 0; i < shown.getAskStructCount(); i++) {
				shown.getAskDepth()[i].volume = 30;
			}
			total = shown.getTotalVolume();
			now = shown.getVolumeNow();
			MarketInfo market = DataCache.getInstance().getEntry(shown.getDetail().commodity.market);
			unit = market.volumeUnit > 0 ? market.volumeUnit : 1;
			kline.getView().findViewById(R.id.head_taxis_container).performClick();
			table = this.app.next(detail);
		}
		// 总手 the lots traded today, 现手 the last trade's (in the market's volume unit)
		assertTrue(total > now && now > 0);
		assertEquals(String.valueOf(total), ((TextView) table.findViewById(R.id.tvfutureTotalHand)).getText().toString());
		String lots = ArrayUtil.formatVolume(now, 0, true, unit);
		assertEquals("0".equals(lots) ? " -" : lots, ((TextView) table.findViewById(R.id.tvfutureNowHand)).getText().toString());
		// the option table's futures rows: 委比 and 委差 with their minus, once each
		assertEquals("-50.00%", ((TextView) table.findViewById(R.id.tvfutureAppoint)).getText().toString());
		String diff = ((TextView) table.findViewById(R.id.tvfuturePoorCom)).getText().toString();
		assertTrue(diff, diff.matches("-[1-9]\\d*"));
	}

	@Test
	public void titleArrowsMoveTheKlineHeadWithTheSymbol() throws Exception {
		Activity search = search(this.app.login(), "xh");
		results(search, 3).performItemClick(null, 0, 0);
		SymbolDetailActivity detail = (SymbolDetailActivity) this.app.next(search);
		final TextView head = headPrice(klinePage(detail));
		await("gold's price on the K-line head", () -> head.getText().length() > 0 && Float.parseFloat(head.getText().toString()) > 1000);
		// the title's right arrow: 现货白银 and its price
		detail.findViewById(R.id.right_id).performClick();
		await("silver's price on the K-line head", () -> Float.parseFloat(head.getText().toString()) < 100);
		// back to 现货黄金 (its K-lines kept, a tap per 200 ms; tapped just after a push, so that none
		// lands before the K-lines take the symbol): the head's next quote is gold's, not silver's last push
		Thread.sleep(250);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 2000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(1);
		}
		detail.findViewById(R.id.left_id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		head.setText("");
		await("the K-line head's next quote", () -> head.getText().length() > 0);
		assertEquals("现货黄金", ((TextView) detail.findViewById(R.id.title_id)).getText().toString());
		assertTrue(head.getText().toString(), Float.parseFloat(head.getText().toString()) > 1000);
	}

	@Test
	public void titleArrowsMoveTheTrendAndItsHeadWithTheSymbol() throws Exception {
		Activity search = search(this.app.login(), "xh");
		results(search, 3).performItemClick(null, 0, 0);
		SymbolDetailActivity detail = (SymbolDetailActivity) this.app.next(search);
		final AppSession session = AppSession.getInstance();
		final TextView head = headPrice(detail.getSupportFragmentManager().findFragmentByTag("trend"));
		await("gold's trend", () -> session.stockData.getDataNum() > 0 && trendPrice(session, "AUUSD") > 1000);
		// the title's left arrow twice on the trend page: 现货铂金 once the session's 3-s poll has sent
		// what the open left pending, then 现货白银 about 1 s later (a tap per 200 ms is taken)
		for (final String code : new String[] { "PTUSD", "AGUSD" }) {
			final float below = code.equals("PTUSD") ? 1100 : 100;
			Thread.sleep(code.equals("PTUSD") ? 3500 : 1000);
			shadowOf(Looper.getMainLooper()).idle();
			detail.findViewById(R.id.left_id).performClick();
			head.setText("");
			// the looper held: gold's pushes (each 5 s) before the page asks platinum's trend leave the head platinum's
			for (int i = 0; code.equals("PTUSD") && i < 5500 && trendPrice(session, code) < 0; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				assertTrue(head.getText().toString(), head.getText().length() == 0 || Float.parseFloat(head.getText().toString()) < below);
				Thread.sleep(1);
			}
			// within a second its own trend and head
			await(code + "'s trend and head", 20, () -> trendPrice(session, code) > 0 && head.getText().length() > 0
					&& Float.parseFloat(head.getText().toString()) < below);
		}
		assertEquals("现货白银", ((TextView) detail.findViewById(R.id.title_id)).getText().toString());
	}

	/** The first price of the trend if it is the symbol's, else -1 (the receiving thread replaces the trend, null for a moment). */
	private static float trendPrice(AppSession session, String code) {
		TrendData trend = session.stockData.getTrendData();
		return trend != null && code.equals(ArrayUtil.toCode(trend.commodity.code)) ? trend.prices[0] : -1;
	}

	@Test
	public void klineCyclesAndIndicators() throws Exception {
		SymbolDetailActivity detail = openDetail();
		ActivityController<? extends Activity> screen = this.app.last;
		Fragment kline = klinePage(detail);
		final AppSession session = AppSession.getInstance();
		final TextView head = headPrice(kline);
		await("the K-line page's head", () -> head.getText().length() > 0);
		// the screen paused and shown again without a stop: the session's polls go on
		screen.pause().resume();
		Field stopped = AppSession.class.getDeclaredField("requestsStopped");
		stopped.setAccessible(true);
		assertFalse(stopped.getBoolean(session));
		((RadioButton) kline.getView().findViewById(R.id.weekKline)).performClick();
		await("week K-lines", new Callable<Boolean>() {
			public Boolean call() {
				return session.klineData.getKlineCount() > 0 && session.klineData.getChartData().period == 0x8900 + 11;
			}
		});
		assertEquals(11, QuoteSettings.interval);
		// the minute chooser: 15 minutes (cycle code 5)
		kline.getView().findViewById(R.id.multiKline).performClick();
		ListView minutes = (ListView) latestPopup().getContentView().findViewById(R.id.expandList);
		assertEquals("15分钟", minutes.getAdapter().getItem(2));
		minutes.performItemClick(null, 2, 2);
		await("15-minute K-lines", new Callable<Boolean>() {
			public Boolean call() {
				return session.klineData.getKlineCount() > 0 && session.klineData.getChartData().period == 0x8900 + 5;
			}
		});
		assertEquals(5, QuoteSettings.interval);
		// the indicator popup: the row of MACD, picked for the lower chart and kept
		kline.getView().findViewById(R.id.multiIndex).performClick();
		ListView indexes = (ListView) latestPopup().getContentView().findViewById(R.id.expandList);
		int macd = java.util.Arrays.asList(detail.getResources().getStringArray(R.array.Norm)).indexOf("MACD");
		assertTrue(row(indexes.getAdapter(), macd, indexes).contains("MACD"));
		indexes.performItemClick(null, macd, macd);
		int id = KlineView.indexIds[macd];
		assertEquals(id, QuoteSettings.size);
		assertEquals(id, detail.getSharedPreferences("QuotePrefs129", Context.MODE_PRIVATE).getInt("size", 0));
	}

	@Test
	public void averageLineSettingsAreSavedAndDrawn() throws Exception {
		SymbolDetailActivity detail = openDetail();
		Fragment kline = klinePage(detail);
		final AppSession session = AppSession.getInstance();
		final KlineView chart = (KlineView) kline.getView().findViewById(R.id.kline_test_id);
		sized(chart);
		final String[] drawn = {""};
		await("K-lines", () -> session.klineData.getKlineCount() > 0 && (drawn[0] = drawn(chart)).contains("MA"));
		// the ticked lines only, in the market's two price digits
		String titles = drawn[0];
		assertTrue(titles, titles.matches("(?s).*MA5:\\d+\\.\\d\\d .*MA10:.*MA20:.*") && !titles.contains("MA40"));
		menu(detail, "均线");
		Intent started = shadowOf(detail).peekNextStartedActivityForResult().intent;
		Activity settings = this.app.next(detail);
		int before = KlineSettings.getInstance(detail).kline1;
		settings.findViewById(R.id.cell_layout_id_1).findViewById(R.id.right_id).performClick();
		assertEquals(before + 1, KlineSettings.maPeriods[0]);
		assertEquals(before + 1, detail.getSharedPreferences("KLINE129", Context.MODE_PRIVATE).getInt("rmsKline1", 0));
		settings.findViewById(R.id.cell_layout_id_3).findViewById(R.id.checkbox_id).performClick();
		settings.findViewById(R.id.back_id).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		shadowOf(detail).receiveResult(started, Activity.RESULT_OK, null);
		assertTrue(settings.isFinishing());
		// back on the chart (its bars asked again if the poll came meanwhile): the first line
		// averages the new period's closes, the third is gone
		await("K-lines", () -> session.klineData.getChartData().bars != null && session.klineData.getKlineCount() > 0
				&& (drawn[0] = drawn(chart)).contains("MA"));
		titles = drawn[0];
		ChartState state = session.klineData.getChartData();
		int last = Math.min(session.klineData.lastIndex + 1, Math.min(state.dataCount,
				Math.max(0, session.klineData.firstIndex) + session.klineData.getScreenSize())) - 1;
		double sum = 0;
		for (int i = 0; i <= before; i++) {
			sum += state.bars[last - i].close;
		}
		java.util.regex.Matcher ma = java.util.regex.Pattern.compile("MA" + (before + 1) + ":(\\S+)").matcher(titles);
		assertTrue(titles, ma.find() && !titles.contains("MA" + KlineSettings.maPeriods[2] + ":"));
		assertEquals(sum / (before + 1), Double.parseDouble(ma.group(1)), 0.006);
	}

	@Test
	public void landscapeChartsOpenOnADoubleTap() throws Exception {
		SymbolDetailActivity detail = openDetail();
		TrendView trend = (TrendView) detail.getSupportFragmentManager().findFragmentByTag("trend").getView()
				.findViewById(R.id.trend_test_id);
		sized(trend);
		doubleTap(trend);
		Intent trendLand = shadowOf(detail).getNextStartedActivity();
		assertEquals(TrendLandscapeActivity.class.getName(), trendLand.getComponent().getClassName());
		Fragment kline = klinePage(detail);
		final AppSession session = AppSession.getInstance();
		await("K-lines", new Callable<Boolean>() {
			public Boolean call() {
				return session.klineData.getKlineCount() > 0;
			}
		});
		KlineView chart = (KlineView) kline.getView().findViewById(R.id.kline_test_id);
		sized(chart);
		doubleTap(chart);
		final Activity klineLand = this.app.next(detail);
		assertTrue(klineLand instanceof KlineLandscapeActivity);
		final TextView klineTitle = (TextView) klineLand.findViewById(R.id.kline_land_title_id);
		await("the landscape K-line's title", new Callable<Boolean>() {
			public Boolean call() {
				return klineTitle.getText().toString().equals("现货黄金");
			}
		});
		// the exit button closes it once its timer has armed the finish
		await("the K-line screen's finish armed", () -> ((LandscapeActivity) klineLand).finishPending);
		klineLand.findViewById(R.id.kline_land_exit_id).performClick();
		assertTrue(klineLand.isFinishing());
		final Activity land = this.app.start(trendLand);
		assertEquals("现货黄金", ((TextView) land.findViewById(R.id.title_id)).getText().toString());
		await("the trend screen's finish armed", () -> ((LandscapeActivity) land).finishPending);
		land.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(land.isFinishing());
	}

	@Test
	public void tickDetailsListTheStandInTicks() throws Exception {
		SymbolDetailActivity detail = openDetail();
		menu(detail, "成交明细");
		Activity ticks = this.app.next(detail);
		final ListView list = (ListView) ticks.findViewById(R.id.listview_id);
		await("ticks", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		assertEquals("现货黄金", ((TextView) ticks.findViewById(R.id.title_id)).getText().toString());
		String first = row(list.getAdapter(), 0, list);
		assertTrue(first, first.matches("\\d\\d:\\d\\d.* 1\\d\\d\\d\\.\\d\\d .*"));
	}

	@Test
	public void infoPageAndF10() throws Exception {
		SymbolDetailActivity detail = openDetail();
		// the trend chart's fling to the next page: the symbol's related news
		detail.onNextPage();
		shadowOf(Looper.getMainLooper()).idle();
		final Fragment info = detail.getSupportFragmentManager().findFragmentByTag("news");
		assertTrue(info.isVisible());
		// the pager in place of the loading ring, with the headlines of the symbol's news index
		final View pager = ((ViewGroup) ((ViewGroup) info.getView()).getChildAt(0)).getChildAt(1);
		await("the symbol's news", new Callable<Boolean>() {
			public Boolean call() {
				return pager.getVisibility() == View.VISIBLE;
			}
		});
		ListView headlines = listIn(pager);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < headlines.getAdapter().getCount(); i++) {
			shown.append(row(headlines.getAdapter(), i, headlines));
		}
		assertTrue(shown.toString(), shown.toString().contains("黄金避险需求回升") && !shown.toString().contains("铜价"));
		upgraded(detail);
		menu(detail, "F10");
		Activity f10 = this.app.next(detail);
		final TextView content = (TextView) f10.findViewById(R.id.tvf10content);
		await("F10 text", new Callable<Boolean>() {
			public Boolean call() {
				return content.getText().length() > 0;
			}
		});
		assertTrue(content.getText().toString(), content.getText().toString().startsWith("现货黄金(AUUSD)"));
		assertEquals("F10 - 现货黄金", ((TextView) f10.findViewById(R.id.title_id)).getText().toString());
	}

	@Test
	public void f10LeftBeforeItsReplyCameHoldsBackNoLaterScreen() throws Exception {
		QuoteActivity quote = this.app.login();
		ActivityController<? extends Activity> quoteScreen = this.app.last;
		ListView list = QuoteScreenJobsTest.marketPage(quote);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		SymbolDetailActivity detail = (SymbolDetailActivity) this.app.next(quote);
		ActivityController<? extends Activity> detailScreen = this.app.last;
		upgraded(detail);
		// F10 left with back before its reply came (held here: the reader stores the text in ConfigManager
		// first), so the reply reaches the detail, not the closed page
		synchronized (ConfigManager.class) {
			menu(detail, "F10");
			this.app.next(detail).findViewById(R.id.back_id).performClick();
			detailScreen.pause().resume();
		}
		// the detail left too: the market's whole table, its columns loaded in the background
		detail.finish();
		quoteScreen.pause().resume();
		list = QuoteScreenJobsTest.marketPage(quote);
		list.getAdapter().getView(1, null, list).findViewById(R.id.tvItemRight).performClick();
		final ListView rows = (ListView) this.app.next(quote).findViewById(R.id.market_listview_id);
		await("the whole table's rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 8);
	}

	@Test
	public void searchByPinyinInitialsAndAddToTheWatchlist() throws Exception {
		Activity search = search(this.app.login(), "ht");
		ListView results = results(search, 2);
		// 沪铜 (hu tong): both copper months, in the data file's order, under their names
		assertEquals("沪铜1705", ((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.tvResultName)).getText().toString());
		assertEquals("沪铜1706", ((TextView) results.getAdapter().getView(1, null, results).findViewById(R.id.tvResultName)).getText().toString());
		View row = results.getAdapter().getView(0, null, results);
		row.findViewById(R.id.ivAddSelf).performClick();
		SelectionCache watchlist = SelectionCache.getInstance();
		assertEquals(1, watchlist.size());
		assertEquals("cu1705", ArrayUtil.toCode(watchlist.getCopyAt(0).getDetail().commodity.code));
		assertEquals(View.VISIBLE, results.getAdapter().getView(0, null, results).findViewById(R.id.tvAlreadyAdd).getVisibility());
	}

	@Test
	public void watchlistEditorMovesToTopDeletesAndSaves() throws Exception {
		QuoteActivity quote = this.app.login();
		Activity search = search(quote, "xh");
		ListView results = results(search, 3);
		for (int i = 0; i < 3; i++) {
			results.getAdapter().getView(i, null, results).findViewById(R.id.ivAddSelf).performClick();
		}
		search.finish();
		quote.findViewById(R.id.edit_id).performClick();
		Intent started = shadowOf(quote).peekNextStartedActivityForResult().intent;
		SelfEditorActivity editor = (SelfEditorActivity) this.app.next(quote);
		ListView list = (ListView) editor.findViewById(R.id.listview);
		// 现货铂金 to the top, then 现货白银 ticked and deleted
		list.getAdapter().getView(2, null, list).findViewById(R.id.top_id).performClick();
		assertEquals("现货铂金", list.getAdapter().getItem(0));
		CheckBox silver = (CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.checkbox);
		assertEquals("现货白银", silver.getText().toString());
		silver.performClick();
		editor.findViewById(R.id.delete_id).performClick();
		assertEquals(2, list.getAdapter().getCount());
		editor.findViewById(R.id.finish_id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("自选编辑成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(java.util.Arrays.asList("现货铂金", "现货黄金"), SelectionCache.getInstance().getNameList());
		Intent result = shadowOf(editor).getResultIntent();
		assertTrue(result.getBooleanExtra("hasSelf", false));
		// back on the quote screen: the watchlist page, in the saved order
		shadowOf(quote).receiveResult(started, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(quote.getSupportFragmentManager().findFragmentByTag("SelfListFragment").isVisible());
	}

	@Test
	public void priceWarningsSetListedAndTriggered() throws Exception {
		SymbolDetailActivity detail = openDetail();
		upgraded(detail);
		menu(detail, "预警");
		final QuoteEarlyWarning warning = (QuoteEarlyWarning) this.app.next(detail);
		final TextView name = (TextView) warning.findViewById(R.id.warnSetupTitle);
		await("the symbol's quote", new Callable<Boolean>() {
			public Boolean call() {
				return name.getText().toString().equals("现货黄金");
			}
		});
		EditText upper = (EditText) warning.findViewById(R.id.etPriceUpper);
		EditText lower = (EditText) warning.findViewById(R.id.etPriceLower);
		float price = Float.parseFloat(upper.getText().toString());
		// upper and lower both at the last price: the form's own check refuses it
		warning.findViewById(R.id.btnSubmit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("价格上限必须大于价格下限！", ShadowToast.getTextOfLatestToast());
		final AppSession session = AppSession.getInstance();
		assertNull(session.unfiredWarnings);
		// an upper limit far above the price: set, not fired
		((CheckBox) warning.findViewById(R.id.cbPriceLower)).setChecked(false);
		upper.setText(String.valueOf((int) price * 2));
		warning.findViewById(R.id.btnSubmit).performClick();
		await("the set warning", new Callable<Boolean>() {
			public Boolean call() {
				return session.unfiredWarnings != null && session.unfiredWarnings.length == 1;
			}
		});
		assertEquals("未触发", session.unfiredWarnings[0][2]);
		// a lower limit above the price: the stand-in's next price fires it
		((CheckBox) warning.findViewById(R.id.cbPriceUpper)).setChecked(false);
		((CheckBox) warning.findViewById(R.id.cbPriceLower)).setChecked(true);
		lower.setText(String.valueOf((int) price * 2));
		warning.findViewById(R.id.btnSubmit).performClick();
		// my warnings: the one set and the one fired
		warning.findViewById(R.id.rbMylist).performClick();
		await("the fired warning", new Callable<Boolean>() {
			public Boolean call() {
				return session.historyWarnings != null && session.historyWarnings.length == 1;
			}
		});
		assertEquals("已触发", session.historyWarnings[0][2]);
		assertTrue(session.historyWarnings[0][7].startsWith("最新价"));
		// the fired warning's panel over the screen
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(dialogText(), dialogText().contains("现货黄金(AUUSD) " + session.historyWarnings[0][7]));
		final ListView list = (ListView) warning.findViewById(R.id.warning_listview_id);
		await("both warnings listed", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		assertTrue(row(list.getAdapter(), 0, list).contains("未触发"));
		assertTrue(row(list.getAdapter(), 1, list).contains("已触发"));
	}
}
