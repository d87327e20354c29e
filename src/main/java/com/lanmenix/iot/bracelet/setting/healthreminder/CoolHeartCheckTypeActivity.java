/*
 * Lets the user pick a heart-check interval plus high and low heart-rate alert thresholds, each
 * from a list whose last entry means off. initData loads the saved HeartCheckBean from the
 * presenter. It builds the option labels alongside a list of matching numbers and maps the saved
 * values to selected indexes. Each refresh method writes the chosen index back into that same bean
 * and updates the labels. Each dialog pick then sends the bean to the presenter while a band is
 * connected, and the result comes back through showSitReminder or showTip.
 */
package com.lanmenix.iot.bracelet.setting.healthreminder;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.view.ILongSitView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.manager.settings.constants.SettingsConstants;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.bracelet.util.DialogUtil;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.ArrayList;

@CreatePresenter(presenter = LongSitPresent.class)
public class CoolHeartCheckTypeActivity extends BaseBraceletActivity<LongSitPresent, ILongSitView> implements ILongSitView {
    private TitleView titleView;
    private LinearLayout minHrLayout;
    private LinearLayout maxHrLayout;
    private TextView descText;
    private TextView checkStatusText;
    private TextView minHrDescText;
    private TextView minHrText;
    private TextView maxHrDescText;
    private TextView maxHrText;

    /**
     * Labels shown in the pickers. Each list ends with one off entry, so its last index means off.
     */
    private ArrayList<String> intervalOptions = new ArrayList<>();
    private ArrayList<String> minHrOptions = new ArrayList<>();
    private ArrayList<String> maxHrOptions = new ArrayList<>();
    /**
     * Numbers behind the min and max labels, index for index, without the off entry, so option
     * index i maps to value index i for every choice except off.
     */
    private ArrayList<Integer> minHrValues = new ArrayList<>();
    private ArrayList<Integer> maxHrValues = new ArrayList<>();

    private int intervalIndex;
    /**
     * Both start at HeartCheckBean.OFF as a no-match marker. initData swaps this for the off
     * entry's index when the saved value matches none of the options.
     */
    private int maxHrIndex = HeartCheckBean.OFF;
    private int minHrIndex = HeartCheckBean.OFF;
    /**
     * The refresh methods change this bean in place, and the click handlers send it to the
     * presenter as it stands.
     */
    private HeartCheckBean heartCheckBean;

