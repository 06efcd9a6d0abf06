/*
 * Shows the page of a CommContentBean, passed in the intent, inside a WebView and lets the user
 * share it to WeChat or QQ targets through a ShareDialog. initData configures and loads the
 * WebView and starts a thread that downloads the bean's picture into a bitmap for WeChat shares.
 * Clicks from the title bar and from the dialog both reach onClick, because the dialog is given
 * this activity as its listener. A completed share is reported either by the Tencent listener or
 * by WXEntryActivity.result when the screen restarts. Either way it calls Share, which posts the
 * item id and raises the share count shown on the share button.
 */
package jqs.d4.client.poster.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import jqs.d4.client.poster.PosterApplication;
import jqs.d4.client.poster.R;
import jqs.d4.client.poster.bean.CommContentBean;
import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.BitmapHelper;
import jqs.d4.client.poster.util.HttpUtilsRequest;
import jqs.d4.client.poster.util.ShareUtil;
import jqs.d4.client.poster.view.ShareDialog;
import jqs.d4.client.poster.wxapi.WXEntryActivity;

public class CommLookActivity extends BaseActivity implements View.OnClickListener {

	ImageView mTitleIvBack;

	TextView mTitleTvContent;

	WebView mWebview;

	TextView share;
	
	ProgressBar pro;
	
	private ShareDialog mDialog;
	/**
	 * Read from the "CommContentBean" intent extra; every share path and the share-count update
	 * read its fields.
	 */
	private CommContentBean commContentBean;
	/**
	 * Assigned by the background thread started in initData and passed to ShareUtil.ShareWeb as
	 * the image for WeChat shares.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_look_details);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		mTitleIvBack = (ImageView) findViewById(R.id.title_iv_back);
		mTitleTvContent = (TextView) findViewById(R.id.title_tv_content);
		mWebview = (WebView) findViewById(R.id.comm_look_wevview);
		share = (TextView) findViewById(R.id.comm_look_share);
		pro = (ProgressBar) findViewById(R.id.comm_look_pb);
	}

	private void initListener() {
		mTitleIvBack.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	private void initData() {
		mTitleTvContent.setText("详情");
		commContentBean = (CommContentBean) getIntent().getSerializableExtra(
				"CommContentBean");
		share.setText("分享");
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		// 支持javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setSupportZoom(true);
		// 自适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.supportMultipleWindows();
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadsImagesAutomatically(true);
		// Loads the page at the bean's targetUrl.
		mWebview.loadUrl(commContentBean.targetUrl);
		mWebview.setWebViewClient(new WebViewClient(){
			
			// Loading the URL in this same view and returning true keeps link navigation inside
			// this WebView instead of handing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mWebview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {	
				super.onProgressChanged(view, newProgress);
				pro.setProgress(newProgress);
				// Progress runs from 0 to 100. The bar is hidden at 100 and is not shown again for
				// later page loads on this screen.
				if (newProgress == 100) {  
					pro.setVisibility(View.GONE);
		        }  
			}
		});
		new Thread() {
			@Override
			public void run() {
				bitmap = BitmapHelper.getHttpBitmap(commContentBean.pic);
			}

		}.start();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reloads the current page each time the activity is paused.
		mWebview.reload();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first. Only when no history is left does it fall through
		// to the default handling, which closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {  
			mWebview.goBack(); 

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.comm_look_share:
			// The dialog gets this activity as its click listener, so its buttons (share_wechat,
			// share_friend, share_qq, share_zone and share_quxiao) are handled by the cases below.
			mDialog = new ShareDialog(this, this);
			mDialog.show();
			break;
		case R.id.share_wechat:
			// The fourth argument picks the WeChat target: 0 for share_wechat, 1 for share_friend.
			ShareUtil.ShareWeb(PosterApplication.iwxapi, commContentBean.targetUrl,
					commContentBean.remark, 0, bitmap);
			break;
		case R.id.share_friend:
			ShareUtil.ShareWeb(PosterApplication.iwxapi, commContentBean.targetUrl,
					commContentBean.remark, 1, bitmap);
			break;
		case R.id.share_qq:
			// QQ and Qzone shares send the picture URL rather than the downloaded bitmap, and
			// report back through a new BaseUiListener.
			ShareUtil.ShareQQ(this, commContentBean.pic, commContentBean.remark,
					commContentBean.targetUrl, PosterApplication.tencent,
					new BaseUiListener());
			break;
		case R.id.share_zone:
			ShareUtil.ShareQzone(this, commContentBean.pic,
					commContentBean.remark, commContentBean.targetUrl,
					PosterApplication.tencent, new BaseUiListener());
			break;
		case R.id.share_quxiao:
			mDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	/** 网络请求 and 更新数据 */
	private void Share(final String itemId) {

		// Posts the item id to customer_share. On success it raises the bean's share count and
		// puts that number in place of the share label, so a count of 4 is shown as "5". Failures
		// are ignored.
		RequestParams params = new RequestParams();
		params.addBodyParameter("itemId", itemId);
		HttpUtilsRequest.request(Url.customer_share, params,
				new HttpUtilsRequest.HttpUtilCallback() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String result) {
						commContentBean.share++;
						share.setText(commContentBean.share+"");
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        // Hands the result of the QQ share activity to the Tencent SDK, which then calls back into
        // BaseUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// WXEntryActivity.result is a static string set outside this class. Clearing it after
		// counting stops a later restart from counting the same share again.
		if (WXEntryActivity.result != null &&WXEntryActivity.result.equals("分享成功")) {
			Share(commContentBean.id+"");
			WXEntryActivity.result = null;
		}
	}

	/**
	 * Callback for QQ and Qzone shares. Only a completed share shows a toast and is counted
	 * through Share; cancel and error do nothing.
	 */
	public class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			Toast.makeText(CommLookActivity.this, "分享成功", Toast.LENGTH_LONG).show();
			Share(commContentBean.id+"");
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError error) {
		}
	};
}
