package com.valberen.gamebook.gothamok;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.model.Player;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;

/**
 * The game: the chapter text (ChapterFragment) with the controls panel's place and a close button.
 * It opens at the intent's current_chapter, restored when is_restored is set.
 */
public class PagesActivity extends FragmentActivity implements GameEventCallbacks, GameCallback, ReturnToTextListener {

    MediaPlayer mediaPlayer;
    ChapterFragment chapterFragment;
    /** 1 from chapter 131 (setFlag) and during a fight: no bookmark can be saved. */
    int fightFlag;
    Player fightPlayer;
    Adversary[] fightAdversaries;
    FightFragment fightFragment;
    /** A fight was on screen when the game was left: the next one shown resumes it. */
    boolean fightRestored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pages);
        // Read before ChapterFragment's creation sets it back to 0.
        fightRestored = getIntent().getBooleanExtra("is_restored", false) && GameProgressStore.getFragmentTop(this) == 1;
        findViewById(R.id.button_close).setOnClickListener(new ClosePagesClickListener(this));
        showChapter(getIntent().getIntExtra("current_chapter", 1), getIntent().getBooleanExtra("is_restored", false));
        controlsFragment = new ControlsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.pages_controls, controlsFragment).commit();
    }

    @Override
    public void startFight(Player player, Adversary[] adversaries, int chapter, int chapterWin) {
        fightPlayer = player;
        fightAdversaries = adversaries;
        fightFlag = 1;
        fightFragment = new FightFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("player", player);
        arguments.putParcelableArray("adversaries", adversaries);
        arguments.putInt("current_chapter", chapter);
        arguments.putInt("chapter_win", chapterWin);
        arguments.putBoolean("fight_restored", fightRestored);
        fightRestored = false;
        fightFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.pages_text, fightFragment).commit();
    }

    // The fight's return: ChapterFragment back in the text's place, at the chapter the fight leads to
    // (when fromDb, the stored return chapter).

    @Override
    public void showScreen(int chapter, boolean fromDb) {
        fightFlag = 0;
        fightFragment = null;
        showChapter(chapter, false);
    }

    /** ChapterFragment in the text's place at that chapter. */
    private void showChapter(int chapter, boolean restored) {
        chapterFragment = new ChapterFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("current_chapter", chapter);
        arguments.putBoolean("is_restored", restored);
        chapterFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.pages_text, chapterFragment).commit();
    }

    @Override
    public void onFightFinished(int chapter, boolean fromDb) {
        showScreen(chapter, fromDb);
    }

    // The fight's updates to the panel: 0 strength, 1 health; a weapon won; the chosen one taken.

    @Override
    public void onPlayerValueChanged(int type, int value) {
        if (type == 0) controlsFragment.updateStrength(value);
        else controlsFragment.updateHealth(value);
    }

    @Override
    public void onWeaponFound(int weaponId) {
        controlsFragment.addWeapon(weaponId);
    }

    @Override
    public void removeWeapon() {
        controlsFragment.removeUsedWeapon();
    }

    @Override
    public void setFlag(int flag) {
        fightFlag = flag;
    }

    // ChapterFragment's own effects, by the same names.

    @Override
    public void setCombativeness(int combativeness) {
        chapterFragment.setCombativeness(combativeness);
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

    // The controls panel (ControlsFragment): its host, and the chapter's updates routed to it once
    // its view exists.

    ControlsFragment controlsFragment;
    boolean controlsReady;

    @Override
    public void onControlsViewCreated() {
        controlsReady = true;
    }

    @Override
    public int getPosition() {
        return chapterFragment.getChapter();
    }

    @Override
    public int getFightFlag() {
        return fightFlag;
    }

    @Override
    public void setSelection(int selection) {
        GameProgressStore.setSelectedWeapon(this, selection);
        // A fight under way strikes with it.
        if (fightFragment != null) fightFragment.setSelectedWeapon(selection);
    }

    @Override
    public int getSelection() {
        return GameProgressStore.getSelectedWeapon(this);
    }

    @Override
    public int getTotal() {
        // Nothing asks for it.
        return 0;
    }

    @Override
    public void reset() {
    }

    @Override
    public void refresh() {
        // The panel shows the new strength or health itself; a fight under way takes them.
        if (fightFragment != null) fightFragment.applyPlayerStats();
    }

    @Override
    public void addWeapon(int weaponId) {
        if (controlsReady) controlsFragment.addWeapon(weaponId);
    }

    @Override
    public void finishTurn() {
    }

    @Override
    public void updateTime(int time) {
        if (controlsReady) controlsFragment.updateTime(time);
    }

    @Override
    public void clearFobia(int fobia) {
        if (controlsReady) controlsFragment.clearPhobiaTitle(fobia);
    }

    @Override
    public void updateStrength(int strength) {
        if (controlsReady) controlsFragment.updateStrength(strength);
    }

    @Override
    public void updateHealth(int health) {
        if (controlsReady) controlsFragment.updateHealth(health);
    }

    @Override
    public void addObject(int objectId) {
        if (controlsReady) controlsFragment.addObject(objectId);
    }

    @Override
    public void loseWeapon(int weaponId) {
        if (controlsReady) controlsFragment.removeWeapon(weaponId);
    }

    @Override
    public void showFobia(int fobia) {
        if (controlsReady) controlsFragment.setPhobiaTitle(fobia);
    }
}
