/*
 * Base activity that runs a fixed setup order in onCreate: no-title window, content layout,
 * permission helper, the initViewBefore hook, status-bar config and colours, then initView,
 * initData and initEvent. After that it registers with ActivityTaskManager and hooks clicks. A
 * HandlerUtil is created lazily by the send and post helpers and routes messages back through
 * onMessageCallBack; a delay of -1 means send now. The loading dialog is built on first show.
 * onDestroy drops pending messages, tears down the dialog and unregisters the activity.
 */
package com.lanmenix.link.sport.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.lanmenix.iot.common.LibApp;
import com.prinono.app.comm.lib.firebase.FirebaseEvent;
import com.prinono.app.comm.lib.firebase.FirebaseManager;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil;
import com.lanmenix.air.headset.statusbar.StatusBarsUtil;
import com.lanmenix.iot.common.statusbar.StatusBarHelper;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.statusbar.StatusConfig;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.common.manager.ActivityTaskManager;
import com.lanmenix.link.sport.customview.dialog.LoadingDialog;
import com.lanmenix.iot.common.mvp.HookHelper;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.link.sport.odmframework.util.ToastUtil;

public abstract class BaseActivity extends AppCompatActivity implements ICommonView, PermissionUtil.RequsetResult, OnHandlerCallBack {

    /**
     * This stays null until initHandler or a send or post helper runs, and onDestroy sets it back
     * to null.
     */
    protected HandlerUtil handler;
    private LoadingDialog loadingDialog;
    private PermissionUtil mPermissionUtil;
    /**
     * Together with isStatusBgWhite, this default gives dark text on a white bar. getStatusConfig
     * may overwrite both before setStatusBar reads them.
     */
    protected boolean isStatusTextColorWhite = false;//status字体颜色默认为黑色
    protected boolean isStatusBgWhite = true;//status背景色默认为白色
    /**
     * TAG is empty until onCreate sets it to the subclass's simple name; logClickEvent sends it as
     * the screen name.
     */
    protected String TAG = "";
    /**
     * This is read once in onCreate and later picks the branch in changeStatusTextColor.
     */
    boolean isOppo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = this.getClass().getSimpleName();
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LogUtil.d(this.getClass().getSimpleName() + ":onCreate");
        // requestWindowFeature only takes effect before content is set, so it has to stay ahead of
        // setContentView.
        setContentView(setContent());

        isOppo = AppUtil.isOppoFamilyDevice();
        mPermissionUtil = new PermissionUtil();
        mPermissionUtil.setResultCallback(this);
        // initViewBefore runs before initView so a subclass can prepare state first, as
        // BaseMvpActivity does with its presenter. getStatusConfig must come before setStatusBar
        // because it sets the flags that setStatusBar reads.
        initViewBefore();
        getStatusConfig();
        setStatusBar();
        initView();
        initData();
        initEvent();

        // The matching removeActivity call is in onDestroy.
        ActivityTaskManager.getInstance().addActivityToLoop(this);

        HookHelper.hookClick(this);

