package com.lorsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.market.JQuoteToMC;
import com.lorsaren.market.guide.ScrollViewGroup;
import com.lorsaren.market.PushedMessageActivity;
import com.lorsaren.market.PushedMessageStore;
import com.lorsaren.market.QuoteActivity;
import com.lorsaren.service.PushBundle;
import com.lorsaren.yonganqihuo.R;
import com.trading.TradeSettings;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServers;

/**
 * A pushed message (type 2) opened from its notification after login: JQuoteToMC hands it to the
 * pushed-message screen, which asks the stand-in quote server (1003) for the list; a row opened
 * is read, refresh asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class PushedMessageJobTest {
	private StubServers servers;
	private Context context;

	@Before
	public void setUp() throws Exception {
		this.context = RuntimeEnvironment.getApplication();
		this.servers = new StubServers(new File("stubs/server/data"), 0, 0, 300);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 512L << 20;
		shadowOf((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
	}

	@After
	public void tearDown() throws Exception {
		this.servers.close();
	}

	private static void await(String what, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	private void pointAuth() {
		TradeSettings settings = TradeSettings.getInstance();
		String port = String.valueOf(this.servers.auth.getPort());
		if (settings.getColumnKeys() != null) {
			Arrays.fill(settings.getColumnKeys(), port);
		}
		if (settings.getColumnTitles() != null) {
			Arrays.fill(settings.getColumnTitles(), port);
		}
	}

	private Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
		pointAuth();
		return controller.start().postCreate(null).resume().visible().get();
	}

	private Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		return start(intent);
	}

	@Test
	public void pushOpensMessageListRowReadAndRefresh() throws Exception {
		// The first start: the guide swiped through to its end, then the login form.
		Activity guide = start(new Intent(this.context, GuideHelperActivityForFirstLogin.class));
		ScrollViewGroup pages = (ScrollViewGroup) guide.findViewById(R.id.scrollview);
		for (int i = 0; i < pages.getChildCount(); i++) {
			long t = SystemClock.uptimeMillis();
			int w = pages.getWidth();
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 100, 0));
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w * 0.6f, 100, 0));
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.3f, 100, 0));
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, w * 0.1f, 100, 0));
		}
		final JMain main = (JMain) next(guide);
		main.etLoginName.setText("demo");
		main.etLoginPwd.setText("123456");
		main.btnLogin.performClick();
		pointAuth();
		await("quote screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		assertTrue(next(main) instanceof QuoteActivity);

		// The push's notification opens JQuoteToMC with the push's bundle.
		PushBundle push = new PushBundle();
		push.setType(2);
		push.setInfoType("2");
		push.setInfoId("7");
		Intent tap = new Intent(this.context, JQuoteToMC.class).putExtras(push.getBundle());
		final PushedMessageActivity screen = (PushedMessageActivity) next(start(tap));
		final ListView list = (ListView) screen.findViewById(R.id.listview_id);
		final PushedMessageStore store = PushedMessageStore.getInstance(this.context);
		await("message list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0;
			}
		});
		final int firstPage = list.getAdapter().getCount();
		final int total = store.getMessageList().total;
		assertEquals(Math.min(20, total), firstPage);

		// Next page appends the older messages after the last one shown, or says there are none.
		screen.findViewById(R.id.next_page_id).performClick();
		if (total > firstPage) {
			await("second page", new Callable<Boolean>() {
				public Boolean call() {
					return list.getAdapter().getCount() > firstPage;
				}
			});
		} else {
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("没有更多内容！", ShadowToast.getTextOfLatestToast());
		}
		int shown = list.getAdapter().getCount();
		assertEquals(Math.min(40, total), shown);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		String title = ((TextView) list.getChildAt(0).findViewById(R.id.tvinfotitlecontent)).getText().toString();
		assertTrue(title.length() > 0);

		// Opening the first row marks it read and shows its text.
		int firstId = Integer.parseInt(((com.quarinex.data.MessageItem) store.getMessageList().items.get(0)).id);
		assertTrue(!store.isRead(firstId));
		list.performItemClick(list.getChildAt(0), 0, 0);
		await("detail", new Callable<Boolean>() {
			public Boolean call() {
				return screen.findViewById(R.id.detail_layout_id).getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(store.isRead(firstId));
		assertTrue(((EditText) screen.findViewById(R.id.detail_content_id)).getText().length() > 0);

		// Back closes the detail; refresh asks again from the newest id and keeps the list.
		screen.findViewById(R.id.back_id).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.detail_layout_id).getVisibility());
		screen.findViewById(R.id.refresh_id).performClick();
		await("refreshed list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(store.getCount() >= shown);
	}
}
