/*
 * Static helpers that read device traits: screen pixel size, dp and sp to pixel conversion,
 * screen-size class, fold hardware support, and whether GPS, Bluetooth and fine-location
 * permission are on. Most methods read only from the Context or Resources passed in and keep no
 * state. The fold check is the exception: it does its reflective lookup once and caches the answer
 * in a static field for the rest of the process. isTablet delegates to isLargeScreen, and isFold
 * delegates to the private reflective lookup.
 */
package com.lanmenix.iot.common.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.core.app.ActivityCompat;

import com.lanmenix.iot.common.log.LogUtil;

import java.lang.reflect.Method;

public class PhoneInfoUtil {

    /**
     * 获得屏幕像素大小,0是宽,1是高
     *
     * @param context
     */
    public static int[] getScreenSize(Context context) {
        // Index 0 is the width and index 1 the height, in physical pixels as reported by the
        // resources' DisplayMetrics.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 将dp转化为px
     *
     * @param context
     * @param dipValue
     */
    public static int dpToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px, where a plain cast would give 27.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 将dip转换为px
     *
     * @param resources
     * @param dipValue
     */
    public static int dipToPx(Resources resources, int dipValue) {
        float scale = TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        dipValue, resources.getDisplayMetrics());
        // The cast truncates instead of rounding, so this can be one pixel below dpToPx for the
        // same input: 10dp at density 2.75 gives 27 here but 28 there.
        return (int) scale;
    }

    /**
     * 将sp转换为px
     *
     * @param resources
     * @param sp
     */
    public static int spToPx(Resources resources, int sp) {
        // SP scaling uses scaledDensity, which includes the user's font-size setting; the cast
        // drops the fraction.
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
        return (int) scale;
    }

    /**
     * 判断是否是平板
     *
     * @param context
     */
    public static boolean isTablet(Context context) {
        return isLargeScreen(context.getResources());
    }

    /**
     * Support is detected only through the vendor feature flag, so a device without that config
     * class reports false.
     */
    public static boolean isFold(Context context) {
        return isOplusFold(context);
    }

    // 通过反射查询 Oplus 折叠屏特性，结果只查询一次并缓存
    private static Boolean foldFeature = null;
    private static boolean isOplusFold(Context context) {
        if (foldFeature == null) {
            // False is stored before the lookup so that any failure (class absent, method missing,
            // invoke throwing) leaves a cached false and the reflection is not repeated.
            foldFeature = false;
            try {
                Class<?> aClass = Class.forName("com.oplus.content.OplusFeatureConfigManager");
                Method method1 = aClass.getMethod("getInstance");
                Object object = method1.invoke(null);

                Method mdm = aClass.getDeclaredMethod("hasFeature", String.class);
                Object obj = mdm.invoke(object, "oplus.hardware.type.fold");
                // A null or non-Boolean return keeps the false stored above.
                if (obj instanceof Boolean) {
                    foldFeature = (Boolean) obj;
                } else {
                    LogUtil.debug("isOPlusFold no feature:  oplus.hardware.type.fold !");
                }
                LogUtil.debug("isOPlusFold = " + foldFeature);

            } catch (Exception e) {
                LogUtil.debug("isOPlusFold exception :" + e.getMessage());
            }
        }
        return foldFeature;

    }

    public static boolean isLargeScreen(Resources resources) {
        int screenLayout = resources.getConfiguration().screenLayout;
        // The mask isolates the size bits from the other screenLayout flags; LARGE and XLARGE
        // pass, while SMALL, NORMAL and UNDEFINED (0) fail.
        int screenSize = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * @param context
     * @return gps状态
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off instead of throwing.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * @return 蓝牙是否开启
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter gives null on hardware without Bluetooth, which counts as off.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 检查ACCESS_FINE_LOCATION权限
     *
     * @return 是否拥有ACCESS_FINE_LOCATION权限
     */
    public static boolean hasFineLocationPermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
