// Stand-in for the map library's overlay base (no registry serves the library).
package org.andnav.osm.views.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;

import org.andnav.osm.views.OpenStreetMapView;

public abstract class OpenStreetMapViewOverlay {

	public abstract void onDraw(Canvas canvas, OpenStreetMapView mapView);

	public boolean onSingleTapUp(final MotionEvent event, final OpenStreetMapView mapView) {
		return false;
	}
}
