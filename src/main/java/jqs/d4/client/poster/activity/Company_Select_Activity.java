/*
 * Loads the company list once per create and keeps the parsed companies in list order. It shows
 * them through the bank list adapter, and a tap hands the chosen company back to the caller.
 * companies and the adapter rows are filled in the same loop, so a list position indexes companies
 * directly. Leaving by the back view sets no result, so the caller gets the default canceled code.
 */
package jqs.d4.client.poster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.adapter.BankSelectListviewAdapter;
import jqs.d4.client.poster.bean.BankSelectBean;
import jqs.d4.client.poster.bean.CompanySelectBean;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.NetworkConnected;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择快递公司. A picked company returns result code 1 with the extras name, id, code and data
 * (the company's JSON text).
 */
public class Company_Select_Activity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private ListView lv;
	/**
	 * Kept in the same order as the adapter rows; onItemClick relies on that order.
	 */
	private List<CompanySelectBean> companies = new ArrayList<CompanySelectBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company__select_);
		lv = (ListView) findViewById(R.id.companyselect_list);
		lv.setOnItemClickListener(this);
		findViewById(R.id.companyselect_back).setOnClickListener(this);
		// Requested again on every create, with nothing cached.
		companyRequest();
	}

	private void companyRequest() {
		// type=1 travels in the query string, and the params carry nothing else.
		HttpUtilsRequest.request(Url.poster_companyList + "?type=1", new RequestParams(),
				new HttpUtilsRequest.HttpUtilCallback() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							// status is compared as text; only "1" shows the list.
							if (obj.getString("status").equals("1")) {
								// The rows show logo and name as the bank list does.
								List<BankSelectBean> rows = new ArrayList<BankSelectBean>();
								JSONArray arr = obj.getJSONArray("data");
								for (int i = 0; i < arr.length(); i++) {
									JSONObject o = arr.getJSONObject(i);
									// uri is optional, but a missing name, id or code throws a
									// JSONException. That skips setAdapter, so no list appears at
									// all.
									CompanySelectBean bean = new CompanySelectBean(o.optString("uri"),
											o.getString("name"), o.getInt("id"), o, o.getString("code"));
									companies.add(bean);
									rows.add(new BankSelectBean(bean.uri, bean.name, bean.id));
								}
								// Set once, after every row has parsed.
								lv.setAdapter(new BankSelectListviewAdapter(rows, Company_Select_Activity.this));
							} else {
								// Any other status shows a toast that the list request failed.
								Toast.makeText(getApplicationContext(), "请求列表失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Checks connectivity so the toast can tell a server error apart from a
						// missing network.
						if (NetworkConnected.networkConnected(Company_Select_Activity.this)) {
							Toast.makeText(getApplicationContext(), "服务器异常！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), "网络异常！请检查您的网络！", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes companies because both lists were filled in step.
		CompanySelectBean bean = companies.get(position);
		Intent intent = new Intent();
		intent.putExtra("name", bean.name);
		// id is sent as a String, so callers must read it with getStringExtra.
		intent.putExtra("id", String.valueOf(bean.id));
		intent.putExtra("code", bean.code);
		// The company's whole JSON object as text, for callers that need fields beyond name, id
		// and code.
		intent.putExtra("data", bean.data.toString());
		// Result code 1, not RESULT_OK (-1), so callers must test for 1.
		setResult(1, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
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
