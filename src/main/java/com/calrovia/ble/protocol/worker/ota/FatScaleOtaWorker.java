/*
 * Runs a firmware upgrade of a BLE device over a DFU service as a step-by-step state machine.
 * Connection, write and notification callbacks from the base worker arrive in the anonymous
 * listener, which calls handleProtocolWorkingFlow or handleWriteResponseForNormalUpgrade to send
 * the next command. Most steps move on only once both the write acknowledgement and the matching
 * device notification have arrived; the isReceiveStartData, isReceiveAllData, isValidateFirmware
 * and isResponseForNext flags record which half came first. The image file is parsed first, and
 * addBinProtocolStack splices six command steps per firmware bin into the step queue. Status goes
 * through updateDeviceUpgradeStatus, progress goes through the worker handler, and unexpected
 * disconnects in a connecting status are retried by a delayed reconnect task.
 */
package com.calrovia.ble.protocol.worker.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.ErrorCode;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.plugin.ble.log.BleDebugLogger;
import com.calrovia.plugin.ble.log.report.ActionEvent;
import com.calrovia.ble.business.ota.BinInfo;
import com.calrovia.ble.business.ota.OnUpgradeFileProcessorListener;
import com.calrovia.ble.business.ota.OtaHeader;
import com.calrovia.ble.business.ota.UpgradeFileProcessor;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolWorkflow;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorkerListener;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.ByteUtils;
import com.calrovia.ble.tools.DataUtils;
import com.calrovia.ble.tools.PLogUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * 体脂称蓝牙升级
 */

public class FatScaleOtaWorker extends BaseDeviceWorker {

    private static final String TAG = FatScaleOtaWorker.class.getSimpleName();
    /**
     * Last upgrade status. Once UPGRADE_FAILURE is stored, updateDeviceUpgradeStatus refuses all
     * further changes, and only CONNECT_DEVICE or CONNECT_UPGRADE_MODE_DEVICE allow a reconnect
     * attempt.
     */
    private DeviceUpgradeStatus currentUpgradeStatus;
    /*蓝牙状态监听*/
    private IBaseDeviceWorkerListener mBaseHandlerListener = new IBaseDeviceWorkerListener() {

        // Only DISCONNECTED triggers work here. A disconnect this worker asked for stops timers
        // and clears the handler. Any other disconnect goes to the reconnect path, but only while
        // the worker handler thread still exists.
        @Override
        public void onConnectionStateChange(String mDeviceAddress, DeviceConnectState deviceConnectState) {
            setDeviceConnectState(deviceConnectState);
            if (DeviceConnectState.DISCONNECTED == deviceConnectState) {// 断开连接
                // 主动断开，则清除任务处理
                if (isProactiveDisconnect()) {
                    cancelDeviceConnected(DisconnectStatus.REQUEST);
                    clearWorkerHandler();
                } else if (mWorkerHandlerThread != null) {//handler存在时才进行补偿机制
                    initUpgradingReconnect();
                }
            }

        }

        @Override
        public void onConnectionRequestNotify(String bluetoothName) {

        }

        @Override
        public void onServicesDiscover(LSDeviceGattService discoverService) {

            // Service discovery counts as a full connection here, and the next step of the
            // protocol queue is started at once.
            setDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
            handleProtocolWorkingFlow(getNextWorkingflow());

        }

        @Override
        public void onCharacteristicWrite(UUID service, UUID characteristic, byte[] value, ResponseType responseType) {
            printLogMessage(getGeneralLogInfo(getSourceMacAddress(), "onCharacteristicWrite service = " + service + ",data = " + value + ", " +
                    "currentWorkingflow" + currentWorkingflow + "，currentPacketList Size = " + currentPacketList.size() + ",isReceiveVallData = " + isReceiveAllData + ",maxFrameIndex = " + maxFrameIndex + ",isResponseForNext" + isResponseForNext, ActionEvent.Operating_Msg, null, true));
            if (service == null || characteristic == null) {
                return;
            }
            // Only write callbacks on the DFU service feed the upgrade state machine; others are
            // logged and ignored.
            if (service.equals(IDeviceServiceProfiles.DEVICE_DFU_SERVICE_UUID)) {
                handleWriteResponseForNormalUpgrade(value, characteristic);
            }
        }

        @Override
        public void onCharacteristicRead(UUID service, UUID characteristic, byte[] data) {

        }

        @Override
        public void onCharacteristicStatusChange(CharacteristicStatus status, boolean requestFlag, UUID service,
                                                 UUID characteristic) {
            // DISABLE_DONE just advances the queue. ENABLE_DONE first moves off
            // SET_INDICATE_FOR_CHARACTERISTICS, then sends the start command only if the step
            // reached is WRITE_START_DFU_COMMAND, so an enable completion during any other step
            // does nothing.
            if (CharacteristicStatus.DISABLE_DONE == status) {// 取消信道使能
                handleProtocolWorkingFlow(getNextWorkingflow());
            } else if (CharacteristicStatus.ENABLE_DONE == status) {// 信道使能成功
                if (currentWorkingflow == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS) {
                    currentWorkingflow = getNextWorkingflow();
                }
                if (currentWorkingflow == ProtocolWorkflow.WRITE_START_DFU_COMMAND) {
                    handleProtocolWorkingFlow(currentWorkingflow);
                }
            }
        }

        @Override
        public void onCharacteristicChange(UUID service, UUID characteristic, byte[] value) {
            printLogMessage(getGeneralLogInfo(getSourceMacAddress(), "onCharacteristicChange service = " + service + ",data = " + value + ", currentWorkingflow" +
                    currentWorkingflow + "，currentPacketList Size" + currentPacketList.size(), ActionEvent.Operating_Msg, null, true));

            if (service == null || characteristic == null) {
                return;
            }
            if (service.equals(IDeviceServiceProfiles.DEVICE_DFU_SERVICE_UUID)) {
                BleDebugLogger.printMessage(this, "Receive Dfu command Data:" + DataUtils.byte2hexString(value), 1);
                // Notifications are read by position without a length check. Byte 0 is the opcode;
                // for a response (0x10), byte 1 repeats the request opcode and byte 2 carries a
                // status.
                byte opcode = value[0];
                if (opcode == DFU_OP_CODE_RESPONSE_CODE) {// 系统升级命令应答
                    byte command_opcode = value[1];
                    // Start-DFU response: this is the second half of the image-size handshake
                    // handled by onImageSizeResponse.
                    if (command_opcode == DFU_OP_CODE_START_DFU) {
                        byte status = value[2];
                        onImageSizeResponse(status);
                    } else if (command_opcode == DFU_OP_CODE_RECEIVE_FIRMWARE_IMAGE) {
                        // The receive-image response comes after the last firmware frame.
                        // Whichever of this notification and the final frame's write callback
                        // arrives second sends the validate command.
                        isReceiveAllData = true;
                        if (currentWorkingflow == ProtocolWorkflow.WRITE_VALIDATE_FIRMWARE_COMMAND) {
                            handleProtocolWorkingFlow(currentWorkingflow);
                        }

                    } else if (command_opcode == DFU_OP_CODE_VALIDATE) {
                        // Validate response. Clearing currentBinInfo makes the next
                        // WRITE_START_DFU_COMMAND take a new bin from binInfoQueue. If the
                        // validate write callback has already advanced to the next bin's start
                        // step or to activate-and-reset, that step is sent here; otherwise the
                        // write callback sends it once it sees isValidateFirmware.
                        currentBinInfo = null;
                        isValidateFirmware = true;
                        if (currentWorkingflow == ProtocolWorkflow.WRITE_START_DFU_COMMAND || currentWorkingflow ==
                                ProtocolWorkflow.WRITE_ACTIVATE_AND_RESET_COMMAND) {
                            handleProtocolWorkingFlow(currentWorkingflow);
                        }
                    }
                } else if (opcode == DFU_OP_CODE_PACKET_RECEIPT_NOTIFY) {
                    // A receipt notification opens the next batch of six. When the sixth write
                    // callback has already passed, it resets the frame counter and sends the next
                    // frame itself; otherwise that callback sends it.
                    isResponseForNext = true;
                    // Example: after the sixth frame's write callback maxFrameIndex is 6, and 6 %
                    // 6 == 0 marks a pending wait. A receipt that arrives while the counter is
                    // still 5 only sets the flag.
                    boolean waitingForReceipt = maxFrameIndex > 0 && maxFrameIndex % 6 == 0;
                    if (waitingForReceipt) {
                        maxFrameIndex = 0;
                    }
                    if (currentWorkingflow == ProtocolWorkflow.WRITE_FILE_DATA_TO_DEVICE) {
                        if (waitingForReceipt && currentPacketList.size() > 0) {
                            handleProtocolWorkingFlow(currentWorkingflow);
                        }
                    }
                }
            }
        }

    };

