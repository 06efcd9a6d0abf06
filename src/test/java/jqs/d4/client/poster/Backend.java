/*
 * Starts one in-process PosterServer for the whole JVM and publishes its address in the
 * poster.server system property, which must happen before the app's classes load. The other
 * helpers drive the app under Robolectric. until polls a condition while idling the shadow main
 * looper, because replies come in on worker threads and their callbacks are posted back to that
 * looper. login, signIn, launch and next build activities and wait for the intent they start, and
 * courier seeds the shared server with someone to sign in as.
 */
package jqs.d4.client.poster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.widget.EditText;

import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.PosterServer;
import jqs.d4.client.poster.activity.LoginActivity;

/** The in-process replacement server, started once, and waiting on the app's asynchronous work. */
public class Backend {

	/**
	 * Shared by every test class in the JVM, so data one test adds stays visible to the others;
	 * that is why each test uses its own phone number.
	 */
	private static PosterServer server;

	/** Starts the server (once) and points the app's addresses at it, before the app's classes load. */
	public static synchronized PosterServer server() {
		// The synchronized method and this null check make start run once; if start throws, server
		// stays null and the next call tries again.
		if (server == null) {
			try {
				server = PosterServer.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("poster.server", server.address());
		}
		return server;
	}

	/** Runs the main looper until the condition holds (replies arrive on worker threads), 10 s at most. */
	public static void until(Callable<Boolean> condition) {
		until(condition, 10000);
	}

	/** Runs the main looper until the condition holds, for the given time at most. */
	public static void until(Callable<Boolean> condition, long millis) {
		// Deadline on the wall clock: with the default 10000 ms, the loop gives up about ten
		// seconds after the call.
		long end = System.currentTimeMillis() + millis;
		try {
			// The condition is checked before each idle, then the deadline, then the looper is
			// idled and the thread sleeps 10 ms so worker threads can deliver replies.
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				ShadowLooper.shadowMainLooper().idle();
				Thread.sleep(10);
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// One more idle runs callbacks posted after the condition became true, so the caller sees
		// the screen settled.
		ShadowLooper.shadowMainLooper().idle();
	}

	/** A new courier of the first company, password "123456", in the given state (2 approved). */
	public static PosterServer.Courier courier(String tel, int state) {
		// The hash of "123456" matches the plain password the sign-in helpers type;
		// companies.get(0) needs the server to hold at least one company.
		return server().addCourier(tel, PosterServer.md5("123456"), "王五", server().companies.get(0), state);
	}

	/** Fills LoginActivity's sign-in tab and taps enter, as a user does; returns the sign-in screen. */
	public static Activity login(String tel, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_fragment_account)).setText(tel);
		((EditText) login.findViewById(R.id.login_fragment_password)).setText(password);
		login.findViewById(R.id.login_fragment_enter).performClick();
		// Runs the click's main-looper work; the server's reply may still be on its way, which is
		// why signIn waits through next.
		ShadowLooper.shadowMainLooper().idle();
		return login;
	}

	/** Signs a courier in on LoginActivity's sign-in tab, as a user does; returns the MainActivity intent it opens. */
	public static Intent signIn(String tel, String password) {
		return next(login(tel, password));
	}

	/** Starts an activity as the system does and waits for the next screen that it opens. */
	public static Intent launch(Class<? extends Activity> type) {
		return next(Robolectric.buildActivity(type).setup().get());
	}

	/** Waits for the next screen that the activity opens. */
	public static Intent next(Activity from) {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the lambda keeps the non-null
		// one in the array instead of asking twice.
		until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}
}
