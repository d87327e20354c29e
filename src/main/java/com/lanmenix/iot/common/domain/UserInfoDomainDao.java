/*
 * Maps UserInfoDomain objects to rows of the SQLite table t_user through greenDAO's AbstractDao.
 * Properties lists each column with an ordinal, a Java type, a property name and a column name.
 * createTable builds the matching schema. bindValues writes an entity into a prepared statement at
 * parameter index ordinal + 1, and both readEntity methods read column offset + ordinal from a
 * cursor. The key type is Void and the table has no key column, so every key method returns null
 * or false. Properties, the CREATE statement, both bindValues methods and both readEntity methods
 * all depend on one column order, and a new column has to be added to every one of them at the
 * same position.
 */
package com.lanmenix.iot.common.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserInfoDomainDao extends AbstractDao<UserInfoDomain, Void> {

    /**
     * Table name used by the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "t_user";

    /**
     * Properties of entity UserInfoDomain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */

    public static class Properties {
        /**
         * Ordinal 0 is bound as parameter 1 and read at cursor offset + 0. The fourth argument,
         * false, marks the property as not being a primary key, and the last argument is the SQL
         * column name, which may differ from the property name.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id");
        public final static Property Weixin = new Property(1, String.class, "weixin", false, "weixin");
        public final static Property Qq = new Property(2, String.class, "qq", false, "qq");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "mobile");
        public final static Property ShowName = new Property(4, String.class, "showName", false, "show_name");
        /**
         * Primitive float properties have REAL NOT NULL columns, because a primitive field has no
         * null value to store.
         */
        public final static Property Height = new Property(5, float.class, "height", false, "height");
        public final static Property Weight = new Property(6, float.class, "weight", false, "weight");
        public final static Property Country = new Property(7, String.class, "country", false, "country");
        public final static Property Region = new Property(8, String.class, "region", false, "region");
        /**
         * The heightLb, weightLb and weightSt columns keep the property's camelCase as their
         * column name, unlike the snake_case columns around them, so raw SQL has to spell them
         * that way.
         */
        public final static Property HeightLb = new Property(9, float.class, "heightLb", false, "heightLb");
        public final static Property WeightLb = new Property(10, float.class, "weightLb", false, "weightLb");
        public final static Property WeightSt = new Property(11, float.class, "weightSt", false, "weightSt");
        /**
         * int properties map to INTEGER NOT NULL columns and are bound with bindLong.
         */
        public final static Property Gender = new Property(12, int.class, "gender", false, "gender");
        public final static Property Year = new Property(13, int.class, "year", false, "year");
        public final static Property Month = new Property(14, int.class, "month", false, "month");
        public final static Property Day = new Property(15, int.class, "day", false, "day");
        public final static Property Image = new Property(16, String.class, "image", false, "image");
        public final static Property Facebook = new Property(17, String.class, "facebook", false, "facebook");
        public final static Property Twitter = new Property(18, String.class, "twitter", false, "twitter");
        public final static Property Google = new Property(19, String.class, "google", false, "google");
        public final static Property UserToken = new Property(20, String.class, "userToken", false, "user_token");
        /**
         * The property isSet is stored in the column is_set.
         */
        public final static Property IsSet = new Property(21, int.class, "isSet", false, "is_set");
        public final static Property DistUnit = new Property(22, int.class, "distUnit", false, "dist_unit");
        public final static Property WeightUnit = new Property(23, int.class, "weightUnit", false, "weight_unit");
        public final static Property TempUnit = new Property(24, int.class, "tempUnit", false, "temp_unit");
        public final static Property MenstrualDays = new Property(25, int.class, "menstrualDays", false, "menstrual_days");
        public final static Property MenstrualCycle = new Property(26, int.class, "menstrualCycle", false, "menstrual_cycle");
        /**
         * The long is stored as an INTEGER column and read back with getLong, so the full 64-bit
         * value survives.
         */
        public final static Property LastMenstrualBegin = new Property(27, long.class, "lastMenstrualBegin", false, "last_menstrual_begin");
        /**
         * The boolean is stored as INTEGER, written as 1 or 0 and read back as true for any
         * non-zero value.
         */
        public final static Property MenstrualAutoPredict = new Property(28, boolean.class, "menstrualAutoPredict", false, "menstrual_auto_predict");
        public final static Property Email = new Property(29, String.class, "email", false, "email");
        public final static Property Password = new Property(30, String.class, "password", false, "password");
        /**
         * The property name and the column name are both spelled createdDateime, and queries must
         * use that spelling.
         */
        public final static Property CreatedDateime = new Property(31, String.class, "createdDateime", false, "createdDateime");
    }

    /**
     * Used when no DaoSession is involved.
     */
    public UserInfoDomainDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session variant lets the base class reach the shared session.
     */
    public UserInfoDomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists set to true gives CREATE TABLE IF NOT EXISTS "t_user" (...),
        // which leaves an existing table untouched. With false, the statement fails if the table
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is declared PRIMARY KEY, which matches the Void key type. String columns
        // accept NULL, while every numeric column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_user\" (" + //
                "\"user_id\" TEXT," + // 0: userId
                "\"weixin\" TEXT," + // 1: weixin
                "\"qq\" TEXT," + // 2: qq
                "\"mobile\" TEXT," + // 3: mobile
                "\"show_name\" TEXT," + // 4: showName
                "\"height\" REAL NOT NULL ," + // 5: height
                "\"weight\" REAL NOT NULL ," + // 6: weight
                "\"country\" TEXT," + // 7: country
                "\"region\" TEXT," + // 8: region
                "\"heightLb\" REAL NOT NULL ," + // 9: heightLb
                "\"weightLb\" REAL NOT NULL ," + // 10: weightLb
                "\"weightSt\" REAL NOT NULL ," + // 11: weightSt
                "\"gender\" INTEGER NOT NULL ," + // 12: gender
                "\"year\" INTEGER NOT NULL ," + // 13: year
                "\"month\" INTEGER NOT NULL ," + // 14: month
                "\"day\" INTEGER NOT NULL ," + // 15: day
                "\"image\" TEXT," + // 16: image
                "\"facebook\" TEXT," + // 17: facebook
                "\"twitter\" TEXT," + // 18: twitter
                "\"google\" TEXT," + // 19: google
                "\"user_token\" TEXT," + // 20: userToken
                "\"is_set\" INTEGER NOT NULL ," + // 21: isSet
                "\"dist_unit\" INTEGER NOT NULL ," + // 22: distUnit
                "\"weight_unit\" INTEGER NOT NULL ," + // 23: weightUnit
                "\"temp_unit\" INTEGER NOT NULL ," + // 24: tempUnit
                "\"menstrual_days\" INTEGER NOT NULL ," + // 25: menstrualDays
                "\"menstrual_cycle\" INTEGER NOT NULL ," + // 26: menstrualCycle
                "\"last_menstrual_begin\" INTEGER NOT NULL ," + // 27: lastMenstrualBegin
                "\"menstrual_auto_predict\" INTEGER NOT NULL ," + // 28: menstrualAutoPredict
                "\"email\" TEXT," + // 29: email
                "\"password\" TEXT," + // 30: password
                "\"createdDateime\" TEXT);"); // 31: createdDateime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set to false, the statement is DROP TABLE "t_user", which fails when the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_user\"";
        db.execSQL(sql);
    }

    /**
     * The greenDAO DatabaseStatement variant. Its twin below, which takes a raw SQLiteStatement,
     * must bind exactly the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoDomain entity) {
        // Clearing first matters because statements are reused. A skipped null string then stays
        // unbound, which SQLite stores as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            // Parameter indexes are one-based: ordinal 0 (userId) goes to index 1.
            stmt.bindString(1, userId);
        }

        String weixin = entity.getWeixin();
        if (weixin != null) {
            stmt.bindString(2, weixin);
        }

        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(3, qq);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }

        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(5, showName);
        }
        // The float getters are widened to double for bindDouble, and the values are read back
        // with getFloat.
        stmt.bindDouble(6, entity.getHeight());
        stmt.bindDouble(7, entity.getWeight());

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(8, country);
        }

        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(9, region);
        }
        // Indexes 10 to 12 are the pound and stone measures at ordinals 9 to 11.
        stmt.bindDouble(10, entity.getHeightLb());
        stmt.bindDouble(11, entity.getWeightLb());
        stmt.bindDouble(12, entity.getWeightSt());
        // The int getters are widened to long for bindLong.
        stmt.bindLong(13, entity.getGender());
        stmt.bindLong(14, entity.getYear());
        stmt.bindLong(15, entity.getMonth());
        stmt.bindLong(16, entity.getDay());

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(17, image);
        }

        String facebook = entity.getFacebook();
        if (facebook != null) {
            stmt.bindString(18, facebook);
        }

        String twitter = entity.getTwitter();
        if (twitter != null) {
            stmt.bindString(19, twitter);
        }

        String google = entity.getGoogle();
        if (google != null) {
            stmt.bindString(20, google);
        }

        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(21, userToken);
        }
        // Indexes 22 to 28 are the int settings and the menstrual fields at ordinals 21 to 27.
        stmt.bindLong(22, entity.getIsSet());
        stmt.bindLong(23, entity.getDistUnit());
        stmt.bindLong(24, entity.getWeightUnit());
        stmt.bindLong(25, entity.getTempUnit());
        stmt.bindLong(26, entity.getMenstrualDays());
        stmt.bindLong(27, entity.getMenstrualCycle());
        stmt.bindLong(28, entity.getLastMenstrualBegin());
        // The boolean becomes 1L or 0L, because SQLite has no boolean type.
        stmt.bindLong(29, entity.getMenstrualAutoPredict() ? 1L : 0L);

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(30, email);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(31, password);
        }

        String createdDateime = entity.getCreatedDateime();
        if (createdDateime != null) {
            // Index 32 is the last parameter, matching ordinal 31, the final column in
            // createTable.
            stmt.bindString(32, createdDateime);
        }
    }

    /**
     * Same bindings as the DatabaseStatement variant, for the raw Android statement type. Any
     * index change must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoDomain entity) {
        // Reset as in the variant above, so unbound nulls do not inherit earlier values.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String weixin = entity.getWeixin();
        if (weixin != null) {
            stmt.bindString(2, weixin);
        }

        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(3, qq);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }

        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(5, showName);
        }
        // The float measures again go in as doubles, at indexes 6 and 7 and later at 10 to 12.
        stmt.bindDouble(6, entity.getHeight());
        stmt.bindDouble(7, entity.getWeight());

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(8, country);
        }

        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(9, region);
        }
        stmt.bindDouble(10, entity.getHeightLb());
        stmt.bindDouble(11, entity.getWeightLb());
        stmt.bindDouble(12, entity.getWeightSt());
        // The int fields go in as longs, at the same indexes as in the variant above.
        stmt.bindLong(13, entity.getGender());
        stmt.bindLong(14, entity.getYear());
        stmt.bindLong(15, entity.getMonth());
        stmt.bindLong(16, entity.getDay());

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(17, image);
        }

        String facebook = entity.getFacebook();
        if (facebook != null) {
            stmt.bindString(18, facebook);
        }

        String twitter = entity.getTwitter();
        if (twitter != null) {
            stmt.bindString(19, twitter);
        }

        String google = entity.getGoogle();
        if (google != null) {
            stmt.bindString(20, google);
        }

        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(21, userToken);
        }
        stmt.bindLong(22, entity.getIsSet());
        stmt.bindLong(23, entity.getDistUnit());
        stmt.bindLong(24, entity.getWeightUnit());
        stmt.bindLong(25, entity.getTempUnit());
        stmt.bindLong(26, entity.getMenstrualDays());
        stmt.bindLong(27, entity.getMenstrualCycle());
        stmt.bindLong(28, entity.getLastMenstrualBegin());
        // The boolean is written as 1L or 0L, as above.
        stmt.bindLong(29, entity.getMenstrualAutoPredict() ? 1L : 0L);

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(30, email);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(31, password);
        }

        String createdDateime = entity.getCreatedDateime();
        if (createdDateime != null) {
            // Index 32 closes the list, as in the other variant.
            stmt.bindString(32, createdDateime);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the key is always null.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserInfoDomain readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so ordinal i is read at
        // offset + i. String columns are checked with isNull so SQL NULL becomes Java null.
        // Numeric columns are read directly, which is sound because they are declared NOT NULL.
        // The constructor arguments must follow the ordinal order exactly.
        UserInfoDomain entity = new UserInfoDomain( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // weixin
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // qq
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // showName
                cursor.getFloat(offset + 5), // height
                cursor.getFloat(offset + 6), // weight
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // country
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // region
                cursor.getFloat(offset + 9), // heightLb
                cursor.getFloat(offset + 10), // weightLb
                cursor.getFloat(offset + 11), // weightSt
                cursor.getInt(offset + 12), // gender
                cursor.getInt(offset + 13), // year
                cursor.getInt(offset + 14), // month
                cursor.getInt(offset + 15), // day
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // image
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // facebook
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // twitter
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // google
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // userToken
                cursor.getInt(offset + 21), // isSet
                cursor.getInt(offset + 22), // distUnit
                cursor.getInt(offset + 23), // weightUnit
                cursor.getInt(offset + 24), // tempUnit
                cursor.getInt(offset + 25), // menstrualDays
                cursor.getInt(offset + 26), // menstrualCycle
                cursor.getLong(offset + 27), // lastMenstrualBegin
                cursor.getShort(offset + 28) != 0, // menstrualAutoPredict
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // email
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // password
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // createdDateime
        );
        // A new instance is returned for each call, filled from the current cursor row.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserInfoDomain entity, int offset) {
        // Fills an existing instance in place from the current row, with the same offset
        // arithmetic and null handling as the constructing readEntity.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWeixin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQq(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShowName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Float columns use getFloat, mirroring the double values bound at insert time.
        entity.setHeight(cursor.getFloat(offset + 5));
        entity.setWeight(cursor.getFloat(offset + 6));
        entity.setCountry(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRegion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHeightLb(cursor.getFloat(offset + 9));
        entity.setWeightLb(cursor.getFloat(offset + 10));
        entity.setWeightSt(cursor.getFloat(offset + 11));
        // The int columns use getInt, for ordinals 12 to 15 and 21 to 26.
        entity.setGender(cursor.getInt(offset + 12));
        entity.setYear(cursor.getInt(offset + 13));
        entity.setMonth(cursor.getInt(offset + 14));
        entity.setDay(cursor.getInt(offset + 15));
        entity.setImage(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFacebook(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTwitter(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setGoogle(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUserToken(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsSet(cursor.getInt(offset + 21));
        entity.setDistUnit(cursor.getInt(offset + 22));
        entity.setWeightUnit(cursor.getInt(offset + 23));
        entity.setTempUnit(cursor.getInt(offset + 24));
        entity.setMenstrualDays(cursor.getInt(offset + 25));
        entity.setMenstrualCycle(cursor.getInt(offset + 26));
        // The long is read at offset + 27, matching bind index 28.
        entity.setLastMenstrualBegin(cursor.getLong(offset + 27));
        // Any non-zero value sets the flag to true.
        entity.setMenstrualAutoPredict(cursor.getShort(offset + 28) != 0);
        entity.setEmail(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setPassword(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // Ordinal 31 is the last column this entity occupies in the cursor.
        entity.setCreatedDateime(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(UserInfoDomain entity, long rowId) {
        // The SQLite rowId is ignored, because the entity has no key property to receive it.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(UserInfoDomain entity) {

        // There is no key property, so null is returned for every entity.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(UserInfoDomain entity) {
        // Reports for every entity that it carries no key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, marking entities of this table as updateable for the base class, as used
        // with the in-place readEntity.
        return true;
    }

}
