/*
 * Computes the player's weapon damage as an unconditional hit, with no dice contest against the
 * adversary. It reads the weapon row by id and applies the same bonus text rules as the combat
 * resolver's attacks: RAND rolls 4 to 9, and other bonuses without a plus may swap in damage_up on
 * a d6 of 1 to 3.
 */
package com.valberen.gamebook.gothamok.combat;

import android.content.Context;
import android.database.Cursor;

import com.valberen.gamebook.gothamok.R;
import com.valberen.gamebook.gothamok.data.WeaponContract;
import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.model.AttackResult;
import com.valberen.gamebook.gothamok.model.Player;

import java.util.Random;

public class DamageCalculator {
    /**
     * Passes adversary index 0 to the full overload.
     */
    public static AttackResult weaponAttack(Context context, Player player, Adversary adversary, int weaponId) {
        return weaponAttack(context, player, adversary, 0, weaponId);
    }

    public static AttackResult weaponAttack(Context context, Player player, Adversary adversary, int index, int weaponId) {
        String[] args;
        Random rng = new Random();
        int damage = 0;
        int weaponComb = 0;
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
            // A plus bonus only affects combat totals, so here it leaves the damage unchanged.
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

        // The hit flag is always true, and the message starts with the your_turn string instead of
        // a round number.
        return new AttackResult(true, index, -1, damage, context.getString(R.string.your_turn) + " " + context.getString(R.string.attack_hit) + ":  -" + damage);
    }
}
