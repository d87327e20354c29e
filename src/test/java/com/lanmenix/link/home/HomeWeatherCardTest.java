/*
 * Runs the home tab's weather card end to end under Robolectric. Setup joins the data process,
 * points ARouter's static context at this test's application and drops its cached providers, then
 * starts WorkManager and the event bus. It also serves the weather client's method list, city
 * lookup and forecast from a local HTTP server, whose address goes into the weather.host property.
 * The test grants location and opens the main screen, waits for the weather-service start, runs
 * that service itself and feeds a GPS fix. It then waits for the card to show 23° and the city.
 * forgetWeather runs both before and after the test, so no other test's place, listener or cached
 * answer reaches the card.
 */
package com.lanmenix.link.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.heytap.weather.cache.MethodCache;
import com.heytap.weather.utils.GZipUtil;
import com.lanmenix.R;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.location.service.ThirdLocationWeatherManager;
import com.lanmenix.link.location.service.ThirdLocationWeatherService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Job 2: the home tab's weather card shows the weather of the phone's place, from the weather service. */
@RunWith(RobolectricTestRunner.class)
public class HomeWeatherCardTest {
    /**
     * Closed in restore, so the main screen stops listening to the event bus before the next test.
     */
    private final MainScreens mainScreens = new MainScreens();
    /**
     * The method list that the weather client asks /weather/methods/v0/sdk for. It maps the
     * location and weatherData calls to the two paths served below, with their required
     * parameters. It is sent uncompressed, while the other two answers are gzip-compressed.
     */
    private static final String METHODS = "{\"methodUrlParamsVOS\":[{\"method\":\"location\",\"path\":\"/weather/location\","
            + "\"paramVOS\":[{\"name\":\"longitude\",\"required\":true},{\"name\":\"latitude\",\"required\":true}],\"cacheExpired\":600},"
            + "{\"method\":\"weatherData\",\"path\":\"/weather/data\",\"paramVOS\":[{\"name\":\"locationKey\",\"required\":true}],\"cacheExpired\":600}]}";
    /**
     * The answer to /weather/location whatever the coordinates; its cityName is what the card's
     * city text must equal at the end.
     */
    private static final String CITY = "{\"locationKey\":\"2025\",\"cityName\":\"Harbour\"}";

