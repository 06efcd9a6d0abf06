/*
 * Resets a password in one screen. The user enters a phone number and asks the server to send an
 * SMS code, then submits the code, the number and the new password's MD5 hex to the
 * update-password endpoint. A successful send starts a 60-second TimeCount that disables the code
 * button and shows the seconds left, then re-enables it. verify gates submission on all fields
 * being present and the two passwords matching. A reply status of "1" closes the screen and "2"
 * reports an unregistered number. onResume and onPause pair MobclickAgent calls for session
 * tracking.
 */
package jqs.d4.client.poster.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.AlidayuSmsProtocol;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.NetworkConnected;
import jqs.d4.client.poster.util.NoteRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private Button verifybtn, submit;
	private EditText phone, verify, password, password1;
	private AlidayuSmsProtocol mAlidayuSmsProtocol;
	private CountDownTimer time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve);

		initView();
		initListener();
	}

	private void initView() {
		mAlidayuSmsProtocol = new AlidayuSmsProtocol(this);
		// 60000 ms in total with a tick every 1000 ms, so the button counts down from about 60
		// seconds to 1 before onFinish restores it.
		time = new TimeCount(60000, 1000);
		verifybtn = (Button) findViewById(R.id.activity_modification_btn);
		back = (ImageView) findViewById(R.id.activity_modification_topbtn);
		phone = (EditText) findViewById(R.id.activity_modification_phone);
		verify = (EditText) findViewById(R.id.activity_modification_code);
		password = (EditText) findViewById(R.id.activity_modification_password);
		password1 = (EditText) findViewById(R.id.activity_modification_password2);
		submit = (Button) findViewById(R.id.modification_submit);
	}

	private void initListener() {
		verifybtn.setOnClickListener(this);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_modification_topbtn:
			this.finish();
			break;
		case R.id.activity_modification_btn:
			final String phonenumber = phone.getText().toString();
			// Only emptiness is checked here; the phone number's format is left to the server.
			if (phonenumber.equals("")) {
				Toast.makeText(getApplicationContext(), "请输入手机号",
						Toast.LENGTH_LONG).show();
			} else {
				NoteRequest.sendCode(phonenumber,
						new NoteRequest.HttpUtilCallback() {

							// The countdown starts only after the server accepts the send request,
							// so a failed send leaves the button clickable for an immediate retry.
							@Override
							public void onSuccess(final String json) {
								// 正确访问数据时被调用；验证码由服务器发短信到该手机，不经过客户端
								time.start();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// 网络访问异常时被掉，用来处理网络访问异常
								if (NetworkConnected
										.networkConnected(RetrieveActivity.this))
									Toast.makeText(getApplicationContext(),
											"服务器异常！", Toast.LENGTH_SHORT).show();
								else
									Toast.makeText(getApplicationContext(),
											"网络异常！请检查您的网络！",
											Toast.LENGTH_SHORT).show();
							}
						});
			}
			break;
		case R.id.modification_submit:
			if (verify()) {

				RequestParams params = new RequestParams();
				params.addBodyParameter("smsCode", verify.getText().toString());
				params.addBodyParameter("tel", phone.getText().toString());
				// The password is sent as the 32-character lowercase hex MD5 of its UTF-8 bytes,
				// never as typed.
				params.addBodyParameter("password",
						getMD5(password.getText().toString()));

				HttpUtilsRequest.request(Url.poster_updatePassword, params,
						new HttpUtilsRequest.HttpUtilCallback() {
							@Override
							public void onStart() { // 访问网络前被调用
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								// 镀锡网络时被调用，可设置进度条
							}

							@Override
							public void onSuccess(String json) {
								try {
									JSONObject obj = new JSONObject(json);
									// Android's JSONObject.getString also returns a numeric status
									// as text, so both 1 and "1" match here.
									if(obj.getString("status").equals("1")){
										Toast.makeText(getApplicationContext(), "修改成功！",
												Toast.LENGTH_LONG).show();
										RetrieveActivity.this.finish();
									}else if(obj.getString("status").equals("2")){
										Toast.makeText(getApplicationContext(), "该手机未注册！",
												Toast.LENGTH_LONG).show();
									}else{
										Toast.makeText(getApplicationContext(), "未知异常！",
												Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									// A reply that cannot be parsed is only logged, and the user
									// sees no toast.
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// 网络访问异常时被掉，用来处理网络访问异常
								if (NetworkConnected
										.networkConnected(RetrieveActivity.this))
									Toast.makeText(getApplicationContext(),
											"服务器异常！", Toast.LENGTH_SHORT).show();
								else
									Toast.makeText(getApplicationContext(),
											"网络异常！请检查您的网络！",
											Toast.LENGTH_SHORT).show();
							}
						});
			}

			break;
		}

	}

	/**
	 * Drives the code button's countdown; it reaches into the outer activity's verifybtn, so it
	 * runs only while that view exists.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The timer has expired, so the button is clickable again and labelled for requesting
			// a new code.
			verifybtn.setText("重新验证");
			verifybtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Setting the button unclickable on every tick blocks further send requests while the
			// countdown runs.
			verifybtn.setClickable(false);
			// For example, 45300 ms left gives 45300 / 1000 = 45, shown as "45秒".
			verifybtn.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * 获取MD5加密码值
	 */
	public String getMD5(String info) {
		// s stays empty and is returned only when MD5 or UTF-8 is unavailable, since a successful
		// digest returns from inside the try.
		String s = "";
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(info.getBytes("UTF-8"));
			byte[] encryption = md5.digest();
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < encryption.length; i++) {
				// Masking with 0xff turns a negative byte such as -1 into 255 ("ff"). toHexString
				// drops leading zeros, so a byte of 10 gives "a" and is padded to "0a", which
				// keeps the 16-byte digest at exactly 32 characters.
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
	 * The checks run in order (phone, code, password, repeat, match), and only the first failure
	 * is shown.
	 */
	private boolean verify() {
		if (phone.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "手机号码未填", Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (verify.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "验证码未填", Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (password.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入密码",
					Toast.LENGTH_LONG).show();
			return false;
		} else if (password1.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "再次输入密码",
					Toast.LENGTH_LONG).show();
			return false;
		} else if (!password1.getText().toString().equals(password.getText().toString())) {
			Toast.makeText(getApplicationContext(), "两次输入的密码不一致",
					Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each MobclickAgent.onResume is paired with onPause below, so session time is counted
		// only while this screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
