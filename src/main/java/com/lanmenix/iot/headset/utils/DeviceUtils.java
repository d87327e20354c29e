/*
 * Static helpers for the headset screens: a click debounce, mapping between indexes, minute values
 * and labels of a fixed minute list, launching this app's main activity, and turning string
 * resource ids into text. Most platform capability checks read package or activity meta-data or
 * OplusFeatureConfigManager features, catch Throwable, log, and answer false on failure. Headset
 * take-photo support runs in order: a brand check, the melody/pods meta-data check, camera package
 * presence, then either the OS version or the camera's own meta-data. Dirac support calls
 * isSupportDolby and requires it to be false, so that path runs both audio checks.
 */
package com.lanmenix.iot.headset.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.oplus.content.OplusFeatureConfigManager;
import com.oplus.os.OplusBuild;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus;
import com.lanmenix.iot.headset.manager.HeadsetManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
    /**
     * Shared by every caller of isFastClick, so a click on one control can block a click on
     * another control inside the 500 ms window.
     */
    private static long lastClickTime = 0;

    public static boolean isFastClick() {
        // Math.abs lets a clock that jumped backwards by more than 500 ms count as a normal click.
        // Example: last click at 10000, now 10300, difference 300, so the click is blocked. A
        // blocked click does not update the timestamp, so repeated fast taps do not extend the
        // window.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > 500) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        LogUtil.saveVerbose("Click too fast, block operation!!");
        return true;
    }

    /**
     * Positions here match the label list built below; index 0 is zero minutes and is shown with
     * the close label instead of a number.
     */
    private static final int[] minuteOptions = new int[]{0, 5, 10, 15, 20, 25, 30};

    public static List<String> getMinuteOptionLabels() {
        List<String> items = new ArrayList<>();
        String minute = StringUtil.getString(LibApp.getContext(), R.string.realme_common_unit_minute);

        for (int i = 0; i < minuteOptions.length; i++) {
            int option = minuteOptions[i];
            if (option == 0) {
                items.add(StringUtil.getString(LibApp.getContext(), R.string.realme_common_close));
            } else {
                // The unit string is appended with no separator, so option 5 becomes "5" followed
                // directly by the minute unit text.
                items.add(option + minute);
            }
        }
        return items;
    }

    /**
     * An out-of-range index falls back to 0 minutes, the same value as index 0.
     */
    public static int getMinuteOption(int i) {
        if (i >= 0 && i < minuteOptions.length) {
            return minuteOptions[i];
        }

        return 0;
    }

    /**
     * A value not in the list, for example 7, returns index 0, which maps back to 0 minutes;
     * callers cannot tell "not found" apart from the zero option.
     */
    public static int indexOfMinuteOption(int minutes) {
        for (int i = 0; i < minuteOptions.length; i++) {
            if (minutes == minuteOptions[i]) {
                return i;
            }
        }
        return 0;
    }

    public static boolean isMelodyOrPodsSupported() {
        try {
            ApplicationInfo appInfo = null;
            try {
                // The melody package is tried first, and its lookup failure is only logged so that
                // the pods fallback below still runs.
                appInfo = LibApp.getContext().getPackageManager().getApplicationInfo("com.oplus.melody",
                        PackageManager.GET_META_DATA);
            } catch (Throwable e) {
                LogUtil.saveVerbose("isMelodyOrPodsSupport melody not found : " + e.getMessage());
            }
            if (appInfo == null) {
                // If the pods package is also absent, this lookup throws, and the outer catch
                // returns false.
                appInfo = LibApp.getContext().getPackageManager().getApplicationInfo("com.coloros.oppopods",
                        PackageManager.GET_META_DATA);
            }
            if (appInfo == null) {
                LogUtil.saveVerbose("isMelodyOrPodsSupport false, not install melody or pods app ");
                return false;
            }
            String key = "melody_spring_board_fun";
            // A package with no meta-data leaves metaData null; that throws here and ends in the
            // outer catch with false. A missing key yields "".
            String function = appInfo.metaData.getString(key, "");
            // Only the exact strings v1, v2 and v3 count as support; "" or any other value is
            // rejected.
            boolean melodyOrPodsSupport = "v1".equals(function) || "v2".equals(function) || "v3".equals(function);
            if (!melodyOrPodsSupport) {
                LogUtil.saveVerbose("isMelodyOrPodsSupport false, function = " + " " + function);
                return false;
            }
            return true;
        } catch (Throwable throwable) {
            LogUtil.saveDebug("isMelodyOrPodsSupport exception " + throwable.getMessage());
        }
        return false;
    }

    public static boolean isSupportHeadsetTakePhoto() {
        // A realme-brand phone and melody/pods support are both required; the log records
        // Build.BRAND as well.
        boolean rlmPhone = AppUtil.isRealmeBrand();
        boolean melodyOrPodsSupport = isMelodyOrPodsSupported();
        if (!rlmPhone || !melodyOrPodsSupport) {
            LogUtil.saveDebug("isSupportHeadsetTakePhoto false ,  rlmPhone = " + rlmPhone + " , brand =" + Build.BRAND + " , melodyOrPodsSupport = " + melodyOrPodsSupport);
            return false;
        }
        String packageName = null;
        Context context = LibApp.getContext();
        // When both camera packages are installed, com.oplus.camera wins.
        if (AppUtil.isPackageInstalled(context, "com.oplus.camera")) {
            packageName = "com.oplus.camera";
        } else if (AppUtil.isPackageInstalled(context, "com.oppo.camera")) {
            packageName = "com.oppo.camera";
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // On OS version 22, the camera's meta-data flag is not read and support is assumed.
        if (isValbeRenVersion22()) {
            return true;
        } else {
            return isSupportHeadsetPhotoInPackage(context, packageName);
        }
    }

    private static boolean isSupportHeadsetPhotoInPackage(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        boolean isSupportHeadsetPhoto = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo
                    = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo;
            // getBoolean gives false when the key is absent. A null metaData throws and is caught,
            // so the result stays false.
            isSupportHeadsetPhoto = appInfo.metaData.getBoolean("isSupportHeadsetPhoto");
            LogUtil.saveVerbose("isSupportQuickPhoto, feature:isSupportHeadsetPhoto, support: " + isSupportHeadsetPhoto + ",packageName = " + packageName);
        } catch (Throwable e) {
            LogUtil.saveDebug("isSupportQuickPhoto throws Exception:" + e);
        }
        return isSupportHeadsetPhoto;
    }

    private static boolean isValbeRenVersion22() {
        boolean is22OS = false;
        try {
            // Any Throwable from the version call leaves the result false.
            is22OS = OplusBuild.getOplusOSVERSION() == 22;
        } catch (Throwable throwable) {
            LogUtil.saveDebug("Get OsVersion Exception : " + throwable);
        }
        return is22OS;
    }

    public static boolean supportsDefaultOption(Device device) {
        // Support means the device's function list contains 0; a null list counts as unsupported.
        List<Integer> supports = HeadsetManager.getInstance().getFunctions(device);
        return supports != null && supports.contains(0);
    }

    /**
     * Returns true only when every entry flagged as left or right is in the ear. Entries that are
     * neither are skipped, so a list holding only such entries returns true. Null or empty returns
     * false. Example: [left in ear, right out] gives false.
     */
    public static boolean isAllEarBudsInEar(List<EarBudsWearStatus> wearStatuses) {
        if (wearStatuses != null && !wearStatuses.isEmpty()) {
            for (EarBudsWearStatus status : wearStatuses) {
                // Buds that are neither left nor right are ignored
                if ((!status.isLeftEar() && !status.isRightEar()) || status.getInEar()) {
                    continue;
                }
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSupportDolby() {
        boolean supportAudioeffect;
        boolean isSupportDolby;
        try {
            // Both the Dolby and audio-effect features must be present; any Throwable returns
            // false before the combination is evaluated.
            isSupportDolby = OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.audio.dolby_support");
            supportAudioeffect = OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.audio.audioeffect_support");
            LogUtil.debugCallerAndSave("DolbyAtoms isSupportDolby: " + isSupportDolby + " isSupportAudioeffect: " + supportAudioeffect, LogPath.HEADSET_DIR);
        } catch (Throwable throwable) {
            LogUtil.debugCallerAndSave("DolbyAtoms is not support e: " + throwable.getMessage(), LogPath.HEADSET_DIR);
            return false;
        }
       return isSupportDolby && supportAudioeffect;
    }

    public static boolean isSupportORealityAudio() {
        boolean isSupportOReality = false;
        try {
            boolean isSupportRealityAudio = OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.audio.audiox_support");
            boolean isSupportDolby = OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.audio.audioeffect_support");
            // Both features only open the gate. The final answer is a boolean in the meta-data of
            // a Settings activity, and it stays false if that activity or its meta-data is
            // missing.
            if (isSupportRealityAudio && isSupportDolby) {
                Bundle metaData = null;
                try {
                    ComponentName componentName = new ComponentName("com.android.settings", "com.oplus.partners.dolby.activity.OrealityMainActivity");
                    ActivityInfo activityInfo = LibApp.getContext().getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
                    if(activityInfo != null && activityInfo.metaData != null) {
                        metaData = activityInfo.metaData;
                        isSupportOReality = metaData.getBoolean("oplus.intent.action.settings.OREALTY_MAIN", false);
                    }
                } catch (Throwable throwable) {
                    LogUtil.saveVerbose("isSupportORealityAudio getActivityInfo fail :" + throwable.getMessage());
                }
                LogUtil.debugCallerAndSave("isSupportORealityAudio final isSupportORealityAudio = " + isSupportOReality + " , isSupportAudiox: " + isSupportRealityAudio + ",  isSupportAudioeffect: " + isSupportDolby, LogPath.HEADSET_DIR);
                return isSupportOReality;
            }
            LogUtil.debugCallerAndSave("isSupportORealityAudio final isSupportORealityAudio = false , isSupportAudiox: " + isSupportRealityAudio + ",  isSupportAudioeffect: " + isSupportDolby, LogPath.HEADSET_DIR);
            return false;
        } catch (Throwable throwable) {
            LogUtil.debugCallerAndSave("isSupportORealityAudio is not support e: " + throwable.getMessage(), LogPath.HEADSET_DIR);
            return false;
        }
    }

    public static boolean isSupportDirac() {
        try {
            // The && short-circuits, so below Android R (API 30) the feature lookup and logging
            // never run.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isDiracRsSupported();
        } catch (Throwable e) {
            LogUtil.debugCallerAndSave("Dirac not support e: " + e.getMessage(), LogPath.HEADSET_DIR);
            return false;
        }
    }

    private static boolean isDiracRsSupported() {
        boolean diracSupported = OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.audio.dirac_support");
        LogUtil.debugCallerAndSave("isSupportDiracRS: " + diracSupported, LogPath.HEADSET_DIR);
        // Dirac is reported only when Dolby is not. isSupportDolby catches its own failures and
        // logs again on every call.
        return !isSupportDolby() && diracSupported;
    }

    public static void launchOwnMainActivity(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.setPackage(context.getPackageName());
        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK with it removes
        // whatever was already in the task before the main activity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * A null array returns null. Ids of 0 or below become "" so positions stay aligned; for
     * example {validId, 0} gives {its text, ""}.
     */
    public static CharSequence[] getStringsFromResIds(Context context, int[] resIds) {
        if (resIds == null) {
            return null;
        }

        CharSequence[] strings = new CharSequence[resIds.length];
        for (int i = 0; i < resIds.length; ++i) {
            if (resIds[i] > 0) {
                strings[i] = context.getResources().getString(resIds[i]);
            } else {
                strings[i] = "";
            }
        }
        return strings;
    }

}
