/*
 * Locale helpers: the language tag through the common utility, the country from the configuration
 * locale, a fixed numeric index per language code, and site selection from a SiteBean list.
 * findSite matches a region code, taken from the argument or else the locale country,
 * case-insensitively. The match is moved to the front of the list and marked checked and current.
 * When nothing matches, a default "in" site is made and put first.
 */
package com.lanmenix.link.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Predicate;

import com.lanmenix.R;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.bean.SiteBean;

import java.util.List;
import java.util.Locale;

public class LanguageUtil {

  /**
   * 获取当前系统语言
   */
  public static String getLanguage(Context context) {
    return com.lanmenix.iot.common.utils.LanguageUtil.getLanguageTag(context);
  }

  /**
   * 获取当前系统地区
   */
  public static String getCountry(Context context) {
    Locale locale = context.getResources().getConfiguration().locale;
    return locale.getCountry();
  }

  public static int getLanguageIndex(Context context) {
    // Uses the language part of the configuration locale, e.g. "de" for de-DE.
    String language = context.getResources().getConfiguration().locale.getLanguage();
    LogUtil.saveVerbose("当前语言=======> " + language);
    int langIndex = 0;
    // Any code not listed, English included, gets index 2.
    switch (language.toLowerCase()) {
      case "zh":
        langIndex = 1;
        break;
      case "nl":
        langIndex = 15;
        break;
      case "de":
        langIndex = 4;
        break;
      case "it":
        langIndex = 5;
        break;
      case "pt":
        langIndex = 3;
        break;
      case "fr":
        langIndex = 6;
        break;
      case "es":
        langIndex = 7;
        break;
      case "ru":
        langIndex = 8;
        break;
      case "cs":
        langIndex = 9;
        break;
      case "hu":
        langIndex = 10;
        break;
      case "ja":
        langIndex = 11;
        break;
      case "ko":
        langIndex = 12;
        break;
      case "pl":
        langIndex = 13;
        break;
      case "uk":
        langIndex = 14;
        break;
      // Java's Locale reports Indonesian under the old code "in", which is what this case matches.
      case "in":
        langIndex = 16;
        break;
      default:
        langIndex = 2;
        break;
    }
    return langIndex;
  }

  /**
   * 主要是暴露出一个核查站点的方法，可以根据传递进来的地区查询站点，
   * 如果没有则默认印度。
   * @param context 上下文
   * @param region 当前站点
   * @param siteList 站点列表
   * @return 核查结果
   */
  public static SiteBean findSite(final Context context, String region, List<SiteBean> siteList) {
    if (TextUtils.isEmpty(region)) {
      // A null or empty region falls back to the locale country, such as "DE".
      region = getCountry(context);
    }

    final String finalRegion = region;
    return selectSite(context, siteList, site -> isRegionMatch(finalRegion, site));
  }

  private static boolean isRegionMatch(String finalRegion, SiteBean siteInfo) {
    // Case-insensitive, so region "de" matches region code "DE".
    return finalRegion.equalsIgnoreCase(siteInfo.getRegionCode());
  }

  //根据传递进来的判断条件过滤站点，如果没有则默认印度
  private static SiteBean selectSite(Context context, List<SiteBean> siteList, Predicate<SiteBean> filter) {
    //wrapSiteList&checkIsCurrent
    if (siteList == null) {
      // The list, passed in or fetched here, is changed in place, so it must be mutable.
      siteList = RegionUtils.getSiteList();
    }
    //clean current
    for (SiteBean site : siteList) {
      // Only the checked flags are cleared here.
      site.setChecked(false);
    }

    SiteBean site = null;
    for (SiteBean siteInfo : siteList) {
      if (filter.test(siteInfo)) {
        // Removing during the for-each is followed at once by break, so the loop never advances
        // over the changed list.
        siteList.remove(siteInfo);
        siteInfo.setChecked(true);
        siteInfo.setCurrent(true);
        siteInfo.setRegionName(siteInfo.getRegionName());
        // The matched site moves to index 0, so callers find the selection first.
        siteList.add(0, siteInfo);
        site = siteInfo;
        break;
      }
    }

    if (site == null) {
      //default
      site = new SiteBean("in", context.getString(R.string.site_in), 2);
      site.setCurrent(true);
      site.setChecked(true);
      siteList.remove(site);
      siteList.add(0, site);
    }
    return site;
  }
}
