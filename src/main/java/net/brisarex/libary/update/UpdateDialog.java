/*
 * Shows an update prompt as a full-screen, focusable popup built from the dialog_update layout,
 * with the version description filled in. The constructor inflates the view and sets up an inner
 * popup once; show displays it and wires the buttons on each call. Cancel only closes the popup,
 * while confirm calls the caller's callback before closing it.
 */
package net.brisarex.libary.update;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.brisarex.libary.R;

public class UpdateDialog extends PopupWindow {
	private PopupWindow dialogWindow;
	private int locationX;
	private int locationY;
	private View dialogView;

	public UpdateDialog(Context context) {

		dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
		// The final true makes the popup focusable, so it receives key input such as back presses.
		dialogWindow = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		dialogWindow.setBackgroundDrawable(new BitmapDrawable());
		dialogWindow.setOutsideTouchable(false);
		dialogWindow.update();
		dialogWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	public void show(View anchor, VersionInfo version, final DialogCallback callback) {
		Log.e("", locationX+":"+locationY);
		dialogWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
		// Listeners are set again on every call, so the callback from the latest show is the one
		// used.
		ImageView iv_shadow = (ImageView) dialogView.findViewById(R.id.iv_shadow);
		TextView tv_detail = (TextView) dialogView.findViewById(R.id.tv_detail);
		TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
		TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
		tv_detail.setText(version.getDesc());

		// Setting a listener makes the shadow clickable, so taps on it do nothing.
		iv_shadow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogWindow.dismiss();
			}
		});

		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.onConfirm();
				dialogWindow.dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		dialogWindow.dismiss();
	}
	
	public interface DialogCallback {
		public void onConfirm();
	}
}
