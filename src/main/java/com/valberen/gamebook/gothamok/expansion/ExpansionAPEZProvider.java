package com.valberen.gamebook.gothamok.expansion;

import android.net.Uri;

import com.android.vending.expansion.zipfile.APEZProvider;

import java.io.File;

public class ExpansionAPEZProvider extends APEZProvider {
	
	private final static String authority = "com.valberen.gamebook.gothamok.expansion.provider." + ExpansionAPEZProvider.class.getSimpleName();
	
	public static Uri getContentUri(String assetPath) {
		// File.separator is "/" on Android, so assetPath becomes the path after the authority.
		return Uri.parse("content://" + authority + File.separator + assetPath);
	}

	@Override
	public String getAuthority() {
		return authority;
	}

}
