/*
 * Pushes fresh scale readings to a web page. As an observer of WeightDataManager, it turns each
 * update, upload-success or upload-fail batch into at most one WeightInfo for the newest reading.
 * It sends that object to the page under the matching event name. A newest reading more than 25
 * seconds away from now in either direction is not sent, so old data replayed to observers stays
 * silent. The page cannot call in, since no handler names are registered. The observer is added in
 * either constructor and removed only by destroy.
 */
package com.calrovia.component.devicemanager.utils.js.handler;

import com.calrovia.component.devicemanager.application.service.LZDeviceService;
import com.calrovia.component.devicemanager.data.weight.WeightDataManager;
import com.calrovia.component.devicemanager.data.weight.observer.IWeightDataUpdateObserver;
import com.calrovia.component.devicemanager.device.dto.receive.WeightData;
import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.base.BaseLSBridgeJs;
import com.calrovia.weidong.lswebview.webview.delegate.BaseJsDelegate;
import com.calrovia.weidong.lswebview.webview.jsbridge.CallBackFunction;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @description: 体重称相关的js接口
 */
@SuppressWarnings("unused")
public class WeightJSHandler extends BaseLSBridgeJs implements IWeightDataUpdateObserver {

    private static final String ON_NEW_WEIGHT_UPLOAD_NOTIFY = "onNewWeightUploadNotify";
    private static final String ON_NEW_WEIGHT_UPLOAD_SUCCESS_NOTIFY = "onNewWeightUploadSuccessNotify";
    private static final String ON_NEW_WEIGHT_UPLOAD_FAIL_NOTIFY = "onNewWeightUploadFailNotify";
    /**
     * Passed to getUnit when WeightInfo is filled; it stays null when the two-argument constructor
     * is used.
     */
    private String deviceId;

    public WeightJSHandler(LSWebView mLSWebView, BaseJsDelegate mIDelegate, String deviceId) {
        super(mLSWebView, mIDelegate);
        this.deviceId = deviceId;
        WeightDataManager.getInstance().addWeightDataUpdateObserver(this);
    }

    public WeightJSHandler(LSWebView mLSWebView, BaseJsDelegate mIDelegate) {
        super(mLSWebView, mIDelegate);
        WeightDataManager.getInstance().addWeightDataUpdateObserver(this);
    }

    @Override
    public void registerHandler(LSWebView webView) {

    }

    @Override
    public void handler(String data, String param, CallBackFunction function) {

    }

    @Override
    public void onWeightDataUpdate(List<WeightData> weightDataList) {
        WeightInfo newWeightInfo = getNewWeightInfo(weightDataList);
        if (newWeightInfo != null) {
            mLSWebView.callHandler(ON_NEW_WEIGHT_UPLOAD_NOTIFY, newWeightInfo, null);
            LogUtil.e("a new weight upload h5：" + newWeightInfo, LogPath.smartScaleDir);
        }
    }

    @Override
    public void onWeightDataUpdateSuccess(List<WeightData> weightDataList) {
        WeightInfo newWeightInfo = getNewWeightInfo(weightDataList);
        if (newWeightInfo != null) {
            mLSWebView.callHandler(ON_NEW_WEIGHT_UPLOAD_SUCCESS_NOTIFY, newWeightInfo, null);
            LogUtil.e("a new weight upload server success：" + newWeightInfo, LogPath.smartScaleDir);
        }
    }

    @Override
    public void onWeightDataUpdateFail(List<WeightData> weightDataList) {
        WeightInfo newWeightInfo = getNewWeightInfo(weightDataList);
        if (newWeightInfo != null) {
            mLSWebView.callHandler(ON_NEW_WEIGHT_UPLOAD_FAIL_NOTIFY, newWeightInfo, null);
            LogUtil.e("a new weight upload server fail：" + newWeightInfo, LogPath.smartScaleDir);
        }
    }

    /**
     * 取最新的一条体重数据，仅当其测量时间在25秒内时返回
     */
    private WeightInfo getNewWeightInfo(List<WeightData> weightDataList) {
        // Sorting a copy leaves the order of the caller's list unchanged.
        List<WeightData> temp = new ArrayList<>(weightDataList);
        Collections.sort(temp, new Comparator<WeightData>() {
            @Override
            public int compare(WeightData o1, WeightData o2) {
                // Ascending by measurement time, so the last element is the newest reading.
                return Long.compare(o1.getMeasurementTime(), o2.getMeasurementTime());
            }
        });
        // An empty batch skips straight to returning null, and no event is sent.
        if (temp.size() > 0) {
            WeightData weightData = temp.get(temp.size() - 1);
            // measurementTime is compared with System.currentTimeMillis, so it is treated as epoch
            // milliseconds, and the absolute difference lets slightly future stamps pass too. For
            // example, a reading 10,000 ms old gives 10000 < 25000 and is sent, while one 30,000
            // ms old returns null.
            if (Math.abs(weightData.getMeasurementTime() - System.currentTimeMillis()) < 25 * 1000) {
                WeightInfo info = new WeightInfo();
                info.setWeight(weightData.getWeight());
                info.setMeasurementTime(weightData.getMeasurementTime());
                // The unit is looked up from LZDeviceService at send time, not taken from the
                // reading itself.
                info.setUnit(LZDeviceService.getInstance().getUnit(deviceId));
                return info;
            }
        }
        return null;
    }

    @Override
    public void destroy() {
        // Without this call, the observer registration added in the constructor is never undone.
        super.destroy();
        WeightDataManager.getInstance().removeWeightDataUpdateObserver(this);
    }

    /**
     * Value object handed to callHandler as the event payload; its toString feeds the log lines in
     * the three callbacks.
     */
    public static class WeightInfo {

        private double weight;
        private int unit;
        private long measurementTime;

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public long getMeasurementTime() {
            return measurementTime;
        }

        public void setMeasurementTime(long measurementTime) {
            this.measurementTime = measurementTime;
        }

        @Override
        public String toString() {
            return "WeightInfo{" +
                    "weight=" + weight +
                    ", unit=" + unit +
                    ", measurementTime=" + measurementTime +
                    '}';
        }
    }

}
