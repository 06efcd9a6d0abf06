/*
 * Drives a registration form: it collects the user's details, requests an SMS code, checks a
 * waybill number against an external tracking query, and only then posts the registration. A tap
 * on the next button flows through gain, then Examine, then checkWaybill; the tracking reply is
 * turned into a message for the handler, which either shows an error or calls registerRequest. The
 * map filled by gain is the shared state that registerRequest later reads. The next button is
 * disabled while this chain runs, and every failure path turns it back on.
 */
package jqs.d4.client.poster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.activity.ClauseActivity;
import jqs.d4.client.poster.activity.Company_Select_Activity;
import jqs.d4.client.poster.activity.LoginActivity;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.AlidayuSmsProtocol;
import jqs.d4.client.poster.util.DeviceUtils;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.NetworkConnected;
import jqs.d4.client.poster.util.NoteRequest;
import jqs.d4.client.poster.util.SPF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment implements View.OnClickListener {
	private Button next;
	private Button btnverify;
	private EditText phone;
	private EditText verify;
	private EditText password;
	private EditText password2;
	private EditText name;
	private EditText et_pushcode;
	private TextView company;
	private ImageView companyselect;
	private EditText number;
	/**
	 * Toggled only by taps on the chek image; Examine refuses to go on while it is false.
	 */
	private boolean cheked;// 协议是否勾选
	private ImageView chek;
	private TextView definition;
	private DbUtils db;
	/**
	 * Filled by gain on each next tap and read later by registerRequest, so registration always
	 * sends the values from the most recent tap.
	 */
	private Bundle map;
	private CountDownTimer time; // 验证码等待时间
	/**
	 * Set only by onActivityResult from the company picker; it stays null until a company has been
	 * chosen.
	 */
	private String companyid;
	private AlidayuSmsProtocol mAlidayuSmsProtocol;
	private HttpUtils http;
	/**
	 * Company code from the picker, passed as the com query value in checkWaybill.
	 */
	String code;
	/**
	 * Holds the match result for the last tracking entry that was checked.
	 */
	boolean isSuccess = false;
	boolean isDituiChannel=false;
    private LinearLayout ll_push;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_fragment, null);
		mAlidayuSmsProtocol = new AlidayuSmsProtocol(getActivity());
		// Sixty seconds with one-second ticks; the count only starts after the code request
		// succeeds.
		time = new TimeCount(60000, 1000);
		btnverify = (Button) view.findViewById(R.id.register_fragment_verify);
		btnverify.setOnClickListener(this);

		next = (Button) view.findViewById(R.id.register_frament_next);
		next.setOnClickListener(this);

		phone = (EditText) view.findViewById(R.id.register_frament_phone);// 电话
		verify = (EditText) view.findViewById(R.id.register_fragment_verifycode);// 验证码
		password = (EditText) view.findViewById(R.id.register_fragment_password);// 密码
		password2 = (EditText) view
				.findViewById(R.id.register_fragment_password2);// 密码
		name = (EditText) view.findViewById(R.id.register_fragment_name);// 姓名
        et_pushcode=(EditText)view.findViewById(R.id.et_pushcode);//推广码

		company = (TextView) view.findViewById(R.id.register_fragment_company);// 公司

		number = (EditText) view.findViewById(R.id.register_fragment_code);// 单号
		companyselect=(ImageView) view
				.findViewById(R.id.register_fragment_companyselect);
		chek = (ImageView) view.findViewById(R.id.register_frament_chek);// 协议选择
		definition = (TextView) view
				.findViewById(R.id.register_frament_definition);// 注册协议
		definition.setOnClickListener(this);
		chek.setOnClickListener(this);
		companyselect.setOnClickListener(this);
		cheked = false;// 默认协议没勾选

        ll_push=(LinearLayout)view.findViewById(R.id.ll_push);

        String channel = SPF.getMetaValue(getActivity(),
                "UMENG_CHANNEL");
        // Channels whose name contains "ditui" in any case hide the promotion code row; all other
        // channels show it.
        isDituiChannel = channel.toLowerCase().contains("ditui");
        if (!isDituiChannel) {
            ll_push.setVisibility(View.VISIBLE);
        } else {
            ll_push.setVisibility(View.GONE);
        }

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_frament_definition:// 注册条款
			Intent intentdefinition = new Intent(getActivity(),
					ClauseActivity.class);
			startActivity(intentdefinition);
			break;
		case R.id.register_frament_chek:// 协议勾选
			// Each tap flips the flag and swaps the checkbox image to match.
			if (cheked == true) {
				cheked = false;
				chek.setImageResource(R.drawable.chek_gray);
			} else {
				cheked = true;
				chek.setImageResource(R.drawable.chek);
			}
			break;
		case R.id.register_fragment_verify:// 获取验证码
			String phonenumber = phone.getText().toString();
			// Only an empty string is refused here; the number format is not checked before the
			// code is requested.
			if (phonenumber.equals("")) {
				Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// The countdown starts only on success, so after a failed request the button can be
			// tapped again at once.
			NoteRequest.sendCode(phonenumber, new NoteRequest.HttpUtilCallback() {
				@Override
				public void onSuccess(final String json) {
					// 验证码由服务器发短信到该手机，不经过客户端
					time.start();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (NetworkConnected.networkConnected(getActivity())) {
						Toast.makeText(getActivity(), "服务器异常！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), "网络异常！请检查您的网络！",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case R.id.register_frament_next:// 注册
			Bundle bundle = gain();
			if (Examine(bundle)) {
				// Disabled so a second tap cannot start a parallel check; the failure paths in the
				// handler and in the callbacks turn it back on.
				next.setClickable(false);
				checkWaybill(code, number.getText().toString());
			}
			break;
		case R.id.register_fragment_companyselect://公司选择
			Intent companySelectIntent = new Intent(getActivity(),
					Company_Select_Activity.class);
			startActivityForResult(companySelectIntent, 0);
			break;
		}
	}

	/**
	 * 请求注册
	 **/
	private void registerRequest() {
		RequestParams params = new RequestParams();
		params.addHeader("token", SPF.getToken(getActivity()));
		params.addHeader("channel",
				SPF.getMetaValue(getActivity(), "UMENG_CHANNEL"));
		params.addHeader("uuid", DeviceUtils.getDeviceId(getActivity()));
		// Every value comes from map, so this must run only after gain has filled it for the same
		// tap; the password is already an MD5 hex string.
		params.addBodyParameter("smsCode", map.getString("verify"));
		params.addBodyParameter("tel", map.getString("phone"));
		params.addBodyParameter("password", map.getString("password"));
        params.addBodyParameter("pushaccount", map.getString("pushaccount"));
		params.addBodyParameter("idname", map.getString("name"));
		params.addBodyParameter("flowno", map.getString("number"));
		params.addBodyParameter("company", map.getString("company"));
		params.addBodyParameter("companyid", map.getString("companyid"));
		HttpUtilsRequest.request(Url.poster_register, params,
				new HttpUtilsRequest.HttpUtilCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
                                          boolean isUploading) {
					}

					@Override
					public void onSuccess(String json) {
						// The reply can arrive after the fragment has been detached, and the Toast
						// and Intent calls would then have no context.
						if (getActivity() == null) {// 已离开注册页
							return;
						}
						JSONObject object;
						try {
							object = new JSONObject(json);
							String resultCode = object.getString("status");
							// A status that is not an integer throws NumberFormatException, which
							// the JSONException handler does not catch.
							switch (Integer.parseInt(resultCode)) {
							case 0:// 错误信息
								Toast.makeText(getActivity(), "错误信息！",
										Toast.LENGTH_LONG).show();
								break;
							// Leaves the button disabled because the activity is finished and the
							// login screen replaces it.
							case 1:
								Toast.makeText(getActivity(), "注册成功,请等待审核！",
										Toast.LENGTH_LONG).show();
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(intent);
								getActivity().finish();
								break;
							case 2:// 该号码已被注册
								Toast.makeText(getActivity(), "该号码已被注册！",
										Toast.LENGTH_LONG).show();
								break;
							case 3:
								Toast.makeText(getActivity(),
										"您的验证码已过期，请重新获取验证码！",
										Toast.LENGTH_SHORT).show();
								break;
                                case 4:// 无效的推广码！
                                    Toast.makeText(getActivity(), "无效的推广码！",
                                            Toast.LENGTH_LONG).show();
                                    break;
							default:
								break;
							}
							// Runs for every status except 1 (including unknown ones), so the user
							// can try again.
							next.setClickable(true);
						} catch (JSONException e) {
							Toast.makeText(getActivity(), "解码失败",
									Toast.LENGTH_LONG).show();
							next.setClickable(true);
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getActivity() == null) {// 已离开注册页
							return;
						}
						if (NetworkConnected.networkConnected(getActivity())) {
							Toast.makeText(getActivity(), "服务器异常！",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "网络异常！请检查您的网络！",
									Toast.LENGTH_SHORT).show();
						}
						next.setClickable(true);
					}
				});
	}

	/**
	 * 获取输入框的内容
	 * 
	 * @return 返回输入框的内容
	 */
	private Bundle gain() {
		// A new Bundle replaces the previous one, so no values carry over from an earlier attempt.
		map = new Bundle();
		map.putString("phone", phone.getText().toString()); // 电话
		map.putString("verify", verify.getText().toString()); // 验证码
		// The password is hashed here, but password2 stays as plain text; Examine compares the raw
		// text of the two fields, never these stored values.
		map.putString("password", getMD5(password.getText().toString())); // 密码
		map.putString("password2", password2.getText().toString()); // 确认密码
		map.putString("name", name.getText().toString()); // 姓名
        map.putString("pushaccount",et_pushcode.getText().toString()); //推广码
		map.putString("company", company.getText().toString()); // 公司
		map.putString("companyid", companyid); // 公司ID
		map.putString("number", number.getText().toString()); // 单号
		return map;
	}

	/**
	 * 检查数据是否符合要求
	 * 
	 * @param map
	 *            输入框的内容
	 * @return 如果符合要求返回true，不能符合要求返回false;
	 */
	private boolean Examine(Bundle map) {
        // Set in each branch of the chain, while the later checks in the last branch return false
        // directly.
        boolean valid ;
		// 判断去掉空格,如果为空,弹出提示框
		password = (EditText) getActivity().findViewById(
				R.id.register_fragment_password);
		password2 = (EditText) getActivity().findViewById(
				R.id.register_fragment_password2);

		// The checks run in a fixed order and only the first failing one shows a toast, for
		// example an empty phone wins over an empty password.
		if (TextUtils.isEmpty(map.get("phone").toString().trim())) {
			Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (TextUtils.isEmpty(password.getText().toString().trim())) {
			Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (TextUtils.isEmpty(map.get("password2").toString().trim())) {
			Toast.makeText(getActivity(), "请确认您的密码", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (TextUtils.isEmpty(map.get("verify").toString().trim())) {
			Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (TextUtils.isEmpty(map.get("name").toString().trim())) {
			Toast.makeText(getActivity(), "请输入您的名字", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (TextUtils.isEmpty(company.getText().toString().trim())) {
			Toast.makeText(getActivity(), "请选择您的公司", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (TextUtils.isEmpty(map.get("number").toString().trim())) {
			Toast.makeText(getActivity(), "请输入您揽件的一个单号", Toast.LENGTH_SHORT)
					.show();
			valid = false;
        } else {
            // An empty promotion code is allowed; a non-empty one must be 12 characters starting
            // with "C", or exactly 11 characters of any kind. For example, "C12345678901" passes,
            // "A12345678901" fails, and a 10-character code fails.
            if (!TextUtils.isEmpty(map.get("pushaccount").toString().trim())) {
                String pushaccountStr=map.get("pushaccount").toString();
                if (pushaccountStr.length()==12){
                  if (!pushaccountStr.startsWith("C")){
                      Toast.makeText(getActivity(),"推广码格式有误",Toast.LENGTH_SHORT).show();
                      return false;
                  }
                }else if(pushaccountStr.length()!=11){
                    Toast.makeText(getActivity(),"推广码格式有误",Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            // Length counts the untrimmed text, so spaces count toward the 6 to 18 limit.
            if (password.getText().toString().length() < 6
				|| password.getText().toString().length() > 18) {
			    Toast.makeText(getActivity(), "密码的长度必须在6-18位之间",
					    Toast.LENGTH_SHORT).show();
			    return false;
		    }
		    if (!password.getText().toString().equals(
				    password2.getText().toString())) {// 判断重复密码是否相同
			    Toast.makeText(getActivity(), "两次输入的密码不一致", Toast.LENGTH_SHORT)
					    .show();
			    return false;
		    }
		    if (cheked == false) {// 判断是选择了用户协议
			    Toast.makeText(getActivity(), "注册协议未勾选", Toast.LENGTH_SHORT).show();
			    return false;
		    }
            valid =true;
        }
		return valid;
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts 11 digits: 13 plus any digit, 15 plus any digit except 4, or 18 plus 0 or 5 to
		// 9, followed by eight more digits.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 加密成MD5
	 */
	public String getMD5(String info) {
		String s = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(info.getBytes("UTF-8"));
			byte[] encryption = md5.digest();
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < encryption.length; i++) {
				// Each byte is masked to 0 to 255, and values below 16 get a leading zero, so 0x0a
				// becomes "0a" and not "a", which keeps the output at 32 hex characters.
				if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
					strBuf.append("0").append(
							Integer.toHexString(0xff & encryption[i]));
				} else {
					strBuf.append(Integer.toHexString(0xff & encryption[i]));
				}
			}
			return strBuf.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both failure cases end up returning the empty string instead of a hash.
			return s;
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	/**
	 * Counts down on the verify button and blocks it until onFinish makes it clickable again with
	 * retry text.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnverify.setText("重新验证");
			btnverify.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnverify.setClickable(false);
			// Shows whole seconds left; for example, 59999 ms becomes "59秒".
			btnverify.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the company picker updates the fields; any other result, such as
		// the user backing out, leaves the earlier choice in place.
		switch (resultCode) {
		case 1:
			company.setText(data.getStringExtra("name"));
			companyid=data.getStringExtra("id");
			code=data.getStringExtra("code");
			break;

		default:
			break;
		}
	}

	/**
	 * Turns checkWaybill outcomes into UI actions: 0 is a parse failure, 1 a match that goes on to
	 * registration, 3 a query that reported failure, and 4 no entry that matches.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 单号校验失败
				// The same message covers a parse failure and an offline device, so connectivity
				// is checked again here to pick the wording.
				if (NetworkConnected.networkConnected(getActivity())) {
					Toast.makeText(getActivity(), "单号校验失败！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "网络异常！请检查您的网络！",
							Toast.LENGTH_SHORT).show();
				}
				next.setClickable(true);
				break;
			case 1:// 正确信息
				// The button stays disabled, because registerRequest re-enables it when its own
				// reply arrives.
				registerRequest();
				break;
			case 3:
				Toast.makeText(getActivity(), "查询失败",
						Toast.LENGTH_SHORT).show();
				next.setClickable(true);
				break;
			case 4:// 运单与姓名或手机号不匹配
				Toast.makeText(getActivity(), "该运单不是您的运单,请检查号码或名字",
						Toast.LENGTH_SHORT).show();
				next.setClickable(true);
				break;
			}
		};
	};

	public void checkWaybill(String code, String num) {
		http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("apikey", "YOUR_API_KEY");
		// An expiry of zero keeps xUtils from serving a cached answer for a waybill that was
		// queried before.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, Url.kuaidicom + "?com=" + code + "&nu=" + num,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						JSONObject json;
						try {
							json = new JSONObject(s);
							boolean success = json.getBoolean("success");
							if (success) {
								JSONArray data = json.getJSONArray("data");
								// An empty list sends message 4 and the loop below then does
								// nothing, so exactly one message is sent.
								if (data.length() == 0) {// 运单还没有记录，对不上姓名或手机号
									handler.sendEmptyMessage(4);
								}
								for (int i = 0; i < data.length(); i++) {
									JSONObject d = data.getJSONObject(i);
									String context = d.getString("context");
									// Each tracking entry's context text is searched for the
									// entered name or phone, and the first hit is enough to accept
									// the waybill.
									isSuccess = matches(context, name.getText()
											.toString(), phone.getText()
											.toString());
									if (isSuccess) {
										handler.sendEmptyMessage(1);
										return;
									} else {
										// Message 4 is sent only after the last entry fails to
										// match. For example, with three entries and no match, it
										// is sent when i is 2.
										if (data.length() - 1 == i) {
											handler.sendEmptyMessage(4);
										}
									}
								}
							}else {
								handler.sendEmptyMessage(3);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(0);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure re-enables the button without any toast.
						next.setClickable(true);
					}
				});
	}

	/**
	 * Plain substring tests with no trimming or case folding; an empty name or phone would match
	 * any text, but Examine has already refused empty ones.
	 */
	public boolean matches(String s, String name, String phone) {
		if (s.contains(name)) {
			return true;
		}
		if (s.contains(phone)) {
			return true;
		}
		return false;
	}

}
