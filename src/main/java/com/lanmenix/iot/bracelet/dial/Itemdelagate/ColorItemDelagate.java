/*
 * Binds colour swatch rows of the dial editor: isForViewType claims the three colour config kinds,
 * and convert paints the swatch with the config's colour string and rings it with the selected or
 * normal circle background, depending on whether its position matches selectedPosition. The
 * selected index is set in the constructor and replaced by onItemChanged, so rows bound after that
 * call show the highlight in its new place.
 */
package com.lanmenix.iot.bracelet.dial.Itemdelagate;

import android.graphics.Color;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.dial.model.config.CasioColorConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialColorConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialTimeColorConfig;
import com.lanmenix.iot.bracelet.dial.widgets.CropColorView;
import com.lanmenix.iot.common.adapter.ItemViewDelegate;
import com.lanmenix.iot.common.widgets.ViewHolder;

public class ColorItemDelagate implements ItemViewDelegate<DialConfig> {
    /**
     * Index of the highlighted row; the initial 0 is always overwritten by the constructor.
     */
    int selectedPosition = 0;

    public ColorItemDelagate(int position) {
        this.selectedPosition=position;
    }

    @Override
    public void onItemChanged(int position) {
        this.selectedPosition=position;
    }

    @Override
    public int getViewType() {
        return R.layout.dial_edit_color_item;
    }

    @Override
    public boolean isForViewType(DialConfig item, int position) {
        return item instanceof DialColorConfig ||
                item instanceof DialTimeColorConfig ||
                item instanceof CasioColorConfig;
    }

    @Override
    public void convert(ViewHolder holder, DialConfig dialConfig, int position) {
        ConstraintLayout clItem = holder.getView(R.id.cl_item);
        CropColorView cropColorView = holder.getView(R.id.cropcolorview);
        if (dialConfig instanceof DialColorConfig) {
            DialColorConfig dialColorConfig = (DialColorConfig) dialConfig;
            // Color.parseColor throws IllegalArgumentException when the string is not a colour it
            // recognises, such as a hex code without its leading #.
            cropColorView.setCircleColor(Color.parseColor(dialColorConfig.getColorstring()));
        } else if (dialConfig instanceof DialTimeColorConfig) {
            DialTimeColorConfig dialTimeColorConfig = (DialTimeColorConfig) dialConfig;
            cropColorView.setCircleColor(Color.parseColor(dialTimeColorConfig.getColorstring()));
        } else if (dialConfig instanceof CasioColorConfig) {
            CasioColorConfig casioColorConfig = (CasioColorConfig) dialConfig;
            cropColorView.setCircleColor(Color.parseColor(casioColorConfig.getColorstring()));
        }
        // Both branches set a background, so a view bound again never keeps an earlier row's ring.
        if (position == selectedPosition) {
            clItem.setBackgroundResource(R.drawable.dial_config_selected_circle);
        } else {
            clItem.setBackgroundResource(R.drawable.dial_config_normal_circle);
        }
    }
}
