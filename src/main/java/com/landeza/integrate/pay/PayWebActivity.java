/*
 * Hosts a full-screen WebView that loads the payment page URL passed in the launching intent's
 * extras, along with PayParams under the key "payprams". The page reports back by calling onResult
 * on this activity, which is exposed to JavaScript; the result goes to the SDKZY pay callback and
 * the activity finishes. PayWebViewClient and PayWebChromeClient each hold this activity so they
 * can drive its shared progressBar and launch external apps. The Back key steps back through page
 * history first and reports a cancel only when no history is left.
 */
package com.landeza.integrate.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.PayParams;

/**
 * 跳转到网页支付的加载支付页面
 *
 */
@SuppressLint("JavascriptInterface")
public class PayWebActivity extends Activity {
	private WebView webView;

	private String returnUrl = "";

	/**
	 * Package-private so the two client classes can show, hide and advance it; initViews must set
	 * it before any page starts loading.
	 */
	ProgressBar progressBar;
	private Activity activity;
	private PayParams payParams;

	public static final String TAG = PayWebActivity.class.getName();

	private WebViewClient webViewClient = new PayWebViewClient(this);
	private WebChromeClient webChromeClient = new PayWebChromeClient(this);

	private String pageUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout and view ids are looked up by name at runtime, so the resources named
		// "webview", "webView" and "progressbar" must exist in the host package.
		setContentView(getResources().getIdentifier("webview", "layout",
				getPackageName()));
		activity = this;
		Bundle extras = getIntent().getExtras();
		pageUrl = extras.getString("url");
		payParams = (PayParams) extras.getSerializable("payprams");
		initViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initViews() {
		webView = (WebView) findViewById(getResources().getIdentifier(
				"webView", "id", getPackageName()));
		progressBar = (ProgressBar) findViewById(getResources().getIdentifier(
				"progressbar", "id", getPackageName()));
		// Page script reaches onResult under the name "zhangyu". Both clients are attached before
		// loadUrl so that the first page's load events reach them.
		webView.addJavascriptInterface(this, "zhangyu");
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.loadUrl(pageUrl);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true); // 启用内置缩放装置
		webSettings.setDisplayZoomControls(false); // 禁用用户界面缩放控制
	}

	/**
	 * 判断是否为需要交给外部应用（微信、支付宝）处理的链接
	 */
	static boolean isExternalPayUrl(String url) {
		return url.contains("weixin:") || url.contains("platformapi/start");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("webpay", "是否有上一个页面:" + webView.canGoBack());
		// With page history, Back goes one page back and consumes the key. Without history, Back
		// reports payCancel and then falls through to the default handling, which closes the
		// activity.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回上一页面
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SDKZY.getInstance().getPayCallBack().payCancel();
		}

		return super.onKeyDown(keyCode, event);
	}

	@JavascriptInterface
	public void onResult(String code) {
		// A null or empty code means success. The activity finishes before the tracking report,
		// which runs only when PayParams are present and the user id is non-empty; the money
		// string is parsed as a double, so "6" is reported as 6.0 CNY.
		if (code == null || code.equals("")) {
			SDKZY.getInstance().getPayCallBack().paySuccess();
			finish();
			String userId = SDKZY.getInstance().getLoginResult().getUserId();
			if (payParams != null && !payParams.equals("") && !userId.equals("")) {
				DCTrackingPoint.paymentSuccess(userId, payParams.getOrderId(),Double.parseDouble(payParams.getMoney()), "CNY", "examplepay");
			}
		} else {
			SDKZY.getInstance().getPayCallBack().payFail();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView and clears the field so the destroyed view is not reused.
		webView.destroy();
		webView = null;
	}

}
