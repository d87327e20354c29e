/*
 * Infrared remote workflow for a device: query brands and index data, list or read sub-devices,
 * fetch a sub-device's remote key set, match a brand key, add a sub-device from learned keys, and
 * encode or send commands. Results come through IRlResultCallback or IResultCallback.
 * deleteSubDevice and setSubDeviceName take no callback, and encodeRemoteCommand returns its
 * string directly.
 */
package com.lanmenix.aiot.contract.accontroller;

import com.lanmenix.aiot.contract.accontroller.bean.RlBrandBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInframedIndexBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;

import java.util.List;

public interface IInframedManager {

    void matchBrandKey(Device device, RlBrandBean cnt, RlRemoteKeyBean remoteKeyBean, IRlResultCallback<String> callback);

    void queryBrands(Device device, IRlResultCallback<List<RlBrandBean>> callback);

    void querySubDevices(Device device, IRlResultCallback<List<RlInfraredSubDevBean>> callback);

    void querySubDevice(Device device, String dpId, IRlResultCallback<RlInfraredSubDevBean> callback);

    /**
     * Identifies the sub-device by an int id, while querySubDevice takes a dpId string.
     */
    void queryRemoteKey(Device device, int subDevId, IRlResultCallback<RlRemoteKeyBean> callback);

    void addLearnedSubDevice(Device device, RlInfraredSubDevBean devBean, String dpId, List<RlInfraredLearnedBean> indexBean, IRlResultCallback<String> callback);

    void queryInframedIndex(Device device, int devTypeId, IRlResultCallback<List<RlInframedIndexBean>> callback);

    void deleteSubDevice(Device device, RlInfraredSubDevBean beanm);

    /**
     * Builds the command string from the selected index entries and a key code, with the same
     * canMulti flag that sendInfraredCommand takes.
     */
    String encodeRemoteCommand(Device device, List<String> mCurrentSelectedIndex, String keyCode, boolean canMulti);

    /**
     * Takes the same inputs as encodeRemoteCommand plus a remoteId string, and reports the outcome
     * through the callback.
     */
    void sendInfraredCommand(Device device, List<String> mCurrentSelectedIndex, String keyCode, boolean canMulti, String remoteId, IResultCallback callback);

    void queryLearnedKeys(Device device, String id, IRlResultCallback<List<RlInfraredLearnedBean>> callback);

    void setSubDeviceName(Device device, String devName);

    void stopLearning(Device device, IResultCallback callback);

    void resetInfrared(Device device, IResultCallback callback);
}
