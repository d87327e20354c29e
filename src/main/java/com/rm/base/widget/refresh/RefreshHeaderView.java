/*
 * Subclasses MaterialHeader without changes, keeping only the two constructors so that code and
 * XML layouts can create this header.
 */
package com.rm.base.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.rm.base.widget.material.MaterialHeader;

/**
 * 刷新
 */
public class RefreshHeaderView extends MaterialHeader {

    public RefreshHeaderView(Context context) {
        super(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
