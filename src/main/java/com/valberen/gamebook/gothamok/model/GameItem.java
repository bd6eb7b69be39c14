package com.valberen.gamebook.gothamok.model;

/**
 * A carried object or weapon: its id and whether it is selected in the panel's lists.
 */
public abstract class GameItem {
    private final int id;
    private boolean selected;

    protected GameItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
