/*
 * Dialog for choosing a workout target of distance, calories or time. The first screen shows three
 * option buttons. Tapping one hides the chooser, fills the wheel with that option's values,
 * preselects the saved target or a default, and records the mode. Confirm reads the wheel
 * position, converts the chosen text to an int, reports it with the mode to the listener and then
 * dismisses; the other button only dismisses. The value lists are built once in the constructor
 * and reused by every selector.
 */
package com.lanmenix.link.location.sport.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.model.sport.SportSettingBean;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportType;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class SportTargetDialog extends BlurDialog implements View.OnClickListener {
    /**
     * View fields are set in initViews, which runs inside the super constructor. They must have no
     * initializer, or it would reset them to null afterwards.
     */
    private TextView consumeCalView;
    private TextView sportTimeView;
    private TextView distanceTypeView;
    private TextView confirmView;
    private LinearLayout itemLayout;
    private WheelView<String> wheelView;

    private LinearLayout chooseLayout;
    private TextView titleText;
    private TextView unitView;
    private TextView sureView;
    private String unitText;
    /**
     * Wheel values as text: distance 1 to 100, time 5 to 1440 minutes in steps of 5, and calories
     * 100 to 10000 in steps of 100.
     */
    List<String> distanceList = new ArrayList<>();
    List<String> timeList = new ArrayList<>();
    List<String> calorieList = new ArrayList<>();
    private int targetMode = 0;//0 无，1 距离选择，2 卡路里选择，3 时间选择
    /**
     * Wheel index read on confirm; it indexes whichever list matches targetMode.
     */
    private int selectedPosition = 0;
    private SportType sportType;
    SportSettingBean settings;
    UserInfoDomain userInfo;

    private OnItemSportTargetClickListener clickListener;

    public SportTargetDialog(@NonNull Context context, SportType sportType, SportSettingBean settingBean,
                             UserInfoDomain userInfo, @LayoutRes int lx_layout_dialog_sport_target_select, OnItemSportTargetClickListener clickListener) {
        super(context, lx_layout_dialog_sport_target_select);
        this.clickListener = clickListener;
        this.sportType = sportType;
        this.settings = settingBean;
        this.userInfo = userInfo;
        // sportType is only known here, after the views were created by the super constructor
        updateButtonsEnabled();
        // Runs after the fields are assigned, because it reads settings and userInfo and fills the
        // value lists.
        initData();
    }

    private void initData() {
        // Target type 1, 2 or 3 highlights the distance, calorie or time button; any other value
        // highlights none.
        if (settings.getTargetType() == 1) {
            distanceTypeView.setTextColor(context.getResources().getColor(R.color.color_3d99ff));
        } else if (settings.getTargetType() == 2) {
            consumeCalView.setTextColor(context.getResources().getColor(R.color.color_3d99ff));
        } else if (settings.getTargetType() == 3) {
            sportTimeView.setTextColor(context.getResources().getColor(R.color.color_3d99ff));
        }
        // Distance unit 2 selects the mile label and any other value selects kilometres. The
        // chosen label appears only beside the distance wheel.
        if (userInfo.getDistUnit() == 2) {
            unitText = getContext().getResources().getString(R.string.link_unit_mile);
        } else {
            unitText = getContext().getResources().getString(R.string.realme_common_km);
        }
        //填充数据，距离单位除km/mile，时间单位min
        for (int i = 1; i <= 100; i++) {
            distanceList.add(i + "");
        }
        // Gives 288 entries from 5 upward: index 1 is 10 and index 287 is 1440.
        for (int i = 0; i < 288; i++) {
            if (i == 0) {
                timeList.add("5");
            } else {
                timeList.add((5 + i * 5) + "");
            }
        }
        // Gives 100 entries: index 0 is 100 and index 99 is 10000.
        for (int i = 0; i < 100; i++) {
            if (i == 0) {
                calorieList.add("100");
            } else {
                calorieList.add((100 + (i * 100)) + "");
            }
        }
    }

    @Override
    protected void initListeners() {
        consumeCalView.setOnClickListener(this);
        sportTimeView.setOnClickListener(this);
        distanceTypeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    private void updateButtonsEnabled() {
        if (sportType != null) {
            // Calorie and time stay enabled for every type. The distance button is disabled and
            // not clickable unless the type measures distance or is SportType.RUNNINGMACHINE. A
            // null type leaves the states as the layout set them.
            if (sportType.isDistance() || sportType == SportType.RUNNINGMACHINE) {
                consumeCalView.setEnabled(true);
                sportTimeView.setEnabled(true);
                distanceTypeView.setEnabled(true);
                distanceTypeView.setClickable(true);
            } else {
                consumeCalView.setEnabled(true);
                sportTimeView.setEnabled(true);
                distanceTypeView.setEnabled(false);
                distanceTypeView.setClickable(false);
            }
        }
    }

    @Override
    protected void initViews() {
        chooseLayout = findViewById(R.id.ll_chose_layout);
        titleText = findViewById(R.id.dialog_title);
        consumeCalView = findViewById(R.id.ie_consume_cal);
        sportTimeView = findViewById(R.id.ie_sport_time);
        distanceTypeView = findViewById(R.id.ie_distance_type);
        confirmView = findViewById(R.id.tv_comfire);
        unitView = findViewById(R.id.tv_unit);
        sureView = findViewById(R.id.tv_sure);
        wheelView = findViewById(R.id.distance_chose);
        itemLayout = findViewById(R.id.ll_item_view);
        //根据运动类型判断哪些功能可以开启
        updateButtonsEnabled();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ie_distance_type) {
            showDistanceSelector();
        } else if (id == R.id.ie_sport_time) {
            showTimeSelector();
        } else if (id == R.id.ie_consume_cal) {
            showCalorieSelector();
        } else if (id == R.id.tv_comfire) {
            // Reads the wheel again because the user may have scrolled since the selector set
            // selectedPosition.
            selectedPosition = wheelView.getSelectedItemPosition();
            String target;
            // Mode 1 uses the distance list, mode 3 the time list, and any other mode, including
            // 2, the calorie list. Example: the time wheel at index 5 gives "30", which is
            // reported as onTargetClick(3, 30).
            if (targetMode == 1) {//距离
                target = distanceList.get(selectedPosition);
            } else if (targetMode == 3) {//时间
                target = timeList.get(selectedPosition);
            } else {//卡路里
                target = calorieList.get(selectedPosition);
            }
            clickListener.onTargetClick(targetMode, NumUtil.parseIntOrZero(target));
            dismiss();
        } else if (id == R.id.tv_sure) {
            dismiss();
        }
    }

    private void showCalorieSelector() {
        chooseLayout.setVisibility(View.GONE);
        confirmView.setVisibility(View.VISIBLE);
        itemLayout.setVisibility(View.VISIBLE);
        // initData appends to the lists, so it is called again only when a list is empty;
        // otherwise the values would be duplicated.
        if (calorieList.size() == 0) {
            initData();
        }
        // Default index 4 is 500 calories. A saved calorie target replaces it only when its text
        // equals an entry, so 550 keeps the default.
        int position = 4;
        if (settings.getTargetType() == 2) {
            for (int i = 0; i < calorieList.size(); i++) {
                if (calorieList.get(i).equals(settings.getTargetValue() + "")) {
                    position = i;
                    break;
                }
            }
        }
        wheelView.setData(calorieList);
        wheelView.setSelectedItemPosition(position);
        unitView.setText(getContext().getResources().getString(com.lanmenix.iot.common.R.string.realme_common_cal_str));
        titleText.setText(R.string.realme_common_cal);
        selectedPosition = wheelView.getSelectedItemPosition();
        // targetMode tells the confirm handler which list the wheel index belongs to.
        targetMode = 2;
    }

    private void showTimeSelector() {
        chooseLayout.setVisibility(View.GONE);
        confirmView.setVisibility(View.VISIBLE);
        itemLayout.setVisibility(View.VISIBLE);
        if (timeList.size() == 0) {
            initData();
        }
        // Default index 5 is 30 minutes. A saved time target moves it only when its text equals an
        // entry, such as 45.
        int position = 5;
        if (settings.getTargetType() == 3) {
            for (int i = 0; i < timeList.size(); i++) {
                if (timeList.get(i).equals(settings.getTargetValue() + "")) {
                    position = i;
                    break;
                }
            }
        }
        wheelView.setData(timeList);
        wheelView.setSelectedItemPosition(position);
        unitView.setText(getContext().getResources().getString(com.lanmenix.iot.common.R.string.min));
        titleText.setText(R.string.sport_time);
        selectedPosition = wheelView.getSelectedItemPosition();
        targetMode = 3;
    }

    private void showDistanceSelector() {
        chooseLayout.setVisibility(View.GONE);
        confirmView.setVisibility(View.VISIBLE);
        itemLayout.setVisibility(View.VISIBLE);
        if (distanceList.size() == 0) {
            initData();
        }
        // Default index 4 is 5 in the user's distance unit. A saved distance target moves it only
        // when its text equals one of 1 to 100.
        int position = 4;
        if (settings.getTargetType() == 1) {
            for (int i = 0; i < distanceList.size(); i++) {
                if (distanceList.get(i).equals(settings.getTargetValue() + "")) {
                    position = i;
                    break;
                }
            }
        }
        wheelView.setData(distanceList);
        wheelView.setSelectedItemPosition(position);
        unitView.setText(unitText);
        titleText.setText(R.string.sport_distance);
        selectedPosition = wheelView.getSelectedItemPosition();
        targetMode = 1;
    }

    /**
     * Receives targetMode as type and the chosen wheel value, parsed to an int, as id.
     */
    public interface OnItemSportTargetClickListener {
        void onTargetClick(int type, int id);
    }
}
