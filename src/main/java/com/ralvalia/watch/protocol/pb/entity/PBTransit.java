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
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PBTransit {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_TransitCreateParam_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_TransitCreateParam_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_TransitCreateAck_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_TransitCreateAck_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_TransitRechargeParam_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_TransitRechargeParam_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_TransitRechargeAck_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_TransitRechargeAck_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_TransitInfo_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_TransitInfo_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_TransitList_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_TransitList_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_TransitSetUseCityParam_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_TransitSetUseCityParam_fieldAccessorTable;

    private PBTransit() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    static {
        String[] strArr = {"\n\rTransit.proto\"@\n\u0012TransitCreateParam\u0012\u000b\n\u0003aid\u0018\u0001 \u0002(\f\u0012\f\n\u0004name\u0018\u0002 \u0002(\t\u0012\u000f\n\u0007city_id\u0018\u0003 \u0001(\t\" \n\u0010TransitCreateAck\u0012\f\n\u0004code\u0018\u0001 \u0002(\u0005\"#\n\u0014TransitRechargeParam\u0012\u000b\n\u0003aid\u0018\u0001 \u0002(\f\"\"\n\u0012TransitRechargeAck\u0012\f\n\u0004code\u0018\u0001 \u0002(\u0005\"[\n\u000bTransitInfo\u0012\u000b\n\u0003aid\u0018\u0001 \u0002(\f\u0012\u0013\n\u000buse_city_id\u0018\u0002 \u0002(\t\u0012\u0015\n\ruse_city_name\u0018\u0003 \u0002(\t\u0012\u0013\n\u000bnfc_setting\u0018\u0004 \u0002(\f\"*\n\u000bTransitList\u0012\u001b\n\u0005infos\u0018\u0001 \u0003(\u000b2\f.TransitInfo\"f\n\u0016TransitSetUseCityParam\u0012\u000b\n\u0003aid\u0018\u0001 \u0002(\f\u0012\u0013\n\u000buse_city_id\u0018\u0002 \u0002(\t\u0012\u0015\n\ruse_city_name\u0018\u0003 \u0002(\t\u0012\u0013\n\u000bnfc_setting\u0018\u0004 \u0002(\fB/\n\"com.ryeex.watch.protocol.pb.entityB\tPBTransit"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                PBTransit.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(strArr, new Descriptors.FileDescriptor[0], assigner);
        Descriptors.Descriptor descriptor2 = getDescriptor().getMessageTypes().get(0);
        internal_static_TransitCreateParam_descriptor = descriptor2;
        internal_static_TransitCreateParam_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor2, new String[]{"Aid", "Name", "CityId"});
        Descriptors.Descriptor descriptor3 = getDescriptor().getMessageTypes().get(1);
        internal_static_TransitCreateAck_descriptor = descriptor3;
        internal_static_TransitCreateAck_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor3, new String[]{"Code"});
        Descriptors.Descriptor descriptor4 = getDescriptor().getMessageTypes().get(2);
        internal_static_TransitRechargeParam_descriptor = descriptor4;
        internal_static_TransitRechargeParam_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor4, new String[]{"Aid"});
        Descriptors.Descriptor descriptor5 = getDescriptor().getMessageTypes().get(3);
        internal_static_TransitRechargeAck_descriptor = descriptor5;
        internal_static_TransitRechargeAck_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor5, new String[]{"Code"});
        Descriptors.Descriptor descriptor6 = getDescriptor().getMessageTypes().get(4);
        internal_static_TransitInfo_descriptor = descriptor6;
        internal_static_TransitInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor6, new String[]{"Aid", "UseCityId", "UseCityName", "NfcSetting"});
        Descriptors.Descriptor descriptor7 = getDescriptor().getMessageTypes().get(5);
        internal_static_TransitList_descriptor = descriptor7;
        internal_static_TransitList_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor7, new String[]{"Infos"});
        Descriptors.Descriptor descriptor8 = getDescriptor().getMessageTypes().get(6);
        internal_static_TransitSetUseCityParam_descriptor = descriptor8;
        internal_static_TransitSetUseCityParam_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor8, new String[]{"Aid", "UseCityId", "UseCityName", "NfcSetting"});
    }

    public static final class TransitCreateParam extends GeneratedMessageV3 implements TransitCreateParamOrBuilder {
        public static final int AID_FIELD_NUMBER = 1;
        public static final int CITY_ID_FIELD_NUMBER = 3;
        public static final int NAME_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        private ByteString aid_;
        private int bitField0_;
        private volatile Object cityId_;
        private volatile Object name_;
        private byte memoizedIsInitialized = -1;
        private static final TransitCreateParam DEFAULT_INSTANCE = new TransitCreateParam();
        @Deprecated
        public static final Parser<TransitCreateParam> PARSER = new AbstractParser<TransitCreateParam>() {
            @Override
            public TransitCreateParam parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TransitCreateParam(input, extensionRegistry);
            }
        };

        private TransitCreateParam(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private TransitCreateParam() {
            this.aid_ = ByteString.EMPTY;
            this.name_ = "";
            this.cityId_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TransitCreateParam(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            boolean done = false;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            this.bitField0_ |= 1;
                            this.aid_ = input.readBytes();
                        } else if (tag == 18) {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 2;
                            this.name_ = bs;
                        } else if (tag == 26) {
                            ByteString bs2 = input.readBytes();
                            this.bitField0_ |= 4;
                            this.cityId_ = bs2;
                        } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PBTransit.internal_static_TransitCreateParam_descriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PBTransit.internal_static_TransitCreateParam_fieldAccessorTable.ensureFieldAccessorsInitialized(TransitCreateParam.class, Builder.class);
        }

        @Override
        public boolean hasAid() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public ByteString getAid() {
            return this.aid_;
        }

        @Override
        public boolean hasName() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public String getName() {
            Object ref = this.name_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.name_ = s;
            }
            return s;
        }

        @Override
        public ByteString getNameBytes() {
            Object ref = this.name_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.name_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasCityId() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public String getCityId() {
            Object ref = this.cityId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.cityId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getCityIdBytes() {
            Object ref = this.cityId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.cityId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            if (!hasAid()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasName()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, this.aid_);
            }
            if ((this.bitField0_ & 2) == 2) {
                GeneratedMessageV3.writeString(output, 2, this.name_);
            }
            if ((this.bitField0_ & 4) == 4) {
                GeneratedMessageV3.writeString(output, 3, this.cityId_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeBytesSize(1, this.aid_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += GeneratedMessageV3.computeStringSize(2, this.name_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += GeneratedMessageV3.computeStringSize(3, this.cityId_);
            }
            int size2 = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = size2;
            return size2;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TransitCreateParam)) {
                return super.equals(obj);
            }
            TransitCreateParam other = (TransitCreateParam) obj;
            boolean result = 1 != 0 && hasAid() == other.hasAid();
            if (hasAid()) {
                result = result && getAid().equals(other.getAid());
            }
            boolean result2 = result && hasName() == other.hasName();
            if (hasName()) {
                result2 = result2 && getName().equals(other.getName());
            }
            boolean result3 = result2 && hasCityId() == other.hasCityId();
            if (hasCityId()) {
                result3 = result3 && getCityId().equals(other.getCityId());
            }
            return result3 && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (hasAid()) {
                hash = (((hash * 37) + 1) * 53) + getAid().hashCode();
            }
            if (hasName()) {
                hash = (((hash * 37) + 2) * 53) + getName().hashCode();
            }
            if (hasCityId()) {
                hash = (((hash * 37) + 3) * 53) + getCityId().hashCode();
            }
            int hash2 = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash2;
            return hash2;
        }

        public static TransitCreateParam parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitCreateParam parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitCreateParam parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitCreateParam parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitCreateParam parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitCreateParam parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitCreateParam parseFrom(InputStream input) throws IOException {
            return (TransitCreateParam) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransitCreateParam parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitCreateParam) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransitCreateParam parseDelimitedFrom(InputStream input) throws IOException {
            return (TransitCreateParam) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TransitCreateParam parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitCreateParam) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransitCreateParam parseFrom(CodedInputStream input) throws IOException {
            return (TransitCreateParam) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransitCreateParam parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitCreateParam) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TransitCreateParam prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TransitCreateParamOrBuilder {
            private int bitField0_;
            private ByteString aid_ = ByteString.EMPTY;
            private Object name_ = "";
            private Object cityId_ = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return PBTransit.internal_static_TransitCreateParam_descriptor;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PBTransit.internal_static_TransitCreateParam_fieldAccessorTable.ensureFieldAccessorsInitialized(TransitCreateParam.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = TransitCreateParam.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.aid_ = ByteString.EMPTY;
                this.bitField0_ &= -2;
                this.name_ = "";
                this.bitField0_ &= -3;
                this.cityId_ = "";
                this.bitField0_ &= -5;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return PBTransit.internal_static_TransitCreateParam_descriptor;
            }

            @Override
            public TransitCreateParam getDefaultInstanceForType() {
                return TransitCreateParam.getDefaultInstance();
            }

            @Override
            public TransitCreateParam build() {
                TransitCreateParam result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public TransitCreateParam buildPartial() {
                TransitCreateParam result = new TransitCreateParam(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                    result.aid_ = this.aid_;
                } else {
                    result.aid_ = ByteString.EMPTY;
                }
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                    result.name_ = this.name_;
                } else {
                    result.name_ = "";
                }
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                    result.cityId_ = this.cityId_;
                } else {
                    result.cityId_ = "";
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TransitCreateParam) {
                    return mergeFrom((TransitCreateParam) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(TransitCreateParam other) {
                if (other == TransitCreateParam.getDefaultInstance()) {
                    return this;
                }
                if (other.hasAid()) {
                    setAid(other.getAid());
                }
                if (other.hasName()) {
                    this.bitField0_ |= 2;
                    this.name_ = other.name_;
                    onChanged();
                }
                if (other.hasCityId()) {
                    this.bitField0_ |= 4;
                    this.cityId_ = other.cityId_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TransitCreateParam parsedMessage = null;
                try {
                    try {
                        parsedMessage = TransitCreateParam.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (TransitCreateParam) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasAid() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public ByteString getAid() {
                return this.aid_;
            }

            public Builder setAid(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 1;
                    this.aid_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearAid() {
                this.bitField0_ &= -2;
                this.aid_ = TransitCreateParam.getDefaultInstance().getAid();
                onChanged();
                return this;
            }

            @Override
            public boolean hasName() {
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public String getName() {
                Object ref = this.name_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.name_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getNameBytes() {
                Object ref = this.name_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.name_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setName(String value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.name_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearName() {
                this.bitField0_ &= -3;
                this.name_ = TransitCreateParam.getDefaultInstance().getName();
                onChanged();
                return this;
            }

            public Builder setNameBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.name_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasCityId() {
                return (this.bitField0_ & 4) == 4;
            }

            @Override
            public String getCityId() {
                Object ref = this.cityId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.cityId_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getCityIdBytes() {
                Object ref = this.cityId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.cityId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setCityId(String value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.cityId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearCityId() {
                this.bitField0_ &= -5;
                this.cityId_ = TransitCreateParam.getDefaultInstance().getCityId();
                onChanged();
                return this;
            }

            public Builder setCityIdBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.cityId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        @Override
        public Parser<TransitCreateParam> getParserForType() {
            return PARSER;
        }

        @Override
        public TransitCreateParam getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static TransitCreateParam getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }

    public static final class TransitCreateAck extends GeneratedMessageV3 implements TransitCreateAckOrBuilder {
        public static final int CODE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private int code_;
        private byte memoizedIsInitialized = -1;
        private static final TransitCreateAck DEFAULT_INSTANCE = new TransitCreateAck();
        @Deprecated
        public static final Parser<TransitCreateAck> PARSER = new AbstractParser<TransitCreateAck>() {
            @Override
            public TransitCreateAck parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TransitCreateAck(input, extensionRegistry);
            }
        };

        private TransitCreateAck(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private TransitCreateAck() {
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TransitCreateAck(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            boolean done = false;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag != 8) {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        } else {
                            this.bitField0_ |= 1;
                            this.code_ = input.readInt32();
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PBTransit.internal_static_TransitCreateAck_descriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PBTransit.internal_static_TransitCreateAck_fieldAccessorTable.ensureFieldAccessorsInitialized(TransitCreateAck.class, Builder.class);
        }

        @Override
        public boolean hasCode() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getCode() {
            return this.code_;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            if (!hasCode()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeInt32(1, this.code_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int size = (this.bitField0_ & 1) == 1 ? 0 + CodedOutputStream.computeInt32Size(1, this.code_) : 0;
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TransitCreateAck)) {
                return super.equals(obj);
            }
            TransitCreateAck other = (TransitCreateAck) obj;
            boolean result = 1 != 0 && hasCode() == other.hasCode();
            if (hasCode()) {
                result = result && getCode() == other.getCode();
            }
            return result && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (hasCode()) {
                hash = (((hash * 37) + 1) * 53) + getCode();
            }
            int hash2 = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash2;
            return hash2;
        }

        public static TransitCreateAck parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitCreateAck parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitCreateAck parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitCreateAck parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitCreateAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitCreateAck parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitCreateAck parseFrom(InputStream input) throws IOException {
            return (TransitCreateAck) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransitCreateAck parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitCreateAck) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransitCreateAck parseDelimitedFrom(InputStream input) throws IOException {
            return (TransitCreateAck) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TransitCreateAck parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitCreateAck) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransitCreateAck parseFrom(CodedInputStream input) throws IOException {
            return (TransitCreateAck) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransitCreateAck parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitCreateAck) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TransitCreateAck prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TransitCreateAckOrBuilder {
            private int bitField0_;
            private int code_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PBTransit.internal_static_TransitCreateAck_descriptor;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PBTransit.internal_static_TransitCreateAck_fieldAccessorTable.ensureFieldAccessorsInitialized(TransitCreateAck.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = TransitCreateAck.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.code_ = 0;
                this.bitField0_ &= -2;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return PBTransit.internal_static_TransitCreateAck_descriptor;
            }

            @Override
            public TransitCreateAck getDefaultInstanceForType() {
                return TransitCreateAck.getDefaultInstance();
            }

            @Override
            public TransitCreateAck build() {
                TransitCreateAck result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public TransitCreateAck buildPartial() {
                TransitCreateAck result = new TransitCreateAck(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                    result.code_ = this.code_;
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TransitCreateAck) {
                    return mergeFrom((TransitCreateAck) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(TransitCreateAck other) {
                if (other == TransitCreateAck.getDefaultInstance()) {
                    return this;
                }
                if (other.hasCode()) {
                    setCode(other.getCode());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TransitCreateAck parsedMessage = null;
                try {
                    try {
                        parsedMessage = TransitCreateAck.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (TransitCreateAck) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasCode() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public int getCode() {
                return this.code_;
            }

            public Builder setCode(int value) {
                this.bitField0_ |= 1;
                this.code_ = value;
                onChanged();
                return this;
            }

            public Builder clearCode() {
                this.bitField0_ &= -2;
                this.code_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        @Override
        public Parser<TransitCreateAck> getParserForType() {
            return PARSER;
        }

        @Override
        public TransitCreateAck getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static TransitCreateAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }

    public static final class TransitRechargeParam extends GeneratedMessageV3 implements TransitRechargeParamOrBuilder {
        public static final int AID_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private ByteString aid_;
        private int bitField0_;
        private byte memoizedIsInitialized = -1;
        private static final TransitRechargeParam DEFAULT_INSTANCE = new TransitRechargeParam();
        @Deprecated
        public static final Parser<TransitRechargeParam> PARSER = new AbstractParser<TransitRechargeParam>() {
            @Override
            public TransitRechargeParam parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TransitRechargeParam(input, extensionRegistry);
            }
        };

        private TransitRechargeParam(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private TransitRechargeParam() {
            this.aid_ = ByteString.EMPTY;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TransitRechargeParam(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            boolean done = false;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag != 10) {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        } else {
                            this.bitField0_ |= 1;
                            this.aid_ = input.readBytes();
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PBTransit.internal_static_TransitRechargeParam_descriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PBTransit.internal_static_TransitRechargeParam_fieldAccessorTable.ensureFieldAccessorsInitialized(TransitRechargeParam.class, Builder.class);
        }

        @Override
        public boolean hasAid() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public ByteString getAid() {
            return this.aid_;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            if (!hasAid()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, this.aid_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int size = (this.bitField0_ & 1) == 1 ? 0 + CodedOutputStream.computeBytesSize(1, this.aid_) : 0;
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TransitRechargeParam)) {
                return super.equals(obj);
            }
            TransitRechargeParam other = (TransitRechargeParam) obj;
            boolean result = 1 != 0 && hasAid() == other.hasAid();
            if (hasAid()) {
                result = result && getAid().equals(other.getAid());
            }
            return result && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (hasAid()) {
                hash = (((hash * 37) + 1) * 53) + getAid().hashCode();
            }
            int hash2 = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash2;
            return hash2;
        }

        public static TransitRechargeParam parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitRechargeParam parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitRechargeParam parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitRechargeParam parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitRechargeParam parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitRechargeParam parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitRechargeParam parseFrom(InputStream input) throws IOException {
            return (TransitRechargeParam) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransitRechargeParam parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitRechargeParam) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransitRechargeParam parseDelimitedFrom(InputStream input) throws IOException {
            return (TransitRechargeParam) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TransitRechargeParam parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitRechargeParam) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransitRechargeParam parseFrom(CodedInputStream input) throws IOException {
            return (TransitRechargeParam) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransitRechargeParam parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitRechargeParam) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TransitRechargeParam prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TransitRechargeParamOrBuilder {
            private int bitField0_;
            private ByteString aid_ = ByteString.EMPTY;

            public static final Descriptors.Descriptor getDescriptor() {
                return PBTransit.internal_static_TransitRechargeParam_descriptor;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PBTransit.internal_static_TransitRechargeParam_fieldAccessorTable.ensureFieldAccessorsInitialized(TransitRechargeParam.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = TransitRechargeParam.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.aid_ = ByteString.EMPTY;
                this.bitField0_ &= -2;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return PBTransit.internal_static_TransitRechargeParam_descriptor;
            }

            @Override
            public TransitRechargeParam getDefaultInstanceForType() {
                return TransitRechargeParam.getDefaultInstance();
            }

            @Override
            public TransitRechargeParam build() {
                TransitRechargeParam result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public TransitRechargeParam buildPartial() {
                TransitRechargeParam result = new TransitRechargeParam(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 1 | 0;
                    result.aid_ = this.aid_;
                } else {
                    result.aid_ = ByteString.EMPTY;
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TransitRechargeParam) {
                    return mergeFrom((TransitRechargeParam) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(TransitRechargeParam other) {
                if (other == TransitRechargeParam.getDefaultInstance()) {
                    return this;
                }
                if (other.hasAid()) {
                    setAid(other.getAid());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TransitRechargeParam parsedMessage = null;
                try {
                    try {
                        parsedMessage = TransitRechargeParam.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (TransitRechargeParam) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasAid() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public ByteString getAid() {
                return this.aid_;
            }

            public Builder setAid(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 1;
                    this.aid_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearAid() {
                this.bitField0_ &= -2;
                this.aid_ = TransitRechargeParam.getDefaultInstance().getAid();
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        @Override
        public Parser<TransitRechargeParam> getParserForType() {
            return PARSER;
        }

        @Override
        public TransitRechargeParam getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static TransitRechargeParam getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }

    public static final class TransitRechargeAck extends GeneratedMessageV3 implements TransitRechargeAckOrBuilder {
        public static final int CODE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private int code_;
        private byte memoizedIsInitialized = -1;
        private static final TransitRechargeAck DEFAULT_INSTANCE = new TransitRechargeAck();
        @Deprecated
        public static final Parser<TransitRechargeAck> PARSER = new AbstractParser<TransitRechargeAck>() {
            @Override
            public TransitRechargeAck parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TransitRechargeAck(input, extensionRegistry);
            }
        };

        private TransitRechargeAck(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private TransitRechargeAck() {
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TransitRechargeAck(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            boolean done = false;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag != 8) {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        } else {
                            this.bitField0_ |= 1;
                            this.code_ = input.readInt32();
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PBTransit.internal_static_TransitRechargeAck_descriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PBTransit.internal_static_TransitRechargeAck_fieldAccessorTable.ensureFieldAccessorsInitialized(TransitRechargeAck.class, Builder.class);
        }

        @Override
        public boolean hasCode() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getCode() {
            return this.code_;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            if (!hasCode()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeInt32(1, this.code_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int size = (this.bitField0_ & 1) == 1 ? 0 + CodedOutputStream.computeInt32Size(1, this.code_) : 0;
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TransitRechargeAck)) {
                return super.equals(obj);
            }
            TransitRechargeAck other = (TransitRechargeAck) obj;
            boolean result = 1 != 0 && hasCode() == other.hasCode();
            if (hasCode()) {
                result = result && getCode() == other.getCode();
            }
            return result && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (hasCode()) {
                hash = (((hash * 37) + 1) * 53) + getCode();
            }
            int hash2 = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash2;
            return hash2;
        }

        public static TransitRechargeAck parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitRechargeAck parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitRechargeAck parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitRechargeAck parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitRechargeAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitRechargeAck parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitRechargeAck parseFrom(InputStream input) throws IOException {
            return (TransitRechargeAck) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransitRechargeAck parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitRechargeAck) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransitRechargeAck parseDelimitedFrom(InputStream input) throws IOException {
            return (TransitRechargeAck) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TransitRechargeAck parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitRechargeAck) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransitRechargeAck parseFrom(CodedInputStream input) throws IOException {
            return (TransitRechargeAck) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransitRechargeAck parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitRechargeAck) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TransitRechargeAck prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TransitRechargeAckOrBuilder {
            private int bitField0_;
            private int code_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PBTransit.internal_static_TransitRechargeAck_descriptor;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PBTransit.internal_static_TransitRechargeAck_fieldAccessorTable.ensureFieldAccessorsInitialized(TransitRechargeAck.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = TransitRechargeAck.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.code_ = 0;
                this.bitField0_ &= -2;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return PBTransit.internal_static_TransitRechargeAck_descriptor;
            }

            @Override
            public TransitRechargeAck getDefaultInstanceForType() {
                return TransitRechargeAck.getDefaultInstance();
            }

            @Override
            public TransitRechargeAck build() {
                TransitRechargeAck result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public TransitRechargeAck buildPartial() {
                TransitRechargeAck result = new TransitRechargeAck(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                    result.code_ = this.code_;
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TransitRechargeAck) {
                    return mergeFrom((TransitRechargeAck) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(TransitRechargeAck other) {
                if (other == TransitRechargeAck.getDefaultInstance()) {
                    return this;
                }
                if (other.hasCode()) {
                    setCode(other.getCode());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TransitRechargeAck parsedMessage = null;
                try {
                    try {
                        parsedMessage = TransitRechargeAck.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (TransitRechargeAck) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasCode() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public int getCode() {
                return this.code_;
            }

            public Builder setCode(int value) {
                this.bitField0_ |= 1;
                this.code_ = value;
                onChanged();
                return this;
            }

            public Builder clearCode() {
                this.bitField0_ &= -2;
                this.code_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        @Override
        public Parser<TransitRechargeAck> getParserForType() {
            return PARSER;
        }

        @Override
        public TransitRechargeAck getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static TransitRechargeAck getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }

    public static final class TransitInfo extends GeneratedMessageV3 implements TransitInfoOrBuilder {
        public static final int AID_FIELD_NUMBER = 1;
        public static final int NFC_SETTING_FIELD_NUMBER = 4;
        public static final int USE_CITY_ID_FIELD_NUMBER = 2;
        public static final int USE_CITY_NAME_FIELD_NUMBER = 3;
        private static final long serialVersionUID = 0;
        private ByteString aid_;
        private int bitField0_;
        private ByteString nfcSetting_;
        private volatile Object useCityId_;
        private volatile Object useCityName_;
        private byte memoizedIsInitialized = -1;
        private static final TransitInfo DEFAULT_INSTANCE = new TransitInfo();
        @Deprecated
        public static final Parser<TransitInfo> PARSER = new AbstractParser<TransitInfo>() {
            @Override
            public TransitInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TransitInfo(input, extensionRegistry);
            }
        };

        private TransitInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private TransitInfo() {
            this.aid_ = ByteString.EMPTY;
            this.useCityId_ = "";
            this.useCityName_ = "";
            this.nfcSetting_ = ByteString.EMPTY;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TransitInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            boolean done = false;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            this.bitField0_ |= 1;
                            this.aid_ = input.readBytes();
                        } else if (tag == 18) {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 2;
                            this.useCityId_ = bs;
                        } else if (tag == 26) {
                            ByteString bs2 = input.readBytes();
                            this.bitField0_ |= 4;
                            this.useCityName_ = bs2;
                        } else if (tag != 34) {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        } else {
                            this.bitField0_ |= 8;
                            this.nfcSetting_ = input.readBytes();
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PBTransit.internal_static_TransitInfo_descriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PBTransit.internal_static_TransitInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(TransitInfo.class, Builder.class);
        }

        @Override
        public boolean hasAid() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public ByteString getAid() {
            return this.aid_;
        }

        @Override
        public boolean hasUseCityId() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public String getUseCityId() {
            Object ref = this.useCityId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.useCityId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getUseCityIdBytes() {
            Object ref = this.useCityId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.useCityId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasUseCityName() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public String getUseCityName() {
            Object ref = this.useCityName_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.useCityName_ = s;
            }
            return s;
        }

        @Override
        public ByteString getUseCityNameBytes() {
            Object ref = this.useCityName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.useCityName_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasNfcSetting() {
            return (this.bitField0_ & 8) == 8;
        }

        @Override
        public ByteString getNfcSetting() {
            return this.nfcSetting_;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            if (!hasAid()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasUseCityId()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasUseCityName()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasNfcSetting()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, this.aid_);
            }
            if ((this.bitField0_ & 2) == 2) {
                GeneratedMessageV3.writeString(output, 2, this.useCityId_);
            }
            if ((this.bitField0_ & 4) == 4) {
                GeneratedMessageV3.writeString(output, 3, this.useCityName_);
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, this.nfcSetting_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeBytesSize(1, this.aid_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += GeneratedMessageV3.computeStringSize(2, this.useCityId_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += GeneratedMessageV3.computeStringSize(3, this.useCityName_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, this.nfcSetting_);
            }
            int size2 = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = size2;
            return size2;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TransitInfo)) {
                return super.equals(obj);
            }
            TransitInfo other = (TransitInfo) obj;
            boolean result = 1 != 0 && hasAid() == other.hasAid();
            if (hasAid()) {
                result = result && getAid().equals(other.getAid());
            }
            boolean result2 = result && hasUseCityId() == other.hasUseCityId();
            if (hasUseCityId()) {
                result2 = result2 && getUseCityId().equals(other.getUseCityId());
            }
            boolean result3 = result2 && hasUseCityName() == other.hasUseCityName();
            if (hasUseCityName()) {
                result3 = result3 && getUseCityName().equals(other.getUseCityName());
            }
            boolean result4 = result3 && hasNfcSetting() == other.hasNfcSetting();
            if (hasNfcSetting()) {
                result4 = result4 && getNfcSetting().equals(other.getNfcSetting());
            }
            return result4 && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (hasAid()) {
                hash = (((hash * 37) + 1) * 53) + getAid().hashCode();
            }
            if (hasUseCityId()) {
                hash = (((hash * 37) + 2) * 53) + getUseCityId().hashCode();
            }
            if (hasUseCityName()) {
                hash = (((hash * 37) + 3) * 53) + getUseCityName().hashCode();
            }
            if (hasNfcSetting()) {
                hash = (((hash * 37) + 4) * 53) + getNfcSetting().hashCode();
            }
            int hash2 = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash2;
            return hash2;
        }

        public static TransitInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitInfo parseFrom(InputStream input) throws IOException {
            return (TransitInfo) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransitInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitInfo) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransitInfo parseDelimitedFrom(InputStream input) throws IOException {
            return (TransitInfo) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TransitInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitInfo) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransitInfo parseFrom(CodedInputStream input) throws IOException {
            return (TransitInfo) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransitInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitInfo) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TransitInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TransitInfoOrBuilder {
            private int bitField0_;
            private ByteString aid_ = ByteString.EMPTY;
            private Object useCityId_ = "";
            private Object useCityName_ = "";
            private ByteString nfcSetting_ = ByteString.EMPTY;

            public static final Descriptors.Descriptor getDescriptor() {
                return PBTransit.internal_static_TransitInfo_descriptor;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PBTransit.internal_static_TransitInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(TransitInfo.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = TransitInfo.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.aid_ = ByteString.EMPTY;
                this.bitField0_ &= -2;
                this.useCityId_ = "";
                this.bitField0_ &= -3;
                this.useCityName_ = "";
                this.bitField0_ &= -5;
                this.nfcSetting_ = ByteString.EMPTY;
                this.bitField0_ &= -9;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return PBTransit.internal_static_TransitInfo_descriptor;
            }

            @Override
            public TransitInfo getDefaultInstanceForType() {
                return TransitInfo.getDefaultInstance();
            }

            @Override
            public TransitInfo build() {
                TransitInfo result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public TransitInfo buildPartial() {
                TransitInfo result = new TransitInfo(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                    result.aid_ = this.aid_;
                } else {
                    result.aid_ = ByteString.EMPTY;
                }
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                    result.useCityId_ = this.useCityId_;
                } else {
                    result.useCityId_ = "";
                }
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                    result.useCityName_ = this.useCityName_;
                } else {
                    result.useCityName_ = "";
                }
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                    result.nfcSetting_ = this.nfcSetting_;
                } else {
                    result.nfcSetting_ = ByteString.EMPTY;
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TransitInfo) {
                    return mergeFrom((TransitInfo) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(TransitInfo other) {
                if (other == TransitInfo.getDefaultInstance()) {
                    return this;
                }
                if (other.hasAid()) {
                    setAid(other.getAid());
                }
                if (other.hasUseCityId()) {
                    this.bitField0_ |= 2;
                    this.useCityId_ = other.useCityId_;
                    onChanged();
                }
                if (other.hasUseCityName()) {
                    this.bitField0_ |= 4;
                    this.useCityName_ = other.useCityName_;
                    onChanged();
                }
                if (other.hasNfcSetting()) {
                    setNfcSetting(other.getNfcSetting());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TransitInfo parsedMessage = null;
                try {
                    try {
                        parsedMessage = TransitInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (TransitInfo) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasAid() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public ByteString getAid() {
                return this.aid_;
            }

            public Builder setAid(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 1;
                    this.aid_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearAid() {
                this.bitField0_ &= -2;
                this.aid_ = TransitInfo.getDefaultInstance().getAid();
                onChanged();
                return this;
            }

            @Override
            public boolean hasUseCityId() {
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public String getUseCityId() {
                Object ref = this.useCityId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.useCityId_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getUseCityIdBytes() {
                Object ref = this.useCityId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.useCityId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setUseCityId(String value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.useCityId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearUseCityId() {
                this.bitField0_ &= -3;
                this.useCityId_ = TransitInfo.getDefaultInstance().getUseCityId();
                onChanged();
                return this;
            }

            public Builder setUseCityIdBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.useCityId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasUseCityName() {
                return (this.bitField0_ & 4) == 4;
            }

            @Override
            public String getUseCityName() {
                Object ref = this.useCityName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.useCityName_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getUseCityNameBytes() {
                Object ref = this.useCityName_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.useCityName_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setUseCityName(String value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.useCityName_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearUseCityName() {
                this.bitField0_ &= -5;
                this.useCityName_ = TransitInfo.getDefaultInstance().getUseCityName();
                onChanged();
                return this;
            }

            public Builder setUseCityNameBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.useCityName_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasNfcSetting() {
                return (this.bitField0_ & 8) == 8;
            }

            @Override
            public ByteString getNfcSetting() {
                return this.nfcSetting_;
            }

            public Builder setNfcSetting(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 8;
                    this.nfcSetting_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearNfcSetting() {
                this.bitField0_ &= -9;
                this.nfcSetting_ = TransitInfo.getDefaultInstance().getNfcSetting();
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        @Override
        public Parser<TransitInfo> getParserForType() {
            return PARSER;
        }

        @Override
        public TransitInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static TransitInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }

    public static final class TransitList extends GeneratedMessageV3 implements TransitListOrBuilder {
        public static final int INFOS_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private List<TransitInfo> infos_;
        private byte memoizedIsInitialized = -1;
        private static final TransitList DEFAULT_INSTANCE = new TransitList();
        @Deprecated
        public static final Parser<TransitList> PARSER = new AbstractParser<TransitList>() {
            @Override
            public TransitList parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TransitList(input, extensionRegistry);
            }
        };

        private TransitList(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private TransitList() {
            this.infos_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TransitList(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            boolean done = false;
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag != 10) {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        } else {
                            if ((mutable_bitField0_ & 1) != 1) {
                                this.infos_ = new ArrayList<>();
                                mutable_bitField0_ |= 1;
                            }
                            this.infos_.add(input.readMessage(TransitInfo.PARSER, extensionRegistry));
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 1) == 1) {
                    this.infos_ = Collections.unmodifiableList(this.infos_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PBTransit.internal_static_TransitList_descriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PBTransit.internal_static_TransitList_fieldAccessorTable.ensureFieldAccessorsInitialized(TransitList.class, Builder.class);
        }

        @Override
        public List<TransitInfo> getInfosList() {
            return this.infos_;
        }

        @Override
        public List<? extends TransitInfoOrBuilder> getInfosOrBuilderList() {
            return this.infos_;
        }

        @Override
        public int getInfosCount() {
            return this.infos_.size();
        }

        @Override
        public TransitInfo getInfos(int index) {
            return this.infos_.get(index);
        }

        @Override
        public TransitInfoOrBuilder getInfosOrBuilder(int index) {
            return this.infos_.get(index);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            for (int i = 0; i < getInfosCount(); i++) {
                if (!getInfos(i).isInitialized()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.infos_.size(); i++) {
                output.writeMessage(1, this.infos_.get(i));
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int size = 0;
            for (int i2 = 0; i2 < this.infos_.size(); i2++) {
                size += CodedOutputStream.computeMessageSize(1, this.infos_.get(i2));
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TransitList)) {
                return super.equals(obj);
            }
            TransitList other = (TransitList) obj;
            boolean result = 1 != 0 && getInfosList().equals(other.getInfosList());
            return result && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (getInfosCount() > 0) {
                hash = (((hash * 37) + 1) * 53) + getInfosList().hashCode();
            }
            int hash2 = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash2;
            return hash2;
        }

        public static TransitList parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitList parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitList parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitList parseFrom(InputStream input) throws IOException {
            return (TransitList) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransitList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitList) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransitList parseDelimitedFrom(InputStream input) throws IOException {
            return (TransitList) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TransitList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitList) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransitList parseFrom(CodedInputStream input) throws IOException {
            return (TransitList) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransitList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitList) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TransitList prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TransitListOrBuilder {
            private int bitField0_;
            private RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> infosBuilder_;
            private List<TransitInfo> infos_ = Collections.emptyList();

            public static final Descriptors.Descriptor getDescriptor() {
                return PBTransit.internal_static_TransitList_descriptor;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PBTransit.internal_static_TransitList_fieldAccessorTable.ensureFieldAccessorsInitialized(TransitList.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (TransitList.alwaysUseFieldBuilders) {
                    getInfosFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.infos_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return PBTransit.internal_static_TransitList_descriptor;
            }

            @Override
            public TransitList getDefaultInstanceForType() {
                return TransitList.getDefaultInstance();
            }

            @Override
            public TransitList build() {
                TransitList result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public TransitList buildPartial() {
                TransitList result = new TransitList(this);
                int from_bitField0_ = this.bitField0_;
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if ((from_bitField0_ & 1) == 1) {
                        this.infos_ = Collections.unmodifiableList(this.infos_);
                        this.bitField0_ &= -2;
                    }
                    result.infos_ = this.infos_;
                } else {
                    result.infos_ = repeatedFieldBuilderV3.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TransitList) {
                    return mergeFrom((TransitList) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(TransitList other) {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3;
                if (other == TransitList.getDefaultInstance()) {
                    return this;
                }
                if (this.infosBuilder_ == null) {
                    if (!other.infos_.isEmpty()) {
                        if (this.infos_.isEmpty()) {
                            this.infos_ = other.infos_;
                            this.bitField0_ &= -2;
                        } else {
                            ensureInfosIsMutable();
                            this.infos_.addAll(other.infos_);
                        }
                        onChanged();
                    }
                } else if (!other.infos_.isEmpty()) {
                    if (this.infosBuilder_.isEmpty()) {
                        this.infosBuilder_.dispose();
                        this.infosBuilder_ = null;
                        this.infos_ = other.infos_;
                        this.bitField0_ &= -2;
                        if (TransitList.alwaysUseFieldBuilders) {
                            repeatedFieldBuilderV3 = getInfosFieldBuilder();
                        } else {
                            repeatedFieldBuilderV3 = null;
                        }
                        this.infosBuilder_ = repeatedFieldBuilderV3;
                    } else {
                        this.infosBuilder_.addAllMessages(other.infos_);
                    }
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TransitList parsedMessage = null;
                try {
                    try {
                        parsedMessage = TransitList.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (TransitList) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void ensureInfosIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.infos_ = new ArrayList<>(this.infos_);
                    this.bitField0_ |= 1;
                }
            }

            @Override
            public List<TransitInfo> getInfosList() {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return Collections.unmodifiableList(this.infos_);
                }
                return repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public int getInfosCount() {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.infos_.size();
                }
                return repeatedFieldBuilderV3.getCount();
            }

            @Override
            public TransitInfo getInfos(int index) {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.infos_.get(index);
                }
                return repeatedFieldBuilderV3.getMessage(index);
            }

            public Builder setInfos(int index, TransitInfo value) {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureInfosIsMutable();
                        this.infos_.set(index, value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.setMessage(index, value);
                }
                return this;
            }

            public Builder setInfos(int index, TransitInfo.Builder builderForValue) {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureInfosIsMutable();
                    this.infos_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addInfos(TransitInfo value) {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureInfosIsMutable();
                        this.infos_.add(value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(value);
                }
                return this;
            }

            public Builder addInfos(int index, TransitInfo value) {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureInfosIsMutable();
                        this.infos_.add(index, value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(index, value);
                }
                return this;
            }

            public Builder addInfos(TransitInfo.Builder builderForValue) {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureInfosIsMutable();
                    this.infos_.add(builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addInfos(int index, TransitInfo.Builder builderForValue) {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureInfosIsMutable();
                    this.infos_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllInfos(Iterable<? extends TransitInfo> values) {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureInfosIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.infos_);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addAllMessages(values);
                }
                return this;
            }

            public Builder clearInfos() {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.infos_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            public Builder removeInfos(int index) {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureInfosIsMutable();
                    this.infos_.remove(index);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.remove(index);
                }
                return this;
            }

            public TransitInfo.Builder getInfosBuilder(int index) {
                return getInfosFieldBuilder().getBuilder(index);
            }

            @Override
            public TransitInfoOrBuilder getInfosOrBuilder(int index) {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.infos_.get(index);
                }
                return repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends TransitInfoOrBuilder> getInfosOrBuilderList() {
                RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> repeatedFieldBuilderV3 = this.infosBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    return repeatedFieldBuilderV3.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.infos_);
            }

            public TransitInfo.Builder addInfosBuilder() {
                return getInfosFieldBuilder().addBuilder(TransitInfo.getDefaultInstance());
            }

            public TransitInfo.Builder addInfosBuilder(int index) {
                return getInfosFieldBuilder().addBuilder(index, TransitInfo.getDefaultInstance());
            }

            public List<TransitInfo.Builder> getInfosBuilderList() {
                return getInfosFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<TransitInfo, TransitInfo.Builder, TransitInfoOrBuilder> getInfosFieldBuilder() {
                if (this.infosBuilder_ == null) {
                    this.infosBuilder_ = new RepeatedFieldBuilderV3<>(this.infos_, (this.bitField0_ & 1) == 1, getParentForChildren(), isClean());
                    this.infos_ = null;
                }
                return this.infosBuilder_;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        @Override
        public Parser<TransitList> getParserForType() {
            return PARSER;
        }

        @Override
        public TransitList getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static TransitList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }

    public static final class TransitSetUseCityParam extends GeneratedMessageV3 implements TransitSetUseCityParamOrBuilder {
        public static final int AID_FIELD_NUMBER = 1;
        public static final int NFC_SETTING_FIELD_NUMBER = 4;
        public static final int USE_CITY_ID_FIELD_NUMBER = 2;
        public static final int USE_CITY_NAME_FIELD_NUMBER = 3;
        private static final long serialVersionUID = 0;
        private ByteString aid_;
        private int bitField0_;
        private ByteString nfcSetting_;
        private volatile Object useCityId_;
        private volatile Object useCityName_;
        private byte memoizedIsInitialized = -1;
        private static final TransitSetUseCityParam DEFAULT_INSTANCE = new TransitSetUseCityParam();
        @Deprecated
        public static final Parser<TransitSetUseCityParam> PARSER = new AbstractParser<TransitSetUseCityParam>() {
            @Override
            public TransitSetUseCityParam parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TransitSetUseCityParam(input, extensionRegistry);
            }
        };

        private TransitSetUseCityParam(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private TransitSetUseCityParam() {
            this.aid_ = ByteString.EMPTY;
            this.useCityId_ = "";
            this.useCityName_ = "";
            this.nfcSetting_ = ByteString.EMPTY;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TransitSetUseCityParam(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            boolean done = false;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            this.bitField0_ |= 1;
                            this.aid_ = input.readBytes();
                        } else if (tag == 18) {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 2;
                            this.useCityId_ = bs;
                        } else if (tag == 26) {
                            ByteString bs2 = input.readBytes();
                            this.bitField0_ |= 4;
                            this.useCityName_ = bs2;
                        } else if (tag != 34) {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        } else {
                            this.bitField0_ |= 8;
                            this.nfcSetting_ = input.readBytes();
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PBTransit.internal_static_TransitSetUseCityParam_descriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PBTransit.internal_static_TransitSetUseCityParam_fieldAccessorTable.ensureFieldAccessorsInitialized(TransitSetUseCityParam.class, Builder.class);
        }

        @Override
        public boolean hasAid() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public ByteString getAid() {
            return this.aid_;
        }

        @Override
        public boolean hasUseCityId() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public String getUseCityId() {
            Object ref = this.useCityId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.useCityId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getUseCityIdBytes() {
            Object ref = this.useCityId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.useCityId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasUseCityName() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public String getUseCityName() {
            Object ref = this.useCityName_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.useCityName_ = s;
            }
            return s;
        }

        @Override
        public ByteString getUseCityNameBytes() {
            Object ref = this.useCityName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.useCityName_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasNfcSetting() {
            return (this.bitField0_ & 8) == 8;
        }

        @Override
        public ByteString getNfcSetting() {
            return this.nfcSetting_;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            if (!hasAid()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasUseCityId()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasUseCityName()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasNfcSetting()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, this.aid_);
            }
            if ((this.bitField0_ & 2) == 2) {
                GeneratedMessageV3.writeString(output, 2, this.useCityId_);
            }
            if ((this.bitField0_ & 4) == 4) {
                GeneratedMessageV3.writeString(output, 3, this.useCityName_);
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, this.nfcSetting_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeBytesSize(1, this.aid_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += GeneratedMessageV3.computeStringSize(2, this.useCityId_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += GeneratedMessageV3.computeStringSize(3, this.useCityName_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, this.nfcSetting_);
            }
            int size2 = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = size2;
            return size2;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TransitSetUseCityParam)) {
                return super.equals(obj);
            }
            TransitSetUseCityParam other = (TransitSetUseCityParam) obj;
            boolean result = 1 != 0 && hasAid() == other.hasAid();
            if (hasAid()) {
                result = result && getAid().equals(other.getAid());
            }
            boolean result2 = result && hasUseCityId() == other.hasUseCityId();
            if (hasUseCityId()) {
                result2 = result2 && getUseCityId().equals(other.getUseCityId());
            }
            boolean result3 = result2 && hasUseCityName() == other.hasUseCityName();
            if (hasUseCityName()) {
                result3 = result3 && getUseCityName().equals(other.getUseCityName());
            }
            boolean result4 = result3 && hasNfcSetting() == other.hasNfcSetting();
            if (hasNfcSetting()) {
                result4 = result4 && getNfcSetting().equals(other.getNfcSetting());
            }
            return result4 && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (hasAid()) {
                hash = (((hash * 37) + 1) * 53) + getAid().hashCode();
            }
            if (hasUseCityId()) {
                hash = (((hash * 37) + 2) * 53) + getUseCityId().hashCode();
            }
            if (hasUseCityName()) {
                hash = (((hash * 37) + 3) * 53) + getUseCityName().hashCode();
            }
            if (hasNfcSetting()) {
                hash = (((hash * 37) + 4) * 53) + getNfcSetting().hashCode();
            }
            int hash2 = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash2;
            return hash2;
        }

        public static TransitSetUseCityParam parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitSetUseCityParam parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitSetUseCityParam parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitSetUseCityParam parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitSetUseCityParam parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransitSetUseCityParam parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransitSetUseCityParam parseFrom(InputStream input) throws IOException {
            return (TransitSetUseCityParam) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransitSetUseCityParam parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitSetUseCityParam) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransitSetUseCityParam parseDelimitedFrom(InputStream input) throws IOException {
            return (TransitSetUseCityParam) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TransitSetUseCityParam parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitSetUseCityParam) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransitSetUseCityParam parseFrom(CodedInputStream input) throws IOException {
            return (TransitSetUseCityParam) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransitSetUseCityParam parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TransitSetUseCityParam) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TransitSetUseCityParam prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TransitSetUseCityParamOrBuilder {
            private int bitField0_;
            private ByteString aid_ = ByteString.EMPTY;
            private Object useCityId_ = "";
            private Object useCityName_ = "";
            private ByteString nfcSetting_ = ByteString.EMPTY;

            public static final Descriptors.Descriptor getDescriptor() {
                return PBTransit.internal_static_TransitSetUseCityParam_descriptor;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PBTransit.internal_static_TransitSetUseCityParam_fieldAccessorTable.ensureFieldAccessorsInitialized(TransitSetUseCityParam.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = TransitSetUseCityParam.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.aid_ = ByteString.EMPTY;
                this.bitField0_ &= -2;
                this.useCityId_ = "";
                this.bitField0_ &= -3;
                this.useCityName_ = "";
                this.bitField0_ &= -5;
                this.nfcSetting_ = ByteString.EMPTY;
                this.bitField0_ &= -9;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return PBTransit.internal_static_TransitSetUseCityParam_descriptor;
            }

            @Override
            public TransitSetUseCityParam getDefaultInstanceForType() {
                return TransitSetUseCityParam.getDefaultInstance();
            }

            @Override
            public TransitSetUseCityParam build() {
                TransitSetUseCityParam result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public TransitSetUseCityParam buildPartial() {
                TransitSetUseCityParam result = new TransitSetUseCityParam(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                    result.aid_ = this.aid_;
                } else {
                    result.aid_ = ByteString.EMPTY;
                }
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                    result.useCityId_ = this.useCityId_;
                } else {
                    result.useCityId_ = "";
                }
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                    result.useCityName_ = this.useCityName_;
                } else {
                    result.useCityName_ = "";
                }
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                    result.nfcSetting_ = this.nfcSetting_;
                } else {
                    result.nfcSetting_ = ByteString.EMPTY;
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TransitSetUseCityParam) {
                    return mergeFrom((TransitSetUseCityParam) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(TransitSetUseCityParam other) {
                if (other == TransitSetUseCityParam.getDefaultInstance()) {
                    return this;
                }
                if (other.hasAid()) {
                    setAid(other.getAid());
                }
                if (other.hasUseCityId()) {
                    this.bitField0_ |= 2;
                    this.useCityId_ = other.useCityId_;
                    onChanged();
                }
                if (other.hasUseCityName()) {
                    this.bitField0_ |= 4;
                    this.useCityName_ = other.useCityName_;
                    onChanged();
                }
                if (other.hasNfcSetting()) {
                    setNfcSetting(other.getNfcSetting());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TransitSetUseCityParam parsedMessage = null;
                try {
                    try {
                        parsedMessage = TransitSetUseCityParam.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (TransitSetUseCityParam) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasAid() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public ByteString getAid() {
                return this.aid_;
            }

            public Builder setAid(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 1;
                    this.aid_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearAid() {
                this.bitField0_ &= -2;
                this.aid_ = TransitSetUseCityParam.getDefaultInstance().getAid();
                onChanged();
                return this;
            }

            @Override
            public boolean hasUseCityId() {
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public String getUseCityId() {
                Object ref = this.useCityId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.useCityId_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getUseCityIdBytes() {
                Object ref = this.useCityId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.useCityId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setUseCityId(String value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.useCityId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearUseCityId() {
                this.bitField0_ &= -3;
                this.useCityId_ = TransitSetUseCityParam.getDefaultInstance().getUseCityId();
                onChanged();
                return this;
            }

            public Builder setUseCityIdBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.useCityId_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasUseCityName() {
                return (this.bitField0_ & 4) == 4;
            }

            @Override
            public String getUseCityName() {
                Object ref = this.useCityName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.useCityName_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getUseCityNameBytes() {
                Object ref = this.useCityName_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.useCityName_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setUseCityName(String value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.useCityName_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearUseCityName() {
                this.bitField0_ &= -5;
                this.useCityName_ = TransitSetUseCityParam.getDefaultInstance().getUseCityName();
                onChanged();
                return this;
            }

            public Builder setUseCityNameBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.useCityName_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasNfcSetting() {
                return (this.bitField0_ & 8) == 8;
            }

            @Override
            public ByteString getNfcSetting() {
                return this.nfcSetting_;
            }

            public Builder setNfcSetting(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 8;
                    this.nfcSetting_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearNfcSetting() {
                this.bitField0_ &= -9;
                this.nfcSetting_ = TransitSetUseCityParam.getDefaultInstance().getNfcSetting();
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        @Override
        public Parser<TransitSetUseCityParam> getParserForType() {
            return PARSER;
        }

        @Override
        public TransitSetUseCityParam getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static TransitSetUseCityParam getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }

    public interface TransitCreateParamOrBuilder extends MessageOrBuilder {
        ByteString getAid();

        String getCityId();

        ByteString getCityIdBytes();

        String getName();

        ByteString getNameBytes();

        boolean hasAid();

        boolean hasCityId();

        boolean hasName();
    }

    public interface TransitCreateAckOrBuilder extends MessageOrBuilder {
        int getCode();

        boolean hasCode();
    }

    public interface TransitRechargeParamOrBuilder extends MessageOrBuilder {
        ByteString getAid();

        boolean hasAid();
    }

    public interface TransitRechargeAckOrBuilder extends MessageOrBuilder {
        int getCode();

        boolean hasCode();
    }

    public interface TransitInfoOrBuilder extends MessageOrBuilder {
        ByteString getAid();

        ByteString getNfcSetting();

        String getUseCityId();

        ByteString getUseCityIdBytes();

        String getUseCityName();

        ByteString getUseCityNameBytes();

        boolean hasAid();

        boolean hasNfcSetting();

        boolean hasUseCityId();

        boolean hasUseCityName();
    }

    public interface TransitListOrBuilder extends MessageOrBuilder {
        TransitInfo getInfos(int i);

        int getInfosCount();

        List<TransitInfo> getInfosList();

        TransitInfoOrBuilder getInfosOrBuilder(int i);

        List<? extends TransitInfoOrBuilder> getInfosOrBuilderList();
    }

    public interface TransitSetUseCityParamOrBuilder extends MessageOrBuilder {
        ByteString getAid();

        ByteString getNfcSetting();

        String getUseCityId();

        ByteString getUseCityIdBytes();

        String getUseCityName();

        ByteString getUseCityNameBytes();

        boolean hasAid();

        boolean hasNfcSetting();

        boolean hasUseCityId();

        boolean hasUseCityName();
    }
}
