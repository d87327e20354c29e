/*
 * Shows a bottom-anchored, full-width two-button sheet with a caller-supplied title, button labels
 * and icon, and forwards taps to a listener. The constructor only stores these values, and
 * onCreate applies them once the layout is set, leaving the layout's own text or image in place
 * for any value that is empty or zero. The window is positioned before the content is set and
 * sized after it. Nothing here dismisses the dialog, so the listener callbacks decide what happens
 * next.
 */
package com.lanmenix.iot.airconditionercontrol.weight;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;

public class SelectSubDevTypeDialog extends WrapWinowHeightDialog {
    private OnAddAirConditionListener listener;
    private String title;
    private String sureText;
    private String cancelText;
    private int iconRes;
    /**
     * The values are not applied until onCreate, and replacing them afterwards has no effect on
     * the views.
     */
    public SelectSubDevTypeDialog(Context context, String title, int iconRes, String cancleText, String sureText) {
        super(context, R.style.dialog);
        this.title = title;
        this.cancelText = cancleText;
        this.sureText = sureText;
        this.iconRes = iconRes;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(com.lanmenix.iot.airconditionercontrol.R.layout.realme_aircon_dialog_select_subdev_type);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setupViews();
    }

    private void setupViews() {
        // A null or empty string keeps whatever text the layout defines, and the same rule holds
        // for both buttons below.
        if (!TextUtils.isEmpty(title)) {
            ((TextView)findViewById(com.lanmenix.iot.airconditionercontrol.R.id.tv_title)).setText(title);
        }
        TextView cancelView = (TextView) findViewById(com.lanmenix.iot.airconditionercontrol.R.id.tv_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        TextView okView = (TextView) findViewById(com.lanmenix.iot.airconditionercontrol.R.id.tv_sure);
        if (!TextUtils.isEmpty(sureText)) {
            okView.setText(sureText);
        }
        // 0 means no icon was given, so the image view keeps its layout background.
        if (iconRes != 0) {
            ((ImageView)findViewById(com.lanmenix.iot.airconditionercontrol.R.id.iv_aircon)).setBackgroundResource(iconRes);
        }
        // Each button calls exactly one listener method, and a tap without a listener does
        // nothing.
        cancelView.setOnClickListener(v -> onCancelClick(v));
        okView.setOnClickListener(v -> onSureClick(v));
    }

    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onSureClick(View v){
        if (listener != null){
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
