/*
 * Hosts the main trading screen. It holds a TradeFragment, a back button, a settings button and a
 * refresh button that swaps with a progress spinner. Intents, handler messages and activity
 * results are converted into event codes and passed to the fragment's onEvent, except a message
 * that resets the trade session and returns to login. The activity also toggles the shared
 * TradeSettings flags as it resumes and is destroyed. After the first layout it schedules a
 * TradeRefreshTask 1.5 seconds later.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import app.crypto.AndroidUtils;
import com.brivelio.render.AppSession;
import com.brilaria.session.TradeManager;
import com.trading.DialogHelper;
import com.trading.TradeSettings;
import com.lorsaren.market.FinishAnimationActivity;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.yonganqihuo.R;

/*********************************************************************
 * 交易功能主界面。
 */
public class TradeActivity extends FinishAnimationActivity implements View.OnClickListener
{
  /*
   * (non-Javadoc)
   * @see android.app.Activity#onDestroy()
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Leaving the screen turns off offlineMode and closes the app session; onResume turns the flag
    // back on.
    TradeSettings.offlineMode = false;
    AppSession.getInstance().close();
  }

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onResume()
   */
  @Override
  protected void onResume() {
    super.onResume();
    TradeSettings.offlineMode = true;
    // Also sets upgradeNeeded, which makes later risk-prompt agreements go directly to this screen
    // instead of the login screen.
    TradeSettings.upgradeNeeded = true;
  }

  /*******************************************************************
   * 外部事件回调。
   */
  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // Only intents carrying a selectIndex are relayed; the index and the self-selected flag are
    // posted as message code 1666 with a Bundle payload.
    int index = intent.getIntExtra("selectIndex", -1);
    if (index != -1)
    {
      boolean isSelfSelected = intent.getBooleanExtra("selfSelected", false);
      Bundle bundle = new Bundle();
      bundle.putBoolean("isSelfSelected", isSelfSelected);
      bundle.putInt("index", index);
      Message msg = Message.obtain();
      msg.arg1 = 1666;
      msg.obj = bundle;
      ActivityProxy.sendMessage(msg);
    }
  }

  /*******************************************************************
   * 处理消息。
   */
  @Override
  protected final void onHandleMessage(Message msg)
  {
    // 34849 drops the trade session and returns to login; every other message code goes to the
    // fragment with its payload.
    if (msg.arg1 == 34849)
    {
      TradeManager.getInstance().reset();
      TradeManager.getInstance().clearSession();
      startActivity(new Intent(this, TradeLoginActivity.class));
      finishWithAnimation();
    }
    else
    {
      tradeFragment.onEvent(msg.arg1, msg.obj);
    }
  }

  /*******************************************************************
   * 显示转圈圈。
   */
  @Override
  public final void showProgressBar()
  {
    // Both views are bound in onCreate; the null check keeps calls made before that from failing.
    if (progressBar4 != null && refreshButton != null)
    {
      progressBar4.setVisibility(View.VISIBLE);
      refreshButton.setVisibility(View.GONE);
    }
  }

  /*******************************************************************
   * 停止转圈圈。
   */
  @Override
  public final void hideProgressBar()
  {
    if (progressBar4 != null && refreshButton != null)
    {
      progressBar4.setVisibility(View.GONE);
      refreshButton.setVisibility(View.VISIBLE);
    }
  }

  /*******************************************************************
   * 隐藏键盘并关闭界面。
   */
  @Override
  public final void finishWithAnimation()
  {
    AndroidUtils.hideKeyboard(this);
    super.finishWithAnimation();
  }

  /*******************************************************************
   * 获取数据。
   */
  /*
   * (非 Javadoc)
   * @see android.app.Activity#onActivityResult(int, int,
   * android.content.Intent)
   */
  @SuppressWarnings("unused")
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // 1001 is the request code used when opening the settings screen from onClick.
    if (requestCode == 1001)
    {
      // Only an OK result that carries exit_trade true leaves trading. The session is cleared and
      // the login screen is reopened with the exit and password-changed flags copied from the
      // result.
      if (resultCode == Activity.RESULT_OK && data != null
          && data.getBooleanExtra("exit_trade", false))
      {
        TradeManager.getInstance().clearSession();
        boolean isQuit = data.getBooleanExtra("exit_trade", false);
        boolean isShowToast = data.getBooleanExtra("modify_password_success", false);
        Intent intent = new Intent(this, TradeLoginActivity.class);
        intent.putExtra("exit_trade", isQuit);
        intent.putExtra("modify_password_success", isShowToast);
        startActivity(intent);
        this.finishWithAnimation();
      }
      else if (resultCode == 6509)
      {
        // Any other 6509 result from settings is passed to the fragment as event 6509 with no
        // payload.
        tradeFragment.onEvent(6509, null);
      }
    }
    else if (requestCode == 8024 && resultCode == Activity.RESULT_OK)
    {
      // 8024 results carry the bank index chosen in TradeChooseBankActivity under the same key it
      // writes; the index is forwarded as the payload of event 8024.
      int selectIndex = data.getIntExtra("selecteBankIndex", 0);
      tradeFragment.onEvent(8024, Integer.valueOf(selectIndex));
    }
  }

  /*******************************************************************
   * 单击。
   */
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.setting_id:
        // When DialogHelper.isConnected() returns true, the settings button does nothing.
        if (DialogHelper.isConnected())
        {
          return;
        }
        Intent settingIntent = new Intent(this, TradeSettingActivity.class);
        startActivityForResult(settingIntent, 1001);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
        break;
      case R.id.back_id:
        this.finishWithAnimation();
        break;
      case R.id.refresh_id:
      case R.id.refresh_layout_id:
        // The same check blocks a manual refresh; otherwise the fragment is asked to refresh its
        // current page.
        if (DialogHelper.isConnected())
        {
          return;
        }
        tradeFragment.refresh();
        break;
    }
  }

  /*
   * (非 Javadoc)
   * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    AndroidUtils.hideKeyboard(this);
    return super.onTouchEvent(event);
  }

  /***********************************************************
   * 初始化界面组件，并延时执行刷新任务。
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(R.layout.activity_trade_main);
    // 初始化组件。
    ImageButton back = (ImageButton) this.findViewById(R.id.back_id);
    ImageButton setting = (ImageButton) this.findViewById(R.id.setting_id);
    refreshButton = (ImageButton) this.findViewById(R.id.refresh_id);
    progressBar4 = (ProgressBar) this.findViewById(R.id.pb_loading);
    back.setOnClickListener(this);
    setting.setOnClickListener(this);
    refreshButton.setOnClickListener(this);
    this.findViewById(R.id.refresh_layout_id).setOnClickListener(this);

    tradeFragment = (TradeFragment) this.getSupportFragmentManager().findFragmentById(R.id.trade_fragment_id);
    // Sets the order page type to 8012 before the fragment builds its pages, because the value is
    // read when the order page is first created.
    tradeFragment.setOrderType(8012);
    Bundle bundle = this.getIntent().getExtras();

    if (bundle != null)
    {
      // The "context" extra names the tab to open first; the fragment looks it up among its
      // titles, and an unknown or missing name gives index -1.
      String title_name = bundle.getString("context");
      tradeFragment.setTitleName(title_name);
    }
    // The refresh task is posted 1500 ms later on the activity's handler rather than run now.
    getHandler().postDelayed(new TradeRefreshTask(this), 1500);
  }

  private ImageButton refreshButton;

  private ProgressBar progressBar4;
  // 交易界面
  private TradeFragment tradeFragment = null;
}
