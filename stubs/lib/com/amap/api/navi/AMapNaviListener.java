/* Stand-in for the AMap navigation SDK (not served by any registry): lets the app's code run; no map is drawn and no route is computed. */
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviLocation;

public interface AMapNaviListener {

	void onLocationChange(AMapNaviLocation location);

	void onInitNaviSuccess();

	void onCalculateRouteSuccess();
}
