/*
 * Keeps a process-wide product configuration (products with their device lists), loads it from
 * preferences or a device whitelist request, and maps devices to screens and per-protocol
 * managers. loadProductConfig is the core: it queues callbacks and lets one load run at a time
 * through isFetchingProductConfig. It fills memory from the cache when empty and refetches when
 * the list is empty, the user or region changed, or the cache is older than two hours. A server
 * fetch stores the list in memory, persists it with user, region and time, and starts side
 * requests (guide configs, certifications, commodity links, headset and band configs, the scene
 * recommend flag). After that the queued callbacks are told the outcome on the main thread. All
 * state lives in static fields touched from io, computation and main threads.
 */
package com.lanmenix.link.devices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Consumer;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.commodity.CommodityApiHelper;
import com.lanmenix.iot.common.api.rus.RusApiHelper;
import com.lanmenix.iot.common.device.DeviceGuideUtil;
import com.lanmenix.iot.common.device.DeviceGuildConfigs;
import com.lanmenix.iot.common.devices.CertificationInfo;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.CallbackUtils;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.api.config.ConfigDataApiHelper;
import com.lanmenix.link.api.whitelist.DeviceWhiteListApiHelper;
import com.lanmenix.link.devices.modles.ProductConfigs;
import com.lanmenix.link.devices.modles.ProductList;
import com.lanmenix.link.util.LanguageUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceManager
{
    private static final Map<String, Integer> minAppVersionByDevice = new HashMap<>();
    private final static Map<DeviceType, Device> devicesByType = new HashMap<>();
    /**
     * In-memory configuration read and written by most methods here; productList stays null until
     * the cache or the server supplies it.
     */
    private static ProductConfigs productConfigs = new ProductConfigs();
    /**
     * Callers waiting for a load to finish, guarded by the list's own monitor; all are notified
     * and then cleared together.
     */
    private static final List<onProductConfigCallback> productConfigCallbacks = new ArrayList<>();
    /**
     * Set under the class lock so only one load proceeds at a time, and cleared when the load ends
     * either way; it is read and cleared on different threads.
     */
    private static volatile boolean isFetchingProductConfig = false;
    private static Consumer<ProductConfigs> productConfigConsumer = null;

    /**
     * Reports whether a product whose id maps to the given type lists a device carrying the same
     * numeric type code. On first use it parses the cached PRODUCT_CONFIG into memory, but unlike
     * loadProductConfigFromLocal it sets no user, region or time and registers no devices.
     */
    public static boolean hasDeviceOfType(DeviceType deviceType)
    {
        if (deviceType == null)
        {
            return false;
        }

        if (productConfigs.productList == null)
        {
            String productConfigStr = SPUtils.get("PRODUCT_CONFIG", "");

            if (TextUtils.isEmpty(productConfigStr))
            {
                return false;
            }

            productConfigs.productList = GsonUtil.parseList(productConfigStr, ProductList[].class);
        }

        for (ProductList productList : productConfigs.productList)
        {
            if (DeviceType.getDeviceTypeByProductId(productList.id) == deviceType && productList.deviceList != null && productList.deviceList.size() > 0)
            {
                // 检查这个 productList 下是否有匹配的设备
                for (Device device : productList.deviceList)
                {
                    if (device.typeInt == deviceType.toInt())
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static boolean isProductListEmpty()
    {
        // Null config, null list and empty list all count as empty, which makes loadProductConfig
        // read the cache and then refetch.
        return productConfigs == null || productConfigs.productList == null || productConfigs.productList.isEmpty();
    }

    /**
     * Runs on an io thread when called through fetchProductConfigAsync. The callback is queued
     * before the busy check, so a caller arriving while another load runs is still notified when
     * that load finishes.
     */
    private static void loadProductConfig(Context context, boolean force, onProductConfigCallback callback)
    {
        if (callback != null)
        {
            synchronized (productConfigCallbacks)
            {
                productConfigCallbacks.add(callback);
            }
        }

        // Test-and-set under the class lock lets only the first caller continue; the others return
        // at once and rely on their queued callback.
        synchronized (DeviceManager.class)
        {
            if (isFetchingProductConfig)
            {
                LogUtil.debug("isFetchingProductConfig", LogPath.logDir);

                return;
            }

            isFetchingProductConfig = true;
        }

        // Memory is filled from preferences first so listeners have data before the network
        // answers; the staleness checks below then read these cached values.
        if (isProductListEmpty())
        {
            loadProductConfigFromLocal(context);
            CallbackUtils.accept(productConfigConsumer, productConfigs);
        }

        boolean isProductListEmpty = isProductListEmpty();
        // The user id is read with the same extra flag that UserInfoObserver uses to write it, so
        // a newly stored user forces a refetch.
        boolean isNotCurrUserId = !TextUtils.equals(productConfigs.userId, SPUtils.get("realmeId", "", true));
        boolean isNotCurrentRegion = !TextUtils.equals(productConfigs.region, SPUtils.get(context, "local_region", ""));
        // The cache expires after 7200000 ms (two hours), and a fetch time in the future also
        // counts as expired. Example: fetched at 1000 and now 7201001 gives 7200001, which is over
        // the limit, so it refetches.
        boolean isCacheTimeOut = System.currentTimeMillis() < productConfigs.fetchTimeStamp || System.currentTimeMillis() - productConfigs.fetchTimeStamp > 7200000L;
        LogUtil.debug(
                "fetchProductListAsync:isProductListEmpty：" + isProductListEmpty + ",isNotCurrUserId：" + isNotCurrUserId + ",isNotCurrentRegion：" + isNotCurrentRegion
                        + ",isCacheTimeOut：" + isCacheTimeOut, LogPath.syncDir);

        // Any single reason is enough to refetch; the busy flag then stays set until
        // onProductConfigFetched runs.
        if (isProductListEmpty || isNotCurrUserId || isNotCurrentRegion || isCacheTimeOut)
        {
            fetchProductListFromServer(context, (ok) ->
            {
                onProductConfigFetched(ok);
            });
        }
        else
        {
            // Cleared before notifying so that a later load is not turned away as busy.
            isFetchingProductConfig = false;
            // Already have config, notify listeners if any
            notifyProductConfigCallbacks(true);
        }
    }

    /**
     * Runs on the main thread from the fetch subscription. It clears the busy flag first, then
     * reports the outcome to queued callbacks and the consumer.
     */
    private static void onProductConfigFetched(Boolean ok)
    {
        isFetchingProductConfig = false;
        notifyProductConfigCallbacks(ok);
        CallbackUtils.accept(productConfigConsumer, productConfigs);
    }

    /**
     * Each queued callback gets either the current config or a plain exception. The queue is then
     * emptied so no callback is called twice. The lock is held while the callbacks run.
     */
    private static void notifyProductConfigCallbacks(boolean success)
    {
        synchronized (productConfigCallbacks)
        {
            for (onProductConfigCallback callback : productConfigCallbacks)
            {
                if (success)
                {
                    callback.onProductConfigLoaded(productConfigs);
                }
                else
                {
                    callback.onProductConfigError(new Exception());
                }
            }

            productConfigCallbacks.clear();
        }
    }

    /**
     * With an empty cache it only resets the stored version to 0 and leaves productList as it was.
     * With a cache it restores version, user, region and fetch time, parses the list, and
     * registers each device again with IotVendorManager and the global lists.
     */
    private static void loadProductConfigFromLocal(Context context)
    {

        final String productListStr = SPUtils.get(context, "PRODUCT_CONFIG", "");

        LogUtil.debug("fetchProductListFromLocalCached: " + productListStr, LogPath.logDir);

        if (TextUtils.isEmpty(productListStr))
        {
            //没有缓存
            SPUtils.put("PRODUCT_CONFIG_VERSION", 0);

            SPUtils.put("PRODUCT_CONFIG", productListStr);
        }
        else
        {
            //有缓存
            productConfigs.version = SPUtils.get(context, "PRODUCT_CONFIG_VERSION", 0);
            productConfigs.userId = SPUtils.get(context, "PRODUCT_CONFIG_USER_ID", "");
            productConfigs.region = SPUtils.get(context, "PRODUCT_CONFIG_REGION", "");
            productConfigs.fetchTimeStamp = SPUtils.get(context, "PRODUCT_CONFIG_FETCH_TIME", 0L);

            //解析
            productConfigs.productList = GsonUtil.parseList(productListStr, ProductList[].class);

            logEvaluateDeviceConfig(productConfigs.productList);
        }

        if (productConfigs.productList != null && !productConfigs.productList.isEmpty())
        {
            //缓存设备列表
            GlobalParas.connectedDevices.clear();
            for (ProductList productList : productConfigs.productList)
            {
                if (productList.deviceList == null)
                    continue;
                for (Device device : productList.deviceList)
                {
                    // The type is set from the name before the device is handed to
                    // IotVendorManager, so it is registered with that type.
                    assignDeviceType(device);

                    //设置设备类型和保存设备类型
                    IotVendorManager.addDevice(device);

                    //设置设备信息
                    GlobalParas.pendingEventParams.put(device.getName(), device.getMinAppVersion());

                    //保存到设备列表
                    GlobalParas.connectedDevices.add(device);
                }
            }
        }
    }

    /**
     * User and region are captured before the request, so the saved config records who it was
     * fetched for even if they change meanwhile. A failed response becomes a stream error. The
     * list is stored in memory on an io thread and persisted on a computation thread, then the
     * callback gets true on the main thread. An error anywhere along the way gives false.
     */
    private static void fetchProductListFromServer(Context context, Consumer<Boolean> callback)
    {
        LogUtil.debug("start fetchProductListFromServer", LogPath.logDir);

        final String userId = SPUtils.get(context, "realmeId", "");
        final String region = Util.getLocalRegion();

        DeviceWhiteListApiHelper.getDeviceWhiteList()
                .concatMap(DeviceManager::toProductListObservable)
                .observeOn(Schedulers.io())
                .doOnNext((productList) -> updateProductList(context, productList))
                .observeOn(Schedulers.computation())
                .doOnNext((productList) -> saveProductConfig(context, userId, region, productList))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((productList) -> notifyFetchSuccess(callback, productList),
                           (throwable) -> notifyFetchFailure(callback, throwable));
    }

    /**
     * A successful response passes its data on, cast to a product list. Otherwise the stream
     * errors with the response's description, which ends in notifyFetchFailure.
     */
    private static ObservableSource<List<ProductList>> toProductListObservable(NetResult netResult) throws Exception
    {
        if (netResult.isSuccess())
        {
            return Observable.just((List<ProductList>) netResult.data);
        }
        else
        {
            return Observable.error(new Exception(netResult.describe()));
        }
    }

    /**
     * Replaces the in-memory list even when the new one is empty. Only a non-empty list makes both
     * the Bluetooth and the Wi-Fi manager run handleDeviceType with UNKNOWN.
     */
    private static void updateProductList(Context context, List<ProductList> productList) throws Exception
    {
        productConfigs.productList = productList;

        logEvaluateDeviceConfig(productConfigs.productList);

        if (!productList.isEmpty())
        {
            Context appContext = context.getApplicationContext();
            BluetoothDeviceManager.getInstance(appContext).handleDeviceType(DeviceType.UNKNOWN);
            ApDeviceManager.getInstance(appContext).handleDeviceType(DeviceType.UNKNOWN);
        }
    }

    /**
     * An empty list returns early, so the old cache, timestamp and global device list stay as they
     * were. Because memory now holds an empty list, the next load refetches.
     */
    private static void saveProductConfig(Context context, String userId, String region, List<ProductList> productList) throws Exception
    {
        if (productList.isEmpty())
        {
            return;
        }

        List<Device> deviceList = new ArrayList<>();
        List<String> watchList = new ArrayList<>();
        List<String> headsetList = new ArrayList<>();
        List<String> bandList = new ArrayList<>();

        for (ProductList list : productList)
        {
            if (list.deviceList == null)
            {
                continue;
            }

            loadDeviceGuideConfigs(list.deviceList);

            // Each device maps to a synchronous just(true), so this subscribe processes every
            // device in order right here, filling the lists declared above before they are used
            // below.
            Observable.fromIterable(list.deviceList)
                    .concatMap((device) -> processDeviceForSync(list, watchList, headsetList, bandList, deviceList, device))
                    .subscribe();
        }

        // bandList holds watch and band names and drives both the certification and the base
        // config requests.
        loadDeviceCertifications(bandList);

        fetchCommodityUrlInfo(deviceList);

        RusApiHelper.fetchHeadsetFunction(watchList);

        RusApiHelper.fetchHeadsetImg(headsetList);

        RusApiHelper.fetchBaseRusConfig(bandList);

        // The global device list is replaced only after every product has been processed.
        GlobalParas.connectedDevices.clear();

        GlobalParas.connectedDevices.addAll(deviceList);

        // The list is stored as JSON so loadProductConfigFromLocal and hasDeviceOfType can parse
        // it later.
        SPUtils.put(context, "PRODUCT_CONFIG", GsonUtil.toJson(productList));

        // Time, user and region are set in memory and in preferences together, so the next load
        // sees a fresh cache for this user and region.
        productConfigs.fetchTimeStamp = System.currentTimeMillis();
        productConfigs.userId = userId;
        productConfigs.region = region;

        SPUtils.put(context, "PRODUCT_CONFIG_REGION", productConfigs.region);
        SPUtils.put(context, "PRODUCT_CONFIG_USER_ID", productConfigs.userId);
        SPUtils.put(context, "PRODUCT_CONFIG_FETCH_TIME", productConfigs.fetchTimeStamp);

        // DEVICE_LIST keeps its previous value when no product had devices.
        if (!deviceList.isEmpty())
        {
            SPUtils.put("DEVICE_LIST", GsonUtil.toJson(deviceList));
        }

        checkSceneRecommendSupport(productList);
    }

    /**
     * Types and registers one device, preloads its image, and sorts its name into the request
     * lists. Products with id 10002 always get HEADSET; others take the type from the name when
     * the vendor table knows it.
     */
    private static ObservableSource processDeviceForSync(
            ProductList list,
            List<String> watchList,
            List<String> headsetList,
            List<String> bandList,
            List<Device> deviceList,
            Device device
    ) throws Exception
    {
        if (list.id == 10002)
        {
            device.setDeviceType(DeviceType.HEADSET);
        }
        else
        {
            assignDeviceType(device);
        }

        IotVendorManager.addDevice(device);

        // A headset name not known as a model goes to watchList (headset function request), and
        // one not known as a device name goes to headsetList (headset image request); one name can
        // land in both.
        if (device.getDeviceType() == DeviceType.HEADSET)
        {
            if (!HeadsetUtil.isKnownModel(device.getName()))
            {
                watchList.add(device.getName());
            }

            if (!HeadsetUtil.isKnownDeviceName(device.getName()))
            {
                headsetList.add(device.getName());
            }
        }
        else if (device.getDeviceType() == DeviceType.WATCH || device.getDeviceType() == DeviceType.BAND)
        {
            bandList.add(device.getName());
        }

        if (!TextUtils.isEmpty(device.imageUrl))
        {
            GlideHelper.preloadImage(device.imageUrl);
        }

        GlobalParas.pendingEventParams.put(device.getName(), device.getMinAppVersion());
        deviceList.add(device);

        return Observable.just(true);
    }

    /**
     * The fetched list is not passed on: callers learn only success and read the data from
     * productConfigs.
     */
    private static void notifyFetchSuccess(Consumer<Boolean> callback, List<ProductList> productList) throws Exception
    {
        CallbackUtils.accept(callback, true);
    }

    /**
     * Any exception thrown in the pipeline, from the request, the cast or the two doOnNext steps,
     * arrives here and is reported as false.
     */
    private static void notifyFetchFailure(Consumer<Boolean> callback, Throwable throwable) throws Exception
    {
        CallbackUtils.accept(callback, false);
    }

    /**
     * Starts loadProductConfig on an io thread and returns at once; the outcome comes only through
     * the callback, which may be null.
     */
    public static void fetchProductConfigAsync(Context context, boolean force, onProductConfigCallback callback)
    {
        Observable.create((e) -> fetchProductConfigInBackground(context, force, callback, e))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Completes as soon as loadProductConfig returns, which can be before a server fetch finishes;
     * nothing is emitted.
     */
    private static void fetchProductConfigInBackground(Context context, boolean force, onProductConfigCallback callback, ObservableEmitter<Object> e)
            throws Exception
    {
        loadProductConfig(context, force, callback);
        e.onComplete();
    }

    /**
     * Compares dotted versions segment by segment as integers and decides at the first differing
     * segment. Only the common length is compared, so equal leading segments count as supported.
     * Example: app 3.2.0 against minimum 3.10 gives 3 = 3, then 10 > 2, so false. App 3.2 against
     * minimum 3.2.5 compares two equal segments, so true. An empty minimum always passes.
     */
    public static boolean isAppVersionSupported(Device device)
    {
        if (device == null)
        {
            LogUtil.debug("Device is empty return false ", LogPath.bugDir);
            return false;
        }
        else
        {
            LogUtil.debug("appVersion:" + AppUtil.getVersionNameQuiet(LinkApplication.getInstance()) + ", minVersion:" + device.getMinAppVersion(), LogPath.bugDir);
            String[] versionParts = AppUtil.getVersionNameQuiet(LinkApplication.getInstance()).split("\\.");
            if (TextUtils.isEmpty(device.getMinAppVersion()))
            {
                return true;
            }
            else
            {
                String minVersionString = device.getMinAppVersion();
                String[] minVersionStringArray = minVersionString.split("\\.");
                int length = Math.min(versionParts.length, minVersionStringArray.length);

                for (int i = 0; i < length; ++i)
                {
                    if (NumUtil.parseIntOrZero(minVersionStringArray[i]) < NumUtil.parseIntOrZero(versionParts[i]))
                    {
                        return true;
                    }

                    if (NumUtil.parseIntOrZero(minVersionStringArray[i]) > NumUtil.parseIntOrZero(versionParts[i]))
                    {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    /**
     * Sends all device names in one query, with no scheduler set, so it starts on the calling
     * thread. A successful reply is stored under LINK_COMMODITY_URL_INFO; failures are only
     * logged.
     */
    private static void fetchCommodityUrlInfo(List<Device> deviceList)
    {
        Observable.<List<String>>create((e) -> collectDeviceNames(deviceList, e)).concatMap(CommodityApiHelper.Companion::queryDeviceGoods)
                .subscribe((result) -> saveCommodityUrlInfo(result), (error) -> logCommodityError(error));
    }

    /**
     * Emits one list of every name, duplicates included, then completes, so exactly one query is
     * made, even for an empty device list.
     */
    private static void collectDeviceNames(List<Device> deviceList, ObservableEmitter<List<String>> e) throws Exception
    {
        List<String> deviceNameList = new ArrayList<>();

        for (Device device : deviceList)
        {
            deviceNameList.add(device.getName());
        }

        e.onNext(deviceNameList);
        e.onComplete();
    }

    private static void saveCommodityUrlInfo(NetResult result) throws Exception
    {
        if (result.isSuccess())
        {
            LogUtil.debug("onSuccess_result+" + result.data, LogPath.homeCardDir);
            String commodityUrlInfo = (String) result.data;
            SPUtils.put(LibApp.getContext(), "LINK_COMMODITY_URL_INFO", commodityUrlInfo);
        }
        else
        {
            LogUtil.debug("onFailed_errMsg=" + result.describe(), LogPath.homeCardDir);
        }
    }

    private static void logCommodityError(Throwable error) throws Exception
    {
        LogUtil.debug("onFailed_errMsg=" + error.getMessage(), LogPath.homeCardDir);
    }

    // 记录是否有支持场景推荐的设备
    private static void checkSceneRecommendSupport(List<ProductList> productList)
    {
        // Runs on a computation thread and stores a single boolean, rewritten on each successful
        // save.
        Observable.<Boolean>create((e) -> emitSceneRecommendSupport(productList, e))
                .subscribeOn(Schedulers.computation())
                .subscribe((hasRecommendSceneDevice) -> saveHasRecommendSceneDevice(hasRecommendSceneDevice));
    }

    /**
     * Emits true at the first device whose type supports scene recommendation and stops there.
     * Otherwise it emits false after all products, including when every device list is null.
     */
    private static void emitSceneRecommendSupport(List<ProductList> productList, ObservableEmitter<Boolean> e) throws Exception
    {
        for (ProductList list : productList)
        {
            if (list.deviceList == null)
            {
                continue;
            }

            for (Device device : list.deviceList)
            {
                if (device.getDeviceType().isSupportSceneRecommendType())
                {
                    e.onNext(true);
                    e.onComplete();
                    return;
                }
            }
        }

        e.onNext(false);
        e.onComplete();
    }

    private static void saveHasRecommendSceneDevice(Boolean hasRecommendSceneDevice) throws Exception
    {
        SPUtils.put(LibApp.getContext(), "has_recommend_scene_device", hasRecommendSceneDevice);
    }

    /**
     * Requests one guide config per device, chained so each request waits for the previous one, in
     * list order. Nothing is requested when the list is null or empty or the account is not logged
     * in.
     */
    public static void loadDeviceGuideConfigs(List<Device> deviceList)
    {
        if (deviceList == null || deviceList.isEmpty())
        {
            return;
        }

        if (!IAccountHelperKt.getAccountHelper().isLoggedIn())
        {
            LogUtil.debug("do not loadDeviceGuideConfigs because not login", LogPath.logDir);
            return;
        }

        List<Observable<Boolean>> requestObservables = new ArrayList<>();

        for (Device device : deviceList)
        {
            String deviceName = device.getName();
            String lang = LanguageUtil.getLanguage(LibApp.getContext());
            requestObservables.add(ConfigDataApiHelper.Companion.findDevice(lang, deviceName)
                                           .concatMap((result) -> handleDeviceGuideConfig(device, result))
                                           .onErrorResumeNext(Observable.just(false))
            );
        }

        if (!requestObservables.isEmpty())
        {
            // The chain starts with the first request, and each emission of the previous step
            // starts the next request, e.g. r0 then r1 then r2 for three devices.
            Observable<Boolean> chainedObservable = requestObservables.get(0);

            for (int i = 1; i < requestObservables.size(); ++i)
            {
                Observable<Boolean> next = requestObservables.get(i);
                chainedObservable = chainedObservable.concatMap((success) -> passThroughObservable(next, success));
            }

            // Nothing is requested until this subscribe, and the emitted results are dropped.
            chainedObservable.subscribe();
        }
    }

    /**
     * Stores the raw config under the same deviceGuideConfig_ key that DeviceGuideConfigObserver
     * uses. With a guide image, headsets and SMART_SCALE_NEO show it through DeviceGuideUtil,
     * while other types only preload it. Emits the response's success flag to the chain.
     */
    private static ObservableSource<Boolean> handleDeviceGuideConfig(Device device, NetResult result) throws Exception
    {
        if (result.isSuccess())
        {
            String deviceConfigV2Str = (String) result.data;
            DeviceGuildConfigs deviceGuildConfigs = GsonUtil.fromJson(deviceConfigV2Str, DeviceGuildConfigs.class);

            SPUtils.put("deviceGuideConfig_" + device.getName(), deviceConfigV2Str);

            if (deviceGuildConfigs != null && !TextUtils.isEmpty(deviceGuildConfigs.guideImageUrl))
            {
                if (device.getDeviceType() == DeviceType.HEADSET || device.getDeviceType() == DeviceType.SMART_SCALE_NEO)
                {
                    DeviceGuideUtil.showGuideImage(deviceGuildConfigs, device);
                }
                else
                {
                    GlideHelper.preloadImage(deviceGuildConfigs.guideImageUrl);
                }
            }
        }

        return Observable.just(result.isSuccess());
    }

    /**
     * One request covers all names. The reply is split by device name, and each group is stored
     * under productCertification_ plus that name, the key ProductCertificationObserver also
     * writes. Errors at any stage are only logged.
     */
    public static void loadDeviceCertifications(List<String> deviceNameList)
    {
        if (deviceNameList == null || deviceNameList.isEmpty())
        {
            return;
        }

        Observable.just(deviceNameList)
                .concatMap(ConfigDataApiHelper::getProductCertification)
                .concatMap((netRes) -> parseCertificationInfo(netRes))
                .map((certList) -> groupCertificationsByType(certList))
                .concatMap((certMap) -> flattenCertificationMap(certMap))
                .subscribe((entry) -> saveCertificationEntry(entry), (error) -> logCertificationError(error));
    }

    private static ObservableSource<List<CertificationInfo>> parseCertificationInfo(NetResult netRes) throws Exception
    {
        if (netRes.isSuccess())
        {
            return Observable.just(GsonUtil.parseList((String) netRes.data, CertificationInfo[].class));
        }
        else
        {
            return Observable.error(new Exception(netRes.describe()));
        }
    }

    /**
     * A type shorter than 14 characters makes substring throw, which errors the whole stream.
     * Example: a 20-character type yields a 6-character key. Entries sharing a key are appended in
     * reply order.
     */
    private static Map<String, List<CertificationInfo>> groupCertificationsByType(List<CertificationInfo> certificationList) throws Exception
    {
        Map<String, List<CertificationInfo>> certMap = new HashMap();

        for (CertificationInfo certInfo : certificationList)
        {
            // 去掉类型前缀，剩下的是设备名
            String deviceName = certInfo.getType().substring(14);
            List<CertificationInfo> certInfoList = certMap.get(deviceName);

            if (certInfoList == null)
            {
                certInfoList = new ArrayList();
                certMap.put(deviceName, certInfoList);
            }

            // Cleared after the key is taken, so the stored JSON leaves the type out, as Gson
            // skips null fields by default.
            certInfo.setType(null);
            certInfoList.add(certInfo);
        }

        return certMap;
    }

    private static ObservableSource<Map.Entry<String, List<CertificationInfo>>> flattenCertificationMap(Map<String, List<CertificationInfo>> certMap) throws Exception
    {
        return Observable.fromIterable(certMap.entrySet());
    }

    /**
     * Only names present in the reply are written; stored entries for other names are left
     * untouched.
     */
    private static void saveCertificationEntry(Map.Entry entry) throws Exception
    {
        LogUtil.debug("get certification info for device : " + (String) entry.getKey(), LogPath.logDir);
        SPUtils.put("productCertification_" + (String) entry.getKey(), GsonUtil.toJson(entry.getValue()));
    }

    private static void logCertificationError(Throwable error) throws Exception
    {
        LogUtil.debug("loadDeviceCertification failed --> " + error.getMessage(), LogPath.logDir);
    }

    /**
     * Picks the manager by the protocol of the device's type: Wi-Fi gives ApDeviceManager,
     * Bluetooth gives BluetoothDeviceManager, and anything else gives UnknownDeviceManager.
     */
    public static <D extends Device> IProductDeviceManager getDeviceManagerFor(Context context, D device)
    {
        switch (device.getDeviceType().getProtocal())
        {
            case WIFI:
                return ApDeviceManager.getInstance(context);
            case BLUETOOTH:
                return BluetoothDeviceManager.getInstance(context);
            default:
                return UnknownDeviceManager.getInstance(context);
        }
    }

    /**
     * Same protocol mapping but through already-held instances; the callers in this class check
     * the result for null.
     */
    public static <D extends Device> IProductDeviceManager getDefaultDeviceManager(D device)
    {
        switch (device.getDeviceType().getProtocal())
        {
            case WIFI:
                return ApDeviceManager.getCachedInstance();
            case BLUETOOTH:
                return BluetoothDeviceManager.getCachedInstance();
            default:
                return UnknownDeviceManager.getExistingInstance();
        }
    }

    /**
     * Same protocol mapping keyed by a type alone, using the library's global context.
     */
    public static <D extends Device> IProductDeviceManager getDeviceManagerByType(DeviceType deviceType)
    {
        switch (deviceType.getProtocal())
        {
            case WIFI:
                return ApDeviceManager.getInstance(LibApp.getContext());
            case BLUETOOTH:
                return BluetoothDeviceManager.getInstance(LibApp.getContext());
            default:
                return UnknownDeviceManager.getInstance(LibApp.getContext());
        }
    }

    public static Device findMatchingDevice(Context context, Device device)
    {
        if (device == null)
        {
            return null;
        }
        else
        {
            String deviceName = device.getName();
            return findDeviceByName(context, deviceName);
        }
    }

    /**
     * Matches names exactly against the in-memory config. With no list loaded it starts an async
     * fetch but does not wait for it, so an early call can return null even for a listed device.
     */
    public static Device findDeviceByName(Context context, String name)
    {
        if (productConfigs.productList == null || productConfigs.productList.isEmpty())
        {
            fetchProductConfigAsync(context, true, null);
        }

        if (productConfigs.productList != null && !productConfigs.productList.isEmpty())
        {
            for (ProductList productList : productConfigs.productList)
            {
                if (productList != null && productList.deviceList != null)
                {
                    for (Device deviceItem : productList.deviceList)
                    {
                        if (deviceItem != null)
                        {
                            if (TextUtils.equals(deviceItem.getName(), name))
                            {
                                return deviceItem;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * An UNKNOWN type is resolved from the Bluetooth name, and the method returns false without
     * navigating if it stays unknown. Headset names are filled only when fillNames is true.
     */
    public static boolean openDeviceInit(Context context, Device device, boolean fillNames)
    {
        if (device.getDeviceType() == DeviceType.UNKNOWN)
        {
            DeviceType deviceType = IotVendorManager.getDeviceType(device.bluetoothName);
            if (deviceType == DeviceType.UNKNOWN)
            {
                return false;
            }
            else
            {
                device.setDeviceType(deviceType);
            }
        }

        if (fillNames && device.getDeviceType() == DeviceType.HEADSET)
        {
            AppUtil.fillDeviceNames(device);
        }

        // Only a null image URL is filled from the configured device of the same name; an empty
        // string is kept.
        if (device.imageUrl == null)
        {
            Device oldDevice = findMatchingDevice(context, device);

            if (oldDevice != null)
            {
                device.imageUrl = oldDevice.imageUrl;
            }

        }

        //跳转到设备连接流程
        ARouter.getInstance()
                .build("/link/DEVICE_INIT")
                .withString("KEY_MAC", device.getMac())
                .withSerializable("com.lanmenix.iot.HOME_PAGE_DATA", com.lanmenix.link.util.Util.deviceToDomain(device))
                .withSerializable("KEY_DEVICE", device)
                .withFlags(0x10800000)
                .withAction(device.getDeviceType().getInitAction())
                .navigation(context);

        return true;
    }

    public static boolean openDeviceInitDefault(Context context, Device device)
    {
        return openDeviceInit(context, device, true);
    }

    public static boolean navigateToDeviceHome(Context context, Device device, ActivityOptionsCompat optionsCompat)
    {
        return navigateToDeviceHomeWithBundle(context, device, optionsCompat, null);
    }

    /**
     * Unlike openDeviceInit, an UNKNOWN type is not resolved and simply returns false. The extra
     * bundle is merged after the fixed keys, so Bundle.putAll lets its entries replace those with
     * the same key.
     */
    public static boolean navigateToDeviceHomeWithBundle(Context context, Device device, ActivityOptionsCompat optionsCompat, Bundle bundle)
    {
        if (device.getDeviceType() == DeviceType.UNKNOWN)
        {
            LogUtil.debug("deviceType is unKnown", LogPath.bugDir);
            return false;
        }
        else
        {
            if (device.imageUrl == null)
            {
                Device oldDevice = findMatchingDevice(context, device);

                if (oldDevice != null)
                {
                    device.imageUrl = oldDevice.imageUrl;
                }
            }

            Postcard postcard = ARouter.getInstance()
                    .build("/link/DEVICE_HOME")
                    .withString("KEY_MAC", device.getMac())
                    .withSerializable("com.lanmenix.iot.HOME_PAGE_DATA", com.lanmenix.link.util.Util.deviceToDomain(device))
                    .withSerializable("KEY_DEVICE", device)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withAction(device.getDeviceType().getHomePageAction());

            if (optionsCompat != null)
            {
                postcard.withOptionsCompat(optionsCompat);
            }

            if (bundle != null)
            {
                postcard.getExtras().putAll(bundle);
            }

            // Called without the passed context; NEW_TASK is set above, which Android needs when
            // an activity is started from a non-activity context.
            postcard.navigation();
            return true;
        }
    }

    public static boolean openDeviceHome(Context context, Device device)
    {
        return navigateToDeviceHome(context, device, null);
    }

    public static Device getPrimaryDevice(DeviceType deviceType)
    {
        // Asks the manager for this type's protocol for its device through findDevice2.
        return getDeviceManagerByType(deviceType).findDevice2(deviceType);
    }

    public static void setPrimaryDevice(DeviceType deviceType, Device device)
    {
        // With no held manager for the device's protocol, only a log line is written.
        IProductDeviceManager deviceManager = getDefaultDeviceManager(device);
        if (deviceManager == null)
        {
            LogUtil.debug("setPrimaryDevice DeviceManager is null return", LogPath.bugDir);
        }
        else
        {
            deviceManager.onDeviceRemoved(deviceType, device);
        }
    }

    public static void removePrimaryDevice(DeviceType deviceType, Device device)
    {
        // With no held manager for the device's protocol, only a log line is written.
        IProductDeviceManager deviceManager = getDefaultDeviceManager(device);

        if (deviceManager == null)
        {
            LogUtil.debug("removePrimaryDevice DeviceManager is null return", LogPath.bugDir);
        }
        else
        {
            deviceManager.onDeviceAdded(deviceType, device);
        }
    }

    public static void navigateToSearchDeviceType(Activity activity, Device device)
    {
        // Does nothing when either argument is null.
        if (activity != null && device != null)
        {
            // A type derived from its name replaces the one the device had.
            assignDeviceType(device);

            ARouter.getInstance()
                    .build("/link/SEARCH_DEVICE_TYPE")
                    .withSerializable("INTENT_DATA_KEY", device)
                    .navigation(activity);
        }
    }

    public static void assignDeviceType(Device device)
    {
        // Looks the type up in the vendor table by the device's name.
        DeviceType deviceType = IotVendorManager.getDeviceType(device.getName());
        // A name the vendor table does not know keeps the type the device already has (the stored
        // or server type of a Wi-Fi device).
        if (deviceType != DeviceType.UNKNOWN)
        {
            device.setDeviceType(deviceType);
        }
    }

    public static void logEvaluateDeviceConfig(List<ProductList> productList)
    {
        LogUtil.saveVerbose("loadEvaluateDeviceConfig ,not EVALUATING  or currentProductList null , return ");
    }

    /**
     * Ignores the previous request's result and returns the next request, so the chain moves on
     * whether or not that request succeeded.
     */
    private static ObservableSource<Boolean> passThroughObservable(Observable<Boolean> next, Boolean success) throws Exception
    {
        return next;
    }

    /**
     * Receives the outcome of a load; one of the two methods is called once per registration when
     * that load ends, on the io thread for a fresh cache and on the main thread after a server
     * fetch.
     */
    public interface onProductConfigCallback
    {
        void onProductConfigLoaded(ProductConfigs productConfigs);

        void onProductConfigError(Exception e);
    }

}
