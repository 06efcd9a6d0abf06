/*
 * Shows a centered, content-sized success dialog with caller-supplied message text that neither an
 * outside tap nor the back key can close.
 */
package jqs.d4.client.poster.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import jqs.d4.client.poster.R;

public class ExchangeSuccessDialog extends Dialog{

	private TextView textView;

	public ExchangeSuccessDialog(Context context,
			android.view.View.OnClickListener callBack, String str) {
		super(context, R.style.custom_dlg);
		setContentView(R.layout.exchage_success_dialog);
		getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);

		// 设置点击屏幕Dialog不消
		this.setCanceledOnTouchOutside(false);
		// 设置点击返回按钮 Dialog不消失
		this.setCancelable(false);

		textView = (TextView) findViewById(R.id.exchage_success_duihuan);
		textView.setText(str);

		// The OK button is the only way out, and a click on it does not dismiss the dialog by
		// itself, so the listener must call dismiss().
		findViewById(R.id.exchage_success_ok).setOnClickListener(callBack);

	}
	
}
