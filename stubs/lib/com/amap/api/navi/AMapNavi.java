/* Stand-in for the AMap navigation SDK (not served by any registry): lets the app's code run; no map is drawn and no route is computed. */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

	private static AMapNavi instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private final Context context;
	/** The start and end points of the last route asked for (as the share stand-ins record the last share). */
	public List<NaviLatLng> routeFrom, routeTo;

	private AMapNavi(Context context) {
		this.context = context;
	}

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AMapNavi(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Like the SDK, after the caller's code has run reports to the new listener the device's GPS
	 * position (its last fix, if there is one), then the finished initialisation.
	 */
	public void addAMapNaviListener(final AMapNaviListener listener) {
		listeners.add(listener);
		handler.post(new Runnable() {
			@Override
			public void run() {
				Location fix = null;
				try {
					fix = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
				} catch (SecurityException e) {
					// no location permission: no position
				}
				if (fix != null) {
					listener.onLocationChange(new AMapNaviLocation(new NaviLatLng(fix.getLatitude(), fix.getLongitude())));
				}
				listener.onInitNaviSuccess();
			}
		});
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	/** One bit per preference: congestion 1, no highway 2, no toll 4, highway 8, multiple routes 16. */
	public int strategyConvert(boolean congestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway, boolean multipleRoute) {
		return (congestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
	}

	/** Reports the route as calculated to every listener. */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
		routeFrom = new ArrayList<NaviLatLng>(from);
		routeTo = new ArrayList<NaviLatLng>(to);
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
					listener.onCalculateRouteSuccess();
				}
			}
		});
		return true;
	}

	/**
	 * Returns true and starts nothing, where the SDK begins guidance along the calculated route.
	 */
	public boolean startNavi(int naviType) {
		return true;
	}
}
