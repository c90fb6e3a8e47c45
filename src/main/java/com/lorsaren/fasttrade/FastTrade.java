/*
 * Shows an order page inside a titled window. onCreate reads the "title" extra into action, picks
 * the sell or buy heading from it and adds a TradeOrderPage to the container. onResume sets
 * TradeSettings.offlineMode and onPause clears it. onHandleMessage sorts incoming messages by
 * arg1: two codes open a network-error dialog, one shows a tip, 34849 clears the trade session and
 * reopens trade login, and every other code goes to the order page.
 */
package com.lorsaren.fasttrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brilaria.session.TradeManager;
import com.trading.DialogHelper;
import com.trading.TradeSettings;
import com.lorsaren.ActivityInterface;
import com.lorsaren.trade.TradeLoginActivity;
import com.lorsaren.trade.TradeOrderPage;
import com.lorsaren.yonganqihuo.R;

/**
 * 快捷交易：在行情界面上直接下单的委托页，标题按启动参数 title（fastBuy/fastSell）显示。
 */
public class FastTrade extends ActivityInterface implements View.OnClickListener {

	/** 启动参数 title，交易登录超时后重新登录时原样带回 */
	private String action;

	private TradeOrderPage orderPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trade_fast_trade);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			action = extras.getString("title");
		}
		TextView title = (TextView) findViewById(R.id.trade_fast_title);
		// Any value but "fastSell", including no extras at all, shows the buy heading.
		title.setText("fastSell".equals(action) ? R.string.trade_fast_sell : R.string.trade_fast_buy);
		findViewById(R.id.trade_fast_close).setOnClickListener(this);

		// The page queries the current quote's contract as soon as it is built.
		orderPage = new TradeOrderPage(this);
		((ViewGroup) findViewById(R.id.trade_fast_container)).addView(orderPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Trade replies are handed to the screen only while a trade screen is shown.
		TradeSettings.offlineMode = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TradeSettings.offlineMode = false;
	}

	/** 交易消息交给委托页；服务器的应答如交易界面一样以对话框显示；登录超时则回到交易登录 */
	@Override
	protected final void onHandleMessage(Message msg) {
		if (msg.arg1 == 6501 || msg.arg1 == 6503) {
			showNetworkErrorDialog(msg.arg1, "" + msg.obj, null);
		} else if (msg.arg1 == 6506) {
			DialogHelper.showTip(this, "" + msg.obj);
		} else if (msg.arg1 == 34849) {
			// The session is reset and cleared before login starts; finish then closes this screen
			// so it does not stay behind the login.
			TradeManager.getInstance().reset();
			TradeManager.getInstance().clearSession();
			startActivityWithInfo(TradeLoginActivity.class, action, "", 121);
			finish();
		} else {
			// Every other code is handled by the order page, together with its payload.
			orderPage.onEvent(msg.arg1, msg.obj);
		}
	}

	@Override
	public void onClick(View view) {
		finish();
	}
}
