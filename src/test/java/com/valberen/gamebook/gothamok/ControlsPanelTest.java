/*
 * Tests the ControlsFragment inside PagesActivity next to the chapter. It checks that the stats
 * text follows chapter effects, and that objects are used through a confirm dialog that changes
 * stats and counts. It also covers single weapon selection, stored and shown in green, and lists
 * disabled at zero strength. Further tests cover the selection sound's release with the screen,
 * the summary dialog's six rows, and bookmarks: saved, overwritten only on confirmation, refused
 * during a fight, and resumed from MainActivity. Helpers read views by id and answer the latest
 * AlertDialog.
 */
package com.valberen.gamebook.gothamok;

import static android.os.Looper.getMainLooper;
import static com.valberen.gamebook.gothamok.Story.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valberen.gamebook.gothamok.dialog.SummaryListDialog;
import com.valberen.gamebook.gothamok.model.GameItem;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.CodePreferences;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The controls panel beside the story. */
@RunWith(RobolectricTestRunner.class)
public class ControlsPanelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Story.newGame();
    }

    private static ControlsFragment panel(ChapterFragment f) {
        return ((PagesActivity) f.getActivity()).controlsFragment;
    }

    /** Strength, health, time and the phobia's title as the panel shows them. */
    private static String stats(ControlsFragment c) {
        // With no phobia the last field is empty, so a new game reads "16 16 0 " with a trailing
        // space.
        return text(c, R.id.txt_strength) + " " + text(c, R.id.txt_health) + " " + text(c, R.id.txt_time) + " "
                + text(c, R.id.text_current_fobia);
    }

    private static String text(ControlsFragment c, int id) {
        return ((TextView) c.getView().findViewById(id)).getText().toString();
    }

    private static String ids(ListAdapter adapter) {
        StringBuilder s = new StringBuilder();
        // Each item's id is followed by a space, and trim drops the last one: ids 1 and 2 read "1
        // 2".
        for (int i = 0; i < adapter.getCount(); i++) s.append(((GameItem) adapter.getItem(i)).getId()).append(' ');
        return s.toString().trim();
    }

    private static ListView list(ControlsFragment c, int id) {
        return (ListView) c.getView().findViewById(id);
    }

    private static void tap(ControlsFragment c, int listId, int position) {
        // Passes a null view and id 0; only the position matters to the click.
        list(c, listId).performItemClick(null, position, 0);
    }

    private static AlertDialog answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clicks the given button, then idles the main looper so work posted by the click is done
        // before assertions. The dialog is returned for later checks.
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    private static void link(ChapterFragment f, int button) {
        view(f, button).performClick();
        Story.settle();
    }

    @Test
    public void statsFollowTheChaptersEffects() {
        ChapterFragment f = Story.open(1, false);
        ControlsFragment c = panel(f);
        assertEquals("16 16 0 ", stats(c));
        link(f, R.id.button_link1); // chapter 2: strength -2, claustrophobia
        assertEquals("14 16 0 Claustrophobia", stats(c));

        f = Story.open(1, false);
        c = panel(f);
        link(f, R.id.button_link2); // chapter 3: the torch and the dagger
        assertEquals("7", ids(list(c, R.id.objects_list).getAdapter()));
        assertEquals("1 2", ids(list(c, R.id.weapons_list).getAdapter()));

        f = Story.open(314, false);
        c = panel(f);
        assertEquals("6", text(c, R.id.txt_time));
        link(f, R.id.button_link1); // chapter 315 takes 2
        assertEquals("4", text(c, R.id.txt_time));

        f = Story.open(44, false);
        c = panel(f);
        // The claustrophobia gained at chapter 2 earlier in this test is still shown.
        assertEquals("Claustrophobia", text(c, R.id.text_current_fobia));
        link(f, R.id.button_link2); // chapter 6: healed, strength +2
        // Chapter 6 clears the phobia and adds 2 strength (14 + 2 = 16). The time is still 4 from
        // chapter 315.
        assertEquals("16 16 4 ", stats(c));
    }

    @Test
    public void objectsAreUsedFromTheList() {
        // Object 8 comes with one pill and object 9 with two ointments; health and strength start
        // at 10 so the gains can be seen.
        GameProgressStore.addObject(context, 8);
        GameProgressStore.addPastiglie(context, 1);
        GameProgressStore.addObject(context, 9);
        GameProgressStore.addUnguento(context, 2);
        CharacterPreferences.setHealth(context, 10);
        CharacterPreferences.setStrength(context, 10);
        ControlsFragment c = panel(Story.open(1, false));

        tap(c, R.id.objects_list, 0); // the pills: +3 health, the last one leaves the list
        // The dialog message starts with the remaining count, 1, before the question text.
        assertEquals("1 " + c.getString(R.string.object_dialog),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Health goes from 10 to 13; strength is unchanged.
        assertEquals("10 13", text(c, R.id.txt_strength) + " " + text(c, R.id.txt_health));
        assertEquals("9", ids(list(c, R.id.objects_list).getAdapter()));
        // Using the last pill removes object 8 from both the list and the stored objects.
        assertEquals("[9]", GameProgressStore.getObjectsList(context).toString());

        tap(c, R.id.objects_list, 0); // the ointment: Cancel changes nothing, OK +4 strength
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Cancel leaves the ointment count at 2.
        assertEquals(2, GameProgressStore.getUnguentoCount(context));
        tap(c, R.id.objects_list, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        // OK adds 4 strength (10 + 4 = 14) and uses one ointment, leaving 1, so object 9 stays
        // listed.
        assertEquals("14 13", text(c, R.id.txt_strength) + " " + text(c, R.id.txt_health));
        assertEquals("9", ids(list(c, R.id.objects_list).getAdapter()));
        assertEquals(1, GameProgressStore.getUnguentoCount(context));

        ((PagesActivity) c.getActivity()).updateHealth(0); // a chapter's wound
        // Health at 0 disables the object list.
        assertFalse(list(c, R.id.objects_list).getAdapter().isEnabled(0));
    }

    @Test
    public void tappingAUsableObjectKeepsTheOtherSelection() {
        GameProgressStore.addObject(context, 7);
        GameProgressStore.addObject(context, 11);
        GameProgressStore.addFungo(context, 1);
        ControlsFragment c = panel(Story.open(1, false));
        // The first tap selects the torch at position 0.
        tap(c, R.id.objects_list, 0);
        tap(c, R.id.objects_list, 1); // the mushroom asks; Cancel
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the mushroom leaves the torch selected and the mushroom unselected.
        assertTrue(((GameItem) c.objects.get(0)).isSelected());
        assertFalse(((GameItem) c.objects.get(1)).isSelected());
    }

    @Test
    public void listsRefuseTapsWhenStrengthIsZero() {
        CharacterPreferences.setStrength(context, 0);
        ControlsFragment c = panel(Story.open(1, false));
        // Zero strength disables both lists, even for their first item.
        assertFalse(list(c, R.id.objects_list).getAdapter().isEnabled(0));
        assertFalse(list(c, R.id.weapons_list).getAdapter().isEnabled(0));
    }

    @Test
    public void weaponTappedIsSelectedAloneAndStored() {
        // Weapon 2 is added after weapon 1, which is owned from the start, so it sits at position
        // 1.
        GameProgressStore.addWeapon(context, 2);
        ControlsFragment c = panel(Story.open(1, false));
        tap(c, R.id.weapons_list, 1);
        // Tapping a weapon plays the selection sound.
        assertTrue(c.selectionSound.isPlaying());
        tap(c, R.id.weapons_list, 0);
        assertTrue(((GameItem) c.weaponsAdapter.getItem(0)).isSelected());
        assertFalse(((GameItem) c.weaponsAdapter.getItem(1)).isSelected());
        // Only the weapon tapped last stays selected, and its id, 1, is stored.
        assertEquals(1, GameProgressStore.getSelectedWeapon(context));
        TextView row = (TextView) c.weaponsAdapter.getView(0, null, list(c, R.id.weapons_list)).findViewById(R.id.item_text);
        // The selected weapon's row text is drawn in the green color resource.
        assertEquals(c.getResources().getColor(R.color.green), row.getCurrentTextColor());
    }

    @Test
    public void theSelectionSoundIsFreedWithTheStoryScreen() {
        // The screen is opened at chapter 1 directly, without Story, so its whole lifecycle can be
        // driven.
        ActivityController<PagesActivity> screen = Robolectric.buildActivity(PagesActivity.class,
                new Intent(context, PagesActivity.class).putExtra("current_chapter", 1)).setup();
        MediaPlayer sound = screen.get().controlsFragment.selectionSound;
        screen.pause().stop().destroy();
        // Destroying the screen releases the player, which is then in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }

    @Test
    public void summaryListsTheSixFeatures() {
        GameProgressStore.setTimeValue(context, 5);
        ControlsFragment c = panel(Story.open(1, false));
        // A click on the summary area opens the SummaryListDialog.
        c.getView().findViewById(R.id.layout_summary).performClick();
        SummaryListDialog dialog = (SummaryListDialog) ShadowDialog.getLatestDialog();
        ListView rows = (ListView) dialog.findViewById(R.id.list_summary);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            s.append(((TextView) row.findViewById(R.id.text_feature)).getText())
                    .append(((TextView) row.findViewById(R.id.num_feature)).getText()).append(' ');
        }
        // Each row is a label with its value; the time is 5 as set above, and the rest are a new
        // game's values.
        assertEquals("Strength:16 Health:16 Speed:6 Psyche:6 Combativeness:6 Time:5 ", s.toString());
    }

    @Test
    public void bookmarkIsSavedAskedBeforeOverwritingAndRefusedInAFight() {
        // The claw code is set so the bookmark can be shown to save it.
        CodePreferences.setChelaCode(context, 1);
        ChapterFragment f = Story.open(3, false);
        ControlsFragment c = panel(f);
        c.getView().findViewById(R.id.bookmark_button).performClick();
        // The first save asks the text_bookmark_save question; OK stores chapter 3, the claw code
        // and object 7.
        assertEquals(c.getString(R.string.text_bookmark_save),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, GameProgressStore.getBookmarkChapter(context));
        assertEquals(1, CodePreferences.getBmChelaCode(context));
        assertEquals("7", GameProgressStore.getBmObjectsList(context).get(0));

        // Strength is changed before a second save; its question is text_bookmark_saved, and
        // Cancel keeps the bookmark's strength at 16.
        CharacterPreferences.setStrength(context, 5);
        c.getView().findViewById(R.id.bookmark_button).performClick();
        assertEquals(c.getString(R.string.text_bookmark_saved),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(16, CharacterPreferences.getBmStrength(context));

        ((PagesActivity) f.getActivity()).setFlag(1); // chapter 131, or a fight
        c.getView().findViewById(R.id.bookmark_button).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // In a fight only a notice is shown, with no Cancel button.
        assertEquals(c.getString(R.string.text_save_bookmark_fight), shadowOf(notice).getMessage().toString());
        assertEquals(View.GONE, notice.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.button_bookmark).performClick();
        // Confirming the bookmark from the main menu starts chapter 3 and puts back the bookmarked
        // strength of 16.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, shadowOf(menu).getNextStartedActivity().getIntExtra("current_chapter", -1));
        assertEquals(16, CharacterPreferences.getStrength(context));
    }
}
