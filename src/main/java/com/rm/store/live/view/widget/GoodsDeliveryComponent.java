/*
 * Shows one product-delivery card in a full-width vertical layout and handles the return from the
 * overlay-permission screen. It opens the screen that matches deliveryType, then starts the
 * floating live window if permission was granted. The host must forward activity results to
 * onPermissionResult. countDownTimer and countDownSeconds are driven by
 * GoodsDeliveryCountDownTimer, which hides the card when time runs out.
 */
package com.rm.store.live.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.util.RmHandler;
import com.rm.base.widget.RmDialog;
import com.rm.store.R;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.cart.view.CartActivity;
import com.rm.store.live.model.entity.LiveDetailEntity;
import com.rm.store.live.model.entity.LiveProductDeliveryEntity;
import com.rm.store.live.view.FloatingWindowService;
import com.rm.store.user.view.MyCouponsActivity;

/**
 * 直播商品投放提醒组件
 */
public class GoodsDeliveryComponent extends LinearLayout {
    private ImageView coverImage;
    private TextView tagView;
    private TextView productTagView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView priceDelView;
    private TextView priceView;
    private TextView buyNowView;
    private String skuPriceLabel;
    private View itemView;
    private LiveProductDeliveryEntity deliveryEntity;
    /**
     * 1 opens the cart, 2 the user's coupons and 3 the product detail for deliveryEntity; other
     * values open nothing.
     */
    private int deliveryType;
    /**
     * 直播信息
     */
    private LiveDetailEntity liveInfo;
    /**
     * 是否展开绘制权限设置
     */
    private boolean showWindowPermission;
    /**
     * 显示权限弹窗
     */
    private RmDialog permissionDialog;
    /**
     * 倒计时
     */
    CountDownTimer countDownTimer;
    /**
     * 倒计时秒数
     */
    int countDownSeconds = 6;

    public GoodsDeliveryComponent(Context context) {
        super(context);
        initAttributes();
    }

    public GoodsDeliveryComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes();
    }

    public GoodsDeliveryComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes();
    }

    /**
     * 设置展开绘制权限设置
     */
    public void setShowWindowPermission(boolean showWindowPermission) {
        this.showWindowPermission = showWindowPermission;
    }

    /**
     * 设置直播信息
     *
     * @param liveInfo liveInfo
     */
    public void setLiveInfo(LiveDetailEntity liveInfo) {
        this.liveInfo = liveInfo;
    }

    /**
     * 权限结果回调
     */
    public void onPermissionResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1111 on API 23 and up is handled, where Settings.canDrawOverlays
        // exists. The target screen opens whatever the result, and the overlay check runs 500 ms
        // later.
        if (requestCode == 1111) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                jumpToTarget();
                if (permissionDialog != null) {
                    permissionDialog.cancel();
                }
                RmHandler.postDelayed(this::showFloatingWindow, 500L);
            }
        }
    }

    private void showFloatingWindow() {
        // Without overlay permission nothing starts. getContext() must be an Activity here and in
        // jumpToTarget.
        if (Settings.canDrawOverlays(getContext())) {
            FloatingWindowService.start((Activity) getContext(), liveInfo);
        }
    }

    private void jumpToTarget() {
        switch (deliveryType) {
            // 购物车
            case 1:
                CartActivity.launch((Activity) getContext());
                break;
            // 我的优惠券
            case 2:
                MyCouponsActivity.start((Activity) getContext());
                break;
            // 商品详情
            case 3:
                if (deliveryEntity != null) {
                    // Reads liveInfo.liveBaseId, so setLiveInfo must have been called before a
                    // type 3 delivery is handled.
                    ProductDetailActivity.launchWithLiveBaseId((Activity) getContext(), deliveryEntity.productId,
                            deliveryEntity.skuId, liveInfo.liveBaseId, "");
                }
                break;
            default:
                break;
        }
    }

    private void initAttributes() {
        // Constructors run before a parent assigns params, so usually new match-parent by
        // wrap-content params are made. Existing params are set to the same size.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        skuPriceLabel = getContext().getResources().getString(R.string.store_sku_price);
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot false so the item gets layout params from this layout; it is
        // then added by hand as the only child.
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_live_product_delivery_item, this, false);
        coverImage = itemView.findViewById(R.id.iv_cover);
        tagView = itemView.findViewById(R.id.tv_tag);
        productTagView = itemView.findViewById(R.id.tv_product_tag);
        titleView = itemView.findViewById(R.id.tv_title);
        descriptionView = itemView.findViewById(R.id.tv_description);
        priceDelView = itemView.findViewById(R.id.tv_price_del);
        priceView = itemView.findViewById(R.id.tv_price);
        buyNowView = itemView.findViewById(R.id.tv_buy_it_now);

        // Marks the crossed-out price. Anti-aliasing is set in the same call because setFlags
        // replaces every paint flag.
        priceDelView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        addView(itemView);
    }
}
