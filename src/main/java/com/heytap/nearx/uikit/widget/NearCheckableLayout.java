/*
 * Keeps its own checked flag and, on each change, walks its child tree depth first, setting each
 * Checkable it meets. isChecked reports only the stored flag, not the children's states.
 */
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/** A row that is checked as a whole and hands its state to the Checkable views inside. */
public class NearCheckableLayout extends LinearLayout implements Checkable {

    private boolean checked;

    public NearCheckableLayout(Context context) {
        super(context);
    }

    public NearCheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearCheckableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Passing this calls the static overload, which starts at this layout's own children.
        setChecked(this, checked);
    }

    /**
     * Recurses through nested groups at any depth. A child that is itself Checkable is set and not
     * searched further here.
     */
    private static void setChecked(ViewGroup group, boolean checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                setChecked((ViewGroup) child, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so a toggle also reaches the children.
        setChecked(!checked);
    }
}
