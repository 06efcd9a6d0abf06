/*
 * Shows one order's start text, a minute countdown and a call button, and drives in-app driving
 * navigation to a destination taken from the Intent. The destination goes into the static eList.
 * Location updates replace the single entry in the static sList, and a route from sList to eList
 * is computed once navigation initialises. Navigation starts once the route is ready. Settlement
 * opens PaymentActivity, and a cancelled result from it closes this screen too. Map view lifecycle
 * calls are forwarded, and the static instance field points at the most recently created activity.
 */
package jqs.d4.client.poster.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jqs.d4.client.poster.MapActivity;
import jqs.d4.client.poster.R;
import jqs.d4.client.poster.util.MyBroadcastReceiver;

public class ParticularActivity extends MapActivity implements View.OnClickListener
{

	private TextView start;
	private LinearLayout dial;
	private TextView time;
	private Button next;
	private ImageView back;
	private HashMap<String, String> map;
	private AlertDialog myDialog;

	private CountDownTimer ctime;

	/**
	 * 地图相关
	 */
	Button requestLocButton;
	boolean isFirstLoc = true;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	private MarkerOptions markerOption;
	/**
	 * Both lists are static, so until onLocationChange runs for this instance, sList holds
	 * whatever start point was last reported to any instance.
	 */
	private static List<NaviLatLng> sList = new ArrayList<NaviLatLng>();
	private static List<NaviLatLng> eList = new ArrayList<NaviLatLng>();
	private List<NaviLatLng> mWayPointList;
	private NaviLatLng mStartLatlng;
	private NaviLatLng mEndLatlng;
	private double claiti;
	private double cloiti;
	// 广播接收
	private MyBroadcastReceiver receiver;

