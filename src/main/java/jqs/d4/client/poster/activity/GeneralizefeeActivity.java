/*
 * Lists entries passed in as a JSON array string in the "data" extra, using
 * GeneralizefeeListviewAdapter. It follows the same lifecycle as the express-fee list: a
 * MyBroadcastReceiver is registered when the activity is created and unregistered in onDestroy,
 * and resume and pause are reported to MobclickAgent.
 */
package jqs.d4.client.poster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.adapter.GeneralizefeeListviewAdapter;
import jqs.d4.client.poster.util.MyBroadcastReceiver;

import org.json.JSONArray;
import org.json.JSONException;

public class GeneralizefeeActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView back;
	private ListView lv;
	private JSONArray arr;
	private BaseAdapter adapter;
	// 广播
	private MyBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalizefee);
		initView();
		initListener();
		initData();
		registerBroadCastReceiver();
	}

	private void initView()
	{
		back = (ImageView) findViewById(R.id.generalizefee_back);
		lv = (ListView) findViewById(R.id.generalizefee_list);
	}

	private void initListener()
	{
		back.setOnClickListener(this);
	}

	private void initData()
	{
		try
		{
			// If parsing fails, the stack trace is printed and arr stays null, which is then
			// handed to the adapter.
			arr = new JSONArray(getIntent().getStringExtra("data"));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// This adapter takes the context first and the array second, which is the reverse of the
		// express-fee adapter.
		adapter = new GeneralizefeeListviewAdapter(this, arr);
		lv.setAdapter(adapter);
	}

	// 注册广播
	private void registerBroadCastReceiver()
	{
		receiver = new MyBroadcastReceiver(GeneralizefeeActivity.this);
		// Paired with unregisterReceiver in onDestroy. Without that call, the registration would
		// outlive the activity.
		MyBroadcastReceiver.enroll(receiver, GeneralizefeeActivity.this);
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(GeneralizefeeActivity.this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(GeneralizefeeActivity.this);
    }
	@Override
	public void onClick(View v)
	{
		// The back image is the only view with this listener, so every click finishes the
		// activity.
		finish();
	}
}
