/*
 * Maps DeviceConfigDomain objects to rows of the SQLite table t_device_config through greenDAO's
 * AbstractDao, with forty columns and no primary key. The static createTable and dropTable build
 * and remove the schema. bindValues writes an entity's fields into a prepared statement by 1-based
 * position, and the two readEntity overloads read them back from a cursor by 0-based offset.
 * Properties, the CREATE TABLE column list, the bind positions and the cursor offsets all share
 * one ordering, so a column added or moved must change in all of them together. The key hooks all
 * report no key, and the only uniqueness the schema enforces is the unique index on device_id.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_device_config".
*/
public class DeviceConfigDomainDao extends AbstractDao<DeviceConfigDomain, Void> {

    /**
     * Table name for this DAO; createTable and dropTable spell the same name out again as literals
     * instead of using this constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "t_device_config";

    /**
     * Properties of entity DeviceConfigDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives, in order, the ordinal, the Java type, the entity field name,
         * whether it is the primary key (false for every entry here) and the SQL column name. The
         * ordinal is the cursor offset used by readEntity and one less than the bind position used
         * by bindValues, so UserId at ordinal 0 is bound at position 1.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        /**
         * device_id carries the table's unique index, so QueryBuilder conditions on this property
         * can use that index, and two rows with the same non-null device id cannot both be stored.
         */
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "device_id");
        public final static Property Alarm = new Property(2, String.class, "alarm", false, "alarm");
        /**
         * Primitive int properties map to INTEGER NOT NULL columns, which is why readEntity reads
         * them with getInt and no null check.
         */
        public final static Property FirstDayOfWeek = new Property(3, int.class, "firstDayOfWeek", false, "first_day_of_week");
        public final static Property HeartRateInterval = new Property(4, String.class, "heartRateInterval", false, "heart_rate_interval");
        public final static Property Upload = new Property(5, int.class, "upload", false, "upload");
        public final static Property AntilostInfo = new Property(6, String.class, "antilostInfo", false, "antilost_info");
        public final static Property SosOnOff = new Property(7, int.class, "sosOnOff", false, "sos_onoff");
        public final static Property DisplayMode = new Property(8, int.class, "displayMode", false, "display_mode");
        public final static Property DoNotDisturb = new Property(9, String.class, "doNotDisturb", false, "do_not_disturb");
        public final static Property FindPhoneOnOff = new Property(10, int.class, "findPhoneOnOff", false, "find_phone_onOff");
        public final static Property RemoteShooting = new Property(11, int.class, "remoteShooting", false, "remote_shooting_onOff");
        public final static Property Goal = new Property(12, String.class, "goal", false, "goal");
        public final static Property LongSit = new Property(13, String.class, "longSit", false, "long_sit");
        public final static Property MusicOnoff = new Property(14, int.class, "musicOnoff", false, "music_on_off");
        public final static Property NoticeOnOff = new Property(15, String.class, "noticeOnOff", false, "notice_on_off");
        public final static Property Units = new Property(16, String.class, "units", false, "units");
        public final static Property UpHandGestrue = new Property(17, String.class, "upHandGestrue", false, "up_hand_gestrue");
        public final static Property SleepPeriod = new Property(18, String.class, "sleepPeriod", false, "sleep_period");
        public final static Property HeartRateMode = new Property(19, String.class, "heartRateMode", false, "heart_rate_mode");
        public final static Property BloodOxygenMode = new Property(20, String.class, "bloodOxygenMode", false, "blood_oxygen_mode");
        public final static Property BloodOxygenState = new Property(21, String.class, "bloodOxygenState", false, "blood_oxygen_state");
        public final static Property ContinuedPressureMode = new Property(22, int.class, "continuedPressureMode", false, "continued_pressure_mode");
        /**
         * The column name here is setHeartRateWarn, not a snake_case form of the field, so raw SQL
         * must use that exact spelling; queries built from this Property pick up the column name
         * by themselves.
         */
        public final static Property HeartRateWarn = new Property(23, String.class, "heartRateWarn", false, "setHeartRateWarn");
        public final static Property WeatherOnOff = new Property(24, int.class, "weatherOnOff", false, "weather_on_off");
        public final static Property WatchDial = new Property(25, int.class, "watchDial", false, "watch_dial");
        public final static Property SportModeSelectBool = new Property(26, String.class, "sportModeSelectBool", false, "sport_mode_select_bool");
        public final static Property Language = new Property(27, int.class, "language", false, "language");
        public final static Property SportTypeSort = new Property(28, String.class, "sportTypeSort", false, "sport_type_sort");
        public final static Property SportSetting = new Property(29, String.class, "sportSetting", false, "sport_setting");
        /**
         * A boolean stored in an INTEGER column: bindValues writes 1 or 0, and readEntity turns
         * any non-zero value back into true.
         */
        public final static Property IsDefalut = new Property(30, boolean.class, "isDefalut", false, "is_defalut");
        public final static Property UpdateTime = new Property(31, String.class, "updateTime", false, "update_time");
        /**
         * This column and the next two keep camelCase names identical to their fields, unlike most
         * others, so no single naming rule can be assumed when writing raw SQL against this table.
         */
        public final static Property ActivitySwitch = new Property(32, String.class, "activitySwitch", false, "activitySwitch");
        public final static Property DrinkWaterReminder = new Property(33, String.class, "drinkWaterReminder", false, "drinkWaterReminder");
        public final static Property BrightnessSet = new Property(34, String.class, "brightnessSet", false, "brightnessSet");
        public final static Property MeditationOnOff = new Property(35, int.class, "meditationOnOff", false, "meditation_on_off");
        public final static Property GoalAchieveRemind = new Property(36, int.class, "goalAchieveRemind", false, "goal_achieve_remind");
        public final static Property WomensHealthRemind = new Property(37, int.class, "womensHealthRemind", false, "womens_health_remind");
        public final static Property WomensHealthMenstrualRemind = new Property(38, int.class, "womensHealthMenstrualRemind", false, "womens_health_menstrual_remind");
        /**
         * Ordinal 39 is the last one: readEntity reads offsets 0 through 39 and bindValues fills
         * positions 1 through 40, so a new property would take ordinal 40 and bind position 41.
         */
        public final static Property WomensHealthFertileRemind = new Property(39, int.class, "womensHealthFertileRemind", false, "womens_health_fertile_remind");
    }


    /**
     * Both constructors only hand their arguments to AbstractDao; this one attaches no DaoSession.
     */
    public DeviceConfigDomainDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession up to AbstractDao together with the config.
     */
    public DeviceConfigDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and its index. With ifNotExists true, a repeated
        // call leaves an existing schema alone; with false, calling it on an existing table makes
        // the CREATE fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the positions in bindValues and
        // readEntity; the trailing comment on each line gives that ordinal. Columns for primitive
        // fields are NOT NULL, while string columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_device_config\" (" + //
                "\"user_id\" TEXT," + // 0: userId
                "\"device_id\" TEXT," + // 1: deviceId
                "\"alarm\" TEXT," + // 2: alarm
                "\"first_day_of_week\" INTEGER NOT NULL ," + // 3: firstDayOfWeek
                "\"heart_rate_interval\" TEXT," + // 4: heartRateInterval
                "\"upload\" INTEGER NOT NULL ," + // 5: upload
                "\"antilost_info\" TEXT," + // 6: antilostInfo
                "\"sos_onoff\" INTEGER NOT NULL ," + // 7: sosOnOff
                "\"display_mode\" INTEGER NOT NULL ," + // 8: displayMode
                "\"do_not_disturb\" TEXT," + // 9: doNotDisturb
                "\"find_phone_onOff\" INTEGER NOT NULL ," + // 10: findPhoneOnOff
                "\"remote_shooting_onOff\" INTEGER NOT NULL ," + // 11: remoteShooting
                "\"goal\" TEXT," + // 12: goal
                "\"long_sit\" TEXT," + // 13: longSit
                "\"music_on_off\" INTEGER NOT NULL ," + // 14: musicOnoff
                "\"notice_on_off\" TEXT," + // 15: noticeOnOff
                "\"units\" TEXT," + // 16: units
                "\"up_hand_gestrue\" TEXT," + // 17: upHandGestrue
                "\"sleep_period\" TEXT," + // 18: sleepPeriod
                "\"heart_rate_mode\" TEXT," + // 19: heartRateMode
                "\"blood_oxygen_mode\" TEXT," + // 20: bloodOxygenMode
                "\"blood_oxygen_state\" TEXT," + // 21: bloodOxygenState
                "\"continued_pressure_mode\" INTEGER NOT NULL ," + // 22: continuedPressureMode
                "\"setHeartRateWarn\" TEXT," + // 23: heartRateWarn
                "\"weather_on_off\" INTEGER NOT NULL ," + // 24: weatherOnOff
                "\"watch_dial\" INTEGER NOT NULL ," + // 25: watchDial
                "\"sport_mode_select_bool\" TEXT," + // 26: sportModeSelectBool
                "\"language\" INTEGER NOT NULL ," + // 27: language
                "\"sport_type_sort\" TEXT," + // 28: sportTypeSort
                "\"sport_setting\" TEXT," + // 29: sportSetting
                "\"is_defalut\" INTEGER NOT NULL ," + // 30: isDefalut
                "\"update_time\" TEXT," + // 31: updateTime
                "\"activitySwitch\" TEXT," + // 32: activitySwitch
                "\"drinkWaterReminder\" TEXT," + // 33: drinkWaterReminder
                "\"brightnessSet\" TEXT," + // 34: brightnessSet
                "\"meditation_on_off\" INTEGER NOT NULL ," + // 35: meditationOnOff
                "\"goal_achieve_remind\" INTEGER NOT NULL ," + // 36: goalAchieveRemind
                "\"womens_health_remind\" INTEGER NOT NULL ," + // 37: womensHealthRemind
                "\"womens_health_menstrual_remind\" INTEGER NOT NULL ," + // 38: womensHealthMenstrualRemind
                "\"womens_health_fertile_remind\" INTEGER NOT NULL );"); // 39: womensHealthFertileRemind
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_t_device_config_device_id ON \"t_device_config\"" +
                " (\"device_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes IDX_t_device_config_device_id, so no separate
        // DROP INDEX is needed. With ifExists false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_device_config\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, one bind position per column, where
     * position = Property ordinal + 1. Strings are bound only when non-null and primitives always;
     * a null string leaves its slot unbound, which SQLite stores as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceConfigDomain entity) {
        // Statements are reused across entities, so clearing first is what makes a skipped null
        // string become NULL rather than keep the previous entity's value at that position.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        // userId is nullable and not indexed as unique, so one user id may appear on many rows and
        // a row may have none.
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            // Because of the unique index, binding a device id already stored in another row makes
            // the insert fail with a constraint violation. A null id stays unbound, and SQLite
            // allows several NULLs in a unique index.
            stmt.bindString(2, deviceId);
        }
 
        String alarm = entity.getAlarm();
        if (alarm != null) {
            stmt.bindString(3, alarm);
        }
        // Primitive getters cannot return null, so ints are bound unconditionally, matching the
        // NOT NULL columns.
        stmt.bindLong(4, entity.getFirstDayOfWeek());
 
        String heartRateInterval = entity.getHeartRateInterval();
        if (heartRateInterval != null) {
            stmt.bindString(5, heartRateInterval);
        }
        stmt.bindLong(6, entity.getUpload());
 
        String antilostInfo = entity.getAntilostInfo();
        if (antilostInfo != null) {
            stmt.bindString(7, antilostInfo);
        }
        stmt.bindLong(8, entity.getSosOnOff());
        stmt.bindLong(9, entity.getDisplayMode());
 
        String doNotDisturb = entity.getDoNotDisturb();
        if (doNotDisturb != null) {
            stmt.bindString(10, doNotDisturb);
        }
        stmt.bindLong(11, entity.getFindPhoneOnOff());
        // Position 12 is the column remote_shooting_onOff, whose name differs from the getter, so
        // check createTable rather than the getter name when reordering.
        stmt.bindLong(12, entity.getRemoteShooting());
 
        String goal = entity.getGoal();
        if (goal != null) {
            stmt.bindString(13, goal);
        }
 
        String longSit = entity.getLongSit();
        if (longSit != null) {
            stmt.bindString(14, longSit);
        }
        stmt.bindLong(15, entity.getMusicOnoff());
 
        String noticeOnOff = entity.getNoticeOnOff();
        if (noticeOnOff != null) {
            stmt.bindString(16, noticeOnOff);
        }
 
        String units = entity.getUnits();
        if (units != null) {
            stmt.bindString(17, units);
        }
 
        String upHandGestrue = entity.getUpHandGestrue();
        if (upHandGestrue != null) {
            stmt.bindString(18, upHandGestrue);
        }
 
        String sleepPeriod = entity.getSleepPeriod();
        if (sleepPeriod != null) {
            stmt.bindString(19, sleepPeriod);
        }
 
        String heartRateMode = entity.getHeartRateMode();
        if (heartRateMode != null) {
            stmt.bindString(20, heartRateMode);
        }
 
        String bloodOxygenMode = entity.getBloodOxygenMode();
        if (bloodOxygenMode != null) {
            stmt.bindString(21, bloodOxygenMode);
        }
 
        String bloodOxygenState = entity.getBloodOxygenState();
        if (bloodOxygenState != null) {
            stmt.bindString(22, bloodOxygenState);
        }
        // continuedPressureMode, ordinal 22, binds at 23. String and int columns interleave, so a
        // position cannot be found by counting only one kind of column.
        stmt.bindLong(23, entity.getContinuedPressureMode());
 
        String heartRateWarn = entity.getHeartRateWarn();
        if (heartRateWarn != null) {
            stmt.bindString(24, heartRateWarn);
        }
        stmt.bindLong(25, entity.getWeatherOnOff());
        stmt.bindLong(26, entity.getWatchDial());
 
        String sportModeSelectBool = entity.getSportModeSelectBool();
        if (sportModeSelectBool != null) {
            stmt.bindString(27, sportModeSelectBool);
        }
        stmt.bindLong(28, entity.getLanguage());
 
        String sportTypeSort = entity.getSportTypeSort();
        if (sportTypeSort != null) {
            stmt.bindString(29, sportTypeSort);
        }
 
        String sportSetting = entity.getSportSetting();
        if (sportSetting != null) {
            stmt.bindString(30, sportSetting);
        }
        // true becomes 1 and false becomes 0, the form readEntity decodes with getShort(...) != 0.
        stmt.bindLong(31, entity.getIsDefalut() ? 1L: 0L);
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(32, updateTime);
        }
 
        String activitySwitch = entity.getActivitySwitch();
        if (activitySwitch != null) {
            stmt.bindString(33, activitySwitch);
        }
 
        String drinkWaterReminder = entity.getDrinkWaterReminder();
        if (drinkWaterReminder != null) {
            stmt.bindString(34, drinkWaterReminder);
        }
 
        String brightnessSet = entity.getBrightnessSet();
        if (brightnessSet != null) {
            stmt.bindString(35, brightnessSet);
        }
        stmt.bindLong(36, entity.getMeditationOnOff());
        stmt.bindLong(37, entity.getGoalAchieveRemind());
        stmt.bindLong(38, entity.getWomensHealthRemind());
        stmt.bindLong(39, entity.getWomensHealthMenstrualRemind());
        // Position 40 is the last column, ordinal 39; a statement built from these forty
        // properties has no further placeholders.
        stmt.bindLong(40, entity.getWomensHealthFertileRemind());
    }

    /**
     * Same mapping as the DatabaseStatement overload, but on Android's SQLiteStatement directly.
     * The two bodies are identical position for position and must stay that way, or rows written
     * through one path would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceConfigDomain entity) {
        // Cleared for the same reason as in the other overload: a null string must not inherit a
        // stale binding from an earlier entity.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
 
        String alarm = entity.getAlarm();
        if (alarm != null) {
            stmt.bindString(3, alarm);
        }
        // Positions here mirror the other overload; for example, firstDayOfWeek, ordinal 3, goes
        // to position 4.
        stmt.bindLong(4, entity.getFirstDayOfWeek());
 
        String heartRateInterval = entity.getHeartRateInterval();
        if (heartRateInterval != null) {
            stmt.bindString(5, heartRateInterval);
        }
        stmt.bindLong(6, entity.getUpload());
 
        String antilostInfo = entity.getAntilostInfo();
        if (antilostInfo != null) {
            stmt.bindString(7, antilostInfo);
        }
        stmt.bindLong(8, entity.getSosOnOff());
        stmt.bindLong(9, entity.getDisplayMode());
 
        String doNotDisturb = entity.getDoNotDisturb();
        if (doNotDisturb != null) {
            stmt.bindString(10, doNotDisturb);
        }
        stmt.bindLong(11, entity.getFindPhoneOnOff());
        stmt.bindLong(12, entity.getRemoteShooting());
 
        String goal = entity.getGoal();
        if (goal != null) {
            stmt.bindString(13, goal);
        }
 
        String longSit = entity.getLongSit();
        if (longSit != null) {
            stmt.bindString(14, longSit);
        }
        stmt.bindLong(15, entity.getMusicOnoff());
 
        String noticeOnOff = entity.getNoticeOnOff();
        if (noticeOnOff != null) {
            stmt.bindString(16, noticeOnOff);
        }
 
        String units = entity.getUnits();
        if (units != null) {
            stmt.bindString(17, units);
        }
 
        String upHandGestrue = entity.getUpHandGestrue();
        if (upHandGestrue != null) {
            stmt.bindString(18, upHandGestrue);
        }
 
        String sleepPeriod = entity.getSleepPeriod();
        if (sleepPeriod != null) {
            stmt.bindString(19, sleepPeriod);
        }
 
        String heartRateMode = entity.getHeartRateMode();
        if (heartRateMode != null) {
            stmt.bindString(20, heartRateMode);
        }
 
        String bloodOxygenMode = entity.getBloodOxygenMode();
        if (bloodOxygenMode != null) {
            stmt.bindString(21, bloodOxygenMode);
        }
 
        String bloodOxygenState = entity.getBloodOxygenState();
        if (bloodOxygenState != null) {
            stmt.bindString(22, bloodOxygenState);
        }
        stmt.bindLong(23, entity.getContinuedPressureMode());
 
        String heartRateWarn = entity.getHeartRateWarn();
        if (heartRateWarn != null) {
            stmt.bindString(24, heartRateWarn);
        }
        stmt.bindLong(25, entity.getWeatherOnOff());
        stmt.bindLong(26, entity.getWatchDial());
 
        String sportModeSelectBool = entity.getSportModeSelectBool();
        if (sportModeSelectBool != null) {
            stmt.bindString(27, sportModeSelectBool);
        }
        stmt.bindLong(28, entity.getLanguage());
 
        String sportTypeSort = entity.getSportTypeSort();
        if (sportTypeSort != null) {
            stmt.bindString(29, sportTypeSort);
        }
 
        String sportSetting = entity.getSportSetting();
        if (sportSetting != null) {
            stmt.bindString(30, sportSetting);
        }
        stmt.bindLong(31, entity.getIsDefalut() ? 1L: 0L);
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(32, updateTime);
        }
 
        String activitySwitch = entity.getActivitySwitch();
        if (activitySwitch != null) {
            stmt.bindString(33, activitySwitch);
        }
 
        String drinkWaterReminder = entity.getDrinkWaterReminder();
        if (drinkWaterReminder != null) {
            stmt.bindString(34, drinkWaterReminder);
        }
 
        String brightnessSet = entity.getBrightnessSet();
        if (brightnessSet != null) {
            stmt.bindString(35, brightnessSet);
        }
        stmt.bindLong(36, entity.getMeditationOnOff());
        stmt.bindLong(37, entity.getGoalAchieveRemind());
        stmt.bindLong(38, entity.getWomensHealthRemind());
        stmt.bindLong(39, entity.getWomensHealthMenstrualRemind());
        stmt.bindLong(40, entity.getWomensHealthFertileRemind());
    }

    /**
     * There is no primary key column, so no key can be read from a cursor and null is returned for
     * every row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Builds a new entity from the row whose columns start at the given cursor offset, passing all
     * forty values to the constructor in ordinal order. A non-zero offset lets the entity's
     * columns follow other columns in a wider result; for example, with offset 5 the device id is
     * read from column 6.
     */
    @Override
    public DeviceConfigDomain readEntity(Cursor cursor, int offset) {
        // Nullable TEXT columns are checked with isNull and yield null, while NOT NULL INTEGER
        // columns are read directly. Arguments are matched to the constructor by position only, so
        // swapping two adjacent String values would still compile while storing data in the wrong
        // fields.
        DeviceConfigDomain entity = new DeviceConfigDomain( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alarm
            cursor.getInt(offset + 3), // firstDayOfWeek
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // heartRateInterval
            cursor.getInt(offset + 5), // upload
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // antilostInfo
            cursor.getInt(offset + 7), // sosOnOff
            cursor.getInt(offset + 8), // displayMode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // doNotDisturb
            cursor.getInt(offset + 10), // findPhoneOnOff
            cursor.getInt(offset + 11), // remoteShooting
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // goal
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // longSit
            cursor.getInt(offset + 14), // musicOnoff
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // noticeOnOff
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // units
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // upHandGestrue
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // sleepPeriod
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // heartRateMode
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // bloodOxygenMode
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // bloodOxygenState
            cursor.getInt(offset + 22), // continuedPressureMode
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // heartRateWarn
            cursor.getInt(offset + 24), // weatherOnOff
            cursor.getInt(offset + 25), // watchDial
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // sportModeSelectBool
            cursor.getInt(offset + 27), // language
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // sportTypeSort
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // sportSetting
            cursor.getShort(offset + 30) != 0, // isDefalut
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // updateTime
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // activitySwitch
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // drinkWaterReminder
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // brightnessSet
            cursor.getInt(offset + 35), // meditationOnOff
            cursor.getInt(offset + 36), // goalAchieveRemind
            cursor.getInt(offset + 37), // womensHealthRemind
            cursor.getInt(offset + 38), // womensHealthMenstrualRemind
            cursor.getInt(offset + 39) // womensHealthFertileRemind
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row at offset, with the same null
     * handling and offsets as the constructing overload, so an instance can be refreshed in place
     * instead of replaced.
     */
    @Override
    public void readEntity(Cursor cursor, DeviceConfigDomain entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlarm(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // firstDayOfWeek is an INTEGER NOT NULL column, so getInt here never has to handle a
        // missing value.
        entity.setFirstDayOfWeek(cursor.getInt(offset + 3));
        entity.setHeartRateInterval(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpload(cursor.getInt(offset + 5));
        entity.setAntilostInfo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSosOnOff(cursor.getInt(offset + 7));
        entity.setDisplayMode(cursor.getInt(offset + 8));
        entity.setDoNotDisturb(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFindPhoneOnOff(cursor.getInt(offset + 10));
        entity.setRemoteShooting(cursor.getInt(offset + 11));
        entity.setGoal(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLongSit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMusicOnoff(cursor.getInt(offset + 14));
        entity.setNoticeOnOff(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUnits(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUpHandGestrue(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSleepPeriod(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setHeartRateMode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBloodOxygenMode(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBloodOxygenState(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setContinuedPressureMode(cursor.getInt(offset + 22));
        entity.setHeartRateWarn(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setWeatherOnOff(cursor.getInt(offset + 24));
        entity.setWatchDial(cursor.getInt(offset + 25));
        entity.setSportModeSelectBool(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLanguage(cursor.getInt(offset + 27));
        entity.setSportTypeSort(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSportSetting(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // getShort(...) != 0 maps a stored 1 to true and 0 to false, undoing the 1L/0L written by
        // bindValues.
        entity.setIsDefalut(cursor.getShort(offset + 30) != 0);
        entity.setUpdateTime(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setActivitySwitch(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setDrinkWaterReminder(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setBrightnessSet(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setMeditationOnOff(cursor.getInt(offset + 35));
        entity.setGoalAchieveRemind(cursor.getInt(offset + 36));
        entity.setWomensHealthRemind(cursor.getInt(offset + 37));
        entity.setWomensHealthMenstrualRemind(cursor.getInt(offset + 38));
        entity.setWomensHealthFertileRemind(cursor.getInt(offset + 39));
     }
    
    /**
     * The rowId SQLite assigns on insert is discarded, because the entity has no key field to
     * receive it, so null is returned.
     */
    @Override
    protected final Void updateKeyAfterInsert(DeviceConfigDomain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * Without a key, every entity maps to a null key, so key-based operations in AbstractDao have
     * no key value to work with.
     */
    @Override
    public Void getKey(DeviceConfigDomain entity) {
        return null;
    }

    /**
     * Reports false for every entity, since there is no key field that could ever be set.
     */
    @Override
    public boolean hasKey(DeviceConfigDomain entity) {
        return false;
    }

    /**
     * Reports true, declaring these entities mutable to AbstractDao, consistent with the setters
     * the in-place readEntity overload calls.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
