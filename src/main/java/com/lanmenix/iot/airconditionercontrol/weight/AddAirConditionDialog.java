/*
 * Shows a full-width sheet pinned to the bottom of the screen, whose confirm button reports taps
 * to a registered listener. In onCreate the window is anchored first, then the layout is set and
 * the window is sized, and only then is the click wired. The wiring has to come after
 * setContentView because the button is looked up in that layout.
 */
package com.lanmenix.iot.airconditionercontrol.weight;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;

public class AddAirConditionDialog extends WrapWinowHeightDialog {
    private OnAddAirConditionListener listener;
    public AddAirConditionDialog(Context context) {
        super(context, R.style.dialog);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 让dialog在底部
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(com.lanmenix.iot.airconditionercontrol.R.layout.realme_aircon_dialog_add_air_condition);
        // Width and height are forced to full width and content height so the sheet spans the
        // screen instead of using the dialog style's default size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setupClicks();
    }

    private void setupClicks() {
        ((TextView) findViewById(com.lanmenix.iot.airconditionercontrol.R.id.tv_sure)).setOnClickListener(this::onSureClick);
    }

    /**
     * Without a listener a tap does nothing, and nothing here dismisses the dialog, so the
     * listener has to close it if that is wanted.
     */
    private void onSureClick(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public void setOnAddAirConditionListener(OnAddAirConditionListener listener) {
        this.listener = listener;
    }

    public interface OnAddAirConditionListener {
        void onConfirm();
    }
}
