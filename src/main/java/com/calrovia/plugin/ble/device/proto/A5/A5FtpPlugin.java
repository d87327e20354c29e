/*
 * Moves one file over the A5 FTP characteristic, in a direction chosen by the constructor. When
 * receiving, notified chunks are added to a buffer, and completeReceive later saves them to disk.
 * When sending, frames from an A5FtpFile are written one per acknowledged write. The listener from
 * getProtoWorkerListener drives both: each write callback on the FTP characteristic calls
 * writeNextFrame, and each change callback feeds receiveFrame. While sending, data frames
 * alternate with confirm frames that carry a block's size, offset and CRC32, and a final complete
 * frame carries the whole file's size and CRC32.
 */
package com.calrovia.plugin.ble.device.proto.A5;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpBeginReqData;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpBeginReq;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpCompleteReq;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpConfirmReq;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpReq;
import com.calrovia.plugin.ble.device.proto.A5.parser.ftp.A5FtpFile;
import com.calrovia.plugin.ble.device.proto.IProtoServiceProfiles;
import com.calrovia.plugin.ble.device.proto.IProtoWorkerListener;
import com.calrovia.plugin.ble.link.gatt.IBRespType;
import com.calrovia.plugin.ble.log.BaseDebugLogger;
import com.calrovia.plugin.ble.log.report.ActionEvent;
import com.calrovia.plugin.ble.utils.ByteUtils;
import com.calrovia.plugin.ble.utils.FileManagerUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

public class A5FtpPlugin extends BaseDebugLogger {
    //从第一包开始写第几包
    private int currentBytesIndex = 0;
    //是否完成
    private boolean isComplete = false;
    /**
     * Set by cancelDownloading and never cleared in this class, so once it is set both listener
     * callbacks drop every later event for this instance.
     */
    private boolean isDownloadingCancel;
    private File saveFile;
    //ftp 升级
    private A5FtpFile dfuUpgradeFile;

    private String mDeviceAddress;
    private A5SyncWorker mProtoWorker;

    /**
     * Receive mode only: sized in the constructor from the announced file size, filled by
     * receiveFrame, and read up to its position by completeReceive.
     */
    private ByteBuffer receiveBuffer;
    private ATFtpBeginReqData beginReqData;
    private ATFtpReq currentATFtpReq;

    /**
     * Send mode only: holds the bytes written since the last confirm frame, so its position is the
     * size of the block the next confirm reports; it is reallocated empty after each confirm.
     */
    private ByteBuffer sendBuffer;
    private ATFtpBeginReq currentATFtpBeginReq;

    private IProtoWorkerListener mProtoWorkerListener = new IProtoWorkerListener() {
        @Override
        public void onCharacteristicWrite(UUID service, UUID characteristic, byte[] value, IBRespType type) {
            if (service == null || characteristic == null) {
                return;
            }
            if (isDownloadingCancel) {
                printLogMessage(getGeneralLogInfo(mDeviceAddress, "onCharacteristicWrite.Task canceled", ActionEvent.Warning_Message, null, true));
                return;
            }
            // Only acknowledged writes on the A5 FTP characteristic advance the transfer; writes
            // on other characteristics are ignored.
            if (service.equals(IProtoServiceProfiles.PEDOMETER_SERVICE_UUID_A5)) {
                if (characteristic.equals(IProtoServiceProfiles.PEDOMETER_A5_FTP_CHARACTERISTIC_UUID)) {
                    writeNextFrame();
                }

            }
        }

        @Override
        public void onCharacteristicChange(UUID service, UUID characteristic, byte[] value) {
            if (service == null || characteristic == null || value == null) {
                return;
            }
            if (isDownloadingCancel) {
                printLogMessage(getGeneralLogInfo(mDeviceAddress, "onCharacteristicChange.Task canceled", ActionEvent.Warning_Message, null, true));
                return;
            }
            if (service.equals(IProtoServiceProfiles.PEDOMETER_SERVICE_UUID_A5)) {
                // Notifications on the FTP characteristic carry the received file bytes.
                if (characteristic.equals(IProtoServiceProfiles.PEDOMETER_A5_FTP_CHARACTERISTIC_UUID)) {
                    receiveFrame(value);
                }
            }
        }
    };

