/*
 * Builds the list of app package names whose notifications a bracelet can forward, picked by the
 * connected device's vendor key and, for some vendors, by its firmware build number. The
 * constructor fills the ordered packageNames list once, and every other method works from that
 * list. getNoticeBeans turns each listed package into a NoticeBean that carries a label resource,
 * the matching on/off switch read from the NoticeDomain, and a notification type. applySwitch
 * writes a toggle back onto a NoticeDomain. isPackageListed and getNotificationType look up an
 * incoming package name against the same list.
 */
package com.lanmenix.iot.bracelet.util;

import android.text.TextUtils;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.entity.NoticeBean;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.utils.NumUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Instances come only from create(), so the vendor-based package list is fixed at construction and
 * never changes afterwards.
 */
public class NoticeHelper {

    /**
     * Vendor key of the device. It stays null when the constructor returns early on a null domain,
     * and matchesVendor compares this value by exact string equality.
     */
    private String vendorKey;
    /**
     * Switch state read by createNoticeBean. Each bean takes the switch value from this object at
     * the moment the bean is built.
     */
    private NoticeDomain domain;
    /**
     * Vendor group checked first in the constructor. Its optional extras are added only when
     * isFirmwareAtLeast(device, 96) holds.
     */
    private static String[] firmware96Vendors = new String[]{
            WearGlobal.VENDOR_FW96_PRIMARY,
            WearGlobal.VENDOR_FW96_SECONDARY,
    };
    /**
     * Vendor group whose extra packages need firmware build 10 or higher, or a firmware version
     * that cannot be read.
     */
    private static String[] firmware10Vendors = new String[]{
            WearGlobal.VENDOR_FW10_PRIMARY,
            WearGlobal.VENDOR_FW10_SECONDARY,
    };
    /**
     * Vendor group with the same base and extra lists as firmware10Vendors, but with a firmware
     * threshold of 25.
     */
    private static String[] firmware25Vendors = new String[]{
            WearGlobal.VENDOR_FW25,
    };
    private static String[] spareVendors = new String[]{
            WearGlobal.VENDOR_SPARE,
    };
    /**
     * Vendor group that gets the default list plus the "com.oppo.im" and Instagram packages, with
     * no firmware check.
     */
    private static String[] teamTalkVendors = new String[]{
            WearGlobal.VENDOR_TEAMTALK_PRIMARY,
            WearGlobal.VENDOR_TEAMTALK_SECONDARY,
            WearGlobal.VENDOR_TEAMTALK_TERTIARY,
    };
    private static String[] spareVendorPair = new String[]{
            WearGlobal.VENDOR_SPARE_PAIR_PRIMARY,
            WearGlobal.VENDOR_SPARE_PAIR_SECONDARY,
    };

    /**
     * Vendor group that gets the default list plus Instagram, Snapchat, three calendar packages
     * and Outlook.
     */
    private static String[] calendarVendors = new String[]{
            WearGlobal.VENDOR_CALENDAR_PRIMARY,
            WearGlobal.VENDOR_CALENDAR_SECONDARY,
    };
    /**
     * Vendor group that gets the longest package list, including Truecaller, Paytm and several
     * regional apps, with no firmware check.
     */
    private static String[] largeListVendors = new String[]{
            WearGlobal.VENDOR_LARGE_LIST,
    };
    /**
     * Mixes a WearGlobal constant with a literal key. Both get the same long list as
     * largeListVendors, because matchesVendor only tests membership.
     */
    private static String[] otherLargeListVendors = new String[]{
            WearGlobal.VENDOR_LARGE_LIST_OTHER,
            "Deeprio Vidaa Max"
    };

    /**
     * Cache built by getNoticeBeans, keyed by package name. A HashMap keeps no order, so callers
     * that need the list order should use packageNames.
     */
    private HashMap<String, NoticeBean> noticeBeans = new HashMap<>();
    /**
     * Package names in insertion order. getPackageNames and findListedPackage depend on this
     * order.
     */
    private ArrayList<String> packageNames = new ArrayList<>();

