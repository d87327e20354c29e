package com.lanmenix.link.messagecenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanmenix.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.link.badge.BadgeHelper;
import com.lanmenix.link.bean.ActivityMessageInfo;
import com.lanmenix.link.bean.DeviceMessageInfo;
import com.lanmenix.link.bean.MessageBean;
import com.lanmenix.link.bean.UnReadMessageBean;
import com.lanmenix.link.cache.UserCache;
import com.lanmenix.link.widgets.adapter.CommonRecyclerAdapter;
import com.lanmenix.link.widgets.adapter.CommonViewHolder;
import com.lanmenix.link.widgets.adapter.ItemClickHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * @Dec 消息中心
 */
@CreatePresenter(presenter = MessageCenterPresenter.class)
public class MessageCenterActivity extends BaseActivity<MessageCenterPresenter> implements MessageCenterView {
    /**
     * Summary screen with one row per message type, each showing an unread badge and the newest
     * message.
     */
    @BindView(R.id.message_main_recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Always holds exactly two rows, device first and activity second. clearAllMessages rebuilds
     * them in the same order.
     */
    private List<MessageBean> messageList = new ArrayList<>();
    private CommonRecyclerAdapter<MessageBean> messageAdapter;
    private DeviceMessageInfo deviceMessageInfo;
    private ActivityMessageInfo activityMessageInfo;
    private UnReadMessageBean unReadMessageInfo= new UnReadMessageBean();
    @Override
    public void initData() {
        commonTitleBarHelper.setLayoutMode(2);
        commonTitleBarHelper.setTitle(R.string.link_me_message_center);
        commonTitleBarHelper.setRightText(R.string.link_me_message_all_read);
        commonTitleBarHelper.setRightTextSize(14);
        commonTitleBarHelper.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.readAllMessages();
            }
        });

        // Kept as fields so the show* callbacks can update the rows in place and the adapter
        // redraws them.
        deviceMessageInfo = new DeviceMessageInfo(MessageBean.Type.DEVICE_NOTIFY,R.mipmap.device_notify);
        activityMessageInfo = new ActivityMessageInfo(MessageBean.Type.ACTIVITY_NOTIFY,R.mipmap.activity_notify);
        messageList.add(deviceMessageInfo);
        messageList.add(activityMessageInfo);
        messageAdapter = new CommonRecyclerAdapter<MessageBean>(this, R.layout.item_message_list, messageList) {

            @Override
            protected void bindItem(CommonViewHolder holder, MessageBean messageBean, int position) {
                ImageView imageView = (ImageView)holder.getView(R.id.message_img);
                TextView title = (TextView)holder.getView(R.id.message_title);
                TextView content = (TextView)holder.getView(R.id.message_content);
                TextView timeStamp = (TextView)holder.getView(R.id.message_time);

                imageView.setImageResource(messageBean.getItemImgRes());
                if (messageBean.getItemType() == MessageBean.Type.DEVICE_NOTIFY) {
                    imageView.setImageResource(R.mipmap.device_notify);
                    // The cast relies on DEVICE_NOTIFY rows being DeviceMessageInfo, as created
                    // above. The badge is removed at zero because item views are recycled.
                    if (((DeviceMessageInfo)messageBean).getUnReadCount() > 0) {
                        BadgeHelper.create(getBaseContext(), ((DeviceMessageInfo)messageBean).getUnReadCount()).attachTo(imageView);
                    } else {
                        BadgeHelper.remove(imageView);
                    }
                    title.setText(getString(R.string.link_me_message_device_notify));
                } else if (messageBean.getItemType() == MessageBean.Type.ACTIVITY_NOTIFY) {
                    imageView.setImageResource(R.mipmap.activity_notify);
                    // Same rule for the activity row: ACTIVITY_NOTIFY rows are
                    // ActivityMessageInfo.
                    if (((ActivityMessageInfo)messageBean).getUnReadCount() > 0) {
                        BadgeHelper.create(getBaseContext(), ((ActivityMessageInfo)messageBean).getUnReadCount()).attachTo(imageView);
                    } else {
                        BadgeHelper.remove(imageView);
                    }
                    title.setText(getString(R.string.link_me_message_activity_notify));
                }
                if (!TextUtils.isEmpty(messageBean.getTitle())) {
                    content.setText(messageBean.getTitle());
                }
                // A timestamp of 0 means no message yet, so the time view keeps its layout
                // visibility.
                if (messageBean.getTimeStamp() != 0) {
                    timeStamp.setVisibility(View.VISIBLE);
                    timeStamp.setText(formatTime(messageBean.getTimeStamp()));
                }
            }

        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(getDrawable(R.drawable.divider));
        mRecyclerView.addItemDecoration(dividerDecoration);
        mRecyclerView.setAdapter(messageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads unread counts and only the newest item (page 1, size 1) of each list, so the
        // rows are current after returning from a list screen.
        mPersenter.loadUnreadCount();
        mPersenter.loadActivityMessages(1,1);
        mPresenter.loadDeviceMessages(1,1);
    }

    @Override
    public void initEvents() {
        messageAdapter.setOnItemClickListener(new ItemClickHelper.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position indexes messageList directly, the same list the adapter
                // shows.
                MessageBean messageBean = messageList.get(position);
                Intent intent = new Intent(getBaseContext(),MessageListActivity.class);
                // Passes the Type enum as a Serializable extra; MessageListActivity reads it back
                // under the same key.
                intent.putExtra("messageType",messageBean.getItemType());
                startActivity(intent);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void showUnReadMessages(UnReadMessageBean unReadMessageBean) {
        deviceMessageInfo.setUnReadCount(unReadMessageBean.getDeviceShareUnreadCount());
        activityMessageInfo.setUnReadCount(unReadMessageBean.getOperateUnreadCount());
        // The UserCache flag is set before event 505 is posted.
        UserCache.getInstance().setHasUnreadMessage(unReadMessageBean.hasUnreadMessage());
        EventBusHelper.post(505);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showActivityMessages(List<ActivityMessageInfo> messageBeans) {
        // Only the first entry is used as the summary. A null or empty list shows placeholder text
        // and leaves the timestamp as it was.
        if (messageBeans != null && !messageBeans.isEmpty()) {
            ActivityMessageInfo messageBean = messageBeans.get(0);
            activityMessageInfo.setTitle(messageBean.getTitle());
            activityMessageInfo.setTimeStamp(messageBean.getTimeStamp());
        } else {
            activityMessageInfo.setTitle(getString(R.string.link_me_message_empty));

        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDeviceMessages(List<DeviceMessageInfo> messageBeans) {
        if (messageBeans != null && !messageBeans.isEmpty()) {
            DeviceMessageInfo messageBean = messageBeans.get(0);
            deviceMessageInfo.setTitle(messageBean.getTitle());
            deviceMessageInfo.setTimeStamp(messageBean.getTimeStamp());
        } else {
            deviceMessageInfo.setTitle(getString(R.string.link_me_message_empty));
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearAllMessages() {
        // Rebuilds the two rows with zero counts; titles and timestamps stay as they were.
        messageList.clear();
        activityMessageInfo.setUnReadCount(0);
        deviceMessageInfo.setUnReadCount(0);
        messageList.add(deviceMessageInfo);
        messageList.add(activityMessageInfo);
        UserCache.getInstance().setHasUnreadMessage(false);
        EventBusHelper.post(505);
        messageAdapter.notifyDataSetChanged();
    }
    /**
     * Today's messages show only HH:mm; older ones show year-month-day and time, in the device's
     * default time zone.
     */
    private String formatTime(long timestamp) {
        boolean sameDay = DateUtil.isSameDay(new Date(timestamp),new Date(System.currentTimeMillis()));
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        dateFormat.setTimeZone(TimeZone.getDefault());
        if (sameDay) {
            dateFormat.applyPattern("HH:mm");
        } else {
            dateFormat.applyPattern("yyyy-MM-dd HH:mm");
        }
        return dateFormat.format(new Date(timestamp));
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_message_center;
    }
}
