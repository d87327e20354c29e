/*
 * An abstract fragment that hosts an UwsCheckWebView inside the web extension fragment framework.
 * onCreate reads arguments and URL query parameters into layout, toolbar and back flags and
 * registers the permission launcher. onCreateView inflates the layout, builds the toolbar for the
 * normal layout and obtains the web view from getContentView. It then gives one pair of LiveData
 * holders, cache data and the parallel flag, to the web view, the preload JS bridge and the web
 * view client, and hands root, web view and status layer to the ViewReceiver. onViewCreated
 * creates the lifecycle, monitor and title observers that hide/show handling, menu clicks and the
 * JS API methods rely on. Subclasses supply startLoad and may replace the content view, settings
 * and clients.
 */
package com.platform.usercenter.uws.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.heytap.nearx.uikit.widget.NearAppBarLayout;
import com.heytap.nearx.uikit.widget.NearToolbar;
import com.heytap.webview.extension.fragment.ViewReceiver;
import com.heytap.webview.extension.fragment.WebChromeClient;
import com.heytap.webview.extension.fragment.WebExtFragment;
import com.heytap.webview.extension.fragment.WebViewClient;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.ColorUtils;
import com.platform.usercenter.uws.R;
import com.platform.usercenter.uws.core.IUwsFragmentInterface;
import com.platform.usercenter.uws.core.UwsCommonResponse;
import com.platform.usercenter.uws.core.UwsExecutorResponse;
import com.platform.usercenter.uws.data.custom.UwsUrlWrapper;
import com.platform.usercenter.uws.data.event.UwsJSSetClientTitleEvent;
import com.platform.usercenter.uws.util.UwsTranslucentBarUtil;
import com.platform.usercenter.uws.view.observer.UwsClientTitleObserver;
import com.platform.usercenter.uws.view.observer.UwsLifecycleObserver;
import com.platform.usercenter.uws.view.observer.UwsMonitorObserver;
import com.platform.usercenter.uws.view.observer.UwsWebExtObserver;
import com.platform.usercenter.uws.view.web_client.PreloadInterface;
import com.platform.usercenter.uws.view.web_client.UwsWebViewChromeClient;
import com.platform.usercenter.uws.view.web_client.UwsWebViewClient;
import com.platform.usercenter.uws.widget.UwsNetStatusErrorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public abstract class UwsWebExtFragment extends WebExtFragment implements IUwsFragmentInterface {
    /**
     * Argument keys read by dealParam; the URL argument's query string can further override the
     * toolbar type and the back flag.
     */
    public static final String EXTRA_LOADING_DEFAULT = "is_loading_default";
    public static final String EXTRA_LAYOUT_TYPE_KEY = "layout_type_key";
    public static final String EXTRA_TRANSLUCENT_KEY = "translucent_key";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_CAN_GO_BACK = "can_go_back";
    public static final String EXTRA_NEED_STATUS_BAR = "need_status_bar";
    public static final String EXTRA_TOOLBAR_TYPE = "toolbar_type";


    // 包含toolbar的view，webview外面有包含toolbar
    public static final String LAYOUT_TYPE_NORMAL = "layout_type_normal";
    // wrap content
    public static final String LAYOUT_TYPE_WEB_WRAP = "layout_type_web_wrap_content";

    private final static String TAG = "UwsWebExtFragment";
    /**
     * Assigned in onCreateView from the content view, left null when none could be provided, and
     * cleared in onDestroyView.
     */
    public UwsCheckWebView mWebView = null;
    public ViewGroup mContentLayout;
    public UwsNetStatusErrorView mErrorView;
    /**
     * Registered in onCreate and launched by requestPermission; its callback publishes into
     * liveDataPermissions.
     */
    public ActivityResultLauncher mPermissionLauncher;
    private PreloadInterface mPreloadInterface;
    public View mRootView;

    public NearToolbar mToolbar;
    public Menu mMenu;
    public MenuItem mMenuItemBack;
    public MenuItem mMenuItemNext;

    public NearAppBarLayout mColorAppBarLayout;
    public View mToolbarDivider;


    protected UwsWebExtObserver mCoreObserver;
    public UwsMonitorObserver mMonitorObserver;
    protected UwsLifecycleObserver mLifecycleObserver;
    private UwsClientTitleObserver mClientTitleObserver;

    // 透明
    protected boolean mIsTranslucent = false;
    // "layout_type_normal" 或 LAYOUT_TYPE_WEB_WRAP
    protected String mLayoutType = "layout_type_normal";
    // 标题默认加载中
    public boolean mIsLoadingDefault = true;
    // 是否需要状态栏，手机顶部状态栏
    protected boolean mIsNeedStatusBar = false;

    public String mUrlHtTitle = "";
    // 是否有返回按钮
    public boolean mCanGoBack = true;
    /**
     * Default 2. dealParam replaces it with the argument value, then with the URL's toolbarType
     * when that is "1", "2" or "3".
     */
    protected int mToolBarType = 2;
    /**
     * Tracks hide/show from onHiddenChanged, set true when paused by hiding.
     */
    public boolean isFragmentHide = false;


    /**
     * The same instances are passed to the web view and to the web view client, so what one posts
     * the other side observes.
     */
    protected MutableLiveData<String> mCacheData = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mIsParallel = new MutableLiveData<>();
    public UwsWebViewClient mWebViewClient;

    /**
     * Status bar text color saved when the fragment is hidden and restored when it is shown again.
     */
    private boolean isStatusBarTextColorLight = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creation time in nanoseconds, later combined with the client's page start time in
        // getStartTime.
        startTime = System.nanoTime();
        dealParam();
        registerPermissions();

    }

    public MutableLiveData<UwsCommonResponse<JSONObject>> liveDataPermissions = new MutableLiveData<>();

    private void registerPermissions() {

        // Registered during onCreate, since AndroidX result launchers must be registered as part
        // of fragment initialization rather than on demand.
        mPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    // Builds one JSON entry per permission with its grant result, e.g. a single
                    // granted camera permission gives one key mapped to true.
                    JSONObject json = new JSONObject();
                    if (result != null && result.size() > 0) {
                        try {
                            for (String key : result.keySet()) {
                                json.put(key, result.get(key));
                            }
                        } catch (Exception e) {
                            UCLogUtil.e(e);
                        }
                    }
                    // An empty result, for example a dismissed request, leaves the object without
                    // names, so a failure response is published instead.
                    JSONArray jsonArray = json.names();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Published into whichever LiveData requestPermission created last, which
                        // is the one the latest caller is observing.
                        liveDataPermissions.setValue(UwsCommonResponse.successCreate(json));
                    } else {
                        liveDataPermissions.setValue(UwsCommonResponse.fail());
                    }
                }
        );

    }

    private long startTime;
    /**
     * With a client present, the result is startTime minus the client's pageStartTime; without one
     * it is the raw creation timestamp.
     */
    public long getStartTime() {
        if(mWebViewClient != null) {
            return startTime - mWebViewClient.pageStartTime;
        }
        return startTime;
    }

    public LiveData<String> getCacheData() {
        return mCacheData;
    }

    @Override
    public LiveData<UwsCommonResponse<JSONObject>> requestPermission(String[] permissions) {
        liveDataPermissions = new MutableLiveData<>();
        if (mPermissionLauncher != null) {
            mPermissionLauncher.launch(permissions);
        }
        // Each request gets a fresh LiveData, so an observer only receives this request's result.
        // If the launcher is null, nothing is launched and no new value arrives.
        return liveDataPermissions;
    }

    /**
     * Requires non-null arguments. Values come from the Bundle first; the URL's query parameters
     * then refine the title, back flag and toolbar type.
     */
    protected void dealParam() {
        mIsTranslucent = getArguments().getBoolean(EXTRA_TRANSLUCENT_KEY, false);
        mLayoutType = getArguments().getString(EXTRA_LAYOUT_TYPE_KEY, LAYOUT_TYPE_NORMAL);
        mIsLoadingDefault = getArguments().getBoolean(EXTRA_LOADING_DEFAULT, true);
        mToolBarType = getArguments().getInt(EXTRA_TOOLBAR_TYPE, 2);
        mIsNeedStatusBar = getArguments().getBoolean(EXTRA_NEED_STATUS_BAR, false);
        String url = getArguments().getString(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            UwsUrlWrapper uri = UwsUrlWrapper.parse(url);
            mUrlHtTitle = uri.getQueryParameter(KEY_HT_TITLE);
            // Only an explicit canGoBack=false in the URL, compared case-insensitively, disables
            // going back; a missing or other value keeps it enabled here.
            mCanGoBack = !"false".equalsIgnoreCase(uri.getQueryParameter(KEY_CAN_GO_BACK));
            String type = uri.getQueryParameter(KEY_TOOLBAR_TYPE);
            if ("1".equalsIgnoreCase(type)) {
                mToolBarType = 1;
            } else if ("2".equalsIgnoreCase(type)) {
                mToolBarType = 2;
            } else if ("3".equalsIgnoreCase(type)) {
                mToolBarType = 3;
            }
        }
        // The URL can only turn going back off: when it left the flag true, the can_go_back
        // argument decides, defaulting to true.
        if (mCanGoBack) {
            mCanGoBack = getArguments().getBoolean(EXTRA_CAN_GO_BACK, true);
        }
    }


    private static final String KEY_HT_TITLE = "htTitle";
    private static final String KEY_CAN_GO_BACK = "canGoBack";
    private static final String KEY_TOOLBAR_TYPE = "toolbarType";

    /**
     * 设置 fragment全景的layout type
     *
     * @return
     */
    protected String getLayoutType() {
        // The base class always returns the normal layout; onCreateView assigns this to
        // mLayoutType, replacing the argument value read in dealParam.
        return LAYOUT_TYPE_NORMAL;
    }

    public boolean isTop() {
        // Always true here; getVisibleInfo reports it and uses it to derive the visible flag.
        return true;
    }

    @Override
    protected void onCreateView(ViewGroup container, Bundle savedInstanceState, ViewReceiver viewReceiver) {
        // Instantiate the layout
        View rootView;
        // layout type
        mLayoutType = getLayoutType();
        int layoutID;
        // Any unknown layout type falls back to the normal toolbar layout.
        switch (mLayoutType) {
            case LAYOUT_TYPE_NORMAL:
                layoutID = R.layout.uws_fragment_uc_webext;
                break;
            case LAYOUT_TYPE_WEB_WRAP:
                layoutID = R.layout.uws_frament_uc_web_wrap;
                break;
            default:
                layoutID = R.layout.uws_fragment_uc_webext;
        }

        rootView = LayoutInflater.from(getActivity()).inflate(layoutID, null);


        // Only the normal layout has the app bar, toolbar and menu; with the wrap layout these
        // fields stay null.
        if (LAYOUT_TYPE_NORMAL.equalsIgnoreCase(mLayoutType)) {
            mColorAppBarLayout = rootView.findViewById(R.id.abl);

            mToolbarDivider = rootView.findViewById(R.id.toolbar_divider);
            mToolbar = rootView.findViewById(R.id.toolbar);
            mToolbar.setTitle("");
            mToolbar.setNavigationIcon(R.drawable.nx_back_arrow);

            // With the status bar requested, the app bar is pushed down by its height so the
            // toolbar sits below it.
            if (mIsNeedStatusBar) {
                int height = UwsTranslucentBarUtil.getStatusBarHeight(getActivity());
                mColorAppBarLayout.setPadding(0, height, 0, 0);
            }

            initMenu();
        }

        // wrap content
        if (LAYOUT_TYPE_WEB_WRAP.equals(mLayoutType) && mIsTranslucent) {
            // The background becomes transparent only when the wrap layout and the translucent
            // flag are both set.
            rootView.setBackgroundColor(ColorUtils.getColor(R.color.nx_color_transparent));
        }
        mRootView = rootView;

        mContentLayout = rootView.findViewById(R.id.container);
        mErrorView = rootView.findViewById(R.id.error_loading_view);
        // Tapping the error view reruns the subclass's startLoad.
        mErrorView.setOnClickListener(view -> startLoad());

        View contentView = getContentView();

        if (contentView != null && mContentLayout != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mContentLayout.addView(contentView, layoutParams);
            // The content view is either the web view itself or a container holding one with the
            // wv_web id.
            if (contentView instanceof UwsCheckWebView) {
                mWebView = (UwsCheckWebView) contentView;
            } else {
                mWebView = (UwsCheckWebView) contentView.findViewById(R.id.wv_web);
            }
        }

        // Without a web view the method returns before creating mCoreObserver, so later code must
        // tolerate that observer being null.
        if (mWebView == null) {
            UCLogUtil.e("WebView is null, please provide a WebView in method getContentView,if in xml,webview's id must be webView");
            return;
        }
        mPreloadInterface = new PreloadInterface();
        // The parallel flag, which the web view posts on every load, is relayed to the JS bridge
        // while the view lifecycle is active.
        mIsParallel.observe(getViewLifecycleOwner(), aBoolean -> {
            mPreloadInterface.setParallel(aBoolean);
        });
        // Exposes the preload bridge to page scripts under the name preloadObj.
        mWebView.addJavascriptInterface(mPreloadInterface, "preloadObj");
        mWebView.setParallel(mIsParallel);
        mWebView.setCacheData(mCacheData);

        FrameLayout statusLayer = new FrameLayout(getActivity());

        // Hands root, web view and an empty status layer to the framework, which attaches them.
        viewReceiver.receiveRoot(mRootView).receiveWebView(mWebView).receiveStatusLayer(statusLayer);

        mCoreObserver = new UwsWebExtObserver(this);


        // The deprecated no-argument hook runs first, then the settings hook with the observer's
        // WebSettings when available.
        setWebViewSettings();


        if (mWebView != null && mCoreObserver.mWebSettings != null) {
            setWebViewSettings(mCoreObserver.mWebSettings);
        }
    }

    private void initMenu() {
        // Inflates the shared menu and keeps the cancel and next items so subclasses can show or
        // hide them.
        mToolbar.inflateMenu(R.menu.menu_uws_public);
        mMenu = mToolbar.getMenu();
        mMenuItemBack = mMenu.findItem(R.id.menu_cancel);
        mMenuItemNext = mMenu.findItem(R.id.menu_next);
        mToolbar.setNavigationOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        //设置按钮点击
        mToolbar.setOnMenuItemClickListener(item -> {
            // Next triggers the page's window.next through the lifecycle observer and also sends a
            // next JS call through callJsFunction.
            if (item.getItemId() == R.id.menu_next) {
                mLifecycleObserver.runJSMethod("javascript:if(window.next){next()}");
                callJsFunction("next", null);

            } else if (item.getItemId() == android.R.id.home || item.getItemId() == R.id.menu_cancel) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
            // Returning false leaves the click unconsumed for other handlers.
            return false;
        });

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //        页面生命周期观察器
        mLifecycleObserver = new UwsLifecycleObserver(this);

        //        监控观察器
        mMonitorObserver = new UwsMonitorObserver(this);

        //        设置title 观察器
        mClientTitleObserver = new UwsClientTitleObserver(this, mToolBarType);
    }


    @Override
    public void onDestroyView() {
        // The monitor observer is notified first. The core observer then tears down the web view,
        // and the field is cleared before the platform destroys the view.
        mMonitorObserver.onPreDestroy();
        if (mErrorView != null) {
            mErrorView.onDestroy();
        }
        // no observer when no web view could be provided
        if (mCoreObserver != null) {
            mCoreObserver.onDestroyWebView(mWebView);
        }
        // After this, refresh skips its reload because the web view is gone.
        mWebView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A visible error view means the last load failed, so a configuration change retries the
        // load.
        if (mErrorView != null && mErrorView.getVisibility() == View.VISIBLE) {
            startLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown and resumed: resume observers, restore the saved text color and reapply the last
        // title status bar event. Any other case, including being shown while not resumed, pauses
        // and saves the current text color.
        if(!hidden && isResumed()) {
            mLifecycleObserver.onResume(this);
            isFragmentHide = false;
            UwsTranslucentBarUtil.setStatusBarTextColor(getActivity().getWindow(), isStatusBarTextColorLight);
            mClientTitleObserver.setLastStatusBarEvent();
        } else {
            mLifecycleObserver.onPause(this);
            isFragmentHide = true;
            isStatusBarTextColorLight = UwsTranslucentBarUtil.isStatusBarTextColorLight(getActivity().getWindow());
        }
    }

    /**
     * A failure while constructing the web view is logged and turned into null, which onCreateView
     * treats as having no web view.
     */
    protected View getContentView() {
        UwsCheckWebView webView;
        try {
            webView = new UwsCheckWebView(getActivity());
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
            webView = null;
        }
        if (webView == null) {
            return null;
        }
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    /**
     * Called from the error view's click and from onConfigurationChanged while an error is shown.
     */
    protected abstract void startLoad();

    @Deprecated
    protected void setWebViewSettings() {

    }

    /**
     * Hook called from onCreateView with the core observer's WebSettings when both the web view
     * and the settings exist.
     */
    protected void setWebViewSettings(WebSettings settings) {
    }

    protected void setTranslucent(boolean isTranslucent) {
        mIsTranslucent = isTranslucent;
    }

    /**
     * 设置深色模式
     */
    public boolean initDarkMode(String filePath) {
        // Relies on mCoreObserver, which exists only after onCreateView found a web view.
        return mCoreObserver.initDarkMode(mWebView, filePath);
    }

    /**
     * forkDark
     */
    protected void setForkDark(boolean fork) {
        mCoreObserver.setForkDark(mWebView, fork);
    }

    @Override
    protected WebChromeClient onCreateWebChromeClient() {
        //自定义chrome
        UwsWebViewChromeClient client = onCreateUcWebChromeClient();
        if (client == null) {
            client = new UwsWebViewChromeClient(this);
        }
        return client;
    }

    @Override
    protected WebViewClient onCreateWebViewClient() {
        // Create a custom webview client and pass this fragment for the object
        mWebViewClient = onCreateUcWebViewClient();
        if (mWebViewClient == null) {
            mWebViewClient = new UwsWebViewClient(this);
        }
        mWebViewClient.setPreloadInterface(mPreloadInterface);
        mWebViewClient.setParallel(mIsParallel);
        mWebViewClient.setCacheData(mCacheData);
        return mWebViewClient;
    }

    protected UwsWebViewChromeClient onCreateUcWebChromeClient() {
        return null;
    }

    protected UwsWebViewClient onCreateUcWebViewClient() {
        return null;
    }

    /**
     * Default false, so onJsFinishExecutor finishes the activity; return true to handle the page's
     * finish request yourself.
     */
    public boolean onJsFinish(JsApiObject data, IJsApiCallback callback) {
        return false;
    }

    /**
     * Default false, so onOpenWebViewExecutor reports failure to the page.
     */
    public boolean onOpenWebView(JsApiObject data, IJsApiCallback callback) {
        return false;
    }

    // ---------------------------------jsApiObserver

    @JsApi(method = "onDomLoadFinish", product = "vip")
    public void onDomLoadFinish(JsApiObject data, IJsApiCallback callback) {
        // The page reports its DOM is ready, which ends a running loading state on the error view.
        if (mErrorView != null) {
            if (mErrorView.isLoading()) {
                mErrorView.endLoading();
            }
        }
        UwsExecutorResponse.invokeSuccess(callback, new JSONObject());
    }

    @JsApi(method = "refresh", product = "vip")
    public void refresh(JsApiObject data, IJsApiCallback callback) {
        // Reloads only while the web view exists, but success is reported to the page in every
        // case.
        if(mWebView != null) {
            mWebView.reload();
        }
        UwsExecutorResponse.invokeSuccess(callback, new JSONObject());
    }


    @JsApi(method = "setClientTitle", product = "vip")
    public void setClientTitle(JsApiObject data, IJsApiCallback callback) {
        // The page's title parameters are parsed against the current web view and passed to the
        // title observer.
        UwsJSSetClientTitleEvent event = UwsJSSetClientTitleEvent.parseJSONObject2Entity(this.mWebView, data.asObject());
        mClientTitleObserver.setClientTitleEvent(event);
        UwsExecutorResponse.invokeSuccess(callback, new JSONObject());
    }

    public JSONObject getVisibleInfo() {
        // The visible flag combines a created root view with isTop; the other entries report
        // resumed, root and fragment visibility individually.
        boolean visible = mRootView != null && isTop();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("visible", visible);
            jsonObject.put("isTop", isTop());
            jsonObject.put("isResumed", isResumed());
            jsonObject.put("rootVisible", mRootView.getVisibility() == View.VISIBLE);
            jsonObject.put("fragmentVisible", isVisible());
        } catch (JSONException e) {
            UCLogUtil.e(e);
        }
        return jsonObject;
    }


    @JsApi(method = "onFinish", product = "vip")
    public void onJsFinishExecutor(JsApiObject data, IJsApiCallback callback) {
        // When the subclass does not handle the request, a running activity that is not already
        // finishing is finished, then success is returned.
        boolean result = onJsFinish(data, callback);
        if (!result) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
        UwsExecutorResponse.invokeSuccess(callback, new JSONObject());
    }

    @JsApi(method = "openNewWebView", product = "vip")
    public void onOpenWebViewExecutor(JsApiObject data, IJsApiCallback callback) {
        // The page sees success only when the subclass hook returns true.
        boolean result = onOpenWebView(data, callback);
        if (result) {
            UwsExecutorResponse.invokeSuccess(callback, new JSONObject());
        } else {
            UwsExecutorResponse.invokeFail(callback);
        }
    }

}
