/*
 * Shows a device's sport history as a paged list under a collapsing header that shows totals.
 * initData reads the device, builds the adapter, load-more wrapper and scroll helper, and starts
 * the totals and history requests through the SportHistoryPresenter singleton. Each presenter
 * callback turns its result into a Message, and onMessageCallBack handles it on the activity's
 * side. That handler changes historyList, the header totals in domain, the empty state and the
 * load-more footer. A long press asks before deleting an entry. A successful delete adjusts the
 * list and totals locally and then asks the presenter to load again. The app bar's scroll offset
 * fades the title bar from white toward black.
 */
package com.lanmenix.link.location.sport;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.SportHistoryDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.sport.SportTotalInfoBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.location.databinding.LxSpActivitySportHistoryBinding;
import com.lanmenix.link.location.entity.SportHistory;
import com.lanmenix.link.location.sport.adapter.ALoadMoreAdapterWrapper;
import com.lanmenix.link.location.sport.adapter.SportHistoryAdapter;
import com.lanmenix.link.location.sport.presenter.SportHistoryPresenter;
import com.lanmenix.link.location.sport.view.DefaultItemTouchHelper;
import com.lanmenix.link.location.sport.view.DefaultItemTouchHelperCallback;
import com.lanmenix.link.location.utils.ColorUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 运动历史列表
 */
public class SportHistoryActivity extends BaseActivity {

    /**
     * Comes from the intent extra "KEY_DEVICE" and may be null; it is given to the presenter only
     * when it is non-null.
     */
    private BleDevice device;
    /**
     * Rows in display order, holding both month headers (entries with a null detail domain) and
     * single sessions; they are passed to the adapter, changed in place by onMessageCallBack, and
     * followed by notifyDataSetChanged on loadMoreWrapper.
     */
    private List<SportHistory> historyList;
    private SportHistoryAdapter adapter;
    private ALoadMoreAdapterWrapper loadMoreWrapper;
    private DetailEmptyView emptyView;
    private SportHistoryPresenter presenter;
    private ARecyclerViewHelper recyclerHelper;
    /**
     * Backs the header statistics view: a "total" map entry replaces it, message 1017 overwrites
     * its fields, and message 1015 zeroes them once at most one row remains.
     */
    private SportHistoryDomain domain = new SportHistoryDomain();
    private LxSpActivitySportHistoryBinding binding;

