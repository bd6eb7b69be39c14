/*
 * Handles the save-bookmark button. It reads the current position and the stored bookmark chapter,
 * then shows one of three non-cancelable dialogs: a fight notice, an overwrite prompt or a save
 * prompt. The confirm listeners get this object and the captured position, and reach the game's
 * activity through the fragment field.
 */
package com.valberen.gamebook.gothamok;

import android.app.AlertDialog;
import android.view.View;

import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

class SaveBookmarkClickListener implements View.OnClickListener {
    /**
     * The controls fragment whose callback gives the position and fight flag, and whose activity
     * builds the dialogs and stores the bookmark.
     */
    final ControlsFragment fragment;
    SaveBookmarkClickListener(ControlsFragment controlsFragment) {
        this.fragment = controlsFragment;
    }
    @Override
    public void onClick(View v) {
        // Position is read at click time, so a save confirmed later uses this value.
        final int position = fragment.callback.getPosition(); // position to "save to bookmark"
        // Both -1 and 1 count as no bookmark below; any other value, e.g. 120, leads to the
        // overwrite prompt.
        final int bmChapter = GameProgressStore.getBookmarkChapter(fragment.getActivity());
        // During a fight (flag 1) only a notice is shown, and no bookmark can be saved.
        if(fragment.callback.getFightFlag() == 1) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(fragment.getString(R.string.title_bookmark_dialog));
            builder.setMessage(fragment.getString(R.string.text_save_bookmark_fight))
                    .setCancelable(false).
                    setPositiveButton("OK", new BookmarkInFightOkListener(this));
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
        else if(bmChapter != 1 && bmChapter != -1) { // confirm overwrite
            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(fragment.getString(R.string.title_bookmark_dialog));
            builder.setMessage(fragment.getString(R.string.text_bookmark_saved))
                    .setCancelable(false)
                    .setNegativeButton("Cancel", new OverwriteBookmarkCancelListener(this))
                    .setPositiveButton("OK", new OverwriteBookmarkListener(this, position));
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
        else { // confirm save
            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(fragment.getString(R.string.title_bookmark_dialog));
            builder.setMessage(fragment.getString(R.string.text_bookmark_save))
                    .setCancelable(false)
                    .setNegativeButton("Cancel", new SaveBookmarkCancelListener(this))
                    .setPositiveButton("OK", new SaveBookmarkConfirmListener(this, position));
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
