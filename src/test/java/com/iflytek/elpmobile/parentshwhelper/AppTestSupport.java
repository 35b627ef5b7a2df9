/*
 * Base class for the screen tests: each test starts logged out with a freshly started server, and
 * the static helpers turn the main looper by hand while HTTP replies arrive on other threads.
 * login fills the login form and opens the home screen through openNext, which chains nextStarted,
 * the polling waitUntil and open.
 */
package com.iflytek.elpmobile.parentshwhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import com.iflytek.elpmobile.parentshwhelper.main.ShellIndex;
import com.iflytek.elpmobile.parentshwhelper.main.ShellLogin;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Runs each test against a fresh server stand-in on the port that server_url names, and drives
 * screens the way the system would: the next started activity is built from a parcelled copy of
 * its intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	private StubServer mServer;

	@Before
	public void startServer() throws Exception {
		// GlobalVariables is reached statically, so without this the user from the previous test
		// would still be logged in.
		GlobalVariables.setCurrentUser(null);
		// The hard-coded port must equal server_url's, or every request fails to connect.
		mServer = StubServer.start(18080);
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	/** Idles the main looper, with its clock moving on, until the condition holds, while replies arrive on other threads. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling for 20 ms also moves the paused looper's clock on, so delayed posts fire; the
			// 15-second real-time deadline bounds the whole wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The sleep gives network threads time to post their results before the next idle.
			Thread.sleep(20);
		}
	}

	/** Waits for the next activity that the app starts. */
	public static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Each call removes the intent it returns, so every start is seen once.
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Waits for the next activity that the app starts and checks its class. */
	public static Intent nextStarted(Class<? extends Activity> expected) throws Exception {
		Intent next = nextStarted();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Starts the screen the way the system does, with the intent's extras copied. */
	public static <T extends Activity> T open(Class<T> shell, Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// Reading back from position 0 yields a copy whose extras went through the parcel, so an
		// extra that cannot be parcelled fails here as it would on a device.
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// setup runs create, start, postCreate, resume and visible, so the returned screen is laid
		// out.
		return Robolectric.buildActivity(shell, copy).setup().get();
	}

	/** Opens the next started screen, which must be of the given class. */
	public static <T extends Activity> T openNext(Class<T> shell) throws Exception {
		return open(shell, nextStarted(shell));
	}

	/** Logs in through the login screen and opens the home screen. */
	public static ShellIndex login() throws Exception {
		return login("parent1");
	}

	public static ShellIndex login(String user) throws Exception {
		ShellLogin loginShell = open(ShellLogin.class, new Intent());
		((EditText) loginShell.findViewById(R.id.username_edit)).setText(user);
		((EditText) loginShell.findViewById(R.id.password_edit)).setText("123456");
		loginShell.findViewById(R.id.login_btn).performClick();
		ShellIndex index = openNext(ShellIndex.class);
		// A started home screen alone does not prove the reply was stored; the current user must
		// also be set.
		assertNotNull(GlobalVariables.getCurrentUser());
		return index;
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
	}
}
