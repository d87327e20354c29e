package com.lanmenix.iot.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;

import java.util.List;

/** App, process and phone facts. */
public final class AppUtil {

    /** The importance of a process the user sees; WifiPsdActivity takes it as the request code of its location check. */
    public static final int FOREGROUND_IMPORTANCE = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

    private AppUtil() {
    }

    /** This app's code at the account service: the one PublicAccountProviderImpl signs in with (3012). */
    public static int getAppCode() {
        return 3012;
    }

    /** The launcher icon of an installed package; null when it is not installed. */
    public static android.graphics.drawable.Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** This app's name as the launcher shows it. */
    public static String getAppLabel() {
        Context context = com.lanmenix.iot.common.LibApp.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The phone's brand, as the build reports it. */
    public static String getMobileBrand() {
        return android.os.Build.BRAND;
    }

    /** The maker's own phone brand, hidden like the headset model ids (ConstantEncrypt decodes nothing here). */
    private static final String OWN_BRAND = com.lanmenix.iot.common.security.ConstantEncrypt.decrypt("");

    /** Whether the phone is of the maker's own brand; a blank hidden brand matches no phone. */
    public static boolean isRealmeBrand() {
        return !TextUtils.isEmpty(OWN_BRAND) && OWN_BRAND.equalsIgnoreCase(getMobileBrand());
    }

    /**
     * Whether a device is one of the maker's own models: its name starts with the maker's brand,
     * as the model names in HeadsetUtil do; a blank hidden brand matches no device.
     */
    public static boolean isRealmeModel(String deviceName) {
        return !TextUtils.isEmpty(OWN_BRAND) && deviceName != null
                && deviceName.toLowerCase(java.util.Locale.ROOT).startsWith(OWN_BRAND.toLowerCase(java.util.Locale.ROOT));
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /** The version name of a package, or "" when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionNameQuiet(Context context) {
        return context == null ? "" : getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion(Context context, String packageName) {
        return getVersionName(context, packageName);
    }

    public static String getOtherAppVersionName(Context context, String packageName) {
        return getVersionName(context, packageName);
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? 0 : info.getLongVersionCode();
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return !TextUtils.isEmpty(packageName) && getPackageInfo(context, packageName) != null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /**
     * Compares dotted versions number by number: "1.10" is at least "1.9". An empty minimum is
     * always met; an empty version never meets a set minimum.
     */
    public static boolean isVersionAtLeast(String version, String minVersion) {
        if (TextUtils.isEmpty(minVersion)) {
            return true;
        }
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = minVersion.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? leadingNumber(a[i]) : 0;
            long y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return true;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }

    public static String getProcessName() {
        return getCurrentProcessName();
    }

    public static String getProcessName(Context context, int pid) {
        return getProcessNameByPid(context, pid);
    }

    public static String getProcessNameByPid(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return pid == Process.myPid() ? getCurrentProcessName() : null;
    }

    /** "process=<name> pid=<pid>", for log lines. */
    public static String getProcessInfo() {
        return "process=" + getCurrentProcessName() + " pid=" + Process.myPid();
    }

    public static boolean isMainProcessByPid(Context context) {
        return context.getPackageName().equals(getProcessNameByPid(context, Process.myPid()));
    }

    /** Whether a process of this app is in the foreground. */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName != null && info.processName.startsWith(context.getPackageName())
                    && info.importance == FOREGROUND_IMPORTANCE) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppProcessForeground(Context context) {
        return isAppForeground(context);
    }

    public static boolean isAppInForeground(Context context) {
        return isAppForeground(context);
    }

    /** Whether this app has a task with activities. */
    public static boolean isAppTaskRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        return tasks != null && !tasks.isEmpty();
    }

