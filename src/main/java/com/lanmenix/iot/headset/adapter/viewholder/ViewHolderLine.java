/*
 * Holds a LineItemView for type 100 rows; it adds no click handling to the base holder.
 */
package com.lanmenix.iot.headset.adapter.viewholder;

import android.content.Context;

import com.lanmenix.iot.headset.model.LineItemInfo;
import com.lanmenix.iot.headset.widget.LineItemView;

public class ViewHolderLine extends BaseViewHolder<LineItemInfo, LineItemView> {

    public ViewHolderLine(Context context) {
        super(new LineItemView(context));
    }

}
