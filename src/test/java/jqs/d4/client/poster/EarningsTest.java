/*
 * Drives the earnings tab of MainActivity and the screens it opens (fee lists, credit exchange,
 * bank card form) against the shared server. Tests plant orders, deliveries, awards and fines on
 * the server for one courier, open the tab with earningsTab, and read the figures the app shows;
 * amounts are kept in hundredths and shown divided by 100. open taps a row on the tab and builds
 * the list screen it starts, deposit opens the exchange screen once its tiers have loaded, and
 * refused waits for the refusal toast. Changing a courier's credits or tokens after a screen has
 * read them stages refusals only the server makes.
 */
package jqs.d4.client.poster;

import static jqs.d4.client.poster.TakeinTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Deliveries;
import backend.Orders;
import backend.PosterServer;
import jqs.d4.client.poster.activity.AwardfeeActivity;
import jqs.d4.client.poster.activity.Bank_Select_Activity;
import jqs.d4.client.poster.activity.DepSuccessActivity;
import jqs.d4.client.poster.activity.DepositActivity;
import jqs.d4.client.poster.activity.ExpressfeeActivity;
import jqs.d4.client.poster.activity.FinefeeActivity;
import jqs.d4.client.poster.activity.GeneralizefeeActivity;
import jqs.d4.client.poster.activity.RegisterBankActivity;
import jqs.d4.client.poster.fragment.EarningsFragment;

