/*
 * Shows one store order's details and runs the actions a customer can take on it. The static start
 * helper opens the page with an order id and type. initData creates the presenter and initView
 * wires every view. loadData or pull-to-refresh asks the presenter for the order, which comes back
 * through showData and is drawn by bindOrderDetail. For presale orders whose balance may still be
 * paid, binding can start a chain of presenter calls (coupons, then coin deduction, then a
 * combined price quote) whose callbacks rewrite the price rows. Leaving for pay, review or balance
 * sets needsRefresh, so onStart posts a refresh event, and resultCode is handed back to the caller
 * on back.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.rspath.annotation.RsPage;
import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.util.StringUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.CommonPopupWindow;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.XRefreshView;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.model.entity.OrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.buy.model.entity.PlaceOrderOfferAndCouponEntity;
import com.rm.store.buy.view.CodActivity;
import com.rm.store.buy.view.CouponsListActivity;
import com.rm.store.buy.view.PayActivity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.widget.OrderDepositPresaleView;
import com.rm.store.buy.view.widget.OrderNavigationView;
import com.rm.store.buy.view.widget.PlaceOrderCoinsView;
import com.rm.store.buy.view.widget.TCSInstructionDialog;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.user.contract.OrderDetailContract;
import com.rm.store.user.model.entity.CouponEntity;
import com.rm.store.user.model.entity.MyOrderProductSkuAdditionEntity;
import com.rm.store.user.model.entity.MyOrderProductSkuEntity;
import com.rm.store.user.present.OrderDetailPresent;
import com.rm.store.user.view.widget.MyOrderProductView;
import com.rm.store.user.view.widget.ReturnOrExchangeDialog;
import com.rm.store.web.H5Activity;

import java.util.HashMap;

/**
 * Routed under the page path "order_detail" and implementing the order detail view contract, so
 * the presenter can push loading states, order data, coupon, coin and price quotes, and action
 * results back into this screen. UI state lives in the fields below and is overwritten piece by
 * piece on each bind instead of being reset first, so a view left hidden or shown by one bind
 * keeps that state until a later bind touches it.
 */
@RsPage(path = "order_detail")
public class OrderDetailActivity extends StoreBaseActivity implements OrderDetailContract.View {
    /**
     * Overlay for the loading, error, empty and success states; wherever this class sets SUCCESS
     * it also sets the overlay GONE so the content underneath is usable.
     */
    private LoadBaseView loadBaseView;
    /**
     * Scrollable order content, made visible only once showData has received a non-null order.
     */
    private View contentView;
    private LinearLayout unpaidButtonLayout;
    private RelativeLayout bottomButtonLayout;
    private ImageView exchangeCoverView;
    private XRefreshView refreshView;
    /**
     * Text rows and buttons filled by bindOrderDetail and by the quote callback. The three cancel
     * buttons all call goCancelOrder and are first shown or hidden from canCancel, after which
     * some status branches hide cancelButton again.
     */
    private TextView cancelButton, cancelOrderButton, moreButton, balanceCancelButton, balancePayButton, logisticsButton,
            invoiceButton, confirmReceiptButton, orderNumView, orderOnView, orderStatusView, blindRemarkView, nameView,
            mobileView, addressView, currencySymbolView, quantityView, itemsSubtotalView, gstValueView, gstColonView,
            coinsValueView, depositColonView, depositValueView, discountValueView, discountValueExchangeView,
            discountColonExchangeView, shippingValueView, tcsValueView, totalValueView, exchangeNameView,
            exchangeQuoteView, commentButton, returnOrExchangeButton, payButton, deliveryValueView;
    /**
     * Rows of the bottom bar and the information blocks; bindOrderDetail decides per order type
     * and status which of the unpaid, paid and balance button rows is visible.
     */
    private LinearLayout paidButtonLayout, countDownLayout, balanceButtonLayout, exchangeLayout,
            deliveryHintLayout, otherInfoLayout;
    private TextView countDownView;
    private MyOrderProductView productListPriceView;
    /**
     * Coupon currently applied to a presale balance payment, or null when none; its prizeCode
     * marks the pre-selected coupon in the coupon list, and it is cleared when a quote comes back
     * without an offer.
     */
    private CouponEntity selectedCoupon;
    private TextView couponPriceView;
    private TextView totalColonView;
    private View gstLayout;
    private TextView gstinView;
    private TextView gstBusinessNameView;
    private TextView gstCardNumberView;
    private OrderNavigationView navigationView;
    /**
     * Read from the "order_type" extra (0 when absent) and passed with every order load; a value
     * of 2 also makes onBalanceChecked replace the returned order number with orderId.
     */
    private int orderType;
    private PlaceOrderCoinsView coinsView;
    /**
     * Cached result of the coin deduction load; once set, onCouponLoaded goes straight to the
     * price quote instead of loading coins again.
     */
    private PlaceOrderCoinsDeductionEntity coinsDeductionEntity;
    private RelativeLayout orderAmountLayout;
    private RelativeLayout depositPresaleLayout;
    private TextView dpQuantityView, dpTotalView, dpCurrencySymbolView;
    private TextView cnNameView;
    private TextView cnPhoneView;
    private TextView cnAddressView;
    private RelativeLayout cnOtherInfoLayout;
    private TextView cnInvoiceTitleView;
    private RelativeLayout infoOtherLayout;
    private TextView cnPaymentMethodView;
    private TextView cnPaymentTimeView;
    private RelativeLayout couponLayout;
    private TextView chooseCouponHintView;
    private ImageView chooseCouponIconView;
    /**
     * Set only by onOfferAndCouponLoaded; while true, bindOrderDetail leaves the quoted price rows
     * and balance total in place instead of overwriting them with the order's own amounts.
     */
    private boolean discountApplied;// 是否使用了优惠
    /**
     * Recomputed on every bind and read only there, to decide whether the coupon row is shown and
     * coupons are loaded.
     */
    private Boolean canUseCouponFlag;
    /**
     * Recomputed on every bind; onCouponLoaded also reads it to decide whether coin deduction must
     * be loaded before asking for a quote.
     */
    private boolean canUseIntegralFlag;
    /**
     * Only ever made visible, by bindOrderDetail when the presale deposit status is 21 and the
     * balance status is 99.
     */
    private LinearLayout balancePaidCancelHintLayout;

    /**
     * Buttons inside the More popup; they stay null until showMorePopup first builds the popup.
     */
    private TextView popupCancelButton, popupPriceGuaranteeButton, popupElectronicInvoiceButton;
    /**
     * Reset to false at the start of the button logic on every bind and set true in one branch
     * only, where the invoice action moves into the More popup.
     */
    private boolean electronicInvoiceEnabled;// 是否开启生成电子发票按钮
    /**
     * Built lazily on the first More click and then reused, so its buttons are looked up once and
     * only their visibility changes later.
     */
    private CommonPopupWindow morePopupWindow;
    private CommonPopupWindow.LayoutGravity popupLayoutGravity;

    /**
     * 前往订单详情页
     *
     * @param activity
     * @param orderId
     */
    public static void start(Activity activity, String orderId, int currentState) {
        // Without an activity there is nothing to start from, so the call silently does nothing.
        if (activity == null) {
            return;
        }

        // A logged-out user is sent to the login flow instead, and this page is not opened by this
        // call.
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
            return;
        }

