/*
 * Exercises the sign-in screen and the screens reachable from it against PosterServer. Each test
 * seeds couriers or waybills on the server, types into EditTexts and clicks views by id, then
 * checks toasts, started intents, stored preferences and server state. register fills the
 * registration tab (SMS code, company picked in Company_Select_Activity and fed back as a result,
 * terms screen, agreement box) and stops short of submitting, so each test can break one field at
 * a time. smsCode reads the code the server recorded for the phone, and click idles the main
 * looper so that work the click posted runs before the assertions.
 */
package jqs.d4.client.poster;

import static jqs.d4.client.poster.Backend.login;
import static jqs.d4.client.poster.Backend.next;
import static jqs.d4.client.poster.TakeinTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Express;
import backend.PosterServer;
import jqs.d4.client.poster.activity.ClauseActivity;
import jqs.d4.client.poster.activity.Company_Select_Activity;
import jqs.d4.client.poster.activity.LoginActivity;
import jqs.d4.client.poster.activity.RetrieveActivity;
import jqs.d4.client.poster.activity.RetrieveNextActivity;
import jqs.d4.client.poster.service.MyService;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.util.NoteRequest;

/** Sign in, register as a courier and reset the password, on LoginActivity and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * Every test uses a phone number of its own, so couriers and SMS codes it creates on the
	 * server never mix with another test's.
	 */
	private final PosterServer server = Backend.server();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void signInSavesTheCourierAndOpensTheMainScreen() {
		// The ID number is set so the last assertion can check that it never shows up in the log
		// output.
		Backend.courier("13400000001", 2).idno = "440101199001011234";
		Activity login = login("13400000001", "123456");
		Intent main = next(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Signing in must start MyService as well as MainActivity.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(login.isFinishing());
		SharedPreferences prefs = app.getSharedPreferences("token", 0);
		assertTrue(server.tokens.containsKey(prefs.getString("token", "")));
		assertTrue(prefs.getString("user", "").contains("13400000001"));
		// The company is stored as JSON text; only the presence of the priceself_continue key is
		// checked, not its value.
		assertTrue(prefs.getString("company", "").contains("\"priceself_continue\""));
		// readPoster parses the stored profile back into an object, so the company code proves
		// that the saved text can be read back.
		assertEquals("shunfeng", DataUtil.readPoster(app).companycode);
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("440101199001011234")));
	}

	@Test
	public void signInChecksPhoneAndPassword() {
		Backend.courier("13400000002", 2);
		// An empty phone or an empty password is rejected on the device with a toast, before any
		// dialog is shown.
		Activity login = login("", "123456");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		login = login("13400000002", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		login = login("13400000002", "654321");
		// A wrong password is only known from the server's reply, so the toast is awaited instead
		// of being read at once.
		Backend.until(() -> "账号或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		// After the failed reply the enter button is clickable again, so the courier can retry.
		assertTrue(login.findViewById(R.id.login_fragment_enter).isClickable());
	}

	@Test
	public void registeredCourierAwaitsApprovalAndSignsIn() {
		Activity login = register("13400000003");
		click(login, R.id.register_frament_next);
		Backend.until(() -> "注册成功,请等待审核！".equals(ShadowToast.getTextOfLatestToast()));
		// A successful registration leads back to LoginActivity, not to the main screen.
		assertEquals(LoginActivity.class.getName(), next(login).getComponent().getClassName());
		PosterServer.Courier courier = server.findCourier("13400000003");
		// The new courier waits in state 0. The flow number is the one register typed, "SF4" plus
		// the phone's digits from index 5: 13400000003 gives SF4000003.
		assertEquals(0, courier.state);
		assertEquals("SF4000003", courier.flowno);
		assertEquals("顺丰速运", courier.company.name);
		// The password chosen in register, abc123, already signs in while the courier is still in
		// state 0.
		assertEquals(MainActivity.class.getName(), Backend.signIn("13400000003", "abc123").getComponent().getClassName());
	}

	@Test
	public void registrationEndsWithTheMessageOfEachFault() {
		Activity login = register("13400000004");
		// The faults are introduced one after another and each is undone before the next: a wrong
		// code, a code aged past its lifetime, mismatched passwords, then an empty phone.
		String code = text(login, R.id.register_fragment_verifycode);
		type(login, R.id.register_fragment_verifycode, "0" + code);
		click(login, R.id.register_frament_next);
		Backend.until(() -> "错误信息！".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.register_fragment_verifycode, code);
		// The stored code is aged by 6 * 60 * 1000 ms, six minutes, so the server answers with its
		// expiry message.
		server.ageCode("13400000004", 6 * 60 * 1000);
		click(login, R.id.register_frament_next);
		Backend.until(() -> "您的验证码已过期，请重新获取验证码！".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.register_fragment_password2, "abc124");
		click(login, R.id.register_frament_next);
		// The password mismatch and the empty phone are caught on the device, so their toasts are
		// read at once with no wait.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(login, R.id.register_frament_phone, "");
		click(login, R.id.register_frament_next);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// None of the failed attempts created the courier on the server.
		assertNull(server.findCourier("13400000004"));

		type(login, R.id.register_frament_phone, "13400000004");
		type(login, R.id.register_fragment_password2, "abc123");
		// This waybill exists but has no tracking step that names the courier, so the server
		// reports it as not the courier's own.
		server.express.waybills.put("shunfeng/SF4000099", new Express.Waybill()); // known, with no step yet
		type(login, R.id.register_fragment_code, "SF4000099");
		click(login, R.id.register_frament_next);
		Backend.until(() -> "该运单不是您的运单,请检查号码或名字".equals(ShadowToast.getTextOfLatestToast()));
		// After this failure the submit button is enabled again.
		assertTrue(login.findViewById(R.id.register_frament_next).isClickable());
	}

	@Test
	public void resetPasswordSignsInWithTheNewOne() {
		Backend.courier("13400000005", 2);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The reset screen is reached through the login screen's retrieve link; the intent that
		// link started is used to build RetrieveActivity.
		click(login, R.id.login_fragment_retrieve);
		Activity retrieve = Robolectric.buildActivity(RetrieveActivity.class, next(login)).setup().get();
		String code = smsCode(retrieve, "13400000005", R.id.activity_modification_phone, R.id.activity_modification_btn);
		type(retrieve, R.id.activity_modification_code, code);
		type(retrieve, R.id.activity_modification_password, "new111");
		type(retrieve, R.id.activity_modification_password2, "new112");
		click(retrieve, R.id.modification_submit);
		// Mismatched new passwords are rejected on the device, before the code is checked.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(retrieve, R.id.activity_modification_password2, "new111");
		click(retrieve, R.id.modification_submit);
		Backend.until(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(retrieve.isFinishing());
		// After the reset the old password must fail and the new one must sign in.
		login("13400000005", "123456");
		Backend.until(() -> "账号或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MainActivity.class.getName(), Backend.signIn("13400000005", "new111").getComponent().getClassName());
	}

	@Test
	public void resetChecksTheCodeInBothForms() {
		Backend.courier("13400000006", 2);
		Activity retrieve = Robolectric.buildActivity(RetrieveActivity.class).setup().get();
		String code = smsCode(retrieve, "13400000006", R.id.activity_modification_phone, R.id.activity_modification_btn);
		// An extra leading digit makes the code wrong. RetrieveActivity reports this with a
		// generic error, while RetrieveNextActivity, given the same wrong code, names the code
		// error.
		type(retrieve, R.id.activity_modification_code, "0" + code);
		type(retrieve, R.id.activity_modification_password, "new222");
		type(retrieve, R.id.activity_modification_password2, "new222");
		click(retrieve, R.id.modification_submit);
		Backend.until(() -> "未知异常！".equals(ShadowToast.getTextOfLatestToast()));
		// the same call as a query string, from the screen that takes the code and phone as extras
		retrieveNext("0" + code, "13400000006");
		Backend.until(() -> "验证码输入错误".equals(ShadowToast.getTextOfLatestToast()));
		final Activity next = retrieveNext(code, "13400000006");
		// The correct code finishes RetrieveNextActivity with result code 1, and the password
		// retrieveNext typed then signs in.
		Backend.until(() -> next.isFinishing());
		assertEquals(1, shadowOf(next).getResultCode());
		assertEquals(MainActivity.class.getName(), Backend.signIn("13400000006", "new222").getComponent().getClassName());
	}

	@Test
	public void theSmsCodeReachesOnlyThePhone() {
		// The one-element array lets the anonymous callback hand back either the success JSON or
		// the failure message; the wait below ends when either arrives.
		String[] reply = new String[1];
		NoteRequest.sendCode("13400000007", new NoteRequest.HttpUtilCallback() {
			public void onSuccess(String json) {
				reply[0] = json;
			}

			public void onFailure(HttpException error, String msg) {
				reply[0] = msg;
			}
		});
		Backend.until(() -> reply[0] != null);
		String code = server.lastSms("13400000007");
		// The code the server sent must be absent from the HTTP reply, so it reaches the courier
		// only through the SMS record.
		assertTrue(code != null && !reply[0].contains(code));
	}

	/** Fills the register tab as a courier does (SMS code, company, terms, waybill), short of submitting. */
	private Activity register(String tel) {
		// The waybill's tracking step names the registrant and the phone, so the number typed
		// below passes the ownership check; it is "SF4" plus the last six digits of an 11-digit
		// phone.
		server.express.track("shunfeng", "SF4" + tel.substring(5), 4, "已揽件，快递员：赵六 " + tel);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// login_rb2 switches the login screen to its register tab.
		click(login, R.id.login_rb2);
		String code = smsCode(login, tel, R.id.register_frament_phone, R.id.register_fragment_verify);
		// During the countdown the verify button shows the seconds left, so its text ends with 秒.
		assertTrue(text(login, R.id.register_fragment_verify).endsWith("秒"));
		type(login, R.id.register_fragment_verifycode, code);
		type(login, R.id.register_fragment_password, "abc123");
		type(login, R.id.register_fragment_password2, "abc123");
		type(login, R.id.register_fragment_name, "赵六");
		type(login, R.id.register_fragment_code, "SF4" + tel.substring(5));

		click(login, R.id.register_fragment_companyselect);
		Intent pick = next(login);
		assertEquals(Company_Select_Activity.class.getName(), pick.getComponent().getClassName());
		Activity select = Robolectric.buildActivity(Company_Select_Activity.class, pick).setup().get();
		ListView list = select.findViewById(R.id.companyselect_list);
		Backend.until(() -> list.getAdapter() != null);
		// The first company is chosen. Choosing finishes the picker, and its result is handed to
		// LoginActivity by hand, because the two activities were built separately.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(select.isFinishing());
		shadowOf(login).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("顺丰速运", text(login, R.id.register_fragment_company));

		click(login, R.id.register_frament_definition);
		Activity clause = Robolectric.buildActivity(ClauseActivity.class, next(login)).setup().get();
		click(clause, R.id.clause_back);
		assertTrue(clause.isFinishing());
		// Ticking the agreement box is the last step; the caller submits.
		click(login, R.id.register_frament_chek);
		return login;
	}

	/** Asks for an SMS code on a screen and reads it from the replacement gateway, as the phone shows it. */
	private String smsCode(Activity screen, String tel, int phone, int button) {
		// The previous code is kept so that the wait ends only on a new SMS, not on one left from
		// an earlier request for the same phone. The button must also turn unclickable, which
		// marks the start of the countdown.
		String before = server.lastSms(tel);
		type(screen, phone, tel);
		click(screen, button);
		Backend.until(() -> server.lastSms(tel) != null && !server.lastSms(tel).equals(before) && !screen.findViewById(button).isClickable());
		assertFalse(screen.findViewById(button).isClickable());
		return server.lastSms(tel);
	}

	private Activity retrieveNext(String code, String tel) {
		// RetrieveNextActivity takes the code and the phone as the extras verifystr and phonestr,
		// so it is built directly, without going through RetrieveActivity.
		Intent intent = new Intent(app, RetrieveNextActivity.class).putExtra("verifystr", code).putExtra("phonestr", tel);
		Activity next = Robolectric.buildActivity(RetrieveNextActivity.class, intent).setup().get();
		type(next, R.id.registernext_ET_password, "new222");
		type(next, R.id.registernext_ET_password2, "new222");
		click(next, R.id.retrievenext_present);
		return next;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs what the click posted, so toasts shown without a server
		// reply can be asserted straight after.
		shadowOf(a.getMainLooper()).idle();
	}
}
