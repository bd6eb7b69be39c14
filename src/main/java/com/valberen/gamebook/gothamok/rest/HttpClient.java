package com.valberen.gamebook.gothamok.rest;

import android.content.Context;

import org.apache.http.Header;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET client. request(url, callback) runs the call in a RequestTask; request(url,
 * headers) does it on the calling thread.
 */
public class HttpClient {

	public HttpClient(Context ctx) {
	}

	public void request(String url, ResponseCallback callback) {
		new RequestTask(this, callback, url, null).execute();
	}

	/**
	 * A 2xx reply gives its body, another status an ApiException with that status, and an I/O
	 * failure an ApiException with code -1. A null headers array sends none.
	 */
	public ApiResponse request(String url, Header[] headers) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (headers != null) {
				for (Header header : headers) {
					connection.setRequestProperty(header.getName(), header.getValue());
				}
			}
			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				return ApiResponse.ofError(new ApiException(status, connection.getResponseMessage()));
			}
			Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
			StringBuilder body = new StringBuilder();
			char[] buffer = new char[1024];
			for (int n; (n = reader.read(buffer)) > 0; ) {
				body.append(buffer, 0, n);
			}
			reader.close();
			return ApiResponse.ofBody(body.toString());
		} catch (IOException e) {
			return ApiResponse.ofError(new ApiException(-1, e.getMessage(), e));
		}
	}
}
