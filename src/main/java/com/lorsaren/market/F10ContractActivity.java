/*
 * Shows the F10 contract text for one market and symbol. onCreate saves both codes from the
 * launching intent and calls loadData, which shows the spinner, hides the scroll view, sends
 * request "201" and starts an F10ContractInitTask. The reply arrives in onHandleMessage as arg1
 * 4008 with the text in obj, and showContent swaps the spinner for the text or for a no-data
 * notice; arg1 1505 repeats the load with the saved codes. The static helpers read the saved
 * marketCode and stockCode fields, so those must be set before the helpers are used.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.log.AppLog;
import com.brivelio.render.AppSession;
import com.lorsaren.yonganqihuo.R;

public class F10ContractActivity extends FinishAnimationActivity {
	
	private ProgressBar progressBar2; //loading 圈圈
	private ScrollView scrollView; //滚动视图
	private RelativeLayout contentLayout;
	private TextView contentView;
	private TextView loadingView;
	/**
	 * Set to true as soon as a 4008 reply arrives, before its text is shown, so it stays true even
	 * if showing the text then fails.
	 */
	boolean dataLoaded = false;
	
	private String marketCode = ""; //市场
	private String stockCode = ""; //代码
	
	@Override
	protected final void onHandleMessage(Message msg) {
		switch (msg.arg1) {
			case 1505: {
				loadData(marketCode, stockCode);
				break;
			}
			case 4008: {
				try {
					dataLoaded = true;
					// A non-String obj throws ClassCastException here, and the catch logs it
					// instead of letting it escape the handler.
					String s = (String) msg.obj;
					showContent(s);
				} catch (Exception e) {
					AppLog.error("F10ContractActivity", "处理F10资讯失败，原因是：" + e.toString(), e);
				}
				break;
			}
		}
	}

	/**
	 * 有自己的进度条控制
	 */
	@Override
	public final void showProgressBar() {}
	@Override
	public final void hideProgressBar() {}
	
	/**
	 * 登录后发现 连接中断  更新状态
	 */
	@Override
	public final void dispatchMessageCode(int notificationCode) {
		// The base class handles the code first; this class only adds the network-state handling
		// for 81.
		super.dispatchMessageCode(notificationCode);
		
		switch (notificationCode) {
			case 81: {
				handleNetworkState(F10ContractActivity.this, notificationCode);
				break;
			}
		}
	}
	
	
	/**
	 * 执行数据请求操作
	 */
	private void loadData(String market, String symbolCode) {
		// The spinner is shown and the scroll view hidden first, so old text is not visible while
		// the "201" request for these codes is outstanding.
		progressBar2.setVisibility(View.VISIBLE); 
		scrollView.setVisibility(View.GONE);
		
		AppSession.getInstance().sendRequest("201", market, symbolCode);
		new F10ContractInitTask(this, (byte) 0).execute();
	}


	/**
	 * Sends request "201" again for the saved market and code while the reply is late.
	 */
	static void resendRequest(F10ContractActivity activity) {
		AppSession.getInstance().sendRequest("201", activity.marketCode, activity.stockCode);
	}

	static void showContent(F10ContractActivity activity, String contractContent) {
		activity.showContent(contractContent);
	}

	final void onBackClicked() {
		finishWithAnimation();
	}

	private void showContent(String contractContent) {
		progressBar2.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		// Any non-empty text replaces the loading layout. An empty string keeps that layout
		// visible but turns it into a notice icon with a no-data message. Null also takes the
		// first branch, because the check compares the literal against the argument.
		if (!"".equals(contractContent)) {
			contentLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			contentView.setText(contractContent);
			contentView.setGravity(Gravity.LEFT);
		} else {	
			loadingView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_notice, 0, 0, 0);
			loadingView.setText("抱歉，暂无资料");
			progressBar2.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to run before this call, because Android rejects window
		// features once content has been added.
		setContentView(R.layout.activity_news_f10);
		
		contentView = (TextView) findViewById(R.id.tvf10content);
		loadingView = (TextView) findViewById(R.id.tvf10loading);
		progressBar2 = (ProgressBar) findViewById(R.id.pbf10);
		scrollView = (ScrollView) findViewById(R.id.sviewf10);
		contentLayout = (RelativeLayout) findViewById(R.id.rlayf10);
		
		TextView titleView = (TextView) findViewById(R.id.title_id);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_id);
		
		Intent inte = getIntent();
		String market = inte.getStringExtra("market");
		String code = inte.getStringExtra("code");
		String name = inte.getStringExtra("name");
		
		// The codes are stored before loadData, so later 1505 reloads and resendRequest reuse the
		// same values.
		marketCode = market; //保存市场代码
		stockCode = code; //保存产品代码
		loadData(market, code);
		// With the name "Gold" the title reads "F10 - Gold"; with an empty name it is just "F10".
		titleView.setText("F10" + (!"".equals(name) ? " - " + name : name));
		backButton.setOnClickListener(new F10ContractClickListener(this));
	}
}
