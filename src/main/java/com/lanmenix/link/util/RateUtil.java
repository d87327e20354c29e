/*
 * Decides when to show the rate-or-feedback dialog and records the answer. A version record kept
 * as JSON under VERSION_INFO in SPUtils holds the version code, when that version was first
 * opened, and whether feedback was given. promptRateIfNeeded shows the dialog seven days after a
 * new version is first opened, and showFeedbackDialog caps automatic showings with a counter under
 * scoreCountKey. Both skip builds where ConfigKt.isCn is set and devices without the Google Play
 * Store, and either button marks feedback as given.
 */
package com.lanmenix.link.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lanmenix.R;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.bean.NewVersionInfo;
import com.lanmenix.link.common.utils.DiffRateUtil;
import com.lanmenix.link.config.ConfigKt;
import com.lanmenix.link.feedback.ProblemActivity;

public class RateUtil {
    /**
     * SPUtils key counting how many times the dialog has been shown.
     */
    public static String scoreCountKey = "KEY_SCORE_COUNT";
    /**
     * Starts the clock for each new version and offers the dialog once seven days have passed
     * without feedback; it is meant to be called on each app open.
     */
    public static void promptRateIfNeeded(Activity activity) {
        if (ConfigKt.isCn) {
            return;
        }
        if (!isGooglePlayInstalled(activity)) {
            return;
        }
        String versionInfo = SPUtils.get("VERSION_INFO", "", true);
        NewVersionInfo newVersionInfo = GsonUtil.fromJson(versionInfo, NewVersionInfo.class);
        if (newVersionInfo == null) {
            newVersionInfo = new NewVersionInfo();
        }
        int versionInfoCode = newVersionInfo.getVersionCode();
        long firstOpenTime = 0;
        int versionCode = (int) AppUtil.getVersionCode(activity);
        // A missing or newer version resets the open time to now. Example: stored code 0 on a
        // fresh install, so the current code and the current time are saved.
        if (versionInfoCode == 0 || versionCode > versionInfoCode) {
            newVersionInfo.setVersionCode(versionCode);
            newVersionInfo.setNewVersionOpenTime(System.currentTimeMillis());
        }
        firstOpenTime = newVersionInfo.getNewVersionOpenTime();
        // Saved on every call, so a missing record is created on the first one.
        SPUtils.put("VERSION_INFO", GsonUtil.toJson(newVersionInfo), true);
        // 604800000 ms is 7 days × 86400 s × 1000.
        if (!newVersionInfo.isHasFeedBack() && (System.currentTimeMillis() - firstOpenTime > 604800000L)) { // 初次打开7天后弹出
            showFeedbackDialog(activity, "rate");
        }
    }

    /**
     * status "user" always shows the dialog; any other status shows it only while no feedback was
     * given and fewer than two showings are counted.
     */
    public static void showFeedbackDialog(Activity activity, String status) {
        String versionInfo = SPUtils.get("VERSION_INFO", "", true);
        NewVersionInfo newVersionInfo = GsonUtil.fromJson(versionInfo, NewVersionInfo.class);
        if (newVersionInfo == null) {
            newVersionInfo = new NewVersionInfo();
        }
        if (ConfigKt.isCn) {
            return;
        }
        if (!isGooglePlayInstalled(activity)) {
            return;
        }
        if (status.equals("user") || (!newVersionInfo.isHasFeedBack() && SPUtils.get(activity, scoreCountKey, 0) < 2)) {
            new  CommonDialog.Builder(activity).setMessage((CharSequence) activity.getString(R.string.link_feed_back_msg)).ignoreLegacyOption(17).setCancelable(true).setNegativeButton(activity.getString(R.string.link_fead_back_unlike), (dialog, which) -> openProblemPage(activity, dialog, which)).setPositiveButton(activity.getString(R.string.link_feed_back_like),  (dialog, which) -> onLikeClicked(activity, dialog, which)).create().show();
            // Every showing, including those with status "user", adds one to the counter, so
            // automatic showings stop after the second.
            int count = SPUtils.get(activity, scoreCountKey, 0) + 1;
            SPUtils.put(activity, scoreCountKey, count);
        }
    }

    /**
     * Negative button: logs the choice, opens ProblemActivity and marks feedback as given, so
     * automatic prompts stop.
     */
    private static void openProblemPage(Activity activity, DialogInterface dialogInterface, int witch) {
        Bundle param = new Bundle();
        param.putString("click_status", "complaints");
        StatisticsHelper.Companion.getApi().onEvent("main_container", "height_pop_up_window_clicks", param);
        Intent intent = new Intent(activity, ProblemActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // The record is read again before the flag is set, so the stored version code and open
        // time are kept when it is saved back.
        String versionInfo = SPUtils.get("VERSION_INFO", "", true);
        NewVersionInfo newVersionInfo = GsonUtil.fromJson(versionInfo, NewVersionInfo.class);
        if (newVersionInfo == null) {
            newVersionInfo = new NewVersionInfo();
        }
        newVersionInfo.setHasFeedBack(true);
        SPUtils.put("VERSION_INFO", GsonUtil.toJson(newVersionInfo), true);
    }

    /**
     * Positive button: logs the choice, hands over to DiffRateUtil, and marks feedback as given in
     * the same way as the negative button.
     */
    private static void onLikeClicked(Activity activity, DialogInterface dialog, int which) {
        Bundle param = new Bundle();
        param.putString("click_status", "like");
        StatisticsHelper.Companion.getApi().onEvent("main_container", "height_pop_up_window_clicks", param);

        DiffRateUtil.Companion.checkDiffRate(activity);
        String versionInfo = SPUtils.get("VERSION_INFO", "", true);
        NewVersionInfo newVersionInfo = GsonUtil.fromJson(versionInfo, NewVersionInfo.class);
        if (newVersionInfo == null) {
            newVersionInfo = new NewVersionInfo();
        }
        newVersionInfo.setHasFeedBack(true);
        SPUtils.put("VERSION_INFO", GsonUtil.toJson(newVersionInfo), true);
    }

    /**
     * Checks for the Google Play Store package.
     */
    public static boolean isGooglePlayInstalled(Context context) {
        return AppUtil.isPackageInstalled(context, "com.android.vending");
    }
}
