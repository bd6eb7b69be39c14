package com.valberen.gamebook.gothamok;

import android.view.View;

class PageLinkListener implements View.OnClickListener {
    final ChapterFragment activity;
    final String[] links;
    PageLinkListener(final ChapterFragment activity, final String [] links) {
        this.activity = activity;
        this.links = links;
    }
    @Override
    public void onClick(View v) {
        // Same target as PageLinkSpan: links[4]; a shorter array throws on click.
        activity.loadChapterFromId(links[4]);
    }
}
