/* Stand-in for the frame AMap navigation hands WTBT (not served by any registry): lets the app's code run */
package com.autonavi.wtbt;

public interface IFrameForWTBT {

	void setRouteRequestState(int state);
}
