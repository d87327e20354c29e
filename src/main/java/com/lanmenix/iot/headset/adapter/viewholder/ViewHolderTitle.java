/*
 * Holds a TitleItemView for type 70 rows; binding comes from the base holder, with no click
 * wiring.
 */
package com.lanmenix.iot.headset.adapter.viewholder;

import android.content.Context;

import com.lanmenix.iot.headset.model.TitleItemInfo;
import com.lanmenix.iot.headset.widget.TitleItemView;

public class ViewHolderTitle extends BaseViewHolder<TitleItemInfo, TitleItemView> {

    public ViewHolderTitle(Context context) {
        super(new TitleItemView(context));
    }

}
