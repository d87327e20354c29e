/*
 * Drives DataManager's home-card loaders in a Robolectric application whose store providers are
 * registered by hand. The first test serves today's step count from a MockWebServer, which is
 * reached through a system property, and marks the network online, so the loader weighs the
 * server's count against the stored one. The second test marks the network offline and reads a
 * past day from the store alone. Each test sets up its own providers, store and Rx main scheduler,
 * and tearDown clears the property and the scheduler hook.
 */
package com.lanmenix.iot.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.iot.common.vo.MainDataVO;
import com.lanmenix.iot.common.vo.StepDetailVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Home health cards: today's data is fetched from the health host, kept where it is newer, and the cards read back from the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataManagerTest {

    /**
     * One server per test instance; only the first test starts it, and it is shut down after each
     * test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Clearing the property and resetting the RxAndroid hook leave later tests on the default
        // host and the default main-thread scheduler.
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        RxAndroidPlugins.reset();
        server.shutdown();
    }

    @Test
    public void stepCardShowsTheServerCountWhenItIsHigher() throws Exception {
        // Formatted yyyyMMdd, as the date in the server's JSON body is written, so the served
        // record falls on the same day as the stored one.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the step lookup gets an answer; any other request the loader makes is
                // answered with 404.
                if ("/health/api/steps/find/v2".equals(request.getPath())) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(
                            "{\"status\":200,\"result\":{\"numSteps\":5000,\"date\":\"" + today + "\",\"sourceMac\":\"AA:30\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The network layer is pointed at the mock host through this property, which is set before
        // the config is refreshed.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        // Trampoline runs work meant for the Android main thread on the thread that delivers it,
        // so results reach the callback without a separate main-thread hop.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        // The shared-preferences and data-process providers are registered by authority, so store
        // calls resolve inside this test's application; the helper is given the application before
        // its provider is set up.
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(RuntimeEnvironment.getApplication());
        BgProcessServiceApiHelper.INSTANCE.setContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
        // The active network gets the internet capability, so the loader treats the phone as
        // online and asks the server; the second test leaves the capability out.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);

        // A stored record for the same user, device and day with 3000 steps, against the 5000 that
        // the server reports.
        HealthSportDomain local = new HealthSportDomain();
        local.setUserId(BusImpl.getInstance().getUserId());
        local.setDeviceId("AA:30");
        local.setDate(DateUtil.getTodayLong());
        local.setSteps(3000);
        HealthSportDataSourceHelper.upsertDomainBlocking(local);

        // Holds whichever callback fires; an error object makes the cast below fail the test.
        AtomicReference<Object> result = new AtomicReference<>();
        DataManager.loadMainData("AA:30", new BaseCallback<MainDataVO>() {
            @Override
            public void onSuccess2(MainDataVO data) {
                result.set(data);
            }

            @Override
            public void onError2(AGException error) {
                result.set(error);
            }
        });
        // Runs up to 300 rounds of 20 ms, about six seconds of real time, and runs due main-looper
        // work in each round until a callback fires.
        for (int i = 0; i < 300 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(result.get());
        // The result is 5000 rather than the stored 3000: the higher server count is what the step
        // card shows.
        assertEquals("5000", ((MainDataVO) result.get()).getSportVo().getMaxValue());
    }

    @Test
    public void pastDayStepDetailKeepsItsOwnActiveTime() throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(RuntimeEnvironment.getApplication());
        BgProcessServiceApiHelper.INSTANCE.setContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
        // The phone is offline, so the day is read from the store.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());

        // Yesterday, formatted yyyy-MM-dd, is both the stored record's date and the day asked for.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime());
        HealthSportDomain local = new HealthSportDomain();
        local.setUserId(BusImpl.getInstance().getUserId());
        local.setDeviceId("AA:31");
        local.setDate(DateUtil.parseCompactDate(day));
        local.setSteps(3000);
        HealthSportDataSourceHelper.upsertDomainBlocking(local);
        // Today's active minutes, as the home card stores them.
        SPUtils.put("TODAY_ACTIVITY_TIME", "{\"" + DateUtil.getCurrentDate() + "\":25}");

        // Only today's date carries the 25 active minutes, so the detail for yesterday must not
        // pick them up.
        AtomicReference<Object> result = new AtomicReference<>();
        DataManager.loadStepDetailVo(day, "AA:31", new BaseCallback<StepDetailVO>() {
            @Override
            public void onSuccess2(StepDetailVO data) {
                result.set(data);
            }

            @Override
            public void onError2(AGException error) {
                result.set(error);
            }
        }, false);
        for (int i = 0; i < 300 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The 3000 steps come from the stored record for yesterday, because the network is
        // offline.
        assertEquals(3000, ((StepDetailVO) result.get()).getSteps());
        // The total is 0, not the 25 minutes stored under today: a past day's detail keeps its own
        // active time.
        assertEquals(0, ((StepDetailVO) result.get()).getTotalTime());
    }
}
