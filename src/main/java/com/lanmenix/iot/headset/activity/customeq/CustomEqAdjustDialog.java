/*
 * Shows a bottom-sheet equalizer editor with one vertical seek bar per frequency band, plus a
 * title field that can be renamed. The constructors store the band frequencies, the dB limits and
 * optional per-band presets, and onCreate builds the bars and their labels from them. A bar's
 * thumb index maps to a dB value as maxValue minus index. While a thumb moves, the value is stored
 * in the FrequencyView and the curve point is redrawn there. The Listener hears the initial values
 * once, each band change when a drag ends, resets, confirmed names and dismissal.
 */
package com.lanmenix.iot.headset.activity.customeq;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialog;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.contract.bean.CustomEqInfoKt;

import java.util.Arrays;

public class CustomEqAdjustDialog extends NearBottomSheetDialog implements View.OnClickListener, CustomEqVerticalSeekBar.OnSectionSeekBarChangeListener {
    /**
     * One entry per band; its length decides how many seek bars, marks and description labels
     * onCreate creates.
     */
    private int[] frequencies;
    private String title;
    private Listener listener;
    private Context context;
    /**
     * Optional per-band dB values used as starting positions; null means every bar starts at the
     * middle of the range.
     */
    private int[] presets;
    private ImageView confirmButton;

    /**
     * onInitialValues fires once at the end of onCreate, while onBandChanged fires only when a
     * drag stops, not on every thumb move.
     */
    interface Listener {
        /**
         * 恢复默认
         */
        void onRecover();

        /**
         * 频段修改后
         *
         * @param band  第几个频段，从0开始
         * @param value 当前值
         */
        void onBandChanged(int band, int value);

        /**
         * 命名
         *
         * @param newTitle 名称
         */
        void onNameConfirmed(String newTitle);

        void onInitialValues(String title, int[] values);

        void onDismissed();
    }

    public CustomEqAdjustDialog(Context context, String title, Listener listener) {
        // Uses a copy of the default frequency table as the bands, a +6/-6 dB range and no
        // presets.
        this(context, title, 6, -6, Arrays.copyOf(CustomEqInfoKt.DEFAULT_FREQUENCY, CustomEqInfoKt.DEFAULT_FREQUENCY.length), null, listener);
    }

    /**
     * The array passed here becomes the band frequencies, and no presets are given, so all bars
     * start centred.
     */
    public CustomEqAdjustDialog(Context context, String title, Listener listener, int[] values) {
        this(context, title, 6, -6, values, null, listener);
    }

    /**
     * The default frequency table is copied for the bands, and the array passed as frequency
     * becomes the per-band presets.
     */
    public CustomEqAdjustDialog(Context context, String title, int[] frequency, Listener listener) {
        this(context, title, 6, -6, Arrays.copyOf(CustomEqInfoKt.DEFAULT_FREQUENCY, CustomEqInfoKt.DEFAULT_FREQUENCY.length), frequency, listener);
    }

    public CustomEqAdjustDialog(Context context, String title, int[] frequency, Listener listener, int[] values) {
        this(context, title, 6, -6, values, frequency, listener);
    }

    /**
     * The content view is inflated here, but it is only attached and wired up in onCreate.
     */
    public CustomEqAdjustDialog(Context context, String title, int max, int min, int[] frequencies, int[] values, Listener listener) {
        super(context);

        this.context = context;
        this.title = title;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_adjust_equalizer, null);

        this.maxValue = max;
        this.minValue = min;
        this.frequencies = frequencies;
        this.presets = values;
        this.listener = listener;

