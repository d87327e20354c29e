/*
 * Shows two stacked value-and-unit pairs, each in one TextView, with the value on the first line
 * and a smaller, tinted unit on the second. initViews fills both with zero placeholders. setData
 * replaces the first pair with any unit, and setDataSec replaces the second value but keeps the
 * R.string.time_min unit.
 */
package com.lanmenix.iot.bracelet.detail.sport.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.util.ScreenUtils;

public class MapModelDataView extends LinearLayout {

    private TextView valueView;
    private TextView unitView;

    public MapModelDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lx_view_map_data, this);
        valueView = findViewById(R.id.tv_item_first);
        unitView = findViewById(R.id.tv_item_sec);

        valueView.setText(buildSpannable("0.00", getResources().getString(R.string.km)));
        unitView.setText(buildSpannable("00:00:00", getResources().getString(R.string.time_min)));
    }

    public void setData(String value, String unit) {
        valueView.setText(buildSpannable(value, unit));
    }

    public void setDataSec(String value) {
        unitView.setText(buildSpannable(value, getResources().getString(R.string.time_min)));
    }

    private Spannable buildSpannable(String value, String unit) {
        String fullStr = value + "\n" + unit;
        Spannable sp = new SpannableString(fullStr);
        // Sizes scale with screen height, and multiplying before dividing keeps the integer result
        // from being truncated early. On a 1920 px screen the value is 1920 * 72 / 1280 = 108 px
        // and the unit 1920 * 28 / 1280 = 42 px. getContext must be an Activity for the cast to
        // succeed.
        int topTs = ScreenUtils.getInstance((Activity) getContext()).getScreenHeight() * 72 / 1280;
        sp.setSpan(new AbsoluteSizeSpan(topTs), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int bottomTs = ScreenUtils.getInstance((Activity) getContext()).getScreenHeight() * 28 / 1280;
        // (unit + value).length() + 1 equals the length of fullStr, so the span covers the newline
        // and the whole unit.
        sp.setSpan(new AbsoluteSizeSpan(bottomTs), value.length(), (unit + value).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int colorUnit = getResources().getColor(R.color.color_99ffffff);
        sp.setSpan(new ForegroundColorSpan(colorUnit), value.length(), (unit + value).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

}
