/*
 * Lets the user submit a code typed into a text field to the push_submitCode endpoint and reacts
 * to the server's verdict. onCreate binds the back and submit views to onClick and registers a
 * MyBroadcastReceiver that onDestroy unregisters. A submission builds its request from the stored
 * token, the channel metadata, the device id and the stored user's phone number. A status of "1"
 * hides the submit button and writes a false PushState flag to shared preferences; any other reply
 * shows an invalid-code toast.
 */
package jqs.d4.client.poster.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.DeviceUtils;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.MyBroadcastReceiver;
import jqs.d4.client.poster.util.NetworkConnected;
import jqs.d4.client.poster.util.SPF;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeActivity extends BaseActivity implements View.OnClickListener {

	private EditText number;
	private Button accomplish;
	private ImageView back;
	/**
	 * Endpoint for the one request this screen makes; it is final, so it cannot be switched at run
	 * time.
	 */
	private final String url = Url.push_submitCode;
	private MyBroadcastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code);
		initView();
		initListener();
		registerBroadCastReceiver();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.code_back);
		accomplish = (Button) findViewById(R.id.code_exit);
		number = (EditText) findViewById(R.id.code_number);
	}

	private void initListener() {
		back.setOnClickListener(this);
		accomplish.setOnClickListener(this);
	}
	
	/**
	 * 注册广播接收者
	 */
	private void registerBroadCastReceiver() {
       // Kept in a field because onDestroy must pass this same instance to unregisterReceiver.
       receiver = new MyBroadcastReceiver(this);
       MyBroadcastReceiver.enroll(receiver, this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and MobclickAgent.onPause below bracket each period the
		// screen is visible, for analytics session tracking.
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
		unregisterReceiver(receiver);
	}
	
	/**
	 * 设置状态
	 */
	private void setSharedPreference() {
		// Called only after the server accepts the code. It writes PushState as false to the
		// "token" preferences, and apply saves the change asynchronously.
		SharedPreferences sharedPreferences = getSharedPreferences("token",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("PushState", false);
		editor.apply();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.code_back:
			finish();
			break;
		case R.id.code_exit:
			// An empty field sends nothing and asks for a code instead; text made only of spaces
			// still counts as non-empty and is submitted.
			if (!number.getText().toString().equals("")) {
				RequestParams params;
				try {
					params = new RequestParams();
					// The UMENG_CHANNEL metadata value goes out twice, once as a header and once
					// as a body field.
					params.addHeader("token", SPF.getToken(getApplicationContext()));
					params.addHeader("channel", SPF.getMetaValue(getApplicationContext(), "UMENG_CHANNEL"));
					params.addBodyParameter("channel", SPF.getMetaValue(getApplicationContext(), "UMENG_CHANNEL"));
					Log.e("", "UMENG_CHANNEL:"+SPF.getMetaValue(getApplicationContext(), "UMENG_CHANNEL"));
					params.addBodyParameter("pcode", number.getText().toString());
					params.addBodyParameter("uuid", DeviceUtils.getDeviceId(getApplicationContext()));
					// The stored user is JSON text, and its "tel" value is sent. If the text is
					// not valid JSON or has no "tel", the JSONException is caught below, no
					// request is made and the user sees no message.
					String user = SPF.getData(getApplicationContext(), "token", "user");
					JSONObject jsonObject = new JSONObject(user);
					String phone = jsonObject.getString("tel");
					params.addBodyParameter("tel", phone);
					params.addBodyParameter("pushtarget", "1");
					HttpUtilsRequest.request(url, params, new HttpUtilsRequest.HttpUtilCallback() {
						
						@Override
						public void onSuccess(String result) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String status = jsonObject.getString("status");
								// Status is compared as a string, so any value other than "1"
								// counts as a rejected code.
								if (status.equals("1")) {
									Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_LONG).show();
									// Hiding the button stops repeat submissions for the rest of
									// this screen's life once a code is accepted.
									accomplish.setVisibility(View.GONE);
									setSharedPreference();
								}else {
									Toast.makeText(getApplicationContext(), "无效推广码！", Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "服务器异常！", Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void onStart() {
						}
						
						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							// A failed request is reported as a server problem when a network is
							// available, and as a network problem otherwise.
							if (NetworkConnected.networkConnected(CodeActivity.this)) {
								Toast.makeText(getApplicationContext(), "服务器异常！", Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(getApplicationContext(), "网络异常！请检查您的网络！", Toast.LENGTH_SHORT).show();
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else {
				Toast.makeText(getApplicationContext(), "请输入推广码！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
