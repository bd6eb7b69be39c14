package com.valberen.gamebook.gothamok;

/**
 * Implemented by the host so that fight screens can report damage and weapon changes and move on
 * to another chapter.
 */
public interface CombatCallback {

    void selectWeapon(int id);

    void applyDamage(int severity, int amount);

    void removeWeapon();

    /**
     * The fight listeners call this with chapterWin and chapterWinFromDb.
     */
    void showScreen(int chapter, boolean deferred);

}
