/*
 * Adapts the WebView's browser-chrome events for PayWebActivity: page alerts become native
 * dialogs, titles are logged, and load progress is copied to the activity's progressBar.
 */
package com.landeza.integrate.pay;

import android.app.AlertDialog;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页支付页面的WebChromeClient
 *
 */
final class PayWebChromeClient extends WebChromeClient {
	final PayWebActivity payActivity;

	PayWebChromeClient(PayWebActivity activity) {
		payActivity = activity;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
		b.setMessage(message).setPositiveButton("确定", null);
		b.setCancelable(false);
		b.create().show();

		// The alert is confirmed immediately rather than when OK is tapped, so page script resumes
		// while the dialog is still showing.
		result.confirm();
		return true;
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		Log.i("webpay", "网页标题:" + title);
	}

	@Override
	public final void onProgressChanged(WebView webView, int progress) {
		payActivity.progressBar.setProgress(progress);
	}
}
