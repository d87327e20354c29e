package com.heytap.nearx.uikit.widget.dialogview;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Builds the kit's alert dialog: title, message, list and up to three buttons. */
public class NearAlertDialogBuilder extends AlertDialog.Builder {

    public NearAlertDialogBuilder(Context context) {
        super(context);
    }

    public NearAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
