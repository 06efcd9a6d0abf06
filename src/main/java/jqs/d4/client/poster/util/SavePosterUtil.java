/*
 * Fetches the courier's profile with a token. When the reply's status is "1", it stores the raw
 * data JSON under "user" through SPF and saves a Poster built from the same data through DataUtil.
 */
package jqs.d4.client.poster.util;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import jqs.d4.client.poster.bean.Poster;
import jqs.d4.client.poster.config.Url;

/**
 * 重新获取个人资料并更新缓存（积分变化后调用）。
 */
public class SavePosterUtil {

	public static String gettoken(Context context) {
		return SPF.getToken(context);
	}

	public static void tokenRequest(Context context, String token) {
		// The callback holds only the application context, so the caller's own context is not kept
		// alive until the reply arrives.
		final Context app = context.getApplicationContext();
		RequestParams params = new RequestParams();
		// The token is sent as a header; the form body carries no fields.
		params.addHeader("token", token);
		HttpUtilsRequest.request(Url.poster_detail, params, new HttpUtilsRequest.HttpUtilCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					// getString also returns a numeric status as text, so both 1 and "1" pass this
					// check.
					if (obj.getString("status").equals("1")) {
						// The user JSON is stored before any field is parsed. It is kept even when
						// a later field is missing and the Poster save is skipped.
						SPF.setData(app, "user", obj.getString("data"));
						JSONObject data = obj.getJSONObject("data");
						Poster poster = new Poster();
						poster.tel = data.getString("tel");
						poster.accountaddress = data.getString("accountaddress");
						poster.bank = data.getString("bank");
						poster.bankaccount = data.getString("bankaccount");
						poster.bankname = data.getString("bankname");
						poster.subbranch = data.getString("subbranch");
						poster.company = data.getString("company");
						poster.companycode = data.getString("companycode");
						poster.companyid = data.getInt("companyid");
						poster.idname = data.getString("idname");
						poster.idno = data.getString("idno");
						poster.portrait = data.getString("portrait");
						// rank is read as text and then parsed; for example, "4.5" becomes 4.5f.
						poster.rank = Float.parseFloat(data.getString("rank"));
						poster.state = data.getInt("state");
						poster.bankstate = data.getInt("bankstate");
						poster.credit = data.getInt("credit");
						DataUtil.savePoster(app, poster);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A network failure leaves both caches unchanged.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
