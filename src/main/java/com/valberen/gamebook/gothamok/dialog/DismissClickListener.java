/*
 * Click handler that closes the given LoadingDialog, whichever view it is attached to.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final LoadingDialog owner;

    DismissClickListener(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.dismiss();
    }
}
