/*
 * Runs the checkout screen for one main SKU and purchase type. The static start overloads pack the
 * arguments into the launch intent, initData reads them back, and initListener asks the presenter
 * for the address and the order detail. Each view callback fills its part of the screen and starts
 * the next presenter load: order detail leads to delivery and payment, or outside that path to
 * coupon, coins or installments, and those lead to calculateOffer, whose result repaints the price
 * block. The current selections (address, orderDetail, deliveryService, payment, coupon,
 * offerAndCoupon, coinsDeduction) live in fields and are passed back to the presenter on every
 * recalculation and on submit.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.rspath.annotation.RsPage;
import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.util.KeyboardUtils;
import com.rm.base.util.RegexUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.RmSingleDialog;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.PlaceOrderContract;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.buy.model.entity.PlaceOrderDeliveryServiceEntity;
import com.rm.store.buy.model.entity.PlaceOrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderDetailSkuEntity;
import com.rm.store.buy.model.entity.PlaceOrderExchangeEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.buy.model.entity.PlaceOrderOfferAndCouponEntity;
import com.rm.store.buy.model.entity.PlaceOrderPaymentEntity;
import com.rm.store.buy.present.PlaceOrderPresent;
import com.rm.store.buy.view.widget.PlaceOrderCoinsView;
import com.rm.store.buy.view.widget.PlaceOrderDeliveryDialog;
import com.rm.store.buy.view.widget.PlaceOrderDeliveryExplainDialog;
import com.rm.store.buy.view.widget.PlaceOrderExchangeView;
import com.rm.store.buy.view.widget.PlaceOrderInGstView;
import com.rm.store.buy.view.widget.PlaceOrderInvoiceView;
import com.rm.store.buy.view.widget.PlaceOrderOtherView;
import com.rm.store.buy.view.widget.PlaceOrderPaymentDialog;
import com.rm.store.buy.view.widget.PlaceOrderPresaleStateView;
import com.rm.store.buy.view.widget.PlaceOrderProductView;
import com.rm.store.buy.view.widget.PlaceOrderRemindView;
import com.rm.store.buy.view.widget.TCSInstructionDialog;
import com.rm.store.common.other.BigDecimalUtil;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.CouponEntity;
import com.rm.store.user.view.AddAddressActivity;
import com.rm.store.user.view.AddressActivity;
import com.rm.store.user.view.BDAddAddressActivity;
import com.rm.store.user.view.CNAddAddressActivity;
import com.rm.store.user.view.IDAddAddressActivity;
import com.rm.store.user.view.MyOrderActivity;
import com.rm.store.web.H5Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the place-order view contract. initData builds the presenter with this view, but the
 * presenter field is filled only by setPresenter, and most handlers call it without a null check.
 */
@RsPage(path = "place_order")
public class PlaceOrderActivity extends StoreBaseActivity implements PlaceOrderContract.View {

    /**
     * Read from the "main_sku_id" extra; when it is empty initData finishes the activity. It is
     * passed to loadDeliveryAndPayment and to every submitOrder call.
     */
    private String mainSkuId = "";

    /**
     * Defaults to "other" when the extra is empty. It is sent with the statistics events and
     * forwarded to PayActivity and CodActivity.
     */
    private String origin = "";

    /**
     * Kept as a string but parsed with Integer.parseInt in initView, showAddress, showEtaDays,
     * showEtaTimes, showOrderDetail and showOfferAndCoupons, so it must hold a decimal integer. A
     * non-numeric value throws NumberFormatException. The coupon, coins, presale, deposit and
     * crowdfunding branches all key on this number.
     */
    private String purchaseType = "0";

    /**
     * Caller override from the "isShowCouponChoice" extra. Null means showOrderDetail picks coupon
     * visibility from the purchase type, and a non-null value replaces that choice.
     */
    private Boolean couponChoiceSetting;

    /**
     * Set by onOrderCreated. When it is non-empty, a back press opens the order list before the
     * page closes.
     */
    private String pendingOrderId;

    /**
     * Read only when the SKU id and the type are both present, then forwarded unchanged to
     * submitOrder.
     */
    private String inviteId;

    /**
     * Defaults to 0 when the extra is missing. It is handed to otherView.setInstallments together
     * with the period the presenter selected.
     */
    private int hbPeriod;

    /**
     * orderDetail.isSupportCoupon优先级高
     */
    private Boolean couponChoiceEnabled = true;

    /**
     * orderDetail.isSupportIntegral优先级高
     */
    private boolean integralEnabled = false;

    /**
     * Cast to PlaceOrderPresent in setPresenter. Handlers other than onActivityResult dereference
     * it directly, so they rely on setPresenter having run first.
     */
    private PlaceOrderPresent presenter;

    /**
     * Hidden while loading only on the first load, when there are no confirm items yet. Later
     * recalculations leave the content visible under the loading overlay.
     */
    private ScrollView scrollView;

    /**
     * Overlay switched between LOADING, ERROR and SUCCESS. Its retry view re-runs initListener.
     */
    private LoadBaseView loadView;

    /**
     * Visible at start so the page offers "add address" until showAddressLayouts or showLoading
     * decides which address row to show.
     */
    private FrameLayout addressAddLayout;

    /**
     * Convenience overload: no coupon-choice override, installment period 0 and an empty invite
     * id.
     */
    public static void start(Activity activity, String mainSkuId,
                             int purchaseType,
                             String origin) {
        start(activity, mainSkuId, String.valueOf(purchaseType), null,
                origin, 0, "");
    }

    /**
     * Overload carrying an installment period and an invite id, with no coupon-choice override.
     */
    public static void start(Activity activity, String mainSkuId,
                             int purchaseType,
                             String origin, int hbPeriod, String inviteId) {
        start(activity, mainSkuId, String.valueOf(purchaseType), null,
                origin, hbPeriod, inviteId);
    }

    /**
     * Overload with an explicit coupon-choice flag; the period is 0 and the invite id is empty.
     */
    public static void start(Activity activity, String mainSkuId,
                             int purchaseType, Boolean isShowCouponChoice,
                             String origin) {
        start(activity, mainSkuId, String.valueOf(purchaseType), isShowCouponChoice,
                origin, 0, "");
    }

