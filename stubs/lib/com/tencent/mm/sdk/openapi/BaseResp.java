/* Stand-in for the WeChat SDK (not served by any registry): lets the app's code run; no WeChat app is reached. */
package com.tencent.mm.sdk.openapi;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
}
