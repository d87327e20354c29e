/*
 * Maps background-change configs to the dial_background_change_item layout; convert binds no data,
 * so the row shows that layout as inflated.
 */
package com.lanmenix.iot.bracelet.dial.Itemdelagate;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.dial.model.config.DialBackgroundChangeConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialConfig;
import com.lanmenix.iot.common.adapter.ItemViewDelegate;
import com.lanmenix.iot.common.widgets.ViewHolder;

public class DialBackgroundChangeDelagate implements ItemViewDelegate<DialConfig> {
    int selectedPosition = 0;

    public DialBackgroundChangeDelagate(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void onItemChanged(int position) {
        this.selectedPosition = position;
    }
    @Override
    public int getViewType() {
        return R.layout.dial_background_change_item;
    }

    @Override
    public boolean isForViewType(DialConfig item, int position) {
        // Matches by runtime type, so a subclass of DialBackgroundChangeConfig is also bound here.
        return item instanceof DialBackgroundChangeConfig;
    }

    @Override
    public void convert(ViewHolder holder, DialConfig dialConfig, int position) {
    }
}
