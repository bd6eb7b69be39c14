package com.valberen.gamebook.gothamok;

import android.view.View;

class SecondPageLinkListener implements View.OnClickListener {
    final ChapterFragment activity;
    final String[] links;
    SecondPageLinkListener(final ChapterFragment activity, final String [] links) {
        this.activity = activity;
        this.links = links;
    }
    @Override
    public void onClick(View v) {
        // Reads links[5], matching SecondPageLinkSpan; a shorter array throws on click.
        activity.loadChapterFromId(links[5]);
    }
}
