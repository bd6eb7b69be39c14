/*
 * Shows one story picture at two zoom levels. It opens on the first zoom drawable with the left
 * arrow hidden; the right arrow runs ZoomInListener, the left arrow ZoomOutListener and the down
 * arrow CloseDialogListener. Those listeners read and change storyImage and both arrows through
 * the package-private fields.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valberen.gamebook.gothamok.R;

public class FullStoryDialog extends Dialog {

    private static final String TAG = FullStoryDialog.class.getSimpleName();
    Context context;
    ImageView storyImage;
    View arrowLeft;
    View arrowRight;
    private View arrowDown;

    public FullStoryDialog(Context context, int theme) {

        super(context, theme);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.dialog_fullstory);
        storyImage = findViewById(R.id.image_full);
        arrowLeft = findViewById(R.id.arrow_left);
        arrowDown = findViewById(R.id.arrow_down);
        arrowRight = findViewById(R.id.arrow_right);
        storyImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.story03_zoom1));
        // Only one of the two zoom arrows is visible at a time; the zoom listeners swap them on
        // each change.
        arrowLeft.setVisibility(View.GONE);
        arrowRight.setOnClickListener(new ZoomInListener(this));
        arrowLeft.setOnClickListener(new ZoomOutListener(this));
        arrowDown.setOnClickListener(new CloseDialogListener(this));
    }
}
