/*
 * Builds the query values for each BannerApi call, obtains the service through NetworkHelper and
 * returns an Observable that makes the request on the io scheduler and delivers results on the
 * Android main thread. Nothing is sent until a caller subscribes.
 */
package com.lanmenix.link.api.banner;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.model.MainBannerBean;
import com.lanmenix.iot.common.model.MainRecommendBean;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.bean.MineItems;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BannerApiHelper {

    public static Observable<NetResult<MainBannerBean>> fetchBanner(int type) {
        // Today's date in the device's default time zone, in the ten-character yyyy-MM-dd form;
        // Locale.CHINA only fixes the digit and symbol style, not the zone.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        // An unset local_region yields an empty string, which is still sent as regionCode rather
        // than omitted.
        String regionCode = SPUtils.get("local_region", "");
        return NetworkHelper.createService(BannerApi.class).getBanners(date, regionCode,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<List<MainRecommendBean>>> fetchRecommendList() {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        String regionCode = SPUtils.get("local_region", "");
        return NetworkHelper.createService(BannerApi.class).getRecommendList(date, regionCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<MineItems>> fetchLayoutConfig() {
        String regionCode = SPUtils.get("local_region", "");
        // Language, package name and version name are read from LibApp's context at call time,
        // while osName is the fixed literal Android.
        String language =   LanguageUtil.getLanguage(LibApp.getContext());
        String packageName =  LibApp.getContext().getPackageName();
        String appVersion =  AppUtil.getVersionName(LibApp.getContext());
        String osName ="Android";
        return NetworkHelper.createService(BannerApi.class).getLayoutConfig(regionCode,language, packageName,osName,appVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
