/*
 * Runs one bind or unbind session with a device over Bluetooth LE using A6 packets, stepping
 * through the ProtocolWorkflow queue given to connectDevice. Each step reads a characteristic,
 * enables notifications, writes an A6 command, waits for a device packet, or asks the app for
 * input and resumes when setPairingDeviceId, setPairingConfirm or setUnbindState is called. GATT
 * events arrive through FatScalePairWorkerListener, and packets decoded by A6ProtocolParser arrive
 * through onDataPackageHandlerListener; both move the flow on by calling
 * handleProtocolWorkingflow. Outgoing non-ACK commands wait in commandCacheQueue so that only one
 * is in flight until the device ACKs it, and a 3-second timer resends it. A 180-second pairing
 * timeout and a limit of two reconnects guard the session, and the outcome reaches the listener at
 * most once as a numeric result code.
 */
package com.calrovia.ble.protocol.worker.pair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.bean.DeviceFeature;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.BindUserState;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.PairedResultsCode;
import com.calrovia.ble.bean.constant.UnbindResultsStatus;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.plugin.ble.log.BleDebugLogger;
import com.calrovia.plugin.ble.log.BleReportCentre;
import com.calrovia.plugin.ble.log.report.ActionEvent;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.enums.AckState;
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
import com.calrovia.ble.tools.DataUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Builds on BaseDeviceWorker, which supplies the inherited fields this class reads and writes,
 * such as mWorkerHandler, currentWorkingflow, mWorkingStatus and isSetNotifyDone.
 */
public class FatScalePairWorker extends BaseDeviceWorker {
	private static final String TAG = "FatScalePairWorker";
	/**
	 * device id for registe
	 */
	private String deviceId = null;
	/**
	 * registe state
	 */
	private DeviceRegisterState registeDeviceState = null;
	/**
	 * bind confirm state
	 */
	private PairedConfirmState bindDeviceState;
	/**
	 * bind user's number
	 */
	private Integer userNumber;
	/**
	 * check current flow completed or not
	 */
	private boolean isCompletedOfReceiveAuthRequest;
	/**
	 * device feature
	 */
	private DeviceFeature deviceFeature;
	/**
	 * registe result
	 */
	private Integer resigiterResult;
	/**
	 * bind result
	 */
	private Integer bindResult;
	/**
	 * unbind result
	 */
	private Integer unbindResult;
	/**
	 * A6 command handler
	 */
	private A6ProtocolParser mDataDataPackageHandler;
	/**
	 * Holds the last login request package; onLoginRequestDataPackage reads the command version
	 * from it.
	 */
	private DeviceDataPackage currentDataPackage;
	/**
	 * Holds the 12 hex characters cut from the login request, which the auth response sends back.
	 * It stays empty until a login request is verified.
	 */
	private String verificationCode = "";

	/**
	 * Keeps a copy of the step queue so that postDeviceReconnectMessage can run the same steps
	 * again on a new connection.
	 */
	private Queue<ProtocolMessage> handleQueue;
	/**
	 * Cleared when notifications are enabled. The RECEIVE_REGISTER_RESULT step moves on by itself
	 * only while this is true.
	 */
	private boolean isReceiveRegisteResult = false;
	// ////recover connection////////////
	private int reconnectCount;
	/**
	 * initReconnectProcess tests reconnectCount < 2, so a retry is scheduled at counts 0 and 1 and
	 * the session fails at 2.
	 */
	private static final int MAX_ENABLE_CONNECT_COUNT = 2;
	/** true for the bind flow, false for the unbind flow */
	private boolean isBind = false;
	/** callback pairing results */
	private CallbackState currentState = CallbackState.DEFAULT;
	/**
	 * Set once the flow reaches READ_FEATURE_INFO and not cleared here, so a reconnect goes past
	 * READ_DEVICE_INFO without reading it again.
	 */
	private boolean isReadedDeviceInfo = false;
	/**
	 * FIFO of outgoing non-ACK commands. The head is the one that has been sent and awaits an ACK:
	 * an ACK success polls it, and an ACK failure or the resend timer sends it again.
	 * SET_INDICATE_FOR_CHARACTERISTICS empties it.
	 */
	private Queue<DataPackageA6> commandCacheQueue = new LinkedList<DataPackageA6>();

	/**
	 * Starts with no reconnect attempts and no step queue; connectDevice supplies the queue.
	 */
	public FatScalePairWorker(String address, LsDeviceInfo info, Context mContext) {
		super(address);
		super.initialize(address, info, mContext);
		reconnectCount = 0;
		currentProtocolMessageQueue = null;
		currentProtocolMessage = null;
	}

	@Override
	public DeviceConnectState getDeviceConnectState() {
		return mDeviceConnectState;
	}

	@Override
	public void registerDeviceCentreCallback(IDeviceBusinessListener mDeviceProcessListener) {
		this.mDeviceProcessListener = mDeviceProcessListener;
	}

	/**
	 * Accepted only while this worker's own status is FREE; the status argument is passed through
	 * to the base connect. A malformed MAC address or a null queue is logged and ignored, as is a
	 * call in any other status.
	 */
	@Override
	public void connectDevice(String address, Queue<ProtocolMessage> currentProtocolMessageQueue, BusinessCentreStatus mWorkingStatus) {
		if (BusinessCentreStatus.FREE == this.mWorkingStatus) {
			boolean success = BluetoothAdapter.checkBluetoothAddress(address);
			if (!success || currentProtocolMessageQueue == null) {
				String log = "failed to send connect device request with address=" + address;
				printLogMessage(this.getGeneralLogInfo(mDeviceInfo.getMacAddress(), log, ActionEvent.Warning_Message, null, false));
				return;
			}
			// A new parser is made for each connection and bound to this address. It reports
			// decoded packets to onDataPackageHandlerListener.
			mDataDataPackageHandler = new A6ProtocolParser(address, onDataPackageHandlerListener);
			super.connectWithAddress(address, currentProtocolMessageQueue, mProtocolHandlerListener, mWorkingStatus);
			// Copied after the base connect so that a reconnect can start again from the full step
			// list.
			handleQueue = new LinkedList<>(currentProtocolMessageQueue);
			// initParameters runs last because isBind() iterates the currentProtocolMessageQueue
			// field, which the constructor sets to null.
			initParameters();
		} else {
			String log = "failed to send connect device request,status error=" + this.mWorkingStatus;
			printLogMessage(this.getGeneralLogInfo(mDeviceInfo.getMacAddress(), log, ActionEvent.Warning_Message, null, false));
		}

	}

