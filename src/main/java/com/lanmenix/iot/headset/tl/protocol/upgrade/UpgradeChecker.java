/*
 * Decides which upgrade files apply to a device from the versions it reports. checkUpgrade checks
 * the callback and the product type, then buildUpgradeFiles groups the versions by upgrade type
 * with groupByType and asks RomUpdateUtils for one file per group. The callback gets the result on
 * the calling thread: null for an unsupported product or a null or empty version list, otherwise a
 * list of only the groups that found a file, which may be empty.
 */
package com.lanmenix.iot.headset.tl.protocol.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.protocol.device.DeviceInfoManager;
import com.lanmenix.iot.headset.tl.protocol.device.Product;
import com.lanmenix.iot.headset.tl.sdk.PropertyUtils;
import com.lanmenix.iot.headset.tl.sdk.UpgradeFileInfo;
import com.lanmenix.iot.headset.tl.sdk.VersionInfo;
import com.lanmenix.iot.headset.tl.utils.RomUpdateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class UpgradeChecker {
    private Context context;
    private DeviceInfoManager deviceInfoManager;

    public UpgradeChecker(Context context) {
        this.context = context;
        this.deviceInfoManager = DeviceInfoManager.getInstance();
    }

    /**
     * Checks the given versions for upgrade files and reports them to the callback.
     *
     * @param deviceAddress the device address
     * @param versions      the version information
     * @param callback      the callback for checking upgrade
     */
    public void checkUpgrade(String deviceAddress, List<VersionInfo> versions, Callback callback) {

        // With no callback nothing can be reported, so the call only logs and returns.
        if (callback == null) {
            LogUtil.error("UpgradeChecker", "startUpgradeCheck parm calllback is null!");
            return;
        }

        int productCode = deviceInfoManager.getProductId(deviceAddress);
        // Unsupported products get null rather than an empty list.
        if (!Product.isTypeFiveOrSix(productCode)) {
            LogUtil.warn("UpgradeChecker", "We only support headset ota now.");
            callback.onResult(deviceAddress, null);
            return;
        }

        List<UpgradeFileInfo> upgradeFileInfoList = buildUpgradeFiles(productCode, versions);
        callback.onResult(deviceAddress, upgradeFileInfoList);
    }

    /**
     * productId here is the raw product code from checkUpgrade, passed on unchanged.
     */
    private List<UpgradeFileInfo> buildUpgradeFiles(int productId, List<VersionInfo> versions) {

        if (versions == null || versions.isEmpty()) {
            LogUtil.error("UpgradeChecker", "Version information list is not valid");
            return null;
        }

        HashMap<Integer, List<VersionInfo>> deviceInfoMap = groupByType(versions);
        if (deviceInfoMap == null) {
            LogUtil.error("UpgradeChecker", "The device info map is null.");
            return null;
        }

        List<UpgradeFileInfo> upgradeFileInfoList = new ArrayList<>();
        Set<Integer> deviceInfoNames = deviceInfoMap.keySet();

        // HashMap key order is unspecified, so the result list does not follow the input order.
        for (int deviceInfoName : deviceInfoNames) {
            List<VersionInfo> deviceVersions = deviceInfoMap.get(deviceInfoName);
            // A group with no matching file is left out of the result and passed to
            // onGroupUnresolved instead.
            UpgradeFileInfo upgradeFileInfo = RomUpdateUtils.findUpgradeFile(context, productId, deviceInfoName, deviceVersions);
            if (upgradeFileInfo != null) {
                upgradeFileInfoList.add(upgradeFileInfo);
            } else {
                onGroupUnresolved(productId, deviceInfoName, deviceVersions);
            }
        }

        return upgradeFileInfoList;
    }

    /**
     * Groups the version information by upgrade type.
     *
     * @param versions all version information
     * @return the group of array.
     */
    public HashMap<Integer, List<VersionInfo>> groupByType(List<VersionInfo> versions) {

        if (versions == null || versions.isEmpty()) {
            return null;
        }

        HashMap<Integer, List<VersionInfo>> deviceVersionMap = new HashMap<>();
        ArrayList<Integer> deviceTypesToRemove = new ArrayList<>();
        for (VersionInfo versionInfo : versions) {

            int deviceType = PropertyUtils.toUpgradeType(versionInfo.getType());
            // The cast holds because every list put into this map is an ArrayList created just
            // below.
            ArrayList<VersionInfo> deviceVersions = (ArrayList<VersionInfo>) deviceVersionMap.get(deviceType);

            // A key is created on the first version of each upgrade type, so every type seen stays
            // in the map unless it is removed after the loop.
            if (deviceVersions == null) {
                deviceVersions = new ArrayList<>();
                deviceVersionMap.put(deviceType, deviceVersions);
            }

            // Other upgrade types keep every entry, duplicates included.
            if (deviceType != 1) {
                deviceVersions.add(versionInfo);
                continue;
            }

            // Only upgrade type 1 keeps one entry per version type.
            int versionType = versionInfo.getVersionType();
            // The first entry of each version type is kept, and later ones are merged into it or
            // dropped.
            VersionInfo existVersion = findByType(deviceVersions, versionType);
            if (existVersion == null) {
                deviceVersions.add(versionInfo);
                continue;
            }

            // Version types other than 2, 3 and 4 keep only their first entry, and later
            // duplicates are ignored.
            switch (versionType) {
                case 2:
                case 3:
                    // When compareVersion returns a positive value for the existing version
                    // against the new one, copyFrom overwrites the kept entry in place with the
                    // new values; otherwise the new entry is discarded.
                    if (PropertyUtils.compareVersion(existVersion.getVersion(), versionInfo.getVersion()) > 0) {
                        existVersion.copyFrom(versionInfo);
                    }
                    break;
                case 4:
                    // Two vendor versions that differ drop the whole group.
                    if (!TextUtils.equals(existVersion.getVersion(), versionInfo.getVersion())) {
                        LogUtil.warn("UpgradeChecker", "Former vendor version and current is not the same. "
                                + "Former: " + existVersion.getVersionType() + ", Current"
                                + versionInfo.getVersion());
                        // TextUtils.equals treats two nulls as equal; a type may be queued more
                        // than once, and that is harmless because removing an absent key does
                        // nothing.
                        deviceTypesToRemove.add(deviceType);
                    }
                    break;
            }

        }

        // Remove the versions.
        for (int deviceTypeToRemove : deviceTypesToRemove) {
            // Removal waits until after the loop because deleting inside it would let a later
            // type-1 entry recreate the group through the put above.
            deviceVersionMap.remove(deviceTypeToRemove);
        }

        return deviceVersionMap;
    }

    /**
     * Find version info by the version type.
     *
     * @param versionInfoList source version information list.
     * @param versionType     the version type that will be search.
     * @return the version info.
     */
    private final VersionInfo findByType(List<VersionInfo> versionInfoList, int versionType) {

        // Linear scan that returns the first entry of the given version type, or null.
        for (VersionInfo versionInfo : versionInfoList) {
            if (versionInfo.getVersionType() == versionType) {
                return versionInfo;
            }
        }

        return null;
    }


    private void onGroupUnresolved(int productId, int deviceInfoType, List<VersionInfo> deviceVersions) {
    }

    /**
     * onResult gets null or a list as described for checkUpgrade, and runs at most once per
     * checkUpgrade call.
     */
    public interface Callback {

        /**
         * The callback for checkUpgrade
         *
         * @param deviceAddress     device address
         * @param upgradeFileInfos upgradeFileInfos the list for upgrade.
         */
        void onResult(String deviceAddress, List<UpgradeFileInfo> upgradeFileInfos);
    }
}
