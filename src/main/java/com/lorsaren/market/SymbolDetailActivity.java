/*
 * Drives the quote detail screen for one symbol. It swaps its trend, K-line, info and empty-info
 * pages in a FragmentSwitcher, and keeps the title bar, page indicator and AppSession's current
 * page in step with the visible page. Title-bar and bottom-menu clicks arrive through
 * onTitleAction and onMenuAction. Session messages arrive through onHandleMessage and
 * dispatchMessageCode, and codes those methods do not handle go to the visible fragment. The
 * current symbol lives in the TempMarketCache singleton: the left and right buttons move it, and
 * an incoming intent can replace it by market and code. onCreate must bind the views and the
 * switcher before any show method runs.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.brivelio.render.AppSession;
import com.brivelio.render.QuoteList;
import com.brivelio.render.calc.KlineCalculator;
import com.quarinex.data.Commodity;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.QuoteSettings;
import com.trading.DialogHelper;
import com.trading.RateLimiter;
import com.lorsaren.ActivityInterface;
import com.lorsaren.fasttrade.FastTradeDialog;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.fragment.impl.FastTradeMenu;
import com.lorsaren.fragment.impl.KLineFragment;
import com.lorsaren.fragment.impl.NoneInfoFragment;
import com.lorsaren.fragment.impl.SymbolInfoFragment;
import com.lorsaren.fragment.impl.TrendFragment;
import com.lorsaren.fragment.impl.UpdateCallback;
import com.lorsaren.market.update.BaseQuoteHolder;
import com.lorsaren.market.update.GestureDetectorBase;
import com.lorsaren.market.update.UpdateHost;
import com.lorsaren.market.warning.QuoteEarlyWarning;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.support.TradeNavigator;
import com.lorsaren.support.state.ActivityState;
import com.lorsaren.view.PageNavigator;
import com.lorsaren.wxapi.ShareDialog;
import com.lorsaren.yonganqihuo.R;

import app.log.AppLog;
import app.market.TempMarketCache;
import app.prefs.KlineSettings;
import app.data.news.ConfigManager;
import app.crypto.AndroidUtils;
import app.crypto.ArrayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 报价详情页
 */
