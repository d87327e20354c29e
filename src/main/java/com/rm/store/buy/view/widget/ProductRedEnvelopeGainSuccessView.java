/*
 * Shows the result of a claimed red envelope as a square overlay: either a coupon with its prize
 * name or a coin amount. initView inflates the layout, wires the use button and scales the key
 * sizes from the screen width. showGainResult checks the style and the result, picks the coupon or
 * coin panel, loads the background and button images and fades the view in. Input it cannot show
 * hides the view instead. The close button's behaviour comes only from setOnCloseClickListener,
 * and a use click navigates and then fires that same close listener.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.store.R;
import com.rm.store.buy.model.entity.ProductDetailRedEnvelopeGainResultEntity;
import com.rm.store.buy.model.entity.ProductDetailRedEnvelopeReceiveStyleEntity;
import com.rm.store.buy.view.ProductListActivity;
import com.rm.store.coins.view.CoinsActivity;
import com.rm.store.common.network.RmImageDownloadManager;

import java.io.File;
import java.util.HashMap;

/**
 * 领取红包成功
 *
 */
public class ProductRedEnvelopeGainSuccessView extends FrameLayout {
    private void doNothing() {
    }

    /**
     * 全部内容
     */
    private View allContentView;
    /**
     * 背景
     */
    private ImageView bgImage;
    /**
     * 匹配Layout
     */
    private TextView nameText;
    private TextView couponText;
    private LinearLayout couponLayout;

    /**
     * 积分Layout
     */
    private LinearLayout coinLayout;
    private TextView coinText;
    /**
     * 使用
     */
    private ImageView useButton;
    /**
     * 关闭
     */
    private ImageView closeButton;

    /**
     * Result from the last showGainResult call, kept for onUseClick. It is set even when the view
     * then hides.
     */
    private ProductDetailRedEnvelopeGainResultEntity gainResult;
    private ProductDetailRedEnvelopeReceiveStyleEntity receiveStyle;

    public ProductRedEnvelopeGainSuccessView(Context context) {
        this(context, null);
    }

    public ProductRedEnvelopeGainSuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductRedEnvelopeGainSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        doNothing();
        initView();
    }

    private void initView() {
        // Passing this as root gives the inflated view FrameLayout layout params without attaching
        // it; addView attaches it below.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_detail_red_envelope_gain_success, this, false);
        allContentView = rootView.findViewById(R.id.cl_content_all_red_envelope_gain_success);
        bgImage = rootView.findViewById(R.id.iv_bg_red_envelope_gain_success);
        coinLayout = rootView.findViewById(R.id.ll_coin_content_red_envelope_gain_success);
        TextView coinTextTitle = rootView.findViewById(R.id.tv_coin_title_red_envelope_gain_success);
        coinTextTitle.getPaint().setFakeBoldText(true);
        coinText = rootView.findViewById(R.id.tv_coin_content_red_envelope_gain_success);
        coinText.getPaint().setFakeBoldText(true);

        couponLayout = rootView.findViewById(R.id.ll_coupon_content_red_envelope_gain_success);
        TextView couponTextTitle= rootView.findViewById(R.id.tv_coupon_title_red_envelope_gain_success);
        couponTextTitle.getPaint().setFakeBoldText(true);
        couponText= rootView.findViewById(R.id.tv_coupon_content_red_envelope_gain_success);
        couponText.getPaint().setFakeBoldText(true);
        nameText = rootView.findViewById(R.id.tv_name_red_envelope_gain_success);
        useButton = rootView.findViewById(R.id.iv_use_red_envelope_gain_success);
        useButton.setOnClickListener(this::onUseClick);
        closeButton = rootView.findViewById(R.id.iv_close_red_envelope_gain_success);
        addView(rootView);
        // Sizes are adjusted only after every view is found, since adjustSizes reads each one's
        // layout params.
        adjustSizes();
    }

    private void onUseClick(View v) {
        // Without a result nothing happens, and the close listener is not fired either.
        if (gainResult == null) {
            return;
        }
        // Card type 1 opens the product list filtered by the prize template code, prize type and
        // category, and type 2 opens the coins page. Other types only close. Both starts cast the
        // context to Activity.
        if(gainResult.prizeCardType == 1){
            ProductListActivity.startByPrize((Activity) getContext(), gainResult.prizeTplCode, String.valueOf(gainResult.prizeType),String.valueOf(gainResult.applyCategory));
        }else if(gainResult.prizeCardType == 2){
            CoinsActivity.start((Activity) getContext());
        }
        // Fires the listener set by setOnCloseClickListener, so using the prize dismisses the view
        // the same way the close button does.
        closeButton.performClick();
    }

    /**
     * 根据屏幕尺寸调整布局
     */
    private void adjustSizes() {
        // Every size is a base value times screen width / 360. With a 1080 px screen the ratio is
        // 3, so the use button becomes 792 by 180 with a 204 bottom margin, and the close button
        // becomes 108 square with a 120 top margin.
        float ratio = ScreenUtils.getScreenWidth() / 360f;
        // 使用按钮
        ViewGroup.LayoutParams useLayoutParams = useButton.getLayoutParams();
        // Each block runs only when the view has layout params. The margin casts assume the parent
        // layouts supply MarginLayoutParams.
        if (useLayoutParams != null) {
            useLayoutParams.width = (int) (264 * ratio);
            useLayoutParams.height = (int) (60 * ratio);
            ((MarginLayoutParams) useLayoutParams).bottomMargin = (int) (68 * ratio);
            useButton.setLayoutParams(useLayoutParams);
        }
        // 匹配名
        ViewGroup.LayoutParams nameParams = nameText.getLayoutParams();
        if (nameParams != null) {
            nameParams.width = (int) (192 * ratio);
            ((MarginLayoutParams) nameParams).bottomMargin = (int) (6 * ratio);
            nameText.setLayoutParams(nameParams);
        }
        // 匹配内容
        ViewGroup.LayoutParams contentCouponTextParams= couponText.getLayoutParams();
        if (contentCouponTextParams!= null) {
            ((MarginLayoutParams) contentCouponTextParams).topMargin = (int) (12 * ratio);
            couponText.setLayoutParams(contentCouponTextParams);
        }
        // 匹配layout
        ViewGroup.LayoutParams couponLayoutParams = couponLayout.getLayoutParams();
        if (couponLayoutParams != null) {
            // The coupon and coin panels share the same 192 by 96 size and 52 top margin, and only
            // one of them is made visible per result.
            couponLayoutParams.width = (int) (192 * ratio);
            couponLayoutParams.height = (int) (96 * ratio);
            ((MarginLayoutParams) couponLayoutParams).topMargin = (int) (52 * ratio);
            couponLayout.setLayoutParams(couponLayoutParams);
        }
        // 积分内容
        ViewGroup.LayoutParams contentCoinTextParams= coinText.getLayoutParams();
        if (contentCoinTextParams!= null) {
            ((MarginLayoutParams) contentCoinTextParams).topMargin = (int) (12 * ratio);
            coinText.setLayoutParams(contentCoinTextParams);
        }
        // 积分layout
        ViewGroup.LayoutParams coinLayoutParams = coinLayout.getLayoutParams();
        if (coinLayoutParams != null) {
            coinLayoutParams.width = (int) (192 * ratio);
            coinLayoutParams.height = (int) (96 * ratio);
            ((MarginLayoutParams) coinLayoutParams).topMargin = (int) (52 * ratio);
            coinLayout.setLayoutParams(coinLayoutParams);
        }
        // 内容
        ViewGroup.LayoutParams allContentParams = allContentView.getLayoutParams();
        if (allContentParams != null) {
            // The content area is made square, as wide and as tall as the screen width.
            allContentParams.width = ScreenUtils.getScreenWidth();
            allContentParams.height = ScreenUtils.getScreenWidth();
            allContentView.setLayoutParams(allContentParams);
        }
        // 关闭
        ViewGroup.LayoutParams closeParams = closeButton.getLayoutParams();
        if (closeParams != null) {
            closeParams.width = closeParams.height = (int) (36 * ratio);
            ((MarginLayoutParams) closeParams).topMargin = (int) (40 * ratio);
            closeButton.setLayoutParams(closeParams);
        }
    }

    public void showGainResult(ProductDetailRedEnvelopeReceiveStyleEntity receiveStyle, ProductDetailRedEnvelopeGainResultEntity gainResult) {
        this.receiveStyle = receiveStyle;
        this.gainResult = gainResult;
        // Both image URLs are required, or the view hides. The fields are set above this check, so
        // even a hidden view holds the latest result.
        if (receiveStyle == null || TextUtils.isEmpty(receiveStyle.bgUrl) || TextUtils.isEmpty(receiveStyle.btnUrl)) {
            setVisibility(GONE);
            return;
        }
        // A result needs coins above zero or a prize template code. For example, integral 0 with
        // an empty code hides the view.
        if (gainResult == null || (gainResult.integral <= 0 && TextUtils.isEmpty(gainResult.prizeTplCode))) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Alpha starts at 0 so the panel can fade in over 300 ms once its content is chosen.
        setAlpha(0);

        // On success both images load from the downloaded local files. On error both load straight
        // from their URLs.
        RmImageDownloadManager.getInstance().requestImages(
                (imageMap) -> {
                    loadImagesFromFiles(receiveStyle, imageMap);
                },
                (error) -> {
                    loadImagesFromUrls(receiveStyle, error);
                },
                receiveStyle.bgUrl, receiveStyle.btnUrl);

        // The image request starts before this check, so an unknown card type still starts the
        // downloads and then hides.
        if(gainResult.prizeCardType == 1){
            coinLayout.setVisibility(GONE);
            couponLayout.setVisibility(View.VISIBLE);
            // 领取优惠卷
            couponText.setText(gainResult.getCouponText(getContext()));
            nameText.setVisibility(VISIBLE);
            nameText.setText(gainResult.prizeName);
        }else if(gainResult.prizeCardType == 2){
            coinLayout.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(GONE);
            coinText.setText(gainResult.getCoinsText(getContext()));
            nameText.setVisibility(GONE);
        }else{
            setVisibility(GONE);
            return;
        }

        animate().alpha(1)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    /**
     * The map is keyed by image URL and holds each downloaded file's path as a String.
     */
    private void loadImagesFromFiles(ProductDetailRedEnvelopeReceiveStyleEntity receiveStyle, HashMap hashMap) {
        ImageManager.getInstance().loadFile(getContext(), new File((String) hashMap.get(receiveStyle.bgUrl)), bgImage);
        ImageManager.getInstance().loadFile(getContext(), new File((String) hashMap.get(receiveStyle.btnUrl)), useButton);
    }

    private void loadImagesFromUrls(ProductDetailRedEnvelopeReceiveStyleEntity receiveStyle, Throwable error) {
        ImageManager.getInstance().load(getContext(), receiveStyle.bgUrl, bgImage);
        ImageManager.getInstance().load(getContext(), receiveStyle.btnUrl, useButton);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        // closeButton is assigned in initView, so the listener can be set any time after
        // construction.
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }
}
