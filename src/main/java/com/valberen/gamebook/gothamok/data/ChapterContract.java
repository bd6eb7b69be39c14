package com.valberen.gamebook.gothamok.data;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines schema for gamebook's chapters.
 */
public final class ChapterContract implements BaseColumns {

    public static final String TABLE_NAME = "chapter";

    /**
     * BookProvider matches ".../chapter/#" and ".../link/#" against this column, not _id.
     */
    public static final String NUM_COL = "num";

    public static final Uri CONTENT_URI = ContentAuthority.AUTHORITY_URI.buildUpon()
        .appendPath("chapter").build();

    /**
     * Extracts the chapter number from the given uri.
     *
     * @param uri the uri to parse
     * @return the extracted number
     */
    public static int getIdFromUri(Uri uri) {
        // ".../chapter/12" gives 12, which the provider reads as a chapter number. A URI without a
        // second segment throws IndexOutOfBoundsException.
        return Integer.parseInt(uri.getPathSegments().get(1));
    }

    /**
     * Builds a uri with the given chapter number.
     *
     * @param number - the number of the chapter
     * @return a Uri with the chapter number
     */
    public static Uri buildUriForId(int number) {
        return CONTENT_URI.buildUpon().appendPath(Integer.toString(number)).build();
    }

    /**
     * Builds a uri with the given row id.
     *
     * @param id - the row id of the chapter
     * @return a Uri with the row id
     */
    public static Uri buildUriForRowId(long id) {
        // Appends the SQLite row id, so 42 gives ".../chapter/42". This is the same shape that
        // buildUriForId builds from a chapter number.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

}
