/*
 * Binds stripe-count rows: convert highlights the row at selectedPosition and renders a preview by
 * running a fixed square image through Glide with two transformations, stripes first and rounded
 * corners second. The stripe count and angle come from the StripesNumberConfig, with a count of 0
 * replaced by a default.
 */
package com.lanmenix.iot.bracelet.dial.Itemdelagate;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.dial.model.config.DialConfig;
import com.lanmenix.iot.bracelet.dial.model.config.StripesNumberConfig;
import com.lanmenix.iot.bracelet.dial.transformation.RoundedCornersTransformation;
import com.lanmenix.iot.bracelet.dial.transformation.StripesEditTransformation;
import com.lanmenix.iot.common.adapter.ItemViewDelegate;
import com.lanmenix.iot.common.widgets.ViewHolder;

public class StripesItemDelagate implements ItemViewDelegate<DialConfig> {

    int selectedPosition = 0;

    public StripesItemDelagate(int position) {
        this.selectedPosition = position;
    }
    @Override
    public void onItemChanged(int position) {
        this.selectedPosition = position;
    }
    @Override
    public int getViewType() {
        return R.layout.dial_edit_pic_item;
    }

    @Override
    public boolean isForViewType(DialConfig item, int position) {
        return item instanceof StripesNumberConfig;
    }

    @Override
    public void convert(ViewHolder holder, DialConfig dialConfig, int position) {
        ConstraintLayout clItem = holder.getView(R.id.cl_item);
        if (position == selectedPosition) {
            clItem.setBackgroundResource(R.drawable.dial_config_selected_radius_8);
        } else {
            clItem.setBackgroundResource(0);
        }

        StripesNumberConfig item = (StripesNumberConfig) dialConfig;
        int count = 0;
        // A number of 0 is treated as unset and drawn with 5 stripes, while a number of 3 draws 3;
        // negative values pass through unchanged.
        if (item.getNumber() == 0) {
            count = 5;
        } else {
            count = item.getNumber();
        }
        // MultiTransformation applies its members in order, so the stripes are drawn on the full
        // square before its corners are rounded with the sw_dp_7 radius.
        MultiTransformation<Bitmap> transformation = new MultiTransformation<Bitmap>(
                new StripesEditTransformation(count,item.getAngle()),
                new RoundedCornersTransformation((int) holder.getContext()
                        .getResources().getDimension(R.dimen.sw_dp_7), 0));
        // bitmapTransform builds options that hold only this transformation chain.
        Glide.with(holder.getContext())
                .load(R.mipmap.squre_photo_select)
                .apply(
                        RequestOptions.bitmapTransform(transformation))
                .into((ImageView) holder.getView(R.id.image));
    }
}
