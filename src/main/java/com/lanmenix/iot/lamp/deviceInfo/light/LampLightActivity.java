/*
 * Settings screen for a lamp's no-disturb switch and its power-on behaviour (keep the last state,
 * or use a preset colour). It reads current values from LampConfigManager data points (DPs) and
 * writes changes through LampControllerPresenter. initData depends on initViews having already
 * bound the check boxes and preset layout, because it paints them straight from DP 34 and DP 33.
 * Each setting is a pair of check boxes shown as radio buttons through their background images,
 * with a boolean flag that blocks repeated sends. For lamp groups, queues mark writes still
 * waiting for a reply, and onFailure reloads the DP values when the device answers. When the
 * preset colour screen returns, DP 33 is sent again and the saved status snapshot is queried.
 */
package com.lanmenix.iot.lamp.deviceInfo.light;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.aiot.contract.lamp.bean.DeviceOtaInfo;
import com.lanmenix.aiot.vendor.tuya.lamp.utils.NumberCommonUtil;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.lamp.bean.LampFunctionInfoConfig;
import com.lanmenix.iot.lamp.config.ILampControllerView;
import com.lanmenix.iot.lamp.config.LampConfigManager;
import com.lanmenix.iot.lamp.config.LampControllerPresenter;
import com.lanmenix.iot.lamp.widget.ColorCircleView;
import com.lanmenix.iot.lamp.widget.LampTitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

// 勿扰模式与通电记忆设置页
public class LampLightActivity extends BaseActivity<LampControllerPresenter> implements View.OnClickListener, ILampControllerView {
    private static final String TAG = "LampLightActivity";

    /**
     * Both listeners are created in initViews before initCheckBoxes attaches them; if that order
     * is reversed, null listeners get attached and check box taps do nothing.
     */
    private TurnOnCheckListener turnOnListener;
    private OnMemoryCheckListener memoryListener;
    /**
     * The checked state of these boxes is never read; only the select or unselect background shows
     * which option is active.
     */
    private CheckBox disturbOnCheckBox, disturbOffCheckBox;
    private CheckBox memoryOnCheckBox, presInstallCheckBox;
    private ConstraintLayout preSettingLayout;
    private LampTitleLayout titleLayout;
    private String deviceId;
    /**
     * Comes from isReady(). When true, writes are tracked in the pending queues, the countdown
     * uses the last update time, and onDestroy does not reconnect.
     */
    private boolean lampGroup;
    /**
     * True when DP 21 is "white" or "scene". sendSelfDefineColor uses it to choose between
     * encoding brightness and temperature or copying the colour DP.
     */
    private boolean whiteMode;
    private ColorCircleView colorCircleView;
    /**
     * Passes on only changes the user made by hand (isPressed), so changes made from code never
     * start a send.
     */
    private static class TurnOnCheckListener implements CompoundButton.OnCheckedChangeListener {
        private LampLightActivity activity;

