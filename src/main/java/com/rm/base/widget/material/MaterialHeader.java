package com.rm.base.widget.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pull-down header of the refresh layouts: a plain view that the refresh layout keeps.
 */
public class MaterialHeader extends View {

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
