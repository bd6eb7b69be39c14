/*
 * Outcome of one request, built only through ofError or ofBody. ofError leaves body null and
 * ofBody leaves error null; isSuccess reports which factory was used.
 */
package com.valberen.gamebook.gothamok.rest;

public class ApiResponse {

	private boolean success;
	private ApiException error;
	private String body;

	private ApiResponse(ApiException error) {
		this.success = false;
		this.error = error;
	}

	private ApiResponse(String body) {
		this.success = true;
		this.body = body;
	}

	public static ApiResponse ofError(ApiException e) {
		return new ApiResponse(e);
	}

	public static ApiResponse ofBody(String response) {
		return new ApiResponse(response);
	}

	public boolean isSuccess() {
		return success;
	}

	public ApiException getError() {
		return error;
	}

	public String getBody() {
		return body;
	}
}
