/*
 * Maps a device's vendor key to a headset contract implementation, creates it by reflection and
 * caches one instance per implementation class. getContract passes the device's vendor key to
 * getContractByKey. That method asks getImplName for a class name chosen by the remote config's
 * sdkVendor, then returns the cached instance. If none is cached, it creates one under a class
 * lock, calls init with the key and the app context, and stores it. Because the cache is keyed by
 * class name, different keys from the same vendor share one instance, initialised with whichever
 * key arrived first.
 */
package com.lanmenix.iot.headset.manager;

import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.rus.headset.HeadsetAndroidConfig;
import com.lanmenix.iot.common.model.rus.headset.HeadsetConfigManager;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusConfig;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.headset.contract.contract.IHeadsetContract;

import java.util.concurrent.ConcurrentHashMap;

public class HeadsetManagerFactory {

    /**
     * Keyed by implementation class name, not by vendor key.
     */
    private static ConcurrentHashMap<String, IHeadsetContract> sHeadsetManagerInstances = new ConcurrentHashMap();

    public static <D extends Device> IHeadsetContract<D> getContract(D device) {
        return getContractByKey(device.getVendorKey());
    }

    /**
     * Returns null when the config or its androidConfig is missing, or when sdkVendor matches none
     * of the three known values.
     */
    private static String getImplName(String key) {
        HeadsetRusConfig config = HeadsetConfigManager.getHeadsetRusConfig(key);
        if (config != null && config.androidConfig != null) {
            HeadsetAndroidConfig androidConfig = config.androidConfig;
            if ("VENDOR_LD".equals(androidConfig.sdkVendor)) {
                return "com.lanmenix.iot.headset.ld.LDHeadsetManagerImpl";
            }
            if ("VENDOR_WM".equals(androidConfig.sdkVendor)) {
                return "com.lanmenix.iot.headset.wm.WMHeadsetManagerImpl";
            }
            if ("VENDOR_TL".equals(androidConfig.sdkVendor)) {
                return "com.lanmenix.iot.headset.tl.TLHeadsetConnectionImp";
            }
        }
        return null;
    }

    public static IHeadsetContract getContractByKey(String key) {
        if (StringUtil.isEmpty(key)) {
            return null;
        }
        LogUtil
            .debugAndSave("--- getDeviceManagerImpl , key = "
                + key, LogPath.headsetDir);
        try {
            String implName = getImplName(key);
            if (TextUtils.isEmpty(implName)) {
                return null;
            }
            // Lock-free fast path. The second lookup inside the lock stops two threads that both
            // missed here from each creating an instance.
            if (sHeadsetManagerInstances.get(implName) != null) {
                return sHeadsetManagerInstances.get(implName);
            } else {
                synchronized (HeadsetManagerFactory.class) {
                    IHeadsetContract headsetContract = sHeadsetManagerInstances.get(implName);
                    LogUtil
                        .debugAndSave("--- getDeviceManagerImpl, sHeadsetManagerInstances "
                                + sHeadsetManagerInstances.size() + " headsetContract = "
                                + headsetContract,
                            LogPath.headsetDir);
                    if (headsetContract == null) {
                        // Needs a public no-argument constructor. A missing class or a failed
                        // construction is caught below and yields null.
                        headsetContract = (IHeadsetContract) Class.forName(implName).newInstance();
                        headsetContract.init(key, LibApp.getContext());
                        // Stored only after init returns. If init throws, nothing is cached and a
                        // later call tries again.
                        sHeadsetManagerInstances.put(implName, headsetContract);
                        LogUtil
                            .debugCallerAndSave("--- getDeviceManagerImpl , implName = "
                                + implName + " , init", LogPath.headsetDir);
                    }
                    return headsetContract;
                }
            }
        } catch (Exception e) {
            // Every failure ends here and the method returns null, so callers cannot tell an
            // unknown vendor apart from a failed creation.
            e.printStackTrace();
        }
        return null;
    }
}
