/*
 * Handles every broadcast delivered to it by passing the context and intent to the expansion
 * downloader library, which starts MyDownloaderService only when it judges that a download is
 * required.
 */
package com.valberen.gamebook.gothamok.expansion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
		    DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, MyDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
	}
}
