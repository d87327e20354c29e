/*
 * Shows the coupons for an order in a pull-to-refresh list and reports the chosen coupon to a
 * listener. The fragment reads the preselected code, order id and list type from its arguments,
 * gives the order id to the presenter, and asks it to load. The contract's view methods below
 * switch between the loading view, the list and the bottom bar. Type 0 lets the user pick one
 * coupon and shows a confirm bar, while type 1 only lists coupons in grey. Selection state is
 * spread over the fields selectedIndex and selectedCode and the isSelect flag on each
 * CouponEntity, which the inner adapter reads when binding rows and writes on taps.
 */
package com.rm.store.buy.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.contract.CouponsListContract;
import com.rm.store.buy.present.CouponsListPresent;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.user.model.entity.CouponEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup order matters: initData must run before initView, because initView attaches the
 * wrapperAdapter created in initData. initView must run before initListener, because showLoading
 * touches the views that initView looks up.
 */
public class CouponListFragment extends StoreBaseFragment implements CouponsListContract.View {

    /**
     * Assigned only in setPresenter. initData dereferences it right after registering the
     * presenter as a lifecycle observer, so it must already be set by that point.
     */
    private CouponsListPresent present;
    /**
     * 优惠券列表
     */
    private XRecyclerView recyclerView;
    /**
     * 数据状态
     */
    private LoadBaseView loadView;
    /**
     * Wraps the item adapter; every notify call in this class goes through this wrapper rather
     * than the inner CouponsAdapter.
     */
    private HeaderAndFooterWrapper wrapperAdapter;
    /**
     * 优惠券列表
     */
    private List<CouponEntity> coupons = new ArrayList<>();
    /**
     * 选择上一次选择的优惠券 用于回显
     */
    private String selectedCode = "";
    /**
     * 当前选择的优惠券下标
     */
    private int selectedIndex = -1;
    /**
     * 下方有完成按钮 有按钮的列表布局
     */
    private LinearLayout bottomLayout;

    /**
     * Receives the count and selection callbacks; every call site null-checks it, so leaving it
     * unset simply drops them.
     */
    private OnCouponCifmListener listener;

    /**
     * Read from the arguments and handed to the presenter once in initData; nothing else here
     * reads it.
     */
    private String orderId;

