// Stand-in for the map library's map view (no registry serves the library, and a renderer is not
// rebuilt): a plain View keeping zoom, centre, renderer and overlays. It projects points with
// Web-Mercator around its centre, lets each overlay draw, and hands a tap to the overlays.
package org.andnav.osm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.FendaRen.android.GPSTest.ResourceProxy;

import java.util.ArrayList;
import java.util.List;

import org.andnav.osm.util.GeoPoint;
import org.andnav.osm.views.overlay.OpenStreetMapViewOverlay;
import org.andnav.osm.views.util.OpenStreetMapRendererInfo;

public class OpenStreetMapView extends View {

	private final List<OpenStreetMapViewOverlay> mOverlays = new ArrayList<OpenStreetMapViewOverlay>();
	private final OpenStreetMapViewController mController = new OpenStreetMapViewController();
	private OpenStreetMapRendererInfo mRenderer;
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoomLevel = 1;

	public OpenStreetMapView(final Context context, final OpenStreetMapRendererInfo renderer) {
		super(context);
		mRenderer = renderer;
	}

	public class OpenStreetMapViewController {
		public void setZoom(final int zoomLevel) {
			mZoomLevel = Math.max(0, Math.min(18, zoomLevel));
			invalidate();
		}

		public void setCenter(final GeoPoint point) {
			mCenter = point;
			invalidate();
		}
	}

	public OpenStreetMapViewController getController() {
		return mController;
	}

	public List<OpenStreetMapViewOverlay> getOverlays() {
		return mOverlays;
	}

	public void setResourceProxy(final ResourceProxy resourceProxy) {
	}

	/**
	 * This is ignored here, whereas the library's view shows its zoom buttons.
	 */
	public void setBuiltInZoomControls(final boolean on) {
	}

	public void setMultiTouchControls(final boolean on) {
	}

	public OpenStreetMapRendererInfo getRenderer() {
		return mRenderer;
	}

	public void setRenderer(final OpenStreetMapRendererInfo renderer) {
		mRenderer = renderer;
		invalidate();
	}

	public GeoPoint getMapCenter() {
		return mCenter;
	}

	public int getZoomLevel() {
		return mZoomLevel;
	}

	public boolean zoomIn() {
		mController.setZoom(mZoomLevel + 1);
		return true;
	}

	public boolean zoomOut() {
		mController.setZoom(mZoomLevel - 1);
		return true;
	}

	private static double[] mercator(final GeoPoint p, final double size) {
		final double sin = Math.sin(Math.toRadians(p.latitude));
		return new double[] { (p.longitude + 180) / 360 * size,
				(0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size };
	}

	/** Pixel of a point in this view, at the current zoom around the centre. */
	public Point toPixels(final GeoPoint p) {
		final double size = 256 * Math.pow(2, mZoomLevel);
		final double[] a = mercator(p, size);
		final double[] c = mercator(mCenter, size);
		return new Point((int) Math.round(a[0] - c[0] + getWidth() / 2.0), (int) Math.round(a[1] - c[1] + getHeight() / 2.0));
	}

	/**
	 * Only the overlays are drawn, on a blank view, while the library's map view paints tiles
	 * beneath them.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		for (final OpenStreetMapViewOverlay overlay : mOverlays) {
			overlay.onDraw(canvas, this);
		}
	}

	/**
	 * Only a finger-up reaches the overlays; the library's view also pans the map on a drag.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = mOverlays.size() - 1; i >= 0; i--) {
				if (mOverlays.get(i).onSingleTapUp(event, this)) {
					return true;
				}
			}
		}
		return true;
	}
}
