/*
 * Follows an accepted order from the order list through its detail screen to PaymentActivity and
 * the waybill scanner. signedInWithOrder seeds a courier and an order in state 1 assigned to that
 * courier, runs the launcher and signs in. payment registers tracking for the waybills and builds
 * PaymentActivity with the order and customer ids. The scanner is fed NV21 frames built by frame
 * through CameraManager.onPreviewFrame, and typed numbers go through WriteActivity. Results
 * between activities are delivered by hand with receiveResult. The static helpers take either an
 * activity or a view and are shared with SignInTest.
 */
package jqs.d4.client.poster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Orders;
import backend.PosterServer;
import jqs.d4.client.poster.activity.CaptureActivity;
import jqs.d4.client.poster.activity.ParticularActivity;
import jqs.d4.client.poster.activity.PayCompleteActivity;
import jqs.d4.client.poster.activity.PaymentActivity;
import jqs.d4.client.poster.activity.WriteActivity;
import jqs.d4.client.poster.camera.CameraManager;

/** An order's detail and route, taking in its parcels and scanning their waybills. */
@RunWith(RobolectricTestRunner.class)
public class TakeinTest {

	private final PosterServer server = Backend.server();
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set by signedInWithOrder; the assertions compare its id, customer, state, pkg and preprice
	 * with what the screens did.
	 */
	private Orders.Order order;

	@Test
	public void detailOfAnOrderToPickUpShowsTheRouteAndOpensThePayment() {
		Location here = new Location("gps");
		here.setLatitude(23.12);
		here.setLongitude(113.25);
		// The last known GPS fix is set before the main screen opens, so the route runs from
		// 23.12, 113.25 to the order's 23.13, 113.33.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", here);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signedInWithOrder("13600000001")).setup().get();
		click(main, R.id.main_Indent_lin);
		ListView piece = (ListView) view(main, R.id.piece_lv);
		// The list must hold at least two rows, because the second row's button opens the detail.
		Backend.until(() -> piece.getAdapter() != null && piece.getAdapter().getCount() > 1);
		View row = piece.getAdapter().getView(1, null, piece);
		click(row, R.id.noconsignee_btn);

		Intent logout = new Intent("mycom.unregister.receiver");
		// The receivers for the logout action are counted before the detail screen registers its
		// own, so after that screen is destroyed the count must be back to this value.
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(logout).size();
		ActivityController<ParticularActivity> screen = Robolectric.buildActivity(ParticularActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		ParticularActivity detail = screen.get();
		// Idling runs the work the detail screen posted while opening, which fills its texts and
		// requests the route.
		shadowMainLooper().idle();
		assertEquals("广州市天河区体育西路1号", text(detail, R.id.particular_tv2));
		assertEquals(text(row, R.id.noconsignee_tv_time), text(detail, R.id.particular_tv6));
		NaviLatLng from = AMapNavi.getInstance(app).routeFrom.get(0), to = AMapNavi.getInstance(app).routeTo.get(0);
		// The first start and end points of the route request are compared as one string, so all
		// four coordinates are checked together.
		assertEquals("23.12 113.25 23.13 113.33", from.getLatitude() + " " + from.getLongitude() + " " + to.getLatitude() + " " + to.getLongitude());
		click(detail, R.id.dial);
		View dial = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		assertEquals("13666660001", text(dial, R.id.dial_number));
		click(dial, R.id.dial_dial);
		assertEquals("tel:13666660001", shadowOf(detail).getNextStartedActivity().getDataString());
		click(detail, R.id.particular_ensure);
		Intent payment = shadowOf(detail).getNextStartedActivityForResult().intent;
		// The class name and the id and cid extras are joined into one string, so a single
		// assertion checks the screen, the order and the customer.
		assertEquals(PaymentActivity.class.getName() + order.id + "/" + order.customer.id,
				payment.getComponent().getClassName() + payment.getStringExtra("id") + "/" + payment.getStringExtra("cid"));
		screen.pause().stop().destroy(); // closed, it no longer listens for the logout
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(logout).size());
	}