    /**
     * Picks exactly one package list. The else-if chain tests vendor groups in a fixed order, so a
     * key found in more than one array gets the first matching branch, and any unknown key falls
     * through to the default list at the end.
     */
    private NoticeHelper(BleDevice device, NoticeDomain domain) {
        // With a null domain, no field is set and packageNames stays empty. getNoticeBeans then
        // returns an empty map, and createNoticeBean is never reached through it.
        if (domain == null) {
            return;
        }
        this.vendorKey = device.getVendorKey();
        this.domain = domain;

        //根据平台和固件版本显示不同App
        if (matchesVendor(firmware96Vendors)) {
            // Base list for this group: eleven entries, from Facebook through Gmail, that are
            // added whatever the firmware build.
            packageNames.addAll(Arrays.asList(

                    "com.facebook.katana", // facebook
                    "com.tencent.mm", // wechat
                    "com.tencent.mobileqq", // qq
                    "com.tencent.qqlite", // qqlite
                    "com.tencent.mobileqqi", // qqi
                    "com.twitter.android", // twitter
                    "com.kakao.talk", // kakaotalk
                    "com.whatsapp", // whatsapp
                    "jp.naver.line.android", // line
                    "line.android", // lineLite
                    "com.google.android.gm" // gmail
            ));
            // Example: a firmware version "x.y.97" ends in 97, and 97 ≥ 96 adds the extras. A
            // version ending in 95 leaves only the eleven base entries.
            if (isFirmwareAtLeast(device, 96)) {
                // Extras for newer firmware. These include the SMS and Google Messages packages,
                // so older firmware in this group gets no SMS entry.
                packageNames.addAll(Arrays.asList(
                        "com.google.android.apps.maps"/*google maps 谷歌地图*/,
                        "video.like"/*likee Likee短视频*/,
                        "com.linkedin.android"/*linkedin 领英*/,
                        "com.facebook.orca"/*messager*/,
                        "com.android.mms", // sms
                        "com.google.android.apps.messaging", // messager
                        "com.codococo.monomono"/*mono*/,
                        "ru.ok.android"/*odnoklassniki*/,
                        "ua.privatbank.ap24"/*privat24*/,
                        "com.vkontakte.android"/*vkontakte*/,
                        "com.google.android.youtube", // youtube
                        "com.google.android.apps.youtube.music", // youtube_music
                        "us.zoom.videomeetings"/*Zoom Cloud Meetings*/,
                        "com.viber.voip"/*Viber*/,
                        "org.telegram.messenger"/*telegram*/,
                        "com.zhiliaoapp.musically"/*Tiktok  Usa*/,
                        "com.skype.raider", // skype
                        "com.skype.rover" // skypeLite
                ));
            }
        } else if (matchesVendor(firmware10Vendors)) {
            // Unlike the firmware96 group, the base list here already has LinkedIn, Instagram,
            // Messenger, SMS, Viber, Skype and VKontakte, but no LINE or Gmail.
            packageNames.addAll(Arrays.asList(

                    "com.facebook.katana", // facebook
                    "com.tencent.mm", // wechat
                    "com.tencent.mobileqq", // qq
                    "com.tencent.qqlite", // qqlite
                    "com.tencent.mobileqqi", // qqi
                    "com.twitter.android", // twitter
                    "com.kakao.talk", // kakaotalk
                    "com.whatsapp", // whatsapp
                    "com.linkedin.android", // linkedin
                    "com.instagram.android", // Instagram
                    "com.facebook.orca", // messager
                    "com.android.mms", // sms
                    "com.google.android.apps.messaging", // google message
                    "com.viber.voip", // viber
                    "com.skype.raider", // skype
                    "com.skype.rover", // skypeLite
                    "com.vkontakte.android" // vkontakte
            ));
            // Same rule as the firmware96 branch, with a threshold of 10. A version ending in ".9"
            // gives 9 < 10, so only the base list is kept.
            if (isFirmwareAtLeast(device, 10)) {
                // These extras are the firmware96 extras minus the entries the base list here
                // already holds.
                packageNames.addAll(Arrays.asList(
                        "com.google.android.apps.maps"/*google maps 谷歌地图*/,
                        "video.like"/*likee Likee短视频*/,
                        "com.codococo.monomono"/*mono*/,
                        "ru.ok.android"/*odnoklassniki*/,
                        "ua.privatbank.ap24"/*privat24*/,
                        "com.google.android.youtube", // youtube
                        "com.google.android.apps.youtube.music", // youtube_music
                        "us.zoom.videomeetings"/*Zoom Cloud Meetings*/,
                        "org.telegram.messenger"/*telegram*/,
                        "com.zhiliaoapp.musically"/*Tiktok  Usa*/
                ));
            }
        } else if (matchesVendor(firmware25Vendors)) {
            // Identical to the firmware10 base list. Only the firmware threshold below differs.
            packageNames.addAll(Arrays.asList(

                    "com.facebook.katana", // facebook
                    "com.tencent.mm", // wechat
                    "com.tencent.mobileqq", // qq
                    "com.tencent.qqlite", // qqlite
                    "com.tencent.mobileqqi", // qqi
                    "com.twitter.android", // twitter
                    "com.kakao.talk", // kakaotalk
                    "com.whatsapp", // whatsapp
                    "com.linkedin.android", // linkedin
                    "com.instagram.android", // Instagram
                    "com.facebook.orca", // messager
                    "com.android.mms", // sms
                    "com.google.android.apps.messaging", // google message
                    "com.viber.voip", // viber
                    "com.skype.raider", // skype
                    "com.skype.rover", // skypeLite
                    "com.vkontakte.android" // vkontakte
            ));
            // Threshold 25. For example, a version ending in ".24" skips the extras, and one
            // ending in ".25" adds them.
            if (isFirmwareAtLeast(device, 25)) {
                // Same ten extras as the firmware10 branch.
                packageNames.addAll(Arrays.asList(
                        "com.google.android.apps.maps"/*google maps 谷歌地图*/,
                        "video.like"/*likee Likee短视频*/,
                        "com.codococo.monomono"/*mono*/,
                        "ru.ok.android"/*odnoklassniki*/,
                        "ua.privatbank.ap24"/*privat24*/,
                        "com.google.android.youtube", // youtube
                        "com.google.android.apps.youtube.music", // youtube_music
                        "us.zoom.videomeetings"/*Zoom Cloud Meetings*/,
                        "org.telegram.messenger"/*telegram*/,
                        "com.zhiliaoapp.musically"/*Tiktok  Usa*/
                ));
            }
        } else if (matchesVendor(teamTalkVendors)) {
            // No firmware check. This is the default list in the same order, with the
            // "com.oppo.im" and Instagram packages appended.
            packageNames.addAll(Arrays.asList(
                    "com.facebook.katana", // facebook
                    "com.tencent.mm", // wechat
                    "com.tencent.mobileqq", // qq
                    "com.tencent.qqlite", // qqlite
                    "com.tencent.mobileqqi", // qqi
                    "com.twitter.android", // twitter
                    "com.kakao.talk", // kakaotalk
                    "com.whatsapp", // whatsapp
                    "jp.naver.line.android", // line
                    "line.android", // lineLite
                    "com.google.android.gm", // gmail
                    "com.google.android.apps.maps"/*google maps 谷歌地图*/,
                    "video.like"/*likee Likee短视频*/,
                    "com.linkedin.android"/*linkedin 领英*/,
                    "com.facebook.orca" /*messager*/,
                    "com.android.mms", // sms
                    "com.google.android.apps.messaging", // google message
                    "com.codococo.monomono"/*mono*/,
                    "ru.ok.android"/*odnoklassniki*/,
                    "ua.privatbank.ap24"/*privat24*/,
                    "com.vkontakte.android"/*vkontakte*/,
                    "com.google.android.youtube", // youtube
                    "com.google.android.apps.youtube.music", // youtube_music
                    "us.zoom.videomeetings"/*Zoom Cloud Meetings*/,
                    "com.viber.voip"/*Viber*/,
                    "org.telegram.messenger"/*telegram*/,
                    "com.zhiliaoapp.musically"/*Tiktok  Usa*/,
                    "com.skype.raider", // skype
                    "com.skype.rover", // skypeLite
                    "com.oppo.im"/*teamTalk*/,
                    "com.instagram.android" // Instagram
            ));
        } else if (matchesVendor(largeListVendors)) {
            //添加第三方App
            packageNames.addAll(Arrays.asList(
                    "com.truecaller"/*Truecaller*/,
                    "net.one97.paytm"/*Paytm*/,

                    "com.facebook.katana", // facebook
                    "com.tencent.mm", // wechat
                    "com.tencent.mobileqq", // qq
                    "com.tencent.qqlite", // qqlite
                    "com.tencent.mobileqqi", // qqi
                    "com.twitter.android", // twitter
                    "com.whatsapp", // whatsapp
                    "com.linkedin.android", // linkedin
                    "com.instagram.android", // Instagram
                    "com.facebook.orca", // messager
                    "com.android.mms", // sms
                    "com.google.android.apps.messaging" /*google message*/,
                    "com.sina.weibo"/*Weibo*/,
                    "com.eg.android.AlipayGphone" /*Alipay*/,
                    "com.sankuai.meituan"/*Meituan*/,
                    "com.tencent.wework" /*WeChat Work*/,
                    "com.alibaba.android.rimet" /*DingTalk*/,
                    "com.zing.zalo" /*Zalo*/,
                    "com.imo.android.imoim"/* IMO*/,
                    "co.yellw.yellowapp"/*YUBO*/,
                    "com.microsoft.teams" /*Microsoft Teams*/,
                    "com.viber.voip" /*Viber*/,
                    "com.skype.raider", // skype
                    "com.skype.rover", // skypeLite
                    "com.kakao.talk" /* KakaoTalk */,
                    "com.vkontakte.android"/*Vkontakte*/,
                    "jp.naver.line.android", // line
                    "line.android", // lineLite
                    "com.google.android.gm" /*Gmail*/,
                    "com.microsoft.office.outlook" /*Outlook*/,
                    "com.snapchat.android" /*Snapchat*/,
                    "com.android.calendar" /*Calendar*/,
                    "com.coloros.calendar" /*Calendar*/,
                    "com.google.android.calendar" /*Calendar*/,
                    "com.apple.android.music" /*apple music*/,

                    "com.google.android.apps.maps"/*google maps 谷歌地图*/,
                    "video.like"/*likee Likee短视频*/,
                    "com.codococo.monomono"/*mono*/,
                    "ru.ok.android"/*odnoklassniki*/,
                    "ua.privatbank.ap24"/*privat24*/,
                    "com.google.android.youtube", // youtube
                    "com.google.android.apps.youtube.music", // youtube_music
                    "us.zoom.videomeetings"/*Zoom Cloud Meetings*/,
                    "org.telegram.messenger"/*telegram*/,
                    "com.zhiliaoapp.musically"/*Tiktok  Usa*/,
                    "com.oppo.im"/*teamTalk*/
            ));
        } else if (matchesVendor(otherLargeListVendors)) {
            //添加第三方App
            packageNames.addAll(Arrays.asList(
                    "com.truecaller"/*Truecaller*/,
                    "net.one97.paytm"/*Paytm*/,

                    "com.facebook.katana",//facebook
                    "com.tencent.mm", // wechat
                    "com.tencent.mobileqq", // qq
                    "com.tencent.qqlite", // qqlite
                    "com.tencent.mobileqqi", // qqi
                    "com.twitter.android", // twitter
                    "com.whatsapp", // whatsapp
                    "com.linkedin.android", // linkedin
                    "com.instagram.android", // Instagram
                    "com.facebook.orca", // messager
                    "com.android.mms", // sms
                    "com.google.android.apps.messaging" /*google message*/,
                    "com.sina.weibo" /*Weibo*/,
                    "com.eg.android.AlipayGphone" /*Alipay*/,
                    "com.sankuai.meituan" /*Meituan*/,
                    "com.tencent.wework" /*WeChat Work*/,
                    "com.alibaba.android.rimet" /*DingTalk*/,
                    "com.zing.zalo" /*Zalo*/,
                    "com.imo.android.imoim"/* IMO*/,
                    "co.yellw.yellowapp" /*YUBO*/,
                    "com.microsoft.teams" /*Microsoft Teams*/,
                    "com.viber.voip" /*Viber*/,
                    "com.skype.raider", // skype
                    "com.skype.rover", // skypeLite
                    "com.kakao.talk" /* KakaoTalk */,
                    "com.vkontakte.android"/*Vkontakte*/,
                    "jp.naver.line.android", // line
                    "line.android", // lineLite
                    "com.google.android.gm" /*Gmail*/,
                    "com.microsoft.office.outlook" /*Outlook*/,
                    "com.snapchat.android" /*Snapchat*/,
                    "com.android.calendar" /*Calendar*/,
                    "com.coloros.calendar" /*Calendar*/,
                    "com.google.android.calendar" /*Calendar*/,
                    "com.apple.android.music" /*apple music*/,

                    "com.google.android.apps.maps"/*google maps 谷歌地图*/,
                    "video.like"/*likee Likee短视频*/,
                    "com.codococo.monomono"/*mono*/,
                    "ru.ok.android"/*odnoklassniki*/,
                    "ua.privatbank.ap24"/*privat24*/,
                    "com.google.android.youtube", // youtube
                    "com.google.android.apps.youtube.music", // youtube_music
                    "us.zoom.videomeetings"/*Zoom Cloud Meetings*/,
                    "org.telegram.messenger"/*telegram*/,
                    "com.zhiliaoapp.musically"/*Tiktok  Usa*/,
                    "com.oppo.im"/*teamTalk*/
            ));
        } else if (matchesVendor(calendarVendors)) {
            // The default list, with the social and calendar packages after the Skype entries. All
            // three calendar packages map to the single calendar switch in createNoticeBean and
            // applySwitch.
            packageNames.addAll(Arrays.asList(
                    "com.facebook.katana", // facebook
                    "com.tencent.mm", // wechat
                    "com.tencent.mobileqq", // qq
                    "com.tencent.qqlite", // qqlite
                    "com.tencent.mobileqqi", // qqi
                    "com.twitter.android", // twitter
                    "com.kakao.talk", // kakaotalk
                    "com.whatsapp", // whatsapp
                    "jp.naver.line.android", // line
                    "line.android", // lineLite
                    "com.google.android.gm", // gmail
                    "com.google.android.apps.maps"/*google maps 谷歌地图*/,
                    "video.like"/*likee Likee短视频*/,
                    "com.linkedin.android"/*linkedin 领英*/,
                    "com.facebook.orca" /*messager*/,
                    "com.android.mms", // sms
                    "com.google.android.apps.messaging", // messager
                    "com.codococo.monomono"/*mono*/,
                    "ru.ok.android"/*odnoklassniki*/,
                    "ua.privatbank.ap24"/*privat24*/,
                    "com.vkontakte.android"/*vkontakte*/,
                    "com.google.android.youtube", // youtube
                    "com.google.android.apps.youtube.music", // youtube_music
                    "us.zoom.videomeetings"/*Zoom Cloud Meetings*/,
                    "com.viber.voip"/*Viber*/,
                    "org.telegram.messenger"/*telegram*/,
                    "com.zhiliaoapp.musically"/*Tiktok  Usa*/,
                    "com.skype.raider", // skype
                    "com.skype.rover", // skypeLite

                    "com.instagram.android", //  instagram
                    "com.snapchat.android",
                    "com.android.calendar", // 日历
                    "com.coloros.calendar", // 日历
                    "com.google.android.calendar", // 日历
                    "com.microsoft.office.outlook"/*outlook*/
            ));
        } else {
            // Fallback for every vendor key not found in the arrays above, including a null key.
            packageNames.addAll(Arrays.asList(

                    "com.facebook.katana", // facebook
                    "com.tencent.mm", // wechat
                    "com.tencent.mobileqq", // qq
                    "com.tencent.qqlite", // qqlite
                    "com.tencent.mobileqqi", // qqi
                    "com.twitter.android", // twitter
                    "com.kakao.talk", // kakaotalk
                    "com.whatsapp", // whatsapp
                    "jp.naver.line.android", // line
                    "line.android", // lineLite
                    "com.google.android.gm", // gmail
                    "com.google.android.apps.maps"/*google maps 谷歌地图*/,
                    "video.like"/*likee Likee短视频*/,
                    "com.linkedin.android"/*linkedin 领英*/,
                    "com.facebook.orca" /*messager*/,
                    "com.android.mms", // sms
                    "com.google.android.apps.messaging", // messager
                    "com.codococo.monomono"/*mono*/,
                    "ru.ok.android"/*odnoklassniki*/,
                    "ua.privatbank.ap24"/*privat24*/,
                    "com.vkontakte.android"/*vkontakte*/,
                    "com.google.android.youtube", // youtube
                    "com.google.android.apps.youtube.music", // youtube_music
                    "us.zoom.videomeetings"/*Zoom Cloud Meetings*/,
                    "com.viber.voip"/*Viber*/,
                    "org.telegram.messenger"/*telegram*/,
                    "com.zhiliaoapp.musically"/*Tiktok  Usa*/,
                    "com.skype.raider", // skype
                    "com.skype.rover" // skypeLite
            ));
        }

    }

