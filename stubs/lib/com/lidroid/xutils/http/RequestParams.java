/* Working replacement for xUtils 2's RequestParams (not served by any registry): request headers and form body parameters */
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	public final List<String[]> headers = new ArrayList<>(), bodyParams = new ArrayList<>();

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}
}
