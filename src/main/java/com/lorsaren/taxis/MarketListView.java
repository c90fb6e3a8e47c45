/*
 * A ListView whose rows scroll horizontally together with an attached header made of a fixed first
 * column and a scrollable strip of columns. attachHeader moves the list into a vertical layout
 * below the header, then reads the column widths into TouchState. onTouchEvent sorts each gesture
 * into a tap, a long press (posted 700 ms after down), a vertical list scroll, a horizontal drag
 * through scrollHeaderBy, or a fast horizontal swipe run by a posted SlideRunnable. On release,
 * syncHeaderScroll snaps the strip to a column edge and updates the edge indicators. Sort codes
 * set each header's arrow state through updateHeaderStyles.
 */
package com.lorsaren.taxis;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.log.AppLog;
import app.crypto.AndroidUtils;
import com.lorsaren.market.pr.RefreshableView2;
import com.lorsaren.yonganqihuo.R;

public class MarketListView extends ListView implements AbsListView.OnScrollListener
{
  /**
   * These are static, so every constructed view reloads them in initialize and all instances share
   * the last loaded pair.
   */
  private static Drawable leftHeaderIcon;
  private static Drawable rightHeaderIcon;
  /**
   * Holds one sort code per header. Index 0 is the fixed first header, and index n is the header
   * inside strip child n-1. Code 0 means disabled, 2 down, 3 up, and 1, 4 or 5 sortable.
   */
  int[] sortColumns;
  Drawable highlightDrawable;
  AdapterView.OnItemClickListener itemClickListener;
  private AbsListView.OnScrollListener externalScrollListener;
  /**
   * Layout that attachHeader built around this list. A later attach removes it and puts the new
   * layout at the same index in its parent.
   */
  private ViewGroup wrapperView;
  private RefreshableView2 refreshView;
  /**
   * Screen width in pixels. It is the starting value for the viewport width of the scrollable
   * columns.
   */
  private int screenWidth = 0;

  private ViewGroup headerContainer = null;
  SortableTextView firstHeader = null;
  Drawable backgroundDrawable = new ColorDrawable(-16777216);

  HeaderView headerView = null;

  private Handler handler = new Handler();

  /**
   * Gesture and scroll state shared by touch handling, header scrolling and snapping: down point,
   * move counts, row offset, viewport and content widths, and the sort index.
   */
  TouchState touchInfo = new TouchState();

  FlowData scrollCallback;

  AdapterView.OnItemLongClickListener itemLongClickListener;

  private AdapterView.OnItemClickListener defaultItemClickListener;

  HeaderListener headerListener = null;
  HeaderDataListener headerDataListener = null;

  private boolean headerInitialized = false;

  /**
   * When true, each row is a ViewGroup whose child 0 stays fixed and whose child 1 scrolls
   * horizontally. Nothing in this class sets it to false.
   */
  private boolean hasHeaderOffset = true;
  private boolean layoutDone = false;
  boolean longPressTriggered = false;

  AdapterView.OnItemLongClickListener defaultItemLongClickListener;
  /**
   * Set once a move has become a list scroll or a header drag, or by markHorizontalScroll. While
   * it is set, the release dispatches no item click. resetTouchState clears it.
   */
  boolean horizontalScroll = false;
  /**
   * Set when a move was handed to ListView scrolling, so that the release is handed over too. It
   * is cleared at release or when scrolling goes idle.
   */
  private boolean scrollFlag = false;
  private int visibleColumns = 0;
  /**
   * Inertial slide in progress. While it is non-null, the next touch cancels the slide and is
   * consumed.
   */
  private SlideRunnable pendingSlide = null;
  /**
   * Once a touch has stopped a slide, the rest of that gesture up to ACTION_UP is ignored.
   */
  private boolean swallowingTouches = false;

  private LongPressRunnable longPressTask = null;
  private int highlightColor = -1;
  /**
   * Mode 0 lets a long press block dragging. Mode 1, set by markSortMode, allows horizontal header
   * dragging only after a long press.
   */
  private int sortMode = 0;
  private EmptyTag gestureState;
  /**
   * Pixel width of one strip column. This default is used until attachHeader reads the width from
   * the header.
   */
  protected int columnWidth = 75;

  protected TextView leftIndicator = null;
  protected TextView rightIndicator = null;

