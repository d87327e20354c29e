/*
 * Extends the switch row with three sliders for low, medium and high frequency that share one min
 * and max but each carry their own progress. The parent's bindData runs first and sets switchOpen,
 * which then decides whether the slider group and each slider with its labels is shown. Each
 * slider counts from 0, so values are shifted by the min on the way in and shifted back on
 * release. Only the end of a drag is reported, through OnSeekBarChangeListener, with type 1, 2 or
 * 3 naming the slider.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.heytap.nearx.uikit.widget.seekbar.NearSeekBar;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.databinding.ItemDynamicSoundSeekbarBinding;
import com.lanmenix.iot.headset.databinding.ItemTwoTextSwitch3SeekbarInfoBinding;
import com.lanmenix.iot.headset.model.SwitcherTwoText3SeekbarInfo;
import com.lanmenix.iot.headset.model.SwitcherTwoTextItemInfo;

public class SwitcherTwoText3SeekbarView extends SwitcherTwoTextView {
    /**
     * Marks ints that name a slider: bindData passes 1 for low, 2 for medium and 3 for high
     * frequency.
     */
    public @interface SeekBarType {
    }

    private OnSeekBarChangeListener seekBarChangeListener = null;
    private ItemTwoTextSwitch3SeekbarInfoBinding binding;

    public SwitcherTwoText3SeekbarView(Context context) {
        super(context);
    }


    @Override
    protected void initViews() {
        setPadding(0, 0, 0, 0);
        // Inflates its own layout instead of the parent's, so every view field the parent uses
        // must be looked up again here under the same ids.
        binding = ItemTwoTextSwitch3SeekbarInfoBinding.inflate(LayoutInflater.from(getContext()), this, true);
        topText = findViewById(R.id.dynamic_text_top);
        bottomText = findViewById(R.id.dynamic_text_bottom);
        switchButton = findViewById(R.id.dynamic_switchButton);
        icon = findViewById(R.id.dynamic_img);
        switchContent = findViewById(R.id.ll_switch_content);
        dividerLine = findViewById(R.id.divider_line);
        switchButton.setThumbResource(R.drawable.switch_custom_thumb_selector);
        switchButton.setTrackResource(R.drawable.switch_custom_track_selector);
        newFeatureView = findViewById(R.id.new_feature_hint);

        binding.seekbarLowFreq.description.setText(R.string.headset_hear_id_low_frequency);
        binding.seekbarMidFreq.description.setText(R.string.headset_hear_id_medium_frequency);
        binding.seekbarHighFreq.description.setText(R.string.headset_hear_id_high_frequency);
    }

    @Override
    public void bindData(SwitcherTwoTextItemInfo info) {
        // Must come first because it sets switchOpen. It also forces the switch off for an
        // unavailable item, which hides the sliders below.
        super.bindData(info);
        // Plain switch info still binds through the parent, and the sliders then keep their
        // previous state.
        if (info instanceof SwitcherTwoText3SeekbarInfo) {
            final SwitcherTwoText3SeekbarInfo seekbarInfo = (SwitcherTwoText3SeekbarInfo) info;
            LogUtil.saveVerbose("SwitcherTwoText3SeekbarView bindData seekbarInfo = " + GsonUtil.toJson(seekbarInfo));

            binding.seekbarGroup.setVisibility(switchOpen ? VISIBLE : GONE);

            bindSeekBar(seekbarInfo, binding.seekbarLowFreq, 1, seekbarInfo.getMaxProgress(), seekbarInfo.getMinProgress(), seekbarInfo.getSeekBarProgress());
            bindSeekBar(seekbarInfo, binding.seekbarMidFreq, 2, seekbarInfo.getMaxProgress(), seekbarInfo.getMinProgress(), seekbarInfo.getSecondSeekBarProgress());
            bindSeekBar(seekbarInfo, binding.seekbarHighFreq, 3, seekbarInfo.getMaxProgress(), seekbarInfo.getMinProgress(), seekbarInfo.getThirdSeekBarProgress());

        }
    }

    private void bindSeekBar(SwitcherTwoText3SeekbarInfo seekbarInfo, ItemDynamicSoundSeekbarBinding seekbarBinding,
                             @SeekBarType int type, int maxProgress, int minProgress, int progress) {
        // Moves the range so it starts at 0. For min -6, max 6 and progress 2, the max becomes 12
        // and the progress 8.
        int seekbarMaxProgress = maxProgress - minProgress;
        int seekbarProgress = progress - minProgress;

        LogUtil.saveVerbose(
                "SwitcherTwoText3SeekbarView bindData seekbar " + type + " seekbarMaxProgress = " + seekbarMaxProgress + " , " +
                        "seekbarProgress = " + seekbarProgress);
        // The labels show the real bounds, not the shifted ones.
        seekbarBinding.minLabel.setText("" + minProgress);
        seekbarBinding.maxLabel.setText("" + maxProgress);
        seekbarBinding.seekBar.setMax(seekbarMaxProgress);
        seekbarBinding.seekBar.setProgress(seekbarProgress);
        // Replaced on every bind, so the handler holds the latest info and min. Changes during a
        // drag are ignored, and only the release is reported.
        seekbarBinding.seekBar.setOnSeekBarChangeListener(new NearSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(NearSeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(NearSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(NearSeekBar seekBar) {
                // The announcement is made even when no listener is set. In the example above,
                // releasing at 8 announces 2.
                announceForAccessibility(convertProgress(seekBar.getProgress(), minProgress) + "");
                if (seekBarChangeListener != null) {
                    int convertProgress = convertProgress(seekBar.getProgress(), minProgress);
                    LogUtil.saveVerbose("SwitcherTwoText3SeekbarView bindData " +
                            "onStopTrackingTouch type = " + type + " , seekbarProgress = " + seekBar.getProgress() +
                            " , convertProgress = " + convertProgress);
                    // seekBarChangeListener is read at release time, so it can be set before or
                    // after binding.
                    seekBarChangeListener.onProgressCommitted(seekBar, type, convertProgress, seekbarInfo);
                }
            }
        });

        seekbarBinding.seekBar.setVisibility(switchOpen ? VISIBLE : GONE);
        seekbarBinding.minLabel.setVisibility(switchOpen ? VISIBLE : GONE);
        seekbarBinding.midLabel.setVisibility(switchOpen ? VISIBLE : GONE);
        seekbarBinding.maxLabel.setVisibility(switchOpen ? VISIBLE : GONE);
    }


    public void setSeekBarChangeListener(OnSeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }

    /**
     * Undoes the shift made in bindSeekBar: 8 with min -6 gives 2.
     */
    private int convertProgress(int progress, int minProgress) {
        return progress + minProgress;
    }

    public interface OnSeekBarChangeListener {
        void onProgressCommitted(View seekBar, @SeekBarType int type, int progress, SwitcherTwoText3SeekbarInfo stepInfo);
    }
}