    /**
     * Checks run in order: a null activity does nothing; a logged-out user is sent to login and
     * nothing is launched; an empty SKU id or purchase type silently does nothing. Only when all
     * three pass is the activity started.
     */
    public static void start(Activity activity, String mainSkuId,
                             String purchaseType, Boolean isShowCouponChoice,
                             String origin, int hbPeriod, String inviteId) {
        if (activity == null) {
            return;
        }
        // The login check comes before the argument check, so a logged-out user is sent to login
        // even when the arguments would have been rejected.
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
            return;
        }
        if (TextUtils.isEmpty(mainSkuId) || TextUtils.isEmpty(purchaseType)) {
            return;
        }
        Intent data = new Intent(activity, PlaceOrderActivity.class);
        data.putExtra("main_sku_id", mainSkuId);
        data.putExtra("purchaseType", purchaseType);
        // The Boolean goes in as a Serializable extra, so null survives the round trip and
        // initData can still tell "not set" apart from false.
        data.putExtra("isShowCouponChoice", isShowCouponChoice);
        data.putExtra("origin", origin);
        data.putExtra("hbPeriod", hbPeriod);
        data.putExtra("inviteId", inviteId);
        activity.startActivity(data);
    }

    /**
     * Sets the layout that the findViewById calls in initView depend on.
     */
    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_place_order);
    }

    /**
     * The only place the presenter field is assigned.
     */
    @Override
    public void setPresenter(BasePresent basePresent) {
        presenter = (PlaceOrderPresent) basePresent;
    }

    /**
     * Registers a fresh presenter as a lifecycle observer, then copies the launch extras into
     * fields. Missing SKU id or purchase type finishes the activity. In that case origin keeps the
     * value read from the extra and inviteId is never read, so it stays null.
     */
    @Override
    public void initData(Bundle arguments) {
        getLifecycle().addObserver(new PlaceOrderPresent(this));
        mainSkuId = getIntent().getStringExtra("main_sku_id");
        purchaseType = getIntent().getStringExtra("purchaseType");
        // getSerializableExtra returns null when the extra is absent, which keeps the three-state
        // meaning of couponChoiceSetting.
        couponChoiceSetting = (Boolean) getIntent().getSerializableExtra("isShowCouponChoice");
        origin = getIntent().getStringExtra("origin");
        hbPeriod = getIntent().getIntExtra("hbPeriod", 0);
        if (TextUtils.isEmpty(mainSkuId) || TextUtils.isEmpty(purchaseType)) {
            finish();
        } else {
            // An empty or missing origin becomes "other", so statistics and later screens always
            // get a value.
            if (TextUtils.isEmpty(origin)) {
                origin = "other";
            }
            inviteId = getIntent().getStringExtra("inviteId");
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Looks up every view, wires the click handlers and sets the first visibility state from the
     * region and the purchase type. Data-driven changes come later from the presenter callbacks.
     */
    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        scrollView = findViewById(R.id.sl_content);
        loadView = findViewById(R.id.view_base);
        loadView.getErrorTryView().setOnClickListener(this::onErrorRetryClick);

        addressAddLayout = findViewById(R.id.fl_address_add);
        addressAddLayout.setOnClickListener(this::onAddAddressClick);
        addressSelectLayout = findViewById(R.id.fl_address_select);
        addressSelectLayout.setOnClickListener(this::onSelectAddressClick);
        addressDefaultLayout = findViewById(R.id.cl_address_default);
        addressDefaultLayout.setOnClickListener(this::onDefaultAddressClick);
        addressNameLayout = findViewById(R.id.ll_address_name);
        addressNameText = findViewById(R.id.tv_address_name);
        addressDefaultText = findViewById(R.id.tv_address_default);
        addressPhoneText = findViewById(R.id.tv_address_phone_num);
        addressDetailText = findViewById(R.id.tv_address_address);
        // Until the address result arrives, only the add-address entry is shown and the select and
        // default rows are hidden.
        addressAddLayout.setVisibility(View.VISIBLE);
        addressSelectLayout.setVisibility(View.GONE);
        addressDefaultLayout.setVisibility(View.GONE);

        deliveryLayout = findViewById(R.id.ll_delivery);
        // Purchase type 14 hides the delivery row. The string is parsed only when it is non-empty.
        boolean isHuaweiOrder = !TextUtils.isEmpty(purchaseType) && Integer.parseInt(purchaseType) == 14;
        deliveryLayout.setVisibility(isHuaweiOrder ? View.GONE : View.VISIBLE);
        deliveryLayout.setOnClickListener(this::onDeliveryClick);

        deliveryText = findViewById(R.id.tv_delivery);
        deliveryExplainIcon = findViewById(R.id.iv_delivery_explain);
        deliveryArrowIcon = findViewById(R.id.iv_delivery_arrow);
        deliveryExplainIcon.setOnClickListener(this::onDeliveryExplainClick);
        timelinessLayout = findViewById(R.id.ll_timeliness);
        timelinessText = findViewById(R.id.tv_timeliness);
        timelinessLayout.setVisibility(View.GONE);
        paymentLayout = findViewById(R.id.ll_payment);
        paymentLayout.setOnClickListener(this::onPaymentClick);
        paymentText = findViewById(R.id.tv_payment);
        paymentDescText = findViewById(R.id.tv_payment_desc);
        invoiceView = findViewById(R.id.view_invoice);
        // The invoice block is shown only in the China region.
        invoiceView.setVisibility(RegionHelper.get().isChina() ? View.VISIBLE : View.GONE);

        couponLayout = findViewById(R.id.ll_coupon);
        couponLayout.setOnClickListener(this::onCouponClick);
        couponHintText = findViewById(R.id.tv_coupon_hint);
        couponText = findViewById(R.id.tv_coupon);
        couponNotUseText = findViewById(R.id.tv_coupon_not_use);
        coinsView = findViewById(R.id.view_coins_deduction);
        coinsView.setOnCoinsDeductionSelectListener(this::onCoinsDeductionChanged);
        otherView = findViewById(R.id.view_other);
        if (RegionHelper.get().isChina() && !String.valueOf(9).equals(purchaseType)) {
            otherView.setVisibility(View.GONE);
        } else {
            otherView.setVisibility(View.GONE);
        }
        // The other-view callback reloads installment plans for the current order and offer
        // through exitApp.
        otherView.setOrderOtherListener(() -> exitApp());
        productView = findViewById(R.id.view_product);
        presaleStateView = findViewById(R.id.view_presale_state);
        exchangeView = findViewById(R.id.view_exchange);
        remindView = findViewById(R.id.view_remind);
        inGstView = findViewById(R.id.view_in_gst);
        priceInfoView = findViewById(R.id.view_price_info);
        quantityValueText = findViewById(R.id.tv_quantity_value);
        totalValueText = findViewById(R.id.tv_total_value);
        gstColonText = findViewById(R.id.tv_gst_colon);
        // The GST label and value appear only in the India region; the TCS label, value and info
        // icon below follow the same rule.
        gstColonText.setVisibility(RegionHelper.get().isIndia() ? View.VISIBLE : View.GONE);
        gstValueText = findViewById(R.id.tv_gst_value);
        gstValueText.setVisibility(RegionHelper.get().isIndia() ? View.VISIBLE : View.GONE);
        coinsValueText = findViewById(R.id.tv_coins_value);
        depositColonText = findViewById(R.id.tv_deposit_colon);
        depositValueText = findViewById(R.id.tv_deposit_value);
        discountValueText = findViewById(R.id.tv_discount_value);
        discountColonExchangeText = findViewById(R.id.tv_discount_colon_exchange);
        discountValueExchangeText = findViewById(R.id.tv_discount_value_exchange);
        deliveryValueText = findViewById(R.id.tv_delivery_value);
        TextView tcsColonText = findViewById(R.id.tv_tcs_colon);
        ImageView tcsIconImg = findViewById(R.id.iv_tcs_instruction);
        tcsValueText = findViewById(R.id.tv_tcs_value);
        tcsColonText.setVisibility(RegionHelper.get().isIndia() ? View.VISIBLE : View.GONE);
        tcsValueText.setVisibility(RegionHelper.get().isIndia() ? View.VISIBLE : View.GONE);
        tcsIconImg.setVisibility(RegionHelper.get().isIndia() ? View.VISIBLE : View.GONE);
        // Both the TCS label and its icon open the same lazily created instruction dialog.
        tcsColonText.setOnClickListener(this::onTcsClick);
        tcsIconImg.setOnClickListener(this::onTcsIconClick);
        depositPriceInfoView = findViewById(R.id.view_deposit_price_info);
        depositQuantityText = findViewById(R.id.tv_deposit_quantity_value);
        depositDepositText = findViewById(R.id.tv_deposit_deposit_value);
        priceBottomText = findViewById(R.id.tv_price_bottom);
        bottomSaveText = findViewById(R.id.tv_bottom_price_save);
        payText = findViewById(R.id.tv_pay);
        // The selected state of payText doubles as its enabled flag. setSubmitEnabled sets it, and
        // taps while it is unselected do nothing.
        payText.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                if (payText.isSelected()) {
                    // Outside China, an address with a blank email opens the email overlay and
                    // stops the submit. A successful save later calls performClick on this button
                    // to resume.
                    if (!RegionHelper.get().isChina()) {
                        if (address != null && TextUtils.isEmpty(address.email.trim())) {
                            emailAddLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    // One "place_order" event is sent for each confirm item with a positive
                    // nowPrice. For example, three items where one costs 0 send two events.
                    if (orderDetail != null && orderDetail.confirmItems != null && !orderDetail.confirmItems.isEmpty()) {
                        for (PlaceOrderDetailSkuEntity sku : orderDetail.confirmItems) {
                            if (sku.nowPrice > 0) {
                                HashMap<String, String> valueMap = RsPathManager.getInstance()
                                        .buildViewEvent("empty", RmStoreUser.getInstance().isLoggedIn())
                                        .put("origin", origin)
                                        .put("spu", sku.productId)
                                        .build();
                                RmStoreStatisticsHelper.getInstance().onEvent("POPlaceOrderV2", "place_order", valueMap);
                            }
                        }
                    }
                    // Submits with the flag true. The resubmit from the pay-error dialog sends the
                    // same arguments with the flag false.
                    presenter.submitOrder(address, invoiceView.getInvoiceCategory(), invoiceView.getInvoiceTitle(),
                            invoiceView.getInvoiceTaxNo(), deliveryService, payment, offerAndCoupon,
                            purchaseType, orderDetail, mainSkuId, true, otherView.getCheckPeriod(), inviteId);
                }
            }
        });
        // The overlay root gets a no-op click handler.
        emailAddLayout = findViewById(R.id.fl_email_add);
        emailAddLayout.setOnClickListener(PlaceOrderActivity::onEmptyClick);
        findViewById(R.id.iv_email_add_close).setOnClickListener(this::onEmailCloseClick);
        emailEdit = findViewById(R.id.edit_email);
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The save button is selected only when the trimmed text is non-empty and passes
                // RegexUtils.isEmail. onEmailSaveClick checks that flag. emailSaveText is looked
                // up just below, which works because the watcher only fires on later edits.
                String email = emailEdit.getText().toString().trim();
                emailSaveText.setSelected(!TextUtils.isEmpty(email) && RegexUtils.isEmail(email));
            }
        });
        emailSaveText = findViewById(R.id.tv_email_save);
        emailSaveText.setOnClickListener(this::onEmailSaveClick);
        crowTncLayout = findViewById(R.id.ll_crow_tnc);
        crowTncText = findViewById(R.id.tv_crow_tnc);
        crowTncText.setOnClickListener(this::onCrowTncClick);
    }

    /**
     * Retry reloads both the address and the order detail from scratch.
     */
    private void onErrorRetryClick(View v) {
        initListener();
    }

    /**
     * The add-address screen is picked by region. A region that matches none of the four branches
     * does nothing.
     */
    private void onAddAddressClick(View v) {
        if (RegionHelper.get().isIndia()) {
            AddAddressActivity.start(this);
        } else if (RegionHelper.get().isIndonesian()) {
            IDAddAddressActivity.start(this);
        } else if (RegionHelper.get().isChina()) {
            CNAddAddressActivity.start(this);
        } else if (RegionHelper.get().isBangladesh()) {
            BDAddAddressActivity.start(this);
        }
    }

    private void onSelectAddressClick(View v) {
        AddressActivity.start(this);
    }

    /**
     * Opens the address list preselected on the current address id, or "" when there is none.
     */
    private void onDefaultAddressClick(View v) {
        AddressActivity.startSelectWithId(this, address == null ? "" : address.id);
    }

    /**
     * Does nothing in China. When services are loaded, the dialog is built once with item 0
     * selected and the list as it was then, and is reused afterwards. When nothing is loaded yet,
     * the tap triggers a load for the current order instead.
     */
    private void onDeliveryClick(View v) {
        if (RegionHelper.get().isChina()) {
            return;
        }
        if (deliveryServiceList != null && deliveryServiceList.size() > 0) {
            if (deliveryDialog == null) {
                deliveryDialog = new PlaceOrderDeliveryDialog(this);
                deliveryDialog.setOnItemClickListener(this::onDeliveryItemSelected);
                deliveryDialog.updateServices(deliveryServiceList, 0);
            }
            deliveryDialog.show();
        } else {
            if (orderDetail != null) {
                showProgress();
                presenter.loadDeliveryAndPayment(mainSkuId, orderDetail.confirmItems, orderDetail);
            }
        }
    }

    /**
     * position indexes deliveryServiceList, the same list the dialog was built from. After the
     * change the submit state is recomputed.
     */
    private void onDeliveryItemSelected(int position) {
        setDeliveryService(deliveryServiceList.get(position));
        presenter.updateSubmitState(address, deliveryService, orderDetail);
    }

    /**
     * The dialog exists only after showCouponError has run at least once, so earlier taps are
     * ignored.
     */
    private void onDeliveryExplainClick(View v) {
        if (deliveryExplainDialog != null) {
            deliveryExplainDialog.show();
        }
    }

    /**
     * With services loaded but no prepaid offer on the order, the tap hides the payment row
     * instead of opening the dialog. Otherwise it behaves like onDeliveryClick: the dialog is
     * built once and reused, or a load is triggered when the list is empty.
     */
    private void onPaymentClick(View v) {
        if (deliveryServiceList != null && deliveryServiceList.size() > 0) {
            if (orderDetail != null && !orderDetail.hasPrepaidOffer) {
                paymentLayout.setVisibility(View.GONE);
                return;
            }
            if (paymentDialog == null) {
                paymentDialog = new PlaceOrderPaymentDialog(this);
                paymentDialog.setOnItemClickListener(this::onPaymentItemSelected);
                // && binds tighter than ||, so this is threshold > 0 AND the relevant total
                // exceeds it. The offer total is used when an offer exists, otherwise the order
                // total. For example, threshold 5000 with an offer total of 6000 gives true, and
                // threshold 0 always gives false. This is computed only when the dialog is first
                // built.
                boolean isPartCod = orderThreshold > 0
                        && (offerAndCoupon != null && offerAndCoupon.orderTotalAmount > orderThreshold
                        || offerAndCoupon == null && orderDetail.orderTotalAmount > orderThreshold);
                // The restriction flag is true for part-COD or when the order has a
                // protection-service product. Item 0 is preselected.
                paymentDialog.setPayments(paymentList, 0, isPartCod || orderDetail.hasProtectionServiceProduct());
            }
            paymentDialog.show();
        } else {
            if (orderDetail != null) {
                showProgress();
                presenter.loadDeliveryAndPayment(mainSkuId, orderDetail.confirmItems, orderDetail);
            }
        }
    }

    /**
     * Picking a payment recalculates the offer through setPayment(data, true), then refreshes the
     * submit state.
     */
    private void onPaymentItemSelected(PlaceOrderPaymentEntity data) {
        setPayment(data, true);
        presenter.updateSubmitState(address, deliveryService, orderDetail);
    }

    /**
     * Logs the coupon-list click, then opens the coupon list in select mode with the current
     * coupon's prize code, or "" when none is chosen.
     */
    private void onCouponClick(View v) {
        HashMap<String, String> valueMap = RsPathManager.getInstance()
                .buildClickEvent("coupons_list", RmStoreUser.getInstance().isLoggedIn())
                .put("origin", origin)
                .build();
        RmStoreStatisticsHelper.getInstance().onEvent("POCouponV2", "place_order", valueMap);
        CouponsListActivity.startForSelect(this, coupon == null ? "" : coupon.prizeCode);
    }

    /**
     * The checked argument is ignored. The offer is recalculated from the coins view's current
     * checked entity together with the coupon, payment and chooseSupportType, so orderDetail must
     * already be loaded.
     */
    private void onCoinsDeductionChanged(boolean coinsChecked) {
        showProgress();
        presenter.calculateOffer(coupon, payment, coinsView.getCheckDeductionEntity(), orderDetail.chooseSupportType);
    }

    /**
     * Reloads installment plans for the current order and offer. It does nothing before the order
     * detail has arrived.
     */
    private void exitApp() {
        if (orderDetail != null) {
            showProgress();
            presenter.loadInstallment(orderDetail, offerAndCoupon);
        }
    }

    private void onTcsClick(View v) {
        showAppStoreBack();
    }

    private void onTcsIconClick(View v) {
        showAppStoreBack();
    }

    private void onEmailCloseClick(View v) {
        KeyboardUtils.hideKeyboard(emailEdit);
        emailAddLayout.setVisibility(View.GONE);
    }

    /**
     * Saves only when the button is selected, meaning a valid email. The outcome arrives in
     * showSubmitResult.
     */
    private void onEmailSaveClick(View v) {
        if (emailSaveText.isSelected()) {
            presenter.updateAddressEmail(address, emailEdit.getText().toString().trim());
        }
    }

    private void onCrowTncClick(View v) {
        H5Activity.start(this, RmStoreEnvHelper.getInstance().getCrowdfundingRulesUrl());
    }

    /**
     * Creates the TCS instruction dialog on first use and reuses it afterwards. onDestroy cancels
     * it.
     */
    private void showAppStoreBack() {
        if (tcsDialog == null) {
            tcsDialog = new TCSInstructionDialog(this);
        }
        tcsDialog.show();
    }

    /**
     * Currently chosen coupon, set by showSelectedCoupon and cleared by resetPaymentState. It goes
     * into every calculateOffer call.
     */
    private CouponEntity coupon;

    /**
     * Currently chosen payment method. It can stay null when there is no prepaid offer or the list
     * is empty.
     */
    private PlaceOrderPaymentEntity payment;

    /**
     * Set by setCodThreshold. A value of 0 or less disables the part-COD check in onPaymentClick
     * and hideLoading.
     */
    private int orderThreshold;

    /**
     * Current delivery address. showLoading sets it to null when its pin code does not match the
     * exchange pin code.
     */
    private AddressEntity address;

    /**
     * Server order detail. Many methods dereference it without a check, so they must run only
     * after showOrderDetail. onSwitchToInstant and onSwitchToDeferred change it in place.
     */
    private PlaceOrderDetailEntity orderDetail;

    private PlaceOrderDeliveryServiceEntity deliveryService;

    /**
     * Latest calculateOffer result, stored even when the calculation failed. When it is null,
     * totals fall back to orderDetail.
     */
    private PlaceOrderOfferAndCouponEntity offerAndCoupon;

    /**
     * Null until showCoinsDeduction runs. showSelectedCoupon uses that null to load coins before
     * calculating.
     */
    private PlaceOrderCoinsDeductionEntity coinsDeduction;

    /**
     * Never null: it starts as an empty list and is only cleared and refilled. An empty list is
     * what triggers the lazy delivery and payment load.
     */
    private List<PlaceOrderDeliveryServiceEntity> deliveryServiceList = new ArrayList<>();

    /**
     * Entry 0 is the default payment. When entry 0 is PREPAID, it carries the order's prepaid
     * remark as its description.
     */
    private List<PlaceOrderPaymentEntity> paymentList = new ArrayList<>();

    private FrameLayout addressSelectLayout;

    private ConstraintLayout addressDefaultLayout;

    private LinearLayout addressNameLayout;

    private TextView addressNameText;

    private TextView addressDefaultText;

    private TextView addressPhoneText;

    private TextView addressDetailText;

    private LinearLayout deliveryLayout;

    private TextView deliveryText;

    private PlaceOrderDeliveryDialog deliveryDialog;

    private ImageView deliveryExplainIcon;

    private ImageView deliveryArrowIcon;

    private PlaceOrderDeliveryExplainDialog deliveryExplainDialog;

    private LinearLayout timelinessLayout;

    private TextView timelinessText;

    private LinearLayout paymentLayout;

    private TextView paymentText;

    private TextView paymentDescText;

    private PlaceOrderPaymentDialog paymentDialog;

    private PlaceOrderInvoiceView invoiceView;

    private LinearLayout couponLayout;

    private TextView couponHintText;

    private TextView couponText;

    private TextView couponNotUseText;

    private PlaceOrderCoinsView coinsView;

    private PlaceOrderOtherView otherView;

    private PlaceOrderProductView productView;

    private PlaceOrderPresaleStateView presaleStateView;

    private PlaceOrderExchangeView exchangeView;

    private PlaceOrderInGstView inGstView;

    private PlaceOrderRemindView remindView;

    private View priceInfoView;

    private TextView quantityValueText;

    private TextView totalValueText;

    private TextView gstColonText;

    private TextView gstValueText;

    private TextView coinsValueText;

    private TextView depositColonText;

    private TextView depositValueText;

    private TextView discountValueText;

    private TextView discountColonExchangeText;

    private TextView discountValueExchangeText;

    private TextView deliveryValueText;

    private TextView tcsValueText;

    private TCSInstructionDialog tcsDialog;

    private View depositPriceInfoView;

    private TextView depositQuantityText;

    private TextView depositDepositText;

    private TextView priceBottomText;

    private TextView bottomSaveText;

    private TextView payText;

    /**
     * Rebuilt on each showPayError; its confirm button resubmits the order.
     */
    private RmDialog commonDialog;

    /**
     * Rebuilt on each showAddressError; its only button closes it.
     */
    private RmSingleDialog singleDialog;

    private FrameLayout emailAddLayout;

    private EditText emailEdit;

    private TextView emailSaveText;

    /**
     * Shown only for purchase types 12 and 13.
     */
    private LinearLayout crowTncLayout;

    private TextView crowTncText;

    /**
     * Results from screens started here are forwarded unchanged to the presenter. The null check
     * covers a result that arrives before setPresenter has run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An open email overlay takes the first back press. Once an order has been created, leaving
     * opens the order list before the normal back.
     */
    @Override
    public void onBackPressed() {
        if (emailAddLayout != null && emailAddLayout.isShown()) {
            emailAddLayout.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(pendingOrderId)) {
            MyOrderActivity.start(this);
        }
        super.onBackPressed();
    }

    /**
     * Cancels the lazily created delivery, payment and TCS dialogs, so none of them stays attached
     * to a window after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deliveryDialog != null) {
            deliveryDialog.cancel();
            deliveryDialog = null;
        }
        if (paymentDialog != null) {
            paymentDialog.cancel();
            paymentDialog = null;
        }
        if (tcsDialog != null) {
            tcsDialog.cancel();
            tcsDialog = null;
        }
    }

    /**
     * The load entry point, also used by the error retry. The address and the order detail are
     * requested together and either may come back first, so showAddress and showOrderDetail each
     * cope with the other's field still being null.
     */
    @Override
    public void initListener() {
        super.initListener();
        showProgress();
        presenter.loadAddress();
        presenter.loadPlaceOrderDetail(purchaseType);
    }

    /**
     * The content is hidden only while there are no confirm items. Later reloads show the loading
     * overlay on top of the existing content.
     */
    @Override
    public void showProgress() {
        if (orderDetail == null || orderDetail.confirmItems == null || orderDetail.confirmItems.size() == 0) {
            scrollView.setVisibility(View.GONE);
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    /**
     * Without an order detail the page switches to the error state with retry. Once a detail
     * exists, the content stays and only the toast reports the error.
     */
    @Override
    public void showError(String error) {
        if (orderDetail == null) {
            scrollView.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.ERROR);
        } else {
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        }
        ToastUtils.show(error);
    }

    @Override
    public void hideProgress() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the address, refreshes the submit state and clears any shown estimate. For purchase
     * types other than 12 and 13 it then asks for a new delivery estimate by pin code. The GST
     * view gets the address id, or "" when there is none.
     */
    @Override
    public void showAddress(AddressEntity data) {
        address = data;

        presenter.updateSubmitState(address, deliveryService, orderDetail);
        // Clearing first keeps the previous address's estimate from showing while the new one
        // loads.
        showEtaDays(false, -1, -1);
        if (address == null) {
            addressNameLayout.setVisibility(View.GONE);
            addressNameText.setText("");
            addressDefaultText.setVisibility(View.GONE);
            addressPhoneText.setText("");
            addressDetailText.setText("");
            inGstView.setAddressId("");
        } else {
            addressNameLayout.setVisibility(View.VISIBLE);
            addressNameText.setText(data.fullName);
            addressDefaultText.setVisibility(data.isDefault == 1 ? View.VISIBLE : View.GONE);
            addressPhoneText.setText(data.phoneNumber);
            addressDetailText.setText(data.address1);
            // Parses purchaseType only for a non-null address, so a non-numeric type fails here
            // only once an address arrives.
            int type = Integer.parseInt(purchaseType);
            if (type != 12 && type != 13) {
                presenter.loadDeliveryEta(data.pinCode);
            }
            inGstView.setAddressId(address.id);
        }
    }

    /**
     * The default-address row is shown only when neither the add nor the select layout is
     * requested.
     */
    @Override
    public void showAddressLayouts(boolean isAdd, boolean isSelect) {
        addressAddLayout.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        addressSelectLayout.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        addressDefaultLayout.setVisibility(isAdd || isSelect ? View.GONE : View.VISIBLE);
        //二次校验,以旧换新/以旧换新减免
        showLoading();
    }

    /**
     * Enforces the trade-in pin-code rule. It does nothing without an order detail or a chosen
     * exchange entity. Otherwise the address must carry the exchange pin code; if it does not, the
     * address is cleared through showAddress(null), the select row is shown and a toast names the
     * required pin code.
     */
    @Override
    public void showLoading() {
        if (orderDetail == null) {
            return;
        }
        PlaceOrderExchangeEntity exchangeEntity = orderDetail.getChooseExchangeEntity();
        if (exchangeEntity == null) {
            return;
        }
        addressAddLayout.setVisibility(View.GONE);
        // A missing address, an empty exchange pin code or any mismatch all clear the address. For
        // example, exchange pin 560001 with address pin 110001 clears it, and equal pins keep the
        // default row.
        if (address == null || TextUtils.isEmpty(exchangeEntity.pinCode) || !exchangeEntity.pinCode.equals(address.pinCode)) {
            address = null;
            showAddress(address);
            addressSelectLayout.setVisibility(View.VISIBLE);
            addressDefaultLayout.setVisibility(View.GONE);
            ToastUtils.show(String.format(getString(R.string.store_exchange_address_pincode_need_same_format), exchangeEntity.pinCode));
        } else {
            addressSelectLayout.setVisibility(View.GONE);
            addressDefaultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The estimate row is shown only when isShow is true, both bounds are at least 0 and start is
     * at most end. For example, (true, 2, 5) fills the normal hint with "2" and "5"; (true, 5, 2)
     * hides the row and clears its text; (true, -1, 3) hides it.
     */
    @Override
    public void showEtaDays(boolean isShow, int start, int end) {
        if (!isShow) {
            timelinessLayout.setVisibility(View.GONE);
        } else {
            if (start >= 0 && end >= 0) {
                //开始时间不能大于结束时间
                if (start > end) {
                    timelinessLayout.setVisibility(View.GONE);
                    timelinessText.setText("");
                    return;
                }
                timelinessLayout.setVisibility(View.VISIBLE);
                int type = Integer.parseInt(purchaseType);
                String presaleString = getResources().getString(R.string.store_presale_timeliness_hint);
                String normalString = String.format(getResources().getString(R.string.store_pincode_timeliness_hint), String.valueOf(start), String.valueOf(end));
                // Purchase types 4 and 9 always show the presale hint, whatever the bounds are.
                timelinessText.setText((type == 4 || type == 9) ?
                        presaleString : normalString);
            } else {
                timelinessLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showEtaTimes(boolean show, long start, long end) {
        if (!show) {
            timelinessLayout.setVisibility(View.GONE);
        } else {
            // Same rules as showEtaDays, except the bounds are timestamps formatted
            // through formatTimeliness.
            if (start >= 0 && end >= 0) {
                //开始时间不能大于结束时间
                if (start > end) {
                    timelinessLayout.setVisibility(View.GONE);
                    timelinessText.setText("");
                    return;
                }
                timelinessLayout.setVisibility(View.VISIBLE);
                int type = Integer.parseInt(purchaseType);
                String presaleString = getResources().getString(R.string.store_presale_timeliness_hint);
                // Each timestamp is turned into two text fields by formatTimeliness before it
                // fills the template.
                String normalString = String.format(getResources().getString(R.string.store_pincode_timeliness_hint), formatTimeliness(start), formatTimeliness(end));
                timelinessText.setText((type == 4 || type == 9) ?
                        presaleString : normalString);
            } else {
                timelinessLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Formats the timestamp with formatMonthDayYear and splits the result on "-". Parts 1 and 2
     * fill the timeliness template. A negative timestamp, or a formatted value with fewer than
     * three parts, gives "".
     */
    private String formatTimeliness(long timeStamp) {
        if (timeStamp < 0) {
            return "";
        }
        String timeString = RmStoreCommonUtils.formatMonthDayYear(timeStamp);
        String[] dateArray = timeString.split("-");
        if (dateArray.length < 3) {
            return "";
        }
        return String.format(getString(R.string.store_delivery_timeliness_content), dateArray[1], dateArray[2]);
    }

    /**
     * Despite its use for coupon errors, this updates the delivery explanation. The icon is
     * visible only in China and only for non-empty text. The dialog is created on the first call
     * and gets the text on every call, even empty text.
     */
    @Override
    public void showCouponError(String error) {
        if (!TextUtils.isEmpty(error) && RegionHelper.get().isChina()) {
            deliveryExplainIcon.setVisibility(View.VISIBLE);
        } else {
            deliveryExplainIcon.setVisibility(View.GONE);
        }
        if (deliveryExplainDialog == null) {
            deliveryExplainDialog = new PlaceOrderDeliveryExplainDialog(this);
        }
        deliveryExplainDialog.setExplainText(error);
    }

    /**
     * Stores the detail and repaints the product, presale, exchange, GST and price blocks. It then
     * starts the next load: in China the coupon, coins or installment chain; elsewhere delivery
     * and payment, if those are not loaded yet. A null detail is ignored.
     */
    @Override
    public void showOrderDetail(PlaceOrderDetailEntity data) {
        if (data == null) {
            return;
        }
        int type = Integer.parseInt(purchaseType);
        Boolean isShowCouponChoiceTmp;
        // Without a caller setting, the coupon row is hidden for types 3, 6, 7, 9, 11, 12, 13 and
        // 14. A caller setting replaces that choice, and for type 15 a non-null server
        // isSupportCoupon wins over both. For example, type 15 with caller false and server true
        // gives true.
        if (couponChoiceSetting == null) {
            isShowCouponChoiceTmp = !(type == 3 || type == 6 || type == 7 || type == 9
                    || type == 11 || type == 12 || type == 13 || type == 14);
        } else {
            isShowCouponChoiceTmp = couponChoiceSetting;
        }
        if (type == 15 && data.isSupportCoupon != null) {
            isShowCouponChoiceTmp = data.isSupportCoupon;
        }
        couponChoiceEnabled = isShowCouponChoiceTmp;
        // Coins are allowed except for types 9, 11, 12, 13 and 14. For type 15 a non-null server
        // isSupportIntegral replaces that.
        integralEnabled = !(type == 9 || type == 11 || type == 12 || type == 13 || type == 14);
        if (type == 15 && data.isSupportIntegral != null) {
            integralEnabled = data.isSupportIntegral;
        }
        // Assigned after the flags and before hideLoading, which reads the detail.
        orderDetail = data;
        // Type 9 always shows the coupon row, but it cannot be clicked and shows the "not used"
        // text instead of an amount. The remind view is bound only in this case.
        if (type == 9) {
            couponLayout.setVisibility(View.VISIBLE);
            couponLayout.setClickable(false);
            couponText.setVisibility(View.GONE);
            couponNotUseText.setVisibility(View.VISIBLE);
            remindView.setVisibility(View.VISIBLE);
            remindView.bindData(orderDetail);
        } else {
            couponLayout.setVisibility(isShowCouponChoiceTmp ? View.VISIBLE : View.GONE);
            couponLayout.setClickable(true);
            couponText.setVisibility(View.VISIBLE);
            couponNotUseText.setVisibility(View.GONE);
            remindView.setVisibility(View.GONE);
        }
        // Re-runs the COD restriction check and the submit state against the new detail.
        hideLoading();
        productView.bindData(orderDetail);
        presaleStateView.bindData(orderDetail.depositPresale, orderDetail.hasDiscountProduct());
        exchangeView.bind(orderDetail.getChooseExchangeEntity());
        boolean isSupportInvoice = data.isSupportGstInvoice();
        inGstView.setVisibility(isSupportInvoice ? View.VISIBLE : View.GONE);
        if (isSupportInvoice) {
            inGstView.bindGst(data.userGstInvoiceDto);
        }
        // Type 9 with deposit presale data shows the deposit block instead of the price breakdown.
        // The bottom line shows the total deposit with a saving of 0.
        if (type == 9 && orderDetail.depositPresale != null) {
            priceInfoView.setVisibility(View.GONE);
            depositPriceInfoView.setVisibility(View.VISIBLE);
            depositQuantityText.setText(String.valueOf(orderDetail.quantity));
            depositDepositText.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.depositPresale.totalDepositAmount)));
            showBottomPrice(orderDetail.depositPresale.totalDepositAmount, 0);
        } else {
            priceInfoView.setVisibility(View.VISIBLE);
            depositPriceInfoView.setVisibility(View.GONE);
            quantityValueText.setText(String.valueOf(orderDetail.quantity));
            totalValueText.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.skuTotalAmount)));
            gstValueText.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.totalTaxRate)));
            // When integral is positive but integralAmount is 0, only the coin count is shown;
            // otherwise the count and the amount. For example, integral 200 with amount 0 shows
            // the count-only format.
            coinsValueText.setText(orderDetail.integral > 0 && orderDetail.integralAmount == 0 ?
                    String.format(getResources().getString(R.string.store_coins_num_format), String.valueOf(orderDetail.integral))
                    : String.format(getResources().getString(R.string.store_coins_num_amount_format), orderDetail.integral,
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.integralAmount)));
            depositValueText.setText(String.format(getResources().getString(R.string.store_discount_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.depositAmount)));
            // The deposit line is hidden only when depositAmount is exactly 0.
            depositColonText.setVisibility(orderDetail.depositAmount == 0 ? View.GONE : View.VISIBLE);
            depositValueText.setVisibility(orderDetail.depositAmount == 0 ? View.GONE : View.VISIBLE);
            discountValueText.setText(String.format(getResources().getString(R.string.store_discount_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.orderDiscountAmount)));
            discountColonExchangeText.setVisibility(orderDetail.isShowExchangeDiscount() ? View.VISIBLE : View.GONE);
            discountValueExchangeText.setVisibility(orderDetail.isShowExchangeDiscount() ? View.VISIBLE : View.GONE);
            // The trade-in discount shows as 0 when there is no instant detail or the amount is
            // negative.
            float exchangeDiscount = (orderDetail.exchangeInstantDetailRsp == null || orderDetail.exchangeDiscountAmount < 0) ?
                    0 : orderDetail.exchangeDiscountAmount;
            discountValueExchangeText.setText(String.format(getResources().getString(R.string.store_discount_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(exchangeDiscount)));
            deliveryValueText.setText(String.format(getResources().getString(R.string.store_shipping_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.deliveryFee)));
            tcsValueText.setText(String.format(getResources().getString(R.string.store_shipping_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(orderDetail.tcsAmount)));
            showBottomPrice(orderDetail.orderTotalAmount, orderDetail.totalDiscountAmount);
        }
        // In China the delivery arrow and the payment row are hidden, and the chain starts at
        // coupons, then coins, then installments. Installments are skipped for types 9, 12 and 13,
        // and the submit state is refreshed in that last branch.
        if (RegionHelper.get().isChina()) {
            deliveryArrowIcon.setVisibility(View.GONE);
            paymentLayout.setVisibility(View.GONE);
            if (couponChoiceEnabled) {
                //中国站有优惠券
                showProgress();
                presenter.loadCoupon();
            } else if (integralEnabled) {
                //中国站没有优惠券，有积分抵扣
                showProgress();
                presenter.loadCoinsDeduction();
            } else {
                if (type != 9 && type != 12 && type != 13) {
                    showProgress();
                    presenter.loadInstallment(orderDetail, offerAndCoupon);
                }
                presenter.updateSubmitState(address, deliveryService, orderDetail);
            }
        } else if (deliveryServiceList == null || deliveryServiceList.size() == 0) {
            showProgress();
            presenter.loadDeliveryAndPayment(mainSkuId, data.confirmItems, orderDetail);
        }
        if (type == 12 || type == 13) {
            crowTncLayout.setVisibility(View.VISIBLE);
        } else {
            crowTncLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the service list and selects entry 0. A null or empty list clears the list but
     * leaves the previous deliveryService and its text unchanged.
     */
    @Override
    public void showDeliveryServices(List<PlaceOrderDeliveryServiceEntity> data) {
        deliveryServiceList.clear();
        if (data != null) {
            deliveryServiceList.addAll(data);
        }
        if (data != null && data.size() > 0) {
            // The assignment inside the argument sets the field before setDeliveryService sets it
            // again to the same value.
            setDeliveryService(deliveryService = deliveryServiceList.get(0));
            presenter.updateSubmitState(address, deliveryService, orderDetail);
        }
    }

    /**
     * Null clears the field but leaves the last service name on screen.
     */
    public void setDeliveryService(PlaceOrderDeliveryServiceEntity data) {
        deliveryService = data;
        if (data != null) {
            deliveryText.setText(data.wmsName);
        }
    }

    /**
     * Fills the payment list only when the order has a prepaid offer, selects entry 0 without
     * recalculating, and otherwise hides the row. It then continues the chain: coupon, else coins,
     * else a direct recalculation with the current payment. It returns early without an order
     * detail.
     */
    @Override
    public void showPaymentMethods(List<PlaceOrderPaymentEntity> data) {
        if (orderDetail == null) {
            return;
        }
        if (orderDetail.hasPrepaidOffer) {
            // resetPaymentState passes a copy, so clearing paymentList here does not empty the
            // argument before addAll.
            paymentList.clear();
            if (data != null && data.size() > 0) {
                // A leading PREPAID entry gets the order's prepaid remark as its description. The
                // passed entity is changed in place.
                if ("PREPAID".equals(data.get(0).payMode)) {
                    data.get(0).desc = orderDetail.prepaidRemark;
                }
                paymentList.addAll(data);
            }
            if (paymentList == null || paymentList.size() == 0) {
                paymentLayout.setVisibility(View.GONE);
            } else {
                paymentLayout.setVisibility(View.VISIBLE);
                setPayment(payment = paymentList.get(0), false);
                presenter.updateSubmitState(address, deliveryService, orderDetail);
            }
        } else {
            paymentLayout.setVisibility(View.GONE);
        }
        if (couponChoiceEnabled) {
            presenter.loadCoupon();
        } else if (integralEnabled) {
            presenter.loadCoinsDeduction();
        } else {
            this.setPayment(payment, true);
        }
    }

    /**
     * Updates the payment row. The description line shows only for non-empty text. When
     * needToCalcOffer is true, the offer is recalculated with the current coupon and coins, which
     * needs orderDetail to be non-null.
     */
    public void setPayment(PlaceOrderPaymentEntity data, boolean needToCalcOffer) {
        this.payment = data;
        if (data == null) {
            paymentText.setText("");
            paymentDescText.setText("");
            paymentDescText.setVisibility(View.GONE);
        } else {
            paymentText.setText(data.displayName);
            paymentDescText.setText(data.desc);
            paymentDescText.setVisibility(!TextUtils.isEmpty(data.desc) ? View.VISIBLE : View.GONE);
        }
        if (needToCalcOffer) {
            showProgress();
            presenter.calculateOffer(coupon, payment, coinsView.getCheckDeductionEntity(), orderDetail.chooseSupportType);
        }
    }

    /**
     * 0 or less turns off the part-COD rule.
     */
    @Override
    public void setCodThreshold(int codThreshold) {
        this.orderThreshold = codThreshold;
    }

    /**
     * Passes the presenter's selected period and list, plus the launch period, to the other view.
     */
    @Override
    public void showInstallmentPlans(int selectPeriod, List<PlaceOrderInstallmentEntity> list) {
        if (otherView != null) {
            otherView.setInstallments(selectPeriod, list, hbPeriod);
        }
    }

    /**
     * Stores the coupon and shows the bank-offer hint only when the order has a bank offer and the
     * coupon disables it. Exactly one follow-up load starts: coins first if they are allowed but
     * not loaded yet, since that callback recalculates itself, otherwise calculateOffer directly.
     */
    @Override
    public void showSelectedCoupon(CouponEntity couponEntity) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        coupon = couponEntity;
        couponText.setText("");
        if (coupon != null && orderDetail != null && orderDetail.hasBankOffer != null && orderDetail.hasBankOffer && coupon.isDisableBankOffer) {
            couponHintText.setVisibility(View.VISIBLE);
        } else {
            couponHintText.setVisibility(View.GONE);
        }
        showProgress();
        if (integralEnabled && coinsDeduction == null) {
            //访问了积分流程但是coins为空
            presenter.loadCoinsDeduction();
        } else {
            presenter.calculateOffer(coupon, payment, coinsView.getCheckDeductionEntity(), orderDetail.chooseSupportType);
        }
    }

    /**
     * Keeps the deduction so showSelectedCoupon will not load it again. It binds the view, then
     * recalculates with whatever entity the view reports as checked.
     */
    @Override
    public void showCoinsDeduction(PlaceOrderCoinsDeductionEntity data) {
        coinsDeduction = data;
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        coinsView.bindEntity(data);
        showProgress();
        presenter.calculateOffer(coupon, payment, coinsView.getCheckDeductionEntity(), orderDetail.chooseSupportType);
    }

    /**
     * Stores the result even on failure, so offerAndCoupon can be non-null while result is false,
     * and later part-COD checks then use its total. On failure the price block is redrawn from
     * orderDetail; on success from data. The trade-in discount line always comes from orderDetail.
     */
    @Override
    public void showOfferAndCoupons(boolean result, String errorMsg, PlaceOrderOfferAndCouponEntity data) {
        offerAndCoupon = data;
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        if (!result || data == null) {
            // The failure path repeats the showOrderDetail price rendering, including the type-9
            // deposit layout.
            if (Integer.parseInt(purchaseType) == 9 && orderDetail.depositPresale != null) {
                priceInfoView.setVisibility(View.GONE);
                depositPriceInfoView.setVisibility(View.VISIBLE);
                depositQuantityText.setText(String.valueOf(orderDetail.quantity));
                depositDepositText.setText(String.format(getResources().getString(R.string.store_sku_price),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(orderDetail.depositPresale.totalDepositAmount)));
                showBottomPrice(orderDetail.depositPresale.totalDepositAmount, 0);
            } else {
                couponText.setText("");
                priceInfoView.setVisibility(View.VISIBLE);
                depositPriceInfoView.setVisibility(View.GONE);
                quantityValueText.setText(String.valueOf(orderDetail.quantity));
                totalValueText.setText(String.format(getResources().getString(R.string.store_sku_price),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(orderDetail.skuTotalAmount)));
                gstValueText.setText(String.format(getResources().getString(R.string.store_sku_price),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(orderDetail.totalTaxRate)));
                coinsValueText.setText(orderDetail.integral > 0 && orderDetail.integralAmount == 0 ?
                        String.format(getResources().getString(R.string.store_coins_num_format), String.valueOf(orderDetail.integral))
                        : String.format(getResources().getString(R.string.store_coins_num_amount_format), orderDetail.integral,
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(orderDetail.integralAmount)));
                depositValueText.setText(String.format(getResources().getString(R.string.store_discount_price),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(orderDetail.depositAmount)));
                depositColonText.setVisibility(orderDetail.depositAmount == 0 ? View.GONE : View.VISIBLE);
                depositValueText.setVisibility(orderDetail.depositAmount == 0 ? View.GONE : View.VISIBLE);
                discountValueText.setText(String.format(getResources().getString(R.string.store_discount_price),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(orderDetail.orderDiscountAmount)));
                deliveryValueText.setText(String.format(getResources().getString(R.string.store_shipping_price),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(orderDetail.deliveryFee)));
                tcsValueText.setText(String.format(getResources().getString(R.string.store_shipping_price),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(orderDetail.tcsAmount)));
                showBottomPrice(orderDetail.orderTotalAmount, orderDetail.totalDiscountAmount);
            }
        } else {
            // The coupon amount is shown only when it is positive; 0 or less clears the text.
            if (data.couponAmount > 0) {
                couponText.setText(String.format(getResources().getString(R.string.store_discount_price),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(data.couponAmount)));
            } else {
                couponText.setText("");
            }
            totalValueText.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(data.skuTotalAmount)));
            gstValueText.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(data.totalTaxRate)));
            coinsValueText.setText(data.integral > 0 && data.integralAmount == 0 ?
                    String.format(getResources().getString(R.string.store_coins_num_format), String.valueOf(data.integral))
                    : String.format(getResources().getString(R.string.store_coins_num_amount_format), data.integral,
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(data.integralAmount)));
            discountValueText.setText(String.format(getResources().getString(R.string.store_discount_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(data.orderDiscountAmount)));
            deliveryValueText.setText(String.format(getResources().getString(R.string.store_shipping_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(data.deliveryFee)));
            tcsValueText.setText(String.format(getResources().getString(R.string.store_shipping_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(data.tcsAmount)));
            showBottomPrice(data.orderTotalAmount, data.totalDiscountAmount);
        }
        discountColonExchangeText.setVisibility(orderDetail.isShowExchangeDiscount() ? View.VISIBLE : View.GONE);
        discountValueExchangeText.setVisibility(orderDetail.isShowExchangeDiscount() ? View.VISIBLE : View.GONE);
        float exchangeDiscount = (orderDetail.exchangeInstantDetailRsp == null || orderDetail.exchangeDiscountAmount < 0) ?
                0 : orderDetail.exchangeDiscountAmount;
        discountValueExchangeText.setText(String.format(getResources().getString(R.string.store_discount_price),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(exchangeDiscount)));
        // Re-runs the COD check against the new totals. That can change the payment and start
        // another calculation.
        hideLoading();
        // In China, every type except 9, 12 and 13 reloads installments with the fresh offer.
        if (RegionHelper.get().isChina()
                && !String.valueOf(9).equals(purchaseType)
                && !String.valueOf(12).equals(purchaseType)
                && !String.valueOf(13).equals(purchaseType)
        ) {
            showProgress();
            presenter.loadInstallment(orderDetail, offerAndCoupon);
        }
    }

    /**
     * A negative total is clamped to 0 before the span is built. The red colour runs from
     * character 4 in China, or 7 elsewhere, to the end of the text, so the built text must be at
     * least that long for setSpan. The "saved" line shows only for a positive discount.
     */
    private void showBottomPrice(float totalPrice, float totalDiscount) {
        SpannableString totalAmountTips = RmStoreCommonUtils.buildTotalPriceSpan(this, totalPrice < 0 ? 0 : totalPrice, 12);
        int colorStartIndex = RegionHelper.get().isChina() ? 4 : 7;
        totalAmountTips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.store_color_fe122f)),
                colorStartIndex, totalAmountTips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceBottomText.setText(totalAmountTips);
        bottomSaveText.setVisibility(totalDiscount > 0f ? View.VISIBLE : View.GONE);
        bottomSaveText.setText(String.format(getString(R.string.store_sku_amount_saved_format),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(totalDiscount)));
    }

    /**
     * Picks one of four dialogs. With a protection-service product and a prepaid offer: if enable,
     * cancel calls onSwitchToDeferred and confirm calls onSwitchToInstant; if not, a single dialog
     * with the close button hidden only allows onSwitchToDeferred. Otherwise: if enable, cancel
     * calls onSwitchToInstant and confirm calls resetPaymentState; if not, cancel calls
     * onSwitchToDeferred and confirm calls resetPaymentState.
     */
    @Override
    public void setDeferredExchangeAvailable(boolean enable) {
        View.OnClickListener resetOnClickListener = this::resetPaymentState;
        View.OnClickListener onUpdateInstantClickListener = this::onSwitchToInstant;
        View.OnClickListener onUpdateDeferredClickListener = this::onSwitchToDeferred;
        // Reads orderDetail directly, so this must only be called after the detail has loaded.
        boolean isHasPrePaid = orderDetail.hasPrepaidOffer;
        boolean isIrc = orderDetail.hasProtectionServiceProduct();
        if (isIrc && isHasPrePaid) {
            if (enable) {
                RmDialog dialog = new RmDialog(this);
                dialog.refreshView(getString(R.string.store_exchange_place_order_unable_to_switch3_hint),
                        getString(R.string.store_cancel), getString(R.string.store_deferred));
                dialog.setOnCancelClickListener(view -> {
                    dialog.cancel();
                    onUpdateDeferredClickListener.onClick(view);
                });
                dialog.setOnConfirmClickListener(view -> {
                    dialog.cancel();
                    onUpdateInstantClickListener.onClick(view);
                });
                dialog.show();
            } else {
                RmSingleDialog dialog = new RmSingleDialog(this);
                dialog.refreshView(getString(R.string.store_exchange_place_order_unable_to_switch4_hint),
                        getString(R.string.store_confirm));
                dialog.setOnConfirmClickListener(view -> {
                    dialog.cancel();
                    onUpdateDeferredClickListener.onClick(view);
                });
                dialog.setCloseVisible(false);
                dialog.show();
            }

        } else {
            if (enable) {
                RmDialog dialog = new RmDialog(this);
                dialog.refreshView(getString(R.string.store_exchange_place_order_unable_to_switch1_hint),
                        getString(R.string.store_deferred), getString(R.string.store_instant));
                dialog.setOnCancelClickListener(view -> {
                    dialog.cancel();
                    onUpdateInstantClickListener.onClick(view);
                });
                dialog.setOnConfirmClickListener(view -> {
                    dialog.cancel();
                    resetOnClickListener.onClick(view);
                });
                dialog.show();
            } else {
                RmDialog dialog = new RmDialog(this);
                dialog.refreshView(getString(R.string.store_exchange_place_order_unable_to_switch2_hint),
                        getString(R.string.store_cancel), getString(R.string.store_instant));
                dialog.setOnCancelClickListener(view -> {
                    dialog.cancel();
                    onUpdateDeferredClickListener.onClick(view);
                });
                dialog.setOnConfirmClickListener(view -> {
                    dialog.cancel();
                    resetOnClickListener.onClick(view);
                });
                dialog.show();
            }
        }
    }

    /**
     * 重置支付方式
     */
    private void resetPaymentState(View v) {
        // Turns off coupons and coins, clears the coupon, payment and offer, strips a leading
        // PREPAID entry from a copy of the list, clears the coins view and hides the coupon row.
        // Because both flags are now false, showPaymentMethods ends in setPayment(payment, true)
        // and one offer recalculation.
        if (orderDetail == null) {
            return;
        }
        couponChoiceEnabled = false;
        integralEnabled = false;
        payment = null;
        coupon = null;
        offerAndCoupon = null;
        // Works on a copy so the removal does not alter paymentList, which showPaymentMethods
        // clears and refills from this copy.
        List<PlaceOrderPaymentEntity> paymentListTmp = new ArrayList<>(paymentList);
        if (paymentListTmp.size() > 0 && "PREPAID".equals(paymentListTmp.get(0).payMode)) {
            //最外层移除预支付方式
            paymentListTmp.remove(0);
        }
        coinsView.bindEntity(null);
        couponLayout.setVisibility(View.GONE);
        showPaymentMethods(paymentListTmp);
    }

    private void onSwitchToInstant(View v) {
        if (orderDetail == null) {
            return;
        }
        // Adds the trade-in discount back into the order total. For example, a total of 10000 with
        // an exchange discount of 1500 becomes 11500. The instant detail is then dropped and the
        // exchange view is rebound before recalculating.
        orderDetail.orderTotalAmount = BigDecimalUtil.sum(orderDetail.orderTotalAmount + orderDetail.exchangeDiscountAmount);
        orderDetail.exchangeInstantDetailRsp = null;
        orderDetail.chooseSupportType = 2; //切换至“延迟补差”
        exchangeView.bind(orderDetail.getChooseExchangeEntity());
        showProgress();
        presenter.calculateOffer(coupon, payment, coinsView.getCheckDeductionEntity(), orderDetail.chooseSupportType);
    }

    private void onSwitchToDeferred(View v) {
        if (orderDetail == null) {
            return;
        }
        // Type 0 with both exchange details cleared leaves no chosen exchange entity to bind. The
        // order total is not adjusted here.
        orderDetail.chooseSupportType = 0;
        orderDetail.exchangeInstantDetailRsp = null;
        orderDetail.exchangeDeferredDetailRsp = null;
        exchangeView.bind(orderDetail.getChooseExchangeEntity());
        showProgress();
        presenter.calculateOffer(coupon, payment, coinsView.getCheckDeductionEntity(), orderDetail.chooseSupportType);
    }

    @Override
    public void setSubmitEnabled(boolean isShow) {
        // The selected state is what the pay button's click handler checks.
        payText.setSelected(isShow);
    }

    @Override
    public void hideLoading() {
        // The same part-COD rule as onPaymentClick, using the offer total when an offer exists.
        // For example, threshold 5000 and an order total of 4000 with no offer gives false.
        boolean isPartCod = orderThreshold > 0
                && (offerAndCoupon != null && offerAndCoupon.orderTotalAmount > orderThreshold
                || offerAndCoupon == null && orderDetail.orderTotalAmount > orderThreshold);
        // When COD is not allowed and COD is the current payment, it switches to payment entry 0,
        // or null, and recalculates. An open payment dialog gets the list again with the
        // restriction flag. The submit state is refreshed in every case.
        if (isPartCod || orderDetail.hasProtectionServiceProduct()) {
            if (payment != null && payment.payMode.equals("COD")) {
                if (paymentList == null || paymentList.size() == 0) {
                    setPayment(null, true);
                } else {
                    setPayment(paymentList.get(0), true);
                }
                if (paymentDialog != null) {
                    paymentDialog.setPayments(paymentList, 0, isPartCod || orderDetail.hasProtectionServiceProduct());
                }
            }
        }
        presenter.updateSubmitState(address, deliveryService, orderDetail);
    }

    /**
     * Handles the email save result. On success the overlay closes and performClick repeats the
     * pay tap, now with the email saved. On failure the address email is blanked, so the next pay
     * tap opens the overlay again.
     */
    @Override
    public void showSubmitResult(boolean result, String msg) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        if (result) {
            emailEdit.setText("");
            KeyboardUtils.hideKeyboard(emailEdit);
            emailAddLayout.setVisibility(View.GONE);
            payText.performClick();
        } else {
            ToastUtils.show(msg);
            if (address != null) {
                address.email = "";
            }
        }
    }

    /**
     * Replaces any earlier pay-error dialog with a new one, passing empty button labels. Cancel
     * only closes it; confirm resubmits.
     */
    @Override
    public void showPayError(String data) {
        if (commonDialog != null) {
            commonDialog.cancel();
            commonDialog = null;
        }
        commonDialog = new RmDialog(this);
        commonDialog.setOnCancelClickListener(this::onMustUpdateCancel);
        commonDialog.setOnConfirmClickListener(this::onMustUpdateConfirm);
        commonDialog.refreshView(data, "", "");
        commonDialog.show();
    }

    private void onMustUpdateCancel(View v) {
        commonDialog.cancel();
    }

    /**
     * Resubmits with the same arguments as the pay button but with the flag false.
     */
    private void onMustUpdateConfirm(View v) {
        commonDialog.cancel();
        presenter.submitOrder(address, invoiceView.getInvoiceCategory(), invoiceView.getInvoiceTitle(),
                invoiceView.getInvoiceTaxNo(), deliveryService, payment, offerAndCoupon,
                purchaseType, orderDetail, mainSkuId, false, otherView.getCheckPeriod(), inviteId);
    }

    /**
     * Replaces any earlier address-error dialog; its single button only closes it.
     */
    @Override
    public void showAddressError(String error) {
        if (singleDialog != null) {
            singleDialog.cancel();
            singleDialog = null;
        }
        singleDialog = new RmSingleDialog(this);
        singleDialog.setOnConfirmClickListener(this::onAppStoreBackClick);
        singleDialog.refreshView(error, "");
        singleDialog.show();
    }

    private void onAppStoreBackClick(View v) {
        singleDialog.cancel();
    }

    /**
     * Keeps the id so a back press leads to the order list, and posts a bus event to close the
     * product detail page.
     */
    @Override
    public void onOrderCreated(String orderId) {
        pendingOrderId = orderId;
        RxBus2.getInstance().post("store_product_detail_need_close");
    }

    @Override
    public void showPaymentResult(boolean isReady, String orderId, String payUrl, String resultUrl) {
        // Only a result with isReady true moves on to payment and closes this page; false
        // leaves it open.
        if (isReady) {
            // Posts the user-count update before opening the payment page with the order id, both
            // URLs and the origin.
            RxBus2.getInstance().post("store_me_user_count_update", true);
            PayActivity.start(this, orderId, payUrl, resultUrl, origin);
            finish();
        }
    }

    /**
     * Posts the user-count update, opens COD verification for the order and phone number with the
     * origin, then closes this page.
     */
    @Override
    public void startCodVerification(String orderId, String phoneNum) {
        RxBus2.getInstance().post("store_me_user_count_update", true);
        CodActivity.start(this, orderId, phoneNum, origin);
        finish();
    }

    // Swallows clicks so they don't reach the views behind the email overlay.
    private static void onEmptyClick(View v) {
    }

}
