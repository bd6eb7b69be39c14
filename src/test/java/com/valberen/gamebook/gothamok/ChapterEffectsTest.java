/*
 * Plays chapters through the Story helpers and checks what arriving at a chapter does to
 * preferences and the screen: items found, stat and phobia changes, achievements, codes, and game
 * over. The tests also check where goToChapter or a link really leads, by check count, chance or
 * remaining time. Last, they check which link buttons are shown, greyed or hidden for given items,
 * codes, phobia, time and strength. Every test starts from Story.newGame, and state carries over
 * between the chapters opened within one test.
 */
package com.valberen.gamebook.gothamok;

import static com.valberen.gamebook.gothamok.Story.text;
import static com.valberen.gamebook.gothamok.Story.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valberen.gamebook.gothamok.data.AchievementContract;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.CodePreferences;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** What a chapter does on arrival, where it redirects, which links it offers. */
@RunWith(RobolectricTestRunner.class)
public class ChapterEffectsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Story.newGame();
    }

    /**
     * Story.settle runs after the click so the next chapter is fully shown before any assertion
     * reads it.
     */
    private static void follow(ChapterFragment f, int button) {
        view(f, button).performClick();
        Story.settle();
    }

    @Test
    public void arrivalEffectsItemsStatsPhobiaAchievementCodesAndDeath() throws Exception {
        ChapterFragment f = Story.open(3, false);
        assertTrue(ShadowToast.showedToast("Object found: Electric torch"));
        assertEquals("Weapon found: Dagger", ShadowToast.getTextOfLatestToast());
        // The dagger, weapon 2, joins weapon 1, which is already owned at the start.
        assertEquals("[7] [1, 2]", GameProgressStore.getObjectsList(context) + " " + GameProgressStore.getWeaponsList(context));
        // Waits for the second sound to finish loading, since its player can only be playing after
        // that.
        f.soundTasks[1].get();
        assertTrue(f.mediaPlayers[1].isPlaying());

        Story.open(2, false);
        // Chapter 2 costs 2 strength, from 16 down to 14, and adds phobia 0.
        assertEquals("14 0", CharacterPreferences.getStrength(context) + " " + CharacterPreferences.getFobia(context));
        Story.open(6, false);
        // Chapter 6 gives the 2 strength back (14 + 2 = 16) and heals the phobia, which reads as
        // -1.
        assertEquals("16 -1", CharacterPreferences.getStrength(context) + " " + CharacterPreferences.getFobia(context));
        assertEquals("Achievement: Fuga dalla cella", ShadowToast.getTextOfLatestToast());
        try (Cursor row = context.getContentResolver().query(AchievementContract.buildUriForId(6), null, null, null, null)) {
            row.moveToFirst();
            // The achievement is stored as owned in its provider row as well as announced by
            // toast.
            assertEquals(1, row.getInt(row.getColumnIndex("owned")));
        }
        // An achievement is given once.
        int toasts = ShadowToast.shownToastCount();
        Story.open(6, false);
        // Reopening chapter 6 shows no new toast, as the unchanged count proves.
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Chapter 48 notes the claw code; chapter 63 then offers its first link alone.
        f = Story.open(48, false);
        // The claw code is stored as 1 when chapter 48 is reached.
        assertEquals(1, CodePreferences.getChelaCode(context));
        follow(f, R.id.button_link1);
        // Chapter 48's first link leads to 63.
        assertEquals(63, f.chapter);
        assertEquals("Fit the claw " + View.VISIBLE + " " + View.GONE,
                text(f, R.id.txt_button_link1) + " " + view(f, R.id.button_link1).getVisibility() + " "
                        + view(f, R.id.button_link2).getVisibility());

        // Chapter 20 takes all 16 health: game over, and no way on.
        f = Story.open(20, false);
        // The game-over dialog is the latest one, and it is still showing.
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        assertEquals(0, CharacterPreferences.getHealth(context));
        assertEquals(View.GONE, view(f, R.id.button_link1).getVisibility());

        // Strength at 0 ends the game too, here on Continue.
        CharacterPreferences.setHealth(context, 16);
        // Health is restored so that zero strength alone triggers the second game over.
        CharacterPreferences.setStrength(context, 0);
        f = Story.open(1, true);
        // A second, different dialog shows.
        assertTrue(ShadowDialog.getLatestDialog() != over && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, view(f, R.id.button_link1).getVisibility());
    }

    @Test
    public void timeIsSpentUntilItRunsOutAndOnlyTheTimeExpiredButtonLeadsOn() {
        // Reaching chapter 314 sets the time to 6.
        ChapterFragment f = Story.open(314, false);
        assertEquals(6, GameProgressStore.getTimeValue(context));
        follow(f, R.id.button_link1);
        // Chapter 315 spends 2 of the time: 6 - 2 = 4.
        assertEquals(4, GameProgressStore.getTimeValue(context));
        follow(f, R.id.button_link1);
        // With the time running out, the next link ends at 318 and the time reads 0.
        assertEquals(318, f.chapter);
        assertEquals(0, GameProgressStore.getTimeValue(context));
        // Once time has expired, the text area holds only the expired message and a newline.
        assertEquals(f.getString(R.string.text_time_expired) + "\n", text(f, R.id.text1));
        assertEquals(View.GONE, view(f, R.id.button_link1).getVisibility());
        // Only the time-expired button remains, and it leads to 295.
        assertEquals(View.VISIBLE, view(f, R.id.button_time_expired).getVisibility());
        follow(f, R.id.button_time_expired);
        assertEquals(295, f.chapter);
        assertTrue(text(f, R.id.text1).contains("The wardens find you."));

        // A restored chapter spends no time again.
        GameProgressStore.setTimeValue(context, 6);
        // Opened as a continued chapter, 315 leaves the time at 6 instead of taking 2.
        Story.open(315, true);
        assertEquals(6, GameProgressStore.getTimeValue(context));
    }

    @Test
    public void redirectsByCheckCountChanceAndTime() {
        // Leaving 143 counts its check down to 0; coming back then leads to its check_goto, 152.
        ChapterFragment f = Story.open(143, false);
        // At 143 the first link is hidden while its check count is still running.
        assertEquals(View.GONE, view(f, R.id.button_link1).getVisibility());
        follow(f, R.id.button_link2);
        assertEquals(149, f.chapter);
        // Leaving 143 has brought its check count down to 0.
        assertEquals(0, GameProgressStore.getCheckCount(context, 143));
        follow(f, R.id.button_link1);
        assertEquals(152, f.chapter);

        Set<Integer> from228 = new HashSet<>();
        Set<Integer> from263 = new HashSet<>();
        // Sixty tries make it very unlikely that a reachable target never comes up, so each set
        // collects all the targets that chance can choose.
        for (int i = 0; i < 60; i++) {
            f.goToChapter(228, 152);
            from228.add(f.chapter);
            f.goToChapter(263, 152);
            from263.add(f.chapter);
        }
        assertEquals(new HashSet<>(Arrays.asList(229, 230, 231)), from228);
        assertEquals(new HashSet<>(Arrays.asList(229, 230)), from263);

        // Each case is {chapter, time, expected target}. At 65, time 7 leads to 69 and time 8 to
        // 67; the same pattern holds at 66 and 123 with their own thresholds.
        int[][] cases = {{65, 7, 69}, {65, 8, 67}, {66, 7, 169}, {66, 8, 168}, {123, 5, 125}, {123, 6, 124}};
        for (int[] c : cases) {
            GameProgressStore.setTimeValue(context, c[1]);
            f.goToChapter(c[0], 152);
            assertEquals(c[2], f.chapter);
        }
        // The last case went to 124, and its text is only checked after the screen settles.
        Story.settle();
        assertTrue(text(f, R.id.text1).contains("The guards have not come yet."));
    }

    /**
     * Reports a link as "-" when hidden, "on" when it can be clicked and its text is not grey, and
     * "grey" otherwise.
     */
    private static String link(ChapterFragment f, int n) {
        int[] buttons = {R.id.button_link1, R.id.button_link2, R.id.button_link3};
        int[] texts = {R.id.txt_button_link1, R.id.txt_button_link2, R.id.txt_button_link3};
        View button = view(f, buttons[n - 1]);
        if (button.getVisibility() != View.VISIBLE) return "-";
        return button.isClickable() && ((TextView) view(f, texts[n - 1])).getCurrentTextColor() != Color.GRAY ? "on" : "grey";
    }

    /**
     * Opens the chapter fresh each time, so the result reflects the preferences set just before
     * the call.
     */
    private String links(int chapter) {
        ChapterFragment f = Story.open(chapter, false);
        return link(f, 1) + " " + link(f, 2) + " " + link(f, 3);
    }

    @Test
    public void linksLockedOrFilteredByObjectWeaponCodePhobiaTimeAndStrength() {
        // The first block uses a new game's state, with no torch, claw code or phobia.
        assertEquals("on grey -", links(44));
        assertEquals("grey on -", links(56));
        assertEquals("- on -", links(63));
        assertEquals("- on -", links(168));
        // The time is set to 5 for chapter 172, and strength to 0 for chapter 186, then strength
        // goes back to 1.
        GameProgressStore.setTimeValue(context, 5);
        assertEquals("on - -", links(172));
        CharacterPreferences.setStrength(context, 0);
        assertEquals("on - -", links(186));
        CharacterPreferences.setStrength(context, 1);

        // These set the torch, both weapons, the claw code, phobia 1 and time 6; the same chapters
        // then show different links.
        GameProgressStore.setObjectsList(context, new ArrayList<>(Arrays.asList("7")));
        GameProgressStore.setWeaponsList(context, new ArrayList<>(Arrays.asList("1", "2")));
        CodePreferences.setChelaCode(context, 1);
        CharacterPreferences.setFobia(context, 1);
        GameProgressStore.setTimeValue(context, 6);
        assertEquals("on on -", links(44));
        assertEquals("on on -", links(56));
        assertEquals("on - -", links(63));
        assertEquals("on - -", links(168));
        assertEquals("- on on", links(172));
        assertEquals("- - -", links(186));
    }
}
