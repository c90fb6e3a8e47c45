/*
 * Shows a near-full-screen risk or statement prompt whose title, text and type come from the
 * launching intent, and passes them to the embedded RiskTipFragment. The fragment calls back
 * through RiskTipCallback: setAgreed stores the chosen code in TradeSettings and routes to the
 * login or trade screen by type, and cancel clears the settings and session state. Both callbacks
 * branch on tipType, which onCreate reads from the intent before the fragment is bound.
 * startActivityWithInfo packs title, text and type into the next screen's extras, and
 * dispatchMessageCode turns incoming message codes into dialogs, a network check or closing.
 */
package com.lorsaren.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.brivelio.render.AppSession;
import com.brilaria.session.TradeManager;
import com.trading.DialogHelper;
import com.trading.TradeSettings;
import com.lorsaren.ActivityInterface;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.widget.DialogBuilder;
import com.lorsaren.yonganqihuo.R;

public class RiskTipActivity extends ActivityInterface implements RiskTipCallback
{

  /*
   * (非 Javadoc)
   * 
   * 携带标题、内容和类型启动指定的activity。类型不为424时先关闭本界面。
   * 
   * @param clz 要启动的activity
   * @param title 要传递的标题
   * @param text 要传递的内容
   * @param iType 要传递的数据类型
   * @see
   * com.lorsaren.ActivityInterface#startActivityWithInfo(java.lang.Class,
   * java.lang.String, java.lang.String, int)
   */
  @Override
  public final void startActivityWithInfo(Class clz, String title, String Text, int iType)
  {
    ActivityProxy.showMessageId(87);
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putString("context", Text);
    bundle.putInt("iType", iType);
    intent.putExtras(bundle);
    intent.setClass(RiskTipActivity.this, clz);
    // Only type 424 keeps this prompt open underneath the new screen; every other type closes it
    // before the new screen starts.
    if (iType != 424)
    {
      RiskTipActivity.this.finish();
    }
    startActivity(intent);
  }

  /*
   * (非 Javadoc)
   * 
   * 此界面不显示进度。
   * 
   * @see com.lorsaren.ActivityInterface#showProgressBar()
   */
  @Override
  public final void showProgressBar()
  {
  }

  /*
   * (非 Javadoc)
   * 
   * 此界面不显示进度。
   * 
   * @see com.lorsaren.ActivityInterface#hideProgressBar()
   */
  @Override
  public final void hideProgressBar()
  {
  }

  /*
   * (非 Javadoc)
   * 
   * 处理信号。
   * 
   * @see
   * com.lorsaren.ActivityInterface#dispatchMessageCode(int)
   */
  @Override
  public final void dispatchMessageCode(int iMsgCode)
  {
    super.dispatchMessageCode(iMsgCode);

    switch (iMsgCode)
    {
      // 34851 shows the server notice in a one-button dialog whose listener dismisses the prompt;
      // 1110 shows the same inherited messageText as a plain tip.
      case 34851:
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle("交易服务器提示").setMessage(messageText).setPositiveButton("确定", new RiskTipDismissListener(this))
            .hideNegativeButton().show();
        break;
      case 81:
        handleNetworkState(this, iMsgCode);
        break;
      case 1110:
        DialogHelper.showMessageDialog(this, "温馨提示", messageText);
        break;
      case 1111:
        finish();
        break;
    }

  }

