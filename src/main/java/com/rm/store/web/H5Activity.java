/*
 * Shows a general store web page in an RmStoreWebView, with the back bar and status bar styled for
 * either a normal or an immersive layout. The static starters pack the url and flags into the
 * intent. initData reads them and computes the scroll threshold; initView styles the bar, hooks
 * the title and native-launch callbacks, sets the web view's top margin, and loads the url with
 * the user's cookies. In immersive mode, onScrollChanged fades the bar in as the page scrolls and
 * stores the level in titleAlpha. onPause and onStart use titleAlpha to switch between an opaque
 * bar and the scrolled level.
 */
package com.rm.store.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmenix.rspath.annotation.RsPage;
import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.webview.OnWebViewInfoListener;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.share.RmStoreShareHelper;
import com.rm.store.common.widget.webview.RmStoreWebView;
import com.rm.store.common.widget.webview.entity.H5JsBridgeEntity;
import com.rm.store.message.MessageStateCenter;

@RsPage(path = "h5", persistent = true, group = "h5_page")
public class H5Activity extends StoreBaseActivity {
    private CommonBackBar backBar;

    private RmStoreWebView webView;

    private Dialog shareDialog;

    private String url;

    private float scrollThreshold;

    private boolean userLoggedIn;

    private float titleAlpha;

    /**
     * 打开native界面就finish当前h5界面
     */
    private boolean openNativeAndFinish = false;

    /**
     * 是否需要沉浸式状态栏
     */
    private boolean immersive = false;

    /**
     * h5
     */
    public static void start(Activity activity, String url) {
        // Plain entry point: the screen stays open after native launches and uses the normal,
        // non-immersive layout.
        startWithOptions(activity, url, false, false, false);
    }

    /**
     * 沉浸式状态栏，需要webview单独设置滑动监听来隐藏backbar
     */
    public static void startImmersive(Activity activity, String url, boolean isImmersive,
            boolean isShowAppStoreBack) {
        // This never sets openNativeAndFinish; only startWithOptions can.
        startWithOptions(activity, url, false, isImmersive, isShowAppStoreBack);
    }