    /**
     * Marks the start response as seen. If the image-size write callback has already advanced to
     * WRITE_INIT_DFU_COMMAND, the init command is sent now; otherwise that callback sends it.
     */
    private void onImageSizeResponse(byte status) {
        isReceiveStartData = true;
        if (currentWorkingflow == ProtocolWorkflow.WRITE_INIT_DFU_COMMAND) {
            handleProtocolWorkingFlow(currentWorkingflow);
        }

    }

    /**
     * Opcodes written to or read from the DFU control point. 0x10 marks a response notification
     * whose second byte repeats the request opcode, and 0x11 marks a packet-receipt notification.
     */
    protected static final int DFU_OP_CODE_START_DFU = 0x01;
    protected static final int DFU_OP_CODE_RECEIVE_FIRMWARE_IMAGE = 0x03;
    protected static final int DFU_OP_CODE_VALIDATE = 0x04;
    protected static final int DFU_OP_CODE_ACTIVATE_AND_RESET = 0x05;
    protected static final int DFU_OP_CODE_RESPONSE_CODE = 0x10;
    protected static final int DFU_OP_CODE_PACKET_RECEIPT_NOTIFY = 0x11;
    private File mImageFile;
    /**
     * Last reported progress percentage. It is reset by initObjectParameters and otherwise only
     * increases.
     */
    protected int upgradeProgressValue;
    /**
     * Private copy of the queue used for connect and reconnect. connectBluetoothDevice leaves it
     * unset, and postDeviceReconnectMessage then rebuilds it from mUpgradeProtocolStack.
     */
    private Queue<ProtocolMessage> mProtocolQueues;
    /**
     * Model string written in the image-size command. It must be set before that step, which calls
     * length() on it.
     */
    private String mCheckModel;
    /**
     * Queue handed in through initWithMacAddress. It is returned by getUpgradeProtocolStack and
     * used to rebuild mProtocolQueues on reconnect.
     */
    protected Queue<ProtocolMessage> mUpgradeProtocolStack;
    /**
     * Bytes of firmware frames sent so far, summed across all bins; this is the numerator of the
     * progress percentage.
     */
    private int sendBinSize;
    /**
     * Total size from the parsed header. It is the progress denominator and must be positive
     * before the image-size step is sent.
     */
    private int allBinSize;
    /**
     * Set when the start-DFU response arrives; cleared when characteristics are enabled and when
     * each new bin starts.
     */
    private boolean isReceiveStartData = false;
    /**
     * Set by the receive-image response. It is cleared when the init command's write completes, so
     * it reflects only the current bin.
     */
    private boolean isReceiveAllData;
    /**
     * Set by the validate response and cleared when a new bin starts.
     */
    private boolean isValidateFirmware;
    /**
     * Set by each packet-receipt notification and cleared each time a frame is sent.
     */
    private boolean isResponseForNext;
    /**
     * Counts frame write callbacks. A nonzero multiple of six means the next frame waits for a
     * receipt notification.
     */
    private int maxFrameIndex;
    /**
     * Bins still to upgrade, in header order; the start-DFU step polls them one at a time.
     */
    private LinkedList<BinInfo> binInfoQueue;
    /**
     * Bin being transferred. It is null between bins, which tells the start-DFU step to take the
     * next one.
     */
    private BinInfo currentBinInfo;
    /**
     * Frames of the current bin not yet sent. It is a copy, so removing from the front does not
     * alter the bin's own list.
     */
    private List<byte[]> currentPacketList;
    private UpgradeFileProcessor fileProcessor;

