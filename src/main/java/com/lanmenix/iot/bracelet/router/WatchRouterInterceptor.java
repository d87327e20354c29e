/*
 * Holds ARouter navigations to the bracelet home, and to the link home screen when it is opened
 * with its main-activity flag, until a GDPR consent check and a permission check pass. When a
 * check fails, a green-channel navigation to the consent or permission page starts, carrying the
 * original extras and path, and the original route is interrupted. When both checks pass, the
 * route continues marked as green channel. Green-channel postcards pass process unchanged.
 */
package com.lanmenix.iot.bracelet.router;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;

public class WatchRouterInterceptor implements IInterceptor {
    /**
     * Set by init; the checks and redirects below read it, so they depend on init having run
     * first.
     */
    Context context;
    /**
     * Set only when routing /bracelet/HOME.
     */
    private BleDevice bleDevice;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // 匹配HOME
        if ("/bracelet/HOME".equals(postcard.getPath()) && !postcard.isGreenChannel()) {
            // The home route must carry a BleDevice under KEY_DEVICE; virtual devices skip both
            // checks.
            final BleDevice routeDevice = (BleDevice) postcard.getExtras().getSerializable("KEY_DEVICE");
            bleDevice = routeDevice;
            if (routeDevice.isVirtual()) {
                callback.onContinue(postcard);
                return;
            }
            routeWithChecks(postcard, callback);
        } else if ("/link/HOME_SCREEN".equals(postcard.getPath())
                && postcard.getExtras().getBoolean("com.lanmenix.link.home.MainActivity", false)
                && !postcard.isGreenChannel()) {
            routeWithChecks(postcard, callback);
        } else {
            callback.onContinue(postcard);
        }
    }

    /**
     * The GDPR check runs first, and if it redirects, the permission check is not reached.
     * Continuing with greenChannel() keeps later interceptors from checking this postcard again.
     */
    private void routeWithChecks(Postcard postcard, InterceptorCallback callback) {
        if (checkGdprGrant(postcard)) {
            callback.onInterrupt(new Exception("need gdpr grant"));
        } else if (checkPermissionGrant(postcard)) {
            callback.onInterrupt(new Exception("need permission grant"));
        } else {
            callback.onContinue(postcard.greenChannel());
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    private boolean checkGdprGrant(Postcard postcard) {
        final BleDevice device = (BleDevice) postcard.getExtras().getSerializable("KEY_DEVICE");
        // Consent is stored per device MAC. A stored true, or no stored value at all since the
        // default is true, opens the consent page; only a stored false lets the route through.
        String deviceInfoKey = GdprUtils.buildDeviceInfoKey(device.getMac());
        Boolean deviceInfoGranted = SPUtils.get(context, deviceInfoKey, true);
        if (deviceInfoGranted) {
            ARouter.getInstance().build("/bracelet/GDPR").with(postcard.getExtras())
                    .withBoolean("setPrimaryDevice", true)
                    .withBoolean("checkPermission", true)
                    .withString("redirect_origin_path", postcard.getPath())
                    .greenChannel()
                    .navigation(context);
            return true;
        }
        return false;
    }

    /**
     * Returns true only when it has redirected to the permission page. A route without a
     * checkPermission extra set to true passes without any permission test.
     */
    private boolean checkPermissionGrant(Postcard postcard) {
        if (Boolean.valueOf(postcard.getExtras().getBoolean("checkPermission")) != true) {
            return false;
        }
        //权限判断
        if (PermissionUtil.allPermissionsGranted(PermissionConstant.getCallPermissions())
                && PermissionUtil.allPermissionsGranted(PermissionConstant.getSmsPermissions())
                && PermissionUtil.allPermissionsGranted(PermissionConstant.getWeatherPermissions())
                && isNotificationListenerEnabled()) {
            //默认所有功能开启，如通话、信息、音乐、天气
            if (postcard.getExtras().getSerializable("KEY_DEVICE") != null
                    && postcard.getExtras().getSerializable("KEY_DEVICE") instanceof BleDevice) {
                enableCallSmsMusicWeather((BleDevice) postcard.getExtras().getSerializable("KEY_DEVICE"));
            }
            // Only the link home screen sets the primary watch here; the bracelet home route
            // leaves it unchanged.
            if ("/link/HOME_SCREEN".equals(postcard.getPath())) {
                // Uses this postcard's device.
                BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).setPrimaryDevice2(DeviceType.WATCH, (BleDevice) postcard.getExtras().getSerializable("KEY_DEVICE"));
            }
            return false;
        } else {
            // navCallback is passed so that arriving on the permission page can set the primary
            // watch when the origin is the link home screen.
            ARouter.getInstance().build("/bracelet/PERMISSION").with(postcard.getExtras())
                    .greenChannel()
                    .withString("redirect_origin_path", postcard.getPath())
                    .navigation(context, navCallback);
            return true;
        }
    }

    /**
     * Runs when a redirect arrives. The arriving postcard carries the extras copied from the
     * original route, so KEY_DEVICE and redirect_origin_path describe the original navigation. The
     * primary watch is set only for a permission-page arrival whose origin is the link home screen
     * and whose device is present.
     */
    private NavCallback navCallback = new NavCallback() {
        @Override
        public void onArrival(Postcard postcard) {
            final BleDevice device = (BleDevice) postcard.getExtras().getSerializable("KEY_DEVICE");
            if ("/link/HOME_SCREEN".equals(postcard.getExtras().getString("redirect_origin_path"))) {
                LogUtil.debug("onArrival postcard:" + postcard.getPath(), LogPath.logDir);
                if (postcard.getPath().equals("/bracelet/PERMISSION")) {
                    if (device != null) {
                        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).setPrimaryDevice2(DeviceType.WATCH, device);
                    }
                }
            }
        }
    };

    /**
     * 当用户开启权限时默认打开所有功能，如通话、信息、音乐、天气
     */
    public void enableCallSmsMusicWeather(final BleDevice device) {
        // The presenter card is fetched for the device and pointed at it before its current config
        // domain is saved. The events and the push run only after a successful save; a failed save
        // does nothing further.
        DeviceConfigPresenterCard presenterCard = DeviceConfigPresenterCard.getInstance(device);
        presenterCard.setDevice(device);
        presenterCard.saveConfigDomainWithCallback(presenterCard.getConfigDomain(), new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                EventBusHelper.post(new NotificationMessage(210));
                NotificationMessage notificationMessage = new NotificationMessage<>(206);
                notificationMessage.setData(device.mac);
                EventBusHelper.post(notificationMessage);
                //开启后通知手环
                SwitchConfig config = new SwitchConfig();
                config.setON(true);
                config.setType(SwitchConfig.SwitchType.MUSIC_CONTROL);
                config.setNeedSyncServer(true);
                ConfigPushWrapper.syncSettings(device, config,
                        new IPushCallback() {
                            @Override
                            public void onPushAck(Object o) {
                                LogUtil.verbose("openCallSmsMusicWeather callback Success", LogPath.bugDir);
                            }

                            @Override
                            public void onPushError(Object _error) {
                                LogUtil.verbose("openCallSmsMusicWeather callback Fail", LogPath.bugDir);
                            }
                        });
            }

            @Override
            public void onError2(AGException e) {
            }
        });
    }

    /**
     * 通知读取权限是否开启
     */
    protected boolean isNotificationListenerEnabled() {
        // The setting holds the enabled notification listeners as one string. This app's package
        // name and the IntelligentNotificationService class name must both appear in it as
        // substrings; an empty or missing value counts as disabled.
        String packageNames = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(packageNames)) {
            return false;
        }
        if (packageNames.contains(context.getPackageName()) && packageNames.contains("com.lanmenix.link.service.IntelligentNotificationService")) {
            return true;
        }

        return false;
    }
}
