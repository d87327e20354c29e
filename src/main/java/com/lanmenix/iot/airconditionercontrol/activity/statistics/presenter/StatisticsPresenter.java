/*
 * Fetches energy statistics and live readings for one device through the air conditioner control
 * manager and hands each result to the attached statistics view. setDevice must be called first,
 * because it sets the device and contracts that every other method uses. Each load method builds
 * the date range for its period and maps its answer to one view callback, and every callback
 * returns early once the view is detached. startPolling and stopPolling bracket a five-second
 * timer that syncs the device state and reports the new reading through onProgress.
 */
package com.lanmenix.iot.airconditionercontrol.activity.statistics.presenter;

import com.lanmenix.aiot.contract.accontroller.IAirConditionerControlContract;
import com.lanmenix.aiot.contract.accontroller.IAirConditionerDeviceContract;
import com.lanmenix.aiot.contract.accontroller.bean.RlStatisticsBean;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager;
import com.lanmenix.iot.airconditionercontrol.activity.BaseAirconPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.statistics.view.IStatisticsView;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StatisticsPresenter extends BaseAirconPresenter<IStatisticsView> {

    private IAirConditionerControlContract controlContract;
    private IAirConditionerDeviceContract deviceContract;
    private Device device;

    /**
     * Both contracts come from the AirConditionerControlManager singleton, held under two
     * interfaces.
     */
    public void setDevice(final Device device) {
        this.device = device;
        controlContract = AirConditionerControlManager.getInstance();
        deviceContract = AirConditionerControlManager.getInstance();
    }

    public float getPower() {
        return controlContract.getControlManager(device).getTemperature(device);
    }

    /**
     * Fetches the remote value for today's compact date and passes the string result to
     * showMessage.
     */
    public void loadElectricity() {
        controlContract.getControlManager(device).fetchRemoteKey(device,
                DateUtil.getCurrentDateCompact(), new IRlResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        // Results can arrive after the screen is gone, so each callback checks the
                        // view before touching it.
                        if (!isAttachView()) {
                            return;
                        }
                        getView().showMessage(result);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        if (!isAttachView()) {
                            return;
                        }
                        getView().showError(code, message);
                    }
                });
    }

    /**
     * dateStr is a single yyyyMMdd day, and its list is drawn hour by hour by showStatistics.
     */
    public void loadDayData(String dateStr) {
        controlContract.getControlManager(device).queryStatisticsList(device, dateStr, new IRlResultCallback<List<RlStatisticsBean>>() {
            @Override
            public void onResult(List<RlStatisticsBean> result) {
                if (!isAttachView()) {
                    return;
                }
                getView().showStatistics(result);
            }

            @Override
            public void onFail(String code, String message) {
                if (!isAttachView()) {
                    return;
                }
                getView().showError(code, message);
            }
        });
    }

    /**
     * start and end are the seven-day yyyyMMdd range built by the activity, and the result is
     * drawn per day by showDaily.
     */
    public void loadWeekData(String start, String end) {
        controlContract.getControlManager(device).queryStatistics(device, start, end, new IRlResultCallback<List<RlStatisticsBean>>() {
            @Override
            public void onResult(List<RlStatisticsBean> result) {
                if (!isAttachView()) {
                    return;
                }
                getView().showDaily(result);
            }

            @Override
            public void onFail(String code, String message) {
                if (!isAttachView()) {
                    return;
                }
                getView().showError(code, message);
            }
        });
    }

    public void loadMonthData(Calendar calendar) {
        // Builds the month's first and last day as yyyyMMdd. Calendar months are zero-based, so
        // adding 1 gives the two-digit month, while getDaysInMonth is passed the zero-based month
        // again. For example, March 2024 gives "20240301" and, with 31 days, "20240331". The day
        // count needs no padding because every month has at least 28 days.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String startDate = year + StringUtil.format("%02d", new Object[]{month});
        startDate = startDate + "01";
        String endDate = year + StringUtil.format("%02d", new Object[]{month});
        int day = DateUtil.getDaysInMonth(year, month - 1);
        endDate = endDate + day;
        controlContract.getControlManager(device).queryStatistics(device, startDate, endDate, new IRlResultCallback<List<RlStatisticsBean>>() {
            @Override
            public void onResult(List<RlStatisticsBean> result) {
                if (!isAttachView()) {
                    return;
                }
                getView().showHourly(result);
            }

            @Override
            public void onFail(String code, String message) {
                if (!isAttachView()) {
                    return;
                }
                getView().showError(code, message);
            }
        });
    }

    public void loadYearData(String year) {
        // Builds a year range at month granularity; for example, "2024" gives "202401" to
        // "202412". It is queried with queryStatisticsRange and drawn by showMonthly.
        String startDate = year + "01";
        String endDate = year + "12";
        controlContract.getControlManager(device).queryStatisticsRange(device, startDate, endDate, new IRlResultCallback<List<RlStatisticsBean>>() {
            @Override
            public void onResult(List<RlStatisticsBean> result) {
                if (!isAttachView()) {
                    return;
                }
                getView().showMonthly(result);
            }

            @Override
            public void onFail(String code, String message) {
                if (!isAttachView()) {
                    return;
                }
                getView().showError(code, message);
            }
        });
    }

    /**
     * 错误码为 "3" 时重新加载用电量
     *
     * @param errorCodeString 错误码
     */
    @Override
    public void onError(String errorCodeString, String url) {
        // The base handler runs first even when the view is detached; only the reload depends on
        // the view being attached.
        super.onError(errorCodeString, url);

        if (!isAttachView()) {
            return;
        }
        if ("3".equals(errorCodeString)) {
            loadElectricity();
        }
    }

    /**
     * @param progress 实时功耗
     */
    @Override
    public void onProgress(float progress) {
        if (!isAttachView()) {
            return;
        }
        getView().showTemperature(progress);
    }

    private Disposable subscription;

    public void startPolling() {
        // Observable.interval first fires after five seconds and then every five seconds, on
        // RxJava's computation scheduler by default. The Disposable is kept so that stopPolling
        // can cancel it.
        subscription = Observable.interval(5, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) throws Exception {
                refreshPower();
            }
        });
    }

    public void refreshPower() {
        // After a successful sync, the fresh reading is taken from the control manager and
        // reported through onProgress on a ThreadUtil task. Failures are ignored, and the next
        // tick tries again.
        controlContract.getControlManager(device).syncState(device, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                final float power = getPower();
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        onProgress(power);
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    public void stopPolling() {
        // The null check and reset let this be called repeatedly, or before startPolling, without
        // effect.
        if (subscription != null) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
            subscription = null;
        }
    }


}
