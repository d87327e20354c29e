/*
 * Static helpers used across the app: language names, avatar loading, a private text file write,
 * authorization records, server region switching, emoji and MAC checks, conversions between
 * Bluetooth devices, Device objects and DeviceDomain records, Bluetooth broadcasts and drawable
 * tinting. Region switching flows from switchRegion to applyRegion, then setLocalUrl, then
 * applySiteBean, which configures NetworkConstants and then refreshes NetworkHelper. switchRegion
 * runs this chain once at once and again after the site list arrives. Persistent values are read
 * from SPUtils, the cache photo path and the network configuration rather than kept here.
 */
package com.lanmenix.link.util;

import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.authorizerecord.AuthorizeManager;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.link.cache.CacheHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class Util {

    private static List<String> languageCodes = Arrays.asList("it", "fr", "de", "es", "pl", "cs", "el", "en", "ru", "uk", "bl", "tu", "ka", "Uz", "tu");

    private static final List<String> regionCodes = Arrays.asList("us", "ca");

    /**
     * Returns a fixed three-entry list: the localized follow-system label at position 0, then
     * Simplified Chinese and English as literal names, which are not translated.
     */
    public static List<String> getLanguageNames(Context context) {
        List<String> languageList = new ArrayList<>();
        languageList.add(context.getString(R.string.setting_followSystem));
        languageList.add("简体中文");
        languageList.add("English");
        return languageList;
    }

    /**
     * A cached head-photo file takes priority over the URL. If the file at CacheHelper's path
     * exists, it is decoded and shown directly. Otherwise a non-empty URL is loaded through
     * GlideHelper with the default_header resource. With neither, the view is left unchanged.
     */
    public static void loadAvatar(Context context, String avatarUrl, ImageView avatarView) {
        CacheHelper.getInstance();
        String avatarPath = CacheHelper.getHeadPhotoPath();
        File file = new File(avatarPath);
        if (file.exists()) {
            avatarView.setImageBitmap(BitmapUtil.loadBitmap(file.getAbsolutePath()));
        } else if (!TextUtils.isEmpty(avatarUrl)) {
            GlideHelper.loadImage(context, R.mipmap.default_header, avatarUrl, avatarView);
        }
    }

    /**
     * Writes the text's bytes in the platform default charset to edition_control.txt in
     * app-private storage. MODE_PRIVATE replaces any earlier content. I/O exceptions are caught
     * and printed rather than thrown to the caller.
     */
    public static void writeEditionControl(String text,Context context) {
        try {
           FileOutputStream outputStream =  context.openFileOutput("edition_control.txt", Context.MODE_PRIVATE);
            outputStream.write(text.getBytes());
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * clearApplicationUserData wipes this app's stored data. The null check covers the case where
     * the ActivityManager service is unavailable.
     */
    public static void clearAppUserData(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager!=null)
            activityManager.clearApplicationUserData();
    }

    /**
    * 更新授权状态
    * */
    public static void updateAuthorizeState(boolean authorize) {
        // Maps true to the string 1 and false to 2. It records that value through AuthorizeManager
        // with the same 10000 first argument as authorizeDevice and empty trailing fields.
        AuthorizeManager.addRecord("10000", authorize ? "1" : "2", "", "");
    }

    public static void authorizeDevice(String authMac) {
        // Passes the MAC in the same argument slot that updateAuthorizeState uses for its state
        // string, with the same first argument and empty trailing fields.
        AuthorizeManager.addRecord("10000", authMac, "", "");
    }

    public static void switchRegion(String region) {
        // The region is applied right away, so the network configuration changes before the
        // asynchronous site list returns. When fetchSiteList emits, the region is applied again,
        // which repeats setLocalUrl's site lookup. The list is fetched in the current app
        // language.
        applyRegion(region);
        RegionUtils.fetchSiteList(LanguageUtil.getLanguage(LibApp.getContext()))
                .subscribe(result -> onRegionSitesLoaded(region,result));
    }

    private static void onRegionSitesLoaded(String region, List result) throws Exception {
        applyRegion(region);
    }

    public static void applyRegion(String region) {
        setLocalUrl(region);
    }




    /**
     * Every call ends in applySiteBean. When findSiteByCode returns no site, a SiteBean is built
     * with the region code in both of its first two arguments and 3 as the third, and that bean is
     * applied instead.
     */
    public static void setLocalUrl(String region) {

        LogUtil.debug("setLocalUrl: " + region, LogPath.HEALTH_LOG_PATH);
        SiteBean siteBean = RegionUtils.findSiteByCode(region);
        if (null == siteBean) {
            //在站点列表里没有匹配到对应的区域码，使用海外的
            LogUtil.debug("querySiteBeanByRegion is null, use default sea !!" + region, LogPath.HEALTH_LOG_PATH);
            siteBean = new SiteBean(region, region, 3);
        }
        applySiteBean(siteBean);
    }

    private static void applySiteBean(SiteBean siteBean) {
        // configure is called before the URL logging and before NetworkHelper.refreshConfig, so
        // both of those run after the site's region code and server name have been set.
        NetworkConstants.configure(siteBean.getRegionCode(), siteBean.getServerName());

        LogUtil.debug(NetworkConstants.region, LogPath.HEALTH_LOG_PATH);
        LogUtil.debug(NetworkConstants.healthUrl, LogPath.HEALTH_LOG_PATH);
        LogUtil.debug(NetworkConstants.weightUrl, LogPath.HEALTH_LOG_PATH);
        LogUtil.debug(NetworkConstants.userUrl, LogPath.HEALTH_LOG_PATH);
        LogUtil.debug(NetworkConstants.otaUrl, LogPath.HEALTH_LOG_PATH);
        LogUtil.debug(NetworkConstants.logUrl, LogPath.HEALTH_LOG_PATH);
        NetworkHelper.refreshConfig();
    }

    public static List<String> getNoReminderMacs() {
        // Reads the JSON string stored under NO_REMIDER_MAC_KEY and converts it to a list through
        // GsonUtil, using String[] as the element array type.
        return GsonUtil.jsonToList(SPUtils.get("NO_REMIDER_MAC_KEY", ""), String[].class);
    }

    /**
     * Scans UTF-16 units from left to right and returns true at the first match. A high surrogate
     * followed by another unit is combined into a code point and tested against 0x1D000 to
     * 0x1F77F. A high surrogate in the last position goes through the single-unit checks instead.
     * Other units match symbol ranges or listed characters, or count when the next unit is U+20E3.
     * A null source throws on length().
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (Character.isHighSurrogate(codePoint) && i + 1 < source.length()) {
                int uc;
                // Example: for the units D83D DE00, (0xD83D-0xD800)*0x400 = 0xF400, plus
                // (0xDE00-0xDC00) = 0x200, plus 0x10000 gives 0x1F600, which is in range, so the
                // method returns true. The low unit is visited again on the next pass through the
                // single-unit checks.
                uc = (source.charAt(i) - 0xd800) * 0x400 + (source.charAt(i + 1) - 0xdc00) + 0x10000;
                if (0x1d000 <= uc && uc <= 0x1f77f) {
                    return true;
                }
            } else {
                // Every unit from U+2100 to U+27FF counts, except U+263B, which falls through to
                // the later checks.
                if ((0x2100 <= codePoint && codePoint <= 0x27ff) && codePoint != 0x263b) {
                    return true;
                } else if ((0x2B05 <= codePoint && codePoint <= 0x2b07)) {
                    return true;
                } else if ((0x2934 <= codePoint && codePoint <= 0x2935)) {
                    return true;
                } else if ((0x3297 <= codePoint && codePoint <= 0x3299)) {
                    return true;
                } else if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030
                        || codePoint == 0x2b55 || codePoint == 0x2b1c || codePoint == 0x2b1b
                        || codePoint == 0x2b50) {
                    return true;
                } else if (codePoint == 0x231a||codePoint == 0x231a) {
                    return true;
                } else {
                    // A unit not matched above still counts when the next unit is U+20E3, so a
                    // digit followed by that mark returns true. The i < length-1 test keeps
                    // charAt(i+1) in bounds.
                    if (source.length() > 1) {
                        if (i < source.length() - 1) {
                            if (source.charAt(i + 1) == 0x20e3) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Copies the name and address, reuses the name as the show name, and stamps the current user
     * ID from BusImpl. Type, ID and times are not set here.
     */
    public static DeviceDomain bluetoothToDomain(BluetoothDevice bluetoothDevice) {
        DeviceDomain domain = new DeviceDomain();
        domain.setName(bluetoothDevice.getName());
        domain.setMacAddress(bluetoothDevice.getAddress());
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setShowName(bluetoothDevice.getName());

        return  domain;
    }

    public static int toCodeValue(String address) {
        return com.lanmenix.iot.common.utils.Util.getImageResIdByName(address);
    }

    /**
     * Unknown types and Bluetooth-protocol types become a BleDevice carrying the image URL and
     * pair code. Wi-Fi types become a plain Device carrying the device ID. A type matching neither
     * leaves device null, skips the time copy and returns null. UNKNOWN short-circuits before
     * isBluetoothProtocol is called.
     */
    public static Device domainToDevice(DeviceDomain domain) {
        Device device = null;
        DeviceType type = DeviceType.getDeviceType(domain.getDeviceType());
        if (type ==DeviceType.UNKNOWN || type.isBluetoothProtocol()) {
            device = new BleDevice(domain.getMacAddress(),domain.getName());
            device.setShowName(domain.getShowName());
            device.setDeviceType(type);
            device.setGroup(domain.isGroup());

            ((BleDevice)device).imageUrl = domain.getImgUrl();
            ((BleDevice)device).setPairCode(domain.getCode());
        } else if (type.isWifiProtocol()) {
            device = new Device(domain.getMacAddress());
            device.setName(domain.getName());
            device.setShowName(domain.getShowName());
            device.setDeviceType(type);
            device.setDeviceId(domain.getDeviceId());
            device.setGroup(domain.isGroup());

            device.imageUrl = domain.getImgUrl();
        }

        if (device != null) {
            // String.valueOf stores the bind time as text. A numeric value becomes plain digits,
            // which deviceToDomain parses back with Long.parseLong because the text has neither a
            // dash nor a colon.
            device.setBindTime(String.valueOf(domain.getBindTime()));
            device.setActivateionTime(domain.getActivationTime());
        }
        return device;
    }

    /**
     * The bind time is parsed with Long.valueOf only when it is non-null, so a stored value must
     * be plain digits. Text such as 12:30 throws NumberFormatException.
     */
    public static DeviceDomain bleDeviceToDomain(BleDevice bleDevice) {
        DeviceDomain deviceDomain = new DeviceDomain();
        deviceDomain.setMacAddress(bleDevice.getMac());
        deviceDomain.setName(bleDevice.getBluetoothName());
        deviceDomain.setShowName(bleDevice.getShowName());
        deviceDomain.setId(bleDevice.mId);
        deviceDomain.setMIsInDfuMode(bleDevice.mIsInDfuMode);
        deviceDomain.setDeviceType(bleDevice.getDeviceType().toInt());
        deviceDomain.setUserId(BusImpl.getInstance().getUserId());
        deviceDomain.setCode(bleDevice.getPairCode());
        deviceDomain.setImgUrl(bleDevice.imageUrl);
        if (bleDevice.getBindTime()!=null)
            deviceDomain.setBindTime(Long.valueOf(bleDevice.getBindTime()));
        deviceDomain.setActivationTime(bleDevice.getActivateionTime());
        return deviceDomain;
    }

    public static DeviceDomain deviceToDomain(Device device) {
        DeviceDomain deviceDomain = new DeviceDomain();
        deviceDomain.setMacAddress(device.mac);
        deviceDomain.setDeviceId(device.getDeviceId());
        deviceDomain.setName(device.getBluetoothName());
        deviceDomain.setShowName(device.getShowName());
        if (device.getBindTime()!=null) {
            // Text takes the DateUtil.dateToLong path only when it contains both a dash and a
            // colon. Text missing either goes to Long.parseLong: for example, 12345 becomes
            // 12345L, and non-numeric text throws NumberFormatException.
            if (!device.getBindTime().contains("-") || !device.getBindTime().contains(":")) {
                deviceDomain.setBindTime(Long.parseLong(device.getBindTime()));
            } else {
                deviceDomain.setBindTime(DateUtil.dateToLong(device.getBindTime()));
            }
        }
        deviceDomain.setId(device.id);
        deviceDomain.setUserId(BusImpl.getInstance().getUserId());
        deviceDomain.setGroup(device.isGroup());
        deviceDomain.setImgUrl(device.imageUrl);
        deviceDomain.setActivationTime(device.getActivateionTime());
        return deviceDomain;
    }

    public static boolean isValidMacAddress(String str) {
        // Requires exactly six colon-separated pairs of hex digits in either case, anchored at
        // both ends. Dash separators, a missing colon or a seventh pair all fail. Null returns
        // false before matching, and the pattern is compiled on every call.
        Pattern p = Pattern.compile("^[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}$");
        return str != null && p.matcher(str).find();
    }

    /**
     * Sends the action as four separate broadcasts, each on a fresh Intent with an explicit
     * component naming one receiver class in this app's package.
     */
    public static void sendBluetoothBroadcast(String action) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(LinkApplication.getInstance().getPackageName(), "com.lanmenix.link.sport.ReceiveMainBroadcast"));
        LinkApplication.getInstance().sendBroadcast(intent);

        intent = new Intent(action);
        intent.setComponent(new ComponentName(LinkApplication.getInstance().getPackageName(), "com.lanmenix.air.headset.HeadSetBroadcastReceiver"));
        LinkApplication.getInstance().sendBroadcast(intent);

        intent = new Intent(action);
        intent.setComponent(new ComponentName(LinkApplication.getInstance().getPackageName(), "com.lanmenix.basic.activity.BtReceiver"));
        LinkApplication.getInstance().sendBroadcast(intent);

        intent = new Intent(action);
        intent.setComponent(new ComponentName(LinkApplication.getInstance().getPackageName(), "com.lanmenix.gs.basic.activity.BtReceiver"));
        LinkApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Only bonded devices are searched, and addresses are compared ignoring case. A null bonded
     * set, or an address that is not bonded, returns false before the connection check runs.
     */
    public static boolean isDeviceConnected(String macAddress) {
        BluetoothDevice device = null;
        Set<BluetoothDevice> devices = BluetoothUtil.getBondedDevices();
        if (devices == null) {
            return false;
        }
        for (BluetoothDevice bd : devices) {
            if (bd.getAddress().equalsIgnoreCase(macAddress)) {
                device = bd;
                break;
            }
        }
        if (device == null) {
            return false;
        }

        // BluetoothDevice.isConnected is hidden, so it is called through reflection
        try {
            Method method = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class<?>[]) null);
            method.setAccessible(true);
            // The boxed result is unboxed to boolean. Any reflection failure, such as a missing or
            // blocked method, is printed and reported as false.
            return (boolean) method.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return AppUtil.isAppInstalled(context, packageName);
    }

    /**
     * SRC_IN keeps each drawable's alpha and replaces its colour with the given one, so icons
     * become solid single-colour shapes. The start, top, end and bottom drawables are changed in
     * place, and a null view or empty slot is skipped.
     */
    public static void tintCompoundDrawables(final TextView textView, int color) {
        if (textView == null) {
            return;
        }

        final Drawable[] drawables = textView.getCompoundDrawablesRelative();
        if (drawables != null) {
            for (Drawable dw: drawables) {
                if (dw != null) {
                    dw.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }

}
