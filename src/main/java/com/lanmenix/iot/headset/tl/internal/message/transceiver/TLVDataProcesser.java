/*
 * Turns outgoing commands into link-sized writes and incoming chunks into whole messages for one
 * device. writeWithCallback parses bytes into a Packet, queues it and posts SEND_COMMAND. On the
 * send thread, each packet is split by the wrapper, each piece is cut into chunks of at most the
 * wrapper's MTU, and each chunk goes to the DataWriter, with a wait of up to 5 s for
 * writeMtuCallback and a pause of the wrapper's interval. write queues an incoming chunk and posts
 * RECEIVE_COMMAND; on the receive thread, pack yields frames, parse turns each into a BTResponse,
 * and partial frames are merged in responseBuffer until one reports success. stop drops queued
 * work and resets buffers, and release also quits both threads.
 */
package com.lanmenix.iot.headset.tl.internal.message.transceiver;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.common.Callback;
import com.lanmenix.iot.headset.tl.internal.datatype.BTResponse;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.internal.message.DataReceiveListener;
import com.lanmenix.iot.headset.tl.internal.message.DataWriter;
import com.lanmenix.iot.headset.tl.internal.message.IDataProcesser;
import com.lanmenix.iot.headset.tl.internal.message.IMessageWrapper;
import com.lanmenix.iot.headset.tl.internal.message.utils.HexUtil;
import com.lanmenix.iot.headset.tl.internal.scan.utils.SeqGeneratorUtil;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;
import com.lanmenix.iot.headset.tl.protocol.packet.PacketFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TLVDataProcesser implements IDataProcesser {

    private final DeviceInfo deviceInfo;
    private final DataWriter dataWriter;

    /**
     * Sends and inbound processing run on separate loopers, so a send waiting on a write callback
     * does not hold up reassembly.
     */
    private HandlerThread sendThread;
    private SendHandler sendHandler;

    private HandlerThread receiveThread;
    /**
     * Also a SendHandler, which dispatches on msg.what alone; write() posts only RECEIVE_COMMAND
     * to it.
     */
    private SendHandler receiveHandler;

    /**
     * timer interval between packages.
     */
    private int interval;

    /**
     * the max size one packet can contain.
     */
    private int maxTransmissionUnit;

    /**
     * the max retry times.
     */
    private int maxRetry;

    /**
     * Monitor the send thread waits on after each chunk write; writeMtuCallback notifies it.
     */
    private final Object mWriteLock = new Object();

    private final Object mSendLock = new Object();

    /**
     * Raw command id of the packet most recently taken for sending.
     */
    private int commandId;

    private IMessageWrapper messageWrapper;

    private DataReceiveListener dataReceiveListener;

    /**
     * Outgoing packets in arrival order; copy-on-write because callers add without mPacketLock
     * while the send thread removes under it.
     */
    private List<Packet> packetList = new CopyOnWriteArrayList<>();

    private final Object mPacketLock = new Object();

    /**
     * Inbound chunks awaiting processing; a plain list guarded by synchronizing on the list
     * itself.
     */
    private List<byte[]> mtuReceiveList = new ArrayList<>();

    /**
     * Becomes true once the last piece returned by split is being chunked and written.
     */
    private boolean lastPacket;

    /**
     * Accumulates data from partial frames; its status holds the accumulated length, with 0
     * meaning empty.
     */
    private BTResponse responseBuffer = new BTResponse();

    public TLVDataProcesser(DeviceInfo deviceInfo, DataWriter dataWriter, IMessageWrapper messageWrapper) {
        this.deviceInfo = deviceInfo;
        this.dataWriter = dataWriter;
        this.messageWrapper = messageWrapper;
        // Threads start here, so each instance keeps two running threads until release.
        initThreads();
    }

    public void initThreads() {
        sendThread = new HandlerThread("TLVDataProcesser");
        sendThread.start();
        sendHandler = new SendHandler(sendThread.getLooper());
        maxRetry = 3;

        receiveThread = new HandlerThread("TLVDataProcesser");
        receiveThread.start();
        receiveHandler = new SendHandler(receiveThread.getLooper());
    }

    private class SendHandler extends Handler {

        public SendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case SEND_COMMAND: {
                    LogUtil.debug("TLVDataProcesser", "handleMessage, SEND_COMMAND");
                    // mPacketLock is held for the whole send, including the waits for write
                    // callbacks, so packets go out strictly one at a time.
                    synchronized (mPacketLock) {
                        // Each SEND_COMMAND takes at most one packet; if the list is already
                        // empty, for example after stop, the message is only logged.
                        if (packetList.isEmpty()) {
                            LogUtil.info("TLVDataProcesser","handleMessage,mPacketList empty");
                        } else {
                            Packet packet = pollPacket();
                            if (packet == null) {
                                LogUtil.info("TLVDataProcesser","handleMessage,btCommand is null");
                            } else {
                                commandId = packet.getRawCommandId();
                                String uniqueKey = HexUtil.toHex(packet.getKey());
                                LogUtil.debug("TLVDataProcesser",
                                        "handleMessage sendWrapData begin , commandId = " + uniqueKey);
                                sendWrapData(packet);
                                LogUtil.debug("TLVDataProcesser", "handleMessage sendWrapData end , commandId = " + uniqueKey);
                            }
                        }
                    }
                }
                break;
                case RECEIVE_COMMAND: {
                    LogUtil.debug("TLVDataProcesser", "handleMessage, RECEIVE_COMMAND");
                    byte[] contentData;
                    // The chunk is taken under the list lock but handled after the lock is
                    // released, so callers of write() are not blocked during parsing.
                    synchronized (mtuReceiveList) {
                        LogUtil.debug("TLVDataProcesser","handleMessage, mMTUReceiveList:" + mtuReceiveList.size());
                        if (mtuReceiveList.size() == 0) {
                            // Nothing is queued, for example after stop, so the message is
                            // ignored.
                            return;
                        }
                        contentData = mtuReceiveList.remove(0);
                    }
                    handleMtuData(contentData);
                }
                break;
                default:
                    break;
            }
        }
    }


    /**
     * 处理MTU返回的数据.
     */
    public synchronized void handleMtuData(byte[] bytes) {
        LogUtil.error("TLVDataProcesser","ww_handleMTUData:" + HexUtil.bytesToHex(bytes));
        // Synchronized on this, like handleFrame and resetResponseBuffer, so a reset from stop
        // cannot interleave with a frame being handled.
        if (bytes != null) {
            if (messageWrapper != null) {
                // Each array that pack returns is handled as one frame, in order; a null or empty
                // result delivers nothing for this chunk.
                List<byte[]> packetList = messageWrapper.pack(bytes);
                if (packetList != null && packetList.size() > 0) {
                    for (byte[] data : packetList) {
                        handleFrame(data);
                    }
                } else {
                    LogUtil.info("TLVDataProcesser","receiveMTUData , not end,contine");
                }
            } else {
                LogUtil.info("TLVDataProcesser","receiveMTUData ,  mMessageWrapper is null");
            }
        } else {
            LogUtil.info("TLVDataProcesser","receiveMTUData ,  dataContent is null");
        }
    }


    private synchronized void handleFrame(byte[] content) {
        // A frame that parse cannot read is dropped, and the buffer is left as it was.
        BTResponse response = messageWrapper.parse(content);
        if (response == null) {
            LogUtil.error("TLVDataProcesser","handleFrame() Parse response packet fail.");
            return;
        }
        LogUtil.info("TLVDataProcesser","handleFrame() slice info = " + response.isRetry() + ". success info = " + response.isComplete()
                + ". receivedAll info = " + response.isSuccess());

        // A retry or incomplete frame is buffered: it is appended when the buffer already holds
        // data, and otherwise it replaces the buffer.
        if (response.isRetry() || !response.isComplete()) {
            if (responseBuffer.getStatus() != 0) {
                // Example: 10 buffered bytes plus a 6-byte frame give a 16-byte array with the old
                // data first, and status then becomes 16.
                byte[] data = new byte[responseBuffer.getData().length + response.getData().length];
                System.arraycopy(responseBuffer.getData(), 0, data, 0, responseBuffer.getData().length);
                System.arraycopy(response.getData(), 0, data, responseBuffer.getData().length, response.getData().length);
                responseBuffer.setData(data);
            } else {
                responseBuffer.setData(response.getData());
            }
            responseBuffer.setStatus(responseBuffer.getData().length);
            // complete and success come from the latest frame only; success decides when the
            // merged data is delivered and the buffer emptied.
            responseBuffer.setComplete(response.isComplete());
            responseBuffer.setSuccess(response.isSuccess());
            if (responseBuffer.isSuccess()) {
                notifyReceived(responseBuffer.getData());
                resetResponseBuffer();
            }
        } else {
            // A complete, non-retry frame is delivered on its own, and the buffer is left
            // unchanged.
            notifyReceived(response.getData());
        }
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public void writeWithCallback(byte[] bytes, Callback<Void> callback) {
        LogUtil.debug("TLVDataProcesser","Enter sendData length =" + (bytes == null ? "empty" : bytes.length));
        // Bytes that PacketFactory cannot parse are logged and dropped without queuing anything.
        Packet packet = PacketFactory.getInstance().parse(bytes);
        if (packet == null) {
            LogUtil.error("TLVDataProcesser","Create packet object error.");
            return;
        }
        String uniqueKey = HexUtil.toHex(packet.getKey());
        LogUtil.debug("TLVDataProcesser","Enter sendData begin genSeq " + packet.getKey());
        // Advances the shared sequence generator once for each packet accepted.
        SeqGeneratorUtil.getInstance().nextSeq();
        LogUtil.debug("TLVDataProcesser","Enter sendData begin add packet " + uniqueKey);
        // Adding and posting happen once per call, so each queued packet is matched by one
        // SEND_COMMAND.
        packetList.add(packet);
        LogUtil.debug("TLVDataProcesser","Enter sendData begin send message " + uniqueKey);
        Message message = Message.obtain();
        message.what = SEND_COMMAND;
        sendHandler.sendMessage(message);
        LogUtil.debug("TLVDataProcesser","Enter sendData begin end message " + uniqueKey);
    }

    @Override
    public void setDataReceiveListener(DataReceiveListener listener) {
        this.dataReceiveListener = listener;
    }

    @Override
    public void write(byte[] data) {
        LogUtil.debug("TLVDataProcesser","Enter receiveMTUData"+ HexUtil.bytesToHex(data));
        if (data == null) {
            LogUtil.error("TLVDataProcesser",
                    "receiveMTUData dataContent is null.");
            return;
        }
        // The chunk is enqueued and the message posted under the same lock, so each stored chunk
        // has its own RECEIVE_COMMAND.
        synchronized (mtuReceiveList) {
            mtuReceiveList.add(data);
            Message message = Message.obtain();
            message.what = RECEIVE_COMMAND;
            receiveHandler.sendMessage(message);
        }
    }

    @Override
    public void release() {
        // stop runs first, so pending messages and queued data are dropped before the loopers
        // quit.
        stop();
        if (sendThread != null) {
            sendThread.quit();
        }
        if (receiveThread != null) {
            receiveThread.quit();
        }
    }

    @Override
    public void stop() {
        if(receiveHandler != null) {
            // A null token removes every pending message and callback; a message already running
            // on a thread still finishes.
            receiveHandler.removeCallbacksAndMessages(null);
        }
        if(sendHandler != null) {
            sendHandler.removeCallbacksAndMessages(null);
        }
        // The queues are cleared after the messages are removed; the threads stay alive, so later
        // writes are still processed.
        packetList.clear();
        synchronized (mtuReceiveList) {
            mtuReceiveList.clear();
        }
        resetResponseBuffer();
        messageWrapper.reset();
    }

    /**
     * Synchronized like handleFrame, so a reset never interleaves with a frame being merged.
     */
    private synchronized void resetResponseBuffer() {
        responseBuffer.setSuccess(false);
        responseBuffer.setStatus(0);
        responseBuffer.setData(null);
        responseBuffer.setRetry(false);
    }

    private Packet pollPacket() {
        try {
            // remove(0) throws IndexOutOfBoundsException on an empty list, and that case returns
            // null.
            return packetList.remove(0);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    private void sendWrapData(Packet btCommand) {
        if (btCommand != null) {
            byte[] dataContent = btCommand.toBytes();
            IMessageWrapper wrap = messageWrapper;
            if (wrap != null) {
                // Interval and MTU are read from the wrapper for every packet, so a changed MTU
                // applies from the next packet on.
                interval = wrap.getState();
                maxTransmissionUnit = wrap.getMtu();
                // split gives the wrapped pieces of one packet; each piece is then cut into
                // MTU-sized chunks.
                List<byte[]> packetList = wrap.split(dataContent);
                LogUtil.info("TLVDataProcesser","mDataWriter == " + dataWriter
                        + " , dataContent size = " + dataContent.length + " , packetList == "
                        + (packetList == null ? "null" : packetList.size()) + "  , mMaxTransmissionUnit = "
                        + maxTransmissionUnit);
                // Nothing is written if split returns null or no writer is set.
                if (packetList != null && dataWriter != null) {
                    lastPacket = false;
                    for (int i = 0; i < packetList.size(); i++) {
                        byte[] data = packetList.get(i);
                        if (i == packetList.size() - 1) {
                            lastPacket = true;
                        }
                        synchronized (mSendLock) {
                            sendLinkPackageCommand(data);
                        }
                    }
                }
            }
        } else {
            LogUtil.info("TLVDataProcesser",
                    "mMessageWrapper else == " + messageWrapper);
        }
    }

    private void sendLinkPackageCommand(byte[] command) {
        int dataLength = command.length;
        List<byte[]> mtuCommandList = new ArrayList<byte[]>();
        // A piece no longer than the MTU goes out as a single chunk.
        if (dataLength <= maxTransmissionUnit) {
            mtuCommandList.add(command);
        } else {
            int packetSize;
            // Ceiling division: 45 bytes with an MTU of 20 gives 45 % 20 = 5 > 0, so 45 / 20 + 1 =
            // 3 chunks.
            if (dataLength % maxTransmissionUnit > 0) {
                packetSize = dataLength / maxTransmissionUnit + 1;
            } else {
                packetSize = dataLength / maxTransmissionUnit;
            }
            byte[] subCommand;
            int currentPackageCount = 0;
            int remainingLength;
            while (currentPackageCount < packetSize) {
                if (currentPackageCount == packetSize - 1) {
                    // Only the last chunk can be short; in the example it holds 45 - 20 * 2 = 5
                    // bytes, from offset 40.
                    remainingLength = dataLength - maxTransmissionUnit * currentPackageCount;
                } else {
                    remainingLength = maxTransmissionUnit;
                }
                subCommand = Arrays.copyOfRange(command, maxTransmissionUnit * currentPackageCount, maxTransmissionUnit * currentPackageCount + remainingLength);
                mtuCommandList.add(subCommand);
                subCommand = null;
                currentPackageCount++;
            }
        }
        LogUtil.info("TLVDataProcesser",
                "sendLinkPackageCommand,mMaxTransmissionUnit = " + maxTransmissionUnit + "  ,data size = " + command.length
                        + " ,mtuCommandList size =  " + mtuCommandList.size() + " , mInterval = " + interval);
        for (byte[] data : mtuCommandList) {
            try {
                synchronized (mWriteLock) {
                    LogUtil.info("TLVDataProcesser", "sendLinkPackageCommand, write begin ");
                    // The write is issued while holding mWriteLock, and wait releases it, so a
                    // callback on another thread can only take the lock and notify once this
                    // thread is waiting.
                    dataWriter.write(this, data,writeMtuCallback);
                    // Waits at most 5000 ms; if no callback arrives by then, the next chunk is
                    // sent anyway.
                    mWriteLock.wait(5000);
                }
            } catch (final InterruptedException interruptedException) {
                // An interrupt is logged, and the loop goes on to the next chunk.
                LogUtil.error("TLVDataProcesser",
                        "sendLinkPackageCommand throws InterruptedException:" + interruptedException.toString());
            }
            LogUtil.info("TLVDataProcesser", "sendLinkPackageCommand, complete ");
            try {
                // Sleeps interval ms after every chunk, including the last one.
                if (interval > 0) {
                    Thread.sleep((long) interval);
                }
            } catch (InterruptedException e) {
                LogUtil.error("TLVDataProcesser",
                        "sendLinkPackageCommand InterruptedException = " + e.getMessage());
            }
        }

    }

    /**
     * 向应用层汇报接收到的对端的报文通知.
     *
     * @param message 向上层传递的完整报文.
     */
    private void notifyReceived(final byte[] message) {
        // With no listener set, the message is dropped.
        if (dataReceiveListener != null) {
            dataReceiveListener.onDataReceived(this, message);
        }
    }

    /**
     * Message codes that route work to the send and receive handlers.
     */
    private static final int SEND_COMMAND = 1;

    private static final int RECEIVE_COMMAND = 2;

    /**
     * Success and error both wake the waiting sender, so a failed chunk does not stop the
     * remaining chunks of the packet.
     */
    private Callback<Void> writeMtuCallback = new Callback<Void>() {
        @Override
        public void onSuccess(final Void v) {
            LogUtil.debug("TLVDataProcesser", "mWriteMtuCallback onSuccess");
            synchronized (mWriteLock) {
                try {
                    mWriteLock.notifyAll();
                    LogUtil.debug("TLVDataProcesser", "mWriteMtuCallback onSuccess notifyAll");
                } catch (Exception ex) {
                    LogUtil.error("TLVDataProcesser","mWriteMtuCallback onSuccess throws Exception:" + ex.toString());
                }
            }
        }

        @Override
        public void onError(final Throwable throwable, final int code) {
            LogUtil.debug("TLVDataProcesser", "mWriteMtuCallback onError errorCode =  " + code + " , error = " + throwable);
            synchronized (mWriteLock) {
                try {
                    mWriteLock.notifyAll();
                    LogUtil.debug("TLVDataProcesser", "mWriteMtuCallback onError notifyAll ");
                } catch (Exception ex) {
                    LogUtil.error("TLVDataProcesser","mWriteMtuCallback onError throws Exception:" + ex.toString());
                }
            }
        }
    };
}
