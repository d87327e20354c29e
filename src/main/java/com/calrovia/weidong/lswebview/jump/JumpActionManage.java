/*
 * Turns the app's custom-scheme URI strings into Intents and, in some paths, starts them.
 * getHomeUri builds a "web" URI that carries an encoded page URL, and getHomeIntent turns such a
 * URI into an Intent for WebViewActivity without starting it. parseLsUri parses and starts in one
 * step. The "web" host goes to WebViewActivity, "showDeviceDetailsView" goes to the device-details
 * class by name, and any other host goes out as an implicit Intent limited to this app's package.
 * parseLswearableScheme instead decodes Base64 JSON into an ActivityAction and hands it to
 * LSActionPerformerManager.
 */
package com.calrovia.weidong.lswebview.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovia.jumpaction.LSActionPerformerManager;
import com.calrovia.jumpaction.action.ActivityAction;
import com.calrovia.weidong.lswebview.activity.WebViewActivity;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.NetworkConstants;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpActionManage {

    /**
     * Matched with contains, so any host that has "jump" anywhere in it is accepted, not just an
     * exact "jump".
     */
    private final String JUMP = "jump";
    /**
     * Held as a string, so the target is resolved by class name when the Intent is started.
     */
    public static final String DEVICE_DETAILS_ACTIVITY = "com.calrovia.weidong.lzbinddivicelibs.devicedetails.ui.activity.DeviceDetailsActivity";

    /**
     * Only the base URL goes through Uri.encode; the page path is already percent-encoded, and
     * title, deviceId and mac are appended as given. With deviceId "D1" and mac "AA", the url
     * parameter decodes to base + "weight-realme/home.html?jumpMeasure=0&deviceId=D1&mac=AA".
     */
    public static String getHomeUri(String title,String deviceId,String mac){
        return "realmesmartscale://web?notitlebar=false&title=" + title + "&url=" + Uri.encode(NetworkConstants.webBaseUrl) + "weight-realme%2Fhome.html%3FjumpMeasure%3D0%26deviceId%3D" + deviceId + "%26mac%3D" + mac;

    }


    /**
     * Builds the Intent but leaves starting it to the caller. A host other than "web" yields an
     * Intent carrying only the package and the data URI.
     */
    public static Intent getHomeIntent(Context context, String uri) {
        Uri pushUri = Uri.parse(uri);
        Intent pushIntent = new Intent();
        pushIntent.setPackage(context.getPackageName());
        pushIntent.setData(pushUri);
        if ("web".equals(pushUri.getHost())) {
            // getQueryParameter returns the decoded value, so the page URL that getHomeUri encoded
            // comes back as a plain URL; it is null when absent.
            String webUrl = pushUri.getQueryParameter(KEY_ID_H5URL_TRANSMIT);
            String title = pushUri.getQueryParameter(KEY_ID_H5TITLE_TRANSMIT);
            // Absent means false, and the platform also reads "false" or "0" as false; any other
            // value is true.
            boolean notitlebar = pushUri.getBooleanQueryParameter(KEY_ID_H5NOTITLEBAR, false);
            pushIntent.setData(pushUri);
            // setFlags replaces all flags. NEW_TASK is needed when starting from a context that is
            // not an activity.
            if (!(context instanceof AppCompatActivity)) {
                pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            pushIntent.setClassName(context, com.calrovia.weidong.lswebview.activity.WebViewActivity.class.getName());
            pushIntent.putExtra(URL, webUrl);
            pushIntent.putExtra(TITLE, title == null ? "" : title);
            pushIntent.putExtra(BAR, notitlebar);
            // Only this path sets the from-home extra; parseLsUri's "web" branch builds the same
            // extras without it.
            pushIntent.putExtra(KEY_FROM_HOME,true);

        }
        LogUtil.debugCallerAndSave("----getHomeIntent ,intent = "+pushIntent, LogPath.smartScaleDir);

        return pushIntent;
    }

    public void parseLsUri(Context context, String uri) {
        // Null or empty input returns without starting anything.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            Uri pushUri = Uri.parse(uri);
            Intent pushIntent = new Intent();
            pushIntent.setPackage(context.getPackageName());
            pushIntent.setData(pushUri);
            // Added up front so the device-details and fallback branches can also start from a
            // non-activity context.
            if (!(context instanceof Activity)) {
                pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if ("web".equals(pushUri.getHost())) {
                String webUrl = pushUri.getQueryParameter(KEY_ID_H5URL_TRANSMIT);
                String title = pushUri.getQueryParameter(KEY_ID_H5TITLE_TRANSMIT);
                boolean notitlebar = pushUri.getBooleanQueryParameter(KEY_ID_H5NOTITLEBAR, false);
                pushIntent.setData(pushUri);
                pushIntent.putExtra(URL, webUrl);
                pushIntent.putExtra(TITLE, title == null ? "" : title);
                pushIntent.putExtra(BAR, notitlebar);
                pushIntent.setClassName(context, WebViewActivity.class.getName());
                // Started for a result with request code 1001, so the calling activity's
                // onActivityResult receives it when WebViewActivity finishes.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(pushIntent, 1001);
                } else {
                    pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(pushIntent);
                }

            } else if ("showDeviceDetailsView".equals(pushUri.getHost())) {
                pushIntent.setClassName(context, DEVICE_DETAILS_ACTIVITY);
                context.startActivity(pushIntent);
            } else {
                // An implicit Intent resolved against the data URI, but only within this app's
                // package.
                context.startActivity(pushIntent);
            }
        } catch (Exception e) {
            // Any exception, including no matching activity, ends here; the caller gets no signal
            // that nothing was started.
            Log.d(TAG, "push View Controller error");
        }
    }

    /**
     * Handles URIs whose host contains "jump": viewType names the target,
     * data carries Base64-encoded JSON extras.
     */
    public void parseLswearableScheme(Context context, Uri data) {
        // A null URI or host does nothing.
        if (data != null && data.getHost() != null && data.getHost().contains(JUMP)) {
            String viewType = data.getQueryParameter("viewType");
            String allJson = data.getQueryParameter("data");

            // Created before the JSON is parsed, so the action is still sent, without extras, when
            // decoding fails.
            ActivityAction activityAction = new ActivityAction(viewType, context);
            if (!TextUtils.isEmpty(allJson)) {
                try {
                    // Malformed Base64 throws IllegalArgumentException and invalid JSON throws
                    // JSONException; both are caught below.
                    byte bt[] = android.util.Base64.decode(allJson.getBytes(), android.util.Base64.DEFAULT);

                    String text = new String(bt, StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(text);
                    activityAction.putJson(jsonObject);
                } catch (JSONException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // Sent only when viewType is present; data given without a viewType is decoded and
            // then dropped.
            if (!TextUtils.isEmpty(viewType)) {
                LSActionPerformerManager.getInstance().sendAction(activityAction);
            }

        }

    }

    public static String TAG = JumpActionManage.class.getName();
    public static final String KEY_FROM_HOME = "from_home_activity";
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String BAR = "bar";
    /**
     * The query keys match the extra keys URL and TITLE, so "url" and "title" mean the same in
     * both places.
     */
    public static final String KEY_ID_H5URL_TRANSMIT = "url";
    public static final String KEY_ID_H5TITLE_TRANSMIT = "title";
    public static final String KEY_ID_H5NOTITLEBAR = "notitlebar";
    public static String realmesmartscale = "realmesmartscale";
}
