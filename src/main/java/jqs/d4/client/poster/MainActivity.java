/*
 * Runs the app's main screen: a five-page pager under a tab bar, a left sliding menu, and a top
 * bar whose title and scan button follow the selected tab. onCreate builds the menu and views.
 * Only for a logged-in user, initdata then loads the profile picture, shows an audit notice for an
 * unapproved account, registers the order receiver, checks for updates and restores the saved work
 * state. Each order broadcast pops up a dialog and a repeating notification. Accepting or
 * rejecting sends a GET request, and its outcome returns as a numbered message to the handler,
 * which shows a toast and, for an accepted order, opens that order's detail screen. Work state is
 * kept in the "LocState" preferences and broadcast to the menu.
 */
package jqs.d4.client.poster;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jqs.d4.client.poster.activity.ParticularActivity;
import jqs.d4.client.poster.activity.ResubmitActivity;
import jqs.d4.client.poster.activity.SysApplication;
import jqs.d4.client.poster.adapter.MyFragmentPagerAdapter;
import jqs.d4.client.poster.bean.Poster;
import jqs.d4.client.poster.config.Common;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.fragment.CommFragment;
import jqs.d4.client.poster.fragment.DeliverFragment;
import jqs.d4.client.poster.fragment.EarningsFragment;
import jqs.d4.client.poster.fragment.IndentFragment;
import jqs.d4.client.poster.fragment.LeftFragment;
import jqs.d4.client.poster.fragment.LocationFragment;
import jqs.d4.client.poster.service.MyService;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.util.NetworkConnected;
import jqs.d4.client.poster.util.SharedPreUtil;
import jqs.d4.client.poster.view.CustomViewPager;

import net.brisarex.libary.update.UpdateDialog;
import net.brisarex.libary.update.VersionInfo;
import net.brisarex.libary.update.VersionManager;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sliding-menu activity that also listens to its pager and to clicks on the top bar. Several
 * fragments and views are static so other code can reach the instances of the current screen.
 */
