/*
 * Binds the shared start/end time block: a LinearLayout root with a setting container, a
 * RelativeLayout and TextView each for the start and end time, and a tip text. inflate creates
 * R.layout.lx_sp_include_com_time_layout and hands it to bind, which resolves all six children and
 * returns a binding only when every one is present. The first missing view stops the lookups and
 * raises a NullPointerException naming its resource.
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

/**
 * LxSpIncludeComTimeLayoutBinding
 *
 * 功能: R.layout.lx_sp_include_com_time_layout 对应的 ViewBinding。
 *
 * 字段映射说明:
 * - endTimeText : R.id.end_times_tv
 * - startTimeText : R.id.start_times_tv
 * - settingTimeLayout: R.id.setting_time_ll
 */
public final class LxSpIncludeComTimeLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RelativeLayout endTimeLayout;
    public final TextView endTimeText;
    public final LinearLayout settingTimeLayout;
    public final RelativeLayout startTimeLayout;
    public final TextView startTimeText;
    public final TextView timeTipText;

    /**
     * Two RelativeLayout and three TextView parameters alternate; keeping start and end pairs in
     * this order in bind is what stops the start text showing in the end slot.
     */
    private LxSpIncludeComTimeLayoutBinding(LinearLayout rootView, RelativeLayout endTimeLayout, TextView endTimeText, LinearLayout settingTimeLayout, RelativeLayout startTimeLayout, TextView startTimeText, TextView timeTipText) {
        this.rootView = rootView;
        this.endTimeLayout = endTimeLayout;
        this.endTimeText = endTimeText;
        this.settingTimeLayout = settingTimeLayout;
        this.startTimeLayout = startTimeLayout;
        this.startTimeText = startTimeText;
        this.timeTipText = timeTipText;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    public static LxSpIncludeComTimeLayoutBinding inflate(LayoutInflater inflater) {
        // Without a parent the root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    public static LxSpIncludeComTimeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this block's own root for bind.
        View root = inflater.inflate(R.layout.lx_sp_include_com_time_layout, parent, false);
        // When true, parent must be non-null or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LxSpIncludeComTimeLayoutBinding bind(View rootView) {
        // After a break this still holds the ID whose lookup returned null.
        int id;
        // 缺少任一视图时跳出，报告缺失的 ID
        missingId: {
            // Lookups go end_time_rl, end_times_tv, setting_time_ll, start_time_rl,
            // start_times_tv, timeTipTv; if both end_times_tv and timeTipTv are absent, only
            // end_times_tv is reported.
            id = R.id.end_time_rl;
            RelativeLayout endTimeLayout = rootView.findViewById(id);
            if (endTimeLayout == null) break missingId;
            
            id = R.id.end_times_tv;
            TextView endTimeText = rootView.findViewById(id);
            if (endTimeText == null) break missingId;
            
            id = R.id.setting_time_ll;
            LinearLayout settingTimeLayout = rootView.findViewById(id);
            if (settingTimeLayout == null) break missingId;
            
            id = R.id.start_time_rl;
            RelativeLayout startTimeLayout = rootView.findViewById(id);
            if (startTimeLayout == null) break missingId;
            
            id = R.id.start_times_tv;
            TextView startTimeText = rootView.findViewById(id);
            if (startTimeText == null) break missingId;
            
            id = R.id.timeTipTv;
            TextView timeTipText = rootView.findViewById(id);
            if (timeTipText == null) break missingId;
            
            // A root other than a LinearLayout throws ClassCastException here.
            return new LxSpIncludeComTimeLayoutBinding((LinearLayout) rootView, endTimeLayout, endTimeText, settingTimeLayout, startTimeLayout, startTimeText, timeTipText);
        }
        // Runs only after a break, turning the int ID into its full resource name.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
