/*
 * Carries the character's fight values into a fight as a Parcelable. Strength and health can
 * change during the fight, and combat, speed and psyche stay fixed. The parcel order is combat,
 * strength, health, speed, psyche, and writeToParcel and the CREATOR's constructor call must agree
 * on it.
 */
package com.valberen.gamebook.gothamok.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The character in a fight, handed to FightFragment in its arguments.
 */
public class Player implements Parcelable {

    private final int combat;
    private int strength;
    private int health;
    private final int speed;
    private final int psyche;

    public Player(int combat, int strength, int health, int speed, int psyche) {
        this.combat = combat;
        this.strength = strength;
        this.health = health;
        this.speed = speed;
        this.psyche = psyche;
    }

    public int getCombat() { return combat; }

    public int getStrength() { return strength; }

    public void setStrength(int strength) { this.strength = strength; }

    public int getHealth() { return health; }

    /**
     * Any value is stored as given, including zero or a negative number.
     */
    public void setHealth(int health) { this.health = health; }

    /**
     * Evasion reads the speed field; no separate evasion value is stored.
     */
    public int getEvasion() { return speed; }

    public int getPsyche() { return psyche; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(combat);
        dest.writeInt(strength);
        dest.writeInt(health);
        dest.writeInt(speed);
        dest.writeInt(psyche);
    }

    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the reads follow the order writeToParcel
            // used.
            return new Player(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public Player[] newArray(int size) { return new Player[size]; }
    };
}
