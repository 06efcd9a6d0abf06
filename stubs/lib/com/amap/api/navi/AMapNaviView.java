/* Stand-in for the AMap navigation SDK (not served by any registry): lets the app's code run; no map is drawn and no route is computed. */
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/** A blank view in place of the navigation map; the lifecycle calls have nothing to start or stop. */
public class AMapNaviView extends View {

	public AMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAMapNaviViewListener(AMapNaviViewListener listener) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
