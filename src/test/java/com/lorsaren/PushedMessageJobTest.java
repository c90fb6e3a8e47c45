package com.lorsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.market.JQuoteToMC;
import com.lorsaren.market.PushedMessageActivity;
import com.lorsaren.market.PushedMessageStore;
import com.lorsaren.service.PushBundle;
import com.lorsaren.yonganqihuo.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A pushed message (type 2) opened from its notification after login: JQuoteToMC hands it to the
 * pushed-message screen, which asks the stand-in quote server (1003) for the list; a row opened
 * is read and shown, refresh asks again, the other type's list replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushedMessageJobTest {
	private StandInApp app;

	@Before
	public void setUp() throws Exception {
		this.app = new StandInApp();
	}

	@After
	public void tearDown() throws Exception {
		this.app.close();
	}

	@Test
	public void pushOpensMessageListRowReadAndRefresh() throws Exception {
		this.app.login();

		// The push's notification opens JQuoteToMC with the push's bundle.
		PushBundle push = new PushBundle();
		push.setType(2);
		push.setInfoType("2");
		push.setInfoId("7");
		Intent tap = new Intent(this.app.context, JQuoteToMC.class).putExtras(push.getBundle());
		final PushedMessageActivity screen = (PushedMessageActivity) this.app.next(this.app.start(tap));
		final ListView list = (ListView) screen.findViewById(R.id.listview_id);
		final PushedMessageStore store = PushedMessageStore.getInstance(this.app.context);
		StandInApp.await("message list", new Callable<Boolean>() {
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
			StandInApp.await("second page", new Callable<Boolean>() {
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

		// Opening the first row marks it read and shows its text at once, on the tap.
		int firstId = Integer.parseInt(((com.quarinex.data.MessageItem) store.getMessageList().items.get(0)).id);
		assertTrue(!store.isRead(firstId));
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_layout_id).getVisibility());
		assertTrue(store.isRead(firstId));
		assertTrue(((EditText) screen.findViewById(R.id.detail_content_id)).getText().length() > 0);

		// Back closes the detail; refresh asks again from the newest id and keeps the list.
		screen.findViewById(R.id.back_id).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.detail_layout_id).getVisibility());
		screen.findViewById(R.id.refresh_id).performClick();
		StandInApp.await("refreshed list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(store.getCount() >= shown);

		// The other type (提醒): its page goes into the store that the list reads on the main thread
		// together with the list's notify. The main thread holds the store here the whole time, as
		// the list does while it lays out: a page stored from another thread waits and never shows.
		final Object before = store.getMessageList();
		synchronized (store) {
			screen.findViewById(1001).performClick();
			StandInApp.await("the other type's list", new Callable<Boolean>() {
				public Boolean call() {
					return store.getMessageList() != before && list.getVisibility() == View.VISIBLE
							&& list.getCount() == list.getAdapter().getCount();
				}
			});
		}
	}

	@Test
	public void otherTypeShowsItsOwnPageWhenNextPageIsTappedBeforeItCame() throws Exception {
		this.app.login();
		// The more tab's item opens the message centre on 通知 (type 2) with its first page.
		final PushedMessageActivity screen = (PushedMessageActivity) this.app.start(new Intent(this.app.context, PushedMessageActivity.class));
		final ListView list = (ListView) screen.findViewById(R.id.listview_id);
		final PushedMessageStore store = PushedMessageStore.getInstance(this.app.context);
		StandInApp.await("通知's page", new Callable<Boolean>() {
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0;
			}
		});

		// 提醒, then 下一页 before 提醒's page came: the stand-in answers 提醒 (type 3) under its own
		// lock, held here over both taps.
		final Object before = store.getMessageList();
		synchronized (this.app.servers.quote) {
			screen.findViewById(1001).performClick();
			screen.findViewById(R.id.next_page_id).performClick();
		}
		StandInApp.await("提醒's page", new Callable<Boolean>() {
			public Boolean call() {
				return store.getMessageList() != before && list.getVisibility() == View.VISIBLE;
			}
		});
		// demo has no fired price warnings: 提醒 lists nothing, none of 通知's rows
		assertEquals(0, list.getAdapter().getCount());
	}
}
