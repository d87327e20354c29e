package com.calrovia.component.devicemanager.data.weight.observer;

import com.calrovia.component.devicemanager.device.dto.receive.WeightData;

import java.util.List;

/** Hears of new weighings: received, then uploaded or not. */
public interface IWeightDataUpdateObserver {

    void onWeightDataUpdate(List<WeightData> weightDataList);

    void onWeightDataUpdateSuccess(List<WeightData> weightDataList);

    void onWeightDataUpdateFail(List<WeightData> weightDataList);
}
