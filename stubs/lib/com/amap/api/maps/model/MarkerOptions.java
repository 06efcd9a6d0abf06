/* Stand-in for the AMap 3D map SDK (not served by any registry): the app only declares a field of this type. */
package com.amap.api.maps.model;

public final class MarkerOptions {
}