    //接收文件
    public A5FtpPlugin(A5SyncWorker protoWorker, String deviceId, ATFtpBeginReqData ftpApplyMessage, ATFtpReq currentATFtpReq) {
        isComplete = false;
        this.mDeviceAddress = deviceId;
        this.mProtoWorker = protoWorker;
        this.beginReqData = ftpApplyMessage;
        this.currentATFtpReq = currentATFtpReq;
        saveFile = null;
        // The buffer gets 100 bytes beyond the announced size, a negative size counts as 0, and
        // the total is capped at Integer.MAX_VALUE, so a 5000-byte file gets a 5100-byte buffer;
        // the send-side fields stay null in this mode.
        long bufferSize = Math.max(0L, (long) ftpApplyMessage.getFileSize()) + 100L;
        receiveBuffer = ByteBuffer.allocate((int) Math.min(bufferSize, Integer.MAX_VALUE));
        printLogMessage(getGeneralLogInfo(mDeviceAddress, "#onFileInit=" + ftpApplyMessage.toString() + "; Req=" + currentATFtpReq.toString(), ActionEvent.File_Message, null, true));
    }

    //发送文件
    public A5FtpPlugin(A5SyncWorker protoWorker, String deviceId, ATFtpBeginReq ftpBeginReq) {
        isComplete = false;
        this.mProtoWorker = protoWorker;
        this.currentATFtpBeginReq = ftpBeginReq;
        this.mDeviceAddress = deviceId;
        // Only the send-side state is set up here; beginReqData and receiveBuffer stay null, so
        // receiveFrame ignores notifications in this mode.
        dfuUpgradeFile = createFileHandler(ftpBeginReq);
        saveFile = null;
        printLogMessage(getGeneralLogInfo(mDeviceAddress, "#onFileDownload=" + dfuUpgradeFile.getFileName() + "; fileSize=" + dfuUpgradeFile.getFileSize() + "; fileType=" + ftpBeginReq.getFileType(), ActionEvent.File_Message, null, true));
        // 2200 bytes leaves room for the bytes collected between confirms, which is 2000 when
        // frames are 200 bytes long.
        sendBuffer = ByteBuffer.allocate(2200);
    }

    /**
     * Called once by startDownloading and then once per acknowledged write; each call sends one
     * thing: a complete frame, a confirm frame or a data frame.
     */
    public void writeNextFrame() {
        if (isComplete) {
            sendCompleteFrame();
            return;
        }
        // currentBytesIndex counts the data bytes sent so far: with 200-byte frames it reaches
        // 2000 after ten frames, 2000/200 % 10 is 0 and the buffer holds 2000 bytes, so a confirm
        // goes out; on the next callback the index is still 2000 but the buffer is empty, so data
        // resumes.
        if (currentBytesIndex > 0 && currentBytesIndex / 200 % 10 == 0) {
            if (sendBuffer.position() == 0) {
                writeNextFrameData();
            } else {
                sendConfirmFrame();
            }
        } else {
            writeNextFrameData(); //写第几帧
        }
    }

    /***
     * 设备过来帧
     * @param frame 数据帧
     */
    private void receiveFrame(byte[] frame) {
        // beginReqData is set only by the receiving constructor, so in send mode incoming frames
        // are dropped here.
        if (beginReqData == null) {
            return;
        }
        if (frame != null && frame.length > 0) {
            // A frame that would overflow the buffer is logged and dropped whole rather than cut
            // short, which keeps put from throwing BufferOverflowException.
            if (receiveBuffer == null || frame.length > receiveBuffer.remaining()) {
                printLogMessage(getGeneralLogInfo(mDeviceAddress, "receiveFrame.Frame exceeds file size, dataSize=" + frame.length, ActionEvent.Warning_Message, null, true));
                return;
            }
            receiveBuffer.put(frame);
        }
    }

    /**
     * Cancels first so later notifications cannot add to the buffer, then saves only the bytes
     * received so far (the buffer's position, not its capacity) under the request's path and name;
     * returns null without saving when this instance was not built for receiving.
     */
    public File completeReceive() {
        if (currentATFtpReq == null || receiveBuffer == null) {
            printLogMessage(getGeneralLogInfo(mDeviceAddress, "#onFileCompletedEvent.Failure", ActionEvent.File_Message, null, true));
            return null;
        }
        //下载取消
        cancelDownloading();
        //生产数据
        byte[] fileData = Arrays.copyOf(receiveBuffer.array(), receiveBuffer.position());
        printLogMessage(getGeneralLogInfo(mDeviceAddress, "#onFileSave=" + currentATFtpReq.getFilePath() + "/" + currentATFtpReq.getFileName() + "; dataSize" +
                "=" + fileData.length, ActionEvent.File_Message, null, true));
        // The saved file is also kept for getSaveFile.
        saveFile = FileManagerUtils.saveBytes2File(fileData, currentATFtpReq.getFilePath(), currentATFtpReq.getFileName());
        return saveFile;
    }

