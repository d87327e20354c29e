/*
 * Defines two wire messages: an audio encoder settings record with six required fields (an
 * application enum with two values, bitrate, channels, complexity, milliseconds per frame, sample
 * frequency) and an audio record holding one required byte string. Each message type has an
 * immutable message class, a mutable Builder and a PARSER. Parsing runs from a parseFrom overload
 * through PARSER into a private stream constructor, which switches on wire tags and sets a
 * presence bit per field. Building runs from Builder setters through buildPartial, which copies
 * only the fields whose bits are set, to build, which rejects a message missing any required
 * field. The static block at the end builds the shared descriptors once; reflection, enum
 * descriptors and the field accessor tables all read them.
 */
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
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Container for both message types and their shared descriptor state; the private constructor on
 * the next line keeps it from being instantiated.
 */
public final class PBAudioUpload {
    private PBAudioUpload() {}
    /**
     * No extensions are declared for these messages, so registering them adds nothing to the
     * registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Casts the full registry to its lite base type and delegates, so both overloads behave the
     * same way.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    /**
     * Read-only view that both AudioEncoderPara and its Builder implement, so code that only reads
     * the six settings can accept either a finished message or a builder still in progress.
     */
    public interface AudioEncoderParaOrBuilder extends
            // @@protoc_insertion_point(interface_extends:AudioEncoderPara)
            MessageOrBuilder {

        /**
         * <code>required .AudioEncoderPara.AudioApplicationType application = 1;</code>
         */
        boolean hasApplication();
        /**
         * <code>required .AudioEncoderPara.AudioApplicationType application = 1;</code>
         */
        AudioEncoderPara.AudioApplicationType getApplication();

        /**
         * <code>required int32 bitrate = 2;</code>
         */
        boolean hasBitrate();
        /**
         * <code>required int32 bitrate = 2;</code>
         */
        int getBitrate();

        /**
         * <code>required int32 channels = 3;</code>
         */
        boolean hasChannels();
        /**
         * <code>required int32 channels = 3;</code>
         */
        int getChannels();

        /**
         * <code>required int32 complexity = 4;</code>
         */
        boolean hasComplexity();
        /**
         * <code>required int32 complexity = 4;</code>
         */
        int getComplexity();

        /**
         * <code>required int32 ms_per_frame = 5;</code>
         */
        boolean hasMsPerFrame();
        /**
         * <code>required int32 ms_per_frame = 5;</code>
         */
        int getMsPerFrame();

        /**
         * <code>required int32 sample_freq = 6;</code>
         */
        boolean hasSampleFreq();
        /**
         * <code>required int32 sample_freq = 6;</code>
         */
        int getSampleFreq();
    }

