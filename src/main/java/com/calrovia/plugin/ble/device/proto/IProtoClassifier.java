/*
 * Builds ordered queues of IProtoMessage steps for Bluetooth device workflows: entering upgrade
 * mode, several firmware-upgrade variants, data sync, pairing, and per-protocol setup after
 * connecting. Each step pairs an IProtoAction with a null second argument, and a queue's FIFO
 * order is the order the steps were added. Every method builds a new LinkedList on each call, and
 * the class holds no fields, so callers share no state. The two public selectors that take an
 * LSDeviceInfo check its protocol type string and handle only A5, returning null for anything
 * else.
 */
package com.calrovia.plugin.ble.device.proto;

import com.calrovia.plugin.ble.data.LSDeviceInfo;
import com.calrovia.plugin.ble.data.LSProtocolType;
import com.calrovia.plugin.ble.log.BleDebugLogger;

import java.util.LinkedList;
import java.util.Queue;

/**
 *	配对,协议栈分类器
 * 
 */
public final class IProtoClassifier {

	/**
	 * Private so the class cannot be instantiated; every method is static.
	 */
	private IProtoClassifier() {

	}

	/**
	 * 获取进入升级的协议栈
	 * 
	 * @return
	 */
	public static Queue<IProtoMessage> getEnterUpgradeModeProtocolStack() {
		// A new list per call means draining one returned queue does not change a queue returned
		// by another call.
		Queue<IProtoMessage> queue = new LinkedList<IProtoMessage>();
		IProtoMessage m1 = new IProtoMessage(IProtoAction.CONNECT_DEVICE, null);
		IProtoMessage m2 = new IProtoMessage(IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS, null);
		IProtoMessage m3 = new IProtoMessage(IProtoAction.WRITE_UPGRADE_MODE_TO_DEVICE, null);
		IProtoMessage m4 = new IProtoMessage(IProtoAction.WAITING_TO_RECEIVE_DATA, null);

		// The queue is FIFO, so steps run in the order they are added.
		queue.add(m1);
		queue.add(m2);
		queue.add(m3);
		queue.add(m4);

		return queue;
	}

	/**
	 * 获取升级的协议栈
	 * 
	 * @return
	 */
	public static Queue<IProtoMessage> getUpgradeProtocolStack() {
		// Ten steps: connect, enable indications, then the DFU command sequence, then wait for
		// data.
		Queue<IProtoMessage> queue = new LinkedList<IProtoMessage>();
		IProtoMessage m1 = new IProtoMessage(IProtoAction.CONNECT_DEVICE, null);
		IProtoMessage m2 = new IProtoMessage(IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS, null);
		IProtoMessage m3 = new IProtoMessage(IProtoAction.WRITE_START_DFU_COMMAND, null);
		IProtoMessage m4 = new IProtoMessage(IProtoAction.WRITE_IMAGE_SIZE_COMMAND, null);
		IProtoMessage m5 = new IProtoMessage(IProtoAction.WRITE_INIT_DFU_COMMAND, null);
		IProtoMessage m6 = new IProtoMessage(IProtoAction.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND, null);
		// The file data step comes after the receive-firmware-image command and before the
		// validate and activate-and-reset commands.
		IProtoMessage m7 = new IProtoMessage(IProtoAction.WRITE_FILE_DATA_TO_DEVICE, null);
		IProtoMessage m8 = new IProtoMessage(IProtoAction.WRITE_VALIDATE_FIRMWARE_COMMAND, null);
		IProtoMessage m9 = new IProtoMessage(IProtoAction.WRITE_ACTIVATE_AND_RESET_COMMAND, null);
		IProtoMessage m10 = new IProtoMessage(IProtoAction.WAITING_TO_RECEIVE_DATA, null);

		queue.add(m1);
		queue.add(m2);
		queue.add(m3);
		queue.add(m4);
		queue.add(m5);
		queue.add(m6);
		queue.add(m7);
		queue.add(m8);
		queue.add(m9);
		queue.add(m10);

		return queue;
	}

