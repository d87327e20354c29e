package com.lanmenix.iot.common.share.uikit.popview.adapter;

import android.view.View;

/** A tap on a share target of ShareItemAdapter; position is the item's index. */
public interface LSAdapterClickListener {
    void onItemClick(View view, int position);
}
