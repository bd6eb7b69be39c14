/*
 * Exercises the screens MainActivity's buttons open (Rules, Settings, Credits, Extras and
 * Achievements) and the status request the menu makes when it is created. Before each test,
 * AskMeServer starts a local HTTP server on a free port, base_url points at it, and sound and
 * music are turned off. open() builds a fresh menu and clicks one button. It checks which activity
 * the started intent names and builds that activity from the intent. open() keeps the menu
 * controller in a field, so a test can resume that same menu later. Music tests first make the
 * sample expansion file, which also gives MediaPlayer durations for its entries.
 */
package com.valberen.gamebook.gothamok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valberen.gamebook.gothamok.data.AchievementContract;
import com.valberen.gamebook.gothamok.dialog.FullStoryDialog;
import com.valberen.gamebook.gothamok.dialog.ImageDialog;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;
import com.valberen.gamebook.gothamok.rest.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Locale;

import mycoolbackend.AskMeServer;

/** The main menu's screens and the status check, through MainActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The default SharedPreferences, which the settings screen writes and the menu and the network
     * client read.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private HttpServer server;
    /**
     * Set by open(); a test that resumes the menu gets the last one open() built.
     */
    private ActivityController<MainActivity> menu;

    @Before
    public void pointAtStandIn() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for base_url.
        server = AskMeServer.start(0);
        prefs.edit().putString("base_url", "http://127.0.0.1:" + server.getAddress().getPort())
                .putBoolean("sound_on_off", false).putBoolean("music_on_off", false).commit();
        // Clears ApiClient's static instance so its next use takes the base_url just stored
        // instead of one kept from an earlier test.
        ReflectionHelpers.setStaticField(ApiClient.class, "instance", null);
    }

    @After
    public void stopStandIn() {
        // Frees the port after each test, including tests that stopped the server earlier.
        server.stop(0);
    }

    /** Clicks a menu button and starts the screen it asks for. */
    private <T extends Activity> T open(int button, Class<T> screen) {
        menu = Robolectric.buildActivity(MainActivity.class).setup();
        menu.get().findViewById(button).performClick();
        // The intent is consumed here; a button that starts nothing leaves it null and the next
        // line throws.
        Intent next = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static int icon(View row, int id) {
        // Reads the resource id the ImageView's drawable was created from, so icons are compared
        // by id rather than by pixels.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rulesListElevenRulesWithTheirIconsAndBackCloses() {
        RulesActivity rules = open(R.id.button_rules, RulesActivity.class);
        ExpandableListAdapter adapter = ((ExpandableListView) rules.findViewById(R.id.list_rules)).getExpandableListAdapter();
        assertEquals(11, adapter.getGroupCount());
        assertEquals(rules.getString(R.string.text_title_rules_pugnacity), adapter.getGroup(2));
        // Group 2 is the pugnacity rule; a null convertView makes the adapter inflate a new row.
        View row = adapter.getChildView(2, 0, true, null, null);
        assertEquals(rules.getString(R.string.text_rules_pugnacity), ((TextView) row.findViewById(R.id.txt_ruleItem)).getText().toString());
        assertEquals(R.drawable.icon_polgono_combattivita1, icon(row, R.id.image_rule));
        // A recycled row takes the icon state of its new position.
        assertEquals(View.GONE, adapter.getChildView(0, 0, true, row, null).findViewById(R.id.image_rule).getVisibility());
        row = adapter.getChildView(10, 0, true, row, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_rule).getVisibility());
        assertEquals(R.drawable.icona_random, icon(row, R.id.image_rule));

        rules.findViewById(R.id.button_rules_back).performClick();
        assertTrue(rules.isFinishing());
    }

    @Test
    public void settingsShowAChangeInItsSummaryAndTheGameReadsIt() {
        SettingsActivity settings = open(R.id.button_settings, SettingsActivity.class);
        ListPreference font = (ListPreference) settings.findPreference("font_size_list");
        // The summary shows the stored value, M before any change.
        assertEquals("M", font.getSummary());
        font.setValue("L");
        assertEquals("L", font.getSummary());
        // The change goes straight into the default preferences.
        assertEquals("L", prefs.getString("font_size_list", ""));

        Locale before = Locale.getDefault();
        ((ListPreference) settings.findPreference("language_list")).setValue("it");
        assertEquals("it", settings.findPreference("language_list").getSummary());
        assertEquals("it", Locale.getDefault().getLanguage());
        Locale.setDefault(before);

        // Sound turned on in Settings is what the menu reads when it comes back.
        ((CheckBoxPreference) settings.findPreference("sound_on_off")).setChecked(true);
        // Pausing and resuming the menu makes it read the sound setting again.
        menu.pause().resume();
        assertTrue(menu.get().soundOn);
    }

    /** Sound and music on, with the sample expansion file that serves them. */
    private void soundAndMusicOn() throws Exception {
        // The sounds come from the expansion file, so it must exist before any screen plays them.
        SampleExpansion.make(app);
        prefs.edit().putBoolean("sound_on_off", true).putBoolean("music_on_off", true).commit();
    }

    @Test
    public void creditsPlayLoopingMusicAfterTheButtonSound() throws Exception {
        soundAndMusicOn();
        CreditsActivity credits = open(R.id.button_credits, CreditsActivity.class);
        // The menu's player is the button sound the click started, separate from the music Credits
        // starts.
        assertTrue(menu.get().mediaPlayer.isPlaying());
        // musicPlayer is read by reflection because the test cannot reach it directly.
        MediaPlayer music = ReflectionHelpers.getField(credits, "musicPlayer");
        assertTrue(music.isPlaying() && music.isLooping());
        credits.onBackPressed();
        assertFalse(music.isPlaying());
    }

    @Test
    public void extrasShowTheirImagesAndBackStopsTheMusic() throws Exception {
        soundAndMusicOn();
        ExtrasActivity extras = open(R.id.button_extras, ExtrasActivity.class);
        assertTrue(extras.musicPlayer.isPlaying());
        // Each of these buttons opens an ImageDialog with an image loaded, and tapping the
        // dialog's layout closes it.
        for (int button : new int[] {R.id.button_story, R.id.button_actual_cover, R.id.button_concept_covers}) {
            extras.findViewById(button).performClick();
            ImageDialog image = (ImageDialog) ShadowDialog.getLatestDialog();
            assertNotNull(((ImageView) image.findViewById(R.id.image_full)).getDrawable());
            image.findViewById(R.id.layout_dialog_image).performClick();
            assertFalse(image.isShowing());
        }
        extras.findViewById(R.id.button_visualart).performClick();
        FullStoryDialog story = (FullStoryDialog) ShadowDialog.getLatestDialog();
        // The full-story dialog opens on its first page, so it has no left arrow. One step right
        // reaches story03_zoom2, where the right arrow is hidden as well.
        assertEquals(View.GONE, story.findViewById(R.id.arrow_left).getVisibility());
        story.findViewById(R.id.arrow_right).performClick();
        assertEquals(R.drawable.story03_zoom2, shadowOf(story.findViewById(R.id.image_full).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, story.findViewById(R.id.arrow_right).getVisibility());
        // The down arrow closes the dialog.
        story.findViewById(R.id.arrow_down).performClick();
        assertFalse(story.isShowing());

        extras.findViewById(R.id.button_back_to_main).performClick();
        assertFalse(extras.musicPlayer.isPlaying());
        assertTrue(extras.isFinishing());
    }

    @Test
    public void musicScreensReleaseTheStoppedPlayerOnReturnAndTheLastAtTheEnd() throws Exception {
        soundAndMusicOn();
        for (Class<? extends Activity> screen : Arrays.asList(CreditsActivity.class, ExtrasActivity.class, AchievementsActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            MediaPlayer first = ReflectionHelpers.getField(controller.get(), "musicPlayer");
            // A pause and resume releases the first player (END state) and makes a new one.
            controller.pause().resume();
            MediaPlayer second = ReflectionHelpers.getField(controller.get(), "musicPlayer");
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
            // A full stop, restart and resume releases the second player the same way and leaves a
            // third one playing.
            controller.pause().stop().restart().resume();
            MediaPlayer third = ReflectionHelpers.getField(controller.get(), "musicPlayer");
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
            assertTrue(third.isPlaying());
            controller.pause().stop().destroy();
            // Destroying the screen releases the last player too.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(third).getState());
        }
    }

    @Test
    public void achievementsShowOwnedUnlockedAndTheChampionOnceEveryOtherIsAwarded() throws Exception {
        server.stop(0); // unreachable, as the stand-in's refusal would keep the chapter from being shown
        Story.newGame();
        // Every achievement but the first (chapter 6's) and the champion owned, with the count
        // their awards left.
        ContentValues owned = new ContentValues();
        owned.put("owned", 1);
        // Every row but ids 1 and 19 is marked owned, leaving the first row (chapter 6's) and the
        // champion not owned.
        app.getContentResolver().update(AchievementContract.CONTENT_URI, owned, "id != ? and id != ?", new String[] {"1", "19"});
        ContentValues count = new ContentValues();
        count.put("count", 17);
        app.getContentResolver().update(AchievementContract.CONTENT_URI, count, "chapter = ?", new String[] {"0"});

        AchievementsActivity screen = open(R.id.button_achievements, AchievementsActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.achievements_list_view);
        // The list has 19 rows, from id 1 at index 0 to the champion at index 18. A row not owned
        // shows icon_02c and an owned row shows icon_02b.
        assertEquals(19, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(screen.getString(R.string.text_ach_prisonbreak), ((TextView) first.findViewById(R.id.text_achievement)).getText().toString());
        assertEquals(R.drawable.icon_02c, icon(first, R.id.image_achievement));
        assertEquals(R.drawable.icon_02b, icon(list.getAdapter().getView(1, null, list), R.id.image_achievement));
        assertEquals(R.drawable.icon_02c, icon(list.getAdapter().getView(18, null, list), R.id.image_achievement));

        // Opening chapter 6 awards the first achievement. With every other one owned the champion
        // follows, so a new Achievements screen shows both rows with the owned icon.
        Story.open(6, false); // the last one awarded in play
        list = (ListView) open(R.id.button_achievements, AchievementsActivity.class).findViewById(R.id.achievements_list_view);
        assertEquals(R.drawable.icon_02b, icon(list.getAdapter().getView(0, null, list), R.id.image_achievement));
        assertEquals(R.drawable.icon_02b, icon(list.getAdapter().getView(18, null, list), R.id.image_achievement));
    }

    private void awaitMy2Value(String expected) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about 5 seconds), and idles the main looper each
        // time so a reply handled on the main thread can be stored. The assertion after the loop
        // reports the last value if it never matched.
        for (int i = 0; i < 250 && !expected.equals(GameProgressStore.getMy2Value(app)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, GameProgressStore.getMy2Value(app));
    }

    @Test
    public void statusReplyIsStoredAndNothingListeningStoresEmpty() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // "nah" is the reply the local server gives to the menu's status request.
        awaitMy2Value("nah");

        // With the server stopped, the request fails and the stored value becomes empty.
        server.stop(0);
        prefs.edit().putString("font_size_list", "S").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitMy2Value("");
        // The failure leaves the other preferences as they were, font size S included.
        assertEquals("S", prefs.getString("font_size_list", ""));
    }

    @Test
    public void aReplyThatIsNoJsonStoresEmpty() {
        // Starting from a stored reply shows that the value is overwritten, not just never set.
        GameProgressStore.setMy2Value(app, "nah");
        // A body that does not parse as StatusResponse JSON still replaces the stored value, with
        // an empty string.
        new StatusUpdateCallback(Robolectric.buildActivity(MainActivity.class).get(), StatusResponse.class).onSuccess("<html>");
        assertEquals("", GameProgressStore.getMy2Value(app));
    }
}