    /**
     * Bound in startProcess and stopped in restore.
     */
    private HttpServer server;
    /**
     * The value connect returns, given back to DataProcessTestSupport.restore when the test ends.
     */
    private boolean logging;
    private Application app;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Must come first: the screens and services started later reach the data process.
        logging = DataProcessTestSupport.connect(app);
        // ARouter is initialised once a JVM, with the first test's application, and keeps the
        // providers it made (the weather's region helper among them): point it at this application.
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            java.lang.reflect.Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        // Clearing the made providers forces ARouter to make them again against the application
        // set just above, instead of reusing ones holding an earlier test's context.
        java.lang.reflect.Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((java.util.Map<?, ?>) providers.get(null)).clear();
        // getInstance throws IllegalStateException while WorkManager is not initialised; only then
        // is the startup provider run, so WorkManager starts once per JVM.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        // Robolectric does not start a service on bindService. A RemoteEventService is created
        // here and its binder is handed back for any bind to this intent.
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        EventBusHelper.startLocalEventBusService(app); // as SplashActivity does: remote messages reach the screens
        // The weather service on this machine: now 23 degrees in Harbour, a week of forecast.
        StringBuilder days = new StringBuilder();
        // Seven forecast days, each 86,400,000 ms (one day) after the last. Day 0 runs from 18 to
        // 27 degrees and day 6 from 12 to 21.
        for (int day = 0; day < 7; day++) {
            days.append(day == 0 ? "" : ",").append("{\"time\":").append(System.currentTimeMillis() + day * 86_400_000L)
                    .append(",\"tempMin\":").append(18 - day).append(",\"tempMax\":").append(27 - day).append('}');
        }
        // The "obw" temp of 23 is the value the card must show as "23°"; the city name here
        // matches CITY.
        String summary = "[{\"version\":\"5\",\"cityVO\":{\"cityName\":\"Harbour\"},\"weatherSummaryVO\":{\"obw\":{\"temp\":23,"
                + "\"weatherCode\":1},\"dfw\":{\"data\":[" + days + "]},\"aq\":{\"index\":42}}}]";
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weather/methods/v0/sdk", exchange -> reply(exchange, METHODS.getBytes(StandardCharsets.UTF_8)));
        // Compressed with the weather library's own GZipUtil, the form in which these two answers
        // are read back.
        server.createContext("/weather/location", exchange -> reply(exchange, GZipUtil.compress(CITY.getBytes(StandardCharsets.UTF_8))));
        server.createContext("/weather/data", exchange -> reply(exchange, GZipUtil.compress(summary.getBytes(StandardCharsets.UTF_8))));
        server.start();
        // Set before the screen opens, so the weather client's first request already goes to this
        // server's port.
        System.setProperty("weather.host", "http://127.0.0.1:" + server.getAddress().getPort());
        // Drops any method list kept from an earlier test, so the client fetches METHODS from this
        // server again.
        MethodCache.getInstance().setMethod(null);
        forgetWeather();
        SPUtils.setAgreeFullFunction(true);
    }

    @After
    public void restore() throws Exception {
        // Screens close before the property, caches and server go, so a late weather request from
        // them cannot reach another test's state.
        mainScreens.closeAll();
        System.clearProperty("weather.host");
        MethodCache.getInstance().setMethod(null);
        forgetWeather();
        server.stop(0);
        DataProcessTestSupport.restore(logging);
    }

    /** No weather nor place kept from before (memory and preferences), no location listener of an earlier test. */
    private static void forgetWeather() throws ReflectiveOperationException {
        // A static set on the map delegate; an earlier test's location listener would otherwise
        // still receive this test's fix.
        java.lang.reflect.Field listeners = com.lanmenix.link.location.map.IBaseMapDelegateImpl.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.Set<?>) listeners.get(null)).clear();
        // The singleton's in-memory weather; with it left set, the card could show an earlier
        // answer without any request.
        java.lang.reflect.Field cached = ThirdLocationWeatherManager.class.getDeclaredField("cachedWeather");
        cached.setAccessible(true);
        cached.set(ThirdLocationWeatherManager.getInstance(), null);
        SPUtils.removeKey("WEATHER_INFO_SP_KEY", false);
        SPUtils.removeKey("LAST_LOCATION_INFO", false);
        // the weather client's answers, kept per call for ten minutes (an earlier test's city at the same place)
        java.lang.reflect.Field answers = com.heytap.weather.client.WeatherDataClient.class.getDeclaredField("methodCaches");
        answers.setAccessible(true);
        // Only the inner per-method maps are emptied; the outer map keeps its method keys.
        for (Object perMethod : ((java.util.Map<?, ?>) answers.get(null)).values()) {
            ((java.util.Map<?, ?>) perMethod).clear();
        }
    }

    /**
     * The body's length is sent as a fixed Content-Length, and close ends the exchange. A length
     * of 0 would mean a chunked reply to HttpExchange, but no body here is empty.
     */
    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Test
    public void weatherOfThePhonesPlaceIsShownOnTheHomeTab() throws Exception {
        // Permission and an enabled GPS provider come before the screen opens, so the service's
        // location request can be made.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = mainScreens.open();
        // The home tab asks for weather by the manager's action; the manifest's weather service answers it.
        Intent[] asked = new Intent[1];
        // Each poll drains Robolectric's queue of started services and keeps the last one with the
        // weather action; any other started services are dropped.
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
                if ("com.lanmenix.link.LBS_ACTION_WEATHER".equals(next.getAction())) {
                    asked[0] = next;
                }
            }
            return asked[0] != null;
        }, 10_000));
        // Proves the manifest declares a service for this intent, and the next assertion proves it
        // is ThirdLocationWeatherService.
        assertNotNull(app.getPackageManager().resolveService(asked[0], 0));
        assertEquals(ThirdLocationWeatherService.class.getName(),
                app.getPackageManager().resolveService(asked[0], 0).serviceInfo.name);
        // Robolectric does not run a started service by itself, so it is built from the very
        // intent the home sent; startCommand gets flags 0 and start id 1.
        org.robolectric.android.controller.ServiceController<ThirdLocationWeatherService> weather =
                Robolectric.buildService(ThirdLocationWeatherService.class, asked[0]).create().startCommand(0, 1);
        // simulateLocation reaches only listeners already registered, so the fix waits until the
        // service has asked GPS for updates.
        assertTrue(DataProcessTestSupport.waitFor(() -> !shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(), 10_000));
        // The phone's GPS fix.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.52);
        here.setLongitude(113.91);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        TextView now = main.findViewById(R.id.tv_current_template);
        // Allows up to 15 s for the city lookup and the forecast request to both reach the server
        // and come back to the card.
        assertTrue(DataProcessTestSupport.waitFor(() -> "23\u00B0".contentEquals(now.getText()), 15_000));
        assertEquals("Harbour", ((TextView) main.findViewById(R.id.tv_weather_city)).getText().toString());
        // Ends the service, which stays outside mainScreens and closeAll.
        weather.destroy();
    }
}
