/*
 * Shows the trade-in block on the order page, filled from a PlaceOrderExchangeEntity. The
 * constructors force a full-width, wrap-height size, then inflate the child layout once and cache
 * its views. bind then sets visibility and fills those views. Outside the India region, for a null
 * entity, or when supportType is 0, the whole view is hidden. Otherwise supportType 1 and 2 read
 * different amount fields and toggle the deferred hint, and every visible case gets the device
 * name, quote and cover image.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.store.R;
import com.rm.store.buy.model.entity.PlaceOrderExchangeEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

/**
 * 旧机回收
 */

public class PlaceOrderExchangeView extends FrameLayout {

    /**
     * Heading built from the exchange-buy format plus either the instant or the deferred word; it
     * is blanked for unknown support types.
     */
    private TextView titleView;

    private TextView deviceTitleView;

    private TextView quoteView;

    private TextView discountView;

    private TextView priceTotalView;

    /**
     * Visible only when supportType is 2.
     */
    private TextView hintDeferredView;

    private ImageView coverView;

    public PlaceOrderExchangeView(Context context) {
        this(context, null);
    }

    public PlaceOrderExchangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceOrderExchangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        initViews();
    }

    private void initLayoutParams() {
        // Any params already present are kept, but their size is overwritten, so the view spans
        // its parent's width and wraps its height in both branches.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    private void initViews() {
        // Inflated with attachToRoot false, so the returned view is the layout root; lookups run
        // on that root before addView attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_place_order_exchange, this, false);

        titleView = view.findViewById(R.id.tv_title_exchange);

        deviceTitleView = view.findViewById(R.id.tv_title_device_exchange);
        // 设置文字加粗
        TextPaint paint = deviceTitleView.getPaint();
        paint.setFakeBoldText(true);

        quoteView = view.findViewById(R.id.tv_quote_exchange);

        discountView = view.findViewById(R.id.tv_discount_exchange);

        priceTotalView = view.findViewById(R.id.tv_price_total_exchange);

        hintDeferredView = view.findViewById(R.id.tv_hint_deferred);

        coverView = view.findViewById(R.id.iv_cover_exchange);

        addView(view);
    }


    public void bind(PlaceOrderExchangeEntity entityExchange) {
        // VISIBLE is set again after this check, so a later bind with a supported entity brings
        // back a view that an earlier call hid.
        if (!RegionHelper.get().isIndia() || entityExchange == null || entityExchange.supportType == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        if (entityExchange.supportType == 1) { // 即刻抵扣
            titleView.setText(String.format(getResources().getString(R.string.store_exchange_buy_with_format), getResources().getString(R.string.store_instant)));

            // Instant: the bonus line shows actPrice and the total line shows
            // exchangeDiscountAmount, not devicePrice.
            discountView.setText(String.format(getResources().getString(R.string.store_limited_time_bonus_colon_format),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(entityExchange.actPrice)));

            priceTotalView.setText(String.format(getResources().getString(R.string.store_exchange_device_value_total_colon_format),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(entityExchange.exchangeDiscountAmount)));

            hintDeferredView.setVisibility(GONE);

        } else if (entityExchange.supportType == 2) { // 延期
            titleView.setText(String.format(getResources().getString(R.string.store_exchange_buy_with_format), getResources().getString(R.string.store_deferred)));

            // Deferred: the literal "0" is passed instead of a formatted price, and the total line
            // uses devicePrice.
            discountView.setText(String.format(getResources().getString(R.string.store_limited_time_bonus_colon_format),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    "0"));

            priceTotalView.setText(String.format(getResources().getString(R.string.store_exchange_device_value_total_colon_format),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(entityExchange.devicePrice)));

            hintDeferredView.setVisibility(VISIBLE);

        } else {
            // Any other supportType leaves the view visible but blanks the type-specific lines;
            // the shared lines below are still filled.
            titleView.setText("");
            discountView.setText("");
            priceTotalView.setText("");
            hintDeferredView.setVisibility(GONE);
        }

        deviceTitleView.setText(String.format(getResources().getString(R.string.store_exchange_device_colon_format), entityExchange.deviceName));

        // The quote always shows devicePrice, whatever the support type.
        quoteView.setText(String.format(getResources().getString(R.string.store_quote_colon_format), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entityExchange.devicePrice)));

        ImageManager.getInstance().load(getContext(), entityExchange.image, coverView);

    }
}