    @Override
    public int getLayoutResID() {
        return R.layout.lx_sp_activity_cool_heart_check_type;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.titleLayout);
        descText = findViewById(R.id.tv_des);
        checkStatusText = findViewById(R.id.tv_check_status);
        maxHrDescText = findViewById(R.id.tv_maxHr_des);
        maxHrText = findViewById(R.id.tv_maxHr);
        minHrDescText = findViewById(R.id.tv_minHr_des);
        minHrText = findViewById(R.id.tv_minHr);
        maxHrLayout = findViewById(R.id.hrMaxLayout);
        minHrLayout = findViewById(R.id.hrMinLayout);
        titleView.setCenterText(getString(R.string.lx_heart_examine));
    }

    @Override
    public void initData() {
        super.initData();
        // Read before the loops, because they match its saved interval, max and min against the
        // options.
        heartCheckBean = mPresenter.getHeartCheck();
        // Defaults to the array length, which is the index the off entry gets once it is appended
        // below, so a saved interval matching no option selects off.
        intervalIndex = SettingsConstants.snoozeIntervals.length;
        for (int i = 0; i < SettingsConstants.snoozeIntervals.length; i++) {
            intervalOptions.add(SettingsConstants.snoozeIntervals[i] + getString(R.string.min));
            if (heartCheckBean.getInterval() == SettingsConstants.snoozeIntervals[i]) {
                intervalIndex = i;
            }
        }

        intervalOptions.add(getString(R.string.lx_status_off));


        maxHrOptions = new ArrayList<>();
        // Only multiples of ten pass, giving 100, 110 ... 150 at indexes 0 to 5, with off at 6. A
        // saved max of 120 gives (120 - 100) / 10 = 2.
        for (int i = 100; i <= 150; i++) {
            if (i % 10 == 0) {
                maxHrValues.add(i);
                maxHrOptions.add(i + " " + getString(R.string.heart_rate_str));
                if (heartCheckBean.getMax() == i) {
                    maxHrIndex = (i - 100) / 10;
                }
            }
        }
        maxHrOptions.add(getString(R.string.lx_status_off));
        if (maxHrIndex == HeartCheckBean.OFF) {
            maxHrIndex = maxHrOptions.size() - 1;
        }


        minHrOptions = new ArrayList<>();
        // Multiples of five give 40, 45 and 50 at indexes 0 to 2, with off at 3. A saved min of 45
        // gives (45 - 40) / 5 = 1.
        for (int i = 40; i <= 50; i++) {
            if (i % 5 == 0) {
                minHrValues.add(i);
                minHrOptions.add(i + " " + getString(R.string.heart_rate_str));
                if (heartCheckBean.getMin() == i) {
                    minHrIndex = (i - 40) / 5;
                }
            }
        }
        minHrOptions.add(getString(R.string.lx_status_off));
        if (minHrIndex == HeartCheckBean.OFF) {
            minHrIndex = minHrOptions.size() - 1;
        }

        // Runs only after every list is complete, because each refresh compares its index with the
        // list's last index and writes the result into heartCheckBean.
        refreshIntervalUi();
        refreshMaxHrUi();
        refreshMinHrUi();
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(view -> finishWithResult());
        findViewById(R.id.hrCheckOnOffLayout).setOnClickListener(this::onCheckIntervalClick);
        maxHrLayout.setOnClickListener(this::onMaxHrClick);
        minHrLayout.setOnClickListener(this::onMinHrClick);
    }

    private void onCheckIntervalClick(View view) {
        DialogUtil.showHeartRateDialog(this,
                intervalOptions, intervalIndex,
                getString(R.string.lx_choose_time),
                o -> {
                    // The picked index reaches the bean through refreshIntervalUi before anything
                    // is sent, and the report call gets true for any choice but off. Without a
                    // connected device, only the local bean and labels change.
                    intervalIndex = (int) o;
                    refreshIntervalUi();
                    DeviceManagerAnchorUtil.reportHeartRateCheck(intervalIndex != intervalOptions.size() - 1);
                    if (null != device && BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(device)) {
                        showLoadingDialog();
                        // The interval picker calls setHeartCheck while the threshold pickers call
                        // resetHeartCheck. The loading dialog shown here is closed by
                        // showSitReminder or showTip.
                        mPresenter.setHeartCheck(heartCheckBean);
                    }

                });
    }

    private void onMaxHrClick(View view) {
        DialogUtil.showHeartRateDialog(this,
                maxHrOptions, maxHrIndex,
                getString(R.string.lx_choose_heartrate),
                o -> {
                    maxHrIndex = (int) o;
                    refreshMaxHrUi();
                    DeviceManagerAnchorUtil.reportHighHeartRateRemind(maxHrIndex != maxHrOptions.size() - 1);
                    if (null != device && BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(device)) {
                        showLoadingDialog();
                        mPresenter.resetHeartCheck(heartCheckBean);
                    }
                });
    }

    private void onMinHrClick(View view) {
        DialogUtil.showHeartRateDialog(this,
                minHrOptions, minHrIndex,
                getString(R.string.lx_choose_heartrate),
                o -> {
                    minHrIndex = (int) o;
                    refreshMinHrUi();
                    DeviceManagerAnchorUtil.reportLowHeartRateRemind(minHrIndex != minHrOptions.size() - 1);
                    if (null != device && BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(device)) {
                        showLoadingDialog();
                        mPresenter.resetHeartCheck(heartCheckBean);
                    }
                });
    }

    /**
     * Off stores HeartCheckBean.OFF and hides both threshold rows. Any other index stores
     * snoozeIntervals at that index, which lines up because intervalOptions was built from that
     * array in order before off was appended.
     */
    private void refreshIntervalUi() {
        if (intervalIndex == intervalOptions.size() - 1) {
            heartCheckBean.setInterval(HeartCheckBean.OFF);
            descText.setText(R.string.lx_heart_examine_tip);
            checkStatusText.setText(R.string.lx_status_off);
            minHrLayout.setVisibility(View.GONE);
            maxHrLayout.setVisibility(View.GONE);
        } else {
            heartCheckBean.setInterval(SettingsConstants.snoozeIntervals[intervalIndex]);
            descText.setText(String.format(getString(R.string.lx_heart_examine_tip_selected), intervalOptions.get(intervalIndex)));
            checkStatusText.setText(intervalOptions.get(intervalIndex));
            minHrLayout.setVisibility(View.VISIBLE);
            maxHrLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same off-or-value rule for the high alert, taking the number from maxHrValues.
     * refreshMinHrUi mirrors it for the low alert using minHrValues.
     */
    private void refreshMaxHrUi() {
        if (maxHrIndex == maxHrOptions.size() - 1) {
            heartCheckBean.setMax(HeartCheckBean.OFF);
            maxHrDescText.setText(R.string.lx_max_hr_warn_value);
            maxHrText.setText(R.string.lx_status_off);
        } else {
            heartCheckBean.setMax(maxHrValues.get(maxHrIndex));
            maxHrDescText.setText(String.format(getString(R.string.lx_max_hr_warn_value_selected), maxHrOptions.get(maxHrIndex)));
            maxHrText.setText(maxHrOptions.get(maxHrIndex));
        }
    }

    private void refreshMinHrUi() {
        if (minHrIndex == minHrOptions.size() - 1) {
            heartCheckBean.setMin(HeartCheckBean.OFF);
            minHrDescText.setText(R.string.lx_min_hr_warn_value);
            minHrText.setText(R.string.lx_status_off);
        } else {
            heartCheckBean.setMin(minHrValues.get(minHrIndex));
            minHrDescText.setText(String.format(getString(R.string.lx_min_hr_warn_value_selected), minHrOptions.get(minHrIndex)));
            minHrText.setText(minHrOptions.get(minHrIndex));
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Both the title back arrow and the system back button return RESULT_OK, whether or not
     * anything changed or synced.
     */
    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Called by the presenter when a sync succeeds. It closes the loading dialog opened by a click
     * handler and shows a success toast.
     */
    @Override
    public void showSitReminder() {
        dismissLoadingDialog();
        ToastUtil.showInAppResource(R.string.syn_success);
    }

    /**
     * The error text is not shown; a fixed sync-failed message is used instead.
     */
    @Override
    public void showTip(String error) {
        dismissLoadingDialog();
        ToastUtil.showInAppResource(R.string.syn_failed);
    }
}
