/* Stand-in for AMap navigation's ITBTControl (not served by any registry): lets the app's code run */
package com.amap.api.navi;

import com.autonavi.wtbt.IFrameForWTBT;
import com.autonavi.wtbt.WTBT;

public interface ITBTControl {

	WTBT getWtbt();

	IFrameForWTBT getFrameForWTBT();
}
