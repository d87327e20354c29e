/*
 * Layout container built on ConstraintLayout whose three constructors just pass their arguments to
 * the superclass; the nested ItemView and ItemData classes declare no members.
 */
package com.lanmenix.iot.common.widgets.chart;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class PieChartDetailView extends ConstraintLayout {

    private static class ItemView {

    }

    public static class ItemData {

    }

    public PieChartDetailView(Context context) {
        super(context);
    }

    public PieChartDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChartDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
