/*
 * Weight step of the setup flow, built like the height screen but in kilograms or pounds.
 * initEvents takes the unit from the cached user info and the weight from LibSDK, seeds both
 * fields, fills the wheel and selects the value. A wheel change updates the active unit and
 * converts it into the other. A unit switch rebuilds the list and reselects. Next stores kg, lb
 * and unit, sends the update and launches the target action with the device.
 */
package com.lanmenix.link.settings.userinfo;

import android.view.View;
import android.widget.RadioGroup;

import com.lanmenix.R;
import com.lanmenix.databinding.ActivitySetweightBinding;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.utils.FloatUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.link.cache.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class SetWeightActivity extends SetUserInBasefoActivity implements View.OnClickListener {


    UserInfoDomain userInfo;
    // 1 = metric, 2 = imperial
    private int unitMode;
    /**
     * Both values stay in step. The one for the inactive unit is converted on each wheel change,
     * without truncation to an int.
     */
    private float weightKg, weightLb;
    private ActivitySetweightBinding binding;

    @Override
    protected void initContentView() {
        binding = ActivitySetweightBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public int layoutId() {
        return R.layout.activity_setweight;
    }

    @Override
    public void setupViews() {
        binding.nextLayout.tvNext.setOnClickListener(this);
        binding.unitMode.rbModeBritish.setText(R.string.unit_pound);
        binding.unitMode.rbModeMetric.setText(R.string.kg);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEvents() {
        unitMode = CacheHelper.getInstance().getUserInfo().getWeightUnit();
        if (1 == unitMode) {
            binding.unitMode.rbModeMetric.setChecked(true);
        } else {
            binding.unitMode.rbModeBritish.setChecked(true);
        }
        userInfo = LibSDK.getUserInfo();
        // A stored weight of 0 gives the defaults 65 kg and 143 lb. A stored pound value of 0 with
        // a non-zero weight is converted from the kilograms instead.
        weightKg = (userInfo.getWeight() == 0f) ? 65 : userInfo.getWeight();
        weightLb = (userInfo.getWeight() == 0f) ? 143 : (userInfo.getWeightLb() == 0 ? UnitUtil
                .kilogramToPound(userInfo.getWeight()) : userInfo.getWeightLb());
        populateWeightRuler();
        refreshWeightUnit();
        binding.wvWeight.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object o, int position) {
                if (2 == unitMode) {
                    if (weightLb != FloatUtil.parseFloat((String) o)) {
                        weightLb = FloatUtil.parseFloat((String) o);
                        // This changes only when the wheel reports a new value, so re-selecting
                        // the same item cannot drift the other unit.
                        weightKg = UnitUtil.poundToKilogram(weightLb);
                    }
                } else {
                    if (weightKg != FloatUtil.parseFloat((String) o)) {
                        weightKg = FloatUtil.parseFloat((String) o);
                        weightLb = UnitUtil.kilogramToPound(weightKg);
                    }
                }
            }
        });

        binding.unitMode.rgChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_mode_british:
                        unitMode = 2;
                        break;
                    case R.id.rb_mode_metric:
                        unitMode = 1;
                        break;
                    default:
                        break;
                }
                // The list must be rebuilt before the refresh selects a position measured from the
                // new unit's minimum.
                populateWeightRuler();
                refreshWeightUnit();
            }
        });
    }

    private void refreshWeightUnit() {
        if (1 == unitMode) {
            // Clamping to 20..200 keeps round(weightKg) - 20 inside the 181-item list. For
            // example, 65 kg selects position 45.
            weightKg = weightKg < 20 ? 20 : weightKg;
            weightKg = weightKg > 200 ? 200 : weightKg;
            binding.tvUnit.setText(R.string.kg);
            binding.unitMode.line1.setVisibility(View.INVISIBLE);
            binding.unitMode.line2.setVisibility(View.VISIBLE);
            binding.unitMode.rbModeBritish.setTextColor(getResColor(R.color.normal_font_color));
            binding.unitMode.rbModeMetric.setTextColor(getResColor(R.color.select_color));
            binding.wvWeight.setSelectedItemPosition(Math.round(weightKg) - 20);
        } else {
            // Clamping to 44..441 keeps the index inside the 398-item pound list. For example, 143
            // lb selects position 99.
            weightLb = weightLb < 44 ? 44 : weightLb;
            weightLb = weightLb > 441 ? 441 : weightLb;
            binding.tvUnit.setText(R.string.unit_pound);
            binding.unitMode.line1.setVisibility(View.VISIBLE);
            binding.unitMode.line2.setVisibility(View.INVISIBLE);
            binding.unitMode.rbModeBritish.setTextColor(getResColor(R.color.select_color));
            binding.unitMode.rbModeMetric.setTextColor(getResColor(R.color.normal_font_color));
            binding.wvWeight.setSelectedItemPosition(Math.round(weightLb) - 44);
        }

    }

    /**
     * Each position maps to a whole number, min plus the index. The unit label is set in
     * refreshWeightUnit, not here.
     */
    private void populateWeightRuler() {
        int min = 20;
        int max = 200;
        if (2 == unitMode) {
            min = 44;
            max = 441;
        }


        List<String> hourList = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            hourList.add(String.valueOf(i));
        }
        binding.wvWeight.setData(hourList);

    }

    @Override
    public void showWeightSetResult(boolean result) {
        super.showWeightSetResult(result);
    }

    @Override
    public void showTargetSetResult(boolean result) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next://next
                // The update goes to the presenter and the next step starts immediately, without
                // waiting for showWeightSetResult.
                userInfo.setWeightLb(weightLb);
                userInfo.setWeight(weightKg);
                userInfo.setWeightUnit(unitMode);
                presenter.updateWeight(userInfo);
                startActionWithDevice("com.lanmenix.iot.ACTION_SET_TARGET", device);
                break;
        }
    }
}
