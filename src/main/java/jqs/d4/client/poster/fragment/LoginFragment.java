/*
 * Runs the login screen and chains three network calls before opening the main screen. A click on
 * enter checks the phone and password fields, hashes the password with MD5 and posts both to the
 * login URL. A status of "1" yields a token, which is stored and sent as a header to fetch the
 * poster's details. Those details are saved, and then the company list is fetched to find the
 * poster's company. Every outcome ends in one handler message, which dismisses the shared progress
 * dialog and either opens MainActivity or shows an error and re-enables the enter button.
 */
package jqs.d4.client.poster.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jqs.d4.client.poster.MainActivity;
import jqs.d4.client.poster.R;
import jqs.d4.client.poster.activity.RetrieveActivity;
import jqs.d4.client.poster.bean.Poster;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.service.MyService;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.NetworkConnected;
import jqs.d4.client.poster.util.SharedPreUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener{
	private static final String TAG="LoginFragment";
	private EditText account;
	private EditText password;
	private Button enter;
	private Button retrieve;
	public final String REGEX_MOBILE = "^((13[0-9])|(15[^4,\\D])|(18[0,2,3,5-9]))\\d{8}$";
	ProgressDialog pd;
	/**
	 * Network callbacks report here by message code: 0 is a generic login failure, 1 is full
	 * success, 2 is a request failure, 3 is a wrong account or password, and 4 is a company list
	 * failure. The handler is bound to the looper of the thread that constructs the fragment.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message mes) {
			if(mes.what==0){
				Toast.makeText(getActivity(),"登录失败", Toast.LENGTH_LONG)
				.show();
				// onClick disabled the button before sending, so each failure branch must turn it
				// back on or the user cannot retry.
				enter.setClickable(true);
				pd.dismiss();
			}else if(mes.what==1){
				// The login flag is stored before MainActivity starts, so the new screen already
				// sees the user as logged in.
				SharedPreUtil.putLogin(true,getActivity());
				// 未登录时打开的主界面若还在，先注销它菜单的接收者，工作状态广播只由新主界面接收一次
				getActivity().sendBroadcast(new Intent("mycom.unregister.receiver").putExtra("un", "0"));
				Intent intent = new Intent(getActivity(),MainActivity.class);
				startActivity(intent);
				getActivity().startService(new Intent(getActivity(), MyService.class));
				// The login activity is finished so that back navigation from MainActivity does
				// not return to it.
				getActivity().finish();
				pd.dismiss();
			}else if(mes.what==2){
				// Connectivity is checked when the failure arrives, to tell a server error from a
				// lost network.
				if(NetworkConnected.networkConnected(getActivity())){
					Toast.makeText(getActivity(),"服务器异常！",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(),"网络异常！请检查您的网络！",Toast.LENGTH_SHORT).show();
				}
				enter.setClickable(true);
				pd.dismiss();
			}else if(mes.what==3){
				Toast.makeText(getActivity(),"账号或密码错误！", Toast.LENGTH_LONG)
				.show();
				enter.setClickable(true);
				pd.dismiss();
			}else if(mes.what==4){
				Toast.makeText(getActivity(),"请求列表失败！", Toast.LENGTH_LONG)
				.show();
				enter.setClickable(true);
				pd.dismiss();
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.login_fragment, null);
		account = (EditText) view.findViewById(R.id.login_fragment_account);
		password=(EditText) view.findViewById(R.id.login_fragment_password);
		enter=(Button) view.findViewById(R.id.login_fragment_enter);
		retrieve = (Button) view.findViewById(R.id.login_fragment_retrieve);
		account = (EditText) view.findViewById(R.id.login_fragment_account);
		password=(EditText) view.findViewById(R.id.login_fragment_password);
		enter.setOnClickListener(this);
		retrieve.setOnClickListener(this);
		// One non-cancelable dialog is shared by the whole chain, so the user cannot interact
		// until a handler branch dismisses it.
		pd= new ProgressDialog(getActivity());
		pd.setCancelable(false);
		return view;
	}

	/**
	 * This is step two of the chain and runs only after the login returns a token. The token is
	 * sent as a "token" header to fetch the poster's details.
	 */
	private void request(String token) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("token", token);
		http.send(HttpRequest.HttpMethod.GET, Url.poster_detail,params,new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj=new JSONObject(responseInfo.result);
					
					if(obj.getString("status").equals("1")){
						JSONObject jsonObj=obj.getJSONObject("data");
						// The raw "data" string is stored as "user" in addition to the parsed
						// Poster.
						setSharedPreference("user", obj.getString("data"));
						Poster poster = new Poster();
						poster.tel = jsonObj.getString("tel");
						poster.accountaddress = jsonObj.getString("accountaddress");
						poster.bank = jsonObj.getString("bank");
						poster.bankaccount = jsonObj.getString("bankaccount");
						poster.bankname = jsonObj.getString("bankname");
						poster.subbranch = jsonObj.getString("subbranch");
						poster.company = jsonObj.getString("company");
						poster.companycode = jsonObj.getString("companycode");
						poster.companyid = jsonObj.getInt("companyid");
						poster.idname = jsonObj.getString("idname");
						poster.idno = jsonObj.getString("idno");
						poster.portrait = jsonObj.getString("portrait");
						// The server sends rank as a string, so it is parsed to a float here.
						poster.rank = Float.parseFloat(jsonObj.getString("rank"));
						poster.state = jsonObj.getInt("state");
						poster.bankstate = jsonObj.getInt("bankstate");
						poster.credit = jsonObj.getInt("credit");
						DataUtil.savePoster(getActivity(), poster);
						// 资料完整保存后才请求公司，公司回复后才登录
						companyRequest(jsonObj.getString("companyid"));
					}else{
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A missing field or malformed body raises JSONException and reports a generic
					// failure (0), so the company request is never made.
					handler.sendEmptyMessage(0);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(2);
			}
		});
		
	}
	
	/**
	 * This is step three of the chain. It fetches the type=1 company list and keeps the entry
	 * whose "id" equals companyId.
	 */
	private void companyRequest(String companyId) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, Url.poster_companyList+"?type=1",new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj=new JSONObject(responseInfo.result);
					
					if(obj.getString("status").equals("1")){
						JSONArray arr = obj.getJSONArray("data");
						for(int i=0;i<arr.length();i++) {
							// Ids are compared as strings, so companyId holds the string form of
							// the integer, for example 12 becomes "12".
							if(arr.getJSONObject(i).getString("id").equals(companyId)) {
								obj=arr.getJSONObject(i);
								break;
							}
						}
						// If no entry matches, obj still holds the whole response object, and that
						// is what gets stored as "company".
						setSharedPreference("company", obj.toString());
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(4);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(2);
			}
		});
		
	}
	
	/**
	 * Both overloads write to the "token" preferences file with MODE_MULTI_PROCESS. apply() writes
	 * to disk in the background, and later reads in this process see the new value at once.
	 */
	private void setSharedPreference(String name, String data) {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("token", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(name, data);
		editor.apply();
	}
		
	private void setSharedPreference(String name, Boolean data) {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("token", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(name, data);
		editor.apply();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_fragment_retrieve:
			Intent intent = new Intent(getActivity(),RetrieveActivity.class);
			startActivity(intent);
			break;
		case R.id.login_fragment_enter:
			// The button is disabled to block duplicate submissions. Every failure path turns it
			// back on, while success finishes the activity instead.
			enter.setClickable(false);
			final String phone = account.getText().toString();
			String password1 = password.getText().toString();
			final String md5 = getMD5(password1);
			if(phone.equals("")){
				Toast.makeText(getActivity(),"请输入手机号", Toast.LENGTH_LONG)
				.show();
				enter.setClickable(true);
			}else if(password1.equals("") || md5.equals("")){
				Toast.makeText(getActivity(),"请输入密码", Toast.LENGTH_LONG)
				.show();
				enter.setClickable(true);
			}else{
				pd.show();
				Log.e(TAG, "11111");
					RequestParams params = new RequestParams();
					params.addBodyParameter("tel", phone);
					params.addBodyParameter("password", md5);
					// Only the hash is sent, never the plain password, with "tel" and "password"
					// as form body fields.
					HttpUtilsRequest.request(Url.poster_login, params, new HttpUtilsRequest.HttpUtilCallback() {
						
						@Override
						public void onSuccess(String str) {
							try {
								JSONObject obj=new JSONObject(str);
								String s=obj.getString("status");
								// Both "0" and any other status except "1" report a wrong account
								// or password (3).
								if(s.equals("0")){
									handler.sendEmptyMessage(3);
								}else if(s.equals("1")){
									s=obj.getString("token");
									setSharedPreference("token", s);
									// The "first" flag is set to true on every successful login.
									setSharedPreference("first", true);
									//本地登录成功
									request(s);
								}else{
									handler.sendEmptyMessage(3);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// An unparseable login response is reported as a request failure
								// (2), not as a wrong password.
								handler.sendEmptyMessage(2);
							}
						}
						
						@Override
						public void onStart() {
						}
						
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							handler.sendEmptyMessage(2);
						}
					});
				}
				
			break;
		default:
			break;
		}
	}
	
	/**
	 * This returns a lowercase hex MD5 of the UTF-8 bytes, 32 characters long, or "" if hashing
	 * fails.
	 */
	public String getMD5(String info){
        String s = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
	        md5.update(info.getBytes("UTF-8"));
	        byte[] encryption = md5.digest();
	        
	        StringBuffer strBuf = new StringBuffer();
	        for (int i = 0; i < encryption.length; i++) {
	            // toHexString drops leading zeros, so each byte is padded to two digits. For
	            // example, 0x0a gives "a", which becomes "0a", and the byte -1 masked with 0xff
	            // gives 255, which is "ff".
	            if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
	                strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
	            } else {
	                strBuf.append(Integer.toHexString(0xff & encryption[i]));
	            }
	        }
	        return strBuf.toString();
	        
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {}
		return s;
	}
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// The dialog is dismissed here so that it is not left showing after the fragment is
    	// destroyed while a request is still pending.
    	pd.dismiss();
    }
	
	
}
