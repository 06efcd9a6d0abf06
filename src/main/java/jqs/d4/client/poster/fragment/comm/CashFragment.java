/*
 * Shows the courier's promotion QR code and phone number once the user is signed in, otherwise a
 * red prompt that leads to the login screen. onCreateView checks the stored login flag and, when
 * it is set, reads the saved poster's tel and encodes Url.COURIER into a bitmap with 420 as the
 * size.
 */
package jqs.d4.client.poster.fragment.comm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.activity.LoginActivity;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.util.EncodingHandler;
import jqs.d4.client.poster.util.SharedPreUtil;

/**
 * 二维码
 */
public class CashFragment extends Fragment{

	public CashFragment(){}
	/**
	 * A new page each time: a shared instance would stay in the first main screen's views when
	 * a second main screen opens (after signing in).
	 */
	public static CashFragment getInstance(){
		return new CashFragment();
	}

	private ImageView QR;
	private Bitmap qrCodeBitmap;

	private TextView tv_tel;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_qr, null);
		QR=(ImageView)view.findViewById(R.id.qr);
		tv_tel=(TextView)view.findViewById(R.id.tv_tel);
		if(SharedPreUtil.getLogin(getActivity())){
			tv_tel.setText(DataUtil.readPoster(getActivity().getApplicationContext()).tel);
			try {
				// If encoding throws, qrCodeBitmap keeps its previous value, which is null on a
				// new instance, so setImageBitmap below then leaves the image empty.
				qrCodeBitmap = EncodingHandler.createQRCode(Url.COURIER, 420);
			} catch (WriterException e) {
				e.printStackTrace();
			}

			QR.setImageBitmap(qrCodeBitmap);
		}else{
			tv_tel.setText("登录后才有推广码");
			tv_tel.setTextColor(Color.RED);
			tv_tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The view is built only in onCreateView, so after signing in the QR code
					// appears only when this page's view is created again.
					getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
				}
			});
		}

		return view;
	}

}
