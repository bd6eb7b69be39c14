/*
 * Receives a parsed status response. On success it stores the response value through
 * GameProgressStore.setMy2Value. On error it logs the exception and stores an empty string
 * instead.
 */
package com.valberen.gamebook.gothamok;

import android.util.Log;

import com.valberen.gamebook.gothamok.preferences.GameProgressStore;
import com.valberen.gamebook.gothamok.rest.ApiException;
import com.valberen.gamebook.gothamok.rest.TypedCallback;

class StatusUpdateCallback extends TypedCallback {

    final MainActivity activity;

    StatusUpdateCallback(MainActivity activity, Class type) {
        // The model passed to onParsed is cast to StatusResponse, so the type given here must be
        // StatusResponse or a subclass of it.
        super(type);
        this.activity = activity;
    }

    @Override
    public void onParsed(Object model) {
        onStatusReceived((StatusResponse)model);
    }

    public void onStatusReceived(StatusResponse status) {
        String value = status.value;
        Log.i(MainActivity.logTag, "Value is " + value);
        GameProgressStore.setMy2Value(activity.getApplicationContext(), value);
        Log.i(MainActivity.logTag, "status successfully updated");
    }

    @Override
    public void onError(ApiException e) {
        // if something went wrong, log it
        Log.e(MainActivity.logTag, e.getMessage(), e);
        Log.i(MainActivity.logTag, "status NOT successfully updated");
        // Storing an empty string on failure replaces any earlier value, so a failed update does
        // not leave the last successful one in place.
        GameProgressStore.setMy2Value( activity.getApplicationContext(), "");
    }
}
