package com.valberen.gamebook.gothamok.data;

import android.net.Uri;

/**
 * Defines available content via the content authority.
 */
public class ContentAuthority {

    /**
     * Root of every contract URI; must match BookProvider's authority string.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.valberen.gamebook.gothamok");

}
