/*
 * Drives the community tab of MainActivity against the shared in-process server: the points shop
 * and exchange screen, the paged community list with sharing, the promo code page, and refresh
 * failures. community signs in (or not) and opens the tab, list waits until a ListView has its
 * adapter, and page reaches the child fragment that the tab shows. Tests change server state
 * directly (credits, stock, routes, items) to stage refusals. Because the server outlives each
 * test, anything added to it is removed again in the test.
 */
package jqs.d4.client.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import backend.PosterServer;
import backend.Shop;
import jqs.d4.client.poster.activity.CommLookActivity;
import jqs.d4.client.poster.activity.ExchangeActivity;
import jqs.d4.client.poster.activity.LoginActivity;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.fragment.CommFragment;
import jqs.d4.client.poster.fragment.comm.HappyFragment;
import jqs.d4.client.poster.fragment.comm.ShopFragment;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.view.MyRefresh;
import jqs.d4.client.poster.wxapi.WXEntryActivity;

/** The welfare community tab: points shop and exchange, community items and sharing, the promo code. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	/**
	 * Initialised before app, so the server's address property is set before the application is
	 * fetched.
	 */
	private final PosterServer server = Backend.server();
	private final Application app = RuntimeEnvironment.getApplication();

	/** Signs the courier in (or not, for null) and opens the community tab of the main screen. */
	private ActivityController<MainActivity> community(PosterServer.Courier courier) {
		// A null courier opens MainActivity with a plain intent and no sign-in; otherwise the
		// intent comes from the login screen.
		Intent intent = courier == null ? new Intent(app, MainActivity.class) : Backend.signIn(courier.tel, "123456");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		main.get().findViewById(R.id.main_She_lin).performClick();
		Backend.until(() -> main.get().findViewById(R.id.comm_rg) != null);
		return main;
	}

	private static ListView list(Activity activity, int id) {
		// Waits for the adapter as well as the view, because a list gets its adapter only after
		// the reply arrives.
		Backend.until(() -> activity.findViewById(id) != null && ((ListView) activity.findViewById(id)).getAdapter() != null);
		return (ListView) activity.findViewById(id);
	}

	/** Taps the exchange button of the shop row that shows the item. */
	private static void tapExchange(ListView shop, Shop.Item item) {
		// item.id - 1 assumes the rows follow item ids from 1 in order; a fresh row from getView
		// with a null convertView carries the adapter's click listener.
		shop.getAdapter().getView(item.id - 1, null, shop).findViewById(R.id.shop_list_duihuan).performClick();
	}

	/** The community page that the tab shows. */
	private static Fragment page(MainActivity main) {
		// The community tab keeps its current page in its own child fragment manager, in
		// comm_frame; null means the tab was never added.
		for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
			if (tab instanceof CommFragment) {
				return tab.getChildFragmentManager().findFragmentById(R.id.comm_frame);
			}
		}
		return null;
	}

	private static void text(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * The cup costs 300 credits (shown on the exchange screen), so 1000 credits become 700 and its
	 * stock drops by one.
	 */
	@Test
	public void exchangeSpendsCreditsAndStock() {
		PosterServer.Courier courier = Backend.courier("13900000001", 2);
		courier.credit = 1000;
		Shop.Item cup = server.shop.findItem(1);
		int stock = cup.availableInventory;
		ActivityController<MainActivity> main = community(courier);
		ListView shop = list(main.get(), R.id.shop_listview);
		TextView row = (TextView) shop.getAdapter().getView(0, null, shop).findViewById(R.id.shop_list_yihuan);
		assertEquals("剩余" + stock + "件", row.getText().toString());

		tapExchange(shop, cup);
		// The exchange screen is built by hand from the intent the tap started; main is paused and
		// stopped as if it were covered, so the later restart runs its resume path.
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		main.pause().stop();
		ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class, next).setup().get();
		assertEquals("300", ((TextView) exchange.findViewById(R.id.exch_comm_cell)).getText().toString());
		text(exchange, R.id.exch_comm_username, "赵六");
		text(exchange, R.id.exch_comm_phone, "13912345678");
		text(exchange, R.id.exch_comm_address, "天河路1号");
		exchange.findViewById(R.id.exch_comm_diqu).performClick();
		// Confirming the region dialog without picking anything keeps its default region, as the
		// next assertion shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.select_address_comfirm).performClick();
		assertEquals("广东省广州市天河区", ((TextView) exchange.findViewById(R.id.exch_comm_diqu)).getText().toString());
		exchange.findViewById(R.id.exch_comm_okbt).performClick();
		// Waits on the credit the app stores locally, which changes only once the server's reply
		// has been handled.
		Backend.until(() -> DataUtil.readPoster(app).credit == 700);
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		assertEquals("兑换成功", ((TextView) done.findViewById(R.id.exchage_success_duihuan)).getText().toString());
		Backend.until(() -> ((ImageView) exchange.findViewById(R.id.exch_comm_pic)).getDrawable() != null);
		assertEquals(700, courier.credit);
		assertEquals(stock - 1, cup.availableInventory);
		// The newest purchase is the last one in the list, the one this exchange made.
		Shop.Purchase bought = server.shop.purchases.get(server.shop.purchases.size() - 1);
		assertEquals("广州市", bought.city);
		assertEquals("13912345678", bought.tel);
		done.findViewById(R.id.exchage_success_ok).performClick();
		assertTrue(exchange.isFinishing());

		// back on the shop, the list shows the new stock
		main.restart().start().resume();
		// Waits until the shop list has been loaded again after the resume and its first row shows
		// the stock minus one.
		Backend.until(() -> shop.getAdapter().getCount() > 1 && ((TextView) shop.getAdapter().getView(0, null, shop)
				.findViewById(R.id.shop_list_yihuan)).getText().toString().equals("剩余" + (stock - 1) + "件"));
	}

	/**
	 * Three refusals: one the client makes before leaving the shop, two by form checks, and one
	 * only the server can make.
	 */
	@Test
	public void exchangeRefusals() {
		PosterServer.Courier courier = Backend.courier("13900000002", 2);
		// 400 credits cover the 300-credit cup but not item 3, which the toast says needs 1200; no
		// exchange screen is started.
		courier.credit = 400;
		ActivityController<MainActivity> main = community(courier);
		ListView shop = list(main.get(), R.id.shop_listview);
		tapExchange(shop, server.shop.findItem(3));
		assertEquals("积分不足1200无法兑换", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main.get()).getNextStartedActivity());

		Shop.Item cup = server.shop.findItem(1);
		int stock = cup.availableInventory;
		tapExchange(shop, cup);
		ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();
		exchange.findViewById(R.id.exch_comm_okbt).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		text(exchange, R.id.exch_comm_username, "赵六");
		text(exchange, R.id.exch_comm_address, "天河路1号");
		// Ten digits fail the phone format check while the name, address and region are already
		// filled.
		text(exchange, R.id.exch_comm_phone, "1391234567");
		exchange.findViewById(R.id.exch_comm_diqu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.select_address_comfirm).performClick();
		exchange.findViewById(R.id.exch_comm_okbt).performClick();
		assertEquals("请输入正确手机格式", ShadowToast.getTextOfLatestToast());

		// the credits were spent elsewhere meanwhile: the server refuses
		courier.credit = 100;
		text(exchange, R.id.exch_comm_phone, "13912345678");
		exchange.findViewById(R.id.exch_comm_okbt).performClick();
		Backend.until(() -> "兑换失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(100, courier.credit);
		assertEquals(stock, cup.availableInventory);
		assertFalse(exchange.isFinishing());
	}

	@Test
	public void openAnItemAndShareIt() throws Exception {
		ActivityController<MainActivity> main = community(null);
		main.get().findViewById(R.id.comm_rb_happy).performClick();
		ListView items = list(main.get(), R.id.happy_listview);
		// The first page holds ten items; the equality check after the wait shows no more arrive.
		Backend.until(() -> items.getAdapter().getCount() >= 10);
		assertEquals(10, items.getAdapter().getCount());
		// pulling up at the end loads the next page, from the 11th item on; pulling down adds nothing twice
		items.setSelection(9);
		shadowOf(main.get().getMainLooper()).idle();
		MyRefresh swipe = (MyRefresh) main.get().findViewById(R.id.happy_swip);
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
		// Two pages of ten plus the loading footer the list adds.
		Backend.until(() -> items.getAdapter().getCount() == 20 + items.getFooterViewsCount());
		TextView eleventh = (TextView) items.getAdapter().getView(10, null, items).findViewById(R.id.comm_boutique_listview_tv_content);
		assertEquals(server.shop.findCommunity(11).remark, eleventh.getText().toString());
		// A one-element array, because the anonymous observer can only capture effectively final
		// locals.
		boolean[] changed = { false };
		items.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		});
		// a new item that the server lists first reaches the list on a pull down, after the extra page
		List<Shop.CommunityItem> all = server.shop.community;
		Shop.CommunityItem fresh = server.shop.addCommunity("置顶：新的故事");
		// addCommunity appends, so the new item is moved to the front of the server's list to be
		// listed first.
		all.add(0, all.remove(all.size() - 1));
		((HappyFragment) page(main.get())).onRefresh();
		Backend.until(() -> changed[0]);
		// Taken back out of the shared server so later tests see the original items.
		all.remove(fresh);
		// 21 = the 20 already shown plus the new one, so the refresh added nothing twice.
		assertEquals(21, items.getAdapter().getCount() - items.getFooterViewsCount());

		// Position 1 opens the item with id 2, whose text page the WebView is asserted to load.
		items.performItemClick(null, 1, 1);
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(CommLookActivity.class.getName(), next.getComponent().getClassName());

		Shop.CommunityItem item = server.shop.findCommunity(2);
		int shared = item.share;
		ActivityController<CommLookActivity> controller = Robolectric.buildActivity(CommLookActivity.class, next).setup();
		CommLookActivity look = controller.get();
		assertTrue(shadowOf((WebView) look.findViewById(R.id.comm_look_wevview)).getLastLoadedUrl().endsWith("/customer/community/2.txt"));
		TextView share = (TextView) look.findViewById(R.id.comm_look_share);
		share.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_friend).performClick();
		// The request handed to the WeChat API must target the timeline scene.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		// The share leaves an intent on the application; CommLookActivity is stopped while
		// WXEntryActivity handles it, then resumed to pick up the result.
		Intent wx = shadowOf(app).getNextStartedActivity();
		controller.pause().stop();
		Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
		assertEquals("分享成功", WXEntryActivity.result);
		controller.restart().start().resume();
		Backend.until(() -> share.getText().toString().equals(shared + 1 + ""));
		assertEquals(shared + 1, item.share);
		// Stopping and resuming without a new share must not raise the count again.
		controller.pause().stop().restart().start().resume(); // back without sharing: counted once

		share.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
		assertEquals(item.remark, Tencent.lastShare.getString("summary"));
		Backend.until(() -> share.getText().toString().equals(shared + 2 + ""));
		// Gives a late duplicate reply time to arrive before checking that server and screen both
		// stand at shared + 2.
		Thread.sleep(300);
		shadowOf(look.getMainLooper()).idle();
		assertEquals(shared + 2 + " " + (shared + 2), item.share + " " + share.getText());
	}

	/**
	 * Signed out, the page shows a hint and tapping it opens LoginActivity; signed in, it shows
	 * the phone and a QR code that decodes to Url.COURIER.
	 */
	@Test
	public void promoCodeDecodesToTheCourierAddress() throws Exception {
		ActivityController<MainActivity> out = community(null);
		out.get().findViewById(R.id.comm_rb_cash).performClick();
		shadowOf(out.get().getMainLooper()).idle();
		TextView tel = (TextView) out.get().findViewById(R.id.tv_tel);
		assertEquals("登录后才有推广码", tel.getText().toString());
		tel.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(out.get()).getNextStartedActivity().getComponent().getClassName());
		out.pause().stop();

		ActivityController<MainActivity> main = community(Backend.courier("13900000003", 2));
		main.get().findViewById(R.id.comm_rb_cash).performClick();
		shadowOf(main.get().getMainLooper()).idle();
		assertEquals("13900000003", ((TextView) main.get().findViewById(R.id.tv_tel)).getText().toString());
		// The QR bitmap's pixels go through ZXing's binarizer and QR reader, so the test checks
		// what a scanner would read, not the image itself.
		Bitmap qr = ((BitmapDrawable) ((ImageView) main.get().findViewById(R.id.qr)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		assertEquals(Url.COURIER, new QRCodeReader().decode(image).getText());
	}

	@Test
	public void shopPullDownEndsOnABadReplyOrAFailure() throws Exception {
		ActivityController<MainActivity> main = community(Backend.courier("13900000004", 2));
		ListView shop = list(main.get(), R.id.shop_listview);
		MyRefresh swipe = (MyRefresh) main.get().findViewById(R.id.shop_swip);
		ShopFragment page = (ShopFragment) page(main.get());
		// The server keeps its routes in a private map; reflection swaps one handler so a reply
		// can be broken and restored.
		Field field = PosterServer.class.getDeclaredField("routes");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, PosterServer.Handler> routes = (Map<String, PosterServer.Handler>) field.get(server);
		PosterServer.Handler real = routes.get("/d4/poster_itemList");
		// an item without a description: its row in the reply lacks remark; the rows shown stay as they were
		Shop.Item bad = server.shop.addItem("手套", null, 100, 5);
		// Built before the refresh so the tap below hits a row of the list as it was.
		View row = shop.getAdapter().getView(0, null, shop);
		try {
			swipe.setRefreshing(true); // as a pull down does, before it calls onRefresh
			page.onRefresh();
			row.findViewById(R.id.shop_list_duihuan).performClick(); // a row tapped while the reply is on its way
			// The courier has no credits set, so the client refuses the 300-credit first item
			// without sending anything.
			assertEquals("积分不足300无法兑换", ShadowToast.getTextOfLatestToast());
			Backend.until(() -> "获取商品列表失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(swipe.isRefreshing());
			// Still three data rows, so the bad reply replaced nothing.
			assertEquals(3, shop.getAdapter().getCount() - shop.getFooterViewsCount());

			routes.put("/d4/poster_itemList", request -> null); // the server fails
			swipe.setRefreshing(true);
			page.onRefresh();
			// A handler that returns null still must stop the spinner.
			Backend.until(() -> !swipe.isRefreshing());
		} finally {
			// Runs even when an assertion fails, so the extra item and the real handler never leak
			// into other tests on the shared server.
			server.shop.items.remove(bad);
			routes.put("/d4/poster_itemList", real);
		}
	}

	/** The system makes each community page anew when it recreates the screen, e.g. when the phone turns. */
	@Test
	public void pagesOutliveARecreatedScreen() {
		// Passes if no page throws while MainActivity is recreated with each one showing.
		ActivityController<MainActivity> main = community(Backend.courier("13900000005", 2));
		for (int tab : new int[] { R.id.comm_rb_shop, R.id.comm_rb_cash, R.id.comm_rb_happy }) {
			// main.get() returns the newly created activity after each recreate, so the tab is
			// opened again on it.
			main.get().findViewById(R.id.main_She_lin).performClick();
			Backend.until(() -> main.get().findViewById(R.id.comm_rg) != null);
			main.get().findViewById(tab).performClick();
			shadowOf(main.get().getMainLooper()).idle();
			main.recreate();
		}
	}
}
