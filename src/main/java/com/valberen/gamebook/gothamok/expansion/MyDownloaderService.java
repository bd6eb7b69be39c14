package com.valberen.gamebook.gothamok.expansion;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's download service for its expansion file, started by BeforeIntroActivity and by
 * MyReceiver.
 */
public class MyDownloaderService extends DownloaderService {
}
