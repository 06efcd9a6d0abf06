/* Working replacement for afinal's AjaxCallBack (not served by any registry): FinalHttp's callbacks, run on the main thread */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
