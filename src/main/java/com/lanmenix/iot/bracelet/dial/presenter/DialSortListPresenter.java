/*
 * Backs the list of installed watch faces on a band. It loads face lists from the server and keeps
 * the per-device DialLivaData cache in step with the band. It also sends delete, switch,
 * install-list and dial-plate requests through the dial sync and the device manager. After a
 * delete, queryLocalDialId reads the band's installed dials, copies their index and selected state
 * onto the cached beans and reposts the cache. The view's sort control is enabled or disabled
 * depending on how these steps end. Server calls run on the io scheduler, report on the main
 * thread and are disposed with the view's lifecycle; checkAppVersion and isVersionNewer hold back
 * faces that need a newer app.
 */
package com.lanmenix.iot.bracelet.dial.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.api.DeviceDialApiHelper;
import com.lanmenix.iot.bracelet.contract.configs.DialPlateConfig;
import com.lanmenix.iot.bracelet.contract.model.DeviceDialsInfo;
import com.lanmenix.iot.bracelet.dial.model.DialLivaData;
import com.lanmenix.iot.bracelet.dial.views.IDialSortListView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.dials.DiaStyleModel;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.dials.ServerFaceListBean;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.DialogUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DialSortListPresenter extends DialBasePresenter<IDialSortListView> {

    /**
     * Returns true and shows a warning toast only while the band reports DATA_SYNCING; a null
     * device or any other status gives false with no toast.
     */
    public boolean isDataSyncing() {
        if (this.device != null) {
            if (BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).getConnectStatus(this.device).getConnectStatus() == ConnectStatus.DATA_SYNCING) {
                ToastUtil.showInAppResource(R.string.band_setting_warm_tip);
                return true;
            }
        }

        return false;
    }

    /**
     * Virtual devices never reach the server. The app's own version name is sent along with the
     * band's Bluetooth name.
     */
    public void fetchFaceList() {
        if (this.device.isVirtual()) {
            return;
        }
        String phoneName = AppUtil.getVersionName(LibApp.getContext());
        // After 10 seconds without a result, timeout switches to the onFetchTimeout source. That
        // source never signals the observer below, so neither onSuccess nor onFailed runs on a
        // timeout, and the view learns of it only through dismissLoadingView.
        DeviceDialApiHelper.listAllFaces(this.device.getBluetoothName(), phoneName).timeout(10L, TimeUnit.SECONDS, (t) -> this.onFetchTimeout(t)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDisposeUtils.autoDispose(this.getView().getLifecycleOwner())).subscribe(new BaseObserver<List<ServerFaceListBean>>() {
            @Override
            public void onSuccess(List<ServerFaceListBean> mainDataBeans) {
                this.handleFaceList(mainDataBeans);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (DialSortListPresenter.this.isAttachView()) {
                    DialSortListPresenter.this.getView().onSortFailed();
                }

                LogUtil.debugAndSave("getFaceListMain--->errCode=" + errCode + "errMsg=" + errMsg, LogPath.dialLogDir);
            }

            private void handleFaceList(List<ServerFaceListBean> dataBeans) {
                // A null list is routed into onFailed with code -1, so the view gets onSortFailed
                // just as it would for a server error.
                if (dataBeans == null) {
                    this.onFailed(-1, "getFaceListMain---> null");
                } else {
                    for (int i = 0; i < dataBeans.size(); ++i) {
                        LogUtil.debugAndSave("getFaceListMain--->onSuccess=" + dataBeans.get(i), LogPath.dialLogDir);
                    }

                    if (DialSortListPresenter.this.isAttachView()) {
                        DialSortListPresenter.this.getView().showSortList(dataBeans);
                    }
                }

            }
        });
    }


    /**
     * The observer handed in by timeout is left untouched; the failure is passed to the view
     * through ThreadUtil.execute instead.
     */
    private void onFetchTimeout(Observer upstream) {
        ThreadUtil.execute(() -> this.dismissLoadingView());
    }

    private void dismissLoadingView() {
        this.getView().onSortFailed();
    }

    /**
     * The delete goes through the dial sync. Afterwards the band is re-read through
     * queryLocalDialId where possible, and that query's callbacks set the sort state again.
     */
    public void deleteDial(ServerFaceBean serverFaceBean, List<ServerFaceBean> list) {
        LogUtil.debugCallerAndSave("deleteDial start: serverFaceBean:" + serverFaceBean, LogPath.dialLogDir);
        this.getDialSync().deleteDial(serverFaceBean, list, new IResultCallback.IResultData() {
            @Override
            public void onError(Object message) {
                // The resync starts before sorting is disabled here, so the final sort state
                // depends on which runs last: this call or the query's own callback.
                DialSortListPresenter.this.queryLocalDialId(DialSortListPresenter.this.device);
                LogUtil.debugAndSave("deleteDial onError: " + message, LogPath.dialLogDir);
                if (DialSortListPresenter.this.getView() != null) {
                    DialSortListPresenter.this.getView().setSortEnabled(false);
                }

            }

            @Override
            public void onResult(Object success) {
                LogUtil.debugAndSave("deleteDial onSuccess: ", LogPath.dialLogDir);
                // With cached info, the face is removed from it, the cache is reposted and the
                // band is re-read for fresh indexes. With no cache there is nothing to refresh, so
                // sorting is simply enabled.
                DeviceDialsInfo deviceDialsInfo = DialLivaData.getByDevice(DialSortListPresenter.this.device).getInfo();
                if (deviceDialsInfo != null) {
                    deviceDialsInfo.onDialDelete(serverFaceBean);
                    DialLivaData.getByDevice(DialSortListPresenter.this.device).postInfo(deviceDialsInfo);
                    DialSortListPresenter.this.queryLocalDialId(DialSortListPresenter.this.device);
                } else if (DialSortListPresenter.this.getView() != null) {
                    DialSortListPresenter.this.getView().setSortEnabled(true);
                }

            }
        });
    }

    public void queryLocalDialId(BleDevice bleDevice) {
        // Asks the band through notifyResult for its installed dials and merges them into the
        // cached DeviceDialsInfo for the device passed in, which need not be this presenter's
        // device.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).notifyResult(bleDevice, new IResultCallback.IResultData() {
            @Override
            public void onResult(Object deviceDialsInfo) {
                this.handleDialsInfo((DeviceDialsInfo) deviceDialsInfo);
            }

            private void handleDialsInfo(DeviceDialsInfo deviceDialsInfo) {
                LogUtil.debugAndSave("get localDialId onSuccess" + deviceDialsInfo.getInstallDials(), LogPath.dialLogDir);
                DeviceDialsInfo localDialsInfo = DialLivaData.getByDevice(bleDevice).getInfo();
                // With no cached info nothing is merged, but sorting is still enabled below.
                if (localDialsInfo != null) {
                    Iterator localIterator = localDialsInfo.getInstallDials().iterator();

                    while (localIterator.hasNext()) {
                        ServerFaceBean serverBean = (ServerFaceBean) localIterator.next();
                        Iterator deviceIterator = deviceDialsInfo.getInstallDials().iterator();

                        while (deviceIterator.hasNext()) {
                            ServerFaceBean innerBean = (ServerFaceBean) deviceIterator.next();
                            // Two beans match on a shared system dial id or a shared face user id;
                            // 0 counts as no id, so beans that both hold 0 never match on that
                            // field. A match copies the band's index and selected flag onto the
                            // cached bean, so a cached system id 7 meeting band bean 7 at index 2
                            // takes index 2.
                            if (serverBean.getSystemDialId() != 0L && serverBean.getSystemDialId() == innerBean.getSystemDialId() || serverBean.getFaceUserId() != 0L && serverBean.getFaceUserId() == innerBean.getFaceUserId()) {
                                serverBean.setIndex(innerBean.getIndex());
                                serverBean.setSelected(innerBean.getSelected());
                            }
                        }
                    }

                    // The band's preserved face indexes are applied to the cache before the merged
                    // info is posted.
                    localDialsInfo.updatePreservedFace(deviceDialsInfo.getmPreserveFaceIndexs());
                    DialLivaData.getByDevice(bleDevice).postInfo(localDialsInfo);
                }

                if (DialSortListPresenter.this.getView() != null) {
                    DialSortListPresenter.this.getView().setSortEnabled(true);
                }

            }

            @Override
            public void onError(Object failCode) {
                // The failure code is cast to Integer, so the caller must pass an Integer or null.
                this.handleQueryError((Integer) failCode);
            }

            private void handleQueryError(Integer integer) {
                if (DialSortListPresenter.this.getView() != null) {
                    DialSortListPresenter.this.getView().setSortEnabled(false);
                }

                LogUtil.debugAndSave("get localDialId error" + integer, LogPath.dialLogDir);
            }
        });
    }


    /**
     * Every installed dial is deselected and only the chosen one selected before setSurface is
     * sent, so the list already shows the new choice while the request runs. A null dial leaves
     * none selected. The result is reported only by a toast.
     */
    public void switchDial(ServerFaceBean dial, List<ServerFaceBean> installDials) {
        Iterator dialIterator = installDials.iterator();

        while (dialIterator.hasNext()) {
            ServerFaceBean tmp = (ServerFaceBean) dialIterator.next();
            tmp.setSelected(false);
        }

        if (dial != null) {
            dial.setSelected(true);
        }

        this.getDialSync().setSurface(dial, installDials, new IResultCallback.IResultData() {
            @Override
            public void onError(Object message) {
                ToastUtil.showInAppContext(LibApp.getContext().getString(R.string.band_dial_switch_tip_fail));
                Log.d("setSurface", "onError: ");
            }

            @Override
            public void onResult(Object success) {
                ToastUtil.showInAppContext(LibApp.getContext().getString(R.string.band_dial_switch_tip_success));
                Log.d("setSurface", "onSuccess: ");
            }
        });
    }

    public void updateInstallDials(final List<ServerFaceBean> tagDials) {
        // On success the cached install list is replaced by tagDials and stored with setInfo, not
        // with the postInfo used elsewhere in this class. With no cached info nothing is stored,
        // and a failure is only logged.
        this.getDialSync().setSurfaceList(tagDials, new IResultCallback.IResultData() {
            @Override
            public void onError(Object message) {
                Log.d("setSurfaceList", "onError: ");
            }

            @Override
            public void onResult(Object success) {
                Log.d("setSurfaceList", "onSuccess: ");
                DeviceDialsInfo deviceDialsInfo = DialLivaData.getByDevice(DialSortListPresenter.this.device).getInfo();
                if (deviceDialsInfo != null) {
                    deviceDialsInfo.setInstallDials(tagDials);
                    DialLivaData.getByDevice(DialSortListPresenter.this.device).setInfo(deviceDialsInfo);
                }
            }
        });
    }

    public void fetchDialsByType(long catId) {
        // Loads the server's faces in one category for this band's Bluetooth name and hands them
        // to the view; failures reach it as onSortFailed.
        DeviceDialApiHelper.listFacesByType(this.device.getBluetoothName(), catId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDisposeUtils.autoDispose(this.getView().getLifecycleOwner())).subscribe(new BaseObserver<List<ServerFaceBean>>() {
            @Override
            public void onSuccess(List<ServerFaceBean> serverFaceBeans) {
                this.handleDialList(serverFaceBeans);
            }

            private void handleDialList(List<ServerFaceBean> serverFaceBeans) {
                if (DialSortListPresenter.this.isAttachView()) {
                    DialSortListPresenter.this.getView().onServerFacesLoaded(serverFaceBeans);
                    LogUtil.debug("getDialTypeInfo", "size: " + serverFaceBeans.size());
                }

            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (DialSortListPresenter.this.isAttachView()) {
                    DialSortListPresenter.this.getView().onSortFailed();
                }

            }
        });
    }

    /**
     * A null device returns without pushing. The id is recorded as the watch dial in the device
     * config presenter only after the band acknowledges. A push error is logged and reported to
     * the view as onSaveSuccess.
     */
    public void pushDialPlate(List<DiaStyleModel> dialPlateData, final int id) {
        if (this.device == null) {
            return;
        }

        DialPlateConfig config = new DialPlateConfig();
        config.setDialPlateId(id);
        config.setDialPlateData(dialPlateData);
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).pushDeviceConfig2(this.device, config, new IPushCallback() {
            @Override
            public void onPushAck(Object ack) {
                DialSortListPresenter.this.getDeviceConfigPresenter().setWatchDial(id);
                if (DialSortListPresenter.this.isAttachView()) {
                    DialSortListPresenter.this.getView().onLoadComplete();
                }

            }

            @Override
            public void onPushError(Object failCode) {
                LogUtil.debugAndSave("Dial onErrorCode = failCode=" + failCode, LogUtil.tagSuffix);
                if (DialSortListPresenter.this.isAttachView()) {
                    DialSortListPresenter.this.getView().onSaveSuccess();
                }

            }
        });
    }

    public int getDialPlateIndex() {
        // Reads the dial index held by the device config presenter through getWatchDial2.
        return this.getDeviceConfigPresenter().getWatchDial2();
    }

    /**
     * Returns false and shows an update dialog when the face needs a newer app than the installed
     * one; clicking the dialog calls the view's onSortSaved. A face with no app version never
     * blocks, since isVersionNewer returns false for empty input.
     */
    public boolean checkAppVersion(ServerFaceBean faceBean, Activity activity) {
        String upgradeVersion = faceBean.getAppVersion();
        String currentVersion = AppUtil.getVersionNameQuiet(activity);
        if (isVersionNewer(upgradeVersion, currentVersion)) {
            Dialog dialog = DialogUtil.createMessageDialog(activity, "", "", activity.getString(R.string.band_face_need_update_str), false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialSortListPresenter.this.getView().onSortSaved();
                }
            });
            dialog.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Compares dot-separated parts as numbers; a part that does not parse counts as 0. When the
     * common parts are equal, a further non-zero part of version1 makes it newer: "1.10" vs "1.9"
     * and "1.2.1" vs "1.2" are true. An empty version1 is never newer; version2 must not be null.
     */
    public static boolean isVersionNewer(String version1, String version2) {
        if (StringUtil.isEmpty(version1)) {
            return false;
        } else {
            String[] versionArray1 = version1.split("\\.");
            String[] versionArray2 = version2.split("\\.");

            // Only the parts both versions have are compared here, and the first unequal part
            // decides the result.
            for (int i = 0; i < versionArray2.length && i < versionArray1.length; ++i) {
                int v1 = NumUtil.parseIntOrZero(versionArray1[i]);
                int v2 = NumUtil.parseIntOrZero(versionArray2[i]);
                if (v1 > v2) {
                    return true;
                }
                if (v1 < v2) {
                    return false;
                }
            }
            // Only extra parts of version1 are examined, and zero parts don't count. Extra parts
            // of version2 never make version1 older here, so "1.2.0" vs "1.2" and "1.2" vs "1.2.1"
            // both return false.
            for (int i = versionArray2.length; i < versionArray1.length; ++i) {
                if (NumUtil.parseIntOrZero(versionArray1[i]) > 0) {
                    return true;
                }
            }

            return false;
        }
    }
}
