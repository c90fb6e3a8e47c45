/*
 * Base activity that the app's screens extend to share message handling, a floating progress
 * indicator, dialog queuing and app-wide logout. Text and numeric codes go through
 * sendMessageWithText into the handler, which switches on arg1 and passes unmatched codes to
 * dispatchMessageCode and the onHandleMessage hook. While the app is not in the foreground,
 * dialogs are queued in pendingDialogs, and a Timer started in onResume replays them one per
 * second. A static activityStack, filled in onCreate and emptied in onDestroy, lets
 * returnToMainScreen and logoutAndExit finish every live screen at once.
 */
package com.lorsaren;

import app.prefs.LeftAppFlag;
import app.prefs.ServerConfig;
import app.prefs.UserStatus;
import app.crypto.AndroidUtils;
import app.crypto.ArrayUtil;
import app.crypto.PushHelper;
import app.trade.protocol.TradeGateway;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.trading.DialogHelper;
import com.trading.TradeSettings;
import com.brivelio.render.AppSession;
import com.brivelio.render.AppSettings;
import com.brivelio.render.AuthHandler;
import com.brivelio.render.FieldTables;
import com.brivelio.render.GprsStats;
import com.quarinex.data.InfoRecord;
import com.brilaria.db.InfoDbHelper;
import com.brilaria.session.TradeManager;
import com.lorsaren.market.WarningTriggerPanel;
import com.lorsaren.service.SuspendService;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.support.state.ActivityState;
import com.lorsaren.widget.DialogBuilder;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;

public abstract class AbstractActivity extends FragmentActivity {
	/**
	 * Last text sent with any code except 49. Handler code 0 shows this field rather than msg.obj.
	 */
	public String messageText = "";
	/**
	 * Last text sent with code 49.
	 */
	public String errorText = "";
	public Timer timer;
	public PendingDialogTimerTask timerTask;
	/**
	 * Dialogs deferred while the app is in the background. PendingDialogTimerTask drains them from
	 * a Timer thread.
	 */
	public LinkedList<PendingDialogMessage> pendingDialogs;
	ProgressBar progressBar = null;
	private boolean progressShowing = false;
	@SuppressWarnings("unused")
	private int pendingCount = 0;
	protected final Handler handler = new AbstractActivityHandler(this);
	
	private boolean inForeground = false;
	
