package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * Stand-in for the APK-expansion downloader library's service interface (from no registry); only
 * what the app uses.
 */
public interface IDownloaderService {
    /** Gives the service the client's Messenger; the service answers with its current state. */
    void onClientUpdated(Messenger clientMessenger);
}
