/*
 * Shows a single image, given as a Uri to the constructor, in a themed dialog; ImageTouchListener
 * logs touches on the image and a click on the surrounding layout closes the dialog.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valberen.gamebook.gothamok.R;

public class ImageDialog extends Dialog {

    /**
     * Package-visible so ImageTouchListener logs under the same tag.
     */
    static final String TAG = ImageDialog.class.getSimpleName();
    private Context context;
    private View layout;
    private ImageView imageView;
    private Uri imageUri;

    public ImageDialog(Context context, int theme, Uri uri) {

        super(context, theme);
        this.context = context;
        imageUri = uri;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.dialog_image);
        layout = findViewById(R.id.layout_dialog_image);
        imageView = findViewById(R.id.image_full);
        imageView.setImageURI(imageUri);
        imageView.setOnTouchListener(new ImageTouchListener(this));
        layout.setOnClickListener(new DismissDialogListener(this));
    }
}
