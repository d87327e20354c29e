/*
 * A horizontal minus, number, plus stepper for a cart quantity. The buttons never change the
 * stored count themselves. They check the bounds, update the button alpha and pass num - 1 or num
 * + 1 to the listener. The shown number changes only when the owner calls setNum or setRange, so a
 * request that is not applied through setNum is reported again with the same value on the next
 * tap. An alpha of 0.3 marks a reached bound, but the click handlers test minNum and maxNum
 * directly rather than reading the alpha.
 */
package com.rm.store.cart.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.store.R;

/**
 * 购物车商品选择数量
 */
public class CartProductQuantityView extends LinearLayout {

    /**
     * Receives the requested new count; the stepper expects the owner to apply it with setNum.
     */
    public interface OnChangeListener {
        void change(int number);
    }

    // 数量改变回调
    private CartProductQuantityView.OnChangeListener listener;
    // 当前数量
    private int num = 1;
    // 最小购买数量
    private int minNum = 1;
    // 最大购买数量
    private int maxNum = 1;
    // "-"图标
    private ImageView minusView;
    // 数量展示控件
    private TextView numberText;
    // "+"图标
    private ImageView plusView;

    public CartProductQuantityView(Context context) {
        super(context);
        initLayout();
        createChildViews();
    }

    public CartProductQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        createChildViews();
    }

    public CartProductQuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        createChildViews();
    }

    /**
     * These layout params are only defaults; a parent that adds this view with its own params
     * replaces them.
     */
    private void initLayout() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Builds the children in code once per instance: two dp_24 square buttons with dp_8 padding
     * around a dp_32-wide number cell with dp_2 side margins. These fields must exist before
     * setNum runs, which every constructor ensures.
     */
    private void createChildViews() {
        int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_2);
        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8);
        int size = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_24);
        int width = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_32);

        // -
        minusView = new ImageView(getContext());
        minusView.setLayoutParams(new LayoutParams(size, size));
        minusView.setPadding(padding, padding, padding, padding);
        minusView.setBackgroundResource(R.drawable.store_common_radius8_left_f5f5f5);
        minusView.setScaleType(ImageView.ScaleType.FIT_XY);
        minusView.setImageResource(R.drawable.store_subtract_black);
        minusView.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                // 已到最小可购买数量则不能操作
                if (minNum >= num) {
                    return;
                }
                // Both buttons are re-enabled first, then minus is dimmed when the request lands
                // on the minimum. For example, with min 1 and num 2, the request is 1 and minus is
                // dimmed.
                minusView.setAlpha(1);
                plusView.setAlpha(1);
                // 刚好等于最小可购买数量时
                if (minNum == num - 1) {
                    minusView.setAlpha(0.3f);
                }
                if (listener != null) {
                    listener.change(num - 1);
                }
            }
        });
        addView(minusView);

        // 数量显示
        numberText = new TextView(getContext());
        LayoutParams textParam = new LayoutParams(width, size);
        textParam.leftMargin = margin;
        textParam.rightMargin = margin;
        numberText.setLayoutParams(textParam);
        numberText.setBackgroundColor(getResources().getColor(R.color.store_color_f5f5f5));
        numberText.setGravity(Gravity.CENTER);
        numberText.setTextColor(getResources().getColor(R.color.black));
        numberText.setTextSize(TextSizeConstants.QUANTITY_TEXT_SIZE);
        addView(numberText);

        // +
        plusView = new ImageView(getContext());
        plusView.setLayoutParams(new LayoutParams(size, size));
        plusView.setPadding(padding, padding, padding, padding);
        plusView.setBackgroundResource(R.drawable.store_common_radius8_right_f5f5f5);
        plusView.setScaleType(ImageView.ScaleType.FIT_XY);
        plusView.setImageResource(R.drawable.store_add_black);
        plusView.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                // 已达最大可购买数量则不能操作
                if (maxNum <= num) {
                    return;
                }
                // Mirrors the minus case: with max 5 and num 4, the request is 5 and plus is
                // dimmed.
                minusView.setAlpha(1);
                plusView.setAlpha(1);
                // 刚好等于最大可购买数量时
                if (maxNum <= num + 1) {
                    plusView.setAlpha(0.3f);
                }
                if (listener != null) {
                    listener.change(num + 1);
                }
            }
        });
        addView(plusView);
    }

    /**
     * 设置数据变化监听
     */
    public void setOnChangeListener(CartProductQuantityView.OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置可购买范围
     */
    public void setRange(int min, int max) {
        // Resets the count to the minimum and discards any current value, so setRange(2, 10) shows
        // 2 with minus dimmed. If min is 0 or less, the fields still change but setNum ignores the
        // value, so the text is not refreshed.
        this.num = min;
        this.minNum = min;
        this.maxNum = max;
        setNum(this.num);
    }

    /**
     * 获取当前购买数量
     */
    public int getNum() {
        return num;
    }

    /**
     * 设置当前购买数量
     */
    public void setNum(int num) {
        // Values of zero or less are ignored, leaving the previous count and display. Other values
        // are not clamped to minNum or maxNum.
        if (num <= 0) {
            return;
        }
        this.num = num;
        numberText.setText(String.valueOf(this.num));
        // 最大、最小相等，表示仅可购买一件
        if (minNum == maxNum) {
            minusView.setAlpha(0.3f);
            plusView.setAlpha(0.3f);
        } else if (minNum == this.num) {    // 是否已到最小可购买数量
            minusView.setAlpha(0.3f);
            plusView.setAlpha(1);
        } else if (maxNum <= this.num) {    // 是否已到最大可购买数量
            minusView.setAlpha(1);
            plusView.setAlpha(0.3f);
        } else {
            minusView.setAlpha(1);
            plusView.setAlpha(1);
        }
        postInvalidate();
    }
}
