/*
 * Exercises the client that reads another app's shared files through a bound AIDL service. The
 * first test installs a fake migration package and maps its service component to an in-process
 * stub that records calls. It then drives the helper from a worker thread while the test thread
 * keeps draining the main looper, because the binding is delivered there and the helper refuses to
 * run on the main thread. It checks the answers, that the caller's package name is passed, that
 * bad paths never reach the service, and the main-thread guard. The second test uses a context
 * whose bindService always fails, and checks that each call tries to bind again.
 */
package com.heytap.browser.datamigration.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.heytap.datashared.IDataShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataSharedHelperTest {

    private static final String MIGRATION_PKG = "com.heytap.datamigration";

    /** The migration app's service: one shared file, and a record of who asked. */
    private static class FakeDataShared extends IDataShared.Stub {
        /**
         * Holds "clientPkg:path" for each isFileExists call that reached the service; the count at
         * the end shows which calls got through.
         */
        final List<String> calls = new ArrayList<>();

        @Override public boolean isFileExists(String clientPkg, String path) {
            calls.add(clientPkg + ":" + path);
            // Only this one path exists, so any other path, such as notes/b.txt, answers false.
            return "notes/a.txt".equals(path);
        }
        @Override public Uri getFilePath(String clientPkg, String path) {
            return Uri.parse("content://" + MIGRATION_PKG + "/" + clientPkg + "/" + path);
        }
        @Override public boolean deleteFile(String clientPkg, String path) { return false; }
        @Override public boolean deleteAllFiles(String clientPkg) { return true; }
        @Override public void setDebug(String clientPkg, boolean isDebug) { }
        @Override public String getDeviceMessage(String clientPkg, int clientVersionCode) { return ""; }
    }

    /** Runs a call off the main thread (as the SDK demands) while the main looper delivers the binding. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        // FutureTask returns the worker's result through get(); an exception thrown in the call
        // comes back wrapped in ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // Idling the main looper every 10 ms lets the service connection callback run while the
        // worker waits for it.
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return task.get();
    }

    @Test
    public void sharedFilesAreReadThroughTheMigrationAppsServiceAndBadPathsAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = MIGRATION_PKG;
        info.versionName = "1.0";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Installs the package the helper binds to; its service is named by the package plus
        // ".DataSharedService".
        pm.installPackage(info);
        FakeDataShared service = new FakeDataShared();
        // Binding to this component hands the fake stub to the helper's connection.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(MIGRATION_PKG, MIGRATION_PKG + ".DataSharedService"), service);
        DataSharedHelper helper = DataSharedHelper.getInstance();

        assertTrue(offMain(() -> helper.isFileExists(app, "notes/a.txt")));
        assertFalse(offMain(() -> helper.isFileExists(app, "notes/b.txt")));
        // The first recorded call shows that the caller's own package name is sent to the service
        // as clientPkg.
        assertEquals(app.getPackageName() + ":notes/a.txt", service.calls.get(0));
        assertEquals(Uri.parse("content://" + MIGRATION_PKG + "/" + app.getPackageName() + "/notes/a.txt"),
                offMain(() -> helper.getFilePath(app, "notes/a.txt")));

        // Absolute or hidden paths are refused before any call; the main thread may not wait on the binding.
        for (String bad : new String[] {"/data/a.txt", "../a.txt"}) {
            try {
                offMain(() -> helper.isFileExists(app, bad));
                throw new AssertionError("accepted " + bad);
            } catch (java.util.concurrent.ExecutionException e) {
                assertTrue(e.getCause() instanceof IllegalArgumentException);
            }
        }
        try {
            // Called directly, on the test's main thread, so the guard's exact message can be
            // checked.
            helper.isFileExists(app, "notes/a.txt");
            throw new AssertionError("ran on the main thread");
        } catch (RuntimeException e) {
            assertEquals("Can't run on main thread !", e.getMessage());
        }
        // Only the a.txt and b.txt checks are recorded: getFilePath does not record, and neither
        // the bad paths nor the main-thread call reached the service.
        assertEquals(2, service.calls.size());
    }

    @Test
    public void aRefusedBindIsTriedAgainOnTheNextCall() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = MIGRATION_PKG;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A one-element array, so the anonymous context can count binds.
        int[] binds = {0};
        Context refusing = new ContextWrapper(app) {
            // Returning itself keeps the wrapper binding through this refusing context instead of
            // the real application.
            @Override public Context getApplicationContext() { return this; }
            @Override public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                binds[0]++;
                return false;
            }
        };
        DataSharedWrapper wrapper = new DataSharedWrapper();

        // A refused bind makes the call answer false instead of throwing; the second call binds
        // again, which gives the two binds counted below.
        assertFalse(wrapper.isFileExists(refusing, "notes/a.txt"));
        assertFalse(wrapper.isFileExists(refusing, "notes/a.txt"));
        assertEquals(2, binds[0]);
    }
}
