/*
 * Base for camera screens: each instance registers with a shared activity manager on creation and
 * unregisters on destruction, except the main camera screen, whose destruction finishes every
 * other registered screen. It also holds a pending toast that a deferred task shows just before
 * closing the loading dialog, and any direct dismissal cancels both the task and the toast.
 */
package com.lanmenix.iot.camera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmenix.iot.camera.activity.main.view.CameraMainActivity;
import com.lanmenix.iot.camera.activity.manager.CameraActivityManager;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.ToastUtil;

public abstract class CameraBaseActivity<P extends BasePresenter> extends BaseActivity<P> {

    /**
     * An empty string means no toast is queued; both the task and dismissLoadingDialog reset it to
     * empty.
     */
    private String pendingToast = "";

    private Runnable delayedDismissTask = new Runnable() {
        @Override
        public void run() {
            if(!TextUtils.isEmpty(pendingToast)){
                ToastUtil.showInAppContext(pendingToast);
                pendingToast = "";
            }
            dismissLoadingDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraActivityManager.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this instanceof CameraMainActivity) {
            CameraActivityManager.getInstance().finishAllExcept(this);
        } else {
            CameraActivityManager.getInstance().remove((Activity) this);
        }
    }

    @Override
    public void showLoadingDialog(String message) {
        super.showLoadingDialog(message);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        pendingToast = "";
        // Cancels any pending run of the deferred task so it cannot fire after this dismissal.
        removeCallbacks(delayedDismissTask);
    }

    @Override
    public void postHandler(Runnable run, long delay) {
        super.postHandler(run, delay);
    }

}
