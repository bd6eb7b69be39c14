/*
 * Robolectric tests of chapters whose way on goes through something opened from the chapter's dice
 * button: dice rolls against a stat, number wheels, symbol sequences, chapter 100's random next
 * adventure and chapters 302 and 311. Each test starts from Story.newGame() and opens a chapter
 * with Story.open(chapter, restored), where restored true reopens it as Continue does. The dialog
 * is then driven by clicking its views, and Story.settle() is called where a result only appears
 * after pending work has run. The checks read back the chapter's text, its link visibility and the
 * values kept in the preference stores.
 */
package com.valberen.gamebook.gothamok;

import static com.valberen.gamebook.gothamok.Story.text;
import static com.valberen.gamebook.gothamok.Story.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.CodePreferences;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The chapters passed through a dialog (dice, wheel, symbols, random adventure, 302/311). */
@RunWith(RobolectricTestRunner.class)
public class DiceAndPuzzlesTest {

    /**
     * The application context used to read and write the stored character and progress values.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so values one test stores do not leak into the next.
        Story.newGame();
    }

    /** Opens the chapter's dialog through its dice frame. */
    private static Dialog openDialog(ChapterFragment f) {
        // Whatever dialog the chapter uses opens from the dice button, and the latest shown dialog
        // is taken to be it, so nothing else may be shown in between.
        view(f, R.id.button_dice).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Rolls and confirms in an open DiceDialog; returns its hint. */
    private static String roll(Dialog dice) {
        // The first click rolls and settle lets the roll finish. The second click on the same
        // button then confirms it, as the first test checks step by step.
        dice.findViewById(R.id.button_dialog_dice).performClick();
        Story.settle();
        dice.findViewById(R.id.button_dialog_dice).performClick();
        return ((TextView) dice.findViewById(R.id.text_hint)).getText().toString();
    }

    /**
     * Clicks the views in the given order, as a player entering a wheel or symbol sequence would.
     */
    private static void tap(Dialog dialog, int... ids) {
        for (int id : ids) {
            dialog.findViewById(id).performClick();
        }
    }

    /**
     * Only as many links are checked as values are given, so two values leave the third link
     * unchecked; the message names the link by its 1-based number.
     */
    private static void assertLinks(ChapterFragment f, int... visibility) {
        int[] buttons = {R.id.button_link1, R.id.button_link2, R.id.button_link3};
        for (int i = 0; i < visibility.length; i++) {
            assertEquals("link " + (i + 1), visibility[i], view(f, buttons[i]).getVisibility());
        }
    }

    @Test
    public void diceTestRollsAgainstTheStatAndItsResultSurvivesContinue() {
        // With speed 12 the outcome is fixed: no roll beats it, so the lesser outcome is expected.
        CharacterPreferences.setSpeed(context, 12);
        ChapterFragment f = Story.open(8, false);
        // Before the roll both links are hidden, so the dice are the only way on.
        assertLinks(f, View.GONE, View.GONE);
        Dialog dice = openDialog(f);
        dice.findViewById(R.id.button_dialog_dice).performClick();
        Story.settle();
        // The symbol of the roll is shown; the same button then confirms it.
        int value = GameProgressStore.getLastDiceValue(context);
        // The drawable name is built from the stored roll with two digits, e.g. a roll of 7 gives
        // symbol07b; the dialog image must have been created from that resource.
        int symbol = context.getResources().getIdentifier(String.format("symbol%02db", value), "drawable", context.getPackageName());
        assertEquals(symbol, shadowOf(((ImageView) dice.findViewById(R.id.fixed_image_dice)).getDrawable()).getCreatedFromResId());
        assertEquals(f.getString(R.string.text_test_speed), ((TextView) dice.findViewById(R.id.text_hint)).getText());
        dice.findViewById(R.id.button_dialog_dice).performClick();
        // The second click on the same button closes the dialog.
        assertFalse(dice.isShowing());

        // No roll beats speed 12: the lesser outcome finds the rope and offers the second link.
        for (ChapterFragment shown : new ChapterFragment[] {f, Story.open(8, true)}) {
            assertEquals(f.getString(R.string.text_dice_win_8), text(shown, R.id.text_plus).trim());
            assertLinks(shown, View.GONE, View.VISIBLE);
            assertEquals("Climb up to the stair", text(shown, R.id.txt_button_link2));
            assertEquals(View.GONE, view(shown, R.id.button_dice).getVisibility());
        }
        // The lesser outcome also stores object 4 in the progress.
        assertTrue(GameProgressStore.hasObject(context, 4));
    }

    @Test
    public void rollAboveTheStatHurtsAndAnEqualRollIsLesser() {
        ChapterFragment f = Story.open(213, false);
        // onResult is called directly with a chosen value, bypassing the dialog. A 6 equals the
        // stat, so it counts as lesser: only the after-text is shown and health stays 16.
        f.diceListener.onResult(6, 213, false);
        assertEquals(f.getString(R.string.text_dice_after_213) + "\n", text(f, R.id.text_plus));
        assertEquals(16, CharacterPreferences.getHealth(context));
        // A 7 is above the stat. The text is rebuilt rather than appended, giving the
        // greater-health text and then the after-text, each followed by a blank line, and health
        // drops 16 - 3 = 13.
        f.diceListener.onResult(7, 213, false);
        assertEquals(f.getString(R.string.text_dice_greater_health_3) + "\n\n" + f.getString(R.string.text_dice_after_213)
                + "\n\n", text(f, R.id.text_plus));
        assertEquals(13, CharacterPreferences.getHealth(context));
        // After the hurting roll only the first link shows.
        assertLinks(f, View.VISIBLE, View.GONE);

        // Health carries across chapters: chapter 89's lost roll takes 3 more (13 to 10) and
        // raises fobia to 1.
        f = Story.open(89, false);
        f.diceListener.onResult(7, 89, false);
        assertEquals(10, CharacterPreferences.getHealth(context));
        assertEquals(1, CharacterPreferences.getFobia(context));

        // Chapter 274's lost roll takes 3 again, 10 to 7.
        Story.open(274, false).diceListener.onResult(7, 274, false);
        assertEquals(7, CharacterPreferences.getHealth(context));
    }

    @Test
    public void eachTestIsLabelledAnd317RollsOneToSixAgainstFour() {
        // Each dialog's hint names the stat it tests: psyche for 89, pugnacity for 105, silent for
        // 266.
        assertEquals(context.getString(R.string.text_test_psyche), roll(openDialog(Story.open(89, false))));
        assertEquals(context.getString(R.string.text_test_pugnacity), roll(openDialog(Story.open(105, false))));
        assertEquals(context.getString(R.string.text_test_silent), roll(openDialog(Story.open(266, false))));

        ChapterFragment f = Story.open(317, false);
        // Chapter 317 tests no stat, so its hint is empty.
        assertEquals("", roll(openDialog(f)));
        int value = GameProgressStore.getLastDiceValue(context);
        assertTrue(value >= 1 && value <= 6);
        for (ChapterFragment shown : new ChapterFragment[] {f, Story.open(317, true)}) {
            // Below 4 only the first link shows, and from 4 up only the second; e.g. a 3 gives
            // VISIBLE, GONE. The same must hold after Continue.
            assertLinks(shown, value < 4 ? View.VISIBLE : View.GONE, value < 4 ? View.GONE : View.VISIBLE);
        }
    }

    @Test
    public void chapter150ResumedAfterItsRollShowsItsLink() {
        // With psyche 0 the roll leads to the second link, which must still show when 150 is
        // reopened as Continue.
        CharacterPreferences.setPsyche(context, 0);
        roll(openDialog(Story.open(150, false)));
        ChapterFragment f = Story.open(150, true);
        assertLinks(f, View.GONE, View.VISIBLE, View.GONE);
        assertEquals("The bridge gives way", text(f, R.id.txt_button_link2));
    }

    @Test
    public void wheelRightNumbersTurnItAndOpenTheWay() {
        ChapterFragment f = Story.open(92, true); // Continue: 109 is still entered anew
        Dialog wheel = openDialog(f);
        // 3, 1, 2 is this wheel's combination. The dialog stays open until the pending work runs,
        // then closes and 109 is entered.
        tap(wheel, R.id.image_number_3, R.id.image_number_1, R.id.image_number_2);
        assertTrue(wheel.isShowing());
        Story.settle();
        assertFalse(wheel.isShowing());
        assertEquals(109, f.chapter);
        // Entering 109 also stores time value 10 and chapter-if-zero 100, read together as one
        // string.
        assertEquals("10 100", GameProgressStore.getTimeValue(context) + " " + GameProgressStore.getChapterIfZero(context));

        f = Story.open(272, false);
        // Chapter 272's combination is 2, 7, 4; it leads to 274, whose dice button shows.
        tap(openDialog(f), R.id.image_number_2, R.id.image_number_7, R.id.image_number_4);
        Story.settle();
        assertEquals(274, f.chapter);
        assertEquals(View.VISIBLE, view(f, R.id.button_dice).getVisibility());
    }

    @Test
    public void wheelWrongThirdNumberOrOtherWheelsNumbersFail() {
        ChapterFragment f = Story.open(92, false);
        // Chapter 272's numbers entered on 92's wheel fail and lead to 87.
        tap(openDialog(f), R.id.image_number_2, R.id.image_number_7, R.id.image_number_4);
        Story.settle();
        assertEquals(87, f.chapter);

        f = Story.open(272, false);
        Dialog wheel = openDialog(f);
        // A wrong third number closes the dialog at once, even before settle, and leads to chapter
        // 4.
        tap(wheel, R.id.image_number_2, R.id.image_number_7, R.id.image_number_5);
        assertFalse(wheel.isShowing());
        Story.settle();
        assertEquals(4, f.chapter);
    }

    @Test
    public void symbolsInOrderOpenTheDoor() {
        ChapterFragment f = Story.open(7, false);
        Dialog symbols = openDialog(f);
        // Right, up, bottom, left opens the door. The hint changes at once, but the dialog only
        // closes, and 350 only shows, after settle.
        tap(symbols, R.id.image_right, R.id.image_up, R.id.image_bottom, R.id.image_left);
        assertEquals(f.getString(R.string.text_pressed_ok_open), ((TextView) symbols.findViewById(R.id.text_hint)).getText());
        Story.settle();
        assertFalse(symbols.isShowing());
        assertEquals(350, f.chapter);
        assertTrue(text(f, R.id.text1).contains("you are free"));
    }

    @Test
    public void symbolOutOfOrderStartsOver() {
        ChapterFragment f = Story.open(7, false);
        Dialog symbols = openDialog(f);
        // Left placed after right and up is out of order: the start-over hint shows and the right
        // symbol's background goes back to the c drawable.
        tap(symbols, R.id.image_right, R.id.image_up, R.id.image_left);
        assertEquals(f.getString(R.string.text_start_from_scratch), ((TextView) symbols.findViewById(R.id.text_hint)).getText());
        assertEquals(R.drawable.button_symbol_c, shadowOf(symbols.findViewById(R.id.image_right).getBackground()).getCreatedFromResId());
        // After a reset, up alone is also out of order, so the hint stays.
        tap(symbols, R.id.image_up);
        assertEquals(f.getString(R.string.text_start_from_scratch), ((TextView) symbols.findViewById(R.id.text_hint)).getText());
        // The full sequence then still works from scratch.
        tap(symbols, R.id.image_right, R.id.image_up, R.id.image_bottom, R.id.image_left);
        Story.settle();
        assertEquals(350, f.chapter);
    }

    @Test
    public void chapter100RollsTheNextAdventure() {
        ChapterFragment f = Story.open(100, false);
        // Chapter 100 rolls in the chapter itself, with no dialog, and its dice button is no
        // longer clickable afterwards.
        view(f, R.id.button_dice).performClick();
        assertFalse(view(f, R.id.button_dice).isClickable());
        String message = text(f, R.id.text_plus);
        // The message tells which adventure was rolled: gkar gives 189, gkar group 190, anything
        // else 191. The next assertion then requires any other message to be exactly the sphere
        // text.
        int next = message.equals(f.getString(R.string.text_next_adv_gkar) + "\n") ? 189
                : message.equals(f.getString(R.string.text_next_adv_gkar_group) + "\n") ? 190 : 191;
        assertEquals(f.getString(next == 191 ? R.string.text_next_adv_sphere : next == 190
                ? R.string.text_next_adv_gkar_group : R.string.text_next_adv_gkar) + "\n", message);
        // The time-expired button takes the player to the rolled chapter.
        view(f, R.id.button_time_expired).performClick();
        Story.settle();
        assertEquals(next, f.chapter);
    }

    @Test
    public void chapters302And311ContinueToTheirWinChapter() {
        for (int chapter : new int[] {302, 311}) {
            // Opening either chapter sets the kill-surgery code to 1. Its dice button then leads
            // to 350 after settle, with no dialog to answer.
            ChapterFragment f = Story.open(chapter, false);
            assertEquals(1, CodePreferences.getKillSurgeryCode(context));
            view(f, R.id.button_dice).performClick();
            Story.settle();
            assertEquals(350, f.chapter);
        }
    }
}