    /**
     * Creates a helper holding the package list for the given device and its notice switches.
     */
    public static NoticeHelper create(BleDevice device, NoticeDomain domain) {
        // Single entry point. A null domain is allowed and yields a helper with an empty package
        // list.
        return new NoticeHelper(device, domain);
    }

    /**
     * Lazily maps each listed package to a bean. The map is built on the first call and then
     * returned as is, so later changes to the domain switches are not reflected in beans already
     * built.
     */
    public HashMap<String, NoticeBean> getNoticeBeans() {
        // An empty cache marks the first call. If packageNames is itself empty, the loop does
        // nothing and the check repeats harmlessly on every call.
        if (noticeBeans.isEmpty()) {
            for (String packageName : packageNames) {
                // Every package that the constructor can add has a case in createNoticeBean, so no
                // null value is stored here.
                noticeBeans.put(packageName, createNoticeBean(packageName));
            }
        }
        // Returns the helper's own map rather than a copy, so edits by the caller change what
        // later calls see.
        return noticeBeans;
    }

    /**
     * Translates a package name into a bean of label resource, -1, the current switch value from
     * domain, and notification type. Names without a case return null. Because it reads domain
     * directly, calling it on a helper built with a null domain would throw.
     */
    private NoticeBean createNoticeBean(String s) {
        switch (s) {
            case "com.google.android.apps.maps":
                return new NoticeBean(R.string.notice_googlemaps, -1, domain.googleMapsOnOff, MessageNotification.NotificationType.googlemaps);
            case "video.like":
                return new NoticeBean(R.string.notice_likee, -1, domain.likeeOnOff, MessageNotification.NotificationType.likee);
            case "com.linkedin.android":
                return new NoticeBean(R.string.notice_linkedin, -1, domain.LinkedinonOff, MessageNotification.NotificationType.Linkedin);
            case "com.facebook.orca":
                return new NoticeBean(R.string.notice_Messenger, -1, domain.MessengeronOff, MessageNotification.NotificationType.Messenger);
            // The system SMS package and Google Messages share one bean shape: the Messenger
            // label, but the MsgonOff switch and the Sms type. Toggling either package changes
            // both.
            case "com.android.mms":
            case "com.google.android.apps.messaging":
                return new NoticeBean(R.string.notice_Messenger, -1, domain.MsgonOff, MessageNotification.NotificationType.Sms);
            case "com.codococo.monomono":
                return new NoticeBean(R.string.notice_mono, -1, domain.monoOnOff, MessageNotification.NotificationType.mono);
            case "ru.ok.android":
                return new NoticeBean(R.string.notice_odnoklassniki, -1, domain.odnoklassnikiOnOff, MessageNotification.NotificationType.odnoklassniki);
            case "ua.privatbank.ap24":
                return new NoticeBean(R.string.notice_privat24, -1, domain.privat24OnOff, MessageNotification.NotificationType.privat24);
            case "com.vkontakte.android":
                return new NoticeBean(R.string.notice_VKontakte, -1, domain.vKontakteOnOff, MessageNotification.NotificationType.Vk);
            case "com.google.android.youtube":
                return new NoticeBean(R.string.notice_youtube, -1, domain.youTubeOnOff, MessageNotification.NotificationType.YouTube);
            case "com.google.android.apps.youtube.music":
                return new NoticeBean(R.string.notice_youtubemusic, -1, domain.youTubeMusicOnOff, MessageNotification.NotificationType.YouTubeMusic);
            case "us.zoom.videomeetings":
                return new NoticeBean(R.string.notice_zoom, -1, domain.zoomOnOff, MessageNotification.NotificationType.zoom);
            case "com.viber.voip":
                return new NoticeBean(R.string.notice_viber, -1, domain.viberOnOff, MessageNotification.NotificationType.Viber);
            case "org.telegram.messenger":
                return new NoticeBean(R.string.notice_telegram, -1, domain.telegramOnOff, MessageNotification.NotificationType.telegram);
            case "com.zhiliaoapp.musically":
                return new NoticeBean(R.string.notice_tiktok, -1, domain.tiktokOnOff, MessageNotification.NotificationType.Tiktok);
            // The two Skype packages share a label and type but have separate switches (skype1 and
            // skype2), so each can be toggled on its own.
            case "com.skype.raider":
                return new NoticeBean(R.string.notice_skype, -1, domain.skype1OnOff, MessageNotification.NotificationType.Skype);
            case "com.skype.rover":
                return new NoticeBean(R.string.notice_skype, -1, domain.skype2OnOff, MessageNotification.NotificationType.Skype);

            case "com.oppo.im":
                return new NoticeBean(R.string.notice_teamtalk, -1, domain.teamTalkOnOff, MessageNotification.NotificationType.TeamTalk);
            case "com.microsoft.teams":
                return new NoticeBean(R.string.MicrosoftTeams, -1, domain.MicrosoftTeams, MessageNotification.NotificationType.MicrosoftTeams);
            case "com.microsoft.office.outlook":
                return new NoticeBean(R.string.notice_outlook, -1, domain.outLookOnOff, MessageNotification.NotificationType.Outlook);
            case "com.apple.android.music":
                return new NoticeBean(R.string.notice_applemusic, -1, domain.appleMusicOnOff, MessageNotification.NotificationType.applemusic);
            case "net.one97.paytm":
                return new NoticeBean(R.string.notice_Paytm, -1, domain.Paytm, MessageNotification.NotificationType.Paytm);
            case "com.tencent.mm":
                return new NoticeBean(R.string.notice_wechat, -1, domain.WxonOff, MessageNotification.NotificationType.Wechat);
            case "com.snapchat.android":
                return new NoticeBean(R.string.notice_snapchat, -1, domain.snapchatOnOff, MessageNotification.NotificationType.SnapChat);
            case "com.whatsapp":
                return new NoticeBean(R.string.notice_whatsApp, -1, domain.WhatsapponOff, MessageNotification.NotificationType.WhatsApp);
            case "com.twitter.android":
                return new NoticeBean(R.string.notice_twitter, -1, domain.TwitteronOff, MessageNotification.NotificationType.Twitter);
            // The three QQ variants follow the same pattern as Skype: one label and type, with a
            // separate switch for each package.
            case "com.tencent.mobileqq":
                return new NoticeBean(R.string.notice_qq, -1, domain.QQ1onOff, MessageNotification.NotificationType.QQ);
            case "com.tencent.qqlite":
                return new NoticeBean(R.string.notice_qq, -1, domain.QQ2onOff, MessageNotification.NotificationType.QQ);
            case "com.tencent.mobileqqi":
                return new NoticeBean(R.string.notice_qq, -1, domain.QQ3onOff, MessageNotification.NotificationType.QQ);
            case "com.facebook.katana":
                return new NoticeBean(R.string.notice_Facebook, -1, domain.FacebookonOff, MessageNotification.NotificationType.Facebook);
            case "com.instagram.android":
                return new NoticeBean(R.string.notice_Instagram, -1, domain.InstagramonOff, MessageNotification.NotificationType.Instagram);
            case "com.kakao.talk":
                return new NoticeBean(R.string.notice_KaKaoTalk, -1, domain.kakaoTalkOnOff, MessageNotification.NotificationType.KaKao);
            // The full LINE package and "line.android" use separate switches but share the Line
            // type.
            case "jp.naver.line.android":
                return new NoticeBean(R.string.notice_line, -1, domain.line1OnOff, MessageNotification.NotificationType.Line);
            case "line.android":
                return new NoticeBean(R.string.notice_line, -1, domain.line2OnOff, MessageNotification.NotificationType.Line);
            case "com.google.android.gm":
                return new NoticeBean(R.string.notice_gmail, -1, domain.gmailOnOff, MessageNotification.NotificationType.Gmail);
            // Three calendar packages fall through to one bean that reads the single CalendaronOff
            // switch.
            case "com.android.calendar":
            case "com.google.android.calendar":
            case "com.coloros.calendar":
                return new NoticeBean(R.string.notice_calendar, -1, domain.CalendaronOff, MessageNotification.NotificationType.Calendar);
            case "com.sina.weibo":
                return new NoticeBean(R.string.sina, -1, domain.sina, MessageNotification.NotificationType.sina);
            case "com.eg.android.AlipayGphone":
                return new NoticeBean(R.string.alipay, -1, domain.alipay, MessageNotification.NotificationType.alipay);
            case "com.sankuai.meituan":
                return new NoticeBean(R.string.meituan, -1, domain.meituan, MessageNotification.NotificationType.meituan);
            case "com.tencent.wework":
                return new NoticeBean(R.string.wework, -1, domain.wework, MessageNotification.NotificationType.wework);
            case "com.alibaba.android.rimet":
                return new NoticeBean(R.string.dingding, -1, domain.dingding, MessageNotification.NotificationType.dingding);
            case "com.zing.zalo":
                return new NoticeBean(R.string.zalo, -1, domain.zalo, MessageNotification.NotificationType.zalo);
            case "com.imo.android.imoim":
                return new NoticeBean(R.string.imo, -1, domain.imo, MessageNotification.NotificationType.imo);
            case "co.yellw.yellowapp":
                return new NoticeBean(R.string.yubo, -1, domain.yubo, MessageNotification.NotificationType.yubo);
            case "com.truecaller":
                return new NoticeBean(R.string.notice_Truecaller, -1, domain.Truecaller, MessageNotification.NotificationType.Truecaller);
        }
        // Reached only for package names with no case above, such as a package added to a
        // constructor list without a matching case.
        return null;
    }

