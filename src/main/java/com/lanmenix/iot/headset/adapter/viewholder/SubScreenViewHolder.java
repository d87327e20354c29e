/*
 * Wraps a SubScreenItemView for type -1 rows and passes taps on its child items to MainAdapter's
 * listener.
 */
package com.lanmenix.iot.headset.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.model.GroupItemInfo;
import com.lanmenix.iot.headset.widget.SubScreenItemView;

public class SubScreenViewHolder extends BaseViewHolder<GroupItemInfo, SubScreenItemView> {

    public SubScreenViewHolder(Context context) {
        super(new SubScreenItemView(context));
        contentView.setOnItemClickListener(this::onChildItemClick);
    }

    private void onChildItemClick(View view, BaseItemInfo itemInfo) {
        // Reports the tapped child's item and this row's position; a null listener would throw
        // here.
        itemClickListener.onItemClick(view, itemInfo, getAdapterPosition());
    }
}
