/*
 * Gives static access to the current user, the unit settings and cached device data, mostly by
 * delegating to LibSDK and SPUtils. It also holds a few mutable fields on one eagerly built
 * singleton. When no user info exists, a blank UserInfoDomain is created so callers never see
 * null. The one-time cleanup of old pictures is guarded by a SharedPreferences flag.
 */
package com.lanmenix;

import com.lanmenix.iot.common.LibSDK;
import com.prinono.app.comm.lib.domain.Device;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.utils.EncryptUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import java.io.File;
import java.util.List;

public class CacheHelper {
    private boolean isAppUpdate = false;
    private String targetMac;
    private UnitBean cacheUnit;

    /**
     * Built when the class loads, so getInstance never returns null and all callers share the same
     * update flag and target MAC.
     */
    private static CacheHelper cacheHelper = new CacheHelper();

    public static CacheHelper getInstance() {
        return cacheHelper;
    }

    public boolean isAppUpdate() {
        return isAppUpdate;
    }

    public void setAppUpdate(boolean appUpdate) {
        isAppUpdate = appUpdate;
    }

    public static String getUserHeader() {
        UserInfoDomain UserInfoDomain = getUserInfoOrCreate();
        long uid = UserInfoDomain.getUserId();
        String ua = "head_" + uid;
        // The file name hashes "head_" plus the user id, so each user gets a distinct avatar file
        // under PIC_PATH; for uid 42 the hashed input is "head_42".
        return Constants.PIC_PATH + File.separator + EncryptUtil.stringToSHA(ua) + ".png";
    }

    public static UserInfoDomain getUserInfo() {
        return LibSDK.getCurrentUserInfo();
    }

    public static void deleteLocalPic() {
        File file = new File(getUserHeader());
        if (file.exists())
            file.delete();
    }

    //清除老图片
    public static void deleteOld() {
        // Once the flag is stored as true, later calls return at once, so the folder is wiped at
        // most once per install.
        if ((boolean) SPUtils.get(Constants.SPKey.IS_DELETE_OLDER_PIC, false)) {
            return;
        }
        // Without storage permission nothing is deleted and the flag stays false, so the cleanup
        // is tried again on a later call.
        if (PermissionUtil.checkSelfPermission(PermissionConstant.getStoragePermission())) {
            // This clears the LogPath.PIC_PATH folder, which is not the Constants.PIC_PATH folder
            // that getUserHeader writes into.
            File schedulFile = new File(LogPath.PIC_PATH);
            File[] files = null;
            files = schedulFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
            SPUtils.put(Constants.SPKey.IS_DELETE_OLDER_PIC, true);
        }
    }

    public static UserInfoDomain getUserInfoOrCreate() {
        UserInfoDomain userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo;
        }
        return new UserInfoDomain();
    }

    public static UnitBean getUnits() {
        return LibSDK.getUnits();
    }

    public static boolean isDistUnitKm() {
        UnitBean units = getUnits();
        if (units == null) {
            // With no unit settings stored, distance falls back to kilometres; otherwise only dist
            // == 1 counts as kilometres.
            return true;
        }
        return units.dist == 1;
    }

    public static int getWeightUnit() {
        UnitBean units = getUnits();
        if (units == null) {
            // With no unit settings stored, the weight unit falls back to 1; otherwise the stored
            // code is returned unchanged.
            return 1;
        }
        return units.weight;
    }

    public String getTargetMac() {
        return targetMac;
    }

    public void setTarget(String targetMac) {
        this.targetMac = targetMac;
    }

    public static boolean isLogin() {
        boolean login = (boolean) SPUtils.get(Constants.SPKey.IS_LOGIN, false);
        return login;
    }

    public void loginOut() {
        // Only the serialised user entry is blanked; the IS_LOGIN flag read by isLogin is left
        // unchanged here.
        SPUtils.put(Constants.SPKey.USER_INTO_KEY, "");
    }

    /**
     * @return 用户信息
     */
    public UserInfoDomain getCacheUserInfo() {
        return getUserInfoOrCreate();
    }

    /**
     * @return 单位信息
     */
    public UnitBean getCacheUnit() {
        return getUnits();
    }

    public static List<Device> getWhiteListFromLocal() {
        // The list is JSON saved under DEVICE_LIST, which LinkApplication.initWhite fills from the
        // bundled asset on first start.
        String whiteListStr = (String) SPUtils.get(Constants.SPKey.DEVICE_LIST, "");
        List<Device> deviceList = GsonUtil.jsonArrayToList(whiteListStr, Device[].class);
        return deviceList;
    }

}
