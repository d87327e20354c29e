package com.lanmenix.iot.common.widgets.nearx;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lanmenix.iot.common.databinding.RealmeCommonNearLayoutBinding;

/**
 * A settings row (realme_common_near_layout) that shows a chosen value (the assignment) and an
 * optional summary line under it; the summary line is hidden while it is empty.
 */
public class NearItemLayout extends FrameLayout {

    private final RealmeCommonNearLayoutBinding binding;

    public NearItemLayout(Context context) {
        this(context, null);
    }

    public NearItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = RealmeCommonNearLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        setSummary(null);
    }

    public void setAssignment(CharSequence assignment) {
        binding.tvAssignment.setText(assignment);
    }

    /** The value shown, "" when none is set. */
    public String getAssignment() {
        return binding.tvAssignment.getText().toString();
    }

    public void setSummary(CharSequence summary) {
        binding.tvSummary.setText(summary);
        binding.tvSummary.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
    }
}
