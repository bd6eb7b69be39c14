package com.valberen.gamebook.gothamok;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.model.Player;

/**
 * The game: the chapter text (ChapterFragment) with the controls panel's place and a close button.
 * It opens at the intent's current_chapter, restored when is_restored is set.
 */
public class PagesActivity extends FragmentActivity implements GameEventCallbacks {

    MediaPlayer mediaPlayer;
    ChapterFragment chapterFragment;
    /** 1 from chapter 131 (setFlag) and during a fight: no bookmark can be saved. */
    int fightFlag;
    Player fightPlayer;
    Adversary[] fightAdversaries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pages);
        findViewById(R.id.button_close).setOnClickListener(new ClosePagesClickListener(this));
        chapterFragment = new ChapterFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("current_chapter", getIntent().getIntExtra("current_chapter", 1));
        arguments.putBoolean("is_restored", getIntent().getBooleanExtra("is_restored", false));
        chapterFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.pages_text, chapterFragment).commit();
    }

    @Override
    public void startFight(Player player, Adversary[] adversaries, int bookmarkFlag, int fleeDestinationOverride) {
        // Kept for the fight screen, which is not shown yet.
        fightPlayer = player;
        fightAdversaries = adversaries;
    }

    @Override
    public void setFlag(int flag) {
        fightFlag = flag;
    }

    // ChapterFragment's own effects, by the same names.

    @Override
    public void saveChapter(int chapterId) {
        chapterFragment.saveChapter(chapterId);
    }

    @Override
    public void awardAchievement(int chapterId) {
        chapterFragment.awardAchievement(chapterId);
    }

    @Override
    public void collectObjects(int chapterId) {
        chapterFragment.collectObjects(chapterId);
    }

    @Override
    public void applyStatChanges(int chapterId) {
        chapterFragment.applyStatChanges(chapterId);
    }

    @Override
    public void applyFobia(int chapterId) {
        chapterFragment.applyFobia(chapterId);
    }

    @Override
    public void markChapterVisited(int chapterId) {
        chapterFragment.markChapterVisited(chapterId);
    }

    // The controls panel's updates: nothing to update until the panel is hosted.

    @Override
    public void goToPage(int toPageId) {
    }

    @Override
    public void finishTurn() {
    }

    @Override
    public void gainItem(int itemId) {
    }

    @Override
    public void showMessage(int messageId) {
    }

    @Override
    public void loseItem(int itemId) {
    }

    @Override
    public void gainHealth(int amount) {
    }

    @Override
    public void loseHealth(int amount) {
    }

    @Override
    public void addNote(int noteId) {
    }

    @Override
    public void removeItem(int itemId) {
    }
}