  private Drawable noSortArrow = null;
  private Drawable rightShadow = null;
  private Drawable leftShadow = null;
  private Drawable upArrow = null;
  private Drawable downArrow = null;

  /**
   * Moves the header strip by delta, clamped so its scroll stays between 0 and contentWidth minus
   * the viewport width. It then scrolls every row's moving part to the same accumulated offset.
   * Before a header is attached, headerContainer is null, and the call ends in the catch and is
   * only logged.
   */
  protected final void scrollHeaderBy(int delta)
  {
    try
    {
      int contentWidth = this.touchInfo.contentWidth;
      int scrollX = this.headerContainer.getScrollX();
      int offset = getHeaderOffset();
      // At the left edge the delta shrinks to land exactly on 0, and only the right indicator is
      // shown. For example, scrollX 15 with delta -40 gives delta -15.
      if (scrollX + delta <= 0)
      {
        delta = -scrollX;
        updateShadows(null, rightHeaderIcon);
      }
      else if (scrollX + delta + offset >= contentWidth)
      {
        delta = contentWidth - offset - scrollX;
        updateShadows(leftHeaderIcon, null);
      }
      else if (delta != 0)
      {
        updateShadows(null, null);
      }
      // Rows are moved to the absolute accumulated offset rather than by delta, so a row that was
      // just laid out at another scroll position still lines up with the others.
      this.touchInfo.scrollOffset += delta;
      int childCount = getChildCount();
      for (int index = 0; index < childCount; index++)
      {
        ViewGroup row = (ViewGroup)getChildAt(index);
        View rowView = row;
        if (this.hasHeaderOffset)
        {
          rowView = row.getChildAt(1);
        }
        if (rowView.getScrollX() != this.touchInfo.scrollOffset)
        {
          rowView.scrollTo(this.touchInfo.scrollOffset, 0);
        }
      }
      this.headerContainer.scrollBy(delta, 0);
      // Asks for a new layout after the rows and header have been moved.
      requestLayout();
    }
    catch (Exception ex)
    {
      Log.e("MarketListView", "无法调整滚动条，原因是：" + ex.getMessage(), ex);
    }
  }

  /**
   * Marks the gesture as long-pressed before dispatching, so the following up event skips the tap.
   * The default long-click handler runs only when a row view sits under the point.
   */
  static void performItemLongPress(MarketListView view, int x, int y)
  {
    view.longPressTriggered = true;
    int position = view.pointToPosition(x, y);
    View itemView = AndroidUtils.getListItemView(view, position);
    if (itemView != null)
    {
      view.defaultItemLongClickListener.onItemLongClick(view, itemView, position, itemView.getId());
    }
    if (view.scrollCallback != null)
    {
      view.scrollCallback.setLongPressed(true);
    }
  }

  static void markHorizontalScroll(MarketListView view)
  {
    view.horizontalScroll = true;
  }

  static void markLongPressTriggered(MarketListView view)
  {
    view.longPressTriggered = true;
  }

