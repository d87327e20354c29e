/*
 * Manages the local device table for the current user and exposes it as blocking calls or as
 * RxJava Observables. Every read goes through queryMatching on one cached multi-process data
 * source, with a predicate chosen for each query. Lists meant for display are sorted with the
 * newest bind time first. Writes first check that the device is non-null and has a MAC address,
 * then upsert, update or delete the row that matches that MAC. Upserts stamp the current user id
 * first, some saves then pass the device to DevicePresenter, and many results go through the
 * io-to-main helpers in ObservableUtils.
 */
package com.lanmenix.iot.common.db.data.devicedomain;

import android.text.TextUtils;

import androidx.core.util.Predicate;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DevicePresenter;
import com.lanmenix.iot.common.db.IMultiProcessCacheLocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

public class DeviceDomainDataSourceHelper {

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * constructed helper.
     */
    private static volatile DeviceDomainDataSourceHelper instance;

    private final IMultiProcessCacheLocalDataSource<DeviceDomain> dataSource;
    private final DevicePresenter devicePresenter;

    public static DeviceDomainDataSourceHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceDomainDataSourceHelper.class) {
                if (instance == null) {
                    instance = new DeviceDomainDataSourceHelper();
                }
            }
        }
        return instance;
    }

    private DeviceDomainDataSourceHelper() {
        // Every helper call reads and writes through this one proxy, which getCached obtains for
        // the "t_device" table.
        this.dataSource = DBDataSourceProxy
                .getCached(DeviceDomainDataSource.class, "t_device");
        devicePresenter = new DevicePresenter();
    }

    public Observable<DeviceDomain> loadDeviceByMac(String macAddress) {
        return queryDeviceByMac(macAddress).as(ObservableUtils.ioToMainConverter());
    }

    /**
     * The just(1) seed delays the query until subscription, and the 1 itself is ignored. No
     * scheduler is applied, so the query runs on the subscribing thread. The stream never comes
     * back empty: a missing MAC yields an unsaved placeholder, so use queryOptionalByMac when
     * absence matters.
     */
    public Observable<DeviceDomain> queryDeviceByMac(String macAddress) {
        return Observable.just(1).map(integer -> findDevicesByMac(macAddress, integer))
                .map(deviceDomains -> firstOrNewDevice(macAddress, deviceDomains));
    }

    private List findDevicesByMac(String macAddress, Integer integer) throws Exception {
        return queryDevicesBlocking(domain -> isSameMac(macAddress, domain));
    }

    private static boolean isSameMac(String macAddress, DeviceDomain domain) {
        return TextUtils.equals(domain.getMacAddress(), (macAddress));
    }

    /**
     * Takes the first match in the order queryMatching returned, with no sorting. When nothing
     * matches it logs and returns a new DeviceDomain carrying only the MAC. That object is not
     * written to the table.
     */
    private static DeviceDomain firstOrNewDevice(String macAddress, List list) throws Exception {
        DeviceDomain deviceDomain;
        if (list.size() > 0) {
            deviceDomain = (DeviceDomain) list.get(0);
        } else {
            LogUtil.saveVerbose(" DeviceDomain 解析错误重新new");
            deviceDomain = new DeviceDomain();
            deviceDomain.setMacAddress(macAddress);
        }
        return deviceDomain;
    }


    /**
     * Blocks the calling thread until the query finishes, and never returns null for a missing
     * device; see queryDeviceByMac.
     */
    public DeviceDomain getDeviceByMac(String mac) {
        return queryDeviceByMac(mac).blockingFirst();
    }

    /**
     * 获取首个腕部设备，watch/band
     *
     * @return DeviceDomain
     */
    public DeviceDomain getFirstWearableDevice() {
        // Sorting comes before the size check and is harmless on an empty list. Example: bind
        // times 100 (watch) and 200 (band) put the band first, so the most recently bound wearable
        // is returned, or null if there is none.
        List<DeviceDomain> deviceDomains = queryDevicesBlocking(domain -> isWearable(domain));
        sortByBindTime(deviceDomains);
        if (deviceDomains.size() == 0) {
            return null;
        } else
            return deviceDomains.get(0);
    }

    private static boolean isWearable(DeviceDomain domain) {
        // Compares the stored int type code against the enum's toInt value; a device of any other
        // type is not wearable.
        return domain.getDeviceType() == DeviceType.WATCH.toInt()
                || domain.getDeviceType() == DeviceType.BAND.toInt();
    }

    public Observable<Optional<DeviceDomain>> loadOptionalDevicesByType(DeviceType deviceType) {
        // Asking for either BAND or WATCH widens the query to both types, so a watch can satisfy a
        // band request. Any other type queries only itself. The sorted list is reduced to its
        // newest entry, or to an empty Optional.
        return ((deviceType == DeviceType.BAND) || (deviceType == DeviceType.WATCH) ?
                loadDevicesByTypes(DeviceType.BAND, DeviceType.WATCH) :
                loadDevicesByTypes(deviceType))
                .doOnNext(devices -> sortByBindTime(devices))
                .map(deviceDomains -> optionalFirstOrEmpty(deviceDomains));
    }

    /**
     * Tolerates a null list as well as an empty one; both give an empty Optional instead of an
     * error.
     */
    private static Optional optionalFirstOrEmpty(List deviceDomains) throws Exception {
        if (deviceDomains != null && deviceDomains.size() > 0) {
            return Optional.of((DeviceDomain) deviceDomains.get(0));
        } else {
            return Optional.ofNullable(null);
        }
    }

    public Observable<Optional<DeviceDomain>> loadOptionalByMac(String macAddress) {
        return queryOptionalByMac(macAddress).as(ObservableUtils.ioToMainConverter());
    }

    /**
     * Unlike queryDeviceByMac, a MAC with no row gives an empty Optional rather than a
     * placeholder. No scheduler is applied here.
     */
    public Observable<Optional<DeviceDomain>> queryOptionalByMac(String macAddress) {
        return Observable.just(1)
                .map(i -> findOptionalDevicesByMac(macAddress, i))
                .map(deviceDomains -> optionalFirst(deviceDomains));
    }

    private List findOptionalDevicesByMac(String macAddress, Integer integer) throws Exception {
        return queryDevicesBlocking(domain -> matchesMac(macAddress, domain));
    }

    private static boolean matchesMac(String macAddress, DeviceDomain domain) {
        // TextUtils.equals treats null safely, so a null argument matches rows whose MAC is also
        // null.
        return TextUtils.equals(macAddress, domain.getMacAddress());
    }

    private static Optional optionalFirst(List deviceDomains) throws Exception {
        // Takes the first match in unsorted query order; this only matters if several rows share a
        // MAC.
        return Optional.ofNullable(deviceDomains.size() > 0 ? (DeviceDomain) deviceDomains.get(0) : null);
    }

    public Observable<List<DeviceDomain>> observeAllDevices() {
        // The blocking read runs when the Observable is subscribed. In RxJava 2, an exception
        // thrown inside create is passed to onError, so a failed query does not crash the caller.
        return Observable.create(
                emitter -> {
                    List<DeviceDomain> devices = getAllDevices();
                    emitter.onNext(devices);
                    emitter.onComplete();
                });
    }

    public List<DeviceDomain> getAllDevices() {
        // Passes no predicate, so what comes back depends on how queryMatching handles null.
        return queryDevicesBlocking(null);
    }

    public Observable<List<DeviceDomain>> loadAllDevices() {
        return observeAllDevices().as(ObservableUtils.ioToMainConverter());
    }

    /**
     * 查找 upload 为 0，即未上传服务器的设备
     *
     * @return List<DeviceDomain>
     */
    public Observable<List<DeviceDomain>> loadNotUploadedDevices() {
        return queryDevices(domain -> isNotUploaded(domain)).as(ObservableUtils.ioToMainConverter());
    }

    private static boolean isNotUploaded(DeviceDomain domain) {
        return domain.getUpload() == 0;
    }

    public Observable<List<DeviceDomain>> loadDevicesByTypes(DeviceType... deviceTypes) {
        return queryDevices(deviceDomains -> matchesTypes(deviceTypes, deviceDomains));
    }

    /**
     * A null array matches every device. A zero-length array, as from loadDevicesByTypes() with no
     * arguments, matches none, because the loop never runs.
     */
    private static boolean matchesTypes(DeviceType[] deviceTypes, DeviceDomain deviceDomain) {
        if (deviceTypes == null) {
            return true;
        }
        for (DeviceType deviceType : deviceTypes) {
            if (deviceType.toInt() == deviceDomain.getDeviceType()) {
                return true;
            }
        }
        return false;
    }


    public Observable<Boolean> isDevicePresent(String mac) {
        // Runs on the io-to-main threads of loadOptionalByMac and emits a single true or false.
        return loadOptionalByMac(mac).map(Optional::isPresent);
    }

    public boolean hasDeviceByMac(String mac) {
        // Blocking counterpart of isDevicePresent; it runs the query on the calling thread.
        return queryOptionalByMac(mac).blockingFirst().isPresent();
    }

    public Observable<Boolean> saveDevice(DeviceDomain deviceDomain) {
        LogUtil.saveObjectToFile("DeviceDomainDataSourceHelper saveDevice " + deviceDomain);
        // Validation runs before setUserId so that a null device becomes an error Observable
        // rather than a NullPointerException.
        Observable<Boolean> error = validateDevice(deviceDomain);
        if (null != error) {
            return error;
        }
        deviceDomain.setUserId(getCurrentUserId());
        // Matches the row by MAC. When a row exists, the merge callback replaces the caller's
        // notifyStatus and upload with the stored values. After the write, the device goes to
        // DevicePresenter.uploadDevice, and the stream emits true whatever the upsert returned.
        return ObservableUtils.ioToMainThread(dataSource.upsert(deviceDomain,
                DeviceDomainDataSource.getMacAddressCondition(deviceDomain.getMacAddress()),
                oldData -> mergeLocalFields(deviceDomain, oldData))
                .map(aBoolean -> notifyDeviceSaved(deviceDomain, aBoolean)));
    }

    /**
     * The caller's device object is changed in place and returned as the row to write, so the
     * caller sees the merged values afterwards.
     */
    private static DeviceDomain mergeLocalFields(DeviceDomain deviceDomain, DeviceDomain oldData) throws Exception {
        //保存用户设置的一些数据
        LogUtil.saveObjectToFile("DeviceDomainDataSourceHelper saveDevice oldData = " + oldData);
        deviceDomain.setNotifyStatus(oldData.getNotifyStatus());
        deviceDomain.setUpload(oldData.getUpload());
        return deviceDomain;
    }

    private Boolean notifyDeviceSaved(DeviceDomain deviceDomain, Boolean aBoolean) throws Exception {
        devicePresenter.uploadDevice(deviceDomain);
        return true;
    }

    /**
     * Invalid input returns silently because the error Observable is thrown away. Otherwise the
     * call blocks until the upsert and the upload hand-off have both run.
     */
    public void saveDeviceBlocking(DeviceDomain deviceDomain) {
        LogUtil.saveObjectToFile("DeviceDomainDataSourceHelper saveDeviceWithBlocking " + deviceDomain);
        Observable<Boolean> error = validateDevice(deviceDomain);
        if (null != error) {
            return;
        }
        deviceDomain.setUserId(getCurrentUserId());
        dataSource.upsert(deviceDomain,
                DeviceDomainDataSource.getMacAddressCondition(deviceDomain.getMacAddress()),
                oldData -> mergeLocalFieldsBlocking(deviceDomain, oldData)).map(aBoolean -> notifyDeviceSavedBlocking(deviceDomain, aBoolean)).blockingFirst();
    }

    private static DeviceDomain mergeLocalFieldsBlocking(DeviceDomain deviceDomain, DeviceDomain oldData) throws Exception {
        //保存用户设置的一些数据
        LogUtil.saveObjectToFile("DeviceDomainDataSourceHelper saveDeviceWithBlocking oldData = " + oldData);
        deviceDomain.setNotifyStatus(oldData.getNotifyStatus());
        deviceDomain.setUpload(oldData.getUpload());
        return deviceDomain;
    }

    private Boolean notifyDeviceSavedBlocking(DeviceDomain deviceDomain, Boolean aBoolean) throws Exception {
        devicePresenter.uploadDevice(deviceDomain);
        return true;
    }

    /**
     * 不用来上传到服务器的保存
     */
    public Observable<Boolean> saveDeviceNoUpload(DeviceDomain deviceDomain) {
        LogUtil.saveObjectToFile("DeviceDomainDataSourceHelper saveDeviceNoUpload " + deviceDomain);
        Observable<Boolean> error = validateDevice(deviceDomain);
        if (null != error) {
            return error;
        }
        deviceDomain.setUserId(getCurrentUserId());
        // Keeps only the stored notifyStatus. The caller's upload value is written as given, and
        // DevicePresenter is not called.
        return ObservableUtils.ioToMainThread(dataSource.upsert(deviceDomain,
                DeviceDomainDataSource.getMacAddressCondition(deviceDomain.getMacAddress()),
                oldData -> mergeNotifyStatus(deviceDomain, oldData)));
    }

    private static DeviceDomain mergeNotifyStatus(DeviceDomain deviceDomain, DeviceDomain oldData) throws Exception {
        LogUtil.saveObjectToFile("DeviceDomainDataSourceHelper saveDeviceNoUpload  oldData = " + oldData);

        deviceDomain.setNotifyStatus(oldData.getNotifyStatus());
        return deviceDomain;
    }

    /**
     * Same merge as saveDeviceNoUpload, but blocking. An invalid device is ignored without any
     * signal to the caller.
     */
    public void saveDeviceNoUploadBlocking(DeviceDomain deviceDomain) {
        LogUtil.saveObjectToFile("DeviceDomainDataSourceHelper saveDeviceNoUploadWithBlocking " + deviceDomain);
        Observable<Boolean> error = validateDevice(deviceDomain);
        if (null != error) {
            return;
        }
        deviceDomain.setUserId(getCurrentUserId());
        dataSource.upsert(deviceDomain,
                DeviceDomainDataSource.getMacAddressCondition(deviceDomain.getMacAddress()),
                oldData -> mergeNotifyStatusBlocking(deviceDomain, oldData)).blockingFirst();
    }

    private static DeviceDomain mergeNotifyStatusBlocking(DeviceDomain deviceDomain, DeviceDomain oldData) throws Exception {
        LogUtil.saveObjectToFile("DeviceDomainDataSourceHelper saveDeviceNoUploadWithBlocking oldData = " + oldData);

        deviceDomain.setNotifyStatus(oldData.getNotifyStatus());
        return deviceDomain;
    }

    /**
     * 更新设备对应的颜色
     */

    public void updateColorIdBlocking(String macAddress, int colorId) {
        LogUtil.saveObjectToFile("DeviceDomainDataSourceHelper updateDeviceColorIdWithBlocking mac =  "
                + macAddress + " , colorId = " + colorId);
        // Does not validate the MAC or stamp the user id. It changes only colorId on the stored
        // row that matches the MAC, and waits for the update.
        dataSource.updateOne(DeviceDomainDataSource.getMacAddressCondition(macAddress),
                localDeviceDomain -> applyColorId(colorId, localDeviceDomain)).blockingFirst();
    }

    private static DeviceDomain applyColorId(int colorId, DeviceDomain localDeviceDomain) throws Exception {
        LogUtil.saveObjectToFile("DeviceDomainDataSourceHelper updateDeviceColorIdWithBlocking old localDeviceDomain =  " + localDeviceDomain);

        localDeviceDomain.setColorId(colorId);
        return localDeviceDomain;
    }

    public Observable<Boolean> updateDeviceType(String macAddress, int deviceType) {
        LogUtil.saveObjectToFile("DeviceDomainDataSourceHelper updateDeviceTypeIdWithBlocking mac =  "
                + macAddress + " , deviceType = " + deviceType);
        // Runs through the io-to-computation converter instead of io-to-main, so callers must not
        // assume results arrive on the main thread.
        return dataSource.updateOne(DeviceDomainDataSource.getMacAddressCondition(macAddress),
                deviceDomain1 -> applyDeviceType(deviceType, deviceDomain1)).as(ObservableUtils.ioToComputationConverter());
    }

    private static DeviceDomain applyDeviceType(int deviceType, DeviceDomain deviceDomain1) throws Exception {
        LogUtil.saveObjectToFile("DeviceDomainDataSourceHelper updateDeviceTypeIdWithBlocking old localDeviceDomain =  " + deviceDomain1);
        deviceDomain1.setDeviceType(deviceType);
        return deviceDomain1;
    }

    public void updateDeviceRegion(String macAddress, String deviceRegion) {
        LogUtil.saveObjectToFile("DeviceDomainDataSourceHelper updateDeviceRegionWithBlocking mac =  "
                + macAddress + " , lang = " + deviceRegion);
        // The region string is stored in the deviceLang field.
        dataSource.updateOne(DeviceDomainDataSource.getMacAddressCondition(macAddress),
                localDeviceDomain -> applyDeviceLang(deviceRegion, localDeviceDomain)).blockingFirst();
    }

    private static DeviceDomain applyDeviceLang(String deviceRegion, DeviceDomain localDeviceDomain) throws Exception {
        LogUtil.saveObjectToFile("DeviceDomainDataSourceHelper updateDeviceColorIdWithBlocking old localDeviceDomain =  " + localDeviceDomain);
        localDeviceDomain.setDeviceLang(deviceRegion);
        return localDeviceDomain;
    }

    public void updateNotifyStatus(String macAddress, boolean notifyStatus) {
        // Blocks until the update completes. Only notifyStatus changes on the row that matches the
        // MAC.
        dataSource.updateOne(DeviceDomainDataSource.getMacAddressCondition(macAddress),
                localDeviceDomain -> applyNotifyStatus(notifyStatus, localDeviceDomain)).blockingFirst();
    }

    private static DeviceDomain applyNotifyStatus(boolean notifyStatus, DeviceDomain localDeviceDomain) throws Exception {
        localDeviceDomain.setNotifyStatus(notifyStatus);
        return localDeviceDomain;
    }


    public Observable<Boolean> saveShowName(DeviceDomain deviceDomain, boolean isSaveSvr) {
        Observable<Boolean> error = validateDevice(deviceDomain);
        if (null != error) {
            return error;
        }
        // Changes the stored row rather than replacing it: only showName is copied, plus upload
        // when isSaveSvr is true. The user id is not stamped.
        return ObservableUtils.ioToMainThread(dataSource.updateOne(
                DeviceDomainDataSource.getMacAddressCondition(deviceDomain.getMacAddress()),
                oldDevice -> applyShowName(deviceDomain, isSaveSvr, oldDevice)));
    }

    private static DeviceDomain applyShowName(DeviceDomain deviceDomain, boolean isSaveSvr, DeviceDomain oldDevice) throws Exception {
        oldDevice.setShowName(deviceDomain.getShowName());
        if (isSaveSvr) {
            oldDevice.setUpload(deviceDomain.getUpload());
        }
        return oldDevice;
    }

    /**
     * 更新设备版本
     */
    public Observable<Boolean> updateFirmwareVersion(DeviceDomain deviceDomain, boolean isSaveSvr) {
        Observable<Boolean> error = validateDevice(deviceDomain);
        if (null != error) {
            return error;
        }
        // Copies only firmwareVersion onto the stored row, and leaves every other column as it is.
        return ObservableUtils.ioToMainThread(dataSource.updateOne(
                DeviceDomainDataSource.getMacAddressCondition(deviceDomain.getMacAddress()),
                oldDevice -> applyFirmwareVersion(deviceDomain, oldDevice)));
    }

    private static DeviceDomain applyFirmwareVersion(DeviceDomain deviceDomain, DeviceDomain oldDevice) throws Exception {
        LogUtil.e("insert FirmwareVersion--->初始绑定，升级成功  name:" + deviceDomain.getName()
                + "  mac:" + deviceDomain.getMacAddress()
                + "  version:" + deviceDomain.getFirmwareVersion(), LogUtil.tagSuffix);
        // The value comes from the caller's object; the stored row's other fields are kept.
        oldDevice.setFirmwareVersion(deviceDomain.getFirmwareVersion());
        return oldDevice;
    }

    /**
     * 请求最新的版本
     */
    public Observable<Boolean> requestLatestFirmwareVersion(DeviceDomain deviceDomain, boolean isSaveSvr) {
        Observable<Boolean> error = validateDevice(deviceDomain);
        if (null != error) {
            return error;
        }
        // Writes the caller's firmwareVersion into the stored needFirmwareVersion column, and
        // leaves the current firmwareVersion unchanged.
        return ObservableUtils.ioToMainThread(dataSource.updateOne(
                DeviceDomainDataSource.getMacAddressCondition(deviceDomain.getMacAddress()),
                oldDevice -> applyNeedFirmwareVersion(deviceDomain, oldDevice)));
    }

    private static DeviceDomain applyNeedFirmwareVersion(DeviceDomain deviceDomain, DeviceDomain oldDevice) throws Exception {
        LogUtil.e("insert FirmwareVersion--->请求获取最新版本  name:" + deviceDomain.getName()
                + "  mac:" + deviceDomain.getMacAddress()
                + "  version:" + deviceDomain.getFirmwareVersion(), LogUtil.tagSuffix);
        oldDevice.setNeedFirmwareVersion(deviceDomain.getFirmwareVersion());
        return oldDevice;
    }

    public Observable<Boolean> updateBindTime(DeviceDomain deviceDomain) {
        Observable<Boolean> error = validateDevice(deviceDomain);
        if (null != error) {
            return error;
        }
        // bindTime decides the newest-first order that every sorted list here uses.
        return ObservableUtils.ioToMainThread(dataSource.updateOne(
                DeviceDomainDataSource.getMacAddressCondition(deviceDomain.getMacAddress()),
                oldDevice -> applyBindTime(deviceDomain, oldDevice)));
    }

    private static DeviceDomain applyBindTime(DeviceDomain deviceDomain, DeviceDomain oldDevice) throws Exception {
        oldDevice.setBindTime(deviceDomain.getBindTime());
        return oldDevice;
    }

    /**
     * 先删除当前设备，最后通知更新
     */

    public Observable<Boolean> saveDeviceAndNotify(DeviceDomain deviceDomain) {
        // A validation failure in deleteDevice reaches the subscriber as onError, so queryDevice
        // is skipped. Otherwise DevicePresenter.queryDevice runs and true is emitted, whatever the
        // delete returned.
        return deleteDevice(deviceDomain)
                .map(aBoolean -> notifyDeviceChanged(deviceDomain, aBoolean));
    }


    private Boolean notifyDeviceChanged(DeviceDomain deviceDomain, Boolean aBoolean) throws Exception {
        devicePresenter.queryDevice(deviceDomain);
        return true;
    }


    public Observable<Boolean> deleteDeviceByMac(String macAddress) {
        // Null and "" both fail here, before the data source is touched.
        if (TextUtils.isEmpty(macAddress)) {
            return Observable.error(new Exception("mac is empty!"));
        }
        return ObservableUtils.ioToMainThread(dataSource.delete(DeviceDomainDataSource
                .getMacAddressCondition(macAddress))
        );
    }

    public Observable<Boolean> deleteDevice(DeviceDomain deviceDomain) {
        Observable<Boolean> error = validateDevice(deviceDomain);
        if (null != error) {
            return error;
        }
        // Sets the user id on the caller's object. The delete itself matches on MAC alone.
        deviceDomain.setUserId(getCurrentUserId());
        return ObservableUtils.ioToMainThread(dataSource.delete(DeviceDomainDataSource
                .getMacAddressCondition(deviceDomain.getMacAddress()))
        );
    }

    /**
     * Blocks until the delete finishes. An invalid device returns silently with no error.
     */
    public void deleteDeviceBlocking(DeviceDomain deviceDomain) {
        Observable<Boolean> error = validateDevice(deviceDomain);
        if (null != error) {
            return;
        }
        deviceDomain.setUserId(getCurrentUserId());
        dataSource.delete(DeviceDomainDataSource
                .getMacAddressCondition(deviceDomain.getMacAddress()))
                .blockingFirst();
    }

    public void deleteAllDevices() {
        // Passes a null condition to delete and blocks until it completes.
        dataSource.delete(null).blockingFirst();
    }


    public Observable<List<DeviceDomain>> loadWearableDevices() {
        // The result is sorted in place on each emission, newest bind time first.
        return loadDevicesByTypes(DeviceType.WATCH, DeviceType.BAND)
                .doOnNext(devices -> sortByBindTime(devices));
    }

    public Observable<List<DeviceDomain>> loadWearableAndScaleDevices() {
        return loadDevicesByTypes(DeviceType.WATCH, DeviceType.BAND, DeviceType.SMART_SCALE)
                .doOnNext(devices -> sortByBindTime(devices));
    }

    /**
     * Excludes both SMART_SCALE and SMART_SCALE_NEO, and blocks the calling thread.
     */
    public List<DeviceDomain> getDevicesExceptScale() {
        List<DeviceDomain> devices = queryDevicesBlocking(domain -> isNotScale(domain));
        sortByBindTime(devices);
        return devices;
    }

    private static boolean isNotScale(DeviceDomain domain) {
        return domain.getDeviceType() != DeviceType.SMART_SCALE.toInt()
                && domain.getDeviceType() != DeviceType.SMART_SCALE_NEO.toInt();
    }

    public Observable<List<DeviceDomain>> loadScaleDevices() {
        // Matches only SMART_SCALE, not SMART_SCALE_NEO, which differs from getDevicesExceptScale.
        // No scheduler is applied, so the query runs on the subscribing thread.
        return Observable.just(1).map(integer -> findScaleDevices(integer)).doOnNext(deviceDomains -> sortByBindTime(deviceDomains));
    }

    private List<DeviceDomain> findScaleDevices(Integer integer) throws Exception {
        return queryDevicesBlocking(deviceDomain -> isScale(deviceDomain));
    }

    private static boolean isScale(DeviceDomain deviceDomain) {
        return deviceDomain.getDeviceType() == DeviceType.SMART_SCALE.toInt();
    }

    /**
     * Returns null when the device is usable. Callers treat a non-null result as the error stream
     * to return, or as a reason to stop. The generic T lets this one helper serve any Observable
     * type.
     */
    private <T> Observable<T> validateDevice(DeviceDomain deviceDomain) {
        if (deviceDomain == null) {
            return Observable.error(new Exception("deviceDomain is null!"));
        }
        if (TextUtils.isEmpty(deviceDomain.getMacAddress())) {
            return Observable.error(new Exception("deviceDomain.getMacAddress is empty!"));
        }
        return null;
    }

    private Observable<List<DeviceDomain>> queryDevices(Predicate<DeviceDomain> predicate) {
        return dataSource.queryMatching(predicate).as(ObservableUtils.ioToMainConverter());
    }

    private List<DeviceDomain> queryDevicesBlocking(Predicate<DeviceDomain> predicate) {
        // The raw result is cast without a check, so queryMatching must emit a List of
        // DeviceDomain.
        return (List<DeviceDomain>) dataSource.queryMatching(predicate).blockingFirst();
    }

    private static int compareByBindTime(DeviceDomain deviceDomainA, DeviceDomain deviceDomainB) {
        // Subtracting A from B sorts descending. Example: A=100 and B=300 give 200, which is
        // positive, so A goes after B.
        return (int) (deviceDomainB.getBindTime() - deviceDomainA.getBindTime());
    }

    private void sortByBindTime(List<DeviceDomain> deviceDomains) {
        // Sorts in place, so the list must be mutable; the lists returned by queryMatching are
        // sorted directly.
        Collections.sort(deviceDomains, (deviceDomainA, deviceDomainB) -> compareByBindTime(deviceDomainA, deviceDomainB));
    }

    private String getCurrentUserId() {
        // Reads the id at each call, so records written after a user switch take the new id.
        return BusImpl.getInstance().getUserId();
    }
}
