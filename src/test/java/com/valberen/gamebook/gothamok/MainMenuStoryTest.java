/*
 * Drives MainActivity's New game, Continue and Bookmark buttons under Robolectric, then checks the
 * PagesActivity intent each one starts and the character, code and progress values left
 * afterwards. setUp starts a new game and points base_url at a closed local port before it builds
 * the menu. play() writes a known mid-game state. state() joins every checked value into one
 * string, so a whole state is compared in one assertion. answer() clicks a button on the latest
 * dialog and then runs the work that click posted.
 */
package com.valberen.gamebook.gothamok;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.CodePreferences;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;
import com.valberen.gamebook.gothamok.rest.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** The menu's New game, Continue and Bookmark open the story screen. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuStoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity menu;

    @Before
    public void setUp() throws Exception {
        // Each test begins from the new-game state that the expected strings spell out, for
        // example chapter 1 and check 143 at 1.
        Story.newGame();
        // The menu's status request goes to 127.0.0.1, where nothing answers.
        Story.settings().edit().putString("base_url", "http://127.0.0.1:9").commit();
        // Clears ApiClient's static instance so the menu's client is made with the base_url just
        // written, not kept from an earlier test.
        ReflectionHelpers.setStaticField(ApiClient.class, "instance", null);
        // setup() takes the activity through create, start and resume, so its buttons can be
        // clicked at once.
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Some progress: strength 3, phobia 2, the claw code, the torch, 4 time left, chapter 4. */
    private void play() {
        CharacterPreferences.setStrength(context, 3);
        CharacterPreferences.setFobia(context, 2);
        CodePreferences.setChelaCode(context, 1);
        GameProgressStore.setObjectsList(context, new ArrayList<>(Arrays.asList("7")));
        GameProgressStore.setTimeValue(context, 4);
        // Takes check 143 from the new-game count of 1 down to 0, as the expected strings show.
        GameProgressStore.decrementCheck(context, 143);
        GameProgressStore.setStoryChapterMain(context, 4);
    }

    private String state() {
        // The order is strength, health, combativeness, speed, psyche, phobia, claw code, objects,
        // weapons, time, check 143 and main chapter, so after play() the string reads "3 16 6 6 6
        // 2 1 [7] [1] 4 0 4".
        return CharacterPreferences.getStrength(context) + " " + CharacterPreferences.getHealth(context) + " "
                + CharacterPreferences.getCombativeness(context) + " " + CharacterPreferences.getSpeed(context) + " "
                + CharacterPreferences.getPsyche(context) + " " + CharacterPreferences.getFobia(context) + " "
                + CodePreferences.getChelaCode(context) + " " + GameProgressStore.getObjectsList(context) + " "
                + GameProgressStore.getWeaponsList(context) + " " + GameProgressStore.getTimeValue(context) + " "
                + GameProgressStore.getCheckCount(context, 143) + " " + GameProgressStore.getStoryChapterMain(context);
    }

    private Intent started() {
        // getNextStartedActivity consumes the intent, so null means nothing was started since the
        // last call.
        return shadowOf(menu).getNextStartedActivity();
    }

    private Intent assertOpens(int chapter, boolean restored) {
        Intent intent = started();
        assertEquals(PagesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(chapter, intent.getIntExtra("current_chapter", 0));
        // The default is the opposite of the expected value, so a missing extra fails the check
        // whichever value is expected.
        assertEquals(restored, intent.getBooleanExtra("is_restored", !restored));
        return intent;
    }

    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs the work the click posted, so its effects on the stores and
        // on started activities are there for the next assertion.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void newGameStartsAtChapterOneWithTheStartingStateAndAsksWhenAGameIsUnderWay() {
        play();
        // With the chapter back at 1 no game counts as under way, so New game starts at once
        // without a dialog, despite play()'s other values and a bookmark at 6.
        GameProgressStore.setStoryChapterMain(context, 1);
        GameProgressStore.setBookmarkChapter(context, 6);
        menu.findViewById(R.id.button_new_game).performClick();
        assertOpens(1, false);
        // Only the weapon owned from the start (weapons.txt chapter 0) is carried; the bookmark is gone.
        assertEquals("16 16 6 6 6 -1 0 [] [1] 0 1 1", state());
        assertEquals(-1, GameProgressStore.getBookmarkChapter(context));

        play();
        menu.findViewById(R.id.button_new_game).performClick();
        // At chapter 4 a game is under way, so the click only shows a confirmation dialog.
        assertNull(started());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertNull(started());
        // Declining leaves play()'s state untouched.
        assertEquals("3 16 6 6 6 2 1 [7] [1] 4 0 4", state());
        menu.findViewById(R.id.button_new_game).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertOpens(1, false);
        assertEquals("16 16 6 6 6 -1 0 [] [1] 0 1 1", state());
    }

    @Test
    public void continueOpensTheStoredChapterWithoutItsArrivalEffects() {
        menu.findViewById(R.id.button_continue).performClick();
        // At the new game's chapter 1 there is nothing to continue: a dialog that points to 'New
        // game' appears and no screen starts.
        assertNull(started());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("'New game'"));

        // Chapter 2 takes 2 strength and brings phobia 0 on arrival: not again when continued.
        GameProgressStore.setStoryChapterMain(context, 2);
        CharacterPreferences.setStrength(context, 10);
        menu.findViewById(R.id.button_continue).performClick();
        Intent intent = assertOpens(2, true);
        // The chapter's arrival effects would be applied while PagesActivity is built from this
        // intent, so this is the point where is_restored must hold them back.
        ChapterFragment f = Robolectric.buildActivity(PagesActivity.class, intent).setup().get().chapterFragment;
        assertTrue(Story.text(f, R.id.text1).startsWith("\nYou shove the door"));
        assertEquals(10, CharacterPreferences.getStrength(context));
        // -1 is the new game's phobia, left as it was.
        assertEquals(-1, CharacterPreferences.getFobia(context));
    }

    @Test
    public void bookmarkRestoresProgressCharacterAndCodesOnlyWhenOneIsSavedAndConfirmed() {
        // Both -1 and 1 count as no saved bookmark: each shows the no-bookmark message and starts
        // nothing.
        for (int none : new int[] {-1, 1}) {
            GameProgressStore.setBookmarkChapter(context, none);
            menu.findViewById(R.id.button_bookmark).performClick();
            assertEquals(context.getString(R.string.text_no_bookmark_saved),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertNull(started());
        }

        play();
        // A bookmark is saved in three parts: the progress at chapter 3, then copies of the
        // character and of the codes.
        GameProgressStore.saveBookmark(context, 3);
        CharacterPreferences.copyToBm(context);
        CodePreferences.copyCodesToBm(context);
        // Played on from there.
        CharacterPreferences.setStrength(context, 12);
        CharacterPreferences.setFobia(context, -1);
        CodePreferences.setChelaCode(context, 0);
        GameProgressStore.setObjectsList(context, new ArrayList<String>());
        GameProgressStore.setTimeValue(context, 9);
        GameProgressStore.setStoryChapterMain(context, 6);
        String later = "12 16 6 6 6 -1 0 [] [1] 9 0 6";

        menu.findViewById(R.id.button_bookmark).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertNull(started());
        assertEquals(later, state());
        menu.findViewById(R.id.button_bookmark).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertOpens(3, true);
        // Confirming brings back every value play() set, with the chapter taken from the bookmark
        // (3) rather than play()'s 4.
        assertEquals("3 16 6 6 6 2 1 [7] [1] 4 0 3", state());
        // The confirmation dialog is closed once the story opens.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
