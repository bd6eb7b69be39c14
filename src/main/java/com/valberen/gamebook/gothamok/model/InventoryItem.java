package com.valberen.gamebook.gothamok.model;

/** An object as the pack list's taps select it. */
public interface InventoryItem {
    int getId();
    void setSelected(boolean selected);
}
