/*
 * Binds the shape choice rows of the dial editor. The selected index decides between a rounded
 * selected frame and no background, and the config's type decides which preview drawable Glide
 * loads and how it is cropped. Type 1 shows the circle drawable cropped to a circle; every other
 * type shows the rounded-square drawable with corners from the sw_dp_7 dimension.
 */
package com.lanmenix.iot.bracelet.dial.Itemdelagate;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.dial.model.config.DialConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialShapeConfig;
import com.lanmenix.iot.bracelet.dial.transformation.CropCircleTransformation;
import com.lanmenix.iot.bracelet.dial.transformation.RoundedCornersTransformation;
import com.lanmenix.iot.common.adapter.ItemViewDelegate;
import com.lanmenix.iot.common.widgets.ViewHolder;

public class ShapeItemDelagate implements ItemViewDelegate<DialConfig> {
    int selectedPosition = 0;

    public ShapeItemDelagate(int position) {
        this.selectedPosition=position;
    }

    @Override
    public int getViewType() {
        return R.layout.dial_edit_pic_item;
    }

    @Override
    public boolean isForViewType(DialConfig item, int position) {
        return item instanceof DialShapeConfig;
    }

    @Override
    public void onItemChanged(int position) {
        this.selectedPosition=position;
    }

    @Override
    public void convert(ViewHolder holder, DialConfig dialConfig, int position) {
        ConstraintLayout clItem = holder.getView(R.id.cl_item);
        if (position == selectedPosition) {
            clItem.setBackgroundResource(R.drawable.dial_config_selected_radius_8);
        } else {
            // Resource 0 clears the background, so an unselected row shows no frame.
            clItem.setBackgroundResource(0);
        }
        // The cast relies on isForViewType having matched DialShapeConfig; any other config type
        // reaching convert throws ClassCastException.
        DialShapeConfig item = (DialShapeConfig) dialConfig;
        // Only the value 1 selects the circle; 0, 2 or any other value falls to the rounded
        // branch.
        if (item.getType() == 1) {
            Glide.with(holder.getContext())
                    .load(R.drawable.band_dial_edit_circle)
                    .apply(
                            new RequestOptions()
                                    .transform(new CropCircleTransformation()))
                    .into((ImageView) holder.getView(R.id.image));
        } else {
            Glide.with(holder.getContext())
                    .load(R.drawable.band_dial_edit_radius_8)
                    .apply(new RequestOptions()
                            .transform(new RoundedCornersTransformation((int) holder.getContext()
                                    .getResources().getDimension(R.dimen.sw_dp_7), 0)))
                    .into((ImageView) holder.getView(R.id.image));
        }
    }
}
