/*
 * Shows a paged list of one message type, device or activity notifications, chosen by the
 * messageType intent extra. Pages of pageSize items are requested through the presenter on first
 * open, on pull-to-refresh or when scrolling reaches the last row, and they arrive in
 * showDeviceMessages or showActivityMessages. The flags loadingMore, noMoreData and reloadPending
 * work with currentPage to coordinate these requests: a reload restarts at page 1 and replaces the
 * list, while a scroll load appends. Opening a message starts the detail screen, and an OK result
 * from it marks that message read. Nothing is loaded while the user is logged out.
 */
package com.lanmenix.link.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lanmenix.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.IntentExtras;
import com.lanmenix.link.badge.BadgeHelper;
import com.lanmenix.link.bean.ActivityMessageInfo;
import com.lanmenix.link.bean.DeviceMessageInfo;
import com.lanmenix.link.bean.MessageBean;
import com.lanmenix.link.cache.ImageLoader;
import com.lanmenix.link.cache.UserCache;
import com.lanmenix.link.widgets.adapter.CommonRecyclerAdapter;
import com.lanmenix.link.widgets.adapter.CommonViewHolder;
import com.lanmenix.link.widgets.adapter.ItemClickHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Dec 消息列表
 */
@CreatePresenter(presenter = MessageCenterPresenter.class)
public class MessageListActivity extends BaseActivity<MessageCenterPresenter> implements MessageCenterView {
    @BindView(R.id.message_list_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.srlRefresh)
    SwipeRefreshLayout srlRefresh;
    private List<MessageBean> messageList = new ArrayList<>();
    private CommonRecyclerAdapter<MessageBean> messageAdapter;
    private MessageBean.Type messageType;
    private String title;
    /**
     * True while the list is being dragged or is settling; next pages load only during such a
     * scroll.
     */
    private boolean scrolling;
    /**
     * Set by pull-to-refresh so that the next result clears the list before adding. Every result
     * resets it.
     */
    private boolean reloadPending;
    /**
     * True while a next-page request is outstanding.
     */
    private boolean loadingMore;
    /**
     * Set once a page comes back shorter than pageSize; cleared by a reload.
     */
    private boolean noMoreData;
    /**
     * Request code for the detail screen, checked in onActivityResult.
     */
    private int requestCode = 1;
    /**
     * Last page requested, counted from 1.
     */
    private int currentPage = 1;
    private int pageSize = 20;

