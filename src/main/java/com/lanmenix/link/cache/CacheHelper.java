/*
 * Holds shared cache state (an enabled flag, a cache path and a count) on one eagerly created
 * instance, beside static helpers for the current user's head photo files, picture cleanup and
 * login status. Both photo paths sit under LogPath.picDir and are named from an encrypted form of
 * "head_" plus the user id. The user comes from the SDK, or from a fresh UserInfoDomain when the
 * SDK returns null, so callers never get null. deleteOlderPics wipes the picture directory at most
 * once, recording that in a stored preference, and only once storage permissions are granted.
 */
package com.lanmenix.link.cache;

import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.EncryptUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import java.io.File;
import java.util.HashMap;

public class CacheHelper {
    private boolean enabled = false;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public static CacheHelper getInstance() {
        return instance;
    }

    /**
     * Built when the class loads, so getInstance returns the same object on every call, even
     * though it is declared below it.
     */
    private static CacheHelper instance = new CacheHelper();

    /**
     * deleteHeadPhoto rebuilds this same path, so a change to the naming here also changes which
     * file it removes.
     */
    public static String getHeadPhotoPath() {
        return LogPath.picDir + File.separator
                + EncryptUtil.encrypt("head_" + getUserInfoOrDefault().getUserId()) + ".png";
    }

    /**
     * Same file name as getHeadPhotoPath, but inside a temp subfolder, so the two paths differ
     * only by directory.
     */
    public static String getTempHeadPhotoPath() {
        return LogPath.picDir + File.separator + "temp" + File.separator
                + EncryptUtil.encrypt("head_" + getUserInfoOrDefault().getUserId()) + ".png";
    }

    public static UserInfoDomain getSdkUserInfo() {
        return LibSDK.getUserInfo();
    }

    public static void deleteHeadPhoto() {
        File file = new File(getHeadPhotoPath());
        if (file.exists()) {
            file.delete();
        }
    }

    public static void deleteOlderPics() {
        if (SPUtils.get("IS_DELETE_OLDER_PIC", false).booleanValue()) { // 删除过了
            return;
        }
        // Without the permissions the flag is left unset, so a later call tries the wipe again.
        if (PermissionUtil.allPermissionsGranted(PermissionConstant.getStoragePermissions())) {
            File[] files = new File(LogPath.picDir).listFiles();
            // listFiles returns null when the directory is missing or unreadable, which this check
            // covers.
            if (null != files && files.length > 0) {
                for (File file : files) {
                    // Only direct entries are removed; the boolean result is ignored, so a
                    // non-empty subdirectory or a failed delete is skipped silently.
                    file.delete();
                }
            }
            SPUtils.put("IS_DELETE_OLDER_PIC", true); // 删除完了标记一下
        }
    }

    public static UserInfoDomain getUserInfoOrDefault() {
        UserInfoDomain userInfo = getSdkUserInfo();
        return userInfo == null ? new UserInfoDomain() : userInfo;
    }

    private String cachePath;

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public static boolean isLoggedIn() {
        return IAccountHelperKt.getAccountHelper().isLoggedIn();
    }

    public UserInfoDomain getUserInfo() {
        return getUserInfoOrDefault();
    }

    private int count;

    public boolean hasCount() {
        return count > 0;
    }

    public int getCount() {
        // Negative counts read as zero: after setCount(-3), getCount returns 0 and hasCount
        // returns false.
        return Math.max(count, 0);
    }

    public void setCount(int count) {
        this.count = count;
    }

    private static HashMap<String, String> macMap = new HashMap<>();

    static {
        macMap.put("FF:FF:FF:FF:FF:0F","FF:FF:FF:FF:FF:0F");
        macMap.put("88:88:88:88:88:88","88:88:88:88:88:88");
    }

    /**
     * Exact key match, so letter case must agree: "ff:ff:ff:ff:ff:0f" is not found.
     */
    public static boolean containsMac(String mac) {
        return macMap.containsKey(mac);
    }

}
