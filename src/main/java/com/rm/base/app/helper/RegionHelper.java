/*
 * Singleton holding the current region and language codes, read from SPUtils when it is first
 * built. switchLanguageAndRegion checks its inputs, lowercases the region and does nothing if
 * neither code changed. Otherwise it saves both codes, notifies listeners and refreshes text sizes
 * for China. The refresh methods build a Locale from the codes and write it into a Resources
 * configuration, using en_IN when either code is empty. The region checks compare the stored
 * lowercase code with the constants.
 */
package com.rm.base.app.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.rm.base.util.LogUtils;
import com.rm.base.util.SPUtils;
import com.rm.base.util.Utils;
import com.rm.base.util.constant.TextSizeConstants;

import java.util.HashSet;
import java.util.Locale;

/**
 * region and language service tool
 */
public class RegionHelper {

    private static final String TAG = RegionHelper.class.getSimpleName();

    /**
     * volatile so the instance published by the double-checked lock in get() is seen fully built
     * by other threads.
     */
    private static volatile RegionHelper mInstance;

    // language zh
    public static final String LANGUAGE_CHINA = "zh";

    // language en
    public static final String LANGUAGE_INDIA = "en";

    // language en
    public static final String LANGUAGE_BANGLADESH = "en";

    // language in
    public static final String LANGUAGE_INDONESIAN = "in";

    // region cn
    public static final String REGION_CHINA = "cn";

    // region in
    public static final String REGION_INDIA = "in";

    // region id
    public static final String REGION_INDONESIAN = "id";

    // region bd
    public static final String REGION_BANGLADESH = "bd";

    public static final String CACHE_KEY_REGION = "base_region_region";

    public static final String CACHE_KEY_LANGUAGE = "base_region_language";

    /**
     * Replaced in the constructor by the cached value, so this initial value only lasts during
     * construction.
     */
    private String mRegionCode = "";

    private String mLanguageCode = "";

    private final HashSet<RegionChangeListener> mRegionChangeListeners = new HashSet<>();

    private RegionHelper() {
        // Whatever SPUtils returns for an unset key becomes the starting state; the region checks
        // treat an empty code as no region.
        mRegionCode = SPUtils.getInstance().getString(CACHE_KEY_REGION);
        mLanguageCode = SPUtils.getInstance().getString(CACHE_KEY_LANGUAGE);
    }