	/**
	 * 获取升级协议栈
	 * @return
     */
	public static Queue<IProtoMessage> getUpgradeProtocolStackForWatch() {
		// Differs from getUpgradeProtocolStack after the indication step: it writes the WeChat
		// auth response and upgrade mode, then sends the file header, data, verify,
		// download-complete and upgrading-notify commands instead of the DFU commands.
		Queue<IProtoMessage> queue = new LinkedList<IProtoMessage>();
		IProtoMessage m1 = new IProtoMessage(IProtoAction.CONNECT_DEVICE, null);
		IProtoMessage m2 = new IProtoMessage(IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS, null);
		IProtoMessage m3 = new IProtoMessage(IProtoAction.WRITE_AUTH_RESPONSE_FOR_WECHAT, null);
		IProtoMessage m4 = new IProtoMessage(IProtoAction.WRITE_UPGRADE_MODE_TO_DEVICE, null);
		IProtoMessage m5 = new IProtoMessage(IProtoAction.WRITE_UPGRADE_FILE_HEADER, null);
		IProtoMessage m6 = new IProtoMessage(IProtoAction.WRITE_FILE_DATA_TO_DEVICE, null);
		IProtoMessage m7 = new IProtoMessage(IProtoAction.WRITE_START_VERIFY_COMMAND, null);
		IProtoMessage m8 = new IProtoMessage(IProtoAction.WRITE_FILE_DOWNLOAD_COMPLETE_COMMAND, null);
		IProtoMessage m9 = new IProtoMessage(IProtoAction.WRITE_START_UPGRADING_NOTIFY_COMMAND, null);
		IProtoMessage m10 = new IProtoMessage(IProtoAction.WAITING_TO_RECEIVE_DATA, null);

		queue.add(m1);
		queue.add(m2);
		queue.add(m3);
		queue.add(m4);
		queue.add(m5);
		queue.add(m6);
		queue.add(m7);
		queue.add(m8);
		queue.add(m9);
		queue.add(m10);

		return queue;
	}

	/**
	 * 获取升级协议栈
	 * @return
     */
	public static Queue<IProtoMessage> getUpgradeProtocolStackForWatchOnConnected() {
		// The same sequence as getUpgradeProtocolStackForWatch with
		// SET_INDICATE_FOR_CHARACTERISTICS and WRITE_AUTH_RESPONSE_FOR_WECHAT removed, leaving
		// eight steps that still begin with CONNECT_DEVICE.
		Queue<IProtoMessage> queue = new LinkedList<IProtoMessage>();
		IProtoMessage m1 = new IProtoMessage(IProtoAction.CONNECT_DEVICE, null);
		IProtoMessage m2 = new IProtoMessage(IProtoAction.WRITE_UPGRADE_MODE_TO_DEVICE, null);
		IProtoMessage m3 = new IProtoMessage(IProtoAction.WRITE_UPGRADE_FILE_HEADER, null);
		IProtoMessage m4 = new IProtoMessage(IProtoAction.WRITE_FILE_DATA_TO_DEVICE, null);
		IProtoMessage m5 = new IProtoMessage(IProtoAction.WRITE_START_VERIFY_COMMAND, null);
		IProtoMessage m6 = new IProtoMessage(IProtoAction.WRITE_FILE_DOWNLOAD_COMPLETE_COMMAND, null);
		IProtoMessage m7 = new IProtoMessage(IProtoAction.WRITE_START_UPGRADING_NOTIFY_COMMAND, null);
		IProtoMessage m8 = new IProtoMessage(IProtoAction.WAITING_TO_RECEIVE_DATA, null);

		queue.add(m1);
		queue.add(m2);
		queue.add(m3);
		queue.add(m4);
		queue.add(m5);
		queue.add(m6);
		queue.add(m7);
		queue.add(m8);

		return queue;
	}

	/**
	 * 获取数据同步协议栈
	 * 
	 * @param deviceInfo
	 * @return
	 */
	public static Queue<IProtoMessage> getDataSyncProtocolStack(LSDeviceInfo deviceInfo) {
		// A null deviceInfo, a null protocol type or an empty one is logged at level 1 and yields
		// null, so callers must handle a null queue.
		if (null == deviceInfo || null == deviceInfo.getProtocolType() || 0 == deviceInfo.getProtocolType().length()) {
			BleDebugLogger.printMessage(null, "failed to get data sync protocol stack,info invalid...", 1);
			return null;
		}

		Queue<IProtoMessage> queue = null;

		String protocolType = deviceInfo.getProtocolType();

		// The comparison ignores case against the A5 constant's toString, so a protocol type of
		// "a5" also matches. Any other non-empty type leaves queue null and returns null without a
		// log line.
		if (LSProtocolType.A5.toString().equalsIgnoreCase(protocolType)) {
			queue = getDataSyncProtocolStackA5();
		}

		return queue;
	}

