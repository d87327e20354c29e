/*
 * Loads stored wearable and scale records for a settings view and hands them to its adapter with
 * watches and bands first and scales last. It also keeps a MAC-to-Device map, so clicks and status
 * events can find the Device behind a record. While attached it is registered on the event bus.
 * Connect and remove events edit a pending list of records, which notifyDeviceListChanged passes
 * to NotificationHelper after each change. Type splitting, a check against a stored bind list and
 * a watch settings sync that reports back to the view are also offered here.
 */
package com.lanmenix.link.home.health.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.DeviceStatusMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.home.health.views.IHealthSettingView;
import com.lanmenix.link.settings.usersettings.UserSettingsManager;
import com.lanmenix.link.util.NotificationHelper;
import com.lanmenix.link.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthSettingPresenter extends BasePresenter {
    private CommonRecyclerViewAdapter<DeviceDomain> adapter;
    private final String tag = "HealthDeviceManagerPresenter";
    /**
     * Display list handed to the adapter; cleared and rebuilt by loadDevices.
     */
    private List<DeviceDomain> deviceDomains = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled from every loaded record, including types that are not shown in the list; lookups by
     * MAC for events and navigation depend on it.
     */
    private Map<String, Device> deviceByMac = new HashMap<>();
    /**
     * Records added by connection events and trimmed by removal events; its contents are what
     * NotificationHelper receives.
     */
    private List<DeviceDomain> pendingDomains = new ArrayList<>();

    /**
     * Casts to IHealthSettingView, so attaching any other view type throws ClassCastException.
     */
    @Override
    public void attachView(Object o) {
        attachHealthView((IHealthSettingView) o);
    }

    /**
     * Registers on the event bus after the base attach, so handlers that check isAttachView see
     * the view.
     */
    public void attachHealthView(IHealthSettingView view) {
        super.attachView(view);
        LogUtil.writeErrorFile(tag, "attachView--->" + (view));
        EventBusHelper.register(HealthSettingPresenter.this);
    }

    /**
     * Unregistering here stops status events from reaching this presenter after the view is gone.
     */
    @Override
    public void detachView() {
        super.detachView();
        LogUtil.writeErrorFile(tag, "detachView--->");
        EventBusHelper.unregister(HealthSettingPresenter.this);
    }

    /**
     * 加载设备
     */
    public void loadDevices() {
        // Clearing first keeps a reload from appending duplicates to the list and the map.
        clearData();

        DeviceDomainDataSourceHelper.getInstance().loadWearableAndScaleDevices()
                .subscribe(this::onDevicesLoaded, this::onLoadError);
    }

    /**
     * An empty or null result leaves everything cleared. Otherwise, for example, [scale S, watch
     * W, band B] yields the list [W, B, S], and all three are put in the MAC map.
     */
    private void onDevicesLoaded(List<DeviceDomain> deviceDomainList) throws Exception {
        if (deviceDomainList == null || deviceDomainList.size() == 0) {
            return;
        }

        List<DeviceDomain> scaleList = new ArrayList<>();

        for (int index = 0; index < deviceDomainList.size(); index++) {
            DeviceDomain domain = deviceDomainList.get(index);
            if (domain.getDeviceType() == DeviceType.WATCH.toInt() || domain.getDeviceType() == DeviceType.BAND.toInt()) {
                //匹配图片
                Device device = isAttachView() ? DeviceManager.findMatchingDevice(((IHealthSettingView) getView()).getContext(), Util.domainToDevice(domain)) : null;
                if (device != null) {
                    domain.setImgUrl(device.imageUrl);
                }
                deviceDomains.add(domain);
            } else if (domain.getDeviceType() == DeviceType.SMART_SCALE.toInt()) {
                scaleList.add(domain);
            }
            // Records of any type, even those added to neither list, go into the MAC map.
            deviceByMac.put(domain.getMacAddress(), Util.domainToDevice(domain));
            LogUtil.debugAndSave("HealthDeviceManagerPresenterDeviceDomain--->" + domain, LogPath.homeCardDir);
        }

        deviceDomains.addAll(scaleList);
        if (isAttachView()) {
            // The adapter is taken from the view when one is attached; otherwise an adapter from
            // an earlier load is reused if present.
            adapter = ((IHealthSettingView) getView()).getAdapter();
        }

        if (adapter != null) {
            LogUtil.debugAndSave("HealthDeviceManagerPresenter适配器添加数据", LogPath.homeCardDir);
            adapter.setData(deviceDomains);
        }
    }

    private void onLoadError(Throwable throwable) throws Exception {
        LogUtil.writeErrorFile(tag + "设备无法加载---》" + throwable.getMessage(), LogPath.homeCardDir);
    }

    /**
     * Also empties the pending records, but NotificationHelper is not told until the next
     * notifyDeviceListChanged.
     */
    private void clearData() {
        deviceDomains.clear();
        deviceByMac.clear();
        pendingDomains.clear();

        if (adapter != null) {
            adapter.clearData();
        }
    }

    public Map<String, Device> getDeviceByMac() {
        return deviceByMac;
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleDeviceStatusChange(DeviceStatusMessage msg) {
        // Three message types are routed here; the third only refreshes the adapter and then
        // continues into default, which just breaks.
        switch (msg.getType()) {
            case 108:
                onDeviceConnectedChange(msg);
                break;
            case 10910:
                onDeviceRemoved(msg);
                break;
            case 10913:
                if (isAttachView() && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            default:
                // no-op
                break;
        }
    }

    @Override
    protected void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);

        switch (msg.getType()) {
            // Both types ask the attached view to refresh its list with true.
            case 400:
            case 401:
                if (isAttachView()) {
                    ((IHealthSettingView) getView()).refreshList(true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns true for any record whose name matches neither primary name. For a matching name, it
     * returns true only when the record's MAC is in the JSON string list stored under
     * bind_devices, and an empty stored value gives false.
     */
    public boolean isBoundIdoDevice(DeviceDomain deviceDomain) {
        if (TextUtils.equals(WearGlobal.idoBandPrimary, deviceDomain.getName()) || TextUtils.equals(WearGlobal.idoWatchPrimary, deviceDomain.getName())) {
            String devices = SPUtils.get("bind_devices", "");
            LogUtil.saveVerbose("isDeviceForIdo  devices=" + devices);
            if (!TextUtils.isEmpty(devices)) {
                List<String> list = GsonUtil.toStringList(devices);
                for (String address : list) {
                    if (address.equals(deviceDomain.getMacAddress())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Non-Device data only refreshes. A MAC not in the map is ignored with no refresh, and a known
     * device is added once, since contains compares by equals.
     */
    private void onDeviceConnectedChange(DeviceStatusMessage msg) {
        if (!(msg.getData() instanceof Device)) {
            notifyDeviceListChanged();
            return;
        }

        Device device = deviceByMac.get(((Device) msg.getData()).getMac());
        if (device == null) {
            return;
        }

        DeviceDomain domain = Util.deviceToDomain(device);
        if (domain != null && !pendingDomains.contains(domain)) {
            pendingDomains.add(domain);
        }

        notifyDeviceListChanged();
    }

    /**
     * Removing a record of type 1 or 2 drops every pending record of that same type; any other
     * type removes only the equal record. Each path then refreshes, except a MAC not in the map.
     */
    private void onDeviceRemoved(DeviceStatusMessage msg) {
        if (!(msg.getData() instanceof Device)) {
            notifyDeviceListChanged();
            return;
        }

        Device device = deviceByMac.get(((Device) msg.getData()).getMac());
        if (device == null) {
            return;
        }

        DeviceDomain domain = Util.deviceToDomain(device);
        if (domain.getDeviceType() == 1) {
            List<DeviceDomain> removeList = new ArrayList<>();
            for (DeviceDomain domain1 : pendingDomains) {
                if (domain1.getDeviceType() == 1) {
                    removeList.add(domain1);
                }
            }
            pendingDomains.removeAll(removeList);
        } else if (domain.getDeviceType() == 2) {
            List<DeviceDomain> removeList = new ArrayList<>();
            for (DeviceDomain domain1 : pendingDomains) {
                if (domain1.getDeviceType() == 2) {
                    removeList.add(domain1);
                }
            }

            pendingDomains.removeAll(removeList);
        } else {
            pendingDomains.remove(domain);
        }

        notifyDeviceListChanged();
    }

    /**
     * The adapter refresh needs an attached view, but the pending list is logged and passed to
     * NotificationHelper even when detached.
     */
    private void notifyDeviceListChanged() {
        if (isAttachView() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        LogUtil.debugAndSave(Arrays.toString(pendingDomains.toArray()), LogPath.bugDir);
        NotificationHelper.getInstance().setDevices(pendingDomains);
    }

    /**
     * 进入详情页
     */
    public void openDeviceDetail(Context context, DeviceDomain domain) {
        // The Device comes from the map built by loadDevices, so the record must belong to the
        // latest load for the lookup to find it.
        DeviceManager.openDeviceHome(context, getDeviceByMac().get(domain.getMacAddress()));
    }

    /**
     * 跳转到设备设置页面
     */
    public void openDeviceSetting(Context context, DeviceDomain domain) {
        DeviceManager.openDeviceInitDefault(context, getDeviceByMac().get(domain.getMacAddress()));
    }

    /**
     * 分离已经添加设备和智能设备的设备列表
     *
     * @param list 需要分离的总设备列表
     * @return 第一个值为已添加设备列表，第二个值为智能设备列表
     */
    public Pair<List<DeviceDomain>, List<DeviceDomain>> splitDevicesByType(List<DeviceDomain> list) {
        List<DeviceDomain> addedDeviceList = new ArrayList<>();
        List<DeviceDomain> smartDeviceList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int index = 0; index < list.size(); index++) {
                if (list.get(index).getDeviceType() == DeviceType.WATCH.toInt() || list.get(index).getDeviceType() == DeviceType.BAND.toInt()) {
                    addedDeviceList.add(list.get(index));
                } else if (list.get(index).getDeviceType() == DeviceType.SMART_SCALE.toInt()) {
                    smartDeviceList.add(list.get(index));
                }
            }
        }
        return new Pair<>(addedDeviceList, smartDeviceList);
    }

    /**
     * 拉取所有同步信息
     */
    public void queryServerSettings(BleDevice lastConnectedDevice,
                                    BleDevice currentConnectedDevice) {
        LogUtil.debugAndSave("querySettingsServerData ()", LogPath.syncDir);
        UserSettingsManager.getSyncSettingsDelegate(DeviceType.WATCH).syncSettings(lastConnectedDevice, currentConnectedDevice, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (isAttachView()) {
                    ((IHealthSettingView) getView()).onSyncSettingsCompleted(true);
                }
            }

            @Override
            public void onFailure(String s, String msg) {
                if (isAttachView()) {
                    ((IHealthSettingView) getView()).onSyncSettingsCompleted(false);
                }
            }
        });
    }
}
