/*
 * Base activity for MVP screens that maps the BaseActivity hooks onto the delegate hooks:
 * initViews calls setupViews, initEvents calls setupEvents, and getLayoutResID returns
 * getDefaultLayoutResId. Subclasses override these empty defaults and the layout id, which is 0
 * here. The class also checks whether the app's notification listener is enabled, and offers a
 * dialog that opens the system listener settings.
 */
package com.lanmenix.iot.bracelet.detail;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.detail.base.ActivityDelegate;
import com.lanmenix.iot.bracelet.detail.base.BaseMvpPresent;
import com.lanmenix.iot.bracelet.util.TimePickerHelper;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.BaseView;

/**
 * mvp Activity基类
 */
public abstract class BaseMvpActivity<P extends BaseMvpPresent<V>, V extends BaseView> extends BaseActivity<P> implements ActivityDelegate, BaseView {
    protected boolean isNotificationListenerEnabled() {
        String pkgName = getPackageName();
        // The secure setting is one string listing the enabled listener components. An empty or
        // missing value means none are enabled, so the check returns false.
        final String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            // Both substring tests must pass: the app's package name and the listener service
            // class name must each appear in the list.
            return flat.contains(pkgName) && flat.contains("com.lanmenix.link.service.IntelligentNotificationService");
        }
        return false;
    }

    protected void showNotificationPermissionDialog(final int requestCode) {
        TimePickerHelper.createDialog(this, new TimePickerHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                intent.putExtra("android.intent.extra.PACKAGE_NAME", getPackageName());
                // requestCode is passed through so the subclass can match the returning result in
                // onActivityResult.
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public void initViews() {
        setupViews();
    }

    @Override
    public void initEvents() {
        setupEvents();
    }

    @Override
    public int getLayoutResID() {
        return getDefaultLayoutResId();
    }

    @Override
    public int getDefaultLayoutResId() {
        // Returns 0 unless a subclass overrides it, as SportDetailActivity does.
        return 0;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void setupEvents() {

    }

    @Override
    public void initData() {

    }
}
