/*
 * Controls the delete-data page, where a delete is offered only once no devices are stored and the
 * actual deletion runs after an account verification message arrives. observeDeviceDomains keeps
 * hasData in step with the stored device list. A click on the delete button shows either a note
 * asking the user to unbind devices or a confirmation dialog. Confirming calls the account
 * helper's clearAccount. Later, handleMessage reacts to a type 129 message carrying a verification
 * result. On success it asks the server to drop the user's data and then clears local app data.
 */
package com.lanmenix.link.settings.syssettings.view;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bean.AccountVerificationBean;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.api.userdata.UserDataApiHelper;
import com.lanmenix.link.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DeleteDataActivity extends BaseActivity {
    private TitleView titleView;

    /**
     * Starts true, so a click before the device list has loaded shows the unbind note and not the
     * confirmation.
     */
    private boolean hasData = true;

    @Override
    public void initData() {
        titleView = findViewById(R.id.title);

        TextView deleteBtn = findViewById(R.id.btn_delete);

        observeDeviceDomains();

        deleteBtn.setOnClickListener(this::onDeleteClicked);

        initTitle();
    }

    private void onDeleteClicked(View v) {
        if (!hasData) {
            showDeleteConfirm();
        } else {
            showUnbindNote();
        }
    }

    private void observeDeviceDomains() {
        // Results move to the main thread before hasData is written, because the click handler
        // reads it there. Errors go to ignoreError, which drops them and leaves hasData at its
        // last value.
        DeviceDomainDataSourceHelper.getInstance().loadAllDevices()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(deviceDomains -> updateHasData(deviceDomains))
                .subscribe(deviceDomains -> { }, DeleteDataActivity::ignoreError);
    }

    private void updateHasData(List<DeviceDomain> domains) throws Exception {
        // Only an empty list, meaning no devices remain, enables the confirmation dialog.
        hasData = domains.size() > 0;
    }

    private static void ignoreError(Throwable throwable) throws Exception {}

    /************************************* title part *****************************************/
    private void initTitle() {
        titleView.setCenterText(getString(R.string.link_account_delete_data));
        titleView.setLeftClickListener(this::closePage);
    }

    private void closePage(View v) {
        finish();
    }

    /************************************* dialog part *****************************************/
    private void showUnbindNote() {
        new CommonDialog.Builder(this)
                .setMessage(R.string.link_account_delete_data_unbind_note)
                .setPositiveButton(R.string.realme_lamp_iknow, null)
                .create().show();
    }

    private void showDeleteConfirm() {
        new CommonDialog.Builder(this)
                .setMessage(R.string.link_account_delete_data_tips)
                .setPositiveButton(getString(R.string.realme_common_sure), this::confirmDelete)
                .setNegativeButton(getString(R.string.cancel), DeleteDataActivity::dismissDialog)
                .create().show();
    }

    private void confirmDelete(DialogInterface dialogInterface, int which) {
        IAccountHelperKt.getAccountHelper().clearAccount(this.mActivity);
    }

    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        if (message.getType() == 129) {
            String result = message.getData().toString();
            // The message data is turned into a string and parsed as JSON. A null parse result or
            // an empty ticket skips the deletion.
            AccountVerificationBean verificationResult = new Gson().fromJson(result, AccountVerificationBean.class);
            //验证成功并且有ticket后，删除用户数据
            if (verificationResult != null && !TextUtils.isEmpty(verificationResult.getTicket())) {
                // The code comparison here is exact and case-sensitive. A loading dialog is shown
                // before the request starts.
                if ("VERIFY_RESULT_CODE_SUCCESS".equals(verificationResult.getCode())) {
                    showLoadingDialog();
                    requestDelete();
                }
            }
        }
    }

    private void requestDelete() {
        UserDataApiHelper.dropUserData()
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                        onDataDropped(response);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) { }

                    // Local user data is cleared only after the server reports success; on failure
                    // nothing is cleared.
                    public void onDataDropped(String data) {
                        Util.clearAppUserData(LibApp.getContext());
                    }
                });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_delete_data;
    }
}
