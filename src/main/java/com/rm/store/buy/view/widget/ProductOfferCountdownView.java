/*
 * Shows a product's limited-time offer as up to two stacked sections: a promotion header and a
 * price strip with a day/hour/minute/second countdown to the offer's end. The header is either a
 * banner built from text and images or a single full-width image. All views are created once in
 * init and hidden, then bindSku uses the SKU's offer config and the TimeManager clock to decide
 * what becomes visible, and starts a CountDownTimer. The timer ends on its own or when
 * TimeManager's clock reaches the end time; it then hides the time fields and notifies the
 * OnCountdownChangeListener. Header clicks open FlashDealsActivity, while coupon and MRP clicks go
 * to the OnViewClickListener.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.base.widget.ArrowView;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SkuLimitOfferEntity;
import com.rm.store.buy.view.FlashDealsActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;

/**
 * 商品详情的秒杀倒计时控件
 * 包含用做商品标示展示的秒杀样式和用做秒杀价格及倒计时样式这两种
 */
public class ProductOfferCountdownView extends LinearLayout {
    private ConstraintLayout offerAllLayout;
    private ImageView offerBackground;
    private ImageView offerIcon;
    private TextView offerTitle;
    private TextView offerDescription;

    private ImageView offerCover;

    private FrameLayout countdownLayout;
    private ImageView countdownBackground;
    private TextView countdownPrice;
    private LinearLayout couponArrowLayout;
    private TextView countdownPriceOrigin;
    private ImageView mrpInfoIcon;
    private LinearLayout countdownTimeLayout;
    private TextView countdownDay;
    private TextView countdownHour;
    private TextView countdownMinute;
    private TextView countdownSecond;

    /**
     * The SKU last passed to bindSku, possibly null; the coupon-price click reads it to decide
     * whether to forward the tap.
     */
    private SkuEntity sku;
    /**
     * At most one timer is held: bindSku and startCountdown both cancel the previous one first, so
     * two timers never write to the same text views.
     */
    private CountDownTimer countdownTimer;
    private OnCountdownChangeListener countdownChangeListener;

    public ProductOfferCountdownView(Context context) {
        super(context);
        init();
    }

    public ProductOfferCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductOfferCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The vertical order of children follows the call order: banner header, image header, then the
     * countdown strip. Any exception here is swallowed, which can leave later fields null;
     * startCountdown and updateCountdown check for that before touching views.
     */
    private void init() {
        try {
            setOrientation(VERTICAL);
            initOfferViews();
            initCountdownViews();
        } catch (Exception e) {
            // 异常在此捕获并忽略
        }
    }

    private void initOfferViews() {
        // Heights are fixed ratios of the screen width; on a 1080 px wide screen the header is 168
        // px tall and the countdown strip below is 144 px.
        int width = ScreenUtils.getScreenWidth();

        // 提示控件
        int offerHintHeight = (int) (width * 0.15555555555555556);
        // Inflating against this view without attaching gives LinearLayout params, and after
        // addView these are overwritten with the computed width and height.
        View offerHintView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_offer_hint, this, false);
        offerHintView.setOnClickListener(this::openFlashDeals);
        offerAllLayout = offerHintView.findViewById(R.id.ll_offer_all);
        offerBackground = offerHintView.findViewById(R.id.iv_offer_background);
        offerIcon = offerHintView.findViewById(R.id.iv_offer_icon);
        offerTitle = offerHintView.findViewById(R.id.tv_offer_title);
        offerTitle.getPaint().setFakeBoldText(true);
        offerDescription = offerHintView.findViewById(R.id.tv_offer_description);

        addView(offerHintView);
        ViewGroup.LayoutParams offerHintLayoutParams = offerHintView.getLayoutParams();
        if (offerHintLayoutParams != null) {
            offerHintLayoutParams.width = width;
            offerHintLayoutParams.height = offerHintHeight;
            offerHintView.setLayoutParams(offerHintLayoutParams);
        }
        // Both header styles and the countdown strip start hidden, and only bindSku makes them
        // visible.
        offerAllLayout.setVisibility(View.GONE);

