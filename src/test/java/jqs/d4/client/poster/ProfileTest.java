/*
 * Tests the side menu and the profile screens it opens, run in Robolectric against the
 * PosterServer from Backend.server(). signIn() builds MainActivity from Backend's sign-in intent
 * into the controller field, and tests use that controller to pause, recreate or destroy the
 * screen. LeftFragment keeps its receiver and work state in static fields, so @Before clears them
 * and each test starts as a new process. Work-state changes, saves and failures all end in toasts,
 * and toast() waits for them by moving the main looper 500 ms per check. Server-side effects are
 * read straight from the Courier objects.
 */
package jqs.d4.client.poster;

import static jqs.d4.client.poster.TakeinTest.click;
import static jqs.d4.client.poster.TakeinTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import backend.PosterServer;
import jqs.d4.client.poster.activity.CodeActivity;
import jqs.d4.client.poster.activity.InformActivity;
import jqs.d4.client.poster.activity.LoginActivity;
import jqs.d4.client.poster.activity.QRActivity;
import jqs.d4.client.poster.activity.ResubmitActivity;
import jqs.d4.client.poster.activity.SettingActivity;
import jqs.d4.client.poster.activity.StatementActivity;
import jqs.d4.client.poster.activity.UserInfoActivity;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.fragment.LeftFragment;
import jqs.d4.client.poster.util.SharedPreUtil;