    /** Whether the top activity of this app's task is of the given class. */
    public static boolean isActivityOnTop(Context context, Class<?> activityClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        if (tasks == null || tasks.isEmpty() || tasks.get(0).getTaskInfo().topActivity == null) {
            return false;
        }
        return activityClass.getName().equals(tasks.get(0).getTaskInfo().topActivity.getClassName());
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(serviceClassName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Registers a receiver with the export flag that Android 13 and later require. */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver,
                                                IntentFilter filter, boolean exported) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter,
                    exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver,
                                          IntentFilter filter, boolean exported) {
        return registerReceiverCompat(context, receiver, filter, exported);
    }

    public static boolean isGpsOrNetworkEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void openGpsSettings(android.app.Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /** Opens this app's page in the app store. */
    public static void openAppDownloadPage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
        }
    }

    public static PowerManager.WakeLock acquireWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "link:" + context.getPackageName());
        wakeLock.acquire(10 * 60 * 1000L);
        return wakeLock;
    }

    public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersionString() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Whether the app's region (chosen, else the hosts' region) is mainland China. */
    public static boolean isChinaRegion() {
        return "CN".equalsIgnoreCase(RegionUtil.getRegionCode());
    }

    /** The phone's earbuds companion app (package as the headset DeviceUtils names it). */
    public static boolean isMelodyInstalled(Context context) {
        return isPackageInstalled(context, "com.oplus.melody");
    }

    /** The older earbuds companion app (package as the headset DeviceUtils names it). */
    public static boolean isOppoPodsInstalled(Context context) {
        return isPackageInstalled(context, "com.coloros.oppopods");
    }

    /**
     * Whether unbinding the headset keeps its accepted legal notice. No model is known to keep it,
     * so every unbind asks for the notice again.
     */
    public static boolean shouldKeepLegalAgreement(String deviceName) {
        return false;
    }

    /** A phone of the family whose ROM the OS checks name (its ROM version property, or the brand). */
    public static boolean isOppoFamilyDevice() {
        return OSUtil.isOppoRom() || OSUtil.isOnePlus();
    }

    /** Whether a process of that name (a package's main process, say) runs now. */
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (TextUtils.equals(info.processName, processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the OS "My Devices" panel (the package the My Devices SDK binds to) is installed. */
    public static boolean isMyDeviceAppInstalled(Context context) {
        return isAppInstalled(context, "com.heytap.mydevices");
    }

    /** Asks the system to exempt this app from battery optimization (from Android M), so that a workout keeps running with the screen off. */
    public static void requestIgnoreBatteryOptimization(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName())) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Android 12 on asks for the nearby-devices permissions before a Bluetooth scan or connection. */
    public static boolean isNearbyPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * Fills a headset's abbreviated and transfer names (which getShowName prefers) from the product
     * config entry of its Bluetooth name. Names already set stay.
     */
    public static void fillDeviceNames(Device device) {
        String bluetoothName = device.getBluetoothName();
        if (TextUtils.isEmpty(device.getAbbreviatoryName())) {
            device.setAbbreviatoryName(Util.getAbbreviatoryNameByBluetoothName(bluetoothName));
        }
        if (TextUtils.isEmpty(device.getTransferName())) {
            device.setTransferName(Util.getTransferNameByBluetoothName(bluetoothName));
        }
    }

    /**
     * A bound headset without a show name gets the one the scan screens pick from its product
     * config: abbreviated name, then transfer name, each only when it differs from the name; else the name.
     */
    public static void fillShowName(DeviceDomain domain) {
        String name = domain.getName();
        // getShowName falls back to the name, so only a name of the user's own differs from it
        if (!TextUtils.equals(domain.getShowName(), name)) {
            return;
        }
        String showName = pickShowName(Util.getAbbreviatoryNameByBluetoothName(name),
                Util.getTransferNameByBluetoothName(name), name);
        domain.setShowName(showName != null ? showName : name);
    }

    private static String pickShowName(String abbreviatoryName, String transferName, String name) {
        if (!TextUtils.isEmpty(abbreviatoryName) && !TextUtils.equals(abbreviatoryName, name)) {
            return abbreviatoryName;
        }
        if (!TextUtils.isEmpty(transferName) && !TextUtils.equals(transferName, name)) {
            return transferName;
        }
        return null;
    }
}
