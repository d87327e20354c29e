/*
 * Drives the store's statistics start against a MockWebServer that plays the cloud config service,
 * then checks that a banned event is not stored. setUp signs two rows packages with a fresh EC key
 * and installs a dispatcher that answers update checks and package fetches. It also gives the
 * shadow network internet and points each area's check URL and the public key at the server
 * through system properties. The test waits for the ban list to reach the remote config's event
 * black map, sends one banned and one kept event, and expects exactly one stored row. tearDown
 * clears those properties, resets the stored track id and stops the server.
 */
package com.oplus.nearx.track.internal.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigItem;
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigRequest;
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigResponse;
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem;
import com.oplus.nearx.track.TrackApi;
import com.rm.base.util.SPUtils;
import com.rm.base.util.Utils;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.ByteArrayInputStream;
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
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

/**
 * Jobs 1 and 2 from the store's statistics start: the store's track id pulls its product's ban list
 * from the cloud config, and a banned store event is no longer kept while the others are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigBlackListTest {

    private static final long APP_ID = 20002L;
    /**
     * The product id the check response names; it is derived from the same app id as the config
     * codes.
     */
    private static final String PRODUCT = "compass_" + APP_ID;
    /**
     * The dispatcher picks the ban-list package for any download path ending with this code; every
     * other package path gets the rules package.
     */
    private static final String CODE = "BUSINESS_" + APP_ID + "_BanList_V3";
    private static final String RULES = "BUSINESS_" + APP_ID + "_EventRule_V3";
    /**
     * Each area gets the same URL in setUp, and each is cleared again in tearDown.
     */
    private static final String[] AREAS = {"cn", "eu", "sa", "sea"};

    private final MockWebServer server = new MockWebServer();
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        KeyPair keys = generator.generateKeyPair();
        // One row with data1 "store" and data2 "banned", which the test then expects in the black
        // map under the key "store_banned".
        byte[] banList = pack(keys, CODE, "INSERT INTO config VALUES ('store', 'banned', '', '')");
        // A null insert leaves the event-rules table created but empty.
        byte[] rules = pack(keys, RULES, null);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Package downloads are told apart from update checks by the "/pkg/" path prefix.
                if (request.getPath().startsWith("/pkg/")) {
                    return new MockResponse().setBody(new Buffer().write(request.getPath().endsWith(CODE) ? banList : rules));
                }
                // The server answers the configs that the check names: the ban list and the (empty) event rules.
                List<UpdateConfigItem> items = new ArrayList<>();
                try {
                    // The check request carries a gzipped CheckUpdateConfigRequest as URL-safe
                    // Base64 in the "body" query parameter, and this reverses both steps. A bad
                    // body is answered with 400.
                    byte[] body = Base64.getUrlDecoder().decode(request.getRequestUrl().queryParameter("body"));
                    for (CheckUpdateConfigItem item : CheckUpdateConfigRequest.ADAPTER.decode(gunzip(body)).getItem_list()) {
                        // Every requested code gets an item whose URL points back at "/pkg/<code>"
                        // on this server, so the client's next requests fetch the packages above.
                        items.add(new UpdateConfigItem(item.getConfig_code(), 1, 3,
                                server.url("/pkg/" + item.getConfig_code()).toString(), 0, ByteString.EMPTY));
                    }
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(400);
                }
                CheckUpdateConfigResponse answer = new CheckUpdateConfigResponse(200, items, PRODUCT, 1, ByteString.EMPTY);
                try {
                    // The response body is the encoded answer gzipped, mirroring the request's
                    // encoding; a gzip failure gives 500.
                    return new MockResponse().setBody(new Buffer().write(gzip(CheckUpdateConfigResponse.ADAPTER.encode(answer))));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        // Robolectric shadows give the active network the internet capability, so code that reads
        // the active network's capabilities finds internet.
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        // The settings that point the cloud config at this machine, whatever region an earlier init chose.
        for (String area : AREAS) {
            System.setProperty("cloudconfig." + area + ".url", "http://127.0.0.1:" + server.getPort() + "/v2/checkUpdate");
        }
        // The pack signatures were made with the matching private key.
        System.setProperty("cloudconfig.public.key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
    }

    @After
    public void tearDown() throws IOException {
        for (String area : AREAS) {
            System.clearProperty("cloudconfig." + area + ".url");
        }
        System.clearProperty("cloudconfig.public.key");
        // Undoes the track id put in the test.
        SPUtils.getInstance().put("store_track_app_id", 0L);
        server.shutdown();
    }

    @Test
    public void bannedEventIsDroppedOnceTheCloudBanListArrives() throws Exception {
        // The store's tracking start, as StoreProxyHelper.initStore reaches it, with the store's track id.
        Utils.init(context);
        SPUtils.getInstance().put("store_track_app_id", APP_ID);
        GlobalConfigHelper.INSTANCE.setContext(context); // an earlier test's init keeps its own application
        // init runs only after Utils, the track id and GlobalConfigHelper are set; the ban list
        // then arrives in the background, which is why the loop below waits for it.
        RmStoreStatisticsHelper.getInstance().init();

        IRemoteConfig remote = TrackApi.getInstance(APP_ID).getRemoteConfigManager();
        // Polls every 50 ms for up to 10 s until the black map has any entry.
        for (long end = System.currentTimeMillis() + 10000; remote.getEventBlackMap().isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertTrue(remote.getEventBlackMap().containsKey("store_banned"));

        // Both events share the "store" group; only "kept" has no rule, so a single row is
        // expected.
        RmStoreStatisticsHelper.getInstance().onEvent("banned", "store", Collections.singletonMap("page", "home"));
        RmStoreStatisticsHelper.getInstance().onEvent("kept", "store", Collections.singletonMap("page", "home"));
        // Waits for at least one row; the exact-count assert that follows also fails if the banned
        // event was stored too.
        for (long end = System.currentTimeMillis() + 10000; storedRows() < 1 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(1, storedRows());
    }

    private int storedRows() {
        File file = context.getDatabasePath("track_event_" + APP_ID + ".db");
        // A missing file, or a query that throws because the table does not exist yet, counts as 0
        // so the waiting loop goes on.
        if (!file.exists()) return 0;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM track_event_all_net", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A rows config: a SQLite database whose table holds data1..data4, packed and signed as the server sends it. */
    private byte[] pack(KeyPair keys, String code, String insert) throws Exception {
        File dbFile = new File(context.getCacheDir(), code + ".db");
        // Deleting first makes each pack start from a fresh database file.
        dbFile.delete();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null)) {
            db.execSQL("CREATE TABLE config (data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT)");
            if (insert != null) db.execSQL(insert);
        }
        // The whole SQLite file, gzipped, is the content that gets signed.
        byte[] content = gzip(Files.readAllBytes(dbFile.toPath()));
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(keys.getPrivate());
        signer.update(content);
        byte[] signature = signer.sign();
        byte[] header = code.getBytes(StandardCharsets.UTF_8);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        out.writeShort(0);
        // Same layout as the file-config package: 2 + code length + 4 + 1 + content length; for
        // CODE's 29 bytes that is 36 plus the content.
        out.writeInt(2 + header.length + 4 + 1 + content.length);
        out.writeShort(header.length);
        out.write(header);
        out.writeInt(content.length);
        out.writeByte(1);
        out.write(content);
        out.write(signature);
        out.flush();
        return bytes.toByteArray();
    }

    private static byte[] gunzip(byte[] bytes) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return in.readAllBytes();
        }
    }

    private static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(bytes);
        }
        return out.toByteArray();
    }
}
