/*
 * Bridges a page's JavaScript result to the SDKZY pay callback: a null or empty code reports
 * success, and any other code reports failure.
 */
package com.landeza.integrate.pay;

import android.webkit.JavascriptInterface;

import com.landeza.integrate.api.SDKZY;

/**
 * 作为JS调用Android的接口供JS调用
 *
 */
public class AndroidtoJs {
	@JavascriptInterface
	public void onResult(String code) {
		System.out.println("Js调用android方法" + code);
		if (code == null || code.equals("")) {
			SDKZY.getInstance().getPayCallBack().paySuccess();
		}else {
			SDKZY.getInstance().getPayCallBack().payFail();
		}
	}
}
