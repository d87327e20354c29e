/*
 * Wraps one shared Bluetooth headset link and the MMI and firmware-update managers built on it,
 * and exposes them to the app through a lazily created singleton. initAirSDK, or the register
 * methods on first use, creates the link first and then builds each manager around it. The link
 * must therefore exist before either manager is created. The class registers itself as the
 * listener for connection, MMI and firmware-update events. It forwards the events it handles to at
 * most one app listener of each kind, skipping any listener that is null. Most outgoing commands
 * return silently when their manager has not been created yet.
 */
package com.lanmenix.air.headset.airhelper;

import com.lorvevel.android.lib.fota.Lorvevel153xMceRaceOtaMgr;
import com.lorvevel.android.lib.fota.OnLorvevelFotaStatusClientAppListener;
import com.lorvevel.android.lib.fota.actionEnum.DualActionEnum;
import com.lorvevel.android.lib.fota.actionEnum.SingleActionEnum;
import com.lorvevel.android.lib.fota.fotaInfo.DualFotaInfo;
import com.lorvevel.android.lib.fota.fotaInfo.SingleFotaInfo;
import com.lorvevel.android.lib.fota.fotaSetting.FotaDualSettings;
import com.lorvevel.android.lib.fota.fotaSetting.FotaSingleSettings;
import com.lorvevel.android.lib.mmi.LorvevelMmiMgr;
import com.lorvevel.android.lib.mmi.OnLorvevelMmiClientAppListener;
import com.lorvevel.android.lib.transport.LorvevelLink;
import com.lorvevel.android.lib.transport.connection.OnLorvevelConnStateListener;
import com.lorvevel.android.lib.util.Converter;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.air.headset.util.HSConstant;

import java.util.List;

