/*
 * Tests the account store built on Room's UserCenterDataBase, with LocalAccountDataSource wrapping
 * its accountDao. All database work runs on a worker thread through offMain. An account is
 * inserted and read back as the default for "1". Its raw userName column is then read through a
 * cursor to show it differs from the clear name. After deleting by ssoid, the same default query
 * returns null.
 */
package com.platform.usercenter.ac.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;


import com.platform.usercenter.basic.core.mvvm.AppExecutors;
import com.platform.usercenter.ac.storage.datasource.LocalAccountDataSource;
import com.platform.usercenter.ac.storage.db.UserCenterDataBase;
import com.platform.usercenter.ac.storage.table.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The account store through Room's generated UserCenterDataBase_Impl / AccountDao_Impl: a signed-in
 * account is written encrypted, read back in clear as the default account, and removed.
 * Needs room-compiler's output (kapt) on the class path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRoomStoreTest {

    /**
     * Each call gets its own single-thread executor, waits at most 10 s, and shuts the executor
     * down even on failure or timeout. Room by default rejects database access on the main thread,
     * which is why the work runs here.
     */
    private static <T> T offMain(Callable<T> work) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get(10, TimeUnit.SECONDS);
        } finally {
            worker.shutdownNow();
        }
    }

    @Test
    public void signedInAccountIsStoredEncryptedAndReadBackAsTheDefaultAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalAccountDataSource store = new LocalAccountDataSource(app, AppExecutors.getInstance(),
                UserCenterDataBase.Companion.getDataBase(app).accountDao());
        String ssoid = "uc-room-7001";
        // Only the fields asserted below matter; the rest are null, zero or fixed strings.
        AccountInfo account = new AccountInfo(ssoid, "primary-token", "ticket", "Alice", "alice@example.test",
                null, null, null, "CN", 0, 0, 0L, null, "device-7", "1", "online", "0", null);

        // The insert and the read share one worker call, so the read follows the insert.
        AccountInfo read = offMain(() -> {
            store.insert(account);
            return store.syncDefaultQueryInfo("1");
        });
        assertEquals(ssoid, read.getSsoid());
        assertEquals("Alice", read.getUserName());
        assertEquals("alice@example.test", read.getAccountName());
        assertEquals("primary-token", read.getPrimaryToken());

        String rawName = offMain(() -> {
            // The cursor is closed by try-with-resources, and the column is read as stored, not
            // through the data source's decryption.
            try (Cursor cursor = store.queryCursorForAccountStatus("1")) {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndexOrThrow("userName"));
            }
        });
        // The stored userName is not the clear name, so the column is encrypted at rest.
        assertNotEquals("Alice", rawName);

        AccountInfo afterDelete = offMain(() -> {
            store.deleteAccountById(ssoid);
            return store.syncDefaultQueryInfo("1");
        });
        // After deleting by ssoid the default query finds nothing and returns null, not an empty
        // account.
        assertNull(afterDelete);
    }
}
