/*
 * Runs a framed command protocol with a headset over the inherited SPP connection, covering the
 * handshake, device info and settings, and firmware upgrade. Each outgoing frame has a three-byte
 * header, a type, a sequence byte, a big-endian payload length, the payload and a CRC16. After
 * sending, a main-looper timer resends the frame until an incoming frame of the same type arrives.
 * On connect a random challenge is sent, and incoming frames are checked for header and CRC, then
 * routed by type; once the device confirms authentication, device info is requested and the public
 * setters and OTA start work. During OTA the device drives the transfer by asking for file regions
 * by offset and length, until it reports a zero offset and length and then a finish frame;
 * disconnect resets all shared state.
 */
package com.lanmenix.iot.headset.wm.spplibrary.cmd;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanmenix.iot.headset.wm.spplibrary.bean.DeviceInfo;
import com.lanmenix.iot.headset.wm.spplibrary.config.BTDeviceType;
import com.lanmenix.iot.headset.wm.spplibrary.config.DeviceSettingsKey;
import com.lanmenix.iot.headset.wm.spplibrary.config.DeviceSettingsValue;
import com.lanmenix.iot.headset.wm.spplibrary.config.VoiceReductionType;
import com.lanmenix.iot.headset.wm.spplibrary.spp.SppConnector;
import com.lanmenix.iot.headset.wm.spplibrary.utils.BytesUtils;
import com.lanmenix.iot.headset.wm.spplibrary.utils.SimpleLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reacts to the base connector through the two overridden hooks and writes through super.send;
 * every other method here builds on those three points.
 */
public final class SimpleSpp extends SppConnector {
    /**
     * Listener for all protocol events; every call site checks it for null, so it may be left
     * unset.
     */
    private ISimpleSppCallBack callBack;
    //帧头魔数
    private final int magic = 21069;
    //最小帧长度
    private final byte minFrameLength = 9;
    //帧头长度
    private final byte headerLength = minFrameLength - 2;
    /**
     * Packet size limit in bytes.
     */
    private final int maxPacketSize = 660;
    //握手使用的HMAC密钥
    private final String hmacKey = "hmac_key";
    //超时机制，使用handler计时
    private final int resendMessageId = 123;
    //普通模式，2秒超时
    private final int shortResendDelayMs = 2000;
    //OTA模式，3秒超时
    private final int longResendDelayMs = 3000;
    //尝试重新发送指令尝试次数
    private final int maxResendCount = 2;
    /**
     * Resends already made for the current lastFrame; reset to 0 when a different frame is
     * scheduled or a matching reply arrives.
     */
    private int resendCount = 0;
    //OTA数据校验失败后的重试次数
    private int otaRetryCount = 0;

    /**
     * Written into byte 4 of every outgoing frame. Each received frame sets it to the remote
     * sequence plus one, and each resend adds one; as a byte it wraps from 127 to -128.
     */
    private byte sequence = 0;
    /**
     * The single frame awaiting a reply. resendPending rewrites its sequence and CRC bytes in
     * place, so scheduleResend can recognise a resend by array identity.
     */
    private volatile byte[] lastFrame;
    /**
     * 16-byte challenge from sendHandshake, kept until the device's HMAC of it has been checked;
     * cleared after a passing check and on disconnect.
     */
    private byte[] randomKey;

    /**
     * Set only by a successful 0x02 result; every public setter and startOta return early while it
     * is false.
     */
    private boolean authed = false;
    //设备基本信息

    private volatile DeviceInfo deviceInfo;


    /**
     * When true, the next data request from the device is answered with an OTA quit instead of
     * data.
     */
    private boolean needQuitOta;
    //固件路径
    private String binFilePath;
    /**
     * Atomic so it can be read from the handler thread and from callers; besides marking OTA, it
     * selects the 3 s resend delay instead of 2 s.
     */
    private AtomicBoolean otaRunning = new AtomicBoolean(false);
    /**
     * Progress byte last reported by the device in a 0x84 result.
     */
    private byte otaProgress;
    
    /**
     * Firmware file stream, reopened for every chunk read and closed again afterwards.
     */
    private InputStream binStream;
    private BufferedInputStream binBufferedStream;
    /**
     * Created on first use and reset before each checksum, so one instance serves all OTA chunks.
     */
    private CRC32 crc32;
    /**
     * Offset and length of the last chunk the device asked for; a retry is attempted only when
     * both are above zero.
     */
    private int otaOffset;
    private int otaDataLength;

    /**
     * Bound to the main looper, so resend timeouts and the resend itself always run on the main
     * thread.
     */
    private Handler handler;

