package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A small text tip shown against an anchor; a tap outside closes it when asked. */
public class NearToolTips extends PopupWindow {

    private final TextView contentView;

    public NearToolTips(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        contentView = new TextView(context);
        int padding = (int) (10 * density);
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setTextColor(0xFFFFFFFF);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(6 * density);
        contentView.setBackground(background);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
    }

    /** Whether a touch outside closes the tip. */
    public void setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        setOutsideTouchable(dismissOnTouchOutside);
        setFocusable(dismissOnTouchOutside);
    }

    /** Sets the text. */
    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    /** Shows the tip against the anchor; a gravity of Gravity.TOP (48) puts it above, else below. */
    public void show(View anchor, int direction) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        if ((direction & Gravity.TOP) == Gravity.TOP) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAsDropDown(anchor, 0, -anchor.getHeight() - contentView.getMeasuredHeight());
        } else {
            showAsDropDown(anchor);
        }
    }
}
