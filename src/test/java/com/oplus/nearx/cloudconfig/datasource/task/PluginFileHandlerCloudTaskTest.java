/*
 * Tests the unpacking of a plugin config. run builds a zip holding an encoded TapManifest and one
 * plugin file, gzips it into a temp file as if it had been downloaded, and hands it through a
 * valid SourceDownRet to PluginFileHandlerCloudTask.runLogic. The manifest lists the plugin with
 * an MD5 chosen by each test. The right hex digest keeps the plugin, while any other digest leaves
 * an empty plugin list and a failed stat.
 */
package com.oplus.nearx.cloudconfig.datasource.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oplus.common.LogLevel;
import com.oplus.common.Logger;
import com.oplus.nearx.cloudconfig.Env;
import com.oplus.nearx.cloudconfig.bean.ConfigData;
import com.oplus.nearx.cloudconfig.bean.TapManifest;
import com.oplus.nearx.cloudconfig.datasource.DirConfig;
import com.oplus.nearx.cloudconfig.stat.TaskStat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Unit;
import okio.ByteString;

/** A plugin config is unpacked into the plugin dir only when its files match the manifest's MD5s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginFileHandlerCloudTaskTest {

    /**
     * The plugin's only bytes: written as the zip entry and hashed for the expected MD5.
     */
    private static final byte[] PLUGIN = "plugin body".getBytes(StandardCharsets.UTF_8);

    private TapManifest run(String listedMd5, TaskStat stat) throws Exception {
        DirConfig dirConfig = new DirConfig(RuntimeEnvironment.getApplication(), Env.RELEASE, "product_plugin",
                "", "", new Logger(LogLevel.LEVEL_ERROR, "test"), false);
        // The single manifest entry names face.so, the same name as the zip entry, so the check
        // compares that entry's bytes with listedMd5.
        TapManifest manifest = new TapManifest(Collections.singletonList(
                new TapManifest.PluginInfo("face.so", listedMd5, ByteString.EMPTY)), ByteString.EMPTY);
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            // The manifest and the plugin share one zip, with the manifest entry written first.
            zip.putNextEntry(new ZipEntry("TapManifest"));
            zip.write(TapManifest.ADAPTER.encode(manifest));
            zip.putNextEntry(new ZipEntry("face.so"));
            zip.write(PLUGIN);
        }
        File download = File.createTempFile("plugin", ".gz");
        try (GZIPOutputStream gzip = new GZIPOutputStream(new FileOutputStream(download))) {
            gzip.write(zipBytes.toByteArray());
        }
        // true marks the download as valid; the id "C3001" and the numbers 3 and 9 match those in
        // stat().
        SourceDownRet ret = new SourceDownRet(true, download.getAbsolutePath(), new ConfigData("C3001", 3, 9));
        return new PluginFileHandlerCloudTask(dirConfig, ret, stat).runLogic();
    }

    private static TaskStat stat() {
        // The null listener means no state callbacks are collected here; the asserts read only the
        // stat.
        return TaskStat.Companion.create(100, "product_plugin", "C3001", 3, 9, "CN", 1, null, null,
                message -> Unit.INSTANCE);
    }

    @Test
    public void pluginMatchingItsManifestIsKept() throws Exception {
        // BigInteger(1, …) reads the digest as a positive number, and %032x pads it to 32
        // lowercase hex digits, so a digest that starts with zero bytes still gives a full-length
        // string.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(PLUGIN)));
        TaskStat stat = stat();

        TapManifest manifest = run(md5, stat);

        assertEquals("face.so", manifest.getPluginList().get(0).getPluginName());
        assertTrue(stat.isSuccess());
    }

    @Test
    public void pluginWithOtherMd5IsRefused() throws Exception {
        TaskStat stat = stat();

        // A well-formed 32-digit hex string that is not the digest of PLUGIN.
        TapManifest manifest = run("0123456789abcdef0123456789abcdef", stat);

        // On a mismatch the returned manifest has no plugins, rather than an exception being
        // thrown.
        assertTrue(manifest.getPluginList().isEmpty());
        assertFalse(stat.isSuccess());
        assertEquals(-6, stat.errorCode());
    }
}
