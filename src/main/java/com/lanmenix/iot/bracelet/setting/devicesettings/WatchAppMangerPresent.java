/*
 * Backs the watch app manager screen, where the user picks and orders the apps and quick entries
 * shown on a connected watch. filterAppsByOption turns the WatchAppType constants of one option
 * type into drag-list rows. loadWatchAppConfig asks the device for its current layout and splits
 * the rows into a sorted shown list and a list of remaining candidates. pushWatchAppConfig sends
 * an edited ScreenPagesConfig back to the device. WatchAppType.deletable reads the static
 * appsDevice, so setDevice must run before any constant is asked whether it is deletable.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.view.IDiaPlatView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.draglist.DragListModelData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WatchAppMangerPresent extends CommonCardPresenter<IDiaPlatView> {

    /**
     * The device of the app manager screen last opened, which WatchAppType.deletable reads: an
     * enum constant has no presenter of its own.
     */
    private static BleDevice appsDevice;

    @Override
    public void setDevice(BleDevice device) {
        super.setDevice(device);
        // The field is static, so every presenter instance shares it and the most recent setDevice
        // call decides what all WatchAppType constants see.
        appsDevice = device;
    }

    /**
     * Returns one row per constant whose optionType matches, in enum declaration order, each
     * marked checked. Optional constants (defaultall false) are kept only when includeOptional is
     * true, and some quick entries are dropped for certain Bluetooth names. For example,
     * optionType 1 with includeOptional false gives six rows, because IOT_QUICK is optional.
     */
    public List<DragListModelData> filterAppsByOption(int optionType, boolean includeOptional) {
        List<WatchAppType> allAppTypes = getAllAppTypes();
        List<DragListModelData> filteredApps = new ArrayList<>();

        for (WatchAppType appType : allAppTypes) {
            if (appType.getOptionType() == optionType) {
                if (!includeOptional && !appType.isDefaultall()) {
                    // 如果 includeOptional 为 false 且应用是可选的，则跳过
                    continue;
                }

                DragListModelData data = new DragListModelData();
                data.setModelType(appType);
                // Every row starts checked; the branch of loadWatchAppConfig that runs when the
                // device returns no list moves checked rows into the shown list.
                data.setChecked(true);
                data.setNameRes(appType.getAppName());
                data.setSelImageId(appType.getAppIcon());

                // certain device models exclude specific quick entries
                if (optionType == 1 && WearGlobal.o.equals(device.getBluetoothName()) && appType.getAppType() == 4) {
                    continue;
                } else if (optionType == 1 && (WearGlobal.m.equals(device.getBluetoothName()) || WearGlobal.n.equals(device.getBluetoothName())) && appType.getAppType() == 5) {
                    continue;
                }
                // Rows rejected by the name checks never reach here. For example, optionType 1
                // with a Bluetooth name equal to WearGlobal.o loses MUSIC_QUICK (type 4), and a
                // name equal to WearGlobal.m or WearGlobal.n loses IOT_QUICK (type 5).
                filteredApps.add(data);
            }
        }

        return filteredApps;
    }

    private List<WatchAppType> getAllAppTypes() {
        // Arrays.asList gives a fixed-size view in declaration order, and that order becomes the
        // order of the rows.
        return Arrays.asList(WatchAppType.values());
    }

    /**
     * Requests the device's current layout. In the callback, dragListModelDatas is cleared and
     * refilled in place as the candidate list, while a new list holds the entries the watch shows,
     * sorted by their sort index. The caller's list is therefore changed from the callback, not
     * before this method returns. Only the shown list is passed to the view.
     */
    public void loadWatchAppConfig(List<DragListModelData> dragListModelDatas, final int optionType) {

        // An optionType of 0 requests the app list; any other value requests the quick-entry list.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                .requestHealthData(
                        device, optionType == 0 ? HealthDataSyncCmd.TYPE_GET_APP_LIST : HealthDataSyncCmd.TYPE_GET_QUICK_APP_LIST,
                        new IResultCallback.IResultData<ScreenPagesConfig, Object>() {
                            @Override
                            public void onError(Object error) {
                                LogUtil.debug("WatchApp:" + error, LogPath.SPORT);
                                // On error, the view gets a null list rather than an empty one.
                                ThreadUtil.execute(this::refreshView);
                            }

                            private void refreshView() {
                                // The view may have detached while the request was pending, so
                                // nothing is shown then.
                                if (isAttachView()) {
                                    getView().showDragList(null);
                                }
                            }

                            @Override
                            public void onResult(ScreenPagesConfig object) {
                                LogUtil.debug("WatchApp:" + GsonUtil.toJson(object), LogPath.SPORT);
                                final List<DragListModelData> list = new ArrayList<>();
                                // A null config and a config with a null list both take the else
                                // branch below.
                                List<ScreenPagesConfig.WatchAppItem> watchAppItems = object != null ? object.getList() : null;
                                if (watchAppItems != null) {
                                    Map<Integer, WatchAppType> tempMap = new HashMap<>();
                                    // When the device reports which entries it supports,
                                    // candidates are limited to those, so optional constants are
                                    // included via includeOptional true. tempMap is keyed by
                                    // appType alone, which is unique only within one optionType;
                                    // that is why it is filled from filtered rows.
                                    if (object.getSupportList() != null && object.getSupportList().size() > 0) {
                                        List<DragListModelData> all = filterAppsByOption(optionType, true);
                                        for (DragListModelData appConfig : all) {
                                            WatchAppType appType = (WatchAppType) appConfig.getModelType();
                                            tempMap.put(appType.getAppType(), appType);
                                        }
                                        dragListModelDatas.clear();
                                        for (ScreenPagesConfig.WatchAppItem support : object.getSupportList()) {
                                            // Support indexes without a matching constant are
                                            // skipped silently.
                                            WatchAppType appType = tempMap.get(support.index);
                                            if (appType != null) {
                                                DragListModelData modelData = new DragListModelData();
                                                modelData.setModelType(appType);
                                                modelData.setNameRes(appType.getAppName());
                                                modelData.setSortIntex(support.sort);
                                                modelData.setSelImageId(appType.getAppIcon());
                                                dragListModelDatas.add(modelData);
                                            }
                                        }
                                    } else {
                                        // With no support list, candidates fall back to the
                                        // default constants only. An optional app such as PRESSURE
                                        // (17) on the watch then finds no tempMap entry and is
                                        // left out of the shown list too.
                                        dragListModelDatas.clear();
                                        dragListModelDatas.addAll(filterAppsByOption(optionType, false));
                                        for (DragListModelData appConfig : dragListModelDatas) {
                                            WatchAppType appType = (WatchAppType) appConfig.getModelType();
                                            tempMap.put(appType.getAppType(), appType);
                                        }
                                    }

                                    // Builds the shown list from the device's entries, carrying
                                    // each entry's sort value into sortIntex.
                                    for (ScreenPagesConfig.WatchAppItem item : watchAppItems) {
                                        WatchAppType appType = tempMap.get(item.index);
                                        if (appType != null) {
                                            DragListModelData modelData = new DragListModelData();
                                            modelData.setModelType(appType);
                                            modelData.setNameRes(appType.getAppName());
                                            modelData.setSortIntex(item.sort);
                                            modelData.setSelImageId(appType.getAppIcon());
                                            list.add(modelData);
                                        }
                                    }
                                    // Sorts ascending by sortIntex. Example: support [1, 2, 5] for
                                    // optionType 0, and a watch list of index 2 with sort 0 and
                                    // index 1 with sort 1. The shown list becomes BLOODOXYGEN then
                                    // HEARTRATE, and after the removal below the candidates hold
                                    // only EXERCISERECORD.
                                    Collections.sort(list, new Comparator() {
                                        @Override
                                        public int compare(Object arg0, Object arg1) {
                                            return compareBySortIndex((DragListModelData) arg0, (DragListModelData) arg1);
                                        }

                                        public int compareBySortIndex(DragListModelData first, DragListModelData last) {
                                            return first.getSortIntex() - last
                                                    .getSortIntex();
                                        }
                                    });

                                    // drop entries from the remaining list that are already shown on the watch
                                    tempMap.clear();
                                    // The map now holds only the shown types, so the loop below
                                    // tests each candidate for membership in the shown list.
                                    for (DragListModelData data : list) {
                                        WatchAppType appType = (WatchAppType) data.getModelType();
                                        tempMap.put(appType.getAppType(), appType);
                                    }
                                    Iterator<DragListModelData> iterator = dragListModelDatas.iterator();
                                    while (iterator.hasNext()) {
                                        DragListModelData data = iterator.next();
                                        WatchAppType watchAppType = (WatchAppType) data.getModelType();
                                        int type = watchAppType.getAppType();
                                        WatchAppType watchAppType2 = tempMap.get(type);
                                        LogUtil.debug("watchapp local=" + watchAppType2 + ",watchapp=" + watchAppType + ",type=" + type, LogPath.LOG);
                                        // A candidate is removed only when the shown list holds
                                        // the same constant, so no app appears in both lists.
                                        if (watchAppType2 != null) {
                                            if (watchAppType == watchAppType2) {
                                                iterator.remove();
                                            }
                                        }
                                    }
                                } else {
                                    // Without a device list, every checked candidate moves to the
                                    // shown list in its current order and leaves the candidates.
                                    Iterator<DragListModelData> iter = dragListModelDatas.iterator();
                                    while (iter.hasNext()) {
                                        DragListModelData data = iter.next();
                                        if (data.isChecked()) {
                                            list.add(data);
                                            iter.remove();
                                        }
                                    }
                                }
                                // The view update is passed to ThreadUtil.execute, and the same
                                // attached-view check applies as on error.
                                ThreadUtil.execute(() -> showWatchApps(list));

                            }


                            private void showWatchApps(List<DragListModelData> list) {
                                if (isAttachView()) {
                                    getView().showDragList(list);
                                }
                            }
                        }
                );
    }


    public void requestWatchAppConfig() {
        // Passes the presenter's device and the fixed value 1 to the proxy; nothing is read back
        // here.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).saveWomensHealthCardState(device, 1);
    }


    /**
     * Sends the edited config through ConfigPushWrapper. Both the ack and the error callback show
     * a toast and hide the progress indicator, so a progress indicator shown by the caller ends
     * either way.
     */
    public void pushWatchAppConfig(ScreenPagesConfig screen) {
        ConfigPushWrapper.syncSettings(device, screen, new IPushCallback() {
            @Override
            public void onPushAck(Object result) {
                LogUtil.debug("watchapp result" + result, LogPath.LOG);
                ToastUtil.showInAppResource(R.string.syn_success);
                if (isAttachView()) {
                    // Hiding the progress indicator is skipped if the view detached during the
                    // push.
                    getView().hideProgress();
                }
            }

            @Override
            public void onPushError(Object error) {
                LogUtil.debug("watchapp result" + error, LogPath.LOG);
                ToastUtil.showInAppResource(R.string.syn_failed);
                if (isAttachView()) {
                    getView().hideProgress();
                }
            }
        });
    }


    /**
     * Each constant pairs the watch's numeric id with a name string, an icon and an optionType,
     * where 0 marks the app list and 1 the quick-entry list.
     */
    public enum WatchAppType implements DragListModelData.ModelType {

        /**
         * TodayOverview uses 0xFF (255) as its id and is not deletable by default; deletable() can
         * override this for some devices.
         */
        TodayOverview(0xFF, R.string.band_app_todayoverview, R.mipmap.band_setting_activity, 0, false),
        TELEPHONE(21, R.string.telephone, R.mipmap.telephone, 0),
        EXERCISE(4, R.string.band_app_activity, R.mipmap.band_setting_workout, 0),
        HEARTRATE(1, R.string.band_app_heartrate, R.mipmap.band_setting_heartrate, 0),
        BLOODOXYGEN(2, R.string.band_app_bloodoxygen, R.mipmap.band_setting_spo, 0),
        PRESSURE(17, com.lanmenix.iot.common.R.string.link_watch_home_pressure, R.mipmap.band_setting_pressure, 0, true, false),
        SLEEPRECORD(3, com.lanmenix.iot.common.R.string.realme_common_sleep, R.mipmap.band_setting_sleep, 0),
        EXERCISERECORD(5, R.string.band_app_exerciserecord, R.mipmap.band_setting_workoutrecords, 0),
        MEDITATION(12, R.string.band_app_meditation, R.mipmap.band_setting_meditation, 0),
        CARDBAG(22,R.string.card_bag, R.mipmap.card_bag,0),
        ALIPAY_APPLICATION(23,R.string.alipay, R.drawable.alipay,0),
        ALARMCLOCK(6, R.string.band_app_alarmclock, R.mipmap.band_setting_alarms, 0),
        WEATHER(7, R.string.cool_more_fun_weather, R.mipmap.band_setting_weather, 0),
        EVENTREMINDER(19, com.lanmenix.iot.common.R.string.watch_event_reminder, R.mipmap.band_setting_eventremind, 0, true, false),
        REALMELINKIOT(14, R.string.band_link_app_name, com.lanmenix.iot.common.R.mipmap.ic_launcher, 0),
        WOMENHEALTH(18, com.lanmenix.iot.common.R.string.louis_woman_heathy, R.mipmap.band_setting_womanheathy, 0, true, false),
        TOOLKIT(24,R.string.toolkit, R.mipmap.toolkit,0, false),
        STOPWATCH(8, R.string.cool_more_fun_watch, R.mipmap.band_setting_stopwatch, 0),
        COUNTDOWN(9, R.string.band_app_countdown, R.mipmap.band_setting_timer, 0),
        MUSIC(10, R.string.music_control, R.mipmap.band_setting_musiccontrol, 0),
        TAKEPHOTOS(11, R.string.watch_remote_shooting, R.mipmap.band_setting_camera, 0),
        PHONEPOSITIONING(13, R.string.sp_search_phone, R.mipmap.band_setting_findmyphone, 0),
        FLASHLIGHT(20, R.string.band_app_flashlight, R.mipmap.band_setting_flashlight, 0, true, false),
        SETTING(15, R.string.band_app_settings, R.mipmap.band_setting_settings, 0, false),
        MESSAGE(16, com.lanmenix.iot.common.R.string.realme_common_message, R.drawable.band_setting_message, 0, true, false),

        /**
         * Quick-entry ids restart at 0 and overlap the app-list ids. For example, HEARTRATE and
         * SLEEP_QUICK both use 1, so lookups must always be narrowed by optionType first.
         */
        ACTIVITY_QUICK(0, R.string.band_app_todayoverview, R.mipmap.band_setting_activity, 1, false),
        SLEEP_QUICK(1, com.lanmenix.iot.common.R.string.realme_common_sleep, R.mipmap.band_setting_sleep, 1),
        HEARTRATE_QUICK(2, R.string.band_app_heartrate, R.mipmap.band_setting_heartrate, 1),
        WEATHER_QUICK(3, R.string.cool_more_fun_weather, R.mipmap.band_setting_weather, 1),
        MUSIC_QUICK(4, R.string.music_control, R.drawable.band_setting_musiccontrol, 1),
        ALIPAY(6, R.string.alipay, R.drawable.alipay, 1),
        IOT_QUICK(5, R.string.band_app_realme_link, com.lanmenix.iot.common.R.mipmap.ic_launcher, 1, true, false);


        /**
         * The id exchanged with the watch; ScreenPagesConfig items are matched to constants
         * through it.
         */
        private int appType;
        private int appName;
        private int appIcon;
        private int optionType;
        /**
         * Constants built with four arguments are deletable and shown by default.
         */
        private boolean deletable = true;
        /**
         * When false, the constant is left out of filterAppsByOption unless includeOptional is
         * true.
         */
        private boolean defaultall = true;

        WatchAppType(int appType, int appName, int appIcon, int optionType) {
            this.appType = appType;
            this.appName = appName;
            this.appIcon = appIcon;
            this.optionType = optionType;
        }

        /**
         * Sets only deletable, so defaultall stays true; TOOLKIT and SETTING are built this way.
         */
        WatchAppType(int appType, int appName, int appIcon, int optionType, boolean deletable) {
            this(appType, appName, appIcon, optionType);
            this.deletable = deletable;
        }

        /**
         * The six-argument form marks optional entries such as PRESSURE, MESSAGE and IOT_QUICK.
         */
        WatchAppType(int appType, int appName, int appIcon, int optionType, boolean deletable, boolean defaultall) {
            this(appType, appName, appIcon, optionType);
            this.deletable = deletable;
            this.defaultall = defaultall;
        }

        public int getAppType() {
            return appType;
        }

        public int getAppName() {
            return appName;
        }

        public int getAppIcon() {
            return appIcon;
        }

        public int getOptionType() {
            return optionType;
        }

        @Override
        public int getType() {
            return appType;
        }

        public boolean isDefaultall() {
            return defaultall;
        }

        @Override
        public boolean deletable() {
            // For three device names, the entries that are otherwise not deletable at the head of
            // each list become deletable.
            if (WearGlobal.r.equals(appsDevice.getName()) ||
                    "Deeprio Vidaa Max".equals(appsDevice.getName()) ||
                    WearGlobal.q.equals(appsDevice.getName())) {
                // Covers ACTIVITY_QUICK (optionType 1, id 0) and TodayOverview (optionType 0, id
                // 255). TOOLKIT and SETTING keep their false value on every device.
                if ((getOptionType() == 1 && getAppType() == 0) || (getOptionType() == 0 && getAppType() == 255)) {
                    return true;
                }
            }
            return deletable;
        }
    }
}
