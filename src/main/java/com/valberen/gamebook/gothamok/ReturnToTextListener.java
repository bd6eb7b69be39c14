package com.valberen.gamebook.gothamok;

/**
 * Implemented by the host so that fight screens can report damage and weapon changes and move on
 * to another chapter.
 */
public interface ReturnToTextListener {

    void onWeaponFound(int id);

    /**
     * type 0 is strength and 1 health; value is the new stored value.
     */
    void onPlayerValueChanged(int type, int value);

    void removeWeapon();

    /**
     * The fight listeners call this with chapterWin and chapterWinFromDb.
     */
    void showScreen(int chapter, boolean fromDb);

    void onFightFinished(int chapter, boolean fromDb);

}
