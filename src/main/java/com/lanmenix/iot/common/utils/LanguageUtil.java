/*
 * Converts the app and system locale into the numeric language codes and strings the app uses,
 * builds the Units settings for a device or for the current user, and names the languages a device
 * supports. getDeviceUnits and getCurrentUnits follow one path: start from a stored UnitBean,
 * replace a language of 0 with a code derived from the configuration locale, replace a timeMode of
 * 0 with the system 12/24-hour setting, then copy every field into a new Units.
 * getSupportedLanguages and getLanguageName turn capability flags and stored codes into display
 * names. The two unit builders and getLanguageName read LibApp.getContext() without a null check,
 * so it must be set before they run.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.model.Units;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Stateless static helpers; the key map below is the only static state, and it is only written in
 * the static block.
 */
public class LanguageUtil {

    /**
     * Lowercase keys mapped to the small code set that getLanguageCode returns; getLanguageCode
     * checks the locale's language against these keys first, then its country.
     */
    private static HashMap<String, Integer> languageCodes = new HashMap<>();

    static {
        languageCodes.put("cn", 1);
        languageCodes.put("en", 2);
        languageCodes.put("jp", 3);
        languageCodes.put("ko", 4);
        languageCodes.put("de", 5);
        languageCodes.put("ru", 6);
    }

    /**
     * Only the language is tested, not region or script, so zh_CN and zh_TW both give true.
     */
    public static boolean isChineseLocale(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }

    /**
     * 获取当前语言 code
     */
    public static int getLanguageCode() {
        Locale locale;
        // From API 24 the first entry of the default LocaleList, the user's top preference, is
        // used; older releases read the app configuration locale, which needs LibApp's context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = LocaleList.getDefault();
            locale = locales.get(0);
        } else {
            locale = LibApp.getContext().getResources().getConfiguration().locale;
        }
        // A missing locale gives 2, the same value returned when no key matches.
        if (locale == null) {
            return 2;
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();
        Integer result = null;
        // The language is looked up before the country, both lowercased: "en_US" hits "en" and
        // gives 2, while "zh_CN" misses on "zh" and then hits "cn", giving 1, and "ja_JP" misses
        // on "ja" and hits "jp", giving 3.
        if (!TextUtils.isEmpty(locale.getLanguage())
                && languageCodes.containsKey(locale.getLanguage().toLowerCase())) {
            result = languageCodes.get(locale.getLanguage().toLowerCase());
        } else if (!TextUtils.isEmpty(locale.getCountry())
                && languageCodes.containsKey(locale.getCountry().toLowerCase())) {
            result = languageCodes.get(locale.getCountry().toLowerCase());
        }
        return result != null ? result : 2;
    }

    /** The language code that pages and servers take; see getLanguageTag. */
    public static String getLanguage(Context context) {
        return getLanguageTag(context);
    }

    /**
     * Returns the language of the given context's configuration locale unchanged, except that "zh"
     * becomes "cn" or "tw".
     */
    public static String getLanguageTag(Context context) {
        String languageCode = context.getResources().getConfiguration().locale.getLanguage();

        if ("zh".equalsIgnoreCase(languageCode)) {
            // When the app context exists, the string resource decides, so the resource set
            // Android picks for the current configuration settles it; without it the default
            // locale's country is used instead. Any value other than "cn" yields "tw".
            boolean cn = LibApp.getContext() != null ? "cn".equals(LibApp.getContext().getString(R.string.realme_common_language_code)) : "cn".equalsIgnoreCase(Locale.getDefault().getCountry());
            languageCode = cn ? "cn" : "tw";
        }
        return languageCode;
    }

