package com.valberen.gamebook.gothamok.model;

/** A weapon as the weapon list draws and selects it. */
public interface WeaponItem {
    int getId();
    boolean isSelected();
    void setSelected(boolean selected);
}
