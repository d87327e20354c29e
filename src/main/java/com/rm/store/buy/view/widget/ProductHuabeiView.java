/*
 * Shows a single product-detail row: a fixed installment icon followed by one line of text.
 * bindInstallments shows the row only in the China region with a non-empty list. It picks the
 * installment with the lowest perInstalmentAmount and writes that amount and its period into a
 * hint string.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.store.R;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.common.other.RmStoreCommonUtils;

import java.util.List;

/**
 * 商品详情花呗分期view
 */
public class ProductHuabeiView extends LinearLayout {

    private TextView textView;

    public ProductHuabeiView(Context context) {
        this(context, null);
    }

    public ProductHuabeiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductHuabeiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayout();
        createViews();
    }

    private void setupLayout() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void createViews() {
        // 图标
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.dp_64),
                getResources().getDimensionPixelOffset(R.dimen.dp_18)));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.store_huabei_title_mark);
        addView(imageView);
        // 文字
        textView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        textView.setLayoutParams(layoutParams);
        // Keeps the hint to one line, cutting overflow with an ellipsis at the end.
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setTextSize(TextSizeConstants.BODY);
        addView(textView);
    }

    public void bindInstallments(List<PlaceOrderInstallmentEntity> installmentEntities) {
        int installmentSize = installmentEntities == null ? 0 : installmentEntities.size();
        // Either an empty list or a non-China region hides the row. The list is read only after
        // both checks pass.
        if (installmentSize == 0 || !RegionHelper.get().isChina()) {
            setVisibility(View.GONE);
            return;
        }
        // Starts from the first entry. The strict "<" keeps the earliest on ties: amounts 300,
        // 150, 150 select index 1.
        PlaceOrderInstallmentEntity minInstallment = installmentEntities.get(0);
        // 查找最小金额分期项
        if (installmentSize > 1) {
            for (int i = 1; i < installmentSize; i++) {
                PlaceOrderInstallmentEntity giftEntity = installmentEntities.get(i);
                if (giftEntity.perInstalmentAmount < minInstallment.perInstalmentAmount) {
                    minInstallment = giftEntity;
                }
            }
        }
        setVisibility(View.VISIBLE);
        // The hint receives the formatted per-installment amount and the period of the cheapest
        // entry.
        textView.setText(String.format(getResources().getString(R.string.store_installment_least_price_hint),
                RmStoreCommonUtils.formatPrice(minInstallment.perInstalmentAmount), minInstallment.period));
    }

}
