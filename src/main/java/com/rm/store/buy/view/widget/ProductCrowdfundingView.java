/*
 * Renders the crowdfunding block of a product page: a funding progress bar with participant and
 * amount figures, a five-point timeline, a winners grid and a live countdown to the end time.
 * setData drives everything. It stores the entity, stops any running countdown and sizes the
 * winner cells for one or two columns. It then calls updateProgress and updateWinners, and starts
 * the countdown only when actStatus is 1. The countdown is a CountDownTimer held in a field; each
 * tick rewrites the end-time value and reports a formatted string to an optional
 * OnCountdownChangeListener. Time comparisons use TimeManager's current time throughout.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.store.R;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 众筹
 */
public class ProductCrowdfundingView extends FrameLayout {

    /**
     * Grid of winner cells. Its column count is set to 1 or 2 in setData, and updateWinners
     * rebuilds its children from scratch.
     */
    private GridLayout winnerGrid;
    private TextView shipHintText;

    /**
     * Cell size used by createWinnerItem. The width is recomputed from the screen width on each
     * setData; the height is a fixed dp_24 read at construction.
     */
    private int winnerItemWidth;
    private int winnerItemHeight;

    /**
     * Format that takes the progress percentage as its string argument.
     */
    private String progressFormat;// 进度

    private ProductDetailCrowdfundingEntity crowdfundingEntity;

    /**
     * The single running timer, or null. startCountdown and setData cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;// "%"
    private ImageView hotIcon;// 进度超过100时显示

    private TextView participantsLabel;// "Subscribers"
    private TextView participantsValue;
    private TextView fundsLabel;
    private TextView fundsValue;
    private TextView endTimeLabel;
    private TextView endTimeValue;

    private View timeLine;
    private ProgressBar timeProgressBar;
    private ImageView createDot;
    private ImageView startDot;
    private ImageView endDot;
    private ImageView shipEndDot;
    private TextView createTimeText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView shipEndTimeText;
    private TextView startText;
    private TextView participationText;
    private TextView shippingText;

    private LinearLayout awardedLayout;
    private ImageView awardedIcon;
    private TextView awardedText;

    /**
     * Optional; while it is null, countdown changes only update the on-screen text.
     */
    private OnCountdownChangeListener countdownListener;

    /**
     * Receives countdown updates. onCountdownTick gets the remaining time, formatted by
     * formatCountDownLeft, on each tick. onCountdownFinished fires when the timer runs out or when
     * the shared clock passes the end time.
     */
    public interface OnCountdownChangeListener {

        void onCountdownTick(String countdownStr);

        void onCountdownFinished();
    }

    public ProductCrowdfundingView(Context context) {
        this(context, null);
    }

