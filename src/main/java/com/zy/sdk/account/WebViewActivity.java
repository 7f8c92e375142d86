/*
 * Shows a web page full screen. onCreate sets up the window and the layout, then initViews reads
 * the "title" and "url" extras from the launching Intent. It wires the back control to finish()
 * and loads the url in the WebView with JavaScript turned on.
 */
package com.zy.sdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zy.sdk.baseview.BaseActivity;
import com.zy.sdk.util.LayoutUtil;
import com.zy.sdk.util.string.ResourceUtil;

// 网页（用户协议等），extras: url, title
public class WebViewActivity extends BaseActivity {
	private Activity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		LayoutUtil.setFullScreen(instance);
		LayoutUtil.setConcentView(instance, "bf_webview_activity", "bf_webview_activity");
		// initViews runs only after setConcentView, because it finds its views by id in that
		// layout.
		initViews();
	}

	@Override
	protected void initViews() {
		LayoutUtil.setTitle(instance, getIntent().getStringExtra("title"));
		LayoutUtil.closeActivity(instance);
		findViewById(ResourceUtil.getId(instance, "bf_title_back")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		WebView webView = (WebView) findViewById(ResourceUtil.getId(instance, "bf_webview"));
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页打开，不跳到浏览器
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
