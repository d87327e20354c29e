/*
 * Two-step progress display for a presale order: a deposit row and a balance row joined by a line,
 * each with an icon, status text and amount. The constructors inflate the layout and cache its
 * views, and setData either hides the whole view for null data or restyles it from depositStatus
 * and balanceStatus. The deposit status picks the deposit row style and whether the balance
 * section shows; the balance status, with the orderRemindBalanceEnable flag, then picks the
 * balance row style, the pay-time line and the line fill. Amounts use the region helper's currency
 * symbol.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.buy.model.entity.OrderDepositPresaleRspEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

/**
 * @description 订单定金预售布局
 */
public class OrderDepositPresaleView extends LinearLayout {

    // 定金预售 icon
    private ImageView earnestIcon;
    // 定金预售 状态
    private TextView earnestStateText;
    // 定金预售 价格
    private TextView earnestPriceText;
    // 尾款预售 icon
    private ImageView tailIcon;
    // 尾款预售 状态
    private TextView tailStateText;
    // 尾款预售 价格
    private TextView tailPriceText;
    // 尾款预售 时间
    private TextView tailPayTimeText;
    // 连接线
    private View lineView;
    // 尾款预售布局
    private LinearLayout tailLayout;
    // 尾款提示信息布局
    private LinearLayout tailHintLayout;
    // 预售优惠布局
    private LinearLayout presaleDiscountHintLayout;

    /**
     * Each constructor sets default layout params first, then inflates and adds the content, so
     * all view fields are filled before setData can be called.
     */
    public OrderDepositPresaleView(Context context) {
        super(context);
        initLayout();
        addView(getView());
    }

