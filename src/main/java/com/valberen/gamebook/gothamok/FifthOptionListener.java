package com.valberen.gamebook.gothamok;

import android.view.View;

class FifthOptionListener implements View.OnClickListener {
    final ChapterFragment activity;
    final String[] links;
    FifthOptionListener(final ChapterFragment activity, final String [] links) {
        this.activity = activity;
        this.links = links;
    }
    @Override
    public void onClick(View v) {
        // Same target as FifthTextSpan: links[4]; a shorter array throws on click.
        activity.loadChapterFromId(links[4]);
    }
}
