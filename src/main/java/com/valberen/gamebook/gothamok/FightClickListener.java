/*
 * Plays one fight turn per tap on the fight image, choosing the flow by chapter. In chapter 294
 * surgery rounds, an offered egg launch and weapon attacks take turns. Chapter 327 alternates
 * guardian rounds with weapon attacks. Every other chapter goes through CombatResolver over up to
 * three adversaries. Some branches disable the image and hand the turn to a button listener. After
 * any played turn the fight text is saved, the player's strength and health are reread from
 * CharacterPreferences, the bars refresh and allAdversariesDead is checked.
 */
package com.valberen.gamebook.gothamok;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.valberen.gamebook.gothamok.combat.CombatResolver;
import com.valberen.gamebook.gothamok.combat.DamageCalculator;
import com.valberen.gamebook.gothamok.model.Adversary;
import com.valberen.gamebook.gothamok.model.AttackResult;
import com.valberen.gamebook.gothamok.preferences.CharacterPreferences;
import com.valberen.gamebook.gothamok.preferences.GamePrefs;

import java.util.Random;

class FightClickListener implements View.OnClickListener {
    final FightFragment outer;

    FightClickListener(FightFragment fightFragment) {
        this.outer = fightFragment;
    }

    @Override
    public void onClick(View v) {

        // The turn is played only if checkDefeat returns false for both (1, 0) and (0, 0).
        // Otherwise the image is made unclickable and nothing else happens.
        if (!outer.checkDefeat(1, 0) && !outer.checkDefeat(0, 0)) {

            outer.updateProgressBars();
            // A selection of 0 falls back to weapon 1 before any attack below uses it.
            if (outer.selectedWeapon == 0) {
                outer.selectedWeapon = 1;
            }

            if (outer.chapter == 294) { //Egg
                //surgery turn: roll a die to pick the surgery round
                if (outer.surgeryFightActive) {
                    Log.d(FightFragment.TAG, "Turn surgery: ");
                    // The stored surgery turn and turn state are both set to 1 before the round
                    // method runs.
                    GamePrefs.setSurgeryTurn(outer.getActivity(), 1);
                    GamePrefs.setTurnSurgeryState(outer.getActivity(), 1);

                    // Rolls 1 and 2 run the first round, 3 and 4 the second, and 5 and 6 the
                    // fourth.
                    int diceSurgery = new Random().nextInt(6) + 1;
                    outer.fightImage.setClickable(false);
                    if (diceSurgery <= 2) {

                        outer.surgeryFirstRound();

                    } else if (diceSurgery <= 4) {

                        outer.surgerySecondRound();

                    } else {

                        outer.surgeryFourthRound();

                    }

                } else if (outer.eggSelected) { //Egg

                    Log.d(FightFragment.TAG, "Turn mine egg... selected: " + outer.eggSelected + " launched " + outer.eggState);

                    //LAUNCH PRESSED
                    if (outer.eggState == 0) {

                        GamePrefs.setEggLaunchedSurgery(outer.getActivity(), 1);

                        outer.resultText.setText(outer.getString(R.string.text_sergery_launch_egg));

                        //we disable click
                        outer.fightImage.setClickable(false);

                        //show the button that resolves the egg launch
                        outer.fightAgainButton.setVisibility(View.VISIBLE);
                        // Passing this listener lets EggSurgeryListener reach the fragment as
                        // outer.outer.
                        outer.fightAgainButton.setOnClickListener(new EggSurgeryListener(this));

                    }

                    outer.surgeryFightActive = false;

                } else {

                    // Selection 6 does not attack here. ElectricSurgeryListener resolves it on the
                    // button and then re-enables the image, unless the adversary died.
                    if (outer.selectedWeapon == 6) {

                        outer.fightImage.setClickable(false);

                        outer.fightAgainButton.setVisibility(View.VISIBLE);
                        outer.fightAgainButton.setOnClickListener(new ElectricSurgeryListener(this));

                    } else { // NESSUN UTILIZZO DI OGGETTI

                        // The attack targets only the first adversary. Strength may drop below 0
                        // here, and any value at or below 0 counts as a kill.
                        AttackResult result = DamageCalculator.weaponAttack(outer.getActivity(), outer.player, outer.adversaries[0], outer.selectedWeapon);
                        //if adversary is dead, change resultText

                        Adversary enemy = outer.adversaries[0];
                        int strength = enemy.getStrength();
                        strength -= result.getDamage();

                        enemy.setStrength(strength);

                        GamePrefs.setEnemy1Strength(outer.getActivity(), enemy.getStrength());

                        String msg = (String) outer.resultText.getText();
                        if (strength <= 0) {
                            outer.setAdversary1Blood();
                            // On a kill the kill text replaces the attack message; otherwise the
                            // attack message is shown alone.
                            msg = outer.getActivity().getString(R.string.fight_kill);
                        } else {
                            msg = result.getMessage();
                        }
                        outer.resultText.setText(msg);

                    }
                    //End Surgery

                    outer.surgeryFightActive = true;
                    // With surgeryFightActive set to true, the next tap rolls a surgery round, so
                    // weapon turns and surgery rounds alternate.
                    GamePrefs.setSurgeryTurn(outer.getActivity(), 1);
                }

            } else if (outer.chapter == 327) { //Guardiano


                // A guardian round clears guardianFightActive and a weapon attack sets it, so the
                // two alternate tap by tap.
                if (outer.guardianFightActive) {

                    //Determine dice to throw

                    outer.fightImage.setClickable(false);

                    // The stored guardian turn and turn state are set to 1 before the round runs.
                    GamePrefs.setGuardianoTurn(outer.getActivity(), 1);
                    GamePrefs.setTurnSurgeryState(outer.getActivity(), 1);

                    Random spinner = new Random();
                    int diceLaunch = spinner.nextInt(6) + 1;

                    // Rolls 1 to 3 run the first guardian round, and 4 to 6 the second.
                    if (diceLaunch <= 3) {

                        outer.guardianFirstRound();

                    } else {

                        outer.guardianSecondRound();

                    }

                    outer.guardianFightActive = false;

                } else {


                    if (outer.soundEnabled) {
                        //Plays fight sound
                        outer.adversaryHitPlayer.release();
                        // The old player in slot 4 is released and a fresh one is created from
                        // adversaryHitUri. The chained assignment keeps adversaryHitPlayer and
                        // sounds[4] as the same object, and a new SoundTask starts it on the
                        // thread pool.
                        outer.sounds[4] = outer.adversaryHitPlayer = MediaPlayer.create(outer.getActivity(), outer.adversaryHitUri);
                        outer.soundTasks[4] = new SoundTask(outer);
                        outer.soundTasks[4].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, outer.sounds[4]);

                    }

                    // Uses the same single-adversary attack as the egg chapter's weapon branch,
                    // with a negative strength also counting as a kill.
                    AttackResult result = DamageCalculator.weaponAttack(outer.getActivity(), outer.player, outer.adversaries[0], outer.selectedWeapon);
                    //if adversary is dead, change resultText

                    Adversary enemy = outer.adversaries[0];
                    int strength = enemy.getStrength();
                    strength -= result.getDamage();

                    enemy.setStrength(strength);

                    GamePrefs.setEnemy1Strength(outer.getActivity(), enemy.getStrength());

                    String msg = (String) outer.resultText.getText();
                    if (strength <= 0) {
                        outer.setAdversary1Blood();
                        msg = outer.getActivity().getString(R.string.fight_kill);
                    } else {
                        msg = result.getMessage();
                    }
                    outer.resultText.setText(msg);

                    //End Guardian

                    outer.guardianFightActive = true;
                    GamePrefs.setGuardianoTurn(outer.getActivity(), 1);

                }

            } else {
                // DEFAULT

                Log.d(FightFragment.TAG, "Normal Fight, selected weapon: " + outer.selectedWeapon);
                // The resolver picks the adversary index, whether that adversary was hit, the
                // damage and the message, using the round count from before this turn.
                AttackResult result = CombatResolver.resolveCombat(outer.getActivity(), outer.player, outer.adversaries, outer.selectedWeapon, outer.roundCount);

                // The count is raised and saved only after resolving, so the kill checks below see
                // the new count.
                outer.roundCount += 1;
                GamePrefs.setFightRound(outer.getActivity(), outer.roundCount);

                // The index chooses which stored strength is written: 0 and 1 map to the first
                // two, and any other index to the third.
                int adversaryIndex = result.getAdversaryIndex();
                Adversary enemy = outer.adversaries[adversaryIndex];

                if (result.isAdversaryHit()) {

                    //Plays fight sound
                    if(outer.soundEnabled) {
                        outer.adversaryHitPlayer.release();
                        outer.sounds[4] = outer.adversaryHitPlayer = MediaPlayer.create(outer.getActivity(), outer.adversaryHitUri);
                        outer.soundTasks[4] = new SoundTask(outer);
                        outer.soundTasks[4].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, outer.sounds[4]);
                    }

                    int strength = enemy.getStrength();
                    strength -= result.getDamage();

                    enemy.setStrength(strength);

                    if (adversaryIndex == 0) {
                        GamePrefs.setEnemy1Strength(outer.getActivity(), enemy.getStrength());
                    } else if (adversaryIndex == 1) {
                        GamePrefs.setEnemy2Strength(outer.getActivity(), enemy.getStrength());
                    } else {
                        GamePrefs.setEnemy3Strength(outer.getActivity(), enemy.getStrength());
                    }

                    if (strength <= 0) {

                        Log.d(FightFragment.TAG, "KILL adversary " + adversaryIndex);

                        if (adversaryIndex == 0) {
                            outer.setAdversary1Blood();
                        } else if (adversaryIndex == 1) {
                            outer.setAdversary2Blood();
                        } else if (adversaryIndex == 2) {
                            outer.setAdversary3Blood();
                        }

                        String msg = (String) outer.resultText.getText();
                        String death = outer.getActivity().getString(R.string.fight_kill);

                        // The new text is put above the old log with a blank line between them, so
                        // the latest turn stays on top.
                        outer.resultText.setText(death + "\n" + "\n" + msg);

                        if (outer.chapter == 57) {

                            // Example: a kill on the fourth tap raises roundCount from 3 to 4.
                            // Since 4 is not above 4, the image locks, the win target becomes 58
                            // and the win button is shown. A kill on the fifth tap only sets 59.
                            if (outer.roundCount <= 4) {
                                Log.d(FightFragment.TAG, "DEATH BEFORE 4!!!");
                                outer.fightImage.setClickable(false);
                                outer.chapterWin = 58;
                                outer.winButton.setVisibility(View.VISIBLE);

                            } else {
                                outer.chapterWin = 59;
                            }
                        }

                        if (outer.chapter == 140) {
                            // Chapter 140 sets the win target to 138 either way. Only a kill
                            // within four rounds also locks the image and shows the win button.
                            if (outer.roundCount <= 4 ) {
                                Log.d(FightFragment.TAG, "DEATH BEFORE 4!!!");
                                outer.fightImage.setClickable(false);

                                outer.chapterWin = 138;
                                outer.winButton.setVisibility(View.VISIBLE);

                            } else {
                                outer.chapterWin = 138;
                            }
                        }

                        // A kill in these chapters heals the player, capped at 16. The gain is +2
                        // for 189 and 193, +5 for 190 and +4 for 191. For example, health 14 in
                        // chapter 190 gives 19, which is capped to 16. The panel is told, and the
                        // fight's player takes it with the strength at the end of the turn.
                        if (outer.chapter == 189 || outer.chapter == 193) {
                            int health = CharacterPreferences.getHealth(outer.getActivity());
                            health += 2;
                            if (health > 16) {
                                health = 16;
                            }
                            outer.returnListener.onPlayerValueChanged(1, CharacterPreferences.setHealth(outer.getActivity(), health));
                        }

                        if (outer.chapter == 190) {
                            int health = CharacterPreferences.getHealth(outer.getActivity());
                            health += 5;
                            if (health > 16) {
                                health = 16;
                            }
                            outer.returnListener.onPlayerValueChanged(1, CharacterPreferences.setHealth(outer.getActivity(), health));
                        }

                        if (outer.chapter == 191) {
                            int health = CharacterPreferences.getHealth(outer.getActivity());
                            health += 4;
                            if (health > 16) {
                                health = 16;
                            }
                            outer.returnListener.onPlayerValueChanged(1, CharacterPreferences.setHealth(outer.getActivity(), health));
                        }
                    } else {
                        Log.d(FightFragment.TAG, "HIT");
                        // A hit that does not kill puts the resolver's message above the log.
                        String msg = (String) outer.resultText.getText();
                        String hit = result.getMessage();

                        outer.resultText.setText(hit + "\n" + "\n" + msg);

                    }

                } else {

                    Log.d(FightFragment.TAG, "HITTED");

                    String msg = (String) outer.resultText.getText();
                    String hit2 = result.getMessage();

                    outer.resultText.setText(hit2 + "\n" + "\n" + msg);
                    // On a miss the adversary hits the player instead, with the damage type and
                    // damage taken from the result.
                    outer.applyDamage(result.getDamageType(), result.getDamage());

                }

            }
            //Save fight log to Prefs
            String resultTextStr = (String) outer.resultText.getText();
            // The whole visible log, including earlier turns, is saved as the fight text.
            GamePrefs.setFightText(outer.getActivity(), resultTextStr);

            //Refresh player strenght and health, since they may have been modified
            outer.player.setStrength(CharacterPreferences.getStrength(outer.getActivity()));
            outer.player.setHealth(CharacterPreferences.getHealth(outer.getActivity()));
            outer.updateProgressBars();
            // This runs last, after the stored player values and the bars reflect the turn.
            outer.allAdversariesDead();
        } else {
            // Once either defeat check holds, taps on the image are disabled.
            outer.fightImage.setClickable(false);
        }
    }

}
