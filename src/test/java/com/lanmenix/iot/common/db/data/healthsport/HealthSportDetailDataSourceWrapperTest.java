/*
 * Runs the sport-detail wrapper directly against the store to check how a record's GPS track
 * crosses. The caller writes the track to a file with saveGpsToFile and clears the gps field; the
 * insert consumes that file. On a read the wrapper hands the track back in a file, which
 * loadGpsFromFile reads into gps and then deletes. openDatabase initialises the application, the
 * multi-process preferences provider and the store before each test, and a record with no track
 * uses no file either way.
 */
package com.lanmenix.iot.common.db.data.healthsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** The sport-detail table as the database process runs it: the GPS track crosses in a file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HealthSportDetailDataSourceWrapperTest {

    @Before
    public void openDatabase() {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one record for the current user at a fixed datetime; a null gps means no track.
     */
    private static SportHistoryDetailDomain record(String mac, String gps) {
        SportHistoryDetailDomain domain = new SportHistoryDetailDomain();
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setSourceMac(mac);
        domain.setDatetime("2026-12-01 08:00:00");
        domain.setGps(gps);
        return domain;
    }

    @Test
    public void trackGoesInThroughAFileAndComesBackThroughOne() {
        HealthSportDetailDataSourceWrapper table = new HealthSportDetailDataSourceWrapper();
        SportHistoryDetailDomain sent = record("AA:01", "[[1.0,2.0]]");
        // the caller's side: the track is written to a file before the record crosses
        HealthSportDetailDataSourceHelper.Companion.saveGpsToFile(sent);
        // saveGpsToFile leaves the file's path on the record; it is kept here to check the file
        // after the insert.
        String sentPath = sent.getGpsContentPath();
        // Cleared so the track can reach the table only through the file.
        sent.setGps(null);
        table.insert(sent).blockingFirst();
        // The insert has read the file and removed it.
        assertFalse(new File(sentPath).exists());

        List<SportHistoryDetailDomain> found = table.findAll(
                Collections.singletonList(HealthSportDetailDataSource.Companion.bySourceMac("AA:01"))).blockingFirst();
        assertEquals(1, found.size());
        SportHistoryDetailDomain back = found.get(0);
        // the track left the row in a file; the caller reads it back and the file goes
        assertNull(back.getGps());
        // The path of the file the read wrote the track into.
        String backPath = back.getGpsContentPath();
        assertNotNull(backPath);
        HealthSportDetailDataSourceHelper.Companion.loadGpsFromFile(back);
        assertEquals("[[1.0,2.0]]", back.getGps());
        // After reading the file, loadGpsFromFile clears the path and deletes the file.
        assertNull(back.getGpsContentPath());
        assertFalse(new File(backPath).exists());
    }

    @Test
    public void recordWithoutTrackNeedsNoFile() {
        HealthSportDetailDataSourceWrapper table = new HealthSportDetailDataSourceWrapper();
        // No track, so there is no saveGpsToFile call before the insert.
        table.insert(record("AA:02", null)).blockingFirst();

        SportHistoryDetailDomain back = table.findOne(
                Collections.singletonList(HealthSportDetailDataSource.Companion.bySourceMac("AA:02"))).blockingFirst().get();
        // With no track in the row, the read writes no file.
        assertNull(back.getGpsContentPath());
        // With no path, loadGpsFromFile leaves gps null and does not fail.
        HealthSportDetailDataSourceHelper.Companion.loadGpsFromFile(back);
        assertNull(back.getGps());
    }
}
