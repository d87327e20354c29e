/*
 * Runs runtime permission requests for an activity and sends the outcome to one listener kept in
 * static state. A request stores the request code and listener, removes permissions that are
 * already granted, and then either reports granted at once or asks the system, optionally through
 * a RationaleHandler first. The activity must pass its onRequestPermissionsResult here. There the
 * code is matched, and the set still denied decides between a denied and a granted callback. Only
 * one request is tracked at a time, because each new request overwrites the stored code and
 * listener.
 */
package com.rm.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求工具类
 */
public final class PermissionUtils {
    /**
     * 权限请求回调
     */
    private static OnPermissionListener permissionListener;
    /**
     * -1 means no request has been made yet; results are ignored until a request sets a code.
     */
    private static int requestCode = -1;

    /**
     * 请求权限
     */
    public static void requestPermissions(Context mContext, int mRequsetCode, String[] permissions, PermissionUtils.OnPermissionListener mPermissionListener) {
        // Passes no handler, so the system request is always made directly.
        requestPermissionsWithRationale(mContext, mRequsetCode, permissions, mPermissionListener, null);
    }

    /**
     * 请求权限，需要说明理由时交给handler处理
     */
    public static void requestPermissionsWithRationale(Context mContext, int mRequsetCode, String[] permissions, PermissionUtils.OnPermissionListener mPermissionListener, RationaleHandler handler) {
        // This check runs before any static state changes; the later casts and requestPermissions
        // calls need an Activity.
        if (!(mContext instanceof Activity)) {
            throw new RuntimeException("Context must be an Activity");
        }
        // Stored first so that the system's later result can be matched to this request.
        requestCode = mRequsetCode;
        permissionListener = mPermissionListener;
        String[] needPermissions = filterDeniedPermissions(mContext, permissions);
        if (needPermissions.length > 0) {
            // The handler path is taken only when a handler is given and at least one still-denied
            // permission should show a rationale; otherwise the system is asked directly.
            if (shouldShowRationale(mContext, needPermissions) && handler != null) {
                // If we should show rationale for any permission then call handler
                handler.handleRationale(mContext, mRequsetCode, needPermissions);
            } else {
                ((Activity) mContext).requestPermissions(needPermissions, mRequsetCode);
            }
        } else {
            // Everything is already granted, so the listener is told at once and no system dialog
            // appears; the stored code stays set.
            if (permissionListener != null) {
                permissionListener.onPermissionGranted();
            }
        }
    }

    /**
     * 在Activity中override onRequestPermissionsResult接口调用，在fragment调用，fragment会回调到所属的activity，所以最后还是会到这里
     */
    public static void onRequestPermissionsResult(Activity mContext, int mRequsetCode, String[] permissions, int[] grantResults) {
        // A result is ignored if it comes before any request, carries another code, or arrives
        // after clearPermissionListener.
        if (requestCode != -1 && mRequsetCode == requestCode && permissionListener != null) {
            // Checks the real grant state again instead of reading grantResults. For example,
            // asking for CAMERA and LOCATION with only CAMERA granted reports denied with
            // [LOCATION].
            String[] needPermissions = filterDeniedPermissions(mContext, permissions);
            if (needPermissions.length > 0) {
                permissionListener.onPermissionDenied(needPermissions);
            } else {
                permissionListener.onPermissionGranted();
            }

        }
    }

    /**
     * filter out granted permissions
     */
    private static String[] filterDeniedPermissions(Context mContext, String[] permissions) {
        List<String> needPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions in PERMISSION_DENIED state are kept, in input order. An empty input
            // gives an empty array, which callers treat as all granted.
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                needPermissions.add(permission);
            }
        }
        return needPermissions.toArray(new String[needPermissions.size()]);
    }

    /**
     * Check whether you can show rationale dialog.
     */
    public static boolean hasPermissionToExplain(Context mContext, String... permissions) {
        // Returns true as soon as any permission has no rationale to show, which is true of every
        // permission below API 23. It returns false only if each one needs a rationale, or if the
        // input is empty.
        for (String permission : permissions) {
            if (!shouldShowRationale(mContext, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether you should show rationale dialog
     */
    private static boolean shouldShowRationale(Context mContext, String... permissions) {
        // Runtime permissions start at API 23; below that there is never a rationale to show.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : permissions) {
            // The cast needs an Activity context; a single permission that needs a rationale is
            // enough to return true.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllPermissionsGranted(Context context, String... permissions) {
        // Below API 23 every permission counts as granted; an empty input also returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (!(ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Later results are ignored once the listener is null; the stored request code is left
     * unchanged.
     */
    public static void clearPermissionListener() {
        permissionListener = null;
    }

    /**
     * onPermissionGranted fires when nothing is left denied; onPermissionDenied receives only the
     * permissions still denied when checked again.
     */
    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions);
    }

    /**
     * Subclasses put their rationale step in onRationaleConfirmed; the base class then makes the
     * system request with the stored code and permission list.
     */
    public static abstract class RationaleHandler {
        private Context context;
        private int requestCode;
        private String[] permissions;

        /**
         * Stores the request, calls onRationaleConfirmed at once and then makes the system request.
         */
        void handleRationale(Context mContext, int mRequsetCode, String[] permissions) {
            this.context = mContext;
            this.requestCode = mRequsetCode;
            this.permissions = permissions;
            onRationaleConfirmed();
            ((Activity) this.context).requestPermissions(this.permissions, this.requestCode);
        }

        /**
         * Runs synchronously on the caller's thread, and the system request follows as soon as it
         * returns.
         */
        protected abstract void onRationaleConfirmed();
    }

}
