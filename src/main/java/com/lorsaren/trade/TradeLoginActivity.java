/*
 * Hosts the trade login screen. It reads a title, message text and a layout type from the launch
 * extras, picks a full-screen or dialog-style (type 121) frame, and adds one TradeLoginFragment
 * tagged "trade_login". Trade message codes come in through dispatchMessageCode and go to the
 * fragment before the activity handles its own codes. Code 34822 opens RiskTipActivity with
 * request 8025. Accepting it, or code 34821, sets TradeSettings.upgradeNeeded and calls
 * openNextScreen, which starts FastTrade or TradeActivity and then finishes.
 */
package com.lorsaren.trade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivelio.render.AppSession;
import com.brivelio.render.AppSettings;
import com.brivelio.render.ConnectionConfig;
import com.brilaria.session.TradeManager;
import com.trading.DialogHelper;
import com.trading.TradeServerInfo;
import com.trading.TradeSettings;
import com.lorsaren.ActivityInterface;
import com.lorsaren.fasttrade.FastTrade;
import com.lorsaren.yonganqihuo.R;
import app.crypto.AndroidUtils;

/** 交易登录Activity容器，承载登录Fragment */
public class TradeLoginActivity extends ActivityInterface {

	private LinearLayout loginBackLayout;
	private RelativeLayout titleLayout;
	private RelativeLayout dialogTitleLayout;
	private FragmentManager fragmentManager;
	private TradeLoginFragment loginFragment;
	private String title;
	/** 登录界面类型，121为对话框样式 */
	private int type = -1;

	/** 打开登录后的画面 */
	private void openNextScreen() {
		// Dialog-style login passes the title on to FastTrade. Otherwise the title "conditionDeal"
		// selects the condition-order trade screen, and any other title selects the plain trade
		// screen.
		if (type == 121) {
			startActivityWithInfo(FastTrade.class, title, "", 0);
		} else if (title != null && title.equals("conditionDeal")) {
			// Without the condition function, the hint dialog is shown and the method returns
			// before finish(), so the login screen stays open behind the dialog.
			if (!TradeManager.getInstance().hasConditionFunc()) {
				DialogHelper.showConfirmDialog(this, getResources().getString(R.string.condDisableHint),
						new TradeLoginExitListener(this));				
				return;
			}
			startActivityWithInfo(TradeActivity.class, "", getResources().getString(R.string.condition_deal), -1);
		} else {
			startActivityWithInfo(TradeActivity.class, "", "", -1);
		}
		// 移除本页面
		finish();
	}

	/**
	 * 登录界面不显示加载进度
	 */
	@Override
	public final void showProgressBar() {
 
	}

	/**
	 * 登录界面不显示加载进度
	 */
	@Override
	public final void hideProgressBar() {
	 
	}
 

	/** 处理交易消息，并转给登录Fragment */
	@Override
	public final void dispatchMessageCode(int messageCode) {
        super.dispatchMessageCode(messageCode);
        if (loginFragment != null) {
            // The fragment sees every code before the switch below, with messageText as its data.
            loginFragment.onEvent(messageCode, messageText);
        }        
        AppSettings appSet = TradeSettings.getInstance().getSocketClient();
        switch (messageCode) {
	        case 34821:
	        	TradeSettings.upgradeNeeded = true;
	            openNextScreen();
	            break;
	        case 34822: {
	            // Reloads the user settings and saves the current risk connection settings before
	            // the statement screen is shown.
	            appSet.userSettings.load();
	            ConnectionConfig rcfg = TradeSettings.getInstance().getSocketClient().riskSettings;
	            TradeServerInfo info = new TradeServerInfo();
	            info.name = rcfg.conName;
	            info.setServerIP(rcfg.conIp);
	            info.setServerPort(rcfg.conPort);
	            appSet.riskSettings.save();
	
	            // 弹出结算单确认界面
	            Intent intent = new Intent();
	            Bundle bundle = new Bundle();
	            // For example, title "A" gives "结算单A", while a null or empty title gives just
	            // "结算单".
	            if (title != null && !title.equals("")) {
	                bundle.putString("title", "结算单" + title);
	            } else {
	                bundle.putString("title", "结算单");
	            }
	            bundle.putString("context", messageText);      
	            bundle.putInt("iType", 201);
	            intent.putExtras(bundle);
	            intent.setClass(this, RiskTipActivity.class);
	            // onActivityResult handles request 8025: OK goes on to the trade screens, and
	            // cancel makes the login form editable again.
	            startActivityForResult(intent, 8025);
	            break;
	        }
	        default:
	            break;
        }
    }

