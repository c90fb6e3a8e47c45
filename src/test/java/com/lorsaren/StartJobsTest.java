/*
 * Drives the app's start jobs end to end under Robolectric. Each test gets its own StandInApp with
 * servers on free ports, reaches JMain through the guide (first start) or through a relaunch after
 * newProcess (later start), then types into the form and polls the main looper for dialogs or the
 * next screen. Within one test, later starts see what earlier ones stored, such as the guide
 * having been seen and the saved accounts, because newProcess clears only the two singletons.
 * ShadowProcessExit turns each process exit into a count that tests read after a logout or the
 * exit dialog.
 */
package com.lorsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.prefs.LoginAccountStore;

import com.brivelio.render.AppSession;
import com.lorsaren.market.QuoteActivity;
import com.lorsaren.market.guide.ScrollViewGroup;
import com.lorsaren.yonganqihuo.R;
import com.trading.AddressInfo;
import com.trading.TradeSettings;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start jobs from the manifest's launcher, against the stand-in auth and quote servers
 * (stubs/server) started here on free ports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartJobsTest.ShadowProcessExit.class)
public class StartJobsTest {
	private StandInApp app;

	@Before
	public void setUp() throws Exception {
		// The counter is static, so it must be zeroed here; otherwise exits from an earlier test
		// would break the exits == 1 checks.
		ShadowProcessExit.exits = 0;
		this.app = new StandInApp();
	}

	@After
	public void tearDown() throws Exception {
		// Closes any session, then the servers, so their ports and connections are freed before
		// the next test.
		this.app.close();
	}

