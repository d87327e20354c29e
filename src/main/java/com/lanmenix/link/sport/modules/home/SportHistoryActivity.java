/*
 * Shows the user's sport history as a scrolling list under a header of overall totals, with
 * paging, tap-through to a record's detail and swipe-to-delete behind a confirmation dialog. A
 * presenter fetched from MainBusImpl does the requests, and its callbacks never touch views
 * directly: they post numbered messages with sendMessage, and onMessageCallBack applies them to
 * the list, the header, the empty view and the load-more state. historyDatas is the list the
 * adapter was built on, so it is edited in place, and countDomain holds the header totals.
 * initView has to run before initData, because initAdapter needs the RecyclerView and the header
 * view created there.
 */
package com.lanmenix.link.sport.modules.home;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.domain.SportHistoryDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.SportTotalInfoBean;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.link.sport.customview.DetailEmptyView;
import com.lanmenix.iot.common.widgets.SwipeItemLayout;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.link.sport.modules.coolplay.helper.DefaultItemTouchHelper;
import com.lanmenix.link.sport.modules.coolplay.helper.DefaultItemTouchHelperCallback;
import com.lanmenix.link.sport.modules.home.adpaters.ALoadMoreAdapterWrapper;
import com.lanmenix.link.sport.modules.home.adpaters.SportHistoryAdapter;
import com.lanmenix.link.sport.modules.home.helper.ARecyclerViewHelper;
import com.lanmenix.link.sport.modules.home.views.DataCountView;
import com.lanmenix.link.sport.modules.sport.ui.SportDetailActivity;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.link.sport.presentercards.SportHistoryPresenter;
import com.lanmenix.link.sport.vo.SportHistoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 运动历史记录界面
 */
public class SportHistoryActivity extends BaseActivity {
    /**
     * Same list instance the adapter was built with, so it is only cleared, filled or trimmed,
     * never reassigned after initData; in the delete handler, entries with a null detail domain
     * act as per-month totals.
     */
    private List<SportHistoryEntity> historyDatas;
    private SportHistoryAdapter historyAdapter;
    private SportHistoryPresenter historyPresenter;
    /**
     * Header totals, replaced wholesale by a page's "total" entry and overwritten field by field
     * when totals info arrives.
     */
    private SportHistoryDomain countDomain = new SportHistoryDomain();
    private ALoadMoreAdapterWrapper aLoadMoreAdapterWrapper;
    private DataCountView historyTiltleView;
    private DetailEmptyView emptyView;
    RecyclerView historyList;
    TitleView titleView;
    /**
     * Posts the totals as message 1017 so the header is updated inside onMessageCallBack; on error
     * nothing is posted and the header keeps its previous values.
     */
    BaseCallback<SportTotalInfoBean> sportTotalInfoBeanBaseCallback = new BaseCallback<SportTotalInfoBean>() {
        @Override
        public void success(SportTotalInfoBean result) {
            Message message = Message.obtain();
            message.what = 1017;
            message.obj = result;
            sendMessage(message, -1);
        }

        @Override
        public void error(AGException error) {

        }

    };

    ARecyclerViewHelper aRecyclerViewHelper;

