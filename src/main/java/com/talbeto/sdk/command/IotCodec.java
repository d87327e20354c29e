/*
 * Converts IoT function objects to and from byte layouts keyed by a numeric type: 1 switch, 2
 * text, 3 online, 4 fluctuate, 5 feature set. Every encoder starts from the header built by
 * allocateFunctionBuffer, two length bytes and a fixed 255-byte name area, fills the type-specific
 * value area after it, and returns the whole backing array. Decoders take a buffer already
 * positioned at a function header, read it through readFunctionHeader, then consume the value area
 * and leave the buffer just past it. Unknown type codes give null in both directions.
 */
package com.talbeto.sdk.command;

import android.text.TextUtils;

import com.talbeto.sdk.TGLogger;
import com.talbeto.sdk.bean.TGIotFeatureSetFunction;
import com.talbeto.sdk.bean.TGIotFluctuateFunction;
import com.talbeto.sdk.bean.TGIotFunction;
import com.talbeto.sdk.bean.TGIotOnlineFunction;
import com.talbeto.sdk.bean.TGIotSwitchFunction;
import com.talbeto.sdk.bean.TGIotTextFunction;
import com.talbeto.sdk.util.ByteUtils2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class IotCodec {

    /**
     * Multi-byte values are read in whatever byte order the caller set on wrap.
     */
    public static TGIotFunction decodeFunction(int functionType, ByteBuffer wrap) {
        switch (functionType) {
            case 1:
                return decodeSwitch(wrap);
            case 2:
                return decodeText(wrap);
            case 3:
                return decodeOnline(wrap);
            case 4:
                return decodeFluctuate(wrap);
            case 5:
                return decodeFeatureSet(wrap);
        }
        return null;
    }


    // header: two length bytes followed by a fixed 255-byte area for the name enum and name
    private static ByteBuffer allocateFunctionBuffer(int valueLength, TGIotFunction function) {
        // Capacity is 257 bytes plus the value area; ByteBuffer.allocate zero-fills, so header
        // bytes left unwritten go out as zeros.
        int capacity = 1 + 1 + 255 + valueLength;
        ByteBuffer buffer = ByteBuffer.allocate(capacity);

        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The enum goes first, then a zero separator, then the name, so the name limit is what the
        // enum and separator leave of 255 bytes: a 10-byte enum passes 244.
        byte[] nameEnum = ByteUtils2.truncate(function.getNameEnum(), 255).getBytes();
        byte[] name = ByteUtils2.truncate(function.getName(), 255 - nameEnum.length - 1).getBytes();

        // Each length is written as one byte and must be read back as unsigned for values above
        // 127.
        buffer.put((byte) nameEnum.length);
        buffer.put((byte) name.length);
        buffer.put(nameEnum);
        buffer.put((byte) 0);
        // After the name, the position jumps to 257, so the value area always starts at the same
        // offset however long the texts are.
        buffer.put(name);

        ((Buffer) buffer).position(255 + 2);
        return buffer;
    }

    private static void readFunctionHeader(TGIotFunction function, ByteBuffer wrap) {
        // The first length byte is taken as the name's length and the second as the enum's; the
        // name is read from the start of the block and the enum from one byte past the name's end.
        int nameLength = wrap.get() & 0xFF;
        int nameEnumLength = wrap.get() & 0xFF;

        byte[] bytes = new byte[255];
        // Reading the full 255 bytes leaves the buffer at the value area whatever the lengths are.
        wrap.get(bytes, 0, bytes.length);
        function.setName(new String(bytes, 0, nameLength));

        int nameEnumOffset = nameLength + 1;
        // Clamping keeps the enum inside the block: a name length of 250 and an enum length of 10
        // give offset 251 and only 4 bytes; a result of zero or less sets no enum.
        nameEnumLength = Math.min(nameEnumLength, 255 - nameEnumOffset);
        if (nameEnumLength > 0) {
            function.setNameEnum(new String(bytes, nameEnumOffset, nameEnumLength));
        }
    }

    private static byte[] encodeFeatureSet(TGIotFeatureSetFunction function) {
        List<TGIotFeatureSetFunction.IotFeature> features = function.getFeatures();
        // A null feature list is encoded as zero features.
        int featureCount = features != null ? features.size() : 0;
        int labelsLength = 0;
        // Label bytes are each name's byte length plus one zero separator between neighbours and
        // none after the last, so names "a" and "bc" give 1 + 2 + 1 = 4; an empty name counts 0.
        for (int i = 0; i < featureCount; i++) {
            TGIotFeatureSetFunction.IotFeature feature = features.get(i);

            labelsLength += TextUtils.isEmpty(feature.getName()) ? 0 : feature.getName().getBytes().length;
            if (i + 1 < featureCount) {
                labelsLength++;
            }
        }
        int valuesLength = 0;
        for (int i = 0; i < featureCount; i++) {
            TGIotFeatureSetFunction.IotFeature feature = features.get(i);

            valuesLength += TextUtils.isEmpty(feature.getValue()) ? 0 : feature.getValue().getBytes().length;
            if (i + 1 < featureCount) {
                valuesLength++;
            }
        }
        // Value area: current index byte, feature count byte, two-byte label length, labels,
        // two-byte value length, values.
        int valueLength = 1 + 1 + 2 + labelsLength + 2 + valuesLength;

        ByteBuffer wrap = IotCodec.allocateFunctionBuffer(valueLength, function);
        // Index and count are cast to bytes, keeping only their low eight bits.
        wrap.put((byte) function.getCurrentIndex());
        wrap.put((byte) featureCount);
        wrap.putShort((short) labelsLength);
        for (int i = 0; i < featureCount; i++) {
            TGIotFeatureSetFunction.IotFeature feature = features.get(i);

            wrap.put(feature.getName().getBytes());
            if (i + 1 < featureCount) {
                wrap.put((byte) 0);
            }
        }
        wrap.putShort((short) valuesLength);
        for (int i = 0; i < featureCount; i++) {
            TGIotFeatureSetFunction.IotFeature feature = features.get(i);

            wrap.put(feature.getValue().getBytes());
            if (i + 1 < featureCount) {
                wrap.put((byte) 0);
            }
        }
        return wrap.array();
    }

    private static byte[] encodeFluctuate(TGIotFluctuateFunction function) {
        ByteBuffer wrap = IotCodec.allocateFunctionBuffer(8, function);
        // Each value is cast to short, keeping its low 16 bits.
        wrap.putShort((short) function.getMaxValue());
        wrap.putShort((short) function.getMinValue());
        wrap.putShort((short) function.getStepValue());
        wrap.putShort((short) function.getCurrentValue());
        return wrap.array();
    }

    /**
     * The cast in each case relies on getType matching the runtime class; a mismatch throws
     * ClassCastException.
     */
    public static byte[] encodeFunction(TGIotFunction function) {
        switch (function.getType()) {
            case 3:
                return encodeOnline((TGIotOnlineFunction) function);
            case 1:
                return encodeSwitch((TGIotSwitchFunction) function);
            case 2:
                return encodeText((TGIotTextFunction) function);
            case 5:
                return encodeFeatureSet((TGIotFeatureSetFunction) function);
            case 4:
                return encodeFluctuate((TGIotFluctuateFunction) function);
        }
        return null;
    }

    private static byte[] encodeOnline(TGIotOnlineFunction function) {
        ByteBuffer wrap = IotCodec.allocateFunctionBuffer(1, function);
        wrap.put((byte) (function.isOnline() ? 1 : 0));
        return wrap.array();
    }

    private static byte[] encodeSwitch(TGIotSwitchFunction function) {
        ByteBuffer wrap = IotCodec.allocateFunctionBuffer(1, function);
        wrap.put((byte) (function.isEnable() ? 1 : 0));
        return wrap.array();
    }

    private static byte[] encodeText(TGIotTextFunction function) {
        // A text function has no value bytes, only the header.
        ByteBuffer wrap = IotCodec.allocateFunctionBuffer(0, function);
        return wrap.array();
    }


    private static TGIotFunction decodeFluctuate(ByteBuffer wrap) {
        TGIotFluctuateFunction function = new TGIotFluctuateFunction();
        IotCodec.readFunctionHeader(function, wrap);
        // Values are read unsigned, so a -1 written as a short reads back as 65535.
        function.setMaxValue(wrap.getShort() & 0xFFFF);
        function.setMinValue(wrap.getShort() & 0xFFFF);
        function.setStepValue(wrap.getShort() & 0xFFFF);
        function.setCurrentValue(wrap.getShort() & 0xFFFF);
        return function;
    }

    private static TGIotFunction decodeFeatureSet(ByteBuffer wrap) {
        TGIotFeatureSetFunction function = new TGIotFeatureSetFunction();
        IotCodec.readFunctionHeader(function, wrap);
        function.setCurrentIndex(wrap.get() & 0xFF);
        int featureCount = wrap.get() & 0xFF;
        // Labels are read as one block whose length is the two-byte field before it.
        int labelsLength = wrap.getShort() & 0xFFFF;
        byte[] labelsArray = new byte[labelsLength];
        wrap.get(labelsArray, 0, labelsLength);
        int offset = 0;
        List<TGIotFeatureSetFunction.IotFeature> features = new ArrayList<>();
        // A feature is created when a zero byte follows at least one byte after offset, and its
        // name is the bytes from offset up to that zero.
        for (int i = 0; i < labelsLength; i++) {
            byte label = labelsArray[i];
            if (label == 0 && offset < i) {
                TGIotFeatureSetFunction.IotFeature feature = new TGIotFeatureSetFunction.IotFeature();
                String labelStr = new String(labelsArray, offset, i - offset);
                feature.setName(labelStr);
                features.add(feature);

                offset = i + 1;
            }
        }

        int valuesLength = wrap.getShort() & 0xFFFF;
        byte[] valuesArray = new byte[valuesLength];
        wrap.get(valuesArray, 0, valuesLength);
        offset = 0;
        int index = 0;
        // Values fill features in order, and a value left over once every feature has one ends the
        // scan.
        for (int i = 0; i < valuesLength; i++) {
            byte label = valuesArray[i];
            if (label == 0 && offset < i) {
                if (index >= features.size()) {
                    break;
                }
                TGIotFeatureSetFunction.IotFeature feature = features.get(index);
                String labelStr = new String(valuesArray, offset, i - offset);
                feature.setValue(labelStr);
                offset = i + 1;
                index++;
            }
        }

        // A count mismatch is only logged, and the parsed list is kept as it is.
        if (features.size() != featureCount) {
            TGLogger.w("features size:" + features.size() + " != " + featureCount);
        }
        function.setFeatures(features);

        return function;
    }

    private static TGIotFunction decodeOnline(ByteBuffer wrap) {
        TGIotOnlineFunction function = new TGIotOnlineFunction();
        IotCodec.readFunctionHeader(function, wrap);
        // Only a byte of exactly 1 means online; any other value reads as false.
        function.setOnline((wrap.get() & 0xFF) == 1);
        return function;
    }

    private static TGIotFunction decodeSwitch(ByteBuffer wrap) {
        TGIotSwitchFunction function = new TGIotSwitchFunction();
        IotCodec.readFunctionHeader(function, wrap);
        // As with online, only a byte of 1 enables the switch.
        function.setEnable((wrap.get() & 0xFF) == 1);
        return function;
    }

    private static TGIotFunction decodeText(ByteBuffer wrap) {
        TGIotTextFunction function = new TGIotTextFunction();
        IotCodec.readFunctionHeader(function, wrap);
        return function;
    }
}