  /**
   * 将表头与列表重新组合布局
   */
  private void attachHeader(HeaderView headerView, RefreshableView2 refreshView, int flag)
  {
    if (headerView != null)
    {
      try
      {
        //重新布局ListView
        Context context = this.getContext();
        ViewGroup parent = (ViewGroup)this.getParent();
        int index = parent.indexOfChild(this);
        // On a repeat attach the list still sits inside the previous wrapper. The wrapper's slot
        // is reused, and the list's direct parent is emptied, because a view that still has a
        // parent cannot be added to another one.
        if (this.wrapperView != null) {
          parent = (ViewGroup)wrapperView.getParent();
          index = parent.indexOfChild(this.wrapperView);
          parent.removeView(this.wrapperView);
          ((ViewGroup)getParent()).removeAllViews();
        } else {
          parent.removeView(this);
        }

        // Header content left in an earlier header layout is freed here. If it has no parent, the
        // failure is ignored.
        try {
          ((ViewGroup)headerView.getContentView().getParent()).removeAllViews();
        } catch (Exception ignored) {
          ;
        }

        LinearLayout layout;
        if (refreshView != null && flag == 2) {
          this.refreshView = refreshView;
          layout = refreshView;
        } else {
          layout = new LinearLayout(context);
          android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(-1, -1);
          layout.setLayoutParams(layoutParams);
        }

        // Orientation 1 is vertical, so the header sits above the list container.
        layout.setOrientation(1);
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(1);
        View headerContent = headerView.getContentView();
        // The header takes the full width and wraps its own height.
        headerLayout.addView(headerContent, new android.view.ViewGroup.LayoutParams(-1, -2));
        layout.addView(headerLayout);
        Object listContainer = null;
        if (refreshView != null) {
          if (flag == 1) {
            refreshView.addView(this);
            this.refreshView = refreshView;
            listContainer = refreshView;
          } else if (flag == 2) {
            listContainer = this;
          }
        }

        if (refreshView == null || flag == 0) {
          FrameLayout frame = new FrameLayout(context);
          listContainer = frame;
          android.view.ViewGroup.LayoutParams frameParams = new android.view.ViewGroup.LayoutParams(-1, -1);
          frame.setLayoutParams(frameParams);
          frame.addView(this);
        }

        layout.addView((View)listContainer);
        parent.addView(layout, index);
        this.wrapperView = layout;
      } catch (Exception ex) {
         ex.printStackTrace();
         Log.d("MarketListView", "重新布局ListView出现异常。", ex);
      }

      headerView.setHighlight(this.highlightDrawable);
      this.firstHeader = headerView.getFirstHeader();
      this.headerContainer = headerView.getScrollContainer();
      this.columnWidth = headerView.getColumnWidth();
      // The viewport is the screen width minus the fixed column. For example, a 1080 screen with a
      // 240 fixed column and 150-wide columns gives a viewport of 840 and visibleColumns =
      // round(5.6) = 6.
      int scrollWidth = this.screenWidth - headerView.getFixedColumnWidth();
      this.visibleColumns = Math.round((float)scrollWidth / (float)this.columnWidth);
      this.touchInfo.viewportWidth = scrollWidth;
      // This counts only visible header columns, as onTouchEvent does while this value is 0.
      int visibleCount = 0;
      for (int col = 0; col < this.headerContainer.getChildCount(); col++)
        if (this.headerContainer.getChildAt(col).getVisibility() == View.VISIBLE)
          visibleCount++;
      this.touchInfo.contentWidth = visibleCount * this.columnWidth;
      this.leftIndicator = headerView.getLeftIndicator();
      this.rightIndicator = headerView.getRightIndicator();
      this.headerInitialized = true;
      this.layoutDone = true;
      this.headerView = headerView;
    }
  }

  /**
   * Returns the viewport width of the scrollable part, working it out only while the stored value
   * is 0. The fixed part's width is taken from the first row's child 0 if a row exists, otherwise
   * from the header strip's first child. If neither exists, the result stays the screen width.
   */
  private int getHeaderOffset()
  {
    int i;
    if (this.touchInfo.viewportWidth == 0)
    {
      this.touchInfo.viewportWidth = this.screenWidth;
      if (getChildAt(0) != null)
      {
        if (this.hasHeaderOffset) {
          i = ((ViewGroup)getChildAt(0)).getChildAt(0).getMeasuredWidth();
       } else {
          i = 0;
       }
        this.touchInfo.viewportWidth -= i;
      }
     else if (this.headerContainer != null)
      {
       if(this.hasHeaderOffset)
        {
           i = this.headerContainer.getChildAt(0).getMeasuredWidth();
        }
        else
        {
           i=0;
        }
        this.touchInfo.viewportWidth -= i;
      }
    }
    return this.touchInfo.viewportWidth;
  }

  private void initialize(Context context)
  {
    leftHeaderIcon = context.getResources().getDrawable(R.drawable.ic_header_left);
    rightHeaderIcon = context.getResources().getDrawable(R.drawable.ic_header_right);
    this.highlightColor = context.getResources().getColor(R.color.blueText);
    this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    // The view registers itself with ListView for scroll callbacks. The public setOnScrollListener
    // only stores an outside listener, which onScroll and onScrollStateChanged forward to.
    super.setOnScrollListener(this);
    setSelectionAfterHeaderView();
    // The selector uses transparent drawables for the states where the window is not focused and
    // where the view is not focused.
    StateListDrawable selectorDrawable = new StateListDrawable();
    selectorDrawable.addState(new int[] { -android.R.attr.state_window_focused }, new ColorDrawable(0));
    selectorDrawable.addState(new int[] { -android.R.attr.state_focused }, new ColorDrawable(0));
    setSelector(selectorDrawable);
    this.defaultItemClickListener = new ItemClickHandler(this, (byte) 0);
    this.defaultItemLongClickListener = new ItemLongClickHandler(this, (byte) 0);
    this.longPressTask = new LongPressRunnable(this);
  }

