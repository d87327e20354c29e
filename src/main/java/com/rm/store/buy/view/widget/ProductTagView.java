/*
 * FloatLayout that shows a SKU's corner tags as small bold text chips, wrapping across lines and
 * hidden until something is bound. bindTags rebuilds the chips on each call in a fixed order. An
 * optional promo tag with a gradient background comes first, then one chip per comma-separated
 * label name, then an R Pass chip when the flag is set. The view is visible only while it has at
 * least one chip. The padding values read in initStyle are shared by all three chip builders.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.FloatLayout;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuEntity;

/**
 * 商品角标view
 */
public class ProductTagView extends FloatLayout {
    /**
     * 垂直padding
     */
    private int verticalPadding = 0;
    /**
     * 水平padding
     */
    private int horizontalPadding = 0;

    public ProductTagView(Context context) {
        this(context, null);
    }

    public ProductTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
        setVisibility(GONE);
    }

    /**
     * 初始化样式信息
     */
    private void initStyle() {
        horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        verticalPadding = getResources().getDimensionPixelOffset(R.dimen.dp_2);
        setChildHorizontalSpacing(horizontalPadding);
        // Both child spacings use horizontalPadding, so rows and chips are separated by the same
        // 4dp.
        setChildVerticalSpacing(horizontalPadding);
        int viewPadding = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        setPadding(viewPadding, 0, viewPadding, 0);
    }

    /**
     * 创建子view
     *
     * @param text
     * @return
     */
    private View createTagView(String text) {
        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setTextColor(getResources().getColor(R.color.store_color_ff3215));
        textView.setBackgroundResource(R.drawable.store_common_radius4_ffedec);
        textView.setTextSize(TextSizeConstants.TAG_TEXT_SIZE);
        textView.setText(text);
        return textView;
    }

    /**
     * 创建子view
     *
     * @param text
     * @return
     */
    private View createPromoTagView(String text) {
        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.store_common_radius2_gradient_ff882c_ff5e47);
        textView.setTextSize(TextSizeConstants.TAG_TEXT_SIZE);
        textView.setText(text);
        return textView;
    }

    /**
     * 绑定数据
     *
     * @param skuEntity
     */
    public void bindTags(SkuEntity skuEntity, boolean isRPass) {
        // Old chips are removed first, so repeated binds do not pile up tags. skuEntity must be
        // non-null because its fields are read directly.
        removeAllViews();
        if (skuEntity.tag != null && !TextUtils.isEmpty(skuEntity.tag)) {
            addView(createPromoTagView(skuEntity.tag));
        }
        if (skuEntity.labelName != null && !TextUtils.isEmpty(skuEntity.labelName)) {
            // split(",") does not trim and drops only trailing empty pieces. For example,
            // "New,Hot" gives two chips, "New, Hot" gives "New" and " Hot", and "A,,B" gives a
            // middle chip with empty text.
            String[] tags = skuEntity.labelName.split(",");
            for (String tag : tags) {
                addView(createTagView(tag));
            }
        }

        if (isRPass) {
            addView(getRPassTagView());
        }
        // A later bind with no tags sets the view back to GONE.
        if (getChildCount() > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * A new TextView is built on every call, so each bind adds a fresh R Pass chip and never
     * reuses an old one.
     */
    private View getRPassTagView() {
        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.store_rpass_tag);
        textView.setTextSize(TextSizeConstants.TAG_TEXT_SIZE);
        textView.setText(R.string.store_rpass_channel);
        return textView;
    }
}
