// Stand-in for the ad service's banner (ad services are not rebuilt): a plain View that shows
// nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(final Activity activity, final AdSize size, final String publisherId) {
		super(activity);
	}

	/**
	 * This does nothing; the ad library's banner fetches an ad and shows it.
	 */
	public void loadAd(final AdRequest request) {
	}
}
