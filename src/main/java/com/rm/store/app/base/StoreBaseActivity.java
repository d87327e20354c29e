/*
 * Base activity for store screens that adds a forced-update dialog and a back-to-app-store button.
 * onCreate subscribes to the "store_update" bus event, which StoreDataDealUtil posts when a
 * response demands an update. Every live subscriber receives it, but only the activity that is
 * Utils.topActivityRef shows the dialog. The dialog is built once per activity and re-shown if
 * hidden. Quit exits the app after 200 ms, and confirm starts the intent from
 * RmStoreActivityStartHelper. The launch intent and every later intent may request the China-only
 * back button, which hides on stop and on click. onDestroy unsubscribes and cancels the dialog.
 */
package com.rm.store.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;

import com.rm.base.app.base.BaseActivity;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.bus.RxBus2;
import com.rm.base.util.AppUtils;
import com.rm.base.util.RmHandler;
import com.rm.base.util.Utils;
import com.rm.base.widget.RmDialog;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreActivityStartHelper;

import io.reactivex.disposables.Disposable;

/**
 * Description: 商店基础Activity
 */
public abstract class StoreBaseActivity extends BaseActivity {
    //强制更新
    private volatile RmDialog mustUpdateDialog;
    //强制升级订阅
    private Disposable updateSubscription;
    /**
     * Created once on first request, then only toggled between visible and gone.
     */
    private ImageView appStoreBackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fixFragmentManagerStateBug(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        //监听强制更新
        showLoading();
        // Later intents reach handleIntent through onNewIntent, so the back button can be
        // requested again without recreating the activity.
        handleIntent(getIntent());
    }

    /**
     * Despite its name, this only subscribes; the Disposable is kept so onDestroy can unsubscribe
     * it.
     */
    private void showLoading() {
        //监听强制更新
        updateSubscription = RxBus2.getInstance().subscribe2("store_update", this::showError, StoreBaseActivity::onStoreUpdateError);
    }

    /**
     * The event payload is ignored. The identity check against the top activity means that with
     * several store activities stacked, only the visible, non-destroyed one opens the dialog.
     */
    private void showError(String dataStr) throws Exception {
        // 只在当前最上层的页面弹出强制更新对话框
        if (Utils.topActivityRef != null && Utils.topActivityRef.get() != null
                && !Utils.topActivityRef.get().isDestroyed() && this == Utils.topActivityRef.get()) {
            hideLoading();
        }
    }

    /**
     * Errors from the subscription are swallowed.
     */
    private static void onStoreUpdateError(Throwable throwable) throws Exception {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // setDefaultNightMode is process-wide, so each attaching store activity forces day mode
        // for the whole app.
        super.attachBaseContext(newBase);
        // 关闭夜间模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once hidden here, the button comes back only if a new intent asks for it again.
        if (appStoreBackView != null) {
            appStoreBackView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus2.getInstance().unsubscribe(updateSubscription);
        //关闭对话框
        if (mustUpdateDialog != null) {
            // Cancelled so the dialog window does not outlive its activity.
            mustUpdateDialog.cancel();
            mustUpdateDialog = null;
        }
    }

    /**
     * Despite its name, this shows the must-update dialog. synchronized together with the volatile
     * field ensures the dialog is built at most once per activity, and the isShowing check keeps
     * repeated events from re-showing it.
     */
    private synchronized void hideLoading() {
        if (mustUpdateDialog == null) {
            mustUpdateDialog = new RmDialog(this);
            mustUpdateDialog.refreshView(getResources().getString(R.string.store_common_must_update), getResources().getString(R.string.store_quit), getResources().getString(R.string.store_yes));
            mustUpdateDialog.setOnCancelClickListener(StoreBaseActivity::onMustUpdateCancel);
            mustUpdateDialog.setOnConfirmClickListener(this::onMustUpdateConfirm);
        }

        if (mustUpdateDialog.isShowing()) {
            return;
        }

        mustUpdateDialog.show();
    }

    private static void onMustUpdateCancel(View view) {
        // The exit is posted 200 ms later instead of running inside the click callback.
        RmHandler.postDelayed(StoreBaseActivity::exitApp, 200L);
    }

    private static void exitApp() {
        AppUtils.exitApp();
    }

    /**
     * This handler does not cancel the dialog itself; if the helper returns no intent, the click
     * does nothing.
     */
    private void onMustUpdateConfirm(View view) {
        Intent intent = RmStoreActivityStartHelper.getInstance().buildStartIntent(this);
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra defaults to false, so ordinary launches never show the button.
        if (intent.getBooleanExtra("isShowAppStoreBack", false)) {
            showAppStoreBack();
        }
    }

    /**
     * 应用市场专用返回，非中国区域忽略
     */
    private void showAppStoreBack() {
        // 如果不属于中国区域不显示
        if (!RegionHelper.get().isChina()) {
            // Outside the China region the button is never added or shown.
            return;
        }
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        // The button is overlaid by adding it to the decor view, which only works if that view is
        // a FrameLayout.
        if (window.getDecorView() == null || !(window.getDecorView() instanceof FrameLayout)) {
            return;
        }
        FrameLayout decorView = (FrameLayout) window.getDecorView();
        // Already added earlier, so it is only made visible again instead of being added a second
        // time.
        if (appStoreBackView != null) {
            appStoreBackView.setVisibility(View.VISIBLE);
            return;
        }
        appStoreBackView = new ImageView(this);
        // Sizes come from the dp_65 by dp_33 resources, placed dp_200 from the top. No gravity is
        // set, so FrameLayout puts it at the start edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_65), getResources().getDimensionPixelOffset(R.dimen.dp_33));
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_200);
        appStoreBackView.setLayoutParams(layoutParams);
        appStoreBackView.setScaleType(ImageView.ScaleType.FIT_XY);
        appStoreBackView.setImageResource(R.drawable.store_oppo_app_store_back);
        appStoreBackView.setOnClickListener(this::onAppStoreBackClick);
        // Added to the decor view, it floats above the activity's own content.
        decorView.addView(appStoreBackView);
    }

    private void onAppStoreBackClick(View view) {
        // Hidden before leaving, so it does not reappear when the user returns unless asked for
        // again.
        appStoreBackView.setVisibility(View.GONE);
        RmStoreActivityStartHelper.getInstance().openStartPage(this);
    }
}
