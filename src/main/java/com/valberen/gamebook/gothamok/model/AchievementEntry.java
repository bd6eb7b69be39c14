package com.valberen.gamebook.gothamok.model;

/**
 * One row of the achievements list, known by its id.
 */
public class AchievementEntry {

    private int id;

    public AchievementEntry(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
