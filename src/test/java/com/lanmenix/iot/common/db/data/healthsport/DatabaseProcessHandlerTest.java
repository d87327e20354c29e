/*
 * Drives the database-process request handler directly, with no provider or binder between. Each
 * send builds a DBRequestParam naming a data source class and an operator, wraps it in a request
 * for the "/db/datahandler" route, and passes it to handleRequest with a change listener and a
 * callback. The callback collects every BgProcessResult in answers and the listener counts
 * changes, so each test reads the handler's replies and side effects from those two fields. The
 * tests check that writes answer once each, that reads come back in chunks, and that an unknown
 * operator, an unknown source or a failing store each answer with code 1.
 */
package com.lanmenix.iot.common.db.data.healthsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.api.BgProcessRequestParams;
import com.lanmenix.iot.common.bgprocess.api.BgProcessResult;
import com.lanmenix.iot.common.bgprocess.api.ICallback;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.multiprocess.MultiProcessDBDataHandlerHelper;
import com.lanmenix.iot.common.db.multiprocess.MultiProcessDBDataSource;
import com.lanmenix.iot.common.db.multiprocess.utils.MultiProcessDBTransformUtils;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import android.app.Application;
import android.os.Parcelable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The database-process side of the data sources ("/db/datahandler"): operators, chunked answers, errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseProcessHandlerTest {
    /**
     * A new handler is built in open before each test, initialised on the Robolectric application.
     */
    private Application app;
    private MultiProcessDBDataHandlerHelper handler;
    /**
     * Every result the handler reports through callback, in arrival order; the tests index it to
     * tell chunks and errors apart. JUnit makes a new test object for each test method, so it
     * starts empty in each test.
     */
    private final List<BgProcessResult> answers = new ArrayList<>();
    /**
     * Incremented once by the listener in send for each change the handler reports; reads and
     * failed requests leave it alone.
     */
    private int changes;
    /**
     * A Stub, so the handler calls it as it would a client across the binder. The tests read
     * answers right after send returns, so they rely on the handler calling back before
     * handleRequest returns.
     */
    private final ICallback callback = new ICallback.Stub() {
        @Override
        public void onResult(BgProcessResult result) {
            answers.add(result);
        }
    };

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        handler = new MultiProcessDBDataHandlerHelper();
        handler.init(app);
    }

    /**
     * Builds a request for one data source, named by class name, and one operator; the condition
     * goes through toDBConditions, and the three trailing nulls leave the remaining request fields
     * unset.
     */
    private void send(String source, int operator, List<Parcelable> rows, Object condition) throws Exception {
        MultiProcessDBDataSource.DBRequestParam param = new MultiProcessDBDataSource.DBRequestParam(source, operator, rows,
                MultiProcessDBTransformUtils.Companion.toDBConditions(condition), null, null, null);
        handler.handleRequest(app, unit -> changes++, new BgProcessRequestParams("/db/datahandler", param, "/db/t_sport"), callback);
    }

    @Test
    public void rowsGoInAndComeBackInChunksOfTen() throws Exception {
        String source = HealthSportDataSource.class.getName();
        // Twelve days on one device, one row per request, so the read below has more rows than fit
        // in one chunk of ten.
        for (int day = 1; day <= 12; day++) {
            HealthSportDomain row = new HealthSportDomain();
            row.setUserId(BusImpl.getInstance().getUserId());
            row.setDeviceId("AA:10");
            row.setDate(day);
            row.setSteps(day * 100);
            // Operator 1 with a single wrapped row: each call yields one answer and one change,
            // hence 12 of each after the loop.
            send(source, 1, Collections.singletonList(Parcels.wrap(row)), null);
        }
        assertEquals(12, answers.size());
        assertEquals(12, changes);

        answers.clear();
        // Operator 8 with a condition on device AA:10 brings back the rows written above; no rows
        // are sent with it.
        send(source, 8, null, HealthSportDataSource.whereDeviceId("AA:10"));
        // 12 rows: a full chunk marked "more to come" (2), then the last one (0); reads change nothing
        assertEquals(2, answers.size());
        assertEquals(2, answers.get(0).getCode());
        assertEquals(0, answers.get(1).getCode());
        List<Parcelable> first = ((MultiProcessDBDataSource.DBResponseParam) answers.get(0).getData()).getDomainList();
        List<Parcelable> last = ((MultiProcessDBDataSource.DBResponseParam) answers.get(1).getData()).getDomainList();
        // The 12 rows split as 10 in the first chunk and 2 in the last.
        assertEquals(10, first.size());
        assertEquals(2, last.size());
        // Rows cross as Parcelables; Parcels.unwrap restores the domain object from the first
        // chunk.
        HealthSportDomain back = Parcels.unwrap(first.get(0));
        assertEquals("AA:10", back.getDeviceId());
        assertEquals(12, changes);
    }

    @Test
    public void unknownOperatorOrSourceIsAnError() throws Exception {
        // 42 is not an operator the handler knows, and the error message names it.
        send(HealthSportDataSource.class.getName(), 42, null, null);
        // A class name that resolves to no data source; the error message carries that name.
        send("com.example.NoSuchSource", 8, null, null);
        assertEquals(2, answers.size());
        assertEquals(1, answers.get(0).getCode());
        assertTrue(answers.get(0).getMessage().contains("unknown db operator 42"));
        assertEquals(1, answers.get(1).getCode());
        assertTrue(answers.get(1).getMessage().contains("com.example.NoSuchSource"));
        assertEquals(0, changes);
    }

    @Test
    public void aClearThatFailsIsAnError() throws Exception {
        // a store of its own whose database is closed, so dropping the tables fails
        Field instance = DongHaDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object shared = instance.get(null);
        instance.set(null, null);
        try {
            DongHaDao.getInstance().init(app);
            // Closing that store's database makes the operator 10 request fail inside the handler.
            DongHaDao.getInstance().getSession().getDatabase().close();
            send(HealthSportDataSource.class.getName(), 10, null, null);
        } finally {
            // Puts the shared singleton back even if send throws, so later tests keep their open
            // database.
            instance.set(null, shared);
        }
        // The failure comes back as one answer with code 1, not as an exception out of send.
        assertEquals(1, answers.size());
        assertEquals(1, answers.get(0).getCode());
    }
}