  /**
   * A null drawable clears an indicator's background. A non-null one is set with a fresh 500 ms
   * fade-in, which restarts on every call that passes it.
   */
  private void updateShadows(Drawable left, Drawable right)
  {
    if (this.leftIndicator != null) {
      if (left != null)
        this.leftIndicator.startAnimation(createFadeAnimation());
      this.leftIndicator.setBackgroundDrawable(left);
    }
    if (this.rightIndicator != null) {
      if (right != null)
        this.rightIndicator.startAnimation(createFadeAnimation());
      this.rightIndicator.setBackgroundDrawable(right);
    }
  }

  /**
   * Applies each sort code to its header. Index 0 uses firstHeader and is skipped when that header
   * is null. Index j uses the SortableTextView inside strip child j-1.
   */
  final void updateHeaderStyles()
  {

    if (sortColumns == null) setSortColumns(null, null, null, null);
    int i = sortColumns.length;
    for (int j = 0; j < i; j++)
    {
      int k = sortColumns[j];
      SortableTextView localSortableTextView;
      if (j == 0)
      {
        if (firstHeader == null)
          continue;
        localSortableTextView = firstHeader;
      }
      else
        localSortableTextView = (SortableTextView)((LinearLayout)headerContainer.getChildAt(j - 1)).getChildAt(0);
      if (noSortArrow != null)
    	  noSortArrow.setBounds(0, 0, 20, 20);
      if (leftShadow != null)
    	  leftShadow.setBounds(0, 0, 20, 40);
      if (rightShadow != null)
    	  rightShadow.setBounds(0, 0, 20, 40);
      // Up (3) and down (2) color the label with highlightColor. Sortable codes (1, 4, 5) reset
      // the label color and background. Code 0 only hides the icons, and other codes leave the
      // header unchanged.
      switch (k) {
      case 0:
        localSortableTextView.setSortState(SortState.DISABLE);
        break;
      case 3:
        localSortableTextView.setSortState(SortState.UP);
        localSortableTextView.setLabelColor(highlightColor);
        localSortableTextView.setBackgroundDrawable(upArrow);
        break;
      case 2:
        localSortableTextView.setSortState(SortState.DOWN);
        localSortableTextView.setLabelColor(highlightColor);
        localSortableTextView.setBackgroundDrawable(downArrow);
        break;
      case 1:
      case 4:
      case 5:
        localSortableTextView.setSortState(SortState.ENABLE);
        localSortableTextView.setGravity(Gravity.BOTTOM);
        localSortableTextView.setLabelColor(-1);
        localSortableTextView.setBackgroundColor(Color.TRANSPARENT);
        break;
      default:
        break;
      }
    }
  }
/**
 * 得到表题行项
 */
  public final HeaderView getHeaderView()
  {
    return this.headerView;
  }

  /**
   * A null drawable is ignored. Without an attached header, attachHeader applies the stored
   * drawable later.
   */
  public final void setHighlightDrawable(Drawable drawable)
  {
    if (drawable != null)
    {
      this.highlightDrawable = drawable;
      if (this.headerView != null)
        this.headerView.setHighlight(this.highlightDrawable);
    }
  }

  public final void attachHeaderView(HeaderView headerView)
  {
    attachHeader(headerView, null, 0);
  }

  public final void attachHeaderToRefresh(HeaderView headerView, RefreshableView2 refreshView)
  {
    attachHeader(headerView, refreshView, 2);
  }

  public final void setHeaderListener(HeaderListener listener)
  {
    this.headerListener = listener;
  }

  public final void setDataListener(HeaderDataListener listener)
  {
    this.headerDataListener = listener;
  }

  public final void setScrollCallback(FlowData callback)
  {
    this.scrollCallback = callback;
  }

