package com.valberen.gamebook.gothamok;

import android.view.View;

class EggToggleListener implements View.OnClickListener {

    final FightFragment owner;

    EggToggleListener(FightFragment owner) {
        this.owner = owner;
    }

    /**
     * When eggSelected is true the down image is displayed. Each tap flips the image and the flag
     * together.
     */
    public void onClick(View v) {
        // toggle the egg image between up and down
        if (owner.eggSelected) {
            owner.eggImage.setImageDrawable(owner.getActivity().getResources().getDrawable(R.drawable.uovo_di_yog_up));
            owner.eggSelected = false;
        } else {
            owner.eggImage.setImageDrawable(owner.getActivity().getResources().getDrawable(R.drawable.uovo_di_yog_down));
            owner.eggSelected = true;
        }
    }
}
