/*
 * Lets the user pick a bank from a list fetched from the server and hands the choice back to the
 * calling activity. onCreate requests the list once through bankRequest, which refills
 * bankSelectBeans from the response and then either creates the adapter or notifies it. Tapping a
 * row returns that row's name text and tag as extras with result code 7 and closes the screen.
 * Pull-to-refresh only ends the refresh animation and does not fetch again, and loading more is
 * switched off.
 */
package jqs.d4.client.poster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.adapter.BankSelectListviewAdapter;
import jqs.d4.client.poster.bean.BankSelectBean;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.NetworkConnected;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bank_Select_Activity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener, XListView.IXListViewListener {
	private XListView lv;
	private BankSelectListviewAdapter adapter;
	/**
	 * The adapter is built on this same list instance, so bankRequest clears and refills it in
	 * place. That is what lets notifyDataSetChanged show the new rows.
	 */
	private List<BankSelectBean> bankSelectBeans = new ArrayList<>();
	private ImageView back;
	/**
	 * The bank list endpoint takes no parameters, so bankRequest sends an empty RequestParams.
	 */
	private final String url = Url.manage_bankList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank__select_);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		lv = (XListView) findViewById(R.id.companyselect_list);
		back = (ImageView) findViewById(R.id.companyselect_back);
	}

	private void initListener() {
		lv.setOnItemClickListener(this);
		// Only pull-to-refresh is enabled, which is why onLoadMore is left empty.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		back.setOnClickListener(this);
	}

	private void initData() {
		bankRequest();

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

	private void bankRequest() {
		HttpUtilsRequest.request(url, new RequestParams(), new HttpUtilsRequest.HttpUtilCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(String responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo);
					String status = obj.getString("status");
					if (status.equals("1")) {
						// The list is cleared before refilling so a repeated successful request
						// does not duplicate rows.
						bankSelectBeans.clear();
						JSONArray arr = obj.getJSONArray("data");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject bank = arr.getJSONObject(i);
							BankSelectBean banBean = new BankSelectBean(
									bank.getString("logo"), // logo
									bank.getString("name"), // 名称
									bank.getInt("id")// id
							);
							bankSelectBeans.add(banBean);
						}

						// getAdapter() is non-null only after an earlier success has set one, so
						// later responses reuse the existing adapter instead of creating another.
						if (lv.getAdapter() != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new BankSelectListviewAdapter(
									bankSelectBeans, Bank_Select_Activity.this);
							lv.setAdapter(adapter);
						}

					} else if (status.equals("0")) {
						// Status "0" shows a failure toast; any status other than "1" or "0" is
						// ignored without a message.
						Toast.makeText(
								getApplicationContext(), "请求失败！",
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The connectivity check only chooses the toast text, and the list keeps whatever
				// it showed before.
				if (NetworkConnected.networkConnected(Bank_Select_Activity.this)) {
					Toast.makeText(getApplicationContext(), "服务器异常！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "网络异常！请检查您的网络！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent();
		// The result is read from the tapped row's views, not from bankSelectBeans. The tag goes
		// through String.valueOf, so a row without a tag sends the string "null" as the id.
		TextView tv = (TextView) view.findViewById(R.id.company_list_name);
		intent.putExtra("name", tv.getText());
		intent.putExtra("id", String.valueOf(tv.getTag()));
		// Result code 7 is what the caller must match on; the "name" extra is a CharSequence and
		// the "id" extra is a String.
		setResult(7, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.companyselect_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh only stops the pull animation; the list is not requested again.
		lv.stopRefresh();

	}

	@Override
	public void onLoadMore() {

	}
}
