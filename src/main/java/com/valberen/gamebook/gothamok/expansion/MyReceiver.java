package com.valberen.gamebook.gothamok.expansion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.a.r;
import com.google.android.vending.expansion.downloader.c;

public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
		    // If this throws NameNotFoundException, the trace is printed and the broadcast is
		    // otherwise dropped.
		    c.a(context, intent, r.class);
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
	}
}