  /**
   * Needs an attached header, because headerContainer is read first. With null columns, only the
   * drawables change. Otherwise the codes are copied into an array of length max(codes, strip
   * children + 1), and the extra entries stay 0 (disabled). For example, 4 codes and 6 strip
   * children give 7 entries. Strip child n gets click index n+1 so that it matches its sort-code
   * index.
   */
  public final void setSortColumns(int[] columns, Drawable arrowDrawable, Drawable leftDrawable, Drawable rightDrawable)
  {
    this.noSortArrow = arrowDrawable;
    this.rightShadow = rightDrawable;
    this.leftShadow = leftDrawable;
    this.upArrow = null;
    this.downArrow = null;
    int i = this.headerContainer.getChildCount() + 1;
    if(columns !=null)
    {
     int j = columns.length;
     this.sortColumns = new int[i <= j ? j : i];
     for (int k = 0; k < j; k++)
       this.sortColumns[k] = columns[k];
     int m = this.headerContainer.getChildCount();
     for (int n = 0; n < m; n++)
     {
       SortableTextView columnHeader = (SortableTextView)((LinearLayout)this.headerContainer.getChildAt(n)).getChildAt(0);
       columnHeader.setOnClickListener(new HeaderColumnClickListener(this, n + 1, columnHeader));
     }
     if (this.firstHeader != null)
       this.firstHeader.setOnClickListener(new IndicatorClickListener(this));
     updateHeaderStyles();
   }
  }

  public final void clearSortIndex()
  {
    // A value of -1 means no column is selected. setAdapter sets the same value.
    this.touchInfo.sortIndex = -1;
  }

  public final void setDefaultBackground(Drawable drawable)
  {
    this.backgroundDrawable = drawable;
  }

  public final int getSortIndex()
  {
    return this.touchInfo.sortIndex;
  }

  /**
   * Snaps the strip to a column edge in steps of at most 10 px through scrollHeaderBy, so rows and
   * clamping follow each step. With width 150 and scrollX 340, the remainder 40 is below 75, so
   * the strip moves back 40 to 300 (when not on the last page). With scrollX 420, the remainder
   * 120 moves it forward 30 to 450. On the last page it always moves forward, and scrollHeaderBy
   * clamps the move at the right end.
   */
  protected final void syncHeaderScroll()
  {
    try{
    if ((this.headerContainer == null) || (!this.headerInitialized) || (!this.layoutDone)) return;

    int i2 = 0;
    int i3 = this.columnWidth;
    int i = this.headerContainer.getScrollX();
    int j = i / i3;
    int k = i % i3;
    int m = this.headerContainer.getChildCount();
    // 对齐到最近的列边界
    if ((j + this.visibleColumns < m) && (k < i3 / 2))
    {
      int i4 = k / 10;
      i2 = 0;
      while (i2 < i4)
      {
        scrollHeaderBy(-10);
        i2++;
      }
      scrollHeaderBy(-k % 10);
    }
    else
    {
      int i5 = i3 - k;
      int i6 = i5 / 10;
      i2 = 0;
      while (i2 < i6)
      {
        scrollHeaderBy(10);
        i2++;
      }
      scrollHeaderBy(i5 % 10);
    }
    // When the viewport equals the content width nothing can scroll, so both hints are cleared. The
    // end tests use the scroll position after the snap.
    if (getHeaderOffset() != this.touchInfo.contentWidth)
    {
      // A strip within 10 px of the left edge counts as being at the start.
      if (this.headerContainer.getScrollX() <= 10)
      {
    	  updateShadows(null, rightHeaderIcon);
      }
      else if (this.headerContainer.getScrollX() + getHeaderOffset() >= this.touchInfo.contentWidth)
      {
         updateShadows(leftHeaderIcon, null);
      }
      else
      {
          updateShadows(leftHeaderIcon, rightHeaderIcon);
      }
    }
    else
    {
        updateShadows(null, null);
    }
  }
  catch (Exception ex)
  {
    Log.e("MarketListView", "调整表头位置异常，原因是：" + ex.toString(), ex);
  }
  }

  /**
   * Re-reads both indicators from the current header, or nulls them, then shows only the right
   * indicator.
   */
  public final void resetHeader()
  {
    this.leftIndicator = this.headerView != null ? this.headerView.getLeftIndicator() : null;
    this.rightIndicator = this.headerView != null ? this.headerView.getRightIndicator() : null;
    updateShadows(null, rightHeaderIcon);
  }

  public final Drawable getHighlightDrawable()
  {
    return this.highlightDrawable;
  }

  public final void markSortMode()
  {
    this.sortMode = 1;
  }

