/*
 * Builds the dialogs for these screens from this module's layouts. The exit and delete prompts
 * share one private builder and are shown immediately, while the rename, wear-interrupt and
 * confirm factories return dialogs that have not been shown, so the caller decides when to show
 * and dismiss them. In the shared builder, the negative button only dismisses, and the positive
 * button passes the click to the caller's listener without dismissing.
 */
package com.lanmenix.iot.headset.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lanmenix.iot.common.dialogs.BaseBottomDialog;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.iot.headset.R;

public class DialogUtil {
    public static void showExitDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // Message text comes from this module; the button labels come from the common library's
        // resources.
        WrapWinowHeightDialog dialog = createTwoButtonDialog(activity, listener, R.string.headset_hear_id_exit_tips,
                com.lanmenix.iot.common.R.string.lib_device_update_exit, com.lanmenix.iot.common.R.string.cancel);
        dialog.show();
    }

    public static void showDeleteDialog(Activity activity, DialogInterface.OnClickListener listener) {
        WrapWinowHeightDialog dialog = createTwoButtonDialog(activity, listener, R.string.headset_hear_id_delete_tips,
                com.lanmenix.iot.common.R.string.realme_common_timer_delete_str, com.lanmenix.iot.common.R.string.cancel);
        dialog.show();
    }

    private static WrapWinowHeightDialog createTwoButtonDialog(Activity activity, DialogInterface.OnClickListener listener
            , @StringRes int msgId, @StringRes int positiveId, @StringRes int negetiveId) {
        WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(activity, com.lanmenix.iot.common.R.style.dialog);
        dialog.setContentView(R.layout.dialog_bottom);
        // Pinned to the bottom of the window like a bottom sheet.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        // A multiplier of 1 makes the dialog as wide as the display; for example, a 1080 px
        // display gives 1080.
        dialog.getWindow().getAttributes().width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 1.f);

        TextView message = dialog.findViewById(R.id.message);
        message.setText(msgId);

        RegularTextView negative = dialog.findViewById(R.id.negative_button);
        negative.setText(negetiveId);
        negative.setOnClickListener(view -> dismissDialog(dialog, view));

        RegularTextView positive = dialog.findViewById(R.id.positive_button);
        positive.setText(positiveId);
        // The positive click does not dismiss the dialog; the listener has to dismiss it if
        // needed.
        positive.setOnClickListener(view -> dispatchPositiveClick(listener, dialog, view));
        return dialog;
    }

    private static void dismissDialog(WrapWinowHeightDialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dispatchPositiveClick(DialogInterface.OnClickListener listener, WrapWinowHeightDialog dialog, View view) {
        // The which value passed is the layout id R.id.positive_button, not a
        // DialogInterface.BUTTON_* constant, so listeners must compare against that id.
        listener.onClick(dialog, R.id.positive_button);
    }

    public static Dialog createRenameDialog(Activity activity, View.OnClickListener listener) {
        BaseBottomDialog dialog = new BaseBottomDialog(activity, com.lanmenix.iot.common.R.style.dialog);
        dialog.setContentView(R.layout.dialog_reanme);
        dialog.setCancelable(true);
        // 0.8 of the display width, so a 1080 px display gives 864.
        dialog.getWindow().getAttributes().width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8f);
        dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The caller's listener receives the clicked view; nothing here dismisses the dialog or
        // reads the entered text.
        dialog.findViewById(R.id.positiveButton).setOnClickListener(listener);
        return dialog;
    }

    public static Dialog createWearInterruptDialog(Activity activity, View.OnClickListener continueListener, View.OnClickListener exitListener) {
        WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(activity, com.lanmenix.iot.common.R.style.dialog);
        dialog.setContentView(R.layout.dialog_hear_id_wear_inturrupt);
        // Not cancelable, so back and outside taps do nothing; continue or exit must be chosen,
        // and neither listener is wrapped to dismiss.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8f);
        dialog.findViewById(R.id.btn_continue).setOnClickListener(continueListener);
        dialog.findViewById(R.id.btn_exit).setOnClickListener(exitListener);
        return dialog;
    }

    public static Dialog createConfirmDialog(Activity activity, View.OnClickListener listener) {
        WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(activity, com.lanmenix.iot.common.R.style.dialog);
        dialog.setContentView(R.layout.dialog_hear_id_confirm);
        // Also not cancelable, so the only way out is the confirm button, whose listener must
        // dismiss the dialog.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8f);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(listener);
        return dialog;
    }
}
