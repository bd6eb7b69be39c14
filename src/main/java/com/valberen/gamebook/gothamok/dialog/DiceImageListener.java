/*
 * Animation-end step of a dice throw: shows the symbol drawable matching dialog.diceValue in the
 * fixed result image, then turns the roll button into a confirm button. It depends on
 * DiceRollListener having stored diceValue and on DiceDialog having registered this object as the
 * animation callback.
 */
package com.valberen.gamebook.gothamok.dialog;

import com.valberen.gamebook.gothamok.R;
import com.valberen.gamebook.gothamok.animation.AnimationEndCallback;

/**
 * Shows the result.
 */
class DiceImageListener implements AnimationEndCallback {

    final DiceDialog dialog;

    DiceImageListener(DiceDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onAction() {

        // Values 1–12 map one to one onto symbol01b–symbol12b; for example a roll of 7 shows
        // symbol07b.
        switch (dialog.diceValue) {
            case 1:
                dialog.resultImage.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.symbol01b));
                break;
            case 2:
                dialog.resultImage.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.symbol02b));
                break;
            case 3:
                dialog.resultImage.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.symbol03b));
                break;
            case 4:
                dialog.resultImage.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.symbol04b));
                break;
            case 5:
                dialog.resultImage.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.symbol05b));
                break;
            case 6:
                dialog.resultImage.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.symbol06b));
                break;
            case 7:
                dialog.resultImage.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.symbol07b));
                break;
            case 8:
                dialog.resultImage.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.symbol08b));
                break;
            case 9:
                dialog.resultImage.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.symbol09b));
                break;
            case 10:
                dialog.resultImage.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.symbol10b));
                break;
            case 11:
                dialog.resultImage.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.symbol11b));
                break;
            case 12:
                dialog.resultImage.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.symbol12b));
                break;
            default:
                // Any value outside 1–12, such as the initial 0, falls back to the symbol for 6.
                dialog.resultImage.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.symbol06b));
        }
        // Replacing the roll listener makes the next press confirm instead of re-rolling; setting
        // a click listener also makes the view clickable again after DiceRollListener disabled it.
        dialog.rollButton.setOnClickListener(new DiceConfirmListener(this));
    }
}
