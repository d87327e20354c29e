/*
 * Gives the home page one object for reaching the SDK's device, group, home, Bluetooth mesh and
 * user plugins. The five plugin services are looked up from PluginManager once, when an instance
 * is built, and every method forwards to one of them. The bean and list getters read data through
 * the plugins' data, device and group cache objects. The instance and new... methods ask the
 * plugins' factory methods for a handle on one home, device, group, room or mesh entity.
 */
package com.tuya.smart.homepage.repo;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;

public class HomePageDeviceCoreProxyImpl implements IHomePageDeviceCoreProxy {


    /**
     * Whatever PluginManager returns here is kept for the life of the instance, because these
     * fields are never reassigned.
     */
    private ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
    private ITuyaGroupPlugin iTuyaGroupPlugin = PluginManager.service(ITuyaGroupPlugin.class);
    private ITuyaHomePlugin iTuyaHomePlugin = PluginManager.service(ITuyaHomePlugin.class);
    private ITuyaBlueMeshPlugin iTuyaBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
    private ITuyaUserPlugin iTuyaUserPlugin = PluginManager.service(ITuyaUserPlugin.class);

    /**
     * These private getters only return the stored fields; no lookup is done on access.
     */
    private ITuyaDevicePlugin getDevicePlugin() {
        return iTuyaDevicePlugin;
    }

    private ITuyaGroupPlugin getGroupPlugin() {
        return iTuyaGroupPlugin;
    }

    private ITuyaHomePlugin getTuyaHome() {
        return iTuyaHomePlugin;
    }

    private ITuyaBlueMeshPlugin getTuyaBlueMesh() {
        return iTuyaBlueMeshPlugin;
    }

    @Override
    public ITuyaHome getHomeDataInstance(long homeId) {
        return getTuyaHome().newHomeInstance(homeId);
    }

    @Override
    public ITuyaHomeDataManager getHomeCacheDataInstance() {
        return getTuyaHome().getDataInstance();
    }

    @Override
    public ITuyaHomeManager getHomeManager() {
        return getTuyaHome().getHomeManagerInstance();
    }

    /**
     * Reads through the home data manager rather than building an ITuyaHome, so no home instance
     * is created just to fetch the bean.
     */
    @Override
    public HomeBean getHomeBean(long homeId) {
        return getHomeCacheDataInstance().getHomeBean(homeId);
    }

    @Override
    public ITuyaDevice getTuyaDevice(String devId) {
        return getDevicePlugin().newDeviceInstance(devId);
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        // Device beans and product beans both come from the same object returned by
        // getTuyaSmartDeviceInstance.
        return getDevicePlugin().getTuyaSmartDeviceInstance().getDev(devId);
    }

    @Override
    public ITuyaGroup getTuyaGroup(long groupId) {
        return getGroupPlugin().newGroupInstance(groupId);
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        // Reads from the group plugin's cache object, unlike getTuyaGroup, which asks for a group
        // instance by id.
        return getGroupPlugin().getGroupCacheInstance().getGroupBean(groupId);
    }

    @Override
    public ProductBean getProductBean(String productId) {
        return getDevicePlugin().getTuyaSmartDeviceInstance().getProductBean(productId);
    }

    @Override
    public List<DeviceBean> getHomeDeviceList(long homeId) {
        return getHomeCacheDataInstance().getHomeDeviceList(homeId);
    }

    @Override
    public ITuyaBlueMeshDevice newSigMeshDeviceInstance(String devId) {
        // Sig mesh and Blue mesh devices share the return type ITuyaBlueMeshDevice, so which
        // method the caller picks, not the type, decides which factory is used.
        return getTuyaBlueMesh().newSigMeshDeviceInstance(devId);
    }

    @Override
    public ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String devId) {
        return getTuyaBlueMesh().newBlueMeshDeviceInstance(devId);
    }

    @Override
    public ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        return getTuyaBlueMesh().newSigMeshGroupInstance(groupId);
    }

    @Override
    public ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return getTuyaBlueMesh().newBlueMeshGroupInstance(groupId);
    }

    @Override
    public ISigMeshManager getSigMeshInstance() {
        return getTuyaBlueMesh().getSigMeshInstance();
    }

    @Override
    public ITuyaRoom getTuyaRoomInstance(long roomId) {
        return getTuyaHome().newRoomInstance(roomId);
    }

    @Override
    public ITuyaUser getTuyaUserInstance() {
        // Unlike the other plugins, the user plugin is read from its field directly, with no
        // private getter.
        return iTuyaUserPlugin.getUserInstance();
    }

    @Override
    public User getUser() {
        // The user instance is fetched again on each call rather than kept.
        return iTuyaUserPlugin.getUserInstance().getUser();
    }
}
