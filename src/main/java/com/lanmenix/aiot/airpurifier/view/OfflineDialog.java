/*
 * Shows a modal notice that a device is offline, with the device's picture, a message containing a
 * tappable reconnect word, and a confirm button. onCreate inflates the layout and wires the views.
 * It then blocks dismissal by back press or outside touch, so the button is the only way to close
 * it. Both interactions report to the single OnOfflineClickListener, which is read at click time
 * and so may be set after the dialog is shown.
 */
package com.lanmenix.aiot.airpurifier.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.ImagePic;

public class OfflineDialog extends WrapWinowHeightDialog {
    private Device device;
    private OnOfflineClickListener listener;

    public OfflineDialog(Context context, Device device) {
        super(context, R.style.dialog);
        this.device = device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lanmenix.aiot.airpurifier.R.layout.aiot_airpurifier_dialog_offline);
        initViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private TextView contentText, sureButton;
    private ImageView icon;

    private void initViews() {
        contentText = findViewById(com.lanmenix.aiot.airpurifier.R.id.tv_content);
        sureButton = findViewById(com.lanmenix.aiot.airpurifier.R.id.tv_sure);
        icon = findViewById(com.lanmenix.aiot.airpurifier.R.id.iv);
        setupMessage();
        loadImage();
        // onSure is delivered before dismiss, and the dialog closes even when no listener is set.
        sureButton.setOnClickListener(v -> {
            if (listener!=null) listener.onSure();
            dismiss();
        });
    }

    private void setupMessage() {
        String clickWord = getContext().getString(R.string.realme_common_reconnect);
        // The reconnect word is inserted into the localised template and then searched for, so the
        // clickable span covers exactly that word.
        String content = String.format(getContext().getString(com.lanmenix.aiot.airpurifier.R.string.aiot_airpurifier_offline),clickWord);
        int offset = content.indexOf(clickWord);
        // If the formatted text doesn't contain the word verbatim, the span starts from the middle
        // of the text instead.
        if (offset==-1) offset = content.length()/2;
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The link reports to the listener but leaves the dialog open.
                if (listener!=null) listener.onReconnect();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline and colours the word with the common blue
                // instead.
                ds.setUnderlineText(false);
                ds.setColor(getContext().getResources().getColor(R.color.lib_common_blue_button));
            }
        };
        spannableString.setSpan(clickableSpan, offset, offset+clickWord.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentText.setText(spannableString);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadImage() {
        // A non-empty imageUrl is loaded with the picture looked up by device name passed
        // alongside; otherwise GlideHelper gets only the device name.
        if (!TextUtils.isEmpty(device.imageUrl)) {
            GlideHelper.loadImage(getContext(), ImagePic.getImageByName(device.getName()), device.imageUrl, icon);
        } else {
            GlideHelper.loadImageWithConvertedUrl(getContext(), icon, device.getName());
        }
    }

    /**
     * Replaces any previous listener; only one is kept.
     */
    public void addOnOfflineClickListener(OnOfflineClickListener listener) {
        this.listener = listener;
    }

    public interface OnOfflineClickListener {
        void onSure();

        void onReconnect();
    }

}