    /***
     * 发送确认帧
     */
    private void sendConfirmFrame() {
        // The block covers everything written since the previous confirm, so its offset is the
        // byte count after the block minus the block's length: after 2300 bytes with 300 pending,
        // the offset is 2000.
        byte[] subData = Arrays.copyOf(sendBuffer.array(), sendBuffer.position());
        ATFtpConfirmReq ftpConfirmReq = new ATFtpConfirmReq();
        ftpConfirmReq.setsId(currentATFtpBeginReq.getsId());
        ftpConfirmReq.setBlockSize(subData.length);
        ftpConfirmReq.setBlockCRC32(ByteUtils.get_crc32(subData));
        ftpConfirmReq.setOffset(currentBytesIndex - subData.length);
        //如果已经发完，就不需要再发送下一帧了
        if (currentBytesIndex >= dfuUpgradeFile.getFileSize()) {
            // Once every byte has been confirmed, the next write callback sends the complete frame
            // instead of more data.
            isComplete = true;
        }
        printLogMessage(getGeneralLogInfo(mDeviceAddress, "#sendFileConfirm=" + ftpConfirmReq.toString(), ActionEvent.File_Message, null, true));
        writeCommandToDevice(ftpConfirmReq);
        // A fresh buffer makes the next writeNextFrame on a block boundary send data rather than
        // confirm again.
        sendBuffer = ByteBuffer.allocate(2200);
    }

    /***
     * 发送帧数据
     */
    private void writeNextFrameData() {
        // An empty queue means the last, possibly short, block is pending: a 2300-byte file of
        // 200-byte frames confirms 2000 bytes at offset 0, sends frames of 200 and 100 bytes, then
        // lands here and confirms 300 bytes at offset 2000.
        if (dfuUpgradeFile.frames == null || dfuUpgradeFile.frames.isEmpty()) {
            sendConfirmFrame();
            return;
        }
        byte[] nextFrame = dfuUpgradeFile.frames.poll();
        // The frame is written and also copied into sendBuffer so the next confirm can report its
        // CRC32.
        writeFileData(nextFrame, 1);
        sendBuffer.put(nextFrame);
        //加上偏移量
        currentBytesIndex += nextFrame.length;
    }

    /***
     * 发送完成帧
     */
    private void sendCompleteFrame() {
        // Reports the whole file's size and CRC32 from the A5FtpFile, then starts the worker's
        // file transfer timeout.
        ATFtpCompleteReq ftpCompleteReq = new ATFtpCompleteReq();
        ftpCompleteReq.setsId(currentATFtpBeginReq.getsId());
        ftpCompleteReq.setFileSize(dfuUpgradeFile.getFileSize());
        ftpCompleteReq.setFileCRC32(dfuUpgradeFile.getCrc32());
        printLogMessage(getGeneralLogInfo(mDeviceAddress, "#sendFileCompleted=" + ftpCompleteReq.toString(), ActionEvent.File_Message, null, true));
        writeCommandToDevice(ftpCompleteReq);
        //一次传输结束，超时开始计时
        if (mProtoWorker != null) {
            mProtoWorker.setFileTransferTimeout();
        }
    }

    /**
     * Sends only the first frame; every later frame comes from the write callback, so the listener
     * from getProtoWorkerListener has to receive the worker's events for the transfer to go on.
     */
    public void startDownloading() {
        writeNextFrame();
    }

    /**
     * Only sets the flag that both listener callbacks check; nothing in this class resets it.
     */
    public void cancelDownloading() {
        printLogMessage(getGeneralLogInfo(mDeviceAddress, "#onFileDownloadCancel.", ActionEvent.Warning_Message, null, true));
        isDownloadingCancel = true;
    }

    public IProtoWorkerListener getProtoWorkerListener() {
        return mProtoWorkerListener;
    }


    /**
     * Write setting
     *
     * @param syncSetting
     */
    private synchronized void writeCommandToDevice(LSDeviceSyncSetting syncSetting) {
        // Both write helpers do nothing when no worker was given.
        if (mProtoWorker != null)
            mProtoWorker.writePushSetting(syncSetting);
    }

    private synchronized void writeFileData(byte[] dataPosition, int count) {
        if (mProtoWorker != null)
            mProtoWorker.writeFtpFileData(dataPosition, count);
    }

    public File getSaveFile() {
        return this.saveFile;
    }

    /**
     * A File takes priority; the in-memory bytes are used only when there is no File and the byte
     * array is non-empty, and both paths pass 200 to A5FtpFile.
     */
    private A5FtpFile createFileHandler(ATFtpBeginReq ftpBeginReq) {
        if (ftpBeginReq.getFile() != null || ftpBeginReq.getFileData() == null || ftpBeginReq.getFileData().length <= 0) {
            return new A5FtpFile(ftpBeginReq.getFile(), 200);
        }
        return new A5FtpFile(ftpBeginReq.getFileName(), 200, ftpBeginReq.getFileData());
    }
}