    public OrderDepositPresaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        addView(getView());
    }

    public OrderDepositPresaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        addView(getView());
    }

    private void initLayout() {
        // Normally null in a constructor; either way the view asks for full width and content
        // height.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            // 没有设置根布局
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            // 设置根布局默认LayoutParams属性
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
    }

    /**
     * 获取内容区域
     */
    private View getView() {
        // Inflated with this as parent but not attached, so it gets LinearLayout params from its
        // root attributes before the constructor adds it.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_order_deposit_presale, this, false);
        // Every later update goes through these cached references; a missing id leaves its field
        // null.
        earnestIcon = contentView.findViewById(R.id.iv_earnest);
        earnestStateText = contentView.findViewById(R.id.tv_earnest_state);
        earnestPriceText = contentView.findViewById(R.id.tv_earnest_price);
        tailIcon = contentView.findViewById(R.id.iv_tail);
        tailStateText = contentView.findViewById(R.id.tv_tail_state);
        tailPriceText = contentView.findViewById(R.id.tv_tail_price);
        tailPayTimeText = contentView.findViewById(R.id.tv_tail_pay_time);
        lineView = contentView.findViewById(R.id.view_line);
        tailLayout = contentView.findViewById(R.id.ll_tail);
        tailHintLayout = contentView.findViewById(R.id.ll_tail_hint);
        presaleDiscountHintLayout = contentView.findViewById(R.id.ll_presale_discount_hint);
        return contentView;
    }

    /**
     * 设置数据
     */
    public void setData(OrderDepositPresaleRspEntity orderDepositPresaleRspEntity, boolean orderRemindBalanceEnable, boolean isOpenSnowFlake) {
        // Null data hides the whole view; otherwise it is made visible and restyled, so one
        // instance can be reused across orders.
        if (orderDepositPresaleRspEntity == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        updateState(orderDepositPresaleRspEntity, orderRemindBalanceEnable, isOpenSnowFlake);
    }

    /**
     * 更新不同状态下的 UI 显示
     */
    private void updateState(OrderDepositPresaleRspEntity orderDepositPresaleRspEntity, boolean orderRemindBalanceEnable, boolean isOpenSnowFlake) {
        // 支付时间显示
        tailPayTimeText.setText(String.format(getResources().getString(R.string.store_pay_balance_time_hint),
                RmStoreCommonUtils.formatDateTime(orderDepositPresaleRspEntity.balanceStartTime),
                RmStoreCommonUtils.formatDateTime(orderDepositPresaleRspEntity.balanceEndTime)));
        // 尾款支付时间显示
        tailPayTimeText.setVisibility(VISIBLE);

        // 是否展示预售优惠信息
        boolean isShowPresaleDiscount = isOpenSnowFlake && (
                (orderDepositPresaleRspEntity.balanceStatus == 11 && (orderDepositPresaleRspEntity.depositStatus == 11 || orderDepositPresaleRspEntity.depositStatus == 21))
                        || (orderDepositPresaleRspEntity.depositStatus == 11 && orderDepositPresaleRspEntity.balanceStatus == 0)
                        || (orderDepositPresaleRspEntity.depositStatus == 21 && orderDepositPresaleRspEntity.balanceStatus == 0)
        );

        // The three clauses reduce to depositStatus 11 or 21 with balanceStatus 0 or 11, and only
        // when isOpenSnowFlake is true; for example deposit 21 with balance 11 shows the hint,
        // while deposit 21 with balance 21 hides it.
        presaleDiscountHintLayout.setVisibility(isShowPresaleDiscount ? VISIBLE : GONE);

        // Only 11, 21 and 99 are handled; any other depositStatus leaves the deposit row, line and
        // balance layouts as the layout or an earlier call left them.
        if (orderDepositPresaleRspEntity.depositStatus == 11) {
            // 定金待支付
            earnestIcon.setImageDrawable(getResources().getDrawable(R.drawable.store_common_oval8_ff882c));
            // Status 11 uses the to-be-paid text with the ff882c icon, colour and a bold amount,
            // and shows the line, balance row and balance hint.
            earnestStateText.setText(getResources().getString(R.string.store_deposit_to_be_paid_hint));
            earnestStateText.setTextColor(getResources().getColor(R.color.store_color_ff882c));

            // The deposit amount is totalDepositAmount with the region helper's currency symbol in
            // the store_sku_price pattern, the same pattern every amount here uses.
            earnestPriceText.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(orderDepositPresaleRspEntity.totalDepositAmount)));
            earnestPriceText.setTextColor(getResources().getColor(R.color.store_color_ff882c));
            earnestPriceText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            lineView.setVisibility(VISIBLE);
            tailLayout.setVisibility(VISIBLE);
            tailHintLayout.setVisibility(VISIBLE);

            // The line gets the gradient here; balance 11 or 21 later replaces it with a solid
            // colour when the early return is not taken.
            lineView.setBackground(getResources().getDrawable(R.drawable.store_common_gradient_eeeeee_ff882c));
        } else if (orderDepositPresaleRspEntity.depositStatus == 21) {
            // 定金已支付
            earnestIcon.setImageDrawable(getResources().getDrawable(R.drawable.store_presale_state_passed));
            // Status 21 keeps the same line, balance row and hint visibility but shows the paid
            // text and passed icon in black with a normal-weight amount.
            earnestStateText.setText(getResources().getString(R.string.store_deposit_paid_hint));
            earnestStateText.setTextColor(getResources().getColor(R.color.black));

            earnestPriceText.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(orderDepositPresaleRspEntity.totalDepositAmount)));
            earnestPriceText.setTextColor(getResources().getColor(R.color.black));
            earnestPriceText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            lineView.setVisibility(VISIBLE);
            tailLayout.setVisibility(VISIBLE);
            tailHintLayout.setVisibility(VISIBLE);

            lineView.setBackground(getResources().getDrawable(R.drawable.store_common_gradient_eeeeee_ff882c));
        } else if (orderDepositPresaleRspEntity.depositStatus == 99) {
            // 定金已取消
            earnestIcon.setImageDrawable(getResources().getDrawable(R.drawable.store_common_oval8_e2e2e2));
            // Status 99 styles the deposit row with the e2e2e2 icon and 666666 colour and hides
            // the line, balance row and balance hint, though the balance views below are still
            // restyled.
            earnestStateText.setText(getResources().getString(R.string.store_deposit_canceled_hint));
            earnestStateText.setTextColor(getResources().getColor(R.color.store_color_666666));

            earnestPriceText.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(orderDepositPresaleRspEntity.totalDepositAmount)));
            earnestPriceText.setTextColor(getResources().getColor(R.color.store_color_666666));
            earnestPriceText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            lineView.setVisibility(GONE);
            tailLayout.setVisibility(GONE);
            tailHintLayout.setVisibility(GONE);
        }

        // Balance 0, or balance 11 while orderRemindBalanceEnable is false, shows the not-started
        // style and returns early; the pay-time line stays visible and the line fill and balance
        // hint keep what the deposit branch set. For example balance 11 with the flag false still
        // reads as not started.
        if (orderDepositPresaleRspEntity.balanceStatus == 0 || (orderDepositPresaleRspEntity.balanceStatus == 11 && !orderRemindBalanceEnable)) {// 待支付 && 非尾款支付期
            // 未开始
            tailIcon.setImageDrawable(getResources().getDrawable(R.drawable.store_common_oval8_e2e2e2));
            tailStateText.setText(getResources().getString(R.string.store_balance_no_start_hint));
            tailStateText.setTextColor(getResources().getColor(R.color.store_color_666666));

            // The balance amount is totalBalanceAmount in every balance style.
            tailPriceText.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(orderDepositPresaleRspEntity.totalBalanceAmount)));
            tailPriceText.setTextColor(getResources().getColor(R.color.store_color_666666));
            tailPriceText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            return;
        }
        // 不显示支付时间
        tailPayTimeText.setVisibility(GONE);

        // The pay-time line was just hidden; since every update first makes it visible, the hide
        // applies only to balance states reaching this point. Any balanceStatus other than 11, 21
        // or 99 hides it but leaves the balance row unchanged.
        if (orderDepositPresaleRspEntity.balanceStatus == 11) {
            // 尾款待支付
            tailIcon.setImageDrawable(getResources().getDrawable(R.drawable.store_common_oval8_ff882c));
            // Balance 11 with the flag on uses the to-be-paid text with the ff882c icon, colour
            // and bold amount.
            tailStateText.setText(getResources().getString(R.string.store_balance_to_be_paid_hint));
            tailStateText.setTextColor(getResources().getColor(R.color.store_color_ff882c));

            tailPriceText.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(orderDepositPresaleRspEntity.totalBalanceAmount)));
            tailPriceText.setTextColor(getResources().getColor(R.color.store_color_ff882c));
            tailPriceText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // Once the balance is due or paid the line becomes a solid ff882c fill instead of the
            // gradient, and the balance hint is hidden.
            lineView.setBackgroundColor(getResources().getColor(R.color.store_color_ff882c));
            tailHintLayout.setVisibility(GONE);
        } else if (orderDepositPresaleRspEntity.balanceStatus == 21) {
            // 尾款已支付
            tailIcon.setImageDrawable(getResources().getDrawable(R.drawable.store_presale_state_passed));
            // Balance 21 shows the paid text and passed icon in black with a normal-weight amount.
            tailStateText.setText(getResources().getString(R.string.store_balance_paid_hint));
            tailStateText.setTextColor(getResources().getColor(R.color.black));

            tailPriceText.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(orderDepositPresaleRspEntity.totalBalanceAmount)));
            tailPriceText.setTextColor(getResources().getColor(R.color.black));
            tailPriceText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            lineView.setBackgroundColor(getResources().getColor(R.color.store_color_ff882c));
            tailHintLayout.setVisibility(GONE);
        } else if (orderDepositPresaleRspEntity.balanceStatus == 99) {
            // 尾款已取消
            tailIcon.setImageDrawable(getResources().getDrawable(R.drawable.store_common_oval8_e2e2e2));
            // Balance 99 uses the e2e2e2 icon and 666666 colour, restores the gradient line and
            // hides the balance hint.
            tailStateText.setText(getResources().getString(R.string.store_balance_canceled));
            tailStateText.setTextColor(getResources().getColor(R.color.store_color_666666));

            tailPriceText.setText(String.format(getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(orderDepositPresaleRspEntity.totalBalanceAmount)));
            tailPriceText.setTextColor(getResources().getColor(R.color.store_color_666666));
            tailPriceText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            lineView.setBackground(getResources().getDrawable(R.drawable.store_common_gradient_eeeeee_ff882c));
            tailHintLayout.setVisibility(GONE);
        }
    }

}
