/*
 * Shows a dialog without a title, built from the dialog_loading layout, whose button dismisses it
 * through DismissClickListener.
 */
package com.valberen.gamebook.gothamok.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.valberen.gamebook.gothamok.R;

/**
 * Chapter 322's notice; its button closes it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {

        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        findViewById(R.id.button_loading).setOnClickListener(new DismissClickListener(this));
    }
}
