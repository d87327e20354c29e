/*
 * Compound LinearLayout that inflates sp_view_data_count into itself and shows four numbers from a
 * SportHistoryDomain: total exercise time, total calories, weekly exercise count and total
 * exercise count. Each constructor runs initView, so the four TextView fields are bound before
 * setDatas can be called.
 */
package com.lanmenix.link.sport.modules.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.domain.SportHistoryDomain;
import com.lanmenix.link.sport.R;

public class DataCountView extends LinearLayout {

    private TextView dataExceTotalTv;
    private TextView dataTotalCalTv;
    private TextView dataTotalExceCountforWeekTv;
    private TextView dataTotalCountTv;

    public DataCountView(Context context) {
        super(context);
        initView(context);
    }

    public DataCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DataCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // Full-width, wrap-content defaults; a parent that adds this view with its own layout
        // params replaces them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.sp_view_data_count, this);
        dataExceTotalTv = findViewById(R.id.tv_data_big);
        dataTotalCalTv = findViewById(R.id.tv_data_item_first);
        dataTotalExceCountforWeekTv = findViewById(R.id.tv_data_item_sec);
        dataTotalCountTv = findViewById(R.id.tv_data_item_thr);
        // An empty click listener still makes the view clickable, so taps are consumed here
        // instead of reaching the parent.
        setOnClickListener((v)->{

        });
    }

    public void setDatas(SportHistoryDomain sportHistoryDomain) {
        // Concatenating with an empty string shows each value's plain text form with no formatting
        // or units; sportHistoryDomain must not be null.
        dataExceTotalTv.setText("" + sportHistoryDomain.getTotalExerTime());
        dataTotalCalTv.setText("" + sportHistoryDomain.getTotalCalories());
        String weekcout = ("" + sportHistoryDomain.getExceCountForWeek());
        dataTotalExceCountforWeekTv.setText(weekcout);
        dataTotalCountTv.setText("" + sportHistoryDomain.getTotalExerCount());
    }

}
