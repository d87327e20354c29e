/*
 * Static helpers shared across the app: avatar loading, choosing the regional health server for
 * the HTTP SDK, a persisted list of MAC addresses, emoji detection, building DeviceDomain or
 * BleDevice objects from Bluetooth and library device records, stride estimates, MAC validation,
 * broadcasts through the application context, and a bonded-device connection check. No fields are
 * held. The MAC list lives as one JSON array under a single preference key, and its read, add and
 * remove helpers each load and rewrite it.
 */
package com.lanmenix.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanmenix.iot.common.BusImpl;
import com.prinono.app.comm.lib.domain.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.http.AngleFitHttpConstant;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.CacheHelper;
import com.lanmenix.LinkApplication;
import com.lanmenix.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    /**
     * Prefers the header image file cached at CacheHelper.getUserHeader(). Only when that file is
     * missing is headpic handed to GlideHelper, and when headpic is also empty the ImageView is
     * left unchanged.
     */
    public static void loadHeader(Context context, String headpic, ImageView imageView) {
        CacheHelper.getInstance();
        File file = new File(CacheHelper.getUserHeader());
        if (file.exists()) {
            String absolutePath = file.getAbsolutePath();
            Bitmap bitmap = BitmapUtil.readBitmapFromFile(absolutePath);
            imageView.setImageBitmap(bitmap);
        } else {
            if (!TextUtils.isEmpty(headpic)) {
                GlideHelper.load(context, R.mipmap.default_header, headpic, imageView);
            }
        }
    }

    /**
     * Regions are checked only while BusImpl.isMyOas is true: exact lowercase "cn" and "in" get
     * their own constants, and anything else, null included, gets API_SEA_HEALTH. Either way
     * AngleFitSdk.baseUrl is then copied from API_HEALTH, so with the flag off it takes whatever
     * value API_HEALTH already holds.
     */
    public static void choiceServer(String region) {
        if (BusImpl.isMyOas) {
            if ("cn".equals(region)) {
                AngleFitHttpConstant.API_HEALTH = AngleFitHttpConstant.API_CN_HEALTH;
            } else if ("in".equals(region)) {
                AngleFitHttpConstant.API_HEALTH = AngleFitHttpConstant.API_IN_HEALTH;
            } else {
                AngleFitHttpConstant.API_HEALTH = AngleFitHttpConstant.API_SEA_HEALTH;
            }
        }
        AngleFitSdk.baseUrl = AngleFitHttpConstant.API_HEALTH;
        LogUtil.debugAndSave("region:" + region + "baseUrl:" + AngleFitSdk.baseUrl, LogPath.BUG_PATH);
    }


    /**
     * Chinese ("zh") becomes the lowercased country of Locale.CHINA, which is "cn", whatever the
     * region, so zh-TW also gives "cn". Other languages pass through unchanged, e.g. "en".
     */
    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        if (language.equals("zh")) {
            language = Locale.CHINA.getCountry().toLowerCase();
        }
        return language;
    }

    public static List<String> getNoReminderMacs() {
        String noReminderMacStr = (String) SPUtils.get("NO_REMIDER_MAC_KEY", "");
        return GsonUtil.jsonArrayToList(noReminderMacStr, String[].class);
    }

    /**
     * Appends the MAC and rewrites the whole JSON list only when the MAC is absent, so duplicates
     * are never stored. Matching is exact, so the same address in a different letter case counts
     * as new.
     */
    public static void saveNoReminderMacs(String mac) {
        List<String> list = getNoReminderMacs();
        if (!list.contains(mac)) {
            list.add(mac);
            String noReminderMacStr = GsonUtil.toJson(list);
            SPUtils.put("NO_REMIDER_MAC_KEY", noReminderMacStr);
        }
    }


    /**
     * 判断设备类型
     */
    public static int getType(String category) {
        // Matches the label exactly: "耳机" gives 3, "手表" gives 2, and any other label gives 1. A
        // null category throws NullPointerException from the String switch.
        int type = 1;
        switch (category) {
            case "耳机":
                type = 3;
                break;
            case "手表":
                type = 2;
                break;
        }
        return type;
    }


    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Checks every index and stops at the first hit, so an empty string gives false. A
        // surrogate pair is judged at its high half.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            if (isEmojiCharacter(source, i)) {
                // 确认有表情字符
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(String source, int index) {
        char codePoint = source.charAt(index);
        // A high surrogate is joined with the next char by the UTF-16 formula. For example, 0xD83D
        // then 0xDE00 gives 0x3D × 0x400 + 0x200 + 0x10000 = 0x1F600, which lies inside
        // 0x1D000–0x1F77F. A high surrogate that is the last char returns false.
        if (codePoint >= 0xD800 && codePoint <= 0xDBFF) {
            // 高代理项与后面的低代理项组合成完整码点
            if (index < source.length() - 1) {
                int high = (int) codePoint;
                int low = source.charAt(index + 1);
                int codepoint = ((high - 0xD800) * 0x400) + (low - 0xDC00) + 0x10000;
                if (codepoint >= 0x1D000 && codepoint <= 0x1F77F) {
                    return true;
                }
            }
        } else {
            if (codePoint >= 0x2100 && codePoint <= 0x27FF && codePoint != 0x263b) {
                return true;
            } else if (codePoint >= 0x2B05 && codePoint <= 0x2b07) {
                return true;
            } else if (codePoint >= 0x2934 && codePoint <= 0x2935) {
                return true;
            } else if (codePoint >= 0x3297 && codePoint <= 0x3299) {
                return true;
            } else if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030
                    || codePoint == 0x2b55 || codePoint == 0x2b1c || codePoint == 0x2b1b
                    || codePoint == 0x2b50 || codePoint == 0x231a) {
                return true;
            }
            // 后跟组合用键帽符号
            if (source.length() > 1 && index < source.length() - 1 && source.charAt(index + 1) == 0x20e3) {
                return true;
            }
        }
        return false;
    }

    /**
     * The adapter-reported name serves as both name and display name, and the current user's id is
     * stamped in.
     */
    public static DeviceDomain from(BluetoothDevice device) {
        DeviceDomain domain = new DeviceDomain();
        domain.setName(device.getName());
        domain.setMacAddress(device.getAddress());
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setShowName(device.getName());
        return domain;
    }


    public static BleDevice from2(BluetoothDevice device) {
        BleDevice domain = new BleDevice();
        domain.setmDeviceName(device.getName());
        domain.setmDeviceAddress(device.getAddress());
        domain.setBluetoothDevice(device);
        return domain;
    }

    /**
     * Fully qualified because this class is also named Util; the lookup is wholly delegated.
     */
    public static int getDeviceImg(String category) {
        return com.prinono.app.comm.lib.utils.Util.getDeviceImg(category);
    }

    /**
     * 计算步行步长
     *
     * @param sex    性别
     * @param height 身高
     * @return 步长
     */
    public static int getStride(int sex, int height) {
        // Sex 0 uses 0.415 of height and any other value uses 0.413, rounded to the nearest int.
        // For example, height 170 with sex 0 gives 70.55, rounded to 71.
        if (sex == 0) {
            return Math.round(height * 0.415f);
        } else {
            return Math.round(height * 0.413f);
        }
    }

    /**
     * 跑步步长
     */
    public static int getRunStride(int sex, int height) {
        // Scales the unrounded walking stride by 1.25, so height 170 with sex 0 gives 88.1875,
        // rounded to 88, not 71 × 1.25.
        if (sex == 0) {
            return Math.round(height * 0.415f * 1.25f);
        } else {
            return Math.round(height * 0.413f * 1.25f);
        }
    }

    /**
     * Unlike the BluetoothDevice overload, this also copies the id and the DFU-mode flag.
     */
    public static DeviceDomain from(BleDevice device) {
        DeviceDomain deviceDomian = new DeviceDomain();
        deviceDomian.setMacAddress(device.mDeviceAddress);
        deviceDomian.setName(device.mDeviceName);
        deviceDomian.setShowName(device.mDeviceName);
        deviceDomian.setId(device.mId);
        deviceDomian.setMIsInDfuMode(device.mIsInDfuMode);
        deviceDomian.setUserId(BusImpl.getInstance().getUserId());
        return deviceDomian;
    }

    public static DeviceDomain from(Device device) {
        DeviceDomain deviceDomian = new DeviceDomain();
        deviceDomian.setMacAddress(device.mac);
        deviceDomian.setName(device.name);

        // Display name falls back to name when displayName is null or empty. Upload is set to 1,
        // which the other from overloads leave unset.
        deviceDomian.setShowName(TextUtils.isEmpty(device.displayName) ? device.name : device.displayName);
        deviceDomian.setId(device.id);
        deviceDomian.setUpload(1);
        deviceDomian.setUserId(BusImpl.getInstance().getUserId());
        return deviceDomian;
    }

    /**
     * 判断输入MAC地址的合法性
     *
     * @param mac XX:XX:XX:XX:XX:XX(X为十六进制数)
     * @return true:合法 false:不合法
     */
    public static boolean isValidMac(String mac) {
        boolean blnValid = false;
        // The pattern is anchored to six colon-separated hex pairs in either letter case, so
        // find() acts as a full match: "aa:BB:01:23:45:6f" passes and "AA-BB-01-23-45-6F" fails.
        // The possessive {2}+ means the same as {2} here, and a null mac throws.
        String reg = "^[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(mac);
        blnValid = m.find();
        return blnValid;
    }

    public static void sendBroadcast(String action) {
        // Each copy names a receiver class in this app's package, so the action is delivered only
        // to those three classes, not to receivers matched by filter.
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(LinkApplication.getApp().getPackageName(), "com.lanmenix.link.sport.ReceiveMainBroadcast"));
        LinkApplication.getApp().sendBroadcast(intent);

        Intent intent2 = new Intent(action);
        intent2.setComponent(new ComponentName(LinkApplication.getApp().getPackageName(), "com.lanmenix.air.headset.HeadSetBroadcastReceiver"));
        LinkApplication.getApp().sendBroadcast(intent2);

        Intent intent3 = new Intent(action);
        intent3.setComponent(new ComponentName(LinkApplication.getApp().getPackageName(), "com.lanmenix.gs.basic.activity.BtReceiver"));
        LinkApplication.getApp().sendBroadcast(intent3);
    }

    public static void sendBroadcast(String action, Bundle data) {
        // Only ReceiveMainBroadcast gets this action, together with the bundle's extras; the other
        // two receivers do not.
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(LinkApplication.getApp().getPackageName(), "com.lanmenix.link.sport.ReceiveMainBroadcast"));
        intent.putExtras(data);
        LinkApplication.getApp().sendBroadcast(intent);


    }

    public static void sendBroadcast(Intent intent) {
        LinkApplication.getApp().sendBroadcast(intent);

    }

    public static void registerReceiver(BroadcastReceiver broadcastReceiver, String... actions) {
        // One filter holds every action, so the receiver fires for any of them. It stays
        // registered on the application context until unregisterReceiver is called with the same
        // instance.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
            filter.addAction(action);
        }
        LinkApplication.getApp().registerReceiver(broadcastReceiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        LinkApplication.getApp().unregisterReceiver(broadcastReceiver);
    }


    /**
     * Mirror of saveNoReminderMacs: it rewrites the list only when the MAC was present, removing
     * its first occurrence.
     */
    public static void removeNoReminderMacs(String mac) {
        List<String> list = getNoReminderMacs();
        if (list.contains(mac)) {
            list.remove(mac);
            String noReminderMacStr = GsonUtil.toJson(list);
            SPUtils.put("NO_REMIDER_MAC_KEY", noReminderMacStr);
        }
    }


    /**
     * Only bonded devices are searched, matched by case-insensitive address. A missing adapter, no
     * bonded match, a null deviceMac or any failure of the reflective isConnected call all give
     * false.
     */
    public static boolean isBtConDeviceByMac(String deviceMac) {

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {
            return false;
        }
        BluetoothDevice device = null;
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice dev : devices) {
            if (dev.getAddress().equalsIgnoreCase(deviceMac)) {
                device = dev;
                break;
            }
        }
        if (device == null) {
            return false;
        }
        Method isConnectedMethod = null;
        boolean isConnected = false;
        try {
            isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
            isConnectedMethod.setAccessible(true);
            isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isConnected;
    }

}
