/*
 * Watches navigation in the payment WebView: it shows the activity's progressBar while a page
 * loads and hides it when loading ends, and it hands wallet-app links to other apps instead of
 * loading them.
 */
package com.landeza.integrate.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页支付页面的WebViewClient
 *
 */
final class PayWebViewClient extends WebViewClient {
	final PayWebActivity payActivity;

	PayWebViewClient(PayWebActivity activity) {
		payActivity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		payActivity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		payActivity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.i("webpay", "拦截url:" + url);
		// Returning true cancels the load, so this one fixed URL is silently dropped.
		if (url.equals("http://www.google.com/")) {
			return true;
		}

		if (PayWebActivity.isExternalPayUrl(url)) {
			try {
				Uri uri = Uri.parse(url);
				// Parsing with URI_INTENT_SCHEME accepts intent: URIs. Adding BROWSABLE and
				// clearing the component and selector limit the launch to activities that accept
				// browsable links. Any failure is only logged, and the link is still consumed.
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				payActivity.startActivity(intent);
			} catch (Exception e) {
				Log.i("ZYSDK", e.toString());
			}
			return true;
		}
		return false;
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView webView,
			String url) {
		Log.e(PayWebActivity.TAG, url);
		return super.shouldInterceptRequest(webView, url);
	}
}