        if (orderId == null || TextUtils.isEmpty(orderId)) {
            return;
        }
        // The extra keys "order_id" and "order_type" are the ones initData reads back;
        // currentState travels as the order type.
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_type", currentState);
        activity.startActivity(intent);
    }

    /**
     * Assigned through setPresenter, not where the presenter is created; every click or callback
     * that calls the presenter depends on that assignment having happened.
     */
    private OrderDetailPresent presenter;
    /**
     * Null until the first non-null showData; most click handlers read it directly, so they are
     * expected to run only after an order has been shown.
     */
    private OrderDetailEntity orderDetail;

    /**
     * Raised before leaving for pay, review or balance screens and consumed by onStart when the
     * user comes back.
     */
    private boolean needsRefresh;
    private String orderId;
    private OrderDepositPresaleView depositPresaleView;

    /**
     * Returned to the caller on back under "is_need_refresh_order_list": -1 means nothing changed,
     * and it becomes 1 after a countdown ends, a cancel result, a successful order action or a
     * return from a refresh-worthy screen.
     */
    private int resultCode = -1;

    /**
     * 设置内容布局
     */
    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_order_detail);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is created and attached as a lifecycle observer here, but the presenter
        // field is filled only through setPresenter.
        getLifecycle().addObserver(new OrderDetailPresent(this));

        // This id from the intent is what loads, coupon loading and after-sale actions use;
        // actions on the loaded order use orderDetail.orderNo instead.
        orderId = getIntent().getStringExtra("order_id");
        orderType = getIntent().getIntExtra("order_type", 0);
        // The push id and source type extras are forwarded as getStringExtra returns them, which
        // is null when the page was not opened from a push.
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"),
                getIntent().getStringExtra("push_source_type"));
    }

    /**
     * Every lookup uses findViewById on the layout set by initWindow, so this has to run after it.
     * No order exists yet, which is why handlers registered here only touch orderDetail when
     * clicked.
     */
    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        contentView = findViewById(R.id.sv_content);
        bottomButtonLayout = findViewById(R.id.bottom_button);
        unpaidButtonLayout = findViewById(R.id.bottom_button_unpaid);
        paidButtonLayout = findViewById(R.id.bottom_button_paid);
        balanceButtonLayout = findViewById(R.id.bottom_button_balance);
        navigationView = findViewById(R.id.ov_navigation);
        orderNumView = findViewById(R.id.tv_order_num_value);
        orderNumView.setOnClickListener(this::onOrderNumClick);
        findViewById(R.id.iv_order_number_copy).setOnClickListener(this::onOrderNumCopyClick);
        orderOnView = findViewById(R.id.tv_order_on);
        orderStatusView = findViewById(R.id.tv_order_status);
        productListPriceView = findViewById(R.id.ppv_order_product);
        productListPriceView.setProductItemClickListener(this::onProductClick);
        productListPriceView.setAdditionItemClickListener(this::onAdditionClick);
        crowShipHintView = findViewById(R.id.tv_crow_ship_hint);
        blindRemarkView = findViewById(R.id.tv_blind_remark);
        exchangeLayout = findViewById(R.id.ll_buy_with_exchange);
        exchangeCoverView = findViewById(R.id.iv_exchange_cover);
        exchangeNameView = findViewById(R.id.tv_exchange_name);
        exchangeQuoteView = findViewById(R.id.tv_exchange_quote);

        gstLayout = findViewById(R.id.ll_gst);
        gstinView = findViewById(R.id.tv_gst_gstin);
        gstBusinessNameView = findViewById(R.id.tv_gst_business_name);
        gstCardNumberView = findViewById(R.id.tv_gst_card_number);
        quantityView = findViewById(R.id.tv_quantity_value);
        itemsSubtotalView = findViewById(R.id.tv_items_subtotal_value);

        gstColonView = findViewById(R.id.tv_gst_colon);
        // The GST rows are shown or hidden once here by region and are not re-evaluated when an
        // order is bound.
        gstColonView.setVisibility(RegionHelper.get().isIndia() ? View.VISIBLE : View.GONE);
        gstValueView = findViewById(R.id.tv_gst_value);
        gstValueView.setVisibility(RegionHelper.get().isIndia() ? View.VISIBLE : View.GONE);
        coinsValueView = findViewById(R.id.tv_coins_value);
        depositColonView = findViewById(R.id.tv_deposit_colon);
        totalColonView = findViewById(R.id.tv_total_colon);
        depositValueView = findViewById(R.id.tv_deposit_value);
        discountValueView = findViewById(R.id.tv_discount_value);
        discountColonExchangeView = findViewById(R.id.tv_discount_colon_exchange);
        discountValueExchangeView = findViewById(R.id.tv_discount_value_exchange);
        shippingValueView = findViewById(R.id.tv_shipping_value);
        // The TCS row follows the same region rule, and both its label and its info icon open the
        // same explanation dialog.
        findViewById(R.id.ll_tcs).setVisibility(RegionHelper.get().isIndia() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_tcs_colon).setOnClickListener(this::onTcsLabelClick);
        findViewById(R.id.iv_tcs_instruction).setOnClickListener(this::onTcsIconClick);
        tcsValueView = findViewById(R.id.tv_tcs_value);
        totalValueView = findViewById(R.id.tv_total_value);
        currencySymbolView = findViewById(R.id.tv_currencysymbol);
        nameView = findViewById(R.id.tv_name_value);
        mobileView = findViewById(R.id.tv_mobile_number_value);
        addressView = findViewById(R.id.tv_address_value);
        loadBaseView = findViewById(R.id.view_base);
        refreshView = findViewById(R.id.xf_view);

        cancelButton = findViewById(R.id.tv_cancel_btn);
        cancelButton.setOnClickListener(this::onCancelClick);
        logisticsButton = findViewById(R.id.tv_logistics);
        orderAmountLayout = findViewById(R.id.rl_order_amount);
        depositPresaleLayout = findViewById(R.id.rl_deposit_presale);
        dpQuantityView = findViewById(R.id.tv_dp_quantity_value);
        dpTotalView = findViewById(R.id.tv_dp_total_value);
        dpCurrencySymbolView = findViewById(R.id.tv_dp_currencysymbol);
        balancePaidCancelHintLayout = findViewById(R.id.ll_balance_paid_cancel_hint);

        commentButton = findViewById(R.id.tv_comment);
        commentButton.setOnClickListener(this::onCommentClick);
        countDownLayout = findViewById(R.id.ll_count_down);
        countDownView = findViewById(R.id.tv_count_down);
        logisticsButton.setOnClickListener(this::onLogisticsClick);
        invoiceButton = findViewById(R.id.tv_invoice);
        invoiceButton.setOnClickListener(this::onInvoiceClick);
        confirmReceiptButton = findViewById(R.id.tv_confirm_receipt);
        confirmReceiptButton.setOnClickListener(this::onConfirmReceiptClick);
        moreButton = findViewById(R.id.tv_more);
        moreButton.setOnClickListener(this::onMoreClick);
        returnOrExchangeButton = findViewById(R.id.tv_return_or_exchange);
        returnOrExchangeButton.setOnClickListener(this::onReturnOrExchangeClick);
        deliveryHintLayout = findViewById(R.id.ll_delivery_hint);
        deliveryValueView = findViewById(R.id.tv_delivery_value);

        cancelOrderButton = findViewById(R.id.tv_cancel_button);
        cancelOrderButton.setOnClickListener(this::onCancelOrderClick);
        balanceCancelButton = findViewById(R.id.tv_balance_cancel);
        balanceCancelButton.setOnClickListener(this::onBalanceCancelClick);
        payButton = findViewById(R.id.tv_pay_button);
        payButton.setOnClickListener(this::onPayClick);
        balancePayButton = findViewById(R.id.tv_balance_pay);
        balancePayButton.setOnClickListener(this::onBalancePayClick);

        // Pull-to-refresh reloads through refreshData without the loading overlay; the refresh
        // spinner is stopped by showError, showContent, showEmpty or finishRefresh.
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Retry on the error overlay runs the full loadData path, which shows the loading overlay
        // again.
        loadBaseView.getErrorTryView().setOnClickListener(this::onErrorRetryClick);

        depositPresaleView = findViewById(R.id.view_order_deposit_presale);
        couponLayout = findViewById(R.id.ll_choose_coupons);
        chooseCouponHintView = findViewById(R.id.tv_choose_coupon_hint);
        chooseCouponIconView = findViewById(R.id.iv_choose_coupons);
        couponPriceView = findViewById(R.id.tv_coupon_price);
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon list opens only for a presale order with deposit status 21 whose
                // balance may be paid now. It passes the current prizeCode, or an empty string
                // when no coupon is selected. The chosen coupon comes back through
                // onActivityResult, which is forwarded to the presenter.
                if (orderDetail.presaleOrderAllowPay
                        && orderDetail.orderDepositPresaleRsp.depositStatus == 21) {
                    CouponsListActivity.startForOrder(OrderDetailActivity.this,
                            selectedCoupon == null ? "" : selectedCoupon.prizeCode, orderDetail.orderNo);
                }
            }
        });
        coinsView = findViewById(R.id.view_coins_deduction);
        // Every toggle of coin deduction asks for a fresh price quote that combines the current
        // coupon and deduction.
        coinsView.setOnCoinsDeductionSelectListener((checked) -> {
            onCoinsDeductionChanged(checked);
        });
        otherInfoLayout = findViewById(R.id.ll_other_information);
        // The cn views are filled only when the region is China; otherwise the general information
        // block is used.
        cnOtherInfoLayout = findViewById(R.id.ll_cn_other_information);
        cnNameView = findViewById(R.id.tv_cn_name_value);
        cnPhoneView = findViewById(R.id.tv_cn_phone_num_value);
        cnAddressView = findViewById(R.id.tv_cn_receipt_address_value);
        cnInvoiceTitleView = findViewById(R.id.tv_cn_invoice_tie_value);
        infoOtherLayout = findViewById(R.id.rl_info_other);
        cnPaymentMethodView = findViewById(R.id.tv_cn_payment_method_value);
        cnPaymentTimeView = findViewById(R.id.tv_cn_payment_time_value);
    }

    /**
     * 订单号点击事件
     *
     * @param view
     */
    private void onOrderNumClick(View view) {
        copyOrderNumber();
    }

    /**
     * 订单号复制点击事件
     *
     * @param view
     */
    private void onOrderNumCopyClick(View view) {
        copyOrderNumber();
    }

    /**
     * 产品点击事件
     *
     * @param view
     */
    private void onProductClick(View view) {
        // Only views tagged with an order SKU entity react, and items of itemType 4 are never
        // opened. Purchase types 12 and 13 open the crowdfunding product page with the order's
        // eventCode; every other type opens the normal product page. Both pass "orderDetail" as
        // the source.
        if (view.getTag() instanceof MyOrderProductSkuEntity) {
            boolean crowdfundingOrder = orderDetail.purchaseType == 12
                    || orderDetail.purchaseType == 13;// 是否是众筹的订单
            MyOrderProductSkuEntity orderProductSkuEntity = (MyOrderProductSkuEntity) view.getTag();
            if (orderProductSkuEntity.itemType == 4) {
                return;
            }
            if (crowdfundingOrder) {
                ProductDetailActivity.launchCrowdfunding(this, String.valueOf(orderProductSkuEntity.productId),
                        String.valueOf(orderProductSkuEntity.skuId), orderDetail.eventCode,
                        "orderDetail");
            } else {
                ProductDetailActivity.launch(this, String.valueOf(orderProductSkuEntity.productId),
                        String.valueOf(orderProductSkuEntity.skuId), "orderDetail");
            }

        }
    }

    /**
     * 附加商品点击事件
     *
     * @param view
     */
    private void onAdditionClick(View view) {
        // Add-on items follow the same tag and itemType 4 rule but always open the normal product
        // page, whatever the order's purchase type.
        if (view.getTag() instanceof MyOrderProductSkuAdditionEntity) {
            MyOrderProductSkuAdditionEntity skuEntity = (MyOrderProductSkuAdditionEntity) view.getTag();
            if (skuEntity.itemType == 4) {
                return;
            }
            ProductDetailActivity.launch(this, String.valueOf(skuEntity.productId),
                    String.valueOf(skuEntity.skuId), "orderDetail");
        }
    }

    /**
     * tcs点击事件
     *
     * @param view
     */
    private void onTcsLabelClick(View view) {
        showTcsDialog();
    }

    /**
     * tcs点击事件
     *
     * @param view
     */
    private void onTcsIconClick(View view) {
        showTcsDialog();
    }

    /**
     * 取消按钮点击事件
     *
     * @param view
     */
    private void onCancelClick(View view) {
        goCancelOrder();
    }

    /**
     * 评论按钮点击事件
     *
     * @param view
     */
    private void onCommentClick(View view) {
        // needsRefresh is raised before leaving so the order is marked for refresh on return. More
        // than one reviewable item opens the review list; otherwise the review editor opens
        // directly for the order, with empty strings for its last two arguments.
        needsRefresh = true;
        if (orderDetail.reviewableNum > 1) {
            ProductReviewListActivity.start(this, orderDetail.orderNo);
        } else {
            EditProductReviewActivity.start(this, orderDetail.orderNo, "", "");
        }
    }

    /**
     * 查看物流点击事件
     *
     * @param view
     */
    private void onLogisticsClick(View view) {
        // India orders open the delivery URL in the in-app web page; other regions open the
        // built-in logistics query with waybill, order number and pushed time. Each path logs the
        // same event with its own source value.
        if (RegionHelper.get().isIndia()) {
            trackEvent("orderDetailLogisticV2", "h5");
            H5Activity.start(this, orderDetail.deliveryUrl);
        } else {
            trackEvent("orderDetailLogisticV2",
                    "self_logistics_query");
            SelfLogisticsQueryActivity.start(this,
                    orderDetail.waybillNo,
                    orderDetail.orderNo,
                    orderDetail.pushedTime);
        }
    }

    /**
     * 查看发票点击事件
     *
     * @param view
     */
    private void onInvoiceClick(View view) {
        // Opens the invoice URL in an external viewer; openUrl ignores an empty URL.
        openUrl(orderDetail.invoiceUrl);
    }

    /**
     * 确认收货点击事件
     *
     * @param view
     */
    private void onConfirmReceiptClick(View view) {
        // Confirming receipt is handed to the presenter with the intent's order id, and nothing on
        // screen changes here until the presenter reports back.
        presenter.removeOrder(orderId);
    }

    /**
     * 更多按钮点击事件
     *
     * @param view
     */
    private void onMoreClick(View view) {
        showMorePopup(view);
    }

    /**
     * 退换货按钮点击事件
     *
     * @param view
     */
    private void onReturnOrExchangeClick(View view) {
        showReturnOrExchangeDialog();
    }

    /**
     * 取消按钮点击事件
     *
     * @param view
     */
    private void onCancelOrderClick(View view) {
        goCancelOrder();
    }

    /**
     * 补充余款-取消按钮点击事件
     *
     * @param view
     */
    private void onBalanceCancelClick(View view) {
        goCancelOrder();
    }

    /**
     * 支付按钮点击事件
     *
     * @param view
     */
    private void onPayClick(View view) {
        needsRefresh = true;

        // When a presale order with deposit status 21 may pay its balance and at least one of
        // coupon or coins is still unused, the selection is submitted first through
        // useCouponAndCoins and this method stops. goToPay is part of the view contract, so the
        // presenter can continue from there. For example, hasUsedCoupon true with hasUsedIntegral
        // false still takes this path; if both are true, payment starts directly.
        if (orderDetail.orderDepositPresaleRsp != null
                && orderDetail.presaleOrderAllowPay
                && orderDetail.orderDepositPresaleRsp.depositStatus == 21
                && (!orderDetail.hasUsedCoupon || !orderDetail.hasUsedIntegral)) {
            showLoading();
            presenter.useCouponAndCoins(orderDetail.orderNo, selectedCoupon,
                    coinsView.getCheckDeductionEntity());
            return;
        }
        goToPay();
    }

    /**
     * 补尾款点击事件
     *
     * @param view
     */
    private void onBalancePayClick(View view) {
        // Shows the overlay and asks the presenter to check the balance; the result arrives in
        // onBalanceChecked.
        checkBalance();
    }

    /**
     * 加载失败重试点击事件
     *
     * @param view
     */
    private void onErrorRetryClick(View view) {
        loadData();
    }

    /**
     * 积分抵扣选择事件
     *
     * @param checked
     */
    private void onCoinsDeductionChanged(boolean checked) {
        // Reads the deduction state from coinsView itself and requests a new quote with the
        // selected coupon; the overlay stays up until onOfferAndCouponLoaded hides it.
        showLoading();
        presenter.loadOfferAndCoupon(orderDetail.orderNo, selectedCoupon,
                coinsView.getCheckDeductionEntity());
    }

    @Override
    public void onBackPressed() {
        // The result code is always RESULT_OK on back, so callers must read the extra to learn
        // whether their list needs refreshing.
        Intent intent = new Intent().putExtra("is_need_refresh_order_list", resultCode);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    private void onBackClick(View view) {
        // The toolbar back icon shares onBackPressed so both exits return the same result.
        onBackPressed();
    }

    /**
     * 复制订单号
     */
    private void copyOrderNumber() {
        // Copies only when the number view holds text, so nothing is copied and no toast shows
        // before an order is bound.
        if (orderNumView != null && !TextUtils.isEmpty(orderNumView.getText())) {
            StringUtils.copyToClipboard(this, "order_id",
                    orderNumView.getText().toString());
            ToastUtils.show(com.rm.base.R.string.rmbase_copyed);
        }
    }

    /**
     * Hint row under the product list; it is shown only for purchase types 12 and 13 and cleared
     * otherwise.
     */
    private TextView crowShipHintView;

    private TCSInstructionDialog tcsDialog;
    private ReturnOrExchangeDialog returnOrExchangeDialog;

    /**
     * 显示TCS说明弹框
     */
    private void showTcsDialog() {
        // The TCS dialog is created on first use and reused; onDestroy cancels and drops it.
        if (tcsDialog == null) {
            tcsDialog = new TCSInstructionDialog(this);
        }
        tcsDialog.show();
    }

    private void checkBalance() {
        // The loading overlay stays up until the presenter answers through onBalanceChecked or
        // showError.
        showLoading();
        presenter.checkBalance(orderId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs on the first launch, when needsRefresh is still false, so the event is
        // posted only after returning from a screen that raised it. The flag is cleared so the
        // event is posted once per return.
        if (needsRefresh) {
            RxBus2.getInstance().post("store_user_order_detail_need_refresh");
            needsRefresh = false;
            resultCode = 1;
        }
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are cancelled and released here so they do not outlive the activity window.
        super.onDestroy();
        if (returnOrExchangeDialog != null) {
            returnOrExchangeDialog.cancel();
            returnOrExchangeDialog = null;
        }
        if (tcsDialog != null) {
            tcsDialog.cancel();
            tcsDialog = null;
        }
    }

    @Override
    public void loadData() {
        // loadData shows the overlay before loading; refreshData performs the same load silently
        // for pull-to-refresh.
        super.loadData();
        showLoading();
        presenter.loadOrderDetail(orderId, orderType);
    }

    @Override
    public void refreshData() {
        presenter.loadOrderDetail(orderId, orderType);
    }

    /**
     * Logs the cancel event and opens the cancellation screen with the order number, pay mode,
     * status and type. A result with request code 1110 is handled in onActivityResult.
     */
    private void goCancelOrder() {
        trackEvent("orderDetailCancelV2", "cancellation");
        CancellationActivity.start(this, orderDetail.orderNo, orderDetail.payMode,
                orderDetail.orderStatus, orderDetail.type);
    }

    /**
     * 前往价格保护页
     */
    private void goPriceGuarantee() {
        // Does nothing when the order has no number yet.
        if (TextUtils.isEmpty(orderDetail.orderNo)) {
            return;
        }
        CNPriceGuaranteeActivity.start(this, orderDetail.orderNo);
    }

    /**
     * 显示更多按钮弹窗
     *
     * @param view
     */
    private void showMorePopup(View view) {
        // The popup and its buttons are built once. Button visibility is recomputed from the
        // current order on every click, so it follows the latest bind. If the popup is already
        // showing, only the visibility is updated and it is not shown again.
        if (morePopupWindow == null) {
            morePopupWindow = new CommonPopupWindow(this,
                    R.layout.store_popupwindow_order, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT) {
                @Override
                protected void initView() {
                    View view = getContentView();
                    popupCancelButton = view.findViewById(R.id.tv_cancel_button);
                    popupElectronicInvoiceButton = view.findViewById(R.id.tv_electronic_invoice_button);
                    popupPriceGuaranteeButton = view.findViewById(R.id.tv_price_guarantee);
                }

                @Override
                protected void initEvent() {
                    popupCancelButton.setOnClickListener(this::onCancelOrderClicked);
                    popupElectronicInvoiceButton.setOnClickListener(this::onInvoiceClicked);
                    popupPriceGuaranteeButton.setOnClickListener(this::onPriceGuaranteeClicked);
                }

                // Each popup action dismisses the popup before running, so any screen it opens
                // appears without the popup over it.
                private void onCancelOrderClicked(View view) {
                    morePopupWindow.dismiss();
                    goCancelOrder();
                }

                private void onInvoiceClicked(View view) {
                    morePopupWindow.dismiss();
                    openUrl(orderDetail.invoiceUrl);
                }

                private void onPriceGuaranteeClicked(View view) {
                    morePopupWindow.dismiss();
                    goPriceGuarantee();
                }
            };
            // The layout gravity flag is passed through unchanged to the popup helper.
            popupLayoutGravity = new CommonPopupWindow.LayoutGravity(32);
        }

        popupCancelButton.setVisibility(orderDetail.canCancel ? View.VISIBLE : View.GONE);
        popupElectronicInvoiceButton.setVisibility(electronicInvoiceEnabled ? View.VISIBLE : View.GONE);
        popupPriceGuaranteeButton.setVisibility(orderDetail.isPriceGuarantee ? View.VISIBLE : View.GONE);

        if (morePopupWindow.isShowing()) {
            return;
        }
        // The popup is placed against the More button, shifted left by dp_22 and down by dp_8.
        morePopupWindow.showBashOfAnchor(view, popupLayoutGravity,
                -getResources().getDimensionPixelOffset(R.dimen.dp_22), getResources().getDimensionPixelOffset(R.dimen.dp_8));
    }

    @Override
    public void onCountDownTick(boolean finished) {
        // Ticks that arrive before an order has been shown are ignored.
        if (orderDetail == null) {
            return;
        }
        // When the countdown ends, the cached order is bound again and a refresh event is posted
        // so other screens reload; otherwise only the remaining time text is rewritten from the
        // order.
        if (finished) {
            resultCode = 1;
            bindOrderDetail(orderDetail);
        } else {
            countDownView.setText(orderDetail.getCountDownTimer(this));
        }

        if (finished) {
            RxBus2.getInstance().post("store_user_order_detail_need_refresh");
            resultCode = 1;
        }
    }

    @Override
    public void onBalanceChecked(BalanceCheckEntity entity) {
        // needsRefresh is raised and, for order type 2, the entity's order number is replaced with
        // this page's orderId. The product page then opens in balance mode for the blind product,
        // and this page finishes.
        needsRefresh = true;
        if (orderType == 2) {
            entity.orderNo = orderId;
        }
        ProductDetailActivity.launchBalanceCheck(this, String.valueOf(entity.blindProductId), entity,
                "balance");
        finish();
    }

    @Override
    public void onCouponLoaded(CouponEntity couponEntity) {
        // Coupon load success hides the overlay briefly and then shows it again for the next
        // request, so the user sees one continuous loading state.
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
        selectedCoupon = couponEntity;
        couponPriceView.setText("");
        showLoading();
        // Step two of the presale chain. If coins are usable and not yet cached, coin deduction
        // loads first and onCoinsDeductionLoaded then requests the quote. Otherwise the quote is
        // requested now. For example, a first bind with coupon and coins usable runs coupons, then
        // coins, then the quote, while a later coupon change skips the coin load.
        if (canUseIntegralFlag && coinsDeductionEntity == null) {
            presenter.loadCoinsDeduction(orderDetail.orderNo);
        } else {
            presenter.loadOfferAndCoupon(orderDetail.orderNo, selectedCoupon,
                    coinsView.getCheckDeductionEntity());
        }
    }

    @Override
    public void onCoinsDeductionLoaded(PlaceOrderCoinsDeductionEntity coinsDeductionEntity) {
        // The deduction is cached so later coupon changes skip this load. The quote is then
        // requested with whatever selection coinsView holds after binding the entity.
        this.coinsDeductionEntity = coinsDeductionEntity;
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
        coinsView.bindEntity(coinsDeductionEntity);
        showLoading();
        presenter.loadOfferAndCoupon(orderDetail.orderNo, selectedCoupon,
                coinsView.getCheckDeductionEntity());
    }

    @Override
    public void onOfferAndCouponLoaded(boolean haveOffer, String offers,
            PlaceOrderOfferAndCouponEntity offerAndCouponEntity) {
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
        // With an offer, every price row and the total are taken from the quote, and the total
        // shows presaleBalanceAmount. Without one, the coupon is dropped and the rows fall back to
        // the order's own amounts.
        if (haveOffer && offerAndCouponEntity != null) {
            discountApplied = true;

            couponPriceView.setText(String.format(getResources().getString(R.string.store_discount_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(offerAndCouponEntity.couponAmount)));
            itemsSubtotalView.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(offerAndCouponEntity.skuTotalAmount)));
            gstValueView.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(offerAndCouponEntity.totalTaxRate)));
            // The coins row shows the count alone when coins are present but worth nothing, and
            // otherwise count plus currency amount. For example, integral 500 with integralAmount
            // 0.0 gives the count format, while integral 500 with 5.0 gives the amount format.
            coinsValueView.setText(offerAndCouponEntity.integral > 0
                    && offerAndCouponEntity.integralAmount == 0.0f ? String.format(getResources()
                    .getString(R.string.store_coins_num_format), String.valueOf(offerAndCouponEntity.integral))
                    : String.format(getResources()
                    .getString(R.string.store_coins_num_amount_format), offerAndCouponEntity.integral,
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils
                            .formatPrice(offerAndCouponEntity.integralAmount)));
            discountValueView.setText(String.format(getResources().getString(R.string.store_discount_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(offerAndCouponEntity.orderDiscountAmount)));
            shippingValueView.setText(String.format(getResources().getString(R.string.store_shipping_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(offerAndCouponEntity.deliveryFee)));
            tcsValueView.setText(String.format(getResources().getString(R.string.store_shipping_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(offerAndCouponEntity.tcsAmount)));
            totalValueView.setText(RmStoreCommonUtils.formatPrice(offerAndCouponEntity.presaleBalanceAmount));
        } else {
            discountApplied = false;
            couponPriceView.setText("");
            selectedCoupon = null;
            itemsSubtotalView.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.skuTotalAmount)));
            gstValueView.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.totalTaxRate)));
            coinsValueView.setText(orderDetail.integral > 0 && orderDetail.integralAmount == 0.0f
                    ? String.format(getResources()
                    .getString(R.string.store_coins_num_format), String.valueOf(orderDetail.integral))
                    : String.format(getResources()
                    .getString(R.string.store_coins_num_amount_format), orderDetail.integral,
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils
                            .formatPrice(orderDetail.integralAmount)));
            discountValueView.setText(String.format(getResources().getString(R.string.store_discount_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.orderDiscountAmount)));
            shippingValueView.setText(String.format(getResources().getString(R.string.store_shipping_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.shippingNowFee)));
            tcsValueView.setText(String.format(getResources().getString(R.string.store_shipping_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.tcsAmount)));

            // This fallback total mirrors bindOrderDetail: pay type 1 and unknown types show the
            // order total, 2 the deposit, and 3 the balance. discountApplied was cleared just
            // above, so the balance is written. Order type 2 always shows the order total.
            if (orderDetail.type == 1) {
                if (orderDetail.orderPayType == 1) {
                    totalValueView.setText(RmStoreCommonUtils.formatPrice(orderDetail.orderTotalAmount));
                } else if (orderDetail.orderPayType == 2) {
                    totalValueView.setText(RmStoreCommonUtils.formatPrice(orderDetail.presaleDepositAmount));
                } else if (orderDetail.orderPayType == 3) {
                    if (!discountApplied) {
                        totalValueView.setText(RmStoreCommonUtils.formatPrice(orderDetail.presaleBalanceAmount));
                    }
                } else {
                    totalValueView.setText(RmStoreCommonUtils.formatPrice(orderDetail.orderTotalAmount));
                }
            } else if (orderDetail.type == 2) {
                totalValueView.setText(RmStoreCommonUtils.formatPrice(orderDetail.orderTotalAmount));
            }
        }
    }

    @Override
    public void goToPay() {
        // The overlay is hidden and needsRefresh raised before leaving. COD orders go to the COD
        // screen with the area code concatenated directly onto the phone number; all others go to
        // the payment page with the pay and result URLs.
        showContent();
        needsRefresh = true;
        if (TextUtils.equals(orderDetail.payMode, "COD")) {
            CodActivity.start(this, orderDetail.orderNo, orderDetail.phoneAreacode + orderDetail.phone,
                    "orderDetail");
            return;
        }

        PayActivity.start(this, orderDetail.orderNo, orderDetail.payUrl, orderDetail.payResultUrl,
                "orderDetail");
    }

    @Override
    public void showLoading() {
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String error) {
        // The error overlay appears only when no order has been shown yet; after that, existing
        // content stays visible and the error is shown only as a toast.
        refreshView.stopRefresh();
        if (orderDetail == null) {
            loadBaseView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.ERROR);
        } else {
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
        }
        ToastUtils.show(error);
    }

    @Override
    public void finishRefresh() {
        refreshView.stopRefresh();
    }

    /**
     * Not part of the overridden contract methods here; it shows the empty state over the content.
     */
    public void showEmpty() {
        refreshView.stopRefresh();
        loadBaseView.showWithState(LoadBaseView.NO_DATA);
        loadBaseView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        showContent();
    }

    public void showContent() {
        refreshView.stopRefresh();
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void showData(OrderDetailEntity entity) {
        // A null entity is ignored and the previous order stays on screen. The navigation view is
        // folded each time new data arrives.
        if (entity == null) {
            return;
        }
        orderDetail = entity;
        bindOrderDetail(orderDetail);
        contentView.setVisibility(View.VISIBLE);
        navigationView.setUnfold(false);
    }

    /**
     * Draws the whole entity in one pass: header and status, total label and value, presale coupon
     * and coin eligibility (which can start presenter loads), region blocks, bottom buttons by
     * order type and status, delivery estimate, trade-in block and hints. It runs on every
     * showData and again when the countdown ends.
     */
    private void bindOrderDetail(OrderDetailEntity orderDetail) {
        orderNumView.setText(orderDetail.orderNo);
        orderOnView.setText(String.format(getResources().getString(R.string.store_order_on_colon),
                RmStoreCommonUtils.formatDateTime(orderDetail.createTime)));
        depositPresaleView.setData(orderDetail.orderDepositPresaleRsp, orderDetail.presaleOrderAllowPay,
                orderDetail.hasDiscountProduct());
        quantityView.setText(String.valueOf(orderDetail.totalSkuCount));
        // Type 1 takes its status text from getState, and type 2 from getBlindState with its
        // remark shown; any other type leaves the previous status text.
        if (orderDetail.type == 1) {
            orderStatusView.setText(orderDetail.getState());
            blindRemarkView.setVisibility(View.GONE);
        } else if (orderDetail.type == 2) {
            orderStatusView.setText(orderDetail.getBlindState());
            blindRemarkView.setVisibility(View.VISIBLE);
            blindRemarkView.setText(orderDetail.blindRemark);
        }
        // The status is red when either status field is 11 and black otherwise; the presale branch
        // below can turn it black again for deposit status 21 without balance permission.
        orderStatusView.setTextColor(getResources().getColor(
                orderDetail.orderStatus == 11
                        || orderDetail.blindOrderStatus == 11
                        ? R.color.store_color_fe122f : R.color.black));

        // The total row depends on pay type: 1 or unknown shows orderTotalAmount, 2 shows the
        // deposit with the deposit label, and 3 shows the balance, keeping a quoted balance when a
        // discount is applied. Type 2 orders always show the order total.
        if (orderDetail.type == 1) {
            if (orderDetail.orderPayType == 1) {
                totalValueView.setText(RmStoreCommonUtils.formatPrice(orderDetail.orderTotalAmount));
                totalColonView.setText(getResources().getString(R.string.store_total_colon));
            } else if (orderDetail.orderPayType == 2) {
                totalValueView.setText(RmStoreCommonUtils.formatPrice(orderDetail.presaleDepositAmount));
                totalColonView.setText(getResources().getString(R.string.store_pay_deposit_colon));
            } else if (orderDetail.orderPayType == 3) {
                if (!discountApplied) {
                    totalValueView.setText(RmStoreCommonUtils.formatPrice(orderDetail.presaleBalanceAmount));
                }
                totalColonView.setText(getResources()
                        .getString(R.string.store_pay_the_balance_colon));
            } else {
                totalValueView.setText(RmStoreCommonUtils.formatPrice(orderDetail.orderTotalAmount));
                totalColonView.setText(getResources().getString(R.string.store_total_colon));
            }
        } else if (orderDetail.type == 2) {
            totalValueView.setText(RmStoreCommonUtils.formatPrice(orderDetail.orderTotalAmount));
            totalColonView.setText(getResources().getString(R.string.store_total_colon));
        }

        // Both flags require a presale response, balanceStatus 11, permission to pay the balance
        // now, and the matching benefit still unused. For example, coupon used but coins unused
        // with balanceStatus 11 and pay allowed gives false and true, so only coin deduction is
        // loaded below.
        canUseCouponFlag = isPresale() && !orderDetail.hasUsedCoupon
                && orderDetail.orderDepositPresaleRsp.balanceStatus == 11
                && orderDetail.presaleOrderAllowPay;
        canUseIntegralFlag = isPresale() && !orderDetail.hasUsedIntegral
                && orderDetail.orderDepositPresaleRsp.balanceStatus == 11
                && orderDetail.presaleOrderAllowPay;

        // Needs the India region and a non-empty tax number.
        boolean showInvoiceInfo = RegionHelper.get().isIndia()
                && !TextUtils.isEmpty(orderDetail.invoiceTaxNo);// 是否显示GST发票信息
        if (showInvoiceInfo) {
            gstLayout.setVisibility(View.VISIBLE);
            gstinView.setText(orderDetail.invoiceTaxNo);
            gstBusinessNameView.setText(orderDetail.invoiceTitle);
            gstCardNumberView.setText(orderDetail.invoiceCardNumber);
        } else {
            gstLayout.setVisibility(View.GONE);
        }
        currencySymbolView.setText(orderDetail.currencySymbol);
        // Deposit rows are first drawn from depositAmount and hidden when it is exactly 0.0; for
        // presale orders they are redrawn from totalDepositAmount just below.
        depositValueView.setText(String.format(getResources().getString(R.string.store_discount_price),
                orderDetail.currencySymbol,
                RmStoreCommonUtils.formatPrice(orderDetail.depositAmount)));
        depositValueView.setVisibility(orderDetail.depositAmount == 0.0f ? View.GONE : View.VISIBLE);
        depositColonView.setVisibility(
                orderDetail.depositAmount == 0.0f ? View.GONE : View.VISIBLE);
        if (isPresale()) {
            depositColonView.setText(getResources().getString(R.string.store_deposit_colon));
            // 已付定金，优惠券和积分可用状态
            if (canUseCouponFlag) {
                couponLayout.setVisibility(View.VISIBLE);
                presenter.loadCoupons(orderId);
            } else if (canUseIntegralFlag) {
                // 仅积分
                presenter.loadCoinsDeduction(orderId);
            } else {
                couponLayout.setVisibility(View.GONE);
            }

            // 预售-已付定金，不满足补尾款条件
            if (orderDetail.orderDepositPresaleRsp.depositStatus == 21
                    && !orderDetail.presaleOrderAllowPay) {
                orderStatusView.setTextColor(getResources().getColor(R.color.black));
            }

            depositValueView.setText(String.format(getResources().getString(R.string.store_discount_price),
                    orderDetail.currencySymbol,
                    RmStoreCommonUtils.formatPrice(orderDetail.orderDepositPresaleRsp.totalDepositAmount)));
            depositValueView.setVisibility(orderDetail.orderDepositPresaleRsp.totalDepositAmount == 0.0f
                    ? View.GONE : View.VISIBLE);
            depositColonView.setVisibility(orderDetail.orderDepositPresaleRsp.totalDepositAmount == 0.0f
                    ? View.GONE : View.VISIBLE);

            // The deposit summary replaces the amount block when balanceStatus is 0, or when it is
            // 11 and the balance may not be paid yet. For example, 11 with pay allowed shows the
            // amount block, 11 without it shows the summary, and 0 shows the summary either way.
            if (orderDetail.orderDepositPresaleRsp.balanceStatus != 0
                    && (orderDetail.orderDepositPresaleRsp.balanceStatus != 11
                    || orderDetail.presaleOrderAllowPay)) {
                depositPresaleLayout.setVisibility(View.GONE);
                orderAmountLayout.setVisibility(View.VISIBLE);
            } else {
                depositPresaleLayout.setVisibility(View.VISIBLE);
                orderAmountLayout.setVisibility(View.GONE);
                // The summary's quantity counts entries in items, whereas the main quantity row
                // uses totalSkuCount.
                dpQuantityView.setText(String.valueOf(orderDetail.items.size()));
                dpTotalView.setText(RmStoreCommonUtils
                        .formatPrice(orderDetail.orderDepositPresaleRsp.totalDepositAmount));
                dpCurrencySymbolView.setText(RmStoreRegionHelper.getInstance().getCurrencySymbol());
            }
        }
        // Without an applied quote the price rows come from the order itself. The trade-in
        // discount row is shown only for exchangeType 1. Some rows use the order's currency symbol
        // and others the region's symbol.
        if (!discountApplied) {
            discountValueView.setText(String.format(getResources().getString(R.string.store_discount_price),
                    orderDetail.currencySymbol,
                    RmStoreCommonUtils.formatPrice(orderDetail.orderDiscountAmount)));
            discountColonExchangeView.setVisibility(
                    orderDetail.exchangeType == 1 ? View.VISIBLE : View.GONE);
            discountValueExchangeView.setVisibility(
                    orderDetail.exchangeType == 1 ? View.VISIBLE : View.GONE);
            discountValueExchangeView.setText(
                    String.format(getResources().getString(R.string.store_discount_price),
                            RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                            RmStoreCommonUtils.formatPrice(orderDetail.exchangeAmount)));
            itemsSubtotalView.setText(String.format(getResources().getString(R.string.store_sku_price),
                    orderDetail.currencySymbol,
                    RmStoreCommonUtils.formatPrice(orderDetail.skuTotalAmount)));
            gstValueView.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.totalTaxRate)));
            coinsValueView.setText(orderDetail.integral > 0 && orderDetail.integralAmount == 0.0f
                    ? String.format(getResources()
                    .getString(R.string.store_coins_num_format), String.valueOf(orderDetail.integral))
                    : String.format(getResources()
                    .getString(R.string.store_coins_num_amount_format), orderDetail.integral,
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.integralAmount)));
            shippingValueView.setText(String.format(getResources().getString(R.string.store_shipping_price),
                    orderDetail.currencySymbol,
                    RmStoreCommonUtils.formatPrice(orderDetail.shippingNowFee)));
            tcsValueView.setText(String.format(getResources().getString(R.string.store_shipping_price),
                    orderDetail.currencySymbol,
                    RmStoreCommonUtils.formatPrice(orderDetail.tcsAmount)));
        }
        // Purchase type 12 shows the expected ship date formatted from expectShipStartTime, type
        // 13 a fixed hint, and anything else hides the hint and clears its text.
        productListPriceView.setData(orderDetail.purchaseType, orderDetail.items, true);
        if (orderDetail.purchaseType == 12) {
            crowShipHintView.setVisibility(View.VISIBLE);
            crowShipHintView.setText(String.format(getResources()
                            .getString(R.string.store_crow_ship_time_hint),
                    RmStoreCommonUtils.formatMonthDayYear(orderDetail.expectShipStartTime)));// 预计发货时间
        } else if (orderDetail.purchaseType == 13) {
            crowShipHintView.setVisibility(View.VISIBLE);
            crowShipHintView.setText(getResources().getString(R.string.store_crow_one_ship_time_hint));
        } else {
            crowShipHintView.setVisibility(View.GONE);
            crowShipHintView.setText("");
        }
        navigationView.bindOrderDetail(orderDetail);
        // China orders use the cn block, with payment method and time only when payment info
        // exists; other regions use the general block. When delivery is null the name, phone and
        // address views keep their previous text.
        if (RegionHelper.get().isChina()) {
            otherInfoLayout.setVisibility(View.GONE);
            cnOtherInfoLayout.setVisibility(View.VISIBLE);
            if (orderDetail.delivery != null) {
                cnNameView.setText(orderDetail.delivery.fullName);
                cnPhoneView.setText(orderDetail.delivery.phone);
                cnAddressView.setText(orderDetail.delivery.getAddress());
            }
            cnInvoiceTitleView.setText(orderDetail.invoiceTitle);
            infoOtherLayout.setVisibility(
                    orderDetail.orderPaymentRsp == null ? View.GONE : View.VISIBLE);
            if (orderDetail.orderPaymentRsp != null) {
                cnPaymentMethodView.setText(orderDetail.orderPaymentRsp.getPayChannel());
                cnPaymentTimeView.setText(RmStoreCommonUtils.formatDateTime(orderDetail.paidTime));
            }

        } else {
            otherInfoLayout.setVisibility(View.VISIBLE);
            cnOtherInfoLayout.setVisibility(View.GONE);
            if (orderDetail.delivery != null) {
                nameView.setText(orderDetail.delivery.fullName);
                mobileView.setText(orderDetail.delivery.phone);
                addressView.setText(orderDetail.delivery.getAddress());
            }
        }
        cancelButton.setVisibility(orderDetail.canCancel ? View.VISIBLE : View.GONE);
        cancelOrderButton.setVisibility(orderDetail.canCancel ? View.VISIBLE : View.GONE);
        balanceCancelButton.setVisibility(orderDetail.canCancel ? View.VISIBLE : View.GONE);
        // Return or exchange is offered only in China, when either is allowed or an after-sale
        // request with status 1 or 2 exists. The label names the allowed actions, and a pending
        // request's label overrides it. For example, canReturn true with afterSaleStatus 2 shows
        // the applied-exchange label.
        if (RegionHelper.get().isChina()) {
            returnOrExchangeButton.setVisibility(orderDetail.canReturn || orderDetail.canExchange
                            || orderDetail.afterSaleStatus == 1 ||
                            orderDetail.afterSaleStatus == 2 ? View.VISIBLE :
                            View.GONE);
            if (orderDetail.canReturn && orderDetail.canExchange) {
                returnOrExchangeButton.setText(getResources().getString(R.string.store_return_or_exchange));
            } else if (orderDetail.canReturn) {
                returnOrExchangeButton.setText(getResources().getString(R.string.store_return));
            } else if (orderDetail.canExchange) {
                returnOrExchangeButton.setText(getResources().getString(R.string.store_exchange_goods));
            }
            if (orderDetail.afterSaleStatus == 1) {
                returnOrExchangeButton.setText(getResources().getString(R.string.store_already_apply_return));
            } else if (orderDetail.afterSaleStatus == 2) {
                returnOrExchangeButton.setText(getResources().getString(R.string.store_already_apply_exchange));
            }
        } else {
            returnOrExchangeButton.setVisibility(View.GONE);
        }
        electronicInvoiceEnabled = false;
        // For type 1, status 11 gets the unpaid row with countdown; 21, 40 and 41 get the paid
        // row; other statuses with no logistics, invoice or comment action hide the bar; anything
        // else gets the paid row unless the status is 99.
        if (orderDetail.type == 1) {
            boolean canConfirmReceipt = RegionHelper.get().isIndia()
                    && orderDetail.orderStatus == 41;// 是否显示确认收货
            commentButton.setVisibility(
                    orderDetail.showCommentButton() ? View.VISIBLE : View.GONE);
            confirmReceiptButton.setVisibility(canConfirmReceipt ? View.VISIBLE : View.GONE);
            if (orderDetail.orderStatus == 11) {
                bottomButtonLayout.setVisibility(View.VISIBLE);
                unpaidButtonLayout.setVisibility(View.VISIBLE);
                paidButtonLayout.setVisibility(View.GONE);
                countDownLayout.setVisibility(View.VISIBLE);
                countDownView.setText(orderDetail.getCountDownTimer(this));
                payButton.setVisibility(View.VISIBLE);
                // 预售-已付定金
                if (isPresale()) {
                    payButton.setText(getResources().getString(R.string.store_pay_deposit));
                    if (orderDetail.orderDepositPresaleRsp.depositStatus == 21) {
                        // 已支付定金且允许现在补尾款
                        if (orderDetail.presaleOrderAllowPay) {
                            payButton.setText(getResources()
                                    .getString(R.string.store_pay_the_balance_advance));
                            chooseCouponHintView.setVisibility(View.GONE);
                            chooseCouponIconView.setVisibility(View.VISIBLE);
                        } else {
                            if (orderDetail.canCancel) {
                                unpaidButtonLayout.setVisibility(View.GONE);
                                paidButtonLayout.setVisibility(View.VISIBLE);
                                moreButton.setVisibility(View.GONE);
                                logisticsButton.setVisibility(View.GONE);
                                invoiceButton.setVisibility(View.GONE);
                            } else {
                                bottomButtonLayout.setVisibility(View.GONE);
                            }
                            countDownLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (orderDetail.orderStatus == 21
                    || orderDetail.orderStatus == 40
                    || orderDetail.orderStatus == 41) {
                bottomButtonLayout.setVisibility(View.VISIBLE);
                unpaidButtonLayout.setVisibility(View.GONE);
                paidButtonLayout.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.GONE);
                invoiceButton.setVisibility(View.GONE);
                countDownLayout.setVisibility(View.GONE);
                if (orderDetail.isShowLogisticsBtn()) {
                    logisticsButton.setVisibility(View.VISIBLE);
                } else {
                    logisticsButton.setVisibility(View.GONE);
                }

                // When logistics and confirm receipt are both present and cancelling is allowed,
                // cancel moves from the bar into the More popup, whose cancel entry follows
                // canCancel.
                if (orderDetail.isShowLogisticsBtn() && canConfirmReceipt) {
                    logisticsButton.setVisibility(View.VISIBLE);
                    if (orderDetail.canCancel) {
                        moreButton.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.GONE);
                    }
                } else {
                    logisticsButton.setVisibility(
                            orderDetail.isShowLogisticsBtn() ? View.VISIBLE : View.GONE);
                }

                // With no logistics, confirm or cancel action left, the bar is hidden entirely.
                if (!orderDetail.isShowLogisticsBtn() && !canConfirmReceipt && !orderDetail.canCancel) {
                    bottomButtonLayout.setVisibility(View.GONE);
                }

            } else if (!orderDetail.isShowLogisticsBtn() &&
                    TextUtils.isEmpty(orderDetail.invoiceUrl) && !orderDetail.showCommentButton()) {
                // Any other status with no logistics, invoice or comment action has nothing for
                // the bar to offer.
                countDownLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
            } else {
                countDownLayout.setVisibility(View.GONE);
                // Status 99 hides the bar even when some actions exist.
                if (orderDetail.orderStatus == 99) {
                    bottomButtonLayout.setVisibility(View.GONE);
                } else {
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    unpaidButtonLayout.setVisibility(View.GONE);
                    paidButtonLayout.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    // When logistics, invoice, comment and a return or exchange action all compete
                    // for the bar, the invoice moves into the More popup as the electronic invoice
                    // entry. Otherwise invoice and logistics appear directly whenever their
                    // conditions hold.
                    if (orderDetail.isShowLogisticsBtn() &&
                            !TextUtils.isEmpty(orderDetail.invoiceUrl) && orderDetail.showCommentButton()
                            && (orderDetail.canReturn || orderDetail.canExchange
                            || orderDetail.afterSaleStatus == 1 ||
                            orderDetail.afterSaleStatus == 2)) {
                        moreButton.setVisibility(View.VISIBLE);
                        invoiceButton.setVisibility(View.GONE);
                        logisticsButton.setVisibility(View.VISIBLE);
                        electronicInvoiceEnabled = true;
                    } else {
                        moreButton.setVisibility(View.GONE);
                        logisticsButton.setVisibility(orderDetail.isShowLogisticsBtn() ?
                                View.VISIBLE : View.GONE);
                        invoiceButton.setVisibility(TextUtils.isEmpty(orderDetail.invoiceUrl)
                                ? View.GONE : View.VISIBLE);
                    }
                }
                // 处理价保按钮显示
                if (RegionHelper.get().isChina()
                        && orderDetail.isPriceGuarantee) {
                    // Price guarantee is reached only through the More popup, so More is shown for
                    // China orders that have it.
                    moreButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (orderDetail.type == 2) {
            // Type 2 orders never offer confirm receipt. Blind status 11 shows the unpaid row with
            // countdown; 21 shows the balance row when showBalancePay is set, otherwise a
            // cancel-only row or no bar; 31 and 99 hide the bar and the remark.
            confirmReceiptButton.setVisibility(View.GONE);
            if (orderDetail.blindOrderStatus == 11) {
                bottomButtonLayout.setVisibility(View.VISIBLE);
                unpaidButtonLayout.setVisibility(View.VISIBLE);
                balanceButtonLayout.setVisibility(View.GONE);
                countDownLayout.setVisibility(View.VISIBLE);
                countDownView.setText(orderDetail.getCountDownTimer(this));
            } else if (orderDetail.blindOrderStatus == 21) {
                countDownLayout.setVisibility(View.GONE);
                if (orderDetail.showBalancePay) {
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    unpaidButtonLayout.setVisibility(View.GONE);
                    balanceButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    if (orderDetail.canCancel) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        unpaidButtonLayout.setVisibility(View.GONE);
                        balanceButtonLayout.setVisibility(View.GONE);
                        paidButtonLayout.setVisibility(View.VISIBLE);
                        moreButton.setVisibility(View.GONE);
                        logisticsButton.setVisibility(View.GONE);
                        invoiceButton.setVisibility(View.GONE);
                    } else {
                        bottomButtonLayout.setVisibility(View.GONE);
                    }
                }
            } else if (orderDetail.blindOrderStatus == 31) {
                countDownLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                blindRemarkView.setVisibility(View.GONE);
            } else if (orderDetail.blindOrderStatus == 99) {
                countDownLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                blindRemarkView.setVisibility(View.GONE);
            }
        }

        // The delivery hint is hidden first and then shown only for type 1 orders with a non-zero
        // maximum ETA. Statuses 21, 31 and 40 estimate from the current time plus the average of
        // the ETA bounds converted to milliseconds.
        deliveryHintLayout.setVisibility(View.GONE);
        if (orderDetail.etaMaxDays != 0 && orderDetail.type == 1) {
            if (orderDetail.orderStatus == 21
                    || orderDetail.orderStatus == 31
                    || orderDetail.orderStatus == 40) {
                deliveryHintLayout.setVisibility(View.VISIBLE);
                String deliveryDate = RmStoreCommonUtils.formatMonthDayYear(
                        TimeManager.getInstance().getCurrentTime()
                                + RmStoreCommonUtils
                                .daysToMillis(
                                        RmStoreCommonUtils.average(orderDetail.etaMaxDays, orderDetail.etaMinDays)));
                deliveryValueView.setText(String.format(getResources().getString(
                        R.string.store_order_delivery_hint), deliveryDate));
            } else if (orderDetail.orderStatus == 41) {
                deliveryHintLayout.setVisibility(View.VISIBLE);
                // In status 41 the estimate counts from deliveredTime while ofdTime is 0;
                // otherwise a fixed delivered message is shown.
                if (orderDetail.ofdTime == 0) {
                    String deliveryDate = RmStoreCommonUtils.formatMonthDayYear(
                            orderDetail.deliveredTime
                                    + RmStoreCommonUtils
                                    .daysToMillis(RmStoreCommonUtils.average(orderDetail.etaMaxDays,
                                            orderDetail.etaMinDays)));
                    deliveryValueView.setText(String.format(getResources().getString(
                            R.string.store_order_delivery_hint), deliveryDate));
                } else {
                    deliveryValueView.setText(
                            getResources().getString(R.string.store_order_delivered_hint));
                }
            } else {
                deliveryHintLayout.setVisibility(View.GONE);
            }

        }
        // The trade-in block appears outside China whenever the order has old-device data, showing
        // its image, name and quote in the region's currency.
        if (orderDetail.exchangeOldDeviceRsp != null
                && !RegionHelper.get().isChina()) {
            exchangeLayout.setVisibility(View.VISIBLE);
            ImageManager.getInstance().loadWithSize(
                    this,
                    orderDetail.exchangeOldDeviceRsp.imageUrl,
                    exchangeCoverView,
                    R.drawable.store_common_default_img_40x40,
                    R.drawable.store_common_default_img_40x40);
            exchangeNameView.setText(String.format(getResources().getString(
                    R.string.store_exchange_device_colon), orderDetail.exchangeOldDeviceRsp.deviceName));
            exchangeQuoteView.setText(String.format(
                    getResources().getString(R.string.store_quote_colon),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol() + " "
                            + RmStoreCommonUtils.formatPrice(Float.valueOf(orderDetail.exchangeOldDeviceRsp.quote))));
        } else {
            exchangeLayout.setVisibility(View.GONE);
        }
        // A non-zero refund time runs after the delivery logic, so the refunding message replaces
        // any delivery hint.
        if (orderDetail.refundedTime != 0) {
            deliveryHintLayout.setVisibility(View.VISIBLE);
            deliveryValueView.setText(getResources().getString(R.string.store_refunding_hint));
        }
        if (orderDetail.orderDepositPresaleRsp != null
                && orderDetail.orderDepositPresaleRsp.depositStatus == 21
                && orderDetail.orderDepositPresaleRsp.balanceStatus == 99) {
            balancePaidCancelHintLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new dialog is built on every call and any previous one is cancelled first. Its return and
     * exchange buttons ask the presenter to apply action 1 or 2 for the intent's order id.
     */
    private void showReturnOrExchangeDialog() {
        if (returnOrExchangeDialog != null) {
            returnOrExchangeDialog.cancel();
            returnOrExchangeDialog = null;
        }
        if (returnOrExchangeDialog == null) {
            returnOrExchangeDialog = new ReturnOrExchangeDialog(this);
            returnOrExchangeDialog.setOnClickBtnListener(new ReturnOrExchangeDialog.OnClickBtnListener() {
                @Override
                public void onReturnClick() {
                    presenter.applyOrderAction(orderId, 1);
                }

                @Override
                public void onExchangeClick() {
                    presenter.applyOrderAction(orderId, 2);
                }
            });
        }
        // A pending request (afterSaleStatus 1 or 2) opens the dialog in applied mode for that
        // action. Otherwise mode 0 offers both, 1 return only and 2 exchange only; when neither is
        // allowed the dialog is not shown.
        if (orderDetail.afterSaleStatus == 1) {
            returnOrExchangeDialog.show(true, 1);
        } else if (orderDetail.afterSaleStatus == 2) {
            returnOrExchangeDialog.show(true, 2);
        } else {
            if (orderDetail.canReturn && orderDetail.canExchange) {
                returnOrExchangeDialog.show(false, 0);
            } else if (orderDetail.canReturn) {
                returnOrExchangeDialog.show(false, 1);
            } else if (orderDetail.canExchange) {
                returnOrExchangeDialog.show(false, 2);
            }
        }
    }

    @Override
    public void onOrderActionResult(boolean isSuccess, String message) {
        // Success broadcasts the refresh event and marks the caller's list for refresh, but this
        // page does not reload itself here; failure shows the presenter's message.
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
        if (isSuccess) {
            RxBus2.getInstance().post("store_user_order_detail_need_refresh");
            resultCode = 1;
        } else {
            ToastUtils.show(message);
        }
    }

    private void openUrl(String url) {
        // An empty URL or one that no installed app can handle is dropped without any message.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) == null) {
            return;
        }
        startActivity(intent);
    }

    private boolean isPresale() {
        // Presale means only that the deposit presale response is present; callers must have a
        // bound order, since orderDetail is read directly.
        return orderDetail.orderDepositPresaleRsp != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter first, covering coupon selection; the null check
        // matters because the field is set only through setPresenter.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
        // A RESULT_OK with request code 1110 always marks the caller's list for refresh, but the
        // event is broadcast only when the "order_cancel_result" extra is true. data must be
        // present in that case.
        if (requestCode == 1110 && resultCode == RESULT_OK) {
            boolean isCancelSuccess = data.getBooleanExtra("order_cancel_result", false);
            this.resultCode = 1;
            if (isCancelSuccess) {// 订单取消成功，刷新订单列表
                RxBus2.getInstance().post("store_user_order_detail_need_refresh");
            }
        }
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        // The cast assumes the contract always hands this view an OrderDetailPresent.
        this.presenter = (OrderDetailPresent) presenter;
    }

    private void trackEvent(String event, String source) {
        // Builds click parameters from the source and the current login state, then logs the event
        // under the page name "order_detail".
        HashMap<String, String> paramMap = RsPathManager.getInstance()
                .buildClickEvent(source, RmStoreUser.getInstance().isLoggedIn()).build();
        RmStoreStatisticsHelper
                .getInstance().onEvent(event, "order_detail", paramMap);
    }
}
