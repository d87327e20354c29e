/*
 * Base screen class that runs a fixed setup sequence for every subclass: the context is wrapped
 * for the chosen language, the layout from getLayoutResID is set and bound with ButterKnife, and a
 * default background and phone mode are applied. beforeInitData then wires up the event bus, the
 * permission helpers, the title bar helper and the status and navigation bar styling, before the
 * subclass hooks initViews, initData and initEvents run. Several members share one lazily created
 * loading dialog and one Handler. Both buses feed handleMessage. onDestroy releases what onCreate
 * set up, and getResources pins the font scale to 1 so text ignores the system font size.
 */
package com.lanmenix.iot.common.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.LoadingDialog;
import com.lanmenix.iot.common.dynamic.DynamicActivity;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.EventBusWrapper;
import com.lanmenix.iot.common.eventbus.IHandlerEventBus;
import com.lanmenix.iot.common.keepalive.KeepAliveHelper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil;
import com.lanmenix.iot.common.statusbar.StatusBarHelper;
import com.lanmenix.iot.common.statusbar.StatusConfig;
import com.lanmenix.iot.common.utils.ChangeLanguageHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.OSUtil;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeKt;
import com.lanmenix.iot.common.widgets.NormalToast;
import com.lanmenix.iot.statistics.StatisticsEvent;
import com.lanmenix.iot.statistics.StatisticsHelper;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives bus events through IHandlerEventBus, Handler callbacks through OnHandlerCallBack and
 * permission outcomes through PermissionUtil.RequsetResult, and passes them to overridable hooks.
 */
public abstract class BaseAbstractActivity extends DynamicActivity implements IHandlerEventBus, ICommonView, OnHandlerCallBack, PermissionUtil.RequsetResult {

    public static String LINK_URL = "Link_URL";

    /**
     * These three notice views stay null until createProtectNotice inflates them, which is why
     * isShowNotic checks relBottomNotice for null.
     */
    TextView mKeepAliveView;
    ImageView ivCloseNotice;
    RelativeLayout relBottomNotice;
    /**
     * Set by initContentView and released in onDestroy.
     */
    Unbinder unbinder;
    /**
     * Points at this activity only between beforeInitData and onDestroy; it is null before and
     * after.
     */
    protected Activity mActivity;
    /**
     * Created in beforeInitData and unregistered in onDestroy without a null check, so a subclass
     * that overrides beforeInitData must call super.
     */
    EventBusWrapper eventBusWrapper;
    /**
     * Chooses the StatusBarHelper branch in changeStatusTextColor.
     */
    boolean isOppo;
    /**
     * Read at the end of onCreate, so a subclass must change it in a field initializer or before
     * calling super.onCreate.
     */
    protected boolean isHookClick = true;
    protected boolean isStatusTextColorWhite = false;
    protected boolean isStatusBgWhite = true;
    /**
     * Decides whether a type 301 message recreates or finishes the activity; it is volatile
     * because that message is acted on from a ThreadUtil task.
     */
    protected volatile boolean isRecreate = true;
    protected CommonTitleBarHelper commonTitleBarHelper;
    public PermissionHelper mPermissionHelper;

    /**
     * Built at construction with this activity as its callback target; onDestroy clears every
     * pending message and runnable on it.
     */
    private Handler handler = new HandlerUtil<>(this);

    /**
     * One dialog instance shared by all the show and dismiss methods; it is created on first use
     * and nulled in onDestroy.
     */
    private LoadingDialog loadingDialog;

    /**
     * Gets forwarded permission results and reports back through requestPermissionsSuccess and
     * requestPermissionsFail.
     */
    private PermissionUtil permissionUtil;

