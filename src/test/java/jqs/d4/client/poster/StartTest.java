/*
 * Checks where LauncherActivity sends the app, depending on the stored token and login flag. With
 * neither it opens MainActivity on the community page. With a token the server issued, it starts
 * MyService, stores the profile and opens the home page. With an unknown token, an unreadable
 * profile or an unreadable token check, it opens LoginActivity. signedIn writes the two values the
 * launcher reads, and Backend.launch returns the intent the launcher started.
 */
package jqs.d4.client.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.PosterServer;
import jqs.d4.client.poster.activity.LoginActivity;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.service.MyService;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.util.SharedPreUtil;

/** The app's start, from the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final PosterServer server = Backend.server();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void neverSignedInOpensTheCommunityTabWithTheMenu() {
		Intent next = Backend.launch(LauncherActivity.class);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Page 4 of the main ViewPager is where a visitor lands; the side menu frame exists even
		// without a sign-in.
		assertEquals(4, ((ViewPager) main.findViewById(R.id.vp_container)).getCurrentItem());
		assertNotNull(main.findViewById(R.id.menu_frame));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The full key press is sent, down and then up, so a handler acting on either half is
		// reached.
		assertFalse(main.isFinishing()); // 返回键只把应用移到后台
	}

	@Test
	public void savedTokenThatTheServerIssuedOpensTheHomeTab() {
		// A courier in state 0 is not yet approved, so the main screen shows the audit dialog
		// checked below.
		PosterServer.Courier courier = server.addCourier("13700000001", PosterServer.md5("pw"), "李四", server.companies.get(0), 0);
		signedIn(server.issueToken(courier));
		Intent next = Backend.launch(LauncherActivity.class);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("13700000001", DataUtil.readPoster(app).tel);

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// A signed-in courier lands on page 0 instead of the visitor's page 4.
		assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_container)).getCurrentItem());
		AlertDialog audit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(audit.isShowing());
		assertNotNull(audit.findViewById(R.id.audit_off));
		// the first start rests: wait for the menu's reply, which would otherwise reach the next test's screen
		Backend.until(() -> "休息状态".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void unknownTokenOpensSignIn() {
		signedIn("not-a-token");
		Intent next = Backend.launch(LauncherActivity.class);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertNotNull(login.findViewById(R.id.login_rb1));
		assertNotNull(login.findViewById(R.id.login_rb2));
	}

	@Test
	public void aTokenCheckOrProfileThatCannotBeReadOpensSignIn() {
		PosterServer.Courier courier = Backend.courier("13700000002", 2);
		// The profile reply then lacks an entry the app expects, and sign-in is required even
		// though the token is valid.
		courier.bank = null; // 资料里没有 bank 一项
		signedIn(server.issueToken(courier));
		assertEquals(LoginActivity.class.getName(), Backend.launch(LauncherActivity.class).getComponent().getClassName());

		String check = Url.poster_checkToken;
		// Url.poster_checkToken is a static field shared by every test in the JVM, so it is
		// restored in finally even when the assertion fails.
		Url.poster_checkToken = Url.COURIER; // 答复是网页，不是 JSON
		try {
			assertEquals(LoginActivity.class.getName(), Backend.launch(LauncherActivity.class).getComponent().getClassName());
		} finally {
			Url.poster_checkToken = check;
		}
	}

	private void signedIn(String token) {
		// commit writes at once, so the launcher built right after reads this token and flag.
		app.getSharedPreferences("token", 0).edit().putString("token", token).commit();
		SharedPreUtil.putLogin(true, app);
	}
}
