/*
 * Bottom-sheet dialog where a shopper picks a color, a storage SKU, a quantity, accessories,
 * package discounts, protection plans and installments, and sees the running total and the
 * matching purchase button. setData copies the color list and fills every child view. setBuyMode
 * and updateButtons then choose the button bar and its labels. Each child-view callback is
 * forwarded to the OnChooseChangeListener and then calls updatePrice, which reports the new total
 * through onPriceChanged. The checked color and storage indices live in colorView and storageView,
 * and every action reads them to find the current SkuEntity, so data must be set first.
 */
package com.rm.store.buy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.ArrowView;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostSkuEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingEntity;
import com.rm.store.buy.model.entity.SkuAccessoriesEntity;
import com.rm.store.buy.model.entity.SkuCoinsExchangeEntity;
import com.rm.store.buy.model.entity.SkuComboEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SpuColorEntity;
import com.rm.store.buy.view.widget.ProductChooseAccessoriesView;
import com.rm.store.buy.view.widget.ProductChooseColorView;
import com.rm.store.buy.view.widget.ProductChooseComboView;
import com.rm.store.buy.view.widget.ProductChooseDiscountView;
import com.rm.store.buy.view.widget.ProductChooseGiftView;
import com.rm.store.buy.view.widget.ProductChooseHuabeiView;
import com.rm.store.buy.view.widget.ProductChooseProtectionsView;
import com.rm.store.buy.view.widget.ProductChooseQuantityView;
import com.rm.store.buy.view.widget.ProductChooseStorageView;
import com.rm.store.common.other.BigDecimalUtil;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows one of three bottom bars: buyLayout with the cart and buy buttons, buyOnlyLayout with a
 * single buyOnlyText for activity, presale and coin-exchange SKUs, or crowdfundingBuyLayout. The
 * click handlers decide what to do by comparing each button's shown text with string resources, so
 * a button's label is also its state.
 */
public class ProductChooseDialog extends CommonBaseDialog {

    /**
     * Hidden until showLoading; hideLoading and showError put it back to the SUCCESS state before
     * hiding it again.
     */
    private LoadBaseView loadView;

    private ImageView coverImage;
    private TextView skuPriceText;
    private ImageView coinsExchangeIcon;
    private TextView coinsExchangePriceText;
    private TextView coinStoreStockStatusText;
    private TextView originalPriceText;
    private ImageView mrpInfoIcon;
    private LinearLayout couponPriceHintLayout;

    private TextView depositPriceText;
    private TextView depositDeductionText;
    private TextView preOrderPriceText;
    private TextView preOrderBalanceText;
    private TextView chooseText;
    private LinearLayout offerForecastLayout;
    private TextView offerForecastText;
    private ScrollView contentScroll;

    private ProductChooseColorView colorView;
    private ProductChooseStorageView storageView;
    private ProductChooseQuantityView quantityView;
    private ProductChooseGiftView giftView;
    private ProductChooseAccessoriesView accessoriesView;
    private ProductChooseDiscountView discountView;
    private ProductChooseComboView comboView;
    private ProductChooseProtectionsView protectionsView;
    private ProductChooseHuabeiView huabeiView;

    private TextView crowFullSupportText;
    private TextView crowOneSupportText;
    private ImageView crowNumIcon;
    private TextView crowNumText;
    private ScrollView crowOneSupportExplainScroll;
    private TextView discountChoiceText;
    private LinearLayout buyLayout;
    private TextView cartAddText;
    private TextView buyText;
    private FrameLayout buyOnlyLayout;
    private TextView buyOnlyText;
    private FrameLayout crowdfundingBuyLayout;
    private LinearLayout crowdfundingBuyContainer;
    private TextView crowdfundingBuyText;
    private LinearLayout crowPushSwitchLayout;
    private ImageView crowPushSwitchIcon;
    private TextView crowPushSwitchHint;
    /**
     * Both codes start empty, so TextUtils.isEmpty treats a fresh dialog as having no activity. A
     * non-empty activityCode or activityCode2 routes the SKU to the single buyOnlyText button and
     * sets the flag passed to storageView.setData.
     */
    private String activityCode = "";
    private String activityCode2 = "";
    /**
     * When non-null, updatePrice subtracts depositExpandAmount from the total and reports through
     * the BalanceCheckEntity overload of onPriceChanged, and activity SKUs get the pay-the-balance
     * label.
     */
    private BalanceCheckEntity balanceCheck;
    /**
     * Owned by the dialog and refilled by setData through clear and addAll. The SkuEntity objects
     * inside are the same objects the caller holds, so the status writes in updatePurchaseState
     * reach them too.
     */
    private List<SpuColorEntity> colorEntities = new ArrayList<>();

    private int buyMode; // 1-加入购物车和购买 2-单独加入购物车 3-单独购买 4-众筹购买
    /**
     * Set only by setBuyMode. Combined with skuEntity.isSupportExchange(), it switches labels to
     * the exchange string, hides the accessories view, and is passed back through onBuyClick.
     */
    private boolean exchangeMode;

    /**
     * Fixed at construction. Value 11 selects the coin-exchange path built on
     * integralConfigItemConfig, and 12 selects the crowdfunding views. It is also passed to
     * isShowCouponPriceView and getPrice.
     */
    private int chooseType;

    /**
     * Click handlers compare button text against this field, not against a resource. setData may
     * swap it for the new-product variant, so labels and comparisons stay in step only while both
     * use this field.
     */
    private String notifyMeText = "";

    private OnChooseChangeListener chooseChangeListener;

    /**
     * Dereferenced directly by the crowdfunding click handlers, by updateButtons in mode 4 and by
     * setData when chooseType is 12, so it must be non-null on those paths.
     */
    private ProductDetailCrowdfundingEntity crowdfundingEntity;

    /**
     * The slide-from-bottom animation is set on the window attributes before any content exists.
     * The whole view tree is then built once here, so every view field is bound before any public
     * method can run.
     */
    public ProductChooseDialog(Context context, int chooseType) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = com.rm.base.R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setCancelable(true);

        this.chooseType = chooseType;
        // Default label until setData picks the variant that fits the SKU.
        notifyMeText = getContext().getResources().getString(R.string.store_notify_me);

