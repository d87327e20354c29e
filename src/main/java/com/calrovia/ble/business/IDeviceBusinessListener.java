package com.calrovia.ble.business;

import com.calrovia.ble.bean.BaseDeviceProperty;
import com.calrovia.ble.bean.BleScanResults;
import com.calrovia.ble.bean.DeviceUserInfo;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConfigState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.ErrorCode;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;

import java.util.List;
import java.util.UUID;

/**
 * Every callback has an empty body, so a subclass overrides only the events it handles and
 * unhandled events are dropped silently. Adding an abstract method here would break every existing
 * subclass. Integer results follow each method's own codes: 0 means success and 1 means failure,
 * and pairing adds 2 for timeout and 3 for no random pairing. Upgrade progress runs from 0 to 100.
 * The broadcast ID given to onNewDeviceMeasureDataNotify may differ from the one given at binding,
 * so match devices on that argument rather than the bound one.
 */
public abstract class IDeviceBusinessListener {
	/**
	 * 设备配对请求(需要回复配对反馈)
	 * 
	 * @param macAddress
	 *            广播包上的设备Mac地址
	 */
	public void onPairingRequest(String macAddress, OperationCommand command) {

	}

	/**
	 * 设备配置状态改变
	 * 
	 * @param deviceInfo
	 *            设备信息
	 * @param errorCode
	 *            错误码
	 */
	public void onDeviceConfigStateChange(LsDeviceInfo deviceInfo, DeviceConfigState state, int errorCode) {

	}

	/**
	 * 设备配对结果. 配对成功之后，可以设备初始化配置，也可以进行测量操作。
	 * 
	 * @param deviceInfo
	 *            设备信息
	 * @param errorCode
	 *            配对结果，0--success,1-failure,2-timeout,3-no random pairing
	 */
	public void onDevicePairedResult(LsDeviceInfo deviceInfo, int errorCode) {

	}

	/**
	 * 设备解绑结果
	 * 
	 * @param deviceInfo
	 *            设备信息
	 * @param results
	 *            0--success,1-failure
	 */
	public void onDeviceUnbindResult(LsDeviceInfo deviceInfo, int results) {

	}

	/**
	 * 扫描未配对的蓝牙设备的结果通知
	 * 
	 * @param macAddress
	 *            广播包上的设备Mac地址
	 */
	public void onDeviceScanResults(String macAddress, LsDeviceInfo results) {

	}

	/**
	 * 扫描结果
	 * 
	 * @param scanResults
	 *            扫描结果
	 */
	public void onBleScanResults(BleScanResults scanResults) {

	}

	/**
	 * 扫描到错误提升
	 */
	public void onScanFailure() {

	}

	/**
	 * 扫描设备超时
	 */
	public void onScanTimeout() {

	}

	/**
	 * 取消重连请求
	 */
	public void onCancelReconnectReauest(LsDeviceInfo deviceInfo, IBaseDeviceWorker worker) {

	}

	/**
	 * 需要进入升级模式通知
	 * 
	 * @param macAddress
	 *            广播包上的设备Mac地址
	 */
	public void onScanUpgradeModeRequest(String macAddress) {
	}

	/**
	 * 需要回复解绑确认
	 * 
	 * @param macAddress
	 *            广播包上的设备Mac地址
	 */
	public void onUnbindConfirm(String macAddress) {

	}

	/**
	 * 需要回复配对反馈(需要在弹出框中获取设备默认密码)
	 * 
	 * @param macAddress
	 *            广播包上的设备Mac地址
	 */
	public void onPairingConfirm(String macAddress) {

	}

	/**
	 * 设备信息接收
	 * 
	 * @param deviceInfo
	 *            设备信息
	 * 
	 */
	public void onDeviceInformationNotify(LsDeviceInfo deviceInfo) {

	}

	/**
	 * 测量数据接收
	 * 
	 * @param measureData
	 *            pedometerData or heartrateData or weightData
	 *            or combinedata
	 */
	public void onDeviceMeasureDataNotify(LsDeviceInfo deviceInfo, Object measureData) {

	}

	/**
	 * 测量数据接收(新定义的数据格式)
	 * 
	 * @param deviceInfo
	 *            设备信息
	 * @param broadcastIdentifier
	 *            实际广播ID,与绑定时用户指定的广播ID不一定相同
	 * @param packetProfile
	 *            数据内容
	 */
	public void onNewDeviceMeasureDataNotify(LsDeviceInfo deviceInfo, String broadcastIdentifier, PacketProfile packetProfile) {

	}

