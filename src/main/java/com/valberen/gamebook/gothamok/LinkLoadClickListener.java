/*
 * When its view is clicked, shows a non-cancelable loading dialog and reads every link row of the
 * chapter whose id was given at construction. It then passes the link ids and language-dependent
 * texts to the fragment's button setup in single-link mode. Both arrays are filled in cursor
 * order, so index i in each comes from the same row.
 */
package com.valberen.gamebook.gothamok;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.valberen.gamebook.gothamok.dialog.LoadingDialog;
import com.valberen.gamebook.gothamok.data.LinkContract;

class LinkLoadClickListener implements View.OnClickListener {
    final ChapterFragment activity;
    final int index; // chapter id
    LinkLoadClickListener(ChapterFragment activity, int index) {
        this.activity = activity;
        this.index = index;
    }
    @Override
    public void onClick(View v) {
        // setCancelable(false) is called before show(), and this method never dismisses the
        // dialog.
        LoadingDialog loadingDialog = new LoadingDialog(activity.getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        activity.plusText.setVisibility(View.VISIBLE);
        Uri CHAPTER_URI = LinkContract.buildUriForId(index);
        // The arrays are sized from the row count, so a chapter with two link rows yields
        // two-element arrays.
        Cursor mCursor = activity.getActivity().getContentResolver().query(CHAPTER_URI, ChapterFragment.CHAPTER_COLUMNS, null, null, null);
        // retrieve link data
        String [] links = new String[mCursor.getCount()];
        String[] linkText = new String[mCursor.getCount()];
        int count = 0; // array index
        for(mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
            // Same column layout as DiceResultHandler: 8 is the link id, 9 and 10 the Italian
            // and English text.
            links[count] = Integer.toString(mCursor.getInt(ChapterFragment.COL_LINK_VALUE));
            // retrieve link text conditional on language option
            String temp = "";
            // Languages other than "it" and "en" leave the link text empty while the link id is
            // still stored.
            if(activity.language.equals("it")) {
                temp = mCursor.getString(ChapterFragment.COL_LINK_TEXT);
                Log.d(ChapterFragment.TAG, "Get Text Italian " + temp);
            }
            else if(activity.language.equals("en")) {
                temp = mCursor.getString(ChapterFragment.COL_LINK_TEXT_ENGLISH);
                Log.d(ChapterFragment.TAG, "Get Text English " + temp);
            }
            else
                Log.d(ChapterFragment.TAG, "WTF LANGUAGE " + activity.language);
            linkText[count] = temp;
            Log.d(ChapterFragment.TAG, "Link " + count + ": " + linkText[count]);
            count++; // increment
        }
        mCursor.close();
        // -1 is passed whatever the number of rows read.
        activity.setupLinkButtons(links, linkText, -1);
    }
}
