/*
 * Receives request outcomes; onStart is optional, and onError and onSuccess must be implemented.
 */
package com.valberen.gamebook.gothamok.rest;

public abstract class ResponseCallback {

	public void onStart() {
	}

	public abstract void onError(ApiException error);

	public abstract void onSuccess(String json);
}
