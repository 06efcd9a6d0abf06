/* Stand-in for the AMap navigation SDK (not served by any registry): lets the app's code run; no map is drawn and no route is computed. */
package com.amap.api.navi.model;

/** A position fix as the navigator reports it. */
public class AMapNaviLocation {

	private final NaviLatLng coord;

	public AMapNaviLocation(NaviLatLng coord) {
		this.coord = coord;
	}

	public NaviLatLng getCoord() {
		return coord;
	}
}
