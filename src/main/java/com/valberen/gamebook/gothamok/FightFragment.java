/*
 * Runs one combat screen of the gamebook: the player against one to three adversaries, with
 * strength or health bars, portraits that switch to bloodied images at zero, sound effects and
 * looping music. onCreate reads the player, the adversaries and the chapter from the arguments.
 * For a restored fight it lays saved enemy strengths, the dice outcome and the scripted-step state
 * from GamePrefs and GameProgressStore over those values. onCreateView then inflates a layout
 * sized to the adversary count and replays any saved step. Chapters 294 and 327 run scripted
 * sequences: each step method shows and saves its text and a step number, then gives the next
 * click on fightAgainButton to a new listener. Player damage is written through
 * CharacterPreferences and checked for defeat, allAdversariesDead grants chapter rewards and shows
 * the win button, and the host activity is told through ReturnToTextListener.
 */
package com.valberen.gamebook.gothamok;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valberen.gamebook.gothamok.data.WeaponContract;
import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;
import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.model.Player;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;
import com.valberen.gamebook.gothamok.preferences.GameProgressStore;
import com.valberen.gamebook.gothamok.preferences.WeaponNames;

import java.util.Random;

/**
 * Most fields are package-private. Classes in the same package, such as the click listeners built
 * here with this fragment, can therefore read and change them directly, for example isGreater and
 * the two active-sequence flags.
 */
public class FightFragment extends Fragment {

    static final String TAG = FightFragment.class.getSimpleName();
    /**
     * Set in onAttach from the host activity and cleared in onDetach; applyDamage and rewardWeapon
     * call it, so they must run while the fragment is attached.
     */
    ReturnToTextListener returnListener;
    /**
     * Outcome of the latest dice comparison in the scripted sequences; every result method
     * branches on it. On restore it is read from GameProgressStore's greater-dice value, where 0
     * means false, and the result methods write that value as 1 or 0.
     */
    boolean isGreater;
    /**
     * True while the chapter 294 sequence is in progress; on restore it is true when GamePrefs
     * holds a non-zero surgery turn, and the step replay in onCreateView runs only while it is
     * set.
     */
    boolean surgeryFightActive;
    /**
     * True when the arguments carried -1 for chapter_win, so chapterWin came from
     * GameProgressStore's return-to chapter.
     */
    boolean chapterWinFromDb;
    ImageView eggImage;
    /**
     * True while the chapter 327 sequence is in progress; on restore it follows a non-zero
     * guardiano turn, and it is cleared by guardianSecondRoundResult and by a lesser roll in
     * guardianFirstRoundResult.
     */
    boolean guardianFightActive;
    Player player;
    FrameLayout winButton;
    /**
     * False only for chapter 191, the chapter whose player bar shows health instead of strength.
     */
    private boolean isNotSpecialChapter;
    ImageView soundIcon;
    /**
     * Bound only in the one-adversary layout and only for chapters 294 and 327, so it stays null
     * elsewhere and any use outside those chapters must be guarded by a chapter check, as the
     * defeat paths do.
     */
    View fightAgainButton;
    ScrollView scrollView;
    int chapter;
    /**
     * Chapter to continue with after a win; -1 in the arguments selects the stored return-to
     * chapter instead.
     */
    int chapterWin;
    Adversary[] adversaries;
    TextView resultText;
    /**
     * The main attack target, handled by FightClickListener; it is made non-clickable while a
     * scripted step waits on fightAgainButton and once the fight is won or lost.
     */
    View fightImage;
    /**
     * Sound Effects & Music
     */
    private MediaPlayer ambientPlayer;
    private MediaPlayer heroDeathPlayer;
    private MediaPlayer adversaryDeathPlayer;
    private MediaPlayer heroHitPlayer;
    MediaPlayer adversaryHitPlayer;
    private MediaPlayer heartbeatPlayer;
    private MediaPlayer itemFoundPlayer;
    private Uri ambientUri;
    private Uri heroDeathUri;
    private Uri adversaryDeathUri;
    private Uri heroHitUri;
    Uri adversaryHitUri;
    private Uri heartbeatUri;
    private Uri itemFoundUri;
    /**
     * True when the arguments set fight_restored, meaning saved progress overrides the chapter and
     * fight values from the arguments.
     */
    private boolean isRestored;
    /**
     * Read from GamePrefs' fight-death flag in onCreate; checkDefeat sets that flag, so a
     * recreated fragment raises the game-over dialog again.
     */
    private boolean playerDead = false;
    boolean eggSelected = false;
    private boolean isPaused = false;

    /**
     * Chapter 294 egg step read from GamePrefs on restore: 0 none, 1 shows the launch-egg prompt,
     * 2 shows the egg outcome and the surrender choice.
     */
    int eggState;

    /**
     * Saved step of a scripted sequence, read from GamePrefs' turn-surgery state. The round
     * methods write 1 to 3, most result methods reset it to 0, and onCreateView maps it back to
     * the method to replay.
     */
    int attackState;

    /**
     * Loaded from GameProgressStore on creation and replaced through setSelectedWeapon.
     */
    int selectedWeapon;

    private String unusedText = "";

    private ProgressBar playerProgressBar;
    private ProgressBar adversary1ProgressBar;
    private ProgressBar adversary2ProgressBar;
    private ProgressBar adversary3ProgressBar;

    private ImageView playerImage;
    private ImageView adversary1Image;
    private ImageView adversary2Image;
    private ImageView adversary3Image;

    /**
     * Read in onCreate from the default shared preferences; every sound-effect replay is skipped
     * while it is false.
     */
    boolean soundEnabled;
    boolean musicEnabled;

