/*
 * Adds window gravity and window animation style to the AppCompat alert builder. It applies both
 * to the dialog's window inside create, after the superclass has built the dialog and before
 * anything shows it.
 */
package com.heytap.nearx.uikit.widget.dialogview;

import android.content.Context;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds the kit's alert dialog: title, message, list and up to three buttons, with the window's
 * gravity and animation style when they are given.
 */
public class NearAlertDialogBuilder extends AlertDialog.Builder {

    /**
     * -1 and 0 are the "not set" markers, so the theme's gravity and animation stay in place.
     */
    private int windowGravity = -1;
    private int windowAnimStyle;

    public NearAlertDialogBuilder(Context context) {
        super(context);
    }

    public NearAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public NearAlertDialogBuilder setWindowGravity(int gravity) {
        windowGravity = gravity;
        return this;
    }

    public NearAlertDialogBuilder setWindowAnimStyle(int animStyle) {
        windowAnimStyle = animStyle;
        return this;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        // Both settings go straight onto the window of the newly built dialog, so they are in
        // place before the caller shows it.
        Window window = dialog.getWindow();
        if (window != null) {
            if (windowGravity != -1) {
                window.setGravity(windowGravity);
            }
            if (windowAnimStyle != 0) {
                window.setWindowAnimations(windowAnimStyle);
            }
        }
        return dialog;
    }
}
