/*
 * Drives the dial screens for the bracelet. It loads the server dial catalogue and per-dial type
 * lists into the view, reads the dials stored on the device, and sends dial choices and configs
 * back to the device. The device and its DialPresenterHelper are captured once in the constructor,
 * and most calls work on that captured device. Loading the local dials is a two-step chain.
 * loadLocalDials records which entry is flagged selected in selectedDialIndex. loadLocalDialInfo
 * then fetches full info, re-marks that position and stores the list in DialSettingManager, where
 * deleteDial later edits it.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lanmenix.iot.bracelet.api.FaceService;
import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.configs.DialConfig;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.setting.dial.DialSettingManager;
import com.lanmenix.iot.bracelet.detail.view.DialSortListView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.ServerDataApi;
import com.lanmenix.iot.common.adapter.RecyclerAdapter;
import com.lanmenix.iot.common.callback.SportSortCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.ResultCallback;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.DiaStyleModel;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.dials.ServerFaceListBean;
import com.lanmenix.iot.common.network.ResponseCallback;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.DialogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NumberParser;
import com.lanmenix.iot.common.utils.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DialSortListPresenter extends CommonCardPresenter<DialSortListView> {
    private DialPresenterHelper faceManager;
    private BleDevice device;
    /**
     * Position of the entry flagged selected in the last device dial list. loadLocalDials writes
     * it and loadLocalDialInfo reads it. It starts at 0 and keeps its previous value when no entry
     * is flagged.
     */
    int selectedDialIndex;

    /**
     * Later calls reuse this captured device and helper instead of reading the current device
     * again. The exceptions are loadLocalDials and loadDialTypes, which also read
     * DeviceContract.getCurrentDevice() at call time.
     */
    public DialSortListPresenter() {
        device = DeviceContract.getCurrentDevice();
        faceManager = DialPresenterHelper.getInstance(device);
    }

    /**
     * Load the dial list from the server.
     */
    public void loadServerDials() {
        String currentVersion = AppUtil.getVersionName(AppContext.getContext());
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // getView() is called here while the chain is built, so a view must be attached when this
        // method runs; the subscription is then bound to that view's lifecycle owner.
        FaceService.getServerDialList(device.getBluetoothName(), currentVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.bindLifecycle(getView().getLifecycleOwner()))
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The payload is cast to a raw List without checking element types, and
                        // onDialListLoaded treats it as ServerFaceListBean entries.
                        onDialListLoaded((List) o);
                    }

                    public void onDialListLoaded(List<ServerFaceListBean> res) {
                        // A null result is routed to onFailed with code -1, so the view shows the
                        // same error state as for a request failure.
                        if (res == null) {
                            onFailed(-1, "result==null");
                            return;
                        }
                        // The view may have detached while the request was in flight, so it is
                        // updated only if it is still attached.
                        if (isAttachView()) {
                            getView().showServerDialList(res);
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        if (isAttachView()) {
                            getView().showLoadError();
                        }
                        Logger.writeLog("dial errCode=" + errCode + "errMsg=" + errMsg,
                                LogTag.DIAL);
                    }
                });
    }

    /**
     * Load the dial list stored on the device.
     */
    public void loadLocalDials() {
        BraceLetDeviceManager.getInstance().getLocalDialList(device, new SportSortCallback.Listener() {
            @Override
            public void onSuccess(Object o) {
                // A payload that is not a List is ignored, which leaves selectedDialIndex and the
                // stored dial list unchanged.
                if (o instanceof List) {
                    List<Long> localDialId = new ArrayList<>();
                    List<ServerFaceBean> list = (List<ServerFaceBean>) o;
                    // If several entries are flagged selected, the last one wins: flags [false,
                    // true, true] set the index to 2.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSelected()) {
                            selectedDialIndex = i;
                        }
                    }
                    Logger.writeLog("get localDialId success:" + list +
                            " localFaceIds: " + localDialId, LogTag.DIAL);
                    // Chains into loadLocalDialInfo, which reads the selectedDialIndex set just
                    // above. The name passed on comes from the current device, not from the
                    // captured one.
                    loadLocalDialInfo(list, DeviceContract.getCurrentDevice().getBluetoothName());
                }
            }

            @Override
            public void onError(Object o) {
                // A failure is only logged. The view gets no callback and DialSettingManager keeps
                // its previous list.
                Logger.writeLog("get localDialId error" + o, LogTag.DIAL);
            }
        });
    }

    /**
     * delete face.
     *
     * @param position index
     * @param serverFaceBean delete face bean
     * @param mAdapter rvAdapter
     */
    public void deleteDial(ServerFaceBean serverFaceBean, RecyclerAdapter mAdapter, int position) {
        // The entry is removed from DialSettingManager's list only after the helper reports
        // success, so a failed delete leaves the list as it was.
        faceManager.deleteDial(serverFaceBean, new SportSortCallback.Listener() {
            @Override
            public void onError(Object o) {
                Log.d("deleteDial", "onError: ");
            }

            @Override
            public void onSuccess(Object o) {
                Log.d("deleteDial", "onSuccess: ");
                List<ServerFaceBean> datas = DialSettingManager.getInstance().getDialList();
                // position must be a valid index into the manager's list when this callback runs,
                // or List.remove(int) throws IndexOutOfBoundsException. The entry is removed by
                // index, not by matching serverFaceBean.
                datas.remove(position);
                DialSettingManager.getInstance().setDialList(datas);
            }
        });
    }

    /**
     * set Dial to device .
     *
     * @param dialBean set to device's face
     */
    public void applyDial(final ServerFaceBean dialBean) {
        // Both outcomes are only logged, so the view is not told whether the dial was applied.
        faceManager.setDial(dialBean, new SportSortCallback.Listener() {
            @Override
            public void onError(Object o) {
                Log.d("setSurface", "onError: ");
            }

            @Override
            public void onSuccess(Object o) {
                Log.d("setSurface", "onSuccess: ");
            }
        });
    }

    /**
     * Set a dial list to the device.
     *
     * @param list the dial list to set
     */
    public void applyDialList(List<ServerFaceBean> list) {
        // As in applyDial, success and failure only produce log lines.
        faceManager.setDialList(list, new SportSortCallback.Listener() {
            @Override
            public void onError(Object o) {
                Log.d("setSurfaceList", "onError: ");
            }

            @Override
            public void onSuccess(Object o) {
                Log.d("setSurfaceList", "onSuccess: ");
            }
        });
    }

    /**
     * load dial type for item.
     * @param itemId face mainId.
     */
    public void loadDialTypes(long itemId) {
        // Objects.requireNonNull throws NullPointerException when no device is current, and this
        // happens before any request is made.
        ServerDataApi.getDialTypeInfo(Objects.requireNonNull(DeviceContract.getCurrentDevice()).getBluetoothName(), itemId,
                new ResultCallback() {
                    @Override
                    public void success(Object o) {
                        onDialTypesReceived((String) o);
                    }

                    public void onDialTypesReceived(String result) {
                        if (isAttachView()) {
                            Logger.debug("getDialTypeInfo", result);
                            List<ServerFaceBean> list =
                                    GsonUtil.fromJsonList(result, ServerFaceBean.class);
                            Logger.debug("getDialTypeInfo", "size: " + list.size());
                            getView().showDialTypes(list);
                        }
                    }

                    @Override
                    public void error(AGException e) {
                        // Errors are always logged but reach the view only while it is attached.
                        Logger.debug("getDialTypeInfo", e.getMessage());
                        if (isAttachView()) {
                            getView().showLoadError();
                        }
                    }
                });
    }

    /**
     * resolve server dialList associate local db get update current dialInfo.
     *
     * @param parcelRes serverDialParcels
     * @param macAddress device bluetooth name
     */
    public void loadLocalDialInfo(List<ServerFaceBean> parcelRes, String macAddress) {
        // Sends the device's dial entries together with the device name, and gets back a JSON
        // string that is parsed into ServerFaceBean entries.
        ServerDataApi.getDialLocalInfo(parcelRes, macAddress, new ResultCallback() {
            @Override
            public void success(Object o) {
                onLocalDialInfoReceived((String) o);
            }

            public void onLocalDialInfoReceived(String result) {
                if (isAttachView()) {
                    Logger.debug("getDialLocalInfo success:", result);
                    List<ServerFaceBean> list =
                            GsonUtil.fromJsonList(result, ServerFaceBean.class);
                    Logger.debug("getDialLocalInfo success:", "size: " + list.size());
                    // The selection is re-applied by position, not by id. With selectedDialIndex
                    // 2, a 5-entry result marks entry 2, while a 2-entry result marks none.
                    if (list.size() > selectedDialIndex) {
                        list.get(selectedDialIndex).setSelected(true);
                    }
                    // The list becomes shared state here, since deleteDial later removes entries
                    // from it. It is stored only while the view is attached.
                    DialSettingManager.getInstance().setDialList(list);
                }
            }

            @Override
            public void error(AGException e) {
                // On error only a debug line is written, and DialSettingManager keeps its previous
                // list.
                Logger.debug("getDialLocalInfo error", e.getMessage());
            }
        });
    }

    /**
     * set  Dial to device .
     *
     * @param dialBeanList set to device's surface
     */
    public void sendDialConfig(List<DiaStyleModel> dialBeanList, int index) {
        // Without a captured device the call returns silently, and the view receives neither
        // success nor failure.
        if (device == null) {
            return;
        }
        DialConfig dialConfig = new DialConfig();
        dialConfig.setDialIndex(index);
        dialConfig.setDialModels(dialBeanList);
        BraceLetDeviceManager.getInstance().setDial(device, dialConfig, new DeviceConfigContract.ConfigCallback() {
            @Override
            public void onSuccess(Object o) {
                // The index is recorded as the market dial only after the device confirms, so a
                // failed send leaves the stored value as it was.
                getDeviceConfigManager().setMarketDial(index);
                if (isAttachView()) {
                    getView().onSetDialSuccess();
                }
            }

            @Override
            public void onFailure(Object o) {
                Logger.writeLog("Dial onErrorCode = failCode=" + o, Logger.DEVICE_TAG);
                if (isAttachView()) {
                    getView().onSetDialFailed();
                }
            }
        });
    }

    /**
     * get watch dial index.
     *
     * @return dial index
     */
    public int getWatchDialIndex2() {
        return getDeviceConfigManager().getWatchDialIndex();
    }

    /**
     * check device version  allow to disPlay picture with not.
     *
     * @param serverFaceBean the recycler dial bean select disPlay
     * @param activity       activity
     * @return false if the app has to be updated first
     */
    public boolean checkAppVersion(ServerFaceBean serverFaceBean, Activity activity) {
        String appVersion = serverFaceBean.getAppVersion();
        String localAppVersion = AppUtil.getAppVersion(activity);
        // The dial's required app version is compared with the installed one. If the dial needs a
        // newer app, a dialog is shown and false tells the caller not to proceed.
        if (isVersionNewer(appVersion, localAppVersion)) {
            DialogUtil.createDialog(activity, "", "",
                    activity.getString(R.string.realme_face_need_update_str), false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // getView() is called when the button is clicked, so the view must
                            // still be attached at that moment.
                            getView().goToAppUpdate();
                        }
                    }).show();
            return false;
        }
        return true;
    }

    /**
     * compare service version and local version ，if find new version to device update .
     *
     * @param serviceVersion service version.
     * @param appVersion     device version.
     * @return need or not update
     */
    public static boolean isVersionNewer(String serviceVersion, String appVersion) {
        // A server version that StringUtil.isEmpty reports as empty never asks for an update.
        if (StringUtil.isEmpty(serviceVersion)) {
            return false;
        }
        boolean updateVersion;
        String[] serverVersion = serviceVersion.split("\\.");
        String[] localVersion = appVersion.split("\\.");
        // Segments are compared as numbers, not as text, and the first unequal pair decides.
        // Server "1.10.2" against local "1.9.5" compares 1=1, then 10>9, and returns true.
        for (int i = 0; i < localVersion.length && i < serverVersion.length; i++) {
            Integer a = NumberParser.toInteger(serverVersion[i]);
            Integer b = NumberParser.toInteger(localVersion[i]);
            updateVersion = a.intValue() > b.intValue();
            if (updateVersion) {
                return true;
            } else if (a.intValue() < b.intValue()) {
                return false;
            }
        }
        for (int i = localVersion.length; i < serverVersion.length; i++) {
            if (NumberParser.toInteger(serverVersion[i]).intValue() > 0) {
                return true;
            }
        }
        // Equal common segments give false unless the server version has a further non-zero
        // segment: "1.2" against "1.2.3" is false.
        return false;
    }
}
