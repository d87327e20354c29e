/*
 * Drives a sub-camera that sits behind a parent NVR. init finds the parent from the device record,
 * binds this camera's node to the NVR if needed and records its channel index. onRealConnect then
 * links the camera's P2P object through the NVR's session instead of opening its own. When the NVR
 * is absent or not connected, each path falls back to the inherited direct camera behaviour,
 * unless isSupportOnlyNvrConnect is true. findIndex must have set a positive index before the NVR
 * link is tried, so init has to run before connecting.
 */
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.nvr.NvrDeviceIndex;
import com.tuya.smart.camera.middleware.nvr.NvrP2PManager;
import com.tuya.smart.camera.utils.chaos.L;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaSmartNvrSubCameraP2P extends TuyaSmartCameraP2P {
    public static final String TAG = "TuyaSmartNvrSubCameraP2P";
    public String nvrDid;
    public int nvrSessionId;
    /**
     * Channel position of this camera on the NVR; it stays 0 until findIndex matches the node, and
     * 0 makes onRealConnect fall back.
     */
    public int index;
    public String nodeId;
    public TuyaSmartNvrP2P nvr;
    public boolean isSupportOnlyNvrConnect;

    public TuyaSmartNvrSubCameraP2P(int pid, String tag) {
        super(pid, tag);
    }

    @Override
    public void init(String devId) {
        DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }
        // The parent device id identifies the NVR, and the node id is the key matched against the
        // NVR's bind result.
        nvrDid = deviceBean.getParentDevId();
        nodeId = deviceBean.getNodeId();
        nvr = NvrP2PManager.getInstance().getNvr(nvrDid);

        isSupportOnlyNvrConnect = isSupportOnlyNvrConnect();
        L.d(TAG, "only support connected by nvr " + isSupportOnlyNvrConnect);

        // With a live NVR, initialisation goes through binding so the index is known before any
        // connect.
        if (isNVRConnected()) {
            doInit(nvr, devId);
            return;
        }


        //only the nvr connection is supported, skip the direct init
        if(isSupportOnlyNvrConnect)
            return;
        //if nvr not connected
        // just use common cloudly-connection as camera type
        super.init(devId);
    }

    /**
     * Always false in this class, so the direct fallback paths run unless a subclass overrides
     * this.
     */
    public boolean isSupportOnlyNvrConnect() {
        return false;
    }

    private void doInit(TuyaSmartNvrP2P nvr, String devId) {
        //bound to nvr?
        if (nvr.isBound()) {
            findIndex();
            super.init(devId);
        } else {
            //do bind here
            List<String> bindList = nvr.getBindList();
            L.i(TAG, "nvr again bindSubDevicesInfo:" + bindList);
            // Adds this camera's node once, keeping the NVR's existing bindings in the list that
            // is sent back.
            if (bindList == null)
                bindList = new ArrayList<>();
            if (!bindList.contains(nodeId))
                bindList.add(nodeId);
            nvr.bindSubDevicesInfo(bindList, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    findIndex();
                    TuyaSmartNvrSubCameraP2P.super.init(devId);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    L.e(TAG, "nvr bindSubDevicesInfo failed:" + errCode);
                    // A failed bind still initialises the camera; index keeps its old value, so
                    // with no earlier match it is 0 and a later connect takes the direct path.
                    TuyaSmartNvrSubCameraP2P.super.init(devId);
                }
            });
        }
    }

    private void findIndex() {
        //find index by match nodeid
        List<NvrDeviceIndex> list = nvr.getBindResult();
        // The first entry whose sub id equals nodeId wins. Example: entries (a,1),(b,2) with
        // nodeId b set index to 2; with no match, index is unchanged.
        for (NvrDeviceIndex index : list) {
            if (index.getSubdid().equals(nodeId)) {
                this.index = index.getIndex();
                break;
            }
        }
    }

    @Override
    public boolean isConnecting() {
        if (isNVRConnected()) {
            // While the NVR is up, the connecting state is the link state to the NVR.
            if (mCameraP2P != null)
                return mCameraP2P.getLinkedToNvr();
        }
        return super.isConnecting();
    }

    public boolean isNVRConnected() {
        return nvr != null && nvr.isConnected();
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        if (isNVRConnected()) {
            //nvr stays connected, only unlink from it
            L.e(TAG, "subDevice disconnect is ignore");
            if (mCameraP2P != null)
                mCameraP2P.unLinkToNvr();
            // After unlinking, both status-machine calls are passed false, and the inherited
            // disconnect is skipped.
            if (getStatusMachine() != null) {
                getStatusMachine().bdpdqbp(false);
                getStatusMachine().pdqppqb(false);
            }
            return;
        }
        super.disconnect(callBack);
    }

    @Override
    public void onRealConnect(final OperationDelegateCallBack connectDelegateCallBack, ConfigCameraBean local) {
        DeviceBean dev = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(nvrDid);
        // Linking needs the NVR's record for its local key, a positive index and a live NVR; if
        // any is missing, the direct connection is used, or nothing happens when only NVR
        // connection is allowed.
        if (dev == null || index <= 0 || !isNVRConnected()) {
            L.e(TAG, "params is error or nvr is not connected:" + index);
            if(isSupportOnlyNvrConnect) //if need NVR connected and it's disconnected
                return;
            super.onRealConnect(connectDelegateCallBack, local);
            return;
        }
        L.i(TAG, "station/nvr connect to link");
        String localKey = dev.getLocalKey();
        if (mCameraP2P != null) {
            // The NVR's current session id is read and stored on each connect, so the link uses
            // the session that is open now.
            this.nvrSessionId = nvr.getSessionId();
            mCameraP2P.linkToNvr(devId, nvrDid, index, nvrSessionId, local.getPassword(), localKey, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    L.i(TAG, "station/nvr link success");
                    // Link results go straight to the caller's callback when one was given.
                    if (connectDelegateCallBack != null)
                        connectDelegateCallBack.onSuccess(sessionId, requestId, data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    L.e(TAG, "station/nvr link failed " + errCode);
                    if (connectDelegateCallBack != null)
                        connectDelegateCallBack.onFailure(sessionId, requestId, errCode);
                }
            });
        }
    }
}
