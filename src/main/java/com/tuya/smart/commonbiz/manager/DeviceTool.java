/*
 * Builds parse beans, keys and operate-and-status managers for devices, and relays device status
 * callbacks to registered listeners. Each manager it creates is handed this instance, and each of
 * its own callback methods loops over the listener list and forwards the event to every entry.
 * Mesh devices that are reachable only locally get their data points refreshed from the mesh
 * plugin's cache before the parse bean is updated.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceTool implements OnDeviceStatusListener , IClientTool<DeviceBean, OnDeviceStatusListener> {

    /**
     * Copy-on-write, so each dispatch loop iterates a snapshot: a listener added or removed during
     * a callback takes effect from the next event on.
     */
    private List<OnDeviceStatusListener> mOnDeviceStatusListenerList = new CopyOnWriteArrayList<>();

    @Override
    public ClientParseBean generateDeviceParseBean(DeviceBean deviceBean) {
        return new ClientParseBean(deviceBean.getProductBean(), deviceBean.getDps(), deviceBean.getDpName());
    }

    @Override
    public void updateClientParseBean(IClientParseBean iClientParseBean, DeviceBean deviceBean) {
        // 需要确保该类型是设备并且是蓝牙在线的才会获取缓存
        if (deviceBean.isBleMesh() && !deviceBean.isSigMeshWifi() && !deviceBean.isCloudOnline() && deviceBean.getIsLocalOnline()){
            // Reached only for a mesh device that is not SIG-mesh Wi-Fi, offline in the cloud but
            // online locally; a null cache result leaves the current dps as they are.
            Map<String, Object> meshDeviceCacheDps = getMeshDeviceCacheDps(deviceBean.getMeshId(), deviceBean.getNodeId());
            if(meshDeviceCacheDps != null){
                // This writes into the caller's DeviceBean itself, so the bean keeps the cached
                // dps after the method returns.
                deviceBean.setDps(meshDeviceCacheDps);
            }
        }
        iClientParseBean.update(deviceBean.getProductBean(), deviceBean.getDps(), deviceBean.getDpName());
    }

    private Map<String, Object> getMeshDeviceCacheDps(String meshId, String nodeId){
        // When no mesh plugin service is available the lookup yields null, and returning null
        // makes the caller treat it as having no cache.
        ITuyaBlueMeshPlugin tuyaBlueMeshInstance = PluginManager.service(ITuyaBlueMeshPlugin.class);
        if(tuyaBlueMeshInstance == null){
           return null;
        } else {
            return tuyaBlueMeshInstance.getMeshStatusInstance().getMeshDeviceCacheDps(meshId, nodeId);
        }
    }

    @Override
    public String generateKey(DeviceBean deviceBean) {
        // A device's key is its raw devId; groups use the "group-" prefix instead.
        return deviceBean.getDevId();
    }

    @Override
    public OperateAndStatusManager generateManager(DeviceBean deviceBean) {
        // Real mesh devices get the mesh manager; virtual mesh devices and all non-mesh devices
        // get the Wi-Fi manager.
        if (deviceBean.isBleMesh() && !deviceBean.isVirtual()) {
            return new OperateAndStatusMeshDevManager(deviceBean, this);
        }
        return new OperateAndStatusWifiDevManager(deviceBean, this);
    }

    @Override
    public void onStatusChanged(String devId, boolean status) {
        for (OnDeviceStatusListener listener : mOnDeviceStatusListenerList) {
            listener.onStatusChanged(devId, status);
        }
    }

    /**
     * 设备基本信息更新回调
     *
     * @param devId 设备ID
     */
    @Override
    public void onDevInfoUpdate(String devId) {
        for (OnDeviceStatusListener listener : mOnDeviceStatusListenerList) {
            listener.onDevInfoUpdate(devId);
        }
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        for (OnDeviceStatusListener listener : mOnDeviceStatusListenerList) {
            listener.onDpUpdate(devId, dpStr);
        }
    }

    @Override
    public void registerClientStatusListener(OnDeviceStatusListener listener) {
        // Null is ignored and a listener already present is not added again, so each one gets a
        // single callback per event.
        if(listener!= null){
            if(!mOnDeviceStatusListenerList.contains(listener)){
                mOnDeviceStatusListenerList.add(listener);
            }
        }
    }

    @Override
    public void unregisterClientStatusListener(OnDeviceStatusListener listener) {
        // Removing null or an unregistered listener changes nothing.
        if(listener!= null){
            if(mOnDeviceStatusListenerList.contains(listener)){
                mOnDeviceStatusListenerList.remove(listener);
            }
        }
    }
}
