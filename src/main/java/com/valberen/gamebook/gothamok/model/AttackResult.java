package com.valberen.gamebook.gothamok.model;

/**
 * One resolved combat round: whether the adversary at adversaryIndex was hit, the damage type (the
 * adversary's on a miss: 0 strength, 1 health; -1 on a hit), the damage and the log line.
 */
public class AttackResult {

    private final boolean adversaryHit;
    private final int adversaryIndex;
    private final int damageType;
    private final int damage;
    private final String message;

    public AttackResult(boolean adversaryHit, int adversaryIndex, int damageType, int damage, String message) {
        this.adversaryHit = adversaryHit;
        this.adversaryIndex = adversaryIndex;
        this.damageType = damageType;
        this.damage = damage;
        this.message = message;
    }

    public boolean isAdversaryHit() {
        return adversaryHit;
    }

    public int getAdversaryIndex() {
        return adversaryIndex;
    }

    public int getDamageType() {
        return damageType;
    }

    public int getDamage() {
        return damage;
    }

    public String getMessage() {
        return message;
    }
}
