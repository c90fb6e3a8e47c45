package com.lorsaren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivelio.render.LocalStockStore;
import com.brivelio.render.QuoteManager;
import com.lorsaren.StandInApp;
import com.lorsaren.yonganqihuo.R;
import com.trading.TradeSettings;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ongoing quote notification that SuspendService shows while the app is in the background:
 * the first page of the stored list, the price column switched and the notification closed by
 * its own actions (QuoteNotiReceiver); after a login, its prices follow the stand-in quote
 * server's while the app is in the background with the screen on.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteNotificationTest {

	private static ViewGroup shown(Application app, Notification notification) {
		FrameLayout parent = new FrameLayout(app);
		return (ViewGroup) notification.bigContentView.apply(app, parent).findViewById(R.id.item_parent);
	}

	/** The prices the notification's rows show. */
	private static String prices(Application app, Notification notification) {
		ViewGroup rows = shown(app, notification);
		StringBuilder prices = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			prices.append(((TextView) rows.getChildAt(i).findViewById(R.id.row_col_2)).getText()).append(' ');
		}
		return prices.toString();
	}

	/**
	 * A new process: no notification adapter (with its timer) nor its quote manager (with the
	 * server list it read) left from another test.
	 */
	@Before
	public void setUp() throws Exception {
		Field instance = SettingAdapter.class.getDeclaredField("instance");
		instance.setAccessible(true);
		if (instance.get(null) != null) {
			((SettingAdapter) instance.get(null)).stop();
		}
		instance.set(null, null);
		instance = QuoteManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void backgroundNotificationPricesFollowTheServer() throws Exception {
		StandInApp app = new StandInApp();
		try {
			app.login();
			// The stored list: the stand-in's symbols that trade all day.
			LocalStockStore store = TradeSettings.getInstance().getSocketClient().localStock;
			store.json = "[{\"name\":\"现货黄金\",\"market\":\"2\",\"code\":\"AUUSD\"},"
					+ "{\"name\":\"现货白银\",\"market\":\"2\",\"code\":\"AGUSD\"},"
					+ "{\"name\":\"现货铂金\",\"market\":\"2\",\"code\":\"PTUSD\"}]";
			store.save();
			// The user leaves the app for the home screen; the screen stays on.
			app.last.pause().stop();
			Robolectric.buildService(SuspendService.class).create().startCommand(0, 1);
			final Application context = RuntimeEnvironment.getApplication();
			final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			final String[] first = new String[1];
			StandInApp.await("the notification's prices", new Callable<Boolean>() {
				public Boolean call() {
					first[0] = prices(context, shadowOf(manager).getNotification(1112));
					return first[0].matches(".*\\d.*");
				}
			});
			// The stand-in's prices move every few seconds; the notification's refresh follows them.
			StandInApp.await("the notification's prices to move", new Callable<Boolean>() {
				public Boolean call() {
					return !prices(context, shadowOf(manager).getNotification(1112)).equals(first[0]);
				}
			});
		} finally {
			app.close();
		}
	}

	@Test
	public void serviceShowsFirstPageAndActionsSwitchAndClose() {
		Application app = RuntimeEnvironment.getApplication();
		TradeSettings.getInstance().initialize(app);
		LocalStockStore store = TradeSettings.getInstance().getSocketClient().localStock;
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < 7; i++) {
			json.append(i == 0 ? "" : ",").append("{\"name\":\"S").append(i)
					.append("\",\"market\":\"1\",\"code\":\"C").append(i).append("\"}");
		}
		store.json = json.append("]").toString();
		store.save();

		Robolectric.buildService(SuspendService.class).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(1112);
		assertNotNull(notification);
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		ViewGroup rows = shown(app, notification);
		assertEquals(5, rows.getChildCount());
		assertEquals("S0", ((TextView) rows.getChildAt(0).findViewById(R.id.row_col_1)).getText().toString());
		assertEquals("S4", ((TextView) rows.getChildAt(4).findViewById(R.id.row_col_1)).getText().toString());

		new QuoteNotiReceiver().onReceive(app, new Intent("com.zscf.action.switch_field"));
		Notification switched = shadowOf(manager).getNotification(1112);
		assertNotNull(switched);
		assertNotSame(notification, switched);
		assertEquals(5, shown(app, switched).getChildCount());

		new QuoteNotiReceiver().onReceive(app, new Intent("com.zscf.action.close_notification"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(manager).getNotification(1112));
		assertTrue(app.getSharedPreferences("sharepreference", 0).getBoolean("manualCloseNoti", false));
		assertTrue(!SettingAdapter.getInstance(app).isStarted());

		// Closed by hand: a new start of the service shows nothing.
		Robolectric.buildService(SuspendService.class).create().startCommand(0, 2);
		assertNull(shadowOf(manager).getNotification(1112));
	}
}
