/*
 * Converts device settings between the model objects used on the device side (alarms, event
 * reminders, drink and sedentary reminders, the hand-up gesture, heart-rate checks) and
 * string-based setting beans that use "HH:mm" times, "yyyy-MM-dd HH:mm" dates and comma-joined
 * lists. It also decides which sport types a device supports, using its capability object, and
 * builds watch app lists by asking the device for its app list and filtering the local
 * WatchAppType entries against the answer. The only shared state is two static maps filled once in
 * the static initializer when the class loads. The two fetch methods are asynchronous: their
 * results arrive through a Consumer callback, which gets null on a device error and a list
 * (possibly empty) otherwise.
 */
package com.lanmenix.iot.bracelet.setting.syncsettings;

import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import androidx.core.util.Consumer;

import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.setting.devicesettings.WatchAppMangerPresent;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.AlarmRemindDomain;
import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;
import com.lanmenix.iot.common.model.settings.AlarmReminderBean;
import com.lanmenix.iot.common.model.settings.DrinkOrSedentaryReminderBean;
import com.lanmenix.iot.common.model.settings.EventReminderBean;
import com.lanmenix.iot.common.model.settings.HandUpSettingsBean;
import com.lanmenix.iot.common.model.settings.HeartRateSettingsBean;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.WeekUtil;
import com.lanmenix.iot.common.widgets.draglist.DragListModelData;
import com.lanmenix.link.location.SportConstant;
import com.lanmenix.link.location.SportType;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every method is static and works only on its arguments and the two maps below.
 */
public class SyncSettingsUtils {
    /**
     * Holds seven fixed entries, keys 0 through 6, set at the end of the static block.
     */
    private static ArrayMap<Integer, Integer> sportTypeFlags = new ArrayMap<>();
    /**
     * Keyed by SportType.getType(), with the int value of the matching SportConstant field as the
     * value; read only through getSportConstant.
     */
    private static ArrayMap<Integer, Integer> sportConstantsByType = new ArrayMap<>();
    static {
        // Each sport type is mapped on its own, so a type with no matching SportConstant field
        // gets no entry and getSportConstant returns null for it, while later types are still
        // mapped.
        List<SportType> allSportType = SportType.getAllSportType();
        // Each sport type maps to the SportConstant field named after it
        for (SportType sportType: allSportType
             ) {
            try {
                String name = sportType.name();
                // The field name comes from the enum constant's name, so RUN looks up
                // SPORT_TYPE_RUN; getField finds public fields only.
                Field field = SportConstant.class.getField("SPORT_TYPE_" + name);
                // Passing null reads the field as a static; an instance field or a non-int value
                // throws, and the second catch logs it.
                int i = field.getInt(null);
                sportConstantsByType.put(sportType.getType(), i);
            } catch (NoSuchFieldException e) {
            } catch (Exception e) {
                // A missing field is skipped without a log, but any other reflection failure is
                // logged; in both cases the type is left out of the map.
                LogUtil.d("SyncSettingsHelper static exception: " + e.getMessage(), LogPath.SYNC_SETTINGS);
            }
        }
        sportTypeFlags.put(0, 0xFF);
        sportTypeFlags.put(1, 0x03);
        sportTypeFlags.put(2, 0x01);

        sportTypeFlags.put(3, 0x07);
        sportTypeFlags.put(4, 0x0A);
        sportTypeFlags.put(5, 0x0E);
        sportTypeFlags.put(6, 0x17);
    }

    /**
     * Returns true on every call; no condition is checked.
     */
    static boolean isEnabled() {
        return true;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm" string into epoch milliseconds in the device's default time zone.
     * A parse failure gives 0, so callers can't tell bad input from the epoch itself. Text after
     * the minutes is ignored, because DateFormat.parse reads only from the start of the string.
     */
    static long parseDateTime(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = sdf.parse(dateStr);
            // DateFormat.parse(String) signals failure by throwing, so this branch guards a result
            // the catch below would normally handle.
            if (date == null) {
                LogUtil.d("getEventReminderDate exception: date is null", LogPath.SYNC_SETTINGS);
                return 0L;
            }
            return date.getTime();
        } catch (ParseException e) {
            LogUtil.d("getEventReminderDate exception:" + e.getMessage(), LogPath.SYNC_SETTINGS);
            return 0L;
        }
    }

