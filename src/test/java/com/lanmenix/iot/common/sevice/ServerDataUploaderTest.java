package com.lanmenix.iot.common.sevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Health-data cloud sync: the day rows not yet sent go to the health host and are then marked sent.
 * The database is JVM-wide, so rows left by other tests may go out too: the host answers every
 * request, and the test waits for the whole run to end (event 106) before it ends. The store and
 * the uploader start fresh (DataProcessTestSupport), and no wait outlasts its bound of real time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerDataUploaderTest {

    private static final String DEVICE = "AA:20:5D:0C:00:07";

    private final MockWebServer server = new MockWebServer();
    private final CountDownLatch uploadFinished = new CountDownLatch(1);
    private boolean logging = LogUtil.enabled;

    @Subscribe
    public void onMessage(BaseMessage<?> message) {
        if (message.getType() == 106) {
            uploadFinished.countDown();
        }
    }

    @After
    public void tearDown() throws Exception {
        EventBusHelper.unregister(this);
        DataProcessTestSupport.restore(logging);
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        RxAndroidPlugins.reset();
        server.shutdown();
    }

    @Test
    public void unsentStepDaysArePostedAndMarkedSent() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"status\":200,\"result\":\"ok\"}");
            }
        });
        server.start();
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(RuntimeEnvironment.getApplication());
        logging = DataProcessTestSupport.connect(RuntimeEnvironment.getApplication());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);

        HealthSportDomain day = new HealthSportDomain();
        day.setUserId(BusImpl.getInstance().getUserId());
        day.setDeviceId(DEVICE);
        day.setDate(20261215L);
        day.setSteps(4321);
        DataProcessTestSupport.call(() -> HealthSportDataSourceHelper.upsertDomainBlocking(day), 10_000);
        assertEquals(0, uploadMark());

        EventBusHelper.register(this);
        ServerDataUploader.getInstance().startUpload(true);
        // The run ends on worker threads (event 106) and this row is marked; with other tests'
        // rows a task may report early, so both are waited for, at most 20 s of real time.
        assertTrue(DataProcessTestSupport.waitFor(() -> uploadFinished.getCount() == 0 && uploadMark() == 1, 20_000));
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        while (request != null && !"/health/api/steps/upload".equals(request.getPath())) {
            request = server.takeRequest(1, TimeUnit.SECONDS);
        }
        assertNotNull(request);
    }

    /**
     * The stored row's upload mark, read from the store within 10 s of real time; -1 while the
     * marking saves the row again (it deletes, then inserts it).
     */
    private int uploadMark() {
        try {
            HealthSportDomain row = DataProcessTestSupport.call(
                    () -> HealthSportDataSourceHelper.getByDateAndDevice(20261215L, DEVICE), 10_000);
            return row == null ? -1 : row.getUpload();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
