/*
 * Exception with an integer code kept beside the message and optional cause; TypedCallback uses -1
 * for malformed JSON.
 */
package com.valberen.gamebook.gothamok.rest;

public class ApiException extends Exception {

	private int code;

	public ApiException(int code, String message) {
		super(message);
		this.code = code;
	}

	public ApiException(int code, String message, Throwable throwable) {
		super(message, throwable);
		this.code = code;
	}
}
