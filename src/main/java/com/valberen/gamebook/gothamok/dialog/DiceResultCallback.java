package com.valberen.gamebook.gothamok.dialog;

/**
 * Used to call back the result of the dice throw after pressing 'OK'.
 */
public interface DiceResultCallback {

    /**
     * Called when the user confirms the dice result.
     *
     * @param number    the rolled value
     * @param id        the dice type given to the dialog
     * @param addEnergy flag passed along with the result
     */
    void onResult(int number, int id, boolean addEnergy);
}