public class HeadSetManager implements
        OnLorvevelMmiClientAppListener, OnLorvevelFotaStatusClientAppListener, OnLorvevelConnStateListener {

    /**
     * Process-wide instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static HeadSetManager mManager;
    private LorvevelLink mLorvevelLink;
    private LorvevelMmiMgr haMmiMgr;
    private com.lorvevel.android.lib.fota.Lorvevel153xMceRaceOtaMgr mLorvevelOtaMgr;
    /**
     * Each slot holds one app listener; a later register call replaces the earlier one, and the
     * unregister or setAirStateListenerNull methods clear it.
     */
    private HeadAirConnectStateListener airStateListener;
    private ManagerKeyActionListener keyActionListener;
    private HeadAirVersionListener airVersionListener;
    private HeadAirOTAMgrListener otaMgrListener;

    /**
     * Synchronized on the class so that concurrent first calls still create only one instance.
     */
    public static synchronized HeadSetManager getInstance() {
        if (mManager == null) {
            mManager = new HeadSetManager();
        }
        return mManager;
    }

    private HeadSetManager() {
    }

    /**
     * Repeated calls keep the existing objects because each is created only if absent. The link is
     * built first because both managers take it in their constructors.
     */
    public void initAirSDK() {
        if (mLorvevelLink == null) {
            mLorvevelLink = new LorvevelLink(LibApp.getAppContext());
        }
        if (haMmiMgr == null) {
            haMmiMgr = new LorvevelMmiMgr(mLorvevelLink);
        }
        if (mLorvevelOtaMgr == null) {
            mLorvevelOtaMgr = new Lorvevel153xMceRaceOtaMgr(mLorvevelLink);
        }
    }

    public void connectAirLink(String macAddress) {
        // Requires mLorvevelLink, created by initAirSDK or registerAirConnStateListener; otherwise
        // this line throws NullPointerException.
        LogUtil.d("是否已连接：" + mLorvevelLink.isConnected() + "\t\tAir macAddress:" + macAddress);
        // The connect call runs on a new thread, so this method returns before the attempt
        // finishes. The outcome arrives through the connection-state callbacks registered by
        // registerAirConnStateListener.
        new Thread(() -> mLorvevelLink.connect(macAddress)).start();
    }

    /**
     * Stores the listener before registering this object with the link for macAddress, and creates
     * the link on demand if initAirSDK has not run.
     */
    public void registerAirConnStateListener(String macAddress, HeadAirConnectStateListener airStateListener) {
        this.airStateListener = airStateListener;
        if (mLorvevelLink == null) {
            mLorvevelLink = new LorvevelLink(LibApp.getAppContext());
        }
        mLorvevelLink.registerOnConnStateListener(macAddress, this);
    }

    /**
     * Call after the link exists, because a newly built MMI manager takes whatever mLorvevelLink
     * currently holds.
     */
    public void registerKeyActionListener(String macAddress, ManagerKeyActionListener keyActionListener) {
        this.keyActionListener = keyActionListener;
        if (haMmiMgr == null) {
            haMmiMgr = new LorvevelMmiMgr(mLorvevelLink);
        }
        haMmiMgr.registerMmiClientAppListener(macAddress, this);
    }

    /**
     * A null listener leaves the previously stored one in place, but this object is still
     * registered for macAddress.
     */
    public void registerOTAListener(String macAddress, HeadAirOTAMgrListener otaMgrListener) {
        if (otaMgrListener != null) {
            this.otaMgrListener = otaMgrListener;
        }

        if (mLorvevelOtaMgr == null) {
            mLorvevelOtaMgr = new Lorvevel153xMceRaceOtaMgr(mLorvevelLink);
        }
        mLorvevelOtaMgr.registerListener(macAddress, this);
    }

    /**
     * Registers this same object on the same OTA manager as registerOTAListener, so
     * onSingleFotaInfoUpdated can feed both the version listener and the OTA listener.
     */
    public void registerVersionListener(String macAddress, HeadAirVersionListener airVersionListener) {
        if (airVersionListener != null) {
            this.airVersionListener = airVersionListener;
        }

        if (mLorvevelOtaMgr == null) {
            mLorvevelOtaMgr = new Lorvevel153xMceRaceOtaMgr(mLorvevelLink);
        }
        mLorvevelOtaMgr.registerListener(macAddress, this);
    }

    @Override
    public void OnConnected(String macAddress) {
        if (airStateListener != null) {
            airStateListener.OnConnected(macAddress);
        }
    }

    @Override
    public void OnConnecting() {

    }

    @Override
    public void OnPassThrough(byte code) {

    }

    @Override
    public void OnBattery(byte mask, byte level) {
        if (keyActionListener != null) {
            // The mask converts the signed byte to 0..255, so a raw byte of -56 is reported as
            // 200.
            keyActionListener.OnBattery(mask, level & 0xFF);
        }
    }

    @Override
    public void OnFindMeState(byte mask) {

    }

    @Override
    public void OnAncTurnOn(byte anc_Mode) {

    }

    @Override
    public void OnAncTurnOff(byte arg) {

    }

    @Override
    public void OnRespSuccess(String s) {

    }

    @Override
    public void OnConnectionTimeout() {
        if (airStateListener != null) {
            airStateListener.OnConnectionTimeout();
        }

    }

    @Override
    public void OnUnexpectedDisconnected() {
        // Logged to the headset log file, then reported to the app as an ordinary disconnect, so
        // the listener cannot tell the two apart.
        LogUtil.debugAndSave("OnUnexpectedDisconnected预期之外的断开", HSConstant.LOG_PATH);
        if (airStateListener != null) {
            airStateListener.OnDisconnected();

        }
    }

    @Override
    public void OnDisconnected() {
        if (airStateListener != null) {
            airStateListener.OnDisconnected();
        }
    }

    @Override
    public void OnDisConnecting() {

    }

    @Override
    public void notifyClientExistence(boolean isClientExistence) {

    }

    @Override
    public void notifyAgentIsRight(boolean isAgentRight) {
        if (keyActionListener != null) {
            keyActionListener.notifyAgentIsRight(isAgentRight);
        }
    }

    @Override
    public void notifyPartnerIsExisting(boolean isPartnerExisting) {
        if (keyActionListener != null) {
            keyActionListener.notifyPartnerIsExisting(isPartnerExisting);
        }
    }

    @Override
    public void notifyGetKeyAction(byte isLeft, byte[] pairingData) {
        if (keyActionListener != null) {
            keyActionListener.notifyGetKeyAction(isLeft, pairingData);
        }
    }

    @Override
    public void notifySetKeyActionStatus(byte isLeft, boolean isSuccess) {
        if (keyActionListener != null) {
            keyActionListener.notifySetKeyActionStatus(isLeft, isSuccess);
        }
    }

    @Override
    public void notifyAncStatus(byte status) {

    }

    @Override
    public void notifyGameModeState(byte gameMode) {

    }

    @Override
    public void notifyGetVpIndex(byte index) {

    }

    @Override
    public void notifyQueryVpLanguage(List<String> languages) {

    }

    @Override
    public void notifyReloadNv(byte ver, boolean isSuccess) {

    }

    @Override
    public void notifyResetState(byte role, byte status) {

    }

    @Override
    public void notifySetVpIndex(boolean isSuccess) {

    }

    @Override
    public void notifyWarning(String warning) {

    }

    /**
     * This callback and the OTA status callbacks after it pass straight through to otaMgrListener
     * when one is set.
     */
    @Override
    public void notifyError(String error) {
        if (otaMgrListener != null)
            otaMgrListener.notifyError(error);
    }

    @Override
    public void notifyStatus(String status) {
        if (otaMgrListener != null)
            otaMgrListener.notifyStatus(status);
    }

    @Override
    public void notifyCompleted(String s) {
        if (otaMgrListener != null)
            otaMgrListener.notifyCompleted(s);
    }

    @Override
    public void notifyInterrupted(String errorMsg) {
        if (otaMgrListener != null)
            otaMgrListener.notifyInterrupted(errorMsg);
    }

    @Override
    public void notifyStateEnum(String s) {
        if (otaMgrListener != null)
            otaMgrListener.notifyStateEnum(s);
    }

    @Override
    public void notifyBatterLevelLow() {
        if (otaMgrListener != null)
            otaMgrListener.notifyBatterLevelLow();
    }

    @Override
    public void OnGameModeStateChanged(boolean result) {

    }

    @Override
    public void onAvailableDualActionUpdated(DualActionEnum optionalActions) {
        if (otaMgrListener != null)
            otaMgrListener.onAvailableDualActionUpdated(optionalActions);
    }

    @Override
    public void onAvailableSingleActionUpdated(SingleActionEnum optionalActions) {
        if (otaMgrListener != null)
            otaMgrListener.onAvailableSingleActionUpdated(optionalActions);
    }

    @Override
    public void onDualFotaInfoUpdated(DualFotaInfo dualFotaInfo) {
        if (otaMgrListener != null)
            otaMgrListener.onDualFotaInfoUpdated(dualFotaInfo);
    }

    @Override
    public void onSingleFotaInfoUpdated(SingleFotaInfo singleFotaInfo) {
        // The version listener receives only the agent version string; the OTA listener then
        // receives the full info object.
        if (airVersionListener != null) {
            airVersionListener.onDeviceInfoChecked(singleFotaInfo.agentVersion);
        }
        if (otaMgrListener != null)
            otaMgrListener.onSingleFotaInfoUpdated(singleFotaInfo);
    }

    @Override
    public void onProgressUpdated(String s, int imageIndex, int totalImage, int progress, int totalProgress) {
        if (otaMgrListener != null)
            otaMgrListener.onProgressUpdated((int) ((progress / (float) totalProgress + imageIndex) * 100 / totalImage));
    }

    public void startSingleFota(String macAddress, FotaSingleSettings fotaSingleSettings, byte flag) {
        if (mLorvevelOtaMgr != null)
            mLorvevelOtaMgr.startSingleFota(macAddress, fotaSingleSettings, flag);
    }

    public void startDualFota(String leftMac, String rightMac, FotaDualSettings fotaDualSettings) {
        if (mLorvevelOtaMgr != null)
            mLorvevelOtaMgr.startDualFota(leftMac, rightMac, fotaDualSettings);
    }

    /**
     * A non-null value cancels a single-device update with that byte; null cancels a dual update.
     */
    public void cancelFota(Byte b) {
        if (mLorvevelOtaMgr == null)
            return;
        if (b != null) {
            mLorvevelOtaMgr.cancelSingleFota(b);
        } else {
            mLorvevelOtaMgr.cancelDualFota();
        }
    }

    /**
     * The result is reported asynchronously through OnBattery to keyActionListener.
     */
    public void getBattery(boolean left, boolean right) {
        if (haMmiMgr == null)
            return;
        haMmiMgr.getBattery(left, right);
    }

    public void checkPartnerExistence() {
        if (haMmiMgr != null)
            haMmiMgr.checkPartnerExistence();
    }

    public void checkAgentChannel() {
        if (haMmiMgr != null)
            haMmiMgr.checkAgentChannel();
    }

    /**
     * The result comes back through notifyGetKeyAction.
     */
    public void getKeyAction(boolean left, boolean right) {
        LogUtil.debugAndSave("getKeyAction:to_agent==" + left + "\t\t\tto_partner==" + right, HSConstant.LOG_PATH);
        if (haMmiMgr != null)
            haMmiMgr.getKeyAction(left, right);
    }

    public LorvevelLink getLorvevelLink() {
        return mLorvevelLink;
    }

    /**
     * isDuel chooses between the dual and single info queries; replies arrive in
     * onDualFotaInfoUpdated or onSingleFotaInfoUpdated.
     */
    public void queryDeviceInfo(boolean isDuel) {
        if (mLorvevelOtaMgr == null) return;
        if (isDuel) {
            mLorvevelOtaMgr.queryDualFotaInfo();
        } else {
            mLorvevelOtaMgr.querySingleFotaInfo((byte) 0);
        }
    }

    /**
     * Does nothing when there is no link or it is already disconnected.
     */
    public void disconnect() {
        if (mLorvevelLink != null && mLorvevelLink.isConnected()) {
            mLorvevelLink.disconnect();
        }
    }

    /**
     * Reports false until a link has been created.
     */
    public boolean isConnected() {
        if (mLorvevelLink == null) return false;
        return mLorvevelLink.isConnected();
    }

    public void setFirstKeyAction(boolean isCover) {
        LogUtil.e("第一次进来逻辑---------------setFirstKeyAction");
        // A fixed key-action payload, sent unchanged to each target.
        final byte[] SET_KEY_ACTION = Converter.hexStringToByteArray("05005A000800000006005300080000000100330008000001");
        // Both writes run in order on one background thread, the agent first; the second write,
        // with isSetToAgent false, is sent only when isCover is true.
        new Thread(() -> {
            setKeyAction(SET_KEY_ACTION, true);
            if (isCover)
                setKeyAction(SET_KEY_ACTION, false);
        }).start();
    }

    public void setKeyAction(byte[] data, boolean isSetToAgent) {
        if (haMmiMgr != null) {
            haMmiMgr.setKeyAction(data, isSetToAgent);
        }
    }


    /**
     * Detaches from the MMI manager first, then drops the app listener so later events are not
     * forwarded.
     */
    public void unRegisterKeyActionListener(String macAddress) {
        if (haMmiMgr != null) {
            haMmiMgr.unRegisterMmiClientAppListener(macAddress);
        }
        keyActionListener = null;
    }

    /**
     * Removes this object's OTA registration for macAddress, which registerVersionListener shares.
     */
    public void unregisterOtaMgrListener(String macAddress) {
        if (mLorvevelOtaMgr != null) {
            mLorvevelOtaMgr.unregisterListener(macAddress);
        }
        otaMgrListener = null;

    }

    public void unregisterVersionListener(String macAddress) {
        if (mLorvevelOtaMgr != null) {
            mLorvevelOtaMgr.unregisterListener(macAddress);
        }
        airVersionListener = null;
    }

    /**
     * Leaves airStateListener set; call setAirStateListenerNull to drop it as well.
     */
    public void unRegisterAirConnectStateListener(String macAddress) {
        if (mLorvevelLink != null) {
            mLorvevelLink.unregisterOnConnStateListener(macAddress);
        }
    }

    public void setAirStateListenerNull() {
        this.airStateListener = null;
    }
}
