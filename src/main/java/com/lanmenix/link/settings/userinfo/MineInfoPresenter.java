/*
 * Presents and persists the signed-in user's profile: avatar, nickname, gender, birthday, height,
 * weight and activity goal, plus banner and menu layout data, OTA update checks and points
 * navigation. Each update follows the same path: a server call through an API helper, then on
 * success a write to the local user-info store through saveUserInfoThen, then a view callback when
 * one is attached. On failure most updates report false and call the inherited publishUserInfo so
 * the view can show the stored values again. Gender, birthday, height and weight skip the server
 * entirely when BusImpl.analyticsEnabled is false and only save locally.
 */
package com.lanmenix.link.settings.userinfo;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.api.goal.GoalApiHelper;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.goal.GoalDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.MainBannerBean;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.points.PointsManager;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.link.api.banner.BannerApiHelper;
import com.lanmenix.link.api.mineinfo.MineInfoApiHelper;
import com.lanmenix.link.bean.MineItemInfo;
import com.lanmenix.link.bean.MineItems;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.devices.IProductDeviceManager;
import com.lanmenix.link.devices.ota.OtaUpdateUtils;
import com.lanmenix.link.settings.personalinfo.PersonalInfoRepository;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

/**
 * Presenter for the profile screen, generic over its view type so subclasses can narrow it; every
 * view callback is guarded by isAttachView(), except the getView() calls in loadBanner and
 * loadMineItems.
 */
public class MineInfoPresenter<T extends IUserInfoManagerView> extends GetUserInfoPresenter<T> {

    /**
     * Set by registerPointsListener and checked by unregisterPointsListener; it stays null until
     * the first registration.
     */
    private Consumer<String> pointsCallback = null;

    /**
     * Fire-and-forget local save with no follow-up task.
     */
    private void saveUserInfo(UserInfoDomain userInfo) {
        saveUserInfoThen(userInfo, null);
    }

    /**
     * Follow-up action run after a successful local save; it is a private type, so only this
     * presenter creates one.
     */
    private interface ThreadTask {
        void task();
    }

    /**
     * Runs task only after the store emits from saveUserInfo. If the save errors, onError swallows
     * it and task never runs, so any event posted by task is skipped.
     */
    private void saveUserInfoThen(UserInfoDomain userInfo, final ThreadTask task) {
        UserInfoDataSourceHelper.saveUserInfo(userInfo)
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The emitted value is cast to Boolean, but onSaved runs the task whatever
                        // that value is; only an emission is required.
                        onSaved((Boolean) o);
                    }

                    public void onSaved(Boolean o) {
                        if (task != null) {
                            task.task();
                        }
                    }

                    // Save errors are deliberately ignored here; nothing is logged or reported to
                    // the caller.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uploads the local image at path, and on success the server's returned string is treated as
     * the new avatar URL.
     */
    public void uploadAvatar(String path) {
        MineInfoApiHelper.uploadImage(path).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                onAvatarUploaded((String) o);
            }