    /**
     * Taken from GamePrefs for a restored fight, otherwise it starts at 1.
     */
    int roundCount;

    Uri musicUri;
    MediaPlayer musicPlayer;
    /**
     * Slots follow the order built in onCreate: 0 ambient, 1 hero death, 2 adversary death, 3 hero
     * hit, 4 adversary hit, 5 heartbeat, 6 item found. Each replay puts a fresh player into both
     * its field and its slot, so onDestroy releases the current ones.
     */
    MediaPlayer[] sounds = new MediaPlayer[7];
    /**
     * One entry per sounds slot; each replay starts a new SoundTask on the thread pool with that
     * slot's player.
     */
    SoundTask[] soundTasks;


    /**
     * Starts the chapter 327 sequence. It marks the guardian turn and step 1 in GamePrefs and
     * saves the intro text as the fight text, so a restore shows it. It then disables the attack
     * image so that GuardianDiceListener on fightAgainButton takes the next click.
     */
    public void guardianFirstRound() {
        GamePrefs.setGuardianoTurn(getActivity(), 1);
        GamePrefs.setTurnSurgeryState(getActivity(), 1);
        String text = getString(R.string.text_guardiano_331);
        resultText.setText(text);
        GamePrefs.setFightText(getActivity(), text);
        fightAgainButton.setVisibility(View.VISIBLE);
        fightImage.setClickable(false);
        fightAgainButton.setOnClickListener(new GuardianDiceListener(this));

    }


    /**
     * Resolves the first guardian roll from isGreater. A greater roll records 1 in
     * GameProgressStore, costs 2 strength and keeps the guardian turn at 1, so the fight stays
     * active. A lesser roll records 0 and ends the sequence. Either way the attack image is
     * enabled again and the saved step returns to 0.
     */
    public void guardianFirstRoundResult() {

        if (isGreater) {
            GameProgressStore.setGreaterDice(getActivity(), 1);
            // Type 0 is strength; a stored strength of 9 becomes 7.
            applyDamage(0, 2);
            String text = getString(R.string.text_guardiano_greater_331);
            resultText.setText(text);
            GamePrefs.setFightText(getActivity(), text);
            GamePrefs.setGuardianoTurn(getActivity(), 1);
            guardianFightActive = true;
        } else {
            GameProgressStore.setGreaterDice(getActivity(), 0);
            String text = getString(R.string.text_dice_surgery_lesser_296);
            resultText.setText(text);
            GamePrefs.setFightText(getActivity(), text);
            GamePrefs.setGuardianoTurn(getActivity(), 0);
            guardianFightActive = false;
        }

        // Hiding fightAgainButton and re-enabling the attack image hands control back to normal
        // rounds.
        fightAgainButton.setVisibility(View.GONE);
        fightImage.setClickable(true);
        GamePrefs.setTurnSurgeryState(getActivity(), 0);

    }


    /**
     * Second guardian step: step 2 is saved with its text, the attack image is disabled, and
     * GuardianFailListener on fightAgainButton takes the next click.
     */
    public void guardianSecondRound() {
        GamePrefs.setGuardianoTurn(getActivity(), 1);
        GamePrefs.setTurnSurgeryState(getActivity(), 2);
        String text = getString(R.string.text_guardiano_332);
        resultText.setText(text);
        GamePrefs.setFightText(getActivity(), text);
        fightImage.setClickable(false);
        fightAgainButton.setVisibility(View.VISIBLE);
        fightAgainButton.setOnClickListener(new GuardianFailListener(this));
    }


    /**
     * Resolves the second guardian roll and always ends the sequence, clearing the flag, the
     * guardian turn and the saved step whatever the roll.
     */
    public void guardianSecondRoundResult() {


        if (isGreater) {
            // Six-sided roll from 1 to 6. A roll of 1 or 2, two chances in six, appends the
            // text_guardiano_335 text with no damage. A roll from 3 to 6 appends the
            // text_guardiano_336 text and costs 3 strength.
            int guardianChance = new Random().nextInt(6) + 1;
            GameProgressStore.setGreaterDice(getActivity(), 1);
            String diceFull = getString(R.string.text_dice_guardiano_greater_332);

            if (guardianChance < 3) {
                diceFull = diceFull + getString(R.string.text_guardiano_335);
            } else {
                diceFull = diceFull + getString(R.string.text_guardiano_336);
                applyDamage(0, 3);
            }
            resultText.setText(diceFull);
            GamePrefs.setFightText(getActivity(), diceFull);

        } else {
            GameProgressStore.setGreaterDice(getActivity(), 0);

            String text = getString(R.string.text_dice_surgery_lesser_296);
            resultText.setText(text);
            GamePrefs.setFightText(getActivity(), text);
        }

        fightAgainButton.setVisibility(View.GONE);
        fightImage.setClickable(true);
        guardianFightActive = false;
        GamePrefs.setGuardianoTurn(getActivity(), 0);
        GamePrefs.setTurnSurgeryState(getActivity(), 0);


    }


    /**
     * Starts the chapter 294 sequence at step 1, saves the opening text, and gives the next
     * fightAgainButton click to SurgeryRollListener with a fresh Random. It leaves the attack
     * image's clickability as it is; onCreateView disables it before replaying a saved step.
     */
    public void surgeryFirstRound() {
        GamePrefs.setTurnSurgeryState(getActivity(), 1);
        Random rand = new Random();
        String firstText = getString(R.string.text_surgery_296);
        resultText.setText(firstText);
        GamePrefs.setFightText(getActivity(), firstText);
        fightAgainButton.setVisibility(View.VISIBLE);
        fightAgainButton.setOnClickListener(new SurgeryRollListener(this, rand));

    }