	/** Clicks the login button with the name and password typed in. */
	private void login(JMain main, String name, String password) {
		main.etLoginName.setText(name);
		main.etLoginPwd.setText(password);
		main.btnLogin.performClick();
		// The click reloads the auth address into TradeSettings; rewriting the port now, before
		// the looper runs the login task, sends the login to the stub auth server.
		this.app.pointAuth();
		// Runs the posted login work; callers then wait for its reply.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A quick swipe to the left across the view. */
	private static void swipeLeft(View view) {
		// All four events share one down time, so they form a single gesture, and 10 ms steps make
		// it fast.
		long t = SystemClock.uptimeMillis();
		int w = view.getWidth();
		// x runs from 90% to 10% of the width: for 1080 px it goes 972, 648, 324, 108.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w * 0.6f, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.3f, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, w * 0.1f, 100, 0));
	}

	/** The first start: the launcher shows the guide, swiped through to its end, then JMain. */
	private JMain firstStart() throws Exception {
		Activity guide = this.app.launch();
		assertTrue(guide instanceof GuideHelperActivityForFirstLogin);
		ScrollViewGroup pages = (ScrollViewGroup) guide.findViewById(R.id.scrollview);
		// One swipe per page. The check before each swipe confirms that no earlier swipe has left
		// the guide yet; with 3 pages, only the third swipe should start JMain.
		for (int i = 0; i < pages.getChildCount(); i++) {
			assertNull(shadowOf(guide).peekNextStartedActivity());
			swipeLeft(pages);
		}
		return (JMain) this.app.next(guide);
	}

	/** A later start in a new process: the launcher, which now opens JMain at once. */
	private JMain laterStart() throws Exception {
		// Only the singletons are cleared, so the stored preferences survive and the launcher
		// skips the guide.
		StandInApp.newProcess();
		Activity launcher = this.app.launch();
		// The launcher finishes itself and forwards to JMain.
		assertTrue(launcher.isFinishing());
		return (JMain) this.app.next(launcher);
	}

	private static Dialog awaitDialog(final String text) throws Exception {
		// Polls because the dialog appears only after a server reply is handled; it must be
		// showing with exactly this text.
		StandInApp.await("dialog " + text, new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing()
						&& text.equals(((TextView) d.findViewById(R.id.dialog_content_tv_id)).getText().toString());
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	private static void clickOk(Dialog dialog) {
		// performClick returns true only when a click listener ran, so the assert fails if OK does
		// nothing.
		assertTrue(shadowOf((View) dialog.findViewById(R.id.dialog_submit_id)).checkedPerformClick());
		// Lets the handler's posted work run before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first shown view of the type under the root. */
	private static <T extends View> T find(View root, Class<T> type) {
		// A pre-order search. A match counts only when it and its ancestors are visible, so hidden
		// pages that remain in the tree are skipped.
		if (type.isInstance(root) && root.isShown()) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The More tab's "exit current account" row, confirmed. */
	private static void logOut(QuoteActivity quote) throws Exception {
		// Idling lets the More fragment attach before its list is searched.
		shadowOf((View) quote.findViewById(R.id.more_id)).checkedPerformClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = find(quote.getWindow().getDecorView(), ListView.class);
		assertNotNull("the More tab's list", rows);
		// Row 9 goes to the list's item listener as both position and id, with a null view.
		rows.performItemClick(null, 9, 9);
		clickOk(awaitDialog(quote.getString(R.string.exit_current_account)));
	}

	@Test
	public void guideOnFirstStartThenLoginFormLaterStartLogsInByItself() throws Exception {
		// On a first start there is no saved account, so the form shows with an empty name.
		JMain main = firstStart();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutLogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layoutWelcome).getVisibility());
		assertEquals("", main.etLoginName.getText().toString());
		login(main, "demo", "123456");
		// awaitNext returns only once both stub servers have answered and QuoteActivity has
		// started.
		assertTrue(this.app.awaitNext(main) instanceof QuoteActivity);

		main = laterStart();
		// the password was kept: the welcome screen shows while JMain logs in by itself
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutWelcome).getVisibility());
		assertEquals("123456", main.etLoginPwd.getText().toString());
		assertTrue(this.app.awaitNext(main) instanceof QuoteActivity);
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordThenOpensQuotesWithTheSession() throws Exception {
		final JMain main = firstStart();
		// With empty fields the click must still run a handler, which only shows a toast.
		assertTrue(shadowOf((View) main.btnLogin).checkedPerformClick());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).peekNextStartedActivity());

		// A wrong password is checked by the server and comes back as a dialog, not a toast.
		login(main, "demo", "654321");
		clickOk(awaitDialog("密码错误，请重新输入"));
		// the form is ready for the next try: 登录 shown, 取消 hidden, no login pending
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutLogin).getVisibility());
		assertEquals(View.VISIBLE, main.btnLogin.getVisibility());
		assertEquals(View.GONE, main.btnCancel.getVisibility());
		assertFalse(main.pendingLogin);
		assertNull(shadowOf(main).peekNextStartedActivity());

		login(main, "demo", "123456");
		assertTrue(this.app.awaitNext(main) instanceof QuoteActivity);
		// The login fills both the request manager's session and AppSession, and both must name
		// the user.
		assertEquals("demo", AbstractActivity.getRequestManager().getSession().getUser().name);
		AppSession session = AppSession.getInstance();
		assertEquals("demo", session.loginName);
		// The session's connection uses the port of the stub quote server.
		assertEquals(String.valueOf(this.app.servers.quote.getPort()), session.connection.getPort());
	}

	@Test
	public void savedAccountsChosenAndDeletedPasswordNotKeptAfterLogOut() throws Exception {
		JMain main = firstStart();
		// Logging out as "test" saves the account and ends the process once.
		login(main, "test", "888888");
		logOut((QuoteActivity) this.app.awaitNext(main));
		assertEquals(1, ShadowProcessExit.exits);

		main = laterStart();
		// logged out: the name stays, the password is not kept and nothing logs in by itself
		assertEquals("test", main.etLoginName.getText().toString());
		assertEquals("", main.etLoginPwd.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutLogin).getVisibility());
		// A second account, so the picker below lists two.
		login(main, "demo", "123456");
		logOut((QuoteActivity) this.app.awaitNext(main));

		main = laterStart();
		shadowOf(main.ivAccountArrow).checkedPerformClick();
		ListView accounts = (ListView) main.accountPopup.getContentView().findViewById(R.id.listview_id);
		assertEquals(2, accounts.getCount());
		// Picking row 0 fills the saved name and password and closes the popup.
		shadowOf(accounts).performItemClick(0);
		assertFalse(main.accountPopup.isShowing());
		assertEquals("test", main.etLoginName.getText().toString());
		assertEquals("888888", main.etLoginPwd.getText().toString());

		shadowOf(main.ivAccountArrow).checkedPerformClick();
		accounts = (ListView) main.accountPopup.getContentView().findViewById(R.id.listview_id);
		// populateItems lays out the rows, so getChildAt(0) has a delete icon to click.
		shadowOf(accounts).populateItems();
		accounts.getChildAt(0).findViewById(R.id.ivDelete).performClick();
		// the shown account goes from the fields and from the store
		assertEquals("", main.etLoginName.getText().toString());
		// The store and the adapter must each drop to one account.
		assertEquals(1, new LoginAccountStore(main).getAccountList().size());
		assertEquals(1, accounts.getAdapter().getCount());
	}

	@Test
	public void exitDialogEndsTheApp() throws Exception {
		JMain main = firstStart();
		// The back key on JMain opens the exit confirmation, and OK finishes it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickOk(awaitDialog("您确定退出吗？"));
		assertTrue(main.isFinishing());
		assertEquals(1, ShadowProcessExit.exits);
	}

	@Test
	public void authServerDownOffersTheLastLoginsDataAndLogsInWithIt() throws Exception {
		JMain main = firstStart();
		login(main, "demo", "123456");
		assertTrue(this.app.awaitNext(main) instanceof QuoteActivity);

		// With auth closed, the later start's own login cannot connect, so the app offers the data
		// of the first login.
		this.app.servers.auth.close();
		main = laterStart();
		clickOk(awaitDialog("网络原因未能连接上认证服务器，点击确定使用上次登录成功的信息登录。"));
		assertTrue(this.app.awaitNext(main) instanceof QuoteActivity);
		// The quote server is still up, so that login ends connected.
		assertTrue(AppSession.getInstance().connection.isConnected());
	}

	@Test
	public void loginKeepsTheNameOfTheAuthServerInUse() throws Exception {
		JMain main = firstStart();
		main.etLoginName.setText("demo");
		main.etLoginPwd.setText("123456");
		// The click is made by hand so the settings can be read before pointAuth overwrites their
		// port entries.
		main.btnLogin.performClick();
		// the list of raw/ipport.xml read in: its first server's name, not its port
		TradeSettings settings = TradeSettings.getInstance();
		assertEquals("本机认证", settings.getServerName());
		this.app.pointAuth();
		assertTrue(this.app.awaitNext(main) instanceof QuoteActivity);
		// the server that the login picked: the name of a listed server at the address in use
		boolean listed = false;
		// ORs over every record, so any one entry that matches both the chosen name and the
		// address is enough.
		for (Object info : settings.getRecordList()) {
			listed |= ((AddressInfo) info).getServerName().equals(settings.getServerName())
					&& ((AddressInfo) info).getIp().equals(settings.getServerAddress());
		}
		assertTrue(settings.getServerName() + " at " + settings.getServerAddress(), listed);
	}

	/** The device ends the process on exit; here the end is only counted. */
	@Implements(AbstractActivity.class)
	public static class ShadowProcessExit extends ShadowActivity {
		static int exits;

		@Implementation
		public static void exitProcess() {
			exits++;
		}
	}
}
