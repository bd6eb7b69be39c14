/*
 * Adds a configurable base URL and a choice between synchronous and asynchronous dispatch on top
 * of HttpClient, routing each result to a ResponseCallback.
 */
package com.valberen.gamebook.gothamok.rest;

import android.content.Context;
import android.preference.PreferenceManager;

import org.apache.http.Header;

public class BaseApiClient extends HttpClient {

	private String baseUrl = "http://backend.example";

	protected BaseApiClient(Context ctx) {
		super(ctx);
		// The "base_url" setting, when stored, points the client at another server.
		baseUrl = PreferenceManager.getDefaultSharedPreferences(ctx).getString("base_url", baseUrl);
	}

	/**
	 * A null callback simply discards the response.
	 */
	private void deliverResponse(ApiResponse response, ResponseCallback callback) {
		if (callback != null) {
			if (response.isSuccess()) {
				callback.onSuccess(response.getBody());
			} else {
				callback.onError(response.getError());
			}
		}
	}

	/**
	 * Plain concatenation with no separator added, so the path should begin with a slash.
	 */
	protected String buildUrl(String path) {
		return baseUrl + path;
	}

	/**
	 * When async is true, the work is handed to the inherited two-argument request. Otherwise the
	 * inherited request runs on the calling thread with an empty header array, and its result is
	 * delivered through deliverResponse before this method returns.
	 */
	protected void request(String url, ResponseCallback callback, boolean async) {
			if(async){
				request(url, callback);	
			}else{
				ApiResponse response = request(url, new Header[0]);
				deliverResponse(response, callback);
			}	
	}
}
