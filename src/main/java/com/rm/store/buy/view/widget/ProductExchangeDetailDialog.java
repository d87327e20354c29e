/*
 * Bottom-sheet dialog for trading in a device the user already owns. It shows the old device name,
 * an instant and a deferred trade-in option, a value breakdown, an agreement checkbox and a
 * confirm button. bindData must succeed before show(), because show() refuses to open without sku,
 * exchangeDetail and orderPost. The exchangeType field is shared by the click handlers, both
 * refresh methods and the submit path. The confirm button's selected state acts as its enabled
 * flag and becomes true only once an option is chosen and the agreement is checked. The presenter
 * submits the trade-in and answers through the View callbacks: errors open a confirm dialog that
 * retries through removeLackedSkus, warnings open a single-button dialog, and success starts
 * PlaceOrderActivity and posts the bus event that the close button also posts.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.R;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.RmSingleDialog;
import com.rm.store.buy.contract.ProductExchangeDetailContract;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.OrderCheckErrorEntity;
import com.rm.store.buy.model.entity.ProductExchangeDetailEntity;
import com.rm.store.buy.model.entity.ProductExchangeDetailItemEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.present.ProductExchangeDetailPresent;
import com.rm.store.buy.view.PlaceOrderActivity;
import com.rm.store.common.other.BigDecimalUtil;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.web.H5Activity;

/**
 * description 已购置产品估值窗口
 */
public class ProductExchangeDetailDialog extends CommonBaseDialog implements ProductExchangeDetailContract.View {
    // 请求状态布局
    private LoadBaseView loadView;
    // 选中即时以旧换新
    private LinearLayout instantLayout;
    // 即时以旧换新-估值
    private TextView instantValueText;
    // 即时以旧换新-加码
    private TextView instantDiscountText;
    // 即时以旧换新-步骤
    private LinearLayout instantStepLayout;
    // 选中延期以旧换新
    private LinearLayout deferredLayout;
    // 延期以旧换新-估值
    private TextView deferredValueText;
    // 延期以旧换新-步骤
    private LinearLayout deferredStepLayout;
    /**
     * These three breakdown texts are shared by both options; whichever refresh method matches the
     * selected exchangeType writes them, and refreshNoSelection sets them to zero.
     */
    private TextView deviceValueText;
    private TextView discountValueText;
    private TextView finalValueText;
    /**
     * Its selected state is the agreement flag that onAgreementClick toggles and that gates the
     * confirm button.
     */
    private ImageView agreementCheckImage;
    private TextView agreementText;
    /**
     * Its selected state doubles as the enabled flag that onExchangeNowClick checks before
     * submitting.
     */
    private TextView exchangeNowText;
    // 已购置设备型号
    private TextView deviceOldText;
    /**
     * orderPost, sku and exchangeDetail are assigned together, only by bindData, and only when all
     * of them are non-null.
     */
    private DetailsOrderPostEntity orderPost;
    private SkuEntity sku;
    private ProductExchangeDetailEntity exchangeDetail;
    // 0 未选择，1 即时，2 延期
    private byte exchangeType;
    private ProductExchangeDetailPresent presenter;

