/*
 * Saves relax days through RelaxDataSourceHelper and reads them back through its finders, with the
 * background-process helper and the "com.lanmenix.bg_process" provider wired in open, so requests
 * reach the table inside the test. save waits by polling, because the helper's save answers
 * asynchronously; day builds one device's day holding a single session with one heart-rate sample.
 * The tests show that a later save for the same device and date replaces the earlier sessions,
 * that another device does not see that day, and that a day saved with the merge flag at 1 is
 * found under a different device's address.
 */
package com.lanmenix.iot.common.db.data.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bean.RelaxItemBean;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.RelaxDomain;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Relax sessions through the program's way in: helper, database-process provider, "/db/datahandler", table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RelaxDataSourceHelperTest {

    @Before
    public void open() {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(RuntimeEnvironment.getApplication());
        BgProcessServiceApiHelper.INSTANCE.setContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
    }

    /**
     * One setter handles both the result and the error, so done holds whichever arrives first. The
     * loop makes up to 500 passes of 10 ms sleep plus a looper drain, about five seconds. After
     * that the assert fails on an error, on a timeout (done still null) or on a false result.
     */
    private static void save(RelaxDomain domain) throws InterruptedException {
        AtomicReference<Object> done = new AtomicReference<>();
        RelaxDataSourceHelper.save(domain).subscribe(done::set, done::set);
        for (int i = 0; i < 500 && done.get() == null; i++) {
            Thread.sleep(10);
            // Runs anything posted to Robolectric's main looper, where the save's result may be
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, done.get());
    }

    private static RelaxDomain day(String mac, long date, int merged, long start) {
        RelaxItemBean session = new RelaxItemBean();
        session.setStartTime(start);
        session.setEndTime(start + 300);
        session.setAvgHeartRate(70);
        // addRelaxData(start, 72) makes one sample at the session's start with value 72, stored in
        // the session as JSON.
        session.setHeartRateItems(GsonUtil.toJson(Collections.singletonList(session.addRelaxData(start, 72))));
        RelaxDomain domain = new RelaxDomain();
        domain.setDeviceId(mac);
        domain.setDate(date);
        // The merge flag is 0 or 1, as each test passes it.
        domain.setIsMergeData(merged);
        domain.setItems(GsonUtil.toJson(Collections.singletonList(session)));
        return domain;
    }

    @Test
    public void sessionsOfADayAreStoredPerDeviceAndReplaced() throws Exception {
        save(day("AA:01", 20261201L, 0, 1000L));
        save(day("AA:01", 20261201L, 0, 2000L));

        // The second save replaced the first: one session, starting at 2000.
        RelaxDomain stored = RelaxDataSourceHelper.findByDate("AA:01", 20261201L);
        List<RelaxItemBean> sessions = GsonUtil.jsonToList(stored.getItems(), RelaxItemBean[].class);
        assertEquals(1, sessions.size());
        assertEquals(2000L, sessions.get(0).getStartTime());
        List<RelaxItemBean.RelaxData> samples = GsonUtil.jsonToList(sessions.get(0).getHeartRateItems(), RelaxItemBean.RelaxData[].class);
        assertEquals(72, samples.get(0).getValue());
        // The day belongs to AA:01 only; another device's lookup for the same date finds nothing.
        assertNull(RelaxDataSourceHelper.findByDate("AA:02", 20261201L));
        assertFalse(RelaxDataSourceHelper.hasData("AA:02"));
    }

    @Test
    public void mergedServerDaysAreSeenFromEveryDevice() throws Exception {
        save(day("AA:03", 20261202L, 1, 3000L));
        // AA:09 never saved anything, yet it sees the day saved with flag 1 under AA:03.
        assertTrue(RelaxDataSourceHelper.hasData("AA:09"));
        assertEquals(20261202L, RelaxDataSourceHelper.findByDate("AA:09", 20261202L).getDate());
    }
}
