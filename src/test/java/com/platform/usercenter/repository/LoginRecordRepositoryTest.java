/*
 * Drives LoginRecordRepository over the application's real Room database and AccountStorage, wired
 * by hand. Every write reaches storage through the disk executor, so each call is followed by
 * drainDisk before the next call or read. Reads observe the LiveData until it holds a value. The
 * test deletes all records first and again at the end, so it begins from an empty list and leaves
 * none behind.
 */
package com.platform.usercenter.repository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.platform.usercenter.ac.storage.AccountConfigDataSource;
import com.platform.usercenter.ac.storage.AccountStorage;
import com.platform.usercenter.ac.storage.db.CoreDataBase;
import com.platform.usercenter.basic.core.mvvm.AppExecutors;
import com.platform.usercenter.data.SelectAcBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The login records that the login panels offer, kept as one encrypted config row of CoreDataBase
 * (Room's generated CoreDataBase_Impl): newest login first, one record per account, removable per account.
 * Needs room-compiler's output (kapt) on the class path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRecordRepositoryTest {

    /**
     * Each get blocks until the empty task has run, or throws TimeoutException after 10 seconds.
     * Two rounds cover the data source's task and the config write it queues behind itself.
     */
    private static void drainDisk() throws Exception {
        // the data source posts to the disk executor, which posts the config write behind it
        for (int i = 0; i < 2; i++) {
            AppExecutors.getInstance().diskIO().submit(() -> { }).get(10, TimeUnit.SECONDS);
        }
    }

    /**
     * A no-op observer makes the LiveData active so it starts loading. The loop then polls up to
     * 100 times at 50 ms (about 5 s), idling the main looper so posted values arrive. On timeout
     * it returns null, and the caller's size() call would fail with NullPointerException. Removing
     * the observer in finally keeps it from outliving the call.
     */
    private static <T> T read(LiveData<T> data) throws Exception {
        Observer<T> observer = value -> { };
        data.observeForever(observer);
        try {
            for (int i = 0; i < 100 && data.getValue() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return data.getValue();
        } finally {
            data.removeObserver(observer);
        }
    }

    @Test
    public void recordsComeBackNewestFirstOnePerAccountAndCanBeRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreDataBase db = CoreDataBase.Companion.getDataBase(app);
        AccountStorage storage = new AccountStorage(db,
                new AccountConfigDataSource(AppExecutors.getInstance(), db.accountConfigDao()));
        LoginRecordRepository records = new LoginRecordRepository(
                new LocalLoginRecordDataSource(storage, AppExecutors.getInstance()));
        records.deleteAllLoginRecord();
        drainDisk();

        // Ssoid "11" is saved at times 100 and 300 with bob's 200 in between. The asserts expect
        // one alice entry carrying 300, placed ahead of bob.
        records.insertOrUpdateLoginRecord(new SelectAcBean("11", "alice@example.test", "+86", 100L));
        drainDisk();
        records.insertOrUpdateLoginRecord(new SelectAcBean("22", "bob@example.test", "+86", 200L));
        drainDisk();
        records.insertOrUpdateLoginRecord(new SelectAcBean("11", "alice@example.test", "+86", 300L));
        drainDisk();

        List<SelectAcBean> list = read(records.queryLoginRecord());
        assertEquals(2, list.size());
        assertEquals("alice@example.test", list.get(0).getAccount());
        assertEquals(300L, list.get(0).getLoginTime());
        assertEquals("bob@example.test", list.get(1).getAccount());

        // Removal is keyed by the account string, so only bob's record with ssoid "22" should
        // remain.
        records.deleteLoginRecordByAc("alice@example.test");
        drainDisk();
        List<SelectAcBean> left = read(records.queryLoginRecord());
        assertEquals(1, left.size());
        assertEquals("22", left.get(0).getSsoid());

        records.deleteAllLoginRecord();
        drainDisk();
    }
}
