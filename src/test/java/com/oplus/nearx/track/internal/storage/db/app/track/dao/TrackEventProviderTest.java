/*
 * Exercises the cross-process event DAO. Robolectric registers TrackEventProvider under the
 * package name plus ".Track.TrackEventProvider", and TrackEventDaoProviderImpl sends insert,
 * count, query and remove through it for one app id. After each write, the test opens that app
 * id's database directly to confirm the row arrived there or was removed.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Another process's event store: every call goes through TrackEventProvider into the app id's own database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackEventProviderTest {
    private static final long APP_ID = 40_017L;

    /**
     * Unlike the other tests' helpers this throws if the file or table is missing, which is
     * acceptable because it is only called after an insert.
     */
    private int storedRows(Application context) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("track_event_" + APP_ID + ".db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM track_event_all_net", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void eventsOfAnotherProcessAreKeptQueriedAndRemovedThroughTheProvider() {
        Application context = RuntimeEnvironment.getApplication();
        GlobalConfigHelper.INSTANCE.setContext(context);
        // The provider is registered before the DAO is built, so the DAO's calls have a provider
        // to reach.
        Robolectric.setupContentProvider(TrackEventProvider.class, context.getPackageName() + ".Track.TrackEventProvider");
        TrackEventDaoProviderImpl remote = new TrackEventDaoProviderImpl(APP_ID, context);
        int biz = DataType.BIZ.getValue();

        // insert returns how many events it wrote, which is 1 for this one-element list.
        assertEquals(1, remote.insert(Collections.singletonList(new TrackEventAllNet(0L, "{\"e\":1}", 5L, 0, biz))));
        assertEquals(1, storedRows(context));
        assertEquals(1, remote.queryCount(biz, TrackEventAllNet.class));

        // Reads back the stored event, whose data must equal the inserted JSON.
        List<ITrackEvent> stored = remote.queryEvents(0, 10, biz, TrackEventAllNet.class);
        assertEquals("{\"e\":1}", stored.get(0).getData());
        // Removing exactly the events that were read back returns 1 and leaves the table empty.
        assertEquals(1, remote.remove(stored));
        assertEquals(0, storedRows(context));
    }
}
