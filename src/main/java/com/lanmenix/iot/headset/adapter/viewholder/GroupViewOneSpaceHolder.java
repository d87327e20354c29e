/*
 * Wraps a GroupOneSpaceItemView for type 16 rows and passes taps on its child items to
 * MainAdapter's listener.
 */
package com.lanmenix.iot.headset.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.model.GroupItemInfo;
import com.lanmenix.iot.headset.widget.GroupOneSpaceItemView;

public class GroupViewOneSpaceHolder extends BaseViewHolder<GroupItemInfo, GroupOneSpaceItemView> {

    public GroupViewOneSpaceHolder(Context context) {
        super(new GroupOneSpaceItemView(context));
        contentView.setOnItemClickListener(this::onChildItemClick);
    }

    private void onChildItemClick(View view, BaseItemInfo itemInfo) {
        // Sends the child's item with the row's position; itemClickListener must be non-null when
        // a child is tapped.
        itemClickListener.onItemClick(view, itemInfo, getAdapterPosition());
    }
}
