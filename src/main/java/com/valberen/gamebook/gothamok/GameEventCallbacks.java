package com.valberen.gamebook.gothamok;

import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.model.Player;

/**
 * Game actions fired by the chapter screens; most take the chapter id whose effects apply.
 */
public interface GameEventCallbacks {
    void startFight(Player player, Adversary [] adversaries, int bookmarkFlag,
                    int fleeDestinationOverride);
    void saveChapter(int chapterId);
    void awardAchievement(int chapterId);
    void collectObjects(int chapterId);
    void goToPage(int toPageId);
    void finishTurn();
    void gainItem(int itemId);
    void applyStatChanges(int chapterId);
    void applyFobia(int chapterId);
    void showMessage(int messageId);
    void markChapterVisited(int chapterId);
    void loseItem(int strength);
    void gainHealth(int health);
    void loseHealth(int objectId);
    void addNote(int weaponId);
    void removeItem(int fobia);
    void setFlag(int flag);
}
