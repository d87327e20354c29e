/*
 * Shows the presale summary on the order confirmation page: a line, a deposit stage, a balance
 * stage, a time hint and an optional discount hint. Each constructor first sets full-width,
 * content-height layout params, then inflates the layout once and keeps its child views in fields.
 * bindData only changes text, colours and images on those kept views, so it can be called again on
 * the same instance. A null entity hides the whole view, and the children keep whatever they
 * showed before.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.buy.model.entity.PlaceOrderPresaleEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

/**
 * @desc 订单确认页-预售信息
 */
public class PlaceOrderPresaleStateView extends FrameLayout {
    // 线
    private View lineView;
    //定金图片
    private ImageView depositIcon;
    //定金标题
    private TextView depositTitle;
    //定金金额
    private TextView depositPrice;
    //定金补贴
    private TextView deductionPrice;
    //尾款图片
    private ImageView tailIcon;
    //尾款标题
    private TextView tailTitle;
    //尾款金额
    private TextView tailPrice;
    //时间
    private TextView timelinessText;
    //优惠提示
    private LinearLayout presaleDiscountHint;

    public PlaceOrderPresaleStateView(Context context) {
        super(context);
        initLayoutParams();
        initView();
    }

    public PlaceOrderPresaleStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams();
        initView();
    }

    public PlaceOrderPresaleStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        initView();
    }

    /**
     * Makes the view full width and content height. Params that already exist are changed in place
     * and keep their other fields; otherwise new FrameLayout params are created.
     */
    private void initLayoutParams() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    private void initView() {
        // The layout is inflated without a parent, so its root's own width and height attributes
        // are not applied. The addView call below gives it this FrameLayout's default params
        // instead.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_place_order_presale_state, null, false);
        lineView = itemView.findViewById(R.id.view_line_state);
        depositIcon = (ImageView) itemView.findViewById(R.id.iv_deposit);
        depositTitle = (TextView) itemView.findViewById(R.id.tv_deposit_title);
        depositPrice = (TextView) itemView.findViewById(R.id.tv_deposit_price);
        deductionPrice = (TextView) itemView.findViewById(R.id.tv_deduction_price);
        tailIcon = (ImageView) itemView.findViewById(R.id.iv_tail);
        tailTitle = (TextView) itemView.findViewById(R.id.tv_tail_title);
        tailPrice = (TextView) itemView.findViewById(R.id.tv_tail_price);
        timelinessText = (TextView) itemView.findViewById(R.id.tv_timeliness);
        presaleDiscountHint = (LinearLayout) itemView.findViewById(R.id.ll_presale_discount_hint);
        addView(itemView);
    }

    /**
     * 绑定数据
     */
    public void bindData(PlaceOrderPresaleEntity detailPresaleBean, boolean showPresaleDiscountHint) {
        // A null entity hides the view and returns early, so callers can bind without checking
        // first. The next non-null bind makes the view visible again.
        if (detailPresaleBean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // 线
        lineView.setBackgroundResource(R.drawable.store_common_gradient_eeeeee_ff882c);

        // 定金图片
        depositIcon.setImageResource(R.drawable.store_presale_state_now);

        // 定金标题
        depositTitle.setTextColor(getResources().getColor(R.color.store_color_ff882c));

        // 定金金额
        depositPrice.setTextColor(getResources().getColor(R.color.store_color_ff882c));
        // Both price fields use the shared store_sku_price format. Its first argument is the
        // region's currency symbol and its second is the amount passed through
        // RmStoreCommonUtils.formatPrice; here the amount is totalDepositAmount.
        depositPrice.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(detailPresaleBean.totalDepositAmount)));

        //定金补贴
        deductionPrice.setTextColor(getResources().getColor(R.color.store_color_ff882c));
        // The deposit's worth comes from totalDepositWorthAmount. It uses its own bracketed format
        // but takes the same two arguments in the same order: symbol, then formatted amount.
        deductionPrice.setText(String.format(getResources().getString(R.string.store_worth_brackets_format), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(detailPresaleBean.totalDepositWorthAmount)));

        //尾款图片
        tailIcon.setImageResource(R.drawable.store_presale_state_normal);

        //尾款标题
        tailTitle.setTextColor(getResources().getColor(R.color.store_color_666666));

        //尾款金额
        tailPrice.setTextColor(getResources().getColor(R.color.store_color_666666));
        // The balance stage gets the normal icon and store_color_666666, while the deposit stage
        // gets the current-state icon and store_color_ff882c. Every bind therefore draws the
        // deposit as the active step.
        tailPrice.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(detailPresaleBean.totalBalanceAmount)));

        // 时间
        timelinessText.setText(String.format(getResources().getString(R.string.store_place_order_deposit_presale_time_hint), detailPresaleBean.getStartTime(),detailPresaleBean.getEndTime()));
        // Whether the discount hint shows depends only on the caller's flag, not on the entity.
        // The time text set just above fills its format with the start time and then the end time.
        presaleDiscountHint.setVisibility(showPresaleDiscountHint ? VISIBLE : GONE);
    }
}