    /**
     * attachBaseContext runs before onCreate, so only a value set by a field initializer or
     * constructor has any effect.
     */
    protected boolean isWrapContext = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(isWrapContext ? ChangeLanguageHelper.wrapContext(newBase) : newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before initContentView, because Android rejects window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LogUtil.saveVerbose("*****************" + this.toString() + "********************");
        // The layout must exist before setActivityPhoneMode looks up its root. beforeInitData must
        // run before the subclass hooks so the helpers and bus exist, and the click hook runs
        // last, after initEvents.
        initContentView();
        setActivityPhoneMode(this);
        beforeInitData();
        initViews();
        initData();
        initEvents();
        if(isHookClick){
            HookHelper.hookClick(this);
        }
    }

    private void setActivityPhoneMode(Activity activity) {
        if (needSetDefaultBackground()) {
            setDefaultBackground(activity);
        }
        if (PhoneModeKt.isPhoneModeSupported(activity)) {
            PhoneModeKt.applyDialogWindow(activity);
        }
    }

    private void setDefaultBackground(Activity activity) {
        try {
            // Child 0 of the content frame is the root of the inflated layout.
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            View layoutParent = contentView.getChildAt(0);
            // With no layout, for example when getLayoutResID returned 0, the content frame itself
            // is coloured. Otherwise the colour is only filled in where the layout defines no
            // background of its own.
            if (layoutParent == null) {
                contentView.setBackgroundResource(R.color.lib_common_bg);
            } else if (layoutParent.getBackground() == null) {
                layoutParent.setBackgroundResource(R.color.lib_common_bg);
            }
        } catch (Exception e) {
            LogUtil.saveDebug("setPhoneMode set layoutView background exception }" + e.getMessage());
        }
    }

