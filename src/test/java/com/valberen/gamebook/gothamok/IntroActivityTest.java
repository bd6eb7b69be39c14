/*
 * Robolectric tests of IntroActivity: the intro video, the book import that runs behind it and the
 * move to MainActivity. The AsyncTask executor is replaced by a queue, so an import runs only when
 * finishImport takes it and then idles the main looper to deliver its result. Each test can thus
 * act both before and after the import ends. Touch events go straight to the activity's video
 * view, and started activities are read from the activity's shadow.
 */
package com.valberen.gamebook.gothamok;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valberen.gamebook.gothamok.data.AchievementContract;
import com.valberen.gamebook.gothamok.data.BookDatabaseHelper;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayDeque;
import java.util.Queue;

/** The intro video, the book import behind it, and the way to the menu. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the import tasks the activity submits, in order.
     */
    private final Queue<Runnable> imports = new ArrayDeque<>();

    @Before
    public void setUp() throws Exception {
        SampleExpansion.make(app);
        // From now on every AsyncTask that is submitted waits in imports instead of running.
        ShadowPausedAsyncTask.overrideExecutor(imports::add);
    }

    private void finishImport() {
        // Runs the oldest queued import, then idles the main looper so its completion reaches the
        // activity; remove throws if no import was queued.
        imports.remove().run();
        shadowOf(getMainLooper()).idle();
    }

    private int achievementRows() {
        // Counts, through the content provider, the achievement rows the import wrote.
        try (Cursor c = app.getContentResolver().query(AchievementContract.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static void tap(IntroActivity intro) {
        long now = SystemClock.uptimeMillis();
        // In the first test a down event alone is enough to open the menu.
        intro.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static void tapAndRelease(IntroActivity intro) {
        tap(intro);
        long now = SystemClock.uptimeMillis();
        intro.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void playsHdVideoImportsBookOnceAndTapOpensMenu() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The video is read through the expansion provider's content URI.
        assertEquals("content://com.valberen.gamebook.gothamok.expansion.provider.ExpansionAPEZProvider/gothamok_hd.mp4",
                shadowOf(intro.videoView).getVideoURIString());
        finishImport();
        // The import records the database version it brought in.
        assertEquals(BookDatabaseHelper.getDatabaseVersion(), GameProgressStore.getLastDbVersion(app));
        int rows = achievementRows();
        assertTrue(rows > 0);

        tap(intro);
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // A second start with the same database version imports nothing again.
        Robolectric.buildActivity(IntroActivity.class).setup();
        finishImport();
        assertEquals(rows, achievementRows());
    }

    @Test
    public void aTapsPressAndReleaseShowOneWaitAndOpenTheMenuOnce() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Before the import ends, press and release together show a single wait dialog; the end of
        // the import closes it and starts the menu.
        tapAndRelease(intro);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        finishImport();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // Back on the intro, a tap opens the menu once more, once.
        tapAndRelease(intro);
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void videoEndBeforeImportWaitsThenOpensMenu() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Ending the video calls the completion listener directly. It shows a wait dialog, and
        // nothing starts until the import ends.
        shadowOf(intro.videoView).getOnCompletionListener().onCompletion(null);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertNull(shadowOf(intro).getNextStartedActivity());

        finishImport();
        assertFalse(wait.isShowing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