  public Handler getHandler()
  {
    return this.handler;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if (this.externalScrollListener != null)
      this.externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    // Reports the first visible position to the header listener on every scroll callback.
    if (this.headerListener != null)
      this.headerListener.onIndexChanged(firstVisibleItem);
    if (((this.touchInfo.scrollState != 1) || (firstVisibleItem == 0))
        && ((this.touchInfo.scrollState != 2) || (firstVisibleItem != 0) || (getLastVisiblePosition() == totalItemCount - 1))
        && ((this.touchInfo.scrollState != 2) || (firstVisibleItem == 0) || (getLastVisiblePosition() != totalItemCount - 1))
        && (this.touchInfo.scrollState == 1) && (firstVisibleItem != 0))
    {
      getLastVisiblePosition();
    }
  }

  protected void onScrollChanged(int l, int t, int oldl, int oldt)
  {
    super.onScrollChanged(l, t, oldl, oldt);
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    if (this.externalScrollListener != null)
      this.externalScrollListener.onScrollStateChanged(view, scrollState);
    // The stored state is 0 when idle, 1 while dragging and 2 while flinging. An idle state also
    // clears scrollFlag.
    this.touchInfo.scrollState = scrollState;
    switch (scrollState) {
      default:
        break;
      case 0:
        this.scrollFlag = false;
        break;
    }

    if ((scrollState == 0) && (getFirstVisiblePosition() == 0))
    {
      getLastVisiblePosition();
      getCount();
    }
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    try
    {
      // If attachHeader did not set a content width, it is worked out here from the visible strip
      // columns. With no visible columns it stays 0, so this runs again on the next event.
      if (this.touchInfo.contentWidth == 0)
      {
        TouchState state = this.touchInfo;
        int visibleCount = 0;
        if (this.headerContainer != null)
        {
          int childCount = this.headerContainer.getChildCount();
          for (int index = 0; index < childCount; index++)
            if (this.headerContainer.getChildAt(index).getVisibility() == View.VISIBLE)
              visibleCount++;
        }
        state.contentWidth = (visibleCount * this.columnWidth);
      }

      if (this.pendingSlide != null)
      {
        this.swallowingTouches = true;
        cancelSlide();
        refreshTouchState();
        return true;
      }
      if (this.swallowingTouches)
      {
        if (event.getAction() == 1)
          this.swallowingTouches = false;
        refreshTouchState();
        return false;
      }

      switch (event.getAction())
      {
        // ACTION_DOWN records the start point, clears the previous gesture, and schedules a long
        // press 700 ms later at that point. Returning true keeps the rest of the gesture coming to
        // this view.
        case 0:
        {
          this.touchInfo.downX = event.getX();
          this.touchInfo.downY = event.getY();
          this.touchInfo.lastX = this.touchInfo.downX;
          resetTouchState();
          cancelPendingLongPress();
          this.longPressTask.setPosition(event.getX(), event.getY());
          this.handler.postDelayed(this.longPressTask, 700L);
          super.onTouchEvent(event);
          refreshTouchState();
          return true;
        }
        // ACTION_UP cancels any pending long press before it is decided how the release is
        // handled.
        case 1:
        {
          cancelPendingLongPress();
          // In mode 0, a release after a long press does nothing more.
          if ((this.sortMode == 0) && (this.longPressTriggered))
          {
            resetTouchState();
            refreshTouchState();
            return false;
          }
          int distanceX = Math.abs((int)((int)event.getX() - this.touchInfo.downX));
          int distanceY = Math.abs((int)((int)event.getY() - this.touchInfo.downY));
          // A swipe needs 2 to 7 move events, at least 25 px of horizontal travel, and no slide
          // already running.
          if ((this.touchInfo.moveCount >= 2) && (this.touchInfo.moveCount < 8) && (distanceX >= 25) && (this.touchInfo.moved) && (!this.touchInfo.sliding))
          {
            float dx = event.getX() - this.touchInfo.downX;
            float dy = event.getY() - this.touchInfo.downY;
            boolean mostlyHorizontal;
            // A ratio of |dy| to distance at most 0.886 counts as horizontal. For example, dx 100
            // and dy 40 give 40/107.7 ≈ 0.37.
            if (Math.abs(dy / Math.sqrt(dx * dx + dy * dy)) <= 0.886D)
              mostlyHorizontal = true;
            else
              mostlyHorizontal = false;
            // 快速横向滑动后表头继续惯性滚动
            if ((mostlyHorizontal) && (this.headerInitialized) && (this.headerContainer != null))
            {
              this.touchInfo.sliding = true;
              int slideX = (int)(event.getX() - this.touchInfo.downX);
              boolean toLeft = slideX < 0;
              int slideDistance = Math.abs(slideX);
              float density = getContext().getResources().getDisplayMetrics().density;
              int speed;
              // Longer swipes pick a faster step, which is then scaled by screen density. For
              // example, a 200 px swipe gives 60, and at density 2.0 the SlideRunnable gets 120.
              if ((slideDistance > 0) && (slideDistance <= 150))
                speed = 50;
              else if ((slideDistance > 150) && (slideDistance <= 210))
                speed = 60;
              else if ((slideDistance > 210) && (slideDistance <= 280))
                speed = 70;
              else if ((slideDistance > 280) && (slideDistance <= 360))
                speed = 80;
              else if ((slideDistance > 360) && (slideDistance <= 450))
                speed = 90;
              else if (slideDistance > 450)
                speed = 100;
              else
                speed = 50;
              this.pendingSlide = new SlideRunnable(this, toLeft, (int)(speed * density));
              this.handler.post(this.pendingSlide);
              resetTouchState();
              refreshTouchState();
              return false;
            }
          }
          // A mostly vertical move (|dx| to distance at most 0.5) of at least 25 px is handed to
          // ListView, so its own scroll ends normally.
          if (this.touchInfo.moved)
          {
            float dx = event.getX() - this.touchInfo.downX;
            float dy = event.getY() - this.touchInfo.downY;
            boolean mostlyVertical;
            if (Math.abs(dx / Math.sqrt(dx * dx + dy * dy)) <= 0.5D)
              mostlyVertical = true;
            else
              mostlyVertical = false;
            if ((mostlyVertical) && (distanceY >= 25))
            {
              resetTouchState();
              refreshTouchState();
              return super.onTouchEvent(event);
            }
          }
          // A horizontal drag has ended, so the strip is snapped and no click is dispatched.
          if ((this.touchInfo.moved) && (distanceX >= 25))
          {
            syncHeaderScroll();
            resetTouchState();
            refreshTouchState();
            return false;
          }
          // Any other release still snaps the strip. A move that ListView scrolled is passed on to
          // it, and an item click goes out only when the gesture was neither a scroll nor a long
          // press.
          syncHeaderScroll();
          if (this.scrollFlag)
          {
            this.scrollFlag = false;
            super.onTouchEvent(event);
          }
          if ((!this.horizontalScroll) && (!this.longPressTriggered))
          {
            int position = pointToPosition((int)event.getX(), (int)event.getY());
            View itemView = AndroidUtils.getListItemView(this, position);
            if (itemView != null)
              this.defaultItemClickListener.onItemClick(this, itemView, position, itemView.getId());
          }
          resetTouchState();
          refreshTouchState();
          return false;
        }
        // ACTION_MOVE decides between list scrolling and header dragging.
        case 2:
        {
          if ((this.sortMode == 0) && (this.longPressTriggered))
          {
            refreshTouchState();
            return false;
          }
          this.touchInfo.moved = true;
          this.touchInfo.moveCount += 1;
          int stepX = (int)(event.getX() - this.touchInfo.lastX);
          this.touchInfo.lastX = event.getX();
          // Both offsets carry a +10 bias before the ratios are taken. For example, a move of dx
          // 30 and dy 0 gives offsets 40 and 10, so ratioY ≈ 0.24 and the move counts as
          // horizontal.
          int offsetX = (int)(10.0F + (event.getX() - this.touchInfo.downX));
          int offsetY = (int)(10.0F + (event.getY() - this.touchInfo.downY));
          double ratioX = Math.abs(offsetX / Math.sqrt(offsetX * offsetX + offsetY * offsetY));
          double ratioY = Math.abs(offsetY / Math.sqrt(offsetX * offsetX + offsetY * offsetY));
          // A mostly vertical move goes to ListView. It sets horizontalScroll to block the tap and
          // scrollFlag so the release is passed on too.
          if (Math.abs(offsetY) > Math.abs(offsetX))
          {
            if ((ratioX <= 0.5D) && (Math.abs(offsetY) >= 25) && (!this.longPressTriggered))
            {
              this.horizontalScroll = true;
              this.scrollFlag = true;
              cancelPendingLongPress();
              super.onTouchEvent(event);
            }
          }
          else if (((this.sortMode == 1 && this.longPressTriggered) || (this.sortMode == 0 && !this.longPressTriggered))
              && (ratioY <= 0.886D) && (Math.abs(offsetX) >= 25))
          {
            this.horizontalScroll = true;
            cancelPendingLongPress();
            // The header scrolls opposite to the finger step, so the content follows the finger. A
            // 12 px move to the left gives scrollHeaderBy(12).
            scrollHeaderBy(-stepX);
          }
          refreshTouchState();
          return false;
        }
        // ACTION_CANCEL and ACTION_OUTSIDE drop the gesture.
        case 3:
        case 4:
          cancelPendingLongPress();
          resetTouchState();
          refreshTouchState();
          return false;
        default:
          break;
      }
    }
    catch (Exception ex)
    {
      // Any exception ends handling of this event with false.
      AppLog.d("MarketListView", "onTouchEvent()方法出现异常，原因是：" + ex.toString(), ex);
      return false;
    }
    // Other actions go to ListView unchanged.
    refreshTouchState();
    return super.onTouchEvent(event);
  }

