/*
 * On confirmation, saves the given position as the bookmark in GameProgressStore, then copies the
 * current character stats and codes into their bookmark slots. All three writes go through the
 * owner's fragment activity, and the dialog is cancelled last.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.CodePreferences;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

class SaveBookmarkConfirmListener implements DialogInterface.OnClickListener {
    final SaveBookmarkClickListener owner;
    /**
     * The bookmark value is fixed when the listener is built, not read when the button is pressed.
     */
    final int position;

    SaveBookmarkConfirmListener(SaveBookmarkClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Same three writes as OverwriteBookmarkListener; they stay together so the bookmarked
        // position and stats match.
        GameProgressStore.saveBookmark(owner.fragment.getActivity(), position);
        CharacterPreferences.copyToBm(owner.fragment.getActivity());
        CodePreferences.copyCodesToBm(owner.fragment.getActivity());
        dialog.cancel();
    }
}
