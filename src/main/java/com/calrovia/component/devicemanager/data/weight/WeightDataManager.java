package com.calrovia.component.devicemanager.data.weight;

import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.tools.DataParseUtils;
import com.calrovia.component.devicemanager.device.dto.receive.WeightData;
import com.calrovia.component.devicemanager.data.weight.observer.IWeightDataUpdateObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns the scale's measurement packets into weight records and hands them to the observers.
 * It takes what the BLE stack's onNewDeviceMeasureDataNotify gives: the device, the packet data
 * as hex and its command.
 */
public class WeightDataManager {
    private static final WeightDataManager INSTANCE = new WeightDataManager();

    private final List<IWeightDataUpdateObserver> observers = new CopyOnWriteArrayList<>();

    public static WeightDataManager getInstance() {
        return INSTANCE;
    }

    public void addWeightDataUpdateObserver(IWeightDataUpdateObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeWeightDataUpdateObserver(IWeightDataUpdateObserver observer) {
        observers.remove(observer);
    }

    /** A weight packet becomes a record for the observers; other packets give null. */
    public WeightData onNewDeviceMeasureData(LsDeviceInfo device, String data, PacketProfile profile) {
        HandlerMessage message = new HandlerMessage();
        message.setLsDevice(device);
        message.setMacAddress(device.getMacAddress());
        message.setData(data);
        Object parsed = DataParseUtils.parseInObject(profile, message);
        if (!(parsed instanceof WeightData_A3)) {
            return null;
        }
        WeightData record = toWeightData((WeightData_A3) parsed);
        List<WeightData> records = Collections.singletonList(record);
        for (IWeightDataUpdateObserver observer : observers) {
            observer.onWeightDataUpdate(new ArrayList<>(records));
        }
        return record;
    }

    /** The scale's UTC seconds give the time; a record without one is timed on arrival. */
    private static WeightData toWeightData(WeightData_A3 measured) {
        WeightData record = new WeightData();
        record.setDeviceId(measured.getDeviceId());
        record.setBroadcastId(measured.getBroadcastId());
        record.setUserNo(measured.getUserId());
        record.setWeight(measured.getWeight());
        record.setUnit(measured.getDeviceSelectedUnit());
        record.setMeasurementTime(measured.getUtc() > 0 ? measured.getUtc() * 1000L : System.currentTimeMillis());
        record.setBmi(measured.getBmi());
        record.setBodyFatRatio(measured.getBodyFatRatio());
        record.setBasalMetabolism(measured.getBasalMetabolism());
        record.setMuscleMassRatio(measured.getMuscleMassRatio());
        record.setBodyWaterRatio(measured.getBodyWaterRatio());
        record.setImpedance(measured.getImpedance());
        return record;
    }
}
