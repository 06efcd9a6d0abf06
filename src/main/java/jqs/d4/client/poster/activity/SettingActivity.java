/*
 * Shows a customer-service phone number fetched from the server, dials it when its row is tapped,
 * and logs the user out. onCreate wires the views, then the listeners (which create the broadcast
 * receiver), then starts the GET request, then enrolls the receiver and builds the intent used at
 * logout. That order matters because enrolling and logging out both rely on objects made in
 * earlier steps. Logout clears the stored token and work state, notifies the location receiver
 * when one exists, and returns to the login screen.
 */
package jqs.d4.client.poster.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.fragment.LeftFragment;
import jqs.d4.client.poster.util.MyBroadcastReceiver;
import jqs.d4.client.poster.util.SharedPreUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
	private TextView phone; //电话号码
	private ImageView back;  //返回按钮
	private Button exit;//退出登录
	private RelativeLayout rl_callphone;//拨打电话布局
	private SharedPreferences sharedPreferences;//偏好设置记住token
	private HttpUtils http;
	/**
	 * Empty until a server response picks a number, so tapping the call row before then dials
	 * "tel:" with no digits.
	 */
	private  String phonenumber = "";
	private  MyBroadcastReceiver receiver;
    TextToSpeech mSpeech;

    /**
     * Built in registerBroadCastReceiver and reused on logout; removeSharedPreferenceWork needs it
     * to exist by then.
     */
    Intent intentLoc;



    /**
     * Holds the comma-separated numbers from the last successful response.
     */
    String [] strArray = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		SysApplication.getInstance().addActivity(this);
		initView();
		initListener();
		initData();
		registerBroadCastReceiver();
	}
	
	private void initView(){
		back = (ImageView) findViewById(R.id.set_back);
		exit = (Button) findViewById(R.id.set_exit);
		phone = (TextView) findViewById(R.id.set_phone);
		rl_callphone = (RelativeLayout) findViewById(R.id.rl_callphone);
		
	}
	
	private void initListener(){
		rl_callphone.setOnClickListener(this);
		exit.setOnClickListener(this);
		back.setOnClickListener(this);

		// Created here so registerBroadCastReceiver, which runs after this step, has a receiver to
		// enroll and onDestroy has one to unregister.
		receiver = new MyBroadcastReceiver(this);

	}
	private void initData() {
		getManage_jqs();
	}
	private void registerBroadCastReceiver() {
		MyBroadcastReceiver.enroll(receiver, SettingActivity.this);
		intentLoc = new Intent();
		intentLoc.setAction("mycom.unregister.receiver");
	}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the same receiver instance that registerBroadCastReceiver enrolled.
		unregisterReceiver(receiver);
	}

	/**
	 * Deletes only the "token" key and leaves the file's other entries; apply() writes
	 * asynchronously.
	 */
	public void removeSharedPreference(){
		sharedPreferences=getSharedPreferences("token",
				Context.MODE_MULTI_PROCESS);
		Editor editor = sharedPreferences.edit();
		editor.remove("token");
		editor.apply();
	}

	public void removeSharedPreferenceWork(){
		sharedPreferences=getSharedPreferences("LocState",
				Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.remove("work_state");
		editor.apply();
		// The broadcast goes out only when LeftFragment holds a receiver, with extra "un" set to
		// "0".
		if (null != LeftFragment.mainLocStateReceiver){
			intentLoc.putExtra("un","0");
			sendBroadcast(intentLoc);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back:
			finish();
			break;
		case R.id.rl_callphone:
			Intent intentphone = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + phonenumber));
			startActivity(intentphone);
			break;
		case R.id.set_exit:
			// On exit, the steps run in this order: open the login screen, clear the token and
			// work state, finish this screen, then mark the login flag false.
			Intent intentexit = new Intent(SettingActivity.this,
					LoginActivity.class);
			startActivity(intentexit);
			removeSharedPreference();
			removeSharedPreferenceWork();
			finish();
			SharedPreUtil.putLogin(false,SettingActivity.this);
			break;
		default:
			break;
		}
	}

	private void getManage_jqs() {
		http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, Url.manage_jqs , new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject obj=new JSONObject(responseInfo.result);
						// Only status "1" is handled; any other status, or a failed request,
						// leaves the number text and phonenumber unchanged.
						if (obj.getString("status").equals("1")) {
							String telservice=obj.getJSONObject("data").getString("telservice");
									strArray = convertStrToArray(telservice);
									// A telservice made only of commas splits to an empty array,
									// which this check skips.
									if(strArray.length>0){
										// 随机选取一个客服电话
										int ifrom = 1;
								        int ito = strArray.length-1+1;
								        // Picks i uniformly from 1 to length. With three numbers
								        // and Math.random() returning 0.7, i = (int)(1 + 0.7 * 3)
								        // = 3, so index 2 is used.
								        int i = (int) (ifrom+Math.random()*(ito - ifrom + 1));
								        phonenumber=strArray[i-1];
								        phone.setText(phonenumber);
								    }
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
	/**
	 * Splits on every comma, so "a,b" gives two elements; String.split drops trailing empty
	 * pieces.
	 */
	public static String[] convertStrToArray(String str){
        return str.split(",");
    }
}