    /**
     * Builds the Units for one device from the UnitBean stored under its MAC, resolving the two
     * follow-the-system values, language 0 and timeMode 0.
     */
    public static Units getDeviceUnits(Device device) {
        // Both device and the loaded bean are dereferenced without checks, so neither may be null
        // here.
        UnitBean unitBean = DongHaDao.getInstance().loadUnits(device.getMac());
        Context context = LibApp.getContext();

        int imperial;

        // A stored language of 0 means follow the system and is replaced by a code derived from
        // the configuration locale; any other stored value is used unchanged.
        if (unitBean.language == 0) {
            // 获取当前language
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (language.equals("zh")) {
                // The script subtag decides first: "zh-Hans-CN" gives 1 and "zh-Hant-TW" gives 29;
                // only a tag with neither script reaches the country test.
                if (locale.toLanguageTag().contains("zh-Hans")) {
                    imperial = 1;
                } else if (locale.toLanguageTag().contains("zh-Hant")) {
                    imperial = 29;
                } else {
                    String currentCountry = context.getResources().getConfiguration().locale.getCountry();
                    LogUtil.debugCallerAndSave("语言随系统改变，获取当前国家：" + currentCountry, LogPath.logDir);
                    // With no script, country CN gives 1 when the OSystemUtil check is false, or
                    // when it is true and the locale's display country also equals the literal;
                    // any other country, such as TW or HK, gives 29.
                    if ("cn".equalsIgnoreCase(currentCountry) && (!OSystemUtil.isHuawei() || "中国".equals(context.getResources().getConfiguration().locale.getDisplayCountry()))) {
                        imperial = 1;
                    } else {
                        imperial = 29;
                    }
                }
            } else {
                // Matching is case-insensitive and the first match wins; codes are not contiguous
                // (23 and 30 never come out of this chain), and any unlisted language such as "sv"
                // falls back to 2.
                if (language.equalsIgnoreCase("en")) {
                    imperial = 2;
                } else if (language.equalsIgnoreCase("fr")) {
                    imperial = 3;
                } else if (language.equalsIgnoreCase("de")) {
                    imperial = 4;
                } else if (language.equalsIgnoreCase("it")) {
                    imperial = 5;
                } else if (language.equalsIgnoreCase("es")) {
                    imperial = 6;
                } else if (language.equalsIgnoreCase("ja")) {
                    imperial = 7;
                } else if (language.equalsIgnoreCase("pl")) {
                    imperial = 8;
                } else if (language.equalsIgnoreCase("cs")) {
                    imperial = 9;
                } else if (language.equalsIgnoreCase("ro")) {
                    imperial = 10;
                } else if (language.equalsIgnoreCase("lt")) {
                    imperial = 11;
                } else if (language.equalsIgnoreCase("nl")) {
                    imperial = 12;
                } else if (language.equalsIgnoreCase("sl")) {
                    imperial = 13;
                } else if (language.equalsIgnoreCase("hu")) {
                    imperial = 14;
                } else if (language.equalsIgnoreCase("ru")) {
                    imperial = 15;
                } else if (language.equalsIgnoreCase("uk")) {
                    imperial = 16;
                } else if (language.equalsIgnoreCase("sk")) {
                    imperial = 17;
                } else if (language.equalsIgnoreCase("da")) {
                    imperial = 18;
                }  else if (language.equalsIgnoreCase("hr")) {
                    imperial = 19;
                } else if (language.equalsIgnoreCase("in")) {
                    imperial = 20;
                } else if (language.equalsIgnoreCase("ko")) {
                    imperial = 21;
                } else if (language.equalsIgnoreCase("hi")) {
                    imperial = 22;
                } else if (language.equalsIgnoreCase("tr")) {
                    imperial = 24;
                }else if (language.equalsIgnoreCase("th")) {
                    imperial = 25;
                }else if (language.equalsIgnoreCase("vi")) {
                    imperial = 26;
                }else if (language.equalsIgnoreCase("my")) {
                    imperial = 27;
                }else if (language.equalsIgnoreCase("fil")) {
                    imperial = 28;
                }else if (language.equalsIgnoreCase("ar")) {
                    imperial = 31;
                }else if (language.equalsIgnoreCase("ms")) {
                    imperial = 32;
                }else if (language.equalsIgnoreCase("he")) {
                    imperial = 33;
                }else if (language.equalsIgnoreCase("ur")) {
                    imperial = 34;
                }else if (language.equalsIgnoreCase("km")) {
                    imperial = 35;
                }else if (language.equalsIgnoreCase("ne")) {
                    imperial = 36;
                }else if (language.equalsIgnoreCase("bn")) {
                    imperial = 37;
                }else if (language.equalsIgnoreCase("sr")) {
                    imperial = 38;
                }else if (language.equalsIgnoreCase("bg")) {
                    imperial = 39;
                }else if (language.equalsIgnoreCase("el")) {
                    imperial = 40;
                }else if (language.equalsIgnoreCase("sq")) {
                    imperial = 41;
                }else if (language.equalsIgnoreCase("me")) {
                    imperial = 42;
                }else if (language.equalsIgnoreCase("mk")) {
                    imperial = 43;
                }else if (language.equalsIgnoreCase("bs")) {
                    imperial = 44;
                }else if (language.equalsIgnoreCase("ar")) {
                    imperial = 45;
                }else if (language.equalsIgnoreCase("iw")) {
                    imperial = 46;
                }else if (language.equalsIgnoreCase("pt")) {
                    imperial = 47;
                } else {
                    imperial = 2;
                }

            }
            LogUtil.debug("xyc", "判断语言随系统改变 = " + imperial);
            // The saved log keeps both the source language and the resulting code, which is the
            // trail to check when a device reports an unexpected language.
            LogUtil.debugCallerAndSave("语言随系统改变，获取当前语言：" + language + " 转换码：" + imperial, LogPath.logDir);

        } else {
            imperial = unitBean.language;
            LogUtil.debug("xyc", "判断语言由app设置 = " + imperial);
            LogUtil.debugCallerAndSave("语言由app设置，转换码：" + imperial, LogPath.logDir);

        }

        int timeMode;

        // 时间格式
        if (unitBean.timeMode == 0) {
            // A timeMode of 0 also means follow the system: a 24-hour clock setting gives 1 and a
            // 12-hour one gives 2; other stored values pass through.
            boolean is24Hour = DateFormat.is24HourFormat(context);

            timeMode = is24Hour ? 1 : 2;
        } else {
            timeMode = unitBean.timeMode;
        }
        // Only language and timeMode are resolved; distance, the three stride fields, temperature
        // and weight are copied from the bean unchanged.
        Units units = new Units();
        units.language = imperial;
        units.dist = unitBean.dist;
        units.stride = unitBean.stride;
        units.strideGPSCal = unitBean.strideGPSCal;
        units.strideRun = unitBean.strideRun;
        units.temp = unitBean.temp;
        units.timeMode = timeMode;
        units.weight = unitBean.weight;
        return units;
    }

