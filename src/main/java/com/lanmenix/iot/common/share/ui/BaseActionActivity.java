/*
 * A short-lived activity that hosts the current platform while a third-party share runs: it
 * attaches itself to PlatformManager's current platform, forwards activity results or SDK
 * responses to it, and then finishes without animation. Coming back to it a second time without a
 * result counts as the user backing out, and the share is cancelled.
 */
package com.lanmenix.iot.common.share.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmenix.iot.common.share.manager.PlatformManager;
import com.lanmenix.iot.common.share.platform.IPlatform;

/**
 * @description 分享的中转页面，把回调交给当前平台，回到页面时关闭
 **/
public class BaseActionActivity extends AppCompatActivity {
    /**
     * False until the first onResume, so the resume that follows onCreate does not close the page.
     */
    private boolean resumed = false;

    protected void finishWithResult(Object resp) {
        IPlatform platform = getPlatform();
        if (platform != null) platform.onResult(resp);
        finishActivity(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getPlatform() != null) getPlatform().attachActivity(this);
        // The action type comes from the KEY_ACTION_TYPE extra and is -1 when that extra is
        // absent.
        PlatformManager.onActionActivityCreated(this, getIntent().getIntExtra("KEY_ACTION_TYPE", -1));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (getPlatform() != null) getPlatform().attachActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumed) {
            if (getPlatform() != null) getPlatform().attachActivity(this);
            finishActivity(true);
        } else {
            resumed = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformManager.onActionActivityDestroyed(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getPlatform() != null) getPlatform().onActivityResult(this, requestCode, resultCode, data);
        // onActivityResult runs before the next onResume, so this finish comes first; the later
        // finishActivity(true) then sees isFinishing and skips the cancel.
        finishActivity(false);
    }

    /**
     * 关闭页面
     *
     * @param cancelPlatform 是否取消分享
     */
    public void finishActivity(boolean cancelPlatform) {
        // isDestroyed exists only from API 17; on older versions only the isFinishing check stops
        // a second finish or cancel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isFinishing() && !isDestroyed()) {
                if (cancelPlatform) PlatformManager.cancelShare();
                finish();
                overridePendingTransition(0, 0);
            }
        } else if (!isFinishing()) {
            if (cancelPlatform) PlatformManager.cancelShare();
            finish();
            overridePendingTransition(0, 0);
        }
    }

    private IPlatform getPlatform() {
        IPlatform platform = PlatformManager.getCurrentPlatform();
        // With no current platform the page closes itself, so each caller must still null-check
        // the result.
        if (platform == null) {
            finishActivity(false);
            return null;
        } else {
            return platform;
        }
    }
}
