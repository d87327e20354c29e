/*
 * Collects small helpers for the camera screens: unit conversion, click throttling, layout checks,
 * per-user preference keys, launching the media preview and disclaimer pages, media scanning, and
 * device or quality name checks. The only shared state is lastClickTime, which both throttling
 * methods read and update.
 */
package com.lanmenix.iot.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lanmenix.iot.camera.activity.preview.view.MediaPreviewActivity;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.utils.AIotUtils;
import com.lanmenix.iot.common.utils.LanguageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraUtils {

    private static long lastClickTime;

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static boolean isClickTooFast() {
        // A click passes only if more than 500 ms have gone by since the last passing click.
        // Blocked clicks don't refresh the timestamp, so clicks at 0, 300 and 600 ms pass, block
        // and pass. Because of Math.abs, a clock set backwards by more than 500 ms also lets a
        // click through.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > 500) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        LogUtil.debug("CameraUtils", "Click too fast, block operation!!");
        return true;
    }

    public static boolean isClickTooFastLong() {
        // This shares lastClickTime with isClickTooFast, so a click that passes either check
        // restarts the window for both.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    public static boolean hasNavigationBar(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        if (rootView == null) {
            return false;
        }
        String resName;
        for (int i = 0; i < rootView.getChildCount(); i++) {
            rootView.getChildAt(i).getContext().getPackageName();
            // -1 is View.NO_ID, and a child without an id has no resource name to look up.
            if (rootView.getChildAt(i).getId() != -1) {
                resName = activity.getResources().getResourceEntryName(rootView.getChildAt(i).getId());
                // The navigation bar background is recognized by its resource entry name among the
                // decor view's direct children.
                if ("navigationBarBackground".equals(resName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks the current orientation of the configuration.
     *
     * @return Is it landscape mode?
     */
    public static boolean isLandscape(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        // Undefined or any other orientation also returns false.
        return false;
    }


    public static String getPictureQualityKey(String deviceId) {
        StringBuilder key = new StringBuilder();

        // The key joins device id, current user id and a suffix with no separator, so dev1 and u2
        // give dev1u2picture_quality_type and the setting is kept per device and per user.
        key.append(deviceId);
        key.append(BusImpl.getInstance().getUserId());
        key.append("picture_quality_type");
        return key.toString();
    }

    public static String getCameraMuteKey(String deviceId) {
        StringBuilder key = new StringBuilder();

        key.append(deviceId);
        key.append(BusImpl.getInstance().getUserId());
        key.append("camera_mute_type");
        return key.toString();
    }

    public static String getLocalSettingInitKey(String deviceId) {
        StringBuilder key = new StringBuilder();

        key.append(deviceId);
        key.append(BusImpl.getInstance().getUserId());
        key.append("camera_local_setting_init");
        return key.toString();
    }

    public static String getLanguage(Context context) {
        return LanguageUtil.getLanguageTag(context);
    }

    public static void previewMedia(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            LogUtil.debugCallerAndSave("path is empty ,return ", LogPath.BUG_DIR);
            return;
        }
        // The preview screen receives a one-item urlList and starts at position 0.
        List<String> list = new ArrayList<>();
        list.add(path);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urlList", (ArrayList<String>) list);
        bundle.putInt("position", 0);
        Intent intent = new Intent(context, MediaPreviewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void autoPlayMedia(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            LogUtil.debugCallerAndSave("path is empty ,return ", LogPath.BUG_DIR);
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(path);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urlList", (ArrayList<String>) list);
        bundle.putInt("position", 0);
        // These are the same extras as previewMedia plus isAutoPlay, which is the only difference
        // between the two.
        bundle.putBoolean("isAutoPlay", true);
        Intent intent = new Intent(context, MediaPreviewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void jumpToDisclaimer(Context context) {
        Intent webIntent = new Intent();
        Bundle bundle = new Bundle();
        int INTENT_DATA_KEY = 8;
        bundle.putInt("INTENT_DATA_KEY", INTENT_DATA_KEY);
        String lan = CameraUtils.getLanguage(context);
        // Any language tag other than cn, compared case-insensitively, falls back to en, so fr-FR
        // and en-US both load the en page.
        if (!"cn".equalsIgnoreCase(lan)) {
            lan = "en";
        }
        String disclaimerUrl = String.format(NetworkConstants.wikiUrl + "realmeSmartCamHelp-%1$s.html", lan);
        LogUtil.debug("CameraUtils", "jumpToDisclaimerActivity -> " + disclaimerUrl);
        bundle.putString("LINK_RUL", disclaimerUrl);
        // The target is resolved by action name, and setPackage below limits resolution to this
        // app.
        webIntent.setAction("WebViewActivity");
        webIntent.putExtras(bundle);
        webIntent.setPackage(context.getPackageName());
        context.startActivity(webIntent);
    }

    /**
     * Scan files
     *
     * @param filePath refreshed file path
     */
    public static void scanMediaFile(Context context, String filePath) {
        // A null context or an empty path makes this a silent no-op.
        if (null == context || TextUtils.isEmpty(filePath)) {
            return;
        }
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        // The media scanner broadcast carries a file URI for the single file to index.
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    public static boolean isCameraDevice(String deviceName) {
        // TextUtils.equals treats two nulls as equal, and null versus non-null as different.
        return TextUtils.equals(AIotUtils.CAMERA.deviceName, deviceName);
    }

    public static boolean isCameraProduct(String productName) {
        // This matches exactly one of two fixed product names, the first of which contains a
        // degree sign.
        return TextUtils.equals("realme Smart Cam 360\u00b0", productName) ||
                TextUtils.equals("realme Smart Camera", productName);
    }

    public static int normalizeQuality(int originalQuality){
        switch (originalQuality){
            case 1:
            case 2:
            case 3:
            default:
                break;
            // Only 99 is remapped, to 4, and every other value, including 1 to 3, is returned
            // unchanged.
            case 99:
                return 4;
        }
        return originalQuality;
    }
}
