package com.valberen.gamebook.gothamok.model;

/** A row of the character sheet: 0 strength, 1 health, 2 speed, 3 psyche, 4 combativeness, 5 time. */
public class SummaryItem {
    private final int type;

    public SummaryItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
