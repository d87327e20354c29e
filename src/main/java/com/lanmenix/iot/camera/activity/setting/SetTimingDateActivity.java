/*
 * Lets the user pick repeat days from a list and returns them as a seven-character string of '0'
 * and '1'. The incoming string under timer_task_weekend preselects list rows, and tapping a row
 * toggles it. Leaving with the title back button or the back key puts the rebuilt string into the
 * result with code 200. String index 0 belongs to the last list row, and index i from 1 to 6
 * belongs to row i minus 1.
 */
package com.lanmenix.iot.camera.activity.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.adapter.WeekDayAdapter;
import com.lanmenix.iot.camera.activity.CameraBaseActivity;
import com.lanmenix.iot.camera.activity.setting.contract.WeekDaySelectListener;
import com.lanmenix.iot.camera.widget.TitleView;
import com.lanmenix.iot.common.utils.IntentExtras;

import java.util.Arrays;
import java.util.List;

public class SetTimingDateActivity extends CameraBaseActivity implements WeekDaySelectListener {
    private static final String TAG = SetTimingDateActivity.class.getSimpleName();

    //控件
    private TitleView titleView;
    private RecyclerView recyclerView;

    private WeekDayAdapter weekAdapter;//星期适配器

    private String weekendData;//星期

    @Override
    public void initData() {
        // The row labels come from a string array resource, so the row count and order follow that
        // array.
        weekAdapter = new WeekDayAdapter(Arrays.asList(this.getResources().getStringArray(R.array.realme_camera_week_day)));
        weekendData = IntentExtras.getString(getIntent(), "timer_task_weekend");

        // initData uses views found in initViews, so initViews must run first.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(weekAdapter);
        titleView.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
                finish();
            }
        });

        weekAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping toggles a row's selection; the string is built only when the screen is
                // left.
                if (weekAdapter.isSelected(position)) {
                    weekAdapter.removeSelection(position);
                } else {
                    weekAdapter.addSelection(position);
                }
            }
        });
        applySelectedDays();
    }

    /**
     * 应用已选择的星期
     */
    private void applySelectedDays() {
        if (TextUtils.isEmpty(weekendData)) {
            return;
        }
        for (int i = 0; i < weekendData.length(); i++) {
            if (weekendData.charAt(i) == '1') {
                // Example: "1000001" selects row 6 for index 0 and row 5 for index 6.
                if (i == 0) {
                    weekAdapter.addSelection(6);
                } else {
                    weekAdapter.addSelection(i - 1);
                }
            }
        }
        // Rows are redrawn once, after all selections are applied.
        weekAdapter.notifyDataSetChanged();
    }

    /**
     * 构建星期数据
     */
    private String buildWeekendString() {
        List<Integer> selectedDays = weekAdapter.getSelectedPositions();
        // Starts with no day set, so unselected rows stay '0'. A row listed twice just sets the
        // same character again.
        StringBuilder dayStr = new StringBuilder("0000000");
        for (int i = 0; i < selectedDays.size(); i++) {
            // This is the inverse of applySelectedDays: row p from 0 to 5 sets index p + 1, and
            // row 6 sets index 0, so rows 5 and 6 give "1000001".
            if (selectedDays.get(i) == 0) {
                dayStr.setCharAt(1, '1');
            } else if (selectedDays.get(i) == 1) {
                dayStr.setCharAt(2, '1');
            } else if (selectedDays.get(i) == 2) {
                dayStr.setCharAt(3, '1');
            } else if (selectedDays.get(i) == 3) {
                dayStr.setCharAt(4, '1');
            } else if (selectedDays.get(i) == 4) {
                dayStr.setCharAt(5, '1');
            } else if (selectedDays.get(i) == 5) {
                dayStr.setCharAt(6, '1');
            } else if (selectedDays.get(i) == 6) {
                dayStr.setCharAt(0, '1');
            }
        }
        return dayStr.toString();
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title_view);
        recyclerView = findViewById(R.id.rv_timing_day_select);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.realme_camera_activity_set_timer_date;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the selection like the title back button. Other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("timer_task_weekend", buildWeekendString());
        // The rebuilt string goes back under the same key it arrived with, with result code 200.
        setResult(200, intent);
    }
}
