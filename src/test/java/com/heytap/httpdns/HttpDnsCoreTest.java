/*
 * Builds the HTTP DNS core by hand against a MockWebServer whose dispatcher serves a white list
 * and one host's address set, then resolves through the OkHttp extension's DnsStub. Background
 * work runs on a single-thread executor, so submitting an empty task and waiting on it tells the
 * test that earlier queued work has finished before requests are counted. The request counts show
 * when the server is asked again: not on a cached lookup, not after one address fails, but after
 * both have failed.
 */
package com.heytap.httpdns;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.heytap.common.Logger;
import com.heytap.common.iinterface.IDevice;
import com.heytap.common.manager.DeviceInfo;
import com.heytap.httpdns.allnetHttpDns.AllnetDnsConfig;
import com.heytap.httpdns.env.ApiEnv;
import com.heytap.httpdns.env.EnvironmentVariant;
import com.heytap.httpdns.env.HttpDnsConfig;
import com.heytap.nearx.taphttp.core.HeyCenter;
import com.heytap.okhttp.extension.DnsStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Dns;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The OkHttp extension's DNS asks HTTP DNS for a white-listed host: the addresses come from the
 * HTTP DNS server (here a local server named by the httpdns.server setting) and are then served
 * from the cache until the connections to them fail; a host outside the white list goes to the
 * local resolver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpDnsCoreTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("httpdns.server");
        server.shutdown();
    }

    @Test
    public void whiteListedHostResolvesThroughTheServerThenTheCacheUntilItsAddressesFail() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The white-list path answers with the plain host name; any other request is
                // matched by its dn query parameter.
                if (request.getPath().startsWith("/v1/domain/white_list")) {
                    return new MockResponse().setBody("api.host.example");
                }
                if ("api.host.example".equals(request.getRequestUrl().queryParameter("dn"))) {
                    // Two addresses with weights 1 and 5; the lookup below expects the weight-5
                    // address first.
                    return new MockResponse().setBody("{\"dnUnitSet\":\"unit-a\",\"ips\":["
                            + "{\"ip\":\"10.0.0.7\",\"port\":443,\"ttl\":600,\"weight\":1},"
                            + "{\"ip\":\"10.0.0.8\",\"port\":443,\"ttl\":600,\"weight\":5}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The core takes its server address from this property, so it is set before the core is
        // built.
        System.setProperty("httpdns.server", server.url("/").toString());

        Context context = RuntimeEnvironment.getApplication();
        Logger logger = new Logger();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        HeyCenter center = new HeyCenter(context, logger);
        center.regComponent(IDevice.class, new DeviceInfo(context, logger, "device-1", false));
        // api.host.example is the only white-listed host, so only it goes to HTTP DNS.
        HttpDnsConfig config = new HttpDnsConfig(true, "CN", "app-1", "1.0", "", Collections.singletonList("api.host.example"), false, true);
        HttpDnsCore core = new HttpDnsCore(center, new EnvironmentVariant(ApiEnv.RELEASE, "CN"), config, new AllnetDnsConfig(),
                HttpDnsDao.create(context, logger, "", "_test"), context.getSharedPreferences("dns", Context.MODE_PRIVATE),
                null, executor);
        // Waits for any work the constructor queued on the executor.
        executor.submit(() -> { }).get();

        // The fallback resolver answers loopback for any name, which makes its answers easy to
        // tell apart from the server's.
        Dns local = hostname -> Collections.singletonList(InetAddress.getByAddress(hostname, new byte[]{127, 0, 0, 1}));
        DnsStub dns = new DnsStub(center, local);
        List<InetAddress> first = dns.lookup("api.host.example");
        assertEquals("10.0.0.8", first.get(0).getHostAddress());
        assertEquals("10.0.0.7", first.get(1).getHostAddress());
        // The first white-list hit also fetches the list on the executor; wait for it.
        executor.submit(() -> { }).get();
        // The baseline count after the first lookup and its white-list fetch.
        int asked = server.getRequestCount();

        // The repeat lookup must equal the first one and add no request, so it came from the
        // cache.
        assertEquals(first, dns.lookup("api.host.example"));
        executor.submit(() -> { }).get();
        assertEquals(asked, server.getRequestCount());

        // Once every address of the host has failed, the host is asked for again.
        core.markIpState("api.host.example", 443, "10.0.0.8", false, "refused");
        executor.submit(() -> { }).get();
        // While one address has not failed, no new request is made.
        assertEquals(asked, server.getRequestCount());
        core.markIpState("api.host.example", 443, "10.0.0.7", false, "refused");
        executor.submit(() -> { }).get();
        // Marking the last address as failed brings exactly one new query for the host.
        assertEquals(asked + 1, server.getRequestCount());
        // The refetched set again holds both addresses.
        assertEquals(2, dns.lookup("api.host.example").size());

        // This host is not on the white list, so it gets the local resolver's loopback answer.
        assertEquals("127.0.0.1", dns.lookup("other.host.example").get(0).getHostAddress());
    }
}
