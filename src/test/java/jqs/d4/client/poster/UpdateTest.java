/*
 * Checks, under Robolectric, that opening MainActivity asks the test PosterServer for a release of
 * this package, and shows a popup with that release's notes only when its version is above the
 * installed one. Each test publishes a release through server.files and opens the activity for a
 * newly signed-in courier. It then steps the main looper until the popup appears. The first test
 * confirms the popup and checks the install intent and the saved apk. The second cancels it, then
 * publishes version 1 and checks that no new popup appears.
 */
package jqs.d4.client.poster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.PosterServer;
import net.brisarex.libary.update.VersionManager;

/** The update check when a signed-in courier opens the main screen, and the apk download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private final PosterServer server = Backend.server();
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void withdraw() {
		// Removing the release stored under this package name keeps one test's published version
		// away from the next test's update check.
		server.files.releases.remove(app.getPackageName());
	}

	@Test
	public void newerVersionShowsTheDialogAndConfirmDownloadsAndInstalls() throws Exception {
		// These bytes are only compared byte for byte with the file the download saves.
		byte[] apk = "PK\3\4 新版本安装包".getBytes("UTF-8");
		// The URL is kept because the saved file is named after its md5.
		String apkUrl = server.files.release(app.getPackageName(), 2, "修复了若干问题", apk).apkUrl;
		MainActivity main = open("13110000001");
		PopupWindow popup = popup();
		assertTrue(popup.isShowing());
		assertEquals("修复了若干问题", ((TextView) popup.getContentView().findViewById(R.id.tv_detail)).getText().toString());

		popup.getContentView().findViewById(R.id.tv_confirm).performClick();
		assertFalse(popup.isShowing());
		Intent install = Backend.next(main);
		// The download ends in external storage as the md5 of the apk URL plus ".apk". The file
		// with the same name plus ".temp.apk" must be gone by the time the install starts.
		File saved = new File(Environment.getExternalStorageDirectory(), VersionManager.md5(apkUrl) + ".apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		assertFalse(new File(Environment.getExternalStorageDirectory(), VersionManager.md5(apkUrl) + ".temp.apk").exists());
	}

	@Test
	public void cancelClosesTheDialogAndTheSameVersionShowsNone() throws Exception {
		server.files.release(app.getPackageName(), 2, "新版本", new byte[] { 1 });
		MainActivity main = open("13110000002");
		PopupWindow popup = popup();
		popup.getContentView().findViewById(R.id.tv_cancel).performClick();
		assertFalse(popup.isShowing());
		// Two seconds of looper time let any delayed start come due. No started activity shows
		// that cancelling downloads nothing.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(main).getNextStartedActivity());

		// the installed versionCode is 1: the same version on the server is no update
		server.files.release(app.getPackageName(), 1, "当前版本", new byte[] { 1 });
		// The count taken before opening lets the wait below tell this sign-in's check from the
		// earlier one.
		final int checked = server.files.checks.get();
		open("13110000003");
		Backend.until(() -> server.files.checks.get() > checked);
		// Steps the main looper for two wall-clock seconds, past the popup's 1.7 s delay, and
		// sleeps between steps so replies handled on other threads get posted.
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// The latest popup is still the one cancelled above, so the version-1 check opened no
		// dialog.
		assertSame(popup, shadowOf(app).getLatestPopupWindow());
	}

	private MainActivity open(String tel) {
		Backend.courier(tel, 2);
		// setup() creates, starts and resumes the activity, so its update check begins here.
		return Robolectric.buildActivity(MainActivity.class, Backend.signIn(tel, "123456")).setup().get();
	}

	/** The dialog that the check shows 1.7 s after the server's reply. */
	private PopupWindow popup() {
		// Each poll advances the main looper by 100 ms of virtual time, so the popup's delayed
		// post eventually comes due.
		Backend.until(() -> {
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
			return shadowOf(app).getLatestPopupWindow() != null;
		});
		return shadowOf(app).getLatestPopupWindow();
	}
}