	@Test
	public void twoParcelsOfOtherAreasAndWeightsArePricedFromTheTariffAndTakenIn() throws Exception {
		signedInWithOrder("13600000002");
		SharedPreferences area = app.getSharedPreferences("area", 0); // the provinces with 广东 last
		JSONArray provinces = new JSONArray(area.getString("area", ""));
		// JSONArray.remove returns the entry it removed, and put appends it, so the first province
		// moves to the end of the stored list.
		provinces.put(provinces.remove(0));
		area.edit().putString("area", provinces.toString()).commit();
		PaymentActivity payment = payment();
		click(payment, R.id.paymentactivity_rela_layout);
		// The scanner's result is given as code 1 with three waybill numbers in the data extra.
		shadowOf(payment).receiveResult(shadowOf(payment).getNextStartedActivityForResult().intent, 1, new Intent().putStringArrayListExtra("data",
				new ArrayList<String>(Arrays.asList("SF6000021", "SF6000022", "SF6000023"))));
		ListView lv = (ListView) view(payment, R.id.paymentactivity_lv);
		// Advancing the looper 100 ms lets the list lay out its rows, so getChildAt returns them.
		shadowMainLooper().idleFor(Duration.ofMillis(100));
		assertEquals("广东 10.8", text(lv.getChildAt(0), R.id.tv_province) + " " + text(lv.getChildAt(0), R.id.payment_price)); // 九折

		View third = lv.getChildAt(2); // selected, then swiped left, it shows its menu, whose second item deletes it
		// Clicking the third row selects it, so the total shows that row's 10.8; the drag below
		// goes leftward from x 250 to 50 at the row's height.
		lv.performItemClick(third, 2, 2);
		assertEquals("10.8", text(payment, R.id.payment_tv));
		int y = third.getTop() + 5;
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, y, 0));
		((ViewGroup) ((ViewGroup) third).getChildAt(1)).getChildAt(1).performClick();
		shadowMainLooper().idleFor(Duration.ofMillis(100));
		assertEquals(2, lv.getAdapter().getCount());
		// Deleting the selected row also clears its amount from the total, which drops to 0.0.
		assertEquals("0.0", text(payment, R.id.payment_tv));
		// pick opens the row's popup list and clicks the item at the given position.
		pick(lv.getChildAt(0), R.id.payment_list_btntext, 8); // 上海, 江浙沪皖: 14 元
		pick(lv.getChildAt(1), R.id.payment_list_btnweight, 2); // 3KG: 续重 2 元/公斤
		assertEquals("12.8 14.8", text(lv.getChildAt(0), R.id.payment_price) + " " + text(lv.getChildAt(1), R.id.payment_price));
		click(payment, R.id.payment_tv_all);
		// Selecting all sums both rows: 12.8 + 14.8 = 27.6.
		assertEquals("27.6", text(payment, R.id.payment_tv));

		click(payment, R.id.confirm);
		Backend.until(payment::isFinishing);
		assertEquals("提交订单成功", ShadowToast.getTextOfLatestToast());
		// Submitting sets the order to state 6. Each parcel's price is stored in cents, so 12.8
		// becomes 1280, and its weight is stored as the chosen index in string form.
		assertEquals(6, order.state);
		// each at its row's price, with its weight index
		assertEquals("[{\"flowid\":\"SF6000021\",\"price\":1280,\"weight\":\"0\"},{\"flowid\":\"SF6000022\",\"price\":1480,\"weight\":\"2\"}]",
				order.pkg.toString());
		assertEquals(27.6, order.preprice, 0.001);
		// PayCompleteActivity, built from the intent the payment screen started, lists the
		// waybills that were taken in.
		ListView taken = (ListView) view(Robolectric.buildActivity(PayCompleteActivity.class, shadowOf(payment).getNextStartedActivity()).setup().get(), R.id.order);
		assertEquals("SF6000021 SF6000022", taken.getAdapter().getItem(0) + " " + taken.getAdapter().getItem(1));
	}

	@Test
	public void scannedAndTypedWaybillsGoBackToThePayment() throws Exception {
		signedInWithOrder("13600000003");
		PaymentActivity payment = payment("SF6000031", "SF6000032");
		click(payment, R.id.payment_iv_scan);
		Intent scan = shadowOf(payment).getNextStartedActivityForResult().intent;
		CaptureActivity capture = scanner(scan);
		ListView list = (ListView) view(capture, R.id.capture_list);
		// A CODE_128 frame tests the 1D path; the list gains one row once the frame is decoded.
		CameraManager.get().onPreviewFrame(frame("SF6000031", BarcodeFormat.CODE_128), null);
		Backend.until(() -> list.getAdapter().getCount() == 1);
		// The parameters are read once; the light button then turns the torch on and, on a second
		// click, off again.
		Camera.Parameters camera = ((Camera) ReflectionHelpers.getField(CameraManager.get(), "camera")).getParameters();
		click(capture, R.id.ll_light);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getFlashMode());
		click(capture, R.id.ll_light);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getFlashMode());

		typedIn(capture, "SF6000032");
		// The typed waybill is listed first, ahead of the one that was scanned.
		assertEquals("SF6000032", text(list.getAdapter().getView(0, null, list), R.id.qr_listitem));
		click(capture, R.id.capture_finish);
		shadowOf(payment).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		ListView lv = (ListView) view(payment, R.id.paymentactivity_lv);
		// The payment list gets both waybills, with SF6000031 in its first row.
		assertEquals("SF6000031 2", text(lv.getAdapter().getView(0, null, lv), R.id.payment_number) + " " + lv.getAdapter().getCount());
	}

	@Test
	public void noParcelsEmptyOrUnknownWaybillsAndNumbersScannedTwice() throws Exception {
		signedInWithOrder("13600000004");
		PaymentActivity payment = payment("SF6000041", "SF6000042");
		// With no waybills on the screen yet, confirm refuses on the device with a toast.
		click(payment, R.id.confirm);
		assertEquals("未发现要提交的订单！", ShadowToast.getTextOfLatestToast());
		click(payment, R.id.payment_iv_scan);
		Intent scan = shadowOf(payment).getNextStartedActivityForResult().intent;
		CaptureActivity capture = scanner(scan);
		ListView list = (ListView) view(capture, R.id.capture_list);
		byte[] first = frame("SF6000041", BarcodeFormat.QR_CODE);
		CameraManager.get().onPreviewFrame(first, null);
		Backend.until(() -> list.getAdapter().getCount() == 1);
		rescan(first); // the same code again, then another: it is listed once
		rescan(frame("SF6000042", BarcodeFormat.QR_CODE));
		Backend.until(() -> list.getAdapter().getCount() > 1);
		assertEquals(2, list.getAdapter().getCount());
		// Each pair is the text typed and the toast expected: an empty entry, a number already
		// listed, and one with no tracking, since payment registered only 41 and 42.
		for (String[] typed : new String[][] { { "", "请输入运单号" }, { "SF6000041", "该运单已添加！" }, { "SF6009999", "无效运单！" } }) {
			// Clearing the toasts makes the wait below end only on this entry's toast.
			ShadowToast.reset();
			typed(capture, typed[0]);
			Backend.until(() -> ShadowToast.getLatestToast() != null);
			assertEquals(typed[1], ShadowToast.getTextOfLatestToast());
		}

		click(capture, R.id.capture_finish); // taken in, a waybill is not scanned again
		// The result is given with code 1, the same code a finished scan is delivered with earlier
		// in this class.
		shadowOf(payment).receiveResult(scan, 1, shadowOf(capture).getResultIntent());
		click(payment, R.id.payment_tv_all);
		click(payment, R.id.confirm);
		Backend.until(payment::isFinishing);
		// A fresh scanner, opened after the order was submitted, rejects the first waybill because
		// it is already taken in.
		scanner(scan);
		CameraManager.get().onPreviewFrame(first, null);
		Backend.until(() -> "该运单已被扫描！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A new install: the launcher opens the main screen, then the courier signs in, with an order accepted. */
	private Intent signedInWithOrder(String tel) {
		PosterServer.Courier courier = Backend.courier(tel, 2);
		// The customer's phone is 1366666 plus the courier's last four digits: 13600000001 gives
		// 13666660001, the number the dial dialog shows.
		order = server.orders.add(server.addCustomer("赵小六", "1366666" + tel.substring(7)), "广州市天河区体育西路1号", 23.13, 113.33, "3", 2);
		// State 1 together with this courier as the assignee makes it an accepted order of the
		// signed-in courier.
		order.state = 1;
		order.courier = courier;
		// The launcher runs before sign-in, so the session starts the way a new install does.
		assertEquals(MainActivity.class.getName(), Backend.launch(LauncherActivity.class).getComponent().getClassName());
		return Backend.signIn(tel, "123456");
	}

	/** The payment as the detail opens it; the waybills are picked up at the express company. */
	private PaymentActivity payment(String... waybills) {
		for (String number : waybills) {
			// Each waybill gets tracking step 4 at the express company; a number without tracking
			// is rejected as invalid, as SF6009999 shows.
			server.express.track("shunfeng", number, 4, "顺丰速运 已收取快件");
		}
		// The ids are sent as strings in the id and cid extras.
		Intent intent = new Intent(app, PaymentActivity.class).putExtra("id", order.id + "").putExtra("cid", order.customer.id + "");
		return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
	}

	private void pick(View row, int button, int position) {
		click(row, button);
		// The list of choices is found in the content of the latest popup window shown.
		ListView items = (ListView) view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.spinner);
		items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
	}

	/** The scanner, its surface made, the ringer silent (the JDK keeps the beep's file from Robolectric). */
	static CaptureActivity scanner(Intent intent) {
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		// The surface callback is invoked by hand so the scanner starts on a surface; frames are
		// then offered through CameraManager.
		capture.surfaceCreated(((SurfaceView) view(capture, R.id.preview_view)).getHolder());
		return capture;
	}

	/** Lets the scanner re-arm (a second after a result), then offers it the frame. */
	static void rescan(byte[] frame) {
		// Each try advances the main looper by one second and then checks previewHandler, which is
		// set again once the scanner accepts a new frame.
		Backend.until(() -> {
			shadowMainLooper().idleFor(Duration.ofSeconds(1));
			return ReflectionHelpers.getField(CameraManager.get(), "previewHandler") != null;
		});
		CameraManager.get().onPreviewFrame(frame, null);
	}

	static WriteActivity typed(CaptureActivity capture, String number) {
		click(capture, R.id.ll_write);
		// peekNextStartedActivityForResult leaves the intent queued, so typedIn can still take it
		// later with getNextStartedActivityForResult.
		WriteActivity write = Robolectric.buildActivity(WriteActivity.class, shadowOf(capture).peekNextStartedActivityForResult().intent).setup().get();
		((EditText) view(write, R.id.write_et)).setText(number);
		click(write, R.id.bt_confirm);
		return write;
	}

	/** Types a waybill that passes the check; it comes back to the scanner. */
	static void typedIn(CaptureActivity capture, String number) {
		WriteActivity write = typed(capture, number);
		Backend.until(write::isFinishing);
		// WriteActivity's result is delivered to the scanner by hand, because the two activities
		// were built separately.
		shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, shadowOf(write).getResultCode(),
				shadowOf(write).getResultIntent());
	}

	/** A 640x480 NV21 preview frame, white, the code in its middle (a 1D code's bars across the portrait view). */
	static byte[] frame(String text, BarcodeFormat format) throws Exception {
		BitMatrix code = new MultiFormatWriter().encode(text, format, 200, 200);
		// NV21 is a full-size luma plane followed by a half-size chroma plane: 640*480*3/2 =
		// 460800 bytes. Only the luma plane is written, and the chroma bytes stay 0.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		for (int i = 0; i < 640 * 480; i++) {
			// The 200x200 code has its corner at (220, 140), which centres it: 220+100 = 320 and
			// 140+100 = 240.
			int x = i % 640 - 220, y = i / 640 - 140;
			boolean in = x >= 0 && x < 200 && y >= 0 && y < 200;
			// A QR code is copied as it is, while a 1D code's single row is read along y, so its
			// bars run across the rows. Dark modules become 0 and everything else becomes 255.
			frame[i] = (byte) (in && (format == BarcodeFormat.QR_CODE ? code.get(x, y) : code.get(y, 0)) ? 0 : 255);
		}
		return frame;
	}

	static View view(Object in, int id) {
		// An activity is searched through its window's decor view, so dialogs' decor views and
		// list rows can use the same helpers.
		return (in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in).findViewById(id);
	}

	static void click(Object in, int id) {
		// Unlike SignInTest.click this does not idle the looper; callers idle or wait themselves
		// when the click posts work.
		view(in, id).performClick();
	}

	static String text(Object in, int id) {
		return ((TextView) view(in, id)).getText().toString();
	}
}
