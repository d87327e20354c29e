/*
 * Shows a centred vertical stack for product-detail gifts: a 36dp rounded image above a bold,
 * all-caps "gift" label. bindGifts hides the view in the China region or when no gifts exist.
 * Otherwise it picks the gift with the highest originPrice and loads only that gift's image. The
 * label is fixed and never reflects the chosen gift.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuGiftEntity;

import java.util.List;

/**
 * 商品详情赠品view
 */
public class ProductGiftView extends LinearLayout {

    private ImageFilterView imageView;
    private TextView titleView;

    public ProductGiftView(Context context) {
        this(context, null);
    }

    public ProductGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayout();
        createViews();
    }

    private void setupLayout() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    private void createViews() {
        // 图标
        imageView = new ImageFilterView(getContext());
        imageView.setLayoutParams(new LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.dp_36),
                getResources().getDimensionPixelOffset(R.dimen.dp_36)));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Rounds the image corners with a dp_4 radius.
        imageView.setRound(getResources().getDimensionPixelOffset(R.dimen.dp_4));
        addView(imageView);
        // 文字
        titleView = new TextView(getContext());
        titleView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setTextSize(TextSizeConstants.HEADLINE);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(getResources().getColor(R.color.black));
        titleView.setText(getResources().getString(R.string.store_gift));
        titleView.setAllCaps(true);
        addView(titleView);
    }

    public void bindGifts(List<SkuGiftEntity> giftEntities) {
        // The region check comes first, so the list is not even inspected in China.
        if (RegionHelper.get().isChina()) {
            setVisibility(View.GONE);
            return;
        }
        int giftSize = giftEntities == null ? 0 : giftEntities.size();
        if (giftSize == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Starts from the first gift. The strict ">" keeps the earliest on ties: prices 50, 80, 80
        // select index 1.
        SkuGiftEntity maxPriceGiftEntity = giftEntities.get(0);
        // 查找最大金额赠品
        if (giftSize > 1) {
            for (int i = 1; i < giftSize; i++) {
                SkuGiftEntity giftEntity = giftEntities.get(i);
                if (giftEntity.originPrice > maxPriceGiftEntity.originPrice) {
                    maxPriceGiftEntity = giftEntity;
                }
            }
        }
        // 加载图片
        ImageManager.getInstance().loadAuto(getContext(), maxPriceGiftEntity.imageUrl, imageView);
    }

}