    /**
     * Joins the list with a comma after every entry, trailing comma included. For example,
     * ["com.whatsapp", "com.tencent.mm"] gives "com.whatsapp,com.tencent.mm,". The result is
     * logged on each call, including every call made through findListedPackage.
     */
    public String getPackageNames() {
        StringBuilder sb = new StringBuilder();
        for (String s : packageNames) {
            sb.append(s).append(",");
        }
        LogUtil.debug("NoticeHelper", "getPackageNames = " + sb.toString());
        // The local String shadows the packageNames field, so the list itself is not replaced.
        String packageNames = sb.toString();
        sb.setLength(0);
        return packageNames;
    }

    /**
     * Sets the switch belonging to packageName on noticeDomain.
     *
     * @return the same noticeDomain instance
     */
    public NoticeDomain applySwitch(NoticeDomain noticeDomain, String packageName, boolean isChecked) {
        // Sets the switch on the instance passed in, not on this helper's domain field. A package
        // name with no branch leaves the object unchanged, and it is returned either way so calls
        // can be chained.
        if ("com.tencent.mm".equals(packageName)) {
            noticeDomain.setWxonOff(isChecked);
        } else if ("com.tencent.mobileqq".equals(packageName)) {
            noticeDomain.setQQ1onOff(isChecked);
        } else if ("com.tencent.qqlite".equals(packageName)) {
            noticeDomain.setQQ2onOff(isChecked);
        } else if ("com.tencent.mobileqqi".equals(packageName)) {
            noticeDomain.setQQ3onOff(isChecked);
        } else if ("com.facebook.katana".equals(packageName)) {
            noticeDomain.setFacebookonOff(isChecked);
        } else if ("com.twitter.android".equals(packageName)) {
            noticeDomain.setTwitteronOff(isChecked);
        } else if ("com.kakao.talk".equals(packageName)) {
            noticeDomain.setKakaoTalkOnOff(isChecked);
        } else if ("com.whatsapp".equals(packageName)) {
            noticeDomain.setWhatsapponOff(isChecked);
        } else if ("com.facebook.orca".equals(packageName)) {
            noticeDomain.setMessengeronOff(isChecked);
        } else if ("com.android.mms".equals(packageName)
                || "com.google.android.apps.messaging".equals(packageName)) {
            // SMS and Google Messages write the same switch, matching the shared bean in
            // createNoticeBean.
            noticeDomain.setMsgonOff(isChecked);
        } else if ("com.sina.weibo".equals(packageName)) {
            noticeDomain.setSina(isChecked);
        } else if ("com.imo.android.imoim".equals(packageName)) {
            noticeDomain.setImo(isChecked);
        } else if ("co.yellw.yellowapp".equals(packageName)) {
            noticeDomain.setYubo(isChecked);
        } else if ("com.microsoft.teams".equals(packageName)) {
            noticeDomain.setMicrosoftTeams(isChecked);
        } else if ("com.zing.zalo".equals(packageName)) {
            noticeDomain.setZalo(isChecked);
        } else if ("com.alibaba.android.rimet".equals(packageName)) {
            noticeDomain.setDingding(isChecked);
        } else if ("com.tencent.wework".equals(packageName)) {
            noticeDomain.setWework(isChecked);
        } else if ("com.sankuai.meituan".equals(packageName)) {
            noticeDomain.setMeituan(isChecked);
        } else if ("com.eg.android.AlipayGphone".equals(packageName)) {
            noticeDomain.setAlipay(isChecked);
        } else if ("com.instagram.android".equals(packageName)) {
            noticeDomain.setInstagramonOff(isChecked);
        } else if ("com.linkedin.android".equals(packageName)) {
            noticeDomain.setLinkedinonOff(isChecked);
        } else if ("com.viber.voip".equals(packageName)) {
            noticeDomain.setViberOnOff(isChecked);
        } else if ("com.skype.raider".equals(packageName)) {
            noticeDomain.setSkype1OnOff(isChecked);
        } else if ("com.skype.rover".equals(packageName)) {
            noticeDomain.setSkype2OnOff(isChecked);
        } else if ("com.vkontakte.android".equals(packageName)) {
            noticeDomain.setvKontakteOnOff(isChecked);
        } else if ("jp.naver.line.android".equals(packageName)) {
            noticeDomain.setLine1OnOff(isChecked);
        } else if ("line.android".equals(packageName)) {
            noticeDomain.setLine2OnOff(isChecked);
        } else if ("com.google.android.gm".equals(packageName)) {
            noticeDomain.setGmailOnOff(isChecked);
        } else if ("com.google.android.calendar".equals(packageName)
                || "com.android.calendar".equals(packageName)
                || "com.coloros.calendar".equals(packageName)) {
            // All three calendar packages are handled here, before the separate calendar branches
            // further down.
            noticeDomain.setCalendaronOff(isChecked);
        } else if ("com.apple.android.music".equals(packageName)) {
            noticeDomain.setAppleMusicOnOff(isChecked);
        } else if ("com.google.android.apps.maps".equals(packageName)) {
            noticeDomain.setGoogleMapsOnOff(isChecked);
        } else if ("video.like".equals(packageName)) {
            noticeDomain.setLikeeOnOff(isChecked);
        } else if ("com.codococo.monomono".equals(packageName)) {
            noticeDomain.setMonoOnOff(isChecked);
        } else if ("ru.ok.android".equals(packageName)) {
            noticeDomain.setOdnoklassnikiOnOff(isChecked);
        } else if ("ua.privatbank.ap24".equals(packageName)) {
            noticeDomain.setPrivat24OnOff(isChecked);
        } else if ("com.google.android.youtube".equals(packageName)) {
            noticeDomain.setYouTubeOnOff(isChecked);
        } else if ("com.google.android.apps.youtube.music".equals(packageName)) {
            noticeDomain.setYouTubeMusicOnOff(isChecked);
        } else if ("us.zoom.videomeetings".equals(packageName)) {
            noticeDomain.setZoomOnOff(isChecked);
        } else if ("org.telegram.messenger".equals(packageName)) {
            noticeDomain.setTelegramOnOff(isChecked);
        } else if ("com.zhiliaoapp.musically".equals(packageName)) {
            noticeDomain.setTiktokOnOff(isChecked);
        } else if ("com.oppo.im".equals(packageName)) {
            noticeDomain.setTeamTalkOnOff(isChecked);
        } else if ("com.microsoft.office.outlook".equals(packageName)) {
            noticeDomain.setOutLookOnOff(isChecked);
        } else if ("com.google.android.calendar".equals(packageName)) {
            noticeDomain.setCalendaronOff(isChecked);
        } else if ("com.coloros.calendar".equals(packageName)) {
            noticeDomain.setCalendaronOff(isChecked);
        } else if ("com.android.calendar".equals(packageName)) {
            noticeDomain.setCalendaronOff(isChecked);
        } else if ("com.snapchat.android".equals(packageName)) {
            noticeDomain.setSnapchatOnOff(isChecked);
        } else if ("com.truecaller".equals(packageName)) {
            noticeDomain.setTruecaller(isChecked);
        } else if ("net.one97.paytm".equals(packageName)) {
            noticeDomain.setPaytm(isChecked);
        }
        // Beans already cached by getNoticeBeans keep the switch values they were built with.
        // Calling getNoticeBeans again after a toggle returns those same beans.
        return noticeDomain;
    }

