/*
 * Back button on the rules screen; it calls the activity's onBackPressed, so it acts like the
 * system back key.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

class RulesBackClickListener implements View.OnClickListener {

    final RulesActivity activity;

    RulesBackClickListener(RulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }


}
