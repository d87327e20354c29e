/*
 * Runs one BLE session with a device that speaks the A6 packet protocol. It moves through workflow
 * steps: read device info and features, enable notifications, answer the auth and init requests,
 * start measuring, then wait for data. GATT callbacks enter through mProtocolHandlerListener, and
 * every notification is decoded by A6ProtocolParser, which calls back into
 * onDataPackageHandlerListener. handleProtocolWorkingflow starts each step. Outgoing commands
 * other than ACKs sit in commandCacheQueue and go out one at a time; a device ACK, a failed ACK or
 * the 3 s resend timer releases or repeats the head. An abnormal disconnect schedules a reconnect
 * whose delay grows with reconnectCount.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnDeviceReadListener;
import com.calrovia.ble.bean.BaseDeviceProperty;
import com.calrovia.ble.bean.DeviceFeature;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.VoltageState;
import com.calrovia.ble.bean.WeightInitForA6;
import com.calrovia.ble.bean.constant.BindUserState;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.ErrorCode;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.plugin.ble.log.BleDebugLogger;
import com.calrovia.plugin.ble.log.BleReportCentre;
import com.calrovia.plugin.ble.log.report.ActionEvent;
import com.calrovia.ble.business.push.PushCentre;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.enums.AckState;
import com.calrovia.ble.enums.ProtocolType;
import com.calrovia.ble.protocol.DeviceProtocol;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.ProtocolCommand;
import com.calrovia.ble.protocol.frame.DataPackageA6;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.parser.A6ProtocolParser;
import com.calrovia.ble.protocol.parser.OnDataPackageParseListener;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolWorkflow;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorkerListener;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.BluetoothUtils;
import com.calrovia.ble.tools.DataParseUtils;
import com.calrovia.ble.tools.DataUtils;
import com.calrovia.ble.tools.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class FatScaleWorker extends BaseDeviceWorker {

	/**
	 * Protocol type found from the discovered GATT services; it stays null until discovery, and
	 * writePushMessage refuses to write while it is null. It is read and written only under LOCK.
	 */
	private ProtocolType currentProtocolType;
	/**
	 * Parser bound to the current address and to onDataPackageHandlerListener; each connect
	 * request builds a new one. It both decodes notifications and builds the response and ACK
	 * packets the workflow writes.
	 */
	private A6ProtocolParser mDataDataPackageHandler;
	private DeviceDataPackage currentDataPackage;
	private boolean isRemoveReconnectTask;
	/**
	 * User slot sent in the start-measure command; the constructor fixes it to user number 0.
	 */
	private BindUserState mCurrentUserNumber;
	/**
	 * Set once a verified auth request is parsed and cleared when notifications are re-enabled.
	 * The RECEIVE_AUTH step and the write-complete callback use it to decide whether the handshake
	 * may advance.
	 */
	private boolean isCompletedOfReceiveAuthRequest;
	/**
	 * Remembers whether the last connectBluetoothDevice call was for a link the system already
	 * held, so a reconnect passes the same flag again.
	 */
	private boolean isSystemConnected;
	/**
	 * Twelve hex characters cut from the auth request; the auth response echoes them, and
	 * getDeviceId mixes them with the MAC.
	 */
	private String verificationCode = "";
	/**
	 * Feature info read from the device. Nothing in this class clears it, so after the first read
	 * the feature step is served from this cache.
	 */
	private DeviceFeature deviceFeature;
	/**
	 * Set when the feature step is reached and never reset here, so a reconnect skips reading the
	 * device-info characteristics and uses the cached mDeviceInfo.
	 */
	private boolean isReadedDeviceInfo = false;
	/**
	 * Listener for one pending voltage read; every path that reports a result clears it, so it is
	 * called at most once per request.
	 */
	private OnDeviceReadListener mReadListener;
	/**
	 * Init request parsed from the device; while it is non-null, the write-complete callback may
	 * leave RECEIVE_INIT, and WRITE_INIT_RESPONSE builds its reply from it.
	 */
	private WeightInitForA6 deviceWeightInitForA6 = null;
	/**
	 * Commands other than ACKs waiting for a device ACK. The head is the command in flight, and
	 * later entries are sent only after the head is acknowledged.
	 */
	private Queue<DataPackageA6> commandCacheQueue = new LinkedList<DataPackageA6>();
	/**
	 * Guards currentProtocolType between the services-discovered callback and push writes.
	 */
	private final Object LOCK = new Object();
	private static final int MAX_RECONNECT_COUNT = 5;
	private static final int MIN_RECONNECT_COUNT = 3;

	public FatScaleWorker(String deviceBroadcastId, LsDeviceInfo deviceInfo, Context Context) {
		super(deviceBroadcastId);
		super.initialize(deviceBroadcastId, deviceInfo, Context);
		reconnectCount = 0;
		isSystemConnected = false;
		currentProtocolMessageQueue = null;
		currentProtocolMessage = null;
		mCurrentUserNumber = ProtocolCommand.getUserNumberByUserNo(0);
	}

	/**
	 * Turns a push message into a response packet and writes it, but only when the discovered
	 * protocol allows that push type on the enabled GATT services. Otherwise the push centre gets
	 * DEVICE_UNSUPPORTED.
	 */
	private synchronized void writePushMessage(BasePushMessage message) {
		PacketProfile ct = message.getPushType();
		ProtocolType _protocolType;
		synchronized (LOCK) {
			// Copied under LOCK so the permission check below uses one consistent value even if
			// discovery runs again.
			_protocolType = currentProtocolType;
			if (_protocolType == null)
				return;
		}

		if (_protocolType.checkPushPermission(enableGattService, ct)) {
			byte[] data = mDataDataPackageHandler.generateResponsePackage(mDeviceInfo.getFirmwareVersion(), message.getPushData());
			ResponseType messageType = ResponseType.RESPONSE_PUSH_COMMAND;
			// Config queries are sent as a query response rather than as a push command; every
			// other push type keeps RESPONSE_PUSH_COMMAND.
			if (PacketProfile.QUERY_DEVICE_CONFIG_INFO == ct)
				messageType = ResponseType.RESPONSE_QUERY_MESSAGE;
			writeCommandToDevice(data, ct, messageType);
		} else {
			printLogMessage(getPrintLogInfo(new StringBuilder().append("no permission to write push command to device with protocol =").append(_protocolType).toString(),
					1));
			getPushCentreCallback().onWriteFailure(mDeviceAddress, ct, ErrorCode.DEVICE_UNSUPPORTED);
		}
	}

	@Override
	public void onPushMessageNotify(BasePushMessage message) {
		// A null message or a null push type cannot be written and is reported as a failure right
		// away, so the push centre is never left waiting.
		if (message == null) {
			getPushCentreCallback().onWriteFailure(mDeviceAddress, PacketProfile.UNKNOWN, ErrorCode.DEVICE_NOT_CONNECTED);
			return;
		}
		if (message.getPushType() == null) {
			getPushCentreCallback().onWriteFailure(mDeviceAddress, message.getPushType(), ErrorCode.DEVICE_NOT_CONNECTED);
			return;
		}
		printLogMessage(getPrintLogInfo(new StringBuilder().append("on push command notify with obj >>").append(message.toString()).toString(), Log.DEBUG));
		// Pushes are written only on a fully set-up link; in any other state they fail with
		// DEVICE_NOT_CONNECTED instead of being queued.
		if (DeviceConnectState.CONNECTED_SUCCESS == mDeviceConnectState) {
			writePushMessage(message);
		} else {
			getPushCentreCallback().onWriteFailure(mDeviceAddress, message.getPushType(), ErrorCode.DEVICE_NOT_CONNECTED);
		}
	}

	@Override
	public DeviceConnectState getDeviceConnectState() {
		return mDeviceConnectState;
	}

	@Override
	public void registerDeviceCentreCallback(IDeviceBusinessListener mDeviceCentreCallback) {
		this.mDeviceProcessListener = mDeviceCentreCallback;
	}

	@Override
	public void connectDevice(String address, Queue<ProtocolMessage> protocolStack, BusinessCentreStatus workingStatus) {
		// A connect is accepted only while the worker is FREE; the timeout and reconnect paths set
		// FREE before they reconnect for this reason.
		if (BusinessCentreStatus.FREE != mWorkingStatus) {
			String errorMessage = new StringBuilder().append("failed to send connect device request,status error=").append(mWorkingStatus).toString();
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), errorMessage, ActionEvent.Warning_Message, null, false));
			return;
		}
		if (!BluetoothAdapter.checkBluetoothAddress(address)||protocolStack==null) {
			String errorMessage = new StringBuilder().append("failed to send connect device request with address=").append(address).toString();
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), errorMessage, ActionEvent.Warning_Message, null, false));
			return;
		}
		
		// Each connect starts from a fresh parser, an empty command cache, no command version and
		// notifications not yet enabled, so nothing from a dropped link leaks into the new
		// handshake.
		mDataDataPackageHandler = new A6ProtocolParser(address, onDataPackageHandlerListener);
		commandCacheQueue.clear();
		currentCmdVersion=null;
		isSetNotifyDone=false;
		PushCentre.getInstance().createDataPacketParser(address);
		super.connectWithAddress(address, protocolStack, mProtocolHandlerListener,workingStatus);
	}

	/**
	 * Same as connectDevice, but for a BluetoothDevice object; it also enables all GATT service
	 * types and records whether the system already held the link. Unlike connectDevice, it creates
	 * no push data parser.
	 */
	@Override
	public void connectBluetoothDevice(BluetoothDevice device, Queue<ProtocolMessage> protocolStack, boolean isSystemConnected, BusinessCentreStatus workingStatus) {
		if (BusinessCentreStatus.FREE != mWorkingStatus) {
			String errorMessage = new StringBuilder().append("failed to send connect device request,status error=").append(mWorkingStatus).toString();
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), errorMessage, ActionEvent.Warning_Message, null, false));
			return;
		}
		
		if (device==null||device.getAddress()==null||protocolStack==null) {
			String errorMessage = new StringBuilder().append("failed to send connect device request with BluetoothDevice=").append(device).toString();
			printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), errorMessage, ActionEvent.Warning_Message, null, false));
			return;
		}
		

		enableGattService = GattServiceType.ALL;
		mDataDataPackageHandler = new A6ProtocolParser(device.getAddress(), onDataPackageHandlerListener);
		commandCacheQueue.clear();
		this.isSystemConnected = isSystemConnected;
		currentCmdVersion=null;
		isSetNotifyDone=false;
		super.connectWithAddress(device.getAddress(), protocolStack, mProtocolHandlerListener,workingStatus);
	}

	/**
	 * Receives GATT events from the base worker and moves the workflow forward; each branch either
	 * starts the next step or calls handleNextBluetoothGattEvent so the base GATT queue keeps
	 * draining.
	 */
	private IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener() {

		@Override
		public void onConnectionStateChange(String ddressOnly, DeviceConnectState connectState) {
			// The state is stored and reported first; a DISCONNECTED state then also starts the
			// reconnect or teardown logic in initializeReconnect.
			updateDeviceConnectState(connectState);
			if (DeviceConnectState.DISCONNECTED == connectState) {
				printLogMessage(getGeneralLogInfo(mDeviceAddress, new StringBuilder().append("Start Initialize Reconnect").append("").toString(),
						ActionEvent.Warning_Message, null, false));
				initializeReconnect();
			}
		}

		@Override
		public void onConnectionRequestNotify(String deviceAddress) {
			initConnectionTimeout();
		}

		@Override
		public void onServicesDiscover(LSDeviceGattService mGattServices) {

			synchronized (LOCK) {
				// Set before the workflow starts, so push permission checks already see the
				// protocol type for this link.
				currentProtocolType = ProtocolType.getProtocolTypeByServices(mGattServices.getGattServices());
			}
			handleProtocolWorkingflow(getNextWorkingflow());
			// Reaching service discovery counts as a successful connect, so the reconnect back-off
			// starts again from its shortest delay.
			reconnectCount = 0;
		}

		@Override
		public void onCharacteristicStatusChange(CharacteristicStatus status, boolean isEnable, UUID serviceUUID, UUID enableCharUUID) {

			// A completed read advances only in the device-info step; a READ_DONE in any other
			// step falls through to the final branch and just drains the queue.
			if (CharacteristicStatus.READ_DONE == status && ProtocolWorkflow.READ_DEVICE_INFO == currentWorkingflow) {
				String message = new StringBuilder().append("Read device info complete, deviceInfo=").append(mDeviceInfo).toString();
				printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), message, ActionEvent.Warning_Message, null, true));
				handleProtocolWorkingflow(getNextWorkingflow());
			} else if (CharacteristicStatus.ENABLE_DONE == status) {
				printLogMessage(getSupperLogInfo(mDeviceInfo.getMacAddress(), "enable character complete", ActionEvent.Warning_Message, null, true));
				isSetNotifyDone = true;
				// Notifications may be reported enabled outside the notify step; the flag is still
				// set, which lets RECEIVE_AUTH send its deferred ACK, but the workflow does not
				// advance.
				if (currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS) {
					handleProtocolWorkingflow(getNextWorkingflow());
				} else {
					String errorMessage = new StringBuilder().append("currentWorkingflow err, Workingflow=").append(currentWorkingflow)
							.append("").toString();
					printLogMessage(getSupperLogInfo(mDeviceInfo.getMacAddress(), errorMessage, ActionEvent.Warning_Message, null, true));
				}

			} else {
				handleNextBluetoothGattEvent();
			}
		}

		@Override
		public void onCharacteristicWrite(UUID serviceUuid, UUID characteristicUuid, byte[] data, ResponseType type) {
			String message = new StringBuilder().append("write complete workflow:").append(currentWorkingflow).append(",serice uuid:")
					.append(BluetoothUtils.getSimpleUUID(serviceUuid)).append(",characteristic uuid:").append(BluetoothUtils.getSimpleUUID(characteristicUuid)).toString();
			printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Warning_Message, null, true));
			// The ACK written for the auth or init request is what moves the handshake on. When
			// that write completes and the request has already been parsed, the next step starts;
			// otherwise the step stays put and only a log line is written.
			if ((currentWorkingflow == ProtocolWorkflow.RECEIVE_AUTH && isCompletedOfReceiveAuthRequest)
					||(currentWorkingflow == ProtocolWorkflow.RECEIVE_INIT && deviceWeightInitForA6 != null)) {
				currentWorkingflow = getNextWorkingflow();
				handleProtocolWorkingflow(currentWorkingflow);
			} else if (currentWorkingflow == ProtocolWorkflow.RECEIVE_AUTH || currentWorkingflow == ProtocolWorkflow.RECEIVE_INIT) {
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "write complete slower than ACK", ActionEvent.Warning_Message, null, true));
			}
			
			//继续处理后续蓝牙数据
			handleNextBluetoothGattEvent();
			 
			// Only a write of a cached command can arm the resend timer, and only once all of that
			// command's data has gone out. If no ACK cancels it within 3000 ms, resendRunnable
			// writes the head command again.
			if(!characteristicUuid.equals(IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID)){
				DataPackageA6 p = commandCacheQueue.peek();
				if(p!=null&&p.isWriteAllCommandCompleted(data)){
					printLogMessage(getGeneralLogInfo(mDeviceAddress, "write command completed, 3s resend", ActionEvent.Warning_Message, null, true));
					mWorkerHandler.postDelayed(resendRunnable, 3000);
				}
			} 
		}

		@Override
		public void onCharacteristicRead(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
			// Each device-info characteristic is parsed on its own and the queue drained; the step
			// ends on the READ_DONE status, not here.
			if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(serviceUuid)) {
				parseCharacteristicReadResults(serviceUuid, characteristicUuid, data);
				handleNextBluetoothGattEvent();
			} else {
				if (IDeviceServiceProfiles.DEVICE_A6_INFO_FEATURE_CHARACTERISTIC_UUID.equals(characteristicUuid)) {
					// The feature read is the one read that advances the workflow directly.
					deviceFeature = BluetoothUtils.getDeviceFeature(data);
					String message = new StringBuilder().append("R<<feature<< ").append(DataUtils.byte2hex(data)).append(",feature=").append(deviceFeature).toString();
					printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Read_Character, BluetoothUtils.getSimpleUUID(characteristicUuid), true));
					handleProtocolWorkingflow(getNextWorkingflow());
				} else if (IDeviceServiceProfiles.DEVICE_A6_INFO_VOLTAGE_CHARACTERISTIC_UUID.equals(characteristicUuid)) {
					String message = new StringBuilder().append("R<<voltage<< ").append(DataUtils.byte2hex(data)).toString();
					BleDebugLogger.printMessage(this, message, 2);
					BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Read_Response, true, message, null);
					// The queue is drained before the result is handed on. arg1 = 3 is the tag
					// parseHandlerMessage reads as voltage bytes, so the listener callback runs on
					// the worker handler.
					handleNextBluetoothGattEvent();
					Message msg = mWorkerHandler.obtainMessage();
					msg.arg1 = 3;
					msg.obj = data;
					mWorkerHandler.sendMessage(msg);
				}
			}

		}

		@Override
		public void onCharacteristicChange(UUID serviceUuid, UUID characteristicUuid, final byte[] data) {
			// Every notification goes to the parser, which reassembles packets and calls back the
			// method below that matches the packet type.
			mDataDataPackageHandler.decodePackage(mDeviceInfo.getFirmwareVersion(), characteristicUuid, data);

		}

	};

	/**
	 * Parser callbacks, one per packet type. A verified packet gets a positive ACK and a packet
	 * that fails its check gets a negative one. Login, init, setting and user-info callbacks drop
	 * the link when given a null package.
	 */
	private OnDataPackageParseListener onDataPackageHandlerListener = new OnDataPackageParseListener() {

		@Override
		public void onUntreatedDataPackage(String address, Collection<DeviceDataPackage> list) {
			if (list != null) {
				BleDebugLogger.printMessage(this, "PedometerProtocolHandler Warning....receive untreated packet" + list.toString(), 3);
			}
		}

		@Override
		public void onLoginRequestDataPackage(String deviceId, DeviceDataPackage dataPackage) {
			if (dataPackage == null) {
				BleDebugLogger.printMessage(this, new StringBuilder().append("Error ,failed to parse login request package=").append(dataPackage).toString(),
						3);
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}
			currentDataPackage = dataPackage;
			currentCmdVersion=currentDataPackage.getCommandVersion();
			// isVerified is the packet's integrity check; the CRC branch below answers with a
			// negative ACK and leaves the workflow where it is.
			if (dataPackage.isVerified()) {
				BleDebugLogger.printMessage(this, new StringBuilder().append("receive login request package=").append(dataPackage.toString()).toString(), 3);
				// Takes hex characters 4 to 15 of the payload, 12 hex digits or 48 bits, which
				// keeps the XOR in getDeviceId within a long.
				verificationCode = dataPackage.getData().substring(4, 16);
				// The device id comes from the auth code and the MAC, and the business listener
				// learns it before the handshake goes on.
				String serverBroadcastId = getDeviceId(verificationCode, mDeviceAddress);
				Log.d("kmorrow","onLoginRequestDataPackage:deviceId: "+serverBroadcastId);
				mDeviceInfo.setDeviceId(serverBroadcastId);
				getDeviceProcessListener().onDeviceInformationNotify(mDeviceInfo);
				isCompletedOfReceiveAuthRequest = true;
				// If the request arrives before the workflow reaches RECEIVE_AUTH, the ACK is held
				// back; handleProtocolWorkingflow sends it once the step is reached and
				// notifications are on.
				if (currentWorkingflow == ProtocolWorkflow.RECEIVE_AUTH) {
					writeAckCommand(true);
				}
			} else {
				BleDebugLogger.printMessage(this, "Error,failed to receive auth request packet...reason crc error", 1);
				writeAckCommand(false);
			}

		}

		@Override
		public void onInitRequestDataPackage(String deviceId, DeviceDataPackage dataPackage) {
			if (dataPackage == null) {
				BleDebugLogger.printMessage(this, new StringBuilder().append("Error ,failed to parse login request package=").append(dataPackage).toString(),
						3);
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}
			currentDataPackage = dataPackage;
			currentCmdVersion=currentDataPackage.getCommandVersion();

			// An init request also counts as a reply to the last command, so any pending resend is
			// cancelled.
			cancelResendTimer();
			
			if (dataPackage.isVerified()) {
				BleDebugLogger.printMessage(this, new StringBuilder().append("receive init request package=").append(dataPackage.toString()).toString(), 3);
				deviceWeightInitForA6 = DataParseUtils.parseWeightInitForA6(DataUtils.hexStringToBytes(dataPackage.getData()));
				
				// An init request that arrives while the auth response still waits for its ACK
				// acts as that ACK. The auth response is dropped from the cache, the next cached
				// command is sent, and the step counter moves on without running the step's
				// handler. The positive ACK below then drives the move out of RECEIVE_INIT.
				if(currentWorkingflow==ProtocolWorkflow.WRITE_AUTH_RESPONSE){					
					commandCacheQueue.poll();
					handleDataPackage(commandCacheQueue.peek());
					currentWorkingflow = getNextWorkingflow();
				}
				writeAckCommand(true);
			} else {
				BleDebugLogger.printMessage(this, "Error,failed to receive auth request packet...reason crc error", 1);
				writeAckCommand(false);
			}

		}

		@Override
		public void onMeasuredDataDataPackage(String deviceId, DeviceDataPackage dataPackage) {
			if (dataPackage == null)
				return;
			BleDebugLogger.printMessage(this, new StringBuilder().append("receive data package=").append(dataPackage.toString()).toString(), 3);
			currentCmdVersion=dataPackage.getCommandVersion();
			if (dataPackage.isVerified()) {
				// Measurement data arriving during the start-measure step also ends that step,
				// without waiting for the command's own ACK.
				if(currentWorkingflow==ProtocolWorkflow.START_MEASURE_DATA)
					handleProtocolWorkingflow(getNextWorkingflow());
				
				writeAckCommand(true);
				// The packet command is a hex string; an unbind result is reported to the push
				// centre as the unbind notice succeeding and is not passed on as measurement data.
				int command = Integer.parseInt(dataPackage.getPacketCommand(), 16);

				if (command == PacketProfile.DEVICE_A6_UNBIND_RESULT.getCommndValue()) {
					getPushCentreCallback().onWriteSuccess(deviceId, PacketProfile.DEVICE_A6_UNBIND_NOTICE);
				} else {
					// arg1 = 1 marks a measurement package for parseHandlerMessage, which hands it
					// to callbackDataPackage.
					Message mes = mWorkerHandler.obtainMessage();
					mes.arg1 = 1;
					mes.obj = dataPackage;
					mWorkerHandler.sendMessage(mes);
				}
			} else {
				BleDebugLogger.printMessage(this, "Error! failed to receive data packet...reason crc error.", 1);
				writeAckCommand(false);
			}

		}

		@Override
		public void onReceiveAckDataPackage(String deviceId, DeviceDataPackage dataPackage) {

			cancelResendTimer();
			// ACKs are not expected while waiting for the init request and are ignored, though the
			// resend timer has already been cancelled.
			if (currentWorkingflow == ProtocolWorkflow.RECEIVE_INIT) {
				BleDebugLogger.printMessage(this, new StringBuilder().append("Error,receive flow , can not receive ack...").append(currentWorkingflow).toString(),
						1);
				return;
			}

			BleDebugLogger.printMessage(this, new StringBuilder().append("receive ack request package=").append(dataPackage.toString()).toString(), 3);
			// The payload is passed to formatWithZero with width 8, converted to bytes and then to
			// an int, which is compared with the AckState success and fail codes.
			int commandState = DataUtils
					.toInt(DataUtils.hexStringToBytes(DataUtils.formatWithZero(dataPackage.getData(), 8)));
			// On success the head command is done: it is removed, the next cached one is sent, and
			// the workflow advances unless it is already waiting for data.
			if (AckState.SUCCESS.getCommand() == commandState) {
				commandCacheQueue.poll();
				handleDataPackage(commandCacheQueue.peek());
				if (currentWorkingflow != ProtocolWorkflow.WAITING_TO_RECEIVE_DATA)
					handleProtocolWorkingflow(getNextWorkingflow());
			} else if (AckState.FAIL.getCommand() == commandState) {
				handleDataPackage(commandCacheQueue.peek());
				BleDebugLogger.printMessage(this, "Error,failed to ack packet...", 1);
			} else {
				BleDebugLogger.printMessage(this, new StringBuilder().append("Error,ack packet state ...").append(commandState).toString(), 1);
			}

		}

		@Override
		public void onReceiveSettingDataPackage(String deviceMacId, DeviceDataPackage dataPackage) {
			if (dataPackage == null) {
				BleDebugLogger.printMessage(this, new StringBuilder().append("Error ,failed to parse login request package=").append(dataPackage).toString(),
						3);
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}

			cancelResendTimer();
			if (dataPackage.isVerified()) {
				BleDebugLogger.printMessage(this, new StringBuilder().append("receive setting request package=").append(dataPackage.toString()).toString(), 3);

				String data = dataPackage.getData();
				// Characters 4 to 7 give the 16-bit command the setting answers, and characters 8
				// to 9 give a one-byte result. For example, "01" reports success for that command,
				// "00" reports DEVICE_RETRUN_FAIL, and any other code sends no callback.
				int command = Integer.parseInt(data.substring(4, 8), 16);
				writeAckCommand(true);
				PacketProfile cc = BluetoothUtils.getCommandCode(command);

				int code = Integer.parseInt(data.substring(8, 10), 16);
				if (code == 0) {
					getPushCentreCallback().onWriteFailure(deviceMacId, cc, ErrorCode.DEVICE_RETRUN_FAIL);
				} else if (code == 1) {
					getPushCentreCallback().onWriteSuccess(deviceMacId, cc);
				}

			} else {
				BleDebugLogger.printMessage(this, "Error,failed to receive auth request packet...reason crc error", 1);
				writeAckCommand(false);
			}

		}

		@Override
		public void onReceiveUserInfoDataPackage(String deviceMacId, DeviceDataPackage dataPackage) {
			if (dataPackage == null) {
				BleDebugLogger.printMessage(this, new StringBuilder().append("Error ,failed to parse login request package=").append(dataPackage).toString(),
						3);
				cancelDeviceConnected(DisconnectStatus.CANCEL);
				return;
			}

			if (dataPackage.isVerified()) {
				BleDebugLogger
						.printMessage(this, new StringBuilder().append("receive user info request package=").append(dataPackage.toString()).toString(), 3);
				writeAckCommand(true);

				// arg1 = 4 marks a user-info or settings package; parseHandlerMessage parses it
				// later with the device info.
				Message msg = mWorkerHandler.obtainMessage();
				msg.arg1 = 4;
				msg.obj = dataPackage;
				mWorkerHandler.sendMessage(msg);

			} else {
				BleDebugLogger.printMessage(this, "Error,failed to receive user info or settings packet...reason crc error", 1);
				writeAckCommand(false);
			}

		}

	};

	/**
	 * Shared teardown: it drops all posted runnables and the resend timer, resets the reconnect
	 * count and any pending voltage read, and cancels pending push timeouts. REQUEST skips
	 * disconnectGatt, because callers using it have already asked the base worker to cancel the
	 * connection.
	 */
	private void cancelDeviceConnected(DisconnectStatus status) {
		super.clearAllHandlerRunnable();
		cancelResendTimer();
		reconnectCount = 0;
		mReadListener = null;
		if (DisconnectStatus.REQUEST != status) {
			disconnectGatt(status);
		}
		PushCentre.getInstance().cancelAllMessageTimeout(mDeviceAddress);
	}

	@Override
	public void disconnect() {
		// Handler work is cleared before the cancel request, so a posted reconnect or resend
		// cannot start after the caller asked to disconnect.
		super.clearAllHandlerRunnable();
		cancelResendTimer();
		clearWorkerHandler();
		super.requestCancelConnection();
		cancelDeviceConnected(DisconnectStatus.REQUEST);
	}

	private void updateDeviceConnectState(DeviceConnectState connectState) {
		setDeviceConnectState(connectState);
		// Runs once and uses break to skip ahead. It returns before notifying only when a failure
		// or disconnect hits a syncing worker during connect or notify setup; every other case
		// falls through to the notify check.
		do {
			if (DeviceConnectState.CONNECTED_FAILED != connectState && DeviceConnectState.DISCONNECTED != connectState)
				break;
			if (BusinessCentreStatus.SYNCING != mWorkingStatus)
				break;
			if (currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS || currentWorkingflow == ProtocolWorkflow.CONNECT_DEVICE) {
				// a failure during connect or notify setup while syncing is not reported
				return;
			}
		} while (false);

		// Only success, disconnect and failure reach the business listener; other states are
		// stored but not reported.
		if (DeviceConnectState.CONNECTED_SUCCESS == connectState || DeviceConnectState.DISCONNECTED == connectState || DeviceConnectState.CONNECTED_FAILED == connectState) {
			if (getDeviceProcessListener() != null)
				getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), connectState, this);
		}

	}

	private void cancelResendTimer() {
		if (mWorkerHandler != null) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "cancel resend", ActionEvent.Warning_Message, null, true));
			mWorkerHandler.removeCallbacks(resendRunnable);
		}
	}

	/**
	 * Push commands are written with a response required and carry their profile and response
	 * type, so results can be matched to the push.
	 */
	private synchronized void writeCommandToDevice(byte[] data, PacketProfile ct, ResponseType type) {
		addResponsePacketWithBytes(data, IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID, android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, ct, type);
		handleNextBluetoothGattEvent();
	}

	/**
	 * Workflow packets and ACKs are written without a response and carry UNKNOWN profile and
	 * response types.
	 */
	private void writeCommandToDevice(byte[] data, UUID serviceUUID, UUID characteristicUUID) {
		addResponsePacketWithBytes(data, serviceUUID, characteristicUUID, android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, PacketProfile.UNKNOWN, ResponseType.UNKNOWN);
		handleNextBluetoothGattEvent();
	}

	/**
	 * Starts the given workflow step. The steps that write or read finish through a later GATT or
	 * parser callback, while the skipped cache steps recurse straight into the next step. Any step
	 * not handled here tears the connection down with CANCEL.
	 */
	private void handleProtocolWorkingflow(ProtocolWorkflow currentWorkingflow) {
		if (currentWorkingflow == null)
			return;

		switch (currentWorkingflow) {
		case READ_DEVICE_INFO:
			// The device-info read happens at most once per worker; if it is already cached or not
			// readable, the step is passed over at once.
			if (isDeviceInfoReadable() && !isReadedDeviceInfo) {
				super.readCharacteristic(DeviceProtocol.READ_DEVICE_INFO_CHARACTERISTIC);
			} else if (isReadedDeviceInfo) {
				String message = new StringBuilder().append("R<<cache deviceInfo=").append(mDeviceInfo).toString();
				printLogMessage(getGeneralLogInfo(mDeviceInfo.getMacAddress(), message, ActionEvent.Warning_Message, null, false));
				handleProtocolWorkingflow(getNextWorkingflow());
			} else {
				handleProtocolWorkingflow(getNextWorkingflow());
			}

			break;
		case READ_FEATURE_INFO:
			// Reaching this step marks device info as read, even when the step before was skipped
			// because it was not readable.
			isReadedDeviceInfo = true;
			if (isDeviceInfoReadable() && deviceFeature == null) {
				List<String> mUuids = new ArrayList<String>();
				mUuids.add("A641");
				readCharacteristic(mUuids);
			} else if (deviceFeature != null) {
				String message = new StringBuilder().append("R<<cache feature=").append(deviceFeature).toString();
				printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Warning_Message, null, false));
				handleProtocolWorkingflow(getNextWorkingflow());
			} else {
				handleProtocolWorkingflow(getNextWorkingflow());
			}
			break;

		case SET_INDICATE_FOR_CHARACTERISTICS:
			// Handshake state is reset before notifications are enabled, so each connect waits for
			// a fresh auth and init request. ENABLE_DONE in onCharacteristicStatusChange moves on
			// from here.
			currentCmdVersion=null;
			isCompletedOfReceiveAuthRequest = false;
			deviceWeightInitForA6 = null;
			isSetNotifyDone=false;
			boolean succeed = super.enableCharacteristic(null, mDeviceGattService.getEnableCharacteristics());
			printLogMessage(getGeneralLogInfo(mDeviceAddress, new StringBuilder().append("enable characteristic >>").append(succeed).toString(), ActionEvent.Warning_Message, null,
					true));
			break;
		case RECEIVE_AUTH:
			// Sends the ACK only if the auth request came before this step and notifications are
			// on; otherwise onLoginRequestDataPackage sends it when the request arrives.
			if (isCompletedOfReceiveAuthRequest && isSetNotifyDone) {
				writeAckCommand(true);
			}
			break;
		case WRITE_AUTH_RESPONSE:
			BleDebugLogger.printMessage(this, "Reply logon request..........", 3);
			byte[] cmds = ProtocolCommand.getAuthResponseForA6Command(true, verificationCode, 0);
			writeCommandToDevice(mDataDataPackageHandler.generateResponsePackage(mDeviceInfo.getFirmwareVersion(), cmds), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6,
					IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
			break;
		case RECEIVE_INIT:
			break;
		case WRITE_INIT_RESPONSE:

			// The reply fills only the fields the device asked for in its init request. For
			// example, a request that asks only for UTC yields a reply holding just the current
			// epoch seconds, 1,234,567 ms giving 1234.
			if (deviceWeightInitForA6 != null) {
				WeightInitForA6 ai = new WeightInitForA6();
				if (deviceWeightInitForA6.isMtu()) {
					// The MTU answered is fixed at 20 whenever the device asks for it.
					ai.setMtu(20);
				}
				if (deviceWeightInitForA6.isSettingUtc()) {
					ai.setUtc((int) (System.currentTimeMillis() / 1000));
				}

				if (deviceWeightInitForA6.isSettingTimeZone()) {
					// The timezone code is a hex string parsed as an int, so "1C" would become 28;
					// an empty code leaves the timezone unset.
					String tzInt = DateUtils.getTimezoneCode(DateUtils.getCurrentTimezoneOffset());
					if (!TextUtils.isEmpty(tzInt)) {
						ai.setTimeZone(Integer.parseInt(tzInt, 16));
					}
				}

				if (deviceWeightInitForA6.isSettingTimeStamp()) {
					ai.setTimeStamp(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getCurrentDay(), DateUtils.getCurrentHour(), DateUtils.getCurrentMin(),
							DateUtils.getCurrentSecond());
				}

				byte[] cmds2 = ProtocolCommand.getInitResponseForA6Command(ai);
				writeCommandToDevice(mDataDataPackageHandler.generateResponsePackage(mDeviceInfo.getFirmwareVersion(), cmds2), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6,
						IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
			} else {
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "device init info ? null", ActionEvent.Warning_Message, null, true));
			}
			break;
		case START_MEASURE_DATA:
			BleDebugLogger.printMessage(this, "start measure data request..........", 3);
			// Asks the device to start measuring for the user slot held in mCurrentUserNumber.
			byte[] cmds3 = ProtocolCommand.getStartMeasureForA6Command(mCurrentUserNumber.getCommand(), true);
			writeCommandToDevice(mDataDataPackageHandler.generateResponsePackage(mDeviceInfo.getFirmwareVersion(), cmds3), IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6,
					IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
			break;
		case WAITING_TO_RECEIVE_DATA:
			// This is the step where the link counts as connected: the pending reconnect is
			// cancelled and listeners get CONNECTED_SUCCESS.
			cancelReconnectTask();
			updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
			BleDebugLogger.printMessage(FatScaleWorker.this, "waiting to receive the measure data ...", 2);
			break;
		default:
			BleDebugLogger.printMessage(FatScaleWorker.this, new StringBuilder().append("Error,failed to handle next working flow...").append(getCurrentStatus()).toString(),
					3);
			cancelDeviceConnected(DisconnectStatus.CANCEL);
			break;
		}
	}

	@Override
	public String getSourceMacAddress() {
		return mDeviceAddress;
	}

	@Override
	public int getDeviceConnectCount() {
		return reconnectCount;
	}

	/**
	 * Writes the head of the command cache again; it is armed 3000 ms after a cached command is
	 * fully written, and ACK, init or setting packets cancel it.
	 */
	private Runnable resendRunnable = new Runnable() {
		public void run() {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "resend write command", ActionEvent.Warning_Message, null, true));
			handleDataPackage(commandCacheQueue.peek());
		}
	};

	/**
	 * Called on every DISCONNECTED state. A disconnect the app requested ends the session.
	 * Otherwise, if the worker thread exists, the worker is freed and a reconnect is posted after
	 * a delay.
	 */
	private synchronized void initializeReconnect() {
		if (isProactiveDisconnect()) {
			cancelDeviceConnected(DisconnectStatus.REQUEST);
			clearWorkerHandler();
		} else if (mWorkerHandlerThread != null) {
			cancelReconnectTask();
			cancelResendTimer();
			BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Abnormal_Disconnect, true, getCurrentStatus(), null);
			// Set to FREE so the connect methods, which refuse any other status, accept the
			// reconnect.
			mWorkingStatus=BusinessCentreStatus.FREE;

			isRemoveReconnectTask = false;
			// Delay in ms grows by 100 per reconnect attempt and is capped at 15000. For example,
			// reconnectCount 3 gives 5300 and count 100 or more gives 15000.
			int millisecond = Math.min(5000 + reconnectCount * 100, 15000);
			if (mWorkerHandlerThread != null && !isRemoveReconnectTask) {
				mWorkerHandler.postDelayed(reconnectRunnable, millisecond);
			}
		}

	}

	/**
	 * On connect timeout, it closes the GATT link with blocking and posts a reconnect at once. It
	 * does nothing if the link already succeeded or Bluetooth is off.
	 */
	@Override
	protected void postConnectionTimeoutMessage() {
		try {
			if (DeviceConnectState.CONNECTED_SUCCESS == mDeviceConnectState) {
				String message = new StringBuilder().append("no permission to cancel device connection,state=").append(mDeviceConnectState).toString();
				printLogMessage(getAdvancedLogInfo(mDeviceAddress, message, ActionEvent.Warning_Message, null, true));
				return;
			} else if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
				printLogMessage(getSupperLogInfo(mDeviceAddress, "unhandle connection request,bluetooth status error..", ActionEvent.Warning_Message, null, false));
				return;
			}

			disconnectGattWithBlocking();
			cancelReconnectTask();
			// FREE is needed here too, or the reconnect would be refused by the status check in
			// the connect methods.
			mWorkingStatus = BusinessCentreStatus.FREE;

			if (mWorkerHandlerThread != null)
				mWorkerHandler.post(reconnectRunnable);

		} catch (Exception ex) {
			printLogMessage(getAdvancedLogInfo(mDeviceAddress, "faield to handle connection time out,has exception...", ActionEvent.Warning_Message, null, false));
			ex.printStackTrace();
		}

	}

	@Override
	protected void postDisableCharacteristicTimeout(BluetoothGattMessage disableMessage) {
		
	}
	
	@Override
	protected void postEnableCharacteristicTimeout(BluetoothGattMessage disableMessage) {
	
	}
	
	/**
	 * A timed-out read fails any pending voltage request. Unless Bluetooth itself is off, it then
	 * drops the connection.
	 */
	@Override
	protected void postReadCharacteristicTimeout(BluetoothGattMessage readMessage) {
		printLogMessage(getSupperLogInfo(mDeviceAddress, "failed to read character,times out....", ActionEvent.Read_Character, null, false));
		if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
			printLogMessage(getSupperLogInfo(mDeviceAddress, "unhandle read character request,bluetooth status error..", ActionEvent.Warning_Message, null, false));
			// Only a read of the "A640" characteristic answers the voltage listener; a timeout on
			// any other read leaves the listener alone.
			if (mReadListener != null && readMessage.getCharacteristic().getUuid().toString().toUpperCase().contains("A640")) {
				mReadListener.onDeviceVoltageValue(null, ErrorCode.UNKNOWN_ERROR.getCode(), ErrorCode.UNKNOWN_ERROR.getCode());
				mReadListener = null;
			}
			return;
		}

		if (mReadListener != null && readMessage.getCharacteristic().getUuid().toString().toUpperCase().contains("A640")) {
			mReadListener.onDeviceVoltageValue(null, ErrorCode.UNKNOWN_ERROR.getCode(), ErrorCode.UNKNOWN_ERROR.getCode());
			mReadListener = null;
		}
		cancelDeviceConnected(DisconnectStatus.CANCEL);
	}

	/**
	 * Runs work posted to the worker handler, picking the branch by arg1: 3 for voltage bytes, 1
	 * for a measurement package, 4 for a user-info or settings package. Messages with no obj are
	 * ignored.
	 */
	@Override
	protected void parseHandlerMessage(Message msg) {
		if (msg == null || msg.obj == null)
			return;

		if (3 == msg.arg1) {
			byte[] data = (byte[]) msg.obj;
			int value = DataParseUtils.parseWeightScaleVoltage(data);
			if (mReadListener != null) {
				// State is always reported as 0 next to the parsed voltage value, and the listener
				// is cleared after this single callback.
				int state = 0;
				String message = new StringBuilder().append("call back voltage value >> ").append(value).append(", flag=").append(VoltageState.toString(state)).toString();
				BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Data_Parse, true, message, null);
				mReadListener.onDeviceVoltageValue(data, state, value);
				mReadListener = null;
			}
		} else if (1 == msg.arg1) {
			callbackDataPackage((DeviceDataPackage) msg.obj);
		} else if (4 == msg.arg1) {
			DeviceDataPackage pkg = (DeviceDataPackage) msg.obj;
			// The hex command maps to a PacketProfile that tells parseDeviceSettingForA6 how to
			// read the payload.
			int command = Integer.parseInt(pkg.getPacketCommand(), 16);
			PacketProfile pp = BluetoothUtils.getCommandCode(command);
			BaseDeviceProperty p = DataParseUtils.parseDeviceSettingForA6(pp, DataUtils.hexStringToBytes(pkg.getData()), mDeviceInfo);
			getDeviceProcessListener().onDeviceUserInfoNotify(mDeviceInfo, p, pp);
		}

	}

	private void callbackDataPackage(DeviceDataPackage dataPackage) {

		if (dataPackage == null) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to call back data package,is null...", ActionEvent.Warning_Message, null, true));
			return;
		}
		// A command that maps to EXCEPTION is dropped with a log line instead of reaching the
		// business listener.
		PacketProfile commandCode = PacketProfile.fromCommand(dataPackage.getPacketCommand());
		if (commandCode == PacketProfile.EXCEPTION) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to call back data package,has exception...", ActionEvent.Warning_Message, null, true));
			return;
		}

		String content=dataPackage.getData();
		if (getDeviceProcessListener() != null) {
			getDeviceProcessListener().onNewDeviceMeasureDataNotify(mDeviceInfo, content, commandCode);
		}
	}

	/**
	 * A positive or negative ACK built by the parser is written to the ACK characteristic, so it
	 * skips the command cache.
	 */
	private void writeAckCommand(boolean isVerify) {
		BleDebugLogger.printMessage(FatScaleWorker.this, "write ack", 3);
		byte[] writeBytes = mDataDataPackageHandler.getAckPacket(isVerify, mDeviceInfo.getFirmwareVersion());
		writeCommandToDevice(writeBytes, IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID);
	}

	/**
	 * ACK writes go straight to the base GATT queue. Every other write is appended to
	 * commandCacheQueue and passed to the base queue only if the cache was empty. For example,
	 * writing A then B sends A and caches [A, B]; B is sent only when A is acknowledged.
	 */
	@Override
	protected synchronized void addResponsePacketWithBytes(byte[] data, UUID server, UUID server2, int mutex, PacketProfile commdType, ResponseType messageType) {
		DataPackageA6 writePackage=new DataPackageA6(data, server, server2, mutex, commdType, messageType);
		// Keeping ACKs out of the cache lets the worker answer device packets while one of its own
		// commands still waits for an ACK.
		if(!server2.equals(IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID)){
			if(commandCacheQueue.size()==0){
				super.addResponsePacketWithBytes(data, server, server2, mutex, commdType, messageType);
			}else{
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "Current command queue has task.Added command to cache queue", ActionEvent.Warning_Message, null, false));
			}
			commandCacheQueue.add(writePackage);
		}else{
			super.addResponsePacketWithBytes(data, server, server2, mutex, commdType, messageType);
		}
	}

	/**
	 * Hands a cached command to the base queue and drains it; a null argument, as from peek on an
	 * empty cache, does nothing.
	 */
	private void handleDataPackage(DataPackageA6 dataPackage){
		if(dataPackage!=null){
			super.addResponsePacketWithBytes(dataPackage.getContent(), dataPackage.getService(), dataPackage.getCharacteristic(), dataPackage.getWriteMode(), dataPackage.getCmdCode(), dataPackage.getResponseType());
			handleNextBluetoothGattEvent();
		}
	}

	/**
	 * The device id is the MAC read as a 48-bit hex number XORed with the auth code, turned back
	 * to hex and passed to formatWithZero with width 12. For example, MAC 00:00:00:00:00:0F and
	 * auth "000000000001" give 0xF ^ 0x1 = 0xE, written as "e" before formatting.
	 */
	private String getDeviceId(String authCode, String macAddress) {
		String macStr = macAddress.replace(":", "");
		long mac = Long.parseLong(macStr, 16);
		long auth = Long.parseLong(authCode, 16);
		long result = mac ^ auth;
		String des = Long.toHexString(result);

		return DataUtils.formatWithZero(des, 12);
	}	

	/**
	 * Posted by the reconnect logic. It skips work while connected; if Bluetooth is off, it only
	 * reschedules when currentBluetoothState equals 255. Otherwise it counts the attempt and
	 * reconnects with a protocol stack rebuilt from the device's protocol type.
	 */
	@Override
	protected void postDeviceReconnectMessage() {
		if (getDeviceConnectState() == DeviceConnectState.CONNECTED_SUCCESS) {
			return;
		}
		try {
			if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {

				if (LsBleManager.currentBluetoothState == 255) {
					String reconnectMsg = new StringBuilder().append("bluetooth state reset=").append(LsBleManager.currentBluetoothState).append("; init reconnect[")
							.append(mDeviceAddress).append("]").toString();
					printLogMessage(getGeneralLogInfo(mDeviceAddress, reconnectMsg, ActionEvent.Reconnect_Message, null, true));
					initializeReconnect();
				}
				String message = new StringBuilder().append("failed to reconnect device,bluetooth unavailiable=").append(LsBleManager.currentBluetoothState).toString();
				printLogMessage(getSupperLogInfo(mDeviceAddress, message, ActionEvent.Reconnect_Message, null, false));
				return;
			}

			initConnectionTimeout();
			// The count raised here lengthens the next delay in initializeReconnect; reaching
			// service discovery or cancelling the connection resets it.
			reconnectCount++;
			String message = new StringBuilder().append("reconnect syncing device[").append(mDeviceAddress).append("]; count").append(reconnectCount).toString();
			BleDebugLogger.printMessage(this, message, 1);
			BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Reconnect_Message, true, message, null);

			Queue<ProtocolMessage> protocolStack = ProtocolType.getProtocolByName(mDeviceInfo.getProtocolType()).getDataSyncProtocolStack();
			BluetoothDevice device = SystemBluetoothlayer.getInstance().checkDeviceConnectStateFromSystem(mDeviceAddress);
			// When the system already reports the device, the existing BluetoothDevice is reused
			// with the current status; otherwise a plain address connect is made as SYNCING.
			if(device!=null){
				connectBluetoothDevice(device, protocolStack, isSystemConnected, mWorkingStatus);
			}else{
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "RECONNECT_START", ActionEvent.Warning_Message, null, true));
				connectDevice(mDeviceAddress, protocolStack, BusinessCentreStatus.SYNCING);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Warning_Message, false, "failed to reconnect device,has exception...", null);
		}
	}

	/**
	 * Voltage can be read only when the link is connected and the workflow is waiting for data.
	 * Any refusal calls the listener at once with UNKNOWN_ERROR as both state and value.
	 */
	public void readDeviceVoltage(OnDeviceReadListener listener) {
		if (listener == null)
			return;
		if (getDeviceConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {
			String message = new StringBuilder().append("failed to read device voltage,status error >> ").append(getDeviceConnectState()).toString();
			printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Read_Character, null, false));
			listener.onDeviceVoltageValue(null, ErrorCode.UNKNOWN_ERROR.getCode(), ErrorCode.UNKNOWN_ERROR.getCode());
			return;
		}

		if (currentWorkingflow != ProtocolWorkflow.WAITING_TO_RECEIVE_DATA) {
			String message = new StringBuilder().append("failed to read device voltage,flow >> ").append(currentWorkingflow).toString();
			printLogMessage(getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Read_Character, null, false));
			listener.onDeviceVoltageValue(null, ErrorCode.UNKNOWN_ERROR.getCode(), ErrorCode.UNKNOWN_ERROR.getCode());
			return;
		}

		List<String> mUuids = new ArrayList<String>();
		// The listener is stored before the read is queued, so the read callback or the read
		// timeout can find it.
		mReadListener = listener;
		mUuids.add("A640");
		// A false return means the characteristic could not be queued, and the caller is told at
		// once instead of waiting for a timeout.
		if (!readCharacteristic(mUuids)) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to read device voltage,unsupported...", ActionEvent.Read_Character, null, false));
			listener.onDeviceVoltageValue(null, ErrorCode.UNKNOWN_ERROR.getCode(), ErrorCode.UNKNOWN_ERROR.getCode());
			return;
		}
		handleNextBluetoothGattEvent();
	}

}
