/*
 * Draws horizontal marker lines spaced down the view's height, skipping those that the repeating
 * visibility pattern turns off, and adds a vertical separator at the right edge. A height
 * correction insets the edge markers and the separator so they line up with a chart line. That
 * correction comes from a layout attribute, from the setter, or from a CharterLine's stroke and
 * indicator sizes.
 */
package com.lanmenix.link.sport.customview.charter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lanmenix.link.sport.R;

public class CharterYMarkers extends CharterMarkersBase {
    /**
     * Inset in pixels applied at both top and bottom. The setter keeps it non-negative, but the
     * attribute value is stored exactly as read.
     */
    private float heightCorrection;

    public CharterYMarkers(Context context) {
        this(context, null);
    }

    public CharterYMarkers(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharterYMarkers(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CharterYMarkers(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Charter);
        // Falls back to the sw_dp_0 dimension when the attribute is absent. The TypedArray is
        // recycled straight away because only this one value is needed.
        heightCorrection = typedArray.getDimension(R.styleable.Charter_c_heightCorrection, getResources().getDimension(R.dimen.sw_dp_0));
        typedArray.recycle();
    }

    public float getHeightCorrection() {
        return heightCorrection;
    }

    /**
     * You can use to correct markers and line position.
     * Correction helps to center line and markers.
     * @param value Correction for line stroke and indicator size; negative values become 0.
     */
    public void setHeightCorrection(float value){
        heightCorrection = value < 0 ? 0f : value;
        invalidate();
    }

    /**
     * Set correction for markers from a charter line.
     * @param charterLine Line that you want to sync with markers.
     */
    public void setHeightCorrectionFromCharterLine(CharterLine charterLine) {
        float stroke = charterLine.getStrokeSize();
        float indicator = charterLine.getIndicatorSize();
        // Uses half of stroke plus indicator, so stroke 4 and indicator 10 give a correction of 7.
        setHeightCorrection((stroke + indicator)/2f);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // With no markers there is nothing to draw, and the separator is skipped too.
        if(markersCount == 0){
            return;
        }
        float strokeWidth = paintMarker.getStrokeWidth();
        float canvasHeight = getMeasuredHeight();
        float canvasWidth = getMeasuredWidth();
        float y = 0F;
        float step;
        // Sticky edges pin the first and last markers to the corrected top and bottom and spread
        // the rest over markersCount - 1 gaps. Otherwise each marker sits in the middle of one of
        // markersCount equal bands. Example: height 100, correction 4 and five markers give a
        // sticky step of 23 and a free step of 20.
        if(stickyEdges){
            step = (canvasHeight - 2 * heightCorrection) / (markersCount - 1);
        } else {
            step = canvasHeight / markersCount;
        }
        int visibilityIndex = -1;

        for (int index = 0; index < markersCount; index++) {

            // The index advances before the check and wraps at the pattern length, so marker i
            // uses pattern entry i mod length. A pattern {true, false} therefore draws every other
            // marker.
            visibilityIndex ++;
            if(visibilityIndex >= visibilityPattern.length){
                visibilityIndex = 0;
            }

            // A hidden marker still keeps its slot; only its drawing is skipped.
            if(!visibilityPattern[visibilityIndex]) continue;

            if (stickyEdges) {
                if (index == 0){
                    y = strokeWidth/2f + heightCorrection;
                }else if (index == markersCount - 1){
                    y = canvasHeight - strokeWidth/2f - heightCorrection;
                }else {
                    // Inner markers are counted from the corrected top. With the example above,
                    // index 2 lands at 4 + 23 + 23 = 50, minus a quarter of the stroke width.
                    y = heightCorrection + (index - 1) * step + step - strokeWidth/4f;
                }
            } else {
                // Centre of the band, shifted up by half the stroke. With step 20, index 0 sits at
                // 10 - strokeWidth/2.
                y = index * step + step/2f - strokeWidth/2f;
            }

            canvas.drawLine(0, y, canvasWidth + 0f, y, paintMarker);
        }

        float stroke = paintSeparator.getStrokeWidth();
        if(stroke > 0f) {
            // Inset by half the stroke so the whole separator width stays inside the view. It
            // spans only the corrected height.
            float x = canvasWidth - stroke / 2f;
            canvas.drawLine(x, heightCorrection, x, canvasHeight - heightCorrection, paintSeparator);
        }
    }

}