    /**
     * The handler's callback acts only on resendMessageId and consumes every message it gets.
     */
    public SimpleSpp() {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == resendMessageId) {
                    resendPending();
                }
                return true;
            }
        });
    }

    /**
     * Internal reset or handshake runs first, so on connect the challenge frame is already sent
     * when the listener hears about the connection.
     */
    @Override
    protected void notifyConnectionState(boolean connected) {
        SimpleLog.log(this.getClass(), "onConnectionState " + connected);
        if (connected) {
            onConnected();
        } else {
            onDisconnected();
        }
        if (callBack != null) {
            callBack.onConnectionChanged(connected);
        }
    }

    /**
     * Each delivered packet is parsed as one complete frame; bytes are not buffered or joined
     * across packets.
     */
    @Override
    protected void onDataReceived(byte[] packet) {
        SimpleLog.log(this.getClass(), "onByteReceive " + BytesUtils.toHexString(packet));
        handleFrame(packet);
    }

    // ==================
    // SPP连接状态变化
    // ==================
    private void onConnected() {
        // Clears the stored chunk position so a retry after reconnect cannot reuse a region from
        // an earlier session.
        otaOffset = 0;
        otaDataLength = 0;
        sendHandshake();
    }

    /**
     * Returns every piece of session state to its starting value and drops any pending resend
     * timer, so no frame from the old link is resent on a new one.
     */
    private void onDisconnected() {
        otaProgress = 0;
        sequence = 0;
        authed = false;
        randomKey = null;
        lastFrame = null;
        resendCount = 0;
        otaRunning.set(false);
        needQuitOta = false;
        deviceInfo = null;
        handler.removeMessages(resendMessageId);
        closeBinStreams();
    }

    // ==================
    // 重发机制
    // ==================
    private synchronized void clearPendingOnAck(byte[] frame) {
        if (frame == null || frame.length < 4) {
            return;
        }
        if (lastFrame == null || lastFrame.length < 4) {
            return;
        }
        if (frame[3] == lastFrame[3]) {
            handler.removeMessages(resendMessageId);
            resendCount = 0;
            lastFrame = null;
        }
    }

    /**
     * Only one frame is tracked: a new send replaces the pending one and its timer. Because a
     * resend passes the same array again, the identity test keeps resendCount growing across
     * resends and resets it only for a new frame.
     */
    private void scheduleResend(byte[] frame) {
        if (frame == null || frame.length == 0) {
            return;
        }
        handler.removeMessages(resendMessageId);
        if (frame != lastFrame) {
            resendCount = 0;
        }
        lastFrame = frame;
        // The delay is taken at send time, so a frame sent while OTA runs waits 3000 ms and others
        // wait 2000 ms.
        int delay = otaRunning.get() ? longResendDelayMs : shortResendDelayMs;
        handler.sendEmptyMessageDelayed(resendMessageId, delay);
    }

    /**
     * Trace with maxResendCount 2: sent at 0 s, the timer fires at 2 s and resends (count 1),
     * fires at 4 s and resends (count 2), and at 6 s the count check stops OTA and reports
     * onResendFailed without arming a new timer.
     */
    private synchronized void resendPending() {
        byte[] frame = lastFrame;
        if (frame == null || frame.length == 0) {
            return;
        }
        if (resendCount >= maxResendCount) {
            otaRunning.set(false);
            if (callBack != null) {
                callBack.onResendFailed();
            }
            return;
        }
        handler.removeMessages(resendMessageId);
        resendCount += 1;
        // The frame gets a fresh sequence byte, and since the CRC covers byte 4 it must be
        // recomputed; computeCrc16 skips the last two bytes, so the old CRC still in place does
        // not affect the new value.
        sequence += 1;
        frame[4] = sequence;
        int crc = computeCrc16(0, frame);
        frame[frame.length - 2] = (byte) (crc >> 8);
        frame[frame.length - 1] = (byte) crc;

        // Going through sendFrame re-arms the timer for this same array, which is what leads to
        // the next resend or to giving up.
        sendFrame(frame);
        SimpleLog.log(this.getClass(), "重发 " + resendCount);
    }

    // ==================
    // 数据接收与解析
    // ==================
    private void handleFrame(byte[] frame) {
        // Nine bytes is the smallest frame: header, type, sequence, two length bytes and two CRC
        // bytes with no payload; shorter input is dropped without any callback.
        if (frame == null || frame.length < minFrameLength) {
            return;
        }
        if (!isValidHeader(frame)) {
            SimpleLog.log(this.getClass(), "111111111111");
            if (callBack != null) {
                callBack.onProtocolError();
            }
            return;
        }
        byte cmd = frame[3];
        byte remoteSequence = frame[4];
        int payloadLength = 0;
        boolean reportError = true;
        // The sequence is adopted before the CRC check, so even a frame that later fails the check
        // sets the next outgoing sequence.
        sequence = (byte) (remoteSequence + 1);
        byte byteLen1 = frame[5];
        byte byteLen2 = frame[6];
        // buildFrame writes the length high byte first at index 5, and the same order is read back
        // here.
        payloadLength = BytesUtils.toUInt16(byteLen1, byteLen2);

        byte byteCrc1 = frame[frame.length - 2];
        byte byteCrc2 = frame[frame.length - 1];
        int frameCrc = BytesUtils.toUInt16(byteCrc1, byteCrc2);
        // The CRC is recomputed over every byte except the trailing two and compared with the
        // received big-endian value.
        int calcCrc = computeCrc16(0, frame);
        if (frameCrc != calcCrc) {
            SimpleLog.log(this.getClass(), "crc16不通过");
            if (callBack != null) {
                callBack.onCrcError();
            }
            return;
        }
        //检查是ACK
        clearPendingOnAck(frame);

        if (payloadLength <= 0) {
            return;
        }
        // Index 7 is the first payload byte, so every handler below still sees this result code at
        // payload[0].
        byte resultCode = frame[7];
        // Frames with result 0 or 10, and every 0x05 frame, are dispatched if the declared length
        // fits; e.g. a 12-byte frame declaring 3 payload bytes passes because 12 >= 10.
        if ((resultCode == 0 || resultCode == 10 || cmd == 0x05)
                && frame.length >= (7 + payloadLength)) {

            byte[] payload = new byte[payloadLength];
            System.arraycopy(frame, 7, payload, 0, payloadLength);
            // Any accepted frame clears the OTA data retry budget, so each new data round gets its
            // two retries back.
            otaRetryCount = 0;
            switch (cmd) {
                case 0x05://设备信息
                    parseDeviceInfoBlocks(payload);
                    break;
                case 0x01://配对信息
                    handleAuthChallenge(payload);
                    break;
                case 0x02://配对信息结果
                    handleAuthResult(payload);
                    break;
                case 0x03://获取设备信息
                    parseDeviceInfoList(payload, false);
                    break;
                case 0x04://配置主动通告
                    handleSettingNotify(payload);
                    break;
                case (byte) 0x81:
                    //OTA查询帧
                    handleOtaStartResponse(payload);
                    break;
                case (byte) 0x82:
                    //OTA帧信息
                    handleBinInfoResponse(payload);
                    break;
                case (byte) 0x83:
                    //OTA帧数据
                    handleOtaDataRequest(payload);
                    break;
                case (byte) 0x84:
                    //OTA数据完成校验
                    handleOtaDataResult(payload);
                    break;
                case (byte) 0x85:
                    //OTA退出
                    handleOtaQuitResponse(payload);
                    break;
                case (byte) 0x86:
                    //OTA升级完成
                    handleOtaFinish(payload);
                    break;
                default:
                    break;
            }
        } else {
            // Failed result codes end OTA for the start and file-info steps; other types are only
            // reported.
            SimpleLog.log(this.getClass(), "进入错误处理");
            switch (cmd) {
                case (byte) 0x81:
                    //OTA开始失败，OTA结束
                    otaRunning.set(false);
                    break;
                case (byte) 0x82:
                    //OTA BIN文件，OTA结束
                    otaRunning.set(false);
                    break;
                // For a failed 0x84 reply with result 5 or 8 while a chunk position is known, the
                // whole data phase is restarted with 0x83, at most twice; otherwise the error goes
                // to reportStatusError.
                case (byte) 0x84:
                    //发送BIN文件数据，若发生错误重新发送指令
                    if ((resultCode == 0x5 || resultCode == 0x8)
                            && otaOffset > 0
                            && otaDataLength > 0) {
                        //CRC校验错误或者其他错误
                        SimpleLog.log(this.getClass(), "bin data CRC校验错误");
                        if (otaRetryCount < 2) {
                            try {
                                // The 2 s pause happens on the thread that delivered this frame,
                                // before the restart is sent.
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            otaRetryCount += 1;
                            // Sequence, pending frame and timer are cleared so the restart begins
                            // a fresh exchange and the previous 0x84 frame is not resent alongside
                            // it.
                            sequence = 0;
                            lastFrame = null;
                            resendCount = 0;
                            handler.removeMessages(resendMessageId);
                            sendOtaDataStart();
                            reportError = false;
                        }
                    }
                    break;
                default:
                    break;
            }
            if (reportError) {
                reportStatusError(cmd, resultCode);
            }
        }
    }

    /**
     * Only the status reaches the listener; the command type is written to the log alone.
     */
    private void reportStatusError(byte type, byte status) {
        SimpleLog.log(this.getClass(), "Cmd Type: " + BytesUtils.toHexString(new byte[]{type}) + " cmd status error " + BytesUtils.toHexString(new byte[]{status}));
        if (callBack != null) {
            callBack.onCmdError(status);
        }
    }

    // ==================
    // 配对连接
    // ==================
    private void sendHandshake() {
        // A new 16-byte challenge is drawn for every connection and sent as the 0x01 payload;
        // handleAuthChallenge needs it to check the device's answer.
        randomKey = new byte[16];
        new SecureRandom().nextBytes(randomKey);
        sendCommand((byte) 0x01, randomKey);
    }

    /**
     * Expected layout, at least 49 bytes: byte 0 result, bytes 1-32 the device's HMAC-SHA256 of
     * our challenge, bytes 33-48 the device's own 16-byte challenge. If our HMAC matches, we
     * answer with an HMAC of theirs; a mismatch is only logged, and neither a reply nor a callback
     * follows.
     */
    private void handleAuthChallenge(byte[] payload) {
        if (payload == null || payload.length == 0) {
            return;
        }
        if (payload.length >= 49) {
            byte[] hmacBytes = new byte[32];
            System.arraycopy(payload, 1, hmacBytes, 0, 32);
            SimpleLog.log(this.getClass(), "hmacBytes " + hmacBytes.length);

            SimpleLog.log(this.getClass(), "hmacBytes " + BytesUtils.toHexString(hmacBytes));
            // If randomKey is already null, computeHmac returns null and Arrays.equals against the
            // 32 received bytes is false, so the check fails.
            byte[] appHmacBytes = computeHmac(randomKey, hmacKey);

            SimpleLog.log(this.getClass(), "appHmacBytes " + (randomKey == null ? "null" : randomKey.length));
            SimpleLog.log(this.getClass(), "appHmacBytes " + BytesUtils.toHexString(appHmacBytes));

            boolean isHmacBytesPassed = isHmacEqual(hmacBytes, appHmacBytes);
            if (isHmacBytesPassed) {
                SimpleLog.log(this.getClass(), "app HmacBytes 通过!!");
                byte[] keyBytes = new byte[16];
                System.arraycopy(payload, 33, keyBytes, 0, keyBytes.length);

                byte[] deviceHmacBytes = computeHmac(keyBytes, hmacKey);
                if (deviceHmacBytes != null) {
                    SimpleLog.log(this.getClass(), "deviceHmacBytes " + deviceHmacBytes.length);
                }
                SimpleLog.log(this.getClass(), "deviceHmacBytes " + BytesUtils.toHexString(deviceHmacBytes));
                sendAuthReply((byte) 0x0A, deviceHmacBytes);
                // Discarding the challenge makes any repeated 0x01 frame fail verification.
                randomKey = null;
            } else {
                SimpleLog.log(this.getClass(), "app HmacBytes 不通过!!");
            }
        }
    }

    /**
     * Sends 33 bytes, a status byte followed by the 32-byte HMAC; any other HMAC length, including
     * a null from a failed computation, sends nothing.
     */
    private void sendAuthReply(byte status, byte[] hmacBytes) {
        if (hmacBytes == null || hmacBytes.length != 32) {
            return;
        }
        byte[] payload = new byte[33];
        payload[0] = status;
        System.arraycopy(hmacBytes, 0, payload, 1, hmacBytes.length);
        sendCommand((byte) 0x02, payload);
    }

    /**
     * The device's verdict is at payload[1]; 0x0A marks success and leads straight to the device
     * info request, anything else reports both onAuthFailed and onCmdError.
     */
    private void handleAuthResult(byte[] payload) {
        if (payload == null || payload.length < 2) {
            return;
        }
        byte status = payload[1];
        if (status == 0x0A) {
            authed = true;
            SimpleLog.log(this.getClass(), "device HmacBytes 通过");
            sendInfoRequest();
        } else {
            authed = false;
            SimpleLog.log(this.getClass(), "device HmacBytes 不通过");
            if (callBack != null) {
                callBack.onAuthFailed();
            }
            reportStatusError((byte) 0x02, status);
        }
    }

    private void sendInfoRequest() {
        if (authed) {
            // The 0x03 reply is parsed by parseDeviceInfoList, which fills deviceInfo and fires
            // onDeviceInfo.
            sendCommand((byte) 0x03, new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
        } else {
            SimpleLog.log(this.getClass(), "鉴权失败");
        }
    }

    // ==================
    // 设备信息解析
    // ==================
    private void parseDeviceInfoList(byte[] payload, boolean isNotify) {
        // payload[0] must be 0, then length-prefixed entries follow from index 1, each beginning
        // with its type. Trace {0,3,0x00,1,2,2,0x06,1}: length 3 gives {0x00,1,2}, so left version
        // "1.2"; index moves to 5, length 2 gives {0x06,1}, in-ear on; index 8 ends the list.
        if (payload == null || payload.length <= 1) {
            return;
        }
        byte status = payload[0];
        if (status != 0) {
            return;
        }
        int listLen = payload[1];
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        int index = 1;
        byte length = (byte) listLen;
        // Because length is a signed byte, an entry length of 128 or more reads as negative and
        // ends the loop, like a zero.
        while (length > 0) {
            // A truncated entry stops parsing, but entries already read are kept and onDeviceInfo
            // still fires below.
            if (index + 1 + length > payload.length) {
                break;
            }
            byte[] value = new byte[length];
            System.arraycopy(payload, index + 1, value, 0, length);
            applyDeviceSetting(value, isNotify);
            index += length;
            index++;
            if (payload.length > index) {
                length = payload[index];
            } else {
                length = 0;
            }
        }
        if (callBack != null && deviceInfo != null) {
            callBack.onDeviceInfo(deviceInfo);
        }
    }

    /**
     * Same entry walk as parseDeviceInfoList, but with no status byte: the first length is at
     * index 0, and entries are applied as notifications so update callbacks fire.
     */
    private void parseDeviceInfoBlocks(byte[] payload) {
        if (payload == null || payload.length <= 1) {
            return;
        }
        byte length = payload[0];
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        int index = 0;
        while (length > 0) {
            if (index + 1 + length > payload.length) {
                break;
            }
            byte[] value = new byte[length];
            System.arraycopy(payload, index + 1, value, 0, length);
            applyDeviceSetting(value, true);
            index += length;
            index++;
            if (payload.length > index) {
                length = payload[index];
            } else {
                length = 0;
            }
        }
        if (callBack != null && deviceInfo != null) {
            callBack.onDeviceInfo(deviceInfo);
        }
    }

    /**
     * value[0] selects the field and the rest holds its data. The looked-up key is returned even
     * for types the switch ignores.
     */
    private DeviceSettingsKey applyDeviceSetting(byte[] value, boolean isNotify) {
        if (value == null || value.length == 0 || deviceInfo == null) {
            return DeviceSettingsKey.None;
        }
        byte type = value[0];
        DeviceSettingsKey key = DeviceSettingsKey.getSettingKey(type);
        switch (type) {
            case 0x00:
            case 0x01:
            case 0x02: {
                if (value.length <= 1) {
                    break;
                }
                // Builds a dotted string from up to four data bytes, e.g. {0x00,1,2,3} gives
                // "1.2.3". Bytes print signed, so 0xC8 shows as -56.
                StringBuilder sb = new StringBuilder();
                sb.append(value[1]);
                if (value.length > 2) {
                    sb.append(".").append(value[2]);
                }
                if (value.length > 3) {
                    sb.append(".").append(value[3]);
                }
                if (value.length > 4) {
                    sb.append(".").append(value[4]);
                }
                switch (type) {
                    case 0x00:
                        deviceInfo.setLeftEarSw(sb.toString());
                        if (callBack != null) {
                            callBack.onVersionChanged(sb.toString());
                        }
                        break;
                    case 0x01:
                        deviceInfo.setRightEarSw(sb.toString());
                        break;
                    case 0x02:
                        deviceInfo.setDeviceId(sb.toString());
                        break;
                    default:
                        break;
                }
                break;
            }
            case 0x03: {
                if (value.length <= 1) {
                    break;
                }
                byte leftBattery = 0;
                byte right = 0;
                byte box = 0;
                byte flag;
                boolean isLeftCharging = false;
                boolean isRightCharging = false;
                boolean isBoxCharging = false;
                boolean isLeftWearing = false;
                boolean isRightWearing = false;
                boolean isBoxWearing = false;

                //0xFF表示该项无数据
                byte neum = value[1];
                // Each of the left, right and box bytes is 0xFF (-1) when there is no data;
                // otherwise the high bit is the charging flag and the low seven bits the level,
                // e.g. 0xB2 means charging at 50. Any present byte also sets that part's wearing
                // or box-open flag.
                if (neum != -1) {
                    flag = neum;
                    leftBattery = stripHighBit(neum);
                    isLeftCharging = isHighBitSet(flag);
                    isLeftWearing = true;
                }
                if (value.length > 2) {
                    neum = value[2];
                    if (neum != -1) {
                        flag = neum;
                        right = stripHighBit(neum);
                        isRightCharging = isHighBitSet(flag);
                        isRightWearing = true;
                    }
                }
                if (value.length > 3) {
                    neum = value[3];
                    if (neum != -1) {
                        flag = neum;
                        box = stripHighBit(neum);
                        isBoxCharging = isHighBitSet(flag);
                        isBoxWearing = true;
                    }
                }

                SimpleLog.log(this.getClass(), "leftBattery " + leftBattery + " rightBattery " + right + " boxBattery " + box);
                // All nine fields are written every time, so a part missing from this entry is
                // stored as 0 and false.
                deviceInfo.setLeftWearing(isLeftWearing);
                deviceInfo.setRightWearing(isRightWearing);
                deviceInfo.setBoxOpened(isBoxWearing);

                deviceInfo.setLeftBattery(leftBattery);
                deviceInfo.setRightBattery(right);
                deviceInfo.setBoxBattery(box);

                deviceInfo.setLeftCharging(isLeftCharging);
                deviceInfo.setRightCharging(isRightCharging);
                deviceInfo.setBoxCharging(isBoxCharging);
                if (isNotify && callBack != null) {
                    callBack.onDeviceInfoUpdated(deviceInfo);
                }
                break;
            }
            case 0x04: {
                // VID and PID are 16-bit values from bytes 1-2 and 3-4, so at least five bytes are
                // needed; the PID also selects the device type.
                if (value.length > 4) {
                    int vid = BytesUtils.toUInt16(value[1], value[2]);
                    int pid = BytesUtils.toUInt16(value[3], value[4]);
                    BTDeviceType deviceType = BTDeviceType.getDeviceType(pid);
                    deviceInfo.setDeviceType(deviceType);
                    deviceInfo.setVid(vid);
                    deviceInfo.setPid(pid);
                }
                break;
            }
            case 0x05: {
                if (value.length <= 1) {
                    break;
                }
                byte voiceReductionData = value[1];
                deviceInfo.setVoiceReductionType(VoiceReductionType.getVoiceReductionType(voiceReductionData));
                if (isNotify && callBack != null) {
                    callBack.onVoiceReductionChanged(deviceInfo.getVoiceReductionType());
                }
                break;
            }
            case 0x06: {
                if (value.length > 1) {
                    byte inEar = value[1];
                    deviceInfo.setInEarDetection(inEar == 1);
                }
                break;
            }
            // These attribute types share one path: the type picks the settings key and the first
            // data byte picks the stored value.
            case 0x07:
            case 0x08:
            case 0x09:
            case 0x0A:
            case 0x0B:
            case 0x0C:
            case 0x0D:
            case 0x0E:
            case 0x0F:
            case 0x10:
            case 0x11:
            case 0x12:
            case 0x13:
            case 0x14:
            case 0x18: {
                if (value.length > 1) {
                    DeviceSettingsKey configKey = DeviceSettingsKey.getSettingKey(type);
                    DeviceSettingsValue configValue = DeviceSettingsValue.getSettingValueType(value[1]);
                    deviceInfo.putSetting(configKey, configValue);
                }
                break;
            }
            case 0x16: {
                if (value.length > 1) {
                    byte sppConnect = value[1];
                    deviceInfo.setSppConnected(sppConnect == 1);
                    SimpleLog.log(this.getClass(), "isTwsConnected " + deviceInfo.isSppConnected());
                    if (isNotify && callBack != null) {
                        callBack.onTwsConnectedChanged(deviceInfo.isSppConnected());
                    }
                }
                break;
            }
            case 0x15: {
                if (value.length > 1) {
                    byte noiseMode = value[1];
                    deviceInfo.setNoiseMode(noiseMode);
                }

                break;
            }
            // One byte sets two fields: the cycle mode as an int and sound enhance when it equals
            // 1.
            case 0x19: {
                if (value.length > 1) {
                    byte mode = value[1];
                    deviceInfo.setAncCycleMode((int) mode);
                    deviceInfo.setSoundEnhance(mode == 1);
                }

                break;
            }
            case 0x1A: {
                if (value.length > 1) {
                    byte lowPowerMode = value[1];
                    deviceInfo.setLowPowerMode(lowPowerMode == 1);
                }

                break;
            }

            default:
                break;
        }
        return key;
    }

    /**
     * Works on the unsigned value, e.g. 0x80 is 128 and 128 >> 7 gives 1; any byte below 0x80
     * gives 0.
     */
    private boolean isHighBitSet(byte value) {
        return (BytesUtils.toUnsignedInt(value) >> 7) == 1;
    }

    /**
     * Clears bit 7 by subtracting 0x80, e.g. 0xB2 (178) becomes 50; bytes without it come back
     * unchanged.
     */
    private byte stripHighBit(byte value) {
        if (isHighBitSet(value)) {
            return (byte) (value - 0x80);
        }
        return value;
    }

    // ==================
    // 配置设置与通告
    // ==================
    private byte[] buildSettingPayload(byte type, byte value) {
        // Every setting command uses this three-byte payload: a fixed 0x02, the attribute type,
        // then the value.
        return new byte[]{
                0x02,
                type,
                value
        };
    }

    /**
     * The local copy is updated right after sending, before any device confirmation; the device's
     * 0x04 notification later arrives through handleSettingNotify.
     */
    public void setSetting(DeviceSettingsKey key, DeviceSettingsValue value) {
        if (key == null || value == null) {
            return;
        }
        if (!authed) {
            return;
        }
        byte[] payload = buildSettingPayload(key.getKeyAttrType(), value.getValue());
        sendCommand((byte) 0x04, payload);
        if (deviceInfo != null) {
            deviceInfo.putSetting(key, value);
        }
    }

    private void handleSettingNotify(byte[] payload) {
        if (payload == null || payload.length < 2) {
            return;
        }
        // payload[1] equal to 0 means success. Key and value are read from bytes 3 and 4 only when
        // at least five bytes arrived, otherwise None and 0 are reported.
        boolean isSuccess = payload[1] == 0;
        DeviceSettingsKey key = DeviceSettingsKey.None;
        byte value = 0;
        if (payload.length > 4) {
            key = DeviceSettingsKey.getSettingKey(payload[3]);
            value = payload[4];
        }
        notifySettingChanged(isSuccess, key, value);
    }

    private void notifySettingChanged(boolean isSuccess, DeviceSettingsKey key, byte value) {
        // The listener is told even when deviceInfo is null, and a None key is passed through to
        // it.
        if (key == null) {
            return;
        }
        if (deviceInfo != null) {
            if (key == DeviceSettingsKey.ATTR_TYPE_GAMING_MODE) {
                deviceInfo.setInEarDetection(value == 1);
            } else if (key == DeviceSettingsKey.ATTR_TYPE_LOW_SOUND_ENHANCE_MODE) {
                deviceInfo.setSoundEnhance(value == 1);
                deviceInfo.setAncCycleMode((int) value);
            } else if (key == DeviceSettingsKey.ATTR_TYPE_SOUND_ENHANCE_MODE) {
                deviceInfo.setLowPowerMode(value == 1);
            }
        }
        if (callBack != null) {
            callBack.onSettingChanged(isSuccess, key, value);
        }
    }

    // ==================
    // 降噪与增强相关设置
    // ==================
    public void setVoiceReduction(VoiceReductionType type) {
        // Ignored before authentication; None and null are rejected, so only a real mode is sent
        // and stored locally.
        if (!authed) {
            return;
        }
        if (type == null || type == VoiceReductionType.None) {
            return;
        }
        byte[] payload = buildSettingPayload(DeviceSettingsKey.ATTR_TYPE_ANC_STATUS.getKeyAttrType(), type.getValue());
        sendCommand((byte) 0x04, payload);
        if (deviceInfo != null) {
            deviceInfo.setVoiceReductionType(type);
        }
    }

    public void setAncCycleMode(boolean mode1, boolean mode2, boolean mode3) {
        if (!authed) {
            return;
        }
        // Packs the three switches into bits 0-2, e.g. (true, false, true) gives 0x05; the same
        // byte is stored locally as the noise mode.
        byte ancCycleByte1 = 0;
        if (mode1) {
            ancCycleByte1 += 0x01;
        }
        if (mode2) {
            ancCycleByte1 += 0x02;
        }
        if (mode3) {
            ancCycleByte1 += 0x04;
        }
        byte[] payload = buildSettingPayload(DeviceSettingsKey.ATTR_TYPE_ANC_CYCLE_MODE.getKeyAttrType(), ancCycleByte1);
        sendCommand((byte) 0x04, payload);
        if (deviceInfo != null) {
            deviceInfo.setNoiseMode(ancCycleByte1);
        }
    }

    public void setGamingMode(boolean enabled) {
        // Sends 1 or 0 for the gaming mode attribute; the local copy waits for the device's
        // notification.
        if (!authed) {
            return;
        }
        byte value = (byte) 0x00;
        if (enabled) {
            value = (byte) 0x01;
        }
        byte[] payload = buildSettingPayload(DeviceSettingsKey.ATTR_TYPE_GAMING_MODE.getKeyAttrType(), value);
        sendCommand((byte) 0x04, payload);
    }

    public void setLowSoundEnhanceLevel(int value) {
        if (!authed) {
            return;
        }
        // The int is cast to a byte, so values outside the byte range wrap, e.g. 300 is sent as
        // 44.
        byte[] payload = buildSettingPayload(DeviceSettingsKey.ATTR_TYPE_LOW_SOUND_ENHANCE_MODE.getKeyAttrType(), (byte) value);
        sendCommand((byte) 0x04, payload);
    }

    public void setLowSoundEnhanceMode(boolean enabled) {
        // Sends 1 or 0 on the same attribute that setLowSoundEnhanceLevel writes.
        if (!authed) {
            return;
        }
        byte value = (byte) 0x00;
        if (enabled) {
            value = (byte) 0x01;
        }
        byte[] payload = buildSettingPayload(DeviceSettingsKey.ATTR_TYPE_LOW_SOUND_ENHANCE_MODE.getKeyAttrType(), value);
        sendCommand((byte) 0x04, payload);
    }

    public void setSoundEnhanceMode(boolean enabled) {
        // Sends 1 or 0; no local field changes until the device reports back.
        if (!authed) {
            return;
        }
        byte value = (byte) 0x00;
        if (enabled) {
            value = (byte) 0x01;
        }
        byte[] payload = buildSettingPayload(DeviceSettingsKey.ATTR_TYPE_SOUND_ENHANCE_MODE.getKeyAttrType(), value);
        sendCommand((byte) 0x04, payload);
    }

    // ==================
    // OTA处理
    // ==================
    public synchronized boolean startOta() {
        // Returns false without sending when unauthenticated, when no firmware path is set, or
        // when OTA is already running. True only means the empty 0x81 request went out; the
        // device's reply continues the flow in handleOtaStartResponse.
        if (!authed) {
            otaRunning.set(false);
            SimpleLog.log(this.getClass(), "鉴权失败");
            return false;
        }
        if (TextUtils.isEmpty(binFilePath)) {
            return false;
        }
        if (otaRunning.get()) {

            return false;
        }
        otaRunning.set(true);
        needQuitOta = false;
        otaProgress = 0;
        sendCommand((byte) 0x81, null);
        return true;
    }

    private void handleOtaStartResponse(byte[] payload) {
        SimpleLog.log(this.getClass(), "otaStartResponse " + BytesUtils.toHexString(payload));
        // Bytes 1-4 hold a 32-bit offset and bytes 5-6 a 16-bit length; that region of the file is
        // sent back as the 0x82 payload.
        if (payload == null || payload.length < 7) {
            return;
        }
        int offset = BytesUtils.toInt32(payload[1], payload[2], payload[3], payload[4]);
        int dataLen = BytesUtils.toUInt16(payload[5], payload[6]);
        SimpleLog.log(this.getClass(), "otaStartResponse offset " + offset + " dataLen " + dataLen);
        sendOtaChunk(offset, dataLen);
    }

    private void sendOtaChunk(int offset, int dataLen) {
        // An empty read reports onOtaFailed without sending, and no further OTA frames follow.
        byte[] chunk = readBinChunk(offset, dataLen);
        if (chunk == null || chunk.length == 0) {
            if (callBack != null) {
                callBack.onOtaFailed();
            }
            return;
        }
        sendCommand((byte) 0x82, chunk);
    }

    private void handleBinInfoResponse(byte[] payload) {
        // Status at payload[1]: 0 moves on to the data phase, anything else ends OTA and reports
        // the code.
        if (payload == null || payload.length < 2) {
            return;
        }
        byte status = payload[1];
        if (status == 0) {
            sendOtaDataStart();
        } else {
            reportStatusError((byte) 0x82, status);
            SimpleLog.log(this.getClass(), "bin info error ");
            otaRunning.set(false);
        }
    }

    private void sendOtaDataStart() {
        // The empty 0x83 request makes the device reply with the first region it wants, handled by
        // handleOtaDataRequest.
        sendCommand((byte) 0x83, null);
    }

    private void handleOtaDataRequest(byte[] payload) {
        // Uses the same offset and length layout as handleOtaStartResponse, then pushes that
        // region.
        if (payload == null || payload.length < 7) {
            return;
        }
        int offset = BytesUtils.toInt32(payload[1], payload[2], payload[3], payload[4]);
        int length = BytesUtils.toUInt16(payload[5], payload[6]);
        pushOtaData(offset, length);
    }

    private synchronized void pushOtaData(int offset, int length) {
        // Checks run in order: a stopped OTA sends nothing, and a pending quit request sends 0x85
        // instead of data.
        if (!otaRunning.get()) {
            SimpleLog.log(this.getClass(), "otaPushData isOtaState false ");
            return;
        }
        if (needQuitOta) {
            sendOtaQuit();
            SimpleLog.log(this.getClass(), "otaPushData needQuitOta true ");
            return;
        }
        // The requested region is remembered so a device CRC failure can resend exactly this
        // chunk.
        otaOffset = offset;
        otaDataLength = length;
        int chunkSize = length;
        byte[] chunk = readBinChunk(offset, chunkSize);
        if (chunk == null || chunk.length == 0) {
            if (callBack != null) {
                callBack.onOtaFailed();
            }
            SimpleLog.log(this.getClass(), "otaPushData otaBinInfoBytes null ");
            return;
        }
        // Only the low 32 bits of the CRC32 are kept. Payload layout: 4-byte offset, 2-byte
        // length, data, 4-byte CRC, e.g. 512 data bytes give a 522-byte payload. A successful read
        // always returns the full requested length, so the copy fits.
        int crc = (int) computeCrc32(chunk);
        byte[] payload = new byte[chunkSize + 10];
        payload[0] = (byte) (offset >> 24);
        payload[1] = (byte) (offset >> 16);
        payload[2] = (byte) (offset >> 8);
        payload[3] = (byte) offset;
        payload[4] = (byte) (chunkSize >> 8);
        payload[5] = (byte) chunkSize;

        System.arraycopy(chunk, 0, payload, 6, chunk.length);
        payload[payload.length - 4] = (byte) (crc >> 24);
        payload[payload.length - 3] = (byte) (crc >> 16);
        payload[payload.length - 2] = (byte) (crc >> 8);
        payload[payload.length - 1] = (byte) crc;

        // Sent through sendFrame so the chunk is tracked for resend until the device's 0x84 reply
        // acknowledges it.
        byte[] frame = buildCommandFrame((byte) 0x84, payload);
        sendFrame(frame);
    }

    private void handleOtaDataResult(byte[] payload) {
        // Layout: byte 1 status, byte 2 progress, bytes 3-6 the next offset, bytes 7-8 the next
        // length. On success a zero offset and length ends the transfer, and anything else is
        // pushed as the next chunk.
        if (payload == null || payload.length < 9) {
            return;
        }
        if (!otaRunning.get()) {
            return;
        }
        byte statusCode = payload[1];
        otaProgress = payload[2];
        int offset = BytesUtils.toInt32(payload[3], payload[4], payload[5], payload[6]);
        int length = BytesUtils.toUInt16(payload[7], payload[8]);

        if (statusCode == 0) {
            if (callBack != null) {
                callBack.onOtaProgress(otaProgress);
            }
            if (offset == 0 && length == 0) {
                closeBinStreams();
            } else {
                pushOtaData(offset, length);
            }
        } else {
            SimpleLog.log(this.getClass(), "84 失败 " + statusCode);

            // Status 1 resends the last chunk and still reports the error code to the listener.
            if (statusCode == 1) {
                if (otaOffset > 0 && otaDataLength > 0) {
                    SimpleLog.log(this.getClass(), "bin data CRC校验错误");
                    pushOtaData(otaOffset, otaDataLength);
                }
            }
            reportStatusError((byte) 0x84, statusCode);
        }
    }

    private void sendOtaQuit() {
        // Sent from pushOtaData in place of a data chunk when needQuitOta is set.
        sendCommand((byte) 0x85, null);
    }

    private void handleOtaQuitResponse(byte[] payload) {
        if (payload == null || payload.length < 1) {
            return;
        }
        SimpleLog.log(this.getClass(), "otaQuitResponse");
        // Unlike the other OTA replies, the quit status is read from payload[0]; 0 ends OTA and
        // frees the file.
        byte status = payload[0];
        SimpleLog.log(this.getClass(), "quitStatus " + status);
        if (status == 0) {
            otaRunning.set(false);
            needQuitOta = false;
            closeBinStreams();
        } else {
            reportStatusError((byte) 0x85, status);
        }
    }

    private void handleOtaFinish(byte[] payload) {
        if (payload == null || payload.length < 2) {
            return;
        }
        // OTA is marked stopped for any status; only 0 reports success, other values go to
        // reportStatusError.
        byte status = payload[1];
        otaRunning.set(false);
        if (status == 0) {
            if (callBack != null) {
                callBack.onOtaSuccess();
            }
            SimpleLog.log(this.getClass(), "OTA升级成功");
        } else {
            reportStatusError((byte) 0x86, status);
        }
    }

    // ==================
    // 发送与帧构建
    // ==================
    private synchronized void sendCommand(byte type, byte[] payload) {
        byte[] frame = buildCommandFrame(type, payload);
        sendFrame(frame);
    }

    private void sendFrame(byte[] frame) {
        // Every frame sent here, including resends, is passed to scheduleResend and becomes the
        // single frame awaiting a reply.
        if (frame == null || frame.length == 0) {
            return;
        }
        sendBytes(frame);
        SimpleLog.log(this.getClass(), "send " + BytesUtils.toHexString(frame));
        scheduleResend(frame);
    }

    /**
     * Writes raw bytes straight to the connector, outside framing and resend tracking.
     */
    public boolean sendBytes(byte[] data) {
        return super.send(data);
    }


    /**
     * The frame is nine bytes plus the payload; e.g. type 0x01 with a 16-byte payload gives 25
     * bytes with length bytes 0x00, 0x10. The CRC is seeded with the crc argument and covers all
     * but the two trailing bytes, which are zero until the CRC is written high byte first.
     */
    private byte[] buildFrame(byte type, byte[] payload, int crc) {
        int payloadLength = payload == null ? 0 : payload.length;
        byte[] packet = new byte[minFrameLength + payloadLength];
        packet[0] = (byte) 0x52;
        packet[1] = (byte) 0x4D;
        packet[2] = (byte) 0x56;
        packet[3] = type;
        packet[4] = sequence;
        packet[5] = (byte) (payloadLength >> 8);
        packet[6] = (byte) payloadLength;
        if (payload != null && payload.length > 0) {
            System.arraycopy(payload, 0, packet, 7, payloadLength);
        }
        crc = computeCrc16(crc, packet);
        packet[packet.length - 2] = (byte) (crc >> 8);
        packet[packet.length - 1] = (byte) crc;
        return packet;
    }

    private byte[] buildCommandFrame(byte type, byte[] payload) {
        // A seed of 0 matches the seed handleFrame and resendPending use to check and rewrite
        // frames.
        return buildFrame(type, payload, 0);
    }

    private boolean isValidHeader(byte[] frame) {
        // Only the three leading bytes are checked here; length and CRC are verified by the
        // caller.
        return frame != null
                && frame.length > 3
                && frame[0] == 0x52
                && frame[1] == 0x4D
                && frame[2] == 0x56;
    }

    // ==================
    // 文件读取
    // ==================
    private void openBinStream() {
        // A blank path or a missing file leaves binStream unchanged and reports nothing; a failing
        // read later is what surfaces it.
        if (TextUtils.isEmpty(binFilePath)) {
            return;
        }
        File binFile = new File(binFilePath);
        if (!binFile.exists()) {
            return;
        }
        try {
            binStream = new FileInputStream(binFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * readBinChunk always forces a reopen, so every chunk starts from a fresh stream at file
     * position 0 before skipping to its offset.
     */
    private void ensureBinStreams(boolean forceReopen) {
        if (forceReopen || binStream == null) {
            openBinStream();
        }
        if (forceReopen || binBufferedStream == null) {
            binBufferedStream = new BufferedInputStream(binStream);
        }
    }

    /**
     * Opens the file, skips to the offset and does a single read into an array of the requested
     * size; bytes the read does not fill stay zero. End of file gives null, and the finally block
     * closes the streams on every path.
     */
    private synchronized byte[] readBinChunk(int offset, int length) {
        if (offset < 0 || length <= 0) {
            return null;
        }
        try {
            ensureBinStreams(true);
            binBufferedStream.skip(offset);
            byte[] data = new byte[length];
            int read = binBufferedStream.read(data, 0, data.length);
            if (read == -1) {
                closeBinStreams();
                return null;
            }
            closeBinStreams();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            SimpleLog.log(this.getClass(), "readBinStream error " + e.getMessage());
            return null;
        } finally {
            closeBinStreams();
        }
    }

    /**
     * The buffered wrapper is closed before the raw stream, and both fields end up null so the
     * next read reopens them.
     */
    private void closeBinStreams() {
        closeBufferedStream();
        closeBinStream();
    }

    private void closeBinStream() {
        try {
            if (binStream != null) {
                binStream.close();
                binStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeBufferedStream() {
        try {
            if (binBufferedStream != null) {
                binBufferedStream.close();
                binBufferedStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ==================
    // CRC/HMAC
    // ==================
    private boolean isHmacEqual(byte[] a, byte[] b) {
        // Arrays.equals is false when exactly one side is null, so a failed HMAC computation never
        // matches received bytes.
        return Arrays.equals(a, b);
    }

    /**
     * Folds in every byte except the last two, which hold the frame's CRC; a seed of 0 is used
     * everywhere in this class, and input of two bytes or fewer returns the seed unchanged.
     */
    private int computeCrc16(int crc, byte[] data) {
        if (data == null || data.length <= 2) {
            return crc;
        }
        // Each step keeps crc within 16 bits: swap the two bytes, XOR in the data byte, then apply
        // the three shift-and-XOR steps.
        for (int i = 0; i < data.length - 2; i++) {
            crc = (((crc << 8) | (crc >>> 8)) & 0xffff);
            crc ^= (data[i] & 0xff);
            crc ^= ((crc & 0xff) >> 4);
            crc ^= (crc << 12) & 0xffff;
            crc ^= ((crc & 0xff) << 5) & 0xffff;
        }
        return crc;
    }

    private long computeCrc32(byte[] data) {
        // Uses java.util.zip.CRC32 on the whole array; null or empty input gives 0.
        if (data == null || data.length == 0) {
            return 0;
        }
        if (crc32 == null) {
            crc32 = new CRC32();
        } else {
            crc32.reset();
        }
        crc32.update(data);
        return crc32.getValue();
    }

    /**
     * Returns the 32-byte HMAC-SHA256 of message under secret, or null when either input is null
     * or empty or the algorithm or key is rejected.
     */
    private byte[] computeHmacSha256(byte[] message, byte[] secret) {
        if (message == null || message.length == 0 || secret == null || secret.length == 0) {
            return null;
        }
        try {
            Mac sha256Hmac = Mac.getInstance("HmacSHA256");
            SecretKeySpec key = new SecretKeySpec(secret, "HmacSHA256");
            sha256Hmac.init(key);
            return sha256Hmac.doFinal(message);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key argument is the message being signed, and the secret string's bytes in the platform
     * default charset act as the HMAC key.
     */
    private byte[] computeHmac(byte[] key, String secret) {
        if (key == null || key.length == 0 || TextUtils.isEmpty(secret)) {
            return null;
        }
        return computeHmacSha256(key, secret.getBytes());
    }

    // ==================
    // Setter
    // ==================
    public void setCallBack(ISimpleSppCallBack callback) {
        // May be null; every call site checks before notifying.
        this.callBack = callback;
    }

    /**
     * Accepts only an existing, non-empty regular file; a blank or unusable path keeps the
     * previous value without any report.
     */
    public void setBinFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File binFile = new File(filePath);
        if (binFile.exists() && !binFile.isDirectory() && binFile.length() != 0) {
            binFilePath = filePath;
        }
    }

    /**
     * Callbacks run on whichever thread delivered the incoming frame; onResendFailed always comes
     * from the main-thread handler.
     */
    public interface ISimpleSppCallBack {
        void onConnectionChanged(boolean connected);

        void onDeviceInfo(DeviceInfo info);

        void onDeviceInfoUpdated(DeviceInfo info);

        void onTwsConnectedChanged(boolean isTwsConnected);

        void onAuthFailed();

        void onOtaSuccess();

        void onOtaFailed();

        void onResendFailed();

        void onCrcError();

        void onProtocolError();

        void onSettingChanged(boolean isSuccess, DeviceSettingsKey key, byte value);

        void onCmdError(int errorCode);

        void onVoiceReductionChanged(VoiceReductionType type);

        void onVersionChanged(String version);

        void onOtaProgress(byte progress);
    }

    /**
     * Null until the first info frame and after disconnect; otherwise the same live object the
     * parsers keep changing.
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * True from a successful startOta until a finish, quit, error or disconnect clears it.
     */
    public boolean isOtaRunning() {
        return otaRunning.get();
    }
}
