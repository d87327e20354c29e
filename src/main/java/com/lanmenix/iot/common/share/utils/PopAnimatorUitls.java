package com.lanmenix.iot.common.share.utils;

import android.view.Gravity;

import com.lanmenix.iot.common.R;

/** Enter and exit animations of a pop-up sheet: a bottom sheet slides, anything else fades. */
public final class PopAnimatorUitls {

    private PopAnimatorUitls() {
    }

    public static int getAnimationResId(int gravity, boolean enter) {
        if (gravity == Gravity.BOTTOM) {
            return enter ? R.anim.common_share_slide_in_bottom : R.anim.common_share_slide_out_bottom;
        }
        return enter ? android.R.anim.fade_in : android.R.anim.fade_out;
    }
}
