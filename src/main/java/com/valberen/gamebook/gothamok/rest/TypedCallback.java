/*
 * Parses a successful JSON body into the class given at construction and passes the object to
 * onParsed. A JsonSyntaxException is turned into an ApiException with code -1 and sent to onError
 * instead.
 */
package com.valberen.gamebook.gothamok.rest;

import android.util.Log;

import com.google.gson.JsonSyntaxException;

public abstract class TypedCallback extends ResponseCallback {

	private static final String TAG = TypedCallback.class.getSimpleName();

	private JsonParser parser;

	public TypedCallback(Class type) {
		parser = new JsonParser(type);
	}

	@Override
	public void onStart() {
	}

	public abstract void onParsed(Object result);

	/**
	 * Being final, this leaves onParsed as the only success hook for subclasses.
	 */
	@Override
	public final void onSuccess(String json) {
		// Logs the raw body at debug level before parsing.
		Log.d(TAG, json);
		try {
			onParsed(parser.parse(json));
		} catch (JsonSyntaxException e) {
			onError(new ApiException(-1, e.getMessage(), e));
		}
	}
}
