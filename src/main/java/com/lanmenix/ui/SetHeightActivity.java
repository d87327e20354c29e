/*
 * Lets the user pick a height on a wheel in either centimetres or inches, saves it, and then opens
 * the weight screen. initEvent loads the cached user and the unit choice, fills the wheel with
 * initWheel, and positions it with initHeightUnit. The wheel and radio-group listeners keep
 * height_metric and height_british in step, so both values are ready when Next is pressed. Every
 * method here reads mUnits.dist, with 1 meaning metric and 2 meaning imperial.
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

public class SetHeightActivity extends SetUserInBasefoActivity {
    /**
     * User record whose height fields are written on Next. initData reassigns it after initEvent
     * has run.
     */
    UserInfoDomain domain;
    /**
     * Height in whole inches, kept in step with height_metric. It defaults to 67 when the stored
     * height is zero.
     */
    float height_british;
    float height_metric;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.rb_mode_british)
    RadioButton mRbModeBritish;
    @BindView(R.id.rb_mode_metric)
    RadioButton mRbModeMetric;
    @BindView(R.id.rgChoice)
    RadioGroup mRgUnitMode;
    @BindView(R.id.wv_height)
    WheelView mHeightRuler;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;

    /**
     * Cached unit settings. The dist field picks which wheel range is shown, and the object is
     * persisted on Next.
     */
    private UnitBean mUnits;

    @Override
    public void updateHeight(boolean isUpdate) {
        super.updateHeight(isUpdate);
    }

    @Override
    public void initView() {
        mRbModeBritish.setText(R.string.unit_inch);
        mRbModeMetric.setText(R.string.cm);
    }

    @Override
    public void initEvent() {
        domain = CacheHelper.getInstance().getCacheUserInfo();

        // The radio buttons are checked before the checked-change listener is registered at the
        // end of this method, so this first choice does not rebuild the wheel. initWheel and
        // initHeightUnit are called directly below instead.
        mUnits = CacheHelper.getInstance().getCacheUnit();
        if (1 == mUnits.dist) {
            mRbModeMetric.setChecked(true);
        } else {
            mRbModeBritish.setChecked(true);
        }
        height_metric = domain.getHeight() == 0 ? 170 : domain.getHeight();
        // The stored height is in centimetres. A zero height falls back to 170 cm and 67 in.
        height_british = domain.getHeight() == 0 ? 67 : UnitUtil.cm2inchs((int) domain.getHeight());
        // The wheel data must be set before initHeightUnit selects a position, because that
        // position is an index into the current list.
        initWheel();
        initHeightUnit();
        mHeightRuler.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object item, int i) {
                // item is one of the numeric strings built by initWheel. The other unit is
                // recomputed from the whole-number value, and only when the pick actually changes.
                if (2 == mUnits.dist) {//英制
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

        mRgUnitMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_mode_british:
                        mUnits.dist = 2;
                        break;
                    case R.id.rb_mode_metric:
                        mUnits.dist = 1;
                        break;
                }
                // Rebuilding the list resets the wheel, so initHeightUnit then reselects the value
                // kept in the field for the newly chosen unit.
                initWheel();
                initHeightUnit();
            }
        });
    }

    /**
     * 切换单位时 初始化单位
     */
    private void initHeightUnit() {

        // Clamps to the wheel's range so the index stays valid. For example, 170 cm selects index
        // 170 - 10 = 160, and a stored 5 cm is raised to 10 and selects index 0.
        if (1 == mUnits.dist) {// 公制
            height_metric = height_metric < 10 ? 10 : height_metric;
            height_metric = height_metric > 300 ? 300 : height_metric;
            mTvUnit.setText(R.string.cm);
            line1.setVisibility(View.INVISIBLE);
            line2.setVisibility(View.VISIBLE);
            mRbModeBritish.setTextColor(getResColor(R.color.normal_font_color));
            mRbModeMetric.setTextColor(getResColor(R.color.select_color));
            mHeightRuler.setSelectedItemPosition(Math.round(height_metric) - 10);
        } else {
            // Inches run from 4 to 118, so 67 in selects index 63. line1 and line2 underline
            // whichever unit is active.
            height_british = height_british < 4 ? 4 : height_british;
            height_british = height_british > 118 ? 118 : height_british;
            mTvUnit.setText(R.string.unit_inch);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.INVISIBLE);
            mRbModeBritish.setTextColor(getResColor(R.color.select_color));
            mRbModeMetric.setTextColor(getResColor(R.color.normal_font_color));
            mHeightRuler.setSelectedItemPosition(Math.round(height_british) - 4);
        }
    }

    private void initWheel() {
        int start;
        int end;
        if (2 == mUnits.dist) {// 英制
            mTvUnit.setText(R.string.unit_inch);
            start = 4;
            end = 118;
        } else {
            mTvUnit.setText(R.string.cm);
            start = 10;
            end = 300;
        }
        List<String> mArrayList = new ArrayList<>();

        // Both bounds are inclusive, giving 291 entries for 10..300 cm and 115 for 4..118 in.
        for (int i = start; i <= end; i++) {
            mArrayList.add(String.valueOf(i));
        }
        mHeightRuler.setData(mArrayList);
    }

    @Override
    public void initData() {
        super.initData();
        // This runs after super.initData, which calls initView and initEvent. As a result, domain
        // ends up as the current user from LibSDK rather than the cached copy read in initEvent.
        domain = LibSDK.getCurrentUserInfo();
    }

    @OnClick({R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Persists the chosen unit, writes centimetres to the height field and inches to
                // the Lb field, asks the presenter to save, then opens the weight screen.
                DongHaDao.getInstance().saveUnits(mUnits);
                domain.setHeight(height_metric);
                domain.setHeightLb(height_british);
                mineInfoPresenter.saveHeight(domain);
                startActivity(new Intent(this, SetWeightActivity.class));
        }
    }

    @Override
    public int setContent() {
        return R.layout.activity_setheight;
    }

    @Override
    public void updateUserName(boolean isUpdate) {

    }
}
