/*
 * Builds a device card by inflating a layout into this LinearLayout and keeping references to its
 * connection status, battery and charge-time texts and two images. Construction also sets the
 * starting look: full parent width, the manager icon at half opacity and the status text set to
 * the not-connected string.
 */
package com.lanmenix.iot.bracelet.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.iot.bracelet.R;

public class DeviceView extends LinearLayout {

    RelativeLayout deviceMainLayout;
    TextView connectStatusText;
    TextView batteryText;
    TextView chargeTimeText;
    ImageView deviceImg;
    ImageView deviceManagerImg;
    int state = 0;
    ConstraintLayout batteryChargeLayout ;

    public DeviceView(Context context) {
        this(context, null);
    }

    public DeviceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with this view as the root adds the layout's views as its children, which is
        // why the findViewById calls below on this view can find them.
        LayoutInflater.from(context).inflate(R.layout.dongha_device_layout, this);
        deviceMainLayout = findViewById(R.id.deviceMainLayout);
        batteryChargeLayout = findViewById(R.id.ll_battery_charge);
        connectStatusText = (TextView) findViewById(R.id.tv_connect_status);
        batteryText = (TextView) findViewById(R.id.tv_battery);
        chargeTimeText = (TextView) findViewById(R.id.tv_charge_time);
        deviceImg = findViewById(R.id.deviceImg);
        deviceManagerImg = findViewById(R.id.deviceManagerImg);
        deviceManagerImg.setAlpha(0.5f);
        connectStatusText.setText(R.string.no_connect);
    }

    /**
     * Hands out the image found during construction so callers can set the device picture; it is
     * null if the inflated layout has no view with that id.
     */
    public ImageView getDeviceImg() {
        return deviceImg;
    }
}
