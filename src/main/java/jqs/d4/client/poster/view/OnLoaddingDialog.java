/*
 * Shows a centered loading dialog with caller-supplied text; back and outside taps cannot close it
 * and it has no buttons, so the code that shows it must call dismiss() when the work finishes.
 */
package jqs.d4.client.poster.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import jqs.d4.client.poster.R;

public class OnLoaddingDialog extends Dialog {

	public OnLoaddingDialog(Context context,String str) {
		super(context,R.style.custom_dlg);
		setContentView(R.layout.onloadding_dialog);
		getWindow().setLayout(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		
		// 设置点击屏幕Dialog不消
		this.setCanceledOnTouchOutside(false);
		// 设置点击返回按钮 Dialog不消失
		this.setCancelable(false);
		
		TextView textView=(TextView)findViewById(R.id.onloadding_TextView);
		textView.setText(str);
	}

}
