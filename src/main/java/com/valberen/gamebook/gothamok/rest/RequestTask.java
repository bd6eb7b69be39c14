/*
 * Runs one request as an AsyncTask. onPreExecute calls the callback's onStart, doInBackground
 * calls the client's request with the stored URL and headers, and onPostExecute passes the
 * resulting ApiResponse to onSuccess or onError. As in any AsyncTask, onStart and the result
 * callbacks run on the main thread.
 */
package com.valberen.gamebook.gothamok.rest;

import android.os.AsyncTask;

import org.apache.http.Header;

class RequestTask extends AsyncTask<Void, Void, ApiResponse> {

	final HttpClient client;
	final String url;
	final Header[] headers;
	final ResponseCallback callback;

	RequestTask(HttpClient client, ResponseCallback callback, String url,
			Header[] headers) {
		this.client = client;
		this.callback = callback;
		this.url = url;
		this.headers = headers;
	}

	protected ApiResponse request(Void... params) {
		return client.request(url, headers);
	}

	protected void deliver(ApiResponse response) {

		// The superclass hook runs before the callbacks; a null callback means the result is
		// dropped.
		super.onPostExecute(response);

		if (callback != null) {
			if (response.isSuccess()) {
				callback.onSuccess(response.getBody());
			} else {
				callback.onError(response.getError());
			}
		}
	}

	@Override
	protected ApiResponse doInBackground(Void... params) {
		return request(params);
	}

	@Override
	protected void onPostExecute(ApiResponse response) {
		deliver(response);
	};

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		if (callback != null) {
			callback.onStart();
		}
	}
}
