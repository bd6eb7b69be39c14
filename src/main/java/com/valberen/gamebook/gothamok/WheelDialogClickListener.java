package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.dialog.WheelDialog;

class WheelDialogClickListener implements View.OnClickListener {
    final ChapterFragment activity;
    final int index;
    WheelDialogClickListener(final ChapterFragment activity, final int index) {
        this.activity = activity;
        this.index = index;
    }
    @Override
    public void onClick(View v) {
        // index goes to the wheel dialog with wheelListener; not cancelable, so a back press cannot
        // close it.
        WheelDialog wheelDialog = new WheelDialog(activity.getActivity(), activity.wheelListener, index);
        wheelDialog.setCancelable(false);
        wheelDialog.show();
    }
}
