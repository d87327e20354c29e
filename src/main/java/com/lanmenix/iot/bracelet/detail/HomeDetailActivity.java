/*
 * Shows one health metric (steps, heart rate, sleep, blood oxygen, stress or relax, picked by the
 * "VIEWTYPE" extra) as four detail fragments in a ViewPager2, indexed 0 to 3 for day, week, month
 * and year. initViews binds the views, initData builds the fragments and adapter from the intent,
 * and initEvents links the pager and the radio group in both directions. The later two use fields
 * bound in initViews, so that method must run first. The fragments SparseArray is shared by the
 * adapter, the page callback and the radio handler, and each of them passes the page index on as
 * the fragment's period type.
 */
package com.lanmenix.iot.bracelet.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.adapter.MyPagerAdapter;
import com.lanmenix.iot.bracelet.detail.base.BaseDetailFragment;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.ViewType;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.statistics.StatisticsHelper;

public class HomeDetailActivity extends BaseActivity {

    TitleView titleView;

    RadioButton dayRadio, weekRadio, monthRadio, yearRadio;
    RadioGroup dateGroup;
    ViewPager2 viewPager;
    /**
     * Keyed by page index 0 to 3; the same index is passed to setPeriodType, so page position and
     * period type always match.
     */
    private SparseArray<BaseDetailFragment> fragments = new SparseArray<>(4);
    View line1, line2, line3;
    LinearLayout selectView;

    private BleDevice device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.view_title);
        dayRadio = findViewById(R.id.dayRadioButton);
        weekRadio = findViewById(R.id.weekRadioButton);
        monthRadio = findViewById(R.id.monthRadioButton);
        yearRadio = findViewById(R.id.yearRadioButton);
        dateGroup = findViewById(R.id.rg_date);
        viewPager = findViewById(R.id.detail_viewPager);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        selectView = findViewById(R.id.detail_select_view);
    }

    @Override
    public void initData() {
        // Both extras are cast directly; a view type outside the six branches below adds no
        // fragment, and the adapter is given an empty array.
        device = (BleDevice) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        ViewType viewType = (ViewType) IntentUtils.getSerializableExtra(getIntent(), "VIEWTYPE");
        boolean showDialog = IntentUtils.getBooleanExtra(getIntent(), "EVENT_TYPE_BLOODOXYGEN_NOTIFICATION_TOAST", false);
        selectView.setVisibility(View.VISIBLE);
        // Each pass creates the fragment for period index i; the title is reset from the same view
        // type on every pass.
        for (int i = 0; i < 4; i++) {
            if (viewType == ViewType.STEP) {
                titleView.setCenterText(getString(com.lanmenix.iot.common.R.string.realme_common_step));
                fragments.append(i, StepsDetailFragment.newInstance(i, device));
            } else if (viewType == ViewType.HEART) {
                titleView.setCenterText(getString(R.string.heart_rate));
                fragments.append(i, HeartDetailFragment.newInstance(i, device));
            } else if (viewType == ViewType.SLEEP) {
                titleView.setCenterText(getString(R.string.sleep));
                fragments.append(i, SleepDetailFragment.newInstance(i));
            } else if (viewType == ViewType.BLOOD) {
                titleView.setCenterText(getString(R.string.blood_oxygen));
                fragments.append(i, BloodOxygenDetailFragment.newInstance(i, device));
                // Limited to the first pass so the blood oxygen toast appears once rather than
                // four times.
                if (showDialog && i == 0) {
                    ToastUtil.showInContext(getContext(), getResStr(R.string.band_afther_please_device_measuer_boold_see_this_page));
                }
            } else if (viewType == ViewType.PRESSURE) {
                titleView.setCenterText(getString(R.string.stress_index));
                fragments.append(i, StressIndexDetailFragment.newInstance(i, device));
            } else if (viewType == ViewType.RELAX) {
                // Relax hides the period selector, and since swiping is off below, the user stays
                // on page 0.
                selectView.setVisibility(View.GONE);
                titleView.setCenterText(getString(com.lanmenix.iot.common.R.string.realme_common_relax));
                fragments.append(i, RelaxDetailItemFragment.newInstance(i, device));
            }
        }

        // With swiping disabled, the radio group is the only way to change pages.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(new MyPagerAdapter<>(fragments, this));
        // A limit of 3 keeps all four pages attached next to the current one, so no fragment in
        // the array is torn down while the user switches periods.
        viewPager.setOffscreenPageLimit(3);
        reportSleepSource(viewType);
    }

    /**
     * Sends a statistics event only for the sleep view, and only when the "source" extra equals
     * SOURCE_SLEEP_REPORT; a missing extra fails TextUtils.equals and nothing is sent.
     */
    private void reportSleepSource(ViewType viewType) {
        if (viewType != ViewType.SLEEP)
            return;
        String source = IntentUtils.getStringExtra(getIntent(), "source");

        if (TextUtils.equals(source, "SOURCE_SLEEP_REPORT")) {
            StatisticsHelper.getApi().onEvent("health", "sleep_report_push_clicks", null);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_home_detail;
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(view -> onBackClicked(view));
        dateGroup.setOnCheckedChangeListener((group, checkedId) -> onDateChecked(group, checkedId));
        // Checking a radio button fires onDateChecked, which sets the pager to the page it is
        // already on and calls setPeriodType; the call below then sets the same value a second
        // time.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        dateGroup.check(R.id.dayRadioButton);
                        break;
                    case 1:
                        dateGroup.check(R.id.weekRadioButton);
                        break;
                    case 2:
                        dateGroup.check(R.id.monthRadioButton);
                        break;
                    case 3:
                        dateGroup.check(R.id.yearRadioButton);
                        break;
                }
                if (fragments.get(position) != null) {
                    fragments.get(position).setPeriodType(position);
                }
            }
        });


    }


    /**
     * Every selection hides all three divider lines. The ids map day→0, week→1, month→2, year→3;
     * an unknown id leaves the page as it is but still reapplies the current page's period type.
     */
    private void onDateChecked(RadioGroup group, int checkedId) {

        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.INVISIBLE);

        if (checkedId == R.id.dayRadioButton) {
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.weekRadioButton) {
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.monthRadioButton) {
            viewPager.setCurrentItem(2);
        } else if (checkedId == R.id.yearRadioButton) {
            viewPager.setCurrentItem(3);
        }
        if (fragments.get(viewPager.getCurrentItem()) != null) {
            fragments.get(viewPager.getCurrentItem()).setPeriodType(viewPager.getCurrentItem());

        }
    }
}
