/*
 * Screen for picking the weekdays on which a timer repeats. It reads a seven-character mask of '0'
 * and '1' from the timer_loop extra and selects the matching rows of WeekendDayAdapter. The user
 * can then toggle single rows or all rows. On leaving by the title bar back button or the back
 * key, it writes the mask built from the selection back as timer_loop with result code 200.
 * Character 0 of the mask belongs to list position 6, and character i to position i-1.
 */
package com.lanmenix.aiot.activity.timer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanmenix.aiot.activity.timer.adapter.WeekendDayAdapter;
import com.lanmenix.aiot.activity.timer.view.ISetTimingDateView;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

public class SetTimingDateActivity extends BaseActivity implements ISetTimingDateView {

    private static final String TAG = "SetTimingDateActivity";

    private RecyclerView weekRecyclerView;
    private WeekendDayAdapter weekdayAdapter;
    /**
     * Mask received from the caller; it is only read in applySelectedLoops, since saveResult
     * builds a fresh mask from the selection.
     */
    private String loopString;

    @Override
    public int getLayoutResID() {
        return com.lanmenix.aiot.R.layout.activity_set_timer_date;
    }

    @Override
    public void initViews() {
        weekRecyclerView = findViewById(com.lanmenix.aiot.R.id.rv_timing_day_select);
        initLayout(2);

        commonTitleBarHelper.setRightTextSize(14);
        commonTitleBarHelper.setRightTextColor(ContextCompat.getColor(this, R.color.common_theme_blue));
    }

    @Override
    public void initData() {
        weekdayAdapter = new WeekendDayAdapter(Arrays.asList(getResources().getStringArray(R.array.realme_common_week_day)));
        loopString = getIntent().getStringExtra("timer_loop");

        weekRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        weekRecyclerView.setAdapter(weekdayAdapter);

        // An optional title from the caller replaces the default repeat-type title.
        String titleText = IntentUtils.getStringExtra(getIntent(), Intent.EXTRA_TITLE);

        if (StringUtil.isEmpty(titleText)) {
            commonTitleBarHelper.setTitleRes(R.string.realme_common_repeat_type);
        } else {
            commonTitleBarHelper.setTitle(titleText);
        }

        commonTitleBarHelper.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击返回
                saveResult();
                finish();
            }
        });

        commonTitleBarHelper.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title button toggles all rows and switches its own label between select-all
                // and cancel.
                if (weekdayAdapter.isAllSelected()) {
                    weekdayAdapter.clearSelection();
                    commonTitleBarHelper.setRightText(R.string.realme_common_all_select);
                } else {
                    weekdayAdapter.selectAll();
                    commonTitleBarHelper.setRightText(R.string.realme_common_cancel_selected_all);
                }
            }
        });

        weekdayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (weekdayAdapter.isPositionSelected(position)) {
                    weekdayAdapter.deselectPosition(position);
                } else {
                    weekdayAdapter.selectPosition(position);
                }
                // Keeps the title button label in step after a single row changes.
                updateSelectAllTitle();
            }
        });

        // Runs after the adapter and listeners are set, so restoring the selection also sets the
        // button label.
        applySelectedLoops();
    }

    private String buildLoopString() {
        List<Integer> list = weekdayAdapter.getSelectedPositions();
        // Starts from all zeros so unselected days stay '0'; selected positions 0 and 6 give
        // "1100000", and position 2 alone gives "0001000".
        StringBuilder stringBuilder = new StringBuilder("0000000");
        //列表位置6对应字符串首位，其余位置顺延一位
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i) == 6){
                stringBuilder.setCharAt(0,'1');
            }else {
                stringBuilder.setCharAt(list.get(i) + 1, '1');
            }
        }
        return stringBuilder.toString();
    }

    private void applySelectedLoops() {
        if (TextUtils.isEmpty(loopString)) {
            return;
        }
        // Inverse of buildLoopString: "1000001" selects positions 6 and 5. Characters other than
        // '1' leave their rows unselected, and an empty or missing mask selects nothing.
        for (int i = 0; i < loopString.length(); i++) {
            if (loopString.charAt(i) == '1') {
                if (i == 0) {
                    weekdayAdapter.selectPosition(6);
                } else {
                    weekdayAdapter.selectPosition(i-1);
                }
            }
        }

        updateSelectAllTitle();
        // A full refresh redraws every row with the restored selection.
        weekdayAdapter.notifyDataSetChanged();
    }

    private void updateSelectAllTitle() {
        if (weekdayAdapter.isAllSelected()) {
            commonTitleBarHelper.setRightText(R.string.realme_common_cancel_selected_all);
        } else {
            commonTitleBarHelper.setRightText(R.string.realme_common_all_select);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回
            saveResult();
            finish();
            // Returning true consumes the key, so the default back handling does not run as well
            // after saveResult and finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveResult() {
        Intent intent = new Intent();
        intent.putExtra("timer_loop", buildLoopString());
        // Result code 200 carries the mask. Leaving this way always sends a mask, so the caller's
        // loops are replaced even when nothing changed.
        setResult(200, intent);
    }
}
