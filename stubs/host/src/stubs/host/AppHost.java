/*
 * Prints each failure's trace, closes the servers and exits with 1 if any test failed, else 0. The
 * launch test polls for eight seconds: each second it idles the main looper and switches to any
 * activity the current one started. Visible TextViews print their text, or their hint in brackets
 * when the text is empty. A view with no size yet is drawn at 480 by 800.
 */
package stubs.host;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import stubs.server.StubServers;

/**
 * Stand-in for the Android device: starts the stand-in servers, then runs the app in Robolectric
 * from the manifest's launcher intent, follows the screens it opens for a few seconds, prints the
 * text that the last screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	public static void main(String[] args) throws Exception {
		StubServers servers = StubServers.start(new File("stubs/server/data"));
		System.out.println("stand-in servers: auth 127.0.0.1:" + servers.auth.getPort() + ", quote 127.0.0.1:"
				+ servers.quote.getPort());
		Result result = new JUnitCore().run(AppHost.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		servers.close();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
		String name = found.get(0).activityInfo.name;
		launcher.setComponent(new ComponentName(context.getPackageName(), name));
		Activity activity = start(launcher);
		for (int second = 0; second < 8; second++) {
			Thread.sleep(1000);
			ShadowLooper.idleMainLooper();
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				activity = start(next);
			}
		}
		System.out.println("screen: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		writeScreenshot(root, new File("target/screen.png"));
	}

	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text != null && text.length() > 0) {
				System.out.println("  " + text);
			} else if (hint != null && hint.length() > 0) {
				System.out.println("  [" + hint + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	private static void writeScreenshot(View root, File file) {
		try {
			int width = root.getWidth() > 0 ? root.getWidth() : 480;
			int height = root.getHeight() > 0 ? root.getHeight() : 800;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			System.out.println("screenshot: " + file.getPath());
		} catch (Throwable t) {
			System.out.println("no screenshot: " + t);
		}
	}
}
