/*
 * Keeps a device's exercise history and summary in step between the server and the local database,
 * and builds the month-grouped list the history screen shows. One shared instance holds the paging
 * state: a server cursor (sid), the last server page size, a local page index and a first-load
 * flag. Because of that, reset() must run before a fresh load and setDevice() before any load,
 * since several paths read the current device's mac. loadHistory pulls one server page, saves it
 * as uploaded rows, then reads the next local page from the database and hands it to the callback;
 * offline it skips the server step. Deletion and upload paths write both the list table and the
 * detail table, and an upload flag of 1 or 0 separates server-backed rows from local-only ones.
 */
package com.lanmenix.link.location.sport.presenter;

import android.text.TextUtils;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.api.sport.SportDataApiHelper;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDetailDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.SportHistoryDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.SportHistoryListDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.SportHistoryDomain;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.sport.SportDetailBean;
import com.lanmenix.iot.common.model.sport.SportTotalInfoBean;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SportUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.link.location.entity.SportDetailEntity;
import com.lanmenix.link.location.entity.SportHistory;
import com.lanmenix.link.location.entity.UpLoadItemsEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.Destroyable;

public class SportHistoryPresenter implements Destroyable {

    /**
     * Size of the last server page, starting at the full size 50. Any other value marks the server
     * list as exhausted and stops further getSportList requests until reset().
     */
    private int pageSize = 50;

    private Device currentDevice;
    /**
     * True until the first successful server page after reset() has been handled.
     */
    private boolean isFirstInitData = true;
    /**
     * Cursor for server paging: the sid of the last record saved from the previous page. It starts
     * null and reset() clears it.
     */
    private String sid;
    /**
     * Local page number. buildHistoryPage increments it before each read, so the first read after
     * reset() loads page 1.
     */
    private int pageIndex = 0;

    /**
     * Holder idiom: the instance is created when getInstance() first touches this class, and JVM
     * class initialisation makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        private static SportHistoryPresenter instance = new SportHistoryPresenter();
    }

    public static SportHistoryPresenter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Must be called before loadHistory, loadHistoryPage or queryLocalHistory, which read the
     * device's mac without a null check.
     */
    public void setDevice(Device currentDevice) {
        this.currentDevice = currentDevice;
    }