        // 封面控件
        offerCover = new ImageView(getContext());
        offerCover.setOnClickListener(this::openFlashDealsFromCover);
        // The image header gets the same width and height as the banner header; FIT_XY stretches
        // the loaded image to fill that box.
        LinearLayout.LayoutParams params = new LayoutParams(width, offerHintHeight);
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_0);
        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_0);
        offerCover.setLayoutParams(params);
        offerCover.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(offerCover);
        offerCover.setVisibility(View.GONE);
    }

    /**
     * Both header styles open the same screen; the view's context is cast to Activity, so the view
     * must be hosted directly in one.
     */
    private void openFlashDeals(View v) {
        FlashDealsActivity.start((Activity) getContext());
    }

    private void openFlashDealsFromCover(View v) {
        FlashDealsActivity.start((Activity) getContext());
    }

    private void initCountdownViews() {
        int width = ScreenUtils.getScreenWidth();
        int countdownHeight = (int) (width * 0.13333333333333333);
        // 商品详情顶部秒杀倒计时控件
        View countdownView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_offer_countdown, this, false);

        // 到秒杀倒计时控件
        countdownLayout = countdownView.findViewById(R.id.rl_countdown_all);
        countdownBackground = countdownView.findViewById(R.id.iv_countdown_background);
        countdownPrice = countdownView.findViewById(R.id.tv_countdown_price);
        countdownPrice.getPaint().setFakeBoldText(true);
        countdownPrice.setOnClickListener(this::onCouponPriceClick);
        couponArrowLayout = countdownView.findViewById(R.id.ll_limit_offer_coupon_price_hint_arrow);
        couponArrowLayout.setOnClickListener(this::onCouponArrowClick);
        TextView couponTipText = countdownView.findViewById(R.id.tv_limit_offer_coupon_price_hint_arrow);
        couponTipText.getPaint().setFakeBoldText(true);
        ArrowView couponTipArrow = countdownView.findViewById(R.id.iv_limit_offer_coupon_price_hint_arrow);
        couponTipArrow.setColor(getResources().getColor(R.color.white));
        couponTipArrow.setLineWidth(getResources().getDimension(R.dimen.dp_1));
        countdownPriceOrigin = countdownView.findViewById(R.id.tv_countdown_price_origin);
        // setFlags replaces all paint flags, so anti-aliasing is set again together with the
        // strike-through for the original price.
        countdownPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mrpInfoIcon = countdownView.findViewById(R.id.iv_countdown_mrp_price_info);
        mrpInfoIcon.setOnClickListener(this::onMrpInfoClick);
        countdownTimeLayout = countdownView.findViewById(R.id.ll_countdown_countdown);
        countdownDay = countdownView.findViewById(R.id.tv_countdown_day);
        countdownHour = countdownView.findViewById(R.id.tv_countdown_hour);
        countdownHour.getPaint().setFakeBoldText(true);
        countdownMinute = countdownView.findViewById(R.id.tv_countdown_minute);
        countdownMinute.getPaint().setFakeBoldText(true);
        countdownSecond = countdownView.findViewById(R.id.tv_countdown_second);
        countdownSecond.getPaint().setFakeBoldText(true);

        addView(countdownView);
        ViewGroup.LayoutParams countdownLayoutParams = countdownView.getLayoutParams();
        if (countdownLayoutParams != null) {
            countdownLayoutParams.width = width;
            countdownLayoutParams.height = countdownHeight;
            countdownView.setLayoutParams(countdownLayoutParams);
        }
        countdownLayout.setVisibility(View.GONE);
    }

    /**
     * A tap on the price is forwarded only when the bound SKU has a coupon price; otherwise it is
     * ignored.
     */
    private void onCouponPriceClick(View v) {
        if (sku == null || !sku.isHaveCouponPrice()) {
            return;
        }
        if (viewClickListener != null) {
            viewClickListener.onCouponClick();
        }
    }

    /**
     * The arrow forwards unconditionally; showCountdown makes it visible only when the SKU has a
     * coupon price.
     */
    private void onCouponArrowClick(View v) {
        if (viewClickListener != null) {
            viewClickListener.onCouponClick();
        }
    }

    private void onMrpInfoClick(View v) {
        notifyViewClick(mrpInfoIcon);
    }

    /**
     * 设置倒计时状态改变监听器.
     *
     * <p>
     * 倒计时结束时回调
     * </p>
     *
     * @param listener 倒计时状态改变监听
     */
    public void setOnCountdownChangeListener(OnCountdownChangeListener listener) {
        this.countdownChangeListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 展示秒杀
     */
    public void bindSku(SkuEntity sku) {
        // Every call first cancels the running timer and hides all three sections, so a null SKU,
        // a missing config or an offer that is not running leaves nothing visible rather than a
        // stale offer.
        this.sku = sku;
        cancelCountdown();
        offerAllLayout.setVisibility(View.GONE);
        offerCover.setVisibility(View.GONE);
        countdownLayout.setVisibility(View.GONE);
        if (sku == null || sku.actLimitOfferConfig == null) {
            return;
        }
        SkuLimitOfferEntity limitOfferEntity = sku.actLimitOfferConfig;
        // Only actStatus 1 is displayed; any other status keeps the view empty.
        if (limitOfferEntity.actStatus != 1) {
            return;
        }
        // The offer must lie inside its window, startTime <= now < endTime on TimeManager's clock;
        // an offer whose endTime equals now already counts as over.
        if (limitOfferEntity.startTime > TimeManager.getInstance().getCurrentTime() || limitOfferEntity.endTime <= TimeManager.getInstance().getCurrentTime()) {
            return;
        }
        // 1-图文样式，2-icon样式
        if (limitOfferEntity.promotionType == 1) {
            showOfferBanner(limitOfferEntity);
            showCountdown(sku);
        } else if (limitOfferEntity.promotionType == 2) {
            showOfferIcon(limitOfferEntity);
            showCountdown(sku);
        }
    }

    /**
     * 展示图片样式的秒杀样式
     */
    private void showOfferBanner(SkuLimitOfferEntity offer) {
        if (offer == null) {
            return;
        }
        offerAllLayout.setVisibility(View.VISIBLE);
        // With no background image, the header gets a left-to-right gradient from the offer's
        // start and end colours; with one, the header background is made transparent so the loaded
        // image shows through.
        if (TextUtils.isEmpty(offer.backgroundImage)) {
            int[] colors = new int[2];
            // 这里是写死左右渐变
            colors[0] = Color.parseColor(offer.getStartColor());
            colors[1] = Color.parseColor(offer.getEndColor());
            GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            bgDrawable.setShape(GradientDrawable.RECTANGLE);
            offerAllLayout.setBackground(bgDrawable);
        } else {
            offerAllLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        ImageManager.getInstance().loadAuto(getContext(), offer.backgroundImage, offerBackground);
        ImageManager.getInstance().loadAuto(getContext(), offer.titleImage, offerIcon);
        offerTitle.setText(offer.subtitleOne);
        // The description row is hidden when subtitleTwo is empty, while the title is always set.
        offerDescription.setVisibility(TextUtils.isEmpty(offer.subtitleTwo) ? View.GONE : View.VISIBLE);
        offerDescription.setText(offer.subtitleTwo);
    }

    /**
     * 展示icon样式的秒杀标识
     */
    private void showOfferIcon(SkuLimitOfferEntity offer) {
        if (offer == null) {
            return;
        }
        offerCover.setVisibility(View.VISIBLE);
        // Setting a transparent image first keeps an icon from an earlier bind from showing while
        // the new one loads.
        offerCover.setImageResource(R.color.transparent);
        ImageManager.getInstance().loadAuto(getContext(), offer.titleImage, offerCover);
    }

    /**
     * 展示秒杀详情和倒计时
     */
    private void showCountdown(SkuEntity sku) {
        if (sku == null || sku.actLimitOfferConfig == null) {
            return;
        }
        SkuLimitOfferEntity limitOfferEntity = sku.actLimitOfferConfig;
        countdownLayout.setVisibility(View.VISIBLE);

        ImageManager.getInstance().loadAuto(getContext(), limitOfferEntity.countdownBackgroundImage, countdownBackground);
        // The headline price is the coupon price when the SKU has one, with null counting as 0;
        // otherwise it is the offer's actPrice. For example, with a coupon price of 499 that value
        // is shown and the coupon arrow appears.
        float countdownPriceFloat = sku.isHaveCouponPrice() ? (sku.useCouponPrice == null ? 0.0F : sku.useCouponPrice.floatValue()) : limitOfferEntity.actPrice;
        countdownPrice.setText(String.format(getContext().getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(countdownPriceFloat)));
        couponArrowLayout.setVisibility(sku.isHaveCouponPrice() ? View.VISIBLE : View.GONE);
        // The struck-through original price uses the offer's own formatting rather than
        // formatPrice.
        countdownPriceOrigin.setText(String.format(getContext().getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), limitOfferEntity.getOriginalPriceDecimalFormat()));
        // The MRP info icon is shown only for a positive mrpPrice.
        if (sku.mrpPrice > 0) {
            mrpInfoIcon.setVisibility(VISIBLE);
        } else {
            mrpInfoIcon.setVisibility(GONE);
        }
        // The countdown targets the offer's endTime, which bindSku has already checked to be later
        // than now.
        startCountdown(limitOfferEntity.endTime);
    }

    /**
     * This forwards only to onMrpInfoClick.
     */
    private void notifyViewClick(View view) {
        if (viewClickListener != null) {
            viewClickListener.onMrpInfoClick(view);
        }
    }

    /**
     * 更新时间
     */
    private void updateCountdown(long millisUntilFinished) {
        // Null only when init failed, in which case nothing is updated.
        if (countdownTimeLayout == null) {
            return;
        }
        // Zero or negative time hides the time row and clears hour, minute and second; the day
        // text is left unchanged.
        if (millisUntilFinished <= 0) {
            countdownTimeLayout.setVisibility(GONE);
            countdownHour.setText("");
            countdownMinute.setText("");
            countdownSecond.setText("");
            return;
        }
        countdownTimeLayout.setVisibility(VISIBLE);
        long temp = millisUntilFinished;
        // Splits milliseconds into whole days, hours, minutes and seconds and drops any remainder
        // below one second. For example, 90,061,500 ms gives 1 day, 1 h, 1 min and 1 s.
        long days = temp / 86400000L;
        temp = temp - days * 86400000L;
        long hours = temp / 3600000L;
        temp = temp - hours * 3600000L;
        long minutes = temp / 60000L;
        temp = temp - minutes * 60000L;
        long seconds = temp / 1000;
        // The day label is hidden at 0 days but still gets text; 0 and 1 use the singular format
        // string, and 2 or more use the plural one.
        countdownDay.setVisibility(days > 0 ? VISIBLE : GONE);
        if (days <= 1) {
            countdownDay.setText(String.format(getResources().getString(R.string.store_day_format), String.valueOf(days)));
        } else {
            countdownDay.setText(String.format(getResources().getString(R.string.store_days_format), String.valueOf(days)));
        }
        // Hours, minutes and seconds are zero-padded to two digits, so 7 becomes "07"; hours stay
        // below 24 because whole days were taken out first.
        countdownHour.setText(hours < 10 ? "0" + hours : String.valueOf(hours));
        countdownMinute.setText(minutes < 10 ? "0" + minutes : String.valueOf(minutes));
        countdownSecond.setText(seconds < 10 ? "0" + seconds : String.valueOf(seconds));
    }

    /**
     * 开始倒计时
     *
     * @param dueTime 秒杀结束时间
     */
    public void startCountdown(long dueTime) {
        // The same init-failure guard as in updateCountdown.
        if (countdownHour == null) {
            return;
        }
        cancelCountdown();
        // Resets the time row first, so if the due time has already passed the row stays hidden
        // instead of showing old values.
        updateCountdown(0);
        // One second is added to the remaining time: with dueTime 5,000 ms ahead, the timer runs
        // for 6,000 ms and the first display reads 00:00:06. With dueTime 500 ms in the past, the
        // timer still runs for 500 ms.
        long countDownTicks = dueTime - TimeManager.getInstance().getCurrentTime() + 1000;
        if (countDownTicks <= 0) {
            return;
        }
        updateCountdown(countDownTicks);
        // Ticks display the timer's own remaining time, but the end is decided by TimeManager's
        // clock. Once that clock reaches dueTime, the timer is cancelled and that tick calls
        // onFinish once.
        countdownTimer = new CountDownTimer(countDownTicks, 1000) {
            @Override
            public void onTick(long l) {
                if (countdownTimeLayout == null) {
                    return;
                }
                long millis = TimeManager.getInstance().getCurrentTime();
                if (millis >= dueTime) {
                    cancel();
                    onFinish();
                } else {
                    updateCountdown(l);
                }
            }

            @Override
            public void onFinish() {
                // Guards against a failed init; the listener is still notified either way.
                if (countdownTimeLayout != null) {
                    updateCountdown(0);
                }
                if (countdownChangeListener != null) {
                    countdownChangeListener.onFinish();
                }
            }
        };
        countdownTimer.start();
    }

    /**
     * 销毁倒计时任务
     */
    public void cancelCountdown() {
        // Repeated calls do nothing once the field is null.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Receives coupon and MRP taps; every use checks for null, so without a listener those taps do
     * nothing.
     */
    private OnViewClickListener viewClickListener;

    public void setViewClickListener(OnViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public interface OnViewClickListener {
        /**
         * MRP信息被点击
         */
        void onMrpInfoClick(View view);

        /**
         * 优惠券信息被点击
         */
        void onCouponClick();
    }

    /**
     * 倒计时状态变更监听器
     */
    public interface OnCountdownChangeListener {
        /**
         * 倒计时结束
         */
        void onFinish();
    }
}
