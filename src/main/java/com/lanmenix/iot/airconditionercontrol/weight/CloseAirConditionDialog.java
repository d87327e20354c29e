/*
 * Shows a bottom-anchored, full-width two-button sheet and forwards each button tap to one of two
 * listener callbacks. In onCreate the window is placed, the layout is set and the window is sized
 * before the clicks are wired, since the buttons are looked up in that layout. Neither tap
 * dismisses the dialog, and with no listener set both taps do nothing.
 */
package com.lanmenix.iot.airconditionercontrol.weight;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;

public class CloseAirConditionDialog extends WrapWinowHeightDialog {
    private OnAddAirConditionListener listener;
    public CloseAirConditionDialog(Context context) {
        super(context, R.style.dialog);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 让dialog在底部
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(com.lanmenix.iot.airconditionercontrol.R.layout.realme_aircon_dialog_close_air_condition);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setupClicks();
    }

    private void setupClicks() {
        // Each button forwards to its own handler, and each handler calls exactly one listener
        // method.
        findViewById(com.lanmenix.iot.airconditionercontrol.R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        findViewById(com.lanmenix.iot.airconditionercontrol.R.id.tv_sure).setOnClickListener(this::onSureClick);
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onSureClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void setOnAddAirConditionListener(OnAddAirConditionListener listener) {
        this.listener = listener;
    }

    public interface OnAddAirConditionListener {
        void onConfirm();

        void onCancel();
    }
}
