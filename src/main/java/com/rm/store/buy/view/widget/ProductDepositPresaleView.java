/*
 * Shows a product's deposit-presale block: a countdown row with deposit, deduction and presale
 * prices over a loaded background image, then a balance-payment hint row with an info icon. The
 * constructors build both rows once. bindData then fills them from a SkuDepositPresaleEntity and
 * starts a CountDownTimer that redraws the day, hour, minute and second fields each second through
 * showCountdown. The bound entity is kept so the info icon can open an explanation dialog for it.
 * The registered listener is told when the countdown ends, and all time checks use TimeManager's
 * current time.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuDepositPresaleEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;

/**
 * 商品详情-预约预售模块
 *
 */
public class ProductDepositPresaleView extends LinearLayout {

    /**
     * 背景图片
     */
    private ImageView backgroundView;
    /**
     * 定金价格
     */
    private TextView depositPriceView;
    /**
     * 定金抵扣
     */
    private TextView deductionPriceView;
    /**
     * 预售价
     */
    private TextView presalePriceView;
    /**
     * 倒计时容器
     */
    private LinearLayout countdownContainer;
    /**
     * 倒计时-天
     */
    private TextView dayView;
    /**
     * 倒计时-小时
     */
    private TextView hourView;
    /**
     * 倒计时-分钟
     */
    private TextView minuteView;
    /**
     * 倒计时-秒
     */
    private TextView secondView;
    /**
     * 尾款
     */
    private TextView tailPriceView;
    /**
     * 尾款时间
     */
    private TextView tailTimeView;
    /**
     * 尾款说明弹框
     */
    private DepositPresaleExplainDialog explainDialog;

    /**
     * Called from the timer's onFinish, both when the timer runs out and when onTick sees that
     * endTime has passed; it may stay null, and then nothing is notified.
     */
    private OnCountdownChangeListener countdownChangeListener;

    public ProductDepositPresaleView(Context context) {
        super(context);
        initViews();
    }

    public ProductDepositPresaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProductDepositPresaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Any exception thrown while inflating or wiring the two rows is swallowed, so some view
     * fields can stay null; startCountdown checks hourView and showCountdown checks
     * countdownContainer for that case.
     */
    private void initViews() {
        try {
            // 设置父容器Linear的布局方式为竖向布局
            setOrientation(LinearLayout.VERTICAL);
            initCountdownView();
            initTailHintView();
        } catch (Exception ignored) {
        }
    }

