/*
 * Binds the dialog layout R.layout.lx_sp_dialog_heart: a RelativeLayout root with a title text, a
 * single WheelView, a divider text and a bottom row holding yes and no texts. inflate builds the
 * layout and passes it to bind, which fetches all six children in turn and builds the binding only
 * when none is missing; a missing one produces a NullPointerException naming its ID.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

/**
 * LxSpDialogHeartBinding
 *
 * 功能: R.layout.lx_sp_dialog_heart 对应的 ViewBinding。
 */
public final class LxSpDialogHeartBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final LinearLayout bottomYesNoLayout;
    public final TextView dividerLine;
    public final TextView noButton;
    public final TextView titleText;
    public final WheelView hourWheel;
    public final TextView yesButton;

    /**
     * Parameter order differs from field declaration order (dividerLine before bottomYesNoLayout);
     * only the call in bind must match it.
     */
    private LxSpDialogHeartBinding(RelativeLayout rootView, TextView dividerLine, LinearLayout bottomYesNoLayout, TextView noButton, TextView titleText, WheelView hourWheel, TextView yesButton) {
        this.rootView = rootView;
        this.dividerLine = dividerLine;
        this.bottomYesNoLayout = bottomYesNoLayout;
        this.noButton = noButton;
        this.titleText = titleText;
        this.hourWheel = hourWheel;
        this.yesButton = yesButton;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    public static LxSpDialogHeartBinding inflate(LayoutInflater inflater) {
        // Without a parent the root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    public static LxSpDialogHeartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the dialog root, not the parent.
        View root = inflater.inflate(R.layout.lx_sp_dialog_heart, parent, false);
        // Requires a non-null parent when true; addView on null throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LxSpDialogHeartBinding bind(View rootView) {
        // Holds the ID of the current lookup, so after a break it names the first missing view.
        int id;
        // 缺少任一视图时跳出，报告缺失的 ID
        missingId: {
            id = R.id.line;
            TextView dividerLine = rootView.findViewById(id);
            if (dividerLine == null) break missingId;
            id = R.id.ll_bottom_yesno;
            LinearLayout bottomYesNoLayout = rootView.findViewById(id);
            if (bottomYesNoLayout == null) break missingId;
            id = R.id.no;
            TextView noButton = rootView.findViewById(id);
            if (noButton == null) break missingId;
            id = R.id.titleTv;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) break missingId;
            id = R.id.wv_hr;
            // The field hourWheel binds R.id.wv_hr; the value is cast to WheelView, so another
            // view type under that ID fails here with ClassCastException.
            WheelView hourWheel = rootView.findViewById(id);
            if (hourWheel == null) break missingId;
            id = R.id.yes;
            TextView yesButton = rootView.findViewById(id);
            if (yesButton == null) break missingId;
            // Throws ClassCastException if the root is not a RelativeLayout.
            return new LxSpDialogHeartBinding((RelativeLayout) rootView, dividerLine, bottomYesNoLayout, noButton, titleText, hourWheel, yesButton);
        }
        // Turns the int ID into a readable resource name for the error.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
