/*
 * Base of each engine request. The constructor fixes the url and body, and requestData performs
 * the exchange through HttpSender with the shared RequestSettings timeout. The reply bytes go to
 * the subclass, whose runTask delivers the result to tbtControl.
 */
package com.autonavi.tbt.proguard;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.navi.ITBTControl;

/**
 * A network request the navigation engine hands out: requestData() fetches address?query (a POST of
 * body when there is one); runTask() passes the result on to the engine.
 */
abstract class TbtTask {

	ITBTControl tbtControl;
	int requestType;
	int requestId;
	private final Context context;
	private final String url;
	private final byte[] body;

	TbtTask(ITBTControl control, Context context, String address, int type, String query, int id, int mode, byte[] body) {
		tbtControl = control;
		this.context = context;
		// A null or empty query gives the bare address; otherwise address base and query x=1 give
		// base?x=1.
		url = TextUtils.isEmpty(query) ? address : address + "?" + query;
		requestType = type;
		requestId = id;
		this.body = body;
	}

	byte[] requestData() throws TbtException {
		HttpRequest request = new HttpRequest();
		request.setUrl(url);
		request.setBody(body);
		request.setTimeout(RequestSettings.settings.getTimeout(context));
		// Blocks until a reply arrives or the request fails, so it has to run off the main thread,
		// where Android rejects network calls.
		return HttpSender.getInstance().send(request);
	}

	public abstract void runTask();
}
