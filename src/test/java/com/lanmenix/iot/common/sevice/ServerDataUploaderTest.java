package com.lanmenix.iot.common.sevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Health-data cloud sync: the day rows not yet sent go to the health host and are then marked sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerDataUploaderTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        RxAndroidPlugins.reset();
        server.shutdown();
    }

    @Test
    public void unsentStepDaysArePostedAndMarkedSent() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status\":200,\"result\":\"ok\"}"));
        server.start();
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(RuntimeEnvironment.getApplication());
        BgProcessServiceApiHelper.INSTANCE.setContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);

        HealthSportDomain day = new HealthSportDomain();
        day.setUserId(BusImpl.getInstance().getUserId());
        day.setDeviceId("AA:20");
        day.setDate(20261215L);
        day.setSteps(4321);
        HealthSportDataSourceHelper.upsertDomainBlocking(day);
        assertEquals(1, HealthSportDataSourceHelper.getUnUploadedSports().size());

        ServerDataUploader.getInstance().startUpload(true);
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/health/api/steps/upload", request.getPath());
        List<HealthSportDomain> unsent = HealthSportDataSourceHelper.getUnUploadedSports();
        for (int i = 0; i < 200 && !unsent.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            unsent = HealthSportDataSourceHelper.getUnUploadedSports();
        }
        assertTrue(unsent.isEmpty());
        assertEquals(1, HealthSportDataSourceHelper.getByDateAndDevice(20261215L, "AA:20").getUpload());
    }
}
