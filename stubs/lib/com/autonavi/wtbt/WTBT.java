/* Stand-in for AMap navigation's WTBT walking engine (not served by any registry): lets the app's code run */
package com.autonavi.wtbt;

public class WTBT {

	public void receiveNetData(int type, int requestId, byte[] data, int length) {
	}

	public void setNetRequestState(int type, int requestId, int state) {
	}
}
