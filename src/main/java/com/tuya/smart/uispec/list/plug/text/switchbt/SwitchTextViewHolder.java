/*
 * Binds a row with a title and an on/off switch that mirrors the bean's open flag. Change handling
 * is supplied separately through updateSwitchListener.
 */
package com.tuya.smart.uispec.list.plug.text.switchbt;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SwitchButton;

public class SwitchTextViewHolder extends AbsTextViewHolder<SwitchTextBean> {

    private final TextView titleView;
    private final SwitchButton sSb;

    public SwitchTextViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.menu_list_title);
        sSb = itemView.findViewById(R.id.sb_subtitle);
    }

    public void updateSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        sSb.setOnCheckedChangeListener(listener);
    }

    @Override
    public void update(SwitchTextBean bean) {
        super.update(bean);
        // The tag lets one shared listener find which bean the toggled switch belongs to.
        sSb.setTag(bean);
        titleView.setText(bean.getText());
        // The switch is written only when it differs from the bean: an open bean with an already
        // checked switch leaves it untouched.
        if (bean.isOpen()) {
            if (!sSb.isChecked()) {
                sSb.setCheckedImmediately(bean.isOpen());
            }
        } else {
            if (sSb.isChecked()) {
                sSb.setCheckedImmediately(bean.isOpen());
            }
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public SwitchButton getsSb() {
        return sSb;
    }

}