        //导航栏背景色
        setNavigationBarColor();
    }


    /**
     * This applies only on API 21 and above. Any exception is printed and swallowed, so a failure
     * leaves the system default colour.
     */
    protected void setNavigationBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * @param viewId     id
     * @param isSetPadding 是否在Padding加高度
     */
    protected void addStatusHeight(final int viewId, final boolean isSetPadding) {
        // viewId must exist in the current layout, or view is null and the post call throws. The
        // work runs in post so the view has been measured. For example, a 48px view under a 24px
        // status bar becomes 72px, and with isSetPadding its top padding also grows by 24. Calling
        // this twice adds the bar height twice.
        final View view = findViewById(viewId);
        view.post(() -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = view.getHeight() + ScreenUtil.getStatusBarHeight(getResources());
            if (isSetPadding) {
                int paddingLeft = view.getPaddingLeft();
                int paddingBottom = view.getPaddingBottom();
                view.setPadding(paddingLeft,
                        view.getPaddingTop() + ScreenUtil.getStatusBarHeight(getResources()),
                        view.getPaddingRight(),
                        paddingBottom);
            }
            view.setLayoutParams(params);
        });
    }

    protected void setStatusBar() {
        // The last argument, 0, is the alpha passed with the colour.
        if (isStatusBgWhite) {
            StatusBarsUtil.setColor(this, getResources().getColor(R.color.white), 0);
        } else {
            StatusBarsUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
        }
        setStatusTextColor();
    }

    /**
     * 根据配置设置状态栏字体颜色
     */
    protected void setStatusTextColor() {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears the light-status-bar flag and every other
        // visibility flag. The M+ call below likewise replaces the whole value. On API 21–22,
        // where that flag does not exist, the bar is painted gray instead.
        if (isStatusTextColorWhite) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_text_gray));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            }
        }
    }

    /**
     * lightMode true gives dark text on a white bar; false gives white text on a transparent bar.
     * With no annotation, the field defaults stay.
     */
    void getStatusConfig(){
        StatusConfig statusAnm = getClass().getAnnotation(StatusConfig.class);
        if(null != statusAnm){
            isStatusTextColorWhite = !statusAnm.lightMode();
            isStatusBgWhite = statusAnm.lightMode();
        }
    }

    private boolean isLightColor(int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    protected int getResColor(int resId) {
        return getResources().getColor(resId);
    }

    protected Drawable getResDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    /**
     * Repeated calls keep the first handler.
     */
    public void initHandler() {
        if (null == handler) {
            handler = new HandlerUtil(this);
        }
    }

    @Override
    public boolean checkPermission(String... permissions) {
        return PermissionUtil.allPermissionsGranted(permissions);
    }

    @Override
    public void requestPermissions(int requestCode, String... permissions) {
        PermissionUtil.requestPermissions(this, requestCode, permissions);
    }

    @Override
    public void onMessageCallBack(Message msg) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {

    }

    @Override
    public void requestPermissionsFail(int requestCode) {

    }

    protected void showToast(String msg) {
        ToastUtil.showCustomToast(LibApp.getAppContext(), msg);
    }

    protected void showToast(int res) {
        ToastUtil.showCustomToast(LibApp.getAppContext(),res);
    }


    /**
     * Pending messages with the same what are removed first, so only the latest is delivered. For
     * example, sendMessage(5, 1000) twice within a second leaves a single message. Only -1 sends
     * immediately; 0 or any other value goes through the delayed path.
     */
    protected void sendMessage(int what, long delayed) {
        if (null == handler) {
            initHandler();
        }
        //先清除掉未执行的，再发送新的过来，防止多次处理
        handler.removeMessages(what);

        if ( -1 != delayed) {
            handler.sendEmptyMessageDelayed(what, delayed);
        } else {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * removeMessages matches on what alone, so earlier messages with that code are dropped even if
     * their obj differs.
     */
    protected void sendMessage(Message msg, long delayed) {
        if (null == handler) {
            initHandler();
        }
        //先清除掉未执行的，再发送新的过来，防止多次处理
        handler.removeMessages(msg.what);

        if ( -1 != delayed) {
            handler.sendMessageDelayed(msg, delayed);
        } else {
            handler.sendMessage(msg);
        }
    }

    /**
     * Unlike the two overloads above, this one removes nothing, so messages with the same what can
     * pile up.
     */
    protected void sendMessage(int what, Object obj, long delayed) {
        if (null == handler) {
            initHandler();
        }
        Message m = handler.obtainMessage(what);
        m.obj = obj;

        if ( -1 != delayed) {
            handler.sendMessageDelayed(m, delayed);
        } else {
            handler.sendMessage(m);
        }
    }

    /**
     * Runnables are not deduplicated; posting the same one twice runs it twice.
     */
    protected void postHandler(Runnable r, long delayed) {
        if (null == handler) {
            initHandler();
        }
        if (-1 != delayed) {
            handler.postDelayed(r, delayed);
        } else {
            handler.post(r);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing callbacks before dropping the reference stops delayed messages or runnables
        // from running after destruction. The cleanup happens before super.onDestroy.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != loadingDialog) {
            loadingDialog.clearAnim();
            dismissLoadingDialog();
            loadingDialog = null;
        }

        ActivityTaskManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void dismissLoadingDialog() {
        // This is a no-op when the dialog was never created or is already hidden.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The single dialog instance is reused, and show is called even if it is already visible.
     */
    protected void showLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    protected void showLoadingDialog(String text) {
        showLoadingDialog(0, text);
    }

    /**
     * 0 means show the given text; any other value clears the text instead.
     */
    protected void showLoadingDialog(int drawable, String text) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        if (0 == drawable) {
            //不传资源
            loadingDialog.setLoadingText(text);
        } else {
            loadingDialog.cleanLoadingText();
        }
        loadingDialog.show();
    }

    public void showNoNetwork() {
        showToast(R.string.network_unavailable);
    }

    /**
     * When offline, this shows the no-network toast and returns false, so callers can simply
     * return on false.
     */
    public boolean isNetWork() {
        if (!NetworkUtil.isNetworkConnected()) {
            showNoNetwork();
            return false;
        }
        return true;
    }

    //////////////////////////////Activity跳转/////////////////////////////////
    protected void startActivityForResult(Class clazz, int requestcode, Bundle bundle) {
        // A null bundle starts the activity with no extras.
        Intent it = new Intent(this, clazz);
        if (null != bundle) {
            it.putExtras(bundle);
        }
        startActivityForResult(it, requestcode);
    }


    //////////////////////////////END/////////////////////////////////
    public void changeStatusTextColor(boolean isWhite){
        // On the vendor-family path, isWhite is inverted before it is passed as light mode. API
        // 19–20 ignores isWhite and paints the bar in the theme colour at alpha 255.
        if (isOppo) {
            StatusBarHelper.Companion.setStatusBarLightMode(this, !isWhite);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StatusBarsUtil.setColor(this, getResColor(R.color.color_theme), 255);
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                //6.0及以上，直接修改状态栏
                Window window = getWindow();
                //切换Window的LIGHT STATUS BAR标志
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // This reads, modifies and writes the flags, so other visibility flags survive.
                // isWhite true adds LIGHT_STATUS_BAR, and false masks it out. This differs from
                // setStatusTextColor, which replaces the whole value.
                int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                int uiFlags;
                if (isWhite) {
                    uiFlags = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    uiFlags = systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window.getDecorView().setSystemUiVisibility(uiFlags);

            }else{

                // This branch only runs below API 23, so both sides reset the status-bar image
                // alpha to 0.
                if (isWhite) {
                    ImageViewStatusBatUtil.setAlphaForImageViewInFragment(this, 0, null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.color_text_gray));
                    }
                } else {
                    ImageViewStatusBatUtil.setAlphaForImageViewInFragment(this, 0, null);
                }
            }
        }
    }

    /**
     * The hook runs after setContentView and permission setup, but before status-bar setup and
     * initView.
     */
    protected void initViewBefore(){}

    /**
     * 埋点
     */
    protected void logClickEvent(String name){
        // TAG is empty before onCreate, so events logged earlier carry no screen name.
        FirebaseManager.logEventClick(FirebaseEvent.buildHeadsetModuleParam(TAG,name));
    }
}
