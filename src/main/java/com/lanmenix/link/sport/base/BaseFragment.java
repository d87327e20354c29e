/*
 * Base fragment that inflates its setContent layout and offers onViewCreateAfter before hooking
 * the views. onViewCreated wires the permission helper and the init hooks. Lazy loading calls
 * onLazyLoadData once, the first time the fragment is both prepared (activity created) and visible
 * by user hint. Later resumes or visibility gains call onRefreshData instead, with skipNextResume
 * stopping the resume right after activity creation from doing both. Handler and dialog helpers
 * mirror BaseActivity, and onDestroy clears them.
 */
package com.lanmenix.link.sport.base;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.link.sport.customview.dialog.LoadingDialog;
import com.lanmenix.iot.common.mvp.HookHelper;
import com.lanmenix.link.sport.odmframework.util.ToastUtil;

public abstract class BaseFragment extends Fragment implements OnHandlerCallBack, ICommonView, PermissionUtil.RequsetResult {


    private LoadingDialog loadingDialog;
    protected HandlerUtil handler;
    private PermissionUtil mPermissionUtil;
    /**
     * This is set in onActivityCreated and never reset.
     */
    private boolean isPrepared;

    /**
     * Once true, this stays true, so onLazyLoadData runs at most once per instance.
     */
    private boolean isLazyLoaded;

    /**
     * This is true only between onActivityCreated on a visible fragment and the next onResume.
     */
    private boolean skipNextResume;

    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化一般操作，布局文件设置等
        mRootView = inflater.inflate(setContent(), container, false);
        onViewCreateAfter(inflater, container, savedInstanceState, mRootView);

        // The layout root must be a ViewGroup, or this cast throws.
        HookHelper.hookViews((ViewGroup) mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper is created here, so a permission result arriving before onViewCreated would
        // hit a null field.
        mPermissionUtil = new PermissionUtil();
        mPermissionUtil.setResultCallback(this);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For a visible fragment, lazyLoad loads here and skipNextResume becomes true, so the
        // first onResume skips; a later resume refreshes. For a hidden one, skipNextResume is
        // false, onResume's lazyLoad does nothing, and loading waits for setUserVisibleHint(true).
        isPrepared = true;
        lazyLoad();
        // The resume that follows would repeat this load as a refresh.
        skipNextResume = getUserVisibleHint();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        lazyLoad();
    }

    // 首次可见时加载数据，之后可见时刷新
    private void lazyLoad() {
        // Loading happens only when the fragment is visible, prepared and not yet loaded.
        // Otherwise it refreshes only if visible and already loaded; being unprepared does
        // nothing.
        if (!getUserVisibleHint() || !isPrepared || isLazyLoaded) {
            if(getUserVisibleHint() && isLazyLoaded ) onRefreshData();
            return;
        }
        onLazyLoadData();
        isLazyLoaded = true;
    }


    protected void onLazyLoadData(){}

    protected void onRefreshData(){}

    protected void onViewCreateAfter(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View rootView) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before onActivityCreated; isPrepared is then false, so the load waits
        // for onActivityCreated.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        } else {
            // onInVisible fires each time the hint goes false, even before the fragment is
            // prepared.
            onInVisible();
        }
    }

    protected void onInVisible() {

    }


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


    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected void showToast(String msg) {
        ToastUtil.showCustomToast(LibApp.getAppContext(), msg);
    }

    protected void showToast(int res) {
        ToastUtil.showCustomToast(LibApp.getAppContext(), res);
    }


    protected void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Unlike the activity version, this skips show when the dialog is already visible. It uses
     * getContext, so the fragment must be attached.
     */
    protected void showLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (loadingDialog.isShowing()) return;
        loadingDialog.show();
    }


    /**
     * The semantics match BaseActivity: same-what messages are cleared first, and only -1 sends
     * immediately.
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
    public void onDestroy() {
        // super runs first here, and the dialog is dismissed before its animation is cleared, the
        // reverse of BaseActivity's order.
        super.onDestroy();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != loadingDialog) {
            dismissLoadingDialog();
            loadingDialog.clearAnim();
            loadingDialog = null;
        }
    }
}
