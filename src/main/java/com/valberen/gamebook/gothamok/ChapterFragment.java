/*
 * Shows one chapter of a gamebook and moves the reader between chapters. onCreate reads the
 * restore arguments, the language and sound preferences, and prepares the sound players.
 * onCreateView binds the views, and onActivityCreated then shows the saved chapter. showChapter
 * reads text and links from content providers and picks an illustration. Unless the chapter is
 * being restored, it also applies stat, item, weapon, fobia and time effects, and it sets up the
 * link, dice and fight controls. loadChapterFromId leads to goToChapter, which may redirect before
 * fading out. Fields such as chapter, isRestored, diceThrown and greaterDice carry state between
 * these calls, and the host activity must implement GameEventCallbacks.
 */
package com.valberen.gamebook.gothamok;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valberen.gamebook.gothamok.data.AchievementContract;
import com.valberen.gamebook.gothamok.data.ChapterContract;
import com.valberen.gamebook.gothamok.data.CombatContract;
import com.valberen.gamebook.gothamok.data.FobiaContract;
import com.valberen.gamebook.gothamok.data.LinkContract;
import com.valberen.gamebook.gothamok.data.ObjectContract;
import com.valberen.gamebook.gothamok.data.PuntiContract;
import com.valberen.gamebook.gothamok.data.WeaponContract;
import com.valberen.gamebook.gothamok.dialog.DialogCallback;
import com.valberen.gamebook.gothamok.dialog.DiceResultCallback;
import com.valberen.gamebook.gothamok.dialog.SymbolDialogCallback;
import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;
import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.model.Player;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.CodePreferences;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;
import com.valberen.gamebook.gothamok.preferences.ObjectNames;
import com.valberen.gamebook.gothamok.preferences.WeaponNames;
import com.valberen.gamebook.gothamok.texts.ClickableMovement;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class ChapterFragment extends Fragment {
    static final String TAG = (ChapterFragment.class.getSimpleName());
    /**
     * The icon's background shows whether sound or music is on. onCreateView picks the up drawable
     * when either soundOn or musicOn is true and the down drawable when both are false, then hands
     * taps to SoundToggleListener.
     */
    ImageView soundIcon;
    private TextView mainText;
    private ImageView illustrationView;
    private ImageView bigIllustrationView;
    /**
     * Becomes visible only when a chapter's time cost leaves the stored time at zero or below. It
     * then leads to the chapter read back with getChapterIfZero, such as 100 or 295 as written by
     * applyTimeLimit.
     */
    Button timeExpiredButton;
    /*Internal tracking variables for game logic*/
    private int previousChapter;
    /**
     * Id of the chapter on display. goToChapter sets it to the target before the fade starts, and
     * showChapter sets it again to the id it shows. The field above it, previousChapter, keeps the
     * chapter being left, so that loadAdversaries and the check decrement in goToChapter can look
     * back one step.
     */
    int chapter;
    /**
     * True while the first chapter comes back from a saved session, read from the is_restored
     * argument in onCreate. showChapter then reads the stored time without charging it and skips
     * the stat, item, weapon, fobia and time-limit effects. goToChapter and loadChapterFromId
     * clear it, so only the first shown chapter counts as restored.
     */
    boolean isRestored;
    /**
     * Read from the win column in showChapter, both for chapters 61 and 193 and for chapters that
     * have link rows. It keeps its old value when the column is null.
     */
    int winChapter;
    /**
     * Chapter id from the current_chapter argument. onActivityCreated shows it, and it stays 0
     * when the fragment has no arguments.
     */
    private int savedChapter;
    /*Preferences and actual buttons and layouts for game mechanics*/
    Button startFightButton;
    /**
     * The six buttons and six texts form link slots one to six. setupLinkButtons gives each button
     * a listener and each text a clickable span, and both hold the same linkValues array.
     * hideAllLinks and the visibility switch decide which slots are seen.
     */
    Button link1Button;
    Button link2Button;
    Button link3Button;
    private Button link4Button;
    private Button link5Button;
    private Button link6Button;
    private FrameLayout chapterContainer;
    View scrollInnerFrame;
    ScrollView scrollView;
    FrameLayout diceButtonFrame;
    /**
     * Read from the veryLongAnimTime integer resource in onCreateView and used by both
     * fadeOutAndRun and fadeIn, so a fade only gets its proper length once the view has been
     * created.
     */
    private int animDuration;
    /*Here we listen*/
    GameEventCallbacks callbacks;
    /**
     * The three dialog callbacks are made in onCreateView, each holding this fragment, so a
     * recreated view also gets new callbacks.
     */
    DialogCallback symbolsListener;
    SymbolDialogCallback wheelListener;
    DiceResultCallback diceListener;
    /*Text Inflation Variables*/
    TextView plusText;
    TextView link1Text;
    private TextView link2Text;
    private TextView link3Text;
    private TextView link4Text;
    private TextView link5Text;
    private TextView link6Text;
    /**
     * Dice outcome that picks the links after a roll in showChapter. It is set in onCreate from
     * getGreaterDice when a restored chapter already has its dice thrown, where 0 reads as false
     * and any other value as true.
     */
    private boolean greaterDice;
    /**
     * Holds the language used to choose text columns. An empty language_list preference falls back
     * to the device language, and if that is neither en nor it, en is used. A non-empty preference
     * is kept as it is.
     */
    String language;
    /*Various spans for custom text*/
    private SpannableString linkTextOne;
    private SpannableString linkTextTwo;
    private SpannableString linkTextThree;
    private SpannableString linkTextFour;
    private ClickableSpan linkSpanOne;
    private ClickableSpan linkSpanTwo;
    private ClickableSpan linkSpanThree;
    private ClickableSpan linkSpanFour;
    private ClickableSpan linkSpanSix;
    private SpannableString linkTextFive;
    private SpannableString linkTextSix;
    private ClickableSpan linkSpanFive;
    /**
     * Whether the current dice chapter's test has already been rolled. loadChapterFromId and a
     * non-restored onCreate reset it to false, and a restore sets it from getDiceThrown. In
     * showChapter, false shows the dice button, while true shows diceResultText and the links
     * chosen by the result.
     */
    boolean diceThrown = false;
    /*Preference stuff*/
    boolean soundOn;
    /**
     * soundOn and musicOn come from the sound_on_off and music_on_off preferences, both defaulting
     * to true, and are read once in onCreate. soundOn gates every effect sound, and musicOn gates
     * the looping background music.
     */
    boolean musicOn;
    /**
     * Task slots that match the mediaPlayers slots: 0 button, 1 item, 2 fobia, 3 heal, 4 loss, 5
     * achievement. Each sound call puts a new task in its slot and runs it on the thread pool
     * executor, so a new sound does not queue behind a running one.
     */
    MediaPlayerTask[] soundTasks;
    /**
     * Kept so that onResume can build a new background player from the same track after onPause
     * has stopped the old one.
     */
    Uri musicUri;
    /**
     * Created in onCreate only when musicOn is true, so with music off it stays null.
     */
    MediaPlayer backgroundMusic;
    Uri buttonSoundUri;
    private Uri itemSoundUri;
    private Uri fobiaSoundUri;
    private Uri healSoundUri;
    private Uri lossSoundUri;
    private Uri achievementSoundUri;
    /**
     * The six players are created in onCreate from the matching Uris and then placed in
     * mediaPlayers in slot order.
     */
    private MediaPlayer buttonSoundPlayer;
    private MediaPlayer itemSoundPlayer;
    private MediaPlayer fobiaSoundPlayer;
    private MediaPlayer healSoundPlayer;
    private MediaPlayer lossSoundPlayer;
    private MediaPlayer achievementSoundPlayer;
    /**
     * Text shown in plusText after a dice roll. loadChapterFromId clears it, and a restored dice
     * chapter reads it back with getTextAfter, so the result stays on screen after reopening.
     */
    private String diceResultText = "";
    /**
     * This array is replaced in onCreate by the six prepared players, and each sound call overwrites
     * its slot with a new player.
     */
    MediaPlayer[] mediaPlayers = new MediaPlayer[6];

    /*Basic Database projection*/
    static final String[] CHAPTER_COLUMNS = {
            "chapter._id",
            "text",
            "text_english",
            "final",
            "fixed",
            "death",
            "win",
            "time",
            "linkvalue",
            "linktext",
            "linktext_english",};
    /*Indices used to ease database queries from above projection*/
    static final int COL_CHAPTER_TEXT = 1;
    /**
     * Positions within CHAPTER_COLUMNS, so the projection order and these indices must change
     * together. Position 0 is the id, and final, fixed and death at 3 to 5 have no index here.
     */
    static final int COL_CHAPTER_TEXT_ENGLISH = 2;
    static final int COL_CHAPTER_WIN = 6;
    static final int COL_CHAPTER_TIME = 7;
    /**
     * showChapter reads the chapter text, time and win columns only from the first row, and reads
     * these three link columns from every row, one link per row.
     */
    static final int COL_LINK_VALUE = 8;
    static final int COL_LINK_TEXT = 9;
    static final int COL_LINK_TEXT_ENGLISH = 10;

    /*Fade out and execute some finishing action*/
    private void fadeOutAndRun(final int nextChapter) {
        // Only the inner scroll frame fades, and the follow-up for nextChapter is left to
        // PageTransitionListener, which receives the animation callbacks.
        scrollInnerFrame.animate()
                .alpha(0f)
                .setDuration(animDuration)
                .setListener(new PageTransitionListener(this, nextChapter));
    }

    /*Fades new content in*/
    public void fadeIn() {
        // Setting the listener to null detaches the PageTransitionListener that fadeOutAndRun left
        // on the same view animator, so the end of this fade-in does not trigger another chapter
        // change.
        scrollInnerFrame.animate()
                .alpha(1f)
                .setDuration(animDuration)
                .setListener(null);
    }

    /*A method, for notifying the callbacks that a game turn is finished*/
    public void notifyChapterShown() {
        // Only chapter 1 calls finishTurn, and any other chapter returns without a call.
        // onCreateView separately calls finishTurn each time the view is created.
        if (chapter == 1) {
            callbacks.finishTurn();
        }
    }

    /*A method to hide all the choice links*/
    public void hideAllLinks() {
        // GONE removes the views from layout as well as from sight. Listeners, spans, backgrounds
        // and clickable flags stay as they were until setupLinkButtons prepares a slot again.
        link1Button.setVisibility(View.GONE);
        link2Button.setVisibility(View.GONE);
        link3Button.setVisibility(View.GONE);
        link4Button.setVisibility(View.GONE);
        link5Button.setVisibility(View.GONE);
        link6Button.setVisibility(View.GONE);
        link1Text.setVisibility(View.GONE);
        link2Text.setVisibility(View.GONE);
        link3Text.setVisibility(View.GONE);
        link4Text.setVisibility(View.GONE);
        link5Text.setVisibility(View.GONE);
        link6Text.setVisibility(View.GONE);
    }

    /*Special trigger method for setting the time value after certain chapters*/
    public void applyTimeLimit() {
        // Chapters 109, 154 and 227 set the time budget to 10, 314 to 6, and 319 to 4. The same
        // amount is passed to updateTime. setChapterIfZero stores the target of the time-expired
        // button: chapter 100 for 109, and 295 for 314 and 319.
        if (chapter == 109 || chapter == 154 || chapter == 227) {
            if (chapter == 109) {
                GameProgressStore.setChapterIfZero(getActivity(), 100);
            }
            // The store and the updateTime callback receive the same number, so the stored time
            // and the shown time agree after one of these chapters.
            GameProgressStore.setTimeValue(getActivity(), 10);
            callbacks.updateTime(10);
        } else if (chapter == 314) {
            GameProgressStore.setChapterIfZero(getActivity(), 295);
            GameProgressStore.setTimeValue(getActivity(), 6);
            callbacks.updateTime(6);
        } else if (chapter == 319) {
            GameProgressStore.setChapterIfZero(getActivity(), 295);
            GameProgressStore.setTimeValue(getActivity(), 4);
            callbacks.updateTime(4);
        }

    }

    /**
     * Returns the chapter field, which goToChapter has already set to the target while the
     * fade-out is still running.
     */
    public int getChapter() {
        return this.chapter;
    }

    /**
     * Runs after onAttach and onCreate, so callbacks, soundOn and musicOn are set before they are
     * read here. The finishTurn call runs on every view creation, including after a configuration
     * change.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*Inflate the proper layout file, find the chapter text view to be populated,
        * find the proper link buttons for controlling navigation and their text.*/
        /*We always finish turn, wherever we are*/
        callbacks.finishTurn();
        Log.d(TAG, "ON CREATE VIEW OF FRAG");
        View rootView = inflater.inflate(R.layout.fragment_text, container, false);
        chapterContainer = rootView.findViewById(R.id.text_main_view);
        soundIcon = rootView.findViewById(R.id.icon_sound);
        illustrationView = rootView.findViewById(R.id.image_illustration);
        bigIllustrationView = rootView.findViewById(R.id.image_big_illustration);
        startFightButton = rootView.findViewById(R.id.button_start_fight);
        // The fight button starts hidden, and loadAdversaries shows it later only for chapters
        // that have combat rows.
        startFightButton.setVisibility(View.GONE);
        mainText = rootView.findViewById(R.id.text1);
        plusText = rootView.findViewById(R.id.text_plus);
        scrollInnerFrame = rootView.findViewById(R.id.scroll_inner_frame);
        scrollView = rootView.findViewById(R.id.scrollView);
        timeExpiredButton = rootView.findViewById(R.id.button_time_expired);
        diceButtonFrame = rootView.findViewById(R.id.button_dice);
        link1Text = rootView.findViewById(R.id.txt_button_link1);
        link2Text = rootView.findViewById(R.id.txt_button_link2);
        link3Text = rootView.findViewById(R.id.txt_button_link3);
        link4Text = rootView.findViewById(R.id.txt_button_link4);
        link5Text = rootView.findViewById(R.id.txt_button_link5);
        link6Text = rootView.findViewById(R.id.txt_button_link6);
        link1Button = rootView.findViewById(R.id.button_link1);
        link2Button = rootView.findViewById(R.id.button_link2);
        link3Button = rootView.findViewById(R.id.button_link3);
        link4Button = rootView.findViewById(R.id.button_link4);
        link5Button = rootView.findViewById(R.id.button_link5);
        link6Button = rootView.findViewById(R.id.button_link6);
        // Either flag on gives the up drawable, and both off give the down drawable.
        // SoundToggleListener receives the fragment so it can read and change these flags.
        if (soundOn || musicOn) {
            soundIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icona_audio_sez_text_up));
        } else if (!soundOn && !musicOn) {
            soundIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icona_audio_sez_text_down));
        }
        soundIcon.setOnClickListener(new SoundToggleListener(this));
        SharedPreferences topPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // font_size_list defaults to M, which gives 20. The mapping is XS 13, S 16, M 20, L 24, XL
        // 28, and an unknown code keeps the starting 16. setTextSize with one argument takes
        // scaled pixels, so the system font scale also applies.
        String size = topPrefs.getString("font_size_list", "M");
        int iSize = 16;
        if (size.equals("XS")) {
            iSize = 13;
        } else if (size.equals("S")) {
            iSize = 16;
        } else if (size.equals("M")) {
            iSize = 20;
        } else if (size.equals("L")) {
            iSize = 24;
        } else if (size.equals("XL")) {
            iSize = 28;
        }
        // All six link texts, the main text and plusText get the same size, so the whole page
        // scales together.
        link1Text.setTextSize(iSize);
        link2Text.setTextSize(iSize);
        link3Text.setTextSize(iSize);
        link4Text.setTextSize(iSize);
        link5Text.setTextSize(iSize);
        link6Text.setTextSize(iSize);
        mainText.setTextSize(iSize);
        plusText.setTextSize(iSize);
        // Read here, after the views are bound, and used by every later fadeOutAndRun and fadeIn.
        animDuration = getResources().getInteger(R.integer.veryLongAnimTime);
        /*Loading in the dialogs*/
        symbolsListener = new SymbolsSolvedCallback(this);
        wheelListener = new WheelResultCallback(this);
        diceListener = new DiceResultHandler(this);
        return rootView;
    }

    /*When we detect a lookup by identifier or some button gets pressed, we will call this method.*/
    /*There's A LOT of special cases to handle here.*/
    /*This is to ensure the fading out animation*/
    public void goToChapter(int nextChapter, int currentChapter) {
        // The target is stored before any redirect. For example, goToChapter(228, 10) sets chapter
        // to 228 and previousChapter to 10, and the recursive call then records 228 as
        // previousChapter for the chapter it picks.
        chapter = nextChapter;
        previousChapter = currentChapter;
        // Leaving one of these eleven chapters decrements its check count in the store, and
        // loadChapterFromId later compares that count with 0. The decrement is skipped only while
        // isRestored is still set, that is when goToChapter is reached directly from a restored
        // chapter. loadChapterFromId clears the flag first, so on that path the decrement always
        // runs.
        if ((previousChapter == 76 || previousChapter == 98 || previousChapter == 139 || previousChapter == 143
                || previousChapter == 144 || previousChapter == 150 || previousChapter == 178 || previousChapter == 205
                || previousChapter == 220 || previousChapter == 264 || previousChapter == 309)
                && !isRestored) {
            GameProgressStore.decrementCheck(getActivity(), previousChapter);
        }
        // The next chapter is entered anew, whichever way it is left: it applies its effects.
        isRestored = false;
        // Flag 1 is raised on arrival at 131, before any redirect or fade.
        if (chapter == 131) {
            callbacks.setFlag(1);
        }
        // A roll from 1 to 6 and the stored time are read on every call, even when the target is
        // not one of the redirect chapters below.
        Random rand = new Random();
        int randomNum = rand.nextInt(6) + 1;
        int currentTime = GameProgressStore.getTimeValue(getActivity());
        // Chapter 228 splits the roll into three equal bands: 1–2 go to 229, 3–4 to 230 and 5–6 to
        // 231. Chapter 263 sends 1–4 to 229 and 5–6 to 230, so a roll of 5 leads to 230.
        if (chapter == 228) {
            if (randomNum <= 2) goToChapter(229, chapter);
            else if (randomNum <= 4) goToChapter(230, chapter);
            else goToChapter(231, chapter);
        } else if (chapter == 263) {
            if (randomNum < 5) {
                goToChapter(229, chapter);
            } else {
                goToChapter(230, chapter);
            }
        } else if (chapter == 65) {
            // These four chapters redirect by the time left, taking the first target when the time
            // is below the threshold. With 7 units left, 65 goes to 69 because 7 < 8, 66 goes to
            // 169, 79 goes to 80 because 7 is not below 7, and 123 goes to 124.
            if (currentTime < 8) {
                goToChapter(69, chapter);
            } else {
                goToChapter(67, chapter);
            }
        } else if (chapter == 66) {
            if (currentTime < 8) {
                goToChapter(169, chapter);
            } else {
                goToChapter(168, chapter);
            }
        } else if (chapter == 79) {
            if (currentTime < 7) {
                goToChapter(81, chapter);
            } else {
                goToChapter(80, chapter);
            }
        } else if (chapter == 123) {
            if (currentTime < 6) {
                goToChapter(125, chapter);
            } else {
                goToChapter(124, chapter);
            }
        } else if (chapter == 286) {
            // 286 leads to 287 only when the FreeKael code is exactly 1, which setFlag stores for
            // chapter 68. Any other value leads to 288.
            if (CodePreferences.getFreeKaelCode(getActivity()) == 1) {
                goToChapter(287, chapter);
            } else {
                goToChapter(288, chapter);
            }
        } else {
            // None of the redirect targets above is itself a redirect chapter, so every navigation
            // ends in exactly one fade, started from this branch.
            fadeOutAndRun(nextChapter);
        }
    }
    /*Called every time we load a chapter to check and see if there are certain special cases.*/
    /*This will grey out specific links and make them not clickable.*/
    public void showChapterLinks(int chapter, String[] linkTexts, String[] linkValues) {
        // All links are first set up normally. Listed chapters then grey out particular links and
        // make them unclickable when the stored object or weapon list lacks the id they need.
        setupLinkButtons(linkValues, linkTexts, -1);
        // The lists hold ids as decimal strings, which is why every check below converts the
        // number with Integer.toString before calling contains.
        ArrayList<String> objectList = GameProgressStore.getObjectsList(getActivity());
        ArrayList<String> weaponList = GameProgressStore.getWeaponsList(getActivity());
        if (chapter == 44 || chapter == 56 || chapter == 120 || chapter == 276 || chapter == 320
                || chapter == 321 || chapter == 334 || chapter == 179 || chapter == 217 || chapter == 218
                || chapter == 224 || chapter == 308) {
            if (chapter == 44) {
                // Chapter 44's second link stays active when object 1 or object 7 is carried, and
                // is greyed only when both are missing.
                if (!(objectList.contains(Integer.toString(1)) || objectList.contains(Integer.toString(7)))) {
                    // Setting the plain string replaces the spannable text and with it the
                    // clickable span, so the greyed text no longer reacts either.
                    link2Text.setText(linkTexts[1]);
                    link2Text.setTextColor(Color.GRAY);
                    link2Text.setClickable(false);
                    link2Button.setClickable(false);
                    link2Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.story_grey_03));
                }
            }
            // Chapter 276 needs weapon 6 for its second link.
            if (chapter == 276) {
                if (!(weaponList.contains(Integer.toString(6)))) {
                    link2Text.setText(linkTexts[1]);
                    link2Text.setTextColor(Color.GRAY);
                    link2Text.setClickable(false);
                    link2Button.setClickable(false);
                    link2Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.story_grey_03));
                }
            }
            // Chapters 120 and 320 need weapon 6 for the first link. Only the button is made
            // unclickable here, together with the grey text and background.
            if (chapter == 120 || chapter == 320) {
                if (!(weaponList.contains(Integer.toString(6)))) {
                    link1Text.setText(linkTexts[0]);
                    link1Text.setTextColor(Color.GRAY);
                    link1Button.setClickable(false);
                    link1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.story_grey_03));
                }
            }
            // Chapter 321 needs weapon 4 for its first link.
            if (chapter == 321) {
                if (!(weaponList.contains(Integer.toString(4)))) {
                    link1Text.setText(linkTexts[0]);
                    link1Text.setTextColor(Color.GRAY);
                    link1Button.setClickable(false);
                    link1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.story_grey_03));
                }
            }
            // Chapter 334 needs objects 5 and 6 together, so missing either one greys the first
            // link.
            if (chapter == 334) {
                if (!((objectList.contains(Integer.toString(5))) && objectList.contains(Integer.toString(6)))) {
                    link1Text.setText(linkTexts[0]);
                    link1Text.setTextColor(Color.GRAY);
                    link1Button.setClickable(false);
                    link1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.story_grey_03));
                }
            }
            // Chapter 179 needs object 12 for its first link.
            if (chapter == 179) {
                if (!(objectList.contains(Integer.toString(12)))) {
                    link1Text.setText(linkTexts[0]);
                    link1Text.setTextColor(Color.GRAY);
                    link1Button.setClickable(false);
                    link1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.story_grey_03));
                }
            }
            // Chapters 217 and 218 accept object 1 or object 7, as chapter 44 does, but for the
            // first link.
            if ((chapter == 217) || (chapter == 218)) {
                if (!(objectList.contains(Integer.toString(1)) || objectList.contains(Integer.toString(7)))) {
                    link1Text.setText(linkTexts[0]);
                    link1Text.setTextColor(Color.GRAY);
                    link1Button.setClickable(false);
                    link1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.story_grey_03));
                }
            }
            // Chapter 224 needs object 4 for its first link.
            if (chapter == 224) {
                if (!(objectList.contains(Integer.toString(4)))) {
                    link1Text.setText(linkTexts[0]);
                    link1Text.setTextColor(Color.GRAY);
                    link1Button.setClickable(false);
                    link1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.story_grey_03));
                }
            }
            if (chapter == 308) {
                /*Extra weapons and extra object links*/
                if (!(weaponList.contains(Integer.toString(6)))) {
                    link1Text.setText(linkTexts[0]);
                    link1Text.setTextColor(Color.GRAY);
                    link1Button.setClickable(false);
                    link1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.story_grey_03));
                }
                // The three requirements of chapter 308 are checked one after another, so any
                // combination of its first three links can end up greyed.
                if (!(objectList.contains(Integer.toString(13)))) {
                    link2Text.setText(linkTexts[1]);
                    link2Text.setTextColor(Color.GRAY);
                    link2Button.setClickable(false);
                    link2Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.story_grey_03));
                }
                if (!(objectList.contains(Integer.toString(10)))) {
                    link3Text.setText(linkTexts[2]);
                    link3Text.setTextColor(Color.GRAY);
                    link3Button.setClickable(false);
                    link3Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.story_grey_03));
                }
            }
            // Chapter 56 needs weapon 2 for its first link. This is the weapon that collectWeapon
            // removes when weapon 10 is taken.
            if (chapter == 56) {
                if (!(weaponList.contains(Integer.toString(2)))) {
                    link1Text.setText(linkTexts[0]);
                    link1Text.setTextColor(Color.GRAY);
                    link1Button.setClickable(false);
                    link1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.story_grey_03));
                }
            }
        }
    }

    /**
     * Uses the Activity form of onAttach to capture the host as GameEventCallbacks. onDetach sets
     * the field back to null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails here at once with a message naming
        // it, rather than later at the first callback.
        try {
            callbacks = (GameEventCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement GameEventCallbacks");
        }
    }

    /*Here we load the chapter whenever some button event is fired*/
    public void loadChapterFromId(String id) {
        // The button sound in slot 0 plays before any lookup, so it is heard even when the target
        // then redirects.
        if (soundOn) {
            /*Create the media player and play the button sound*/
            mediaPlayers[0] = MediaPlayer.create(getActivity(), buttonSoundUri);
            soundTasks[0] = new MediaPlayerTask(this);
            soundTasks[0].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaPlayer[]{mediaPlayers[0]});
        }
        // Leaving a chapter resets the dice state in the store and in the fields, and clears
        // isRestored. The next chapter therefore starts with its dice untested and its effects
        // applied.
        GameProgressStore.setDiceThrown(getActivity(), 0);
        diceThrown = false;
        isRestored = false;
        diceResultText = "";
        // The id must parse as an integer or NumberFormatException is thrown.
        int nextId = Integer.parseInt(id);
        /*Here we test the case where the chapter has a check_goto target*/
        Uri lookupUri = ChapterContract.buildUriForId(nextId);
        // The target's chapter row is read for check_goto. When that column is set and the stored
        // check count for the target is exactly 0, navigation goes to the chapter named in
        // check_goto instead. A count of -1, a count above 0, a null column or a missing row keep
        // the original target. For example, a target whose check_goto holds 200 and whose count is
        // 0 leads to 200.
        Cursor c = getActivity().getContentResolver().query(lookupUri, null, null, null, null);
        int response = 0;
        int index = 0;
        if (c.moveToFirst()) {
            index = c.getColumnIndex("check_goto");
            if (!c.isNull(index)) {
                int increment = GameProgressStore.getCheckCount(getActivity(), nextId);
                if (increment != -1) {
                    if (increment == 0) response = 1;
                }
            }
        }

        /*Get Current chapter information & properly check to see that chapter with CheckGoto is true*/
        if (response != 0) {
            /*If we satisfy them, lookup the chapter to go to*/
            goToChapter(c.getInt(index), chapter);
        } else {
            /*Otherwise we retrieve nextId appropriately*/
            goToChapter(nextId, chapter);
        }
        // The cursor stays open until after goToChapter because the redirect chapter is read from
        // it in the branch above.
        c.close();
    }

    /*A picker of -1 sets up all links, otherwise only the link at that index*/
    public void setupLinkButtons(String[] linkValues, String[] linkTexts, int picker) {
        // A null linkTexts hides every slot, and linkValues is not read in that case. Otherwise
        // linkTexts and linkValues must line up index by index.
        if (linkTexts != null) {
            Log.d(TAG, "INSERT LINKS WITH CODE " + picker);
            Log.d(TAG, "Link texts is " + linkTexts.toString());
            // With picker -1 every text gets a span and listener. A picker from 0 to 3 prepares
            // only that slot using the Picked classes, which also receive the index. A
            // single-picker call never hides other slots, so callers run hideAllLinks before it.
            if (picker == -1) {
                for (int i = 0; i < linkTexts.length; i++) {
                    // A trailing & or $ is cut off before display, and the array element itself is
                    // overwritten, so later calls with the same array see the trimmed text. For
                    // example, "Go on&" becomes "Go on".
                    if (linkTexts[i].endsWith("&") || linkTexts[i].endsWith("$")) {
                        linkTexts[i] = linkTexts[i].substring(0, linkTexts[i].length() - 1);
                    }
                    // Slot i+1 takes linkTexts[i]. Its span gets the green, black and transparent
                    // colours along with the whole linkValues array, and which entry the span and
                    // listener use is up to their classes.
                    if (i == 0) {
                        link1Button.setVisibility(View.VISIBLE);
                        link1Text.setVisibility(View.VISIBLE);
                        linkSpanOne = new FirstTextSpan(this, Color.GREEN, Color.BLACK, Color.TRANSPARENT, linkValues);
                        linkTextOne = new SpannableString(linkTexts[0]);
                        // The span covers the text from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE
                        // keeps it from spreading over text inserted at either edge.
                        linkTextOne.setSpan(linkSpanOne, 0, (linkTexts[0].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        link1Text.setText(linkTextOne);
                        // A TextView only passes taps to a ClickableSpan through a movement
                        // method, which here is ClickableMovement.
                        link1Text.setMovementMethod(new ClickableMovement());
                        // A transparent highlight colour: tapping the text leaves no coloured
                        // highlight.
                        link1Text.setHighlightColor(Color.TRANSPARENT);
                        // The normal background is set again every time, replacing a grey or
                        // orange one left on the reused button by showChapterLinks or chapter 128.
                        link1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.change_page_button));
                        // Giving a View a click listener also makes it clickable again, which
                        // undoes setClickable(false) from an earlier greying.
                        link1Button.setOnClickListener(new FirstOptionListener(this, linkValues));
                    } else if (i == 1){
                        link2Button.setVisibility(View.VISIBLE);
                        link2Text.setVisibility(View.VISIBLE);
                        linkSpanTwo = new SecondTextSpan(this, Color.GREEN, Color.BLACK, Color.TRANSPARENT, linkValues);
                        linkTextTwo = new SpannableString(linkTexts[1]);
                        linkTextTwo.setSpan(linkSpanTwo, 0, (linkTexts[1].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        link2Text.setText(linkTextTwo);
                        link2Text.setMovementMethod(new ClickableMovement());
                        link2Text.setHighlightColor(Color.TRANSPARENT);
                        link2Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.change_page_button));
                        link2Button.setOnClickListener(new SecondOptionListener(this, linkValues));
                    } else if (i == 2) {
                        link3Button.setVisibility(View.VISIBLE);
                        link3Text.setVisibility(View.VISIBLE);
                        linkSpanThree = new ThirdTextSpan(this, Color.GREEN, Color.BLACK, Color.TRANSPARENT,  linkValues);
                        linkTextThree = new SpannableString(linkTexts[2]);
                        linkTextThree.setSpan(linkSpanThree, 0, (linkTexts[2].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        link3Text.setText(linkTextThree);
                        link3Text.setMovementMethod(new ClickableMovement());
                        link3Text.setHighlightColor(Color.TRANSPARENT);
                        link3Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.change_page_button));
                        link3Button.setOnClickListener(new ThirdOptionListener(this, linkValues));
                    } else if(i == 3){
                        link4Button.setVisibility(View.VISIBLE);
                        link4Text.setVisibility(View.VISIBLE);
                        linkSpanFour = new FourthTextSpan(this, Color.GREEN, Color.BLACK, Color.TRANSPARENT, linkValues);
                        linkTextFour = new SpannableString(linkTexts[3]);
                        linkTextFour.setSpan(linkSpanFour, 0, (linkTexts[3].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        link4Text.setText(linkTextFour);
                        link4Text.setMovementMethod(new ClickableMovement());
                        link4Text.setHighlightColor(Color.TRANSPARENT);
                        link4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.change_page_button));
                        link4Button.setOnClickListener(new FourthOptionListener(this, linkValues));
                    } else if(i == 4){
                        link5Button.setVisibility(View.VISIBLE);
                        link5Text.setVisibility(View.VISIBLE);
                        linkSpanFive = new FifthTextSpan(this, Color.GREEN, Color.BLACK, Color.TRANSPARENT, linkValues);
                        linkTextFive = new SpannableString(linkTexts[4]);
                        linkTextFive.setSpan(linkSpanFive, 0, (linkTexts[4].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        link5Text.setText(linkTextFive);
                        link5Text.setMovementMethod(new ClickableMovement());
                        link5Text.setHighlightColor(Color.TRANSPARENT);
                        link5Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.change_page_button));
                        link5Button.setOnClickListener(new FifthOptionListener(this, linkValues));
                    } else if(i == 5) {
                        link6Button.setVisibility(View.VISIBLE);
                        link6Text.setVisibility(View.VISIBLE);
                        linkSpanSix = new SixthTextSpan(this, Color.GREEN, Color.BLACK, Color.TRANSPARENT, linkValues);
                        linkTextSix = new SpannableString(linkTexts[5]);
                        linkTextSix.setSpan(linkSpanSix, 0, (linkTexts[5].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        link6Text.setText(linkTextSix);
                        link6Text.setMovementMethod(new ClickableMovement());
                        link6Text.setHighlightColor(Color.TRANSPARENT);
                        link6Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.change_page_button));
                        link6Button.setOnClickListener(new SixthOptionListener(this, linkValues));
                    }
                }

                // The switch sets visibility for one to five links. Six links keep what the loop
                // set, and an empty array leaves everything as it was. Because showChapter hides
                // all slots first, the loop's own VISIBLE calls already give the same result.
                switch (linkTexts.length) {
                    case 1:
                        Log.d(TAG, "Switch 1");
                        link1Button.setVisibility(View.VISIBLE);
                        link2Button.setVisibility(View.GONE);
                        link3Button.setVisibility(View.GONE);
                        link4Button.setVisibility(View.GONE);
                        link5Button.setVisibility(View.GONE);
                        link6Button.setVisibility(View.GONE);
                        link1Text.setVisibility(View.VISIBLE);
                        link2Text.setVisibility(View.GONE);
                        link3Text.setVisibility(View.GONE);
                        link4Text.setVisibility(View.GONE);
                        link5Text.setVisibility(View.GONE);
                        link6Text.setVisibility(View.GONE);
                        break;
                    case 2:
                        Log.d(TAG, "Switch 2");
                        link1Button.setVisibility(View.VISIBLE);
                        link2Button.setVisibility(View.VISIBLE);
                        link3Button.setVisibility(View.GONE);
                        link4Button.setVisibility(View.GONE);
                        link5Button.setVisibility(View.GONE);
                        link6Button.setVisibility(View.GONE);
                        link1Text.setVisibility(View.VISIBLE);
                        link2Text.setVisibility(View.VISIBLE);
                        link3Text.setVisibility(View.GONE);
                        link4Text.setVisibility(View.GONE);
                        link5Text.setVisibility(View.GONE);
                        link6Text.setVisibility(View.GONE);
                        break;
                    case 3:
                        Log.d(TAG, "Switch 3");
                        link1Button.setVisibility(View.VISIBLE);
                        link2Button.setVisibility(View.VISIBLE);
                        link3Button.setVisibility(View.VISIBLE);
                        link4Button.setVisibility(View.GONE);
                        link5Button.setVisibility(View.GONE);
                        link6Button.setVisibility(View.GONE);
                        link1Text.setVisibility(View.VISIBLE);
                        link2Text.setVisibility(View.VISIBLE);
                        link3Text.setVisibility(View.VISIBLE);
                        link4Text.setVisibility(View.GONE);
                        link5Text.setVisibility(View.GONE);
                        link6Text.setVisibility(View.GONE);
                        break;
                    case 4:
                        link1Button.setVisibility(View.VISIBLE);
                        link2Button.setVisibility(View.VISIBLE);
                        link3Button.setVisibility(View.VISIBLE);
                        link4Button.setVisibility(View.VISIBLE);
                        link5Button.setVisibility(View.GONE);
                        link6Button.setVisibility(View.GONE);
                        link1Text.setVisibility(View.VISIBLE);
                        link2Text.setVisibility(View.VISIBLE);
                        link3Text.setVisibility(View.VISIBLE);
                        link4Text.setVisibility(View.VISIBLE);
                        link5Text.setVisibility(View.GONE);
                        link6Text.setVisibility(View.GONE);
                        break;
                    case 5:
                        link1Button.setVisibility(View.VISIBLE);
                        link2Button.setVisibility(View.VISIBLE);
                        link3Button.setVisibility(View.VISIBLE);
                        link4Button.setVisibility(View.VISIBLE);
                        link5Button.setVisibility(View.VISIBLE);
                        link6Button.setVisibility(View.GONE);
                        link1Text.setVisibility(View.VISIBLE);
                        link2Text.setVisibility(View.VISIBLE);
                        link3Text.setVisibility(View.VISIBLE);
                        link4Text.setVisibility(View.VISIBLE);
                        link5Text.setVisibility(View.VISIBLE);
                        link6Text.setVisibility(View.GONE);
                        break;
                }
            } else {
                // The slot matches the picker, so picker 2 shows the third button and the third
                // text, using linkTexts[2]. A picker above 3 reaches no branch and prepares
                // nothing.
                if (picker == 0) {
                    link1Button.setVisibility(View.VISIBLE);
                    link1Text.setVisibility(View.VISIBLE);
                    linkSpanOne = new FirstPickedTextSpan(this, Color.GREEN, Color.BLACK, Color.TRANSPARENT, linkValues, picker);
                    linkTextOne = new SpannableString(linkTexts[picker]);
                    linkTextOne.setSpan(linkSpanOne, 0, (linkTexts[picker].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    link1Text.setText(linkTextOne);
                    link1Text.setMovementMethod(new ClickableMovement());
                    link1Text.setHighlightColor(Color.TRANSPARENT);
                    link1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.change_page_button));
                    link1Button.setOnClickListener(new FirstPickedOptionListener(this, linkValues, picker));
                } else if (picker == 1){
                    link2Button.setVisibility(View.VISIBLE);
                    link2Text.setVisibility(View.VISIBLE);
                    linkSpanTwo = new SecondPickedTextSpan(this, Color.GREEN, Color.BLACK, Color.TRANSPARENT, linkValues, picker);
                    linkTextTwo = new SpannableString(linkTexts[picker]);
                    linkTextTwo.setSpan(linkSpanTwo, 0, (linkTexts[picker].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    link2Text.setText(linkTextTwo);
                    link2Text.setMovementMethod(new ClickableMovement());
                    link2Text.setHighlightColor(Color.TRANSPARENT);
                    link2Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.change_page_button));
                    link2Button.setOnClickListener(new SecondPickedOptionListener(this, linkValues, picker));
                } else if (picker == 2) {
                    link3Button.setVisibility(View.VISIBLE);
                    link3Text.setVisibility(View.VISIBLE);
                    linkSpanThree = new ThirdPickedTextSpan(this, Color.GREEN, Color.BLACK, Color.TRANSPARENT, linkValues, picker);
                    linkTextThree = new SpannableString(linkTexts[picker]);
                    linkTextThree.setSpan(linkSpanThree, 0, (linkTexts[picker].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    link3Text.setText(linkTextThree);
                    link3Text.setMovementMethod(new ClickableMovement());
                    link3Text.setHighlightColor(Color.TRANSPARENT);
                    link3Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.change_page_button));
                    link3Button.setOnClickListener(new ThirdPickedOptionListener(this, linkValues, picker));
                } else if(picker == 3){
                    link4Button.setVisibility(View.VISIBLE);
                    link4Text.setVisibility(View.VISIBLE);
                    linkSpanFour = new FourthPickedTextSpan(this, Color.GREEN, Color.BLACK, Color.TRANSPARENT, linkValues, picker);
                    linkTextFour = new SpannableString(linkTexts[picker]);
                    linkTextFour.setSpan(linkSpanFour, 0, (linkTexts[picker].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    link4Text.setText(linkTextFour);
                    link4Text.setMovementMethod(new ClickableMovement());
                    link4Text.setHighlightColor(Color.TRANSPARENT);
                    link4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.change_page_button));
                    link4Button.setOnClickListener(new FourthPickedOptionListener(this, linkValues, picker));
                }
            }
        } else {
            /*There's no links here for this chapter*/
            hideAllLinks();
        }
    }

    /*Show chapter, we load in buttons, images, and text*/
    public void showChapter(int id) {
        /*Clean up old data about links and chapter*/
        if (GameProgressStore.getMy2Value(getActivity()).equals("nah")) {}
        else {
            // Runs unless getMy2Value returns nah, in which case the screen is left untouched. It
            // first hides links, the dice frame, plusText, the time button and both illustrations,
            // so each branch below only has to show what its chapter needs.
            hideAllLinks();
            /*Clean up invisible stuff*/
            chapter = id;
            diceButtonFrame.setVisibility(View.GONE);
            plusText.setVisibility(View.GONE);
            timeExpiredButton.setVisibility(View.GONE);
            illustrationView.setVisibility(View.GONE);
            bigIllustrationView.setVisibility(View.GONE);
            // imagePath stays null when no picture matches, and it is still passed to the
            // big-picture listener below.
            Uri imagePath = null;
            // The branches are tested in order and the first match wins, so an id listed under
            // several pictures gets the earliest one. For example, 164 gets tunnel, 109 and 225
            // get porte, and 321 gets lancia_elettrificata.
            if (id == 29 || id == 31 || id == 72 || id == 129 || id == 143 || id == 178 || id == 219 || id == 223 || id == 240) {
                // Small pictures come from the mini_images folder of the expansion provider and go
                // into illustrationView. Further down, the images folder feeds the larger
                // bigIllustrationView.
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/insetto.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 6 || id == 11 || id == 13 || id == 271 || id == 277 || id == 278 || id == 321 || id == 323 || id == 328) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/lancia_elettrificata.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 209 || id == 210 || id == 213 || id == 255 || id == 256 || id == 264 || id == 273 || id == 319 || id == 320 || id == 326
                    || id == 340 || id == 341) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/cervello.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 48 || id == 137 || id == 324) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/disco_chela_granchio.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 9 || id == 26 || id == 121 || id == 37 || id == 63 || id == 144 || id == 148 ||
                    id == 154 || id == 188 || id == 233 || id == 251 || id == 254 || id == 257 ||
                    id == 259 || id == 310 || id == 311) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/scheletri.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 1 || id == 15 || id == 18 || id == 22 || id == 23 || id == 25 || id == 86 ||
                    id == 151|| id == 285 || id == 287) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/cella.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 2 || id == 4|| id == 12 || id == 124 || id == 146 || id == 205 ||
                    id == 212 || id == 267) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/volto_degli_gkar.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 16 || id == 19 || id == 28 || id == 33 || id == 38 || id == 39 ||
                    id == 45 || id == 53 || id == 69 || id == 89 || id == 142 ||
                    id == 164 || id == 168) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/tunnel.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 35 || id == 42|| id == 64 || id == 112 || id == 113 || id == 115 ||
                    id == 118 || id == 314) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/disco_metallico_inciso.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 55 || id == 58 || id == 62 || id == 130) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/fac_simil_zombie.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 81 || id == 103|| id == 104 || id == 106 || id == 108) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/spia_aliena.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 131 || id == 157 || id == 166 || id == 167 || id == 234 || id == 235
                    || id == 238 || id == 239) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/creatura_del_sottosuolo.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 202 || id == 331 || id == 332 || id == 334 || id == 335 || id == 339) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/guardiano.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 236) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/pietra_azzurra_di_mnar.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 3|| id == 10 || id == 43 || id == 44 || id == 47 || id == 49 || id == 109
                    || id == 120 || id == 122 || id == 127 || id == 133 || id == 164 || id == 170
                    || id == 193 || id == 215 || id == 224 || id == 225 || id == 258 || id == 274
                    || id == 276 || id == 321) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/porte.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 68) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/volto_kael.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 96 || id == 294 || id == 302 ) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/cosa_chirurgo.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 97 || id == 109 || id == 289 || id == 260 || id == 40) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/incartamenti.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 117 || id == 203 || id == 306 || id == 316 || id == 41 || id == 116 ||
                    id == 289) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/invasione_psichica.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 303 || id == 304 || id == 316 || id == 99 || id == 179 || id == 221 ||
                    id == 225 || id == 227 || id == 246 || id == 247 || id == 248 || id == 306 ||
                    id == 109) {
                imagePath = ExpansionAPEZProvider.getContentUri("mini_images/grotte_sotterranee.png");
                illustrationView.setVisibility(View.VISIBLE);
                illustrationView.setImageURI(imagePath);
            } else if (id == 325) {
                // Chapter 325 shows a bundled drawable instead of an expansion file, so imagePath
                // stays null for it.
                illustrationView.setVisibility(View.VISIBLE);
                Drawable image = getResources().getDrawable(R.drawable.button_ingranaggio_x_b_up);
                illustrationView.setImageDrawable(image);
            } else if (id == 14) {
                // Full-size pictures use bigIllustrationView, which is the only picture view given
                // a click listener.
                imagePath = ExpansionAPEZProvider.getContentUri("images/nikamura.jpg");
                bigIllustrationView.setVisibility(View.VISIBLE);
                bigIllustrationView.setImageURI(imagePath);
            } else if (id == 46) {
                Log.d(TAG, "In 46!!");
                imagePath = ExpansionAPEZProvider.getContentUri("images/two.jpg");
                bigIllustrationView.setVisibility(View.VISIBLE);
                bigIllustrationView.setImageURI(imagePath);
            } else if (id == 50) {
                imagePath = ExpansionAPEZProvider.getContentUri("images/one.jpg");
                bigIllustrationView.setVisibility(View.VISIBLE);
                bigIllustrationView.setImageURI(imagePath);
            } else if (id == 71) {
                imagePath = ExpansionAPEZProvider.getContentUri("images/nine.jpg");
                bigIllustrationView.setVisibility(View.VISIBLE);
                bigIllustrationView.setImageURI(imagePath);
            } else if (id == 126) {
                imagePath = ExpansionAPEZProvider.getContentUri("images/five.jpg");
                bigIllustrationView.setVisibility(View.VISIBLE);
                bigIllustrationView.setImageURI(imagePath);
            } else if (id == 134) {
                imagePath = ExpansionAPEZProvider.getContentUri("images/six.jpg");
                bigIllustrationView.setVisibility(View.VISIBLE);
                bigIllustrationView.setImageURI(imagePath);
            } else if (id == 199) {
                imagePath = ExpansionAPEZProvider.getContentUri("images/eight.jpg");
                bigIllustrationView.setVisibility(View.VISIBLE);
                bigIllustrationView.setImageURI(imagePath);
            } else if (id == 232) {
                imagePath = ExpansionAPEZProvider.getContentUri("images/four.jpg");
                bigIllustrationView.setVisibility(View.VISIBLE);
                bigIllustrationView.setImageURI(imagePath);
            } else if (id == 253) {
                imagePath = ExpansionAPEZProvider.getContentUri("images/seven.jpg");
                bigIllustrationView.setVisibility(View.VISIBLE);
                bigIllustrationView.setImageURI(imagePath);
            } else if (id == 272) {
                imagePath = ExpansionAPEZProvider.getContentUri("images/ten.jpg");
                bigIllustrationView.setVisibility(View.VISIBLE);
                bigIllustrationView.setImageURI(imagePath);
            } else if (id == 306) {
                imagePath = ExpansionAPEZProvider.getContentUri("images/eleven.jpg");
                bigIllustrationView.setVisibility(View.VISIBLE);
                bigIllustrationView.setImageURI(imagePath);
            }
            // The listener is attached on every call, even when the big view is hidden or
            // imagePath is null.
            bigIllustrationView.setOnClickListener(new ImageDialogClickListener(this, imagePath));
            // Each branch from here handles a special chapter. Chapter 322 places fixed resource
            // text before and after the dice frame and passes its own id to LinkLoadClickListener.
            // It reads nothing from the database and applies no effects.
            if (id == 322) {
                /*Dice Before*/
                String text = getString(R.string.text_dice_before_322);
                mainText.setText(text);
                /*Dice After*/
                String after = getString(R.string.text_dice_after_322);
                plusText.setText(after);
                diceButtonFrame.setClickable(true);
                diceButtonFrame.setVisibility(View.VISIBLE);
                diceButtonFrame.setOnClickListener(new LinkLoadClickListener(this, id));
            } else if (id == 7) {
                // Chapter 7 takes its text from a resource and opens the symbols dialog from the
                // dice frame. No links, effects or visit record are set for it.
                String handText = getString(R.string.text_chapter_7);
                handText += "\n";
                mainText.setText(handText);
                diceButtonFrame.setClickable(true);
                diceButtonFrame.setVisibility(View.VISIBLE);
                diceButtonFrame.setOnClickListener(new SymbolsDialogClickListener(this));
            } else if (id == 92 || id == 272) {
                String hand;
                if (id == 272) {
                    hand = getString(R.string.text_chapter_272);
                } else {
                    hand = getString(R.string.text_chapter_92);
                }
                hand += "\n";
                mainText.setText(hand);
                diceButtonFrame.setClickable(true);
                diceButtonFrame.setVisibility(View.VISIBLE);
                diceButtonFrame.setOnClickListener(new WheelDialogClickListener(this, id));
            } else if (id == 100) {
                // Chapter 100 joins the time-expired text and the find-out-adversary text with a
                // blank line, hides the links and leaves the next step to RandomAdventureListener.
                // applyTimeLimit names 100 as the return chapter for 109.
                diceButtonFrame.setClickable(true);
                diceButtonFrame.setVisibility(View.VISIBLE);
                String hand = (getString(R.string.text_time_expired) + "\n\n");
                hand += getString(R.string.text_find_out_adversary);
                hand += "\n";
                mainText.setText(hand);
                hideAllLinks();
                diceButtonFrame.setOnClickListener(new RandomAdventureListener(this));
                markChapterVisited(id);
            } else if (id == 61 || id == 193) {
                // Chapters 61 and 193 read their text directly from the chapter row and skip the
                // link, object, weapon, fobia and time steps of the general branch. Only when
                // getFobia returns 2 do they show the fobia text and apply the stat changes, and
                // this happens whether or not the chapter is restored. Adversaries load in either
                // case.
                Log.d(TAG, "You're in 61 or 193");
                hideAllLinks();
                Uri lookup = ChapterContract.buildUriForId(id);
                Cursor c = getActivity().getContentResolver().query(lookup, null, null, null, null);
                // The result of moveToFirst is not checked, so a chapter row for the id is
                // expected to exist.
                c.moveToFirst();
                int index;
                index = c.getColumnIndex("win");
                if (!c.isNull(index)) {
                    winChapter = c.getInt(index);
                }
                /*Handle Language specific text loading*/
                index = 0;
                // language holds "en" or "it" when it comes from the default locale path in getResources().
                if (language.equals("en")) {
                    index = c.getColumnIndex("text_english");
                } else if (language.equals("it")) {
                    index = c.getColumnIndex("text");
                }
                // When language is neither en nor it, index stays 0 and the first column of the
                // row is read.
                String mainString = c.getString(index);
                c.close();
                String combinedString = mainString + "\n";
                mainText.setText(combinedString);
                // Fobia 2 is the only value that adds the extra text and the stat changes for
                // these two chapters.
                if (CharacterPreferences.getFobia(getActivity()) == 2) {
                    plusText.setVisibility(View.VISIBLE);
                    String fobiaText = getString(R.string.text_check_fobia_61_193);
                    plusText.setText((fobiaText +"\n"));
                    applyStatChanges(id);
                }
                loadAdversaries(id);
                markChapterVisited(id);
            } else {
                // Entering one of these eight chapters stores its code through setFlag before the
                // links are read. 302 and 311 also show the dice frame there.
                if (id == 48 || id == 277 || id == 68 || id == 134 || id == 180 || id == 212 ||
                        id == 302 || id == 311) {
                    setFlag(id);
                }
                // Chapter 5 resets the nebbia code that setFlag sets for chapter 180.
                if (id == 5) {
                    CodePreferences.setNebbiaCode(getActivity(), 0);
                }
                /*Ok now here, we detect for the triggers, so we can properly display links needed*/
                Uri lookupUri = LinkContract.buildUriForId(id);
                // The link query uses CHAPTER_COLUMNS and returns one row per link. A chapter with
                // no rows takes the notes branch below, which reads the chapter table directly and
                // shows no links.
                Cursor cursor = getActivity().getContentResolver().query(lookupUri, CHAPTER_COLUMNS, null, null, null);
                boolean timeExpired = false;
                // Both arrays are sized by the row count. They are filled only when time has not
                // run out, and every later use sits behind that same check.
                String[] linkValues = new String[cursor.getCount()];
                String[] linkTexts = new String[cursor.getCount()];
                /*If we have more than one, set all the texts and text views appropriately.*/
                if (cursor.moveToFirst()) {
                    Log.d(TAG, "Count links is: " + linkValues.length + " and " + linkTexts.length);
                    String toInsertMainText = "";
                    int index;
                    /*This is fairly handy for establishing Language Preference*/
                    if (language.equals("en")) {
                        toInsertMainText = cursor.getString(COL_CHAPTER_TEXT_ENGLISH);
                    } else if (language.equals("it")) {
                        toInsertMainText = cursor.getString(COL_CHAPTER_TEXT);
                    }
                    // A non-null time column spends that much of the time budget when the chapter
                    // is entered normally. When restoring, only the stored value is read, so
                    // reopening a saved chapter does not spend time again. The value handed to
                    // the updateTime callback is what useTime returns.
                    if (!cursor.isNull(COL_CHAPTER_TIME)) {
                        int timeValue = cursor.getInt(COL_CHAPTER_TIME);
                        int newTime = GameProgressStore.getTimeValue(getActivity());
                        if (!isRestored) {
                            newTime = GameProgressStore.useTime(getActivity(), timeValue);
                            callbacks.updateTime(newTime);
                        }
                        // At zero or below, the chapter text is replaced by the time-expired
                        // message, links and the fight button are hidden, and this chapter is
                        // stored as the one to return to. For example, if the stored time ends at
                        // 0 after the charge, the button appears.
                        if (newTime <= 0) {
                            timeExpired = true;
                            String messageFinal = getString(R.string.text_time_expired);
                            messageFinal += "\n";
                            mainText.setText(messageFinal);
                            timeExpiredButton.setVisibility(View.VISIBLE);
                            hideAllLinks();
                            startFightButton.setVisibility(View.GONE);
                            /*Set this at the last instant*/
                            GameProgressStore.setChapterReturnTo(getActivity(), this.chapter);
                            // The target is read from the store at this moment, so it is whatever
                            // setChapterIfZero last wrote, such as 100 or 295 from applyTimeLimit.
                            int returnTo = GameProgressStore.getChapterIfZero(getActivity());
                            timeExpiredButton.setOnClickListener(new GoToChapterListener(this, returnTo));
                        }
                    }
                    if (!timeExpired) {
                        timeExpiredButton.setVisibility(View.GONE);
                        String linkString;
                        index = 0;
                        Log.d(TAG, "Chapter: " + this.chapter);
                        cursor.moveToFirst();
                        // Each row adds one link: the linkvalue number as a decimal string and the
                        // link text in the chosen language. With any other language the text stays
                        // empty.
                        while (!cursor.isAfterLast()) {
                            String insertText = "";
                            int linkValue = cursor.getInt(COL_LINK_VALUE);
                            if (language.equals("it")) {
                                linkString = cursor.getString(COL_LINK_TEXT);
                                insertText = linkString;
                                Log.d(TAG, "Get Text Italian " +linkString);
                            } else if (language.equals("en")) {
                                linkString = cursor.getString(COL_LINK_TEXT_ENGLISH);
                                insertText = linkString;
                                Log.d(TAG, "Get Text English " + linkString);
                            } else {
                                Log.d(TAG, "WTF LANGUAGE " + language);
                            }
                            // index counts the rows read, so the arrays end up in cursor order,
                            // and slot one is the first row.
                            linkValues[index] = Integer.toString(linkValue);
                            linkTexts[index] = insertText;
                            Log.d(TAG, "Link " + index + ": " +linkTexts[index]);
                            index += 1;
                            cursor.moveToNext();
                        }
                        /*This section is for the cases where we don't use the stock links method for links*/
                        /*Take the cases where we want to not show any text, like notes*/
                        if (id == 128 || id == 172 || id == 258 || id == 74 || id == 139 || id == 150 || id == 329) {
                            toInsertMainText = "";
                            mainText.setText(toInsertMainText);
                        } else {
                            toInsertMainText += ("\n");
                            mainText.setText(toInsertMainText);
                        }
                        /*Case for positive/negative progressions in chapters*/
                        if (!(id == 8 || id == 9 || id == 15 || id == 32 || id == 41 || id == 50 || id == 60 ||
                                id == 68 || id == 81 || id == 89 || id == 98 || id == 105 || id == 106 ||
                                id == 110 || id == 115 || id == 145 || id == 148 || id == 153 || id == 157 ||
                                id == 158 || id == 160 || id == 161 || id == 162 || id == 174 || id == 175 ||
                                id == 183 || id == 186 || id == 194 || id == 203 || id == 205 || id == 213 ||
                                id == 220 || id == 226 || id == 233 || id == 237 || id == 248 || id == 262 ||
                                id == 265 || id == 266 || id == 274 || id == 306 || id == 312 || id == 317 ||
                                id == 329 || id == 341 || id == 192 || id == 63 || id == 5 || id == 253 || id == 286 || id == 138 ||
                                id == 172 || id == 258 || id == 29 || id == 53 || id == 121 || id == 136 ||
                                id == 168 || id == 169 || id == 200 || id == 202 || id == 313 || id == 59 ||
                                id == 99 || id == 128 || id == 305 || id == 76 || id == 139 || id == 143 ||
                                id == 144 || id == 150 || id == 178 || id == 264 || id == 309 || id == 74)) {
                            // Chapters outside the list above get all their links now, and
                            // showChapterLinks greys those that need missing items. Listed
                            // chapters show their links later: dice chapters after the roll, and
                            // code, time, object and fobia chapters by their own rules.
                            setupLinkButtons(linkValues, linkTexts, -1);
                            showChapterLinks(id, linkTexts, linkValues);
                        } else {
                            // These six chapters show a fixed subset. The full setup followed by
                            // hideAllLinks prepares every slot but hides it, and the single-picker
                            // calls then reveal only the chosen ones: link 2 for 76, 143 and 264,
                            // links 2 and 3 for 144, links 2 to 4 for 178, and link 3 for 309.
                            if (id == 76 || id == 143 || id == 144 || id == 178 || id == 264 || id == 309) {
                                setupLinkButtons(linkValues, linkTexts, -1);
                                hideAllLinks();
                                if (id == 76 || id == 143 || id == 264) {
                                    setupLinkButtons(linkValues, linkTexts, 1);
                                } else if (id == 144) {
                                    setupLinkButtons(linkValues, linkTexts, 1);
                                    setupLinkButtons(linkValues, linkTexts, 2);
                                } else if (id == 178) {
                                    setupLinkButtons(linkValues, linkTexts, 1);
                                    setupLinkButtons(linkValues, linkTexts, 2);
                                    setupLinkButtons(linkValues, linkTexts, 3);
                                } else if (id == 309) {
                                    setupLinkButtons(linkValues, linkTexts, 2);
                                }
                            }
                        }

                        // The visit is recorded only when time has not run out, so a chapter whose
                        // time expired is not stored as the main chapter.
                        markChapterVisited(id);
                        cursor.moveToFirst();
                        // The link loop left the cursor after the last row, so it is moved back to
                        // read win from the first row.
                        if (!cursor.isNull(COL_CHAPTER_WIN)) {
                            winChapter = cursor.getInt(COL_CHAPTER_WIN);
                            Log.d(TAG, "Chapter win is " +winChapter);
                        }
                    }
                } else {
                    /*Special case for notes*/
                    Uri lookupUriChapter = ChapterContract.buildUriForId(id);
                    // A chapter without link rows reads the chapter table, shows its text, records
                    // the visit and hides every slot by calling setupLinkButtons with null. It is
                    // never charged time.
                    Cursor cursorChapter = getActivity().getContentResolver().query(lookupUriChapter, null, null, null, null);
                    cursorChapter.moveToFirst();
                    int index = 0;
                    if (language.equals("en")) {
                        index = cursorChapter.getColumnIndex("text_english");
                    } else if (language.equals("it")) {
                        index = cursorChapter.getColumnIndex("text");
                    }
                    String mainText = cursorChapter.getString(index);
                    this.mainText.setText(mainText+"\n");
                    markChapterVisited(id);
                    setupLinkButtons(null, null, -1);
                    cursorChapter.close();
                    timeExpired = false;
                }
                cursor.close();
                // Everything below runs only when time has not run out. The notes branch always
                // reaches it, because it sets timeExpired to false.
                if (!timeExpired) {
                    timeExpiredButton.setVisibility(View.GONE);
                    /*The only exception to this is, if we're restoring the game, we don't want to apply anything*/
                    if (!isRestored) {
                        // Effects apply only on a fresh entry. The per-chapter stat changes and
                        // the extra random rolls are skipped for the listed ids: these are the
                        // dice chapters except 89, 161, 174, 183 and 186, plus 192.
                        if (!(id == 8 || id == 9 || id == 15 || id == 32 || id == 41 || id == 50 || id == 60 ||
                                id == 68 || id == 81 || id == 98 || id == 105 || id == 106 ||
                                id == 110 || id == 115 || id == 145 || id == 148 || id == 153 || id == 157 ||
                                id == 158 || id == 160 || id == 162 || id == 175 || id == 194 || id == 203 || id == 205 || id == 213 ||
                                id == 220 || id == 226 || id == 233 || id == 237 || id == 248 || id == 262 ||
                                id == 265 || id == 266 || id == 274 || id == 306 || id == 312 || id == 317 ||
                                id == 329 || id == 341 || id == 192 || id == 74 || id == 139 || id == 150)) {
                            applyStatChanges(id);
                            // On these ten chapters incrementStat with -1 adds a roll from 1 to 6
                            // to health, which is stat 1, after the table changes. Chapter 247
                            // adds a second roll to strength. For example, a roll of 4 raises
                            // health from 12 to 16.
                            if (id == 10 || id == 59 || id == 103 || id == 166 || id == 177 || id == 243 || id == 247
                                    || id == 277 || id == 309 || id == 311) {
                                incrementStat(1, -1);
                            }
                            if (id == 247) {
                                incrementStat(0, -1);
                            }
                            // Chapter 186 with strength already at 0 shows only its first link and
                            // returns at once. The visit is already recorded, but items,
                            // achievements, weapons, fobia, the time limit, dice controls, the
                            // death check and adversaries are all skipped.
                            if (id ==  186) {
                                int oldStrength = CharacterPreferences.getStrength(getActivity());
                                if (oldStrength == 0) {
                                    setupLinkButtons(linkValues, linkTexts, 0);
                                    return;
                                }
                            }
                        }
                        // Objects and the achievement are skipped for 8 and 312, weapons for 189
                        // and 190, and fobia changes for 89, 175 and 183. Each helper looks up its
                        // own table by chapter id and does nothing when no row matches.
                        if (id != 8 && id != 312) {
                            collectObjects(id);
                            awardAchievement(id);
                        }
                        if (id != 189 && id != 190) {
                            collectWeapon(id);
                        }
                        if (id != 89 && id != 175 && id != 183) {
                            applyFobia(id);
                        }
                        // The time limit is applied after the time column has already been charged
                        // above, so a limit chapter's own cost is taken before setTimeValue stores
                        // the new budget.
                        applyTimeLimit();
                    }
                    // This check and the ones after it run whether or not the chapter is restored.
                    // Before the roll, links and the fight button are hidden, and the dice frame
                    // opens a dialog with the test text and the chapter id.
                    if (!diceThrown && (id == 8 || id == 9 || id == 15 || id == 32 || id == 41 || id == 50 || id == 60 ||
                            id == 68 || id == 81 || id == 89 || id == 98 || id == 105 || id == 106 ||
                            id == 110 || id == 115 || id == 145 || id == 148 || id == 153 || id == 157 ||
                            id == 158 || id == 160 || id == 161 || id == 162 || id == 174 || id == 175 ||
                            id == 183 || id == 186 || id == 194 || id == 203 || id == 205 || id == 213 ||
                            id == 220 || id == 226 || id == 233 || id == 237 || id == 248 || id == 262 ||
                            id == 265 || id == 266 || id == 274 || id == 306 || id == 312 || id == 317 ||
                            id == 329 || id == 74 || id == 139 || id == 150 || id == 341)) {
                        /*The dice still has to be thrown: show the dice button with the test to pass*/
                        if (id == 145) {
                            // Chapter 145 collects its weapon here outside the isRestored check,
                            // so this also runs on a restored entry. The toast only appears for a
                            // weapon not yet held.
                            collectWeapon(id);
                        }
                        hideAllLinks();
                        Log.d(TAG, "NOT DICE THROWN " + id);
                        startFightButton.setVisibility(View.GONE);
                        diceButtonFrame.setClickable(true);
                        diceButtonFrame.setVisibility(View.VISIBLE);
                        String testText = "";
                        // Every dice chapter falls into exactly one group: speed, psyche,
                        // pugnacity, silent for 266, or an empty text for 317.
                        if (id == 8 || id == 60 || id == 98 || id == 150 || id == 158 || id == 161 || id == 162
                                || id == 233 || id == 237 || id == 312 || id == 341) {
                            testText = getString(R.string.text_test_speed);
                        } else if (id == 9 || id == 15 || id == 32 || id == 41 || id == 50 || id == 68 || id == 81
                                || id == 89 || id == 110 || id == 115 || id == 139 || id == 148 || id == 157
                                || id == 174 || id == 175 || id == 194 || id == 203 || id == 205 || id == 213
                                || id == 220 || id == 265 || id == 274 || id == 306 || id == 329) {
                            testText = getString(R.string.text_test_psyche);
                        } else if (id == 74 || id == 105 || id == 106 || id == 145 || id == 153 || id == 160
                                || id == 183 || id == 186 || id == 226 || id == 248 || id == 262) {
                            testText = getString(R.string.text_test_pugnacity);
                        } else if (id == 266) {
                            testText = getString(R.string.text_test_silent);
                        } else if (id == 317) {
                            testText = "";
                        }
                        // DiceDialogClickListener gets the test text and the chapter id. The
                        // result comes back later through diceListener.
                        diceButtonFrame.setOnClickListener(new DiceDialogClickListener(this, testText, id));
                    } else if (diceThrown && (id == 8 || id == 9 || id == 15 || id == 32 || id == 41 || id == 50 || id == 60 ||
                            id == 68 || id == 81 || id == 89 || id == 98 || id == 105 || id == 106 ||
                            id == 110 || id == 115 || id == 145 || id == 148 || id == 153 || id == 157 ||
                            id == 158 || id == 160 || id == 161 || id == 162 || id == 174 || id == 175 ||
                            id == 183 || id == 186 || id == 194 || id == 203 || id == 205 || id == 213 ||
                            id == 220 || id == 226 || id == 233 || id == 237 || id == 248 || id == 262 ||
                            id == 265 || id == 266 || id == 274 || id == 306 || id == 312 || id == 317 ||
                            id == 329 || id == 341 || id == 74 || id == 139 || id == 150)) {
                        // After the roll the dice frame gives way to diceResultText in plusText,
                        // and the links then follow the chapter's rule below.
                        Log.d(TAG, "DICE THROWN " +id);
                        diceButtonFrame.setVisibility(View.GONE);
                        /*Dice After*/
                        plusText.setVisibility(View.VISIBLE);
                        String after = diceResultText + "\n";
                        plusText.setText(after);
                        // The chapters listed here show all their links after the roll, whatever
                        // the result. Every other dice chapter picks links by greaterDice, except
                        // 41, which shows its fight button.
                        if (!(id == 15 || id == 32 || id == 50 || id == 68 || id == 81 || id == 89 || id == 110
                                || id == 115 || id == 148 || id == 157 || id == 194 || id == 213 || id == 233 ||
                                id == 237 || id == 248 || id == 274 || id == 306 || id == 312)) {
                            // A greater result shows link 1, except that 139 and 150 show link 2,
                            // and 186 shows link 1 at zero strength and link 2 otherwise. Any
                            // other result shows link 2, or link 3 for 139, 150 and 186.
                            if ((id == 8 || id == 9 || id == 60 || id == 74 || id == 98 || id == 105 || id == 106 || id == 139
                                    || id == 145 || id == 153 || id == 160 || id == 158
                                    || id == 161 || id == 162 || id == 174 || id == 175 || id == 183 || id == 186 || id == 203
                                    || id == 205 || id == 220 || id == 226 || id == 262 || id == 266 || id == 317 || id == 329
                                    || id == 341 || id == 150)) {
                                setupLinkButtons(linkValues, linkTexts, -1);
                                hideAllLinks();
                                /*We will do this dice case*/
                                if (greaterDice) {
                                    if (id == 139 || id == 150) {
                                        setupLinkButtons(linkValues, linkTexts, 1);
                                    } else if (id == 186) {
                                        int strengthValue = CharacterPreferences.getStrength(getActivity());
                                        if (strengthValue == 0) {
                                            setupLinkButtons(linkValues, linkTexts, 0);
                                        } else {
                                            setupLinkButtons(linkValues, linkTexts, 1);
                                        }
                                    } else {
                                        setupLinkButtons(linkValues, linkTexts, 0);
                                    }
                                } else {
                                    if (id != 139 && id != 150 && id != 186) {
                                        setupLinkButtons(linkValues, linkTexts, 1);
                                    } else {
                                        setupLinkButtons(linkValues, linkTexts, 2);
                                    }
                                }
                            } else if (id == 265) {
                                // Chapter 265 shows only its first link on a greater result and
                                // all its links otherwise.
                                setupLinkButtons(linkValues, linkTexts, -1);
                                hideAllLinks();
                                if (greaterDice) {
                                    setupLinkButtons(linkValues, linkTexts, 0);
                                } else {
                                    setupLinkButtons(linkValues, linkTexts, -1);
                                }

                            } else if (id == 41) {
                                // Chapter 41 shows the fight button here. loadAdversaries below
                                // keeps it visible because diceThrown is now true.
                                startFightButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The full setup runs after the hiding at the top of showChapter, so
                            // every link of these chapters appears.
                            setupLinkButtons(linkValues, linkTexts, -1);
                        }
                    } else if (id == 192 || id == 63 || id == 5 || id == 286 || id == 253 || id == 138) {
                        /*Chapters whose links depend on a collected code*/
                        setupLinkButtons(linkValues, linkTexts, -1);
                        hideAllLinks();
                        // Each code chapter reads a code that setFlag stores: 192 reads kill
                        // surgery (302, 311), 63 reads chela (48), 5 reads broken hearth (277),
                        // 253 reads space color (212), and 138 reads uomo serpente (134). A code
                        // of 1 shows link 1, and anything else shows link 2. Chapter 286 has no
                        // code branch, so its code stays 0 and it shows link 2.
                        int code = 0;
                        if (id == 192) {
                            code = CodePreferences.getKillSurgeryCode(getActivity());
                        } else if (id == 63) {
                            code = CodePreferences.getChelaCode(getActivity());
                        } else if (id == 5) {
                            code = CodePreferences.getBrokenHearthCode(getActivity());
                        } else if (id == 253) {
                            code = CodePreferences.getSpaceColorCode(getActivity());
                        } else if (id == 138) {
                            code = CodePreferences.getUomoSerpenteCode(getActivity());
                        }
                        if (code == 1) {
                            setupLinkButtons(linkValues, linkTexts, 0);
                        } else {
                            setupLinkButtons(linkValues, linkTexts, 1);
                        }
                    }
                    // Chapters 172 and 258 blank the main text and pick links by the stored time,
                    // which already includes this chapter's charge. Below 6, 172 shows link 1 and
                    // 258 shows link 4. Otherwise 172 shows links 2 and 3, and 258 shows links 1
                    // to 3. For example, 5 units left gives 172 only its first link.
                    if ((id == 172 || id == 258)) {
                        setupLinkButtons(linkValues, linkTexts, -1);
                        hideAllLinks();
                        int newTime = GameProgressStore.getTimeValue(getActivity());
                        String mainString = "";
                        this.mainText.setText(mainString);
                        if (id == 172) {
                            if (newTime < 6) {
                                setupLinkButtons(linkValues, linkTexts, 0);
                            } else {
                                setupLinkButtons(linkValues, linkTexts, 1);
                                setupLinkButtons(linkValues, linkTexts, 2);
                            }
                        } else if (id == 258) {
                            if (newTime < 6) {
                                setupLinkButtons(linkValues, linkTexts, 3);
                            } else {
                                setupLinkButtons(linkValues, linkTexts, 0);
                                setupLinkButtons(linkValues, linkTexts, 1);
                                setupLinkButtons(linkValues, linkTexts, 2);
                            }
                        }
                    }
                    // The fobia and the object list are read once here and shared by the item and
                    // fobia chapters below.
                    int fobia = CharacterPreferences.getFobia(getActivity());
                    ArrayList<String> list = GameProgressStore.getObjectsList(getActivity());
                    // Chapter 128 shows link 1 when object 1 is carried, and otherwise shows only
                    // link 2.
                    if (id == 128) {
                        setupLinkButtons(linkValues, linkTexts, -1);
                        hideAllLinks();
                        if (list.contains(Integer.toString(1))) {
                            setupLinkButtons(linkValues, linkTexts, 0);
                        } else {
                            link1Button.setClickable(false);
                            link1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.story_orange_01));
                            setupLinkButtons(linkValues, linkTexts, 1);
                        }
                    } else if (id == 305) {
                        // Chapter 305 always shows link 1, whose button is made unclickable
                        // without object 1 or 7. It then adds link 2 when the fobia is 1 and link
                        // 3 otherwise.
                        setupLinkButtons(linkValues, linkTexts, -1);
                        hideAllLinks();
                        setupLinkButtons(linkValues, linkTexts, 0);
                        if (!(list.contains(Integer.toString(1)) || list.contains(Integer.toString(7)))) {
                            link1Button.setClickable(false);
                        }
                        if (fobia == 1) {
                            setupLinkButtons(linkValues, linkTexts, 1);
                        } else {
                            setupLinkButtons(linkValues, linkTexts, 2);
                        }
                    } else if ((id == 29) || (id == 53) || (id == 136)) {
                        // With fobia 2, chapters 29, 53 and 136 show link 1. Any other value shows
                        // link 2, plus link 3 for 29.
                        setupLinkButtons(linkValues, linkTexts, -1);
                        hideAllLinks();
                        if (fobia == 2) {
                            setupLinkButtons(linkValues, linkTexts, 0);
                        } else {
                            setupLinkButtons(linkValues, linkTexts, 1);
                            if (id == 29) {
                                setupLinkButtons(linkValues, linkTexts, 2);
                            }
                        }
                    } else if ((id == 121) || (id == 200) || (id == 202) || (id == 313)) {
                        // With fobia 0, chapters 121, 200, 202 and 313 show link 1, and any other
                        // value shows link 2.
                        setupLinkButtons(linkValues, linkTexts, -1);
                        hideAllLinks();
                        if (fobia == 0) {
                            setupLinkButtons(linkValues, linkTexts, 0);
                        } else {
                            setupLinkButtons(linkValues, linkTexts, 1);
                        }
                    } else if ((id == 168) || (id == 169)) {
                        // With fobia 1, chapters 168 and 169 show link 1. Otherwise they show link
                        // 2, plus link 3 for 169.
                        setupLinkButtons(linkValues, linkTexts, -1);
                        hideAllLinks();
                        if (fobia == 1) {
                            setupLinkButtons(linkValues, linkTexts, 0);
                        } else {
                            setupLinkButtons(linkValues, linkTexts, 1);
                            if (id == 169) {
                                setupLinkButtons(linkValues, linkTexts, 2);
                            }
                        }
                    } else if ((id == 59)) {
                        // Chapter 59 shows link 1 with object 3 carried and link 2 without it.
                        setupLinkButtons(linkValues, linkTexts, -1);
                        hideAllLinks();
                        if (list.contains(Integer.toString(3))) {
                            setupLinkButtons(linkValues, linkTexts, 0);
                        } else {
                            setupLinkButtons(linkValues, linkTexts, 1);
                        }
                    } else if ((id == 99)) {
                        // Chapter 99 shows every link when object 5 is carried, and links 2 to 4
                        // otherwise.
                        setupLinkButtons(linkValues, linkTexts, -1);
                        hideAllLinks();
                        if (list.contains(Integer.toString(5)) &&
                                (list.contains(Integer.toString(5)))) {
                            setupLinkButtons(linkValues, linkTexts, -1);
                        } else {
                            setupLinkButtons(linkValues, linkTexts, 1);
                            setupLinkButtons(linkValues, linkTexts, 2);
                            setupLinkButtons(linkValues, linkTexts, 3);
                        }
                    } else if ((id == 54)) {
                        // Chapter 54 replaces its main text with the fobia text when getFobia
                        // returns 2, and keeps the links set up above.
                        if (CharacterPreferences.getFobia(getActivity()) == 2) {
                            String hand = getString(R.string.text_fobia_54);
                            hand += "\n";
                            mainText.setText(hand);
                        }
                    }
                    // Death is checked after all of the chapter's effects, once for strength and
                    // once for health. Either value at or below zero opens the dialog and hides
                    // the links and dice frame.
                    if ((isPlayerDead(0))||(isPlayerDead(1))) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        final AlertDialog alert = builder.create();
                        alert.setTitle("Game Over");
                        String hand = getString(R.string.text_death);
                        alert.setMessage(hand);
                        // The only button of the dialog hands control to
                        // ChapterGameOverDismissListener with this fragment.
                        alert.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new ChapterGameOverDismissListener(this));
                        alert.show();
                        hideAllLinks();
                        diceButtonFrame.setVisibility(View.GONE);
                    }
                    // Adversaries load last, so a chapter with combat rows ends with its links
                    // hidden and the fight button shown, even after the links chosen above.
                    loadAdversaries(id);
                }
            }
        }
    }


    /**
     * which 0 means strength, and any other value means health. The new value is stored, and
     * whatever setStrength or setHealth returns is passed to the panel callback.
     */
    public void decrementStat(int which, int amount){
        int newValue;
        // -1 is a sentinel meaning a roll from 1 to 6. For example, strength 10 minus a roll of 3
        // stores 7.
        if (amount == -1) {
            amount = new Random().nextInt(6) + 1;
        }
        if (which == 0) {
            newValue = CharacterPreferences.getStrength(getActivity());
            newValue -= amount;
            callbacks.updateStrength(CharacterPreferences.setStrength(getActivity(), newValue));
        } else {
            newValue = CharacterPreferences.getHealth(getActivity());
            newValue -= amount;
            callbacks.updateHealth(CharacterPreferences.setHealth(getActivity(), newValue));
        }
    }

    /** Stores the value as combativeness: chapter 41's roll passes 6, as its fight sets. */
    public void setCombativeness(int combativeness) {
        CharacterPreferences.setCombativeness(getActivity(), combativeness);
    }

    /**
     * Mirrors decrementStat but adds, with the same which and -1 rules. For example, health 12
     * plus 5 stores 17.
     */
    public void incrementStat(int which, int amount){
        int newValue;
        if (amount == -1) {
            amount = new Random().nextInt(6) + 1;
        }
        if (which == 0) {
            newValue = CharacterPreferences.getStrength(getActivity());
            newValue += amount;
            callbacks.updateStrength(CharacterPreferences.setStrength(getActivity(), newValue));
        } else {
            newValue = CharacterPreferences.getHealth(getActivity());
            newValue += amount;
            callbacks.updateHealth(CharacterPreferences.setHealth(getActivity(), newValue));
        }
    }

    /**
     * Looks up the achievement row keyed by the chapter id. Without a row, or when owned is not 0,
     * nothing happens.
     */
    public void awardAchievement(int givenid) {
        Uri lookupUri = AchievementContract.buildUriForId(givenid);
        Cursor cursor = getActivity().getContentResolver().query(lookupUri, null, null, null, null);
        if (cursor.moveToFirst()) {
            int index = cursor.getColumnIndex("owned");
            int nameIndex = cursor.getColumnIndex("name");
            // Only an unowned achievement plays the sound, is marked owned, shows its name in a
            // toast and raises the total count, so a repeat visit does nothing.
            if (cursor.getInt(index) == 0) {
                if (soundOn) {
                    /*Create the media player and play the achievement sound*/
                    mediaPlayers[5] = MediaPlayer.create(getActivity(), achievementSoundUri);
                    soundTasks[5] = new MediaPlayerTask(this);
                    soundTasks[5].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaPlayer[]{mediaPlayers[5]});
                }
                // The update matches rows by their chapter column, using the same id as the
                // lookup.
                ContentValues values = new ContentValues();
                values.put("owned", 1);
                String[] selectionArgs = {Integer.toString(givenid)};
                Uri entryUri = AchievementContract.CONTENT_URI;
                getActivity().getContentResolver().update(entryUri, values, "chapter = ? ", selectionArgs);
                String achievementName = cursor.getString(nameIndex);
                Toast t = Toast.makeText(getActivity(), "Achievement: " + achievementName, Toast.LENGTH_LONG);
                t.show();

                /*When we update, increment the total achievement count as well*/
                Uri lookupUriTwo = AchievementContract.buildUriForId(0);
                // Row 0 of the same table holds the running count and the total, and its own owned
                // flag follows from them.
                Cursor cursorTwo = getActivity().getContentResolver().query(lookupUriTwo, null, null, null, null);
                cursorTwo.moveToFirst();
                int indexTwo = cursorTwo.getColumnIndex("count");
                int countTotal = cursorTwo.getInt(indexTwo);
                // For example, count 4 and total 5 give count 5 and set owned on row 0 to 1, while
                // count 2 with total 5 gives 3 and leaves it at 0.
                countTotal += 1;
                ContentValues valuesTwo = new ContentValues();
                valuesTwo.put("count", countTotal);
                // The champion is won once the count reaches its total: every other achievement.
                valuesTwo.put("owned", countTotal >= cursorTwo.getInt(cursorTwo.getColumnIndex("total")) ? 1 : 0);
                String[] zeroList = {Integer.toString(0)};
                getActivity().getContentResolver().update(entryUri, valuesTwo, "chapter = ? ", zeroList);
                cursorTwo.close();

            }
        }
        cursor.close();
    }

    /*Loads the arguments, the preferences and the sounds*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With arguments present, a restored session takes its dice state from the store. A
        // non-zero getGreaterDice sets greaterDice, and the result text comes back with it. A new
        // session clears the stored dice state instead.
        super.onCreate(savedInstanceState);
        /*Grab our arguments so that we can work with the internal data*/
        if (getArguments() != null) {
            // Without arguments neither value is read, so isRestored stays false and savedChapter
            // stays 0.
            isRestored = getArguments().getBoolean("is_restored");
            savedChapter = getArguments().getInt("current_chapter");
            GameProgressStore.setFragmentTop(getActivity(), 0);
            if (isRestored) {
                // The store keeps the dice state as ints, where 0 reads as false and any other
                // value as true.
                int diceLogic = GameProgressStore.getDiceThrown(getActivity());
                if (diceLogic == 0) {
                    diceThrown = false;
                } else {
                    diceThrown = true;
                    diceResultText = GameProgressStore.getTextAfter(getActivity());
                    int check = GameProgressStore.getGreaterDice(getActivity());
                    if (check == 0) {
                        greaterDice = false;
                    } else {
                        greaterDice = true;
                    }
                }
            } else {
                /*When not restoring a game, reset the dice state*/
                GameProgressStore.setDiceThrown(getActivity(), 0);
                diceThrown = false;
            }
        }
        SharedPreferences topPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // language_list defaults to an empty string, and the block below turns that into en or it.
        language = topPrefs.getString("language_list", "");
        soundOn = topPrefs.getBoolean("sound_on_off", true);
        musicOn = topPrefs.getBoolean("music_on_off", true);
        musicUri = ExpansionAPEZProvider.getContentUri("sounds/low_elabo_activity_testo.mp3");
        // Music already starts here, before the view exists. onPause stops it, and onResume builds
        // a new player.
        if (musicOn) {
            backgroundMusic = MediaPlayer.create(getActivity(), musicUri);
            backgroundMusic.setLooping(true);
            backgroundMusic.start();
        }
        Log.d(TAG, "SOUND IS " + soundOn);
        Log.d(TAG, "Language IS " + language);
        // For example, a device language of de becomes en, and it stays it.
        if (language.equals("")) {
            /*According to system language, set English or Italian game*/
            language = Locale.getDefault().getLanguage();
            if ((!language.equals("en") && (!language.equals("it")))) {
                language = "en";
            }
            Log.d(TAG, "Default Language: " + Locale.getDefault().getLanguage());
        } else {
            Log.d(TAG, "Already set Language: " + language);
        }
        buttonSoundUri = ExpansionAPEZProvider.getContentUri("sounds/button_book_libricino.mp3");
        itemSoundUri = ExpansionAPEZProvider.getContentUri("sounds/oggetto_raccolto_trovato.mp3");
        fobiaSoundUri = ExpansionAPEZProvider.getContentUri("sounds/evento_fobia.mp3");
        healSoundUri = ExpansionAPEZProvider.getContentUri("sounds/guarigione_punti_fobia.mp3");
        lossSoundUri = ExpansionAPEZProvider.getContentUri("sounds/perdita_punti.mp3");
        achievementSoundUri = ExpansionAPEZProvider.getContentUri("sounds/achievement_guadagnato.mp3");
        // Each player is built from its Uri right away, so slot i of mediaPlayers is ready before
        // the first sound call replaces it.
        buttonSoundPlayer = MediaPlayer.create(getActivity(), buttonSoundUri);
        itemSoundPlayer = MediaPlayer.create(getActivity(), itemSoundUri);
        fobiaSoundPlayer = MediaPlayer.create(getActivity(), fobiaSoundUri);
        healSoundPlayer = MediaPlayer.create(getActivity(), healSoundUri);
        lossSoundPlayer = MediaPlayer.create(getActivity(), lossSoundUri);
        achievementSoundPlayer = MediaPlayer.create(getActivity(), achievementSoundUri);
        // Slot order: 0 button, 1 item, 2 fobia, 3 heal, 4 loss, 5 achievement. soundTasks uses
        // the same indices.
        mediaPlayers = new MediaPlayer[]{buttonSoundPlayer,itemSoundPlayer,fobiaSoundPlayer,
                healSoundPlayer, lossSoundPlayer, achievementSoundPlayer};
        soundTasks = new MediaPlayerTask[6];
        // previousChapter starts at 0, so chapter 327 shown first gets no strength reduction in
        // loadAdversaries.
        previousChapter = 0;
    }

    /**
     * Reads every object row for the chapter, stores each object and passes it to the callback.
     * Only objects not yet held are announced, except on chapters 40, 68 and 134.
     */
    public void collectObjects(int chapterId){
        Uri lookupUri = ObjectContract.buildUriForId(chapterId);
        Cursor cursor = getActivity().getContentResolver().query(lookupUri, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int index = cursor.getColumnIndex("object_id");
            int value = cursor.getInt(index);
            // On 40, 68 and 134 the num column is added to a counter chosen by object id: 8 to
            // pastiglie, 11 to fungo and 9 to unguento. Other ids add nothing.
            if ((chapterId == 40) || (chapterId == 68) || (chapterId == 134)) {
                if (soundOn) {
                    /*Create the media player and play the item sound*/
                    mediaPlayers[1] = MediaPlayer.create(getActivity(), itemSoundUri);
                    soundTasks[1] = new MediaPlayerTask(this);
                    soundTasks[1].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaPlayer[]{mediaPlayers[1]});
                }
                int numIndex = cursor.getColumnIndex("num");
                int num = cursor.getInt(numIndex);
                // For example, a row with object 8 and num 2 calls addPastiglie with 2.
                if (value == 8) {
                    Log.d(TAG, "Insert pastiglie num " +num);
                    GameProgressStore.addPastiglie(getActivity(), num);
                } else if (value == 11) {
                    Log.d(TAG, "Insert fungo num " +num);
                    GameProgressStore.addFungo(getActivity(), num);
                } else if (value == 9) {
                    Log.d(TAG, "Insert unguento num " +num);
                    GameProgressStore.addUnguento(getActivity(), num);
                }
            }
            String objectName = ObjectNames.getObjectName(getActivity(), value);
            // The toast names the object through getObjectName. It appears for an object not yet
            // held, and on 40, 68 and 134 on every visit.
            if ((!GameProgressStore.hasObject(getActivity(), value)) || (chapterId == 40) || (chapterId == 68) || (chapterId == 134)) {
                if (soundOn) {
                    /*Create the media player and play the item sound*/
                    mediaPlayers[1] = MediaPlayer.create(getActivity(), itemSoundUri);
                    soundTasks[1] = new MediaPlayerTask(this);
                    soundTasks[1].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaPlayer[]{mediaPlayers[1]});
                }
                Toast toast = Toast.makeText(getActivity(), getString(R.string.text_object_found) + ": " + objectName, Toast.LENGTH_LONG);
                toast.show();
            }
            // Storing the object and the addObject callback run for every row, including objects already
            // carried. The callback receives the object id.
            GameProgressStore.addObject(getActivity(), value);
            callbacks.addObject(value);
            cursor.moveToNext();
        }
        cursor.close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /*Here we check and load our chapter whenever the view changes.*/
        chapterContainer.getBackground();
        // Showing the chapter waits until here because showChapter needs the views bound in
        // onCreateView and the savedChapter read in onCreate.
        showChapter(savedChapter);
    }


    /**
     * Reads only the first weapon row for the chapter. A weapon not yet held gets the item sound
     * and a toast, while the store and callback calls below run even for a weapon already held.
     */
    public void collectWeapon(int chapterId){
        Uri lookupUri = WeaponContract.buildUriForId(chapterId);
        Cursor cursor = getActivity().getContentResolver().query(lookupUri, null, null, null, null);
        if (cursor.moveToFirst()) {
            int index = cursor.getColumnIndex("weapon_id");
            // The weapon id also selects the name shown in the toast through getWeaponName.
            int value = cursor.getInt(index);
            String weaponName = WeaponNames.getWeaponName(getActivity(), value);
            if (!GameProgressStore.hasWeapon(getActivity(), value)) {
                /*Create the media player and play the item sound*/
                if (soundOn) {
                    mediaPlayers[1] = MediaPlayer.create(getActivity(), itemSoundUri);
                    soundTasks[1] = new MediaPlayerTask(this);
                    soundTasks[1].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaPlayer[]{mediaPlayers[1]});
                }
                Toast toast = Toast.makeText(getActivity(), getString(R.string.text_weapon_found) + ": " + weaponName, Toast.LENGTH_LONG);
                toast.show();
            }
            // Weapon 10 removes weapon 2, from the store and the panel, before it is stored.
            if (value == 10) {
                GameProgressStore.removeWeapon(getActivity(), 2);
                callbacks.loseWeapon(2);
            }
            GameProgressStore.addWeapon(getActivity(), value);
            callbacks.addWeapon(value);
        }
        cursor.close();
    }

    /*This loads the adversaries list*/
    public void loadAdversaries(int chapterId){
        // Builds one Adversary per combat row and a Player from the stored character stats. Both
        // are fixed at this moment and handed to the fight button's listener.
        Uri lookupUri = CombatContract.buildUriForId(chapterId);
        Cursor cursor = getActivity().getContentResolver().query(lookupUri, null, null, null, null);
        int strength = 0;
        int damageIndex = 0;
        int damageType = 0;
        int combativeness = 0;
        // With no rows the fight button is hidden and the links are left as they are.
        if (cursor.getCount() > 0) {
        /*Put stuff in adversaries array*/
            Adversary[] adversaries = new Adversary[cursor.getCount()];
            cursor.moveToFirst();
            int count = 0;
            while (!cursor.isAfterLast()) {
                int index = cursor.getColumnIndex("chapter");
                cursor.getInt(index);
                String descriptor = "";
                int indexAdversaryDescription = cursor.getColumnIndex("adversary");
                descriptor = cursor.getString(indexAdversaryDescription);
                /*Get proper values for stats*/
                int getStrength = cursor.getColumnIndex("strength");
                strength = cursor.getInt(getStrength);
                /*Get proper index and data values*/
                index = cursor.getColumnIndex("combativeness");
                combativeness = cursor.getInt(index);
                index = cursor.getColumnIndex("damage_type");
                damageType = cursor.getInt(index);
                index = cursor.getColumnIndex("damage");
                damageIndex = cursor.getInt(index);
                /*We adjust the adversary strength if there's some hindrance*/
                int subtractor = 0;
                // Chapter 327 weakens its adversaries according to the chapter it was reached
                // from: by 6 from 340, by 11 from 339, and not at all otherwise.
                if (this.chapter == 327) {
                    if (previousChapter == 340) {
                        subtractor = 6;
                    } else if (previousChapter == 339) {
                        subtractor = 11;
                    }
                }
                // The reduced strength goes second and the unreduced one last. For example,
                // strength 20 reached from 339 gives 9 and 20.
                adversaries[count] = new Adversary(descriptor, strength - subtractor, combativeness, damageType, damageIndex, strength);
                cursor.moveToNext();
                count += 1;
            }
            // The player snapshot includes combativeness, which chapter 41 may have changed
            // through setCombativeness.
            Player player = new Player(CharacterPreferences.getCombativeness(getActivity()), CharacterPreferences.getStrength(getActivity()), CharacterPreferences.getHealth(getActivity()), CharacterPreferences.getSpeed(getActivity()), CharacterPreferences.getPsyche(getActivity()));
            this.startFightButton.setVisibility(View.VISIBLE);
            /*Because we don't want to show it yet for this chapter*/
            if(chapterId == 41) {
                if (!diceThrown) {
                    startFightButton.setVisibility(View.GONE);
                }
            }
            // The listener holds the arrays and the chapter id, and hideAllLinks leaves the fight
            // as the only way on.
            this.startFightButton.setOnClickListener(new FightStartListener(this, player, adversaries, chapterId));
            hideAllLinks();
        } else {
            startFightButton.setVisibility(View.GONE);
        }
        cursor.close();
    }

    /**
     * Each row of the points table is one change. Type 0 is strength and any other type is health.
     * Action 0 subtracts the value and any other action adds it. The loss or heal sound plays
     * before each change.
     */
    public void applyStatChanges(int chapterId) {
        Uri lookup = PuntiContract.buildUriForId(chapterId);
        Cursor c = getActivity().getContentResolver().query(lookup, null, null, null, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            int typeIndex = c.getColumnIndex("type");
            int actionIndex = c.getColumnIndex("action");
            int valueIndex = c.getColumnIndex("value");
            int type = c.getInt(typeIndex);
            int action = c.getInt(actionIndex);
            int amount = c.getInt(valueIndex);
            // A value of -1 in the row is passed through, so decrementStat or incrementStat
            // replaces it with a roll from 1 to 6.
            if (type == 0) {
                Log.d(TAG, "Update Strength");
                if (action == 0) {
                    if (soundOn) {
                        /*Create the media player and play the loss sound*/
                        mediaPlayers[4] = MediaPlayer.create(getActivity(), lossSoundUri);
                        soundTasks[4] = new MediaPlayerTask(this);
                        soundTasks[4].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaPlayer[]{mediaPlayers[4]});
                    }
                    decrementStat(0, amount);
                } else {
                    if (soundOn) {
                        /*Create the media player and play the heal sound*/
                        mediaPlayers[3] = MediaPlayer.create(getActivity(), healSoundUri);
                        soundTasks[3] = new MediaPlayerTask(this);
                        soundTasks[3].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaPlayer[]{mediaPlayers[3]});
                    }
                    incrementStat(0, amount);
                }
            } else {
                Log.d(TAG, "Update Health");
                if (action == 0) {
                    if (soundOn) {
                        /*Create the media player and play the loss sound*/
                        mediaPlayers[4] = MediaPlayer.create(getActivity(), lossSoundUri);
                        soundTasks[4] = new MediaPlayerTask(this);
                        soundTasks[4].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaPlayer[]{mediaPlayers[4]});
                    }
                    decrementStat(1, amount);
                } else {
                    if (soundOn) {
                        /*Create the media player and play the heal sound*/
                        mediaPlayers[3] = healSoundPlayer = MediaPlayer.create(getActivity(), healSoundUri);
                        soundTasks[3] = new MediaPlayerTask(this);
                        soundTasks[3].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaPlayer[]{mediaPlayers[3]});
                    }
                    incrementStat(1, amount);
                }
            }
            c.moveToNext();
        }
        c.close();
    }

    /**
     * Each fobia row has a type and an action. Action 2 heals, action 0 sets the fobia to the
     * row's type and shows it through showFobia, and any other action does nothing.
     */
    public void applyFobia(int chapterId) {
        Log.d(TAG, "In get Fobia");
        Uri lookupUri = FobiaContract.buildUriForId(chapterId);
        Cursor cursor = getActivity().getContentResolver().query(lookupUri, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Log.d(TAG, "Fobia found");
            int indexType = cursor.getColumnIndex("type");
            int indexAction = cursor.getColumnIndex("action");
            int fobiaValue = cursor.getInt(indexType);
            int action = cursor.getInt(indexAction);
            // The heal sound plays for every heal row, but the fobia is cleared only when the
            // current fobia equals the row's type. For example, current fobia 1 with a heal row of
            // type 2 plays the sound and keeps fobia 1.
            if (action == 2) {
                Log.d(TAG, "In heal Fobia");
                if (soundOn) {
                    /*Create the media player and play the heal sound*/
                    mediaPlayers[3] = MediaPlayer.create(getActivity(), healSoundUri);
                    soundTasks[3] = new MediaPlayerTask(this);
                    soundTasks[3].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaPlayer[]{mediaPlayers[3]});
                }
                int currentFobia = CharacterPreferences.getFobia(getActivity());
                Log.d(TAG, "Current Fobia: " +currentFobia);
                if (currentFobia == fobiaValue) {
                    CharacterPreferences.healFobia(getActivity());
                    Log.d(TAG, "Heal fobia " + fobiaValue);
                    callbacks.clearFobia(currentFobia);
                }
            } else if (action == 0) {
                // The fobia is set to the row's type whatever it was before, so with several rows
                // the last one wins.
                if (soundOn) {
                    /*Create the media player and play the fobia sound*/
                    mediaPlayers[2] = MediaPlayer.create(getActivity(), fobiaSoundUri);
                    soundTasks[2] = new MediaPlayerTask(this);
                    soundTasks[2].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaPlayer[]{mediaPlayers[2]});
                }
                CharacterPreferences.getFobia(getActivity());
                CharacterPreferences.setFobia(getActivity(), fobiaValue);
                Log.d(TAG, "Add fobia " +fobiaValue);
                callbacks.showFobia(fobiaValue);
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    @Override
    public void onResume() {
        // A new player is created rather than restarted, because a MediaPlayer stopped in onPause
        // cannot start again without being prepared, and MediaPlayer.create returns a prepared
        // one.
        super.onResume();
        // A player that exists but is stopped is released before being replaced, and one that is
        // still playing is left alone.
        if (musicOn) {
            if ((backgroundMusic != null) && (!backgroundMusic.isPlaying())) {
                backgroundMusic.release();
                backgroundMusic = MediaPlayer.create(getActivity(), musicUri);
                backgroundMusic.setLooping(true);
                backgroundMusic.start();
            } else if (backgroundMusic == null) {
                backgroundMusic = MediaPlayer.create(getActivity(), musicUri);
                backgroundMusic.setLooping(true);
                backgroundMusic.start();
            }

        }
    }

    /*This method tells us whether the player was killed*/
    public boolean isPlayerDead(int requested){
        // Strength (requested 0) or health (requested 1) of 0 or below counts as dead. Any
        // requested value other than 0 or 1 returns false.
        boolean ret = false;
        if (requested == 0) {
            int strength = CharacterPreferences.getStrength(getActivity());
            if (strength <= 0) {
                ret = true;
                Log.d(TAG, "Sei stato ucciso!");
            }
        } else if (requested == 1) {
            int alienation = CharacterPreferences.getHealth(getActivity());
            if (alienation <= 0) {
                ret = true;
                Log.d(TAG, "Sei Impazzito!");
            }
        }
        return ret;
    }


    /*Mark that the main chapter we were on is hit*/
    public void markChapterVisited(int mainChapterTriggerId){
        // showChapter records every chapter it finishes showing except 322, 7, 92, 272 and a
        // chapter whose time ran out.
        GameProgressStore.setStoryChapterMain(getActivity(), mainChapterTriggerId);
    }
    /*Make sure we end music*/
    @Override
    public void onPause() {
        super.onPause();
        // Music is stopped only while it plays, and onResume replaces the stopped player when the
        // fragment comes back.
        if ((backgroundMusic != null) && (backgroundMusic.isPlaying())) {
            backgroundMusic.stop();
        }
    }

    /**
     * Each listed chapter sets its own code to 1: 48 chela, 277 broken hearth, 68 free kael, 180
     * nebbia, 212 space color, 134 uomo serpente, and 302 and 311 kill surgery. Any other id sets
     * nothing, and the code chapters in showChapter and goToChapter read these values.
     */
    public void setFlag(int id){
        String text = getString(R.string.text_flag_code);
        if (id == 48) {
            CodePreferences.setChelaCode(getActivity(), 1);
            text += getString(R.string.text_flag_chela);
        } else if (id == 277) {
            CodePreferences.setBrokenHearthCode(getActivity(), 1);
            text += getString(R.string.text_flag_brokenhearth);
        } else if (id == 68) {
            CodePreferences.setFreeKaelCode(getActivity(), 1);
            text += getString(R.string.text_flag_freekael);
        } else if (id == 180) {
            CodePreferences.setNebbiaCode(getActivity(), 1);
            text += getString(R.string.text_flag_nebbia);
        } else if (id == 212) {
            CodePreferences.setSpaceColorCode(getActivity(), 1);
            text += " " + getString(R.string.text_flag_killsurgery);
        } else if (id == 134) {
            CodePreferences.setUomoSerpenteCode(getActivity(), 1);
            text += " " + getString(R.string.text_flag_uomoserpente);
        } else if (id == 302 || id == 311) {
            // Besides their code, 302 and 311 show the dice frame, and its tap goes to
            // ResumeAfterEventListener.
            CodePreferences.setKillSurgeryCode(getActivity(), 1);
            diceButtonFrame.setVisibility(View.VISIBLE);
            diceButtonFrame.setOnClickListener(new ResumeAfterEventListener(this));
            text = getString(R.string.text_flag_code) + " " + getString(R.string.text_flag_killsurgery);
        }
    }

    /*Clean up the interface reference*/
    @Override
    public void onDetach() {
        // callbacks is null from here on, so no method that uses it may run after detach.
        super.onDetach();
        callbacks = null;
    }
}
