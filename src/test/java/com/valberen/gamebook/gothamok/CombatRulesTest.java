/*
 * Checks the combat rules in CombatResolver and DamageCalculator, using the weapons DataImporter
 * loads. Random rounds are repeated enough times that their outcomes and damage ranges show.
 * Players are built with fixed stats, adversaries by a helper, and every round is played as round
 * 3.
 */
package com.valberen.gamebook.gothamok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valberen.gamebook.gothamok.combat.CombatResolver;
import com.valberen.gamebook.gothamok.combat.DamageCalculator;
import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.model.AttackResult;
import com.valberen.gamebook.gothamok.model.Player;
import com.valberen.gamebook.gothamok.preferences.DataImporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

/** The combat rules the fights rest on, with the sample book's weapons. */
@RunWith(RobolectricTestRunner.class)
public class CombatRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void weapons() {
        // Weapons are imported before each test because the resolver and calculator read weapon
        // damage and bonuses from the database.
        DataImporter.importWeapons(context);
    }

    private static Adversary adversary(int strength, int combat, int damageType, int damage) {
        // Names every adversary "a" and passes the strength as both the second and the last
        // argument.
        return new Adversary("a", strength, combat, damageType, damage, strength);
    }

    /**
     * The round number is fixed at 3, which is why the messages read "Round 3".
     */
    private AttackResult round(Player player, int weapon, Adversary... adversaries) {
        return CombatResolver.resolveCombat(context, player, adversaries, weapon, 3);
    }

    @Test
    public void aRoundIsD12PlusCombativenessAndWeaponBonusTiesToThePlayer() {
        // d12 + 9 + the spear's +2 against d12: the player never falls behind, and only the tie of
        // 1 against 12 (once in 144) comes out level, a hit too.
        for (int i = 0; i < 1500; i++) {
            // Player combativeness 9 with weapon 4, a fresh adversary each time; every one of the
            // 1500 rounds must be a hit for 3.
            AttackResult hit = round(new Player(9, 16, 16, 6, 6), 4, adversary(8, 0, 0, 2));
            assertEquals("true 3", hit.isAdversaryHit() + " " + hit.getDamage());
        }
        // Lost: the adversary's damage, of its type (1: health).
        AttackResult lost = round(new Player(-20, 16, 16, 6, 6), 1, adversary(8, 5, 1, 2));
        // Combativeness -20 ensures a loss. The message keeps a double space before the damage.
        assertEquals("false 0 1 2 Round 3: you are hit:  -2", lost.isAdversaryHit() + " " + lost.getAdversaryIndex() + " "
                + lost.getDamageType() + " " + lost.getDamage() + " " + lost.getMessage());
    }

    @Test
    public void theWeakestLivingAdversaryIsFoughtAndItsDamageCodeChoosesTheAttack() {
        Player player = new Player(30, 16, 16, 6, 6);
        // With the three values 3, 0 and 3 the third adversary is fought, and with 5, 2 and 4 the
        // second.
        assertEquals(2, round(player, 1, adversary(3, 0, 0, 2), adversary(0, 0, 0, 2), adversary(3, 0, 0, 2)).getAdversaryIndex());
        assertEquals(1, round(player, 1, adversary(5, 0, 0, 2), adversary(2, 0, 0, 2), adversary(4, 0, 0, 2)).getAdversaryIndex());
        // -1, the lightning: only evasion (speed) counts against a d12; a loss costs 1 to 4.
        assertTrue(round(new Player(-20, 16, 16, 12, 6), 1, adversary(8, 30, 0, -1)).isAdversaryHit());
        // Speed 0 with combativeness 30 still loses to the lightning; the damage then falls
        // between 1 and 4.
        AttackResult lightning = round(new Player(30, 16, 16, 0, 6), 1, adversary(8, 0, 0, -1));
        assertTrue(!lightning.isAdversaryHit() && lightning.getDamage() >= 1 && lightning.getDamage() <= 4);
        // -2, the discharge: the classic contest, a loss costing 4 or 2.
        assertTrue(round(player, 1, adversary(8, 0, 0, -2)).isAdversaryHit());
        // Losing to the discharge costs either 4 or 2.
        int discharge = round(new Player(-20, 16, 16, 6, 6), 1, adversary(8, 0, 0, -2)).getDamage();
        assertTrue(discharge == 4 || discharge == 2);
    }

    @Test
    public void aWeaponStrikesWithItsDamageItsDamageUpOnADieOfOneToThreeOrFourToNine() {
        // The adversary's combativeness of 30 does not stop weaponAttack from hitting, as each
        // shot's assertion shows.
        Player player = new Player(6, 16, 16, 6, 6);
        TreeSet<Integer> dagger = new TreeSet<>();
        TreeSet<Integer> cannon = new TreeSet<>();
        // One hundred draws are enough to see both dagger values and more than two cannon values.
        for (int i = 0; i < 100; i++) {
            dagger.add(DamageCalculator.weaponAttack(context, player, adversary(8, 30, 0, 2), 2).getDamage());
            AttackResult shot = DamageCalculator.weaponAttack(context, player, adversary(8, 30, 0, 2), 5);
            assertTrue(shot.isAdversaryHit());
            cannon.add(shot.getDamage());
        }
        // The dagger, weapon 2, only ever deals 2 or 3.
        assertEquals("[2, 3]", dagger.toString());
        // The cannon, weapon 5, deals between 4 and 9, with more than two values seen.
        assertTrue(cannon.size() > 2 && cannon.first() >= 4 && cannon.last() <= 9);
    }
}
