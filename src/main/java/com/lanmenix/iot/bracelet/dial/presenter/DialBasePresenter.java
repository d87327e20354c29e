/*
 * Keeps a per-device cache of installed watch faces in step with the bracelet and the server, and
 * sends photo dials to the device. loadLocalDial asks the device for its installed faces and
 * chains into fetchServerDials, which merges the server records and publishes the list through the
 * device's DialLivaData. prepareDialTransfer waits on that live data to check free capacity and
 * choose a target slot, then transferPhotoDial streams the dial through DialSync. On completion
 * updateLocalDial patches the cached list, and on a partial transfer the server placeholder is
 * deleted. lastDialFace carries the last written face from updateLocalDial into later
 * prepareDialTransfer calls.
 */
package com.lanmenix.iot.bracelet.dial.presenter;

import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.lanmenix.iot.bracelet.api.DeviceDialApiHelper;
import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.model.DeviceDialsInfo;
import com.lanmenix.iot.bracelet.dial.model.DialLivaData;
import com.lanmenix.iot.bracelet.dial.views.IBaseDialView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.dials.DialTransfEntity;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表盘
 */
public class DialBasePresenter<V extends IBaseDialView>
        extends CommonCardPresenter<V> {

    protected DialSync dialSync;

    /**
     * Looks up DialSync.getInstance(device) again on every call, so the field always follows the
     * presenter's current device.
     */
    public DialSync getDialSync() {
        dialSync = DialSync.getInstance(device);
        return dialSync;
    }

    /**
     * Bean most recently written into the cache by updateLocalDial. prepareDialTransfer prefers it
     * over the cached slot when choosing the face to replace.
     */
    private ServerFaceBean lastDialFace;

    /**
     * Asks the device for its installed faces. On success the cache is published only after the
     * server answers in fetchServerDials. On error null is published, so observers waiting on the
     * cache still fire.
     */
    public void loadLocalDial(BleDevice device) {
        IResultCallback.IResultData iCallback = new IResultCallback.IResultData() {
            @Override
            public void onResult(Object result) {
                DeviceDialsInfo dialInfo = (DeviceDialsInfo) result;
                LogUtil.debugAndSave("get localDialId onSuccess--->" + dialInfo, LogPath.dialLogDir);
                fetchServerDials(dialInfo, device);
            }

            @Override
            public void onError(Object errorCode) {
                LogUtil.debugAndSave("get localDialId error--->" + errorCode, LogPath.dialLogDir);
                // A null cache makes prepareDialTransfer skip its capacity check, because
                // canInstall stays true.
                DialLivaData.getByDevice(device).setInfo(null);
            }
        };
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).notifyResult(device, iCallback);
    }

    /**
     * Works in two modes. If the entity has a target face, that slot is rewritten in place.
     * Otherwise the device is asked again for its list and the new face is merged into the cache.
     */
    public void updateLocalDial(DialTransfEntity entity, ServerFaceBean serverFaceBean) {
        DeviceDialsInfo dialsInfo = DialLivaData.getByDevice(device).getInfo();
        // With no cache there is nothing to patch, and the change is dropped.
        if (dialsInfo == null) {
            return;
        }
        if (entity.getmTargetFace() != null) {
            int selectIndex = -1;
            // The new dial takes over the slot index of the face it replaces.
            entity.setIndex(entity.getmTargetFace().getIndex());
            for (int i = 0; i < dialsInfo.getInstallDials().size(); i++) {
                // A slot matches only when both id and faceUserId are equal. Every other entry is
                // deselected, so only the replaced slot ends up selected.
                if (dialsInfo.getInstallDials().get(i).getId() == entity.getmTargetFace().getId()
                        && dialsInfo.getInstallDials().get(i).getFaceUserId() == entity.getmTargetFace().getFaceUserId()) {
                    ServerFaceBean bean = new ServerFaceBean();
                    bean.setFaceUserId(entity.getId());
                    bean.setId((int) serverFaceBean.getId());
                    if (!TextUtils.isEmpty(entity.getImageUrl())) {
                        bean.setImageUrl(entity.getImageUrl());
                    } else {
                        bean.setImageUrl(serverFaceBean.getImageUrl());
                    }
                    bean.setSystemDialId(serverFaceBean.getSystemDialId());
                    bean.setIndex(entity.getIndex());
                    bean.setStaticDeviceFace(serverFaceBean.isStaticDeviceFace());
                    bean.setName(serverFaceBean.getName());
                    bean.setSize((int) serverFaceBean.getSize());
                    bean.setSelected(true);
                    bean.setControlItems(GsonUtil.toJson(serverFaceBean.getDeviceFaceTemplateControlList()));
                    // The same bean object is stored in the list, so the category and background
                    // set after this still reach the cached entry.
                    dialsInfo.getInstallDials().set(i, bean);
                    bean.setCategoryId((int) serverFaceBean.getCategoryId());
                    bean.setBackgroundUrl(serverFaceBean.getBackgroundUrl());
                    selectIndex = i;
                    lastDialFace = bean;
                } else {
                    dialsInfo.getInstallDials().get(i).setSelected(false);
                }
            }
            // For the device named WearGlobal.talbeToWatch the replaced face moves to the end of
            // the list. Example: [A,B,C] with B replaced at 1 becomes [A,C,B']. A match at index 0
            // stays in place.
            if (WearGlobal.talbeToWatch.equals(device.getBluetoothName()) && selectIndex > 0) {
                ServerFaceBean selected = dialsInfo.getInstallDials().get(selectIndex);
                dialsInfo.getInstallDials().remove(selectIndex);
                dialsInfo.getInstallDials().add(selected);
            }
            // Clearing the target stops the next transfer of this entity from being treated as a
            // replacement.
            entity.setmTargetFace(null);
            DialLivaData.getByDevice(device).postInfo(dialsInfo);
            return;
        }
        // New-install branch: the bean is built first, then placed once the device reports where
        // it landed.
        ServerFaceBean bean = new ServerFaceBean();
        bean.setId((int) serverFaceBean.getId());
        bean.setFaceUserId(entity.getId());
        if (TextUtils.isEmpty(entity.getImageUrl())) {
            bean.setImageUrl(serverFaceBean.getImageUrl());
        } else {
            bean.setImageUrl(entity.getImageUrl());
        }
        bean.setSelected(true);
        bean.setSystemDialId(serverFaceBean.getSystemDialId());
        bean.setStaticDeviceFace(serverFaceBean.isStaticDeviceFace());
        bean.setName(serverFaceBean.getName());
        bean.setSize((int) serverFaceBean.getSize());
        bean.setControlItems(GsonUtil.toJson(serverFaceBean.getDeviceFaceTemplateControlList()));
        bean.setCategoryId((int) serverFaceBean.getCategoryId());
        bean.setBackgroundUrl(serverFaceBean.getBackgroundUrl());
        IResultCallback.IResultData iCallback = new IResultCallback.IResultData() {
            @Override
            public void onResult(Object result) {
                DeviceDialsInfo dialInfo = (DeviceDialsInfo) result;
                // Each face the device reports at position k is looked up in the cache by a
                // nonzero systemDialId or faceUserId. A matched cache entry takes the device's
                // index.
                for (int k = 0; k < dialInfo.getInstallDials().size(); k++) {
                    ServerFaceBean serverFaceBean = dialInfo.getInstallDials().get(k);
                    //位置一样替换,没找到直接添加
                    boolean match = false;
                    for (ServerFaceBean renew : dialsInfo.getInstallDials()) {
                        if ((renew.getSystemDialId() != 0 && renew.getSystemDialId() == serverFaceBean.getSystemDialId())
                                || (renew.getFaceUserId() != 0 && renew.getFaceUserId() == serverFaceBean.getFaceUserId())) {
                            renew.setIndex(serverFaceBean.getIndex());
                            match = true;
                            break;
                        } else {
                            // Only cache entries visited before a match are deselected. Entries
                            // after it are not touched for this k.
                            if (renew.isChecked()) {
                                //取消选中状态
                                renew.setSelected(false);
                            }
                        }
                    }
                    // A device face with no cached match is taken to be the newly installed dial.
                    // Example: the device reports [S1,S2,N] and the cache holds [S1,S2]. At k=2
                    // there is no match, so the bean takes N's index and is inserted at position
                    // 2.
                    if (!match) {
                        bean.setIndex(serverFaceBean.getIndex());
                        // A negative view dial id means no slot was chosen, so the bean is
                        // inserted and the matching static or dynamic count is raised while
                        // capacity allows. Otherwise the chosen slot is overwritten.
                        if (getView() != null && getView().getDialId() < 0) {
                            if (bean.isStaticDeviceFace()) {
                                if (dialsInfo.canInstallStaticFace()) {
                                    dialsInfo.setStaticFaceInstallCount(dialsInfo.getStaticFaceInstallCount() + 1);
                                }
                            } else {
                                if (dialsInfo.canInstallDynamicFace()) {
                                    dialsInfo.setDynamicFaceInstallCount(dialsInfo.getDynamicFaceInstallCount() + 1);
                                }
                            }
                            dialsInfo.getInstallDials().add(k, bean);
                        } else if (getView() != null) {
                            dialsInfo.getInstallDials().set(getView().getDialId(), bean);
                        }
                    }
                }
                lastDialFace = bean;
                // Copies the device's preserved face indexes into the cache before it is
                // published.
                dialsInfo.updatePreservedFace(dialInfo.getmPreserveFaceIndexs());
                DialLivaData.getByDevice(device).setInfo(dialsInfo);
                LogUtil.debugAndSave("updataForLocalDial " + GsonUtil.toJson(dialsInfo), LogPath.dialLogDir);
            }

            @Override
            public void onError(Object errorCode) {
                LogUtil.debugAndSave("get localDialId error" + errorCode, LogPath.dialLogDir);
                DialLivaData.getByDevice(device).setInfo(null);
            }
        };
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).notifyResult(device, iCallback);
    }

    /**
     * Requests server records for the installed faces on the io scheduler and handles the reply on
     * the main thread. The server list replaces the local list. Local entries the server does not
     * return are dropped, and server entries without a local match keep their own index and
     * selection.
     */
    public void fetchServerDials(DeviceDialsInfo localDialInfo, BleDevice device) {
        DeviceDialApiHelper.findUserFaces(localDialInfo.getInstallDials(), device.getBluetoothName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ServerFaceBean>>() {
                    @Override
                    public void onSuccess(List<ServerFaceBean> faceBeans) {
                        for (ServerFaceBean faceBean : faceBeans) {
                            LogUtil.debugCallerAndSave("faceBean--->" + faceBean, LogPath.dialLogDir);
                            for (ServerFaceBean localDial : localDialInfo.getInstallDials()) {
                                // Matches on a nonzero systemDialId or faceUserId. If several
                                // local entries match, the last one wins.
                                if ((faceBean.getSystemDialId() != 0 && faceBean.getSystemDialId() == localDial.getSystemDialId())
                                        || (faceBean.getFaceUserId() != 0 && faceBean.getFaceUserId() == localDial.getFaceUserId())) {
                                    faceBean.setIndex(localDial.getIndex());
                                    faceBean.setSelected(localDial.getSelected());
                                }
                            }
                        }
                        localDialInfo.setInstallDials(faceBeans);
                        DialLivaData.getByDevice(device).setInfo(localDialInfo);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        LogUtil.debug("getDialLocalInfo error", msg);
                        // Publishes null so that observers of the cache still fire.
                        DialLivaData.getByDevice(device).setInfo(null);
                    }
                });
    }

    /**
     * 删除远程表盘
     *
     * @param dialId
     */
    public void deleteDial(int dialId) {
        // Only logs the outcome. The local cache is not changed here.
        DeviceDialApiHelper.deleteFaces(String.valueOf(dialId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtil.debug("deleteLocalDial", s == null ? "null" : s);
                    }

                    @Override
                    public void onFailed(int i, String errMsg) {
                        LogUtil.debugAndSave("dial errCode=" + i + "errMsg=" + errMsg, LogPath.dialLogDir);
                    }
                });
    }

    public void prepareDialTransfer(final DialTransfEntity entity, final ServerFaceBean serverFaceBean, boolean forceUpdate,
                                    boolean saveLocal, DeviceCapability deviceCapability) {
        // Without saveLocal the dial is sent directly, with no capacity check, no cache and no
        // later updateLocalDial.
        if (!saveLocal) {
            transferPhotoDial(entity, serverFaceBean, null, false);
            return;
        }
        // The view must implement LifecycleOwner, or this cast throws ClassCastException.
        DialLivaData.getByKey(device.getMac()).observe((LifecycleOwner) getView(), new Observer<DeviceDialsInfo>() {
            @Override
            public void onChanged(DeviceDialsInfo deviceDialsInfo) {
                boolean canInstall = true;
                // Devices flagged isDistinguishSupportStaticAndDynamicDial are checked against
                // total counts; otherwise the check uses the entity's own type. Example: a static
                // face, full static slots and free dynamic slots gives (true&false)|(false&true) =
                // false.
                if (deviceDialsInfo != null && deviceCapability != null && deviceCapability.isDistinguishSupportStaticAndDynamicDial)
                    canInstall = deviceDialsInfo.getTotalFaceInstallCount() < deviceDialsInfo.getTotalFaceSupportCount();
                else if (deviceDialsInfo != null)
                    canInstall = (entity.isStaticDeviceFace() & deviceDialsInfo.canInstallStaticFace()) | (!entity.isStaticDeviceFace() & deviceDialsInfo.canInstallDynamicFace());
                // The transfer is skipped only if it is not forced, there is no room and no slot
                // was chosen. The view then gets onDeleteSuccess.
                if (!forceUpdate && !canInstall && getView().getDialId() < 0) {
                    getView().onDeleteSuccess();
                } else {
                    if (getView().getDialId() >= 0) {
                        // For a replacement the target is lastDialFace when set, otherwise the
                        // cached entry at the view's dial id. That id must be within the cached
                        // list.
                        if (lastDialFace == null && deviceDialsInfo != null) {
                            entity.setmTargetFace(deviceDialsInfo.getInstallDials().get(getView().getDialId()));
                        } else {
                            entity.setmTargetFace(lastDialFace);
                        }
                    }
                    transferPhotoDial(entity, serverFaceBean, deviceDialsInfo, saveLocal);
                }
                // Observers for the view's lifecycle owner are removed after the first delivery,
                // so later cache updates do not start another transfer.
                DialLivaData.getByDevice(device).removeObservers(getView().getLifecycleOwner());
            }
        });
        // An empty cache starts a load. The observer above fires once that load publishes a list
        // or null.
        if (DialLivaData.getByDevice(device).getInfo() == null) {
            loadLocalDial(device);
        }
    }

    public void transferPhotoDial(DialTransfEntity entity, ServerFaceBean serverFaceBean, DeviceDialsInfo dialsInfo, boolean saveLocal) {
        LogUtil.debugCallerAndSave("dial transfer setPhotoDialToWatch", LogPath.dialLogDir);
        // The true argument and the callback below drive both the view updates and the cache
        // follow-up for this transfer.
        getDialSync().setPhotoDial(entity, dialsInfo, true, new IOTACallback() {

            // Last stage mark from onStage. 100 is treated as a complete transfer.
            int progress;

            @Override
            public void onError(int code, String msg) {
                LogUtil.debugAndSave("dial transfer onError" + code, LogPath.dialLogDir);
                if (isAttachView()) {
                    // Only code 11 is shown to the view as a failed save. Every other error code
                    // is reported through onSaveSuccess.
                    if (code == 11) {
                        getView().onSaveFailed();
                    } else {
                        getView().onSaveSuccess();
                    }
                }
                // After a full transfer, or when a slot was being replaced, the target is cleared
                // and the device list is reloaded so the cache matches the device.
                if (progress == 100 || entity.getmTargetFace() != null) {
                    entity.setmTargetFace(null);
                    loadLocalDial(device);
                }
                //下载中如果失败需要删除失败的占位
                if (progress != 100) {
                    // The entity id is used as the server face id of the placeholder.
                    deleteDial(entity.getId());
                }
            }

            @Override
            public void onStart() {
                if (isAttachView()) {
                    getView().onLoadStart();
                }
                progress = 0;
                LogUtil.debugAndSave("dial transfer onStar", LogPath.dialLogDir);
            }

            @Override
            public void onStage(int mark) {
                // Stage marks also move the view's dial index.
                progress = mark;
                LogUtil.debugAndSave("dial transfer onProgress" + mark, LogPath.dialLogDir);
                if (isAttachView()) {
                    getView().onDialIndexChanged(mark);
                }
            }

            @Override
            public void onProgress(int mark) {
                LogUtil.debugAndSave("dial transfer onInfo" + mark, LogPath.dialLogDir);
            }

            @Override
            public void onComplete() {
                LogUtil.debugAndSave("dial transfer onSuccess", LogPath.dialLogDir);
                if (isAttachView()) {
                    getView().onLoadComplete();
                }
                // The cache is patched only when the transfer was asked to save locally.
                if (saveLocal) {
                    updateLocalDial(entity, serverFaceBean);
                }
            }
        });
    }

    /**
     * Sends a bare face with index 1, used both as the target and as the only list entry. The
     * consumer gets null on success and on error alike, so it learns only that the call finished.
     */
    public void setSurface(Consumer consumer) {
        ServerFaceBean serverFaceBean = new ServerFaceBean();
        serverFaceBean.setIndex(1);
        getDialSync().setSurface(serverFaceBean, new ArrayList<>(Arrays.asList(serverFaceBean)), new IResultCallback.IResultData() {
            @Override
            public void onResult(Object o) {
                LogUtil.debugCallerAndSave("setSurfaceon  Success: " + o.toString(), LogPath.dialLogDir);
                consumer.accept(null);
            }

            @Override
            public void onError(Object o) {
                LogUtil.debugCallerAndSave("setSurfaceon  Error: " + o.toString(), LogPath.dialLogDir);
                consumer.accept(null);
            }
        });
    }

    /**
     * onSuccess forwards to handleResult, which is an empty hook for subclasses. Failures are only
     * logged.
     */
    private static class DialResultObserver
        extends BaseObserver<String> {
      @Override
      public void onSuccess(String s) {
        handleResult(s);
      }

      @Override
      public void onFailed(int code, String msg) {
        LogUtil.debugAndSave("dial errCode=" + code + "errMsg=" + msg, LogPath.dialLogDir);
      }

      public void handleResult(String s) {}
    }

    /**
     * The presenter field must be set before onSuccess runs. The result is logged only while that
     * presenter's view is attached.
     */
    private static class DeleteLocalDialObserver
        extends BaseObserver<String>
    {
      DialBasePresenter presenter;

      @Override
      public void onSuccess(String s)
      {
        logDeleteResult(s);
      }

      public void logDeleteResult(String result)
      {
        if (presenter.isAttachView()) {
          LogUtil.debug("deleteLocalDial", result);
        }
      }

      @Override
      public void onFailed(int code, String msg)
      {
        LogUtil.debugAndSave("dial errCode=" + code + "errMsg=" + msg, LogPath.dialLogDir);
      }
    }
}
