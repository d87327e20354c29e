/*
 * A FrameLayout that gives itself to a BaseMap through attachToLayout, so the map model can place
 * its content inside it. Each constructor calls init, which is empty.
 */
package com.lanmenix.link.location.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanmenix.link.location.map.BaseMap;

public class MapFrameLayout extends FrameLayout {

    public MapFrameLayout(Context context) {
        super(context);

        init();
    }

    public MapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MapFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public void setMapModel(BaseMap mapModel) {
        // A null mapModel throws NullPointerException here.
        mapModel.attachToLayout(this);
    }


    void init() {
    }

}
