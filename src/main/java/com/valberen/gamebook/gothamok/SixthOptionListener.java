package com.valberen.gamebook.gothamok;

import android.view.View;

class SixthOptionListener implements View.OnClickListener {
    final ChapterFragment activity;
    final String[] links;
    SixthOptionListener(final ChapterFragment activity, final String [] links) {
        this.activity = activity;
        this.links = links;
    }
    @Override
    public void onClick(View v) {
        // Reads links[5], matching SixthTextSpan; a shorter array throws on click.
        activity.loadChapterFromId(links[5]);
    }
}
