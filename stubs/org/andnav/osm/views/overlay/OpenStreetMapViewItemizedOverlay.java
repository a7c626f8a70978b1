// Stand-in for the map library's marker overlay (no registry serves the library): keeps its items,
// draws each one's marker at its projected pixel, and hands a tap to the nearest item within 24 px.
package org.andnav.osm.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.FendaRen.android.GPSTest.ResourceProxy;

import java.util.List;

import org.andnav.osm.views.OpenStreetMapView;

public class OpenStreetMapViewItemizedOverlay<T extends OpenStreetMapViewOverlayItem> extends OpenStreetMapViewOverlay {

	public interface OnItemTapListener<T> {
		boolean onItemTap(int index, T item);
	}

	private final List<T> mItems;
	private final Drawable mMarker;
	private final Point mHotspot;
	private final OnItemTapListener<T> mListener;

	/**
	 * The context and resource proxy are ignored in this stub, and a null marker stays null,
	 * whereas the library's overlay falls back to its default marker drawable when none is given.
	 */
	public OpenStreetMapViewItemizedOverlay(final Context ctx, final List<T> items, final Drawable marker, final Point hotspot,
			final OnItemTapListener<T> listener, final ResourceProxy resourceProxy) {
		mItems = items;
		mMarker = marker;
		mHotspot = hotspot;
		mListener = listener;
	}

	public List<T> getItems() {
		return mItems;
	}

	@Override
	public void onDraw(final Canvas canvas, final OpenStreetMapView mapView) {
		for (final T item : mItems) {
			final Point p = mapView.toPixels(item.mGeoPoint);
			mMarker.setBounds(p.x - mHotspot.x, p.y - mHotspot.y, p.x - mHotspot.x + mMarker.getIntrinsicWidth(),
					p.y - mHotspot.y + mMarker.getIntrinsicHeight());
			mMarker.draw(canvas);
		}
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent event, final OpenStreetMapView mapView) {
		int nearest = -1;
		double best = 24;
		for (int i = 0; i < mItems.size(); i++) {
			final Point p = mapView.toPixels(mItems.get(i).mGeoPoint);
			final double d = Math.hypot(p.x - event.getX() - mapView.getScrollX(), p.y - event.getY() - mapView.getScrollY());
			if (d <= best) {
				best = d;
				nearest = i;
			}
		}
		return nearest >= 0 && mListener.onItemTap(nearest, mItems.get(nearest));
	}
}
