/*
 * Hosts an LSWebView under a toolbar and a pull-to-refresh layout, and lets page JavaScript drive
 * the native chrome around it. initViews builds the toolbar, the error view and the web view, then
 * registers the bridge handlers; their callbacks come back through the handler* delegate methods
 * here to change the title, colors, buttons, menus, top margin and status-bar icons.
 * LSWebViewClient events toggle the error view, reset the default style when a different http page
 * finishes, route custom-scheme links to the jump manager and serve matching requests from bundled
 * assets. Fields such as mValueCallback, mJsButtons and mJsTransition carry state from a bridge
 * call to a later click, scroll or activity result. Lifecycle callbacks report showing and hiding
 * to the page through commonLogicJsHandler.
 */
package com.calrovia.weidong.lswebview.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.MimeTypeFilter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bolts.Task;

import com.calrovia.utils.ActivityTaskManager;
import com.calrovia.utils.ImageUtil;
import com.calrovia.utils.UIUtil;
import com.calrovia.utils.ui.ViewUtil;
import com.calrovia.weidong.lswebview.R;
import com.calrovia.weidong.lswebview.common.AndroidBug5497Workaround;
import com.calrovia.weidong.lswebview.jump.JumpActionManage;
import com.calrovia.weidong.lswebview.logic.LogicServices;
import com.calrovia.weidong.lswebview.selectorphotolibrary.Photo;
import com.calrovia.weidong.lswebview.util.DialogUtil;
import com.calrovia.weidong.lswebview.util.StatusBarUtils;
import com.calrovia.weidong.lswebview.util.ToastUtil;
import com.calrovia.weidong.lswebview.util.TrackColorUtils;
import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.LSWebViewClient;
import com.calrovia.weidong.lswebview.webview.LSWebViewManager;
import com.calrovia.weidong.lswebview.webview.base.BaseLSJavascriptInterface;
import com.calrovia.weidong.lswebview.webview.delegate.ICommonLogicDelegate;
import com.calrovia.weidong.lswebview.webview.delegate.INavigationBarDelegate;
import com.calrovia.weidong.lswebview.webview.delegate.ITitleJavaScriptInterDelegate;
import com.calrovia.weidong.lswebview.webview.handler.CommonLogicJsHandler;
import com.calrovia.weidong.lswebview.webview.handler.NavigationBarJsHandler;
import com.calrovia.weidong.lswebview.webview.handler.SecurityJsHandler;
import com.calrovia.weidong.lswebview.webview.handler.ShareJsHandler;
import com.calrovia.weidong.lswebview.webview.handler.ThirdWebsiteJsHandler;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsButton;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsMenu;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsPushConfig;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsRefreshDataForSilentAuto;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsResult;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsTitle;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsTransition;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsWebViewPullToRefreshData;
import com.calrovia.weidong.lswebview.webview.handler.entity.MenuItem;
import com.calrovia.weidong.lswebview.webview.js.NavigationBarJavaScriptInterface;
import com.calrovia.weidong.lswebview.webview.jsbridge.CallBackFunction;
import com.calrovia.weidong.lswebview.webview.toolbar.WebViewToolbar;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseAbstractActivity;
import com.lanmenix.iot.common.share.comment.SaveBitmapTask;
import com.lanmenix.iot.common.share.param.ShareError;
import com.lanmenix.iot.common.share.utils.BitmapUtil;
import com.lanmenix.iot.common.share.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for web screens: it implements every listener and bridge delegate it declares, and
 * subclasses adjust behaviour through protected hooks such as loadUrl, addJavascriptInterface,
 * onRightClick and the setHeader methods.
 */
