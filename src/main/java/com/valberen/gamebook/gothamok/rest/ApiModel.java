/*
 * Marker base class with no members; subclasses inherit Serializable.
 */
package com.valberen.gamebook.gothamok.rest;

import java.io.Serializable;

public abstract class ApiModel implements Serializable {
}
