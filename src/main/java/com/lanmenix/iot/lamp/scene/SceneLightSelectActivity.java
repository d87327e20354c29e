/*
 * Edits a scene's lamp action in white mode (tab 0: temperature and brightness) or colour mode
 * (tab 1: hue, saturation and brightness). The SceneTaskBean from the scene_task_bean extra seeds
 * the palette and the seek bar. Listeners update whiteValues or colorValues, and saveTask writes
 * the selected mode's values back into the bean and returns it as the result. Each mode keeps its
 * own values, so switching tabs restores the other mode's state.
 */
package com.lanmenix.iot.lamp.scene;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.heytap.nearx.uikit.widget.NearTabLayout;
import com.lanmenix.aiot.vendor.tuya.lamp.utils.NumberCommonUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.scene.SceneTaskBean;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.bean.LampFunctionInfoConfig;
import com.lanmenix.iot.lamp.widget.LampColorPalette;

public class SceneLightSelectActivity extends BaseActivity {

    /**
     * White state: index 0 is temperature and index 1 is brightness, both as fractions of 1000;
     * index 2 is whatever the palette reports.
     */
    private float[] whiteValues = new float[]{1f, 1f, 0f};
    /**
     * Colour state: hue in degrees, then saturation and brightness as fractions, saved as h, s and
     * v with s and v scaled by 1000.
     */
    private float[] colorValues = new float[]{360f, 1f, 1f};
    /**
     * Seek-bar value for white mode; it is copied into whiteValues[1] when a drag ends.
     */
    private float whiteSaturation = 1f;
    private float colorBrightness = 1f;

    /**
     * The tab listener is added after initTask, so the tab that initTask selects does not trigger
     * onTabSelected, and initColorMode does that setup itself. The views must already be assigned
     * by initViews.
     */
    @Override
    public void initData() {
        initListener();
        initTask();
        initTabLayout();
    }

    private void initTask() {
        SceneTaskBean taskBean = (SceneTaskBean) IntentUtils.getSerializableExtra(getIntent(), "scene_task_bean");
        if (taskBean != null && taskBean.executor_property != null) {
            LogUtil.saveVerbose("init task:" + taskBean.executor_property.toString());
            // Only a work_mode of colour selects tab 1; any other value, a missing bean or missing
            // properties fall through to white mode.
            if (TextUtils.equals((String) taskBean.executor_property.get("work_mode"), LampFunctionInfoConfig.LampModel.colour.name())) {
                colorPickerTabLayout.getTab(1).select();
                initColorMode();
                return;
            }
        }
        initWhiteMode();
    }

    private void initWhiteMode() {
        float temp = NumberCommonUtil.parseHex("03e8");
        float brightness = NumberCommonUtil.parseHex("03e8");
        SceneTaskBean taskBean = (SceneTaskBean) IntentUtils.getSerializableExtra(getIntent(), "scene_task_bean");
        if (taskBean != null && taskBean.executor_property != null) {
            Object tempObj = taskBean.executor_property.get("temp_value_v2");
            if (tempObj != null) {
                // Properties are cast to int, so a value stored as anything other than an Integer
                // throws ClassCastException.
                temp = ((int) tempObj) * 1.0f;
            }
            Object brightnessObj = taskBean.executor_property.get("bright_value_v2");
            if (brightnessObj != null) {
                brightness = ((int) brightnessObj) * 1.0f;
            }
        }
        // Stored values are divided by 1000. For example, temp_value_v2 500 and bright_value_v2
        // 800 give whiteValues {0.5, 0.8, 0}, a seek bar showing 80 and a palette position of 1 −
        // 0.5 = 0.5.
        float b = brightness / 1000f;
        whiteSaturation = b;
        showSaturation(b);
        whiteValues = new float[]{temp / 1000f, b, 0f};
        int color = NumberCommonUtil.colorTemperatureToRgb(whiteValues[0]);
        colorPickerView.updateState(true, true, false, 45, 1.0f - whiteValues[0], color);
        colorPickerView.post(() -> colorPickerView.refreshPosition());
    }

