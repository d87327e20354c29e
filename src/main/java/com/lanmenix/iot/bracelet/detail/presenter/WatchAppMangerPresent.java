/*
 * Builds the watch-app lists for one option type and keeps their order in step with the band.
 * loadAppsByType turns each matching WatchAppType into a checked entry and stores the current
 * device, which applySavedOrder, syncConfig and the local store all need, so it must be called
 * first. applySavedOrder splits that list into the apps to show, in saved order, and the rest,
 * which stay in the caller's list. syncConfig sends a ScreenPagesConfig to the band and stores it
 * as JSON only on success, under a key that loadLocalConfig reads back.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.sport.entity.SportModelData;
import com.lanmenix.iot.bracelet.detail.view.CoolNotDisturbView;
import com.lanmenix.iot.bracelet.home.card.WatchAppType;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WatchAppMangerPresent extends CommonCardPresenter<CoolNotDisturbView> {
    /**
     * Set only by loadAppsByType; any call that reaches device.getMac() before that throws
     * NullPointerException.
     */
    private BleDevice device;

    /**
     * Returns a new mutable list with one entry per WatchAppType whose option type equals type, in
     * enum declaration order, all checked; an unmatched type gives an empty list.
     */
    public List<SportModelData> loadAppsByType(int type) {
        device = DeviceContract.getCurrentDevice();
        List<WatchAppType> allWatchAppTypes = getAllWatchAppTypes();
        List<SportModelData> result = new ArrayList<>();
        for (WatchAppType watchAppType : allWatchAppTypes) {
            if (watchAppType.getOptionType() == type) {
                SportModelData sportModelData = new SportModelData();
                sportModelData.setWatchAppType(watchAppType);
                sportModelData.setChecked(true);
                sportModelData.setNameRes(watchAppType.getAppName());
                sportModelData.setSelImageId(watchAppType.getAppIcon());
                result.add(sportModelData);
            }
        }
        return result;
    }

    private List<WatchAppType> getAllWatchAppTypes() {
        return Arrays.asList(WatchAppType.values());
    }
    /**
     * Changes dataList in place: the returned list holds the apps to show and dataList keeps only
     * the others, so dataList must support Iterator.remove.
     */
    public List<SportModelData> applySavedOrder(List<SportModelData> dataList, int type) {
        ScreenPagesConfig localConfig = loadLocalConfig(type);
        List<SportModelData> apps = new ArrayList<>();
        List<ScreenPagesConfig.WatchAppItem> watchAppItems = null;
        if (null != localConfig) {
            watchAppItems = localConfig.getList();
        }
        // With no stored config or an empty item list, every checked entry moves from dataList to
        // the result in its current order.
        if (null == watchAppItems || watchAppItems.size() <= 0) {
            Iterator<SportModelData> it = dataList.iterator();
            while (it.hasNext()) {
                SportModelData item = it.next();
                if (item.isChecked()) {
                    apps.add(item);
                    it.remove();
                }
            }
        } else {
            // Saved items are matched by their index against the app types in dataList; an index
            // with no such entry is dropped, and an index saved twice is added twice.
            Map<Integer, WatchAppType> builtInWatchAppMap = new HashMap<>();
            for (SportModelData sportModelData : dataList) {
                WatchAppType watchAppType = sportModelData.getWatchAppType();
                builtInWatchAppMap.put(watchAppType.getAppType(), watchAppType);
            }
            Map<Integer, WatchAppType> watchAppMap = new HashMap<>();
            for (ScreenPagesConfig.WatchAppItem watchAppItem : watchAppItems) {
                WatchAppType watchAppType = builtInWatchAppMap.get(watchAppItem.index);
                if (null != watchAppType) {
                    SportModelData sportModelData = new SportModelData();
                    sportModelData.setWatchAppType(watchAppType);
                    sportModelData.setNameRes(watchAppType.getAppName());
                    sportModelData.setSortIntex(watchAppItem.sort);
                    sportModelData.setSelImageId(watchAppType.getAppIcon());
                    apps.add(sportModelData);
                }
            }
            // Ascending by saved sort value, e.g. sorts 3, 1, 2 give the order 1, 2, 3; the sort
            // is stable, so equal values keep their saved order.
            Collections.sort(apps, (o1, o2) -> o1.getSortIntex() - o2.getSortIntex());
            watchAppMap.clear();
            for (SportModelData sportModelData : apps) {
                WatchAppType watchAppType = sportModelData.getWatchAppType();
                watchAppMap.put(watchAppType.getAppType(), watchAppType);
            }
            Iterator<SportModelData> it = dataList.iterator();
            while (it.hasNext()) {
                SportModelData item = it.next();
                WatchAppType watchAppType = item.getWatchAppType();
                int appType = watchAppType.getAppType();
                WatchAppType watchAppTypeLocal = watchAppMap.get(appType);
                Logger.d("watchapp local=" + watchAppTypeLocal + ",watchapp=" + watchAppType + ",type=" + appType, LogTag.BRACELET);
                // Compares enum constants by identity, so an entry leaves dataList only when its
                // own type is among the kept apps.
                if (null != watchAppTypeLocal && watchAppType == watchAppTypeLocal) {
                    it.remove();
                }
            }
        }
        return apps;
    }
    public void syncConfig(ScreenPagesConfig config) {
        BraceLetDeviceManager.getInstance().syncScreenPagesConfig(device, config, new DeviceConfigContract.ConfigCallback() {
            @Override
            public void onSuccess(Object result) {
                Logger.d("watchapp result" + result, LogTag.BRACELET);
                // Saving only here means a failed sync leaves the previously stored order in
                // place.
                saveLocalConfig(config);
                ToastUtil.show(R.string.syn_success);
                // The callback may arrive after the view has detached, so the view is notified
                // only while attached; the toast shows either way.
                if (isAttachView()) {
                    getView().onSyncSuccess();
                }
            }

            @Override
            public void onFailed(Object result) {
                Logger.d("watchapp result" + result, LogTag.BRACELET);
                ToastUtil.show(R.string.syn_failed);
                if (isAttachView()) {
                    getView().onSyncFailed();
                }
            }
        });
    }

    private void saveLocalConfig(ScreenPagesConfig config) {
        String s = GsonUtil.toJson(config);
        Logger.d("watchapp:" + s, LogTag.BRACELET);
        // Example: a config with app type 1 is stored under "1_watch_App_" followed by the device
        // MAC, the same key loadLocalConfig(1) reads.
        SpUtil.put(AppContext.getContext(), config.getAppType() + "_watch_App_" + device.getMac(), s);
    }

    private ScreenPagesConfig loadLocalConfig(int type) {
        // A missing entry yields the empty-string default; applySavedOrder treats a null config or
        // an empty item list as no saved order.
        String s = (String) SpUtil.get(AppContext.getContext(), type + "_watch_App_" + device.getMac(), "");
        Logger.d("watchapp:" + s, LogTag.BRACELET);
        return GsonUtil.fromJson(s, ScreenPagesConfig.class);
    }

}
