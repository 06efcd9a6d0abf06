/* Working replacement for xUtils 2's ResponseInfo (not served by any registry): carries the response body */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public T result;
}
