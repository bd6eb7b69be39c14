/*
 * Resolves one combat round between the player and an adversary and packs the outcome into an
 * AttackResult. The result carries a hit flag, the adversary index, a damage type, an amount and a
 * round message. resolveCombat picks the target and routes on that adversary's damage value: zero
 * or more goes to attackClassic, -1 to attackSaetta and -2 to attackScarica. Each attack reads the
 * chosen weapon's row through the content resolver, applies the weapon's bonus text, then rolls
 * dice with a fresh Random. A hit always reports damage type -1, while a loss reports the
 * adversary's own damage type.
 */
package com.valberen.gamebook.gothamok.combat;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.valberen.gamebook.gothamok.R;
import com.valberen.gamebook.gothamok.data.WeaponContract;
import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.model.AttackResult;
import com.valberen.gamebook.gothamok.model.Player;

import java.util.Random;

public class CombatResolver {
    private static final String tag = CombatResolver.class.getSimpleName();

    /**
     * Opposed roll: the player's combat plus a d12 plus any weapon combat bonus is set against the
     * adversary's combat plus a d12, and ties go to the player. A hit deals the weapon's damage,
     * and a loss costs the adversary's fixed damage value.
     */
    public static AttackResult attackClassic(Context context, Player player, Adversary adversary, int index, int weaponId, int turn) {
        Log.d(tag, "ATTACK CLASSIC");
        String[] args;
        Random rng = new Random();
        int damage = 0;
        int totalLoss = 0;
        int weaponComb = 0;
        // nextInt(12) + 1 yields 1 to 12 inclusive, the same range for both sides.
        int adversaryDiceVal = rng.nextInt(12) + 1;
        int playerDiceVal = rng.nextInt(12) + 1;
        int adversaryComb = adversary.getCombat();
        int playerComb = player.getCombat();
        Log.d(tag, "Player is " + playerDiceVal + "... Adv is " + adversaryDiceVal + " with comb " + adversaryComb);
        Log.d(tag, "BEfore query weapon id " + weaponId);
        args = new String[] { Integer.toString(weaponId) };

        // The weapon is looked up by id and only the first row is read, so the id must match a
        // stored weapon.
        Cursor cur = context.getContentResolver().query(WeaponContract.CONTENT_URI, null, "weapon.weapon_id = ? ", args, null);
        cur.moveToFirst();

        int bonusColIndex = cur.getColumnIndex("bonus");
        int damageColIndex = cur.getColumnIndex("damage");
        int damageUpColIndex = cur.getColumnIndex("damage_up");

        damage = cur.getInt(damageColIndex);
        String bonusData = cur.getString(bonusColIndex);

        // Check for bonus
        if(bonusData != null){
            // A bonus containing a plus raises combat rather than damage. The text after the plus
            // is parsed as an integer, so a bonus of X+2 adds 2 to the player's total, and
            // anything other than a plain number after the plus makes parseInt throw.
            if(bonusData.contains("+")){
                String[] pieces = bonusData.split("\\+");
                weaponComb = Integer.parseInt(pieces[1]);
            }else if(bonusData.contains("RAND")){
                // RAND replaces the stored damage with a value from 4 to 9.
                damage = rng.nextInt(6) + 4;
            } else{
                // Any other non-null bonus gives an even chance: a d6 of 1, 2 or 3 swaps in the
                // damage_up column, and 4 to 6 keep the base damage.
                int diceVal = rng.nextInt(6) + 1;

                if(diceVal < 4){
                    damage  = cur.getInt(damageUpColIndex);
                }
            }
        }

        // Every needed column has been copied into locals by now, so the cursor can be closed
        // before the result is built.
        cur.close();

        Log.d(tag , "Player total: " +  (playerComb + playerDiceVal + weaponComb));
        Log.d(tag , "Adv total: " +  (adversaryComb + adversaryDiceVal));
        Log.d(tag , "Player Comb: " + playerComb);
        Log.d(tag , "Comb Bonus: " + weaponComb);

        AttackResult result = null;

        // Example: combat 7, a roll of 4 and bonus 2 give 13. An adversary with combat 9 rolling 4
        // also gives 13, and the tie counts as the player's hit.
        if(playerComb + playerDiceVal + weaponComb >= (adversaryComb + adversaryDiceVal) ){
            Log.d(tag, "WIIIIN");
            result = new AttackResult(true, index, -1, damage, "Round " + turn + ": " + context.getString(R.string.attack_hit) + ":  -" + damage);
        }else{
            // On a loss the amount is the adversary's damage value, which is zero or more whenever
            // this method is reached through resolveCombat.
            int damageType = adversary.getDamageType();
            Log.d(tag, "LOOOSE.. damage type " + damageType);
            totalLoss = adversary.getDamage();

            result = new AttackResult(false, index, damageType, adversary.getDamage(), "Round " + turn + ": " + context.getString(R.string.attack_lose) + ":  -" + totalLoss);
        }

        return result;
    }

