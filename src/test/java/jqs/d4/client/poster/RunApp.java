/*
 * Walks the app's screens and prints what each one shows, for a person to read; nothing here
 * asserts. run gets the PosterServer from Backend and walks the launcher's screen chain with no
 * stored credentials. It then stores a token issued for a newly added courier, sets the login flag
 * and walks the chain again. follow builds each activity with Robolectric and prints its visible
 * texts through show and collect. It then asks Backend.next for the intent that screen started,
 * and stops when there is none or after three screens.
 */
package jqs.d4.client.poster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PosterServer;
import jqs.d4.client.poster.util.SharedPreUtil;

/**
 * The README's start command: starts the replacement server, launches the manifest's launcher
 * activity under Robolectric, follows the screens it opens and prints what each shows; first as a
 * new install, then signed in as the server's demo courier.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() {
		PosterServer server = Backend.server();
		System.out.println("replacement server at " + server.address());
		System.out.println("== new install");
		follow();
		PosterServer.Courier demo = server.addCourier("13800000000", PosterServer.md5("123456"), "张三", server.companies.get(0), 2);
		// These are the same two writes StartTest.signedIn makes, the token in the "token"
		// preferences and the login flag, so the second walk starts as a signed-in courier.
		RuntimeEnvironment.getApplication().getSharedPreferences("token", 0).edit().putString("token", server.issueToken(demo)).commit();
		SharedPreUtil.putLogin(true, RuntimeEnvironment.getApplication());
		System.out.println("== signed in as " + demo.tel);
		follow();
	}

	private void follow() {
		Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// Three screens bound the walk, so a chain of screens that keeps opening new ones still
		// ends.
		for (int i = 0; i < 3; i++) {
			show(activity);
			Intent next;
			try {
				next = Backend.next(activity);
			} catch (AssertionError stays) {
				return;
			}
			activity = Robolectric.buildActivity(classOf(next), next).setup().get();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// Robolectric needs the activity class, so the component's class name is resolved by
			// reflection; an intent without a component would throw NullPointerException here.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void show(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("[" + activity.getClass().getSimpleName() + "]" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden view is skipped together with all its children, so only text the screen
		// actually shows is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty text views add nothing, so the printed line is one " | text" per nonempty text, in
		// depth-first order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
