/*
 * Registers itself with the shared AMapNavi from onCreate until onDestroy. It turns each location
 * report into a plain latitude/longitude call that subclasses override, and leaves the other
 * callbacks empty.
 */
package jqs.d4.client.poster;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviLocation;

/**
 * Base of the navigation screens: holds the navigator and its view and listens to them. The
 * subclass sets its content, binds mAMapNaviView and drives the view's lifecycle.
 */
public class MapActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {

	protected AMapNaviView mAMapNaviView;
	protected AMapNavi mAMapNavi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAMapNavi = AMapNavi.getInstance(getApplicationContext());
		mAMapNavi.addAMapNaviListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered here so that the shared navigator stops calling into a destroyed activity.
		mAMapNavi.removeAMapNaviListener(this);
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
		// Hands subclasses two doubles, so they need no SDK model type.
		onLocationChange(location.getCoord().getLatitude(), location.getCoord().getLongitude());
	}

	/** The courier's position as the navigator reports it. */
	public void onLocationChange(double latitude, double longitude) {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}
}
