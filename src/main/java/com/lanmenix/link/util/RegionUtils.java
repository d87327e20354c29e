/*
 * Keeps the list of selectable region sites and switches the app's active region. getSiteList
 * resolves the list lazily in three tiers: the in-memory field, then JSON saved in preferences,
 * then a built-in default list; fetchSiteList refreshes it from the server and caches successful
 * results. changeRegion picks one of two flows: a logged-out user only switches locally, while a
 * logged-in user runs a chain that sends the region to the server, repairs the token, switches
 * locally, logs in again and may send the region a second time. Both flows end by storing the
 * region under local_region and posting an event bus message.
 */
package com.lanmenix.link.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.IAccountStateListener;
import com.lanmenix.iot.common.api.region.RegionApiHelper;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.SecurityLogUtil;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.api.login.LoginApiHelper;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.link.config.ConfigKt;
import com.lanmenix.link.init.APKEnvConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RegionUtils {

    /**
     * Shared between getSiteList, restoreSiteList and cacheSiteList; null means not loaded yet,
     * and volatile makes a list written by one thread visible to others without locking.
     */
    private volatile static List<SiteBean> siteList;

    /**
     * Returns the region last stored by saveRegion, or an empty string if none has been stored
     * yet.
     */
    public static String getLocalRegion() {
        return SPUtils.get("local_region", "");
    }

    public static Observable<Boolean> changeRegion(String region) {
        LogUtil.debugCallerAndSave("user change region to " + region, LogPath.logDir);
        // Logged-in users go through the server verification chain, others only through the local
        // switch. Every emitted result, true or false, re-initializes the security logger before
        // it is delivered through the io-to-main converter.
        return (IAccountHelperKt.getAccountHelper().isLoggedIn() ? RegionUtils.verifyRegionChange(region)
                : RegionUtils.switchRegion(region))
                .doOnNext(r -> SecurityLogUtil.Companion.initialize(LinkApplication.getInstance()))
                .as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<List<SiteBean>> fetchSiteList(String serverName) {
        // The fallback passed to onErrorResumeNext is built when this method is called, not when
        // an error occurs, so getSiteList may already load or build the list here.
        return RegionApiHelper.Companion.getRegionList(serverName)
                .concatMap(RegionUtils::parseSiteResult)
                .onErrorResumeNext(Observable.just(filterSites(getSiteList())))
                .as(ObservableUtils.ioToMainConverter());
    }

    /**
     * A successful response whose JSON parses to a list replaces the cache; a null parse or an
     * unsuccessful result leaves the cache alone and returns the filtered current list.
     */
    private static ObservableSource<List<SiteBean>> parseSiteResult(NetResult result) throws Exception {
        if (result.isSuccess()) {
            String params = (String) result.data;
            LogUtil.debugAndSave(params, LogPath.serverDir);
            List<SiteBean> netSiteList = GsonUtil.jsonToList(params, SiteBean.class);
            List<SiteBean> list;
            if (netSiteList == null) {
                list = filterSites(getSiteList());
            } else {
                list = filterSites(netSiteList);
                // Only the filtered list is cached, so in debug builds the saved copy holds just
                // the entries that passed filterSites.
                cacheSiteList(list);
            }
            return Observable.just(list);
        } else {
            return Observable.just(filterSites(getSiteList()));
        }
    }

    /**
     * In debug builds keeps only sites whose server name is 4; from the default list that keeps
     * es, it, fr, de, en, pl, cs and el and drops the rest. Other builds get the same list
     * instance back unfiltered.
     */
    private static List<SiteBean> filterSites(List<SiteBean> list) {
        if (ConfigKt.isDebug) {
            List<SiteBean> _list = new ArrayList<SiteBean>();
            for (SiteBean bean : list) {
                if (bean.getServerName() == 4) {
                    _list.add(bean);
                }
            }
            return _list;
        } else {
            return list;
        }
    }

    private static void cacheSiteList(List<SiteBean> list) {
        RegionUtils.siteList = list;
        SPUtils.put(LinkApplication.getInstance(), "LOCAL_REGION_SITE_LIST", GsonUtil.toJson(list));
    }

    /**
     * Linear scan that returns the first site whose code matches exactly, or null. Matching is
     * case-sensitive, so "au" does not find the default entry coded "AU".
     */
    public static SiteBean findSiteByCode(String regionCode) {
        for (SiteBean siteBean : getSiteList()) {
            if (TextUtils.equals(regionCode, siteBean.getRegionCode())) {
                return siteBean;
            }
        }
        return null;
    }

    /**
     * The built-in list is stored in siteList here but not written to preferences; only
     * cacheSiteList persists a list.
     */
    public static List<SiteBean> getSiteList() {
        if (siteList != null) {
            return siteList;
        }

        restoreSiteList();

        if (siteList == null) {
            siteList = buildDefaultSiteList();
        }

        return siteList;
    }

    public static void restoreSiteList() {
        String siteListStr = SPUtils.get(LinkApplication.getInstance(), "LOCAL_REGION_SITE_LIST", "");
        if (!TextUtils.isEmpty(siteListStr)) {
            try {
                // If parsing throws, siteList keeps its earlier value; if it returns null,
                // getSiteList falls through to the default list.
                siteList = GsonUtil.jsonToList(siteListStr, SiteBean.class);
            } catch (Exception e) {
                LogUtil.debugAndSave("transform region list json (" + siteListStr + ") exception: " + e.getMessage(), LogPath.bugDir);
            }
        }
    }

    /**
     * Each entry pairs a region code with a localized name and a server name number.
     */
    private static List<SiteBean> buildDefaultSiteList() {
        Context context = LinkApplication.getInstance();
        List<SiteBean> list = new ArrayList<>();
        list.add(new SiteBean("bd", context.getString(R.string.site_db),
                3));
        list.add(new SiteBean("id", context.getString(R.string.site_id),
                3));
        list.add(new SiteBean("in", context.getString(R.string.site_in),
                2));
        list.add(new SiteBean("kh", context.getString(R.string.site_kh),
                3));
        list.add(new SiteBean("mm", context.getString(R.string.site_mm),
                3));
        list.add(new SiteBean("my", context.getString(R.string.site_my),
                3));
        list.add(new SiteBean("np", context.getString(R.string.site_np),
                3));
        list.add(new SiteBean("ph", context.getString(R.string.site_ph),
                3));
        list.add(new SiteBean("pk", context.getString(R.string.site_pk),
                3));
        list.add(new SiteBean("sg", context.getString(R.string.site_sg),
                3));
        list.add(new SiteBean("th", context.getString(R.string.site_th),
                3));
        list.add(new SiteBean("vn", context.getString(R.string.site_vn),
                3));
        list.add(new SiteBean("AU", context.getString(R.string.link_site_aus),
                3));
        list.add(new SiteBean("es", context.getString(R.string.link_site_es),
                4));
        list.add(new SiteBean("it", context.getString(R.string.link_site_it),
                4));
        list.add(new SiteBean("fr", context.getString(R.string.link_site_fr),
                4));
        list.add(new SiteBean("de", context.getString(R.string.link_site_de),
                4));
        list.add(new SiteBean("en", context.getString(R.string.link_site_en),
                4));
        list.add(new SiteBean("pl", context.getString(R.string.link_site_pl),
                4));
        list.add(new SiteBean("cs", context.getString(R.string.link_site_cs),
                4));
        list.add(new SiteBean("el", context.getString(R.string.link_site_el),
                4));
        // Collections.sort is stable, so this order by code only survives among entries whose
        // names later compare equal in sortByName.
        Collections.sort(list, (left, right) -> left.getRegionCode().compareTo(right.getRegionCode()));
        list.add(new SiteBean("cn", context.getString(R.string.site_cn),
                1));
        // Only the display string for tw depends on the build environment; its code and server
        // name are the same in both branches.
        if(APKEnvConfig.isNonDebug()){
            list.add(new SiteBean("tw", context.getString(R.string.site_tw_exp),
                    3));
        }else {
            list.add(new SiteBean("tw", context.getString(R.string.site_tw),
                    3));
        }
        sortByName(list);
        return list;
    }

    private static void sortByName(List<SiteBean> list) {
        // Entries with a null name are pushed toward the end; the rest are ordered by a
        // Chinese-locale Collator rather than by raw character values.
        Collections.sort(list, (left, right) -> {
            if (left.getRegionName() == null) {
                return 1;
            }
            if (right.getRegionName() == null) {
                return -1;
            }
            return Collator.getInstance(Locale.CHINESE).compare(left.getRegionName(), right.getRegionName());
        });
    }

    private static Observable<Boolean> verifyRegionChange(String region) {
        // Read when this method is called, before the chain runs, so resolveSwitchStep can tell
        // whether the health URL changed during the chain.
        final String prevRegion = NetworkConstants.healthUrl;
        // Each step passes a Boolean on, and once one yields false every later step just returns
        // false without doing work. For example, a failed server setRegion emits false, and no
        // token repair, local switch or login happens.
        return loginWithRegion(region)
                .concatMap(RegionUtils::resolveAccountStep)
                .concatMap(success -> RegionUtils.resolveRegionStep(region, success))
                .concatMap(RegionUtils::resolveLoginStep)
                .concatMap(success -> RegionUtils.resolveSwitchStep(prevRegion, region, success));
    }

    private static ObservableSource<Boolean> resolveAccountStep(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            return RegionUtils.awaitAccountReady();
        } else {
            return Observable.just(false);
        }
    }

    private static ObservableSource<Boolean> resolveRegionStep(String region, Boolean success) throws Exception {
        if (success) {
            return RegionUtils.createRegionSwitch(region);
        }
        return Observable.just(false);
    }

    private static ObservableSource<Boolean> resolveLoginStep(Boolean success) throws Exception {
        if (success) {
            return RegionUtils.awaitAccountLogin();
        } else {
            return Observable.just(false);
        }
    }

    /**
     * With an unchanged health URL the chain ends with true; if it changed, the region is sent to
     * the server again and that call's success becomes the final result.
     */
    private static ObservableSource<Boolean> resolveSwitchStep(String prevRegion, String region, Boolean success) throws Exception {
        if (!success) {
            return Observable.just(false);
        } else if (TextUtils.equals(prevRegion, NetworkConstants.healthUrl)) {
            return Observable.just(true);
        } else {
            return loginWithRegion(region);
        }
    }

    private static void observeAccountOnce(SingleEmitter<Boolean> emitter) throws Exception {
        // Completes the Single with whatever Boolean the silent token repair reports to its
        // callback.
        IAccountHelperKt.getAccountHelper().autoRepairTokenSilent(emitter::onSuccess);
    }

    private static Observable<Boolean> awaitAccountReady() {
        return Single.create(RegionUtils::observeAccountOnce).toObservable();
    }

    private static Observable<Boolean> awaitAccountLogin() {
        return Single.create(RegionUtils::registerAccountListener).toObservable();
    }

    private static void registerAccountListener(SingleEmitter<Boolean> emitter) throws Exception {
        // Emits true on login and false on session expiry or data sync, and each of these removes
        // the listener so it reacts once. Logout, token updates and kick-outs are ignored, so
        // after them the Single stays pending.
        IAccountStateListener listener = new IAccountStateListener() {
            @Override
            public void onLogin() {
                IAccountHelperKt.getAccountHelper().removeStateListener(this);
                emitter.onSuccess(true);
            }

            @Override
            public void onSessionExpired() {
                IAccountHelperKt.getAccountHelper().removeStateListener(this);
                emitter.onSuccess(false);
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onDataSynced() {
                IAccountHelperKt.getAccountHelper().removeStateListener(this);
                emitter.onSuccess(false);
            }

            @Override
            public void onTokenUpdated(String simpleMessage) {
            }

            @Override
            public void onKickedOut() {

            }
        };
        // The listener is added before login starts so a callback raised during login() is not
        // missed; setCancellable removes it if the subscriber disposes first.
        IAccountHelperKt.getAccountHelper().addStateListener(listener);
        emitter.setCancellable(() -> IAccountHelperKt.getAccountHelper().removeStateListener(listener));
        IAccountHelperKt.getAccountHelper().login(LinkApplication.getInstance());
    }

    private static Observable<Boolean> loginWithRegion(String region) {
        // Sends the region to the server and maps the response to its success flag, logging the
        // outcome.
        return LoginApiHelper.setRegion(region)
                .as(ObservableUtils.ioToMainConverter())
                .map(r -> RegionUtils.checkRegionResult(region, r));
    }

    private static Boolean checkRegionResult(String region, NetResult r) throws Exception {
        LogUtil.debugCallerAndSave("user change region to " + region
                + " result " + r.isSuccess(), LogPath.logDir);
        return r.isSuccess();
    }

    private static Observable<Boolean> switchRegion(String region) {
        return RegionUtils.createRegionSwitch(region);
    }

    private static Observable<Boolean> createRegionSwitch(String region) {
        // Emits a single true once the local switch returns, then stores the region and posts a
        // RemoteMessage with code 10010.
        return Observable.<Boolean>create(emitter -> RegionUtils.applyRegionLocally(region, emitter))
                .doOnNext(aBoolean -> RegionUtils.saveRegion(region, aBoolean))
                .doOnNext(RegionUtils::postRegionChanged);
    }

    private static void applyRegionLocally(String region, ObservableEmitter<Boolean> emitter) throws Exception {
        // If this call throws, Observable.create delivers the exception as onError, so neither
        // doOnNext step runs and nothing is saved or posted.
        Util.switchRegion(region);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private static void saveRegion(String region, Boolean aBoolean) throws Exception {
        // The Boolean is ignored; the region is stored after every local switch that completes.
        SPUtils.put("local_region", region);
    }

    private static void postRegionChanged(Boolean aBoolean) throws Exception {
        EventBusHelper.post(new RemoteMessage(10010));
    }

}
