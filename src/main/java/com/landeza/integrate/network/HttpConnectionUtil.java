package com.landeza.integrate.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 在后台线程发请求（表单编码，UTF-8），结果在该线程回调
 */
public class HttpConnectionUtil {

	public enum HttpMethod {
		GET, POST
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
					response = connect(url, params, method);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onFault();
					return;
				}
				callback.onComplete(response, custom);
			}
		}).start();
	}

	private static String connect(String url, Map<String, Object> params, HttpMethod method)
			throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		if (method == HttpMethod.GET && body.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + body;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			conn.setRequestMethod(method.name());
			if (method == HttpMethod.POST) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