    /**
     * Protobuf type {@code AudioEncoderPara}
     */
    public static final class AudioEncoderPara extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:AudioEncoderPara)
            AudioEncoderParaOrBuilder {
    /**
     * Fixed at zero so serialized Java forms of this class stay compatible as long as the class
     * layout stays the same.
     */
    private static final long serialVersionUID = 0L;
        // Use AudioEncoderPara.newBuilder() to construct.
        private AudioEncoderPara(GeneratedMessageV3.Builder<?> builder) {
            // The superclass takes over the builder's unknown fields; buildPartial then assigns
            // the declared fields and the presence bits directly onto the new instance.
            super(builder);
        }

        /**
         * Used for DEFAULT_INSTANCE and as the first step of the parsing constructor; no presence
         * bit is set, the int fields keep their Java default of 0, and the application number
         * starts at 2048, the number of OPUS_APPLICATION_VOIP.
         */
        private AudioEncoderPara() {
            application_ = 2048;
        }

        /**
         * Holds every field the parser could not map onto a declared field, including application
         * numbers that are neither 2048 nor 2049.
         */
        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Reads one message from the stream; PARSER calls it, and it does not check required
         * fields, so the result may be partial.
         */
        private AudioEncoderPara(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before any bytes are consumed, so no partial message
            // results.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }

            // Unrecognized fields collect in this local builder and are attached to the message
            // only in the finally block, whether parsing succeeds or fails.
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                // The loop stops on tag 0, which readTag returns at the end of the input or at the
                // current length limit, or when parseUnknownField returns false, which it does for
                // an end-group tag.
                while (!done) {
                    int tag = input.readTag();
                    // A tag is the field number shifted left by three, ORed with the wire type;
                    // field 1 as a varint gives 1<<3|0 = 8, field 2 gives 16, up to field 6 which
                    // gives 48.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Java matches switch cases by value, so listing the default first does
                        // not change which case runs; a tag that matches no declared field is kept
                        // in unknownFields and is written back out by writeTo.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                                break;
                            }
                            break;
                        }
                        case 8: {
                            // An application number outside the two enum constants, for example
                            // 3000, goes into unknownFields under field 1 and leaves presence bit
                            // 0x1 clear, so hasApplication stays false and isInitialized reports
                            // the message as incomplete.
                            int rawValue = input.readEnum();
                            AudioApplicationType value = AudioApplicationType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                            } else {
                                // The bit is set only for a recognized number, so application_
                                // never holds a number that forNumber cannot map.
                                bitField0_ |= 0x00000001;
                                application_ = rawValue;
                            }
                            break;
                        }
                        case 16: {
                            // If the same field appears more than once in the input, each
                            // occurrence overwrites the value, so the last one wins.
                            bitField0_ |= 0x00000002;
                            // Negative int32 values travel as ten-byte varints; readInt32
                            // truncates the decoded varint back to 32 bits, so they come back with
                            // the same value.
                            bitrate_ = input.readInt32();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            channels_ = input.readInt32();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            complexity_ = input.readInt32();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            msPerFrame_ = input.readInt32();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            sampleFreq_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this half-built message lets Builder.mergeFrom recover the fields that
                // were read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // A plain IOException from the underlying stream is wrapped so that the
                // constructor throws only the protocol exception type, still carrying the partial
                // message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs even on failure, so the partial message attached to the exception has its
                // unknown fields in place.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Reads a field of the outer class that its static initializer fills in, so the first call
         * triggers that initializer.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return PBAudioUpload.internal_static_AudioEncoderPara_descriptor;
        }

        /**
         * The table is created in the outer static block, but its reflective accessors are bound
         * to this class and its Builder only on first use, by ensureFieldAccessorsInitialized.
         */
        @Override
        public FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PBAudioUpload.internal_static_AudioEncoderPara_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            AudioEncoderPara.class, AudioEncoderPara.Builder.class);
        }

        /**
         * Protobuf enum {@code AudioEncoderPara.AudioApplicationType}
         */
        public enum AudioApplicationType implements ProtocolMessageEnum {
            /**
             * <code>OPUS_APPLICATION_VOIP = 2048;</code>
             */
            OPUS_APPLICATION_VOIP(2048),
            /**
             * <code>OPUS_APPLICATION_AUDIO = 2049;</code>
             */
            OPUS_APPLICATION_AUDIO(2049),
            /**
             * The enum has exactly two constants; their order matters because getValueDescriptor
             * and valueOf(EnumValueDescriptor) both index by position.
             */
            ;

            /**
             * <code>OPUS_APPLICATION_VOIP = 2048;</code>
             */
            public static final int OPUS_APPLICATION_VOIP_VALUE = 2048;
            /**
             * <code>OPUS_APPLICATION_AUDIO = 2049;</code>
             */
            public static final int OPUS_APPLICATION_AUDIO_VALUE = 2049;


            /**
             * Returns the number used on the wire (2048 or 2049), not the ordinal (0 or 1).
             */
            public final int getNumber() {
                return value;
            }

            /**
             * @param value The numeric wire value of the corresponding enum entry.
             * @return The enum associated with the given numeric wire value.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static AudioApplicationType valueOf(int value) {
                // Kept for older callers; it behaves exactly like forNumber, including returning
                // null for unknown numbers.
                return forNumber(value);
            }

            /**
             * @param value The numeric wire value of the corresponding enum entry.
             * @return The enum associated with the given numeric wire value.
             */
            public static AudioApplicationType forNumber(int value) {
                // Any number other than 2048 and 2049 yields null, so every caller must handle
                // null: the parser routes such numbers to unknown fields and getApplication falls
                // back to VOIP.
                switch (value) {
                    case 2048: return OPUS_APPLICATION_VOIP;
                    case 2049: return OPUS_APPLICATION_AUDIO;
                    default: return null;
                }
            }

            /**
             * Gives the library a number-to-constant lookup that uses the same rules as forNumber.
             */
            public static Internal.EnumLiteMap<AudioApplicationType>
            internalGetValueMap() {
                return internalValueMap;
            }
            /**
             * A single shared instance, created once when the enum class loads.
             */
            private static final Internal.EnumLiteMap<
                    AudioApplicationType> internalValueMap =
                    new Internal.EnumLiteMap<AudioApplicationType>() {
                        public AudioApplicationType findValueByNumber(int number) {
                            return AudioApplicationType.forNumber(number);
                        }
                    };

            /**
             * Indexes the descriptor's value list by ordinal, so the declaration order above must
             * match the value order in the descriptor: VOIP at 0, AUDIO at 1.
             */
            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                return getDescriptor().getValues().get(ordinal());
            }
            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }
            public static final Descriptors.EnumDescriptor
            getDescriptor() {
                // This enum is the first and only enum type nested inside the AudioEncoderPara
                // descriptor, hence index 0.
                return AudioEncoderPara.getDescriptor().getEnumTypes().get(0);
            }

            /**
             * Cached once because values() returns a fresh copy of the array on every call.
             */
            private static final AudioApplicationType[] VALUES = values();

            public static AudioApplicationType valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                // A value descriptor from any other enum type is rejected, because its index could
                // otherwise map onto an unrelated constant here.
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                // Relies on the same order match as getValueDescriptor: descriptor index 0 gives
                // VOIP and index 1 gives AUDIO.
                return VALUES[desc.getIndex()];
            }

            /**
             * The wire number passed to the constructor; it is final, so each constant keeps one
             * number.
             */
            private final int value;

            private AudioApplicationType(int value) {
                this.value = value;
            }

            // @@protoc_insertion_point(enum_scope:AudioEncoderPara.AudioApplicationType)
        }

        /**
         * One presence bit per field: 0x1 application, 0x2 bitrate, 0x4 channels, 0x8 complexity,
         * 0x10 msPerFrame, 0x20 sampleFreq; a message with all six fields set has 0x3F.
         */
        private int bitField0_;
        public static final int APPLICATION_FIELD_NUMBER = 1;
        /**
         * Stores the raw wire number rather than the enum constant, so writeTo and equals can use
         * it without a lookup.
         */
        private int application_;
        /**
         * <code>required .AudioEncoderPara.AudioApplicationType application = 1;</code>
         */
        public boolean hasApplication() {
            // Tests only the presence bit, so a field explicitly set to its default value still
            // counts as present.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required .AudioEncoderPara.AudioApplicationType application = 1;</code>
         */
        public AudioApplicationType getApplication() {
            // When the field is unset the stored default of 2048 maps to VOIP, so callers must
            // call hasApplication to tell an unset field from an explicit VOIP.
            AudioApplicationType result = AudioApplicationType.valueOf(application_);
            return result == null ? AudioApplicationType.OPUS_APPLICATION_VOIP : result;
        }

        public static final int BITRATE_FIELD_NUMBER = 2;
        /**
         * Reads as 0 when unset; only hasBitrate distinguishes a missing bitrate from an explicit
         * 0, and the same holds for the other int fields below.
         */
        private int bitrate_;
        /**
         * <code>required int32 bitrate = 2;</code>
         */
        public boolean hasBitrate() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>required int32 bitrate = 2;</code>
         */
        public int getBitrate() {
            return bitrate_;
        }

        public static final int CHANNELS_FIELD_NUMBER = 3;
        private int channels_;
        /**
         * <code>required int32 channels = 3;</code>
         */
        public boolean hasChannels() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>required int32 channels = 3;</code>
         */
        public int getChannels() {
            return channels_;
        }

        public static final int COMPLEXITY_FIELD_NUMBER = 4;
        private int complexity_;
        /**
         * <code>required int32 complexity = 4;</code>
         */
        public boolean hasComplexity() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>required int32 complexity = 4;</code>
         */
        public int getComplexity() {
            return complexity_;
        }

        public static final int MS_PER_FRAME_FIELD_NUMBER = 5;
        private int msPerFrame_;
        /**
         * <code>required int32 ms_per_frame = 5;</code>
         */
        public boolean hasMsPerFrame() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>required int32 ms_per_frame = 5;</code>
         */
        public int getMsPerFrame() {
            return msPerFrame_;
        }

        public static final int SAMPLE_FREQ_FIELD_NUMBER = 6;
        private int sampleFreq_;
        /**
         * <code>required int32 sample_freq = 6;</code>
         */
        public boolean hasSampleFreq() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <code>required int32 sample_freq = 6;</code>
         */
        public int getSampleFreq() {
            return sampleFreq_;
        }

        /**
         * Caches the required-field check: -1 means not yet computed, 0 means missing a field, 1
         * means complete; caching is valid because the fields never change after construction.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // The required fields are checked in field order and the first missing one ends the
            // check, so the cached 0 records only that the message is incomplete, not which field
            // is missing.
            if (!hasApplication()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasBitrate()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasChannels()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasComplexity()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMsPerFrame()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSampleFreq()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only the fields whose presence bits are set, in field-number order, and then the
         * unknown fields; an unrecognized application number kept as an unknown field is therefore
         * written after the known fields.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, application_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, bitrate_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, channels_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, complexity_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, msPerFrame_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, sampleFreq_);
            }
            // Writing the unknown fields back out lets data this class could not interpret pass
            // through a parse-and-write cycle.
            unknownFields.writeTo(output);
        }

        /**
         * The size is cached in memoizedSize, where -1 means not yet computed; the cache holds
         * because the message is immutable.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            // Each field costs one tag byte plus its varint: application 2048 takes 1 + 2 = 3
            // bytes, bitrate 16000 takes 1 + 2 = 3 bytes, and any negative int32 takes 1 + 10 = 11
            // bytes.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeEnumSize(1, application_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, bitrate_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt32Size(3, channels_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeInt32Size(4, complexity_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeInt32Size(5, msPerFrame_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt32Size(6, sampleFreq_);
            }
            // Unknown fields count toward the size because writeTo emits them as well.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Two messages are equal when they have the same set of present fields, the same values
         * for those fields and the same unknown fields.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AudioEncoderPara)) {
                // An object of any other type is passed to the superclass comparison instead of
                // being rejected here.
                return super.equals(obj);
            }
            AudioEncoderPara other = (AudioEncoderPara) obj;

            // Presence must match first, so an unset bitrate and a bitrate explicitly set to 0
            // compare as different.
            if (hasApplication() != other.hasApplication()) return false;
            if (hasApplication()) {
                // Compares the raw numbers, which avoids the enum lookup and its VOIP fallback.
                if (application_ != other.application_) return false;
            }
            if (hasBitrate() != other.hasBitrate()) return false;
            if (hasBitrate()) {
                if (getBitrate()
                        != other.getBitrate()) return false;
            }
            if (hasChannels() != other.hasChannels()) return false;
            if (hasChannels()) {
                if (getChannels()
                        != other.getChannels()) return false;
            }
            if (hasComplexity() != other.hasComplexity()) return false;
            if (hasComplexity()) {
                if (getComplexity()
                        != other.getComplexity()) return false;
            }
            if (hasMsPerFrame() != other.hasMsPerFrame()) return false;
            if (hasMsPerFrame()) {
                if (getMsPerFrame()
                        != other.getMsPerFrame()) return false;
            }
            if (hasSampleFreq() != other.hasSampleFreq()) return false;
            if (hasSampleFreq()) {
                if (getSampleFreq()
                        != other.getSampleFreq()) return false;
            }
            // Unknown fields take part in equality, so two messages with identical declared fields
            // but different extra data are not equal.
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * The hash is cached in memoizedHashCode; 0 means not yet computed, so a hash that happens
         * to come out as 0 is recomputed on every call.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Starts from the descriptor's hash, so messages of different types with identical
            // field values still tend to hash differently.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasApplication()) {
                // Mixing in the field number keeps, for example, channels 2 and complexity 2 from
                // contributing the same amount to the hash.
                hash = (37 * hash) + APPLICATION_FIELD_NUMBER;
                hash = (53 * hash) + application_;
            }
            if (hasBitrate()) {
                hash = (37 * hash) + BITRATE_FIELD_NUMBER;
                hash = (53 * hash) + getBitrate();
            }
            if (hasChannels()) {
                hash = (37 * hash) + CHANNELS_FIELD_NUMBER;
                hash = (53 * hash) + getChannels();
            }
            if (hasComplexity()) {
                hash = (37 * hash) + COMPLEXITY_FIELD_NUMBER;
                hash = (53 * hash) + getComplexity();
            }
            if (hasMsPerFrame()) {
                hash = (37 * hash) + MS_PER_FRAME_FIELD_NUMBER;
                hash = (53 * hash) + getMsPerFrame();
            }
            if (hasSampleFreq()) {
                hash = (37 * hash) + SAMPLE_FREQ_FIELD_NUMBER;
                hash = (53 * hash) + getSampleFreq();
            }
            // Unknown fields are mixed in last, which keeps the hash consistent with equals, since
            // equals compares them too.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The parseFrom overloads below all delegate to PARSER; its byte-based parseFrom also
         * rejects a result that lacks a required field by throwing InvalidProtocolBufferException.
         */
        public static AudioEncoderPara parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static AudioEncoderPara parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static AudioEncoderPara parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static AudioEncoderPara parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static AudioEncoderPara parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static AudioEncoderPara parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * parseWithIOException unwraps an IOException that was raised by the stream, so callers
         * see the original I/O error rather than a protocol error.
         */
        public static AudioEncoderPara parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static AudioEncoderPara parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then exactly that many bytes as one message, so several
         * length-prefixed messages can follow one another in a single stream.
         */
        public static AudioEncoderPara parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static AudioEncoderPara parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Parses from a stream the caller already controls, whose position and limits stay the
         * caller's responsibility.
         */
        public static AudioEncoderPara parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static AudioEncoderPara parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * DEFAULT_INSTANCE.toBuilder takes the this == DEFAULT_INSTANCE branch, so the result is a
         * fresh empty builder with no fields copied.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Starts from an empty builder and copies over only the fields that are set in the
         * prototype, plus its unknown fields.
         */
        public static Builder newBuilder(AudioEncoderPara prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            // Copying the default instance would add nothing, so that case skips the merge and
            // returns an empty builder.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * A builder created with a parent reports its changes to that parent through onChanged.
         */
        @Override
        public Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code AudioEncoderPara}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:AudioEncoderPara)
                AudioEncoderParaOrBuilder {
            /**
             * The Builder holds its own copy of every field and its own presence bits, separate
             * from the message, and hands them to a new immutable message only in buildPartial;
             * this static accessor returns the same shared descriptor as the message class.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return PBAudioUpload.internal_static_AudioEncoderPara_descriptor;
            }

            /**
             * Binds the reflective accessors to the Builder's own typed methods, so setField and
             * getField reach the setters and getters below.
             */
            @Override
            public FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PBAudioUpload.internal_static_AudioEncoderPara_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                AudioEncoderPara.class, Builder.class);
            }

            // Construct using com.ralvalia.watch.protocol.pb.entity.PBAudioUpload.AudioEncoderPara.newBuilder()
            private Builder() {
                // Reached only through newBuilder, toBuilder and newBuilderForType, never called
                // directly from outside.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }
            /**
             * super.clear drops the unknown fields; each field then goes back to its default with
             * its bit cleared, and application returns to 2048 rather than 0.
             */
            @Override
            public Builder clear() {
                super.clear();
                application_ = 2048;
                bitField0_ = (bitField0_ & ~0x00000001);
                bitrate_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                channels_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                complexity_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                msPerFrame_ = 0;
                bitField0_ = (bitField0_ & ~0x00000010);
                sampleFreq_ = 0;
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return PBAudioUpload.internal_static_AudioEncoderPara_descriptor;
            }

            /**
             * Returns the shared empty message, the same object as
             * AudioEncoderPara.getDefaultInstance.
             */
            @Override
            public AudioEncoderPara getDefaultInstanceForType() {
                return AudioEncoderPara.getDefaultInstance();
            }

            /**
             * Throws if any of the six required fields is unset; callers that need a partial
             * message use buildPartial instead.
             */
            @Override
            public AudioEncoderPara build() {
                AudioEncoderPara result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public AudioEncoderPara buildPartial() {
                // The new message takes the builder's unknown fields through its constructor; the
                // declared fields are copied below.
                AudioEncoderPara result = new AudioEncoderPara(this);
                // Bits are copied one at a time, so only set fields carry over; an unset
                // application is explicitly given 2048, and unset ints keep the Java default of 0
                // on the new instance.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                    result.application_ = application_;
                } else {
                    result.application_ = 2048;
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                    result.bitrate_ = bitrate_;
                }
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                    result.channels_ = channels_;
                }
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                    result.complexity_ = complexity_;
                }
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                    result.msPerFrame_ = msPerFrame_;
                }
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                    result.sampleFreq_ = sampleFreq_;
                }
                // The message's presence bits equal the builder's at this moment; later builder
                // changes do not affect the message already returned.
                result.bitField0_ = to_bitField0_;
                // onBuilt lets a parent-tracked builder record that its current state has been
                // captured into a message.
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }
            /**
             * These reflective operations defer to the base builder, which reaches the typed
             * setters through the field accessor table.
             */
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            /**
             * A message of the same type takes the typed merge below; any other message goes
             * through the superclass's descriptor-based merge.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof AudioEncoderPara) {
                    return mergeFrom((AudioEncoderPara)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Returns at once for the default instance, which has nothing set; otherwise each
             * field that is set in other overwrites this builder's value and unset fields are left
             * alone. For example, a builder with bitrate 16000 merged with a message that sets
             * only channels 1 ends up with both.
             */
            public Builder mergeFrom(AudioEncoderPara other) {
                if (other == AudioEncoderPara.getDefaultInstance()) return this;
                if (other.hasApplication()) {
                    // getApplication cannot hit its VOIP fallback here, because hasApplication
                    // guarantees that the stored number is a recognized one.
                    setApplication(other.getApplication());
                }
                if (other.hasBitrate()) {
                    setBitrate(other.getBitrate());
                }
                if (other.hasChannels()) {
                    setChannels(other.getChannels());
                }
                if (other.hasComplexity()) {
                    setComplexity(other.getComplexity());
                }
                if (other.hasMsPerFrame()) {
                    setMsPerFrame(other.getMsPerFrame());
                }
                if (other.hasSampleFreq()) {
                    setSampleFreq(other.getSampleFreq());
                }
                // Unknown fields from both sides are combined rather than replaced.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Not cached, unlike the message's check, because the builder's fields can change
             * between calls.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasApplication()) {
                    return false;
                }
                if (!hasBitrate()) {
                    return false;
                }
                if (!hasChannels()) {
                    return false;
                }
                if (!hasComplexity()) {
                    return false;
                }
                if (!hasMsPerFrame()) {
                    return false;
                }
                if (!hasSampleFreq()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses without the required-field check; if parsing fails, whatever was read is
             * still merged into this builder before the unwrapped exception is rethrown.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                AudioEncoderPara parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AudioEncoderPara) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the underlying I/O error when there is one, so a
                    // stream failure is not reported as a malformed message.
                    throw e.unwrapIOException();
                } finally {
                    // Merging in finally means a failed read still leaves the fields that were
                    // decoded before the error in this builder.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * The builder's own presence bits, using the same layout as the message's bitField0_.
             */
            private int bitField0_;

            /**
             * Starts at 2048 so that a new builder matches the default instance.
             */
            private int application_ = 2048;
            /**
             * <code>required .AudioEncoderPara.AudioApplicationType application = 1;</code>
             */
            public boolean hasApplication() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required .AudioEncoderPara.AudioApplicationType application = 1;</code>
             */
            public AudioApplicationType getApplication() {
                // Like the message getter, this returns VOIP when the field is unset.
                AudioApplicationType result = AudioApplicationType.valueOf(application_);
                return result == null ? AudioApplicationType.OPUS_APPLICATION_VOIP : result;
            }
            /**
             * <code>required .AudioEncoderPara.AudioApplicationType application = 1;</code>
             */
            public Builder setApplication(AudioApplicationType value) {
                // Null is rejected because an absent enum cannot be written; to unset the field,
                // use clearApplication instead.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                // Stores the wire number taken from the constant, so only 2048 or 2049 can reach
                // application_ through this setter.
                application_ = value.getNumber();
                onChanged();
                return this;
            }
            /**
             * <code>required .AudioEncoderPara.AudioApplicationType application = 1;</code>
             */
            public Builder clearApplication() {
                // Clears the bit and restores 2048, making the field indistinguishable from one
                // that was never set.
                bitField0_ = (bitField0_ & ~0x00000001);
                application_ = 2048;
                onChanged();
                return this;
            }

            private int bitrate_ ;
            /**
             * <code>required int32 bitrate = 2;</code>
             */
            public boolean hasBitrate() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>required int32 bitrate = 2;</code>
             */
            public int getBitrate() {
                return bitrate_;
            }
            /**
             * <code>required int32 bitrate = 2;</code>
             */
            public Builder setBitrate(int value) {
                // Any int is accepted, with no range check, and the bit is set even for 0, so an
                // explicit 0 counts as present and passes the required check.
                bitField0_ |= 0x00000002;
                bitrate_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required int32 bitrate = 2;</code>
             */
            public Builder clearBitrate() {
                // Clearing the bit makes build fail again until bitrate is set anew.
                bitField0_ = (bitField0_ & ~0x00000002);
                bitrate_ = 0;
                onChanged();
                return this;
            }

            private int channels_ ;
            /**
             * <code>required int32 channels = 3;</code>
             */
            public boolean hasChannels() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>required int32 channels = 3;</code>
             */
            public int getChannels() {
                return channels_;
            }
            /**
             * <code>required int32 channels = 3;</code>
             */
            public Builder setChannels(int value) {
                // Sets presence even for 0 channels; nothing here limits the value.
                bitField0_ |= 0x00000004;
                channels_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required int32 channels = 3;</code>
             */
            public Builder clearChannels() {
                bitField0_ = (bitField0_ & ~0x00000004);
                channels_ = 0;
                onChanged();
                return this;
            }

            private int complexity_ ;
            /**
             * <code>required int32 complexity = 4;</code>
             */
            public boolean hasComplexity() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <code>required int32 complexity = 4;</code>
             */
            public int getComplexity() {
                return complexity_;
            }
            /**
             * <code>required int32 complexity = 4;</code>
             */
            public Builder setComplexity(int value) {
                // Like the other int setters, this stores the value as given and marks the field
                // present.
                bitField0_ |= 0x00000008;
                complexity_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required int32 complexity = 4;</code>
             */
            public Builder clearComplexity() {
                bitField0_ = (bitField0_ & ~0x00000008);
                complexity_ = 0;
                onChanged();
                return this;
            }

            private int msPerFrame_ ;
            /**
             * <code>required int32 ms_per_frame = 5;</code>
             */
            public boolean hasMsPerFrame() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            /**
             * <code>required int32 ms_per_frame = 5;</code>
             */
            public int getMsPerFrame() {
                return msPerFrame_;
            }
            /**
             * <code>required int32 ms_per_frame = 5;</code>
             */
            public Builder setMsPerFrame(int value) {
                // The value is stored without checks; presence bit 0x10 makes it count for
                // isInitialized.
                bitField0_ |= 0x00000010;
                msPerFrame_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required int32 ms_per_frame = 5;</code>
             */
            public Builder clearMsPerFrame() {
                bitField0_ = (bitField0_ & ~0x00000010);
                msPerFrame_ = 0;
                onChanged();
                return this;
            }

            private int sampleFreq_ ;
            /**
             * <code>required int32 sample_freq = 6;</code>
             */
            public boolean hasSampleFreq() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            /**
             * <code>required int32 sample_freq = 6;</code>
             */
            public int getSampleFreq() {
                return sampleFreq_;
            }
            /**
             * <code>required int32 sample_freq = 6;</code>
             */
            public Builder setSampleFreq(int value) {
                // Sets bit 0x20, the last of the six required bits.
                bitField0_ |= 0x00000020;
                sampleFreq_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required int32 sample_freq = 6;</code>
             */
            public Builder clearSampleFreq() {
                // Clearing this bit alone is enough to make build throw.
                bitField0_ = (bitField0_ & ~0x00000020);
                sampleFreq_ = 0;
                onChanged();
                return this;
            }
            /**
             * Both unknown-field methods are final and simply defer to the base builder, which
             * owns the unknown-field storage.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }


            // @@protoc_insertion_point(builder_scope:AudioEncoderPara)
        }

        // @@protoc_insertion_point(class_scope:AudioEncoderPara)
        private static final AudioEncoderPara DEFAULT_INSTANCE;
        static {
            // Built with the no-arg constructor, so it has no presence bits set and isInitialized
            // reports it as incomplete; newBuilder and getDefaultInstance both return it or start
            // from it.
            DEFAULT_INSTANCE = new AudioEncoderPara();
        }

        public static AudioEncoderPara getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Each parse builds a fresh message through the stream constructor; parsePartialFrom skips
         * the required-field check, while the parser's parseFrom methods add that check.
         */
        @Deprecated public static final Parser<AudioEncoderPara>
                PARSER = new AbstractParser<AudioEncoderPara>() {
            @Override
            public AudioEncoderPara parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new AudioEncoderPara(input, extensionRegistry);
            }
        };

        /**
         * Returns the same shared parser as the PARSER field.
         */
        public static Parser<AudioEncoderPara> parser() {
            return PARSER;
        }

        @Override
        public Parser<AudioEncoderPara> getParserForType() {
            return PARSER;
        }

        /**
         * Returns the same shared instance as getDefaultInstance.
         */
        @Override
        public AudioEncoderPara getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view that both AudioRecord and its Builder implement.
     */
    public interface AudioRecordOrBuilder extends
            // @@protoc_insertion_point(interface_extends:AudioRecord)
            MessageOrBuilder {

        /**
         * <code>required bytes stream = 1;</code>
         */
        boolean hasStream();
        /**
         * <code>required bytes stream = 1;</code>
         */
        ByteString getStream();
    }

    /**
     * Protobuf type {@code AudioRecord}
     */
    public static final class AudioRecord extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:AudioRecord)
            AudioRecordOrBuilder {
    /**
     * Fixed at zero, like the other message class.
     */
    private static final long serialVersionUID = 0L;
        // Use AudioRecord.newBuilder() to construct.
        private AudioRecord(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * stream_ starts as the empty ByteString rather than null, so getStream never returns
         * null.
         */
        private AudioRecord() {
            stream_ = ByteString.EMPTY;
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Follows the same parse scheme as AudioEncoderPara's stream constructor but recognizes
         * only one field.
         */
        private AudioRecord(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }

            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // Case placement again does not matter; only tag 10 is claimed, and every
                    // other tag is kept as an unknown field.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                                break;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2, a length-delimited field: 1<<3|2 =
                        // 10.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            // If the field occurs more than once, the last occurrence replaces the
                            // earlier ones instead of being appended to them.
                            stream_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Wraps stream errors the same way, with the partial message attached.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return PBAudioUpload.internal_static_AudioRecord_descriptor;
        }

        @Override
        public FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PBAudioUpload.internal_static_AudioRecord_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            AudioRecord.class, AudioRecord.Builder.class);
        }

        /**
         * Only bit 0x1 is used, for stream.
         */
        private int bitField0_;
        public static final int STREAM_FIELD_NUMBER = 1;
        private ByteString stream_;
        /**
         * <code>required bytes stream = 1;</code>
         */
        public boolean hasStream() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required bytes stream = 1;</code>
         */
        public ByteString getStream() {
            // Returns the empty ByteString when unset; use hasStream to tell an unset stream from
            // an explicitly empty one.
            return stream_;
        }

        /**
         * Same three-state cache as the other message: -1 not yet checked, 0 incomplete, 1
         * complete.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasStream()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Written whenever the bit is set, even if the bytes are empty, so an explicitly empty
            // stream costs two bytes: the tag and a zero length.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, stream_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            // Size is the tag byte plus a varint length plus the bytes themselves; a 200-byte
            // stream takes 1 + 2 + 200 = 203 bytes.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, stream_);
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
            if (!(obj instanceof AudioRecord)) {
                return super.equals(obj);
            }
            AudioRecord other = (AudioRecord) obj;

            // Presence must match, so an explicitly empty stream and an unset stream are not
            // equal.
            if (hasStream() != other.hasStream()) return false;
            if (hasStream()) {
                // ByteString equality compares content, not identity.
                if (!getStream()
                        .equals(other.getStream())) return false;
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
            if (hasStream()) {
                hash = (37 * hash) + STREAM_FIELD_NUMBER;
                // Uses the content hash of the bytes, consistent with equals comparing content.
                hash = (53 * hash) + getStream().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * As with the other message, these overloads delegate to PARSER, and its byte-based forms
         * reject a record that lacks the stream field.
         */
        public static AudioRecord parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static AudioRecord parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static AudioRecord parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static AudioRecord parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static AudioRecord parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static AudioRecord parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static AudioRecord parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static AudioRecord parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first, so several records can be read in turn from a single
         * stream.
         */
        public static AudioRecord parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static AudioRecord parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static AudioRecord parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static AudioRecord parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Yields a fresh empty builder through the default-instance branch of toBuilder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(AudioRecord prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            // Only a non-default record has anything to copy into the new builder.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code AudioRecord}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:AudioRecord)
                AudioRecordOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return PBAudioUpload.internal_static_AudioRecord_descriptor;
            }

            @Override
            public FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PBAudioUpload.internal_static_AudioRecord_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                AudioRecord.class, Builder.class);
            }

            // Construct using com.ralvalia.watch.protocol.pb.entity.PBAudioUpload.AudioRecord.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }
            /**
             * super.clear drops the unknown fields; the stream goes back to empty with its bit
             * cleared.
             */
            @Override
            public Builder clear() {
                super.clear();
                stream_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return PBAudioUpload.internal_static_AudioRecord_descriptor;
            }

            @Override
            public AudioRecord getDefaultInstanceForType() {
                return AudioRecord.getDefaultInstance();
            }

            /**
             * Throws when stream was never set; setting it to empty bytes is enough to pass.
             */
            @Override
            public AudioRecord build() {
                AudioRecord result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public AudioRecord buildPartial() {
                // The new record takes the builder's unknown fields through its constructor.
                AudioRecord result = new AudioRecord(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // The ByteString is shared rather than copied; ByteString is immutable, so the
                // builder and the record cannot affect each other through it.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                    result.stream_ = stream_;
                } else {
                    // An unset stream is given the empty ByteString so the record's getStream
                    // never returns null.
                    result.stream_ = ByteString.EMPTY;
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            /**
             * Dispatches to the typed merge for AudioRecord and to the superclass's
             * descriptor-based merge for any other message.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof AudioRecord) {
                    return mergeFrom((AudioRecord)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * A set stream in other replaces this builder's bytes entirely; the two byte strings
             * are not concatenated.
             */
            public Builder mergeFrom(AudioRecord other) {
                if (other == AudioRecord.getDefaultInstance()) return this;
                if (other.hasStream()) {
                    setStream(other.getStream());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Not cached, because the builder can change between calls.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasStream()) {
                    return false;
                }
                return true;
            }

            /**
             * Merges whatever was parsed before a failure and then rethrows, like the other
             * builder's stream merge.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                AudioRecord parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AudioRecord) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * The builder's own presence bit for stream.
             */
            private int bitField0_;

            /**
             * Starts empty to match the default record.
             */
            private ByteString stream_ = ByteString.EMPTY;
            /**
             * <code>required bytes stream = 1;</code>
             */
            public boolean hasStream() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required bytes stream = 1;</code>
             */
            public ByteString getStream() {
                return stream_;
            }
            /**
             * <code>required bytes stream = 1;</code>
             */
            public Builder setStream(ByteString value) {
                // Null is rejected; to unset the field use clearStream, and to send zero bytes
                // pass the empty ByteString.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                stream_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required bytes stream = 1;</code>
             */
            public Builder clearStream() {
                // Restores the default instance's stream, which is the empty ByteString.
                bitField0_ = (bitField0_ & ~0x00000001);
                stream_ = getDefaultInstance().getStream();
                onChanged();
                return this;
            }
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }


            // @@protoc_insertion_point(builder_scope:AudioRecord)
        }

        // @@protoc_insertion_point(class_scope:AudioRecord)
        private static final AudioRecord DEFAULT_INSTANCE;
        static {
            // Built with the no-arg constructor: stream is empty, its bit is clear, and
            // isInitialized reports it as incomplete.
            DEFAULT_INSTANCE = new AudioRecord();
        }

        public static AudioRecord getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Each parse builds a new record through the stream constructor; the required-field check
         * is left to the parser's parseFrom methods and to build.
         */
        @Deprecated public static final Parser<AudioRecord>
                PARSER = new AbstractParser<AudioRecord>() {
            @Override
            public AudioRecord parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new AudioRecord(input, extensionRegistry);
            }
        };

        public static Parser<AudioRecord> parser() {
            return PARSER;
        }

        @Override
        public Parser<AudioRecord> getParserForType() {
            return PARSER;
        }

        @Override
        public AudioRecord getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * These four fields are assigned once, in the static block below, and read by the
     * getDescriptor and internalGetFieldAccessorTable methods of both messages.
     */
    private static final Descriptors.Descriptor
            internal_static_AudioEncoderPara_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable internal_static_AudioEncoderPara_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_AudioRecord_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable internal_static_AudioRecord_fieldAccessorTable;

    /**
     * Returns the file-level descriptor from which every message and enum descriptor here is
     * taken.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Not final because it is assigned inside the assigner callback rather than directly in the
     * static block.
     */
    private static  Descriptors.FileDescriptor
            descriptor;
    static {
        // The serialized file descriptor from which every descriptor here is built; it must stay
        // consistent with the field numbers, wire tags and enum order that the classes above
        // hard-code.
        String[] descriptorData = {
                "\n\021AudioUpload.proto\"\035\n\013AudioRecord\022\016\n\006st" +
                        "ream\030\001 \002(\014\"\202\002\n\020AudioEncoderPara\022;\n\013applic" +
                        "ation\030\001 \002(\0162&.AudioEncoderPara.AudioAppl" +
                        "icationType\022\017\n\007bitrate\030\002 \002(\005\022\020\n\010channels" +
                        "\030\003 \002(\005\022\022\n\ncomplexity\030\004 \002(\005\022\024\n\014ms_per_fra" +
                        "me\030\005 \002(\005\022\023\n\013sample_freq\030\006 \002(\005\"O\n\024AudioApp" +
                        "licationType\022\032\n\025OPUS_APPLICATION_VOIP\020\200\020" +
                        "\022\033\n\026OPUS_APPLICATION_AUDIO\020\201\020B3\n\"com.ryee" +
                        "x.watch.protocol.pb.entityB\rPBAudioUpload"
        };
        // The library passes the finished file descriptor to this callback, which stores it;
        // returning null means there are no extensions to register.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Builds the file descriptor with an empty dependency array, so it refers to no other
        // files' types.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
        // AudioRecord is message type 0 in the file descriptor, so the index here must match that
        // order.
        internal_static_AudioRecord_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The name "Stream" makes the table resolve getStream, setStream, hasStream and
        // clearStream on the message and builder classes.
        internal_static_AudioRecord_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_AudioRecord_descriptor,
                new String[] { "Stream", });
        // AudioEncoderPara is message type 1, the second message in the file descriptor.
        internal_static_AudioEncoderPara_descriptor =
                getDescriptor().getMessageTypes().get(1);
        // The names are listed in field-number order 1 to 6, each matching the suffix of the
        // accessor methods defined above.
        internal_static_AudioEncoderPara_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_AudioEncoderPara_descriptor,
                new String[] { "Application", "Bitrate", "Channels", "Complexity", "MsPerFrame", "SampleFreq", });
    }

    // @@protoc_insertion_point(outer_class_scope)
}
