/*
 * Robolectric tests of fights. Each test opens a chapter, presses its fight button and takes the
 * FightFragment that PagesActivity then holds, and plays rounds by tapping the fight image or the
 * fight-again button. Stored combativeness, speed and strength are set beforehand so that rounds
 * are surely won or lost. Results are read from the fight's progress bars, its log, the side
 * panel's views and the preference stores. Each fight call sets pages, which the panel helpers
 * use, so those helpers only work once a fight is open.
 */
package com.valberen.gamebook.gothamok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valberen.gamebook.gothamok.model.WeaponItem;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Fights on the sample book, started from their chapters' fight button. */
@RunWith(RobolectricTestRunner.class)
public class FightTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by fight(); panel, panelWeapon, choose and backToTheText read it, so they need a fight
     * opened first.
     */
    private PagesActivity pages;

    @Before
    public void setUp() throws Exception {
        Story.newGame();
    }

    /** Opens the chapter and presses its fight button. */
    private FightFragment fight(int chapter, boolean restored) {
        ChapterFragment chapterFragment = Story.open(chapter, restored);
        pages = (PagesActivity) chapterFragment.getActivity();
        Story.view(chapterFragment, R.id.button_start_fight).performClick();
        // Settle lets the fight fragment come up before it is read from the activity.
        Story.settle();
        return pages.fightFragment;
    }

    /** Taps the fight image until the win button shows (or 30 taps). */
    private static void fightToTheEnd(FightFragment fight) {
        // Capped at 30 taps, so a fight that never ends fails the later assertions instead of
        // looping forever.
        for (int i = 0; i < 30 && fight.winButton.getVisibility() != View.VISIBLE; i++) {
            fight.fightImage.performClick();
        }
    }

    /** Taps the fight image, then the button of the round it opens until that round ends. */
    private static void specialRound(FightFragment fight) {
        // The first tap starts a round that shows the fight-again button. That button is pressed
        // while it stays visible, at most 5 times, so rounds with several steps can finish.
        fight.fightImage.performClick();
        for (int i = 0; i < 5 && fight.fightAgainButton.getVisibility() == View.VISIBLE; i++) {
            fight.fightAgainButton.performClick();
        }
    }

    private static int bar(FightFragment fight, int id) {
        // The asserted values match the bar showing strength as a rounded-down percent of the
        // starting strength, e.g. 14 of 16 gives 87 and 5 of 8 gives 62.
        return ((ProgressBar) fight.getView().findViewById(id)).getProgress();
    }

    private static String log(FightFragment fight) {
        return fight.resultText.getText().toString();
    }

    private String panel(int id) {
        return ((TextView) pages.findViewById(id)).getText().toString();
    }

    /** The weapon's place in the panel's weapons list, or -1. */
    private int panelWeapon(int weaponId) {
        ListView weapons = (ListView) pages.findViewById(R.id.weapons_list);
        // Matches by WeaponItem id; -1 lets callers assert that a weapon is absent.
        for (int i = 0; i < weapons.getAdapter().getCount(); i++) {
            if (((WeaponItem) weapons.getAdapter().getItem(i)).getId() == weaponId) return i;
        }
        return -1;
    }

    /** Taps the weapon in the panel. */
    private void choose(int weaponId) {
        // An absent weapon would give position -1, so choose is only called for weapons added
        // beforehand.
        shadowOf((ListView) pages.findViewById(R.id.weapons_list)).performItemClick(panelWeapon(weaponId));
    }

    private void combativeness(int value) {
        CharacterPreferences.setCombativeness(context, value);
    }

    private ChapterFragment backToTheText(FightFragment fight) {
        // The win button must set the fight flag back to 0 and swap the fight fragment for the
        // chapter fragment, which is returned so the chapter reached can be checked.
        fight.winButton.performClick();
        Story.settle();
        assertEquals(0, pages.getFightFlag());
        assertTrue(pages.chapterFragment.isAdded() && !fight.isAdded());
        return pages.chapterFragment;
    }

    @Test
    public void aLostRoundCostsTheAdversarysDamageOnBarLogAndPanel() {
        combativeness(-20); // every round lost
        // An object and an ointment are added so the panel's objects list has the ointment to use.
        GameProgressStore.addObject(context, 9);
        GameProgressStore.addUnguento(context, 1);
        FightFragment fight = fight(4, false);
        assertEquals(1, pages.getFightFlag());
        assertEquals(View.GONE, fight.winButton.getVisibility());
        // With combativeness -20 round 1 is lost for 2 damage: strength goes 16 to 14, the player
        // bar to 87, the enemy bar stays at 100, and the panel shows 14.
        fight.fightImage.performClick();
        assertEquals(14, CharacterPreferences.getStrength(context));
        assertEquals("87 100", bar(fight, R.id.progress_player) + " " + bar(fight, R.id.progress_enemy));
        assertTrue(log(fight).startsWith("Round 1: you are hit:  -2"));
        assertEquals("14", panel(R.id.txt_strength));

        // The ointment used from the panel (+4, up to 16): the fight's bar follows.
        ((ListView) pages.findViewById(R.id.objects_list)).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tapping the first object opens a confirm dialog whose positive button uses it; 14 + 4,
        // capped at 16, brings the fight's bar back to 100.
        Story.settle();
        assertEquals(100, bar(fight, R.id.progress_player));
    }

    @Test
    public void theWeaponChosenInThePanelStrikes() {
        GameProgressStore.addWeapon(context, 4); // the G'kar spear: 3 damage
        combativeness(30); // every round won
        FightFragment fight = fight(4, false);
        // After choosing the spear and winning one round, the selection is stored as 4 and the
        // adversary goes from 8 to 5, so its bar shows 62.
        choose(4);
        fight.fightImage.performClick();
        assertEquals(4, GameProgressStore.getSelectedWeapon(context));
        assertEquals(5, fight.adversaries[0].getStrength());
        assertEquals(62, bar(fight, R.id.progress_enemy));
        assertTrue(log(fight).startsWith("Round 1: you hit:  -3"));
    }

    @Test
    public void winningLocksTheFightAndTheWinButtonReturnsToTheWinChapter() {
        combativeness(30);
        FightFragment fight = fight(4, false);
        fightToTheEnd(fight);
        assertEquals(0, fight.adversaries[0].getStrength());
        // After the win, the image stops taking taps and the flag stays 1 until the win button is
        // pressed.
        assertFalse(fight.fightImage.isClickable());
        assertEquals(View.VISIBLE, fight.winButton.getVisibility());
        assertEquals(1, pages.getFightFlag());
        ChapterFragment text = backToTheText(fight);
        assertEquals(6, text.chapter);
        assertTrue(Story.text(text, R.id.text1).contains("A stair climbs"));
        // Back at chapter 6, the stored enemy strength is -1 and the stored fight text is empty.
        assertEquals("-1 ", GamePrefs.getEnemy1Strength(context) + " " + GamePrefs.getFightText(context));
    }

    @Test
    public void deathLocksTheFightAndShowsGameOverAgainOnReentry() {
        // Strength 2 and a lost round kill the player. Reopening the same fight shows the lose
        // dialog at once, so the death is kept in the stored state.
        CharacterPreferences.setStrength(context, 2);
        combativeness(-20);
        FightFragment fight = fight(4, false);
        fight.fightImage.performClick();
        assertGameOver(fight);
        assertEquals("0", panel(R.id.txt_strength));

        assertGameOver(fight(4, false));
    }

    private void assertGameOver(FightFragment fight) {
        // The latest dialog must be showing and must carry the fight_lose message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(fight.getString(R.string.fight_lose), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(fight.fightImage.isClickable());
    }

    @Test
    public void theSurgeonAlternatesWeaponAndSurgeryRoundsAndDiesByTheLance() {
        combativeness(30); // the surgery rolls against it never hurt
        CharacterPreferences.setSpeed(context, 12); // nor those against speed
        FightFragment fight = fight(294, false);
        assertEquals(View.VISIBLE, fight.eggImage.getVisibility()); // the Yog egg, found here with the lance
        // Weapon 6 is the lance.
        choose(6);
        String lance = fight.getString(R.string.your_turn) + " " + fight.getString(R.string.text_dice_surgery_electric_lesser);
        // Lance rounds and surgery rounds alternate. A surgery round must leave a log that differs
        // from the lance text while the image stays clickable, and after the third lance round the
        // surgeon is at 0.
        for (int round = 0; round < 3; round++) {
            specialRound(fight); // the lance: 5
            assertEquals(lance, log(fight));
            if (round < 2) {
                assertTrue(fight.fightImage.isClickable());
                specialRound(fight); // a surgery round
                assertFalse(log(fight).equals(lance));
                assertTrue(fight.fightImage.isClickable());
            }
        }
        assertEquals(0, fight.adversaries[0].getStrength());
        assertFalse(fight.fightImage.isClickable());
        assertEquals(View.VISIBLE, fight.winButton.getVisibility());
        // Speed was set to 12 and ends the fight at 6.
        assertEquals(6, CharacterPreferences.getSpeed(context));
    }

    @Test
    public void theYogEggEndsTheSurgeonsFightAtChapter302() {
        CharacterPreferences.setSpeed(context, 12); // the egg bursts on the surgeon
        FightFragment fight = fight(294, false);
        // Tapping the egg and then the fight image launches it. The first fight-again press shows
        // the avoid text, and the second leaves for chapter 302.
        fight.eggImage.performClick();
        fight.fightImage.performClick();
        assertEquals(fight.getString(R.string.text_sergery_launch_egg), log(fight));
        fight.fightAgainButton.performClick();
        assertEquals(fight.getString(R.string.text_surgery_avoid_egg), log(fight));
        fight.fightAgainButton.performClick();
        Story.settle();
        assertEquals(302, pages.chapterFragment.chapter);
        assertEquals(6, CharacterPreferences.getSpeed(context));
    }

    @Test
    public void theGuardianAlternatesItsRoundsAndCanTakeTheWeapon() {
        GameProgressStore.addWeapon(context, 4);
        // The first tap is a weapon turn that brings the guardian to 11.
        combativeness(0); // its rolls always beat it
        FightFragment fight = fight(327, false);
        choose(4);
        fight.fightImage.performClick(); // a weapon turn first
        assertEquals(11, fight.adversaries[0].getStrength());
        assertTrue(fight.guardianFightActive);
        // Both strengths are reset on each pass so neither side dies while the loop waits, up to
        // 100 rounds, for the weapon to be taken.
        for (int i = 0; i < 100 && GameProgressStore.hasWeapon(context, 4); i++) {
            CharacterPreferences.setStrength(context, 16);
            fight.adversaries[0].setStrength(11);
            specialRound(fight);
        }
        assertTrue(log(fight).endsWith("The guardian grabs you and wrenches your weapon away."));
        // Once the spear is taken, it is gone from the progress and the panel, and the selected
        // weapon falls back to 1.
        assertFalse(GameProgressStore.hasWeapon(context, 4) || panelWeapon(4) >= 0);
        assertEquals(1, fight.selectedWeapon);
    }

    @Test
    public void killsHealAndWinWeaponsIn189To191() {
        // Each row starts from health 10 and ends at the given healed health. The weapons won in
        // 189 and 190 must appear in the progress and the panel, and -1 marks 191, which awards
        // none. 191's player bar follows health, so 14 of 16 gives 87.
        GameProgressStore.setChapterReturnTo(context, 6); // none of them has a win chapter
        combativeness(30);
        CharacterPreferences.setSpeed(context, 12); // the sphere's lightning always misses
        // chapter, health after the kill, weapon won, the fight's player bar (191's shows health)
        int[][] chapters = {{189, 12, 4, 100}, {190, 15, 5, 100}, {191, 14, -1, 87}};
        for (int[] c : chapters) {
            CharacterPreferences.setHealth(context, 10);
            FightFragment fight = fight(c[0], false);
            fightToTheEnd(fight);
            assertEquals(c[1], CharacterPreferences.getHealth(context));
            assertEquals(c[1] + " " + c[3], panel(R.id.txt_health) + " " + bar(fight, R.id.progress_player));
            assertTrue(c[2] < 0 || GameProgressStore.hasWeapon(context, c[2]) && panelWeapon(c[2]) >= 0);
            assertEquals(6, backToTheText(fight).chapter);
        }
    }

    @Test
    public void chapter41ResetsAndRaisesCombativenessAnd57And140RewardAnEarlyKill() {
        GameProgressStore.setDiceThrown(context, 1); // 41 fights after its roll
        combativeness(30);
        FightFragment fight = fight(41, true);
        // Entering 41 sets combativeness from 30 to 6, and the win raises it to 7.
        assertEquals(6, CharacterPreferences.getCombativeness(context));
        fightToTheEnd(fight);
        assertEquals(7, CharacterPreferences.getCombativeness(context));
        assertEquals(6, backToTheText(fight).chapter);

        GameProgressStore.addWeapon(context, 5); // the cannon: 4 to 9, a kill in a round or two
        GameProgressStore.setSelectedWeapon(context, 5);
        combativeness(30);
        fight = fight(57, false);
        // Chapter 57 opens with its own log text.
        assertEquals(fight.getString(R.string.text_fight_57), log(fight));
        fightToTheEnd(fight);
        // The fight ends with the adversary's strength still above 0 and the image locked, and the
        // win button leads to 58; 140 ends the same way and leads to 138.
        assertTrue(fight.adversaries[0].getStrength() > 0);
        assertFalse(fight.fightImage.isClickable());
        assertEquals(58, backToTheText(fight).chapter);

        fight = fight(140, false);
        fightToTheEnd(fight);
        assertTrue(fight.adversaries[0].getStrength() > 0);
        assertEquals(138, backToTheText(fight).chapter);
    }

    @Test
    public void aFightLeftAndResumedComesBackWithItsLogRoundAndStrengths() {
        combativeness(30);
        FightFragment fight = fight(4, false);
        // Two won rounds with the default weapon take the adversary from 8 to 6, which is 75 on
        // its bar.
        fight.fightImage.performClick();
        fight.fightImage.performClick();
        String log = log(fight);

        // Reopening as Continue restores the log, round counter 3 and the strengths, so the next
        // round is logged as round 3.
        fight = fight(4, true); // Continue
        assertEquals(log, log(fight));
        assertEquals(3, fight.roundCount);
        assertEquals(6, fight.adversaries[0].getStrength());
        assertEquals(75, bar(fight, R.id.progress_enemy));
        fight.fightImage.performClick();
        assertTrue(log(fight).startsWith("Round 3: you hit:  -1"));
    }

    @Test
    public void theSoundIconSwitchesSoundAndMusic() {
        FightFragment fight = fight(4, false);
        assertTrue(fight.musicPlayer.isPlaying());
        // The icon toggles the music player together with both stored settings, sound_on_off and
        // music_on_off.
        fight.soundIcon.performClick();
        assertFalse(fight.musicPlayer.isPlaying());
        assertFalse(Story.settings().getBoolean("sound_on_off", true) || Story.settings().getBoolean("music_on_off", true));
        fight.soundIcon.performClick();
        assertTrue(fight.musicPlayer.isPlaying());
        assertTrue(Story.settings().getBoolean("sound_on_off", false) && Story.settings().getBoolean("music_on_off", false));
    }
}
