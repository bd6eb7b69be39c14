/*
 * Final step of a dice throw: after the animation ends the roll button carries this listener,
 * which reports the rolled value and dice type with afterFight false, then closes the dialog.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.view.View;

class DiceConfirmListener implements View.OnClickListener {

    final DiceImageListener diceImageListener;

    DiceConfirmListener(DiceImageListener diceImageListener) {

        this.diceImageListener = diceImageListener;
    }

    @Override
    public void onClick(View v) {

        diceImageListener.dialog.resultCallback.onResult(diceImageListener.dialog.diceValue, diceImageListener.dialog.diceType, false);
        diceImageListener.dialog.dismiss();
    }
}
