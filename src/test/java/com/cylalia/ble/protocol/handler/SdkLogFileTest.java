/*
 * Checks that SDK log lines land in a file under the log_save_path given to BLEManager.init, and
 * that re-initialising with isEnableLog false stops further writes. A get-info failure is used
 * only as a way to emit a known log line. The file's text after the second failure must match the
 * text after the first exactly. Teardown resets LogTool with no path and logging on, so the
 * temporary folder is not carried into later tests.
 */
package com.cylalia.ble.protocol.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylalia.ble.BLEManager;
import com.cylalia.ble.InitParam;
import com.cylalia.ble.logs.LogTool;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkLogFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        LogTool.init(null, true);
    }

    @Test
    public void sdkLinesGoToTheAppsLogFolderOnlyWhileLoggingIsOn() throws Exception {
        File dir = new File(folder.getRoot(), "ble_sdk");
        InitParam param = new InitParam();
        param.log_save_path = dir.getPath();
        BLEManager.init(param);
        // Event type 316 shows up in the expected line as "evt_type =316"; the other two arguments
        // only need to produce that line.
        GetParaResponseHandler.handleGetInfoFailure(316, 5, 0);

        File log = new File(dir, LogTool.LOG_FILE_NAME);
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("I/WEAR_CMD: [GET_INFO] get info failed! evt_type =316"));

        param.isEnableLog = false;
        BLEManager.init(param);
        GetParaResponseHandler.handleGetInfoFailure(331, 5, 0);
        // Comparing the whole text, rather than searching for 331, also proves that no other line
        // was appended while logging was off.
        assertEquals(text, new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }
}
