/*
 * Callback set for device events: connection state, measurement data, ANCS messages, FTP file
 * transfers, scanning, pairing and firmware upgrade. The class is abstract but declares no
 * abstract method, and every body is empty. A receiver therefore subclasses it, often anonymously,
 * and overrides only the events it cares about; any event it leaves alone is dropped.
 * IDeviceControl.initControler stores one instance, so each control reports to a single listener.
 */
package com.calrovia.plugin.ble.device.logic;

import com.calrovia.plugin.ble.data.LSConnectState;
import com.calrovia.plugin.ble.data.LSDeviceInfo;
import com.calrovia.plugin.ble.data.LSDevicePairSetting;
import com.calrovia.plugin.ble.data.LSManagerStatus;
import com.calrovia.plugin.ble.data.other.BleScanResults;
import com.calrovia.plugin.ble.data.other.CallerServiceState;
import com.calrovia.plugin.ble.data.tracker.ATDeviceData;
import com.calrovia.plugin.ble.data.tracker.ATImageReq;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpDataBase;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpListRspData;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpBeginReq;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpCompleteRsp;
import com.calrovia.plugin.ble.device.ancs.AncsMessage;
import com.calrovia.plugin.ble.device.ancs.AncsPacket;
import com.calrovia.plugin.ble.device.proto.IProtoWorkerProfiles;

import java.util.UUID;

public abstract class IDeviceControlListener {

    /**
     * Besides the new state, the worker profile is passed, so an override can read the current
     * device of the worker that changed.
     */
    public void onDeviceConnectStateChange(String mac, LSConnectState connectState, IProtoWorkerProfiles workerProfiles) {

    }

    public void onDeviceInformationNotify(LSDeviceInfo deviceInfo) {

    }

    /**
     * measure data notify
     */

    public void onDeviceMeasureDataNotify(LSDeviceInfo deviceInfo, Object measureData) {

    }

    /**
     * Takes only the address, unlike onDeviceConnectStateChange, which also carries the state and
     * the worker.
     */
    public void onDisconnect(String mac) {

    }

    /**
     * Real-time data arrives as a String together with the service and characteristic UUIDs the
     * caller gives, unlike onDeviceMeasureDataNotify, which passes an Object.
     */
    public void onRealTimeDeviceMeasureDataNotify(LSDeviceInfo lsDeviceInfo, String measureData, UUID writeServiceId, UUID writeCharacteristicId) {

    }

    public void onDeviceConfigInfo(String mac, int infoType, ATDeviceData deviceData) {

    }

    /**
     * AncsPacket data response handle
     */
    public void onAncsPacketRespUpdate(LSDeviceInfo deviceInfo, AncsPacket deviceData) {
    }

    /**
     * An icon request
     */
    public void onAncsImageReq(LSDeviceInfo deviceInfo, ATImageReq req) {

    }

    public void onAncsMessageResponse(String mac, AncsPacket ancsPk, AncsMessage message) {

    }

    /**
     * FtpList data response handle
     */
    public void onFtpList(String mac, final int sesId, ATFtpStateCode code, ATFtpListRspData deviceData) {

    }

    /**
     * Ftp response result
     */
    public void onFtpResult(String mac, final int sesId, ATFtpStateCode totalCode, ATFtpCompleteRsp result) {

    }

    /**
     * FTP progress notification
     *
     * @param deviceInfo device information
     * @param nofitData  notification data
     * @param taskId     Operation type
     */
    public void onFtpNotify(LSDeviceInfo deviceInfo, ATFtpDataBase nofitData, int taskId) {

    }

    /**
     * ftp progress
     *
     * @param totalLen total length
     */
    public void onFtpProgress(String mac, int progress, int totalLen) {

    }

    /**
     * Device scan value
     *
     * @param mac device address
     * @param data device data
     */
    public void onDeviceScanResults(String mac, LSDeviceInfo data) {

    }

    /**
     * Success and failure of a write are split into two callbacks, so an override of one does not
     * see the other.
     */
    public void onWriteSuccess(String mac, int stateCode) {

    }

    /**
     * Besides the state code, the failed characteristic is given as an int, not as the UUID that
     * other callbacks use.
     */
    public void onWriteFailure(String mac, int stateCode, int nofityCharaterUuId) {

    }

    public void onFileSyncingRequest(String mac, ATFtpBeginReq requesData) {

    }

    /**
     * The outcome of pairing is a single int state code; its meaning is set by the caller.
     */
    public void onDevicePairedResult(LSDeviceInfo deviceInfo, int stateCode) {

    }

    public void onNewDeviceMeasureDataNotify(LSDeviceInfo deviceInfo, String measureData, int taskType) {

    }

    public void onDeviceCallServiceStateChange(String mac, CallerServiceState state) {

    }

    public void onBleScanResults(BleScanResults scanResults){

    }

    /**
     * command write data
     *
     * @param serviceId         serviceId
     * @param writeCharacteristicId writeCharacteristicId
     * @param bytes                 writeData
     */
    public void onPushCommandWrite(String mac, byte[] bytes, UUID serviceId, UUID writeCharacteristicId, String deviceProtocal) {
    }

    /**
     * Takes no argument, so the receiver cannot tell from this call which scan failed.
     */
    public void onScanFailure() {
        
    }

    public void onScanTimeout() {
        
    }

    public void onPairingConfirm(String mac) {
        
    }

    public void onPairingRequest(String mac, LSDevicePairSetting lsDevicePairSetting) {
    }

    /**
     * Only the address is given; the default does nothing, so an upgrade-mode request is ignored
     * unless this is overridden.
     */
    public  void onScanUpgradeModeRequest(String mac){

    }

    /**
     * Firmware version and upgrade state are plain ints, passed with the worker profile so the
     * device can be read from it.
     */
    public  void onUpgradeStateChanges(IProtoWorkerProfiles workerProfiles, String mac, int fwVer, int upState){

    }

    public  void onUpgradeProgress(String mac, int percent){

    }

    /**
     * Passes the control whose state changed, so one listener set on several controls can tell
     * them apart.
     */
    public  void onBusinessCentreWorkStateChange(IDeviceControl deviceControl , LSManagerStatus lsManagerStatus){

    }

    /**
     * Gives both the device info and the worker profile for the device whose reconnect is being
     * cancelled.
     */
    public  void onCancelReconnectReauest(LSDeviceInfo deviceInfo, IProtoWorkerProfiles profiles){

    }
}
