/*
 * Intercepts ARouter navigation to three generic device routes and sends each one on to the page
 * for the device's type. For the home, init and search-device-type paths, a navigate method reads
 * the device from the extras, picks a target route by DeviceType, starts a new postcard that
 * carries the original extras, and stores the target as the original postcard's tag. process then
 * interrupts the original navigation with that tag in the message. Other paths, unmatched types
 * and green-channel postcards continue unchanged, and home pages go to the GDPR page while consent
 * is needed.
 */
package com.lanmenix.link.arouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dynamic.DynamicManagerFactory;
import com.lanmenix.iot.common.dynamic.DynamicUtils;
import com.lanmenix.iot.common.dynamic.IDynamicManager;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.List;

/**
 * Intercepts the device home, device init and search device type routes and
 * redirects them to the page matching the device type.
 */

public class RouterInterceptor implements IInterceptor {
    Context context;
    private IDynamicManager dynamicManager;
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Green-channel postcards skip interception entirely and go straight to onContinue.
        if (!postcard.isGreenChannel()) {
            switch (postcard.getPath()) {
                case "/link/DEVICE_HOME":
                    // True means a replacement page is already started, so the original navigation
                    // is interrupted rather than continued; otherwise both pages would open.
                    if (navigateHome(postcard)) {
                        // The message is built from the tag that navigateHome stored, for example
                        // "re-directed into /bracelet/HOME" for a watch.
                        callback.onInterrupt(new Exception("re-directed into " + postcard.getTag()));
                        return;
                    }
                    break;
                case "/link/DEVICE_INIT":
                    if (navigateInit(postcard)) {
                        callback.onInterrupt(new Exception("re-directed into " + postcard.getTag()));
                        return;
                    }
                    break;
                case "/link/SEARCH_DEVICE_TYPE":
                    if (navigateGuide(postcard)) {
                        callback.onInterrupt(new Exception("re-directed into " + postcard.getTag()));
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached only by postcards that were not redirected; each early return above has already
        // called onInterrupt, so every postcard gets exactly one callback.
        LogUtil.saveVerbose(postcard.getPath());
        callback.onContinue(postcard);
    }
    @Override
    public void init(Context context) {
        // ARouter calls this when it sets up the interceptor; it keeps the context as given and
        // obtains the dynamic manager from its factory.
        this.context = context;
        dynamicManager = DynamicManagerFactory.Companion.getInstance(this.context);
    }
    /**
     * Maps the device type to its setup route, starts that route and returns true, or returns
     * false when the type has no init page so the original route proceeds.
     */
    private boolean navigateInit(Postcard postcard) {
        Bundle bundle = postcard.getExtras();
        Device device = ((Device) bundle.getSerializable("KEY_DEVICE"));
        String initRoute = null;
        switch (device.getDeviceType()) {
            case WATCH:
            case BAND:
                // From here on, the wrapped BleDevice, not the original, supplies the features and
                // the MAC, while KEY_DEVICE still forwards the original serialized object.
                device = new BleDevice(device);
                initRoute = "/bracelet/INIT";
                break;
            case HEADSET:
                initRoute = "/headset/HOME";
                break;
            case SMART_OUTLET:
                initRoute = "/smartsOutlet/INIT";
                break;
            case AC_CONTROL:
                initRoute = "/ac_controller/INIT";
                break;
            case CAMERA:
                initRoute = "/camera/INIT";
                break;
            case LAMP:
                initRoute = "/smartLamp/INIT";
                break;
            case SMART_SCALE:
                initRoute = "/smartscale/INIT";
                break;
            case SMART_SCALE_NEO:
                initRoute = "/smartHome/NeedWifiNoticeActivity";
                break;
        }
        // Types without a case, such as CLEAN_ROBOT or AIR_PURIFIER, leave initRoute null and keep
        // the original init route.
        if (initRoute == null) {
            return false;
        }
        // Unlike navigateHome, init applies the consent check to headsets only; a non-virtual
        // headset whose stored flag is true goes to /link/GdprActivity instead of /headset/HOME.
        if (device.getDeviceType() == DeviceType.HEADSET && needsGdprConsent(device)) {
            initRoute = "/link/GdprActivity";
            LogUtil.saveVerbose("director to LegalActivity from init action, " + initRoute);
        }
        Postcard initCard = ARouter.getInstance().build(initRoute);
        // All original extras are copied first, so the explicit values set below overwrite any
        // entries with the same name.
        if (postcard.getExtras() != null) {
            initCard.getExtras().putAll(postcard.getExtras());
        }
        List<String> features = DynamicUtils.getDeviceFeatures(device);
        if (redirectToDynamicPage(postcard, features, device, "TYPE_INIT_PAGE")) {
            return true;
        }
        // The tag is set before returning true because process builds its interrupt message from
        // it.
        postcard.setTag(initRoute);
        // The original flags and action carry over, and the original postcard's context launches
        // the new page.
        initCard.withString("KEY_MAC", device.getMac())
                .withSerializable("KEY_DEVICE", bundle.getSerializable("KEY_DEVICE"))
                .withSerializable("com.lanmenix.iot.HOME_PAGE_DATA", bundle.getSerializable("com.lanmenix.iot.HOME_PAGE_DATA"))
                .withFlags(postcard.getFlags())
                .withAction(postcard.getAction())
                .navigation(postcard.getContext());
        return true;
    }
    /**
     * Follows the same flow as navigateInit for home pages, with three differences: it also covers
     * CLEAN_ROBOT and AIR_PURIFIER, it does not wrap watches or bands, and it sends every type
     * that needs consent to the GDPR page.
     */
    private boolean navigateHome(Postcard postcard) {
        Bundle bundle = postcard.getExtras();
        Device device = ((Device) bundle.getSerializable("KEY_DEVICE"));
        String homeRoute = null;
        switch (device.getDeviceType()) {
            case BAND:
            case WATCH:
                homeRoute = "/bracelet/HOME";
                break;
            case HEADSET:
                homeRoute = "/headset/HOME";
                break;
            case SMART_OUTLET:
                homeRoute = "/smartsOutlet/HOME";
                break;
            case AC_CONTROL:
                homeRoute = "/ac_controller/HOME";
                break;
            case CAMERA:
                homeRoute = "/camera/HOME";
                break;
            case LAMP:
                homeRoute = "/smartLamp/HOME";
                break;
            case SMART_SCALE:
                homeRoute = "/smartscale/HOME";
                break;
            case SMART_SCALE_NEO:
                homeRoute = "/scale_neo/ScaleNeoMainActivity";
                break;
            case CLEAN_ROBOT:
                homeRoute = "/clean_robot/CleanRobotMainActivity";
                break;
            case AIR_PURIFIER:
                homeRoute = "/air_purifier/AirPurifierMainActivity";
                break;
        }
        if (homeRoute != null) {
            // For example, a non-virtual SMART_OUTLET with nothing stored for its MAC gets the
            // default true and goes to /link/GdprActivity instead of /smartsOutlet/HOME; a BAND
            // never does, because needsGdprConsent does not list it.
            if (needsGdprConsent(device)) {
                homeRoute = "/link/GdprActivity";
                LogUtil.saveVerbose("director to LegalActivity " + homeRoute);
            }
            Postcard homeCard = ARouter.getInstance().build(homeRoute);
            if (postcard.getExtras() != null) {
                homeCard.getExtras().putAll(postcard.getExtras());
            }
            List<String> features = DynamicUtils.getDeviceFeatures(device);
            if (redirectToDynamicPage(postcard, features, device, "TYPE_HOME_PAGE")) {
                return true;
            }
            postcard.setTag(homeRoute);
            homeCard.withString("KEY_MAC", device.getMac())
                    .withSerializable("KEY_DEVICE", bundle.getSerializable("KEY_DEVICE"))
                    .withSerializable("com.lanmenix.iot.HOME_PAGE_DATA", bundle.getSerializable("com.lanmenix.iot.HOME_PAGE_DATA"))
                    .withFlags(postcard.getFlags())
                    .withAction(postcard.getAction())
                    .navigation(postcard.getContext());
            return true;
        }
        return false;
    }
    /**
     * Chooses the pairing guide for a searched device. Headsets and smart scales get the bind
     * guide, the other listed types share the NeedWifiNoticeActivity route, and every remaining
     * type returns false; this path makes no GDPR check.
     */
    private boolean navigateGuide(Postcard postcard) {
        Bundle extras = postcard.getExtras();
        // This route carries its device under INTENT_DATA_KEY rather than KEY_DEVICE, and only
        // that key is set again on the new postcard, so no MAC or action is forwarded.
        Device device = (Device) extras.getSerializable("INTENT_DATA_KEY");
        String guideRoute = null;
        switch (device.getDeviceType()) {
            case HEADSET:
            case SMART_SCALE:
                guideRoute = "/link/BIND_DEVICE_GUIDE";
                break;
            case SMART_OUTLET:
            case AC_CONTROL:
            case CAMERA:
            case LAMP:
            case SMART_SCALE_NEO:
            case CLEAN_ROBOT:
            case AIR_PURIFIER:
                guideRoute = "/smartHome/NeedWifiNoticeActivity";
                break;
        }
        if (guideRoute != null) {
            Postcard scaleCard = ARouter.getInstance().build(guideRoute);
            if (postcard.getExtras() != null) {
                scaleCard.getExtras().putAll(postcard.getExtras());
            }
            List<String> features = DynamicUtils.getDeviceFeatures(device);
            if (redirectToDynamicPage(postcard, features, device, "TYPE_GUIDE_PAGE")) {
                return true;
            }
            postcard.setTag(guideRoute);
            // FLAG_ACTIVITY_NEW_TASK is OR-ed onto the original flags, which lets Android start
            // the page even when the postcard's context is not an Activity.
            scaleCard.withSerializable("INTENT_DATA_KEY", extras.getSerializable("INTENT_DATA_KEY"))
                    .withFlags(postcard.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(postcard.getContext());
            return true;
        }
        return false;
    }
    /**
     * @param device the device to check
     * @return true if the device type needs GDPR consent and the stored flag for its mac
     * (true when nothing is stored) is set. False for virtual devices and other device types.
     */
    private boolean needsGdprConsent(Device device) {
        // Virtual devices are tested first and never need consent, whatever their type.
        if (device.isVirtual()) {
            return false;
        }
        boolean typeOfConsentNeeded = false;
        DeviceType type = device.getDeviceType();
        switch (type) {
            case HEADSET:
            case SMART_OUTLET:
            case AC_CONTROL:
            case LAMP:
            case SMART_SCALE_NEO:
            case CLEAN_ROBOT:
            case AIR_PURIFIER:
                typeOfConsentNeeded = true;
                break;
            default:
                break;
        }
        // The check short-circuits, so the stored flag is read only for the listed types.
        return typeOfConsentNeeded
                && SPUtils.get(GdprUtils.buildDeviceInfoKey(device.getMac()), Boolean.valueOf(true))
                .booleanValue();
    }

    private boolean redirectToDynamicPage(Postcard postcard, List<String> features, Device device, String type) {
        return false;
    }

}
