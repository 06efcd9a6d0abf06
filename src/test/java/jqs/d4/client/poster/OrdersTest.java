/*
 * Checks how new orders reach a signed-in courier and what each choice does, by running the app in
 * Robolectric against the PosterServer returned by Backend.server(). Each test adds orders and a
 * courier, then signs in. It builds MainActivity and starts MyService by hand, and follows the
 * service through the broadcasts it sends with action "jqs.d4.client.poster.MyReceiver". The
 * helpers share the main looper's clock: poll() moves it 5 s so the next poll comes due, and
 * openTab() idles it after switching pages. MyService.orderList is static and outlives a test, so
 * signIn() clears it first.
 */
package jqs.d4.client.poster;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Orders;
import backend.PosterServer;
import jqs.d4.client.poster.activity.LoginActivity;
import jqs.d4.client.poster.activity.ParticularActivity;
import jqs.d4.client.poster.service.MyService;

/** New orders: MyService's polling, the offer dialog, accept and reject, and the orders tab's three lists. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Orders added by earlier tests stay in server.orders, which is why courier() marks all of
	 * them as already offered before a test adds its own.
	 */
	private final PosterServer server = Backend.server();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A new customer for each test instance; the cname and number extras asserted below are this
	 * customer's name and tel.
	 */
	private final PosterServer.Customer customer = server.addCustomer("赵六", "13500009001");

	@Test
	public void offerThenAccept() throws Exception {
		// The courier is made before the order, so only this order is new to it and becomes the
		// dialog shown after sign-in.
		courier("13500000001");
		Orders.Order order = server.orders.add(customer, "海淀区中关村大街1号", 39.98, 116.31, "3公斤", 2);
		// signIn returns only after the first poll broadcast, so the offer dialog is already up
		// here.
		MainActivity main = signIn("13500000001");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("海淀区中关村大街1号", text(dialog, R.id.menu_address));
		assertEquals("3公斤", text(dialog, R.id.menu_weight));
		assertEquals("赵六", text(dialog, R.id.menu_name));
		// orderList holds each offer as the raw JSON string that was broadcast; the order id sits
		// under data.id.
		assertEquals(order.id, new JSONObject(MyService.orderList.get(0)).getJSONObject("data").getInt("id"));
		// The notification for an offer is posted under the order's id.
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(order.id));
		assertEquals(app.getPackageName(), polled().get(0).getPackage()); // 新订单只发给本应用
		// Looks up the permission with which MyReceiver was registered; if no MyReceiver was
		// registered, permission stays null.
		String permission = null; // 别的应用发不进来：只收持有本应用签名权限者的广播
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof MainActivity.MyReceiver) {
				permission = w.broadcastPermission;
			}
		}
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, app.getPackageManager().getPermissionInfo(permission, 0).protectionLevel);

		// Between two new orders a poll broadcasts just "0".
		assertEquals("0", poll()); // 两次新订单之间只刷新时间
		dialog.findViewById(R.id.menu_accept).performClick();
		// The accept reply comes back asynchronously, so the test waits for its toast before
		// reading the started activity.
		Backend.until(() -> "您已接单！".equals(ShadowToast.getTextOfLatestToast()));
		Intent particular = shadowOf(main).getNextStartedActivity();
		assertEquals(ParticularActivity.class.getName(), particular.getComponent().getClassName());
		assertEquals(String.valueOf(order.id), particular.getStringExtra("id"));
		assertEquals("海淀区中关村大街1号", particular.getStringExtra("start"));
		assertEquals("赵六", particular.getStringExtra("cname"));
		assertEquals("13500009001", particular.getStringExtra("number")); // 拨打客户电话
		assertFalse(dialog.isShowing());
		// Accepting removes the offer from the static list, so it is not offered again.
		assertTrue(MyService.orderList.isEmpty());

		openTab(main, R.id.indent_rb_piece);
		// The pickup list loads asynchronously; count() returns -1 until the list has an adapter.
		Backend.until(() -> count(main, R.id.piece_lv) == 1);
		assertEquals("赵六", text(row(main, R.id.piece_lv, 0), R.id.noconsignee_tv_name));
	}

	@Test
	public void offerClosedKeptInTheListThenShownAgainAndRejected() {
		courier("13500000002");
		Orders.Order order = server.orders.add(customer, "朝阳区建国路8号", 39.91, 116.46, "1公斤", 1);
		server.orders.add(customer, "朝阳区光华路2号", 39.91, 116.45, "4公斤", 1);
		MainActivity main = signIn("13500000002");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Closing the dialog only hides it; the order stays in orderList, as the size of 2 below
		// shows.
		dialog.findViewById(R.id.menu_off).performClick();
		assertFalse(dialog.isShowing());
		// The same AlertDialog instance is filled with the next offer, which is why its address is
		// read from the old reference.
		assertTrue(poll().contains("朝阳区光华路2号")); // 下一单照常弹出
		assertEquals("朝阳区光华路2号", text(dialog, R.id.menu_address));
		dialog.findViewById(R.id.menu_off).performClick();
		assertEquals(2, MyService.orderList.size());

		openTab(main, R.id.indent_rb_indent);
		View offer = row(main, R.id.indent_lv, 0);
		assertEquals("赵六", text(offer, R.id.noconsignee_tv_name));
		assertEquals("朝阳区建国路8号", text(offer, R.id.noconsignee_address));
		// The remaining minutes of the 30-minute offer window: an order added a moment ago already
		// reads 29, not 30.
		assertEquals("29", text(offer, R.id.noconsignee_tv_time));
		// The row's button broadcasts the offer again, to this package only; idling the looper
		// lets the receiver reopen the dialog.
		offer.findViewById(R.id.noconsignee_btn).performClick();
		assertEquals(app.getPackageName(), polled().get(polled().size() - 1).getPackage()); // 只发给本应用
		shadowOf(getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		assertEquals("朝阳区建国路8号", text(dialog, R.id.menu_address));

		dialog.findViewById(R.id.menu_surrender).performClick();
		Backend.until(() -> "您已弃单！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, count(main, R.id.indent_lv));
		assertEquals("朝阳区光华路2号", text(row(main, R.id.indent_lv, 0), R.id.noconsignee_address));
		// A rejected order is no longer pushed, but order.state stays 0 and the second offer
		// remains in orderList.
		assertEquals("0", poll()); // 弃掉的订单不再推送
		assertEquals(1, MyService.orderList.size());
		assertEquals(0, order.state);
	}

	@Test
	public void anOfferArrivingBeforeTheAcceptReplyOpensTheAcceptedOrder() {
		courier("13500000006");
		Orders.Order order = server.orders.add(customer, "昌平区回龙观1号", 40.07, 116.33, "2公斤", 1);
		MainActivity main = signIn("13500000006");
		// The accept reply is still pending when the broadcast below delivers a different order
		// (id 9999) to the dialog.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_accept).performClick();
		app.sendBroadcast(new Intent("jqs.d4.client.poster.MyReceiver").putExtra("json",
				"{\"data\":{\"id\":9999,\"start\":\"昌平区天通苑2号\",\"preweight\":\"1公斤\",\"cname\":\"钱七\"}}"));
		Backend.until(() -> "您已接单！".equals(ShadowToast.getTextOfLatestToast()));
		// The screen that opens carries the order accepted at click time, not the one that arrived
		// afterwards.
		assertEquals(String.valueOf(order.id), shadowOf(main).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void theOrdersTabListsOffersPickupsAndHistory() throws Exception {
		PosterServer.Courier courier = courier("13500000003");
		server.orders.add(customer, "西城区金融街5号", 39.91, 116.36, "2公斤", 1);
		// State 1 puts the order among the pickups, and state 6 puts it in history.
		Orders.Order pickup = taken(courier, 1, "东城区王府井1号");
		Orders.Order done = taken(courier, 6, "丰台区丽泽路2号");
		done.pkg.put(new JSONObject().put("flowid", "SF5000000001"));
		// History shows 10.8 for a preprice of 12, that is 12 × 0.9.
		done.preprice = 12;
		MainActivity main = signIn("13500000003");

		openTab(main, R.id.indent_rb_indent);
		assertEquals("西城区金融街5号", text(row(main, R.id.indent_lv, 0), R.id.noconsignee_address));

		openTab(main, R.id.indent_rb_piece);
		Backend.until(() -> count(main, R.id.piece_lv) == 1);
		View row = row(main, R.id.piece_lv, 0);
		assertEquals("东城区王府井1号", text(row, R.id.noconsignee_address));
		// The pickup row's button opens ParticularActivity with the order id and the customer id
		// as string extras.
		row.findViewById(R.id.noconsignee_btn).performClick();
		Intent particular = shadowOf(main).getNextStartedActivity();
		assertEquals(ParticularActivity.class.getName(), particular.getComponent().getClassName());
		assertEquals(String.valueOf(pickup.id), particular.getStringExtra("id"));
		assertEquals(String.valueOf(customer.id), particular.getStringExtra("cid"));

		// This order is added after the list has loaded, so it appears only after pull() makes the
		// list reload.
		taken(courier, 1, "石景山区鲁谷路3号");
		pull(main.findViewById(R.id.piece_lv));
		Backend.until(() -> count(main, R.id.piece_lv) == 2);

		openTab(main, R.id.indent_rb_history);
		Backend.until(() -> count(main, R.id.history_lv) == 1);
		row = row(main, R.id.history_lv, 0);
		assertEquals("SF5000000001", text(row, R.id.consignee_tv_number));
		row.findViewById(R.id.consignee_btn).performClick();
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("丰台区丽泽路2号", text(detail, R.id.history_menu_address));
		assertEquals("10.8", text(detail, R.id.history_menu_preprice));

		// a tab further on takes the orders tab's view down; back there it shows its three pages again
		main.findViewById(R.id.main_Send_lin).performClick();
		View tabs = main.findViewById(R.id.vp_container);
		// Each turn moves the clock 500 ms and calls computeScroll by hand so that the ViewPager
		// can finish its scroll.
		for (int frame = 0; frame < 3; frame++) { // Robolectric draws no frames: these end the tabs' scroll
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
			tabs.computeScroll();
		}
		shadowOf(getMainLooper()).idle();
		openTab(main, R.id.indent_rb_history);
		// Coming back rebuilds the inner pager with all three pages: offers, pickups and history.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.noconsignee_vp)).getAdapter().getCount());
		Backend.until(() -> count(main, R.id.history_lv) == 1);
	}

	@Test
	public void aReplyAfterTheScreenIsGoneIsDropped() {
		PosterServer.Courier courier = courier("13500000026");
		app.getSharedPreferences("LocState", 0).edit().putString("work_state", "1").commit(); // no work state to send at the start
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, Backend.signIn(courier.tel, "123456")).setup();
		openTab(screen.get(), R.id.indent_rb_piece);
		// Waits for the empty list to finish loading before the refused refresh is sent.
		Backend.until(() -> count(screen.get(), R.id.piece_lv) == 0);
		server.tokens.values().remove(courier); // refused: the reply would toast "请求失败！"
		pull(screen.get().findViewById(R.id.piece_lv));
		// The screen is destroyed while the refused reply is still on its way.
		screen.pause().stop().destroy();
		long end = System.currentTimeMillis() + 500;
		// Waits half a second of real time so the late reply arrives; the test passes if handling
		// it throws nothing.
		Backend.until(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void signedOutTheTabAsksToSignIn() {
		// Without a sign-in intent MainActivity starts signed out.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_Indent_lin).performClick();
		shadowOf(getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's accept button sends the courier to LoginActivity.
		dialog.findViewById(R.id.No_menu_accept).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void takenByAnotherTimedOutAndTicks() {
		PosterServer.Courier courier = courier("13500000004");
		Orders.Order order = server.orders.add(customer, "通州区新华大街9号", 39.9, 116.65, "5公斤", 3);
		// A pickup taken 40 minutes ago, past the 30-minute window.
		taken(courier, 1, "顺义区府前街4号").submittime -= 40 * 60000;
		MainActivity main = signIn("13500000004");

		// 另一位快递员先接了单
		PosterServer.Courier other = Backend.courier("13500000005", 2);
		// The order is handed to another courier directly on the server object, so this courier's
		// accept is refused.
		order.courier = other;
		order.state = 1;
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.menu_accept).performClick();
		Backend.until(() -> "请求失败！".equals(ShadowToast.getTextOfLatestToast()));
		// A refused accept opens nothing and leaves the other courier on the order.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(other, order.courier);

		// 超过 30 分钟的新订单不再推送：只收到 "0"，不弹窗
		Orders.Order old = server.orders.add(customer, "大兴区兴华大街6号", 39.73, 116.34, "1公斤", 1);
		// 31 minutes old is past the 30-minute window, so the poll brings nothing.
		old.submittime -= 31 * 60000;
		assertEquals("0", poll());
		assertFalse(dialog.isShowing());
		assertTrue(MyService.orderList.isEmpty());

		// 待取件里超时的订单剩余 0 分钟
		openTab(main, R.id.indent_rb_piece);
		Backend.until(() -> count(main, R.id.piece_lv) == 1);
		// Time left does not go below zero: the pickup 40 minutes old shows "0".
		assertEquals("0", text(row(main, R.id.piece_lv, 0), R.id.noconsignee_tv_time));
	}

	/** An approved courier to whom the orders of earlier tests are no longer new. */
	private PosterServer.Courier courier(String tel) {
		PosterServer.Courier courier = Backend.courier(tel, 2);
		// Holds the lock on server.orders while walking its list, so the walk does not overlap
		// other code that locks the same object.
		synchronized (server.orders) {
			for (Orders.Order o : server.orders.orders) {
				o.offeredTo.add(courier);
			}
		}
		return courier;
	}

	/** An order of the customer that this courier has accepted (state 1) or taken in (state 6). */
	private Orders.Order taken(PosterServer.Courier courier, int state, String start) {
		Orders.Order order = server.orders.add(customer, start, 39.9, 116.4, "1公斤", 1);
		order.courier = courier;
		order.state = state;
		// Sets the take-in time to now; a test can move submittime back afterwards, as
		// takenByAnotherTimedOutAndTicks does.
		order.takeintime = System.currentTimeMillis();
		return order;
	}

	/** Signs in on LoginActivity, opens the MainActivity and runs the MyService that sign-in starts, up to its first poll. */
	private MainActivity signIn(String tel) {
		MyService.orderList.clear();
		// 上次下线时在上班：启动时不再问，也不向服务器改状态
		app.getSharedPreferences("LocState", 0).edit().putString("work_state", "1").commit();
		Intent next = Backend.signIn(tel, "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Sign-in only queues the service intent; Robolectric does not run it, so the service is
		// created and started here from that intent.
		Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Returns only after the service has sent its first broadcast.
		Backend.until(() -> !polled().isEmpty());
		return main;
	}

	/** Lets the service's next poll come due (5 s on the looper's clock); returns what it broadcast. */
	private String poll() {
		// Counts the broadcasts made so far, so that the first broadcast after the clock moves is
		// the one returned.
		final int sent = polled().size();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		Backend.until(() -> polled().size() > sent);
		// For a poll with no new order, the json extra is "0".
		return polled().get(sent).getStringExtra("json");
	}

	/**
	 * Robolectric records every broadcast the application sends; this keeps only those sent to
	 * MyReceiver, in the order they were sent.
	 */
	private List<Intent> polled() {
		List<Intent> sent = new ArrayList<Intent>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ("jqs.d4.client.poster.MyReceiver".equals(intent.getAction())) {
				sent.add(intent);
			}
		}
		return sent;
	}

	private static void openTab(MainActivity main, int page) {
		// Clicks the main orders entry first, so the page button exists, then clicks the page and
		// lets its load start.
		main.findViewById(R.id.main_Indent_lin).performClick();
		main.findViewById(page).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static int count(Activity main, int list) {
		ListView view = (ListView) main.findViewById(list);
		// Returns -1 when the list has no adapter yet, so a wait for 0 means loaded and empty.
		// Header and footer views are subtracted from the adapter's count.
		return view.getAdapter() == null ? -1 : view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	private static View row(Activity main, int list, int i) {
		ListView view = (ListView) main.findViewById(list);
		// Skips the header views, then builds row i fresh from the adapter, because the list is
		// never laid out.
		return view.getAdapter().getView(view.getHeaderViewsCount() + i, null, view);
	}

	/**
	 * A 390-pixel downward drag from y 10 to y 400 at one timestamp, enough to start the list's
	 * pull-to-refresh.
	 */
	private static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private static String text(Object in, int id) {
		// Finds the view in either a Dialog or a View; the view found must be a TextView.
		View view = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
