/*
 * Shows a one-line notice before a limited-time offer starts: a fixed "price forecast" tag with a
 * clock icon, followed by text built from the offer's start time, the currency symbol and the
 * offer price. showNotice shows it only between the offer's noticeTime and startTime, then runs a
 * CountDownTimer to startTime whose end calls the OnCountdownChangeListener.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rm.base.util.constant.TextSizeConstants;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuLimitOfferEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;

/**
 * 商品详情通知控件
 */
public class ProductOfferNoticeView extends RelativeLayout {
    /**
     * 活动通知
     */
    private TextView noticeText;
    /**
     * 倒计时
     */
    private CountDownTimer timer;
    /**
     * 完成回调
     */
    private OnCountdownChangeListener countdownChangeListener;

    public ProductOfferNoticeView(Context context) {
        super(context);
        init();
    }

    public ProductOfferNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductOfferNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initHintViews();
        initNoticeText();
    }

    private void initHintViews() {
        TextView priceForeCast = new TextView(getContext());
        // The id lets the notice text be placed to the right of this tag through RIGHT_OF.
        priceForeCast.setId(R.id.tv_price_forecast_hint);
        RelativeLayout.LayoutParams textLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp_14));
        textLayoutParams.addRule(CENTER_VERTICAL);
        priceForeCast.setLayoutParams(textLayoutParams);
        priceForeCast.setBackgroundResource(R.drawable.store_common_radius8_stroke_fe122f);
        priceForeCast.setGravity(Gravity.CENTER_VERTICAL);
        priceForeCast.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, getResources().getDimensionPixelOffset(R.dimen.dp_4), 0);
        priceForeCast.setText(getResources().getString(R.string.store_price_forecast));
        priceForeCast.setTextColor(getResources().getColor(R.color.store_color_fe122f));
        priceForeCast.setTextSize(TextSizeConstants.TEXT_SIZE_TAG);
        addView(priceForeCast);

        // The clock has no horizontal rule, so it sits at the left edge over the tag, where the
        // tag's larger left padding leaves room for it; being added second, it is drawn on top.
        ImageView clockImg = new ImageView(getContext());
        RelativeLayout.LayoutParams clockParams = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_14), getResources().getDimensionPixelOffset(R.dimen.dp_14));
        clockParams.addRule(CENTER_VERTICAL);
        clockImg.setLayoutParams(clockParams);
        clockImg.setScaleType(ImageView.ScaleType.FIT_XY);
        clockImg.setImageResource(R.drawable.store_offer_clock_red);
        addView(clockImg);
    }

    private void initNoticeText() {
        noticeText = new TextView(getContext());
        RelativeLayout.LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_VERTICAL);
        textParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        textParams.addRule(RIGHT_OF, R.id.tv_price_forecast_hint);
        noticeText.setLayoutParams(textParams);
        noticeText.setTextColor(getResources().getColor(R.color.store_color_fe122f));
        noticeText.setTextSize(TextSizeConstants.TEXT_SIZE_NOTICE);
        addView(noticeText);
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
     * 展示通知
     */
    public void showNotice(SkuLimitOfferEntity offer) {
        // A null offer hides the whole view; the other early returns leave the visibility as it
        // was.
        if (offer == null) {
            setVisibility(GONE);
            return;
        }
        // Only actStatus 0 is handled; any other status changes nothing.
        if (offer.actStatus != 0) {
            return;
        }
        // Shown only while noticeTime <= now < startTime on TimeManager's clock; outside that
        // window the text and visibility stay unchanged and no timer starts.
        if (offer.noticeTime <= TimeManager.getInstance().getCurrentTime() && offer.startTime > TimeManager.getInstance().getCurrentTime()) {
            setVisibility(View.VISIBLE);
            noticeText.setText(String.format(getResources().getString(R.string.store_offer_forecast_hint), offer.getOfferStartTime(), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(offer.actPrice)));
            startCountdown(offer.startTime);
        }
    }

    /**
     * 开始倒计时
     *
     * @param dueTime 秒杀开始时间
     */
    public void startCountdown(long dueTime) {
        if (noticeText == null) {
            return;
        }
        // Any previous timer is cancelled first, so only one can reach the listener.
        cancelCountdown();
        // One second is added, so a start 10,000 ms away gives an 11,000 ms timer, and a start up
        // to one second in the past still gives a short positive run.
        long countDownTicks = dueTime - TimeManager.getInstance().getCurrentTime() + 1000;
        if (countDownTicks <= 0) {
            return;
        }
        // Ticks never update the text; they only end the countdown. Once the clock reaches
        // dueTime, the timer is cancelled and that tick calls onFinish once.
        timer = new CountDownTimer(countDownTicks, 1000) {
            @Override
            public void onTick(long l) {
                long millis = TimeManager.getInstance().getCurrentTime();
                if (millis >= dueTime) {
                    cancel();
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                // Reached either when the timer runs out or from the clock check in onTick.
                if (countdownChangeListener != null) {
                    countdownChangeListener.onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * 销毁倒计时任务
     */
    public void cancelCountdown() {
        // Repeated calls do nothing once the field is null.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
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
