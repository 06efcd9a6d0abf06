/*
 * Builds share requests for the WeChat and QQ SDKs from a page URL, one text used as both title
 * and summary, and an image. Each request goes to the SDK object the caller passes in. WeChat
 * results come back through its own entry activity, and QQ and Qzone results come back through the
 * given IUiListener.
 */
package jqs.d4.client.poster.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 分享网页到微信（会话/朋友圈）、QQ 和 QQ 空间。
 */
public class ShareUtil {

	// scene：0 微信会话，1 朋友圈
	public static void ShareWeb(IWXAPI api, String webUrl, String description, int scene, Bitmap thumb) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = description;
		msg.description = description;
		if (thumb != null) {
			// 缩略图不能超过 32K
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The thumbnail is scaled to 100x100 and written as a JPEG at quality 80 before it is
			// attached.
			Bitmap.createScaledBitmap(thumb, 100, 100, true).compress(Bitmap.CompressFormat.JPEG, 80, out);
			msg.thumbData = out.toByteArray();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes each transaction string different, so each response can be matched
		// to its request.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Any scene value other than 1, not just 0, goes to a chat session.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	public static void ShareQQ(Activity activity, String imageUrl, String summary, String targetUrl, Tencent tencent,
			IUiListener listener) {
		Bundle params = new Bundle();
		// The default type is a link share: title, summary, target URL and a single image URL.
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, summary);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
		tencent.shareToQQ(activity, params, listener);
	}

	public static void ShareQzone(Activity activity, String imageUrl, String summary, String targetUrl, Tencent tencent,
			IUiListener listener) {
		Bundle params = new Bundle();
		// The image-text type takes a list of image URLs, so the single URL is wrapped in an
		// ArrayList for putStringArrayList.
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		// These keys are QzoneShare's own constants, even though they are named SHARE_TO_QQ_*.
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, summary);
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
		params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, new ArrayList<String>(Collections.singletonList(imageUrl)));
		tencent.shareToQzone(activity, params, listener);
	}
}
