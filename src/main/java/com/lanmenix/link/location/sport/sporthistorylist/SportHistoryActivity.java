/*
 * Shows the sport history screen: a header with all-time and per-year summaries, and a list of
 * sport records with a load-more footer. The list data comes from the presenter. This activity
 * edits it in place and redraws it through loadMoreAdapter. initViews sets the layout manager and
 * initData builds the adapters and asks for summaries of the current year; initEvents attaches
 * listeners to the adapter, so it depends on initData having run. Deleting a record goes from a
 * long-press dialog to presenter.deleteItem and then back to showPage, which removes the row and
 * corrects that day's total row. A counter keeps the loading-dialog show and hide calls in
 * balance.
 */
package com.lanmenix.link.location.sport.sporthistorylist;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.databinding.ActivitySportHistoryBinding;
import com.lanmenix.link.location.sport.model.SportHistoryAdapterItemBean;
import com.lanmenix.link.location.sport.model.SportHistoryItemBean;
import com.lanmenix.link.location.sport.model.SportReportAllSummaryBean;
import com.lanmenix.link.location.sport.model.SportReportYearSummaryBean;
import com.lanmenix.link.location.sport.view.ISportHistoryView;
import com.lanmenix.link.location.utils.ColorUtils;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SportHistoryActivity extends BaseActivity<SportHistoryPresenter> implements ISportHistoryView {

    private ActivitySportHistoryBinding binding;
    /**
     * The list comes from the presenter and is passed to SportHistoryAdapter. removeItem edits it
     * in place, and refreshList redraws it.
     */
    private List<SportHistoryAdapterItemBean> items;
    private SportHistoryAdapter adapter;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * The number of loading-dialog requests still open: showEmptyView adds one, setRefreshing
     * takes one away, and the dialog closes at zero.
     */
    private int dialogCount = 0;

    @Override
    protected void initContentView() {
        binding = ActivitySportHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_sport_history;
    }

    @Override
    public void initViews() {
        ImageViewStatusBatUtil
                .setStatusBar(this, Color.TRANSPARENT, findViewById(R.id.titleLayout));
        changeStatusTextColor(true);

        // This must be set before initAdapter, because LoadMoreAdapter reads the layout manager in
        // its constructor.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.historyList.setLayoutManager(manager);
        binding.emptyView.setEmptyTips(R.string.history_empty);
    }

    @Override
    public void initData() {
        binding.leftImage.setOnClickListener(this::onBackClick);

        items = mPresenter.getAdapterItems();
        initAdapter();

        mPresenter.loadAllSummary();
        // The year summary starts at the device calendar's current year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        mPresenter.loadYearSummary(year);
    }

    private void onBackClick(View view) {
        closePage();
    }

    private void initAdapter() {
        // The adapter pair is built only once; closePage clears both references.
        if (adapter == null) {
            adapter = new SportHistoryAdapter(this, items);

            loadMoreAdapter = new LoadMoreAdapter(binding.historyList, adapter);
            // Setting the listener shows the footer, and after that an idle scroll to the last row
            // calls requestMore.
            loadMoreAdapter.setOnLoadMoreListener(this::requestMore);
        }
    }

    private void requestMore() {
        mPresenter.fetchMonthList();
    }


    @Override
    public void initEvents() {
        binding.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onOffsetChanged);
        adapter.setOnItemClickListener(new SportHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getItemAt returns null at or past the end of items, for example at the footer
                // position, so a click there does nothing.
                SportHistoryAdapterItemBean item = getItemAt(position);
                if (item != null) {
                    SportHistoryItemBean itemSport = item.getItemSport();
                    // The record's fields are copied into a serializable domain object and sent,
                    // with the record id, to the detail route.
                    SportHistoryListDomain domain = new SportHistoryListDomain();
                    domain.setSid(itemSport.getId());
                    domain.setUserId(String.valueOf(itemSport.getUserId()));
                    domain.setDatetime(itemSport.getDatetime());
                    domain.setType(itemSport.getType());
                    domain.setTotalSeconds(itemSport.getTotalSeconds());
                    domain.setNumCalories(itemSport.getTotalCalories());
                    domain.setDistance(itemSport.getDistances());
                    domain.setStartTime(itemSport.getStartTime());
                    domain.setEndTime(itemSport.getEndTime());
                    domain.setSourceMac(itemSport.getSourceMac());
                    domain.setAvgHrValue(itemSport.getAvgHrValue());
                    domain.setSportCount(itemSport.getExt1());
                    ARouter.getInstance().build("/lbs/SPORT_DETAIL")
                            .withString("detail_sid", item.getItemSport().getId())
                            .withSerializable("history_detail", domain)
                            .navigation(SportHistoryActivity.this);
                }
            }

            @Override
            public void onItemLongClick(final int position) {
                final CommonDialog dialog = new CommonDialog(SportHistoryActivity.this, CommonDialog.TYPE.TITLE_TEXT);
                dialog.setTitle(getString(com.lanmenix.iot.common.R.string.tip_str));
                dialog.setMessage(getString(R.string.sport_history_del_tip));
                dialog.setYesButton(getString(R.string.yes), () -> {
                    // position is the index captured at the long press and is used only when the
                    // user confirms.
                    mPresenter.deleteItem(items.get(position).getItemSport(), position);
                    dialog.dismiss();
                });
                dialog.setNoButton(getString(R.string.realme_common_no), () -> dialog.dismiss());
                dialog.show();
            }
        });
        binding.listHead.setYearLeftClickListener(this::onPrevYearClick);
        binding.listHead.setYearRightClickListener(this::onNextYearClick);
        binding.emptyView.setOnClickListener(this::onRefreshClick);
        scheduleStatistics();
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) binding.listHead.getLayoutParams();
        int scrollFlags = params.getScrollFlags();
        // Scroll flags of zero mean the header does not scroll, so the title colours are left as
        // they are.
        if (scrollFlags == 0) {
            return;
        }

        int offset = Math.abs(verticalOffset);
        // For example, a scroll range of 600 with a 150 tall title gives startHeight 450. An
        // offset of 225 then gives fraction 0.5: the background is at half alpha and the text and
        // back icon are halfway from white to black.
        int startHeight = appBarLayout.getTotalScrollRange() - binding.titleLayout.getHeight();

        int startColor = getResColor(R.color.white);
        int endColor = getResColor(R.color.black);
        // mutate keeps this tint from changing other users of the same drawable resource.
        Drawable backDrawable = getDrawable(R.mipmap.lx_sp_ic_back).mutate();

        if (offset <= startHeight) {
            float fraction = offset * 1.0f / startHeight;
            binding.titleLayout.setBackgroundColor(ColorUtils.Companion.scaleAlpha(startColor, fraction));
            binding.centerText.setTextColor(ColorUtils.Companion.blendColors(startColor, endColor, fraction));
            backDrawable.setTint(ColorUtils.Companion.blendColors(startColor, endColor, fraction));
        } else {
            binding.titleLayout.setBackgroundColor(ColorUtils.Companion.scaleAlpha(startColor, 1.0f));
            binding.centerText.setTextColor(ColorUtils.Companion.blendColors(startColor, endColor, 1.0f));
            backDrawable.setTint(ColorUtils.Companion.blendColors(startColor, endColor, 1.0f));
        }
        binding.leftImage.setImageDrawable(backDrawable);
    }

    private void onPrevYearClick(View view) {
        mPresenter.changeYear(false);
    }

    private void onNextYearClick(View view) {
        mPresenter.changeYear(true);
    }

    private void onRefreshClick(View view) {
        // Retry happens only when online; when offline, the click does nothing.
        if (NetworkUtil.isNetworkConnected()) {
            mPresenter.loadAllSummary();
            mPresenter.reloadCurrentYear();
        }
    }

    public void refreshList() {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.notifyDataSetChanged();
        }
    }

    public void updateLoadState(int status) {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadState(status);
        }
    }

    private SportHistoryAdapterItemBean getItemAt(int index) {
        // Only the upper bound is checked here.
        if (index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public void showAllSummary(SportReportAllSummaryBean bean) {
        if (bean != null) {
            binding.listHead.setAllSummaryData(bean);
        }
    }

    @Override
    public void showYearSummary(int year, SportReportYearSummaryBean bean) {
        binding.listHead.setCurrentYear(year);
        binding.listHead.setYearSummaryData(bean);
    }

    @Override
    public void showHistoryItem(int year, String month) {
        binding.listHead.setCurrentYear(year);
        // Clears the header's year summary and sets the footer to its end state.
        binding.listHead.setYearSummaryData(null);
        updateEmptyState(!items.isEmpty());
        updateLoadState(2);
        refreshList();
    }

    @Override
    public void setLoading(boolean isLoading) {
        updateEmptyState(!items.isEmpty());
        // true maps to the end state (2) and false hides the footer (0).
        updateLoadState(isLoading ? 2 : 0);
        refreshList();
    }

    @Override
    public void showDate(String title) {
        updateEmptyState(!items.isEmpty());
        updateLoadState(0);
    }

    @Override
    public void showPage(int pageId) {
        showToast(R.string.delete_success);
        // pageId is used as the list position of the deleted record.
        removeItem(pageId);
        setResult(1015);
    }

    private void removeItem(int position) {
        // The summaries are requested again because the deletion changed the totals.
        mPresenter.loadAllSummary();
        mPresenter.reloadCurrentYear();
        SportHistoryAdapterItemBean item = items.get(position);
        // The first eight characters of datetime group rows by day. Every row in that group is
        // counted, and the row with type 2 is the day's total. The count includes the total row,
        // so a count of 2 or less means the deleted record was the only one that day. For example,
        // a total row plus 3 records gives count 4, and the total then loses the deleted record's
        // seconds, calories, distance and sport count.
        String date = item.getItemSport().getDatetime().substring(0, 8);
        int count = 0;
        SportHistoryAdapterItemBean totalItem = null;
        for (int i = 0; i < items.size(); i++) {
            SportHistoryAdapterItemBean bean = items.get(i);
            String itemDate = bean.getItemSport().getDatetime().substring(0, 8);
            if (itemDate.equals(date)) {
                count++;
                if (bean.getType() == 2) {
                    totalItem = bean;
                }
            }
        }
        // Rows are removed by object rather than index, so the index shift after the first removal
        // does not matter.
        items.remove(item);
        if (count <= 2) {
            //只有一个运动记录时，当天总运动也要被删除
            items.remove(totalItem);
        } else {
            //有多个运动数据时，总运动的数据要减去item数据
            long totalSeconds = totalItem.getTotalSeconds() - item.getTotalSeconds();
            int calories = totalItem.getTotalCalories() - item.getTotalCalories();
            int distances = totalItem.getTotalDistances() - item.getTotalDistances();
            int sports = totalItem.getNumSports() - item.getNumSports();
            totalItem.setTotalSeconds(totalSeconds);
            totalItem.setTotalCalories(calories);
            totalItem.setTotalDistances(distances);
            totalItem.setNumSports(sports);
        }
        updateEmptyState(!items.isEmpty());
        refreshList();
    }

    @Override
    public void showTitle(String title) {
        showToast(title);
    }

    @Override
    public void showEmptyView() {
        // The count rises even when a dialog is already showing, so each request needs a matching
        // setRefreshing(false).
        dialogCount++;
        LogUtil.debugAndSave("showLoading:showDialogCount=" + dialogCount, LogPath.SPORT_DIR);
        if (isShowDialog()) {
            return;
        }
        showCanclableLoadingDialog();
    }


    @Override
    public void setRefreshing(boolean refreshing) {
        dialogCount--;
        if (refreshing) {
            // true sets the count to zero after the decrement, which closes the dialog whatever
            // requests are still open.
            dialogCount = 0;
        }
        LogUtil.debugAndSave("hideLoading:showDialogCount=" + dialogCount, LogPath.SPORT_DIR);
        if (dialogCount == 0) {
            dismissLoadingDialog();
        }
    }

    private void updateEmptyState(boolean hasData) {
        binding.emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        // When there is no data, the empty view shows the network-error text if offline and an
        // empty string otherwise.
        if (!hasData) {
            if (!NetworkUtil.isNetworkConnected()) {
                binding.emptyView.setSportNoDataBg(getString(R.string.realme_common_net_error));
            } else {
                binding.emptyView.setSportNoDataBg("");
            }
        }
        binding.historyList.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    private void closePage() {
        // Clearing these makes refreshList and updateLoadState do nothing for presenter callbacks
        // that arrive after closing.
        adapter = null;
        loadMoreAdapter = null;
        finish();
    }

    private void scheduleStatistics() {
        // Reports one statistics event 3 seconds after events are set up. The timer is tied to
        // this activity through AutoDisposeUtils.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(SportHistoryActivity::reportStatistics);
    }

    private static void reportStatistics(Long aLong) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("health_card", "sport");
        StatisticsHelper.Companion.getApi().onEvent("health", "health_card_click", bundle);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has finished its own teardown.
        mPresenter.release();
    }
}
