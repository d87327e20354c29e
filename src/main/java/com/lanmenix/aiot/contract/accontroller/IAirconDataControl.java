/*
 * Stores and looks up infrared data for a device. It binds, updates and unbinds a remote id, and
 * saves a sub-device, a remote key set and learned keys by device id string. It also builds a
 * pulse from device type, remote id and key id.
 */
package com.lanmenix.aiot.contract.accontroller;

import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlPulseBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.iot.common.devices.Device;

import java.util.List;

public interface IAirconDataControl {

    void bindRemoteId(Device device, int remoteId);

    void updateRemoteId(Device device, int remoteId);

    void unbindRemoteId(Device device, int remoteId);

    RlPulseBean buildPulse(int devType, int remoteId, int keyId);

    void saveSubDevice(String devId, RlInfraredSubDevBean infoBean);

    void saveRemoteKey(String devId, RlRemoteKeyBean rlRemoteKeyBean);

    void saveLearnedKeys(String devId, List<RlInfraredLearnedBean> keysBean);

    /**
     * These three getters take no device or id argument.
     */
    RlInfraredSubDevBean getSubDevice();

    RlRemoteKeyBean getRemoteKey();

    List<RlInfraredLearnedBean> getLearnedKeys();

    List<Integer> getSubDevIds(Device device);

    List<Integer> getRemoteKeyIds(Device device);

    List<Integer> getKeyIds(Device device);

    void clearCache();

    boolean isStudyMode();
}
