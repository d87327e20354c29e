/*
 * Drives a test subclass of BaseDetailPresent through updateDateRange and checks the startDate and
 * endDate strings the base class sets against ranges rebuilt here with Calendar. Each
 * updateDateRange call ends in loadData, which the subclass records as a MyBaseCallback holding
 * the range of that moment. The test later completes every recorded callback and counts which
 * answers reach onDataLoaded. Both tests first start the app's preferences, database and
 * background-process providers, then swap a BleDevice in and, in finally, put back whatever
 * getDevice returned before.
 */
package com.lanmenix.iot.bracelet.detail.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.iot.common.vo.StepDetailVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Job 4, health detail pages: a page's period (week, month, year, counted back by offset) becomes
 * the date range its data is loaded for, and an answer for a range that is no longer current is
 * dropped (the user paged on before it came). A page opened for a second watch leaves the first
 * page on its own watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseDetailPresentTest {

    /** A detail presenter as the step/heart/SpO2 pages have them: loadData asks with a MyBaseCallback. */
    private static class Page extends BaseDetailPresent<Object, StepDetailVO> {
        /**
         * Every callback loadData made, in call order, so the test can answer them all after the
         * last range is set.
         */
        final List<MyBaseCallback> asked = new ArrayList<>();
        /**
         * Dates passed to onDataLoaded; an answer the base class drops adds nothing here.
         */
        final List<String> shown = new ArrayList<>();

        @Override
        protected void loadData(int pageIndex, int periodType) {
            // startDate and endDate are read at call time, so each callback keeps the range that
            // was current when it was asked.
            asked.add(new MyBaseCallback(pageIndex, periodType, startDate, endDate));
        }

        @Override
        protected void onLoadFailed(int pagerIndex, AGException e) {
        }

        @Override
        protected void onDataLoaded(int pagerIndex, StepDetailVO data, String date) {
            // Only the date is kept, because the test checks which answers arrived, not their
            // data.
            shown.add(date);
        }
    }

    /**
     * Same yyyy-MM-dd form as page.startDate and page.endDate, so the strings compare directly;
     * Locale.US keeps the digits ASCII whatever the JVM default locale is.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Test
    public void periodsBecomeRangesAndStaleAnswersAreDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(app);
        BgProcessServiceApiHelper.INSTANCE.setContext(app);
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
        Page page = new Page();
        // Kept so finally can restore it.
        BleDevice previous = page.getDevice();
        BleDevice watch = new BleDevice("AA:BB:CC:DD:E4:01", "Detail Watch");
        page.setDevice(watch);
        try {
            SPForUser.setWeekStartIndex(watch.getMac(), 0); // weeks start on Monday
            page.updateDateRange(0, 0, 1, -1); // last week
            Calendar monday = Calendar.getInstance();
            // Walks back from today to the latest Monday, today included; on a Monday the loop
            // does not run, and on a Thursday it steps back three days.
            while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                monday.add(Calendar.DAY_OF_MONTH, -1);
            }
            // One more week back gives last week's Monday, the expected start.
            monday.add(Calendar.DAY_OF_MONTH, -7);
            assertEquals(DAY.format(monday.getTime()), page.startDate);
            // Monday plus six days is Sunday, the last day of a Monday-start week.
            monday.add(Calendar.DAY_OF_MONTH, 6);
            assertEquals(DAY.format(monday.getTime()), page.endDate);

            page.updateDateRange(1, 0, 2, -1); // last month
            Calendar month = Calendar.getInstance();
            // Day 1 is set before the month step so the result is always a first of month: on 31
            // March this gives 1 February, where adding -1 month to 31 March would clamp to 28 or
            // 29 February.
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.add(Calendar.MONTH, -1);
            assertEquals(DAY.format(month.getTime()), page.startDate);
            // getActualMaximum gives that month's real length, for example 29 for February in a
            // leap year, so the expected end is last month's final day.
            month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
            assertEquals(DAY.format(month.getTime()), page.endDate);

            // The year range is checked as fixed strings, 1 January to 31 December of the previous
            // year.
            int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
            page.updateDateRange(2, 0, 3, -1);
            assertEquals(lastYear + "-01-01", page.startDate);
            assertEquals(lastYear + "-12-31", page.endDate);

            // Only the answer for the year (the current range) reaches the page.
            for (BaseDetailPresent<Object, StepDetailVO>.MyBaseCallback callback : page.asked) {
                // page.asked holds three callbacks (week, month, year) and each gets an empty
                // StepDetailVO; only the callback whose range is still current should pass it on.
                callback.onSuccess2(new StepDetailVO());
            }
            // One of three answers arrives, because the week and month callbacks carry ranges that
            // the year call has replaced.
            assertEquals(1, page.shown.size());
            // The shown date equals the start of the year range, so onDataLoaded gets the
            // callback's start date.
            assertEquals(lastYear + "-01-01", page.shown.get(0));
        } finally {
            // In finally, so a failed assertion still restores the device.
            page.setDevice(previous);
        }
    }

    @Test
    public void aSecondPageLeavesTheFirstOnItsOwnWatch() {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(app);
        BgProcessServiceApiHelper.INSTANCE.setContext(app);
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
        Page first = new Page();
        // Both pages exist before either device is set, so they would share any device state held
        // outside the instance.
        Page second = new Page();
        BleDevice previous = first.getDevice();
        BleDevice watch = new BleDevice("AA:BB:CC:DD:E4:02", "First Watch");
        first.setDevice(watch);
        try {
            // Setting a device on the second page must not change what the first returns.
            second.setDevice(new BleDevice("AA:BB:CC:DD:E4:03", "Second Watch"));
            assertSame(watch, first.getDevice());
        } finally {
            // Both pages are reset to the device the first page held at the start.
            first.setDevice(previous);
            second.setDevice(previous);
        }
    }
}
