/*
 * Runs the book-data import off the main thread and then tells a callback. The background step
 * compares the version saved by GameProgressStore with the helper's current database version. Only
 * on a mismatch does it run the eight DataImporter imports in the order shown and then save the
 * new version. When the background work returns, onPostExecute runs on the main thread and calls
 * onSyncFinished, which notifies the callback if one was given.
 */
package com.valberen.gamebook.gothamok;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valberen.gamebook.gothamok.data.BookDatabaseHelper;
import com.valberen.gamebook.gothamok.preferences.DataImporter;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

final class DatabaseLoadTask extends AsyncTask<Void, Void, Void> {

    final Context context;

    final LoadCallback callback;

    DatabaseLoadTask(Context context, LoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    protected Void syncDatabase(Void... unused) {

        // A stored value of 0 means no sync was ever recorded, so it always counts as needing the
        // import.
        int lastDbSync = GameProgressStore.getLastDbVersion(context);
        Log.d(IntroActivity.logTag, "Before creating DB");
        //If we have never synced, or if the DB version changed
        if (lastDbSync == 0 || lastDbSync != BookDatabaseHelper.getDatabaseVersion()) {
            Log.d(IntroActivity.logTag, "LastDbSync is " + lastDbSync);

            //If any of these fail, the stored version is not updated
            DataImporter.importTexts(context);
            DataImporter.importLinks(context);
            DataImporter.importAchievements(context);
            DataImporter.importObjects(context);
            DataImporter.importWeapons(context);
            DataImporter.importCombats(context);
            DataImporter.importFobias(context);
            DataImporter.importPunti(context);

            GameProgressStore.setLastDbVersion(context); //we set it to the current value if it succeeds

            Log.d(IntroActivity.logTag, "Db version is " + BookDatabaseHelper.getDatabaseVersion());
            Log.i(IntroActivity.logTag, "Update DB");
        }
        return null;
    }

    protected void onSyncFinished(Void unused) {
        super.onPostExecute(unused);

        //Notify the callback that loading is done
        if (callback != null) {
            callback.onLoadComplete();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Both overrides only delegate. syncDatabase therefore runs on the worker thread and
        // onSyncFinished on the main thread, after the sync has returned.
        return syncDatabase(voids);
    }

    @Override
    protected void onPostExecute(Void unused) {
        onSyncFinished(unused);
    }
}
