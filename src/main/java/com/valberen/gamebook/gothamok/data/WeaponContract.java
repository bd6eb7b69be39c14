package com.valberen.gamebook.gothamok.data;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines schema for gamebook's weapons.
 */
public final class WeaponContract implements BaseColumns {

    public static final String TABLE_NAME = "weapon";

    /**
     * BookProvider compares the number from ".../weapon/#" with this column.
     */
    public static final String CHAPTER_COL = "chapter";

    public static final Uri CONTENT_URI = ContentAuthority.AUTHORITY_URI.buildUpon()
        .appendPath("weapon").build();

    /**
     * Extracts the id from the given uri.
     *
     * @param uri - the uri to parse
     * @return the extracted id
     */
    public static int getIdFromUri(Uri uri) {
        // ".../weapon/3" gives 3. A missing segment throws IndexOutOfBoundsException, and a
        // non-numeric one throws NumberFormatException.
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
     * @param id - the row id of the weapon
     * @return a Uri with the row id
     */
    public static Uri buildUriForRowId(long id) {
        // Row id 11 gives ".../weapon/11", the same shape buildUriForId builds from an int.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

}
