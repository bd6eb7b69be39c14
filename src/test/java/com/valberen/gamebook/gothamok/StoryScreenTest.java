/*
 * Checks the story screen under Robolectric, starting each test from the game state that
 * Story.newGame stores. Each test opens PagesActivity on a chapter through Story.open and reads
 * the ChapterFragment's views. Clicks that move to another chapter only show their result after
 * Story.settle has run the main looper. The tests cover link buttons and link text, the dice and
 * zoom dialogs, the sound switch, the fight setup, the close button and the stored my2 status.
 */
package com.valberen.gamebook.gothamok;

import static com.valberen.gamebook.gothamok.Story.text;
import static com.valberen.gamebook.gothamok.Story.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.gamebook.gothamok.dialog.ImageDialog;
import com.valberen.gamebook.gothamok.dialog.LoadingDialog;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;
import com.valberen.gamebook.gothamok.texts.TextSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The story screen itself. */
@RunWith(RobolectricTestRunner.class)
public class StoryScreenTest {

    /**
     * This runs before each test, so every test starts with the imported book, the expansion file
     * and a saved new game; settings edited in a test come after it.
     */
    @Before
    public void setUp() throws Exception {
        Story.newGame();
    }

    @Test
    public void chapterInTheChosenLanguageAndSizeLeadsOnThroughItsLinkButtons() {
        // commit writes synchronously, so both values are stored before Story.open builds the
        // activity that reads them.
        Story.settings().edit().putString("language_list", "it").putString("font_size_list", "L").commit();
        ChapterFragment f = Story.open(1, false);
        assertTrue(text(f, R.id.text1).startsWith("\nTi risvegli su un pagliericcio"));
        assertEquals("Spingi la porta", text(f, R.id.txt_button_link1));
        assertEquals("Frughi nella paglia", text(f, R.id.txt_button_link2));
        assertEquals(View.VISIBLE, view(f, R.id.button_link2).getVisibility());
        // Chapter 1 has two links, so the third button is hidden rather than shown empty.
        assertEquals(View.GONE, view(f, R.id.button_link3).getVisibility());
        // getTextSize is in pixels, so this checks that size "L" gives 24 at the test's screen
        // density.
        assertEquals(24f, ((TextView) view(f, R.id.text1)).getTextSize(), 0.01f);

        view(f, R.id.button_link2).performClick();
        // The old chapter fades out first, then the new one is drawn and fades in.
        assertTrue(text(f, R.id.text1).startsWith("\nTi risvegli"));
        // Two seconds of idle main looper let the fade-out, the chapter swap and the fade-in all
        // finish; link 2 of chapter 1 leads to chapter 3.
        Story.settle();
        assertEquals(3, f.chapter);
        assertTrue(text(f, R.id.text1).startsWith("\nSotto la paglia"));
        // Full alpha on the inner frame shows that the fade-in is complete.
        assertEquals(1f, view(f, R.id.scroll_inner_frame).getAlpha(), 0f);
    }