    @Override
    public void initData() {
        // The intent must carry a messageType extra, because getName is called on it directly.
        messageType = (MessageBean.Type) IntentExtras.getSerializable(getIntent(), "messageType");
        title = getString(messageType.getName());
        commonTitleBarHelper.setTitle(title);
        srlRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        srlRefresh.setOnRefreshListener(() -> reloadFirstPage());

        messageAdapter = new CommonRecyclerAdapter<MessageBean>(this, R.layout.item_message_list, messageList) {

            @Override
            protected void bindItem(CommonViewHolder holder, MessageBean messageBean, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.message_img);
                TextView title = (TextView) holder.getView(R.id.message_title);
                TextView content = (TextView) holder.getView(R.id.message_content);

                // The image resource passed depends on the list type; any other type loads no
                // image.
                if (messageType == MessageBean.Type.DEVICE_NOTIFY) {
                    ImageLoader.load(getBaseContext(), R.mipmap.device_notify,messageBean.getImageUrl(),imageView);
                } else if (messageType == MessageBean.Type.ACTIVITY_NOTIFY) {
                    ImageLoader.load(getBaseContext(), R.mipmap.activity_notify,messageBean.getImageUrl(),imageView);
                }
                // Unread messages get a dot badge on the image. Read ones have it removed, because
                // rows are reused for other items.
                if (messageBean.isRead()) {
                    BadgeHelper.remove(imageView);
                } else {
                    BadgeHelper.createDot(getBaseContext()).attachTo(imageView);
                }

                title.setText(messageBean.getTitle());
                // A zero timestamp hides the date line instead of showing a formatted zero time.
                if (messageBean.getTimeStamp() != 0) {
                    content.setVisibility(View.VISIBLE);
                    content.setText(DateUtil.format(messageBean.getTimeStamp(), "yyyy-MM-dd HH:mm"));
                } else {
                    content.setText("");
                    content.setVisibility(View.GONE);
                }
            }

        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(getDrawable(R.drawable.divider));
        mRecyclerView.addItemDecoration(dividerDecoration);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // DRAGGING falls through to SETTLING, so both mark scrolling; idle or any
                    // other state clears it.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 正在被外部拖拽,一般为用户正在用手指滚动
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 自动滚动开始
                        scrolling = true;
                        break;

                    default:
                        scrolling = false;
                        break;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // load the next page once the user scrolls to the last item
                if (scrolling && lastVisibleItem == messageAdapter.getItemCount() - 1) {
                    // Skipped while the refresh spinner shows, while a page is loading, or after
                    // the last page. The page is advanced before the request, e.g. 1 becomes 2
                    // and asks for items 21 to 40.
                    if (!srlRefresh.isRefreshing() && !loadingMore && !noMoreData) {
                        // Set before the request so that further scroll events do not ask for the
                        // same page again before a result arrives.
                        loadingMore = true;
                        loadMessages(++currentPage, pageSize);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(messageAdapter);
        // Loads the first page with the spinner shown; the result handlers stop the spinner.
        if (UserCache.isLoggedIn()) {
            srlRefresh.setRefreshing(true);
            loadMessages(currentPage,pageSize);
        }
    }

    /**
     * Resets paging and lifts the end-of-data and loading locks, so scroll loading works again
     * after the reload. When logged out, the spinner started by the swipe is simply stopped.
     */
    private void reloadFirstPage() {
        if (UserCache.isLoggedIn()) {
            currentPage = 1;
            noMoreData = false;
            loadingMore = false;
            loadMessages(1,pageSize);
            reloadPending = true;
        }else {
            srlRefresh.setRefreshing(false);
        }
    }

    @Override
    public void initEvents() {
        messageAdapter.setOnItemClickListener(new ItemClickHelper.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(MessageListActivity.this, MessageDetailActivity.class);
                intent.putExtra("messageType",messageType);
                // The clicked position indexes messageList directly to get the id handed to the
                // detail screen.
                intent.putExtra("messageId",messageList.get(position).getId());
                startActivityForResult(intent,MessageListActivity.this.requestCode);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Routes a page request to the presenter method for the list type; other types make no
     * request.
     */
    private void loadMessages(int page,int pageSize) {
        if (messageType == MessageBean.Type.DEVICE_NOTIFY) {
            mPersenter.loadDeviceMessages(page,pageSize);
        } else if (messageType == MessageBean.Type.ACTIVITY_NOTIFY) {
            mPersenter.loadActivityMessages(page,pageSize);
        }
    }


    @Override
    public void showDeviceMessages(List<DeviceMessageInfo> messageBeans) {
        // The spinner and loadingMore are released first, so both end even when the result is
        // ignored or null.
        srlRefresh.setRefreshing(false);
        loadingMore = false;
        // If the presenter says to ignore this result, a pending reload is dropped and the list
        // stays as it was.
        if (mPersenter.shouldIgnoreResult()) {
            reloadPending = false;
            return;
        }
        if (reloadPending) {
            messageList.clear();
        }
        reloadPending = false;
        if (messageBeans != null) {
            // A short page marks the end: for example, 12 items with pageSize 20 stops further
            // scroll loads. A null list adds nothing and leaves noMoreData unchanged.
            if (messageBeans.size() < pageSize) {
                noMoreData = true;
            }
            messageList.addAll(messageBeans);
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showActivityMessages(List<ActivityMessageInfo> messageBeans) {
        // Same handling as showDeviceMessages, for activity messages.
        srlRefresh.setRefreshing(false);
        loadingMore = false;
        if (mPersenter.shouldIgnoreResult()) {
            reloadPending = false;
            return;
        }
        if (reloadPending) {
            messageList.clear();
        }
        reloadPending = false;
        if (messageBeans != null) {
            if (messageBeans.size() < pageSize) {
                noMoreData = true;
            }
            messageList.addAll(messageBeans);
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen is handled; every list entry with the returned
        // id is marked read and all rows are redrawn.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            long messageId = data.getLongExtra("messageId",0);
            for (MessageBean messageBean : messageList) {
                if (messageId == messageBean.getId()) {
                    messageBean.setRead(true);
                }
            }
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_message_list;
    }
}
