/*
 * Base for detail presenters that load data by day, week, range or year. loadData turns a request
 * type and offset into startDate/endDate strings and then hands off to the subclass's showData.
 * The range, offset, week start and MAC are shared fields that each loadData call overwrites.
 * ResultCallback compares the range it captured against those fields, so a reply to an older
 * request is dropped. Subclasses supply showData, showResult and showError.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.base.BaseMvpPresent;
import com.lanmenix.iot.bracelet.util.CacheStore;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public abstract class BaseHomePresent<V,T> extends BaseMvpPresent<V> {

    protected String startDate = "";
    protected String endDate = "";
    protected int offset;
    protected int weekStart;
    protected String deviceMac;
    /**
     * Five slot labels six hours apart, from "00:00" to "24:00", which subclasses pass on when
     * building a single day's data.
     */
    protected List<String> timeSlots = Arrays.asList("00:00","06:00","12:00","18:00","24:00");
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * @param requestIndex 表示具体的请求项
     * @param timeStamp 具体的时间戳
     * @param type     具体的请求类型
     *                 --type为0时，startDate=endDate=timeStamp 对应的日期
     *                 --type为1时，加载周数据，startDate=周第一天，endDate=周最后一天
     *                 --type为2时，按 offset 取起止日期
     *                 --type为3时，加载年数据，startDate=当年第一天，endDate=当年最后一天
     * @param offset   相对当前的偏移量
     */
    public void loadData(int requestIndex, long timeStamp, int type, int offset) {
        // Cleared first, so a type outside 0–3 leaves both dates empty instead of keeping the
        // previous request's range.
        startDate = "";
        endDate = "";
        this.offset = offset;
        deviceMac = DeviceContract.getMac();
        // The week-start setting from CacheStore, used by the week case and passed on by
        // subclasses.
        weekStart = CacheStore.getCacheValue();

        switch (type) {
            case 0: {
                startDate = DateUtil.formatDate(timeStamp);
                endDate = startDate;
                break;
            }

            case 1: {
                long start = DateUtil.toTimeMillis(DateUtil.getWeekStart(offset, weekStart));
                long end = DateUtil.getWeekEnd(offset, weekStart);

                startDate = DateUtil.formatDate(start);
                endDate = DateUtil.formatDate(end);
                break;
            }

            case 2: {
                startDate = DateUtil.getRangeStart(offset);
                endDate = DateUtil.getRangeEnd(offset);
                break;
            }

            case 3: {
                // Builds the range from the current year plus offset; for example, offset -1 gives
                // the previous year's "-01-01" to "-12-31".
                Calendar calendar = Calendar.getInstance();

                int year = calendar.get(Calendar.YEAR);
                year += offset;
                startDate = year + "-01-01";
                endDate = year + "-12-31";
                break;
            }
        }

        showData(requestIndex, type);
    }

    protected boolean isSameRange(String oldStart, String oldEnd) {
        return startDate.equals(oldStart) && endDate.equals(oldEnd);
    }


    /**
     * Keeps the range it was created for. Results are shown only if no later loadData call has
     * changed startDate or endDate, so a slow reply to an old request cannot replace newer data.
     */
    class ResultCallback implements DataCallback<T> {
        int requestIndex;
        int requestType;
        String startDate;
        String endDate;

        public ResultCallback(int requestType, int requestIndex,String startDate,String endDate) {
            this.requestType = requestType;
            this.requestIndex = requestIndex;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        @Override
        public void onSuccess(T t) {
            if(!isSameRange(startDate,endDate)) {
                return;
            }

            showResult(requestType,t,startDate);
        }

        @Override
        public void onFailure(AGException e) {
            if(!isSameRange(startDate,endDate)) {
                return;
            }

            showError(requestType,e);
        }
    }

    abstract void showData(int requestIndex, int requestType);

    abstract void showResult(int requestIndex, T entity, String startDate);

    abstract void showError(int requestIndex, AGException e);

}
