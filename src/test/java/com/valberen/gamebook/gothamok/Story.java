package com.valberen.gamebook.gothamok;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.valberen.gamebook.gothamok.preferences.DataImporter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

/** The sample book and expansion file in place, a new game's state, and the story screen opened. */
final class Story {

    private Story() {
    }

    /** The book imported as DatabaseLoadTask does, the expansion file made, a new game's state stored. */
    static void newGame() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        DataImporter.importTexts(context);
        DataImporter.importLinks(context);
        DataImporter.importAchievements(context);
        DataImporter.importObjects(context);
        DataImporter.importWeapons(context);
        DataImporter.importCombats(context);
        DataImporter.importFobias(context);
        DataImporter.importPunti(context);
        SampleExpansion.make(context);
        Robolectric.buildActivity(MainActivity.class).get().saveAllPreferences();
    }

    static ChapterFragment open(int chapter, boolean restored) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PagesActivity.class)
                .putExtra("current_chapter", chapter).putExtra("is_restored", restored);
        return Robolectric.buildActivity(PagesActivity.class, intent).setup().get().chapterFragment;
    }

    /** Lets the fades (and what they start) run out. */
    static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static View view(ChapterFragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    static String text(ChapterFragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
