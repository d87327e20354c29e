/*
 * Binds the alarm-type wheel dialog layout: a LinearLayout root with a top RelativeLayout holding
 * cancel and set texts, a line text, a navigation view and one WheelView. inflate builds
 * R.layout.lx_sp_dialog_wheelview_alarm_type and always passes it to bind, which looks up the six
 * children in turn. Only when all are found is the private constructor called; the first absent
 * one makes bind throw with that ID's resource name.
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
 * LxSpDialogWheelviewAlarmTypeBinding
 *
 * 功能: R.layout.lx_sp_dialog_wheelview_alarm_type 对应的 ViewBinding。
 * 用于: 设置闹钟类型的 WheelView 弹窗。
 */
public final class LxSpDialogWheelviewAlarmTypeBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView cancelButton;
    public final TextView lineText;
    public final View navigationView;
    public final TextView setButton;
    public final RelativeLayout topLayout;
    public final WheelView wheel;

    /**
     * Parameter order (cancelButton, topLayout, lineText, ...) differs from field order, and three
     * parameters are TextView, so the call in bind must keep this exact order.
     */
    private LxSpDialogWheelviewAlarmTypeBinding(LinearLayout rootView, TextView cancelButton, RelativeLayout topLayout, TextView lineText, View navigationView, TextView setButton, WheelView wheel) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.topLayout = topLayout;
        this.lineText = lineText;
        this.navigationView = navigationView;
        this.setButton = setButton;
        this.wheel = wheel;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    public static LxSpDialogWheelviewAlarmTypeBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root's layout_ attributes unapplied.
        return inflate(inflater, null, false);
    }

    public static LxSpDialogWheelviewAlarmTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the return value is the LinearLayout root that bind casts.
        View root = inflater.inflate(R.layout.lx_sp_dialog_wheelview_alarm_type, parent, false);
        // Needs a non-null parent when true, else addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LxSpDialogWheelviewAlarmTypeBinding bind(View rootView) {
        // Assigned before each lookup so that after a break it holds the missing ID.
        int id;
        // 缺少任一视图时跳出，报告缺失的 ID
        missingId: {
            // The field cancelButton is bound from R.id.cancle; the ID must keep that spelling to
            // match the layout.
            id = R.id.cancle;
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) break missingId;
            id = R.id.dialog_wheel_top_rl;
            RelativeLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) break missingId;
            id = R.id.lineTv;
            TextView lineText = rootView.findViewById(id);
            if (lineText == null) break missingId;
            id = R.id.navigationView;
            // Typed as plain View, so any view class under this ID is accepted; only its absence
            // fails.
            View navigationView = rootView.findViewById(id);
            if (navigationView == null) break missingId;
            id = R.id.set;
            TextView setButton = rootView.findViewById(id);
            if (setButton == null) break missingId;
            id = R.id.wv_1;
            WheelView wheel = rootView.findViewById(id);
            if (wheel == null) break missingId;
            // Throws ClassCastException if the root is not a LinearLayout.
            return new LxSpDialogWheelviewAlarmTypeBinding((LinearLayout) rootView, cancelButton, topLayout, lineText, navigationView, setButton, wheel);
        }
        // getResourceName converts the failing int ID for the message.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
