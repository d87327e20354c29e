/*
 * Lists the gifts that come with a SKU under a bold title row, with one inflated row per gift
 * showing a cover image, the gift name and a struck-through original price. The title TextView is
 * built once at construction and stays as child 0. setGifts removes every child after it and
 * rebuilds the rows, and hides the whole view when there are no gifts. Tapping a row opens
 * ProductDetailActivity for that gift's product.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuGiftEntity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import java.util.List;

/**
 * 赠品 view
 */
public class ProductChooseGiftView extends LinearLayout {

    public ProductChooseGiftView(Context context) {
        super(context);
        initView();
    }

    public ProductChooseGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductChooseGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        //标题
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp_36));
        titleLp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        titleLp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        tv.setLayoutParams(titleLp);
        tv.getPaint().setFakeBoldText(true);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TextSizeConstants.BODY);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setText(getResources().getString(R.string.store_gift));
        addView(tv);
        // Hidden until setGifts receives at least one gift, so an empty gift block never shows.
        setVisibility(View.GONE);
    }

    public void setGifts(List<SkuGiftEntity> gifts) {
        // Child 0 is the title added in initView; only the gift rows after it are removed, so
        // repeated calls replace rows instead of stacking them.
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
        }
        // Null and empty lists are handled alike: the old rows are already gone at this point and
        // the view is hidden.
        if (gifts == null || gifts.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        for (SkuGiftEntity entity : gifts) {
            View giftView = createGiftView(entity);
            addView(giftView);
        }
    }

    private View createGiftView(SkuGiftEntity entity) {
        // Inflated with this as parent but attachToRoot false, so the row's layout params resolve
        // against this LinearLayout while setGifts does the adding.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_details_gift, this, false);
        //图片
        ImageManager.getInstance().loadWithSize(getContext(), entity.getFirstOverviewUrl(),
                view.findViewById(R.id.iv_gift_cover),
                R.drawable.store_common_default_img_40x40,
                R.drawable.store_common_default_img_40x40);
        //标题
        TextView titleTv = view.findViewById(R.id.tv_gift_title);
        titleTv.setText(entity.giftSkuName);
        // 点击事件
        view.setOnClickListener(v -> onGiftClick(entity, v));
        //价格
        //原价
        TextView originPriceTv = view.findViewById(R.id.tv_gift_origin_price);
        // setFlags replaces all paint flags, so anti-aliasing is OR'd back in next to the
        // strike-through flag.
        originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The price is cast to float before formatting, and the currency symbol comes from the
        // region helper rather than from the gift entity.
        originPriceTv.setText(String.format(getResources().getString(R.string.store_sku_price),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice((float) entity.originPrice)));
        // 现价
        TextView zeroPriceTv = view.findViewById(R.id.tv_gift_now_price);
        zeroPriceTv.getPaint().setFakeBoldText(true);
        return view;
    }

    /**
     * 赠品点击
     */
    private void onGiftClick(SkuGiftEntity entity, View view) {
        // The cast requires this view to live in an Activity context; the gift's product id is
        // passed along with the source tag productDetail.
        ProductDetailActivity.launch((Activity) getContext(), entity.giftProductId, "productDetail");
    }
}
