/*
 * Quick adapter base for ItemBean rows that passes 0 as the layout id and forwards each bind to
 * convertItem, an empty hook subclasses can override.
 */
package com.lanmenix.iot.outlet.activity.countdown;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ItemAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    private final static String tag = "ItemAdapter";

    
    protected ItemAdapter() {
        super(0);

    }


    protected void convertItem(BaseViewHolder viewHolder, ItemBean item) {
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, ItemBean item) {
        convertItem(viewHolder, item);
    }

}