    @Test
    public void linkTextIsClickableAndShowsItsTouch() {
        Story.settings().edit().putString("language_list", "en").commit();
        ChapterFragment f = Story.open(1, false);
        TextView link = (TextView) view(f, R.id.txt_button_link1);
        assertEquals("Push the door", link.getText().toString());
        // The span over the first character is the link's TextSpan; its draw state is read
        // directly because rendered colours can't be checked here.
        TextSpan span = ((Spanned) link.getText()).getSpans(0, 1, TextSpan.class)[0];
        TextPaint paint = new TextPaint();

        // A down event inside the text marks the span pressed, drawn green; the up event 10 ms
        // later draws it black again and follows the link, to chapter 2 once settled.
        link.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 10, 0));
        span.updateDrawState(paint);
        assertEquals(0xFF00FF00, paint.getColor());
        link.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 10, 0));
        span.updateDrawState(paint);
        assertEquals(0xFF000000, paint.getColor());
        Story.settle();
        assertEquals(2, f.chapter);
        assertTrue(text(f, R.id.text1).startsWith("\nYou shove the door"));
    }

    @Test
    public void loadingDialogZoomAndSoundSwitch() {
        // Chapter 322 shows only its before-dice text until the dice button is pressed.
        ChapterFragment f = Story.open(322, false);
        assertEquals(f.getString(R.string.text_dice_before_322), text(f, R.id.text1));
        view(f, R.id.button_dice).performClick();
        // The press shows a LoadingDialog while the after-dice text and the first link are already
        // filled in beneath it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        assertEquals(f.getString(R.string.text_dice_after_322), text(f, R.id.text_plus));
        assertEquals(View.VISIBLE, view(f, R.id.text_plus).getVisibility());
        assertEquals("Take the tape", text(f, R.id.txt_button_link1));
        loading.findViewById(R.id.button_loading).performClick();
        assertFalse(loading.isShowing());

        // Chapter 14 has a big illustration; a click on it opens an ImageDialog that holds the
        // full image, and a tap on its layout closes it.
        f = Story.open(14, false);
        view(f, R.id.image_big_illustration).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom instanceof ImageDialog && zoom.isShowing());
        assertNotNull(((ImageView) zoom.findViewById(R.id.image_full)).getDrawable());
        zoom.findViewById(R.id.layout_dialog_image).performClick();
        assertFalse(zoom.isShowing());

        // On this chapter the background music is already playing after opening.
        assertTrue(f.backgroundMusic.isPlaying());
        view(f, R.id.icon_sound).performClick();
        // The reference is kept because the next click replaces backgroundMusic with a new player.
        MediaPlayer stopped = f.backgroundMusic;
        assertFalse(stopped.isPlaying());
        // Both getBoolean calls default to true, so this passes only if both keys were written as
        // false.
        assertFalse(Story.settings().getBoolean("sound_on_off", true) || Story.settings().getBoolean("music_on_off", true));
        view(f, R.id.icon_sound).performClick();
        assertTrue(f.backgroundMusic.isPlaying());
        // The second click starts a new player and releases the old one, which Robolectric shows
        // as State.END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState()); // the stopped player is freed
        // The defaults are false here, so both keys must have been written as true.
        assertTrue(Story.settings().getBoolean("sound_on_off", false) && Story.settings().getBoolean("music_on_off", false));
    }

    @Test
    public void fightChapterOffersOnlyTheFightWhichReachesTheHost() {
        // Chapter 4 is a fight, so the link buttons are hidden and only the fight button is shown.
        ChapterFragment f = Story.open(4, false);
        assertEquals(View.GONE, view(f, R.id.button_link1).getVisibility());
        assertEquals(View.VISIBLE, view(f, R.id.button_start_fight).getVisibility());
        view(f, R.id.button_start_fight).performClick();
        PagesActivity pages = (PagesActivity) f.getActivity();
        // The click stores the fighters on the hosting PagesActivity; the player reads as combat,
        // strength, health, evasion, psyche = 6 16 16 6 6.
        assertEquals("6 16 16 6 6", pages.fightPlayer.getCombat() + " " + pages.fightPlayer.getStrength() + " "
                + pages.fightPlayer.getHealth() + " " + pages.fightPlayer.getEvasion() + " " + pages.fightPlayer.getPsyche());
        assertEquals(1, pages.fightAdversaries.length);
        // The only adversary reads in a different order: strength 8, combat 5, damage 2, damage
        // type 0, max strength 8.
        assertEquals("8 5 2 0 8", pages.fightAdversaries[0].getStrength() + " " + pages.fightAdversaries[0].getCombat() + " "
                + pages.fightAdversaries[0].getDamage() + " " + pages.fightAdversaries[0].getDamageType() + " "
                + pages.fightAdversaries[0].getMaxStrength());
    }

    @Test
    public void closeEndsTheStoryScreen() {
        PagesActivity pages = (PagesActivity) Story.open(1, false).getActivity();
        // The close button belongs to the activity's layout, not the fragment's, and finishes the
        // activity.
        pages.findViewById(R.id.button_close).performClick();
        assertTrue(pages.isFinishing());
    }

    @Test
    public void statusNahLeavesTheScreenAsItWas() {
        // With status "nah" stored, the chapter opens with empty text and no link; each Story.open
        // builds a new activity, so the later "ok" is read afresh.
        GameProgressStore.setMy2Value(RuntimeEnvironment.getApplication(), "nah");
        ChapterFragment f = Story.open(1, false);
        assertEquals("", text(f, R.id.text1));
        assertEquals(View.GONE, view(f, R.id.button_link1).getVisibility());

        GameProgressStore.setMy2Value(RuntimeEnvironment.getApplication(), "ok");
        f = Story.open(1, false);
        assertTrue(text(f, R.id.text1).contains("You wake on a straw mattress"));
        assertEquals(View.VISIBLE, view(f, R.id.button_link1).getVisibility());
    }
}
