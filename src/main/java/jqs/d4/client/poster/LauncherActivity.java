/*
 * Launch screen that decides where the app starts. onCreate clears the cached "onhistory" list. If
 * SharedPreUtil reports a prior login, it starts InnThread, which seeds the citycode and area
 * preferences from assets and reads the stored token. An empty token opens LoginActivity.
 * Otherwise the token goes to the check-token endpoint: status "1" triggers a profile fetch that
 * is saved as a Poster and posts message 1 to the handler, and every other outcome posts 0 or
 * jumps to login. Without a prior login, seeding runs at once and MainActivity opens.
 */
package jqs.d4.client.poster;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jqs.d4.client.poster.activity.LoginActivity;
import jqs.d4.client.poster.bean.Poster;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.service.MyService;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.NetworkConnected;
import jqs.d4.client.poster.util.SPF;
import jqs.d4.client.poster.util.SharedPreUtil;
import jqs.d4.client.poster.util.SharedPrefsStrListUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends Activity {

	/**
	 * Reassigned to the "token" preferences file by both getToken and removeSharedPreference.
	 */
	private SharedPreferences sharedPreferences;
	private static final String TAG = "LauncherActivity";
	/**
	 * Umeng analytics needs onResume and onPause reported in pairs for each activity to measure
	 * its session.
	 */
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
	// 清除sharedPreferences文件里的token信息的token文件。
	public void removeSharedPreference() {
		// Opens the file with the same name and mode that getToken uses, so the removed key is the
		// one getToken reads. apply() writes to disk asynchronously.
		sharedPreferences = getSharedPreferences("token",
				MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove("token");
		editor.apply();
	}

	// Each asset file is seeded once, into the prefs file of its own name.
	private void seed() {
		SharedPreferences spref=getApplicationContext().getSharedPreferences("citycode", MODE_MULTI_PROCESS); 
		// Only the presence of each key decides seeding, so a value already stored is never
		// overwritten by the asset contents.
		boolean hasCitycode=spref.contains("citycode");
		boolean hasArea=getApplicationContext().getSharedPreferences("area", MODE_MULTI_PROCESS).contains("area");
		Log.e("", "222");
		if (!hasCitycode) {
			setSharedPreference("citycode", readCitycode());
		}
		if(!hasArea){
			setSharedPreference("area", readArea());
		}
	}

	private class InnThread extends Thread {
		@Override
		public void run() {
			Log.e("", "111");
			seed();
			// 无token则跳转到登录页，否则到后台验证token
			String token = getToken();
			// Empty covers both a missing key (getToken's default "") and a stored empty string;
			// in either case no check request is sent.
			if (TextUtils.isEmpty(token)) {
				jump();
			} else {
				tokenRequest(token);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_impetus);
		// 删除"onhistory"列表的缓存
		SharedPrefsStrListUtil.removeStrList(this, "onhistory");

		// In the logged-in branch, navigation waits for the token check to finish, so this
		// activity stays on screen meanwhile.
		if (SharedPreUtil.getLogin(LauncherActivity.this)) {
			// 判断是否有登录事件，若登录则开启线程判断token是否有效
			new InnThread().start();
		} else {
			// 若从未登录，则跳转到主页面
			SharedPreUtil.putLogin(false, this);
			// Here seeding runs on the main thread before MainActivity starts, so the citycode and
			// area preferences are written first.
			seed();
			Intent intent = new Intent(LauncherActivity.this,
					MainActivity.class);
			this.startActivity(intent);
			finish();
		}
	}

	// 读取assets中的citycode.txt
	private String readCitycode() {
		// Stays null if opening or reading the asset throws. readLine strips line breaks, so a
		// file with lines "a" and "b" becomes "ab".
		String result = null;
		InputStream is = null;
		try {
			is = this.getAssets().open("citycode.txt");
			StringBuffer sb = new StringBuffer();
			String data = null;
			BufferedReader re = new BufferedReader(new InputStreamReader(is));
			while ((data = re.readLine()) != null) {
				sb.append(data);
			}
			is.close();
			result = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	// 读取assets中的area.txt
	private String readArea() {
		// Reads area.txt the same way readCitycode reads its file: lines joined without
		// separators, and null on an I/O error.
		String result = null;
		InputStream is = null;
		try {
			is = this.getAssets().open("area.txt");
			StringBuffer sb = new StringBuffer();
			String data = null;
			BufferedReader re = new BufferedReader(new InputStreamReader(is));
			while ((data = re.readLine()) != null) {
				sb.append(data);
			}
			is.close();
			result = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	private void setSharedPreference(String name, String data) {
		// The file name is also the key, which is why seed checks each file for a key of its own
		// name.
		SharedPreferences sharedPreferences = getSharedPreferences(name, MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(name,data);
		editor.apply();

	}

	/**
	 * 从sharedPreferences存储文件中取出token
	 * 
	 * @return
	 */
	public String getToken() {
		sharedPreferences = getSharedPreferences("token",
				MODE_MULTI_PROCESS);
		// Returns "" rather than null when no token has been stored, and InnThread treats that as
		// logged out.
		return sharedPreferences.getString("token", "");
	}

	/*
	 * 用sharedPreferences里的token，通过异步httpUtils访问时返回的状态识别token是否有效。
	 * 对token是移动端存储的信息，判断有效性是后台所做的工作，将判断结果通过状态值返回给前台
	 * 
	 * 当status=1时成功
	 * 
	 * 当status=0时失败
	 */
	public void tokenRequest(final String token) {
		Log.e(TAG, "tokenRequest");
		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		// The token is sent as an HTTP header, and the follow-up profile request sends it the same
		// way.
		params.addHeader("token", token);

		http.send(HttpRequest.HttpMethod.GET, Url.poster_checkToken, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG, "onSuccess");
						// 请求成功后，返回的字符串为json型的字符串，先转换为json对象，再取对象中名为status的子项，此项值为成功或失败。
						String jo = responseInfo.result;
						try {
							// After this line jo holds only the status text: a body
							// {"status":"1",...} leaves "1". A missing key throws JSONException,
							// which the catch below sends to login.
							jo = new JSONObject(jo).getString("status");
							Log.i("sssssssssssss", jo);
							// Only the exact string "1" counts as valid; "0" or any other value
							// takes the else branch and posts message 0.
							if (jo.equals("1")) {
								RequestParams params = new RequestParams();
								params.addHeader("token", token);
								HttpUtilsRequest.request(Url.poster_detail,
										params,
										new HttpUtilsRequest.HttpUtilCallback() {

											@Override
											public void onSuccess(
													String responseInfo) {
												Log.e("TAG", responseInfo);
												// MyService starts as soon as the profile request
												// succeeds, before the body is parsed, so it is
												// started even when parsing then fails and message 0
												// follows.
												startService(new Intent(
														getApplicationContext(),
														MyService.class));
												try {
													JSONObject obj = new JSONObject(
															responseInfo);
													// The whole "data" object is stored as a string
													// under "user" before the field-by-field parse. If a
													// later field is missing, that stored copy remains.
													SPF
															.setData(getApplicationContext(),
																	"user",
																	obj.getString("data"));
													JSONObject jsonObj = obj
															.getJSONObject("data");
													Poster poster = new Poster();
													poster.tel = jsonObj
															.getString("tel");
													poster.accountaddress = jsonObj
															.getString("accountaddress");
													poster.bank = jsonObj
															.getString("bank");
													poster.bankaccount = jsonObj
															.getString("bankaccount");
													poster.bankname = jsonObj
															.getString("bankname");
													poster.subbranch = jsonObj
															.getString("subbranch");
													poster.company = jsonObj
															.getString("company");
													poster.companycode = jsonObj
															.getString("companycode");
													poster.companyid = jsonObj
															.getInt("companyid");
													poster.idname = jsonObj
															.getString("idname");
													poster.idno = jsonObj
															.getString("idno");
													poster.portrait = jsonObj
															.getString("portrait");
													// rank arrives as a string and is parsed with
													// Float.parseFloat, so "4.5" becomes 4.5f.
													poster.rank = Float
															.parseFloat(jsonObj
																	.getString("rank"));
													poster.state = jsonObj
															.getInt("state");
													poster.bankstate = jsonObj
															.getInt("bankstate");
													poster.credit = jsonObj.getInt("credit");
													Log.e(TAG, "poster.credit:"+poster.credit);
													DataUtil.savePoster(
															getApplicationContext(),
															poster);
													// The Poster is saved before message 1 is posted, so
													// it is already stored when the handler opens
													// MainActivity on the main thread.
													handler.sendEmptyMessage(1);
												} catch (JSONException e) {
													e.printStackTrace();
													// 个人资料读不出：同获取失败，转到登录
													handler.sendEmptyMessage(0);
												}
											}

											@Override
											public void onLoading(long total,
													long current,
													boolean isUploading) {

											}

											@Override
											public void onStart() {

											}

											@Override
											public void onFailure(
													HttpException error,
													String msg) {
												// The connectivity check only chooses the toast
												// text; both a server error and a lost network
												// continue to login with message 0.
												if (NetworkConnected
														.networkConnected(getApplicationContext())) {
													Toast.makeText(
															getApplicationContext(),
															"服务器异常！",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													Toast.makeText(
															getApplicationContext(),
															"网络异常！获取个人资料失败！",
															Toast.LENGTH_SHORT)
															.show();
												}
												handler.sendEmptyMessage(0);
											}
										});
							} else {
								handler.sendEmptyMessage(0);
							}
						} catch (Exception e) {
							// 答复不是 JSON 或没有 status：同 token 无效，转到登录
							handler.sendEmptyMessage(0);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "onFailure");
						// A failed check request, for example one with no network, goes straight
						// to login. jump() already calls finish(), so this call repeats it.
						jump();
						LauncherActivity.this.finish();
					}

				});
	}

	/*
	 * 将一个token为空的状态下的跳转方式作为一个单独的跳转方法，当被调用时直接进行跳转。
	 */
	public void jump() {
		Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
		LauncherActivity.this.startActivity(intent);
		finish();
	}

	/*
	 * 将对后台返回的信息的跳转方式作为一个单独的跳转方法，当被调用时进行消息处理，进行跳转。
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what of 1 opens MainActivity, while 0 and any other value open LoginActivity. Both
			// cases then finish the launcher, so it leaves the back stack.
			switch (msg.what) {
			case 1:
				Intent intent1 = new Intent(LauncherActivity.this,
						MainActivity.class);
				LauncherActivity.this.startActivity(intent1);
				break;
			default:
				Intent intent = new Intent(LauncherActivity.this,
						LoginActivity.class);
				LauncherActivity.this.startActivity(intent);
				break;
			}
			LauncherActivity.this.finish();
		}
	};

}
