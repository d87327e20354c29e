/*
 * Shows one tab of the user's coupons in a two-column grid whose rows are coupon cards, an empty
 * placeholder, recommendation titles and recommended products, chosen per row by each entity's
 * adapterType. The tab is picked by the "coupon_type" argument. Type 0 is the only tab that
 * reloads when told the list is empty, and types 1 and 2 draw their cards in grey. The presenter
 * is registered in initData and reached through setPresenter. Paging goes through
 * loadCoupons(couponType, isRefresh), and results come back through showData, appendData,
 * setLoadState, showError and hideLoading. Every row reads the single coupons list handed to the
 * adapter, so it is only ever mutated in place. Opening a product from a card can post
 * "store_user_coupon_need_refresh" on RxBus2, either in onStart or in onActivityResult.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.ProductListActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.TimeManager;
import com.rm.store.common.widget.recommend.RecommendAdapter;
import com.rm.store.common.widget.recommend.RecommendTitleAdapter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.contract.CouponsContract;
import com.rm.store.user.model.entity.CouponEntity;
import com.rm.store.user.present.MyCouponsPresent;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 我的优惠券-已使用/未使用/已过期
 */
public class MyCouponsFragment extends StoreBaseFragment implements CouponsContract.View {
    /**
     * Pull-to-refresh list: a pull reloads page one (isRefresh true) and reaching the end loads
     * the next page (isRefresh false).
     */
    private XRecyclerView recyclerView;
    private CouponsAllAdapter adapter;
    private LoadBaseView loadView;
    /**
     * Backing list shared by reference with the adapter and the span lookup, so showData and
     * appendData change its contents rather than replacing it.
     */
    private List<CouponEntity> coupons;
    private CouponNumCallBack couponNumCallBack;
    private MyCouponsPresent present;
    /**
     * Read from the arguments in initData, defaulting to 0. It selects what loadCoupons fetches,
     * whether showCouponEmpty reloads, and whether cards are greyed.
     */
    private int couponType;
    /**
     * Passed to ProductListActivity.startForResultByPrize and matched again in onActivityResult to
     * recognise that screen's result.
     */
    private int requestCode = 101;
    /**
     * Set when a card opens product detail; onStart consumes it once to post the refresh event.
     */
    private boolean needRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_coupon;
    }

    @Override
    public void initView(View view) {
        // Uses the adapter and list created in initData, so initData has to run before initView.
        recyclerView = view.findViewById(R.id.xrv_content);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                present.loadCoupons(couponType, true);
            }

            @Override
            public void onLoad() {
                present.loadCoupons(couponType, false);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // The grid has two columns: a recommended product takes one span, so two sit side by side,
        // and every other row takes both. The lookup indexes coupons by adapter position, so those
        // positions must line up with the list one-for-one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // 推荐商品占半行，其余占整行
                if (coupons.get(position).adapterType == RecommendEntity.TYPE_RECOMMEND) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerView.getRecyclerView().setAdapter(adapter);

        loadView = view.findViewById(R.id.view_base);
        // The empty state reuses the empty-coupon image and message that EmptyAdapter also binds
        // inside the list.
        loadView.setNoDataView(R.drawable.store_ic_empty_coupon, getResources().getString(R.string.store_no_coupon));
        // The retry button on the error state triggers a fresh first-page load through reload.
        loadView.getErrorTryView().setOnClickListener(v -> reload(v));
        // Hidden until showLoading or one of the result callbacks brings it up.
        loadView.setVisibility(View.GONE);
    }

    /**
     * The view argument is ignored; this shows the loader and reloads page one, the same as
     * resetCouponList.
     */
    private void reload(View view) {
        showLoading();
        present.loadCoupons(couponType, true);
    }

    @Override
    public void resetCouponList() {
        showLoading();
        present.loadCoupons(couponType, true);
    }

    @Override
    public void showCouponCount(int count) {
        if (couponNumCallBack != null) {
            couponNumCallBack.onNumChanged(couponType, count);
        }
    }

    @Override
    public void showCouponEmpty() {
        // 仅可用优惠券页重新加载
        if (couponType == 0) {
            showLoading();
            present.loadCoupons(couponType, true);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The first load starts here, after the base class has wired its listeners.
        showLoading();
        present.loadCoupons(couponType, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted on the next start after product detail was opened from a card. The flag is
        // cleared so later starts do not post again.
        if (needRefresh) {
            RxBus2.getInstance().post("store_user_coupon_need_refresh");
            needRefresh = false;
        }
    }

    @Override
    public void showLoading() {
        // The list is hidden only while nothing has loaded yet. A reload over existing rows keeps
        // the list in place while the loading view shows.
        if (coupons == null || coupons.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean isRefresh, String msg) {
        // A failed refresh with rows already loaded keeps them visible and just ends the refresh.
        // With no rows it swaps the list for the error view and its retry button. A failed page
        // load only stops the footer. The message is toasted in every case.
        if (isRefresh) {
            if (coupons != null && coupons.size() != 0) {
                loadView.showWithState(LoadBaseView.SUCCESS);
                loadView.setVisibility(View.GONE);
                recyclerView.stopRefresh(false, true);
            } else {
                recyclerView.stopRefresh(false, false);
                recyclerView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.showWithState(LoadBaseView.ERROR);
            }
        } else {
            recyclerView.stopLoadMore(false, true);
        }
        ToastUtils.show(msg);
    }

    @Override
    public void hideLoading() {
        // Ends the refresh as successful and replaces the list with the no-data view built in
        // initView.
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void setLoadState(boolean isRefresh, boolean isMoreData) {
        // isMoreData tells the list whether another page can be requested. A refresh also reveals
        // the list and hides the loading view, while a page load only stops the footer.
        if (isRefresh) {
            recyclerView.stopRefresh(true, isMoreData);
            recyclerView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true, isMoreData);
        }
    }

    @Override
    public void showData(List<CouponEntity> data) {
        // A null result keeps the current rows. An empty list clears them, and
        // notifyDataSetChanged then redraws from the shared list.
        if (data == null) {
            return;
        }
        coupons.clear();
        coupons.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<CouponEntity> data) {
        // A null page still notifies the adapter, but the rows stay unchanged.
        if (data != null) {
            coupons.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(BasePresent present) {
        // Any presenter that is not a MyCouponsPresent fails here with a ClassCastException.
        this.present = (MyCouponsPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is attached as a lifecycle observer. The present field itself is filled
        // only through setPresenter.
        getLifecycle().addObserver(new MyCouponsPresent(this));
        coupons = new ArrayList<>();
        if (getArguments() != null) {
            // With no arguments, or no "coupon_type" key, the tab stays at type 0.
            couponType = getArguments().getInt("coupon_type", 0);
        }
        adapter = new CouponsAllAdapter(getContext(), coupons);
    }

    public void setCouponNumCallBack(CouponNumCallBack callBack) {
        // A null callback is ignored, so once set, the callback cannot be cleared through this
        // method.
        if (callBack != null) {
            this.couponNumCallBack = callBack;
        }
    }

    public interface CouponNumCallBack {
        void onNumChanged(int couponType, int couponSize);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this fragment's request code with RESULT_OK, and refreshes only when the
        // extra equals 1; a missing extra reads as 0.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            boolean isNeedRefreshCouponList = data.getIntExtra("is_need_refresh_coupon_list", 0) == 1;
            if (isNeedRefreshCouponList) {
                RxBus2.getInstance().post("store_user_coupon_need_refresh");
            }
        }
    }

    /**
     * @desc 判断优惠券是否可用
     */
    private boolean isCouponValid(long validStartTime, long validEndTime) {
        // Both timestamps must be positive and the TimeManager clock must be at or past the start.
        // The end time is not compared with now: start 1000, end 2000 and now 5000 still returns
        // true.
        return validStartTime > 0 && validEndTime > 0 && TimeManager.getInstance().getCurrentTime() >= validStartTime;
    }

    /**
     * Each row goes to one delegate by adapterType: 1 is the empty placeholder, 2 is a coupon
     * card, the two recommend types use the shared recommend delegates, and any other value falls
     * to the default delegate.
     */
    public class CouponsAllAdapter<T extends RecommendEntity> extends MultiItemTypeAdapter<T> {
        public CouponsAllAdapter(Context context, List<T> datas) {
            super(context, datas);

            addItemViewDelegate(new DefaultAdapter());
            addItemViewDelegate(new EmptyAdapter());
            addItemViewDelegate(new CouponsAdapter());
            addItemViewDelegate(new RecommendTitleAdapter());
            addItemViewDelegate(new RecommendAdapter(getActivity()));
        }

        private class DefaultAdapter<T extends RecommendEntity> implements ItemViewDelegate<T> {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.store_item_common_default;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return isDefaultType(item, position);
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                bindDefault(holder, item, position);
            }

            public boolean isDefaultType(T item, int position) {
                // Catch-all that claims every adapterType the other four delegates do not, so each
                // item finds a delegate.
                return item.adapterType != 1 && item.adapterType != 2
                        && item.adapterType != RecommendEntity.TYPE_RECOMMEND_TITLE && item.adapterType != RecommendEntity.TYPE_RECOMMEND;
            }

            /**
             * Nothing is bound; the default layout shows as inflated.
             */
            public void bindDefault(ViewHolder holder, T item, int position) {

            }
        }

        private class EmptyAdapter<T extends RecommendEntity> implements ItemViewDelegate<T> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.store_head_empty_content;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return isEmptyType(item, position);
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                bindEmpty(holder, item, position);
            }

            public boolean isEmptyType(T item, int position) {
                // adapterType 1 marks an in-list empty placeholder, separate from the loadView
                // no-data state.
                return item.adapterType == 1;
            }

            public void bindEmpty(ViewHolder holder, T item, int position) {
                holder.setImageResource(R.id.iv_no_result, R.drawable.store_ic_empty_coupon);
                holder.setText(R.id.tv_no_result, getResources().getString(R.string.store_no_coupons));
            }
        }

        private class CouponsAdapter<T extends RecommendEntity> implements ItemViewDelegate<T> {
            /**
             * These format strings are resolved once, when the adapter constructor creates this
             * delegate, so that must happen while the fragment is attached to resources.
             */
            private String codeColonFormat = getResources().getString(R.string.store_code_colon);
            private String notStartFormat = getResources().getString(R.string.store_valid_period_not_start);
            private String endOnFormat = getResources().getString(R.string.store_valid_period_end_on);
            private String validPeriodPrefix = getResources().getString(R.string.store_valid_period_colon);

            private final String discountOnlineBankNotAvailable =
                    getResources().getString(R.string.store_coupon_not_available_with_discount_online_bank);
            private final String discountOnlineNotAvailable =
                    getResources().getString(R.string.store_coupon_not_available_with_discount_online);
            private final String onlineBankNotAvailable =
                    getResources().getString(R.string.store_coupon_not_available_with_online_bank);
            private final String discountBankNotAvailable =
                    getResources().getString(R.string.store_coupon_not_available_with_discount_bank);
            private final String discountNotAvailable =
                    getResources().getString(R.string.store_coupon_not_available_with_discount);
            private final String onlineNotAvailable =
                    getResources().getString(R.string.store_coupon_not_available_with_online);
            private final String bankNotAvailable =
                    getResources().getString(R.string.store_coupon_not_available_with_bank);

            @Override
            public int getItemViewLayoutId() {
                return R.layout.store_item_coupon;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return isCouponType(item, position);
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                bindCoupon(holder, item, position);
            }

            public boolean isCouponType(T item, int position) {
                // Only adapterType 2 reaches bindCoupon, which casts the item to CouponEntity.
                return item.adapterType == 2;
            }

            public void bindCoupon(ViewHolder holder, final T item, final int position) {
                final CouponEntity coupons = (CouponEntity) item;
                // 1、设置数据项显示
                String amount = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(coupons.couponAmount) : RmStoreCommonUtils.formatPrice(coupons.couponAmount);
                holder.setText(R.id.tv_coupon_price, amount);
                holder.setText(R.id.tv_currencysymbol, coupons.currencySymbol);
                // The currency symbol and "off" label are reset on every bind, so the prizeType 6
                // changes below do not carry over to a recycled row.
                holder.setVisible(R.id.tv_currencysymbol, true);
                holder.setVisible(R.id.tv_off, false);

                // Type 4 shows the minimum order amount with its currency, type 5 shows the
                // applicable categories, and type 6 shows categories plus a discount string in
                // place of the amount. Other types do not set tv_coupon_price_beyond.
                if (coupons.prizeType == 4) {
                    holder.setText(R.id.tv_coupon_price_beyond,
                            String.format(getContext().getResources().getString(R.string.store_coupon_price_above), coupons.currencySymbol,
                                    RmStoreCommonUtils.formatPrice(coupons.minOrderAmount)));
                } else if (coupons.prizeType == 5) {
                    holder.setText(R.id.tv_coupon_price_beyond, coupons.getApplyCategoryStr());
                } else if (coupons.prizeType == 6) {
                    holder.setText(R.id.tv_coupon_price_beyond, coupons.getApplyCategoryStr());
                    holder.setVisible(R.id.tv_currencysymbol, false);
                    holder.setVisible(R.id.tv_off, coupons.discount > 0);
                    holder.setText(R.id.tv_coupon_price, coupons.getDiscountStr());
                }

                TextView tvIsWithDiscount = (TextView) holder.getView(R.id.tv_coupon_is_with_discount);

                // The note appears when at least one of the three flags is set; otherwise it is
                // hidden and its text is left untouched.
                tvIsWithDiscount.setVisibility(coupons.isDisableEvent || coupons.isDisablePrepaidOffer || coupons.isDisableBankOffer
                        ? View.VISIBLE : View.GONE);

                // The checks run from all three flags down to single flags, so the most specific
                // message wins. For example, event and bank flags set with prepaid clear gives
                // discountBankNotAvailable.
                if (coupons.isDisableEvent && coupons.isDisablePrepaidOffer && coupons.isDisableBankOffer) {
                    tvIsWithDiscount.setText(discountOnlineBankNotAvailable);
                } else if (coupons.isDisableEvent && coupons.isDisablePrepaidOffer) {
                    tvIsWithDiscount.setText(discountOnlineNotAvailable);
                } else if (coupons.isDisablePrepaidOffer && coupons.isDisableBankOffer) {
                    tvIsWithDiscount.setText(onlineBankNotAvailable);
                } else if (coupons.isDisableEvent && coupons.isDisableBankOffer) {
                    tvIsWithDiscount.setText(discountBankNotAvailable);
                } else if (coupons.isDisableEvent) {
                    tvIsWithDiscount.setText(discountNotAvailable);
                } else if (coupons.isDisablePrepaidOffer) {
                    tvIsWithDiscount.setText(onlineNotAvailable);
                } else if (coupons.isDisableBankOffer) {
                    tvIsWithDiscount.setText(bankNotAvailable);
                }

                // The code view is hidden when promoCode is empty, but its text is still formatted
                // every time.
                holder.setVisible(R.id.tv_coupon_code, !TextUtils.isEmpty(coupons.promoCode));
                holder.setText(R.id.tv_coupon_code, String.format(codeColonFormat, coupons.promoCode));

                // 2、已使用或已过期时文字置灰
                if (couponType == 1 || couponType == 2) {
                    holder.setTextColor(R.id.tv_coupon_price, getResources().getColor(R.color.store_color_999999));
                    holder.setTextColor(R.id.tv_currencysymbol, getResources().getColor(R.color.store_color_999999));
                    holder.setTextColor(R.id.tv_coupon_price_beyond, getResources().getColor(R.color.store_color_999999));
                    holder.setTextColor(R.id.tv_coupon_title, getResources().getColor(R.color.store_color_999999));
                    holder.setTextColor(R.id.tv_off, getResources().getColor(R.color.store_color_999999));

                    holder.setTextColor(R.id.tv_coupon_code, getResources().getColor(R.color.store_color_999999));
                    holder.setBackgroundRes(R.id.tv_coupon_code, R.drawable.store_common_radius2_transparent_stroke_999999);

                    holder.setTextColor(R.id.tv_coupon_is_with_discount, getResources().getColor(R.color.store_color_999999));
                }

                holder.setVisible(R.id.tv_coupon_expire_soon, coupons.isExpireSoon);
                holder.setText(R.id.tv_coupon_title, coupons.prizeTplName);

                // 3、设置数据项文案信息
                if (coupons.couponStatus == 0 || coupons.couponStatus == 2) {
                    // 过期或可用时，显示有效期
                    long currentTime = System.currentTimeMillis();
                    // Uses the device clock, unlike isCouponValid, which uses TimeManager. Inside
                    // the window only the end date is shown. Before the start or after the end,
                    // both dates are shown, e.g. an expired coupon with start 1000 and end 2000 at
                    // now 3000 shows both.
                    if (currentTime > coupons.validStartTime && currentTime < coupons.validEndTime) {
                        holder.setText(R.id.tv_time,
                                validPeriodPrefix + String.format(endOnFormat, RmStoreCommonUtils.formatDate(coupons.validEndTime)));
                    } else {
                        holder.setText(R.id.tv_time,
                                validPeriodPrefix + String.format(notStartFormat, RmStoreCommonUtils.formatDate(coupons.validStartTime), RmStoreCommonUtils.formatDate(coupons.validEndTime)));
                    }
                } else if (coupons.couponStatus == 1) {
                    // 已使用时，显示使用时间
                    holder.setText(R.id.tv_time,
                            String.format(getContext().getResources().getString(R.string.store_used_at), RmStoreCommonUtils.formatDate(coupons.useTime)));
                }

                // 4、已使用或已过期时，设置状态水印和按钮隐藏、卡背景切换
                if (coupons.couponStatus == 0) {
                    // Status 0 shows the use button only when isCouponValid passes. Statuses 1 and
                    // 2 hide it, show the "used" or "expired" stamp, and switch to the grey card
                    // background.
                    holder.setVisible(R.id.tv_use, isCouponValid(coupons.validStartTime, coupons.validEndTime));
                    holder.setVisible(R.id.fl_status, false);
                    holder.setBackgroundRes(R.id.ll_coupon_content, R.drawable.store_common_radius8_fee7ea);
                    holder.setBackgroundRes(R.id.tv_instructions_content, R.drawable.store_common_radius8_bottom_fee7ea);
                } else if (coupons.couponStatus == 1) {
                    holder.setVisible(R.id.tv_use, false);
                    holder.setVisible(R.id.fl_status, true);
                    holder.setText(R.id.tv_status, getResources().getString(R.string.store_used));

                    holder.setBackgroundRes(R.id.ll_coupon_content, R.drawable.store_common_radius8_f5f5f5);
                    holder.setBackgroundRes(R.id.tv_instructions_content, R.drawable.store_common_radius8_bottom_f5f5f5);
                } else if (coupons.couponStatus == 2) {
                    holder.setVisible(R.id.tv_use, false);
                    holder.setVisible(R.id.fl_status, true);
                    holder.setText(R.id.tv_status, getResources().getString(R.string.store_expired));

                    holder.setBackgroundRes(R.id.ll_coupon_content, R.drawable.store_common_radius8_f5f5f5);
                    holder.setBackgroundRes(R.id.tv_instructions_content, R.drawable.store_common_radius8_bottom_f5f5f5);
                }

                // 5、设置使用说明
                holder.setText(R.id.tv_instructions_content,
                        String.format(getResources().getString(R.string.store_coupon_intruction_content), coupons.applyTo, coupons.couponRemark));

                // Expansion state lives on the entity, so a recycled holder redraws the arrow and
                // text to match its coupon.
                holder.setImageResource(R.id.iv_instructions_arrow, coupons.isShowInstructionContent ? R.drawable.store_ic_triangle_arrow_up :
                        R.drawable.store_arrow_down_black);
                holder.setVisible(R.id.tv_instructions_content, coupons.isShowInstructionContent);

                // 6、设置事件监听
                holder.setOnClickListener(R.id.ll_coupon_effective_time, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle flips the entity and updates this holder directly, without
                        // notifying the adapter.
                        coupons.isShowInstructionContent = !coupons.isShowInstructionContent;
                        holder.setImageResource(R.id.iv_instructions_arrow, coupons.isShowInstructionContent ? R.drawable.store_ic_triangle_arrow_up :
                                R.drawable.store_arrow_down_black);
                        holder.setVisible(R.id.tv_instructions_content, coupons.isShowInstructionContent);
                    }
                });

                // The divider shows when this is the final row or the next row is not a coupon.
                // With coupons at 0 and 1 and a recommend title at 2, only position 1 shows it.
                boolean lastItem = true;
                // 最后一个判断是不是优惠券类型的数据
                if (position + 1 < MyCouponsFragment.this.coupons.size()) {
                    lastItem = !(MyCouponsFragment.this.coupons.get(position + 1).adapterType == 2);
                }
                holder.setVisible(R.id.view_line_bottom, lastItem);

                holder.setOnClickListener(R.id.tv_use, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A single-product coupon opens product detail only when spuId is
                        // non-zero, so spuId 0 does nothing. Other coupons open the product list
                        // for a result that onActivityResult checks against requestCode.
                        if (coupons.onlyOne) {
                            if (coupons.spuId != 0) {
                                // 商品详情
                                ProductDetailActivity.launch(getActivity(), String.valueOf(coupons.spuId), "coupon");
                                // Makes onStart post the refresh event when the user comes back
                                // from product detail.
                                needRefresh = true;
                            }
                        } else {
                            // 商品列表
                            ProductListActivity.startForResultByPrize(MyCouponsFragment.this, coupons.prizeTplCode, String.valueOf(coupons.prizeType),
                                    String.valueOf(coupons.applyCategory), requestCode);
                        }
                    }
                });
            }
        }
    }
}