        highlightColor = context.getResources().getColor(R.color.color_3399FF);
    }

    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before the superclass onCreate runs.
        setContentView(contentView);
        super.onCreate(savedInstanceState);

        // 不可拖拽关闭
        getBehavior().setDraggable(false);
        getDragableLinearLayout().getDragView().setVisibility(View.GONE);

        // 根据n个频段创建CustomEqVerticalSeekBar
        this.seekBars = new CustomEqVerticalSeekBar[frequencies.length];

        panelAdjust = findViewById(R.id.panel_adjust);

        titleView = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        frequencyView = findViewById(R.id.view_frequency);
        frequencyView.setFrequencyNum(frequencies.length);

        TextView tvMax = findViewById(R.id.tv_max_value);
        tvMax.setText(context.getString(R.string.headset_custom_eq_positive_db, String.valueOf(maxValue)));
        TextView tvMid = findViewById(R.id.tv_mid_value);
        // Integer midpoint of the range: with 6 and -6 the middle label reads 0.
        int mid = (maxValue + minValue) / 2;
        tvMid.setText(context.getString(R.string.headset_custom_eq_db, String.valueOf(mid)));
        TextView tvMin = findViewById(R.id.tv_min_value);
        tvMin.setText(context.getString(R.string.headset_custom_eq_db, String.valueOf(minValue)));

        panelAdjust.setVisibility(View.VISIBLE);


        seekBarContainer = findViewById(R.id.container_seekbars);
        LinearLayout markContainer = findViewById(R.id.container_seekbars_mark);
        LinearLayout describeContainer = findViewById(R.id.container_seekbars_describe);

        // Number of steps on each bar; 6 - (-6) gives 12, so thumb indices run from 0 (top, +6) to
        // 12 (bottom, -6).
        dbRange = maxValue - minValue;

        for (int i = 0; i < frequencies.length; i++) {
            CustomEqVerticalSeekBar bar = new CustomEqVerticalSeekBar(getContext());
            bar.setIdentity(i);

            bar.setNumber(dbRange);
            if (presets == null) {
                // dbRange / 2 is index 6 for the default range, which maps back to 6 - 6 = 0 dB.
                bar.setThumbIndex(dbRange / 2);
            } else if (i < presets.length) {
                // Inverts the value-to-index mapping: a preset of 3 dB gives index 6 - 3 = 3. Bars
                // past the end of a shorter presets array keep the bar's own starting index.
                bar.setThumbIndex(maxValue - presets[i]);
            }
            bar.setOnSectionSeekBarChangeListener(this);
            // Zero width with weight 1 gives every bar an equal share of the row; the marks and
            // labels below use the same layout so their columns line up.
            bar.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1F));
            seekBarContainer.addView(bar);
            seekBars[i] = bar;

            TextView mark = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_eq_seekbar_mark, null);
            mark.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
            mark.setText(formatFrequency(frequencies[i]));
            markContainer.addView(mark);

            TextView describe = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_eq_seekbar_describe, null);
            describe.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
            // Only the first and last columns get low/high text; the middle labels stay empty but
            // still take their share of the width.
            if (i == 0) {
                describe.setText(getContext().getString(R.string.headset_hear_id_low_frequency));
            } else if (i == frequencies.length - 1) {
                describe.setText(getContext().getString(R.string.headset_hear_id_high_frequency));
            }
            describeContainer.addView(describe);
        }

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(this);

        // 恢复默认按钮
        findViewById(R.id.tv_recover).setOnClickListener(this);

        // 名称确定按钮
        confirmButton = findViewById(R.id.btn_eq_confirm);
        confirmButton.setOnClickListener(this);

        // Reads the values back from the thumbs rather than from presets, so bars left at their
        // own starting index are still reported.
        int[] frequencyValues = new int[seekBars.length];
        for (int i = 0; i < seekBars.length; i++) {
            frequencyValues[i] = maxValue - seekBars[i].getThumbIndex();
        }
        // 初始值
        if (listener != null) listener.onInitialValues(titleView.getText().toString(), frequencyValues);

        // The dismiss listener is set here, so dismissal is reported only after onCreate has run.
        setOnDismissListener(v -> notifyDismissed(v));
    }

    /**
     * Dialog消失提示
     *
     * @param dialogInterface dialog
     */
    private void notifyDismissed(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onDismissed();
        }
    }


    /**
     * Values under 1000 are shown as is; larger ones are divided by 1000 with integer division, so
     * 8000 gives 8 and 1500 gives 1 in the format string.
     */
    private String formatFrequency(int frq) {
        if (frq < 1000) {
            return String.valueOf(frq);
        }
        return context.getString(R.string.headset_custom_eq_frequency, String.valueOf(frq / 1000));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            dismiss();
        } else if (v.getId() == R.id.tv_recover) {
            // Every bar moves to the middle index, which is 0 dB for the default symmetric range.
            for (int i = 0; i < seekBars.length; i++) {
                seekBars[i].moveThumbTo(dbRange / 2, true);
            }
            if (listener != null) listener.onRecover();
        } else if (v.getId() == R.id.btn_eq_confirm) {
            // The button toggles the title field: while the field is disabled, a tap enables it
            // for editing, puts the caret at the end and swaps the icon to confirm.
            if (!titleView.isEnabled()) {
                titleView.setEnabled(true);
                titleView.setFocusable(true);
                titleView.setFocusableInTouchMode(true);
                titleView.requestFocus();
                String title = titleView.getText().toString();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setSelection(title.length());
                }
                confirmButton.setImageResource(R.drawable.ic_eq_confirm);
            } else {
                String title = titleView.getText().toString();
                // An empty name is refused with a toast; the field stays editable and the listener
                // is not called.
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showPlainResource(LibApp.getContext(), R.string.headset_name_empty);
                    return;
                }
                confirmButton.setImageResource(R.drawable.ic_edit_eq_name);
                titleView.setEnabled(false);

                if (listener != null) listener.onNameConfirmed(titleView.getText().toString());
            }
        }
    }

    private LinearLayout seekBarContainer;

    private FrequencyView frequencyView;
    /**
     * Vertical distance from the FrequencyView's top to the seek bar container's top, used to turn
     * bar coordinates into FrequencyView coordinates; 0 means not yet measured.
     */
    private int baseOffset;
    private int maxValue;
    private int minValue;
    private EditText titleView;
    private View panelAdjust;
    private int highlightColor;

    @Override
    public void onThumbIndexChanged(CustomEqVerticalSeekBar seekBar, int index) {
        // Index to dB: with maxValue 6, index 8 gives -2. The FrequencyView keeps this value, and
        // the stop-tracking callback reads it back from there.
        int value = maxValue - index;
        frequencyView.setValue(seekBar.getIdentity(), value);
        LogUtil.saveVerbose("onPositionChanged , seekBar id = " + seekBar.getIdentity() + ", value = " + value);
    }

    @Override
    public void onStopTrackingTouch(CustomEqVerticalSeekBar seekBar) {
        LogUtil.saveVerbose("onStopTrackingTouch , seekBar id = " + seekBar.getIdentity() + ", value = " + frequencyView.getValue(seekBar.getIdentity()));
        // The listener gets the value stored by the last index change, so only the final position
        // of a drag is reported.
        if (listener != null) listener.onBandChanged(seekBar.getIdentity(), frequencyView.getValue(seekBar.getIdentity()));
    }

    @Override
    public void onStartTrackingTouch(CustomEqVerticalSeekBar seekBar) {
        LogUtil.saveVerbose("onStartTrackingTouch , seekBar id = " + seekBar.getIdentity() + ", value = " + frequencyView.getValue(seekBar.getIdentity()));
    }

    @Override
    public void onProgressChanged(CustomEqVerticalSeekBar bar, float senseXStart, float senseYStart, float senseXEnd, float senseYEnd, float radius) {
        // Measured on the first progress event, once layout has placed both views; if the real
        // offset is 0 it is simply measured again each time.
        if (baseOffset == 0) {
            baseOffset = seekBarContainer.getTop() - frequencyView.getTop();
        }
        // Both gradient bounds and the point's Y get the same shift by the bar's Y plus
        // baseOffset, so the drawing follows the thumb inside the FrequencyView.
        frequencyView.updateGradient(baseOffset + bar.getY() + senseXEnd, baseOffset + bar.getY() + senseYEnd);
        frequencyView.setPoint(bar.getIdentity(), bar.getX() + senseXStart, baseOffset + bar.getY() + senseYStart, radius);
        frequencyView.invalidate();
    }

    /**
     * Filled in band order in onCreate; index i matches the identity given to bar i and the band
     * number passed to onBandChanged.
     */
    private CustomEqVerticalSeekBar[] seekBars;
    private int dbRange;
}
