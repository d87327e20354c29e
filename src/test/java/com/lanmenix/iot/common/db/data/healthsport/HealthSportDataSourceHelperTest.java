/*
 * Writes daily step rows through HealthSportDataSourceHelper and reads them back, with the
 * background-process helper pointed at the application and the "com.lanmenix.bg_process" provider
 * registered, so requests reach the table inside the test process. Before each test, openDatabase
 * makes main-thread scheduling run inline, initialises the app and the store, then wires the
 * provider; resetSchedulers undoes the scheduler change. The tests cover splitting a day's items
 * into 96 quarter-hour slots, replacing a day on a second write, picking the device with the most
 * steps on a date, and deleting one device's day.
 */
package com.lanmenix.iot.common.db.data.healthsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.model.HealthSportItemBean;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Daily step rows through the program's way in: helper, database-process provider, route, table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HealthSportDataSourceHelperTest {

    @Before
    public void openDatabase() {
        // Main-thread scheduling goes to the trampoline scheduler, which runs work on the calling
        // thread, so nothing waits on an Android looper the test never drives.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(RuntimeEnvironment.getApplication());
        // Points the background-process helper at the application, so its requests go to the
        // provider registered on the next line.
        BgProcessServiceApiHelper.INSTANCE.setContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
    }

    @After
    public void resetSchedulers() {
        // Clears the scheduler hook so the trampoline does not carry over into other test classes.
        RxAndroidPlugins.reset();
    }

    /**
     * Builds one day's row for the current user; items is the JSON of per-slot values, or null for
     * none.
     */
    private static HealthSportDomain day(String mac, long date, int steps, String items) {
        HealthSportDomain domain = new HealthSportDomain();
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setDeviceId(mac);
        domain.setDate(date);
        domain.setSteps(steps);
        domain.setItems(items);
        return domain;
    }

    @Test
    public void dayIsStoredAndSplitIntoQuarterHours() {
        // The items JSON maps a slot index to its values: slot 3 gets [120,5] and slot 95 gets
        // [30,1,20,2]. The asserts below show the position order as steps, calories, distance,
        // active time, with missing positions reading 0.
        HealthSportDataSourceHelper.upsertDomainBlocking(day("AA:01", 1000L, 150, "{\"3\":[120,5],\"95\":[30,1,20,2]}"));

        List<HealthSportItemBean> slots = HealthSportDataSourceHelper.getHourlyItems(1000L, "AA:01");
        // 96 slots, one per quarter hour (96 × 15 minutes = 24 hours), whether or not the JSON
        // fills them.
        assertEquals(96, slots.size());
        assertEquals(120, slots.get(3).getStepCount());
        assertEquals(5, slots.get(3).getCalory());
        assertEquals(0, slots.get(3).getDistance());
        assertEquals(20, slots.get(95).getDistance());
        assertEquals(2, slots.get(95).getActiveTime());
        assertEquals(0, slots.get(0).getStepCount());

        // a second write of the day replaces the first
        HealthSportDataSourceHelper.upsertDomainBlocking(day("AA:01", 1000L, 160, "{}"));
        assertEquals(160, HealthSportDataSourceHelper.getByDateAndDevice(1000L, "AA:01").getSteps());
        // The replacement's empty "{}" leaves slot 3 at zero, so the old items are replaced, not
        // merged.
        assertEquals(0, HealthSportDataSourceHelper.getHourlyItems(1000L, "AA:01").get(3).getStepCount());
    }

    @Test
    public void busiestDeviceOfTheDayAndMissingDays() {
        HealthSportDataSourceHelper.upsertDomainBlocking(day("AA:02", 2000L, 300, null));
        // Same date, two devices: AA:03 has the higher count, 900 against 300.
        HealthSportDataSourceHelper.upsertDomainBlocking(day("AA:03", 2000L, 900, null));

        assertEquals("AA:03", HealthSportDataSourceHelper.getMaxStepsByDate(2000L).getDeviceId());
        // A date with no rows gives null rather than an empty row.
        assertNull(HealthSportDataSourceHelper.getMaxStepsByDate(3000L));
        assertNull(HealthSportDataSourceHelper.getByDateAndDevice(3000L, "AA:02"));
        // Yet getHourlyItems still gives 96 empty slots for a day with no row.
        assertEquals(96, HealthSportDataSourceHelper.getHourlyItems(3000L, "AA:02").size());

        // unbinding a band clears that device's day only (MainFragment.onUnbindConfirm)
        assertTrue(HealthSportDataSourceHelper.deleteDayData(2000L, "AA:03").blockingFirst());
        assertNull(HealthSportDataSourceHelper.getByDateAndDevice(2000L, "AA:03"));
        // With AA:03's day gone, AA:02 is the busiest device left on that date.
        assertEquals("AA:02", HealthSportDataSourceHelper.getMaxStepsByDate(2000L).getDeviceId());
    }
}
