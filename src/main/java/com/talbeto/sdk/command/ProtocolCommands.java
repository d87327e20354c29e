/*
 * Builds request objects for a device command protocol. Each static factory creates a
 * BufferedResponseProtocol keyed by two byte codes, writes a payload from arguments or a config
 * bean into the protocol's buffer, and returns it to the caller. Factories with a typed result
 * subclass the protocol and override parseResult to decode the reply bytes, which they read from
 * index 2 or later. Most int fields are cast to a single byte, so only their low 8 bits go out
 * unless they are written with putShort or putInt. Several factories share a payload layout, and
 * the list readers and writers use the same count-then-entry encoding.
 */
package com.talbeto.sdk.command;

import com.talbeto.sdk.bean.TGAppMenu;
import com.talbeto.sdk.bean.TGBrightnessConfig;
import com.talbeto.sdk.bean.TGHeartRateMonitoringModeConfig;
import com.talbeto.sdk.bean.TGHeartRateRangeConfig;
import com.talbeto.sdk.bean.TGNightModeConfig;
import com.talbeto.sdk.bean.TGNotDisturbConfig;
import com.talbeto.sdk.bean.TGPhysiologicalCycle;
import com.talbeto.sdk.bean.TGProfile;
import com.talbeto.sdk.bean.TGQuickCard;
import com.talbeto.sdk.bean.TGRaiseWristConfig;
import com.talbeto.sdk.bean.TGRemindDrinking;
import com.talbeto.sdk.bean.TGSedentaryConfig;
import com.talbeto.sdk.bean.TGSpo2Config;
import com.talbeto.sdk.bean.TGStressConfig;
import com.talbeto.sdk.bean.TGTarget;
import com.talbeto.sdk.bean.TGUnitConfig;
import com.talbeto.sdk.bean.TGWorkoutMode;
import com.talbeto.sdk.protocol.BaseProtocol.BufferedResponseProtocol;
import com.talbeto.sdk.util.DateUtils2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ProtocolCommands {

    /**
     * Requests the app menu list under codes 11 and 3, and decodes the reply into one TGAppMenu
     * per entry byte.
     */
    public static BufferedResponseProtocol<List<TGAppMenu>> getAppMenus() {
        return new BufferedResponseProtocol<List<TGAppMenu>>((byte) 11, (byte) 3) {
            @Override
            protected List<TGAppMenu> parseResult(byte[] data) {
                return parseAppMenus(data);
            }

            protected List<TGAppMenu> parseAppMenus(byte[] data) {
                List<TGAppMenu> appMenus = new ArrayList<>();
                // Reply byte 2 holds the entry count and the entries start at byte 3. The reply
                // must therefore be at least 3 bytes long, or this index throws
                // ArrayIndexOutOfBoundsException.
                int count = data[2] & 0xff;
                // Bounding the loop by data.length means a reply shorter than its count claims
                // yields fewer menus instead of an exception. For example, a count of 4 in a
                // 5-byte reply gives two menus.
                for (int i = 3; i < Math.min(count + 3, data.length); i++) {
                    TGAppMenu menu = new TGAppMenu();
                    // Each entry packs the id in its low 7 bits and visibility in its top bit. So
                    // 0x85 gives id 5, visible, and 0x03 gives id 3, hidden. setAppMenus packs
                    // entries the same way.
                    menu.setId(data[i] & 0x7f);
                    menu.setVisible((data[i] & 0x80) == 0x80);
                    appMenus.add(menu);
                }
                return appMenus;
            }
        };
    }

    /**
     * Sends value as a 4-byte int under codes 3 and -26 (0xE6 as an unsigned byte), and returns
     * the reply byte at index 2.
     */
    public static BufferedResponseProtocol<Integer> setIntValue(int value) {
        BufferedResponseProtocol<Integer> protocol = new BufferedResponseProtocol<Integer>((byte) 3, (byte) -26) {
            @Override
            protected Integer parseResult(byte[] data) {
                return parseValue(data);
            }

            protected Integer parseValue(byte[] data) {
                // The & 0xff mask turns the signed byte into 0..255, so a reply byte of 0xFF reads
                // as 255 rather than -1.
                return data[2] & 0xff;
            }
        };
        protocol.getDefaultBuffer().putInt(value);
        return protocol;
    }

    /**
     * The payload is 5 bytes, matching ensureBuffer(5): one type byte, then the 4-byte value. The
     * reply is read the same way as in setIntValue.
     */
    public static BufferedResponseProtocol<Integer> setValueWithType(int value, int type) {
        BufferedResponseProtocol<Integer> protocol = new BufferedResponseProtocol<Integer>((byte) 3, (byte) -28) {
            @Override
            protected Integer parseResult(byte[] data) {
                return parseValue(data);
            }

            protected Integer parseValue(byte[] data) {
                return data[2] & 0xff;
            }
        };
        ByteBuffer buffer = protocol.ensureBuffer(5);
        buffer.put((byte) type);
        buffer.putInt(value);
        return protocol;
    }

    /**
     * Shares codes 3 and 3 with setTarget and setPairedInt; all three begin with a type byte,
     * fixed here at 4. The size is 15 = 1 type + 4 sportType + 1 hour + 1 minute + 4 αerobics + 4
     * calorie.
     */
    public static BufferedResponseProtocol<Void> setSportRecord(int sportType, int hour, int minute, int αerobics, int calorie) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 3);
        protocol.ensureBuffer(15)
                .put((byte) 4)
                .putInt(sportType)
                .put((byte) hour)
                .put((byte) minute)
                .putInt(αerobics)
                .putInt(calorie);

        return protocol;
    }

    public static BufferedResponseProtocol<Void> setBrightnessConfig(TGBrightnessConfig config) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 50);
        // Writes two bytes, level then mode, each keeping only the low 8 bits of its int.
        protocol.ensureBuffer(2).put((byte) config.getLevel()).put((byte) config.getMode());
        return protocol;
    }

    /**
     * Writes seven bytes: mode, a 1/0 flag for whether the time window applies, start hour and
     * minute, stop hour and minute, then interval. setSpo2Config and setStressConfig write this
     * exact layout under sub-codes 4 and 5 instead of 37.
     */
    public static BufferedResponseProtocol<Void> setHeartRateMonitoringMode(TGHeartRateMonitoringModeConfig config) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 37);
        protocol.ensureBuffer(7)
                .put((byte) config.getMode())
                .put((byte) (config.isHasRange() ? 1 : 0))
                .put((byte) config.getStartHour())
                .put((byte) config.getStartMinute())
                .put((byte) config.getStopHour())
                .put((byte) config.getStopMinute())
                .put((byte) config.getInterval());
        return protocol;
    }

    public static BufferedResponseProtocol<Void> setHeartRateRangeConfig(TGHeartRateRangeConfig config) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 36);
        // Three zero bytes come first. The size is 12 = 3 zero bytes + 7 heart-rate values + 2
        // flags, with the max and min limits each sent as 1 when enabled and 0 when not.
        protocol.ensureBuffer(12)
                .put(new byte[3])
                .put((byte) config.getMaxHr())
                .put((byte) config.getRange1())
                .put((byte) config.getRange2())
                .put((byte) config.getRange3())
                .put((byte) config.getRange4())
                .put((byte) config.getRange5())
                .put((byte) config.getMinHr())
                .put((byte) (config.isEnableMax() ? 1 : 0)
                ).put((byte) (config.isEnableMin() ? 1 : 0)
                );
        return protocol;
    }

    public static BufferedResponseProtocol<Void> setNightModeConfig(TGNightModeConfig config) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 49);
        // On/off goes out as 0xAA or 0x55 rather than 1/0, the same marker used by the
        // not-disturb, raise-wrist, drinking and toggle commands. The window start and stop times
        // follow the marker.
        protocol.ensureBuffer(5).put((byte) (config.isOn() ? 0xAA : 0x55))
                .put((byte) config.getStartHour())
                .put((byte) config.getStartMinute())
                .put((byte) config.getStopHour())
                .put((byte) config.getStopMinute());
        return protocol;
    }

    public static BufferedResponseProtocol<Void> setNotDisturbConfig(TGNotDisturbConfig config) {
        // Uses the same 5-byte layout as setNightModeConfig; only the sub-code differs, 41 instead
        // of 49.
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 41);
        protocol.ensureBuffer(5).put((byte) (config.isOn() ? 0xAA : 0x55))
                .put((byte) config.getStartHour())
                .put((byte) config.getStartMinute())
                .put((byte) config.getStopHour())
                .put((byte) config.getStopMinute());
        return protocol;
    }

    public static BufferedResponseProtocol<Void> setPhysiologicalCycle(TGPhysiologicalCycle config) {
        // Writes eleven bytes to the default buffer: the enable flag, the last date as a 2-byte
        // year then month and day, two day counts, two remind values and the remind hour and
        // minute.
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 19)
        ;
        ByteBuffer buffer = protocol.getDefaultBuffer();
        buffer.put((byte) (config.isEnable() ? 1 : 0));
        // The year needs putShort because values above 255 do not fit in one byte. Month and day
        // each take a single byte.
        buffer.putShort((short) DateUtils2.getYear(config.getLastDate()));
        buffer.put((byte) DateUtils2.getMonth(config.getLastDate()));
        buffer.put((byte) DateUtils2.getDay(config.getLastDate()));
        buffer.put((byte) config.getMenstrualDuration());
        buffer.put((byte) config.getMenstrualCycleDays());
        buffer.put((byte) config.getRemindMenstrual());
        buffer.put((byte) config.getRemindOvulation());
        buffer.put((byte) config.getRemindHour());
        buffer.put((byte) config.getRemindMinute());
        return protocol;
    }

    public static BufferedResponseProtocol<Void> setProfile(TGProfile profile) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 16);
        // Writes eight bytes: height as one byte, weight and birth year as 2-byte shorts, gender,
        // then birth month and day. A height above 255 would keep only its low 8 bits; for
        // example, 300 becomes 44.
        protocol.ensureBuffer(8)
                .put((byte) profile.getHeight())
                .putShort((short) profile.getWeight())
                .put((byte) profile.getGender())
                .putShort((short) DateUtils2.getYear(profile.getBirthday()))
                .put((byte) DateUtils2.getMonth(profile.getBirthday()))
                .put((byte) DateUtils2.getDay(profile.getBirthday()));
        return protocol;
    }

    public static BufferedResponseProtocol<Void> setRaiseWristConfig(TGRaiseWristConfig config) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 40);
        // After the 0xAA/0x55 marker comes a fixed zero byte, then the window flag and the four
        // time bytes, 7 bytes in total.
        protocol.ensureBuffer(7).put((byte) (config.isOn() ? 0xAA : 0x55))
                .put((byte) 0)
                .put((byte) (config.isHasRange() ? 1 : 0))
                .put((byte) config.getStartHour())
                .put((byte) config.getStartMinute())
                .put((byte) config.getStopHour())
                .put((byte) config.getStopMinute());
        return protocol;
    }

    public static BufferedResponseProtocol<Void> setRemindDrinking(TGRemindDrinking config) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 96);
        // Bit 0 of repeat decides the on/off marker, and the remaining bits go separately as the
        // repeat byte. For example, repeat 0x7F sends 0xAA and 0x7E, while 0x7E sends 0x55 and
        // 0x7E. The size is 13 = 5 + 1 repeat + 2 interval + 5 noon-time fields.
        protocol.ensureBuffer(13)
                .put((byte) ((config.getRepeat() & 1) == 1 ? 0xAA : 0x55))
                .put((byte) config.getStartHour())
                .put((byte) config.getStartMinute())
                .put((byte) config.getStopHour())
                .put((byte) config.getStopMinute())
                .put((byte) (config.getRepeat() & 0xFE))// repeat
                .putShort((short) config.getInterval())
                .put((byte) (config.isNoontimeOnOff() ? 1 : 0))
                .put((byte) config.getNoontimeStartHour())
                .put((byte) config.getNoontimeStartMinute())
                .put((byte) config.getNoontimeStopHour())
                .put((byte) config.getNoontimeStopMinute());
        return protocol;
    }

    public static BufferedResponseProtocol<Void> setSedentaryConfig(TGSedentaryConfig config) {
        // Writes 12 bytes into the default buffer: the window times, a 2-byte interval, the low
        // byte of repeat, then the noon-time flag and window. Unlike setRemindDrinking, there is
        // no on/off marker and repeat is sent whole.
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 32);
        protocol.getDefaultBuffer()
                .put((byte) config.getStartHour())
                .put((byte) config.getStartMinute())
                .put((byte) config.getStopHour())
                .put((byte) config.getStopMinute())
                .putShort((short) config.getInterval())
                .put((byte) (config.getRepeat() & 0xFF))
                .put((byte) (config.isNoontimeOnOff() ? 1 : 0))
                .put((byte) config.getNoontimeStartHour())
                .put((byte) config.getNoontimeStartMinute())
                .put((byte) config.getNoontimeStopHour())
                .put((byte) config.getNoontimeStopMinute());
        return protocol;
    }

    public static BufferedResponseProtocol<Void> setSpo2Config(TGSpo2Config config) {
        // Uses the same 7-byte layout as setHeartRateMonitoringMode, under sub-code 4.
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 4);
        protocol.ensureBuffer(7)
                .put((byte) config.getMode())
                .put((byte) (config.isHasRange() ? 1 : 0))
                .put((byte) config.getStartHour())
                .put((byte) config.getStartMinute())
                .put((byte) config.getStopHour())
                .put((byte) config.getStopMinute())
                .put((byte) config.getInterval());
        return protocol;
    }

    public static BufferedResponseProtocol<Void> setStressConfig(TGStressConfig config) {
        // Uses the same 7-byte layout as setHeartRateMonitoringMode, under sub-code 5.
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 5);
        protocol.ensureBuffer(7)
                .put((byte) config.getMode())
                .put((byte) (config.isHasRange() ? 1 : 0))
                .put((byte) config.getStartHour())
                .put((byte) config.getStartMinute())
                .put((byte) config.getStopHour())
                .put((byte) config.getStopMinute())
                .put((byte) config.getInterval());
        return protocol;
    }

    /**
     * Uses the same codes 3 and 3 and leading type byte 4 as setSportRecord, but with a different
     * body. The size is 23 = 1 type + 4 steps + 1 sleep hour + 1 sleep minute + four 4-byte goals.
     */
    public static BufferedResponseProtocol<Void> setTarget(TGTarget target) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 3);
        protocol.ensureBuffer(23)
                .put((byte) 0x04)
                .putInt(target.getStep())
                .put((byte) target.getSleepHour())
                .put((byte) target.getSleepMinute())
                .putInt(target.getCalorie())
                .putInt(target.getDistance())
                .putInt(target.getWorkoutTime())
                .putInt(target.getStandingTime());
        return protocol;
    }

    public static BufferedResponseProtocol<Void> setUnitConfig(TGUnitConfig config) {
        // Writes seven single-byte fields to the default buffer in a fixed order, each keeping
        // only the low 8 bits of its int.
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 17);
        protocol.getDefaultBuffer()
                .put((byte) config.getDistance())
                .put((byte) config.getWeight())
                .put((byte) config.getTemp())
                .put((byte) config.getStrideWalk())
                .put((byte) config.getLanguage())
                .put((byte) config.getTimeMode())
                .put((byte) config.getStrideRun());
        return protocol;
    }

    /**
     * Sends the workout list under codes 11 and 6. It returns reply byte 2, or 0 when the reply
     * has 2 or fewer bytes.
     */
    public static BufferedResponseProtocol<Integer> setWorkoutModes(TGWorkoutMode config) {
        BufferedResponseProtocol<Integer> protocol = new BufferedResponseProtocol<Integer>((byte) 11, (byte) 6) {
            @Override
            protected Integer parseResult(byte[] data) {
                return parseValue(data);
            }

            protected Integer parseValue(byte[] data) {
                return data.length > 2 ? data[2] & 0xff : 0;
            }
        };
        List<Integer> workouts = config.getWorkouts();
        // The payload is a count byte, then one byte per workout, so [1, 5, 9] goes out as 03 01
        // 05 09. getWorkoutMode decodes this same form.
        ByteBuffer buffer = protocol.ensureBuffer(workouts.size() + 1);
        buffer.put((byte) (workouts.size() & 0xFF));
        for (Integer workout : workouts) {
            buffer.put((byte) (workout.intValue() & 0xFF));
        }
        return protocol;
    }

    public static BufferedResponseProtocol<Void> setAppMenus(List<TGAppMenu> appMenus) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 11, (byte) 4);
        // Writes a count byte, then one byte per menu packed as the id ORed with 0x80 when
        // visible. A visible menu with id 5 goes out as 0x85, which getAppMenus decodes back.
        ByteBuffer buffer = protocol.ensureBuffer(appMenus.size() + 1);
        buffer.put((byte) (appMenus.size() & 0xFF));
        for (TGAppMenu appMenu : appMenus) {
            // Masking with 0x7f keeps the id out of the visibility bit, so an id above 127 keeps
            // only its low 7 bits.
            int menuId = appMenu.getId() & 0x7f;
            int visibility = 0x00;
            if (appMenu.isVisible()) {
                visibility = 0x80;
            }
            buffer.put((byte) (menuId | visibility));
        }
        return protocol;
    }

    /**
     * Sends a single byte, 1 or 0, under sub-code 47. setBoolFlag and setFlag45 write the same
     * flag under -23 and 45.
     */
    public static BufferedResponseProtocol<Void> setSwitchFlag(boolean on) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 47);
        protocol.getDefaultBuffer().put((byte) (on ? 1 : 0));
        return protocol;
    }

    /**
     * Writes two bytes in turn to the default buffer: the 0xAA/0x55 marker, then the low 8 bits of
     * value.
     */
    public static BufferedResponseProtocol<Void> setSwitchWithValue(boolean on, int value) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 18);
        protocol.getDefaultBuffer().put((byte) (on ? 0xAA : 0x55));
        protocol.getDefaultBuffer().put((byte) value);
        return protocol;
    }

    /**
     * Decodes the quick-card list exactly as getAppMenus decodes menus, under codes 11 and 1. It
     * has the same 3-byte minimum and the same clamp to the reply length.
     */
    public static BufferedResponseProtocol<List<TGQuickCard>> getQuickCards() {
        return new BufferedResponseProtocol<List<TGQuickCard>>((byte) 11, (byte) 1) {
            @Override
            protected List<TGQuickCard> parseResult(byte[] data) {
                return parseQuickCards(data);
            }

            protected List<TGQuickCard> parseQuickCards(byte[] data) {
                List<TGQuickCard> quickCards = new ArrayList<>();
                int count = data[2] & 0xff;
                for (int i = 3; i < Math.min(count + 3, data.length); i++) {
                    TGQuickCard card = new TGQuickCard();
                    card.setId(data[i] & 0x7f);
                    card.setVisible((data[i] & 0x80) == 0x80);
                    quickCards.add(card);
                }
                return quickCards;
            }
        };
    }

    /**
     * Sends mode and index as one byte each under sub-code 52. The answer is taken from reply byte
     * 3, so the reply must be at least 4 bytes long.
     */
    public static BufferedResponseProtocol<Integer> queryValueAt(int mode, int index) {
        BufferedResponseProtocol<Integer> protocol = new BufferedResponseProtocol<Integer>((byte) 3, (byte) 52) {
            @Override
            protected Integer parseResult(byte[] data) {
                return parseValue(data);
            }

            protected Integer parseValue(byte[] data) {
                return data[3] & 0xff;
            }
        };
        ByteBuffer buffer = protocol.getDefaultBuffer();
        buffer.put((byte) mode);
        buffer.put((byte) index);
        return protocol;
    }

    public static BufferedResponseProtocol<Void> setQuickCards(List<TGQuickCard> quickCards) {
        // Encodes cards the same way setAppMenus encodes menus: a count byte, then the low 7 bits
        // of each id, with 0x80 added when visible.
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 11, (byte) 2);
        ByteBuffer buffer = protocol.ensureBuffer(quickCards.size() + 1);
        buffer.put((byte) (quickCards.size() & 0xFF));
        for (TGQuickCard card : quickCards) {
            int cardId = card.getId() & 0x7f;
            int visibility = 0x00;
            if (card.isVisible()) {
                visibility = 0x80;
            }
            buffer.put((byte) (cardId | visibility));
        }
        return protocol;
    }

    /**
     * Sends a one-byte 0xAA/0x55 toggle under sub-code 42.
     */
    public static BufferedResponseProtocol<Void> setToggle(boolean on) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 42);
        protocol.getDefaultBuffer().put((byte) (on ? 0xAA : 0x55));
        return protocol;
    }

    /**
     * Uses the same two-byte layout as setSwitchWithValue, under sub-code 38.
     */
    public static BufferedResponseProtocol<Void> setToggleWithValue(boolean on, int value) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 38);
        protocol.getDefaultBuffer().put((byte) (on ? 0xAA : 0x55));
        protocol.getDefaultBuffer().put((byte) value);
        return protocol;
    }

    /**
     * Reads the workout list under codes 11 and 5. Byte 2 is the count, and each following byte,
     * up to that count or the end of the reply, becomes one unsigned workout id.
     */
    public static BufferedResponseProtocol<TGWorkoutMode> getWorkoutMode() {
        return new BufferedResponseProtocol<TGWorkoutMode>((byte) 11, (byte) 5) {
            @Override
            protected TGWorkoutMode parseResult(byte[] data) {
                return parseWorkoutMode(data);
            }

            protected TGWorkoutMode parseWorkoutMode(byte[] data) {
                List<Integer> workouts = new ArrayList<>();
                int count = data[2] & 0xff;
                for (int i = 3; i < Math.min(count + 3, data.length); i++) {
                    // Unlike menus and cards, the whole byte is the id with no visibility bit, so
                    // 0x85 reads as 133.
                    workouts.add(data[i] & 0xff);
                }
                TGWorkoutMode workoutMode = new TGWorkoutMode();
                workoutMode.setWorkouts(workouts);
                return workoutMode;
            }
        };
    }

    /**
     * General form of the codes 3 and 3 command: a type byte, then a 4-byte value. So
     * setPairedInt(4, x) begins the same way as setTarget and setSportRecord.
     */
    public static BufferedResponseProtocol<Void> setPairedInt(int type, int value) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 3);
        protocol.ensureBuffer(5)
                .put((byte) type)
                .putInt(value);
        return protocol;
    }

    public static BufferedResponseProtocol<Void> setBoolFlag(boolean on) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) -23);
        protocol.getDefaultBuffer().put((byte) (on ? 1 : 0));
        return protocol;
    }

    /**
     * Sends the same 1/0 flag byte as setSwitchFlag, under sub-code 45.
     */
    public static BufferedResponseProtocol<Void> setFlag45(boolean on) {
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<>((byte) 3, (byte) 45);
        protocol.getDefaultBuffer().put((byte) (on ? 1 : 0));
        return protocol;
    }

    public static BufferedResponseProtocol<Void> syncDateTime(boolean enableTimeZone) {
        // Calendar.getInstance takes the current time in the default time zone, so every field
        // below comes from one snapshot taken when this factory runs.
        Calendar calendar = Calendar.getInstance();
        BufferedResponseProtocol<Void> protocol = new BufferedResponseProtocol<Void>((byte) 3, (byte) 1) {
            @Override
            public byte[] buildChunk(int mtu, byte cmd, byte appCmd) {
                return super.buildChunk(mtu, cmd, appCmd);
            }
        };
        // The size is 14 = 2 year + 5 single-byte date and time fields + 1 weekday + 4 zero bytes
        // + 2 time-zone bytes.
        ByteBuffer buffer = protocol.ensureBuffer(14);
        buffer.putShort((short) calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so March (2) goes out as 3.
        buffer.put((byte) (calendar.get(Calendar.MONTH) + 1));
        buffer.put((byte) calendar.get(Calendar.DAY_OF_MONTH));
        buffer.put((byte) calendar.get(Calendar.HOUR_OF_DAY));
        buffer.put((byte) calendar.get(Calendar.MINUTE));
        buffer.put((byte) calendar.get(Calendar.SECOND));
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 2 maps Monday to 0 through
        // Saturday to 5, and Sunday's -1 wraps to 6, giving a Monday-first week numbered 0..6.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        buffer.put((byte) (week < 0 ? 6 : week));// week
        // Four zero bytes sit between the weekday and the time-zone field.
        buffer.putInt(0);
        if (enableTimeZone) {
            // raw UTC offset in minutes; non-positive offsets are sent shifted by one day
            int minutes = calendar.getTimeZone().getRawOffset() / (60 * 1000);
            // getRawOffset leaves out daylight saving. UTC+8 sends 480, UTC turns 0 into 1440, and
            // UTC-5 turns -300 into 1140.
            if (minutes <= 0) minutes += 24 * 60;
            buffer.putShort((short) (minutes));
        } else {
            // With the time zone disabled the field is 0, which differs from UTC, which sends
            // 1440.
            buffer.putShort((short) (0));
        }
        return protocol;
    }

    private static final HashMap<Integer, Integer> codeMap = new HashMap<>();

    static {
        codeMap.put(5, 3);
        codeMap.put(6, 2);
        codeMap.put(7, 1);
    }
}
