/*
 * Opens the symbols animation dialog over the chapter screen, built on the ChapterFragment's host
 * activity; each click creates a new dialog instance.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.dialog.SymbolsAnimationDialog;

class SymbolsDialogClickListener implements View.OnClickListener {
    final ChapterFragment activity;
    SymbolsDialogClickListener(ChapterFragment activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        SymbolsAnimationDialog animationDialog = new SymbolsAnimationDialog(activity.getActivity(), activity.symbolsListener);
        // Not cancelable; the dialog gets activity.symbolsListener as its listener.
        animationDialog.setCancelable(false);
        animationDialog.show();
    }
}
