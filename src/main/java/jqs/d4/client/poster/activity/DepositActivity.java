/*
 * Exchanges the user's credit for one of three cash tiers. initData shows the credit from the
 * locally stored Poster and fetches the tiers. onCheckedChanged checks the picked tier against
 * that credit and fills in the remaining credit, rmb and jifen, which the OK button then posts to
 * the exchange endpoint. On success the activity refreshes the stored data through SavePosterUtil,
 * opens DepSuccessActivity with the amount and finishes. Each request creates its loading dialog
 * in onStart, shows it in onLoading and dismisses it when the request ends.
 */
package jqs.d4.client.poster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.bean.CreditExchangeBean;
import jqs.d4.client.poster.bean.Poster;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.SPF;
import jqs.d4.client.poster.util.SavePosterUtil;
import jqs.d4.client.poster.view.OnLoaddingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepositActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private RelativeLayout back;
	private TextView mycell, cell1, cell2, cell3, surpluscell;
	private RadioGroup rGroup;
	private RadioButton rButton1, rButton2, rButton3;
	private Button ok;
	/**
	 * Locally stored poster data; its credit is the base for the remaining-credit figure.
	 */
	private Poster posters;
	/**
	 * Tiers in the order the server returns them; entries 0, 1 and 2 belong to the first, second
	 * and third radio button.
	 */
	private List<CreditExchangeBean> list = new ArrayList<CreditExchangeBean>();
	/**
	 * Each request's onStart replaces this with a new dialog, which that request's callbacks then
	 * dismiss.
	 */
	private OnLoaddingDialog mDialog;
	/**
	 * Cash amount of the picked tier, parsed from the radio button's label.
	 */
	private int rmb;
	/**
	 * Credit cost of the picked tier as text, sent as creditUsed.
	 */
	private String jifen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit);
		initView();
		initListen();
		initData();
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.deposit_back);
		mycell = (TextView) findViewById(R.id.deposit_cell);
		cell1 = (TextView) findViewById(R.id.deposit_tv_1);
		cell2 = (TextView) findViewById(R.id.deposit_tv_2);
		cell3 = (TextView) findViewById(R.id.deposit_tv_3);
		rGroup = (RadioGroup) findViewById(R.id.deposit_rg);
		rButton1 = (RadioButton) findViewById(R.id.deposit_rb_1);
		rButton2 = (RadioButton) findViewById(R.id.deposit_rb_2);
		rButton3 = (RadioButton) findViewById(R.id.deposit_rb_3);
		ok = (Button) findViewById(R.id.deposit_ok);
		surpluscell = (TextView) findViewById(R.id.deposit_tv_sur);
	}

	private void initListen() {
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		rGroup.setOnCheckedChangeListener(this);
	}

	private void initData() {
		posters = DataUtil.readPoster(this);
		mycell.setText(posters.credit + "");
		// Remaining credit reads 0 until a tier is picked.
		surpluscell.setText("0");
		getdata();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.deposit_back:
			finish();
			break;
		case R.id.deposit_ok:
			// jifen is set only while an affordable tier is picked.
			if (jifen != null && Integer.parseInt(surpluscell.getText().toString()) >= 0) {
				push();
				posters = DataUtil.readPoster(this);
			} else {
				Toast.makeText(this, "请选择", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 提交
	 */
	private void push() {
		// Sends the tier's cash amount and credit cost with the Token header; only a status of 1
		// counts as success.
		RequestParams params = new RequestParams();
		params.addBodyParameter("rmb", rmb + "");
		params.addBodyParameter("creditUsed", jifen);
		params.addHeader("Token", SPF.getToken(getApplicationContext()));
		HttpUtilsRequest.request(Url.poster_exchangeCredit, params, new HttpUtilsRequest.HttpUtilCallback() {

			@Override
			public void onFailure(HttpException error, String msg) {
				mDialog.dismiss();
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("status") == 1) {
						mDialog.dismiss();
						// The shown credit takes the remaining value that was computed when the
						// tier was picked.
						mycell.setText(surpluscell.getText().toString());
						// Refreshes the stored account data using the saved token before leaving
						// for the success screen.
						SavePosterUtil.tokenRequest(DepositActivity.this, SavePosterUtil.gettoken(DepositActivity.this));
						Intent intent = new Intent(DepositActivity.this,
								DepSuccessActivity.class);
						intent.putExtra("rmb", rmb + "");
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(DepositActivity.this, "提现失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onStart() {
				mDialog = new OnLoaddingDialog(DepositActivity.this, "提交中...");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				mDialog.show();
			}
		});
	}
	
	/**
	 * 获取数据
	 */
	private void getdata() {
		HttpUtilsRequest.request(Url.poster_getCreditExchangeRate, null,
				new HttpUtilsRequest.HttpUtilCallback() {

					@Override
					public void onFailure(HttpException error, String msg) {
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject object = new JSONObject(result);
							if (object.getInt("status") == 1) {
								JSONArray array = object.getJSONArray("data");
								// Each element must carry creditNeed, id, index and rmb as
								// integers. A missing or non-integer field throws into the catch
								// below, and the tier labels stay unfilled.
								for (int i = 0; i < array.length(); i++) {
									JSONObject tierJson = array.getJSONObject(i);
									CreditExchangeBean creditExchangeBean = new CreditExchangeBean();
									creditExchangeBean.creditNeed = tierJson
											.getInt("creditNeed");
									creditExchangeBean.id = tierJson
											.getInt("id");
									creditExchangeBean.index = tierJson
											.getInt("index");
									creditExchangeBean.rmb = tierJson
											.getInt("rmb");
									list.add(creditExchangeBean);
								}
								// Only the first three tiers are shown, one per radio button.
								rButton1.setText("￥" + list.get(0).rmb);
								rButton2.setText("￥" + list.get(1).rmb);
								rButton3.setText("￥" + list.get(2).rmb);
								cell1.setText(list.get(0).creditNeed + "");
								cell2.setText(list.get(1).creditNeed + "");
								cell3.setText(list.get(2).creditNeed + "");
								mDialog.dismiss();
							} else {
								// A status other than 1 closes the screen after the toast.
								Toast.makeText(DepositActivity.this, "获取失败，请检查网络", Toast.LENGTH_SHORT).show();
								mDialog.dismiss();
								DepositActivity.this.finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						mDialog = new OnLoaddingDialog(DepositActivity.this, "正在加载...");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						mDialog.show();
					}
				});
	}
	
	/**
	 * Maps a radio button id to its tier's credit cost. Any other id, including -1 when nothing is
	 * checked, yields 0.
	 */
	private int getcell(int id) {
		int cell = 0;
		switch (id) {
		case R.id.deposit_rb_1:
			cell = list.get(0).creditNeed;
			break;
		case R.id.deposit_rb_2:
			cell = list.get(1).creditNeed;
			break;
		case R.id.deposit_rb_3:
			cell = list.get(2).creditNeed;
			break;
		default:
			break;
		}
		return cell;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		final RadioButton rb = (RadioButton) findViewById(group.getCheckedRadioButtonId());
		// Affordability compares the credit currently shown with the tier's cost. For example, a
		// credit of 500 and a tier costing 300 labelled "￥30" give a remaining credit of 200, rmb
		// 30 and jifen "300". With a credit of 200, the toast reports that credit is insufficient
		// instead.
		if (Integer.parseInt(mycell.getText().toString()) >= getcell(group
				.getCheckedRadioButtonId())) {
			// The remaining credit is computed from posters.credit, not from the shown text.
			surpluscell.setText((posters.credit - getcell(group
					.getCheckedRadioButtonId())) + "");
			// substring(1) drops the leading "￥" from the label before parsing the amount.
			rmb = Integer.parseInt(rb.getText().toString().substring(1));
			jifen = getcell(group.getCheckedRadioButtonId())+"";
		} else {
			// The radio stays checked; jifen is cleared, so OK asks for a tier instead of sending an
			// earlier one.
			jifen = null;
			Toast.makeText(this, "积分不足", Toast.LENGTH_LONG).show();
		}
	}
}
