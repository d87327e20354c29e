/*
 * Builds the request packets sent to a wearable device and decodes the device's replies. Each
 * static method returns an anonymous CommandFrame subclass, created with a short command code and
 * capturing the method's arguments. Its buildPayload supplies the request bytes, and its
 * parseResult turns the reply array into a bean, an Integer status or null. Command 0x04 is shared
 * by many methods: a first payload byte of 0x01 selects a switch or a sport-control action, and
 * 0x00 selects a data sync whose kind is given by the second byte. Each parser that reads the
 * reply starts at index 11 and reads multi-byte fields little-endian. The sync parsers return
 * null, or an empty wrapper for block GPS, when the reply has no items or is shorter than its
 * declared sizes.
 */
package com.talbeto.sdk.command;

import android.text.TextUtils;

import com.talbeto.sdk.bean.TGAlarm;
import com.talbeto.sdk.bean.TGFootballAvgPace;
import com.talbeto.sdk.bean.TGFootballFieldGps;
import com.talbeto.sdk.bean.TGIotFunction;
import com.talbeto.sdk.bean.TGKeepTrack;
import com.talbeto.sdk.bean.TGQuickReply;
import com.talbeto.sdk.bean.TGSportRealTimeData;
import com.talbeto.sdk.bean.TGStressData;
import com.talbeto.sdk.bean.TGSyncBlockGps;
import com.talbeto.sdk.bean.TGSyncGps;
import com.talbeto.sdk.bean.TGSyncIotDevice;
import com.talbeto.sdk.bean.TGSyncSpo2;
import com.talbeto.sdk.bean.TGSyncSwim;
import com.talbeto.sdk.bean.TGWorkoutRecord;
import com.talbeto.sdk.protocol.CommandFrame;
import com.talbeto.sdk.protocol.Packet2;
import com.talbeto.sdk.util.DateUtils2;
import com.talbeto.sdk.util.StringUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds only static factory methods and keeps no state, so every call builds a fresh frame.
 */
