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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class PBFDevStatistics
{
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_DevStatisticsResultRecord_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_DevStatisticsResultRecord_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_DevStatisticsResult_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_DevStatisticsResult_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_StatisticsTimestampValuePair_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_StatisticsTimestampValuePair_fieldAccessorTable;

    static
    {
        // Serialized DevStatistics.proto file descriptor
        String[] descriptorData = {"\n\u0013DevStatistics.proto\"@\n\u001cStatisticsTimestampValuePair\u0012\u0011\n\ttimestamp\u0018\u0001 \u0002(\u0005\u0012\r\n\u0005value\u0018\u0002 \u0002(\u0005\"\u009c\u0001\n\u0019DevStatisticsResultRecord\u0012\u001c\n\u0003cmd\u0018\u0001 \u0002(\u000e2\u000f.STATISTICS_CMD\u0012\u001d\n\tdesc_type\u0018\u0002 \u0002(\u000e2\n.DESC_TYPE\u0012\u000f\n\u0007counter\u0018\u0003 \u0001(\u0005\u00121\n\ntime_value\u0018\u0005 \u0003(\u000b2\u001d.StatisticsTimestampValuePair\"h\n\u0013DevStatisticsResult\u0012\u0012\n\nstart_time\u0018\u0001 \u0002(\u0005\u0012\u0010\n\bend_time\u0018\u0002 \u0002(\u0005\u0012+\n\u0007records\u0018\u0003 \u0003(\u000b2\u001a.DevStatisticsResultRecord*`\n\tDESC_TYPE\u0012\u0010\n\fDESC_COUNTER\u0010\0\u0012\u0012\n\u000eDESC_TIMESTAMP\u0010\u0001\u0012\u000e\n\nDESC_VALUE\u0010\u0002\u0012\u001d\n\u0019DESC_TIMESTAMP_VALUE_PAIR\u0010\u0003*\u00b3\u000e\n\u000eSTATISTICS_CMD\u0012\u0019\n\u0015DEV_CHARGE_BEGIN_TIME\u0010\0\u0012\u0018\n\u0014DEV_CHARGE_STOP_TIME\u0010\u0001\u0012\u001c\n\u0018DEV_CHARGE_FULL_DURATION\u0010\u0002\u0012\u000f\n\u000bDEV_BATTERY\u0010\u0003\u0012\u001a\n\u0016DEV_RAISE_WAKEUP_COUNT\u0010\u0004\u0012\u0016\n\u0012DEV_LONG_SIT_COUNT\u0010\u0005\u0012\u001d\n\u0019DEV_TARGET_DONE_TIMESTAMP\u0010\u0006\u0012\"\n\u001eUI_CLICK_SCREEN_WAKEUP_COUNTER\u0010\u0007\u0012 \n\u001cUI_CLICK_HOME_WAKEUP_COUNTER\u0010\b\u0012\u001e\n\u001aUI_SLIDE_UP_UNLOCK_COUNTER\u0010\t\u0012\u0017\n\u0013UI_INCOMING_COUNTER\u0010\n\u0012\u0017\n\u0013UI_RECV_MSG_COUNTER\u0010\u000b\u0012\u001d\n\u0019UI_CLICK_RECV_MSG_COUNTER\u0010\f\u0012\u001c\n\u0018UI_SHOW_MSG_DROP_COUNTER\u0010\r\u0012\u001d\n\u0019UI_CLICK_MSG_DROP_COUNTER\u0010\u000e\u0012#\n\u001fUI_CLICK_MSG_DROP_CLEAR_COUNTER\u0010\u000f\u0012\u0018\n\u0014UI_SHOW_MENU_COUNTER\u0010\u0010\u0012\u001e\n\u001aUI_CLICK_HOME_BACK_COUNTER\u0010\u0011\u0012\u001a\n\u0016UI_CLICK_CARDS_COUNTER\u0010\u0012\u0012 \n\u001cUI_CLICK_CHANGE_CARD_COUNTER\u0010\u0013\u0012&\n\"UI_CLICK_CHANGE_CARD_FAILE_COUNTER\u0010\u0014\u0012\u001a\n\u0016UI_CLICK_SPORT_COUNTER\u0010\u0015\u0012\"\n\u001eDEV_SPORT_RAISE_WAKEUP_COUNTER\u0010\u0016\u0012!\n\u001dUI_SPORT_CLICK_WAKEUP_COUNTER\u0010\u0017\u0012!\n\u001dUI_SPORT_OUT_DOOR_RUN_COUNTER\u0010\u0018\u0012\u001a\n\u0016UI_SPORT_PAUSE_COUNTER\u0010\u0019\u0012#\n\u001fUI_SPORT_RUN_CLICK_HOME_COUNTER\u0010\u001a\u0012$\n UI_CLICK_SPORT_HOME_BACK_COUNTER\u0010\u001b\u0012#\n\u001fUI_SPORT_TOO_SHORT_TIME_COUNTER\u0010\u001c\u0012'\n#UI_SPORT_TOO_SHORT_DISTANCE_COUNTER\u0010\u001d\u0012\u001b\n\u0017UI_SPORT_FINISH_COUNTER\u0010\u001e\u0012\u0018\n\u0014UI_HRM_CLICK_COUNTER\u0010\u001f\u0012\u001a\n\u0016DEV_HRM_FINISH_COUNTER\u0010 \u0012\u001c\n\u0018UI_CLICK_WEATHER_COUNTER\u0010!\u0012\u001d\n\u0019UI_WEATHER_CHANGE_COUNTER\u0010\"\u0012\u001f\n\u001bUI_REQ_WEATHER_INFO_COUNTER\u0010#\u0012\u001f\n\u001bUI_GET_WEATHER_INFO_COUNTER\u0010$\u0012\u001a\n\u0016UI_CLICK_ALARM_COUNTER\u0010%\u0012\u001f\n\u001bUI_CLICK_ALARM_INFO_COUNTER\u0010&\u0012\u001f\n\u001bUI_CLICK_ALARM_OPEN_COUNTER\u0010'\u0012 \n\u001cUI_CLICK_ALARM_CLOSE_COUNTER\u0010(\u0012\u0019\n\u0015UI_CLICK_DATA_COUNTER\u0010)\u0012\"\n\u001eUI_CLICK_DATA_SLIDE_UP_COUNTER\u0010*\u0012$\n UI_CLICK_DATA_SLIDE_DOWN_COUNTER\u0010+\u0012\u001a\n\u0016UI_CLICK_MIJIA_COUNTER\u0010,\u0012\u001f\n\u001bUI_CLICK_MIJIA_EXEC_COUNTER\u0010-\u0012!\n\u001dUI_CLICK_MIJIA_CHANGE_COUNTER\u0010.\u0012\u001c\n\u0018UI_CLICK_SETTING_COUNTER\u0010/\u0012\"\n\u001eUI_CLICK_SETTING_ABOUT_COUNTER\u00100\u0012\"\n\u001eUI_CLICK_SETTING_RESET_COUNTER\u00101\u0012$\n UI_CLICK_SETTING_REPLACE_COUNTER\u00102\u0012'\n#UI_CLICK_SETTING_RESET_INFO_COUNTER\u00103\u0012\u0018\n\u0014DEV_BIND_REQ_COUNTER\u00104\u0012\u001b\n\u0017DEV_BIND_REQ_OK_COUNTER\u00105\u0012\u001c\n\u0018DEV_BIND_SUCCESS_COUNTER\u00106\u0012\u001a\n\u0016DEV_DISCONNECT_COUNTER\u00107\u0012\u001f\n\u001bDEV_DISCONNECT_TIME_COUNTER\u00108\u0012\u0018\n\u0014STATISTICS_MAX_ENTRY\u00109B6\n\"com.ryeex.watch.protocol.pb.entityB\u0010PBFDevStatistics"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
        {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
            {
                PBFDevStatistics.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_StatisticsTimestampValuePair_descriptor = getDescriptor().getMessageTypes().get(0);
        GeneratedMessageV3.FieldAccessorTable
                localFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_StatisticsTimestampValuePair_descriptor, new String[]{"Timestamp", "Value"});
        internal_static_StatisticsTimestampValuePair_fieldAccessorTable = localFieldAccessorTable;
        internal_static_DevStatisticsResultRecord_descriptor = getDescriptor().getMessageTypes().get(1);
        localFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_DevStatisticsResultRecord_descriptor, new String[]{"Cmd", "DescType", "Counter", "TimeValue"});
        internal_static_DevStatisticsResultRecord_fieldAccessorTable = localFieldAccessorTable;
        internal_static_DevStatisticsResult_descriptor = getDescriptor().getMessageTypes().get(2);
        localFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_DevStatisticsResult_descriptor, new String[]{"StartTime", "EndTime", "Records"});
        internal_static_DevStatisticsResult_fieldAccessorTable = localFieldAccessorTable;
    }

    private PBFDevStatistics()
    {
    }

    public static Descriptors.FileDescriptor getDescriptor()
    {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry registry)
    {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry)
    {
    }

    public enum STATISTICS_CMD implements ProtocolMessageEnum
    {
        DEV_CHARGE_BEGIN_TIME(0),
        DEV_CHARGE_STOP_TIME(1),
        DEV_CHARGE_FULL_DURATION(2),
        DEV_BATTERY(3),
        DEV_RAISE_WAKEUP_COUNT(4),
        DEV_LONG_SIT_COUNT(5),
        DEV_TARGET_DONE_TIMESTAMP(6),

        UI_CLICK_SCREEN_WAKEUP_COUNTER(7),
        UI_CLICK_HOME_WAKEUP_COUNTER(8),
        UI_SLIDE_UP_UNLOCK_COUNTER(9),

        UI_INCOMING_COUNTER(10),
        UI_RECV_MSG_COUNTER(11),
        UI_CLICK_RECV_MSG_COUNTER(12),
        UI_SHOW_MSG_DROP_COUNTER(13),
        UI_CLICK_MSG_DROP_COUNTER(14),
        UI_CLICK_MSG_DROP_CLEAR_COUNTER(15),

        UI_SHOW_MENU_COUNTER(16),
        UI_CLICK_HOME_BACK_COUNTER(17),
        UI_CLICK_CARDS_COUNTER(18),
        UI_CLICK_CHANGE_CARD_COUNTER(19),
        UI_CLICK_CHANGE_CARD_FAILE_COUNTER(20),

        UI_CLICK_SPORT_COUNTER(21),
        DEV_SPORT_RAISE_WAKEUP_COUNTER(22),
        UI_SPORT_CLICK_WAKEUP_COUNTER(23),
        UI_SPORT_OUT_DOOR_RUN_COUNTER(24),
        UI_SPORT_PAUSE_COUNTER(25),
        UI_SPORT_RUN_CLICK_HOME_COUNTER(26),
        UI_CLICK_SPORT_HOME_BACK_COUNTER(27),
        UI_SPORT_TOO_SHORT_TIME_COUNTER(28),
        UI_SPORT_TOO_SHORT_DISTANCE_COUNTER(29),
        UI_SPORT_FINISH_COUNTER(30),

        UI_HRM_CLICK_COUNTER(31),
        DEV_HRM_FINISH_COUNTER(32),
        UI_CLICK_WEATHER_COUNTER(33),
        UI_WEATHER_CHANGE_COUNTER(34),
        UI_REQ_WEATHER_INFO_COUNTER(35),
        UI_GET_WEATHER_INFO_COUNTER(36),

        UI_CLICK_ALARM_COUNTER(37),
        UI_CLICK_ALARM_INFO_COUNTER(38),
        UI_CLICK_ALARM_OPEN_COUNTER(39),
        UI_CLICK_ALARM_CLOSE_COUNTER(40),

        UI_CLICK_DATA_COUNTER(41),
        UI_CLICK_DATA_SLIDE_UP_COUNTER(42),
        UI_CLICK_DATA_SLIDE_DOWN_COUNTER(43),
        UI_CLICK_MIJIA_COUNTER(44),
        UI_CLICK_MIJIA_EXEC_COUNTER(45),
        UI_CLICK_MIJIA_CHANGE_COUNTER(46),
        UI_CLICK_SETTING_COUNTER(47),
        UI_CLICK_SETTING_ABOUT_COUNTER(48),
        UI_CLICK_SETTING_RESET_COUNTER(49),
        UI_CLICK_SETTING_REPLACE_COUNTER(50),
        UI_CLICK_SETTING_RESET_INFO_COUNTER(51),

        DEV_BIND_REQ_COUNTER(52),
        DEV_BIND_REQ_OK_COUNTER(53),
        DEV_BIND_SUCCESS_COUNTER(54),
        DEV_DISCONNECT_COUNTER(55),
        DEV_DISCONNECT_TIME_COUNTER(56),
        STATISTICS_MAX_ENTRY(57);

        public static final int DEV_BATTERY_VALUE = 3;
        public static final int DEV_BIND_REQ_COUNTER_VALUE = 52;
        public static final int DEV_BIND_REQ_OK_COUNTER_VALUE = 53;
        public static final int DEV_BIND_SUCCESS_COUNTER_VALUE = 54;
        public static final int DEV_CHARGE_BEGIN_TIME_VALUE = 0;
        public static final int DEV_CHARGE_FULL_DURATION_VALUE = 2;
        public static final int DEV_CHARGE_STOP_TIME_VALUE = 1;
        public static final int DEV_DISCONNECT_COUNTER_VALUE = 55;
        public static final int DEV_DISCONNECT_TIME_COUNTER_VALUE = 56;
        public static final int DEV_HRM_FINISH_COUNTER_VALUE = 32;
        public static final int DEV_LONG_SIT_COUNT_VALUE = 5;
        public static final int DEV_RAISE_WAKEUP_COUNT_VALUE = 4;
        public static final int DEV_SPORT_RAISE_WAKEUP_COUNTER_VALUE = 22;
        public static final int DEV_TARGET_DONE_TIMESTAMP_VALUE = 6;
        public static final int STATISTICS_MAX_ENTRY_VALUE = 57;
        public static final int UI_CLICK_ALARM_CLOSE_COUNTER_VALUE = 40;
        public static final int UI_CLICK_ALARM_COUNTER_VALUE = 37;
        public static final int UI_CLICK_ALARM_INFO_COUNTER_VALUE = 38;
        public static final int UI_CLICK_ALARM_OPEN_COUNTER_VALUE = 39;
        public static final int UI_CLICK_CARDS_COUNTER_VALUE = 18;
        public static final int UI_CLICK_CHANGE_CARD_COUNTER_VALUE = 19;
        public static final int UI_CLICK_CHANGE_CARD_FAILE_COUNTER_VALUE = 20;
        public static final int UI_CLICK_DATA_COUNTER_VALUE = 41;
        public static final int UI_CLICK_DATA_SLIDE_DOWN_COUNTER_VALUE = 43;
        public static final int UI_CLICK_DATA_SLIDE_UP_COUNTER_VALUE = 42;
        public static final int UI_CLICK_HOME_BACK_COUNTER_VALUE = 17;
        public static final int UI_CLICK_HOME_WAKEUP_COUNTER_VALUE = 8;
        public static final int UI_CLICK_MIJIA_CHANGE_COUNTER_VALUE = 46;
        public static final int UI_CLICK_MIJIA_COUNTER_VALUE = 44;
        public static final int UI_CLICK_MIJIA_EXEC_COUNTER_VALUE = 45;
        public static final int UI_CLICK_MSG_DROP_CLEAR_COUNTER_VALUE = 15;
        public static final int UI_CLICK_MSG_DROP_COUNTER_VALUE = 14;
        public static final int UI_CLICK_RECV_MSG_COUNTER_VALUE = 12;
        public static final int UI_CLICK_SCREEN_WAKEUP_COUNTER_VALUE = 7;
        public static final int UI_CLICK_SETTING_ABOUT_COUNTER_VALUE = 48;
        public static final int UI_CLICK_SETTING_COUNTER_VALUE = 47;
        public static final int UI_CLICK_SETTING_REPLACE_COUNTER_VALUE = 50;
        public static final int UI_CLICK_SETTING_RESET_COUNTER_VALUE = 49;
        public static final int UI_CLICK_SETTING_RESET_INFO_COUNTER_VALUE = 51;
        public static final int UI_CLICK_SPORT_COUNTER_VALUE = 21;
        public static final int UI_CLICK_SPORT_HOME_BACK_COUNTER_VALUE = 27;
        public static final int UI_CLICK_WEATHER_COUNTER_VALUE = 33;
        public static final int UI_GET_WEATHER_INFO_COUNTER_VALUE = 36;
        public static final int UI_HRM_CLICK_COUNTER_VALUE = 31;
        public static final int UI_INCOMING_COUNTER_VALUE = 10;
        public static final int UI_RECV_MSG_COUNTER_VALUE = 11;
        public static final int UI_REQ_WEATHER_INFO_COUNTER_VALUE = 35;
        public static final int UI_SHOW_MENU_COUNTER_VALUE = 16;
        public static final int UI_SHOW_MSG_DROP_COUNTER_VALUE = 13;
        public static final int UI_SLIDE_UP_UNLOCK_COUNTER_VALUE = 9;
        public static final int UI_SPORT_CLICK_WAKEUP_COUNTER_VALUE = 23;
        public static final int UI_SPORT_FINISH_COUNTER_VALUE = 30;
        public static final int UI_SPORT_OUT_DOOR_RUN_COUNTER_VALUE = 24;
        public static final int UI_SPORT_PAUSE_COUNTER_VALUE = 25;
        public static final int UI_SPORT_RUN_CLICK_HOME_COUNTER_VALUE = 26;
        public static final int UI_SPORT_TOO_SHORT_DISTANCE_COUNTER_VALUE = 29;
        public static final int UI_SPORT_TOO_SHORT_TIME_COUNTER_VALUE = 28;
        public static final int UI_WEATHER_CHANGE_COUNTER_VALUE = 34;
        private static final Internal.EnumLiteMap<STATISTICS_CMD> internalValueMap = new Internal.EnumLiteMap<STATISTICS_CMD>()
        {
            public PBFDevStatistics.STATISTICS_CMD findValueByNumber(int number)
            {
                return PBFDevStatistics.STATISTICS_CMD.forNumber(number);
            }
        };
        private static final STATISTICS_CMD[] VALUES = values();
        private final int value;

        private STATISTICS_CMD(int value)
        {
            this.value = value;
        }

        public static STATISTICS_CMD forNumber(int number)
        {
            switch (number)
            {
                default:
                    return null;
                case 0:
                    return DEV_CHARGE_BEGIN_TIME;
                case 1:
                    return DEV_CHARGE_STOP_TIME;
                case 2:
                    return DEV_CHARGE_FULL_DURATION;
                case 3:
                    return DEV_BATTERY;
                case 4:
                    return DEV_RAISE_WAKEUP_COUNT;
                case 5:
                    return DEV_LONG_SIT_COUNT;
                case 6:
                    return DEV_TARGET_DONE_TIMESTAMP;

                case 7:
                    return UI_CLICK_SCREEN_WAKEUP_COUNTER;
                case 8:
                    return UI_CLICK_HOME_WAKEUP_COUNTER;
                case 9:
                    return UI_SLIDE_UP_UNLOCK_COUNTER;

                case 10:
                    return UI_INCOMING_COUNTER;
                case 11:
                    return UI_RECV_MSG_COUNTER;
                case 12:
                    return UI_CLICK_RECV_MSG_COUNTER;
                case 13:
                    return UI_SHOW_MSG_DROP_COUNTER;
                case 14:
                    return UI_CLICK_MSG_DROP_COUNTER;
                case 15:
                    return UI_CLICK_MSG_DROP_CLEAR_COUNTER;

                case 16:
                    return UI_SHOW_MENU_COUNTER;
                case 17:
                    return UI_CLICK_HOME_BACK_COUNTER;
                case 18:
                    return UI_CLICK_CARDS_COUNTER;
                case 19:
                    return UI_CLICK_CHANGE_CARD_COUNTER;
                case 20:
                    return UI_CLICK_CHANGE_CARD_FAILE_COUNTER;

                case 21:
                    return UI_CLICK_SPORT_COUNTER;
                case 22:
                    return DEV_SPORT_RAISE_WAKEUP_COUNTER;
                case 23:
                    return UI_SPORT_CLICK_WAKEUP_COUNTER;
                case 24:
                    return UI_SPORT_OUT_DOOR_RUN_COUNTER;
                case 25:
                    return UI_SPORT_PAUSE_COUNTER;
                case 26:
                    return UI_SPORT_RUN_CLICK_HOME_COUNTER;
                case 27:
                    return UI_CLICK_SPORT_HOME_BACK_COUNTER;
                case 28:
                    return UI_SPORT_TOO_SHORT_TIME_COUNTER;
                case 29:
                    return UI_SPORT_TOO_SHORT_DISTANCE_COUNTER;
                case 30:
                    return UI_SPORT_FINISH_COUNTER;

                case 31:
                    return UI_HRM_CLICK_COUNTER;
                case 32:
                    return DEV_HRM_FINISH_COUNTER;
                case 33:
                    return UI_CLICK_WEATHER_COUNTER;
                case 34:
                    return UI_WEATHER_CHANGE_COUNTER;
                case 35:
                    return UI_REQ_WEATHER_INFO_COUNTER;
                case 36:
                    return UI_GET_WEATHER_INFO_COUNTER;
                case 37:
                    return UI_CLICK_ALARM_COUNTER;
                case 38:
                    return UI_CLICK_ALARM_INFO_COUNTER;
                case 39:
                    return UI_CLICK_ALARM_OPEN_COUNTER;
                case 40:
                    return UI_CLICK_ALARM_CLOSE_COUNTER;

                case 41:
                    return UI_CLICK_DATA_COUNTER;
                case 42:
                    return UI_CLICK_DATA_SLIDE_UP_COUNTER;
                case 43:
                    return UI_CLICK_DATA_SLIDE_DOWN_COUNTER;
                case 44:
                    return UI_CLICK_MIJIA_COUNTER;
                case 45:
                    return UI_CLICK_MIJIA_EXEC_COUNTER;
                case 46:
                    return UI_CLICK_MIJIA_CHANGE_COUNTER;
                case 47:
                    return UI_CLICK_SETTING_COUNTER;
                case 48:
                    return UI_CLICK_SETTING_ABOUT_COUNTER;
                case 49:
                    return UI_CLICK_SETTING_RESET_COUNTER;
                case 50:
                    return UI_CLICK_SETTING_REPLACE_COUNTER;
                case 51:
                    return UI_CLICK_SETTING_RESET_INFO_COUNTER;

                case 52:
                    return DEV_BIND_REQ_COUNTER;
                case 53:
                    return DEV_BIND_REQ_OK_COUNTER;
                case 54:
                    return DEV_BIND_SUCCESS_COUNTER;
                case 55:
                    return DEV_DISCONNECT_COUNTER;
                case 56:
                    return DEV_DISCONNECT_TIME_COUNTER;
                case 57:
                    return STATISTICS_MAX_ENTRY;
            }
        }

        public static final Descriptors.EnumDescriptor getDescriptor()
        {
            return PBFDevStatistics.getDescriptor().getEnumTypes().get(1);
        }

        public static Internal.EnumLiteMap<STATISTICS_CMD> internalGetValueMap()
        {
            return internalValueMap;
        }

        @Deprecated
        public static STATISTICS_CMD valueOf(int number)
        {
            return forNumber(number);
        }

        public static STATISTICS_CMD valueOf(Descriptors.EnumValueDescriptor valueDescriptor)
        {
            if (valueDescriptor.getType() != getDescriptor())
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            return VALUES[valueDescriptor.getIndex()];
        }

        public final Descriptors.EnumDescriptor getDescriptorForType()
        {
            return getDescriptor();
        }

        public final int getNumber()
        {
            return this.value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor()
        {
            return getDescriptor().getValues().get(ordinal());
        }
    }

    public enum DESC_TYPE implements ProtocolMessageEnum
    {
        DESC_COUNTER(0),
        DESC_TIMESTAMP(1),
        DESC_VALUE(2),
        DESC_TIMESTAMP_VALUE_PAIR(3);

        public static final int DESC_COUNTER_VALUE = 0;
        public static final int DESC_TIMESTAMP_VALUE = 1;
        public static final int DESC_TIMESTAMP_VALUE_PAIR_VALUE = 3;
        public static final int DESC_VALUE_VALUE = 2;
        private static final Internal.EnumLiteMap<DESC_TYPE> internalValueMap = new Internal.EnumLiteMap<DESC_TYPE>()
        {
            public PBFDevStatistics.DESC_TYPE findValueByNumber(int number)
            {
                return PBFDevStatistics.DESC_TYPE.forNumber(number);
            }
        };
        private static final DESC_TYPE[] VALUES = values();
        private final int value;

        private DESC_TYPE(int value)
        {
            this.value = value;
        }

        public static DESC_TYPE forNumber(int number)
        {
            switch (number)
            {
                default:
                    return null;
                case 0:
                    return DESC_COUNTER;
                case 1:
                    return DESC_TIMESTAMP;
                case 2:
                    return DESC_VALUE;
                case 3:
                    return DESC_TIMESTAMP_VALUE_PAIR;
            }
        }

        public static final Descriptors.EnumDescriptor getDescriptor()
        {
            return PBFDevStatistics.getDescriptor().getEnumTypes().get(0);
        }

        public static Internal.EnumLiteMap<DESC_TYPE> internalGetValueMap()
        {
            return internalValueMap;
        }

        @Deprecated
        public static DESC_TYPE valueOf(int number)
        {
            return forNumber(number);
        }

        public static DESC_TYPE valueOf(Descriptors.EnumValueDescriptor valueDescriptor)
        {
            if (valueDescriptor.getType() != getDescriptor())
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            return VALUES[valueDescriptor.getIndex()];
        }

        public final Descriptors.EnumDescriptor getDescriptorForType()
        {
            return getDescriptor();
        }

        public final int getNumber()
        {
            return this.value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor()
        {
            return getDescriptor().getValues().get(ordinal());
        }
    }

    public static final class DevStatisticsResult extends GeneratedMessageV3 implements PBFDevStatistics.DevStatisticsResultOrBuilder
    {
        private static final DevStatisticsResult DEFAULT_INSTANCE = new DevStatisticsResult();
        @Deprecated
        public static final Parser<DevStatisticsResult> PARSER = new AbstractParser<DevStatisticsResult>()
        {
            public PBFDevStatistics.DevStatisticsResult parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException
            {
                return new PBFDevStatistics.DevStatisticsResult(input, extensionRegistry);
            }
        };
        public static final int END_TIME_FIELD_NUMBER = 2;
        public static final int RECORDS_FIELD_NUMBER = 3;
        public static final int START_TIME_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        private int endTime_;
        private byte memoizedIsInitialized = -1;
        private List<PBFDevStatistics.DevStatisticsResultRecord> records_;
        private int startTime_;

        private DevStatisticsResult()
        {
            this.records_ = Collections.emptyList();
        }

        private DevStatisticsResult(GeneratedMessageV3.Builder<?> builder)
        {
            super(builder);
        }

        private DevStatisticsResult(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            int mutableBitField = 0;
            try
            {
                while (!done)
                {
                    int tag = input.readTag();
                    if (tag == 0)
                    {
                        done = true;
                    } else if (tag == 8)
                    {
                        this.bitField0_ |= 0x1;
                        this.startTime_ = input.readInt32();
                    } else if (tag == 16)
                    {
                        this.bitField0_ |= 0x2;
                        this.endTime_ = input.readInt32();
                    } else if (tag == 26)
                    {
                        if ((mutableBitField & 0x4) != 4)
                        {
                            this.records_ = new ArrayList<>();
                            mutableBitField |= 4;
                        }
                        this.records_.add(input.readMessage(PBFDevStatistics.DevStatisticsResultRecord.PARSER, extensionRegistry));
                    } else if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag))
                    {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e)
            {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e)
            {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally
            {
                if ((mutableBitField & 0x4) == 4)
                    this.records_ = Collections.unmodifiableList(this.records_);
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static DevStatisticsResult getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor()
        {
            return PBFDevStatistics.internal_static_DevStatisticsResult_descriptor;
        }

        public static Builder newBuilder()
        {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(DevStatisticsResult prototype)
        {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static DevStatisticsResult parseDelimitedFrom(InputStream input)
                throws IOException
        {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static DevStatisticsResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException
        {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static DevStatisticsResult parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data);
        }

        public static DevStatisticsResult parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DevStatisticsResult parseFrom(ByteString data)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data);
        }

        public static DevStatisticsResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DevStatisticsResult parseFrom(CodedInputStream input)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DevStatisticsResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DevStatisticsResult parseFrom(InputStream input)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DevStatisticsResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DevStatisticsResult parseFrom(byte[] data)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data);
        }

        public static DevStatisticsResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<DevStatisticsResult> parser()
        {
            return PARSER;
        }

        public boolean equals(Object obj)
        {
            if (obj == this)
                return true;
            if (!(obj instanceof DevStatisticsResult))
                return super.equals(obj);
            PBFDevStatistics.DevStatisticsResult other = (PBFDevStatistics.DevStatisticsResult) obj;
            boolean result = hasStartTime() == other.hasStartTime();
            if (hasStartTime())
                result = result && getStartTime() == other.getStartTime();
            result = result && hasEndTime() == other.hasEndTime();
            if (hasEndTime())
                result = result && getEndTime() == other.getEndTime();
            result = result && getRecordsList().equals(other.getRecordsList());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        public int getEndTime()
        {
            return this.endTime_;
        }

        public Parser<DevStatisticsResult> getParserForType()
        {
            return PARSER;
        }

        public DevStatisticsResult getDefaultInstanceForType()
        {
            return DEFAULT_INSTANCE;
        }

        public DevStatisticsResultRecord getRecords(int index)
        {
            return this.records_.get(index);
        }

        public int getRecordsCount()
        {
            return this.records_.size();
        }

        public List<DevStatisticsResultRecord> getRecordsList()
        {
            return this.records_;
        }

        public DevStatisticsResultRecordOrBuilder getRecordsOrBuilder(int index)
        {
            return this.records_.get(index);
        }

        public List<? extends DevStatisticsResultRecordOrBuilder> getRecordsOrBuilderList()
        {
            return this.records_;
        }

        public int getSerializedSize()
        {
            int size = this.memoizedSize;
            if (size != -1)
                return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1)
                size += CodedOutputStream.computeInt32Size(1, this.startTime_);
            if ((this.bitField0_ & 0x2) == 2)
                size += CodedOutputStream.computeInt32Size(2, this.endTime_);
            for (int i = 0; i < this.records_.size(); i++)
                size += CodedOutputStream.computeMessageSize(3, this.records_.get(i));
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        public int getStartTime()
        {
            return this.startTime_;
        }

        public final UnknownFieldSet getUnknownFields()
        {
            return this.unknownFields;
        }

        public boolean hasEndTime()
        {
            return (this.bitField0_ & 0x2) == 2;
        }

        public boolean hasStartTime()
        {
            return (this.bitField0_ & 0x1) == 1;
        }

        public int hashCode()
        {
            int hash = this.memoizedHashCode;
            if (hash != 0)
                return hash;
            hash = 779 + getDescriptor().hashCode();
            if (hasStartTime())
                hash = (hash * 37 + 1) * 53 + getStartTime();
            if (hasEndTime())
                hash = (hash * 37 + 2) * 53 + getEndTime();
            if (getRecordsCount() > 0)
                hash = (hash * 37 + 3) * 53 + getRecordsList().hashCode();
            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
        {
            return PBFDevStatistics.internal_static_DevStatisticsResult_fieldAccessorTable.ensureFieldAccessorsInitialized(PBFDevStatistics.DevStatisticsResult.class, PBFDevStatistics.DevStatisticsResult.Builder.class);
        }

        public final boolean isInitialized()
        {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1)
                return true;
            if (initialized == 0)
                return false;
            if (!hasStartTime())
            {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasEndTime())
            {
                this.memoizedIsInitialized = 0;
                return false;
            }
            for (int i = 0; i < getRecordsCount(); i++)
            {
                if (!getRecords(i).isInitialized())
                {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public Builder newBuilderForType()
        {
            return newBuilder();
        }

        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent)
        {
            return new Builder(parent);
        }

        public Builder toBuilder()
        {
            if (this == DEFAULT_INSTANCE)
                return new Builder();
            return new Builder().mergeFrom(this);
        }

        public void writeTo(CodedOutputStream output)
                throws IOException
        {
            if ((this.bitField0_ & 0x1) == 1)
                output.writeInt32(1, this.startTime_);
            if ((this.bitField0_ & 0x2) == 2)
                output.writeInt32(2, this.endTime_);
            for (int i = 0; i < this.records_.size(); i++)
                output.writeMessage(3, this.records_.get(i));
            this.unknownFields.writeTo(output);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<PBFDevStatistics.DevStatisticsResult.Builder> implements PBFDevStatistics.DevStatisticsResultOrBuilder
        {
            private int bitField0_;
            private int endTime_;
            private List<PBFDevStatistics.DevStatisticsResultRecord> records_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<PBFDevStatistics.DevStatisticsResultRecord, PBFDevStatistics.DevStatisticsResultRecord.Builder, PBFDevStatistics.DevStatisticsResultRecordOrBuilder> recordsBuilder_;
            private int startTime_;

            private Builder()
            {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent)
            {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void ensureRecordsIsMutable()
            {
                if ((this.bitField0_ & 0x4) != 4)
                {
                    this.records_ = new ArrayList<>(this.records_);
                    this.bitField0_ |= 4;
                }
            }

            public static final Descriptors.Descriptor getDescriptor()
            {
                return PBFDevStatistics.internal_static_DevStatisticsResult_descriptor;
            }

            private RepeatedFieldBuilderV3<PBFDevStatistics.DevStatisticsResultRecord, PBFDevStatistics.DevStatisticsResultRecord.Builder, PBFDevStatistics.DevStatisticsResultRecordOrBuilder> getRecordsFieldBuilder()
            {
                if (this.recordsBuilder_ == null)
                {
                    this.recordsBuilder_ = new RepeatedFieldBuilderV3<>(this.records_, (this.bitField0_ & 0x4) == 4, getParentForChildren(), isClean());
                    this.records_ = null;
                }
                return this.recordsBuilder_;
            }

            private void maybeForceBuilderInitialization()
            {
                if (GeneratedMessageV3.alwaysUseFieldBuilders)
                    getRecordsFieldBuilder();
            }

            public Builder addAllRecords(Iterable<? extends PBFDevStatistics.DevStatisticsResultRecord> values)
            {
                if (this.recordsBuilder_ == null)
                {
                    ensureRecordsIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.records_);
                    onChanged();
                } else
                {
                    this.recordsBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder addRecords(int index, PBFDevStatistics.DevStatisticsResultRecord.Builder builderForValue)
            {
                if (this.recordsBuilder_ == null)
                {
                    ensureRecordsIsMutable();
                    this.records_.add(index, builderForValue.build());
                    onChanged();
                } else
                {
                    this.recordsBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addRecords(int index, PBFDevStatistics.DevStatisticsResultRecord value)
            {
                if (this.recordsBuilder_ == null)
                {
                    Objects.requireNonNull(value);
                    ensureRecordsIsMutable();
                    this.records_.add(index, value);
                    onChanged();
                } else
                {
                    this.recordsBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addRecords(PBFDevStatistics.DevStatisticsResultRecord.Builder builderForValue)
            {
                if (this.recordsBuilder_ == null)
                {
                    ensureRecordsIsMutable();
                    this.records_.add(builderForValue.build());
                    onChanged();
                } else
                {
                    this.recordsBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addRecords(PBFDevStatistics.DevStatisticsResultRecord value)
            {
                if (this.recordsBuilder_ == null)
                {
                    Objects.requireNonNull(value);
                    ensureRecordsIsMutable();
                    this.records_.add(value);
                    onChanged();
                } else
                {
                    this.recordsBuilder_.addMessage(value);
                }
                return this;
            }

            public PBFDevStatistics.DevStatisticsResultRecord.Builder addRecordsBuilder()
            {
                return getRecordsFieldBuilder().addBuilder(PBFDevStatistics.DevStatisticsResultRecord.getDefaultInstance());
            }

            public PBFDevStatistics.DevStatisticsResultRecord.Builder addRecordsBuilder(int index)
            {
                return getRecordsFieldBuilder().addBuilder(index, PBFDevStatistics.DevStatisticsResultRecord.getDefaultInstance());
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value)
            {
                return super.addRepeatedField(field, value);
            }

            public PBFDevStatistics.DevStatisticsResult build()
            {
                PBFDevStatistics.DevStatisticsResult result = buildPartial();
                if (!result.isInitialized())
                    throw newUninitializedMessageException(result);
                return result;
            }

            public PBFDevStatistics.DevStatisticsResult buildPartial()
            {
                PBFDevStatistics.DevStatisticsResult result = new PBFDevStatistics.DevStatisticsResult(this);
                int fromBitField = this.bitField0_;
                int toBitField = 0;
                if ((fromBitField & 0x1) == 1)
                {
                    result.startTime_ = this.startTime_;
                    toBitField |= 0x1;
                }
                if ((fromBitField & 0x2) == 2)
                {
                    result.endTime_ = this.endTime_;
                    toBitField |= 0x2;
                }
                if (this.recordsBuilder_ == null)
                {
                    if ((this.bitField0_ & 0x4) == 4)
                    {
                        this.records_ = Collections.unmodifiableList(this.records_);
                        this.bitField0_ &= -5;
                    }
                    result.records_ = this.records_;
                } else
                {
                    result.records_ = this.recordsBuilder_.build();
                }
                result.bitField0_ = toBitField;
                onBuilt();
                return result;
            }

            public Builder clear()
            {
                super.clear();
                this.startTime_ = 0;
                this.bitField0_ &= -2;
                this.endTime_ = 0;
                this.bitField0_ &= -3;
                if (this.recordsBuilder_ == null)
                {
                    this.records_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                } else
                {
                    this.recordsBuilder_.clear();
                }
                return this;
            }

            public Builder clearEndTime()
            {
                this.bitField0_ &= -3;
                this.endTime_ = 0;
                onChanged();
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor field)
            {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof)
            {
                return super.clearOneof(oneof);
            }

            public Builder clearRecords()
            {
                if (this.recordsBuilder_ == null)
                {
                    this.records_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                    onChanged();
                } else
                {
                    this.recordsBuilder_.clear();
                }
                return this;
            }

            public Builder clearStartTime()
            {
                this.bitField0_ &= -2;
                this.startTime_ = 0;
                onChanged();
                return this;
            }

            public Builder clone()
            {
                return super.clone();
            }

            public PBFDevStatistics.DevStatisticsResult getDefaultInstanceForType()
            {
                return PBFDevStatistics.DevStatisticsResult.getDefaultInstance();
            }

            public Descriptors.Descriptor getDescriptorForType()
            {
                return PBFDevStatistics.internal_static_DevStatisticsResult_descriptor;
            }

            public int getEndTime()
            {
                return this.endTime_;
            }

            public PBFDevStatistics.DevStatisticsResultRecord getRecords(int index)
            {
                if (this.recordsBuilder_ == null)
                    return this.records_.get(index);
                return this.recordsBuilder_.getMessage(index);
            }

            public PBFDevStatistics.DevStatisticsResultRecord.Builder getRecordsBuilder(int index)
            {
                return getRecordsFieldBuilder().getBuilder(index);
            }

            public List<PBFDevStatistics.DevStatisticsResultRecord.Builder> getRecordsBuilderList()
            {
                return getRecordsFieldBuilder().getBuilderList();
            }

            public int getRecordsCount()
            {
                if (this.recordsBuilder_ == null)
                    return this.records_.size();
                return this.recordsBuilder_.getCount();
            }

            public List<PBFDevStatistics.DevStatisticsResultRecord> getRecordsList()
            {
                if (this.recordsBuilder_ == null)
                    return Collections.unmodifiableList(this.records_);
                return this.recordsBuilder_.getMessageList();
            }

            public PBFDevStatistics.DevStatisticsResultRecordOrBuilder getRecordsOrBuilder(int index)
            {
                if (this.recordsBuilder_ == null)
                    return this.records_.get(index);
                return this.recordsBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends PBFDevStatistics.DevStatisticsResultRecordOrBuilder> getRecordsOrBuilderList()
            {
                if (this.recordsBuilder_ != null)
                    return this.recordsBuilder_.getMessageOrBuilderList();
                return Collections.unmodifiableList(this.records_);
            }

            public int getStartTime()
            {
                return this.startTime_;
            }

            public boolean hasEndTime()
            {
                return (this.bitField0_ & 0x2) == 2;
            }

            public boolean hasStartTime()
            {
                return (this.bitField0_ & 0x1) == 1;
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
            {
                return PBFDevStatistics.internal_static_DevStatisticsResult_fieldAccessorTable.ensureFieldAccessorsInitialized(PBFDevStatistics.DevStatisticsResult.class, PBFDevStatistics.DevStatisticsResult.Builder.class);
            }

            public final boolean isInitialized()
            {
                if (!hasStartTime())
                    return false;
                if (!hasEndTime())
                    return false;
                for (int i = 0; i < getRecordsCount(); i++)
                {
                    if (!getRecords(i).isInitialized())
                        return false;
                }
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException
            {
                DevStatisticsResult unfinished = null;
                try
                {
                    PBFDevStatistics.DevStatisticsResult parsed = PBFDevStatistics.DevStatisticsResult.PARSER.parsePartialFrom(input, extensionRegistry);
                    if (parsed != null)
                        mergeFrom(parsed);
                    return this;
                } catch (InvalidProtocolBufferException e)
                {
                    unfinished = (PBFDevStatistics.DevStatisticsResult) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally
                {
                    if (unfinished != null)
                        mergeFrom(unfinished);
                }
            }

            public Builder mergeFrom(Message other)
            {
                if ((other instanceof PBFDevStatistics.DevStatisticsResult))
                    return mergeFrom((PBFDevStatistics.DevStatisticsResult) other);
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(PBFDevStatistics.DevStatisticsResult other)
            {
                if (other == PBFDevStatistics.DevStatisticsResult.getDefaultInstance())
                    return this;
                if (other.hasStartTime())
                    setStartTime(other.getStartTime());
                if (other.hasEndTime())
                    setEndTime(other.getEndTime());
                if (this.recordsBuilder_ == null)
                {
                    if (!other.records_.isEmpty())
                    {
                        if (this.records_.isEmpty())
                        {
                            this.records_ = other.records_;
                            this.bitField0_ &= -5;
                        } else
                        {
                            ensureRecordsIsMutable();
                            this.records_.addAll(other.records_);
                        }
                        onChanged();
                    }
                } else
                {
                    if (!other.records_.isEmpty())
                        if (this.recordsBuilder_.isEmpty())
                        {
                            this.recordsBuilder_.dispose();
                            this.recordsBuilder_ = null;
                            this.records_ = other.records_;
                            this.bitField0_ &= -5;
                            this.recordsBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getRecordsFieldBuilder() : null;
                        } else
                        {
                            this.recordsBuilder_.addAllMessages(other.records_);
                        }
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet)
            {
                return super.mergeUnknownFields(unknownFieldSet);
            }

            public Builder removeRecords(int index)
            {
                if (this.recordsBuilder_ == null)
                {
                    ensureRecordsIsMutable();
                    this.records_.remove(index);
                    onChanged();
                } else
                {
                    this.recordsBuilder_.remove(index);
                }
                return this;
            }

            public Builder setEndTime(int value)
            {
                this.bitField0_ |= 2;
                this.endTime_ = value;
                onChanged();
                return this;
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value)
            {
                return super.setField(field, value);
            }

            public Builder setRecords(int index, PBFDevStatistics.DevStatisticsResultRecord.Builder builderForValue)
            {
                if (this.recordsBuilder_ == null)
                {
                    ensureRecordsIsMutable();
                    this.records_.set(index, builderForValue.build());
                    onChanged();
                } else
                {
                    this.recordsBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder setRecords(int index, PBFDevStatistics.DevStatisticsResultRecord value)
            {
                if (this.recordsBuilder_ == null)
                {
                    Objects.requireNonNull(value);
                    ensureRecordsIsMutable();
                    this.records_.set(index, value);
                    onChanged();
                } else
                {
                    this.recordsBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value)
            {
                return super.setRepeatedField(field, index, value);
            }

            public Builder setStartTime(int value)
            {
                this.bitField0_ |= 1;
                this.startTime_ = value;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet)
            {
                return super.setUnknownFields(unknownFieldSet);
            }
        }
    }

    public static final class DevStatisticsResultRecord extends GeneratedMessageV3 implements PBFDevStatistics.DevStatisticsResultRecordOrBuilder
    {
        private static final DevStatisticsResultRecord DEFAULT_INSTANCE = new DevStatisticsResultRecord();
        @Deprecated
        public static final Parser<DevStatisticsResultRecord> PARSER = new AbstractParser<DevStatisticsResultRecord>()
        {
            public PBFDevStatistics.DevStatisticsResultRecord parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException
            {
                return new PBFDevStatistics.DevStatisticsResultRecord(input, extensionRegistry);
            }
        };
        public static final int CMD_FIELD_NUMBER = 1;
        public static final int COUNTER_FIELD_NUMBER = 3;
        public static final int DESC_TYPE_FIELD_NUMBER = 2;
        public static final int TIME_VALUE_FIELD_NUMBER = 5;
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        private int cmd_;
        private int counter_;
        private int descType_;
        private byte memoizedIsInitialized = -1;
        private List<PBFDevStatistics.StatisticsTimestampValuePair> timeValue_;

        private DevStatisticsResultRecord()
        {
            this.cmd_ = 0;
            this.descType_ = 0;
            this.timeValue_ = Collections.emptyList();
        }

        private DevStatisticsResultRecord(GeneratedMessageV3.Builder<?> builder)
        {
            super(builder);
        }

        private DevStatisticsResultRecord(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            int mutableBitField = 0;
            try
            {
                while (!done)
                {
                    int tag = input.readTag();
                    if (tag == 0)
                    {
                        done = true;
                    } else if (tag == 8)
                    {
                        int rawValue = input.readEnum();
                        if (PBFDevStatistics.STATISTICS_CMD.forNumber(rawValue) == null)
                        {
                            unknownFieldsBuilder.mergeVarintField(1, rawValue);
                        } else
                        {
                            this.bitField0_ |= 1;
                            this.cmd_ = rawValue;
                        }
                    } else if (tag == 16)
                    {
                        int rawValue = input.readEnum();
                        if (PBFDevStatistics.DESC_TYPE.forNumber(rawValue) == null)
                        {
                            unknownFieldsBuilder.mergeVarintField(2, rawValue);
                        } else
                        {
                            this.bitField0_ |= 2;
                            this.descType_ = rawValue;
                        }
                    } else if (tag == 24)
                    {
                        this.bitField0_ |= 4;
                        this.counter_ = input.readInt32();
                    } else if (tag == 42)
                    {
                        if ((mutableBitField & 0x8) != 8)
                        {
                            this.timeValue_ = new ArrayList<>();
                            mutableBitField |= 8;
                        }
                        this.timeValue_.add(input.readMessage(PBFDevStatistics.StatisticsTimestampValuePair.PARSER, extensionRegistry));
                    } else if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag))
                    {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e)
            {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e)
            {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally
            {
                if ((mutableBitField & 0x8) == 8)
                    this.timeValue_ = Collections.unmodifiableList(this.timeValue_);
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static DevStatisticsResultRecord getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor()
        {
            return PBFDevStatistics.internal_static_DevStatisticsResultRecord_descriptor;
        }

        public static Builder newBuilder()
        {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(DevStatisticsResultRecord prototype)
        {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static DevStatisticsResultRecord parseDelimitedFrom(InputStream input)
                throws IOException
        {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static DevStatisticsResultRecord parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException
        {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static DevStatisticsResultRecord parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data);
        }

        public static DevStatisticsResultRecord parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DevStatisticsResultRecord parseFrom(ByteString data)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data);
        }

        public static DevStatisticsResultRecord parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DevStatisticsResultRecord parseFrom(CodedInputStream input)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DevStatisticsResultRecord parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DevStatisticsResultRecord parseFrom(InputStream input)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DevStatisticsResultRecord parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DevStatisticsResultRecord parseFrom(byte[] data)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data);
        }

        public static DevStatisticsResultRecord parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<DevStatisticsResultRecord> parser()
        {
            return PARSER;
        }

        public boolean equals(Object obj)
        {
            if (obj == this)
                return true;
            if (!(obj instanceof DevStatisticsResultRecord))
                return super.equals(obj);
            PBFDevStatistics.DevStatisticsResultRecord other = (PBFDevStatistics.DevStatisticsResultRecord) obj;
            boolean result = hasCmd() == other.hasCmd();
            if (hasCmd())
                result = result && this.cmd_ == other.cmd_;
            result = result && hasDescType() == other.hasDescType();
            if (hasDescType())
                result = result && this.descType_ == other.descType_;
            result = result && hasCounter() == other.hasCounter();
            if (hasCounter())
                result = result && getCounter() == other.getCounter();
            result = result && getTimeValueList().equals(other.getTimeValueList());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        public PBFDevStatistics.STATISTICS_CMD getCmd()
        {
            PBFDevStatistics.STATISTICS_CMD cmd = PBFDevStatistics.STATISTICS_CMD.forNumber(this.cmd_);
            return cmd == null ? PBFDevStatistics.STATISTICS_CMD.DEV_CHARGE_BEGIN_TIME : cmd;
        }

        public int getCounter()
        {
            return this.counter_;
        }

        public DevStatisticsResultRecord getDefaultInstanceForType()
        {
            return DEFAULT_INSTANCE;
        }

        public PBFDevStatistics.DESC_TYPE getDescType()
        {
            PBFDevStatistics.DESC_TYPE type = PBFDevStatistics.DESC_TYPE.forNumber(this.descType_);
            return type == null ? PBFDevStatistics.DESC_TYPE.DESC_COUNTER : type;
        }

        public Parser<DevStatisticsResultRecord> getParserForType()
        {
            return PARSER;
        }

        public int getSerializedSize()
        {
            int size = this.memoizedSize;
            if (size != -1)
                return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1)
                size += CodedOutputStream.computeEnumSize(1, this.cmd_);
            if ((this.bitField0_ & 0x2) == 2)
                size += CodedOutputStream.computeEnumSize(2, this.descType_);
            if ((this.bitField0_ & 0x4) == 4)
                size += CodedOutputStream.computeInt32Size(3, this.counter_);
            for (int i = 0; i < this.timeValue_.size(); i++)
                size += CodedOutputStream.computeMessageSize(5, this.timeValue_.get(i));
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        public StatisticsTimestampValuePair getTimeValue(int index)
        {
            return this.timeValue_.get(index);
        }

        public int getTimeValueCount()
        {
            return this.timeValue_.size();
        }

        public List<StatisticsTimestampValuePair> getTimeValueList()
        {
            return this.timeValue_;
        }

        public StatisticsTimestampValuePairOrBuilder getTimeValueOrBuilder(int index)
        {
            return this.timeValue_.get(index);
        }

        public List<? extends StatisticsTimestampValuePairOrBuilder> getTimeValueOrBuilderList()
        {
            return this.timeValue_;
        }

        public final UnknownFieldSet getUnknownFields()
        {
            return this.unknownFields;
        }

        public boolean hasCmd()
        {
            return (this.bitField0_ & 0x1) == 1;
        }

        public boolean hasCounter()
        {
            return (this.bitField0_ & 0x4) == 4;
        }

        public boolean hasDescType()
        {
            return (this.bitField0_ & 0x2) == 2;
        }

        public int hashCode()
        {
            int hash = this.memoizedHashCode;
            if (hash != 0)
                return hash;
            hash = 779 + getDescriptor().hashCode();
            if (hasCmd())
                hash = (hash * 37 + 1) * 53 + this.cmd_;
            if (hasDescType())
                hash = (hash * 37 + 2) * 53 + this.descType_;
            if (hasCounter())
                hash = (hash * 37 + 3) * 53 + getCounter();
            if (getTimeValueCount() > 0)
                hash = (hash * 37 + 5) * 53 + getTimeValueList().hashCode();
            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
        {
            return PBFDevStatistics.internal_static_DevStatisticsResultRecord_fieldAccessorTable.ensureFieldAccessorsInitialized(PBFDevStatistics.DevStatisticsResultRecord.class, PBFDevStatistics.DevStatisticsResultRecord.Builder.class);
        }

        public final boolean isInitialized()
        {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1)
                return true;
            if (initialized == 0)
                return false;
            if (!hasCmd())
            {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDescType())
            {
                this.memoizedIsInitialized = 0;
                return false;
            }
            for (int i = 0; i < getTimeValueCount(); i++)
            {
                if (!getTimeValue(i).isInitialized())
                {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public Builder newBuilderForType()
        {
            return newBuilder();
        }

        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent)
        {
            return new Builder(parent);
        }

        public Builder toBuilder()
        {
            if (this == DEFAULT_INSTANCE)
                return new Builder();
            return new Builder().mergeFrom(this);
        }

        public void writeTo(CodedOutputStream output)
                throws IOException
        {
            if ((this.bitField0_ & 0x1) == 1)
                output.writeEnum(1, this.cmd_);
            if ((this.bitField0_ & 0x2) == 2)
                output.writeEnum(2, this.descType_);
            if ((this.bitField0_ & 0x4) == 4)
                output.writeInt32(3, this.counter_);
            for (int i = 0; i < this.timeValue_.size(); i++)
                output.writeMessage(5, this.timeValue_.get(i));
            this.unknownFields.writeTo(output);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<PBFDevStatistics.DevStatisticsResultRecord.Builder> implements PBFDevStatistics.DevStatisticsResultRecordOrBuilder
        {
            private int bitField0_;
            private int cmd_ = 0;
            private int counter_;
            private int descType_ = 0;
            private RepeatedFieldBuilderV3<PBFDevStatistics.StatisticsTimestampValuePair, PBFDevStatistics.StatisticsTimestampValuePair.Builder, PBFDevStatistics.StatisticsTimestampValuePairOrBuilder> timeValueBuilder_;
            private List<PBFDevStatistics.StatisticsTimestampValuePair> timeValue_ = Collections.emptyList();

            private Builder()
            {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent)
            {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void ensureTimeValueIsMutable()
            {
                if ((this.bitField0_ & 0x8) != 8)
                {
                    this.timeValue_ = new ArrayList<>(this.timeValue_);
                    this.bitField0_ |= 8;
                }
            }

            public static final Descriptors.Descriptor getDescriptor()
            {
                return PBFDevStatistics.internal_static_DevStatisticsResultRecord_descriptor;
            }

            private RepeatedFieldBuilderV3<PBFDevStatistics.StatisticsTimestampValuePair, PBFDevStatistics.StatisticsTimestampValuePair.Builder, PBFDevStatistics.StatisticsTimestampValuePairOrBuilder> getTimeValueFieldBuilder()
            {
                if (this.timeValueBuilder_ == null)
                {
                    this.timeValueBuilder_ = new RepeatedFieldBuilderV3<>(this.timeValue_, (this.bitField0_ & 0x8) == 8, getParentForChildren(), isClean());
                    this.timeValue_ = null;
                }
                return this.timeValueBuilder_;
            }

            private void maybeForceBuilderInitialization()
            {
                if (GeneratedMessageV3.alwaysUseFieldBuilders)
                    getTimeValueFieldBuilder();
            }

            public Builder addAllTimeValue(Iterable<? extends PBFDevStatistics.StatisticsTimestampValuePair> values)
            {
                if (this.timeValueBuilder_ == null)
                {
                    ensureTimeValueIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.timeValue_);
                    onChanged();
                } else
                {
                    this.timeValueBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value)
            {
                return super.addRepeatedField(field, value);
            }

            public Builder addTimeValue(int index, PBFDevStatistics.StatisticsTimestampValuePair.Builder builderForValue)
            {
                if (this.timeValueBuilder_ == null)
                {
                    ensureTimeValueIsMutable();
                    this.timeValue_.add(index, builderForValue.build());
                    onChanged();
                } else
                {
                    this.timeValueBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addTimeValue(int index, PBFDevStatistics.StatisticsTimestampValuePair value)
            {
                if (this.timeValueBuilder_ == null)
                {
                    Objects.requireNonNull(value);
                    ensureTimeValueIsMutable();
                    this.timeValue_.add(index, value);
                    onChanged();
                } else
                {
                    this.timeValueBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addTimeValue(PBFDevStatistics.StatisticsTimestampValuePair.Builder builderForValue)
            {
                if (this.timeValueBuilder_ == null)
                {
                    ensureTimeValueIsMutable();
                    this.timeValue_.add(builderForValue.build());
                    onChanged();
                } else
                {
                    this.timeValueBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addTimeValue(PBFDevStatistics.StatisticsTimestampValuePair value)
            {
                if (this.timeValueBuilder_ == null)
                {
                    Objects.requireNonNull(value);
                    ensureTimeValueIsMutable();
                    this.timeValue_.add(value);
                    onChanged();
                } else
                {
                    this.timeValueBuilder_.addMessage(value);
                }
                return this;
            }

            public PBFDevStatistics.StatisticsTimestampValuePair.Builder addTimeValueBuilder()
            {
                return getTimeValueFieldBuilder().addBuilder(PBFDevStatistics.StatisticsTimestampValuePair.getDefaultInstance());
            }

            public PBFDevStatistics.StatisticsTimestampValuePair.Builder addTimeValueBuilder(int index)
            {
                return getTimeValueFieldBuilder().addBuilder(index, PBFDevStatistics.StatisticsTimestampValuePair.getDefaultInstance());
            }

            public PBFDevStatistics.DevStatisticsResultRecord build()
            {
                PBFDevStatistics.DevStatisticsResultRecord result = buildPartial();
                if (!result.isInitialized())
                    throw newUninitializedMessageException(result);
                return result;
            }

            public PBFDevStatistics.DevStatisticsResultRecord buildPartial()
            {
                PBFDevStatistics.DevStatisticsResultRecord result = new PBFDevStatistics.DevStatisticsResultRecord(this);
                int fromBitField = this.bitField0_;
                int toBitField = 0;
                if ((fromBitField & 0x1) == 1)
                {
                    result.cmd_ = this.cmd_;
                    toBitField |= 0x1;
                } else
                {
                    result.cmd_ = 0;
                }
                if ((fromBitField & 0x2) == 2)
                {
                    result.descType_ = this.descType_;
                    toBitField |= 0x2;
                } else
                {
                    result.descType_ = 0;
                }
                if ((fromBitField & 0x4) == 4)
                {
                    result.counter_ = this.counter_;
                    toBitField |= 0x4;
                }
                if (this.timeValueBuilder_ == null)
                {
                    if ((this.bitField0_ & 0x8) == 8)
                    {
                        this.timeValue_ = Collections.unmodifiableList(this.timeValue_);
                        this.bitField0_ &= -9;
                    }
                    result.timeValue_ = this.timeValue_;
                } else
                {
                    result.timeValue_ = this.timeValueBuilder_.build();
                }
                result.bitField0_ = toBitField;
                onBuilt();
                return result;
            }

            public Builder clear()
            {
                super.clear();
                this.cmd_ = 0;
                this.bitField0_ &= -2;
                this.descType_ = 0;
                this.bitField0_ &= -3;
                this.counter_ = 0;
                this.bitField0_ &= -5;
                if (this.timeValueBuilder_ == null)
                {
                    this.timeValue_ = Collections.emptyList();
                    this.bitField0_ &= -9;
                } else
                {
                    this.timeValueBuilder_.clear();
                }
                return this;
            }

            public Builder clearCmd()
            {
                this.bitField0_ &= -2;
                this.cmd_ = 0;
                onChanged();
                return this;
            }

            public Builder clearCounter()
            {
                this.bitField0_ &= -5;
                this.counter_ = 0;
                onChanged();
                return this;
            }

            public Builder clearDescType()
            {
                this.bitField0_ &= -3;
                this.descType_ = 0;
                onChanged();
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor field)
            {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof)
            {
                return super.clearOneof(oneof);
            }

            public Builder clearTimeValue()
            {
                if (this.timeValueBuilder_ == null)
                {
                    this.timeValue_ = Collections.emptyList();
                    this.bitField0_ &= -9;
                    onChanged();
                } else
                {
                    this.timeValueBuilder_.clear();
                }
                return this;
            }

            public Builder clone()
            {
                return super.clone();
            }

            public PBFDevStatistics.STATISTICS_CMD getCmd()
            {
                PBFDevStatistics.STATISTICS_CMD cmd = PBFDevStatistics.STATISTICS_CMD.forNumber(this.cmd_);
                return cmd == null ? PBFDevStatistics.STATISTICS_CMD.DEV_CHARGE_BEGIN_TIME : cmd;
            }

            public int getCounter()
            {
                return this.counter_;
            }

            public PBFDevStatistics.DevStatisticsResultRecord getDefaultInstanceForType()
            {
                return PBFDevStatistics.DevStatisticsResultRecord.getDefaultInstance();
            }

            public PBFDevStatistics.DESC_TYPE getDescType()
            {
                PBFDevStatistics.DESC_TYPE type = PBFDevStatistics.DESC_TYPE.forNumber(this.descType_);
                return type == null ? PBFDevStatistics.DESC_TYPE.DESC_COUNTER : type;
            }

            public Descriptors.Descriptor getDescriptorForType()
            {
                return PBFDevStatistics.internal_static_DevStatisticsResultRecord_descriptor;
            }

            public PBFDevStatistics.StatisticsTimestampValuePair getTimeValue(int index)
            {
                if (this.timeValueBuilder_ == null)
                    return this.timeValue_.get(index);
                return this.timeValueBuilder_.getMessage(index);
            }

            public PBFDevStatistics.StatisticsTimestampValuePair.Builder getTimeValueBuilder(int index)
            {
                return getTimeValueFieldBuilder().getBuilder(index);
            }

            public List<PBFDevStatistics.StatisticsTimestampValuePair.Builder> getTimeValueBuilderList()
            {
                return getTimeValueFieldBuilder().getBuilderList();
            }

            public int getTimeValueCount()
            {
                if (this.timeValueBuilder_ == null)
                    return this.timeValue_.size();
                return this.timeValueBuilder_.getCount();
            }

            public List<PBFDevStatistics.StatisticsTimestampValuePair> getTimeValueList()
            {
                if (this.timeValueBuilder_ == null)
                    return Collections.unmodifiableList(this.timeValue_);
                return this.timeValueBuilder_.getMessageList();
            }

            public PBFDevStatistics.StatisticsTimestampValuePairOrBuilder getTimeValueOrBuilder(int index)
            {
                if (this.timeValueBuilder_ == null)
                    return this.timeValue_.get(index);
                return this.timeValueBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends PBFDevStatistics.StatisticsTimestampValuePairOrBuilder> getTimeValueOrBuilderList()
            {
                if (this.timeValueBuilder_ != null)
                    return this.timeValueBuilder_.getMessageOrBuilderList();
                return Collections.unmodifiableList(this.timeValue_);
            }

            public boolean hasCmd()
            {
                return (this.bitField0_ & 0x1) == 1;
            }

            public boolean hasCounter()
            {
                return (this.bitField0_ & 0x4) == 4;
            }

            public boolean hasDescType()
            {
                return (this.bitField0_ & 0x2) == 2;
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
            {
                return PBFDevStatistics.internal_static_DevStatisticsResultRecord_fieldAccessorTable.ensureFieldAccessorsInitialized(PBFDevStatistics.DevStatisticsResultRecord.class, PBFDevStatistics.DevStatisticsResultRecord.Builder.class);
            }

            public final boolean isInitialized()
            {
                if (!hasCmd())
                    return false;
                if (!hasDescType())
                    return false;
                for (int i = 0; i < getTimeValueCount(); i++)
                {
                    if (!getTimeValue(i).isInitialized())
                        return false;
                }
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException
            {
                DevStatisticsResultRecord unfinished = null;
                try
                {
                    PBFDevStatistics.DevStatisticsResultRecord parsed = PBFDevStatistics.DevStatisticsResultRecord.PARSER.parsePartialFrom(input, extensionRegistry);
                    if (parsed != null)
                        mergeFrom(parsed);
                    return this;
                } catch (InvalidProtocolBufferException e)
                {
                    unfinished = (PBFDevStatistics.DevStatisticsResultRecord) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally
                {
                    if (unfinished != null)
                        mergeFrom(unfinished);
                }
            }

            public Builder mergeFrom(Message other)
            {
                if ((other instanceof PBFDevStatistics.DevStatisticsResultRecord))
                    return mergeFrom((PBFDevStatistics.DevStatisticsResultRecord) other);
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(PBFDevStatistics.DevStatisticsResultRecord other)
            {
                if (other == PBFDevStatistics.DevStatisticsResultRecord.getDefaultInstance())
                    return this;
                if (other.hasCmd())
                    setCmd(other.getCmd());
                if (other.hasDescType())
                    setDescType(other.getDescType());
                if (other.hasCounter())
                    setCounter(other.getCounter());
                if (this.timeValueBuilder_ == null)
                {
                    if (!other.timeValue_.isEmpty())
                    {
                        if (this.timeValue_.isEmpty())
                        {
                            this.timeValue_ = other.timeValue_;
                            this.bitField0_ &= -9;
                        } else
                        {
                            ensureTimeValueIsMutable();
                            this.timeValue_.addAll(other.timeValue_);
                        }
                        onChanged();
                    }
                } else
                {
                    if (!other.timeValue_.isEmpty())
                        if (this.timeValueBuilder_.isEmpty())
                        {
                            this.timeValueBuilder_.dispose();
                            this.timeValueBuilder_ = null;
                            this.timeValue_ = other.timeValue_;
                            this.bitField0_ &= -9;
                            this.timeValueBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getTimeValueFieldBuilder() : null;
                        } else
                        {
                            this.timeValueBuilder_.addAllMessages(other.timeValue_);
                        }
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet)
            {
                return super.mergeUnknownFields(unknownFieldSet);
            }

            public Builder removeTimeValue(int index)
            {
                if (this.timeValueBuilder_ == null)
                {
                    ensureTimeValueIsMutable();
                    this.timeValue_.remove(index);
                    onChanged();
                } else
                {
                    this.timeValueBuilder_.remove(index);
                }
                return this;
            }

            public Builder setCmd(PBFDevStatistics.STATISTICS_CMD value)
            {
                Objects.requireNonNull(value);
                this.bitField0_ |= 1;
                this.cmd_ = value.getNumber();
                onChanged();
                return this;
            }

            public Builder setCounter(int value)
            {
                this.bitField0_ |= 4;
                this.counter_ = value;
                onChanged();
                return this;
            }

            public Builder setDescType(PBFDevStatistics.DESC_TYPE value)
            {
                Objects.requireNonNull(value);
                this.bitField0_ |= 2;
                this.descType_ = value.getNumber();
                onChanged();
                return this;
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value)
            {
                return super.setField(field, value);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value)
            {
                return super.setRepeatedField(field, index, value);
            }

            public Builder setTimeValue(int index, PBFDevStatistics.StatisticsTimestampValuePair.Builder builderForValue)
            {
                if (this.timeValueBuilder_ == null)
                {
                    ensureTimeValueIsMutable();
                    this.timeValue_.set(index, builderForValue.build());
                    onChanged();
                } else
                {
                    this.timeValueBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder setTimeValue(int index, PBFDevStatistics.StatisticsTimestampValuePair value)
            {
                if (this.timeValueBuilder_ == null)
                {
                    Objects.requireNonNull(value);
                    ensureTimeValueIsMutable();
                    this.timeValue_.set(index, value);
                    onChanged();
                } else
                {
                    this.timeValueBuilder_.setMessage(index, value);
                }
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet)
            {
                return super.setUnknownFields(unknownFieldSet);
            }
        }
    }

    public static final class StatisticsTimestampValuePair extends GeneratedMessageV3 implements PBFDevStatistics.StatisticsTimestampValuePairOrBuilder
    {
        private static final StatisticsTimestampValuePair DEFAULT_INSTANCE = new StatisticsTimestampValuePair();
        @Deprecated
        public static final Parser<StatisticsTimestampValuePair> PARSER = new AbstractParser<StatisticsTimestampValuePair>()
        {
            public PBFDevStatistics.StatisticsTimestampValuePair parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException
            {
                return new PBFDevStatistics.StatisticsTimestampValuePair(input, extensionRegistry);
            }
        };
        public static final int TIMESTAMP_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        private byte memoizedIsInitialized = -1;
        private int timestamp_;
        private int value_;

        private StatisticsTimestampValuePair()
        {
        }

        private StatisticsTimestampValuePair(GeneratedMessageV3.Builder<?> builder)
        {
            super(builder);
        }

        private StatisticsTimestampValuePair(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try
            {
                while (!done)
                {
                    int tag = input.readTag();
                    if (tag == 0)
                    {
                        done = true;
                    } else if (tag == 8)
                    {
                        this.bitField0_ |= 1;
                        this.timestamp_ = input.readInt32();
                    } else if (tag == 16)
                    {
                        this.bitField0_ |= 2;
                        this.value_ = input.readInt32();
                    } else if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag))
                    {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e)
            {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e)
            {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally
            {
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static StatisticsTimestampValuePair getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor()
        {
            return PBFDevStatistics.internal_static_StatisticsTimestampValuePair_descriptor;
        }

        public static Builder newBuilder()
        {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(StatisticsTimestampValuePair prototype)
        {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static StatisticsTimestampValuePair parseDelimitedFrom(InputStream input)
                throws IOException
        {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static StatisticsTimestampValuePair parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException
        {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static StatisticsTimestampValuePair parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data);
        }

        public static StatisticsTimestampValuePair parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static StatisticsTimestampValuePair parseFrom(ByteString data)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data);
        }

        public static StatisticsTimestampValuePair parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static StatisticsTimestampValuePair parseFrom(CodedInputStream input)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static StatisticsTimestampValuePair parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static StatisticsTimestampValuePair parseFrom(InputStream input)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static StatisticsTimestampValuePair parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static StatisticsTimestampValuePair parseFrom(byte[] data)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data);
        }

        public static StatisticsTimestampValuePair parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<StatisticsTimestampValuePair> parser()
        {
            return PARSER;
        }

        public boolean equals(Object obj)
        {
            if (obj == this)
                return true;
            if (!(obj instanceof StatisticsTimestampValuePair))
                return super.equals(obj);
            PBFDevStatistics.StatisticsTimestampValuePair other = (PBFDevStatistics.StatisticsTimestampValuePair) obj;
            boolean result = hasTimestamp() == other.hasTimestamp();
            if (hasTimestamp())
                result = result && getTimestamp() == other.getTimestamp();
            result = result && hasValue() == other.hasValue();
            if (hasValue())
                result = result && getValue() == other.getValue();
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        public StatisticsTimestampValuePair getDefaultInstanceForType()
        {
            return DEFAULT_INSTANCE;
        }

        public Parser<StatisticsTimestampValuePair> getParserForType()
        {
            return PARSER;
        }

        public int getSerializedSize()
        {
            int size = this.memoizedSize;
            if (size != -1)
                return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1)
                size += CodedOutputStream.computeInt32Size(1, this.timestamp_);
            if ((this.bitField0_ & 0x2) == 2)
                size += CodedOutputStream.computeInt32Size(2, this.value_);
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        public int getTimestamp()
        {
            return this.timestamp_;
        }

        public final UnknownFieldSet getUnknownFields()
        {
            return this.unknownFields;
        }

        public int getValue()
        {
            return this.value_;
        }

        public boolean hasTimestamp()
        {
            return (this.bitField0_ & 0x1) == 1;
        }

        public boolean hasValue()
        {
            return (this.bitField0_ & 0x2) == 2;
        }

        public int hashCode()
        {
            int hash = this.memoizedHashCode;
            if (hash != 0)
                return hash;
            hash = 779 + getDescriptor().hashCode();
            if (hasTimestamp())
                hash = (hash * 37 + 1) * 53 + getTimestamp();
            if (hasValue())
                hash = (hash * 37 + 2) * 53 + getValue();
            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
        {
            return PBFDevStatistics.internal_static_StatisticsTimestampValuePair_fieldAccessorTable.ensureFieldAccessorsInitialized(PBFDevStatistics.StatisticsTimestampValuePair.class, PBFDevStatistics.StatisticsTimestampValuePair.Builder.class);
        }

        public final boolean isInitialized()
        {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1)
                return true;
            if (initialized == 0)
                return false;
            if (!hasTimestamp())
            {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasValue())
            {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public Builder newBuilderForType()
        {
            return newBuilder();
        }

        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent)
        {
            return new Builder(parent);
        }

        public Builder toBuilder()
        {
            if (this == DEFAULT_INSTANCE)
                return new Builder();
            return new Builder().mergeFrom(this);
        }

        public void writeTo(CodedOutputStream output)
                throws IOException
        {
            if ((this.bitField0_ & 0x1) == 1)
                output.writeInt32(1, this.timestamp_);
            if ((this.bitField0_ & 0x2) == 2)
                output.writeInt32(2, this.value_);
            this.unknownFields.writeTo(output);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<PBFDevStatistics.StatisticsTimestampValuePair.Builder> implements PBFDevStatistics.StatisticsTimestampValuePairOrBuilder
        {
            private int bitField0_;
            private int timestamp_;
            private int value_;

            private Builder()
            {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent)
            {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor()
            {
                return PBFDevStatistics.internal_static_StatisticsTimestampValuePair_descriptor;
            }

            private void maybeForceBuilderInitialization()
            {
                if (GeneratedMessageV3.alwaysUseFieldBuilders);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value)
            {
                return super.addRepeatedField(field, value);
            }

            public PBFDevStatistics.StatisticsTimestampValuePair build()
            {
                PBFDevStatistics.StatisticsTimestampValuePair result = buildPartial();
                if (!result.isInitialized())
                    throw newUninitializedMessageException(result);
                return result;
            }

            public PBFDevStatistics.StatisticsTimestampValuePair buildPartial()
            {
                PBFDevStatistics.StatisticsTimestampValuePair result = new PBFDevStatistics.StatisticsTimestampValuePair(this);
                int fromBitField = this.bitField0_;
                int toBitField = 0;
                if ((fromBitField & 0x1) == 1)
                {
                    result.timestamp_ = this.timestamp_;
                    toBitField |= 0x1;
                }
                if ((fromBitField & 0x2) == 2)
                {
                    result.value_ = this.value_;
                    toBitField |= 0x2;
                }
                result.bitField0_ = toBitField;
                onBuilt();
                return result;
            }

            public Builder clear()
            {
                super.clear();
                this.timestamp_ = 0;
                this.bitField0_ &= -2;
                this.value_ = 0;
                this.bitField0_ &= -3;
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor field)
            {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof)
            {
                return super.clearOneof(oneof);
            }

            public Builder clearTimestamp()
            {
                this.bitField0_ &= -2;
                this.timestamp_ = 0;
                onChanged();
                return this;
            }

            public Builder clearValue()
            {
                this.bitField0_ &= -3;
                this.value_ = 0;
                onChanged();
                return this;
            }

            public Builder clone()
            {
                return super.clone();
            }

            public PBFDevStatistics.StatisticsTimestampValuePair getDefaultInstanceForType()
            {
                return PBFDevStatistics.StatisticsTimestampValuePair.getDefaultInstance();
            }

            public Descriptors.Descriptor getDescriptorForType()
            {
                return PBFDevStatistics.internal_static_StatisticsTimestampValuePair_descriptor;
            }

            public int getTimestamp()
            {
                return this.timestamp_;
            }

            public int getValue()
            {
                return this.value_;
            }

            public boolean hasTimestamp()
            {
                return (this.bitField0_ & 0x1) == 1;
            }

            public boolean hasValue()
            {
                return (this.bitField0_ & 0x2) == 2;
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
            {
                return PBFDevStatistics.internal_static_StatisticsTimestampValuePair_fieldAccessorTable.ensureFieldAccessorsInitialized(PBFDevStatistics.StatisticsTimestampValuePair.class, PBFDevStatistics.StatisticsTimestampValuePair.Builder.class);
            }

            public final boolean isInitialized()
            {
                if (!hasTimestamp())
                    return false;
                return hasValue();
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException
            {
                StatisticsTimestampValuePair unfinished = null;
                try
                {
                    PBFDevStatistics.StatisticsTimestampValuePair parsed = PBFDevStatistics.StatisticsTimestampValuePair.PARSER.parsePartialFrom(input, extensionRegistry);
                    if (parsed != null)
                        mergeFrom(parsed);
                    return this;
                } catch (InvalidProtocolBufferException e)
                {
                    unfinished = (PBFDevStatistics.StatisticsTimestampValuePair) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally
                {
                    if (unfinished != null)
                        mergeFrom(unfinished);
                }
            }

            public Builder mergeFrom(Message other)
            {
                if ((other instanceof PBFDevStatistics.StatisticsTimestampValuePair))
                    return mergeFrom((PBFDevStatistics.StatisticsTimestampValuePair) other);
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(PBFDevStatistics.StatisticsTimestampValuePair other)
            {
                if (other == PBFDevStatistics.StatisticsTimestampValuePair.getDefaultInstance())
                    return this;
                if (other.hasTimestamp())
                    setTimestamp(other.getTimestamp());
                if (other.hasValue())
                    setValue(other.getValue());
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet)
            {
                return super.mergeUnknownFields(unknownFieldSet);
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value)
            {
                return super.setField(field, value);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value)
            {
                return super.setRepeatedField(field, index, value);
            }

            public Builder setTimestamp(int value)
            {
                this.bitField0_ |= 1;
                this.timestamp_ = value;
                onChanged();
                return this;
            }

            public Builder setValue(int value)
            {
                this.bitField0_ |= 2;
                this.value_ = value;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet)
            {
                return super.setUnknownFields(unknownFieldSet);
            }
        }
    }

    public interface DevStatisticsResultRecordOrBuilder extends MessageOrBuilder
    {
        public abstract PBFDevStatistics.STATISTICS_CMD getCmd();

        public abstract int getCounter();

        public abstract PBFDevStatistics.DESC_TYPE getDescType();

        public abstract PBFDevStatistics.StatisticsTimestampValuePair getTimeValue(int index);

        public abstract int getTimeValueCount();

        public abstract List<PBFDevStatistics.StatisticsTimestampValuePair> getTimeValueList();

        public abstract PBFDevStatistics.StatisticsTimestampValuePairOrBuilder getTimeValueOrBuilder(int index);

        public abstract List<? extends PBFDevStatistics.StatisticsTimestampValuePairOrBuilder> getTimeValueOrBuilderList();

        public abstract boolean hasCmd();

        public abstract boolean hasCounter();

        public abstract boolean hasDescType();
    }

    public interface DevStatisticsResultOrBuilder extends MessageOrBuilder
    {
        public abstract int getEndTime();

        public abstract PBFDevStatistics.DevStatisticsResultRecord getRecords(int index);

        public abstract int getRecordsCount();

        public abstract List<PBFDevStatistics.DevStatisticsResultRecord> getRecordsList();

        public abstract PBFDevStatistics.DevStatisticsResultRecordOrBuilder getRecordsOrBuilder(int index);

        public abstract List<? extends PBFDevStatistics.DevStatisticsResultRecordOrBuilder> getRecordsOrBuilderList();

        public abstract int getStartTime();

        public abstract boolean hasEndTime();

        public abstract boolean hasStartTime();
    }

    public interface StatisticsTimestampValuePairOrBuilder extends MessageOrBuilder
    {
        public abstract int getTimestamp();

        public abstract int getValue();

        public abstract boolean hasTimestamp();

        public abstract boolean hasValue();
    }
}
