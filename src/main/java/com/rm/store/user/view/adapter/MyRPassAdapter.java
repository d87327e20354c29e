/*
 * Renders a mixed RPass list. It registers one item delegate per row kind, and each entity's
 * adapterType picks the delegate. The row kinds are a header that opens the RPass usage screen,
 * RPass code cards, a sharing footer, recommendation rows and an empty fallback row. A card's
 * codeStatus drives its colors, status label and use button, and the expand flag for its applies
 * text is stored on the entity itself. Use-button and channel taps go to the two abstract
 * callbacks, which a subclass implements.
 */
package com.rm.store.user.view.adapter;

import android.app.Activity;
import android.view.View;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.widget.recommend.RecommendAdapter;
import com.rm.store.common.widget.recommend.RecommendTitleAdapter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.model.entity.MyRPassEntity;
import com.rm.store.user.view.RPassUseActivity;

import java.util.List;

/**
 * RPass 列表适配器
 */
public abstract class MyRPassAdapter<T extends RecommendEntity> extends MultiItemTypeAdapter<T> {

    /**
     * Kept so the header delegate can launch RPassUseActivity from it.
     */
    private Activity activity;

    public MyRPassAdapter(Activity activity, List<T> datas) {
        super(activity, datas);
        this.activity = activity;
        // Each delegate claims rows through isForViewType on adapterType; the codes checked by the
        // delegates defined here are 1 for the header, 2 for a card and 3 for the footer.
        addItemViewDelegate(new DefaultAdapter());
        addItemViewDelegate(new AddAdapter());
        addItemViewDelegate(new NoticeAdapter());
        addItemViewDelegate(new RPassAdapter());
        addItemViewDelegate(new RecommendTitleAdapter());
        addItemViewDelegate(new RecommendAdapter(activity));
    }

    /**
     * 使用按钮点击
     */
    public abstract void onUseClick(View view, MyRPassEntity myRPassEntity);

    /**
     * 渠道点击
     */
    public abstract void onShareClick(int position);

    /**
     * Fallback row with an empty bind, so an adapterType that no other delegate handles still gets
     * a layout.
     */
    private class DefaultAdapter<T> implements ItemViewDelegate<RecommendEntity> {
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        public boolean isForViewType(RecommendEntity item, int position) {
            return isDefaultViewType(item, position);
        }

        public boolean isDefaultViewType(RecommendEntity item, int position) {
            // True only when the type matches none of 1, 2, 3 or the two recommend constants; a
            // new row kind must be excluded here too, or this fallback would also claim it.
            if (item.adapterType != 1 && item.adapterType != 3
                    && item.adapterType != 2 && item.adapterType != RecommendEntity.TYPE_RECOMMEND_TITLE
                    && item.adapterType != RecommendEntity.TYPE_RECOMMEND) {
                return true;
            }
            return false;
        }

        public void convert(ViewHolder viewHolder, RecommendEntity item, int position) {

        }
    }

    private class AddAdapter<T> implements ItemViewDelegate<RecommendEntity> {
        public int getItemViewLayoutId() {
            return R.layout.store_head_my_rpass;
        }

        public boolean isForViewType(RecommendEntity item, int position) {
            return isAddViewType(item, position);
        }

        public boolean isAddViewType(RecommendEntity item, int position) {
            return item.adapterType == 1;
        }

        public void convert(ViewHolder viewHolder, RecommendEntity item, int position) {
            // The notice block inside the header is shown only when the row right after it is an
            // RPass card (type 2).
            if(mDatas.get(position + 1).adapterType == 2) {
                viewHolder.setVisible(R.id.ll_notice, true);
            } else {
                viewHolder.setVisible(R.id.ll_notice, false);
            }
            // Tapping the channel area opens the usage screen from the adapter's activity.
            viewHolder.getView(R.id.ll_rpass_chanel).setOnClickListener(v -> onChannelClick(v));
        }

        private void onChannelClick(View v) {
            RPassUseActivity.start(activity);
        }
    }

    /**
     * Binds one RPass card; the item is cast to MyRPassEntity, so every entity with adapterType 2
     * must be of that class.
     */
    private class RPassAdapter<T> implements ItemViewDelegate<RecommendEntity> {
        /**
         * Colors and format strings are resolved once per delegate instance instead of on every
         * bind.
         */
        private int blackColor = mContext.getResources().getColor(R.color.black);
        private int grayColor = mContext.getResources().getColor(R.color.store_color_999999);
        private String validPeriodText = mContext.getResources().getString(R.string.store_valid_period);
        private String appliesContentText = mContext.getResources().getString(R.string.store_rpass_applies_content);

        public int getItemViewLayoutId() {
            return R.layout.store_item_my_rpass;
        }

        public boolean isForViewType(RecommendEntity item, int position) {
            return isRPassViewType(item, position);
        }

        public boolean isRPassViewType(RecommendEntity item, int position) {
            return item.adapterType == 2;
        }

