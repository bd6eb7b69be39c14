package com.google.android.vending.expansion.downloader;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Stand-in for the APK-expansion downloader library's service marshaller (from no registry): the
 * client's proxy sends its requests to the download service's Messenger.
 */
public class DownloaderServiceMarshaller {
    public static final int MSG_REQUEST_CLIENT_UPDATE = 6;
    public static final String PARAM_MESSENGER = DownloaderClientMarshaller.PARAM_MESSENGER;

    public static IDownloaderService createProxy(final Messenger msg) {
        return new IDownloaderService() {
            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                Bundle params = new Bundle(1);
                params.putParcelable(PARAM_MESSENGER, clientMessenger);
                Message m = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
                m.setData(params);
                try {
                    msg.send(m);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
