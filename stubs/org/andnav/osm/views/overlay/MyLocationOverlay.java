// Stand-in for the map library's own-location overlay (no registry serves the library): takes GPS
// fixes from the LocationManager, keeps the last one, centres the map on each fix while following,
// and draws the position as a dot.
package org.andnav.osm.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.FendaRen.android.GPSTest.ResourceProxy;

import org.andnav.osm.util.GeoPoint;
import org.andnav.osm.views.OpenStreetMapView;

public class MyLocationOverlay extends OpenStreetMapViewOverlay implements LocationListener {

	private final LocationManager mLocationManager;
	private final OpenStreetMapView mMapView;
	private final Paint mPaint = new Paint();
	private Location mLastFix;
	private boolean mEnabled = false;
	private boolean mFollow = false;

	public MyLocationOverlay(final Context ctx, final OpenStreetMapView mapView, final ResourceProxy resourceProxy) {
		mLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		mMapView = mapView;
		mPaint.setColor(Color.BLUE);
	}

	public void enableMyLocation() {
		if (!mEnabled) {
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
			mEnabled = true;
		}
	}

	public void disableMyLocation() {
		mLocationManager.removeUpdates(this);
		mEnabled = false;
	}

	public boolean isMyLocationEnabled() {
		return mEnabled;
	}

	public void followLocation(final boolean follow) {
		mFollow = follow;
	}

	public boolean isLocationFollowEnabled() {
		return mFollow;
	}

	public Location getLastFix() {
		if (mLastFix == null) {
			mLastFix = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		return mLastFix;
	}

	public void onLocationChanged(final Location location) {
		mLastFix = location;
		if (mFollow) {
			mMapView.getController().setCenter(new GeoPoint(location));
		}
		mMapView.postInvalidate();
	}

	public void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}

	public void onProviderEnabled(final String provider) {
	}

	public void onProviderDisabled(final String provider) {
	}

	/**
	 * This draws a plain 8 px blue dot at the last fix, where the library's overlay draws a person
	 * icon.
	 */
	@Override
	public void onDraw(final Canvas canvas, final OpenStreetMapView mapView) {
		if (mLastFix != null) {
			final Point p = mapView.toPixels(new GeoPoint(mLastFix));
			canvas.drawCircle(p.x, p.y, 8, mPaint);
		}
	}
}
