/*
 * Push and login helpers with no state of their own. One enables push for a logged-in account and
 * another formats a time with an eight-hour shift. The others schedule the first-login guide, show
 * a disabled-feature hint, register with XG push and read whether push is available.
 * setPushEnabled depends on AndroidUtils.getDeviceId and the shared TradeSettings and AppSession
 * singletons, and records success in the "sharepreference" file.
 */
package app.crypto;

import app.prefs.UserStatus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brivelio.render.AppSession;
import com.brivelio.render.AppSettings;
import com.quarinex.data.PushAccount;
import com.trading.DialogHelper;
import com.trading.DosDateTime;
import com.trading.TradeSettings;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.lorsaren.GuideHelperActivityForFirstLogin;
import com.lorsaren.yonganqihuo.R;

/**
 * push管理器类。
 * 
 * 
 */
public final class PushHelper {
	
	/**
	 * 设置推送是否可用。
	 * @param ctx 
	 * @param loginName
	 * @return 
	 * <ul>
	 * <li>-1，登录名为空</li>
	 * <li>0，当前状态不支持推送</li>
	 * <li>1，正常返回</li>
	 * </ul>
	 */
	public static int setPushEnabled(Context ctx, String loginName) {
		TradeSettings _pRate = TradeSettings.getInstance();
		AppSettings pushRate=_pRate.getSocketClient();
		// The device id is stored as the login name before any check runs, so it is set even when
		// the method returns -1 or 0.
		_pRate.setLoginName(AndroidUtils.getDeviceId(ctx));
		// A null or empty loginName returns -1 and a balanceStatus of 0 or below returns 0. Only a
		// positive balanceStatus stores the account and returns 1.
		if(loginName!=null&&!"".equals(loginName)){
		if (pushRate.userInfo.balanceStatus > 0) {
			final AppSession _pFlag = AppSession.getInstance();
			PushAccount pa = _pFlag.getTradeData().getAccount();
			// Copies the account and token from the trade data's account into the session under
			// the given login name.
			_pFlag.setAccountInfo(loginName, pa.account, pa.token);
			SharedPreferences spf = ctx.getSharedPreferences(
					"sharepreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit(); // 取得编辑器对象
			//  对本地缓存进行操作
			 editor.putBoolean("pushSwitchOn", true);
			 // commit writes synchronously, so the flag is stored before 1 is returned.
			 editor.commit();
		}else{
			return 0;
		}
		}else{
			return -1;
		}
		return 1;
	}
	
	/**
	 * 将时间 pMilliseconds 转换为时:分:秒字段，小时按东八区调整。
	 * @param pMilliseconds
	 * @return
	 */
	public static String formatTime(int pMilliseconds) {
		DosDateTime dosDateTime = new DosDateTime();
		// The argument is an int, so at most 2147483647 ms can be passed.
		dosDateTime.setTimeMillis(pMilliseconds);
		
		StringBuilder sb = new StringBuilder();
		// The result starts with a space, for example " 02:05:09".
		sb.append(" ");
		// Adds eight hours and wraps into 0-23; the extra 24 keeps the sum non-negative. For hour
		// 18: (18+8+24)%24 = 2.
		final int adjustedHour = (dosDateTime.hour + 8 + 24) % 24;
		String localizedHour = ArrayUtil.padTwoDigits(adjustedHour);
		sb.append(localizedHour + ":");
		String localizedMinute = ArrayUtil.padTwoDigits(dosDateTime.minute);
		sb.append(localizedMinute + ":");
		String localizedSecond = ArrayUtil.padTwoDigits(dosDateTime.second);
		sb.append(localizedSecond);
		return sb.toString();
	}
    
    /**
	 * 2秒后启动GuideHelperActivityForFirstLogin
	 */
	public static void scheduleFirstLoginGuide(Context context) {
		Intent _Alarm = new Intent(context, GuideHelperActivityForFirstLogin.class);
		// FLAG_CANCEL_CURRENT cancels any earlier pending intent for this activity, so repeated
		// calls leave only the latest one able to fire.
		PendingIntent _AlarmReceiver = PendingIntent.getActivity(context.getApplicationContext(),
				0, _Alarm, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager _FirstLoginGuideModule = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// An RTC alarm does not wake the device, so if the device is asleep the guide opens at the
		// next wake-up, not after 2 seconds.
		_FirstLoginGuideModule.set(AlarmManager.RTC, System.currentTimeMillis() + 2000L, _AlarmReceiver);
	}

	// 不使用推送功能时，提示无法设置
	public static void showConditionDisabledHint(Context ctx) {
		DialogHelper.showConfirmDialog(ctx, ctx.getResources().getString(R.string.condDisableHint), (DialogInterface.OnClickListener) null);
	}
	
	/**
	 * 注册XG推送
	 */
	public static void registerXgPush(Context context){
		XGPushConfig.enableDebug(context, false);
		// Debug logging is turned off first, ClickHandler is passed to the registration call, and
		// the push service is then started explicitly.
		XGPushManager.registerPush(context, new ClickHandler());
		context.startService(new Intent(context, XGPushService.class));
	}

	/**
	 * 判断推送功能是否可用
	 * @return
	 */
	public static boolean isPushAvailable(Context ctx) {
		// Builds a new UserStatus on every call; only status 1 counts as available.
		UserStatus userStatus = new UserStatus(ctx);
		if (userStatus.status == 1) {
			return true;
		} else {
			return false;
		}
	}
}
