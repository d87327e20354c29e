/*
 * Shows the coin deduction line on the order-placement page, with a tappable choice icon.
 * bindEntity stores the entity and, from integralShowStatus, sets visibility, the icon and the
 * text: 1 is selectable with the price highlighted, 2 is insufficient coins, 3 is over the limit,
 * and null or 4 hides the view. The icon's selected state is what getCheckDeduction and
 * getCheckDeductionEntity read, and a tap flips it and notifies the optional listener. The format
 * strings are read once in the constructor, before bindEntity can use them.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

/**
 * 描述 下单积分抵扣
 */
public class PlaceOrderCoinsView extends FrameLayout {

    /**
     * 积分抵扣内容
     */
    private TextView deductionText;

    /**
     * 选择状态
     */
    private ImageView choiceView;

    /**
     * 积分抵扣信息
     */
    private PlaceOrderCoinsDeductionEntity deductionEntity;

    /**
     * Optional; when it is null a tap still toggles the icon but nobody is notified.
     */
    private OnCoinsDeductionSelectListener deductionListener;

    /**
     * 积分抵扣话术
     */
    private String hintFormat;

    /**
     * 积分金额
     */
    private String priceFormat;

    /**
     * 积分不足话术
     */
    private String insufficientFormat;

    /**
     * 超限话术
     */
    private String limitText;

    /**
     * Order matters: loadStrings must run before any bindEntity call, and initChoiceView creates
     * deductionText and choiceView, which bindEntity uses unchecked.
     */
    public PlaceOrderCoinsView(Context context) {
        super(context);
        initLayoutParams();
        loadStrings();
        initChoiceView();
    }

    public PlaceOrderCoinsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams();
        loadStrings();
        initChoiceView();
    }

    public PlaceOrderCoinsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        loadStrings();
        initChoiceView();
    }

    /**
     * 布局
     */
    private void initLayoutParams() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * 读取显示字符串配置信息
     */
    private void loadStrings() {
        hintFormat = getContext().getResources().getString(R.string.store_coins_deduction_hint);
        priceFormat = getContext().getResources().getString(R.string.store_sku_price);
        insufficientFormat = getContext().getResources().getString(R.string.store_coins_deduction_insufficient);
        limitText = getContext().getResources().getString(R.string.store_coins_deduction_limit);
    }

    /**
     * 显示可选的状态信息
     */
    private void initChoiceView() {
        // Inflated with no parent, so the layout root's XML layout attributes are not turned into
        // layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_place_order_points_deduction, null, false);
        deductionText = view.findViewById(R.id.tv_coins_deduction);
        choiceView = view.findViewById(R.id.iv_coins_choice_state);
        choiceView.setOnClickListener(v -> onChoiceClick(v));
        // Starts unselected with no drawable set here, so the icon shows the layout's image until
        // bindEntity or the first tap.
        choiceView.setSelected(false);
        addView(view);
    }

    /**
     * 选择点击
     */
    private void onChoiceClick(View choiceView) {
        // Flips the state first, then picks the drawable and the listener value from the new
        // state, so all three agree.
        this.choiceView.setSelected(!this.choiceView.isSelected());
        this.choiceView.setImageResource(this.choiceView.isSelected() ? R.drawable.store_common_oval2_check : R.drawable.store_common_oval2_uncheck);
        if (deductionListener != null) {
            deductionListener.onSelect(this.choiceView.isSelected());
        }
    }

    /**
     * 设置积分抵扣信息
     */
    public void bindEntity(PlaceOrderCoinsDeductionEntity entity) {
        // Stored even when null or status 4; the hide branch then clears the selection, so
        // getCheckDeductionEntity returns null for those cases.
        deductionEntity = entity;
        // 状态 4 不显示
        if (entity == null || entity.integralShowStatus == 4) {
            deductionText.setText("");
            choiceView.setSelected(false);
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // 仅状态 1 可选择抵扣
        choiceView.setVisibility(entity.integralShowStatus == 1 ? VISIBLE : GONE);
        // Status 1 defaults to selected, so deduction is on unless the user taps it off; other
        // statuses hide the icon and stay unselected, so they can never be chosen.
        choiceView.setSelected(entity.integralShowStatus == 1);
        choiceView.setImageResource(entity.integralShowStatus == 1 ? R.drawable.store_common_oval2_check : R.drawable.store_common_oval2_uncheck);
        switch (entity.integralShowStatus) {
            case 1:
                // The price string is built first so that its length is known for the highlight
                // span below.
                String price = String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.availableIntegralAmount));
                String hint = String.format(hintFormat, String.valueOf(entity.availableIntegral), price);
                SpannableString spannableString = new SpannableString(hint);
                // The span covers the last price.length() characters, which assumes the hint
                // format ends with the price; for a 6-character price it colors hint.length()-6 up
                // to hint.length().
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.store_color_fe122f)),
                        hint.length() - price.length(), hint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                deductionText.setText(spannableString);
                break;
            case 2:
                deductionText.setText(String.format(insufficientFormat, String.valueOf(entity.availableIntegral)));
                break;
            case 3:
                deductionText.setText(limitText);
                break;
            default:
                deductionText.setText("");
        }
    }

    /**
     * 是否选择了积分抵扣
     */
    public boolean getCheckDeduction() {
        return choiceView.isSelected();
    }

    /**
     * 获取选择积分抵扣信息
     */
    public PlaceOrderCoinsDeductionEntity getCheckDeductionEntity() {
        // Returns the entity only while selected, so callers can treat null as no deduction
        // requested.
        return choiceView.isSelected() ? deductionEntity : null;
    }

    /**
     * 设置选择监听
     */
    public void setOnCoinsDeductionSelectListener(OnCoinsDeductionSelectListener onCoinsDeductionSelectListener) {
        this.deductionListener = onCoinsDeductionSelectListener;
    }

    /**
     * 积分抵扣选择监听
     */
    public interface OnCoinsDeductionSelectListener {
        /**
         * 选择变化
         *
         * @param select 是否选择抵扣
         */
        void onSelect(boolean select);
    }
}
