package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.dialog.SymbolsAnimationDialog;

class SaveDialogClickListener implements View.OnClickListener {
    final ChapterFragment activity;
    SaveDialogClickListener(ChapterFragment activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        SymbolsAnimationDialog animationDialog = new SymbolsAnimationDialog(activity.getActivity(), activity.fightListener);
        // Not cancelable; the dialog gets activity.fightListener as its listener.
        animationDialog.setCancelable(false);
        animationDialog.show();
    }
}
