package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.dialog.WheelDialog;

class PassageDialogClickListener implements View.OnClickListener {
    final ChapterFragment activity;
    final int index;
    PassageDialogClickListener(final ChapterFragment activity, final int index) {
        this.activity = activity;
        this.index = index;
    }
    @Override
    public void onClick(View v) {
        // index goes to the wheel dialog with itemListener; not cancelable, so a back press cannot
        // close it.
        WheelDialog itemDialog = new WheelDialog(activity.getActivity(), activity.itemListener, index);
        itemDialog.setCancelable(false);
        itemDialog.show();
    }
}
