/*
 * Checks StepDao's storage of sport records, step goals and device config in the data-process
 * store, which each test reaches once open() has registered the providers. Sport records go into a
 * detail store and a list store, and each of the two is written, queried and deleted separately
 * per device address.
 */
package com.lanmenix.iot.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The band's sport records, goal and config stored and read back through StepDao, as the sync and home screens use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StepDaoTest {

    /**
     * Registers the shared-preferences and data-process providers by authority before each test,
     * after the helper is given the application, so that StepDao's calls resolve here.
     */
    @Before
    public void open() {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(RuntimeEnvironment.getApplication());
        BgProcessServiceApiHelper.INSTANCE.setContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
    }

    /**
     * Writes the same record to both the detail store and the list store for device AA:01, so each
     * store can be checked on its own.
     */
    private static void saveRecord(String sid, String datetime, int distance, int upload) {
        SportHistoryDetailDomain detail = new SportHistoryDetailDomain();
        detail.setSourceMac("AA:01");
        detail.setSid(sid);
        detail.setDatetime(datetime);
        detail.setDistance(distance);
        detail.setIsUpload(upload);
        StepDao.getInstance().saveSportDetail(detail);
        SportHistoryListDomain item = new SportHistoryListDomain();
        item.setSourceMac("AA:01");
        item.setSid(sid);
        item.setDatetime(datetime);
        item.setDistance(distance);
        item.setIsUpload(upload);
        StepDao.getInstance().saveSportListItem(item);
    }

    @Test
    public void sportRecordsAreKeptOncePerTimeAndPagedNewestFirst() {
        StepDao dao = StepDao.getInstance();
        // Saved first with no server id and not uploaded (0); the next save shares its datetime.
        saveRecord(null, "2026-12-01 08:00:00", 1000, 0);
        // the upload's success stores the same record again, now with its server id
        saveRecord("s1", "2026-12-01 08:00:00", 1000, 1);
        saveRecord("s2", "2026-12-02 08:00:00", 2000, 1);
        saveRecord("s3", "2026-12-03 08:00:00", 3000, 1);

        // The later save replaced the first, because a record is kept once per datetime and
        // device: isUpload is now 1.
        assertEquals(1, dao.getSportDetailByUuid("2026-12-01 08:00:00", "AA:01").getIsUpload());
        assertEquals(2000, dao.getSportDetailByIndex("s2", "AA:01").getDistance());
        // The sid alone finds nothing; the device address must match too.
        assertNull(dao.getSportDetailByIndex("s2", "BB:02"));

        // Pages count from 1 and run newest datetime first: page 1 of size 2 is s3 then s2, and
        // page 2 holds only s1, so three records remain from four saves.
        List<SportHistoryListDomain> first = dao.querySportList("", "AA:01", 1, 2);
        assertEquals(2, first.size());
        assertEquals("s3", first.get(0).getSid());
        assertEquals("s2", first.get(1).getSid());
        List<SportHistoryListDomain> second = dao.querySportList("", "AA:01", 2, 2);
        assertEquals(1, second.size());
        assertEquals("s1", second.get(0).getSid());

        // Detail and list entries are removed by their own keys, datetime for the detail and sid
        // for the list; afterwards the list holds s1 and s2, and clearSportList then empties it
        // for the device.
        dao.deleteSportDetail("AA:01", "2026-12-03 08:00:00");
        dao.deleteSportListItemBySid("s3", "AA:01");
        assertNull(dao.getSportDetailByIndex("s3", "AA:01"));
        assertEquals(2, dao.querySportList("", "AA:01", 1, 10).size());
        dao.clearSportList("AA:01");
        assertEquals(0, dao.querySportList("", "AA:01", 1, 10).size());
    }

    @Test
    public void goalAndConfigReadBackWithDefaultsWhenNoneStored() {
        StepDao dao = StepDao.getInstance();
        // With no goal stored, the default is 8000 steps; the returned goal is then changed and
        // saved back.
        assertEquals(8000, dao.getGoal("AA:01").getNumSteps());
        GoalDomain goal = dao.getGoal("AA:01");
        goal.setNumSteps(12000);
        dao.saveGoal(goal);
        assertEquals(12000, dao.getGoal("AA:01").getNumSteps());

        // A config that was never saved still carries the requested device id, so it can be saved
        // under that device.
        DeviceConfigDomain config = dao.getDeviceConfig("AA:01");
        assertEquals("AA:01", config.getDeviceId());
        config.setWeatherOnOff(0);
        dao.saveDeviceConfig(config);
        assertEquals(0, dao.getDeviceConfig("AA:01").getWeatherOnOff());
        // The other device still gets the default of weather on (1); saving AA:01's config changed
        // only AA:01.
        assertEquals(1, dao.getDeviceConfig("BB:02").getWeatherOnOff());
    }
}
