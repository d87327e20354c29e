/*
 * Base presenter for detail screens. updateDateRange turns a period type and offset into a
 * startDate/endDate range and hands it to the subclass's loadData. MyBaseCallback keeps the range
 * it was issued for and drops any reply once the presenter's range has moved on, so only the
 * latest request reaches onDataLoaded or onLoadFailed. A second path keeps a per-month cache of
 * the days that have data, for the calendar popup, filled asynchronously from HealthDataApiHelper
 * with in-flight months de-duplicated. That path is off unless getDayLimit is overridden to return
 * something other than -1.
 */
package com.lanmenix.iot.bracelet.detail.base;

import androidx.lifecycle.LifecycleOwner;

import com.lanmenix.iot.bracelet.api.healthdata.HealthDataApiHelper;
import com.lanmenix.iot.bracelet.base.BaseBraceletPresent;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.WeekUtil;
import com.lanmenix.iot.common.widgets.calendar.MonthCalendarPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class BaseDetailPresent<V, T> extends BaseBraceletPresent<V> {

    /**
     * The range of the latest request. Callbacks compare against it to tell if they are stale.
     */
    protected String startDate = "";
    protected String endDate = "";
    protected List<String> timePoints = Arrays.asList(new String[]{"00:00", "06:00", "12:00", "18:00", "24:00"});
    protected DeviceCapability deviceCapability;
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Keyed by the popup's month key, with day-of-month numbers as values. The popup reads this
     * same map.
     */
    private final Map<String, List<Integer>> dataDaysCache = new HashMap<>();
    /**
     * Month keys with a query still in flight, so repeated calls do not send duplicates.
     */
    private final List<String> pendingQueries = new LinkedList<>();
    protected int firstDayOfWeek;
    protected String mac;
    protected int offset;

    @Override
    public void setDevice(BleDevice device) {
        super.setDevice(device);
        // With a null device, mac and deviceCapability keep their old values.
        if (device != null) {
            mac = device.getMac();
            DeviceConfigPresenterCard.getInstance(device);
            // The capability arrives asynchronously, so deviceCapability can still be null right
            // after this returns.
            BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).fetchCapability(device, true, new IHealthDeviceDelegate.IDeviceCapabilityCallback() {
                @Override
                public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
                    BaseDetailPresent.this.deviceCapability = deviceCapability;
                }
            });
        }
    }

    /**
     * Remembers the page, period and range of one request so its reply can be routed and checked.
     */
    public class MyBaseCallback implements BaseCallback<T> {

        int pageIndex;
        int periodType;
        String startDate;
        String endDate;

        public MyBaseCallback(int pagerIndex, int periodType, String startDate, String endDate) {
            this.pageIndex = pagerIndex;
            this.periodType = periodType;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        @Override
        public void onSuccess2(T byteAll) {
            // A newer updateDateRange has replaced the range, so this reply is discarded.
            if (!isRangeCurrent(startDate, endDate)) {
                return;
            }
            onDataLoaded(pageIndex, byteAll, startDate);
        }

        @Override
        public void onError2(AGException e) {
            if (!isRangeCurrent(startDate, endDate)) {
                return;
            }
            onLoadFailed(pageIndex, e);
        }
    }

    /**
     * periodType 0 to 3 means day, week, month, year. Any other value leaves both dates empty but
     * still calls loadData. period2 is used only for days.
     */
    public void updateDateRange(int pageIndex, long period2, int periodType, int offset) {
        startDate = "";
        endDate = "";
        this.offset = offset;
        // device must already be set, since the MAC keys the week-start preference.
        firstDayOfWeek = SPForUser.getWeekStartIndex(device.getMac());
        if (periodType == 0) {
            startDate = DateUtil.formatCompactDate(period2);
            endDate = startDate;
        } else if (periodType == 1) {
            long start = DateUtil.dateToLong(WeekUtil.getWeekStartDate(offset, firstDayOfWeek));
            long end = DateUtil.getWeekStartLong(offset, firstDayOfWeek);
            startDate = DateUtil.formatCompactDate(start);
            endDate = DateUtil.formatCompactDate(end);
        } else if (periodType == 2) {
            startDate = DateUtil.getFirstDayOfMonthString(offset);
            endDate = DateUtil.getLastDayOfMonthString(offset);
        } else if (periodType == 3) {
            // An offset of -1 gives the previous year, from year-01-01 to year-12-31.
            int year = Calendar.getInstance().get(Calendar.YEAR) + offset;
            startDate = year + "-01-01";
            endDate = year + "-12-31";
        }
        loadData(pageIndex, periodType);
    }

    /**
     * 判断回调的日期区间是否仍为当前请求的区间
     */
    protected boolean isRangeCurrent(String startDate, String endDate) {
        // Plain string equality. Any change to either bound makes older callbacks stale.
        return this.startDate.equals(startDate) && this.endDate.equals(endDate);
    }

    protected abstract void loadData(int pageIndex, int periodType);

    protected abstract void onLoadFailed(int pagerIndex, AGException e);

    protected abstract void onDataLoaded(int pagerIndex, T byteAll, String date);

    public Map<String, List<Integer>> getDataDaysCache() {
        // Returns the live map, so a caller sees entries added later.
        return dataDaysCache;
    }

    /**
     * 获取某一月份有数据的日期
     * 要尽早调用此方法，让其在第一时间提前获取网络数据，作提前缓存。后续再返回缓存结果即可
     */
    public List<Integer> getDaysWithData(Calendar calendar) {
        int durationDay = getDayLimit();
        if (durationDay == -1) {
            return Collections.emptyList();
        }
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        String ym = formatMonthKey(y, m);
        // January wraps to month 12 of the year before.
        String preYM = m == 1 ? formatMonthKey(y - 1, 12) : formatMonthKey(y, m - 1);
        List<Integer> result = getCachedDays(ym, durationDay);
        getCachedDays(preYM, durationDay); //提前预缓存前一个月的数据，以便用户点击上一月时，快速显示结果
        return result;
    }

    private List<Integer> getCachedDays(String ym, int durationDay) {
        if (dataDaysCache.containsKey(ym)) {
            return dataDaysCache.get(ym);
        } else {
            //缓存若没，即先返回空结果，后台继续异步加载
            queryHealthDays(ym, durationDay);
            return Collections.emptyList();
        }
    }

    private String formatMonthKey(int y, int m) {
        return MonthCalendarPopupWindow.getMonthKey(y, m);
    }

    /**
     * 查询某月中有健康数据的日期，并写入缓存
     */
    private void queryHealthDays(final String date, int durationDay) {
        // Any in-flight query for the month, successful or not, blocks a second one until it
        // finishes.
        if (pendingQueries.contains(date)) {
            return;
        }
        pendingQueries.add(date);
        HealthDataApiHelper.requestHealthData(date, String.valueOf(durationDay))
                .as(AutoDisposeUtils.autoDispose((LifecycleOwner) getView()))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        parseDays((List<String>) o);
                    }

                    public void parseDays(List<String> dates) {
                        pendingQueries.remove(date);
                        List<Integer> meditationDay = new ArrayList<>();
                        if (dates != null && dates.size() > 0) {
                            for (String str : dates) {
                                // The day is the third dash-separated part, so a yyyy-MM-dd string
                                // gives dd. Entries without a dash are skipped, and an unparseable
                                // day becomes 0.
                                if (str.contains("-")) {
                                    meditationDay.add(NumUtil.parseIntOrZero(str.split("-")[2]));
                                }
                            }
                        }
                        // An empty reply is still cached, so that month is not queried again.
                        dataDaysCache.put(date, meditationDay);
                    }

                    @Override
                    public void onFailed(int errorCode, String errList) {
                        // Failures cache nothing, so the next request for the month retries.
                        pendingQueries.remove(date);
                        LogUtil.debugAndSave("queryHealthDateDate failed --> date: " + date + ", errCode: " + errorCode + ", errMsg: " + errList, LogPath.logDir);
                    }
                });
    }

    /**
     * 查询有数据日期时传给接口的参数，返回 -1 表示不查询
     */
    protected int getDayLimit() {
        return -1;
    }
}
