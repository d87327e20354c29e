/*
 * A preference row that puts its assignment text into the widget frame at the end of the row.
 */
package com.heytap.nearx.uikit.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

/** A row that opens another page; an assignment text shows its current value at the end. */
public class NearJumpPreference extends NearPreference {

    private CharSequence assignment;

    public NearJumpPreference(Context context) {
        super(context);
    }

    public NearJumpPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearJumpPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAssignment(CharSequence assignment) {
        this.assignment = assignment;
        // Asks the preference to rebind so the new text reaches the row.
        notifyChanged();
    }

    public CharSequence getAssignment() {
        return assignment;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View frame = holder.findViewById(android.R.id.widget_frame);
        // Rows whose layout has no widget frame ViewGroup are bound without the text.
        if (frame instanceof ViewGroup) {
            ViewGroup widgetFrame = (ViewGroup) frame;
            // Holders are reused, so the frame is emptied before each bind to avoid stacking text
            // views.
            widgetFrame.removeAllViews();
            TextView text = new TextView(getContext());
            text.setText(assignment);
            widgetFrame.addView(text);
            // Only a null assignment hides the frame; any non-null text keeps it visible.
            widgetFrame.setVisibility(assignment == null ? View.GONE : View.VISIBLE);
        }
    }
}
