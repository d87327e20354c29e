package com.lanmenix.iot.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The Domain-Name-Type header picks the host; the hosts come from the server setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DomainNameInterceptorTest {

    /**
     * JUnit makes a new instance per test, so this list only holds that test's requests, in the
     * order they arrived.
     */
    private final List<Request> sent = new ArrayList<>();

    @BeforeClass
    public static void pointAtThisMachine() {
        // The property is set first, then configure and refreshConfig run, so the hosts they set
        // up come from this address.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, "http://127.0.0.1:8080");
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
    }

    @AfterClass
    public static void clearSetting() {
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
    }

    private Request send(Request request) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DomainNameInterceptor())
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
                })
                .build();
        // Closing the response releases its body.
        client.newCall(request).execute().close();
        // The last recorded request is the one the interceptor just rewrote.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void headerPicksTheHostAndIsRemoved() throws Exception {
        // baseUrl is fixed when NetworkHelper first loads, which another test may have done first.
        Request out = send(new Request.Builder().url(NetworkHelper.baseUrl + "api/v3/ota/checkUpdate")
                .header("Domain-Name-Type", "OTA").build());
        // OTA inserts an "/ota" segment in front of the original path.
        assertEquals("http://127.0.0.1:8080/ota/api/v3/ota/checkUpdate", out.url().toString());
        assertNull(out.header("Domain-Name-Type"));

        out = send(new Request.Builder().url(NetworkHelper.baseUrl + "weight_service/list")
                .header("Domain-Name-Type", "WEIGHT").build());
        // WEIGHT inserts "/weight" in the same way.
        assertEquals("http://127.0.0.1:8080/weight/weight_service/list", out.url().toString());
    }

    @Test
    public void unknownNameOrOutsideHostIsLeftAlone() throws Exception {
        Request out = send(new Request.Builder().url(NetworkHelper.baseUrl + "api/steps")
                .header("Domain-Name-Type", "NOPE").build());
        // A name the interceptor does not know leaves the URL as it was.
        assertEquals(NetworkHelper.baseUrl + "api/steps", out.url().toString());

        out = send(new Request.Builder().url("http://other.example/api/steps")
                .header("Domain-Name-Type", "USER").build());
        // A host outside the configured server is not rewritten, even with a known name such as
        // USER.
        assertEquals("http://other.example/api/steps", out.url().toString());
    }
}
