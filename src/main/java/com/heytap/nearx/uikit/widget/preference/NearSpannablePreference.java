/*
 * A preference row whose summary can hold clickable spans; on each bind it gives the summary view
 * a link movement method so those spans respond to taps.
 */
package com.heytap.nearx.uikit.widget.preference;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

/** A row whose summary holds clickable spans. */
public class NearSpannablePreference extends NearPreference {

    public NearSpannablePreference(Context context) {
        super(context);
    }

    public NearSpannablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearSpannablePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View summary = holder.findViewById(android.R.id.summary);
        // Done on every bind because holders are reused and a recycled view may not carry the
        // method yet; layouts without a summary TextView are left as they are.
        if (summary instanceof TextView) {
            ((TextView) summary).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
