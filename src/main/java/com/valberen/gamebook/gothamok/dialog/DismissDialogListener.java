/*
 * Dismisses the ImageDialog it holds on click; ImageDialog attaches it to its outer layout.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final ImageDialog dialog;

    DismissDialogListener(ImageDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