    /**
     * Same resolution as getDeviceUnits, but it starts from the default UnitBean with distance,
     * temperature and weight taken from the current user.
     */
    public static Units getCurrentUnits() {
        // blockingFirst holds the calling thread until the user query emits, and throws rather
        // than returning if the source completes empty.
        UserInfoDomain user = UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();
        UnitBean unitBean = DongHaDao.getInstance().defaultUnits();
        // The user's settings replace the default bean's dist, temp and weight, while language and
        // timeMode keep the default bean's values and so decide whether the system locale and
        // clock are followed.
        unitBean.dist = user.getDistUnit();
        unitBean.temp = user.getTempUnit();
        unitBean.weight = user.getWeightUnit();
        Context context = LibApp.getContext();

        int imperial;

        if (unitBean.language == 0) {
            // 获取当前language
            String language = context.getResources().getConfiguration().locale.getLanguage();
            // Unlike getDeviceUnits there is no script check, so only the country decides: a
            // zh-Hant locale with country CN can get 1 here where getDeviceUnits gives 29.
            if (language.equals("zh")) { // 中国 中文
                String currentCountry = context.getResources().getConfiguration().locale.getCountry();
                LogUtil.debugCallerAndSave("语言随系统改变，获取当前国家：" + currentCountry, LogPath.logDir);
                if ("cn".equalsIgnoreCase(currentCountry) && (!OSystemUtil.isHuawei() || "中国".equals(context.getResources().getConfiguration().locale.getDisplayCountry()))) {
                    imperial = 1;
                } else {
                    imperial = 29;
                }
            } else {
                // This table repeats the one in getDeviceUnits with the same fallback of 2; a
                // change to one is not seen by the other, so keep them in step if both should
                // resolve the same code.
                if (language.equalsIgnoreCase("en")) {
                    imperial = 2;
                } else if (language.equalsIgnoreCase("fr")) {
                    imperial = 3;
                } else if (language.equalsIgnoreCase("de")) {
                    imperial = 4;
                } else if (language.equalsIgnoreCase("it")) {
                    imperial = 5;
                } else if (language.equalsIgnoreCase("es")) {
                    imperial = 6;
                } else if (language.equalsIgnoreCase("ja")) {
                    imperial = 7;
                } else if (language.equalsIgnoreCase("pl")) {
                    imperial = 8;
                } else if (language.equalsIgnoreCase("cs")) {
                    imperial = 9;
                } else if (language.equalsIgnoreCase("ro")) {
                    imperial = 10;
                } else if (language.equalsIgnoreCase("lt")) {
                    imperial = 11;
                } else if (language.equalsIgnoreCase("nl")) {
                    imperial = 12;
                } else if (language.equalsIgnoreCase("sl")) {
                    imperial = 13;
                } else if (language.equalsIgnoreCase("hu")) {
                    imperial = 14;
                } else if (language.equalsIgnoreCase("ru")) {
                    imperial = 15;
                } else if (language.equalsIgnoreCase("uk")) {
                    imperial = 16;
                } else if (language.equalsIgnoreCase("sk")) {
                    imperial = 17;
                } else if (language.equalsIgnoreCase("da")) {
                    imperial = 18;
                } else if (language.equalsIgnoreCase("hr")) {
                    imperial = 19;
                } else if (language.equalsIgnoreCase("in")) {
                    imperial = 20;
                } else if (language.equalsIgnoreCase("ko")) {
                    imperial = 21;
                } else if (language.equalsIgnoreCase("hi")) {
                    imperial = 22;
                } else if (language.equalsIgnoreCase("tr")) {
                    imperial = 24;
                }else if (language.equalsIgnoreCase("th")) {
                    imperial = 25;
                }else if (language.equalsIgnoreCase("vi")) {
                    imperial = 26;
                }else if (language.equalsIgnoreCase("my")) {
                    imperial = 27;
                }else if (language.equalsIgnoreCase("fil")) {
                    imperial = 28;
                }else if (language.equalsIgnoreCase("ar")) {
                    imperial = 31;
                }else if (language.equalsIgnoreCase("ms")) {
                    imperial = 32;
                }else if (language.equalsIgnoreCase("he")) {
                    imperial = 33;
                }else if (language.equalsIgnoreCase("ur")) {
                    imperial = 34;
                }else if (language.equalsIgnoreCase("km")) {
                    imperial = 35;
                }else if (language.equalsIgnoreCase("ne")) {
                    imperial = 36;
                }else if (language.equalsIgnoreCase("bn")) {
                    imperial = 37;
                }else if (language.equalsIgnoreCase("sr")) {
                    imperial = 38;
                }else if (language.equalsIgnoreCase("bg")) {
                    imperial = 39;
                }else if (language.equalsIgnoreCase("el")) {
                    imperial = 40;
                }else if (language.equalsIgnoreCase("sq")) {
                    imperial = 41;
                }else if (language.equalsIgnoreCase("me")) {
                    imperial = 42;
                }else if (language.equalsIgnoreCase("mk")) {
                    imperial = 43;
                }else if (language.equalsIgnoreCase("bs")) {
                    imperial = 44;
                }else if (language.equalsIgnoreCase("ar")) {
                    imperial = 45;
                }else if (language.equalsIgnoreCase("iw")) {
                    imperial = 46;
                }else if (language.equalsIgnoreCase("pt")) {
                    imperial = 47;
                } else {
                    imperial = 2;
                }

            }
            LogUtil.debug("xyc", "判断语言随系统改变 = " + imperial);
            LogUtil.debugCallerAndSave("语言随系统改变，获取当前语言：" + language + " 转换码：" + imperial, LogPath.logDir);
        } else {
            imperial = unitBean.language;
            LogUtil.debug("xyc", "判断语言由app设置 = " + imperial);
            LogUtil.debugCallerAndSave("语言由app设置，转换码：" + imperial, LogPath.logDir);
        }

        int timeMode;

        // 时间格式
        if (unitBean.timeMode == 0) {
            // Same clock rule as getDeviceUnits: 1 for 24-hour, 2 for 12-hour when timeMode is 0.
            boolean is24Hour = DateFormat.is24HourFormat(context);

            timeMode = is24Hour ? 1 : 2;
        } else {
            timeMode = unitBean.timeMode;
        }
        Units units = new Units();
        units.language = imperial;
        units.dist = unitBean.dist;
        units.stride = unitBean.stride;
        units.strideGPSCal = unitBean.strideGPSCal;
        units.strideRun = unitBean.strideRun;
        units.temp = unitBean.temp;
        units.timeMode = timeMode;
        units.weight = unitBean.weight;
        return units;
    }

