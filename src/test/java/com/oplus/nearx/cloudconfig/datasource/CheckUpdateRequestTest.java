/*
 * Tests CheckUpdateRequest.fetchUpdate against a MockWebServer. The first test serves a gzipped
 * protobuf answer and checks that the decoded result equals it. It then takes the recorded request
 * apart: the product id header, the query parameter already in the URL, and a body parameter that
 * is URL-safe Base64 of a gzipped protobuf carrying the items and conditions. The second test
 * serves a 503 and checks that the result holds only that code with an empty item list.
 */
package com.oplus.nearx.cloudconfig.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oplus.common.LogLevel;
import com.oplus.common.Logger;
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigItem;
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigRequest;
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigResponse;
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem;
import com.oplus.nearx.cloudconfig.device.MatchConditions;
import com.oplus.nearx.net.ICloudHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Collections;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

/** The check-update step of the cloud config job, against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckUpdateRequestTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws IOException {
        server.start();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /**
     * Builds a request from fixed match conditions, the default HTTP client and an error-level
     * logger. Each call returns a new request.
     */
    private CheckUpdateRequest request() {
        MatchConditions conditions = new MatchConditions("CN", "15", "rom", "os", "model", "brand",
                "WIFI", "channel", "com.example", 12, 35, Collections.emptyMap());
        return new CheckUpdateRequest(ICloudHttpClient.DEFAULT,
                new Logger(LogLevel.LEVEL_ERROR, "test"), "product_cc", conditions);
    }

    @Test
    public void sendsEncodedItemsAndDecodesTheAnswer() throws Exception {
        CheckUpdateConfigResponse answer = new CheckUpdateConfigResponse(200,
                Collections.singletonList(new UpdateConfigItem("C1001", 2, 5,
                        "http://127.0.0.1/C1001", 0, ByteString.EMPTY)),
                "product_cc", 7, ByteString.EMPTY);
        // The answer is gzipped before it is served.
        server.enqueue(new MockResponse().setBody(new Buffer().write(gzip(CheckUpdateConfigResponse.ADAPTER.encode(answer)))));

        // The URL already carries a lang parameter; the asserts below show it kept alongside the
        // added body parameter.
        CheckUpdateConfigResponse result = request().fetchUpdate(server.url("/config/check?lang=zh").toString(),
                Collections.singletonList(new CheckUpdateConfigItem("C1001", 3, ByteString.EMPTY)), 1);

        assertEquals(answer, result);
        RecordedRequest recorded = server.takeRequest();
        assertEquals("product_cc", recorded.getHeader("cloud_conf_product_id"));
        assertEquals("zh", recorded.getRequestUrl().queryParameter("lang"));
        // The body is undone in reverse order: URL-safe Base64 first, then gunzip, then protobuf
        // decoding.
        byte[] body = Base64.getUrlDecoder().decode(recorded.getRequestUrl().queryParameter("body"));
        CheckUpdateConfigRequest sent = CheckUpdateConfigRequest.ADAPTER.decode(gunzip(body));
        assertEquals("product_cc", sent.getProduct_id());
        assertEquals("C1001", sent.getItem_list().get(0).getConfig_code());
        assertEquals(Integer.valueOf(3), sent.getItem_list().get(0).getVersion());
        // CN is the first MatchConditions argument and arrives under system_condition as the
        // region code.
        assertEquals("CN", sent.getSystem_condition().getRegion_code());
        assertEquals("1", sent.getCustom_condition().get("area_id"));
    }

    @Test
    public void failedAnswerGivesOnlyTheStatusCode() {
        server.enqueue(new MockResponse().setResponseCode(503));

        CheckUpdateConfigResponse result = request().fetchUpdate(server.url("/config/check").toString(),
                Collections.singletonList(new CheckUpdateConfigItem("C1001", 3, ByteString.EMPTY)), 1);

        // A non-success status comes back as a response carrying the code in error_code with no
        // items, not as a thrown exception.
        assertEquals(Integer.valueOf(503), result.getError_code());
        assertTrue(result.getItem_list().isEmpty());
    }

    private static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(bytes);
        }
        return out.toByteArray();
    }

    /**
     * Reads in 1024-byte chunks until read stops returning bytes: -1 at the end, and the > 0 test
     * also stops on 0.
     */
    private static byte[] gunzip(byte[] bytes) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
