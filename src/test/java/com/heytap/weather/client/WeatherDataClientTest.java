/*
 * Runs a WeatherDataClient against a local JDK HttpServer that serves a method list and
 * gzip-compressed forecast data, then checks what the client sent and what it returned.
 * startServer binds a free port and sets the weather.host system property to that address before
 * each test, so each client is built after it has run. The data handler records each exchange and
 * its body in dataCalls and dataBodies. The tests count those entries to tell real calls from
 * cache answers. stopServer clears the property and the shared MethodCache, and decrypt undoes the
 * AES/CTR encoding expected in the oid header and the body fields.
 */
package com.heytap.weather.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.heytap.weather.cache.MethodCache;
import com.heytap.weather.constant.BusinessConstants;
import com.heytap.weather.utils.GZipUtil;
import com.heytap.weather.utils.Utils;
import com.heytap.weather.vo.WeatherVO;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The weather client against a weather service on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherDataClientTest {

    /**
     * One method, weatherData at /weather/data, with locationKey required and cacheExpired 600;
     * the cache hit and the refused empty call in the first test rest on these entries.
     */
    private static final String METHODS = "{\"methodUrlParamsVOS\":[{\"method\":\"weatherData\",\"path\":\"/weather/data\","
            + "\"paramVOS\":[{\"name\":\"locationKey\",\"required\":true}],\"cacheExpired\":600}]}";
    /**
     * Sent gzip-compressed but expected back unchanged from getObject, so the client has to
     * decompress the reply.
     */
    private static final String FORECAST = "[{\"locationKey\":\"101\",\"temp\":21}]";

    private HttpServer server;
    /**
     * One entry per request that reached /weather/data; a cache answer adds none.
     */
    private final List<HttpExchange> dataCalls = new ArrayList<>();
    private final List<String> dataBodies = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, read back through getAddress below; a backlog
        // of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weather/methods/v0/sdk", exchange -> reply(exchange, METHODS.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/weather/data", exchange -> {
            dataCalls.add(exchange);
            // The body is read before reply closes the exchange; the first test parses it as JSON.
            dataBodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply(exchange, GZipUtil.compress(FORECAST.getBytes(StandardCharsets.UTF_8)));
        });
        server.start();
        // Set after start so the real port is known.
        System.setProperty("weather.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("weather.host");
        MethodCache.getInstance().setMethod(null); // the method list is shared by every client; its refresh thread ends
        server.stop(0);
    }

    /**
     * The content length is sent as the exact body size before the body is written; close ends the
     * exchange, so each handler calls this once.
     */
    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * Expects cipher%IV1%iv%AESK1%key with each part in Base64: splits off the cipher text, then
     * the IV and key, and decrypts with AES in CTR mode, which uses no padding. A value without
     * the markers throws ArrayIndexOutOfBoundsException.
     */
    private static String decrypt(String value) throws Exception {
        String[] cipherAndRest = value.split("%IV1%");
        String[] ivAndKey = cipherAndRest[1].split("%AESK1%");
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(ivAndKey[1]), "AES"),
                new IvParameterSpec(Base64.getDecoder().decode(ivAndKey[0])));
        return new String(cipher.doFinal(Base64.getDecoder().decode(cipherAndRest[0])), StandardCharsets.UTF_8);
    }

    @Test
    public void forecastIsSignedEncryptedAndCached() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("osVersion", "V6.1");
        // app-1 is checked as appId and inside the sign, imei-1 as the encrypted oid header, and
        // com.example.pkg inside the sign.
        WeatherDataClient client = new WeatherDataClient("app-1", "secret", "imei-1", "com.example.pkg", "CN", true, headers);

        Map<String, String> params = new HashMap<>();
        params.put("locationKey", "101");
        // latitude is not among the method's declared parameters, yet the request body is expected
        // to carry it, encrypted.
        params.put("latitude", "22.543");
        WeatherVO result = client.request(BusinessConstants.RequestMethodEnum.WEATHERDATA.getValue(), params);

        assertEquals(BusinessConstants.SdkReturnCode.SUCCESS, result.getSdkReturnCode());
        assertEquals(FORECAST, result.getObject());
        assertEquals(1, dataCalls.size());
        HttpExchange call = dataCalls.get(0);
        String query = call.getRequestURI().getQuery();
        String timeStamp = call.getRequestHeaders().getFirst("timeStamp");
        // The expected authCode is the SHA-256 hex of timeStamp, appId, path and the SHA-256 hex
        // of the package name, joined in that order; the timestamp comes from the request's own
        // header, so the check does not depend on the clock.
        String expectedSign = Utils.sha256Hex(timeStamp + "app-1" + "/weather/data" + Utils.sha256Hex("com.example.pkg"));
        assertTrue(query, query.contains("appId=app-1") && query.contains("authCode=" + expectedSign));
        assertEquals("2", call.getRequestHeaders().getFirst("encryptFlag"));
        assertEquals("imei-1", decrypt(call.getRequestHeaders().getFirst("oid")));

        JsonObject body = JsonParser.parseString(dataBodies.get(0)).getAsJsonObject();
        // The body is JSON holding a protocal field of v1 next to the encrypted parameters.
        assertEquals("v1", body.get("protocal").getAsString());
        assertEquals("22.543", decrypt(body.get("latitude").getAsString()));

        // A new map with equal contents, so the cache hit rests on the parameter values and not on
        // reusing one map object.
        Map<String, String> again = new HashMap<>();
        again.put("locationKey", "101");
        again.put("latitude", "22.543");
        assertEquals(FORECAST, client.request(BusinessConstants.RequestMethodEnum.WEATHERDATA.getValue(), again).getObject());
        assertEquals("a second call within the cache time is answered from the cache", 1, dataCalls.size());

        // An empty map lacks the required locationKey, so request throws IllegalArgumentException
        // before any call goes out and the count stays at 1.
        try {
            client.request(BusinessConstants.RequestMethodEnum.WEATHERDATA.getValue(), new HashMap<>());
            fail("a call without its required locationKey is refused");
        } catch (IllegalArgumentException expected) {
            assertEquals(1, dataCalls.size());
        }
    }

    @Test
    public void statisticsOfCacheHitsAreDroppedOnceARequestHasGoneOut() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("osVersion", "V6.1");
        WeatherDataClient client = new WeatherDataClient("app-1", "secret", "imei-1", "com.example.pkg", "CN", true, headers);
        String method = BusinessConstants.RequestMethodEnum.WEATHERDATA.getValue();

        // Map.of gives an immutable map; the HashMap copy hands request a mutable one.
        client.request(method, new HashMap<>(Map.of("locationKey", "505")));
        client.request(method, new HashMap<>(Map.of("locationKey", "505"))); // from the cache, so recorded
        client.request(method, new HashMap<>(Map.of("locationKey", "606"))); // asked of the service, so the record is done with

        assertEquals(2, dataCalls.size());
        // callStatistics is read by reflection as a static field, hence get(null); after the 606
        // request went out it is expected to hold nothing.
        Field statistics = WeatherDataClient.class.getDeclaredField("callStatistics");
        statistics.setAccessible(true);
        assertEquals(0, ((List<?>) statistics.get(null)).size());
    }
}
