/*
 * Collects a name, a parcel number and a company picked on a separate screen, checks that each is
 * filled in, and posts them with the saved token to the resubmit endpoint. The company picker is
 * started for a result. Its reply writes the company's display name into the company TextView and
 * its id into that view's tag, and registerRequest later reads the tag as companyid. A reply with
 * status 1 closes the screen. Any other reply, or a network failure, only shows a toast and leaves
 * the form as it was.
 */
package jqs.d4.client.poster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.NetworkConnected;
import jqs.d4.client.poster.util.SPF;

import org.json.JSONException;
import org.json.JSONObject;

public class ResubmitActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView company;
	private ImageView companyselect, back;
	private EditText name, number;
	private Button bt_submit;
	/**
	 * Scratch Bundle that Examine refills from the input fields on every submit; it is created in
	 * initListener, which onCreate runs before any click can arrive.
	 */
	private Bundle map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resubmit);
		initView();
		initListener();

	}

	private void initView() {
		company = (TextView) findViewById(R.id.register_fragment_company);
		name = (EditText) findViewById(R.id.repair_name);
		number = (EditText) findViewById(R.id.repair_number);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		back = (ImageView) findViewById(R.id.repair_back);
		companyselect = (ImageView) findViewById(R.id.repair_companyselect);
	}

	private void initListener() {
		companyselect.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		back.setOnClickListener(this);

		map = new Bundle();
	}

	/**
	 * Returns 1 when every check passes, or 0 after showing a toast for the first failing check;
	 * onClick sends the request only when the result is positive.
	 */
	private int Examine() {
		// 界面上的值；此界面没有身份证号一栏
		map.putString("name", name.getText().toString());
		map.putString("number", number.getText().toString());
		// The value was just put from the EditText, so it is never null here, and an empty name is
		// reported before any other field.
		if (map.get("name").equals("")) {
			Toast.makeText(getApplicationContext(), "请输入您的名字", Toast.LENGTH_LONG)
					.show();
		} else if ("".equals(map.get("id"))) {
			Toast.makeText(getApplicationContext(), "请输入您的身份证号",
					Toast.LENGTH_LONG).show();
		} else if (company.getText().equals("")) {
			Toast.makeText(getApplicationContext(), "请选择您的公司",
					Toast.LENGTH_LONG).show();
		} else if (map.get("number").equals("")) {
			Toast.makeText(getApplicationContext(), "请输入您揽件的一个单号",
					Toast.LENGTH_LONG).show();
		} else {
			return 1;
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.repair_back: // 返回
			finish();
			break;
		case R.id.repair_companyselect:
			intent = new Intent(this, Company_Select_Activity.class);
			// Request code 0 is not checked in onActivityResult; only the result code decides what
			// happens.
			startActivityForResult(intent, 0);
			break;
		case R.id.bt_submit:
			int pd = Examine();
			if (pd > 0) {
				registerRequest();
			}
			break;
		}

	}

	private void registerRequest() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("idname", name.getText().toString());
		params.addBodyParameter("flowno", number.getText().toString());
		// companyid comes from the tag set in onActivityResult, so it depends on a company having
		// been picked through the selector.
		params.addBodyParameter("companyid", company.getTag().toString());
		params.addBodyParameter("company", company.getText().toString());
		// The token from SPF goes in a header rather than in the form body.
		params.addHeader("token", SPF.getToken(getApplicationContext()));

		HttpUtilsRequest.request(Url.poster_resubmit, params,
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
						// 正确访问数据时被调用
						try {
							JSONObject result = new JSONObject(json);
							// getInt throws JSONException when status is missing or not numeric,
							// which falls into the catch below and shows the server-busy toast.
							int status = result.getInt("status");
							if (status == 1) {//提交成功
								Toast.makeText(ResubmitActivity.this, "提交成功,请等待审核！", Toast.LENGTH_LONG).show();
								// The screen finishes only on success, so a failed reply leaves
								// the typed values in place for another try.
								ResubmitActivity.this.finish();
							} else {
								Toast.makeText(ResubmitActivity.this, "提交失败,请尝试重新提交！", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Toast.makeText(ResubmitActivity.this, "注册失败！服务器繁忙！", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 网络访问异常时被掉，用来处理网络访问异常
						if (NetworkConnected
								.networkConnected(ResubmitActivity.this))
							Toast.makeText(getApplicationContext(), "服务器异常！",
									Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(getApplicationContext(),
									"网络异常！请检查您的网络！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 carries the chosen company's name and id extras, and 3 closes this screen
		// as well; any other code, such as 0 from a cancelled picker, leaves the current company
		// unchanged.
		if (resultCode == 1) {
			company.setText(data.getStringExtra("name"));
			company.setTag(data.getStringExtra("id"));
		} else if (resultCode == 3) {
			finish();
		}
	}
}