    /**
     * 列表类型 0 可选择 1 不可选择
     */
    private int couponType;

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_coupon_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(new CouponsListPresent(this));
        // getArguments() must be non-null. An absent select_coupon gives null, which showCoupons
        // treats like an empty code, meaning no preselection.
        selectedCode = getArguments().getString("select_coupon");
        orderId = getArguments().getString("order_id");
        // A missing coupon_type falls back to 0, the selectable list.
        couponType = getArguments().getInt("coupon_type", 0);
        present.setOrderId(orderId);
        // The adapter is given the coupons field itself, which showData refills in place rather
        // than replacing.
        CouponsAdapter itemAdaper = new CouponsAdapter(getContext(), R.layout.store_item_coupon, coupons);
        wrapperAdapter = new HeaderAndFooterWrapper(itemAdaper);
    }

    @Override
    public void initListener() {
        super.initListener();
        showLoading();
        present.loadCoupons(couponType);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);
        bottomLayout = (LinearLayout)view.findViewById(R.id.ll_buttom);
        recyclerView = (XRecyclerView)view.findViewById(R.id.xrv_content);
        // Load-more is off, so onLoad below is left empty and a pull-to-refresh repeats the same
        // full load as the first one.
        recyclerView.setIsCanLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                present.loadCoupons(couponType);
            }

            @Override
            public void onLoad() {

            }
        });
        recyclerView.setAdapter(wrapperAdapter);
        loadView = (LoadBaseView)view.findViewById(R.id.view_base);
        // This is the empty-state image and text that hideLoading later shows.
        loadView.setNoDataView(R.drawable.store_ic_empty_coupon, getResources().getString(R.string.store_no_coupon));
        loadView.getErrorTryView().setOnClickListener(this::onRetryClick);
        loadView.setVisibility(View.GONE);
        // Type 0 shows the confirm bar from the start. Any other type hides it, and setLoadState
        // only brings it back for type 0.
        bottomLayout.setVisibility(couponType != 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 点击确定
     * @param v
     */
    private void onConfirmClick(View v) {
        // Resetting the index first means the confirm button always reports null to the listener,
        // whatever row was tapped before.
        selectedIndex = -1;
        notifyConfirm();
    }

    /**
     * 点击重试
     * @param v
     */
    private void onRetryClick(View v) {
        showLoading();
        present.loadCoupons(couponType);
    }

    /**
     * 通知监听器当前选择的优惠券
     */
    private void notifyConfirm() {
        if (listener != null) {
            // -1 means nothing is chosen and is passed on as null; any other value must be a valid
            // index into coupons.
            if (selectedIndex == -1) {
                listener.onCouponConfirmed(null);
            } else {
                listener.onCouponConfirmed(coupons.get(selectedIndex));
            }
        }
    }

    /**
     * Binds each CouponEntity to a row, styles it by couponType and handles row taps, reading and
     * writing the fragment's selectedIndex and selectedCode.
     */
    private class CouponsAdapter extends CommonAdapter<CouponEntity> {

        /**
         * Labels are resolved once per adapter instead of on every bind. The fragment must be
         * attached when the adapter is built, because these calls use its resources.
         */
        private String codeLabel = getResources().getString(R.string.store_code_colon);
        private String notStartText = "";
        private String endText = "";
        private String validPeriodLabel = "";
        private final String unavailableBankDiscountOnline = getResources().getString(R.string.store_coupon_not_available_with_discount_online_bank);
        private final String unavailableDiscountOnline = getResources().getString(R.string.store_coupon_not_available_with_discount_online);
        private final String unavailableOnlineBank = getResources().getString(R.string.store_coupon_not_available_with_online_bank);
        private final String unavailableDiscountBank = getResources().getString(R.string.store_coupon_not_available_with_discount_bank);
        private final String unavailableDiscount = getResources().getString(R.string.store_coupon_not_available_with_discount);
        private final String unavailableOnline = getResources().getString(R.string.store_coupon_not_available_with_online);
        private final String unavailableBank = getResources().getString(R.string.store_coupon_not_available_with_bank);

        public CouponsAdapter(Context context, int layoutId, List<CouponEntity> datas) {
            super(context, layoutId, datas);
            // getContext() must be non-null here, as in initData where the adapter is constructed.
            notStartText = CouponListFragment.this.getContext().getResources().getString(R.string.store_valid_period_not_start);
            endText = CouponListFragment.this.getContext().getResources().getString(R.string.store_valid_period_end_on);
            validPeriodLabel = getResources().getString(R.string.store_valid_period_colon);
        }

        @Override
        protected void convert(ViewHolder holder, CouponEntity couponEntity, int position) {
            bindCouponItem(holder, couponEntity, position);
        }

        protected void bindCouponItem(ViewHolder holder, CouponEntity couponEntity, int position) {
            String price;
            // Indonesian prices go through the K format helper, and every other region uses the
            // plain price format.
            if (RegionHelper.get().isIndonesian()) {
                price = RmStoreCommonUtils.formatPriceK(couponEntity.couponAmount);
            } else {
                price = RmStoreCommonUtils.formatPrice(couponEntity.couponAmount);
            }
            holder.setText(R.id.tv_coupon_price, price);
            holder.setText(R.id.tv_currencysymbol, couponEntity.currencySymbol);
            holder.setVisible(R.id.tv_currencysymbol, true);
            holder.setVisible(R.id.tv_off, false);
            // prizeType chooses the secondary line. 4 shows the minimum order amount with the
            // currency symbol, and 5 shows the applicable categories. 6, a discount coupon, also
            // replaces the amount with the discount text and hides the currency symbol. Other
            // values don't set this line.
            if (couponEntity.prizeType == 4) {
                holder.setText(R.id.tv_coupon_price_beyond, String.format(getResources().getString(R.string.store_coupon_price_above), couponEntity.currencySymbol, RmStoreCommonUtils.formatPrice(couponEntity.minOrderAmount)));
            } else if (couponEntity.prizeType == 5) {
                holder.setText(R.id.tv_coupon_price_beyond, couponEntity.getApplyCategoryStr());
            } else if (couponEntity.prizeType == 6) { // 折扣券
                holder.setText(R.id.tv_coupon_price_beyond, couponEntity.getApplyCategoryStr());
                holder.setVisible(R.id.tv_currencysymbol, false);
                // The off label appears only for a positive discount; for example, a discount of 0
                // shows the discount text with no label.
                holder.setVisible(R.id.tv_off, couponEntity.discount > 0);
                holder.setText(R.id.tv_coupon_price, couponEntity.getDiscountStr());
            }
            TextView couponIsWithDiscount = (TextView) holder.getView(R.id.tv_coupon_is_with_discount);
            // Shown when at least one of the three restrictions applies. With none of them, the
            // text below is left unchanged but the view is hidden.
            couponIsWithDiscount.setVisibility(couponEntity.isDisableEvent ||
                                                       couponEntity.isDisablePrepaidOffer ||
                                                       couponEntity.isDisableBankOffer ?
                                                       View.VISIBLE : View.GONE);
            // Tests run from most to least specific so each combination gets its own message. For
            // example, with isDisableEvent and isDisableBankOffer true and isDisablePrepaidOffer
            // false, the first three tests fail and the fourth picks unavailableDiscountBank.
            if (couponEntity.isDisableEvent && couponEntity.isDisablePrepaidOffer && couponEntity.isDisableBankOffer) {
                couponIsWithDiscount.setText(unavailableBankDiscountOnline);
            } else if (couponEntity.isDisableEvent && couponEntity.isDisablePrepaidOffer) {
                couponIsWithDiscount.setText(unavailableDiscountOnline);
            } else if (couponEntity.isDisablePrepaidOffer && couponEntity.isDisableBankOffer) {
                couponIsWithDiscount.setText(unavailableOnlineBank);
            } else if (couponEntity.isDisableEvent && couponEntity.isDisableBankOffer) {
                couponIsWithDiscount.setText(unavailableDiscountBank);
            } else if (couponEntity.isDisableEvent) {
                couponIsWithDiscount.setText(unavailableDiscount);
            } else if (couponEntity.isDisablePrepaidOffer) {
                couponIsWithDiscount.setText(unavailableOnline);
            } else if (couponEntity.isDisableBankOffer) {
                couponIsWithDiscount.setText(unavailableBank);
            }
            // The code line is hidden for an empty promoCode but is still formatted, so the text
            // is filled in either way.
            holder.setVisible(R.id.tv_coupon_code, !TextUtils.isEmpty(couponEntity.promoCode));
            holder.setText(R.id.tv_coupon_code, String.format(codeLabel, couponEntity.promoCode));

            ImageView isSelect = (ImageView) holder.getView(R.id.iv_is_select);
            isSelect.setVisibility(View.VISIBLE);
            // Only types 0 and 1 set an icon. The selected state applied further down is what
            // switches the row's indicator between chosen and not chosen.
            if (couponType == 0) {
                isSelect.setImageResource(R.drawable.store_common_selector_oval2);
            } else if (couponType == 1) {
                isSelect.setImageResource(R.drawable.store_common_oval2_not);
            }
            holder.setText(R.id.tv_coupon_title, couponEntity.prizeTplName);
            long currentTime = System.currentTimeMillis();
            // A coupon counts as started only when the current time is strictly between
            // validStartTime and validEndTime. For example, with start 1000 and end 2000, a time
            // of 1500 shows just the end date, while 1000 or 2500 falls to the else branch and
            // shows both dates.
            if (currentTime > couponEntity.validStartTime && currentTime < couponEntity.validEndTime) { // 已经开始
                holder.setText(R.id.tv_time, validPeriodLabel + String.format(endText, RmStoreCommonUtils.formatDate(couponEntity.validEndTime)));
            } else { // 未开始
                holder.setText(R.id.tv_time, validPeriodLabel + String.format(notStartText, RmStoreCommonUtils.formatDate(couponEntity.validStartTime),
                        RmStoreCommonUtils.formatDate(couponEntity.validEndTime)));
            }
            holder.setText(R.id.tv_instructions_content, String.format(getResources().getString(R.string.store_coupon_intruction_content), couponEntity.applyTo, couponEntity.couponRemark));
            // The expanded state lives on the entity, so a recycled holder shows the right arrow
            // and text for whichever coupon it is bound to.
            holder.setImageResource(R.id.iv_instructions_arrow, couponEntity.isShowInstructionContent ? R.drawable.store_ic_triangle_arrow_up :
                    R.drawable.store_arrow_down_black);
            holder.setVisible(R.id.tv_instructions_content, couponEntity.isShowInstructionContent);
            holder.setOnClickListener(R.id.ll_coupon_effective_time, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click updates this holder directly without notifying the adapter; the
                    // flag stored on the entity keeps the state for later binds.
                    couponEntity.isShowInstructionContent = !couponEntity.isShowInstructionContent;
                    holder.setImageResource(R.id.iv_instructions_arrow, couponEntity.isShowInstructionContent ? R.drawable.store_ic_triangle_arrow_up :
                            R.drawable.store_arrow_down_black);
                    holder.setVisible(R.id.tv_instructions_content, couponEntity.isShowInstructionContent);
                }
            });
            // Both branches set the selected state, so a recycled row never keeps another coupon's
            // indicator.
            if (couponEntity.isSelect) {
                holder.getView(R.id.iv_is_select).setSelected(true);
            } else {
                holder.getView(R.id.iv_is_select).setSelected(false);
            }
            // Type 0 only gets its tinted backgrounds. Other types get grey backgrounds and grey
            // text on every label.
            if (couponType == 0) {
                holder.setBackgroundRes(R.id.ll_coupon_content, R.drawable.store_common_radius8_fee7ea);
                holder.setBackgroundRes(R.id.tv_instructions_content, R.drawable.store_common_radius8_bottom_fee7ea);
            } else {
                holder.setBackgroundRes(R.id.ll_coupon_content, R.drawable.store_common_radius8_f5f5f5);
                holder.setBackgroundRes(R.id.tv_instructions_content, R.drawable.store_common_radius8_bottom_f5f5f5);
                holder.setTextColor(R.id.tv_coupon_price, getResources().getColor(R.color.store_color_999999));
                holder.setTextColor(R.id.tv_currencysymbol, getResources().getColor(R.color.store_color_999999));
                holder.setTextColor(R.id.tv_coupon_price_beyond, getResources().getColor(R.color.store_color_999999));
                holder.setTextColor(R.id.tv_coupon_title, getResources().getColor(R.color.store_color_999999));
                holder.setTextColor(R.id.tv_off, getResources().getColor(R.color.store_color_999999));
                holder.setTextColor(R.id.tv_coupon_code, getResources().getColor(R.color.store_color_999999));
                holder.setBackgroundRes(R.id.tv_coupon_code, R.drawable.store_common_radius2_transparent_stroke_999999);
                holder.setTextColor(R.id.tv_coupon_is_with_discount, getResources().getColor(R.color.store_color_999999));
            }
            holder.setVisible(R.id.tv_coupon_expire_soon, couponEntity.isExpireSoon);
            // position is captured at bind time, and the handler relies on it still matching the
            // row in mDatas and in wrapperAdapter.
            holder.setOnClickListener(R.id.iv_is_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-selectable list ignores taps entirely, including the listener call.
                    if (couponType == 1) {
                        return;
                    }
                    // Tapping an unselected coupon moves the selection. For example, with
                    // selectedIndex 2 and a tap on position 5, row 2 is cleared and redrawn, then
                    // the index becomes 5 and row 5 is redrawn. Tapping the coupon that is already
                    // selected skips this, and the listener is told in both cases.
                    if (!couponEntity.isSelect) {
                        couponEntity.isSelect = true;
                        if (selectedIndex != -1) {
                            mDatas.get(selectedIndex).isSelect = false;
                        }
                        wrapperAdapter.notifyItemChanged(selectedIndex);
                        selectedIndex = position;
                        wrapperAdapter.notifyItemChanged(position);
                    }
                    notifyConfirm();
                }
            });
            // Same as the indicator tap, but it also stores the coupon's prizeCode in
            // selectedCode, so a later showCoupons pass reselects it after a reload.
            holder.setOnClickListener(R.id.cl_coupon_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (couponType == 1) {
                        return;
                    }
                    if (!couponEntity.isSelect) {
                        couponEntity.isSelect = true;
                        if (selectedIndex != -1) {
                            mDatas.get(selectedIndex).isSelect = false;
                        }
                        wrapperAdapter.notifyItemChanged(selectedIndex);
                        selectedIndex = position;
                        selectedCode = mDatas.get(selectedIndex).prizeCode;
                        wrapperAdapter.notifyItemChanged(position);
                    }
                    notifyConfirm();
                }
            });

        }
    }

    @Override
    public void showCoupons(List<CouponEntity> couponEntityList) {
        // A null or empty selectedCode skips matching, which leaves selectedIndex as it was.
        if (!TextUtils.isEmpty(selectedCode)) {
            // Only the given entities and selectedIndex change here; the adapter is not notified.
            // Every match is flagged, and with duplicate codes selectedIndex ends on the last
            // match.
            for (int i=0; i < couponEntityList.size(); i++) {
                CouponEntity couponEntity = couponEntityList.get(i);
                if (TextUtils.equals(couponEntity.prizeCode, selectedCode)) {
                    couponEntity.isSelect = true;
                    selectedIndex = i;
                }
            }
        }
    }

    @Override
    public void refreshCoupons(String prizeCode) {
        // Stores the code that showCoupons matches against, then reloads the list of the current
        // type.
        selectedCode = prizeCode;
        present.loadCoupons(couponType);
    }

    @Override
    public void showCouponCount(int count) {
        if (listener != null) {
            // Forwards the count together with this fragment's list type, so the listener can tell
            // which list it came from.
            listener.onTypeChanged(couponType, count);
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        // A non-empty message is kept as selectedCode and is matched against prizeCode on the next
        // showCoupons call. A null or empty message keeps the previous code, and a reload with the
        // loading state follows in either case.
        if (msg != null && !TextUtils.isEmpty(msg)) {
            selectedCode = msg;
        }
        showLoading();
        present.loadCoupons(couponType);
    }

    @Override
    public void setPresenter(BasePresent basePresenter) {
        // The cast throws ClassCastException for any other presenter type.
        present = (CouponsListPresent)basePresenter;
    }

    @Override
    public void showLoading() {
        // With no rows yet, the list and bar are hidden so only the loading state shows. With rows
        // present, they stay visible next to the loading view.
        if (coupons == null || coupons.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean isRefresh, String msg) {
        // A failed refresh shows the full-page error with its retry button only when nothing is
        // listed yet. Otherwise the list stays and only the refresh indicator is stopped. The
        // message is toasted in every case.
        if (isRefresh) {
            if (coupons == null || coupons.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.showWithState(LoadBaseView.ERROR);
            } else {
                loadView.showWithState(LoadBaseView.SUCCESS);
                loadView.setVisibility(View.GONE);
                recyclerView.stopRefresh(false, false);
            }
        } else {
            recyclerView.stopRefresh(false, false);
        }
        ToastUtils.show(msg);
    }

    @Override
    public void hideLoading() {
        // Serves as the empty state: the list and bar are hidden and the no-data view set up in
        // initView is shown.
        recyclerView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void setLoadState(boolean isRefresh, boolean isHaveMore) {
        // When a refresh completes, the list is revealed and the state view is hidden.
        if (isRefresh) {
            recyclerView.stopRefresh(true, isHaveMore);
            recyclerView.setVisibility(View.VISIBLE);
            // The bottom bar returns only for the selectable type, matching its setup in
            // initView.
            if (couponType == 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        } else {
            // Load-more is disabled in initView, so this branch only stops the load-more
            // indicator.
            recyclerView.stopLoadMore(true, isHaveMore);
        }
    }

    /**
     * showData replaces the whole list and load-more is off, so there is never anything to append.
     */
    @Override
    public void appendData(List<CouponEntity> couponList) {
        // 不需要实现
    }

    @Override
    public void showData(List<CouponEntity> couponList) {
        // A null list is ignored and the current rows stay.
        if (couponList == null) {
            return;
        }
        // The list is refilled in place, keeping the object the adapter was built with, and then
        // the wrapper redraws every row. selectedIndex is not touched here.
        coupons.clear();
        coupons.addAll(couponList);
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; passing null silences both callbacks.
     */
    public void setOnCouponCifmListener(OnCouponCifmListener listener) {
        this.listener = listener;
    }

    /**
     * onTypeChanged receives the list type and count from showCouponCount. onCouponConfirmed
     * receives the chosen coupon, or null when nothing is selected or the confirm button is
     * pressed.
     */
    public interface OnCouponCifmListener {
        void onTypeChanged(int couponType, int count);
        void onCouponConfirmed(CouponEntity couponEntity);
    }
}
