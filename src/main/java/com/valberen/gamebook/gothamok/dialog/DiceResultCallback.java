package com.valberen.gamebook.gothamok.dialog;

/**
 * Used to call back the result of the dice throw after pressing 'OK'.
 */
public interface DiceResultCallback {

    /**
     * Called when the user confirms the dice result.
     *
     * @param result     the rolled value
     * @param chapterId  the chapter the dialog was opened for (its dice type)
     * @param afterFight true when the result is handled again after a fight; the dialog passes false
     */
    void onResult(int result, int chapterId, boolean afterFight);
}