    protected void beforeInitData() {
        // Intent extras are injected first, so later setup and initData can read them.
        IntentHelper.inject(this);
        eventBusWrapper = new EventBusWrapper();
        eventBusWrapper.register(this);
        mActivity = this;
        permissionUtil = new PermissionUtil();
        permissionUtil.setResultCallback(this);
        mPermissionHelper = new PermissionHelper();
        mPermissionHelper.register(this);
        commonTitleBarHelper = new CommonTitleBarHelper();
        commonTitleBarHelper.attach(this);
        isOppo = OSUtil.isOppoRom();
        // Must run before setStatusBar, which reads isStatusTextColorWhite.
        getStatusConfig();
        if(needSetDefaultNavigationBarColor()){
            setNavigationBar(this);
        }
        if(needSetDefaultStatusBarColor()){
            setStatusBar();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the top-level fragments of the support manager are asked, in list order. The first
        // BaseAbstractFragment that returns true consumes the press; if none does, the default
        // back behaviour runs.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseAbstractFragment && ((BaseAbstractFragment) fragment).handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * 初始化试图布局
     */
    protected void initContentView() {
        // A zero id means the subclass sets its own content. ButterKnife still binds against
        // whatever is present.
        if (getLayoutResID() != 0) {
            setContentView(getLayoutResID());
        }
        unbinder = ButterKnife.bind(this);
    }

    /**
     * 初始化试图
     */
    public void initViews() {

    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 绑定事件
     */
    public void initEvents() {

    }

    /**
     * 获取布局文件Id, 子activity必须复写此方法
     *
     * @return 返回布局资源文件id
     */
    public abstract int getLayoutResID();

    /**
     * 是否需要设置默认背景
     */
    protected boolean needSetDefaultBackground(){
        return true;
    }

    /**
     * 是否需要设置默认的statusBar
     */
    protected boolean needSetDefaultStatusBarColor(){
        return true;
    }

    /**
     * 是否需要设置默认的导航栏
     */
    protected boolean needSetDefaultNavigationBarColor(){
        return true;
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoadingDialog() {
        // Dismisses only while shown and while the activity is still alive; a dialog that was
        // never created is ignored.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    protected boolean isShowDialog() {
        return loadingDialog == null ? false : loadingDialog.isShowing();
    }

    public void showLoadingDialog() {
        // Off the main thread, the same method is handed to ThreadUtil.execute and this call
        // returns without touching the dialog.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtil.execute(this::showLoadingDialog);
            return;
        }

        // After destruction onDestroy has already released the dialog, so nothing is created
        // again.
        if (isDestroyed()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void showCanclableLoadingDialog(){
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtil.execute(this::showCanclableLoadingDialog);
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The cancelable flag stays on the shared dialog, so later shows through the other methods
        // are cancelable too.
        loadingDialog.setCancelable(true);

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    protected void showLoadingDialog(String tip) {
        // Zero here selects the text-showing branch of the two-argument overload.
        showLoadingDialog(0, tip);
    }

    protected void showLoadingDialog(int resId) {
        showLoadingDialog(0, getResources().getString(resId));
    }

    protected void showLoadingDialog(int visibility, String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The lambda captures both arguments, so the re-run shows the same text.
            ThreadUtil.execute(() -> showLoadingDialog(visibility, text));
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Only 0 shows the text, and any other value hides it. For example,
        // showLoadingDialog("Saving") passes 0, so the dialog shows "Saving".
        if (visibility == 0) {
            loadingDialog.showText(text);
        } else {
            loadingDialog.hideText();
        }
        if (!loadingDialog.isShowing() && !this.isDestroyed() && !this.isFinishing()) {
            LogUtil.saveVerbose("showLoadingDialog");
            loadingDialog.show();
        }

    }

    /**
     * @param clz  目标类名
     * @param data 要传递的数据
     */
    public void startActivity(Class<?> clz, Object data) {
        // The value goes under "INTENT_DATA_KEY". A request code of -1 makes
        // startActivityForResult do a plain start. The Bundle overload is chosen only when the
        // argument's static type is Bundle.
        Bundle bundle = new Bundle();
        putData(bundle, "INTENT_DATA_KEY", data);
        startActivityForResult(clz, -1, bundle);
    }

    private void putData(Bundle bundle, String key, Object data) {
        // Integer, String and Boolean are tested before Serializable because all three are
        // Serializable too. A Long, for example, falls through to putSerializable, and null or any
        // other type adds nothing.
        if (data instanceof Integer) {
            bundle.putInt(key, (Integer) data);
        } else if (data instanceof String) {
            bundle.putString(key, (String) data);
        } else if (data instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) data);
        } else if (data instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) data);
        }
    }

    /**
     * 获取EditText的值
     */
    public String getEditTextStr(EditText et) {
        // Returns the text with surrounding whitespace trimmed; et must be non-null.
        return et.getText().toString().trim();
    }


    @Override
    public void setTitle(int titleId) {
        // Both setTitle overloads write to the common title bar, not the window title, and work
        // only after beforeInitData has attached the helper.
        commonTitleBarHelper.setTitleRes(titleId);
    }

    public void  initLayout(int layoutMode) {
        commonTitleBarHelper.setLayoutMode(layoutMode);
    }

    public void setRightOnClick(View.OnClickListener listener) {
        commonTitleBarHelper.setRightClickListener(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title is passed on as null instead of the string "null".
        commonTitleBarHelper.setTitle(title == null ? null : title.toString());
    }

    /**
     * 获取字符串资源
     *
     * @param str 字符串资源id
     */
    protected String getResStr(int str) {
        return getResources().getString(str);
    }


    protected String getResStr(int stringResId, Object... formatArgs) {
        return getResources().getString(stringResId, formatArgs);
    }

    protected int getResColor(int colorResId) {
        // Goes through the overridden getResources, so the font-scale reset runs here too.
        return getResources().getColor(colorResId);
    }

    protected void setNavigationBar(Activity activity) {
        // setNavigationBarColor needs API 21. On API 26 and up, the light-navigation flag is OR-ed
        // into the current visibility so that flags already set are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int vis = getWindow().getDecorView().getSystemUiVisibility();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }

                // The colour is always white here; use the int overload for another colour.
                // Failures are printed, not thrown.
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    protected void setNavigationBar(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int vis = getWindow().getDecorView().getSystemUiVisibility();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }

                // colorId is a colour resource id, resolved through ContextCompat.
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, colorId));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    protected void setStatusBar() {
        setStatusTextColor();
    }

    protected void setStatusTextColor() {
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this branch leaves the current flags as they are.
        if (isStatusTextColorWhite) {//设置文字为白色或者黑色 android6.0及以上修改状态栏下文字颜色
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            // On API 23 and up, the light-status flag asks the system for dark status-bar icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int vis = getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_text_gray));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//5.0以下，沉式状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public void changeStatusTextColor(boolean textColorWhite) {
        if (isOppo) {
            // On Oppo ROMs the boolean is passed on unchanged to StatusBarHelper.
            StatusBarHelper.Companion.setStatusBarLightMode(this, textColorWhite);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            // true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark icons, and false clears
            // it. Other visibility bits are kept.
            if (textColorWhite) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(vis);
        } else {
            // Reached only below API 23 on ROMs that are not Oppo.
            if (textColorWhite) {
                ImageViewStatusBatUtil.setStatusBarColor(this, 0, null);
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    int vis = getWindow().getDecorView().getSystemUiVisibility();
                    getWindow().getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_text_gray));
                }
            } else {
                ImageViewStatusBatUtil.setStatusBarColor(this, 0, null);
            }
        }
    }

