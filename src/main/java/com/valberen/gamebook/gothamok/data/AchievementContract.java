package com.valberen.gamebook.gothamok.data;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines schema for gamebook's achievements.
 */
public final class AchievementContract implements BaseColumns {

    public static final String TABLE_NAME = "achievements";

    /**
     * BookProvider compares the number from ".../achievement/#" with this column.
     */
    public static final String CHAPTER_COL = "chapter";

    public static final Uri CONTENT_URI = ContentAuthority.AUTHORITY_URI.buildUpon()
        .appendPath("achievement").build();

    /**
     * Extracts the id from the given uri.
     *
     * @param uri the uri to parse
     * @return the extracted id
     */
    public static int getIdFromUri(Uri uri) {
        // Reads the second path segment, so ".../achievement/4" gives 4. A URI without that
        // segment throws IndexOutOfBoundsException, and a non-numeric one throws
        // NumberFormatException.
        return Integer.parseInt(uri.getPathSegments().get(1));
    }

    /**
     * Builds a uri with the given id.
     *
     * @param id - the id to append
     * @return a Uri with the id
     */
    public static Uri buildUriForId(int id) {
        return CONTENT_URI.buildUpon().appendPath(Integer.toString(id)).build();
    }

    /**
     * Builds a uri with the given row id.
     *
     * @param id - the row id of the achievement
     * @return a Uri with the id
     */
    public static Uri buildUriForRowId(long id) {
        // Row id 9 gives ".../achievement/9", the same path shape that buildUriForId builds from
        // an int.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

}
