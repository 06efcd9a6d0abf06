/*
 * Polls the server every 5 seconds with the saved token and reports each outcome by an in-app
 * broadcast. New orders are wrapped as {"data":{...}}, kept in the static orderList and
 * deduplicated by order id, so each order is broadcast once until removeOrder takes it out. Every
 * other outcome, a repeated order, another status, a parse error or a failed request, broadcasts
 * "0".
 */
package jqs.d4.client.poster.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import jqs.d4.client.poster.config.Url;
import jqs.d4.client.poster.util.SPF;

/**
 * 每 5 秒向服务器查询新订单。新订单（{"data":{订单}}）加入 orderList 并广播给 MainActivity；
 * 没有新订单时广播 "0"，用于刷新剩余时间。
 */
public class MyService extends Service {

	public static ArrayList<String> orderList = new ArrayList<String>();
	private final Handler handler = new Handler();
	private final HttpUtils http = new HttpUtils().configCurrentHttpCacheExpiry(0);
	private boolean polling;

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			request();
			// The next run is scheduled right after sending, not after the reply arrives, so a
			// slow reply can overlap the next request.
			handler.postDelayed(this, 5000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated start commands do not add a second polling loop; START_STICKY asks the system
		// to recreate the service if it is killed.
		if (!polling) {
			polling = true;
			handler.post(poll);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Removing the pending run ends the loop; a request already sent can still call back.
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	private void request() {
		RequestParams params = new RequestParams();
		params.addHeader("token", SPF.getToken(this));
		http.send(HttpRequest.HttpMethod.GET, Url.poster_poll, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = "0";
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					if (obj.getInt("status") == 1) {
						// Rewrapping keeps only data, so every stored string has the same shape
						// whatever else the reply held.
						String order = new JSONObject().put("data", obj.getJSONObject("data")).toString();
						if (find(id(order)) < 0) {
							orderList.add(order);
							json = order;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				broadcast(json);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				broadcast("0");
			}
		});
	}

	private void broadcast(String json) {
		Intent intent = new Intent("jqs.d4.client.poster.MyReceiver");
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(getPackageName());
		intent.putExtra("json", json);
		sendBroadcast(intent);
	}

	// 订单已接或已拒：从列表中移除，参数为 {"data":{订单}} 或订单本身
	public static void removeOrder(String json) {
		try {
			int i = find(id(json));
			if (i >= 0) {
				orderList.remove(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static int id(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		// Accepts either shape: with a data key the id is read from inside it, e.g.
		// {"data":{"id":7}} and {"id":7} both give 7.
		return obj.has("data") ? obj.getJSONObject("data").getInt("id") : obj.getInt("id");
	}

	private static int find(int id) throws JSONException {
		for (int i = 0; i < orderList.size(); i++) {
			// Linear scan that parses each stored string; a stored entry without an id throws and
			// ends the search.
			if (id(orderList.get(i)) == id) {
				return i;
			}
		}
		return -1;
	}
}
