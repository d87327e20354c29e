/*
 * Lets the user choose metric or imperial units for distance and weight; the temperature group is
 * hidden. initData loads the stored units from LibSDK, keeps a copy of each starting value and
 * checks the matching radio buttons. The change listeners then write 1 or 2 into the same units
 * object. On back, any difference from the starting values is sent through
 * DeviceConfigPresenterCard.setUnit, and the units are stored through DongHaDao only when the
 * device accepts them.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.link.sport.odmframework.util.ExchangeSDKBeanUtil;
import com.lanmenix.link.sport.util.CommonUtil;

/**
 * 单位设置(ODM)
 */
public class CoolUnitSetActivity extends BaseActivity {

    RadioGroup rgLength;
    RadioGroup rgWeight;
    RadioGroup rgTemp;
    TitleView tvTitle;

    /**
     * The values currently being edited; the radio listeners write into this object directly.
     */
    UnitBean units;
    /**
     * Starting values recorded in the set*Unit methods, which isSave compares against. They
     * default to 1.
     */
    private int tempHeight = 1;
    private int tempWeight = 1;
    private int tempTemperature = 1;

    @Override
    public int setContent() {
        return R.layout.activity_cool_unit_set;
    }

    @Override
    public void initView() {
        rgLength = findViewById(R.id.rgLength);
        rgWeight = findViewById(R.id.rgWeight);
        rgTemp = findViewById(R.id.rgTemp);
        tvTitle = findViewById(R.id.titleView);
    }

    @Override
    public void initData() {
        units = LibSDK.getUnits();
        setTemperatureUnit(units.temp);
        setLengthUnit(units.dist);
        setWeightUnit(units.weight);
        // Only the temperature group is hidden; its value is still loaded, compared in isSave and
        // sent in save.
        rgTemp.setVisibility(View.GONE);
    }

    /**
     * 记录初始长度单位并选中对应选项
     *
     * @param isMetric 1 公制，其他为英制
     */
    private void setLengthUnit(int isMetric) {
        tempHeight = isMetric;
        rgLength.check(isMetric == 1 ? R.id.rbKm : R.id.rbMi);
    }

    private void setWeightUnit(int isKg) {
        tempWeight = isKg;
        units.weight = isKg;
        rgWeight.check(isKg == 1 ? R.id.rbKg : R.id.rbLbs);
    }

    private void setTemperatureUnit(int isCelsius) {
        tempTemperature = isCelsius;
        units.temp = isCelsius;
        rgTemp.check(isCelsius == 1 ? R.id.rbCelsius : R.id.rbFahrenheit);
    }

    @Override
    public void initEvent() {
        rgLength.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbKm) {// 公制
                // 1 is metric and 2 is imperial, the same coding the set*Unit methods read (1 is
                // metric, anything else imperial).
                units.dist = 1;
            } else if (checkedId == R.id.rbMi) {// 英制
                units.dist = 2;
            }
        });

        rgWeight.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbKg) {//公斤
                units.weight = 1;
            } else if (checkedId == R.id.rbLbs) {//磅
                units.weight = 2;
            }
        });

        rgTemp.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbCelsius) {// 摄氏度
                units.temp = 1;
            } else if (checkedId == R.id.rbFahrenheit) {// 华氏度
                units.temp = 2;
            }
        });
        tvTitle.setCenterText(getString(R.string.sys_unit_set));
        tvTitle.setLeftClickListener(view -> back());
    }


    @Override
    public void onBackPressed() {
        back();
    }


    /**
     * Returns true if any of the three units differs from its starting value. For example, dist
     * loaded as 1 and then switched to miles becomes 2, so the screen saves.
     */
    private boolean isSave() {
        return tempHeight != units.dist || tempWeight != units.weight || tempTemperature != units.temp;
    }

    private void back() {
        if (isSave()) {
            save();
        } else {
            finish();
        }
    }

    /**
     * With no device connected, the screen closes without storing anything. On error, a toast is
     * shown and the screen closes without saving the units through DongHaDao.
     */
    private void save() {

        if (CommonUtil.isBleConnect()) {
            showLoadingDialog();
            ((DeviceConfigPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceConfigPresenterCard.class.getName()))
                    .setUnit(ExchangeSDKBeanUtil.toUnits(units), new BaseCallback() {
                        @Override
                        public void success(Object o) {
                            dismissLoadingDialog();
                            DongHaDao.getInstance().saveUnits(units);
                            finish();
                        }

                        @Override
                        public void error(AGException e) {
                            dismissLoadingDialog();
                            showToast(R.string.syn_failed);
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }


}
