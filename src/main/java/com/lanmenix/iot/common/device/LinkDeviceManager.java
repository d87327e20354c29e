/*
 * Binds and unbinds devices on the server while keeping the local store, desktop shortcuts and
 * shared preferences consistent. Binding renames the device on the server; if that fails, it
 * checks whether the MAC appears in the server's device list, and only if it is present marks the
 * domain uploaded and saves it locally. Unbinding looks up the local record by MAC. An uploaded
 * record is unbound on the server before local removal, a record not yet uploaded is removed
 * locally only, and a MAC with no record is unbound on the server and its shortcut removed. A true
 * unbind result then clears every preference key containing the MAC.
 */
package com.lanmenix.iot.common.device;

import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.device.DeviceApiHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.DesktopShortcutsUtils;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LinkDeviceManager {

    /**
     * 绑定设备
     */
    public static Observable<Boolean> uploadDevice(DeviceDomain domain) {
        return uploadDeviceDomain(domain);
    }

    /**
     * 解绑设备
     */
    public static Observable<Boolean> unbindDevice(Device device) {
        // A group emits true on the main thread and changes nothing on the server or locally.
        return device.isGroup() ?
                Observable.just(true).observeOn(AndroidSchedulers.mainThread()) :
                unbindDeviceByMac(device.getMac());
    }

    public static Observable<Boolean> unbindDeviceByMac(String macAddress) {
        return unbindDeviceByMacAddress(macAddress);
    }

    /**
     * 绑定设备
     */
    private static Observable<Boolean> uploadDeviceDomain(DeviceDomain domain) {
        return ObservableUtils.ioToMainThread(
                checkDomainOnServer(domain)
                        .concatMap(exist -> uploadIfDeviceExists(domain, exist)));
    }

    /**
     * Emits false and saves nothing when the device is not on the server. Otherwise the upload
     * flag is set to 1 before saving, so a later unbind goes through the server.
     */
    private static ObservableSource uploadIfDeviceExists(DeviceDomain domain, Boolean isDeviceExistOnServer) throws Exception {
        if (isDeviceExistOnServer) {
            // 更新本地 已上传状态
            domain.setUpload(1);
            return insertDeviceDomain(domain);
        }
        return Observable.just(false);
    }

    private static Observable<Boolean> insertDeviceDomain(DeviceDomain domain) {
        // 存库
        return DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUpload(domain);
    }

    /**
     * 在服务器上重命名设备，失败时返回设备是否在服务器列表中
     */
    private static Observable<Boolean> checkDomainOnServer(DeviceDomain domain) {
        return DeviceApiHelper.renameDevice(domain.getMacAddress(), domain.getShowName())
                .concatMap(res -> handleServerCheck(domain, res)); // 返回 校验是否成功的 Observable
    }

    private static ObservableSource handleServerCheck(DeviceDomain domain, NetResult res) throws Exception {
        // A successful rename is taken as proof that the device is bound, without querying the
        // list.
        if (res.isSuccess())
            return Observable.just(true);
        // After a failed rename, this emits true only when the MAC is present in the server list.
        // A MAC absent there yields false.
        return checkDeviceExistOnServer(domain.getMacAddress());
    }

    /**
     * 判断 Device 在服务器中是否已经存在了
     */
    private static Observable<Boolean> checkDeviceExistOnServer(String macAddress) {
        // The region comes from the "local_region" preference, empty by default, and the language
        // tag from the app context.
        String local_region = SPUtils.get("local_region", "");
        return DeviceApiHelper.queryDevicesOnMain(local_region, LanguageUtil.getLanguageTag(LibApp.getContext()))
                .concatMap(res -> checkDeviceInList(macAddress, res));
    }

    /**
     * A failed list query becomes an error, so uploadDevice fails rather than emitting false.
     */
    private static ObservableSource checkDeviceInList(String macAddress, NetResult res)
            throws Exception {
        if (res.isSuccess())
            return Observable.just(containsMac((List) res.data, macAddress));
        return Observable.error(new Exception("checkDeviceExistOnServer failed -> " + res.describe()));
    }

    /**
     * Exact, case-sensitive MAC match through TextUtils.equals; a null list counts as not found.
     */
    private static boolean containsMac(List<Device> devices, String macAddress) {
        if (devices == null) return false;
        for (Device device : devices) {
            if (TextUtils.equals(device.getMac(), macAddress)) return true;
        }
        return false;
    }

    /**
     * 解绑设备，成功后清除与该设备相关的本地设置
     */
    private static Observable<Boolean> unbindDeviceByMacAddress(String macAddress) {
        // An empty MAC fails at once, before any lookup or log entry.
        if (TextUtils.isEmpty(macAddress)) {
            return Observable.<Boolean>error(new Exception("mac is empty")).observeOn(AndroidSchedulers.mainThread());
        }
        LogUtil.debug("unbindDevice: " + macAddress, LogPath.unbindDir);
        return DeviceDomainDataSourceHelper.getInstance().loadOptionalByMac(macAddress).concatMap(optional -> {
            // With no local record, the chain emits the true from removeShortcut whatever the
            // server replied, so the preference cleanup below still runs.
            if (!optional.isPresent()) {
                return unbindMac(macAddress);
            }
            DeviceDomain domain = (DeviceDomain) optional.get();
            LogUtil.debug("unbindDevice: " + macAddress + ", isUpload: " + domain.getUpload(), LogPath.unbindDir);
            return domain.getUpload() == 1 ? unbindUploadedDomain(domain) : removeLocalDevice(domain);
        }).observeOn(Schedulers.io()).doOnNext(aBoolean -> {
            if (aBoolean) {
                LogUtil.debug("ubind device success, clear all relatived settings in sharepreference", LogPath.unbindDir);
                if (!TextUtils.isEmpty(macAddress)) {
                    // Iterates over a copy of the keys, so removals do not alter the set being
                    // walked.
                    Set<String> keys = new HashSet<>(SPUtils.getAll2(LibApp.getContext()).keySet());
                    if (!keys.isEmpty()) {
                        for (String key : keys) {
                            // Substring match: for example, DeviceGuideUtil's
                            // "SP_KEY_GUIDE_CONFIG_URL_AA:BB" contains "AA:BB" and is removed when
                            // that device unbinds.
                            if (key.contains(macAddress)) {
                                SPUtils.remove(key);
                            }
                        }
                    }
                }
            }
        }).as(ObservableUtils.ioToMainConverter());
    }

    private static Observable<Boolean> unbindUploadedDomain(DeviceDomain domain) {
        // If the server unbind fails, the local record and shortcut are kept and false is emitted,
        // which skips the preference cleanup.
        return unbindFromServer(domain.getMacAddress()).concatMap(aBoolean -> aBoolean ? removeLocalDevice(domain) : Observable.just(false));
    }

    private static Observable<Boolean> unbindFromServer(String macAddress) {
        return DeviceApiHelper.disconnectAndVerify(macAddress, SPUtils.get("local_region", ""), LanguageUtil.getLanguageTag(LibApp.getContext())).map(NetResult::isSuccess);
    }

    private static Observable<Boolean> unbindMac(String macAddress) {
        // The server result is ignored; the shortcut is removed either way.
        return unbindFromServer(macAddress).concatMap(aBoolean -> removeShortcutByMac(macAddress));
    }

    private static Observable<Boolean> removeLocalDevice(DeviceDomain domain) {
        // Removes the shortcut first, then emits the result of deleting the stored record by MAC.
        return removeShortcut(domain).concatMap(aBoolean -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(domain.getMacAddress()));
    }

    private static Observable<Boolean> removeShortcut(DeviceDomain domain) {
        // Runs the removal on each subscription and then emits a single true.
        return Observable.create(emitter -> {
            DesktopShortcutsUtils.getInstance().removeShortcut(LibApp.getApplication(), domain);
            emitter.onNext(true);
            emitter.onComplete();
        });
    }

    private static Observable<Boolean> removeShortcutByMac(String macAddress) {
        // A domain carrying only the MAC is enough for shortcut removal when no stored record
        // exists.
        DeviceDomain domain = new DeviceDomain();
        domain.setMacAddress(macAddress);
        return removeShortcut(domain);
    }
}
