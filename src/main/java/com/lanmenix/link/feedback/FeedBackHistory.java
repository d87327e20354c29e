/*
 * Lists the user's past feedback page by page, 15 items per request, with pull-to-refresh and
 * load-more on scroll. initData starts the first request for the current language. Reaching the
 * end of the list while idle asks for the next page, but only when totalPages exceeds currentPage
 * and no request is pending. Pull-to-refresh calls reload, which starts again from page 1. Every
 * response, including a failure reported as null, arrives in showHistory, which appends items,
 * records paging state, clears both loading flags and shows either the list or the empty image.
 */
package com.lanmenix.link.feedback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lanmenix.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.FeedBackHistoryBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.link.util.LanguageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史反馈
 *
 */
@CreatePresenter(presenter = FeedBackHistoryPresenter.class)
public class FeedBackHistory extends BaseActivity<FeedBackHistoryPresenter> implements IFeedBackHistoryView {

    @BindView(R.id.history_feedback_RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.history_feedback_SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.history_empty_img)
    ImageView mEmptyImgView;
    private CommonRecyclerViewAdapter<FeedBackHistoryBean.ItemsBean> adapter;
    private List<FeedBackHistoryBean.ItemsBean> items = new ArrayList<>();
    /**
     * Page last received; starts at 1 and is overwritten from each non-empty response.
     */
    private int currentPage = 1;
    /**
     * Zero until a response arrives, so no load-more is attempted before the first page is shown.
     */
    private int totalPages;
    /**
     * Blocks a second load-more while one is pending; showHistory clears it on success and failure
     * alike.
     */
    private boolean loadingMore;
    private LinearLayoutManager layoutManager;
    private String language;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_history_feedback;
    }

    @Override
    public void initViews() {
        super.initViews();
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
            android.R.color.holo_red_light, android.R.color.holo_orange_light,
            android.R.color.holo_green_light);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

        setTitle(R.string.link_historical_feedback);
        adapter = new CommonRecyclerViewAdapter<FeedBackHistoryBean.ItemsBean>(this, R.layout.history_feedback_recycler_item, items) {
            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, FeedBackHistoryBean.ItemsBean itemsBean, int pos) {
                holder.setText(R.id.item_title, itemsBean.getBody() + "");
                TextView msg = (TextView) holder.findView(R.id.item_massage);
                bindItemDetails(itemsBean, msg);
            }
        };
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setRefreshing(true);
        language = LanguageUtil.getLanguage(this);
        mPersenter.loadHistory(currentPage, 15, language);
    }

    @Override
    public void initEvents() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> reload());
        adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position and size are logged before the bounds check; a position outside items
                // opens nothing.
                LogUtil.debugCallerAndSave("position==" + position + "size==" + items.size(), LogPath.BUG_DIR);
                if (items.size() <= position) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(com.lanmenix.link.feedback.FeedBackHistory.this, HistoryFeedDetailActivity.class);
                intent.putExtra(HistoryFeedDetailActivity.HISTORY_FEED_DETAIL_EXTRA, (Serializable)items.get(position));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the last row visible. For example, with 15
                // rows a last visible position of 14 meets itemCount - 1 = 14; if totalPages is 3
                // and currentPage is 1, page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    if (totalPages > currentPage && !loadingMore) {
                        loadingMore = true;
                        mPersenter.loadHistory(currentPage + 1, 15, language);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Clears the shown rows before asking for page 1 again, so the fresh first page is not
     * appended to old rows.
     */
    private void reload() {
        currentPage = 1;
        items.clear();
        adapter.setData(items);
        mPersenter.loadHistory(currentPage, 15, language);
    }

    @Override
    public void showHistory(FeedBackHistoryBean bean) {
        mSwipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
        // A null or empty response keeps the current items and paging state. Because currentPage
        // does not advance, a later scroll asks for the same next page again; only the list and
        // empty-image visibility is updated.
        if(bean == null || bean.getItems() == null || bean.getItems().isEmpty()){
            if (items.isEmpty()) {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyImgView.setVisibility(View.VISIBLE);
            } else {
                mEmptyImgView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            return;
        }

        currentPage = bean.getCurrentPage();
        totalPages = bean.getTotalPages();
        // Items are appended, so each response is treated as the page after those already shown.
        items.addAll(bean.getItems());
        if (items.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyImgView.setVisibility(View.VISIBLE);
        } else {
            mEmptyImgView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        adapter.setData(items);
    }

    /**
     * Type 1 shows the device name; otherwise appFaqType 2 means shop, 3 means other, and 1 or any
     * unknown value means the app. With no created time only the label is shown, with an empty
     * label only the time, and with both they are joined through the two-string format, label
     * first.
     */
    private void bindItemDetails(FeedBackHistoryBean.ItemsBean item, TextView text) {
        if (item == null) {
            return;
        }

        CharSequence product = "";
        if (item.getType() == 1) {
            product = item.getDeviceName();
        } else {
            switch (item.getAppFaqType()) {
                case 2:
                    product = getString(R.string.tab_shop);
                    break;
                case 3:
                    product = getString(R.string.link_other);
                    break;
                case 1:
                default:
                    product = getString(R.string.link_app_test);
                    break;
            }
        }

        if (TextUtils.isEmpty(item.getCreatedTime())) {
            text.setText(product);
        } else if (TextUtils.isEmpty(product)) {
            text.setText(TextUtils.isEmpty(item.getCreatedTime()) ? "" : item.getCreatedTime());
        } else {
            text.setText(String.format(getString(R.string.link_two_string_format), product, TextUtils.isEmpty(item.getCreatedTime()) ? "" : item.getCreatedTime()));
        }
    }

}
