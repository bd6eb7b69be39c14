package com.valberen.gamebook.gothamok.model;

/** A carried weapon, by its id in the weapons table. */
public class Weapon extends GameItem implements WeaponItem {
    public Weapon(int id) {
        super(id);
    }
}
