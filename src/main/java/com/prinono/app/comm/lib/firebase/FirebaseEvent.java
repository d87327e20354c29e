/*
 * Builds analytics parameter bundles that hold a single action string under KEY_ACTION. The three
 * public builders differ only in the module prefix they pass to getActionName, which joins the
 * prefix, the detail and the common part with underscores. FirebaseManager.logEventClick takes the
 * resulting Bundle and logs it under TYPE_CLICK.
 */
package com.prinono.app.comm.lib.firebase;

import android.os.Bundle;

public class FirebaseEvent {
    /**
     * Event name values. TYPE_CLICK is the name FirebaseManager.logEventClick logs under.
     */
    public interface EventType {
        String TYPE_CLICK = "TYPE_CLICK";
    }

    /**
     * Bundle key under which each builder stores the joined action string.
     */
    public interface EventBundleKey {
        String KEY_ACTION = "KEY_ACTION";
    }


    public static Bundle buildMainModuleParam(String actionDetailStr, String eventCommStr) {
        Bundle bundle = new Bundle();
        bundle.putString(EventBundleKey.KEY_ACTION, getMainModuleActionName(actionDetailStr, eventCommStr));
        return bundle;
    }

    public static Bundle buildBandModuleParam(String actionDetailStr, String eventCommStr) {
        Bundle bundle = new Bundle();
        bundle.putString(EventBundleKey.KEY_ACTION, getBandModuleActionName(actionDetailStr, eventCommStr));
        return bundle;
    }

    public static Bundle buildHeadsetModuleParam(String actionDetailStr, String eventCommStr) {
        Bundle bundle = new Bundle();
        bundle.putString(EventBundleKey.KEY_ACTION, getHeadsetModuleActionName(actionDetailStr, eventCommStr));
        return bundle;
    }


    private static String getMainModuleActionName(String actionDetailStr, String eventCommStr) {
        return getActionName("MAIN", actionDetailStr, eventCommStr);
    }

    private static String getHeadsetModuleActionName(String actionDetailStr, String eventCommStr) {
        return getActionName("HEADSET", actionDetailStr, eventCommStr);
    }

    private static String getBandModuleActionName(String actionDetailStr, String eventCommStr) {
        return getActionName("BAND", actionDetailStr, eventCommStr);
    }

    /**
     * For example, ("BAND", "sync", "open") gives "BAND_sync_open". String concatenation turns a
     * null argument into the text "null", so no exception is thrown.
     */
    private static String getActionName(String actionModelStr, String actionDetailStr, String eventCommStr) {
        return actionModelStr + "_" + actionDetailStr + "_" + eventCommStr;
    }


}
