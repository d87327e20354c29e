/*
 * Shares a device with another account in two steps. lookupUser checks the account on the server
 * and keeps the user it finds. shareDevice then shares through the device's share manager and, on
 * success, sends an invite message carrying the returned share id. Network calls run on an io
 * thread, report on the main thread and are disposed with the view's lifecycle owner, and every
 * callback returns early once the view is detached.
 */
package com.lanmenix.aiot.activity.share.presenter;

import com.lanmenix.aiot.activity.share.api.DeviceShareApiHelper;
import com.lanmenix.aiot.activity.share.view.IAddShareDeviceView;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.callback.ICommonResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.DeviceShareUserBean;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.share.IDeviceShareManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AddShareDevicePresenter extends BasePresenter<IAddShareDeviceView> {
    /**
     * Set only by a successful lookupUser. shareDevice reads its sender name and user id, so a
     * lookup must succeed first or the call throws NullPointerException.
     */
    private DeviceShareUserBean shareUser;
    /**
     * Set by initShareManager, which must run before shareDevice.
     */
    private IDeviceShareManager shareManager;

    public void initShareManager(Device device){
        shareManager = AIotManager.getSharedInstance().getDeviceShareManager(device);

    }

    public void lookupUser(final Device device, String account, String areaCode, String region) {
        DeviceShareApiHelper.checkAccount(account, areaCode, region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(new BaseObserver<DeviceShareUserBean>() {
                    @Override
                    public void onSuccess(DeviceShareUserBean result) {
                        handleUserFound(result);

                    }

                    public void handleUserFound(DeviceShareUserBean result) {
                        if (!isAttachView()) return;
                        // A null result updates nothing and tells the view nothing.
                        if (result != null) {
                            shareUser = result;
                            getView().onDeviceShared(shareUser.getUserId());
                            getView().onShareDetails(shareUser.getAvatarPath(),shareUser.getUserName(),shareUser.getAccount(),shareUser.getRealmeUserId());

                        }
                    }

                    @Override
                    public void onFailed(int code, String e) {
                        if (!isAttachView()) return;

                        // The numeric failure code reaches the view as text; for example 401
                        // becomes "401".
                        getView().onShareFailed(String.valueOf(code));
                    }
                });
    }

    public void shareDevice(final Device device, String account, String tuyaDeviceId) {
        shareManager.shareToUser(device, account , new ICommonResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                if (!isAttachView()) return;
                // The manager's Integer result becomes the invite's shareId, and the found user's
                // id becomes the receiver.
                sendShareRequest(result, shareUser.getSenderName(), device, shareUser.getUserId(), tuyaDeviceId);
            }

            @Override
            public void onError(String code, String error) {
                if (!isAttachView()) return;
                getView().onShareResult(code, error);
            }
        });
    }
    /**
     * Unlike the lookup, success ignores the returned string and only tells the view that sharing
     * started; failure reports the code through onShareError.
     */
    private void sendShareRequest(Integer result, String senderName, Device device,long userId, String tuyaDeviceId) {
        DeviceShareApiHelper.sendShareInvite(device, result, senderName, userId,tuyaDeviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        handleShareResult(result);
                    }

                    public void handleShareResult(String result) {
                        if (!isAttachView()) return;
                        getView().onShareStarted();
                    }

                    @Override
                    public void onFailed(int code, String e) {
                        if (!isAttachView()) return;
                        getView().onShareError(String.valueOf(code));
                    }
                });
    }
}
