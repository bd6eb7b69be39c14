/*
 * Dialog showing ten number views for the user to tap, with a separate handler class per number
 * that reads and writes this dialog's package-visible fields. onCreate inflates the layout,
 * creates the two sounds from expansion-file content URIs, clears the six picked flags and the tap
 * counter, reads the sound preference and wires up the handlers. onStop releases both players. The
 * handlers for 8 and 9 report onFailure to the SymbolDialogCallback once their shared tap counter
 * runs out.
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

public class WheelDialog extends Dialog {
    int stage;
    private TextView hintText;

    /**
     * Per-symbol pick flags: onCreate clears them, and every tap on 8 or 9 clears them all again.
     */
    boolean pickedA, pickedB, pickedC, pickedD, pickedE, pickedF;
    ImageView diceImage;
    /**
     * Counts taps on 8 and 9 together. A tap that arrives with the count already at 2, which is
     * the third such tap, fails the wheel.
     */
    int tapCount;
    private View diceButton;
    /**
     * Read from the sound_on_off preference, and true when the preference is unset.
     */
    boolean soundEnabled;
    AnimationEndCallback resultCallback;
    SymbolDialogCallback listener;
    /**
     * The number handlers recreate these players from the URIs below, so the URIs must stay set
     * after onCreate.
     */
    MediaPlayer bookSound;
    MediaPlayer ingranaggioSound;
    Uri bookSoundUri;
    Uri ingranaggioSoundUri;

    private View numberView0;
    private View numberView1;
    private View numberView2;
    private View numberView3;
    private View numberView4;
    private View numberView5;
    private View numberView6;
    private View numberView7;
    private View numberView8;
    private View numberView9;

    /**
     * Cancelable, so the back key can close the wheel.
     */
    public WheelDialog(Activity activity, SymbolDialogCallback listener, int stage) {
        super(activity);
        this.listener = listener;
        setCancelable(true);
        this.stage = stage;
    }

    /**
     * Runs before the failure is reported, so no further number taps can fire while the dialog is
     * being dismissed.
     */
    final void disableNumbers() {
        numberView0.setClickable(false);
        numberView1.setClickable(false);
        numberView2.setClickable(false);
        numberView3.setClickable(false);
        numberView4.setClickable(false);
        numberView5.setClickable(false);
        numberView6.setClickable(false);
        numberView7.setClickable(false);
        numberView8.setClickable(false);
        numberView9.setClickable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wheel);
        // Both sounds are loaded through the expansion file's content provider.
        bookSoundUri = ExpansionAPEZProvider.getContentUri("sounds/button_book_libricino.mp3");
        bookSound = MediaPlayer.create(getContext(), bookSoundUri);
        ingranaggioSoundUri = ExpansionAPEZProvider.getContentUri("sounds/audio_ingranaggio_272.mp3");
        ingranaggioSound = MediaPlayer.create(getContext(), this.ingranaggioSoundUri);
        hintText = findViewById(R.id.text_hint);

        diceImage = findViewById(R.id.anim_image_dice);
        hintText = findViewById(R.id.text_hint);
        diceButton = findViewById(R.id.button_dialog_dice);
        numberView0 = findViewById(R.id.image_number_0);
        numberView1 = findViewById(R.id.image_number_1);
        numberView2 = findViewById(R.id.image_number_2);
        numberView3 = findViewById(R.id.image_number_3);
        numberView4 = findViewById(R.id.image_number_4);
        numberView5 = findViewById(R.id.image_number_5);
        numberView6 = findViewById(R.id.image_number_6);
        numberView7 = findViewById(R.id.image_number_7);
        numberView8 = findViewById(R.id.image_number_8);
        numberView9 = findViewById(R.id.image_number_9);

        pickedA = false;
        pickedB = false;
        pickedC = false;
        pickedD = false;
        pickedE = false;
        pickedF = false;

        soundEnabled = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("sound_on_off", true);

        // The counter restarts each time the dialog is created.
        tapCount = 0;
        resultCallback = new WheelConfirmCallback(this);
        numberView0.setOnClickListener(new WheelNumber0Listener(this));
        numberView1.setOnClickListener(new WheelNumber1Listener(this));
        numberView2.setOnClickListener(new WheelNumber2Listener(this));
        numberView3.setOnClickListener(new WheelNumber3Listener(this));
        numberView4.setOnClickListener(new WheelNumber4Listener(this));
        numberView5.setOnClickListener(new WheelNumber5Listener(this));
        numberView6.setOnClickListener(new WheelNumber6Listener(this));
        numberView7.setOnClickListener(new WheelNumber7Listener(this));
        numberView8.setOnClickListener(new WheelNumber8Listener(this));
        numberView9.setOnClickListener(new WheelNumber9Listener(this));

        // This replaces the WheelConfirmCallback assigned above, so resultCallback ends up as a
        // WinCheckListener.
        this.resultCallback = new WinCheckListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null checks are needed because MediaPlayer.create returns null when it cannot
        // prepare the source.
        if (bookSound != null) {
            bookSound.release();
        }
        if (ingranaggioSound != null) {
            ingranaggioSound.release();
        }
    }
}
