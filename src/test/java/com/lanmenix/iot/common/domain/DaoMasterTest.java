/*
 * Exercises the generated greenDAO schema against an in-memory SQLite database made fresh before
 * each test, with every table created by createAllTables and a new session opened on it. The tests
 * insert and query user info and hearing-test records through their DAOs. They also check that
 * DBMigrateHelper.migrate brings an older hearing-test table up to the current columns while
 * keeping its rows.
 */
package com.lanmenix.iot.common.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.lanmenix.iot.common.dao.DBMigrateHelper;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoMasterTest {

    private DaoSession session;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // A null path gives an in-memory database, so no rows survive from one test to the next.
        db = SQLiteDatabase.create(null);
        DaoMaster master = new DaoMaster(db);
        // false creates the tables without IF NOT EXISTS, which is fine on a new, empty database.
        DaoMaster.createAllTables(master.getDatabase(), false);
        session = master.newSession();
    }

    @Test
    public void userInfoRowReadsBackField() {
        UserInfoDomain user = new UserInfoDomain();
        user.setUserId("u1");
        user.setShowName("Ann");
        user.setHeight(170f);
        session.getUserInfoDomainDao().insert(user);
        // Clears the session's identity scope, so the query builds a new entity from the row
        // instead of returning the cached object that was inserted.
        session.clear();

        UserInfoDomain loaded = session.getUserInfoDomainDao().queryBuilder()
                .where(UserInfoDomainDao.Properties.UserId.eq("u1")).unique();
        assertEquals("Ann", loaded.getShowName());
        assertEquals(170f, loaded.getHeight(), 0f);
        // A field never set reads back as null.
        assertNull(loaded.getMobile());
    }

    @Test
    public void hearingTestsAreFoundByUidAndGetAnId() {
        HearIdDetectionInfoDomain info = new HearIdDetectionInfoDomain();
        info.setUserId("u1");
        info.setUid("t-1");
        info.setAddress("AA:BB");
        info.setCreateTime(5L);
        // insert returns the new row id, and the query below checks that the loaded entity carries
        // it.
        long id = session.getHearIdDetectionInfoDomainDao().insert(info);

        List<HearIdDetectionInfoDomain> found = session.getHearIdDetectionInfoDomainDao().queryBuilder()
                .where(HearIdDetectionInfoDomainDao.Properties.Uid.eq("t-1")).list();
        assertEquals(1, found.size());
        assertEquals(Long.valueOf(id), found.get(0).getId());
        assertEquals(Long.valueOf(5L), found.get(0).getCreateTime());
    }

    @Test
    public void upgradeAddsANewLongFieldAndKeepsTheRows() {
        // A hearing test stored before the record had a create time.
        db.execSQL("DROP TABLE t_hear_id_detection_info");
        db.execSQL("CREATE TABLE t_hear_id_detection_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, "
                + "uid TEXT, name TEXT, temp_name TEXT, address TEXT, local_index TEXT, data TEXT, "
                + "upload_status INTEGER NOT NULL)");
        db.execSQL("INSERT INTO t_hear_id_detection_info (user_id, uid, address, upload_status) VALUES ('u1', 't-1', 'AA:BB', 1)");

        // Migrates the table to the DAO's current columns and carries the old row across.
        DBMigrateHelper.migrate(new StandardDatabase(db), HearIdDetectionInfoDomainDao.class);

        List<HearIdDetectionInfoDomain> found = session.getHearIdDetectionInfoDomainDao().queryBuilder()
                .where(HearIdDetectionInfoDomainDao.Properties.Uid.eq("t-1")).list();
        assertEquals(1, found.size());
        assertEquals("AA:BB", found.get(0).getAddress());
        // The added long column reads 0 for the old row, not null.
        assertEquals(Long.valueOf(0L), found.get(0).getCreateTime());
    }
}
