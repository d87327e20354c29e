/*
 * Fragment showing one tab of a coupon center, in one of three modes picked by the pageType
 * argument: 0 lets the user grab coupons, 1 exchanges coupons for coins and adds a header with the
 * user's coin balance, and 2 shows coupon codes to copy. Requests go through
 * CouponsCenterTabPresent, registered as a lifecycle observer in initData and reached through the
 * presenter field that setPresenter fills; the fragment implements the contract's view callbacks
 * that finish those requests. couponList is shared by the fragment and the inner CouponsAdapter,
 * which sits inside a HeaderAndFooterWrapper so the coins header can precede the rows. Outside
 * pull-to-refresh, a request is preceded by finishRefresh, which puts the LoadBaseView in its
 * loading state until a callback swaps in the list, the empty view or the error view. Row buttons
 * call the presenter, open the shared confirm dialog, or open product pages through jumpToProduct.
 */
package com.rm.store.coupons.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.image.entity.ImageInfo;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.StringUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.ProductListActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.coupons.contract.CouponsCenterTabContract;
import com.rm.store.coupons.model.entity.CouponsCenterEntity;
import com.rm.store.coupons.present.CouponsCenterTabPresent;
import com.rm.store.coupons.view.widget.HorizontalProductModelView;
import com.rm.store.membership.view.MembershipActivity;
import com.rm.store.user.view.MyCouponsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表页面
 *
 */
