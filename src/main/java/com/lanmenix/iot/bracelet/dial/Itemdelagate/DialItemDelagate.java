/*
 * Binds image rows for dial-change, hollow-or-solid and pointer-selection configs into the shared
 * picture layout. convert first picks the frame background from selectedPosition and the config
 * kind. It then has Glide load the config's URL into the image view, with rounded corners whose
 * radius comes from the sw_dp_7 dimension. The constructor seeds the selected index and
 * onItemChanged replaces it; the new highlight appears only when rows are bound again.
 */
package com.lanmenix.iot.bracelet.dial.Itemdelagate;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.dial.model.config.DialChangeConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialConfig;
import com.lanmenix.iot.bracelet.dial.model.config.HollowOrSolidConfig;
import com.lanmenix.iot.bracelet.dial.model.config.PointerSelectionConfig;
import com.lanmenix.iot.bracelet.dial.transformation.RoundedCornersTransformation;
import com.lanmenix.iot.common.adapter.ItemViewDelegate;
import com.lanmenix.iot.common.widgets.ViewHolder;

public class DialItemDelagate implements ItemViewDelegate<DialConfig> {

    int selectedPosition = 0;

    public DialItemDelagate(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getViewType() {
        return R.layout.dial_edit_pic_item;
    }

    @Override
    public boolean isForViewType(DialConfig item, int position) {
        return item instanceof DialChangeConfig || item instanceof HollowOrSolidConfig ||
                item instanceof PointerSelectionConfig;
    }

    @Override
    public void onItemChanged(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void convert(ViewHolder holder, DialConfig dialConfig, int position) {
        ConstraintLayout clItem = holder.getView(R.id.cl_item);
        // Each path sets a background, so a view bound again carries nothing from its previous
        // row.
        if (position == selectedPosition) {
            clItem.setBackgroundResource(R.drawable.dial_config_selected_radius_8);
        } else {
            // Unselected pointer options keep a plain rounded frame, while the other two kinds
            // have their background cleared, since resource 0 removes it.
            if (dialConfig instanceof PointerSelectionConfig) {
                clItem.setBackgroundResource(R.drawable.dial_config_normal_radius_8);
            } else {
                clItem.setBackgroundResource(0);
            }
        }
        // The three branches differ only in the cast; an item of any other type gets its frame
        // background but no image request.
        if (dialConfig instanceof DialChangeConfig) {
            DialChangeConfig dialChangeConfig = (DialChangeConfig) dialConfig;
            // getDimension returns pixels as a float and the cast truncates, so 7.6 px becomes a
            // radius of 7.
            Glide.with(holder.getContext())
                    .load(dialChangeConfig.getUrl())
                    .apply(new RequestOptions().
                            transform(new RoundedCornersTransformation(
                                    (int) holder.getContext().getResources().getDimension(R.dimen.sw_dp_7), 0)))
                    .into((ImageView) holder.getView(R.id.image));
        } else if (dialConfig instanceof HollowOrSolidConfig) {
            HollowOrSolidConfig hollowOrSolidConfig = (HollowOrSolidConfig) dialConfig;
            Glide.with(holder.getContext())
                    .load(hollowOrSolidConfig.getUrl())
                    .apply(new RequestOptions().transform(new RoundedCornersTransformation((int) holder.getContext()
                            .getResources().getDimension(R.dimen.sw_dp_7), 0)))
                    .into((ImageView) holder.getView(R.id.image));
        } else if (dialConfig instanceof PointerSelectionConfig) {
            PointerSelectionConfig pointerSelectionConfig = (PointerSelectionConfig) dialConfig;
            Glide.with(holder.getContext())
                    .load(pointerSelectionConfig.getUrl())
                    .apply(new RequestOptions()
                            .transform(new RoundedCornersTransformation((int) holder.getContext().getResources()
                                    .getDimension(R.dimen.sw_dp_7), 0)))
                    .into((ImageView) holder.getView(R.id.image));
        }
    }
}
