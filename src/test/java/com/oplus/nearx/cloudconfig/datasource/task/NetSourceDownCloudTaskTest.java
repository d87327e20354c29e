/*
 * Tests the download step of a cloud config against a local MockWebServer. setUp makes a fresh EC
 * key pair, and pack builds a package whose gzipped content is signed with it, either correctly or
 * over other bytes. download queues that package as the server's next response and runs
 * NetSourceDownCloudTask with the Base64 public key, which returns a SourceDownRet. In the success
 * case, FileHandleCloudTask then moves the temp file to the config's file path. A listener built
 * in stat() records loading and updated callbacks in states, so the last notification can be
 * checked.
 */
package com.oplus.nearx.cloudconfig.datasource.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.oplus.common.LogLevel;
import com.oplus.common.Logger;
import com.oplus.nearx.cloudconfig.Env;
import com.oplus.nearx.cloudconfig.api.IConfigStateListener;
import com.oplus.nearx.cloudconfig.bean.ConfigData;
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem;
import com.oplus.nearx.cloudconfig.datasource.DirConfig;
import com.oplus.nearx.cloudconfig.stat.TaskStat;
import com.oplus.nearx.net.ICloudHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import okio.ByteString;

/** Fetch and keep of the cloud config job: a signed package downloaded, verified and stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetSourceDownCloudTaskTest {

    /**
     * Plain JSON that the package carries gzipped; the success test compares the stored file with
     * it byte for byte.
     */
    private static final String CONFIG = "{\"banner\":\"on\"}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Filled in call order by the listener from stat(); only the last entry is asserted.
     */
    private final List<String> states = new ArrayList<>();
    private KeyPair keys;
    private DirConfig dirConfig;

    @Before
    public void setUp() throws Exception {
        server.start();
        // A new 256-bit EC key pair per test: pack signs with the private half, and download hands
        // the public half to the task.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        keys = generator.generateKeyPair();
        // The same DirConfig is later given to FileHandleCloudTask, so the expected path in the
        // success test comes from the object that decides it.
        dirConfig = new DirConfig(RuntimeEnvironment.getApplication(), Env.RELEASE, "product_down",
                "", "", new Logger(LogLevel.LEVEL_ERROR, "test"), false);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private TaskStat stat() {
        IConfigStateListener listener = new IConfigStateListener() {
            @Override public void onConfigBuild(List<String> ids) { }
            @Override public void onHardcodedConfigsCopied(List<ConfigData> list) { }
            @Override public void onConfigCached(List<ConfigData> list) { }
            @Override public void onConfigVersionChecking(String configId) { }
            @Override public void onConfigLoading(int code, String configId, int value) { states.add("loading " + value); }
            @Override public void onConfigUpdated(int code, String configId, int value, String path) {
                states.add("updated " + configId + " " + value + " " + path);
            }
            @Override public void onConfigLoadFailed(int code, String configId, int value, Throwable e) { }
        };
        // The id "C2001" and the numbers 2 and 5 match the UpdateConfigItem in download, so the
        // updated callback ends up as "updated C2001 5 <path>".
        return TaskStat.Companion.create(100, "product_down", "C2001", 2, 5, "CN", 1, null, listener,
                message -> Unit.INSTANCE);
    }

    private SourceDownRet download(byte[] pack, TaskStat stat) {
        // MockWebServer hands each queued response to the next request, here the task's single
        // fetch of the item's URL.
        server.enqueue(new MockResponse().setBody(new Buffer().write(pack)));
        // The item's URL points at the mock server, so the task's fetch gets the queued package.
        UpdateConfigItem item = new UpdateConfigItem("C2001", 2, 5, server.url("/pkg/C2001").toString(), 0,
                ByteString.EMPTY);
        // The key goes to the task as Base64 of its standard encoded form, the same encoding the
        // ban-list test puts in a system property.
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        // runLogic runs on the calling thread and returns the result directly, so no waiting is
        // needed before the asserts.
        return new NetSourceDownCloudTask(dirConfig, ICloudHttpClient.DEFAULT, stat, item, publicKey, 10000).runLogic();
    }

    @Test
    public void signedPackageIsVerifiedAndStoredAsFileConfig() throws Exception {
        TaskStat stat = stat();
        SourceDownRet ret = download(pack(true), stat);

        assertTrue(ret.isDataValid());
        // process takes the temp file named in ret and returns the final path of the stored
        // config.
        String path = new FileHandleCloudTask(dirConfig, ret, stat).process();

        assertEquals(dirConfig.filePath("C2001", 5, 2, ""), path);
        assertEquals(CONFIG, new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        // After process the temp file no longer exists under its old name, so only the final copy
        // is left.
        assertFalse(new File(ret.getTempConfigFile()).exists());
        assertTrue(stat.isSuccess());
        assertEquals("updated C2001 5 " + path, states.get(states.size() - 1));
    }

    @Test
    public void packageWithWrongSignatureIsRefused() throws Exception {
        TaskStat stat = stat();
        SourceDownRet ret = download(pack(false), stat);

        assertFalse(ret.isDataValid());
        // A refused package reports no temp file at all, not a path to unverified bytes.
        assertNull(ret.getTempConfigFile());
        assertFalse(stat.isSuccess());
        // The stat keeps the refusal's code as well as a failed state.
        assertEquals(-101, stat.errorCode());
    }

    /** short, short, int spec size, short header size, header, int content hash, byte, content, signature. */
    private byte[] pack(boolean signed) throws Exception {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(CONFIG.getBytes(StandardCharsets.UTF_8));
        }
        byte[] content = gz.toByteArray();
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(keys.getPrivate());
        // With signed false, the signature is still well formed but covers other bytes, so it does
        // not match the content.
        signer.update(signed ? content : "other".getBytes(StandardCharsets.UTF_8));
        byte[] signature = signer.sign();
        byte[] header = "C2001".getBytes(StandardCharsets.UTF_8);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        out.writeShort(0);
        // The spec size counts everything after it up to the end of the content: 2 for the header
        // length, the header, 4 for the content length, 1 byte, and the content. For "C2001" that
        // is 2+5+4+1 = 12 plus the content length; the signature is not counted.
        out.writeInt(2 + header.length + 4 + 1 + content.length);
        out.writeShort(header.length);
        out.write(header);
        out.writeInt(content.length);
        out.writeByte(2);
        out.write(content);
        // The signature has no length prefix and simply runs to the end of the package.
        out.write(signature);
        out.flush();
        return bytes.toByteArray();
    }
}
