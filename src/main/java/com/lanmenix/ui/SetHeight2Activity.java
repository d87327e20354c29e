/*
 * Collects the user's height either in centimetres on one wheel or in inches, shown as one inch
 * wheel plus a pair of feet and inch wheels. height_metric and height_british are kept in step:
 * each wheel listener stores the picked value in one unit and converts it into the other, so
 * switching modes or saving has both. The unit mode comes from the cached UnitBean, where dist 1
 * means metric and any other value British. Switching radio buttons rewrites dist, rebuilds the
 * wheel data and reselects the current height. The next button saves the units, writes both
 * heights into the user info and opens the weight screen.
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
import com.lanmenix.util.DialogUtil;
import com.lanmenix.util.UnitFormat;
import com.lanmenix.iot.common.utils.UnitUtil;

import java.util.ArrayList;
import java.util.List;

public class SetHeight2Activity extends SetUserInBasefoActivity {

    @BindView(R.id.wv_height)
    WheelView mHeightRuler;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.rb_mode_british)
    RadioButton mRbModeBritish;
    @BindView(R.id.rb_mode_metric)
    RadioButton mRbModeMetric;
    @BindView(R.id.rgChoice)
    RadioGroup mRgUnitMode;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.rlMi)
    View rlMi;
    @BindView(R.id.rlIn)
    View rlIn;

    @BindView(R.id.wv_in1)
    WheelView wv_in1;
    @BindView(R.id.wv_in2)
    WheelView wv_in2;

    /**
     * Assigned in both initEvent and initData; whichever of them runs last supplies the object the
     * next button writes to.
     */
    UserInfoDomain domain;
    private UnitBean mUnits;
    float height_metric;
    float height_british;

    @Override
    public void initView() {
        mRbModeBritish.setText(R.string.unit_select_metric);
        mRbModeMetric.setText(R.string.unit_metric);
    }

    @Override
    public void initEvent() {
        domain = CacheHelper.getInstance().getCacheUserInfo();
        mUnits = CacheHelper.getInstance().getCacheUnit();

        // dist: 1 = metric, 2 = british
        if (1 == mUnits.dist) {
            mRbModeMetric.setChecked(true);
            rlMi.setVisibility(View.VISIBLE);
            rlIn.setVisibility(View.GONE);
        } else {
            mRbModeBritish.setChecked(true);
            rlMi.setVisibility(View.GONE);
            rlIn.setVisibility(View.VISIBLE);
        }
        // A zero height counts as unset, giving 170 cm and 67 in; otherwise the inch value is the
        // stored one or, if that is zero, converted from the stored centimetres.
        height_metric = domain.getHeight() == 0 ? 170 : domain.getHeight();
        height_british = domain.getHeight() == 0
                ? 67 : domain.getHeightLb() == 0
                ? UnitUtil.cm2inchs((int) domain.getHeight()) : domain.getHeightLb();

        // initWheel must come before initHeightUnit, because the selected positions index into the
        // lists it installs.
        initWheel();
        initHeightUnit();

        mHeightRuler.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object item, int position) {
                // Wheel items are strings; only a changed value triggers a conversion, and the
                // other unit is computed from the value truncated to an int.
                if (2 == mUnits.dist) {
                    if (height_british != FloatUtil.parseFloat((String) item)) {
                        height_british = FloatUtil.parseFloat((String) item);
                        height_metric = UnitUtil.inch2cm((int) height_british);
                    }
                } else {
                    if (height_metric != FloatUtil.parseFloat((String) item)) {
                        height_metric = FloatUtil.parseFloat((String) item);
                        height_british = UnitUtil.cm2inchs((int) height_metric);
                    }
                }
            }
        });

        wv_in1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object item, int position) {
                // Total inches are feet times 12 plus the inch wheel's position offset by 4, e.g.
                // feet position 5 and inch position 3 give 5 * 12 + 7 = 67; the inch list is then
                // replaced with 4 to 10.
                int min2 = 4 + wv_in2.getSelectedItemPosition();
                if (height_british != position * 12 + min2) {
                    height_british = position * 12 + min2;
                    height_metric = UnitUtil.inch2cm((int) height_british);
                }
                List<String> list2 = new ArrayList<>();
                for (int i = 4; i <= 10; i++) {
                    list2.add(i + "");
                }
                wv_in2.setData(list2);
            }
        });

        wv_in2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object item, int position) {
                int min1 = wv_in1.getSelectedItemPosition();
                int min2 = 4 + wv_in2.getSelectedItemPosition();
                if (height_british != min1 * 12 + min2) {
                    height_british = min1 * 12 + min2;
                    height_metric = UnitUtil.inch2cm((int) height_british);
                }
            }
        });

        mRgUnitMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only dist changes here; both heights are kept, so the rebuilt wheels reopen at
                // the same height in the new unit.
                switch (i) {
                    case R.id.rb_mode_metric:
                        //公制
                        mUnits.dist = 1;
                        rlMi.setVisibility(View.VISIBLE);
                        rlIn.setVisibility(View.GONE);
                        break;
                    case R.id.rb_mode_british:
                        mUnits.dist = 2;
                        rlMi.setVisibility(View.GONE);
                        rlIn.setVisibility(View.VISIBLE);
                        break;
                }
                initWheel();
                initHeightUnit();
            }
        });
    }

    private void initHeightUnit() {
        if (1 == mUnits.dist) {
            // Clamped to the 10 to 300 cm list, whose first item is 10, so 170 cm lands at
            // position 160.
            height_metric = height_metric < 10 ? 10 : height_metric;
            height_metric = height_metric > 300 ? 300 : height_metric;
            line1.setVisibility(View.INVISIBLE);
            line2.setVisibility(View.VISIBLE);
            mRbModeBritish.setTextColor(getResColor(R.color.normal_font_color));
            mRbModeMetric.setTextColor(getResColor(R.color.select_color));
            int posi = Math.round(height_metric) - 10;
            mHeightRuler.setSelectedItemPosition(posi);
        } else {
            // Clamped to the 4 to 118 in list, so 67 in lands at position 63; the feet and inch
            // wheels are then set from UnitFormat.inch2inch, with its second value offset by 4 to
            // match the inch list.
            height_british = height_british < 4 ? 4 : height_british;
            height_british = height_british > 118 ? 118 : height_british;
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.INVISIBLE);
            mRbModeBritish.setTextColor(getResColor(R.color.select_color));
            mRbModeMetric.setTextColor(getResColor(R.color.normal_font_color));
            int posi = Math.round(height_british) - 4;
            mHeightRuler.setSelectedItemPosition(posi);

            int i = Math.round(height_british);
            int[] value = UnitFormat.inch2inch(i);
            wv_in1.setSelectedItemPosition(value[0]);
            wv_in2.setSelectedItemPosition(value[1] - 4);
        }
    }

    private void initWheel() {
        int min = 10;
        int max = 300;
        if (2 == mUnits.dist) {
            min = 4;
            max = 118;
        }

        // One string per whole unit: 291 items for metric, 115 for British.
        List<String> list = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            list.add(String.valueOf(i));
        }

        List<String> list2 = new ArrayList<>();
        // Items 0 to 9, so a feet wheel position equals its value.
        for (int i = 0; i <= 9; i++) {
            list2.add(i + "");
        }

        mHeightRuler.setData(list);
        wv_in1.setData(list2);
        wv_in2.setData(DialogUtil.getItems(UnitUtil.inch2inch(Math.round(height_british))[0]));

    }

    @Override
    public void initData() {
        super.initData();
        domain = LibSDK.getCurrentUserInfo();
    }

    @Override
    public int setContent() {
        return R.layout.activity_setheight2;
    }


    @Override
    public void updateHeight(boolean isSuccess) {
        super.updateHeight(isSuccess);
    }

    @Override
    public void updateUserName(boolean flag) {
    }


    @OnClick(R.id.tv_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Both heights are stored, each already converted at the last wheel change, so the
                // user info holds the value in either unit.
                DongHaDao.getInstance().saveUnits(mUnits);
                domain.setHeight(height_metric);
                domain.setHeightLb(height_british);
                mineInfoPresenter.saveHeight(domain);
                startActivity(new Intent(this, SetWeightActivity.class));
                break;
        }
    }
}