public abstract class BaseWebViewActivity extends BaseAbstractActivity implements View.OnLongClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, SwipeRefreshLayout.OnRefreshListener, LSWebViewClient,
        ICommonLogicDelegate, INavigationBarDelegate, ITitleJavaScriptInterDelegate {
    private static final String TAG = BaseWebViewActivity.class.getName();

    /**
     * Same object as this; assigned in onCreate before super.onCreate runs, so view setup reached
     * from the superclass can already use it.
     */
    protected AppCompatActivity mContext;
    protected LSWebView mWebView;

    protected FrameLayout contentLayout;

    /**
     * When false, document titles reported by the page through onReceivedTitle are ignored.
     */
    protected boolean isUseWebTitle = true;
    /**
     * Title that setDefaultStyle writes back to the toolbar; onJsTitleTextChange empties it, so a
     * later style reset shows an empty title rather than a stale one.
     */
    protected String title = "";
    /**
     * Last title pushed by page JavaScript; onReceivedTitle applies the document title only once
     * this is non-empty.
     */
    private String mTitleText;

    private SwipeRefreshLayout webViewPullRefreshLayout;
    /**
     * Pending file-chooser answer from the WebView, held from onShowFileChooser until a photo,
     * cancel, dismiss, error or activity-result path delivers a Uri array and sets it back to
     * null.
     */
    private ValueCallback<Uri[]> mValueCallback;

    private NavigationBarJsHandler mNavigationBarJsHandler;
    /**
     * Page-defined right-side buttons: index 0 feeds the first right slot and index 1 the second,
     * both when drawn by setJsButtons and when the toolbar listeners dispatch clicks.
     */
    private List<JsButton> mJsButtons;
    /**
     * Title-area buttons, matched case-insensitively by callback handler name against the three
     * title*ClickHandler constants when the title or its side images are tapped.
     */
    private List<JsButton> titleJsButtons;
    /**
     * JS handler the page registered to be asked before the activity closes; while non-empty,
     * finishPressed waits for its reply or a timeout.
     */
    private String mEventCallHandlerName;
    /**
     * Built on the first menu request only; later requests show this same window, with the items
     * and JsMenu captured on that first build.
     */
    private PopupWindow popupWindow;

    /**
     * Request code for the system file picker; onActivityResult routes its result into
     * mValueCallback and then stops.
     */
    private static final int REQUEST_CODE_GET_LOCAL_FILE = 333;

    /**
     * Request code under which onActivityResult reads a JsResult from the WEB_RESULT extra and
     * hands it to the page.
     */
    public static final int WEB_REQUEST_CODE = 1001;
    /**
     * Result code set by handlerPopViewController together with the JsResult extra.
     */
    public static final int WEE_RESULT_CODE = 1002;

    /**
     * Every interface added through addJavascriptInterface, kept so onDestroy can unbind each one
     * before the web view is destroyed.
     */
    private ArrayList<BaseLSJavascriptInterface> mBaseLSJavascriptInterfaces = new ArrayList<BaseLSJavascriptInterface>();

    protected WebViewToolbar mWebViewToolbar;
    /**
     * Set when the main URL fails to load and cleared by a reload; while true, onPageFinished
     * leaves the error view showing.
     */
    private boolean isLoadFail = false;
    /**
     * Intent extra key carrying a serializable JsResult, both when this screen returns a result
     * and when it receives one.
     */
    public static final String WEB_RESULT = "jsResult";
    /**
     * URL last passed to shouldOverrideUrlLoading; onReceivedError shows the error view only for
     * failures whose URL contains it.
     */
    private String currentUrl;

    private NavigationBarJavaScriptInterface mTitleJavaScriptInter;
    private CommonLogicJsHandler commonLogicJsHandler;

    /**
     * Set from the page's push configuration and consumed once by the next onResume, which then
     * forces a refresh.
     */
    private boolean shouldRefreshAfterBack;

    /**
     * Status-bar icon style the page chose; setJsTransition falls back to it while scrolled less
     * than half the transition distance.
     */
    private boolean lastIsDark = false;
    /**
     * Toolbar color before any scrolling, used as the starting color of a scroll transition; reset
     * to white by setDefaultStyle.
     */
    private int lastStartColor;
    private JsTransition mJsTransition;

    /**
     * Cached lazily by onGlobalLayout when the navigation bar visibility first changes.
     */
    ViewGroup.MarginLayoutParams mContentLayoutParams;

    /**
     * Toolbar height in dp, not counting the status bar.
     */
    public static final int NAVIGATION_BAR_HEIGHT = 44;

    /**
     * True until the first http page finishes; the first page never triggers the style reset in
     * onPageFinished.
     */
    private boolean isFirst = true;
    /**
     * URL of the previous finished page; finishing the same URL again (ignoring case) does not
     * reset the style.
     */
    private String lastUrl;
    /**
     * Starts true in onCreate; the page can switch it through handlerNavigationBarConfig to keep
     * its toolbar styling across navigations.
     */
    private boolean mAutoResetToDefaultConfigWhenOpenLink;
    /**
     * When true, the close button and back at the root of history ask the page via
     * ON_CLOSE_BEFORE_BACK instead of finishing.
     */
    private boolean isFromHomeActivity = false;

    /**
     * Top margin in px that keeps content below the toolbar: 44dp plus the status bar height on
     * KitKat and later. At density 3 with a 72px status bar that is 132 + 72 = 204px.
     */
    private int mContentLayoutMargin;

    /**
     * 网络异常View
     */
    private View errorView;
    /**
     * From the page's pull-to-refresh settings: when true a pull reloads the page, otherwise a
     * pull only reports onShow and stops the spinner.
     */
    private boolean reload;

    /**
     * False until the runnable posted in initViews runs; onGlobalLayout ignores layout passes
     * before that.
     */
    private boolean mLayoutComplete = false;
    private FrameLayout content;

    /**
     * Stops a second finishPressed from sending another close event while the first one waits for
     * the page; finish clears it.
     */
    boolean finishLock = false;
    /**
     * Single shared instance so the page's reply can cancel the delayed fallback with
     * removeCallbacks before running it directly.
     */
    private Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Last known navigation-bar state; onGlobalLayout compares against it so it only reacts to a
     * change.
     */
    private boolean isHasSoftKeys = false;
    /**
     * Sent as the string "1" to the page's registered event handler before closing.
     */
    public static final int EVENT_TYPE_FINISH = 1;

    private View webViewLayout;
    /**
     * Callback from the WebView's full-screen custom view, answered once in onHideCustomView.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Registers with ActivityTaskManager first so onDestroy's popActivity has a matching entry. On
     * Lollipop and later enableSlowWholeDocumentDraw must be called before any WebView exists,
     * letting the whole page be drawn rather than only its visible part; a failure is only
     * printed. The reset flag and mContext are set before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityTaskManager.getInstance().pushActivity(this);
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
            try {
                WebView.enableSlowWholeDocumentDraw();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mAutoResetToDefaultConfigWhenOpenLink = true;
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: initHeader finds mWebViewToolbar and contentLayout, which setDefaultStyle
     * then uses, and initView finds mWebView before initWebView configures it.
     */
    @Override
    public void initViews() {
        super.initViews();
        initHeader();
        setDefaultStyle();
        if( isNavigationBarShow(this) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
            // 有虚拟键时 或 安卓6.0以上
        }else {
            // Applied only below Android 6.0 on devices without an on-screen navigation bar.
            AndroidBug5497Workaround.assistActivity(this);
        }
        initView();
        initWebView();

        content = (FrameLayout) findViewById(android.R.id.content);
        // The flag is set on a later main-thread turn, so layout passes that happen during setup
        // are skipped by onGlobalLayout.
        content.post(new Runnable() {
            @Override
            public void run() {
                mLayoutComplete = true;
            }
        });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.scale_activity_web_view;
    }

    /**
     * Wires each toolbar area to page-defined buttons. The right button first calls onRightClick
     * and then, when the page set at least one button, dispatches the first; the second right slot
     * dispatches index 1 only when two or more buttons exist.
     */
    protected void initHeader() {
        mWebViewToolbar = findViewById(R.id.webViewToolbar);
        contentLayout = findViewById(R.id.content_layout);
        setHeaderBackground(ContextCompat.getColor(mContext, R.color.scale_white));
        setHeaderLeftImage(R.mipmap.scale_btn_close_blank);
        mWebViewToolbar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });

        mWebViewToolbar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
                if (mJsButtons == null || mJsButtons.size() < 1) {
                } else {
                    mNavigationBarJsHandler.clickButton(mJsButtons.get(0));
                }
            }
        });

        mWebViewToolbar.setRight2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJsButtons == null || mJsButtons.size() < 2) {

                } else {
                    mNavigationBarJsHandler.clickButton(mJsButtons.get(1));
                }
            }
        });

        mWebViewToolbar.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches only the first title button whose handler name equals
                // titleMiddleClickHandler; with none set, or before the bridge exists, the tap
                // does nothing.
                if (titleJsButtons == null || titleJsButtons.size() <= 0 || mNavigationBarJsHandler == null) return;
                for (JsButton button: titleJsButtons) {
                    if (titleMiddleClickHandler.equalsIgnoreCase(button.getCallbackHandlerName())){
                        mNavigationBarJsHandler.clickButton(button);
                        break;
                    }
                }
            }
        });
        mWebViewToolbar.setTitleLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleJsButtons == null || titleJsButtons.size() <= 0 || mNavigationBarJsHandler == null) return;
                for (JsButton button: titleJsButtons) {
                    if (titleLeftClickHandler.equalsIgnoreCase(button.getCallbackHandlerName())){
                        mNavigationBarJsHandler.clickButton(button);
                        break;
                    }
                }
            }
        });
        mWebViewToolbar.setTitleRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleJsButtons == null || titleJsButtons.size() <= 0 || mNavigationBarJsHandler == null) return;
                for (JsButton button: titleJsButtons) {
                    if (titleRightClickHandler.equalsIgnoreCase(button.getCallbackHandlerName())){
                        mNavigationBarJsHandler.clickButton(button);
                        break;
                    }
                }
            }
        });
        // On KitKat and later the status bar turns translucent, so the toolbar is drawn under it
        // and grows by its height; the margin then equals the full toolbar height, e.g. 132px +
        // 72px = 204px.
        mContentLayoutMargin = UIUtil.dipToPx(mContext, NAVIGATION_BAR_HEIGHT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setViewTranslucentStatus(this);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mWebViewToolbar.getLayoutParams();
            params.height = mContentLayoutMargin + UIUtil.getStatusBarHeight(this);
            mWebViewToolbar.setStatusBarHeight(UIUtil.getStatusBarHeight(this));
            mWebViewToolbar.setLayoutParams(params);
            mContentLayoutMargin = params.height;
        }
    }

    // ================== webView 下拉刷新 ===========================
    @Override
    public void onRefresh() {
        if (reload) {
            onNetworkErrorReload(mWebView);
        } else {
            onShow();
            setRefreshing(false);
        }
    }

    protected void setRefreshing(boolean refreshing) {
        webViewPullRefreshLayout.setRefreshing(refreshing);
    }

    // ================== 样式相关 ===========================
    public void setDefaultStyle() {
        mJsTransition = null;
        mJsButtons = null;
        titleJsButtons = null;
        lastIsDark = false;
        StatusBarUtils.setStatusBarDarkIcon(this, true);
        mWebViewToolbar.setDefaultConfig();
        lastStartColor = ContextCompat.getColor(mContext, R.color.scale_white);
        mContentLayoutMargin = UIUtil.dipToPx(mContext, NAVIGATION_BAR_HEIGHT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mContentLayoutMargin += UIUtil.getStatusBarHeight(this);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        params.topMargin = mContentLayoutMargin;
        contentLayout.setLayoutParams(params);
        setHeaderTitle(title);
    }

    /**
     * On Android 4.2 and later the real display height is compared with the usable height; any
     * difference, e.g. 2340 against 2214, counts as an on-screen navigation bar. Older devices are
     * assumed to have on-screen keys when they have neither a permanent menu key nor a hardware
     * back key.
     */
    public static boolean isNavigationBarShow(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !(menu || back);
        }
    }

    /**
     * Any lookup failure, such as an unknown resource id, yields an empty string instead of an
     * exception.
     */
    public String getStringById(int resId) {
        try {
            return mContext.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    public String getStringById(int resId, Object... formatArgs) {
        try {
            return mContext.getString(resId, formatArgs);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Writes all four fields from the page into the toolbar in one call.
     */
    @Override
    public boolean handlerSetTitle(JsTitle jsTitle) {
        mWebViewToolbar.setSubTitleTv(jsTitle.getSubTitle());
        mWebViewToolbar.setTitleTv(jsTitle.getTitle());
        mWebViewToolbar.setTitleLeftImage(jsTitle.getTitleLeftImage());
        mWebViewToolbar.setTitleRightImage(jsTitle.getTitleRightImage());
        return true;
    }

    /**
     * Also stored as lastStartColor so a later scroll transition starts from the color now shown,
     * and the refresh spinner takes the same color.
     */
    @Override
    public boolean handlerSetNavigationBarColor(int color) {
        setHeaderBackground(color);
        webViewPullRefreshLayout.setColorSchemeColors(color);
        lastStartColor = color;
        return true;
    }

    /**
     * A value of magnitude 5000 or more restores the default margin (44dp plus status bar) on
     * KitKat and later. Any other value becomes the raw pixel top margin after truncation, e.g.
     * 120.7 gives 120, and 0 lets content run under the toolbar. Below KitKat a non-restore value
     * changes nothing and returns false.
     */
    @Override
    public boolean handlerSetWebViewTopPadding(float paddingTop) {
        if (Math.abs(paddingTop) >= 5000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mContentLayoutMargin = UIUtil.dipToPx(mContext, NAVIGATION_BAR_HEIGHT);
                mContentLayoutMargin += UIUtil.getStatusBarHeight(this);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
                params.topMargin = mContentLayoutMargin;
                contentLayout.setLayoutParams(params);
            }

            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
            params.topMargin = (int) paddingTop;
            contentLayout.setLayoutParams(params);

            return true;
        }

        return false;
    }

    /**
     * Besides applying the style now, records it as the fallback setJsTransition uses near the top
     * of the page.
     */
    @Override
    public boolean handlerSetNavigationBarTintColorType(boolean isDark) {
        setStatusBarDarkIcon(isDark);
        lastIsDark = isDark;
        return false;
    }

    /**
     * Keeps the system status-bar icons and the toolbar's own style in step.
     */
    public void setStatusBarDarkIcon(boolean isDark) {
        StatusBarUtils.setStatusBarDarkIcon(this, isDark);
        mWebViewToolbar.setStyle(isDark);
    }

    @Override
    public boolean handlerSetBarLineHidden(boolean isHide) {
        mWebViewToolbar.setBarLineHidden(isHide);
        return true;
    }

    /**
     * The flag is read by onPageFinished on later navigations; turning it on also resets the style
     * at once.
     */
    @Override
    public boolean handlerNavigationBarConfig(boolean autoReset) {
        mAutoResetToDefaultConfigWhenOpenLink = autoReset;
        if (autoReset) {
            setDefaultStyle();
        }
        return true;
    }

    /**
     * The page's start color is overwritten with lastStartColor so the fade begins from the color
     * now shown; a null transition is stored as-is and setJsTransition then does nothing.
     */
    @Override
    public boolean handlerSetNavigationBarScrollingTransition(JsTransition jsTransition) {
        mJsTransition = jsTransition;
        if (jsTransition != null) {
            jsTransition.setStartColor(lastStartColor);
        }

        setJsTransition();
        return true;
    }

    /**
     * Runs on every scroll change and when a transition is set. The distance is converted from dp
     * to px and the current color comes from TrackColorUtils. Example: a 100dp distance at density
     * 2 is 200px; at scrollY 120 the ratio 0.6 exceeds 0.5, so the transition's dark setting
     * replaces lastIsDark.
     */
    protected void setJsTransition() {
        if (mJsTransition != null && mJsTransition.getFinalColor() != null) {
            int startColor = mJsTransition.getStartColor();
            int endColor = mJsTransition.getFinalColor().toColor();
            float js = UIUtil.dipToPx(this, (float) mJsTransition.getScrollDistance());
            float scrollY = mWebView.getViewScrollY();
            int currentColor = TrackColorUtils.getColorByDistance(startColor, endColor, js, scrollY);
            if (scrollY / js > 0.5f) {
                setStatusBarDarkIcon(mJsTransition.isDark());
            } else {
                setStatusBarDarkIcon(lastIsDark);
            }
            setHeaderBackground(currentColor);
            webViewPullRefreshLayout.setColorSchemeColors(currentColor);
        }
    }

    /**
     * An empty or null list clears both right slots. A null entry clears only its slot; an entry
     * with an image URL shows title and image in the first slot but only the image in the second,
     * and without an image only the title is shown.
     */
    protected void setJsButtons() {
        if (mJsButtons == null || mJsButtons.isEmpty()) {
            mWebViewToolbar.setRightNull();
            mWebViewToolbar.setRight2Null();
            return;
        }
        JsButton button = mJsButtons.get(0);
        if (button == null) {
            mWebViewToolbar.setRightNull();
        } else if (TextUtils.isEmpty(button.getImageUrl())) {
            mWebViewToolbar.setRightTextView(button.getTitle());
        } else {
            mWebViewToolbar.setRightTextView(button.getTitle());
            mWebViewToolbar.setRightImageView(button.getImageUrl());
        }
        if (mJsButtons.size() >= 2) {
            JsButton button2 = mJsButtons.get(1);
            if (button2 == null) {
                mWebViewToolbar.setRight2Null();
            } else if (TextUtils.isEmpty(button2.getImageUrl())) {
                mWebViewToolbar.setRight2TextView(button2.getTitle());
            } else {
                mWebViewToolbar.setRight2ImageView(button2.getImageUrl());
            }
        } else {
            mWebViewToolbar.setRight2Null();
        }
    }

    @Override
    public boolean handlerSetNavigationBarButtons(List<JsButton> buttons) {
        mJsButtons = buttons;
        setJsButtons();
        return true;
    }

    /**
     * Any string containing "false" removes the first right button's listener; anything else
     * installs one that behaves like the listener from initHeader. The second right slot keeps its
     * listener either way, and null returns false without change.
     */
    @Override
    public boolean handlerSetNavigationBarButtonsEnable(String enable) {
        if (enable == null) {
            return false;
        }
        if (enable.contains("false")) {
            mWebViewToolbar.setRightListener(null);
        } else {
            mWebViewToolbar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                    if (mJsButtons != null && mJsButtons.size() >= 1) {
                        mNavigationBarJsHandler.clickButton(mJsButtons.get(0));
                    }
                }
            });
        }
        return true;
    }

    protected void setHeaderLeftClickListener(View.OnClickListener listener) {
        mWebViewToolbar.setLeftListener(listener);
    }

    protected void setHeaderRightClickListener(View.OnClickListener listener) {
        mWebViewToolbar.setRightListener(listener);
    }

    /**
     * The content layout takes the same color so the strip behind its top margin matches the
     * toolbar.
     */
    protected void setHeaderBackground(int color) {
        mWebViewToolbar.setBackgroundColor(color);
        contentLayout.setBackgroundColor(color);
    }

    protected void setHeaderLeftImage(int imgId) {
        mWebViewToolbar.setLeftImageView(imgId);
    }

    protected void setHeaderLeftText(String text) {
        mWebViewToolbar.setLeftTextView(text);
    }

    protected void setHeaderRightText(int resId) {
        mWebViewToolbar.setRightTextView(getStringById(resId));
    }

    protected void setHeaderRightText(String text) {
        mWebViewToolbar.setRightTextView(text);
    }

    protected void setHeaderRightImage(int imgId) {
        mWebViewToolbar.setRightImageView(imgId);
    }

    protected void clearRightClick() {

    }

    protected void setHeaderTitle(int resId) {
        mWebViewToolbar.setTitleTv(getStringById(resId));
    }

    public void setHeaderTitle(String title) {
        mWebViewToolbar.setTitleTv(title);
    }

    public void setFromHomeActivity(boolean isFromHomeActivity){
        this.isFromHomeActivity = isFromHomeActivity;
    }

    /**
     * From the home screen the page is only notified through ON_CLOSE_BEFORE_BACK and the activity
     * stays open; otherwise the normal close path runs.
     */
    private void onLeftClick() {
        if (isFromHomeActivity){
            if (mWebView != null) {
                mWebView.callHandler(CommonLogicJsHandler.ON_CLOSE_BEFORE_BACK, "",  null);
            }
        }else {
            finishPressed();
        }
    }

    /**
     * Runs before the page button dispatch in the right-button listener.
     */
    protected void onRightClick() {
        mTitleJavaScriptInter.onRightTextClick();
    }

    /**
     * With a registered page handler it sends EVENT_TYPE_FINISH and schedules finish in 500 ms as
     * a fallback; if the page replies first, the timer is removed and finish runs at once.
     * Example: a reply after 200 ms closes at 200 ms; no reply closes at 500 ms. Without a handler
     * it finishes immediately.
     */
    public void finishPressed() {
        if (finishLock) return;
        finishLock = true;
        if (!TextUtils.isEmpty(mEventCallHandlerName)) {
            mWebView.postDelayed(mFinishRunnable, 500);
            mWebView.callHandler(mEventCallHandlerName, String.valueOf(EVENT_TYPE_FINISH), new CallBackFunction() {
                @Override
                public void onCallBack(Object o) {
                    mWebView.removeCallbacks(mFinishRunnable);
                    mFinishRunnable.run();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Clearing the lock after super.finish releases it on every finish path, including
     * handlerPopViewController and the 500 ms fallback.
     */
    @Override
    public void finish() {
        super.finish();
        finishLock = false;
    }

    /**
     * Web history is walked back first; only at the root does it behave like the close button.
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if (isFromHomeActivity){
                    if (mWebView != null) {
                        mWebView.callHandler(CommonLogicJsHandler.ON_CLOSE_BEFORE_BACK, "",  null);
                    }
                }else {
                    finishPressed();
                }

            }
        } else {
            finishPressed();
        }
    }

    /**
     * For the file picker, Lollipop and later decode the result with parseResult; either way the
     * finally block clears mValueCallback even if delivery throws, and the early return skips the
     * JsResult branch. For WEB_REQUEST_CODE the result code is not checked: any returned intent
     * has its JsResult passed to the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_GET_LOCAL_FILE) {
            if (mValueCallback != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mValueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    } else {
                        // A cancelled or empty result still answers with a one-element array holding null.
                        if (resultCode == RESULT_OK && data != null) {
                            Uri[] uris = {data.getData()};
                            mValueCallback.onReceiveValue(uris);
                        } else {
                            Uri[] uris = {null};
                            mValueCallback.onReceiveValue(uris);
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    mValueCallback = null;
                }
            }
            return;
        }

        if (requestCode == WEB_REQUEST_CODE) {
            if (data != null) {
                JsResult jsResult = (JsResult)data.getSerializableExtra(WEB_RESULT);
                onJsResult(jsResult);
            }
        }
    }

    /**
     * The reference is kept so onDestroy can unbind it; null is ignored.
     */
    protected void addJavascriptInterface(BaseLSJavascriptInterface javascriptInterface) {
        if (javascriptInterface == null) {
            return;
        }
        mBaseLSJavascriptInterfaces.add(javascriptInterface);
        javascriptInterface.bindWebView();
    }
    // ================================= 生命周期相关 ===================================
    @Override
    protected void onResume() {
        super.onResume();
        // setRefreshing(true) only shows the spinner; it does not call onRefresh, so onRefresh is
        // called directly in both cases. onShow then runs in both cases.
        if (shouldRefreshAfterBack) {
            shouldRefreshAfterBack = false;
            if (webViewPullRefreshLayout.isEnabled()) {
                setRefreshing(true);
            }
            onRefresh();
        }
        onShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The page is told it is hidden before the platform stop runs.
     */
    @Override
    protected void onStop() {
        onHideOrClose();
        super.onStop();
    }

    /**
     * The layout listener is removed first, then each interface is unbound, the page is blanked
     * and the view destroyed. Exceptions in that cleanup are only printed so super.onDestroy and
     * popActivity still run.
     */
    @Override
    protected void onDestroy() {
        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        try {
            for (int i = 0; i < mBaseLSJavascriptInterfaces.size(); i ++) {
                BaseLSJavascriptInterface js = mBaseLSJavascriptInterfaces.get(i);
                js.unbindWebView();
            }
            mBaseLSJavascriptInterfaces.clear();
            mWebView.setVisibility(View.GONE);
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
        ActivityTaskManager.getInstance().popActivity(this);
    }

    // ================================= web view相关 ===================================
    private void initView()
    {
        errorView = findViewById(R.id.awv_error_ll);
        findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNetworkErrorReload(v);
            }
        });

        webViewLayout = findViewById(R.id.web_view_container);
        mWebView = findViewById(R.id.ls_web_view);
        mWebView.setOnLongClickListener(this);
        webViewPullRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.webView_pull_refresh_layout);
        webViewPullRefreshLayout.setOnRefreshListener(this);
        if( isNavigationBarShow(this) ){
            isHasSoftKeys = true;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
            params.bottomMargin = 0;
            contentLayout.setLayoutParams(params);
        }
        webViewPullRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.scale_white));
    }

    /**
     * Cookies are set again before every load so each request carries them.
     */
    protected void loadUrl(String url) {
        setCookie();
        mWebView.loadUrl(url);
    }

    /**
     * The user agent is extended before any page loads; the title interface is bound and the
     * bridge handlers are built before the scroll listener, which drives setJsTransition on every
     * scroll.
     */
    private void initWebView()
    {
        setWebViewUserAgent();
        mWebView.setLSWebViewClient(this);
        mTitleJavaScriptInter = new NavigationBarJavaScriptInterface(mContext, mWebView);
        mTitleJavaScriptInter.setDelegate(this);
        addJavascriptInterface(mTitleJavaScriptInter);
        setWebSetting();
        setCookie();
        addBridgeJs();

        mWebView.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        setJsTransition();
                    }
                });
    }

    /**
     * Text zoom is pinned at 100 so system font scaling does not resize pages; wide viewport with
     * overview mode fits the page to the screen width; mixed content uses compatibility mode on
     * Lollipop and later.
     */
    private void setWebSetting() {
        WebSettings settings = mWebView.getSettings();
        if (settings == null) {
            return;
        }
        settings.setSaveFormData(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setTextZoom(100);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //延伸出来的一个设置，按兼容模式加载混合内容（图片、媒体等）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //允许使用地理位置
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    /**
     * Only the navigation-bar and common-logic handlers are kept in fields, since this class calls
     * them later for button clicks, menu items, onShow, onHideOrClose and results; the other three
     * are constructed with mWebView and not referenced again here.
     */
    protected void addBridgeJs() {
        mNavigationBarJsHandler = new NavigationBarJsHandler(mWebView, this);
        ShareJsHandler shareJsHandler = new ShareJsHandler(mWebView, null);
        ThirdWebsiteJsHandler thirdWebsiteJsHandler = new ThirdWebsiteJsHandler(mWebView, null);
        commonLogicJsHandler =  new CommonLogicJsHandler(mWebView, this);
        SecurityJsHandler security = new SecurityJsHandler(mWebView, null);
    }

    protected void setCookie() {
        LSWebViewManager.getInstance().setCookie(mWebView);
    }

    /**
     * Clears the failure flag and hides the error view before reloading, so the error view returns
     * only if the reload fails again.
     */
    protected void onNetworkErrorReload(View v) {
        isLoadFail = false;
        showError(false);
        mWebView.reload();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPageStarted(final String url, Bitmap favicon) {
    }

    /**
     * The update is run on the UI thread because it touches views; a null text changes nothing.
     * Emptying title stops setDefaultStyle from restoring the old native title.
     */
    @Override
    public void onJsTitleTextChange(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (text != null) {
                    mTitleText = text;
                    title = "";
                    setHeaderTitle(text);
                }
            }
        });
    }

    /**
     * The right image is cleared with 0 even when the text is null.
     */
    @Override
    public void onJsRightTextChange(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (text != null) {
                    setHeaderRightText(text);
                }
                mWebViewToolbar.setRightImageView(0);
            }
        });
    }

    protected void setHeaderRightTextVisibility(int visibility) {
        mWebViewToolbar.setRightTextViewVisibility(visibility);
    }

    /**
     * Hides the right text so only the image shows; the view update is run on the UI thread.
     */
    @Override
    public final void onJsRightImageChange(String imgUri) {
        final String uriString = imgUri;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setHeaderRightTextVisibility(View.GONE);
                mWebViewToolbar.setRightImageView(uriString);
            }
        });
    }

    /**
     * A "localImage" scheme always shows the bundled more icon regardless of host; any other
     * scheme is loaded by ImageUtil. An empty string or a URI without a scheme leaves the view as
     * it was.
     */
    private void showImageByUri(String imgUri, ImageView iv_icon) {
        if (TextUtils.isEmpty(imgUri)) {
            return;
        }
        Uri uri = Uri.parse(imgUri);
        if (TextUtils.isEmpty(imgUri) || uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme))
            return;
        if (scheme.equalsIgnoreCase("localImage")) {
            uri.getHost();
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(R.mipmap.scale_icon_more);
        } else {
            iv_icon.setVisibility(View.VISIBLE);
            ImageUtil.displayImage(imgUri, iv_icon);
        }
    }

    /**
     * Returns the same icon whatever host is passed.
     */
    public int getImgResidByName(String host) {

        return R.mipmap.scale_icon_more;
    }

    /**
     * currentUrl is recorded before the scheme check, so it also updates for custom-scheme links.
     * A scheme containing JumpActionManage's scheme constant, compared in lower case, is handed to
     * the jump manager and consumed; other URLs return false and load in the WebView.
     */
    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        if( TextUtils.isEmpty( url ) )
            return false;
        currentUrl = url;
        Uri uri = Uri.parse( url );
        if (uri == null)
            return false;
        String scheme = uri.getScheme();
        if( scheme != null && scheme.toLowerCase().contains( JumpActionManage.realmesmartscale ) ){
            LogicServices.shareInstance().getJumpActionManage().parseLswearableScheme(mContext, uri);
            return true;
        }
        return false;
    }

    /**
     * Stops the spinner for every finish. For schemes containing "http", pages after the first
     * post a style reset when the URL differs from the last finished one: A then A keeps the
     * style, A then B resets it. The reset is posted, so it runs after this callback returns.
     */
    @Override
    public void onPageFinished(String url) {
        LogUtil.debugCallerAndSave("onPageFinished: " + url, LogPath.smartScaleDir);
        setRefreshing(false);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }

        String scheme = uri.getScheme();
        if (scheme == null) {
            return;
        }

        if (scheme.toLowerCase().contains("http")) {
            if (!isFirst && mAutoResetToDefaultConfigWhenOpenLink) {
                if (lastUrl == null || !lastUrl.equalsIgnoreCase(url)) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            setDefaultStyle();
                        }
                    });
                }
            }
            isFirst = false;
        }
        if (!isLoadFail) {
            showError(false);
        }
        lastUrl = url;
    }

    /**
     * Only failures of the current URL show the error view: a failing URL that extends the current
     * one with a query string still matches, while a failed subresource on another path does not.
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        LogUtil.debugCallerAndSave("webview onReceivedError: " + errorCode + " desc=" + description, LogPath.smartScaleDir);
        if( !TextUtils.isEmpty( failingUrl ) && !TextUtils.isEmpty( currentUrl ) && failingUrl.contains( currentUrl ) ){
            isLoadFail = true;
            showError(true);
            setRefreshing(false);
        }
    }

    /**
     * Titles containing "http" are skipped; others replace the toolbar title only after page
     * JavaScript has set mTitleText and while isUseWebTitle is true.
     */
    @Override
    public void onReceivedTitle(String title) {
        if (title != null && title.contains("http")) {
            return;
        }
        if (!TextUtils.isEmpty(mTitleText) && isUseWebTitle) {
            setHeaderTitle(title);
        }
    }

    /**
     * Acts only after setup and only when the navigation bar visibility differs from the last
     * recorded state; it records the new state and asks the content layout to lay out again.
     */
    @Override
    public void onGlobalLayout() {

        if( !mLayoutComplete ){
            return;
        }

        boolean isNavigationBarShow = isNavigationBarShow( this );
        if( isNavigationBarShow == isHasSoftKeys )
            return;
        isHasSoftKeys = isNavigationBarShow;
        if( mContentLayoutParams == null )
            mContentLayoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        contentLayout.requestLayout();
    }

    /**
     * 显示网络异常提示框
     */
    private void showError(boolean show) {
        if( show ){
            showNetworkErrorView();
        }else {
            dismissNetworkErrorView();
        }
    }

    /**
     * The refresh layout becomes INVISIBLE rather than GONE, so its space stays reserved while the
     * error view shows.
     */
    public void showNetworkErrorView() {
        webViewPullRefreshLayout.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void dismissNetworkErrorView() {
        webViewPullRefreshLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Only the callback is stored; only objects of the platform's CustomViewCallback type are
     * kept.
     */
    @Override
    public void onShowCustomView(View view, Object callback) {
        if (callback != null && callback instanceof WebChromeClient.CustomViewCallback) mCustomViewCallback = (WebChromeClient.CustomViewCallback) callback;
    }

    /**
     * The web view container is made visible again and the stored callback is answered once, then
     * dropped.
     */
    @Override
    public void onHideCustomView() {
        webViewLayout.setVisibility(View.VISIBLE);
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    /**
     * The name is used by finishPressed; an empty or null name makes closing immediate again.
     */
    @Override
    public boolean handlerRegisterWebViewEventDelegate(String CallbackHandlerName) {
        mEventCallHandlerName = CallbackHandlerName;
        return false;
    }

    /**
     * Handler names the title, title-left-image and title-right-image taps look for, compared
     * ignoring case.
     */
    private static final String titleMiddleClickHandler = "titleMiddleClickHandler";
    private static final String titleLeftClickHandler = "titleLeftClickHandler";
    private static final String titleRightClickHandler = "titleRightClickHandler";

    /**
     * Stored only; the buttons are dispatched later by the title click listeners set in
     * initHeader.
     */
    @Override
    public boolean handlerNavigationBarTitleEvent(List<JsButton> buttons) {
        titleJsButtons = buttons;
        return true;
    }

    /**
     * The menu is anchored to the toolbar's right menu view; a null anchor makes showPopupWindow
     * do nothing.
     */
    @Override
    public boolean handlerShowNavigationBarMenu(JsMenu menu) {
        View rightMenuView = mWebViewToolbar.getRightMenuView();
        showPopupWindow(rightMenuView, menu);
        return true;
    }

    @Override
    public void handleSetRefreshDataForSilentAuto(JsRefreshDataForSilentAuto jsRefreshDataForSilentAuto) {
    }

    /**
     * Returns WEE_RESULT_CODE with the JsResult to the caller and finishes directly, without
     * asking the page's close handler.
     */
    @Override
    public boolean handlerPopViewController(JsResult result) {
        Intent intent = new Intent();
        intent.putExtra(WEB_RESULT, result);
        setResult(WEE_RESULT_CODE, intent);
        finish();
        return true;
    }

    /**
     * Only a reload value of exactly 1 makes a pull reload the page; any other value makes a pull
     * only report onShow.
     */
    @Override
    public void handleSetWebViewPullToRefresh(JsWebViewPullToRefreshData jsWebViewPullToRefreshData) {
        if (webViewPullRefreshLayout != null) {
            webViewPullRefreshLayout.setEnabled(jsWebViewPullToRefreshData.isEnabled());
        }
        reload = jsWebViewPullToRefreshData.getReload() == 1;
    }

    /**
     * A null config leaves the previous flag unchanged.
     */
    @Override
    public boolean handlerPushViewControllerDelegate(JsPushConfig jsPushConfig) {
        if (jsPushConfig != null) {
            shouldRefreshAfterBack = jsPushConfig.isShouldRefreshWebViewControllerWhenBack();
        }
        return true;
    }

    public void onShow() {
        commonLogicJsHandler.onShow();
    }
    public void onHideOrClose() {
        commonLogicJsHandler.onHideOrClose();
    }
    /**
     * The manager's suffix is appended to the default user agent with no separator added; a null
     * or empty default becomes "" first.
     */
    public void setWebViewUserAgent() {
        if (mWebView.getSettings() == null) {
            return;
        }
        String userAgentString = mWebView.getSettings().getUserAgentString();
        userAgentString = TextUtils.isEmpty(userAgentString)?"":userAgentString;
        userAgentString += LSWebViewManager.getInstance().getUserAgent();
        mWebView.getSettings().setUserAgentString(userAgentString);
    }

    /**
     * For image hit types the hit result's extra is the image URL, which is offered for saving.
     * Every path returns false, so default long-press handling still runs.
     */
    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
        if (hitTestResult == null) {
            return false;
        }
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            String imgUrl = hitTestResult.getExtra();
            handlePic(imgUrl);
            return false;
        }
        return false;
    }

    /**
     * Loads the image first and opens the save sheet only once a bitmap exists. Saving runs
     * through BitmapUtil's task with its continuation on the UI thread; on success it stops if the
     * activity is finishing, otherwise tells the media scanner about the file, closes the sheet
     * and shows the saved path.
     */
    public void handlePic(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        ImageUtil.displayImage(imgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                if (loadedImage == null) {
                    return;
                }
                DialogUtil.getInstance().showBottomPop(BaseWebViewActivity.this, R.layout.scale_dialog_save);
                View popView = DialogUtil.getInstance().getPopView();
                TextView button = (TextView) popView.findViewById(R.id.tv_save);
                TextView cancelText = (TextView) popView.findViewById(R.id.tv_cancel);
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.getInstance().dismissPopupWindow();
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap = loadedImage;
                        BitmapUtil.saveBitmap(bitmap).continueWith(new SaveBitmapTask() {
                            @Override
                            public void onSuccess(String path) {
                                if (isFinishing()) {
                                    return;
                                }
                                FileUtil.notifyMediaScanner(BaseWebViewActivity.this, path);
                                DialogUtil.getInstance().dismissPopupWindow();
                                ToastUtil.showLongToast(BaseWebViewActivity.this, getString(R.string.scale_pic_save_success, path));
                            }

                            @Override
                            public void onFail(ShareError e) {
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Fewer than five items fix the list height to count rows of scale_margin_50, e.g. three items
     * give three rows; five or more keep the layout's height. The window is focusable, and the
     * negative trailing padding shifts it left of the anchor. A tap dismisses it and reports the
     * item index to the page.
     */
    private void showPopupWindow(View anchorView, final JsMenu jsMenu) {
        if (anchorView == null) return;
        if (jsMenu.getMenuItems() == null) return;
        List<MenuItem> items = jsMenu.getMenuItems();
        if( popupWindow == null ) {
            View popView = LayoutInflater.from(mContext).inflate(R.layout.scale_group_webview_pop, null);
            LinearLayout ll_layout = (LinearLayout) popView.findViewById(R.id.ll_layout);
            int count = items.size();
            if (count < 5) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_layout.getLayoutParams();
                layoutParams.height = count * mContext.getResources().getDimensionPixelOffset(R.dimen.scale_margin_50);
                ll_layout.setLayoutParams(layoutParams);
            }
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); // 显示在自定义View的下侧
            ListView listView = popView.findViewById(R.id.listview);
            PopupListAdapter adapter = new PopupListAdapter(items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    popupWindow.dismiss();
                    mNavigationBarJsHandler.clickMenuItem(jsMenu, i);
                }
            });
            // A non-null background is what lets a touch outside close the window.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 可实现点击外部关闭PopupWindow
        }
        popupWindow.showAsDropDown(anchorView, -jsMenu.getTrailingPadding(), 0);
    }

    /**
     * Binds menu titles and icons to rows; getItem returns null and getItemId 0, so the click
     * listener works with positions.
     */
    public class PopupListAdapter extends BaseAdapter {

        private List<MenuItem> mMenuItems;

        public PopupListAdapter(List<MenuItem> items) {

            mMenuItems = items;
        }

        @Override
        public int getCount() {
            return mMenuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reused rows are filled again from the item at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.scale_item_webview_menu, parent, false);
            MenuItem item = mMenuItems.get(position);
            TextView mText = (TextView)ViewUtil.getAdapterView(convertView, R.id.tv_text);
            ImageView mIconView = (ImageView)ViewUtil.getAdapterView(convertView, R.id.iv_icon);
            mText.setText(item.getTitle());
            showImageByUri(item.getImageUrl(), mIconView);
            return convertView;
        }
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        try {
            String[] accept2 = new String[]{};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                accept2 = fileChooserParams.getAcceptTypes();
            }
            mValueCallback = filePathCallback;
            if (MimeTypeFilter.matches(accept2, "image/*") != null) {
                onPhotoRequest();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_GET_LOCAL_FILE);
                } else {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("*/*");
                    startActivityForResult(i, REQUEST_CODE_GET_LOCAL_FILE);
                }
            }
            return true;
        } catch (Exception e) {
            if (mValueCallback != null) {
                mValueCallback.onReceiveValue(new Uri[]{});
                mValueCallback = null;
            }
            return false;
        }
    }

    /**
     * Every way out answers the chooser: cancel and the dismiss listener send an empty array
     * unless it is already answered, and success nulls mValueCallback before closing the sheet so
     * the dismiss listener does not answer a second time.
     */
    public void onPhotoRequest() {
        DialogUtil.getInstance().showBottomPop(this, R.layout.scale_popup_photo_select);
        View popView = DialogUtil.getInstance().getPopView();

        TextView button_take_photo = (TextView) popView.findViewById(R.id.tv_take_photo);
        TextView button_albums = (TextView) popView.findViewById(R.id.tv_album);
        TextView button_cancel = (TextView) popView.findViewById(R.id.tv_cancle);

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(new Uri[]{});
                    mValueCallback = null;
                }
                DialogUtil.getInstance().dismissPopupWindow();
            }
        });

        button_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0: take a photo with the camera
                showPhotoRequestView(0);
            }
        });

        button_albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: pick from the album
                showPhotoRequestView(1);
            }
        });

        DialogUtil.getInstance().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(new Uri[]{});
                    mValueCallback = null;
                }
            }
        });
    }
    /**
     * The chosen Uri, or an empty array on failure, goes to the pending chooser callback.
     */
    private void showPhotoRequestView(int type) {
        Photo photo = new Photo.Builder()
                .setAppCompatActivity(this)
                .setType(type)
                .build();
        photo.request(new Photo.OnPhotoCallback() {
            @Override
            public void onPhotoRequestSuccess(Uri uri) {
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(new Uri[]{uri});
                    mValueCallback = null;
                }
                DialogUtil.getInstance().dismissPopupWindow();
            }

            @Override
            public void onPhotoRequestFail() {
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(new Uri[]{});
                    mValueCallback = null;
                }
            }
        });
    }

    /**
     * Every request is first looked up in bundled assets under "web" plus the URL path, ignoring
     * the host: a path of /js/app.js opens web/js/app.js. A missing asset logs and returns null,
     * so the WebView loads the request normally.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(View view, final String url) {
        return loadLocalWebRes(view.getContext(), url);
    }

    private WebResourceResponse loadLocalWebRes(Context context, String url) {
        try{
            String fileName = "web" + Uri.parse(url).getPath();
            AssetManager assetManager = context.getAssets();
            InputStream ims = assetManager.open(fileName);
            return new WebResourceResponse(parseMimeType(url), "utf-8", ims);
        } catch (IOException e) {
            LogUtil.errorAndSave("web res not found", LogPath.smartScaleDir);
            return null;
        }
    }

    /**
     * The MIME type comes from the URL's file extension only; an unknown extension yields null.
     */
    private String parseMimeType(String url){
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * H5 网页跳转返回结果回调
     * @param jsResult
     */
    private void onJsResult(JsResult jsResult) {
        commonLogicJsHandler.onViewResult(jsResult);
    }

    public LSWebView getLSWebView() {
        return mWebView;
    }

    /**
     * Returns false so console messages keep their default handling.
     */
    @Override
    public boolean onConsoleMessage(String consoleMessage) {
        return false;
    }

    @Override
    public void onJsShowMenuListener(NavigationBarJavaScriptInterface.MenuItems menuItems) {

    }
}
