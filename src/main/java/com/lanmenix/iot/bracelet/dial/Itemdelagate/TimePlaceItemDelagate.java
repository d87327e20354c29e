/*
 * Binds time-position rows. Each row shows the config's preview image, placed inside its frame by
 * the config's time place used as FrameLayout gravity, and the frame is drawn selected when the
 * row's position matches selectedPosition.
 */
package com.lanmenix.iot.bracelet.dial.Itemdelagate;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.dial.model.config.DialConfig;
import com.lanmenix.iot.bracelet.dial.model.config.TimePlaceConfig;
import com.lanmenix.iot.common.adapter.ItemViewDelegate;
import com.lanmenix.iot.common.widgets.ViewHolder;

public class TimePlaceItemDelagate implements ItemViewDelegate<DialConfig> {

    int selectedPosition = 0;

    public TimePlaceItemDelagate(int position) {
        this.selectedPosition = position;
    }
    @Override
    public void onItemChanged(int position) {
        this.selectedPosition = position;
    }
    @Override
    public int getViewType() {
        return R.layout.dial_edit_timeplace_item;
    }

    @Override
    public boolean isForViewType(DialConfig item, int position) {
        return item instanceof TimePlaceConfig;
    }


    @Override
    public void convert(ViewHolder holder, DialConfig dialConfig, int position) {
        FrameLayout ll_item = holder.getView(R.id.ll_item);
        ImageView imageView = holder.getView(R.id.image);
        TimePlaceConfig timePlaceConfig = (TimePlaceConfig) dialConfig;
        // A fresh FrameLayout.LayoutParams copies the image's width and height, so only the
        // gravity changes; the value from getTimePlace is used directly as a Gravity flag
        // combination.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageView.getLayoutParams());
        layoutParams.gravity = timePlaceConfig.getTimePlace();
        if (position == selectedPosition) {
            ll_item.setBackgroundResource(R.drawable.dial_config_selected_radius_8);
        } else {
            ll_item.setBackgroundResource(R.drawable.dial_config_normal_radius_8);
        }
        imageView.setImageResource(timePlaceConfig.getEditTimeImage());
        // Setting the params requests a new layout, which moves the image to the gravity chosen
        // above.
        imageView.setLayoutParams(layoutParams);
    }
}
