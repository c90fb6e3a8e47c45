/*
 * Extends ListView with a pull-down refresh header and a load-more hook. The header is measured
 * once and hidden by a negative top padding equal to its height. onTouchEvent moves a state
 * machine from DONE through PULL_TO_REFRESH to RELEASE_TO_REFRESH as the finger travels three
 * times the header height, and applyState redraws the header for each state. Releasing in
 * RELEASE_TO_REFRESH calls the refresh listener and posts a RefreshRunnable that calls
 * refreshComplete five seconds later. The list is its own scroll listener: onScroll records the
 * visible range, and onScrollStateChanged fires load-more and reports scroll start and stop.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * 可刷新的动态列表(支持下拉刷新或者滚动到底部刷新)<br/>
 * 使用时，只需要在布局xml 中添加此组件即可
 */
public class RTPullListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The minimum getCount() for load-more; it is 0 until setLoadThreshold() makes it 20.
     * getCount() includes the header row.
     */
    private int loadThreshold = 0;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private int lastVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    private OnLoadMoreListener loadMoreListener;
    private OnRefreshListener refreshListener;
    OnScrollStateListener scrollStateListener;
    private LayoutInflater inflater;

    private LinearLayout headerLayout;// 头部布局
    private TextView tipsTextView;// 刷新提示信息
    private TextView lastUpdatedTextView;// 最后更新时间
    private ImageView arrowImageView;// 刷新提示箭头
    private ProgressBar progressBar;// 刷新进度条

    private RotateAnimation flipAnimation;// 箭头翻转动画
    private RotateAnimation reverseFlipAnimation;// 箭头反向翻转动画
    private static final int RELEASE_TO_REFRESH = 0;// 松开刷新
    private static final int PULL_TO_REFRESH = 1;// 下拉刷新
    private static final int REFRESHING = 2;// 正在刷新
    private static final int DONE = 3;// 刷新完成
    private static final int LOADING = 4;// 加载中

    private int state;// 刷新状态
    private boolean isDragging;// 是否正在拖动内部
    /**
     * Set on the move into RELEASE_TO_REFRESH, where the arrow gets flipped; the next
     * PULL_TO_REFRESH plays the reverse animation once and clears it. Every up or cancel also
     * clears it.
     */
    private boolean needsFlipBack;// 箭头是否需要反向旋转
    private int startY;// 起始位置
    private int headerHeight;// 头部高度
    /**
     * False until setOnRefreshListener() or setRefreshEnabled(true) is called; while it is false,
     * onTouchEvent skips all pull handling.
     */
    private boolean refreshEnabled;// 是否使能刷新功能
    /**
     * Cleared when a pull is pushed back above its start; onScroll then snaps the list back to row
     * 0 once row 1 becomes first. It is set again on a down at the top.
     */
    private boolean headerAtTop;// 头部处于最顶端
    private Timer scrollTimer;

    public RTPullListView(Context context) {
	super(context);
	initView(context);
    }

    public RTPullListView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initView(context);
    }

    // 初始化布局
    private void initView(Context context) {
	inflater = LayoutInflater.from(context);
	headerLayout = (LinearLayout) inflater.inflate(R.layout.pull_listview_header, null);
	arrowImageView = (ImageView) headerLayout.findViewById(R.id.head_arrowImageView);
	progressBar = (ProgressBar) headerLayout.findViewById(R.id.head_progressBar);
	tipsTextView = (TextView) headerLayout.findViewById(R.id.head_tipsTextView);
	lastUpdatedTextView = (TextView) headerLayout.findViewById(R.id.head_lastUpdatedTextView);

	View view = headerLayout;
	ViewGroup.LayoutParams lp = view.getLayoutParams();
	if (lp == null) {
	    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
	int lpHeight = lp.height;
	int childHeightSpec;
	// WRAP_CONTENT and FILL_PARENT are negative constants, so only a fixed pixel height is
	// measured EXACTLY; otherwise UNSPECIFIED lets the header report its natural height.
	if (lpHeight > 0) {
	    childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
	} else {
	    childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}
	view.measure(childWidthSpec, childHeightSpec);

	headerHeight = headerLayout.getMeasuredHeight();
	// A top padding of minus the height pushes the header fully out of view; for example, a 90 px
	// header gets padding -90.
	headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
	headerLayout.invalidate();

	// Added as a non-selectable header, so it is adapter position 0, and firstVisibleItem 0 means
	// the header row is at the top.
	addHeaderView(headerLayout, null, false);
	// Any outside setOnScrollListener call replaces this and stops both load-more and scroll
	// start/stop reporting.
	setOnScrollListener(this);

	// 翻转动画
	flipAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	flipAnimation.setInterpolator(new LinearInterpolator());
	flipAnimation.setDuration(250);
	flipAnimation.setFillAfter(true);
	// 反向翻转动画
	reverseFlipAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	reverseFlipAnimation.setInterpolator(new LinearInterpolator());
	reverseFlipAnimation.setDuration(200);
	reverseFlipAnimation.setFillAfter(true);

	state = DONE;// 初始状态
	refreshEnabled = false;// 没有监听器，下拉功能不能使用
	headerAtTop = true;// 顶部是满足的
    }

    /**
     * 根据当前状态进行绘制
     */
    private void applyState() {
	// Only updates the header views for the current state and never changes state. REFRESHING pins
	// the header fully open with zero padding and DONE hides it again; in the two pull states the
	// padding is left to onTouchEvent.
	switch (state) {
	case RELEASE_TO_REFRESH:// 松开刷新(下拉将head完全显示出来后，变成松开刷新)
	    arrowImageView.setVisibility(View.VISIBLE);
	    progressBar.setVisibility(View.GONE);
	    tipsTextView.setVisibility(View.VISIBLE);
	    lastUpdatedTextView.setVisibility(View.VISIBLE);
	    arrowImageView.clearAnimation();
	    arrowImageView.startAnimation(flipAnimation);
	    tipsTextView.setText(getResources().getString(R.string.pull_to_refresh_release_label));
	    Log.v("RTPullListView", "当前状态，松开刷新");
	    break;
	case PULL_TO_REFRESH: // 下拉刷新(松开时，head没有完全被拖出)
	    progressBar.setVisibility(View.GONE);
	    tipsTextView.setVisibility(View.VISIBLE);
	    lastUpdatedTextView.setVisibility(View.VISIBLE);
	    arrowImageView.clearAnimation();
	    arrowImageView.setVisibility(View.VISIBLE);
	    // The reverse animation runs only when coming back from RELEASE_TO_REFRESH, where the
	    // arrow was flipped; a fresh pull from DONE shows the arrow unrotated.
	    if (needsFlipBack) {
		needsFlipBack = false;
		arrowImageView.clearAnimation();
		arrowImageView.startAnimation(reverseFlipAnimation);
	    }
	    tipsTextView.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
	    Log.v("RTPullListView", "当前状态，下拉刷新");
	    break;
	case REFRESHING: // 正在刷新(调用refreshComplete()置为Done)
	    headerLayout.setPadding(0, 0, 0, 0);
	    progressBar.setVisibility(View.VISIBLE);
	    arrowImageView.clearAnimation();
	    arrowImageView.setVisibility(View.GONE);
	    tipsTextView.setText(getResources().getString(R.string.pull_to_refresh_refreshing_label));
	    lastUpdatedTextView.setVisibility(View.GONE);
	    Log.v("RTPullListView", "当前状态,正在刷新...");
	    break;
	case DONE: // 刷新完毕(head被隐藏)
	    headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
	    progressBar.setVisibility(View.GONE);
	    arrowImageView.clearAnimation();
	    arrowImageView.setImageResource(R.drawable.ic_pull_to_refresh);
	    tipsTextView.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
	    lastUpdatedTextView.setVisibility(View.VISIBLE);
	    Log.v("RTPullListView", "当前状态，done");
	    break;
	}
    }

    /**
     * 滚动事件计数 (停止滚动事件:与当前的第一条显示数据相关与、最后一条显示数据相关)
     */
    int firstVisibleItem;
    final int getLastVisibleIndex() {
	// First visible position plus visible count, capped at the total; for example, first 8,
	// visible 5 and total 10 give 10.
	int index = firstVisibleItem + visibleItemCount;
	return index > totalItemCount ? totalItemCount : index;
    }
    
    /**
     * 取消定时器
     */
    private void cancelScrollTimer() {
	// A cancelled Timer throws on any new schedule, so the field is nulled and the next fling
	// creates a new one.
	if (scrollTimer!=null) {
	    scrollTimer.cancel();
	    scrollTimer = null;
	}
    }
    
    public final void refreshComplete() {
	// Ends a refresh. RefreshRunnable calls it five seconds after a release, and the list's owner
	// can also call it directly.
	state = DONE;
	// Stamps the label with the current time to the minute; setAdapterAndUpdateTime() builds the
	// same text.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	lastUpdatedTextView.setText(getResources().getString(R.string.last_refresh_time) + sdf.format(new Date()));
	applyState();

	invalidateViews();
	setSelection(0);// 刷新之后显示头部！
    }

    /**
     * 为Listener 对象设置新的Adapter。<br/>
     * 该方法会自动设置最后一次刷新时间为当前系统时间。
     * @param adapter
     */
    public final void setAdapterAndUpdateTime(BaseAdapter adapter) {
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	lastUpdatedTextView.setText(getResources().getString(R.string.last_refresh_time) + sdf.format(new Date()));
	super.setAdapter(adapter);		
    }

    /**
     * 设置加载更多Listener
     * @param listener
     */
    public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
	loadMoreListener = listener;
    }

    /**
     * 设置刷新Listener.<br/>
     * 该方法通常会影响下拉刷新功能的使能。
     * @param listener
     */
    public final void setOnRefreshListener(OnRefreshListener listener) {
	refreshListener = listener;
	refreshEnabled = true;
    }

    /**
     * 设置滑动状态Listener
     * @param listener
     */
    public final void setOnScrollStateListener(OnScrollStateListener listener) {
	this.scrollStateListener = listener;
    }

    /**
     * 设置下拉刷新功能可用或者不可用
     * @param enabled
     */
    public final void setRefreshEnabled(boolean enabled) {
	this.refreshEnabled = enabled;
    }

    /**
     * 当前是否正在刷新中信息<br/>
     * 由于刷新State 状态变换需要处理好！所以可以通过该方法首先判断状态，再次调用startRefresh 方法进行自动执行！
     * @return
     */
    public final boolean isRefreshing() {
	return state == REFRESHING;
    }

    /**
     * 触发开启刷新，状态置为刷新中！
     * 可以用于程序开始时就自动触发刷新事件、完成采集。
     */
    public final void startRefresh() {
	// Opens the header with the spinner but neither calls the refresh listener nor posts
	// RefreshRunnable, so the caller must end it with refreshComplete().
	state = REFRESHING;// 置为正在刷新！
	applyState();
    }

    /**
     * 设置加载阈值
     */
    public final void setLoadThreshold() {
	loadThreshold = 20;
    }

    /**
     * 滚动事件：这里仅仅是记录可视范围信息
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	this.firstVisibleItem = firstVisibleItem;// 当前第一个可视iTEM
	this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;// 当前最后一个可视iTEM(滚动加载更多的判定)
	this.visibleItemCount = visibleItemCount;// 当前可视itemCount
	this.totalItemCount = totalItemCount;// totalItem count

	// 头部不可见
	if (this.firstVisibleItem == 1 && !headerAtTop) {
	    setSelection(0);
	}
    }
    
    /**
     * 滚动类型
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        
        /* 
	 * 1 首先保证屏幕位置正确
	 * 2 当SCROLL_STATE_IDLE 时 判断当前最后一个可视数目==totalCount-1 (最后一条数据)
	 * 3 getFirstVisiblePosition = 0 其实表示全部数据没有占满屏幕
	 *  getCount() 不小于加载阈值
	 */
        // 滚动完毕并且在底部
	if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE 
		&& getLastVisiblePosition() == getCount() - 1 
                && getFirstVisiblePosition() != 0 
                && getCount() >= loadThreshold 
                && loadMoreListener != null) {
	    // Reached only when scrolling has stopped, the last visible position is the last one, the
	    // first visible is not 0 (the rows overflow the screen), and the count meets the
	    // threshold; for example, count 25, threshold 20 and visible rows 5 to 24 fire it.
	    loadMoreListener.onLoadMore();
	}
        
        // IDLE cancels a pending fling report and reports the stop at once, TOUCH_SCROLL reports a
        // start, and FLING schedules a stop report five seconds out.
        switch (this.scrollState) {
            // 1 刷新页面停止滚动
        	case OnScrollListener.SCROLL_STATE_IDLE:
        	cancelScrollTimer();
            if (scrollStateListener != null) {
        	getLastVisibleIndex();
        	scrollStateListener.onScrollStopped();
            }
            break;
            // 2 刷新页面开始滚动 
        	case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
	        if (scrollStateListener != null) {
		    getLastVisibleIndex();
		    scrollStateListener.onScrollStarted();
	        }
	        break;
	        // 3 松开手后的惯性滚动，5 秒后通知滚动停止
        	case OnScrollListener.SCROLL_STATE_FLING:
	        cancelScrollTimer();
		if (scrollTimer == null) {
		    scrollTimer = new Timer();
		}
		// The TimerTask runs on the Timer's own thread, so onScrollStopped() after a fling arrives
		// off the UI thread. If IDLE comes first, the timer is cancelled and only the immediate
		// report is made.
		scrollTimer.schedule(new RefreshTimerTask(this), 5000);
	        break;
            default:
        	break;
        }
    }   
    
    /**
     * 处理下拉刷新的触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
	// Every path ends in super.onTouchEvent, so the list keeps scrolling normally during a pull.
	if (!refreshEnabled) {// 没有刷新监听器，不能使用下拉刷新功能
	    return super.onTouchEvent(event);
	}
	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN:// 按下时
	    if (this.firstVisibleItem == 0 && !isDragging) {
		// 第1Item可见时，将状态转换为isDragging
		isDragging = true;
		headerAtTop = true;
		startY = (int) event.getY();// 记录当前位置
		Log.v("RTPullListView", "在down时候记录当前位置‘");
	    }
	    break;
	case MotionEvent.ACTION_CANCEL:// 上层拦截了手势时
	case MotionEvent.ACTION_UP:// 松开时
	    // A release during REFRESHING or LOADING leaves the state untouched. A cancel (a parent took
	    // the gesture) is no release: it hides the header from either pull state and never refreshes.
	    if (state != REFRESHING && state != LOADING ) {
		/**
		 * 下拉刷新状态 (head 尚未完全显示)
		 */
		if (state == PULL_TO_REFRESH || event.getAction() == MotionEvent.ACTION_CANCEL) {// 由下拉刷新状态，到done状态
		    state = DONE;
		    applyState();
		    Log.v("RTPullListView", "由下拉刷新状态，到done状态");
		}
		/**
		 * 松开刷新状态 (head 已经完全显示)
		 */
		if (state == RELEASE_TO_REFRESH) {// 由松开刷新状态，到正在刷新状态
		    // Opens the header with the spinner and notifies the listener; five seconds later
		    // RefreshRunnable closes it, whether or not the listener's work has finished.
		    state = REFRESHING;
		    applyState();
		    if (refreshListener != null) {
			refreshListener.onRefresh();// 通知刷新
		    }
		    postDelayed(new RefreshRunnable(this), 5000);// 延迟5 秒复位刷新状态
		    Log.v("RTPullListView", "由松开刷新状态，到done状态");
		}
	    }
	    isDragging = false;
	    needsFlipBack = false;
	    break;
	case MotionEvent.ACTION_MOVE:// 移动时
	    int moveY = (int) event.getY();
	    //  手动触发
	    if (!isDragging && this.firstVisibleItem == 0) {
		Log.v("RTPullListView", "在move时候记录下位置");
		isDragging = true;
		startY = moveY;
	    }
	    if (state != REFRESHING && isDragging && state != LOADING) {
		if (state == RELEASE_TO_REFRESH) {// 松开刷新状态
		    setSelection(0);
		    // Pull distance counts at one third. With a 90 px header, a 300 px drag gives 100 and
		    // stays in release, while a 150 px drag gives 50 and drops back to PULL_TO_REFRESH.
		    if (((moveY - startY) / 3 < headerHeight) && (moveY - startY) > 0) {
			state = PULL_TO_REFRESH;
			applyState();
			Log.v("RTPullListView", "由松开刷新状态转变到下拉刷新状态");
		    } else if (moveY - startY <= 0) {// 一下子推到顶
			state = DONE;
			applyState();
			Log.v("RTPullListView", "由松开刷新状态转变到done状态");
		    }
		}
		if (state == PULL_TO_REFRESH) {// 下拉刷新状态
		    setSelection(0);
		    // For example, with a 90 px header the switch comes at 270 px of finger travel.
		    if ((moveY - startY) / 3 >= headerHeight) {// 下拉超过设定高度时，变为松开刷新状态，需要反向旋转箭头
			state = RELEASE_TO_REFRESH;
			needsFlipBack = true;
			applyState();
			Log.v("RTPullListView", "由done或者下拉刷新状态转变到松开刷新");
		    } else if (moveY - startY <= 0) {// 上推到顶
			state = DONE;
			applyState();
			headerAtTop = false;// 上推到底，headerAtTop改变状态
			Log.v("RTPullListView", "由DOne或者下拉刷新状态转变到done状态");
		    }
		}
		// Done状态，下拉刷新
		if (state == DONE && (moveY - startY) > 0) {
		    state = PULL_TO_REFRESH;
		    applyState();
		}
		if (state == PULL_TO_REFRESH) {
		    // Uncovers the header by a third of the drag; for example, a 90 px header and a 120 px
		    // drag give padding -50, showing 40 px.
		    headerLayout.setPadding(0, -1*headerHeight + (moveY - startY) / 3, 0, 0);
		}
		if (state == RELEASE_TO_REFRESH) {
		    // Uses the same formula; past the threshold the padding turns positive, so a 300 px
		    // drag gives 10 and leaves a gap above the header.
		    headerLayout.setPadding(0, (moveY - startY) / 3 - headerHeight, 0, 0);
		}
	    }
	    break;
	}
	return super.onTouchEvent(event);
    }
}
