package com.ralvalia.watch.protocol.pb.entity;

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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PBAudioAlgoKeyAuthorize {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_AudioAlgKeyInfo_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_AudioAlgKeyInfo_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_AudioAlgKeyPara_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_AudioAlgKeyPara_fieldAccessorTable;

    private PBAudioAlgoKeyAuthorize() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    static {
        String[] descriptorData = new String[]{"\n\u001bAudioAlgoKeyAuthorize.proto\"c\n\u000fAudioAlgKeyPara\u0012\u001c\n\u0014key_is_indispensable\u0018\u0001 \u0002(\b\u0012\u0014\n\fkey_is_ready\u0018\u0002 \u0002(\b\u0012\u001c\n\u0014info_to_generate_key\u0018\u0003 \u0001(\f\"D\n\u000fAudioAlgKeyInfo\u0012\u001c\n\u0014key_status_available\u0018\u0001 \u0002(\b\u0012\u0013\n\u000bkey_context\u0018\u0002 \u0002(\fB=\n\"com.ryeex.watch.protocol.pb.entityB\u0017PBAudioAlgoKeyAuthorize"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_AudioAlgKeyPara_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        String[] keyParaFieldNames = new String[]{"KeyIsIndispensable", "KeyIsReady", "InfoToGenerateKey"};
        internal_static_AudioAlgKeyPara_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_AudioAlgKeyPara_descriptor, keyParaFieldNames);
        internal_static_AudioAlgKeyInfo_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
        String[] keyInfoFieldNames = new String[]{"KeyStatusAvailable", "KeyContext"};
        internal_static_AudioAlgKeyInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_AudioAlgKeyInfo_descriptor, keyInfoFieldNames);
    }

    public interface AudioAlgKeyInfoOrBuilder extends MessageOrBuilder {
        boolean hasKeyStatusAvailable();

        boolean getKeyStatusAvailable();

        boolean hasKeyContext();

        ByteString getKeyContext();
    }

    /**
     * Protobuf type {@code AudioAlgKeyInfo}
     */
    public static final class AudioAlgKeyInfo extends GeneratedMessageV3 implements AudioAlgKeyInfoOrBuilder {


        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int KEY_STATUS_AVAILABLE_FIELD_NUMBER = 1;
        private boolean keyStatusAvailable_;
        public static final int KEY_CONTEXT_FIELD_NUMBER = 2;
        private ByteString keyContext_;
        private byte memoizedIsInitialized;
        private static final AudioAlgKeyInfo DEFAULT_INSTANCE = new AudioAlgKeyInfo();

        @Deprecated
        public static final Parser<AudioAlgKeyInfo> PARSER = new AbstractParser<AudioAlgKeyInfo>() {
            public AudioAlgKeyInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AudioAlgKeyInfo(input, extensionRegistry);
            }
        };

        private AudioAlgKeyInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private AudioAlgKeyInfo() {
            this.memoizedIsInitialized = -1;
            this.keyContext_ = ByteString.EMPTY;
        }

        private AudioAlgKeyInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                boolean done = false;
                try {
                    while (!done) {
                        int tag = input.readTag();
                        switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.bitField0_ |= 1;
                            this.keyStatusAvailable_ = input.readBool();
                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            this.keyContext_ = input.readBytes();
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_AudioAlgKeyInfo_descriptor;
        }

        public FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_AudioAlgKeyInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(AudioAlgKeyInfo.class, AudioAlgKeyInfo.Builder.class);
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasKeyStatusAvailable() {
            return (this.bitField0_ & 1) == 1;
        }

        public boolean getKeyStatusAvailable() {
            return this.keyStatusAvailable_;
        }

        public boolean hasKeyContext() {
            return (this.bitField0_ & 2) == 2;
        }

        public ByteString getKeyContext() {
            return this.keyContext_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasKeyStatusAvailable()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasKeyContext()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeBool(1, this.keyStatusAvailable_);
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.keyContext_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeBoolSize(1, this.keyStatusAvailable_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, this.keyContext_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof AudioAlgKeyInfo)) {
                return super.equals(obj);
            } else {
                AudioAlgKeyInfo other = (AudioAlgKeyInfo)obj;
                if (this.hasKeyStatusAvailable() != other.hasKeyStatusAvailable()) {
                    return false;
                } else if (this.hasKeyStatusAvailable() && this.getKeyStatusAvailable() != other.getKeyStatusAvailable()) {
                    return false;
                } else if (this.hasKeyContext() != other.hasKeyContext()) {
                    return false;
                } else if (this.hasKeyContext() && !this.getKeyContext().equals(other.getKeyContext())) {
                    return false;
                } else {
                    return this.unknownFields.equals(other.unknownFields);
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                if (this.hasKeyStatusAvailable()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + Internal.hashBoolean(this.getKeyStatusAvailable());
                }

                if (this.hasKeyContext()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + this.getKeyContext().hashCode();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static AudioAlgKeyInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AudioAlgKeyInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AudioAlgKeyInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AudioAlgKeyInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AudioAlgKeyInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AudioAlgKeyInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AudioAlgKeyInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AudioAlgKeyInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AudioAlgKeyInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AudioAlgKeyInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AudioAlgKeyInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AudioAlgKeyInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(AudioAlgKeyInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        public Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static AudioAlgKeyInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AudioAlgKeyInfo> parser() {
            return PARSER;
        }

        public Parser<AudioAlgKeyInfo> getParserForType() {
            return PARSER;
        }

        public AudioAlgKeyInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         *
         * Protobuf type {@code AudioAlgKeyInfo}
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AudioAlgKeyInfoOrBuilder {
            private int bitField0_;
            private boolean keyStatusAvailable_;
            private ByteString keyContext_;

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_AudioAlgKeyInfo_descriptor;
            }

            public FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_AudioAlgKeyInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(AudioAlgKeyInfo.class, Builder.class);
            }

            private Builder() {
                this.keyContext_ = ByteString.EMPTY;
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.keyContext_ = ByteString.EMPTY;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            public Builder clear() {
                super.clear();
                this.keyStatusAvailable_ = false;
                this.bitField0_ &= -2;
                this.keyContext_ = ByteString.EMPTY;
                this.bitField0_ &= -3;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_AudioAlgKeyInfo_descriptor;
            }

            public AudioAlgKeyInfo getDefaultInstanceForType() {
                return AudioAlgKeyInfo.getDefaultInstance();
            }

            public AudioAlgKeyInfo build() {
                AudioAlgKeyInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public AudioAlgKeyInfo buildPartial() {
                AudioAlgKeyInfo result = new AudioAlgKeyInfo(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                    result.keyStatusAvailable_ = this.keyStatusAvailable_;
                }

                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                    result.keyContext_ = this.keyContext_;
                } else {
                    result.keyContext_ = ByteString.EMPTY;
                }

                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof AudioAlgKeyInfo) {
                    return this.mergeFrom((AudioAlgKeyInfo)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(AudioAlgKeyInfo other) {
                if (other == AudioAlgKeyInfo.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasKeyStatusAvailable()) {
                        this.setKeyStatusAvailable(other.getKeyStatusAvailable());
                    }

                    if (other.hasKeyContext()) {
                        this.setKeyContext(other.getKeyContext());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                if (!this.hasKeyStatusAvailable()) {
                    return false;
                } else if (!this.hasKeyContext()) {
                    return false;
                } else {
                    return true;
                }
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AudioAlgKeyInfo parsedMessage = null;

                try {
                    parsedMessage = AudioAlgKeyInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AudioAlgKeyInfo)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasKeyStatusAvailable() {
                return (this.bitField0_ & 1) == 1;
            }

            public boolean getKeyStatusAvailable() {
                return this.keyStatusAvailable_;
            }

            public Builder setKeyStatusAvailable(boolean value) {
                this.bitField0_ |= 1;
                this.keyStatusAvailable_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearKeyStatusAvailable() {
                this.bitField0_ &= -2;
                this.keyStatusAvailable_ = false;
                this.onChanged();
                return this;
            }

            public boolean hasKeyContext() {
                return (this.bitField0_ & 2) == 2;
            }

            public ByteString getKeyContext() {
                return this.keyContext_;
            }

            public Builder setKeyContext(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.keyContext_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearKeyContext() {
                this.bitField0_ &= -3;
                this.keyContext_ = AudioAlgKeyInfo.getDefaultInstance().getKeyContext();
                this.onChanged();
                return this;
            }


        }
    }

    public interface AudioAlgKeyParaOrBuilder extends MessageOrBuilder {
        boolean hasKeyIsIndispensable();

        boolean getKeyIsIndispensable();

        boolean hasKeyIsReady();

        boolean getKeyIsReady();

        boolean hasInfoToGenerateKey();

        ByteString getInfoToGenerateKey();
    }

    /**
     * Protobuf type {@code AudioAlgKeyPara}
     */
    public static final class AudioAlgKeyPara extends GeneratedMessageV3 implements AudioAlgKeyParaOrBuilder {


        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int KEY_IS_INDISPENSABLE_FIELD_NUMBER = 1;
        private boolean keyIsIndispensable_;
        public static final int KEY_IS_READY_FIELD_NUMBER = 2;
        private boolean keyIsReady_;
        public static final int INFO_TO_GENERATE_KEY_FIELD_NUMBER = 3;
        private ByteString infoToGenerateKey_;
        private byte memoizedIsInitialized;
        private static final AudioAlgKeyPara DEFAULT_INSTANCE = new AudioAlgKeyPara();

        @Deprecated
        public static final Parser<AudioAlgKeyPara> PARSER = new AbstractParser<AudioAlgKeyPara>() {
            public AudioAlgKeyPara parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AudioAlgKeyPara(input, extensionRegistry);
            }
        };

        private AudioAlgKeyPara(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private AudioAlgKeyPara() {
            this.memoizedIsInitialized = -1;
            this.infoToGenerateKey_ = ByteString.EMPTY;
        }

        private AudioAlgKeyPara(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                boolean done = false;
                try {
                    while (!done) {
                        int tag = input.readTag();
                        switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.bitField0_ |= 1;
                            this.keyIsIndispensable_ = input.readBool();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.keyIsReady_ = input.readBool();
                            break;
                        case 26:
                            this.bitField0_ |= 4;
                            this.infoToGenerateKey_ = input.readBytes();
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_AudioAlgKeyPara_descriptor;
        }

        public FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_AudioAlgKeyPara_fieldAccessorTable.ensureFieldAccessorsInitialized(AudioAlgKeyPara.class, AudioAlgKeyPara.Builder.class);
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasKeyIsIndispensable() {
            return (this.bitField0_ & 1) == 1;
        }

        public boolean getKeyIsIndispensable() {
            return this.keyIsIndispensable_;
        }

        public boolean hasKeyIsReady() {
            return (this.bitField0_ & 2) == 2;
        }

        public boolean getKeyIsReady() {
            return this.keyIsReady_;
        }

        public boolean hasInfoToGenerateKey() {
            return (this.bitField0_ & 4) == 4;
        }

        public ByteString getInfoToGenerateKey() {
            return this.infoToGenerateKey_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasKeyIsIndispensable()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasKeyIsReady()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeBool(1, this.keyIsIndispensable_);
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeBool(2, this.keyIsReady_);
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeBytes(3, this.infoToGenerateKey_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeBoolSize(1, this.keyIsIndispensable_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBoolSize(2, this.keyIsReady_);
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeBytesSize(3, this.infoToGenerateKey_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof AudioAlgKeyPara)) {
                return super.equals(obj);
            } else {
                AudioAlgKeyPara other = (AudioAlgKeyPara)obj;
                if (this.hasKeyIsIndispensable() != other.hasKeyIsIndispensable()) {
                    return false;
                } else if (this.hasKeyIsIndispensable() && this.getKeyIsIndispensable() != other.getKeyIsIndispensable()) {
                    return false;
                } else if (this.hasKeyIsReady() != other.hasKeyIsReady()) {
                    return false;
                } else if (this.hasKeyIsReady() && this.getKeyIsReady() != other.getKeyIsReady()) {
                    return false;
                } else if (this.hasInfoToGenerateKey() != other.hasInfoToGenerateKey()) {
                    return false;
                } else if (this.hasInfoToGenerateKey() && !this.getInfoToGenerateKey().equals(other.getInfoToGenerateKey())) {
                    return false;
                } else {
                    return this.unknownFields.equals(other.unknownFields);
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                if (this.hasKeyIsIndispensable()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + Internal.hashBoolean(this.getKeyIsIndispensable());
                }

                if (this.hasKeyIsReady()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + Internal.hashBoolean(this.getKeyIsReady());
                }

                if (this.hasInfoToGenerateKey()) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + this.getInfoToGenerateKey().hashCode();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static AudioAlgKeyPara parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AudioAlgKeyPara parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AudioAlgKeyPara parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AudioAlgKeyPara parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AudioAlgKeyPara parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AudioAlgKeyPara parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AudioAlgKeyPara parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AudioAlgKeyPara parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AudioAlgKeyPara parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AudioAlgKeyPara parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AudioAlgKeyPara parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AudioAlgKeyPara parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(AudioAlgKeyPara prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        public Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static AudioAlgKeyPara getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AudioAlgKeyPara> parser() {
            return PARSER;
        }

        public Parser<AudioAlgKeyPara> getParserForType() {
            return PARSER;
        }

        public AudioAlgKeyPara getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         *
         * Protobuf type {@code AudioAlgKeyPara}
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AudioAlgKeyParaOrBuilder {
            private int bitField0_;
            private boolean keyIsIndispensable_;
            private boolean keyIsReady_;
            private ByteString infoToGenerateKey_;

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_AudioAlgKeyPara_descriptor;
            }

            public FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_AudioAlgKeyPara_fieldAccessorTable.ensureFieldAccessorsInitialized(AudioAlgKeyPara.class, Builder.class);
            }

            private Builder() {
                this.infoToGenerateKey_ = ByteString.EMPTY;
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.infoToGenerateKey_ = ByteString.EMPTY;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            public Builder clear() {
                super.clear();
                this.keyIsIndispensable_ = false;
                this.bitField0_ &= -2;
                this.keyIsReady_ = false;
                this.bitField0_ &= -3;
                this.infoToGenerateKey_ = ByteString.EMPTY;
                this.bitField0_ &= -5;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_AudioAlgKeyPara_descriptor;
            }

            public AudioAlgKeyPara getDefaultInstanceForType() {
                return AudioAlgKeyPara.getDefaultInstance();
            }

            public AudioAlgKeyPara build() {
                AudioAlgKeyPara result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public AudioAlgKeyPara buildPartial() {
                AudioAlgKeyPara result = new AudioAlgKeyPara(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                    result.keyIsIndispensable_ = this.keyIsIndispensable_;
                }

                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                    result.keyIsReady_ = this.keyIsReady_;
                }

                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                    result.infoToGenerateKey_ = this.infoToGenerateKey_;
                } else {
                    result.infoToGenerateKey_ = ByteString.EMPTY;
                }

                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof AudioAlgKeyPara) {
                    return this.mergeFrom((AudioAlgKeyPara)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(AudioAlgKeyPara other) {
                if (other == AudioAlgKeyPara.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasKeyIsIndispensable()) {
                        this.setKeyIsIndispensable(other.getKeyIsIndispensable());
                    }

                    if (other.hasKeyIsReady()) {
                        this.setKeyIsReady(other.getKeyIsReady());
                    }

                    if (other.hasInfoToGenerateKey()) {
                        this.setInfoToGenerateKey(other.getInfoToGenerateKey());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                if (!this.hasKeyIsIndispensable()) {
                    return false;
                } else if (!this.hasKeyIsReady()) {
                    return false;
                } else {
                    return true;
                }
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AudioAlgKeyPara parsedMessage = null;

                try {
                    parsedMessage = AudioAlgKeyPara.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AudioAlgKeyPara)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasKeyIsIndispensable() {
                return (this.bitField0_ & 1) == 1;
            }

            public boolean getKeyIsIndispensable() {
                return this.keyIsIndispensable_;
            }

            public Builder setKeyIsIndispensable(boolean value) {
                this.bitField0_ |= 1;
                this.keyIsIndispensable_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearKeyIsIndispensable() {
                this.bitField0_ &= -2;
                this.keyIsIndispensable_ = false;
                this.onChanged();
                return this;
            }

            public boolean hasKeyIsReady() {
                return (this.bitField0_ & 2) == 2;
            }

            public boolean getKeyIsReady() {
                return this.keyIsReady_;
            }

            public Builder setKeyIsReady(boolean value) {
                this.bitField0_ |= 2;
                this.keyIsReady_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearKeyIsReady() {
                this.bitField0_ &= -3;
                this.keyIsReady_ = false;
                this.onChanged();
                return this;
            }

            public boolean hasInfoToGenerateKey() {
                return (this.bitField0_ & 4) == 4;
            }

            public ByteString getInfoToGenerateKey() {
                return this.infoToGenerateKey_;
            }

            public Builder setInfoToGenerateKey(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 4;
                    this.infoToGenerateKey_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearInfoToGenerateKey() {
                this.bitField0_ &= -5;
                this.infoToGenerateKey_ = AudioAlgKeyPara.getDefaultInstance().getInfoToGenerateKey();
                this.onChanged();
                return this;
            }


        }
    }


}
