/*
 * Shows a list that the caller passes in. onCreate binds the views, parses the JSON array in the
 * "data" intent extra into an AwardfeeListviewAdapter, and registers a MyBroadcastReceiver, which
 * onDestroy unregisters. The back bar only finishes the activity.
 */
package jqs.d4.client.poster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.adapter.AwardfeeListviewAdapter;
import jqs.d4.client.poster.util.MyBroadcastReceiver;

import org.json.JSONArray;
import org.json.JSONException;

/*
 * 历史订单_抽成费用
 */
public class AwardfeeActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv;
	private RelativeLayout back;
	private JSONArray arr;
	private MyBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_awardfee);
		initView();
		initData();
		registerBroadCastReceiver();
	}

	// 数据的初始化
	private void initData() {
		try {
			arr = new JSONArray(getIntent().getStringExtra("data"));
			// An empty array leaves the list without an adapter. Malformed text is caught and
			// logged, and likewise shows nothing.
			if (arr.length() > 0) {
				lv.setAdapter(new AwardfeeListviewAdapter(arr, this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 获取控件
	private void initView() {
		lv = (ListView) findViewById(R.id.award_list);
		back = (RelativeLayout) findViewById(R.id.awardfee_back);
		back.setOnClickListener(this);
	}

	// 广播的注册
	private void registerBroadCastReceiver() {
		receiver = new MyBroadcastReceiver(this);
		MyBroadcastReceiver.enroll(receiver, this);
	}

	// 单击事件的监听
	@Override
	public void onClick(View v) {
		// Only the back bar registers this listener, so no view id check is needed.
		finish();
	}

	// 销毁广播接收器
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the enroll call in registerBroadCastReceiver, which onCreate always runs
		// before any destroy.
		unregisterReceiver(receiver);
	}

	// 友盟统计
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