    /**
     * Finds the Repeat constant whose toInt() code, written as a decimal string, equals the input.
     * For example, "2" matches the constant with code 2. It returns null when nothing matches,
     * including for a null input. This is the reverse of the repeat field written by
     * toEventReminderBean.
     */
    static EventRemindDomain.Repeat parseRepeat(String repeat) {
        for(EventRemindDomain.Repeat r: EventRemindDomain.Repeat.values()) {
            if (String.valueOf(r.toInt()).equals(repeat)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Splits on ":" and reads the first two parts, so "7:05" gives (7, 5) and "07:05:30" also
     * gives (7, 5). There is no range check, so "25:99" gives (25, 99). A null or empty string,
     * fewer than two parts, or a non-numeric part gives null. toAlarmItem treats that null as a
     * failure for the whole alarm.
     */
    static Pair<Integer, Integer> parseTimePair(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String[] hms = time.split(":");
        if (hms.length < 2) {
            LogUtil.d("getTargetTimeFormat time String format error ", LogPath.SYNC_SETTINGS);
            return null;
        }
        try {
            int h = Integer.parseInt(hms[0]);
            int m = Integer.parseInt(hms[1]);
            return new Pair<>(h, m);
        } catch (NumberFormatException e) {
            LogUtil.d("getTargetTimeFormat NumberFormatException fail:" + e.getMessage(), LogPath.SYNC_SETTINGS);
            return null;
        }
    }

    /**
     * Only exactly 1 counts as on; null, 0, 2 and every other value give false.
     */
    static boolean isOn(Integer value) {
        if (value == null) {
            return false;
        }
        return value == 1;
    }

    /**
     * Pads each value below 10 with a leading zero, so (7, 5) gives "07:05" and (12, 30) gives
     * "12:30". For such values this is the format that parseTimePair reads back.
     */
    public static String formatTime(int hour, int minute) {
        return String.format("%s:%s", (hour<10 ? "0" + hour: String.valueOf(hour)),
                (minute<10 ? "0" + minute: String.valueOf(minute)));
    }

    static boolean hasPermissions(String... permissions) {
        // The result is whatever PermissionUtil reports for the whole set; each call checks it
        // again.
        return PermissionUtil.allPermissionsGranted(permissions);
    }

    /**
     * Null when the type has no entry, including types with no matching SportConstant field.
     */
    static Integer getSportConstant(int sportType) {
        Integer i = null;
        // A plain get would also return null for a missing key, so this check does not change the
        // result.
        if (sportConstantsByType.containsKey(sportType)) {
            i = sportConstantsByType.get(sportType);
        }
        return i;
    }


    /**
     * Splits the sport types into those named in the input and the rest. "sport" keeps the input
     * order and drops strings that match no type's getType(). "nosport" holds the getType() values
     * of all other types, in getAllSportType order. Example: if the types have getType values 1, 2
     * and 3, then ["3", "x", "1"] gives sport [type 3, type 1] and nosport [2]. A repeated input
     * string adds the same type twice.
     */
    static Pair<List<SportType>, List<Integer>> splitSportTypes(String[] types) {
        List<SportType> allSportType = SportType.getAllSportType();
        List<SportType> sport = new ArrayList<>();
        List<Integer> nosport = new ArrayList<>();
        for (String t: types) {
            for (SportType sportType: allSportType
            ) {
                if(String.valueOf(sportType.getType()).equals(t)) {
                    sport.add(sportType);
                    break;
                }
            }
        }
        // Enum constants are compared by identity, so each type appears in exactly one of the two
        // lists.
        for (SportType sportType: allSportType) {
            boolean isSport = false;
            for (SportType s: sport) {
                if (s != sportType) {
                    continue;
                }
                isSport = true;
                break;
            }
            if(!isSport) {
                nosport.add(sportType.getType());
            }
        }
        return new Pair<>(sport, nosport);
    }

    /**
     * Turns a comma list of day indices into seven flags. "0,2,5" sets indices 0, 2 and 5, and
     * values of 7 or more are skipped. A null or empty string gives all false.
     */
    static boolean[] parseWeekRepeat(String repeat) {
        boolean[] weekRepeat = new boolean[7];
        if (TextUtils.isEmpty(repeat)) {
            return weekRepeat;
        }

        String[] wr = repeat.split(",");
        for (int i = 0; i < wr.length; i++) {
            try {
                int rp = Integer.parseInt(wr[i]);
                if (rp < 7) {
                    weekRepeat[rp] = true;
                }
            } catch (NumberFormatException ne) {
                // Parsing stops at the first bad token and keeps the flags set so far: "1,x,3"
                // sets only index 1. Tokens are not trimmed, so "0, 2" also stops at " 2".
                break;
            }
        }
        return weekRepeat;
    }

    /**
     * Reads the JSON into an UpHandGesture and returns null for empty input or when GsonUtil gives
     * null.
     */
    static HandUpSettingsBean parseHandUpSettings(String obj) {
        if (TextUtils.isEmpty(obj)) {
            return null;
        }
        UpHandGesture upHand = GsonUtil.fromJson(obj, UpHandGesture.class);
        if (upHand == null) {
            return null;
        }
        HandUpSettingsBean bean = new HandUpSettingsBean();
        // An onOff value of exactly 0xAA gives open 1; any other value gives 0.
        bean.setOpen(upHand.onOff == 0xAA ? 1 : 0);
        bean.setStartTime(formatTime(upHand.startHour, upHand.startMinute));
        bean.setEndTime(formatTime(upHand.endHour, upHand.endMinute));
        return bean;
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the default time zone. Seconds are
     * dropped, so a round trip through parseDateTime truncates to the minute.
     */
    static String formatDateTime(long date) {
        Date d = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(d);
    }

    /**
     * For the IDOBand device, the listed sport types map to fixed capability fields. Every other
     * case reads a public boolean field of clazz named after the lowercased enum name; for
     * example, a non-IDOBand YOGA reads the field "yoga". The field is read from supportFunc, so
     * clazz must be supportFunc's class or a superclass of it, which is why getSupportedSportTypes
     * passes supportFunc.getClass().
     */
    static boolean isSportSupported(DeviceCapability supportFunc, SportType sportType, Class<? extends DeviceCapability> clazz, boolean IDOBand){
        if (IDOBand) {
            switch (sportType) {
                case CRICKET:
                    return supportFunc.cricket;
                case WALKTHONS:
                    return supportFunc.sport_type0_walk;
                case RUN:
                    return supportFunc.sport_type0_run;
                case CYCLING:
                    return supportFunc.sport_type0_by_bike;
                case ONFOOT:
                    return supportFunc.sport_type0_on_foot;
                case SWIMMING:
                    return supportFunc.sport_type0_swim;
                case CLIMBING:
                    return supportFunc.sport_type0_mountain_climbing;
                case BADMINTON:
                    return supportFunc.sport_type0_badminton;
                case FITNESS:
                    return supportFunc.sport_type1_fitness;
                case SPINNING:
                    return supportFunc.sport_type1_spinning;
                case ELLIPTICAL:
                    return supportFunc.sport_type1_ellipsoid;
                case RUNNINGMACHINE:
                    return supportFunc.runningmachine;
                case YOGA:
                    return supportFunc.sport_type2_yoga;
                case BASKETBALL:
                    return supportFunc.sport_type2_basketball;
                case FOOTBALL:
                    return supportFunc.sport_type2_footballl;
                case VOLLEYBALL:
                    return supportFunc.sport_type2_volleyball;
                case GOLF:
                    return supportFunc.sport_type3_golf;
                case BASEBALL:
                    return supportFunc.sport_type3_baseball;
                case DANCE:
                    return supportFunc.sport_type3_dance;
                case SKIING:
                    return supportFunc.downhill_skiing;
                case STRENGTHTRAINING:
                    return supportFunc.sport_type2_bodybuilding_exercise;
                case INDOORWALKING:
                    return supportFunc.indoor_walk;
                // Types not listed above, like every type when IDOBand is false, fall through to
                // the reflection lookup.
                default:
                    break;
            }
        }
        // Locale.ROOT keeps the field name the same whatever the device language is; under some
        // locales, lowercasing "I" gives a different letter.
        String name = sportType.name().toLowerCase(Locale.ROOT);
        try {
            Field field = clazz.getField(name);
            boolean value = field.getBoolean(supportFunc);
            if (value) {
                LogUtil.d("是否支持的运动" + field + "==true", LogPath.SPORT_SUPPORT);
            }
            return value;
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
            LogUtil.d("isSupportSport：" + e.getMessage(), LogPath.SPORT_SUPPORT);
        }
        // The sport_type0_other flag is only logged here; it does not affect the false result.
        LogUtil.d("functionInfos.sport_type0_other" + supportFunc.sport_type0_other +"sportType.name()="+name, LogPath.SPORT_SUPPORT);
        return false;
    }
    /**
     * Returns one drag item for each supported sport type, in getAllSportType order. Unsupported
     * types are only logged.
     */
    static List<DragListModelData> getSupportedSportTypes(BleDevice device, DeviceCapability supportFunc) {
        List<DragListModelData> result = new ArrayList<>();
        List<SportType> sportTypes = SportType.getAllSportType();
        String deviceName = device.getName();
        // IDOBand holds only when the device name exactly equals WearGlobal.idoBandPrimary; a null
        // name gives false, because equals(null) is false.
        boolean IDOBand = WearGlobal.idoBandPrimary.equals(deviceName);
        // The class is fetched once here and reused for every type's reflection lookup.
        Class<? extends DeviceCapability> functionInfosClass = supportFunc.getClass();
        for (SportType sportType : sportTypes) {
            if(isSportSupported(supportFunc, sportType, functionInfosClass, IDOBand)){
                DragListModelData dragListModelData = new DragListModelData();
                dragListModelData.setModelType(sportType);
                result.add(dragListModelData);
            }else {
                LogUtil.d("sportType not support" + sportType.name(), LogPath.SPORT_LIST);
            }
        }
        return result;
    }

    private static List<WatchAppMangerPresent.WatchAppType> getAllWatchAppTypes() {
        // Arrays.asList gives a fixed-size list in enum declaration order; adding or removing
        // elements throws UnsupportedOperationException.
        return Arrays.asList(WatchAppMangerPresent.WatchAppType.values());
    }

    /**
     * Keeps app types whose option type equals optionType and, unless showAll is set, only those
     * marked default-all. For option type 1, app type 4 is dropped on the calroviaBandA Bluetooth
     * name, and app type 5 on the calroviaWatchG and calroviaWatchH names.
     */
    private static List<DragListModelData> getWatchAppDragList(BleDevice device,
                                                               int optionType,
                                                               boolean showAll) {
        List<WatchAppMangerPresent.WatchAppType> appTypes = getAllWatchAppTypes();
        List<DragListModelData> dragListModelDataList = new ArrayList<>();
        for (WatchAppMangerPresent.WatchAppType appType : appTypes) {
            int optionType1 = appType.getOptionType();
            // For example, with showAll false an app type of the right option type is kept only
            // when isDefaultall() is true.
            if (optionType1 == optionType && (showAll || appType.isDefaultall())) {
                DragListModelData appTypeDragListModelData = new DragListModelData();
                appTypeDragListModelData.setModelType(appType);
                if (optionType1 == 1
                        && WearGlobal.calroviaBandA.equals(device.getBluetoothName())
                        && appType.getAppType() == 4) {
                    continue;
                }

                if (optionType1 == 1
                        && (WearGlobal.calroviaWatchG.equals(device.getBluetoothName()) || WearGlobal.calroviaWatchH.equals(device.getBluetoothName()))
                        && appType.getAppType() == 5) {
                    continue;
                }
                dragListModelDataList.add(appTypeDragListModelData);
            }

        }
        return dragListModelDataList;
    }

    /**
     * Asks the device for its app list when pageModel is 0, or its quick app list otherwise, then
     * maps each numeric string in appss to a local app type. The callback gets null on a device
     * error. On a reply, it gets one WatchAppItem for each string that matched an allowed type, in
     * appss order. Only the presence of the device's own list is checked; its contents and order
     * are not used here.
     */
    static void fetchAppsWithTypeList(final BleDevice device,
                                            final String[] appss,
                                            final int pageModel,
                                            final Consumer<List<ScreenPagesConfig.WatchAppItem>> callback) {
        BraceLetDeviceManagerProxy mBraceLetManager = BraceLetDeviceManagerProxy.getInstance(LibApp.getContext());
        mBraceLetManager.requestHealthData(
                device,
                (pageModel == 0 ? HealthDataSyncCmd.TYPE_GET_APP_LIST : HealthDataSyncCmd.TYPE_GET_QUICK_APP_LIST),
                new IResultCallback.IResultData<ScreenPagesConfig, Object>() {
                    @Override
                    public void onError(Object e) {
                        LogUtil.d("getAppsWithTypeList:" + e, LogPath.SYNC_SETTINGS);
                        if (callback != null) {
                            callback.accept(null);
                        }
                    }

                    @Override
                    public void onResult(ScreenPagesConfig screenPagesConfig) {
                        LogUtil.d("getAppsWithTypeList:" + (GsonUtil.toJson(screenPagesConfig)), LogPath.SYNC_SETTINGS);
                        List<DragListModelData> usedDragListModelDataList;
                        List<DragListModelData> sourceDragListData;
                        List<ScreenPagesConfig.WatchAppItem> watchAppItems = new ArrayList<>();
                        // If the reply or its list is null, no items are built and the callback
                        // gets an empty list rather than null.
                        List<ScreenPagesConfig.WatchAppItem> screenPagesConfigs = null;
                        if (screenPagesConfig != null) {
                            screenPagesConfigs = screenPagesConfig.getList();
                        }
                        if (screenPagesConfigs != null) {
                            List<ScreenPagesConfig.WatchAppItem> screenPagesConfigs1 = screenPagesConfig.getSupportList();
                            // A non-empty support list means starting from every app type of this
                            // option (showAll true) and keeping those the device lists. Without a
                            // support list, only the default app types are used, unfiltered.
                            boolean hasSupportList = screenPagesConfigs1 != null && screenPagesConfigs1.size() > 0;
                            if (hasSupportList) {
                                sourceDragListData = getWatchAppDragList(device, pageModel, true);
                            } else{
                                usedDragListModelDataList  = new ArrayList<>();
                                usedDragListModelDataList.addAll(getWatchAppDragList(device, pageModel, false));
                                sourceDragListData = usedDragListModelDataList;
                            }
                            Map<Integer, WatchAppMangerPresent.WatchAppType> appType = new HashMap<>();
                            for (DragListModelData d : sourceDragListData) {
                                WatchAppMangerPresent.WatchAppType appTyped = (WatchAppMangerPresent.WatchAppType) d.getModelType();
                                if (!hasSupportList) {
                                    // Keys here are getType(), the values expected in appss, while
                                    // each item built below stores getAppType() as its index.
                                    appType.put(appTyped.getType(), appTyped);
                                    continue;
                                }
                                // keep only the apps the device reports as supported
                                for (ScreenPagesConfig.WatchAppItem supported : screenPagesConfigs1) {
                                    if (supported.index == appTyped.getAppType()) {
                                        appType.put(appTyped.getType(), appTyped);
                                        break;
                                    }
                                }
                            }
                            int i = 0;
                            for (String app : appss) {
                                try {
                                    // Strings that are not numbers, and numbers that match no
                                    // allowed type, are skipped without a log.
                                    int appi = Integer.parseInt(app);
                                    WatchAppMangerPresent.WatchAppType watchAppType = appType.get(appi);
                                    if (watchAppType != null) {
                                        ScreenPagesConfig.WatchAppItem watchAppItem = new ScreenPagesConfig.WatchAppItem();
                                        watchAppItem.index = watchAppType.getAppType();
                                        // i advances only on a match, so sort values run 0, 1, 2
                                        // with no gaps. For example, ["5", "x", "9", "2"] where
                                        // only 5 and 2 match gives sort 0 and 1.
                                        watchAppItem.sort = i++;
                                        watchAppItems.add(watchAppItem);
                                    }
                                } catch (NumberFormatException e) {
                                    // ignore
                                }
                            }
                            appType.clear();
                        } else {
                            LogUtil.d("getAppsWithTypeList no local data ", LogPath.SYNC_SETTINGS);
                        }
                        if (callback != null) {
                            callback.accept(watchAppItems);
                        }
                    }
                });
    }

    /**
     * Sends the same request as fetchAppsWithTypeList, but builds the list from the device's own
     * entries. Each device item whose index matches an allowed app type becomes a drag item that
     * carries the device's sort value, and the result is ordered by that value. The callback gets
     * null on error and an empty list when the reply or its list is null.
     */
    static void fetchSortedAppList(BleDevice device,
                                   final int pageModel,
                                   final Consumer<List<DragListModelData>> callback) {
        BraceLetDeviceManagerProxy mBraceLetManager = BraceLetDeviceManagerProxy.getInstance(LibApp.getContext());
        mBraceLetManager.requestHealthData(device, (pageModel == 0 ? HealthDataSyncCmd.TYPE_GET_APP_LIST : HealthDataSyncCmd.TYPE_GET_QUICK_APP_LIST), new IResultCallback.IResultData<ScreenPagesConfig, Object>() {
            @Override
            public void onError(Object e) {
                LogUtil.d("getAppsWithTypeList:" + e, LogPath.SYNC_SETTINGS);
                if (callback != null) {
                    callback.accept(null);
                }
            }

            @Override
            public void onResult(ScreenPagesConfig screenPagesConfig) {
                LogUtil.d("getAppsWithTypeList:" + (GsonUtil.toJson(screenPagesConfig)), LogPath.SYNC_SETTINGS);
                List<DragListModelData> usedDragListModelDataList;
                List<DragListModelData> sourceDragListData;
                List<DragListModelData> dragListData = new ArrayList<>();
                List<ScreenPagesConfig.WatchAppItem> screenPagesConfigs = null;
                if (screenPagesConfig != null) {
                    screenPagesConfigs = screenPagesConfig.getList();
                }
                if (screenPagesConfigs != null) {
                    List<ScreenPagesConfig.WatchAppItem> screenPagesConfigs1 = screenPagesConfig.getSupportList();
                    boolean hasSupportList = screenPagesConfigs1 != null && screenPagesConfigs1.size() > 0;
                    if (hasSupportList) {
                        sourceDragListData = getWatchAppDragList(device, pageModel, true);
                    }
                    else{
                        usedDragListModelDataList  = new ArrayList<>();
                        usedDragListModelDataList.addAll(getWatchAppDragList(device, pageModel, false));
                        sourceDragListData = usedDragListModelDataList;
                    }
                    Map<Integer, WatchAppMangerPresent.WatchAppType> appType = new HashMap<>();
                    for (DragListModelData d : sourceDragListData) {
                        WatchAppMangerPresent.WatchAppType r = (WatchAppMangerPresent.WatchAppType) d.getModelType();
                        if (!hasSupportList) {
                            // Keyed by getAppType() here, because the lookup below uses the device
                            // item's index.
                            appType.put(r.getAppType(), r);
                            continue;
                        }
                        // keep only the apps the device reports as supported
                        for (ScreenPagesConfig.WatchAppItem supported : screenPagesConfigs1) {
                            if (supported.index == r.getAppType()) {
                                appType.put(r.getAppType(), r);
                                break;
                            }
                        }
                    }

                    // Device items with no matching allowed type are dropped. For example, items
                    // (index 3, sort 2), (index 1, sort 0) and (index 7, sort 1), with 7 not
                    // allowed, give app 1 then app 3.
                    for (ScreenPagesConfig.WatchAppItem item: screenPagesConfigs) {
                        WatchAppMangerPresent.WatchAppType watchAppType = appType.get(item.index);
                        if (watchAppType != null) {
                            DragListModelData d = new DragListModelData();
                            d.setModelType(watchAppType);
                            d.setSortIntex(item.sort);
                            dragListData.add(d);
                        }
                    }
                    // Collections.sort is stable, so items with equal sort values keep the
                    // device's list order.
                    Collections.sort(dragListData, (o1, o2) -> o1.getSortIntex() - o2.getSortIntex());
                    appType.clear();
                } else {
                    LogUtil.d("getAppsWithTypeList no local data ", LogPath.SYNC_SETTINGS);
                }
                if (callback != null) {
                    callback.accept(dragListData);
                }
            }
        });
    }

    /**
     * Comma-joins each item's getModelType().getType() in list order, so types 3 and 8 give "3,8".
     * A null or empty list gives "".
     */
    static String joinModelTypes(List<DragListModelData> dragListData) {
        StringBuffer appStr = new StringBuffer();
        if (dragListData != null) {
            for (DragListModelData m : dragListData) {
                if (appStr.length() > 0) {
                    appStr.append(",");
                }
                appStr.append(m.getModelType().getType());
            }
        }
        return appStr.toString();
    }
    /**
     * Counterpart of parseWeekRepeat: {true, false, true, false, false, false, false} gives "0,2".
     * With upgradeView the array is first converted from device week order, matching the
     * reorderWeekFlagsToStorage step in toAlarmItem.
     */
    public static String formatWeekRepeat(boolean upgradeView, boolean[] weekRepeat) {
        StringBuffer repeat = new StringBuffer();
        boolean[] wr = null;
        if (upgradeView) {
            wr = WeekUtil.reorderWeekFlagsForDisplay(weekRepeat);
        } else {
            wr = weekRepeat;
        }
        for (int i = 0; i < wr.length; i++) {
            if (wr[i]) {
                if(repeat.length() > 0) {
                    repeat.append(",");
                }
                repeat.append(i);
            }
        }
        return repeat.toString();
    }

    /**
     * Maps the on flag to 1 or 0, the time to "HH:mm" and the week flags to an index list.
     * upgradeView is passed on to formatWeekRepeat to pick the day order.
     */
    public static AlarmReminderBean toAlarmReminderBean(boolean upgradeView, AlarmItem item) {
        AlarmReminderBean bean = new AlarmReminderBean();
        bean.setOpen(item.getOn_off() ? 1 : 0);
        bean.setDate(formatTime(item.getAlarmHour(), item.getAlarmMinute()));
        bean.setRepeat(formatWeekRepeat(upgradeView, item.getWeekRepeat()));
        bean.setType(item.getAlarmType());
        return bean;
    }

    /**
     * The repeat is stored as its toInt() code in decimal, which parseRepeat maps back to the
     * constant.
     */
    public static EventReminderBean toEventReminderBean(EventRemindDomain domain) {
        EventReminderBean bean = new EventReminderBean();
        bean.setTitle(domain.getMTitle());
        bean.setDate(formatDateTime(domain.getMDate()));
        bean.setRepeat(String.valueOf(domain.getMRepeat().toInt()));
        return bean;
    }

    /**
     * A null input gives a bean with no fields set rather than null, unlike toHeartRateSettings.
     */
    public static DrinkOrSedentaryReminderBean toDrinkReminderBean(DrinkWaterReminderBean drinkDomain) {
        DrinkOrSedentaryReminderBean bean = new DrinkOrSedentaryReminderBean();
        if (drinkDomain == null) {
            return bean;
        }
        bean.setOpen(drinkDomain.isOnOff() ? 1: 0);
        // The noon-rest flag is copied as it is, while the main on flag is turned into 1 or 0.
        bean.setForbindOpen(drinkDomain.getNoontimeRestOnOff());
        bean.setFrequency(drinkDomain.getInterval());
        bean.setStartTime(formatTime(drinkDomain.getStartHour(), drinkDomain.getStartMinute()));
        bean.setEndTime(formatTime(drinkDomain.getEndHour(), drinkDomain.getEndMinute()));
        bean.setStartTimeOfForbind(formatTime(drinkDomain.getNoontimeRestStartHour(), drinkDomain.getNoontimeRestStartMinute()));
        bean.setEndTimeOfForbind(formatTime(drinkDomain.getNoontimeRestEndHour(), drinkDomain.getNoontimeRestEndMinute()));
        return bean;
    }

    /**
     * Uses the same field mapping as toDrinkReminderBean, applied to LongSit, and likewise gives
     * an unset bean for null.
     */
    static DrinkOrSedentaryReminderBean toSedentaryReminderBean(LongSit sedentaryReminder) {
        DrinkOrSedentaryReminderBean bean = new DrinkOrSedentaryReminderBean();
        if (sedentaryReminder == null) {
            return bean;
        }
        bean.setOpen(sedentaryReminder.isOnOff() ? 1: 0);
        bean.setForbindOpen(sedentaryReminder.getNoontimeRestOnOff());
        bean.setFrequency(sedentaryReminder.getInterval());
        bean.setStartTime(formatTime(sedentaryReminder.getStartHour(), sedentaryReminder.getStartMinute()));
        bean.setEndTime(formatTime(sedentaryReminder.getEndHour(), sedentaryReminder.getEndMinute()));
        bean.setStartTimeOfForbind(formatTime(sedentaryReminder.getNoontimeRestStartHour(), sedentaryReminder.getNoontimeRestStartMinute()));
        bean.setEndTimeOfForbind(formatTime(sedentaryReminder.getNoontimeRestEndHour(), sedentaryReminder.getNoontimeRestEndMinute()));
        return bean;
    }

    /**
     * Returns null for a null input; otherwise copies the interval and the max and min limits.
     */
    static HeartRateSettingsBean toHeartRateSettings(HeartCheckBean heartSetting) {
        if (heartSetting == null) {
            return null;
        }
        HeartRateSettingsBean bean = new HeartRateSettingsBean();
        bean.setFrequency(heartSetting.getInterval());
        bean.setMax(heartSetting.getMax());
        bean.setMin(heartSetting.getMin());
        return bean;
    }

    /**
     * The week flags are parsed first. With isIdo, a DongHaAlarm receives them reordered into
     * storage order; otherwise an AlarmRemindDomain receives them as parsed. A time that
     * parseTimePair rejects makes the whole result null. Example: open 1, date "07:30", repeat
     * "1,3" gives an alarm that is on at 7:30 with flags 1 and 3 set (reordered when isIdo).
     */
    static AlarmItem toAlarmItem(AlarmReminderBean param, boolean isIdo) {
        AlarmItem item;
        boolean[] bb = parseWeekRepeat(param.getRepeat());
        if (isIdo) {
            DongHaAlarm alarm = new DongHaAlarm();
            alarm.setWeekRepeat(WeekUtil.reorderWeekFlagsToStorage(bb));
            item = alarm;
        }else {
            AlarmRemindDomain alarm = new AlarmRemindDomain();
            alarm.setWeekRepeat(bb);
            item = alarm;
        }
        item.setOn_off(SyncSettingsUtils.isOn(param.getOpen()));
        Pair<Integer, Integer> p = SyncSettingsUtils.parseTimePair(param.getDate());
        if (p == null) {
            LogUtil.d("syncAlarmDataConfig alarm time fmt error", LogPath.SYNC_SETTINGS);
            return null;
        }
        item.setAlarmHour(p.first);
        item.setAlarmMinute(p.second);
        // A null type leaves whatever alarm type the new object was created with.
        if (param.getType() != null) {
            item.setAlarmType(param.getType());
        }
        return item;
    }

    /**
     * Comma-joins each item's type field in array order; an empty array gives "".
     */
    static String joinSportModeSortItems(SportModeSort.SportModeSortItem[] sports) {
        StringBuffer sb = new StringBuffer();
        for (SportModeSort.SportModeSortItem i: sports) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(i.type);
        }
        return sb.toString();
    }

    /**
     * Joins the values in order with commas, without escaping commas inside a value, so ["a", "b"]
     * gives "a,b". StringBuffer writes a null element as "null".
     */
    static String joinStrings(String[] values) {
        StringBuffer sb = new StringBuffer();
        for (String s: values) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
