/*
 * Shows a paged list of sport records under a summary header, loads the records and the totals
 * through a presenter, and lets the user open or delete a record. Presenter callbacks do not touch
 * views; they post Message objects through the base class handler, and onMessageCallBack applies
 * each result. sportList is shared by the list adapter and the message handling, which appends,
 * removes and adjusts entries before notifying the wrapper adapter. BaseActivity calls initViews,
 * initData and setupEvents in that order, so views and adapters exist before listeners are
 * attached.
 */
package com.lanmenix.iot.bracelet.detail;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.recycler.DragSortHelper;
import com.lanmenix.iot.bracelet.common.recycler.HeaderAdapter;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.SportEntity;
import com.lanmenix.iot.bracelet.detail.loadmore.LoadMoreController;
import com.lanmenix.iot.bracelet.detail.adapter.SportHistoryWrapperAdapter;
import com.lanmenix.iot.bracelet.detail.base.BaseActivity;
import com.lanmenix.iot.bracelet.detail.view.DetailEmptyView;
import com.lanmenix.iot.bracelet.detail.view.SportSummaryView;
import com.lanmenix.iot.bracelet.home.adapter.SportHistoryAdapter;
import com.lanmenix.iot.bracelet.home.presenter.SportHistoryPresenter;
import com.lanmenix.iot.bracelet.home.view.SwipeItemLayout;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.bracelet.util.ServiceLocator;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.SportHistoryDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.SportTotalInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SportHistoryActivity extends BaseActivity {
    TitleView titleView;
    RecyclerView recyclerView;
    LoadMoreController loadMoreHelper;
    /**
     * Backing list given to the adapter in setupAdapters; it holds group summary entries, whose
     * getDetail() is null, alongside record entries, and the delete handling depends on that
     * split.
     */
    private List<SportEntity> sportList;

    private SportHistoryAdapter historyAdapter;

    private SportHistoryWrapperAdapter wrapperAdapter;

    private SportSummaryView summaryView;
    private DetailEmptyView emptyView;

    private SportHistoryPresenter presenter;
    /**
     * Values shown in the summary header; replaced by the "total" entry of a history result and
     * overwritten field by field when totals arrive.
     */
    private SportHistoryDomain historyDomain = new SportHistoryDomain();

    /**
     * Forwards totals to the handler as SPORT_TOTAL_INFO_SUCCESS; a failure leaves the header as
     * it was.
     */
    DataCallback<SportTotalInfoBean> totalInfoCallback = new DataCallback<SportTotalInfoBean>() {
        @Override
        public void onSuccess(SportTotalInfoBean data) {
            Message message = Message.obtain();
            message.what = SPORT_TOTAL_INFO_SUCCESS;
            message.obj = data;
            sendMessage(message, -1);
        }

        @Override
        public void onFailure(final AGException e) {
        }
    };
    /**
     * Cleared once the presenter reports EX_CODE_NO_MORE_DATA; every later successful page then
     * leaves the load-more footer in its no-more-data state.
     */
    boolean loadEnabled = true;
    DataCallback<Map<String, Object>> historyCallback = new DataCallback<Map<String, Object>>() {
        @Override
        public void onSuccess(final Map<String, Object> map) {
            // After finish() the adapters may already be released, so late results are dropped
            // here.
            if (isFinishing()) {
                return;
            }
            // Does nothing while historyAdapter exists; it only rebuilds the adapters if they were
            // cleared.
            setupAdapters();
            Message message = Message.obtain();
            // An empty map means there are no records at all, and it is posted as NO_DATA.
            if (map.size() == 0) {
                sendMessageId(NO_DATA, -1);
            } else {
                // A "total" entry only replaces historyDomain; the message carries a page to
                // append only when "items" is also present.
                if (map.get("total") != null) {
                    historyDomain = (SportHistoryDomain) map.get("total");
                    message.what = MSG_WHAT_SPORTS_SUCCESS;
                }
                if (map.get("items") != null) {
                    message.what = MSG_WHAT_SPORTS_SUCCESS;
                    message.obj = map.get("items");
                }
                // sendMessage first removes any queued message with the same what, so only the
                // latest pending result of each kind is delivered.
                sendMessage(message, -1);
            }
        }

        @Override
        public void onFailure(final AGException exception) {
            // The error code is compared against EX_CODE_NO_MORE_DATA and then reused as the
            // message id.
            if (exception != null && exception.getErrorCode() == EX_CODE_NO_MORE_DATA) {
                sendMessageId(EX_CODE_NO_MORE_DATA, -1);
            } else {
                sendMessageId(MSG_WHAT_SPORTS_ERROR, -1);
            }
        }
    };
    /**
     * Message ids for the handler; EX_CODE_NO_MORE_DATA is also the error code checked in
     * historyCallback.onFailure.
     */
    private static final int MSG_WHAT_SPORTS_ERROR = 1014;
    private static final int MSG_WHAT_SPORTS_SUCCESS = 1013;
    private static final int SPORT_DELETED_SUCCESS = 1015;
    private static final int NO_DATA = 1016;
    private static final int SPORT_TOTAL_INFO_SUCCESS = 1017;
    private static final int EX_CODE_NO_MORE_DATA = 1018;

    @Override
    public void setupEvents() {
        historyAdapter.setOnItemActionListener(new SportHistoryAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // Positions count from the first record row, without the header, as the offset in
                // closeSwipe shows; getSportAt returns null past the end, and then no screen
                // opens.
                final SportEntity sportEntity = getSportAt(position);
                if (sportEntity != null) {
                    Intent intent = new Intent(SportHistoryActivity.this, SportDetailActivity.class);
                    // Each extra is added only when present, so the detail screen receives
                    // whichever of sid and datetime exist.
                    if (!TextUtils.isEmpty(sportEntity.getSid())) {
                        intent.putExtra("detail_sid", sportEntity.getSid());
                    }
                    if (sportEntity.getDetail() != null && !TextUtils.isEmpty(sportEntity.getDetail().getDatetime())) {
                        intent.putExtra("detail_datetime", sportEntity.getDetail().getDatetime());
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void onDeleteClick(final int position) {
                CommonDialog deleteConfirmDialog = new CommonDialog(SportHistoryActivity.this, CommonDialog.TYPE.TITLE_TEXT);
                deleteConfirmDialog.setTitleText(SportHistoryActivity.this.getString(R.string.tip_str));
                deleteConfirmDialog.setContentText(SportHistoryActivity.this.getString(R.string.sport_history_del_tip));
                deleteConfirmDialog.setPositiveButton(getString(R.string.yes),
                        () -> confirmDelete(position, deleteConfirmDialog));
                deleteConfirmDialog.setNegativeButton(getString(R.string.no),
                        () -> closeSwipe(position, deleteConfirmDialog));
                deleteConfirmDialog.show();
            }

            private void confirmDelete(final int position, final CommonDialog deleteConfirmDialog) {
                // deleteSport shows its own loading dialog; the confirmation is dismissed right
                // after the request starts.
                deleteSport(sportList.get(position), position);
                deleteConfirmDialog.dismiss();
            }

            private void closeSwipe(final int position, final CommonDialog deleteConfirmDialog) {
                //强制关闭侧滑菜单
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position + historyAdapter.getHeaderCount());
                if (holder != null) {
                    ((SwipeItemLayout) holder.itemView).closeMenu();
                }

                deleteConfirmDialog.dismiss();
            }
        });
        // Lets rows open and close their swipe menus from touch events.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }

    private void onTitleLeftClick(View view) {
        releaseAndExit();
    }

    @Override
    public void initData() {
        titleView.setLeftClickListener(v -> onTitleLeftClick(v));
        // Must be created before setupAdapters, because the adapter is built on this list.
        sportList = new ArrayList<>();
        setupAdapters();
        showLoading();
        loadInitialData();
    }

    private void setupAdapters() {
        if (historyAdapter == null) {
            // Needs summaryView from initViews as the header; wrapperAdapter, not historyAdapter,
            // is set on the RecyclerView and notified on every change.
            historyAdapter = new SportHistoryAdapter(this, sportList, true);
            historyAdapter.setHeaderView(summaryView);
            wrapperAdapter = new SportHistoryWrapperAdapter(historyAdapter);
            recyclerView.setAdapter(wrapperAdapter);
            HeaderAdapter headerAdapter = new HeaderAdapter(historyAdapter);
            //拖拽排序控制器
            DragSortHelper dragSortController = new DragSortHelper(headerAdapter);
            //是否拖拽排序
            dragSortController.setDragEnabled(false);
            //是否滑动删除
            dragSortController.setSwipeEnabled(false);
            //给列表添加拖拽排序控制器
            dragSortController.attachToRecyclerView(recyclerView);
            loadMoreHelper = new LoadMoreController(recyclerView, wrapperAdapter);
            // Scrolling to the end asks for more history, and the results arrive through
            // historyCallback.
            loadMoreHelper.setOnLoadMoreListener(() -> requestSportHistory());


        }
    }

    private void requestSportHistory() {
        presenter.getSportHistory(historyCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lx_sp_activity_sport_history;
    }

    @Override
    public void initViews() {
        // Runs before initData, so summaryView and recyclerView are ready when setupAdapters uses
        // them.
        titleView = findViewById(R.id.view_title);
        recyclerView = findViewById(R.id.list_history);
        titleView.setCenterText(getResources().getString(R.string.history_sport));
        summaryView = new SportSummaryView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = findViewById(R.id.view_empty);
        emptyView.setEmptyTips(R.string.history_empty);
    }

    private void deleteSport(final SportEntity sportEntity, final int position) {
        // Without a network only a toast is shown; the list and header stay unchanged.
        if (NetworkUtil.isNetworkAvailable()) {
            showLoading();
            presenter.delSportById(sportEntity, new DataCallback<String>() {
                @Override
                public void onSuccess(final String s) {
                    dismissLoading();
                    showToastRes(R.string.delete_success);
                    Message message = Message.obtain();
                    message.what = SPORT_DELETED_SUCCESS;
                    // The row change is not made here; the position travels in arg1 so
                    // onMessageCallBack removes the entry.
                    message.arg1 = position;
                    sendMessage(message, -1);
                    // The caller receives 1015 as the result code, and other screens are told
                    // through a local DEL_SPORT_ACTION broadcast.
                    setResult(SPORT_DELETED_SUCCESS);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("DEL_SPORT_ACTION"));
                }

                @Override
                public void onFailure(final AGException e) {
                    // On failure the loading dialog is hidden and the list is left as it was.
                    dismissLoading();
                    showToastRes(R.string.delete_fail);
                }
            });
        } else {
            showToastRes(R.string.network_unavailable);
        }

    }

    private SportEntity getSportAt(final int position) {
        // Positions at or past the size return null; with three entries, position 3 gives null.
        if (position >= sportList.size()) {
            return null;
        }
        return sportList.get(position);
    }

    private void loadInitialData() {
        // The presenter is fetched lazily from ServiceLocator by class name, the first time data
        // is loaded.
        if (presenter == null) {
            presenter = (SportHistoryPresenter) ServiceLocator.getInstance().getService(SportHistoryPresenter.class.getName());
        }
        // The page size is reset before the first requests. Totals and the first page are
        // requested together, and because they post different message ids, neither result replaces
        // the other in the queue.
        presenter.initPageSize();
        presenter.getSportTotalInfo(totalInfoCallback);
        presenter.getSportHistory(historyCallback);

    }

    @Override
    public void onMessageCallBack(final Message message) {
        switch (message.what) {
            case MSG_WHAT_SPORTS_SUCCESS:
                dismissLoading();
                if (message.obj != null) {
                    // The page is appended through an unchecked raw cast, so each element is
                    // expected to be a SportEntity.
                    sportList.addAll((List) message.obj);
                }
                Logger.d("getSportSuccess" + sportList.size(), LogTag.SPORT_HISTORY);
                wrapperAdapter.notifyDataSetChanged();
                summaryView.setDatas(historyDomain);
                if (!sportList.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    showEmptyView();
                }
                loadMoreHelper.onLoadComplete(recyclerView);
                // No-more-data is true here only after an EX_CODE_NO_MORE_DATA failure has cleared
                // loadEnabled.
                loadMoreHelper.setNoMoreData(!loadEnabled);
                break;
            case MSG_WHAT_SPORTS_ERROR:
                dismissLoading();
                // Anything already loaded stays visible; the empty view appears only if nothing
                // has loaded.
                if (!sportList.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    showEmptyView();
                }
                if (loadMoreHelper != null) {
                    loadMoreHelper.setNoMoreData(false);
                }
                break;
            case SPORT_DELETED_SUCCESS:
                int position = -1;
                // With more than one entry, the first group summary with the same group key loses
                // the deleted record's seconds, its calories and 1 from its count. If that count
                // reaches zero, the summary's index is kept so it can be removed too.
                if (sportList.size() > 1) {
                    emptyView.setVisibility(View.GONE);
                    SportEntity sportEntity = sportList.get(message.arg1);
                    int size = sportList.size();
                    for (int i = 0; i < size; i++) {
                        SportEntity temp = sportList.get(i);
                        // 找到所属分组的汇总项，扣除被删除运动的数据
                        if (temp.getGroupKey().equals(sportEntity.getGroupKey()) && temp.getDetail() == null) {
                            temp.setTotalSeconds(temp.getTotalSeconds() - sportEntity.getDetail().getTotalSeconds());
                            temp.setCalories(temp.getCalories() - sportEntity.getDetail().getNumCalories());
                            temp.setCount(temp.getCount() - 1);
                            if (temp.getCount() == 0) {
                                position = i;
                            }
                            break;
                        }
                    }
                }
                // The record at arg1 is removed first, then the summary at its saved index. For
                // example, a summary at 0 with count 1 and the record at 1 ends as an empty list.
                sportList.remove(message.arg1);
                if (position != -1) {
                    sportList.remove(position);
                }
                // One entry or fewer counts as empty: the header totals are zeroed and the empty
                // view is shown.
                if (sportList.size() <= 1) {
                    historyDomain.setTotalExerCount(0);
                    historyDomain.setTotalExerTime(0);
                    historyDomain.setTotalCalories(0);
                    historyDomain.setExceCountForWeek(0);
                    showEmptyView();
                }
                summaryView.setDatas(historyDomain);
                wrapperAdapter.notifyDataSetChanged();
                presenter.getSportHistory(null);
                // Totals are requested again through totalInfoCallback, which rewrites the header
                // when they arrive.
                presenter.getSportTotalInfo(totalInfoCallback);
                loadMoreHelper.setNoMoreData(false);
                break;
            case NO_DATA:
                showEmptyView();
                dismissLoading();
                // Marks load-more as finished, since the whole history is empty.
                loadMoreHelper.setNoMoreData(true);
                break;
            case SPORT_TOTAL_INFO_SUCCESS:
                SportTotalInfoBean sportTotalInfoBean = (SportTotalInfoBean) message.obj;
                if (sportTotalInfoBean != null) {
                    historyDomain.setTotalCalories(sportTotalInfoBean.getTotalCalories());
                    // The total time is divided by 60 before display, so 3600 becomes 60.
                    historyDomain.setTotalExerTime(sportTotalInfoBean.getTotalTime() / 60);
                    historyDomain.setTotalExerCount(sportTotalInfoBean.getNumSports());
                    historyDomain.setExceCountForWeek(sportTotalInfoBean.getAvgWeekNumSports());
                    summaryView.setDatas(historyDomain);
                    // wrapperAdapter is null after releaseAndExit, so totals arriving late only
                    // update the header data.
                    if (wrapperAdapter != null) {
                        wrapperAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case EX_CODE_NO_MORE_DATA:
                dismissLoading();
                // Every later successful page will keep the footer in the no-more-data state.
                loadEnabled = false;
                if (loadMoreHelper != null) {
                    loadMoreHelper.setNoMoreData(true);
                }
                break;
            default:
                break;
        }
    }

    private void showEmptyView() {
        emptyView.showEmptyTips();
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back goes through releaseAndExit, so the adapters are released before finishing.
        releaseAndExit();
    }

    private void releaseAndExit() {
        if (wrapperAdapter != null) {
            // Releases the wrapper and drops the adapter and loader references; after finish(),
            // historyCallback returns early, so setupAdapters does not rebuild them.
            wrapperAdapter.release();
        }
        historyAdapter = null;
        wrapperAdapter = null;
        loadMoreHelper = null;
        finish();
    }
}