    @Override
    public int setContent() {
        return R.layout.sp_activity_sport_history;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void initEvent() {
        historyAdapter.setmOnItemClickListener(new SportHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // castEntity returns null for a position past the end, e.g. position 5 with 5
                // entries, and then no detail screen opens.
                SportHistoryEntity entity = castEntity(position);
                if (entity == null) {
                    return;
                }
                Intent intent = new Intent(SportHistoryActivity.this, SportDetailActivity.class);
                // Each extra is added only when its value is non-empty, so the detail screen may
                // receive either, both or neither.
                if (!TextUtils.isEmpty(entity.getSid())) {
                    intent.putExtra("detail_sid", entity.getSid());
                }
                if (!TextUtils.isEmpty(entity.getDetailDomain().getDatetime())) {
                    intent.putExtra("detail_datetime", entity.getDetailDomain().getDatetime());
                }
                startActivity(intent);
            }

            @Override
            public void onDelClick(int position) {
                CommonDialog dialog = new CommonDialog(SportHistoryActivity.this, CommonDialog.TYPE.TITLE_TEXT);
                dialog.setTitleStr(getString(R.string.tip_str));
                dialog.setMessage(getString(R.string.sport_history_del_tip));
                dialog.setYesOnclickListener(getString(R.string.yes), () -> {
                    // The position indexes historyDatas directly and is passed on as the index
                    // that the 1015 handler removes.
                    delSportHistory(historyDatas.get(position), position);
                    dialog.dismiss();
                });
                dialog.setNoOnclickListener(getString(R.string.no), () -> {
                    // Layout positions count the header rows too, so with one header, list
                    // position 3 is layout row 4; this closes the swiped-open row when deletion is
                    // declined.
                    SwipeItemLayout layout = (SwipeItemLayout) historyList.findViewHolderForLayoutPosition(position + historyAdapter.getHeaderCount()).itemView;
                    layout.close();
                    dialog.dismiss();
                });
                dialog.show();
            }
        });
        // Lets rows built on SwipeItemLayout open and close by swiping, which reveals the delete
        // action.
        historyList.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }

    @Override
    public void initData() {
        titleView.setLeftClickListener(v -> back());
        // The list must exist before initAdapter, which hands it to the adapter, and the handler
        // is set up before any request so posted messages can be handled.
        historyDatas = new ArrayList<>();
        initAdapter();
        initHandler();
        showLoadingDialog();
        getSportHistoryData();
    }

    private void initAdapter() {
        // The null check makes repeat calls harmless; baseCallback calls this on every successful
        // page.
        if (null == historyAdapter) {
            historyAdapter = new SportHistoryAdapter(this, historyDatas, true);
            historyAdapter.setHeaderView(this.historyTiltleView);
            aLoadMoreAdapterWrapper = new ALoadMoreAdapterWrapper(historyAdapter);
            // The wrapper, not the inner adapter, is what the RecyclerView shows, so change
            // notifications elsewhere go through it.
            historyList.setAdapter(aLoadMoreAdapterWrapper);
            DefaultItemTouchHelperCallback callback = new DefaultItemTouchHelperCallback(historyAdapter);
            DefaultItemTouchHelper helper = new DefaultItemTouchHelper(callback);
            helper.setDragEnable(false);
            // With drag and swipe turned off on this helper, row swiping is left to the
            // SwipeItemLayout touch listener.
            helper.setSwipeEnable(false);
            helper.attachToRecyclerView(historyList);
            aRecyclerViewHelper = new ARecyclerViewHelper(historyList, aLoadMoreAdapterWrapper);
            // Further pages reuse baseCallback, so they arrive through the same 1013, 1016, 1018
            // and 1014 paths as the first page.
            aRecyclerViewHelper.setOnLoadMoreListener(() -> {
                historyPresenter.getSportHistory(baseCallback);
            });

        }
    }

    @Override
    public void initView() {
        titleView = (TitleView) findViewById(R.id.view_title);
        historyList = (RecyclerView) findViewById(R.id.list_history);
        titleView.setCenterText(getResources().getString(R.string.history_sport));
        // Created here but attached as the adapter header in initAdapter, which is why initView
        // must come first.
        this.historyTiltleView = new DataCountView(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(manager);
        emptyView = (DetailEmptyView) findViewById(R.id.view_empty);
        emptyView.setEmptyTips(R.string.history_empty);
    }

    private void delSportHistory(final SportHistoryEntity entity, final int index) {
        // Without a connection only a toast is shown and the list is left as it is.
        if (NetworkUtil.isNetworkConnected()) {
            showLoadingDialog();
            historyPresenter.delSportById(entity, new BaseCallback<String>() {
                @Override
                public void success(String result) {
                    dismissLoadingDialog();
                    showToast(R.string.delete_success);
                    Message message = Message.obtain();
                    // The removed row's index travels in arg1 so the list edit happens in
                    // onMessageCallBack; the local broadcast lets other receivers in the app react
                    // to the deletion.
                    message.what = 1015;
                    message.arg1 = index;
                    sendMessage(message, -1);
                    LocalBroadcastManager
                            .getInstance(getApplicationContext())
                            .sendBroadcast(new Intent("DEL_SPORT_ACTION"));
                }

                @Override
                public void error(AGException error) {
                    dismissLoadingDialog();
                    showToast(R.string.delete_fail);
                }
            });

        } else {
            showToast(R.string.network_unavailable);
        }

    }

    private SportHistoryEntity castEntity(int position) {
        if (position >= historyDatas.size()) {
            return null;
        }
        return historyDatas.get(position);
    }

    private void getSportHistoryData() {
        if (null == historyPresenter) {
            // The presenter is looked up once by its class name and kept for later pages and
            // deletions.
            historyPresenter = (SportHistoryPresenter) MainBusImpl.getInstance().getPresenterById(SportHistoryPresenter.class.getName());
        }
        // The page size is reset before requesting totals and the first page.
        historyPresenter.initPageSize();
        historyPresenter.getSportTotalInfo(sportTotalInfoBeanBaseCallback);
        historyPresenter.getSportHistory(baseCallback);
    }

    /**
     * Set to false only by message 1018; message 1013 then marks load-more complete.
     */
    boolean isNext = true;
    BaseCallback<Map<String, Object>> baseCallback = new BaseCallback<Map<String, Object>>() {
        @Override
        public void success(Map<String, Object> result) {
            // Stops any message from being posted once back() has started finishing the screen.
            if (isFinishing()) {
                return;
            }
            initAdapter();
            Message message = Message.obtain();
            // An empty result posts 1016, which shows the empty view and ends load-more.
            if (result.size() == 0) {
                sendMessage(1016, -1);
                return;
            }
            // If neither "total" nor "items" is present, what stays 0 and the default case ignores
            // the message.
            if (result.get("total") != null) {
                countDomain = (SportHistoryDomain) result.get("total");
                message.what = 1013;
            }
            if (result.get("items") != null) {
                message.what = 1013;
                message.obj = result.get("items");
            }
            sendMessage(message, -1);
        }

        @Override
        public void error(AGException error) {
            // Error code 1018, with a non-null error, becomes message 1018 and ends paging; a null
            // error or any other code becomes 1014.
            if (error != null && error.getErrorCode() == 1018) {
                sendMessage(1018, -1);
            } else {
                sendMessage(1014, -1);
            }
        }


    };

    @Override
    public void onMessageCallBack(Message message) {
        switch (message.what) {
            case 1013:
                dismissLoadingDialog();
                // The received items replace the whole list rather than being appended to it.
                if (message.obj != null) {
                    historyDatas.clear();
                    historyDatas.addAll((List<SportHistoryEntity>) message.obj);
                }
                historyTiltleView.setDatas(countDomain);
                aLoadMoreAdapterWrapper.notifyDataSetChanged();
                if (!historyDatas.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Once the list is refreshed, load-more is marked complete only when isNext has
                // been cleared by a 1018.
                aRecyclerViewHelper.checkFullScreen(historyList);
                aRecyclerViewHelper.setLoadMoreComplete(!isNext);
                break;
            case 1018:
                dismissLoadingDialog();
                isNext = false;
                 // Guarded because back() nulls the helper and a late message may still arrive.
                 if(aRecyclerViewHelper != null) {
                     aRecyclerViewHelper.setLoadMoreComplete(true);
                 }
                break;
            case 1015:
                int index = -1;
                // The month summary is adjusted only while there is more than one entry.
                if(historyDatas.size() > 1){
                    emptyView.setVisibility(View.GONE);
                    SportHistoryEntity entity = historyDatas.get(message.arg1);
                    // 更新所属月份的汇总项，若该月已无记录则一并移除
                    for(int i=0,size = historyDatas.size();i < size; i++){
                        SportHistoryEntity tempEntity = historyDatas.get(i);
                        // The first summary entry of the deleted record's month loses that
                        // record's seconds, calories and one from its count; e.g. a count of 1
                        // drops to 0, so the summary's index is kept for removal too.
                        if(tempEntity.getDateOfYearMon().equals(entity.getDateOfYearMon())){
                            if(tempEntity.getDetailDomain() == null) {
                                tempEntity.setTotalTime(tempEntity.getTotalTime() - entity.getDetailDomain().getTotalSeconds());
                                tempEntity.setTotalCalori(tempEntity.getTotalCalori() - entity.getDetailDomain().getNumCalories());
                                tempEntity.setTotalCount(tempEntity.getTotalCount() - 1);
                                if(tempEntity.getTotalCount() == 0) {
                                    index = i;
                                }
                                break;
                            }
                        }
                    }
                }
                // The record is removed first, then its emptied month summary, if one was found.
                historyDatas.remove(message.arg1);
                if(index != -1){
                    historyDatas.remove(index);
                }
                // With at most one entry left, the header totals are zeroed and the empty view is
                // shown.
                if(historyDatas.size() <= 1) {
                    this.countDomain.setTotalExerCount(0);
                    this.countDomain.setTotalExerTime(0);
                    this.countDomain.setTotalCalories(0);
                    this.countDomain.setExceCountForWeek(0);
                    emptyView.setVisibility(View.VISIBLE);
                }
                historyTiltleView.setDatas(countDomain);
                aLoadMoreAdapterWrapper.notifyDataSetChanged();
                // After the local edit, a new page is requested without a callback, totals are
                // refetched and load-more is reopened.
                historyPresenter.getSportHistory(null);
                historyPresenter.getSportTotalInfo(sportTotalInfoBeanBaseCallback);
                aRecyclerViewHelper.setLoadMoreComplete(false);
                break;
            case 1016:
                emptyView.setVisibility(View.VISIBLE);
                dismissLoadingDialog();
                aRecyclerViewHelper.setLoadMoreComplete(true);
                break;
            case 1017:
                SportTotalInfoBean infoBean = (SportTotalInfoBean) message.obj;
                if (infoBean != null) {
                    countDomain.setTotalCalories(infoBean.getTotalCalories());
                    // The total time is divided by 60 before it is shown, e.g. 3600 becomes 60.
                    countDomain.setTotalExerTime(infoBean.getTotalTime() / 60);
                    countDomain.setTotalExerCount(infoBean.getNumSports());
                    countDomain.setExceCountForWeek(infoBean.getAvgWeekNumSports());
                    historyTiltleView.setDatas(countDomain);
                    if(aLoadMoreAdapterWrapper != null) {
                        aLoadMoreAdapterWrapper.notifyDataSetChanged();
                    }
                }
                break;
            case 1014:
                dismissLoadingDialog();
                // A failed page keeps any rows already shown, and load-more is left open so
                // scrolling can try again.
                if (!historyDatas.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if(aRecyclerViewHelper != null) {
                    aRecyclerViewHelper.setLoadMoreComplete(false);
                }
                break;
            default:
                break;
        }
    }

    private void back() {
        // The wrapper is told to release its resources and the references are cleared before
        // finishing; later handlers guard against the null helper and wrapper.
        this.aLoadMoreAdapterWrapper.onDestrory();
        this.historyAdapter = null;
        this.aLoadMoreAdapterWrapper = null;
        this.aRecyclerViewHelper = null;
        finish();
    }
}
