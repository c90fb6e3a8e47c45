/*
 * Builds and refreshes an ongoing notification (ID 1112) that lists the saved contracts five per
 * page with their latest quotes. loadItems parses the saved JSON list into name/market/code maps.
 * buildQuoteRequests turns the current page into Commodity requests, which subscribeQuotes hands
 * to QuoteManager. showNotification then renders one row per item through buildRow from whatever
 * quotes QuoteManager holds. start or refresh must load the list first; they also start a Timer
 * that runs a ServerConnection task. Page, column mode and list are shared state that every render
 * reads.
 */
package com.lorsaren.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.crypto.AndroidUtils;
import app.crypto.ArrayUtil;
import com.brivelio.render.AppSettings;
import com.brivelio.render.QuoteManager;
import com.quarinex.data.Commodity;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.MarketInfo;
import com.trading.TradeSettings;
import com.lorsaren.GuideHelperActivityForFirstLogin;
import com.lorsaren.support.state.ActivityState;
import com.lorsaren.market.JQuoteToMC;
import com.lorsaren.yonganqihuo.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SettingAdapter {

	/**
	 * Set by the constructor; getInstance keeps the first instance, so later Context arguments are
	 * ignored.
	 */
	private static SettingAdapter instance;

	/**
	 * Content line of the notification; set by start and updateContent.
	 */
	CharSequence contentText;
	/**
	 * Saved list as HashMaps of "name", "market" and "code" strings; also the lock for every
	 * rebuild and read of the list.
	 */
	private ArrayList items;
	private boolean enabled;
	private boolean visible;

	private ServerConnection refreshTask;

	/**
	 * Market IDs that already have a QuoteFetchTask, so buildRow starts at most one per market
	 * until start or refresh clears the set.
	 */
	private HashSet requestedCodes;

	/**
	 * Length of the last parsed list; it starts at 20, and a change in length resets page to 0.
	 */
	private int itemCount;
	/**
	 * Zero-based page of five items: page p shows indices 5p to 5p+4.
	 */
	private int page;
	private boolean started;
	/**
	 * Copied from localStock.count; 0 gives the See More action push type 8021, any other value
	 * 8020.
	 */
	private int mode;
	/**
	 * Chooses the third column: 0 change, 1 percent change, 2 volume.
	 */
	private int sortMode;

	private Timer refreshTimer;

	Context context;

    Handler handler = new ServiceHandler(this);

	private SettingAdapter(Context context) {
		itemCount = 20;
		sortMode = 0;

		items = new ArrayList();
		enabled = true;
		visible = true;
		started = false;
		mode = 0;
		requestedCodes = new HashSet();

		SettingAdapter.instance = this;
		this.context = context;
		page = 0;
	}

	/**
	 * Caller must pass an index below items.size(). The quote is found by scanning QuoteManager's
	 * list for a detail whose commodity matches the item's market and code. If none matches, the
	 * row gets only the name and click targets; with an empty list the row is blank.
	 */
	private RemoteViews buildRow(int index) {
		RemoteViews row = new RemoteViews(context.getPackageName(),
				R.layout.notification_item_layout);

		if (Build.VERSION.SDK_INT >= 21) {
			row.setInt(R.id.row_col, "setBackgroundResource", R.drawable.selector_notification_item_for_l);
		}
		synchronized (items) {
			if (items.size() > 0) {
				HashMap item = (HashMap) items.get(index);

				// 商品名称
				row.setTextViewText(R.id.row_col_1, (CharSequence) item.get("name"));

				// The parsed code and market go into target, which is copied into com; com is what
				// each quote's commodity is matched against.
				Commodity com = new Commodity();
				Commodity target = new Commodity();
				try {
					target.code = ((String) item.get("code")).getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				try {
					target.market = Short
							.parseShort((String) item.get("market"));
				} catch (Exception e) {

				}
				com.copyFrom(target);

				ArrayList quoteCollection = QuoteManager.getInstance(context)
						.getQuotes();
				final int size = quoteCollection.size();
				for (int i = 0; i < size; i++) {
					FuturesQuote temp = (FuturesQuote) quoteCollection.get(i);
					if (temp == null || !temp.getDetail().commodity.matches(com)) {
						continue;
					}
					HashMap map = new HashMap();

					float preClose = 0f;
					byte digits = temp.getDetail().precision;
					int type = temp.getContractType();

					// The base price for contract type 0 is the previous settle, falling back to
					// the previous close; every other type does the reverse.
					if (type == 0) {
						preClose = temp.getPrevSettle();
						if (preClose == 0) {
							preClose = temp.getPrevClose();
						}
					} else {
						preClose = temp.getPrevClose();
						if (preClose == 0) {
							preClose = temp.getPrevSettle();
						}
					}

					// 最新价
					map.put("newPrice", ArrayUtil.formatPrice(temp.getLastPrice(),
							preClose, digits));

					// 涨跌额
					float adr = temp.getLastPrice() - preClose;
					// The sign character put in front is '+' for a rise, '-' for a fall and a
					// space when unchanged; later this character picks the row color.
					StringBuilder adrStr = new StringBuilder();
					adrStr.append(ArrayUtil.formatChange(adr, digits));
					if (adr > 0) {
						adrStr.insert(0, '+');
					} else if (adr < 0) {
						adrStr.insert(0, '-');
					} else {
						adrStr.insert(0, ' ');
					}
					// Without a base or last price the text becomes " -"; it is longer than one
					// character and starts with a space, so the row gets the gray background.
					if (preClose == 0 || temp.getLastPrice() == 0) {
						adrStr.delete(0, adrStr.length());
						adrStr.insert(0, " -");
					}
					map.put("adr", adrStr.toString());

					// 涨跌幅
					float amplitude = adr / preClose;
					// amplitude is the change over the base, e.g. last 3520 with base 3500 gives
					// 20 / 3500 × 100 ≈ 0.57 before two-decimal formatting; a zero base's result
					// is replaced by " -" below.
					StringBuilder amplitudeStr = new StringBuilder();
					amplitudeStr.append(ArrayUtil
							.formatDecimal(amplitude * 100f, 2) + "%");
					if (adr > 0) {
						amplitudeStr.insert(0, '+');
					} else if (adr < 0) {
						amplitudeStr.insert(0, '-');
					} else {
						amplitudeStr.insert(0, ' ');
					}
					if (temp.getLastPrice() == 0 || preClose == 0) {
						amplitudeStr.delete(0, amplitudeStr.length());
						amplitudeStr.insert(0, " -");
					}
					map.put("amplitude", amplitudeStr.toString());

					// 成交量/金额
					StringBuilder volumeStr = new StringBuilder();
					// Volume unit from the market's MarketInfo; until that is loaded it stays 0
					// and one QuoteFetchTask per market is started to fetch it.
					short dec = 0;
					short marketId = temp.getDetail().commodity.market;
					MarketInfo packet = QuoteManager.getInstance(context).getPacket(
							marketId);
					if (packet != null) {
						dec = packet.volumeUnit;
					} else {
						if (!requestedCodes.contains(Integer
								.valueOf(marketId))) {
							requestedCodes.add(Integer
									.valueOf(marketId));
							new QuoteFetchTask(this)
							.execute(new Integer[] { Integer.valueOf(marketId) });
						}
					}
					// Type 0 shows "-" for zero turnover and formats with unit 1; other types
					// format with the market's unit.
					if (type == 0) {
						if (temp.getTurnoverValue() == 0) {
							volumeStr.append("-");
						} else {
							volumeStr.append(ArrayUtil.formatVolume(
									temp.getTurnoverValue(), 0, true, 1));
						}
					} else {
						volumeStr.append(ArrayUtil.formatVolume(
								temp.getTurnoverValue(), 0, true, dec));
					}
					map.put("volume", volumeStr.toString());


					String newPrice = (String) map.get("newPrice");
					if (newPrice == null) {
						newPrice = "-";
					}
					if (newPrice.length() > 1) {
						newPrice = newPrice.substring(1);
					}
					row.setTextViewText(R.id.row_col_2, newPrice);
					String adrText = (String) map.get("adr");
					String varStr = "";
					// trimSign strips a leading space or minus but keeps '+', so in modes 0 and 1
					// a fall shows without its minus and is marked only by the green background;
					// volume is shown as formatted.
					if (sortMode == 0) {
						if (adrText != null) {
							varStr = trimSign(adrText);
						}
					} else if (sortMode == 1) {
						varStr = (String) map.get("amplitude");
						if (varStr != null) {
							varStr = trimSign(varStr);
						}
					} else if (sortMode == 2) {
						varStr = (String) map.get("volume");
					}
					// The background follows adrText's first character in every mode: '+' red, '-'
					// green, anything else gray.
					if (adrText != null && varStr != null) {
						row.setTextViewText(R.id.row_col_3, varStr);
						int sign = 1;
						int id = R.drawable.round_gray_back;
						if (adrText.length() > 1) {
							sign = adrText.charAt(0);
							switch (sign) {
							case '+':
								id = R.drawable.round_red_back;
								break;
							case '-':
								id = R.drawable.round_green_back;
								break;
							default:
								id = R.drawable.round_gray_back;
								break;
							}
						}
						row.setInt(R.id.row_col_3, "setBackgroundResource", id);
					} else {
						row.setTextViewText(R.id.row_col_3, "-");
					}
				}

				// 设置单击事件
				PushBundle pbW = new PushBundle();
				// Tapping the row opens JQuoteToMC with type 8022 and the item's market and code.
				// index is the request code, so each row keeps its own extras under
				// FLAG_UPDATE_CURRENT.
				pbW.setType(8022);
				pbW.setMarket((String) item.get("market"));
				pbW.setCode((String) item.get("code"));

				Intent intent = new Intent(context, JQuoteToMC.class);
				intent.setFlags(270532608);
				intent.putExtras(pbW.getBundle());

				PendingIntent contentIntent = PendingIntent.getActivity(
						context, index, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				row.setOnClickPendingIntent(R.id.row_col, contentIntent);

				Intent priceFieldChangeIntent = new Intent(context,
						QuoteNotiReceiver.class);
				priceFieldChangeIntent.setAction("com.zscf.action.switch_field");
				PendingIntent priceFieldChangeClick = PendingIntent
						.getBroadcast(context, index, priceFieldChangeIntent, 0);
				row.setOnClickPendingIntent(R.id.row_col_3,
						priceFieldChangeClick);

			}
		}
		return row;
	}

	public static SettingAdapter getInstance(Context context) {
		if (instance == null) {
			instance = new SettingAdapter(context);
		}
		return instance;
	}

	/**
	 * Only strings longer than one character lose a leading space or minus; e.g. "-1.25%" becomes
	 * "1.25%" while "+1.25%" is kept.
	 */
	private static String trimSign(String input) {

		if (input.length() > 1) {
			int sign = input.charAt(0);
			switch (sign) {
			case ' ':
			case '-':
				return input.substring(1);
			default:
				return input;
			}
		} else {
			return input;
		}
	}

	/**
	 * Returns whether any list text was saved; when it is empty, items stays cleared and callers
	 * skip the render. mode is refreshed on every call. A new length resets page, e.g. 12 items on
	 * page 2 shrinking to 8 goes back to page 0. A non-empty string counts as loaded even if
	 * parsing fails.
	 */
	private boolean loadItems() {
		boolean success = false;
		synchronized (items) {
			items.clear();
			TradeSettings ts = TradeSettings.getInstance();
			AppSettings appSettings = ts.getSocketClient();
			ts.initialize(context);
			appSettings.localStock.load();
			String tempStocks = appSettings.localStock.json;
			mode = appSettings.localStock.count;
			if (tempStocks != null && !tempStocks.equals("")) {
				try {
					JSONArray jsonArr = new JSONArray(tempStocks);
					int count = jsonArr.length();
					if (itemCount != count) {
						page = 0;
					}
					itemCount = count;
					for (int i = 0; i < count; i++) {
						HashMap m = new HashMap();
						JSONObject jo = jsonArr.getJSONObject(i);
						m.put("name", jo.getString("name"));
						m.put("market", jo.getString("market"));
						m.put("code", jo.getString("code"));
						items.add(m);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// a non-empty list string counts as loaded even if parsing failed
				success = true;
			}
		}
		return success;

	}

	/**
	 * At most five requests, e.g. 12 items on page 2 gives 12 − 10 = 2 for indices 10 and 11.
	 * Gives null for an empty list or any exception, including the negative array size from a page
	 * past the end.
	 */
	private Commodity[] buildQuoteRequests() {
		try {
			synchronized (items) {
				if (items.size() > 0) {

					int size = items.size() - page * 5;
					if (size >= 5) {
						size = 5;
					}
					Commodity[] stocks = new Commodity[size];

					for (int i = 0; i < size; i++) {
						int index = page * 5 + i;
						// An index at or past itemCount leaves a null entry in the array.
						if (index < itemCount) {
							HashMap item = (HashMap) items.get(index);
							stocks[i] = new Commodity();
							try {
								stocks[i].code = ((String) item.get("code"))
										.getBytes("UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							try {
								stocks[i].market = Short
										.parseShort((String) item
												.get("market"));
							} catch (Exception e) {

							}
						}

					}
					return stocks;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Quotes are requested only while the quote screen is up (logged in); with the app in the
	 * background, only while the screen is on too.
	 */
	final void refreshIfNeeded() {
		if (!ActivityState.foreground) {
			if (ActivityState.screenOn && ActivityState.visible) {
				subscribeQuotes();
			}
		} else if (ActivityState.visible) {
			subscribeQuotes();
		}
	}

	/**
	 * The page's requests are set before requestQuotes so the request covers the current page.
	 */
	private void subscribeQuotes() {

		QuoteManager.getInstance(context).setStocks(buildQuoteRequests());
		QuoteManager.getInstance(context).requestQuotes();
	}

	/**
	 * Rebuilds the whole expanded view and posts it under ID 1112, replacing the previous one. The
	 * title opens GuideHelperActivityForFirstLogin, the close button broadcasts
	 * close_notification, and See More opens JQuoteToMC. Returns true in every case.
	 */
	private boolean showNotification() {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.custom_notification);

		if (Build.VERSION.SDK_INT >= 21) {
			views.setInt(R.id.bigNotiBack, "setBackgroundResource", R.drawable.selector_notification_item_for_l);
		}
		Intent noticeAction = new Intent(Intent.ACTION_MAIN);
		noticeAction.addCategory(Intent.CATEGORY_LAUNCHER);
		noticeAction.setClass(context, GuideHelperActivityForFirstLogin.class);
		noticeAction.setFlags(270532608);
		noticeAction.putExtra("isAppOnForeground",
				AndroidUtils.isAppOnForeground2(context));
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				noticeAction, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.noticeTitle, contentIntent);

		Intent snlI = new Intent(context, QuoteNotiReceiver.class);
		snlI.setAction("com.zscf.action.close_notification");
		PendingIntent cptI = PendingIntent
				.getBroadcast(context, 1, snlI, 0);
		views.setOnClickPendingIntent(R.id.closeNoti, cptI);

		PushBundle pbW = new PushBundle();
		if (mode == 0) {
			pbW.setType(8021);
		} else {
			pbW.setType(8020);
		}

		Intent i = new Intent(context, JQuoteToMC.class);
		i.setFlags(270532608);
		i.putExtras(pbW.getBundle());

		PendingIntent cpt = PendingIntent.getActivity(context, pbW.getType(),
				i, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.notiSeeMore, cpt);

		// Clears the previous render's rows, which addView would otherwise append to.
		views.removeAllViews(R.id.item_parent);
		if (itemCount > 0) {
			for (int i2 = 0; i2 < 5; i2++) {
				int mod = page * 5 + i2;
				if (mod < itemCount) {
					views.addView(R.id.item_parent, buildRow(mod));
				}
			}
		}

		String ticker = context.getString(R.string.app_name);
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setUsesChronometer(true);

		builder.setStyle(inboxStyle)//
				.setSmallIcon(R.drawable.app_notification_logo)
				.setContentIntent(contentIntent)//
				.setWhen(System.currentTimeMillis()).setContentTitle(ticker)
				.setContentText(contentText).setOngoing(true).setTicker(ticker)//
				.setOnlyAlertOnce(true);
		// Fields set after build override the builder: the expanded view becomes the custom
		// RemoteViews and priority is raised to max.
		Notification notify = builder.build();
		notify.contentIntent = contentIntent;

		notify.icon = R.drawable.app_notification_logo_ldpi;
		notify.iconLevel = 2;
		notify.bigContentView = views;
		notify.priority = Notification.PRIORITY_MAX;
		NotificationManager notificationManager = getNotificationManager();
		notificationManager.notify(1112, notify);
		return true;
	}

	private NotificationManager getNotificationManager() {
		return (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Replaces any running timer; the new ServerConnection task first runs after 10 seconds, then
	 * every 5 seconds. Locking on this keeps it from interleaving with stopTimer.
	 */
	private void startTimer() {
		synchronized (this) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
				refreshTask = null;
			}
			refreshTimer = new Timer();
			refreshTask = new ServerConnection(this, (byte) 0);
			refreshTimer.schedule(refreshTask, 10000, 5000);
		}
	}

	/**
	 * Resets the third column to change and always redraws; quotes are re-requested only under
	 * refreshIfNeeded's conditions.
	 */
	public final void nextPage() {
		if (enabled) {
			page += 1;
			sortMode = 0;
			refreshIfNeeded();
			showNotification();
		}
	}

	/**
	 * Clearing requestedCodes lets buildRow fetch MarketInfo again. Only the first start
	 * subscribes before drawing and starts the timer; later calls reload and redraw. Returns
	 * false, drawing nothing, when no list text is saved.
	 */
	public final boolean start(CharSequence text) {
		contentText = text;
		requestedCodes.clear();
		boolean success = loadItems();
		if (success) {
			if (!started) {
				subscribeQuotes();
			}
			showNotification();
			if (!started) {
				started = true;
				startTimer();
			}
		}
		return success;
	}

	/**
	 * Stops at page 0.
	 */
	public final void previousPage() {
		if (visible && page > 0) {
			page -= 1;
			sortMode = 0;
			refreshIfNeeded();
			showNotification();
		}
	}

	/**
	 * Unlike refresh, it sets the page's requests on QuoteManager without requesting quotes and
	 * leaves the timer as it is.
	 */
	public final void updateContent(CharSequence text) {
		contentText = text;
		boolean success = loadItems();
		if (success) {
			QuoteManager.getInstance(context).setStocks(buildQuoteRequests());
			showNotification();
		}
	}

	/**
	 * Cycles 0 → 1 → 2 → 0 and redraws from the quotes already held.
	 */
	public final void switchSortMode() {
		sortMode += 1;
		if (sortMode > 2) {
			sortMode = 0;
		}
		showNotification();
	}

	/**
	 * Clearing started makes the next start or refresh subscribe again and create a new timer.
	 */
	public final void stopTimer() {
		synchronized (this) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
				refreshTask = null;
			}
		}
		started = false;
	}

	/**
	 * Also removes notification 1112.
	 */
	public final void stop() {
		stopTimer();
		getNotificationManager().cancel(1112);
	}

	/**
	 * Like start, but it keeps contentText and subscribes quotes even when already started.
	 */
	public final void refresh() {
		requestedCodes.clear();
		boolean success = loadItems();
		if (success) {
			subscribeQuotes();
			showNotification();
			if (!started) {
				started = true;
				startTimer();
			}
		}
	}

	public final boolean isStarted() {
		return started;
	}

}
