/*
 * A fixed service-statement screen that shows its layout, closes from the back view, and reports
 * resume and pause to MobclickAgent for session statistics.
 */
package jqs.d4.client.poster.activity;

import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import jqs.d4.client.poster.R;

/**
 * 服务声明: a page of fixed text from the layout.
 */
public class StatementActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statement);
		findViewById(R.id.statement_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can time the visit.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
