/*
 * Runs one device upgrade session as a message-driven state machine that streams an upgrade file
 * to a remote device in packets and reports the outcome to a listener. Public calls and incoming
 * packets are posted as messages, and the states move the session through sync, start, data
 * transfer with optional per-block CRC checks, validation polling, commit and completion. The
 * states share the negotiated transfer parameters (block check flag, block size, transfer size,
 * MTU), the file and the upgrade type through fields of the outer class. Every failure path queues
 * CMD_UPGRADE_FINISH with an error code and moves to CompleteState, which notifies the listener
 * and returns to DefaultState so a new session can start.
 */
package com.lanmenix.iot.headset.tl.protocol.upgrade.vendor;

import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.protocol.IPacketSender;
import com.lanmenix.iot.headset.tl.protocol.ProtocolUtil;
import com.lanmenix.iot.headset.tl.protocol.device.DeviceInfoManager;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;
import com.lanmenix.iot.headset.tl.protocol.packet.PacketFactory;
import com.lanmenix.iot.headset.tl.sdk.UpgradeFileInfo;
import com.lanmenix.iot.headset.tl.widgets.statemachine.State;
import com.lanmenix.iot.headset.tl.widgets.statemachine.StateMachine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.zip.CRC32;

/**
 * One instance serves one device address. cancel and dispatchPacket only post messages;
 * startUpgrade also sets fileInfo, upgradeType and mtu on the calling thread before posting, so
 * those fields must be set before the states read them.
 */
public class UpgradeStateMachine extends StateMachine {

    private String deviceAddress;
    /**
     * Used for every outgoing request and reply; each send targets deviceAddress.
     */
    private IPacketSender packetSender;
    /**
     * Held weakly, so the listener can be collected while a session runs; every callback site
     * checks for null first and skips the call if it is gone.
     */
    private WeakReference<HeadSetProcessor.IListener> listenerRef;

    // {@link DefaultState}
    private static final int CMD_START_UPGRADE = 0x1000001;
    /**
     * Internal command ids start at 0x1000001, well above the protocol command ids (768 to 33544),
     * so both kinds can share Message.what without clashing.
     */
    private static final int CMD_CANCEL_UPGRADE = 0x1000002;

    // {@link InitialState}
    private static final int CMD_START_REQUEST = 0x1000003;

    // {@link TransferState}
    private static final int CMD_PREPARE_TRANSFER = 0x1000004;
    private static final int CMD_DATA_REQUEST = 0x1000005;
    private static final int CMD_BLOCK_VERIFY_REQUEST = 0x1000006;
    private static final int CMD_VALIDATION_DONE_REQUEST = 0x1000007;

    //{@link ValidationState}
    private static final int CMD_UPGRADE_REQUEST = 0x1000008;

    //{@link UpdateState}
    private static final int CMD_UPGRADE_FINISH = 0x1000009;

    /**
     * Maps both protocol ids and internal ids to readable names, used only by describeMessage for
     * logging.
     */
    private static final SparseArray<String> COMMAND_NAMES = buildCommandNames();

    /**
     * All five working states are children of this one in the constructor, and it is also the
     * initial state, so it handles the commands that are valid at any point of a session.
     */
    private DefaultState defaultState = new DefaultState("DefaultState");
    private InitialState initialState = new InitialState("InitialState");
    private TransferState transferState = new TransferState("TransferState");
    private ValidationState validationState = new ValidationState("ValidationState");
    private UpdateState updateState = new UpdateState("UpdateState");
    private CompleteState completeState = new CompleteState("CompleteState");
    /**
     * Set by startUpgrade and read by every state; null until the first startUpgrade call.
     */
    private UpgradeFileInfo fileInfo;
    /**
     * Read only by UpdateState: value 1 ends the session without sending the commit request.
     */
    private int upgradeType;
    /**
     * True from the moment the sync request is sent until CompleteState handles the finish
     * message; it gates cancel and abort-confirm handling.
     */
    private boolean started = false;
    /**
     * The next three values come from the sync confirm; blockSize and transferSize stay at -1
     * until a sync confirm with resume point 0 is parsed.
     */
    private boolean needBlockVerify = false;
    private int blockSize = -1;
    private int transferSize = -1;

    /**
     * Default used when DeviceInfoManager has no entry for the device; it caps the data payload
     * size in InitialState.
     */
    private int mtu = 600;

    private PacketFactory packetFactory = PacketFactory.getInstance();

    /**
     * Registers the state tree with defaultState as parent of the others, sets defaultState as the
     * initial state and calls start() only after the tree is complete.
     */
    public UpgradeStateMachine(Looper looper, String deviceAddress, IPacketSender packetSender,
                               HeadSetProcessor.IListener listener) {
        super("UpgradeStateMachine", looper);

        this.deviceAddress = deviceAddress;
        this.packetSender = packetSender;
        this.listenerRef = new WeakReference<>(listener);

        addState(defaultState);
        addState(initialState, defaultState);
        addState(transferState, defaultState);
        addState(validationState, defaultState);
        addState(updateState, defaultState);
        addState(completeState, defaultState);

        setInitialState(defaultState);
        start();
    }

    /**
     * Stores the file and upgrade type, refreshes mtu from the known device info, then posts
     * CMD_START_UPGRADE, which DefaultState handles on the looper thread.
     */
    public void startUpgrade(UpgradeFileInfo fileInfo, int upgradeType) {
        this.fileInfo = fileInfo;
        this.upgradeType = upgradeType;

        // If the device is unknown, mtu keeps its previous value (600 on a fresh instance or the
        // value from an earlier session).
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo(deviceAddress);
        if(null != deviceInfo) {
            LogUtil.writeErrorFile("deviceInfo_MTU:" + deviceInfo.getMTU(),LogPath.headsetDir);
            mtu = deviceInfo.getMTU();
        }

        sendMessage(CMD_START_UPGRADE);
    }

    /**
     * Posts the request; DefaultState ignores it unless a session has started, otherwise it sends
     * the abort request and finishes with code 1.
     */
    public void cancel() {
        sendMessage(CMD_CANCEL_UPGRADE);
    }

