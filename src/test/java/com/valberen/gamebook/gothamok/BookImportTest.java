/*
 * Imports the sample book before each test and reads the BookProvider tables back through the
 * ContentResolver. Selected columns are joined into one string by fields, so each assertion covers
 * several values at once. Checks cover counts and rows for chapters, links, achievements, objects,
 * weapons, fights, and phobia and stat effects. A further test checks that an inserted chapter can
 * be read at the URI returned, and that a delete sends one change notice on the base URI.
 */
package com.valberen.gamebook.gothamok;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.valberen.gamebook.gothamok.data.AchievementContract;
import com.valberen.gamebook.gothamok.data.ChapterContract;
import com.valberen.gamebook.gothamok.data.CombatContract;
import com.valberen.gamebook.gothamok.data.FobiaContract;
import com.valberen.gamebook.gothamok.data.LinkContract;
import com.valberen.gamebook.gothamok.data.ObjectContract;
import com.valberen.gamebook.gothamok.data.PuntiContract;
import com.valberen.gamebook.gothamok.data.WeaponContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The sample book's assets land in every BookProvider table. */
@RunWith(RobolectricTestRunner.class)
public class BookImportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void importBook() {
        // Runs the import on the calling thread, so the tables are filled before any test queries
        // them.
        new DatabaseLoadTask(context, null).syncDatabase();
    }

    /**
     * Copies every row of the query into its own ContentValues, taking all columns since the
     * projection is null. The cursor is closed on return. With no arguments the varargs selection
     * array is empty, which suits a null selection.
     */
    private List<ContentValues> rows(Uri uri, String selection, String... args) {
        List<ContentValues> rows = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(uri, null, selection, args, null)) {
            while (c.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, row);
                rows.add(row);
            }
        }
        return rows;
    }

    @Test
    public void chaptersAndLinks() {
        // The sample book has 58 chapters.
        assertEquals(58, rows(ChapterContract.CONTENT_URI, null).size());
        // buildUriForId(1) yields chapter 1's row, so get(0) is that chapter.
        ContentValues one = rows(ChapterContract.buildUriForId(1), null).get(0);
        assertEquals("\nTi risvegli su un pagliericcio, in una cella di pietra.\nLa porta di ferro è socchiusa;"
                + " in un angolo, un mucchio di paglia sembra nascondere qualcosa.", one.getAsString("text"));
        assertEquals("\nYou wake on a straw mattress in a stone cell.\nThe iron door stands ajar;"
                + " in a corner, a heap of straw seems to hide something.", one.getAsString("text_english"));
        // Zeros in values71.txt leave check_num, win, time and check_goto null.
        assertEquals("0 0 0 null null null null", fields(one, "final", "fixed", "death", "check_num", "win", "time", "check_goto"));
        // Chapter 4 is a fight whose win leads to 6, the same target as its only link below.
        assertEquals("0 6", fields(rows(ChapterContract.buildUriForId(4), null).get(0), "final", "win"));
        // Chapter 6 is final and has no win target, so it also has no links.
        assertEquals("1 null", fields(rows(ChapterContract.buildUriForId(6), null).get(0), "final", "win"));

        // Links joined to their chapter by num, as ChapterFragment reads them.
        assertEquals(63, rows(LinkContract.CONTENT_URI, null).size());
        // Both of chapter 1's links come back in the order they were written, 2 then 3.
        List<ContentValues> links = rows(LinkContract.buildUriForId(1), null);
        assertEquals(2, links.size());
        assertEquals("2 Spingi la porta Push the door", fields(links.get(0), "linkvalue", "linktext", "linktext_english"));
        assertEquals("3 Frughi nella paglia Search the straw", fields(links.get(1), "linkvalue", "linktext", "linktext_english"));
        assertEquals("6 Se vinci, sali la scala", fields(rows(LinkContract.buildUriForId(4), null).get(0), "linkvalue", "linktext"));
        // A final chapter returns an empty list, not an error.
        assertEquals(0, rows(LinkContract.buildUriForId(6), null).size());
    }

    @Test
    public void achievementsItemsFightsAndEffects() {
        assertEquals(19, rows(AchievementContract.CONTENT_URI, null).size());
        // Chapter 6's achievement has id 1, type single, is not yet owned and has no count.
        assertEquals("1 single 0 null", fields(rows(AchievementContract.buildUriForId(6), null).get(0), "id", "type", "owned", "count"));
        // Chapter 0's row holds the running count that awardAchievement raises.
        assertEquals("19 perc 0 18", fields(rows(AchievementContract.buildUriForId(0), null).get(0), "id", "type", "count", "total"));

        // Chapter 3 holds the torch, object 7, with no effect, use chapter or number set.
        assertEquals("7 Torcia 0 null null null", fields(rows(ObjectContract.buildUriForId(3), null).get(0),
                "object_id", "name", "owned", "effect", "used_at", "num"));
        // Weapons by weapon_id, as CombatResolver reads them; chapter 0 is owned from the start.
        assertEquals("0 1 1 null null", fields(rows(WeaponContract.CONTENT_URI, "weapon.weapon_id = ? ", "1").get(0),
                "chapter", "owned", "damage", "damage_up", "bonus"));
        // The weapon placed at chapter 3 is weapon 2, not owned at the start, with damage 2,
        // damage_up 3 and bonus dado.
        assertEquals("2 0 2 3 dado", fields(rows(WeaponContract.buildUriForId(3), null).get(0),
                "weapon_id", "owned", "damage", "damage_up", "bonus"));

        // Chapter 4's adversary with combativeness 5, strength 8 and damage 2.
        assertEquals("Carceriere 5 8 2 0 0", fields(rows(CombatContract.buildUriForId(4), null).get(0),
                "adversary", "combativeness", "strength", "damage", "damage_type", "turn_adversary"));

        // Phobia 0 gained at 2 and healed at 6; strength -2 at 2 and +2 at 6.
        assertEquals("0 0", fields(rows(FobiaContract.buildUriForId(2), null).get(0), "type", "action"));
        // Action 2 at chapter 6 is the healing of phobia 0; action 0 at chapter 2 gained it.
        assertEquals("0 2", fields(rows(FobiaContract.buildUriForId(6), null).get(0), "type", "action"));
        assertEquals("0 0 2", fields(rows(PuntiContract.buildUriForId(2), null).get(0), "type", "action", "value"));
        // Action 1 with value 2 raises strength at chapter 6, undoing action 0's loss of 2 at
        // chapter 2.
        assertEquals("0 1 2", fields(rows(PuntiContract.buildUriForId(6), null).get(0), "type", "action", "value"));
    }

    @Test
    public void anInsertedChapterIsFoundAtTheUriReturnedAndItsDeleteNotifies() {
        // Number 500 lies outside the sample book, so the row cannot clash with imported chapters.
        ContentValues chapter = new ContentValues();
        chapter.put("num", 500);
        chapter.put("text", "Added");
        chapter.put("final", 0);
        chapter.put("fixed", 0);
        chapter.put("death", 0);
        // The provider returns the URI of the new row, which rows reads back just like an imported
        // chapter.
        Uri added = context.getContentResolver().insert(ChapterContract.CONTENT_URI, chapter);
        assertEquals("500 Added", fields(rows(added, null).get(0), "num", "text"));

        List<Uri> changed = new ArrayList<>();
        // The observer also covers descendant URIs, so a notice on an item URI would be caught
        // too. The assertion then shows that only the base URI was notified.
        context.getContentResolver().registerContentObserver(ChapterContract.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changed.add(uri);
            }
        });
        // The delete reports exactly one row removed for number 500.
        assertEquals(1, context.getContentResolver().delete(ChapterContract.CONTENT_URI, "num = ?", new String[] {"500"}));
        // Runs anything posted to the main looper before the list of notices is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList(ChapterContract.CONTENT_URI), changed);
    }

    /**
     * Joins the named values with single spaces and no leading space. A missing or null value
     * appears as "null", because StringBuilder appends a null String that way: final 0 and win
     * null give "0 null".
     */
    private static String fields(ContentValues row, String... names) {
        StringBuilder s = new StringBuilder();
        for (String name : names) s.append(s.length() == 0 ? "" : " ").append(row.getAsString(name));
        return s.toString();
    }
}
