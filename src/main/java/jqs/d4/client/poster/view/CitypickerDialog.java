/*
 * Shows the city picker layout as a centered, content-sized dialog that tapping outside closes,
 * and sends both the confirm and the cancel clicks to one caller-supplied listener, which must
 * tell them apart by view id.
 */
package jqs.d4.client.poster.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import jqs.d4.client.poster.R;

public class CitypickerDialog extends Dialog {

	public CitypickerDialog(Context context, View.OnClickListener callBack) {
		super(context,R.style.custom_dlg);
		setContentView(R.layout.shop_city_picker);
		getWindow().setLayout(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		findViewById(R.id.select_address_comfirm).setOnClickListener(callBack);
		findViewById(R.id.select_address_cancel).setOnClickListener(callBack);
		setCanceledOnTouchOutside(true);
	}

}