    /**
     * Needs at least one adversary, since the single-adversary branch reads adversaries[0]
     * directly.
     */
    public static AttackResult resolveCombat(Context context, Player player, Adversary[] adversaries, int weaponId, int turn) {
        int index = 0;
        AttackResult attackResult = null;
        if(adversaries.length > 1){
            // Check for weakest adversary
            int weakestAdv = 100;
            for(int idx=0 ; idx<adversaries.length ; idx++){
                int adv_strength = adversaries[idx].getStrength();
                if(adv_strength > 0){
                    if(weakestAdv == 100){
                        weakestAdv = adv_strength;
                        index = idx;
                    }else{
                        if(adv_strength <= weakestAdv){
                            weakestAdv = adv_strength;
                            index = idx;
                        }
                    }
                }
            }

            Log.d(tag, "COMBAT WITH ADV Strength: " + weakestAdv);

            Adversary adversary = adversaries[index];
            int damage = adversary.getDamage();
            // A damage value of zero or more marks an ordinary opponent, so the classic contest
            // runs and the switch below is skipped.
            if (damage >= 0) {
                return attackClassic(context, player, adversary, index, weaponId, turn);
            }
            // A negative damage value selects a special attack
            switch (damage) {
                case -1:
                    attackResult = attackSaetta(context, player, adversary, index, weaponId, turn);
                    break;
                case -2:
                    attackResult = attackScarica(context, player, adversary, index, weaponId, turn);
                    break;
            }

            return attackResult;
        }else{
            // With a single adversary no strength check is made, and index 0 is passed on.
            Adversary adversary = adversaries[0];
            int damage = adversary.getDamage();
            if (damage >= 0) {
                return attackClassic(context, player, adversary, 0, weaponId, turn);
            }
            switch (damage) {
                case -1:
                    attackResult = attackSaetta(context, player, adversary, 0, weaponId, turn);
                    break;
                case -2:
                    attackResult = attackScarica(context, player, adversary, 0, weaponId, turn);
                    break;
            }

            return attackResult;
        }
    }


