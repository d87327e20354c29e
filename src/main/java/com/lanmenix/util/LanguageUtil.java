/*
 * Maps the app's current locale to language and region codes and builds the list of selectable
 * sites for a region picker. getLanguage and getLanguageCode read the locale from the app
 * context's configuration. getSupportSite builds and sorts SiteBean entries, and initDefaultSite
 * moves the entry matching a country to the front and marks it, falling back to an India entry.
 * sortMapByKey is a separate helper that returns a key-sorted copy of an integer map.
 */
package com.lanmenix.util;

import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.R;
import com.lanmenix.link.bean.SiteBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class LanguageUtil {

    /**
     * Numeric language identifiers; getLanguageCode returns values from this set, with LANGUAGE_EN
     * as its fallback.
     */
    public static final int LANGUAGE_IN = 16;
    public static final int LANGUAGE_NL = 15;
    public static final int LANGUAGE_YINDI = 17;

    
    private static final int LANGUAGE_TW = 0;
    public static final int LANGUAGE_CN = 1;
    private static final int LANGUAGE_EN = 2;
    private static final int LANGUAGE_PT = 3;
    private static final int LANGUAGE_DE = 4;
    private static final int LANGUAGE_IT = 5;
    private static final int LANGUAGE_FR = 6;
    private static final int LANGUAGE_ES = 7;
    private static final int LANGUAGE_RU = 8;
    private static final int LANGUAGE_CS = 9;
    private static final int LANGUAGE_HU = 10;
    private static final int LANGUAGE_JA = 11;
    private static final int LANGUAGE_KO = 12;
    private static final int LANGUAGE_PL = 13;
    private static final int LANGUAGE_UK = 14;

    //孟加拉国，印尼，印度，柬埔寨，缅甸，马来西亚，尼泊尔，菲律宾，巴基斯坦，新加坡，泰国，越南

    public static final String CODE_BD = "bd";
    public static final String CODE_ID = "id";
    public static final String CODE_CN = "cn";
    public static final String CODE_TW = "tw";
    public static final String CODE_IN = "in";
    public static final String CODE_KH = "kh";
    public static final String CODE_MM = "mm";
    public static final String CODE_MY = "my";
    public static final String CODE_NP = "np";
    public static final String CODE_PH = "ph";
    public static final String CODE_PK = "pk";
    public static final String CODE_SG = "sg";
    public static final String CODE_TH = "th";
    public static final String CODE_VN = "vn";
    public static final String CODE_OTHER = "other";
    
    //澳大利亚
    public static final String CODE_AUS ="AU";


    /**
     * Returns the configuration locale's language code, except that Chinese is split into "cn" or
     * "tw" by the country of the JVM default locale, not of the configuration locale. Any country
     * other than CN, including an empty one, yields "tw": zh with default country CN gives "cn",
     * zh with HK gives "tw".
     */
    public static String getLanguage() {
            String language = LibApp.getAppContext().getResources().getConfiguration().locale.getLanguage();
            if ("zh".equalsIgnoreCase(language)) {
                if ("cn".equalsIgnoreCase(Locale.getDefault().getCountry())) {
                    language = "cn";
                } else {
                    language = "tw";
                }
            }
            return language;
    }

    /**
     * Returns the configuration locale's country, which is an empty string when the locale has
     * none; initDefaultSite uses it when no country is passed.
     */
    public static String getCountry() {
        String countryName = LibApp.getAppContext().getResources().getConfiguration().locale.getCountry();
        return countryName;
    }

    /**
     * Lower-cases the configuration locale's language and maps it to a LANGUAGE_ constant. Every
     * Chinese locale gives LANGUAGE_CN, and any unlisted language, for example "vi", gives
     * LANGUAGE_EN (2). The initial 0 is always overwritten by the switch.
     */
    public static int getLanguageCode() {
        int curLanguage = 0;

        String language = LibApp.getAppContext().getResources().getConfiguration().locale.getLanguage();
        LogUtil.d("当前语言=======> " + language);
        switch (language.toLowerCase()) {
            case "pt":
                curLanguage = LANGUAGE_PT;
                break;
            case "zh":
                curLanguage = LANGUAGE_CN;
                break;
            case "de":
                curLanguage = LANGUAGE_DE;
                break;
            case "it":
                curLanguage = LANGUAGE_IT;
                break;
            case "fr":
                curLanguage = LANGUAGE_FR;
                break;
            case "es":
                curLanguage = LANGUAGE_ES;
                break;
            case "ru":
                curLanguage = LANGUAGE_RU;
                break;
            case "cs":
                curLanguage = LANGUAGE_CS;
                break;
            case "hu":
                curLanguage = LANGUAGE_HU;
                break;
            case "ja":
                curLanguage = LANGUAGE_JA;
                break;
            case "ko":
                curLanguage = LANGUAGE_KO;
                break;
            case "pl":
                curLanguage = LANGUAGE_PL;
                break;
            case "uk":
                curLanguage = LANGUAGE_UK;
                break;
            case "nl":
                curLanguage = LANGUAGE_NL;
                break;
            case "in":
                curLanguage = LANGUAGE_IN;
                break;
            default:
                curLanguage = LANGUAGE_EN;
                break;
        }
        return curLanguage;
    }

    /**
     * Builds a new list on every call, so callers may reorder it freely; each label comes from a
     * string resource in the current locale.
     */
    public static List<SiteBean> getSupportSite() {
        ArrayList<SiteBean> siteList=new ArrayList<>();
        siteList.add(new SiteBean(CODE_BD, LibApp.getAppContext().getString(R.string.site_db)));
        siteList.add(new SiteBean(CODE_ID, LibApp.getAppContext().getString(R.string.site_id)));
        siteList.add(new SiteBean(CODE_IN, LibApp.getAppContext().getString(R.string.site_in)));
        siteList.add(new SiteBean(CODE_KH, LibApp.getAppContext().getString(R.string.site_kh)));
        siteList.add(new SiteBean(CODE_MM, LibApp.getAppContext().getString(R.string.site_mm)));
        siteList.add(new SiteBean(CODE_MY, LibApp.getAppContext().getString(R.string.site_my)));
        siteList.add(new SiteBean(CODE_NP, LibApp.getAppContext().getString(R.string.site_np)));
        siteList.add(new SiteBean(CODE_PH, LibApp.getAppContext().getString(R.string.site_ph)));
        siteList.add(new SiteBean(CODE_PK, LibApp.getAppContext().getString(R.string.site_pk)));
        siteList.add(new SiteBean(CODE_SG, LibApp.getAppContext().getString(R.string.site_sg)));
        siteList.add(new SiteBean(CODE_TH, LibApp.getAppContext().getString(R.string.site_th)));
        siteList.add(new SiteBean(CODE_VN, LibApp.getAppContext().getString(R.string.site_vn)));
        siteList.add(new SiteBean(CODE_AUS, LibApp.getAppContext().getString(R.string.site_aus)));
        // The final order is set by the name sort below, which also places the cn and tw entries
        // added after this line. Collections.sort is stable, so entries with equal names keep
        // their relative order from here.
        Collections.sort(siteList, (sb1, sb2) -> sb1.getRegion().compareTo(sb2.getRegion()));
        siteList.add(new SiteBean(CODE_CN, LibApp.getAppContext().getString(R.string.site_cn)));
        siteList.add(new SiteBean(CODE_TW, LibApp.getAppContext().getString(R.string.site_tw)));
        sortRegionNameByLetter(siteList);
        return siteList;
    }

    /**
     * 根据国家对应的第一个字母排序
     */
    private static void sortRegionNameByLetter(ArrayList<SiteBean> siteList) {
        // Entries with a null name sort after named ones; named entries are compared with a
        // Chinese-locale Collator rather than by raw char values.
        Collections.sort(siteList, (sb1, sb2) -> {
            if (sb1.getName() == null) {
                return 1;
            } else if (sb2.getName() == null) {
                return -1;
            } else {
                Comparator<Object> com = Collator.getInstance(Locale.CHINESE);
                return com.compare(sb1.getName(), sb2.getName());
            }
        });
    }

    /**
     * Picks the site for a country, or for the configuration locale's country when country is null
     * or empty, moves it to index 0 and returns it. A null siteList means a fresh list from
     * getSupportSite. A non-null list is reordered in place, so the caller sees the change.
     */
    public static SiteBean initDefaultSite(String country, List<SiteBean> siteList) {
        List<SiteBean> supportSite = null;
        if (siteList == null) {
            supportSite = getSupportSite();
        } else {
            supportSite = siteList;
        }

        String currentRegion = TextUtils.isEmpty(country) ? getCountry() : country;
        SiteBean defaultSiteBean = null;
        for (SiteBean siteBean : supportSite) {
            // Region codes compare case-insensitively, so a country of "AU" or "IN" matches
            // CODE_AUS and CODE_IN despite their differing case.
            if (currentRegion.equalsIgnoreCase(siteBean.getRegion())) {
                // The loop must break right after this removal; iterating further over the
                // modified list would throw ConcurrentModificationException.
                supportSite.remove(siteBean);
                siteBean.setChecked(true);
                siteBean.setCurrent(true);
                siteBean.setName(siteBean.getName());
                supportSite.add(0, siteBean);//首个位置显示
                defaultSiteBean = siteBean;
                break;
            }
        }
        //如果没有匹配，就默认为印度。
        if (defaultSiteBean == null) {
            // With no match, for example country "us", a new India entry is built and placed
            // first; setChecked and setCurrent are not called on it, unlike a matched entry.
            defaultSiteBean = new SiteBean(CODE_IN, LibApp.getAppContext().getString(R.string.site_in));
            supportSite.remove(defaultSiteBean);
            supportSite.add(0, defaultSiteBean);//首个位置一定存在
        }
        return defaultSiteBean;
    }
    /**
     * Plain case-sensitive String ordering, so "Zeta" sorts before "alpha" because uppercase
     * letters have lower char values.
     */
    public static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }

    /**
     * Returns null, not an empty map, for null or empty input; otherwise returns a new TreeMap
     * copy in key order and leaves oriMap as it was. Keys {"b":1,"a":2} come back as
     * {"a":2,"b":1}.
     */
    public static Map<String, Integer> sortMapByKey(Map<String, Integer> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        } else {
            Map<String, Integer> sortedMap = new TreeMap<String, Integer>(new MapKeyComparator());
            sortedMap.putAll(oriMap);
            return sortedMap;
        }
    }
}
