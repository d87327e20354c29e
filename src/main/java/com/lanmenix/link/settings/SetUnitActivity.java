/*
 * Lets the user choose distance, weight and temperature units, using 1 for metric and 2 for
 * imperial. initData asks the presenter to load the user info, and showUserInfo then sets the
 * radio groups and keeps that info as the baseline. The radio listeners only update the local
 * fields. Leaving by the system back or the title back compares those fields with the baseline,
 * saves through the presenter when any differ, and closes.
 */
package com.lanmenix.link.settings;

import android.view.View;
import android.widget.RadioGroup;

import com.lanmenix.R;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.settings.userinfo.IUserInfoManagerView;
import com.lanmenix.link.settings.userinfo.MineInfoPresenter;
import com.lanmenix.link.settings.userinfo.UserVO;

public class SetUnitActivity extends BaseActivity<MineInfoPresenter> implements IUserInfoManagerView {

    TitleView titleView;
    RadioGroup lengthGroup;
    RadioGroup weightGroup;
    RadioGroup tempGroup;

    // 1 = 公制，2 = 英制
    private int distUnit = 1;
    private int weightUnit = 1;
    private int tempUnit = 1;
    /**
     * Temperature unit as loaded, used in saveUnits to tell the presenter whether the temperature
     * unit changed.
     */
    private int savedTempUnit = 1;

    UserInfoDomain userInfo;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_unit_set;
    }

    @Override
    public void initViews() {
        lengthGroup = findViewById(R.id.rgLength);
        weightGroup = findViewById(R.id.rgWeight);
        tempGroup = findViewById(R.id.rgTemp);
        titleView = findViewById(R.id.titleView);
    }

    @Override
    public void initData() {
        mPersenter.loadUserInfo();
    }

    private void setDistUnitSelection(int unit) {
        distUnit = unit;
        // RadioGroup.check also fires the checked listener, which stores the same value again, so
        // the field and the selection stay in step.
        lengthGroup.check(unit == 1 ? R.id.rbKm : R.id.rbMi);
    }

    private void setWeightUnitSelection(int unit) {
        weightUnit = unit;
        weightGroup.check(unit == 1 ? R.id.rbKg : R.id.rbLbs);
    }

    private void setTempUnitSelection(int unit) {
        tempUnit = unit;
        savedTempUnit = unit;
        tempGroup.check(unit == 1 ? R.id.rbCelsius : R.id.rbFahrenheit);
    }

    @Override
    public void initEvents() {
        lengthGroup.setOnCheckedChangeListener((group, checkedId) -> onDistUnitChecked(group, checkedId));
        weightGroup.setOnCheckedChangeListener((group, checkedId) -> onWeightUnitChecked(group, checkedId));
        tempGroup.setOnCheckedChangeListener((group, checkedId) -> onTempUnitChecked(group, checkedId));
        titleView.setCenterText(getString(R.string.realme_common_sys_unit_set));
        titleView.setLeftClickListener(this::onTitleBackClick);
    }

    private void onDistUnitChecked(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.rbKm) {
            distUnit = 1;
        } else if (checkedId == R.id.rbMi) {
            distUnit = 2;
        }
    }

    private void onWeightUnitChecked(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.rbKg) {
            weightUnit = 1;
        } else if (checkedId == R.id.rbLbs) {
            weightUnit = 2;
        }
    }

    private void onTempUnitChecked(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.rbCelsius) {
            tempUnit = 1;
        } else if (checkedId == R.id.rbFahrenheit) {
            tempUnit = 2;
        }
    }

    private void onTitleBackClick(View view) {
        exitPage();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    private boolean hasUnitChanged() {
        if (userInfo == null) {
            // Before user info arrives there is no baseline, so leaving only closes the page and
            // saves nothing.
            return false;
        }
        // True if any unit differs from the loaded info; for example, a loaded distance of 1 and a
        // chosen 2 gives true.
        return !(distUnit == userInfo.getDistUnit() && weightUnit == userInfo.getWeightUnit() && tempUnit == userInfo.getTempUnit());
    }

    private void exitPage() {
        if (hasUnitChanged()) {
            saveUnits();
        } else {
            finish();
        }
    }

    @Override
    public void showUserInfo(UserVO udp) {
        // The selections are set before userInfo is assigned, so a listener firing during setup
        // cannot trigger a save.
        if (udp != null && udp.userInfo != null) {
            setTempUnitSelection(udp.userInfo.getTempUnit());
            setDistUnitSelection(udp.userInfo.getDistUnit());
            setWeightUnitSelection(udp.userInfo.getWeightUnit());
            userInfo = udp.userInfo;
            // The weight group is made visible for any country except "jp"; for "jp" it keeps its
            // layout visibility.
            if (!"jp".equals(userInfo.getCountry())) {
                weightGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    private void saveUnits() {
        // Writes into the same userInfo object that serves as the baseline.
        userInfo.setDistUnit(distUnit);
        userInfo.setWeightUnit(weightUnit);
        userInfo.setTempUnit(tempUnit);
        // The flag is true only when the temperature unit changed, for example from 1 to 2. The
        // page closes at once, without waiting for the save result.
        mPersenter.saveUserInfoAndNotify(userInfo, tempUnit != savedTempUnit);
        finish();
    }

    /**
     * These result callbacks from the view interface are not used on this page.
     */
    @Override
    public void showHeadSetResult(String success) {

    }

    @Override
    public void showNameSetResult(boolean success) {

    }

    @Override
    public void showGenderSetResult(boolean success) {

    }

    @Override
    public void showHeightSetResult(boolean success) {

    }

    @Override
    public void showWeightSetResult(boolean success) {

    }

    @Override
    public void showUnitSetResult(boolean success) {

    }

    @Override
    public void showTargetSetResult(boolean success) {

    }

}
