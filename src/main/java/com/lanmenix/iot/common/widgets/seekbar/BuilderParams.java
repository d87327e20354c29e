/*
 * Holds the configuration of a seek bar widget as package-visible fields with default values. The
 * constructor needs a Context because it converts the default line, border, thumb and text sizes
 * from dp or sp to pixels using that context's display metrics, so those defaults depend on the
 * device. copyFrom overwrites this instance field by field from another instance and returns this,
 * so it can be chained after construction.
 */
package com.lanmenix.iot.common.widgets.seekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

class BuilderParams {
    int style = 0;

    Context context;

    /**
     * The range defaults to 0..100, and progress starts at 0.
     */
    float max = 100;
    float min = 0;

    float progress = 0;
    boolean vertical = false;
    boolean showTickMarks = false;
    boolean showThumbText = false;
    boolean enabled = true;

    int lineWidth;
    int borderWidth;

    //ColorInt
    int trackInactiveColor = Color.parseColor("#D7D7D7");
    //ColorInt
    int trackActiveColor = Color.parseColor("#FF4081");
    //ColorInt
    int thumbColor = Color.parseColor("#D7D7D7");
    //ColorInt
    int thumbActiveColor = Color.parseColor("#FF4081");

    boolean showProgressText = true;
    boolean showTickText = true;

    // total tick number
    int tickCount = 5;
    int stepSize = 1;

    int thumbRadius ;

    //ColorInt
    int tickColor = Color.parseColor("#FF4081");

    boolean reversed = false;

    boolean touchToSeek = false;

    boolean autoAdjustTextColor = false;

    Drawable thumbDrawable = null;
    int tickTextSize;
    int progressTextColor = Color.parseColor("#FF4081");

    String progressTextSuffix = null;
    String tickTextSuffix = null;

    CharSequence[] tickTexts = null;

    Typeface typeface = Typeface.DEFAULT;

    int textSize;

    int textColor = Color.parseColor("#FF4081");
    Drawable trackDrawable = null;
    Drawable tickDrawable = null;

    boolean autoAdjustSectionMark = false;

    /**
     * Sizes are converted here rather than in the field initializers because the conversion needs
     * the context. tickTextSize uses sp and so follows the user's font scale, while textSize uses
     * dp and scales with screen density only.
     */
    BuilderParams(Context context) {
        this.context = context;

        lineWidth = dpToPx(context, 2);
        borderWidth = dpToPx(this.context, 2);
        thumbRadius = dpToPx(this.context, 10);
        tickTextSize = spToPx(this.context, 13);
        textSize = dpToPx(this.context, 14);
    }

    // copies every value from origin except autoAdjustTextColor
    BuilderParams copyFrom(BuilderParams origin){
        this.context = origin.context;

        this.style = origin.style;
        this.max = origin.max;
        this.min = origin.min;
        this.progress = origin.progress;
        this.vertical = origin.vertical;
        this.showTickMarks = origin.showTickMarks;
        this.showThumbText = origin.showThumbText;
        this.enabled = origin.enabled;


        this.lineWidth = origin.lineWidth;
        this.borderWidth = origin.borderWidth;
        this.trackInactiveColor = origin.trackInactiveColor;
        this.trackActiveColor = origin.trackActiveColor;
        this.thumbColor = origin.thumbColor;
        this.thumbActiveColor = origin.thumbActiveColor;
        this.showProgressText = origin.showProgressText;
        this.showTickText = origin.showTickText;
        this.tickCount = origin.tickCount;
        this.stepSize = origin.stepSize;

        this.thumbRadius = origin.thumbRadius;
        this.tickColor = origin.tickColor;
        this.reversed = origin.reversed;
        this.touchToSeek = origin.touchToSeek;
        this.thumbDrawable = origin.thumbDrawable;


        this.tickTextSize = origin.tickTextSize;
        this.progressTextColor = origin.progressTextColor;
        this.progressTextSuffix = origin.progressTextSuffix;
        this.tickTextSuffix = origin.tickTextSuffix;
        // The drawables, the tickTexts array and the typeface are assigned by reference, so both
        // instances share the same objects afterwards.
        this.tickTexts = origin.tickTexts;
        this.typeface = origin.typeface;
        this.textColor = origin.textColor;
        this.textSize = origin.textSize;


        this.trackDrawable = origin.trackDrawable;
        this.autoAdjustSectionMark = origin.autoAdjustSectionMark;
        this.tickDrawable = origin.tickDrawable;

        return this;
    }

    /**
     * The cast truncates toward zero: 2 dp at density 1.5 gives 3.0 and so 3, while 3 dp at
     * density 1.5 gives 4.5 and so 4.
     */
    static int dpToPx(Context context,float dpValue) {
        return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP,dpValue, context.getResources().getDisplayMetrics());
    }
    static int spToPx(Context context,float spValue){
        // Adding 0.5 before the cast rounds to the nearest pixel: 13 sp at scaledDensity 1.5 gives
        // 19.5 + 0.5 = 20.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