	/**
	 * 获取设备配对的协议栈
	 * 
	 * @param deviceInfo
	 * @return
	 */
	public static Queue<IProtoMessage> getDevicePairingProtocolStack(LSDeviceInfo deviceInfo) {
		// Uses the same validity check as getDataSyncProtocolStack, with its own log message.
		if (null == deviceInfo || null == deviceInfo.getProtocolType() || 0 == deviceInfo.getProtocolType().length()) {
			BleDebugLogger.printMessage(null, "failed to get device pairing protocol stack,info invalid...", 1);
			return null;
		}

		Queue<IProtoMessage> queue = null;

		String protocolType = deviceInfo.getProtocolType();

		// Only A5 has a pairing stack. Any other protocol type returns null.
		if (LSProtocolType.A5.toString().equalsIgnoreCase(protocolType)) {
			queue = getPairingProtocolStackA5(deviceInfo);
		}

		return queue;
	}

	/**
	 * 通过设备当前的通讯协议类型创建协议
	 * 
	 * @param protocolType
	 * @return
	 */
	public static Queue<IProtoMessage> getDynamicProtocolStack(LSProtocolType protocolType) {
		// Takes the enum rather than a string and compares by identity, so a null or unlisted type
		// returns null. None of these stacks has a CONNECT_DEVICE step; each starts at
		// READ_DEVICE_INFO.
		Queue<IProtoMessage> queue = null;
		// The WeChat tracker path writes both the WeChat auth response and the WeChat init
		// response before it waits for data.
		if (LSProtocolType.WechatActivityTracker == protocolType) {// 微信型
			queue = new LinkedList<IProtoMessage>();
			IProtoMessage m1 = new IProtoMessage(IProtoAction.READ_DEVICE_INFO, null);
			IProtoMessage m2 = new IProtoMessage(IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS, null);
			IProtoMessage m3 = new IProtoMessage(IProtoAction.WRITE_AUTH_RESPONSE_FOR_WECHAT, null);
			IProtoMessage m4 = new IProtoMessage(IProtoAction.WRITE_INIT_RESPONSE_FOR_WECHAT, null);
			IProtoMessage m5 = new IProtoMessage(IProtoAction.WAITING_TO_RECEIVE_DATA, null);

			queue.add(m1);
			queue.add(m2);
			queue.add(m3);
			queue.add(m4);
			queue.add(m5);
		} else if (LSProtocolType.WechatCallAT == protocolType) {
			queue = new LinkedList<IProtoMessage>();
			IProtoMessage m1 = new IProtoMessage(IProtoAction.READ_DEVICE_INFO, null);
			IProtoMessage m2 = new IProtoMessage(IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS, null);
			IProtoMessage m3 = new IProtoMessage(IProtoAction.WAITING_TO_SEND_CALL_MESSAGE, null);

			queue.add(m1);
			queue.add(m2);
			queue.add(m3);
		} else if (LSProtocolType.A5 == protocolType) {
			queue = new LinkedList<IProtoMessage>();
			IProtoMessage m1 = new IProtoMessage(IProtoAction.READ_DEVICE_INFO, null);
			// Queued second, between reading device info and setting indications. The A5 data sync
			// stack keeps the same order.
			IProtoMessage m2 = new IProtoMessage(IProtoAction.RESET_MTU, null);
			IProtoMessage m3 = new IProtoMessage(IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS, null);
			// A5 uses the plain WRITE_AUTH_RESPONSE, not the WeChat auth and init responses.
			IProtoMessage m4 = new IProtoMessage(IProtoAction.WRITE_AUTH_RESPONSE, null);
			IProtoMessage m5 = new IProtoMessage(IProtoAction.WAITING_TO_RECEIVE_DATA, null);

			queue.add(m1);
			queue.add(m2);
			queue.add(m3);
			queue.add(m4);
			queue.add(m5);
		}

		return queue;
	}

