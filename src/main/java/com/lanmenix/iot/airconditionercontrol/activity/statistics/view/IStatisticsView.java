/*
 * Callbacks a statistics screen implements so that callers can push to it overall, hourly, daily
 * and monthly statistics lists, a temperature reading, and plain messages or error code and text
 * pairs.
 */
package com.lanmenix.iot.airconditionercontrol.activity.statistics.view;

import com.lanmenix.aiot.contract.accontroller.bean.RlStatisticsBean;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

public interface IStatisticsView extends IBaseView {
    void showStatistics(List<RlStatisticsBean> data);
    void showMessage(String msg);
    void showError(String errorCode, String errorMsg);
    void showTemperature(float temperature);

    void showHourly(List<RlStatisticsBean> list);

    void showDaily(List<RlStatisticsBean> list);

    void showMonthly(List<RlStatisticsBean> list);
}
