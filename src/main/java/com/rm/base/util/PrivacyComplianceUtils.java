/*
 * Reports privacy consent events to a fixed endpoint through NetworkManager.getWithParams, sending
 * event, status and an optional user_id as parameters. The batch form sends each non-empty event
 * as its own report. Results and errors both go to handlers that do nothing.
 */
package com.rm.base.util;

import android.text.TextUtils;

import com.rm.base.network.NetworkManager;

import java.util.HashMap;

public class PrivacyComplianceUtils {

    private static String userId = "";
    private static String privacyUrl = "";
    private static String appId = "";


    @Deprecated
    public static void reportPrivacyConsent(String event, boolean status) {
        // A null or empty event sends nothing.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("event", event);
        // status is sent as "1" for true and "0" for false.
        paramsMap.put("status", status ? "1" : "0");
        // user_id is added only when userId is non-empty.
        if (!TextUtils.isEmpty(userId)) {
            paramsMap.put("user_id", userId);
        }

        // Both the result and any error are sent to the empty handlers below, so the caller gets
        // no outcome back.
        NetworkManager.getInstance()
                .getWithParams("https://api.store.example/privacy/accept-cookies", paramsMap)
                .subscribe(consent -> onConsentReported(consent), error -> onConsentError(error));
    }

    @Deprecated
    public static void reportPrivacyConsents(String[] events, boolean status) {
        // A null or empty array sends nothing. Otherwise each non-empty event makes its own
        // request, so three events give three calls and blank entries are skipped.
        if (events == null || events.length == 0) {
            return;
        }

        for (String event : events) {
            if (!TextUtils.isEmpty(event)) {
                reportPrivacyConsent(event, status);
            }
        }
    }

    // 上报结果无需处理
    private static void onConsentReported(String consent) throws Exception {
    }


    // 上报失败无需处理
    private static void onConsentError(Throwable throwable) throws Exception {
    }

}
