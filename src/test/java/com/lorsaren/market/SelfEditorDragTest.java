/*
 * Robolectric test that fills the shared watchlist cache with three quotes, opens the editor and
 * drags the third row onto the first through synthetic touch events. The list's adapter reorders
 * at once, but the cache keeps its old order until the finish button is clicked and the main
 * looper has run.
 */
package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.market.SelectionCache;
import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.yonganqihuo.R;
import com.quarinex.data.FuturesQuote;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Drag-to-reorder in the watchlist editor: a row is long-pressed, carried up and dropped; finishing saves the order. */
@RunWith(RobolectricTestRunner.class)
public class SelfEditorDragTest {

	/**
	 * Gives each quote a distinct code: index 0, 1, 2 puts 'A', 'B', 'C' in the code's first byte,
	 * all on market 1.
	 */
	private static FuturesQuote quote(int code, String name) {
		FuturesQuote quote = new FuturesQuote();
		quote.getDetail().commodity.market = 1;
		quote.getDetail().commodity.code[0] = (byte) ('A' + code);
		quote.getDetail().name = name.getBytes();
		return quote;
	}

	/**
	 * Sends one event at the view's horizontal middle, then recycles it.
	 */
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void dragThirdRowToTopSavesNewOrder() {
		SelectionCache store = SelectionCache.getInstance();
		// The cache is a singleton, so earlier rows would shift the positions checked below.
		store.clearAll();
		store.addSelection(quote(0, "AU"));
		store.addSelection(quote(1, "CU"));
		store.addSelection(quote(2, "RB"));

		SelfEditorActivity activity = Robolectric.buildActivity(SelfEditorActivity.class).setup().get();
		DragSortListView list = (DragSortListView) activity.findViewById(R.id.listview);
		// Without an explicit 480x800 layout the rows get no real positions.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertEquals(3, list.getChildCount());

		View third = list.getChildAt(2);
		View first = list.getChildAt(0);
		float fromY = (third.getTop() + third.getBottom()) / 2f;
		float toY = (first.getTop() + first.getBottom()) / 2f;
		touch(list, MotionEvent.ACTION_DOWN, fromY);
		// Waits past the long-press timeout so the drag can begin before the move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(list, MotionEvent.ACTION_MOVE, toY);
		touch(list, MotionEvent.ACTION_UP, toY);

		assertEquals("RB", list.getAdapter().getItem(0));
		// The cache is untouched until finish.
		assertEquals(Arrays.asList("AU", "CU", "RB"), store.getNameList());
		activity.findViewById(R.id.finish_id).performClick();
		// Lets the save posted by finish run.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("RB", "AU", "CU"), store.getNameList());
	}
}
