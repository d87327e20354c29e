/*
 * Gates a WebView's storage access behind the external-storage read and write permissions.
 * checkCameraPermission calls onSuccess at once if both are already granted. Otherwise it first
 * shows an RmDialog explanation, and only that dialog's confirm button starts the runtime request
 * through PermissionUtils. The result is routed to onSuccess, showSettingDialog or
 * showExplainDialog and reported to PrivacyComplianceUtils. release drops the activity reference
 * and clears the listener held by PermissionUtils.
 */
package com.rm.base.widget.webview;

import android.Manifest;
import android.app.Activity;

import com.rm.base.R;
import com.rm.base.util.LogUtils;
import com.rm.base.util.PermissionUtils;
import com.rm.base.util.PrivacyComplianceUtils;
import com.rm.base.widget.RmDialog;

/**
 * describe： WebView 存储权限获取
 */
public class WebViewPermissionHelper {

    /**
     * Request code handed to PermissionUtils.requestPermissions for this storage permission
     * request.
     */
    public static final int REQUEST_CODE_PERMISSION = 100101;
    private final String TAG = WebViewPermissionHelper.class.getSimpleName();
    /**
     * Holds the read and write external storage permissions; this same array is checked,
     * requested, reported on grant and tested for explanation.
     */
    private String[] mCameraPermission = {Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * May be null; every callback below is guarded, so a null listener only skips the
     * notifications.
     */
    private PermissionListener mListener;
    private Activity mActivity;

    /**
     * Callbacks for the owner; this class shows only the pre-request explanation, and any
     * follow-up dialog is the listener's to show.
     */
    public interface PermissionListener {
        void onSuccess();

        void showExplainDialog();

        void showSettingDialog();
    }

    public WebViewPermissionHelper(Activity activity, PermissionListener permissionListener) {
        mActivity = activity;
        mListener = permissionListener;
    }

    /**
     * Either finishes at once when already granted, or defers everything to the explanation
     * dialog's buttons, so the outcome always arrives later through the listener.
     */
    public void checkCameraPermission() {
        if (PermissionUtils.isAllPermissionsGranted(mActivity, mCameraPermission)) {
            if (mListener != null) {
                mListener.onSuccess();
            }
        } else {

            RmDialog rMDialog = new RmDialog(mActivity);
            rMDialog.refreshView(mActivity.getResources().getString(R.string.rmbase_album_need_permission_explain), "", mActivity.getResources().getString(R.string.rmbase_ok));
            // Cancelling skips the system request entirely and goes straight to the listener's
            // settings dialog.
            rMDialog.setOnCancelClickListener((v) -> {
                rMDialog.cancel();
                if (mListener != null) {
                    mListener.showSettingDialog();
                }
            });

            // The explanation is closed before the system request starts.
            rMDialog.setOnConfirmClickListener((v) -> {
                rMDialog.cancel();
                PermissionUtils.requestPermissions(mActivity, REQUEST_CODE_PERMISSION, mCameraPermission, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        LogUtils.log(TAG, "onPermissionGranted");
                        if (mListener != null) {
                            mListener.onSuccess();
                        }
                        // Consent is reported as granted for the whole array, after the listener
                        // has been told.
                        PrivacyComplianceUtils.reportPrivacyConsents(mCameraPermission, true);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        LogUtils.log(TAG, "onPermissionDenied:" + deniedPermissions);
                        // The choice tests the full array, not just deniedPermissions, so the
                        // branch depends on the state of both permissions.
                        if (PermissionUtils.hasPermissionToExplain(mActivity, mCameraPermission)) {
                            LogUtils.log(TAG, "checkCameraPermission,showSettingDialog");
                            if (mListener != null) {
                                mListener.showSettingDialog();
                            }
                        } else {
                            LogUtils.log(TAG, "checkCameraPermission,showExplainDialog");
                            if (mListener != null) {
                                mListener.showExplainDialog();
                            }
                        }
                        // Only the permissions that were actually denied are reported as not
                        // consented.
                        PrivacyComplianceUtils.reportPrivacyConsents(deniedPermissions, false);
                    }
                });

            });

            rMDialog.show();
        }
    }

    public void release() {
        PermissionUtils.clearPermissionListener();
        mActivity = null;
    }
}
