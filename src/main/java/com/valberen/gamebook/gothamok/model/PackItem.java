package com.valberen.gamebook.gothamok.model;

/** An object as the pack list draws it. */
public interface PackItem {
    boolean isSelected();
}
