/*
 * Handles the outcome of a dice roll on a chapter screen. It reloads the chapter's links from the
 * content provider and compares the roll with a character stat read from CharacterPreferences, or
 * with a fixed threshold. Depending on the chapter id, it then records in GameProgressStore
 * whether the roll was greater, shows a result message in plusText, applies stat, phobia, object
 * or achievement changes through the ChapterFragment, and enables the matching link buttons. The
 * afterFight flag lets a result be handled again after a fight without repeating one-time effects.
 * At the end the dice button is hidden and the shown text is stored.
 */
package com.valberen.gamebook.gothamok;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.valberen.gamebook.gothamok.dialog.DiceResultCallback;
import com.valberen.gamebook.gothamok.data.LinkContract;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

/**
 * Every branch works through this ChapterFragment: its views (plusText, diceButtonFrame, the link
 * and fight buttons) and its game methods. The handler keeps no state of its own between rolls.
 */
class DiceResultHandler implements DiceResultCallback {
    final ChapterFragment activity;
    DiceResultHandler(ChapterFragment activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(final int result, final int chapterId, final boolean afterFight) {
        // plusText is made visible and the dice frame made unclickable before any work, so the
        // frame cannot take another click while this result is handled.
        activity.plusText.setVisibility(View.VISIBLE);
        activity.diceButtonFrame.setClickable(false);

        // load page
        final Uri CHAPTER_URI = LinkContract.buildUriForId(chapterId);
        // Queries every link row of the chapter. The arrays below are sized from the row count, so
        // a chapter with three rows gives three-element arrays filled in cursor order.
        final Cursor mCursor = activity.getActivity().getContentResolver().query(CHAPTER_URI, ChapterFragment.CHAPTER_COLUMNS, null, null, null);
        // retrieve link data
        String [] links = new String[mCursor.getCount()];
        String[] linkText = new String[mCursor.getCount()];
        int count = 0; // array index
        // count advances once per row, so links[i] and linkText[i] always describe the same row.
        for(mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
            links[count] = Integer.toString(mCursor.getInt(ChapterFragment.COL_LINK_VALUE));
            // retrieve link text conditional on language option
            String temp = "";
            // Only "it" and "en" are handled; any other language leaves the link text as the empty
            // string while the link id is still filled in.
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
            count++; // increment
        }
        // The cursor is closed before any branch runs; the branches use only the copied arrays.
        mCursor.close();

        // The chapter is marked visited before any stat check, whatever the roll.
        activity.markChapterVisited(chapterId);

        // check stats against result
        final int combativeness = CharacterPreferences.getCombativeness(activity.getActivity());
        // Stats are read once into finals, so stat changes applied later in this call do not alter
        // the comparisons below.
        final int psyche = CharacterPreferences.getPsyche(activity.getActivity());
        final int speed = CharacterPreferences.getSpeed(activity.getActivity());
        // fight reads the same combativeness value; only the fight-roll chapter group further down
        // compares against it.
        final int fight = CharacterPreferences.getCombativeness(activity.getActivity());
        // A roll equal to the stat counts as lesser: with combativeness 5, a roll of 5 picks link 1.
        if(chapterId == 74) {
            // Chapters 74, 139 and 150 choose their link here. None of them appears in any list
            // below, so after this block only the final hide-and-store steps run for them.
            activity.diceButtonFrame.setVisibility(View.GONE);
            activity.plusText.setText("");
            // The stored greater-dice flag is 1 exactly when the roll beats the stat, so it
            // mirrors the link choice: a greater roll picks link 0.
            GameProgressStore.setGreaterDice(activity.getActivity(), result > combativeness ? 1 : 0);
            if(result > combativeness)
                activity.setupLinkButtons(links, linkText, 0);
            else
                activity.setupLinkButtons(links, linkText, 1);
        }
        else if(chapterId == 139) {
            activity.diceButtonFrame.setVisibility(View.GONE);
            // For 139, a greater roll against psyche also shows the health message and applies
            // chapter 139's stat changes, then unlocks link 1; a lesser roll unlocks link 2, so
            // link 0 is never picked here.
            GameProgressStore.setGreaterDice(activity.getActivity(), result > psyche ? 1 : 0);
            if(result > psyche) {
                String toastText = activity.getString(R.string.text_dice_greater_health_2) + "\n";
                activity.plusText.setText(toastText);
                activity.applyStatChanges(chapterId);
                activity.setupLinkButtons(links, linkText, 1);
            }
            else {
                activity.plusText.setText("");
                activity.setupLinkButtons(links, linkText, 2);
            }
        }
        else if(chapterId == 150) {
            activity.diceButtonFrame.setVisibility(View.GONE);
            activity.plusText.setText("");
            // Same psyche test as 139 but with no message: with psyche 4, a roll of 5 unlocks link
            // 1 and a roll of 4 unlocks link 2.
            GameProgressStore.setGreaterDice(activity.getActivity(), result > psyche ? 1 : 0);
            if(result > psyche)
                activity.setupLinkButtons(links, linkText, 1);
            else
                activity.setupLinkButtons(links, linkText, 2);
        }
        // chapters with a single link
        if(chapterId == 15 || chapterId == 32 || chapterId == 50 ||
                chapterId == 68 || chapterId == 81 || chapterId == 89 ||
                chapterId == 110 || chapterId == 115 || chapterId == 148
                || chapterId == 157 || chapterId == 194 || chapterId == 213
                || chapterId == 233  || chapterId == 237 || chapterId == 248
                || chapterId == 274 || chapterId == 306 || chapterId == 312)
            activity.setupLinkButtons(links, linkText, -1); // single link
        // greater roll against psyche
        if((chapterId == 15 || chapterId == 41 || chapterId == 50 ||
                chapterId == 68 || chapterId == 81 || chapterId == 89 ||
                chapterId == 110 || chapterId == 115 || chapterId == 148
                || chapterId == 157 || chapterId == 194 || chapterId == 213
                || chapterId == 248 || chapterId == 274 || chapterId == 306)
                && result > psyche) {
            // Reached only when the chapter is in the psyche list and the roll beats psyche. Every
            // chapter in this list except 41 also sits in the single-link list above, whose call
            // has already set up the buttons, so this branch only records the flag, builds the
            // message and applies effects.
            GameProgressStore.setGreaterDice(activity.getActivity(), 1);
            if (chapterId == 50) {
                String toastText = activity.getString(R.string.text_dice_greater_50) + "\n";
                activity.plusText.setText(toastText);
            }
            // report reduction in health
            else if(chapterId == 68 || chapterId == 81
                    || chapterId == 148
                    || chapterId == 194 || chapterId == 248) {
                // Chapters 68, 81, 148, 194 and 248 share the health-2 message; 148 and 248 append
                // their own after-text, with each piece ending in a newline.
                String toastText = activity.getString(R.string.text_dice_greater_health_2);
                if(chapterId == 148)
                    toastText = toastText + "\n" + activity.getString(R.string.text_dice_after_148) + "\n";
                else if(chapterId == 248)
                    toastText = toastText + "\n" + activity.getString(R.string.text_dice_after_248) + "\n";
                activity.plusText.setText(toastText);
            }
            else if(chapterId == 157 || chapterId == 213 || chapterId == 274) {
                // The health-3 group. 213 appends its after-text, and setText adds one more
                // newline, so the shown text ends with an empty line.
                String toastText = activity.getString(R.string.text_dice_greater_health_3) + "\n";
                if(chapterId == 213)
                    toastText = toastText + "\n" + activity.getString(R.string.text_dice_after_213) + "\n";
                activity.plusText.setText(toastText + "\n");
            }
            else if(chapterId == 15 || chapterId == 110) {
                // 15 and 110 show the plain health message; 15 also appends its after-text.
                String toastText = activity.getString(R.string.text_dice_greater_health) + "\n";
                if(chapterId == 15)
                    toastText = toastText + "\n" + activity.getString(R.string.text_dice_after_15) + "\n";
                activity.plusText.setText(toastText);
            }
            else if(chapterId == 115) {
                String toastText = activity.getString(R.string.text_dice_after_115) + "\n";
                activity.plusText.setText(toastText);
            }
            else if(chapterId == 89) {
                // Chapter 89 applies the stat changes stored under 1089 and its phobia instead of
                // using its own id, which is why it is excluded from the shared applyStatChanges
                // step at the end of this branch.
                if(!afterFight) {
                    activity.applyStatChanges(1089); // applied differently from the others
                    activity.applyFobia(chapterId);
                }
                String toastText = activity.getString(R.string.text_dice_greater_health_3) + "\n"
                        + activity.getString(R.string.text_dice_after_89) + "\n";
                activity.plusText.setText(toastText);
            } else if(chapterId == 306) {
                String toastText = activity.getString(R.string.text_dice_greater_health_5) + "\n";
                activity.plusText.setText(toastText);
            } else if(chapterId == 41) {
                // The fight button is shown in place of link buttons. Chapter 41 is not in the
                // single-link list, so no link is set up for it in this branch.
                activity.startFightButton.setVisibility(View.VISIBLE);
                String toastText = activity.getString(R.string.text_dice_greater_41) + "\n";
                activity.plusText.setText(toastText);
                if(!afterFight) {
                    // Combativeness is set to 6, the value the chapter 41 fight starts with, only on
                    // the first roll, not when the result is handled again after a fight.
                    activity.setCombativeness(6);
                }
            }
            // The shared stat-change step for every greater-psyche chapter except 89. It is
            // skipped on afterFight, so a result handled again after a fight does not apply the
            // loss a second time.
            if(chapterId != 89 && !afterFight)
                activity.applyStatChanges(chapterId);
        }
        // case where lesser roll is made!
        else if(chapterId == 15 || chapterId == 41 || chapterId == 50 ||
                chapterId == 68 || chapterId == 81 || chapterId == 89 ||
                chapterId == 110 || chapterId == 115 || chapterId == 148
                || chapterId == 157 || chapterId == 194 || chapterId == 213
                || chapterId == 248 || chapterId == 274 || chapterId == 306) {
            // A roll equal to or below psyche lands here. Only chapters with an after-text get
            // words; the others show just a newline. No stat changes are applied in this branch.
            GameProgressStore.setGreaterDice(activity.getActivity(), 0);
            String toastText = "";
            // determine the appropriate message
            if(chapterId == 148)
                toastText = activity.getString(R.string.text_dice_after_148);
            else if(chapterId == 213)
                toastText = activity.getString(R.string.text_dice_after_213);
            else if(chapterId == 15)
                toastText = activity.getString(R.string.text_dice_after_15);
            else if(chapterId == 89)
                toastText = activity.getString(R.string.text_dice_after_89);
            else if(chapterId == 115)
                toastText = activity.getString(R.string.text_dice_after_115);
            else if(chapterId == 248)
                toastText = activity.getString(R.string.text_dice_after_248);
            else if(chapterId == 41) {
                // Chapter 41 shows the fight button on a lesser roll as well, only with a
                // different message.
                activity.startFightButton.setVisibility(View.VISIBLE);
                toastText = activity.getString(R.string.text_dice_lesser_41);
            }
            toastText = toastText + "\n";
            activity.plusText.setText(toastText);
        }
        else if(chapterId == 32) {
            // Chapter 32 needs a roll above psyche plus two: with psyche 4, a roll of 7 counts as
            // greater and 6 does not. The lesser case leaves plusText untouched, and the links
            // come from the earlier single-link call.
            if(result > psyche + 2) {
                GameProgressStore.setGreaterDice(activity.getActivity(), 1);
                String toastText = activity.getString(R.string.text_dice_greater_health_2);
                activity.plusText.setText(toastText + "\n");
            }
            else {
                GameProgressStore.setGreaterDice(activity.getActivity(), 0);
            }
        }
        else if(chapterId == 60) {
            // Chapter 60 uses the same plus-two margin, against speed. Beating it is the losing
            // outcome and unlocks link 0; otherwise the win message shows and link 1 is unlocked.
            if(result > speed + 2) {
                GameProgressStore.setGreaterDice(activity.getActivity(), 1);
                String toastText = activity.getString(R.string.text_dice_lose_60) + "\n";
                activity.plusText.setText(toastText);
                activity.setupLinkButtons(links, linkText, 0);
            }
            else {
                GameProgressStore.setGreaterDice(activity.getActivity(), 0);
                String toastText = activity.getString(R.string.text_dice_win_60) + "\n";
                activity.plusText.setText(toastText);
                activity.setupLinkButtons(links, linkText, 1);
            }
        }
        // rolls against speed
        else if(chapterId == 8 || chapterId == 98 || chapterId == 158
                || chapterId == 161 || chapterId == 162 || chapterId == 233
                || chapterId == 341) {
            // Speed group. A greater roll unlocks link 0 for 8, 158, 161, 162 and 341 and link 1
            // for 98, and a lesser roll shifts each by one. Chapter 233 sets no link here and
            // relies on the single-link call made earlier.
            if(result > speed) {
                GameProgressStore.setGreaterDice(activity.getActivity(), 1);
                if(chapterId == 233) {
                    String toastText = activity.getString(R.string.text_dice_lose_233) + "\n";
                    activity.plusText.setText(toastText);
                    // Chapters 233 and 341 apply their stat loss only on the first handling of the
                    // result.
                    if(!afterFight)
                        activity.applyStatChanges(chapterId);
                }
                else if(chapterId == 341) {
                    String toastText = activity.getString(R.string.text_guardiano_greater_341) + "\n";
                    activity.plusText.setText(toastText);
                    if(!afterFight)
                        activity.applyStatChanges(chapterId);
                }
                else {
                    activity.plusText.setText("");
                }
                if (chapterId != 233 && chapterId != 98)
                    activity.setupLinkButtons(links, linkText, 0);
                if (chapterId == 98)
                    activity.setupLinkButtons(links, linkText, 1);
            }
            else {
                GameProgressStore.setGreaterDice(activity.getActivity(), 0); // record category of dice roll
                if(chapterId == 8) {
                    Log.d(ChapterFragment.TAG, "Get Object 8");
                    String toastText = activity.getString(R.string.text_dice_win_8);
                    toastText = toastText + "\n";
                    activity.plusText.setText(toastText);
                    // The object and achievement of chapter 8 are granted only on the first
                    // handling, so handling the result again after a fight does not grant them
                    // twice.
                    if (!afterFight) {
                        activity.collectObjects(chapterId);
                        // trigger achievement
                        activity.awardAchievement(chapterId);
                    }
                }
                else {
                    activity.plusText.setText("");
                }
                if (chapterId != 233 && chapterId != 98)
                    activity.setupLinkButtons(links, linkText, 1);
                if (chapterId == 98)
                    activity.setupLinkButtons(links, linkText, 2);
            }
        }
        else if(chapterId == 145 || chapterId == 153 || chapterId == 160 || chapterId == 183
                || chapterId == 186 || chapterId == 226 || chapterId == 262 || chapterId == 266
                || chapterId == 105 || chapterId == 106) {
            // Fight group, compared against combativeness. On a greater roll, chapter 186 unlocks
            // link 1 instead of link 0 when strength is above 0. On a lesser roll, 186 unlocks
            // link 2 and the others link 1.
            activity.plusText.setText("");
            if(result > fight) {
                GameProgressStore.setGreaterDice(activity.getActivity(), 1);
                if(chapterId == 186
                        && CharacterPreferences.getStrength(activity.getActivity()) > 0)
                    activity.setupLinkButtons(links, linkText, 1);
                else
                    activity.setupLinkButtons(links, linkText, 0);
            }
            else {
                GameProgressStore.setGreaterDice(activity.getActivity(), 0); // record category of dice roll
                // 186 has three links here
                if(chapterId == 186)
                    activity.setupLinkButtons(links, linkText, 2);
                else
                    activity.setupLinkButtons(links, linkText, 1);
            }
        }
        else if(chapterId == 9 || chapterId == 174 || chapterId == 175 || chapterId == 203
                || chapterId == 205 || chapterId == 220 || chapterId == 329) {
            // Psyche group. A greater roll unlocks link 0, or link 1 for 205 and 220, and a lesser
            // roll shifts each by one. 175 and 329 apply their stat changes on a greater roll.
            if(result > psyche) {
                GameProgressStore.setGreaterDice(activity.getActivity(), 1);
                if(chapterId == 175) {
                    activity.applyStatChanges(chapterId);
                    String toastText = activity.getString(R.string.text_dice_lose_175) + "\n";
                    activity.plusText.setText(toastText);
                } else if(chapterId == 205) {
                    String toastText = activity.getString(R.string.text_dice_lose_205) + "\n";
                    activity.plusText.setText(toastText);
                } else if(chapterId == 220) {
                    String toastText = activity.getString(R.string.text_dice_greater_health_2) + "\n";
                    activity.plusText.setText(toastText);
                } else if(chapterId == 329) {
                    activity.applyStatChanges(chapterId);
                    String toastText = activity.getString(R.string.text_dice_greater_329) + "\n";
                    activity.plusText.setText(toastText);
                } else {
                    activity.plusText.setText("");
                }
                if(chapterId == 205 || chapterId == 220)
                    activity.setupLinkButtons(links, linkText, 1);
                else
                    activity.setupLinkButtons(links, linkText, 0);
            }
            else {
                GameProgressStore.setGreaterDice(activity.getActivity(), 0); // record category of dice roll
                Log.d(ChapterFragment.TAG, "WIN DICE");
                if(chapterId == 175) {
                    String toastText = activity.getString(R.string.text_dice_win_175) + "\n";
                    activity.plusText.setText(toastText);
                } else if(chapterId == 9) {
                    String toastText = activity.getString(R.string.text_dice_win_9) + "\n";
                    activity.plusText.setText(toastText);
                } else if(chapterId == 329) {
                    String toastText = activity.getString(R.string.text_dice_lesser_329) + "\n";
                    activity.plusText.setText(toastText);
                } else {
                    activity.plusText.setText("");
                }
                if(chapterId == 205 || chapterId == 220)
                    activity.setupLinkButtons(links, linkText, 2);
                else
                    activity.setupLinkButtons(links, linkText, 1);
            }
        }
        else if(chapterId == 265) {
            // Chapter 265: on the first handling, a greater roll applies the chapter's stat
            // changes and phobia, then unlocks link 0.
            if(result > psyche) {
                GameProgressStore.setGreaterDice(activity.getActivity(), 1);
                if(!afterFight) {
                    activity.applyStatChanges(chapterId);
                    activity.applyFobia(chapterId);
                }
                String toastText = activity.getString(R.string.text_dice_greater_265) + "\n";
                activity.plusText.setText(toastText);
                activity.setupLinkButtons(links, linkText, 0);
            }
            else {
                String toastText = activity.getString(R.string.text_dice_lesser_265) + "\n";
                activity.plusText.setText(toastText);
                GameProgressStore.setGreaterDice(activity.getActivity(), 0); // record category of dice roll
                // The lesser roll uses the single-link setup, then hides the second and third link
                // buttons explicitly.
                activity.setupLinkButtons(links, linkText, -1);
                activity.link2Button.setVisibility(View.GONE);
                activity.link3Button.setVisibility(View.GONE);
            }
        }
        else if(chapterId == 237 || chapterId == 312) {
            // The message for 237 and 312 is built from pieces. 237 only gets text on a greater
            // roll, while 312 always ends with its after-text.
            String toastText = "";
            if(result > speed) {
                GameProgressStore.setGreaterDice(activity.getActivity(), 1);
                if(chapterId == 312)
                    toastText = toastText + activity.getString(R.string.text_dice_lose_312);
                else if(chapterId == 237)
                    toastText = toastText + activity.getString(R.string.text_dice_lose_237);
                // For 312 on the first handling, applyStatChanges runs. For 237, or for 312 when
                // afterFight, decrementStat(0, -1) runs instead.
                if(chapterId != 237 && !afterFight)
                    activity.applyStatChanges(chapterId);
                else
                    activity.decrementStat(0, -1);
            }
            else {
                GameProgressStore.setGreaterDice(activity.getActivity(), 0); // record category of dice roll
                if(chapterId == 312)
                    toastText = toastText + activity.getString(R.string.text_dice_win_312);
            }
            // Links for 237 and 312 come from the earlier single-link call; this branch sets none
            // itself.
            if(chapterId == 312)
                toastText += activity.getString(R.string.text_dice_after_312);
            toastText += "\n";
            activity.plusText.setText(toastText);
            // collect any objects at the end
            if(!afterFight)
                activity.collectObjects(chapterId);
        }
        else if(chapterId == 317) {
            // Fixed threshold, not a stat: a roll of 3 picks link 0, a roll of 4 picks link 1.
            // The stored 1 makes a resumed chapter show link 0, as for the other chapters.
            if(result < 4) {
                GameProgressStore.setGreaterDice(activity.getActivity(), 1); // record category of dice roll
                activity.setupLinkButtons(links, linkText, 0);
            }
            else {
                GameProgressStore.setGreaterDice(activity.getActivity(), 0); // record category of dice roll
                activity.setupLinkButtons(links, linkText, 1);
            }
        }
        // hide the dice button
        activity.diceButtonFrame.setVisibility(View.GONE);
        // record the text shown after the dice roll
        GameProgressStore.setTextAfter(activity.getActivity(), (String) activity.plusText.getText());
    }
}
