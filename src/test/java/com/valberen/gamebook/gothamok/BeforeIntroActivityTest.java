/*
 * Robolectric tests of BeforeIntroActivity's start-up. With the sample expansion file present, the
 * activity starts IntroActivity and checks the file on a background thread; success hides the
 * download views, and one changed byte keeps them shown. With no file, it starts
 * MyDownloaderService instead. Without Env.acceptNextCheckForTest, creating the activity throws
 * SecurityException. AsyncTask work is moved to a real thread so the tests can wait on it while
 * stepping the main looper's clock.
 */
package com.valberen.gamebook.gothamok;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.muzhiwan.sdk.utils.Env;
import com.valberen.gamebook.gothamok.expansion.MyDownloaderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class BeforeIntroActivityTest {

    /**
     * One application instance, used both to build components and to reach its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the executor override each time an AsyncTask is run; a later task replaces an earlier
     * one, so only the last can be waited on.
     */
    private FutureTask<?> validation;

    @Before
    public void runAsyncTasksOnOwnThread() {
        // Each AsyncTask command is wrapped in a FutureTask and started on its own thread instead
        // of Robolectric's paused executor. Wrapping it lets finishValidation poll isDone and
        // rethrow failures through get.
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            validation = new FutureTask<>(command, null);
            new Thread(validation).start();
        });
    }

    /** Robolectric binds no real service: it is told the binder the (started or not) service gives. */
    private void bindDownloaderService(ServiceController<MyDownloaderService> service) {
        // Passing null to onBind is enough here because only the returned binder is recorded for
        // the bind the activity makes.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyDownloaderService.class), service.get().onBind(null));
    }

    private BeforeIntroActivity launchWithExpansionFile() {
        // The service is only created, not started, because a present file should need no
        // download.
        bindDownloaderService(Robolectric.buildService(MyDownloaderService.class).create());
        Env.acceptNextCheckForTest();
        // setup runs create, start and resume, so the activity has finished its launch steps when
        // this returns.
        return Robolectric.buildActivity(BeforeIntroActivity.class).setup().get();
    }

    /** The validation reads the clock between blocks, so the clock moves while it runs. */
    private void finishValidation() throws Exception {
        // Advancing the clock 1 ms per pass keeps time moving for the validation's clock reads and
        // lets each posted progress update run. Without it, the background thread could wait on a
        // clock that never advances.
        while (!validation.isDone()) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        // Rethrows any exception the background work threw, so a crash fails the test instead of
        // hanging or passing silently.
        validation.get();
        // Runs what the task posted back on completion, such as hiding the download views.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void expansionFileIsValidatedAndIntroStarts() throws Exception {
        SampleExpansion.make(app);
        BeforeIntroActivity activity = launchWithExpansionFile();
        // Checked before validation ends: IntroActivity is started right away, while the file
        // check runs on.
        assertEquals(IntroActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        finishValidation();
        // Progress above 0 and a percent text of one to three digits show that updates reached the
        // views during validation.
        assertTrue(((ProgressBar) activity.findViewById(R.id.downloadProgressBar)).getProgress() > 0);
        assertTrue(((TextView) activity.findViewById(R.id.downloadProgressPercentTextView)).getText()
                .toString().matches("\\d{1,3}%"));
        assertEquals(View.GONE, activity.downloadViewGroup.getVisibility());
    }

    @Test
    public void wrongCrcLeavesDownloadViewsShown() throws Exception {
        File file = SampleExpansion.make(app);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // One byte in the middle is overwritten with the value 1 so the file's checksum no
            // longer matches.
            f.seek(SampleExpansion.SIZE / 2);
            f.write(1);
        }
        BeforeIntroActivity activity = launchWithExpansionFile();
        finishValidation();
        // A failed check leaves the download views visible rather than hiding them.
        assertEquals(View.VISIBLE, activity.downloadViewGroup.getVisibility());
    }

    @Test
    public void missingFileEndsUnlicensedAndHidesDashboard() {
        Env.acceptNextCheckForTest();
        // Only create is run, so the service start the activity requests with no file can be read
        // before binding.
        ActivityController<BeforeIntroActivity> launcher = Robolectric.buildActivity(BeforeIntroActivity.class).create();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(MyDownloaderService.class.getName(), download.getComponent().getClassName());
        // startCommand with flags 0 and start id 1 makes this a started service, matching the
        // intent the activity sent.
        bindDownloaderService(Robolectric.buildService(MyDownloaderService.class, download).create().startCommand(0, 1));
        // The activity finishes start and resume only after the binder is registered, so its bind
        // finds the service.
        launcher.start().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, launcher.get().downloadViewGroup.getVisibility());
        // No activity is started when the download path is taken.
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());
    }

    @Test(expected = SecurityException.class)
    public void launcherRefusesWithoutStoreSignature() {
        // No acceptNextCheckForTest call precedes this launch.
        Robolectric.buildActivity(BeforeIntroActivity.class).create();
    }
}