    private void initColorMode() {
        float[] value = {360f, 1.0f, 1.0f};
        SceneTaskBean taskBean = (SceneTaskBean) IntentUtils.getSerializableExtra(getIntent(), "scene_task_bean");
        if (taskBean != null && taskBean.executor_property != null) {
            String colorDataV2 = (String) taskBean.executor_property.get("colour_data_v2");
            if (colorDataV2 != null) {
                JSONObject jsonObject = JSONObject.parseObject(colorDataV2);
                // h stays in degrees, while s and v are divided by 1000; for example, h 120, s 500
                // and v 800 give 120, 0.5 and 0.8.
                value[0] = jsonObject.getIntValue("h");
                value[1] = jsonObject.getIntValue("s") / 1000f;
                value[2] = jsonObject.getIntValue("v") / 1000f;
            }
        }
        LogUtil.debugCallerAndSave("LampLightActivity", "LampLightActivity value[0]: " + value[0] + ", value[1]: " + value[1] + ", value[2]: " + value[2]);
        // The palette colour uses full brightness (V = 1), because brightness lives on the seek
        // bar, not the palette.
        colorPickerView.updateState(false, true, false, value[0], value[1], Color.HSVToColor(new float[]{value[0], value[1], 1.0f}));
        colorBrightness = value[2];
        showSaturation(value[2]);
        colorValues = value;
        colorPickerView.post(() -> colorPickerView.refreshPosition());
    }

    @Override
    public void initViews() {
        initTitleBar();
        colorPickerView = findViewById(R.id.pre_setting_color_palette);
        seekBar = findViewById(R.id.pre_install_seek_bar);
        tvProgress = findViewById(R.id.pre_saturation_text_view);
        colorPickerTabLayout = findViewById(R.id.tab_layout);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_scene_light_select;
    }


    private void initTitleBar() {
        initLayout(1);
        commonTitleBarHelper.setLeftIconRes(com.lanmenix.iot.common.R.mipmap.save);
        // The right click saves and returns the task; the left click finishes without setting a
        // result.
        commonTitleBarHelper.setRightClickListener(view -> {
            saveTask();
        });
        commonTitleBarHelper.setLeftClickListener(view -> {
            finish();
        });
        setTitle(R.string.aiot_lamp_switch_on_custom);
    }

    private void initTabLayout() {
        colorPickerTabLayout.addOnTabSelectedListener(new NearTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(NearTabLayout.Tab tab) {
                // Restores the palette and seek bar from the values stored for the mode just
                // selected, so edits in one tab survive a trip to the other.
                if (isWhiteMode()) {
                    int color = NumberCommonUtil.colorTemperatureToRgb(whiteValues[0]);
                    colorPickerView.updateState(true, true, false, 45, 1.0f - whiteValues[0], color);
                    showSaturation(whiteSaturation);
                } else {
                    colorPickerView.updateState(false, true, false, colorValues[0],
                            colorValues[1],
                            Color.HSVToColor(new float[]{colorValues[0], colorValues[1], 1.0f}));
                    showSaturation(colorBrightness);

                }
                // Posted so refreshPosition runs after updateState, from the view's message queue.
                colorPickerView.post(this::redrawPalette);
            }

            private void redrawPalette() {
                colorPickerView.refreshPosition();
            }

            @Override
            public void onTabUnselected(NearTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(NearTabLayout.Tab tab) {

            }
        });
    }