    /**
     * Ends the first surgery step from isGreater, and only a greater roll redraws the bars. Both
     * paths clear the surgery turn and the saved step, and the text shown here is not saved as the
     * fight text.
     */
    public void surgeryFirstRoundResult() {

        if (isGreater) {
            resultText.setText(getString(R.string.text_dice_surgery_greater_296));
            updateProgressBars();
        } else {
            resultText.setText(getString(R.string.text_dice_surgery_lesser_296));
        }

        fightAgainButton.setVisibility(View.GONE);
        fightImage.setClickable(true);
        surgeryFightActive = false;
        GamePrefs.setSurgeryTurn(getActivity(), 0);
        GamePrefs.setTurnSurgeryState(getActivity(), 0);
    }


    /**
     * Step 2 of chapter 294, saved with its text; SurgeryRollAgainListener gets the next
     * fightAgainButton click.
     */
    public void surgerySecondRound() {
        GamePrefs.setTurnSurgeryState(getActivity(), 2);
        Random rand = new Random();
        String secondText = getString(R.string.text_surgery_297);
        resultText.setText(secondText);
        GamePrefs.setFightText(getActivity(), secondText);
        fightAgainButton.setVisibility(View.VISIBLE);
        fightAgainButton.setOnClickListener(new SurgeryRollAgainListener(this, rand));

    }


    /**
     * Second surgery roll. A greater roll records 1, keeps the sequence running and leaves
     * fightAgainButton active with SurgeryRetryListener. A lesser roll records 0, re-enables the
     * attack image and ends the sequence.
     */
    public void surgerySecondRoundResult() {
        Random rand = new Random();


        if (isGreater) {
            Log.d(TAG, "GREATER DICE");
            fightAgainButton.setVisibility(View.VISIBLE);
            GameProgressStore.setGreaterDice(getActivity(), 1);
            String text = getString(R.string.text_dice_surgery_greater_297);
            resultText.setText(text);
            GamePrefs.setFightText(getActivity(), text);
            fightAgainButton.setOnClickListener(new SurgeryRetryListener(this, rand));
        } else {
            Log.d(TAG, "LESSER DICE");
            GameProgressStore.setGreaterDice(getActivity(), 0);
            String text = getString(R.string.text_dice_surgery_lesser_297);
            resultText.setText(text);
            GamePrefs.setFightText(getActivity(), text);
            fightAgainButton.setVisibility(View.GONE);
            fightImage.setClickable(true);
            surgeryFightActive = false;
            GamePrefs.setSurgeryTurn(getActivity(), 0);
            GamePrefs.setTurnSurgeryState(getActivity(), 0);

        }
    }


    /**
     * Shows the text_surgery_299 text, redraws the bars and routes the next click to
     * SurgeryChoiceListener. It writes no saved step, so a restore replays whichever step was
     * stored before it.
     */
    public void surgeryThirdRound() {
        Random rand = new Random();
        fightAgainButton.setVisibility(View.VISIBLE);
        String lose = getString(R.string.text_surgery_299);
        resultText.setText(lose);
        GamePrefs.setFightText(getActivity(), lose);
        updateProgressBars();
        fightAgainButton.setOnClickListener(new SurgeryChoiceListener(this, rand));
    }


    /**
     * Only swaps the fightAgainButton handler to SurgeryLoseAgainListener; text, visibility and
     * saved state stay unchanged.
     */
    public void surgeryRetryRound() {
        Random rand = new Random();
        fightAgainButton.setOnClickListener(new SurgeryLoseAgainListener(this, rand));
    }


    /**
     * Saves step 3 with the text_surgery_298 text and routes the next click to
     * SurgeryCheckListener; onCreateView replays this method for a saved step 3.
     */
    public void surgeryFourthRound() {
        GamePrefs.setTurnSurgeryState(getActivity(), 3);
        Random rand = new Random();
        String loseAgain = getString(R.string.text_surgery_298);
        resultText.setText(loseAgain);
        GamePrefs.setFightText(getActivity(), loseAgain);
        fightAgainButton.setVisibility(View.VISIBLE);
        fightAgainButton.setOnClickListener(new SurgeryCheckListener(this, rand));
    }


    /**
     * Copies strength and health from CharacterPreferences into the player model, then redraws the
     * bars so they match the stored values.
     */
    public void applyPlayerStats() {

        int strength = CharacterPreferences.getStrength(getActivity());
        int health = CharacterPreferences.getHealth(getActivity());

        player.setStrength(strength);
        player.setHealth(health);

        updateProgressBars();

    }


    /**
     * Scales each bar to 0-100 with integer division. The player bar assumes a maximum of 16:
     * strength 12 gives 12*100/16 = 75. Each adversary uses its own maximum: 3 of 8 gives 37. A
     * bar at exactly 0 switches that adversary's portrait to its bloodied image.
     */
    public void updateProgressBars() {
        //     Progress Bar Updater
        int playerPercentage;
        // Chapter 191 measures the player by health rather than strength.
        if (chapter != 191) {
            playerPercentage = player.getStrength() * 100 / 16;
        } else {
            playerPercentage = player.getHealth() * 100 / 16;
            Log.d(TAG, "191 HEALTH update progress bar: " + player.getHealth());
        }
        playerProgressBar.setProgress(playerPercentage);

        for (int i = 0; i < adversaries.length; i++) {
            Adversary adversary = adversaries[i];
            int currentAdvPercentage = adversary.getStrength() * 100 / adversary.getMaxStrength();

            // Index 0 and 1 have their own bars; every later index falls to the third bar, which
            // exists only in the three-adversary layout.
            if (i == 0) {
                adversary1ProgressBar.setProgress(currentAdvPercentage);
                if (currentAdvPercentage == 0) {
                    setAdversary1Blood();
                }
            } else if (i == 1) {
                adversary2ProgressBar.setProgress(currentAdvPercentage);
                if (currentAdvPercentage == 0) {
                    setAdversary2Blood();
                }
            } else {
                adversary3ProgressBar.setProgress(currentAdvPercentage);
                if (currentAdvPercentage == 0) {
                    setAdversary3Blood();
                }
            }
        }
    }