    public FatScaleOtaWorker(Context mContext, String mWorkerHandlerName, Queue<ProtocolMessage>
            mUpgradeProtocolStack, File mImageFile) {
        super(mWorkerHandlerName);
        this.initWithMacAddress(mContext, mWorkerHandlerName, mUpgradeProtocolStack);
        // Status starts as UNKNOWN, and the step queue fields start as null. The image file is
        // checked only when a connect method runs.
        currentUpgradeStatus = DeviceUpgradeStatus.UNKNOWN;
        reconnectCount = 0;
        this.currentProtocolMessageQueue = null;
        this.currentProtocolMessage = null;
        this.mImageFile = mImageFile;
    }

    @Override
    protected void initWithMacAddress(Context context, LsDeviceInfo deviceInfo, Queue<ProtocolMessage>
            mProtocolQueues) {
        // Both initWithMacAddress overloads also keep the given queue as the upgrade protocol
        // stack.
        super.initWithMacAddress(context, deviceInfo, mProtocolQueues);
        this.mUpgradeProtocolStack = mProtocolQueues;
    }

    @Override
    protected void initWithMacAddress(Context context, String mDeviceAddress, Queue<ProtocolMessage> mProtocolQueues) {
        super.initWithMacAddress(context, mDeviceAddress, mProtocolQueues);
        this.mUpgradeProtocolStack = mProtocolQueues;
    }

    public void setDeviceUpgradeUpdateModel(String updateModel) {
        // Values shorter than four characters are padded with spaces when the image-size command
        // is built.
        this.mCheckModel = updateModel;
    }

    @Override
    public String getSourceMacAddress() {
        return sourceMacAddress;
    }

