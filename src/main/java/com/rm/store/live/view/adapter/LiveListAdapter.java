/*
 * Binds live-broadcast entries to list rows whose look depends on whether the broadcast has
 * started. Taps go either to a screen for that broadcast or to an external listener. Labels and
 * colors are resolved once in the constructor and reused on every bind. Each bind first resets the
 * status views, then turns on the set that matches liveStatus. A row tap always opens a screen;
 * the action button goes to the listener only for an entry that has not started and is not
 * reserved.
 */
package com.rm.store.live.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.rm.base.image.ImageManager;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.live.model.entity.LiveListEntity;
import com.rm.store.live.view.LiveActivity;
import com.rm.store.live.view.LiveNotStartedActivity;

import java.util.List;

/**
 * 直播
 */
public class LiveListAdapter extends CommonAdapter<LiveListEntity> {
    /**
     * 去看看
     */
    private final String goNowText;
    /**
     * 预约提醒
     */
    private final String reminderText;
    /**
     * 已预约
     */
    private final String reservedText;
    private final int whiteColor;
    private final int blackColor;
    private final int grayColor;
    private OnLiveListAdapterListener listener;
    /**
     * 高亮索引
     */
    private int highlightPosition;

    /**
     * Resolves the three labels and three colors once, so binding a row does no resource lookups.
     */
    public LiveListAdapter(Context context, int layoutId, List<LiveListEntity> data) {
        super(context, layoutId, data);
        goNowText = context.getResources().getString(R.string.store_go_now);
        reminderText = context.getResources().getString(R.string.store_live_broadcast_reminder);
        reservedText = context.getResources().getString(R.string.store_live_reserved);
        whiteColor = context.getResources().getColor(R.color.white);
        blackColor = context.getResources().getColor(R.color.black);
        grayColor = context.getResources().getColor(R.color.store_color_999999);
    }

    /**
     * 设置监听
     *
     * @param listener listener
     */
    public void setOnLiveListAdapterListener(OnLiveListAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * 设置高亮索引
     *
     * @param highlightPosition position
     */
    public void setHighlightPosition(int highlightPosition) {
        // Takes effect only on rows bound afterwards. It starts at 0, so the first row shows the
        // top line by default.
        this.highlightPosition = highlightPosition;
    }

    @Override
    protected void convert(ViewHolder holder, LiveListEntity liveListEntity, int position) {
        bindItem(holder, liveListEntity, position);
    }

    /**
     * The top line shows only on the row at highlightPosition. The live indicator and both notice
     * labels are hidden, and the animation paused, before either branch runs, so a reused row view
     * keeps nothing from the entry it showed before.
     */
    protected void bindItem(ViewHolder holder, LiveListEntity data, int position) {
        // top line
        holder.setVisible(R.id.view_line_top, position - highlightPosition == 0);
        // cover image
        ImageManager.getInstance()
                .loadAutoWithSize(mContext, data.coverImageUrl, holder.getView(R.id.iv_cover),
                        R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
        // 标题
        holder.setText(R.id.tv_title, data.title);
        // 描述
        holder.setText(R.id.tv_description, data.introduction);

        // 直播状态
        holder.setVisible(R.id.ll_state_living, false);
        ((LottieAnimationView) holder.getView(R.id.lav_living)).pauseAnimation();

        // 预约提醒
        holder.setVisible(R.id.tv_state_notice, false);
        holder.setVisible(R.id.tv_time_notice, false);

        // 直播状态 0 - 未开播
        if (data.liveStatus == 0) {
            // Only status 0 counts as not started; every other value takes the live branch.
            holder.setVisible(R.id.tv_state_notice, true);
            holder.setVisible(R.id.tv_time_notice, true);
            holder.setText(R.id.tv_time_notice, data.getNoticeTimeStr());

            // 预约提醒
            holder.setBackgroundRes(R.id.tv_action, data.isReserve ? R.drawable.rmbase_common_btn_unclick : R.drawable.rmbase_common_btn_lv2);
            // Reserved entries get the disabled-style background, the reserved label and gray
            // text. The same isReserve flag decides what onActionClick does.
            holder.setText(R.id.tv_action, data.isReserve ? reservedText : reminderText);
            holder.setTextColor(R.id.tv_action, data.isReserve ? grayColor : blackColor);
        } else {
            holder.setVisible(R.id.ll_state_living, true);
            ((LottieAnimationView) holder.getView(R.id.lav_living)).playAnimation();

            // 去看看
            holder.setBackgroundRes(R.id.tv_action, R.drawable.store_common_radius16_gradient_ff5e47_ff4f25);
            holder.setText(R.id.tv_action, goNowText);
            holder.setTextColor(R.id.tv_action, whiteColor);
        }

        // Listeners are set again on every bind and capture this entry; the position passed on is
        // the one at bind time.
        holder.getConvertView().setOnClickListener(v -> onItemClick(data, v));

        holder.setOnClickListener(R.id.tv_action, v -> onActionClick(data, position, v));
    }

    /**
     * 列表项点击
     *
     * @param data data
     * @param v    v
     */
    private void onItemClick(LiveListEntity data, View v) {
        openLive(data);
    }

    /**
     * 操作点击
     *
     * @param data     data
     * @param position position
     * @param v        v
     */
    private void onActionClick(LiveListEntity data, int position, View v) {
        // An entry that has not started and is not reserved goes to the listener to be reserved,
        // and nothing happens if no listener is set. Reserved or live entries open the same screen
        // as a row tap.
        if (data.liveStatus == 0 && !data.isReserve) {
            if (listener != null) {
                listener.onActionClick(data, position);
            }
        } else {
            openLive(data);
        }
    }

    /**
     * 打开直播间
     *
     * @param data data
     */
    private void openLive(LiveListEntity data) {
        // mContext is cast to Activity, so the adapter must be built with an Activity context.
        if (data.liveStatus == 0) {
            LiveNotStartedActivity.start((Activity) mContext, data.liveBaseId);
        } else {
            LiveActivity.start((Activity) mContext, data.liveBaseId);
        }
    }

    /**
     * Called for action-button taps on entries that have not started and are not reserved.
     */
    public interface OnLiveListAdapterListener {
        /**
         * 预约提醒
         *
         * @param entity entity
         */
        void onActionClick(LiveListEntity entity, int position);
    }
}
