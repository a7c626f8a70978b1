/*
 * Declares lookup keys for images and map-source labels, and three getters that turn a key into a
 * string, a decoded bitmap or a drawable.
 */
package com.FendaRen.android.GPSTest;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Provides resources that may come from a number of locations.
 *
 */
public interface ResourceProxy {

	public enum bitmap {

		unknown, center, direction_arrow, marker_default, marker_default_focused_base, navto_small, next, previous, person
	}

	public enum string {

		osmarender, mapnik, cyclemap, openareal_sat, base, topo, hills, cloudmade_small, cloudmade_standard, unknown,
	}

	String getString(string pResId);

	Bitmap getBitmap(bitmap pResId);

	Drawable getDrawable(bitmap pResId);
}
