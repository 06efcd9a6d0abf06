/*
 * Shows each string from the list extra as one row in the list_order view of the paycomplete_list
 * layout, in the order the extra gives. The back view finishes the screen.
 */
package jqs.d4.client.poster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import jqs.d4.client.poster.R;

/**
 * 揽件完成: lists the waybill numbers just taken in (the "list" extra).
 */
public class PayCompleteActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_complete_activity);
		findViewById(R.id.payment_iv).setOnClickListener(this);
		((ListView) findViewById(R.id.order)).setAdapter(new ArrayAdapter<String>(this,
				R.layout.paycomplete_list, R.id.list_order, getIntent().getStringArrayListExtra("list")));
	}

	@Override
	public void onClick(View v) {
		finish();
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
