package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;

/**
 * Stand-in for the APK-expansion downloader library's service base (the library comes with the
 * Play SDK, from no registry). The real service asks the store's licence server for the expansion
 * file and downloads it. That server can't be reached here, so this one always refuses: a started
 * (required) download ends in STATE_FAILED_UNLICENSED, sent to the client's Messenger once the
 * client has given it (onClientUpdated through the proxy), as the library does.
 */
public abstract class DownloaderService extends Service implements IDownloaderService {

    private int mState = -1;
    private Messenger mClientMessenger;

    private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
                onClientUpdated((Messenger) msg.getData().getParcelable(DownloaderServiceMarshaller.PARAM_MESSENGER));
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The licence check: the stand-in's licence server refuses every request.
        mState = IDownloaderClient.STATE_FAILED_UNLICENSED;
        sendState();
        return START_NOT_STICKY;
    }

    @Override
    public void onClientUpdated(Messenger clientMessenger) {
        mClientMessenger = clientMessenger;
        sendState();
    }

    private void sendState() {
        if (mClientMessenger == null || mState == -1) {
            return;
        }
        Bundle params = new Bundle(1);
        params.putInt(DownloaderClientMarshaller.PARAM_NEW_STATE, mState);
        Message m = Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED);
        m.setData(params);
        try {
            mClientMessenger.send(m);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