    /**
     * No opposed combat roll here: a d12 against the player's evasion decides the round. Weapon
     * damage is still worked out first because it is the amount reported on a hit.
     */
    public static AttackResult attackSaetta(Context context, Player player, Adversary adversary, int index, int weaponId, int turn) {
        Log.d(tag, "ATTACK SAETTA");
        String[] args;
        Random rng = new Random();
        int damage = 0;

        Log.d(tag, "BEfore query weapon id " + weaponId);
        args = new String[] { Integer.toString(weaponId) };

        Cursor cur = context.getContentResolver().query(WeaponContract.CONTENT_URI, null, "weapon.weapon_id = ? ", args, null);
        cur.moveToFirst();

        int bonusColIndex = cur.getColumnIndex("bonus");
        int damageColIndex = cur.getColumnIndex("damage");
        int damageUpColIndex = cur.getColumnIndex("damage_up");

        damage = cur.getInt(damageColIndex);
        String bonusData = cur.getString(bonusColIndex);

        // Check for bonus
        if(bonusData != null){
            if(bonusData.contains("+")){
                // A combat bonus has no effect on this attack
            }else if(bonusData.contains("RAND")){
                damage = rng.nextInt(6) + 4;
            } else{
                int diceVal = rng.nextInt(6) + 1;

                if(diceVal < 4){
                    damage  = cur.getInt(damageUpColIndex);
                }
            }
        }

        cur.close();

        // Example with evasion 8: rolls of 9 to 12, four chances in twelve, hit the player, and
        // rolls of 1 to 8 count as the player's hit.
        int roll = rng.nextInt(12) + 1;
        AttackResult result = null;

        if(roll > player.getEvasion()){
            // On a loss the weapon damage is discarded, and the player takes 1 to 4 instead.
            damage = rng.nextInt(4) + 1;
            int damageType = adversary.getDamageType();
            Log.d(tag, "LOOOSE.. damage type " + damageType);
            result = new AttackResult(false, index, damageType, damage, "Round " + turn + ": " + context.getString(R.string.attack_lose) + ":  -" + damage);
        }else{
            result = new AttackResult(true, index, -1, damage, "Round " + turn + ": " + context.getString(R.string.attack_hit) + ":  -" + damage);
        }

        return result;
    }

    /**
     * Uses the same opposed roll and weapon handling as attackClassic, and differs only in the
     * loss amount, which is rolled here instead of being taken from the adversary.
     */
    public static AttackResult attackScarica(Context context, Player player, Adversary adversary, int index, int weaponId, int turn) {
        Log.d(tag, "ATTACK SCARICA");
        String[] args;
        Random rng = new Random();
        int damage = 0;
        int totalLoss = 0;
        int weaponComb = 0;
        int adversaryDiceVal = rng.nextInt(12) + 1;
        int playerDiceVal = rng.nextInt(12) + 1;
        int adversaryComb = adversary.getCombat();
        int playerComb = player.getCombat();
        args = new String[] { Integer.toString(weaponId) };

        Cursor cur = context.getContentResolver().query(WeaponContract.CONTENT_URI, null, "weapon.weapon_id = ? ", args, null);
        cur.moveToFirst();

        int bonusColIndex = cur.getColumnIndex("bonus");
        int damageColIndex = cur.getColumnIndex("damage");
        int damageUpColIndex = cur.getColumnIndex("damage_up");

        damage = cur.getInt(damageColIndex);
        // The weapon name is read only for the log line on a hit.
        String weaponName = cur.getString(cur.getColumnIndex("name"));
        String bonusData = cur.getString(bonusColIndex);

        // Check for bonus
        if(bonusData != null){
            if(bonusData.contains("+")){
                String[] pieces = bonusData.split("\\+");
                weaponComb = Integer.parseInt(pieces[1]);
            }else if(bonusData.contains("RAND")){
                damage = rng.nextInt(6) + 4;
            } else{
                int diceVal = rng.nextInt(6) + 1;

                if(diceVal < 4){
                    damage  = cur.getInt(damageUpColIndex);
                }
            }
        }

        cur.close();

        AttackResult result = null;

        Log.d(tag, "Player Comb " + playerComb);
        Log.d(tag, "Adv Comb " + adversaryComb);

        if(playerComb + playerDiceVal + weaponComb >= (adversaryComb + adversaryDiceVal) ){
            Log.d(tag, "WWWIIIN with weapon " + weaponName);

            result = new AttackResult(true, index, -1, damage, "Round " + turn + ": " + context.getString(R.string.attack_hit) + ":  -" + damage);
        }else{
            Log.d(tag, "LOOOSE");

            // A d6 of 1 to 4 costs 4, so two thirds of losses cost 4 and the rest cost 2.
            int roll = rng.nextInt(6) + 1;
            if(roll <= 4){
                totalLoss = 4;
            }else{
                totalLoss = 2;
            }

            int damageType = adversary.getDamageType();
            Log.d(tag, "LOOOSE.. damage type " + damageType);

            result = new AttackResult(false, index, damageType, totalLoss, "Round " + turn + ": " + context.getString(R.string.attack_lose) + ":  -" + totalLoss);
        }

        return result;
    }
}
