/*
 * Stand-in for org.apache.cordova.DroidGap of Apache Cordova 2.x, which no package registry
 * serves: only what the app calls, an Activity with the appView WebView and loadUrl(url).
 */
package org.apache.cordova;

import android.app.Activity;
import android.webkit.WebView;

public class DroidGap extends Activity {

	/**
	 * A plain WebView, with no Cordova plugin bridge.
	 */
	public WebView appView;

	/** Creates and shows the WebView on first use, then loads the url in it. */
	public void loadUrl(String url) {
		if (appView == null) {
			appView = new WebView(this);
			setContentView(appView);
		}
		appView.loadUrl(url);
	}
}
