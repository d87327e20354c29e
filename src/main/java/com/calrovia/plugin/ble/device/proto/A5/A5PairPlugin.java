/*
 * Runs a BLE pairing handshake with an A5-protocol device as a fixed sequence of steps, and the
 * shared sync worker holds the current step in currentWorkingflow. connect() builds the step queue
 * and hands it to the worker, either at once or three seconds later when the system already
 * reports a binding for the address. GATT callbacks come in through workerListener and decoded
 * packets through packetListener; each one advances the worker's step and calls
 * handleProtocolWorkingflow to act on it. Steps that need the app call out through the device
 * control listener and wait for onPushMessageNotify to bring the answer back. Device packets and
 * write completions can come in either order, so flags park early events until the matching step
 * consumes them.
 */
package com.calrovia.plugin.ble.device.proto.A5;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.calrovia.plugin.ble.data.LSConnectState;
import com.calrovia.plugin.ble.data.LSDeviceInfo;
import com.calrovia.plugin.ble.data.LSDevicePairSetting;
import com.calrovia.plugin.ble.data.LSDisconnectStatus;
import com.calrovia.plugin.ble.data.LSErrorCode;
import com.calrovia.plugin.ble.data.LSPairCommand;
import com.calrovia.plugin.ble.data.tracker.ATDataProfile;
import com.calrovia.plugin.ble.data.tracker.ATDeviceData;
import com.calrovia.plugin.ble.data.tracker.ATLoginInfo;
import com.calrovia.plugin.ble.data.tracker.ATPairConfirmInfo;
import com.calrovia.plugin.ble.data.tracker.ATPairConfirmRequest;
import com.calrovia.plugin.ble.data.tracker.ATPairConfirmState;
import com.calrovia.plugin.ble.data.tracker.ATPairResultsCode;
import com.calrovia.plugin.ble.data.tracker.ATUserInfo;
import com.calrovia.plugin.ble.device.logic.IBConnectMode;
import com.calrovia.plugin.ble.device.logic.IDeviceControlListener;
import com.calrovia.plugin.ble.device.logic.control.LSPushControler;
import com.calrovia.plugin.ble.device.logic.control.push.IPushMessage;
import com.calrovia.plugin.ble.device.proto.A5.parser.A5ProtoDecoder;
import com.calrovia.plugin.ble.device.proto.A5.parser.A5ProtoEncoder;
import com.calrovia.plugin.ble.device.proto.IProtoAction;
import com.calrovia.plugin.ble.device.proto.IProtoMessage;
import com.calrovia.plugin.ble.device.proto.IProtoPacket;
import com.calrovia.plugin.ble.device.proto.IProtoPacketListener;
import com.calrovia.plugin.ble.device.proto.IProtoServiceProfiles;
import com.calrovia.plugin.ble.device.proto.IProtoWorkerListener;
import com.calrovia.plugin.ble.link.IBluetoothAdapter;
import com.calrovia.plugin.ble.link.gatt.IBGattMessage;
import com.calrovia.plugin.ble.link.gatt.IBGattOperation;
import com.calrovia.plugin.ble.link.gatt.IBGattService;
import com.calrovia.plugin.ble.link.gatt.IBRespType;
import com.calrovia.plugin.ble.log.BaseDebugLogger;
import com.calrovia.plugin.ble.log.BleDebugLogger;
import com.calrovia.plugin.ble.log.BleReportCentre;
import com.calrovia.plugin.ble.log.report.ActionEvent;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class A5PairPlugin extends BaseDebugLogger {

	private static final String TAG = "A5PairPlugin";
	/**
	 * initReconnectProcess schedules a reconnect only while reconnectCount is below this value, so
	 * with 2 a pairing gets at most two automatic reconnects before it fails with errorID -1.
	 */
	private static final int MAX_ENABLE_CONNECT_COUNT = 2;
	protected IDeviceControlListener mDeviceProcessListener;
	protected String mDeviceAddress;
	protected Handler mWorkerHandler;
	protected Context appContext;
	/**
	 * Set when the random-code packet arrives before the step reaches RECEIVE_RANDOM_NUMBER; that
	 * step consumes it and clears it.
	 */
	private boolean isCompleteOfReceiveRandomNumber = false;
	/**
	 * Set when the pair-confirm packet arrives before RECEIVE_CONFIRM_PAIR; that step consumes it
	 * and clears it.
	 */
	private boolean isCompleteOfReceiveConfirmResult = false;
	private IBGattService gattService;
	/**
	 * Counts reconnect attempts made through postDeviceReconnectMessage. It is reset to 0 by
	 * cancelDeviceConnected, and while it is non-zero onConnectionRequestNotify leaves the pair
	 * timeout alone.
	 */
	private int reconnectCount;
	private A5ProtoDecoder mDataDataPackageHandler;
	protected String currentCmdVersion;
	/**
	 * Last verified packet from the device. Its serial number is echoed in every response this
	 * class writes, so the write steps need a packet to have arrived first.
	 */
	private IProtoPacket currentDataPackage;
	/**
	 * Code decoded from a command-123 packet. It stays empty until one arrives, and
	 * setPairingRandom never accepts a code while it is empty.
	 */
	private String deviceRandom = "";
	private String userRandom = "";
	private boolean userPairConfirmSuccess = false;
	/**
	 * -2 means no pair result has been reported yet. Otherwise it holds the errorID already passed
	 * to onDevicePairedResult, where 0 is success.
	 */
	private int currenPairedStatus = -2;
	private A5SyncWorker syncWorker;
	/**
	 * This flag and the next one form a two-way rendezvous: whichever of notification-enable
	 * completion and the login packet arrives second moves the step past
	 * SET_INDICATE_FOR_CHARACTERISTICS.
	 */
	protected boolean isSetNotifyDone;
	private boolean isCompletedOfReceiveAuthRequest;
	private ATLoginInfo loginInfo;
	private LSDeviceInfo mDeviceInfo;
	/**
	 * Set by disconnect(). After that, a Disconnect state goes down the cancel path instead of the
	 * reconnect logic, and a pending delayed connect is dropped.
	 */
	private boolean userCancel;

	/**
	 * deviceInfo must be non-null because its address is read at once. The worker's handler is
	 * captured here and is used for all of this class's delayed tasks.
	 */
	public A5PairPlugin(A5SyncWorker syncWorker, LSDeviceInfo deviceInfo, IDeviceControlListener listener) {
		this.mDeviceProcessListener = listener;
		this.mDeviceInfo = deviceInfo;
		this.mDeviceAddress = deviceInfo.getMacAddress();
		this.syncWorker = syncWorker;
		this.reconnectCount = 0;
		this.mWorkerHandler = syncWorker.getWorkerHandler();
		this.currenPairedStatus = -2;
		LSPushControler.getInstance().createDataPacketParser(mDeviceAddress);
	}

	public void connect() {
		// Connecting is stored in the worker without notifying the listener (see
		// updateDeviceConnectState). The paired status is reset so each attempt can report a
		// result again.
		updateDeviceConnectState(LSConnectState.Connecting);
		currenPairedStatus = -2;
		// A new decoder is built on each attempt and wired to packetListener, which is where
		// decoded packets re-enter this class.
		mDataDataPackageHandler = new A5ProtoDecoder(mDeviceAddress, packetListener);
		Queue<IProtoMessage> array = initPairMessageQueues();
		boolean bluetoothState = false;
		if (mDeviceInfo != null) {
			bluetoothState = removeBond(mDeviceInfo.getDeviceName(), mDeviceAddress);
		}
		// removeBond returns true only when the system already reports a binding for the address.
		// In that case the connect waits 3 s in gattConnectRunnable, which builds its own queue,
		// so the queue built above is used only on the immediate path.
		if (bluetoothState) {
			mWorkerHandler.postDelayed(gattConnectRunnable, 3 * 1000);
		} else {
			syncWorker.connectWithAddress(mDeviceAddress, array, workerListener, IBConnectMode.PAIRING);
		}
	}

	/**
	 * Records a user cancel, reports errorID 4 if no result was reported yet, and tears down with
	 * Request status. That status clears timers but skips syncWorker.disconnectGatt.
	 */
	public void disconnect(String tag) {
		String msg = String.format("A5PairPlugin.UserCancel,Mac=%s; Tag(%s)", mDeviceAddress, tag);
		printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Operating_Msg, null, true));
		userCancel = true;
		cancelDeviceConnected(LSDisconnectStatus.Request, 4);
	}

	public void onPushMessageNotify(IPushMessage pushAction) {
		if (pushAction == null)
			return;

		// Only LSDevicePairSetting payloads are accepted. Anything else is logged and dropped
		// without a failure callback.
		if (pushAction.getObject() == null || (!(pushAction.getObject() instanceof LSDevicePairSetting))) {
			String msg = String.format("#PairingMsg.Error(Not supported); Mac=%s", mDeviceAddress);
			printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Operating_Msg, null, true));
			return;
		}
		LSDevicePairSetting setting = (LSDevicePairSetting) pushAction.getObject();
		String msg = String.format("#Pairing.Msg=%s; Mac=%s; state=%s", setting.toString(), mDeviceAddress, syncWorker.getDeviceConnectState());
		printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Operating_Msg, null, true));
		// App answers are applied only after startPair has set ConnectSuccess. Before that, the
		// push centre gets onWriteFailure with DeviceNotConnected.
		if (LSConnectState.ConnectSuccess == syncWorker.getDeviceConnectState()) {
			LSPairCommand command = setting.getPairCmd();
			Object obj = setting.getObj();
			if (setting.getPairCmd() == null || setting.getPairCmd() == LSPairCommand.Unknown || setting.getObj() == null) {
				msg = "#PairingMsg.Error(Invalid parameter)" + setting.toString();
				printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Operating_Msg, null, true));
				return;
			}

			// Command and payload type must match as a pair. For example, RandomCodeConfirm with a
			// non-String object falls through to the "unknown" log.
			if (LSPairCommand.RandomCodeConfirm == command && (obj instanceof String)) {
				setPairingRandom((String) obj);
			} else if (LSPairCommand.PairConfirm == command && (obj instanceof ATPairConfirmInfo)) {
				ATPairConfirmInfo confirm = (ATPairConfirmInfo) obj;
				boolean success = false;
				// Any confirm state other than Success counts as a rejection, which at
				// WRITE_PAIR_CONFIRM_RESULT ends the pairing with errorID 2.
				if (confirm.getConfirmState() == ATPairConfirmState.Success) {
					success = true;
				}
				setPairingConfirm(success);
			} else if (LSPairCommand.PairRequest == command && (obj instanceof Boolean)) {
				setPairingRequest((Boolean) obj);
			} else {
				msg = "operation command=" + command + "; unknown...";
				printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Operating_Msg, null, true));
			}

		} else {
			getPushCentreCallback().onWriteFailure(mDeviceAddress, pushAction.getPushType(), LSErrorCode.DeviceNotConnected.getCode());
		}
	}

	/**
	 * Routes decoded packets that pass checkPacketValid: login requests go to handleLoginPacket
	 * and all other measured packets to handleDataPacket. A null packet or a CRC mismatch cancels
	 * the pairing with errorID -1.
	 */
	public IProtoPacketListener packetListener = new IProtoPacketListener() {

		@Override
		public void onUntreatedDataPackage(String broadcastID, Collection<IProtoPacket> message) {
			if (message != null)
				BleDebugLogger.printMessage(this,
						"PedometerProtocolHandler Warning....receive untreated packet" + message.toString(), 3);
		}

		@Override
		public void onMeasuredDataDataPackage(String broadcastID, IProtoPacket packet) {
			if (checkPacketValid(packet))
				handleDataPacket(packet);
		}

		@Override
		public void onLoginRequestDataPackage(String broadcastID, IProtoPacket packet) {
			if (checkPacketValid(packet))
				handleLoginPacket(packet);

		}
	};

	public IProtoWorkerListener workerListener = new IProtoWorkerListener() {

		@Override
		public void onConnectionStateChange(String deviceAddress, LSConnectState state) {
			updateDeviceConnectState(state);
			// A user-requested drop is finished with errorID 4. Any other drop cancels the
			// worker's reconnect task and lets handleDisconnectNotify decide between reporting,
			// reconnecting and giving up, but only while the worker still has a handler.
			if (LSConnectState.Disconnect == state) {
				if (isProactiveDisconnect()) {
					cancelDeviceConnected(LSDisconnectStatus.Request, 4);
				} else {
					if (syncWorker.getWorkerHandler() != null) {
						syncWorker.cancelReconnectTask();
						handleDisconnectNotify();
					}
				}
			}
		}

		@Override
		public void onConnectionRequestNotify(String deviceAddress) {
			if (mWorkerHandler == null) {
				return;
			}
			// Only the first attempt arms the 30 s deadline, so reconnects do not extend it.
			// Removing the runnable before posting keeps a single pending timeout.
			if (reconnectCount != 0) {
				return;
			}
			mWorkerHandler.removeCallbacks(devicePairTimeoutRunnable);
			mWorkerHandler.postDelayed(devicePairTimeoutRunnable, 30 * 1000);
		}

		@Override
		public void onServicesDiscover(IBGattService service) {
			startPair(service);
		}

		@Override
		public void onCharacteristicChange(UUID serviceUUID, UUID characteristicUUID, byte[] bytes) {
			// Only notifications from the A5 pedometer service reach the decoder; all others are
			// ignored.
			if (serviceUUID.equals(IProtoServiceProfiles.PEDOMETER_SERVICE_UUID_A5)) {
				mDataDataPackageHandler.parsingDataPackage(characteristicUUID, bytes, "AA01");
			}
		}

		@Override
		public void onCharacteristicWrite(UUID seriviceUUID, UUID characteristicUUID, byte[] bytes, IBRespType respType) {
			// Every write completion goes here. The handler drains queued GATT events before it
			// advances any step.
			handleCallbackEventsForCommandWriteSuccess();
		}

		@Override
		public void onCharacteristicRead(UUID serviceUUID, UUID characteristicUUID, byte[] value) {
			// Device-info reads are parsed into mDeviceInfo, then the next queued GATT event is
			// started.
			if (IProtoServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(serviceUUID)) {
				parseCharacteristicReadResults(serviceUUID, characteristicUUID, value);
				syncWorker.handleNextBluetoothGattEvent();
			}
		}

		@Override
		public void onCharacteristicStatusChange(IBGattOperation operation, boolean success, UUID serviceUUID, UUID charUUID) {
			// ReadDone advances only from READ_DEVICE_ID. DisableDone, which startPair's disable
			// request produces, advances from whatever step is current.
			if (IBGattOperation.ReadDone == operation && IProtoAction.READ_DEVICE_ID == syncWorker.currentWorkingflow) {
				syncWorker.currentWorkingflow = syncWorker.getNextWorkingflow();
				handleProtocolWorkingflow(syncWorker.currentWorkingflow);
			} else if (IBGattOperation.DisableDone == operation) {
				syncWorker.currentWorkingflow = syncWorker.getNextWorkingflow();
				handleProtocolWorkingflow(syncWorker.currentWorkingflow);
			} else if (IBGattOperation.EnableDone == operation) {
				// Mirror of handleLoginPacket. If the login packet already arrived, the step
				// advances, and at WRITE_AUTH_RESPONSE the app is asked to accept the request; its
				// answer returns through setPairingRequest.
				isSetNotifyDone = true;
				if (isCompletedOfReceiveAuthRequest && IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS == syncWorker.currentWorkingflow) {
					syncWorker.currentWorkingflow = syncWorker.getNextWorkingflow();
					if (syncWorker.currentWorkingflow == IProtoAction.WRITE_AUTH_RESPONSE) {
						LSDevicePairSetting arg = new LSDevicePairSetting();
						arg.setObj(loginInfo);
						arg.setPairCmd(LSPairCommand.PairRequest);
						getDeviceProcessListener().onPairingRequest(mDeviceInfo.getMacAddress(), arg);
					}
				}
			}
		}

	};

	/**
	 * Fires 30 s after the first connection request. With Bluetooth off it only logs. Otherwise it
	 * disconnects synchronously, reports -1, and then cancels without a second report.
	 */
	private Runnable devicePairTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			if (!IBluetoothAdapter.getInstance().isBluetoothEnabled()) {
				String msg = String.format("#PairTimeout.State=Bluetooth Unavailable,Mac=%s", mDeviceAddress);
				printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, false));
				return;
			}
			syncWorker.disconnectGattWithBlocking();
			callbackDevicePairedResults(mDeviceInfo, -1);
			cancelDeviceConnected(LSDisconnectStatus.Cancel);
		}
	};

	/**
	 * Runs after service discovery. It sets ConnectSuccess, which lets app answers through
	 * onPushMessageNotify, and keeps the service for later enable and read checks. A501/A503 are
	 * disabled first; their DisableDone callback starts the step machine, and
	 * SET_INDICATE_FOR_CHARACTERISTICS enables the same pair later.
	 */
	private void startPair(IBGattService service) {
		updateDeviceConnectState(LSConnectState.ConnectSuccess);
		isCompleteOfReceiveRandomNumber = false;
		this.gattService = service;
		isSetNotifyDone = false;
		List<String> arrayList = new ArrayList<String>();
		arrayList.add("A501");
		arrayList.add("A503");
		syncWorker.disableCharacteristic(arrayList, service.getEnableCharacteristics());
	}

	/**
	 * Reports errorID only while no result exists yet, then tears down. For example, disconnect()
	 * after a success result of 0 sends no second report.
	 */
	private void cancelDeviceConnected(LSDisconnectStatus errorCode, int errorID) {
		if (currenPairedStatus == -2) {
			callbackDevicePairedResults(mDeviceInfo, errorID);
		}
		cancelDeviceConnected(errorCode);
	}

	/**
	 * Clears the worker's runnables and this class's timers and resets reconnectCount. Only
	 * non-Request statuses also close GATT.
	 */
	private void cancelDeviceConnected(LSDisconnectStatus errorCode) {
		syncWorker.clearAllHandlerRunnable();
		cancelDevicePairTimeout();
		reconnectCount = 0;
		if (LSDisconnectStatus.Request != errorCode) {
			syncWorker.disconnectGatt(errorCode);
		}
	}

	private void cancelDevicePairTimeout() {
		if (mWorkerHandler != null) {
			mWorkerHandler.removeCallbacks(devicePairTimeoutRunnable);
			mWorkerHandler.removeCallbacks(gattConnectRunnable);
			mWorkerHandler.removeCallbacks(null);
		}
	}

	/**
	 * A pending GATT event is handled first and the steps wait. After the auth-response write the
	 * step moves on, and RECEIVE_RANDOM_NUMBER runs now only if the code already arrived;
	 * otherwise handleDataPacket handles it on arrival. After the random-check or confirm write,
	 * the next step runs at once.
	 */
	private void handleCallbackEventsForCommandWriteSuccess() {
		if (syncWorker.getNextBluetoothGattEvent(false) != null) {
			syncWorker.handleNextBluetoothGattEvent();
		} else if (syncWorker.currentWorkingflow == IProtoAction.WRITE_AUTH_RESPONSE) {
			syncWorker.currentWorkingflow = syncWorker.getNextWorkingflow();
			if (syncWorker.currentWorkingflow == IProtoAction.RECEIVE_RANDOM_NUMBER) {
				if (isCompleteOfReceiveRandomNumber) {
					handleProtocolWorkingflow(syncWorker.currentWorkingflow);
				}
			}
		} else if (syncWorker.currentWorkingflow == IProtoAction.WRITE_RANDOM_NUMBER_CHECK_RESULT
				|| syncWorker.currentWorkingflow == IProtoAction.WRITE_PAIR_CONFIRM_RESULT) {
			syncWorker.currentWorkingflow = syncWorker.getNextWorkingflow();
			handleProtocolWorkingflow(syncWorker.currentWorkingflow);
		}
	}

	/**
	 * Queues the write on the worker and immediately starts the queue so it is sent without
	 * waiting for another event.
	 */
	private void writeCommandToDevice(byte[] array, UUID seriviceUUID, UUID characteristicUUID) {
		syncWorker.addResponsePacketWithBytes(array, seriviceUUID, characteristicUUID, 2, 0, IBRespType.UNKNOWN);
		syncWorker.handleNextBluetoothGattEvent();
	}

	/**
	 * Central dispatcher, called with the worker's step after each advance. Receive steps act only
	 * when their early-arrival flag is set; write steps build a response bound to the serial
	 * number of currentDataPackage.
	 */
	private void handleProtocolWorkingflow(IProtoAction currentStep) {
		switch (currentStep) {
		case READ_DEVICE_ID:
			// Three device-info characteristics are read only when the service reports a readable
			// one. Otherwise the step is skipped by recursing into the next one.
			if (isDeviceInfoReadable()) {
				List<String> list = new ArrayList<String>();
				list.add("2A28");
				list.add("2A24");
				list.add("2A26");
				syncWorker.readCharacteristic(list);
			} else {
				syncWorker.currentWorkingflow = syncWorker.getNextWorkingflow();
				handleProtocolWorkingflow(syncWorker.currentWorkingflow);
			}
			break;
		case SET_INDICATE_FOR_CHARACTERISTICS: {
			// Per-handshake state is cleared before enabling, so the rendezvous and the app's
			// answers count only from this enable onward.
			isCompletedOfReceiveAuthRequest = false;
			isSetNotifyDone = false;
			userRandom = "";
			userPairConfirmSuccess = false;
			List<String> arrayList = new ArrayList<String>();
			arrayList.add("A501");
			arrayList.add("A503");
			syncWorker.enableCharacteristic(arrayList, gattService.getEnableCharacteristics());
			break;
		}
		case WRITE_AUTH_RESPONSE: {// 发送用户同意配对请求
			// Maps pair mode to a protocol value: 4 gives 4, 5 gives 5, and any other mode gives
			// 3. This step runs only after the app accepts through setPairingRequest.
			int a5Protocol = 3;
			int pairMode = mDeviceInfo.getPairMode();
			if (pairMode == 4) {
				a5Protocol = 4;
			} else if (pairMode == 5) {
				a5Protocol = 5;
			} else {
				a5Protocol = 3;
			}

			byte[] bArray = A5ProtoEncoder.getAuthResponseForRandomPairCommand(currentCmdVersion, a5Protocol);
			String msgID = currentDataPackage.getPacketSerialNumber();
			byte[] responsePacket = mDataDataPackageHandler.formatResponsePacket(msgID, bArray, currentCmdVersion);
			writeCommandToDevice(responsePacket, IProtoServiceProfiles.PEDOMETER_SERVICE_UUID_A5, IProtoServiceProfiles.PEDOMETER_A5_WRITE_CHARACTERISTIC_UUID);

			break;
		}
		case RECEIVE_RANDOM_NUMBER:
			// Consumes a parked random code. In pair mode 5 the device code is checked against
			// itself, so a non-empty code always passes without asking the app; other modes send
			// RandomCodeConfirm to the app.
			if (isCompleteOfReceiveRandomNumber) {
				syncWorker.currentWorkingflow = syncWorker.getNextWorkingflow();
				String msg = String.format("#PairingMsg.Step=%s; pairMode=%s", syncWorker.currentWorkingflow, mDeviceInfo.getPairMode());
				printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Pair_Results, null, true));
				if (mDeviceInfo.getPairMode() == 5) {
					setPairingRandom(deviceRandom);
				} else {
					LSDevicePairSetting arg = new LSDevicePairSetting();
					arg.setPairCmd(LSPairCommand.RandomCodeConfirm);
					arg.setObj(deviceRandom);
					getDeviceProcessListener().onPairingRequest(mDeviceInfo.getMacAddress(), arg);
				}
				isCompleteOfReceiveRandomNumber = false;
			}
			break;
		case WRITE_RANDOM_NUMBER_CHECK_RESULT:
			// A code from the app that does not match is stopped earlier in setPairingRandom. That
			// leaves the step unchanged, so the app can push another code.
			boolean success = deviceRandom.equals(userRandom);
			if (success) {
				byte[] array = A5ProtoEncoder.getRandomResultForRandomPairCommand(userRandom, success);
				String msgID = currentDataPackage.getPacketSerialNumber();
				byte[] responsePacket = mDataDataPackageHandler.formatResponsePacket(msgID, array, currentCmdVersion);
				writeCommandToDevice(responsePacket, IProtoServiceProfiles.PEDOMETER_SERVICE_UUID_A5, IProtoServiceProfiles.PEDOMETER_A5_WRITE_CHARACTERISTIC_UUID);
			} else {
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "random code check err", ActionEvent.Warning_Message, "", true));
			}
			break;
		case RECEIVE_CONFIRM_PAIR:
			// Consumes a parked pair confirm and asks the app; its answer returns through
			// setPairingConfirm.
			if (isCompleteOfReceiveConfirmResult) {
				syncWorker.currentWorkingflow = syncWorker.getNextWorkingflow();
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "call back paired confirm", ActionEvent.Pair_Results, null, true));
				getDeviceProcessListener().onPairingConfirm(mDeviceInfo.getMacAddress());
				isCompleteOfReceiveConfirmResult = false;
			}
			break;
		case WRITE_PAIR_CONFIRM_RESULT:// 发送配对确认结果
			// Uses the stored user's weight and height, falling back to 60 and 1.75 when there is
			// no user info. A rejection cancels with errorID 2.
			if (userPairConfirmSuccess) {
				ATUserInfo userInfo = mDeviceInfo.getUserInfo();
				float weight = 60;
				float height = 1.75f;
				if (userInfo != null) {
					weight = userInfo.getWeight();
					height = userInfo.getHeight();
					String msg = String.format("pairing,update user info=%s", userInfo.formatUserInfo());
					printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, true));
				}

				byte[] array = A5ProtoEncoder.getParingConfirmForRandomPairCommand(userPairConfirmSuccess, weight, height);
				String msgID = currentDataPackage.getPacketSerialNumber();
				byte[] responsePacket = mDataDataPackageHandler.formatResponsePacket(msgID, array, currentCmdVersion);
				writeCommandToDevice(responsePacket, IProtoServiceProfiles.PEDOMETER_SERVICE_UUID_A5, IProtoServiceProfiles.PEDOMETER_A5_WRITE_CHARACTERISTIC_UUID);
			} else {
				cancelDeviceConnected(LSDisconnectStatus.Cancel, 2);
			}
			break;
		case PROCESSING_PAIRED_RESULTS:
			// Success is reported as 0 after a 1 s delay on the worker handler, or at once without
			// a handler. A failed confirm reports -1.
			if (userPairConfirmSuccess) {
				if (mWorkerHandler != null) {
					String msg = "[Pair]CallbackDelay.Init=" + mDeviceAddress + "; State=True";
					printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, true));
					mWorkerHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							String msg = "[Pair]CallbackDelay.Run=" + mDeviceAddress + "; State=True";
							printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, true));
							callbackDevicePairedResults(mDeviceInfo, 0);
						}
					}, 1000);
				} else {
					callbackDevicePairedResults(mDeviceInfo, 0);
				}
			} else {
				callbackDevicePairedResults(mDeviceInfo, -1);
			}
			break;
		default:
			// Steps with no case here, such as CONNECT_DEVICE or WAITING_TO_RECEIVE_DATA, are only
			// logged.
			String msg = String.format("#PairingStep.Undefined=%s; mac=%s", currentStep, mDeviceAddress);
			printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, true));
			break;
		}
	}

	/**
	 * The worker always gets the new state, but the listener is told only of ConnectSuccess,
	 * Disconnect and ConnectFailure.
	 */
	private void updateDeviceConnectState(LSConnectState state) {
		syncWorker.mDeviceConnectState = state;
		if ((LSConnectState.ConnectSuccess == state || LSConnectState.Disconnect == state || LSConnectState.ConnectFailure == state)) {
			if (getDeviceProcessListener() != null) {
				getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), state, syncWorker);
			}
		}
	}

	/**
	 * Always clears the timeouts and logs the result, with errorID 0 logged as true. Only the
	 * first result after a reset to -2 reaches onDevicePairedResult.
	 */
	private void callbackDevicePairedResults(LSDeviceInfo deviceInfo, int errorID) {
		cancelDevicePairTimeout();
		String msg = String.format("#PairResutls.State=%s(%s); Model=%s; mac=%s", errorID == 0, ATPairResultsCode.getValue(errorID),
				mDeviceInfo.getModelNumber(), mDeviceAddress);
		printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, true));
		if (getDeviceProcessListener() != null && currenPairedStatus == -2) {
			currenPairedStatus = errorID;
			getDeviceProcessListener().onDevicePairedResult(deviceInfo, errorID);
		}
	}

	/**
	 * With Bluetooth off it gives up with errorID 5. Otherwise it counts the attempt and reruns
	 * connect(), which rebuilds the decoder and queue and resets the paired status.
	 */
	public void postDeviceReconnectMessage() {
		if (!IBluetoothAdapter.getInstance().isBluetoothEnabled()) {
			String msg = String.format("#PairReconnect.Fails,State=Bluetooth Unavailable,Mac=%s", mDeviceAddress);
			printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, false));
			cancelDeviceConnected(LSDisconnectStatus.Cancel, 5);
			return;
		}
		reconnectCount++;
		String msg = String.format("#PairReconnect.Count=%s; Mac=%s", reconnectCount, mDeviceAddress);
		printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Reconnect_Message, null, true));
		connect();
	}

	/**
	 * With Bluetooth off it only logs. Otherwise it tears down without reporting a pair result.
	 */
	public void postReadCharacteristicTimeout(IBGattMessage messageItem) {
		boolean bluetoothState = IBluetoothAdapter.getInstance().isBluetoothEnabled();
		String msg = String.format("#CharacteristicRead.Timeout,Mac=%s; BluetoothState=%s", mDeviceAddress, bluetoothState);
		printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, false));
		if (!bluetoothState) {
			return;
		}
		cancelDeviceConnected(LSDisconnectStatus.Cancel);
	}

	/**
	 * Deferred connect started by connect(). It is dropped if the user cancelled or Bluetooth went
	 * off during the 3 s wait.
	 */
	private Runnable gattConnectRunnable = new Runnable() {

		@Override
		public void run() {
			if (userCancel) {
				String msg = String.format("#BindingDelay.Mac=%s; State=%s", mDeviceAddress, "User Cancel");
				printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, false));
				return;
			}
			if (!IBluetoothAdapter.getInstance().isBluetoothEnabled()) {
				String msg = String.format("#BindingDelay.Mac=%s; BleState=%s", mDeviceAddress, false);
				printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, false));
				return;
			}

			String msg = String.format("#BindingDelay.Mac=%s", mDeviceAddress);
			printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, false));
			Queue<IProtoMessage> array = initPairMessageQueues();
			syncWorker.connectWithAddress(mDeviceAddress, array, workerListener, IBConnectMode.PAIRING);
		}
	};

	/**
	 * Returns true only when both strings are non-empty and the adapter returns a system binding
	 * for the address; it logs that binding.
	 */
	private boolean removeBond(String deviceName, String address) {
		if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(address)) {
			return false;
		}

		Object btDevice = IBluetoothAdapter.getInstance().getSystemBinding(address);
		if (btDevice == null) {
			return false;
		}

		String msg = String.format("#BondedDevice.Mac=%s; Name=%s", address, deviceName);
		printLogMessage(getGeneralLogInfo(address, msg, ActionEvent.Warning_Message, null, true));
		return true;
	}

	protected boolean isProactiveDisconnect() {
		return userCancel;
	}

	protected IDeviceControlListener getDeviceProcessListener() {
		return mDeviceProcessListener;
	}

	protected IDeviceControlListener getPushCentreCallback() {
		return LSPushControler.getInstance().getPushCentreCallback();
	}

	/**
	 * The worker receives this order. The checks elsewhere rely on it, for example that
	 * RECEIVE_RANDOM_NUMBER follows WRITE_AUTH_RESPONSE and that WRITE_RANDOM_NUMBER_CHECK_RESULT
	 * follows RECEIVE_RANDOM_NUMBER.
	 */
	private Queue<IProtoMessage> initPairMessageQueues() {
		Queue<IProtoMessage> array = new LinkedList<IProtoMessage>();
		IProtoMessage msg1 = new IProtoMessage(IProtoAction.CONNECT_DEVICE, null);
		IProtoMessage msg2 = new IProtoMessage(IProtoAction.READ_DEVICE_ID, null);
		IProtoMessage msg3 = new IProtoMessage(IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS, null);
		IProtoMessage msg4 = new IProtoMessage(IProtoAction.WRITE_AUTH_RESPONSE, null);
		IProtoMessage msg5 = new IProtoMessage(IProtoAction.RECEIVE_RANDOM_NUMBER, null);
		IProtoMessage msg6 = new IProtoMessage(IProtoAction.WRITE_RANDOM_NUMBER_CHECK_RESULT, null);
		IProtoMessage msg7 = new IProtoMessage(IProtoAction.RECEIVE_CONFIRM_PAIR, null);
		IProtoMessage msg8 = new IProtoMessage(IProtoAction.WRITE_PAIR_CONFIRM_RESULT, null);
		IProtoMessage msg9 = new IProtoMessage(IProtoAction.PROCESSING_PAIRED_RESULTS, null);
		IProtoMessage msg10 = new IProtoMessage(IProtoAction.WAITING_TO_RECEIVE_DATA, null);
		array.add(msg1);
		array.add(msg2);
		array.add(msg3);
		array.add(msg4);
		array.add(msg5);
		array.add(msg6);
		array.add(msg7);
		array.add(msg8);
		array.add(msg9);
		array.add(msg10);
		return array;
	}

	/**
	 * False until startPair has stored a service.
	 */
	protected boolean isDeviceInfoReadable() {
		if ((gattService != null) && gattService.isExistSupportedReadCharacteristic()) {
			return true;
		}
		return false;
	}

	/**
	 * Model number is decoded with the platform default charset and trimmed. Serial number and the
	 * ANCS read are only logged, and unmatched characteristics are ignored.
	 */
	protected void parseCharacteristicReadResults(UUID serviceUUID, UUID characteristicUUID, byte[] value) {
		if (mDeviceInfo == null) {
			return;
		}
		if (characteristicUUID.equals(IProtoServiceProfiles.DEVICEINFO_SERVICE_MANUFACTURER_CHARACTERISTIC_UUID)) {
			mDeviceInfo.setManufactureName(ByteUtils.asciiCodeBytes2String(value));
		} else if (characteristicUUID.equals(IProtoServiceProfiles.DEVICEINFO_SERVICE_MODEL_CHARACTERISTIC_UUID)) {
			String modelNumber = new String(value).trim();
			mDeviceInfo.setModelNumber(modelNumber);
		} else if (characteristicUUID.equals(IProtoServiceProfiles.DEVICEINFO_SERVICE_SERIAL_NUMBER_CHARACTERISTIC_UUID)) {
			String msg = String.format("#DeviceInfo.SerialNum=%s", ByteUtils.byte2hexString(value));
			printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Operating_Msg, null, true));
		} else if (characteristicUUID.equals(IProtoServiceProfiles.DEVICEINFO_SERVICE_HARDWARE_REVISION_CHARACTERISTIC_UUID)) {
			mDeviceInfo.setHardwareVersion(ByteUtils.asciiCodeBytes2String(value));
		} else if (characteristicUUID.equals(IProtoServiceProfiles.DEVICEINFO_SERVICE_FIRMWARE_REVISION_CHARACTERISTIC_UUID)) {
			String firmware = ByteUtils.asciiCodeBytes2String(value);
			mDeviceInfo.setFirmwareVersion(firmware);
		} else if (characteristicUUID.equals(IProtoServiceProfiles.DEVICEINFO_SERVICE_SOFTWARE_REVISION_CHARACTERISTIC_UUID)) {
			mDeviceInfo.setSoftwareVersion(ByteUtils.asciiCodeBytes2String(value));
		} else if (characteristicUUID.equals(IProtoServiceProfiles.CHARACTERISTIC_UUID_ANCS_TEXT_READ)) {
			String msg = String.format("#DeviceInfo.Undefined=%s", ByteUtils.byte2hex(value));
			printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Operating_Msg, null, true));
		}
	}

	/**
	 * Strips colons and upper-cases, for example "a1:b2" becomes "A1B2". Null or empty input gives
	 * null.
	 */
	protected String getDeviceBroadcastId() {
		if (mDeviceAddress == null || mDeviceAddress.length() == 0) {
			return null;
		}
		String broadcastId = mDeviceAddress.replace(":", "");
		return broadcastId.toUpperCase();
	}

	/**
	 * With reconnectCount at 0 or 1, a reconnect is posted after 1 s. At 2, it cancels with
	 * errorID -1 and tells the listener Disconnect directly.
	 */
	private void initReconnectProcess() {
		boolean state = reconnectCount < MAX_ENABLE_CONNECT_COUNT;
		String msg = String.format("#A5PairPlugin.Reconnect, Count=%s; State=%s; Step=%s", reconnectCount, state, syncWorker.currentWorkingflow);
		printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, true));
		if (reconnectCount < MAX_ENABLE_CONNECT_COUNT) {
			mWorkerHandler.postDelayed(syncWorker.reconnectRunnable, 1000);
		} else {
			cancelDeviceConnected(LSDisconnectStatus.Cancel, -1);
			if (getDeviceProcessListener() != null) {
				getDeviceProcessListener().onDeviceConnectStateChange(getDeviceBroadcastId(), LSConnectState.Disconnect, syncWorker);
			}
		}
	}

	/**
	 * Once a result exists, a drop is only passed on as onDisconnect. Otherwise the current step
	 * decides: two steps count as success, five retry (or report 5 when Bluetooth is off), and all
	 * others cancel with Close and -1 and clear the worker handler.
	 */
	private void handleDisconnectNotify() {
		String msg = "#A5PairPlugin.Disconnect=" + "; Msg=" + syncWorker.getCurrentStatus() + "; State=" + currenPairedStatus;
		BleReportCentre.getInstance().addActionEventLog(mDeviceAddress, ActionEvent.Abnormal_Disconnect, true, msg, null);
		if (currenPairedStatus != -2) {
			if (getDeviceProcessListener() != null) {
				getDeviceProcessListener().onDisconnect(mDeviceAddress);
			}
			return;
		}
		// steps are matched by their position in IProtoAction
		switch (syncWorker.currentWorkingflow.ordinal()) {
		case 29:
		case 48:
			callbackDevicePairedResults(mDeviceInfo, 0);
			break;
		case 1:
		case 5:
		case 9:
		case 34:
		case 45:
			if (!IBluetoothAdapter.getInstance().isBluetoothEnabled()) {
				callbackDevicePairedResults(mDeviceInfo, 5);
			} else {
				initReconnectProcess();
			}

			break;
		default:
			boolean bluetoothState = IBluetoothAdapter.getInstance().isBluetoothEnabled();
			cancelDeviceConnected(LSDisconnectStatus.Close, -1);
			syncWorker.clearWorkerHandler();
			break;
		}
	}

	/**
	 * Returns 1 when the code matches and the check step ran, and 10 otherwise. The app's code is
	 * stored only at WRITE_RANDOM_NUMBER_CHECK_RESULT.
	 */
	private int setPairingRandom(String code) {
		boolean state = false;
		if (deviceRandom != null && deviceRandom.length() > 0) {
			state = deviceRandom.equals(code);
		}
		String msg = String.format("A5PairPlugin.RandomCode=%s; Expect=%s; isValid=%s; Step=%s", code, deviceRandom, state, syncWorker.currentWorkingflow);
		printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Operating_Msg, null, true));
		if (syncWorker.currentWorkingflow == IProtoAction.WRITE_RANDOM_NUMBER_CHECK_RESULT) {
			userRandom = code;
			if (state) {
				handleProtocolWorkingflow(syncWorker.currentWorkingflow);
				return 1;
			}
		}
		return 10;
	}

	private void setPairingConfirm(boolean confirm) {
		String msg = String.format("A5PairPlugin.PairConfirm,AppState=%s; Step=%s", confirm, syncWorker.currentWorkingflow);
		printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Operating_Msg, "", true));
		// Once a positive confirm is stored, later pushes are ignored. A rejection runs the step,
		// which cancels with errorID 2.
		if (syncWorker.currentWorkingflow == IProtoAction.WRITE_PAIR_CONFIRM_RESULT) {
			if (!userPairConfirmSuccess) {
				userPairConfirmSuccess = confirm;
				handleProtocolWorkingflow(syncWorker.currentWorkingflow);
			}
		}

	}

	/**
	 * Accepting writes the auth response; rejecting goes through disconnect(), which reports
	 * errorID 4. At any other step the answer is only logged.
	 */
	private void setPairingRequest(boolean isConfirm) {
		if (syncWorker.currentWorkingflow == IProtoAction.WRITE_AUTH_RESPONSE) {
			if (isConfirm) {
				handleProtocolWorkingflow(syncWorker.currentWorkingflow);
			} else {
				disconnect("cancel confirm");
			}
		} else {
			String msg = "failed to send pair request confirm,status error" + syncWorker.currentWorkingflow;
			printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, true));
		}
	}

	private boolean checkPacketValid(IProtoPacket packet) {
		if (packet == null) {
			String msg = String.format("#%s.%s", TAG, "packet parsing exception.");
			printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, true));
			cancelDeviceConnected(LSDisconnectStatus.Cancel, -1);
			return false;
		}
		if (!packet.isVerified()) {
			String msg = String.format("#%s.%s", TAG, "crc exception; actual=" + packet.getCalculatedCrc() + "; expect=" + packet.getCrc32Value());
			printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, true));
			cancelDeviceConnected(LSDisconnectStatus.Cancel, -1);
			return false;
		}
		return true;
	}

	/**
	 * The login packet becomes the reply target for the auth response, and its command version is
	 * reused. If the step after SET_INDICATE_FOR_CHARACTERISTICS is not WRITE_AUTH_RESPONSE,
	 * pairing is cancelled with errorID 3.
	 */
	private void handleLoginPacket(IProtoPacket packet) {
		this.currentDataPackage = packet;
		currentCmdVersion = currentDataPackage.getCommandVersion();
		isCompletedOfReceiveAuthRequest = true;
		loginInfo = new ATLoginInfo(packet.getContentData());
		if (isSetNotifyDone && IProtoAction.SET_INDICATE_FOR_CHARACTERISTICS == syncWorker.currentWorkingflow) {
			syncWorker.currentWorkingflow = syncWorker.getNextWorkingflow();
			if (syncWorker.currentWorkingflow == IProtoAction.WRITE_AUTH_RESPONSE) {
				LSDevicePairSetting arg = new LSDevicePairSetting();
				arg.setObj(loginInfo);
				arg.setPairCmd(LSPairCommand.PairRequest);
				getDeviceProcessListener().onPairingRequest(mDeviceInfo.getMacAddress(), arg);
			} else {
				cancelDeviceConnected(LSDisconnectStatus.Cancel, 3);
			}
		}
	}

	private void handleDataPacket(IProtoPacket packet) {
		this.currentDataPackage = packet;
		currentCmdVersion = currentDataPackage.getCommandVersion();
		// The command is parsed as hex, so "7B" gives 123 and "E3" gives 227. Other commands are
		// ignored.
		int a5CMD = Integer.parseInt(currentDataPackage.getPacketCommand(), 16);
		String data = "";
		LSDevicePairSetting arg = null;
		ATDeviceData obj = null;
		switch (a5CMD) {
		case 123:
			data = currentDataPackage.getData();
			// Skips the command-version characters plus two more; for a two-character version the
			// first four hex characters are dropped. The rest is decoded from hex to ASCII.
			data = data.substring(currentCmdVersion.length() + 2);
			deviceRandom = ByteUtils.asciiCodeBytes2String(ByteUtils.hexStringToBytes(data));
			String msg = String.format("A5PairPlugin.RandomCode=%s; PairMode=%s; Step=%s", deviceRandom, mDeviceInfo.getPairMode(),
					syncWorker.currentWorkingflow);
			printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Warning_Message, null, true));
			// At RECEIVE_RANDOM_NUMBER it acts as that step would. Otherwise the code is parked
			// until handleProtocolWorkingflow reaches the step.
			if (syncWorker.currentWorkingflow == IProtoAction.RECEIVE_RANDOM_NUMBER) {
				syncWorker.currentWorkingflow = syncWorker.getNextWorkingflow();
				if (mDeviceInfo.getPairMode() == 5) {
					setPairingRandom(deviceRandom);
				} else {
					arg = new LSDevicePairSetting();
					arg.setPairCmd(LSPairCommand.RandomCodeConfirm);
					arg.setObj(deviceRandom);
					getDeviceProcessListener().onPairingRequest(mDeviceInfo.getMacAddress(), arg);
				}
			} else {
				isCompleteOfReceiveRandomNumber = true;
			}
			break;
		case 227:
			data = currentDataPackage.getData();
			// Drops the first four hex characters (two bytes) before parsing. A payload that does
			// not parse to ATPairConfirmRequest leaves state 0 and is treated like an accept.
			data = data.substring(4);
			obj = ATDataProfile.parseData(ByteUtils.hexStringToBytes(data), mDeviceAddress);
			int state = 0;
			if (obj != null && obj instanceof ATPairConfirmRequest) {
				ATPairConfirmRequest request = (ATPairConfirmRequest) obj;
				state = request.getStatus();
			}
			msg = String.format("A5PairPlugin.PairConfirm,State=%s", state);
			printLogMessage(getGeneralLogInfo(mDeviceAddress, msg, ActionEvent.Callback_Msg, null, true));
			// State 0 asks the app for confirmation; any other state cancels with errorID 15.
			if (syncWorker.currentWorkingflow == IProtoAction.RECEIVE_CONFIRM_PAIR) {
				syncWorker.currentWorkingflow = syncWorker.getNextWorkingflow();
				if (state == 0) {
					getDeviceProcessListener().onPairingConfirm(mDeviceInfo.getMacAddress());
				} else {
					cancelDeviceConnected(LSDisconnectStatus.Cancel, 15);
				}
			} else {
				// The confirm arrived early, so it is parked for RECEIVE_CONFIRM_PAIR. Any
				// non-zero state aborts at once.
				isCompleteOfReceiveConfirmResult = true;
				if (state != 0) {
					cancelDeviceConnected(LSDisconnectStatus.Cancel, 15);
				}
			}
			break;
		default:
			break;
		}
	}

}