    @Override
    public void connectDevice(String mDeviceAddress, Queue<ProtocolMessage> protocolQueues, BusinessCentreStatus
            enumStatus) {
        // Refuses to start unless the worker is FREE. The image must also exist and be a regular
        // file; otherwise the failure is reported and the connection cancelled before any connect.
        if (BusinessCentreStatus.FREE != this.mWorkingStatus) {
            String msg = "no permission to connect again,status error >>" + enumStatus + "; " +
                    "currentStatus:" + this.mWorkingStatus;
            printLogMessage(getSupperLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));
            return;
        }
        if (mImageFile == null || !mImageFile.exists() || !mImageFile.isFile()) {
            printLogMessage(getSupperLogInfo(sourceMacAddress, "failed to upgrade device,file error...", ActionEvent
                    .Upgrade_Message, null, true));
            updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, ErrorCode.FILE_FORMAT_ERROR_CODE);
            cancelDeviceConnected(DisconnectStatus.CANCEL);
            return;
        }
        // A copy is kept for reconnects, so later changes to the caller's queue are not seen here.
        this.mProtocolQueues = new LinkedList<>(protocolQueues);
        this.mWorkingStatus = enumStatus;
        // ENTER_UPGRADE_MODE maps to CONNECT_DEVICE and every other status maps to
        // CONNECT_UPGRADE_MODE_DEVICE. These two are the only statuses postDeviceReconnectMessage
        // can reconnect from.
        currentUpgradeStatus = DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE;
        if (BusinessCentreStatus.ENTER_UPGRADE_MODE == enumStatus) {
            currentUpgradeStatus = DeviceUpgradeStatus.CONNECT_DEVICE;
        }
        updateDeviceUpgradeStatus(currentUpgradeStatus, ErrorCode.SUCCESS);
        this.mDeviceAddress = mDeviceAddress;
        super.connectWithAddress(mDeviceAddress, protocolQueues, mBaseHandlerListener, enumStatus);
    }

    @Override
    public void connectBluetoothDevice(BluetoothDevice device, Queue<ProtocolMessage> mProtocolQueues, boolean
            mLasDevice, BusinessCentreStatus enumStatus) {
        // Same checks as connectDevice, but the address comes from the BluetoothDevice and the
        // queue is not copied into mProtocolQueues.
        if (BusinessCentreStatus.FREE != this.mWorkingStatus) {
            String msg = "no permission to connect device again,status error >>" + enumStatus + "; " +
                    "currentStatus:" + this.mWorkingStatus;
            printLogMessage(getSupperLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));
            return;
        }

        if (mImageFile == null || !mImageFile.exists() || !mImageFile.isFile()) {
            printLogMessage(getSupperLogInfo(sourceMacAddress, "failed to upgrade device,file error...", ActionEvent
                    .Upgrade_Message, null, true));
            updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, ErrorCode.FILE_FORMAT_ERROR_CODE);
            cancelDeviceConnected(DisconnectStatus.CANCEL);
            return;
        }
        this.mWorkingStatus = enumStatus;
        currentUpgradeStatus = DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE;
        if (BusinessCentreStatus.ENTER_UPGRADE_MODE == enumStatus) {
            currentUpgradeStatus = DeviceUpgradeStatus.CONNECT_DEVICE;
        }
        updateDeviceUpgradeStatus(currentUpgradeStatus, ErrorCode.SUCCESS);
        this.mDeviceAddress = device.getAddress();
        super.connectWithAddress(mDeviceAddress, mProtocolQueues, mBaseHandlerListener, enumStatus);

    }

    @Override
    public void disconnect() {
        // A cancel is reported as failure unless the upgrade already succeeded. The Bluetooth
        // state decides whether the error code is Bluetooth-off or user cancel.
        if (DeviceUpgradeStatus.UPGRADE_SUCCESS != currentUpgradeStatus) {
            LsBleManager.getInstance();
            int bluetoothState = LsBleManager.currentBluetoothState;
            String msg = "cancel device upgrade process by user...";
            if (bluetoothState == BluetoothAdapter.STATE_OFF || bluetoothState == BluetoothAdapter.STATE_TURNING_OFF) {
                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, ErrorCode.BlLUETOOTH_DISABLE);
                msg = "cancel device upgrade process by bluetooth off...";
            } else {
                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, ErrorCode.CANCEL_UPGRADE);
            }
            printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));
        }
        this.clearWorkerHandler();
        super.requestCancelConnection();
        // The base cancel already requests the disconnect, so REQUEST keeps cancelDeviceConnected
        // from closing the GATT a second time.
        cancelDeviceConnected(DisconnectStatus.REQUEST);
    }

    @Override
    public void clearWorkerHandler() {
        super.clearWorkerHandler();
        // Also drops pending messages of a held file processor and releases it.
        if (this.fileProcessor != null) {
            this.fileProcessor.clearHandlerMessage();
            this.fileProcessor = null;
        }
    }

    @Override
    public int getDeviceConnectCount() {
        return reconnectCount;
    }

    @Override
    public DeviceUpgradeStatus getUpgradeStatus() {
        return currentUpgradeStatus;
    }

    private void updateDeviceUpgradeStatus(DeviceUpgradeStatus status, ErrorCode error) {
        // Failure is terminal. Once UPGRADE_FAILURE is stored, later calls neither change the
        // status nor notify the listener, so only the first failure reason reaches it.
        if (DeviceUpgradeStatus.UPGRADE_FAILURE == currentUpgradeStatus) {
            return;
        }
        this.currentUpgradeStatus = status;
        if (this.getDeviceProcessListener() != null) {
            this.getDeviceProcessListener().onUpgradeStateChanges(this, sourceMacAddress, status, error);

        }

    }

    private void cancelDeviceConnected(DisconnectStatus status) {
        // Stops the connection timeout and any pending reconnect, and resets the retry count to 0.
        // REQUEST means the disconnect is already under way, so the GATT is closed only for other
        // statuses.
        super.cancelConnectionTimeout();
        super.cancelReconnectTask();
        reconnectCount = 0;
        if (DisconnectStatus.REQUEST != status) {
            disconnectGatt(status);
        }
    }

    private boolean checkReconnectConditions() {
        boolean status = false;
        // Allows a reconnect only with Bluetooth on, while the status is still a connecting one
        // (not UPGRADING or later), and while reconnectCount is at most 4. Each attempt in
        // postDeviceReconnectMessage adds 1 starting from 0, so the checks at 0 through 4 pass and
        // the check at 5 fails: five attempts in a row.
        if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
            return status;
        }
        if (DeviceUpgradeStatus.CONNECT_DEVICE != currentUpgradeStatus && DeviceUpgradeStatus
                .CONNECT_UPGRADE_MODE_DEVICE != currentUpgradeStatus) {
            return status;
        }

        if (reconnectCount <= 4) {
            status = true;
        }
        return status;

    }

    /**
     * 一般的升级
     */
    private void handleWriteResponseForNormalUpgrade(byte[] value, UUID characteristic) {
        // Handles write acknowledgements, one branch per current step. Each branch advances and
        // sends the next step at once only when no device notification is still owed; otherwise
        // the matching notification in onCharacteristicChange sends it.
        if (currentWorkingflow == ProtocolWorkflow.WRITE_START_DFU_COMMAND) {// 写入升级指令，进入升级模式
            currentWorkingflow = getNextWorkingflow();
            if (currentWorkingflow == ProtocolWorkflow.WRITE_IMAGE_SIZE_COMMAND) {
                // If file analysis has not yet filled the packet list and total size, the step
                // stays at WRITE_IMAGE_SIZE_COMMAND without sending.
                if (currentPacketList != null && currentPacketList.size() > 0 && allBinSize > 0) {
                    handleProtocolWorkingFlow(currentWorkingflow);
                } else {
                    BleDebugLogger.printMessage(this, "Waiting for hex file processor.....,", 3);
                }
            } else {
                // Any step other than image size after start-DFU cancels the connection.
                cancelDeviceConnected(DisconnectStatus.CANCEL);
            }

        } else if (currentWorkingflow == ProtocolWorkflow.WRITE_IMAGE_SIZE_COMMAND) {// 写入image size

            currentWorkingflow = getNextWorkingflow();
            // The init command needs both this acknowledgement and the start-DFU response. If the
            // response came first, the command is sent here; otherwise onImageSizeResponse sends
            // it.
            if (isReceiveStartData) {
                handleProtocolWorkingFlow(currentWorkingflow);
            }

        } else if (currentWorkingflow == ProtocolWorkflow.WRITE_INIT_DFU_COMMAND) {// 写入init dfu data
            // Cleared before the image is requested, so only this bin's receive-image response can
            // open the validate step.
            isReceiveAllData = false;
            handleProtocolWorkingFlow(getNextWorkingflow());
        } else if (currentWorkingflow == ProtocolWorkflow.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND) {// 写入received firmware image
            // From here the status is UPGRADING, which checkReconnectConditions does not accept,
            // so a drop during transfer is reported as failure rather than retried.
            updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADING, ErrorCode.SUCCESS);
            handleProtocolWorkingFlow(getNextWorkingflow());
        } else if (currentWorkingflow == ProtocolWorkflow.WRITE_FILE_DATA_TO_DEVICE) {// 写入ota文件数据

            // Frame pacing. Callbacks 1 to 5 send the next frame at once. At 6, 6 % 6 == 0, so the
            // next frame goes out only if isResponseForNext is already set; otherwise the receipt
            // notification sends it. The counter keeps rising (7, 8, ...) until the next multiple
            // of six.
            if (currentPacketList.size() > 0) {
                maxFrameIndex += 1;
                if (maxFrameIndex > 0 && maxFrameIndex % 6 == 0) {
                    if (isResponseForNext) {
                        handleProtocolWorkingFlow(currentWorkingflow);
                    }
                } else {
                    handleProtocolWorkingFlow(currentWorkingflow);

                }
            } else {
                // Last frame acknowledged: the step moves to validate, which is sent here only if
                // the receive-image response already arrived; otherwise that notification sends
                // it.
                currentWorkingflow = getNextWorkingflow();
                if (isReceiveAllData) {
                    handleProtocolWorkingFlow(currentWorkingflow);
                }
            }


        } else if (currentWorkingflow == ProtocolWorkflow.WRITE_VALIDATE_FIRMWARE_COMMAND) {// 写入validate指令
            // The step after validate, either the next bin's start or activate-and-reset, is sent
            // here only if the validate response already came; otherwise the notification sends
            // it.
            currentWorkingflow = getNextWorkingflow();
            if (isValidateFirmware) {
                handleProtocolWorkingFlow(currentWorkingflow);
            }


        } else if (currentWorkingflow == ProtocolWorkflow.WRITE_ACTIVATE_AND_RESET_COMMAND) {// 写入reset  指令
            // An acknowledgement whose first byte is not the activate opcode causes the command to
            // be resent. A null value counts as acknowledged.
            if (value != null && DFU_OP_CODE_ACTIVATE_AND_RESET != value[0]) {
                printLogMessage(getSupperLogInfo(mDeviceAddress, "resend activate and reset command...",
                        ActionEvent.Program_Exception, null, true));
                handleProtocolWorkingFlow(currentWorkingflow);
                return;
            }
            // Success is stored without notifying the listener. It is reported when the device
            // then disconnects and initUpgradingReconnect sees UPGRADE_SUCCESS.
            currentWorkingflow = getNextWorkingflow();
            // 升级成功
            currentUpgradeStatus = DeviceUpgradeStatus.UPGRADE_SUCCESS;
        }
    }


    /**
     * 发送升级命令
     */
    private synchronized void writeCommandToDevice(byte[] value, UUID characteristic, int responseType) {
        // Only type 1 passes through; every other responseType becomes 2. Callers use 1 for
        // firmware frames and 2 for commands. The packet is queued in the base worker, and
        // handleNextBluetoothGattEvent then dispatches it.
        int type = 1 == responseType ? 1 : 2;
        this.addResponsePacketWithBytes(value, IDeviceServiceProfiles.DEVICE_DFU_SERVICE_UUID, characteristic,
                type, PacketProfile.UNKNOWN, ResponseType.UNKNOWN);
        handleNextBluetoothGattEvent();
    }

    /**
     * 处理升级流程
     */
    private void handleProtocolWorkingFlow(ProtocolWorkflow workingflow) {
        // Sends the command for one step. A null step ends the upgrade as a failure, while an
        // unlisted step only cancels the connection without changing the status.
        if (workingflow == null) {
            String msg = "failed to handle working flow,program exception....";
            printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, false));
            updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, ErrorCode.UNKNOWN_ERROR);
            cancelDeviceConnected(DisconnectStatus.CANCEL);
            return;
        }
        switch (workingflow) {
            case ANALYSIS_OTA_FILE:// 解析ota 数据
                // The result comes back through this listener, which ignores it unless the step is
                // still ANALYSIS_OTA_FILE. On success it records the total size, queues the bins,
                // splices their steps into the queue and starts the next step.
                new UpgradeFileProcessor(new OnUpgradeFileProcessorListener() {

                    @Override
                    public void onFileProcessorResults(int status, OtaHeader otaHeader, String
                            fileProcessorInfo) {
                        if (currentWorkingflow == ProtocolWorkflow.ANALYSIS_OTA_FILE) {
                            // A missing header or one without bins is reported as a file format
                            // error.
                            if (otaHeader != null && otaHeader.getBinInfoList().size() > 0) {
                                allBinSize = otaHeader.getBinWithCrc12Size();

                                binInfoQueue = new LinkedList<>(otaHeader.getBinInfoList());
                                addBinProtocolStack();
                                handleProtocolWorkingFlow(getNextWorkingflow());
                            } else {
                                updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, ErrorCode
                                        .FILE_FORMAT_ERROR_CODE);
                                cancelDeviceConnected(DisconnectStatus.CANCEL);
                            }
                        }
                    }

                }).handleHexFile(mImageFile);
                String msg = "开始分析ota文件";
                printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));
                break;

            case SET_INDICATE_FOR_CHARACTERISTICS: // 设置外设characteristic通知使能
                // Cleared so that only a start-DFU response received after this point counts for
                // the image-size handshake.
                isReceiveStartData = false;
                List<String> unwritedUuidList = new ArrayList<>();
                unwritedUuidList.add("1531");
                // Completion comes back as ENABLE_DONE in onCharacteristicStatusChange, which then
                // moves to the start-DFU step.
                enableCharacteristic(unwritedUuidList, mDeviceGattService.getEnableCharacteristics());
                msg = "使能1531通道";
                printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));
                break;

            case WRITE_START_DFU_COMMAND://  写入升级指令，进入升级模式
                // A null currentBinInfo means no bin is in progress, so the next bin is taken and
                // all per-bin flags and the frame counter are reset. If a bin is still set, its
                // start command is resent unchanged.
                if (currentBinInfo == null) {
                    isReceiveStartData = false;
                    isValidateFirmware = false;
                    isResponseForNext = false;
                    maxFrameIndex = 0;
                    if (binInfoQueue != null) {
                        currentBinInfo = binInfoQueue.poll();
                        if (currentBinInfo != null) {
                            currentPacketList = new ArrayList<>(currentBinInfo.getPacketList());
                        }
                    }
                }
                // No bins left: nothing is sent and the step is left as it is.
                if (currentPacketList == null || currentBinInfo == null) {

                    return;
                }
                // The payload is two bytes: the start opcode and the bin's type code.
                byte[] data = new byte[2];
                data[0] = DFU_OP_CODE_START_DFU;
                data[1] = (byte) currentBinInfo.getType().getCode();
                writeCommandToDevice(data, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);

                msg = "写入start dfu命令";
                printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null,
                        true));
                break;

            case WRITE_IMAGE_SIZE_COMMAND:// 写入image size及型号

                String message = "upgrade Process >> write image size and check model to device.....";
                BleDebugLogger.printMessage(this, message, 3);
                // The payload is the bin size (little-endian), the model padded with spaces to at
                // least four characters, the version string's bytes, and the CRC16 as two
                // little-endian bytes. Example: model "AB" becomes "AB  ", while a model of five
                // or more characters is sent whole.
                String checkModel = mCheckModel;
                int count = checkModel.length();
                int maxCount = 4;
                for (int i = count; i < maxCount; i++) {
                    checkModel += " ";
                }
                byte[] binBytes = ByteUtils.intToLittleEndianBytes(currentBinInfo.getSize());
                // getBytes() uses the platform default charset.
                byte[] modelBytes = checkModel.getBytes();
                byte[] initBytes = currentBinInfo.getVersion().getBytes();// 升级文件的固件版本号
                byte[] crcBytes = ByteUtils.intToLittleEndianBytes(currentBinInfo.getCrc16(), 2);
                byte[] totalData = ByteUtils.concatBytes(binBytes, modelBytes);
                totalData = ByteUtils.concatBytes(totalData, initBytes);
                totalData = ByteUtils.concatBytes(totalData, crcBytes);

                writeCommandToDevice(totalData, IDeviceServiceProfiles.DEVICE_DFU_PACKET_UUID, 2);

                msg = "写入image size命令";
                printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));

                break;

            case WRITE_INIT_DFU_COMMAND:// 写入校验数据
                String message3 = "write init data to device.....";
                BleDebugLogger.printMessage(this, message3, 3);
                // Builds three bytes: 0x08 followed by the low two bytes of 6 in little-endian
                // order, giving {0x08, 0x06, 0x00}. The order is set before asIntBuffer, so the
                // int view writes little-endian as well.
                byte[] management = new byte[3];
                management[0] = 0x08;
                ByteBuffer bf = ByteBuffer.allocate(4);
                bf.order(ByteOrder.LITTLE_ENDIAN);
                bf.asIntBuffer().put(0x0006);

                byte[] temp = bf.array();
                System.arraycopy(temp, 0, management, 1, 2);

                writeCommandToDevice(management, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);

                msg = "写入init dfu命令";
                printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));

                break;

            case WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND:// 写入received firmware image 指令
                byte[] command = new byte[1];
                command[0] = DFU_OP_CODE_RECEIVE_FIRMWARE_IMAGE;
                writeCommandToDevice(command, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);
                msg = "写入RECEIVE_FIRMWARE命令";
                printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));

                break;
            case WRITE_FILE_DATA_TO_DEVICE:// 写入ota数据
                BleDebugLogger.cancelPrintMessage();
                // Cleared on every send, so only a receipt arriving after this frame lets the
                // write callback go past a multiple of six.
                isResponseForNext = false;
                // Frames go out in file order, one per call; each write acknowledgement drives the
                // next one.
                byte[] value = currentPacketList.remove(0);
                sendBinSize += value.length;
                message = "hex file frame count:" + allBinSize + "; current frame number:" + sendBinSize;
                BleDebugLogger.printMessage(this, message, 3);
                callbackUpgradeProgress(allBinSize, sendBinSize);
                // Type 1 marks a data frame, which isEnableLogUpgradeFileAllData leaves out of
                // full-data logs.
                writeCommandToDevice(value, IDeviceServiceProfiles.DEVICE_DFU_PACKET_UUID, 1);

                break;
            case WRITE_VALIDATE_FIRMWARE_COMMAND:
                byte[] valid = new byte[1];
                valid[0] = DFU_OP_CODE_VALIDATE;
                writeCommandToDevice(valid, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);
                msg = "写入VALIDATE_FIRMWARE命令";
                printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));
                break;
            case WRITE_ACTIVATE_AND_RESET_COMMAND:// 写入reset指令
                byte[] control = new byte[1];
                control[0] = DFU_OP_CODE_ACTIVATE_AND_RESET;
                writeCommandToDevice(control, IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID, 2);
                msg = "写入Reset 命令";
                printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));
                break;
            case WAITING_TO_RECEIVE_DATA:

                BleDebugLogger.printMessage(this, "waiting to receive the measure data ...", 2);

                break;

            default:
                cancelDeviceConnected(DisconnectStatus.CANCEL);
                break;
        }
    }


    private void callbackUpgradeProgress(int size, int sendSize) {
        // The percentage is truncated and forwarded only when it rises. Example: 4,100 of 20,000
        // bytes gives 20.5, cast to 20, and a later value of 20 or less is dropped. The message
        // goes through the worker handler, so parseHandlerMessage delivers it on the handler
        // thread.
        int progress = (int) ((((float) sendSize) / ((float) size)) * 100);
        if (this.upgradeProgressValue == progress) {
            return;
        } else if (this.upgradeProgressValue > progress) {
            return;
        }
        this.upgradeProgressValue = progress;
        Message mMessage = mWorkerHandler.obtainMessage();
        // 3: 升级进度消息
        mMessage.arg1 = 3;
        mMessage.arg2 = this.upgradeProgressValue;
        mWorkerHandler.sendMessage(mMessage);
    }

    /**
     * 启用补偿机制，重新连接升级设备
     */
    private void initUpgradingReconnect() {
        // Removing the callback first keeps at most one reconnect pending. When retries are
        // allowed, one runs after 5 seconds; otherwise the disconnect is final and is resolved by
        // status.
        mWorkerHandler.removeCallbacks(reconnectRunnable);
        if (checkReconnectConditions()) {
            mWorkerHandler.postDelayed(reconnectRunnable, 5 * 1000);
        } else {
            String msg = getCurrentStatus();
            printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Abnormal_Disconnect, null, true));
            // ENTER_UPGRADE_MODE and UPGRADE_SUCCESS are expected disconnects. The worker returns
            // to FREE and success is now reported; for ENTER_UPGRADE_MODE the listener is asked to
            // scan for the device in upgrade mode instead of receiving a failure.
            if (DeviceUpgradeStatus.ENTER_UPGRADE_MODE == currentUpgradeStatus || DeviceUpgradeStatus
                    .UPGRADE_SUCCESS == currentUpgradeStatus) {
                if (DeviceUpgradeStatus.UPGRADE_SUCCESS == currentUpgradeStatus) {// 升级结束后的断开连接，回调升级成功
                    updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_SUCCESS, ErrorCode.SUCCESS);
                }
                // 进入升级模式时不直接断开连接回调，请求扫描升级模式设备
                mWorkingStatus = BusinessCentreStatus.FREE;
                if (this.getDeviceProcessListener() != null) {
                    if (DeviceUpgradeStatus.ENTER_UPGRADE_MODE == currentUpgradeStatus) {
                        this.getDeviceProcessListener().onScanUpgradeModeRequest(sourceMacAddress);
                    }
                }

                return;
            }

            // Every other status ends as failure. Bluetooth off also clears the worker handler and
            // changes the error code.
            ErrorCode code = ErrorCode.ABNORMAL_DISCONNECT;

            if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {

                code = ErrorCode.BlLUETOOTH_DISABLE;
                clearWorkerHandler();

            }
            // 升级状态异常，直接错误回调
            updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, code);
        }
    }

    @Override
    protected boolean isEnableLogUpgradeFileAllData(UUID currentCharacteristic, int type, byte[] value) {
        // Decides whether a value is logged in full. Firmware frames (type 1 on the packet
        // characteristic) and receipt notifications on the control point are left out. A null
        // characteristic and all other values are logged.
        if (currentCharacteristic == null) {
            return true;
        }
        int opcode = 0;
        if (value != null && value.length >= 1) {
            // Read unsigned, so an opcode byte above 0x7F still compares correctly with the int
            // constants.
            opcode = DataUtils.toUnsignedInt(value[0]);
        }
        if (IDeviceServiceProfiles.DEVICE_DFU_PACKET_UUID.equals(currentCharacteristic) && 1 == type) {
            return false;
        } else if (IDeviceServiceProfiles.DEVICE_DFU_CONTROL_POINT_UUID.equals(currentCharacteristic) &&
                DFU_OP_CODE_PACKET_RECEIPT_NOTIFY == opcode) {
            //收到DFU_OP_CODE_PACKET_RECEIPT_NOTIFY的通知不记录全部数据
            return false;
        }
        return true;
    }

    @Override
    protected String getWriteCharacteristicStatus() {
        String status = null;
        // A label is returned only for command steps, built from getCurrentStatus with
        // "operating/" and "/command" removed; for example, "operating/x/command" becomes "x".
        // Frame sending and all other steps return null.
        if (currentWorkingflow == ProtocolWorkflow.WRITE_START_DFU_COMMAND || currentWorkingflow ==
                ProtocolWorkflow.WRITE_IMAGE_SIZE_COMMAND || currentWorkingflow == ProtocolWorkflow
                .WRITE_INIT_DFU_COMMAND || currentWorkingflow == ProtocolWorkflow
                .WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND || currentWorkingflow == ProtocolWorkflow
                .WRITE_VALIDATE_FIRMWARE_COMMAND || currentWorkingflow == ProtocolWorkflow
                .WRITE_ACTIVATE_AND_RESET_COMMAND) {
            status = getCurrentStatus();
            status = status.replace("operating/", "");
            status = status.replace("/command", "");
        }
        return status;

    }

    @Override
    protected void parseHandlerMessage(Message msg) {
        // This is the handler-thread side of callbackUpgradeProgress: arg1 3 marks a progress
        // message and arg2 carries the percentage.
        if (msg == null || mDeviceProcessListener == null) {
            return;
        }
        // 3: 升级进度消息
        if (3 == msg.arg1) {
            mDeviceProcessListener.onUpgradeProgress(sourceMacAddress, msg.arg2);
        }

    }

    @Override
    protected void postDeviceReconnectMessage() {
        // With Bluetooth off the attempt fails at once. For the two connecting statuses it
        // restarts the connection timeout, counts the attempt, and reconnects with UPGRADING for
        // CONNECT_UPGRADE_MODE_DEVICE or ENTER_UPGRADE_MODE for CONNECT_DEVICE. Any other status
        // is reported as failure.
        if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
            String msg = "no permission to reconnect upgrade device,ble status error...";
            printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));
            updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, ErrorCode.BlLUETOOTH_DISABLE);
            cancelDeviceConnected(DisconnectStatus.CANCEL);
            return;
        }
        String msg = null;

        if (DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE == currentUpgradeStatus) {
            initConnectionTimeout();
            reconnectCount++;
            msg = "reconnect upgrade device[" + mDeviceAddress + "] ;count=" + reconnectCount;
            printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Reconnect_Message, null, true));
            // The working status is set back to FREE before the base connect call.
            mWorkingStatus = BusinessCentreStatus.FREE;
            // Rebuilt from the stored upgrade stack when connectBluetoothDevice left it null.
            if (this.mProtocolQueues == null) {
                this.mProtocolQueues = new LinkedList<>();
                Queue<ProtocolMessage> newQueue = this.getUpgradeProtocolStack();
                if (newQueue != null) {
                    this.mProtocolQueues.addAll(newQueue);
                }
            }
            super.connectWithAddress(sourceMacAddress, mProtocolQueues, mBaseHandlerListener, BusinessCentreStatus
                    .UPGRADING);

        } else if (DeviceUpgradeStatus.CONNECT_DEVICE == currentUpgradeStatus) {
            // 重新连接设备，进入升级模式
            initConnectionTimeout();
            reconnectCount++;
            msg = "reconnect upgrade device[" + mDeviceAddress + "] ;count=" + reconnectCount;
            printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Reconnect_Message, null, true));
            mWorkingStatus = BusinessCentreStatus.FREE;
            if (this.mProtocolQueues == null) {
                this.mProtocolQueues = new LinkedList<>();
                Queue<ProtocolMessage> newQueue = this.getUpgradeProtocolStack();
                if (newQueue != null) {
                    this.mProtocolQueues.addAll(newQueue);
                }
            }
            super.connectWithAddress(sourceMacAddress, mProtocolQueues, mBaseHandlerListener, BusinessCentreStatus
                    .ENTER_UPGRADE_MODE);

        } else {
            // 升级状态异常，直接错误回调
            msg = "failed to reconnect upgrade device,status error=" + currentUpgradeStatus;
            printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));
            updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, ErrorCode.ABNORMAL_DISCONNECT);
            cancelDeviceConnected(DisconnectStatus.CANCEL);
        }

    }

    @Override
    protected void postConnectionTimeoutMessage() {
        // On timeout it stops any pending reconnect and fails if Bluetooth is off. Otherwise it
        // closes the GATT with blocking and goes through initUpgradingReconnect, which either
        // schedules another attempt or reports the final status.
        cancelReconnectTask();
        if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
            String msg = "connect timeout,failed to upgrade device,ble status error...";
            printLogMessage(getGeneralLogInfo(sourceMacAddress, msg, ActionEvent.Upgrade_Message, null, true));
            updateDeviceUpgradeStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, ErrorCode.BlLUETOOTH_DISABLE);
            cancelDeviceConnected(DisconnectStatus.CANCEL);
            return;
        }
        disconnectGattWithBlocking();
        initUpgradingReconnect();
    }

    @Override
    public Queue<ProtocolMessage> getUpgradeProtocolStack() {
        return mUpgradeProtocolStack;
    }

    @Override
    protected void postEnableCharacteristicTimeout(BluetoothGattMessage mCmdMsg) {
    }

    @Override
    protected void postDisableCharacteristicTimeout(BluetoothGattMessage mCmdMsg) {
    }

    @Override
    protected void postReadCharacteristicTimeout(BluetoothGattMessage mCmdMsg) {
    }

    @Override
    public boolean isServiceDiscoveredSuccess() {
        return false;
    }

    @Override
    public int getUpgradeProgressValue() {
        return upgradeProgressValue;
    }

    @Override
    public void onPushMessageNotify(BasePushMessage basePushMessage) {
    }

    @Override
    protected void initObjectParameters() {
        // Progress is reset before the base reset.
        this.upgradeProgressValue = 0;
        super.initObjectParameters();
    }

    /**
     * 添加升级包协议栈
     */
    private void addBinProtocolStack() {
        // Rebuilds the step queue: entries are copied in order, and right after
        // SET_INDICATE_FOR_CHARACTERISTICS six steps are inserted per bin (start, image size,
        // init, receive image, file data, validate). Example: two bins add twelve steps.
        // currentProtocolMessageQueue must already be filled, since the constructor sets it to
        // null.
        Queue<ProtocolMessage> mNewQueue = new LinkedList<>();
        for (ProtocolMessage mProtocolMessage : currentProtocolMessageQueue) {
            mNewQueue.add(mProtocolMessage);
            if (mProtocolMessage.getOperatingDirective() == ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS) {
                int count2 = 0;

                // Counts the bins without polling them, so binInfoQueue stays full for the
                // start-DFU steps.
                while (binInfoQueue != null && count2 < binInfoQueue.size()) {

                    ProtocolMessage pm = new ProtocolMessage(ProtocolWorkflow.WRITE_START_DFU_COMMAND, null);
                    mNewQueue.add(pm);

                    pm = new ProtocolMessage(ProtocolWorkflow.WRITE_IMAGE_SIZE_COMMAND, null);
                    mNewQueue.add(pm);

                    pm = new ProtocolMessage(ProtocolWorkflow.WRITE_INIT_DFU_COMMAND, null);
                    mNewQueue.add(pm);

                    pm = new ProtocolMessage(ProtocolWorkflow.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND, null);
                    mNewQueue.add(pm);

                    pm = new ProtocolMessage(ProtocolWorkflow.WRITE_FILE_DATA_TO_DEVICE, null);
                    mNewQueue.add(pm);

                    pm = new ProtocolMessage(ProtocolWorkflow.WRITE_VALIDATE_FIRMWARE_COMMAND, null);
                    mNewQueue.add(pm);

                    count2++;
                }
            }
        }
        printLogMessage(getSupperLogInfo(mDeviceAddress, "currentProtocolMessageQueue:" + currentProtocolMessageQueue +
                        ",new:" + mNewQueue, ActionEvent.Warning_Message, null,
                false));
        PLogUtil.e("currentProtocolMessageQueue:" + currentProtocolMessageQueue + ",new:" + mNewQueue);
        currentProtocolMessageQueue = mNewQueue;
    }
}
