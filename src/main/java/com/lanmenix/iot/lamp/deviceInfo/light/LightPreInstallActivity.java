/*
 * Screen where the user presets a lamp in either white or colour mode, using a palette widget and
 * a seek bar that both drive device data points. initData picks local or remote control, builds
 * the presenter, and seeds the widgets and mode from dp "33" via loadInitialState. User input
 * sends dp "22"/"23" (white), "24" (colour) or "21" (mode) through the presenter. Device reports
 * come back as keys through showDpKeys and as a payload through onFailure, which loads the payload
 * into the LampConfigManager singleton and then replays the matching restore methods.
 * isWhiteLight, currentMode and the two value arrays are the state these paths share.
 */
package com.lanmenix.iot.lamp.deviceInfo.light;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmenix.aiot.contract.lamp.bean.DeviceOtaInfo;
import com.lanmenix.aiot.vendor.tuya.lamp.utils.NumberCommonUtil;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.bean.LampFunctionInfoConfig;
import com.lanmenix.iot.lamp.config.ILampControllerView;
import com.lanmenix.iot.lamp.config.LampConfigManager;
import com.lanmenix.iot.lamp.config.LampControllerPresenter;
import com.lanmenix.iot.lamp.widget.LampColorPalette;
import com.lanmenix.iot.lamp.widget.LampTitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class LightPreInstallActivity extends BaseActivity<LampControllerPresenter> implements View.OnClickListener, ILampControllerView {
    private LampTitleLayout titleLayout;
    private TextView whiteLightTextView, colorfulTextView, saturationTextView;
    private View whiteLineView, colorLineView;
    private LampColorPalette colorPalette;
    private SeekBar saturationSeekBar;
    private String deviceId;
    /**
     * True when LampConfigManager reported ready; in that case deviceId is never read from the
     * intent and stays null.
     */
    private boolean isLocalControl;
    /**
     * Holds "white" or "colour"; it is set at the end of initData and must be non-null before
     * syncModeWithDevice compares it.
     */
    private String currentMode;
    private Device device;
    /**
     * The default is overwritten by loadInitialState before anything reads it.
     */
    private boolean isWhiteLight = true;

    /**
     * White values in the order [palette value passed to colorTemperatureToRgb, saturation
     * fraction from the seek bar, palette value sent as dp "23"].
     */
    private float[] whiteValues = new float[]{0, 0, 0};
    /**
     * Colour values as [hue, saturation fraction, brightness fraction]; the palette listener may
     * replace this with the array the palette hands in.
     */
    private float[] colourValues = new float[]{0, 0, 0};

    /**
     * The seek bar fraction for each mode is kept apart, so moving the bar in one mode leaves the
     * other mode's value alone.
     */
    private float whiteSaturation = 0.7f;
    private float colourBrightness = 0.7f;

    /**
     * Keys reported through showDpKeys wait here until onFailure drains them; addAll throws
     * IllegalStateException once the 1024 slots are full.
     */
    private BlockingQueue<String> dpQueue = new ArrayBlockingQueue<String>(1024);

    /**
     * Sets up the presenter, then the initial state, then the listeners. The presenter must exist
     * before loadInitialState, which calls queryDpStatus. The tab choice must come after it,
     * because loadInitialState sets isWhiteLight.
     */
    @Override
    public void initData() {
        isLocalControl = LampConfigManager.getInstance().isReady();
        if (!isLocalControl) {
            Intent intent = getIntent();
            if (intent != null) {
                deviceId = IntentUtils.getStringExtra(intent, "deviceId");
            }
            LogUtil.debug("LinkLamp", "c deviceId: " + deviceId + " isWhiteLight: " + isWhiteLight);
            // Without a device id in remote mode, the screen stays unwired: no presenter and no
            // listeners.
            if (TextUtils.isEmpty(deviceId)) return;
        }
        device = LampConfigManager.getInstance().getDevice();

        mPersenter = new LampControllerPresenter(device);
        mPersenter.attachView(this);
        mPersenter.setPower(isLocalControl);
        // Passes the last update time only under local control, and 0 otherwise.
        mPersenter.sendCountDown(deviceId, isLocalControl ? LampConfigManager.getInstance().getLastUpdate() : 0L);
        loadInitialState();
        if (isWhiteLight) {
            showWhiteTabSelected();
            currentMode = "white";
        } else {
            showColourTabSelected();
            currentMode = "colour";
        }
        initListeners();
    }

    /**
     * Redraws the palette from the values the restore methods stored in LampConfigManager. For
     * colour it shows hue and saturation at full HSV value, so brightness appears only on the seek
     * bar. For white, the palette position is 1 minus the stored value. For example, 0.3 places it
     * at 0.7.
     */
    private void refreshPaletteState() {
        if (!isWhiteLight) {
            float[] colorfulLightValues = LampConfigManager.getInstance().getColourHsvRange();
            colorPalette.updateState(false, true, false,
                    colorfulLightValues[0], colorfulLightValues[1], Color.HSVToColor(new float[]{colorfulLightValues[0], colorfulLightValues[1], 1f}));
        } else {
            float[] whiteLightValues = LampConfigManager.getInstance().getColourHsv();
            int rgb = NumberCommonUtil.colorTemperatureToRgb(whiteLightValues[0]);
            // The fourth updateState argument switches from 45.0 to 30.0 once a "pointCoordinateX"
            // entry exists for this device's MAC.
            if (StringUtil.isEmpty(LampConfigManager.getInstance().getTempValue("pointCoordinateX" + device.getMac()))) {
                colorPalette.updateState(true, true, false, 45.0, 1 - whiteLightValues[0], rgb);
            } else {
                colorPalette.updateState(true, true, false, 30.0, 1 - whiteLightValues[0], rgb);
            }
        }
        colorPalette.refreshPosition();
    }

    @Override
    public void initViews() {
        initTitleLayout();
        whiteLightTextView = findViewById(R.id.white_light_text_view);
        whiteLightTextView.setOnClickListener(this);
        colorfulTextView = findViewById(R.id.colorful_text_view);
        colorfulTextView.setOnClickListener(this);
        whiteLineView = findViewById(R.id.white_line_view);
        colorLineView = findViewById(R.id.color_line_view);
        colorPalette = findViewById(R.id.pre_setting_color_palette);
        saturationSeekBar = findViewById(R.id.pre_install_seek_bar);
        saturationTextView = findViewById(R.id.pre_saturation_text_view);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_light_pre_install;
    }

    private void initTitleLayout() {
        titleLayout = findViewById(R.id.light_pre_title_layout);
        titleLayout.setOnViewClickListener(new LampTitleLayout.OnViewClickListener() {
            @Override
            public void onBackClick() {
                LightPreInstallActivity.this.finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    private void initListeners() {
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("LinkLamp","LightPreInstallActivity onProgressChanged fromUser: " + fromUser);
                // Programmatic setProgress calls from updateSaturationDisplay arrive with fromUser
                // false, so they are ignored here and never overwrite the stored fractions.
                if (!fromUser) return;
                // Shifts the progress up by one, so progress 0 shows as 1 and 49 shows as 50,
                // which is stored as 0.5. updateSaturationDisplay subtracts the same 1.
                progress += 1;
                String currentSaturation = String.format(getResources().getString(R.string.realme_lamp_saturation_format_str), progress);
                saturationTextView.setText(currentSaturation);
                if (isWhiteLight) {
                    whiteSaturation = progress / 100f;
                } else {
                    colourBrightness = progress / 100f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Values go to the device only when the drag ends; during the drag only the text and
            // the stored fraction change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isWhiteLight) {
                    whiteValues[1] = whiteSaturation;
                    sendWhiteSaturation(whiteValues);
                } else {
                    colourValues[2] = colourBrightness;
                    sendColourValues(colourValues);
                }
            }
        });
        colorPalette.setWhiteLightClickListener(new LampColorPalette.WhiteLightClickListener() {
            // Copies only indexes 0 and 2; the saturation at index 1 stays whatever the seek bar
            // last set.
            @Override
            public void onRelease(float[] values) {
                whiteValues[0] = values[0];
                whiteValues[2] = values[2];
                sendWhiteBrightness(whiteValues);
            }

            @Override
            public void onHold(float[] values) {
                whiteValues[0] = values[0];
                whiteValues[2] = values[2];
                sendWhiteBrightness(whiteValues);
            }
        });

        colorPalette.setColorLightClickListener(new LampColorPalette.ColorLightClickListener() {
            @Override
            public void onHold(float[] values) {
                // Replaces the palette's third value with the seek bar brightness, so the palette
                // controls only hue and saturation in colour mode.
                values[2] = colourBrightness;
                colourValues = values;
                sendColourValues(colourValues);
            }

            @Override
            public void onRelease(float[] values) {
                values[2] = colourBrightness;
                colourValues = values;
                sendColourValues(colourValues);
            }
        });
    }

    /**
     * Scales the saturation fraction to an integer by 1000 and truncates it, so 0.5 becomes 500.
     */
    public void sendWhiteSaturation(float[] values) {
        mPersenter.sendDpValue("22", (int) (values[1] * 1000));
    }

    /**
     * Sends index 2 truncated to an int, with no scaling.
     */
    public void sendWhiteBrightness(float[] values) {
        mPersenter.sendDpValue("23", (int) values[2]);
    }

    /**
     * Builds dp "24" by passing the raw hue, saturation times 1000 and brightness times 1000
     * through toHex4 and joining the results in that order. loadInitialState and
     * restoreColourSettings read this same layout back.
     */
    public void sendColourValues(float[] values) {
        String hexStr = NumberCommonUtil.toHex4((int) (values[0])) +
                NumberCommonUtil.toHex4((int) (values[1] * 1000)) +
                NumberCommonUtil.toHex4((int) (values[2] * 1000));
        mPersenter.sendDpValue("24", hexStr);
    }

    /**
     * A tab click only asks the device to change mode and does nothing if that tab is already
     * active. The tab highlight and isWhiteLight change only later, when a device report reaches
     * applyDeviceMode.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.white_light_text_view) {
            if (isWhiteLight) return;
            sendWhiteMode();
        } else if (id == R.id.colorful_text_view) {
            if (!isWhiteLight) return;
            sendColourMode();
        }
    }

    private void sendWhiteMode() {
        if (mPersenter != null) {
            mPersenter.sendDpValue("21", LampFunctionInfoConfig.LampModel.white);
        }
    }

    private void sendColourMode() {
        if (mPersenter != null) {
            mPersenter.sendDpValue("21", LampFunctionInfoConfig.LampModel.colour);
        }
    }

    private void showWhiteTabSelected() {
        whiteLightTextView.setTextColor(getResources().getColor(R.color.realme_lamp_tab_text_color));
        colorfulTextView.setTextColor(getResources().getColor(R.color.realme_lamp_colorBlack));
        colorLineView.setVisibility(View.INVISIBLE);
        whiteLineView.setVisibility(View.VISIBLE);
    }

    private void showColourTabSelected() {
        colorfulTextView.setTextColor(getResources().getColor(R.color.realme_lamp_tab_text_color));
        whiteLightTextView.setTextColor(getResources().getColor(R.color.realme_lamp_colorBlack));
        colorLineView.setVisibility(View.VISIBLE);
        whiteLineView.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs only when both dp "22" and "23" are cached. Both are parsed as decimal integers, so a
     * non-numeric value throws NumberFormatException.
     */
    private void restoreWhiteSettings() {
        LampConfigManager configManager = LampConfigManager.getInstance();
        String saturationValue = configManager.getDpValue("22");
        String brightnessValue = configManager.getDpValue("23");

        if (saturationValue != null && brightnessValue != null) {
            // Brightness 800 gives h = 0.8. The same h feeds colorTemperatureToRgb, and
            // refreshPaletteState later reads it back through getColourHsv.
            float h = Integer.parseInt(brightnessValue) / 1000f;
            float s = Integer.parseInt(saturationValue) / 1000f;
            whiteSaturation = s;
            // The third element is the raw brightness integer, not divided by 1000.
            configManager.setColourHsv(new float[]{h, s, Integer.parseInt(brightnessValue)});
            configManager.setMode(NumberCommonUtil.colorTemperatureToRgb(h));
            updateSaturationDisplay(s);
        }
    }

    /**
     * Parses the cached dp "24" and stores it as the colour range that refreshPaletteState reads.
     * The third part becomes the seek bar brightness.
     */
    private void restoreColourSettings() {
        LampConfigManager configManager = LampConfigManager.getInstance();
        String colourValue = configManager.getDpValue("24");
        LogUtil.debug("LinkLamp", "LightPreInstallActivity setTheColorfulLightColor colorData: " + colourValue);
        float[] values = NumberCommonUtil.parseColorParts(colourValue);
        colourBrightness = values[2];
        configManager.setColourHsvRange(values);
        updateSaturationDisplay(values[2]);
    }

    /**
     * Converts a fraction to a whole percent by truncation. For example, 0.5 shows as 50 with
     * progress 49, undoing the +1 in onProgressChanged.
     */
    private void updateSaturationDisplay(float value) {
        int displayValue = (int) (value * 100f);
        saturationSeekBar.setProgress(displayValue - 1);
        saturationTextView.setText(String.format(getString(R.string.realme_lamp_saturation_format_str), displayValue));
    }

    @Override
    public void showDpKeys(List<String> dpValue) {
        LogUtil.debug("LinkLamp", "LightPreInstallActivity dpValue: " + dpValue);
        // Only the keys are kept here; their values arrive through onFailure.
        dpQueue.addAll(dpValue);
    }

    @Override
    public void onResult(String code, String error) {
        LogUtil.debug("LinkLamp", "LightPreInstallActivity code: " + code + ", error: " + error);
    }

    /**
     * The string received here is treated as the device's dp data and loaded into
     * LampConfigManager before anything reads it.
     */
    @Override
    public void onFailure(String errMsg) {
        LogUtil.debug("LinkLamp", "LightPreInstallActivity updateTheDpValue: " + errMsg);
        LampConfigManager.getInstance().loadDpValues(errMsg);
        // Under local control the queued keys are discarded and the mode is synced directly.
        if (isLocalControl) {
            dpQueue.clear();
            syncModeWithDevice();
            return;
        }
        if (dpQueue.size() > 0) {
            // Drains keys in arrival order and ignores keys other than 21 to 24. A duplicate key
            // repeats its restore, and "22" and "23" together run restoreWhiteSettings twice.
            while (!dpQueue.isEmpty()) {
                String poll = dpQueue.poll();
                if (TextUtils.isEmpty(poll)) continue;
                switch (poll) {
                    case "21":
                        applyDeviceMode();
                        break;
                    case "22":
                    case "23":
                        restoreWhiteSettings();
                        break;
                    case "24":
                        restoreColourSettings();
                        break;
                }
            }
        }
    }

    /**
     * If the device reports a different mode, this adopts it through applyDeviceMode, which also
     * switches tabs and redraws the palette. Otherwise it only reloads the current mode's settings
     * and leaves the palette as it is.
     */
    private void syncModeWithDevice() {
        String deviceMode = LampConfigManager.getInstance().getDpValue("21");
        if (!currentMode.equals(deviceMode)) {
            currentMode = deviceMode;
            applyDeviceMode();
        } else {
            if (currentMode.equals("white")) {
                restoreWhiteSettings();
            } else if (currentMode.equals("colour")) {
                restoreColourSettings();
            }
        }
    }

    /**
     * Switches the state before restoring, and refreshes the palette last, because
     * refreshPaletteState reads isWhiteLight and the HSV values the restore step just stored. A
     * mode other than "white" or "colour" still redraws the palette with the existing state.
     */
    private void applyDeviceMode() {
        String deviceMode = LampConfigManager.getInstance().getDpValue("21");
        if (deviceMode.equals("white")) {
            switchToWhiteState();
            restoreWhiteSettings();
        } else if (deviceMode.equals("colour")) {
            switchToColourState();
            restoreColourSettings();
        }
        refreshPaletteState();
    }

    private void switchToWhiteState() {
        isWhiteLight = true;
        showWhiteTabSelected();
    }

    private void switchToColourState() {
        isWhiteLight = false;
        showColourTabSelected();
    }

    @Override
    public void onPowerStateChange(String power, boolean result) {

    }

    @Override
    public void onPowerStateFailure(String errorCode, boolean isLinkConnect) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Under remote control, the presenter's connect is called as the screen closes.
        if (mPersenter != null && !isLocalControl) {
            mPersenter.connect();
        }
    }


    /**
     * Seeds the mode, palette, seek bar and value arrays from the cached dp "33", then asks the
     * presenter about the matching data points as JSON. An empty or missing value does not end in
     * eight zeros, so it falls into white mode with defaults.
     */
    private void loadInitialState() {
        // Dp "33" carries the colour values at [4, 16) and the white values from 16; trailing zeros mean colour mode
        String all = LampConfigManager.getInstance().getDpValue("33");
        // Nothing reported yet reads as null; it takes the same fallbacks as an empty value.
        all = all == null ? "" : all;
        isWhiteLight = !all.endsWith("00000000");
        if (isWhiteLight) {
            // White data is read only when the string has at least 24 characters. Shorter strings
            // fall back to "03e8" for both parts, which parseHex turns into 1000 and then into 1.0
            // here.
            String white = all.length() >= 24 ? all.substring(16) : "";
            String whiteSaturation = white.isEmpty() ? "" : white.substring(0, 4);
            String whiteBrightness = white.isEmpty() ? "" : white.substring(4, 8);
            whiteSaturation = TextUtils.isEmpty(whiteSaturation) ? "03e8" : whiteSaturation;
            whiteBrightness = TextUtils.isEmpty(whiteBrightness) ? "03e8" : whiteBrightness;
            float whiteBrightnessValue = NumberCommonUtil.parseHex(whiteBrightness);
            float whiteSaturationValue = NumberCommonUtil.parseHex(whiteSaturation);
            this.whiteSaturation = whiteSaturationValue / 1000F;
            updateSaturationDisplay(this.whiteSaturation);
            // Index 0 takes brightness divided by 1000, so 1000 gives 1.0 and the palette position
            // 1 - 1.0 = 0. Index 2 starts at 0 until the palette reports.
            this.whiteValues = new float[]{whiteBrightnessValue / 1000F, this.whiteSaturation, 0};
            int rgb = NumberCommonUtil.colorTemperatureToRgb(this.whiteValues[0]);
            colorPalette.updateState(true, true, false, 45.0, 1 - this.whiteValues[0], rgb);

            Map<String, Object> dps = new HashMap<>();
            dps.put("21", LampFunctionInfoConfig.LampModel.white);
            dps.put("22", (int) whiteSaturationValue);
            dps.put("23", (int) whiteBrightnessValue);
            mPersenter.queryDpStatus(GsonUtil.toJson(dps));
        } else {
            // The colour part is 12 characters: four hex digits each for hue, saturation and
            // value.
            String colour = all.length() >= 16 ? all.substring(4, 16) : "";
            // The default parses to hue 0x168 = 360, and both other parts to 0x3e8 = 1000, giving
            // 1.0.
            colour = TextUtils.isEmpty(colour) ? "016803e803e8" : colour;
            float[] colorful_values = new float[]{0, 0, 0};
            String h = colour.substring(0, 4);
            String s = colour.substring(4, 8);
            String v = colour.substring(8, 12);
            // The hue stays in raw units, while saturation and value are divided by 1000 to become
            // fractions.
            colorful_values[0] = Integer.parseInt(h, 16);
            colorful_values[1] = Integer.parseInt(s, 16) / 1000F;
            colorful_values[2] = Integer.parseInt(v, 16) / 1000F;

            LogUtil.debugCallerAndSave("LampLightActivity", "LampLightActivity value[0]: " + colorful_values[0] + ", value[1]: " + colorful_values[1] + ", value[2]: " + colorful_values[2]);
            colorPalette.updateState(false, true, false, colorful_values[0], colorful_values[1], Color.HSVToColor(new float[]{colorful_values[0], colorful_values[1], 1f}));
            colourBrightness = colorful_values[2];
            updateSaturationDisplay(colorful_values[2]);
            colourValues = colorful_values;

            // Sends the colour string back unchanged, in the same hex layout sendColourValues
            // builds.
            Map<String, Object> dps = new HashMap<>();
            dps.put("21", LampFunctionInfoConfig.LampModel.colour);
            dps.put("24", colour);
            mPersenter.queryDpStatus(GsonUtil.toJson(dps));
        }
        // Runs for both modes, after updateState has been applied.
        colorPalette.refreshPosition();
    }

    @Override
    public void showOtaInfo(DeviceOtaInfo info) {

    }
}
