/*
 * Registers a locally known device with the server, records whether the server now lists it, and
 * sends unbind requests. uploadDevice chains a bind call, a local save, a device-list query and a
 * final local save in one RxJava pipeline. It compares a Device snapshot taken before binding with
 * each device the server returns. queryDevice and unbindDevice send the same disconnect request
 * and report the outcome through an optional AngleFitCallback.
 */
package com.lanmenix.iot.common.dao;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.device.DeviceApiHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.Util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DevicePresenter {
    public void uploadDevice(final DeviceDomain deviceDomain) {
        uploadDevice(deviceDomain, null);
    }

    public void uploadDevice(final DeviceDomain deviceDomain, final Consumer<DeviceDomain> consumer) {
        if (deviceDomain == null) {
            return;
        }
        // Upload 1 marks a device already confirmed on the server, and -1 is also treated as
        // nothing to do.
        if (deviceDomain.getUpload() == 1 || deviceDomain.getUpload() == -1) {
            return;
        }
        String macAddress = deviceDomain.getMacAddress();
        if (TextUtils.isEmpty(macAddress)) {
            LogUtil.saveVerbose("getMacAddress()==0");
            return;
        }
        // Built before the bind call so the later comparison uses the device as it was sent;
        // matching relies on Device.equals.
        Device currentDevice = Util.toDeviceWithBindTime(deviceDomain);
        DeviceApiHelper.bindDevice(deviceDomain)
                .observeOn(Schedulers.io())
                .concatMap(bindResult -> {
                    deviceDomain.setDeviceType(IotVendorManager.getDeviceType(deviceDomain.getName()).toInt());
                    // This inner subscription is not awaited, so the server query below can start
                    // before the save finishes, and the consumer is called only once the save
                    // emits.
                    DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUpload(deviceDomain).subscribe(aBoolean -> {
                        if (consumer != null) {
                            consumer.accept(deviceDomain);
                        }
                    });
                    //绑定成功后再请求设备,判断设备有无上传
                    String region = SPUtils.get("local_region", "");
                    if (bindResult.isSuccess()) {
                        return DeviceApiHelper.queryDevicesOnMain(region, LanguageUtil.getLanguageTag(LibApp.getContext()));
                    } else {
                        // A failure result keeps the chain going and becomes false in the next
                        // step, so nothing is marked uploaded.
                        return Observable.just(NetResult.<List<Device>>failure());
                    }
                }).concatMap((Function<NetResult<List<Device>>, ObservableSource<Boolean>>) deviceNetResult -> {
            //判断要保存的设备是否上传到服务器成功
            boolean existDevice = false;
            // existDevice stays false when the query failed, returned no list, or returned no
            // device equal to the snapshot.
            if (deviceNetResult.isSuccess() && deviceNetResult.data != null) {
                List<Device> devices = deviceNetResult.data;
                for (Device device : devices) {
                    if (currentDevice.equals(device)) {
                        existDevice = true;
                        break;
                    }
                }
            }
            return Observable.just(existDevice);
        }).subscribe(aBoolean -> {
            //更新本地数据库状态
            if (aBoolean) {
                // Only a confirmed match sets upload to 1, which makes later uploadDevice calls
                // for this device return early.
                deviceDomain.setUpload(1);
                deviceDomain.setDeviceType(IotVendorManager.getDeviceType(deviceDomain.getName()).toInt());
                DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUpload(deviceDomain).subscribe();
            }
        });
    }

    public void queryDevice(final DeviceDomain deviceDomain) {
        queryDevice(deviceDomain, null);
    }


    /** Name SmartScaleDeviceManager calls: the same unbind request as queryDevice. */
    public void unbindDevice(final DeviceDomain deviceDomain, final AngleFitCallback<String> listener) {
        queryDevice(deviceDomain, listener);
    }

    public void queryDevice(final DeviceDomain deviceDomain, final AngleFitCallback<String> listener) {
        if (deviceDomain == null) {
            return;
        }
        String macAddress = deviceDomain.getMacAddress();
        if (TextUtils.isEmpty(macAddress)) {
            LogUtil.saveVerbose("getMacAddress()==0");
            return;
        }
        DeviceApiHelper.disconnectDevice(deviceDomain).subscribe(new BaseObserver() {

            @Override
            public void onSuccess(Object data) {
                // The disconnect result is cast to String, so any other type would throw
                // ClassCastException here.
                String code = (String) data;
                deliverSuccess(code);
            }

            public void deliverSuccess(String data) {
                if (listener != null) {
                    listener.success(data);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // Server failures are wrapped with their code and message. With no listener, both
                // outcomes are dropped.
                if (listener != null) {
                    listener.error(new AGException(code, error));
                }
            }
        });
    }

}
