/*
 * Displays the stored user profile and lets the user edit and upload it. Two containers alternate:
 * datum shows read-only labels and set holds the edit fields. The texts of set_btn ("编辑" or "完成")
 * and back ("" or "取消") act as the mode state that onClick and onKeyDown test. Entering edit mode
 * copies the labels into the inputs; company and bank come back from picker screens through
 * onActivityResult, and the card address comes from a city popup. Finishing sends the inputs to
 * the server, and only a status "1" reply writes them back to preferences and the labels.
 */
package jqs.d4.client.poster.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.MyBroadcastReceiver;
import jqs.d4.client.poster.util.NetworkConnected;
import jqs.d4.client.poster.util.SPF;
import jqs.d4.client.poster.view.CityPicker;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Starts empty rather than null, so the save callback can put fields into it even when no
	 * stored profile was parsed.
	 */
	private JSONObject userData = new JSONObject();
	/**
	 * Company JSON returned by the company picker; it is set only after a pick and is read when
	 * the chosen company name differs from the displayed one.
	 */
	private JSONObject datas;
	private LinearLayout datum;
	private Button back;
	private Button set_btn;
	private ImageView left;
	private LinearLayout set;
	private TextView name;// 姓名
	private TextView id;// 代码
	private TextView company;// 公司
	private TextView cardname;// 银行名称
	private TextView card;// 信用卡
	private TextView backaddress;// 开户省
	private TextView address;// 发卡地
	private TextView sub_branch;// 支行
	private EditText ename;// 姓名
	private EditText enumber;// 代码
	private EditText ecard;// 信用卡
	private TextView ecompany;// 公司
	private TextView ebank;// 银行
	private EditText esub_branch;// 支行
	private TextView eaddress;// 发卡地
	private EditText ebankname;
	private RelativeLayout company_select;// 选择商户
	private RelativeLayout bank_select;// 选择银行
	private RelativeLayout eaddress_select;// 选择地址
	private PopupWindow myPopupWindow;
	private SharedPreferences sharedPreferences;
	private MyBroadcastReceiver receiver;// 广播
	/**
	 * Static flag set to true after a successful save; nothing in this class resets it.
	 */
	public static boolean isEdit = false;

	/**
	 * Code and id of the stored company, sent in the upload when the company was not changed.
	 */
	private String companyCode;
	private String companyid;
	private String subbranchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		initView();
		initListener();
		initData();
		registerBroadCastReceiver();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		name = (TextView) findViewById(R.id.datum_name);
		id = (TextView) findViewById(R.id.datum__id);
		company = (TextView) findViewById(R.id.datum_company);
		cardname = (TextView) findViewById(R.id.datum__cardname);
		card = (TextView) findViewById(R.id.datum_card);
		backaddress = (TextView) findViewById(R.id.datum_backaddress);
		address = (TextView) findViewById(R.id.datum_address);
		sub_branch = (TextView) findViewById(R.id.datum_sub_branch);
		back = (Button) findViewById(R.id.datum_back);

		// 编辑框
		ename = (EditText) findViewById(R.id.datum_set_name);
		enumber = (EditText) findViewById(R.id.datum_set_number);
		ebankname = (EditText) findViewById(R.id.datum_set_bankName);
		ecard = (EditText) findViewById(R.id.datum_set_card);
		ecompany = (TextView) findViewById(R.id.datum_set_company);
		ebank = (TextView) findViewById(R.id.datum_set_bank);
		esub_branch = (EditText) findViewById(R.id.datum_set_sub_branch);
		eaddress = (TextView) findViewById(R.id.datum_set_address);

		// 父容器
		set = (LinearLayout) findViewById(R.id.datum_set);
		// The screen starts in read mode; the edit container stays hidden until the edit button is
		// pressed.
		set.setVisibility(View.GONE);
		datum = (LinearLayout) findViewById(R.id.datum_datum);
		set_btn = (Button) findViewById(R.id.datum_set_btn);
		left = (ImageView) findViewById(R.id.datum_left);

		// 选择结果
		company_select = (RelativeLayout) findViewById(R.id.datum_company_select);
		bank_select = (RelativeLayout) findViewById(R.id.datum_bank_select);
		eaddress_select = (RelativeLayout) findViewById(R.id.datum_address_select);
	}

	/**
	 * 添加监听器
	 */
	private void initListener() {
		back.setOnClickListener(this);
		set_btn.setOnClickListener(this);
		eaddress_select.setOnClickListener(this);
		company_select.setOnClickListener(this);
		bank_select.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// getUserData returns "" rather than null when no user is stored. new JSONObject("") then
		// throws, the catch keeps the layout's default texts, and userData stays empty.
		String data = getUserData();
		if (data != null) {
			try {
				userData = new JSONObject(data);
				// getString throws on a missing key, so one absent field stops the remaining
				// labels and the company lookup below from being filled.
				name.setText(userData.getString("idname"));
				id.setText(userData.getString("idno"));
				card.setText(userData.getString("bankaccount"));
				cardname.setText(userData.getString("bankname"));
				backaddress.setText(userData.getString("bank"));
				address.setText(userData.getString("accountaddress"));
				sub_branch.setText(userData.getString("subbranch"));

				// The stored company record supplies the displayed name, plus the code and id that
				// setFinish sends when the company is left unchanged.
				JSONObject json = new JSONObject(SPF.getData(
						getApplicationContext(), "token", "company"));
				Log.i("user", "profile loaded");
				company.setText(json.getString("name"));
				companyCode = json.getString("code");
				companyid = json.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 注册一个广播
	 */
	private void registerBroadCastReceiver() {
		// Created and enrolled together; onDestroy unregisters this same instance.
		receiver = new MyBroadcastReceiver(UserInfoActivity.this);
		MyBroadcastReceiver.enroll(receiver, UserInfoActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode, back is consumed and returns to the read panel without saving; in read
		// mode it falls through to the default behaviour, which closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& !set_btn.getText().equals("编辑")) {
			left.setVisibility(View.VISIBLE);
			back.setText("");
			set_btn.setText("编辑");
			datum.setVisibility(View.VISIBLE);
			set.setVisibility(View.GONE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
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
	 * 得到保存的用户信息
	 */
	private String getUserData() {
		sharedPreferences = getSharedPreferences("token",
				Context.MODE_MULTI_PROCESS);
		return sharedPreferences.getString("user", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回或者返回修改界面
		case R.id.datum_back:
			// back shows "取消" only in edit mode, so here it cancels editing; otherwise it closes
			// the screen.
			if (back.getText().equals("取消")) {
				left.setVisibility(View.VISIBLE);
				back.setText("");
				set_btn.setText("编辑");
				datum.setVisibility(View.VISIBLE);
				set.setVisibility(View.GONE);
			} else {
				finish();
			}
			break;
		// 设置
		case R.id.datum_set_btn:
			// Entering edit mode gives each input the label's current text as both value and hint,
			// so a cleared input still shows the old value.
			if (set_btn.getText().equals("编辑")) {
				ename.setText(name.getText().toString());
				ename.setHint(name.getText().toString());
				enumber.setText(id.getText().toString());
				enumber.setHint(id.getText().toString());
				ebankname.setText(cardname.getText().toString());
				ebankname.setHint(cardname.getText().toString());
				ecard.setText(card.getText().toString());
				ecard.setHint(card.getText().toString());
				ecompany.setText(company.getText().toString());
				ebank.setText(backaddress.getText().toString());
				esub_branch.setText(sub_branch.getText().toString());
				esub_branch.setHint(sub_branch.getText().toString());
				eaddress.setText(address.getText().toString());
				left.setVisibility(View.GONE);
				back.setText("取消");
				set_btn.setText("完成");
				datum.setVisibility(View.GONE);
				set.setVisibility(View.VISIBLE);
			} else {
				left.setVisibility(View.VISIBLE);
				back.setText("");
				set_btn.setText("编辑");
				datum.setVisibility(View.VISIBLE);
				set.setVisibility(View.GONE);
				setFinish();
			}
			break;
		// 跳转到选择商户界面
		case R.id.datum_company_select:
			Intent intentCompany = new Intent(UserInfoActivity.this,
					Company_Select_Activity.class);
			// Request codes 0 and 1 select the branch taken in onActivityResult.
			startActivityForResult(intentCompany, 0);
			break;
		// 跳转到选择银行界面
		case R.id.datum_bank_select:
			Intent intentBank = new Intent(UserInfoActivity.this,
					Bank_Select_Activity.class);
			startActivityForResult(intentBank, 1);
			break;
		// 选择发卡地
		case R.id.datum_address_select:
			createPopupWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * 完成信息填写后向服务器发送请求
	 */
	private void setFinish() {
		RequestParams params = new RequestParams();
		// Base headers come from SPF, then the stored token is added as a "Token" header.
		params = SPF.getHeadData(getApplicationContext(), params);
		params.addHeader("Token", SPF.getToken(getApplicationContext()));
		params.addBodyParameter("idno", enumber.getText().toString());
		params.addBodyParameter("idname", ename.getText().toString());
		params.addBodyParameter("bank",
				ebank.getText().toString());
		params.addBodyParameter("bankname", ebankname
				.getText().toString());
		params.addBodyParameter("bankaccount", ecard
				.getText().toString());

		// The company counts as changed when the picked name differs from the label; then the code
		// comes from the picker's JSON and the id from the tag set in onActivityResult. For
		// example, if the label reads "A" and "B" was picked, datas and the tag are sent; if "A"
		// was picked again, the stored code and id are sent.
		if(!ecompany.getText().toString().equals(company.getText().toString())){
			try {
				params.addBodyParameter("companycode",
						datas.getString("code"));
				params.addBodyParameter("companyid",
						ecompany.getTag().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			params.addBodyParameter("companycode",
					companyCode);
			params.addBodyParameter("companyid",
					companyid);
		}

		params.addBodyParameter("company", ecompany
				.getText().toString());
		params.addBodyParameter("subbranch", esub_branch
				.getText().toString());
		params.addBodyParameter("accountaddress", eaddress
				.getText().toString());
		HttpUtilsRequest.request(Url.poster_modify, params, new HttpUtilsRequest.HttpUtilCallback() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					// Status "1" saves the company record when it changed, updates userData and
					// the "user" entry, refreshes the labels, and stores the new name under
					// "NewName". Status "10" asks the user to log in again, and any other status
					// does nothing.
					if (obj.getString("status").equals("1")) {
						if (!ecompany.getText().toString()
								.equals(company.getText().toString())) {
							// Replaces the stored company record with the picker's JSON, so the
							// next load shows and sends the new company.
							SPF.setData(getApplicationContext(), "company", datas.toString());
						}

						userData.put("idname", ename.getText().toString());
						userData.put("idno", enumber.getText().toString());
						userData.put("company", ecompany.getText()
								.toString());
						userData.put("bankaccount", ecard
								.getText().toString());
						userData.put("bankname", ebankname.getText()
								.toString());
						userData
								.put("bank", ebank.getText().toString());
						userData.put("accountaddress", eaddress
								.getText().toString());
						userData.put("subbranch", esub_branch.getText()
								.toString());
						SPF.setData(getApplicationContext(), "user", userData.toString());
						name.setText(ename.getText().toString());
						id.setText(enumber.getText().toString());
						company.setText(ecompany.getText().toString());
						cardname.setText(ebankname.getText().toString());
						card.setText(ecard.getText().toString());
						backaddress.setText(ebank.getText().toString());
						sub_branch.setText(esub_branch.getText().toString());
						address.setText(eaddress.getText().toString());
						Toast.makeText(getApplicationContext(), "修改成功！",
								Toast.LENGTH_SHORT).show();
						isEdit = true;// 标志位为true表示信息已修改
						sharedPreferences = getSharedPreferences(
								"NewName", Context.MODE_PRIVATE);
						Editor editor = sharedPreferences.edit();
						editor.putString("name", ename.getText().toString());
						editor.apply();
					} else if (obj.getString("status").equals("10")) {
						Toast.makeText(getApplicationContext(), "登入异常！请重新登入！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Tells a server error from lost connectivity by checking the network after the
				// failure.
				if(NetworkConnected.networkConnected(UserInfoActivity.this)){
					Toast.makeText(getApplicationContext(), "服务器异常！", Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(getApplicationContext(), "网络异常！请检查您的网络！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});
	}

	/**
	 * 设置发卡地的PopupWindow
	 */
	private void createPopupWindow() {
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.city_list, null);
		// The last constructor argument makes the popup focusable, so it receives touches and key
		// events.
		myPopupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		myPopupWindow.setContentView(contentView);

		// Dims the screen behind the popup. Both buttons reset alpha to 1 before dismissing, and so
		// does dismissing it by touching outside or pressing back.
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);
		myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		final CityPicker cityPicker = (CityPicker) contentView
				.findViewById(R.id.citypicker);
		Button confirm = (Button) contentView.findViewById(R.id.city_confirm);
		Button cancel = (Button) contentView.findViewById(R.id.city_cancel);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only confirm writes the picked city; cancel leaves the address text as it was.
				eaddress.setText(cityPicker.getCity_string());
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				myPopupWindow.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				subbranchText = "";
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				myPopupWindow.dismiss();
			}
		});
		// ename serves as the parent view that supplies the window; Gravity.CENTER with zero
		// offsets centres the popup on screen.
		myPopupWindow.showAtLocation(ename, Gravity.CENTER, 0,
				0); // 设置PopupWindow显示的位置
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result, as when a picker closes without setting one, leaves the inputs unchanged.
		if (data != null) {
			if (requestCode == 0) {
				// The company id goes into the tag and the full company JSON into datas, and
				// setFinish reads both.
				ecompany.setText(data.getStringExtra("name"));
				ecompany.setTag(data.getStringExtra("id"));
				try {
					datas = new JSONObject(data.getStringExtra("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (requestCode == 1) {
				// The bank name goes into ebank, whose text is uploaded as "bank" and later shown
				// in the backaddress label.
				ebank.setText(data.getStringExtra("name"));
				ebank.setTag(data.getStringExtra("id"));
			}
		}
	}
}