        public void convert(ViewHolder viewHolder, RecommendEntity item, int position) {
            MyRPassEntity data = (MyRPassEntity) item;
            viewHolder.setText(R.id.tv_rpass_code, data.getFormatRPass());

            // validPeriodText is a format string that takes the formatted start date and then the
            // end date.
            viewHolder.setText(R.id.tv_date, String.format(validPeriodText,
                    RmStoreCommonUtils.formatDate(data.validStartTime),
                    RmStoreCommonUtils.formatDate(data.validEndTime))
            );

            viewHolder.setText(R.id.tv_applies, String.format(appliesContentText,
                    data.applyTo)
            );
            // codeStatus as handled here: 0 and 3 get black code text and a visible use button, 1
            // shows the used label, 2 the expired label, and any other value is gray with no label
            // and no button.
            viewHolder.setTextColor(R.id.tv_rpass_code, data.codeStatus == 0 || data.codeStatus == 3 ? blackColor : grayColor);

            if (data.codeStatus == 1) {
                viewHolder.getView(R.id.fl_status).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_status, mContext.getResources().getString(R.string.store_used));
            } else if (data.codeStatus == 2) {
                viewHolder.getView(R.id.fl_status).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_status, mContext.getResources().getString(R.string.store_expired));
            } else {
                viewHolder.getView(R.id.fl_status).setVisibility(View.GONE);
            }

            viewHolder.setVisible(R.id.tv_use, data.codeStatus == 0 || data.codeStatus == 3);
            // Only status 0 is selected and gets the active button background; status 3 keeps the
            // button visible with the unclick background.
            viewHolder.getView(R.id.tv_use).setSelected(data.codeStatus == 0);
            viewHolder.getView(R.id.tv_use).setBackgroundResource(data.codeStatus == 0 ? R.drawable.rmbase_common_btn_lv2_small : R.drawable.rmbase_common_btn_unclick_small);
            // Arrow and applies text are restored from the entity flag on each bind, so a recycled
            // holder shows the state last toggled for this entity.
            viewHolder.setImageResource(R.id.iv_bottom_arrow, data.isShowAppliesContent ? R.drawable.store_ic_triangle_arrow_up : R.drawable.store_arrow_down_black);
            viewHolder.setVisible(R.id.tv_applies, data.isShowAppliesContent);

            // Toggling flips the flag on the entity and updates only this holder's arrow and text,
            // without notifying the adapter.
            viewHolder.setOnClickListener(R.id.ll_date_and_arrow, v -> {
                toogleAppliesContent(data, viewHolder, v);
            });
            viewHolder.setOnClickListener(R.id.tv_use, v -> onUseClick(data, v));

            // Only usable (0) cards get the warm background, set on both the content block and the
            // applies text so the two shapes match.
            if (data.codeStatus == 0) {
                viewHolder.setBackgroundRes(R.id.cl_content, R.drawable.store_common_radius8_fff3e9);
                viewHolder.setBackgroundRes(R.id.tv_applies, R.drawable.store_common_radius8_bottom_fff3e9);
            } else {
                viewHolder.setBackgroundRes(R.id.cl_content, R.drawable.store_common_radius8_f5f5f5);
                viewHolder.setBackgroundRes(R.id.tv_applies, R.drawable.store_common_radius8_bottom_f5f5f5);
            }
        }

        private void toogleAppliesContent(MyRPassEntity data, ViewHolder viewHolder, View v) {
            data.isShowAppliesContent = !data.isShowAppliesContent;
            viewHolder.setImageResource(R.id.iv_bottom_arrow, data.isShowAppliesContent ? R.drawable.store_ic_triangle_arrow_up : R.drawable.store_arrow_down_black);
            viewHolder.setVisible(R.id.tv_applies, data.isShowAppliesContent);
        }

        /**
         * Qualified with MyRPassAdapter.this because this private method shadows the outer
         * abstract onUseClick; the arguments are passed in the outer order (view, entity).
         */
        private void onUseClick(MyRPassEntity data, View v) {
            MyRPassAdapter.this.onUseClick(v, data);
        }
    }

    /**
     * Footer with the sharing channels, placed by its adapterType 3.
     */
    private class NoticeAdapter<T> implements ItemViewDelegate<RecommendEntity> {
        public int getItemViewLayoutId() {
            return R.layout.store_foot_my_rpass;
        }

        public boolean isForViewType(RecommendEntity item, int position) {
            return isNoticeViewType(item, position);
        }

        public boolean isNoticeViewType(RecommendEntity item, int position) {
            return item.adapterType == 3;
        }

        public void convert(ViewHolder viewHolder, RecommendEntity item, int position) {
            // Exactly one of the two channel rows is visible, chosen by RegionHelper's China
            // check.
            viewHolder.setVisible(R.id.ll_channel_export, !RegionHelper.get().isChina());
            viewHolder.setVisible(R.id.ll_channel_cn, RegionHelper.get().isChina());
            // The bottom divider appears only when the footer is the adapter's last row.
            viewHolder.setVisible(R.id.view_line_bottom, position == getItemCount() - 1);

            viewHolder.setOnClickListener(R.id.ll_fb, v -> onFacebookClick(v));
            viewHolder.setOnClickListener(R.id.ll_twitter, v -> onTwitterClick(v));
            viewHolder.setOnClickListener(R.id.ll_instagram, v -> onInstagramClick(v));
            viewHolder.setOnClickListener(R.id.ll_wx, v -> onWeChatClick(v));
            viewHolder.setOnClickListener(R.id.ll_sina, v -> onWeiboClick(v));
        }

        /**
         * Each channel passes a fixed index to onShareClick: Facebook 0, Twitter 1, Instagram 2,
         * WeChat 3, Weibo 4.
         */
        private void onFacebookClick(View v) {
            MyRPassAdapter.this.onShareClick(0);
        }

        private void onTwitterClick(View v) {
            MyRPassAdapter.this.onShareClick(1);
        }

        private void onInstagramClick(View v) {
            MyRPassAdapter.this.onShareClick(2);
        }

        private void onWeChatClick(View v) {
            MyRPassAdapter.this.onShareClick(3);
        }

        private void onWeiboClick(View v) {
            MyRPassAdapter.this.onShareClick(4);
        }
    }


}