	/**
	 * 获取数据同步协议栈-A5
	 * 
	 * @return
	 */
	private static Queue<IProtoMessage> getDataSyncProtocolStackA5() {
		// The same five steps as the A5 branch of getDynamicProtocolStack, with CONNECT_DEVICE
		// first, giving six steps.
		Queue<IProtoMessage> queue = new LinkedList<IProtoMessage>();
		IProtoMessage m1 = new IProtoMessage(IProtoAction.CONNECT_DEVICE, null);
		IProtoMessage m2 = new IProtoMessage(IProtoAction.READ_DEVICE_INFO, null);
		IProtoMessage m3 = new IProtoMessage(IProtoAction.RESET_MTU, null);
		IProtoMessage m4 = new IProtoMessage(IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS, null);
		IProtoMessage m5 = new IProtoMessage(IProtoAction.WRITE_AUTH_RESPONSE, null);
		IProtoMessage m6 = new IProtoMessage(IProtoAction.WAITING_TO_RECEIVE_DATA, null);

		queue.add(m1);
		queue.add(m2);
		queue.add(m3);
		queue.add(m4);
		queue.add(m5);
		queue.add(m6);

		return queue;
	}

	/**
	 * 获取数据同步协议栈-微信
	 * 
	 * @return
	 */
	private static Queue<IProtoMessage> getDataSyncProtocolStackWechat() {
		// The same five steps as the WeChat tracker branch of getDynamicProtocolStack, with
		// CONNECT_DEVICE first, giving six steps.
		Queue<IProtoMessage> queue = new LinkedList<IProtoMessage>();
		IProtoMessage m1 = new IProtoMessage(IProtoAction.CONNECT_DEVICE, null);
		IProtoMessage m2 = new IProtoMessage(IProtoAction.READ_DEVICE_INFO, null);
		IProtoMessage m3 = new IProtoMessage(IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS, null);
		IProtoMessage m4 = new IProtoMessage(IProtoAction.WRITE_AUTH_RESPONSE_FOR_WECHAT, null);
		IProtoMessage m5 = new IProtoMessage(IProtoAction.WRITE_INIT_RESPONSE_FOR_WECHAT, null);
		IProtoMessage m6 = new IProtoMessage(IProtoAction.WAITING_TO_RECEIVE_DATA, null);

		queue.add(m1);
		queue.add(m2);
		queue.add(m3);
		queue.add(m4);
		queue.add(m5);
		queue.add(m6);

		return queue;
	}

	/**
	 * 获取设备配对协议栈-A5
	 * 
	 * @param deviceInfo
	 * @return
	 */
	private static Queue<IProtoMessage> getPairingProtocolStackA5(LSDeviceInfo deviceInfo) {
		// Unlike the A5 sync stack, this reads the device ID instead of device info and has no
		// RESET_MTU step. After the auth response it runs a two-round exchange: a random number,
		// then a pair confirmation, each received and then answered.
		Queue<IProtoMessage> queue = new LinkedList<IProtoMessage>();

		IProtoMessage m1 = new IProtoMessage(IProtoAction.CONNECT_DEVICE, null);
		IProtoMessage m2 = new IProtoMessage(IProtoAction.READ_DEVICE_ID, null);
		IProtoMessage m3 = new IProtoMessage(IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS, null);
		IProtoMessage m4 = new IProtoMessage(IProtoAction.WRITE_AUTH_RESPONSE, null);

		// 接收随机数
		IProtoMessage m5 = new IProtoMessage(IProtoAction.RECEIVE_RANDOM_NUMBER, null);
		// 验证-是否执行下一步
		IProtoMessage m6 = new IProtoMessage(IProtoAction.WRITE_RANDOM_NUMBER_CHECK_RESULT, null);
		// 确定配对
		IProtoMessage m7 = new IProtoMessage(IProtoAction.RECEIVE_CONFIRM_PAIR, null);
		IProtoMessage m8 = new IProtoMessage(IProtoAction.WRITE_PAIR_CONFIRM_RESULT, null);

		// 处理,断开连接
		IProtoMessage m9 = new IProtoMessage(IProtoAction.PROCESSING_PAIRED_RESULTS, null);
		// The queue ends with a disconnect instead of a wait for data, so a pairing run closes its
		// own connection.
		IProtoMessage m10 = new IProtoMessage(IProtoAction.WRITE_DISCONNECT, null);

		// Adding m1 to m10 in order fixes the run order: the random-number round is received and
		// answered before the confirm-pair round, and results are processed before the disconnect.
		queue.add(m1);
		queue.add(m2);
		queue.add(m3);
		queue.add(m4);
		queue.add(m5);
		queue.add(m6);
		queue.add(m7);
		queue.add(m8);
		queue.add(m9);
		queue.add(m10);

		return queue;
	}
}
