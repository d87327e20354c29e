/*
 * Shows a live chat room's messages as a scrolling list that stays on the newest entry and fades
 * at its top. Messages enter through addMessage, either directly or from pendingMessages. A loop
 * on RmHandler drains pendingMessages one entry every 200 ms on the UI thread. The loop and the IM
 * listener start when the view attaches to a window and stop when it detaches. sendMessage does
 * nothing until bindRoom supplies a room id, and an empty id hides the whole view.
 */
package com.rm.store.live.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.player.im.IMManagerHelper;
import com.rm.base.rule.im.IMSimpleMsgListener;
import com.rm.base.rule.im.IMValueCallback;
import com.rm.base.rule.im.entity.IMMessage;
import com.rm.base.util.RmHandler;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreImCommonUtils;
import com.rm.store.live.model.entity.LiveBarrageEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class LiveListMessageView extends FrameLayout {
    /**
     * Index 0 is reserved for manager messages; ordinary name colors come from indices 1 to 4.
     */
    public static final int[] messageColors = new int[]{
            R.color.store_color_fbbd0f,
            R.color.store_color_84f29e,
            R.color.store_color_37dbff,
            R.color.store_color_33ffdc,
            R.color.store_color_ff882c
    };

    private final Context context;
    private RecyclerView messageList;
    private LiveMessageAdapter messageAdapter;
    private String roomId;
    private IMSimpleMsgListener imListener;
    private Runnable pollRunnable;
    private LinkedList<LiveBarrageEntity> messages = new LinkedList<>();
    private final LinkedList<LiveBarrageEntity> pendingMessages = new LinkedList<>();

    public LiveListMessageView(Context context) {
        this(context, null);
    }

    public LiveListMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveListMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        messageList = new LiveMessageRecycleView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        messageList.setBackgroundColor(0);
        messageList.setLayoutParams(layoutParams);
        // LiveMessageRecycleView zeroes the bottom fade, so only the top edge fades, over the
        // dp_40 dimension.
        messageList.setFadingEdgeLength(getResources().getDimensionPixelOffset(R.dimen.dp_40));
        messageList.setVerticalFadingEdgeEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Stacking from the end keeps a short list at the bottom, next to the newest message.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);

        messageAdapter = new LiveMessageAdapter(context, R.layout.store_item_live_message, messages);
        messageList.setAdapter(messageAdapter);
        addView(messageList);

        initImListener();

        // Each pass switches to the UI thread, takes at most one pending message and posts itself
        // again 200 ms later, so at most five queued messages appear per second. The loop runs
        // until its callbacks are removed. getContext() must be an Activity.
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                ((Activity) getContext()).runOnUiThread(() -> drainPendingMessage());
            }

            private void drainPendingMessage() {
                if (pendingMessages.size() > 0) {
                    addMessage(pendingMessages.poll());
                }

                RmHandler.postDelayed(pollRunnable, 200L);
            }
        };
    }

    private void initImListener() {
        imListener = new IMSimpleMsgListener() {
        };
    }

    public void bindRoom(String roomId, boolean isPublisher, String chatRoom, String messageTitle) {
        // A null or empty id hides the view and returns before roomId is stored.
        if (TextUtils.isEmpty(roomId)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.roomId = roomId;
        // Only the publisher side gets the local manager message built from chatRoom and
        // messageTitle.
        if (isPublisher) {
            addManagerMessage(chatRoom, messageTitle);
        }
    }

    public void setInitMessageInner(List<LiveBarrageEntity> historyMessages) {
        // Null or empty history leaves the current messages as they are; otherwise the contents
        // are replaced and the list scrolls to the last entry.
        if (historyMessages == null || historyMessages.size() == 0) {
            return;
        }

        if (messages == null) {
            messages = new LinkedList<>();
        } else {
            messages.clear();
        }
        messages.addAll(historyMessages);
        messageAdapter.notifyDataSetChanged();
        messageList.scrollToPosition(messages.size() - 1);
    }

    public void sendMessage(String message, String cover) {
        if (!hasRoomId()) {
            return;
        }

        RmStoreImCommonUtils.sendMessage(roomId,
                message,
                new IMValueCallback<IMMessage>() {
                });
    }

    private boolean hasRoomId() {
        return !TextUtils.isEmpty(roomId);
    }

    private void addManagerMessage(String chatRoom, String messageTitle) {
        LiveBarrageEntity entity = new LiveBarrageEntity(chatRoom, messageTitle);
        entity.isManagerMsg = true;
        addMessage(entity);
    }

    public boolean addMessage(LiveBarrageEntity entity) {
        if (entity == null) {
            return false;
        }

        // Null, empty and whitespace-only messages are dropped and reported with false.
        if (TextUtils.isEmpty(entity.message)
                || TextUtils.isEmpty(entity.message.trim())) {
            return false;
        }

        if (messages == null) {
            messages = new LinkedList<>();
        }

        // The oldest entry is removed only when more than 2000 are held, and before adding, so the
        // list peaks at 2001 entries.
        if (messages.size() > 2000) {
            messages.removeFirst();
            messageAdapter.notifyItemRemoved(0);
        }
        messages.add(entity);
        messageAdapter.notifyItemInserted(messages.size() - 1);
        messageList.scrollToPosition(messages.size() - 1);

        return true;
    }

    public ArrayList<LiveBarrageEntity> getRecentMessages(int num) {
        int size = messages == null ? 0 : messages.size();
        // Returns null, not an empty list, when nothing is held or num is not positive.
        if (size <= 0 || num <= 0) {
            return null;
        }

        ArrayList<LiveBarrageEntity> list = new ArrayList<>();
        // num is clamped to the size, and the newest num entries are copied oldest first: with 10
        // held and num 3, indices 7, 8 and 9.
        num = size < num ? size : num;
        for (int i = size - num; i < size; i++) {
            list.add(messages.get(i));
        }

        return list;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IMManagerHelper.getInstance().addSimpleMsgListener(imListener);
        // Removing first keeps a repeated attach from starting a second polling loop.
        RmHandler.removeCallbacks(pollRunnable);
        RmHandler.postDelayed(pollRunnable, 200L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        IMManagerHelper.getInstance().removeSimpleMsgListener(imListener);
        RmHandler.removeCallbacks(pollRunnable);
    }

    private class LiveMessageAdapter extends CommonAdapter<LiveBarrageEntity> {
        private final Random random;

        public LiveMessageAdapter(Context context, int layoutId, LinkedList<LiveBarrageEntity> data) {
            super(context, layoutId, data);
            random = new Random();
        }

        @Override
        protected void convert(ViewHolder holder, LiveBarrageEntity liveBarrageEntity, int position) {
            bindMessage(holder, liveBarrageEntity, position);
        }

        protected void bindMessage(ViewHolder holder, LiveBarrageEntity data, int position) {
            TextView view = (TextView) holder.getView(R.id.tv_name);

            String msg = data.message;
            if (!TextUtils.isEmpty(data.nickName)) {
                msg = data.nickName + ": " + data.message;
            }

            // nextInt(4) gives 0 to 3, which shifts to indices 1 to 4, so ordinary names never get
            // the manager color. A new color is drawn on every bind.
            int index = random.nextInt(messageColors.length - 1);
            int color = mContext.getResources().getColor(messageColors[index + 1]);
            if (data.isManagerMsg) {
                color = mContext.getResources().getColor(messageColors[0]);
            }

            SpannableStringBuilder style = new SpannableStringBuilder(msg);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            if (!TextUtils.isEmpty(data.nickName)) {
                // Colors the nickname plus the colon: for nickname "Ann" the text is "Ann: hi" and
                // the span covers "Ann:". Messages without a nickname stay uncolored.
                style.setSpan(colorSpan, 0, data.nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            view.setText(style);
        }
    }
}
