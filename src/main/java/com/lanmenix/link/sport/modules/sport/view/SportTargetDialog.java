/*
 * A dialog in which the user picks one workout target (distance, calories or time) on a wheel, and
 * the chosen kind and number are reported to a listener. The constructor fills three option lists.
 * initView binds the widgets and enables the distance choice only for distance-based sports or the
 * treadmill type. initEvent loads the saved sport setting and unit system and highlights the saved
 * target kind. Tapping a kind loads that list into the wheel, preselects the saved value or a
 * default, and sets type; confirming maps the wheel position back through the matching list.
 */
package com.lanmenix.link.sport.modules.sport.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.model.SportSettingBean;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.cylalia.ble.protocol.model.Units;

import java.util.ArrayList;
import java.util.List;

public class SportTargetDialog extends BlurDialog implements View.OnClickListener {
    private LinearLayout llChoseLayout;
    private TextView ieConsumeCal, ieSportTime, ieDistanceType, tvComfire, tvSurre, tv_unit, dialogTitle;
    private WheelView<String> distanceWheel;
    private LinearLayout llItemView;
    /**
     * Option texts for the wheel: list1 holds distances, list2 minutes and list3 calories, and
     * wheel position i maps to index i of the list in use.
     */
    List<String> list1 = new ArrayList<>();
    List<String> list2 = new ArrayList<>();
    List<String> list3 = new ArrayList<>();
    private OnItemSportTargetClickListener mTagetClickListener;
    /**
     * Kind of the list on the wheel, 1 distance, 2 calories or 3 time, matching the saved target
     * type codes; it stays 0 until a kind is tapped.
     */
    private int type = 0;
    private int currentItem = 0;
    private String mDistanceUnit;
    private SportType currentSportType;
    /**
     * Saved sport setting read in initEvent; the kind handlers read it to preselect the saved
     * value, so they rely on initEvent having run first.
     */
    SportSettingBean sportSettingBean;

    public SportTargetDialog(Context context, SportType currentSportType, int themeResId, OnItemSportTargetClickListener listener) {
        super(context, themeResId);
        mTagetClickListener = listener;
        this.currentSportType = currentSportType;
        setData();
    }

    private void setData() {
        // distance: 1..100
        for (int i = 1; i <= 100; i++) {
            list1.add(i + "");
        }
        // time in minutes: 5-minute steps over a full day
        for (int i = 0; i < 24 * 60 / 5; i++) {
            if (i == 0) {
                list2.add(5 + "");
            } else {
                list2.add(5 + i * 5 + "");
            }
        }
        // calories: 100-step values
        for (int i = 0; i < 100; i++) {
            if (i == 0) {
                list3.add(100 + "");
            } else {
                list3.add(100 + i * 100 + "");
            }
        }
    }

    @Override
    protected void initEvent() {
        ieConsumeCal.setOnClickListener(this);
        ieSportTime.setOnClickListener(this);
        ieDistanceType.setOnClickListener(this);
        tvComfire.setOnClickListener(this);
        tvSurre.setOnClickListener(this);
        DeviceConfigPresenterCard deviceConfigPresenterCard = new DeviceConfigPresenterCard();
        sportSettingBean = deviceConfigPresenterCard.getSportSetting();
        mDistanceUnit = initDistanceUnit(deviceConfigPresenterCard.getUnits());
        // Highlights the button for the saved target kind; any other code leaves all three buttons
        // unhighlighted.
        switch (sportSettingBean.getTargetType()) {
            case 1:
                ieDistanceType.setTextColor(context.getResources().getColor(R.color.color_title));
                ieDistanceType.setBackgroundResource(R.color.personinfo_bg_checked);
                break;
            case 2:
                ieConsumeCal.setTextColor(context.getResources().getColor(R.color.color_title));
                ieConsumeCal.setBackgroundResource(R.color.personinfo_bg_checked);
                break;
            case 3:
                ieSportTime.setTextColor(context.getResources().getColor(R.color.color_title));
                ieSportTime.setBackgroundResource(R.color.personinfo_bg_checked);
                break;
        }
    }

    private String initDistanceUnit(Units units) {
        int id = R.string.km;
        // 2 means miles
        if (2 == units.dist) {
            id = R.string.link_unit_mile;
        }
        return getContext().getResources().getString(id);
    }

    /**
     * Called from initView; with a null sport type the enabled states come unchanged from the
     * layout.
     */
    private void startSport() {
        if (currentSportType != null) {
            if (currentSportType.isDistance() || currentSportType == SportType.RUNNINGMACHINE) {
                ieConsumeCal.setEnabled(true);
                ieSportTime.setEnabled(true);
                ieDistanceType.setEnabled(true);
                ieDistanceType.setClickable(true);
            } else {
                ieConsumeCal.setEnabled(true);
                ieSportTime.setEnabled(true);
                ieDistanceType.setEnabled(false);
                ieDistanceType.setClickable(false);
            }
        }
    }

