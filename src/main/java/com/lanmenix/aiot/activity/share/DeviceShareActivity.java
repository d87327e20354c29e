/*
 * Shows the users a device is shared with, lets the owner cancel a share, and leads on to adding a
 * share user or to the device home page. initData reads the device from the intent and posts its
 * mac to the server. The result either fills a RecyclerView backed by shareUserList or shows a
 * LoadSir empty-state layout. Cancelling a share runs through a confirm dialog and a server call.
 * When that call succeeds, the row is removed from the list, and the matching entry is then looked
 * up and removed through the device share manager, whose results are only logged. The
 * "is_form_bind" extra decides whether a finish button is shown in both the list and the empty
 * state.
 */
package com.lanmenix.aiot.activity.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.share.adapter.DeviceShareAdapter;
import com.lanmenix.aiot.activity.share.api.DeviceShareApi;
import com.lanmenix.aiot.activity.share.api.DeviceShareApiHelper;
import com.lanmenix.aiot.activity.share.view.WithoutShareDeviceCallback;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.callback.ICommonResultCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DeviceSharedUserInfoBean;
import com.lanmenix.iot.common.model.ShareUserListBean;
import com.lanmenix.iot.common.model.ShareUserListItemBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.widgets.TitleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备分享主页
 */
public class DeviceShareActivity<P extends BasePresenter> extends BaseActivity<P> {

    private static final String TAG = "DeviceShareActivity";

    /**
     * Obtained for the device in initData. It is used only after a server-side cancel succeeds, to
     * list and remove shared users.
     */
    IDeviceShareManager shareManager;
    private Device device;
    private DeviceShareAdapter adapter;
    /**
     * The same list instance is handed to DeviceShareAdapter, so removing from it and notifying
     * the adapter updates the rows. The whole list is also forwarded to AddShareDeviceActivity.
     */
    private List<ShareUserListItemBean> shareUserList;
    private Button shareAgainButton;
    private Button finishButton;
    /**
     * These two buttons live in the LoadSir empty-state layout and are looked up again each time
     * that state is shown.
     */
    private Button addShareUserButton;
    private Button finishButton1;
    /**
     * Read from the intent in initViews, default false. When true, both layouts widen their add
     * button and show their finish button. It is also forwarded to AddShareDeviceActivity.
     */
    private boolean isFormBind;
    private LoadService loadService;
    private View contentView;
    private RecyclerView recyclerView;

