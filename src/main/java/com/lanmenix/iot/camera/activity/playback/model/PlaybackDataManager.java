/*
 * Caches which days of a month have recordings and each day's time pieces, fetched through an
 * IMonitorPlaybackController, and reports results to listeners. Query methods only post messages
 * to a handler on a private HandlerThread. The worker checks the caches and pending sets and calls
 * the controller; each controller callback stores its result and posts a callback message, so
 * listeners are notified on the worker thread. setActive starts a loop that re-queries the
 * captured day every three minutes for piece listeners. Lookup methods read the day cache on the
 * caller's thread, and release makes the worker ignore everything afterwards.
 */
package com.lanmenix.iot.camera.activity.playback.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import com.lanmenix.aiot.contract.camera.contract.IMonitorPlaybackController;
import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;
import com.lanmenix.aiot.contract.camera.info.playback.PlaybackDayInfo;
import com.lanmenix.aiot.contract.camera.info.playback.PlaybackTimePieceInfo;
import com.lanmenix.iot.camera.activity.playback.utils.PlaybackUtils;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.widgets.calendar.CalendarViewPopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 录像数据管理类
 * 1. 该类只处理数据相关的查询、缓存和通知功能，不应含有具体业务逻辑
 * 2. 该类所有接口在调用对接库的接口时均需要异步回调到工作线程进行处理
 * 3. 回调结果通过订阅接口回调：{@link #addPieceListener(Consumer)}、
 * {@link #addDayListener(Consumer4)}、{@link #addMonthListener(Consumer3)}等
 */
public class PlaybackDataManager implements IPlaybackDataManager{


    /**
     * Recording days per month, keyed by CalendarViewPopupWindow.getMonthKey. A cached entry lets
     * loadMonthRecords answer without a query, and lets loadDayIfNeeded answer days missing from
     * it with an empty list.
     */
    private Map<String, List<Integer>> monthRecordDays = new HashMap<>();


    /**
     * Time pieces per day, keyed by buildDateKey(year, 1-based month, day), so month 3 and day 7
     * give a key ending in "-3-7". The map is synchronized because the lookup methods read it on
     * the calling thread while controller callbacks store results.
     */
    private Map<String, List<TimePieceWrapperInfo>> dayTimePieces =
            Collections.synchronizedMap(new HashMap<>());
    /** 云查询返回月录像日期回调 */

    private Set<Consumer3<Integer, Integer, List<Integer>>> monthListeners = new HashSet<>();
    /** 云查询日录像时间片回调 */

    private Set<Consumer4<Integer, Integer, Integer, List<TimePieceWrapperInfo>>> dayListeners =
            new HashSet<>();
    /** 云查询时间轴录像时间片，该回调没有绑定生命周期 */

    private Set<Consumer<List<TimePieceWrapperInfo>>> pieceListeners = new CopyOnWriteArraySet<>();
    /**
     * Source of all remote data; called only from worker-side load methods.
     */
    private IMonitorPlaybackController playbackController;
    /**
     * Month keys with a queryPlaybackDays call in flight. A repeated request for the same month is
     * dropped until onMonthRecordsLoaded removes the key, whether the query succeeded or failed.
     */
    private Set<String> pendingMonthQueries = new HashSet<>();
    /**
     * Day keys of non-refresh day queries in flight, used the same way as pendingMonthQueries.
     */
    private Set<String> pendingDayQueries = new HashSet<>();
    /**
     * Started in the constructor and stopped with quitSafely in releaseResources.
     */
    private HandlerThread workerThread;
    private Handler handler;
    /**
     * currentYear, currentMonth and currentDay are captured when setActive(true) runs and are
     * reused by every refreshToday cycle until the next activation.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * Gates whether refreshToday reschedules itself.
     */
    private boolean active;
    /**
     * Set on the worker by releaseResources; once true, handleMessage drops every message.
     */
    private boolean released = false;

    public PlaybackDataManager(IMonitorPlaybackController controller) {
        playbackController = controller;
        workerThread = new HandlerThread("PlaybackDataManager");
        workerThread.start();
        // getLooper blocks until the new thread has prepared its looper and returns null only if
        // that thread is not alive, in which case handler stays null.
        Looper looper = workerThread.getLooper();
        if (looper != null) {
            handler = new WorkerHandler(looper, this);
        }
    }

    /**
     * 释放所有资源，包括工作线程和监听（在工作线程异步执行）
     */
    @Override
    public void release() {
        // Keeps at most one release queued; releases sent after it has run are ignored anyway,
        // because released is already true.
        if (handler.hasMessages(MSG_RELEASE)) {
            return;
        }
        handler.sendEmptyMessage(MSG_RELEASE);
    }

    @Override
    public void addMonthListener(Consumer3<Integer, Integer, List<Integer>> listener) {
        // A set ignores a second registration of the same instance. Day and piece listeners have
        // no removal method and stay registered until releaseResources clears all three sets.
        monthListeners.add(listener);
    }

    @Override
    public void removeMonthListener(Consumer3<Integer, Integer, List<Integer>> listener) {
        monthListeners.remove(listener);
    }

    @Override
    public void addDayListener(Consumer4<Integer, Integer, Integer,List<TimePieceWrapperInfo>> listener) {
        dayListeners.add(listener);
    }

    @Override
    public void addPieceListener(Consumer<List<TimePieceWrapperInfo>> listener) {
        pieceListeners.add(listener);
    }

    /**
     * Does no query; only days already cached contribute. Results are concatenated in the order
     * previous day, same day, next day.
     */
    @Override
    public List<TimePieceWrapperInfo> getTimePiecesNearby(long lastDiscardTime) {
        List<TimePieceWrapperInfo> timePieceInfoList = new ArrayList<>();

        // 将前一天的录像包含进来，确定好昨天的结束时间，因为可能会有夸天的录像
        Calendar calendar = Calendar.getInstance();
        // Subtracting 86,400,000 ms lands on the previous calendar day in the default time zone,
        // so a time early on one day still collects pieces that began the evening before.
        calendar.setTimeInMillis(lastDiscardTime - 24 * 60 * 60 * 1000);
        List<TimePieceWrapperInfo> yesterdayTimePiece = dayTimePieces.get(buildDateKey(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE)));
        if (yesterdayTimePiece != null) {
            timePieceInfoList.addAll(yesterdayTimePiece);
        }

        // 将今天的录像包含进来
        calendar.setTimeInMillis(lastDiscardTime);
        List<TimePieceWrapperInfo> todayTimePiece = dayTimePieces.get(buildDateKey(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE)));
        if (todayTimePiece != null) {
            timePieceInfoList.addAll(todayTimePiece);
        }

        // 将后一天的录像包含进来，确定好今天的结束时间，因为可能会有夸天的录像
        calendar.setTimeInMillis(lastDiscardTime + 24 * 60 * 60 * 1000);
        List<TimePieceWrapperInfo> tomorrowTimePiece = dayTimePieces.get(buildDateKey(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE)));
        if (tomorrowTimePiece != null) {
            timePieceInfoList.addAll(tomorrowTimePiece);
        }

        // The list is new, but its elements are the cached wrapper objects, so later
        // setLastSeekTime calls on them show through it.
        return timePieceInfoList;
    }

    /**
     * 判断给定的时间戳是否有录像片段
     * 1. 如果该时间戳正好有录像片段，返回该片段并刷新该片段的最后查询时间
     * 2. 如果该时间戳之后还有录像片段，返回之后的第一个片段
     * 3. 否则返回空
     */
    @Override
    public Pair<Boolean, TimePieceWrapperInfo> seekTimePiece(long ts) {
        // The scan stops at the first piece that contains ts or starts after it. The result is
        // (true, piece) on a hit, (false, next piece) when ts falls in a gap, and (false, null)
        // when the day is not cached or ts is past every piece.
        TimePieceWrapperInfo selectedTarget = null;
        boolean targetHit = false;

        // Example: with pieces 10,000–20,000 and 30,000–40,000 and ts 25,000, the first piece
        // neither contains ts nor starts after it, so the second is returned as (false, piece)
        // with lastSeekTime 30,000.
        List<TimePieceWrapperInfo> infoList = getDayTimePieces(ts);
        if (null != infoList) {
            for (TimePieceWrapperInfo tpInfo : infoList) {
                // 1. 如果该时间戳正好有录像片段，返回该片段
                if (isWithinPiece(ts, tpInfo)) {
                    // 1.1 刷新该片段的最后查询时间
                    tpInfo.setLastSeekTime(Math.max(ts, tpInfo.getStart()));
                    targetHit = true;
                    selectedTarget = tpInfo;
                    break;
                } else if (tpInfo.getStart() > ts) {
                    // 2. 如果该时间戳不在此片段内且该时间戳早于此片段的开始时间，说明已经没有片段符合，这时选择录像开始点
                    // 2.1 更新此片段的最后查询时间为开始时间
                    tpInfo.setLastSeekTime(tpInfo.getStart());
                    targetHit = false;
                    selectedTarget = tpInfo;
                    break;
                }
            }
        }

        return Pair.create(targetHit, selectedTarget);
    }

    private boolean isWithinPiece(long ts, TimePieceWrapperInfo tpInfo) {
        // The match window is (start - 1000, end]. With start 10,000, ts 9,001 matches but 9,000
        // does not.
        return tpInfo.getStart() - 1000 < ts && tpInfo.getEnd() >= ts;
    }

    @Override
    public TimePieceWrapperInfo getNextTimePiece(long ts) {
        // Collections.binarySearch needs the day list in ascending start order. The key carries ts
        // in lastSeekTime, which compareTimePieces reads as the search target.
        List<TimePieceWrapperInfo> infoList = getDayTimePieces(ts);
        if (null == infoList) {
            return null;
        }

        TimePieceWrapperInfo key = new TimePieceWrapperInfo();
        key.setLastSeekTime(ts); // 使用 lastSeekTime 作为搜索的关键字，方便和 beginTs, endTs 进行比较
        int i = Collections.binarySearch(infoList, key, (o1, o2) -> compareTimePieces(o1, o2));

        // A miss yields the insertion point, the first piece starting after ts, while a hit moves
        // past the containing piece. With pieces 10,000–20,000 and 30,000–40,000, ts 15,000 and ts
        // 25,000 both give index 1, while ts 45,000 gives -3, then 2, then null.
        if (i < 0) {
            // 如果未找到精确匹配的值
            i = -(i + 1);
        } else {
            // 如果找到精确匹配的值，则取下一个元素
            i = i + 1;
        }

        if (i >= infoList.size()) {
            return null; // 没有找到合适的TimePieceInfo
        } else {
            TimePieceWrapperInfo piece = infoList.get(i);
            // The returned piece is positioned at its start, so playback begins there.
            piece.setLastSeekTime(piece.getStart());
            return piece;
        }
    }

    /**
     * The match range here is [start, end], with no one-second lead as in isWithinPiece. Otherwise
     * the sign of start minus the key orders pieces before or after it.
     */
    private static int compareTimePieces(TimePieceWrapperInfo o1, TimePieceWrapperInfo o2) {
        if (o2.getLastSeekTime() >= o1.getStart() && o2.getLastSeekTime() <= o1.getEnd()) {
            // 如果key在当前TimePieceInfo的范围内，则返回0
            return 0;
        } else {
            // 否则，返回片段开始时间与key的差值
            return (int)(o1.getStart() - o2.getLastSeekTime());
        }
    }

    /**
     * Returns the earliest cached piece of ts's day regardless of the time within that day, and
     * null when the day is not cached or its list is empty.
     */
    @Override
    public TimePieceWrapperInfo getFirstTimePiece(long ts) {
        List<TimePieceWrapperInfo> infoList = getDayTimePieces(ts);
        if (null == infoList || infoList.size() == 0) {
            return null;
        }

        TimePieceWrapperInfo firstPiece = infoList.get(0);
        firstPiece.setLastSeekTime(firstPiece.getStart());
        return firstPiece;
    }

     @Override
     public void queryMonthRecords(int year, int month) {
        // arg1 carries the year and arg2 the month. The answer always comes through the month
        // listeners, even on a cache hit.
        postWorkerMessage(MSG_QUERY_MONTH_RECORDS, null, year, month);
    }

    @Override
    public void queryDayTimePieces(int year, int month, int day) {
        // Three values do not fit in arg1 and arg2, so they travel in obj; the handler reads year,
        // month and day from indexes 1 to 3.
        postWorkerMessage(MSG_QUERY_DAY_TIME_PIECES, new Object[]{null, year, month, day});
    }

    @Override
    public void setActive(boolean active) {
        // Returning on an unchanged value keeps repeated activation from re-capturing the date or
        // queuing another refresh.
        if (this.active == active) {
            return;
        }
        this.active = active;
        // Activation captures today's date and starts the loop; refreshToday reposts MSG_REFRESH
        // every three minutes while active stays true.
        if (active) {
            Calendar calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);
            currentMonth = calendar.get(Calendar.MONTH) + 1;
            currentDay = calendar.get(Calendar.DATE);
            if (!handler.hasMessages(MSG_REFRESH)) {
                // 避免重复排队 MSG_REFRESH 消息
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        } else {
            // Dropping the queued MSG_REFRESH stops the loop; refreshToday also checks active
            // before rescheduling.
            handler.removeMessages(MSG_REFRESH);
        }
    }

    @Override
    public void clearCache() {
        // Pending-query sets are left alone. Once the month cache is empty, loadDayIfNeeded can no
        // longer answer days without a query.
        monthRecordDays.clear();
        dayTimePieces.clear();
    }

    /**
     * Returns the cached list itself, not a copy. It is null when no successful load for that day
     * has been stored.
     */
    private List<TimePieceWrapperInfo> getDayTimePieces(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        List<TimePieceWrapperInfo> infoList = dayTimePieces.get(buildDateKey(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE)));
        return infoList;
    }

    /**
     * Always called here with year, 1-based month and day, matching the keys written by
     * onDayTimePiecesLoaded.
     */
    private String buildDateKey(int... timePieces) {
        StringBuilder sb = new StringBuilder();
        if (timePieces != null) {
            for (int v : timePieces) {
                // Numbers are joined with '-' separators, so (12, 3, 4) gives "12-3-4".
                if (sb.length() > 0) {
                    sb.append('-');
                }
                sb.append(v);
            }
        }
        return sb.toString();
    }

    /**
     * Only two ints fit in a Message (arg1 and arg2), and further values are ignored, which is why
     * day queries pack their arguments into obj.
     */
    private void postWorkerMessage(int what, Object obj, int... args) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        if (args != null) {
            if (args.length >= 1) {
                message.arg1 = args[0];
            }
            if (args.length >= 2) {
                message.arg2 = args[1];
            }
        }
        // Once releaseResources has quit the looper, sendMessage returns false and the message is
        // never handled.
        handler.sendMessage(message);
    }

    /**
     * 工作在子线程的handler，通过弱引用避免handler的内存泄漏
     */
    private static class WorkerHandler extends Handler {
        /**
         * If the manager has been garbage-collected, handleMessage finds null and drops the
         * message.
         */
        private WeakReference<PlaybackDataManager> managerRef;

        private WorkerHandler(Looper looper, PlaybackDataManager manager) {
            super(looper);
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            PlaybackDataManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            // This also discards controller results that arrive after release.
            if (manager.released) {
                return;
            }
            switch (msg.what) {
                case MSG_RELEASE:
                    manager.releaseResources();
                    break;
                case MSG_QUERY_MONTH_RECORDS:
                    manager.loadMonthRecords(msg.arg1, msg.arg2);
                    break;
                case MSG_QUERY_MONTH_RECORDS_CALLBACK:
                    // obj is null when the query failed or returned no day list, and listeners
                    // then receive null.
                    manager.notifyMonthListeners(msg.arg1, msg.arg2, (List<Integer>) msg.obj);
                    break;
                case MSG_QUERY_DAY_TIME_PIECES:
                    Object[] objs = (Object[])msg.obj;
                    // false selects a normal day query, which is deduplicated through
                    // pendingDayQueries and answered to day listeners.
                    manager.loadDayTimePieces((Integer) objs[1], (Integer) objs[2], (Integer) objs[3], false);
                    break;
                case MSG_QUERY_DAY_TIME_PIECES_CALLBACK:
                    Object[] params = (Object[])msg.obj;
                    // Array order is year, month, day, pieces; pieces is null on failure.
                    manager.notifyDayListeners((Integer)params[0], (Integer)params[1], (Integer)params[2], (List<TimePieceWrapperInfo>)params[3]);
                    break;
                case MSG_REFRESH:
                    manager.refreshToday();
                    break;
                case MSG_REFRESH_CALLBACK:
                    // The list is null when the refresh query failed.
                    manager.notifyPieceListeners((List<TimePieceWrapperInfo>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    // 以下方法用于工作线程

    private static final int MSG_RELEASE = 1;
    /**
     * Each query code has a matching callback code that carries its result back through the worker
     * queue.
     */
    private static final int MSG_QUERY_MONTH_RECORDS = 2;
    private static final int MSG_QUERY_MONTH_RECORDS_CALLBACK = 3;
    private static final int MSG_QUERY_DAY_TIME_PIECES = 4;
    private static final int MSG_QUERY_DAY_TIME_PIECES_CALLBACK = 5;
    private static final int MSG_REFRESH = 6;
    private static final int MSG_REFRESH_CALLBACK = 7;

    /**
     * Runs on the worker. released is set first, so any message still delivered before the looper
     * stops is ignored. quitSafely lets messages already due drain and drops delayed ones, such as
     * the next MSG_REFRESH.
     */
    private void releaseResources() {
        released = true;
        if (workerThread != null) {
            workerThread.quitSafely();
            workerThread = null;
        }
        monthListeners.clear();
        dayListeners.clear();
        pieceListeners.clear();
    }

    private void loadMonthRecords(int year, int month) {
        // A cached month is answered immediately on the worker thread with no controller call.
        List<Integer> dayList = monthRecordDays.get(CalendarViewPopupWindow.getMonthKey(year, month));
        if (dayList != null) {
            notifyMonthListeners(year, month, dayList);
            return;
        }
        String monthKey = CalendarViewPopupWindow.getMonthKey(year, month);
        // 已经在查询该月份，忽略本次
        if (pendingMonthQueries.contains(monthKey)) {
            return;
        }
        pendingMonthQueries.add(monthKey);
        // The lambda captures year, month and key, so the result is filed under the month that was
        // asked for.
        playbackController.queryPlaybackDays(year, month, result -> onMonthRecordsLoaded(year, month, monthKey, result));
    }

    /**
     * Only a success with a non-null day list is cached, so failures are retried on the next
     * request. Day strings become ints through parseInt, so "03" and "15" give [3, 15]. The
     * pending key is removed in both cases.
     */
    private void onMonthRecordsLoaded(int year, int month, String monthKey, CameraResponseInfo result) {
        List<Integer> dayList = null;
        if (result.getCode() == CameraResponseInfo.CODE_SUCCESS) {
            List<String> dayStrList = ((PlaybackDayInfo) result.getData()).getDayList();
            if (dayStrList != null) {
                dayList = new ArrayList<>();
                for (String dayStr: dayStrList) {
                    dayList.add(Integer.parseInt(dayStr));
                }
                monthRecordDays.put(CalendarViewPopupWindow.getMonthKey(year, month), dayList);
            }
        }
        pendingMonthQueries.remove(monthKey);
        // Posting rather than notifying directly moves notification onto the worker thread.
        postWorkerMessage(MSG_QUERY_MONTH_RECORDS_CALLBACK, dayList, year, month);
    }

    private void notifyMonthListeners(int year, int month, List<Integer> dayList) {
        for (Consumer3<Integer, Integer, List<Integer>> listener: monthListeners) {
            listener.accept(year, month, dayList);
        }
    }

    /**
     * Cached day pieces are not used to answer here: every day not ruled out by the month cache
     * triggers a controller query, and a successful result replaces the cache entry. Refresh
     * queries skip the pending set, so a periodic refresh is not blocked by a normal query for the
     * same day.
     */
    private void loadDayTimePieces(int year, int month, int day, boolean refresh) {
        if (loadDayIfNeeded(year, month, day, refresh)) {
            return;
        }
        String dayKey = buildDateKey(year, month, day);
        // 已经在查询该日期了，忽略本次调用；刷新请求不做去重
        if (!refresh && pendingDayQueries.contains(dayKey)) {
            return;
        }
        if (!refresh) {
            pendingDayQueries.add(dayKey);
        }
        playbackController.queryTimePieces(year, month, day, result ->
                onDayTimePiecesLoaded(year, month, day, refresh, result));
    }

    /**
     * On failure the previous cache entry is kept and listeners receive null. The pending key is
     * removed only for non-refresh queries, matching where it was added. The refresh flag routes
     * the result to piece listeners or to day listeners.
     */
    private void onDayTimePiecesLoaded(int year, int month, int day, boolean refresh,
                                       CameraResponseInfo<PlaybackTimePieceInfo> result) {
        List<TimePieceWrapperInfo> wrappers = null;
        if (result.getCode() == CameraResponseInfo.CODE_SUCCESS) {
            wrappers = PlaybackUtils.toTimePieceWrappers(result.getData());
            LogUtil.debugCallerAndSave("queryRecordTimeSliceByDay put(year: " + year + ", month: " + month + ", day: " + day + " " + wrappers.size(),
                    LogPath.logDir);
            dayTimePieces.put(buildDateKey(year, month, day), wrappers);
        } else {
            LogUtil.debugCallerAndSave("queryRecordTimeSliceByDay(year: " + year + ", month: " + month + ", day: " + day + ") error for" +
                            "errCode: " + result.getCode() + ", errMsg: " + result.getMessage(),
                    LogPath.logDir);
        }
        if (!refresh) {
            pendingDayQueries.remove(buildDateKey(year, month, day));
        }
        if (refresh) {
            postWorkerMessage(MSG_REFRESH_CALLBACK, wrappers);
        } else {
            postWorkerMessage(MSG_QUERY_DAY_TIME_PIECES_CALLBACK, new Object[] { year, month, day, wrappers});
        }
    }

    /**
     * Returns true only when the month cache shows the day has no recordings, after notifying an
     * empty list at once. With a cached month of [3, 15], day 7 returns true, day 15 returns
     * false, and an uncached month returns false.
     */
    private boolean loadDayIfNeeded(int year, int month, int day, boolean refresh) {
        boolean empty;
        // 当天的录像可能仍在变化，总是需要查询
        if (isFutureDate(year, month, day)) {
            return false;
        }
        // 云端无录像
        List<Integer> monthRecordDays = this.monthRecordDays.get(CalendarViewPopupWindow.getMonthKey(year, month));
        empty = monthRecordDays != null && !monthRecordDays.contains(day);
        if (empty) {
            // Listeners get an empty list here, whereas a failed query delivers null.
            List<TimePieceWrapperInfo> wrappers = new ArrayList<>(0);
            if (refresh) {
                notifyPieceListeners(wrappers);
            } else {
                notifyDayListeners(year, month, day, wrappers);
            }
        }
        return empty;
    }

    /**
     * True only when the given date is today according to TimeUtil.isToday; the time-of-day fields
     * keep the current time.
     */
    private boolean isFutureDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return TimeUtil.isToday(calendar.getTimeInMillis());
    }

    private void notifyDayListeners(int year, int month, int day,
                                    List<TimePieceWrapperInfo> timePieceInfoList) {
        for (Consumer4<Integer, Integer, Integer, List<TimePieceWrapperInfo>> listener: dayListeners) {
            listener.accept(year, month, day, timePieceInfoList);
        }
    }

    /**
     * refresh is true, so the result goes to piece listeners. The next run is scheduled 180,000 ms
     * after the query is issued, not after its answer arrives.
     */
    private void refreshToday() {
        loadDayTimePieces(currentYear, currentMonth, currentDay, true);
        if (active) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 3 * 60 * 1000);
        }
    }

    /**
     * CopyOnWriteArraySet iterates over a snapshot, so a listener added during notification is not
     * called in this pass.
     */
    private void notifyPieceListeners(List<TimePieceWrapperInfo> wrappers) {
        for (Consumer<List<TimePieceWrapperInfo>> listener: pieceListeners) {
            listener.accept(wrappers);
        }
    }

    /**
     * Consumer接口用于表示一个接收三个参数的操作，不返回任何结果。
     *
     * @param <First> 第一个参数的类型。
     * @param <Second> 第二个参数的类型。
     * @param <Third> 第三个参数的类型。
     */
    public interface Consumer3<First, Second, Third> {
        /**
         * 执行给定操作在指定的参数上。
         *
         * @param first 操作处理的第一个参数。
         * @param second 操作处理的第二个参数。
         * @param third 操作处理的第三个参数。
         */
        void accept(First first, Second second, Third third);
    }

    /**
     * Four-argument counterpart of Consumer3, used for day listeners receiving year, month, day
     * and pieces.
     */
    public interface Consumer4<First, Second, Third, Fourth> {
        void accept(First first, Second second, Third third, Fourth fourth);
    }
}