	/** 隐藏软键盘，对话框模式下添加滑出到底部的效果
	 */
	@Override
	public void finish() {
		AndroidUtils.hideKeyboard(this);
		// The transition override comes after super.finish(), so in dialog mode the window slides
		// out to the bottom as it closes.
		super.finish();

		if (type == 121) {
			overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);
		}
	}
	
	/**
	 * Resets the shared selected index to 0 and clears the session before closing. The back key
	 * goes through here.
	 */
	public final void exitTrade() {
		TradeSettings.selectedIndex = 0;
		AppSession.getInstance().clearSession();
		finish();
	}

	/** 返回键退出交易登录 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			exitTrade();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 重新进入界面时触发事件 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/** 点击其他区域,隐藏软键盘 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AndroidUtils.hideKeyboard(this);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// onCreate always assigns loginFragment, either found by tag or newly created, so it is
		// set by the time results arrive.
		if (requestCode == 8023 && resultCode == RESULT_OK) {
			// 交易登录： 选择交易服务器后,更新按钮显示交易服务器名称
			loginFragment.onEvent(8023, null);
		} else if (requestCode == 8025) {
			// Result codes other than OK or CANCELED for request 8025 are ignored.
			if (resultCode == RESULT_OK) {
				TradeSettings.upgradeNeeded = true;
				openNextScreen();
			} else if (resultCode == RESULT_CANCELED) {
				// Declining the statement sends event 1667, which re-enables the inputs and clears
				// the tip text.
				loginFragment.onEvent(1667, null);
			}
		}
	}

	/** 创建界面并加入登录Fragment */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 读取启动参数
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			title = extras.getString("title");
			messageText = extras.getString("context");
			// getInt returns 0 when "iType" is absent, so a missing key acts like any non-121
			// type. type stays -1 only when there are no extras at all.
			type = extras.getInt("iType");	
		}
		// 非对话框模式使用带标题背景的主题
		if( type != 121) {
			// The theme is set before super.onCreate so that it applies to the window being
			// created.
			this.setTheme(R.style.MyTitleBackground);
		}
	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trade_login);

		this.loginBackLayout = (LinearLayout) this.findViewById(R.id.trade_login_back);

		titleLayout = (RelativeLayout) this.findViewById(R.id.activity_trade_title);
		dialogTitleLayout = (RelativeLayout) this.findViewById(R.id.dialog_login_title);		
		
		// 根据不同的模式， 显示不同的标题栏
		if( type != 121) {
				this.loginBackLayout.setBackgroundColor(getResources().getColor(R.color.black2));
				titleLayout.setVisibility(View.VISIBLE);
				dialogTitleLayout.setVisibility(View.GONE);
				findViewById(R.id.back_id).setOnClickListener(new TradeLoginRetryListener(this));
		} else {
			this.loginBackLayout.setBackgroundResource(R.drawable.popup_gray_back_corner);
			titleLayout.setVisibility(View.GONE);
			dialogTitleLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.btnTradeCancel).setOnClickListener(new TradeLoginCloseListener(this));
		}
		
		fragmentManager = getSupportFragmentManager();
		// A re-created screen has its login fragment back from the FragmentManager already.
		loginFragment = (TradeLoginFragment) fragmentManager.findFragmentByTag("trade_login");
		// The fragment is added only when no tagged one exists, which avoids a second copy after
		// re-creation.
		if (loginFragment == null) {
			// The fragment normalises type, so 0 or -1 from the extras becomes mode 122.
			loginFragment = new TradeLoginFragment(type);
			fragmentManager.beginTransaction().add(R.id.trade_container, loginFragment, "trade_login")
					.commit();
		}
	}

}