        View view = initView();
        setContentView(view);
    }

    @Override
    public View initView() {
        // The content is inflated without a parent; setContentView in the constructor attaches it.
        View dialogView = LayoutInflater.from(getOwnerActivity()).inflate(R.layout.store_view_product_choose, null, false);
        loadView = dialogView.findViewById(R.id.view_choose_base);
        loadView.setVisibility(View.GONE);
        // A transparent loading background keeps the dialog content visible behind the spinner.
        loadView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);
        dialogView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);

        coverImage = dialogView.findViewById(R.id.iv_cover);
        coverImage.setOnClickListener(this::onCoverClick);

        skuPriceText = dialogView.findViewById(R.id.tv_sku_price);
        skuPriceText.getPaint().setFakeBoldText(true);
        skuPriceText.setOnClickListener(this::onSkuPriceClick);

        coinsExchangeIcon = dialogView.findViewById(R.id.iv_coins_exchange);
        coinsExchangePriceText = dialogView.findViewById(R.id.tv_coins_exchange_price);
        originalPriceText = dialogView.findViewById(R.id.tv_sku_original_price);
        // The strike-through flag is set once here and stays on through every later setText of the
        // original price.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mrpInfoIcon = dialogView.findViewById(R.id.iv_choose_dialog_mrp_price_info);
        mrpInfoIcon.setOnClickListener(this::onMrpInfoClick);

        couponPriceHintLayout = dialogView.findViewById(R.id.ll_choose_dialog_coupon_price_hint);
        couponPriceHintLayout.setOnClickListener(this::onCouponHintClick);
        TextView couponPriceArrowText = dialogView.findViewById(R.id.tv_choose_dialog_coupon_price_arrow);
        couponPriceArrowText.getPaint().setFakeBoldText(true);
        ArrowView couponPriceArrowIcon = dialogView.findViewById(R.id.iv_choose_dialog_coupon_price_arrow);
        couponPriceArrowIcon.setColor(getContext().getResources().getColor(R.color.store_color_fe122f));
        couponPriceArrowIcon.setLineWidth(getContext().getResources().getDimension(R.dimen.dp_1));

        depositPriceText = dialogView.findViewById(R.id.tv_deposit_price);
        depositPriceText.getPaint().setFakeBoldText(true);
        depositDeductionText = dialogView.findViewById(R.id.tv_deposit_deduction_price);
        depositDeductionText.getPaint().setFakeBoldText(true);
        preOrderPriceText = dialogView.findViewById(R.id.tv_pre_order_price);
        preOrderPriceText.getPaint().setFakeBoldText(true);
        preOrderBalanceText = dialogView.findViewById(R.id.tv_pre_order_balance_payment);
        preOrderBalanceText.getPaint().setFakeBoldText(true);
        chooseText = dialogView.findViewById(R.id.tv_choose);
        offerForecastLayout = dialogView.findViewById(R.id.ll_offer_forecast);
        // Hidden until setData decides whether a limit-offer forecast or end time applies.
        offerForecastLayout.setVisibility(View.GONE);
        offerForecastText = dialogView.findViewById(R.id.tv_offer_forecast);

        coinStoreStockStatusText = dialogView.findViewById(R.id.tv_coin_store_stock_status);

        contentScroll = dialogView.findViewById(R.id.sl_content);

        colorView = dialogView.findViewById(R.id.view_colors);
        // A color change resets the storage check to 0 first, so the index stays valid for the new
        // color's SKU list, which may be shorter. For example, storage 2 checked under a color
        // with three SKUs becomes 0 before the listener and updatePrice read the SKU of a one-SKU
        // color.
        colorView.setChangeListener(new ProductChooseColorView.PosChangeListener() {
            @Override
            public void onPosChanged(int posOld, int posNew) {
                storageView.setCheckPos(0);
                if (chooseChangeListener != null) {
                    chooseChangeListener.onColorChanged(posOld, posNew);
                }
                updatePrice();
            }

            @Override
            public void onPosZoomed(int pos) {
                // Opens the picture viewer for the zoomed color, using the currently checked
                // storage position.
                openPictureViewer(pos);
            }
        });
        storageView = dialogView.findViewById(R.id.view_storage);
        // Storage, quantity, accessory and discount changes each notify the listener and then
        // recompute the price. Combo changes only notify the listener, and protection changes only
        // recompute.
        storageView.setChangeListener(this::onStorageChanged);
        quantityView = dialogView.findViewById(R.id.view_quantity);
        quantityView.setOnChangeListener(this::onQuantityChanged);
        giftView = dialogView.findViewById(R.id.view_gift);
        accessoriesView = dialogView.findViewById(R.id.view_accessories);
        accessoriesView.setOnChangeListener(this::onAccessoriesChanged);
        discountView = dialogView.findViewById(R.id.view_discount);
        discountView.setOnChangeListener(this::onDiscountChanged);
        comboView = dialogView.findViewById(R.id.view_combo);
        comboView.setOnChangeListener(this::onComboChanged);
        protectionsView = dialogView.findViewById(R.id.view_protections);
        protectionsView.setOnChangeListener(this::onProtectionChanged);
        // The installment view has no change listener here; its data comes from setInstallments
        // and getInstallmentPeriod reads the choice.
        huabeiView = dialogView.findViewById(R.id.view_huabei);

        crowFullSupportText = dialogView.findViewById(R.id.tv_crow_full_support);
        crowFullSupportText.setOnClickListener(this::onCrowdfundFullClick);
        crowOneSupportText = dialogView.findViewById(R.id.tv_crow_one_support);
        crowOneSupportText.setOnClickListener(this::onCrowdfundOneClick);
        crowNumIcon = dialogView.findViewById(R.id.iv_crow_num);
        crowNumText = dialogView.findViewById(R.id.tv_crow_num);
        crowOneSupportExplainScroll = dialogView.findViewById(R.id.sv_crow_one_support_explain);
        // Setting any listener makes the explain scroll view clickable. The handler is empty, so
        // taps on it are consumed and do nothing.
        crowOneSupportExplainScroll.setOnClickListener(ProductChooseDialog::onExplainClick);
        discountChoiceText = dialogView.findViewById(R.id.tv_discount_choice);
        // Shown again by updatePrice when a presale, coupon, discount or deposit hint applies.
        discountChoiceText.setVisibility(View.GONE);
        buyLayout = dialogView.findViewById(R.id.ll_buy);
        cartAddText = dialogView.findViewById(R.id.tv_cart_add);
        // The add-to-cart handler reads the label of getBuyButton(), not its own. In mode 1 that
        // is buyText, and in mode 2 it is this button itself.
        cartAddText.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                TextView buyButton = getBuyButton();
                // A confirm, buy-now or grab-and-buy label means the SKU can be bought, so the
                // listener receives onConfirmClick. Any other label except the notify text does
                // nothing.
                if (buyButton.getText().toString().equals(getContext().getResources().getString(R.string.store_confirm))
                        || buyButton.getText().toString().equals(getContext().getResources().getString(R.string.store_buy_now))
                        || buyButton.getText().toString().equals(getContext().getResources().getString(R.string.store_grab_and_buy))
                ) {
                    if (chooseChangeListener != null) {
                        chooseChangeListener.onConfirmClick();
                    }
                } else if (buyButton.getText().toString().equals(notifyMeText)) {
                    if (chooseChangeListener != null) {
                        chooseChangeListener.onNotifyPrepare();
                        // onNotifyPrepare runs before onNotifyMe. The goodsId argument is empty
                        // and the skuId comes from the checked color and storage positions.
                        chooseChangeListener.onNotifyMe("", colorEntities.get(getCheckedColorPos()).skus.get(getCheckedStoragePos()).skuId);
                    }
                }
            }
        });
        buyText = dialogView.findViewById(R.id.tv_buy);
        // Unlike the cart handler, this one also accepts the exchange label and always reports
        // onBuyClick.
        buyText.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                TextView buyButton = getBuyButton();
                if (buyButton.getText().toString().equals(getContext().getResources().getString(R.string.store_confirm))
                        || buyButton.getText().toString().equals(getContext().getResources().getString(R.string.store_buy_now))
                        || buyButton.getText().toString().equals(getContext().getResources().getString(R.string.store_grab_and_buy))
                        || buyButton.getText().toString().equals(getContext().getResources().getString(R.string.store_exchange))
                ) {
                    if (chooseChangeListener != null) {
                        // The first argument is false because this is not the crowdfunding button;
                        // exchangeMode is passed through unchanged.
                        chooseChangeListener.onBuyClick(false, exchangeMode);
                    }
                } else if (buyButton.getText().toString().equals(notifyMeText)) {
                    if (chooseChangeListener != null) {
                        chooseChangeListener.onNotifyPrepare();
                        chooseChangeListener.onNotifyMe("", colorEntities.get(getCheckedColorPos()).skus.get(getCheckedStoragePos()).skuId);
                    }
                }
            }
        });
        buyOnlyLayout = dialogView.findViewById(R.id.rl_buy_only);
        buyOnlyText = dialogView.findViewById(R.id.tv_buy_only);
        // Single-button handler for activity, presale and coin-exchange SKUs. The disabled labels
        // return first, the notify and remind labels get their own callbacks, and only the
        // remaining text leads to onBuyClick.
        buyOnlyText.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                String buyButton = buyOnlyText.getText().toString();
                // The insufficient-coins, out-of-stock and level-not-applicable labels are
                // display-only states, so a tap does nothing.
                if (buyButton.equals(getContext().getResources().getString(R.string.store_insufficient_coins))
                        || buyButton.equals(getContext().getResources().getString(R.string.store_coins_store_stock_empty_text))
                        || buyButton.equals(getContext().getResources().getString(R.string.store_membership_coin_level_not_apply_text))) {
                    return;
                }
                if (buyButton.equals(notifyMeText)) {
                    if (chooseChangeListener != null) {
                        // Unlike the other two buttons, this path calls onNotifyMe without
                        // onNotifyPrepare first.
                        chooseChangeListener.onNotifyMe("", colorEntities.get(getCheckedColorPos()).skus.get(getCheckedStoragePos()).skuId);
                    }
                } else if (buyButton.equals(getContext().getResources().getString(R.string.store_coins_remind_me))) {
                    if (chooseChangeListener != null) {
                        chooseChangeListener.onRemindChanged(true);
                    }
                } else if (buyButton.equals(getContext().getResources().getString(R.string.store_coins_cancel_remind_me))) {
                    if (chooseChangeListener != null) {
                        chooseChangeListener.onRemindChanged(false);
                    }
                } else if (!buyButton.contains(":")) {
                    if (chooseChangeListener != null) {
                        chooseChangeListener.onBuyClick(false, exchangeMode);
                    }
                }
            }
        });
        crowdfundingBuyLayout = dialogView.findViewById(R.id.fl_buy_crowdfunding);
        // The whole frame takes the click, so taps anywhere on the crowdfunding bar reach
        // onCrowdfundBuyClick.
        crowdfundingBuyLayout.setOnClickListener(this::onCrowdfundBuyClick);
        crowdfundingBuyContainer = dialogView.findViewById(R.id.ll_buy_crowdfunding);
        crowdfundingBuyText = dialogView.findViewById(R.id.tv_buy_crowdfunding);
        crowPushSwitchLayout = dialogView.findViewById(R.id.ll_crow_push_switch);
        crowPushSwitchIcon = dialogView.findViewById(R.id.iv_crow_push_switch);
        // The icon's selected state mirrors the reservation flag that matches
        // crowdfundingEntity.actStatus.
        crowPushSwitchIcon.setOnClickListener(this::onPushSwitchClick);
        crowPushSwitchHint = dialogView.findViewById(R.id.tv_crow_push_switch_hint);
        return dialogView;
    }

    /**
     * 关闭
     */
    private void onCloseClick(View view) {
        cancel();
    }

    /**
     * 封面图点击
     */
    private void onCoverClick(View view) {
        // Opens the viewer for the checked color, the same path as zooming a color chip.
        openPictureViewer(getCheckedColorPos());
    }

    /**
     * A tap on the price acts as the coupon-hint tap, but only when the current SKU shows the
     * coupon price view for this chooseType and activityCode.
     */
    private void onSkuPriceClick(View view) {
        int posColor = getCheckedColorPos();
        int posStorage = getCheckedStoragePos();
        SkuEntity skuEntity = colorEntities.get(posColor).skus.get(posStorage);
        if (skuEntity != null && skuEntity.isShowCouponPriceView(chooseType, activityCode)) {
            if (chooseChangeListener != null) {
                chooseChangeListener.onCouponHintClick();
            }
        }
    }

    private void onMrpInfoClick(View view) {
        if (chooseChangeListener != null) {
            chooseChangeListener.onMrpClick(mrpInfoIcon);
        }
    }

    private void onCouponHintClick(View view) {
        if (chooseChangeListener != null) {
            chooseChangeListener.onCouponHintClick();
        }
    }

    /**
     * 选择了存储容量
     */
    private void onStorageChanged(int posNew) {
        if (chooseChangeListener != null) {
            chooseChangeListener.onStorageChanged(posNew);
        }
        updatePrice();
    }

    /**
     * 购买数量改变
     */
    private void onQuantityChanged(int num) {
        if (chooseChangeListener != null) {
            chooseChangeListener.onQuantityChanged(num);
        }
        // Stops after notifying the listener when no color or SKU data has been set yet, so the
        // hint and price are left untouched.
        if (colorEntities == null || colorEntities.size() == 0 || colorEntities.get(getCheckedColorPos()).skus == null || colorEntities.get(getCheckedColorPos()).skus.size() == 0) {
            return;
        }
        SpuColorEntity colorEntity = colorEntities.get(getCheckedColorPos());
        SkuEntity skuEntity = colorEntity.skus.get(getCheckedStoragePos());
        // Rebuilds the choose hint with the new quantity. The same formatting and region spans
        // appear in setData.
        SpannableString stringBuilder = new SpannableString(String.format(getContext().getResources().getString(R.string.store_choose_choose_sku_hint), colorEntity.getColorName(), skuEntity.spec, getQuantity()));
        // Greys the first 3 characters in the China region, 8 in the Indonesian region and 9
        // elsewhere, to match each region's hint text.
        if (RegionHelper.get().isChina()) {
            stringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.store_color_666666)), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (RegionHelper.get().isIndonesian()) {
            stringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.store_color_666666)), 0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            stringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.store_color_666666)), 0, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        chooseText.setText(stringBuilder);
        updatePrice();
    }

    /**
     * 选择的配件处理
     */
    private void onAccessoriesChanged() {
        if (chooseChangeListener != null) {
            chooseChangeListener.onAccessoriesChanged();
        }
        updatePrice();
    }

    /**
     * 优惠套餐改变
     */
    private void onDiscountChanged() {
        if (chooseChangeListener != null) {
            chooseChangeListener.onDiscountChanged();
        }
        updatePrice();
    }

    /**
     * 组合套选择组合
     */
    private void onComboChanged(List<SkuComboEntity> combo, int posCombo) {
        // Only notifies the listener; the total is not recomputed here.
        if (chooseChangeListener != null) {
            chooseChangeListener.onComboChanged(combo, posCombo);
        }
    }

    /**
     * 权益保护
     */
    private void onProtectionChanged(Void needCalculate) {
        // The Void argument is ignored. A protection change recomputes the total but does not
        // notify the listener directly; the listener learns the new total through onPriceChanged.
        updatePrice();
    }

    private void onCrowdfundFullClick(View v) {
        // Tapping the already selected option does nothing, so the setData performClick is a no-op
        // when full support is still selected from an earlier call.
        if (crowFullSupportText.isSelected()) {
            return;
        }

        crowFullSupportText.setSelected(true);
        crowOneSupportText.setSelected(false);
        crowOneSupportExplainScroll.setVisibility(View.GONE);
        // With full support, the push switch is offered only while actStatus is 0.
        if (crowdfundingEntity.actStatus == 0) {
            crowPushSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            crowPushSwitchLayout.setVisibility(View.GONE);
        }

        SkuEntity skuEntity = colorEntities.get(getCheckedColorPos()).skus.get(getCheckedStoragePos());
        // The buy bar looks active only when actStatus is 1 and the SKU can be bought.
        crowdfundingBuyContainer.setSelected(crowdfundingEntity.actStatus == 1 && skuEntity.isCanBuy());
        crowdfundingBuyText.setSelected(crowdfundingEntity.actStatus == 1 && skuEntity.isCanBuy());
    }

    private void onCrowdfundOneClick(View v) {
        if (crowOneSupportText.isSelected()) {
            return;
        }

        crowFullSupportText.setSelected(false);
        crowOneSupportText.setSelected(true);
        crowOneSupportExplainScroll.setVisibility(View.VISIBLE);
        // With one-amount support, the push switch is shown for actStatus 0 and 1.
        if (crowdfundingEntity.actStatus == 0 || crowdfundingEntity.actStatus == 1) {
            crowPushSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            crowPushSwitchLayout.setVisibility(View.GONE);
        }

        // Here the bar is active whenever actStatus is 1, whatever the SKU stock.
        crowdfundingBuyContainer.setSelected(crowdfundingEntity.actStatus == 1);
        crowdfundingBuyText.setSelected(crowdfundingEntity.actStatus == 1);
    }

    private static void onExplainClick(View view) {

    }

    private void onCrowdfundBuyClick(View v) {
        // Does nothing before the view tree is bound.
        if (crowPushSwitchIcon == null) {
            return;
        }

        SkuEntity skuEntity = colorEntities.get(getCheckedColorPos()).skus.get(getCheckedStoragePos());
        if (skuEntity == null) {
            return;
        }

        // Proceeds only while actStatus is 1. Full support also needs a buyable SKU, while
        // one-amount support does not.
        if (crowdfundingEntity.actStatus == 1 && (skuEntity.isCanBuy() || crowOneSupportText.isSelected())) {
            if (crowOneSupportText.isSelected()) {
                // One-amount support marks the push icon as selected on screen. The reservation
                // flags on crowdfundingEntity are not changed and onReserveChanged is not called.
                crowPushSwitchIcon.setSelected(true);
            }
            chooseChangeListener.onBuyClick(crowOneSupportText.isSelected(), exchangeMode);
        }
    }

    private void onPushSwitchClick(View v) {
        if (chooseChangeListener == null) {
            return;
        }

        // A selected switch asks before turning it off: the dialog's cancel button, labelled with
        // store_close, clears it, and the confirm button, labelled with store_remind_me, keeps it.
        if(crowPushSwitchIcon.isSelected()) {
            RmDialog rmDialog = new RmDialog(getContext());
            rmDialog.refreshView(
                    getContext().getResources().getString(R.string.store_crow_unreserve_push_hint),
                    getContext().getResources().getString(R.string.store_close),
                    getContext().getResources().getString(R.string.store_remind_me));
            rmDialog.setOnCancelClickListener(cancelView -> onPushCancelClick(rmDialog, cancelView));
            rmDialog.setOnConfirmClickListener(confirmView -> onPushConfirmClick(rmDialog, confirmView));
            rmDialog.show();
        } else {
            // Turning the switch on sets isReserveActStart while actStatus is 0 and
            // isReserveActAward while it is 1; any other status changes only the icon. The
            // listener is told in every case.
            crowPushSwitchIcon.setSelected(true);
            if (crowdfundingEntity.actStatus == 0) {
                crowdfundingEntity.isReserveActStart = true;
            } else if(crowdfundingEntity.actStatus == 1) {
                crowdfundingEntity.isReserveActAward = true;
            }
            chooseChangeListener.onReserveChanged(true);
        }
    }

    /**
     * Mirrors the switch-on branch: clears the flag for the current actStatus and reports false.
     */
    private void onPushCancelClick(RmDialog rmDialog, View view) {
        rmDialog.cancel();
        crowPushSwitchIcon.setSelected(false);
        if (crowdfundingEntity.actStatus == 0) {
            crowdfundingEntity.isReserveActStart = false;
        } else if(crowdfundingEntity.actStatus == 1) {
            crowdfundingEntity.isReserveActAward = false;
        }
        chooseChangeListener.onReserveChanged(false);
    }

    /**
     * Confirm only dismisses the prompt, so the switch and the flags stay on.
     */
    private static void onPushConfirmClick(RmDialog rmDialog, View view) {
        rmDialog.cancel();
    }

    /**
     * 打开大图浏览
     */
    private void openPictureViewer(int pos) {
        if (colorEntities == null || colorEntities.size() == 0 || pos < 0 || pos >= colorEntities.size()) {
            return;
        }

        SpuColorEntity colorEntity = colorEntities.get(pos);
        if (colorEntity.skus == null || colorEntity.skus.size() == 0) {
            return;
        }
        int posStorage = getCheckedStoragePos();
        if (posStorage < 0 || posStorage >= colorEntity.skus.size()) {
            return;
        }

        SkuEntity skuEntity = colorEntity.skus.get(posStorage);
        PictureViewerActivity.start(getOwnerActivity(), skuEntity.getSceneAndWindowPhoto());
    }

    @Override
    public void show() {
        super.show();
        // Runs after setData and reapplies the push icon state. With actStatus 0, the icon
        // follows isReserveActStart.
        if (chooseType == 12) {
            if (crowPushSwitchIcon != null && crowdfundingEntity != null) {
                crowPushSwitchIcon.setSelected(crowdfundingEntity.actStatus == 0 ? crowdfundingEntity.isReserveActStart : crowdfundingEntity.isReserveActAward);
            }
        }
    }

    /**
     * 跳转到指定的区域
     */
    public void scrollToSection(int sectionType) {
        View view = null;
        switch (sectionType) {
            case 1:
                view = accessoriesView;
                break;
            case 2:
                view = discountView;
                break;
            case 3:
                view = huabeiView;
                break;
        }
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }

        View finalView = view;
        // Posting defers the scroll until after the pending layout pass, so getY reflects the
        // view's laid-out position.
        view.post(() -> scrollToView(finalView));
    }

    /**
     * Scrolls so the section's top, taken from getY inside the scroll content, sits at the top. A
     * negative y is clamped to 0.
     */
    private void scrollToView(View finalView) {
        int y = (int) finalView.getY();
        if (y < 0) {
            y = 0;
        }
        contentScroll.scrollTo(0, y);
    }

    public void showLoading() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    /**
     * Restores the SUCCESS state before hiding, so the next showLoading starts from a clean state,
     * and then shows the message as a toast.
     */
    public void showError(String msg) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        ToastUtils.show(msg);
    }

    public void hideLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    /**
     * A null listener is allowed; every callback site except the crowdfunding buy and push-switch
     * paths checks for null first.
     */
    public void setChangeListener(OnChooseChangeListener chooseChangeListener) {
        this.chooseChangeListener = chooseChangeListener;
    }

    /**
     * Needs data from setData, since it reads the current SKU without checking that the list is
     * non-empty. updateButtons runs first and stores buyMode.
     */
    public void setBuyMode(int buyMode, boolean exchangeMode) {
        this.exchangeMode = exchangeMode;
        updateButtons(buyMode);

        SkuEntity skuEntity = colorEntities.get(getCheckedColorPos()).skus.get(getCheckedStoragePos());
        boolean isExchangeSupport = exchangeMode && skuEntity.isSupportExchange();

        // The accessories view changes only when its visibility disagrees with the mode. Leaving
        // exchange mode shows it again only if fittingDetail is non-empty; for example, an
        // exchange SKU with two accessories shows them after exchangeMode becomes false.
        if (isExchangeSupport && accessoriesView.getVisibility() == View.VISIBLE) {
            accessoriesView.setVisibility(View.GONE);
        } else if (!isExchangeSupport && accessoriesView.getVisibility() == View.GONE) {
            List<SkuAccessoriesEntity> accessoriesEntities = skuEntity.fittingDetail;
            accessoriesView.setVisibility(accessoriesEntities == null || accessoriesEntities.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Stores buyMode and sets the bar and labels for the current SKU. It returns before storing
     * anything if either checked index is past the end of its list.
     */
    private void updateButtons(int buyMode) {
        if (getCheckedColorPos() >= colorEntities.size()) {
            return;
        }

        SpuColorEntity spuColorEntity = colorEntities.get(getCheckedColorPos());
        if (getCheckedStoragePos() >= spuColorEntity.skus.size()) {
            return;
        }

        SkuEntity skuEntity = spuColorEntity.skus.get(getCheckedStoragePos());
        boolean isShowCouponPriceView = skuEntity.isShowCouponPriceView(chooseType, activityCode);

        this.buyMode = buyMode;
        // Only a plain SKU gets the multi-button bar (or the crowdfunding bar for chooseType 12):
        // no activity codes, not a deposit or full presale, and not chooseType 11. Everything else
        // uses the single buyOnlyLayout.
        if (TextUtils.isEmpty(activityCode) && TextUtils.isEmpty(activityCode2) && !skuEntity.isDepositPresale() && !skuEntity.isFullPresale && chooseType != 11) {
            if (chooseType == 12) {
                crowdfundingBuyLayout.setVisibility(View.VISIBLE);
            } else {
                buyLayout.setVisibility(View.VISIBLE);
                buyOnlyLayout.setVisibility(View.GONE);
                crowdfundingBuyLayout.setVisibility(View.GONE);
            }
        } else {
            buyLayout.setVisibility(View.GONE);
            buyOnlyLayout.setVisibility(View.VISIBLE);
            crowdfundingBuyLayout.setVisibility(View.GONE);
        }
        switch (this.buyMode) {
            case 1: // 加入购物车和购买
                // The cart button shows only when the SKU can be bought and showCartButton is 1.
                // The buy button then takes the half-width right background; otherwise it takes
                // the full-width one.
                cartAddText.setVisibility(skuEntity.isCanBuy() && skuEntity.showCartButton == 1 ? View.VISIBLE : View.GONE);
                cartAddText.setBackgroundResource(R.drawable.rmbase_common_btn_lv3_large_half_l);
                cartAddText.setText(getContext().getResources().getString(R.string.store_add_to_cart));

                buyText.setVisibility(View.VISIBLE);
                if (skuEntity.actLimitOfferConfig != null && skuEntity.actLimitOfferConfig.actStatus == 1) {
                    // An active limit offer (actStatus 1) uses the lv1 style with white text, and
                    // everything else uses lv2 with black text.
                    buyText.setBackgroundResource(!skuEntity.isCanBuy() || skuEntity.showCartButton != 1 ? R.drawable.rmbase_common_btn_lv1_large : R.drawable.rmbase_common_btn_lv1_large_half_r);
                    buyText.setTextColor(getContext().getResources().getColor(R.color.white));
                } else {
                    buyText.setBackgroundResource(!skuEntity.isCanBuy() || skuEntity.showCartButton != 1 ? R.drawable.rmbase_common_btn_lv2_large : R.drawable.rmbase_common_btn_lv2_large_half_r);
                    buyText.setTextColor(getContext().getResources().getColor(R.color.black));
                }
                // A buyable SKU reads grab-and-buy when the coupon price view applies and buy-now
                // otherwise; an unbuyable one gets the notify text that the click handlers look
                // for.
                buyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(isShowCouponPriceView ? R.string.store_grab_and_buy : R.string.store_buy_now) : notifyMeText);
                break;
            case 2: // 单独购物车
                cartAddText.setVisibility(View.VISIBLE);
                cartAddText.setBackgroundResource(R.drawable.rmbase_common_btn_lv3_large);
                // In cart-only mode the cart button reads confirm, which its click handler turns
                // into onConfirmClick.
                cartAddText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_confirm) : notifyMeText);
                buyText.setVisibility(View.GONE);
                break;
            case 3: // 单独购买
                cartAddText.setVisibility(View.GONE);
                buyText.setVisibility(View.VISIBLE);
                if (skuEntity.actLimitOfferConfig != null && skuEntity.actLimitOfferConfig.actStatus == 1) {
                    buyText.setBackgroundResource(R.drawable.rmbase_common_btn_lv1_large);
                    buyText.setTextColor(getContext().getResources().getColor(R.color.white));
                } else {
                    buyText.setBackgroundResource(R.drawable.rmbase_common_btn_lv2_large);
                    buyText.setTextColor(getContext().getResources().getColor(R.color.black));
                }
                // Exchange mode with an exchange-capable SKU reads exchange. Otherwise the label
                // is grab-and-buy with the coupon view and confirm without it, or notify-me when
                // the SKU cannot be bought.
                if (exchangeMode && skuEntity.isSupportExchange()) {
                    buyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_exchange) : notifyMeText);
                } else {
                    buyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(isShowCouponPriceView ? R.string.store_grab_and_buy : R.string.store_confirm) : notifyMeText);
                }

                break;
            case 4: // 众筹的
                // Before the start (actStatus 0) the bar shows the start time; after it, the
                // support-now label.
                if (crowdfundingEntity.actStatus == 0) {
                    crowdfundingBuyText.setText(String.format(getContext().getResources().getString(R.string.store_time_starts_on_format), RmStoreCommonUtils.formatDayMonthHourMinute(crowdfundingEntity.startTime)));
                } else {
                    crowdfundingBuyText.setText(getContext().getResources().getString(R.string.store_support_now));
                }
                break;
        }
    }

    /**
     * Maps buyMode to the button whose label decides the click action. Any unlisted mode,
     * including the initial 0 before setBuyMode, falls back to buyText.
     */
    private TextView getBuyButton() {
        TextView buyButton;
        switch (buyMode) {
            case 1:
                buyButton = buyText;
                break;
            case 2:
                buyButton = cartAddText;
                break;
            case 3:
                buyButton = buyText;
                break;
            case 4:
                buyButton = crowdfundingBuyText;
                break;
            default:
                buyButton = buyText;
                break;
        }
        return buyButton;
    }

    /**
     * Opens with the first color and its first SKU selected.
     */
    public void setData(List<SpuColorEntity> colorEntities, String activityCode, String activityCode2, BalanceCheckEntity balanceCheck, ProductDetailCrowdfundingEntity crowdfundingEntity) {
        if (colorEntities == null || colorEntities.size() == 0) {
            return;
        }

        setData(colorEntities, 0, 0, activityCode, activityCode2, balanceCheck, crowdfundingEntity);
    }

    /**
     * 设置数据
     */
    public void setData(List<SpuColorEntity> colorEntities, int colorPos, int storagePos, String activityCode, String activityCode2, BalanceCheckEntity balanceCheck, ProductDetailCrowdfundingEntity crowdfundingEntity) {
        if (colorEntities == null || colorEntities.size() == 0) {
            return;
        }

        // The entries are copied into the dialog's own list, so the caller's list object is not
        // kept.
        this.colorEntities.clear();
        this.colorEntities.addAll(colorEntities);

        // Stored before the SKU check below, so it is updated even when this call returns early.
        this.crowdfundingEntity = crowdfundingEntity;
        if (this.colorEntities == null || this.colorEntities.size() == 0 || this.colorEntities.get(colorPos).skus == null || this.colorEntities.get(colorPos).skus.size() == 0) {
            return;
        }

        SpuColorEntity colorEntity = this.colorEntities.get(colorPos);
        SkuEntity skuEntity = colorEntity.skus.get(storagePos);
        this.activityCode = activityCode;
        this.activityCode2 = activityCode2;
        this.balanceCheck = balanceCheck;

        // New-reserve SKUs use the new-product notify label. The click handlers compare against
        // this field, so they follow the change.
        notifyMeText = getContext().getResources().getString(skuEntity.isNewReserve ? R.string.store_new_product_notify_me : R.string.store_notify_me);

        boolean isShowCouponPriceView = skuEntity.isShowCouponPriceView(chooseType, activityCode);

        // Only the first window photo is used as the cover; the raw list elements are cast to
        // CycleEntity.
        List windowPhotos = skuEntity.getWindowPhoto();
        if (windowPhotos != null && windowPhotos.size() > 0) {
            ImageManager.getInstance().loadWithSize(getOwnerActivity(), ((CycleEntity) windowPhotos.get(0)).getImage(), coverImage, R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
        }
        SpannableString stringBuilder = new SpannableString(String.format(getContext().getResources().getString(R.string.store_choose_choose_sku_hint), colorEntity.getColorName(), skuEntity.spec, getQuantity()));
        if (RegionHelper.get().isChina()) {
            stringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.store_color_666666)), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (RegionHelper.get().isIndonesian()) {
            stringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.store_color_666666)), 0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            stringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.store_color_666666)), 0, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        chooseText.setText(stringBuilder);

        skuPriceText.setVisibility(View.VISIBLE);
        couponPriceHintLayout.setVisibility(isShowCouponPriceView ? View.VISIBLE : View.GONE);
        // Shows the price for this chooseType; the shrink span further down resizes its leading
        // characters.
        skuPriceText.setText(String.format(getContext().getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.getPrice(chooseType))));

        // Original-price order: crowdfunding shows originPrice, a coupon price shows the list
        // price, then originPrice when it exceeds price, then the active limit offer's original
        // price; otherwise the line is hidden.
        if (chooseType == 12) {
            originalPriceText.setVisibility(View.VISIBLE);
            originalPriceText.setText(String.format(getContext().getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.originPrice)));
        } else if (isShowCouponPriceView) {
            originalPriceText.setText(String.format(getContext().getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.price)));
            originalPriceText.setVisibility(View.VISIBLE);
        } else if (skuEntity.originPrice > skuEntity.price) {
            originalPriceText.setText(String.format(getContext().getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.originPrice)));
            originalPriceText.setVisibility(View.VISIBLE);
        } else if (skuEntity.actLimitOfferConfig != null && skuEntity.actLimitOfferConfig.actStatus == 1) {
            originalPriceText.setText(String.format(getContext().getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), skuEntity.actLimitOfferConfig.getOriginalPriceDecimalFormat()));
            originalPriceText.setVisibility(View.VISIBLE);
        } else {
            originalPriceText.setVisibility(View.GONE);
        }
        // A forecast shows only when the offer has not started, its notice time has passed and its
        // start is still ahead. For example, noticeTime 100, current time 150 and startTime 200
        // show the start time and actPrice. An active offer shows its end time instead.
        if (skuEntity.actLimitOfferConfig == null) {
            offerForecastLayout.setVisibility(View.GONE);
        } else if (skuEntity.actLimitOfferConfig.actStatus == 0 && skuEntity.actLimitOfferConfig.noticeTime <= TimeManager.getInstance().getCurrentTime() && skuEntity.actLimitOfferConfig.startTime > TimeManager.getInstance().getCurrentTime()) {
            offerForecastLayout.setVisibility(View.VISIBLE);
            offerForecastText.setText(String.format(getContext().getResources().getString(R.string.store_offer_forecast_hint), skuEntity.actLimitOfferConfig.getOfferStartTime(), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.actLimitOfferConfig.actPrice)));
        } else if (skuEntity.actLimitOfferConfig.actStatus == 1) {
            offerForecastLayout.setVisibility(View.VISIBLE);
            offerForecastText.setText(String.format(getContext().getResources().getString(R.string.store_offer_date_end_hint), skuEntity.actLimitOfferConfig.getOfferEndTime()));
        } else {
            offerForecastLayout.setVisibility(View.GONE);
        }

        SpannableString ss = new SpannableString(skuPriceText.getText());
        // Shrinks the first character of the price text to 12sp, or the first two in the
        // Indonesian region.
        ss.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(12f)), 0, RegionHelper.get().isIndonesian() ? 2 : 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        skuPriceText.setText(ss);
        if (chooseType == 11 && skuEntity.integralConfigItemConfig != null) {
            coinsExchangeIcon.setVisibility(View.VISIBLE);
            coinsExchangePriceText.setVisibility(View.VISIBLE);
            // For coin exchange the price text is replaced by the plain redeem points, which drops
            // the size span, and the extra line shows the cash activityPrice.
            skuPriceText.setText(RmStoreCommonUtils.formatPrice((float) skuEntity.integralConfigItemConfig.redeemPoints));
            coinsExchangePriceText.setText(String.format(getContext().getResources().getString(R.string.store_shipping_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.integralConfigItemConfig.activityPrice)));
        } else {
            coinsExchangeIcon.setVisibility(View.GONE);
            coinsExchangePriceText.setVisibility(View.GONE);
        }
        // A deposit presale hides the normal price and shows the deposit, worth, pre-order price
        // and balance lines instead.
        if (skuEntity.isDepositPresale()) {
            skuPriceText.setVisibility(View.GONE);
            depositPriceText.setVisibility(View.VISIBLE);
            // The worth line is hidden when depositAmount equals depositWorthAmount, since it
            // would repeat the deposit.
            depositDeductionText.setVisibility(skuEntity.depositPresaleSkuConfig.depositAmount == skuEntity.depositPresaleSkuConfig.depositWorthAmount ? View.GONE : View.VISIBLE);
            depositPriceText.setText(String.format(getContext().getResources().getString(R.string.store_deposit_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.depositPresaleSkuConfig.depositAmount)));
            depositDeductionText.setText(String.format(getContext().getResources().getString(R.string.store_worth_brackets_format), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.depositPresaleSkuConfig.depositWorthAmount)));
            preOrderPriceText.setVisibility(View.VISIBLE);
            preOrderPriceText.setText(String.format(getContext().getResources().getString(R.string.store_pre_order_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.depositPresaleSkuConfig.presalePrice)));
            preOrderBalanceText.setVisibility(View.VISIBLE);
            preOrderBalanceText.setText(String.format(getContext().getResources().getString(R.string.store_pre_order_balance_payment), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.depositPresaleSkuConfig.balanceAmount)));
        } else {
            depositPriceText.setVisibility(View.GONE);
            depositDeductionText.setVisibility(View.GONE);
            preOrderPriceText.setVisibility(View.GONE);
            preOrderBalanceText.setVisibility(View.GONE);
        }

        // The MRP info icon shows only for a positive mrpPrice with a visible price, no
        // activityCode2, no deposit presale and no fullBookConfig. Coin exchange leaves the price
        // visible, so it can still show the icon.
        if (skuEntity.mrpPrice <= 0 || skuPriceText.getVisibility() == View.GONE || !TextUtils.isEmpty(this.activityCode2) || skuEntity.isDepositPresale() || skuEntity.fullBookConfig != null) {
            mrpInfoIcon.setVisibility(View.GONE);
        } else {
            mrpInfoIcon.setVisibility(View.VISIBLE);
        }

        // Setting the color check before the storage data and check makes getCheckedColorPos and
        // getCheckedStoragePos point at the new SKU before setBuyMode and updatePrice read them.
        colorView.setColors(this.colorEntities);
        colorView.setCheckPos(colorPos);
        storageView.setData(colorEntity.skus, !TextUtils.isEmpty(activityCode) || !TextUtils.isEmpty(activityCode2));
        storageView.setCheckPos(storagePos);
        // The quantity range is 1 to the SKU's maxQuantity.
        quantityView.setRange(1, skuEntity.maxQuantity);
        giftView.setGifts(skuEntity.gifts);
        // Visibility is set before the data, so an exchange SKU in exchange mode keeps the
        // accessories hidden even when fittingDetail has entries.
        accessoriesView.setVisibility(exchangeMode && skuEntity.isSupportExchange() ? View.GONE : View.VISIBLE);
        accessoriesView.setData(skuEntity.fittingDetail);
        discountView.setDiscounts(skuEntity.productPackages);
        comboView.setCombos(skuEntity.productComboConfigList);
        protectionsView.setGroups(skuEntity.protectionGroups);

        // The crowdfunding views are hidden here and shown again only by the chooseType 12 branch
        // below.
        crowFullSupportText.setVisibility(View.GONE);
        crowOneSupportText.setVisibility(View.GONE);
        crowNumIcon.setVisibility(View.GONE);
        crowNumText.setVisibility(View.GONE);
        crowOneSupportExplainScroll.setVisibility(View.GONE);

        // Reapplies the stored buyMode and exchangeMode to the new SKU. While buyMode is still 0
        // no mode case runs, but the bar visibility is still set.
        setBuyMode(buyMode, exchangeMode);

        updatePrice();

        // Single-button path. The listener hears onSkuChanged, buyOnlyText gets its label, and the
        // method returns before the crowdfunding and countdown steps.
        if (!TextUtils.isEmpty(activityCode) || !TextUtils.isEmpty(activityCode2) || skuEntity.isDepositPresale() || skuEntity.isFullPresale || chooseType == 11) {
            if (chooseChangeListener != null) {
                chooseChangeListener.onSkuChanged();
            }
            if (chooseType == 11) {
                SkuCoinsExchangeEntity exchangeEntity = skuEntity.integralConfigItemConfig;
                buyOnlyText.setBackgroundResource(R.drawable.rmbase_common_btn_lv1_large);
                buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.white));
                // Without a non-negative getUserType() value or an exchange config, the button
                // reads insufficient coins.
                if (RmStoreUser.getInstance().getUserType() >= 0 && exchangeEntity != null) {
                    // The checks run in order: an exchange time still ahead gives remind or
                    // cancel-remind, then empty stock, then level not applicable, then too few
                    // points, then redeem.
                    if (exchangeEntity.exchangeTime > TimeManager.getInstance().getCurrentTime()) {
                        if (exchangeEntity.hadReserve()) {
                            buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_cancel_remind_me));
                            buyOnlyText.setBackgroundResource(R.drawable.store_common_radius20_e5e5e5);
                            buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
                        } else {
                            buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_remind_me));
                        }
                    } else if (exchangeEntity.isEmptyStock()) {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_store_stock_empty_text));
                        buyOnlyText.setBackgroundResource(R.drawable.store_common_radius20_e5e5e5);
                        buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
                    } else if (!exchangeEntity.isApplyLevel()) {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_membership_coin_level_not_apply_text));
                        buyOnlyText.setBackgroundResource(R.drawable.store_common_radius20_e5e5e5);
                        buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
                    } else if (RmStoreUser.getInstance().getUserType() >= 0 && exchangeEntity.redeemPoints > RmStoreUser.getInstance().getUserType()) {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_insufficient_coins));
                        buyOnlyText.setBackgroundResource(R.drawable.rmbase_common_btn_lv3_large);
                    } else {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_redeem));
                        buyOnlyText.setBackgroundResource(skuEntity.isCanBuy() ? R.drawable.rmbase_common_btn_lv1_large : R.drawable.rmbase_common_btn_lv3_large);
                    }
                } else {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_insufficient_coins));
                    buyOnlyText.setBackgroundResource(R.drawable.rmbase_common_btn_lv3_large);
                }
                // The stock line is hidden when stock is empty. Otherwise stockStatus 0 shows grey
                // text, while 1 and 2 show red text with their own strings; any other value clears
                // the text.
                if (exchangeEntity != null) {
                    coinStoreStockStatusText.setVisibility(exchangeEntity.isEmptyStock() ? View.GONE : View.VISIBLE);
                    String statusText = "";
                    switch (exchangeEntity.stockStatus) {
                        case 0:
                            coinStoreStockStatusText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
                            statusText = getContext().getResources().getString(R.string.store_coins_store_stock_status_text_0);
                            break;
                        case 1:
                            coinStoreStockStatusText.setTextColor(getContext().getResources().getColor(R.color.store_color_fe122f));
                            statusText = getContext().getResources().getString(R.string.store_coins_store_stock_status_text_1);
                            break;
                        case 2:
                            coinStoreStockStatusText.setTextColor(getContext().getResources().getColor(R.color.store_color_fe122f));
                            statusText = getContext().getResources().getString(R.string.store_coins_store_stock_status_text_2);
                            break;
                    }
                    coinStoreStockStatusText.setText(statusText);
                }
            } else if (TextUtils.isEmpty(activityCode) && TextUtils.isEmpty(activityCode2)) {
                // Presale SKUs without activity codes get pay-deposit or pre-order, or exchange
                // when exchange applies; an SKU that cannot be bought gets the notify text.
                if (skuEntity.isDepositPresale()) {
                    buyOnlyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_pay_deposit) : notifyMeText);
                } else if (skuEntity.isFullPresale) {
                    if (exchangeMode && skuEntity.isSupportExchange()) {
                        buyOnlyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_exchange) : notifyMeText);
                    } else {
                        buyOnlyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_pre_order) : notifyMeText);
                    }
                }
            } else {
                // Activity SKUs read pay-the-balance once a balance check exists. Any stockStatus
                // other than 1 then overrides the label with the notify text.
                if (balanceCheck == null) {
                    buyOnlyText.setText(getContext().getResources().getString((exchangeMode && skuEntity.isSupportExchange()) ? R.string.store_exchange : R.string.store_check_with_my_rPass));
                } else {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_pay_the_balance));
                }
                if (skuEntity.stockStatus != 1) {
                    buyOnlyText.setText(notifyMeText);
                }
            }
            return;
        }

        // Crowdfunding path. The one-amount option shows only when smallAmountSupport is set, and
        // the full-support click sets up the push switch and buy-bar selection.
        if (chooseType == 12) {
            crowFullSupportText.setVisibility(View.VISIBLE);
            crowOneSupportText.setVisibility(crowdfundingEntity.smallAmountSupport ? View.VISIBLE : View.GONE);
            crowFullSupportText.performClick();

            crowNumIcon.setVisibility(View.VISIBLE);
            crowNumText.setVisibility(View.VISIBLE);
            // Before the start, the count uses reserveUserCount with singular wording for 0 or 1,
            // the bar shows the start time and the switch follows isReserveActStart. After the
            // start, the count uses supportUserCount and the switch follows isReserveActAward.
            if (crowdfundingEntity.actStatus == 0) {
                crowNumText.setText(String.format(getContext().getResources().getString(crowdfundingEntity.reserveUserCount <= 1 ? R.string.store_subscriber_format : R.string.store_subscribers_format), crowdfundingEntity.reserveUserCount));
                crowdfundingBuyText.setText(String.format(getContext().getResources().getString(R.string.store_time_starts_on_format), RmStoreCommonUtils.formatDayMonthHourMinute(crowdfundingEntity.startTime)));
                crowPushSwitchLayout.setVisibility(View.VISIBLE);
                crowPushSwitchIcon.setSelected(crowdfundingEntity.isReserveActStart);
            } else {
                crowNumText.setText(String.format(getContext().getResources().getString(crowdfundingEntity.supportUserCount <= 1 ? R.string.store_participant_format : R.string.store_participants_format), crowdfundingEntity.supportUserCount));
                crowdfundingBuyText.setText(getContext().getResources().getString(R.string.store_support_now));
                crowPushSwitchLayout.setVisibility(View.GONE);
                crowPushSwitchIcon.setSelected(crowdfundingEntity.isReserveActAward);
            }
            crowdfundingBuyContainer.setSelected(crowdfundingEntity.actStatus == 1 && skuEntity.isCanBuy());
            crowdfundingBuyText.setSelected(crowdfundingEntity.actStatus == 1 && skuEntity.isCanBuy());
            return;
        }

        // While a sale countdown applies, the listener gets the start time and the labels set by
        // setBuyMode are kept; onSkuChanged is not called.
        if (skuEntity.isShowCountDownTime()) {
            if (chooseChangeListener != null) {
                chooseChangeListener.onShowCountDown(skuEntity.saleStartTime);
            }
            return;
        }

        if (chooseChangeListener != null) {
            chooseChangeListener.onSkuChanged();
        }
        // Same label rules as updateButtons, now applied to whichever button getBuyButton returns.
        if (buyMode == 1) {
            cartAddText.setVisibility(skuEntity.isCanBuy() && skuEntity.showCartButton == 1 ? View.VISIBLE : View.GONE);
            getBuyButton().setText(skuEntity.isCanBuy() ? getContext().getResources().getString(isShowCouponPriceView ? R.string.store_grab_and_buy : R.string.store_buy_now) : notifyMeText);
        } else if (buyMode == 3 && exchangeMode && skuEntity.isSupportExchange()) {
            getBuyButton().setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_exchange) : notifyMeText);
        } else {
            getBuyButton().setText(skuEntity.isCanBuy() ? getContext().getResources().getString((isShowCouponPriceView && buyMode == 3) ? R.string.store_grab_and_buy : R.string.store_confirm) : notifyMeText);
        }
    }

    /**
     * Refreshes an already loaded dialog for a changed SKU without resetting the color, storage or
     * quantity choices. The caller's activityCode2 argument only feeds the storage flag, while the
     * label branch reads the stored field.
     */
    public void setData(SkuEntity skuEntity, List<String> newPhotos, String selectedAccessoriesSkus, String activityCode2, int buyNum) {
        if (skuEntity == null) {
            return;
        }
        // Needs data loaded by setData, since the checked color's SKU list is read below.
        if (colorEntities == null || colorEntities.size() == 0 || colorEntities.get(colorView.getCheckPos()).skus == null || colorEntities.get(colorView.getCheckPos()).skus.size() == 0) {
            return;
        }

        boolean isShowCouponPriceView = skuEntity.isShowCouponPriceView(chooseType, activityCode);

        // The KeepCheckPos variants replace data but keep the current storage index and quantity.
        this.storageView.setDataKeepCheckPos(colorEntities.get(colorView.getCheckPos()).skus, !TextUtils.isEmpty(selectedAccessoriesSkus) || !TextUtils.isEmpty(activityCode2));
        this.quantityView.setRangeKeepNum(1, skuEntity.maxQuantity);
        giftView.setGifts(skuEntity.gifts);
        accessoriesView.updateData(skuEntity.fittingDetail);
        discountView.updateDiscounts(skuEntity.productPackages);
        protectionsView.updateGroups(skuEntity.protectionGroups);

        updatePrice();
        if (!TextUtils.isEmpty(activityCode) || !TextUtils.isEmpty(this.activityCode2) || skuEntity.isDepositPresale() || skuEntity.isFullPresale || chooseType == 11) {
            if (chooseType == 11) {
                SkuCoinsExchangeEntity exchangeEntity = skuEntity.integralConfigItemConfig;
                // A buyNum of 20235 or a missing exchange config shows insufficient coins. The
                // other coin labels follow the same order as setData, but there is no points check
                // here.
                if (buyNum == 20235 || exchangeEntity == null) {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_insufficient_coins));
                    buyOnlyText.setBackgroundResource(R.drawable.rmbase_common_btn_lv3_large);
                    buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.white));
                } else {
                    if (exchangeEntity.exchangeTime > TimeManager.getInstance().getCurrentTime()) {
                        if (exchangeEntity.hadReserve()) {
                            buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_cancel_remind_me));
                            buyOnlyText.setBackgroundResource(R.drawable.store_common_radius20_e5e5e5);
                            buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
                        } else {
                            buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_remind_me));
                        }
                    } else if (exchangeEntity.isEmptyStock()) {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_store_stock_empty_text));
                        buyOnlyText.setBackgroundResource(R.drawable.store_common_radius20_e5e5e5);
                        buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
                    } else if (!exchangeEntity.isApplyLevel()) {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_membership_coin_level_not_apply_text));
                        buyOnlyText.setBackgroundResource(R.drawable.store_common_radius20_e5e5e5);
                        buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
                    } else {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_redeem));
                        buyOnlyText.setBackgroundResource(R.drawable.rmbase_common_btn_lv1_large);
                        buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
            } else if (TextUtils.isEmpty(activityCode) && TextUtils.isEmpty(this.activityCode2)) {
                if (skuEntity.isDepositPresale()) {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_pay_deposit));
                } else if (skuEntity.isFullPresale) {
                    buyOnlyText.setText(getContext().getResources().getString((exchangeMode && skuEntity.isSupportExchange()) ? R.string.store_exchange : R.string.store_pre_order));
                }
            } else {
                if (balanceCheck == null) {
                    buyOnlyText.setText(getContext().getResources().getString((exchangeMode && skuEntity.isSupportExchange()) ? R.string.store_exchange : R.string.store_check_with_my_rPass));
                } else {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_pay_the_balance));
                }

            }
            return;
        }

        // Same plain-path label rules as setData.
        if (buyMode == 1) {
            cartAddText.setVisibility(skuEntity.isCanBuy() && skuEntity.showCartButton == 1 ? View.VISIBLE : View.GONE);
            getBuyButton().setText(skuEntity.isCanBuy() ? getContext().getResources().getString(isShowCouponPriceView ? R.string.store_grab_and_buy : R.string.store_buy_now) : notifyMeText);
        } else if (buyMode == 3 && exchangeMode && skuEntity.isSupportExchange()) {
            getBuyButton().setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_exchange) : notifyMeText);
        } else {
            getBuyButton().setText(skuEntity.isCanBuy() ? getContext().getResources().getString((isShowCouponPriceView && buyMode == 3) ? R.string.store_grab_and_buy : R.string.store_confirm) : notifyMeText);
        }
    }

    /**
     * 更新商品的购买状态
     */
    public void updatePurchaseState(String buyInfo, boolean isCanBuy) {
        SkuEntity skuEntity = colorEntities.get(getCheckedColorPos()).skus.get(getCheckedStoragePos());
        boolean isShowCouponPriceView = skuEntity.isShowCouponPriceView(chooseType, activityCode);

        // These writes change the shared SkuEntity, so later isCanBuy checks and the storage view
        // rebuild see the updated status.
        skuEntity.saleStatus = 1;
        skuEntity.stockStatus = 1;
        skuEntity.serverNowTime = TimeManager.getInstance().getCurrentTime();

        if (!TextUtils.isEmpty(activityCode) || !TextUtils.isEmpty(activityCode2) || skuEntity.isDepositPresale() || skuEntity.isFullPresale || chooseType == 11) {
            if (isCanBuy) {
                if (chooseType == 11) {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_redeem));
                } else if (TextUtils.isEmpty(activityCode) && TextUtils.isEmpty(activityCode2)) {
                    if (skuEntity.isDepositPresale()) {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_pay_deposit));
                    } else if (skuEntity.isFullPresale) {
                        buyOnlyText.setText(getContext().getResources().getString(exchangeMode && skuEntity.isSupportExchange() ? R.string.store_exchange : R.string.store_pre_order));
                    }
                } else {
                    if (balanceCheck == null) {
                        buyOnlyText.setText(getContext().getResources().getString((exchangeMode && skuEntity.isSupportExchange()) ? R.string.store_exchange : R.string.store_check_with_my_rPass));
                    } else {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_pay_the_balance));
                    }
                }
                // The checked position is saved before storageView.setData and applied again
                // afterwards, so the rebuild keeps the current storage selection.
                int checkedStoragePos = getCheckedStoragePos();
                storageView.setData(colorEntities.get(getCheckedColorPos()).skus, !TextUtils.isEmpty(activityCode) || !TextUtils.isEmpty(activityCode2));
                storageView.setCheckPos(checkedStoragePos);
            } else if (chooseType != 11) {
                buyOnlyText.setText(buyInfo);
            }
            return;
        }

        TextView buyButton = getBuyButton();
        if (isCanBuy) {
            if (buyMode == 1) {
                // In mode 1 the cart button's visibility depends only on showCartButton here,
                // since the SKU was just marked buyable.
                cartAddText.setVisibility(skuEntity.showCartButton == 1 ? View.VISIBLE : View.GONE);
                buyButton.setText(getContext().getResources().getString(isShowCouponPriceView ? R.string.store_grab_and_buy : R.string.store_buy_now));
            } else if (buyMode == 3 && exchangeMode && skuEntity.isSupportExchange()) {
                getBuyButton().setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_exchange) : notifyMeText);
            } else {
                buyButton.setText(getContext().getResources().getString((isShowCouponPriceView && buyMode == 3) ? R.string.store_grab_and_buy : R.string.store_confirm));
            }
            int checkedStoragePos = getCheckedStoragePos();
            storageView.setData(colorEntities.get(getCheckedColorPos()).skus, !TextUtils.isEmpty(activityCode) || !TextUtils.isEmpty(activityCode2));
            storageView.setCheckPos(checkedStoragePos);
        } else {
            // A blocked SKU hides the cart button in mode 1 and shows buyInfo on the main button.
            // Because buyInfo matches none of the expected labels, the click handlers do nothing
            // for it.
            if (buyMode == 1) {
                cartAddText.setVisibility(View.GONE);
            }
            buyButton.setText(buyInfo);
        }
    }

    /**
     * Redraws the accessory items and then recomputes the total from the current selection.
     */
    public void refreshAccessories() {
        accessoriesView.refreshItems();
        updatePrice();
    }

    public void refreshDiscounts() {
        discountView.refreshItemStates();
        updatePrice();
    }

    /**
     * Passes installments straight to the installment view; getInstallmentPeriod reads the checked
     * period back.
     */
    public void setInstallments(List<PlaceOrderInstallmentEntity> installments, int checkedPeriod) {
        huabeiView.setInstallments(installments, checkedPeriod);
    }

    /**
     * Recomputes the total for the checked SKU and updates the hint line. It returns silently when
     * no color or SKU data is loaded.
     */
    private void updatePrice() {
        if (colorEntities == null || colorEntities.size() == 0 || colorEntities.get(getCheckedColorPos()).skus == null || colorEntities.get(getCheckedColorPos()).skus.size() == 0) {
            return;
        }

        SkuEntity skuEntity = colorEntities.get(getCheckedColorPos()).skus.get(getCheckedStoragePos());

        // Unit price precedence: an active limit-offer config (actStatus 1) wins, then the deposit
        // amount for a deposit presale. Full presale and plain sale use the list price. Example:
        // list price 100 with an active limit offer of 80 gives 80, even if the SKU is also a
        // deposit presale.
        float price = skuEntity.price;
        if (skuEntity.actLimitOfferConfig != null && skuEntity.actLimitOfferConfig.actStatus == 1) {
            price = skuEntity.actLimitOfferConfig.actPrice;
        } else if (skuEntity.isDepositPresale()) {
            price = skuEntity.depositPresaleSkuConfig.depositAmount;
        } else if (skuEntity.isFullPresale) {
            price = skuEntity.price;
        }
        // Unit price times quantity, done with BigDecimalUtil.
        float singlePrice = BigDecimalUtil.multiply(price, getQuantity());

        List<DetailsOrderPostSkuEntity> accessories = accessoriesView.getCheck();
        float accessoriesPrice = 0;
        if (accessories != null && accessories.size() > 0) {
            for (DetailsOrderPostSkuEntity c : accessories) {
                // Adds each checked accessory's realPrice.
                accessoriesPrice = BigDecimalUtil.add(accessoriesPrice, c.realPrice);
            }
        }

        // discountInfo[0] is the count used in the hint, discountInfo[1] is added to the total,
        // and discountInfo[2] is the amount shown as the saving.
        float[] discountInfo = discountView.getCheckInfo();
        float protectionPrice = protectionsView.getCheckPrice();

        // For example, unit 80 times quantity 2 gives 160, plus accessories 10 and 5,
        // discountInfo[1] of 20 and protection 30, for 225. A balance check with
        // depositExpandAmount 50 then brings it to 175, a plain float subtraction.
        float finalPrice = BigDecimalUtil.sum(singlePrice, accessoriesPrice, discountInfo[1], protectionPrice);

        if (balanceCheck != null) {
            finalPrice = finalPrice - balanceCheck.depositExpandAmount;
        }
        SpannableString totalText = RmStoreCommonUtils.buildTotalPriceSpan(getOwnerActivity(), finalPrice, 12);
        // Colors the total red from index 4 to the end in the China region, or from index 7
        // elsewhere.
        totalText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.store_color_fe122f)), RegionHelper.get().isChina() ? 4 : 7, totalText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without a balance check, the hint order is deposit presale time, then full presale time,
        // then coupon name, then discount count and saving. A count of 0 hides the line.
        if (balanceCheck == null) {
            if (skuEntity.isShowDepositPresaleHintTime()) {
                discountChoiceText.setVisibility(View.VISIBLE);
                String discountChooseText = String.format(getContext().getResources().getString(R.string.store_presale_notice_hint), RmStoreCommonUtils.formatDayMonthHourMinute(skuEntity.preSaleHintConfig.preSaleHintEndTime));
                discountChoiceText.setText(discountChooseText);
            } else if (skuEntity.isShowFullPresaleHintTime()) {
                discountChoiceText.setVisibility(View.VISIBLE);
                String discountChooseText = String.format(getContext().getResources().getString(R.string.store_presale_notice_hint), RmStoreCommonUtils.formatDayMonthHourMinute(skuEntity.fullBookHintConfig.preSaleHintEndTime));
                discountChoiceText.setText(discountChooseText);
            } else if (skuEntity.isShowCouponPriceView(chooseType, activityCode)) {
                discountChoiceText.setVisibility(View.VISIBLE);
                String couponPriceHint = String.format(getContext().getResources().getString(R.string.store_coupon_price_apply_format), skuEntity.bestActPrizeDetail.prizeTplName);
                discountChoiceText.setText(couponPriceHint);
            } else if (discountInfo[0] == 0) {
                discountChoiceText.setVisibility(View.GONE);
            } else {
                discountChoiceText.setVisibility(View.VISIBLE);
                String discountText = String.format(getContext().getResources().getString(R.string.store_product_discount_choice_hint), (int) discountInfo[0], RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(discountInfo[2]));
                discountChoiceText.setText(discountText);
            }
            // The listener gets the span and the same discountInfo array used for the hint.
            if (chooseChangeListener != null) {
                chooseChangeListener.onPriceChanged(totalText, discountInfo);
            }
        } else {
            // With a balance check, the line is hidden when depositAmount is 0. Otherwise it shows
            // the paid amount, plus the saving when depositDiscountAmount is non-zero.
            if (balanceCheck.depositAmount == 0) {
                discountChoiceText.setVisibility(View.GONE);
            } else {
                discountChoiceText.setVisibility(View.VISIBLE);
                String depositText = balanceCheck.depositDiscountAmount == 0 ?
                        String.format(getContext().getResources().getString(R.string.store_prebook_paid_hint), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(balanceCheck.depositAmount))
                        : String.format(getContext().getResources().getString(R.string.store_prebook_paid_save_hint), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(balanceCheck.depositAmount), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(balanceCheck.depositDiscountAmount));
                discountChoiceText.setText(depositText);
            }
            if (chooseChangeListener != null) {
                chooseChangeListener.onPriceChanged(totalText, balanceCheck);
            }
        }
    }

    /**
     * The labels set here are the ones the buyOnlyText handler maps to onRemindChanged(false) and
     * onRemindChanged(true), so each tap flips the state once the caller applies the result.
     */
    public void setRemindState(boolean remindAble) {
        if (remindAble) {
            buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_cancel_remind_me));
            buyOnlyText.setBackgroundResource(R.drawable.store_common_radius20_e5e5e5);
            buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
        } else {
            buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_remind_me));
            buyOnlyText.setBackgroundResource(R.drawable.rmbase_common_btn_lv1_large);
            buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.white));
        }
    }

    /**
     * The checked indices come from the child views, not from fields, so they follow user taps as
     * well as setData.
     */
    public int getCheckedColorPos() {
        return colorView.getCheckPos();
    }

    public int getCheckedStoragePos() {
        return storageView.getCheckPos();
    }

    public int getQuantity() {
        return quantityView.getNum();
    }

    public List<DetailsOrderPostSkuEntity> getAccessoriesCheck() {
        return accessoriesView.getCheck();
    }

    public Map<String, String> getDiscountSkuMap() {
        return discountView.getCheckSkuMap();
    }

    /**
     * Returns the same three-slot array that updatePrice reads.
     */
    public float[] getDiscountInfo() {
        return discountView.getCheckInfo();
    }

    public Map<String, String> getProtectionCheck() {
        return protectionsView.getCheck();
    }

    public float getProtectionPrice() {
        return protectionsView.getCheckPrice();
    }

    public int getInstallmentPeriod() {
        return huabeiView.getCheckPeriod();
    }

    /**
     * Callbacks to the host. Change callbacks fire before updatePrice recomputes, and
     * onPriceChanged fires from updatePrice with one overload or the other depending on whether
     * balanceCheck is set.
     */
    public interface OnChooseChangeListener {
        /**
         * Called from setData instead of onSkuChanged when the SKU shows a sale countdown, with
         * saleStartTime.
         */
        void onShowCountDown(long time);

        void onStorageChanged(int posNew);

        void onColorChanged(int posOld, int posNew);

        void onQuantityChanged(int num);

        void onAccessoriesChanged();

        void onDiscountChanged();

        void onComboChanged(List<SkuComboEntity> combo, int posCombo);

        void onSkuChanged();

        /**
         * Called with an empty goodsId and the skuId of the checked SKU.
         */
        void onNotifyMe(String goodsId, String skuId);

        /**
         * The first argument is true only from the crowdfunding bar while one-amount support is
         * selected.
         */
        void onBuyClick(boolean isCrowFuding, boolean exchangeMode);

        // 参数-商品详情SKU的总价（sku价格x购买数量 + 配件价格 + 优惠套餐 + 保障服务）、优惠信息
        void onPriceChanged(SpannableString priceTotal, float[] discountInfo);

        // 参数-商品详情SKU的订金、预售商品总额
        void onPriceChanged(SpannableString priceTotal, BalanceCheckEntity balanceCheckEntity);

        /**
         * Fired only by the add-to-cart button when the main button shows confirm, buy-now or
         * grab-and-buy.
         */
        void onConfirmClick();

        /**
         * true for a tap on the remind-me label and false for the cancel-remind label;
         * setRemindState shows the result.
         */
        void onRemindChanged(boolean remind);

        void onMrpClick(View infoView);

        /**
         * Precedes onNotifyMe from the cart and buy buttons, but not from the single buyOnlyText
         * button.
         */
        void onNotifyPrepare();

        void onCouponHintClick();

        /**
         * Reports the push switch state: true when it is turned on, false when the off prompt's
         * cancel button is pressed.
         */
        void onReserveChanged(boolean isReserve);
    }

}
