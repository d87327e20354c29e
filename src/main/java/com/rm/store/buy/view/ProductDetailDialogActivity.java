/*
 * Shows a product's colour and storage choices in a chooser dialog over an otherwise bare
 * activity, and turns the chooser's actions into presenter calls. initData reads the intent extras
 * into fields, loadData asks ProductDetailsPresent for the details, and the presenter answers
 * through the ProductDetailContract.View callbacks, where showColorAndCrowdfunding fills spuColors
 * and opens the chooser. After that, each selection resolves as spuColors[checked
 * colour].skus[checked storage], so spuColors and the chooser's checked positions are the shared
 * state read by the cart, order, coupon, MRP and installment code. Cancelling the chooser finishes
 * the activity, and a LoadBaseView overlay covers loading and error states while no colours are
 * loaded.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ListUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.RmSingleDialog;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.ProductDetailContract;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostSkuEntity;
import com.rm.store.buy.model.entity.OrderCheckErrorEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingSupportEntity;
import com.rm.store.buy.model.entity.ProductDetailRedEnvelopeEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionEntity;
import com.rm.store.buy.model.entity.ProductOfferMoreEntity;
import com.rm.store.buy.model.entity.RecommendEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;
import com.rm.store.buy.model.entity.SkuAccessoriesEntity;
import com.rm.store.buy.model.entity.SkuComboEntity;
import com.rm.store.buy.model.entity.SkuDiscountEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SpuColorEntity;
import com.rm.store.buy.present.ProductDetailsPresent;
import com.rm.store.buy.view.widget.ProductCouponPriceDialog;
import com.rm.store.buy.view.widget.ProductMRPInfoDialog;
import com.rm.store.common.other.BigDecimalUtil;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.TimeManager;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.discover.model.entity.ProductEvaluationEntity;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情弹框页面
 */
public class ProductDetailDialogActivity extends StoreBaseActivity implements ProductDetailContract.View {

    /**
     * Set only by setPresenter; initData creates a ProductDetailsPresent and adds it as a
     * lifecycle observer but never assigns this field itself.
     */
    private ProductDetailsPresent presenter;

    /**
     * Full-screen state overlay, used mainly while spuColors is still empty; once data is loaded
     * most feedback goes to the chooser or a toast instead.
     */
    private LoadBaseView loadView;

    /**
     * Created once in initChooseDialog and dropped in onDestroy; most callbacks below call it
     * without a null check, so they expect to run between initView and onDestroy.
     */
    private ProductChooseDialog chooseDialog;

    /**
     * At most one order-check dialog exists: showOrderCheckError cancels and replaces any earlier
     * instance before building a new one.
     */
    private RmDialog orderErrorDialog;

    /**
     * Same one-at-a-time rule as orderErrorDialog, kept by showOrderCheckDetail.
     */
    private RmSingleDialog singleDialog;

    private ProductMRPInfoDialog mrpInfoDialog;

    private ProductCouponPriceDialog couponPriceDialog;

    /**
     * Together with blindNo, decides in startPlaceOrder whether this activity closes after the
     * order page opens; both are also passed to every load, sku-status and order call.
     */
    private String realmeCode = "";

    private String inviteId = ""; // invite id

    /**
     * 来源
     */
    private String origin = "";

    private String blindNo = "";

    private String activityCode = "";

    /**
     * Passed unchanged to placeOrder from both the buy button and the order-error confirm path.
     */
    private String orderId = "";

    private String productId;

    private String skuId;

    private String liveBaseId;

    /**
     * Colour list whose entries each hold their skus; it is refilled in place by
     * showColorAndCrowdfunding, and the chooser's colour and storage positions index into it.
     */
    private List<SpuColorEntity> spuColors = new ArrayList<>();

    /**
     * Read from the intent with a default of 1; it picks the presenter's mode and value 11 stops
     * onStart from reloading coupons.
     */
    private int purchaseType;

    /**
     * Set from showColorAndCrowdfunding; its actCode and actStatus drive reserve toggling and it
     * is forwarded to placeOrder.
     */
    private ProductDetailCrowdfundingEntity crowdfundingEntity; // crowdfunding product info

