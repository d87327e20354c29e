/*
 * Compound list row that inflates its own layout and fills left, middle and right labels, an
 * optional left icon and an optional baseline from XML attributes. It also holds a red hint badge.
 * The init step runs from the constructor and finds the child views, so the public setters depend
 * on it having completed. The right label, left icon and baseline are only ever made visible,
 * never hidden, by this class. Callers can toggle the hint badge, update the middle and right
 * text, recolor the labels for connected or disconnected state, and query the visibility of the
 * badge and right label.
 */
package com.lanmenix.air.headset.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.air.headset.R;

public class AirHeadsetItemLabel extends LinearLayout {

    private TextView leftTv, rightTv, middleTv;
    private String mLeftString, rightString;
    private ImageView mHintRedColor;

    public AirHeadsetItemLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attaching to this LinearLayout makes the inflated views its children, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.air_headset_item_label, this, true);
        TypedArray obtainedAttrs = context.obtainStyledAttributes(attrs, R.styleable.AirHeadsetItemLabel);
        mLeftString = obtainedAttrs.getString(R.styleable.AirHeadsetItemLabel_left_text);
        String middleString = obtainedAttrs.getString(R.styleable.AirHeadsetItemLabel_middle_text);
        boolean hasLine = obtainedAttrs.getBoolean(R.styleable.AirHeadsetItemLabel_has_line, false);
        Drawable leftDrawable = obtainedAttrs.getDrawable(R.styleable.AirHeadsetItemLabel_left_drawable);
        rightString = obtainedAttrs.getString(R.styleable.AirHeadsetItemLabel_right_text);
        leftTv = findViewById(R.id.item_label_left);
        middleTv = findViewById(R.id.item_label_middle);
        ImageView leftImg = findViewById(R.id.item_img_left);
        rightTv = findViewById(R.id.item_label_right);
        mHintRedColor = findViewById(R.id.headset_update_hint_ig);
        TextView itemLine = findViewById(R.id.item_label_baseline);
        // Recycled only after every attribute has been copied into locals or fields; the
        // TypedArray must not be read after this.
        obtainedAttrs.recycle();
        if (!TextUtils.isEmpty(mLeftString)) {
            leftTv.setText(mLeftString);
        }
        if (!TextUtils.isEmpty(middleString)) {
            middleTv.setText(middleString);
        }
        // The right label is shown only when non-empty text was supplied. Otherwise its visibility
        // stays as the layout defines it.
        if (!TextUtils.isEmpty(rightString)) {
            rightTv.setText(rightString);
            rightTv.setVisibility(VISIBLE);
        }
        // A missing drawable attribute yields null, and the icon is then left untouched.
        if (leftDrawable != null) {
            leftImg.setImageDrawable(leftDrawable);
            leftImg.setVisibility(VISIBLE);
        }
        if (hasLine) {
            itemLine.setVisibility(VISIBLE);
        }
    }

    /**
     * Null or empty text is ignored, so the previous text and visibility stay; this method cannot
     * clear or hide the right label.
     */
    public void setRightTextString(String text) {
        if (!TextUtils.isEmpty(text)) {
            rightTv.setText(text);
            rightTv.setVisibility(VISIBLE);
        }
    }
    /**
     * Unlike setRightTextString, any value is applied, including null or empty, and visibility is
     * not changed.
     */
    public void setMiddleTextString(String text) {
        middleTv.setText(text);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden badge takes no space in the row.
     */
    public void setVisibleHintRedColor(boolean isVisibleRedHint) {
        if (isVisibleRedHint) {
            mHintRedColor.setVisibility(VISIBLE);
        } else {
            mHintRedColor.setVisibility(GONE);
        }
    }

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as not visible.
     */
    public boolean hintRedColorVisible() {
        return mHintRedColor.getVisibility() == VISIBLE;
    }

    /**
     * Only the left label changes between the two states: black when connected and half black
     * otherwise. The middle and right labels are half black in both branches.
     */
    public void setAirConnect(boolean isAirConnect) {
        if (isAirConnect) {
            middleTv.setTextColor(getResources().getColor(R.color.headset_half_black));
            leftTv.setTextColor(getResources().getColor(R.color.black));
            rightTv.setTextColor(getResources().getColor(R.color.headset_half_black));
        } else {
            middleTv.setTextColor(getResources().getColor(R.color.headset_half_black));
            leftTv.setTextColor(getResources().getColor(R.color.headset_half_black));
            rightTv.setTextColor(getResources().getColor(R.color.headset_half_black));
        }
    }

    /**
     * Nothing in this class hides the right label, so this stays true once non-empty right text
     * has been applied, whether from the attribute or through setRightTextString.
     */
    public boolean isVersionVisible() {
        return rightTv.getVisibility() == VISIBLE;
    }
}
