/*
 * Extends the switch row with one section slider spanning the item's min to max. The slider and
 * its min, mid and max labels are shown only while the switch is on. bindData runs the parent bind
 * first, so switchOpen is current before visibility is set. The slider counts from 0, so the
 * item's values are shifted by the min on the way in, and every start, change and stop event is
 * shifted back before it reaches OnSeekBarChangeListener along with the bound info.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.uikit.widget.seekbar.NearSectionSeekBarCompat;
import com.heytap.nearx.uikit.widget.seekbar.NearSeekBar;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.model.SwitcherTwoTextItemInfo;
import com.lanmenix.iot.headset.model.SwitcherTwoTextSeekbarInfo;

public class SwitcherTwoTextSeekbarView extends SwitcherTwoTextView {
    private NearSectionSeekBarCompat sectionSeekBar;
    private TextView minText;
    private TextView midText;
    private TextView maxText;
    private OnSeekBarChangeListener seekBarChangeListener = null;

    public SwitcherTwoTextSeekbarView(Context context) {
        super(context);
    }


    @Override
    protected void initViews() {
        setPadding(0, 0, 0, 0);
        // Uses its own layout, so each view field the parent binds is looked up again under the
        // same ids, along with the slider and its labels.
        LayoutInflater.from(getContext()).inflate(R.layout.item_two_text_switch_seekbar_info, this);
        topText = findViewById(R.id.dynamic_text_top);
        bottomText = findViewById(R.id.dynamic_text_bottom);
        switchButton = findViewById(R.id.dynamic_switchButton);
        icon = findViewById(R.id.dynamic_img);
        switchContent = findViewById(R.id.ll_switch_content);
        dividerLine = findViewById(R.id.divider_line);
        sectionSeekBar = findViewById(R.id.section_seek_bar);
        minText = findViewById(R.id.tv_min);
        midText = findViewById(R.id.tv_mid);
        maxText = findViewById(R.id.tv_max);
        switchButton.setThumbResource(R.drawable.switch_custom_thumb_selector);
        switchButton.setTrackResource(R.drawable.switch_custom_track_selector);
        newFeatureView = findViewById(R.id.new_feature_hint);
    }

    @Override
    public void bindData(SwitcherTwoTextItemInfo info) {
        super.bindData(info);
        // Only seekbar info touches the slider. Other info leaves it as it was last bound.
        if (info instanceof SwitcherTwoTextSeekbarInfo) {
            final SwitcherTwoTextSeekbarInfo seekbarInfo = (SwitcherTwoTextSeekbarInfo) info;

            // Shifted to a 0-based range. For min 1, max 5 and progress 3, the max becomes 4 and
            // the progress 2.
            int seekbarMaxProgress = seekbarInfo.getMaxProgress() - seekbarInfo.getMinProgress();
            int seekbarProgress = seekbarInfo.getSeekBarProgress() - seekbarInfo.getMinProgress();
            LogUtil.saveVerbose(
                    "SwitcherTwoTextSeekbarView bindData sectionSeekBar = " + seekbarMaxProgress + " , seekbarProgress = " + seekbarProgress +
                            ", seekbarInfo = " + GsonUtil.toJson(seekbarInfo));

            // The labels show the real bounds. midText gets no text here and only has its
            // visibility set.
            minText.setText(seekbarInfo.getMinProgress() + "");
            maxText.setText(seekbarInfo.getMaxProgress() + "");
            sectionSeekBar.setMax(seekbarMaxProgress);
            sectionSeekBar.setProgress(seekbarProgress);
            // Replaced on each bind so that events carry the latest info and min.
            sectionSeekBar.setOnSeekBarChangeListener(new NearSeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(NearSeekBar seekBar, int progress, boolean fromUser) {
                    if (seekBarChangeListener != null) {
                        // Reported for every change, with fromUser passed through unchanged so the
                        // listener can tell the source apart.
                        int convertProgress = convertProgress(progress, seekbarInfo);
                        LogUtil.saveVerbose("SwitcherTwoTextSeekbarView bindData " +
                                "onProgressChanged " +
                                " seekbarProgress = " + progress +
                                " , convertProgress = " + convertProgress);

                        seekBarChangeListener.onProgressChanged(seekBar, convertProgress, fromUser, seekbarInfo);
                    }
                }

                @Override
                public void onStartTrackingTouch(NearSeekBar seekBar) {
                    if (seekBarChangeListener != null) {
                        seekBarChangeListener.onStartTrackingTouch(seekBar);
                    }
                }

                @Override
                public void onStopTrackingTouch(NearSeekBar seekBar) {
                    // Accessibility hears the same shifted value that the listener gets.
                    announceForAccessibility(convertProgress(seekBar.getProgress(), seekbarInfo) + "");
                    if (seekBarChangeListener != null) {
                        int convertProgress = convertProgress(seekBar.getProgress(), seekbarInfo);
                        LogUtil.saveVerbose("SwitcherTwoTextSeekbarView bindData " +
                                "onStopTrackingTouch " +
                                " seekbarProgress = " + seekBar.getProgress() +
                                " , convertProgress = " + convertProgress);

                        // With min 1, a slider stopped at 2 reports 3.
                        seekBarChangeListener.onStopTrackingTouch(seekBar, convertProgress, seekbarInfo);
                    }
                }
            });
            sectionSeekBar.setVisibility(switchOpen ? VISIBLE : GONE);
            minText.setVisibility(switchOpen ? VISIBLE : GONE);
            midText.setVisibility(switchOpen ? VISIBLE : GONE);
            maxText.setVisibility(switchOpen ? VISIBLE : GONE);

        }
    }

    /**
     * Undoes the shift made in bindData by adding the item's min back.
     */
    private int convertProgress(int progress, SwitcherTwoTextSeekbarInfo seekbarInfo) {
        return progress + seekbarInfo.getMinProgress();
    }

    /**
     * Only onStopTrackingTouch must be implemented. The other two default to doing nothing.
     */
    public interface OnSeekBarChangeListener {
        default void onStartTrackingTouch(View seekBar) {

        }

        default void onProgressChanged(View seekBar, int progress, boolean fromUser, SwitcherTwoTextSeekbarInfo stepInfo) {

        }

        void onStopTrackingTouch(View seekBar, int progress, SwitcherTwoTextSeekbarInfo stepInfo);
    }

    /**
     * Read when each event fires, so it may be set before or after binding. A null value silences
     * all three callbacks.
     */
    public void setSeekBarChangeListener(OnSeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }
}
