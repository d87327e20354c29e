/*
 * Base fragment that fixes the order in which its view is created and hands common chores to its
 * host activity. onCreateView inflates and binds the layout, then runs beforeInitData (event bus,
 * handler, permission helpers), then the subclass hooks initViews, initData and initEvents, and
 * last hooks the root view tree. onDestroyView undoes the binding and the bus registration.
 * Visibility reaches subclasses through onVisible and oninVisible, driven both by hide/show and by
 * resume/stop, and isHidden keeps the two sources from reporting twice. The navigation,
 * loading-dialog and input helpers forward to the host activity.
 */
package com.lanmenix.iot.common.mvp;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dynamic.DynamicFragment;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.NormalToast;
import com.lanmenix.iot.statistics.StatisticsEvent;
import com.lanmenix.iot.statistics.StatisticsHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAbstractFragment extends DynamicFragment implements ICommonView, OnHandlerCallBack, PermissionUtil.RequsetResult {
    /**
     * Created and registered against this fragment in beforeInitData; it is null until the view is
     * created.
     */
    public PermissionHelper mPermissionHelper;
    /**
     * ButterKnife binding made in initContentView and released in onDestroyView.
     */
    Unbinder unbinder;
    // 是否隐藏状态
    protected boolean isHidden = false;

    /**
     * Set in onAttach and cleared in onDetach. Only the Bundle overload of startActivity reads it;
     * the other helpers go through getActivity.
     */
    protected BaseAbstractActivity mActivity;

    /**
     * Main-thread handler created lazily by initHandler; it holds this fragment only weakly.
     */
    protected HandlerUtil handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a BaseAbstractActivity; any other context throws
        // ClassCastException here.
        mActivity = (BaseAbstractActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getChildFragmentManager().beginTransaction();
        // Hide/show is pushed down to every child fragment so nested pages see the same
        // visibility. A child that throws is skipped and the remaining children still get the
        // call.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (null != fragments && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (null != fragment) {
                    try {
                        fragment.onHiddenChanged(hidden);
                    } catch (Exception e) {
                        //to do nothing when exception;
                    }
                }
            }
        }
        // isHidden is updated before the callbacks, so onStop and onResume can later tell whether
        // visibility was already reported here.
        this.isHidden = hidden;
        if (!hidden) {
            onVisible();
        } else {
            oninVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A hidden fragment already got oninVisible when it was hidden, so stopping reports only
        // for a shown one. For example, a shown page sent to the background gets oninVisible here
        // and onVisible again in onResume.
        if (!isHidden) {
            oninVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden) {
            onVisible();
        }
    }

    protected void onVisible() {

    }

    public void oninVisible() {

    }

    /**
     * Both input helpers cast getActivity, so they need an attached BaseAbstractActivity host.
     */
    public void showInput(EditText editText) {
        ((BaseAbstractActivity) getActivity()).showInput(editText);
    }

    protected void hideInput() {
        ((BaseAbstractActivity) getActivity()).hideInput();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public boolean checkSelfPermission(String... permissions) {
        return PermissionUtil.allPermissionsGranted(permissions);
    }

    /**
     * Same check as checkSelfPermission: true only when PermissionUtil finds every listed
     * permission granted.
     */
    public boolean checkPermission(String... permissions) {
        return PermissionUtil.allPermissionsGranted(permissions);
    }

    @Deprecated
    public void requestPermissions(int requestCode, String... permissions) {
        PermissionUtil.requestPermissions(this, requestCode, permissions);
    }

    private PermissionUtil permissionUtil;

    public void initHandler() {
        if (handler == null) {
            handler = new HandlerUtil(this);
        }
    }

    public boolean handleBackPressed() {
        return false;
    }

    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.debugAndSave("onCreateView:" + toString(), LogPath.bugDir);
        // Order matters. The view must be inflated and bound before beforeInitData, where
        // subclasses such as BaseFragment create the presenter, and that presenter must exist
        // before initViews, initData and initEvents use it.
        initContentView(inflater, container);
        beforeInitData();
        initViews();
        initData();
        initEvents();
        // Runs last so it sees the fully initialised view tree; the layout root must be a
        // ViewGroup for this cast.
        HookHelper.hookViews((ViewGroup) mRootView);
        return mRootView;
    }

    protected void initContentView(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        // Binds annotated fields to the new root; a subclass overriding this method must still set
        // mRootView.
        unbinder = ButterKnife.bind(this, mRootView);
    }

    protected void beforeInitData() {
        // Registered each time the view is created; onDestroyView unregisters it.
        EventBusHelper.register(this);
        initHandler();
        // This fragment is set as the result callback, whose methods are requestPermissionsSuccess
        // and requestPermissionsFail.
        permissionUtil = new PermissionUtil();
        permissionUtil.setResultCallback(this);
        mPermissionHelper = new PermissionHelper();
        mPermissionHelper.register(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionUtil only exists once beforeInitData has run, so permission results must
        // arrive after onCreateView.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {

    }

    @Override
    public void requestPermissionsFail(int requestCode) {

    }

    protected abstract int getLayoutResID();

    public void initViews() {

    }

    public void initEvents() {

    }

    public abstract void initData();

    public void handleFragmentArgs(Bundle arguments, Activity activity) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public final void handleMessageInner(BaseMessage m) {
        handleMessage(m);
    }

    protected void handleMessage(BaseMessage m) {
        // The default only logs the message together with this fragment's identity.
        LogUtil.saveVerbose(m.toString() + "," + toString());
    }

    @Override
    @Deprecated
    public void onMessageCallBack(Message msg) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the registration in beforeInitData, so the fragment stops receiving bus
        // messages once its view is gone, even while it stays attached.
        EventBusHelper.unregister(this);
    }

    protected void startService(Class<? extends Service> service) {
        BaseAbstractActivity activity = getBaseActivity();
        if (activity != null) {
            activity.startService(new Intent(getActivity(), service));
        }
    }

    protected void startActivity(Class<? extends Activity> activity, Object extra) {
        BaseAbstractActivity acitivity = getBaseActivity();
        if (acitivity != null) {
            acitivity.startActivity(activity, extra);
        }
    }

    protected void startActivity(String className, Bundle bundle) {
        BaseAbstractActivity acitivity = getBaseActivity();
        if (acitivity != null) {
            acitivity.startActivity(className, bundle);
        }
    }

    protected void dismissLoadingDialog() {
        BaseAbstractActivity base = getBaseActivity();
        if (base != null) {
            base.dismissLoadingDialog();
        }
    }

    protected void showLoadingDialog(String message) {
        BaseAbstractActivity base = getBaseActivity();
        if (base != null) {
            base.showLoadingDialog(message);
        }
    }

    protected void showLoadingDialog() {
        BaseAbstractActivity base = getBaseActivity();
        if (base != null) {
            base.showLoadingDialog();
        }
    }

    protected void showLoadingDialog(int message) {
        BaseAbstractActivity base = getBaseActivity();
        if (base != null) {
            // Resolves the string resource here and passes 0 as the first argument of the
            // activity's two-argument overload.
            base.showLoadingDialog(0, getResources().getString(message));
        }
    }

    protected void showCanclableLoadingDialog() {
        BaseAbstractActivity base = getBaseActivity();
        if (base != null) {
            base.showCanclableLoadingDialog();
        }
    }

    protected BaseAbstractActivity getBaseActivity() {
        // instanceof is also false for null, so every helper built on this does nothing when the
        // fragment is detached or hosted by another activity type.
        if (getActivity() instanceof BaseAbstractActivity) {
            BaseAbstractActivity ba = (BaseAbstractActivity) getActivity();
            return ba;
        }
        return null;
    }

    protected void startActivity(Class<? extends Activity> activity) {
        BaseAbstractActivity acitivity = getBaseActivity();
        if (acitivity != null) {
            acitivity.startActivity(new Intent(getActivity(), activity));
        }
    }

    protected void startActivity(Class<? extends Activity> activity, Bundle bundle) {
        // Unlike the other navigation helpers, this one checks mActivity, set in onAttach, rather
        // than getBaseActivity.
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, activity);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        }
    }

    protected void startActivityForResult(Class<? extends Activity> activity, int defaultCode) {

        BaseAbstractActivity acitivity = getBaseActivity();
        if (acitivity != null) {
            Intent intent = new Intent(acitivity, activity);
            acitivity.startActivityForResult(intent, defaultCode);
        }
    }

    protected void startActivityForResult(Class<? extends Activity> activity, int defaultCode, Bundle bundle) {
        BaseAbstractActivity acitivity = getBaseActivity();
        if (acitivity != null) {
            Intent intent = new Intent(acitivity, activity);
            intent.putExtras(bundle);
            acitivity.startActivityForResult(intent, defaultCode);
        }
    }

    protected void showToast(String msg) {
        // Uses the application context, so it still works after the fragment is detached.
        ToastUtil.showInContext(LibApp.getContext(), msg);
    }

    protected void showToast(int msgid) {
        // getString resolves through the fragment and needs it attached; the toast itself is shown
        // with the long duration.
        NormalToast.show(LibApp.getContext(), getString(msgid), Toast.LENGTH_LONG);
    }

    protected void onEventTrack(String eventId) {
        // Without a source id, the action bundle gets a fixed click-count label; the overload
        // below passes fromId instead.
        StatisticsHelper.Companion.getApi().onEventLegacy(eventId, StatisticsEvent.Companion.createActionBundle("点击次数"));
    }

    protected void onEventTrack(String eventId, String fromId) {
        StatisticsHelper.Companion.getApi().onEventLegacy(eventId, StatisticsEvent.Companion.createActionBundle(fromId));
    }
}