  /*
   * (非 Javadoc)
   * 
   * 安卓自动调用
   * 
   * @see android.app.Activity#finish()
   */
  @Override
  public void finish()
  {
    super.finish();
    // Runs after super.finish() so the prompt slides out to the bottom rather than using the
    // default exit animation.
    overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);
  }

  /*
   * (非 Javadoc)
   * 
   * @see com.lorsaren.trade.RiskTipCallback#setAgreed(int)
   */
  @Override
  public final void setAgreed(int code)
  {
    TradeConfig config = TradeConfig.create(RiskTipActivity.this);

    // Only types 100, 101, 102, 200 and 201 are handled; an agreement on any other type does
    // nothing, and the prompt stays open.
    switch (tipType)
    {
      case 100:
      case 101:
      case 102:
      case 200:
        // The code passed by the fragment is saved as the retry count and persisted before
        // navigating, so the login or trade screen reads the new value.
        TradeSettings.retryCount = code;
        config.savePrefs();
        // upgradeNeeded is set to true by TradeActivity.onResume and TradeFragment. While it is
        // false the user goes to login with a mode (102 to the condition page with type 122, 100
        // or 101 to fast buy or sell with type 121). Otherwise the user goes straight to
        // TradeActivity.
        if (!TradeSettings.upgradeNeeded)
        {
          RiskTipActivity.this.finish();
          if (tipType == 102)// 条件单页面
          {
            startActivityWithInfo(TradeLoginActivity.class, "conditionDeal", getResources().getString(R.string.condition_deal),
                122);
          }
          else if (tipType == 100)// 快速买入
          {
            startActivityWithInfo(TradeLoginActivity.class, "fastBuy", "", 121);
          }
          else if (tipType == 101)// 快速卖出
          {
            startActivityWithInfo(TradeLoginActivity.class, "fastSell", "", 121);
          }
          else
          {
            startActivityWithInfo(TradeLoginActivity.class, "", "", 0);
          }

        }
        else
        {
          // Sets RESULT_OK before closing so a caller that used startActivityForResult sees the
          // agreement.
          setResult(RESULT_OK);
          RiskTipActivity.this.finish();
          if (tipType == 102)// 条件单页面
          {
            startActivityWithInfo(TradeActivity.class, "", getResources().getString(R.string.condition_deal), -1);
          }
          else
          {
            startActivityWithInfo(TradeActivity.class, "交易", "", -1);
          }

        }
        break;
      // Type 201 is the bank prompt: agreeing starts a bank balance query and persists the code as
      // errorCode instead of the retry count.
      case 201:
        TradeManager.getInstance().queryBankBalance();
        TradeSettings.errorCode = code;
        config.savePrefs();
        break;
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    int svcId = 0;
    String messageTitle = "";
    String messageContent = "";
    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null)
    {
      messageTitle = bundle.getString("title");
      messageContent = bundle.getString("context");
      // Without extras tipType keeps its default of -1, which neither callback handles.
      tipType = bundle.getInt("iType");
    }
    if (!(messageTitle.contains("结算单") && !messageTitle.equals("结算单") || tipType == 102))
    {
      svcId = tipType;
    }

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(R.layout.activity_risk_tip_main);
    // 设置窗口大小
    WindowManager wm = (WindowManager) this.getWindowManager();
    Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高
    getResources().getDimension(R.dimen.margin_server_dialog);
    WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
    // Height is truncated to an int, so a 1920-pixel-high display gives 1920 × 0.93 = 1785.6 →
    // 1785.
    p.height = (int) (d.getHeight() * 0.93); // 高度设置为屏幕的0.93
    p.width = d.getWidth(); // 宽度设置为屏幕宽度
    p.alpha = 1.0f; // 设置本身透明度
    // A dim amount of zero leaves whatever is behind the window undimmed.
    p.dimAmount = 0.0f; // 设置黑暗度
    getWindow().setAttributes(p); // 设置生效
    getWindow().setGravity(Gravity.CENTER); // 设置居中
    // 标题含结算单时统一显示为结算单
    if (messageTitle.contains("结算单"))
    {
      // Any title containing the statement word, such as a dated variant, is shown as just that
      // word.
      messageTitle = "结算单";
    }

    // Runs after setContentView so the fragment declared in the layout can be found by its id.
    RiskTipFragment fragment = (RiskTipFragment) getSupportFragmentManager().findFragmentById(R.id.risk_tip_fragment_id);
    fragment.bindData(messageTitle, messageContent, tipType);
  }

  /*
   * (非 Javadoc)
   * 
   * @see
   * com.lorsaren.trade.RiskTipCallback#cancel()
   */
  @Override
  public final void cancel()
  {
    // Refusing always clears the trade manager's loaded flag before the type-specific cleanup.
    TradeManager.getInstance().loaded = false;
    switch (tipType)
    {
      case 100:
      case 101:
      case 102:
      case 200:
        // Refusing resets the retry count to 0, persists it and reports RESULT_CANCELED.
        TradeSettings.retryCount = 0;
        TradeConfig.create(RiskTipActivity.this).savePrefs();
        setResult(RESULT_CANCELED);
        RiskTipActivity.this.finish();
        break;
      case 201:
        // Refusing the bank prompt drops cached bank accounts, closes the app session and resets
        // errorCode to 0 before closing.
        TradeManager.getInstance().bankAccounts = null;
        TradeManager.getInstance().bankLoaded = false;
        AppSession.getInstance().close();
        TradeSettings.errorCode = 0;
        TradeConfig.create(RiskTipActivity.this).savePrefs();
        setResult(RESULT_CANCELED);
        RiskTipActivity.this.finish();
        break;
    }
  }

  private int tipType = -1;
}
