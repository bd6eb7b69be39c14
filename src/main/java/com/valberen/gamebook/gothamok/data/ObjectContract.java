package com.valberen.gamebook.gothamok.data;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines schema for gamebook's objects.
 */
public final class ObjectContract implements BaseColumns {

    public static final String TABLE_NAME = "object";

    /**
     * BookProvider compares the number from ".../object/#" with this column.
     */
    public static final String CHAPTER_COL = "chapter";

    public static final Uri CONTENT_URI = ContentAuthority.AUTHORITY_URI.buildUpon()
        .appendPath("object").build();

    /**
     * Extracts the id from the given uri.
     *
     * @param uri - the uri to parse
     * @return the extracted id
     */
    public static int getIdFromUri(Uri uri) {
        // ".../object/12" gives 12. A missing segment throws IndexOutOfBoundsException, and a
        // non-numeric one throws NumberFormatException.
        return Integer.parseInt(uri.getPathSegments().get(1));
    }

    /**
     * Builds a uri with the given number.
     *
     * @param num - the number to append
     * @return a Uri with the number
     */
    public static Uri buildUriForId(int num) {
        return CONTENT_URI.buildUpon().appendPath(Integer.toString(num)).build();
    }

    /**
     * Builds a uri with the given row id.
     *
     * @param id - the row id of the object
     * @return a Uri with the object id
     */
    public static Uri buildUriForRowId(long id) {
        // Row id 5 gives ".../object/5", the same shape buildUriForId builds from an int.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

}
