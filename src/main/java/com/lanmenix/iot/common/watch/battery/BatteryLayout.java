/*
 * Shows one of two panels for a watch: a connection panel with a status text, or a battery panel
 * with a drawn battery and a percentage. Every state change goes through updateState, which hides
 * both panels and then reveals the one that matches the state, so at most one panel is visible.
 * close shows neither and is the state applied right after inflation.
 */
package com.lanmenix.iot.common.watch.battery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.chart.BatteryView;

public class BatteryLayout extends RelativeLayout {


    /**
     * Only battery and batteryChange carry a level; batteryChange also marks the battery as
     * charging.
     */
    public enum DeviceState {
        connect,
        success,
        battery,
        batteryChange,
        close
    }


    private LinearLayout deviceConnectPanel;
    private TextView deviceConnectState;
    private LinearLayout batteryPanel;
    private BatteryView batteryImg;
    private TextView batteryNum;

    public BatteryLayout(Context context) {
        super(context);
        initView(context);
    }

    public BatteryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatteryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_battery_view, this);
        deviceConnectPanel = findViewById(R.id.device_connect_panel);
        deviceConnectState = findViewById(R.id.device_connect_state);
        batteryPanel = findViewById(R.id.battery_panel);
        batteryImg = findViewById(R.id.battery_img);
        batteryNum = findViewById(R.id.battery_num);
        // Starting in close keeps both inflated panels hidden until a caller picks a state.
        setDeviceState(DeviceState.close);
    }

    public void setDeviceState(DeviceState deviceState) {
        // Passes level 0, so calling this with battery or batteryChange shows 0%; use updateState
        // to show a real level.
        updateState(deviceState, 0);
    }

    public void updateState(DeviceState deviceState, int batteryValue) {
        hidePanels();
        if (deviceState == DeviceState.connect) {
            deviceConnectPanel.setVisibility(VISIBLE);
            deviceConnectState.setText("");
        } else if (deviceState == DeviceState.success) {
            deviceConnectPanel.setVisibility(VISIBLE);
            deviceConnectState.setText("");
        } else if (deviceState == DeviceState.battery || deviceState == DeviceState.batteryChange) {
            batteryPanel.setVisibility(VISIBLE);
            updateBattery(batteryValue, deviceState == DeviceState.batteryChange);
        }
    }

    public void hidePanels() {
        deviceConnectPanel.setVisibility(GONE);
        batteryPanel.setVisibility(GONE);
    }

    public void updateBattery(int battery, boolean isCharging) {
        // The threshold is inclusive: 20 gets the low-battery color and 21 the normal one, e.g.
        // updateBattery(15, false) gives the low color and the text "15%".
        if (battery <= 20) {
            batteryImg.setBatteryColor(0xffff0000);
        } else {
            batteryImg.setBatteryColor(0xff000000);
        }
        batteryImg.setVisibility(VISIBLE);
        batteryNum.setVisibility(VISIBLE);
        batteryImg.setBattery(battery);
        batteryImg.setCharging(isCharging);
        batteryNum.setText(battery + "%");
    }
}