	/**
	 * 获取设备用户基本信息
	 * 
	 * @param deviceInfo
	 *            设备信息
	 * 
	 */
	public void onDeviceUserInfoNotify(LsDeviceInfo deviceInfo, BaseDeviceProperty property, PacketProfile packetProfile) {

	}

	/**
	 * 获取设备用户列表信息信息
	 * 
	 * @param device
	 *            设备
	 * @param userList
	 *            设备用户列表
	 * 
	 */
	public void onDeviceUserListNotify(String device,List<DeviceUserInfo> userList) {

	}

	/**
	 * 设置信息修改结果
	 * 
	 * @param macAddress
	 *            广播包上的设备Mac地址
	 * @param configType
	 *            信息类型
	 * @param updateResults
	 *            0--success,1-failure
	 * 
	 */
	public void onDeviceSettingInfoUpdateResults(String macAddress, DeviceConfigInfoType configType, int updateResults) {

	}

	/**
	 * 设备端信息获取
	 * 
	 * @param macAddress
	 *            广播包上的设备Mac地址
	 * @param info
	 *            返回信息对象
	 * @param infoType
	 *            获取的类型
	 */
	public void onDeviceConfigInfo(String macAddress, Object info, DeviceConfigInfoType infoType) {

	}

	/**
	 * 服务方法调用异常
	 * 
	 * @param macAddress
	 *            设备Mac地址
	 * @param packetProfile
	 *            数据内容
	 * @param errorCode
	 *            错误码
	 */
	public void onWriteFailure(String macAddress, PacketProfile packetProfile, ErrorCode errorCode) {

	}

	/**
	 * 服务方法调用成功
	 * 
	 * @param macAddress
	 *            广播包上的设备Mac地址
	 * @param packetProfile
	 *            数据内容
	 */
	public void onWriteSuccess(String macAddress, PacketProfile packetProfile) {

	}

	/**
	 * Push来电消息
	 * 
	 * @param macAddress
	 *            广播包上的设备Mac地址
	 * @param content
	 *            push命令数据
	 * @param serviceUUID
	 *            push的服务ID
	 * @param characterUUID
	 *            push特征的ID
	 * @param userContent
	 *            呼叫方的信息
	 */
	public void onPushCommandWrite(String macAddress, byte[] content, UUID serviceUUID, UUID characterUUID, String userContent) {

	}

	/**
	 * Push来电消息发送结果
	 * 
	 * @param deviceWorker
	 *            需要写入命令的设备
	 * @param result
	 *            true-操作成功 false-操作失败
	 */
	public void onIncomingCallMessageProcessResult(IBaseDeviceWorker deviceWorker, boolean result) {

	}

	/**
	 * 设备连接状态改变
	 * 
	 * @param macAddress
	 *            广播包上的设备Mac地址
	 * @param connectState
	 *            蓝牙状态
	 */
	public void onDeviceConnectStateChange(String macAddress, DeviceConnectState connectState, IBaseDeviceWorker deviceWorker) {

	}

	/**
	 * 设备升级状态改变
	 * 
	 * @param deviceWorker
	 *            需要写入命令的设备
	 * @param macAddress
	 *            广播包上的设备Mac地址
	 * @param deviceUpgradeStatus
	 *            升级状态
	 */
	public void onUpgradeStateChanges(IBaseDeviceWorker deviceWorker, String macAddress, DeviceUpgradeStatus deviceUpgradeStatus, ErrorCode errorCode) {

	}

	/**
	 * 设备升级中的进度
	 * 
	 * @param macAddress
	 *            广播包上的设备Mac地址
	 * @param progress
	 *            进度(0-100)
	 */
	public void onUpgradeProgress(String macAddress, int progress) {

	}

	/**
	 * 管理类初始化结果
	 */
	public void onBusinessCentreWorkStateChange(IBaseBusinessCentre centre, ManagerStatus status) {

	}

	/**
	 * 设备用户信息更新结果
	 */
	public void onDeviceUserInfoUpdateResult(LsDeviceInfo deviceInfo, String value, ProductUserInfoType type) {

	}

	/**
	 * 实时测量数据接收
	 * 
	 * @param deviceInfo
	 *            设备信息
	 * @param data
	 *            实时测量数据内容
	 * @param serviceUUID
	 *            实时测量服务UUID
	 * @param characteristicUUID
	 *            实时测量特征UUID
	 */
	public void onRealTimeDeviceMeasureDataNotify(LsDeviceInfo deviceInfo, String data, UUID serviceUUID, UUID characteristicUUID) {

	}
}