    public static RegionHelper get() {
        if (mInstance == null) {
            // Second null check under the lock so two threads racing past the first check still
            // create only one instance.
            synchronized (RegionHelper.class) {
                if (mInstance == null) {
                    mInstance = new RegionHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * switch language and region
     *
     * @param regionCode   region code [{@link RegionHelper#REGION_CHINA}, {@link RegionHelper#REGION_INDIA},
     *                     {@link RegionHelper#REGION_INDONESIAN}]
     * @param languageCode language code [ {@link RegionHelper#LANGUAGE_CHINA}, {@link RegionHelper#LANGUAGE_INDIA},
     *                     {@link RegionHelper#LANGUAGE_INDONESIAN}]
     */
    public void switchLanguageAndRegion(String regionCode, String languageCode) {
        if (TextUtils.isEmpty(languageCode) || TextUtils.isEmpty(regionCode)) {
            return;
        }
        // Region is compared lowercased because it is stored lowercased; language is compared
        // exactly. For example, "CN","zh" against stored "cn","zh" returns here without notifying.
        if (regionCode.toLowerCase().equals(mRegionCode) && languageCode.equals(mLanguageCode)) {
            return;
        }
        mRegionCode = regionCode.toLowerCase();
        mLanguageCode = languageCode;
        // Codes are saved before listeners run, so a listener that reads SPUtils sees the new
        // values.
        SPUtils.getInstance().put(CACHE_KEY_REGION, mRegionCode);
        SPUtils.getInstance().put(CACHE_KEY_LANGUAGE, mLanguageCode);
        if (mRegionChangeListeners.size() > 0) {
            for (RegionChangeListener mRegionChangeListener : mRegionChangeListeners) {
                // Listeners receive language first, then region, the reverse of this method's
                // parameter order. A HashSet gives no call order among listeners.
                mRegionChangeListener.change(mLanguageCode, mRegionCode);
            }
        }
        // Checks the newly stored region, so text sizes refresh only when switching to cn.
        if (isChina()) {
            TextSizeConstants.refresh();
        }
    }

    /**
     * refresh application region
     */
    public void refreshApplicationRegionAndLanguage() {
        // Apps installed from the link or community channel keep their current application locale.
        if (ChannelHelper.get().isInLink() || ChannelHelper.get().isInCommunity()) {
            return;
        }
        try {
            String appLanguage = Utils.getApp().getResources().getConfiguration().locale.getLanguage();
            // Uses a substring match, so an app language of "in" with stored language "in" skips
            // the refresh, while "en" with stored "in" triggers one.
            if (TextUtils.isEmpty(appLanguage) || !appLanguage.toLowerCase().contains(mLanguageCode)) {
                refreshRegionAndLanguage(Utils.getApp(), mLanguageCode, mRegionCode);
            }
        } catch (Exception exception) {
            // Any failure is logged and the application locale is left as it was.
            LogUtils.log(TAG, "appLanguage refresh exception:" + exception.toString());
        }
    }

    public void refreshRegionAndLanguage(Context context) {
        // Updates application resources first, then the given context, so both end on the same
        // locale.
        refreshApplicationRegionAndLanguage();
        refreshRegionAndLanguage(context, mLanguageCode, mRegionCode);
    }

    /**
     * refresh region and language
     *
     * @param context      context
     * @param languageCode language code
     * @param regionCode   region code
     */
    private void refreshRegionAndLanguage(Context context, String languageCode, String regionCode) {
        if (context == null) {
            return;
        }
        final Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();
        Locale locale;
        // Either code empty gives en_IN; otherwise, for example, region "cn" and language "zh"
        // give zh_CN.
        if (TextUtils.isEmpty(languageCode) || TextUtils.isEmpty(regionCode)) {
            locale = new Locale(LANGUAGE_INDIA, REGION_INDIA.toUpperCase());
        } else {
            locale = new Locale(languageCode, regionCode.toUpperCase());
        }
        // On API 24 and later the locale is set as a single-entry LocaleList; older versions use
        // setLocale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }
        // Writing the configuration back makes later lookups through these Resources use the new
        // locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * get current language code
     *
     * @return language code
     */
    public String getLanguageCode() {
        return mLanguageCode;
    }

    /**
     * get current region code
     *
     * @return region code
     */
    public String getRegionCode() {
        return mRegionCode;
    }

    /**
     * whether china region
     *
     * @return is china region
     */
    public boolean isChina() {

        if (TextUtils.isEmpty(mRegionCode)) {
            return false;
        }
        // Stored codes come from switchLanguageAndRegion lowercased, so they match the lowercase
        // constants directly.
        return REGION_CHINA.equals(mRegionCode);
    }

    /**
     * whether india region
     *
     * @return is india
     */
    public boolean isIndia() {
        if (TextUtils.isEmpty(mRegionCode)) {
            return false;
        }
        return REGION_INDIA.equals(mRegionCode);
    }

    /**
     * whether indonesian region
     *
     * @return is indonesian region
     */
    public boolean isIndonesian() {
        if (TextUtils.isEmpty(mRegionCode)) {
            return false;
        }
        return REGION_INDONESIAN.equals(mRegionCode);
    }

    /**
     * whether Bangladesh region
     *
     * @return is Bangladesh region
     */
    public boolean isBangladesh() {
        if (TextUtils.isEmpty(mRegionCode)) {
            return false;
        }
        return REGION_BANGLADESH.equals(mRegionCode);
    }

    /**
     * Null is ignored, and a HashSet makes registering the same listener twice have no extra
     * effect.
     */
    public void addRegionChangeListener(RegionChangeListener listener) {
        if (listener == null) {
            return;
        }
        mRegionChangeListeners.add(listener);
    }

    public void removeRegionChangeListener(RegionChangeListener listener) {
        if (listener == null) {
            return;
        }
        mRegionChangeListeners.remove(listener);
    }

    public interface RegionChangeListener {
        void change(String language, String region);
    }
}