  /**
   * Resets the list to its first row, snaps the strip, and clears the sort index. With a header
   * attached, it also returns the header and the row offset to 0.
   */
  public void setAdapter(ListAdapter adapter)
  {
    super.setAdapter(adapter);
    setSelection(0);
    syncHeaderScroll();
    this.touchInfo.sortIndex = -1;
    if (this.headerView != null)
    {
      this.headerView.setPosition(0);
      this.touchInfo.scrollOffset = 0;
    }
  }

  /**
   * Only stores the listener; ListView's own setter is not called. Taps found by onTouchEvent go
   * through ItemClickHandler instead.
   */
  public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
  {
    this.itemClickListener = listener;
  }

  public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener)
  {
    this.itemLongClickListener = listener;
  }

  public void setOnScrollListener(AbsListView.OnScrollListener listener)
  {
    this.externalScrollListener = listener;
  }

  /**
   * Stops a running slide, clears the sliding flag, and snaps the strip to a column edge.
   */
  final void cancelSlide()
  {
    if (this.pendingSlide != null) {
      this.handler.removeCallbacks(this.pendingSlide);
      this.touchInfo.sliding = false;
      syncHeaderScroll();
      this.pendingSlide = null;
    }
  }

  private void cancelPendingLongPress()
  {
    this.handler.removeCallbacks(this.longPressTask);
  }

  /**
   * Clears the per-gesture flags and tells the scroll callback the long press is over. It does not
   * touch scrollFlag or the down point.
   */
  private void resetTouchState()
  {
    this.touchInfo.moved = false;
    this.touchInfo.moveCount = 0;
    this.longPressTriggered = false;
    this.horizontalScroll = false;
    if (this.scrollCallback != null)
    {
      this.scrollCallback.setLongPressed(false);
    }
  }

  public void refreshTouchState()
  {
    if (this.gestureState != null)
    {
      EmptyTag localGesture = this.gestureState;
    }
  }

  private static Animation createFadeAnimation()
  {
    AlphaAnimation fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
    fadeAnimation.setDuration(500L);
    return fadeAnimation;
  }

  /**
   * All three constructors set the same defaults and then call initialize.
   */
  public MarketListView(Context context)
  {
    super(context);
    this.highlightDrawable = new ColorDrawable(-582926015);
    this.wrapperView = null;
    this.refreshView = null;
    this.sortColumns = null;
    this.noSortArrow = null;
    this.rightShadow = null;
    this.leftShadow = null;
    this.upArrow = null;
    this.downArrow = null;
    initialize(context);
  }

  public MarketListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.highlightDrawable = new ColorDrawable(-582926015);
    this.wrapperView = null;
    this.refreshView = null;
    this.sortColumns = null;
    this.noSortArrow = null;
    this.rightShadow = null;
    this.leftShadow = null;
    this.upArrow = null;
    this.downArrow = null;
    initialize(context);
  }

  public MarketListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.highlightDrawable = new ColorDrawable(-582926015);
    this.wrapperView = null;
    this.refreshView = null;
    this.sortColumns = null;
    this.noSortArrow = null;
    this.rightShadow = null;
    this.leftShadow = null;
    this.upArrow = null;
    this.downArrow = null;
    initialize(context);
  }
}
