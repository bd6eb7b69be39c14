package com.valberen.gamebook.gothamok.model;

/** A carried object, by its id in the objects table. */
public class GameObject extends GameItem implements PackItem, InventoryItem {
    public GameObject(int id) {
        super(id);
    }
}