    /**
     * Uses the packet's raw command id as Message.what and the packet itself as obj, which is why
     * handlers cast msg.obj to Packet and switch on protocol ids.
     */
    public void dispatchPacket(Packet packet) {
        sendMessage(packet.getRawCommandId(), packet);
    }

    /**
     * Builds the log text for a message; ids absent from COMMAND_NAMES print as "null" because
     * SparseArray.get returns null for a missing key.
     */
    @Override
    protected String describeMessage(Message message) {
        StringBuilder builder = new StringBuilder();
        builder.append("msg = " );
        builder.append(COMMAND_NAMES.get(message.what));
        if (message.obj != null) {
            builder.append(", obj = ");
            builder.append(message.obj);
        }
        builder.append(", arg1 = " );
        builder.append(message.arg1);
        builder.append(", arg2 = " );
        builder.append(message.arg2);

        return builder.toString();
    }

    /**
     * Handles starting, cancelling, abort confirms and device error indications in every phase,
     * and swallows the remaining known ids so they produce no further handling.
     */
    private class DefaultState extends BaseState {

        /**
         * Constructor
         *
         * @param name the state name
         */
        public DefaultState(String name) {
            super(name);
        }

        @Override
        public void enter() {
            super.enter();
        }

        @Override
        public void exit() {
            super.exit();
        }

        /**
         * Returns true for every id listed in the switch, including ones it ignores, and false
         * only for ids it does not know.
         */
        @Override
        public boolean processMessage(Message msg) {
            logTransition(msg, this);
            switch (msg.what) {
                case CMD_START_UPGRADE: {
                    LogUtil.debugCallerAndSave( "CMD_START_UPGRADE ", LogPath.headsetDir);
                    // Sync request payload is five bytes: four bytes taken from the file's MD5
                    // digest followed by one device type byte.
                    byte[] md5Start = new byte[5];

                    // A null result covers both a null file and any read or digest error; either
                    // ends the session with code 1 before anything is sent.
                    byte[] md5 = computeMd5(fileInfo.getFile());
                    if (md5 == null) {
                        LogUtil.errorAndSave( "The file identifier is not valid.", LogPath.headsetDir);
                        sendMessage(CMD_UPGRADE_FINISH, 1);
                        transitionTo(completeState);
                    } else {
                        // With a 16-byte MD5 digest this copies bytes 12 to 15 into
                        // md5Start[0..3]; the shorter-digest branch only guards against an
                        // unexpected length.
                        if (md5.length >= 4) {
                            System.arraycopy(md5, md5.length - 4, md5Start, 0, 4);
                        } else if (md5.length > 0){
                            System.arraycopy(md5, 0, md5Start, 0, md5.length);
                        }

                        LogUtil.errorAndSave("Start upgrade " + fileInfo.getFile() +
                                ", identity " + ProtocolUtil.toHex(md5),LogPath.headsetDir);

                        // The device type is truncated to one byte; InitialState later compares it
                        // with the type the device echoes back.
                        md5Start[4] = (byte) fileInfo.getDeviceType();

                        // CMD_UPGRADE_SYNC_REQ
                        Packet packet = packetFactory.create(deviceAddress, 768, md5Start);

                        LogUtil.debugCallerAndSave( "send CMD_UPGRADE_SYNC_REQ  ", LogPath.headsetDir);
                        // The packet is sent before the transition, and InitialState.enter then
                        // fires onUpgradeStart.
                        packetSender.sendPacket(deviceAddress, packet);

                        // Set only on this success path, so a failed MD5 leaves cancel and abort
                        // confirms ignored.
                        started = true;
                        transitionTo(initialState);
                    }
                    break;
                }
                // The error response is sent first, regardless of the payload, and the session
                // then ends with either the device's one-byte code or code 1 when the payload
                // length is not 1.
                case 776: { // CMD_UPGRADE_ERROR_IND
                    // reply with CMD_UPGRADE_ERROR_RSP
                    Packet packet = packetFactory.create(deviceAddress, 33544, new byte[]{0x00});
                    packetSender.sendPacket(deviceAddress, packet);

                    byte[] errorData = ((Packet) msg.obj).getData();
                    if (errorData.length != 1) {
                        LogUtil.errorAndSave("The error indication data length is not valid",LogPath.headsetDir);
                        sendMessage(CMD_UPGRADE_FINISH, 1);
                        transitionTo(completeState);
                    } else {
                        byte errorCode = errorData[0];
                        LogUtil.errorAndSave("The error indication code is " + errorCode, LogPath.headsetDir);

                        // The byte widens to int with sign extension, so device codes of 0x80 and
                        // above reach the listener as negative values.
                        sendMessage(CMD_UPGRADE_FINISH, errorCode);
                        transitionTo(completeState);
                    }

                    break;
                }
                // Sends the abort request and finishes locally right away without waiting for the
                // abort confirm.
                case CMD_CANCEL_UPGRADE: {
                    if (!started) {
                        LogUtil.debugCallerAndSave( "Not started, will ignore cancel command.", LogPath.headsetDir);
                    } else {
                        // CMD_UPGRADE_ABORT_REQ
                        Packet packet = packetFactory.create(deviceAddress, 775, new byte[0]);
                        packetSender.sendPacket(deviceAddress, packet);

                        sendMessage(CMD_UPGRADE_FINISH, 1);
                        transitionTo(completeState);
                    }
                    break;
                }
                case 33543: { // CMD_UPGRADE_ABORT_CFM
                    LogUtil.debugCallerAndSave( "Receive abort confirm", LogPath.headsetDir);
                    if (!started) {
                        LogUtil.debugCallerAndSave( "Not started, will ignore cancel command.", LogPath.headsetDir);
                    } else {
                        // Reports the fixed code 96 as the result when the device confirms an
                        // abort while a session is marked started.
                        sendMessage(CMD_UPGRADE_FINISH, 96);
                        transitionTo(completeState);
                    }
                    break;
                }
                // Internal commands that arrive when their own state is not active (for example a
                // delayed request posted just before a transition) end up here and are dropped.
                case CMD_START_REQUEST:
                case CMD_PREPARE_TRANSFER:
                case CMD_DATA_REQUEST:
                case CMD_BLOCK_VERIFY_REQUEST:
                case CMD_VALIDATION_DONE_REQUEST:
                case CMD_UPGRADE_REQUEST:
                case CMD_UPGRADE_FINISH:

                // device side requests and indications which are ignored here
                case 768:
                case 769:
                case 770:
                case 771:
                case 772:
                case 773:
                case 774:
                case 775:

                // confirms which are ignored here
                case 33536:
                case 33537:
                case 33538:
                case 33539:
                case 33540:
                case 33541:
                case 33542:
                case 33544: {
                    break;
                }
                // Returning false marks the message as not handled by this state.
                default:
                    return false;
            }

            return true;
        }
    }

