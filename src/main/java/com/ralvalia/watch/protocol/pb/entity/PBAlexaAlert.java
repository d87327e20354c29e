package com.ralvalia.watch.protocol.pb.entity;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PBAlexaAlert {

    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_AlexaAlertInst_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_AlexaAlertInst_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_AlexaAlertOps_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_AlexaAlertOps_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_AlexaAlertEvent_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_AlexaAlertEvent_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_AlexaAlertAllInst_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_AlexaAlertAllInst_fieldAccessorTable;

    private PBAlexaAlert() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf enum {@code ALexaAlertType}
     */
    public enum ALexaAlertType
            implements ProtocolMessageEnum {
        /**
         * <code>Alarm = 0;</code>
         */
        Alarm(0),
        /**
         * <code>Timer = 1;</code>
         */
        Timer(1),
        /**
         * <code>Reminder = 2;</code>
         */
        Reminder(2),
        ;
        private static final ALexaAlertType[] VALUES = values();
        private static final Internal.EnumLiteMap<ALexaAlertType> internalValueMap = new Internal.EnumLiteMap<ALexaAlertType>() {
            @Override
            public ALexaAlertType findValueByNumber(int number) {
                return ALexaAlertType.forNumber(number);
            }
        };
        private final int value;
        /**
         * <code>Alarm = 0;</code>
         */
        public static final int Alarm_VALUE = 0;
        /**
         * <code>Timer = 1;</code>
         */
        public static final int Timer_VALUE = 1;
        /**
         * <code>Reminder = 2;</code>
         */
        public static final int Reminder_VALUE = 2;

        ALexaAlertType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ALexaAlertType valueOf(int value) {
            return forNumber(value);
        }

        public static ALexaAlertType forNumber(int value) {
            switch (value) {
                case 0:
                    return Alarm;
                case 1:
                    return Timer;
                case 2:
                    return Reminder;
                default:
                    return null;
            }
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return PBAlexaAlert.getDescriptor().getEnumTypes().get(0);
        }

        public static Internal.EnumLiteMap<ALexaAlertType> internalGetValueMap() {
            return internalValueMap;
        }

        public static ALexaAlertType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        public final int getNumber() {
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

    }

    /**
     * Protobuf enum {@code AlexaAlertOpsType}
     */
    public enum AlexaAlertOpsType
            implements ProtocolMessageEnum {
        /**
         * <code>SetAlert = 0;</code>
         */
        SetAlert(0),
        /**
         * <code>DeleteAlert = 1;</code>
         */
        DeleteAlert(1),
        /**
         * <code>DeleteAlerts = 2;</code>
         */
        DeleteAlerts(2),
        /**
         * <code>GetAlert = 3;</code>
         */
        GetAlert(3),
        ;
        private static final AlexaAlertOpsType[] VALUES = values();
        private static final Internal.EnumLiteMap<AlexaAlertOpsType> internalValueMap = new Internal.EnumLiteMap<AlexaAlertOpsType>() {
            @Override
            public AlexaAlertOpsType findValueByNumber(int number) {
                return AlexaAlertOpsType.forNumber(number);
            }
        };
        private final int value;
        /**
         * <code>SetAlert = 0;</code>
         */
        public static final int SetAlert_VALUE = 0;
        /**
         * <code>DeleteAlert = 1;</code>
         */
        public static final int DeleteAlert_VALUE = 1;
        /**
         * <code>DeleteAlerts = 2;</code>
         */
        public static final int DeleteAlerts_VALUE = 2;
        /**
         * <code>GetAlert = 3;</code>
         */
        public static final int GetAlert_VALUE = 3;

        AlexaAlertOpsType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static AlexaAlertOpsType valueOf(int value) {
            return forNumber(value);
        }

        public static AlexaAlertOpsType forNumber(int value) {
            switch (value) {
                case 0:
                    return SetAlert;
                case 1:
                    return DeleteAlert;
                case 2:
                    return DeleteAlerts;
                case 3:
                    return GetAlert;
                default:
                    return null;
            }
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return PBAlexaAlert.getDescriptor().getEnumTypes().get(1);
        }

        public static Internal.EnumLiteMap<AlexaAlertOpsType> internalGetValueMap() {
            return internalValueMap;
        }

        public static AlexaAlertOpsType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        public final int getNumber() {
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

    }

    /**
     * Protobuf enum {@code AlexaAlertEventType}
     */
    public enum AlexaAlertEventType
            implements ProtocolMessageEnum {
        /**
         * <code>Started = 5;</code>
         */
        Started(5),
        /**
         * <code>SingleShotDone = 8;</code>
         */
        SingleShotDone(8),
        ;
        private static final AlexaAlertEventType[] VALUES = values();
        private static final Internal.EnumLiteMap<AlexaAlertEventType> internalValueMap = new Internal.EnumLiteMap<AlexaAlertEventType>() {
            @Override
            public AlexaAlertEventType findValueByNumber(int number) {
                return AlexaAlertEventType.forNumber(number);
            }
        };
        private final int value;
        /**
         * <code>Started = 5;</code>
         */
        public static final int Started_VALUE = 5;
        /**
         * <code>SingleShotDone = 8;</code>
         */
        public static final int SingleShotDone_VALUE = 8;

        AlexaAlertEventType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static AlexaAlertEventType valueOf(int value) {
            return forNumber(value);
        }

        public static AlexaAlertEventType forNumber(int value) {
            switch (value) {
                case 5:
                    return Started;
                case 8:
                    return SingleShotDone;
                default:
                    return null;
            }
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return PBAlexaAlert.getDescriptor().getEnumTypes().get(2);
        }

        public static Internal.EnumLiteMap<AlexaAlertEventType> internalGetValueMap() {
            return internalValueMap;
        }

        public static AlexaAlertEventType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        public final int getNumber() {
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

    }

    /**
     * Protobuf type {@code AlexaAlertInst}
     */
    public static final class AlexaAlertInst extends GeneratedMessageV3 implements AlexaAlertInstOrBuilder {

        private static final long serialVersionUID = 0L;
        @Deprecated
        public static final Parser<AlexaAlertInst> PARSER = new AbstractParser<AlexaAlertInst>() {
            @Override
            public AlexaAlertInst parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AlexaAlertInst(input, extensionRegistry);
            }
        };
        public static final int UTC_FIELD_NUMBER = 1;
        public static final int TOKEN_FIELD_NUMBER = 2;
        public static final int TYPE_FIELD_NUMBER = 3;
        public static final int LABEL_FIELD_NUMBER = 4;
        private static final AlexaAlertInst DEFAULT_INSTANCE = new AlexaAlertInst();

        private byte memoizedIsInitialized;
        private int bitField0_;
        private int utc_;
        private volatile Object token_;
        private int type_;
        private volatile Object label_;

        private AlexaAlertInst(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
        }

        private AlexaAlertInst() {
            memoizedIsInitialized = -1;
            token_ = "";
            type_ = 0;
            label_ = "";
        }

        private AlexaAlertInst(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8: {
                            bitField0_ |= 0x00000001;
                            utc_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            token_ = bs;
                            break;
                        }
                        case 24: {
                            int rawValue = input.readEnum();
                            ALexaAlertType value = ALexaAlertType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(3, rawValue);
                            } else {
                                bitField0_ |= 0x00000004;
                                type_ = rawValue;
                            }
                            break;
                        }
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            label_ = bs;
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_AlexaAlertInst_descriptor;
        }

        @SuppressWarnings({"unchecked"})
        public FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_AlexaAlertInst_fieldAccessorTable.ensureFieldAccessorsInitialized(AlexaAlertInst.class, AlexaAlertInst.Builder.class);
        }

        public static AlexaAlertInst parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlexaAlertInst parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlexaAlertInst parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlexaAlertInst parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlexaAlertInst parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlexaAlertInst parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlexaAlertInst parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AlexaAlertInst parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlexaAlertInst parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AlexaAlertInst parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlexaAlertInst parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AlexaAlertInst parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlexaAlertInst getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AlexaAlertInst> parser() {
            return PARSER;
        }

        public static AlexaAlertInst.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static AlexaAlertInst.Builder newBuilder(AlexaAlertInst prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        public Parser<AlexaAlertInst> getParserForType() {
            return PARSER;
        }

        public AlexaAlertInst getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * <code>optional int32 utc = 1;</code>
         *
         * @return Whether the utc field is set.
         */
        public boolean hasUtc() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional int32 utc = 1;</code>
         *
         * @return The utc.
         */
        public int getUtc() {
            return utc_;
        }

        /**
         * <code>required string token = 2;</code>
         *
         * @return Whether the token field is set.
         */
        public boolean hasToken() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>required string token = 2;</code>
         *
         * @return The token.
         */
        public String getToken() {
            Object ref = token_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    token_ = s;
                }
                return s;
            }
        }

        /**
         * <code>required string token = 2;</code>
         *
         * @return The bytes for token.
         */
        public ByteString getTokenBytes() {
            Object ref = token_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                token_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>optional .ALexaAlertType type = 3;</code>
         *
         * @return Whether the type field is set.
         */
        public boolean hasType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional .ALexaAlertType type = 3;</code>
         *
         * @return The type.
         */
        public ALexaAlertType getType() {
            ALexaAlertType result = ALexaAlertType.valueOf(type_);
            return result == null ? ALexaAlertType.Alarm : result;
        }

        /**
         * <code>optional string label = 4;</code>
         *
         * @return Whether the label field is set.
         */
        public boolean hasLabel() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional string label = 4;</code>
         *
         * @return The label.
         */
        public String getLabel() {
            Object ref = label_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    label_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string label = 4;</code>
         *
         * @return The bytes for label.
         */
        public ByteString getLabelBytes() {
            Object ref = label_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                label_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasToken()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, utc_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                GeneratedMessageV3.writeString(output, 2, token_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeEnum(3, type_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                GeneratedMessageV3.writeString(output, 4, label_);
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeInt32Size(1, utc_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += GeneratedMessageV3.computeStringSize(2, token_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeEnumSize(3, type_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += GeneratedMessageV3.computeStringSize(4, label_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AlexaAlertInst)) {
                return super.equals(obj);
            }
            AlexaAlertInst other = (AlexaAlertInst) obj;

            if (hasUtc() != other.hasUtc()) return false;
            if (hasUtc()) {
                if (getUtc() != other.getUtc()) return false;
            }
            if (hasToken() != other.hasToken()) return false;
            if (hasToken()) {
                if (!getToken().equals(other.getToken())) return false;
            }
            if (hasType() != other.hasType()) return false;
            if (hasType()) {
                if (type_ != other.type_) return false;
            }
            if (hasLabel() != other.hasLabel()) return false;
            if (hasLabel()) {
                if (!getLabel().equals(other.getLabel())) return false;
            }
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasUtc()) {
                hash = (37 * hash) + UTC_FIELD_NUMBER;
                hash = (53 * hash) + getUtc();
            }
            if (hasToken()) {
                hash = (37 * hash) + TOKEN_FIELD_NUMBER;
                hash = (53 * hash) + getToken().hashCode();
            }
            if (hasType()) {
                hash = (37 * hash) + TYPE_FIELD_NUMBER;
                hash = (53 * hash) + type_;
            }
            if (hasLabel()) {
                hash = (37 * hash) + LABEL_FIELD_NUMBER;
                hash = (53 * hash) + getLabel().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public AlexaAlertInst.Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                ? new AlexaAlertInst.Builder() : new AlexaAlertInst.Builder().mergeFrom(this);
        }

        public AlexaAlertInst.Builder newBuilderForType() {
            return newBuilder();
        }

        public AlexaAlertInst.Builder newBuilderForType(BuilderParent parent) {
            AlexaAlertInst.Builder builder = new AlexaAlertInst.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code AlexaAlertInst}
         */
        public static final class Builder extends GeneratedMessageV3.Builder<AlexaAlertInst.Builder> implements AlexaAlertInstOrBuilder {
            private int bitField0_;
            private int utc_;
            private Object token_ = "";
            private int type_ = 0;
            private Object label_ = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_AlexaAlertInst_descriptor;
            }

            @SuppressWarnings({"unchecked"})
            public FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_AlexaAlertInst_fieldAccessorTable.ensureFieldAccessorsInitialized(AlexaAlertInst.class, AlexaAlertInst.Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            public AlexaAlertInst.Builder clear() {
                super.clear();
                utc_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                token_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                type_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                label_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_AlexaAlertInst_descriptor;
            }

            public AlexaAlertInst getDefaultInstanceForType() {
                return AlexaAlertInst.getDefaultInstance();
            }

            public AlexaAlertInst build() {
                AlexaAlertInst result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public AlexaAlertInst buildPartial() {
                AlexaAlertInst result = new AlexaAlertInst(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    result.utc_ = utc_;
                    to_bitField0_ |= 0x00000001;
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    result.token_ = token_;
                    to_bitField0_ |= 0x00000002;
                } else {
                    result.token_ = "";
                }
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    result.type_ = type_;
                    to_bitField0_ |= 0x00000004;
                } else {
                    result.type_ = 0;
                }
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    result.label_ = label_;
                    to_bitField0_ |= 0x00000008;
                } else {
                    result.label_ = "";
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public AlexaAlertInst.Builder clone() {
                return super.clone();
            }

            public AlexaAlertInst.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public AlexaAlertInst.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public AlexaAlertInst.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public AlexaAlertInst.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public AlexaAlertInst.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public AlexaAlertInst.Builder mergeFrom(Message other) {
                if (other instanceof AlexaAlertInst) {
                    return mergeFrom((AlexaAlertInst) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public AlexaAlertInst.Builder mergeFrom(AlexaAlertInst other) {
                if (other == AlexaAlertInst.getDefaultInstance()) return this;
                if (other.hasUtc()) {
                    setUtc(other.getUtc());
                }
                if (other.hasToken()) {
                    bitField0_ |= 0x00000002;
                    token_ = other.token_;
                    onChanged();
                }
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasLabel()) {
                    bitField0_ |= 0x00000008;
                    label_ = other.label_;
                    onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                if (!hasToken()) {
                    return false;
                }
                return true;
            }

            public AlexaAlertInst.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AlexaAlertInst parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AlexaAlertInst) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>optional int32 utc = 1;</code>
             *
             * @return Whether the utc field is set.
             */
            public boolean hasUtc() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>optional int32 utc = 1;</code>
             *
             * @return The utc.
             */
            public int getUtc() {
                return utc_;
            }

            /**
             * <code>optional int32 utc = 1;</code>
             *
             * @param value The utc to set.
             * @return This builder for chaining.
             */
            public AlexaAlertInst.Builder setUtc(int value) {
                bitField0_ |= 0x00000001;
                utc_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional int32 utc = 1;</code>
             *
             * @return This builder for chaining.
             */
            public AlexaAlertInst.Builder clearUtc() {
                bitField0_ = (bitField0_ & ~0x00000001);
                utc_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>required string token = 2;</code>
             *
             * @return Whether the token field is set.
             */
            public boolean hasToken() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>required string token = 2;</code>
             *
             * @return The token.
             */
            public String getToken() {
                Object ref = token_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        token_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>required string token = 2;</code>
             *
             * @return The bytes for token.
             */
            public ByteString getTokenBytes() {
                Object ref = token_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    token_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>required string token = 2;</code>
             *
             * @param value The token to set.
             * @return This builder for chaining.
             */
            public AlexaAlertInst.Builder setToken(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                token_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>required string token = 2;</code>
             *
             * @return This builder for chaining.
             */
            public AlexaAlertInst.Builder clearToken() {
                bitField0_ = (bitField0_ & ~0x00000002);
                token_ = getDefaultInstance().getToken();
                onChanged();
                return this;
            }

            /**
             * <code>required string token = 2;</code>
             *
             * @param value The bytes for token to set.
             * @return This builder for chaining.
             */
            public AlexaAlertInst.Builder setTokenBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                token_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional .ALexaAlertType type = 3;</code>
             *
             * @return Whether the type field is set.
             */
            public boolean hasType() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>optional .ALexaAlertType type = 3;</code>
             *
             * @return The type.
             */
            public ALexaAlertType getType() {
                ALexaAlertType result = ALexaAlertType.valueOf(type_);
                return result == null ? ALexaAlertType.Alarm : result;
            }

            /**
             * <code>optional .ALexaAlertType type = 3;</code>
             *
             * @param value The type to set.
             * @return This builder for chaining.
             */
            public AlexaAlertInst.Builder setType(ALexaAlertType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                type_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * <code>optional .ALexaAlertType type = 3;</code>
             *
             * @return This builder for chaining.
             */
            public AlexaAlertInst.Builder clearType() {
                bitField0_ = (bitField0_ & ~0x00000004);
                type_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>optional string label = 4;</code>
             *
             * @return Whether the label field is set.
             */
            public boolean hasLabel() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>optional string label = 4;</code>
             *
             * @return The label.
             */
            public String getLabel() {
                Object ref = label_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        label_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string label = 4;</code>
             *
             * @return The bytes for label.
             */
            public ByteString getLabelBytes() {
                Object ref = label_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    label_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string label = 4;</code>
             *
             * @param value The label to set.
             * @return This builder for chaining.
             */
            public AlexaAlertInst.Builder setLabel(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                label_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string label = 4;</code>
             *
             * @return This builder for chaining.
             */
            public AlexaAlertInst.Builder clearLabel() {
                bitField0_ = (bitField0_ & ~0x00000008);
                label_ = getDefaultInstance().getLabel();
                onChanged();
                return this;
            }

            /**
             * <code>optional string label = 4;</code>
             *
             * @param value The bytes for label to set.
             * @return This builder for chaining.
             */
            public AlexaAlertInst.Builder setLabelBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                label_ = value;
                onChanged();
                return this;
            }

            public final AlexaAlertInst.Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final AlexaAlertInst.Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Protobuf type {@code AlexaAlertOps}
     */
    public static final class AlexaAlertOps extends GeneratedMessageV3 implements AlexaAlertOpsOrBuilder {

        private static final long serialVersionUID = 0L;
        @Deprecated
        public static final Parser<AlexaAlertOps> PARSER = new AbstractParser<AlexaAlertOps>() {
            @Override
            public AlexaAlertOps parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AlexaAlertOps(input, extensionRegistry);
            }
        };
        public static final int OPS_FIELD_NUMBER = 1;
        public static final int INST_FIELD_NUMBER = 2;
        private static final AlexaAlertOps DEFAULT_INSTANCE = new AlexaAlertOps();

        private byte memoizedIsInitialized;
        private int bitField0_;
        private int ops_;
        private AlexaAlertInst inst_;

        private AlexaAlertOps(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
        }

        private AlexaAlertOps() {
            memoizedIsInitialized = -1;
            ops_ = 0;
        }

        private AlexaAlertOps(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8: {
                            int rawValue = input.readEnum();
                            AlexaAlertOpsType value = AlexaAlertOpsType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                            } else {
                                bitField0_ |= 0x00000001;
                                ops_ = rawValue;
                            }
                            break;
                        }
                        case 18: {
                            AlexaAlertInst.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                subBuilder = inst_.toBuilder();
                            }
                            inst_ = input.readMessage(AlexaAlertInst.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(inst_);
                                inst_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_AlexaAlertOps_descriptor;
        }

        @SuppressWarnings({"unchecked"})
        public FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_AlexaAlertOps_fieldAccessorTable.ensureFieldAccessorsInitialized(AlexaAlertOps.class, AlexaAlertOps.Builder.class);
        }

        public static AlexaAlertOps parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlexaAlertOps parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlexaAlertOps parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlexaAlertOps parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlexaAlertOps parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlexaAlertOps parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlexaAlertOps parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AlexaAlertOps parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlexaAlertOps parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AlexaAlertOps parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlexaAlertOps parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AlexaAlertOps parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlexaAlertOps getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AlexaAlertOps> parser() {
            return PARSER;
        }

        public static AlexaAlertOps.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static AlexaAlertOps.Builder newBuilder(AlexaAlertOps prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        public Parser<AlexaAlertOps> getParserForType() {
            return PARSER;
        }

        public AlexaAlertOps getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * <code>required .AlexaAlertOpsType ops = 1;</code>
         *
         * @return Whether the ops field is set.
         */
        public boolean hasOps() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required .AlexaAlertOpsType ops = 1;</code>
         *
         * @return The ops.
         */
        public AlexaAlertOpsType getOps() {
            AlexaAlertOpsType result = AlexaAlertOpsType.valueOf(ops_);
            return result == null ? AlexaAlertOpsType.SetAlert : result;
        }

        /**
         * <code>optional .AlexaAlertInst inst = 2;</code>
         *
         * @return Whether the inst field is set.
         */
        public boolean hasInst() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional .AlexaAlertInst inst = 2;</code>
         *
         * @return The inst.
         */
        public AlexaAlertInst getInst() {
            return inst_ == null ? AlexaAlertInst.getDefaultInstance() : inst_;
        }

        /**
         * <code>optional .AlexaAlertInst inst = 2;</code>
         */
        public AlexaAlertInstOrBuilder getInstOrBuilder() {
            return inst_ == null ? AlexaAlertInst.getDefaultInstance() : inst_;
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasOps()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (hasInst()) {
                if (!getInst().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, ops_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, getInst());
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeEnumSize(1, ops_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeMessageSize(2, getInst());
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AlexaAlertOps)) {
                return super.equals(obj);
            }
            AlexaAlertOps other = (AlexaAlertOps) obj;

            if (hasOps() != other.hasOps()) return false;
            if (hasOps()) {
                if (ops_ != other.ops_) return false;
            }
            if (hasInst() != other.hasInst()) return false;
            if (hasInst()) {
                if (!getInst().equals(other.getInst())) return false;
            }
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasOps()) {
                hash = (37 * hash) + OPS_FIELD_NUMBER;
                hash = (53 * hash) + ops_;
            }
            if (hasInst()) {
                hash = (37 * hash) + INST_FIELD_NUMBER;
                hash = (53 * hash) + getInst().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public AlexaAlertOps.Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                ? new AlexaAlertOps.Builder() : new AlexaAlertOps.Builder().mergeFrom(this);
        }

        public AlexaAlertOps.Builder newBuilderForType() {
            return newBuilder();
        }

        public AlexaAlertOps.Builder newBuilderForType(BuilderParent parent) {
            AlexaAlertOps.Builder builder = new AlexaAlertOps.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code AlexaAlertOps}
         */
        public static final class Builder extends GeneratedMessageV3.Builder<AlexaAlertOps.Builder> implements AlexaAlertOpsOrBuilder {
            private int bitField0_;
            private int ops_ = 0;
            private AlexaAlertInst inst_;
            private SingleFieldBuilderV3<AlexaAlertInst, AlexaAlertInst.Builder, AlexaAlertInstOrBuilder> instBuilder_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_AlexaAlertOps_descriptor;
            }

            @SuppressWarnings({"unchecked"})
            public FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_AlexaAlertOps_fieldAccessorTable.ensureFieldAccessorsInitialized(AlexaAlertOps.class, AlexaAlertOps.Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getInstFieldBuilder();
                }
            }

            public AlexaAlertOps.Builder clear() {
                super.clear();
                ops_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                if (instBuilder_ == null) {
                    inst_ = null;
                } else {
                    instBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_AlexaAlertOps_descriptor;
            }

            public AlexaAlertOps getDefaultInstanceForType() {
                return AlexaAlertOps.getDefaultInstance();
            }

            public AlexaAlertOps build() {
                AlexaAlertOps result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public AlexaAlertOps buildPartial() {
                AlexaAlertOps result = new AlexaAlertOps(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    result.ops_ = ops_;
                    to_bitField0_ |= 0x00000001;
                } else {
                    result.ops_ = 0;
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    if (instBuilder_ == null) {
                        result.inst_ = inst_;
                    } else {
                        result.inst_ = instBuilder_.build();
                    }
                    to_bitField0_ |= 0x00000002;
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public AlexaAlertOps.Builder clone() {
                return super.clone();
            }

            public AlexaAlertOps.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public AlexaAlertOps.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public AlexaAlertOps.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public AlexaAlertOps.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public AlexaAlertOps.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public AlexaAlertOps.Builder mergeFrom(Message other) {
                if (other instanceof AlexaAlertOps) {
                    return mergeFrom((AlexaAlertOps) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public AlexaAlertOps.Builder mergeFrom(AlexaAlertOps other) {
                if (other == AlexaAlertOps.getDefaultInstance()) return this;
                if (other.hasOps()) {
                    setOps(other.getOps());
                }
                if (other.hasInst()) {
                    mergeInst(other.getInst());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                if (!hasOps()) {
                    return false;
                }
                if (hasInst()) {
                    if (!getInst().isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            public AlexaAlertOps.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AlexaAlertOps parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AlexaAlertOps) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>required .AlexaAlertOpsType ops = 1;</code>
             *
             * @return Whether the ops field is set.
             */
            public boolean hasOps() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>required .AlexaAlertOpsType ops = 1;</code>
             *
             * @return The ops.
             */
            public AlexaAlertOpsType getOps() {
                AlexaAlertOpsType result = AlexaAlertOpsType.valueOf(ops_);
                return result == null ? AlexaAlertOpsType.SetAlert : result;
            }

            /**
             * <code>required .AlexaAlertOpsType ops = 1;</code>
             *
             * @param value The ops to set.
             * @return This builder for chaining.
             */
            public AlexaAlertOps.Builder setOps(AlexaAlertOpsType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                ops_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * <code>required .AlexaAlertOpsType ops = 1;</code>
             *
             * @return This builder for chaining.
             */
            public AlexaAlertOps.Builder clearOps() {
                bitField0_ = (bitField0_ & ~0x00000001);
                ops_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             *
             * @return Whether the inst field is set.
             */
            public boolean hasInst() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             *
             * @return The inst.
             */
            public AlexaAlertInst getInst() {
                if (instBuilder_ == null) {
                    return inst_ == null ? AlexaAlertInst.getDefaultInstance() : inst_;
                } else {
                    return instBuilder_.getMessage();
                }
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             */
            public AlexaAlertOps.Builder setInst(AlexaAlertInst value) {
                if (instBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    inst_ = value;
                    onChanged();
                } else {
                    instBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             */
            public AlexaAlertOps.Builder setInst(AlexaAlertInst.Builder builderForValue) {
                if (instBuilder_ == null) {
                    inst_ = builderForValue.build();
                    onChanged();
                } else {
                    instBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             */
            public AlexaAlertOps.Builder mergeInst(AlexaAlertInst value) {
                if (instBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002) && inst_ != null && inst_ != AlexaAlertInst.getDefaultInstance()) {
                        inst_ = AlexaAlertInst.newBuilder(inst_).mergeFrom(value).buildPartial();
                    } else {
                        inst_ = value;
                    }
                    onChanged();
                } else {
                    instBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             */
            public AlexaAlertOps.Builder clearInst() {
                if (instBuilder_ == null) {
                    inst_ = null;
                    onChanged();
                } else {
                    instBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             */
            public AlexaAlertInst.Builder getInstBuilder() {
                bitField0_ |= 0x00000002;
                onChanged();
                return getInstFieldBuilder().getBuilder();
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             */
            public AlexaAlertInstOrBuilder getInstOrBuilder() {
                if (instBuilder_ != null) {
                    return instBuilder_.getMessageOrBuilder();
                } else {
                    return inst_ == null ? AlexaAlertInst.getDefaultInstance() : inst_;
                }
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             */
            private SingleFieldBuilderV3<AlexaAlertInst, AlexaAlertInst.Builder, AlexaAlertInstOrBuilder> getInstFieldBuilder() {
                if (instBuilder_ == null) {
                    instBuilder_ = new SingleFieldBuilderV3<AlexaAlertInst, AlexaAlertInst.Builder, AlexaAlertInstOrBuilder>(getInst(), getParentForChildren(), isClean());
                    inst_ = null;
                }
                return instBuilder_;
            }

            public final AlexaAlertOps.Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final AlexaAlertOps.Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Protobuf type {@code AlexaAlertEvent}
     */
    public static final class AlexaAlertEvent extends GeneratedMessageV3 implements AlexaAlertEventOrBuilder {

        private static final long serialVersionUID = 0L;
        @Deprecated
        public static final Parser<AlexaAlertEvent> PARSER = new AbstractParser<AlexaAlertEvent>() {
            @Override
            public AlexaAlertEvent parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AlexaAlertEvent(input, extensionRegistry);
            }
        };
        public static final int EVENT_FIELD_NUMBER = 1;
        public static final int INST_FIELD_NUMBER = 2;
        private static final AlexaAlertEvent DEFAULT_INSTANCE = new AlexaAlertEvent();

        private byte memoizedIsInitialized;
        private int bitField0_;
        private int event_;
        private AlexaAlertInst inst_;

        private AlexaAlertEvent(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
        }

        private AlexaAlertEvent() {
            memoizedIsInitialized = -1;
            event_ = 5;
        }

        private AlexaAlertEvent(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8: {
                            int rawValue = input.readEnum();
                            AlexaAlertEventType value = AlexaAlertEventType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                            } else {
                                bitField0_ |= 0x00000001;
                                event_ = rawValue;
                            }
                            break;
                        }
                        case 18: {
                            AlexaAlertInst.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                subBuilder = inst_.toBuilder();
                            }
                            inst_ = input.readMessage(AlexaAlertInst.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(inst_);
                                inst_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_AlexaAlertEvent_descriptor;
        }

        @SuppressWarnings({"unchecked"})
        public FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_AlexaAlertEvent_fieldAccessorTable.ensureFieldAccessorsInitialized(AlexaAlertEvent.class, AlexaAlertEvent.Builder.class);
        }

        public static AlexaAlertEvent parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlexaAlertEvent parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlexaAlertEvent parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlexaAlertEvent parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlexaAlertEvent parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlexaAlertEvent parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlexaAlertEvent parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AlexaAlertEvent parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlexaAlertEvent parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AlexaAlertEvent parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlexaAlertEvent parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AlexaAlertEvent parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlexaAlertEvent getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AlexaAlertEvent> parser() {
            return PARSER;
        }

        public static AlexaAlertEvent.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static AlexaAlertEvent.Builder newBuilder(AlexaAlertEvent prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        public Parser<AlexaAlertEvent> getParserForType() {
            return PARSER;
        }

        public AlexaAlertEvent getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * <code>required .AlexaAlertEventType event = 1;</code>
         *
         * @return Whether the event field is set.
         */
        public boolean hasEvent() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required .AlexaAlertEventType event = 1;</code>
         *
         * @return The event.
         */
        public AlexaAlertEventType getEvent() {
            AlexaAlertEventType result = AlexaAlertEventType.valueOf(event_);
            return result == null ? AlexaAlertEventType.Started : result;
        }

        /**
         * <code>optional .AlexaAlertInst inst = 2;</code>
         *
         * @return Whether the inst field is set.
         */
        public boolean hasInst() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional .AlexaAlertInst inst = 2;</code>
         *
         * @return The inst.
         */
        public AlexaAlertInst getInst() {
            return inst_ == null ? AlexaAlertInst.getDefaultInstance() : inst_;
        }

        /**
         * <code>optional .AlexaAlertInst inst = 2;</code>
         */
        public AlexaAlertInstOrBuilder getInstOrBuilder() {
            return inst_ == null ? AlexaAlertInst.getDefaultInstance() : inst_;
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasEvent()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (hasInst()) {
                if (!getInst().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, event_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, getInst());
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeEnumSize(1, event_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeMessageSize(2, getInst());
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AlexaAlertEvent)) {
                return super.equals(obj);
            }
            AlexaAlertEvent other = (AlexaAlertEvent) obj;

            if (hasEvent() != other.hasEvent()) return false;
            if (hasEvent()) {
                if (event_ != other.event_) return false;
            }
            if (hasInst() != other.hasInst()) return false;
            if (hasInst()) {
                if (!getInst().equals(other.getInst())) return false;
            }
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasEvent()) {
                hash = (37 * hash) + EVENT_FIELD_NUMBER;
                hash = (53 * hash) + event_;
            }
            if (hasInst()) {
                hash = (37 * hash) + INST_FIELD_NUMBER;
                hash = (53 * hash) + getInst().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public AlexaAlertEvent.Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                ? new AlexaAlertEvent.Builder() : new AlexaAlertEvent.Builder().mergeFrom(this);
        }

        public AlexaAlertEvent.Builder newBuilderForType() {
            return newBuilder();
        }

        public AlexaAlertEvent.Builder newBuilderForType(BuilderParent parent) {
            AlexaAlertEvent.Builder builder = new AlexaAlertEvent.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code AlexaAlertEvent}
         */
        public static final class Builder extends GeneratedMessageV3.Builder<AlexaAlertEvent.Builder> implements AlexaAlertEventOrBuilder {
            private int bitField0_;
            private int event_ = 5;
            private AlexaAlertInst inst_;
            private SingleFieldBuilderV3<AlexaAlertInst, AlexaAlertInst.Builder, AlexaAlertInstOrBuilder> instBuilder_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_AlexaAlertEvent_descriptor;
            }

            @SuppressWarnings({"unchecked"})
            public FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_AlexaAlertEvent_fieldAccessorTable.ensureFieldAccessorsInitialized(AlexaAlertEvent.class, AlexaAlertEvent.Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getInstFieldBuilder();
                }
            }

            public AlexaAlertEvent.Builder clear() {
                super.clear();
                event_ = 5;
                bitField0_ = (bitField0_ & ~0x00000001);
                if (instBuilder_ == null) {
                    inst_ = null;
                } else {
                    instBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_AlexaAlertEvent_descriptor;
            }

            public AlexaAlertEvent getDefaultInstanceForType() {
                return AlexaAlertEvent.getDefaultInstance();
            }

            public AlexaAlertEvent build() {
                AlexaAlertEvent result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public AlexaAlertEvent buildPartial() {
                AlexaAlertEvent result = new AlexaAlertEvent(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    result.event_ = event_;
                    to_bitField0_ |= 0x00000001;
                } else {
                    result.event_ = 5;
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    if (instBuilder_ == null) {
                        result.inst_ = inst_;
                    } else {
                        result.inst_ = instBuilder_.build();
                    }
                    to_bitField0_ |= 0x00000002;
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public AlexaAlertEvent.Builder clone() {
                return super.clone();
            }

            public AlexaAlertEvent.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public AlexaAlertEvent.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public AlexaAlertEvent.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public AlexaAlertEvent.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public AlexaAlertEvent.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public AlexaAlertEvent.Builder mergeFrom(Message other) {
                if (other instanceof AlexaAlertEvent) {
                    return mergeFrom((AlexaAlertEvent) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public AlexaAlertEvent.Builder mergeFrom(AlexaAlertEvent other) {
                if (other == AlexaAlertEvent.getDefaultInstance()) return this;
                if (other.hasEvent()) {
                    setEvent(other.getEvent());
                }
                if (other.hasInst()) {
                    mergeInst(other.getInst());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                if (!hasEvent()) {
                    return false;
                }
                if (hasInst()) {
                    if (!getInst().isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            public AlexaAlertEvent.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AlexaAlertEvent parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AlexaAlertEvent) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>required .AlexaAlertEventType event = 1;</code>
             *
             * @return Whether the event field is set.
             */
            public boolean hasEvent() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>required .AlexaAlertEventType event = 1;</code>
             *
             * @return The event.
             */
            public AlexaAlertEventType getEvent() {
                AlexaAlertEventType result = AlexaAlertEventType.valueOf(event_);
                return result == null ? AlexaAlertEventType.Started : result;
            }

            /**
             * <code>required .AlexaAlertEventType event = 1;</code>
             *
             * @param value The event to set.
             * @return This builder for chaining.
             */
            public AlexaAlertEvent.Builder setEvent(AlexaAlertEventType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                event_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * <code>required .AlexaAlertEventType event = 1;</code>
             *
             * @return This builder for chaining.
             */
            public AlexaAlertEvent.Builder clearEvent() {
                bitField0_ = (bitField0_ & ~0x00000001);
                event_ = 5;
                onChanged();
                return this;
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             *
             * @return Whether the inst field is set.
             */
            public boolean hasInst() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             *
             * @return The inst.
             */
            public AlexaAlertInst getInst() {
                if (instBuilder_ == null) {
                    return inst_ == null ? AlexaAlertInst.getDefaultInstance() : inst_;
                } else {
                    return instBuilder_.getMessage();
                }
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             */
            public AlexaAlertEvent.Builder setInst(AlexaAlertInst value) {
                if (instBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    inst_ = value;
                    onChanged();
                } else {
                    instBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             */
            public AlexaAlertEvent.Builder setInst(AlexaAlertInst.Builder builderForValue) {
                if (instBuilder_ == null) {
                    inst_ = builderForValue.build();
                    onChanged();
                } else {
                    instBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             */
            public AlexaAlertEvent.Builder mergeInst(AlexaAlertInst value) {
                if (instBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002) && inst_ != null && inst_ != AlexaAlertInst.getDefaultInstance()) {
                        inst_ = AlexaAlertInst.newBuilder(inst_).mergeFrom(value).buildPartial();
                    } else {
                        inst_ = value;
                    }
                    onChanged();
                } else {
                    instBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             */
            public AlexaAlertEvent.Builder clearInst() {
                if (instBuilder_ == null) {
                    inst_ = null;
                    onChanged();
                } else {
                    instBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             */
            public AlexaAlertInst.Builder getInstBuilder() {
                bitField0_ |= 0x00000002;
                onChanged();
                return getInstFieldBuilder().getBuilder();
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             */
            public AlexaAlertInstOrBuilder getInstOrBuilder() {
                if (instBuilder_ != null) {
                    return instBuilder_.getMessageOrBuilder();
                } else {
                    return inst_ == null ? AlexaAlertInst.getDefaultInstance() : inst_;
                }
            }

            /**
             * <code>optional .AlexaAlertInst inst = 2;</code>
             */
            private SingleFieldBuilderV3<AlexaAlertInst, AlexaAlertInst.Builder, AlexaAlertInstOrBuilder> getInstFieldBuilder() {
                if (instBuilder_ == null) {
                    instBuilder_ = new SingleFieldBuilderV3<AlexaAlertInst, AlexaAlertInst.Builder, AlexaAlertInstOrBuilder>(getInst(), getParentForChildren(), isClean());
                    inst_ = null;
                }
                return instBuilder_;
            }

            public final AlexaAlertEvent.Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final AlexaAlertEvent.Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Protobuf type {@code AlexaAlertAllInst}
     */
    public static final class AlexaAlertAllInst extends GeneratedMessageV3 implements AlexaAlertAllInstOrBuilder {

        private static final long serialVersionUID = 0L;
        @Deprecated
        public static final Parser<AlexaAlertAllInst> PARSER = new AbstractParser<AlexaAlertAllInst>() {
            @Override
            public AlexaAlertAllInst parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AlexaAlertAllInst(input, extensionRegistry);
            }
        };
        public static final int ALL_FIELD_NUMBER = 1;
        private static final AlexaAlertAllInst DEFAULT_INSTANCE = new AlexaAlertAllInst();

        private byte memoizedIsInitialized;
        private List<AlexaAlertInst> all_;

        private AlexaAlertAllInst(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
        }

        private AlexaAlertAllInst() {
            memoizedIsInitialized = -1;
            all_ = Collections.emptyList();
        }

        private AlexaAlertAllInst(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            if ((mutable_bitField0_ & 0x00000001) != 0x00000001) {
                                all_ = new ArrayList<AlexaAlertInst>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            all_.add(input.readMessage(AlexaAlertInst.PARSER, extensionRegistry));
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    all_ = Collections.unmodifiableList(all_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_AlexaAlertAllInst_descriptor;
        }

        @SuppressWarnings({"unchecked"})
        public FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_AlexaAlertAllInst_fieldAccessorTable.ensureFieldAccessorsInitialized(AlexaAlertAllInst.class, AlexaAlertAllInst.Builder.class);
        }

        public static AlexaAlertAllInst parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlexaAlertAllInst parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlexaAlertAllInst parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlexaAlertAllInst parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlexaAlertAllInst parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlexaAlertAllInst parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlexaAlertAllInst parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AlexaAlertAllInst parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlexaAlertAllInst parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AlexaAlertAllInst parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlexaAlertAllInst parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AlexaAlertAllInst parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlexaAlertAllInst getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AlexaAlertAllInst> parser() {
            return PARSER;
        }

        public static AlexaAlertAllInst.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static AlexaAlertAllInst.Builder newBuilder(AlexaAlertAllInst prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        public Parser<AlexaAlertAllInst> getParserForType() {
            return PARSER;
        }

        public AlexaAlertAllInst getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * <code>repeated .AlexaAlertInst all = 1;</code>
         */
        public List<AlexaAlertInst> getAllList() {
            return all_;
        }

        /**
         * <code>repeated .AlexaAlertInst all = 1;</code>
         */
        public List<? extends AlexaAlertInstOrBuilder> getAllOrBuilderList() {
            return all_;
        }

        /**
         * <code>repeated .AlexaAlertInst all = 1;</code>
         */
        public int getAllCount() {
            return all_.size();
        }

        /**
         * <code>repeated .AlexaAlertInst all = 1;</code>
         */
        public AlexaAlertInst getAll(int index) {
            return all_.get(index);
        }

        /**
         * <code>repeated .AlexaAlertInst all = 1;</code>
         */
        public AlexaAlertInstOrBuilder getAllOrBuilder(int index) {
            return all_.get(index);
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            for (int i = 0; i < getAllCount(); i++) {
                if (!getAll(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < all_.size(); i++) {
                output.writeMessage(1, all_.get(i));
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < all_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, all_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AlexaAlertAllInst)) {
                return super.equals(obj);
            }
            AlexaAlertAllInst other = (AlexaAlertAllInst) obj;

            if (!getAllList().equals(other.getAllList())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (getAllCount() > 0) {
                hash = (37 * hash) + ALL_FIELD_NUMBER;
                hash = (53 * hash) + getAllList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public AlexaAlertAllInst.Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                ? new AlexaAlertAllInst.Builder() : new AlexaAlertAllInst.Builder().mergeFrom(this);
        }

        public AlexaAlertAllInst.Builder newBuilderForType() {
            return newBuilder();
        }

        public AlexaAlertAllInst.Builder newBuilderForType(BuilderParent parent) {
            AlexaAlertAllInst.Builder builder = new AlexaAlertAllInst.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code AlexaAlertAllInst}
         */
        public static final class Builder extends GeneratedMessageV3.Builder<AlexaAlertAllInst.Builder> implements AlexaAlertAllInstOrBuilder {
            private int bitField0_;
            private List<AlexaAlertInst> all_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<AlexaAlertInst, AlexaAlertInst.Builder, AlexaAlertInstOrBuilder> allBuilder_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_AlexaAlertAllInst_descriptor;
            }

            @SuppressWarnings({"unchecked"})
            public FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_AlexaAlertAllInst_fieldAccessorTable.ensureFieldAccessorsInitialized(AlexaAlertAllInst.class, AlexaAlertAllInst.Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getAllFieldBuilder();
                }
            }

            public AlexaAlertAllInst.Builder clear() {
                super.clear();
                if (allBuilder_ == null) {
                    all_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    allBuilder_.clear();
                }
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_AlexaAlertAllInst_descriptor;
            }

            public AlexaAlertAllInst getDefaultInstanceForType() {
                return AlexaAlertAllInst.getDefaultInstance();
            }

            public AlexaAlertAllInst build() {
                AlexaAlertAllInst result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public AlexaAlertAllInst buildPartial() {
                AlexaAlertAllInst result = new AlexaAlertAllInst(this);
                int from_bitField0_ = bitField0_;
                if (allBuilder_ == null) {
                    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                        all_ = Collections.unmodifiableList(all_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.all_ = all_;
                } else {
                    result.all_ = allBuilder_.build();
                }
                onBuilt();
                return result;
            }

            public AlexaAlertAllInst.Builder clone() {
                return super.clone();
            }

            public AlexaAlertAllInst.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public AlexaAlertAllInst.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public AlexaAlertAllInst.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public AlexaAlertAllInst.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public AlexaAlertAllInst.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public AlexaAlertAllInst.Builder mergeFrom(Message other) {
                if (other instanceof AlexaAlertAllInst) {
                    return mergeFrom((AlexaAlertAllInst) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public AlexaAlertAllInst.Builder mergeFrom(AlexaAlertAllInst other) {
                if (other == AlexaAlertAllInst.getDefaultInstance()) return this;
                if (allBuilder_ == null) {
                    if (!other.all_.isEmpty()) {
                        if (all_.isEmpty()) {
                            all_ = other.all_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureAllIsMutable();
                            all_.addAll(other.all_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.all_.isEmpty()) {
                        if (allBuilder_.isEmpty()) {
                            allBuilder_.dispose();
                            allBuilder_ = null;
                            all_ = other.all_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            allBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getAllFieldBuilder() : null;
                        } else {
                            allBuilder_.addAllMessages(other.all_);
                        }
                    }
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                for (int i = 0; i < getAllCount(); i++) {
                    if (!getAll(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            public AlexaAlertAllInst.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AlexaAlertAllInst parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AlexaAlertAllInst) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void ensureAllIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    all_ = new ArrayList<AlexaAlertInst>(all_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public List<AlexaAlertInst> getAllList() {
                if (allBuilder_ == null) {
                    return Collections.unmodifiableList(all_);
                } else {
                    return allBuilder_.getMessageList();
                }
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public int getAllCount() {
                if (allBuilder_ == null) {
                    return all_.size();
                } else {
                    return allBuilder_.getCount();
                }
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public AlexaAlertInst getAll(int index) {
                if (allBuilder_ == null) {
                    return all_.get(index);
                } else {
                    return allBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public AlexaAlertAllInst.Builder setAll(int index, AlexaAlertInst value) {
                if (allBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureAllIsMutable();
                    all_.set(index, value);
                    onChanged();
                } else {
                    allBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public AlexaAlertAllInst.Builder setAll(int index, AlexaAlertInst.Builder builderForValue) {
                if (allBuilder_ == null) {
                    ensureAllIsMutable();
                    all_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    allBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public AlexaAlertAllInst.Builder addAll(AlexaAlertInst value) {
                if (allBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureAllIsMutable();
                    all_.add(value);
                    onChanged();
                } else {
                    allBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public AlexaAlertAllInst.Builder addAll(int index, AlexaAlertInst value) {
                if (allBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureAllIsMutable();
                    all_.add(index, value);
                    onChanged();
                } else {
                    allBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public AlexaAlertAllInst.Builder addAll(AlexaAlertInst.Builder builderForValue) {
                if (allBuilder_ == null) {
                    ensureAllIsMutable();
                    all_.add(builderForValue.build());
                    onChanged();
                } else {
                    allBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public AlexaAlertAllInst.Builder addAll(int index, AlexaAlertInst.Builder builderForValue) {
                if (allBuilder_ == null) {
                    ensureAllIsMutable();
                    all_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    allBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public AlexaAlertAllInst.Builder addAllAll(Iterable<? extends AlexaAlertInst> values) {
                if (allBuilder_ == null) {
                    ensureAllIsMutable();
                    AbstractMessageLite.Builder.addAll(values, all_);
                    onChanged();
                } else {
                    allBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public AlexaAlertAllInst.Builder clearAll() {
                if (allBuilder_ == null) {
                    all_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    allBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public AlexaAlertAllInst.Builder removeAll(int index) {
                if (allBuilder_ == null) {
                    ensureAllIsMutable();
                    all_.remove(index);
                    onChanged();
                } else {
                    allBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public AlexaAlertInst.Builder getAllBuilder(int index) {
                return getAllFieldBuilder().getBuilder(index);
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public AlexaAlertInstOrBuilder getAllOrBuilder(int index) {
                if (allBuilder_ == null) {
                    return all_.get(index);
                } else {
                    return allBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public List<? extends AlexaAlertInstOrBuilder> getAllOrBuilderList() {
                if (allBuilder_ != null) {
                    return allBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(all_);
                }
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public AlexaAlertInst.Builder addAllBuilder() {
                return getAllFieldBuilder().addBuilder(AlexaAlertInst.getDefaultInstance());
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public AlexaAlertInst.Builder addAllBuilder(int index) {
                return getAllFieldBuilder().addBuilder(index, AlexaAlertInst.getDefaultInstance());
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            public List<AlexaAlertInst.Builder> getAllBuilderList() {
                return getAllFieldBuilder().getBuilderList();
            }

            /**
             * <code>repeated .AlexaAlertInst all = 1;</code>
             */
            private RepeatedFieldBuilderV3<AlexaAlertInst, AlexaAlertInst.Builder, AlexaAlertInstOrBuilder> getAllFieldBuilder() {
                if (allBuilder_ == null) {
                    allBuilder_ = new RepeatedFieldBuilderV3<AlexaAlertInst, AlexaAlertInst.Builder, AlexaAlertInstOrBuilder>(all_, ((bitField0_ & 0x00000001) == 0x00000001), getParentForChildren(), isClean());
                    all_ = null;
                }
                return allBuilder_;
            }

            public final AlexaAlertAllInst.Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final AlexaAlertAllInst.Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface AlexaAlertInstOrBuilder extends
                                              // @@protoc_insertion_point(interface_extends:AlexaAlertInst)
                                              MessageOrBuilder {

        /**
         * <code>optional int32 utc = 1;</code>
         *
         * @return Whether the utc field is set.
         */
        boolean hasUtc();

        /**
         * <code>optional int32 utc = 1;</code>
         *
         * @return The utc.
         */
        int getUtc();

        /**
         * <code>required string token = 2;</code>
         *
         * @return Whether the token field is set.
         */
        boolean hasToken();

        /**
         * <code>required string token = 2;</code>
         *
         * @return The token.
         */
        String getToken();

        /**
         * <code>required string token = 2;</code>
         *
         * @return The bytes for token.
         */
        ByteString getTokenBytes();

        /**
         * <code>optional .ALexaAlertType type = 3;</code>
         *
         * @return Whether the type field is set.
         */
        boolean hasType();

        /**
         * <code>optional .ALexaAlertType type = 3;</code>
         *
         * @return The type.
         */
        ALexaAlertType getType();

        /**
         * <code>optional string label = 4;</code>
         *
         * @return Whether the label field is set.
         */
        boolean hasLabel();

        /**
         * <code>optional string label = 4;</code>
         *
         * @return The label.
         */
        String getLabel();

        /**
         * <code>optional string label = 4;</code>
         *
         * @return The bytes for label.
         */
        ByteString getLabelBytes();
    }

    public interface AlexaAlertOpsOrBuilder extends
                                             // @@protoc_insertion_point(interface_extends:AlexaAlertOps)
                                             MessageOrBuilder {

        /**
         * <code>required .AlexaAlertOpsType ops = 1;</code>
         *
         * @return Whether the ops field is set.
         */
        boolean hasOps();

        /**
         * <code>required .AlexaAlertOpsType ops = 1;</code>
         *
         * @return The ops.
         */
        AlexaAlertOpsType getOps();

        /**
         * <code>optional .AlexaAlertInst inst = 2;</code>
         *
         * @return Whether the inst field is set.
         */
        boolean hasInst();

        /**
         * <code>optional .AlexaAlertInst inst = 2;</code>
         *
         * @return The inst.
         */
        AlexaAlertInst getInst();

        /**
         * <code>optional .AlexaAlertInst inst = 2;</code>
         */
        AlexaAlertInstOrBuilder getInstOrBuilder();
    }

    public interface AlexaAlertEventOrBuilder extends
                                               // @@protoc_insertion_point(interface_extends:AlexaAlertEvent)
                                               MessageOrBuilder {

        /**
         * <code>required .AlexaAlertEventType event = 1;</code>
         *
         * @return Whether the event field is set.
         */
        boolean hasEvent();

        /**
         * <code>required .AlexaAlertEventType event = 1;</code>
         *
         * @return The event.
         */
        AlexaAlertEventType getEvent();

        /**
         * <code>optional .AlexaAlertInst inst = 2;</code>
         *
         * @return Whether the inst field is set.
         */
        boolean hasInst();

        /**
         * <code>optional .AlexaAlertInst inst = 2;</code>
         *
         * @return The inst.
         */
        AlexaAlertInst getInst();

        /**
         * <code>optional .AlexaAlertInst inst = 2;</code>
         */
        AlexaAlertInstOrBuilder getInstOrBuilder();
    }

    public interface AlexaAlertAllInstOrBuilder extends
                                                 // @@protoc_insertion_point(interface_extends:AlexaAlertAllInst)
                                                 MessageOrBuilder {

        /**
         * <code>repeated .AlexaAlertInst all = 1;</code>
         */
        List<AlexaAlertInst> getAllList();

        /**
         * <code>repeated .AlexaAlertInst all = 1;</code>
         */
        AlexaAlertInst getAll(int index);

        /**
         * <code>repeated .AlexaAlertInst all = 1;</code>
         */
        int getAllCount();

        /**
         * <code>repeated .AlexaAlertInst all = 1;</code>
         */
        List<? extends AlexaAlertInstOrBuilder> getAllOrBuilderList();

        /**
         * <code>repeated .AlexaAlertInst all = 1;</code>
         */
        AlexaAlertInstOrBuilder getAllOrBuilder(int index);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = {
                "\n" +
                        "\u0010AlexaAlert.proto\"Z\n" +
                        "\u000eAlexaAlertInst\u0012\u000b\n" +
                        "\u0003utc\u0018\u0001 \u0001(\u0005\u0012\r\n" +
                        "\u0005token\u0018\u0002 \u0002(\t\u0012\u001d\n" +
                        "\u0004type\u0018\u0003 \u0001(\u000e2\u000f.ALexaAlertType\u0012\r\n" +
                        "\u0005label\u0018\u0004 \u0001(\t\"O\n" +
                        "\rAlexaAlertOps\u0012\u001f\n" +
                        "\u0003ops\u0018\u0001 \u0002(\u000e2\u0012.AlexaAlertOpsType\u0012\u001d\n" +
                        "\u0004inst\u0018\u0002 \u0001(\u000b2\u000f.AlexaAlertInst\"U\n" +
                        "\u000fAlexaAlertEvent\u0012#\n" +
                        "\u0005event\u0018\u0001 \u0002(\u000e2\u0014.AlexaAlertEventType\u0012\u001d\n" +
                        "\u0004inst\u0018\u0002 \u0001(\u000b2\u000f.AlexaAlertInst\"1\n" +
                        "\u0011AlexaAlertAllInst\u0012\u001c\n" +
                        "\u0003all\u0018\u0001 \u0003(\u000b2\u000f.AlexaAlertInst*4\n" +
                        "\u000eALexaAlertType\u0012\t\n" +
                        "\u0005Alarm\u0010\u0000\u0012\t\n" +
                        "\u0005Timer\u0010\u0001\u0012\f\n" +
                        "\bReminder\u0010\u0002*R\n" +
                        "\u0011AlexaAlertOpsType\u0012\f\n" +
                        "\bSetAlert\u0010\u0000\u0012\u000f\n" +
                        "\u000bDeleteAlert\u0010\u0001\u0012\u0010\n" +
                        "\fDeleteAlerts\u0010\u0002\u0012\f\n" +
                        "\bGetAlert\u0010\u0003*6\n" +
                        "\u0013AlexaAlertEventType\u0012\u000b\n" +
                        "\u0007Started\u0010\u0005\u0012\u0012\n" +
                        "\u000eSingleShotDone\u0010\bB2\n" +
                        "\"com.ralvalia.watch.protocol.pb.entityB\fPBAlexaAlert"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{
        }, assigner);
        internal_static_AlexaAlertInst_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_AlexaAlertInst_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_AlexaAlertInst_descriptor, new String[]{"Utc", "Token", "Type", "Label",});
        internal_static_AlexaAlertOps_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_AlexaAlertOps_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_AlexaAlertOps_descriptor, new String[]{"Ops", "Inst",});
        internal_static_AlexaAlertEvent_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_AlexaAlertEvent_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_AlexaAlertEvent_descriptor, new String[]{"Event", "Inst",});
        internal_static_AlexaAlertAllInst_descriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_AlexaAlertAllInst_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_AlexaAlertAllInst_descriptor, new String[]{"All",});
    }
}
