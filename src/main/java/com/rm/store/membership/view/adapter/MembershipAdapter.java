/*
 * Multi-type adapter for the membership home page, with four row kinds picked by each entity's
 * adapterType. Type 1 uses the header layout; the two recommend types go to the recommend
 * delegates; any other value falls to a default layout that binds nothing. Binding a header row
 * fills its user, rights, entrance, coupon, store and task sub-views from the entity. It also
 * hands on the stored coupon listener and keeps the task view so getTaskViewY can report where it
 * sits.
 */
package com.rm.store.membership.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.common.widget.recommend.RecommendAdapter;
import com.rm.store.common.widget.recommend.RecommendTitleAdapter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.membership.model.entity.MembershipEntity;
import com.rm.store.membership.view.widget.MembershipCommonEntranceView;
import com.rm.store.membership.view.widget.MembershipCouponsView;
import com.rm.store.membership.view.widget.MembershipInterestView;
import com.rm.store.membership.view.widget.MembershipStoreView;
import com.rm.store.membership.view.widget.MembershipTaskView;
import com.rm.store.membership.view.widget.MembershipUserInfoView;

import java.util.List;

/**
 * 会员首页主页适配器
 */
public class MembershipAdapter extends MultiItemTypeAdapter<MembershipEntity> {
    //任务视图
    private MembershipTaskView taskView;
    //优惠券点击回调
    private MembershipCouponsView.CouponsClickListener couponsClickListener;

    /**
     * The context must be an Activity, because the recommend delegate takes it cast to one.
     */
    public MembershipAdapter(Context context, List<MembershipEntity> datas) {
        super(context, datas);
        addItemViewDelegate(new DefaultAdapter());
        addItemViewDelegate(new HeaderAdapter());
        addItemViewDelegate(new RecommendTitleAdapter());
        addItemViewDelegate(new RecommendAdapter((Activity) context));
    }

    /**
     * 设置优惠券点击回调
     *
     * @param listener 优惠券点击回调
     */
    public void setCouponsClickListener(MembershipCouponsView.CouponsClickListener listener) {
        // Only applied when a header row is next bound, so set it before the header binds or the
        // coupons view gets the old value.
        this.couponsClickListener = listener;
    }

    /**
     * 获取任务列表布局的Y
     *
     * @return Y
     */
    public int getTaskViewY() {
        // Returns 0 until a header has been bound or while the task view is not visible; otherwise
        // it returns the view's Y in its parent, truncated to int.
        if (taskView == null || taskView.getVisibility() != View.VISIBLE) {
            return 0;
        }

        return (int) taskView.getY();
    }

    /**
     * 默认页面适配器
     */
    private class DefaultAdapter implements ItemViewDelegate<MembershipEntity> {

        @Override
        public void convert(ViewHolder holder, MembershipEntity itemData, int position) {
            bindDefault(holder, itemData, position);
        }

        @Override
        public boolean isForViewType(MembershipEntity item, int position) {
            return isDefaultType(item, position);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        public boolean isDefaultType(MembershipEntity itemData, int position) {
            // Matches every adapterType except 1 and the two recommend types, so it never overlaps
            // the header delegate.
            return !(itemData.adapterType == 1 || itemData.adapterType == RecommendEntity.TYPE_RECOMMEND_TITLE
                    || itemData.adapterType == RecommendEntity.TYPE_RECOMMEND);
        }

        /**
         * Binds nothing, so default rows show the layout unchanged.
         */
        public void bindDefault(ViewHolder holder, MembershipEntity itemData, int position) {

        }
    }

    /**
     * 头部页面适配器
     */
    private class HeaderAdapter implements ItemViewDelegate<MembershipEntity> {

        @Override
        public void convert(ViewHolder holder, MembershipEntity itemData, int position) {
            bindHeader(holder, itemData, position);
        }

        @Override
        public boolean isForViewType(MembershipEntity item, int position) {
            return isHeaderType(item, position);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_membership_header;
        }

        public boolean isHeaderType(MembershipEntity itemData, int position) {
            return itemData.adapterType == 1;
        }

        public void bindHeader(ViewHolder holder, MembershipEntity itemData, int position) {
            MembershipUserInfoView userInfoView = holder.getView(R.id.view_user_info);
            userInfoView.setData(itemData.headerEntity, itemData.taskMessageEntity);

            MembershipInterestView interestView = holder.getView(R.id.view_membership_interest);
            interestView.bindHeader(itemData.headerEntity);

            MembershipCommonEntranceView entranceView = holder.getView(R.id.view_membership_active);
            entranceView.setData(itemData.commonEntranceEntity);

            MembershipCouponsView couponsView = holder.getView(R.id.view_membership_coupons);
            couponsView.setData(itemData.couponsList);
            couponsView.setCouponsClickListener(couponsClickListener);

            MembershipStoreView storeView = holder.getView(R.id.view_membership_store);
            storeView.setData(itemData.storeList);

            // Holds the task view of the most recently bound header row, which getTaskViewY reads.
            taskView = holder.getView(R.id.view_membership_tasks);
            taskView.setData(itemData.taskMessageEntity);
        }
    }
}
