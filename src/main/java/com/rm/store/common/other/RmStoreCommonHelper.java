/*
 * Singleton facade through which the host app sets up and drives the store module. init starts
 * region handling and the video player. initNetwork hands header values and the store's
 * interceptors to the shared network layer before statistics start. The setters pass host
 * listeners on to the store's helper singletons, and the remaining methods open store screens,
 * refresh message state, subscribe to a bus event, build the home fragment and read a cached gray
 * setting. The class keeps no state besides its instance; everything else lives in the helpers it
 * forwards to.
 */
package com.rm.store.common.other;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanmenix.player.common.PlayerManager;
import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.base.rule.common.CommonSingleListener;
import com.rm.base.rule.common.IRegionCommonConstants;
import com.rm.base.rule.common.IRmStoreCommonHelper;
import com.rm.base.rule.start.OnActivityStartListener;
import com.rm.base.rule.statistics.OnStatisticsEventListener;
import com.rm.base.share.IShareListener;
import com.rm.base.util.SPUtils;
import com.rm.base.util.Utils;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.buy.view.ProtectionPurchaseImeiCheckActivity;
import com.rm.store.common.entity.StoreGraySettingEntity;
import com.rm.base.network.NetworkManager;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.common.share.RmStoreShareHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.home.view.HomeFragment;
import com.rm.store.membership.view.MembershipActivity;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.user.view.MyCouponsActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RmStoreCommonHelper implements IRmStoreCommonHelper {

    private RmStoreCommonHelper() {
    }

    /**
     * volatile makes a thread that reads a non-null reference also see a fully constructed object,
     * which double-checked locking depends on.
     */
    private static volatile RmStoreCommonHelper instance;

    public static RmStoreCommonHelper getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (RmStoreCommonHelper.class) {
                if (instance == null) {
                    instance = new RmStoreCommonHelper();
                }
            }
        }
        return instance;
    }

    public void init() {
        RmStoreRegionHelper.getInstance().init();
        //初始化视频
        PlayerManager.init(Utils.getApp());
    }

    /**
     * The header values go onto the store network manager first, then that manager's interceptor
     * list is installed into the shared NetworkManager.
     */
    public void initNetwork(String appKey, String appName) {
        RmStoreNetworkManager.getInstance().setHeaderParams(appKey, appName);
        NetworkManager.getInstance().setInterceptors(RmStoreNetworkManager.getInstance().getInterceptors());
        //统计在设置网络参数后初始化
        RmStoreStatisticsHelper.getInstance().init();
    }

    public void setRegionCommonConstants(IRegionCommonConstants regionCommonConstants) {
        RmStoreRegionCommonConstants.getInstance().setDelegate(regionCommonConstants);
    }

    public void logoutUser() {
        RmStoreUser.getInstance().logout();
    }

    @Override
    public void setOnActivityStartListener(OnActivityStartListener onActivityStartListener) {
        RmStoreActivityStartHelper.getInstance().setOnActivityStartListener(onActivityStartListener);
    }

    @Override
    public void setOnStatisticsEventListener(OnStatisticsEventListener onStatisticsEventListener) {
        RmStoreStatisticsHelper.getInstance().setListener(onStatisticsEventListener);
    }

    public void setShareListener(IShareListener shareListener) {
        RmStoreShareHelper.getInstance().setShareListener(shareListener);
    }

    public void startActivity(Activity activity, String param, String extras, String clickTool, String entrance) {
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(activity, param, extras, clickTool, entrance);
    }

    public void openMyCouponsActivity(Activity activity) {
        MyCouponsActivity.start(activity);
    }

    public void openMembershipActivity(Activity activity) {
        MembershipActivity.start(activity);
    }

    public void openProtectionPurchaseImeiCheckActivity(Activity activity) {
        ProtectionPurchaseImeiCheckActivity.start(activity);
    }

    public void updateMessageState() {
        MessageStateCenter.getInstance().refresh();
    }

    /**
     * Events are matched by this string key and delivered as Boolean. The returned Disposable is
     * the caller's handle for ending the subscription.
     */
    public Disposable subscribeUserCountUpdate(Consumer<Boolean> onNext, Consumer<Throwable> onError) {
        return RxBus2.getInstance().subscribe3("store_me_user_count_update",
                Boolean.class, onNext, onError);
    }

    /**
     * Any HomeFragment already held under its class-name tag is removed, and a new one is always
     * returned with the listener attached. A null manager skips the removal. The lookup only finds
     * fragments added with that exact tag, and commit() runs the removal later rather than
     * immediately.
     */
    public Fragment createHomeFragment(FragmentManager fragmentManager, CommonSingleListener<String> onSettingsClickListener) {
        HomeFragment homeFragment;
        if (fragmentManager != null) {
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(HomeFragment.class.getName());
            if (homeFragment != null) {
                fragmentManager.beginTransaction().remove(homeFragment).commit();
            }
        }
        homeFragment = new HomeFragment();
        homeFragment.setSettingsListener(onSettingsClickListener);
        return homeFragment;
    }

    /**
     * 灰度配置信息
     *
     * @return StoreGraySettingEntity
     */
    public static StoreGraySettingEntity getGraySetting() {
        // A missing or empty stored value gives null instead of a parse; otherwise the JSON text
        // is parsed with JsonConvert.
        String json = SPUtils.getInstance().getString("store_gray_setting", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonConvert.fromJson(json, StoreGraySettingEntity.class);
    }
}
