/*
 * Maps between the phone's locale, the device's numeric language codes and native display names.
 * getUnitLanguageCode turns the system language into a numeric code, and getSelectedLanguage turns
 * the same codes back into names; the numbers in the constants' trailing comments follow that
 * scheme. getLanguageList builds the selectable names from a device's support flags.
 * getLangauageType uses a separate, smaller numbering held in langs, and LoadDeviceListUtil uses
 * that number to key its device lists.
 */
package com.lanmenix.link.sport.util;

import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.link.sport.R;
import com.lanmenix.iot.common.log.LogUtil;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;
import com.cylalia.ble.protocol.model.Units;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LanguageUtil {
    /**
     * Each name is written in the language's own script. The trailing numbers are the codes used
     * by getUnitLanguageCode and getSelectedLanguage. Entries without a number, such as Dansk or
     * Hrvatski, are never returned by getSelectedLanguage and only appear through getLanguageList.
     */
    public static final String LANGUAGE_ZH_STR = "简体中文"; //1
    public static final String LANGUAGE_EN_STR = "English"; //2
    public static final String LANGUAGE_FR_STR = "Français";//3
    public static final String LANGUAGE_DE_STR = "Deutsch";//4
    public static final String LANGUAGE_IT_STR = "lingua italiana";//5
    public static final String LANGUAGE_ES_STR = "Español";//6
    public static final String LANGUAGE_JA_STR = "日本語";//7
    public static final String LANGUAGE_PL_STR = "Polski";//8
    public static final String LANGUAGE_CS_STR = "Czech";//9
    public static final String LANGUAGE_NL_STR = "Nederlands";//12
    public static final String LANGUAGE_HU_STR = "Magyar";//14
    public static final String LANGUAGE_RU_STR = "русский";//15
    public static final String LANGUAGE_UK_STR = "Українська";//16
    public static final String LANGUAGE_KO_STR = "한국어";//21
    public static final String LANGUAGE_YINDI_STR = "हिन्दी";// 22
    public static final String LANGUAGE_PT_STR = "Português";// 23
    public static final String LANGUAGE_THAI = "ไทย";// 25
    public static final String LANGUAGE_RM_STR = "România";
    public static final String LANGUAGE_SF_STR = "Slovenského jazyk";
    public static final String LANGUAGE_SV_STR = "Slovenija";
    public static final String LANGUAGE_DA_STR = "Dansk";
    public static final String LANGUAGE_CR_STR = "Hrvatski";
    public static final String LANGUAGE_LT_STR = "Lietuva";
    public static final String LANGUAGE_VIETNAMESE = "Tiếng việt";// 26
    public static final String LANGUAGE_IN_STR = "Indonesia";// 20
    public static final String LANGUAGE_FILIPINO = "Pilipino";// 28
    public static final String LANGUAGE_BURMESE = "ဗမာ";// 27

    /**
     * Holds its own numbering for getLangauageType, keyed by lowercase code. cn and jp match only
     * country codes, because the language codes are zh and ja. For that reason getLangauageType
     * falls back to the locale's country.
     */
    private static HashMap<String, Integer> langs;

    static {
        langs = new HashMap<String, Integer>();
        langs.put("cn",1);
        langs.put("en",2);
        langs.put("jp",3);
        langs.put("ko",4);
        langs.put("de",5);
        langs.put("ru",6);
    }

    public static int getUnitLanguageCode() {
        // Only the language part is read and the region is ignored, so zh_CN and zh_TW both map to
        // 1.
        String language = LibApp.getAppContext().getResources().getConfiguration().locale.getLanguage();
        LogUtil.d("当前语言=======> " + language);

        // Languages without a case, such as Portuguese, Thai or Vietnamese, fall back to English
        // (2), even though getSelectedLanguage has codes for them. Example: fr_FR gives "fr",
        // which maps to code 3, and getSelectedLanguage shows 3 as Français.
        int languageDefault = 2;
        switch (language.toLowerCase()) {
            case "zh":
                languageDefault = 1;
                break;
            case "fr":
                languageDefault = 3;
                break;
            case "de":
                languageDefault = 4;
                break;
            case "it":
                languageDefault = 5;
                break;
            case "es":
                languageDefault = 6;
                break;
            case "ja":
                languageDefault = 7;
                break;
            case "ko":
                languageDefault = 21;
                break;
            case "pl":
                languageDefault = 8;
                break;
            case "cs":
                languageDefault = 9;
                break;
            case "nl":
                languageDefault = 12;
                break;
            case "hu":
                languageDefault = 14;
                break;
            case "ru":
                languageDefault = 15;
                break;
            case "uk":
                languageDefault = 16;
                break;
            case "hi":
                languageDefault = 22;
                break;
            default:
                languageDefault = 2;
                break;
        }
        return languageDefault;
    }

    /*
     * 获取语言列表
     */
    public static List<String> getLanguageList  (SupportFunctionInfo supportFunctionInfo) {
        // Returns a new list on each call, holding the display name for every flag the device
        // sets. The order follows the checks below, not the numeric codes. The list is empty when
        // no flag is set. supportFunctionInfo must not be null.
        List<String> languageList = new ArrayList<>();
        languageList.clear();
        if (supportFunctionInfo.lang_ch) {
            languageList.add(LANGUAGE_ZH_STR);
        }
        if (supportFunctionInfo.lang_eng) {
            languageList.add(LANGUAGE_EN_STR);
        }
        if (supportFunctionInfo.lang_japanese) {
            languageList.add(LANGUAGE_JA_STR);
        }
        if (supportFunctionInfo.ex_lang2_korean) {
            languageList.add(LANGUAGE_KO_STR);
        }
        if (supportFunctionInfo.ex_lang_russian) {
            languageList.add(LANGUAGE_RU_STR);
        }
        if (supportFunctionInfo.lang_german) {
            languageList.add(LANGUAGE_DE_STR);
        }
        if (supportFunctionInfo.lang_italian) {
            languageList.add(LANGUAGE_IT_STR);
        }
        if (supportFunctionInfo.lang_french) {
            languageList.add(LANGUAGE_FR_STR);
        }
        if (supportFunctionInfo.lang_spanish) {
            languageList.add(LANGUAGE_ES_STR);
        }
        if (supportFunctionInfo.lang_czech) {
            languageList.add(LANGUAGE_CS_STR);
        }
        if (supportFunctionInfo.ex_lang_hungarian) {
            languageList.add(LANGUAGE_HU_STR);
        }
        if (supportFunctionInfo.ex_lang_slovenian) {
            languageList.add(LANGUAGE_SV_STR);
        }
        if (supportFunctionInfo.ex_lang_dutch) {
            languageList.add(LANGUAGE_NL_STR);
        }
        if (supportFunctionInfo.ex_lang_lithuanian) {
            languageList.add(LANGUAGE_LT_STR);
        }
        if (supportFunctionInfo.ex_lang_romanian) {
            languageList.add(LANGUAGE_RM_STR);
        }
        if (supportFunctionInfo.ex_lang_ukrainian) {
            languageList.add(LANGUAGE_UK_STR);
        }
        if (supportFunctionInfo.ex_lang1_slovak) {
            languageList.add(LANGUAGE_SF_STR);
        }
        if (supportFunctionInfo.ex_lang1_danish) {
            languageList.add(LANGUAGE_DA_STR);
        }
        if (supportFunctionInfo.ex_lang2_croatian) { //hr Croatian (Croatian)
            languageList.add(LANGUAGE_CR_STR);
        }
        if (supportFunctionInfo.ex_lang_polish) {
            languageList.add(LANGUAGE_PL_STR);
        }

        if (supportFunctionInfo.ex_lang2_indonesian) {
            languageList.add(LANGUAGE_IN_STR);
        }
        if (supportFunctionInfo.ex_lang2_hindi) {
            languageList.add(LANGUAGE_YINDI_STR);
        }
        if (supportFunctionInfo.ex_lang2_portuguese) {
            languageList.add(LANGUAGE_PT_STR);
        }
        if (supportFunctionInfo.ex_lang3_vietnamese) {
            languageList.add(LANGUAGE_VIETNAMESE);
        }
        if (supportFunctionInfo.ex_lang3_thai) {  //Thai
            languageList.add(LANGUAGE_THAI);
        }
        if (supportFunctionInfo.ex_lang3_filipino) { //Filipino
            languageList.add(LANGUAGE_FILIPINO);
        }
        if (supportFunctionInfo.ex_lang3_burmese) { //Burmese
            languageList.add(LANGUAGE_BURMESE);
        }
        return languageList;
    }


    /*
     * 获取当前选择的语言
     */
    public static String getSelectedLanguage(Units units) {
        // Resolved first so it also serves as the fallback. Code 0 returns it directly, and any
        // code without a case, for example 10, 11 or 13, reaches default and returns it too.
        String myLanguage = LibApp.getAppContext().getString(R.string.setting_followSystem); //跟随系统

        if (units.language == 0) { //跟随系统
            return myLanguage;
        }

        int language = units.language;
        switch (language) {
            case 1:
                myLanguage = LANGUAGE_ZH_STR;
                break;
            case 2:
                myLanguage = LANGUAGE_EN_STR;
                break;
            case 3:
                myLanguage = LANGUAGE_FR_STR;
                break;
            case 4:
                myLanguage = LANGUAGE_DE_STR;
                break;
            case 5:
                myLanguage = LANGUAGE_IT_STR;
                break;
            case 6:
                myLanguage = LANGUAGE_ES_STR;
                break;
            case 7:
                myLanguage = LANGUAGE_JA_STR;
                break;
            case 8:
                myLanguage = LANGUAGE_PL_STR;
                break;
            case 9:
                myLanguage = LANGUAGE_CS_STR;
                break;
            case 12:
                myLanguage = LANGUAGE_NL_STR;
                break;
            case 14:
                myLanguage = LANGUAGE_HU_STR;
                break;
            case 15:
                myLanguage = LANGUAGE_RU_STR;
                break;
            case 16:
                myLanguage = LANGUAGE_UK_STR;
                break;
            case 21:
                myLanguage = LANGUAGE_KO_STR;
                break;
            case 22:
                myLanguage = LANGUAGE_YINDI_STR;
                break;
            case 23:
                myLanguage = LANGUAGE_PT_STR;
                break;
            case 25:
                myLanguage = LANGUAGE_THAI;
                break;
            case 26:
                myLanguage = LANGUAGE_VIETNAMESE;
                break;
            case 27:
                myLanguage = LANGUAGE_BURMESE;
                break;
            case 28:
                myLanguage = LANGUAGE_FILIPINO;
                break;
            case 20:
                myLanguage = LANGUAGE_IN_STR;
                break;
            default:
                break;
        }
        return myLanguage;
    }


    /**
     * 是否是中国国家
     */
    public static boolean isCn() {
        // Checks the region, not the language, ignoring case. An English-language phone set to
        // region CN returns true; a Chinese-language phone in another region returns false.
        String country = LibApp.getAppContext().getResources().getConfiguration().locale.getCountry();
        String lang = country;
        if (lang.equalsIgnoreCase("CN")) {
            return true;
        }
        return false;
    }

    /**
     * 是否中文
     */
    public static boolean isZh() {
        String language = LibApp.getAppContext().getResources().getConfiguration().locale.getLanguage();
        LogUtil.d("2.获取当前语言language=" + language);
        // True when the language code ends in zh, for example "zh" from zh_CN or zh_TW.
        if (language.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the first entry of the user's locale list on API 24 and up, else the configuration
     * locale. It looks up the language in langs first, then the country, and defaults to 2.
     * Examples: ja_JP misses on "ja" but hits "jp" for 3; zh_CN gives 1 via "cn"; en_US gives 2
     * via "en"; fr_FR matches neither and stays 2.
     */
    public static int getLangauageType() {
        Locale mLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mLocale = LocaleList.getDefault().get(0);
        }else{
            mLocale = LibApp.getAppContext().getResources().getConfiguration().locale;
        }
        // Built only for the log line; the lookup below reads the two parts separately.
        String language = mLocale.getLanguage()+"_"+mLocale.getCountry();
        LogUtil.d("language="+language);
        int languageType = 2;
        // An empty language or country part is skipped rather than looked up.
        if (!TextUtils.isEmpty(mLocale.getLanguage())&& langs.containsKey(mLocale.getLanguage().toLowerCase()))
            languageType=langs.get(mLocale.getLanguage().toLowerCase());
        else if (!TextUtils.isEmpty(mLocale.getCountry())&& langs.containsKey(mLocale.getCountry().toLowerCase()))
            languageType=langs.get(mLocale.getCountry().toLowerCase());
        return languageType;
    }

    /**
     * Chooses the locale the same way as getLangauageType but returns the bare language code
     * without mapping, for example "en" for en_US.
     */
    public static String getLanguageCode(){
        Locale mLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mLocale = LocaleList.getDefault().get(0);
        }else{
            mLocale = LibApp.getAppContext().getResources().getConfiguration().locale;
        }
        String language = mLocale.getLanguage();
        LogUtil.d("language="+language);
        return language;
    }
}
