/*
 * Confirms replacing an existing bookmark: on OK it stores the position that
 * SaveBookmarkClickListener read at click time, then copies the character values and codes into
 * their bookmark copies, all through the owner's fragment activity.
 */
package com.valberen.gamebook.gothamok;

import android.content.DialogInterface;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.CodePreferences;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

class OverwriteBookmarkListener implements DialogInterface.OnClickListener {
    final SaveBookmarkClickListener owner;
    final int position;

    OverwriteBookmarkListener(SaveBookmarkClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Position, character stats and codes are copied together, so the bookmark restores a
        // matching state.
        GameProgressStore.saveBookmark(owner.fragment.getActivity(), position);
        CharacterPreferences.copyToBm(owner.fragment.getActivity());
        CodePreferences.copyCodesToBm(owner.fragment.getActivity());
        // The prompt closes only after all three writes are done.
        dialog.cancel();
    }
}