    /**
     * Chooses the first adversary's bloodied portrait by chapter, using the same chapter sets as
     * the normal portraits in onCreateView; any other chapter keeps its current image.
     */
    public void setAdversary1Blood() {

        if (chapter == 327) {
            adversary1Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.guardiano_blood));
        } else if (chapter == 294) {
            adversary1Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.cosa_chirurgo_blood));
        } else if (chapter == 190) {
            adversary1Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.gkar_gruppo_blood));
        } else if (chapter == 191) {
            adversary1Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.sfera_aliena_blood));
        } else if (chapter == 41) {
            adversary1Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.tentacolo1_blood));
        } else if (chapter == 55 || chapter == 57) {
            adversary1Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.uomo1_blood));
        } else if (chapter == 2 ||
                chapter == 61 ||
                chapter == 140 ||
                chapter == 189 ||
                chapter == 193 ||
                chapter == 207 ||
                chapter == 267 ||
                chapter == 268 ||
                chapter == 269 ||
                chapter == 270) {

            adversary1Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.gkar_generico_blood));
        }
    }

    /**
     * Bloodied second portrait for chapters 41, 140, 207, 55 and 57; other chapters leave the
     * image unchanged.
     */
    public void setAdversary2Blood() {
        if (chapter == 41) {
            adversary2Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.tentacolo2_blood));
        } else if (chapter == 140 || chapter == 207) {
            adversary2Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.gkar_generico_blood));
        } else if (chapter == 55 || chapter == 57) {
            adversary2Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.uomo2_blood));
        }
    }

    /**
     * The third slot exists only in the three-adversary layout and always takes the generic
     * bloodied image.
     */
    public void setAdversary3Blood() {
        adversary3Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.gkar_generico_blood));
    }


    /**
     * Returns true when no adversary has strength above 0, which also holds for an empty array. On
     * a win it grants chapter rewards, plays the adversary-death sound, blocks further attacks and
     * shows the win button; calling it again after a win repeats these effects.
     */
    public boolean allAdversariesDead() {
        boolean allDead = true;
        for (int i = 0; i < adversaries.length; i++) {
            if (adversaries[i].getStrength() > 0) {
                Log.d(TAG, "Adversary: " + i + " has strength: " + adversaries[i].getStrength());
                allDead = false;
            }
        }
        if (allDead) {

            // Chapters 189 and 190 grant the weapon listed for the chapter.
            if (chapter == 189 || chapter == 190) {
                rewardWeapon(chapter);
            }

            if (soundEnabled) {
                // The clip player is released and recreated rather than restarted, so it plays
                // from the start on every call, and the new player goes into slot 2 for onDestroy
                // to release.
                adversaryDeathPlayer.release();
                sounds[2] = adversaryDeathPlayer = MediaPlayer.create(getActivity(), adversaryDeathUri);
                soundTasks[2] = new SoundTask(this);
                soundTasks[2].executeOnExecutor(SoundTask.THREAD_POOL_EXECUTOR, sounds[2]);
            }

            if (chapter == 41) {
                // Starting from the 6 set in onCreate for chapter 41, an unchanged value becomes
                // 7.
                addToCombativeness(1);
            }

            // Winning chapter 294 sets speed to 6 in CharacterPreferences.
            if (chapter == 294) {
                CharacterPreferences.setSpeed(getActivity(), 6);
            }

            Log.d(TAG, "ALL DEAD");
            // Disabling the attack image leaves the win button as the only way on.
            fightImage.setClickable(false);
            winButton.setVisibility(View.VISIBLE);
        }

        return allDead;
    }


    /**
     * Builds the view for the adversary count fixed in onCreate, so onCreate must already have
     * read the adversaries. After binding views it sets the portraits, audio icon, bars and font
     * size. It then restores in order: egg state, a saved scripted step, the saved fight text, and
     * last the game-over dialog if the player had already died.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = null;

        // One adversary uses fragment_fight; only in this branch are the egg image and
        // fightAgainButton bound, and only for chapters 294 and 327.
        if (adversaries.length == 1) {
            rootView = inflater.inflate(R.layout.fragment_fight, container, false);

            if (chapter == 294) {
                eggImage = rootView.findViewById(R.id.egg_image);
                // The egg is shown only if object id "10" is in the stored objects list; otherwise
                // its visibility stays as the layout sets it, though it still gets its image and
                // EggToggleListener.
                if (GameProgressStore.getObjectsList(getActivity()).contains(Integer.toString(10))) {
                    eggImage.setVisibility(View.VISIBLE);
                }
                eggImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.uovo_di_yog_up));
                eggImage.setOnClickListener(new EggToggleListener(this));
                fightAgainButton = rootView.findViewById(R.id.button_fight_again);
            }
            if (chapter == 327) {
                fightAgainButton = rootView.findViewById(R.id.button_fight_again);
            }

            // Inflate with TWO Adversary Fight layout_widget
        } else if (adversaries.length == 2) {
            rootView = inflater.inflate(R.layout.fragment_fight2, container, false);
            adversary2ProgressBar = rootView.findViewById(R.id.progress_enemy2);
            // Portrait
            adversary2Image = rootView.findViewById(R.id.image_adversary2);
            if (chapter == 41) {
                adversary2Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.tentacolo2));
            } else if (chapter == 140 || chapter == 207) {
                adversary2Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.gkar_generico));
            }
            // Inflate with THREE Adversary Fight layout_widget
        } else {
            // Any count other than 1 or 2 lands here and uses the three-adversary layout, with
            // fixed portraits for slots 2 and 3.
            rootView = inflater.inflate(R.layout.fragment_fight3, container, false);
            adversary2ProgressBar = rootView.findViewById(R.id.progress_enemy2);
            adversary3ProgressBar = rootView.findViewById(R.id.progress_enemy3);

            // Portraits
            adversary2Image = rootView.findViewById(R.id.image_adversary2);
            adversary3Image = rootView.findViewById(R.id.image_adversary3);

            adversary2Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.uomo2));
            adversary3Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.gkar_generico));
        }

        //Initialize Layout Objects
        //  Sound
        soundIcon = rootView.findViewById(R.id.icon_sound);
        //  ScrollView
        scrollView = rootView.findViewById(R.id.scrollView2);
        playerProgressBar = rootView.findViewById(R.id.progress_player);
        adversary1ProgressBar = rootView.findViewById(R.id.progress_enemy);
        playerImage = rootView.findViewById(R.id.image_player);
        adversary1Image = rootView.findViewById(R.id.image_adversary);

        // Set Player Portrait
        playerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.combat_player_portrait));

        // Set Adversary 1 Portrait
        if (chapter == 327) {
            adversary1Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.guardiano));
        } else if (chapter == 294) {
            adversary1Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.cosa_chirurgo));
        } else if (chapter == 190) {
            adversary1Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.gkar_gruppo));
        } else if (chapter == 191) {
            adversary1Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.sfera_aliena));
        } else if (chapter == 41) {
            adversary1Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.tentacolo1));
        } else if (chapter == 55 || chapter == 57) {
            adversary1Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.uomo1));
        } else if (chapter == 2 ||
                chapter == 61 ||
                chapter == 140 ||
                chapter == 189 ||
                chapter == 193 ||
                chapter == 207 ||
                chapter == 267 ||
                chapter == 268 ||
                chapter == 269 ||
                chapter == 270) {

            adversary1Image.setBackgroundDrawable(getResources().getDrawable(R.drawable.gkar_generico));
        }


        // Set Audio Icon
        if (soundEnabled || musicEnabled) {
            soundIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icona_audio_sez_text_up));
        } else if (!soundEnabled && !musicEnabled) {
            soundIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icona_audio_sez_text_down));
        }

        soundIcon.setOnClickListener(new AudioToggleListener(this));

        // Update Progress Bars
        updateProgressBars();

        // Bound after the bars are drawn; it is needed before the font size and before any step
        // replay below sets text.
        resultText = rootView.findViewById(R.id.text_fight_result);

        // Applies the font size preferences to text
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The key defaults to M, giving 20 sp; a value not in the list keeps the initial 16.
        String fontSizePref = sharedPref.getString("font_size_list", "M");

        int fontSize = 16;

        if (fontSizePref.equals("XS")) {
            fontSize = 13;
        } else if (fontSizePref.equals("S")) {
            fontSize = 16;
        } else if (fontSizePref.equals("M")) {
            fontSize = 20;
        } else if (fontSizePref.equals("L")) {
            fontSize = 24;
        } else if (fontSizePref.equals("XL")) {
            fontSize = 28;
        }

        resultText.setTextSize(fontSize);

        // Read before the step replays below but applied in the isRestored branch after them, so
        // the saved text replaces whatever a replayed step showed.
        String resultTextString = GamePrefs.getFightText(getActivity());

        fightImage = rootView.findViewById(R.id.fight_image);

        winButton = rootView.findViewById(R.id.button_fight_win);
        winButton.setOnClickListener(new FightWinListener(this));

        Log.d(TAG, "Player values: Combat = " + player.getCombat() + "Psyche = " + player.getPsyche());

        fightImage.setOnClickListener(new FightClickListener(this));


        // Runs before the attack-state resume. Both egg states clear surgeryFightActive, so a saved
        // egg state always takes precedence over a saved attack stage.
        if (chapter == 294) {

            if (eggState == 1) {
                resultText.setText(getString(R.string.text_sergery_launch_egg));
                fightImage.setClickable(false);
                fightAgainButton.setVisibility(View.VISIBLE);
                fightAgainButton.setOnClickListener(new EggLaunchListener(FightFragment.this));
                surgeryFightActive = false;
            } else if (eggState == 2) {
                // Egg state 2 picks its text from the restored isGreater: greater shows the
                // egg-lose text, otherwise the avoid-egg text.
                fightImage.setClickable(false);
                fightAgainButton.setVisibility(View.VISIBLE);
                String text;
                if (isGreater) {
                    text = getString(R.string.text_surgery_egg_lose);
                } else {
                    text = getString(R.string.text_surgery_avoid_egg);
                }
                resultText.setText(text);
                // Scrolls back to the top so the new outcome text is read from its start.
                scrollView.scrollTo(0, 0);
                fightAgainButton.setOnClickListener(new SurrenderListener(FightFragment.this));
                surgeryFightActive = false;
            }
        }
        // Replays the saved chapter 294 step. Steps 1 to 3 match what surgeryFirstRound,
        // surgerySecondRound and surgeryFourthRound write, 4 and 5 rerun the two result methods,
        // and 6 or 7 rerun surgeryThirdRound. The attack image is disabled first, and the result
        // methods may enable it again.
        if (chapter == 294 && surgeryFightActive) {
            if (attackState != 0) {
                Log.d(TAG, "State is " + attackState);
                fightImage.setClickable(false);
                if (attackState == 1) {
                    surgeryFirstRound();
                } else if (attackState == 2) {
                    surgerySecondRound();
                } else if (attackState == 3) {
                    surgeryFourthRound();
                } else if (attackState == 4) {
                    surgeryFirstRoundResult();
                } else if (attackState == 5) {
                    surgerySecondRoundResult();
                } else if (attackState == 6 || attackState == 7) {
                    surgeryThirdRound();
                }
            }
        }

        // GUARDIANO

        if (chapter == 327 && guardianFightActive) {
            // Replays the saved chapter 327 step: 1 and 2 restart the two rounds, while 3 and 4
            // rerun their result methods with the restored isGreater.
            if (attackState != 0) {
                Log.d(TAG, "State is " + attackState);
                fightImage.setClickable(false);
                if (attackState == 1) {
                    guardianFirstRound();
                } else if (attackState == 2) {
                    guardianSecondRound();
                } else if (attackState == 3) {
                    guardianFirstRoundResult();
                } else if (attackState == 4) {
                    guardianSecondRoundResult();
                }
            }
        }

        // Shows the saved fight text and disables attacks if stored strength or health is already
        // 0 or below; the dialog for that case comes only from the playerDead check below.
        if (isRestored) {
            resultText.setText(resultTextString);
            int strength = CharacterPreferences.getStrength(getActivity());
            int health = CharacterPreferences.getHealth(getActivity());
            Log.d(TAG, "Strength " + strength + " Health " + health);
            if (strength <= 0 || health <= 0) {
                Log.d(TAG, "Fight not clickable");
                fightImage.setClickable(false);
            }
        } else {
            // A fresh chapter 57 fight opens with its own intro text.
            if (chapter == 57) {
                resultText.setText(getString(R.string.text_fight_57));
            }

        }

        // Death was saved by checkDefeat. The portrait and dialog are rebuilt with
        // RestoredGameOverDismissListener, and both fight controls are disabled, fightAgainButton
        // only in the chapters where it is bound.
        if (playerDead) {
            playerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.combat_player_portrait_blood));
            String text = getString(R.string.fight_lose);
            fightImage.setClickable(false);
            // Deactivate Fight Again Button
            if (chapter == 294 || chapter == 327) {
                fightAgainButton.setClickable(false);
            }
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.setTitle("Game Over");
            dialog.setMessage(text);
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new RestoredGameOverDismissListener(FightFragment.this));
            dialog.show();
        }

        return rootView;
    }

    /**
     * Lowers the player's strength (valueType 0) or health (valueType 1) by the given damage.
     */
    public void applyDamage(int valueType, int damage) {

        // The hero-hit sound restarts in slot 3 before any stat changes, so it also plays on a
        // killing blow and for a valueType that changes nothing.
        if (soundEnabled) {
            heroHitPlayer.release();
            sounds[3] = heroHitPlayer = MediaPlayer.create(getActivity(), heroHitUri);
            soundTasks[3] = new SoundTask(this);
            soundTasks[3].executeOnExecutor(SoundTask.THREAD_POOL_EXECUTOR, sounds[3]);
        }
        // The model, the listener and the bar all use the value setStrength returns, not the
        // computed difference; for example a stored 10 with damage 3 is written as 7. checkDefeat
        // then reads the preference again, so defeat follows what was stored.
        if (valueType == 0) {
            int oldStrength = CharacterPreferences.getStrength(getActivity());
            int newStrength = oldStrength - damage;
            //Update Character properties
            newStrength = CharacterPreferences.setStrength(getActivity(), newStrength);

            player.setStrength(newStrength);
            returnListener.onPlayerValueChanged(valueType, newStrength);

            checkDefeat(0, 0);

            // Update progress bars after damage
            updateProgressBars();
        } else if (valueType == 1) //This is for health
        {
            // Health follows the same store, notify, check and redraw order, using checkDefeat's
            // health branch.
            Log.d(TAG, "Decrease Health of: " + damage);
            int oldHealth = CharacterPreferences.getHealth(getActivity());
            int newHealth = oldHealth - damage;
            Log.d(TAG, "New Health: " + newHealth);

            //Update Character properties
            newHealth = CharacterPreferences.setHealth(getActivity(), newHealth);

            player.setHealth(newHealth);

            Log.d(TAG, "New Health Update: " + newHealth);
            returnListener.onPlayerValueChanged(valueType, newHealth);

            checkDefeat(1, 0);
            updateProgressBars();
        }
    }


    /**
     * The host activity must implement ReturnToTextListener; any other activity makes attaching
     * fail with a ClassCastException that names it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            returnListener = (ReturnToTextListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ReturnToTextListener");
        }
    }


    /**
     * Adds the given points to the combativeness value stored in CharacterPreferences.
     *
     * @param points The amount of points added to combativeness.
     */
    public void addToCombativeness(int points) {
        // Reads, adds and writes back in one step; negative points lower the stored value.
        int total = CharacterPreferences.getCombativeness(getActivity()) + points;
        CharacterPreferences.setCombativeness(getActivity(), total);
    }


    /**
     * Checks the stored stat chosen by valueType, 0 for strength and 1 for health, and returns
     * true if it is 0 or below. On defeat it bloodies the portrait, plays the death sound,
     * disables attacking, puts the loss text first and shows a Game Over dialog. It also sets the
     * saved fight-death flag that onCreate reads back as playerDead.
     */
    public boolean checkDefeat(int valueType, int oldStrength) {
        boolean fightLost = false;
        if (valueType == 0) {
            if (CharacterPreferences.getStrength(getActivity()) <= 0) {
                playerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.combat_player_portrait_blood));
                if (soundEnabled) {
                    heroDeathPlayer.release();
                    sounds[1] = heroDeathPlayer = MediaPlayer.create(getActivity(), heroDeathUri);
                    soundTasks[1] = new SoundTask(this);
                    soundTasks[1].executeOnExecutor(SoundTask.THREAD_POOL_EXECUTOR, sounds[1]);
                }
                // Don't allow further clicking on the fight button
                fightImage.setClickable(false);
                // Deactivate Fight Again Button
                if (chapter == 294 || chapter == 327) {
                    fightAgainButton.setClickable(false);
                }
                // The loss text goes above the existing text with two blank lines between, so the
                // last round's message stays visible below it.
                String currentText = (String) resultText.getText();
                String text = getString(R.string.fight_lose);
                resultText.setText(text + "\n\n\n" + currentText);
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                dialog.setTitle("Game Over");
                dialog.setMessage(text);
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new StrengthGameOverDismissListener(FightFragment.this));
                dialog.show();
                GamePrefs.setFightDeath(getActivity(), true);
                fightLost = true;

            }
        } else if (valueType == 1) {
            if (CharacterPreferences.getHealth(getActivity()) <= 0) {
                playerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.combat_player_portrait_blood));
                if (soundEnabled) {
                    heroDeathPlayer.release();
                    sounds[1] = heroDeathPlayer = MediaPlayer.create(getActivity(), heroDeathUri);
                    soundTasks[1] = new SoundTask(this);
                    soundTasks[1].executeOnExecutor(SoundTask.THREAD_POOL_EXECUTOR, sounds[1]);

                }
                // Don't allow further clicking on the fight button
                fightImage.setClickable(false);
                // Deactivate Fight Again Button
                if (chapter == 294 || chapter == 327) {
                    fightAgainButton.setClickable(false);
                }
                String currentText = (String) resultText.getText();
                // Health defeat shows a fixed literal message instead of the fight_lose resource
                // and uses its own dismiss listener.
                resultText.setText("Sei stato ucciso!\n\n\n" + currentText);
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                dialog.setTitle("Game Over");
                dialog.setMessage("Sei stato ucciso!");
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new HealthGameOverDismissListener(FightFragment.this));
                dialog.show();
                GamePrefs.setFightDeath(getActivity(), true);

                fightLost = true;
            }
        }
        return fightLost;
    }


    /**
     * Looks up the chapter's weapon through WeaponContract's content URI and uses only the first
     * row's weapon_id; no row means no reward. The sound and toast appear only when the weapon is
     * new, but addWeapon and onWeaponFound run in both cases. The cursor is closed before
     * returning.
     */
    public void rewardWeapon(int currentChapter) {

        Uri weaponUri = WeaponContract.buildUriForId(currentChapter);
        ContentResolver weaponResolver = getActivity().getContentResolver();
        Cursor weaponCursor = weaponResolver.query(weaponUri, null, null, null, null);
        Log.d(TAG, "Weapons Rows returned... " + weaponCursor.getCount());
        if (weaponCursor.moveToFirst()) {
            int weaponColumnIndex = weaponCursor.getColumnIndex("weapon_id");
            int weaponId = weaponCursor.getInt(weaponColumnIndex);
            String weaponName = WeaponNames.getWeaponName(getActivity(), weaponId);
            if (!GameProgressStore.hasWeapon(getActivity(), weaponId)) {


                if (soundEnabled) {
                    itemFoundPlayer.release();
                    sounds[6] = itemFoundPlayer = MediaPlayer.create(getActivity(), itemFoundUri);
                    soundTasks[6] = new SoundTask(this);
                    soundTasks[6].executeOnExecutor(SoundTask.THREAD_POOL_EXECUTOR, sounds[6]);
                }
                // The toast joins the text_weapon_found string and the weapon's display name from
                // WeaponNames.
                Toast toast = Toast.makeText(getActivity(), getString(R.string.text_weapon_found) + ": " + weaponName, Toast.LENGTH_LONG);
                toast.show();
            }

            GameProgressStore.addWeapon(getActivity(), weaponId);
            returnListener.onWeaponFound(weaponId);
        }

        weaponCursor.close();
    }

    public void setSelectedWeapon(int weaponId) {
        selectedWeapon = weaponId;
    }


    /**
     * Requires arguments holding player, adversaries and current_chapter; all fight state is read
     * only when arguments exist, while the sound setup below always runs. For a restored fight,
     * saved values replace the chapter, round, flags, enemy strengths, dice outcome and steps. A
     * new fight resets the saved step to 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            playerDead = GamePrefs.getFightDeath(getActivity());
            player = getArguments().getParcelable("player");
            adversaries = (Adversary[]) getArguments().getParcelableArray("adversaries");
            chapter = getArguments().getInt("current_chapter");

            Log.d(TAG, "BEFORE RESTORED chapter " + chapter);

            chapterWin = getArguments().getInt("chapter_win");
            // -1 marks that the stored return-to chapter should be used.
            if (chapterWin == -1) {
                chapterWin = GameProgressStore.getChapterReturnTo(getActivity());
                chapterWinFromDb = true;
            } else {
                chapterWinFromDb = false;
            }
            selectedWeapon = GameProgressStore.getSelectedWeapon(getActivity());

            isRestored = getArguments().getBoolean("fight_restored");

            if (isRestored) {
                // A restored fight takes its chapter from the stored progress rather than from the bundle.
                chapter = GameProgressStore.getStoryChapterMain(getActivity());
                Log.d(TAG, "RESTORED chapter " + chapter);
                roundCount = GamePrefs.getFightRound(getActivity());
                if (GamePrefs.getSurgeryTurn(getActivity()) == 0) {
                    surgeryFightActive = false;
                } else {
                    surgeryFightActive = true;
                }
                if (GamePrefs.getGuardianoTurn(getActivity()) == 0) {
                    guardianFightActive = false;
                } else {
                    guardianFightActive = true;
                }

                // Gets enemy values that may have been changed during a fight
                for (int i = 0; i < adversaries.length; i++) {
                    if (i == 0) {
                        int enemyLevel = GamePrefs.getEnemy1Strength(getActivity());
                        // -1 means that slot has no saved strength, so the value from the
                        // arguments stays; every slot after the second reads the third saved
                        // value.
                        if (enemyLevel != -1) {
                            adversaries[i].setStrength(enemyLevel);
                        }
                    } else if (i == 1) {
                        int enemyLevel = GamePrefs.getEnemy2Strength(getActivity());
                        if (enemyLevel != -1) {
                            adversaries[i].setStrength(enemyLevel);
                        }
                    } else {
                        int enemyLevel = GamePrefs.getEnemy3Strength(getActivity());
                        if (enemyLevel != -1) {
                            adversaries[i].setStrength(enemyLevel);
                        }
                    }
                }

                // Any non-zero stored value counts as a greater roll.
                if (GameProgressStore.getGreaterDice(getActivity()) == 0) {
                    isGreater = false;
                } else {
                    isGreater = true;
                }

                eggState = GamePrefs.getEggLaunchedSurgery(getActivity());
                attackState = GamePrefs.getTurnSurgeryState(getActivity());

                Log.d(TAG, "ATTACK STATE IS " + attackState);

            } else {
                // A new fight clears any step left from an earlier one, so a later restore does
                // not replay it.
                GamePrefs.setTurnSurgeryState(getActivity(), 0);
                roundCount = 1;
                eggState = 0;
            }

            Log.d(TAG, "INSIDE FIGHT FRAGMENT... CHAPTER WIN IS " + chapterWin);

            GameProgressStore.setFragmentTop(getActivity(), 1);

            if (chapter == 191) {
                isNotSpecialChapter = false;
            } else {
                isNotSpecialChapter = true;
            }

            if (chapter == 41) {

                // Chapter 41 sets combativeness to 6 on every creation, restores included.
                CharacterPreferences.setCombativeness(getActivity(), 6);
            }
        }

        //Settings for sound effects and music
        ambientUri = ExpansionAPEZProvider.getContentUri("sounds/combat_dangerous_path_temporary_01.mp3");
        heroDeathUri = ExpansionAPEZProvider.getContentUri("sounds/morte_eroe_fine_combattimento.mp3");
        adversaryDeathUri = ExpansionAPEZProvider.getContentUri("sounds/morte_avversario_fine_combattimento.mp3");
        heroHitUri = ExpansionAPEZProvider.getContentUri("sounds/colpo_subito_eroe_perdita_punti.mp3");
        adversaryHitUri = ExpansionAPEZProvider.getContentUri("sounds/colpo_inferto_alieno_perde_punti.mp3");
        heartbeatUri = ExpansionAPEZProvider.getContentUri("sounds/batticuore.mp3");
        itemFoundUri = ExpansionAPEZProvider.getContentUri("sounds/oggetto_raccolto_trovato.mp3");
        // One player per clip is created up front and gathered into sounds in the fixed order that
        // the replay indices depend on.
        ambientPlayer = MediaPlayer.create(getActivity(), ambientUri);
        heroDeathPlayer = MediaPlayer.create(getActivity(), heroDeathUri);
        adversaryDeathPlayer = MediaPlayer.create(getActivity(), adversaryDeathUri);
        heroHitPlayer = MediaPlayer.create(getActivity(), heroHitUri);
        adversaryHitPlayer = MediaPlayer.create(getActivity(), adversaryHitUri);
        heartbeatPlayer = MediaPlayer.create(getActivity(), heartbeatUri);
        itemFoundPlayer = MediaPlayer.create(getActivity(), itemFoundUri);
        sounds = new MediaPlayer[]{ambientPlayer, heroDeathPlayer, adversaryDeathPlayer, heroHitPlayer, adversaryHitPlayer, heartbeatPlayer, itemFoundPlayer};
        soundTasks = new SoundTask[sounds.length];

        // Song options
        SharedPreferences musicPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both default to on when the user has never set them.
        soundEnabled = musicPref.getBoolean("sound_on_off", true);
        musicEnabled = musicPref.getBoolean("music_on_off", true);
        musicUri = ExpansionAPEZProvider.getContentUri("sounds/combat_dangerous_path_temporary_01.mp3");
        if (musicEnabled) {
            // Music starts here, and since it is then playing, the first onResume leaves it alone.
            musicPlayer = MediaPlayer.create(getActivity(), musicUri);
            musicPlayer.setLooping(true);
            musicPlayer.start();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override

    public void onResume() {
        super.onResume();
        // A MediaPlayer stopped in onPause cannot be started again without preparing, so it is
        // released and recreated; with music off nothing starts.
        if (musicEnabled) {
            if (musicPlayer != null && !musicPlayer.isPlaying()) {
                musicPlayer.release();
                musicPlayer = MediaPlayer.create(getActivity(), musicUri);
                musicPlayer.setLooping(true);
                musicPlayer.start();
            } else if (musicPlayer == null) {
                musicPlayer = MediaPlayer.create(getActivity(), musicUri);
                musicPlayer.setLooping(true);
                musicPlayer.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops rather than pauses, which is why onResume rebuilds the player.
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases whatever player each slot holds now, including those swapped in by replays,
        // then the music player.
        for (MediaPlayer sound : sounds) {
            if (sound != null) {
                sound.release();
            }
        }
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so applyDamage and rewardWeapon would find no listener after this
        // point.
        returnListener = null;

    }


}