            public void onAvatarUploaded(String url) {
                // The view is told first; the model update and cache work below run even when no
                // view is attached.
                if (isAttachView()) {
                    getView().showHeadSetResult(url);
                }
                // Mutates the inherited userInfo object before saving it, so later reads of that
                // field see the new URL even if the save fails.
                userInfo.setImage(url);
                saveUserInfo(userInfo);

                LogUtil.debugAndSave("上传头像成功:" + url, LogPath.serverDir);

                // Warms the image cache for the new URL, then moves the temporary head photo into
                // the permanent cache slot.
                GlideHelper.preloadImage(url);
                replaceCachedAvatar();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                LogUtil.debugAndSave("上传头像失败: " + errorCode + errorMsg, LogPath.serverDir);
                // Both the failure callback and publishUserInfo depend on an attached view; with
                // none, the failure is only logged.
                if (isAttachView()) {
                    getView().showHeadSetResult(null);
                    publishUserInfo();
                }
            }
        });
    }

    /**
     * Swaps the cached head photo: deletes whatever is at the head-photo path, then renames the
     * temp photo onto that path.
     */
    private void replaceCachedAvatar() {
        CacheHelper cacheHelper = CacheHelper.getInstance();
        String cacheDirStr = CacheHelper.getHeadPhotoPath();
        File cacheDir = new File(cacheDirStr);
        // The old file must go first, because renameTo can fail when the target exists; a false
        // result from delete is only logged.
        if (cacheDir.exists()) {
            LogUtil.saveDebugObject(cacheDir.delete());
        }
        final String cachePath = CacheHelper.getTempHeadPhotoPath();
        File cachePhoto = new File(cachePath);
        String targetPath = CacheHelper.getHeadPhotoPath();
        // A failed rename is only logged, which leaves no file at the head-photo path after the
        // delete above.
        if (!cachePhoto.renameTo(new File(targetPath))) {
            LogUtil.debug("MineInfoPresenter", "change name fail!");
        }
    }

    /**
     * Sends the new nickname; on success the local copy uses the name argument, not the server
     * response string.
     */
    public void updateUserName(String name) {
        MineInfoApiHelper.updateNickname(name).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                onNameUpdated((String) o);
            }

            public void onNameUpdated(String response) {
                userInfo.setShowName(name);
                saveUserInfo(userInfo);
                // Also stores a smart-outlet device record under the new name through
                // addSmartPlug.
                addSmartPlug(name);
                if (isAttachView()) {
                    getView().showNameSetResult(true);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                LogUtil.debugAndSave("更新用户名称失败: " + errorCode + errorMsg, LogPath.serverDir);
                // On failure the view gets false and a republish of the stored info, restoring the
                // old name in the UI.
                if (isAttachView()) {
                    getView().showNameSetResult(false);
                    publishUserInfo();
                }
            }
        });
    }

    /**
     * Fetches the goal for the device's MAC and falls back to the locally stored goal when the
     * server returns nothing or fails.
     */
    public void refreshGoal(final Device device) {
        final String mac = device.getMac();
        GoalApiHelper.Companion.getGoal2(mac).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                onGoalFetched((GoalDomain) o);
            }

            public void onGoalFetched(GoalDomain goal) {
                // A fetched goal is stamped with the MAC, current user id and today's date before
                // it replaces the stored row.
                if (goal != null) {
                    goal.setSourceMac(mac);
                    goal.setUserId(BusImpl.getInstance().getUserId());
                    goal.setDate(DateUtil.getCurrentDate());
                    // blockingFirst makes the write finish before the view is updated, so a later
                    // local read sees the new goal.
                    GoalDataSourceHelper.replace(goal).blockingFirst();
                }
                if (isAttachView()) {
                    // Example: a success with a null goal shows
                    // GoalDataSourceHelper.getGoalBlocking(mac), the same source used by onFailed.
                    showGoal(goal == null ? GoalDataSourceHelper.getGoalBlocking(mac) : goal);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (isAttachView()) {
                    showGoal(GoalDataSourceHelper.getGoalBlocking(mac));
                }
            }
        });
    }

    /**
     * Protected so subclasses can change how a goal reaches the view; it repeats the attach check
     * because callers may not.
     */
    protected void showGoal(GoalDomain goal) {
        if (isAttachView()) {
            getView().showGoal(goal);
        }
    }

    /**
     * Loads the stored units for the device's MAC and overrides two fields. Example: a phone set
     * to 24-hour time yields timeMode 1, otherwise 2, and dist is always forced to 1.
     */
    public UnitBean loadUnitBean(Device device) {
        UnitBean unit = DongHaDao.getInstance().loadUnits(device.getMac());
        unit.dist = 1;
        boolean is24HourFormat = DateFormat.is24HourFormat(LibApp.getContext());
        unit.timeMode = is24HourFormat ? 1 : 2;
        return unit;
    }

    /**
     * Server path only when analytics is enabled; otherwise the gender is written locally and
     * reported as success without any network call.
     */
    public void updateGender(final int gender) {
        if (BusImpl.analyticsEnabled) {
            MineInfoApiHelper.updateSex(gender).subscribe(new BaseObserver() {
                @Override
                public void onSuccess(Object o) {
                    onGenderUpdated((String) o);
                }

                public void onGenderUpdated(String response) {
                    // Works on the object returned by LibSDK.getUserInfo() rather than the
                    // inherited userInfo field.
                    final UserInfoDomain userInfo = LibSDK.getUserInfo();
                    userInfo.setGender(gender);

                    // Event 214 is posted only after the local save emits, so listeners reading
                    // the store see the new gender.
                    saveUserInfoThen(userInfo, () -> postProfileUpdated());

                    if (isAttachView()) {
                        getView().showGenderSetResult(true);
                    }
                }

                private static void postProfileUpdated() {
                    EventBusHelper.post(214);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    LogUtil.debugAndSave("更新用户性别失败: " + errorCode + errorMsg, LogPath.serverDir);
                    if (isAttachView()) {
                        getView().showGenderSetResult(false);
                        publishUserInfo();
                    }
                }
            });
        } else {
            // The local-only path posts no event 214, unlike the server path.
            UserInfoDomain userInfo = LibSDK.getUserInfo();
            userInfo.setGender(gender);
            saveUserInfo(userInfo);
            if (isAttachView()) {
                getView().showGenderSetResult(true);
            }
        }

    }

    /**
     * Same two-path flow as updateGender, applied to year, month and day together.
     */
    public void updateBirthday(final UserInfoDomain info) {
        if (BusImpl.analyticsEnabled) {
            // Year 0 means no birthday: the server gets null instead of a formatted date. Example:
            // year 1990, month 5, day 3 is formatted by DateUtil.formatDateParts, while year 0
            // sends null.
            final String date = info.getYear() != 0 ? DateUtil.formatDateParts(info.getYear(), info.getMonth(), info.getDay()) : null;
            MineInfoApiHelper.updateBirthday(date).subscribe(new BaseObserver() {
                @Override
                public void onSuccess(Object o) {
                    onBirthdayUpdated((String) o);
                }

                public void onBirthdayUpdated(String response) {
                    // All three date parts are copied even when year is 0, so a cleared birthday
                    // is also saved locally.
                    final UserInfoDomain userInfo = LibSDK.getUserInfo();
                    userInfo.setYear(info.getYear());
                    userInfo.setMonth(info.getMonth());
                    userInfo.setDay(info.getDay());
                    saveUserInfoThen(userInfo, () -> postProfileUpdated());

                    if (isAttachView()) {
                        getView().showBirthdaySetResult(true);
                    }
                }

                private static void postProfileUpdated() {
                    EventBusHelper.post(214);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    LogUtil.debugAndSave("更新用户生日失败: " + errorCode + errorMsg, LogPath.serverDir);
                    if (isAttachView()) {
                        getView().showBirthdaySetResult(false);
                        publishUserInfo();
                    }
                }
            });
        } else {
            UserInfoDomain userInfo = LibSDK.getUserInfo();
            userInfo.setYear(info.getYear());
            userInfo.setMonth(info.getMonth());
            userInfo.setDay(info.getDay());
            saveUserInfo(userInfo);

            if (isAttachView()) {
                getView().showBirthdaySetResult(true);
            }
        }

    }

    /**
     * Same two-path flow; the server receives only the metric height, while locally the pound-side
     * value and distance unit are stored too.
     */
    public void updateHeight(final UserInfoDomain info) {
        if (BusImpl.analyticsEnabled) {
            // The cast to int truncates. Example: a height of 172.9 is sent as "172", while the
            // local copy keeps 172.9.
            final String height = "" + (int) info.getHeight();
            MineInfoApiHelper.updateHeight(height).subscribe(new BaseObserver() {
                @Override
                public void onSuccess(Object o) {
                    onHeightUpdated((String) o);
                }

                public void onHeightUpdated(String response) {
                    final UserInfoDomain userInfo = LibSDK.getUserInfo();
                    // Height, its alternate-unit value and the distance unit are written together
                    // so the stored profile stays consistent.
                    userInfo.setHeight(info.getHeight());
                    userInfo.setHeightLb(info.getHeightLb());
                    userInfo.setDistUnit(info.getDistUnit());
                    saveUserInfoThen(userInfo, () -> postProfileUpdated());

                    if (isAttachView()) {
                        getView().showHeightSetResult(true);
                    }
                }

                private static void postProfileUpdated() {
                    EventBusHelper.post(214);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    LogUtil.debugAndSave("更新用户身高失败: " + errorCode + errorMsg, LogPath.serverDir);
                    if (isAttachView()) {
                        getView().showHeightSetResult(false);
                        publishUserInfo();
                    }
                }
            });
        } else {
            UserInfoDomain userInfo = LibSDK.getUserInfo();
            userInfo.setHeight(info.getHeight());
            userInfo.setHeightLb(info.getHeightLb());
            userInfo.setDistUnit(info.getDistUnit());

            saveUserInfo(userInfo);

            if (isAttachView()) {
                getView().showHeightSetResult(true);
            }
        }
    }

    /**
     * Same flow for weight: the server gets the truncated integer weight, and locally the
     * alternate-unit weight and weight unit are saved as well.
     */
    public void updateWeight(final UserInfoDomain info) {
        if (BusImpl.analyticsEnabled) {
            // Example: a weight of 70.6 is sent as "70".
            final String weight = "" + (int) info.getWeight();
            MineInfoApiHelper.updateWeight(weight).subscribe(new BaseObserver() {
                @Override
                public void onSuccess(Object o) {
                    onWeightUpdated((String) o);
                }

                public void onWeightUpdated(String response) {
                    final UserInfoDomain userInfo = LibSDK.getUserInfo();
                    userInfo.setWeightLb(info.getWeightLb());
                    userInfo.setWeight(info.getWeight());
                    userInfo.setWeightUnit(info.getWeightUnit());
                    saveUserInfoThen(userInfo, () -> postProfileUpdated());
                    if (isAttachView()) {
                        getView().showWeightSetResult(true);
                    }
                }

                private static void postProfileUpdated() {
                    EventBusHelper.post(214);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    LogUtil.debugAndSave("更新用户体重失败: " + errorCode + errorMsg, LogPath.serverDir);
                    if (isAttachView()) {
                        getView().showWeightSetResult(false);
                        publishUserInfo();
                    }
                }
            });
        } else {
            UserInfoDomain userInfo = LibSDK.getUserInfo();
            userInfo.setWeightLb(info.getWeightLb());
            userInfo.setWeight(info.getWeight());
            userInfo.setWeightUnit(info.getWeightUnit());
            saveUserInfo(userInfo);

            if (isAttachView()) {
                getView().showWeightSetResult(true);
            }
        }

    }

    /**
     * Overwrites goal.sourceMac on the passed-in object before upload, so the caller's instance is
     * changed even if the request fails.
     */
    public void saveGoal(final GoalDomain goal) {
        goal.sourceMac = CacheHelper.getInstance().getCachePath();
        GoalApiHelper.Companion.setGoal2(goal).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                onGoalSaved((String) o);
            }

            // The view is notified before the local replace, which blocks the callback until the
            // store emits.
            public void onGoalSaved(String response) {
                if (isAttachView()) {
                    getView().showTargetSetResult(true);
                }
                GoalDataSourceHelper.replace(goal).blockingFirst();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (isAttachView()) {
                    getView().showTargetSetResult(false);
                    publishUserInfo();
                }
            }
        });
    }

    /**
     * Saves locally, then posts change events only if the save emits; isUploadServer controls
     * whether message 218 is posted before remote message 122.
     */
    public void saveUserInfoAndNotify(UserInfoDomain userInfo, final boolean isUploadServer) {
        saveUserInfoThen(userInfo, () -> postUserInfoChanged(isUploadServer));
    }

    /**
     * Message 122 is always posted after a successful save; 218 only when isUploadServer is true.
     */
    private static void postUserInfoChanged(boolean isUploadServer) {
        if (isUploadServer) {
            EventBusHelper.post(new BaseMessage(218));
        }
        EventBusHelper.post(new RemoteMessage(122));
    }

    /**
     * Requests banner set 1. The subscription is bound to the view's lifecycle owner, and
     * getView() is called here without an attach check, so call this only while a view is
     * attached.
     */
    public void loadBanner() {
        BannerApiHelper.fetchBanner(1).as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                onBannerLoaded((MainBannerBean) o);
            }

            public void onBannerLoaded(final MainBannerBean result) {
                // A null result becomes an empty MainBannerBean so the view never gets null on
                // success; null is passed only from onFailed.
                MainBannerBean r = result != null ? result : new MainBannerBean();
                if (isAttachView()) {
                    getView().showBanner(r);
                    LogUtil.debugAndSave("result.toString\t" + r.toString(), LogPath.serverDir);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                LogUtil.debugAndSave("getMeBannerData error: " + errorCode + errorMsg, LogPath.serverDir);
                if (isAttachView()) {
                    getView().showBanner(null);
                }
            }
        });
    }

    /**
     * Loads the profile menu layout, bound to the view lifecycle like loadBanner.
     */
    public void loadMineItems() {
        // Logged-out users get no request and no view callback at all.
        if (!CacheHelper.isLoggedIn()) {
            return;
        }
        BannerApiHelper.fetchLayoutConfig().as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                onItemsLoaded((MineItems) o);
            }

            public void onItemsLoaded(MineItems items) {
                // A null item set is dropped silently; the mall link is recorded before the view
                // renders the items.
                if (isAttachView() && items != null) {
                    LogUtil.debugCallerAndSave("AAAgetItemList" + items.toString(), LogPath.serverDir);
                    openMallLink(items);
                    getView().showMineItems(items);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Failures are only logged; the view keeps whatever items it already shows.
                LogUtil.debugAndSave("getItemList error: " + errorCode + errorMsg, LogPath.serverDir);
            }
        });
    }

    /**
     * Records the URL of the first item in direction0 whose link type equals MALLLINK, ignoring
     * case; later matches are skipped and null entries are passed over.
     */
    private void openMallLink(MineItems items) {
        List<MineItemInfo> direction0 = items.getDirection0();
        if (direction0 == null) {
            return;
        }
        for (MineItemInfo info : direction0) {
            if (info != null && "MALLLINK".equalsIgnoreCase(info.getLinkType())) {
                PersonalInfoRepository.Companion.setSelectedGroup(info.getLinkUrl());
                break;
            }
        }
    }

    /**
     * Creates a throwaway smart-outlet Device and asks its product manager to save data for it
     * under the given name.
     */
    private void addSmartPlug(String name) {
        Device device = new Device();
        device.setDeviceType(DeviceType.SMART_OUTLET);
        device.setName("realme Smart Plug");

        IProductDeviceManager deviceManager = DeviceManager.getDeviceManagerFor(LibApp.getContext(), device);
        deviceManager.saveDeviceData(device, name);
    }

    /**
     * Reports through callback whether the OTA flow succeeded; with no network it reports false at
     * once, without touching the device list.
     */
    public void checkOtaUpdate(Context context, int routerFrom, Consumer<Boolean> callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // The false result is delivered via ThreadUtil.execute rather than inline, matching
            // how the OTA result is delivered below.
            ThreadUtil.execute(() -> notifyFalse(callback));
            return;
        }
        // Scales are excluded from the devices handed to the OTA updater.
        List devices = DeviceDomainDataSourceHelper.getInstance().getDevicesExceptScale();
        OtaUpdateUtils.OtaUtils.INSTANCE.getUpdateUtils().startOtaUpdate(context, routerFrom, devices, "MineInfoPresenter", b -> postCallbackResult(callback, b));
    }

    /**
     * Separate static helpers keep the lambdas free of any reference to the presenter.
     */
    private static void notifyFalse(Consumer<Boolean> callback) {
        callback.accept(false);
    }

    /**
     * Re-dispatches the OTA result through ThreadUtil.execute so the callback never runs on the
     * updater's own callback thread.
     */
    private static void postCallbackResult(final Consumer<Boolean> callback, Boolean b) {
        ThreadUtil.execute(() -> invokeCallback(callback, b));
    }

    private static void invokeCallback(Consumer<Boolean> callback, Boolean b) {
        callback.accept(b);
    }

    /**
     * Registers a handler that maps points-task keys to navigation targets; calling it again
     * replaces pointsCallback and registers the new one.
     */
    public void registerPointsListener() {
        pointsCallback = point -> {
            // Unknown keys match no case and are ignored. Step and calorie goals both open the
            // home screen's main action, while sports ranking and scene creation open it with
            // their own actions.
            switch (point) {
                case "link_server_step_target":
                case "link_server_calorie_goal":
                    ARouter.getInstance().build("/link/HOME_SCREEN")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .withAction("com.lanmenix.link.home.MainActivity")
                            .navigation();
                    break;
                case "link_server_add_device":
                    ARouter.getInstance().build("/link/SEARCH_DEVICE").navigation();
                    break;
                case "link_server_sports_ranking":
                    ARouter.getInstance().build("/link/HOME_SCREEN")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .withAction("com.lanmenix.iot.ACTION_APP_SPORT")
                            .navigation();
                    break;
                case "link_server_create_scene":
                    ARouter.getInstance().build("/link/HOME_SCREEN")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .withAction("com.lanmenix.iot.ACTION_APP_SCENE")
                            .navigation();
                    break;
            }
        };
        // The callback is handed to the PointsManager singleton, which may outlive this presenter
        // until unregisterPointsListener runs.
        PointsManager.INSTANCE.registerCallback(pointsCallback);
    }

    /**
     * Releases the PointsManager only if registration happened at least once; pointsCallback
     * itself is left set.
     */
    public void unregisterPointsListener() {
        if (pointsCallback != null) {
            PointsManager.INSTANCE.release();
        }
    }
}
