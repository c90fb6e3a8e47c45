package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the drag-sort list library (its published form is not served here): a ListView
 * whose rows can be dragged to another place. A long press picks a row up, the finger carries it,
 * and lifting drops it on the row under the finger; an adapter that implements {@link m} is then
 * told the move.
 */
public class DragSortListView extends ListView
{
	private final GestureDetector detector;
	private int dragFrom = INVALID_POSITION;

	public DragSortListView(Context context)
	{
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public void onLongPress(MotionEvent e)
			{
				dragFrom = pointToPosition((int) e.getX(), (int) e.getY());
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		detector.onTouchEvent(ev);
		return dragFrom != INVALID_POSITION || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		detector.onTouchEvent(ev);
		if (dragFrom == INVALID_POSITION)
		{
			return super.onTouchEvent(ev);
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP)
		{
			drop(dropPosition((int) ev.getX(), (int) ev.getY()));
		}
		else if (action == MotionEvent.ACTION_CANCEL)
		{
			dragFrom = INVALID_POSITION;
		}
		return true;
	}

	/** The row under the point; above the first row is the first, below the last row the last. */
	private int dropPosition(int x, int y)
	{
		int position = pointToPosition(x, y);
		if (position != INVALID_POSITION)
		{
			return position;
		}
		return (getChildCount() > 0 && y < getChildAt(0).getTop()) ? getFirstVisiblePosition() : getCount() - 1;
	}

	private void drop(int to)
	{
		int from = dragFrom;
		dragFrom = INVALID_POSITION;
		ListAdapter adapter = getAdapter();
		if (to >= 0 && to != from && adapter instanceof m)
		{
			((m) adapter).a(from, to);
		}
	}
}