	/**
	 * Set in onCreate to the most recently created instance, cleared when that one is destroyed.
	 */
	public static ParticularActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_particular);
		// The navigation view has to be set up before initAmap and the navigation callbacks run,
		// because those callbacks compute the route.
		mAMapNaviView = (AMapNaviView) findViewById(R.id.map);
		mAMapNaviView.setAMapNaviViewListener(this);
		mAMapNaviView.onCreate(savedInstanceState);
		initIntent();
		initAmap();
		initView();
		initListener();
		initData();
		registerBroadCastReceiver();
	}

	private void initIntent()
	{
		map = new HashMap<String, String>();
		map.put("time", getIntent().getStringExtra("time"));
		map.put("number", getIntent().getStringExtra("number"));
		map.put("start", getIntent().getStringExtra("start"));
		map.put("id", getIntent().getStringExtra("id"));
		map.put("cid", getIntent().getStringExtra("cid"));
		// The "cname" extra is stored under the key "name".
		map.put("name", getIntent().getStringExtra("cname"));
		// The destination latitude and longitude arrive as strings, and both must be present and
		// numeric, or parseDouble throws.
		claiti = Double.parseDouble(getIntent().getStringExtra("claiti"));
		cloiti = Double.parseDouble(getIntent().getStringExtra("cloiti"));

		Log.e("SUMN+USER", claiti + ":" + cloiti);
	}

	private void initAmap()
	{
		mEndLatlng = new NaviLatLng(claiti, cloiti);

		// eList is cleared so it always holds exactly one destination: the one for this instance.
		if (eList.size() > 0)
		{
			eList.clear();
		}

		eList.add(mEndLatlng);

	}

	private void initView()
	{
		start = (TextView) findViewById(R.id.particular_tv2);
		back = (ImageView) findViewById(R.id.particular_back);
		dial = (LinearLayout) findViewById(R.id.dial);
		time = (TextView) findViewById(R.id.particular_tv6);
		next = (Button) findViewById(R.id.particular_ensure);
	}

	private void initListener()
	{
		next.setOnClickListener(this);
		dial.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void initData()
	{
		start.setText(map.get("start"));
		// The "time" extra is a whole number of minutes. Zero or less shows "0" and starts no
		// timer.
		if (Long.parseLong(getIntent().getStringExtra("time")) > 0)
		{
			// One extra minute is added so the first tick shows the full count. For example, "5"
			// gives 360000 ms, and the first tick's 359999 / 60000 shows 5, then 4 a minute later,
			// and so on.
			ctime = new TimeCount(Long.parseLong(getIntent().getStringExtra("time")) * 60000 + 60000, 60000);
			ctime.start();
		}
		else
		{
			time.setText("0");
		}

	}

	// 注册广播
	private void registerBroadCastReceiver()
	{
		receiver = new MyBroadcastReceiver(ParticularActivity.this);
		MyBroadcastReceiver.enroll(receiver, ParticularActivity.this);
	}

	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish()
		{// 计时完毕时触发
		}

		@Override
		public void onTick(long millisUntilFinished)
		{// 计时过程显示
			// Integer division turns the remaining milliseconds into whole minutes, rounded down.
			time.setText(millisUntilFinished / 60000 + "");

		}
	}

	// 导航初始化成功后计算路径
	@Override
	public void onInitNaviSuccess()
	{
		super.onInitNaviSuccess();
		int strategy = 0;
		try
		{
			// If converting the strategy throws, the strategy stays 0 and the route is still
			// computed.
			strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The start list comes from the latest location update, and the end list holds the single
		// destination.
		mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);
	}

	// 计算成功后开始导航
	@Override
	public void onCalculateRouteSuccess()
	{
		super.onCalculateRouteSuccess();
		// Navigation starts only after a route has been calculated successfully.
		mAMapNavi.startNavi(1);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.particular_back:
				finish();
				break;
			case R.id.dial://拨号
				myDialog = new AlertDialog.Builder(this).create();
				myDialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
				myDialog.show();
				// The custom layout is set after show() because AlertDialog installs its own
				// content when it is first shown, and that would replace a layout set earlier.
				myDialog.getWindow().setContentView(R.layout.dial);
				final TextView number = (TextView) myDialog.getWindow().findViewById(R.id.dial_number);
				number.setText(map.get("number"));
				TextView cancel = (TextView) myDialog.getWindow().findViewById(R.id.dial_cancel);
				cancel.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						myDialog.dismiss();
					}
				});
				TextView dial = (TextView) myDialog.getWindow().findViewById(R.id.dial_dial);
				dial.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// ACTION_CALL places the call directly rather than opening the dialer,
						// which needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.getText()));
						startActivity(intent);
					}
				});
				break;
			case R.id.particular_ensure://结算
				Intent intent = new Intent(ParticularActivity.this, PaymentActivity.class);
				intent.putExtra("id", map.get("id"));
				intent.putExtra("cid", map.get("cid"));
				// The order id and cid are passed on, and the result comes back through
				// onActivityResult.
				startActivityForResult(intent, 0);
				break;

			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result from any request is passed up to this activity's caller, and this
		// screen closes as well.
		if (resultCode == RESULT_CANCELED)
		{
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mAMapNaviView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mAMapNaviView.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mAMapNaviView.onDestroy();
		unregisterReceiver(receiver);
		// The countdown exists only when the time was positive, hence the null check before
		// cancelling.
		if (ctime != null)
		{
			ctime.cancel();
		}
		// The field is cleared only if it still points here, so a newer instance created earlier
		// is not wiped.
		if (instance == this)
		{
			instance = null;
		}
	}

	public void onLocationChange(double Latitude, double Longitude)
	{
		// The start list is replaced rather than appended to, so it holds only the most recent
		// position.
		if (sList.size() > 0)
		{
			sList.clear();
		}

		mStartLatlng = new NaviLatLng(Latitude, Longitude);
		sList.add(mStartLatlng);

		Log.e("SUMN", Latitude + ":" + Longitude);
	}

}
