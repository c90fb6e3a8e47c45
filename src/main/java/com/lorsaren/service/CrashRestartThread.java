/*
 * After a crash, flushes the owner's logs, shows a restart toast, cancels SuspendService
 * notifications, schedules the first-login guide, clears the left-app flag, stops SuspendService
 * and posts the process kill after 3.5 seconds. The restart flag is saved only when JMain.instance
 * is null.
 */
package com.lorsaren.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.crypto.PushHelper;
import app.prefs.LeftAppFlag;
import com.brivelio.render.AppSettings;
import com.trading.TradeSettings;
import com.lorsaren.JMain;
import com.lorsaren.yonganqihuo.R;

final class CrashRestartThread extends Thread {
	final CrashHandler owner;

	CrashRestartThread(CrashHandler crashHandler) {
		owner = crashHandler;
	}

	@Override
	public final void run() {
		CrashHandler.flushLogs(owner);
		// Toast and the no-argument Handler both need a looper on the calling thread;
		// Looper.loop() at the end keeps this thread alive until the delayed runnable runs.
		Looper.prepare();
            if(SuspendService.notificationManager!=null)
            SuspendService.notificationManager.cancel(R.string.local_service_started);
                Toast.makeText(owner.context,
						"很抱歉，程序出错！程序将重新启动！", Toast.LENGTH_LONG).show();
		System.out.println("=========程序重启2==============");

                if(SuspendService.notificationManager!=null)
                SuspendService.notificationManager.cancelAll();//通知
                PushHelper.scheduleFirstLoginGuide(owner.context);

                if (JMain.instance == null) {
                AppSettings appSettings = TradeSettings.getInstance().getSocketClient();
                appSettings.marketSettings.restartFlag = 1;
                appSettings.marketSettings.save();
                }

	    LeftAppFlag.clearLeftApp(owner.context);
	    
	    owner.context.stopService(new Intent(owner.context, SuspendService.class));
	    // The process ends (CrashKillRunnable) once the looper below has shown the toast.
	    new Handler().postDelayed(new CrashKillRunnable(), 3500L);
		Looper.loop();
	}
}
