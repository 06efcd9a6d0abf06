/*
 * Renders the "QR" extra as a 420-pixel QR code image and shows the saved poster's phone number
 * beneath it. When the "code" extra is "0", the job label is replaced with different text. The
 * activity registers a MyBroadcastReceiver that is released in onDestroy, and it reports resume
 * and pause to MobclickAgent analytics. Any click on the back image finishes the activity.
 */
package jqs.d4.client.poster.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import jqs.d4.client.poster.R;
import jqs.d4.client.poster.util.DataUtil;
import jqs.d4.client.poster.util.EncodingHandler;
import jqs.d4.client.poster.util.MyBroadcastReceiver;
import jqs.d4.client.poster.util.SPF;

public class QRActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView back;

	private ImageView QR;
	private String qrContent;
	private Bitmap qrCodeBitmap;
	private TextView tv_tel;
	private TextView job;

	private MyBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr);
		initView();
		initListener();
		initData();
		registerBroadCastReceiver();
	}

	private void initView()
	{
		back = (ImageView) findViewById(R.id.qr_back);
		QR = (ImageView) findViewById(R.id.qr);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		job = (TextView) findViewById(R.id.qr_job);
	}

	private void initListener()
	{
		back.setOnClickListener(this);
	}

	private void initData()
	{
		Intent intent = getIntent();
		qrContent = intent.getStringExtra("QR");
		String code = intent.getStringExtra("code");
		RequestParams params = new RequestParams();
		params.addHeader("token", SPF.getToken(getApplicationContext()));

		// The "code" extra must be present, because equals is called on it directly. Any value
		// other than "0" leaves the layout's job text as it is.
		if (code.equals("0"))
		{
			job.setText("其他用户");
		}

		// The phone number comes from the poster data saved locally, not from the Intent.
		tv_tel.setText(DataUtil.readPoster(getApplicationContext()).tel);
		try
		{

			// If encoding fails, the exception is printed and the image view stays empty.
			qrCodeBitmap = EncodingHandler.createQRCode(qrContent, 420);
			QR.setImageBitmap(qrCodeBitmap);
		}
		catch (WriterException e)
		{
			e.printStackTrace();
		}

	}

	// 注册广播
	private void registerBroadCastReceiver()
	{
		receiver = new MyBroadcastReceiver(QRActivity.this);
		MyBroadcastReceiver.enroll(receiver, QRActivity.this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(QRActivity.this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(QRActivity.this);
	}

	@Override
	public void onClick(View v)
	{
		new Intent().putExtra("back", "0");
		// Back is the only view using this listener, so every click closes the screen with no
		// result set.
		finish();
	}
}
