/*
 * Sets how often the band checks heart rate and the high and low heart-rate warning thresholds,
 * each picked from a list whose last entry means off. initData builds the label lists and matching
 * value lists from fixed ranges and finds the index of each stored HeartCheckBean value; the
 * refresh methods turn an index back into a bean value and screen text. Each picker choice updates
 * its index, refreshes the bean, stores an on flag through DeviceHelper and, only when the device
 * is connected, sends the whole bean through the presenter. Leaving by back or by the title's left
 * button returns RESULT_OK.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.presenter.LongSitPresent;
import com.lanmenix.iot.bracelet.detail.view.LongSitView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.bracelet.util.TimePickerHelper;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.utils.ToastUtil;

import java.util.ArrayList;

@CreatePresenter(presenter = LongSitPresent.class)
public class CoolHeartCheckTypeActivity extends BaseMvpActivity<LongSitPresent, LongSitView>
        implements LongSitView {

    TitleView titleView;
    TextView descText;
    TextView statusText;
    TextView maxHrDescText;
    TextView maxHrText;
    TextView minHrDescText;
    TextView minHrText;
    LinearLayout maxHrLayout;
    LinearLayout minHrLayout;
    /**
     * Interval choices in minutes; intervalLabels holds one label for each entry plus a final off
     * label at index 4.
     */
    int[] intervalMinutes = {5, 10, 20, 30};
    int intervalIndex;
    ArrayList<String> intervalLabels = new ArrayList<>();
    HeartCheckBean heartCheckBean;

    ArrayList<String> minHrLabels = new ArrayList<>();
    ArrayList<String> maxHrLabels = new ArrayList<>();
    ArrayList<Integer> minHrValues = new ArrayList<>();
    ArrayList<Integer> maxHrValues = new ArrayList<>();

    /**
     * Both indices stay -1 unless initData finds the stored value in its list; when none matches,
     * they become the off index.
     */
    int maxHrIndex = -1;
    int minHrIndex = -1;
    private BleDevice bleDevice;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.lx_sp_activity_cool_heart_check_type;
    }

    @Override
    public void setupViews() {
        titleView = findViewById(R.id.titleLayout);
        descText = findViewById(R.id.tv_des);
        statusText = findViewById(R.id.tv_check_status);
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
        bleDevice = DeviceContract.getCurrentDevice();
        heartCheckBean = mPresenter.getHeartRateMode2();
        // The last entry of each list means "off"
        intervalIndex = intervalMinutes.length;
        for(int i = 0; i< intervalMinutes.length; i++) {
            // Example: a stored interval of 20 matches i = 2, so intervalIndex is 2; a value not
            // in the array, such as 15, leaves it at 4, the off label.
            intervalLabels.add(intervalMinutes[i] + getString(R.string.min));
            if(heartCheckBean.getInterval()==intervalMinutes[i]) {
                intervalIndex = i;
            }
        }
        intervalLabels.add(getString(R.string.lx_status_off));

        maxHrLabels = new ArrayList<>();
        // Only multiples of 10 from 100 to 150 are kept, giving six values at indices 0 to 5 and
        // off at 6; a stored max of 130 gives (130-100)/10 = 3.
        for(int i=100; i<=150; i++) {
            if(i%10==0) {
                maxHrValues.add(i);
                maxHrLabels.add(i+" "+getString(R.string.heart_rate_str));
                if(heartCheckBean.getMax()==i) {
                    maxHrIndex = (i-100)/10;
                }
            }
        }
        maxHrLabels.add(getString(R.string.lx_status_off));
        if(maxHrIndex==-1) {
            maxHrIndex = maxHrLabels.size()-1;
        }

        minHrLabels = new ArrayList<>();
        // Multiples of 5 from 40 to 50 give 40, 45 and 50 at indices 0 to 2, with off at 3; a
        // stored min of 45 gives (45-40)/5 = 1.
        for(int i=40; i<=50; i++) {
            if(i%5==0) {
                minHrValues.add(i);
                minHrLabels.add(i+" "+getString(R.string.heart_rate_str));
                if(heartCheckBean.getMin()==i) {
                    minHrIndex = (i-40)/5;
                }
            }
        }
        minHrLabels.add(getString(R.string.lx_status_off));
        if(minHrIndex==-1) {
            minHrIndex = minHrLabels.size()-1;
        }

        // The refresh calls also write the chosen values back into heartCheckBean, so a stored
        // value with no match becomes OFF in the bean from here on.
        refreshInterval();
        refreshMaxHr();
        refreshMinHr();
    }

    @Override
    public void setupEvents() {
        titleView.setLeftClickListener(v-> finishWithResult());
        findViewById(R.id.hrCheckOnOffLayout).setOnClickListener(v-> {
            TimePickerHelper.showListPicker(this, intervalLabels, intervalIndex, getString(R.string.lx_choose_time), arg-> {
                intervalIndex = (int) arg;
                refreshInterval();
                // refreshInterval runs first so the bean already carries the new interval when it
                // is sent; when offline, the choice stays only on screen and in the bean.
                DeviceHelper.setHeartCheckOn(intervalIndex!=intervalLabels.size()-1);
                if (bleDevice!=null && BraceLetDeviceManager.getInstance().isConnected(bleDevice)) {
                    showLoadingDialog();
                    mPresenter.saveHeartRateMode(heartCheckBean);
                }
            });
        });
        maxHrLayout.setOnClickListener(v->{
            TimePickerHelper.showListPicker(this, maxHrLabels, maxHrIndex, getString(R.string.lx_choose_heartrate), arg-> {
                maxHrIndex = (int) arg;
                refreshMaxHr();
                DeviceHelper.setMaxHrWarnOn(maxHrIndex!=maxHrLabels.size()-1);
                if (bleDevice!=null && BraceLetDeviceManager.getInstance().isConnected(bleDevice)) {
                    showLoadingDialog();
                    // Both threshold pickers send the whole bean through saveHeartRateWarn, so the
                    // other threshold is sent along with the one just changed.
                    mPresenter.saveHeartRateWarn(heartCheckBean);
                }
            });
        });
        minHrLayout.setOnClickListener(v->{
            TimePickerHelper.showListPicker(this, minHrLabels, minHrIndex, getString(R.string.lx_choose_heartrate), arg-> {
                minHrIndex = (int) arg;
                refreshMinHr();
                DeviceHelper.setMinHrWarnOn(minHrIndex!=minHrLabels.size()-1);
                if (bleDevice!=null && BraceLetDeviceManager.getInstance().isConnected(bleDevice)) {
                    showLoadingDialog();
                    mPresenter.saveHeartRateWarn(heartCheckBean);
                }
            });
        });
    }

    private void refreshInterval() {
        // Choosing off hides both threshold rows, but their values in the bean stay as they were.
        if(intervalIndex==intervalLabels.size()-1) {
            heartCheckBean.setInterval(HeartCheckBean.OFF);
            descText.setText(R.string.lx_heart_examine_tip);
            statusText.setText(R.string.lx_status_off);
            minHrLayout.setVisibility(View.GONE);
            maxHrLayout.setVisibility(View.GONE);
        } else {
            heartCheckBean.setInterval(intervalMinutes[intervalIndex]);
            descText.setText(String.format(getString(R.string.lx_heart_examine_tip_selected), intervalLabels.get(intervalIndex)));
            statusText.setText(intervalLabels.get(intervalIndex));
            minHrLayout.setVisibility(View.VISIBLE);
            maxHrLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshMaxHr() {
        if(maxHrIndex==maxHrLabels.size()-1) {
            heartCheckBean.setMax(HeartCheckBean.OFF);
            maxHrDescText.setText(R.string.lx_max_hr_warn_value);
            maxHrText.setText(R.string.lx_status_off);
        } else {
            // maxHrValues and maxHrLabels share indices below the off entry, so any index other
            // than the off one is in range for maxHrValues.
            heartCheckBean.setMax(maxHrValues.get(maxHrIndex));
            maxHrDescText.setText(String.format(getString(R.string.lx_max_hr_warn_value_selected), maxHrLabels.get(maxHrIndex)));
            maxHrText.setText(maxHrLabels.get(maxHrIndex));
        }
    }

    private void refreshMinHr() {
        if(minHrIndex==minHrLabels.size()-1) {
            heartCheckBean.setMin(HeartCheckBean.OFF);
            minHrDescText.setText(R.string.lx_min_hr_warn_value);
            minHrText.setText(R.string.lx_status_off);
        } else {
            heartCheckBean.setMin(minHrValues.get(minHrIndex));
            minHrDescText.setText(String.format(getString(R.string.lx_min_hr_warn_value_selected), minHrLabels.get(minHrIndex)));
            minHrText.setText(minHrLabels.get(minHrIndex));
        }
    }

    @Override
    public void onBackPressed() {
        // Back always ends with RESULT_OK, whether or not anything was changed or synced.
        finishWithResult();
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSyncSuccess() {
        dismissLoadingDialog();
        ToastUtil.show(R.string.syn_success);
    }

    @Override
    public void onSyncFailed(String str) {
        dismissLoadingDialog();
        ToastUtil.show(R.string.syn_failed);
    }


}