        TurnOnCheckListener(LampLightActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed()) {
                return;
            }
            int id = buttonView.getId();
            activity.onNoDisturbCheckChanged(id);
        }
    }

    /**
     * Same isPressed filter as TurnOnCheckListener, but it forwards to the memory handlers.
     */
    private static class OnMemoryCheckListener implements CompoundButton.OnCheckedChangeListener {
        private LampLightActivity activity;

        public OnMemoryCheckListener(LampLightActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed()) {
                return;
            }
            int id = buttonView.getId();
            activity.onMemoryCheckChanged(id);
        }
    }

    /**
     * Marks results from LightPreInstallActivity in onActivityResult.
     */
    private final int requestCode = 11;
    private final String oldStatusKey = "old_status_value";
    /**
     * JSON snapshot of DP 21 and the DPs for the current mode, built by saveStatusJson. It is kept
     * across recreation and passed to queryDpStatus after the preset screen returns.
     */
    private String oldStatus;

    /**
     * Its contents are replaced on every showDpKeys call. With a capacity of 1024, addAll throws
     * IllegalStateException if more keys arrive.
     */
    private BlockingQueue<String> pendingDpQueue = new LinkedBlockingQueue<>(1024);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a recreated activity has a saved bundle; on a first launch oldStatus stays null
        // until saveStatusJson runs.
        if (savedInstanceState != null) {
            oldStatus = savedInstanceState.getString(oldStatusKey);
        }
    }

    @Override
    public void initData() {
        // With no device id and no group, the activity finishes and no presenter is ever created,
        // which is why every send checks mPersenter for null.
        deviceId = LampConfigManager.getInstance().getCurrentWorkModel();
        lampGroup = LampConfigManager.getInstance().isReady();
        LogUtil.debug(TAG, "LampLightActivity initDatas: " + deviceId + ", isLampGroup: " + lampGroup);

        String lampWorkModelDPStr = LampConfigManager.getInstance().getDpValue("21");
        whiteMode = "white".equals(lampWorkModelDPStr) || "scene".equals(lampWorkModelDPStr);
        if (!lampGroup && deviceId == null) {
            finish();
        } else {
            Device device = LampConfigManager.getInstance().getDevice();
            mPersenter = new LampControllerPresenter(device);
            mPersenter.attachView(this);
            mPersenter.setPower(lampGroup);
            // A group sends its last update time with the countdown; a single device sends 0.
            mPersenter.sendCountDown(deviceId, lampGroup ? LampConfigManager.getInstance().getLastUpdate() : 0L);

            // Both views are painted from config before saveStatusJson takes its snapshot. None of
            // these steps sends DP 33.
            syncNoDisturbFromConfig();
            
            updateMemoryState();

            saveStatusJson();
        }
    }


    /**
     * Holds "34" while a forced group no-disturb write waits for a reply; onFailure polls it to
     * repaint the radios from the new value.
     */
    private BlockingQueue<String> pendingNoDisturbQueue = new LinkedBlockingQueue<>(1024);

    /**
     * A single device paints DP 34 as it is. For a group, when DP 33 equals either of the two
     * exact strings below and DP 34 is not "true", no-disturb is forced on and sent. The radios
     * are left unpainted until the reply reaches onFailure. Any other DP 33 just paints DP 34.
     */
    private void syncNoDisturbFromConfig() {
        String noDisturbStr = LampConfigManager.getInstance().getDpValue("34");
        LogUtil.debug(TAG, "LampLightActivity noDisturbStr: " + noDisturbStr);

        // parseBoolean gives true only for "true" in any letter case, so a null or missing DP
        // counts as off.
        isNoDisturbModel = Boolean.parseBoolean(noDisturbStr);
        if (!lampGroup) updateNoDisturbView(noDisturbStr);
        else {
            String powerSetStr = LampConfigManager.getInstance().getDpValue("33");
            LogUtil.debug(TAG, "LampLightActivity powerStr: " + powerSetStr);
            if ("000100000000000000000000".equals(powerSetStr) || "000000000000000000000000".equals(powerSetStr)) {

                boolean isDisturbing = Boolean.parseBoolean(noDisturbStr);
                LogUtil.debug(TAG, "LampLightActivity isNoDisturb: " + isDisturbing);
                if (!isDisturbing){
                    isNoDisturbModel = true;
                    pendingNoDisturbQueue.add("34");
                    sendNoDisturbDp(true);
                }
            } else {
                updateNoDisturbView(noDisturbStr);
            }
        }
    }
    
    /**
     * Any value other than "true" selects the off radio.
     */
    private void updateNoDisturbView(String noDisturbStr) {
        if (Boolean.parseBoolean(noDisturbStr)) {
            disturbOnCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_select);
            disturbOffCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_unselect);
        } else {
            disturbOnCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_unselect);
            disturbOffCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_select);
        }
    }

    // 通电设置值：[2,4) 为模式，[4,16) 为 HSV，[16,24) 为白光值
    private void updateMemoryState() {
        // An empty value, or one whose length is not 24, selects the memory radio and hides the
        // preset row. The length check also guards the fixed substring offsets below.
        String powerSetStr = LampConfigManager.getInstance().getDpValue("33");
        LogUtil.debug(TAG, "setTheMemoryState() powerStr: " + powerSetStr);
        if (TextUtils.isEmpty(powerSetStr)) {
            updateMemoryCheckBoxes(true);
            preSettingLayout.setVisibility(View.INVISIBLE);
            return;
        }
        if (powerSetStr.length() != 24) {
            updateMemoryCheckBoxes(true);
            preSettingLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // Mode "00" and "01" both mean memory, with the preset row hidden and no colour parsed.
        // "02" means preset. Any other code leaves the flag and views as they are but still goes
        // on to parse the colour fields.
        String modelStr = powerSetStr.substring(2, 4);
        LogUtil.debug(TAG, "LampLightActivity modelStr: " + modelStr);
        if (modelStr.equals("01")) {
            isMemoryModel = false;
            updateMemoryCheckBoxes(true);
            preSettingLayout.setVisibility(View.INVISIBLE);
            return;
        } else if (modelStr.equals("00")) {
            isMemoryModel = false;
            updateMemoryCheckBoxes(true);
            preSettingLayout.setVisibility(View.INVISIBLE);
            return;
        } else if (modelStr.equals("02")) {
            isMemoryModel = true;
            updateMemoryCheckBoxes(false);
            preSettingLayout.setVisibility(View.VISIBLE);
        }

        String hsvStr = powerSetStr.substring(4, 16);
        LogUtil.debug(TAG, "LampLightActivity hsvStr: " + hsvStr);
        // An all-zero HSV field selects the white branch; an all-zero white field then leaves the
        // colour circle unchanged.
        if (hsvStr.equals("000000000000")) {
            String whiteStr = powerSetStr.substring(16);
            LogUtil.debug(TAG, "LampLightActivity whiteStr: " + whiteStr);
            // whiteStr is split into two 4-digit hex halves, brightness then temperature, the same
            // order sendSelfDefineColor writes them. For example, "03e801f4" gives value[1] =
            // 1000/1000 = 1.0, value[0] = 500/1000 = 0.5 and value[2] = 500.
            if (!whiteStr.equals("00000000")) {
                float[] value = new float[]{0, 0, 0};
                value[0]  = Integer.parseInt(whiteStr.substring(4), 16) / 1000f;
                value[1] = Integer.parseInt(whiteStr.substring(0, 4), 16) / 1000f;
                value[2] = Integer.parseInt(whiteStr.substring(4), 16);
                LogUtil.debug(TAG, "LampLightActivity value[0]: " + value[0] + ", value[1]: " + value[1]);
                LampConfigManager.getInstance().setColourHsv(value);

                colorCircleView.setColor(NumberCommonUtil.colorTemperatureToRgb(value[0]));
            }
        } else {
            // Hue, saturation and value are 4 hex digits each. Value is always replaced by 03e8,
            // so the circle shows full value. For example, "007803e801f4" gives hue 120,
            // saturation 1.0 and value 1.0.
            float[] value = new float[]{0, 0, 0};
            String h = hsvStr.substring(0, 4);
            String s = hsvStr.substring(4, 8);
            String v = hsvStr.substring(8, 12);
            if (!v.equals("03e8")) {
                v = "03e8";
            }
            value[0] = Integer.parseInt(h, 16);
            value[1] = Integer.parseInt(s, 16) / 1000f;
            value[2] = Integer.parseInt(v, 16) / 1000f;
            LogUtil.debug(TAG, "LampLightActivity value[0]: " + value[0] + ", value[1]: " + value[1] + ", value[2]: " + value[2]);
            LampConfigManager.getInstance().setColourHsvRange(value);

            colorCircleView.setColor(Color.HSVToColor(value));
        }
    }

    /**
     * true selects the memory radio, false selects the preset radio.
     */
    private void updateMemoryCheckBoxes(boolean isMemoryState) {
        if (isMemoryState) {
            memoryOnCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_select);
            presInstallCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_unselect);
        } else {
            memoryOnCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_unselect);
            presInstallCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_select);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.debug(TAG, "updateDpValue onRestart: ");

    }

    /**
     * Back finishes the activity; the right button does nothing.
     */
    private void initTitleLayout() {
        titleLayout = (LampTitleLayout) findViewById(com.lanmenix.iot.lamp.R.id.lamp_light_title_layout);
        titleLayout.setOnViewClickListener(new LampTitleLayout.OnViewClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * The preset row's visibility stands for the memory mode. Hidden sends the fixed memory value,
     * and visible sends the current colour. Every toggle calls this, including no-disturb toggles,
     * so DP 33 is rewritten each time.
     */
    private void saveMemoryDpValues() {
        boolean isVisible = preSettingLayout.getVisibility() == View.VISIBLE;
        LogUtil.debug(TAG, "saveTheMemoryDpValues isVisible:" + isVisible);
        if (!isVisible) {
            recoverMemoryValue();
        } else {
            sendSelfDefineColor();
        }
    }

    /**
     * Finishes directly instead of calling the superclass.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Both flags mirror the selected radio. isMemoryModel is true when the preset is chosen. The
     * turn methods return early when the flag already matches, so repeated taps send nothing.
     */
    private boolean isNoDisturbModel = false;
    private boolean isMemoryModel = false;


    @Override
    public void initViews() {
        initTitleLayout();
        preSettingLayout = (ConstraintLayout) findViewById(com.lanmenix.iot.lamp.R.id.pre_setting_color_layout);

        turnOnListener = new TurnOnCheckListener(this);
        memoryListener = new OnMemoryCheckListener(this);

        // Row clicks come through onClick and check box presses come through the listeners, and
        // both reach the same turn methods.
        preSettingLayout.setOnClickListener(this);
        colorCircleView = findViewById(com.lanmenix.iot.lamp.R.id.color_circle_view);
        findViewById(com.lanmenix.iot.lamp.R.id.disturb_on_layout).setOnClickListener(this);
        findViewById(com.lanmenix.iot.lamp.R.id.disturb_off_layout).setOnClickListener(this);
        findViewById(com.lanmenix.iot.lamp.R.id.memory_state_layout).setOnClickListener(this);
        findViewById(com.lanmenix.iot.lamp.R.id.preset_status_layout).setOnClickListener(this);
        initCheckBoxes();
    }

    private void initCheckBoxes() {
        disturbOnCheckBox = findViewById(com.lanmenix.iot.lamp.R.id.disturb_on_checkbox);
        disturbOffCheckBox = findViewById(com.lanmenix.iot.lamp.R.id.disturb_off_checkbox);
        disturbOffCheckBox.setOnCheckedChangeListener(turnOnListener);
        disturbOnCheckBox.setOnCheckedChangeListener(turnOnListener);

        memoryOnCheckBox = (CheckBox) findViewById(com.lanmenix.iot.lamp.R.id.memory_on_checkbox);
        presInstallCheckBox = (CheckBox) findViewById(com.lanmenix.iot.lamp.R.id.pres_install_checkbox);
        memoryOnCheckBox.setOnCheckedChangeListener(memoryListener);
        presInstallCheckBox.setOnCheckedChangeListener(memoryListener);
    }
    @Override
    public int getLayoutResID() {
        return com.lanmenix.iot.lamp.R.layout.activity_lamp_light_layout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.lanmenix.iot.lamp.R.id.disturb_on_layout) {
            turnOnNoDisturb();
        } else if (v.getId() == com.lanmenix.iot.lamp.R.id.disturb_off_layout) {
            turnOffNoDisturb();
        } else if (v.getId() == com.lanmenix.iot.lamp.R.id.memory_state_layout) {
            turnOffMemoryState();
        } else if (v.getId() == com.lanmenix.iot.lamp.R.id.preset_status_layout) {
            turnOnMemoryState();
        } else if (v.getId() == com.lanmenix.iot.lamp.R.id.pre_setting_color_layout) {
            // The result is handled in onActivityResult whatever the result code.
            Intent intent = new Intent(LampLightActivity.this, LightPreInstallActivity.class);
            intent.putExtra("deviceId", deviceId);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Updates the flag and radios without waiting for the reply, then rewrites DP 33 through
     * saveMemoryDpValues.
     */
    private void turnOnNoDisturb() {
        if (isNoDisturbModel){
            return;
        }
        isNoDisturbModel = true;
        sendNoDisturbDp(true);
        disturbOnCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_select);
        disturbOffCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_unselect);
        saveMemoryDpValues();
    }

    private void turnOffNoDisturb() {
        if (!isNoDisturbModel){
            return;
        }
        isNoDisturbModel = false;
        sendNoDisturbDp(false);
        disturbOffCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_select);
        disturbOnCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_unselect);
        saveMemoryDpValues();
    }

    /**
     * The row is hidden before saveMemoryDpValues because that method reads its visibility to
     * choose the fixed memory value.
     */
    private void turnOffMemoryState() {
        if (!isMemoryModel){
            return;
        }
        isMemoryModel = false;
        preSettingLayout.setVisibility(View.INVISIBLE);
        memoryOnCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_select);
        presInstallCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_unselect);
        saveMemoryDpValues();
}

    /**
     * The row is shown and the colour refreshed before saving, so saveMemoryDpValues sends the
     * current colour.
     */
    private void turnOnMemoryState() {
        if (isMemoryModel){
            return;
        }
        isMemoryModel = true;
        preSettingLayout.setVisibility(View.VISIBLE);
        memoryOnCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_unselect);
        presInstallCheckBox.setBackgroundResource(R.mipmap.sp_device_radio_select);
        refreshColorView();
        saveMemoryDpValues();
    }

    @Override
    public void showOtaInfo(DeviceOtaInfo result) {

    }

    /**
     * Replaces the queue contents with the keys just reported.
     */
    @Override
    public void showDpKeys(List<String> dpValueKeys) {
        LogUtil.debug(TAG, "sendValueSuccess dpValue: " +  dpValueKeys);
        pendingDpQueue.clear();
        pendingDpQueue.addAll(dpValueKeys);
    }

    @Override
    public void onPowerStateChange(String tag, boolean status) {

    }

    @Override
    public void onPowerStateFailure(String tag, boolean status) {

    }

    /**
     * This callback carries DP update data. Loading it first makes the getDpValue calls below and
     * later return the new values.
     */
    @Override
    public void onFailure(String s) {
        LogUtil.debug(TAG, "updateDpValue dpValue: " + s);
        LampConfigManager.getInstance().loadDpValues(s);

        if (lampGroup) {
            // One poll per update removes one no-disturb marker.
            String noDisturb = pendingNoDisturbQueue.poll();
            if (noDisturb != null) {
                String noDisturbStr = LampConfigManager.getInstance().getDpValue("34");
                LogUtil.debug(TAG, "updateDpValue noDisturbStr: " + noDisturbStr);
                updateNoDisturbView(noDisturbStr);
            }

            // A single reply clears every pending DP 33 marker, however many sends were queued.
            String dpValue = pendingMemoryQueue.poll();
            LogUtil.debug(TAG, "updateDpValue dpValue poll: " +  dpValue);
            if (dpValue != null) {
                pendingMemoryQueue.clear();

            }
        }
    }

    @Override
    public void onResult(String tag, String msg) {

    }

    private void onNoDisturbCheckChanged(int checkId) {
        if (checkId == com.lanmenix.iot.lamp.R.id.disturb_on_checkbox) {
            turnOnNoDisturb();
        } else if (checkId == com.lanmenix.iot.lamp.R.id.disturb_off_checkbox) {
            turnOffNoDisturb();
        }
    }

    private void sendNoDisturbDp(boolean isChecked) {
        LogUtil.debug(TAG, "LampActivity sendNoDisturbModelDpValues: " + isChecked);
        if (mPersenter != null) {
            mPersenter.sendDpValue("34", isChecked);
        }
    }

    /**
     * The memory check box clears isMemoryModel, since that flag tracks the preset choice, not
     * memory.
     */
    private void onMemoryCheckChanged(int checkId) {
        if (checkId == com.lanmenix.iot.lamp.R.id.memory_on_checkbox) {
            turnOffMemoryState();
        } else if (checkId == com.lanmenix.iot.lamp.R.id.pres_install_checkbox) {
            turnOnMemoryState();
        }
    }

    /**
     * Unbounded; a group adds "33" for each DP 33 send, and onFailure clears it on the next reply.
     */
    private BlockingQueue<String> pendingMemoryQueue = new LinkedBlockingQueue<>();

    /**
     * White or scene mode uses getMode() as the colour. Otherwise the stored HSV is shown with
     * value set to 0x03e8/1000 = 1.0.
     */
    private void refreshColorView() {
        LampConfigManager lampConfigManager = LampConfigManager.getInstance();
        String workModelType = lampConfigManager.getDpValue("21");

        whiteMode = "white".equals(workModelType)
                || "scene".equals(workModelType);

        int selectColor;
        if (whiteMode) {
            selectColor = lampConfigManager.getMode();
        } else {
            float[] value = lampConfigManager.getColourHsvRange();
            value[2] = NumberCommonUtil.parseHex("03e8") / 1000f;
            selectColor = Color.HSVToColor(value);
        }
        colorCircleView.setColor(selectColor);

    }

    /**
     * Starts with "0002", mode 02 in the power-on layout, then either twelve zeros and the hex
     * brightness and temperature, or DP 24 and eight zeros. updateMemoryState decodes only
     * 24-character values, so DP 24 must be 12 characters to read back.
     */
    private void sendSelfDefineColor() {
        LampConfigManager lampConfigManager = LampConfigManager.getInstance();
        String rawColorStr;
        if (whiteMode) {
            String brightness = lampConfigManager.getDpValue("22");
            String temperature = lampConfigManager.getDpValue("23");
            // parseInt throws NumberFormatException if DP 22 or 23 is null or not a number.
            String tempStr = NumberCommonUtil.toHex4(Integer.parseInt(brightness))
                    + NumberCommonUtil.toHex4(Integer.parseInt(temperature));
            rawColorStr = "0002" + "0000" + "0000" + "0000"
                    + tempStr;
        }else {
            String color = lampConfigManager.getDpValue("24");
            rawColorStr = "0002" +  color + "00000000";
        }
        LogUtil.debug(TAG, "LampLightActivity sendSelfDefineColorDp rawStr:  "+ rawColorStr);
        if (mPersenter != null) {
            if (lampGroup) {
                pendingMemoryQueue.add("33");
            }
            mPersenter.sendDpValue("33", rawColorStr);
        } else {
            // With no presenter the change cannot be sent, so the screen closes.
            finish();
        }
    }

    private void recoverMemoryValue() {
        if (mPersenter != null) {
            if (lampGroup) {
                pendingMemoryQueue.add("33");
            }
            LogUtil.debug(TAG, "LampLightActivity recoverMemoryValue 恢复记忆值: " );
            // Its mode field at [2,4) is "01", which updateMemoryState reads as memory.
            mPersenter.sendDpValue("33", "0001000003e803e803e803e8");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only single devices reconnect when the screen closes.
        if (mPersenter != null && !lampGroup) {
            mPersenter.connect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the preset screen refreshes the circle, resends DP 33, and queries
        // status using the snapshot taken in initData.
        if (requestCode == this.requestCode) {
            refreshColorView();
            saveMemoryDpValues();
            mPersenter.queryDpStatus(oldStatus);
        }
    }

    /**
     * White mode stores DP 22 and 23 as integers, colour mode stores DP 22 as an integer and DP 24
     * as text, and any other mode stores only DP 25. Integer.valueOf throws on null or non-numeric
     * values.
     */
    private void saveStatusJson() {
        LampConfigManager lampConfigManager = LampConfigManager.getInstance();
        String currentLightMode = lampConfigManager.getDpValue("21");
        Map<String, Object> statusMap = new HashMap<>();
        statusMap.put("21", currentLightMode);
        if (LampFunctionInfoConfig.LampModel.white.toString().equals(currentLightMode)) {
            String temp = lampConfigManager.getDpValue("23");
            int whiteTemp = Integer.valueOf(temp);
            String l = lampConfigManager.getDpValue("22");
            int brightness = Integer.valueOf(l);
            statusMap.put("22", brightness);
            statusMap.put("23", whiteTemp);
        } else if (LampFunctionInfoConfig.LampModel.colour.toString().equals(currentLightMode)) {
            String color = lampConfigManager.getDpValue("24");
            String l = lampConfigManager.getDpValue("22");
            int brightness = Integer.valueOf(l);
            statusMap.put("22", brightness);
            statusMap.put("24", color);
        } else {
            String scene = lampConfigManager.getDpValue("25");
            statusMap.put("25", scene);
        }
        oldStatus = GsonUtil.toJson(statusMap);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore the snapshot after the activity is recreated.
        outState.putString(oldStatusKey, oldStatus);
    }
}
