package com.lanmenix.link.devices.scan;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid of the nearby devices found by a scan: one column per device up to three, so one or two
 * finds fill the row instead of leaving empty cells.
 */
public class VarColumnGridLayoutManager extends GridLayoutManager {
    private static final int MAX_COLUMNS = 3;

    public VarColumnGridLayoutManager(Context context, int itemCount) {
        super(context, Math.max(1, Math.min(itemCount, MAX_COLUMNS)));
    }

    public void updateSpanCount(int itemCount) {
        setSpanCount(Math.max(1, Math.min(itemCount, MAX_COLUMNS)));
    }
}
