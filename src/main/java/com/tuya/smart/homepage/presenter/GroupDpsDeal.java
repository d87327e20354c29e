/*
 * Runs a group data-point operation through the status model and, when the model reports that the
 * group has no devices or no online devices, tells the user. Non-admins only get a toast. Admins
 * of a shared group get a confirm dialog whose buttons do nothing. Admins of an owned group choose
 * between dismissing the group and opening the group edit page. Dismissing asks for a second
 * confirmation, calls the server, and on success notifies the device service.
 */
package com.tuya.smart.homepage.presenter;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.model.IDpStatusModel;
import com.tuya.smart.homepage.repo.provider.RepoFactory;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

public class GroupDpsDeal {
    private IDpStatusModel mModel;
    private String mDps, mUiId;
    private Context mContext;
    private boolean mIsAdmin;

    /**
     * Both callbacks are empty, so this dialog's buttons only close it; it is used for shared
     * groups, where no further action is allowed.
     */
    private FamilyDialogUtils.ConfirmAndCancelListener mNoneDealListener = new FamilyDialogUtils.ConfirmAndCancelListener() {
        @Override
        public void onConfirmClick() {

        }

        @Override
        public void onCancelClick() {

        }
    };

    public GroupDpsDeal(Context context, IDpStatusModel model, String dps, String uiId, boolean isAdmin) {
        mModel = model;
        mDps = dps;
        mUiId = uiId;
        mContext = context;
        mIsAdmin = isAdmin;
    }

    /**
     * Returns -1 only when there is no model, and 0 otherwise whatever the model answers. Model
     * result -3 shows the no-online-device message, -2 the no-device message, and any other code,
     * such as 0, shows nothing.
     */
    public int onDeal(GroupBean groupBean) {
        if (mModel != null) {
            int result = mModel.requestDpGroupOperate(mUiId, mDps);
            switch (result) {
                case -3:
                    showNoDeviceInGroupDialog(groupBean, mContext.getString(R.string.group_no_online_device));
                    break;
                case -2:
                    showNoDeviceInGroupDialog(groupBean, mContext.getString(R.string.group_no_device));

            }
        } else {
            return -1;
        }
        return 0;

    }

    /**
     * 群组内没有设备,分享的只提醒，不能做进一步的操作
     */
    protected void showNoDeviceInGroupDialog(GroupBean groupBean, String message) {
        if (groupBean == null) {
            return;
        }
        // A non-admin gets a toast with the same message instead of a dialog, and no dismiss or
        // manage choice.
        if (!mIsAdmin) {
            ToastUtil.showToast(mContext, message);
            return;
        }
        if (groupBean.isShare()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, message, "", mNoneDealListener);
        } else {
            // The confirm button (dismiss label) leads to a second confirmation before dismissing,
            // and the cancel button (manage label) opens the group edit page, both for this
            // group's id.
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                    "",
                    message,
                    mContext.getString(R.string.group_no_device_dismiss),
                    mContext.getString(R.string.group_no_device_manage),
                    true,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            showConfirmDismissDialog(groupBean.getId());
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            gotoEditGroupActivity(groupBean.getId());
                            return true;
                        }
                    });
        }
    }


    private void showConfirmDismissDialog(final long groupId) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // The group is dismissed through the repository's group handle. Errors go
                        // to the shared network error tip, and only success shows a toast and
                        // notifies the homepage.
                        RepoFactory.factoryDeviceCore().getTuyaGroup(groupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                NetworkErrorHandler.showErrorTip(mContext, code, error);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                                notifyHomepageUpdateWhenDissolved(groupId);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void notifyHomepageUpdateWhenDissolved(long groupId) {
        // If no device service is registered, the dissolved-group notification is skipped without
        // error.
        AbsDeviceService deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.onGroupDissolved(groupId);
        }
    }

    private void gotoEditGroupActivity(long groupId) {
        Bundle bundle = new Bundle();
        // The group id travels to the "group" route under the key extra_group_id.
        bundle.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "group").putExtras(bundle));
    }


}
