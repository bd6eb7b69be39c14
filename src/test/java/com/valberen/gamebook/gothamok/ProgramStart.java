/*
 * Walks the program from its launcher to the first story page in one Robolectric run and prints
 * the visible text of each screen. AsyncTask work goes into a queue that runTasks() drains at
 * chosen points, idling the main looper after each task. next() builds whatever activity the
 * previous one started, from its intent, and print() walks the window's view tree. The status
 * server is stopped partway through, so the second menu's request fails. The last step follows
 * chapter 1's first link.
 */
package com.valberen.gamebook.gothamok;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.muzhiwan.sdk.utils.Env;
import com.sun.net.httpserver.HttpServer;
import com.valberen.gamebook.gothamok.expansion.MyDownloaderService;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayDeque;
import java.util.Queue;

import mycoolbackend.AskMeServer;

/**
 * The program's start under Robolectric, its host here (README: "Start the program"): the
 * launcher, then behind the store's signature check the intro and the main menu, whose status
 * request goes to the maker's server's stand-in on 127.0.0.1; then, with that server gone, the
 * menu again, New game and chapter 1's first link. Prints what each screen shows. Not part of
 * the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects the AsyncTasks' work instead of running it on a background executor; runTasks()
     * drains it.
     */
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        // From here on, an AsyncTask's work waits in tasks until runTasks() is called.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        HttpServer status = AskMeServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("base_url", "http://127.0.0.1:" + status.getAddress().getPort()).commit();
        try {
            // Without the test acceptance below, creating the launcher throws SecurityException,
            // which is printed instead of failing the run.
            Robolectric.buildActivity(BeforeIntroActivity.class).create();
        } catch (SecurityException refused) {
            System.out.println("Launcher: the store's signature check refuses: " + refused.getMessage());
        }

        System.out.println("\nBehind the signature check (the test-only call), with the sample expansion file:");
        SampleExpansion.make(app);
        // Binding to MyDownloaderService returns the binder of a service built here, so the
        // launcher's bind gets an answer without a running service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyDownloaderService.class),
                Robolectric.buildService(MyDownloaderService.class).create().get().onBind(null));
        // Makes the check pass for the launcher built on the next line.
        Env.acceptNextCheckForTest();
        Activity launcher = Robolectric.buildActivity(BeforeIntroActivity.class).setup().get();
        // The launcher's queued tasks run before its screen is printed and the activity it started
        // is read.
        runTasks();
        print(launcher);

        IntroActivity intro = (IntroActivity) next(launcher);
        print(intro);
        runTasks();
        long now = SystemClock.uptimeMillis();
        // A touch-down on the video at (1, 1) is what makes the intro start the menu.
        intro.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        System.out.println("(tap on the video)");
        Activity menu = next(intro);
        print(menu);
        runTasks();
        // The menu's status request ran inside runTasks(), so its reply is stored by now.
        System.out.println("Status reply stored: " + GameProgressStore.getMy2Value(app));
        // From here the port is closed, so later requests fail.
        status.stop(0);

        int[] buttons = {R.id.button_rules, R.id.button_settings, R.id.button_credits, R.id.button_extras,
                R.id.button_achievements, R.id.button_new_game};
        for (int button : buttons) {
            System.out.println("\n(menu: " + ((TextView) menu.findViewById(button)).getText() + ")");
            menu.findViewById(button).performClick();
            // Work posted by the click runs before the next screen is read.
            shadowOf(getMainLooper()).idle();
            Activity screen = next(menu);
            runTasks();
            print(screen);
        }

        System.out.println("\nThe menu again, base_url at the same 127.0.0.1 port, now closed (no server):");
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        runTasks();
        System.out.println("Status reply stored: \"" + GameProgressStore.getMy2Value(app) + "\" (the request failed)");
        System.out.println("\n(menu: New game)");
        menu.findViewById(R.id.button_new_game).performClick();
        PagesActivity pages = (PagesActivity) next(menu);
        runTasks();
        print(pages);
        System.out.println("\n(the first link)");
        pages.findViewById(R.id.button_link1).performClick();
        Story.settle();
        runTasks();
        print(pages);
    }

    private void runTasks() {
        // Loops until the queue is empty, so tasks that queue further tasks are run too.
        while (!tasks.isEmpty()) {
            tasks.remove().run();
            shadowOf(getMainLooper()).idle();
        }
    }

    private static Activity next(Activity from) {
        // If nothing was started since the last call, the intent is null and the next lines throw
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Builds the started class with its intent through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void print(Activity activity) {
        System.out.println("\n== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print; views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof VideoView) {
            System.out.println(indent + "VideoView: " + shadowOf((VideoView) view).getVideoURIString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
