/*
 * Drives the splash screen's data. It reverse-geocodes the device location into a country name and
 * code, shows a cached startup page and refreshes that cache from the server, fetches product
 * configs ahead of use, and loads devices before telling the view the splash is done. A fetched
 * startup page is only stored, with its images preloaded through Glide, so the next
 * showCachedStartupPage call shows it rather than the current one. The startupJson field links the
 * two halves: it keeps the JSON read at display time so that a failed image preload can write it
 * back.
 */
package com.lanmenix.link.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.dynamic.DynamicUtils;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.location.GoogleMapManager;
import com.lanmenix.iot.common.location.LocationTracker;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.StartupPageBean;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.link.api.config.ConfigDataApiHelper;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.cache.GlideApp;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.devices.modles.ProductConfigs;
import com.lanmenix.link.settings.userinfo.ISpashView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SplashPresenter extends BasePresenter<ISpashView> {

    /**
     * Public so callers can read the last geocoded country name; stays null until fetchCountryInfo
     * has run with a location.
     */
    public String countryName;

    /**
     * Country code from the same lookup, set just after countryName.
     */
    public String countryCode;

    /**
     * JSON last read from START_UP_PAGE by showCachedStartupPage; the image preload failure path
     * writes it back, so a new page whose images fail does not replace the old one.
     */
    private String startupJson;

    /**
     * Does nothing when no location is available, so the view then gets no showSplashContent call.
     * The fields are written in doInBackground and only read after it, in onPostExecute.
     */
    public void fetchCountryInfo() {
        // The location is captured by the anonymous callback, so both lookups use the same
        // coordinates.
        Location location = new LocationTracker(null).getLocation();
        if (location != null) {
            new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
                @Override
                public Object doInBackground(String... strings) {
                    countryName = GoogleMapManager.getCountryName(LibApp.getContext(), location.getLatitude(), location.getLongitude());
                    LogUtil.saveVerbose("getCountryName =" + countryName);
                    countryCode = GoogleMapManager.getCountryCode(LibApp.getContext(), location.getLatitude(), location.getLongitude());
                    LogUtil.saveVerbose("getCountryCode =" + countryCode);
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    // The view may have been detached while the geocoding ran, so it is checked
                    // before use.
                    if (isAttachView()) {
                        getView().showSplashContent(countryName, countryCode);
                    }
                }
            }).execute("");
        }
    }

    public void loadStartupPage(Context context) {
        // The cached page is shown first, before the network check, so an offline launch still
        // shows the last stored page.
        showCachedStartupPage();
        if (!NetUtils.isNetworkAvailable()) {
            return;
        }
        // The request is keyed by today's date in yyyy-MM-dd form and by the stored region code,
        // which defaults to an empty string when none was saved.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        // The application context is taken here so that the cache write and Glide preloads do not
        // hold the calling activity.
        Context applicationContext = context.getApplicationContext();
        final String regionCode = SPUtils.get("local_region", "");
        // Only successful results pass the filter, and their data payload is cached, not shown.
        // The subscription is disposed with the view's lifecycle owner, and errors go to
        // handleError.
        ConfigDataApiHelper.Companion.getStartupPages(date, regionCode)
                .filter(NetResult::isSuccess)
                .map(r -> r.data)
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(startupPageBean -> {
                    cacheStartupPage(applicationContext, startupPageBean);
                    LogUtil.debugAndSave("result.toString\t" + startupPageBean, LogPath.serverDir);
                }, SplashPresenter::handleError);
    }

    /**
     * Receives request errors from loadStartupPage; its body is empty, so a failed request leaves
     * the cached page and the view unchanged.
     */
    private static void handleError(final Throwable error) throws Exception {
    }

    /**
     * Reads the stored page and shows it when it parses and has not ended; otherwise it reports a
     * splash error with no exception object.
     */
    private void showCachedStartupPage() {
        startupJson = SPUtils.get("START_UP_PAGE", "");
        StartupPageBean startupPageBean = GsonUtil.fromJson(startupJson, StartupPageBean.class);
        if (startupPageBean == null) {
            if (isAttachView()) {
                getView().showSplashError((AGException) null);
            }
        } else {
            String endDate = startupPageBean.getEndDate();
            String currentTime = TimeUtil.formatTimestamp(System.currentTimeMillis());
            // compareDates gets the page's end date and the current formatted time. A result of -1
            // clears the stored page so it is not parsed again, and any other result shows the
            // page.
            if (TimeUtil.compareDates(endDate, currentTime) == -1) {
                SPUtils.put("START_UP_PAGE", "");
                if (isAttachView()) {
                    getView().showSplashError((AGException) null);
                }
            } else {
                if (isAttachView()) {
                    getView().showStartupPage(startupPageBean);
                }
            }
        }

    }


    /**
     * Stores the new page JSON before any image is fetched, then preloads each of the five image
     * URLs that is not empty; a null context or page leaves the cache untouched.
     */
    private void cacheStartupPage(Context context, final StartupPageBean startupPageBean) {
        if (context == null || startupPageBean == null) {
            return;
        }
        SPUtils.put("START_UP_PAGE", GsonUtil.toJson(startupPageBean));

        if (!TextUtils.isEmpty(startupPageBean.getImage1())) {
            preloadImage(context, startupPageBean.getImage1());
        }
        if (!TextUtils.isEmpty(startupPageBean.getImage2())) {
            preloadImage(context, startupPageBean.getImage2());

        }
        if (!TextUtils.isEmpty(startupPageBean.getImage3())) {
            preloadImage(context, startupPageBean.getImage3());
        }
        if (!TextUtils.isEmpty(startupPageBean.getImage4())) {
            preloadImage(context, startupPageBean.getImage4());
        }
        if (!TextUtils.isEmpty(startupPageBean.getImage5())) {
            preloadImage(context, startupPageBean.getImage5());
        }

    }

    /**
     * Preloads one image into Glide's disk cache; DiskCacheStrategy.DATA keeps the downloaded
     * source bytes, so a later load can skip the network.
     */
    private void preloadImage(Context context, String url) {
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Returning true marks the event handled, so Glide does not notify a
                        // target; a preload needs no target callback.
                        return isBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Any single failed image restores the JSON read at display time, undoing
                        // the write made in cacheStartupPage; with five images, one failure is
                        // enough.
                        SPUtils.put("START_UP_PAGE", startupJson);
                        LogUtil.debugAndSave("图片预加载失败，继续使用上一次请求，stringJson=\t" + startupJson, LogPath.serverDir);
                        return true;
                    }

                    public boolean isBitmapReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return true;
                    }
                })
                .preload();
    }

    /**
     * Runs only for a logged-in user. The result and any error are ignored, so the call just
     * fetches product configs ahead of use.
     */
    public void loadProductConfigs() {
        if (!CacheHelper.isLoggedIn()) {
            return;
        }
        DeviceManager.fetchProductConfigAsync(getView().getContext(), true,
                new DeviceManager.onProductConfigCallback() {
                    @Override
                    public void onProductConfigLoaded(ProductConfigs configs) {
                        // Don't care
                    }

                    @Override
                    public void onProductConfigError(Exception e) {
                        // Don't care
                    }
                });

    }

    public void queryDevices() {
        LogUtil.debugAndSave("query band and watch device", LogPath.logDir);
        // Both outcomes end in onDevicesLoaded, with null on error, so the view's onSplashShown is
        // reached whether or not the device query succeeds.
        DeviceDomainDataSourceHelper.getInstance().loadAllDevices()
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(devices -> onDevicesLoaded(devices), throwable -> onDevicesLoaded(null));
    }

    private void onDevicesLoaded(List devices) throws Exception {
        // Domain features are loaded from the device list only when MainActivity.created is false;
        // on error, or when that flag is set, only the view is notified.
        if (devices != null && !MainActivity.created) {
            DynamicUtils.loadDomainFeatures(devices);
        }
        if (getView() != null) {
            getView().onSplashShown();
        }
    }
}