public class SymbolDetailActivity extends ActivityInterface implements UpdateCallback, MenuActionListener,
		TitleActionListener, UpdateHost, PageNavigator {

	private static final String TAG = "SymbolDetailActivity";

	/**
	 * Filled lazily by refreshTitle with the TempMarketCache singleton.
	 */
	private TempMarketCache quoteManager;
	/**
	 * Guards the previous and next symbol buttons; clicks that isTooSoon rejects are dropped in
	 * onTitleAction.
	 */
	private RateLimiter clickThrottle = new RateLimiter(650L);
	private SymbolDetailTitleView titleView;
	private SymbolDetailMenuView menuView;
	private ChangePageFlag pageFlag;
	private FragmentSwitcher fragmentHost;
	private ShareDialog shareDialog;
	/**
	 * Receives every onUpdateResult call; this activity keeps no update state of its own.
	 */
	private LatestPushSelector updateDispatcher = new LatestPushSelector();
	/**
	 * Set once a self-list add or delete goes through in onMenuAction; finish reads it to reopen
	 * the entry screen.
	 */
	private boolean selfChanged = false;

	/**
	 * 标志入口 TrendType
	 */
	private int entranceType = 0;

	/**
	 * 显示当前品种名称 .
	 */
	private void showSymbolTitle(FuturesQuote quote) {
		// Takes the name from the quote passed in rather than from the cache, so the previous and
		// next buttons can show the quote they just got back.
		String name = ArrayUtil.toText(quote.getDetail().name);
		titleView.setTitle(name);
	}

	/**
	 * 显示走势面板.
	 */
	private void showTrendPage(boolean isDetail, int urlType) {
		// Adds the trend fragment only on first use, hiding whatever was visible; later calls only
		// show it again.
		if (!fragmentHost.isAdded("trend")) {
			fragmentHost.hideCurrent();
			fragmentHost.addFragment(new TrendFragment(), "trend");
		}
		BaseFragment fragment = fragmentHost.showFragment("trend");
		// The title bar builds its popup menu from this category; setTrendType maps ids it does
		// not know to 33792.
		titleView.setTrendType(fragment.getCategoryId());

		// 标识已经选中走势
		pageFlag.selectTrendView();
		// Example: detail with 2502 sends 2502, and detail with any other urlType (0 from the
		// static helper) sends 2503. Non-detail forwards only 2504, so onCreate's non-detail call
		// with 2502 sends no event.
		if (isDetail) {
			if (urlType == 2502) {
				fragment.onEvent(urlType, null);
			} else {
				fragment.onEvent(2503, null);
			}
		} else {
			if (urlType == 2504) {
				fragment.onEvent(urlType, null);
			}
		}
		// 89 is the code that dispatchMessageCode answers by calling onShow on the visible
		// fragment.
		ActivityProxy.showMessageId(89);
	}

	/**
	 * 根据传入的意图，显式新品种 .
	 */
	private boolean applyIntentSymbol(Intent intent) {
		// Stays false if market is missing or not a short: Short.parseShort then throws, and the
		// catch swallows the exception.
		boolean deself = false;
		try {
			String market = intent.getStringExtra("market");
			String code = intent.getStringExtra("code");
			// One-element array because requestQuotes takes an array of commodities.
			Commodity commodity[] = { new Commodity() };

			commodity[0].market = Short.parseShort(market);
			commodity[0].code = ArrayUtil.fromText(code);

			FuturesQuote symbolInfo = new FuturesQuote();

			symbolInfo.getDetail().commodity.copyFrom(commodity[0]);
			// 根据报警自动跳转，只能填充market和code
			TempMarketCache.getInstance().fillFromExternal(symbolInfo, "only market and code from warning/notification plugin.");
			// refreshTitle reads the cache's current quote, so it must run after fillFromExternal.
			refreshTitle();
			// The method returns whatever AppSession reports for this one-commodity request.
			deself = AppSession.getInstance().requestQuotes(commodity, 0, 5000);

		} catch (Exception e) {

		}
		return deself;
	}

	/**
	 * 切换品种后，资料页需重新显示.
	 */
	private void onTrendTypeChanged(int trendType) {
		// Only 28928, the value 0x7100 in toggleSubPage, rebuilds its page after a symbol change;
		// other page types are left as they are.
		switch (trendType) {
		case 28928:
			showSymbolInfoPage();
			break;
		default:
			break;
		}
	}

	/**
	 * Another screen opens over this page: the next poll asks the page's data again.
	 */
	private void onLeavePage() {
		AppSession.getInstance().invalidate();
	}

	/**
	 * Static entry for helpers in this package; (true, 0) makes the trend fragment receive event
	 * 2503.
	 */
	static void showTrendPage(SymbolDetailActivity activity) {
		activity.showTrendPage(true, 0);
	}

	/**
	 * onPrevPage and onNextPage call this with the type of the page they switch to.
	 */
	static void setQuoteMode(int mode) {
		AppSession.getInstance().setCurrentPage(mode);
	}

	private void refreshTitle() {
		// Caches the singleton on first call; onCreate calls this before any other use of
		// quoteManager.
		if (quoteManager == null) {
			quoteManager = TempMarketCache.getInstance();
		}
		String symbolName = ArrayUtil.toText(quoteManager.getCurrent().getDetail().name);
		titleView.setTitle(symbolName);
	}

	/**
	 * 显示K线面板.
	 */
	final void showKLinePage() {
		// Same add-once pattern as the trend page, under the tag kline.
		if (!fragmentHost.isAdded("kline")) {
			fragmentHost.hideCurrent();
			fragmentHost.addFragment(new KLineFragment(), "kline");
		}
		BaseFragment fragment = fragmentHost.showFragment("kline");

		titleView.setTrendType(fragment.getCategoryId());

		// 标识已经选中K线
		pageFlag.selectKlineView();

		// Unlike showTrendPage, this asks the session for quotes each time the K-line page is
		// shown.
		AppSession.getInstance().sendQuoteRequest();
		ActivityProxy.showMessageId(89);
	}

	/**
	 * 显示资料页.
	 */
	private void showSymbolInfoPage() {
		// Add-once pattern under the tag news.
		if (!fragmentHost.isAdded("news")) {
			fragmentHost.hideCurrent();
			fragmentHost.addFragment(new SymbolInfoFragment(), "news");
		}
		BaseFragment fragment = fragmentHost.showFragment("news");

		titleView.setTrendType(fragment.getCategoryId());

		// 标识已经选中资料
		pageFlag.selectInfoView();
		// Posts 4504 instead of the 89 that the trend and K-line pages post.
		ActivityProxy.showMessageId(4504);
		AppSession.getInstance().sendQuoteRequest();
	}

	private void updateMenuState() {
		// In self mode the button offers deletion, otherwise addition.
		if (AppSession.getInstance().isSelfMode()) {
			menuView.showSelfDeletionText();
		} else {
			menuView.showSelfAdditionText();
		}
	}

	private void switchSymbolDelayed() {
		// Runs SymbolDetailDelayRunnable 200 ms later on the activity's handler, after the title
		// and page type for the new symbol are set.
		getHandler().postDelayed(new SymbolDetailDelayRunnable(this), 200L);
	}

	private void toggleSubPage() {
		// 0x7100 equals 28928, the info page type: that page gets 4503, while any other page gets
		// 2501.
		if (fragmentHost.getVisibleFragment().getCategoryId() == 0x7100) {
			// 资料页
			fragmentHost.getVisibleFragment().onEvent(4503, null);
		} else {
			// 走势或K线面板
			fragmentHost.getVisibleFragment().onEvent(2501, null);
		}
	}

	private int currentPageType() {
		return fragmentHost.getVisibleFragment().getCategoryId();
	}

	@Override
	public final void onUpdateResult(BaseQuoteHolder quoteManager) {
		// Delegates to LatestPushSelector.
		updateDispatcher.onUpdateResult(quoteManager);
	}

	@Override
	protected final void onHandleMessage(Message msg) {
		// 1505 toggles the sub-page; 5000 refreshes the menu text, buttons, title and sub-page;
		// 4502 swaps in the empty-info page. Any other code goes to the visible fragment together
		// with msg.obj.
		switch (msg.arg1) {
		case 1505:
			toggleSubPage();
			break;
		case 5000:
			updateMenuState();
			menuView.updateButtons();
			refreshTitle();
			toggleSubPage();
			break;
		case 4502:
			// Add-once pattern under the tag news_none, which setTrendType maps to the trend menu
			// unless its id is one of the three known types.
			if (!fragmentHost.isAdded("news_none")) {
				fragmentHost.hideCurrent();
				fragmentHost.addFragment(new NoneInfoFragment(), "news_none");
			}
			BaseFragment fragment = fragmentHost.showFragment("news_none");
			titleView.setTrendType(fragment.getCategoryId());
			break;
		default:
			fragmentHost.getVisibleFragment().onEvent(msg.arg1, msg.obj);
			break;
		}
		// Runs after every message, the default case included, so the self button text follows the
		// session after each one.
		updateMenuState();
	}

	/**
	 * Empty: this screen shows no progress indicator.
	 */
	@Override
	public final void showProgressBar() {

	}

	@Override
	public final void hideProgressBar() {

	}

	@Override
	public final void dispatchMessageCode(int code) {
		// Base handling runs first. Then 1664 subscribes the current commodity, and 6 and 89 hide
		// and show the visible fragment.
		super.dispatchMessageCode(code);
		switch (code) {
		case 1664: {
			FuturesQuote symbolData = TempMarketCache.getInstance().getCurrent();
			AppSession.getInstance().subscribe(symbolData.getDetail().commodity);
			break;
		}
		case 6: {
			fragmentHost.getVisibleFragment().onHide();
			break;
		}
		case 89: {
			fragmentHost.getVisibleFragment().onShow();
			break;
		}
		default:
			break;
		}
		updateMenuState();
	}

	@Override
	public void finish() {
		// Reopens the screen named by entranceType only if the self list changed here: 8000 the
		// whole self list, 8001 quotes, 8002 search. Any other value, 0 included, only finishes.
		if (selfChanged) {// 有自选改变
			AppLog.debug(TAG, "finish()->>startActivity");
			if (entranceType == 8000) {
				Intent intent = new Intent(SymbolDetailActivity.this, WholeSelfListActivity.class);
				intent.putExtra("selfChanged", selfChanged);
				startActivity(intent);
			} else if (entranceType == 8002) {
				Intent intent = new Intent(SymbolDetailActivity.this, SearchActivity.class);
				intent.putExtra("selfChanged", selfChanged);
				startActivity(intent);
			} else if (entranceType == 8001) {
				Intent intent = new Intent(SymbolDetailActivity.this, QuoteActivity.class);
				intent.putExtra("selfChanged", selfChanged);
				startActivity(intent);
			}
		}
		super.finish();
		// Set right after finish so the slide-out animation applies to this close.
		overridePendingTransition(R.anim.push_none, R.anim.push_right_out);
	}

	@Override
	public final void onTitleAction(int type) {
		AppLog.info(TAG, "类型[" + type + "]");
		switch (type) {
		case 100:// 返回
			// Back is ignored while the visible fragment has its guide enabled.
			if (!fragmentHost.getVisibleFragment().isGuideEnabled()) {
				finish();
			}
			break;
		case 101:// 交易
			// Trade navigation with 400 runs only when DialogHelper.isConnected is false and the
			// test_switch string is not "1".
			if (!DialogHelper.isConnected() && !(getResources().getText(R.string.test_switch).toString().equals("1"))) {
				final TradeNavigator navigator = TradeNavigator.getInstance();
				navigator.handleMenuAction(SymbolDetailActivity.this, 400);
			}
			break;
		case 103:
			// A rejected click is logged and dropped before the symbol moves.
			if (clickThrottle.isTooSoon(200L)) {
				AppLog.debug(TAG, ".previousSymbol() 点击太快");
				break;
			}
			AppSession appSession = AppSession.getInstance();
			// 35072 is the type onPrevPage sets before showKLinePage; pending session work is
			// cleared only on that page.
			if (currentPageType() == 35072) {
				appSession.clearPending();
			}
			showSymbolTitle(TempMarketCache.getInstance().decrease());

			// The order here is: page type to the session, the info page rebuilt if visible, the
			// delayed switch, then the buttons.
			appSession.setPageType(currentPageType());
			onTrendTypeChanged(currentPageType());
			switchSymbolDelayed();
			menuView.updateButtons();
			break;
		// 下一行情
		case 105:
			if (clickThrottle.isTooSoon(200L)) {
				AppLog.debug(TAG, ".nextSymbol() 点击太快");
				break;
			}

			appSession = AppSession.getInstance();
			if (currentPageType() == 35072) {
				appSession.clearPending();
			}
			// Same steps as 103, but with the quote that increase returns.
			showSymbolTitle(TempMarketCache.getInstance().increase());
			appSession.setPageType(currentPageType());
			onTrendTypeChanged(currentPageType());
			switchSymbolDelayed();
			menuView.updateButtons();
			break;
		// 切换页面
		case 106:
			toggleSubPage();
			break;
		// 预警
		case 107:
			// The early warning screen opens only when showBalanceWarning returns false; the same
			// check gates 109.
			if (!AndroidUtils.showBalanceWarning(this)) {
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("iType", 5500);
				i.putExtras(bundle);
				i.setClass(SymbolDetailActivity.this, QuoteEarlyWarning.class);
				startActivity(i);
			}
			break;
		case 109:
			if (!AndroidUtils.showBalanceWarning(this)) {
				String marketCode;
				String code;
				String name;

				// The defaults come from the current quote, with the code turned into text through
				// codeToText.
				FuturesQuote symbolInfo = TempMarketCache.getInstance().getCurrent();
				marketCode = String.valueOf(symbolInfo.getDetail().commodity.market);
				code = ArrayUtil.codeToText(symbolInfo.getDetail().commodity.code);
				name = ArrayUtil.toText(symbolInfo.getDetail().name).trim();

				AppSession appSession1 = AppSession.getInstance();
				QuoteList quoteList = appSession1.quoteList;
				int pageType = appSession1.getPageType();
				// The list head replaces these values when the list is loaded or the session's
				// page type is 29184.
				if (quoteList.isLoaded() || pageType == 29184) {
					// 2.使用列表中行情
					marketCode = quoteList.getHeadCode();
					code = quoteList.getHeadName();

					name = ArrayUtil.toText(quoteList.getHead().getDetail().name);
				}
				ConfigManager.getInstance().setLastSymbol("");
				Intent intent = new Intent(SymbolDetailActivity.this, F10ContractActivity.class);
				intent.putExtra("market", marketCode.trim());
				// The code is trimmed and lowercased with Locale.CHINA, the market is trimmed, and
				// the name passes as it is.
				intent.putExtra("code", code.trim().toLowerCase(Locale.CHINA));
				intent.putExtra("name", name);
				startActivity(intent);
			}
			// Runs even when the balance warning kept the contract screen from opening.
			onLeavePage();
			break;
		case 108:
			Intent intent = new Intent(SymbolDetailActivity.this, TickDealDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			onLeavePage();
			break;
		case 110:
			FuturesQuote symbolInfo = TempMarketCache.getInstance().getCurrent();
			// The dialog is kept in shareDialog so that onKeyDown can close it on back.
			ShareDialog dialog = new ShareDialog(SymbolDetailActivity.this);
			dialog.share(menuView, symbolInfo.getUpdateTimeText(), symbolInfo.getPriceSummary(), new SimpleDateFormat("yyyy-MM-dd HH:mm",
					Locale.CHINA).format(new Date()));
			shareDialog = dialog;
			break;
		case 111:
			Intent intent0 = new Intent(SymbolDetailActivity.this, KlineAveragePriceOffsetSettingActivity.class);
			// onActivityResult checks this request code 8026 to recompute the moving averages.
			startActivityForResult(intent0, 8026);
			onLeavePage();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onMenuAction(int type) {
		switch (type) {
		case 200: // 条件交易
			// Condition trade, quick sell and quick buy all run only when DialogHelper.isConnected
			// is false.
			if (!DialogHelper.isConnected()) {
				new FastTradeDialog(this).show();
			}
			break;
		case 201: // 自选操作
			final AppSession appSession = AppSession.getInstance();
			// A change counts only for self mode with delete mode, or for non-self mode with add
			// mode. Then the activity and the session both record it, and the button text flips.
			if (appSession.isSelfMode()) {// 在自选模式
				if (appSession.isDeleteMode()) {// 在删除自选模式
					selfChanged = true;
					appSession.setSelfChanged(true);
					menuView.showSelfAdditionText();
					ActivityProxy.showToast(this.getResources().getText(R.string.delete_self_success).toString());
				}
			} else {
				if (appSession.isAddMode()) {// 在新增自选模式
					selfChanged = true;
					appSession.setSelfChanged(true);
					menuView.showSelfDeletionText();
					ActivityProxy.showToast(this.getResources().getText(R.string.add_self_success).toString());
				}
			}
			break;
		case 202: // 快速卖出
			if (!DialogHelper.isConnected()) {
				// Builds a throwaway view that carries the quick-sell id, so FastTradeMenu.onClick
				// takes that button's path; 203 does the same with the buy id.
				FastTradeMenu fastTradeMenu = new FastTradeMenu(this, (byte) 0);
				View tempView = new View(this);
				tempView.setId(R.id.fBtnQuickSell);
				fastTradeMenu.onClick(tempView);
			}
			break;
		case 203: // 快速买入
			if (!DialogHelper.isConnected()) {
				FastTradeMenu fastTradeMenu = new FastTradeMenu(this, (byte) 0);
				View tempView = new View(this);
				tempView.setId(R.id.fBtnQuickBuy);
				fastTradeMenu.onClick(tempView);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 翻到上一页.
	 */
	@Override
	public final boolean onPrevPage() {

		// Previous goes from 33792 (trend) to the K-line page, and from 35072 to the info page;
		// the info page and unknown types stay put. The method always returns false.
		switch (currentPageType()) {
		case 33792:
			// the session is on the K-line page before showKLinePage asks the page's data
			setQuoteMode(35072);
			showKLinePage();
			break;
		case 35072:
			setQuoteMode(28928);
			showSymbolInfoPage();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 翻到下一页.
	 */
	@Override
	public final boolean onNextPage() {

		// Next goes from trend to info and from K-line to trend, and does nothing on info. In the
		// K-line case the page is shown before the mode is set.
		switch (currentPageType()) {
		case 33792:
			setQuoteMode(28928);
			showSymbolInfoPage();
			break;
		case 35072:
			showTrendPage(true, 0);
			setQuoteMode(33792);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 左右滑动
	 */
	private final GestureDetectorBase quoteUpdateListener = new SymbolDetailGestureListener(this);

	/**
	 * The text an info page without data shows (NoneInfoFragment).
	 */
	@Override
	public final String getMessage() {
		return getString(R.string.hint_no_symbol_info);
	}

	@Override
	public final GestureDetectorBase getGestureListener() {
		return quoteUpdateListener;
	}

	/**
	 * 设置均价偏移后刷新当前面板.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 8026:
			// Only a RESULT_OK answer to request 8026 triggers the recalculation.
			if (resultCode == RESULT_OK) {
				BaseFragment fragment = fragmentHost.getVisibleFragment();
				// the K-lines' averages with the new periods, drawn by onHide's redraw
				KlineCalculator calculator = new KlineCalculator(AppSession.getInstance().klineData.getChartData());
				// Price and volume averages both use the periods in KlineSettings.maPeriods.
				calculator.calcPriceMa(KlineSettings.maPeriods);
				calculator.calcVolumeMa(KlineSettings.maPeriods);
				fragment.onHide();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.debug(TAG, "onCreate()");

		// requestWindowFeature must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_symbol_detail);

		titleView = (SymbolDetailTitleView) findViewById(R.id.title_layout_id);
		// Starts on the trend type, matching pageFlag's trend selection below.
		titleView.setTrendType(33792);
		titleView.setListener(this);

		menuView = (SymbolDetailMenuView) findViewById(R.id.menu_layout_id);
		menuView.setListener(this);

		pageFlag = (ChangePageFlag) findViewById(R.id.page_layout_id);
		pageFlag.selectTrendView();

		// The switcher must exist before any show method runs, and refreshTitle needs the
		// titleView bound above.
		fragmentHost = new FragmentSwitcher(this, R.id.container_layout_id);
		refreshTitle();

		AppSession.getInstance().init();

		ActivityProxy.showMessageId(6);

		updateMenuState();
		Intent intent = getIntent();
		// entranceType defaults to 0, which finish ignores. With a tag, the intent's symbol is
		// requested and the trend page gets 2502 only if that request returned false; without a
		// tag it always gets 2502.
		if (intent != null) {
			entranceType = intent.getIntExtra("entranceTrendType", 0);
			String tag = intent.getStringExtra("tag");
			if (tag != null) {
				showTrendPage(!applyIntentSymbol(intent), 2502);
			} else {
				showTrendPage(true, 2502);
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLog.debug(TAG, "onDestroy()");
		// Clears the fragment that onPause stored.
		ActivityState.lastFragment = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back first closes an open share dialog and consumes the key; other keys, and back with
		// no dialog, go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && shareDialog != null) {
			shareDialog.dismiss();
			shareDialog = null;
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String tag = intent.getStringExtra("tag");
		// entranceType is refreshed even when the intent has no tag.
		entranceType = intent.getIntExtra("entranceTrendType", 0);
		if (tag != null) {
			boolean subscribed = applyIntentSymbol(intent);
			// The trend page is shown as detail, which sends event 2503, only when the request was
			// refused or parsing failed.
			if (!subscribed) {
				showTrendPage(true, 0);
			}
			AppLog.debug(TAG, ".onNewIntent() tag:" + tag);
		}
	}

	@Override
	protected void onPause() {
		AppLog.debug(TAG, "onPause()");
		// onDestroy sets this back to null.
		ActivityState.lastFragment = fragmentHost.getVisibleFragment();

		// Quote settings are saved each time the screen pauses.
		QuoteSettings.save(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppLog.debug(TAG, "onRestart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.debug(TAG, "onResume()");
		menuView.updateButtons();
		// Syncs AppSession's page again with the visible fragment on each resume.
		int origin = currentPageType();
		setQuoteMode(origin);
		refreshTitle();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppLog.debug(TAG, "onStart()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLog.debug(TAG, "onStop()");
	}

}
