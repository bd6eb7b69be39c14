package com.valberen.gamebook.gothamok;

import android.view.View;

class ToggleImageListener implements View.OnClickListener {

    final FightFragment owner;

    ToggleImageListener(FightFragment owner) {
        this.owner = owner;
    }

    /**
     * When wasShown is true the down image is displayed. Each tap flips the image and the flag
     * together.
     */
    public void onClick(View v) {
        // toggle the egg image between up and down
        if (owner.wasShown) {
            owner.eggImage.setImageDrawable(owner.getActivity().getResources().getDrawable(R.drawable.uovo_di_yog_up));
            owner.wasShown = false;
        } else {
            owner.eggImage.setImageDrawable(owner.getActivity().getResources().getDrawable(R.drawable.uovo_di_yog_down));
            owner.wasShown = true;
        }
    }
}
