package com.heytap.weather.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.heytap.weather.cache.MethodCache;
import com.heytap.weather.utils.GZipUtil;
import com.lanmenix.link.location.weather.vo.CityVO;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.link.location.weather.WeatherManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Job 4 from the app's own caller: the location screens' city lookup goes through WeatherDataClient. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherCityLookupTest {

    private static final String METHODS = "{\"methodUrlParamsVOS\":[{\"method\":\"location\",\"path\":\"/weather/location\","
            + "\"paramVOS\":[{\"name\":\"longitude\",\"required\":true},{\"name\":\"latitude\",\"required\":true}],\"cacheExpired\":600}]}";
    private static final String CITY = "{\"locationKey\":\"2024\",\"cityName\":\"Harbour\"}";

    private HttpServer server;
    private final List<String> lookups = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weather/methods/v0/sdk", exchange -> reply(exchange, METHODS.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/weather/location", exchange -> {
            lookups.add(exchange.getRequestURI().getQuery());
            reply(exchange, GZipUtil.compress(CITY.getBytes(StandardCharsets.UTF_8)));
        });
        server.start();
        // The client's setting that points it at this machine.
        System.setProperty("weather.host", "http://127.0.0.1:" + server.getAddress().getPort());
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
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Test
    public void cityOfCoordinatesComesFromTheWeatherService() {
        CityVO city = WeatherManager.fetchCityByCoordinates("en-us", "113.91", "22.52");

        assertNotNull(city);
        assertEquals("2024", city.getLocationKey());
        assertEquals(1, lookups.size());
        assertTrue(lookups.get(0), lookups.get(0).contains("appId="));
    }
}
