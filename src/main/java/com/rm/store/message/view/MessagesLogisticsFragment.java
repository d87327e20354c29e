/*
 * Shows a paged list of logistics messages with pull-to-refresh and load-more. Both gestures call
 * the presenter's loadPage, with true for a refresh and false for load-more. The presenter reports
 * back through showData/appendData, setLoadState, hideLoading and showError, and these switch
 * between the list and the LoadBaseView states. mDataList is the same list the adapter renders, so
 * it is filled in place and then the wrapper is notified. Tapping a row marks it read and opens
 * its route. Once every row is read, a clear-all event is posted on RxBus2, which each bound row
 * also subscribes to.
 */
package com.rm.store.message.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.message.contract.MessagesLogisticsContract;
import com.rm.store.message.model.entity.LogisticsEntity;
import com.rm.store.message.present.MessagesLogisticsPresent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RsPage(path = "messages_logistics")
public class MessagesLogisticsFragment extends StoreBaseFragment implements MessagesLogisticsContract.View {
    private XRecyclerView mXRecyclerView;
    private LoadBaseView mLoadBaseView;
    private MessagesLogisticsPresent mMessagesLogisticsPresent;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * The adapter holds this exact list, and the code only clears and refills it, never reassigns
     * it, so notifying the wrapper is enough to show new rows.
     */
    private List<LogisticsEntity> mDataList = new ArrayList<>();
    /**
     * Set true by hideLoading and setLoadState and never reset, so onResume stops starting a fresh
     * load once any load has succeeded.
     */
    private boolean mIsInitLoadSuccess;

    /**
     * Hands the row's redirect fields to the shared start helper, with the fixed string "message"
     * as the final argument.
     */
    private void openRedirect(String redirectType, String resource, String extra) {
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(getActivity(), redirectType, resource, extra, "message");
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_activity_logistics;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is only registered as a lifecycle observer here; mMessagesLogisticsPresent
        // is assigned only in setPresenter.
        getLifecycle().addObserver(new MessagesLogisticsPresent(this));
        // initView installs this wrapper as the adapter, so initData has to run before initView or
        // the adapter would be null.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(new LogisticsAdapter(getActivity(), R.layout.store_item_logistics, mDataList));
    }

    @Override
    public void initView(View parentView) {
        mXRecyclerView = (XRecyclerView) parentView.findViewById(R.id.xrv_content);
        mXRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Refresh calls loadPage(true) and load-more calls loadPage(false); the result comes back
        // through setLoadState or showError with the same flag.
        mXRecyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mMessagesLogisticsPresent.loadPage(true);
            }

