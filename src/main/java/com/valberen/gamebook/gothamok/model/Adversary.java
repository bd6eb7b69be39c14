/*
 * Holds one adversary's fight values and carries them between components as a Parcelable. Strength
 * is the only field that can change, so a fight can lower it while maxStrength keeps the starting
 * figure. writeToParcel and CREATOR must keep the same order: name, strength, combat, damageType,
 * damage, maxStrength. The constructor's parameters follow that order too.
 */
package com.valberen.gamebook.gothamok.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An adversary of a fight chapter (the combat table's row), handed to FightFragment in its
 * arguments. maxStrength is the row's strength before any reduction.
 */
public class Adversary implements Parcelable {

    private final String name;
    private int strength;
    private final int combat;
    private final int damageType;
    private final int damage;
    private final int maxStrength;

    public Adversary(String name, int strength, int combat, int damageType, int damage, int maxStrength) {
        this.name = name;
        this.strength = strength;
        this.combat = combat;
        this.damageType = damageType;
        this.damage = damage;
        this.maxStrength = maxStrength;
    }

    public int getStrength() { return strength; }

    /**
     * Any value is stored as given, including zero or a negative number.
     */
    public void setStrength(int strength) { this.strength = strength; }

    public int getCombat() { return combat; }

    public int getDamageType() { return damageType; }

    public int getDamage() { return damage; }

    public int getMaxStrength() { return maxStrength; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(strength);
        dest.writeInt(combat);
        dest.writeInt(damageType);
        dest.writeInt(damage);
        dest.writeInt(maxStrength);
    }

    public static final Parcelable.Creator<Adversary> CREATOR = new Parcelable.Creator<Adversary>() {
        @Override
        public Adversary createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each read lands on the constructor
            // parameter in the order writeToParcel wrote it.
            return new Adversary(in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public Adversary[] newArray(int size) { return new Adversary[size]; }
    };
}