    /**
     * Waits for the sync confirm, checks the negotiated parameters, then sends the start request
     * and hands over to TransferState.
     */
    private class InitialState extends BaseState {

        /**
         * Constructor
         *
         * @param name the state name
         */
        public InitialState(String name) {
            super(name);
        }

        @Override
        public void enter() {
            super.enter();
            // Entering this state is the point at which the listener learns that an upgrade has
            // begun.
            HeadSetProcessor.IListener listener = listenerRef.get();
            if (listener != null) {
                listener.onUpgradeStart(deviceAddress, fileInfo);
            }
        }

        @Override
        public void exit() {
            super.exit();
        }

        @Override
        public boolean processMessage(Message msg) {
            logTransition(msg, this);
            switch (msg.what) {
                // Sync confirm layout is 14 bytes: status, device type, resume point, block check
                // flag, 4-byte block size at offset 4 and 2-byte transfer size at offset 8; bytes
                // 10 to 13 are not read.
                case 33536: { // CMD_UPGRADE_SYNC_CFM
                    LogUtil.debugCallerAndSave("CMD_UPGRADE_SYNC_CFM ", LogPath.headsetDir);
                    byte[] startCfmRawData = ((Packet) msg.obj).getData();
                    LogUtil.errorAndSave( "syncCfmPacket:" +((Packet) msg.obj).getData(), LogPath.headsetDir);
                    // An empty payload is checked before reading the status byte so data[0] cannot
                    // throw.
                    if (startCfmRawData.length == 0) {
                        LogUtil.errorAndSave("The length of sync confirm data 0.", LogPath.headsetDir);
                        sendMessage(CMD_UPGRADE_FINISH, 2);
                        transitionTo(completeState);
                    } else {
                        byte status = startCfmRawData[0];
                        if (status != 0) {
                            LogUtil.errorAndSave("Sync confirm is not success.", LogPath.headsetDir);

                            // A non-zero device status is passed through as the finish code; a bad
                            // length or type mismatch finishes with code 2.
                            sendMessage(CMD_UPGRADE_FINISH, status);
                            transitionTo(completeState);
                        } else if (startCfmRawData.length != 14) {
                            LogUtil.errorAndSave("The length of sync confirm data is not valide.", LogPath.headsetDir);

                            sendMessage(CMD_UPGRADE_FINISH, 2);
                            transitionTo(completeState);
                        } else {
                            // Masked with 0xFF so a device type above 127 compares equal to the
                            // unsigned value from fileInfo.
                            int type = startCfmRawData[1] & 0xFF;
                            int own = fileInfo.getDeviceType();
                            if (type != own) {
                                LogUtil.errorAndSave( "Current " + own + " type is not same with the remote :" + type, LogPath.headsetDir);

                                sendMessage(CMD_UPGRADE_FINISH, 2);
                                transitionTo(completeState);
                            } else {
                                // A non-zero resume point skips parameter parsing, so
                                // needBlockVerify, blockSize and transferSize keep whatever values
                                // they held before.
                                byte resumePoint = startCfmRawData[2];
                                if (resumePoint != 0) {
                                    LogUtil.debugCallerAndSave( "Resume point is not start," +
                                            " no need check the params.", LogPath.headsetDir);
                                    sendMessage(CMD_START_REQUEST, resumePoint);
                                } else {
                                    byte flag = startCfmRawData[3];
                                    // Only the exact value 1 enables block checks; any other flag
                                    // value disables them.
                                    needBlockVerify = (flag == 1);

                                    blockSize = ProtocolUtil.readInt(startCfmRawData, 4, 4, true);

                                    transferSize = ProtocolUtil.readInt(startCfmRawData, 8, 2, true);

                                    // payload size left in one MTU after the protocol overhead
                                    int dataSizeByMTU = (mtu - 5 - 6 - 4);

                                    // Transfer size is bounded by the device limit, the block size
                                    // and the MTU payload; for example device 1024, block 4096 and
                                    // MTU 600 give min(1024, 4096) = 1024, then min(1024, 600 - 15
                                    // = 585) = 585 bytes per data packet.
                                    transferSize = ProtocolUtil.min(transferSize, blockSize);
                                    LogUtil.errorAndSave("mTransferDataSize_2:" + transferSize, LogPath.headsetDir);

                                    transferSize = ProtocolUtil.min(transferSize, dataSizeByMTU);
                                    LogUtil.errorAndSave("Need block check " + needBlockVerify +
                                            ", block size = " + blockSize +
                                            ", transfer size = " + transferSize +
                                            ", size by mtu = " + dataSizeByMTU +
                                            ", MTU = " + mtu, LogPath.headsetDir);

                                    // A zero or negative result, such as a block size of 0 or an
                                    // MTU of 15 or less, ends the session with code 2 before any
                                    // data is sent.
                                    if (transferSize <= 0) {
                                        LogUtil.errorAndSave("The transfer size is not valid with value " , LogPath.headsetDir);

                                        sendMessage(CMD_UPGRADE_FINISH, 2);
                                        transitionTo(completeState);
                                    } else {
                                        sendMessage(CMD_START_REQUEST, resumePoint);
                                    }
                                }
                            }
                        }
                    }

                    break;
                }
                // Also reached directly from the sync confirm with the resume point carried in
                // arg1.
                case CMD_START_REQUEST: {
                    LogUtil.debugCallerAndSave( "CMD_START_REQUEST ", LogPath.headsetDir);
                    // Start request layout: device type byte, resume point byte, then the file
                    // length as a 4-byte field at offset 2.
                    byte[] startBytes = new byte[6];
                    startBytes[0] = (byte) fileInfo.getDeviceType();
                    startBytes[1] = (byte) msg.arg1;
                    // File length is cast to int, so lengths beyond Integer.MAX_VALUE would wrap.
                    ProtocolUtil.writeBytes((int) fileInfo.getFile().length(), startBytes, 2, 4, true);

                    // CMD_UPGRADE_START_REQ
                    Packet startRequestPacket = packetFactory.create(deviceAddress, 769, startBytes);
                    packetSender.sendPacket(deviceAddress, startRequestPacket);

                    LogUtil.debugCallerAndSave( " send CMD_UPGRADE_START_REQ", LogPath.headsetDir);
                    // The start confirm is handled in TransferState, so the transition happens
                    // immediately after sending the request.
                    transitionTo(transferState);
                    break;
                }
                default: {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Streams the file from the device-chosen offset in chunks of at most transferSize bytes,
     * waits for a data confirm per chunk, and when block checks are on sends a CRC32 of each block
     * before continuing.
     */
    private class TransferState extends BaseState {

        /**
         * Opened by CMD_PREPARE_TRANSFER and closed in exit, so every path out of this state
         * releases the file.
         */
        private BufferedInputStream bufferedStream = null;
        private FileInputStream fileStream = null;
        /**
         * File offset the device has confirmed so far; it advances only when a data confirm
         * arrives, not when data is sent.
         */
        private int mFileSendOffset = 0;
        /**
         * Size of the chunk sent but not yet confirmed; the data confirm adds it to
         * mFileSendOffset and resets it to 0.
         */
        private int mLastSize = 0;
        private int mTotalSize = 0;
        /**
         * File offset where the current verification block starts, sent in the block verify
         * request.
         */
        private int mBlockOffset = 0;
        /**
         * Bytes added to the current block and its CRC since the last successful block verify.
         */
        private int mBlockSentBytes = 0;
        private CRC32 mBlockCRC32;

        /**
         * Constructor
         *
         * @param name the state name
         */
        public TransferState(String name) {
            super(name);
        }

        @Override
        public void enter() {
            super.enter();
        }

        /**
         * Besides closing the streams, it removes queued or delayed data and block verify requests
         * so none of them fires after the session has left this state.
         */
        @Override
        public void exit() {
            try {
                if (bufferedStream != null) {
                    bufferedStream.close();
                }

                if (fileStream != null) {
                    fileStream.close();

                }
            } catch (IOException e) {
                LogUtil.saveWarn("Exception when close input stream."+e);
            }

            bufferedStream = null;
            fileStream = null;

            removeMessages(CMD_DATA_REQUEST);
            removeMessages(CMD_BLOCK_VERIFY_REQUEST);
        }

        @Override
        public boolean processMessage(Message msg) {
            logTransition(msg, this);
            switch (msg.what) {
                // Start confirm layout is 7 bytes: status, a segment offset byte, a resume-state
                // byte and the 4-byte file offset at position 3.
                case 33537: { // CMD_UPGRADE_START_CFM
                    LogUtil.debugCallerAndSave("CMD_UPGRADE_START_CFM", LogPath.headsetDir);
                    byte[] startCfmRawData = ((Packet) msg.obj).getData();
                    if (startCfmRawData.length == 0) {
                        LogUtil.errorAndSave("The length of start confirm data 0.", LogPath.headsetDir);

                        sendMessage(CMD_UPGRADE_FINISH, 2);
                        transitionTo(completeState);
                    } else {
                        byte status = startCfmRawData[0];
                        if (status != 0) {
                            LogUtil.errorAndSave("The status code of start confirm is failure", LogPath.headsetDir);

                            sendMessage(CMD_UPGRADE_FINISH, 1);
                            transitionTo(completeState);
                        } else if (startCfmRawData.length != 7) {
                            LogUtil.errorAndSave("The data length of start confirm is not valid",LogPath.headsetDir);

                            sendMessage(CMD_UPGRADE_FINISH, 2);
                            transitionTo(completeState);
                        } else {
                            byte segmentOffset = startCfmRawData[1];
                            // Resume state 1 jumps to validation, 2 to commit, 3 finishes with
                            // success code 0, and 0 continues the transfer from the offset the
                            // device gives.
                            byte status_SEQUENCE = startCfmRawData[2];
                            if (status_SEQUENCE == 0x01) {
                                LogUtil.debugCallerAndSave( "Resume point indicat the device need to be validated",LogPath.headsetDir);

                                sendMessage(CMD_VALIDATION_DONE_REQUEST);
                                transitionTo(validationState);
                            } else if (status_SEQUENCE == 0x02) {
                                LogUtil.debugCallerAndSave( "Resume point indicate the device need to be upgraded.",LogPath.headsetDir);

                                sendMessage(CMD_UPGRADE_REQUEST);
                                transitionTo(updateState);
                            } else if (status_SEQUENCE == 0x03) {
                                LogUtil.debugCallerAndSave("Resume point indicate that the device has been upgraded.",LogPath.headsetDir);

                                sendMessage(CMD_UPGRADE_FINISH, 0);
                                transitionTo(completeState);
                            } else if (status_SEQUENCE == 0) {
                                // A value that reads negative fails the check below; an offset
                                // past the end of the file is caught in CMD_PREPARE_TRANSFER.
                                mFileSendOffset = ProtocolUtil.readInt(startCfmRawData, 3, 4, true);
                                LogUtil.errorAndSave("set The file offset is " + mFileSendOffset,LogPath.headsetDir);

                                if(mFileSendOffset < 0){

                                    LogUtil.errorAndSave("mFileSendOffset < 0 ",LogPath.headsetDir);
                                    sendMessage(CMD_UPGRADE_FINISH, 2);
                                    transitionTo(completeState);
                                }else {

                                    sendMessage(CMD_PREPARE_TRANSFER);
                                }
                            } else {
                                LogUtil.errorAndSave( "Could not recognize the resume point value.",LogPath.headsetDir);

                                sendMessage(CMD_UPGRADE_FINISH, 2);
                                transitionTo(completeState);
                            }
                        }
                    }

                    break;
                }
                // Opens the file, positions the stream at the confirmed offset and resets the
                // block counters, then posts the first data request.
                case CMD_PREPARE_TRANSFER: {
                    try {
                        LogUtil.errorAndSave( "CMD_PREPARE_TRANSFER ",LogPath.headsetDir);
                        File file = fileInfo.getFile();
                        // Cast to int like the file length sent in the start request, so both
                        // sides use the same total.
                        mTotalSize = (int) file.length();

                        // An offset equal to the file size is allowed; the first data request then
                        // reads 0 bytes.
                        if (mFileSendOffset > mTotalSize) {
                            LogUtil.errorAndSave("The offset is " + mFileSendOffset +
                                    " greater than that of the file " + mTotalSize,LogPath.headsetDir);

                            sendMessage(CMD_UPGRADE_FINISH, 2);
                            transitionTo(completeState);
                            break;
                        }

                        fileStream = new FileInputStream(file);
                        bufferedStream = new BufferedInputStream(fileStream);
                        int skipOffset = mFileSendOffset;
                        // skip may return fewer bytes than asked, so the loop repeats until the
                        // whole offset is consumed; for example an offset of 10000 may take
                        // several skip calls.
                        while (skipOffset > 0) {
                            // 忽略掉0-mOffset数据
                            int skipped = (int) bufferedStream.skip(skipOffset);
                            skipOffset -= skipped;
                        }

                        // The first block is counted from the resume offset, so a resumed session
                        // checks blocks relative to where the device restarted.
                        if (needBlockVerify) {
                            mBlockCRC32 = new CRC32();
                            mBlockOffset = mFileSendOffset;
                            mBlockSentBytes = 0;
                        }
                    } catch (IOException e) {
                        LogUtil.errorAndSave("Exception when open input stream." +e,LogPath.headsetDir);
                        LogUtil.saveWarn("Exception when open input stream." + e);

                        sendMessage(CMD_UPGRADE_FINISH, 1);
                        transitionTo(completeState);
                        break;
                    }

                    sendMessage(CMD_DATA_REQUEST);
                    break;
                }
                // Reads the next chunk into a fresh buffer and sends it; the offset stays
                // unchanged until the matching data confirm arrives.
                case CMD_DATA_REQUEST: {
                    LogUtil.errorAndSave( "CMD_DATA_REQUEST",LogPath.headsetDir);

                    // Returns 0 once the whole file has been sent, which produces a data packet
                    // carrying only the 4-byte offset.
                    int readDataSize = computeReadSize();
                    if(readDataSize < 0){
                        LogUtil.errorAndSave("CMD_DATA_REQUEST readSize < 0",LogPath.headsetDir);

                        sendMessage(CMD_UPGRADE_FINISH, 2);
                        transitionTo(completeState);
                        break;
                    }

                    LogUtil.errorAndSave( "CMD_DATA_REQUEST readSize:" + readDataSize +
                                " , mFileSendOffset = " + mFileSendOffset, LogPath.headsetDir);
                    // [offset][data]
                    byte[] sendData = new byte[readDataSize + 4];
                    // Each data packet starts with the file offset of its first byte, written as a
                    // 4-byte field before the payload.
                    ProtocolUtil.writeBytes(mFileSendOffset, sendData, 0, 4, true);

                    int offset = 4;
                    int left = readDataSize;
                    int result = 0;
                    // read may return fewer bytes than asked, so the loop fills the buffer in
                    // steps; a -1 result stops early and is caught by the left > 0 check.
                    while (left > 0) {
                        try {
                            result = bufferedStream.read(sendData, offset, left);
                            if (result >= 0) {
                                offset += result;
                                left -= result;
                            } else {
                                LogUtil.errorAndSave("Read failed. " +
                                        "offset = " + (mFileSendOffset + offset) +
                                        ", left = " + left +
                                        ", readSize = " + readDataSize ,LogPath.headsetDir);
                                break;
                            }
                        } catch (IOException e) {
                            LogUtil.errorAndSave("Exception when read data from stream , excetion = " + e.getMessage(),LogPath.headsetDir);

                            sendMessage(CMD_UPGRADE_FINISH, 1);
                            transitionTo(completeState);
                            return true;
                        }
                    }

                    // A short read finishes with code 1 instead of sending a partial packet.
                    if (left > 0) {
                        LogUtil.errorAndSave("Read operation has been interrupted.",LogPath.headsetDir);

                        sendMessage(CMD_UPGRADE_FINISH, 1);
                        transitionTo(completeState);
                        break;
                    }

                    // CMD_UPGRADE_DATA_REQ
                    Packet dataPacket = packetFactory.create(deviceAddress, 770, sendData);
                    LogUtil.errorAndSave("date_size:"+dataPacket.getData().length + " , dataRequestPacket:"+dataPacket.getCommandId()+", data:"+ ProtocolUtil.toHex(dataPacket.getData()), LogPath.headsetDir);
                    packetSender.sendPacket(deviceAddress, dataPacket);
                    LogUtil.debugCallerAndSave("send CMD_UPGRADE_DATA_REQ  ", LogPath.headsetDir);

                    // Recorded after the send so the data confirm knows how far to advance
                    // mFileSendOffset.
                    mLastSize = readDataSize;

                    // The CRC and block counter cover only the file bytes in the packet, not the
                    // 4-byte offset header.
                    if (needBlockVerify) {
                        mBlockCRC32.update(sendData, 4, readDataSize);
                        mBlockSentBytes += readDataSize;
                    }

                    break;
                }
                // Data confirm layout is 3 bytes: status, then a 2-byte delay used to schedule the
                // next request.
                case 33538: { // CMD_UPGRADE_DATA_CFM
                    LogUtil.errorAndSave( "CMD_UPGRADE_DATA_CFM:",LogPath.headsetDir);
                    byte[] dataCfmData = ((Packet) msg.obj).getData();
                    if (dataCfmData.length == 0) {
                        LogUtil.debugCallerAndSave("The data length of data confirm is 0 , " +
                                "offset = " + mFileSendOffset +
                                ", last size = " + mLastSize +
                                ", total = " + mTotalSize ,LogPath.headsetDir);

                        sendMessage(CMD_UPGRADE_FINISH, 2);
                        transitionTo(completeState);
                    } else {
                        byte status = dataCfmData[0];
                        if (status != 0) {
                            LogUtil.debugCallerAndSave( "Error occured when receiving data confirm. " +
                                    status +
                                    " , offset = " + mFileSendOffset +
                                    ", last size = " + mLastSize +
                                    ", total = " + mTotalSize,LogPath.headsetDir);

                            sendMessage(CMD_UPGRADE_FINISH, status);
                            transitionTo(completeState);
                        } else if (dataCfmData.length != 3) {
                            LogUtil.debugCallerAndSave("The data length of data confirm is not valid " +
                                    ",offset = " + mFileSendOffset +
                                    ", last size = " + mLastSize +
                                    ", total = " + mTotalSize,LogPath.headsetDir);
                            sendMessage(CMD_UPGRADE_FINISH, 2);
                            transitionTo(completeState);
                        } else {
                            // The delay feeds sendMessageDelayed below; a value of 0 posts the
                            // next request without waiting.
                            int delay = ProtocolUtil.readInt(dataCfmData, 1, 2, true);
                            LogUtil.debugCallerAndSave( "Send message delay " + delay,LogPath.headsetDir);
                            // update the resume point
                            mFileSendOffset += mLastSize;
                            // After this reset isAllSent compares only the confirmed offset with
                            // the file size; for example offset 9800 plus a 200-byte chunk gives
                            // 10000 == total 10000.
                            mLastSize = 0;

                            HeadSetProcessor.IListener listener = listenerRef.get();
                            if (listener != null) {
                                listener.onUpgradeProgress(deviceAddress, fileInfo, mFileSendOffset);
                            }

                            // Checked once and reused, so the decisions below all use the same
                            // answer for this confirm.
                            boolean isFinishSend = isAllSent();
                            if (isFinishSend && mLastSize == transferSize) {
                                LogUtil.debugCallerAndSave( "Success receive the data, need send empty request.",LogPath.headsetDir);
                                sendMessageDelayed(CMD_DATA_REQUEST, delay);
                                break;
                            }

                            // A block check is requested when the block is full or the file is
                            // finished; with a 4096-byte block and 585-byte chunks the limit from
                            // computeReadSize makes the eighth chunk 1 byte, so the block closes
                            // exactly at 4096.
                            if(needBlockVerify && (mBlockSentBytes == blockSize || isFinishSend)) {
                                sendMessage(CMD_BLOCK_VERIFY_REQUEST);
                                break;
                            }

                            // Without block checks, the end of the file moves straight to
                            // validation; otherwise the next chunk follows after the delay the
                            // device asked for.
                            if(isFinishSend) {
                                sendMessage(CMD_VALIDATION_DONE_REQUEST);
                                transitionTo(validationState);
                                // send CMD_VALIDATION_DONE_REQUEST
                            } else {
                                sendMessageDelayed(CMD_DATA_REQUEST, delay);
                            }
                        }
                    }
                    break;
                }
                // Status 0 means the device accepted the CRC of the current block; any other
                // status ends the session with that value as the code.
                case 33539: { // CMD_UPGRADE_BLOCK_VERIFY_CFM
                    byte[] blockVerifyRawData = ((Packet) msg.obj).getData();
                    if (blockVerifyRawData.length == 0) {
                        LogUtil.errorAndSave("The length of block verify confirm is 0",LogPath.headsetDir);

                        sendMessage(CMD_UPGRADE_FINISH, 2);
                        transitionTo(completeState);
                    } else {
                        // clear the offset CRC
                        byte status = blockVerifyRawData[0];
                        if (status != 0) {
                            LogUtil.errorAndSave("Block verify check failed. " +
                                    "offset " + mBlockOffset + ", status " + status,LogPath.headsetDir);

                            sendMessage(CMD_UPGRADE_FINISH, status);
                            transitionTo(completeState);
                            break;
                        }

                        // Moves the block start past the verified bytes and clears the CRC so the
                        // next block is checked from a clean state.
                        mBlockOffset += mBlockSentBytes;
                        mBlockSentBytes = 0;
                        mBlockCRC32.reset();

                        if (isAllSent()) {
                            sendMessage(CMD_VALIDATION_DONE_REQUEST);
                            transitionTo(validationState);
                        } else {
                            sendMessage(CMD_DATA_REQUEST);
                        }
                    }

                    break;
                }
                // Block verify payload is 8 bytes: the 4-byte block start offset followed by the
                // CRC32 value of that block's data.
                case CMD_BLOCK_VERIFY_REQUEST: {
                    // [offset][crc]
                    byte[] blockVerifyData = new byte[8];
                    ProtocolUtil.writeBytes(mBlockOffset, blockVerifyData, 0, 4, true);
                    if (mBlockCRC32 == null) {
                        LogUtil.errorAndSave("IllegalStateException mBlockCRC32 not init",LogPath.headsetDir);

                        sendMessage(CMD_UPGRADE_FINISH, 1);
                        transitionTo(completeState);
                        break;
                    }

                    // CRC32.getValue returns an unsigned 32-bit value in a long, and the cast
                    // keeps its low 32 bits for the 4-byte field.
                    ProtocolUtil.writeBytes((int) mBlockCRC32.getValue(), blockVerifyData, 4, 4, true);

                    // CMD_UPGRADE_BLOCK_VERIFY_REQ
                    Packet packet = packetFactory.create(deviceAddress, 771, blockVerifyData);

                    packetSender.sendPacket(deviceAddress, packet);
                    break;
                }
                default: {
                    return false;
                }
            }

            return true;
        }

        /**
         * Chunk size is the smallest of transferSize, the bytes left in the file and, with block
         * checks on, the bytes left in the current block; for example total 10000, offset 9800 and
         * transferSize 585 give 200, and a block with 3900 of 4096 bytes sent then gives 196.
         */
        private int computeReadSize() {
            int canReadData = transferSize;

            int leftSize = mTotalSize - mFileSendOffset;
            int readSize = ProtocolUtil.min(canReadData, leftSize);

            int blockLeft = 0;
            if(needBlockVerify) {
                blockLeft = blockSize - mBlockSentBytes;
                readSize = ProtocolUtil.min(readSize, blockLeft);
                LogUtil.errorAndSave( "mNeedBlockVerify_readSize:" + readSize,LogPath.headsetDir);
                if(readSize < 0) {
                    LogUtil.errorAndSave( "block left " + blockLeft,LogPath.headsetDir);
                }
            }

            if(readSize < 0) {
                LogUtil.errorAndSave( "Read size is not valid. " +
                        "transferSize = " + canReadData +
                        ", file left = " + leftSize,LogPath.headsetDir);
            }

            return readSize;
        }

        /**
         * Counts the chunk still awaiting confirmation, so the result differs before and after a
         * data confirm resets mLastSize.
         */
        private final boolean isAllSent() {
            return mFileSendOffset + mLastSize == mTotalSize;
        }
    }

    /**
     * Polls the device until it reports that validation has finished, or reacts to the device's
     * transfer-complete indication, and then moves on to UpdateState.
     */
    private class ValidationState extends BaseState {

        /**
         * Constructor
         *
         * @param name the state name
         */
        public ValidationState(String name) {
            super(name);
        }

        @Override
        public void enter() {
            super.enter();
        }

        /**
         * Removes any delayed validation poll so it cannot reach a later state.
         */
        @Override
        public void exit() {
            super.exit();

            removeMessages(CMD_VALIDATION_DONE_REQUEST);
        }

        @Override
        public boolean processMessage(Message msg) {
            logTransition(msg, this);
            switch (msg.what) {
                // The reply with status 0 is sent before the payload is checked, so the device
                // gets a response even when the session then fails with code 2.
                case 773: { // CMD_UPGRADE_TRANSFER_COMPLETE_IND
                    Packet packet = (Packet) msg.obj;
                    byte[] status = new byte[]{0};
                    // Built from the incoming packet through createReply, unlike the other sends,
                    // which use create with an explicit command id.
                    Packet response = packetFactory.createReply(packet, status);
                    packetSender.sendPacket(deviceAddress, response);

                    byte[] payload = packet.getData();
                    if (payload.length != 1) {
                        LogUtil.errorAndSave("The data length of transfer complete ind is not valid ",LogPath.headsetDir);
                        sendMessage(CMD_UPGRADE_FINISH, 2);
                        transitionTo(completeState);
                    } else {
                        if (payload[0] != 0) {
                            LogUtil.errorAndSave("The data length of transfer complete ind is not valid ",LogPath.headsetDir);
                            sendMessage(CMD_UPGRADE_FINISH, 2);
                            transitionTo(completeState);
                        } else {
                            sendMessage(CMD_UPGRADE_REQUEST);
                            transitionTo(updateState);
                        }
                    }
                    break;
                }
                // Sends an empty request; the answer arrives as the validation done confirm
                // handled below.
                case CMD_VALIDATION_DONE_REQUEST: {
                    byte[] validationRequest = new byte[0];
                    // CMD_UPGRADE_IS_VALIDATION_DONE_REQ
                    Packet packet = packetFactory.create(deviceAddress, 772, validationRequest);
                    packetSender.sendPacket(deviceAddress, packet);
                    break;
                }
                // Validation confirm layout is 3 bytes: status, then a 2-byte delay; status 0
                // moves to commit, 2 means still in progress, and any other value finishes with
                // code 1.
                case 33540: { // CMD_UPGRADE_IS_VALIDATION_DONE_CFM
                    byte[] validationCfmData = ((Packet) msg.obj).getData();
                    if (validationCfmData.length != 3) {
                        LogUtil.errorAndSave("Valadation done cfm data length is " + validationCfmData.length,LogPath.headsetDir);
                        sendMessage(CMD_UPGRADE_FINISH, 2);
                        transitionTo(completeState);
                    } else {
                        byte status = validationCfmData[0];
                        if (status == 0) {
                            sendMessage(CMD_UPGRADE_REQUEST);
                            transitionTo(updateState);
                        } else if (status == 2) {
                            LogUtil.errorAndSave( "Valadation is processing",LogPath.headsetDir);
                            // Polls again after the delay the device gives, so this state repeats
                            // request and confirm until the status changes.
                            int delay = ProtocolUtil.readInt(validationCfmData, 1, 2, true);
                            sendMessageDelayed(CMD_VALIDATION_DONE_REQUEST, delay);
                        } else {
                            LogUtil.errorAndSave("Valadation done cfm data length is " + validationCfmData.length,LogPath.headsetDir);
                            sendMessage(CMD_UPGRADE_FINISH, 1);
                            transitionTo(completeState);
                        }
                    }
                    break;
                }
                default: {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Sends the commit request unless the upgrade is a background one, and reports the commit
     * confirm status as the final result.
     */
    private class UpdateState extends BaseState {

        /**
         * Constructor
         *
         * @param name the state name
         */
        public UpdateState(String name) {
            super(name);
        }

        @Override
        public void enter() {
            super.enter();
        }

        @Override
        public void exit() {
            super.exit();
        }

        @Override
        public boolean processMessage(Message msg) {
            logTransition(msg, this);
            switch (msg.what) {
                case 33542: { // CMD_UPGRADE_COMMIT_CFM
                    byte[] commitData = ((Packet) msg.obj).getData();
                    if (commitData.length != 1) {
                        LogUtil.errorAndSave("The length of commit cfm data is not valid",LogPath.headsetDir);
                        sendMessage(CMD_UPGRADE_FINISH, 2);
                        transitionTo(completeState);
                    } else {
                        byte status = commitData[0];
                        LogUtil.debugCallerAndSave("The status of commit confirm is " + status,LogPath.headsetDir);

                        // The device's commit status goes straight to the listener, so 0 reports
                        // success and any other value reports that code.
                        sendMessage(CMD_UPGRADE_FINISH, status);
                        transitionTo(completeState);
                    }

                    break;
                }
                // A background upgrade finishes with success code 0 here, without sending the
                // commit request.
                case CMD_UPGRADE_REQUEST: {
                    // upgrade type 1 is a background upgrade
                    if (upgradeType == 1) {
                        LogUtil.debugCallerAndSave( "Background upgrade, just finish upgrading.",LogPath.headsetDir);
                        sendMessage(CMD_UPGRADE_FINISH, 0);
                        transitionTo(completeState);
                    } else {
                        // CMD_UPGRADE_COMMIT_REQ
                        Packet packet = packetFactory.create(deviceAddress, 774, new byte[0]);
                        packetSender.sendPacket(deviceAddress, packet);
                    }

                    break;
                }
                default: {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Final step of every session, successful or not: reports the result once and hands control
     * back to DefaultState.
     */
    private class CompleteState extends BaseState {

        /**
         * Constructor
         *
         * @param name the state name
         */
        public CompleteState(String name) {
            super(name);
        }

        @Override
        public void enter() {
            super.enter();
        }

        @Override
        public boolean processMessage(Message msg) {
            logTransition(msg, this);
            switch (msg.what) {
                case CMD_UPGRADE_FINISH: {
                    // Cleared before the callback so that a cancel arriving afterwards is ignored
                    // in DefaultState.
                    started = false;

                    // The code queued with CMD_UPGRADE_FINISH arrives here as arg1 and is passed
                    // to the listener unchanged.
                    int errorCode = msg.arg1;
                    HeadSetProcessor.IListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onUpgradeFinish(deviceAddress, fileInfo, errorCode);
                    } else {
                        LogUtil.debugCallerAndSave("listener is null when finish.",LogPath.headsetDir);
                    }

                    // change to default state
                    transitionTo(defaultState);
                    break;
                }
                default: {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Shared base that only stores the name passed in, which getName returns for logging.
     */
    private class BaseState extends State {

        private String stateName = null;

        /**
         * Constructor
         *
         * @param name the state name
         */
        public BaseState(String name) {
            this.stateName = name;
        }

        @Override
        public String getName() {
            return this.stateName;
        }
    }

    /**
     * Logs the handling state's name together with the readable form of the message.
     */
    private void logTransition(Message message, State state) {
        String logMsg = " " + state.getName() + " " + describeMessage(message);
        LogUtil.debugCallerAndSave(logMsg, LogPath.headsetDir);
    }

    /**
     * Names come in request and confirm pairs for each protocol step, followed by the internal
     * command ids.
     */
    private static SparseArray<String> buildCommandNames() {
        SparseArray<String> names = new SparseArray<>();

        names.put(768, "CMD_UPGRADE_SYNC_REQ");
        names.put(33536, "CMD_UPGRADE_SYNC_CFM");

        names.put(769, "CMD_UPGRADE_START_REQ");
        names.put(33537, "CMD_UPGRADE_START_CFM");


        names.put(770, "CMD_UPGRADE_DATA_REQ");
        names.put(33538, "CMD_UPGRADE_DATA_CFM");

        names.put(771, "CMD_UPGRADE_BLOCK_VERIFY_REQ");
        names.put(33539, "CMD_UPGRADE_BLOCK_VERIFY_CFM");


        names.put(772, "CMD_UPGRADE_IS_VALIDATION_DONE_REQ");
        names.put(33540, "CMD_UPGRADE_IS_VALIDATION_DONE_CFM");


        names.put(773, "CMD_UPGRADE_TRANSFER_COMPLETE_IND");
        names.put(33541, "CMD_UPGRADE_TRANSFER_COMPLETE_RSP");

        names.put(774, "CMD_UPGRADE_COMMIT_REQ");
        names.put(33542, "CMD_UPGRADE_COMMIT_CFM");

        names.put(775, "CMD_UPGRADE_ABORT_REQ");
        names.put(33543, "CMD_UPGRADE_ABORT_CFM");

        names.put(776, "CMD_UPGRADE_ERROR_IND");
        names.put(33544, "CMD_UPGRADE_ERROR_RSP");


        names.put(CMD_START_UPGRADE, "CMD_START_UPGRADE");
        names.put(CMD_CANCEL_UPGRADE, "CMD_CANCEL_UPGRADE");

        names.put(CMD_START_REQUEST, "CMD_START_REQUEST");
        names.put(CMD_PREPARE_TRANSFER, "CMD_PREPARE_TRANSFER");
        names.put(CMD_DATA_REQUEST, "CMD_DATA_REQUEST");
        names.put(CMD_BLOCK_VERIFY_REQUEST, "CMD_BLOCK_VERIFY_REQUEST");
        names.put(CMD_VALIDATION_DONE_REQUEST, "CMD_VALIDATION_DONE_REQUEST");

        names.put(CMD_UPGRADE_REQUEST, "CMD_UPGRADE_REQUEST");

        names.put(CMD_UPGRADE_FINISH, "CMD_UPGRADE_FINISH");

        return names;
    }

    /**
     * Returns the MD5 digest of the whole file, or null when the file is null or any exception
     * occurs while opening, reading or hashing it.
     */
    public static byte[] computeMd5(File file) {
        byte[] md5 = null;
        if (file == null) {
            return md5;
        }

        FileInputStream fs = null;
        BufferedInputStream bis = null;

        try {
            fs = new FileInputStream(file);
            bis = new BufferedInputStream(fs);

            int cnt = 0;
            byte[] buffer = new byte[1024];
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            // Reads in 1024-byte chunks until read returns -1; only positive counts are fed to the
            // digest.
            while (cnt != -1) {
                cnt = bis.read(buffer);
                if (cnt > 0) {
                    md5Digest.update(buffer, 0, cnt);
                }
            }
            // Reached only after the whole file has been read, so a partial digest is never
            // returned.
            md5 = md5Digest.digest();
        } catch (Exception e) {
            LogUtil.errorAndSave("Exception occurs when tried to get MD5 check sum for file: " + file.getName(),LogPath.headsetDir);
        } finally {
            // Errors while closing are logged but do not change the returned digest.
            try {
                if (bis != null) {
                    bis.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (Exception e) {
                LogUtil.saveWarn("Exception occurs when tried to get MD5 check sum for file: " + file.getName());
                LogUtil.saveWarn("Exception: " + e.getMessage());
            }
        }

        return md5;
    }
}
