/*
 * Runs one dice throw in a dialog. onCreate loads the layout, the roll sound and the sound
 * preference, and wires the roll button to DiceRollListener, which picks the value and starts the
 * animation; when the animation ends DiceImageListener shows the matching symbol and rebinds the
 * same button to DiceConfirmListener, which reports the value to resultCallback and closes the
 * dialog. The listeners read and write the dialog's package-private fields directly, so those
 * fields are the shared state. onStop releases the sound player.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.gamebook.gothamok.R;
import com.valberen.gamebook.gothamok.animation.AnimationEndCallback;
import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;

/**
 * Shows dice dialog.
 */
public class DiceDialog extends Dialog {

    ImageView animImage;
    ImageView resultImage;
    TextView hintText;
    View rollButton;
    MediaPlayer soundPlayer;
    boolean soundEnabled;
    DiceResultCallback resultCallback;
    /**
     * Passed back as chapterId on confirm; the value 317 also limits the roll to 1–6.
     */
    int diceType;
    /**
     * Zero until the roll button is pressed, then 1–12, or 1–6 for dice type 317.
     */
    int diceValue;
    private String hintMessage;
    AnimationEndCallback animationListener;

    public DiceDialog(Activity context, DiceResultCallback callback, String message, int dice) {

        super(context);
        hintMessage = message;
        diceType = dice;
        resultCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dice);
        hintText = findViewById(R.id.text_hint);
        hintText.setText(hintMessage);
        rollButton = findViewById(R.id.button_dialog_dice);
        animImage = findViewById(R.id.anim_image_dice);
        resultImage = findViewById(R.id.fixed_image_dice);
        Uri soundUri = ExpansionAPEZProvider.getContentUri("sounds/suono_ingranaggio_prova3.mp3");
        soundPlayer = MediaPlayer.create(getContext(), soundUri);
        // Read once here, so a change to the preference while the dialog is open has no effect; it
        // counts as on when never set.
        soundEnabled = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("sound_on_off", true);
        animationListener = new DiceImageListener(this);
        rollButton.setOnClickListener(new DiceRollListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // MediaPlayer.create returns null when the player cannot be created, hence the check.
        if (soundPlayer != null) {
            soundPlayer.release();
        }
    }
}
