/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.valberen.gamebook.gothamok.adapter;

class EmptyPackHolder {}
