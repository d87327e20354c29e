/*
 * Renders the trade-in entry on the product detail page. At construction it subscribes on RxBus2
 * to the trade-in end event, and that event cancels the current device dialog. bindSku shows the
 * entry only in the India region for a sku that supports exchange. It also fills in a time-limited
 * bonus text. The host wires the "avail now" click, and showDeviceDialog opens a fresh device
 * dialog for the bound sku. The host must call unsubscribeEvents to drop the subscription taken in
 * the constructor.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.bus.RxBus2;
import com.rm.store.R;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import io.reactivex.disposables.Disposable;

/**
 * 商品详情以旧换新view
 */
public class ProductExchangeView extends FrameLayout {

    private TextView discountView;
    private TextView availNowView;

    private SkuEntity sku;

    private Disposable subscription;
    private ProductExchangeDeviceDialog deviceDialog;

    public ProductExchangeView(Context context) {
        this(context, null);
    }

    public ProductExchangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductExchangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subscribeEvents();
        initViews();
    }

    private void subscribeEvents() {
        // Every instance subscribes when constructed. Errors go to a handler that does nothing.
        subscription = RxBus2.getInstance().subscribe2("store_exchange_order_create_end", this::onOrderCreated, ProductExchangeView::onSubscribeError);
    }

    private void onOrderCreated(String message) throws Exception {
        if (deviceDialog != null) {
            deviceDialog.cancel();
        }
    }

    private static void onSubscribeError(Throwable throwable) throws Exception {
    }

    private void initViews() {
        // Inflated without attaching, then added explicitly as this frame's only child.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_exchange, this, false);
        availNowView = rootView.findViewById(R.id.tv_exchange_avail_now);
        availNowView.getPaint().setFakeBoldText(true);
        TextView titleView = rootView.findViewById(R.id.tv_exchange_title);
        titleView.getPaint().setFakeBoldText(true);
        discountView = rootView.findViewById(R.id.tv_exchange_discount);
        addView(rootView);
    }

    /**
     * 设置availNowView点击监听
     */
    public void setAvailNowClickListener(OnClickListener onClickListener) {
        // The view registers no click handler of its own. The host supplies it here.
        if (availNowView == null) {
            return;
        }
        availNowView.setOnClickListener(onClickListener);
    }

    public void bindSku(SkuEntity sku) {
        // When hidden, this.sku is not replaced, so an earlier accepted sku stays stored.
        if (!RegionHelper.get().isIndia() || sku == null || !sku.isSupportExchange()) {
            setVisibility(View.GONE);
            return;
        }
        this.sku = sku;
        setVisibility(View.VISIBLE);
        // The bonus shows only for a positive actPrice; 0 or a negative value hides it. The text
        // is still formatted either way.
        discountView.setVisibility(sku.exchangeConfig.actPrice > 0 ? View.VISIBLE : View.GONE);
        discountView.setText(String.format(getResources().getString(R.string.store_limited_time_bonus_format),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(sku.exchangeConfig.actPrice)));
    }

    /**
     * 展示以旧换新设备dialog
     */
    public void showDeviceDialog(DetailsOrderPostEntity orderEntity) {
        // sku is passed as stored, and it is null if bindSku never accepted one.
        if (orderEntity == null) {
            return;
        }
        // The previous dialog is cancelled first, so repeated calls leave only one open.
        if (deviceDialog != null) {
            deviceDialog.cancel();
        }
        deviceDialog = new ProductExchangeDeviceDialog(getContext());
        deviceDialog.setSkuData(sku, orderEntity);
        deviceDialog.show();
    }

    public void unsubscribeEvents() {
        // Safe to call repeatedly. The field is nulled, so later calls do nothing.
        if (subscription != null) {
            RxBus2.getInstance().unsubscribe(subscription);
            subscription = null;
        }
    }
}
