/*
 * Builds lists of installed apps from PackageManager queries: players that receive media button
 * broadcasts plus the stock music app, and launcher apps that may be offered for notifications.
 * The static whitelist of package names feeds getNotifiableApps, where it lets listed system apps
 * through while other system apps are dropped. Filling that whitelist calls
 * getDefaultEmailPackage, which reads LibApp.getContext(), so the app context must be set before
 * this class is first used.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.entity.MusicPlayData;
import com.lanmenix.iot.common.entity.NoticeBean;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MusicUtil {

    static String calendarKeyword = "calendar";
    /**
     * Package names of system apps that still count as notifiable, including the email package
     * detected when the class loads.
     */
    private static List<String> whitelistPackages = new ArrayList<>();

    static {
        whitelistPackages.add("com.google.android.gm");
        whitelistPackages.add("com.google.android.apps.tachyon");
        whitelistPackages.add("com.google.android.calendar");
        whitelistPackages.add(getDefaultEmailPackage());
        whitelistPackages.add("com.facebook.orca");
        whitelistPackages.add("com.instagram.android");
        whitelistPackages.add("com.twitter.android");
        whitelistPackages.add("com.linkedin.android");
        whitelistPackages.add("com.vkontakte.android");
        whitelistPackages.add("com.kakao.talk");
        whitelistPackages.add("com.google.android.talk");
        whitelistPackages.add("org.telegram.messenger");
        whitelistPackages.add("com.snapchat.android");
        whitelistPackages.add("com.skype.raider");
        whitelistPackages.add("com.skype.rover");
        whitelistPackages.add("com.whatsapp.w4b");
        whitelistPackages.add("com.zenmen.palmchat");
    }

    /**
     * 支持蓝牙进行播放设备播放列表
     * @return
     */
    public static ArrayList<MusicPlayData> getMusicPlayers() {
        return getMusicPlayers(true);
    }

    /**
     * Each media button receiver becomes one entry with its label and package; withIcon false
     * skips loading the drawable for those entries only, since the stock player entry always
     * carries its icon.
     */
    public static ArrayList<MusicPlayData> getMusicPlayers(boolean withIcon) {
        final PackageManager pm = LibApp.getContext().getPackageManager();
        ArrayList<MusicPlayData> musicPlayers = new ArrayList<>();
        List<ResolveInfo> list = queryMediaButtonReceivers(LibApp.getContext());
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo resolveInfo = list.get(i);
            MusicPlayData musicPlayData = new MusicPlayData();
            if (withIcon) musicPlayData.setPlayIcon(resolveInfo.loadIcon(pm));
            musicPlayData.setPlayName(resolveInfo.loadLabel(pm).toString());
            musicPlayData.setPackageName(resolveInfo.activityInfo.packageName);
            musicPlayers.add(musicPlayData);
        }

        //如果有内置的音乐播放器，也加入列表
        if (findSystemMusicPlayer() != null) {
            // The lookup runs a second time here, and its result is appended without checking the
            // list, so a package that also has a media button receiver can appear twice.
            musicPlayers.add(findSystemMusicPlayer());
        }

        return musicPlayers;
    }

    /**
     * Scans launcher activities for the package com.android.music and returns the first match as a
     * MusicPlayData, or null when that app is not installed.
     */
    private static MusicPlayData findSystemMusicPlayer() {
        final PackageManager pm = LibApp.getContext().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);

        for (ResolveInfo resolveInfo : apps) {
            if (resolveInfo.activityInfo.packageName.equals("com.android.music")) {
                MusicPlayData musicPlayData = new MusicPlayData();
                musicPlayData.setPlayIcon(resolveInfo.activityInfo.loadIcon(pm));
                musicPlayData.setPlayName(resolveInfo.activityInfo.loadLabel(pm).toString());
                musicPlayData.setPackageName(resolveInfo.activityInfo.packageName);
                return musicPlayData;
            }
        }
        return null;
    }

    public static List<ResolveInfo> queryMediaButtonReceivers(Context context) {
        List<ResolveInfo> receivers = new ArrayList<>();

        PackageManager pm = context.getPackageManager();

        Intent eventIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);

        // These flags ask for the matched intent filter to be filled in on each result.
        int flags = PackageManager.GET_RESOLVED_FILTER |
                PackageManager.GET_INTENT_FILTERS;

        List<ResolveInfo> infos = pm.queryBroadcastReceivers(eventIntent, flags);

        return infos;
    }


    /**
     * 查找已安装的可通知应用
     * @param context 上下文
     * @param pkgToShow 在这个当中配置的app不在可通知app显示
     * @return 可通知app
     */
    public static List<NoticeBean> getNotifiableApps(Context context, String pkgToShow) {
        List<NoticeBean> applist = new ArrayList<>();
        PackageManager pManager = context.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_MAIN, null);
        testIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // MATCH_ALL turns off any filtering the platform would apply to the results, and sorting
        // by display label fixes the order of the returned list; an app with several launcher
        // activities yields one entry per activity.
        List<ResolveInfo> installedApps = pManager.queryIntentActivities(testIntent, PackageManager.MATCH_ALL);
        Collections.sort(installedApps, new ResolveInfo.DisplayNameComparator(pManager));
        // pkgToShow must not be null; it is split on commas without trimming, so "a,b" excludes
        // exactly a and b, while an empty string excludes nothing.
        List<String> pkgToShows = Arrays.asList(pkgToShow.split(","));
        for (int i = 0; i < installedApps.size(); i++) {
            ResolveInfo resolverInfo = installedApps.get(i);
            NoticeBean noticeBean = new NoticeBean();
            noticeBean.resolveInfo = resolverInfo;
            noticeBean.setPkgName(resolverInfo.activityInfo.packageName);
            LogUtil.saveVerbose(resolverInfo.loadLabel(pManager).toString() + " = " + resolverInfo.activityInfo);
            try {
                // System apps are skipped unless they are whitelisted or their package name
                // contains "calendar"; third-party apps always pass this check.
                if (isSystemApp(context, noticeBean.getPkgName()) && !whitelistPackages.contains(noticeBean.getPkgName()) && !noticeBean.getPkgName().contains(calendarKeyword)) {
                    continue;
                }
                if (pkgToShows.contains(noticeBean.getPkgName())) {
                    continue;
                }
                LogUtil.saveVerbose("应用名：" + resolverInfo.loadLabel(pManager).toString() + "  包名：" + noticeBean.getPkgName());
                applist.add(noticeBean);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return applist;
    }

    /**
     * 判断是系统应用还是第三方应用
     * @param context 上下文
     * @param pkgName 包名
     * @return 是否为系统应用
     * @throws PackageManager.NameNotFoundException
     */
    public static boolean isSystemApp(Context context, String pkgName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
        // FLAG_SYSTEM is bit 0, so the mask yields 1 exactly for system apps; an unknown package
        // throws NameNotFoundException instead of returning false.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
    }

    /**
     * 获取系统 默认email 的包名
     * @return email的包名
     */
    public static String getDefaultEmailPackage() {
        String defaultEmailPkgName = "com.android.email";
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:xxx@gmail.com"));
        PackageManager pacMgr = LibApp.getContext().getPackageManager();
        // MATCH_DEFAULT_ONLY limits the lookup to activities in the default category; when nothing
        // resolves, the fallback name is returned unchanged.
        ResolveInfo resolveInfo = pacMgr.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null
                && resolveInfo.activityInfo != null
                && resolveInfo.activityInfo.packageName != null) {
            defaultEmailPkgName = resolveInfo.activityInfo.packageName;
            // A package of "android" means the system chooser answered rather than a single email
            // app, so the service scan picks the package.
            if ("android".equals(defaultEmailPkgName)) {
                //没有设置默认的，需要从全部应用中查找
                defaultEmailPkgName = getEmailPackageFromAllApps(pacMgr);
                LogUtil.saveVerbose(" 没有设置默认 email程序");
            }
            LogUtil.saveVerbose("系统email包名：" + defaultEmailPkgName);
        }
        return defaultEmailPkgName;
    }

    /**
     * 从所有app中查找 email 的包名
     * @param pacMgr 包管理
     * @return email的包名
     */
    private static String getEmailPackageFromAllApps(PackageManager pacMgr) {
        String defaultEmailPkgName = "com.android.email";
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:xxx@gmail.com"));
        // Returns the first system package among services that handle the mailto intent; if none
        // is a system app, the last package scanned is returned, and with no services at all the
        // fallback name.
        List<ResolveInfo> resolveServiceInfoList = pacMgr.queryIntentServices(intent, PackageManager.MATCH_ALL);
        for (int i = 0; i < resolveServiceInfoList.size(); i++) {
            ResolveInfo resolveServiceInfo = resolveServiceInfoList.get(i);
            defaultEmailPkgName = resolveServiceInfo.serviceInfo.packageName;
            LogUtil.saveVerbose(" getEmailPkgNameByAllApp email包名" + defaultEmailPkgName);
            // 系统自带的email包名，其他的为第三方
            try {
                PackageInfo packageInfo = pacMgr.getPackageInfo(defaultEmailPkgName, 0);
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    return defaultEmailPkgName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return defaultEmailPkgName;
    }
}