	/**
	 * Static, so all subclasses share it. It holds each instance between its onCreate and
	 * onDestroy.
	 */
	protected final static ArrayList activityStack = new ArrayList();
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityStack.add(this);
	}
	
	/**
	 * ActivityProxy.activity is also reset in onNewIntent, onRestart and onResume, so it follows
	 * the most recently constructed or shown screen.
	 */
	public AbstractActivity() {
		ActivityProxy.activity = this;
        this.pendingDialogs = new LinkedList<PendingDialogMessage>();
	}
	
	/**
	 * Puts the code in arg1, j in what and the text in obj, and stores the text in a field first
	 * so the handler can read it from there. Example: sendTextMessage("Saved", 0) sets messageText
	 * to "Saved", and the handler shows it as a tip.
	 */
	private void sendMessageWithText(int i, int j, String s) {
		Message message = Message.obtain();
        message.arg1 = i;
        message.what = j;
        message.obj = s;
        if(i == 49)
            errorText = s;
        else
            messageText = s;
        handler.sendMessage(message);
	}
	
	/**
	 * Shuts the session down before killing the process. System.exit is reached only if
	 * killProcess returns.
	 */
	public static void exitProcess() {
        AppSession.getInstance().shutdown();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
	}
	
	/**
	 * One instance is shared by every activity. JMain's listeners and login task reach it through
	 * getRequestManager.
	 */
	private final static TradeGateway requestManager = new AuthHandler();
	
	public static TradeGateway getRequestManager() {
		return requestManager;
	}
	
	/**
	 * Clears the saved login flag and the trade session, stops the connection if one exists, then
	 * shuts the session down. Handler code 12345 runs this before returnToMainScreen.
	 */
	public static void resetAppState() {
		AppSettings socketclient = TradeSettings.getInstance().getSocketClient();
        socketclient.marketSettings.loginFlag = 0;
        socketclient.marketSettings.save();
        TradeManager.getInstance().clearSession();
        AppSession appsession = AppSession.getInstance();
        if (appsession.connection != null) {
        	appsession.connection.stop();
        }
        appsession.shutdown();
	}
	
	public final void stopSuspendService() {
		stopService(new Intent(this, SuspendService.class));
	}
	
	/**
	 * Hides the progress bar first. In the background the message is queued under code i and
	 * replayed later. In the foreground a confirm dialog with the given listener appears at once.
	 */
	public final void showNetworkErrorDialog(int i, String s, DialogInterface.OnClickListener dialoginterfaceonclicklistener) {
		hideProgressBar();
		boolean flag = !AndroidUtils.isRunningForeground2(this);
        boolean flag1 = flag;
        if(flag1)
            pendingDialogs.add(new PendingDialogMessage(this, i, s));
        if (!flag) {
        	DialogHelper.showConfirmDialog(this, s, dialoginterfaceonclicklistener);
        }
	}
	
	/**
	 * The negative button only dismisses the dialog, and the positive one calls logoutAndExit.
	 * Cancelling runs AbstractActivityCancelListener with the given context.
	 */
	public final void showExitConfirmDialog(Context context) {
		new DialogBuilder(context)
			.setTitle(R.string.app_name)
			.setMessage("您确定退出吗？")
			.setNegativeButton("取消", new AbstractActivityDismissClickListener(this))
			.setPositiveButton("确定", new AbstractActivityExitClickListener(this))
			.setOnCancelListener(new AbstractActivityCancelListener(this, context))
			.show();
	}
	
	/**
	 * checkNetworkAvailable returns false only in the foreground, so the error dialog appears only
	 * then. In the background the code is queued instead.
	 */
	public void handleNetworkState(Context context, int i) {
		if(!checkNetworkAvailable(i)) 
			DialogHelper.showNetworkError(context);
	}
	
	public final void sendHandlerMessage(Message message) {
		this.handler.sendMessage(message);
	}
	
	/**
	 * The target activity reads these extras under the keys "title", "context" and "iType".
	 */
	public void startActivityWithInfo(Class c, String title, String context, int type) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("context", context);
		bundle.putInt("iType", type);
		intent.putExtras(bundle);
		intent.setClass(this, c);
		startActivity(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ActivityProxy.activity = this;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		inForeground = true;
		ActivityState.foreground = false;
	}
	
	protected void onHandleMessage(Message message) {
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Action names are built from the package name, so receivers must register the same
		// prefixed strings.
		Intent intent = new Intent((new StringBuilder())
									.append(getPackageName())
									.append(".action.RESUNE_FRONT")
									.toString());
		sendBroadcast(intent);
		UserStatus userstatus = new UserStatus(this);
        AppSettings appsettings = TradeSettings.getInstance().getSocketClient();        
        // Clears the message count (iType 2) when push is off or there are no unread messages.
        if(appsettings.marketSettings.pushFlag == 0 || userstatus.messageCount == 0) {
        	Intent intent1 = new Intent((new StringBuilder())
									.append(getPackageName())
									.append(".action.CLEAR_COUNT")
									.toString());
        	intent1.putExtra("iType", 2);
        	sendBroadcast(intent1);
        }      
        
        ActivityProxy.activity = this;    
        // The && chain stops at the first false test, so queryLatest is reached only when queryAll
        // returned at least one record.
        if( InfoDbHelper.getInstance(this).queryAll().size() > 0 && 
        		!FieldTables.quoteFlag && 
        		((InfoRecord)InfoDbHelper.getInstance(this).queryLatest().get(0)).infoType == 2 && 
        		appsettings.marketSettings.pushFlag == 1 ) {
        	ServerConfig serverconfig = new ServerConfig(this);
        	serverconfig.requestType = 1;
        	serverconfig.execute();
        }
        // quoteFlag is used once per restart: it skips a single ServerConfig request and is then
        // cleared.
        FieldTables.quoteFlag = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityProxy.activity = this;
		
		// Falls back to the package name when no trade code has been set.
		if (TradeSettings.tradeCode.equals("")) {
			TradeSettings.tradeCode = getApplicationInfo().packageName;
		}
		
        // cancelTimer drops any earlier Timer, so only one timer drains the queue. The first tick
        // comes after one second and each tick shows one dialog. With three queued, they appear at
        // 1, 2 and 3 seconds, and the timer stops at 4.
        if(pendingDialogs.size() > 0) {
        	cancelTimer();
			timer = new Timer();
			timerTask = new PendingDialogTimerTask(this);
			timer.scheduleAtFixedRate(timerTask, 1000L, 1000L);
        }
        ActivityState.foreground = true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		inForeground = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		inForeground = false;
		// Announces that this screen has left the foreground. onRestart sends the matching return
		// broadcast.
		Intent intent = new Intent((new StringBuilder())
									.append(getPackageName())
									.append(".action.INTO_BACK")
									.toString());
		sendBroadcast(intent);
	}
	
	public void showTextMessage(String s) {
		DialogHelper.showToast(this, s);
	}
	
	public final void sendTextMessage(String s, int i) {
		sendMessageWithText(i, 0, s);
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK (0x10000000) starts JMain as a new task, and "keep_password" passes
	 * the flag on. Then every activity in activityStack, this one included, is finished.
	 */
	public final void returnToMainScreen(boolean flag) {
		Intent intent = new Intent(this, JMain.class);
		intent.setFlags(0x10000000);
		intent.putExtra("keep_password", flag);
		startActivity(intent);
		
		ArrayList<AbstractActivity> list = activityStack;
		Iterator<AbstractActivity> iterator = list.iterator();
		
		while(iterator.hasNext()) {
			AbstractActivity abstractactivity = iterator.next();
			abstractactivity.finish();
		}
		
		overridePendingTransition(R.anim.push_right_in, R.anim.push_none);
	}
	
	/**
	 * Logs the current account out: with clearPassword the next start shows an empty password
	 * field and does not log in by itself (JMain reads exitFlag).
	 */
	public final void logout(boolean clearPassword) {
		AppSettings appsettings = TradeSettings.getInstance().getSocketClient();
		appsettings.marketSettings.exitFlag = clearPassword;
		appsettings.marketSettings.save();
		TradeManager.getInstance().clearSession();
	}
	
	public final boolean isInForeground() {
		return inForeground;
	}
	
	/**
	 * Only code 2 does anything: it opens the warning trigger panel.
	 */
	public final void handleActionCode(int i) {
		if(i == 2) {
			WarningTriggerPanel warningtriggerpanel = new WarningTriggerPanel(this);
			warningtriggerpanel.showDialog();
		}
	}
	
	/**
	 * Resends the last stored text under a new code.
	 */
	public final void sendStoredMessage(int i) {
		sendMessageWithText(i, 0, messageText);
	}
	
	public final void sendPlainMessage(String s) {
		sendMessageWithText(0, 0, s);
	}
	
	/**
	 * The first call inflates the ring and adds it directly to the WindowManager at offset (10,
	 * 10). It is not focusable and not touch-modal, so key events and touches outside it still
	 * reach the activity. Later calls only make it visible, and return early if it is already
	 * showing. progressShowing becomes true even when an exception was caught.
	 */
	public void showProgressBar() {
		
		try {
			if (progressBar == null) {
				progressBar = (ProgressBar) LayoutInflater.from(this).inflate(R.layout.progressbar_blue_ring, null);
				int size = (int) getResources().getDimension(R.dimen.progressbar_small_size);
				WindowManager wm = (WindowManager) this
						.getSystemService(Context.WINDOW_SERVICE);

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size, 10, 10,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						,PixelFormat.RGBA_8888);

				wm.addView(progressBar, lp);
				
			}else {
				if (progressShowing) {
					return;
				}

				progressBar.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		progressShowing = true;
	}
	
	/**
	 * Removes the view and nulls the field, so the next showProgressBar inflates a fresh one. The
	 * flag is cleared even if removal failed.
	 */
	public void hideProgressBar() {
		try {
			if (progressShowing) {
				if (progressBar != null) {
					WindowManager wm = (WindowManager) this
							.getSystemService(Context.WINDOW_SERVICE);
					wm.removeView(progressBar);
					progressBar = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		progressShowing = false;
	}
	
	/**
	 * The handler matches no branch for arg1 1560, so the message goes to dispatchMessageCode and
	 * onHandleMessage with i in msg.what.
	 */
	public final void sendCodedMessage(int i) {
		sendMessageWithText(1560, i, messageText);
	}
	
	/**
	 * Unit 1 is TypedValue.COMPLEX_UNIT_DIP. For example, 10 dp on a screen with density 2.0 gives
	 * 20 pixels, truncated to int.
	 */
	public final int dpToPixels(int i) {
		return (int) TypedValue.applyDimension(1, i, getResources().getDisplayMetrics());
	}
	
	public final Handler getHandler() {
		return handler;
	}
	
	/**
	 * Nulls both fields so that onResume and PendingDialogTimerTask can tell no timer is running.
	 */
	public final void cancelTimer() {
		if(timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}
	}
	
	/**
	 * Subclasses may override this to map more codes. Here 871 opens the warning trigger panel.
	 */
	public void dispatchMessageCode(int i) {
		switch(i) {
		case 871:
			handleActionCode(2);
			break;
		}
	}
	
	public final void logoutAndExit() {
		// Without push, stored info records are deleted, the push switch preference is turned off
		// and the suspend service is stopped.
		if(!PushHelper.isPushAvailable(this)) {
			InfoDbHelper.getInstance(this).clearAll();
			SharedPreferences.Editor editor = getSharedPreferences("sharepreference", 0).edit();
			editor.putBoolean("pushSwitchOn", false);
			editor.commit();
			stopSuspendService();
		}
		LeftAppFlag.clearLeftApp(this);
		// Exceptions are swallowed here, including the NullPointerException thrown when no
		// connection exists.
		try {
			AppSession.getInstance().connection.stop();
		}catch (Exception e) {
			
		}
		sendBroadcast( new Intent((new StringBuilder())
									.append(getPackageName())
									.append(".action.CANCEL_NOTICE")
									.toString()));
		stopSuspendService();
        AppSettings appsettings = TradeSettings.getInstance().getSocketClient();
        // Adds the current traffic, data and disconnection counts to their history totals.
        if(appsettings.gprsStats != null) {
        	
        	appsettings.gprsStats.sendGprsHistory = appsettings.gprsStats.sendGprsHistory + appsettings.gprsStats.sendGprsCount;
        	appsettings.gprsStats.receiveGprsHistory = appsettings.gprsStats.receiveGprsCount + appsettings.gprsStats.receiveGprsHistory;
        	appsettings.gprsStats.sendDataCountHistory = appsettings.gprsStats.sendDataCount + appsettings.gprsStats.sendDataCountHistory;
        	appsettings.gprsStats.receiveDataCountHistory = appsettings.gprsStats.receiveDataCount + appsettings.gprsStats.receiveDataCountHistory;
        	appsettings.gprsStats.disconnectionCountHistory = appsettings.gprsStats.disconnectionCount + appsettings.gprsStats.disconnectionCountHistory;
        	
        	// Adds the time since historyStart to the online total. A zero start is set to now and
        	// adds nothing. Example: a start of 1000 and a now of 61000 adds 60000.
        	long l = ArrayUtil.now();
            long l1 = l - appsettings.gprsStats.historyStart;           
            long l2;
            if(appsettings.gprsStats.historyStart == 0L) {
            	appsettings.gprsStats.historyStart = l;
            	l2 = 0L;
            } else { 
            	l2 = l1;
            }
            GprsStats gprsstats = appsettings.gprsStats;
            gprsstats.historyOnlineTime = gprsstats.historyOnlineTime + l2;
            
            appsettings.gprsStats.accumulate(0, 0, 0, 0, 0, true);
            
        }
        ArrayList<AbstractActivity> list = activityStack;
        Iterator<AbstractActivity> iterator = list.iterator();
        
        while(iterator.hasNext()) {        	
        	AbstractActivity abstractactivity = iterator.next();
        	abstractactivity.finish();
        }
        
        // Posting puts exitProcess on the handler's queue, so it runs after this method returns
        // and after the finish calls above have been issued.
        handler.post(new AbstractActivityFinishRunnable(this));
	}
	
	/**
	 * When the app is not in the foreground, queues code i with empty text and returns true.
	 * PendingDialogTimerTask later shows that entry through ActivityProxy.showMessageId(i). In the
	 * foreground it queues nothing and returns false.
	 */
	public final boolean checkNetworkAvailable(int i) {
		boolean flag;
		
		if(AndroidUtils.isRunningForeground2(this))
			flag = false;
		else
			flag = true;
		if(flag == true)
			pendingDialogs.add(new PendingDialogMessage(this, i, ""));
		
		return flag;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityStack.remove(this);
	}
}
