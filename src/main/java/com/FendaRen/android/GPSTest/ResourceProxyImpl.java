/*
 * Resolves each proxy key to this application's resource of the same name through the stored
 * context, and passes any key it does not list on to the parent implementation. Each getter is a
 * switch over the key: strings come from the context, bitmaps are decoded from drawable resources,
 * and drawables are loaded from those same resources.
 */
package com.FendaRen.android.GPSTest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * Provides local resources as defined in the default resource proxy
 * implementation.
 */
public class ResourceProxyImpl extends DefaultResourceProxyImpl {

	/**
	 * Source of every resource returned here; set once in the constructor.
	 */
	private final Context mContext;

	public ResourceProxyImpl(final Context pContext) {
		super(pContext);
		mContext = pContext;
	}

	/**
	 * Every constant of the string enum has its own case; the default branch forwards any other
	 * value to the parent.
	 */
	@Override
	public String getString(final string pResId) {
		switch (pResId) {
			case osmarender:
				return mContext.getString(R.string.osmarender);
			case mapnik:
				return mContext.getString(R.string.mapnik);
			case cyclemap:
				return mContext.getString(R.string.cyclemap);
			case openareal_sat:
				return mContext.getString(R.string.openareal_sat);
			case base:
				return mContext.getString(R.string.base);
			case topo:
				return mContext.getString(R.string.topo);
			case hills:
				return mContext.getString(R.string.hills);
			case cloudmade_small:
				return mContext.getString(R.string.cloudmade_small);
			case cloudmade_standard:
				return mContext.getString(R.string.cloudmade_standard);
			case unknown:
				return mContext.getString(R.string.unknown);
			default:
				return super.getString(pResId);
		}
	}

	/**
	 * Decodes a new Bitmap from the drawable resource on each call; the unknown key has no case
	 * and is served by the parent.
	 */
	@Override
	public Bitmap getBitmap(final bitmap pResId) {
		switch (pResId) {
			case center:
				return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.center);
			case direction_arrow:
				return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.direction_arrow);
			case marker_default:
				return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.marker_default);
			case marker_default_focused_base:
				return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.marker_default_focused_base);
			case navto_small:
				return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.navto_small);
			case next:
				return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.next);
			case previous:
				return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.previous);
			case person:
				return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.person);
			default:
				return super.getBitmap(pResId);
		}
	}

	/**
	 * Covers the same keys as getBitmap but returns a Drawable loaded through Resources; unknown
	 * again falls through to the parent.
	 */
	@Override
	public Drawable getDrawable(final bitmap pResId) {
		switch (pResId) {
			case center:
				return mContext.getResources().getDrawable(R.drawable.center);
			case direction_arrow:
				return mContext.getResources().getDrawable(R.drawable.direction_arrow);
			case marker_default:
				return mContext.getResources().getDrawable(R.drawable.marker_default);
			case marker_default_focused_base:
				return mContext.getResources().getDrawable(R.drawable.marker_default_focused_base);
			case navto_small:
				return mContext.getResources().getDrawable(R.drawable.navto_small);
			case next:
				return mContext.getResources().getDrawable(R.drawable.next);
			case previous:
				return mContext.getResources().getDrawable(R.drawable.previous);
			case person:
				return mContext.getResources().getDrawable(R.drawable.person);
			default:
				return super.getDrawable(pResId);
		}
	}
}
