/*
 * Base for landscape quote screens. onCreate takes the AppSession singleton, drops the title bar
 * and lets the subclass build its views. Each resume records getRequestType in the session,
 * schedules a one-shot LandscapeRefreshTimerTask after 800 ms and posts message 6, which
 * dispatchMessageCode turns into refreshData. The back key finishes the screen only once start has
 * armed finishPending, and pause cancels the timer and disarms the flag.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.brivelio.render.AppSession;
import com.lorsaren.ActivityInterface;
import com.lorsaren.support.ActivityProxy;

import java.util.Timer;

public abstract class LandscapeActivity extends ActivityInterface {

  protected AppSession dataManager;
  // 标记退出操作
  boolean finishPending = false;
  private Timer refreshTimer;

  static void markFinishPending(LandscapeActivity activity) {
    activity.finishPending = true;
  }

  /**
   * 初始化子组件
   */
  protected abstract void initViews();
  
  /**
   * Refresh data
   */
  public abstract void refreshData();
  
  /**
   * 
   * 返回需要定时刷新的行情类型
   * @return int
   */
  public abstract int getRequestType();

  /**
   * Arms the finish and asks the data of this screen's request type again
   * (LandscapeRefreshTimerTask, off the UI thread).
   */
  final void start() {
    markFinishPending(this);
    dataManager.sendRequest(getRequestType());
  }

  public final String getCurrentName() {
    try {
      return AppSession.getSymbolName();
    } catch(Exception e) {
      return "-";
    }
  }
  
  /**
   * Returns true even when nothing is pending, so the back key is always consumed and never
   * reaches the default finish.
   */
  protected final boolean finishIfPending() {
    if (finishPending) {
      finish();
    }
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    dataManager = AppSession.getInstance();
    // Runs before initViews because subclasses call setContentView there, and Android rejects
    // window features requested after the content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    initViews();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      return finishIfPending();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void dispatchMessageCode(final int type) {
    super.dispatchMessageCode(type);
    switch(type) {
    case 6:
      refreshData();
      break;
    }
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    if (refreshTimer != null) {
      refreshTimer.cancel();
      // A cancelled java.util.Timer cannot schedule again, so it is dropped and onResume creates a
      // fresh one.
      refreshTimer = null;
    }
    finishPending = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    Timer timer = new Timer();
    refreshTimer = timer;
    timer.schedule(new LandscapeRefreshTimerTask(this), 800);
    
    dataManager.requestType = getRequestType();
    
    ActivityProxy.showMessageId(6);
    
  }

}