    /**
     * h5
     */
    public static void startWithOptions(Activity activity, String url,
            boolean openNativeAndFinish, boolean isImmersive, boolean isShowAppStoreBack) {
        // A null activity or an empty url makes every starter a silent no-op.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, H5Activity.class);
        intent.putExtra("h5_url", url);
        intent.putExtra("open_native_and_finish", openNativeAndFinish);
        intent.putExtra("isImmersive", isImmersive);
        intent.putExtra("isShowAppStoreBack", isShowAppStoreBack);
        activity.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_h5);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The flags are read before the url check, but an empty url still finishes the screen
        // before anything else happens.
        url = getIntent().getStringExtra("h5_url");
        openNativeAndFinish = getIntent().getBooleanExtra("open_native_and_finish", false);
        immersive = getIntent().getBooleanExtra("isImmersive", false);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        String pushId = getIntent().getStringExtra("push_id");
        String pushSource = getIntent().getStringExtra("push_source_type");
        MessageStateCenter.getInstance().updatePushToken(pushId, pushSource);
        // The threshold is the screen width divided by 1.6363636 and then by 2, truncated to an
        // int. For a 1080-pixel-wide screen, 1080 / 1.6363636 is about 660, and halving gives 330.
        scrollThreshold = (int) (ScreenUtils.getScreenWidth() / 1.6363636F / 2);
        userLoggedIn = RmStoreUser.getInstance().isLoggedIn();
    }

    @Override
    public void initView() {
        // The translucent status bar lets the layout draw beneath it. The top margin set below
        // decides whether the page sits under the bar.
        QMUIStatusBarHelper.translucent(this);
        backBar = findViewById(R.id.view_bar);
        backBar.setBackIvResource(R.drawable.store_back_black_white);
        backBar.setCloseIvResource(R.drawable.store_close_black_white);
        backBar.refreshViewWithImmersive();
        backBar.setOnBackListener((v) -> {
            onMustUpdateCancel(v);
        });
        backBar.setOnCloseListener((v) -> {
            onMustUpdateConfirm(v);
        });
        backBar.setOnShareListener((v) -> {
            onAppStoreBackClick(v);
        });

        webView = findViewById(R.id.wb_content);
        webView.setOnWebViewInfoListener(new OnWebViewInfoListener() {
            @Override
            public void onTitle(String title) {
                super.onTitle(title);
                // A null title is shown as an empty string.
                backBar.setTitleText(title == null ? "" : title);
            }
        });
        // The handled flag from the web view is passed on to onStartNative, which uses it to
        // decide on finishing.
        webView.setOnStartNativeListener((jsBridgeEntity, handled) -> {
            onStartNative(jsBridgeEntity, handled);
        });
        webView.init();

        // The immersive layout is applied only on Android M and later. On older versions, an
        // immersive request falls back to the normal layout.
        if (immersive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
            //设置布局边距
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            // A zero top margin lets the page draw under the status bar and back bar. The bar
            // starts fully transparent (titleAlpha 0) and fades in through the scroll listener.
            // The cast requires the web view's layout params to be FrameLayout ones.
            if (layoutParams != null) {
                ((FrameLayout.LayoutParams) layoutParams).topMargin = 0;
            }
            titleAlpha = 0;
            webView.getWebView()
                    .setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                        onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
                    });
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
            //设置布局边距
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            // The normal layout puts the page below the status bar height plus 48dp for the bar,
            // and the bar stays opaque (titleAlpha 1).
            if (layoutParams != null) {
                ((FrameLayout.LayoutParams) layoutParams).topMargin =
                        QMUIStatusBarHelper.getStatusbarHeight(this) + getResources()
                                .getDimensionPixelOffset(R.dimen.dp_48);
            }
            titleAlpha = 1;
        }


        // The web view is given the content frame and the separate frame it uses for video.
        webView.setNonVideoContainer(findViewById(R.id.fl_content));
        webView.setVideoContainer(findViewById(R.id.fl_wb_video));

        // Cookies with the user id and token are set for the url's domain before loading, and the
        // page is then recorded with RsPathManager under its url.
        if (!TextUtils.isEmpty(url)) {
            webView.setCookieForDomain(RmStoreUser.getInstance().getUserId(),
                    RmStoreUser.getInstance().getToken(), url);
            webView.loadUrl(url);
            RsPathManager.getInstance().recordActivityWithSource(this, url, true);
        }
    }

    private void onMustUpdateCancel(View view) {
        onBackPressed();
    }

    private void onMustUpdateConfirm(View view) {
        // Close finishes the screen directly, without walking the web history.
        finish();
    }

    private void onAppStoreBackClick(View view) {
        if (shareDialog != null) {
            shareDialog.cancel();
        }
        shareDialog = RmStoreShareHelper.getInstance()
                .createShareDialog(this, "", webView.getWebView().getTitle(),
                        webView.getWebView().getUrl(), "");
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    private void onStartNative(H5JsBridgeEntity jsBridgeEntity, boolean handled) {
        // The screen finishes only when it was started with openNativeAndFinish and the web view
        // reports the native launch as handled.
        if (openNativeAndFinish && handled) {
            finish();
        }
    }

    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scroll offsets up to 20 pixels count as 0, so small scrolls keep the bar transparent.
        // Below the threshold the alpha grows linearly: with a threshold of 330, scrollY 165 gives
        // titleAlpha 0.5 and a background alpha of 127. At or past the threshold the bar is opaque
        // and the status bar switches to light mode; below it, dark mode.
        float y = scrollY <= 20 ? 0 : scrollY;
        if (y >= scrollThreshold) {
            titleAlpha = 1f;
            backBar.getBackground().setAlpha(255);
            backBar.setTitleTextAlpha(1f);
            backBar.setCloseIvAlpha(1f);
            QMUIStatusBarHelper.setStatusBarLightMode(H5Activity.this);
        } else {
            titleAlpha = y / scrollThreshold;
            backBar.getBackground().setAlpha((int) (255 * titleAlpha));
            backBar.setTitleTextAlpha(titleAlpha);
            backBar.setCloseIvAlpha(titleAlpha);
            QMUIStatusBarHelper.setStatusBarDarkMode(H5Activity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 188 go to the web view; every other code goes to the share
        // helper.
        if (requestCode == 188) {
            if (webView != null) {
                webView.dealActivityResult(requestCode, resultCode, data);
            }
        } else {
            RmStoreShareHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first and leaves only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This reapplies the stored titleAlpha, undoing the opaque bar forced in onPause. In the
        // normal layout titleAlpha is 1, so the bar stays opaque.
        if (backBar != null) {
            backBar.getBackground().setAlpha((int) (255 * titleAlpha));
            backBar.setTitleTextAlpha(titleAlpha);
            backBar.setCloseIvAlpha(titleAlpha);
        }
        // The page reloads with fresh cookies only when the user was logged out at creation and is
        // logged in now. Updating userLoggedIn makes this happen once.
        if (!userLoggedIn && RmStoreUser.getInstance().isLoggedIn()) {
            if (!TextUtils.isEmpty(url)) {
                userLoggedIn = RmStoreUser.getInstance().isLoggedIn();
                webView.setCookieForDomain(RmStoreUser.getInstance().getUserId(),
                        RmStoreUser.getInstance().getToken(), url);
                webView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view's resume and pause are forwarded from the activity's lifecycle.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After the screen finishes, RegionHelper refreshes the region and language.
        RegionHelper.get().refreshRegionAndLanguage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The bar is forced fully opaque while the screen is paused.
        if (backBar != null) {
            backBar.getBackground().setAlpha(255);
            backBar.setTitleTextAlpha(1f);
            backBar.setCloseIvAlpha(1f);
        }
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog and web view are released and nulled, so the null checks in the lifecycle and
        // result callbacks skip a destroyed view.
        if (shareDialog != null) {
            shareDialog.cancel();
            shareDialog = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