    /**
     * 跳转商品详情入口
     */
    public static void start(Activity context, String productId, String skuId, String liveBaseId, String origin) {
        // A null activity or an empty product id returns without starting anything.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        Intent intent = new Intent(context, ProductDetailDialogActivity.class);
        // This entry always sends purchaseType 1, the same value initData falls back to when the
        // extra is absent.
        intent.putExtra("purchaseType", 1);
        intent.putExtra("product_id", productId);
        intent.putExtra("sku_id", skuId);
        intent.putExtra("liveBaseId", liveBaseId);
        intent.putExtra("origin", origin);
        context.startActivity(intent);
    }

    /**
     * Read from the intent in initData; updatePrice takes its depositExpandAmount off the
     * installment sum, and it is forwarded to the chooser and placeOrder.
     */
    private BalanceCheckEntity balanceCheckEntity;

    /**
     * Sku ids, main sku plus checked fittings and packages, for which installment plans were last
     * requested.
     */
    private List<String> selectedSkuIds = new ArrayList<>();

    /**
     * Compared with the freshly computed sum in updatePrice; together with selectedSkuIds it
     * decides whether installment plans are requested again.
     */
    private float lastPrice;

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_product_details_dialog);
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        this.presenter = (ProductDetailsPresent) presenter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Push extras are handed over before anything else so the push token is updated even if
        // the activity finishes right after.
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));
        purchaseType = getIntent().getIntExtra("purchaseType", 1);
        // The presenter's mode depends on purchaseType, so the extra must be read before this
        // line.
        ProductDetailsPresent productDetailsPresent = new ProductDetailsPresent(this, purchaseType);
        getLifecycle().addObserver(productDetailsPresent);
        productId = getIntent().getStringExtra("product_id"); // 商品id
        skuId = getIntent().getStringExtra("sku_id"); // sku id
        realmeCode = getIntent().getStringExtra("realme_code");
        balanceCheckEntity = getIntent().getParcelableExtra("balanceCheckEntity");
        blindNo = getIntent().getStringExtra("blindNo");
        orderId = getIntent().getStringExtra("order_id");
        activityCode = getIntent().getStringExtra("activityCode");
        liveBaseId = getIntent().getStringExtra("liveBaseId");
        origin = getIntent().getStringExtra("origin");
        inviteId = getIntent().getStringExtra("inviteId");
        // finish only schedules closing; the method still goes on to default origin and send the
        // entry event.
        if (TextUtils.isEmpty(productId)) {
            finish();
        }
        // Defaulting origin before trackEvent makes the entry event carry "other" rather than an
        // empty origin.
        if (TextUtils.isEmpty(origin)) {
            origin = "other";
        }
        // Baseline login state; onStart compares against it to notice a login made while this
        // activity was in the background.
        loggedIn = RmStoreUser.getInstance().isLoggedIn();
        trackEvent("PDEntranceV2", "empty"); // 打点
    }

    @Override
    public void initView() {
        loadView = findViewById(R.id.view_base);
        // Loading shows on a transparent background, while showError and showLoading switch the
        // overlay to a grey one.
        loadView.getLoadingView().setBackgroundColor(getResources().getColor(R.color.transparent));
        // Retry simply reruns loadData, which first puts the overlay back into its loading state.
        loadView.getErrorTryView().setOnClickListener(this::onRetryClick);
        initChooseDialog();
        initCouponDialog();
    }

    /**
     * 网络错误、请求失败，点击重试
     */
    private void onRetryClick(View view) {
        // 再次请求数据
        loadData();
    }

    /**
     * 显示当前选中 sku 的 MRP 信息弹框
     */
    private void onAppStoreBackClick(View view) {
        if(mrpInfoDialog == null) {
            mrpInfoDialog = new ProductMRPInfoDialog(this);
        }
        // Resolves the currently checked sku from the chooser's colour and storage positions
        // before binding it to the MRP dialog.
        final SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
        mrpInfoDialog.bindSku(skuEntity);
        mrpInfoDialog.show();
    }

    /**
     * The listener is attached only the first time the chooser is built, while the cancel listener
     * is set again on each call.
     */
    public void initChooseDialog() {
        if (chooseDialog == null) {
            chooseDialog = new ProductChooseDialog(this, purchaseType);
            chooseDialog.setChangeListener(new ProductChooseDialog.OnChooseChangeListener() {
                @Override
                public void onShowCountDown(long diffTime) {
                    presenter.startCountdown(diffTime);
                }

                @Override
                public void onSkuChanged() {
                    presenter.cancelCountdown();
                }

                @Override
                public void onColorChanged(int parentIndex, int childIndex) {
                    // parentIndex is the previously checked colour and childIndex the new one; the
                    // guard only checks the old colour's skus.
                    if (spuColors == null || spuColors.size() == 0 || spuColors.get(parentIndex).skus == null || spuColors.get(parentIndex).skus.size() == 0) {
                        return;
                    }
                    // The spec is read from the old colour at the current storage position, so the
                    // presenter can pick a matching default sku in the new colour.
                    final SkuEntity skuEntity = spuColors.get(parentIndex).skus.get(chooseDialog.getCheckedStoragePos());
                    presenter.chooseDefaultSku(childIndex, spuColors.get(childIndex), skuEntity.spec, realmeCode, blindNo);
                    presenter.updateSkuStatus(purchaseType, productId, spuColors.get(childIndex).colorId, "", realmeCode, blindNo, activityCode, childIndex, skuEntity.spec);
                }

                @Override
                public void onStorageChanged(int skuIndex) {
                    // The checked colour stays the same; only the sku index changes, and
                    // showQuantityRange rebinds the chooser and reprices.
                    showQuantityRange(chooseDialog.getCheckedColorPos(), skuIndex);
                }

                @Override
                public void onQuantityChanged(int quantity) {
                    // Quantity, accessory and discount changes all lead to the same installment
                    // recomputation in updatePrice.
                    updatePrice();
                }

                @Override
                public void onAccessoriesChanged() {
                    updatePrice();
                }

                @Override
                public void onDiscountChanged() {
                    updatePrice();
                }

                @Override
                public void onConfirmClick() {
                    if (spuColors == null || spuColors.size() == 0 || spuColors.get(chooseDialog.getCheckedColorPos()).skus == null || spuColors.get(chooseDialog.getCheckedColorPos()).skus.size() == 0) {
                        return;
                    }

                    final SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
                    // Sends the checked sku with quantity, accessories, discount map, protection
                    // choice and liveBaseId; the empty first argument is passed as is.
                    presenter.addToCart("", skuEntity, chooseDialog.getQuantity(), chooseDialog.getAccessoriesCheck(), chooseDialog.getDiscountSkuMap(), chooseDialog.getProtectionCheck(), liveBaseId);
                }

                @Override
                public void onNotifyPrepare() {
                    trackEvent("PDDialogNotifyMeV2", "empty"); // 打点
                }

                @Override
                public void onNotifyMe(String key, String value) {
                    presenter.notifyMe(key, productId, value);
                }

                @Override
                public void onMrpClick(View view) {
                    onAppStoreBackClick(view);
                }

                @Override
                public void onCouponHintClick() {
                    showCouponPriceDialog();
                }

                @Override
                public void onReserveChanged(boolean isChecked) {
                    // Checked subscribes to the crowdfunding activity and unchecked unsubscribes,
                    // both keyed by the entity stored from showColorAndCrowdfunding.
                    if (isChecked) {
                        // 订阅
                        presenter.subscribeCrowdfunding(crowdfundingEntity.actCode, crowdfundingEntity.actStatus);
                    } else {
                        // 取消预约
                        presenter.unsubscribeCrowdfunding(crowdfundingEntity.actCode, crowdfundingEntity.actStatus);
                    }
                }

                @Override
                public void onBuyClick(boolean oneAmount, boolean isCheckEMI) {
                    if (spuColors == null || spuColors.size() == 0 ||
                        spuColors.get(chooseDialog.getCheckedColorPos()).skus == null ||
                        spuColors.get(chooseDialog.getCheckedColorPos()).skus.size() == 0) {
                        return;
                    }
                    // The confirm event is tracked only after the guard passes, so taps with no
                    // skus loaded are not counted.
                    trackEvent("PDDialogConfirmV2", "empty");
                    final SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
                    // oneAmount comes from the chooser's button; orderId, balanceCheckEntity and
                    // crowdfundingEntity come from the activity's own fields.
                    presenter.placeOrder(purchaseType, skuEntity, chooseDialog.getQuantity(), chooseDialog.getAccessoriesCheck(), chooseDialog.getDiscountSkuMap(), chooseDialog.getProtectionCheck(), "", realmeCode, blindNo,
                        orderId, balanceCheckEntity, crowdfundingEntity, oneAmount, liveBaseId);
                }

                // These chooser callbacks are left empty, so combo, price and remind changes from
                // the chooser are not acted on here.
                @Override
                public void onComboChanged(List<SkuComboEntity> comboEntities, int quantity) {

                }

                @Override
                public void onPriceChanged(SpannableString showVtbPrice, BalanceCheckEntity balanceCheckEntity) {

                }

                @Override
                public void onPriceChanged(SpannableString payText, float[] rmFlashSale) {

                }

                @Override
                public void onRemindChanged(boolean reward) {

                }
            });
        }
        // Cancelling the chooser, by back key or outside tap, leads through onChooseDismiss and
        // showEmptyState to finish, closing the whole activity.
        chooseDialog.setOnCancelListener(this::onChooseDismiss);
    }

    private void onChooseDismiss(DialogInterface dialog) {
        showEmptyState();
    }

    /**
     * 初始化价格查看更多的Dialog
     */
    private void initCouponDialog() {
        if (couponPriceDialog == null) {
            couponPriceDialog = new ProductCouponPriceDialog(this);
            // A coupon picked in the price dialog is claimed through the presenter with false as
            // its first argument.
            couponPriceDialog.setViewClickListener(this::onCouponSelected);
        }
    }

    private void onCouponSelected(ProductCouponEntity entity) {
        presenter.receiveCoupon(false, entity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the presenter can handle flows it started, such as login.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean loggedIn;

    @Override
    protected void onStart() {
        super.onStart();
        boolean isLogged = RmStoreUser.getInstance().isLoggedIn();
        // Only a switch from logged out at start-up to logged in now goes on; for example, a user
        // who logs in on another screen and returns triggers one coupon reload, after which
        // loggedIn is true and later onStart calls return early.
        if (loggedIn) {
            return;
        }
        if (!isLogged) {
            return;
        }
        loggedIn = RmStoreUser.getInstance().isLoggedIn();
        // Coupons are loaded for the first sku of the first colour, and only when that sku exists.
        if (spuColors != null && spuColors.size() > 0 && spuColors.get(0).skus != null && spuColors.get(0).skus.size() > 0) {
            // purchaseType 11 never reloads coupons here.
            if (purchaseType == 11) {
                return;
            }
            presenter.loadCoupons(productId, spuColors.get(0).skus.get(0).skuId);
        }
    }

    /**
     * 按返回键
     */
    @Override
    public void onBackPressed() {
        // With the chooser open, back cancels it, which in turn finishes the activity through the
        // cancel listener.
        if(chooseDialog.isShowing()) {
            chooseDialog.cancel();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are cancelled and dropped here so that no dialog window outlives the activity.
        // The MRP and coupon price dialogs are only cancelled: a late coupon result still calls
        // couponPriceDialog.
        if (chooseDialog != null) {
            chooseDialog.cancel();
            chooseDialog = null;
        }
        if (orderErrorDialog != null) {
            orderErrorDialog.cancel();
            orderErrorDialog = null;
        }
        if (singleDialog != null) {
            singleDialog.cancel();
            singleDialog = null;
        }
        if (mrpInfoDialog != null) {
            mrpInfoDialog.cancel();
        }
        if (couponPriceDialog != null) {
            couponPriceDialog.cancel();
        }
    }

    @Override
    public void loadData() {
        // The loading state is shown first, then the details and the delivery ETA are requested
        // with an empty argument.
        finishRefresh();
        // 加载商品详情
        presenter.loadProductDetails(purchaseType, productId, "", "", realmeCode, blindNo, activityCode, skuId);
        presenter.loadDeliveryEta("");
    }

    @Override
    public void finishRefresh() {
        // Without loaded colours the full overlay shows loading; once colours exist, an open
        // chooser shows its own loading instead.
        if (spuColors == null || spuColors.size() == 0) {
            loadView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.LOADING);
        } else {
            if (chooseDialog.isShowing()) {
                chooseDialog.showLoading();
            } else {
                loadView.setVisibility(View.VISIBLE);
                loadView.showWithState(LoadBaseView.LOADING);
            }
        }
    }

    @Override
    public void showError(String msg) {
        // 数据为null 或者 size 为 0，才显示错误下面遮罩
        if (spuColors == null || spuColors.size() == 0) {
            // With no colours loaded, the overlay switches to a grey error page whose retry view
            // reruns loadData, and the message is also toasted.
            loadView.setBackgroundColor(getResources().getColor(R.color.store_color_eeeeee));
            loadView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.ERROR);
            // 显示弹层
            ToastUtils.show(msg);
        } else {
            // With colours loaded, the overlay is hidden and the error goes into the open chooser,
            // or to a toast when the chooser is closed.
            loadView.setBackgroundColor(getResources().getColor(R.color.transparent));
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
            if (chooseDialog.isShowing()) {
                chooseDialog.showError(msg);
            } else {
                // 显示弹层
                ToastUtils.show(msg);
            }
        }
    }

    @Override
    public void showLoading() {
        // Grey background with the overlay in its NO_DATA state.
        loadView.setBackgroundColor(getResources().getColor(R.color.store_color_eeeeee));
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void hideLoading() {
        // The chooser's own loading is hidden when it is open; otherwise the overlay is set to
        // success and hidden.
        if (chooseDialog.isShowing()) {
            chooseDialog.hideLoading();
        } else {
            loadView.setBackgroundColor(getResources().getColor(R.color.transparent));
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showColorAndCrowdfunding(List<SpuColorEntity> entityList, ProductDetailCrowdfundingEntity crowdfundingEntity) {
        // 回显sku 信息到抽屉
        spuColors.clear();
        // A null list leaves spuColors empty, and the chooser still opens with that empty list.
        if (entityList != null) {
            spuColors.addAll(entityList);
        }
        this.crowdfundingEntity = crowdfundingEntity;
        // The chooser receives the same list instance as spuColors, so both must not be swapped
        // out separately.
        chooseDialog.setData(spuColors, realmeCode, blindNo, balanceCheckEntity, crowdfundingEntity);
        chooseDialog.show();
    }

    @Override
    public void showSkuState(int colorIndex, int skuIndex, boolean customSale) {
        // customSale is not used; only the colour and sku indices reach showQuantityRange.
        showQuantityRange(colorIndex, skuIndex);
    }

    @Override
    public void showQuantityRange(int defSkuIndex, int layoutPosition) {
        // 外部颜色判空
        if (spuColors != null && spuColors.size() != 0 &&
                spuColors.get(defSkuIndex).skus != null && spuColors.get(defSkuIndex).skus.size() != 0) {
            // defSkuIndex is the colour position and layoutPosition the sku position within that
            // colour.
            SkuEntity selectedSku = spuColors.get(defSkuIndex).skus.get(layoutPosition);
            if (selectedSku != null) {
                if (chooseDialog != null) {
                    // Rebinding with explicit positions moves the chooser's checked colour and
                    // storage, and updatePrice then reads those positions.
                    chooseDialog.setData(spuColors, defSkuIndex, layoutPosition, realmeCode, blindNo, balanceCheckEntity, crowdfundingEntity);
                    updatePrice();
                }
            }
        }
    }

    @Override
    public void showSkuSelection(SkuEntity skuEntity, List<String> comboSkuIds, int quantity) {
        if (chooseDialog != null) {
            // Forwards a sku and combo ids chosen by the presenter so the chooser can restore them
            // with the given quantity.
            chooseDialog.setData(skuEntity, comboSkuIds, realmeCode, blindNo, quantity);
        }
    }

    private void updatePrice() {

        // Expects spuColors to hold the checked colour and sku; the chooser callbacks that lead
        // here only fire after data is bound.
        final SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
        // Outside China, installments are always cleared and nothing is requested.
        if (!RegionHelper.get().isChina()) {
            chooseDialog.setInstallments(null, 0);
            return;
        }

        // Only a buyable sku that is not a deposit presale gets installment plans; any other sku
        // clears them.
        if (!skuEntity.isDepositPresale() && skuEntity.isCanBuy()) {
            int quantity = chooseDialog.getQuantity();
            float skuPrice = skuEntity.price;
            // An active limit-offer price takes precedence; a full presale keeps the normal sku
            // price.
            if (skuEntity.actLimitOfferConfig != null) { // 限时优惠活动
                skuPrice = skuEntity.actLimitOfferConfig.actPrice;
            } else if (skuEntity.isFullPresale) { // 全款预售
                skuPrice = skuEntity.price;
            }

            // For example, skuPrice 100 and quantity 2 give totalPrice 200.
            float totalPrice = BigDecimalUtil.multiply(skuPrice, quantity);
            List<DetailsOrderPostSkuEntity> accessories = chooseDialog.getAccessoriesCheck();
            float comboPrice = 0;
            if (accessories != null && accessories.size() > 0) {
                for (DetailsOrderPostSkuEntity entity : accessories) {
                    comboPrice = BigDecimalUtil.add(comboPrice, entity.realPrice);
                }
            }

            // Only the second entry of the chooser's discount info takes part in the sum.
            float[] couponSumPrice = chooseDialog.getDiscountInfo();
            float gift = chooseDialog.getProtectionPrice();
            float sumPrice = BigDecimalUtil.sum(totalPrice, comboPrice, couponSumPrice[1], gift);
            // The deposit amount is subtracted after the sum; for example 250 with
            // depositExpandAmount 50 leaves 200.
            if (balanceCheckEntity != null) {
                sumPrice -= balanceCheckEntity.depositExpandAmount;
            }
            // The id list starts with the main sku and adds each checked fitting and package sku,
            // in that order.
            List<String> skuList = new ArrayList<>();
            skuList.add(skuEntity.skuId);
            if (skuEntity.fittingDetail != null && skuEntity.fittingDetail.size() > 0) {
                for (SkuAccessoriesEntity entity : skuEntity.fittingDetail) {
                    if (entity.check) {
                        skuList.add(entity.skuId);
                    }
                }
            }
            if (skuEntity.productPackages != null && skuEntity.productPackages.size() > 0) {
                for (SkuDiscountEntity entity : skuEntity.productPackages) {
                    if (entity.check) {
                        skuList.add(entity.packageSkuId);
                    }
                }
            }

            // 需要重新请求
            if (!ListUtils.isSameElements(skuList, selectedSkuIds) || sumPrice != lastPrice) {
                selectedSkuIds.clear();
                selectedSkuIds.addAll(skuList);
                // The sum is sent as text from String.valueOf on a float, so 200 travels as
                // "200.0".
                presenter.loadInstallmentPlans(selectedSkuIds, String.valueOf(sumPrice));
            }
        } else {
            // 不可用
            chooseDialog.setInstallments(null, 0);
        }
    }

    private void showCouponPriceDialog() {
        // The dialog opens at once with the checked sku; further offers arrive later through
        // showOfferMore.
        final SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
        couponPriceDialog.bindSku(skuEntity);
        couponPriceDialog.show();
        // 请求优惠数据
        if (RegionHelper.get().isIndia() || RegionHelper.get().isChina()) {
            // More offers are requested only in the India and China regions; elsewhere the dialog
            // shows just the bound sku.
            presenter.loadOfferMore(skuEntity.skuId, skuEntity.getLimitOfferOriginPrice(purchaseType));
        }
    }

    @Override
    public void showOfferMore(ProductOfferMoreEntity offerMore) {
        // Result of loadOfferMore from showCouponPriceDialog, added to the already open price
        // dialog.
        couponPriceDialog.bindMoreOffers(offerMore);
    }

    @Override
    public void showInstallmentPlans(List<PlaceOrderInstallmentEntity> entities, int price) {
        // price is passed as given; updatePrice sent the sum as text, and this int comes back from
        // the presenter.
        chooseDialog.setInstallments(entities, price);
    }

    @Override
    public void showAppStoreBack() {
        // 显示吐司提示
        ToastUtils.showView(R.layout.store_view_add_successful, Gravity.CENTER);
    }

    @Override
    public void showCountdown(long millisUntilFinished, boolean isTimeout) {
        String countdownTime;
        // Zero or negative remaining time gives an empty label instead of a formatted time of day.
        if (millisUntilFinished <= 0) {
            countdownTime = "";
        } else {
            countdownTime = RmStoreCommonUtils.formatTimeOfDay(millisUntilFinished);
        }
        SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
        // The checked sku's sale and stock status are both set to 1 and its server time refreshed
        // before the chooser redraws its purchase state.
        skuEntity.saleStatus = 1;
        skuEntity.stockStatus = 1;
        skuEntity.serverNowTime = TimeManager.getInstance().getCurrentTime();
        // The null check comes after the chooser has already been used to find the sku above.
        if (chooseDialog != null) {
            chooseDialog.updatePurchaseState(countdownTime, isTimeout);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        // Empty or null messages are dropped without a toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    /**
     * These View callbacks are left empty, so those presenter results are ignored by this
     * activity.
     */
    @Override
    public void showRedEnvelope(ProductDetailRedEnvelopeEntity detailRedEnvelopeEntity) {

    }

    @Override
    public void showRedEnvelopeDetail(ProductDetailRedEnvelopeEntity detailRedEnvelopeEntity) {

    }

    @Override
    public void showReviewScore(ReviewsScoreEntity reviewsScoreEntity) {

    }

    @Override
    public void showEvaluation(ProductEvaluationEntity productEvaluationEntity, boolean update) {

    }

    @Override
    public void showActionResult(boolean showToast, String message) {

    }

    @Override
    public void showActionResultWithFlag(boolean showToast, String message, boolean checked) {
        // checked true handles a coupon claimed from the sku view; checked false handles a claim
        // made through the price dialog.
        final SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
        if(checked) { // 领取优惠券
            // The toast appears only when the sku shows its coupon price view: the formatted
            // success text with the prize template name if showToast, otherwise the raw message.
            if(skuEntity.isShowCouponPriceView(purchaseType, realmeCode)) {
                String nameText = String.format(getResources().getString(R.string.store_grab_coupon_success_format), skuEntity.bestActPrizeDetail.prizeTplName);
                ToastUtils.show(showToast ? nameText : message);
            }
        } else {
            // On success the dialog is rebound to the same sku so it reflects the claimed coupon;
            // on failure the message goes into the dialog.
            if (showToast) {
                couponPriceDialog.hideLoading();
                couponPriceDialog.bindSku(skuEntity);
                ToastUtils.show(R.string.store_get_coupons_successful_hint);
            } else {
                couponPriceDialog.showError(message);
            }
        }
    }

    @Override
    public void showRecommendations(List<RecommendEntity> list) {

    }

    @Override
    public void showRemindState(boolean isReminded) {

    }

    @Override
    public void showPincodeError(int errorCode) {

    }

    @Override
    public void showPinCodeResult(PinCodeAddress availableCode) {

    }

    @Override
    public void showData(Void result) {

    }

    @Override
    public void showEtaDays(boolean show, int minDay, int maxDay) {

    }

    @Override
    public void showCrowdfundingSupporters(boolean isLimit, List<ProductDetailCrowdfundingSupportEntity> list) {

    }

    @Override
    public void showReviews(List<ReviewsEntity> reviewsEntities) {

    }

    @Override
    public void showCoupons(boolean accessible, List<ProductCouponEntity> list) {

    }

    @Override
    public void showDetailSections(List<ProductDetailSectionEntity> galleryEntity, List<ProductDetailSectionEntity> list) {

    }

    @Override
    public void showCartCount(int cartCount) {

    }

    @Override
    public void showNetworkError() {
        // The presenter's scheduled refresh: reloads the sku state of the chosen colour and spec.
        if (spuColors == null || spuColors.isEmpty()) {
            return;
        }
        // Assumes the checked colour has skus; only the outer list is checked for emptiness.
        SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
        presenter.updateSkuStatus(purchaseType, productId, spuColors.get(chooseDialog.getCheckedColorPos()).colorId, "", realmeCode, blindNo, activityCode, chooseDialog.getCheckedColorPos(), skuEntity.spec);
    }

    /**
     * Not part of the View contract here and does nothing.
     */
    public void onRefreshComplete() {

    }

    @Override
    public void showOrderCheckError(String errorCode, OrderCheckErrorEntity entity) {
        // Any earlier order-check dialog is cancelled first, so a second error never stacks a
        // second dialog.
        if (orderErrorDialog != null) {
            orderErrorDialog.cancel();
            orderErrorDialog = null;
        }

        orderErrorDialog = new RmDialog(this);
        orderErrorDialog.setOnCancelClickListener(this::onMustUpdateCancel);
        // The entity is captured in the lambda, so the confirm action uses the error data from
        // this call.
        orderErrorDialog.setOnConfirmClickListener(v -> onOrderErrorConfirm(entity, v));
        // Only the error code is shown; the two other arguments are passed as null.
        orderErrorDialog.refreshView(errorCode, null, null);
        orderErrorDialog.show();
    }

    /**
     * 取消按钮，点击回调
     */
    private void onMustUpdateCancel(View view) {
        // 刷新商品数据
        if (spuColors == null || spuColors.size() == 0 || spuColors.get(chooseDialog.getCheckedColorPos()).skus == null || spuColors.get(chooseDialog.getCheckedColorPos()).skus.size() == 0) {
            return;
        }
        // The dialog closes only after the guard passes; with no skus loaded, the tap leaves it
        // open.
        orderErrorDialog.cancel();
        SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
        presenter.updateSkuStatus(purchaseType, productId, spuColors.get(chooseDialog.getCheckedColorPos()).colorId, "", realmeCode, blindNo, activityCode, chooseDialog.getCheckedColorPos(), skuEntity.spec);
    }

    /**
     * 确认按钮，点击回调
     */
    private void onOrderErrorConfirm(OrderCheckErrorEntity entity, View view) {
        if (spuColors == null || spuColors.size() == 0 || spuColors.get(chooseDialog.getCheckedColorPos()).skus == null || spuColors.get(chooseDialog.getCheckedColorPos()).skus.size() == 0) {
            return;
        }
        // The presenter first applies the error's changes to the checked sku, then the flow
        // resumes with that adjusted sku.
        orderErrorDialog.cancel();
        presenter.applyOrderCheckErrors(spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos()), entity);
        // showDialogFlag 1 resumes as add-to-cart; any other value places the order again, using
        // the entity's isOneAmount instead of the chooser's.
        if (entity.showDialogFlag == 1) {
            SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
            presenter.addToCart("", skuEntity, chooseDialog.getQuantity(), chooseDialog.getAccessoriesCheck(), chooseDialog.getDiscountSkuMap(), chooseDialog.getProtectionCheck(), liveBaseId);
        } else {
            presenter.placeOrder(purchaseType, spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos()), chooseDialog.getQuantity(), chooseDialog.getAccessoriesCheck(), chooseDialog.getDiscountSkuMap(),
                    chooseDialog.getProtectionCheck(), "", realmeCode, blindNo, orderId, balanceCheckEntity, crowdfundingEntity, entity.isOneAmount, liveBaseId);
        }
    }

    @Override
    public void showOrderCheckDetail(String errorCode, OrderCheckErrorEntity entity) {
        // Same replace-before-show rule as showOrderCheckError.
        if (singleDialog != null) {
            singleDialog.cancel();
            singleDialog = null;
        }

        singleDialog = new RmSingleDialog(this);
        singleDialog.setOnConfirmClickListener(this::onMustUpdateConfirm);
        singleDialog.refreshView(errorCode, null);
        singleDialog.show();
    }

    /**
     * 点击确认
     */
    private void onMustUpdateConfirm(View view) {
        if (spuColors == null || spuColors.size() == 0 || spuColors.get(chooseDialog.getCheckedColorPos()).skus == null || spuColors.get(chooseDialog.getCheckedColorPos()).skus.size() == 0) {
            return;
        }
        // As in onMustUpdateCancel, the dialog is closed only after the guard, then the checked
        // sku's status is reloaded.
        singleDialog.cancel();
        final SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
        presenter.updateSkuStatus(purchaseType, productId, spuColors.get(chooseDialog.getCheckedColorPos()).colorId, "", realmeCode, blindNo, activityCode, chooseDialog.getCheckedColorPos(), skuEntity.spec);
    }

    /**
     * 跳转到下单页面
     */
    @Override
    public void startPlaceOrder(String skuId, int purchaseType) {
        // The chooser's installment period, origin and inviteId travel to the order page.
        PlaceOrderActivity.start(this, skuId, purchaseType, origin, chooseDialog.getInstallmentPeriod(), inviteId);
        // 关闭当前Activity
        if (TextUtils.isEmpty(realmeCode) && TextUtils.isEmpty(blindNo)) {
            return;
        }
        finish();
    }

    @Override
    public void exitApp() {
        // Delegates to RmStoreActivityStartHelper.openAfterLogin with this activity.
        RmStoreActivityStartHelper.getInstance().openAfterLogin(this);
    }

    @Override
    public void showEmptyState() {
        // Any empty result closes the activity; the chooser's cancel listener also lands here.
        finish();
    }

    /**
     * PD详情页面埋点
     *
     * @param eventName 事件名称
     * @param source    事件来源
     */
    private void trackEvent(String eventName, String source) {
        HashMap<String, String> params;
        // Only PDEntranceV2 is built as a view event; every other name is a click event, with the
        // login state read at send time.
        if("PDEntranceV2".equals(eventName)) {
            params = RsPathManager.getInstance().buildViewEvent(source, RmStoreUser.getInstance().isLoggedIn()).build();
        } else {
            params = RsPathManager.getInstance().buildClickEvent(source, RmStoreUser.getInstance().isLoggedIn()).build();
        }
        // origin, purchase type and product id are added to every event, so origin must already
        // hold its default before the first call.
        params.put("origin", origin);
        params.put("purchase_type", String.valueOf(purchaseType));
        params.put("spu", productId);
        RmStoreStatisticsHelper.getInstance().onEvent(eventName, "product_detail", params);
    }

}