/** The side menu and the profile screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private final PosterServer server = Backend.server();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by signIn and used by the tests that pause, recreate or destroy the screen.
	 */
	private ActivityController<MainActivity> controller;

	/** Each start is a new process: the menu's static receiver and state begin empty. */
	@Before
	public void newProcess() {
		// Static fields outlive an activity and a test, so they are cleared before each test.
		LeftFragment.mainLocStateReceiver = null;
		LeftFragment.isWork = 0;
	}

	@Test
	public void menuShowsTheCourierAndTheAvatarOpensIt() throws Exception {
		// The server serves this 30-pixel JPEG, and the courier's portrait URL points to it.
		server.profile.images.put("/customer/head.jpg", jpeg(30));
		PosterServer.Courier courier = Backend.courier("13100000001", 2);
		courier.portrait = server.address() + "/customer/head.jpg";
		courier.rank = 4.5f;
		MainActivity main = signIn(courier);
		// the first start rests
		assertEquals("0", workState());
		assertEquals("王五", text(main, R.id.TV1));
		assertEquals(4.5f, ((RatingBar) main.findViewById(R.id.room_ratingbar)).getRating(), 0);
		// Waits until both the menu avatar and MainActivity.topButton show the 30-pixel bitmap
		// downloaded from the server.
		Backend.until(() -> width(main.findViewById(R.id.profile_image)) == 30 && width(MainActivity.topButton) == 30);

		// The menu's container is the parent of menu_frame; each click toggles it, and one second
		// of looper time lets the change finish.
		View menu = (View) main.findViewById(R.id.menu_frame).getParent();
		assertEquals(View.GONE, menu.getVisibility());
		click(main, R.id.location_rl);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(main, R.id.location_rl);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void workStateFollowsTheToggleAndTheNextStart() {
		// a new install: the unsigned main screen stays beneath the sign-in
		PosterServer.Courier courier = Backend.courier("13100000002", 2);
		// Built from the launcher's intent without sign-in extras; this screen stays open
		// underneath while the signed-in one is used.
		ActivityController<MainActivity> unsigned = Robolectric.buildActivity(MainActivity.class, Backend.launch(LauncherActivity.class)).setup();
		MainActivity first = signIn(courier);
		showsWorkState(first, courier, 0);
		click(first, R.id.menu_work);
		toast("工作状态");
		showsWorkState(first, courier, 1);
		click(first, R.id.menu_work);
		toast("休息状态");
		showsWorkState(first, courier, 0);
		unsigned.pause().stop().destroy(); // both screens close; their menus take their receivers with them
		controller.pause().stop().destroy();

		// the last run ended at rest
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Backend.signIn(courier.tel, "123456")).setup().get();
		// The last run ended at rest, so the start asks for a state, and state_work chooses work.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.state_work).performClick();
		toast("工作状态");
		showsWorkState(main, courier, 1);

		click(main, R.id.menu_work);
		toast("休息状态");
		showsWorkState(main, courier, 0);
	}

	/** The phone turns while the work button's reply is on its way: the reply still takes effect. */
	@Test
	public void aWorkStateReplyAfterTheScreenTurnsTakesEffect() throws Exception {
		PosterServer.Courier courier = Backend.courier("13100000009", 2);
		click(signIn(courier), R.id.menu_work);
		// Waits until the reply has been queued on the main looper, so the recreate below happens
		// before the reply is handled.
		while (ShadowLooper.shadowMainLooper().isIdle()) { // the reply waits on the main thread
			Thread.sleep(10);
		}
		// Recreates the screen while the queued reply is still pending; the toast and both saved
		// states show it was still applied.
		controller.recreate();
		toast("工作状态");
		assertEquals(1, courier.workstate);
		assertEquals("1", workState());
	}

	/** The server, the saved work_state, the menu's work button and the location hint agree on the state. */
	private void showsWorkState(MainActivity main, PosterServer.Courier courier, int state) {
		// Checks the server, the saved preference, the menu button's selected state and the hint
		// text all agree.
		assertEquals(state, courier.workstate);
		assertEquals(String.valueOf(state), workState());
		assertEquals(state == 1, main.findViewById(R.id.menu_work).isSelected());
		assertEquals(state == 1 ? "上班中，正在接收新订单" : "休息中，不接收新订单", text(main, R.id.tv_hint));
	}

	@Test
	public void portraitFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
		PosterServer.Courier courier = Backend.courier("13100000003", 2);
		MainActivity main = signIn(courier);
		click(main, R.id.profile_image);
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.spinner)).performItemClick(null, 1, 1);
		Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picked = new File(app.getFilesDir(), "picked.jpg");
		Files.write(picked.toPath(), jpeg(50));
		// Returns the picked file to the screen, which then asks for a crop of that same URI.
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picked), crop.getData());
		byte[] cropped = jpeg(20);
		// Writes the cropped image to the EXTRA_OUTPUT path the crop request named, as a crop
		// activity would.
		Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), cropped);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// After the upload, both image views show the 20-pixel crop, and the server holds exactly
		// the cropped bytes under a /customer/ path.
		Backend.until(() -> width(main.findViewById(R.id.profile_image)) == 20 && width(MainActivity.topButton) == 20);
		String path = new URL(courier.portrait).getPath();
		assertTrue(path, path.startsWith("/customer/"));
		assertArrayEquals(cropped, server.profile.images.get(path));
	}

	@Test
	public void profileRowOpensTheEditorAndTheEditsReachTheServer() {
		PosterServer.Courier courier = Backend.courier("13100000004", 2);
		courier.bankstate = 3;
		courier.idno = "440101199001011234";
		MainActivity main = signIn(courier);
		click(main, R.id.rl_datum);
		// Clears the log first, so only the editor's own logging is searched for the identity
		// number.
		ShadowLog.reset();
		UserInfoActivity info = open(UserInfoActivity.class, main);
		assertEquals("顺丰速运", text(info, R.id.datum_company));
		// the identity number is shown, not logged
		assertEquals(courier.idno, text(info, R.id.datum__id));
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(courier.idno)));

		// The first press of datum_set_btn makes the fields editable; the press at the end of the
		// edits saves them.
		click(info, R.id.datum_set_btn);
		type(info, R.id.datum_set_name, "王小五");
		type(info, R.id.datum_set_card, "6222000011112222");
		click(info, R.id.datum_company_select);
		// The company picker's result brings back its name, its id and its full JSON as extras.
		result(info, 1, new Intent().putExtra("name", "中通快递").putExtra("id", "2").putExtra("data", "{\"id\":\"2\",\"name\":\"中通快递\",\"code\":\"zhongtong\"}"));
		click(info, R.id.datum_bank_select);
		result(info, 7, new Intent().putExtra("name", "招商银行").putExtra("id", "2"));
		click(info, R.id.datum_address_select);
		shadowOf(app).getLatestPopupWindow().dismiss(); // touched outside: the screen is no longer dimmed
		// Closing the address popup brings the window's alpha back to 1.
		assertEquals(1f, info.getWindow().getAttributes().alpha, 0);
		click(info, R.id.datum_address_select);
		// Confirms the city popup's current choice; the text it writes is read back and compared
		// with what the server stored.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.city_confirm).performClick();
		String address = text(info, R.id.datum_set_address);
		click(info, R.id.datum_set_btn);

		toast("修改成功！");
		assertEquals("王小五", courier.idname);
		assertEquals("中通快递", courier.company.name);
		assertEquals("招商银行", courier.bank);
		assertEquals("6222000011112222", courier.bankaccount);
		assertEquals(address, courier.accountaddress);
		assertEquals("中通快递", text(info, R.id.datum_company));
		// Pausing and resuming makes the menu reread the saved profile, so the new name appears.
		controller.pause().resume();
		assertEquals("王小五", text(main, R.id.TV1));
		// the saved profile follows: a new editor shows the edits
		assertEquals("中通快递", text(Robolectric.buildActivity(UserInfoActivity.class).setup().get(), R.id.datum_company));

		// no saved profile: the edits are still saved
		app.getSharedPreferences("token", 0).edit().remove("user").commit();
		// An editor opened after the saved user is removed; saving must still reach the server and
		// write the profile back.
		UserInfoActivity bare = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		click(bare, R.id.datum_set_btn);
		type(bare, R.id.datum_set_name, "王五");
		click(bare, R.id.datum_company_select);
		result(bare, 1, new Intent().putExtra("name", "顺丰速运").putExtra("id", "1").putExtra("data", "{\"id\":\"1\",\"name\":\"顺丰速运\",\"code\":\"shunfeng\"}"));
		click(bare, R.id.datum_set_btn);
		// Waits on the server first, so the "修改成功！" toast checked next can be the earlier one.
		Backend.until(() -> "王五".equals(courier.idname));
		toast("修改成功！"); // the first save's toast: the wait below is for this save's reply
		// The saved profile is rewritten with the new name once this save's reply arrives.
		Backend.until(() -> app.getSharedPreferences("token", 0).getString("user", "").contains("王五"));
	}

	@Test
	public void deniedCourierResubmitsAndIsBackInReview() {
		// A courier with state 1 sees the failed-review dialog at sign-in, and its button opens
		// ResubmitActivity.
		PosterServer.Courier courier = Backend.courier("13100000005", 1);
		MainActivity main = signIn(courier);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.audit_defeated_perfection).performClick();
		ResubmitActivity resubmit = open(ResubmitActivity.class, main);
		// Submitting with an empty form stops at the name check.
		click(resubmit, R.id.bt_submit);
		toast("请输入您的名字");

		type(resubmit, R.id.repair_name, "赵六");
		type(resubmit, R.id.repair_number, "ZT100200300");
		click(resubmit, R.id.repair_companyselect);
		result(resubmit, 1, new Intent().putExtra("name", "中通快递").putExtra("id", "2"));
		click(resubmit, R.id.bt_submit);
		toast("提交成功,请等待审核！");
		assertTrue(resubmit.isFinishing());
		// A successful resubmission puts the courier back in review (state 0), finishes the screen
		// and saves the name, number and company.
		assertEquals(0, courier.state);
		assertEquals("赵六", courier.idname);
		assertEquals("ZT100200300", courier.flowno);
		assertEquals("中通快递", courier.company.name);
	}

	@Test
	public void pushCodeQrCodesAndSharing() throws Exception {
		// A second courier whose tel is used as the push code below.
		Backend.courier("13100000060", 2);
		PosterServer.Courier courier = Backend.courier("13100000006", 2);
		MainActivity main = signIn(courier);
		CodeActivity code = Robolectric.buildActivity(CodeActivity.class).setup().get();
		type(code, R.id.code_number, "13100000060");
		click(code, R.id.code_exit);
		toast("提交成功！");
		// After a code is accepted, the submit button is hidden.
		assertEquals(View.GONE, code.findViewById(R.id.code_exit).getVisibility());
		assertEquals("13100000060", courier.pushaccount);

		// Decodes the QR bitmaps on the menu; each must hold exactly the Url constant.
		assertEquals(Url.USER, qr((ImageView) main.findViewById(R.id.user)));
		assertEquals(Url.COURIER, qr((ImageView) main.findViewById(R.id.courier)));
		click(main, R.id.user);
		QRActivity qr = open(QRActivity.class, main);
		assertEquals("其他用户", text(qr, R.id.qr_job));
		assertEquals(courier.tel, text(qr, R.id.tv_tel));
		assertEquals(Url.USER, qr((ImageView) qr.findViewById(R.id.qr)));
		// Reads the whole page behind Url.USER in one token and checks it carries the download
		// text.
		assertTrue(new Scanner(new URL(Url.USER).openStream(), "UTF-8").useDelimiter("\\A").next().contains("下载用户端"));

		click(main, R.id.rl_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_friend).performClick();
		// Each share button hands Url.COURIER to its SDK, read back from the last WeChat request
		// and the last QQ share that were recorded.
		assertEquals(Url.COURIER, ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.mediaObject.webpageUrl);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
		assertEquals(Url.COURIER, Tencent.lastShare.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
	}

	@Test
	public void settingsCallTheHotlineAndLogOut() {
		PosterServer.Courier courier = Backend.courier("13100000007", 2);
		MainActivity main = signIn(courier);
		click(main, R.id.rl_inform);
		Activity inform = open(InformActivity.class, main);
		assertTrue(shows(inform, app.getString(R.string.content_contraband)));
		click(main, R.id.rl_statement);
		Activity statement = open(StatementActivity.class, main);
		assertTrue(shows(statement, app.getString(R.string.content_serve)));

		// Opened before logging out, so the test can check that logging out also finishes this
		// screen.
		CodeActivity code = Robolectric.buildActivity(CodeActivity.class).setup().get();
		click(main, R.id.rl_set);
		SettingActivity setting = open(SettingActivity.class, main);
		Backend.until(() -> !text(setting, R.id.set_phone).isEmpty());
		String hotline = text(setting, R.id.set_phone);
		// telservice may list several numbers separated by commas; wrapping both sides in commas
		// makes only a whole entry match.
		assertTrue(hotline, ("," + server.profile.telservice + ",").contains("," + hotline + ","));
		click(setting, R.id.rl_callphone);
		Intent call = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + hotline, call.getDataString());

		click(setting, R.id.set_exit);
		ShadowLooper.idleMainLooper();
		assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		// Logging out clears the login flag, the token and the saved work_state, and opens
		// LoginActivity.
		assertFalse(SharedPreUtil.getLogin(app));
		assertFalse(app.getSharedPreferences("token", 0).contains("token"));
		assertFalse(app.getSharedPreferences("LocState", 0).contains("work_state"));
		assertTrue(code.isFinishing());
		assertTrue(setting.isFinishing());
	}

	@Test
	public void refusedCallsTakeTheCodesFailurePaths() {
		PosterServer.Courier courier = Backend.courier("13100000008", 2);
		courier.bankstate = 3;
		MainActivity main = signIn(courier);
		CodeActivity code = Robolectric.buildActivity(CodeActivity.class).setup().get();
		// An unknown code is refused with a toast, and the submit button stays visible for another
		// try.
		type(code, R.id.code_number, "C19900000000");
		click(code, R.id.code_exit);
		toast("无效推广码！");
		assertEquals(View.VISIBLE, code.findViewById(R.id.code_exit).getVisibility());

		// the token expires
		server.tokens.values().removeIf(c -> c == courier);
		// With the token gone, the work toggle fails and the server's work state stays 0.
		click(main, R.id.menu_work);
		toast("请求失败");
		assertEquals(0, courier.workstate);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		click(info, R.id.datum_set_btn);
		// The second press saves; the refused save reports a sign-in problem.
		click(info, R.id.datum_set_btn);
		toast("登入异常！请重新登入！");

		// without the location permission
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
		// Clears the static menu state again, so the new screen below behaves like a fresh start.
		newProcess();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.menu_work);
		Backend.until(() -> ShadowToast.showedToast("无获取手机位置权限")); // the orders tab's refused lists may toast after it
	}

	/** Signs the courier in and starts the main screen as sign-in does; the first start rests. */
	private MainActivity signIn(PosterServer.Courier courier) {
		// Backend's sign-in intent starts the main screen signed in; a courier's first start
		// rests, so this waits for the rest toast.
		controller = Robolectric.buildActivity(MainActivity.class, Backend.signIn(courier.tel, "123456")).setup();
		toast("休息状态");
		assertEquals(0, courier.workstate);
		return controller.get();
	}

	/** Waits for a toast; toasts take their turn on the clock. */
	private static void toast(String text) {
		// A toast can be queued behind delayed work, so every check first moves the clock half a
		// second.
		Backend.until(() -> {
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			return text.equals(ShadowToast.getTextOfLatestToast());
		});
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Builds the activity that the screen `from` last started, using that exact intent.
	 */
	private static <T extends Activity> T open(Class<T> type, Activity from) {
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	private static void result(Activity activity, int code, Intent data) {
		// Answers the latest startActivityForResult call made from the activity with the given
		// result code and data.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, code, data);
	}

	/**
	 * Returns null when no work_state has been saved.
	 */
	private String workState() {
		return app.getSharedPreferences("LocState", 0).getString("work_state", null);
	}

	private static boolean shows(Activity activity, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		// Searches every view in the window for the text; a match anywhere counts.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	private static int width(View view) {
		ImageView image = (ImageView) view;
		// Returns -1 when the image holds no bitmap yet, so the waits above keep polling.
		return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : -1;
	}

	private static byte[] jpeg(int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A size × size RGB image encoded as JPEG; only its width is checked later.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	private static String qr(ImageView view) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// PURE_BARCODE is set because the bitmap holds nothing but the code itself.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}
}
