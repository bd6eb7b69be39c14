package com.valberen.gamebook.gothamok.data;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines schema for gamebook's links.
 */
public final class LinkContract implements BaseColumns {

    public static final String TABLE_NAME = "link";

    /**
     * Holds the chapter's _id and is the key of the provider's join. Unlike the other tables, this
     * column is named "chapter_id".
     */
    public static final String CHAPTER_COL = "chapter_id";

    public static final Uri CONTENT_URI = ContentAuthority.AUTHORITY_URI.buildUpon()
        .appendPath("link").build();

    /**
     * Extracts the id from the given uri.
     *
     * @param uri - the uri to parse
     * @return the extracted id
     */
    public static int getIdFromUri(Uri uri) {
        // ".../link/7" gives 7, which the provider compares with chapter.num. A missing segment
        // throws IndexOutOfBoundsException.
        return Integer.parseInt(uri.getPathSegments().get(1));
    }

    /**
     * Builds a uri with the given chapter number.
     *
     * @param number - the number to append
     * @return a Uri with the number
     */
    public static Uri buildUriForId(int number) {
        return CONTENT_URI.buildUpon().appendPath(Integer.toString(number)).build();
    }

    /**
     * Builds a uri with the given row id.
     *
     * @param id - the row id of the link
     * @return a Uri with the link id
     */
    public static Uri buildUriForRowId(long id) {
        // Row id 15 gives ".../link/15", the same shape buildUriForId builds from a chapter
        // number.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

}
