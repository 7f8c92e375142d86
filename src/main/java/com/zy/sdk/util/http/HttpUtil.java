/*
 * Sends UTF-8 form-encoded POST requests to the SDK server off the main thread and passes the
 * reply text on through a callback. post reads the base URL and appId from the manager's
 * PropertiesBean and adds appId to the caller's params. It then starts a thread that calls doPost.
 * request wraps post so that the reply reaches SDKGamesManager.sdkCallbacks.onFinished with the
 * caller's type. doPost is synchronous and reports any connection error or non-2xx status as an
 * IOException, which post turns into onFault.
 */
package com.zy.sdk.util.http;

import android.content.Context;

import com.zy.sdk.bean.PropertiesBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.string.LogUtil;
import com.zy.sdk.util.string.ResourceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求SDK服务器：后台线程 POST（form-urlencoded, UTF-8），地址和 appId 取自配置文件
 */
public class HttpUtil {
	public static final String TAG = HttpUtil.class.getName();

	/**
	 * post calls this on its own background thread, so an implementation that touches views has to
	 * move to the main thread itself.
	 */
	public interface ResponseCallback {
		void onResponse(String response);
	}

	/**
	 * 向 url + path 发请求，参数会带上 appId；返回的原始文本交给 callback（后台线程）。
	 * 网络失败时通知 SDKGamesManager.sdkCallbacks.onFault(type, ...)；
	 * callback 为 null 时只发不收（失败也不提示）
	 */
	public static void post(final Context context, final String path,
			final Map<String, Object> params, final int type,
			final ResponseCallback callback) {
		PropertiesBean bean = SDKGamesManager.getInstance().getPropertiesBean();
		final String url = bean.getUrl() + path;
		// Writes into the caller's map, so params must be mutable and still holds appId
		// afterwards; an appId already present is overwritten.
		params.put("appId", bean.getAppId());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response;
				try {
					response = doPost(url, params);
				} catch (IOException e) {
					LogUtil.d(TAG, path + " fail: " + e);
					if (callback != null && SDKGamesManager.sdkCallbacks != null) {
						SDKGamesManager.sdkCallbacks.onFault(type, ResourceUtil
								.getStringId(context, "error_net_not_connected"));
					}
					return;
				}
				LogUtil.d(TAG, path + " : " + response);
				if (callback != null) {
					callback.onResponse(response);
				}
			}
		}).start();
	}

	/**
	 * 返回交给 SDKGamesManager.sdkCallbacks.onFinished(type, data)
	 */
	public static void request(Context context, String path,
			Map<String, Object> params, final int type) {
		post(context, path, params, type, new ResponseCallback() {
			@Override
			public void onResponse(String response) {
				if (SDKGamesManager.sdkCallbacks != null) {
					SDKGamesManager.sdkCallbacks.onFinished(type, response);
				}
			}
		});
	}

	public static String doPost(String url, Map<String, Object> params)
			throws IOException {
		StringBuilder body = new StringBuilder();
		// Joins key=value pairs with '&', each side URL-encoded as UTF-8, in the map's iteration
		// order; {name: "a b", tag: null} gives "name=a+b&tag=".
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			Object value = entry.getValue();
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			// Connecting may take up to 10 s and each read up to 15 s; either timeout becomes an
			// IOException.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("http " + code);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			StringBuilder result = new StringBuilder();
			String line;
			// readLine drops line breaks, so the result is every line joined with no separator.
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
			reader.close();
			return result.toString();
		} finally {
			conn.disconnect();
		}
	}
}
