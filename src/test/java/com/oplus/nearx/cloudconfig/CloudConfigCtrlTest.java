/*
 * Runs the cloud config client end to end against a MockWebServer that answers both the update
 * check and the package download. The check answer is a gzipped protobuf naming one file config;
 * the package is a signed binary built by pack. setUp makes an EC key pair, marks the device
 * online, and points the controller at the server and the public key through system properties,
 * which tearDown clears. Each test builds a controller with its own product id, gets a ThemeConfig
 * proxy and polls file() until the content appears. The later tests then raise version, change the
 * content or turn gzip off, and call checkUpdate(true). The volatile fields are written by the
 * test thread and read by the server's dispatch thread.
 */
package com.oplus.nearx.cloudconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigResponse;
import com.oplus.nearx.cloudconfig.bean.ConfigTrace;
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

/** The cloud config job end to end: a controller built as the app builds one fetches a file config and a config interface reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudConfigCtrlTest {

    /**
     * The same code appears in the check answer, in the package header and on ThemeConfig.
     */
    private static final String CODE = "C3001";
    private static final String CONFIG = "{\"theme\":\"dark\"}";

    /**
     * type = 2 matches the type in the UpdateConfigItem the server sends.
     */
    @com.oplus.nearx.cloudconfig.anotation.Config(configCode = CODE, type = 2)
    public interface ThemeConfig {
        /**
         * The polling loops treat null as not yet loaded and keep waiting.
         */
        File file();
    }

    private final MockWebServer server = new MockWebServer();
    private KeyPair keys;
    /** What the server offers: the config's version and its content. */
    private volatile int version = 5;
    private volatile String content = CONFIG;
    /** Whether the package's content is gzip data, as the server's packages are. */
    private volatile boolean gzipped = true;

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        // A fresh 256-bit EC pair for each test. pack signs with the private key, and the public
        // key reaches the controller through a system property.
        keys = generator.generateKeyPair();
        // One dispatcher answers every request: paths under /pkg/ get the package, and anything
        // else gets the update check answer.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    if (request.getPath().startsWith("/pkg/")) {
                        return new MockResponse().setBody(new Buffer().write(pack(content)));
                    }
                    // version is read when each request arrives, so raising it before checkUpdate
                    // makes the next answer offer the new version at the same download URL.
                    CheckUpdateConfigResponse answer = new CheckUpdateConfigResponse(200,
                            Collections.singletonList(new UpdateConfigItem(CODE, 2, version,
                                    server.url("/pkg/" + CODE).toString(), 0, ByteString.EMPTY)),
                            "product_ctrl", 1, ByteString.EMPTY);
                    // The check answer is the protobuf encoding, gzipped.
                    return new MockResponse().setBody(new Buffer().write(gzip(CheckUpdateConfigResponse.ADAPTER.encode(answer))));
                } catch (Exception e) {
                    // If building a response fails, the server answers 500 instead of the
                    // dispatcher throwing.
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        // The device is online.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Registers the internet capability on the active network, so connectivity checks find the
        // device online.
        Shadows.shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        // The settings that point the controller at this machine: the debug env's update url and the packages' key.
        System.setProperty("cloudconfig.test.url", "http://127.0.0.1:" + server.getPort() + "/v2/checkUpdate");
        System.setProperty("cloudconfig.public.key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty("cloudconfig.test.url");
        System.clearProperty("cloudconfig.public.key");
        server.shutdown();
    }

    @Test
    public void fetchedFileConfigIsReadThroughItsInterface() throws Exception {
        CloudConfigCtrl ctrl = new CloudConfigCtrl.Builder()
                .setProductId("product_ctrl")
                .setEnv(Env.TEST)
                .setConfigClasses(ThemeConfig.class)
                .build(RuntimeEnvironment.getApplication());
        ThemeConfig config = ctrl.createProxy(ThemeConfig.class);

        File file = null;
        // Polls every 100 ms for up to 10 s, because fetching and unpacking happen off the test
        // thread.
        for (long end = System.currentTimeMillis() + 10000; file == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            file = config.file();
        }

        assertNotNull(file);
        assertEquals(CONFIG, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // takeRequest returns the first recorded request, which is the update check, sent to the
        // path given in the property.
        assertEquals("/v2/checkUpdate", server.takeRequest().getRequestUrl().encodedPath());
    }

    @Test
    public void newerVersionOnTheServerReplacesTheKeptConfig() throws Exception {
        CloudConfigCtrl ctrl = new CloudConfigCtrl.Builder()
                .setProductId("product_update")
                .setEnv(Env.TEST)
                .setConfigClasses(ThemeConfig.class)
                .build(RuntimeEnvironment.getApplication());
        ThemeConfig config = ctrl.createProxy(ThemeConfig.class);
        // The first load must finish before the version is raised, so the later check replaces a
        // kept config rather than making the first fetch.
        assertEquals(CONFIG, awaitContent(config, CONFIG));

        // Version 6 is above the 5 offered before, so checkUpdate(true) finds a newer package to
        // fetch.
        version = 6;
        content = "{\"theme\":\"light\"}";
        ctrl.checkUpdate(true);
        assertEquals(content, awaitContent(config, content));
    }

    @Test
    public void packageThatIsNoGzipKeepsTheKeptConfig() throws Exception {
        CloudConfigCtrl ctrl = new CloudConfigCtrl.Builder()
                .setProductId("product_broken")
                .setEnv(Env.TEST)
                .setConfigClasses(ThemeConfig.class)
                .build(RuntimeEnvironment.getApplication());
        ThemeConfig config = ctrl.createProxy(ThemeConfig.class);
        assertEquals(CONFIG, awaitContent(config, CONFIG));

        version = 6;
        // The new package is still signed over its bytes, but its content is raw JSON instead of
        // gzip data.
        gzipped = false;
        ctrl.checkUpdate(true);
        // The broken version's load fails (state 200); no empty file of it takes the kept config's place.
        ConfigTrace trace = ctrl.getConfigTrace(CODE);
        // Waits up to 10 s, in 100 ms steps, for the trace to reach 200.
        for (long end = System.currentTimeMillis() + 10000; trace.getState() != 200 && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        assertEquals(200, trace.getState());
        assertEquals(CONFIG, awaitContent(config, CONFIG));
    }

    private static String awaitContent(ThemeConfig config, String expected) throws Exception {
        String read = null;
        // Returns the last content read, or null if no file existed, so the caller's assertEquals
        // reports what was actually there when the time ran out.
        for (long end = System.currentTimeMillis() + 10000; !expected.equals(read) && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            File file = config.file();
            read = file == null || !file.exists() ? null : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        return read;
    }

    /** The package form NetSourceDownCloudTask reads: header, gzip content and its signature. */
    private byte[] pack(String config) throws Exception {
        // The signature covers the content bytes exactly as written, gzipped or not.
        byte[] content = gzipped ? gzip(config.getBytes(StandardCharsets.UTF_8)) : config.getBytes(StandardCharsets.UTF_8);
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(keys.getPrivate());
        signer.update(content);
        byte[] signature = signer.sign();
        byte[] header = CODE.getBytes(StandardCharsets.UTF_8);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        out.writeShort(0);
        // The int counts the bytes from the header-length short through the content, without the
        // signature. With the 5-byte code and 30 content bytes it is 2 + 5 + 4 + 1 + 30 = 42.
        out.writeInt(2 + header.length + 4 + 1 + content.length);
        out.writeShort(header.length);
        out.write(header);
        out.writeInt(content.length);
        out.writeByte(2);
        out.write(content);
        // The signature is written last, with no length field of its own.
        out.write(signature);
        out.flush();
        return bytes.toByteArray();
    }

    private static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the GZIP stream in the try block writes its trailer before toByteArray reads the
        // bytes.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(bytes);
        }
        return out.toByteArray();
    }
}
