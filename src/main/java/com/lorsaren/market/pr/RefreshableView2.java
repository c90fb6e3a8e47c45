/*
 * Keeps a header at index 0 hidden above the content by a negative top margin and moves it with a
 * downward drag. While idle, a move past the touch slop is intercepted if the PullListener allows
 * it; the header then follows the drag and the state becomes PULLING or RELEASE. Lifting in
 * RELEASE starts a refresh and calls onPullRefresh; anything else snaps the header back.
 * finishRefresh hides the header again.
 */
package com.lorsaren.market.pr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.lorsaren.yonganqihuo.R;

/**
 * A vertical layout with pull-to-refresh: a downward drag that the PullListener allows pulls the
 * header view out from above the content; released past the header's height it refreshes.
 */
public class RefreshableView2 extends LinearLayout
{
  public static final int STATE_IDLE = 0;
  public static final int STATE_PULLING = 1;
  public static final int STATE_RELEASE = 2;
  public static final int STATE_REFRESHING = 3;

  private View headerView;
  /**
   * Also sets the header's hidden top margin (its negative) and the drag distance at which a
   * release refreshes.
   */
  private int headerHeight;
  private PullListener pullListener;
  private RefreshListener refreshListener;
  /**
   * Changed only through changeState, which reports each real change to the refresh listener.
   */
  private int state = STATE_IDLE;
  private float downY;
  private final int touchSlop;

  public RefreshableView2(Context context)
  {
    this(context, null);
  }

  public RefreshableView2(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setOrientation(VERTICAL);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    this.headerHeight = context.getResources().getDimensionPixelSize(R.dimen.lists_ui_pull_header_height);
  }

  /**
   * The indicator's animation for a pull state: pointing down while pulling, turned up when a
   * release would refresh, spinning while refreshing, still when idle.
   */
  public static Animation createRotateAnimation(float pivotX, float pivotY, int state)
  {
    RotateAnimation animation;
    if (state == STATE_REFRESHING)
    {
      // One full turn every 800 ms, repeated without end at an even speed.
      animation = new RotateAnimation(0.0F, 360.0F, pivotX, pivotY);
      animation.setDuration(800L);
      animation.setRepeatCount(Animation.INFINITE);
      animation.setInterpolator(new LinearInterpolator());
      return animation;
    }
    // RELEASE turns from 0 to 180 degrees; PULLING and IDLE turn from 180 back to 0, IDLE in 0 ms;
    // fill-after holds the final angle.
    float to = state == STATE_RELEASE ? 180.0F : 0.0F;
    animation = new RotateAnimation(180.0F - to, to, pivotX, pivotY);
    animation.setDuration(state == STATE_IDLE ? 0L : 200L);
    animation.setFillAfter(true);
    return animation;
  }

  public void setHeaderView(View header)
  {
    if (this.headerView != null)
      removeView(this.headerView);
    this.headerView = header;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, this.headerHeight);
    // A top margin of minus its own height hides the header above the content; the -1 above is
    // MATCH_PARENT.
    params.topMargin = -this.headerHeight;
    addView(header, 0, params);
  }

  public void setPullListener(PullListener listener)
  {
    this.pullListener = listener;
  }

  public void setRefreshListener(RefreshListener listener)
  {
    this.refreshListener = listener;
  }

  public boolean isRefreshing()
  {
    return this.state == STATE_REFRESHING;
  }

  public boolean isIdle()
  {
    return this.state == STATE_IDLE;
  }

  public void startRefresh()
  {
    if (this.state == STATE_REFRESHING)
      return;
    setHeaderOffset(this.headerHeight);
    changeState(STATE_REFRESHING);
    if (this.refreshListener != null)
    {
      this.refreshListener.onRefreshStart();
      this.refreshListener.onRefreshStateChanged(this);
    }
  }

  public void finishRefresh()
  {
    // Read before changeState sets IDLE, so the end is reported only when a refresh was actually
    // running.
    boolean wasRefreshing = this.state == STATE_REFRESHING;
    setHeaderOffset(0);
    changeState(STATE_IDLE);
    if (wasRefreshing && this.refreshListener != null)
    {
      this.refreshListener.onRefreshEnd();
      this.refreshListener.onRefreshStateChanged(this);
    }
  }

  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        this.downY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        // Returning true takes the gesture from the children, so the events that follow reach
        // onTouchEvent.
        if (this.state == STATE_IDLE && event.getY() - this.downY > this.touchSlop && this.headerView != null
            && this.pullListener != null && this.pullListener.canPull())
          return true;
        break;
      default:
        break;
    }
    return false;
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    if (this.state == STATE_REFRESHING || this.headerView == null)
      return super.onTouchEvent(event);
    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        this.downY = event.getY();
        return true;
      case MotionEvent.ACTION_MOVE:
        if (this.state == STATE_IDLE && this.pullListener != null && !this.pullListener.canPull())
        {
          // Moving the baseline with the finger means a pull allowed later starts from here
          // instead of jumping.
          this.downY = event.getY();
          return true;
        }
        // The header follows at half the finger's travel.
        int offset = Math.max(0, (int)((event.getY() - this.downY) / 2));
        // With headerHeight 60, a 150 px drag gives offset 75, top margin 15 and STATE_RELEASE; a
        // 100 px drag gives 50 and STATE_PULLING; dragging upward gives 0 and STATE_IDLE.
        setHeaderOffset(offset);
        changeState(offset == 0 ? STATE_IDLE : (offset >= this.headerHeight ? STATE_RELEASE : STATE_PULLING));
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // ACTION_CANCEL never refreshes, even past the threshold; the header snaps back instead.
        if (this.state == STATE_RELEASE && event.getAction() == MotionEvent.ACTION_UP)
        {
          // startRefresh runs first, so the refresh listener hears of the start before the pull
          // listener is told.
          startRefresh();
          if (this.pullListener != null)
            this.pullListener.onPullRefresh();
        }
        else
        {
          setHeaderOffset(0);
          changeState(STATE_IDLE);
        }
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  private void setHeaderOffset(int offset)
  {
    if (this.headerView == null)
      return;
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.headerView.getLayoutParams();
    // The offset is capped at twice headerHeight, so the top margin stays between -headerHeight
    // and +headerHeight; with 60, an offset of 200 gives 60.
    params.topMargin = Math.min(offset, this.headerHeight * 2) - this.headerHeight;
    this.headerView.setLayoutParams(params);
  }

  private void changeState(int newState)
  {
    if (newState == this.state)
      return;
    this.state = newState;
    if (this.refreshListener != null)
      this.refreshListener.onStateChanged(newState);
  }
}