    /**
     * 初始化倒计时视图
     */
    private void initCountdownView() {
        int measuredWidth = ScreenUtils.getScreenWidth();
        // The row height is set to about 2/15 of the screen width, whatever the layout's own size;
        // a 1080 px wide screen gives a height of about 144 px.
        int measuredHeight = (int) (measuredWidth * 0.13333333333333333);

        // Inflated with attachToRoot false, so the addView call below is what attaches it, and its
        // params can then be resized.
        View countdownView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_deposit_presale_countdown, this, false);
        backgroundView = countdownView.findViewById(R.id.iv_countdown_background);
        TextView depositView = countdownView.findViewById(R.id.tv_deposit_deposit);
        depositView.getPaint().setFakeBoldText(true);
        depositPriceView = countdownView.findViewById(R.id.tv_deposit_price);
        depositPriceView.getPaint().setFakeBoldText(true);
        deductionPriceView = countdownView.findViewById(R.id.tv_deduction_price);
        deductionPriceView.getPaint().setFakeBoldText(true);
        presalePriceView = countdownView.findViewById(R.id.tv_presale_price);
        countdownContainer = countdownView.findViewById(R.id.ll_countdown_countdown);
        dayView = countdownView.findViewById(R.id.tv_countdown_day);
        hourView = countdownView.findViewById(R.id.tv_countdown_hour);
        hourView.getPaint().setFakeBoldText(true);
        minuteView = countdownView.findViewById(R.id.tv_countdown_minute);
        minuteView.getPaint().setFakeBoldText(true);
        secondView = countdownView.findViewById(R.id.tv_countdown_second);
        secondView.getPaint().setFakeBoldText(true);
        addView(countdownView);
        // The row is resized to the screen-derived width and height; if it has no params, the
        // inflated size stands.
        ViewGroup.LayoutParams layoutParams = countdownView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = measuredWidth;
            layoutParams.height = measuredHeight;
            countdownView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 初始化尾款提示视图
     */
    private void initTailHintView() {
        View tailHintView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_deposit_presale_hint, this, false);
        tailPriceView = tailHintView.findViewById(R.id.tv_tail_price);
        tailPriceView.getPaint().setFakeBoldText(true);
        tailTimeView = tailHintView.findViewById(R.id.tv_tail_time);
        TextView titleView = tailHintView.findViewById(R.id.tv_tail_hint_title);
        titleView.getPaint().setFakeBoldText(true);
        View iconView = tailHintView.findViewById(R.id.iv_tail_hint);
        // The icon opens the explanation dialog, but onTailHintClick does nothing until bindData
        // has stored an entity.
        iconView.setOnClickListener(v -> onTailHintClick(v));
        addView(tailHintView);
    }

    /**
     * 尾款提示点击事件
     *
     * @param view
     */
    private void onTailHintClick(View view) {
        // The dialog is shown only for a bound entity and an Activity context; any dialog still
        // held is cancelled first, so this view references at most one.
        if (mPresaleEntity != null && getContext() != null && getContext() instanceof Activity) {
            if (explainDialog != null) {
                explainDialog.cancel();
                explainDialog = null;
            }
            explainDialog = new DepositPresaleExplainDialog(getContext());
            explainDialog.setData(mPresaleEntity);
            explainDialog.show();
        }
    }

    /**
     * 设置倒计时变化监听事件
     *
     * @param countdownChangeListener 倒计时变化事件
     */
    public void setOnCountdownChangeListener(OnCountdownChangeListener countdownChangeListener) {
        this.countdownChangeListener = countdownChangeListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any explanation dialog when the view leaves the window and drops the reference.
        if (explainDialog != null) {
            explainDialog.cancel();
            explainDialog = null;
        }
    }

    /**
     * The last entity passed to bindData, kept for the explanation dialog; it is stored even when
     * the block is then hidden.
     */
    private SkuDepositPresaleEntity mPresaleEntity;

    /**
     * 绑定数据
     *
     * @param deposit 预售数据
     */
    public void bindData(SkuDepositPresaleEntity deposit) {
        if (deposit == null) {
            return;
        }
        mPresaleEntity = deposit;
        // The block is shown only while startTime ≤ now < endTime; for example, with startTime
        // 1000, endTime 5000 and now 5000 it is hidden, and no new timer is started.
        if (deposit.startTime > TimeManager.getInstance().getCurrentTime() || deposit.endTime <= TimeManager.getInstance().getCurrentTime()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            ImageManager.getInstance().load(getContext(), deposit.backgroundImage, backgroundView);
            depositPriceView.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(deposit.depositAmount)));
            deductionPriceView.setText(String.format(getResources().getString(R.string.store_worth_brackets_format), RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(deposit.depositWorthAmount)));
            // The deduction label appears only when the deposit's worth differs from the amount
            // paid: deposit 10 worth 50 shows it, and deposit 50 worth 50 hides it.
            deductionPriceView.setVisibility(deposit.depositAmount != deposit.depositWorthAmount ? View.VISIBLE : View.GONE);
            presalePriceView.setText(String.format(getResources().getString(R.string.store_pre_order_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(deposit.presalePrice)));
            startCountdown(deposit.endTime);
            tailPriceView.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(deposit.balanceAmount)));
            tailTimeView.setText(String.format(getResources().getString(R.string.store_deposit_presale_time_hint),
                    deposit.getBalanceStartTime(), deposit.getBalanceEndTime()));
        }
    }

    /**
     * 展示预售倒计时
     *
     * @param countdownMillis 倒计时时间毫秒数
     */
    private void showCountdown(long countdownMillis) {
        if (countdownContainer == null) {
            return;
        }
        // A remaining time of zero or less hides the whole countdown and blanks the time fields;
        // startCountdown calls showCountdown(0) this way to reset the display.
        if (countdownMillis <= 0) {
            countdownContainer.setVisibility(View.GONE);
            hourView.setText("");
            minuteView.setText("");
            secondView.setText("");
            return;
        } else {
            countdownContainer.setVisibility(View.VISIBLE);
        }

        // The millis are split by successive division and subtraction: 90,061,000 ms gives 1 day
        // (86,400,000), then 1 hour (3,600,000), 1 minute (60,000) and 1 second, and leftover
        // milliseconds under 1000 are dropped.
        long mDen = 24 * 3600 * 1000;
        long mDay = countdownMillis / mDen;
        countdownMillis = countdownMillis - mDay * mDen;
        long mHRSP = 3600 * 1000;
        long mHour = countdownMillis / mHRSP;
        countdownMillis = countdownMillis - mHour * mHRSP;
        long mMSP = 60 * 1000;
        long mMin = countdownMillis / mMSP;
        countdownMillis = countdownMillis - mMin * mMSP;
        long mSec = countdownMillis / (1000);

        // The day field is hidden when less than one day remains, uses the singular format for one
        // day and the plural for two or more; the other fields are zero-padded to two digits, so 5
        // becomes "05".
        dayView.setVisibility(mDay > 0 ? View.VISIBLE : View.GONE);
        if (mDay <= 1) {
            dayView.setText(String.format(getResources().getString(R.string.store_day_format), String.valueOf(mDay)));
        } else {
            dayView.setText(String.format(getResources().getString(R.string.store_days_format), String.valueOf(mDay)));
        }
        hourView.setText(mHour < 10 ? "0" + mHour : String.valueOf(mHour));
        minuteView.setText(mMin < 10 ? "0" + mMin : String.valueOf(mMin));
        secondView.setText(mSec < 10 ? "0" + mSec : String.valueOf(mSec));
    }

    private CountDownTimer countDownTimer;

    /**
     * 开始倒计时
     *
     * @param endTime 到期时间
     */
    public void startCountdown(final long endTime) {
        if (hourView == null) {
            return;
        }
        // Any running timer is stopped first so only one ever updates the fields, and the display
        // stays reset until a positive remaining time is known.
        cancelCountdown();
        showCountdown(0);
        // One extra second is added to the timer's length: with endTime 10,000 ms ahead, the timer
        // runs 11,000 ms. onTick stops it early once TimeManager's time reaches endTime, so the
        // finish follows that clock rather than the timer's own count.
        long countdownMillis = endTime - TimeManager.getInstance().getCurrentTime() + 1000;
        // If endTime has already passed, the countdown stays hidden and the listener is not
        // called.
        if (countdownMillis <= 0) {
            return;
        }
        showCountdown(countdownMillis);
        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long l) {
                if (countdownContainer == null) {
                    return;
                }
                long currentTime = TimeManager.getInstance().getCurrentTime();
                if (currentTime >= endTime) {
                    // CountDownTimer does not call onFinish after cancel(), so onFinish is invoked
                    // by hand here and runs once.
                    cancel();
                    onFinish();
                    return;
                }
                // Each tick shows the timer's own remaining millis, not endTime minus the current
                // time.
                showCountdown(l);
            }

            @Override
            public void onFinish() {
                if (countdownContainer != null) {
                    showCountdown(0);
                }
                if (countdownChangeListener != null) {
                    countdownChangeListener.onFinish();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountdown() {
        // Nulling the field lets later calls tell that no timer is running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 倒计时回调监听
     */
    public interface OnCountdownChangeListener {
        /**
         * 倒计结束回调
         */
        void onFinish();
    }
}
