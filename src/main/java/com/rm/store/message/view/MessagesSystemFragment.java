/*
 * Shows system messages in an XRecyclerView, through a HeaderAndFooterWrapper around an adapter
 * over mDataList, with a LoadBaseView covering it while loading, empty or failed. loadData and
 * pull-to-refresh both call MessageSystemPresent.loadMessages. The present's answers come back
 * through showMessages, hideLoading, showLoading (used here for an empty list) or showError.
 * mDataList is shared by the adapter and these methods, so each change is followed by
 * notifyDataSetChanged on the wrapper.
 */
package com.rm.store.message.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rm.base.app.mvp.BasePresent;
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
import com.rm.store.message.contract.MessageSystemContract;
import com.rm.store.message.model.entity.MessageListEntity;
import com.rm.store.message.present.MessageSystemPresent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the system messages (the message list's System row). The server gives the whole list in
 * one answer; pull to refresh asks again. A tap marks the message read and opens where it points.
 * Rows and page take the logistics messages' layouts, which show the same parts.
 */
public class MessagesSystemFragment extends StoreBaseFragment implements MessageSystemContract.View {
    private XRecyclerView mXRecyclerView;
    private LoadBaseView mLoadBaseView;
    private MessageSystemPresent mMessageSystemPresent;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * Backs the adapter directly; it is cleared and refilled in place and never replaced, so the
     * adapter keeps seeing the current rows.
     */
    private final List<MessageListEntity> mDataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.store_activity_logistics;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(new MessageSystemPresent(this));
        // Built in initData so it exists before initView sets it on the list.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(new SystemAdapter(getActivity(), R.layout.store_item_logistics, mDataList));
    }

    @Override
    public void initView(View parentView) {
        mXRecyclerView = (XRecyclerView) parentView.findViewById(R.id.xrv_content);
        mXRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more stays off because one answer holds the whole list, which is why onLoad does
        // nothing.
        mXRecyclerView.setIsCanLoadmore(false);
        mXRecyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mMessageSystemPresent.loadMessages();
            }

            @Override
            public void onLoad() {
            }
        });
        mLoadBaseView = (LoadBaseView) parentView.findViewById(R.id.view_base);
        mLoadBaseView.setNoDataView(R.drawable.store_ic_empty_order, "");
        // Retry runs the same path as the first load, loading page included.
        mLoadBaseView.getErrorTryView().setOnClickListener(view -> loadData());
    }

    @Override
    public void loadData() {
        // The loading page covers the list until one of the present's answers replaces it.
        mLoadBaseView.setVisibility(View.VISIBLE);
        mLoadBaseView.showWithState(LoadBaseView.LOADING);
        mMessageSystemPresent.loadMessages();
    }

    /**
     * The presenter's answer to an empty list: the no-data page.
     */
    @Override
    public void showLoading() {
        // Rows are cleared first so a refresh that comes back empty leaves no old rows behind the
        // no-data page.
        mDataList.clear();
        mHeaderAndFooterWrapper.notifyDataSetChanged();
        mXRecyclerView.stopRefresh(true, false);
        mXRecyclerView.setVisibility(View.GONE);
        mLoadBaseView.setVisibility(View.VISIBLE);
        mLoadBaseView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void hideLoading() {
        // Hides the load view and shows the list; the rows themselves arrive through showMessages.
        mLoadBaseView.showWithState(LoadBaseView.SUCCESS);
        mLoadBaseView.setVisibility(View.GONE);
        mXRecyclerView.stopRefresh(true, false);
        mXRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String msg) {
        // The refresh is stopped whether or not rows are shown.
        mXRecyclerView.stopRefresh(false, false);
        // Rows already shown stay; with none, the error page with its retry.
        if (mDataList.isEmpty()) {
            mXRecyclerView.setVisibility(View.GONE);
            mLoadBaseView.setVisibility(View.VISIBLE);
            mLoadBaseView.showWithState(LoadBaseView.ERROR);
        }
    }

    @Override
    public void showMessages(List<MessageListEntity> messages) {
        // Replaces rather than appends, since each answer is the whole list; messages must not be
        // null, as addAll throws on null.
        mDataList.clear();
        mDataList.addAll(messages);
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        // loadData, the refresh listener and row clicks all go through this field, so it must be
        // set before any of them runs.
        this.mMessageSystemPresent = (MessageSystemPresent) presenter;
    }

    /**
     * A raw CommonAdapter, so convert receives Object and casts each item to MessageListEntity.
     */
    private class SystemAdapter extends CommonAdapter {

        public SystemAdapter(final Context context, final int layoutId, final List<MessageListEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Object item, int position) {
            MessageListEntity message = (MessageListEntity) item;
            // The listener is set on every bind, so a recycled row acts on the message it now
            // shows.
            holder.itemView.setOnClickListener(view -> onItemClick(message, holder));
            holder.setText(R.id.tv_time, RmStoreCommonUtils.formatDateTime(message.messageTime));
            holder.setText(R.id.tv_title, message.title);
            // The dot shows only while the message is unread.
            holder.setVisible(R.id.iv_dot, !message.isRead);
            holder.setText(R.id.tv_description, message.desc);
            ImageView imageView = (ImageView) holder.getView(R.id.iv_message_icon);
            ImageManager.getInstance().load(imageView.getContext(), message.imageUrl, imageView);
        }

        private void onItemClick(MessageListEntity message, ViewHolder holder) {
            // Only an unread message is reported, so tapping it again sends no second request.
            if (!message.isRead) {
                mMessageSystemPresent.markSystemRead(message.messageNo);
            }
            // Marked read locally at once, before any server answer, so the dot goes now and a
            // later bind keeps it hidden.
            message.isRead = true;
            holder.setVisible(R.id.iv_dot, false);
            // The route opens whether the message was read or not.
            RmStoreActivityStartHelper.getInstance().openRouteWithParams(getActivity(), message.redirectType,
                    message.resource, message.getExtra(), "message");
        }
    }
}
