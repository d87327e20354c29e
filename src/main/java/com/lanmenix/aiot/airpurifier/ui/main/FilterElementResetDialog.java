/*
 * Non-cancelable confirmation dialog for resetting the filter element. The message is a tips
 * string with a guide link inserted into it. The link is underlined, drawn in blue and clickable.
 * Guide, confirm and cancel taps go to an optional listener. Both buttons also dismiss the dialog;
 * the link does not.
 */
package com.lanmenix.aiot.airpurifier.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;

public class FilterElementResetDialog extends WrapWinowHeightDialog {
    private TextView noButton;
    private TextView yesButton;
    private TextView contentText;
    private OnFilterElementRestClickListener listener;

    public FilterElementResetDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lanmenix.aiot.airpurifier.R.layout.aiot_airpurifier_fragment_fiter_element_reset_dialog);
        setupViews();
        // Back presses and outside touches are disabled, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setupViews() {
        noButton = findViewById(com.lanmenix.aiot.airpurifier.R.id.no);
        yesButton = findViewById(com.lanmenix.aiot.airpurifier.R.id.yes);
        contentText = findViewById(com.lanmenix.aiot.airpurifier.R.id.tv_content);
        String link = getContext().getString(com.lanmenix.aiot.airpurifier.R.string.aiot_airpurifier_filter_element_guide);
        String content = getContext().getString(com.lanmenix.aiot.airpurifier.R.string.aiot_airpurifier_filter_element_reset_tips, link);
        // The link is inserted into the tips text as a format argument, so its first occurrence
        // marks the span; a link of length 5 at index 20 covers 20 to 25.
        int start = content.indexOf(link);
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onGuideClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                // The span's own underline is turned off and its colour set to blue; the underline
                // comes from the separate UnderlineSpan.
                super.updateDrawState(paint);
                paint.setUnderlineText(false);
                paint.setColor(getContext().getResources().getColor(com.lanmenix.iot.common.R.color.lib_common_blue_button));
            }
        };
        spannableString.setSpan(clickableSpan, start, start + link.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps in the TextView.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog dismisses whether or not one is set.
                if (listener != null) {
                    listener.onCancelClick();
                }
                dismiss();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                dismiss();
            }
        });
    }


    /**
     * Click handlers read the field at tap time, so the listener can be set before or after the
     * dialog is shown.
     */
    public void setFilterElementRestClickListener(OnFilterElementRestClickListener listener) {
        this.listener = listener;
    }

    public interface OnFilterElementRestClickListener {
        void onGuideClick();

        void onConfirmClick();

        void onCancelClick();
    }
}
