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
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PBSleepChart {
    private PBSleepChart() {
    }

    public static final class SleepChart extends GeneratedMessageV3 implements SleepChartOrBuilder {
        public static final int CHART_FIELD_NUMBER = 3;
        public static final int DAYLIGHT_FIELD_NUMBER = 6;
        public static final int DEVIATION_FIELD_NUMBER = 5;
        public static final int DURATION_FIELD_NUMBER = 1;
        public static final int END_STAMP_FIELD_NUMBER = 4;
        public static final int START_STAMP_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized = -1;
        private List<SleepChartSection> chart_;
        private int bitField0_;
        private int daylight_;
        private int deviation_;
        private int endStamp_;
        private int startStamp_;
        private int duration_;

        private SleepChart(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private SleepChart() {
            chart_ = Collections.emptyList();
        }

        private SleepChart(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        case 8:
                            bitField0_ |= 1;
                            duration_ = input.readInt32();
                            break;
                        case 16:
                            bitField0_ |= 2;
                            startStamp_ = input.readInt32();
                            break;
                        case 26:
                            if ((mutable_bitField0_ & 4) != 4) {
                                chart_ = new ArrayList<>();
                                mutable_bitField0_ |= 4;
                            }
                            chart_.add(
                                    input.readMessage(SleepChartSection.PARSER, extensionRegistry));
                            break;
                        case 32:
                            bitField0_ |= 4;
                            endStamp_ = input.readInt32();
                            break;
                        case 40:
                            bitField0_ |= 8;
                            deviation_ = input.readInt32();
                            break;
                        case 48:
                            bitField0_ |= 16;
                            daylight_ = input.readInt32();
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 4) == 4) {
                    chart_ = Collections.unmodifiableList(chart_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return PBSleepChart.internal_static_SleepChart_descriptor;
        }

        public static SleepChart getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(SleepChart prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static SleepChart parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SleepChart parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepChart parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SleepChart parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SleepChart parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SleepChart parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SleepChart parseFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SleepChart parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepChart parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SleepChart parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepChart parseFrom(java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SleepChart parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<SleepChart> parser() {
            return PARSER;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SleepChart)) {
                return super.equals(obj);
            }
            SleepChart other = (SleepChart) obj;

            boolean result = true;
            result = result && (hasDuration() == other.hasDuration());
            if (hasDuration()) {
                result = result && (getDuration()
                        == other.getDuration());
            }
            result = result && (hasStartStamp() == other.hasStartStamp());
            if (hasStartStamp()) {
                result = result && (getStartStamp()
                        == other.getStartStamp());
            }
            result = result && getChartList().equals(other.getChartList());
            result = result && (hasEndStamp() == other.hasEndStamp());
            if (hasEndStamp()) {
                result = result && (getEndStamp()
                        == other.getEndStamp());
            }
            result = result && (hasDeviation() == other.hasDeviation());
            if (hasDeviation()) {
                result = result && (getDeviation()
                        == other.getDeviation());
            }
            result = result && (hasDaylight() == other.hasDaylight());
            if (hasDaylight()) {
                result = result && (getDaylight()
                        == other.getDaylight());
            }
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public SleepChartSection getChart(int index) {
            return chart_.get(index);
        }

        @Override
        public int getChartCount() {
            return chart_.size();
        }

        @Override
        public List<SleepChartSection> getChartList() {
            return chart_;
        }

        @Override
        public SleepChartSectionOrBuilder getChartOrBuilder(
                int index) {
            return chart_.get(index);
        }

        @Override
        public List<? extends SleepChartSectionOrBuilder>
        getChartOrBuilderList() {
            return chart_;
        }

        @Override
        public SleepChart getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getDaylight() {
            return daylight_;
        }

        @Override
        public int getDeviation() {
            return deviation_;
        }

        @Override
        public int getDuration() {
            return duration_;
        }

        @Override
        public int getEndStamp() {
            return endStamp_;
        }

        @Override
        public Parser<SleepChart> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, duration_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, startStamp_);
            }
            for (int i = 0; i < chart_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(3, chart_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt32Size(4, endStamp_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeInt32Size(5, deviation_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeInt32Size(6, daylight_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public int getStartStamp() {
            return startStamp_;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        public boolean hasDaylight() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public boolean hasDeviation() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public boolean hasDuration() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public boolean hasEndStamp() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public boolean hasStartStamp() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasDuration()) {
                hash = (37 * hash) + DURATION_FIELD_NUMBER;
                hash = (53 * hash) + getDuration();
            }
            if (hasStartStamp()) {
                hash = (37 * hash) + START_STAMP_FIELD_NUMBER;
                hash = (53 * hash) + getStartStamp();
            }
            if (getChartCount() > 0) {
                hash = (37 * hash) + CHART_FIELD_NUMBER;
                hash = (53 * hash) + getChartList().hashCode();
            }
            if (hasEndStamp()) {
                hash = (37 * hash) + END_STAMP_FIELD_NUMBER;
                hash = (53 * hash) + getEndStamp();
            }
            if (hasDeviation()) {
                hash = (37 * hash) + DEVIATION_FIELD_NUMBER;
                hash = (53 * hash) + getDeviation();
            }
            if (hasDaylight()) {
                hash = (37 * hash) + DAYLIGHT_FIELD_NUMBER;
                hash = (53 * hash) + getDaylight();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PBSleepChart.internal_static_SleepChart_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SleepChart.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasDuration()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasStartStamp()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasEndStamp()) {
                memoizedIsInitialized = 0;
                return false;
            }
            for (int i = 0; i < getChartCount(); i++) {
                if (!getChart(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, duration_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, startStamp_);
            }
            for (int i = 0; i < chart_.size(); i++) {
                output.writeMessage(3, chart_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(4, endStamp_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(5, deviation_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(6, daylight_);
            }
            unknownFields.writeTo(output);
        }

        public MessageLite getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        public MessageLite.Builder newBuilderForType_2() {
            return newBuilderForType();
        }

        public MessageLite.Builder toBuilder_2() {
            return toBuilder();
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements SleepChartOrBuilder {
            private int bitField0_;
            private RepeatedFieldBuilderV3<SleepChartSection, SleepChartSection.Builder, SleepChartSectionOrBuilder> chartBuilder_;
            private int daylight_;
            private int deviation_;
            private int duration_;
            private int endStamp_;
            private int startStamp_;
            private List<SleepChartSection> chart_ = Collections.emptyList();

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void ensureChartIsMutable() {
                if ((bitField0_ & 0x00000004) != 0x00000004) {
                    chart_ = new ArrayList<SleepChartSection>(chart_);
                    bitField0_ |= 0x00000004;
                }
            }

            private RepeatedFieldBuilderV3<SleepChartSection, SleepChartSection.Builder, SleepChartSectionOrBuilder>
            getChartFieldBuilder() {
                if (chartBuilder_ == null) {
                    chartBuilder_ = new RepeatedFieldBuilderV3<SleepChartSection, SleepChartSection.Builder, SleepChartSectionOrBuilder>(
                            chart_, (bitField0_ & 0x00000004)
                            == 0x00000004, getParentForChildren(), isClean());
                    chart_ = null;
                }
                return chartBuilder_;
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return PBSleepChart.internal_static_SleepChart_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getChartFieldBuilder();
                }
            }

            public Builder addAllChart(Iterable<? extends SleepChartSection> value) {
                if (this.chartBuilder_ == null) {
                    ensureChartIsMutable();
                    AbstractMessageLite.Builder.addAll(value, this.chart_);
                    onChanged();
                } else {
                    this.chartBuilder_.addAllMessages(value);
                }
                return this;
            }

            public Builder addChart(SleepChartSection value) {
                if (this.chartBuilder_ != null) {
                    this.chartBuilder_.addMessage(value);
                } else if (value != null) {
                    ensureChartIsMutable();
                    this.chart_.add(value);
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                return this;
            }

            public SleepChartSection.Builder addChartBuilder() {
                return getChartFieldBuilder().addBuilder(SleepChartSection.getDefaultInstance());
            }

            public Builder clearChart() {
                if (this.chartBuilder_ == null) {
                    this.chart_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                    onChanged();
                } else {
                    this.chartBuilder_.clear();
                }
                return this;
            }

            public Builder clearDaylight() {
                this.bitField0_ &= -33;
                this.daylight_ = 0;
                onChanged();
                return this;
            }

            public Builder clearDeviation() {
                this.bitField0_ &= -17;
                this.deviation_ = 0;
                onChanged();
                return this;
            }

            public Builder clearDuration() {
                this.bitField0_ &= -2;
                this.duration_ = 0;
                onChanged();
                return this;
            }

            public Builder clearEndStamp() {
                this.bitField0_ &= -9;
                this.endStamp_ = 0;
                onChanged();
                return this;
            }

            public Builder clearStartStamp() {
                this.bitField0_ &= -3;
                this.startStamp_ = 0;
                onChanged();
                return this;
            }

            @Override
            public SleepChartSection getChart(int index) {
                return this.chartBuilder_ == null
                        ? (SleepChartSection) this.chart_.get(index) : (SleepChartSection) this.chartBuilder_.getMessage(index);
            }

            public SleepChartSection.Builder getChartBuilder(int index) {
                return (SleepChartSection.Builder) getChartFieldBuilder().getBuilder(index);
            }

            public List<SleepChartSection.Builder> getChartBuilderList() {
                return getChartFieldBuilder().getBuilderList();
            }

            @Override
            public int getChartCount() {
                return this.chartBuilder_ == null ? this.chart_.size() : this.chartBuilder_.getCount();
            }

            @Override
            public List<SleepChartSection> getChartList() {
                return this.chartBuilder_ == null ? Collections.unmodifiableList(this.chart_) : this.chartBuilder_.getMessageList();
            }

            @Override
            public SleepChartSectionOrBuilder getChartOrBuilder(int index) {
                return this.chartBuilder_ == null
                        ? (SleepChartSectionOrBuilder) this.chart_.get(index) : (SleepChartSectionOrBuilder) this.chartBuilder_.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends SleepChartSectionOrBuilder> getChartOrBuilderList() {
                return this.chartBuilder_ != null ? this.chartBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.chart_);
            }

            @Override
            public SleepChart getDefaultInstanceForType() {
                return SleepChart.getDefaultInstance();
            }

            @Override
            public int getDaylight() {
                return this.daylight_;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return PBSleepChart.internal_static_SleepChart_descriptor;
            }

            @Override
            public int getDeviation() {
                return this.deviation_;
            }

            @Override
            public int getDuration() {
                return this.duration_;
            }

            @Override
            public int getEndStamp() {
                return this.endStamp_;
            }

            @Override
            public int getStartStamp() {
                return this.startStamp_;
            }

            @Override
            public boolean hasDaylight() {
                return (this.bitField0_ & 32) == 32;
            }

            @Override
            public boolean hasDeviation() {
                return (this.bitField0_ & 16) == 16;
            }

            @Override
            public boolean hasDuration() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public boolean hasEndStamp() {
                return (this.bitField0_ & 8) == 8;
            }

            @Override
            public boolean hasStartStamp() {
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PBSleepChart.internal_static_SleepChart_fieldAccessorTable.ensureFieldAccessorsInitialized(SleepChart.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                if (!hasDuration()) {
                    return false;
                }
                if (!hasStartStamp()) {
                    return false;
                }
                if (!hasEndStamp()) {
                    return false;
                }
                for (int i = 0; i < getChartCount(); i++) {
                    if (!getChart(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            public Builder removeChart(int index) {
                if (this.chartBuilder_ == null) {
                    ensureChartIsMutable();
                    this.chart_.remove(index);
                    onChanged();
                } else {
                    this.chartBuilder_.remove(index);
                }
                return this;
            }

            public Builder setChart(int index, SleepChartSection value) {
                if (this.chartBuilder_ != null) {
                    this.chartBuilder_.setMessage(index, value);
                } else if (value != null) {
                    ensureChartIsMutable();
                    this.chart_.set(index, value);
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                return this;
            }

            public Builder setChart(int index, SleepChartSection.Builder builderForValue) {
                if (this.chartBuilder_ == null) {
                    ensureChartIsMutable();
                    this.chart_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    this.chartBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder setDaylight(int value) {
                this.bitField0_ |= 32;
                this.daylight_ = value;
                onChanged();
                return this;
            }

            public Builder setDeviation(int value) {
                this.bitField0_ |= 16;
                this.deviation_ = value;
                onChanged();
                return this;
            }

            public Builder setDuration(int value) {
                this.bitField0_ |= 1;
                this.duration_ = value;
                onChanged();
                return this;
            }

            public Builder setEndStamp(int value) {
                this.bitField0_ |= 8;
                this.endStamp_ = value;
                onChanged();
                return this;
            }

            public Builder setStartStamp(int value) {
                this.bitField0_ |= 2;
                this.startStamp_ = value;
                onChanged();
                return this;
            }

            public MessageLite build_2() {
                return build();
            }

            public MessageLite buildPartial_2() {
                return buildPartial();
            }

            public MessageLite getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public SleepChart build() {
                SleepChart result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public SleepChart buildPartial() {
                SleepChart result = new SleepChart(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    result.duration_ = this.duration_;
                    to_bitField0_ = 0 | 1;
                }
                if ((from_bitField0_ & 2) == 2) {
                    result.startStamp_ = this.startStamp_;
                    to_bitField0_ |= 2;
                }
                if (this.chartBuilder_ == null) {
                    if ((this.bitField0_ & 4) == 4) {
                        this.chart_ = Collections.unmodifiableList(this.chart_);
                        this.bitField0_ &= -5;
                    }
                    result.chart_ = this.chart_;
                } else {
                    result.chart_ = this.chartBuilder_.build();
                }
                if ((from_bitField0_ & 8) == 8) {
                    result.endStamp_ = this.endStamp_;
                    to_bitField0_ |= 4;
                }
                if ((from_bitField0_ & 16) == 16) {
                    result.deviation_ = this.deviation_;
                    to_bitField0_ |= 8;
                }
                if ((from_bitField0_ & 32) == 32) {
                    result.daylight_ = this.daylight_;
                    to_bitField0_ |= 16;
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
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
            public Builder clear() {
                super.clear();
                this.duration_ = 0;
                this.bitField0_ &= -2;
                this.startStamp_ = 0;
                this.bitField0_ &= -3;
                if (this.chartBuilder_ == null) {
                    this.chart_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                } else {
                    this.chartBuilder_.clear();
                }
                this.endStamp_ = 0;
                this.bitField0_ &= -9;
                this.deviation_ = 0;
                this.bitField0_ &= -17;
                this.daylight_ = 0;
                this.bitField0_ &= -33;
                return this;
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
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            public Builder addChart(int index, SleepChartSection value) {
                if (this.chartBuilder_ != null) {
                    this.chartBuilder_.addMessage(index, value);
                } else if (value != null) {
                    ensureChartIsMutable();
                    this.chart_.add(index, value);
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                return this;
            }

            public Builder addChart(SleepChartSection.Builder builderForValue) {
                if (this.chartBuilder_ == null) {
                    ensureChartIsMutable();
                    this.chart_.add(builderForValue.build());
                    onChanged();
                } else {
                    this.chartBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addChart(int index, SleepChartSection.Builder builderForValue) {
                if (this.chartBuilder_ == null) {
                    ensureChartIsMutable();
                    this.chart_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    this.chartBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public SleepChartSection.Builder addChartBuilder(int index) {
                return getChartFieldBuilder().addBuilder(index, SleepChartSection.getDefaultInstance());
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof SleepChart) {
                    return mergeFrom((SleepChart) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(SleepChart other) {
                if (other != SleepChart.getDefaultInstance()) {
                    if (other.hasDuration()) {
                        setDuration(other.getDuration());
                    }
                    if (other.hasStartStamp()) {
                        setStartStamp(other.getStartStamp());
                    }
                    if (this.chartBuilder_ == null) {
                        if (!other.chart_.isEmpty()) {
                            if (this.chart_.isEmpty()) {
                                this.chart_ = other.chart_;
                                this.bitField0_ &= -5;
                            } else {
                                ensureChartIsMutable();
                                this.chart_.addAll(other.chart_);
                            }
                            onChanged();
                        }
                    } else if (!other.chart_.isEmpty()) {
                        if (this.chartBuilder_.isEmpty()) {
                            this.chartBuilder_.dispose();
                            this.chartBuilder_ = null;
                            this.chart_ = other.chart_;
                            this.bitField0_ &= -5;
                            this.chartBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getChartFieldBuilder() : null;
                        } else {
                            this.chartBuilder_.addAllMessages(other.chart_);
                        }
                    }
                    if (other.hasEndStamp()) {
                        setEndStamp(other.getEndStamp());
                    }
                    if (other.hasDeviation()) {
                        setDeviation(other.getDeviation());
                    }
                    if (other.hasDaylight()) {
                        setDaylight(other.getDaylight());
                    }
                    mergeUnknownFields(other.unknownFields);
                    onChanged();
                }
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                SleepChart parsedMessage = null;
                try {
                    parsedMessage = (SleepChart) SleepChart.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SleepChart) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
        }

        private static final SleepChart DEFAULT_INSTANCE = new SleepChart();

        @Deprecated
        public static final Parser<SleepChart> PARSER = new AbstractParser<SleepChart>() {
            @Override
            public SleepChart parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SleepChart(input, extensionRegistry);
            }
        };
    }

    public interface SleepChartOrBuilder extends MessageOrBuilder {
        SleepChartSection getChart(int i);

        int getChartCount();

        List<SleepChartSection> getChartList();

        SleepChartSectionOrBuilder getChartOrBuilder(int i);

        List<? extends SleepChartSectionOrBuilder> getChartOrBuilderList();

        int getDaylight();

        int getDeviation();

        int getDuration();

        int getEndStamp();

        int getStartStamp();

        boolean hasDaylight();

        boolean hasDeviation();

        boolean hasDuration();

        boolean hasEndStamp();

        boolean hasStartStamp();
    }

    public static final class SleepChartSection extends GeneratedMessageV3 implements SleepChartSectionOrBuilder {
        public static final int TIME_FIELD_NUMBER = 1;
        public static final int TYPE_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized = -1;
        private int type_;
        private int bitField0_;
        private int time_;

        private SleepChartSection(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private SleepChartSection() {
            this.type_ = 0;
        }

        private SleepChartSection(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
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
                        case 8:
                            this.bitField0_ |= 1;
                            this.time_ = input.readInt32();
                            break;
                        case 16:
                            int rawValue = input.readEnum();
                            SleepSectionType value = SleepSectionType.valueOf(rawValue);
                            if (value == null) {
                                // unknown enum numbers are kept as unknown varint fields
                                unknownFields.mergeVarintField(2, rawValue);
                                break;
                            } else {
                                this.bitField0_ |= 2;
                                this.type_ = rawValue;
                                break;
                            }
                        default:
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;
                            break;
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

        public static final Descriptors.Descriptor
        getDescriptor() {
            return PBSleepChart.internal_static_SleepChartSection_descriptor;
        }

        public static SleepChartSection getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(SleepChartSection prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static SleepChartSection parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SleepChartSection parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepChartSection parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SleepChartSection parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SleepChartSection parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SleepChartSection parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SleepChartSection parseFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SleepChartSection parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepChartSection parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SleepChartSection parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SleepChartSection parseFrom(java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SleepChartSection parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<SleepChartSection> parser() {
            return PARSER;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SleepChartSection)) {
                return super.equals(obj);
            }
            SleepChartSection other = (SleepChartSection) obj;

            boolean result = true;
            result = result && (hasTime() == other.hasTime());
            if (hasTime()) {
                result = result && (getTime()
                        == other.getTime());
            }
            result = result && (hasType() == other.hasType());
            if (hasType()) {
                result = result && type_ == other.type_;
            }
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public SleepChartSection getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<SleepChartSection> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, time_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeEnumSize(2, type_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public int getTime() {
            return time_;
        }

        @Override
        public SleepSectionType getType() {
            SleepSectionType result = SleepSectionType.valueOf(type_);
            return result == null ? SleepSectionType.deep : result;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        public boolean hasTime() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public boolean hasType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasTime()) {
                hash = (37 * hash) + TIME_FIELD_NUMBER;
                hash = (53 * hash) + getTime();
            }
            if (hasType()) {
                hash = (37 * hash) + TYPE_FIELD_NUMBER;
                hash = (53 * hash) + type_;
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PBSleepChart.internal_static_SleepChartSection_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SleepChartSection.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasTime()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, time_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeEnum(2, type_);
            }
            unknownFields.writeTo(output);
        }

        public MessageLite getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        public MessageLite.Builder newBuilderForType_2() {
            return newBuilderForType();
        }

        public MessageLite.Builder toBuilder_2() {
            return toBuilder();
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements SleepChartSectionOrBuilder {
            private int bitField0_;
            private int time_;
            private int type_ = 0;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return PBSleepChart.internal_static_SleepChartSection_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            public Builder clearTime() {
                this.bitField0_ &= -2;
                this.time_ = 0;
                onChanged();
                return this;
            }

            public Builder clearType() {
                this.bitField0_ &= -3;
                this.type_ = 0;
                onChanged();
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return PBSleepChart.internal_static_SleepChartSection_descriptor;
            }

            @Override
            public int getTime() {
                return this.time_;
            }

            @Override
            public SleepSectionType getType() {
                SleepSectionType result = SleepSectionType.valueOf(this.type_);
                return result == null ? SleepSectionType.deep : result;
            }

            @Override
            public boolean hasTime() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public boolean hasType() {
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PBSleepChart.internal_static_SleepChartSection_fieldAccessorTable.ensureFieldAccessorsInitialized(SleepChartSection.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                if (!hasTime()) {
                    return false;
                }
                if (hasType()) {
                    return true;
                }
                return false;
            }

            public Builder setTime(int value) {
                this.bitField0_ |= 1;
                this.time_ = value;
                onChanged();
                return this;
            }

            public Builder setType(SleepSectionType value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.type_ = value.getNumber();
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public MessageLite build_2() {
                return build();
            }

            public MessageLite buildPartial_2() {
                return buildPartial();
            }

            public MessageLite getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public SleepChartSection build() {
                SleepChartSection result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public SleepChartSection buildPartial() {
                SleepChartSection result = new SleepChartSection(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    result.time_ = this.time_;
                    to_bitField0_ = 0 | 1;
                }
                if ((from_bitField0_ & 2) == 2) {
                    result.type_ = this.type_;
                    to_bitField0_ |= 2;
                } else {
                    result.type_ = 0;
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public SleepChartSection getDefaultInstanceForType() {
                return SleepChartSection.getDefaultInstance();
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
            public Builder clear() {
                super.clear();
                this.time_ = 0;
                this.bitField0_ &= -2;
                this.type_ = 0;
                this.bitField0_ &= -3;
                return this;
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
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof SleepChartSection) {
                    return mergeFrom((SleepChartSection) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(SleepChartSection other) {
                if (other != SleepChartSection.getDefaultInstance()) {
                    if (other.hasTime()) {
                        setTime(other.getTime());
                    }
                    if (other.hasType()) {
                        setType(other.getType());
                    }
                    mergeUnknownFields(other.unknownFields);
                    onChanged();
                }
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input,
                                     ExtensionRegistryLite extensionRegistry) throws IOException {
                SleepChartSection parsedMessage = null;
                try {
                    parsedMessage = (SleepChartSection) SleepChartSection.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SleepChartSection) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
        }

        private static final SleepChartSection DEFAULT_INSTANCE = new SleepChartSection();

        @Deprecated
        public static final Parser<SleepChartSection> PARSER = new AbstractParser<SleepChartSection>() {
            @Override
            public SleepChartSection parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SleepChartSection(input, extensionRegistry);
            }
        };
    }

    public interface SleepChartSectionOrBuilder extends MessageOrBuilder {
        int getTime();

        SleepSectionType getType();

        boolean hasTime();

        boolean hasType();
    }

    public enum SleepSectionType implements ProtocolMessageEnum {
        deep(0),
        light(1),
        awake(2);
        public static final int awake_VALUE = 2;
        public static final int deep_VALUE = 0;
        public static final int light_VALUE = 1;
        private static final Internal.EnumLiteMap<SleepSectionType> internalValueMap = new Internal.EnumLiteMap<SleepSectionType>() {
            @Override
            public SleepSectionType findValueByNumber(int number) {
                return SleepSectionType.forNumber(number);
            }
        };
        private static final SleepSectionType[] VALUES = values();
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static SleepSectionType valueOf(int value) {
            return forNumber(value);
        }

        public static SleepSectionType forNumber(int value) {
            switch (value) {
                case 0:
                    return deep;
                case 1:
                    return light;
                case 2:
                    return awake;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<SleepSectionType>
        internalGetValueMap() {
            return internalValueMap;
        }


        @Override
        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return (Descriptors.EnumValueDescriptor) getDescriptor()
                    .getValues().get(ordinal());
        }

        @Override
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            return PBSleepChart.getDescriptor().getEnumTypes().get(0);
        }

        public static SleepSectionType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        private SleepSectionType(int value) {
            this.value = value;
        }
    }

    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_SleepChartSection_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_SleepChartSection_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_SleepChart_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_SleepChart_fieldAccessorTable;

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // serialized SleepChart.proto file descriptor
        String[] descriptorData = {"\n\u0010SleepChart.proto\"B\n\u0011SleepChartSection\u0012\f\n\u0004time\u0018\u0001 \u0002(\u0005\u0012\u001f\n\u0004type\u0018\u0002 \u0002(\u000e2\u0011.SleepSectionType\"\u008e\u0001\n\nSleepChart\u0012\u0010\n\bduration\u0018\u0001 \u0002(\u0005\u0012\u0013\n\u000bstart_stamp\u0018\u0002 \u0002(\u0005\u0012!\n\u0005chart\u0018\u0003 \u0003(\u000b2\u0012.SleepChartSection\u0012\u0011\n\tend_stamp\u0018\u0004 \u0002(\u0005\u0012\u0011\n\tdeviation\u0018\u0005 \u0001(\u0005\u0012\u0010\n\bdaylight\u0018\u0006 \u0001(\u0005*2\n\u0010SleepSectionType\u0012\b\n\u0004deep\u0010\0\u0012\t\n\u0005light\u0010\u0001\u0012\t\n\u0005awake\u0010\u0002B2\n\"com.ryeex.watch.protocol.pb.entityB\fPBSleepChart"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                PBSleepChart.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_SleepChartSection_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        internal_static_SleepChartSection_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_SleepChartSection_descriptor, new String[]{"Time", "Type"});
        internal_static_SleepChart_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
        internal_static_SleepChart_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_SleepChart_descriptor, new String[]{"Duration", "StartStamp", "Chart", "EndStamp", "Deviation", "Daylight"});
    }
}
