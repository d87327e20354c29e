/*
 * Base activity that sets up the window before handing off to subclass hooks. In onCreate it makes
 * the status bar translucent, sets a white navigation bar on Lollipop and later, and calls
 * initWindow. It then turns off autofill for the whole view tree on O and later, and runs the init
 * hooks unless isSkipInit returns true. Region and language are applied through RegionHelper when
 * the base context is attached and again on destroy. Permission results are forwarded to
 * PermissionUtils.
 */
package com.rm.base.app.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.BarUtils;
import com.rm.base.util.LogUtils;
import com.rm.base.util.PermissionUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;

public abstract class BaseActivity extends AppCompatActivity {

    private final static String logTag = BaseActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.log(logTag, "onCreate:" + this);
        // Runs before super.onCreate, so the translucent status bar is set before the framework
        // builds the activity.
        QMUIStatusBarHelper.translucent(this);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BarUtils.setActivityNavigationBarColor(this, Color.WHITE);
        }
        // initWindow runs after the bar colours are set and before any init hook, even when
        // isSkipInit returns true.
        initWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NO_EXCLUDE_DESCENDANTS removes the decor view and every view under it from autofill.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // Hooks run in the order initData, initView, initListener, initExtra, loadData. Returning
        // true from isSkipInit skips all five.
        if (!isSkipInit()) {
            initData(savedInstanceState);
            initView();
            initListener();
            initExtra();
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the activity is gone, application resources are set back to the stored language if
        // the app locale no longer matches it.
        RegionHelper.get().refreshApplicationRegionAndLanguage();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs before onCreate. It updates the application resources and then this activity's
        // resources to the stored region and language, so layouts inflate in that locale.
        RegionHelper.get().refreshRegionAndLanguage(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionUtils can deliver the result to whatever request it registered.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * override
     * choose Whether initData and initView is performed
     *
     * @return default false
     */
    public boolean isSkipInit() {
        return false;
    }

    /**
     * init Window
     */
    public abstract void initWindow();

    /**
     * init Data
     *
     * @param savedInstanceState savedInstanceState
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * init View
     */
    public abstract void initView();

    /**
     * Register Listener
     */
    public void initListener() {
    }

    /**
     * Extra initialization, called after initListener
     */
    public void initExtra() {
    }

    /**
     * First load of the page's data, called after initExtra; pages also call it again to retry
     */
    public void loadData() {
    }

    /**
     * add fragment to specified layout
     *
     * @param containerViewId id
     * @param fragment        fragment
     */
    protected void addFragment(int containerViewId, Fragment fragment) {
        // A null fragment or a destroyed fragment manager makes the call a silent no-op.
        if (fragment == null) {
            return;
        }
        if (getSupportFragmentManager().isDestroyed()) {
            return;
        }
        // The fragment is tagged with its class name, so findFragmentByTag with that name finds
        // it. commitAllowingStateLoss lets the add happen after state is saved, but the add can
        // then be missing after a restore.
        getSupportFragmentManager().beginTransaction()
                .add(containerViewId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * On Android P and Q, sets the context's class loader on the saved fragments state bundle.
     *
     * @param context            context whose class loader is used
     * @param savedInstanceState savedInstanceState
     */
    protected void fixFragmentManagerStateBug(Context context, Bundle savedInstanceState) {
        try {
            // Does nothing except on API 28 and 29.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P && Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
                return;
            }
            LogUtils.log(logTag,"fixFragmentManagerStateNotFoundBug begin:" + context);
            if (context == null || context.getClassLoader() == null || savedInstanceState == null) {
                return;
            }
            String key = "androidx.lifecycle.BundlableSavedStateRegistry.key";
            // Walks savedInstanceState, then the saved-state registry bundle, then the fragments
            // bundle, and stops quietly if any level is missing.
            Bundle savedStateRegistryBundle = savedInstanceState.getBundle(key);
            LogUtils.log(logTag,"savedStateRegistryBundle:" + savedStateRegistryBundle);
            if (savedStateRegistryBundle == null) {
                return;
            }
            String FRAGMENTS_TAG = "android:support:fragments";
            Bundle saveFragmentsStateBundle = savedStateRegistryBundle.getBundle(FRAGMENTS_TAG);
            LogUtils.log(logTag,"saveFragmentsStateBundle:" + saveFragmentsStateBundle);
            if (saveFragmentsStateBundle == null) {
                return;
            }
            LogUtils.log(logTag,"saveFragmentsStateBundle classloader 1:" + saveFragmentsStateBundle.getClassLoader());
            // Unparcelling the saved fragment state then uses the given context's class loader
            // rather than the bundle's previous one.
            saveFragmentsStateBundle.setClassLoader(context.getClassLoader());
            LogUtils.log(logTag,"saveFragmentsStateBundle classloader 2:" + saveFragmentsStateBundle.getClassLoader());
        } catch (Exception e) {
            // Exceptions are logged, not rethrown, so a failure here never stops activity
            // creation.
            LogUtils.log(logTag,"fixFragmentManagerStateNotFoundBug error:" + e.toString());
        }
    }
}
