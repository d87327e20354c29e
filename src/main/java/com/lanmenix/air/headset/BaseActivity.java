/*
 * Base screen that the headset activities extend. onCreate removes the window title, inflates the
 * subclass layout and attaches a title-bar helper. It then reads an optional StatusConfig
 * annotation on the concrete class and styles the navigation and status bars. After that it calls
 * initViews, then initData, and finally hooks click tracking. The title setters delegate to that
 * helper, and the show and dismiss helpers share one lazily created loading dialog that onDestroy
 * releases. Network, permission, toast and click-event logging shortcuts are also provided.
 */
package com.lanmenix.air.headset;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.prinono.app.comm.lib.firebase.FirebaseEvent;
import com.prinono.app.comm.lib.firebase.FirebaseManager;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.air.headset.statusbar.StatusBarsUtil;
import com.lanmenix.air.headset.statusbar.StatusConfig;
import com.lanmenix.iot.common.mvp.CommonTitleBarHelper;
import com.lanmenix.iot.common.mvp.HookHelper;
import com.lanmenix.air.headset.util.LoadingDialog;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.air.headset.util.RomUtils;
import com.lanmenix.iot.bracelet.util.ScreenUtils;

/**
 * 活动基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Called once in onCreate, and its result goes straight to setContentView before any subclass
     * view lookup runs.
     */
    public abstract int getLayoutResID(); //获取布局

    /** 初始化数据，内部处理文本、注册事件、处理数据显示*/
    public abstract void initData();

    /**
     * Assigned in onCreate, so it is null until then.
     */
    protected Activity mActivity;
    private LoadingDialog loadingDialog; //进度dialog

    /**
     * Read only after initData returns, so a subclass can switch hooking off in a field
     * initializer or inside initData.
     */
    protected boolean isHookClick = true;   //点击事件 是否自动 hook埋点
    /**
     * Both status flags may be overwritten by getStatusConfig, which runs before setStatusBar
     * reads them.
     */
    protected boolean isStatusTextColorWhite = false;//状态栏文字图标 默认黑色 添加注解后可以改变
    protected boolean isStatusBgWhite = true;//状态背景图标 默认背景白色 添加注解后可以改变

    protected CommonTitleBarHelper commonTitleBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView below, because Android rejects a window feature request
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        int layoutResID = getLayoutResID();
        setContentView(layoutResID);

        mActivity=this;
        // Every title method in this class goes through this helper, so calling them before this
        // point in onCreate would hit a null field.
        commonTitleBarHelper = new CommonTitleBarHelper();
        commonTitleBarHelper.attach(this);

        ScreenUtils.getInstance(this);
        // Runs before setStatusBar so that values from the StatusConfig annotation are already in
        // force when the bars are colored.
        getStatusConfig();
        setNavigationBar();  //底部导航栏设置
        setStatusBar();
        // initViews runs before initData, so views looked up in initViews are ready when initData
        // fills them.
        initViews();
        RomUtils.setActionBar(this, true);
        // init data
        initData();

        if (isHookClick){   //埋点
            HookHelper.hookClick(this);
        }
    }

    public void initViews(){

    }

    /** 显示加载view*/
    protected void showLoadingDialog(){
        // Created on first use and then reused by every later show call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    protected void showLoadingDialog(String msg){
        showLoadingDialog(0, msg);
    }

    /**
     * Only type 0 shows msg; any other type clears the text and ignores msg, so
     * showLoadingDialog(1, "x") shows the dialog without text.
     */
    protected void showLoadingDialog(int type, String msg){
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (type == 0){
            loadingDialog.setLoadingText(msg);
        }else{
            loadingDialog.cleanLoadingText();
        }
        loadingDialog.show();
    }

    /** 关闭加载view*/
    protected void dismissLoadingDialog(){
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //<editor-fold desc="打点">
    /** 打点：记录点击事件，参数附带当前页面名*/
    protected void setLogEventClick(String params){
        // The current activity's local class name is sent along with params, so the same params
        // string can be told apart per screen.
        Bundle bundle = FirebaseEvent.buildHeadsetModuleParam(getLocalClassName(), params);
        FirebaseManager.logEventClick(bundle);
    }
    //</editor-fold>

    @Override
    protected void onDestroy() {
        //销毁关闭loadingView动画
        super.onDestroy();
        // Dismissing before the activity goes away avoids a leaked window, and nulling the field
        // means a later show call would build a fresh dialog.
        if (loadingDialog != null){
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.clearAnim();
            loadingDialog = null;
        }
    }

    /**
     * 提示网络不可用
     */
    public void showNoNetwork() {
        ToastShow("网络不可用");
    }

    /**
     * Besides returning false when offline, this also shows the toast, so callers need no message
     * of their own.
     */
    public boolean isNetWork() {
        if (!NetworkUtil.isNetworkConnected()) {
            showNoNetwork();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setTitle(int titleId) {
        commonTitleBarHelper.setTitle(titleId);
    }

    public void initLayout(int layoutId) {
        commonTitleBarHelper.setLayoutMode(layoutId);
    }

    public void setRightOnClick(View.OnClickListener listener) {
        commonTitleBarHelper.setRightClickListener(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is converted to a String before it is delegated.
        commonTitleBarHelper.setTitle(title == null ? null : title.toString());
    }

    /**
     * Same call as setTitleBarBackground.
     */
    public void setTitleLayoutAllBgColor(int color) {
        commonTitleBarHelper.setBackgroundColor(color);
    }

    public void setTitleBarBackground(int color) {
        commonTitleBarHelper.setBackgroundColor(color);
    }

    //设置状态栏
    protected void setStatusBar() {
        // Status bar is white by default and transparent when StatusConfig sets isStatusBgWhite to
        // false; the text color is applied afterwards.
        if (isStatusBgWhite) {
            StatusBarsUtil.setColor(this, getResources().getColor(R.color.headset_white), 0);
        } else {
            StatusBarsUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
        }
        setStatusTextColor();
    }

    protected void setNavigationBar() {
        //底部导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Only on API 21 and later; any failure is printed and otherwise ignored.
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.headset_white));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 修改状态栏文字图标颜色
     */
    protected void setStatusTextColor() {
        //尝试修改状态栏文字颜色
        try {
            // setSystemUiVisibility replaces every UI flag at once, so the white-text branch
            // clears the light-status-bar flag. The dark-text branch uses that flag on API 23 and
            // later. On API 21 and 22 it instead colors the bar color_text_gray, and on API 19 and
            // 20 it changes only window flags.
            if (isStatusTextColorWhite) {
                //白色文字
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                //黑色文字
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_text_gray));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取自定义的状态栏样式 黑色文字白色底
    void getStatusConfig() {
        Class<?> clazz = getClass();
        // getClass gives the runtime subclass, so the annotation is looked up on the concrete
        // activity; without it the field defaults stay.
        StatusConfig statusConfig = clazz.getAnnotation(StatusConfig.class);
        if (statusConfig != null) {
            isStatusTextColorWhite = statusConfig.isStatusTextColorWhite();
            isStatusBgWhite = statusConfig.isStatusBgWhite();
        }
    }

    /*
     * 权限
     * */

    /**
     * 检测请求权限,内部处理权限结果回调
     */
    public void requestPermissions(Context context, int requestCode, String... params) {
        // The request is made with this activity, whatever context is passed.
        PermissionUtil.requestPermissions(this, requestCode, params);
    }

    public boolean checkPermission(Context context, String... params) {
        return PermissionUtil.allPermissionsGranted(params);
    }

    /**
     * 请求权限失败结果回调
     */
    public void requestPermissionsFail(int position) {

    }

    /**
     * 请求权限成功结果回调
     */
    public void requestPermissionsSuccess(int position) {

    }

    /**
     * Shared toast shortcut used by showNoNetwork and by subclasses.
     */
    protected void ToastShow(String str) {
        ToastUtil.showToast(str);
    }

    protected void ToastShow(int resId) {
        ToastUtil.showToast(resId);
    }

}