	@Override
	public void connectBluetoothDevice(BluetoothDevice device, Queue<ProtocolMessage> currentProtocolMessageQueue, boolean isReconnect, BusinessCentreStatus mWorkingStatus) {

	}

	@Override
	public void onPushMessageNotify(BasePushMessage message) {

	}

	@Override
	public void disconnect() {
		// Reports FAILED_USER_CANCEL, but only while PAIRING. Teardown uses REQUEST, so it does
		// not disconnect the GATT itself; requestCancelConnection closes the link after the
		// handler callbacks are cleared.
		this.cancelDeviceConnected(DisconnectStatus.REQUEST, CallbackState.FAILED_USER_CANCEL);
		super.clearAllHandlerRunnable();
		this.cancelDevicePairTimesout();
		this.clearWorkerHandler();
		super.requestCancelConnection();
	}

	@Override
	public String getSourceMacAddress() {
		return this.mDeviceAddress;
	}

	/**
	 * get connecting device count
	 * 
	 * @return
	 */
	@Override
	public int getDeviceConnectCount() {
		// Counts reconnect attempts, not connections. Every teardown resets it to zero.
		return this.reconnectCount;
	}

	/**
	 * device pairing, deviceId and register state
	 * 
	 * @param deviceId
	 * @param state
	 */
	public void setPairingDeviceId(String deviceId, DeviceRegisterState state) {
		// REQUEST_DEVICE_ID moves currentWorkingflow to the step after it before asking the app,
		// so this call is accepted only when that step is WRITE_REGISTER. It then stores the id
		// and state and writes the register command; a call at any other step is logged and
		// dropped.
		if (ProtocolWorkflow.WRITE_REGISTER == currentWorkingflow) {
			String log = "device pair,app input deviceId success";
			printLogMessage(this.getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, "", true));
			this.deviceId = deviceId;
			this.registeDeviceState = state;
			handleProtocolWorkingflow(this.currentWorkingflow);
		} else {
			String log = "input deviceId err, flow err..." + this.currentWorkingflow;
			printLogMessage(this.getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, false));
		}
	}

	/**
	 * pair confirm
	 * 
	 * @param state
	 */
	public void setPairingConfirm(int number, PairedConfirmState state) {
		// Same handshake as setPairingDeviceId: after REQUEST_BIND_STATE the flow waits at
		// WRITE_BIND_NOTICE. This call stores the user number and state and then sends the bind
		// notice built from them.
		if (ProtocolWorkflow.WRITE_BIND_NOTICE == currentWorkingflow) {
			String log = "device pair,app input confirm, state=" + state;
			printLogMessage(this.getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, "", true));
			this.bindDeviceState = state;
			this.userNumber = number;
			handleProtocolWorkingflow(this.currentWorkingflow);
		} else {
			String log = "input pairing state err, flow err..." + this.currentWorkingflow;
			printLogMessage(this.getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, false));
		}
	}

	/**
	 * set device unbind state
	 * 
	 * @param state
	 */
	public void setUnbindState(boolean state) {
		// Resumes after REQUEST_UNBIND_STATE: while the flow waits at WRITE_UNBIND_NOTICE it sends
		// the unbind notice, and otherwise it only logs.
		if (ProtocolWorkflow.WRITE_UNBIND_NOTICE == currentWorkingflow) {
			handleProtocolWorkingflow(this.currentWorkingflow);
		} else {
			String log = "input unbind state err, flow err..." + this.currentWorkingflow;
			printLogMessage(this.getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, false));
		}

	}

	/**
	 * parameter data
	 */
	private void initParameters() {
		// isBind is worked out again from the queue on each connect, so a reconnect keeps the same
		// bind or unbind mode.
		isSetNotifyDone = false;
		isSetNotifyDone = false;
		isBind = this.isBind();
	}

	/************************************** Device Connection Action *****************************************/
	/**
	 * cancel device pair process for exception status
	 * 
	 * @param status
	 * @param callbackState
	 */
	private void cancelDeviceConnected(DisconnectStatus status, CallbackState callbackState) {

		// The result callback fires only while PAIRING; callbackDevicePairedResults also sets the
		// status to FREE. Teardown always follows.
		if (BusinessCentreStatus.PAIRING == mWorkingStatus) {
			this.printLogMessage(getPrintLogInfo("failed to pair device,status error >>" + this.getCurrentStatus(), 1));
			this.callbackDevicePairedResults(mDeviceInfo, callbackState);
		}
		this.cancelDeviceConnected(status);
	}

	/**
	 * cancel device pair session,release all resource
	 * 
	 * @param mStatus
	 */
	private void cancelDeviceConnected(DisconnectStatus mStatus) {
		// Removes every pending runnable and resets reconnectCount. REQUEST means the caller
		// closes the link itself, so only other statuses call disconnectGatt.
		super.clearAllHandlerRunnable();
		this.cancelResendTimer();
		this.cancelDevicePairTimesout();
		this.reconnectCount = 0;
		if (DisconnectStatus.REQUEST != mStatus) {
			this.disconnectGatt(mStatus);
		}
	}

	/**
	 * cancel device disconnect action for times out
	 */
	private void cancelDevicePairTimesout() {
		// Removes the pairing timeout and any scheduled reconnect, so neither fires after
		// teardown.
		if (this.mWorkerHandler != null) {
			mWorkerHandler.removeCallbacks(devicePairTimesoutRunnable);
			mWorkerHandler.removeCallbacks(reconnectRunnable);
		}
	}

	/**
	 * Called whenever the device sends a packet, because any reply means the in-flight command
	 * does not need resending.
	 */
	private void cancelResendTimer() {
		if (this.mWorkerHandler != null) {
			this.printLogMessage(getGeneralLogInfo(mDeviceAddress, "cancel resend", ActionEvent.Warning_Message, null, true));
			mWorkerHandler.removeCallbacks(resendRunnable);
		}
	}

	/**
	 * device disconnect exception,reconnect flow
	 */
	private void initReconnectProcess() {
		// At counts 0 and 1 it posts reconnectRunnable after 1 second. At 2 it tears down with
		// FAIL, frees the worker and reports DISCONNECTED to the listener.
		if (reconnectCount < FatScalePairWorker.MAX_ENABLE_CONNECT_COUNT) {
			this.printLogMessage(this.getPrintLogInfo("reconnect device with count=" + reconnectCount, 1));
			this.mWorkerHandler.postDelayed(reconnectRunnable, 1000L);
		} else {
			String message = "failed to reconnect device with count=" + this.reconnectCount;
			this.printLogMessage(getPrintLogInfo(message, 1));
			this.cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.FAIL);
			this.mWorkingStatus = BusinessCentreStatus.FREE;
			if (this.getDeviceProcessListener() != null) {
				this.getDeviceProcessListener().onDeviceConnectStateChange(this.getDeviceBroadcastId(), DeviceConnectState.DISCONNECTED, this);
			}
		}
	}

	/**
	 * Runs after each completed write. While queued GATT events remain it only sends the next one;
	 * only when the GATT queue is empty does it act on the current step, so a multi-write command
	 * is finished before the flow moves on.
	 */
	private void handleCallbackEventsForCommandWriteSuccess() {
		if (getNextBluetoothGattEvent(false) != null) {
			handleNextBluetoothGattEvent();
		} else {
			switch (currentWorkingflow) {
			case RECEIVE_REGISTER_RESULT:
				if (this.resigiterResult != null) {
					// Register result 1 moves to the next step and 2 ends the session with
					// REGISTER_FAIL. Any other value does nothing.
					switch (this.resigiterResult) {
					case 1:
						this.handleProtocolWorkingflow(getNextWorkingflow());
						break;
					case 2:
						this.cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.REGISTER_FAIL);
						break;
					}
				} else {
					// The write completed before the result packet arrived. The ACK written for
					// that packet later completes too and comes back here with the value set.
					String log = "write complete slower than ACK";
					this.printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, true));
				}

				break;
			case RECEIVE_BIND_RESULT:
				if (this.bindResult != null) {
					// Result 1 reports SUCCESS and 2 reports FAIL. The flow then moves on whatever
					// the value; for example, a later WRITE_DISCONNECT reports nothing new,
					// because a result has already been delivered.
					switch (this.bindResult) {
					case 1:
						this.callbackDevicePairedResults(this.mDeviceInfo, CallbackState.SUCCESS);
						break;
					case 2:
						this.callbackDevicePairedResults(this.mDeviceInfo, CallbackState.FAIL);
						break;
					}
					this.handleProtocolWorkingflow(getNextWorkingflow());
				} else {
					String log = "write complete slower than ACK";
					this.printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, true));
				}

				break;
			case RECEIVE_UNBIND_RESULT:
				if (this.unbindResult != null) {
					switch (this.unbindResult) {
					case 1:
						this.callbackDevicePairedResults(this.mDeviceInfo, CallbackState.SUCCESS);
						break;
					case 2:
						this.callbackDevicePairedResults(this.mDeviceInfo, CallbackState.FAIL);
						break;
					}
					this.handleProtocolWorkingflow(getNextWorkingflow());
				} else {
					String log = "write complete slower than ACK";
					this.printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, true));
				}

				break;
			case RECEIVE_AUTH:
				// The login ACK has been written. The next step must be WRITE_AUTH_RESPONSE; any
				// other step is logged and the flow stops there.
				if (this.isCompletedOfReceiveAuthRequest) {
					this.currentWorkingflow = this.getNextWorkingflow();
					if (this.currentWorkingflow == ProtocolWorkflow.WRITE_AUTH_RESPONSE)
						handleProtocolWorkingflow(this.currentWorkingflow);
					else {
						String log = "receive auth flow err,currentWorkingflow:" + this.currentWorkingflow;
						this.printLogMessage(getPrintLogInfo(log, 2));
					}
				} else {
					String log = "write complete slower than ACK";
					this.printLogMessage(getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, true));
				}
				break;
			default:
				break;
			}
		}
	}

	/************************************** Device Work Flow *****************************************/

	private void writeCommandToDevice(byte[] protocolData, UUID service, UUID chatacter) {
		// Writes without response. The write goes through the overridden
		// addResponsePacketWithBytes, so a command is only cached while an earlier one still waits
		// for its ACK. handleNextBluetoothGattEvent starts the GATT queue.
		addResponsePacketWithBytes(protocolData, service, chatacter, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, PacketProfile.UNKNOWN, ResponseType.UNKNOWN);
		handleNextBluetoothGattEvent();
	}

	/**
	 * send data to device
	 * 
	 * @param workflow
	 */
	private void handleProtocolWorkingflow(ProtocolWorkflow workflow) {
		// Dispatches one step. Steps that have nothing to do call themselves with the next step,
		// so a run of skipped steps runs at once within one call.
		try {

			switch (workflow) {
			// ////////////////device pair ////////////////////
			case READ_DEVICE_INFO:
				// Reads only if the device exposes the info and it was not read in an earlier
				// attempt; otherwise it goes straight to the next step.
				if (this.isDeviceInfoReadable() && !isReadedDeviceInfo) {
					super.readCharacteristic(DeviceProtocol.READ_DEVICE_INFO_CHARACTERISTIC);
				} else {
					if (this.isReadedDeviceInfo) {
						String log = "R<<cache deviceInfo=" + this.mDeviceInfo;
						this.printLogMessage(this.getGeneralLogInfo(this.mDeviceInfo.getMacAddress(), log, ActionEvent.Warning_Message, null, false));
						this.handleProtocolWorkingflow(this.getNextWorkingflow());
					} else {
						this.handleProtocolWorkingflow(this.getNextWorkingflow());
					}
				}
				break;
			case READ_FEATURE_INFO:
				// Set here rather than after the read, so reaching this step counts as having read
				// the device info.
				this.isReadedDeviceInfo = true;
				// deviceFeature is never reset here, so the feature characteristic is read once
				// per worker and reused on reconnect.
				if (this.isDeviceInfoReadable() && deviceFeature == null) {
					List<String> uuids = new ArrayList<String>();
					uuids.add("A641");
					super.readCharacteristic(uuids);
				} else {
					if (deviceFeature != null) {

						String log = "R<<cache feature=" + this.deviceFeature;
						this.printLogMessage(this.getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Warning_Message, null, false));
						this.handleProtocolWorkingflow(this.getNextWorkingflow());
					} else {
						this.handleProtocolWorkingflow(this.getNextWorkingflow());
					}
				}

				break;
			case SET_INDICATE_FOR_CHARACTERISTICS: {
				// Per-connection flags and results are cleared so that values from an earlier
				// attempt cannot satisfy later checks. Enabling completes through ENABLE_DONE,
				// which sets isSetNotifyDone and moves on.
				this.isCompletedOfReceiveAuthRequest = false;
				this.isSetNotifyDone = false;
				this.isReceiveRegisteResult = false;
				this.commandCacheQueue.clear();
				this.resigiterResult = null;
				this.bindResult = null;
				this.unbindResult = null;
				super.enableCharacteristic(null, mDeviceGattService.getEnableCharacteristics());
			}
				break;
			case RECEIVE_AUTH:
				// Writes the login ACK only if the request has already arrived and notifications
				// are on. If the request comes later, onLoginRequestDataPackage writes the ACK
				// itself.
				if (this.isCompletedOfReceiveAuthRequest && this.isSetNotifyDone) {
					this.writeAckCommand(true);
				}
				break;
			case REQUEST_DEVICE_ID:
				// Asks the app only when neither the id nor the state is set. With values kept
				// from an earlier attempt, for example after a reconnect, this step is skipped.
				if (deviceId == null && registeDeviceState == null) {
					this.currentWorkingflow = this.getNextWorkingflow();
					String logText = "call back request deviceId,next flow " + currentWorkingflow;
					this.printLogMessage(this.getAdvancedLogInfo(mDeviceAddress, logText, ActionEvent.Warning_Message, null, false));
					this.getDeviceProcessListener().onPairingRequest(this.mDeviceInfo.getMacAddress(), OperationCommand.CMD_DEVICE_ID);
				} else {
					this.handleProtocolWorkingflow(this.getNextWorkingflow());
				}

				break;
			case WRITE_REGISTER: {
				// The command is built from the id and state given to setPairingDeviceId, then
				// wrapped by the parser with the firmware version.
				byte[] valueBytes = ProtocolCommand.getDeviceRegisteCommand(this.deviceId, this.registeDeviceState);
				byte[] protocolData = mDataDataPackageHandler.generateResponsePackage(this.mDeviceInfo.getFirmwareVersion(), valueBytes);
				this.writeCommandToDevice(protocolData, IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
			}
				break;
			case RECEIVE_REGISTER_RESULT:
				// Moves on here only if the result is already flagged. Otherwise
				// handleCallbackEventsForCommandWriteSuccess moves on when the result's ACK write
				// completes.
				if (this.isReceiveRegisteResult) {
					ProtocolWorkflow nextFlow = this.getNextWorkingflow();
					this.handleProtocolWorkingflow(nextFlow);
				}
				break;
			case WRITE_AUTH_RESPONSE: {
				// Bind sends the auth response with code 1 and requires feature isBind(); unbind
				// uses code 2 and requires isUnbind(). A device that lacks the needed feature is
				// closed with FAIL.
				if (this.isBind) {
					if (this.deviceFeature.isBind()) {
						byte[] authValues = ProtocolCommand.getAuthResponseForA6Command(true, this.verificationCode, 1);
						byte[] protocolData = mDataDataPackageHandler.generateResponsePackage(this.mDeviceInfo.getFirmwareVersion(), authValues);

						this.writeCommandToDevice(protocolData, IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
					} else {
						// 设备属性异常，只能强制断开，
						this.cancelDeviceConnected(DisconnectStatus.CLOSE, CallbackState.FAIL);
					}
				} else {
					if (this.deviceFeature.isUnbind()) {
						byte[] authValues = ProtocolCommand.getAuthResponseForA6Command(true, this.verificationCode, 2);
						byte[] protocolData = mDataDataPackageHandler.generateResponsePackage(this.mDeviceInfo.getFirmwareVersion(), authValues);
						this.writeCommandToDevice(protocolData, IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
					} else {
						// 设备属性异常，只能强制断开，
						this.cancelDeviceConnected(DisconnectStatus.CLOSE, CallbackState.FAIL);
					}
				}
			}
				break;
			// Nothing is sent for these steps; the result arrives in onMeasuredDataDataPackage.
			case RECEIVE_BIND_RESULT:
				break;
			case RECEIVE_UNBIND_RESULT:
				break;
			case REQUEST_BIND_STATE:

				// Works like REQUEST_DEVICE_ID: the flow moves to the next step before
				// onPairingConfirm, and setPairingConfirm resumes from there.
				if (this.bindDeviceState == null && this.userNumber == null) {
					this.currentWorkingflow = this.getNextWorkingflow();
					String logText = "call back request bind state,next flow " + currentWorkingflow;
					this.printLogMessage(this.getAdvancedLogInfo(mDeviceAddress, logText, ActionEvent.Warning_Message, null, false));
					this.getDeviceProcessListener().onPairingConfirm(this.mDeviceInfo.getMacAddress());
				} else {
					this.handleProtocolWorkingflow(this.getNextWorkingflow());
				}
				break;
			case WRITE_BIND_NOTICE: {
				byte[] bindData = ProtocolCommand.getBindNoticeForA6(this.bindDeviceState, this.userNumber);
				byte[] protocolData = mDataDataPackageHandler.generateResponsePackage(this.mDeviceInfo.getFirmwareVersion(), bindData);
				this.writeCommandToDevice(protocolData, IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
			}
				break;
			case WRITE_UNBIND_NOTICE: {
				// The unbind notice always uses the GUEST user state.
				byte[] bindData = ProtocolCommand.getUnbindNoticeForA6(BindUserState.GUEST);
				byte[] protocolData = mDataDataPackageHandler.generateResponsePackage(this.mDeviceInfo.getFirmwareVersion(), bindData);
				this.writeCommandToDevice(protocolData, IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID);
			}
				break;
			case REQUEST_UNBIND_STATE:
				// Unlike the other request steps, this one always asks the app, and setUnbindState
				// resumes the flow.
				this.currentWorkingflow = this.getNextWorkingflow();
				String logText = "call back request unbind state,next flow " + currentWorkingflow;
				this.printLogMessage(this.getAdvancedLogInfo(mDeviceAddress, logText, ActionEvent.Warning_Message, null, false));
				this.getDeviceProcessListener().onUnbindConfirm(this.mDeviceInfo.getMacAddress());
				break;
			case WRITE_DISCONNECT:
				// Normal end of the session. CLOSE disconnects the GATT, and SUCCESS is reported
				// only if no result was reported before.
				this.cancelDeviceConnected(DisconnectStatus.CLOSE, CallbackState.SUCCESS);
				break;
			default:
				// Any step without its own case ends the session with FAIL.
				this.cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.FAIL);
			}
		} catch (Throwable e) {
			throw e;
		}

	}

	private void writeAckCommand(boolean isSuccess) {
		// ACKs go to the ACK characteristic, so the cache override sends them at once even while a
		// command waits in commandCacheQueue.
		byte[] protocolData = mDataDataPackageHandler.getAckPacket(isSuccess, this.mDeviceInfo.getFirmwareVersion());
		this.writeCommandToDevice(protocolData, IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID);
	}

	/**
	 * update device connect state
	 * 
	 * @param stateType
	 */
	private void updateDeviceConnectState(DeviceConnectState stateType) {
		// Every state is stored, but the listener hears only about connected, disconnected and
		// connection-failed.
		this.setDeviceConnectState(stateType);
		if (DeviceConnectState.CONNECTED_SUCCESS == stateType || DeviceConnectState.DISCONNECTED == stateType || DeviceConnectState.CONNECTED_FAILED == stateType) {
			if (this.getDeviceProcessListener() != null)
				this.getDeviceProcessListener().onDeviceConnectStateChange(this.getDeviceBroadcastId(), stateType, this);
		}
	}

	/**
	 * pairing callback to app
	 * 
	 * @param deviceInfo
	 * @param pairResult
	 */
	private void callbackDevicePairedResults(LsDeviceInfo deviceInfo, CallbackState pairResult) {

		// Delivers a result only while currentState is DEFAULT, then records it, so later results
		// from this worker are dropped. The isBind flag picks the callback and the code table: for
		// example, TIMEOUT becomes 9 for bind and 8 for unbind.
		if (this.getDeviceProcessListener() != null && this.currentState == CallbackState.DEFAULT) {
			this.currentState = pairResult;
			if (this.isBind) {
				String message = "call back paired results >> ";
				int resultCode = -1;
				switch (pairResult) {
				case SUCCESS:
					resultCode = 0;
					break;
				case FAIL:
					resultCode = -1;
					break;
				case TIMEOUT:
					resultCode = 9;
					break;
				case FAILED_BLUETOOTH_CLOSE:
					resultCode = 5;
					break;
				case FAILED_USER_CANCEL:
					resultCode = 4;
					break;
				case REGISTER_FAIL:
					resultCode = 9;
					break;
				default:
					resultCode = -2;
					break;

				}
				// In the bind table both TIMEOUT and REGISTER_FAIL map to 9, and DEFAULT falls
				// through to -2.
				message = message + PairedResultsCode.getValue(resultCode);
				this.printLogMessage(this.getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Pair_Results, null, CallbackState.SUCCESS == pairResult));
				this.getDeviceProcessListener().onDevicePairedResult(deviceInfo, resultCode);
			} else {
				String message = "call back unbind results >> ";
				int resultCode = -1;
				switch (pairResult) {
				case SUCCESS:
					resultCode = 0;
					break;
				case FAIL:
					resultCode = -1;
					break;
				case TIMEOUT:
					// The unbind table has no REGISTER_FAIL case, so that state gives -2.
					resultCode = 8;
					break;
				case FAILED_BLUETOOTH_CLOSE:
					resultCode = 5;
					break;
				case FAILED_USER_CANCEL:
					resultCode = 4;
					break;
				default:
					resultCode = -2;
					break;

				}
				message = message + UnbindResultsStatus.getValue(resultCode);
				this.printLogMessage(this.getGeneralLogInfo(mDeviceAddress, message, ActionEvent.Pair_Results, null, CallbackState.SUCCESS == pairResult));
				this.getDeviceProcessListener().onDeviceUnbindResult(deviceInfo, resultCode);
			}
		}
		// The status becomes FREE even when the callback is dropped, so connectDevice will accept
		// a new connection.
		this.mWorkingStatus = BusinessCentreStatus.FREE;
	}

	@Override
	protected void parseHandlerMessage(Message message) {

	}

	/**
	 * A session is a bind session if any queued step is WRITE_BIND_NOTICE. A queue holding only
	 * unbind steps returns false.
	 */
	private boolean isBind() {
		for (ProtocolMessage msg : this.currentProtocolMessageQueue) {
			if (msg.getOperatingDirective() == ProtocolWorkflow.WRITE_BIND_NOTICE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Non-ACK packets are always cached, but they are handed to the base only when the cache was
	 * empty. For example, an auth response added while a register command awaits its ACK is only
	 * cached; it goes out when an ACK success polls the register command.
	 */
	@Override
	protected synchronized void addResponsePacketWithBytes(byte[] protocolData, UUID service, UUID chatacter, int writeType, PacketProfile cmdCode, ResponseType type) {
		DataPackageA6 dataPackage = new DataPackageA6(protocolData, service, chatacter, writeType, cmdCode, type);
		// 写最后一包数据，放入缓存，等待ACK回复的时候，继续发送数据
		if (!chatacter.equals(IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID)) {
			if (this.commandCacheQueue.size() == 0) {
				super.addResponsePacketWithBytes(protocolData, service, chatacter, writeType, cmdCode, type);
			}
			this.commandCacheQueue.add(dataPackage);
		} else {
			super.addResponsePacketWithBytes(protocolData, service, chatacter, writeType, cmdCode, type);
		}
	}

	/**
	 * Calls the base method directly so the packet is not cached a second time. A null package,
	 * meaning an empty cache, does nothing.
	 */
	private void handleDataPackage(DataPackageA6 dataPackage) {
		if (dataPackage != null) {
			super.addResponsePacketWithBytes(dataPackage.getContent(), dataPackage.getService(), dataPackage.getCharacteristic(), dataPackage.getWriteMode(),
					dataPackage.getCmdCode(), dataPackage.getResponseType());
			handleNextBluetoothGattEvent();
		}
	}

	/**
	 * get sdk default deviceId
	 * 
	 * @param deviceSN
	 * @param macAddress
	 * @return
	 */
	private String getDeviceId(String deviceSN, String macAddress) {
		// XORs the serial and the MAC, both read as hex. For example, MAC 00:00:00:00:00:0F (15)
		// and serial FF (255) give 240, which is "f0" and is then passed through formatWithZero
		// with width 12. A 12-digit MAC fits in a long.
		macAddress = macAddress.replace(":", "");
		long macAddressValue = Long.parseLong(macAddress, 16);
		long serialNumber = Long.parseLong(deviceSN, 16);
		long longDeviceId = serialNumber ^ macAddressValue;
		String deviceId = Long.toHexString(longDeviceId);
		deviceId = DataUtils.formatWithZero(deviceId, 12);
		return deviceId;
	}

	/************************************** Abstract method selection *****************************************/
	@Override
	protected void postConnectionTimeoutMessage() {

	}

	@Override
	protected void postDisableCharacteristicTimeout(BluetoothGattMessage message) {

	}

	@Override
	protected void postEnableCharacteristicTimeout(BluetoothGattMessage message) {

	}

	/**
	 * device connected,but connection failed,try connect action again
	 */
	@Override
	protected void postDeviceReconnectMessage() {
		// With Bluetooth off it ends the session with FAILED_BLUETOOTH_CLOSE. Otherwise it counts
		// the attempt and connects again with the saved queue.
		if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
			String message = "failed to reconnect device,bluetooth status error..";
			this.printLogMessage(this.getSupperLogInfo(mDeviceAddress, message, ActionEvent.Reconnect_Message, null, false));
			this.cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.FAILED_BLUETOOTH_CLOSE);
			return;
		}
		// connectDevice rejects any status but FREE, so the status is reset before the call.
		this.mWorkingStatus = BusinessCentreStatus.FREE;
		this.reconnectCount++;
		String message = "reconnect device with count=" + reconnectCount;
		this.printLogMessage(this.getSupperLogInfo(mDeviceAddress, message, ActionEvent.Reconnect_Message, null, true));
		connectDevice(mDeviceAddress, handleQueue, BusinessCentreStatus.PAIRING);
	}

	@Override
	protected void postReadCharacteristicTimeout(BluetoothGattMessage message) {
		// A read timeout tears down without a result callback. With Bluetooth off it only logs and
		// leaves the session as it is.
		String log = "failed to read character,times out....";
		this.printLogMessage(this.getSupperLogInfo(mDeviceAddress, log, ActionEvent.Read_Character, null, false));
		if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
			String message2 = "unhandle read character request,bluetooth status error..";
			this.printLogMessage(this.getSupperLogInfo(mDeviceAddress, message2, ActionEvent.Warning_Message, null, false));
			return;
		}
		this.cancelDeviceConnected(DisconnectStatus.CANCEL);
	}

	/************************************** sub class relative *****************************************/
	private class FatScalePairWorkerListener extends IBaseDeviceWorkerListener {

		@Override
		public void onConnectionRequestNotify(String macAddress) {

			// Arms the 180-second pairing timeout only on the first attempt, so reconnects keep
			// the original deadline rather than restarting it.
			if ((FatScalePairWorker.this.mWorkerHandler != null) && (FatScalePairWorker.this.reconnectCount == 0)) {
				FatScalePairWorker.this.mWorkerHandler.removeCallbacks(devicePairTimesoutRunnable);
				FatScalePairWorker.this.mWorkerHandler.postDelayed(devicePairTimesoutRunnable, 180000L);
			}

		}

		@Override
		public void onConnectionStateChange(String macAddress, DeviceConnectState stateType) {
			FatScalePairWorker.this.updateDeviceConnectState(stateType);

			if (DeviceConnectState.DISCONNECTED == stateType) {
				// A disconnect the app asked for reports FAILED_USER_CANCEL and clears the
				// handler. Other disconnects are handled only while the handler thread exists and
				// the worker is PAIRING.
				if (FatScalePairWorker.this.isProactiveDisconnect()) {
					FatScalePairWorker.this.cancelDeviceConnected(DisconnectStatus.REQUEST, CallbackState.FAILED_USER_CANCEL);
					FatScalePairWorker.this.clearWorkerHandler();
				} else {
					if (FatScalePairWorker.this.mWorkerHandlerThread != null) {
						FatScalePairWorker.this.cancelReconnectTask();
						if (BusinessCentreStatus.PAIRING == FatScalePairWorker.this.mWorkingStatus) {
							BleReportCentre.getInstance().addActionEventLog(FatScalePairWorker.this.mDeviceAddress, ActionEvent.Abnormal_Disconnect, true,
									FatScalePairWorker.this.getCurrentStatus(), null);

							switch (FatScalePairWorker.this.currentWorkingflow) {
							// Losing the link at WRITE_DISCONNECT is the expected end, so SUCCESS
							// is reported. At any other step it reconnects if Bluetooth is on, and
							// otherwise reports FAILED_BLUETOOTH_CLOSE.
							case WRITE_DISCONNECT:
								FatScalePairWorker.this.callbackDevicePairedResults(mDeviceInfo, CallbackState.SUCCESS);
								break;
							default:
								if (SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
									FatScalePairWorker.this.initReconnectProcess();
								} else {
									FatScalePairWorker.this.callbackDevicePairedResults(mDeviceInfo, CallbackState.FAILED_BLUETOOTH_CLOSE);
								}
								break;
							}

						}

					}
				}
			}
		}

		@Override
		public void onServicesDiscover(LSDeviceGattService deviceService) {
			// Service discovery starts the first step of the queue.
			FatScalePairWorker.this.updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
			FatScalePairWorker.this.handleProtocolWorkingflow(FatScalePairWorker.this.getNextWorkingflow());
		}

		@Override
		public void onCharacteristicChange(UUID serviceUUID, UUID characteristicUUID, byte[] responseData) {
			// Notifications are handed to the parser, which calls back into
			// onDataPackageHandlerListener for each decoded package.
			FatScalePairWorker.this.mDataDataPackageHandler.decodePackage(FatScalePairWorker.this.mDeviceInfo.getFirmwareVersion(), characteristicUUID, responseData);
		}

		@Override
		public void onCharacteristicStatusChange(CharacteristicStatus characteristicStatus, boolean writeStatus, UUID serviceUUID, UUID charaUUID) {
			// The device-info read moves the flow on only while at READ_DEVICE_INFO, and enabling
			// moves it on after setting isSetNotifyDone. Any other status only sends the next
			// queued GATT event.
			if (CharacteristicStatus.READ_DONE == characteristicStatus && ProtocolWorkflow.READ_DEVICE_INFO == FatScalePairWorker.this.currentWorkingflow) {
				String log = "Read device info complete, deviceInfo=" + FatScalePairWorker.this.mDeviceInfo;
				FatScalePairWorker.this.printLogMessage(FatScalePairWorker.this.getGeneralLogInfo(FatScalePairWorker.this.mDeviceInfo.getMacAddress(), log,
						ActionEvent.Warning_Message, null, true));
				FatScalePairWorker.this.handleProtocolWorkingflow(FatScalePairWorker.this.getNextWorkingflow());
			} else if (CharacteristicStatus.ENABLE_DONE == characteristicStatus) {
				String log = "enable character complete";
				FatScalePairWorker.this.printLogMessage(FatScalePairWorker.this.getGeneralLogInfo(FatScalePairWorker.this.mDeviceInfo.getMacAddress(), log,
						ActionEvent.Warning_Message, null, true));
				FatScalePairWorker.this.isSetNotifyDone = true;
				FatScalePairWorker.this.handleProtocolWorkingflow(FatScalePairWorker.this.getNextWorkingflow());
			} else {
				FatScalePairWorker.this.handleNextBluetoothGattEvent();
			}

		}

		/**
		 * device command write complete callback
		 */
		@Override
		public void onCharacteristicWrite(UUID service, UUID chatacter, byte[] writeValue, ResponseType type) {
			String log = "onCharacteristicWrite workflow:" + FatScalePairWorker.this.currentWorkingflow + ",serice uuid:" + BluetoothUtils.getSimpleUUID(service)
					+ ",characteristic uuid:" + BluetoothUtils.getSimpleUUID(chatacter);
			FatScalePairWorker.this.printLogMessage(FatScalePairWorker.this.getGeneralLogInfo(FatScalePairWorker.this.mDeviceAddress, log, ActionEvent.Warning_Message, null,
					true));
			// Step handling runs before the resend check, so a step started from here may queue a
			// new command before the timer is armed.
			FatScalePairWorker.this.handleCallbackEventsForCommandWriteSuccess();

			// For command writes, once the written bytes complete the head command, a resend is
			// posted for 3 seconds later. Any reply from the device cancels it.
			if (!chatacter.equals(IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID)) {
				DataPackageA6 dataPackage = FatScalePairWorker.this.commandCacheQueue.peek();
				if (dataPackage != null) {
					if (dataPackage.isWriteAllCommandCompleted(writeValue)) {
						FatScalePairWorker.this.printLogMessage(FatScalePairWorker.this.getGeneralLogInfo(FatScalePairWorker.this.mDeviceAddress,
								"write command completed, 3s resend", ActionEvent.Warning_Message, null, true));
						FatScalePairWorker.this.mWorkerHandler.postDelayed(resendRunnable, 3000);
					}
				}
			}

		}

		@Override
		public void onCharacteristicRead(UUID service, UUID chatacter, byte[] responseData) {
			// Device-info reads are parsed and the GATT queue keeps going. The feature read sets
			// deviceFeature and moves the flow on before logging.
			if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(service)) {
				FatScalePairWorker.this.parseCharacteristicReadResults(service, chatacter, responseData);
				FatScalePairWorker.this.handleNextBluetoothGattEvent();
			} else if (IDeviceServiceProfiles.DEVICE_A6_INFO_FEATURE_CHARACTERISTIC_UUID.equals(chatacter)) {
				FatScalePairWorker.this.deviceFeature = BluetoothUtils.getDeviceFeature(responseData);
				FatScalePairWorker.this.handleProtocolWorkingflow(FatScalePairWorker.this.getNextWorkingflow());
				String log = "R<<feature<< " + DataUtils.byte2hex(responseData) + ",feature=" + FatScalePairWorker.this.deviceFeature;
				FatScalePairWorker.this.printLogMessage(
						FatScalePairWorker.this.getGeneralLogInfo(mDeviceAddress, log, ActionEvent.Read_Character, BluetoothUtils.getSimpleUUID(chatacter), true));
			}
		}

	}

	/**
	 * device connection callback
	 */
	private IBaseDeviceWorkerListener mProtocolHandlerListener = new FatScalePairWorkerListener();
	/**
	 * data package handler callback
	 */
	private OnDataPackageParseListener onDataPackageHandlerListener = new OnDataPackageParseListener() {

		@Override
		public void onUntreatedDataPackage(String macAddress, Collection<DeviceDataPackage> dataPackgeQueues) {
			// Untreated packets are only logged; they do not change the flow.
			if (dataPackgeQueues == null) {
				return;
			}
			BleDebugLogger.printMessage(this, "PedometerProtocolHandler Warning....receive untreated packet" + dataPackgeQueues.toString(), 3);

		}

		/**
		 * measured data receive
		 */
		@Override
		public void onMeasuredDataDataPackage(String macAddress, DeviceDataPackage dataPackage) {
			// Every packet cancels the resend timer. Verified packets are matched by their hex
			// command, for example "0A" parses to 10; a CRC failure writes a negative ACK.
			if (dataPackage == null)
				return;
			BleDebugLogger.printMessage(this, "receive data package=" + dataPackage.toString(), 3);
			FatScalePairWorker.this.currentCmdVersion = dataPackage.getCommandVersion();
			String command = dataPackage.getPacketCommand();
			FatScalePairWorker.this.cancelResendTimer();
			if (dataPackage.isVerified()) {
				int commandValue = Integer.parseInt(command, 16);
				/**** device pair state ****/
				if (commandValue == PacketProfile.DEVICE_REGISTE_RESULT.getCommndValue()) {
					// The ACK is written before the result is stored. When the result arrives
					// while still in WRITE_REGISTER, the flow is advanced and the value is
					// kept as well.
					FatScalePairWorker.this.writeAckCommand(true);
					// Only register results received at RECEIVE_REGISTER_RESULT or WRITE_REGISTER
					// are stored; at any other step they are logged and dropped, although the ACK
					// has already been written.
					if (FatScalePairWorker.this.currentWorkingflow == ProtocolWorkflow.RECEIVE_REGISTER_RESULT) {
						// The result after the 2-byte command is padded to 8 digits (4 bytes) before toInt, so a
						// short value still converts.
						String dataString = DataUtils.formatWithZero(dataPackage.getData().substring(4), 8);
						byte[] resultBytes = DataUtils.hexStringToBytes(dataString);
						FatScalePairWorker.this.resigiterResult = DataUtils.toInt(resultBytes);
					} else if (FatScalePairWorker.this.currentWorkingflow == ProtocolWorkflow.WRITE_REGISTER) {
						String dataString = DataUtils.formatWithZero(dataPackage.getData().substring(4), 8);
						byte[] resultBytes = DataUtils.hexStringToBytes(dataString);
						FatScalePairWorker.this.resigiterResult = DataUtils.toInt(resultBytes);
						// The result came before the register write completed. Moving to the next
						// step lets the coming write completion find the result.
						FatScalePairWorker.this.currentWorkingflow = FatScalePairWorker.this.getNextWorkingflow();
					} else {
						String log = "Error! failed to receive registe data err! reason currentWorkingflow err," + FatScalePairWorker.this.currentWorkingflow;
						FatScalePairWorker.this.printLogMessage(FatScalePairWorker.this.getGeneralLogInfo(FatScalePairWorker.this.mDeviceInfo.getMacAddress(), log,
								ActionEvent.Warning_Message, null, true));
					}

				} else if (commandValue == PacketProfile.DEVICE_A6_BIND_RESULT.getCommndValue()) {
					// Unlike the register path, the bind result is stored and the step moved on
					// before the ACK. When the ACK write completes,
					// handleCallbackEventsForCommandWriteSuccess sees the following step with the
					// result already set.
					String dataString = DataUtils.formatWithZero(dataPackage.getData().substring(4), 8);
					byte[] resultBytes = DataUtils.hexStringToBytes(dataString);
					FatScalePairWorker.this.bindResult = DataUtils.toInt(resultBytes);
					if (FatScalePairWorker.this.currentWorkingflow == ProtocolWorkflow.WRITE_BIND_NOTICE) {
						FatScalePairWorker.this.currentWorkingflow = FatScalePairWorker.this.getNextWorkingflow();
					}
					FatScalePairWorker.this.writeAckCommand(true);

				} else if (commandValue == PacketProfile.DEVICE_A6_UNBIND_RESULT.getCommndValue()) {

					// Same order as the bind result: store, move on from WRITE_UNBIND_NOTICE, then
					// ACK.
					String dataString = DataUtils.formatWithZero(dataPackage.getData().substring(4), 8);
					byte[] resultBytes = DataUtils.hexStringToBytes(dataString);
					FatScalePairWorker.this.unbindResult = DataUtils.toInt(resultBytes);
					if (FatScalePairWorker.this.currentWorkingflow == ProtocolWorkflow.WRITE_UNBIND_NOTICE) {
						FatScalePairWorker.this.currentWorkingflow = FatScalePairWorker.this.getNextWorkingflow();
					}
					FatScalePairWorker.this.writeAckCommand(true);
				}

			} else {
				BleDebugLogger.printMessage(this, "Error! failed to receive data packet...reason crc error.", 1);
				FatScalePairWorker.this.writeAckCommand(false);
			}

		}

		/**
		 * login request data package
		 */
		@Override
		public void onLoginRequestDataPackage(String macAddress, DeviceDataPackage dataPackage) {
			// A null package ends the session with FAIL. A verified request stores the
			// verification code and marks the auth request as received.
			if (dataPackage == null) {
				BleDebugLogger.printMessage(this, "Error ,failed to parse login request package=" + dataPackage, 3);
				FatScalePairWorker.this.cancelDeviceConnected(DisconnectStatus.CANCEL, CallbackState.FAIL);
				return;
			}
			FatScalePairWorker.this.currentDataPackage = dataPackage;
			FatScalePairWorker.this.currentCmdVersion = FatScalePairWorker.this.currentDataPackage.getCommandVersion();
			FatScalePairWorker.this.cancelResendTimer();
			if (dataPackage.isVerified()) {
				BleDebugLogger.printMessage(this, "receive login request package=" + dataPackage.toString(), 3);
				// Takes characters 4 to 15 of the hex data, which is 6 bytes after the 2-byte
				// command. Data shorter than 16 characters makes substring throw.
				FatScalePairWorker.this.verificationCode = dataPackage.getData().substring(4, 16);
				FatScalePairWorker.this.isCompletedOfReceiveAuthRequest = true;
				// write response to device
				if (FatScalePairWorker.this.currentWorkingflow == ProtocolWorkflow.RECEIVE_AUTH) {
					// The ACK is written here only at RECEIVE_AUTH; at an earlier step, the
					// RECEIVE_AUTH step writes it once the flow reaches it.
					FatScalePairWorker.this.writeAckCommand(true);
				} else if (FatScalePairWorker.this.currentWorkingflow == ProtocolWorkflow.RECEIVE_REGISTER_RESULT) {
					/** registation process ends */
					FatScalePairWorker.this.handleProtocolWorkingflow(FatScalePairWorker.this.getNextWorkingflow());
				}

			} else {
				BleDebugLogger.printMessage(this, "Error,failed to receive auth request packet...reason crc error", 1);
				FatScalePairWorker.this.writeAckCommand(false);
			}
		}

		@Override
		public void onReceiveAckDataPackage(String macAddress, DeviceDataPackage dataPackage) {
			// ACKs are not expected while waiting for a result, so they are only logged. At other
			// steps the hex status is padded to 8 digits and converted to an int.
			FatScalePairWorker.this.cancelResendTimer();
			switch (FatScalePairWorker.this.currentWorkingflow) {
			case RECEIVE_BIND_RESULT:
			case RECEIVE_UNBIND_RESULT:
			case RECEIVE_REGISTER_RESULT:
				BleDebugLogger.printMessage(this, "Error,receive flow , can not receive ack...", 1);
				break;
			default:
				String dataString = DataUtils.formatWithZero(dataPackage.getData(), 8);
				byte[] resultBytes = DataUtils.hexStringToBytes(dataString);
				int status = DataUtils.toInt(resultBytes);
				if (AckState.SUCCESS.getCommand() == status) {
					// Success drops the acknowledged head, sends the next cached command if there
					// is one, and moves the flow on.
					FatScalePairWorker.this.commandCacheQueue.poll();
					FatScalePairWorker.this.handleDataPackage(FatScalePairWorker.this.commandCacheQueue.peek());
					FatScalePairWorker.this.handleProtocolWorkingflow(FatScalePairWorker.this.getNextWorkingflow());
				} else if (AckState.FAIL.getCommand() == status) {
					// Failure sends the head again without moving on. Any other status is only
					// logged.
					FatScalePairWorker.this.handleDataPackage(FatScalePairWorker.this.commandCacheQueue.peek());
					BleDebugLogger.printMessage(this, "Error,failed to ack packet...resend command", 1);
				} else {
					BleDebugLogger.printMessage(this, "Error,ack packet state ..." + status, 1);
				}
				break;
			}

		}

	};

	/**
	 * DEFAULT means no result has been delivered yet; callbackDevicePairedResults delivers only
	 * from that state.
	 */
	private enum CallbackState {
		DEFAULT, REGISTER_FAIL, SUCCESS, FAIL, TIMEOUT, FAILED_USER_CANCEL, FAILED_BLUETOOTH_CLOSE
	}

	private Runnable devicePairTimesoutRunnable = new Runnable() {

		@Override
		public void run() {
			// With Bluetooth off it only reports FAILED_BLUETOOTH_CLOSE and does not tear down.
			// Otherwise it reports TIMEOUT, disconnects with blocking, then runs teardown with
			// CANCEL.
			if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
				FatScalePairWorker.this.callbackDevicePairedResults(mDeviceInfo, CallbackState.FAILED_BLUETOOTH_CLOSE);
				return;
			}
			FatScalePairWorker.this.callbackDevicePairedResults(mDeviceInfo, CallbackState.TIMEOUT);
			FatScalePairWorker.this.disconnectGattWithBlocking();
			FatScalePairWorker.this.cancelDeviceConnected(DisconnectStatus.CANCEL);
		}
	};
	private Runnable resendRunnable = new Runnable() {

		@Override
		public void run() {
			// Sends the head of commandCacheQueue again. If the cache is empty, handleDataPackage
			// ignores the null.
			printLogMessage(getGeneralLogInfo(FatScalePairWorker.this.mDeviceAddress, "resend write command", ActionEvent.Warning_Message, null, true));
			DataPackageA6 dataPackage = FatScalePairWorker.this.commandCacheQueue.peek();
			FatScalePairWorker.this.handleDataPackage(dataPackage);
		}
	};

}
