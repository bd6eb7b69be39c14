/*
 * Declares the game actions a chapter screen can trigger: starting fights, updating stats, time,
 * health and strength, handling phobias, weapons, objects and flags, awarding achievements and
 * marking chapters visited. The interface holds no state; order and effects lie with the
 * implementer.
 */
package com.valberen.gamebook.gothamok;

import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.model.Player;

public interface GameEventCallbacks {
    void startFight(Player player, Adversary [] adversaries, int chapter,
                    int chapterWin);
    void setCombativeness(int combativeness);
    void awardAchievement(int chapterId);
    void collectObjects(int chapterId);
    void addWeapon(int weaponId);
    void finishTurn();
    void updateTime(int time);
    void applyStatChanges(int chapterId);
    void applyFobia(int chapterId);
    void clearFobia(int fobia);
    void markChapterVisited(int chapterId);
    void updateStrength(int strength);
    void updateHealth(int health);
    void addObject(int objectId);
    void loseWeapon(int weaponId);
    void showFobia(int fobia);
    void setFlag(int flag);
}
