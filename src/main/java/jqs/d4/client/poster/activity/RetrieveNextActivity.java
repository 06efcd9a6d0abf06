/*
 * Second step of a password reset. It takes the SMS code and phone number from the extras
 * "verifystr" and "phonestr" of the Intent that opened it. After the two new password fields
 * match, an InThread hashes the password with MD5 and sends a blocking GET with the values in the
 * query string. The thread reports results through toast, which posts to the UI thread. Success
 * sets result 1 with extra "1" = "1" and finishes. The back button sets result 0 with "1" = "0",
 * so the calling screen can tell the two exits apart in onActivityResult.
 */
package jqs.d4.client.poster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.NetworkConnected;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveNextActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView back;
	private Button present;
	/**
	 * The password fields are looked up when the present button is pressed, not in initView.
	 */
	private EditText password, password2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_next);

		this.initView();
		this.initListener();
	}

	private void initView() {
		present = (Button) findViewById(R.id.retrievenext_present);
		back = (ImageView) findViewById(R.id.activity_retrievenext_topbtn);
	}

	private void initListener() {
		present.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.activity_retrievenext_topbtn:
			intent = new Intent();
			intent.putExtra("1", "0");
			// Result code 0 and the extra "1" = "0" tell the calling screen that no password was
			// changed.
			setResult(0, intent);
			finish();
			break;
		case R.id.retrievenext_present:
			password = (EditText) findViewById(R.id.registernext_ET_password);
			password2 = (EditText) findViewById(R.id.registernext_ET_password2);
			String passwordstr = password.getText().toString();
			String passwordstr2 = password2.getText().toString();
			if (passwordstr.equals(""))
				Toast.makeText(RetrieveNextActivity.this, "请输入密码",
						Toast.LENGTH_LONG).show();
			else if (passwordstr2.equals(""))
				Toast.makeText(RetrieveNextActivity.this, "请再次输入密码",
						Toast.LENGTH_LONG).show();
			else if (passwordstr2.equals(passwordstr)) {
				// The HTTP call blocks, and Android does not allow network access on the main
				// thread, so the request runs on its own thread.
				new InThread().start();
			} else {
				Toast.makeText(RetrieveNextActivity.this, "两次输入的密码不一致",
						Toast.LENGTH_LONG).show();
			}
			break;
		}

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

	/**
	 * Returns null after any protocol, I/O or JSON failure; InThread uses that null to choose
	 * between the server and network error toasts.
	 */
	private JSONObject updatePassword(String verifystr, String phonestr,
			String passwordstr) {
		JSONObject result = null;
		HttpClient client = new DefaultHttpClient();
		// The code, the number and the already-hashed password are appended to the endpoint URL as
		// query parameters of a GET.
		String uri = Url.poster_updatePassword + "?smsCode=" + verifystr
				+ "&tel=" + phonestr + "&password=" + passwordstr;
		HttpGet get = new HttpGet(uri);
		try {
			HttpResponse resp = client.execute(get);
			// The response body is decoded as UTF-8 before being parsed as JSON.
			String jsonStr = EntityUtils.toString(resp.getEntity(), "UTF-8");
			result = new JSONObject(jsonStr);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// The connection manager is shut down on both the success and the failure paths, so
			// each call releases its own client.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * 获取MD5加密码值
	 */
	public String getMD5(String info) {
		// s stays empty and is returned only when MD5 or UTF-8 is unavailable; otherwise the
		// 32-character hex digest is returned from inside the try.
		String s = "";
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(info.getBytes("UTF-8"));
			byte[] encryption = md5.digest();
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < encryption.length; i++) {
				// A byte of 10 gives "a" from toHexString and is padded to "0a", while -1 masked
				// with 0xff gives "ff", so every byte adds exactly two characters.
				if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
					strBuf.append("0").append(
							Integer.toHexString(0xff & encryption[i]));
				} else {
					strBuf.append(Integer.toHexString(0xff & encryption[i]));
				}
			}
			return strBuf.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
		}
		return s;
	}

	/**
	 * 在主线程中提示，工作线程不必开启 Looper
	 */
	private void toast(final String text) {
		// The text is captured by the Runnable, and runOnUiThread queues it for the main thread
		// when called from InThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}

	private class InThread extends Thread {
		@Override
		public void run() {
			// The same Intent that started this screen is reused as the result data below, so the
			// result also carries verifystr and phonestr.
			Intent intent = getIntent();
			String verifystr = intent.getStringExtra("verifystr");
			String phonestr = intent.getStringExtra("phonestr");
			password = (EditText) RetrieveNextActivity.this
					.findViewById(R.id.registernext_ET_password);
			String passwordstr = getMD5(password.getText().toString());
			JSONObject object = updatePassword(verifystr, phonestr,
					passwordstr);
			String status;
			try {
				// A null object means updatePassword failed before parsing completed, and the
				// connectivity check decides which message to show.
				if (object == null) {
					toast(NetworkConnected.networkConnected(RetrieveNextActivity.this) ? "服务器异常！"
							: "网络异常！请检查您的网络！");
					return;
				}
				status = object.getString("status");
				// "0" means a wrong code and "2" an unregistered number; any other status ends the
				// thread without a message.
				if (status.equals("0")) {
					toast("验证码输入错误");
				} else if (status.equals("1")) {
					toast("修改成功");
					// 回传到上一个界面
					intent.putExtra("1", "1");
					// Result code 1 lets the calling screen know the password was changed.
					setResult(1, intent);
					finish();
				} else if (status.equals("2")) {
					toast("此号码未被注册过");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