    /**
     * 是否为多语言的设备
     */
    public static boolean hasMultipleLanguages(DeviceCapability deviceCapability) {
        // A null capability counts as single-language, so callers need no null check of their own.
        if (deviceCapability == null) {
            return false;
        }
        List<String> supportedLanguages = getSupportedLanguages(deviceCapability);
        // A device must list at least two languages: one that lists only English gives false.
        return supportedLanguages.size() > 1;
    }

    /**
     * 设备 支持的语言
     */
    public static List<String> getSupportedLanguages(DeviceCapability deviceCapability) {
        // One native-script name is added per set flag; the order of the checks below fixes the
        // order of the list, not the numeric codes.
        List<String> list = new ArrayList<>();
        list.clear();
        // Simplified and Traditional Chinese come from separate flags, so a device can report
        // either one alone.
        if (deviceCapability.lang_ch) {
            list.add("简体中文");
        }
        if (deviceCapability.ex_lang3_traditional_chinese) {
            list.add("繁体中文");
        }
        if (deviceCapability.lang_eng) {
            list.add("English");
        }
        if (deviceCapability.lang_japanese) {
            list.add("日本語");
        }
        if (deviceCapability.ex_lang2_korean) {
            list.add("한국어");
        }
        if (deviceCapability.ex_lang_russian) {
            list.add("русский");
        }
        if (deviceCapability.lang_german) {
            list.add("Deutsch");
        }
        if (deviceCapability.lang_italian) {
            list.add("lingua italiana");
        }
        if (deviceCapability.lang_french) {
            list.add("Français");
        }
        if (deviceCapability.lang_spanish) {
            list.add("Español");
        }
        if(deviceCapability.lang_czech){
            list.add("Czech");
        }
        if(deviceCapability.ex_lang_hungarian){
            list.add("Magyar");
        }
        if(deviceCapability.ex_lang_slovenian){
            list.add("Slovenija");
        }
        if(deviceCapability.ex_lang_dutch){
            list.add("Nederlands");
        }
        if(deviceCapability.ex_lang_lithuanian){
            list.add("Lietuva");
        }
        if(deviceCapability.ex_lang_romanian){
            list.add("România");
        }
        if(deviceCapability.ex_lang_ukrainian){
            list.add("Українська");
        }
        if(deviceCapability.ex_lang1_slovak){
            list.add("Slovenského jazyk");
        }
        if(deviceCapability.ex_lang1_danish){
            list.add("Dansk");
        }
        if(deviceCapability.ex_lang2_croatian){
            list.add("Hrvatski");
        }
        if(deviceCapability.ex_lang_polish){
            list.add("Polski");
        }
        if(deviceCapability.ex_lang2_indonesian){
            list.add("Indonesia");
        }
        if(deviceCapability.ex_lang2_hindi){
            list.add("हिन्दी");
        }
        if(deviceCapability.ex_lang2_portuguese){
            list.add("Português");
        }
        if(deviceCapability.ex_lang3_vietnamese){
            list.add("Tiếng việt");
        }
        if(deviceCapability.ex_lang3_thai){
            list.add("ไทย");
        }
        if(deviceCapability.ex_lang3_filipino){
            list.add("Pilipino");
        }
        if(deviceCapability.ex_lang3_burmese){
            list.add("ဗမာ");
        }
        return list;
    }

