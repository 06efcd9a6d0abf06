/*
 * Drives the deliveries tab against the shared server: scanning waybills in CaptureActivity,
 * submitting them, and the delivery history lists with their pull-down refresh. scanner seeds
 * waybills and opens the scanner via signedInOnDeliveries, which sets the main and courier fields
 * that flownos, rows and pull then read, so those helpers need one of the first two called first.
 * delivered plants deliveries straight on the server to stage history and duplicates, and removing
 * a courier from server.tokens makes the server refuse their requests.
 */
package jqs.d4.client.poster;

import static jqs.d4.client.poster.TakeinTest.click;
import static jqs.d4.client.poster.TakeinTest.text;
import static jqs.d4.client.poster.TakeinTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import backend.Deliveries;
import backend.PosterServer;
import jqs.d4.client.poster.activity.CaptureActivity;
import jqs.d4.client.poster.activity.LoginActivity;
import jqs.d4.client.poster.camera.CameraManager;
import jqs.d4.client.poster.view.NoLoginDialog;

/** The deliveries tab: scanning and submitting waybills, the delivery history and rules. */
@RunWith(RobolectricTestRunner.class)
public class DeliverTest {

	private final PosterServer server = Backend.server();
	private PosterServer.Courier courier;
	private MainActivity main;

	@Test
	public void twoWaybillsScannedAndSubmittedAreInTheHistory() throws Exception {
		CaptureActivity capture = scanner("13707000001", "SF7000011", "SF7000012");
		ListView list = (ListView) view(capture, R.id.capture_list);
		// A synthetic camera frame with a barcode goes straight to the preview callback, standing
		// in for the camera; the second waybill is typed instead.
		CameraManager.get().onPreviewFrame(TakeinTest.frame("SF7000011", BarcodeFormat.CODE_128), null);
		Backend.until(() -> list.getAdapter().getCount() == 1);
		TakeinTest.typedIn(capture, "SF7000012");
		click(capture, R.id.capture_finish);
		Backend.until(capture::isFinishing);
		// The scanner closes with result code 8, which is handed on to main unchanged below.
		assertEquals(8, shadowOf(capture).getResultCode());
		assertEquals("[SF7000011, SF7000012]", flownos());
		assertEquals(8, server.express.waybills.get("shunfeng/SF7000012").status);

		// The request intent was only peeked in scanner, so it is still queued and taken here to
		// deliver the scanner's result to main.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 8, shadowOf(capture).getResultIntent());
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		assertEquals("SF7000012 SF7000011", rows(R.id.noconsignee_lv));
		pull(); // the history from the server: today's on the first page, earlier ones on the second
		// trim drops the separating space when one of the two lists is empty.
		Backend.until(() -> "SF7000011 SF7000012".equals((rows(R.id.noconsignee_lv) + " " + rows(R.id.consignee_lv)).trim()));
	}