    private TitleView titleView;
    /**
     * The open cancel-confirmation dialog; both of its button handlers dismiss it and set this
     * back to null.
     */
    private CommonDialog dialog;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_device_share;
    }

    @Override
    public void initViews() {
        contentView = findViewById(R.id.cl_content_view);
        titleView = findViewById(R.id.tv_title_view);
        recyclerView = findViewById(R.id.rv_share_with_friend);
        shareAgainButton = findViewById(R.id.btn_share_again);
        finishButton = findViewById(R.id.btn_finish);

        // The loading dialog stays up until loadShareUsers delivers either success or failure.
        // setupLoadSir must run after contentView is found, because it registers on that view.
        showLoadingDialog();
        setupLoadSir();

        isFormBind = IntentUtils.getBooleanExtra(getIntent(), "is_form_bind", false);

        if (isFormBind) {
            layoutShareButtons();
        }

        titleView.setCenterText(getResources().getString(R.string.link_share_device));
        titleView.setLeftClickListener(v -> {
            onBackClick(v);
        });

        shareAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToAddShareUser();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToDeviceHome();
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * 配置 加载页面
     */
    private void setupLoadSir() {
        // Registering wraps contentView, so showSuccess and showCallback can swap between the list
        // and the empty-state layout.
        loadService = new LoadSir.Builder()
                .addCallback(new WithoutShareDeviceCallback())
                .build()
                .register(contentView);
    }

    @Override
    public void initData() {

        // 设备共享管理
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "target_device");
        // Without a device there is no mac to query. Returning here keeps shareManager and the
        // network request from running with null.
        if (device == null) {
            LogUtil.errorAndSave(" intent device == null , return", LogPath.tuyaDir);
            finish();
            return;
        }

        shareManager = AIotManager.getSharedInstance().getDeviceShareManager(device);
        shareUserList = new ArrayList<>();

        // 查询用户列表
        loadShareUsers(device.getMac());
    }

    /**
     * 查询用户列表
     *
     * @param mac 设备的mac地址
     */
    private void loadShareUsers(String mac) {
        Map<String, Object> params = new HashMap<>();
        params.put("mac", mac);
        // The body carries a single "mac" key. The request runs on the io scheduler, its result is
        // delivered on the main thread, and the subscription is disposed with this activity's
        // lifecycle.
        NetworkHelper.createService(DeviceShareApi.class).getShareUserList(NetworkHelper.mapBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(new BaseObserver<ShareUserListBean>() {
                    @Override
                    public void onSuccess(ShareUserListBean shareUserListBean) {
                        // 获取用户列表数据成功
                        onShareUsersLoaded(shareUserListBean);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        // 获取用户列表失败
                        dismissLoadingDialog();
                        // A failed query shows the empty state rather than an error, so the
                        // add-share-user button is still reachable.
                        showShareEmptyState();
                        LogUtil.errorAndSave("DeviceShare errCode: " + errCode + "errMsg: " + errMsg, LogPath.serverDir);
                    }
                });
    }

    /**
     * 获取分享用户成功
     *
     * @param shareUserListBean 分享用户列表
     */
    private void onShareUsersLoaded(ShareUserListBean shareUserListBean) {
        dismissLoadingDialog();
        if (shareUserListBean != null) {
            List<ShareUserListItemBean> items = shareUserListBean.getItems();
            // The response items are appended to the list the adapter will use; whether that list
            // ends up empty decides between the list and the empty state.
            shareUserList.addAll(items);
            if (shareUserList.isEmpty()) {
                showShareEmptyState();
            } else {
                showShareUsers(this, shareUserList);
            }
        } else {
            showShareEmptyState();
        }
    }

    /**
     * 取消分享
     *
     * @param userId   用户Id
     * @param userName 用户名称
     */
    private void cancelShare(long userId, String userName, ShareUserListItemBean shareUser) {
        // The server cancel is keyed only by the share id; the caller passes shareUser.getId() as
        // userId. userName receives the shared user's realmeUserId and is used afterwards to find
        // the matching entry in shareManager.
        DeviceShareApiHelper.cancelShare(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String o) {
                        LogUtil.debugCallerAndSave("-----cancelShare success", LogPath.tuyaDir);
                        // The local list is updated first, and only then is the share-manager
                        // removal started. Its outcome is only logged, so the UI never waits on
                        // it.
                        onShareCancelled(shareUser);
                        cancelShareByUserName(device, userName, shareUser);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        LogUtil.debugCallerAndSave("-----cancelShare fail", LogPath.tuyaDir);
                        // Dismisses the loading dialog shown in onConfirmCancelShare. The numeric
                        // code is turned into a string so showErrorMessage can switch on it, e.g.
                        // 61020 becomes "61020".
                        dismissLoadingDialog();
                        showErrorMessage(String.valueOf(errorCode));
                    }
                });
    }

    /**
     * 异常返回码，提示用户
     *
     * @param code 错误码
     */
    private void showErrorMessage(String code) {
        // Maps server error codes to toast messages. Any unlisted code, such as "500", falls to
        // default and shows nothing.
        switch (code) {
            case "61000"://用户未进行分享操作
                ToastUtil.showResourceMessage(DeviceShareActivity.this, R.string.realme_common_message_no_exist);
                break;
            case "502"://分享ID不存在
                ToastUtil.showResourceMessage(DeviceShareActivity.this, R.string.realme_common_message_id_no_null);
                break;
            case "61010":
                ToastUtil.showResourceMessage(DeviceShareActivity.this, R.string.realme_common_cancel_share_message);
                break;
            case "61020"://该分享已被删除
                ToastUtil.showResourceMessage(DeviceShareActivity.this, R.string.realme_common_device_share_detele);
                break;
            case "61030"://分享取消失败
                ToastUtil.showResourceMessage(DeviceShareActivity.this, R.string.realme_common_device_detele_fail);
                break;
            case "603003"://查找个人信息失败
                ToastUtil.showResourceMessage(DeviceShareActivity.this, R.string.realme_common_account_no_exist);
                break;
            default:
                break;
        }
    }

    /**
     * 展示共享用户列表
     *
     * @param shareUsers 共享用户
     */
    private void showShareUsers(Context context, List<ShareUserListItemBean> shareUsers) {
        // 加载数据成功
        loadService.showSuccess();

        // A new adapter is built over the shared list each time this runs.
        adapter = new DeviceShareAdapter(context, shareUsers);
        // Registering tv_cancel is what lets the child-click listener below receive taps on it.
        adapter.addChildClickViewIds(R.id.tv_cancel);
        recyclerView.setLayoutManager(new LinearLayoutManager(DeviceShareActivity.this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // 取消分享
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ShareUserListItemBean shareUser = (ShareUserListItemBean) adapter.getItem(position);
                int viewId = view.getId();
                if (viewId == R.id.tv_cancel) {
                    // 取消分享
                    showCancelShareDialog(shareUser.getId(), shareUser.getRealmeUserId(), shareUser);
                }
            }
        });
    }

    /**
     * 展示取消分享Dialog
     *
     * @param id                 分享Id
     * @param realmeUserId       被共享用户Id
     * @param deviceShareAdapter 被共享用户
     */
    private void showCancelShareDialog(long id,String realmeUserId,final ShareUserListItemBean deviceShareAdapter) {
        // The dialog cannot be closed by back or by touching outside, so it closes only through
        // its two buttons, each of which dismisses it and clears the field.
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.realme_common_cancel_share_title);
        builder.setMessage(R.string.realme_common_cancel_share_msg);
        builder.setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, (dialog, which) -> onConfirmCancelShare(id,realmeUserId,deviceShareAdapter, dialog, which));
        builder.setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, (dialog, which) -> dismissCancelDialog(dialog, which));
        dialog = builder.create();
        dialog.setCancelableOnTouchOutside(false);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * 取消分享--确定
     *
     * @param dialog 展示取消分享Dialog后的Button 点击事件
     */
    private void onConfirmCancelShare(long id,String realmeUserId,ShareUserListItemBean deviceShareAdapter, DialogInterface dialog, int which) {
        // Dismisses through the field rather than the callback's dialog parameter. The loading
        // dialog then stays up until cancelShare reports back.
        this.dialog.dismiss();
        this.dialog = null;
        showLoadingDialog();
        cancelShare(id,realmeUserId,deviceShareAdapter);
    }

    /**
     * 取消分享--取消
     *
     * @param dialog 展示取消分享Dialog后的Button 点击事件
     */
    private void dismissCancelDialog(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        this.dialog = null;
    }

    /**
     * 展示共享为空的状态
     */
    private void showShareEmptyState() {
        // Also reached after the last share is cancelled. That is why the buttons are looked up
        // and their listeners set on every call.
        loadService.showCallback(WithoutShareDeviceCallback.class);

        addShareUserButton = (Button) loadService.getLoadLayout().findViewById(R.id.btn_add_share_user);
        finishButton1 = (Button) loadService.getLoadLayout().findViewById(R.id.btn_finish1);

        if (isFormBind) {
            // Must come after both buttons are found, because layoutEmptyStateButtons reads their
            // layout params.
            layoutEmptyStateButtons();
        }

        addShareUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToAddShareUser();
            }
        });

        finishButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToDeviceHome();
            }
        });
    }

    private void navigateToAddShareUser() {
        // Hands over the device, the current share list and the bind flag. It then finishes, so
        // this screen is not left in the back stack.
        Intent intent = new Intent(DeviceShareActivity.this, AddShareDeviceActivity.class);
        intent.putExtra("SHARE_DEVICE", device);
        intent.putExtra("shareUserLists", (Serializable) shareUserList);
        intent.putExtra("is_form_bind", isFormBind);
        startActivity(intent);
        finish();
    }

    /**
     * 获取被分享用户信息
     *
     * @param device    分享设备
     * @param userName  userId/sharedUid
     * @param deviceShareAdapter 被分享用户实体类
     */
    private void cancelShareByUserName(Device device, String userName, ShareUserListItemBean deviceShareAdapter) {
        // Lists the device's shared users and compares each userName with the given id. Every
        // match gets removeSharedUser. A null or empty list is only logged.
        shareManager.getSharedUsers(device, new ICommonResultCallback<List<DeviceSharedUserInfoBean>>() {
            @Override
            public void onResult(List<DeviceSharedUserInfoBean> deviceSharedUsers) {
                if (deviceSharedUsers != null && deviceSharedUsers.size() > 0) {
                    // 数组分享用户列表
                    for (DeviceSharedUserInfoBean deviceSharedUserInfoBean : deviceSharedUsers) {
                        if (deviceSharedUserInfoBean.getUserName().equals(userName)) {
                            // 当前用户被分享用户
                            disableDevShare(device, deviceSharedUserInfoBean.getMemeberId(), deviceShareAdapter);//取消分享
                        }
                    }
                } else {
                    LogUtil.debugCallerAndSave("-----deviceSharedUsers is null", LogPath.tuyaDir);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.debugCallerAndSave(" -----queryDevShareUserList fail ", LogPath.tuyaDir);
            }
        });
    }

    /**
     * 展示取消分享--成功之后
     * 已经分享调用涂鸦 disableDevShare、不需要等待结果
     *
     * @param deviceShareAdapter 被分享用户
     */
    private void onShareCancelled(ShareUserListItemBean deviceShareAdapter) {
        dismissLoadingDialog();
        ToastUtil.showResourceMessage(mActivity, R.string.realme_common_share_cancel_deivce_success);

        // Removal uses the list's equals-based remove(Object). When the last user is removed, the
        // screen switches to the empty state.
        shareUserList.remove(deviceShareAdapter);
        adapter.notifyDataSetChanged();
        if (shareUserList.size() == 0) {
            showShareEmptyState();
        }
    }

    /**
     * 取消分享--确定
     * 使用涂鸦API 取消数据
     * disableDevShare
     *
     * @param device    分享设备
     * @param sharedUid 被分享用户id
     */
    private void disableDevShare(final Device device, long sharedUid, ShareUserListItemBean deviceShareAdapter) {
        // Both outcomes are only logged; no UI state changes here.
        shareManager.removeSharedUser(device, sharedUid, new IResultCallback() {
            @Override
            public void onSuccess() {
                LogUtil.debugCallerAndSave(" -----disableDevShare success ", LogPath.tuyaDir);
            }

            @Override
            public void onFailure(String code, String msg) {
                LogUtil.debugCallerAndSave(" -----disableDevShare fail " + code + msg, LogPath.tuyaDir);
            }
        });
    }

    private void navigateToDeviceHome() {
        // Routes to the device home with its mac, its domain form and the device itself. It uses
        // NEW_TASK and SINGLE_TOP flags and the device type's home-page action, then closes this
        // screen.
        ARouter.getInstance()
                .build("/link/DEVICE_HOME")
                .withString("KEY_MAC", device.getMac())
                .withSerializable("com.lanmenix.iot.HOME_PAGE_DATA", Util.toDeviceDomain(device))
                .withSerializable("KEY_DEVICE", device)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .withAction(device.getDeviceType().getHomePageAction())
                .navigation(this);

        finish();
    }

    private void layoutShareButtons() {
        // The cast requires the button's parent to be a ConstraintLayout. The width is set to the
        // sw_dp_150 dimension and the finish button is made visible.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) shareAgainButton.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_150);
        shareAgainButton.setLayoutParams(params);
        finishButton.setVisibility(View.VISIBLE);
    }

    private void layoutEmptyStateButtons() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) addShareUserButton.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_150);
        addShareUserButton.setLayoutParams(params);
        finishButton1.setVisibility(View.VISIBLE);
    }
}
