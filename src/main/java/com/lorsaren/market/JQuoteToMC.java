/*
 * A pass-through activity started from a notification; it finishes without a layout of its own. It
 * sets the three FieldTables flags and reads the push fields through PushBundle. When extras exist
 * and the app is neither active nor visible, it forwards the extras to the first-login guide.
 * Otherwise it opens QuoteActivity for any message type except 2, or PushedMessageActivity for
 * type 2. On that second path it also broadcasts a clear-count action and records the push in
 * InfoDbHelper once per info id.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import app.log.AppLog;
import com.brivelio.render.FieldTables;
import com.quarinex.data.InfoRecord;
import com.brilaria.db.InfoDbHelper;
import com.lorsaren.ActivityInterface;
import com.lorsaren.GuideHelperActivityForFirstLogin;
import com.lorsaren.service.PushBundle;
import com.lorsaren.support.state.ActivityState;

/**
 * 
 * 接受通知栏跳转数据
 *
 */
public class JQuoteToMC extends ActivityInterface {
	public int messageType = 424;
	private String pushId, pushType;
	private String pushCode, pushMarket, pushName, pushTime ,pushExtra;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("JQuoteToMC", "onCreate()");
		FieldTables.quoteFlag = true;
		FieldTables.secondaryFlag = true;
		FieldTables.tertiaryFlag = true;
		
		Bundle extras = getIntent().getExtras();
		PushBundle userPush = new PushBundle(extras);
		messageType = userPush.getType();
		pushId = userPush.getInfoId();
		pushType = userPush.getInfoType();
		// The field names do not match the getters: pushCode holds the create time, pushMarket the
		// titles, pushName the content, pushTime the market and pushExtra the code. The InfoRecord
		// below receives them in that order.
		pushCode = userPush.getCreateTime();
		pushMarket = userPush.getTitles();
		pushName = userPush.getContent();
		pushTime = userPush.getMarket();
		pushExtra = userPush.getCode();
		
		// Stays 1 on the quote path and becomes 2 on the message-centre path; it is passed as the
		// first InfoRecord argument.
		int flag = 1;
		AppLog.info("JQuoteToMc", userPush.toString());
		
		// The guide path runs only when extras exist and ActivityState reports the app as neither
		// active nor visible. Null extras always take the forwarding branch.
		if (extras != null && !ActivityState.active && !ActivityState.visible) {
			/**
			 *  应用未启动  或者 应用未登陆  -->切换到登陆界面
			 */
			Intent intent = new Intent(this, GuideHelperActivityForFirstLogin.class);
			intent.putExtras(extras);
			startActivity(intent);
			finish();
		} else {
			if (messageType != 2) {
				// 跳转到行情界面
				if (messageType == 8020 ||
						messageType == 8021) {
					// Types 8020 and 8021 set the pending auto-trade marker in ActivityState and
					// record the type there as well.
					ActivityState.pendingAutoTrade = true;
					ActivityState.pendingAutoTradeType = messageType;
				}
				Intent intent = new Intent(this, QuoteActivity.class);
				intent.putExtras(userPush.getBundle());
				startActivity(intent);
				Log.e("JQuoteToMC", "to TestQuoteActivity");
			} else {
				// 跳转到信息中心
				Intent intent = new Intent(this, PushedMessageActivity.class);
				flag = 2;
				//设置跳转到ActivityInterface的标记
				userPush.setStartFlag("service");
				intent.putExtras(userPush.getBundle());
				startActivity(intent);
				// Saves the pushed type and id in the saveNotifyInfo preferences; commit writes
				// them synchronously.
				SharedPreferences sharedPreferences = getSharedPreferences("saveNotifyInfo", 0);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("pminfo_type", pushType);
				editor.putString("pminfo_id", pushId);
				editor.commit();
				Log.e("JQuoteToMC", "to JQuoteMC");
			}
			
			//取消通知栏条数
			Intent b = new Intent(getPackageName() + ".action.CLEAR_COUNT");
			b.putExtra("iType", 424);
			sendBroadcast(b);
			
			// Integer.valueOf throws NumberFormatException for a non-numeric id. A record is
			// inserted only when no row already has that info_id, so repeated taps on one
			// notification store it once.
			if (pushId != null && !pushId.equals("")) {
				InfoRecord r = new InfoRecord(flag, Integer.valueOf(pushId),
						pushMarket, pushName, pushCode, pushType, pushTime, pushExtra);
				List<InfoRecord> list = InfoDbHelper.getInstance(JQuoteToMC.this).queryByField("info_id", Integer.valueOf(pushId));
				if (list.size() == 0) {
					InfoDbHelper.getInstance(JQuoteToMC.this).insertRecord(r);
				}
			}
			// Both branches finish this activity after starting the next one.
			finish();
		}
	}
}
