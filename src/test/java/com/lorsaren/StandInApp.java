package com.lorsaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import com.brivelio.render.AppSession;
import com.lorsaren.market.QuoteActivity;
import com.lorsaren.yonganqihuo.R;
import com.trading.TradeSettings;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServers;

/**
 * The job tests' way into the app: a new process with the stand-in servers (stubs/server) on
 * free ports, the launcher started past the guide and JMain's form logged in, as a user does.
 */
public final class StandInApp {
	public final StubServers servers;
	public final Context context;
	/** The controller of the screen started last. */
	public ActivityController<? extends Activity> last;

	public StandInApp() throws Exception {
		newProcess();
		this.context = RuntimeEnvironment.getApplication();
		this.servers = new StubServers(new File("stubs/server/data"), 0, 0, 0, 300);
		// QuoteSession reads a reply only when it fits in the free memory, which Robolectric reports as 0
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 512L << 20;
		shadowOf((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
	}

	/** What a new process starts without: the singletons that hold the last start's settings and session. */
	public static void newProcess() throws Exception {
		Field settings = TradeSettings.class.getDeclaredField("instance");
		settings.setAccessible(true);
		settings.set(null, null);
		if (AppSession.instance != null) {
			AppSession.instance.close();
		}
	}

	public void close() throws Exception {
		if (AppSession.instance != null) {
			AppSession.instance.close();
		}
		this.servers.close();
	}

	public static void await(String what, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/**
	 * JMain reads the auth address from raw/ipport.xml into TradeSettings on each login; the login
	 * task reads it from there once the looper runs: the port goes to the stand-in's in between.
	 */
	public void pointAuth() {
		TradeSettings settings = TradeSettings.getInstance();
		String port = String.valueOf(this.servers.auth.getPort());
		if (settings.getColumnKeys() != null) {
			Arrays.fill(settings.getColumnKeys(), port);
		}
		if (settings.getColumnTitles() != null) {
			Arrays.fill(settings.getColumnTitles(), port);
		}
	}

	public Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
		pointAuth();
		this.last = controller;
		return controller.start().postCreate(null).resume().visible().get();
	}

	/** The screen that the activity started last, started as the system starts it. */
	public Activity next(Activity from) throws Exception {
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** The next screen that the activity starts, once the servers have answered. */
	public Activity awaitNext(final Activity from) throws Exception {
		await(from.getClass().getSimpleName() + " to start a screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from);
	}

	/** The activity that the manifest's launcher intent names, as a device starts it. */
	public Activity launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(this.context.getPackageName());
		ResolveInfo found = this.context.getPackageManager().resolveActivity(launcher, 0);
		launcher.setClassName(this.context, found.activityInfo.name);
		return start(launcher);
	}

	/** A later start (the guide seen) to JMain's form, filled with the data file's account: the quote screen it opens. */
	public QuoteActivity login() throws Exception {
		launch();
		JMain main = (JMain) next(launch());
		((EditText) main.findViewById(R.id.loginName)).setText("demo");
		((EditText) main.findViewById(R.id.loginPwd)).setText("123456");
		main.findViewById(R.id.btnLogin).performClick();
		pointAuth();
		return (QuoteActivity) awaitNext(main);
	}
}
