/*
 * Lets the user pick a height on a wheel in centimetres or inches, then saves it through the
 * presenter and opens the weight screen. initEvents reads the cached user info, checks the unit
 * radio button and seeds heightCm and heightInch. It then fills the wheel and selects the current
 * value. A wheel selection updates the value for the active unit and converts it into the other
 * unit. Switching units rebuilds the wheel list and reselects the value, so both fields always
 * hold the same height.
 */
package com.lanmenix.link.settings.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.R;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.utils.FloatUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.link.cache.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class SetHeightActivity extends SetUserInBasefoActivity {

    @BindView(R.id.rb_mode_british)
    RadioButton  mRbModeBritish;
    @BindView(R.id.rb_mode_metric)
    RadioButton  mRbModeMetric;
    @BindView(R.id.rgChoice)
    RadioGroup   mRgUnitMode;
    @BindView(R.id.wv_height)
    WheelView    mHeightRuler;
    @BindView(R.id.tv_unit)
    TextView     mTvUnit;
    @BindView(R.id.line1)
    View         line1;
    @BindView(R.id.line2)
    View         line2;
    /**
     * Both values are kept in step: the one for the active unit comes from the wheel, and the
     * other is converted from it.
     */
    float heightCm;
    float heightInch;
    // 1 = metric, 2 = imperial
    private int unitMode;
    UserInfoDomain userInfo;

    @Override
    public int layoutId() {
        return R.layout.activity_setheight;
    }

    @Override
    public void setupViews() {
        mRbModeBritish.setText(R.string.unit_inch);
        mRbModeMetric.setText(R.string.cm);
    }

    @Override
    public void initEvents() {
        userInfo = CacheHelper.getInstance().getUserInfo();
        unitMode = userInfo.getDistUnit();
        if (1 == unitMode) {
            mRbModeMetric.setChecked(true);
        } else {
            mRbModeBritish.setChecked(true);
        }
        // A stored height of 0 counts as unset, which gives defaults of 170 cm and 67 in.
        // Otherwise the inch value is converted from the stored centimetres truncated to an int.
        heightCm = (userInfo.getHeight() == 0f) ? 170 : userInfo.getHeight();
        heightInch = (userInfo.getHeight() == 0f) ? 67 : UnitUtil
                .cmToInchRounded((int) userInfo.getHeight());
        populateHeightRuler();
        refreshHeightUnit();
        mHeightRuler.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object o, int position) {
                if (2 == unitMode) {
                    // Comparing first skips reconversion when the wheel reports the value already
                    // held, so the other unit is not overwritten by a rounding round trip.
                    if (heightInch != FloatUtil.parseFloat((String) o)) {
                        heightInch = FloatUtil.parseFloat((String) o);
                        // The cast truncates before converting, so only whole inches reach the
                        // centimetre value.
                        heightCm = UnitUtil.inchToCm((int) heightInch);
                    }
                } else {
                    if (heightCm != FloatUtil.parseFloat((String) o)) {
                        heightCm = FloatUtil.parseFloat((String) o);
                        heightInch = UnitUtil.cmToInchRounded((int) heightCm);
                    }
                }
            }
        });

        mRgUnitMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
                // The list must be rebuilt before refreshHeightUnit, because that method selects a
                // position computed against the new unit's minimum.
                populateHeightRuler();
                refreshHeightUnit();
            }
        });
    }

    private void refreshHeightUnit() {
        if (1 == unitMode) {
            // Clamping to 10..300 keeps round(heightCm) - 10 a valid index into the 291-item list.
            // For example, 170 cm selects position 160.
            heightCm = heightCm < 10 ? 10 : heightCm;
            heightCm = heightCm > 300 ? 300 : heightCm;
            mTvUnit.setText(R.string.cm);
            line1.setVisibility(View.INVISIBLE);
            line2.setVisibility(View.VISIBLE);
            mRbModeBritish.setTextColor(getResColor(R.color.normal_font_color));
            mRbModeMetric.setTextColor(getResColor(R.color.select_color));
            mHeightRuler.setSelectedItemPosition(Math.round(heightCm) - 10);
        } else {
            // Clamping to 4..118 keeps round(heightInch) - 4 inside the 115-item inch list. For
            // example, 67 in selects position 63.
            heightInch = heightInch < 4 ? 4 : heightInch;
            heightInch = heightInch > 118 ? 118 : heightInch;
            mTvUnit.setText(R.string.unit_inch);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.INVISIBLE);
            mRbModeBritish.setTextColor(getResColor(R.color.select_color));
            mRbModeMetric.setTextColor(getResColor(R.color.normal_font_color));
            mHeightRuler.setSelectedItemPosition(Math.round(heightInch) - 4);
        }

    }

    /**
     * Builds the whole numbers from min to max inclusive as strings, so an item's position always
     * equals its value minus min.
     */
    private void populateHeightRuler() {
        int min = 10;
        int max = 300;

        if (2 == unitMode) {
            min = 4;
            max = 118;
            mTvUnit.setText(R.string.unit_inch);
        } else {
            mTvUnit.setText(R.string.cm);
        }

        List<String> hourList = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            hourList.add(String.valueOf(i));
        }
        mHeightRuler.setData(hourList);
    }

    @Override
    public void initData() {
        super.initData();
        // initEvents later replaces this with the cached user info, so the cached copy is the one
        // edited and saved.
        userInfo = LibSDK.getUserInfo();
    }

    @Override
    public void showBirthdaySetResult(boolean result) {
        super.showBirthdaySetResult(result);
    }

    @Override
    public void showTargetSetResult(boolean result) {

    }

    @OnClick({R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // All three values are written, the update is sent and the weight screen starts
                // right away, without waiting for the update result.
                userInfo.setHeight(heightCm);
                userInfo.setHeightLb(heightInch);
                userInfo.setDistUnit(unitMode);
                presenter.updateHeight(userInfo);
                startActivity(new Intent(this, SetWeightActivity.class));
                break;
            default:
                break;
        }
    }
}
