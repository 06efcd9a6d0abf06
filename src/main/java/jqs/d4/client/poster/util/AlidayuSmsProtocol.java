/*
 * Sends one templated text message by posting a signed form to the SMS gateway: it collects the
 * request parameters in a sorted map, signs them, appends the signature as the last field and logs
 * the phone with the HTTP status. The template takes exactly one named variable. Errors are
 * printed and swallowed, so the caller learns nothing of a failure.
 */
package jqs.d4.client.poster.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import jqs.d4.client.poster.config.Url;

/**
 * 通过阿里大于（淘宝开放平台 TOP 接口）发送短信，阻塞调用，在子线程使用。
 */
public class AlidayuSmsProtocol {

	private static final String APP_KEY = "YOUR_ALIDAYU_APP_KEY";
	private static final String APP_SECRET = "YOUR_ALIDAYU_APP_SECRET";
	private static final String SIGN_NAME = "YOUR_SMS_SIGN_NAME";

	/**
	 * The context is not used.
	 */
	public AlidayuSmsProtocol(Context context) {
	}

	public void sendSmsByAlidayu(String paramName, String paramValue, String phone, String templateCode, String signMethod) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// The timestamp is formatted in GMT+8 whatever the device's time zone.
			format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			// TreeMap keeps keys in ascending order, and both the signature and the body are built
			// by walking that order.
			Map<String, String> params = new TreeMap<String, String>();
			params.put("method", "alibaba.aliqin.fc.sms.num.send");
			params.put("app_key", APP_KEY);
			params.put("timestamp", format.format(new Date()));
			params.put("format", "json");
			params.put("v", "2.0");
			params.put("sign_method", signMethod);
			params.put("sms_type", "normal");
			params.put("sms_free_sign_name", SIGN_NAME);
			// sms_param is a one-field JSON object, e.g. paramName "code" and value "1234" give
			// {"code":"1234"}.
			params.put("sms_param", new JSONObject().put(paramName, paramValue).toString());
			params.put("rec_num", phone);
			params.put("sms_template_code", templateCode);
			// 签名：MD5(secret + 按名排序的 名值 + secret)，大写十六进制
			StringBuilder sign = new StringBuilder(APP_SECRET);
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// sign joins raw names and values with no separators, while body URL-encodes each
				// value and ends every pair with '&', so "sign=" can follow directly.
				sign.append(entry.getKey()).append(entry.getValue());
				body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
			}
			sign.append(APP_SECRET);
			byte[] md5 = MessageDigest.getInstance("MD5").digest(sign.toString().getBytes("UTF-8"));
			// %032X gives 32 uppercase hex digits with leading zeros kept.
			body.append("sign=").append(String.format("%032X", new BigInteger(1, md5)));
			HttpURLConnection conn = (HttpURLConnection) new URL(Url.host("http://gw.api.taobao.com/router/rest"))
					.openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			// Reading the response code completes the request; the response body is never read.
			Log.i("AlidayuSmsProtocol", phone + " " + conn.getResponseCode());
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
