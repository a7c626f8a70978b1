/*
 * Supplies text and images by key: a string key returns its own name, and a bitmap key is looked
 * up as a drawable resource of the same name in the application's package, then decoded as a
 * Bitmap or returned as a Drawable.
 */
package com.FendaRen.android.GPSTest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * Default resources: a key's own name as its text, and the drawable named like the key, if the
 * application has one.
 */
public class DefaultResourceProxyImpl implements ResourceProxy {

	private final Context mContext;

	public DefaultResourceProxyImpl(final Context pContext) {
		mContext = pContext;
	}

	public String getString(final string pResId) {
		return pResId.name();
	}

	private int drawableId(final bitmap pResId) {
		// getIdentifier returns 0 when no drawable has that name, which is why both getters return
		// null for 0 instead of loading.
		return mContext.getResources().getIdentifier(pResId.name(), "drawable", mContext.getPackageName());
	}

	public Bitmap getBitmap(final bitmap pResId) {
		final int id = drawableId(pResId);
		return id == 0 ? null : BitmapFactory.decodeResource(mContext.getResources(), id);
	}

	public Drawable getDrawable(final bitmap pResId) {
		final int id = drawableId(pResId);
		return id == 0 ? null : mContext.getResources().getDrawable(id);
	}
}
