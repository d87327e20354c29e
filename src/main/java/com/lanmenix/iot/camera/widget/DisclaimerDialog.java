/*
 * Shows a modal disclaimer whose message is built from a format string of three texts, two of
 * which become tappable links, plus decline and accept buttons. Each link and button calls the
 * single registered OnDisclaimerClickListener if one is set, and the buttons then dismiss the
 * dialog. The listener is read at click time, so it can be set before or after the dialog is
 * shown.
 */
package com.lanmenix.iot.camera.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;

public class DisclaimerDialog extends WrapWinowHeightDialog {
    private OnDisclaimerClickListener clickListener;
    private TextView messageView;
    private TextView noView;
    private TextView yesView;
    private String disclaimerText;

    public DisclaimerDialog(Context context, String disclaimerTextIn) {
        super(context, com.lanmenix.iot.common.R.style.dialog);
        disclaimerText = disclaimerTextIn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lanmenix.iot.camera.R.layout.realme_camera_dialog_disclaimer);
        setupContent();

        // Back press and outside taps are both ignored, so the user must pick a button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void setupContent() {
        messageView = findViewById(com.lanmenix.iot.camera.R.id.message);
        noView = findViewById(com.lanmenix.iot.camera.R.id.no);
        yesView = findViewById(com.lanmenix.iot.camera.R.id.yes);

        String text = getContext().getString(com.lanmenix.iot.camera.R.string.realme_camera_dialog_disclaimer);
        String device = getContext().getString(com.lanmenix.iot.camera.R.string.realme_camera_dialog_disclaimer_device);
        String disclaimer = getContext().getString(com.lanmenix.iot.common.R.string.realme_common_camera_dialog_disclaimer);
        String info = getContext().getString(R.string.realme_common_info_protection);
        // Substitutes the device, disclaimer and protection texts; the link spans are then placed
        // by searching the result for the last two.
        String message = String.format(text, device, disclaimer, info);
        // If a link text is not found, the disclaimer span falls back to start at 0 and the info
        // span at the middle of the message.
        int deIndex = message.indexOf(disclaimer);
        if (deIndex == -1) {
            deIndex = 0;
        }
        int infoIndex = message.indexOf(info);
        if (infoIndex == -1) {
            infoIndex = message.length() / 2;
        }
        SpannableString ss = new SpannableString(message);
        // Shown in blue without underline; a tap goes to onDisclaimerClick.
        ClickableSpan disclaimerClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (clickListener != null) clickListener.onDisclaimerClick();
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getContext().getResources().getColor(R.color.lib_common_blue_button));
            }
        };

        // Same styling; a tap goes to onProtectionClick.
        ClickableSpan infoClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (clickListener != null) clickListener.onProtectionClick();
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getContext().getResources().getColor(R.color.lib_common_blue_button));
            }
        };

        // Each span covers exactly the length of the text it stands for.
        ss.setSpan(disclaimerClick, deIndex, deIndex + disclaimer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(infoClick, infoIndex, infoIndex + info.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        messageView.setText(ss);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog is dismissed.
                if (clickListener != null) clickListener.onDecline();
                dismiss();
            }
        });

        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onAccept();
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void addOnDisclaimerClickListener(OnDisclaimerClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnDisclaimerClickListener {
        void onProtectionClick();
        void onDisclaimerClick();
        void onDecline();
        void onAccept();
    }
}