    @Override
    protected void initView() {
        llChoseLayout = findViewById(R.id.ll_chose_layout);
        dialogTitle = findViewById(R.id.dialog_title);
        ieConsumeCal = findViewById(R.id.ie_consume_cal);
        ieSportTime = findViewById(R.id.ie_sport_time);
        ieDistanceType = findViewById(R.id.ie_distance_type);
        tvComfire = findViewById(R.id.tv_comfire);
        tv_unit = findViewById(R.id.tv_unit);
        tvSurre = findViewById(R.id.tv_sure);
        distanceWheel = findViewById(R.id.distance_chose);
        llItemView = findViewById(R.id.ll_item_view);
        startSport();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ie_distance_type) {
            initDistance();
        } else if (id == R.id.ie_sport_time) {
            initsetTime();
        } else if (id == R.id.ie_consume_cal) {
            initsetCal();
        } else if (id == R.id.tv_comfire) {
            // Reads the wheel position again at confirm time, so scrolling done after the kind was
            // chosen is used.
            currentItem = distanceWheel.getSelectedItemPosition();
            String targetType;
            // Any type other than 1 or 3 reads from list3, the calorie list.
            if (type == 1) {
                targetType = list1.get(currentItem);
            } else if (type == 3) {
                targetType = list2.get(currentItem);
            } else {
                targetType = list3.get(currentItem);
            }
            // Values pass through parseIntOrZero, so for example "30" from the time list reaches
            // the listener as 30.
            mTagetClickListener.onTargetClick(type, NumUtil.parseIntOrZero(targetType));
            dismiss();
        } else if (id == R.id.tv_sure) {
            dismiss();
        }
    }

    private void initsetCal() {
        llChoseLayout.setVisibility(View.GONE);
        tvComfire.setVisibility(View.VISIBLE);
        llItemView.setVisibility(View.VISIBLE);
        // Refills the options only if this list is empty; the constructor has already filled it,
        // so normally this is skipped.
        if (list3.size() == 0) {
            setData();
        }
        // Default index 4 selects "500". It is replaced only when the saved target is calories and
        // its value matches an entry exactly as text; for example, 800 selects index 7.
        int itemPosition = 4;
        if (sportSettingBean.getTargetType() == 2) {
            for (int i = 0; i < list3.size(); i++) {
                if (list3.get(i).equals(sportSettingBean.getTargetValue() + "")) {
                    itemPosition = i;
                    break;
                }
            }
        }
        distanceWheel.setData(list3);
        distanceWheel.setSelectedItemPosition(itemPosition);
        tv_unit.setText(getContext().getResources().getString(R.string.cal_str));
        dialogTitle.setText(R.string.cast_cal);
        currentItem = distanceWheel.getSelectedItemPosition();
        type = 2;
    }

    private void initsetTime() {
        llChoseLayout.setVisibility(View.GONE);
        tvComfire.setVisibility(View.VISIBLE);
        llItemView.setVisibility(View.VISIBLE);
        if (list2.size() == 0) {
            setData();
        }
        // Default index 5 selects "30" minutes; a saved time target of 45 would match index 8.
        int itemPosition = 5;
        if (sportSettingBean.getTargetType() == 3) {
            for (int i = 0; i < list2.size(); i++) {
                if (list2.get(i).equals(sportSettingBean.getTargetValue() + "")) {
                    itemPosition = i;
                    break;
                }
            }
        }
        distanceWheel.setData(list2);
        distanceWheel.setSelectedItemPosition(itemPosition);
        tv_unit.setText(getContext().getResources().getString(R.string.min));
        dialogTitle.setText(R.string.sport_time);
        currentItem = distanceWheel.getSelectedItemPosition();
        type = 3;

    }

    private void initDistance() {
        llChoseLayout.setVisibility(View.GONE);
        tvComfire.setVisibility(View.VISIBLE);
        llItemView.setVisibility(View.VISIBLE);
        if (list1.size() == 0) {
            setData();
        }
        // Default index 4 selects "5"; a saved distance target of 10 matches index 9.
        int itemPosition = 4;
        if (sportSettingBean.getTargetType() == 1) {
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).equals(sportSettingBean.getTargetValue() + "")) {
                    itemPosition = i;
                    break;
                }
            }
        }
        distanceWheel.setData(list1);
        distanceWheel.setSelectedItemPosition(itemPosition);
        // The label comes from initDistanceUnit, while the values stay 1 to 100 whichever unit
        // applies.
        tv_unit.setText(mDistanceUnit);
        dialogTitle.setText(R.string.sport_distance);
        currentItem = distanceWheel.getSelectedItemPosition();
        type = 1;
    }

    /**
     * type is the kind code used by the type field, and value is the parsed target number.
     */
    public interface OnItemSportTargetClickListener {
        void onTargetClick(int type, int value);
    }
}