    void getStatusConfig() {
        // Looks the annotation up on the runtime class of the concrete subclass; without it, the
        // field defaults stay in force.
        StatusConfig statusConfig = this.getClass().getAnnotation(StatusConfig.class);
        if (statusConfig != null) {
            isStatusTextColorWhite = statusConfig.lightMode();
            isStatusBgWhite = statusConfig.transparent();
        }
    }

    /**
     * Runs on the main thread and only forwards, so subclasses override handleMessage instead of
     * this subscriber.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleMessageInner(BaseMessage msg) {
        handleMessage(msg);
    }

    @Override
    public void handleMessage(BaseMessage msg) {

        // Type 301 recreates or finishes this screen, depending on isRecreate. Subclasses that
        // override handleMessage should call super to keep that behaviour.
        switch (msg.getType()) {
            case 301: {
                ThreadUtil.execute(() -> {
                    if (isRecreate) {
                        recreate();
                    } else {
                        finish();
                    }
                });
                break;
            }
            default:
                break;

        }

    }

    /**
     * 确认是否有权限
     */
    public boolean checkSelfPermission(String... permissions) {
        // Both checks use the static PermissionUtil helper and return true only if every
        // permission given is granted.
        return PermissionUtil.allPermissionsGranted(permissions);
    }


    /**
     * 确认是否有权限
     */
    public boolean checkPermission(String... permissions) {
        return PermissionUtil.allPermissionsGranted(permissions);
    }

    @Deprecated
    public void requestPermissions(int requestCode, String... permissions) {
        // The request is logged as JSON. The result comes back through onRequestPermissionsResult,
        // then permissionUtil, then the success or fail hook.
        LogUtil.saveVerbose(GsonUtil.toJson(permissions));
        PermissionUtil.requestPermissions(this, requestCode, permissions);
    }

    /**
     * Empty hooks for subclasses that need to react to the outcome of a request.
     */
    @Override
    public void requestPermissionsFail(int requestCode) {
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
    }

    /**
     * 获取权限结果回调
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first so the framework and fragments still see the result before
        // permissionUtil handles it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs in this order: views are unbound, both buses are unregistered, and the
        // dialog is dismissed, its animation stopped and the reference dropped. Pending Handler
        // work is cleared so that no delayed message reaches a destroyed activity.
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBusHelper.unregister(this);
        eventBusWrapper.unregister();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.stopAnimation();
            loadingDialog = null;
        }
        handler.removeCallbacksAndMessages(null);
        mActivity = null;
    }

    /**
     * 启动不需要返回结果的activity
     *
     * @param clz 目标类名
     */
    protected void startActivity(Class<?> clz) {
        // -1 means no result is expected.
        startActivityForResult(clz, -1, null);
    }

