/*
 * Confirmation screen that shows the amount from the "rmb" extra, prefixed with "￥", and closes
 * when its OK view is clicked. DepositActivity opens it after a successful exchange.
 */
package jqs.d4.client.poster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jqs.d4.client.poster.R;

public class DepSuccessActivity extends Activity {

	private TextView success;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dep_success);
		success = (TextView) findViewById(R.id.dep_sucess_rmb);
		success.setText("￥"+getIntent().getStringExtra("rmb"));
		findViewById(R.id.dep_sucess_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
