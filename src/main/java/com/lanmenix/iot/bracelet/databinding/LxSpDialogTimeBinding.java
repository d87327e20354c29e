/*
 * Binds the time-picker dialog layout R.layout.lx_sp_dialog_time: a RelativeLayout root with a
 * title text, three WheelViews for am/pm, hour and minute, a divider text and a yes/no button row.
 * inflate creates the layout and always calls bind, which requires all eight children; the first
 * one not found aborts with a NullPointerException naming its resource, so callers never receive a
 * binding with a null field.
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
 * LxSpDialogTimeBinding
 *
 * 功能: R.layout.lx_sp_dialog_time 对应的 ViewBinding。
 */
public final class LxSpDialogTimeBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final LinearLayout bottomYesNoLayout;
    public final TextView dividerLine;
    public final TextView noButton;
    public final TextView titleText;
    public final WheelView amPmWheel;
    public final WheelView hourWheel;
    public final WheelView minuteWheel;
    public final TextView yesButton;

    /**
     * The three WheelView parameters are adjacent and interchangeable to the compiler; passing
     * hourWheel and minuteWheel in the wrong order would compile and silently bind the wrong
     * wheels.
     */
    private LxSpDialogTimeBinding(RelativeLayout rootView, TextView dividerLine, LinearLayout bottomYesNoLayout, TextView noButton, TextView titleText, WheelView amPmWheel, WheelView hourWheel, WheelView minuteWheel, TextView yesButton) {
        this.rootView = rootView;
        this.dividerLine = dividerLine;
        this.bottomYesNoLayout = bottomYesNoLayout;
        this.noButton = noButton;
        this.titleText = titleText;
        this.amPmWheel = amPmWheel;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
        this.yesButton = yesButton;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    public static LxSpDialogTimeBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are dropped until a caller places it.
        return inflate(inflater, null, false);
    }

    public static LxSpDialogTimeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the call returns this layout's own root for bind.
        View root = inflater.inflate(R.layout.lx_sp_dialog_time, parent, false);
        // When true, parent must be non-null or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LxSpDialogTimeBinding bind(View rootView) {
        // Set just before each lookup, so after a break it identifies the view that was null.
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
            // The wheels are taken in ID-name order wv_am_pm, wv_dis_hour, wv_dis_min; if both
            // wv_dis_hour and wv_dis_min are missing only wv_dis_hour is reported.
            id = R.id.wv_am_pm;
            WheelView amPmWheel = rootView.findViewById(id);
            if (amPmWheel == null) break missingId;
            id = R.id.wv_dis_hour;
            WheelView hourWheel = rootView.findViewById(id);
            if (hourWheel == null) break missingId;
            id = R.id.wv_dis_min;
            WheelView minuteWheel = rootView.findViewById(id);
            if (minuteWheel == null) break missingId;
            id = R.id.yes;
            TextView yesButton = rootView.findViewById(id);
            if (yesButton == null) break missingId;
            // A root that is not a RelativeLayout throws ClassCastException here even when all
            // children exist.
            return new LxSpDialogTimeBinding((RelativeLayout) rootView, dividerLine, bottomYesNoLayout, noButton, titleText, amPmWheel, hourWheel, minuteWheel, yesButton);
        }
        // getResourceName gives the package:type/entry form of the failing ID.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