    /**
     * 启动不需要返回结果的activity
     *
     * @param clz 目标类名
     */
    protected void startActivity(Class<?> clz, Bundle bundle) {
        startActivityForResult(clz, -1, bundle);
    }

    /**
     * 启动不需要返回结果的activity
     *
     * @param className activity 类名路径
     */
    protected void startActivity(String className, Bundle bundle) {
        try {
            // An unknown class name is printed and ignored, so nothing is launched.
            Class<?> clz = Class.forName(className);
            startActivityForResult(clz, -1, bundle);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动activity并且结束自己
     *
     * @param clz 目标类名
     */
    protected void startActivityAndSelfFinish(Class<?> clz) {
        // Starts the target and then finishes this activity, which removes it from the back stack;
        // the next method does exactly the same.
        startActivity(clz);
        finish();
    }

    protected void startActivityAnimAndSelfFinish(Class<?> clz) {
        startActivity(clz);
        finish();
    }

    /**
     * 启动需要返回结果的activity
     *
     * @param clz         目标类名
     * @param requestCode 请求码, 必须大于0, 否则会无返回结果
     */
    protected void startActivityForResult(Class<?> clz, int requestCode) {
        startActivityForResult(clz, requestCode, null);
    }

    public void showInput(EditText editText) {
        // Focus is requested first because the input method attaches to the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, in which case nothing is
        // hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 启动需要返回结果的activity
     *
     * @param clz         目标类名
     * @param requestCode 请求码, 必须大于0, 否则会无返回结果
     * @param bundle      数据到目标Activity
     */
    protected void startActivityForResult(Class<?> clz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        try {
            // Only a code above 0 asks for a result; 0 or a negative code does a plain start.
            // Launch failures such as a missing activity are printed and swallowed.
            if (requestCode > 0) {
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动需要返回结果的activity
     *
     * @param clz         目标类名
     * @param requestCode 请求码, 必须大于0, 否则会无返回结果
     * @param data        数据到目标Activity
     */
    protected void startActivityForResult(Class<?> clz, int requestCode, Object data) {
        // An extras bundle is always attached, even when data adds nothing. A literal null
        // argument picks the Bundle overload instead, as it is the more specific type.
        Intent intent = new Intent(this, clz);
        Bundle bundle = new Bundle();
        putData(bundle, "INTENT_DATA_KEY", data);
        intent.putExtras(bundle);
        try {
            if (requestCode > 0) {
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void sendMessage(int what, long delayMillis) {
        if (handler == null) {
            initHandler();
        }
        // A pending message with the same what is dropped first, so repeated calls reschedule
        // instead of queueing. For example, sendMessage(1, 500) followed by sendMessage(1, 200)
        // leaves one message, due in 200 ms. -1 sends now, and Handler treats other negative
        // delays as 0.
        handler.removeMessages(what);
        if (delayMillis != -1) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        } else {
            handler.sendEmptyMessage(what);
        }
    }

    protected void sendMessage(Message msg, long delayMillis) {
        if (handler == null) {
            initHandler();
        }
        // Removes every queued message that shares this what, not only an earlier copy of msg.
        handler.removeMessages(msg.what);
        if (delayMillis != -1) {
            handler.sendMessageDelayed(msg, delayMillis);
        } else {
            handler.sendMessage(msg);
        }
    }

    protected void sendMessage(int what, Object obj, long delayMillis) {
        if (handler == null) {
            initHandler();
        }
        // Unlike the other two overloads, earlier messages with this what are kept, so calls queue
        // up. The message is taken from the Handler's pool.
        Message message = handler.obtainMessage(what);
        message.obj = obj;
        if (delayMillis != -1) {
            handler.sendMessageDelayed(message, delayMillis);
        } else {
            handler.sendMessage(message);
        }
    }

    protected void showToast(String msg) {
        // The duration argument is 1 here and 0 in showShortToast. Toasts use the application
        // context, so they do not hold this activity.
        NormalToast.show(getApplicationContext(), msg, 1);
    }

    protected void showToast(int resId) {
        NormalToast.show(getApplicationContext(), getString(resId), 1);
    }

    protected void showShortToast(int resId) {
        NormalToast.show(getApplicationContext(), getString(resId), 0);
    }

    protected void postHandler(Runnable runnable, long delayMillis) {
        if (handler == null) {
            initHandler();
        }
        // -1 posts the runnable straight away; any other value is a delay in milliseconds.
        if (delayMillis != -1) {
            handler.postDelayed(runnable, delayMillis);
        } else {
            handler.post(runnable);
        }
    }

    public void initHandler() {
        if (handler == null) {
            handler = new HandlerUtil<>(this);
        }
    }

    public void removeCallbacks(Runnable runnable) {
        // No null check is needed while the field initializer's Handler is in place.
        handler.removeCallbacks(runnable);
    }

    public void onEventTrack(String eventKey) {
        // Every event from this overload carries the same fixed action label; the two-argument
        // version lets the caller supply it.
        Bundle event = StatisticsEvent.Companion.createActionBundle("点击次数");
        StatisticsHelper.Companion.getApi().onEventLegacy(eventKey, event);
    }

    protected void onEventTrack(String eventKey, String content) {
        Bundle event = StatisticsEvent.Companion.createActionBundle(content);
        StatisticsHelper.Companion.getApi().onEventLegacy(eventKey, event);
    }

    @Override
    @Deprecated
    public void onMessageCallBack(Message msg) {
        // Turns the Handler message's what and obj into a BaseMessage, so Handler messages and bus
        // events share one handleMessage. A what of 301 therefore also recreates or finishes the
        // screen.
        handleMessage(new BaseMessage(msg.what, msg.obj));
    }

    public void createProtectNotice(ViewGroup relLayout) {
        // Inflated with attachToRoot false and then added, so relLayout's layout params apply to
        // the notice.
        ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.notice_view, relLayout, false);
        mKeepAliveView = viewGroup.findViewById(R.id.link_keep_alive_View);
        ivCloseNotice = viewGroup.findViewById(R.id.ivCloseNotice);
        relBottomNotice = viewGroup.findViewById(R.id.relBottomNotice);
        relLayout.addView(viewGroup);
        ivCloseNotice.setOnClickListener(v -> {
            relBottomNotice.setVisibility(View.GONE);
            // Storing 0 under "show_notice" keeps the notice hidden in later isShowNotic calls.
            SPUtils.put("show_notice", 0);
        });
        mKeepAliveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeepAliveHelper.startKeepAlive(BaseAbstractActivity.this, DeviceType.BAND);
            }
        });
        // An empty listener makes the notice clickable, so taps on it do not reach views
        // underneath.
        relBottomNotice.setOnClickListener(v -> {
        });
        isShowNotic(true);
    }

    public void isShowNotic(boolean flag) {
        // The stored value defaults to 1 if it was never written. The notice shows only when the
        // value is 1 and flag is true; after the close button stores 0, even isShowNotic(true)
        // hides it.
        int showNotice = SPUtils.get("show_notice", 1);
        if (relBottomNotice != null) {
            if (showNotice == 1 && flag) {
                relBottomNotice.setVisibility(View.VISIBLE);
            } else {
                relBottomNotice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 避免系统字体影响界面
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources resets a changed font scale to 1 before super handles the new
        // configuration.
        if (newConfig.fontScale != 1){
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 避免系统字体影响界面
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Forced on every call and pushed back with updateConfiguration, so text sized in sp
        // ignores the system font-size setting.
        res.getConfiguration().fontScale = 1;
        res.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
        return res;
    }
}