            @Override
            public void onLoad() {
                mMessagesLogisticsPresent.loadPage(false);
            }
        });
        // The loading, empty and error panels are made transparent so the fragment's own
        // background shows behind them.
        mLoadBaseView = (LoadBaseView) parentView.findViewById(R.id.view_base);
        mLoadBaseView.setNoDataView(R.drawable.store_ic_empty_order, "");
        mLoadBaseView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);
        mLoadBaseView.getNoDataView().setBackgroundColor(Color.TRANSPARENT);
        mLoadBaseView.getErrorView().setBackgroundColor(Color.TRANSPARENT);
        // The error panel's retry button shows the loading state again and repeats a refresh load.
        mLoadBaseView.getErrorTryView().setOnClickListener(this::retryLoad);
    }

    private void retryLoad(View view) {
        showLoading();
        mMessagesLogisticsPresent.loadPage(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips resumes that happen before initView. Until a load succeeds, every
        // resume shows loading and repeats the refresh load.
        if (mLoadBaseView != null && !mIsInitLoadSuccess) {
            showLoading();
            mMessagesLogisticsPresent.loadPage(true);
        }
    }

    @Override
    public void showLoading() {
        // The list is hidden only when it has no rows, so rows already on screen stay visible
        // during a reload.
        if (mDataList == null || mDataList.size() == 0) {
            mXRecyclerView.setVisibility(View.GONE);
        }
        mLoadBaseView.setVisibility(View.VISIBLE);
        mLoadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean isRefresh, String msg) {
        // A failed refresh with no rows shows the error panel and drops all bus subscriptions.
        // With rows already shown, it keeps them and only stops the refresh. A failed load-more
        // just stops the footer and passes true in the slot that setLoadState fills with hasMore.
        if (isRefresh) {
            if (mDataList == null || mDataList.size() == 0) {
                mXRecyclerView.stopRefresh(false, false);
                mXRecyclerView.setVisibility(View.GONE);
                mLoadBaseView.setVisibility(View.VISIBLE);
                mLoadBaseView.showWithState(LoadBaseView.ERROR);
                clearDisposables();
            } else {
                mLoadBaseView.showWithState(LoadBaseView.SUCCESS);
                mLoadBaseView.setVisibility(View.GONE);
                mXRecyclerView.stopRefresh(false, true);
            }
        } else {
            mXRecyclerView.stopLoadMore(false, true);
        }
    }

    @Override
    public void hideLoading() {
        // Counts as a finished first load even when the result is empty, so onResume will not
        // retry an empty list.
        mIsInitLoadSuccess = true;
        // An empty list shows the no-data panel and releases all row subscriptions, because no
        // rows remain bound.
        if (mDataList.isEmpty()) {
            mLoadBaseView.showWithState(LoadBaseView.NO_DATA);
            mLoadBaseView.setVisibility(View.VISIBLE);
            mXRecyclerView.stopRefresh(true, false);
            mXRecyclerView.setVisibility(View.GONE);
            clearDisposables();
        } else {
            mLoadBaseView.showWithState(LoadBaseView.SUCCESS);
            mLoadBaseView.setVisibility(View.GONE);
            mXRecyclerView.stopRefresh(true, false);
            mXRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoadState(boolean isRefresh, boolean hasMore) {
        // For a refresh, the list is shown and the load panel hidden. For load-more, only the
        // footer is stopped, with the presenter's hasMore flag.
        mIsInitLoadSuccess = true;
        if (isRefresh) {
            mXRecyclerView.stopRefresh(true, hasMore);
            mXRecyclerView.setVisibility(View.VISIBLE);
            mLoadBaseView.showWithState(LoadBaseView.SUCCESS);
            mLoadBaseView.setVisibility(View.GONE);
        } else {
            mXRecyclerView.stopLoadMore(true, hasMore);
        }
    }

    @Override
    public void showData(List<LogisticsEntity> dataList) {
        // Replaces all rows. A null list leaves the screen empty, and an empty list behaves the
        // same way.
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<LogisticsEntity> dataList) {
        // Adds rows after the existing ones; a null list adds nothing but still notifies the
        // wrapper.
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        // Throws ClassCastException if given any presenter other than MessagesLogisticsPresent.
        this.mMessagesLogisticsPresent = (MessagesLogisticsPresent) presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every row's bus subscription, which would otherwise outlive the fragment.
        clearDisposables();
    }

    private void notifyAllRead() {
        boolean isAllRead = true;
        // Stops at the first unread row. It is only called after a tap, so the list holds at least
        // the tapped row.
        for (LogisticsEntity logisticsEntity : mDataList) {
            if (!logisticsEntity.isRead) {
                isAllRead = false;
                break;
            }
        }
        if (isAllRead) {
            RxBus2.getInstance().post("store_push_msg_clear_all", "messages_logistics");
        }
    }

    /**
     * A raw CommonAdapter over mDataList; convert casts each item to LogisticsEntity before
     * binding.
     */
    private class LogisticsAdapter extends CommonAdapter {

        public LogisticsAdapter(final Context context, final int layoutId, final List<LogisticsEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Object item, int position) {
            bindItem(holder, (LogisticsEntity) item, position);
        }

        protected void bindItem(ViewHolder holder, LogisticsEntity logisticsEntity, int position) {
            // The listener captures this row's entity and holder, and rebinding the holder
            // replaces it.
            holder.itemView.setOnClickListener(view -> onItemClick(logisticsEntity, holder, view));
            holder.setText(R.id.tv_time, RmStoreCommonUtils.formatDateTime(logisticsEntity.getOrderPushTime()));
            holder.setText(R.id.tv_title, logisticsEntity.getOrderName());
            // The red dot shows only while the entity is unread.
            holder.setVisible(R.id.iv_dot, !logisticsEntity.isRead);
            holder.setText(R.id.tv_description, logisticsEntity.getPushMessage());

            ImageView imageView = (ImageView) holder.getView(R.id.iv_message_icon);
            ImageManager.getInstance().loadWithSize(imageView.getContext(), logisticsEntity.getOrderImage(),
                    imageView, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
            // Every bind adds one bus subscription and releases the one this holder had before.
            // The rest are released by clearDisposables, which runs on an empty list, on an
            // empty-list error and in onDestroy.
            Disposable disposable = RxBus2.getInstance().subscribe3("store_push_msg_clear_all", String.class,
                    stringResultBean -> handleClearAll(holder, stringResultBean),
                    aThrowable -> ignoreError(aThrowable));
            disposables.add(disposable);
            // Keying by holder means a recycled holder swaps out its old subscription here. The
            // old one is also removed from disposables, so clearDisposables will not unsubscribe
            // it again.
            Disposable previous = holderDisposables.put(holder, disposable);
            if (previous != null) {
                disposables.remove(previous);
                RxBus2.getInstance().unsubscribe(previous);
            }
        }

        private void onItemClick(LogisticsEntity logisticsEntity, ViewHolder holder, View v) {
            // Only an unread row triggers the server call. The local flag and the dot are updated
            // directly, without rebinding the row.
            if (!logisticsEntity.isRead) {
                mMessagesLogisticsPresent.markOneRead(logisticsEntity.messageNo);
            }
            logisticsEntity.isRead = true;
            holder.setVisible(R.id.iv_dot, false);
            openRedirect(logisticsEntity.redirectType, logisticsEntity.resource, logisticsEntity.getExtra());
            // Runs after the local flag is set, so a tap on the last unread row triggers the
            // clear-all post.
            notifyAllRead();
        }

        /**
         * Hides the dot only when the bus payload is null or empty; any other string leaves the
         * row unchanged.
         */
        private static void handleClearAll(ViewHolder holder, String stringResultBean) throws Exception {
            if (TextUtils.isEmpty(stringResultBean)) {
                holder.setVisible(R.id.iv_dot, false);
            }
        }

        private static void ignoreError(Throwable aThrowable) throws Exception {
        }

    }

    /**
     * Every live row subscription, released together by clearDisposables.
     */
    private ArrayList<Disposable> disposables = new ArrayList<>();

    /**
     * Maps each bound holder to its current subscription, so that rebinding a holder can release
     * the previous one.
     */
    private HashMap<ViewHolder, Disposable> holderDisposables = new HashMap<>();

    /**
     * Unsubscribes everything tracked and forgets the holder mapping, so the next bind of any
     * holder starts with no previous subscription.
     */
    public void clearDisposables() {
        if (disposables == null) {
            return;
        }
        RxBus2.getInstance().unsubscribe(disposables);
        disposables.clear();
        holderDisposables.clear();
    }

}