public class CommandFactory {
    /**
     * 设置开关 0x01
     *
     * @param enable true 时第三个字节为 0
     */
    public static Packet2<Void> setEnableFlag1(final boolean enable) {
        // The five-byte payload is group 0x01, a selector, the flag byte and two zero bytes. The
        // setEnableFlag methods differ only in the selector, which is the number in the method
        // name written in hex: 0x0A for 10, 0x0C for 12 and 0x10 for 16.
        return new CommandFrame<Void>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x01;
                p[1] = 0x01;
                p[2] = (byte) (enable ? 0 : 1);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected Void parseResult(byte[] data) {
                // The reply carries nothing to decode, so this frame's result is always null.
                return null;
            }
        };
    }

    /**
     * 设置开关 0x05
     *
     * @param enable true 时第三个字节为 0
     */
    public static Packet2<Void> setEnableFlag5(final boolean enable) {
        return new CommandFrame<Void>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x01;
                // Selector 0x05; the rest of the payload is laid out as in setEnableFlag1.
                p[1] = 0x05;
                p[2] = (byte) (enable ? 0 : 1);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected Void parseResult(byte[] data) {
                return null;
            }
        };
    }

    /**
     * 设置开关 0x06
     *
     * @param enable true 时第三个字节为 0
     */
    public static Packet2<Void> setEnableFlag6(final boolean enable) {
        return new CommandFrame<Void>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x01;
                // Selector 0x06, with the same flag byte and zero padding as the other switches.
                p[1] = 0x06;
                p[2] = (byte) (enable ? 0 : 1);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected Void parseResult(byte[] data) {
                return null;
            }
        };
    }

    /**
     * 设置开关 0x0A
     *
     * @param enable true 时第三个字节为 0
     */
    public static Packet2<Void> setEnableFlag10(final boolean enable) {
        return new CommandFrame<Void>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x01;
                // Selector 0x0A, the hex form of the 10 in the method name.
                p[1] = 0x0A;
                p[2] = (byte) (enable ? 0 : 1);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected Void parseResult(byte[] data) {
                return null;
            }
        };
    }

    /**
     * 设置开关 0x0C
     *
     * @param enable true 时第三个字节为 0
     */
    public static Packet2<Void> setEnableFlag12(final boolean enable) {
        return new CommandFrame<Void>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x01;
                // Selector 0x0C, the hex form of the 12 in the method name.
                p[1] = 0x0C;
                p[2] = (byte) (enable ? 0 : 1);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected Void parseResult(byte[] data) {
                return null;
            }
        };
    }

    /**
     * 设置开关 0x10
     *
     * @param enable true 时第三个字节为 0
     */
    public static Packet2<Void> setEnableFlag16(final boolean enable) {
        return new CommandFrame<Void>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x01;
                // Selector 0x10, the hex form of the 16 in the method name.
                p[1] = 0x10;
                p[2] = (byte) (enable ? 0 : 1);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected Void parseResult(byte[] data) {
                return null;
            }
        };
    }

    /**
     * 控制指令 0x07
     */
    public static Packet2<Void> setSportControlStart() {
        // Start, pause and stop reuse group 0x01 with selectors 0x07, 0x08 and 0x09, so they sit
        // beside the switch selectors in the same space. Their flag byte is always zero.
        return new CommandFrame<Void>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x01;
                p[1] = 0x07;
                p[2] = 0;
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected Void parseResult(byte[] data) {
                return null;
            }
        };
    }

    /**
     * 控制指令 0x08
     */
    public static Packet2<Void> setSportControlPause() {
        return new CommandFrame<Void>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x01;
                // Selector 0x08 is the only byte that differs from the start command.
                p[1] = 0x08;
                p[2] = 0;
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected Void parseResult(byte[] data) {
                return null;
            }
        };
    }

    /**
     * 控制指令 0x09
     */
    public static Packet2<Void> setSportControlStop() {
        return new CommandFrame<Void>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                // Selector 0x09 is the only byte that differs from the start and pause commands.
                p[0] = 0x01;
                p[1] = 0x09;
                p[2] = 0;
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected Void parseResult(byte[] data) {
                return null;
            }
        };
    }

    /**
     * 0x04 获取游泳数据
     *
     * @param isMore 是否继续同步
     */
    public static Packet2<TGSyncSwim> getSwimData(boolean isMore) {
        return new CommandFrame<TGSyncSwim>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                // Group 0x00 requests a data sync, and selector 0x06 picks swim records. The other
                // sync methods use 0x01 (SpO2), 0x05 (GPS), 0x07 (block GPS), 0x08 (football
                // field), 0x09 (average pace), 0x0A (real-time), 0x0C (track) and 0x10 (stress).
                p[0] = 0x00;
                p[1] = 0x06;
                p[2] = (byte) (isMore ? 0 : 1);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected TGSyncSwim parseResult(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                // From index 11 comes a 14-byte sync header: three ignored bytes, then offset,
                // item count and struct size as unsigned 16-bit values, a 32-bit data size and a
                // more-data byte. This leaves the position at 25.
                buffer.position(11);
                buffer.get();
                buffer.get();
                buffer.get();
                int offset = buffer.getShort() & 0xFFFF;
                int itemCount = buffer.getShort() & 0xFFFF;
                int structSize = buffer.getShort() & 0xFFFF;
                int dataSize = buffer.getInt();
                byte moreTag = buffer.get();
                // Only a byte of exactly 1 counts as more data; any other value reads as false.
                boolean isMore = moreTag == 1;
                TGSyncSwim item = null;
                // The reply must be at least dataSize + structSize + 14 bytes long. For example, a
                // data size of 40 and a struct size of 30 need 84 bytes. If the reply is shorter,
                // or the count is zero, null is returned and no body bytes are read.
                if (itemCount > 0 && data.length >= (dataSize + structSize + 14)) {
                    item = new TGSyncSwim();
                    item.setOffset(offset);
                    item.setHaveMoreData(isMore);
                    // Java evaluates arguments left to right, so the unsigned 16-bit field and the
                    // five bytes after it are consumed in wire order. The five bytes are passed as
                    // signed values.
                    item.setDate(DateUtils2.createDateTimeWithSeconds(buffer.getShort() & 0xFFFF, buffer.get(), buffer.get(), buffer.get(), buffer.get(), buffer.get()));
                    // One byte between the timestamp and the swim type is discarded.
                    buffer.get();
                    int swimType = buffer.get() & 0xFF;
                    item.setType(swimType);
                    // The next seven fields are unsigned 16-bit values read in this fixed order;
                    // moving any read shifts every later field.
                    int calory = buffer.getShort() & 0xFFFF;
                    item.setCalories(calory);
                    int distance = buffer.getShort() & 0xFFFF;
                    item.setDistance(distance);
                    int precyDistance = buffer.getShort() & 0xFFFF;
                    item.setConfirmDistance(precyDistance);
                    int stroke = buffer.getShort() & 0xFFFF;
                    item.setTrips(stroke);
                    int duration = buffer.getShort() & 0xFFFF;
                    item.setDuration(duration);
                    int avgSwolf = buffer.getShort() & 0xFFFF;
                    item.setAvgSwolf(avgSwolf);
                    int totalTrips = buffer.getShort() & 0xFFFF;
                    item.setTotalStrokes(totalTrips);
                    int posture = buffer.get() & 0xFF;
                    item.setPosture(posture);
                    int poolDistance = buffer.getShort() & 0xFFFF;
                    item.setPoolDistance(poolDistance);
                    //要跳过4个字节
                    buffer.position(buffer.position() + 4);
                    // From the timestamp to here the summary spans 30 bytes: 7 for the timestamp,
                    // 2 single bytes, 14 for seven shorts, 1 posture byte, 2 for pool distance and
                    // the 4 skipped bytes.
                    List<TGSyncSwim.ItemBean> list = new ArrayList<>();
                    // Each lap record is 8 bytes: swolf and posture bytes, then stroke count,
                    // duration and distance as unsigned shorts. Records are read back to back, so
                    // 5 laps consume 40 bytes.
                    for (int i = 0; i < itemCount; i++) {
                        TGSyncSwim.ItemBean basicValue = new TGSyncSwim.ItemBean();
                        int itemSwolf = buffer.get() & 0xFF;
                        basicValue.setSwolf(itemSwolf);
                        int itemPosture = buffer.get() & 0xFF;
                        basicValue.setPosture(itemPosture);
                        int itemTrip = buffer.getShort() & 0xFFFF;
                        basicValue.setStrokesNum(itemTrip);
                        int itemDuration = buffer.getShort() & 0xFFFF;
                        basicValue.setDuration(itemDuration);
                        int itemDistance = buffer.getShort() & 0xFFFF;
                        basicValue.setDistance(itemDistance);
                        list.add(basicValue);
                    }
                    item.setItems(list);
                }
                return item;
            }
        };
    }

    /**
     * 0x10 设置IoT设备
     *
     * @param device IoT设备
     */
    public static Packet2<Void> setIotDevice(final TGSyncIotDevice device) {
        return new CommandFrame<Void>((short) 0x10) {
            @Override
            protected byte[] buildPayload() {
                // Functions are encoded before allocating so that the buffer can be sized exactly.
                // A function whose encoding is null is left out of both the count and the output.
                List<byte[]> functionBytes = new ArrayList<>();
                List<TGIotFunction> functions = device.getFunctions();
                int functionCount = 0;
                int functionLength = 0;
                if (functions != null) {
                    for (TGIotFunction function : functions) {
                        byte[] bytes = IotCodec.encodeFunction(function);
                        functionBytes.add(bytes);
                        functionLength += bytes != null ? bytes.length : 0;
                        functionCount += bytes != null ? 1 : 0;
                    }
                }
                // 4字节头 + 6字节MAC + 64字节名称 + 64字节图标名 + 1字节类型 = 139，每个功能另加1字节类型
                ByteBuffer buffer = ByteBuffer.allocate(functionCount + 139 + functionLength);
                // Each of these header values is narrowed to one byte, so values above 255 keep
                // only their low 8 bits.
                buffer.put((byte) device.getOperateType());
                buffer.put((byte) device.getTotalCount());
                buffer.put((byte) device.getCurrentIndex());
                buffer.put((byte) functionCount);
                // The 139-byte sizing assumes these arrays are 6, 64 and 64 bytes long. Shorter
                // arrays leave zero bytes at the end of the payload, and longer ones can make a
                // later put throw BufferOverflowException.
                buffer.put(device.getMacBytes());
                buffer.put(device.getNameBytes());
                buffer.put(device.getIconNameBytes());
                buffer.put((byte) device.getDeviceType());
                if (functions != null) {
                    // Index i pairs each encoded array with its source function, which is why null
                    // encodings were added to functionBytes instead of skipped. Each written
                    // function is its type byte followed by its encoded bytes.
                    for (int i = 0; i < functions.size(); i++) {
                        byte[] bytes = functionBytes.get(i);
                        if (bytes != null) {
                            buffer.put((byte) functions.get(i).getType());
                            buffer.put(bytes);
                        }
                    }
                }
                // array() returns the whole backing array, which is completely filled when the
                // inputs match the sizing above.
                return buffer.array();
            }

            @Override
            protected Void parseResult(byte[] data) {
                return null;
            }
        };
    }

    /**
     * 获取IoT设备
     */
    public static Packet2<TGSyncIotDevice> getIotDevice() {
        return new CommandFrame<TGSyncIotDevice>((short) 0x12) {
            @Override
            protected byte[] buildPayload() {
                // The request has an empty payload.
                return new byte[0];
            }

            @Override
            protected TGSyncIotDevice parseResult(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                // From index 11 the reply mirrors the setIotDevice payload: four header bytes, a
                // 6-byte MAC, a 64-byte name, a 64-byte icon name and a type byte, followed by the
                // functions.
                buffer.position(11);
                TGSyncIotDevice iotDevice = new TGSyncIotDevice();
                int operate = buffer.get() & 0xFF;
                iotDevice.setOperateType(operate);
                int iotDeviceCount = buffer.get() & 0xFF;
                iotDevice.setTotalCount(iotDeviceCount);
                int iotDeviceIndex = buffer.get() & 0xFF;
                iotDevice.setCurrentIndex(iotDeviceIndex);
                // The function count is not stored on the bean; it only drives the loop below.
                int iotDeviceFunctionCount = buffer.get() & 0xFF;
                byte[] macBuffer = new byte[6];
                buffer.get(macBuffer, 0, macBuffer.length);
                // Each fixed-width field becomes a String in the platform default charset without
                // trimming, so any zero padding stays in the string.
                iotDevice.setMac(new String(macBuffer));
                byte[] nameBuffer = new byte[64];
                buffer.get(nameBuffer, 0, nameBuffer.length);
                iotDevice.setName(new String(nameBuffer));
                byte[] iconNameBuffer = new byte[64];
                buffer.get(iconNameBuffer, 0, iconNameBuffer.length);
                iotDevice.setIconName(new String(iconNameBuffer));
                int deviceType = buffer.get() & 0xFF;
                iotDevice.setDeviceType(deviceType);
                // With a count of zero, no function list is set on the bean.
                if (iotDeviceFunctionCount > 0) {
                    List<TGIotFunction> iotFunctionList = new ArrayList<>();
                    for (int i = 0; i < iotDeviceFunctionCount; i++) {
                        int type = buffer.get() & 0xFF;
                        // IotCodec.decodeFunction reads from this same buffer, so it must leave
                        // the position at the next function's type byte. Otherwise every later
                        // function is misread.
                        TGIotFunction tgIotFunction = IotCodec.decodeFunction(type, buffer);
                        iotFunctionList.add(tgIotFunction);
                    }
                    iotDevice.setFunctions(iotFunctionList);
                }
                return iotDevice;
            }
        };
    }

    /**
     * 获取血氧数据
     *
     * @param isMore 是否继续同步
     */
    public static Packet2<TGSyncSpo2> getSpo2Data(boolean isMore) {
        return new CommandFrame<TGSyncSpo2>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x00;
                p[1] = 0x01;
                p[2] = (byte) (isMore ? 0 : 1);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected TGSyncSpo2 parseResult(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.position(11);
                buffer.get();
                buffer.get();
                buffer.get();
                // The offset field is read and dropped here, so this bean gets no offset, unlike
                // the other sync parsers.
                buffer.getShort();
                int itemCount = buffer.getShort() & 0xFFFF;
                int structSize = buffer.getShort() & 0xFFFF;
                // Only the low 16 bits of the 32-bit data size are kept for the length check
                // below.
                int dataSize = buffer.getInt() & 0xFFFF;
                byte moreTag = buffer.get();
                boolean isMore = moreTag == 1;
                TGSyncSpo2 item = null;
                if (itemCount > 0 && data.length >= (dataSize + structSize + 14)) {
                    item = new TGSyncSpo2();
                    item.setHaveMoreData(isMore);
                    // The date is built from an unsigned 16-bit value and two single bytes, 4
                    // bytes in all. The 32-bit value after it is read and discarded.
                    item.setDate(DateUtils2.toDate(0xFFFF & buffer.getShort(), buffer.get(), buffer.get()));
                    buffer.getInt();
                    //要跳过5个字节
                    buffer.position(buffer.position() + 5);
                    // Counting the 5 skipped bytes, the summary before the samples spans 13 bytes.
                    List<TGSyncSpo2.ItemBean> list = new ArrayList<>();
                    // Each sample is 6 bytes: a 32-bit seconds value followed by the reading and a
                    // heart rate, both unsigned bytes.
                    for (int i = 0; i < itemCount; i++) {
                        TGSyncSpo2.ItemBean basicValue = new TGSyncSpo2.ItemBean();
                        int itemStartTime = buffer.getInt();
                        basicValue.setUtcSeconds(itemStartTime);
                        // timeSeconds subtracts the zone's raw offset in seconds, which excludes
                        // daylight saving. At UTC+8 the raw offset is 28800000 ms, so 1700028800
                        // becomes 1700000000.
                        basicValue.setTimeSeconds(itemStartTime-(Calendar.getInstance().getTimeZone().getRawOffset()/1000));
                        int itemValue = buffer.get() & 0xFF;
                        basicValue.setValue(itemValue);
                        int itemHeartRate = buffer.get() & 0xFF;
                        basicValue.setHeartRate(itemHeartRate);
                        list.add(basicValue);
                    }
                    item.setItems(list);

                }
                return item;
            }
        };
    }

    /**
     * 0x0B 推送信息
     *
     * @param notificationTitle   标题
     * @param notificationSubtext 子标题
     * @param notificationText    内容
     * @param appType             消息类型
     */
    public static Packet2<Integer> pushNotification(final String notificationTitle, final String notificationSubtext, final String notificationText, final int appType, final boolean isUtf8) {
        return new CommandFrame<Integer>((short) 0x0B) {
            @Override
            protected byte[] buildPayload() {
                byte[] titleValue = null;
                byte[] subTitleValue = null;
                byte[] contentValue = null;
                // pkgLen starts at 7 for the fixed header written below: two zero bytes, three
                // presence flags, the app type and one more zero byte.
                int pkgLen = 7;
                if (!TextUtils.isEmpty(notificationTitle)) {
                    titleValue = notificationTitle.getBytes(StandardCharsets.UTF_8);
                    if (isUtf8) {
                        titleValue = StringUtil.encodeBytes(titleValue);
                    }
                    // Each present field adds 5 bytes (a zero byte and a 4-byte length) plus its
                    // byte count. The count is taken after the optional StringUtil.encodeBytes
                    // step, so it matches what is written.
                    pkgLen += 5;
                    pkgLen += titleValue.length;
                }

                if (!TextUtils.isEmpty(notificationSubtext)) {
                    subTitleValue = notificationSubtext.getBytes(StandardCharsets.UTF_8);
                    if (isUtf8) {
                        subTitleValue = StringUtil.encodeBytes(subTitleValue);
                    }
                    pkgLen += 5;
                    pkgLen += subTitleValue.length;
                }

                if (!TextUtils.isEmpty(notificationText)) {
                    // The body's limit shrinks by whatever the title and subtitle already used.
                    // With a 2-byte title and no subtitle, pkgLen is 14, so StringUtil.truncate
                    // receives 749 - 14 = 735.
                    int right_len = 749 - pkgLen;
                    String text = StringUtil.truncate(notificationText, right_len);
                    contentValue = text.getBytes(StandardCharsets.UTF_8);
                    if (isUtf8) {
                        contentValue = StringUtil.encodeBytes(contentValue);
                    }
                    pkgLen += 5;
                    pkgLen += contentValue.length;
                }

                // pkgLen now equals the exact number of bytes put below, so the returned array has
                // no unused tail.
                ByteBuffer buffer = ByteBuffer.allocate(pkgLen);
                buffer.order(ByteOrder.LITTLE_ENDIAN);

                buffer.put((byte) 0);
                buffer.put((byte) 0);

                // Each flag is 1 exactly when the matching section is written below, which keeps
                // the flags and the sections in step.
                if (titleValue != null && titleValue.length > 0) {
                    buffer.put((byte) 1);
                } else {
                    buffer.put((byte) 0);
                }

                if (subTitleValue != null && subTitleValue.length > 0) {
                    buffer.put((byte) 1);
                } else {
                    buffer.put((byte) 0);
                }

                if (contentValue != null && contentValue.length > 0) {
                    buffer.put((byte) 1);
                } else {
                    buffer.put((byte) 0);
                }
                // appType is narrowed to one byte.
                buffer.put((byte) appType);
                buffer.put((byte) 0);

                // Sections follow in title, subtitle, content order, and absent ones take no space
                // at all.
                if (titleValue != null && titleValue.length > 0) {
                    buffer.put((byte) 0);
                    // The 4-byte length goes low byte first because of the order set on the
                    // buffer.
                    buffer.putInt(titleValue.length);
                    buffer.put(titleValue);
                }
                if (subTitleValue != null && subTitleValue.length > 0) {
                    buffer.put((byte) 0);
                    buffer.putInt(subTitleValue.length);
                    buffer.put(subTitleValue);
                }
                if (contentValue != null && contentValue.length > 0) {
                    buffer.put((byte) 0);
                    buffer.putInt(contentValue.length);
                    buffer.put(contentValue);
                }
                return buffer.array();
            }

            @Override
            protected Integer parseResult(byte[] data) {
                // The status is the unsigned byte at index 11, so it lies in 0 to 255. An array
                // shorter than 12 bytes throws ArrayIndexOutOfBoundsException.
                return data[11] & 0xFF;
            }
        };
    }

    /**
     * 0x0A 设置设备名称
     *
     * @param name         名称
     * @param isEnglish    是否是英文
     * @param devNameIndex 修改的设备名称列表
     * @param progress     进度
     */
    public static Packet2<Integer> setDeviceName(final String name, final boolean isEnglish, final int devNameIndex, final int progress) {
        return new CommandFrame<Integer>((short) 0x0A) {
            @Override
            protected byte[] buildPayload() {
                // 73 bytes: a language byte, two zero shorts, the length short, the 64-byte name
                // field, the index byte and the progress byte.
                ByteBuffer buffer = ByteBuffer.allocate(73);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.put((byte) (isEnglish ? 1 : 0));
                buffer.putShort((short) 0);
                buffer.putShort((short) 0);
                // The name field is always 64 bytes. Unused bytes stay zero, and a longer name
                // keeps only its first 64 UTF-8 bytes.
                byte[] value = new byte[64];
                int lensValue = 0;
                if (!TextUtils.isEmpty(name)) {
                    byte[] realValue = name.getBytes(StandardCharsets.UTF_8);
                    lensValue = Math.min(realValue.length, 64);
                    System.arraycopy(realValue, 0, value, 0, lensValue);
                }
                // The buffer is little-endian, so the length short goes low byte first.
                // The length is the UTF-8 byte count, capped at 64.
                buffer.putShort((short) lensValue);
                buffer.put(value);
                // Both trailing values are narrowed to a single byte.
                buffer.put((byte) devNameIndex);
                buffer.put((byte) progress);
                return buffer.array();
            }

            @Override
            protected Integer parseResult(byte[] data) {
                // Same status decoding as pushNotification: the unsigned byte at index 11.
                return data[11] & 0xFF;
            }
        };
    }


    /**
     * 获取GPS数据
     *
     * @param isMore 是否继续同步
     */
    public static Packet2<TGSyncGps> getGps(boolean isMore) {
        return new CommandFrame<TGSyncGps>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x00;
                p[1] = 0x05;
                p[2] = (byte) (isMore ? 0 : 1);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected TGSyncGps parseResult(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.position(11);
                buffer.get();
                buffer.get();
                buffer.get();
                int offset = buffer.getShort() & 0xFFFF;
                int itemCount = buffer.getShort() & 0xFFFF;
                int structSize = buffer.getShort() & 0xFFFF;
                int dataSize = buffer.getInt();
                byte moreTag = buffer.get();
                boolean isMore = moreTag == 1;
                TGSyncGps item = null;
                if (itemCount > 0 && data.length >= (dataSize + structSize + 14)) {
                    item = new TGSyncGps();
                    item.setOffset(offset);
                    item.setHaveMoreData(isMore);
                    // After the 14-byte header, the GPS summary is a discarded byte, the 7-byte
                    // timestamp and 2 skipped bytes, 10 bytes in all.
                    buffer.get();
                    item.setDate(DateUtils2.createDateTimeWithSeconds(buffer.getShort() & 0xFFFF, buffer.get(), buffer.get(), buffer.get(), buffer.get(), buffer.get()));
                    buffer.position(buffer.position() + 2);

                    List<TGWorkoutRecord.Gps> list = new ArrayList<>();
                    // lastSec accumulates, so each point's offset is the sum of all deltas so far:
                    // deltas 0, 5 and 3 give offsets 0, 5 and 8. It restarts at zero for every
                    // parsed reply.
                    int lastSec = 0;
                    for (int i = 0; i < itemCount; i++) {
                        // Each point is 18 bytes: the unsigned 16-bit delta, then longitude and
                        // latitude as little-endian doubles, in that order.
                        TGWorkoutRecord.Gps basicValue = new TGSyncGps.ItemBean();

                        int secondOffset = buffer.getShort() & 0xFFFF;
                        lastSec = lastSec + secondOffset;
                        basicValue.setOffset(lastSec);

                        double longitude = buffer.getDouble();
                        basicValue.setLongitude(longitude);
                        double latitude = buffer.getDouble();
                        basicValue.setLatitude(latitude);
                        list.add(basicValue);
                    }
                    item.setItems(list);
                }
                return item;
            }
        };
    }


    /**
     * 获取分块GPS数据
     */
    public static Packet2<TGSyncBlockGps> getBlockGps() {
        return new CommandFrame<TGSyncBlockGps>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x00;
                p[1] = 0x07;
                // The flag byte is always 0, so this request takes no isMore argument.
                p[2] = (byte) (0);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected TGSyncBlockGps parseResult(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.position(11);
                buffer.get();
                buffer.get();
                buffer.get();
                int offset = buffer.getShort() & 0xFFFF;
                int itemCount = buffer.getShort() & 0xFFFF;
                int structSize = buffer.getShort() & 0xFFFF;
                int dataSize = buffer.getInt();
                byte moreTag = buffer.get();
                boolean isMore = moreTag == 1;
                // Unlike the other sync parsers, this one never returns null. When the check
                // fails, the wrapper is returned with no GPS data and no package counters set.
                TGSyncBlockGps gps = new TGSyncBlockGps();
                if (itemCount > 0 && data.length >= (dataSize + structSize + 14)) {
                    // The offset and the more-data flag go on the inner TGSyncGps, not on the
                    // wrapper.
                    TGSyncGps item = new TGSyncGps();
                    item.setOffset(offset);
                    item.setHaveMoreData(isMore);

                    // Two extra unsigned shorts, the package total and this package's index, come
                    // before the discarded byte and the timestamp. This makes the summary 14 bytes
                    // instead of 10.
                    int total = buffer.getShort() & 0xFFFF;
                    gps.setTotalPkg(total);

                    int pkgIndex = buffer.getShort() & 0xFFFF;
                    gps.setPkgIndex(pkgIndex);

                    buffer.get();
                    item.setDate(DateUtils2.createDateTimeWithSeconds(buffer.getShort() & 0xFFFF, buffer.get(), buffer.get(), buffer.get(), buffer.get(), buffer.get()));
                    buffer.position(buffer.position() + 2);

                    List<TGWorkoutRecord.Gps> list = new ArrayList<>();
                    // Offsets accumulate as in getGps and restart at zero for each block.
                    int lastSec = 0;
                    for (int i = 0; i < itemCount; i++) {
                        TGWorkoutRecord.Gps basicValue = new TGSyncGps.ItemBean();

                        int secondOffset = buffer.getShort() & 0xFFFF;
                        lastSec = lastSec + secondOffset;
                        basicValue.setOffset(lastSec);
                        double longitude = buffer.getDouble();
                        basicValue.setLongitude(longitude);
                        double latitude = buffer.getDouble();
                        basicValue.setLatitude(latitude);
                        list.add(basicValue);
                    }
                    item.setItems(list);
                    gps.setGpsData(item);
                }
                return gps;
            }
        };
    }


    /**
     * 同步足球跑均速
     */
    public static Packet2<TGFootballAvgPace> getFootballAvgPace() {
        return new CommandFrame<TGFootballAvgPace>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x00;
                p[1] = 0x09;
                // The flag byte is fixed at 0, as in the other sync requests that take no isMore.
                p[2] = (byte) (0);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected TGFootballAvgPace parseResult(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.position(11);
                buffer.get();
                buffer.get();
                buffer.get();
                int offset = buffer.getShort() & 0xFFFF;
                int itemCount = buffer.getShort() & 0xFFFF;
                int structSize = buffer.getShort() & 0xFFFF;
                int dataSize = buffer.getInt();
                byte moreTag = buffer.get();
                boolean isMore = moreTag == 1;
                TGFootballAvgPace item = null;
                if (itemCount > 0 && data.length >= (dataSize + structSize + 14)) {
                    item = new TGFootballAvgPace();
                    item.setOffset(offset);
                    item.setHaveMoreData(isMore);
                    // Same 10-byte summary as getGps: a discarded byte, the timestamp and 2
                    // skipped bytes.
                    buffer.get();
                    item.setDate(DateUtils2.createDateTimeWithSeconds(buffer.getShort() & 0xFFFF, buffer.get(), buffer.get(), buffer.get(), buffer.get(), buffer.get()));
                    buffer.position(buffer.position() + 2);
                    List<Integer> list = new ArrayList<>();
                    // Each value is a signed 32-bit little-endian int, 4 bytes per item, stored as
                    // read.
                    for (int i = 0; i < itemCount; i++) {
                        int value = buffer.getInt();
                        list.add(value);
                    }
                    item.setItems(list);
                }
                return item;
            }
        };
    }

    /**
     * 同步跟踪位置
     *
     * @param isMore 是否继续同步
     */
    public static Packet2<TGKeepTrack> getKeepTrack(boolean isMore) {
        return new CommandFrame<TGKeepTrack>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x00;
                p[1] = 0x0C;
                p[2] = (byte) (isMore ? 0 : 1);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected TGKeepTrack parseResult(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.position(11);
                buffer.get();
                buffer.get();
                buffer.get();
                int offset = buffer.getShort() & 0xFFFF;
                int itemCount = buffer.getShort() & 0xFFFF;
                int structSize = buffer.getShort() & 0xFFFF;
                int dataSize = buffer.getInt();
                byte moreTag = buffer.get();
                boolean isMore = moreTag == 1;
                TGKeepTrack item = null;
                if (itemCount > 0 && data.length >= (dataSize + structSize + 14)) {
                    item = new TGKeepTrack();
                    item.setOffset(offset);
                    item.setHaveMoreData(isMore);

                    // Track replies have two unsigned shorts and a byte ahead of the timestamp,
                    // all skipped, which makes the summary 14 bytes.
                    buffer.getShort();
                    buffer.getShort();
                    buffer.get();
                    item.setDate(DateUtils2.createDateTimeWithSeconds(buffer.getShort() & 0xFFFF, buffer.get(), buffer.get(), buffer.get(), buffer.get(), buffer.get()));
                    buffer.position(buffer.position() + 2);

                    List<TGKeepTrack.ItemBean> list = new ArrayList<>();
                    for (int i = 0; i < itemCount; i++) {
                        // Each record is 25 bytes: a 16-bit offset, longitude and latitude
                        // doubles, a heart-rate byte, and unsigned shorts for speed, distance and
                        // steps.
                        TGKeepTrack.ItemBean basicValue = new TGKeepTrack.ItemBean();

                        int secondOffset = buffer.getShort() & 0xFFFF;
                        // The offset is stored as read; unlike getGps, it is not added to earlier
                        // records.
                        basicValue.setOffset(secondOffset);
                        double longitude = buffer.getDouble();
                        basicValue.setLongitude(longitude);
                        double latitude = buffer.getDouble();
                        basicValue.setLatitude(latitude);
                        int hr = buffer.get() & 0xFF;
                        basicValue.setHeartRate(hr);
                        int speed = buffer.getShort() & 0xFFFF;
                        basicValue.setSpeed(speed);
                        int dstance = buffer.getShort() & 0xFFFF;
                        basicValue.setDistance(dstance);
                        int steps = buffer.getShort() & 0xFFFF;
                        basicValue.setSteps(steps);
                        list.add(basicValue);
                    }
                    item.setItems(list);
                }
                return item;
            }
        };
    }

    /**
     * 获取足球场地GPS数据
     */
    public static Packet2<TGFootballFieldGps> getFootballFieldGps() {
        return new CommandFrame<TGFootballFieldGps>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x00;
                p[1] = 0x08;
                p[2] = (byte) (0);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected TGFootballFieldGps parseResult(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.position(11);
                buffer.get();
                buffer.get();
                buffer.get();
                int offset = buffer.getShort() & 0xFFFF;
                int itemCount = buffer.getShort() & 0xFFFF;
                int structSize = buffer.getShort() & 0xFFFF;
                int dataSize = buffer.getInt();
                byte moreTag = buffer.get();
                boolean isMore = moreTag == 1;
                TGFootballFieldGps item = null;
                if (itemCount > 0 && data.length >= (dataSize + structSize + 14)) {
                    item = new TGFootballFieldGps();
                    item.setOffset(offset);
                    item.setHaveMoreData(isMore);
                    // Same 10-byte summary layout as getGps.
                    buffer.get();
                    item.setDate(DateUtils2.createDateTimeWithSeconds(buffer.getShort() & 0xFFFF, buffer.get(), buffer.get(), buffer.get(), buffer.get(), buffer.get()));
                    buffer.position(buffer.position() + 2);

                    List<TGWorkoutRecord.Gps> list = new ArrayList<>();
                    for (int i = 0; i < itemCount; i++) {
                        TGWorkoutRecord.Gps basicValue = new TGSyncGps.ItemBean();

                        int secondOffset = buffer.getShort() & 0xFFFF;
                        // Each point has getGps's 18-byte layout, but its offset is stored as read
                        // instead of accumulated.
                        basicValue.setOffset(secondOffset);
                        double longitude = buffer.getDouble();
                        basicValue.setLongitude(longitude);
                        double latitude = buffer.getDouble();
                        basicValue.setLatitude(latitude);

                        list.add(basicValue);
                    }
                    item.setItems(list);
                }
                return item;
            }
        };
    }

    /**
     * 0x04/0x10 同步压力数据
     *
     * @param isMore 是否继续同步
     */
    public static Packet2<TGStressData> getStressData(boolean isMore) {
        return new CommandFrame<TGStressData>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x00;
                p[1] = 0x10;
                p[2] = (byte) (isMore ? 0 : 1);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected TGStressData parseResult(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.position(11);
                buffer.get();
                buffer.get();
                buffer.get();
                int offset = buffer.getShort() & 0xFFFF;
                int itemCount = buffer.getShort() & 0xFFFF;
                int structSize = buffer.getShort() & 0xFFFF;
                int dataSize = buffer.getInt();
                // The data size is capped at 6 bytes per item before the length check. With 10
                // items and a reported size of 100, the check uses 60, so a reply of 60 +
                // structSize + 14 bytes passes.
                dataSize = Math.min(dataSize, 6 * itemCount);
                byte moreTag = buffer.get();
                boolean isMore = moreTag == 1;
                TGStressData item = null;
                if (itemCount > 0 && data.length >= (dataSize + structSize + 14)) {
                    item = new TGStressData();
                    item.setOffset(offset);
                    item.setHaveMoreData(isMore);
                    // The date uses the 4-byte form. The 32-bit value after it is kept as the
                    // start time, whereas getSpo2Data drops it.
                    item.setDate(DateUtils2.toDate(buffer.getShort() & 0xFFFF, buffer.get(), buffer.get()));
                    int startTime = buffer.getInt();
                    item.setStartTime(startTime);
                    //要跳过5个字节
                    buffer.position(buffer.position() + 5);

                    List<TGStressData.ItemBean> list = new ArrayList<>();
                    for (int i = 0; i < itemCount; i++) {
                        TGStressData.ItemBean basicValue = new TGStressData.ItemBean();
                        // Each sample has the same 6-byte layout and the same raw-offset
                        // conversion as the SpO2 samples.
                        int itemSecondOffset = buffer.getInt();
                        basicValue.setUtcSeconds(itemSecondOffset);
                        basicValue.setTimeSeconds(itemSecondOffset-(Calendar.getInstance().getTimeZone().getRawOffset()/1000));
                        int itemValue = buffer.get() & 0xFF;
                        basicValue.setValue(itemValue);
                        int itemHeartRate = buffer.get() & 0xFF;
                        basicValue.setHeartRate(itemHeartRate);
                        list.add(basicValue);
                    }
                    item.setItems(list);

                }
                return item;
            }
        };
    }

    /**
     * 0x04 同步实时数据
     *
     * @param isMore 是否继续同步
     */
    public static Packet2<TGSportRealTimeData> getSportRealTimeData(boolean isMore) {
        return new CommandFrame<TGSportRealTimeData>((short) 0x04) {
            @Override
            protected byte[] buildPayload() {
                byte[] p = new byte[5];
                p[0] = 0x00;
                p[1] = 0x0A;
                p[2] = (byte) (isMore ? 0 : 1);
                p[3] = 0;
                p[4] = 0;
                return p;
            }

            @Override
            protected TGSportRealTimeData parseResult(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.position(11);
                buffer.get();
                buffer.get();
                buffer.get();
                int offset = buffer.getShort() & 0xFFFF;
                int itemCount = buffer.getShort() & 0xFFFF;
                int structSize = buffer.getShort() & 0xFFFF;
                int dataSize = buffer.getInt();
                byte moreTag = buffer.get();
                boolean isMore = moreTag == 1;
                TGSportRealTimeData item = null;
                if (itemCount > 0 && data.length >= (dataSize + structSize + 14)) {
                    item = new TGSportRealTimeData();
                    item.setOffset(offset);
                    item.setHaveMoreData(isMore);
                    // Same 10-byte summary as getGps; the skipped pair ends it.
                    buffer.get();
                    item.setDate(DateUtils2.createDateTimeWithSeconds(buffer.getShort() & 0xFFFF, buffer.get(), buffer.get(), buffer.get(), buffer.get(), buffer.get()));
                    //要跳过2个字节
                    buffer.position(buffer.position() + 2);

                    List<TGSportRealTimeData.ItemBean> list = new ArrayList<>();
                    // Each sample is 7 bytes: a heart-rate byte followed by pace, speed and swolf
                    // as unsigned shorts.
                    for (int i = 0; i < itemCount; i++) {
                        TGSportRealTimeData.ItemBean basicValue = new TGSportRealTimeData.ItemBean();
                        int hr = buffer.get() & 0xFF;
                        basicValue.setHeartRate(hr);
                        int pace = buffer.getShort() & 0xFFFF;
                        basicValue.setPace(pace);
                        int speed = buffer.getShort() & 0xFFFF;
                        basicValue.setSpeed(speed);
                        int swolf = buffer.getShort() & 0xFFFF;
                        basicValue.setSwolf(swolf);
                        list.add(basicValue);
                    }
                    item.setItems(list);
                }
                return item;
            }
        };
    }

    /**
     * 设置闹钟
     *
     * @param alarms 闹钟
     * @return 成功与失败
     */
    public static CommandFrame<Integer> setAlarms(final List<TGAlarm> alarms) {
        return new CommandFrame<Integer>((short) 0x0E) {
            @Override
            protected byte[] buildPayload() {
                // Each alarm is given 13 bytes, so TGAlarm.toBytes must return exactly 13. More
                // would overflow the buffer, and fewer would leave zero bytes at the end. An empty
                // list sends only the two header bytes.
                ByteBuffer buffer = ByteBuffer.allocate(2 + 13 * alarms.size());
                buffer.put((byte) 0x00); // 索引
                // The count is narrowed to one byte, so it is exact only for up to 255 alarms.
                buffer.put((byte) alarms.size()); // 闹钟总数
                for (TGAlarm item : alarms) {
                    buffer.put(item.toBytes());
                }
                return buffer.array();
            }

            @Override
            protected Integer parseResult(byte[] data) {
                // The status is the unsigned byte at index 11, as in the other status replies.
                return data[11] & 0xFF;
            }
        };
    }

    /**
     * 获取快捷回复
     */
    public static Packet2<TGQuickReply> getQuickReply() {
        // Only parseResult is overridden here, so the request payload comes from
        // StrictCommandFrame.
        return new CommandFrame.StrictCommandFrame<TGQuickReply>((short) 0x16) {
            @Override
            protected TGQuickReply parseResult(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.position(11);
                TGQuickReply reply = new TGQuickReply();
                int type = buffer.get() & 0xFF;
                reply.setMsgType(type);
                int index = buffer.get() & 0xFF;
                reply.setMsgIndex(index);
                // The content length is one unsigned byte (0 to 255), and exactly that many bytes
                // follow. A length of 5 reads indexes 14 through 18.
                int contentLength = buffer.get() & 0xFF;
                byte[] content = new byte[contentLength];
                buffer.get(content, 0, content.length);
                // new String decodes with the platform default charset.
                reply.setContent(new String(content));
                return reply;
            }
        };
    }


    /**
     * 获取 Content List
     */
    public static Packet2<List<String>> getContentList() {
        return new CommandFrame<List<String>>((short) 0x11) {
            @Override
            protected byte[] buildPayload() {
                return new byte[0];
            }

            @Override
            protected List<String> parseResult(byte[] data) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.position(11);
                // Entries are fixed 64-byte slots after a one-byte count: a count of 3 reads 192
                // bytes starting at index 12, and a count of zero gives an empty list. Zero
                // padding is not trimmed from the strings.
                int itemCount = buffer.get() & 0xFF;
                List<String> result = new ArrayList<>();
                for (int i = 0; i < itemCount; i++) {
                    byte[] tmp = new byte[64];
                    buffer.get(tmp, 0, tmp.length);
                    result.add(new String(tmp));
                }
                return result;
            }
        };
    }

    /**
     * 获取闹钟数据
     */
    public static CommandFrame<List<TGAlarm>> getAlarms() {
        return new CommandFrame<List<TGAlarm>>((short) 0x0F) {
            @Override
            protected byte[] buildPayload() {
                // The single zero matches the index byte that setAlarms writes first.
                return new byte[]{0}; // 参考 设置闹钟指令
            }

            @Override
            protected List<TGAlarm> parseResult(byte[] data) {
                List<TGAlarm> alarms = new ArrayList<>();
                ByteBuffer buffer = ByteBuffer.wrap(data);
                // No byte order is set because only single bytes are read.
                buffer.position(11);
                buffer.get(); // 闹钟索引
                int count = buffer.get() & 0xFF; // 闹钟数量
                for (int i = 0; i < count; i++) {
                    TGAlarm item = new TGAlarm();
                    item.setId(buffer.get() & 0xFF);
                    // The display flag is true only when the byte is ASCII 'U' (0x55); any other
                    // value, including 1, gives false.
                    item.setShow(buffer.get() == ((byte) 'U'));
                    item.setType(buffer.get() & 0xFF);
                    item.setHour(buffer.get() & 0xFF);
                    item.setMinute(buffer.get() & 0xFF);
                    item.setRepeat(buffer.get() & 0xFF);
                    item.setSnooze(buffer.get() & 0xFF);
                    // Six more bytes per alarm are skipped, so each record is 13 bytes, the same
                    // size setAlarms allots per alarm.
                    buffer.position(buffer.position() + 6);
                    alarms.add(item);
                }
                return alarms;
            }
        };
    }
}
