/*
 * Filters the fee array down to the entries with a positive punishfee and shows them with the fee
 * adapter, labelled as fines. A MyBroadcastReceiver is registered on create and removed on
 * destroy.
 */
package jqs.d4.client.poster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.adapter.ExpressfeeListviewAdapter;
import jqs.d4.client.poster.util.MyBroadcastReceiver;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the fines (punishfee) among the fee entries passed as a JSON array string in the "data"
 * extra.
 */
public class FinefeeActivity extends BaseActivity implements View.OnClickListener {

	private MyBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finefee);
		findViewById(R.id.finefee_back).setOnClickListener(this);
		JSONArray fines = new JSONArray();
		try {
			// Malformed data is caught, and the list then shows whatever was filtered before the
			// error.
			JSONArray arr = new JSONArray(getIntent().getStringExtra("data"));
			for (int i = 0; i < arr.length(); i++) {
				// A missing or non-numeric punishfee counts as 0 and is left out; an entry with
				// punishfee 5 is shown, one with 0 is not.
				if (arr.getJSONObject(i).optDouble("punishfee", 0) > 0) {
					fines.put(arr.getJSONObject(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((ListView) findViewById(R.id.expressfee_list))
				.setAdapter(new ExpressfeeListviewAdapter(fines, this, "punishfee", "罚款"));
		receiver = new MyBroadcastReceiver(this);
		// onDestroy passes this same instance to unregisterReceiver, which throws if it is not
		// registered on this activity.
		MyBroadcastReceiver.enroll(receiver, this);
	}

	@Override
	public void onClick(View v) {
		finish();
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
}
