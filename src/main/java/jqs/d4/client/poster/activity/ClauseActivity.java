/*
 * Shows the agreement layout, and its only click target, the back view, closes the screen.
 * RegisterBankActivity opens it from its agreement link.
 */
package jqs.d4.client.poster.activity;

import android.os.Bundle;
import android.view.View;

import jqs.d4.client.poster.R;

/**
 * 注册协议: the agreement text from the layout.
 */
public class ClauseActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clause);
		findViewById(R.id.clause_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
