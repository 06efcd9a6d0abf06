/*
 * Shows a full-width share sheet pinned to the bottom of the screen that an outside tap closes,
 * and routes four share-target buttons plus cancel to one listener that tells them apart by view
 * id.
 */
package jqs.d4.client.poster.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import jqs.d4.client.poster.R;

public class ShareDialog extends Dialog {

	public ShareDialog(Context context, View.OnClickListener callBack) {
		super(context,R.style.custom_dlg);
		setContentView(R.layout.dialog_share);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true);
		
		findViewById(R.id.share_friend).setOnClickListener(callBack);
		findViewById(R.id.share_qq).setOnClickListener(callBack);
		findViewById(R.id.share_wechat).setOnClickListener(callBack);
		findViewById(R.id.share_zone).setOnClickListener(callBack);
		// Cancel does not close the sheet by itself; the listener must dismiss it for this id as
		// well.
		findViewById(R.id.share_quxiao).setOnClickListener(callBack);
	}

}