    public ProductExchangeDetailDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        this.setCancelable(true);
        // The presenter is created before setContentView, and the dialog passes itself as the
        // presenter's View.
        presenter = new ProductExchangeDetailPresent(this);
        setContentView(initView());
    }

    @Override
    public View initView() {
        // Inflation and every string and color lookup in this class go through getOwnerActivity().
        View exchangeDetailView = LayoutInflater.from(getOwnerActivity()).inflate(com.rm.store.R.layout.store_dialog_product_exchange_detail, null, false);
        // Close does not dismiss the dialog directly. It only posts the same bus event that
        // startPlaceOrder posts after an order is created.
        exchangeDetailView.findViewById(com.rm.store.R.id.iv_close).setOnClickListener(ProductExchangeDetailDialog::onCloseClick);
        TextView titleText = exchangeDetailView.findViewById(com.rm.store.R.id.tv_title);
        titleText.getPaint().setFakeBoldText(true);

        deviceOldText = exchangeDetailView.findViewById(com.rm.store.R.id.tv_device_old);
        TextView titleSelectText = exchangeDetailView.findViewById(com.rm.store.R.id.tv_title_select);
        titleSelectText.getPaint().setFakeBoldText(true);

        instantLayout = exchangeDetailView.findViewById(com.rm.store.R.id.ll_info_instant);
        instantLayout.setOnClickListener(this::onInstantSelected);
        TextView instantTitleText = exchangeDetailView.findViewById(com.rm.store.R.id.tv_title_info_instant);
        instantTitleText.getPaint().setFakeBoldText(true);
        instantValueText = exchangeDetailView.findViewById(com.rm.store.R.id.tv_value_info_instant);
        instantDiscountText = exchangeDetailView.findViewById(com.rm.store.R.id.tv_discount_info_instant);

        deferredLayout = exchangeDetailView.findViewById(com.rm.store.R.id.ll_info_deferred);
        deferredLayout.setOnClickListener(this::onDeferredSelected);
        TextView deferredTitleText = exchangeDetailView.findViewById(com.rm.store.R.id.tv_title_info_deferred);
        deferredTitleText.getPaint().setFakeBoldText(true);
        deferredValueText = exchangeDetailView.findViewById(com.rm.store.R.id.tv_value_info_deferred);

        instantStepLayout = exchangeDetailView.findViewById(com.rm.store.R.id.ll_step_instant);
        deferredStepLayout = exchangeDetailView.findViewById(com.rm.store.R.id.ll_step_deferred);

        TextView titleValueText = exchangeDetailView.findViewById(com.rm.store.R.id.tv_title_value);
        titleValueText.getPaint().setFakeBoldText(true);
        deviceValueText = exchangeDetailView.findViewById(com.rm.store.R.id.tv_value_device_value);
        discountValueText = exchangeDetailView.findViewById(com.rm.store.R.id.tv_value_discount_value);
        finalValueText = exchangeDetailView.findViewById(com.rm.store.R.id.tv_value_final_value);

        agreementCheckImage = exchangeDetailView.findViewById(com.rm.store.R.id.iv_agreement_exchange);
        agreementCheckImage.setOnClickListener(this::onAgreementClick);
        agreementText = exchangeDetailView.findViewById(com.rm.store.R.id.tv_agreement_exchange);
        String exchangeDescription = getOwnerActivity().getString(com.rm.store.R.string.store_exchange_agreement_description);
        // The span starts where the lowercased store_know_more text first appears in the
        // description and runs to its end. The description must contain that text, because indexOf
        // would otherwise return -1 and setSpan rejects a negative start.
        String exchangeTip = getOwnerActivity().getString(com.rm.store.R.string.store_know_more).toLowerCase();
        SpannableString spanText = new SpannableString(exchangeDescription);
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                H5Activity.start(getOwnerActivity(), RmStoreEnvHelper.getInstance().getExchangeUrl());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overridden without calling super, so the link text gets only this color and not
                // the default link underline.
                ds.setColor(getOwnerActivity().getResources().getColor(com.rm.store.R.color.store_color_ffc915));
            }
        }, exchangeDescription.indexOf(exchangeTip), exchangeDescription.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.setText(spanText);
        // Without LinkMovementMethod, the ClickableSpan would never receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        exchangeNowText = exchangeDetailView.findViewById(com.rm.store.R.id.tv_exchange_now);
        exchangeNowText.getPaint().setFakeBoldText(true);
        exchangeNowText.setOnClickListener(this::onExchangeNowClick);

        loadView = exchangeDetailView.findViewById(com.rm.store.R.id.view_base);
        // The loading overlay is made transparent and starts hidden; finishRefresh shows it and
        // the other state callbacks hide it again.
        loadView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);
        loadView.setVisibility(View.GONE);
        return exchangeDetailView;
    }

    private static void onCloseClick(View view) {
        RxBus2.getInstance().post("store_exchange_order_create_end");
    }

    /**
     * Both cards are refreshed so that only the chosen one is highlighted and shows its steps, and
     * then the button state is recomputed against the agreement flag.
     */
    private void onInstantSelected(View view) {
        exchangeType = 1;
        refreshInstantView();
        refreshDeferredView();
        exchangeNowText.setSelected(exchangeType > 0 && agreementCheckImage.isSelected());
    }

    private void onDeferredSelected(View view) {
        exchangeType = 2;
        refreshInstantView();
        refreshDeferredView();
        exchangeNowText.setSelected(exchangeType > 0 && agreementCheckImage.isSelected());
    }

    private void onAgreementClick(View view) {
        // The checkbox image is switched to match the new selected state, and the button state is
        // recomputed the same way as in the option handlers.
        agreementCheckImage.setSelected(!agreementCheckImage.isSelected());
        agreementCheckImage.setImageResource(agreementCheckImage.isSelected()
                ? com.rm.store.R.drawable.store_common_square_check : com.rm.store.R.drawable.store_common_square_uncheck);
        exchangeNowText.setSelected(exchangeType > 0 && agreementCheckImage.isSelected());
    }

    private void onExchangeNowClick(View view) {
        if (!exchangeNowText.isSelected()) {
            return;
        }
        ProductExchangeDetailItemEntity exchangeDetailItem = null;
        // The item is looked up again from exchangeType at click time; an option that is selected
        // but missing from exchangeDetail stops the submit.
        if (exchangeType == 1) {
            exchangeDetailItem = exchangeDetail.exchangeInstantDetailRsp;
        } else if (exchangeType == 2) {
            exchangeDetailItem = exchangeDetail.exchangeDeferredDetailRsp;
        }
        if (exchangeDetailItem == null) {
            return;
        }
        // The chosen type is written into the shared entity item itself, so it also stays on that
        // item for later calls such as removeLackedSkus.
        exchangeDetailItem.chooseSupportType = exchangeType;
        presenter.submitExchange(sku, orderPost, exchangeDetailItem);
    }

    /**
     * 设置数据
     *
     * @param sku            商品精简信息
     * @param exchangeDetail 以旧换新信息
     * @param orderPost      请求订单参数
     */
    public void bindData(SkuEntity sku, ProductExchangeDetailEntity exchangeDetail, DetailsOrderPostEntity orderPost) {
        // If any input is null, the earlier fields are left as they were; on a first call this
        // means show() will refuse to open.
        if (sku == null
                || sku.exchangeConfig == null
                || exchangeDetail == null
                || orderPost == null) {
            return;
        }
        this.sku = sku;
        this.exchangeDetail = exchangeDetail;
        this.orderPost = orderPost;
        deviceOldText.setText(String.format(getOwnerActivity()
                        .getString(com.rm.store.R.string.store_exchange_old_device_format),
                exchangeDetail.deviceName));

        // An option is preselected only when it is the only one offered. When both or neither are
        // present, exchangeType keeps its current value, which is 0 on the first bind.
        if (exchangeDetail.exchangeInstantDetailRsp != null
                && exchangeDetail.exchangeDeferredDetailRsp == null) {
            exchangeType = 1;
        } else if (exchangeDetail.exchangeInstantDetailRsp == null
                && exchangeDetail.exchangeDeferredDetailRsp != null) {
            exchangeType = 2;
        }

        // Each refresh runs before that card's value text is set; when its type is selected, it
        // also fills the shared breakdown.
        refreshInstantView();
        if (exchangeDetail.exchangeInstantDetailRsp != null) {
            instantValueText.setText(String.format(getOwnerActivity()
                            .getString(com.rm.store.R.string.store_instant_exchange_value_format),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(exchangeDetail.exchangeInstantDetailRsp.devicePrice)));
            instantDiscountText.setText(String.format(getOwnerActivity()
                            .getString(com.rm.store.R.string.store_limited_time_bonus_format),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(exchangeDetail.exchangeInstantDetailRsp.actPrice)));
            // The bonus line appears only when actPrice is above zero.
            instantDiscountText.setVisibility(exchangeDetail.exchangeInstantDetailRsp.actPrice > 0.0F ? View.VISIBLE : View.GONE);
        }

        refreshDeferredView();
        if (exchangeDetail.exchangeDeferredDetailRsp != null) {
            deferredValueText.setText(String.format(getOwnerActivity()
                            .getString(com.rm.store.R.string.store_deferred_exchange_value_format),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(exchangeDetail.exchangeDeferredDetailRsp.devicePrice)));
        }

        // With nothing selected, both cards are reset and the breakdown shows zeros.
        if (exchangeType <= 0) {
            refreshNoSelection();
        }
    }

    /**
     * 刷新即时型以旧换新
     */
    private void refreshInstantView() {
        ProductExchangeDetailItemEntity exchangeDetailItem = exchangeDetail == null
                ? null : exchangeDetail.exchangeInstantDetailRsp;

        instantLayout.setVisibility(exchangeDetailItem == null
                ? View.GONE : View.VISIBLE);
        // The yellow-stroked drawable marks the selected card and the grey one marks the other.
        instantLayout.setBackgroundResource(exchangeType == 1
                ? com.rm.store.R.drawable.store_common_radius8_fff9e7_stroke_ffc915
                : com.rm.store.R.drawable.store_common_radius8_stroke_e2e2e2);
        instantStepLayout.setVisibility(exchangeType == 1
                ? View.VISIBLE : View.GONE);
        if (exchangeType == 1 && exchangeDetailItem != null) {
            String priceFormat = getOwnerActivity().getString(com.rm.store.R.string.store_sku_price);
            String currencySymbol = RmStoreRegionHelper.getInstance().getCurrencySymbol();
            deviceValueText.setText(String.format(priceFormat,
                    currencySymbol, RmStoreCommonUtils.formatPrice(exchangeDetailItem.devicePrice)));
            discountValueText.setText(String.format(priceFormat,
                    currencySymbol, RmStoreCommonUtils.formatPrice(exchangeDetailItem.actPrice)));
            // The final value is devicePrice plus actPrice, for example 100 + 20 gives 120, passed
            // through BigDecimalUtil.sum before buildPriceSpan formats it.
            finalValueText.setText(RmStoreCommonUtils.buildPriceSpan(getOwnerActivity(),
                    BigDecimalUtil.sum(exchangeDetailItem.devicePrice + exchangeDetailItem.actPrice),
                    12));
        }
    }

    /**
     * 刷新延期以旧换新
     */
    private void refreshDeferredView() {
        ProductExchangeDetailItemEntity exchangeDetailItem = exchangeDetail == null
                ? null : exchangeDetail.exchangeDeferredDetailRsp;

        deferredLayout.setVisibility(exchangeDetailItem == null
                ? View.GONE : View.VISIBLE);
        deferredLayout.setBackgroundResource(exchangeType == 2
                ? com.rm.store.R.drawable.store_common_radius8_fff9e7_stroke_ffc915
                : com.rm.store.R.drawable.store_common_radius8_stroke_e2e2e2);
        deferredStepLayout.setVisibility(exchangeType == 2
                ? View.VISIBLE : View.GONE);
        if (exchangeType == 2 && exchangeDetailItem != null) {
            String priceFormat = getOwnerActivity().getString(com.rm.store.R.string.store_sku_price);
            String currencySymbol = RmStoreRegionHelper.getInstance().getCurrencySymbol();
            deviceValueText.setText(String.format(priceFormat,
                    currencySymbol, RmStoreCommonUtils.formatPrice(exchangeDetailItem.devicePrice)));
            discountValueText.setText(String.format(priceFormat,
                    currencySymbol, RmStoreCommonUtils.formatPrice(exchangeDetailItem.actPrice)));
            finalValueText.setText(RmStoreCommonUtils.buildPriceSpan(getOwnerActivity(),
                    BigDecimalUtil.sum(exchangeDetailItem.devicePrice + exchangeDetailItem.actPrice),
                    12));
        }
    }


    /**
     * 当无合适方案可选择时，刷新以旧换新需要初始状态
     */
    private void refreshNoSelection() {
        // Exits when an option is already selected, so this method only ever resets the unselected
        // state.
        if (exchangeType > 0) {
            return;
        }

        instantLayout.setBackgroundResource(com.rm.store.R.drawable.store_common_radius8_stroke_e2e2e2);
        instantStepLayout.setVisibility(View.GONE);
        deferredLayout.setBackgroundResource(com.rm.store.R.drawable.store_common_radius8_stroke_e2e2e2);
        deferredStepLayout.setVisibility(View.GONE);
        String priceFormat = getOwnerActivity().getString(com.rm.store.R.string.store_sku_price);
        String currencySymbol = RmStoreRegionHelper.getInstance().getCurrencySymbol();
        deviceValueText.setText(String.format(priceFormat,
                currencySymbol, "0"));
        discountValueText.setText(String.format(priceFormat,
                currencySymbol, "0"));
        finalValueText.setText(RmStoreCommonUtils.buildPriceSpan(getOwnerActivity(),
                0.0F, 12));
    }


    @Override
    public void show() {
        // Opening is blocked until bindData has stored all three inputs.
        if (sku == null
                || exchangeDetail == null
                || orderPost == null) {
            return;
        }
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
        // The presenter is torn down whenever the dialog is cancelled.
        presenter.onDestroy(null);
    }

    @Override
    public void finishRefresh() {
        // This state callback shows the loading overlay, while showError, showLoading and
        // hideLoading all put it back into SUCCESS and hide it.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String error) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        ToastUtils.show(error);
    }

    @Override
    public void showLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showExchangeLoading() {
        // Delegates to RmStoreActivityStartHelper.openAfterLogin on the owner activity.
        RmStoreActivityStartHelper.getInstance().openAfterLogin(getOwnerActivity());
    }

    private RmDialog confirmDialog;

    @Override
    public void showExchangeError(String error, OrderCheckErrorEntity orderCheckError) {
        // Any earlier confirm dialog is cancelled and replaced, so at most one stays referenced.
        if (confirmDialog != null) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
        confirmDialog = new RmDialog(getOwnerActivity());
        confirmDialog.setOnCancelClickListener(this::onCancelClick);
        // The check error is captured in the lambda so that confirming can pass it on to
        // removeLackedSkus.
        confirmDialog.setOnConfirmClickListener(view -> onConfirmClick(orderCheckError, view));
        confirmDialog.refreshView(error, null, null);
        confirmDialog.show();
    }

    private void onCancelClick(View v) {
        confirmDialog.cancel();
    }

    private void onConfirmClick(OrderCheckErrorEntity orderCheckError, View v) {
        confirmDialog.cancel();
        // The option is resolved again from exchangeType at confirm time, the same way
        // onExchangeNowClick resolves it.
        ProductExchangeDetailItemEntity exchangeDetailItem = null;
        if (exchangeType == 1) {
            exchangeDetailItem = exchangeDetail.exchangeInstantDetailRsp;
        } else if (exchangeType == 2) {
            exchangeDetailItem = exchangeDetail.exchangeDeferredDetailRsp;
        }
        if (exchangeDetailItem == null) {
            return;
        }
        presenter.removeLackedSkus(sku, orderPost, exchangeDetailItem, orderCheckError);
    }

    // 下单警告
    private RmSingleDialog singleDialog;

    @Override
    public void showExchangeWarning(String warning, OrderCheckErrorEntity orderCheckError) {
        // Like the confirm dialog, a previous warning dialog is cancelled before a new one is
        // built.
        if (singleDialog != null) {
            singleDialog.cancel();
            singleDialog = null;
        }
        singleDialog = new RmSingleDialog(getOwnerActivity());
        singleDialog.setOnConfirmClickListener(this::onSingleConfirmClick);
        singleDialog.refreshView(warning, null);
        singleDialog.show();
    }

    private void onSingleConfirmClick(View v) {
        singleDialog.cancel();
    }

    @Override
    public void startPlaceOrder(String skuId, int purchaseType) {
        PlaceOrderActivity.start(getOwnerActivity(), skuId, purchaseType, "");
        // This is the same bus event the close button posts, so anything listening reacts to both
        // in the same way.
        RxBus2.getInstance().post("store_exchange_order_create_end");
    }

    /**
     * Left empty because the presenter is created in the constructor.
     */
    @Override
    public void setPresenter(BasePresent presenter) {

    }

    /**
     * Left empty; the dialog's data comes through bindData instead.
     */
    @Override
    public void showData(Void response) {

    }
}
