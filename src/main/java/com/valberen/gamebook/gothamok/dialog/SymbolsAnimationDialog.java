/*
 * Runs a four-button symbol puzzle. onCreate binds the views, creates the open and click sound
 * players, clears the four state flags and attaches a listener to each symbol: up is OK, left is
 * Open, right and bottom are the two pick steps. The listeners share state through the
 * package-private fields, reading and setting okPressed, openPressed, symbolAReady and
 * symbolBReady, and resetting them on a wrong press. A successful Open press starts the symbols
 * animation, whose end is handled by actionListener. onStop releases both players.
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
 * Dialog with four symbol buttons that must be pressed in sequence.
 */
public class SymbolsAnimationDialog extends Dialog {

    ImageView diceImage;
    ImageView upImage;
    ImageView leftImage;
    ImageView rightImage;
    ImageView bottomImage;
    TextView hintText;
    private View dialogButton;
    DialogCallback callback;
    AnimationEndCallback actionListener;
    boolean soundEnabled;
    MediaPlayer openSound;
    Uri openSoundUri;
    MediaPlayer clickSound;
    Uri clickSoundUri;
    /**
     * True once OK was accepted; Open succeeds only while it is true.
     */
    boolean okPressed;
    /**
     * Set by a successful Open press; while true, an OK press resets the sequence.
     */
    boolean openPressed;
    boolean symbolAReady;
    boolean symbolBReady;

    public SymbolsAnimationDialog(Activity context, DialogCallback callback) {

        super(context);
        this.callback = callback;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setContentView, as Android refuses window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_symbols_animation);
        hintText = findViewById(R.id.text_hint);
        diceImage = findViewById(R.id.anim_image_dice);

        upImage = findViewById(R.id.image_up);
        leftImage = findViewById(R.id.image_left);
        rightImage = findViewById(R.id.image_right);
        bottomImage = findViewById(R.id.image_bottom);
        hintText = findViewById(R.id.text_hint);
        dialogButton = findViewById(R.id.button_dialog_dice);

        openSoundUri = ExpansionAPEZProvider.getContentUri("sounds/sound_anim_symbol7.mp3");
        // MediaPlayer.create returns null if the sound cannot be loaded, which is why onStop
        // checks each player.
        openSound = MediaPlayer.create(getContext(), openSoundUri);
        clickSoundUri = ExpansionAPEZProvider.getContentUri("sounds/button_book_libricino.mp3");
        clickSound = MediaPlayer.create(getContext(), clickSoundUri);

        // Start with no progress in the sequence.
        okPressed = false;
        openPressed = false;
        symbolAReady = false;
        symbolBReady = false;

        // Read once here; counts as on when the preference was never set.
        soundEnabled = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("sound_on_off", true);
        upImage.setOnClickListener(new OkButtonListener(this));
        leftImage.setOnClickListener(new OpenButtonListener(this));
        rightImage.setOnClickListener(new FirstPickListener(this));
        bottomImage.setOnClickListener(new SecondPickListener(this));
        // OpenButtonListener hands this to the symbols animation as its end callback.
        actionListener = new ConfirmCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (openSound != null) {
            openSound.release();
        }
        if (clickSound != null) {
            clickSound.release();
        }
    }
}