    /**
     * True only when packageName exactly matches one listed entry. A null package name gives
     * false, because TextUtils.equals(null, s) is false for each non-null entry.
     */
    public boolean isPackageListed(String packageName) {
        return !TextUtils.isEmpty(findListedPackage(packageName));
    }

    /**
     * Builds a new bean each time from the current domain instead of using the cache. The result
     * therefore reflects the switch state at call time, and it is null when the package is not
     * listed or its bean reports isShow() as false.
     */
    public MessageNotification.NotificationType getNotificationType(String packageName) {
        NoticeBean noticeBean = findBean(packageName);
        if (noticeBean != null && noticeBean.isShow()) {
            return noticeBean.getType();
        }
        return null;
    }

    /**
     * Exact, case-sensitive membership test against the vendor key. It is public, so callers can
     * test the same vendor groups the constructor uses.
     */
    public boolean matchesVendor(String[] strings) {
        return Arrays.asList(strings).contains(vendorKey);
    }

    /**
     * Chains findListedPackage and createNoticeBean. A package that is not in this vendor's list
     * yields null, even if createNoticeBean has a case for it.
     */
    private NoticeBean findBean(String packageName) {
        String listedPackage = findListedPackage(packageName);
        NoticeBean noticeBean = null;
        if (listedPackage != null) {
            noticeBean = createNoticeBean(listedPackage);
        }
        return noticeBean;
    }