public class MainActivity extends SlidingFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private String TAG = "MainActivity";
	private RelativeLayout top;
	private TextView top_title;
	// 5个布局
	private LinearLayout Location_lin;
	private LinearLayout Indent_lin;
	private LinearLayout Earnings_lin;
	private LinearLayout Send_lin;
	private LinearLayout She_lin;

	// 5个图片
	private ImageView Location_img;
	private ImageView Indent_img;
	private ImageView Earnings_img;
	private ImageView Send_img;
	private ImageView She_img;

	// 5个文字
	private TextView Location_text;
	private TextView Indent_text;
	private TextView Earnings_text;
	private TextView Send_text;
	private TextView She_text;

	/**
	 * Static; set by loadFrag or onAttachFragment and cleared in onDestroy so it does not outlive
	 * this activity.
	 */
	public static LocationFragment fragLocation;
	private EarningsFragment fragEarnings;
	private DeliverFragment fragExpress;
	private CommFragment fragComm;

	private CustomViewPager vpContainer;
	private MyFragmentPagerAdapter adapter;

	/**
	 * Same object as fragIndent, exposed statically; the receiver, the handler and the request
	 * callback call refresh and orderRequest on it.
	 */
	public static IndentFragment Indent;
	private IndentFragment fragIndent;
	RelativeLayout rl_top;
	public static Button express_scan;
	public static ImageView topButton;

	/**
	 * Restored from the saved-state bundle under "mContent" in initSlidingMenu, otherwise a new
	 * LocationFragment.
	 */
	private Fragment mContent;
	/**
	 * True when ACCESS_COARSE_LOCATION is granted to this package; initdata applies the saved work
	 * state only when it is set.
	 */
	public static boolean permission;
	/**
	 * Set to the running activity in onCreate and returned by getInstance.
	 */
	private static MainActivity instance = null;

	/**
	 * Reassigned by each helper to whichever preferences file it reads, "token" or "LocState".
	 */
	private SharedPreferences sharedPreferences;
	private String token;
	/**
	 * Created only in initdata, so order requests are possible only after a logged-in start.
	 */
	private HttpUtils http;
	/**
	 * One dialog shared by the audit notice and the order popup; each sets its own content view on
	 * it.
	 */
	private AlertDialog myDialog;
	private MyReceiver receiver;
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Id of the latest order, read from its "data" object and also used as its notification id.
	 */
	private int id;
	/**
	 * Set true when an order popup is closed without an answer; onCreate resets it.
	 */
	public static boolean NODisturb = false;
	/**
	 * "0" means resting and "1" working; the work-state dialog changes it and sendBroadToLeft
	 * saves it.
	 */
	public String workState = "0";
	/**
	 * Raw JSON of the latest order broadcast; orderRequest copies it so the handler can open that
	 * order's details.
	 */
	private String jsonStr;

	/**
	 * Returns the activity that onCreate stored; a stored value exists once an instance has been
	 * created.
	 */
	public static MainActivity getInstance() {
		if (instance == null) {
			instance = new MainActivity();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		NODisturb = false;

		SysApplication.getInstance().addActivity(this);
		initSlidingMenu(savedInstanceState);

		initview();

		// Logged-in users start on page 0 with everything set up. Otherwise only the community
		// page (index 4) is shown, and no receiver, HTTP client or push service is created.
		if (SharedPreUtil.getLogin(this)) {
			initdata();
		} else {
			selectCommunityTab();
		}

	}

	@SuppressWarnings("deprecation")
	private void initdata() {
		// The token is "0" when none is stored; it is sent as the "token" header of order
		// requests.
		token = getSharePreference();

		Poster poster = DataUtil.readPoster(this);
		// Skips a missing or empty picture value, including the literal text "null".
		if (poster.portrait != null && !poster.portrait.equals("null") && !poster.portrait.isEmpty()) {
			Log.e("TAG", "if");
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(topButton, poster.portrait);
		}

		selectHomeTab();

		// checkState 会用到 myDialog，需先创建
		myDialog = new AlertDialog.Builder(this).create();

		checkState();

		receiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("jqs.d4.client.poster.MyReceiver");
		// 只收持有本应用签名权限者（本应用）发来的订单
		registerReceiver(receiver, intentFilter, "jqs.d4.client.poster.permission.ORDER", null);

		http = new HttpUtils();

		checkUpdate();

		PushManager.getInstance().initialize(getApplicationContext());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);

		tintManager.setTintColor(Color.parseColor("#07c985"));
		tintManager.setTintAlpha(50);

		// Checks the permission against this app's own package name; the ternary only turns the
		// comparison into a boolean.
		permission = getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION",
				"jqs.d4.client.poster") == PackageManager.PERMISSION_GRANTED ? true : false;

		// Created here so that showWorkStateDialog, which expects it to exist, can be called from
		// the branches below.
		ad = new AlertDialog.Builder(MainActivity.this).create();
		if (permission) {
			// getSharePreference has already assigned sharedPreferences above, so this test passes
			// on every logged-in start.
			if (sharedPreferences != null) {
				sharedPreferences = getSharedPreferences("LocState", Context.MODE_PRIVATE);
				String state = sharedPreferences.getString("work_state", "");
				if (state.equals("0")) { // 如果是休息
					showWorkStateDialog();
				} else if (state.equals("1")) {// 上次为上班
					// Last state was working: sends state "1" to the location receiver and saves
					// it again.
					Intent intentLoc = new Intent();
					intentLoc.setAction("mycom.loc.receiver");
					intentLoc.putExtra("state", "1");
					sendBroadcast(intentLoc);
					saveLocState("1");
				} else if (state.equals("")) {
					// No saved state, as on a first run: defaults to resting and tells the menu,
					// which also saves "0". Any other saved value leaves everything unchanged.
					workState = "0";
					sendBroadToLeft(workState);
				}
			}

		}

	}

	/**
	 * Binds the five tab containers with their icons and labels, the top bar and the pager, then
	 * calls loadFrag to fill the pager. Tab clicks go to TabClickListener; top-bar and scan-button
	 * clicks go to onClick.
	 */
	private void initview() {
		Location_lin = (LinearLayout) findViewById(R.id.main_Location_lin);
		Location_img = (ImageView) findViewById(R.id.main_Location_img);
		Location_text = (TextView) findViewById(R.id.main_Location_text);

		Indent_lin = (LinearLayout) findViewById(R.id.main_Indent_lin);
		Indent_img = (ImageView) findViewById(R.id.main_Indent_img);
		Indent_text = (TextView) findViewById(R.id.main_Indent_text);

		Earnings_lin = (LinearLayout) findViewById(R.id.main_Earnings_lin);
		Earnings_img = (ImageView) findViewById(R.id.main_Earnings_img);
		Earnings_text = (TextView) findViewById(R.id.main_Earnings_text);

		Send_lin = (LinearLayout) findViewById(R.id.main_Send_lin);
		Send_img = (ImageView) findViewById(R.id.main_Send_img);
		Send_text = (TextView) findViewById(R.id.main_Send_text);

		She_lin = (LinearLayout) findViewById(R.id.main_She_lin);
		She_img = (ImageView) findViewById(R.id.main_She_img);
		She_text = (TextView) findViewById(R.id.main_She_text);

		TabClickListener onclick = new TabClickListener();
		Location_lin.setOnClickListener(onclick);
		Indent_lin.setOnClickListener(onclick);
		Earnings_lin.setOnClickListener(onclick);
		Send_lin.setOnClickListener(onclick);
		She_lin.setOnClickListener(onclick);

		top = (RelativeLayout) findViewById(R.id.location_rl);
		vpContainer = (CustomViewPager) findViewById(R.id.vp_container);
		top_title = (TextView) findViewById(R.id.top_title);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		express_scan = (Button) findViewById(R.id.express_scan);
		topButton = (ImageView) findViewById(R.id.location_iv);

		express_scan.setOnClickListener(this);

		vpContainer.setOnPageChangeListener(this);
		vpContainer.setAdapter(adapter);

		top.setOnClickListener(this);

		loadFrag();

	}

	/**
	 * Shows page 0 with the home tab in the green used for every selected tab and all other tabs
	 * reset; the title text is left unchanged.
	 */
	private void selectHomeTab() {
		rl_top.setVisibility(View.VISIBLE);
		vpContainer.setCurrentItem(0);
		Location_img.setImageResource(R.drawable.tabbar_mains);
		Location_text.setTextColor(Color.rgb(7, 201, 133));

		Indent_img.setImageResource(R.drawable.tarbar_order);
		Earnings_img.setImageResource(R.drawable.tabbar_earnings);
		Send_img.setImageResource(R.drawable.tarbar_send);
		Indent_text.setTextColor(getResources().getColor(R.color.textchage));
		Earnings_text.setTextColor(getResources().getColor(R.color.textchage));
		Send_text.setTextColor(getResources().getColor(R.color.textchage));

		She_img.setImageResource(R.drawable.tarbar_she);
		She_text.setTextColor(getResources().getColor(R.color.textchage));
	}

	/**
	 * Shows page 4 for logged-out users, with only the community tab highlighted.
	 */
	private void selectCommunityTab() {
		rl_top.setVisibility(View.VISIBLE);
		vpContainer.setCurrentItem(4);

		Location_img.setImageResource(R.drawable.tabbar_main);
		Location_text.setTextColor(getResources().getColor(R.color.textchage));

		Indent_img.setImageResource(R.drawable.tarbar_order);
		Earnings_img.setImageResource(R.drawable.tabbar_earnings);
		Send_img.setImageResource(R.drawable.tarbar_send);
		Indent_text.setTextColor(getResources().getColor(R.color.textchage));
		Earnings_text.setTextColor(getResources().getColor(R.color.textchage));
		Send_text.setTextColor(getResources().getColor(R.color.textchage));

		She_img.setImageResource(R.drawable.tarbar_shes);
		She_text.setTextColor(Color.rgb(7, 201, 133));
	}

	/**
	 * OR-ing sets the translucent-status flag and AND-ing with its complement clears it; the
	 * change takes effect once the attributes are written back.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * The order of this list fixes the page indices used by the tab listener and
	 * selectCommunityTab: 0 home, 1 orders, 2 earnings, 3 delivery, 4 community.
	 */
	private void loadFrag() {
		List<Fragment> fragList = new ArrayList<Fragment>();
		fragLocation = new LocationFragment();
		fragIndent = new IndentFragment();
		fragEarnings = new EarningsFragment();
		fragExpress = new DeliverFragment();
		fragComm = new CommFragment();

		fragList.add(fragLocation);
		fragList.add(fragIndent);
		fragList.add(fragEarnings);
		fragList.add(fragExpress);
		fragList.add(fragComm);
		Indent = fragIndent;

		adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragList);
		vpContainer.setAdapter(adapter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reads "portrait" from the user JSON in the "token" preferences; if the user text or the
	 * field cannot be read, it returns null.
	 */
	private String getPortrait() {
		sharedPreferences = getSharedPreferences("token", Context.MODE_MULTI_PROCESS);
		String user = sharedPreferences.getString("user", "");
		String portrait = null;

		try {
			JSONObject json = new JSONObject(user);
			portrait = json.getString("portrait").replace("/", "/");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return portrait;
	}

	/**
	 * Same lookup for "state"; -1 means the user JSON or its field could not be read.
	 */
	private int getState() {
		sharedPreferences = getSharedPreferences("token", Context.MODE_MULTI_PROCESS);
		String user = sharedPreferences.getString("user", "");
		int state = -1;

		try {
			JSONObject json = new JSONObject(user);
			state = json.getInt("state");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return state;
	}

	/**
	 * Builds the left menu from LeftFragment. With touch mode NONE it cannot be swiped open and is
	 * only toggled by a tap on the top bar.
	 */
	private void initSlidingMenu(Bundle savedInstanceState) {
		// 如果保存的状态不为空则得到之前保存的Fragment，否则实例化LocationFragment
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		if (mContent == null)
			mContent = new LocationFragment();

		// 设置滑动菜单
		setBehindContentView(R.layout.menu_frame_left);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new LeftFragment()).commit();

		// 实例化滑动菜单对象
		SlidingMenu sm = getSlidingMenu();
		// 设置左侧滑动菜单
		sm.setMode(SlidingMenu.LEFT);
		
		
		// 设置滑动阴影的宽度
		sm.setShadowWidthRes(R.dimen.DIMEN_1PX);
		// 设置滑动菜单阴影的图像资源
		sm.setShadowDrawable(null);
		// 设置滑动菜单视图的宽度
		sm.setBehindOffsetRes(R.dimen.DIMEN_133PX);

		// 设置渐入渐出效果的值
		sm.setFadeDegree(0.35f);
		// 设置触摸屏幕的模式,这里设置为不可滑动打开
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		sm.setBehindScrollScale(1.0f);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so nothing reaches this destroyed activity's fragment
		// through it.
		fragLocation = null;
		// 未登录时没有注册广播接收器
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the call in onPause so the analytics library can time the session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		// While restoring, the fragment manager reattaches old fragments. Each field takes the
		// first instance of its type, but only while it is still empty; fragLocation is static and
		// may already hold one.
		if (fragLocation == null && fragment instanceof LocationFragment) {
			fragLocation = (LocationFragment) fragment;
		} else if (fragIndent == null && fragment instanceof IndentFragment) {
			fragIndent = (IndentFragment) fragment;
		} else if (fragEarnings == null && fragment instanceof EarningsFragment) {
			fragEarnings = (EarningsFragment) fragment;
		} else if (fragExpress == null && fragment instanceof DeliverFragment) {
			fragExpress = (DeliverFragment) fragment;
		} else if (fragComm == null && fragment instanceof CommFragment) {
			fragComm = (CommFragment) fragment;
		}

	}

	@Override
	public void onClick(View v) {
		// Only the top bar is handled here; scan-button clicks also arrive but match no case.
		switch (v.getId()) {

		case R.id.location_rl:
			this.toggle();
			break;
		}

	}

	public String getSharePreference() {
		sharedPreferences = getSharedPreferences("token", Context.MODE_MULTI_PROCESS);
		// Falls back to "0" when no token is saved.
		return sharedPreferences.getString("token", "0");
	}

	// ViewPager观察者
	public interface MainOnPagerChangeListener {
		/**
		 * Page-index callback; the earnings tab passes 2 to its fragment's onPageChange.
		 */
		public void onPageChange(int id);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Swipes do not change the tab bar; tab state changes only through TabClickListener.
	 */
	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * Resets all five tabs to plain icons and grey text and hides the scan button. It then
	 * highlights the clicked tab, sets its title and moves the pager. An unknown id falls back to
	 * page 0 with no tab highlighted.
	 */
	private class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int itemIndex = 0;
			rl_top.setVisibility(View.VISIBLE);

			Location_img.setImageResource(R.drawable.tabbar_main);
			Indent_img.setImageResource(R.drawable.tarbar_order);
			Earnings_img.setImageResource(R.drawable.tabbar_earnings);
			Send_img.setImageResource(R.drawable.tarbar_send);
			She_img.setImageResource(R.drawable.tarbar_she);

			She_text.setTextColor(getResources().getColor(R.color.textchage));
			Location_text.setTextColor(getResources().getColor(R.color.textchage));
			Indent_text.setTextColor(getResources().getColor(R.color.textchage));
			Earnings_text.setTextColor(getResources().getColor(R.color.textchage));
			Send_text.setTextColor(getResources().getColor(R.color.textchage));

			express_scan.setVisibility(View.GONE);

			switch (v.getId()) {
			case R.id.main_Location_lin:
				Location_img.setImageResource(R.drawable.tabbar_mains);
				Location_text.setTextColor(Color.rgb(7, 201, 133));
				itemIndex = 0;
				top_title.setText("主页");
				break;
			case R.id.main_Indent_lin:
				Indent_img.setImageResource(R.drawable.tarbar_orders);
				Indent_text.setTextColor(Color.rgb(7, 201, 133));
				itemIndex = 1;
				top_title.setText("订单");
				break;
			case R.id.main_Earnings_lin:
				Earnings_img.setImageResource(R.drawable.tarbar_earings);
				Earnings_text.setTextColor(Color.rgb(7, 201, 133));
				itemIndex = 2;
				top_title.setText("收益");
				Log.e("TAG", "收益");
				fragEarnings.onPageChange(2);
				break;
			case R.id.main_Send_lin:
				Send_img.setImageResource(R.drawable.tarbar_sends);
				Send_text.setTextColor(Color.rgb(7, 201, 133));
				itemIndex = 3;
				top_title.setText("派件");
				// Only the delivery tab shows the scan button again after the reset above.
				express_scan.setVisibility(View.VISIBLE);
				break;
			case R.id.main_She_lin:
				She_img.setImageResource(R.drawable.tarbar_shes);
				She_text.setTextColor(Color.rgb(7, 201, 133));
				itemIndex = 4;
				top_title.setText("福利社区");
				break;

			}
			vpContainer.setCurrentItem(itemIndex);

		}

	}

	/**
	 * Handles the order broadcasts registered in initdata. A "json" extra of "0" only refreshes
	 * the order list's time. Anything else is parsed as an order whose "data" object fills the
	 * popup.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Appending "" turns a missing extra into the text "null", so the comparison below
			// never meets null.
			String jsonStr = intent.getStringExtra("json") + "";
			Log.i(TAG, "Main.onReceive" + jsonStr);
			if (!jsonStr.equals("0")) {
				// 只有订单才记下，接单成功后按它打开详情；"0" 只刷新时间
				MainActivity.this.jsonStr = jsonStr;
				try {
					// The dialog is shown before its content view is set, because an AlertDialog
					// installs its own layout when first shown and would replace an earlier one.
					myDialog.show();
					Indent.refresh();
					final JSONObject object = new JSONObject(jsonStr);
					final JSONObject json = object.getJSONObject("data");
					// The order id also becomes the notification id, so this order's alert can
					// later be cancelled by it.
					id = json.getInt("id");// 获取订单id
					notification(id);

					myDialog.setCanceledOnTouchOutside(false);
					myDialog.getWindow().setContentView(R.layout.menu);
					TextView address = (TextView) myDialog.getWindow().findViewById(R.id.menu_address);
					address.setText(json.getString("start"));// 发货地址
					TextView weight = (TextView) myDialog.getWindow().findViewById(R.id.menu_weight);
					weight.setText(json.getString("preweight"));// 预重
					TextView name = (TextView) myDialog.getWindow().findViewById(R.id.menu_name);
					name.setText(json.getString("cname"));// 客户姓名
					// 关闭弹出的订单
					ImageView off = (ImageView) myDialog.getWindow().findViewById(R.id.menu_off);
					// Closing leaves the order unanswered: it dismisses the popup, sets NODisturb
					// and stops the repeating notification.
					off.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							myDialog.dismiss();

							NODisturb = true;
							notificationManager.cancel(id);
						}
					});
					Button btn = (Button) myDialog.getWindow().findViewById(R.id.menu_accept);
					// Accepting cancels the alert, asks the server to accept, removes the order
					// from MyService's list and refreshes the order list; orderRequest handles the
					// server's reply.
					btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								notificationManager.cancel(id);
								Log.e("TAG", id + "");
								orderRequest(String.valueOf(id), Url.order_posterAccept + "?order_id=", false);

								MyService.removeOrder(object.toString());
								myDialog.dismiss();// 关闭弹出的订单
								Indent.refresh();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					// Rejecting does the same with the reject URL and abandon set, taking the id
					// from this order's own data rather than from the shared field.
					myDialog.getWindow().findViewById(R.id.menu_surrender).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								notificationManager.cancel(id);
								MyService.removeOrder(json.toString());
								Log.e("TAG", json.toString());
								orderRequest(String.valueOf(json.getInt("id")), Url.order_posterReject + "?order_id=",
										true);
								myDialog.dismiss();

								if (Indent != null)
									Indent.refresh();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				if (Indent != null)
					Indent.refreshTime();
			}

		}

	}

	/**
	 * Handles order-request results on the main thread by message code: 0 accepted, with obj
	 * holding that order's JSON; 1 request failure; 2 rejected; 3 server status "0".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(MainActivity.this, "您已接单！", Toast.LENGTH_LONG).show();
				Indent.orderRequest("1", token);

				try {
					JSONObject objectit = new JSONObject((String) msg.obj);
					JSONObject json = objectit.getJSONObject("data");
					long now = System.currentTimeMillis();
					// Minutes left in a 300*6*1000 = 1,800,000 ms window counted from
					// "submittime". With submittime 600,000 ms before now, remaining is 1,200,000
					// ms and integer division gives 20. Past the window the value is negative.
					long remaining = (300 * 6 * 1000) - (now - json.getLong("submittime"));
					long time = remaining / (60 * 1000);
					Intent intent = new Intent(MainActivity.this, ParticularActivity.class);
					intent.putExtra("number", json.getString("ctel"));
					intent.putExtra("time", time + "");
					intent.putExtra("start", json.getString("start"));
					intent.putExtra("id", json.getString("id"));
					intent.putExtra("cid", json.getString("cid"));
					intent.putExtra("claiti", json.getDouble("claiti") + "");
					intent.putExtra("cloiti", json.getDouble("clonti") + "");
					intent.putExtra("cname", json.getString("cname"));
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 1) {
				// Tells a server fault from a missing connection by checking the network at the
				// moment the message is handled.
				if (NetworkConnected.networkConnected(MainActivity.this)) {
					Toast.makeText(MainActivity.this, "服务器异常！", Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(MainActivity.this, "网络异常！请检查您的网络！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {

				Toast.makeText(MainActivity.this, "您已弃单！", Toast.LENGTH_LONG).show();

			} else if (msg.what == 3) {
				Toast.makeText(MainActivity.this, "请求失败！", Toast.LENGTH_LONG).show();

			}
		}
	};

	/**
	 * Sends a GET to url + id with the token header; abandon chooses which success message is
	 * sent. Only status "1" or "0" produces a message; any other status or an unparsable body does
	 * nothing.
	 */
	private void orderRequest(String id, String url, final boolean abandon) {
		final String order = jsonStr;// 本次接的单：答复到来之前可能又来新单
		RequestParams params = new RequestParams();
		params.addHeader("token", token);

		http.send(HttpRequest.HttpMethod.GET, url + id, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					if (obj.getString("status").equals("1")) {
						if (abandon) {
							handler.sendEmptyMessage(2);
						} else {
							// obj carries the captured order JSON to the handler for its detail
							// screen.
							handler.obtainMessage(0, order).sendToTarget();
							Indent.orderRequest("1", token);

						}
					} else if (obj.getString("status").equals("0")) {
						handler.sendEmptyMessage(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

				// Every transport failure maps to message 1.
				handler.sendEmptyMessage(1);

			}
		});
	}

	/**
	 * Countdown that, when it ends, dismisses the order popup and posts the last built
	 * notification again under id 123; ticks do nothing.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			myDialog.dismiss();// AlertDialog自动消失
			notificationManager.notify(123, notification);

		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * Both close buttons of the audit layouts only dismiss the dialog; the resubmit button also
	 * opens ResubmitActivity.
	 */
	private class AuditClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.audit_off:
				myDialog.dismiss();
				break;
			case R.id.audit_defeated_off:
				myDialog.dismiss();
				break;
			case R.id.audit_defeated_perfection:

				Intent intent = new Intent(getApplicationContext(), ResubmitActivity.class);
				startActivity(intent);
				myDialog.dismiss();
				break;
			}
		}

	}

	/**
	 * Reads the stored account state; an approved account sees nothing. A pending review shows the
	 * audit layout with a close button. A denied account shows the denied layout with close and
	 * resubmit buttons.
	 */
	private void checkState() {
		int state = DataUtil.readPoster(getApplicationContext()).state;
		if (state != Common.User.STATE_LEGAL) {

			myDialog.setCanceledOnTouchOutside(false);
			myDialog.show();
			AuditClickListener myClickListener = new AuditClickListener();

			switch (state) {
			case Common.User.STATE_APPLY:
				myDialog.getWindow().setContentView(R.layout.audit);
				ImageView audit_off = (ImageView) myDialog.getWindow().findViewById(R.id.audit_off);
				audit_off.setOnClickListener(myClickListener);
				break;
			case Common.User.STATE_DENY:
				myDialog.getWindow().setContentView(R.layout.audit_defeated);
				ImageView audit_defeated_off = (ImageView) myDialog.getWindow().findViewById(R.id.audit_defeated_off);
				audit_defeated_off.setOnClickListener(myClickListener);
				Button audit_defeated_perfection = (Button) myDialog.getWindow()
						.findViewById(R.id.audit_defeated_perfection);
				audit_defeated_perfection.setOnClickListener(myClickListener);
				break;
			}
		}

	}

	/**
	 * Builds the new-order alert and posts it under the order id. It clears on tap, and
	 * FLAG_INSISTENT repeats its sound until it is cancelled, which is why every popup button
	 * cancels it by id.
	 */
	private void notification(int id) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this);
		builder.setContentTitle(getText(R.string.app_name)); // 标题
		builder.setContentText("你有新订单，请及时处理");// 内容
		builder.setSmallIcon(R.drawable.logo); // 小图标
		builder.setTicker("新订单"); // 设置顶部显示的内容
		builder.setAutoCancel(true); // 点击后自动清除
		builder.setWhen(System.currentTimeMillis()); // 通知时间

		notification = builder.build();

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 声音不断重复
		notification.flags |= Notification.FLAG_INSISTENT;

		// Pattern in milliseconds: wait 1000, vibrate 2000, pause 3000, vibrate 4000.
		notification.vibrate = new long[] { 1000, 2000, 3000, 4000 };

		// Builds an android.resource URI from the package, type and entry names of R.raw.tixing,
		// so the custom sound is resolved by name.
		notification.sound = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.raw.tixing)
				+ "/" + getResources().getResourceTypeName(R.raw.tixing) // 设置自定义的铃声
				+ "/" + getResources().getResourceEntryName(R.raw.tixing));
		notificationManager.notify(id, notification); // ID可以用来更新通知

	}

	/**
	 * Asks VersionManager for a newer build at the version URL, formatted with this package name;
	 * NoNews does nothing.
	 */
	private void checkUpdate() {
		String url = String.format(Url.API_CHECK_VERSION, getPackageName());
		VersionManager.instance(getApplicationContext()).checkForUpdate(url, new VersionManager.OnUpdateCallBack() {

			@Override
			public void NoNews() {

			}

			@Override
			public void HasNewVersion(final VersionInfo version) {
				// Both paths use the MD5 of the APK URL as the file name, so one release always
				// maps to the same files. The download goes to the .temp.apk file and is renamed
				// only after it completes.
				final String savePathTemp = Environment.getExternalStorageDirectory() + "/"
						+ VersionManager.md5(version.getApkUrl()) + ".temp.apk";
				final String savePathReal = Environment.getExternalStorageDirectory() + "/"
						+ VersionManager.md5(version.getApkUrl()) + ".apk";

				// Removes any file already kept for this URL before a new download starts.
				VersionManager.deleteFile(getApplicationContext(), version.getApkUrl());

				// The update dialog appears 1700 ms later, anchored on the root view.
				new Handler().postDelayed(new Runnable() {
					public void run() {

						new UpdateDialog(getApplicationContext()).show(findViewById(R.id.rl_root), version,
								new UpdateDialog.DialogCallback() {
									public void onConfirm() {
										new FinalHttp().download(version.getApkUrl(), savePathTemp,
												new AjaxCallBack<File>() {

													@Override
													public void onLoading(long count, long current) {
														// Percent done, multiplied before dividing so
														// integer division keeps the value: 500 of 2000
														// gives 25.
														Log.i("", 100 * current / count + "%");
														super.onLoading(count, current);
													}

													@Override
													public void onSuccess(File file) {

														File apk = new File(savePathReal);

														// Only a finished download gets the real name, and
														// that file is what gets installed.
														file.renameTo(apk);

														VersionManager.installApk(MainActivity.this, apk);

														super.onSuccess(file);
													}

													@Override
													public void onFailure(Throwable throwable, String msg) {
														// A failed download deletes the file kept for this
														// URL, so the next check starts clean.
														VersionManager.deleteFile(MainActivity.this,
																version.getApkUrl());
														super.onFailure(throwable, msg);
													}
												});
									}
								});

					}
				}, 1700);
			}
		});
	}

	/**
	 * Work-state dialog, created in initdata before showWorkStateDialog can use it.
	 */
	AlertDialog ad;

	/**
	 * Touches outside do not cancel this dialog. Either choice sets workState, broadcasts and
	 * saves it through sendBroadToLeft, and dismisses the dialog. Its content is set after show
	 * for the same reason as the order popup.
	 */
	public void showWorkStateDialog() {
		ad.setCanceledOnTouchOutside(false);
		ad.show();
		ad.getWindow().setContentView(R.layout.rest_work);// 自定义布局的xml文件
		TextView state_rest = (TextView) ad.getWindow().findViewById(R.id.state_rest);
		TextView state_work = (TextView) ad.getWindow().findViewById(R.id.state_work);
		state_rest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				workState = "0";
				sendBroadToLeft(workState);
				ad.dismiss();

			}
		});
		state_work.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				workState = "1";
				sendBroadToLeft(workState);
				ad.dismiss();

			}
		});
	}

	/**
	 * Sends the state to the menu and saves it to "LocState"; the save happens at once, before the
	 * queued broadcast.
	 */
	public void sendBroadToLeft(String s) {
		Intent intentleft = new Intent();
		intentleft.setAction("mycom.leftfrag.receiver");
		intentleft.putExtra("state", s);
		// 菜单（LeftFragment）在 onStart 时才注册接收者：启动时发出的广播排到那之后
		new Handler().post(() -> sendBroadcast(intentleft));
		saveLocState(s);

	}

	/**
	 * Writes work_state synchronously with commit, so the next logged-in start reads it in
	 * initdata.
	 */
	public void saveLocState(String state) {
		// 获取Preferences
		sharedPreferences = getSharedPreferences("LocState", Context.MODE_PRIVATE);
		// 获取编辑器
		SharedPreferences.Editor et = sharedPreferences.edit();
		et.putString("work_state", state);
		// 提交
		et.commit();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the whole task to the background instead of finishing this screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			MainActivity.this.moveTaskToBack(true);
			return true;// 已处理：不再交给基类（它会关掉主页面）
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onBackPressed() {
		// Moves the task to the background first, then passes back to the base class.
		this.moveTaskToBack(true);
		super.onBackPressed();
	}

}