    @Override
    protected void initContentView() {
        binding = LxSpActivitySportHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public int getLayoutResID() {
        return com.lanmenix.link.location.R.layout.lx_sp_activity_sport_history;
    }

    @Override
    public void initEvents() {
        binding.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> updateToolbarAlpha(appBarLayout, verticalOffset));
        // adapter is only created by setupListAdapter, called from initData, so initData must run
        // before initEvents or this line throws NullPointerException.
        adapter.setmOnItemClickListener(new SportHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions at or past the end of the list, such as a footer row, give null, so
                // the tap does nothing.
                SportHistory history = getHistoryAt(position);
                if (history != null) {
                    ARouter.getInstance().build("/lbs/SPORT_DETAIL").withString("detail_sid", history.getSid())
                            .withSerializable("history_detail", history.getDetailDomain()).navigation(SportHistoryActivity.this);
                }
            }

            @Override
            public void onItemLongClick(int position) {
                // 点击长按删除
                CommonDialog dialog = new CommonDialog(SportHistoryActivity.this, CommonDialog.TYPE.TITLE_TEXT);
                dialog.setTitle(getString(R.string.tip_str));
                dialog.setMessage(getString(com.lanmenix.link.location.R.string.sport_history_del_tip));
                dialog.setYesButton(getString(com.lanmenix.link.location.R.string.yes), () -> {
                    confirmDelete(position, dialog);
                });
                dialog.setNoButton(getString(com.lanmenix.link.location.R.string.realme_common_no), () -> {
                    cancelDelete(position, dialog);
                });
                dialog.show();
            }

            private void confirmDelete(int position, CommonDialog dialog) {
                SportHistory deleteHistory = historyList.get(position);
                deleteHistory(deleteHistory, position);
                dialog.dismiss();
            }

            private void cancelDelete(int position, CommonDialog dialog) {
                // Converts the list index to a RecyclerView layout position by adding the
                // adapter's header rows, e.g. index 3 with one header gives 4.
                int firstItemPosition = position + adapter.getHeaderCount();
                binding.historyList.findViewHolderForLayoutPosition(firstItemPosition);
                dialog.dismiss();
            }
        });

        scheduleStatistics();
    }

    /**
     * Maps how far the app bar has collapsed to a fraction from 0 to 1, and uses it to fade the
     * title background and to blend the title text and back icon from white to black.
     */
    private void updateToolbarAlpha(AppBarLayout appBarLayout, int verticalOffset) {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) binding.dataCountView.getLayoutParams();
        // Flags of 0 are set by setToolbarScrollable(false) when there is no data, so the title
        // keeps the white icon set there.
        if (layoutParams.getScrollFlags() == 0) {
            return;
        }
        verticalOffset = Math.abs(verticalOffset);
        // 获取滚动距离的最大值
        final int totalScrollRange = appBarLayout.getTotalScrollRange() - binding.titleLayout.getHeight();
        final int startColor = getResColor(com.lanmenix.link.location.R.color.white);
        final int endColor = getResColor(com.lanmenix.link.location.R.color.black);

        // mutate() gives this drawable its own state, so tinting it does not recolour other users
        // of the same resource.
        final Drawable tintBack = getDrawable(com.lanmenix.link.location.R.mipmap.lx_sp_ic_back).mutate();
        // 当折叠大于最大的时候，返回指定白色
        final float alphaFraction;
        if (verticalOffset > totalScrollRange) {
            alphaFraction = 1f;
        } else {
            alphaFraction = verticalOffset * 1.0f / totalScrollRange;
        }

        binding.titleLayout.setBackgroundColor(ColorUtils.Companion.scaleAlpha(startColor, alphaFraction));
        binding.centerText.setTextColor(ColorUtils.Companion.blendColors(startColor, endColor, alphaFraction));
        tintBack.setTint(ColorUtils.Companion.blendColors(startColor, endColor, alphaFraction));
        binding.leftImage.setImageDrawable(tintBack);
    }

    @Override
    public void initData() {
        device = (BleDevice) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        binding.leftImage.setOnClickListener(this::onBackClicked);
        historyList = new ArrayList<>();
        // The adapter and scroll helper must exist before the request, because the message
        // handlers call loadMoreWrapper and recyclerHelper without a null check.
        setupListAdapter();
        showLoadingDialog();
        requestHistory();
    }

    private void onBackClicked(View v) {
        clearAndFinish();
    }

    private void setupListAdapter() {
        // dispatchMap calls this on every page of results, and the guard keeps the first adapter,
        // wrapper and helper instead of building new ones.
        if (adapter == null) {
            adapter = new SportHistoryAdapter(this, historyList, true);
            adapter.setBleDevice(device);
            loadMoreWrapper = new ALoadMoreAdapterWrapper(adapter);
            binding.historyList.setAdapter(loadMoreWrapper);

            DefaultItemTouchHelperCallback callback = new DefaultItemTouchHelperCallback(adapter);
            DefaultItemTouchHelper touchHelper = new DefaultItemTouchHelper(callback);
            //是否可拖拽
            touchHelper.setLongPressDragEnabled(false);
            // Both dragging and swiping are turned off, so removing a row is only possible through
            // the long-press dialog.
            touchHelper.setItemViewSwipeEnabled(false);
            touchHelper.attachToRecyclerView(binding.historyList);
            // The helper reads the layout manager in its constructor, so the layout manager set in
            // initViews must already be in place.
            recyclerHelper = new ARecyclerViewHelper(binding.historyList, loadMoreWrapper);
            // Later pages reuse the same historyCallback; only requestHistory calls
            // presenter.reset() before loading.
            recyclerHelper.setOnLoadMoreListener(this::requestMoreHistory);
        }
    }

    private void requestMoreHistory() {
        presenter.loadHistory(historyCallback);
    }

    public void notifyListChanged() {
        // Null is possible after clearAndFinish.
        if (loadMoreWrapper != null) {
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void initViews() {
        ImageViewStatusBatUtil.setStatusBarForView(this, 0, findViewById(com.lanmenix.link.location.R.id.titleLayout));
        changeStatusTextColor(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.historyList.setLayoutManager(layoutManager);
        emptyView = (DetailEmptyView) findViewById(com.lanmenix.link.location.R.id.view_empty);
        emptyView.setEmptyTips(com.lanmenix.link.location.R.string.history_empty);
    }

    /**
     * Checks the network before asking the presenter. On success it posts message 1015 with the
     * list position, sets result code 1015 and sends a local "DEL_SPORT_ACTION" broadcast; on
     * failure it only shows a toast.
     */
    private void deleteHistory(SportHistory history, int position) {
        if (NetworkUtil.isNetworkConnected()) {
            showLoadingDialog();
            presenter.deleteSportHistory(history, new BaseCallback<String>() {
                @Override
                public void onSuccess2(String s2) {
                    dismissLoadingDialog();
                    showToast(com.lanmenix.link.location.R.string.delete_success);
                    Message msg = Message.obtain();
                    msg.what = 1015;
                    msg.arg1 = position;
                    sendMessage(msg, -1L);

                    setResult(1015);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
                            new Intent("DEL_SPORT_ACTION"));
                }

                @Override
                public void onError2(AGException e) {
                    dismissLoadingDialog();
                    showToast(com.lanmenix.link.location.R.string.delete_fail);
                }
            });
        } else {
            showToast(R.string.realme_common_network_error);
        }
    }

    private SportHistory getHistoryAt(int position) {
        if (position >= historyList.size()) {
            return null;
        }

        return historyList.get(position);
    }

    /**
     * The presenter is fetched lazily as a shared instance. Each call resets it and then requests
     * both the totals and the first history page.
     */
    private void requestHistory() {
        if (presenter == null) {
            presenter = SportHistoryPresenter.getInstance();
            if (device != null) {
                presenter.setDevice(device);
            }
        }

        presenter.reset();
        presenter.loadSportTotal(totalCallback);
        presenter.loadHistory(historyCallback);
    }

    /**
     * Passes the totals bean to the handler as message 1017; errors are ignored, so the header
     * keeps its previous values.
     */
    BaseCallback<SportTotalInfoBean> totalCallback = new BaseCallback<SportTotalInfoBean>() {
        @Override
        public void onSuccess2(SportTotalInfoBean result) {
            dispatchTotal(result);
        }

        public void dispatchTotal(SportTotalInfoBean totalDomain) {
            Message m = Message.obtain();
            m.what = 1017;
            m.obj = totalDomain;
            sendMessage(m, -1L);
        }

        @Override
        public void onError2(AGException e) {
        }
    };

    /**
     * Turns a history page into a message for onMessageCallBack. An empty map sends 1016, and a
     * "total" or "items" entry sends 1013. When the map has neither key, m.what stays 0, which no
     * case in the handler matches.
     */
    BaseCallback<Map<String, Object>> historyCallback = new BaseCallback<Map<String, Object>>() {
        @Override
        public void onSuccess2(Map<String, Object> map) {
            dispatchMap(map);
        }

        public void dispatchMap(Map<String, Object> map) {
            // Results that arrive after the activity has started finishing are dropped.
            if (isFinishing()) {
                return;
            }
            setupListAdapter();
            Message m = Message.obtain();
            if (map.size() == 0) {
                sendMessage(1016, -1L);
            } else {
                if (map.get("total") != null) {
                    domain = (SportHistoryDomain) map.get("total");
                    m.what = 1013;
                }
                if (map.get("items") != null) {
                    m.what = 1013;
                    m.obj = map.get("items");
                }
                sendMessage(m, -1L);
            }
        }

        @Override
        public void onError2(AGException e) {
            // Error code 1018 becomes message 1018, which clears hasMore and marks the footer as
            // finished; any other error, including a null one, becomes 1014.
            if (e != null && e.getErrorCode() == 1018) {
                sendMessage(1018, -1L);
            } else {
                sendMessage(1014, -1L);
            }
        }
    };

    @Override
    public void onMessageCallBack(Message msg) {
        switch (msg.what) {
            case 1013:
                dismissLoadingDialog();
                if (msg.obj != null) {
                    // msg.obj is the "items" value from the history map, cast unchecked to a list
                    // of rows and appended after the rows already loaded.
                    historyList.addAll((List<SportHistory>) msg.obj);
                }
                LogUtil.d("getSportSuccess" + historyList.size(), LogPath.sportDir);
                loadMoreWrapper.notifyDataSetChanged();
                binding.dataCountView.setDatas(domain);
                if (!historyList.isEmpty()) {
                    // In setEmptyState, true means there are results to show, so a non-empty list
                    // hides the empty view.
                    setEmptyState(true);
                } else {
                    setEmptyState(false);
                }
                // Checks again, after layout, whether the footer is needed; hasMore is only
                // cleared by message 1018, so until then each page reports that more may follow.
                recyclerHelper.onRecyclerAttached(binding.historyList);
                recyclerHelper.onLoadFinished(!hasMore);
                break;
            case 1014:
                dismissLoadingDialog();
                if (!historyList.isEmpty()) {
                    setEmptyState(true);
                } else {
                    setEmptyState(false);
                }

                if (recyclerHelper != null) {
                    recyclerHelper.onLoadFinished(false);
                }
                break;
            case 1016:
                setEmptyState(false);
                dismissLoadingDialog();
                recyclerHelper.onLoadFinished(true);
                break;
            case 1015:
                // Locates the deleted row's month header, which is the first entry with the same
                // year-month and a null detail domain, and subtracts the deleted session's
                // seconds, calories and one from its count. A header whose count falls to 0, e.g.
                // a month with a single session, is removed as well.
                int deletePosition = -1;
                // With one row or fewer the header is not adjusted, and only the row at msg.arg1
                // is removed.
                if (historyList.size() > 1) {
                    setEmptyState(true);
                    SportHistory deleteHistory = historyList.get(msg.arg1);
                    for (int i = 0, size = historyList.size(); i < size; i++) {
                        SportHistory history = historyList.get(i);
                        // the month header of the deleted item holds the month totals
                        if (history.getDateOfYearMon().equals(deleteHistory.getDateOfYearMon())
                                && history.getDetailDomain() == null) {
                            history.setTotalTime(history.getTotalTime() - deleteHistory.getDetailDomain().getTotalSeconds());
                            history.setTotalCalori(history.getTotalCalori() - deleteHistory.getDetailDomain().getNumCalories());
                            history.setTotalCount(history.getTotalCount() - 1);
                            if (history.getTotalCount() == 0) {
                                deletePosition = i;
                            }
                            break;
                        }
                    }
                }
                // Removing the session first leaves deletePosition valid when the header comes
                // before the session, because only later indexes shift.
                historyList.remove(msg.arg1);
                if (deletePosition != -1) {
                    historyList.remove(deletePosition);
                }

                // A size of at most one means at most a header row is left, so the totals are
                // zeroed and the empty view is shown.
                if (historyList.size() <= 1) {
                    domain.setTotalExerCount(0L);
                    domain.setTotalExerTime(0L);
                    domain.setTotalCalories(0L);
                    domain.setExceCountForWeek(0L);
                    setEmptyState(false);
                }
                binding.dataCountView.setDatas(domain);
                loadMoreWrapper.notifyDataSetChanged();
                presenter.loadHistory(null);
                // Totals are requested again so that message 1017 replaces the values adjusted
                // locally.
                presenter.loadSportTotal(totalCallback);
                recyclerHelper.onLoadFinished(false);
                break;
            case 1018:
                dismissLoadingDialog();
                hasMore = false;
                if (recyclerHelper != null) {
                    recyclerHelper.onLoadFinished(true);
                }
                break;
            case 1017:
                SportTotalInfoBean totalDomain = (SportTotalInfoBean) msg.obj;
                if (totalDomain != null) {
                    domain.setTotalCalories(totalDomain.getTotalCalories());
                    // Total time is divided by 60 before storing, e.g. 3600 becomes 60.
                    domain.setTotalExerTime(totalDomain.getTotalTime() / 60);
                    domain.setTotalExerCount(totalDomain.getNumSports());
                    domain.setExceCountForWeek(totalDomain.getAvgWeekNumSports());
                    binding.dataCountView.setDatas(domain);
                    if (loadMoreWrapper != null) {
                        loadMoreWrapper.notifyDataSetChanged();
                    }
                }

                break;
        }
    }

    /**
     * True hides the empty view and returns early, so the list's visibility is only changed here
     * on the false path, where it is hidden.
     */
    private void setEmptyState(boolean show) {
        setToolbarScrollable(show);
        if (show) {
            emptyView.setVisibility(View.GONE);
            return;
        } else {
            emptyView.setNoDataBgDongha(com.lanmenix.link.location.R.string.sport_no_sport_report);
            emptyView.setVisibility(View.VISIBLE);
        }

        binding.historyList.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * True lets the statistics header scroll and collapse. False pins it by setting the flags to
     * 0, which makes updateToolbarAlpha return early, and tints the back icon white.
     */
    private void setToolbarScrollable(boolean showSportResult) {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) binding.dataCountView.getLayoutParams();
        if (showSportResult) {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
        } else {
            Drawable tintBack = getDrawable(com.lanmenix.link.location.R.mipmap.lx_sp_ic_back).mutate();
            tintBack.setTint(getResources().getColor(com.lanmenix.link.location.R.color.white));
            binding.leftImage.setImageDrawable(tintBack);
            layoutParams.setScrollFlags(0);
        }
    }

    /**
     * Only cleared by message 1018, and it decides whether message 1013 reports the end of paging.
     */
    boolean hasMore = true;

    @Override
    public void onBackPressed() {
        clearAndFinish();
    }

    /**
     * The adapter, wrapper and helper are nulled before finishing, and the code that checks them
     * for null then skips its work.
     */
    private void clearAndFinish() {
        adapter = null;
        loadMoreWrapper = null;
        recyclerHelper = null;
        finish();
    }

    private void scheduleStatistics() {
        // Sends the "health_card_click" event once, after a 3-second timer whose subscription is
        // bound to this activity through AutoDisposeUtils.
        Observable.timer(3000L, TimeUnit.MILLISECONDS)
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(SportHistoryActivity::reportSportCardClick);
    }

    /**
     * The timer's Long value is not used.
     */
    private static void reportSportCardClick(Long state) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("health_card", "sport");
        StatisticsHelper.Companion.getApi().onEvent("health", "health_card_click", bundle);
    }

    /**
     * Scroll listener that asks for the next page when scrolling stops with the last item fully
     * visible. loadingMore blocks repeat requests until onLoadFinished, and reachedEnd stops
     * requests altogether.
     */
    public static class ARecyclerViewHelper extends RecyclerView.OnScrollListener {
        private RecyclerView recyclerView;
        private ALoadMoreAdapterWrapper loadMoreWrapper;
        private RecyclerView.LayoutManager layoutManager;
        private boolean loadingMore;
        private int lastItemCount;
        private boolean reachedEnd;
        private OnLoadMoreListener loadMoreListener;

        /**
         * Setting a listener also turns the footer on.
         */
        public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
            this.loadMoreListener = loadMoreListener;
            loadMoreWrapper.setShowLoadMore(true);
        }

        public ARecyclerViewHelper(RecyclerView recyclerView, ALoadMoreAdapterWrapper loadMoreWrapper) {
            this.recyclerView = recyclerView;
            this.loadMoreWrapper = loadMoreWrapper;
            // The layout manager is read once, so one set on the RecyclerView later is never seen
            // by this helper.
            this.layoutManager = recyclerView.getLayoutManager();
            onRecyclerAttached(this.recyclerView);
            registerScrollListener();
        }

        private void registerScrollListener() {
            recyclerView.addOnScrollListener(this);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // No page is requested while the wrapper hides its footer.
            if (!loadMoreWrapper.isShowLoadMore()) {
                return;
            }
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                if (loadingMore) {
                    return;
                }
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                    // For grid layouts the last position spans every column, so the footer fills a
                    // full row.
                    gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (position == layoutManager.getItemCount() - 1)
                                return gridManager.getSpanCount();
                            else return 1;
                        }
                    });
                }
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    int currentItemCount = layoutManager.getItemCount();
                    lastItemCount = currentItemCount;

                    if (!reachedEnd) { // 不需要再次加载时则不再触发
                        // Triggers only when the last row is fully visible, e.g. with 20 rows
                        // including the footer, position 19 must be fully on screen.
                        if (lastVisiblePosition == currentItemCount - 1) {
                            // scroll to load more
                            loadingMore = true;
                            // Shows the footer as loading before the listener starts the request.
                            loadMoreWrapper.updateFooterState(loadingMore, false);
                            if (this.loadMoreListener != null) {
                                this.loadMoreListener.loadMore();
                            }
                        }
                    }
                }
            }
        }

        /**
         * true stops all further requests until a later call passes false, and the footer is
         * redrawn in either case.
         */
        public void onLoadFinished(boolean hasNoMore) {
            loadingMore = false;
            reachedEnd = hasNoMore;
            loadMoreWrapper.updateFooterState(loadingMore, reachedEnd);
        }

        /**
         * Turns the footer on at once, then after 50 ms, once layout has run, hides it when every
         * item fits on screen.
         */
        public void onRecyclerAttached(RecyclerView rv) {
            loadMoreWrapper.setShowLoadMore(true);
            if (rv == null) return;
            final RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
            if (layoutManager == null) return;
            rv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        loadMoreWrapper.setShowLoadMore(hasMoreToShow(linearLayoutManager));
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] into = new int[gridLayoutManager.getSpanCount()];
                        //取各列最后一条完全可见的item的位置
                        gridLayoutManager.findLastCompletelyVisibleItemPositions(into);
                        int positionMax = maxPosition(into);
                        loadMoreWrapper.setShowLoadMore((positionMax + 1) != loadMoreWrapper.getItemCount());
                    }
                }
            }, 50);
        }

        /**
         * False only when both the first and last items are fully visible, e.g. items 0 to 4 of 5,
         * which means the list fits the screen and needs no footer.
         */
        private boolean hasMoreToShow(LinearLayoutManager layoutManager) {
            return layoutManager.findLastCompletelyVisibleItemPosition() + 1 != loadMoreWrapper.getItemCount()
                    || layoutManager.findFirstCompletelyVisibleItemPosition() != 0;
        }

        private int maxPosition(final int[] ints) {
            // Gives -1 for a null or empty array, and otherwise the largest value, e.g. {3, 7}
            // gives 7.
            int position = -1;
            if (null != ints && ints.length != 0) {
                for (final int anInt : ints) {
                    if (anInt > position) {
                        position = anInt;
                    }
                }
            }
            return position;
        }

        public interface OnLoadMoreListener {
            void loadMore();
        }
    }
}
