/*
 * Names the HTTP verbs a request can use; visible only inside this package.
 */
package com.valberen.gamebook.gothamok.rest;

enum HttpMethod {
	GET, POST
}
