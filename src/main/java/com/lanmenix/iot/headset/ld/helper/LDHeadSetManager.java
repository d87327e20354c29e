/*
 * Keeps one process-wide Lorvevel link together with the MMI, OTA and PEQ managers built on it,
 * and turns app requests into library commands. Replies do not return from the command methods;
 * they arrive later through this object's library listener methods. Each of those forwards the
 * reply to the matching stored app listener, or drops it when that slot is null. The register
 * methods build only the manager they need and pass it the link field as it stands, so init or
 * registerConnectStateListener has to create the link before any manager is built from it.
 */
package com.lanmenix.iot.headset.ld.helper;

import android.text.TextUtils;

import com.lorvevel.android.lib.fota.Lorvevel153xMceRaceOtaMgr;
import com.lorvevel.android.lib.fota.OnLorvevelFotaStatusClientAppListener;
import com.lorvevel.android.lib.fota.actionEnum.DualActionEnum;
import com.lorvevel.android.lib.fota.actionEnum.SingleActionEnum;
import com.lorvevel.android.lib.fota.fotaInfo.DualFotaInfo;
import com.lorvevel.android.lib.fota.fotaInfo.SingleFotaInfo;
import com.lorvevel.android.lib.mmi.LorvevelMmiMgr;
import com.lorvevel.android.lib.mmi.OnLorvevelMmiClientAppListener;
import com.lorvevel.android.lib.peq.LorvevelPeqMgr;
import com.lorvevel.android.lib.peq.PeqUiDataStru;
import com.lorvevel.android.lib.transport.LorvevelLink;
import com.lorvevel.android.lib.transport.connection.OnLorvevelConnStateListener;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.headset.ld.LDCallbackUtils;
import com.lanmenix.iot.headset.ld.util.LDConstant;

import java.util.List;

/**
 * Singleton bridge between the Lorvevel library and the app: it registers itself as the library's
 * listener and forwards each callback to at most one app listener per kind, so registering a
 * second listener of a kind replaces the first.
 */