    /**
     * Rebuilds the joined string and splits it on commas for every lookup. String.split drops the
     * trailing empty piece, so "a,b," splits into just "a" and "b". The loop stops at the first
     * exact match and returns the listed entry itself.
     */
    private String findListedPackage(String packageName) {
        String packageNames = getPackageNames();
        String[] split = packageNames.split(",");
        String listedPackage = null;
        for (String s : split) {
            if (TextUtils.equals(packageName, s)) {
                listedPackage = s;
                break;
            }
        }
        return listedPackage;
    }

    // Compares the firmware's build number with compareVersion; a missing, zero or unreadable version counts as new enough.
    private boolean isFirmwareAtLeast(BleDevice bleDevice, int compareVersion) {
        // Looks the device up by MAC address. Any exception raised inside the try block, such as a
        // null firmware version string making contains() throw, is logged and treated as new
        // enough.
        try {
            DeviceInfo deviceInfo = BraceletDeviceHelper.getDeviceInfo(bleDevice.getMac());
            if (deviceInfo == null) {
                LogUtil.debug("NoticeHelper", "getFirmwareVersion =  deviceInfo is null");
                return true;
            }
            // Dotted versions use only the part after the last dot. For example, "1.2.30" gives
            // "30", and 30 ≥ 25 passes the firmware25 check.
            if (deviceInfo.getFirmwareVersion().contains(".")) {
                int lastIndexOf = deviceInfo.getFirmwareVersion().lastIndexOf(".");
                String splitVersion = deviceInfo.getFirmwareVersion().substring(lastIndexOf + 1);
                LogUtil.debug("NoticeHelper", "getFirmwareVersion = " + deviceInfo.getFirmwareVersion() + " splitVersion = " + splitVersion + " compareVersion = " + compareVersion);
                // A result of 0 returns true before the comparison, so a zero or non-numeric last
                // segment allows the extras.
                if (NumUtil.parseIntOrZero(splitVersion) == 0) {
                    return true;
                }
                return NumUtil.parseIntOrZero(splitVersion) >= compareVersion;

            } else {
                // Versions without a dot are passed whole through OtaHelper.stripNonDigits, and
                // its result is parsed and compared in the same way.
                String newVersion = OtaHelper.stripNonDigits(deviceInfo.getFirmwareVersion());
                LogUtil.debug("NoticeHelper", "getFirmwareVersion = " + deviceInfo.getFirmwareVersion() + " newVersion = " + newVersion + " compareVersion = " + compareVersion);
                if (NumUtil.parseIntOrZero(newVersion) == 0) {
                    return true;
                }
                return NumUtil.parseIntOrZero(newVersion) >= compareVersion;
            }
        } catch (Exception e) {
            LogUtil.debug("NoticeHelper", "getFirmwareVersion =  get fail");
        }
        // Reached only after a caught exception, so every failure path in this method allows the
        // extra packages.
        return true;
    }
}
