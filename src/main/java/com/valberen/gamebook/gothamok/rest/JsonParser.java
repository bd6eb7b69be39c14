/*
 * Turns a JSON string into an instance of the class fixed at construction; callers must cast the
 * returned Object.
 */
package com.valberen.gamebook.gothamok.rest;

import com.google.gson.Gson;

public class JsonParser {

	private Class type;

	public JsonParser(Class type) {
		this.type = type;
	}

	private Gson createGson() {
		return new Gson();
	}

	public Object parse(String json) {
		return createGson().fromJson(json, this.type);
	}

}
