/*
 * Shows the bundled help page: the layout's WebView loads an HTML file from the application's
 * assets.
 */
package com.FendaRen.android.GPSTest;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Help page, shipped in the assets. */
public class WebViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl("file:///android_asset/aide.html");
	}
}