    /**
     * Records without a sid exist only locally, so they are removed from both tables by source mac
     * and datetime, and the callback is told at once on the calling thread. Records with a sid are
     * deleted on the server first and removed locally only if that succeeds, so a failed request
     * leaves the local rows in place.
     */
    public void deleteSportHistory(final SportHistory history, final BaseCallback<String> callback) {

        if (TextUtils.isEmpty(history.getSid())) {
            SportHistoryListDataSourceHelper.deleteByDeviceAndTime(history.getDetailDomain().getSourceMac(), history.getDetailDomain().getDatetime());
            HealthSportDetailDataSourceHelper.deleteSportDetail(history.getDetailDomain().getSourceMac(), history.getDetailDomain().getDatetime());
            if (callback != null) {
                callback.onSuccess2("");
            }
        } else {
            SportDataApiHelper.Companion.deleteSport(history.getSid())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            SportHistoryListDataSourceHelper.deleteByDeviceAndTime(history.getDetailDomain().getSourceMac(), history.getDetailDomain().getDatetime());
                            HealthSportDetailDataSourceHelper.deleteSportDetail(history.getSid(), currentDevice.getMac());
                            if (callback != null) {
                                callback.onSuccess2(s);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            if (callback != null) {
                                callback.onError2(new AGException(errorCode, msg));
                            }
                        }
                    });
        }
    }

    /**
     * Without a device the method returns and never calls back. On success the callback gets the
     * summary first, then a copy is saved for the device and user; aggregateByDate later prefers
     * this stored summary over totals counted from local rows. A null summary is only logged, with
     * no callback.
     */
    public void loadSportTotal(final BaseCallback<SportTotalInfoBean> callback) {
        if (currentDevice == null) {
            return;
        }
        SportDataApiHelper.Companion.getSportSummary(currentDevice.getMac())
                .observeOn(Schedulers.computation())
                .subscribe(new BaseObserver<SportTotalInfoBean>() {
                    @Override
                    public void onSuccess(SportTotalInfoBean sportTotalInfoBean) {
                        LogUtil.debug("sport getSportTotal" + sportTotalInfoBean, LogPath.SPORT_DIR);
                        if (sportTotalInfoBean == null) {
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess2(sportTotalInfoBean);

                        }
                        SportHistoryDomain sportHistoryDomain = new SportHistoryDomain();
                        sportHistoryDomain.setTotalCalories(sportTotalInfoBean.getTotalCalories());
                        sportHistoryDomain.setExceCountForWeek(sportTotalInfoBean.getAvgWeekNumSports());
                        sportHistoryDomain.setTotalExerCount(sportTotalInfoBean.getNumSports());
                        sportHistoryDomain.setTotalExerTime(sportTotalInfoBean.getTotalTime());
                        sportHistoryDomain.setUserId(BusImpl.getInstance().getUserId());
                        sportHistoryDomain.setDeviceId(currentDevice.getMac());
                        SportHistoryDataSourceHelper.save(sportHistoryDomain);
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        if (callback != null) {
                            callback.onError2(new AGException(errorCode, msg));
                        }
                    }
                });

    }

    /**
     * Offline, the callback gets error 1018 and then, once the local page is built, a success with
     * that page, so callers should expect both calls.
     */
    public void loadHistory(final BaseCallback<Map<String, Object>> callback) {
        if (NetworkUtil.isNetworkConnected()) {
            fetchFromServer(callback);
        } else {
            ToastUtil.showResourceMessage(LibApp.getContext(), R.string.realme_common_network_error);
            if (callback != null) {
                callback.onError2(new AGException(1018));
            }
            loadHistoryPage(callback);
        }
    }

    /**
     * Handler for a server list request that rebuilds today's rows. presenter, mac and callback
     * have no constructor and must be assigned before it is subscribed. Any failure falls back to
     * showing today's local rows.
     */
    private class SportListSyncObserver extends BaseObserver<List<SportDetailBean>> {
        SportHistoryPresenter presenter;
        String mac;
        BaseCallback<Map<String, Object>> callback;

        @Override
        public void onSuccess(List<SportDetailBean> sportDetailBeans) {
            handleList(sportDetailBeans);
        }

        public void handleList(List<SportDetailBean> sportDetailBeans) {

            // Runs before the save, so today's rows are rebuilt from the server list rather than
            // added beside the old ones.
            SportHistoryListDataSourceHelper.deleteUploadedByDate(mac, DateUtil.getCurrentDate());
            presenter.saveSportList(mac, sportDetailBeans, callback);

        }

        @Override
        public void onFailed(int errorCode, String msg) {
            presenter.queryLocalHistory(callback);
        }
    }

    /**
     * Saves the list in the background, marking each row as uploaded and stamping the current
     * user, then reads today's rows back through queryLocalHistory. A null list saves nothing but
     * still triggers the read.
     */
    private void saveSportList(String mac, List<SportDetailBean> sportDetailBeans, BaseCallback<Map<String, Object>> callback) {
        new AsyncTaskUtil()
                .setCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {
                    @Override
                    public Object doInBackground(String... strings) {
                        if (sportDetailBeans != null) {
                            for (SportDetailBean sportDetailBean : sportDetailBeans) {
                                SportHistoryListDomain sportHistoryListDomain = SportUtil.toSportHistoryListDomain(mac, sportDetailBean);
                                sportHistoryListDomain.setUserId(BusImpl.getInstance().getUserId());
                                sportHistoryListDomain.setIsUpload(1);
                                SportHistoryListDataSourceHelper.save(sportHistoryListDomain);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object o) {

                        queryLocalHistory(callback);
                    }
                }).execute("");
    }

    /**
     * Builds only today's rows for the current device into a map under the key "items", with no
     * month summary and no "total" entry, unlike buildHistoryPage. Each item's year/month label
     * comes from the current date, not from the record. The callback is invoked in onPostExecute
     * without a null check, so callers must pass one.
     */
    final void queryLocalHistory(BaseCallback<Map<String, Object>> callback) {
        new AsyncTaskUtil().setCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... strings) {
                Map<String, Object> result = new HashMap<>();
                List<SportHistory> items = new ArrayList<>();
                List<SportHistoryListDomain> detailDomainList = SportHistoryListDataSourceHelper.queryByDateTime(DateUtil.getCurrentDate(), currentDevice.getMac());
                for (SportHistoryListDomain sportHistoryListDomain : detailDomainList) {
                    SportHistory history = new SportHistory();
                    history.setSid(sportHistoryListDomain.getSid());
                    history.setDataId(sportHistoryListDomain.getDataId());
                    history.setDateOfYearMon(DateUtil.getYear() + "/" + DateUtil.getMonth());
                    if (!detailDomainList.isEmpty()) {
                        history.setDetailDomain(sportHistoryListDomain);
                        history.setDateOfWeek(sportHistoryListDomain.getDayOfWeek());
                    }
                    items.add(history);
                }
                result.put("items", items);

                return result;
            }

            @Override
            public void onPostExecute(Object o) {
                if (o != null) {
                    callback.onSuccess2((Map<String, Object>) o);
                } else {
                    callback.onError2(new AGException(-1, "result is null"));
                }
            }
        }).execute("");
    }

    /**
     * Restores the paging state for a new first load: full page size, no cursor, local page 0 and
     * the first-load flag set, so the next server page clears cached rows again.
     */
    public void reset() {
        pageSize = 50;
        sid = "";
        pageIndex = 0;
        isFirstInitData = true;
    }

    /**
     * While pages are full, each call requests the next 50 records after the sid cursor. Once a
     * partial page has set pageSize below 50, later calls only report error 1018 and return,
     * without touching the server or the local page.
     */
    private void fetchFromServer(final BaseCallback<Map<String, Object>> callback) {

        String parentday = DateUtil.getCurrentDate();
        String mac = currentDevice.getMac();

        if (pageSize != 50) {
            if (callback != null) {
                callback.onError2(new AGException(1018));
            }
        } else {
            // concatMap finishes page handling and its database writes before onFetchFinished
            // runs. A request error or an exception in handleServerPage goes to onFetchError,
            // which still loads the local page.
            SportDataApiHelper.Companion.getSportList(parentday, sid, mac, pageSize)
                    .concatMap(result -> handleServerPage(mac, callback, result))
                    .subscribe(result -> onFetchFinished(callback, result),
                            throwable -> onFetchError(callback, throwable));
        }
    }

    /**
     * Saves one server page as uploaded rows, advances the cursor and records the page size.
     * Example: 12 records set pageSize to 12, report error 1018 here and emit true; 50 records
     * emit false; an unsuccessful result emits false and changes no state.
     */
    private ObservableSource<Boolean> handleServerPage(String mac, BaseCallback<Map<String, Object>> callback, NetResult<List<SportDetailBean>> result) throws Exception {
        if (result.isSuccess()) {

            List<SportDetailBean> list = result.data;
            // Runs once after each reset(). The first successful page wipes the device's local
            // list rows that have a sid, so server data replaces whatever was cached.
            if (isFirstInitData) {
                SportHistoryListDataSourceHelper.deleteByDevice(mac);
                isFirstInitData = false;
            }
            if (list != null) {
                for (SportDetailBean sportDetailBean : list) {
                    SportHistoryListDomain sportHistoryListDomain = SportUtil.toSportHistoryListDomain(mac, sportDetailBean);
                    sportHistoryListDomain.setUserId(BusImpl.getInstance().getUserId());
                    sportHistoryListDomain.setIsUpload(1);
                    SportHistoryListDataSourceHelper.save(sportHistoryListDomain);
                    // The last saved record's sid becomes the cursor for the next
                    // getSportList request.
                    sid = sportDetailBean.getSid();
                }
                // A null list skips this block, leaving pageSize at its previous value.
                pageSize = list.size();
                if (pageSize != 50) {
                    if (callback != null) {
                        callback.onError2(new AGException(1018));
                    }
                }
            }
            LogUtil.debug("getSport from server success" + pageSize, LogPath.SPORT_DIR);
            // true when the server returned a partial page
            return Observable.just(pageSize != 50);
        }
        return Observable.just(false);
    }

    /**
     * The callback gets exactly one error 1018 before the local page. A full, empty or failed page
     * gets it here from the false flag; a partial page already got it in handleServerPage.
     */
    private void onFetchFinished(BaseCallback<Map<String, Object>> callback, Boolean result) throws Exception {

        if (!result) {
            if (callback != null) {
                callback.onError2(new AGException(1018));
            }
        }
        LogUtil.debug("getSport from server error" + pageSize, LogPath.SPORT_DIR);
        loadHistoryPage(callback);
    }

    /**
     * Treats a failed request, or an exception while handling a page, like an offline load: error
     * 1018, then the next local page.
     */
    private void onFetchError(BaseCallback<Map<String, Object>> callback, Throwable throwable) throws Exception {

        if (callback != null) {
            callback.onError2(new AGException(1018));
        }
        LogUtil.debug("getSport from server error" + pageSize + "  throwable.getMessage()=" + throwable.getMessage(), LogPath.SPORT_DIR);
        loadHistoryPage(callback);
    }

    /**
     * Each call moves to the next local page of 50 rows, so repeated calls walk further through
     * the stored history. The ObservableUtils converter sets where the build and the delivery run.
     */
    public void loadHistoryPage(final BaseCallback<Map<String, Object>> callback) {
        Observable.just(callback)
                .concatMap(it -> buildHistoryPage(callback))
                .as(ObservableUtils.ioToMainConverter())
                .subscribe(result -> dispatchResult(callback, result));
    }

    /**
     * Puts "items" and "total" into the map only when the page has rows. An empty page yields an
     * empty map, which the callback still receives as a success.
     */
    private ObservableSource<Map<String, Object>> buildHistoryPage(BaseCallback<Map<String, Object>> callback) throws Exception {
        Map<String, Object> result = new HashMap<>();
        SportHistoryDomain totalDomain = new SportHistoryDomain();
        totalDomain.setUserId(BusImpl.getInstance().getUserId());
        totalDomain.setDeviceId(currentDevice.getMac());
        List<SportHistory> items = new ArrayList<>();
        pageIndex++;
        LogUtil.debug("pageIndex" + pageIndex, LogPath.SPORT_DIR);
        // The page size passed here is fixed at 50 and does not depend on the server pageSize
        // field.
        List<SportHistoryListDomain> detailDomainList = SportHistoryListDataSourceHelper.loadPage("", currentDevice.getMac(), pageIndex, 50);
        // Insertion order keeps the month groups in the order in which their first record appears
        // on the page.
        Map<String, SportHistoryDomain> domains = new LinkedHashMap<>();
        if (detailDomainList.size() > 0) {
            aggregateByDate(totalDomain, detailDomainList, domains);
            // Each month scans the whole page again, so rows are grouped even if months
            // interleave. Example: rows March, February, March give March summary, row 1, row 3,
            // then February summary, row 2.
            for (Map.Entry<String, SportHistoryDomain> entry : domains.entrySet()) {
                // each month group starts with a summary entry
                boolean isFirst = false;
                for (SportHistoryListDomain sportHistoryListDomain : detailDomainList) {
                    String date2 = TimeUtil.formatYearMonth(TextUtils.isEmpty(sportHistoryListDomain.getDatetime())
                            ? sportHistoryListDomain.getStartTime() : sportHistoryListDomain.getDatetime());
                    if (entry.getKey().equals(date2)) {
                        SportHistoryDomain sportHistoryDomain = entry.getValue();
                        // The label comes from the group's stored date, which is the datetime of
                        // the first row seen for that month.
                        String date = TimeUtil.formatYearMonth(sportHistoryDomain.getDate());
                        if (!isFirst) {
                            isFirst = true;
                            SportHistory sportHistory = new SportHistory();
                            sportHistory.setDateOfYearMon(date);
                            sportHistory.setTotalCalori(sportHistoryDomain.getTotalCalories());
                            sportHistory.setTotalTime(sportHistoryDomain.getTotalExerTime());
                            sportHistory.setTotalCount(sportHistoryDomain.getTotalExerCount());
                            items.add(sportHistory);
                        }
                        SportHistory history = new SportHistory();
                        history.setDateOfYearMon(date);
                        history.setSid(sportHistoryListDomain.getSid());
                        history.setDataId(sportHistoryListDomain.getDataId());
                        history.setDetailDomain(sportHistoryListDomain);
                        history.setDateOfWeek(sportHistoryListDomain.getDayOfWeek());
                        items.add(history);
                    }
                }
            }
            result.put("items", items);
            result.put("total", totalDomain);
        }
        return Observable.just(result);
    }

    /**
     * Static because it uses no presenter state; a null callback simply drops the result.
     */
    private static void dispatchResult(BaseCallback<Map<String, Object>> callback, Map<String, Object> result) throws Exception {
        if (callback != null) {
            callback.onSuccess2(result);
        }
    }

    /**
     * Fills the page total and the per-month groups in one pass over the page rows, keying months
     * by datetime or, when that is empty, by start time. The total is counted from this page only.
     * If a stored server summary exists for the device, its time, count, weekly rate and calories
     * replace the counted values; distance always stays the page sum.
     */
    private void aggregateByDate(SportHistoryDomain totalSportHistory,
                                 List<SportHistoryListDomain> sportHistoryListDomains,
                                 Map<String, SportHistoryDomain> domains) {
        long totalTime = 0;
        long totalCalories = 0;
        int distance = 0;
        // Every row on the page counts as one exercise.
        long totalExerciseCount = sportHistoryListDomains.size();
        long weekCount = 0;
        String firstStartTime = "";

        for (int i = 0, length = sportHistoryListDomains.size(); i < length; i++) {
            SportHistoryListDomain sportHistoryListDomain = sportHistoryListDomains.get(i);

            if (i == 0) {
                firstStartTime = sportHistoryListDomain.getDatetime();
            }
            // Accumulated in seconds and converted to minutes when stored on the total.
            totalTime += sportHistoryListDomain.getTotalSeconds();
            totalCalories += sportHistoryListDomain.getNumCalories();
            distance += sportHistoryListDomain.getDistance();

            String date2 = TimeUtil.formatYearMonth(TextUtils.isEmpty(sportHistoryListDomain.getDatetime())
                    ? sportHistoryListDomain.getStartTime() : sportHistoryListDomain.getDatetime());
            if (domains.containsKey(date2)) {
                SportHistoryDomain sportHistoryDomain = domains.get(date2);
                sportHistoryDomain.setTotolDistance(sportHistoryDomain.getTotolDistance() + sportHistoryListDomain.getDistance());
                sportHistoryDomain.setTotalCalories(sportHistoryDomain.getTotalCalories() + sportHistoryListDomain.getNumCalories());
                sportHistoryDomain.setTotalExerTime(sportHistoryDomain.getTotalExerTime() + sportHistoryListDomain.getTotalSeconds());
                sportHistoryDomain.setTotalExerCount(sportHistoryDomain.getTotalExerCount() + 1);
            } else {
                SportHistoryDomain sportHistoryDomain = new SportHistoryDomain();
                sportHistoryDomain.setDate(sportHistoryListDomain.getDatetime());
                sportHistoryDomain.setTotolDistance(sportHistoryListDomain.getDistance());
                sportHistoryDomain.setTotalCalories(sportHistoryListDomain.getNumCalories());
                sportHistoryDomain.setTotalExerTime(sportHistoryListDomain.getTotalSeconds());
                sportHistoryDomain.setTotalExerCount(1);
                sportHistoryDomain.setUserId(BusImpl.getInstance().getUserId());
                domains.put(date2, sportHistoryDomain);
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // weeks since the first record, rounded up
            long currentTime = new Date().getTime();
            // Only the first row's datetime is used, so the span depends on the page's row order.
            // An empty or unparsable datetime throws ParseException, which leaves weekCount at 0.
            long firstTime = sdf.parse(firstStartTime).getTime();
            long betweenTime = currentTime - firstTime;
            // Example: a first record 10 days ago gives 864,000,000 ms, which is one week plus a
            // remainder, so weekCount is 2. With 6 rows on the page the weekly rate is 6 / 2 = 3,
            // by integer division.
            if (betweenTime % (1000 * 60 * 60 * 24 * 7) == 0) {
                weekCount = betweenTime / (1000 * 60 * 60 * 24 * 7);
            } else {
                weekCount = betweenTime / (1000 * 60 * 60 * 24 * 7) + 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        totalSportHistory.setTotalExerTime(totalTime / 60);
        totalSportHistory.setTotalCalories(totalCalories);
        // A week count of zero, from a parse failure or a zero span, gives a weekly rate of 0
        // instead of dividing by zero.
        if (weekCount == 0) {
            totalSportHistory.setExceCountForWeek(0);
        } else {
            totalSportHistory.setExceCountForWeek(totalExerciseCount / weekCount);
        }
        totalSportHistory.setTotalExerCount(totalExerciseCount);
        totalSportHistory.setTotolDistance(distance);
        // The stored totals come from loadSportTotal, and their exercise time is divided by 60 in
        // the same way as the counted seconds.
        SportHistoryDomain sportHistoryDomain = SportHistoryDataSourceHelper.findLatest(totalSportHistory.getDeviceId());
        if (sportHistoryDomain != null) {
            totalSportHistory.setTotalExerTime(sportHistoryDomain.getTotalExerTime() / 60);
            totalSportHistory.setTotalExerCount(sportHistoryDomain.getTotalExerCount());
            totalSportHistory.setExceCountForWeek(sportHistoryDomain.getExceCountForWeek());
            totalSportHistory.setTotalCalories(sportHistoryDomain.getTotalCalories());
        }
    }

    /**
     * Stores a finished exercise locally as not yet uploaded: first the detail row, then a list
     * row built from it. The GPS, heart-rate and pace lists are serialised to JSON only when
     * non-empty; null or empty lists leave those fields unchanged. SportDetailUploadTask calls
     * this on the background side.
     */
    public void uploadDetail(SportDetailEntity sportDetailEntity) {

        SportHistoryDetailDomain sportHistoryDetailDomain = sportDetailEntity.getDetailDomain();
        sportHistoryDetailDomain.setIsUpload(0);

        UpLoadItemsEntity upLoadItemsEntity = sportDetailEntity.getUpLoadItemsEntity();

        if (upLoadItemsEntity.getLatlngs() != null && upLoadItemsEntity.getLatlngs().size() > 0) {
            sportHistoryDetailDomain.setGps(GsonUtil.toJson(upLoadItemsEntity.getLatlngs()));
        }

        if (upLoadItemsEntity.getHeartRates() != null && upLoadItemsEntity.getHeartRates().size() > 0) {
            sportHistoryDetailDomain.setHeartRates(GsonUtil.toJson(upLoadItemsEntity.getHeartRates()));
        }

        if (upLoadItemsEntity.getPaces() != null && upLoadItemsEntity.getPaces().size() > 0) {
            sportHistoryDetailDomain.setPaces(GsonUtil.toJson(upLoadItemsEntity.getPaces()));
        }

        HealthSportDetailDataSourceHelper.insertSportDetailItemWithBlocking(sportHistoryDetailDomain);

        SportHistoryListDomain sportHistoryListDomain = SportUtil.toSportHistoryListDomain(sportHistoryDetailDomain.getSourceMac(), sportHistoryDetailDomain);
        sportHistoryListDomain.setIsUpload(0);
        SportHistoryListDataSourceHelper.save(sportHistoryListDomain);
    }

    /**
     * Nothing is released here; the shared paging state persists until reset().
     */
    @Override
    public void destroy() {

    }

    /**
     * Stores an exercise through uploadDetail as a background task. presenter, entity and callback
     * must be set before the task runs.
     */
    private class SportDetailUploadTask implements AsyncTaskUtil.IAsyncTaskCallBack {
        SportHistoryPresenter presenter;
        SportDetailEntity entity;
        BaseCallback<String> callback;

        @Override
        public Object doInBackground(String... strings) {

            presenter.uploadDetail(entity);
            // Called on the background side inside doInBackground, not in onPostExecute.
            if (callback != null) {
                callback.onSuccess2("");
            }

            return null;
        }

        @Override
        public void onPostExecute(Object o) {

        }
    }

    /**
     * Handles the result of uploading an exercise summary. Both outcomes save the detail row and
     * the list row with dataId set to the record's datetime; they differ only in the upload flag
     * and in the user id, which is stamped on success. The callback gets onSuccess2 either way, so
     * a failure shows only as upload flag 0 and in the log.
     */
    private class SportDetailUploadObserver extends BaseObserver<String> {
        SportDetailEntity entity;
        BaseCallback<String> callback;

        @Override
        public void onSuccess(String s) {

            LogUtil.debugCallerFile("上传运动小结数据成功：" + s);
            entity.getDetailDomain().setUserId(BusImpl.getInstance().getUserId());
            // Gives dataId the record's datetime, as the failure path does, so both outcomes key
            // the stored record the same way.
            entity.getDetailDomain().setDataId(entity.getDetailDomain().getDatetime());

            entity.getDetailDomain().setIsUpload(1);
            HealthSportDetailDataSourceHelper.insertSportDetailItemWithBlocking(entity.getDetailDomain());

            SportHistoryListDomain sportHistoryListDomain = SportUtil.toSportHistoryListDomain(entity.getDetailDomain().getSourceMac(), entity.getDetailDomain());
            sportHistoryListDomain.setIsUpload(1);
            SportHistoryListDataSourceHelper.save(sportHistoryListDomain);

            if (callback != null) {
                callback.onSuccess2("");
            }
        }

        @Override
        public void onFailed(int errorCode, String msg) {
            LogUtil.saveDebug(" 上传运动小结数据失败： errCode: " + errorCode + ", errMsg: " + msg);
            entity.getDetailDomain().setDataId(entity.getDetailDomain().getDatetime());
            entity.getDetailDomain().setIsUpload(0);
            HealthSportDetailDataSourceHelper.insertSportDetailItemWithBlocking(entity.getDetailDomain());
            SportHistoryListDomain sportHistoryListDomain = SportUtil.toSportHistoryListDomain(entity.getDetailDomain().getSourceMac(), entity.getDetailDomain());
            sportHistoryListDomain.setIsUpload(0);
            SportHistoryListDataSourceHelper.save(sportHistoryListDomain);
            if (callback != null) {
                callback.onSuccess2("");
            }
        }
    }
}