public class LDHeadSetManager implements OnLorvevelFotaStatusClientAppListener, OnLorvevelMmiClientAppListener,
        LorvevelPeqMgr.OnPeqStatusUiListener, OnLorvevelConnStateListener {


    /**
     * Created on first getInstance call and never reset, so every caller shares the same listeners
     * and connection state.
     */
    private static LDHeadSetManager instance;
    /**
     * Assigned only while null, in init or registerConnectStateListener, so once set it stays the
     * same link for every manager built from it.
     */
    private LorvevelLink link;
    private LorvevelMmiMgr mmiMgr;
    private Lorvevel153xMceRaceOtaMgr otaMgr;
    private ManagerKeyActionListener keyActionListener;
    private HeadAirConnectStateListener connectStateListener;
    private HeadAirVersionListener versionListener;
    private HeadAirOTAMgrListener otaListener;
    private HeadAirEQListener eqListener;
    private LorvevelPeqMgr peqMgr;
    /**
     * Set true by connectDevice and OnConnecting and cleared by the connected, timeout, disconnected and
     * unexpected-disconnect callbacks and when link.connect returns, since those callbacks are
     * not heard while unregistered; while true, connectDevice starts no new attempt.
     */
    private boolean connecting;


    /**
     * Synchronized so that two threads calling at the same moment cannot each build their own
     * instance.
     */
    public static synchronized LDHeadSetManager getInstance() {
        if (instance == null) {
            instance = new LDHeadSetManager();
        }
        return instance;
    }

    private LDHeadSetManager() {

    }

    /**
     * Safe to call repeatedly: each object is built only while its field is null, so existing
     * managers and their registrations are kept. The PEQ manager gets this object as its listener
     * when it is built, so EQ replies need no register call.
     */
    public void init() {
        if (link == null) {
            link = new LorvevelLink(LibApp.getContext());
        }
        if (mmiMgr == null) {
            mmiMgr = new LorvevelMmiMgr(link);
        }

        if (otaMgr == null) {
            otaMgr = new Lorvevel153xMceRaceOtaMgr(link);
        }

        if (peqMgr == null) {
            peqMgr = new LorvevelPeqMgr(link, this);
        }
    }


    /**
     * The return value means only that a link exists and the request was taken. It is also true
     * when an attempt is already running and no new one starts. Whether the device connected is
     * reported later through OnConnected or OnConnectionTimeout.
     */
    public boolean connectDevice(String macAddress) {
        if (link == null) {
            return false;
        }
        LogUtil.saveVerbose("是否已连接：" + link.isConnected() + "\t\tAir macAddress:" + macAddress);
        if (!connecting) {
            connecting = true;
            // link.connect runs on a new thread rather than the caller's thread; connectLink
            // clears the flag when that call returns.
            new Thread(() -> connectLink(macAddress)).start();
        }
        return true;
    }

    private void connectLink(String macAddress) {
        link.connect(macAddress);
        // Cleared here as well as in the callbacks, so the flag is reset even when no connection
        // state listener is registered.
        connecting = false;
    }


    /**
     * The app listener is stored before the library registration, and any listener stored earlier
     * is replaced. The link is created here when init has not run yet.
     */
    public void registerConnectStateListener(String clientId, HeadAirConnectStateListener connectStateListener) {
        this.connectStateListener = connectStateListener;
        if (link == null) {
            link = new LorvevelLink(LibApp.getContext());
        }
        // This manager registers itself, not the app listener, so its own callbacks can clear the
        // connecting flag and report status to LDCallbackUtils before passing the event on.
        link.registerOnConnStateListener(clientId, this);
    }


    /**
     * Replaces any earlier key action listener; the clientId is the key that
     * unregisterKeyActionListener later passes to the library.
     */
    public void registerKeyActionListener(String clientId, ManagerKeyActionListener keyActionListener) {
        this.keyActionListener = keyActionListener;
        if (mmiMgr == null) {
            mmiMgr = new LorvevelMmiMgr(link);
        }
        mmiMgr.registerMmiClientAppListener(clientId, this);
    }


    /**
     * Exceptions from the request are logged and swallowed; the state itself comes back through
     * notifyGameModeState.
     */
    public void requestGameModeState() {
        LogUtil.saveVerbose("LD_getGameModeState");
        try {
            if (mmiMgr != null) {
                mmiMgr.getGameModeState();
            }
        } catch (Exception e) {
            LogUtil.saveDebug("e:" + e);
            e.printStackTrace();
        }
    }

    public void setGameModeState(boolean enableGameMode) {
        if (mmiMgr != null) {
            mmiMgr.setGameModeState(enableGameMode);
        }
    }

    /**
     * Holds the last index sent by setPeqIndex.
     */
    byte peqIndex;

    /**
     * Maps ear and ANC mode to an index: left with ANC 0x04, left without 0x03, right with ANC
     * 0x02, right without 0x01. OnGetInternalIndex reverses this, so setPeqIndex(false, true)
     * sends 0x02, and reading 0x02 back reports onEqChanged(false, true).
     */
    public void setPeqIndex(boolean leftEarPhone, boolean isAnc) {
        if (peqMgr == null) {
            return;
        }
        try {
            if (leftEarPhone) {
                //左耳
                if (isAnc) {
                    peqIndex = 0x04;
                } else {
                    peqIndex = 0x03;
                }
            } else {
                //右耳
                if (isAnc) {
                    peqIndex = 0x02;
                } else {
                    peqIndex = 0x01;
                }
            }
            peqMgr.setPeqInternalIndexToRam(peqIndex);
            LogUtil.saveVerbose("setPeqInternalIndexToRam=====" + peqIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The index comes back through OnGetInternalIndex.
     */
    public void requestPeqIndex() {
        LogUtil.debug("ZZJ", "getPeqInternalIndexFromRam");
        if (peqMgr == null) {
            return;
        }
        try {
            peqMgr.getPeqInternalIndexFromRam();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null listener leaves the stored one in place, but this object is still registered with the
     * OTA manager under clientId.
     */
    public void registerVersionListener(String clientId, HeadAirVersionListener versionListener) {
        if (versionListener != null) {
            this.versionListener = versionListener;
        }
        if (otaMgr == null) {
            otaMgr = new Lorvevel153xMceRaceOtaMgr(link);
        }
        otaMgr.registerListener(clientId, this);
    }

    /**
     * Only stores the listener; peqMgr already calls this object because it received it when it
     * was built.
     */
    public void setEqListener(HeadAirEQListener headAirEQListener) {
        this.eqListener = headAirEQListener;
    }

    public void clearEqListener() {
        this.eqListener = null;
    }


    /**
     * Masking with 0xff makes the signed byte unsigned, so a byte of -56 reaches the listener as
     * 200.
     */
    @Override
    public void OnBattery(byte status, byte level) {
        if (keyActionListener != null) {
            keyActionListener.onBattery(status, level & 0xff);
        }
    }

    @Override
    public void notifyAgentIsRight(boolean state) {
        if (keyActionListener != null) {
            keyActionListener.onAgentRight(state);
        }
    }

    @Override
    public void notifyPartnerIsExisting(boolean is_partner_existing) {
        if (keyActionListener != null) {
            keyActionListener.onPartnerExisting(is_partner_existing);
        }
    }

    @Override
    public void notifyGetKeyAction(byte role, byte[] data) {
        if (keyActionListener != null) {
            keyActionListener.onKeyActionGet(role, data);
        }
    }

    @Override
    public void notifySetKeyActionStatus(byte status, boolean isRight) {
        if (keyActionListener != null) {
            keyActionListener.onKeyActionStatus(status, isRight);
        }
    }

    @Override
    public void notifyGameModeState(byte gameModeOnOff) {
        LogUtil.saveVerbose("notifyGameModeState:" + gameModeOnOff);
        if (keyActionListener != null) {
            keyActionListener.onGameModeState(gameModeOnOff);
        }
    }

    @Override
    public void OnGameModeStateChanged(boolean enable) {
        LogUtil.saveVerbose("OnGameModeStateChanged:" + enable);
        if (keyActionListener != null) {
            keyActionListener.onGameModeChanged(enable);
        }
    }

    public void checkPartner() {
        if (mmiMgr != null) {
            mmiMgr.checkPartnerExistence();
        }

    }

    public void checkAgentChannel() {
        if (mmiMgr != null) {
            try {
                mmiMgr.checkAgentChannel();
            } catch (Exception e) {
                LogUtil.debugAndSave("checkAgentChannel exception: " + e, LDConstant.headsetLogDir);
            }
        }

    }

    /**
     * Results arrive through notifyGetKeyAction.
     */
    public void getKeyAction(boolean agent, boolean partner) {
        LogUtil.debugAndSave("getKeyAction:to_agent==" + agent + "\t\t\tto_partner==" + partner, LDConstant.headsetLogDir);
        if (mmiMgr != null) {
            mmiMgr.getKeyAction(agent, partner);
        }
    }


    public LorvevelLink getLink() {
        return link;
    }

    /**
     * With a partner, the dual query runs and its reply arrives in onDualFotaInfoUpdated.
     * Otherwise the single query runs with argument 0 and its reply arrives in
     * onSingleFotaInfoUpdated. Exceptions are logged and not rethrown.
     */
    public void queryDeviceInfo(boolean hasPartner) {
        if (otaMgr == null) {
            return;
        }
        LogUtil.debugAndSave("queryDeviceInfo--------------------partnerExist==" + hasPartner, LDConstant.headsetLogDir);
        try {
            if (hasPartner) {
                otaMgr.queryDualFotaInfo();
            } else {
                otaMgr.querySingleFotaInfo((byte) 0);
            }
        } catch (Exception e) {
            LogUtil.debugAndSave("queryDeviceInfo exception: " + e, LDConstant.headsetLogDir);
        }
    }

    /**
     * Does nothing when there is no link or the link is not connected.
     */
    public void disconnect() {
        if (link != null && link.isConnected()) {
            link.disconnect();
        }
    }

    //只需要查询当前连接的设备就行
    public boolean isDeviceConnected(Device device) {
        // True only when the link's current MAC is not empty, equals device.getMac() exactly, and
        // the link reports connected. String.equals is case-sensitive, so "AA:BB" and "aa:bb" do
        // not match. The device argument must not be null once a MAC is present.
        if (link == null) {
            return false;
        }
        String connectedMac = LorvevelLinkHelper.getCurrentMac(link);
        if (TextUtils.isEmpty(connectedMac)) {
            return false;
        }
        if (connectedMac.equals(device.getMac())) {
            return link.isConnected();
        } else {
            return false;
        }
    }

    public void setKeyAction(byte[] data, boolean isToPartner) {
        if (mmiMgr != null) {
            mmiMgr.setKeyAction(data, isToPartner);
        }

    }

    @Override
    public void notifyError(String errStr) {
        if (otaListener != null) {
            otaListener.onOtaError(errStr);
        }
    }

    @Override
    public void notifyStatus(String statusStr) {
        if (otaListener != null) {
            otaListener.onOtaStatus(statusStr);
        }
    }

    @Override
    public void notifyCompleted(String compStr) {
        if (otaListener != null) {
            otaListener.onOtaFinished(compStr);
        }
    }

    /**
     * Warnings are dropped and never reach the OTA listener.
     */
    @Override
    public void notifyWarning(String warnStr) {
    }

    @Override
    public void notifyInterrupted(String irpmStr) {
        if (otaListener != null) {
            otaListener.onOtaVersion(irpmStr);
        }
    }

    @Override
    public void notifyStateEnum(String stateEnumStr) {
        if (otaListener != null) {
            otaListener.onOtaCancelled(stateEnumStr);
        }
    }

    @Override
    public void notifyBatterLevelLow() {
        if (otaListener != null) {
            otaListener.onOtaStart();
        }
    }

    /**
     * The OTA listener is told first, then the version listener.
     */
    @Override
    public void onAvailableDualActionUpdated(DualActionEnum dae) {
        if (otaListener != null) {
            otaListener.onDualOtaAction(dae);
        }
        if (versionListener != null) {
            versionListener.onDualVersionAction(dae);
        }
    }

    @Override
    public void onAvailableSingleActionUpdated(SingleActionEnum sae) {
        if (otaListener != null) {
            otaListener.onSingleOtaAction(sae);
        }
        if (versionListener != null) {
            versionListener.onSingleVersionAction(sae);
        }
    }

    /**
     * The version listener gets only the agent version, while the OTA listener gets the whole
     * info. In this dual case the version listener is called first, the reverse of the single
     * case.
     */
    @Override
    public void onDualFotaInfoUpdated(DualFotaInfo dfi) {
        if (versionListener != null) {
            versionListener.onVersionReceived(dfi.agentVersion);
        }
        if (otaListener != null) {
            otaListener.onDualFotaInfo(dfi);
        }
    }

    @Override
    public void onSingleFotaInfoUpdated(SingleFotaInfo sfi) {
        if (otaListener != null) {
            otaListener.onSingleFotaInfo(sfi);
        }
        if (versionListener != null) {
            versionListener.onVersionReceived(sfi.agentVersion);
        }
    }

    /**
     * 按OTA的次数折算总进度百分比
     *
     * @param seq       第几次OTA
     * @param seqAmount OTA的次数
     */
    @Override
    public void onProgressUpdated(String type, int seq, int seqAmount, int seqCurrent, int seqTotalBytes) {
        if (otaListener != null) {
            // Each finished pass counts as one full share of 100 divided by seqAmount, and the
            // current pass adds its byte fraction. For example, seq 1, seqAmount 2, 512 of 1024
            // bytes gives (1 + 0.5) * 100 / 2 = 75. The int cast truncates, so 74.9 becomes 74.
            // With seqTotalBytes 0 the float division yields Infinity or NaN, and the cast then
            // gives Integer.MAX_VALUE or 0.
            final float progress = (seq + (float) seqCurrent / seqTotalBytes) * 100f / seqAmount;
            otaListener.onOtaProgress((int) progress);
        }
    }

    /**
     * Battery replies come back through OnBattery; exceptions are swallowed.
     */
    public void getBattery(boolean toAgent, boolean toPartner) {
        if (mmiMgr == null) {
            return;
        }
        try {
            mmiMgr.getBattery(toAgent, toPartner);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void OnConnected(String macAddress) {
        // The Device is built from the link's current MAC rather than the callback argument, and
        // LDCallbackUtils is told only when that MAC is not empty. The app listener still receives
        // the callback's macAddress.
        String connectedMac = LorvevelLinkHelper.getCurrentMac(link);
        if (!TextUtils.isEmpty(connectedMac)) {
            Device device = new Device(connectedMac);
            LDCallbackUtils
                    .callbackConnectStatus(ConnectStatus.CONNECTED,device);
        }
        if (connectStateListener != null) {
            connectStateListener.OnConnected(macAddress);
        }
        // Cleared only after both notifications, so connectDevice cannot start a new attempt while
        // listeners are still handling this event.
        connecting = false;
    }

    @Override
    public void OnConnectionTimeout() {
        if (connectStateListener != null) {
            connectStateListener.OnConnectionTimeout();
        }
        connecting = false;
    }

    @Override
    public void OnDisconnected() {
        LogUtil.saveVerbose("OnDisconnected");
        if (connectStateListener != null) {
            connectStateListener.OnDisconnected();
        }
        connecting = false;
    }

    @Override
    public void OnConnecting() {
        // Also set when the library starts connecting on its own, so connectDevice starts no
        // second attempt alongside it.
        connecting = true;
        LogUtil.saveVerbose("OnConnecting");
    }


    @Override
    public void OnDisConnecting() {
        LogUtil.saveVerbose("OnDisConnecting");
    }


    @Override
    public void OnUnexpectedDisconnected() {
        LogUtil.debugAndSave("OnUnexpectedDisconnected预期之外的断开", LDConstant.headsetLogDir);
        connecting = false;
        if (connectStateListener != null) {
            // Reported to the app as a plain OnDisconnected, so the app cannot tell this case from
            // an expected disconnect.
            connectStateListener.OnDisconnected();
        }
    }

    /**
     * Removes the library registration first and then clears the stored listener, so later MMI
     * replies are dropped.
     */
    public void unregisterKeyActionListener(String clientId) {
        if (mmiMgr != null) {
            mmiMgr.unRegisterMmiClientAppListener(clientId);
        }
        this.keyActionListener = null;
    }

    /**
     * registerVersionListener registers this same object under its own key, so removing one key
     * leaves the other registration active.
     */
    public void unregisterOtaListener(String otaListenerKey) {
        if (otaMgr != null) {
            otaMgr.unregisterListener(otaListenerKey);
        }
        this.otaListener = null;

    }

    public void unregisterVersionListener(String versionListenerKey) {
        if (otaMgr != null) {
            otaMgr.unregisterListener(versionListenerKey);
        }
        this.versionListener = null;
    }

    /**
     * Removes only the library registration; the stored listener stays until
     * clearConnectStateListener is called.
     */
    public void unregisterConnStateListener(String key) {
        if (link != null) {
            link.unregisterOnConnStateListener(key);
        }
    }

    public void clearConnectStateListener() {
        this.connectStateListener = null;
    }


    @Override
    public void OnActionCompleted(LorvevelPeqMgr.Action actionCompleted) {
        LogUtil.debugAndSave("OnActionCompleted =========== action====" + actionCompleted, LDConstant.headsetLogDir);
        // A completed action is only logged.
        switch (actionCompleted) {
            case SetInternalIndexToRam:
                LogUtil.saveVerbose("保存成功");
                break;
            default:
                break;
        }

    }

    @Override
    public void OnActionError(LorvevelPeqMgr.Action action) {
        LogUtil.debugAndSave("OnActionError == action=============" + action, LDConstant.headsetLogDir);
        // Any failed action except SaveUiData makes the EQ listener reset its state.
        switch (action) {
            case SaveUiData:
                break;
            default:
                if (eqListener != null) {
                    eqListener.onEqReset();
                }
                break;
        }

    }

    @Override
    public void OnGetInternalIndex(byte index) {
        LogUtil.debugAndSave("OnGetInternalIndex==========" + index, LDConstant.headsetLogDir);
        // The listener receives (left ear, ANC) as set by setPeqIndex. Any unknown index is
        // reported like 0x01, right ear without ANC.
        switch (index) {
            case 0x02:
                if (eqListener != null) {
                    eqListener.onEqChanged(false, true);
                }
                break;
            case 0x01:
                if (eqListener != null) {
                    eqListener.onEqChanged(false, false);
                }
                break;
            case 0x03:
                if (eqListener != null) {
                    eqListener.onEqChanged(true, false);
                }
                break;
            case 0x04:
                if (eqListener != null) {
                    eqListener.onEqChanged(true, true);
                }
                break;
            default:
                if (eqListener != null) {
                    eqListener.onEqChanged(false, false);
                }
                break;
        }

    }

    public Lorvevel153xMceRaceOtaMgr getOtaMgr() {
        return otaMgr;
    }

    public String getMacAddress() {
        // Reads the MAC from the link on every call and stores nothing; LorvevelLinkHelper decides
        // what comes back when the link is not connected.
        return LorvevelLinkHelper.getCurrentMac(link);
    }

    //region 这里的回调无须处理
    @Override
    public void OnAncTurnOn(byte curveindex) {
    }

    @Override
    public void OnAncTurnOff(byte ancindex) {
    }

    @Override
    public void OnPassThrough(byte curveindex) {
    }

    @Override
    public void OnLoadPeqUiData(PeqUiDataStru uiData) {

    }

    @Override
    public void OnRespSuccess(String s) {

    }

    @Override
    public void OnFindMeState(byte status) {
    }
    //endregion

    //region 这里的回调无须处理
    @Override
    public void notifyAncStatus(byte status) {
    }

    @Override
    public void notifySetVpIndex(boolean result) {

    }

    @Override
    public void notifyQueryVpLanguage(List<String> langList) {

    }

    @Override
    public void notifyGetVpIndex(byte index) {

    }

    @Override
    public void notifyReloadNv(byte role, boolean result) {

    }

    @Override
    public void notifyResetState(byte role, byte state) {

    }

    @Override
    public void notifyClientExistence(boolean existence) {

    }
    //endregion

}
