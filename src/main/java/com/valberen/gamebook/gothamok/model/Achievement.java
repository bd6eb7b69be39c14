package com.valberen.gamebook.gothamok.model;

/**
 * An achievement: owned and unlocked are one state.
 */
public class Achievement extends AchievementEntry {

    private boolean owned;

    public Achievement(int id) {
        super(id);
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public boolean isUnlocked() {
        return owned;
    }
}
