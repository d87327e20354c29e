/*
 * Shows two recommended products side by side from one inflated layout, with a tag, cover, title,
 * description, price and struck-through original price on each side. bindProducts normalises the
 * pair so a lone product always lands on the left, then fills each side through bindProduct.
 * Tapping a side opens that product's route. The view is meant to be rebound as list rows are
 * reused, so every bind resets visibility, text and the click handler.
 */
package com.rm.store.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.user.model.entity.RecommendItemProductEntity;

/**
 * @Description 推荐Item小模块
 */
public class RecommendItemView extends FrameLayout {

    /**
     * 根节点View
     */
    private View rootView;

    /**
     * 左边内容容器
     */
    private LinearLayout leftContainer;

    /**
     * 左边标签
     */
    private TextView leftTag;

    /**
     * 左边封面
     */
    private ImageView leftCover;

    /**
     * 左边标题
     */
    private TextView leftTitle;

    /**
     * 左边描述
     */
    private TextView leftDescription;

    /**
     * 左边价格
     */
    private TextView leftPrice;

    /**
     * 左边原价
     */
    private TextView leftOriginPrice;

    /**
     * 右边内容容器
     */
    private LinearLayout rightContainer;

    /**
     * 右边标签
     */
    private TextView rightTag;

    /**
     * 右边封面
     */
    private ImageView rightCover;

    /**
     * 右边标题
     */
    private TextView rightTitle;

    /**
     * 右边描述
     */
    private TextView rightDescription;

    

    /**
     * 右边价格
     */
    private TextView rightPrice;

    /**
     * 右边原价
     */
    private TextView rightOriginPrice;

    /**
     * Each constructor delegates to the three-argument one, so layout setup and view lookup run
     * exactly once.
     */
    public RecommendItemView(Context context) {
        this(context, null);
    }

    public RecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        initViews();
    }

    /**
     * The params default to full width and wrap-content height for a view created in code; params
     * that already exist are forced to the same values.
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

    private void initViews() {
        // Inflated without attaching and then added explicitly, so the fields below come from
        // rootView, this view's single child.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_recommend_item, this, false);
        leftContainer = rootView.findViewById(R.id.ll_content_left);
        leftTag = rootView.findViewById(R.id.tv_tag_left);
        leftCover = rootView.findViewById(R.id.iv_cover_left);
        leftTitle = rootView.findViewById(R.id.tv_title_left);
        leftDescription = rootView.findViewById(R.id.tv_description_left);
        leftPrice = rootView.findViewById(R.id.tv_price_left);
        leftOriginPrice = rootView.findViewById(R.id.tv_price_del_left);
        rightContainer = rootView.findViewById(R.id.ll_content_right);
        rightTag = rootView.findViewById(R.id.tv_tag_right);
        rightCover = rootView.findViewById(R.id.iv_cover_right);
        rightTitle = rootView.findViewById(R.id.tv_title_right);
        rightDescription = rootView.findViewById(R.id.tv_description_right);
        rightPrice = rootView.findViewById(R.id.tv_price_right);
        rightOriginPrice = rootView.findViewById(R.id.tv_price_del_right);
        addView(rootView);
    }

    /**
     * Both sides null hides the whole row. Otherwise the row is shown again, which matters when a
     * reused view was hidden on an earlier bind.
     */
    public void bindProducts(RecommendItemProductEntity leftItem, RecommendItemProductEntity rightItem) {
        if (leftItem == null && rightItem == null) {
            rootView.setVisibility(GONE);
            return;
        }
        rootView.setVisibility(VISIBLE);
        // A lone right product is moved to the left. For example (null, B) shows B on the left and
        // leaves the right side invisible.
        if (leftItem == null) {
            leftItem = rightItem;
            rightItem = null;
        }
        // The right side is always bound too, even with a null item, so a reused view does not
        // keep the previous product there.
        bindProduct(leftItem, leftContainer, leftTag, leftCover, leftTitle, leftDescription, leftPrice, leftOriginPrice);
        bindProduct(rightItem, rightContainer, rightTag, rightCover, rightTitle, rightDescription, rightPrice, rightOriginPrice);
    }

    private void bindProduct(RecommendItemProductEntity data, LinearLayout container, TextView tag, ImageView cover, TextView title,
                             TextView desc, TextView price, TextView priceDel) {
        // INVISIBLE rather than GONE keeps the empty side's space, so a lone product keeps its
        // half of the row.
        if (data == null) {
            container.setVisibility(INVISIBLE);
            return;
        }
        container.setVisibility(VISIBLE);
        // 商品标签
        tag.setVisibility(TextUtils.isEmpty(data.getTag()) ? INVISIBLE : VISIBLE);
        // The tag text is set even when it is empty, which clears any text left from an earlier
        // bind.
        tag.setText(data.getTag());
        // 背景色
        tag.setBackgroundColor(Color.parseColor(data.getBgTagColor()));

        // 图片
        ImageManager.getInstance().loadInto(getContext(), data.imageUrl, cover,
                R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
        // Title and description come straight from the entity's public fields.
        title.setText(data.spuName);
        desc.setText(data.shortDesc);
        // The price text comes from a format resource filled with the region's currency symbol and
        // the price from RmStoreCommonUtils.formatPrice.
        price.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(data.price)));
        // setFlags replaces all paint flags, leaving only anti-aliasing and strike-through on the
        // original-price text.
        priceDel.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        priceDel.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(data.getOriginPrice())));
        // The original price shows only when offPrice is non-zero; an offPrice of exactly 0 hides
        // it.
        priceDel.setVisibility(data.offPrice == 0.0F ? GONE : VISIBLE);

        // The click handler is replaced on every bind, so a reused row always opens the product it
        // now shows.
        container.setOnClickListener(v -> openProduct(data, v));
    }

    /**
     * 打开对应产品
     *
     * @param data 数据
     * @param v    view
     */
    private void openProduct(RecommendItemProductEntity data, View v) {
        // getContext() is cast to Activity here, and the product's spuId is passed to the route as
        // a string.
        RmStoreActivityStartHelper.getInstance().openRoute((Activity) getContext(),
                "3", String.valueOf(data.spuId), "recommended");
    }
}
