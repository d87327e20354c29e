/*
 * Lets the user pick a weight on a wheel in kilograms or pounds, saves both values, and opens the
 * target setting screen. initEvent reads the cached unit choice and the current user, fills the
 * wheel with initWheel, and positions it with initWeightUnit. The wheel and radio listeners keep
 * weight_metric and weight_british in step. mUnits.weight is read as 1 for metric and 2 for
 * imperial throughout.
 */
package com.lanmenix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.CacheHelper;
import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.link.sport.odmframework.util.FloatUtil;
import com.lanmenix.iot.common.utils.UnitUtil;

import java.util.ArrayList;
import java.util.List;

public class SetWeightActivity extends SetUserInBasefoActivity {
    UserInfoDomain domain;
    @BindView(R.id.wv_weight)
    WheelView mWeightRuler;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.rb_mode_british)
    RadioButton mRbModeBritish;
    @BindView(R.id.rb_mode_metric)
    RadioButton mRbModeMetric;
    @BindView(R.id.rgChoice)
    RadioGroup mRgUnitMode;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;

    /**
     * Cached unit settings. Only the weight field is changed here, and the whole object is
     * persisted on Next.
     */
    private UnitBean mUnits;

    @Override
    public void updateWeight(boolean isUpdate) {
        super.updateWeight(isUpdate);
    }

    @Override
    public void initView() {
        mRbModeBritish.setText(R.string.unit_pound);
        mRbModeMetric.setText(R.string.kg);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEvent() {
        mUnits = CacheHelper.getInstance().getCacheUnit();
        // The radio button is checked before the listener below is registered, so this does not
        // trigger a rebuild. initWheel and initWeightUnit run directly instead.
        if (1 == mUnits.weight) {
            mRbModeMetric.setChecked(true);
        } else {
            mRbModeBritish.setChecked(true);
        }
        domain = LibSDK.getCurrentUserInfo();
        // A zero weight falls back to 65 kg and 143 lb. Otherwise the stored pound value is used,
        // or derived from kilograms when it is zero.
        weight_metric = domain.getWeight() == 0 ? 65 : domain.getWeight();
        weight_british = domain.getWeight() == 0 ? 143 : (domain.getWeightLb() == 0 ? UnitUtil.kg2lb(domain.getWeight())
                : domain.getWeightLb());
        // The list must exist before initWeightUnit selects an index into it.
        initWheel();
        initWeightUnit();
        mWeightRuler.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object item, int i) {
                // Unlike the wheel entries, the converted value keeps its fraction. It is only
                // recomputed when the selected number differs from the current field.
                if (2 == mUnits.weight) {// 英制
                    if (weight_british != FloatUtil.parseFloat((String) item)) {
                        weight_british = FloatUtil.parseFloat((String) item);
                        weight_metric = UnitUtil.lb2kg(weight_british);
                    }
                } else {
                    if (weight_metric != FloatUtil.parseFloat((String) item)) {
                        weight_metric = FloatUtil.parseFloat((String) item);
                        weight_british = UnitUtil.kg2lb(weight_metric);
                    }
                }
            }
        });

        mRgUnitMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_mode_british://英制
                        mUnits.weight = 2;
                        break;
                    case R.id.rb_mode_metric://公制
                        mUnits.weight = 1;
                        break;
                }
                // Switching unit rebuilds the list, then reselects the value held for that unit,
                // clamped to the new range.
                initWheel();
                initWeightUnit();
            }
        });
    }

    /**
     * 切换单位时 初始化单位
     */
    private void initWeightUnit() {
        // Clamps so the index stays in range. For example, 65 kg selects index 65 - 20 = 45, and
        // 250 kg is lowered to 200, giving index 180.
        if (1 == mUnits.weight) {// 公制
            weight_metric = weight_metric < 20 ? 20 : weight_metric;
            weight_metric = weight_metric > 200 ? 200 : weight_metric;
            mTvUnit.setText(R.string.kg);
            line1.setVisibility(View.INVISIBLE);
            line2.setVisibility(View.VISIBLE);
            mRbModeBritish.setTextColor(getResColor(R.color.normal_font_color));
            mRbModeMetric.setTextColor(getResColor(R.color.select_color));
            mWeightRuler.setSelectedItemPosition(Math.round(weight_metric) - 20);
        } else {
            // Pounds run from 44 to 441, so the default 143 lb selects index 99.
            weight_british = weight_british < 44 ? 44 : weight_british;
            weight_british = weight_british > 441 ? 441 : weight_british;
            mTvUnit.setText(R.string.unit_pound);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.INVISIBLE);
            mRbModeBritish.setTextColor(getResColor(R.color.select_color));
            mRbModeMetric.setTextColor(getResColor(R.color.normal_font_color));
            mWeightRuler.setSelectedItemPosition(Math.round(weight_british) - 44);
        }
    }

    private void initWheel() {
        int start;
        int end;
        if (2 == mUnits.weight) {// 英制
            start = 44;
            end = 441;
        } else {
            start = 20;
            end = 200;
        }
        List<String> mArrayList = new ArrayList<>();

        // Both bounds are inclusive, giving 181 entries for 20..200 kg and 398 for 44..441 lb.
        for (int i = start; i <= end; i++) {
            mArrayList.add(String.valueOf(i));
        }
        mWeightRuler.setData(mArrayList);
    }

    /**
     * Current weight in each unit. Both are written to the user record on Next.
     */
    private float weight_british;
    private float weight_metric;

    @OnClick({R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Writes both weights, persists the unit choice, asks the presenter to save, then
                // opens the target setting screen.
                domain.setWeightLb(weight_british);
                domain.setWeight(weight_metric);
                DongHaDao.getInstance().saveUnits(mUnits);
                mineInfoPresenter.saveWeight(domain);
                startActivity(new Intent(this, TargetSettingActivity.class));
                break;
        }
    }

    @Override
    public int setContent() {
        return R.layout.activity_setweight;
    }

    @Override
    public void updateUserName(boolean isUpdate) {

    }

}
