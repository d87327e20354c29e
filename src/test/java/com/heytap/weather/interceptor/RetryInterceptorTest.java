/*
 * Checks RetryInterceptor on an OkHttp client against MockWebServer, which answers queued
 * responses in order. get sends one GET to /weather, closes the response and returns its status
 * code.
 */
package com.heytap.weather.interceptor;

import static org.junit.Assert.assertEquals;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;

/** A 204 from the weather service is retried up to twice for every request of the shared client. */
public class RetryInterceptorTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private int get(OkHttpClient client) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(server.url("/weather")).build()).execute()) {
            return response.code();
        }
    }

    @Test
    public void eachRequestGetsItsOwnRetries() throws Exception {
        // Retry-After 0 keeps retries from waiting. The first request and its two retries use
        // three 204s and end on a 204. The second request meets the fourth 204, then retries into
        // the 200.
        MockResponse notReady = new MockResponse().setResponseCode(204).setHeader("Retry-After", "0");
        server.enqueue(notReady);
        server.enqueue(notReady);
        server.enqueue(notReady);
        server.enqueue(notReady);
        server.enqueue(new MockResponse().setBody("{}"));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor()).build();

        assertEquals(204, get(client));
        assertEquals(200, get(client));
        // Three calls for the first request plus two for the second; retries counted across
        // requests would change this total.
        assertEquals(5, server.getRequestCount());
    }
}