    private void initListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("LinkLamp", "LightPreInstallActivity onProgressChanged fromUser: " + fromUser);
                // Skips programmatic changes such as the setProgress call in showSaturation, so
                // only user drags change state.
                if (!fromUser) {
                    return;
                }
                // Bar positions sit one below the shown percent; for example, position 79 shows
                // and stores 80, which is 0.8.
                progress++;
                String str = getString(R.string.realme_lamp_saturation_format_str, progress);
                tvProgress.setText(str);
                if (isWhiteMode()) {
                    whiteSaturation = progress / 100f;
                } else {
                    colorBrightness = progress / 100f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a finished drag commits the value into the array that saveTask reads.
                if (isWhiteMode()) {
                    whiteValues[1] = whiteSaturation;
                } else {
                    colorValues[2] = colorBrightness;
                }
            }
        });

        colorPickerView.setWhiteLightClickListener(new LampColorPalette.WhiteLightClickListener() {
            @Override
            public void onHold(float[] value) {
                // Index 1 is left alone so the palette cannot override the seek-bar brightness.
                whiteValues[0] = value[0];
                whiteValues[2] = value[2];
            }

            @Override
            public void onRelease(float[] value) {
                whiteValues[0] = value[0];
                whiteValues[2] = value[2];
            }
        });

        colorPickerView.setColorLightClickListener(new LampColorPalette.ColorLightClickListener() {
            @Override
            public void onHold(float[] value) {
                // The palette's third value is replaced by the seek-bar brightness before the
                // array is adopted as colorValues.
                value[2] = colorBrightness;
                colorValues = value;
            }

            @Override
            public void onRelease(float[] value) {
                value[2] = colorBrightness;
                colorValues = value;
                LogUtil.saveVerbose("onstop task:" + value[0] + "  h " + value[1] + " s: " + value[2]);
            }
        });
    }

    private void showSaturation(float saturation) {
        // Inverse of onProgressChanged: 0.8 gives 80 shown and bar position 79.
        int progress = (int) (saturation * 100);
        seekBar.setProgress(progress - 1);
        tvProgress.setText(String.format(getString(R.string.realme_lamp_saturation_format_str), progress));
    }


    private void saveTask() {
        SceneTaskBean taskBean = (SceneTaskBean) IntentUtils.getSerializableExtra(getIntent(), "scene_task_bean");
        // Without a bean the screen closes without calling setResult.
        if (taskBean == null) {
            LogUtil.saveVerbose("taskBea is empty");
            finish();
            return;
        }
        if (isWhiteMode()) {
            // White values are truncated to whole units, so 0.8 becomes 800 and 0.5 becomes 500.
            taskBean.setActionExecutorData("switch_led", true,
                    "work_mode", LampFunctionInfoConfig.LampModel.white.name(),
                    "bright_value_v2", (int) (whiteValues[1] * 1000),
                    "temp_value_v2", (int) (whiteValues[0] * 1000)
            );
        } else {
            JSONObject jsonObject = new JSONObject();
            // Colour values are rounded instead; for example, hue 120.4, saturation 0.5 and
            // brightness 0.8 give h 120, s 500 and v 800.
            jsonObject.put("h", Math.round(colorValues[0]));
            jsonObject.put("s", Math.round(colorValues[1] * 1000));
            jsonObject.put("v", Math.round(colorValues[2] * 1000));
            String colorData = jsonObject.toString();
            taskBean.setActionExecutorData("switch_led", true,
                    "work_mode", LampFunctionInfoConfig.LampModel.colour.name(),
                    "colour_data_v2", colorData);
        }

        // The updated bean goes back in the intent that started this screen, under the same extra
        // key.
        Intent data = getIntent();
        data.putExtra("scene_task_bean", taskBean);
        setResult(RESULT_OK, data);
        finish();
    }

    private boolean isWhiteMode() {
        // Tab 0 is white mode; any other selected position counts as colour.
        return colorPickerTabLayout.getSelectedTabPosition() == 0;
    }


    private SeekBar seekBar;
    private TextView tvProgress;
    private LampColorPalette colorPickerView;
    private NearTabLayout colorPickerTabLayout;
}
