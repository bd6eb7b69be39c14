package com.valberen.gamebook.gothamok.expansion;

import android.net.Uri;

import com.a.a.a.a.a;

import java.io.File;

public class ExpansionAPEZProvider extends a {
	
	private final static String authority = "com.valberen.gamebook.gothamok.expansion.provider." + ExpansionAPEZProvider.class.getSimpleName();
	
	public static Uri getContentUri(String assetUri) {
		// File.separator is "/" on Android, so assetUri becomes the path after the authority.
		return Uri.parse("content://" + authority + File.separator + assetUri);
	}

	@Override
	public String a() {
		return authority;
	}

}
