/* Stand-in for the ZWX H5 pay SDK (not available here): records the pay page url instead of opening it. */
package com.zwxpay.android.h5_library.manager;

import android.app.Activity;

public class WebViewManager {
	public static String lastUrl;

	public WebViewManager(Activity activity, boolean landscape) {
	}

	public void showWebView(String url) {
		lastUrl = url;
	}
}
