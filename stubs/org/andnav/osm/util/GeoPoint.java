// Stand-in for the map library's geographic point (no registry serves the library).
package org.andnav.osm.util;

import android.location.Location;

public class GeoPoint {
	public final double latitude;
	public final double longitude;

	public GeoPoint(final double latitude, final double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public GeoPoint(final Location location) {
		this(location.getLatitude(), location.getLongitude());
	}
}
