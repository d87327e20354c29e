/*
 * Shows two map-mode data items, each with a large value above a smaller, dimmed label, built by
 * formatText. initView inflates the layout and fills both items with zero defaults: a distance in
 * km and a time. setFirstItem replaces both the value and the label of the first item. setDataSec
 * replaces only the second value and keeps the sport-time label.
 */
package com.lanmenix.link.location.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.link.location.R;

/**
 * 地图模式 距离和秒数 2项 UI
 */

public class MapModelDataView extends LinearLayout {

    private TextView firstItemView;


    private TextView secondItemView;


    public MapModelDataView(Context context) {
        super(context);
        initView(context);
    }

    public MapModelDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapModelDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lx_view_map_data, this);
        firstItemView = (TextView) findViewById(R.id.tv_item_first);
        secondItemView = (TextView) findViewById(R.id.tv_item_sec);
        firstItemView.setText(formatText("0.00", getResources().getString(R.string.realme_common_km)));
        secondItemView.setText(formatText("00:00:00", getResources().getString(R.string.sport_time)));
    }

    public void setFirstItem(String item1, String text) {
        this.firstItemView.setText(formatText(item1, text));
    }

    public void setDataSec(String item2) {
        secondItemView.setText(formatText(item2, getResources().getString(R.string.sport_time)));
    }


    /**
     * dis must not be null, because dis.length() is called on it. The two spans meet at
     * dis.length(), so the newline falls into the label's range.
     */
    private Spannable formatText(String dis, String text) {
        Spannable spannable = new SpannableString(dis + "\n" + text);
        // Integer math multiplies first to keep precision; with a screen height of 1280 the sizes
        // are 72 and 28 px. Flag 33 is SPAN_EXCLUSIVE_INCLUSIVE.
        spannable.setSpan(new AbsoluteSizeSpan(ScreenUtil.getScreenHeight() * 72 / 1280), 0, dis.length(), 33);
        // The end index is the full string length, since the "\n" adds one character. For "0.00"
        // and "km" the string has 7 characters, so the label spans run from 4 to 7.
        spannable.setSpan(new AbsoluteSizeSpan(ScreenUtil.getScreenHeight() * 28 / 1280), dis.length(), (text + dis).length() + 1, 33);
        // The dimmed colour covers the same range as the small size: the newline and the label.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_99ffffff)), dis.length(), (text + dis).length() + 1, 33);
        return spannable;
    }

}