	@Test
	public void rulesAndHistoryShownPulledAgainAndNothingSignedOut() {
		// Without sign-in the tab shows NoLoginDialog, whose accept button opens LoginActivity.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.main_Send_lin);
		assertTrue(ShadowDialog.getLatestDialog() instanceof NoLoginDialog);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.No_menu_accept);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		courier = Backend.courier("13707000002", 2);
		delivered("SF7000021", 2);
		signedInOnDeliveries();
		assertEquals(server.deliveries.notice, text(main, R.id.today_text));
		ListAdapter history = ((ListView) view(main, R.id.consignee_lv)).getAdapter();
		// Position 1 is the first row after the pull-down header; its count column shows 1.
		assertEquals("1 SF7000021", text(history.getView(1, null, null), R.id.consignee_tv_count) + " " + rows(R.id.consignee_lv));
		delivered("SF7000022", 3);
		pull();
		Backend.until(() -> "SF7000021 SF7000022".equals(rows(R.id.consignee_lv)));
		// With the token gone the server refuses the refresh, which shows a toast and empties the
		// lists.
		server.tokens.values().remove(courier); // a refused refresh empties the lists and tells them so
		pull();
		Backend.until(() -> "请求失败！".equals(ShadowToast.getTextOfLatestToast()));
		pull(); // the list lays out again
		shadowMainLooper().idleFor(Duration.ofMillis(20));
		assertEquals("", rows(R.id.consignee_lv));
	}

	@Test
	public void anEmptyListIsNotSentAndTheServersRefusalsAreShown() {
		CaptureActivity capture = scanner("13707000003");
		click(capture, R.id.capture_finish);
		shadowMainLooper().idle();
		// An empty list sends nothing, so the scanner stays open and the server stores no
		// delivery.
		assertFalse(capture.isFinishing());
		assertEquals("[]", flownos());
		// Already stored for this courier, so submitting it again is refused as scanned before.
		delivered("SF7000031", 1); // the day before, on another phone
		TakeinTest.typedIn(capture, "SF7000031");
		click(capture, R.id.capture_finish);
		Backend.until(() -> "该运单已被扫描！".equals(ShadowToast.getTextOfLatestToast()));
		server.tokens.values().remove(courier); // the server no longer knows the courier's token
		click(capture, R.id.capture_finish);
		Backend.until(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(capture.isFinishing());
		// Neither refusal stored anything beyond the delivery planted above.
		assertEquals("[SF7000031]", flownos());
	}

	@Test
	public void aSecondPassStartsWithTheWaybillsPassedToItAndSubmitsThem() {
		CaptureActivity first = scanner("13707000004", "SF7000041");
		// A copy of the first scanner's intent with a "list" extra, as a second pass receives it;
		// the scanner starts with that row already listed.
		CaptureActivity second = TakeinTest.scanner(new Intent(first.getIntent()).putStringArrayListExtra("list", new ArrayList<String>(Arrays.asList("SF7000041"))));
		assertEquals(1, ((ListView) view(second, R.id.capture_list)).getAdapter().getCount());
		click(second, R.id.capture_finish);
		Backend.until(second::isFinishing);
		assertEquals("[SF7000041]", flownos());
	}

	/** Signs a courier in, opens the deliveries tab and its scanner, with waybills out for delivery by them. */
	private CaptureActivity scanner(String tel, String... waybills) {
		courier = Backend.courier(tel, 2);
		for (String number : waybills) {
			server.express.track("shunfeng", number, 6, "派件员 " + courier.idname + " " + tel + " 正在派件");
		}
		signedInOnDeliveries();
		click(main, R.id.express_scan);
		// Only peeked, so the intent stays queued for a later getNextStartedActivityForResult.
		Intent scan = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals("1", scan.getStringExtra("flags"));
		return TakeinTest.scanner(scan);
	}

	private void signedInOnDeliveries() {
		main = Robolectric.buildActivity(MainActivity.class, Backend.signIn(courier.tel, "123456")).setup().get();
		click(main, R.id.main_Send_lin);
		Backend.until(() -> {
			// Advancing the clock 20 ms per poll lets delayed layout work run while the wait
			// continues.
			shadowMainLooper().idleFor(Duration.ofMillis(20)); // lays the pages out
			ListView history = (ListView) view(main, R.id.consignee_lv);
			return history != null && history.getAdapter() != null && text(main, R.id.today_text).length() > 0;
		});
	}

	private void delivered(String flowno, int daysAgo) {
		Deliveries.Delivery d = new Deliveries.Delivery();
		d.courier = courier;
		d.flowno = flowno;
		// The long literal keeps the product in long arithmetic; two days ago is now minus
		// 172800000 ms.
		d.time = System.currentTimeMillis() - daysAgo * 86400000L;
		server.deliveries.deliveries.add(d);
		server.express.track("shunfeng", flowno, 8, "已签收，派件员：" + courier.idname + " " + courier.tel);
	}

	/** This courier's deliveries that the server stores. */
	private String flownos() {
		// Compares couriers by identity, so only deliveries tied to this very courier object
		// count.
		return server.deliveries.deliveries.stream().filter(d -> d.courier == courier).map(d -> d.flowno).collect(Collectors.toList()).toString();
	}

	/** The waybill numbers that a list of the tab shows (its first row is the pull-down header). */
	private String rows(int list) {
		ListView lv = (ListView) view(main, list);
		StringBuilder s = new StringBuilder();
		// Starts at 1 to skip the pull-down header row.
		for (int i = 1; i < lv.getAdapter().getCount(); i++) {
			s.append(i == 1 ? "" : " ").append(text(lv.getAdapter().getView(i, null, lv), R.id.consignee_tv_number));
		}
		return s.toString();
	}

	/** Pulls the delivered page's list down and lets it go, as a courier refreshes it. */
	private void pull() {
		click(main, R.id.express_rb_consignee);
		ListView lv = (ListView) view(main, R.id.consignee_lv);
		// Down at y 10, a move to y 400, then up: a 390-pixel downward drag, at times 0, 10 and 20
		// ms.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
	}
}
