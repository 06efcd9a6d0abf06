/*
 * Shows the not-logged-in layout as a centered, content-sized dialog with one accept button wired
 * to the caller's listener; this code leaves cancel behaviour at the style's defaults.
 */
package jqs.d4.client.poster.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import jqs.d4.client.poster.R;

public class NoLoginDialog extends Dialog {

	public NoLoginDialog(Context context, View.OnClickListener callBack) {
		super(context,R.style.custom_dlg);

		setContentView(R.layout.nologin_menu);

		getWindow().setLayout(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

		getWindow().setGravity(Gravity.CENTER);

		findViewById(R.id.No_menu_accept).setOnClickListener(callBack);
	}

}
