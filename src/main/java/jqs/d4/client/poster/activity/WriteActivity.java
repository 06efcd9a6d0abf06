/*
 * Lets the courier type a waybill number, rejects blanks and numbers already in the list it was
 * given, then queries the tracking service and hands the number back only when the reply passes
 * every check. onCreate reads the extras, onClick filters locally, and check sends the request
 * whose callback either sets RESULT_OK and finishes or shows a toast. Nothing is returned on a
 * failed check; the screen stays open for another try. The reply must be JSON with status, exname
 * and data, and is judged on those and on its full text.
 */
package jqs.d4.client.poster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.bean.Poster;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.util.NetworkConnected;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动输入运单号. The waybill is checked as a scanned one is (CaptureActivity.netInRequest): for a
 * delivery ("twice") it must name this courier and be out for delivery or signed (6/8), for a
 * pickup it must be picked up (4). The number goes back as the "flowno" extra.
 */
public class WriteActivity extends BaseActivity implements View.OnClickListener {

	private EditText et;
	private ArrayList<String> list;
	private boolean twice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write);
		et = (EditText) findViewById(R.id.write_et);
		findViewById(R.id.write_back).setOnClickListener(this);
		findViewById(R.id.bt_confirm).setOnClickListener(this);
		// The list comes under the key that "code" names: "-1" for a new number, else the row's index.
		String code = getIntent().getStringExtra("code");
		list = getIntent().getStringArrayListExtra(code);
		twice = getIntent().getBooleanExtra("twice", false);
		// Editing an existing row prefills it from list at the parsed index, e.g. code "2" shows
		// list.get(2).
		if (!code.equals("-1")) {
			et.setText(list.get(Integer.parseInt(code)));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.write_back) {
			finish();
			return;
		}
		// Trimmed first, so spaces alone count as empty and a padded number still matches an entry
		// in list.
		String flowno = et.getText().toString().trim();
		if (flowno.equals("")) {
			toast("请输入运单号");
		} else if (list.contains(flowno)) {
			toast("该运单已添加！");
		} else {
			check(flowno);
		}
	}

	private void check(final String flowno) {
		final Poster poster = DataUtil.readPoster(getApplicationContext());
		RequestParams params = new RequestParams();
		params.addHeader("apikey", "YOUR_API_KEY");
		HttpUtils http = new HttpUtils();
		// Cache expiry 0 makes every check reach the server instead of reusing an earlier reply
		// for the same number.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, Url.kuaidicom + "?com=" + poster.companycode + "&nu=" + flowno,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							int status = obj.getInt("status");
							String s = obj.toString();
							// Checks run in order and the first that fails picks the toast:
							// company, then a non-empty trace, then ownership for deliveries, then
							// status.
							if (!poster.companycode.equals(obj.get("exname"))) {
								toast("该运单不是您的运单！");
							} else if (obj.getJSONArray("data").length() == 0) {
								toast("无效运单！");
							} else if (twice && !s.contains(poster.idname) && !s.contains(poster.tel)) {
								toast("该运单不是您的运单！");
							} else if (twice ? status == 6 || status == 8 : status == 4) {
								setResult(RESULT_OK, new Intent().putExtra("flowno", flowno));
								finish();
							} else {
								toast("无效运单！");
							}
						} catch (JSONException e) {
							// A reply that is not JSON, or lacks status, exname or data, lands
							// here and counts as an invalid waybill.
							toast("无效运单！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a failed request, a live connection points at the server; otherwise
						// the courier is told to check the network.
						toast(NetworkConnected.networkConnected(WriteActivity.this) ? "服务器异常！" : "网络异常！请检查您的网络！");
					}
				});
	}

	private void toast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are reported to MobclickAgent as a pair, one in each lifecycle method.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
