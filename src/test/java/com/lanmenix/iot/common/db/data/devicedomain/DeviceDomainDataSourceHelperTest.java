package com.lanmenix.iot.common.db.data.devicedomain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContextWrapper;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.DeviceDomainDao;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import org.greenrobot.greendao.query.WhereCondition;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.ExecutionException;

/** The bound-device table through the helper the start and device screens use, and the database process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceDomainDataSourceHelperTest {

    private static DeviceDomain band(String mac, String name, boolean notify) {
        DeviceDomain domain = new DeviceDomain();
        domain.setMacAddress(mac);
        domain.setName(name);
        domain.setDeviceType(DeviceType.BAND.toInt());
        domain.setNotifyStatus(notify);
        domain.setBindTime(1000L);
        return domain;
    }

    private boolean logging;

    @After
    public void tearDown() {
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void devicesAreKeptByMacWithTheirNotifySetting() throws ReflectiveOperationException {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(RuntimeEnvironment.getApplication());
        // a device store that an earlier test left waiting on its lock is dropped
        logging = DataProcessTestSupport.connect(RuntimeEnvironment.getApplication());
        DeviceDomainDataSourceHelper helper = DeviceDomainDataSourceHelper.getInstance();
        // the store outlives a test in this JVM: devices that earlier tests bound go first
        helper.deleteAllDevices();

        helper.saveDeviceNoUploadBlocking(band("AA:10", "Band", true));
        // a second save of the same mac updates the row and keeps the user's notify setting
        helper.saveDeviceNoUploadBlocking(band("AA:10", "Band 2", false));
        DeviceDomain stored = helper.getDeviceByMac("AA:10");
        assertEquals("Band 2", stored.getName());
        assertTrue(stored.getNotifyStatus());
        assertEquals(1, helper.getAllDevices().size());
        assertEquals("AA:10", helper.getFirstWearableDevice().getMacAddress());

        // an unknown mac gives a new, unsaved device; no mac saves nothing
        assertEquals("AA:99", helper.getDeviceByMac("AA:99").getMacAddress());
        assertFalse(helper.hasDeviceByMac("AA:99"));
        helper.saveDeviceNoUploadBlocking(band(null, "none", false));
        assertEquals(1, helper.getAllDevices().size());

        helper.deleteDeviceBlocking(stored);
        assertNull(helper.getFirstWearableDevice());
    }

    @Test
    public void anUpdateKeepsTheRowsItDoesNotChange() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(app);
        logging = DataProcessTestSupport.connect(app);
        DeviceDomainDataSource source = new DeviceDomainDataSource();
        WhereCondition bands = DeviceDomainDao.Properties.MacAddress.like("BB:%");
        BusImpl bus = BusImpl.getInstance();
        String user = bus.getUserId();
        try {
            // another account on this phone bound the same band
            bus.setUserId("other");
            source.delete(bands).blockingFirst();
            DeviceDomain theirs = band("BB:10", "Theirs", true);
            theirs.setUserId("other");
            source.insert(theirs).blockingFirst();
            bus.setUserId(user);
            source.delete(bands).blockingFirst();
            for (DeviceDomain own : new DeviceDomain[] {band("BB:10", "Mine", true), band("BB:20", "Second", true)}) {
                own.setUserId(user);
                source.insert(own).blockingFirst();
            }

            // one of this account's two bands is renamed; its other band and the other account's stay
            source.updateOne(bands, domain -> {
                domain.setName("Renamed");
                return domain;
            }).blockingFirst();
            List<DeviceDomain> mine = source.findAll(bands).blockingFirst();
            assertEquals(2, mine.size());
            assertEquals("Renamed", mine.get(0).getName());
            assertEquals("Second", mine.get(1).getName());
            bus.setUserId("other");
            assertEquals("Theirs", source.findOne(bands).blockingFirst().get().getName());
            source.delete(bands).blockingFirst();
        } finally {
            bus.setUserId(user);
        }
        source.delete(bands).blockingFirst();
    }

    @Test
    public void aRequestThatReachesNoDataProcessFailsAndTheNextLoadsTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        logging = DataProcessTestSupport.connect(app);
        DeviceDomainDataSourceHelper helper = DeviceDomainDataSourceHelper.getInstance();
        // a package whose data process provider is not there: the request reaches no provider
        BgProcessServiceApiHelper.INSTANCE.setContext(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.lanmenix.gone";
            }
        });
        try {
            DataProcessTestSupport.call(helper::getAllDevices, 10_000);
            fail("the device list came without a data process");
        } catch (ExecutionException failed) {
            // the load failed and so did the query, once: no endless reloading, nothing left waiting on the store's lock
            assertTrue(String.valueOf(failed.getCause()), failed.getCause() instanceof Exception);
        } finally {
            BgProcessServiceApiHelper.INSTANCE.setContext(app);
        }
        // the next query loads the store
        assertNotNull(DataProcessTestSupport.call(helper::getAllDevices, 10_000));
    }
}
