/*
 * Shows a colour palette and a percentage seek bar for the lamp, and forwards the user's changes
 * to the host activity as HSV values. Palette hold and release send the picked hue and saturation,
 * with the value slot replaced by the current brightness. During a drag, changes are throttled to
 * one every 300 ms and queued; ProgressHandler drains the queue in a self-reposting message 17
 * loop. Stopping the drag clears the queue, ends the loop and sends the final value after 300 ms.
 * The work mode read from dp "21" decides whether a value goes out as colour brightness or as a
 * white-mode value, and static flags in LampFunctionInfoConfig let an incoming brightness update
 * be skipped right after a user drag.
 */
package com.lanmenix.iot.lamp.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.aiot.contract.lamp.bean.LampFunctionInfoConfig;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.config.LampConfigManager;
import com.lanmenix.iot.lamp.widget.LampColorPalette;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ColorLightFragment extends BaseLampFragment {

    private SeekBar seekBar;
    private LampColorPalette colorPalette;
    /**
     * Value component (0..1) that palette events copy into color[2] before sending; set by
     * setColor and applyBrightness, and starts at 0.7 alongside progress 70.
     */
    private float brightness = 0.7f;
    /**
     * Percentage shown in the text, one above the bar position: progress 70 puts the bar at 69.
     */
    private int progress = 70;
    private long lastProgressTime = 0;
    private ProgressHandler handler = new ProgressHandler(this);
    private BlockingQueue<Integer> progressQueue = new LinkedBlockingQueue<>();
    /**
     * True while the message 17 loop is running, so dealWithProgress starts it only once per drag.
     */
    private boolean sending = false;
    private int progressToSend;
    /**
     * Current HSV triple {hue, saturation, value}; applyBrightness writes index 2 of this same
     * array in place.
     */
    private float[] color;
    /**
     * {width, height} in pixels from setLayoutSize; used only if it is set before onCreateView.
     */
    private int[] layoutSize;
    private TextView saturationTextView;
    private View rootView;
    /**
     * Visibility requested through setRootVisible, which may be called before the view exists;
     * onCreateView applies it.
     */
    private boolean rootVisible;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.debug("LampColorPalette", "ColorLightFragment onCreateView: ");
        View rootView = inflater.inflate(R.layout.fragment_color_light_layout, null);
        colorPalette =  rootView.findViewById(R.id.multi_color_palette);
        LampFunctionInfoConfig.isColorLightViewCreated = true;
        // Palette side is the smaller of the width and the height left after the seek bar row (50
        // dp plus its vertical margins); for {1080, 1500}, with 50 dp = 150 px and 40 px of
        // margins, the height is 1310 and the side is 1080.
        if (null != layoutSize) {
            LinearLayout seekBarLinearLayout = rootView.findViewById(R.id.seek_view_linear_layout);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) seekBarLinearLayout.getLayoutParams();
            int seekBarLayoutMargin = PhoneInfoUtil.dpToPx(getActivity(), 50.0f) + layoutParams.bottomMargin + layoutParams.topMargin;
            LogUtil.debug("LampColorPalette", "ColorLightFragment onCreateView layoutParams.bottomMargin: " + layoutParams.bottomMargin +", layoutParams.topMargin: "+ layoutParams.topMargin);
            int layoutHeight = layoutSize[1] - seekBarLayoutMargin;
            int layoutWidth = layoutSize[0];
            LogUtil.debug("LampColorPalette", "ColorLightFragment onCreateView layoutHeight 高: " + layoutHeight +", layoutWidth 宽: " + layoutWidth);
            colorPalette.setBitmapLayoutSize(Math.min(layoutHeight, layoutWidth));
        }
        color = LampConfigManager.getInstance().getColourHsvRange();
        // The palette preview is drawn at value 1.0, so it reflects only hue and saturation;
        // brightness is shown on the seek bar.
        colorPalette.updateState(false, false,false, color[0], color[1], Color.HSVToColor(new float[] {color[0], color[1], 1.0f}));
        seekBar = rootView.findViewById(R.id.color_seek_bar);
        // In scene mode the bar is disabled; updateBrightness re-enables it.
        seekBar.setEnabled(!"scene".equals(LampConfigManager.getInstance().getDpValue("21")));
        this.rootView = rootView.findViewById(R.id.color_root_view);
        this.rootView.setVisibility(this.rootVisible ? View.VISIBLE : View.INVISIBLE);
        saturationTextView = rootView.findViewById(R.id.color_saturation_text_view);
        return rootView;
    }

    public void setLayoutSize(int[] layoutSize) {
        this.layoutSize = layoutSize;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug("LampColorPalette", "ColorLightFragment onActivityCreated: ");
        String workModel = LampConfigManager.getInstance().getDpValue("21");
        // In white mode the bar shows the saturation of the stored colour HSV (0.42 gives progress
        // 42 and bar 41); colour and scene modes show the current progress; any other mode leaves
        // the bar untouched. The listeners are attached in every case.
        if (!"colour".equals(workModel) && !"scene".equals(workModel)) {
            if ("white".equals(workModel)) {
                float[] hsvWhite = LampConfigManager.getInstance().getColourHsv();
                float saturation = hsvWhite[1];
                // Adding 0.005 before truncating rounds to the nearest percent, so 0.29f, stored
                // just under 0.29, still yields 29 rather than 28.
                progress =  (int) ((saturation + 0.005f) * 100);
                seekBar.setProgress(progress - 1);
                updateProgressText(progress);
            }
        } else {
            seekBar.setProgress(progress - 1);
            updateProgressText(progress);
        }
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.sendDefaultValue();
    }

    /**
     * 根据颜色的亮度更新进度条
     * @param color 颜色
     */
    public void updateBrightness(float[] color) {
        if (null != seekBar) {
            // A user drag sets this flag, so the next call here returns without moving the bar;
            // that call also clears the flag.
            if (LampFunctionInfoConfig.ignoreBrightnessUpdate) {
                LampFunctionInfoConfig.ignoreBrightnessUpdate = false;
                return;
            }
            // Re-enables a bar that scene mode may have disabled.
            seekBar.setEnabled(true);
            progress = (int) ((color[2] + 0.005f) * 100);
            seekBar.setProgress(progress - 1);
            updateProgressText(progress);
        }
    }

    /**
     * 设置颜色并刷新进度条和调色盘
     * @param color 颜色
     * @param flag 传给调色盘的刷新标记
     */
    public void setColor(float[] color, boolean flag) {
        // The array is kept by reference, not copied, so later writes to color[2] also reach the
        // caller's array.
        this.color = color;
        LogUtil.debug("ColorLightFragment", "ColorLightFragment setmColor: ");
        if (null != this.color) {
            progress = (int) ((this.color[2] + 0.005f) * 100);
            brightness = this.color[2];
            LogUtil.debug("ColorLightFragment", "ColorLightFragment setmColor mColor[0]: " + this.color[0] + " mColor[1]: " + this.color[1] + " mColor[2]: " + this.color[2]);
            LogUtil.debug("ColorLightFragment", "ColorLightFragment setmColor bright: " + brightness);
        }
        // Before onCreateView the bar does not exist; in colour or scene mode, onActivityCreated
        // applies the stored progress later.
        if (null != seekBar) {
            seekBar.setProgress(progress - 1);
            updateProgressText(progress);
        }
        if (null != colorPalette) {
            if (this.color != null) {
                colorPalette.updateState(false, false, flag, this.color[0], this.color[1],
                        Color.HSVToColor(new float[]{this.color[0], this.color[1], 1.0f}));
            }
        }
    }

    public void setBrightness(float bright) {
        // Only progress and the bar change; the brightness field used by palette events is left as
        // it is.
        progress = (int) ((bright + 0.005f) * 100);
        LogUtil.debug("ColorLightFragment", "ColorLightFragment setmColor bright: " + bright + " " + progress);
        if (null != seekBar) {
            seekBar.setProgress(progress - 1);
            updateProgressText(progress);
        }
    }

    private void setupListeners() {
        colorPalette.setColorLightClickListener(new LampColorPalette.ColorLightClickListener() {

            @Override
            public void onHold(float[] color) {
                // The palette's value is overwritten with the bar's brightness, so picking a
                // colour never changes brightness.
                color[2] = brightness;
                ColorLightFragment.this.color = color;
                activity.sendHsvValue(ColorLightFragment.this.color, false, true, false);
                LampFunctionInfoConfig.ignoreBrightnessUpdate = false;
            }

            @Override
            public void onRelease(float[] color) {
                LampFunctionInfoConfig.isColorTouched = true;
                color[2] = brightness;
                ColorLightFragment.this.color = color;
                LogUtil.debug("ColorLightFragment", "ColorLightFragment selectColorLightValueUp mColor[0]: " +
                        ColorLightFragment.this.color[0] + " mColor[1]: " + ColorLightFragment.this.color[1] + " mColor[2]: " + ColorLightFragment.this.color[2]);
                // Only the third argument differs by mode: it is true when the lamp is already in
                // colour mode.
                if ("colour".equals(LampConfigManager.getInstance().getDpValue("21"))) {
                    activity.sendHsvValue(color, true, true, false);
                } else {
                    activity.sendHsvValue(color, true, false, false);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Calls to setProgress from this class arrive with fromUser false and are ignored
                // here, which avoids re-entering this handler.
                if (!fromUser) {
                    return;
                }
                LampFunctionInfoConfig.ignoreBrightnessUpdate = true;
                LampFunctionInfoConfig.isBrightnessChanged = true;
                ColorLightFragment.this.seekBar.setProgress(progress);
                // Bar position p stands for percent p + 1, so position 0 sends 1.
                int pRes = progress + 1;
                updateProgressText(pRes);
                dealWithProgress(pRes);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.debug("LinkLamp", "ColorLightFragment onStopTrackingTouch seekBar.getProgress(): " + seekBar.getProgress());
                LampFunctionInfoConfig.isColorTouched = false;
                // Stops the live-send loop: queued values are dropped and the pending message 17
                // is removed; the next drag restarts the loop.
                progressQueue.clear();
                handler.removeMessages(17);
                sending = false;
                // The runnable reads progressToSend when it runs, so if a second drag stops within
                // 300 ms, both runnables send the newer value. Modes other than colour and white
                // send nothing.
                progressToSend = seekBar.getProgress() + 1;
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.debug("LinkLamp", "ColorLightFragment onStopTrackingTouch send the progress: " + progressToSend);
                        if ("colour".equals(LampConfigManager.getInstance().getDpValue("21"))) {
                            applyBrightness(progressToSend, true);
                        } else if ("white".equals(LampConfigManager.getInstance().getDpValue("21"))) {
                            sendWhiteBrightness(progressToSend);
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * 设置rootView的显示
     */
    public void setRootVisible(boolean isVisible) {
        this.rootVisible = isVisible;
    }

    /**
     * @param progress 新进度
     */
    private void dealWithProgress(int progress) {
        // The first change of a drag starts the ProgressHandler loop.
        if (!sending) {
            sending = true;
            Message mes = Message.obtain();
            mes.what = 17;
            handler.sendMessage(mes);
        }
        long timeNow = System.currentTimeMillis();
        // At most one value per 300 ms is queued. After a value at t=1000, a change at t=1200 is
        // dropped and one at t=1350 is queued; the final send in onStopTrackingTouch covers the
        // dropped values.
        if (timeNow - lastProgressTime <= 300) {
            return;
        }
        lastProgressTime = timeNow;
        LogUtil.debug("LinkLamp", "ColorLightFragment dealWithTheProgress progress: " + progress);
        progressQueue.add(progress);
    }

    /**
     * 发送改变亮度指令
     * @param progress 进度值
     */
    private void applyBrightness(int progress, boolean isSend) {
        // Percent to value: 42 becomes 0.42. With no colour set, brightness is still stored but
        // nothing is sent.
        brightness = progress / 100.0f;
        if (null != color) {
            color[2] = brightness;
            activity.sendHsvValue(color, isSend, true, true);
        }
    }

    /**
     * 发送白光模式下的白光亮度指令
     */
    private void sendWhiteBrightness(int progress) {
        float[] hsvBright =  LampConfigManager.getInstance().getColourHsv();
        // White mode puts the percent into index 1 of the stored colour HSV, the same slot
        // onActivityCreated reads to place the bar.
        hsvBright[1] = progress / 100.0f;
        activity.sendColorValue(hsvBright, true);
    }

    /**
     * 显示饱和度
     * @param showSaturationPer 饱和度
     */
    private void updateProgressText(int showSaturationPer) {
        String format = getResources().getString(R.string.realme_lamp_saturation_format_str);
        String text = String.format(format, showSaturationPer);
        LogUtil.debug("ColorFragment", "setProgressText the progress value : " + showSaturationPer);
        saturationTextView.setText(text);
    }

    @Override
    public void setSwitchViewsState(boolean isSwitch) {
        // Requires onCreateView to have run, since rootView is assigned there.
        if (isSwitch ) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * ProgressHandler 循环取出队列中的进度并发送
     */
    private static class ProgressHandler extends Handler {
        /**
         * The weak reference lets pending messages avoid keeping the fragment reachable; once the
         * fragment is collected, the loop stops reposting.
         */
        WeakReference<ColorLightFragment> colorLightFragmentWeakReference;

        ProgressHandler(ColorLightFragment fragment) {
            colorLightFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ColorLightFragment fragment = colorLightFragmentWeakReference.get();
            if (null == fragment) {
                return;
            }
            switch (msg.what) {
                case 17:
                    // Sends at most one queued value, then immediately reposts message 17, so the
                    // loop keeps running until onStopTrackingTouch removes it.
                    fragment.sendQueuedProgress();
                    sendEmptyMessage(17);
                    break;
                default:
                    break;
            }
        }
    }

    private void sendQueuedProgress() {
        // When the queue is empty, nothing is sent this turn.
        Integer progress = progressQueue.poll();
        if (progress == null) {
            return;
        }
        // Intermediate values go out with isSend false; only the delayed final send in
        // onStopTrackingTouch passes true.
        applyBrightness(progress, false);
    }

}
