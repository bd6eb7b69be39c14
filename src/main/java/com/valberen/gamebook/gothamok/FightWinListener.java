/*
 * Ends a won fight: it blanks the saved fight text, stores -1 for all three saved enemy strengths,
 * and then passes the screen's chapterWin and chapterWinFromDb to returnListener.onFightFinished.
 */
package com.valberen.gamebook.gothamok;

import android.view.View;

import com.valberen.gamebook.gothamok.preferences.GamePrefs;

class FightWinListener implements View.OnClickListener
{
    final FightFragment screen;

    FightWinListener(FightFragment fightFragment)
    {
        screen = fightFragment;
    }

    @Override
    public void onClick(View view)
    {
        GamePrefs.setFightText(screen.getActivity(), "");
        GamePrefs.setEnemy1Strength(screen.getActivity(), -1);
        GamePrefs.setEnemy2Strength(screen.getActivity(), -1);
        GamePrefs.setEnemy3Strength(screen.getActivity(), -1);
        screen.returnListener.onFightFinished(screen.chapterWin, screen.chapterWinFromDb);
    }
}
