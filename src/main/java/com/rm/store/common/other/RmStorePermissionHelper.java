/*
 * Requests photo read access for an Activity and routes the outcome to a PermissionListener
 * through PermissionUtils. The caller builds the helper with its Activity and listener, calls
 * checkPermissions, and calls release when the screen goes away. Once release has run, both
 * references are null, so later calls and late results do nothing. Which permission is asked
 * depends on the Android version.
 */
package com.rm.store.common.other;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.rm.base.util.PermissionUtils;

/**
 * Asks for the photo permissions before the gallery opens. Denied with a rationale due, the
 * listener is told to explain; denied for good, to send the user to the settings.
 */
public class RmStorePermissionHelper {

    /**
     * Request code handed to PermissionUtils with each request.
     */
    private static final int REQUEST_CODE = 1301;

    private Activity activity;
    private PermissionListener listener;

    public RmStorePermissionHelper(Activity activity, PermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * On Android 13 (TIRAMISU) and above the media permission READ_MEDIA_IMAGES is asked; on older
     * versions it is READ_EXTERNAL_STORAGE.
     */
    private static String[] permissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public void checkPermissions() {
        // After release the Activity is null, so no request is made.
        if (activity == null) {
            return;
        }
        PermissionUtils.requestPermissions(activity, REQUEST_CODE, permissions(), new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (listener != null) {
                    listener.onGranted();
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                // The result can arrive after release has cleared the fields, so both are checked
                // before use.
                if (listener == null || activity == null) {
                    return;
                }
                if (PermissionUtils.hasPermissionToExplain(activity, deniedPermissions)) {
                    listener.onShowExplain();
                } else {
                    listener.onShowSetting();
                }
            }
        });
    }

    /**
     * Clears the listener held by PermissionUtils and drops this helper's references, so a pending
     * result cannot reach a finished screen.
     */
    public void release() {
        PermissionUtils.clearPermissionListener();
        activity = null;
        listener = null;
    }

    public interface PermissionListener {
        void onGranted();

        void onShowExplain();

        void onShowSetting();
    }
}
