/*
 * Screen where the user ticks the week days on which a timer repeats, stored as a seven-character
 * loop string with '1' for a chosen day. Index 0 is Sunday and indices 1 to 6 are Monday to
 * Saturday, while the rows are laid out Monday first and Sunday last. The days come in through the
 * "loopStr" extra. Every change, and the first display, is written to the TimerCounter singleton,
 * which AddTimerActivity reads in onRestart. As a result, even closing without a change hands back
 * the loop string that was passed in.
 */
package com.lanmenix.iot.lamp.deviceInfo.timer;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentExtras;
import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.widget.LampTitleLayout;
import com.lanmenix.iot.lamp.widget.TimeDownItemView;

/**
 * Timing week setting<br>
 * Week repeated activity
 *
 */
public class CustomizeRepeatedActivity extends BaseActivity implements TimeDownItemView.TimerItemClickListener {

    private String loopString;
    private LinearLayout weekDayLayout;
    /**
     * Mutable copy of loopString, one char per day. onTimerItemClick edits it in place and
     * rebuilds loopString from it.
     */
    private char[] weekFlags;

    private void applyWeekFlags() {
        // flag 0 is Sunday (last row), flags 1..6 are Monday..Saturday
        TimeDownItemView sundayItemView = (TimeDownItemView) weekDayLayout
                .getChildAt(weekFlags.length - 1);
        if (weekFlags[0] == '1') {
            sundayItemView.setCheckBoxState(true);
        } else {
            sundayItemView.setCheckBoxState(false);
        }

        for (int i = 1; i < weekFlags.length; i++) {
            char ch = weekFlags[i];
            TimeDownItemView timeDownItemView = (TimeDownItemView) weekDayLayout.getChildAt(i - 1);
            if (ch == '1') {
                timeDownItemView.setCheckBoxState(true);
            } else {
                timeDownItemView.setCheckBoxState(false);
            }
        }

        // Publishing here means TimerCounter holds a value as soon as the screen opens, even if no
        // day is toggled.
        TimerCounter.getInstance().setLoopString(loopString);
    }

    @Override
    public void initViews() {
        initTitleLayout();
        weekDayLayout = findViewById(R.id.week_day_linear_layout);
        TimeDownItemView mondayItemView = findViewById(R.id.monday_item_view);
        TimeDownItemView tuesdayItemView = findViewById(R.id.tuesday_item_view);
        TimeDownItemView wednesdayItemView = findViewById(R.id.wednesday_item_view);
        TimeDownItemView thursdayItemView = findViewById(R.id.thursday_item_view);
        TimeDownItemView fridayItemView = findViewById(R.id.friday_item_view);
        TimeDownItemView saturdayItemView = findViewById(R.id.saturday_item_view);
        TimeDownItemView sundayItemView = findViewById(R.id.sunday_item_view);

        mondayItemView.setTimerItemClickListener(this);
        tuesdayItemView.setTimerItemClickListener(this);
        wednesdayItemView.setTimerItemClickListener(this);
        thursdayItemView.setTimerItemClickListener(this);
        fridayItemView.setTimerItemClickListener(this);
        saturdayItemView.setTimerItemClickListener(this);
        sundayItemView.setTimerItemClickListener(this);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            loopString = IntentExtras.getStringExtra(intent, "loopStr");
        }
        // A missing or empty extra becomes "0000000", so weekFlags always has the seven entries
        // that applyWeekFlags indexes.
        if (TextUtils.isEmpty(loopString)) {
            loopString = "0000000";
        }
        weekFlags = loopString.toCharArray();
        applyWeekFlags();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_customize_repeatd;
    }

    private void initTitleLayout() {
        LampTitleLayout titleLayout = findViewById(R.id.repeat_title_layout);
        titleLayout.setOnViewClickListener(new LampTitleLayout.OnViewClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    public void onTimerItemClick(int position) {
        // The position picks the row to toggle, but the flag index is chosen by the row's view id.
        // Example: tapping Monday on "0000000" sets flag 1 and gives "0100000".
        TimeDownItemView itemView = (TimeDownItemView) weekDayLayout.getChildAt(position);
        boolean checkState = itemView.getCheckBoxState();
        itemView.setCheckBoxState(!checkState);

        int id = itemView.getId();
        if (id == R.id.monday_item_view) {
            weekFlags[1] = !checkState ? '1' : '0';
        }
        if (id == R.id.tuesday_item_view) {
            weekFlags[2] = !checkState ? '1' : '0';
        }
        if (id == R.id.wednesday_item_view) {
            weekFlags[3] = !checkState ? '1' : '0';
        }
        if (id == R.id.thursday_item_view) {
            weekFlags[4] = !checkState ? '1' : '0';
        }
        if (id == R.id.friday_item_view) {
            weekFlags[5] = !checkState ? '1' : '0';
        }
        if (id == R.id.saturday_item_view) {
            weekFlags[6] = !checkState ? '1' : '0';
        }
        if (id == R.id.sunday_item_view) {
            weekFlags[0] = !checkState ? '1' : '0';
        }
        StringBuilder strBuilder = new StringBuilder();
        for (char weekFlag : weekFlags) {
            strBuilder.append(weekFlag);
        }
        loopString = strBuilder.toString();
        Logger.log("RepeatedActivity", "AddTimerActivity itemChooseClick: " + loopString);
        // Each toggle is published at once, because the screen has no save action. The value left
        // when the user goes back is the one AddTimerActivity applies.
        TimerCounter.getInstance().setLoopString(loopString);
    }

}