/** The earnings tab and its fee lists, exchanging credits, and the bank card. */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest {

	private final PosterServer server = Backend.server();
	/**
	 * 86400000 fits in an int before it is widened to long.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000;

	@Test
	public void earningsTabShowsTodaysFeesAndOpensEachList() throws Exception {
		PosterServer.Courier courier = Backend.courier("13800000001", 2);
		courier.bankstate = 3;
		long now = System.currentTimeMillis();
		Orders.Order order = server.orders.add(server.addCustomer("赵六", "13800000091"), "天河路1号", 23.1, 113.3, "2", 2);
		// Two packages of 1200 and 800 give the 20.0 express figure; today's total is 20.0 + 1.0 +
		// 5.0 - 3.0 = 23.0, and yesterday's 10.0 award lifts the history to 33.0.
		order.pkg = new JSONArray().put(new JSONObject().put("flowid", "SF8001").put("price", 1200)).put(new JSONObject().put("flowid", "SF8002").put("price", 800));
		order.courier = courier;
		order.state = 6;
		order.takeintime = now;
		Deliveries.Delivery delivery = new Deliveries.Delivery();
		delivery.courier = courier;
		delivery.flowno = "SF8003";
		delivery.time = now;
		server.deliveries.deliveries.add(delivery);
		server.earnings.award(courier, 500, 30, now);
		server.earnings.award(courier, 1000, 0, now - DAY);
		server.earnings.fine(courier, "SF8002", 300, now);

		MainActivity main = earningsTab("13800000001");
		assertEquals("20.0", text(main, R.id.earnings_express));
		assertEquals("1.0", text(main, R.id.earnings_generalize));
		assertEquals("30", text(main, R.id.earnings_award));
		assertEquals("3.0", text(main, R.id.earnings_fine));
		assertEquals("23.0", text(main, R.id.earnings_today));
		assertEquals("33.0", text(main, R.id.earnings_totalHistory));
		assertEquals("33.0", text(main, R.id.earnings_totalUnclose));
		assertEquals("30", text(main, R.id.earnings_keyong));

		// Two rows, one per package of the order; the first is SF8001 at 1200 / 100 = 12.0.
		assertEquals("SF8001 12.0元 快递费", row(open(main, R.id.earnings_expressfee, ExpressfeeActivity.class, R.id.expressfee_list), 0, 2));
		assertEquals("SF8003 1.0元 推广费", row(open(main, R.id.earnings_generalizefee, GeneralizefeeActivity.class, R.id.generalizefee_list), 0, 1));
		// The fine list reuses the express list's view id.
		assertEquals("SF8002 3.0元 罚款", row(open(main, R.id.earnings_finefee, FinefeeActivity.class, R.id.expressfee_list), 0, 1));
		ListView awards = open(main, R.id.earnings_awardfee, AwardfeeActivity.class, R.id.award_list);
		// Only today's 500 award is listed; yesterday's 1000 is not.
		assertEquals(1, awards.getAdapter().getCount());
		assertEquals("5.0元", ((TextView) awards.getAdapter().getView(0, null, awards).findViewById(R.id.award_money)).getText().toString());

		// pulling refreshes; what is paid out to the card leaves the history but not what is still open
		server.earnings.award(courier, 200, 0, now);
		server.earnings.settle(courier);
		((EarningsFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof EarningsFragment).findFirst().get()).onRefresh();
		Backend.until(() -> text(main, R.id.earnings_today).equals("25.0"));
		assertEquals("35.0", text(main, R.id.earnings_totalHistory));
		assertEquals("0.0", text(main, R.id.earnings_totalUnclose));
	}

	@Test
	public void withNoDataYetTheTabShowsNoughtsAndAsksForTheBankCard() {
		Backend.courier("13800000002", 2);
		MainActivity main = earningsTab("13800000002");
		assertEquals("0.0", text(main, R.id.earnings_today));
		assertEquals("0.0", text(main, R.id.earnings_totalHistory));
		// With nothing to show, the award list is left without an adapter.
		assertNull(open(main, R.id.earnings_awardfee, AwardfeeActivity.class, R.id.award_list).getAdapter());

		// Advances the main looper one second before reading the latest alert dialog, which asks
		// for the bank card.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AlertDialog audit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.dialot_hint_earnings_apply), ((TextView) audit.findViewById(R.id.tv_hint)).getText().toString());
		audit.findViewById(R.id.audit_defeated_perfection).performClick();
		assertEquals(RegisterBankActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exchangingCreditsShowsTheAmount() {
		PosterServer.Courier courier = Backend.courier("13800000003", 2);
		courier.credit = 2500;
		DepositActivity deposit = deposit("13800000003");
		// Of 2500 credits the second tier takes 2000, leaving 500; the success screen shows the
		// 2000 credits as 20.
		assertEquals("2500", text(deposit, R.id.deposit_cell));
		assertEquals("2000", text(deposit, R.id.deposit_tv_2));
		deposit.findViewById(R.id.deposit_rb_2).performClick();
		assertEquals("500", text(deposit, R.id.deposit_tv_sur));
		deposit.findViewById(R.id.deposit_ok).performClick();
		Activity success = Robolectric.buildActivity(DepSuccessActivity.class, Backend.next(deposit)).setup().get();
		assertEquals("￥20", text(success, R.id.dep_sucess_rmb));
		assertEquals(500, courier.credit);
	}

	@Test
	public void noAmountOrMoreCreditsThanTheCourierHasIsRefused() {
		PosterServer.Courier courier = Backend.courier("13800000004", 2);
		courier.credit = 1500;
		DepositActivity deposit = deposit("13800000004");
		deposit.findViewById(R.id.deposit_ok).performClick();
		// Tapping OK with no tier chosen sends nothing.
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		// an affordable tier, then one past the balance: nothing is sent
		deposit.findViewById(R.id.deposit_rb_1).performClick();
		// The second tier costs more than the 1500 held, so it is refused and the choice is
		// dropped, as the next OK shows.
		deposit.findViewById(R.id.deposit_rb_2).performClick();
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		deposit.findViewById(R.id.deposit_ok).performClick();
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		// credits spent since the screen read them: the server refuses past the balance
		deposit.findViewById(R.id.deposit_rb_1).performClick();
		// The screen still believes 1500, so tier 1 is sent, and the server refuses it against the
		// 900 it holds; credits stay unchanged.
		courier.credit = 900;
		refused(deposit);
		assertEquals(900, courier.credit);
	}

	@Test
	public void bankCardPickedAndSentGoesToReview() throws Exception {
		PosterServer.Courier courier = Backend.courier("13800000005", 2);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Backend.signIn("13800000005", "123456")).setup().get();
		main.findViewById(R.id.rl_datum).performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		RegisterBankActivity bank = Robolectric.buildActivity(RegisterBankActivity.class, start).setup().get();
		((TextView) bank.findViewById(R.id.repair_number)).setText("6222020200112233445");
		((TextView) bank.findViewById(R.id.et_bankname)).setText("王五");
		((TextView) bank.findViewById(R.id.repair_subbranch)).setText("天河支行");
		((TextView) bank.findViewById(R.id.et_idno)).setText("440101199001011234");
		bank.findViewById(R.id.ll_accountaddress).performClick();
		AlertDialog city = ShadowAlertDialog.getLatestAlertDialog();
		NumberPicker province = (NumberPicker) city.findViewById(R.id.province);
		// NumberPicker.setValue does not notify listeners, so the city picker's listener is called
		// by hand to follow the province change.
		province.setValue(1);
		((NumberPicker.OnValueChangeListener) city.findViewById(R.id.citypicker)).onValueChange(province, 0, 1);
		city.findViewById(R.id.city_confirm).performClick();
		assertEquals("北京市北京市东城区", text(bank, R.id.repair_bank_sitetext));
		((CheckBox) bank.findViewById(R.id.repair_frament_chek)).setChecked(true);

		// no bank picked yet: nothing is sent
		bank.findViewById(R.id.repair_frament_next).performClick();
		assertEquals("请完善银行卡资料", ShadowToast.getTextOfLatestToast());

		bank.findViewById(R.id.ll_bank).performClick();
		// Taking the intent removes it from the queue; the same intent is passed back in
		// receiveResult.
		Intent pick = shadowOf(bank).getNextStartedActivityForResult().intent;
		assertEquals(Bank_Select_Activity.class.getName(), pick.getComponent().getClassName());
		Activity banks = Robolectric.buildActivity(Bank_Select_Activity.class, pick).setup().get();
		ListView list = (ListView) banks.findViewById(R.id.companyselect_list);
		Backend.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// The second data row, after any header rows; the wait ensured more than two rows.
		int row = list.getHeaderViewsCount() + 1;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertEquals(7, shadowOf(banks).getResultCode());
		shadowOf(bank).receiveResult(pick, 7, shadowOf(banks).getResultIntent());
		assertEquals("中国建设银行", text(bank, R.id.repair_fragment_bank));
		// Picking a bank sends nothing, so the card state is still 0.
		assertEquals(0, courier.bankstate);

		bank.findViewById(R.id.repair_frament_next).performClick();
		Backend.until(bank::isFinishing);
		assertEquals("提交成功,请等待审核！", ShadowToast.getTextOfLatestToast());
		// After sending, the card state is 1 and the four fields hold what was typed and picked;
		// tapping the card row again only shows the under-review toast.
		assertEquals(1, courier.bankstate);
		assertEquals("中国建设银行 6222020200112233445 天河支行 北京市北京市东城区", courier.bank + " " + courier.bankaccount + " " + courier.subbranch + " " + courier.accountaddress);
		main.findViewById(R.id.rl_datum).performClick();
		assertEquals("正在审核快递员银行资料", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFeeRowBeforeAnyFiguresOpensAnEmptyList() {
		PosterServer.Courier courier = Backend.courier("13800000009", 2);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Backend.signIn(courier.tel, "123456")).setup().get();
		// Removed after sign-in, so the tab opens but every earnings request is refused.
		server.tokens.values().remove(courier); // the server no longer knows the token: no figures come
		main.findViewById(R.id.main_Earnings_lin).performClick();
		Backend.until(() -> main.findViewById(R.id.earnings_expressfee) != null);
		// Unlike the award list with no data, the express list gets an adapter even with no
		// figures, with no rows.
		assertEquals(0, open(main, R.id.earnings_expressfee, ExpressfeeActivity.class, R.id.expressfee_list).getAdapter().getCount());
	}

	private MainActivity earningsTab(String tel) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Backend.signIn(tel, "123456")).setup().get();
		main.findViewById(R.id.main_Earnings_lin).performClick();
		// Waits until the figure differs from "0"; loaded figures carry a decimal, so even a
		// courier without data shows "0.0".
		Backend.until(() -> main.findViewById(R.id.earnings_today) != null && !text(main, R.id.earnings_today).equals("0"));
		return main;
	}

	private DepositActivity deposit(String tel) {
		MainActivity main = earningsTab(tel);
		main.findViewById(R.id.jump_desposit).performClick();
		DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The third tier's label is filled only once the tiers have loaded.
		Backend.until(() -> text(deposit, R.id.deposit_tv_3).length() > 0);
		return deposit;
	}

	private void refused(DepositActivity deposit) {
		// Clearing toasts first stops an earlier refusal toast from ending the wait before this
		// request is answered.
		ShadowToast.reset();
		deposit.findViewById(R.id.deposit_ok).performClick();
		Backend.until(() -> "提现失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Checks that the tapped row started the expected screen, builds it and returns its list.
	 */
	private ListView open(MainActivity main, int row, Class<? extends Activity> type, int list) {
		main.findViewById(row).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return (ListView) Robolectric.buildActivity(type, intent).setup().get().findViewById(list);
	}

	private static String row(ListView list, int position, int count) {
		// Checks the row count, then joins the number, amount and label of one row with spaces.
		assertEquals(count, list.getAdapter().getCount());
		View v = list.getAdapter().getView(position, null, list);
		return text(v, R.id.expres_list_number) + " " + text(v, R.id.expres_list_money) + " " + text(v, R.id.expres_list_text);
	}
}
