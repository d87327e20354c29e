/*
 * Checks where log lines are saved under a temporary root. LogUtil.d writes into the folder path
 * it is given, and Logger writes into a folder named after its tag under LogPath.logDir. The
 * static LogUtil.enabled switches saving for both. setUp points LogPath at the temporary root and
 * turns saving on, and tearDown turns it off again, since the flag outlives the test class.
 */
package com.lanmenix.iot.common.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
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
public class LogFilesTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterward, so no test sees another's
     * files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        LogPath.setRootFolder(folder.getRoot().getAbsolutePath());
        LogUtil.enabled = true;
    }

    @After
    public void tearDown() {
        LogUtil.enabled = false;
    }

    /**
     * Joins the contents of every file in dir, in listFiles order. A missing folder makes
     * listFiles return null, so the result is "".
     */
    private static String read(File dir) throws Exception {
        File[] files = dir.listFiles();
        StringBuilder sb = new StringBuilder();
        if (files != null) {
            for (File f : files) {
                sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    @Test
    public void linesGoToTheFolderOfTheirPathOrTag() throws Exception {
        LogUtil.d("sync started", LogPath.syncDir);
        Logger.e("sport failed", LogTag.SPORT);

        assertTrue(new File(LogPath.syncDir).getAbsolutePath().startsWith(LogPath.logDir));
        // LogUtil marks this level with a lowercase "d", while Logger writes "E" in upper case, as
        // the next assertion expects.
        assertTrue(read(new File(LogPath.syncDir)).contains("d sync started"));
        assertTrue(read(new File(LogPath.logDir, LogTag.SPORT)).contains("E sport failed"));
    }

    @Test
    public void nothingIsSavedWhileLoggingIsOff() throws Exception {
        LogUtil.enabled = false;
        LogUtil.d("hidden", LogPath.syncDir);
        Logger.d("hidden", LogTag.SPORT);

        // Not even the folders are created while saving is off.
        assertFalse(new File(LogPath.syncDir).exists());
        assertFalse(new File(LogPath.logDir, LogTag.SPORT).exists());
    }

    @Test
    public void aTagCannotLeaveTheLogFolder() throws Exception {
        Logger.d("odd tag", "../../outside");

        assertFalse(new File(folder.getRoot(), "outside").exists());
        // Each slash in the tag becomes an underscore, so "../../outside" turns into the single
        // folder ".._.._outside" inside logDir.
        assertTrue(read(new File(LogPath.logDir, ".._.._outside")).contains("odd tag"));
    }
}
