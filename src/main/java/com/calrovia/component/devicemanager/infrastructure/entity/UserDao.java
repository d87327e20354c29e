/*
 * Maps User objects to rows of the USER table for greenDAO, with columns in the order id,
 * nickname, sex, height, weight, birthday. The text fields may be NULL, while sex, height and
 * weight are NOT NULL columns and are always bound. The key is the id string that the caller sets,
 * not a row id.
 */
package com.calrovia.component.devicemanager.infrastructure.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO access to table "USER", keyed by id. */
public class UserDao extends AbstractDao<User, String> {

    public static final String TABLENAME = "USER";

    /**
     * The ordinals must match the column order in createTable and the offsets in readEntity; Id is
     * the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property Sex = new Property(2, int.class, "sex", false, "SEX");
        public final static Property Height = new Property(3, float.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(4, float.class, "weight", false, "WEIGHT");
        public final static Property Birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SEX is INTEGER and HEIGHT and WEIGHT are REAL, each NOT NULL, matching primitive fields
        // that can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"ID\" TEXT PRIMARY KEY, " +
                "\"NICKNAME\" TEXT, " +
                "\"SEX\" INTEGER NOT NULL, " +
                "\"HEIGHT\" REAL NOT NULL, " +
                "\"WEIGHT\" REAL NOT NULL, " +
                "\"BIRTHDAY\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Cleared so that a null id, nickname or birthday binds as NULL instead of keeping the
        // previous entity's value in a reused statement.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        // Primitives need no null check; the float height and weight widen to double for
        // bindDouble, so 170.5f binds as 170.5.
        stmt.bindLong(3, entity.getSex());
        stmt.bindDouble(4, entity.getHeight());
        stmt.bindDouble(5, entity.getWeight());
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
    }

    /**
     * The same bindings for the platform SQLiteStatement; keep them in step with the overload
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        stmt.bindLong(3, entity.getSex());
        stmt.bindDouble(4, entity.getHeight());
        stmt.bindDouble(5, entity.getWeight());
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+5; getInt and getFloat get no null check because those
        // columns are NOT NULL.
        return new User(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getFloat(offset + 3),
                cursor.getFloat(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing User with the same column order and null handling.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSex(cursor.getInt(offset + 2));
        entity.setHeight(cursor.getFloat(offset + 3));
        entity.setWeight(cursor.getFloat(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(User entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // Throws NullPointerException for a null entity, while getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update calls on existing USER rows.
        return true;
    }
}
