/*
 * Loads message details and carries out device-share decisions for the message detail screen,
 * reporting back through the view callbacks. Both load methods do nothing when no user is logged
 * in. Otherwise they request a JSON string for the message id and current language tag, parse it
 * with GsonUtil, and pass the result to the view only while it is still attached. Reject and
 * accept call the share API on the I/O scheduler and deliver results on the main thread, and any
 * failure code is forwarded to showError as a string. Accepting continues into bindSharedDevice,
 * which grants the share permission and, on success, broadcasts the new device on the event bus
 * before showing the accept text.
 */
package com.lanmenix.link.messagecenter;

import android.content.Context;

import com.lanmenix.R;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.ICommonResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.MessageDetailObjectBean;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.link.api.messagecenter.MessageCenterApiHelper;
import com.lanmenix.link.api.share.DeviceShareApiHelper;
import com.lanmenix.link.bean.ActivityMessageInfo;
import com.lanmenix.link.bean.DeviceMessageInfo;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.devices.DeviceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MessageCenterPresenter extends BasePresenter<IMessageCenterView> {


    /**
     * 查看通知消息
     * @param messageId
     */
    public void loadDeviceMessage(long messageId){
        // A logged-out user triggers no request and no view callback at all.
        if (!CacheHelper.isLoggedIn()){
            return;
        }
        // getView() is dereferenced here without a check, so this must be called while the view is
        // attached; the subscription is bound to that view's lifecycle owner.
        MessageCenterApiHelper.getUserInfo(LanguageUtil.getLanguageTag(LibApp.getContext()), messageId)
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object t) {
                        handleDeviceMessage((String) t);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {

                    }

                    public void handleDeviceMessage(String t) {
                        // The success payload is cast to String and parsed; a null parse result or
                        // a detached view drops it without any callback.
                        DeviceMessageInfo messages = GsonUtil.fromJson(t, DeviceMessageInfo.class);
                        if (!isAttachView() || messages == null) {
                            return;
                        }
                        getView().showDeviceMessage(messages);
                    }
                });
    }

    /**
     * 查看活动消息
     * @param messageId
     */
    public void loadActivityMessage(long messageId) {
        // Same flow as loadDeviceMessage, but against the activity-message endpoint and the
        // ActivityMessageInfo type.
        if (!CacheHelper.isLoggedIn()){
            return;
        }
        MessageCenterApiHelper.getOperateInfo(LanguageUtil.getLanguageTag(LibApp.getContext()), messageId)
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object t) {
                        handleActivityMessage((String) t);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {

                    }

                    public void handleActivityMessage(String t) {
                        ActivityMessageInfo messages = GsonUtil.fromJson(t, ActivityMessageInfo.class);
                        if (!isAttachView() || messages == null) {
                            return;
                        }
                        getView().showActivityMessage(messages);
                    }
                });
    }


    /**
     * 拒绝分享
     *
     * @param context
     * @param messageId
     */
    public void rejectShare(Context context, long messageId) {
        // Unlike the load calls, this chain sets the I/O and main-thread schedulers explicitly, so
        // the view updates below run on the UI thread.
        DeviceShareApiHelper.rejectShare(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object t) {
                        handleRejectResult((String) t);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        if (!isAttachView()) {
                            return;
                        }
                        // The numeric server code becomes a string, e.g. code 61000 arrives as
                        // "61000", which MessageDetailActivity.showError matches against its known
                        // cases.
                        getView().showError(String.valueOf(code));
                    }

                    public void handleRejectResult(String t) {
                        if (!isAttachView()) {
                            return;
                        }
                        // The response body is not inspected: any success shows the deny text, and
                        // showStatusText also hides the agree/decline row.
                        getView().showStatusText(context.getString(R.string.link_me_message_share_device_deny));
                    }
                });
    }


    /**
     * 接受分享
     *
     * @param context
     * @param messageId
     * @param bean
     */
    public void acceptShare(Context context, long messageId, MessageDetailObjectBean bean) {
        DeviceShareApiHelper.acceptShare(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object t) {
                        handleAcceptResult((String) t);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        if (!isAttachView()) {
                            return;
                        }
                        getView().showError(String.valueOf(code));
                    }

                    public void handleAcceptResult(String t) {
                        if (!isAttachView()) {
                            return;
                        }
                        // This camera-typed Device has no MAC; it is what gets the permission,
                        // while bindSharedDevice builds a separate MAC-bearing device only to look
                        // up the share manager.
                        Device device = new Device();
                        device.setDeviceType(DeviceType.CAMERA);
                        bindSharedDevice(context, device,bean);
                    }
                });

    }

    /**
     * Finds the share manager for a camera with the message's MAC, then asks it to grant
     * permission for the message's share id, with device as the target.
     */
    public void bindSharedDevice(Context context, Device device, MessageDetailObjectBean bean){

        Device device1 = new Device();
        device1.setDeviceType(DeviceType.CAMERA);
        device1.setMac(bean.getMac());
        IDeviceShareManager deviceShareManager = DeviceManager.getDeviceManagerFor(context, device1).getShareManager(device1);
        // With no manager for that device, the accept ends here with no toast and no status
        // change.
        if (deviceShareManager == null){
            return;
        }
        // getShareId() goes through Integer.parseInt, so a null or non-numeric id throws
        // NumberFormatException before any callback runs.
        deviceShareManager.setSharePermission(device, Integer.parseInt(bean.getShareId()), new ICommonResultCallback<Integer>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                //1.接受失败
                //2.Toast提示errorMessage
                ToastUtil.showResourceMessage(context, R.string.link_share_accept_device_fail);
                // After the fixed failure toast, the codes are written to the saved error log and
                // a second toast shows the raw message and code.
                LogUtil.errorAndSave("confirmInviteShare onError , errorCode = " + errorCode + " , errorMsg = " +
                        errorMessage, LogPath.tuyaDir);
                ToastUtil.showInAppContext(errorMessage + " " + errorCode);
            }

            @Override
            public void onResult(Integer result) {
                // Saving and broadcasting happen before the view check, so they still run if the
                // screen has already closed.
                saveSharedDeviceLocally(bean);
                if (isAttachView()) {
                    getView().showStatusText(context.getString(R.string.link_me_message_share_device_accept));
                }
            }
        });
    }

    /**
     * Builds two records of the accepted share from the message bean: an in-memory Device and a
     * DeviceDomain row for the current user with upload flag 0 and firmware version "1".
     */
    private void saveSharedDeviceLocally(MessageDetailObjectBean bean) {
        Device sharedDevice = new Device();
        sharedDevice.setMac(bean.getMac());
        sharedDevice.setName(bean.getDeviceName());
        sharedDevice.setShowName(bean.getDeviceName());
        DeviceManager.assignDeviceType(sharedDevice);
        DeviceDomain sharedDeviceDb = new DeviceDomain();
        sharedDeviceDb.setShowName(bean.getDeviceName());
        sharedDeviceDb.setName(bean.getDeviceName());
        sharedDeviceDb.setMacAddress(bean.getMac());
        sharedDeviceDb.setUpload(0);
        sharedDeviceDb.setFirmwareVersion("1");
        sharedDeviceDb.setUserId(BusImpl.getInstance().getUserId());
        sharedDeviceDb.setId(bean.getDeviceId());
        // sharedDevice must already have its type from assignDeviceType, because the row copies
        // that type as an int.
        sharedDeviceDb.setDeviceType(sharedDevice.getDeviceType().toInt());
        // The row and the device are posted under two different event codes for subscribers
        // elsewhere.
        EventBusHelper.post(100, sharedDeviceDb);
        EventBusHelper.post(108, sharedDevice);
    }

}