    public static String getLanguageName(Units units) {
        // The follow-system label is fetched before the 0 check because it is also the result for
        // any code the switch has no case for.
        String followSystem = LibApp.getContext().getString(R.string.setting_followSystem);
        // 0 is the stored follow-system value, the same one the unit builders resolve from the
        // locale.
        if (units.language == 0) {
            return followSystem;
        }
        // These spellings match the entries getSupportedLanguages builds, so a returned name can
        // be compared with that list by string equality.
        String simpleChinese =  "简体中文";
        String english =  "English";
        String french =  "Français";
        String german =  "Deutsch";
        String italian =  "lingua italiana";
        String spanish =  "Español";
        String japanese =  "日本語";
        String hungarian = "Magyar";
        String dutch= "Nederlands";
        String russian= "русский";
        String ukrainian= "Українська";
        String czech= "Czech";
        String indonesian = "Indonesia";
        String korean = "한국어";
        String hindi = "हिन्दी";
        String portuguese= "Português";
        String thai = "ไทย";
        String burmese = "ဗမာ";
        String vietnamese = "Tiếng việt";
        String filipino = "Pilipino";
        String traditionalChinese= "繁体中文";

        String result = followSystem;
        // Codes without a case, such as 10, 11, 13, 24 or 31, keep the follow-system label.
        switch (units.language) {
            case 1: //简体中文
                result = simpleChinese;
                break;
            case 2: //english
                result = english;
                break;
            case 3: // 法语
                result = french;
                break;
            case 4: //德语
                result = german;
                break;
            case 5: //lingua italiana
                result = italian;
                break;
            case 6: //西班牙
                result = spanish;
                break;
            case 7://日本语
                result = japanese;
                break;
            case 8://波兰
                result = "Polski";
                break;
            case 9://捷克
                result = czech;
                break;
            case 12: //荷兰
                result = dutch;
                break;
            case 14: //匈牙利
                result = hungarian;
                break;
            case 15: //俄罗斯
                result =russian;
                break;
            case 16: //烏克蘭
                result =  ukrainian;
                break;
            case 20: //印尼
                result =  indonesian;
                break;
            case 21://韓語
                result = korean;
                break;
            case 22://印度
                result = hindi;
                break;
            // 23 and 47 both give Portuguese; the locale tables in this class produce 47 for "pt",
            // so 23 only arrives as a stored or externally set value.
            case 23://葡語
            case 47:
                result =portuguese;
                break;
            case 25://泰國
                result =  thai;
                break;
            case 27://緬甸
                result =  burmese;
                break;
            case 26://越南
                result = vietnamese;
                break;
            case 28://菲律賓
                result = filipino;
                break;
            case 29: //繁体中文
                result = traditionalChinese;
                break;
        }
        return result;
    }

}
