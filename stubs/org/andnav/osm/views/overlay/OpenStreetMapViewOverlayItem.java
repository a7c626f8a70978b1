// Stand-in for the map library's marker item (no registry serves the library).
package org.andnav.osm.views.overlay;

import org.andnav.osm.util.GeoPoint;

public class OpenStreetMapViewOverlayItem {
	public final String mTitle;
	public final String mDescription;
	public final GeoPoint mGeoPoint;

	public OpenStreetMapViewOverlayItem(final String title, final String description, final GeoPoint point) {
		mTitle = title;
		mDescription = description;
		mGeoPoint = point;
	}
}
