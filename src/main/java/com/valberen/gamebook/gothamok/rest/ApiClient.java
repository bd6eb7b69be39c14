/*
 * Keeps one shared client, created lazily from a Context, and issues the askme request against the
 * configured base URL.
 */
package com.valberen.gamebook.gothamok.rest;

import android.content.Context;

public class ApiClient extends BaseApiClient {

	private static ApiClient instance;

	protected ApiClient(Context ctx) {
		super(ctx);
	}

	/**
	 * Returns null until getInstance(Context) has run once.
	 */
	public static ApiClient getInstance() {
		return instance;
	}

	public static synchronized ApiClient getInstance(Context context) {
		if (instance == null) {
			// The context is checked only while no instance exists, so later calls may pass null.
			if (context == null) {
				throw new IllegalStateException(
						"context not defined for rest client");
			}
			instance = new ApiClient(context);
		}
		return instance;
	}

	public synchronized void requestAskMe(ResponseCallback callback) {
		// Passing true sends this through the asynchronous branch of request.
		request(buildUrl("/mycoolbackend/gb/ga/askme"), callback, true);
	}
}
