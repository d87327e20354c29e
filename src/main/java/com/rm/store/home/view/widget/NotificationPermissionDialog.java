/*
 * Dialog that asks the user to enable notifications. The close icon only cancels it, while the
 * confirm button cancels it and then opens the notification settings from the owner activity
 * through RmStoreActivityStartHelper.
 */
package com.rm.store.home.view.widget;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.base.widget.CommonBaseDialog;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreActivityStartHelper;

public class NotificationPermissionDialog extends CommonBaseDialog {
    private ImageView cancelView;
    private TextView confirmView;

    public NotificationPermissionDialog(Context context) {
        super(context);
        // The content view is set in the constructor, so the views exist as soon as the dialog is
        // built.
        setContentView(initView());
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_notification_permission, null, false);
        cancelView = view.findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(v -> onCancelClick(v));
        confirmView = view.findViewById(R.id.tv_confirm);
        // Fake bold on the label's paint makes it look bold without needing a bold typeface.
        TextPaint textPaint = confirmView.getPaint();
        textPaint.setFakeBoldText(true);
        confirmView.setOnClickListener(v -> onConfirmClick(v));
        return view;
    }

    private void onCancelClick(View view) {
        cancel();
    }

    private void onConfirmClick(View view){
        // Cancels first and then opens settings, using whichever activity owns the dialog.
        cancel();
        RmStoreActivityStartHelper.getInstance().openNotificationSettings(getOwnerActivity());
    }
}