    public ProductCrowdfundingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resources are read before inflation. Both steps run only here, so later setData calls just
     * rebind the existing views.
     */
    public ProductCrowdfundingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimension();
        initViews();
    }

    // 初始化加载数据
    private void initDimension() {
        winnerItemHeight = getResources().getDimensionPixelOffset(R.dimen.dp_24);
        progressFormat = getResources().getString(R.string.store_coupon_discount);
    }

    // 初始化布局
    private void initViews() {
        // The layout is inflated detached and added as the single child. Every child view is
        // looked up once into a field that the update methods reuse.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_crowdfunding,
                        this,
                        false);
        // 进度
        progressLayout = view.findViewById(R.id.ll_crow_progress);
        progressBar = view.findViewById(R.id.pb_crow_progress);
        progressText = view.findViewById(R.id.tv_crow_progress);
        hotIcon = view.findViewById(R.id.iv_crow_hot);

        participantsLabel = view.findViewById(R.id.tv_crow_participants);
        participantsValue = view.findViewById(R.id.tv_crow_participants_value);
        fundsLabel = view.findViewById(R.id.tv_crow_funds_raised);//目标
        fundsValue = view.findViewById(R.id.tv_crow_funds_raised_value);
        endTimeLabel = view.findViewById(R.id.tv_crow_end_time);
        endTimeValue = view.findViewById(R.id.tv_crow_end_time_value);

        //时间进度
        timeLine = view.findViewById(R.id.view_crow_time_line);
        timeProgressBar = view.findViewById(R.id.pb_crow_progress_time);
        createDot = view.findViewById(R.id.iv_crow_dot_time_create);
        startDot = view.findViewById(R.id.iv_crow_dot_time_start);
        endDot = view.findViewById(R.id.iv_crow_dot_time_end);
        shipEndDot = view.findViewById(R.id.iv_crow_dot_time_ship_end);
        createTimeText = view.findViewById(R.id.tv_crow_time_create);
        startTimeText = view.findViewById(R.id.tv_crow_time_start);
        endTimeText = view.findViewById(R.id.tv_crow_time_end);
        shipEndTimeText = view.findViewById(R.id.tv_crow_time_ship_end);
        startText = view.findViewById(R.id.tv_crow_start);
        participationText = view.findViewById(R.id.tv_crow_participation);
        shippingText = view.findViewById(R.id.tv_crow_shipping);

        //抽奖结果
        awardedLayout = view.findViewById(R.id.ll_crow_awarded);
        awardedIcon = view.findViewById(R.id.iv_crow_awarded_result);
        awardedText = view.findViewById(R.id.tv_crow_awarded_result);
        winnerGrid = view.findViewById(R.id.gv_crow_awarded_result_list);
        shipHintText = view.findViewById(R.id.tv_crow_awarded_ship_hint);
        addView(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // 设置详情信息
    public void setData(ProductDetailCrowdfundingEntity crowdfundingEntity) {
        // The entity is stored before the null check, so after a null call updateCountdownText
        // finds no entity and writes nothing.
        this.crowdfundingEntity = crowdfundingEntity;
        cancelCountdown();
        if (crowdfundingEntity == null) {//不显示
            setVisibility(GONE);
            return;
        }
        // Cell width is the screen width minus 2 × dp_16 and four dp_8 gaps, halved when there are
        // two or more winners. For a 1080 px screen where dp_16 is 48 px and dp_8 is 24 px: 1080 -
        // 96 - 48 - 48 = 888, giving 444 px per cell in two columns or 888 px in one.
        if (crowdfundingEntity.winnerList != null && crowdfundingEntity.winnerList.size() > 1) {
            winnerItemWidth = (int) ((ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_16) * 2 - getResources().getDimensionPixelOffset(
                    R.dimen.dp_8) * 2 - getResources().getDimensionPixelOffset(R.dimen.dp_8) * 2) / 2.f);
            winnerGrid.setColumnCount(2);
        } else {
            winnerItemWidth = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_16) * 2 - getResources().getDimensionPixelOffset(
                    R.dimen.dp_8) * 2 - getResources().getDimensionPixelOffset(R.dimen.dp_8) * 2;
            winnerGrid.setColumnCount(1);
        }
        updateProgress(crowdfundingEntity);
        updateWinners(crowdfundingEntity);
        // Only status 1 gets a live countdown; other statuses keep the static end-time text set by
        // updateProgress.
        if (crowdfundingEntity.actStatus == 1) {
            //结束倒计时
            startCountdown(crowdfundingEntity.endTime);
        }
    }

    //更新进展
    private void updateProgress(ProductDetailCrowdfundingEntity crowdfundingEntity) {
        if (crowdfundingEntity == null) {
            return;
        }
        //进度
        progressBar.setProgress(crowdfundingEntity.actStatus == 1 || crowdfundingEntity.actStatus == 2 ?
                Math.min(crowdfundingEntity.progressPercentage, 100) : 0);
        progressText.setText(String.format(progressFormat, String.valueOf(crowdfundingEntity.progressPercentage)));
        hotIcon.setVisibility(crowdfundingEntity.progressPercentage > 100 ? VISIBLE : GONE);
        //参与人数
        participantsValue.setText(String.valueOf(crowdfundingEntity.actStatus == 1 || crowdfundingEntity.actStatus == 2 ?
                crowdfundingEntity.supportUserCount : crowdfundingEntity.reserveUserCount));
        //筹集金额
        fundsValue.setText(String.format(getResources().getString(R.string.store_sku_price),
                RmStoreRegionHelper.getInstance()
                        .getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(crowdfundingEntity.actStatus == 1 || crowdfundingEntity.actStatus == 2 ?
                        crowdfundingEntity.displayRaisedAmount : crowdfundingEntity.targetAmount)));

        //活动开始/结束时间
        endTimeLabel.setText(getResources().getString(crowdfundingEntity.actStatus == 1 || crowdfundingEntity.actStatus == 2 ?
                R.string.store_end_time : R.string.store_start_time));
        //文字
        if (crowdfundingEntity.actStatus == 0) {//未开始
            // A count of 0 or 1 takes the singular label.
            participantsLabel.setText(getResources().getString(crowdfundingEntity.reserveUserCount <= 1 ?
                    R.string.store_subscriber : R.string.store_subscribers));
            fundsLabel.setText(getResources().getString(R.string.store_goal));
            endTimeValue.setText(crowdfundingEntity.getStartDateWrapStr());
        } else if (crowdfundingEntity.actStatus == 1) {//进行中
            participantsLabel.setText(getResources().getString(crowdfundingEntity.supportUserCount <= 1 ?
                    R.string.store_participant : R.string.store_participants));
            fundsLabel.setText(getResources().getString(R.string.store_amount_raised));
            //结束时间，需要倒计时
            endTimeValue.setText(crowdfundingEntity.getTimeWrapStr(getContext(),
                    crowdfundingEntity.endTime - TimeManager.getInstance()
                            .getCurrentTime()));
        } else {//已结束
            participantsLabel.setText(getResources().getString(crowdfundingEntity.supportUserCount <= 1 ?
                    R.string.store_participant : R.string.store_participants));
            fundsLabel.setText(getResources().getString(R.string.store_funds_raised));
            endTimeValue.setText(getResources().getString(R.string.store_crow_crowdfunding_ended_wrap));
        }

        // The timeline appears only for statuses 0 and 1. All dots and labels are first reset to
        // the inactive look. The branch that matches the current time then highlights every stage
        // reached so far and picks a fixed bar position of 0, 17, 33, 50, 67, 83 or 100.
        if (crowdfundingEntity.actStatus == 0 || crowdfundingEntity.actStatus == 1) {//未开始/进行中
            timeLine.setVisibility(VISIBLE);
            //颜色
            int ffc915 = getResources().getColor(R.color.black);
            int c333 = getResources().getColor(R.color.store_color_333333);
            long currentTime = TimeManager.getInstance()
                    .getCurrentTime();
            createDot.setImageResource(R.drawable.store_common_oval8_white);
            startDot.setImageResource(R.drawable.store_common_oval8_white);
            endDot.setImageResource(R.drawable.store_common_oval8_white);
            shipEndDot.setImageResource(R.drawable.store_common_oval8_white);
            startText.setTextColor(c333);
            participationText.setTextColor(c333);
            shippingText.setTextColor(c333);
            int process;//0-100 100表示显示完
            // Branches are tested in order and presume createTime ≤ startTime ≤ endTime ≤
            // shipEndTime. Exact equality with startTime or endTime gets its own step, and
            // anything past the earlier tests, including at or after shipEndTime, falls to 100.
            // For example, a time between startTime and endTime gives 50 and lights the create and
            // start dots.
            if (currentTime <= crowdfundingEntity.createTime) {//0
                process = 0;
                createDot.setImageResource(R.drawable.store_common_oval8_ffc915);
            } else if (currentTime > crowdfundingEntity.createTime && currentTime < crowdfundingEntity.startTime) {//现在1-17
                process = 17;
                createDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                startText.setTextColor(ffc915);
            } else if (currentTime == crowdfundingEntity.startTime) {//开始时间33
                process = 33;
                createDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                startDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                startText.setTextColor(ffc915);
            } else if (currentTime > crowdfundingEntity.startTime && currentTime < crowdfundingEntity.endTime) {//期间50
                process = 50;
                createDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                startDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                startText.setTextColor(ffc915);
                participationText.setTextColor(ffc915);
            } else if (currentTime == crowdfundingEntity.endTime) {//期间67
                process = 67;
                createDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                startDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                endDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                startText.setTextColor(ffc915);
                participationText.setTextColor(ffc915);
            } else if (currentTime > crowdfundingEntity.endTime && currentTime < crowdfundingEntity.shipEndTime) {//期间83
                process = 83;
                createDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                startDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                endDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                startText.setTextColor(ffc915);
                participationText.setTextColor(ffc915);
                shippingText.setTextColor(ffc915);
            } else {//发货结束之后 100
                process = 100;
                createDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                startDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                endDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                shipEndDot.setImageResource(R.drawable.store_common_oval8_ffc915);
                startText.setTextColor(ffc915);
                participationText.setTextColor(ffc915);
                shippingText.setTextColor(ffc915);
            }
            timeProgressBar.setProgress(process);
            //文字内容
            createTimeText.setText(RmStoreCommonUtils.formatDayMonth(crowdfundingEntity.createTime));
            startTimeText.setText(RmStoreCommonUtils.formatDayMonth(crowdfundingEntity.startTime));
            endTimeText.setText(RmStoreCommonUtils.formatDayMonth(crowdfundingEntity.endTime));
            shipEndTimeText.setText(RmStoreCommonUtils.formatDayMonth(crowdfundingEntity.shipEndTime));
        } else {
            timeLine.setVisibility(GONE);
        }
    }

    //更新中将信息
    private void updateWinners(ProductDetailCrowdfundingEntity crowdfundingEntity) {
        if (crowdfundingEntity == null) {
            return;
        }
        // The winners section is shown only for statuses other than 0 and 1.
        if (crowdfundingEntity.actStatus == 0 || crowdfundingEntity.actStatus == 1) {//未开始/进行中
            awardedLayout.setVisibility(GONE);
            return;
        }
        awardedLayout.setVisibility(VISIBLE);
        // Cleared every time, so repeated setData calls don't stack cells.
        winnerGrid.removeAllViews();
        // Before the draw, a single placeholder cell carrying only the announcing text is shown,
        // and passing size 1 centres it.
        if (!crowdfundingEntity.isAwardPrize) {//未开奖
            awardedIcon.setVisibility(GONE);
            awardedText.setVisibility(GONE);
            shipHintText.setVisibility(GONE);
            ProductDetailCrowdfundingEntity.WinnerList winnerList = new ProductDetailCrowdfundingEntity.WinnerList();
            winnerList.userName = getResources().getString(R.string.store_crow_result_announcing);
            winnerGrid.setVisibility(VISIBLE);
            winnerGrid.addView(createWinnerItem(1, winnerList));
            return;
        }
        // The result icon, text and ship hint appear only for small-support entries; isWinner
        // picks which icon and message are shown.
        if (crowdfundingEntity.isSmallSupport) {// 小额支持显示
            awardedIcon.setVisibility(VISIBLE);
            awardedText.setVisibility(VISIBLE);
            shipHintText.setVisibility(VISIBLE);
            awardedIcon.setImageResource(crowdfundingEntity.isWinner ? R.drawable.store_common_star_struck :
                    R.drawable.store_common_crying_face);
            awardedText.setText(getResources().getString(
                    crowdfundingEntity.isWinner ? R.string.store_crow_awarded_hint :
                            R.string.store_crow_not_awarded_hint));
        } else {
            awardedIcon.setVisibility(GONE);
            awardedText.setVisibility(GONE);
            shipHintText.setVisibility(GONE);
        }
        //中奖名单
        int size = crowdfundingEntity.winnerList == null ? 0 : crowdfundingEntity.winnerList.size();
        winnerGrid.setVisibility(size == 0 ? GONE : VISIBLE);
        if (size > 0) {
            for (ProductDetailCrowdfundingEntity.WinnerList winnerEntity : crowdfundingEntity.winnerList) {
                winnerGrid.addView(createWinnerItem(size, winnerEntity));
            }
        }
    }

    /**
     * Builds one cell in code: a horizontal LinearLayout sized winnerItemWidth × winnerItemHeight
     * with dp_4 side padding. It holds a dp_16 round avatar and a one-line name ellipsized at the
     * end. When size is above 1 the content is vertically centred at the start; when size is 1 it
     * is centred both ways.
     */
    private View createWinnerItem(int size, ProductDetailCrowdfundingEntity.WinnerList winnerEntity) {
        LinearLayout itemLayout = new LinearLayout(getContext());
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = winnerItemWidth;
        layoutParams.height = winnerItemHeight;
        itemLayout.setLayoutParams(layoutParams);
        int mar = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        itemLayout.setPadding(mar, 0, mar, 0);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 只有1个时候居中显示
        itemLayout.setGravity(size > 1 ? Gravity.CENTER_VERTICAL : Gravity.CENTER);

        // 头像
        int ivWH = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        int marR = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        CircleImageView imageView = new CircleImageView(getContext());
        LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(ivWH, ivWH);
        ivLayoutParams.rightMargin = marR;
        imageView.setLayoutParams(ivLayoutParams);
        itemLayout.addView(imageView);
        // The same default image serves as both placeholder and error image. The avatar is hidden
        // entirely when the URL is null or empty.
        ImageManager.getInstance()
                .loadInto(getContext(),
                        winnerEntity.avatarUrl,
                        imageView,
                        R.drawable.store_common_default_img_40x40,
                        R.drawable.store_common_default_img_40x40);
        imageView.setVisibility(TextUtils.isEmpty(winnerEntity.avatarUrl) ? GONE : VISIBLE);

        // 用户名
        TextView nameText = new TextView(getContext());
        LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        nameText.setLayoutParams(nameLayoutParams);
        nameText.setLines(1);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setTextColor(getResources().getColor(R.color.black));
        nameText.setTextSize(TextSizeConstants.ITEM_TEXT_SIZE);
        itemLayout.addView(nameText);
        nameText.setText(winnerEntity.userName);
        return itemLayout;
    }

    // 更新倒计时
    private void updateCountdownText(long countdown) {
        if (endTimeValue == null || crowdfundingEntity == null) {
            return;
        }
        // Values of 0 or below write nothing, so the last shown text stays in place.
        if (countdown <= 0) {
            return;
        }
        endTimeValue.setText(crowdfundingEntity.getTimeWrapStr(getContext(), countdown));
        if (countdownListener != null) {
            // The listener gets formatCountDownLeft text, while the view shows getTimeWrapStr
            // text.
            countdownListener.onCountdownTick(RmStoreCommonUtils.formatCountDownLeft(getContext(), countdown));
        }
    }

    // 开始
    public void startCountdown(long endTime) {
        if (endTimeValue == null) {
            return;
        }
        cancelCountdown();
        updateCountdownText(0);
        // One second is added to the span, so an end time 5,000 ms ahead gives a 6,000 ms timer
        // ticking every 1,000 ms. If the end time has already passed, no timer is started.
        long countdown = endTime - TimeManager.getInstance()
                .getCurrentTime() + 1000;
        if (countdown <= 0) {
            return;
        }
        updateCountdownText(countdown);
        countDownTimer = new CountDownTimer(countdown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (endTimeValue == null) {
                    return;
                }
                // The timer's own remaining time and the shared clock can differ. Once the shared
                // clock reaches endTime, the timer is cancelled and the finish path runs at once
                // instead of waiting.
                if (TimeManager.getInstance()
                        .getCurrentTime() >= endTime) {
                    cancelCountdown();
                    onFinish();
                    return;
                }
                updateCountdownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (endTimeValue != null) {
                    updateCountdownText(0);
                }
                // The listener is told the countdown ended both when the timer runs out and when
                // onTick stops it early.
                if (countdownListener != null) {
                    countdownListener.onCountdownFinished();
                }
            }
        };
        countDownTimer.start();
    }

    // 取消倒计时
    public void cancelCountdown() {
        // Can be called when no timer exists; clearing the field makes later calls do nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 设置监听
     */
    public void setOnCountdownChangeListener(OnCountdownChangeListener listener) {
        // Replaces any earlier listener; passing null stops the callbacks.
        this.countdownListener = listener;
    }
}
