/*
 * Android content provider that serves the gamebook tables (chapters, links, objects, weapons,
 * combats, achievements, fobia and punti) through content URIs under one authority. Each call runs
 * the URI through a static UriMatcher, and the resulting code picks the table. Collection URIs
 * reach the plain tables for query, insert, bulk insert, update and delete. Numbered URIs are
 * accepted only by query, which uses them to filter rows by chapter. The dbHelper set in onCreate
 * is the one piece of instance state, and all database work goes through it. Writes notify
 * observers on the request URI, and query cursors watch that same URI so they see the change.
 */
package com.valberen.gamebook.gothamok.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class BookProvider extends ContentProvider {

    private static final String TAG = BookProvider.class.getSimpleName();

    private static final String[] PROJECTION = {ChapterContract.TABLE_NAME + "." + ChapterContract._ID};

    // The URI Matcher used by this content provider.
    private static final UriMatcher URI_MATCHER = buildUriMatcher();
    /**
     * Shared by all calls and used only by queryLinkJoin; its table expression is fixed once in
     * the static block below and never changed afterwards.
     */
    private static final SQLiteQueryBuilder QUERY_BUILDER;

    static {
        QUERY_BUILDER = new SQLiteQueryBuilder();

        // Joins each link row to the chapter whose _id equals the link's chapter_id column. This
        // lets a link query filter on the chapter's num column instead of its internal row id.
        QUERY_BUILDER.setTables(
            LinkContract.TABLE_NAME +
            " INNER JOIN " +
            ChapterContract.TABLE_NAME +
            " ON " +
            LinkContract.TABLE_NAME + "." + LinkContract.CHAPTER_COL +
            " = " +
            ChapterContract.TABLE_NAME + "." + ChapterContract._ID
        );
    }

    /**
     * Codes follow one scheme: the hundreds digit picks the table, and the extra 1 marks a path
     * ending in a number. A URI that fits no pattern yields UriMatcher.NO_MATCH, which every
     * method sends to its default branch.
     */
    static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // This is the same host as in ContentAuthority.AUTHORITY_URI, so URIs built by the
        // contract classes match these patterns. If one changes without the other, every lookup
        // falls through to the default branches.
        final String authority = "com.valberen.gamebook.gothamok";

        matcher.addURI(authority, "chapter", 100);
        // The # wildcard matches only a segment of digits. For example, chapter/7 gives 101, while
        // chapter/abc gives NO_MATCH.
        matcher.addURI(authority, "chapter/#", 101);
        matcher.addURI(authority, "link", 200);
        matcher.addURI(authority, "link/#", 201);
        matcher.addURI(authority, "object", 300);
        matcher.addURI(authority, "object/#", 301);
        matcher.addURI(authority, "weapon", 400);
        matcher.addURI(authority, "weapon/#", 401);
        matcher.addURI(authority, "rule", 500);
        matcher.addURI(authority, "combat", 600);
        matcher.addURI(authority, "combat/#", 601);
        matcher.addURI(authority, "achievement", 700);
        matcher.addURI(authority, "achievement/#", 701);
        matcher.addURI(authority, "fobia", 800);
        matcher.addURI(authority, "fobia/#", 801);
        matcher.addURI(authority, "punti", 900);
        matcher.addURI(authority, "punti/#", 901);

        return matcher;
    }

    // Fields used by this content provider.
    private BookDatabaseHelper dbHelper;

    /**
     * Handles only collection URIs itself. It inserts the whole array in one transaction and
     * returns how many rows SQLite accepted.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int nRowsInserted = 0;

        switch (URI_MATCHER.match(uri)) {
            case 100: {
                // A single transaction commits every row at once rather than one commit per
                // insert. If an exception is thrown before the commit is marked, none of the rows
                // are kept.
                db.beginTransaction();

                try {
                    for (ContentValues value : values) {
                        final long _id = db.insert(ChapterContract.TABLE_NAME, null, value);

                        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so a
                        // rejected row is not counted and does not stop the rest. For example, if
                        // two of five values fail, 3 is returned and those three rows are
                        // committed.
                        if (_id != -1) nRowsInserted++;
                    }

                    // Marking success must be the last step inside try. endTransaction commits
                    // only when it has been called, and rolls back otherwise.
                    db.setTransactionSuccessful();

                } finally {
                    db.endTransaction();
                }

                // Runs after endTransaction, so observers that re-query see the committed rows. It
                // fires even when no row was inserted.
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            // This branch and the ones after it repeat the chapter steps exactly, changing only
            // the target table.
            case 200: {
                db.beginTransaction();

                try {
                    for (ContentValues value : values) {
                        final long _id = db.insert(LinkContract.TABLE_NAME, null, value);

                        if (_id != -1) nRowsInserted++;
                    }

                    db.setTransactionSuccessful();

                } finally {
                    db.endTransaction();
                }

                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case 300: {
                db.beginTransaction();

                try {
                    for (ContentValues value : values) {
                        final long _id = db.insert(ObjectContract.TABLE_NAME, null, value);

                        if (_id != -1) nRowsInserted++;
                    }

                    db.setTransactionSuccessful();

                } finally {
                    db.endTransaction();
                }

                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case 400: {
                db.beginTransaction();

                try {
                    for (ContentValues value : values) {
                        final long _id = db.insert(WeaponContract.TABLE_NAME, null, value);

                        if (_id != -1) nRowsInserted++;
                    }

                    db.setTransactionSuccessful();

                } finally {
                    db.endTransaction();
                }

                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case 600: {
                db.beginTransaction();

                try {
                    for (ContentValues value : values) {
                        final long _id = db.insert(CombatContract.TABLE_NAME, null, value);

                        if (_id != -1) nRowsInserted++;
                    }

                    db.setTransactionSuccessful();

                } finally {
                    db.endTransaction();
                }

                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case 700: {
                db.beginTransaction();

                try {
                    for (ContentValues value : values) {
                        final long _id = db.insert(AchievementContract.TABLE_NAME, null, value);

                        if (_id != -1) nRowsInserted++;
                    }

                    db.setTransactionSuccessful();

                } finally {
                    db.endTransaction();
                }

                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case 800: {
                db.beginTransaction();

                try {
                    for (ContentValues value : values) {
                        final long _id = db.insert(FobiaContract.TABLE_NAME, null, value);

                        if (_id != -1) nRowsInserted++;
                    }

                    db.setTransactionSuccessful();

                } finally {
                    db.endTransaction();
                }

                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            case 900: {
                db.beginTransaction();

                try {
                    for (ContentValues value : values) {
                        final long _id = db.insert(PuntiContract.TABLE_NAME, null, value);

                        if (_id != -1) nRowsInserted++;
                    }

                    db.setTransactionSuccessful();

                } finally {
                    db.endTransaction();
                }

                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            default:
                // The framework default calls insert once per value. Numbered and unmatched URIs
                // therefore end up in insert's default branch and throw
                // UnsupportedOperationException.
                nRowsInserted = super.bulkInsert(uri, values);
                break;
        }

        return nRowsInserted;
    }

    /**
     * Deletes from the table picked by a collection URI and returns the number of rows removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Passing the literal where-clause 1 still removes every row, and it makes
        // SQLiteDatabase.delete report the real count of deleted rows.
        selection = selection != null ? selection : "1"; // Delete all records if selection is null

        final int nRowsDeleted;

        switch (URI_MATCHER.match(uri)) {
            case 100:
                nRowsDeleted = db.delete(ChapterContract.TABLE_NAME, selection, selectionArgs);
                break;
            case 200:
                nRowsDeleted = db.delete(LinkContract.TABLE_NAME, selection, selectionArgs);
                break;
            case 300:
                nRowsDeleted = db.delete(ObjectContract.TABLE_NAME, selection, selectionArgs);
                break;
            case 400:
                nRowsDeleted = db.delete(WeaponContract.TABLE_NAME, selection, selectionArgs);
                break;
            case 600:
                nRowsDeleted = db.delete(CombatContract.TABLE_NAME, selection, selectionArgs);
                break;
            case 700:
                nRowsDeleted = db.delete(AchievementContract.TABLE_NAME, selection, selectionArgs);
                break;
            case 800:
                nRowsDeleted = db.delete(FobiaContract.TABLE_NAME, selection, selectionArgs);
                break;
            case 900:
                nRowsDeleted = db.delete(PuntiContract.TABLE_NAME, selection, selectionArgs);
                break;
            // Numbered URIs such as chapter/5 reach this branch too, so deletes must use a
            // collection URI with an explicit selection.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Observers are notified only when a row actually changed, so a delete that matched
        // nothing triggers no re-query.
        if (nRowsDeleted != 0) getContext().getContentResolver().notifyChange(uri, null);

        return nRowsDeleted;
    }

    /**
     * Maps each matched code to a MIME string under the app's authority. The
     * vnd.android.cursor.dir prefix denotes a set of rows and vnd.android.cursor.item a single
     * row.
     */
    @Override
    public String getType(Uri uri) {
        final String type;

        switch (URI_MATCHER.match(uri)) {
            case 100:
                type = "vnd.android.cursor.dir/com.valberen.gamebook.gothamok/chapter";
                break;
            case 101:
                type = "vnd.android.cursor.item/com.valberen.gamebook.gothamok/chapter";
                break;
            case 200:
                type = "vnd.android.cursor.dir/com.valberen.gamebook.gothamok/link";
                break;
            case 201:
                type = "vnd.android.cursor.dir/com.valberen.gamebook.gothamok/link";
                break;
            case 300:
                type = "vnd.android.cursor.dir/com.valberen.gamebook.gothamok/object";
                break;
            case 301:
                type = "vnd.android.cursor.dir/com.valberen.gamebook.gothamok/object";
                break;
            case 400:
                type = "vnd.android.cursor.dir/com.valberen.gamebook.gothamok/weapon";
                break;
            case 401:
                type = "vnd.android.cursor.item/com.valberen.gamebook.gothamok/weapon";
                break;
            case 600:
                type = "vnd.android.cursor.dir/com.valberen.gamebook.gothamok/combat";
                break;
            case 601:
                type = "vnd.android.cursor.dir/com.valberen.gamebook.gothamok/combat";
                break;
            case 700:
                type = "vnd.android.cursor.dir/com.valberen.gamebook.gothamok/achievement";
                break;
            case 701:
                type = "vnd.android.cursor.item/com.valberen.gamebook.gothamok/achievement";
                break;
            case 800:
                type = "vnd.android.cursor.dir/com.valberen.gamebook.gothamok/fobia";
                break;
            case 801:
                type = "vnd.android.cursor.dir/com.valberen.gamebook.gothamok/fobia";
                break;
            case 900:
                type = "vnd.android.cursor.dir/com.valberen.gamebook.gothamok/punti";
                break;
            case 901:
                type = "vnd.android.cursor.dir/com.valberen.gamebook.gothamok/punti";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return type;
    }

    /**
     * Inserts one row into the table picked by a collection URI and returns a URI for the new row.
     * Numbered and unmatched URIs throw.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final long _id;
        final Uri returnUri;

        switch (URI_MATCHER.match(uri)) {
            case 100:
                _id = db.insert(ChapterContract.TABLE_NAME, null, values);

                // Any id that is not positive, such as the -1 that insert returns on failure, is
                // turned into an SQLException, so callers never get back a URI for a row that was
                // not written.
                if (_id > 0) {
                    // The returned chapter URI carries the value of the num column, not the SQLite
                    // row id. That matches chapter/# in query, which filters on num. So values
                    // must contain num; if it is absent, getAsInteger returns null and unboxing it
                    // throws.
                    returnUri = ChapterContract.buildUriForId(values.getAsInteger(ChapterContract.NUM_COL));

                } else
                    throw new SQLException("Failed to insert row into " + uri);
                break;
            case 200:
                _id = db.insert(LinkContract.TABLE_NAME, null, values);

                if (_id > 0) {
                    returnUri = LinkContract.buildUriForRowId(_id);

                } else
                    throw new SQLException("Failed to insert row into " + uri);
                break;
            case 300:
                _id = db.insert(ObjectContract.TABLE_NAME, null, values);

                if (_id > 0) {
                    returnUri = ObjectContract.buildUriForRowId(_id);

                } else
                    throw new SQLException("Failed to insert row into " + uri);
                break;
            case 400:
                _id = db.insert(WeaponContract.TABLE_NAME, null, values);

                if (_id > 0) {
                    returnUri = WeaponContract.buildUriForRowId(_id);

                } else
                    throw new SQLException("Failed to insert row into " + uri);
                break;
            case 600:
                _id = db.insert(CombatContract.TABLE_NAME, null, values);

                if (_id > 0) {
                    returnUri = CombatContract.buildUriForRowId(_id);

                } else
                    throw new SQLException("Failed to insert row into " + uri);
                break;
            case 700:
                _id = db.insert(AchievementContract.TABLE_NAME, null, values);

                if (_id > 0) {
                    returnUri = AchievementContract.buildUriForRowId(_id);

                } else
                    throw new SQLException("Failed to insert row into " + uri);
                break;
            case 800:
                _id = db.insert(FobiaContract.TABLE_NAME, null, values);

                if (_id > 0) {
                    returnUri = FobiaContract.buildUriForRowId(_id);

                } else
                    throw new SQLException("Failed to insert row into " + uri);
                break;
            case 900:
                _id = db.insert(PuntiContract.TABLE_NAME, null, values);

                if (_id > 0) {
                    returnUri = PuntiContract.buildUriForRowId(_id);

                } else
                    throw new SQLException("Failed to insert row into " + uri);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Notifies on the collection URI that was passed in, which cursors from the matching
        // collection query are watching.
        getContext().getContentResolver().notifyChange(uri, null);

        return returnUri;
    }

    /**
     * Every other method reads dbHelper, so they all rely on this having run first. Returning true
     * reports that the provider loaded.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new BookDatabaseHelper(getContext());

        return true;
    }

    /**
     * Returns a cursor for a table or a filtered subset of it, and registers it for change
     * notification on the request URI.
     */
    @Override
    public Cursor query(
        Uri uri,
        String[] projection,
        String selection,
        String[] selectionArgs,
        String sortOrder
    ) {
        final Cursor cursor;

        switch (URI_MATCHER.match(uri)) {
            case 100:
                // Collection branches pass the caller's projection, selection, arguments and sort
                // order to SQLite unchanged. No grouping or having clause is applied.
                cursor = dbHelper.getReadableDatabase().query(
                    ChapterContract.TABLE_NAME,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                );
                break;
            case 101:
                // Numbered branches build their own filter from the path number and ignore the
                // caller's selection and selectionArgs. Only projection and sortOrder are passed
                // through.
                cursor = queryChaptersByNum(uri, projection, sortOrder);
                break;
            case 200:
                cursor = dbHelper.getReadableDatabase().query(
                    LinkContract.TABLE_NAME,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                );
                break;
            case 201:
                cursor = queryLinkJoin(uri, projection, sortOrder);
                break;
            case 300:
                cursor = dbHelper.getReadableDatabase().query(
                    ObjectContract.TABLE_NAME,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                );
                break;
            case 301:
                cursor = queryObjectsByChapter(uri, projection, sortOrder);
                break;
            case 400:
                cursor = dbHelper.getReadableDatabase().query(
                    WeaponContract.TABLE_NAME,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                );
                break;
            case 401:
                cursor = queryWeaponsByChapter(uri, projection, sortOrder);
                break;
            case 600:
                cursor = dbHelper.getReadableDatabase().query(
                    CombatContract.TABLE_NAME,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                );
                break;
            case 601:
                cursor = queryCombatsByChapter(uri, projection, sortOrder);
                break;
            case 700:
                cursor = dbHelper.getReadableDatabase().query(
                    AchievementContract.TABLE_NAME,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                );
                break;
            case 701:
                cursor = queryAchievementsByChapter(uri, projection, sortOrder);
                break;
            case 800:
                cursor = dbHelper.getReadableDatabase().query(
                    FobiaContract.TABLE_NAME,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                );
                break;
            case 801:
                cursor = queryFobiasByChapter(uri, projection, sortOrder);
                break;
            case 900:
                cursor = dbHelper.getReadableDatabase().query(
                    PuntiContract.TABLE_NAME,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                );
                break;
            case 901:
                cursor = queryPuntiByChapter(uri, projection, sortOrder);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Ties the cursor to the request URI, so a notifyChange on that URI from an insert, update
        // or delete tells its observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    /**
     * Updates rows in the table picked by a collection URI and returns the count of changed rows.
     * Numbered URIs throw, as they do in delete.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Using 1 as the where-clause applies the new values to every row when no selection is
        // given.
        selection = selection != null ? selection : "1"; // Update all records if selection is null

        final int nRowsUpdated;

        switch (URI_MATCHER.match(uri)) {
            case 100:
                nRowsUpdated = db.update(
                    ChapterContract.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs
                );
                break;
            case 200:
                nRowsUpdated = db.update(LinkContract.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs
                );
                break;
            case 300:
                nRowsUpdated = db.update(
                    ObjectContract.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs
                );
                break;
            case 400:
                nRowsUpdated = db.update(
                    WeaponContract.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs
                );
                break;
            case 600:
                nRowsUpdated = db.update(
                    CombatContract.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs
                );
                break;
            case 700:
                nRowsUpdated = db.update(
                    AchievementContract.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs
                );
                break;
            case 800:
                nRowsUpdated = db.update(
                    FobiaContract.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs
                );
                break;
            case 900:
                nRowsUpdated = db.update(
                    PuntiContract.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs
                );
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // As in delete, observers hear nothing when zero rows were touched.
        if (nRowsUpdated != 0) getContext().getContentResolver().notifyChange(uri, null);

        return nRowsUpdated;
    }

    /**
     * Reads links through the chapter join and keeps the rows whose chapter num equals the path
     * number. For example, link/12 gives the path segments link and 12, so the filter becomes
     * chapter.num = 12 and returns the links attached to that chapter.
     */
    private Cursor queryLinkJoin(Uri uri, String[] projection, String sortOrder) {
        // The column is prefixed with its table name because the join exposes columns from both
        // tables, and an unqualified name could be ambiguous.
        final String selection = ChapterContract.TABLE_NAME + "." + ChapterContract.NUM_COL + " = ? ";
        // Parsing and reprinting the segment normalises it: a path of 012 binds as 12. A digit
        // string beyond the int range makes Integer.parseInt throw NumberFormatException.
        final String[] selectionArgs = {Integer.toString(LinkContract.getIdFromUri(uri))};

        return QUERY_BUILDER.query(
            dbHelper.getReadableDatabase(),
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder
        );
    }

    /**
     * Returns object rows whose chapter column equals the path number. For example, object/3
     * selects the objects of chapter 3.
     */
    private Cursor queryObjectsByChapter(Uri uri, String[] projection, String sortOrder) {
        final String selection = ObjectContract.TABLE_NAME + "." + ObjectContract.CHAPTER_COL + " = ? ";
        final String[] selectionArgs = {Integer.toString(ObjectContract.getIdFromUri(uri))};

        return dbHelper.getReadableDatabase().query(
            ObjectContract.TABLE_NAME,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder
        );
    }

    /**
     * Same filter as the object lookup, applied to the weapon table. For example, weapon/3 returns
     * the weapons recorded for chapter 3.
     */
    private Cursor queryWeaponsByChapter(Uri uri, String[] projection, String sortOrder) {
        final String selection = WeaponContract.TABLE_NAME + "." + WeaponContract.CHAPTER_COL + " = ? ";
        final String[] selectionArgs = {Integer.toString(WeaponContract.getIdFromUri(uri))};

        return dbHelper.getReadableDatabase().query(
            WeaponContract.TABLE_NAME,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder
        );
    }

    /**
     * Filters achievement rows by their chapter column, taking the value from the second path
     * segment.
     */
    private Cursor queryAchievementsByChapter(Uri uri, String[] projection, String sortOrder) {
        final String selection = AchievementContract.TABLE_NAME + "." + AchievementContract.CHAPTER_COL + " = ? ";
        final String[] selectionArgs = {Integer.toString(AchievementContract.getIdFromUri(uri))};

        return dbHelper.getReadableDatabase().query(
            AchievementContract.TABLE_NAME,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder
        );
    }

    /**
     * Filters fobia rows by their chapter column in the same way. The number comes from
     * FobiaContract's parser, which reads path segment 1.
     */
    private Cursor queryFobiasByChapter(Uri uri, String[] projection, String sortOrder) {
        final String selection = FobiaContract.TABLE_NAME + "." + FobiaContract.CHAPTER_COL + " = ? ";
        final String[] selectionArgs = {Integer.toString(FobiaContract.getIdFromUri(uri))};

        return dbHelper.getReadableDatabase().query(
            FobiaContract.TABLE_NAME,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder
        );
    }

    /**
     * Filters punti rows by their chapter column, using the number after punti/ in the path.
     */
    private Cursor queryPuntiByChapter(Uri uri, String[] projection, String sortOrder) {
        final String selection = PuntiContract.TABLE_NAME + "." + PuntiContract.CHAPTER_COL + " = ? ";
        final String[] selectionArgs = {Integer.toString(PuntiContract.getIdFromUri(uri))};

        return dbHelper.getReadableDatabase().query(
            PuntiContract.TABLE_NAME,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder
        );
    }

    /**
     * Filters combat rows by their chapter column, so combat/4 returns the combats stored for
     * chapter 4.
     */
    private Cursor queryCombatsByChapter(Uri uri, String[] projection, String sortOrder) {
        final String selection = CombatContract.TABLE_NAME + "." + CombatContract.CHAPTER_COL + " = ? ";
        final String[] selectionArgs = {Integer.toString(CombatContract.getIdFromUri(uri))};

        return dbHelper.getReadableDatabase().query(
            CombatContract.TABLE_NAME,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder
        );
    }

    /**
     * Matches on the num column rather than _id, so chapter/7 returns the chapter numbered 7
     * whatever its row id. This agrees with the URI that insert returns for chapters.
     */
    private Cursor queryChaptersByNum(Uri uri, String[] projection, String sortOrder) {
        final String selection = ChapterContract.TABLE_NAME + "." + ChapterContract.NUM_COL + " = ? ";
        final String[] selectionArgs = {Integer.toString(ChapterContract.getIdFromUri(uri))};

        return dbHelper.getReadableDatabase().query(
            ChapterContract.TABLE_NAME,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder
        );
    }

}