public class CouponsCenterFragment extends StoreBaseFragment implements CouponsCenterTabContract.View {
    /**
     * Tab mode from the arguments: 1 gets the coins header and coin-exchange rows, 0 grab rows, 2
     * coupon-code rows; other values bind only the common coupon fields.
     */
    private int pageType;
    /**
     * When true, initListener starts a load at once; onResume also loads while loadFinished is
     * still false.
     */
    private boolean isDefault;
    /**
     * Set only by showLoading and hideLoading; while false, onResume requests the tab again, so a
     * load that ended in showError is retried on the next resume.
     */
    private boolean loadFinished;
    /**
     * Set only when the coins header is created for pageType 1, so showAvailableIntegral does
     * nothing on other tabs.
     */
    private TextView coinsCountView;
    /**
     * The same list object is handed to the adapter in initData and refilled in place by showData;
     * rows read it by position.
     */
    private List<CouponsCenterEntity> couponList = new ArrayList<>();
    /**
     * Assigned only through setPresenter; initData creates the presenter but does not store it
     * here.
     */
    private CouponsCenterTabPresent presenter;
    private XRecyclerView recyclerView;
    private LoadBaseView loadView;
    private HeaderAndFooterWrapper headerFooterAdapter;
    /**
     * Created on first use by showConfirmDialog and reused for every prompt; the handlers that
     * dismiss it run only after it exists.
     */
    private RmDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_coupons_center;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(new CouponsCenterTabPresent(this));
        // Missing arguments leave pageType at 0 and isDefault false.
        if (getArguments() != null) {
            pageType = getArguments().getInt("pageType");
            isDefault = getArguments().getBoolean("isDefault", false);
        }
        // Built in initData so initView can attach it; it wraps couponList itself.
        headerFooterAdapter = new HeaderAndFooterWrapper(new CouponsAdapter(getContext(), R.layout.store_item_coupon_center, couponList));
    }

    @Override
    public void initView(View rootView) {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The wrapper, not the inner adapter, is attached, so a header row counts among the
        // RecyclerView's positions.
        recyclerView.getRecyclerView().setAdapter(headerFooterAdapter);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without finishRefresh, so the loading overlay is not
                // shown for it.
                presenter.loadCouponsByTab(pageType);
            }

            @Override
            public void onLoad() {

            }
        });


        // The header exists only in this tab; bindCoupon's bottom-divider check for tab 1 differs
        // from the other tabs to go with it.
        if (pageType == 1) {
            // 积分头部
            headerFooterAdapter.addHeaderView(createHeaderView());
        }
        loadView = (LoadBaseView) rootView.findViewById(R.id.view_base);
        loadView.setNoDataView(R.drawable.store_ic_empty_coupon, getResources().getString(R.string.store_no_coupon));
        loadView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);
        loadView.getNoDataView().setBackgroundColor(Color.TRANSPARENT);
        // Tapping the error view retries the same tab.
        loadView.getErrorTryView().setOnClickListener(this::retryLoad);
        // Hidden until the first request shows it.
        loadView.setVisibility(View.GONE);

    }

    /**
     * Shows the loading state again before re-requesting, since showError had hidden the list.
     */
    private void retryLoad(View v) {
        finishRefresh();
        presenter.loadCouponsByTab(pageType);
    }

    @Override
    public void initListener() {
        super.initListener();
        if (isDefault) {
            finishRefresh();
            presenter.loadCouponsByTab(pageType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null loadView means initView has not run yet, so there are no views to put in the
        // loading state.
        if (loadView != null && !loadFinished) {
            finishRefresh();
            presenter.loadCouponsByTab(pageType);
        }
    }

    @Override
    public void finishRefresh() {
        // Rows already on screen stay visible during a reload; only an empty list is hidden behind
        // the loader.
        if (couponList == null || couponList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String msg) {
        // Stops the refresh indicator and replaces the list with the error view, whose tap calls
        // retryLoad.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.ERROR);
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        ToastUtils.show(msg);
    }

    @Override
    public void showLoading() {
        // Ends a load with the no-coupon empty view in place of the list and marks the tab as
        // loaded.
        loadFinished = true;
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void hideLoading() {
        // Ends a load with the list shown and the overlay set to SUCCESS and hidden.
        loadFinished = true;
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showData(List<CouponsCenterEntity> coupons) {
        // A null argument keeps the old rows but still redraws the adapter.
        if (coupons != null) {
            couponList.clear();
            couponList.addAll(coupons);
        }
        headerFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(BasePresent present) {
        // The cast requires the presenter passed in to be a CouponsCenterTabPresent.
        this.presenter = (CouponsCenterTabPresent) present;
    }

    @Override
    public void showAvailableIntegral(String coinsCount) {
        // Needs the header view of pageType 1 and a non-empty count.
        if (coinsCountView != null && !TextUtils.isEmpty(coinsCount)) {
            String needString = String.format(getString(R.string.store_coupon_center_header_title), coinsCount);
            // The span covers the first match of the count in the formatted text; with a template
            // "You have %s coins" and "120", the text is "You have 120 coins" and characters 9 to
            // 12 are colored.
            int coinsStartIndex = needString.indexOf(coinsCount);

            SpannableString coinsCountSpannableString = new SpannableString(needString);
            coinsCountSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.store_color_fe122f)),
                    coinsStartIndex, coinsStartIndex + coinsCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            coinsCountView.setText(coinsCountSpannableString);
        }
    }

    @Override
    public void onGainSuccess(int position) {
        // The position is the one onRedeemClick passed to gainPrize; tab 0 has no header, so it is
        // also the list index. The row stays, and on rebind its button reads "use now".
        couponList.get(position).canRedeem = false;
        headerFooterAdapter.notifyItemChanged(position);
        // Clears the loading overlay that onRedeemClick showed before the request.
        hideLoading();
    }

    @Override
    public void onExchangeComplete() {
        ToastUtils.show(getString(R.string.store_coupon_center_coin_exchange_success));
    }

    @Override
    public void onExchangeFailed(String message) {
        ToastUtils.show(message);
    }

    /**
     * Binds one coupon row: fields shared by all tabs first, then a block chosen by pageType.
     */
    private class CouponsAdapter extends CommonAdapter {
        /**
         * Coins amount format read once from resources when the adapter is built.
         */
        private String coinsFormat;

        public CouponsAdapter(Context context, int layoutId, List<CouponsCenterEntity> datas) {
            super(context, layoutId, datas);
            coinsFormat = context.getResources().getString(R.string.store_coins_num_format);
        }

        @Override
        protected void convert(ViewHolder holder, Object o, int position) {
            // Items in the list are CouponsCenterEntity; CommonAdapter passes them as Object.
            bindCoupon(holder, (CouponsCenterEntity) o, position);
        }

        protected void bindCoupon(ViewHolder holder, CouponsCenterEntity entity, int position) {
            holder.setText(R.id.tv_coupon_title, entity.prizeTplName);
            HorizontalProductModelView horizontalProductModelView = holder.getView(R.id.ll_product_relate_container);
            horizontalProductModelView.setProducts(entity.productList);
            String priceString;
            // The Indonesian region formats the amount with formatPriceK, other regions with
            // formatPrice.
            if (RegionHelper.get().isIndonesian()) {
                priceString = RmStoreCommonUtils.formatPriceK(entity.couponAmount);
            } else {
                priceString = RmStoreCommonUtils.formatPrice(entity.couponAmount);
            }
            holder.setText(R.id.tv_coupon_price, priceString);

            holder.setText(R.id.tv_currencysymbol, entity.currencySymbol);
            // Defaults for amount coupons: currency symbol shown, "off" hidden; prizeType 6
            // overrides both.
            holder.setVisible(R.id.tv_currencysymbol, true);
            holder.setVisible(R.id.tv_off, false);
            // prizeType 4 shows the minimum order amount, 5 the applicable categories, 6 the
            // categories plus a discount in place of the price.
            if (entity.prizeType == 4) {
                holder.setText(R.id.tv_coupon_price_beyond, String.format(getString(R.string.store_coupon_price_above), entity.currencySymbol, RmStoreCommonUtils.formatPrice(entity.minOrderAmount)));
            } else if (entity.prizeType == 5) {
                holder.setText(R.id.tv_coupon_price_beyond, entity.getApplyCategoryStr());
            } else if (entity.prizeType == 6) {
                holder.setText(R.id.tv_coupon_price_beyond, entity.getApplyCategoryStr());
                holder.setVisible(R.id.tv_currencysymbol, false);
                // "off" shows only for a discount greater than zero.
                holder.setVisible(R.id.tv_off, entity.discount > 0);
                holder.setText(R.id.tv_coupon_price, entity.getDiscountStr());
            }
            switch (pageType) {
                case 1:
                    // Compares with couponList.size() rather than size() - 1 as tabs 0 and 2 do;
                    // in this tab the coins header precedes the rows.
                    holder.setVisible(R.id.view_line_bottom, position == couponList.size());
                    bindCoinsStyle(holder, entity);
                    break;
                case 0:
                    holder.setVisible(R.id.view_line_bottom, position == couponList.size() - 1);
                    bindRedeemState(holder, entity, position);
                    break;
                case 2:
                    holder.setVisible(R.id.view_line_bottom, position == couponList.size() - 1);
                    bindCouponCode(holder, entity);
                    break;
                default:
                    break;
            }
        }

        private void bindRedeemState(ViewHolder holder, CouponsCenterEntity entity, int position) {
            // The coins count view has no use in the grab tab.
            holder.setVisible(R.id.tv_coins_count, false);
            if (entity.canRedeem) {
                holder.setText(R.id.tv_use, getString(R.string.store_grab));
            } else {
                holder.setText(R.id.tv_use, getString(R.string.store_use_now));
            }
            // The listener captures the entity and position that onGainSuccess later uses to
            // update the same row.
            holder.setOnClickListener(R.id.tv_use, v -> onRedeemClick(entity, position, v));
        }

        private void onRedeemClick(CouponsCenterEntity entity, int position, View v) {
            if (entity.canRedeem) {
                // Shows the loader before the request; onGainSuccess hides it.
                finishRefresh();
                presenter.gainPrize(entity.configCode, position);
            } else {
                jumpToProduct(entity);
            }
        }

        private void bindCoinsStyle(ViewHolder holder, CouponsCenterEntity entity) {
            // receiveFlag marks a coupon the user already holds; isStyleFatal means it can still
            // be exchanged and the user has enough coins.
            boolean isExchanged = entity.receiveFlag;
            boolean isStyleFatal = entity.canRedeem && entity.isIntegralEnough;

            // The coins price is hidden when integral is 0 or less, though its text is set either
            // way.
            holder.setVisible(R.id.tv_coins_count, entity.integral > 0);
            holder.setText(R.id.tv_coins_count, String.format(coinsFormat, RmStoreCommonUtils.formatPrice((float) entity.integral)));
            if (entity.isIntegralEnough) {
                holder.setTextColorRes(R.id.tv_coins_count, R.color.store_color_fe122f);
            } else {
                holder.setTextColorRes(R.id.tv_coins_count, R.color.store_color_666666);

            }
            TextView converTextView = holder.getView(R.id.tv_use);
            // The button shows for a held coupon ("use now") or an exchangeable one ("grab"); if
            // both hold, "grab" is the label.
            converTextView.setVisibility(isExchanged || isStyleFatal ? View.VISIBLE : View.GONE);

            if (isStyleFatal) {
                converTextView.setText(getContext().getString(R.string.store_grab));
            } else if (isExchanged) {
                converTextView.setText(getContext().getString(R.string.store_use_now));
            }

            converTextView.setOnClickListener(v -> onUseClick(entity, isStyleFatal, v));

            View filterView = holder.getView(R.id.fl_status);
            TextView filterTextView = holder.getView(R.id.tv_status);

            // Out of stock: the status overlay covers the row unless the user holds the coupon.
            // Not redeemable: "received" covers it only when not held and coins suffice. Otherwise
            // no overlay. In the first two cases only a held coupon keeps its button.
            if (entity.isEmptyStock()) {
                filterView.setVisibility(isExchanged ? View.GONE : View.VISIBLE);
                filterTextView.setText(R.string.store_coins_store_stock_empty_text);
                converTextView.setVisibility(isExchanged ? View.VISIBLE : View.GONE);
            } else if (!entity.canRedeem) {
                boolean isShowExchanged = !isExchanged && entity.isIntegralEnough;
                filterView.setVisibility(isShowExchanged ? View.VISIBLE : View.GONE);
                filterTextView.setText(R.string.store_received);
                converTextView.setVisibility(isExchanged ? View.VISIBLE : View.GONE);
            } else {
                filterView.setVisibility(View.GONE);
            }

            ImageInfo info = new ImageInfo(entity.levelUrl);
            // Sizes the level badge view from a 42 by 16 ratio at a height of 16dp before the
            // image loads into it.
            info.dealWH(42.0F, 16.0F)
                    .refreshViewWHByHeight(holder.getView(R.id.iv_user_level), SizeUtils.dp2px(16.0F));
            ImageManager.getInstance().load(getContext(), entity.levelUrl,
                    holder.getView(R.id.iv_user_level));
        }

        private void onUseClick(CouponsCenterEntity entity, boolean isStyleFatal, View v) {
            // With exchangeFlag false, both exchange and use are blocked and the dialog offers the
            // membership page instead.
            if (!entity.exchangeFlag) {
                showConfirmDialog(getString(R.string.store_membership_coin_level_not_apply_text), getResources().getString(R.string.store_membership_coupons_jump_text),
                        this::onMembershipClick);
                return;
            }

            if (isStyleFatal) {
                // The title carries the coins cost; the empty confirm text makes showConfirmDialog
                // use the default confirm label.
                showConfirmDialog(String.format(getString(R.string.store_coupon_center_redeem_coins_title), String.valueOf(entity.integral)), "", v1 -> {
                    onConfirmRedeem(entity, v1);
                });
            } else {
                jumpToProduct(entity);
            }
        }

        private void onMembershipClick(View v) {
            MembershipActivity.start(getActivity());
            // dialog is non-null here because only showConfirmDialog sets this listener, after
            // creating the dialog.
            dialog.dismiss();
        }

        private void onConfirmRedeem(CouponsCenterEntity entity, View v) {
            // Dismissing first leaves the loader visible while the exchange request runs.
            dialog.dismiss();
            finishRefresh();
            presenter.exchangeCoupon(entity.actCode);
        }

        private void bindCouponCode(ViewHolder holder, CouponsCenterEntity entity) {
            // A null or empty code shows as an empty string.
            holder.setText(R.id.tv_coins_count, TextUtils.isEmpty(entity.couponCode) ? "" : entity.couponCode);
            if (entity.canRedeem) {
                holder.setText(R.id.tv_use, getString(R.string.store_copy));
            } else {
                holder.setText(R.id.tv_use, getString(R.string.store_use_now));
            }
            holder.setOnClickListener(R.id.tv_use, v -> onCopyClick(entity, v));
        }

        private void onCopyClick(CouponsCenterEntity entity, View v) {
            if (entity.canRedeem) {
                // Copies the code under the clip label "couponCode", then offers a jump to My
                // Coupons.
                StringUtils.copyToClipboard(getActivity(), "couponCode", entity.couponCode);
                showConfirmDialog(getString(R.string.store_coupon_center_copy_coupon_code), "", this::onMyCouponsClick);
            } else {
                jumpToProduct(entity);
            }
        }

        private void onMyCouponsClick(View v) {
            dialog.dismiss();
            MyCouponsActivity.start(getActivity());
        }
    }


    private View createHeaderView() {
        // Inflated without a parent; the wrapper places it as the header row.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.store_header_coupon_center, null, false);
        coinsCountView = headerView.findViewById(R.id.tv_coins_counts_text);
        return headerView;
    }

    private void showConfirmDialog(String titleTxt, String confirmText, View.OnClickListener confirmClicks) {
        // One dialog per fragment; the cancel listener is attached once, at creation.
        if (dialog == null) {
            dialog = new RmDialog(getContext());
            dialog.setOnCancelClickListener(v -> dismissDialog(v));
        }

        if (TextUtils.isEmpty(confirmText)) {
            confirmText = getResources().getString(R.string.store_confirm);
        }
        // Each call resets the title and buttons and replaces the confirm listener, so a handler
        // from an earlier prompt does not run for a new one.
        dialog.refreshView(titleTxt, getResources().getString(R.string.store_cancel), confirmText);
        dialog.setOnConfirmClickListener(confirmClicks);
        dialog.show();
    }

    private void dismissDialog(View v) {
        dialog.dismiss();
    }

    // 跳转商品
    private void jumpToProduct(CouponsCenterEntity entity) {
        // With more than one product, the product list for the prize opens. With exactly one
        // product, that product's detail page opens. With none, nothing opens.
        if (entity.productList != null && entity.productList.size() > 1) {
            // getContext() is cast to Activity for startByPrize; prizeType and applyCategory are
            // passed as strings.
            ProductListActivity.startByPrize(((Activity) getContext()), entity.prizeTplCode,
                    String.valueOf(entity.prizeType), String.valueOf(entity.applyCategory));
        } else if (entity.productList != null && !entity.productList.isEmpty()) {
            // Opens the single product's detail page with the source tag "coupons_center".
            ProductDetailActivity.launch(getActivity(), String.valueOf(entity.productList.get(0).productId),
                    "coupons_center");
        }
    }
}
