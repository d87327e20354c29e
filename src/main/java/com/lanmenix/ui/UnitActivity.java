/*
 * Shows three radio groups for the length, weight and temperature units and keeps them in step
 * with a UnitBean loaded from LibSDK. Each unit is coded as 1 or 2: km or miles, kg or lbs,
 * Celsius or Fahrenheit. Every checked change writes its code into units, saves it through
 * DongHaDao and posts the settings-finished bus event. The title bar's right action saves once
 * more, shows a toast and finishes.
 */
package com.lanmenix.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.lanmenix.iot.common.LibSDK;
import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;

public class UnitActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rgLength)
    RadioGroup rgLength;
    @BindView(R.id.rgWeight)
    RadioGroup rgWeight;
    @BindView(R.id.rgTemp)
    RadioGroup rgTemp;

    private boolean tempIsCm = true;
    private int tempWeight = 1;
    private int tempIsCelsius = 1;

    UnitBean units;

    private Activity activity;
    private Resources res;


    @Override
    public void initData() {
        activity = this;
        res = activity.getResources();
        commonTitleBarHelper.setLayoutMode(1);
        commonTitleBarHelper.setTitle(res.getString(R.string.sys_unit_set)).setRightAnimation(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DongHaDao.getInstance().saveUnits(units);
                showToast(getResources().getString(R.string.set_success));
                finish();
            }
        },true,true);

        //获取单位
        units = LibSDK.getUnits();
        setTemperatureUnit(units.temp);
        setLengthUnit(units.dist);
        setWeightUnit(units.weight);
        initEvent();
    }

    private void setLengthUnit(int isCm) {
        // 1 checks km; any other value checks miles.
        rgLength.check(isCm == 1 ? R.id.rbKm : R.id.rbMi);
    }


    @OnCheckedChanged({R.id.rbKm, R.id.rbMi,
            R.id.rbKg, R.id.rbLbs,
            R.id.rbCelsius, R.id.rbFahrenheit
    })
    void onCheckedChanged(CompoundButton button, boolean checked) {
        // RadioGroup also reports the previously checked button with checked false, so returning
        // early avoids a second save for one selection.
        if (!checked)
            return;
        switch (button.getId()) {
            case R.id.rbKm:
                units.dist = 1;
                break;
            case R.id.rbMi:
                units.dist = 2;
                break;
            case R.id.rbKg:
                units.weight = 1;
                break;
            case R.id.rbLbs:
                units.weight = 2;
                break;
            case R.id.rbCelsius:
                units.temp = 1;
                break;
            case R.id.rbFahrenheit:
                units.temp = 2;
                break;
        }
        // Each change is saved immediately, so it persists even if the screen is left without
        // using the title bar action.
        DongHaDao.getInstance().saveUnits(units);
        MessageBus.getDefault().send(Constant.BUS_TYPE_USER_INFO_SET_FINISHED);
    }


    private void setWeightUnit(int isKg) {
        tempWeight = isKg;
        units.weight = isKg;
        // 1 checks kg; any other value checks lbs.
        rgWeight.check(isKg == 1 ? R.id.rbKg : R.id.rbLbs);
    }


    private void setTemperatureUnit(int isC) {
        tempIsCelsius = isC;
        units.temp = isC;
        // 1 checks Celsius; any other value checks Fahrenheit.
        rgTemp.check(isC == 1 ? R.id.rbCelsius : R.id.rbFahrenheit);
    }


    @Override
    protected void setNavigationBar(Activity activity) {
        // Applies navigation bar handling to the layout_parent view.
        ScreenUtil.setNavigationBar(this, R.id.layout_parent);
    }

    @Override
    public void onClick(View v) {

    }



    private void initEvent() {

    }
    @Override
    public int getLayoutResID() {
        return R.layout.activity_unit;
    }


}
