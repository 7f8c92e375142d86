/*
 * Runs HttpUtil.doPost on a new thread for each call and reports on that same thread: onFault on
 * IOException, otherwise onComplete with the response body and the caller's custom object. Callers
 * that touch views must switch to the UI thread themselves.
 */
package com.landeza.integrate.network;

import com.zy.sdk.util.http.HttpUtil;

import java.io.IOException;
import java.util.Map;

/**
 * 在后台线程 POST 请求（表单编码，UTF-8，同 HttpUtil），结果在该线程回调
 */
public class HttpConnectionUtil {

	public enum HttpMethod {
		POST
	}

	public interface HttpConnectionCallback {
		void onFault();

		void onComplete(String response, Object custom);
	}

	public static void asyncConnect(final String url, final Map<String, Object> params,
			final HttpMethod method, final Object custom, final HttpConnectionCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response;
				try {
					response = HttpUtil.doPost(url, params);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onFault();
					return;
				}
				callback.onComplete(response, custom);
			}
		}).start();
	}
}
