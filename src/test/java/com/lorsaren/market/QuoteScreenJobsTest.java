package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.crypto.ArrayUtil;
import app.market.MarketCache;
import app.market.SelectionCache;
import app.market.TempMarketCache;
import app.prefs.QuickMarketSettings;
import app.prefs.SettingStore;
import app.prefs.SettingType;

import com.brivelio.render.FieldTables;
import com.lorsaren.GuideHelperActivity;
import com.lorsaren.StandInApp;
import com.lorsaren.fragment.impl.HeaderSettingView;
import com.lorsaren.fragment.impl.InformationFragment;
import com.lorsaren.fragment.impl.MoreSettingFragment;
import com.lorsaren.fragment.impl.NewTaxisFragment;
import com.lorsaren.fragment.impl.NoneSelfFragment;
import com.lorsaren.fragment.impl.SelfListFragment;
import com.lorsaren.market.pr.RefreshableView2;
import com.lorsaren.market.update.TaxisTableActivity;
import com.lorsaren.system.AboutMeActivity;
import com.lorsaren.system.JQuoteSendMessage;
import com.lorsaren.system.ModifyQuotePasswordActivity;
import com.lorsaren.system.NetworkAddressActivity;
import com.lorsaren.system.SystemSettingActivity;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.SortableTextView;
import com.lorsaren.widget.RTPullListView;
import com.lorsaren.yonganqihuo.R;
import com.quarinex.data.SubMarket;
import com.trading.StockListManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The quote screen's jobs against the stand-in servers (stubs/server), logged in through JMain's
 * form, then each job reached from QuoteActivity as a user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteScreenJobsTest {
	private StandInApp app;

	@Before
	public void setUp() throws Exception {
		this.app = new StandInApp();
	}

	@After
	public void tearDown() throws Exception {
		this.app.close();
		// the process-wide watchlist and market lists go with the process, as a new start has none
		SelectionCache.getInstance().clearAll();
		if (MarketCache.getPool() != null) {
			MarketCache.getPool().clear2();
		}
	}

	static Fragment fragment(QuoteActivity quote, String tag) {
		return quote.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The text of a list row's view, as the list's adapter draws it. */
	private static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * The empty watchlist's page opens the search, where the given rows of the result for "现货"
	 * (in the data file's order: gold, silver, platinum) are added: the watchlist's list, once
	 * every row shows a price.
	 */
	private ListView watchlist(final QuoteActivity quote, int... rows) throws Exception {
		ActivityController<? extends Activity> controller = this.app.last;
		fragment(quote, NoneSelfFragment.class.getSimpleName()).getView().findViewById(R.id.add_self_id).performClick();
		final Activity search = this.app.next(quote);
		((EditText) search.findViewById(R.id.etSearchText)).setText("现货");
		final ListView results = (ListView) search.findViewById(R.id.lvSearchResult);
		StandInApp.await("search result", new Callable<Boolean>() {
			public Boolean call() {
				return results.getAdapter() != null && results.getAdapter().getCount() > 0;
			}
		});
		for (int row : rows) {
			results.getAdapter().getView(row, null, results).findViewById(R.id.ivAddSelf).performClick();
		}
		search.findViewById(R.id.tvSearchBack).performClick();
		controller.newIntent(shadowOf(search).getNextStartedActivity());
		StandInApp.await("watchlist page", new Callable<Boolean>() {
			public Boolean call() {
				return fragment(quote, SelfListFragment.class.getSimpleName()) != null;
			}
		});
		final ListView list = (ListView) fragment(quote, SelfListFragment.class.getSimpleName()).getView().findViewById(R.id.listview_id);
		final int count = rows.length;
		StandInApp.await("quote rows", new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < count; i++) {
					if (list.getAdapter().getCount() != count || "-".equals(rowText(list, i, R.id.newest_price_id))) {
						return false;
					}
				}
				return true;
			}
		});
		return list;
	}

	@Test
	public void watchlistShowsQuotesAndAPushRefreshesOne() throws Exception {
		final QuoteActivity quote = this.app.login();
		final ListView list = watchlist(quote, 0);
		assertEquals("AUUSD", rowText(list, 0, R.id.name_id));
		// the change column's header over the absolute change
		assertEquals("涨跌", ((TextView) fragment(quote, SelfListFragment.class.getSimpleName()).getView().findViewById(R.id.rise_fall_id)).getText().toString());
		// the market's price digits (2), no direction mark
		String first = rowText(list, 0, R.id.newest_price_id);
		assertTrue(first, first.matches("\\d{4}\\.\\d\\d"));
		// the server's next tick is pushed: the held quote moves and the shown row is built again from it
		final float before = SelectionCache.getInstance().getCopyAt(0).getLastPrice();
		final Object row = list.getAdapter().getItem(0);
		StandInApp.await("pushed price", new Callable<Boolean>() {
			public Boolean call() {
				return SelectionCache.getInstance().getCopyAt(0).getLastPrice() != before && list.getAdapter().getItem(0) != row;
			}
		});
		float now = SelectionCache.getInstance().getCopyAt(0).getLastPrice();
		assertEquals(now, Double.parseDouble(rowText(list, 0, R.id.newest_price_id)), 0.01);
	}

	@Test
	public void watchlistSortsByPricePullsToRefreshAndLongClickRemoves() throws Exception {
		final QuoteActivity quote = this.app.login();
		final ListView list = watchlist(quote, 0, 1);
		SelfListFragment self = (SelfListFragment) fragment(quote, SelfListFragment.class.getSimpleName());
		assertEquals("AUUSD", rowText(list, 0, R.id.name_id));
		// the price header: descending (gold first), then ascending (silver first)
		self.getView().findViewById(R.id.new_price_layout_id).performClick();
		assertEquals("AUUSD", rowText(list, 0, R.id.name_id));
		self.getView().findViewById(R.id.new_price_layout_id).performClick();
		assertEquals("AGUSD", rowText(list, 0, R.id.name_id));
		assertEquals("AUUSD", rowText(list, 1, R.id.name_id));
		self.getView().findViewById(R.id.new_price_layout_id).performClick();
		// a pull down past the header's height refreshes from the server, and the pull closes
		final RefreshableView2 pull = (RefreshableView2) self.getView().findViewById(R.id.top_refresh);
		final Object row = list.getAdapter().getItem(0);
		long t = System.currentTimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 40, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 600, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 600, 0));
		assertTrue(pull.isRefreshing());
		StandInApp.await("refreshed rows", new Callable<Boolean>() {
			public Boolean call() {
				return !pull.isRefreshing() && list.getAdapter().getItem(0) != row;
			}
		});
		// a long click's menu takes the symbol off the watchlist
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.fBtnAddDelSel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(quote.getString(R.string.delete_self_success), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("现货黄金"), SelectionCache.getInstance().getNameList());
	}

	/** As StandInApp.await, with the main looper's clock going on as on a device (delayed tasks run). */
	static void ticking(String what, final Callable<Boolean> done) throws Exception {
		StandInApp.await(what, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return done.call();
			}
		});
	}

	/** The views under root whose class is type, in drawing order. */
	static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views(((ViewGroup) root).getChildAt(i), type, found);
			}
		}
		return found;
	}

	/** A row of a whole-market table: its name and its cells' texts, as the adapter draws them (views 1000, 1002...). */
	static String[] tableRow(ListView table, int row) {
		View view = table.getAdapter().getView(row, null, table);
		int cells = ((ViewGroup) ((ViewGroup) view).getChildAt(1)).getChildCount();
		String[] texts = new String[cells + 1];
		texts[0] = ((TextView) view.findViewById(1000)).getText().toString();
		for (int i = 0; i < cells; i++) {
			texts[i + 1] = ((TextView) view.findViewById(1002 + i)).getText().toString();
		}
		return texts;
	}

	/**
	 * The quotes tab, on the built-in main-contract market: its list once every symbol of the data
	 * file is in it (a header row and 8 symbols).
	 */
	static ListView marketPage(final QuoteActivity quote) throws Exception {
		((RadioButton) quote.findViewById(R.id.quote_id)).setChecked(true);
		final ListView[] page = new ListView[1];
		StandInApp.await("market page", new Callable<Boolean>() {
			public Boolean call() {
				Fragment f = fragment(quote, NewTaxisFragment.class.getSimpleName());
				// the tabs' pages each have a list (lvTaxis): the one of this market
				for (ListView list : f == null || f.getView() == null ? new ArrayList<ListView>() : views(f.getView(), ListView.class, new ArrayList<ListView>())) {
					if (list.getId() == R.id.lvTaxis && list.getAdapter() != null && list.getAdapter().getCount() == 9) {
						page[0] = list;
					}
				}
				return page[0] != null;
			}
		});
		return page[0];
	}

	/** The names of a whole-market table's rows from up to end, one space between. */
	static String codes(ListView table, int from, int end) {
		StringBuilder codes = new StringBuilder();
		for (int i = from; i < end && i < table.getAdapter().getCount(); i++) {
			codes.append(i > from ? " " : "").append(tableRow(table, i)[0]);
		}
		return codes.toString();
	}

	/**
	 * The whole table's rows (columns 最新 涨幅% 涨跌 ... 买量 卖量 涨停 跌停): a price below the
	 * previous one (green) has a falling change and percentage, shown with their minus sign; a
	 * futures row has its limit prices around its price; bid and ask volumes differ somewhere.
	 */
	static void signsAndLimits(ListView rows, List<SortableTextView> heads) {
		assertEquals("涨跌 买量 卖量 涨停 跌停", heads.get(3).getLabel() + " " + heads.get(10).getLabel() + " " + heads.get(11).getLabel() + " " + heads.get(12).getLabel() + " " + heads.get(13).getLabel());
		boolean volumesDiffer = false;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			String[] cells = tableRow(rows, i);
			boolean falling = ((TextView) row.findViewById(1002)).getCurrentTextColor() == -16732087;
			assertEquals(cells[0] + " " + cells[2] + " " + cells[3], falling, cells[2].startsWith("-") && cells[3].startsWith("-"));
			volumesDiffer |= !cells[10].equals(cells[11]);
			if (cells[0].matches("[a-z]+\\d+")) {
				double last = Double.parseDouble(cells[1]);
				assertTrue(cells[0] + " " + cells[12] + " " + cells[13], Double.parseDouble(cells[12]) > last && last > Double.parseDouble(cells[13]));
			}
		}
		assertTrue(volumesDiffer);
	}

	@Test
	public void marketListOpensItsWholeTableSortedByAColumn() throws Exception {
		final QuoteActivity quote = this.app.login();
		ListView list = marketPage(quote);
		assertEquals("cu1705", rowText(list, 1, R.id.name_id));
		assertEquals("PTUSD", rowText(list, 8, R.id.name_id));
		// a long press on the list's header row opens no symbol's menu
		PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(shown, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// the first row's arrow opens the market's whole table
		list.getAdapter().getView(1, null, list).findViewById(R.id.tvItemRight).performClick();
		Activity table = this.app.next(quote);
		assertEquals(WholeSymbolListActivity.class, table.getClass());
		final MarketListView rows = (MarketListView) table.findViewById(R.id.market_listview_id);
		StandInApp.await("table rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() == 8;
			}
		});
		List<SortableTextView> heads = views(table.getWindow().getDecorView(), SortableTextView.class, new ArrayList<SortableTextView>());
		assertEquals("最新", heads.get(1).getLabel().toString());
		signsAndLimits(rows, heads);
		String gold = tableRow(rows, 5)[1];
		assertEquals("AUUSD", tableRow(rows, 5)[0]);
		// the market's price digits (2), no direction mark
		assertTrue(gold, gold.matches("\\d+\\.\\d\\d"));
		// the price column sorted on the server: a first tap descending, a second ascending; a
		// snapshot still in flight when the table opened can land over an answer, so the user taps again
		boolean ascending = false;
		for (int tap = 0; tap < 6 && !ascending; tap++) {
			heads.get(1).performClick();
			for (int i = 0; i < 60 && !ascending; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				ascending = rows.getAdapter().getCount() == 8 && "AGUSD PTUSD AUUSD rb1710 al1705 ru1709".equals(codes(rows, 0, 6));
				Thread.sleep(50);
			}
		}
		assertTrue(codes(rows, 0, 6), ascending);
	}

	@Test
	public void wholeTableOpensWhenTheQuoteScreensReplyComesBeforeItsRows() throws Exception {
		final QuoteActivity quote = this.app.login();
		ListView list = marketPage(quote);
		// the table's columns load in the background, held here until a 1008 reply (the tab's own
		// push request, asked 250 ms after its rows came) has reached the new table
		final CountDownLatch held = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				held.await();
			} catch (InterruptedException e) {
			}
		});
		final WholeSymbolListActivity table;
		try {
			list.getAdapter().getView(1, null, list).findViewById(R.id.tvItemRight).performClick();
			table = (WholeSymbolListActivity) this.app.next(quote);
			ticking("a 1008 reply in the table", () -> table.quotes != null);
		} finally {
			held.countDown();
		}
		final MarketListView rows = (MarketListView) table.findViewById(R.id.market_listview_id);
		StandInApp.await("table rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 8);
	}

	/** The prices (最新) of a whole-market table's rows, one space between. */
	static String prices(ListView table) {
		StringBuilder prices = new StringBuilder();
		for (int i = 0; i < table.getAdapter().getCount(); i++) {
			prices.append(i > 0 ? " " : "").append(tableRow(table, i)[1]);
		}
		return prices.toString();
	}

	@Test
	public void wholeTableTakesTheQuotesOfItsRowsInView() throws Exception {
		final QuoteActivity quote = this.app.login();
		ListView list = marketPage(quote);
		list.getAdapter().getView(1, null, list).findViewById(R.id.tvItemRight).performClick();
		Activity table = this.app.next(quote);
		final MarketListView rows = (MarketListView) table.findViewById(R.id.market_listview_id);
		StandInApp.await("table rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 8);
		// the quotes of the rows in view (asked after the rows' snapshot, then pushed at each of the
		// server's ticks, every 5 s on the all-day precious-metal rows) come into the table: its prices
		// move twice, where the rows' snapshots asked at the opening could move them once
		final String[] shown = {prices(rows)};
		for (int move = 0; move < 2; move++) {
			ticking("moved prices", () -> !prices(rows).equals(shown[0]));
			shown[0] = prices(rows);
		}
	}

	@Test
	public void marketListsPullTakenByAParentHidesItsHeaderAgain() throws Exception {
		final QuoteActivity quote = this.app.login();
		RTPullListView list = (RTPullListView) marketPage(quote);
		View header = list.getAdapter().getView(0, null, list);
		int hidden = header.getPaddingTop();
		assertTrue(String.valueOf(hidden), hidden < 0);
		// a pull (the list scrolled to its top, then the header pulled past its height, to release to
		// refresh), then a parent takes the gesture: the list gets a cancel, not a release
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 4; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, 10 + 200 * i, 0));
		}
		assertTrue(String.valueOf(header.getPaddingTop()), header.getPaddingTop() > hidden);
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 10, 810, 0));
		// the header is hidden again, no refresh is started, and a later tap starts none either
		assertEquals(hidden, header.getPaddingTop());
		assertFalse(list.isRefreshing());
		list.onTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 10, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(t + 100, t + 110, MotionEvent.ACTION_UP, 10, 300, 0));
		assertFalse(list.isRefreshing());
		assertEquals(hidden, header.getPaddingTop());
	}

	@Test
	public void watchlistSwipedOpensItsWholeTableSortedByAColumn() throws Exception {
		final QuoteActivity quote = this.app.login();
		watchlist(quote, 0, 1);
		// a horizontal swipe over the watchlist opens its whole table
		View page = fragment(quote, SelfListFragment.class.getSimpleName()).getView();
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 100, 0));
		Activity table = this.app.next(quote);
		assertEquals(WholeSelfListActivity.class, table.getClass());
		final MarketListView rows = (MarketListView) table.findViewById(R.id.market_listview_id);
		StandInApp.await("table rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() == 2 && tableRow(rows, 1)[1].length() > 1;
			}
		});
		assertEquals("AUUSD", tableRow(rows, 0)[0]);
		assertTrue(tableRow(rows, 1)[1], tableRow(rows, 1)[1].matches("\\d+\\.\\d\\d"));
		List<SortableTextView> heads = views(table.getWindow().getDecorView(), SortableTextView.class, new ArrayList<SortableTextView>());
		assertEquals("最新", heads.get(1).getLabel().toString());
		// the price column: descending, then ascending
		heads.get(1).performClick();
		assertEquals("AUUSD", tableRow(rows, 0)[0]);
		heads.get(1).performClick();
		assertEquals("AGUSD", tableRow(rows, 0)[0]);
		assertEquals("AUUSD", tableRow(rows, 1)[0]);
		// a push rebuilds the sorted rows in a new list, then the watchlist's reply that it asks for
		// rebuilds them in that list: the order stays, and gold's row keeps the pushed price
		final WholeSelfListActivity self = (WholeSelfListActivity) table;
		final String sorted = tableRow(rows, 1)[1];
		final Object[] pushed = {self.quotes, null, sorted}; // the rows' list, gold's row, its price
		StandInApp.await("a reply after a push", () -> {
			assertEquals("AGUSD AUUSD", tableRow(rows, 0)[0] + " " + tableRow(rows, 1)[0]);
			if (self.quotes != pushed[0]) {
				pushed[0] = self.quotes;
				pushed[1] = self.quotes.get(1);
				pushed[2] = tableRow(rows, 1)[1];
			}
			return pushed[1] != null && self.quotes.get(1) != pushed[1] && !sorted.equals(pushed[2]);
		});
		assertEquals(pushed[2], tableRow(rows, 1)[1]);
	}

	@Test
	public void newsCategoriesAPageAndAnItemsContent() throws Exception {
		final QuoteActivity quote = this.app.login();
		// the info tab: the categories that the quote server pushed at login, the first one's page
		((RadioButton) quote.findViewById(R.id.info_id)).setChecked(true);
		StandInApp.await("news page", new Callable<Boolean>() {
			public Boolean call() {
				InformationFragment f = (InformationFragment) fragment(quote, "NewInfoFragment");
				return f != null && f.getView() != null && f.getCurrentPage() != null;
			}
		});
		final InformationFragment info = (InformationFragment) fragment(quote, "NewInfoFragment");
		assertEquals(Arrays.asList("要闻", "研报", "公告"), Arrays.asList(info.getCategories()));
		final ListView first = (ListView) info.getCurrentPage().findViewById(R.id.listview_id);
		ticking("news items", new Callable<Boolean>() {
			public Boolean call() {
				return first.getAdapter() != null && first.getAdapter().getCount() == 4;
			}
		});
		assertEquals("铜价高位震荡 现货升水收窄", rowText(first, 1, R.id.fragments_ui_news_title));
		// another category's tab shows its own page
		ViewGroup tabs = (ViewGroup) info.getView().findViewById(R.id.viewpager_category_hsv_child_layout);
		tabs.getChildAt(1).performClick();
		final ListView list = (ListView) info.getCurrentPage().findViewById(R.id.listview_id);
		ticking("second category", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		assertEquals("有色金属周报", rowText(list, 1, R.id.fragments_ui_news_title));
		// an item opens its article, fetched from the server
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Activity article = this.app.next(quote);
		final TextView text = (TextView) article.findViewById(R.id.show_cont_TextView01);
		StandInApp.await("article", new Callable<Boolean>() {
			public Boolean call() {
				return text.getText().length() > 0;
			}
		});
		assertEquals("铜铝价格分化，铝锭库存累积，铜精矿加工费下行。\n建议区间操作。", text.getText().toString().replace("\r", ""));
	}

	@Test
	public void optionListsShowTheOptionMarketSortedByAColumn() throws Exception {
		final QuoteActivity quote = this.app.login();
		ActivityController<? extends Activity> quoteController = this.app.last;
		ListView list = marketPage(quote);
		final NewTaxisFragment taxis = (NewTaxisFragment) fragment(quote, NewTaxisFragment.class.getSimpleName());
		// the option market's tab lists its series, as the server's option list names them
		ViewGroup tabs = (ViewGroup) taxis.getView().findViewById(R.id.viewpager_category_hsv_child_layout);
		tabs.getChildAt(1).performClick();
		final View pages = taxis.getView().findViewById(R.id.viewpager_listview_container);
		final ListView[] series = new ListView[1];
		StandInApp.await("option series", new Callable<Boolean>() {
			public Boolean call() {
				for (ListView list : views(pages, ListView.class, new ArrayList<ListView>())) {
					if (list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getAdapter().getItem(1) instanceof SubMarket) {
						series[0] = list;
					}
				}
				return series[0] != null;
			}
		});
		assertEquals("沪铜期权", rowText(series[0], 1, R.id.tv_item_name));
		// a whole-market table opened and closed in between
		tabs.getChildAt(0).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.tvItemRight).performClick();
		back(this.app.next(quote), quoteController);
		tabs.getChildAt(1).performClick();
		// the series opens its options' table under its underlying
		series[0].performItemClick(series[0].getAdapter().getView(1, null, series[0]), 1, 1);
		final Activity options = this.app.next(quote);
		assertEquals(OptionSymbolListActivity.class, options.getClass());
		final MarketListView rows = (MarketListView) options.findViewById(R.id.market_listview_id);
		StandInApp.await("option rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() == 4;
			}
		});
		// each row: the strike (行权价), call or put (购/沽), then the server's prices
		assertEquals("47000.0 48000.0 49000.0 48000.0", codes(rows, 0, 4));
		assertEquals("购", tableRow(rows, 0)[1]);
		assertEquals("沽", tableRow(rows, 3)[1]);
		List<SortableTextView> heads = views(options.getWindow().getDecorView(), SortableTextView.class, new ArrayList<SortableTextView>());
		assertEquals("最新", heads.get(2).getLabel().toString());
		String price = tableRow(rows, 1)[2];
		// a call's leverage (杠杆比率) and premium (溢价率), one option to one underlying lot
		String[] call = tableRow(rows, 0);
		double subject = Double.parseDouble(((TextView) options.findViewById(R.id.subject_price)).getText().toString());
		assertEquals("杠杆比率 溢价率", heads.get(9).getLabel() + " " + heads.get(10).getLabel());
		assertEquals(subject / Double.parseDouble(call[2]), Double.parseDouble(call[9]), 0.05);
		assertEquals(((Double.parseDouble(call[0]) + Double.parseDouble(call[2])) / subject - 1) * 100, Double.parseDouble(call[10]), 0.05);
		assertTrue(price, price.matches("\\d+"));
		// the underlying's quote above the table, the series' expiry date
		assertTrue(((TextView) options.findViewById(R.id.subject_price)).getText().toString().matches("4\\d{4}"));
		assertEquals("20170525", ((TextView) options.findViewById(R.id.expire_date)).getText().toString());
		// the price column sorted: rows in the order of the server's prices (calls of lower strikes cost more)
		heads.get(2).performClick();
		assertEquals("47000.0 48000.0 48000.0 49000.0", codes(rows, 0, 4));
	}

	/** The More tab's row at position (MoreSettingItemClickListener), tapped: the screen it starts. */
	private Activity more(final QuoteActivity quote, int position) throws Exception {
		((RadioButton) quote.findViewById(R.id.more_id)).setChecked(true);
		StandInApp.await("more page", new Callable<Boolean>() {
			public Boolean call() {
				Fragment f = fragment(quote, MoreSettingFragment.class.getSimpleName());
				return f != null && f.getView() != null;
			}
		});
		ListView rows = (ListView) fragment(quote, MoreSettingFragment.class.getSimpleName()).getView().findViewById(R.id.listview_id);
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		return this.app.next(quote);
	}

	/** Back from a screen to the quote screen, which shows again. */
	private static void back(Activity from, ActivityController<? extends Activity> quote) {
		from.finish();
		quote.pause().resume();
	}

	@Test
	public void headerSettingsSavedAndAppliedToTheWholeTable() throws Exception {
		final QuoteActivity quote = this.app.login();
		ActivityController<? extends Activity> quoteController = this.app.last;
		Activity settings = more(quote, 2);
		assertEquals(HeaderSettingActivity.class, settings.getClass());
		// the second page sets the whole-market table's columns: 持仓 is taken off
		HeaderSettingView table = null;
		Field type = HeaderSettingView.class.getDeclaredField("type");
		type.setAccessible(true);
		for (HeaderSettingView page : views(settings.getWindow().getDecorView(), HeaderSettingView.class, new ArrayList<HeaderSettingView>())) {
			table = type.getInt(page) == 1 ? page : table;
		}
		ListView columns = (ListView) table.findViewById(R.id.listview_id);
		CheckBox hold = null;
		for (int i = 0; i < columns.getAdapter().getCount() && hold == null; i++) {
			CheckBox box = views(columns.getAdapter().getView(i, null, columns), CheckBox.class, new ArrayList<CheckBox>()).get(0);
			hold = "持仓".equals(box.getText().toString()) ? box : null;
		}
		assertTrue(hold.isChecked());
		hold.performClick();
		assertFalse(hold.isChecked());
		byte[] saved = new SettingStore(settings, SettingType.QUOTE_TABLE).getAllItems();
		assertEquals(FieldTables.getBasicQuoteIndexes().length - 1, saved.length);
		// down to four columns (名称 最新 涨幅% 成交量), then 开盘 ticked: the fifth is added
		CheckBox open = null;
		for (int i = 0; i < columns.getAdapter().getCount(); i++) {
			CheckBox box = views(columns.getAdapter().getView(i, null, columns), CheckBox.class, new ArrayList<CheckBox>()).get(0);
			if (box.isChecked() && !Arrays.asList("名称", "最新", "涨幅%", "成交量").contains(box.getText().toString())) {
				box.performClick();
			}
			open = "开盘".equals(box.getText().toString()) ? box : open;
		}
		assertEquals(4, new SettingStore(settings, SettingType.QUOTE_TABLE).getAllItems().length);
		open.performClick();
		assertTrue(open.isChecked());
		assertEquals(5, new SettingStore(settings, SettingType.QUOTE_TABLE).getAllItems().length);
		// the market's whole table opened afterwards has no 持仓 column
		back(settings, quoteController);
		ListView list = marketPage(quote);
		list.getAdapter().getView(1, null, list).findViewById(R.id.tvItemRight).performClick();
		final Activity whole = this.app.next(quote);
		StandInApp.await("table header", new Callable<Boolean>() {
			public Boolean call() {
				return views(whole.getWindow().getDecorView(), SortableTextView.class, new ArrayList<SortableTextView>()).size() > 1;
			}
		});
		List<String> labels = new ArrayList<String>();
		for (SortableTextView h : views(whole.getWindow().getDecorView(), SortableTextView.class, new ArrayList<SortableTextView>())) {
			labels.add(h.getLabel().toString());
		}
		assertTrue(labels.toString(), labels.contains("成交量") && !labels.contains("持仓"));
		assertTrue(labels.toString(), labels.contains("开盘"));
	}

	@Test
	public void quickMarketSettingsSavedAndShownAsTabs() throws Exception {
		final QuoteActivity quote = this.app.login();
		ActivityController<? extends Activity> quoteController = this.app.last;
		marketPage(quote);
		final NewTaxisFragment taxis = (NewTaxisFragment) fragment(quote, NewTaxisFragment.class.getSimpleName());
		// the tab bar's arrow opens the quick-market settings, where 上海期货 is added
		taxis.getView().findViewById(R.id.arrow_down).performClick();
		Intent request = shadowOf(quote).peekNextStartedActivityForResult().intent;
		Activity settings = this.app.next(quote);
		ListView markets = (ListView) settings.findViewById(R.id.listview);
		CheckBox shfe = null;
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < markets.getAdapter().getCount(); i++) {
			CheckBox box = (CheckBox) markets.getAdapter().getView(i, null, markets).findViewById(R.id.checkbox_id);
			names.add(box.getText().toString());
			shfe = "上海期货".equals(box.getText().toString()) ? box : shfe;
		}
		// each market once
		assertEquals(Arrays.asList("主力行情", "期货期权", "上海期货", "国际贵金属"), names);
		assertFalse(shfe.isChecked());
		shfe.performClick();
		assertEquals(Arrays.asList("主力行情", "期货期权", "上海期货"), Arrays.asList(new QuickMarketSettings(settings).quickNames));
		// back on the quotes tab the new market is a tab, showing that market's symbols
		settings.findViewById(R.id.back_id).performClick();
		shadowOf(quote).receiveResult(request, shadowOf(settings).getResultCode(), null);
		quoteController.pause().resume();
		ViewGroup tabs = (ViewGroup) taxis.getView().findViewById(R.id.viewpager_category_hsv_child_layout);
		assertEquals(3, tabs.getChildCount());
		tabs.getChildAt(2).performClick();
		StandInApp.await("shfe page", new Callable<Boolean>() {
			public Boolean call() {
				View page = taxis.getView().findViewById(R.id.viewpager_listview_container);
				for (ListView list : views(page, ListView.class, new ArrayList<ListView>())) {
					if (list.getAdapter() != null && list.getAdapter().getCount() == 6 && "rb1710".equals(rowText(list, 5, R.id.name_id))) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void quotePasswordChangeIsStoredByTheAuthServer() throws Exception {
		QuoteActivity quote = this.app.login();
		Activity change = more(quote, 7);
		assertEquals(ModifyQuotePasswordActivity.class, change.getClass());
		// a wrong current password: the server's refusal is shown and nothing changes
		((EditText) change.findViewById(R.id.edittext_old_password_id)).setText("111111");
		((EditText) change.findViewById(R.id.edittext_new_password_id)).setText("654321");
		((EditText) change.findViewById(R.id.edittext_confirm_new_password_id)).setText("654321");
		change.findViewById(R.id.submit_id).performClick();
		StandInApp.await("refusal", new Callable<Boolean>() {
			public Boolean call() {
				return "原密码错误，密码修改失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("123456", this.app.servers.auth.password("demo"));
		((EditText) change.findViewById(R.id.edittext_old_password_id)).setText("123456");
		change.findViewById(R.id.submit_id).performClick();
		StandInApp.await("password stored", new Callable<Boolean>() {
			public Boolean call() {
				return "654321".equals(app.servers.auth.password("demo")) && "密码修改成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void systemSettingsAreSaved() throws Exception {
		QuoteActivity quote = this.app.login();
		Activity system = more(quote, 3);
		assertEquals(SystemSettingActivity.class, system.getClass());
		ListView rows = (ListView) system.findViewById(R.id.listview_id);
		CheckBox push = (CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.system_setting_check_id);
		CheckBox keep = (CheckBox) rows.getAdapter().getView(2, null, rows).findViewById(R.id.system_setting_check_id);
		assertEquals("保存密码", keep.getText().toString());
		boolean pushOn = push.isChecked();
		assertTrue(keep.isChecked());
		push.performClick();
		keep.performClick();
		SharedPreferences saved = system.getSharedPreferences("market129", 0);
		assertEquals(pushOn ? 2 : 1, saved.getInt("rmsIntInfoHint", -1));
		assertEquals(0, saved.getInt("SaveAuto", -1));
	}

	@Test
	public void networkAddressesAndAbout() throws Exception {
		QuoteActivity quote = this.app.login();
		ActivityController<? extends Activity> quoteController = this.app.last;
		Activity addresses = more(quote, 5);
		assertEquals(NetworkAddressActivity.class, addresses.getClass());
		final TextView content = (TextView) addresses.findViewById(R.id.content_id);
		ticking("addresses", new Callable<Boolean>() {
			public Boolean call() {
				return content.getText().length() > 0;
			}
		});
		String text = content.getText().toString();
		assertTrue(text, text.contains("用户名：demo") && text.contains("所属机构：本机替代服务"));
		assertTrue(text, text.contains("行情地址：") && text.contains("本机行情") && text.contains("本机交易"));
		back(addresses, quoteController);
		Activity about = more(quote, 6);
		assertEquals(AboutMeActivity.class, about.getClass());
		about.findViewById(R.id.about_help_id).performClick();
		assertEquals(GuideHelperActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}

	/** The text of the register screen's answer toast (layout_custom_toast) shown last with a text, or null. */
	private static String registered() {
		String text = null;
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			TextView view = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.register_success);
			text = view != null && view.getText().length() > 0 ? view.getText().toString() : text;
		}
		return text;
	}

	@Test
	public void registrationFromTheLoginFormIsStoredByTheAuthServer() throws Exception {
		this.app.launch();
		Activity main = this.app.next(this.app.launch());
		main.findViewById(R.id.regeist).performClick();
		final JQuoteSendMessage register = (JQuoteSendMessage) this.app.next(main);
		ActivityController<? extends Activity> registerController = this.app.last;
		// the company comes from the company list (raw/stud.xml) that the register screen opens
		StandInApp.await("company list", new Callable<Boolean>() {
			public Boolean call() {
				return StockListManager.getInstance(register).isLoaded();
			}
		});
		register.findViewById(R.id.layoutChooseCom).performClick();
		Intent request = shadowOf(register).peekNextStartedActivityForResult().intent;
		Activity companies = this.app.next(register);
		ListView list = (ListView) companies.findViewById(R.id.lvShow);
		assertTrue(list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(register).receiveResult(request, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
		registerController.pause().resume();
		assertEquals("本地期货北京营业部", ((TextView) register.findViewById(R.id.register_your_company_id)).getText().toString());
		// a phone number sent: the auth server registers it and its answer is shown
		((EditText) register.findViewById(R.id.register_your_phone_id)).setText("13800138000");
		register.findViewById(R.id.register_button_id).performClick();
		StandInApp.await("registered", new Callable<Boolean>() {
			public Boolean call() {
				return app.servers.auth.password("13800138000") != null && registered() != null;
			}
		});
		assertEquals(register.getString(R.string.register_success), registered());
	}

	@Test
	public void klineHeadTapOpensTheSymbolsQuoteTable() throws Exception {
		final QuoteActivity quote = this.app.login();
		ListView list = watchlist(quote, 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		SymbolDetailActivity detail = (SymbolDetailActivity) this.app.next(quote);
		detail.onPrevPage();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment kline = detail.getSupportFragmentManager().findFragmentByTag("kline");
		// a tap on the K-line page's head opens the symbol's quote table, its rows from the server's quote
		kline.getView().findViewById(R.id.head_taxis_container).performClick();
		Activity table = this.app.next(detail);
		assertEquals(TaxisTableActivity.class, table.getClass());
		StringBuilder texts = new StringBuilder();
		for (TextView text : views(table.findViewById(R.id.taxis_table_container), TextView.class, new ArrayList<TextView>())) {
			texts.append(text.getText()).append(' ');
		}
		String prev = ArrayUtil.formatValue(TempMarketCache.getInstance().getCurrent().getPrevClose(), 2);
		assertTrue(texts.toString(), texts.toString().contains("买1 ") && texts.toString().contains(prev));
	}
}
