/*
 * Collects bank card details, checks that every field is filled and the agreement is ticked, and
 * then posts them with the saved token. The bank and the account location come from a picker
 * screen and a city dialog, not from typing. On a status "1" reply the locally saved poster is
 * marked as applying and the screen closes; any other reply leaves the form open for another try.
 */
package jqs.d4.client.poster.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.bean.Poster;
import jqs.d4.client.poster.config.Common;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.NetworkConnected;
import jqs.d4.client.poster.util.SPF;
import jqs.d4.client.poster.util.SavePosterUtil;
import jqs.d4.client.poster.view.CityPicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交银行卡资料 (extra "bankstate" 1: again, after a denial, starting from the saved data). On
 * success the card is under review: bankstate 1.
 */
public class RegisterBankActivity extends BaseActivity implements View.OnClickListener {

	private EditText number, bankname, subbranch, idno;
	private TextView bank, site;
	private CheckBox chek;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerbank);
		number = (EditText) findViewById(R.id.repair_number);// 卡号
		bankname = (EditText) findViewById(R.id.et_bankname);// 开户名
		bank = (TextView) findViewById(R.id.repair_fragment_bank);// 银行
		site = (TextView) findViewById(R.id.repair_bank_sitetext);// 开户地
		subbranch = (EditText) findViewById(R.id.repair_subbranch);// 支行
		idno = (EditText) findViewById(R.id.et_idno);// 身份证号
		chek = (CheckBox) findViewById(R.id.repair_frament_chek);// 协议勾选
		findViewById(R.id.repair_next_back).setOnClickListener(this);
		findViewById(R.id.ll_bank).setOnClickListener(this);
		findViewById(R.id.ll_accountaddress).setOnClickListener(this);
		findViewById(R.id.repair_frament_definition).setOnClickListener(this);
		findViewById(R.id.repair_frament_next).setOnClickListener(this);
		// The refill reads the locally saved poster, so the fields show what was last stored on
		// the device.
		if (getIntent().getIntExtra("bankstate", 0) == 1) {
			Poster poster = DataUtil.readPoster(this);
			number.setText(poster.bankaccount);
			bankname.setText(poster.bankname);
			bank.setText(poster.bank);
			site.setText(poster.accountaddress);
			subbranch.setText(poster.subbranch);
			idno.setText(poster.idno);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.repair_next_back:
			finish();
			break;
		case R.id.ll_bank:// 选择银行
			// Request code 1 is never checked; onActivityResult goes by the result code alone.
			startActivityForResult(new Intent(this, Bank_Select_Activity.class), 1);
			break;
		case R.id.ll_accountaddress:// 选择开户地
			final View view = LayoutInflater.from(this).inflate(R.layout.city_list, null);
			// show() builds the dialog and displays it at once; the reference is kept so that both
			// buttons can dismiss it.
			final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
			view.findViewById(R.id.city_confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only confirm copies the picked city; cancel leaves site as it was.
					site.setText(((CityPicker) view.findViewById(R.id.citypicker)).getCity_string());
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.city_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.repair_frament_definition:// 注册协议
			startActivity(new Intent(this, ClauseActivity.class));
			break;
		case R.id.repair_frament_next:
			submit();
			break;
		}
	}

	private void submit() {
		// All six fields are checked after trimming, so input of only spaces counts as empty. The
		// first empty field stops the submit with a single toast.
		for (TextView tv : new TextView[] { number, bankname, bank, site, subbranch, idno }) {
			if (tv.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请完善银行卡资料", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Checked only after every field is filled, so the empty-field toast is shown first.
		if (!chek.isChecked()) {
			Toast.makeText(this, "注册协议未勾选", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		// The token goes as a header, and the fields as form body parameters.
		params.addHeader("token", SPF.getToken(this));
		params.addBodyParameter("bankaccount", number.getText().toString().trim());
		params.addBodyParameter("bankname", bankname.getText().toString().trim());
		// bank and accountaddress come from the pickers and are sent without trimming.
		params.addBodyParameter("bank", bank.getText().toString());
		params.addBodyParameter("accountaddress", site.getText().toString());
		params.addBodyParameter("subbranch", subbranch.getText().toString().trim());
		params.addBodyParameter("idno", idno.getText().toString().trim());
		HttpUtilsRequest.request(Url.poster_submitBank, params, new HttpUtilsRequest.HttpUtilCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				try {
					if (new JSONObject(result).getString("status").equals("1")) {
						// Reads the stored poster again, changes only bankstate and saves it, so
						// the other stored fields keep their values.
						Poster poster = DataUtil.readPoster(RegisterBankActivity.this);
						poster.bankstate = Common.User.BANK_STATE_APPLY;
						DataUtil.savePoster(RegisterBankActivity.this, poster);
						// Called with the stored token only after the local save.
						SavePosterUtil.tokenRequest(RegisterBankActivity.this,
								SavePosterUtil.gettoken(RegisterBankActivity.this));
						Toast.makeText(getApplicationContext(), "提交成功,请等待审核！", Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "提交失败,请尝试重新提交！", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Checks connectivity so the toast can tell a server error apart from a missing
				// network.
				if (NetworkConnected.networkConnected(RegisterBankActivity.this)) {
					Toast.makeText(getApplicationContext(), "服务器异常！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "网络异常！请检查您的网络！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Bank_Select_Activity answers with result code 7.
		if (resultCode == 7) {
			// The name is read as a CharSequence, which also returns a String extra.
			bank.setText(data.getCharSequenceExtra("name"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent resume and pause calls bracket this screen's session for the analytics
		// library.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
