/*
 * Base for the screens: it wraps the context with the app locale and runs a fixed creation
 * sequence. That sequence sets the content view from getLayoutId, sets up the permission helper,
 * runs beforeInit, reads the PageStyle annotation, styles the status bar, then calls initViews,
 * initData and setupEvents and registers the activity. sendMessage and sendMessageId create a
 * MessageHandler bound to this activity on first use, drop pending messages with the same what,
 * and deliver results to onMessageCallBack, which subclasses override. It also supplies a reusable
 * loading dialog and toasts, and onDestroy clears the queue, releases the dialog and unregisters
 * the activity.
 */
package com.lanmenix.iot.bracelet.detail.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.style.PageStyle;
import com.lanmenix.iot.bracelet.detail.style.StatusBarUtils;
import com.lanmenix.iot.bracelet.util.ToastUtils;
import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.dialogs.LoadingDialog;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.mvp.ActivityRegistry;
import com.lanmenix.iot.common.mvp.ActivityTracker;
import com.lanmenix.iot.common.mvp.MessageHandler;
import com.lanmenix.iot.common.mvp.MessageView;
import com.lanmenix.iot.common.utils.LocaleUtils;
import com.lanmenix.iot.common.utils.LocationUtil;

/**
 * 基类 {@link AppCompatActivity},其它Activity 应该继承该类
 */
public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity implements ActivityDelegate, MessageView, LocationUtil.PermissionCallback {

    /**
     * Null until the first send, and again after onDestroy.
     */
    protected MessageHandler messageHandler;
    private LoadingDialog loadingDialog;
    /**
     * Defaults that a PageStyle annotation on the subclass can override before the status bar is
     * styled.
     */
    protected boolean fullScreen = false;
    protected boolean transparentStatusBar = true;
    boolean statusBarLight;
    private LocationUtil permissionHelper;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping before super makes the activity's resources use the locale-wrapped context.
        super.attachBaseContext(LocaleUtils.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Logger.log(getClass().getSimpleName() + ":onCreate");
        setContentView(getLayoutId());
        statusBarLight = StatusBarUtils.isLightMode();
        permissionHelper = new LocationUtil();
        permissionHelper.setPermissionCallback(this);
        // Hook for subclasses that runs before views and data are set up.
        beforeInit();

        //接收注解消息
        readPageAnnotations();
        // Runs after readPageAnnotations, so PageStyle values decide the colour and flags.
        applyStatusBar();
        // Subclasses can rely on views existing in initData and on data being set up before
        // setupEvents.
        initViews();
        initData();
        setupEvents();

        ActivityRegistry.register(this);

        applyNavigationBarColor();

    }

    protected void applyNavigationBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The navigation bar is set white on API 21 and above; any exception is printed
                // and otherwise ignored.
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    protected void applyStatusBar() {
        // When transparentStatusBar is true the bar gets the white colour resource, otherwise the
        // transparent one.
        if (transparentStatusBar) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.white), 0);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.transparent), 0);
        }
        applyStatusBarFlags();
    }

    /**
     * 设置状态栏字体颜色
     */
    protected void applyStatusBarFlags() {
        if (fullScreen) {
            // View.VISIBLE is 0, so full-screen pages clear every system UI flag here.
            getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above the light status bar flag is set, which draws dark status
                // icons.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // On API 21 and 22 the bar is drawn by the window and coloured with the gray text
                // colour.
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_text_gray));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    void readPageAnnotations() {
        // The annotation is read from the runtime subclass; without one, fullScreen stays false
        // and transparentStatusBar stays true.
        PageStyle style = getClass().getAnnotation(PageStyle.class);
        if (style != null) {
            fullScreen = style.fullScreen();
            transparentStatusBar = style.transparentStatusBar();
        }
    }

    public void ensureHandler() {
        if (messageHandler == null) {
            messageHandler = new MessageHandler<>(this);
        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {

    }

    @Override
    public void requestPermissionsFail(int requestCode) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are also passed to the LocationUtil, whose callback is this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 根据Toast文本来显示Toast
     *
     * @param text Toast文本
     */
    protected void showToast(String text) {
        // Uses the application context, while showToastRes uses this activity.
        ToastUtils.show(AppContext.getContext(), text);
    }

    /**
     * 根据Toast string id 来显示Toast
     *
     * @param resId Toast string id
     */
    protected void showToastRes(int resId) {
        ToastUtils.showRes(this, resId);
    }

    @Override
    public void onMessageCallBack(Message msg) {

    }


    protected void sendMessageId(int msg, long delayTime) {
        if (messageHandler == null) {
            ensureHandler();
        }
        // Pending messages with this id are removed first, so two quick sends of the same id leave
        // one queued. A delay of -1 sends at once; any other value delays by that many
        // milliseconds.
        messageHandler.removeMessages(msg);
        if (delayTime != -1) {
            messageHandler.sendEmptyMessageDelayed(msg, delayTime);
        } else {
            messageHandler.sendEmptyMessage(msg);
        }
    }

    protected void sendMessage(Message message, long delayTime) {
        if (messageHandler == null) {
            ensureHandler();
        }
        // Same queueing rule as sendMessageId, keyed on message.what.
        messageHandler.removeMessages(message.what);
        if (delayTime != -1) {
            messageHandler.sendMessageDelayed(message, delayTime);
        } else {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * 子类在初始化视图之前调用
     */
    protected void beforeInit() {

    }

    @Override
    protected void onDestroy() {
        if (messageHandler != null) {
            // A null token removes every pending message and callback, so onMessageCallBack is not
            // reached after destroy.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }

        if (loadingDialog != null) {
            loadingDialog.release();
            loadingDialog = null;
        }
        ActivityTracker.getInstance().unregister(this);
        ActivityRegistry.unregister(this);
        super.onDestroy();

    }

    protected void dismissLoading() {
        // Does nothing when no dialog was created or it is not showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showLoading() {
        // A single dialog is created on first use and reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }
}
