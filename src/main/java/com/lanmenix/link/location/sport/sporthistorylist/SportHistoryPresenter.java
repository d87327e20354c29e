/*
 * Presents sports history for one year: loads an all-time summary and a year summary from the API,
 * then pages through that year's months and flattens each one into a header row followed by one
 * row per activity in adapterItems, which the view reads through getAdapterItems. Network
 * callbacks hand their results to a main-looper Handler by message code, and that handler drives
 * the view. loadYearSummary sets currentYear, monthKeys and monthIndex, which startMonthLoading
 * and fetchMonthList then consume, and changeYear and reloadCurrentYear both go through
 * loadYearSummary. release disposes every recorded subscription and drops queued messages.
 */
package com.lanmenix.link.location.sport.sporthistorylist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.link.location.api.SportHostoryDataApiHelper;
import com.lanmenix.link.location.sport.model.SportHistoryAdapterItemBean;
import com.lanmenix.link.location.sport.model.SportHistoryItemBean;
import com.lanmenix.link.location.sport.model.SportReportAllSummaryBean;
import com.lanmenix.link.location.sport.model.SportReportMonthBean;
import com.lanmenix.link.location.sport.model.SportReportYearSummaryBean;
import com.lanmenix.link.location.sport.presenter.BaseSportPresenter;
import com.lanmenix.link.location.sport.view.ISportHistoryView;
import com.lanmenix.link.location.utils.SportDataInteractionHelper;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SportHistoryPresenter extends BaseSportPresenter<ISportHistoryView> {
    /**
     * Message what codes sent through postMessage to messageHandler; each one maps to one case in
     * handleMessage.
     */
    private final int msgAllSummarySuccess = 1;
    private final int msgAllSummaryError = 2;
    private final int msgYearSummarySuccess = 3;
    private final int msgYearSummaryError = 4;
    private final int msgMonthListLoaded = 5;
    private final int msgMonthListError = 6;
    private final int msgDeleteSuccess = 7;
    private final int msgDeleteError = 8;

    /**
     * Year whose months are being listed; fetchMonthList also compares against it to discard
     * responses that arrive after the year has changed.
     */
    private int currentYear;
    private String[] monthKeys;
    boolean allLoaded = false;
    /**
     * Index into monthKeys of the next month to fetch; it starts at the last key and counts down,
     * and allLoaded becomes true once it drops below 0.
     */
    private int monthIndex = 0;


    /**
     * Captured once when the presenter is created; changeYear refuses to move past it.
     */
    private final int thisYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Every subscription started here is recorded so that release can dispose it.
     */
    private ArrayList<Disposable> disposables = new ArrayList<>();

    private final List<SportHistoryAdapterItemBean> adapterItems = new ArrayList<>();
    /**
     * Months that have been fetched but not yet turned into adapter rows; cleared after each flush
     * into adapterItems.
     */
    private final ArrayList<SportReportMonthBean> pendingMonths = new ArrayList<>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Bound to the main looper so that view updates triggered by network callbacks run on the UI
     * thread.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case msgAllSummarySuccess:
                    mView.setRefreshing(false);
                    mView.showAllSummary((SportReportAllSummaryBean) msg.obj);
                    break;
                case msgAllSummaryError:
                    mView.setRefreshing(false);
                    mView.showMessage((String) msg.obj);
                    break;
                case msgYearSummarySuccess:
                    mView.setRefreshing(false);
                    mView.showYearSummary(currentYear, (SportReportYearSummaryBean) msg.obj);
                    break;
                case msgYearSummaryError:
                    mView.setRefreshing(true);
                    mView.showHistoryItem(currentYear, (String) msg.obj);
                    break;
                case msgMonthListLoaded:
                    allLoaded = false;
                    // Each loaded month moves the cursor one key toward index 0; with 3 keys
                    // monthIndex starts at 2, and after the third month loads it becomes -1, so
                    // allLoaded is true.
                    monthIndex--;
                    if (monthIndex < 0) {
                        allLoaded = true;
                    }
                    // Counts rows across all buffered months; for example, one month with 3 items
                    // totals 3, so another month is fetched, and if that month has 4 items the
                    // total is 7 and the buffer is flushed.
                    int totalItems = 0;
                    for (SportReportMonthBean monthBean : pendingMonths) {
                        totalItems += monthBean.getList().size();
                    }
                    // Keep fetching earlier months until more than five items are collected
                    if (totalItems <= 5 && !allLoaded) {
                        fetchMonthList();
                        return;
                    }
                    mView.setRefreshing(false);
                    for (SportReportMonthBean monthBean : pendingMonths) {
                        List<SportHistoryItemBean> itemBeans = monthBean.getList();
                        if (itemBeans == null) {
                            continue;
                        }
                        for (int i = 0; i < itemBeans.size(); i++) {
                            SportHistoryAdapterItemBean adapterItem = new SportHistoryAdapterItemBean();
                            // The first item of each month also emits a type-2 header row carrying
                            // that month's totals, so a month of 3 items adds 4 rows, while a
                            // month with a null list adds none.
                            if (i == 0) {
                                SportHistoryAdapterItemBean headerItem = new SportHistoryAdapterItemBean();
                                headerItem.setType(2);
                                headerItem.setUserId(monthBean.getUserId());
                                headerItem.setTotalCalories(monthBean.getTotalCalories());
                                headerItem.setTotalDistances(monthBean.getTotalDistances());
                                headerItem.setTotalSeconds(monthBean.getTotalSeconds());
                                headerItem.setNumSports(monthBean.getNumSports());
                                headerItem.setDatetime(itemBeans.get(i).getDatetime());
                                headerItem.setItemSport(itemBeans.get(i));
                                adapterItems.add(headerItem);
                            }
                            adapterItem.setType(1);
                            adapterItem.setItemSport(itemBeans.get(i));
                            adapterItems.add(adapterItem);
                        }
                    }
                    // Passes allLoaded to the view so it can stop offering further loading once
                    // index 0 has been fetched.
                    mView.setLoading(allLoaded);
                    pendingMonths.clear();
                    break;
                case msgMonthListError:
                    mView.setRefreshing(false);
                    mView.showDate((String) msg.obj);
                    break;
                case msgDeleteSuccess:
                    mView.setRefreshing(false);
                    mView.showPage(((int) msg.obj));
                    break;
                case msgDeleteError:
                    mView.setRefreshing(true);
                    mView.showTitle((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Returns the live list rather than a copy; the handler appends to it and loadYearSummary
     * clears it.
     */
    public List<SportHistoryAdapterItemBean> getAdapterItems() {
        return adapterItems;
    }

    /**
     * Success posts the summary bean and failure posts the throwable's message, and both paths
     * turn off refreshing in the handler.
     */
    public void loadAllSummary() {
        mView.showEmptyView();
        SportHostoryDataApiHelper.Companion.getAllSummary().doOnSubscribe(disposable -> {
                    disposables.add(disposable);
                }).subscribe(data -> {
                    LogUtil.debugAndSave("getSportAllSummaryInfo:success: " + data.data.toString(), LogPath.SPORT_DIR);
                    postMessage(msgAllSummarySuccess, data.data);
                }, throwable -> {
                    LogUtil.debugAndSave("getSportAllSummaryInfo error: " + throwable.getMessage(), LogPath.SPORT_DIR);
                    postMessage(msgAllSummaryError, throwable.getMessage());
                }, () -> {
                }
        );
    }

    public void loadYearSummary(int year) {
        mView.showEmptyView();
        LogUtil.verbose("DBFFF", "getSportYearSummaryInfo:year=" + year);
        SportHostoryDataApiHelper.Companion.getYearSummary(String.valueOf(year)).doOnSubscribe(disposable -> {
                    disposables.add(disposable);
                }).subscribe(data -> {
                    LogUtil.debugAndSave("getSportYearSummaryInfo:success: " + data.data.toString(), LogPath.SPORT_DIR);
                    final SportReportYearSummaryBean yearInfo = data.data;
                    // Month state is reset only for a different year or an empty list, so
                    // requesting an already-populated year again refreshes just the summary
                    // without refetching its months.
                    if (year != currentYear || adapterItems.isEmpty()) {
                        currentYear = year;
                        // Expects a comma-separated months string; paging starts from its last
                        // entry.
                        monthKeys = yearInfo.getMonths().split(",");
                        monthIndex = monthKeys.length - 1;
                        pendingMonths.clear();
                        adapterItems.clear();
                        allLoaded = false;
                        startMonthLoading();
                    }
                    postMessage(msgYearSummarySuccess, data.data);
                }, throwable -> {
                    // On failure for a new year, monthIndex -1 makes the bounds check in
                    // startMonthLoading fail, so no months are fetched for that year.
                    if (year != currentYear) {
                        currentYear = year;
                        monthIndex = -1;
                        pendingMonths.clear();
                        adapterItems.clear();
                    }
                    LogUtil.debugAndSave("getSportYearSummaryInfo error: " + throwable.getMessage(), LogPath.SPORT_DIR);
                    postMessage(msgYearSummaryError, throwable.getMessage());
                }, () -> {
                }
        );
    }

    public void reloadCurrentYear() {
        loadYearSummary(currentYear);
    }
    /**
     * Guards the array access in fetchMonthList by starting only when monthIndex is a valid index
     * into monthKeys.
     */
    public void startMonthLoading() {
        if (monthIndex >= 0 && monthKeys != null && monthKeys.length > monthIndex) {
            mView.showEmptyView();
            fetchMonthList();
        }
    }

    public void fetchMonthList() {
        if (!allLoaded) {
            // Snapshot of the year at request time; if currentYear has changed by the time the
            // response arrives, the month is dropped instead of mixing two years' rows.
            final int requestYear = currentYear;
            SportHostoryDataApiHelper.Companion.getSixMonthSumary(monthKeys[monthIndex]).doOnSubscribe(disposable -> {
                        disposables.add(disposable);
                    }).subscribe(data -> {
                                SportReportMonthBean monthBean = data.data;
                                LogUtil.debugAndSave("doGetSportListData success: " + monthKeys[monthIndex] + "  " + monthBean.toString(), LogPath.SPORT_DIR);
                                sortByDate(monthBean.getList());
                                if (requestYear != currentYear) {
                                    return;
                                }
                                pendingMonths.add(monthBean);
                                // dispatchMessage calls handleMessage directly on the thread
                                // running this callback instead of queuing it, so the loaded case
                                // runs before this lambda returns and may start the next fetch
                                // from inside it.
                                messageHandler.dispatchMessage(messageHandler.obtainMessage(msgMonthListLoaded, pendingMonths));
                            }, throwable -> {
                              LogUtil.debugAndSave("doGetSportListData error: " + throwable.getMessage(), LogPath.SPORT_DIR);
                                postMessage(msgMonthListError, throwable.getMessage());
                            }, () -> {
                            }
                    );
        }
    }

    /**
     * Sorts in place, newest first: the comparator returns 1 when o2 parses to a later time than
     * o1, which puts o2 ahead.
     */
    public void sortByDate(List<SportHistoryItemBean> list) {
        Collections.sort(list, (o1, o2) -> {
            long date1 = 0L;
            long date2 = 0L;
            try {
                date1 = dateFormat.parse(o1.getDatetime()).getTime();
                date2 = dateFormat.parse(o2.getDatetime()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date2 - date1 > 0) {
                return 1;
            } else if (date2 - date1 == 0) {
                return 0;
            } else {
                return -1;
            }
        });
    }

    public void deleteItem(SportHistoryItemBean itemBean, final int position) {
        // Connectivity is checked before the delete call; when offline no request is made and the
        // view only gets the network-error text.
        if (NetworkUtil.isNetworkConnected()) {
            mView.showEmptyView();
            SportDataInteractionHelper.getInstance().deleteSportHistory(itemBean, new BaseCallback() {
                @Override
                public void onSuccess2(Object obj) {
                    final String data = (String) obj;
                    onDeleteSuccess(data);
                }

                public void onDeleteSuccess(String data) {
                    // Posts the adapter position that was passed in, not the server's response
                    // string, so the view knows which row was deleted.
                    postMessage(msgDeleteSuccess, position);
                }

                @Override
                public void onError2(AGException e) {
                    postMessage(msgDeleteError, mView.getContext().getString(R.string.delete_fail));
                }
            });
        } else {
            mView.showTitle(mView.getContext().getString(R.string.realme_common_network_error));
        }
    }

    public void changeYear(boolean plus) {
        // Steps one year either way; only the upper bound is checked, so moving back is never
        // refused here.
        int year = plus ? currentYear + 1 : currentYear - 1;
        if (year > thisYear) {
            return;
        }
        loadYearSummary(year);
    }

    /**
     * Queues the result on messageHandler so that handleMessage processes it on the main looper.
     */
    private <T> void postMessage(int what, T obj) {
        Message message = messageHandler.obtainMessage();
        message.what = what;
        message.obj = obj;
        messageHandler.sendMessage(message);
    }

    /**
     * Afterwards the disposables list is null and queued messages are removed, so no queued result
     * reaches the view after teardown.
     */
    public void release() {
        if (disposables != null) {
            LogUtil.debugAndSave("disposablesList.size():" + disposables.size(), LogPath.SPORT_DIR);
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disposables.clear();
            disposables = null;
        }
        if (handler != null) {
            handler.removeCallbacks(null);
        }
        messageHandler.removeCallbacksAndMessages(null);
    }
}
