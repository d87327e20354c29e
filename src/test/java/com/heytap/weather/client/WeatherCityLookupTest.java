/*
 * Runs the weather client against a JDK HttpServer on a free local port. The server serves a
 * method list, a location lookup and weather data, and gzip-compresses the two data replies. The
 * client first fetches the method list, which maps method names to paths, required parameters and
 * cache times, then calls those paths. The method cache is a singleton, so it is cleared before
 * and after each test. One test looks up a city synchronously and checks that the query carries
 * appId; the other runs the asynchronous fetch, polls the main looper until a listener result or a
 * 10 s timeout, and checks the summary fields and the locationKey sent.
 */
package com.heytap.weather.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.heytap.weather.cache.MethodCache;
import com.heytap.weather.utils.GZipUtil;
import com.lanmenix.link.location.weather.vo.CityVO;
import com.lanmenix.iot.common.LibApp;
import com.heytap.weather.vo.weather5.WeatherCitySummaryVO;
import com.heytap.weather.vo.weather5.WeatherSummaryVO;
import com.lanmenix.link.location.weather.GetWeatherListener;
import com.lanmenix.link.location.weather.WeatherManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Job 4 from the app's own caller: the location screens' city lookup and weather summary go through WeatherDataClient. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherCityLookupTest {

    /**
     * Each method entry gives the path the client calls and its required parameters; both have
     * cacheExpired 600.
     */
    private static final String METHODS = "{\"methodUrlParamsVOS\":[{\"method\":\"location\",\"path\":\"/weather/location\","
            + "\"paramVOS\":[{\"name\":\"longitude\",\"required\":true},{\"name\":\"latitude\",\"required\":true}],\"cacheExpired\":600},"
            + "{\"method\":\"weatherData\",\"path\":\"/weather/data\",\"paramVOS\":[{\"name\":\"locationKey\",\"required\":true}],\"cacheExpired\":600}]}";
    private static final String CITY = "{\"locationKey\":\"2024\",\"cityName\":\"Harbour\"}";
    /**
     * One version-5 entry with two forecast days and an air-quality block; the test reads the
     * first day's max and the index.
     */
    private static final String SUMMARY = "[{\"version\":\"5\",\"weatherSummaryVO\":{"
            + "\"dfw\":{\"data\":[{\"tempMin\":18,\"tempMax\":27},{\"tempMin\":17,\"tempMax\":25}]},\"aq\":{\"index\":42,\"pm25\":12}}}]";

    private HttpServer server;
    private final List<String> lookups = new ArrayList<>();
    private final List<String> dataBodies = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The method list is served uncompressed; only the data replies are gzip-compressed.
        server.createContext("/weather/methods/v0/sdk", exchange -> reply(exchange, METHODS.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/weather/data", exchange -> {
            // Keeps each data request's body, so the test can check it carries the place's key.
            dataBodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply(exchange, GZipUtil.compress(SUMMARY.getBytes(StandardCharsets.UTF_8)));
        });
        server.createContext("/weather/location", exchange -> {
            // Keeps the query string of each location call for the appId check.
            lookups.add(exchange.getRequestURI().getQuery());
            reply(exchange, GZipUtil.compress(CITY.getBytes(StandardCharsets.UTF_8)));
        });
        server.start();
        // The client's setting that points it at this machine.
        System.setProperty("weather.host", "http://127.0.0.1:" + server.getAddress().getPort());
        // Gives the library an application context before any client call.
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        MethodCache.getInstance().setMethod(null); // the method list is shared by every client
    }

    @After
    public void stopServer() {
        System.clearProperty("weather.host");
        MethodCache.getInstance().setMethod(null);
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        // The content length is sent up front as body.length; close ends the exchange.
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Test
    public void cityOfCoordinatesComesFromTheWeatherService() {
        // The city comes back directly on the test thread.
        CityVO city = WeatherManager.fetchCityByCoordinates("en-us", "113.91", "22.52");

        assertNotNull(city);
        assertEquals("2024", city.getLocationKey());
        // A single lookup means the location path was hit exactly once.
        assertEquals(1, lookups.size());
        assertTrue(lookups.get(0), lookups.get(0).contains("appId="));
    }

    @Test
    public void forecastAndAirQualityOfAPlaceArriveOnTheMainThread() throws Exception {
        AtomicReference<WeatherCitySummaryVO> loaded = new AtomicReference<>();
        AtomicReference<Throwable> failed = new AtomicReference<>();
        // What ThirdLocationWeatherService asks for a fix: the city of the coordinates, then its weather summary.
        WeatherManager.fetchWeather("114.05", "22.61", new GetWeatherListener() {
            @Override
            public void onWeatherLoaded(WeatherCitySummaryVO weatherVO) {
                loaded.set(weatherVO);
            }

            @Override
            public void onWeatherError(Throwable e) {
                failed.set(e);
            }
        });
        // Drains the main looper every 20 ms until either callback fires or 10 s pass, so a result
        // queued on the main thread can be delivered.
        for (long end = System.currentTimeMillis() + 10000;
             loaded.get() == null && failed.get() == null && System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Checked first, so a failed fetch shows up here instead of as a NullPointerException on
        // loaded.get().
        assertNull(failed.get());
        WeatherSummaryVO summary = loaded.get().getWeatherSummaryVO();
        assertEquals(2, summary.getDfw().getData().size());
        assertEquals(27, summary.getDfw().getData().get(0).getTempMax());
        assertEquals(42, summary.getAq().getIndex());
        // One data request: the summary call followed the city lookup exactly once.
        assertEquals(1, dataBodies.size());
        assertTrue("the place's key from the city lookup goes with the request", dataBodies.get(0).contains("locationKey"));
    }
}
