/*
 * Runs when the player confirms restoring the bookmark. It saves owned items and resets the page
 * scroll position and the fight-death flag. It then copies the bookmarked progress, character and
 * code data back into the current state. Finally it opens PagesActivity at the bookmark chapter,
 * flagged as restored.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.CodePreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

class BookmarkConfirmListener implements DialogInterface.OnClickListener {

    final BookmarkClickListener parent;

    BookmarkConfirmListener(BookmarkClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int id) {

        //save ownedItems
        parent.activity.saveOwnedItems();

        // These are reset before the restore so that no scroll offset or fight death from the
        // current run carries into the bookmarked one.
        GameProgressStore.setFragmentTop(parent.activity.activity, 0);
        GamePrefs.setFightDeath(parent.activity.activity, false);
        //Restore from Bookmark
        GameProgressStore.restoreFromBookmark(parent.activity.activity);
        CharacterPreferences.restoreFromBm(parent.activity.activity);
        CodePreferences.restoreCodesFromBm(parent.activity.activity);
        Intent myIntent = new Intent(parent.activity.activity, PagesActivity.class);
        myIntent.putExtra("current_chapter", GameProgressStore.getBookmarkChapter(parent.activity.activity));
        // is_restored set to true marks the chapter as coming from saved state, while
        // NewGameConfirmListener passes false for a fresh start.
        myIntent.putExtra("is_restored", true);
        Log.d(MainActivity.logTag, "Here start from bookmark");
        parent.activity.startActivity(myIntent);
        dialog.cancel();


    }

}
