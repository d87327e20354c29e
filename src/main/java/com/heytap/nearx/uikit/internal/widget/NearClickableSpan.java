package com.heytap.nearx.uikit.internal.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A link in text that calls its listener when tapped, drawn without underline. */
public class NearClickableSpan extends ClickableSpan {

    /** Told when the link is tapped. */
    public interface SpannableStrClickListener {
        void onClick();
    }

    private final int linkColor;
    private SpannableStrClickListener listener;

    public NearClickableSpan(Context context) {
        linkColor = 0xFF2F6FD6;
    }

    public void setStatusBarClickListener(SpannableStrClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
