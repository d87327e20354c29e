/*
 * Builds a vertical list of full-width banner images from an activity entity whose content field
 * holds a JSON array of items. The constructor adds a title ImageView as child 0. bindCoinsEntity
 * keeps that child, removes every later child, parses the items into the shared items field and
 * adds one clickable image per item. Each image's height follows the entity's width/height ratio
 * or a fixed default. A click looks the item up in items by position, records a statistics event
 * and opens the item's route.
 */
package com.rm.store.coins.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.image.ImageManager;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.ScreenUtils;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.coins.model.entity.CoinItemContentEntity;
import com.rm.store.coins.model.entity.RmCoinsEntity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分商城活动视图1
 */
public class CoinActive1View extends LinearLayout {

    private ImageView titleImage;
    /**
     * Replaced on every successful parse in bindCoinsEntity; click positions line up with the item
     * views because the old views are removed earlier in the same call.
     */
    private List<CoinItemContentEntity> items = new ArrayList<>();

    public CoinActive1View(Context context) {
        this(context, null);
    }

    public CoinActive1View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinActive1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: layout setup runs first, then the title image is added, so it must be
        // child 0 because binding keeps only the first child.
        initializeView();
        createTitleView();
    }

    private void initializeView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
    }

    private void createTitleView() {
        titleImage = new ImageView(getContext());
        LayoutParams titleImageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleImage.setLayoutParams(titleImageParams);
        addView(titleImage);
    }

    /**
     * 绑定积分商城活动实体
     *
     * @param coinsActiveEntity 积分商城活动实体
     */
    public void bindCoinsEntity(RmCoinsEntity coinsActiveEntity) {
        // Drops item views from a previous bind while keeping the title at index 0, so rebinding
        // never stacks duplicates.
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
        }
        if (coinsActiveEntity == null ||
                TextUtils.isEmpty(coinsActiveEntity.content)) {
            setVisibility(GONE);
            return;
        }

        items = JsonConvert.fromJsonArray(coinsActiveEntity.content, CoinItemContentEntity.class);
        // A null or empty parse result is treated like missing content and hides the whole view.
        if (items == null || items.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // 设置标题图片
        if (coinsActiveEntity.common != null &&
                !TextUtils.isEmpty(coinsActiveEntity.common.titleImg)) {
            titleImage.setVisibility(VISIBLE);
            loadScaledImage(titleImage, coinsActiveEntity.common.titleImg,
                    coinsActiveEntity.common.imageWidth, coinsActiveEntity.common.imageHeight);
        } else {
            titleImage.setVisibility(GONE);
        }

        // 创建活动项
        for (int i = 0, size = items.size(); i < size; i++) {
            View itemView = createItemView(items.get(i), i);
            addView(itemView);
        }
    }

    public View createItemView(CoinItemContentEntity item, int position) {
        ImageView itemImage = new ImageView(getContext());
        loadScaledImage(itemImage, item.backGround, item.imageWidth, item.imageHeight);
        itemImage.setOnClickListener(view -> onItemClick(position, view));
        return itemImage;
    }

    private void onItemClick(int position, View view) {
        CoinItemContentEntity item = items.get(position);
        if (item == null) {
            return;
        }
        // Statistics use a one-based position, so the third item (index 2) is reported as "3".
        HashMap<String, String> eventParams = RsPathManager.getInstance()
                .buildClickEvent(RmStoreActivityStartHelper.getInstance()
                                .getPageName(item.redirectType, item.resource),
                        RmStoreUser.getInstance().isLoggedIn())
                .addParam("position", String.valueOf(position + 1)).build();
        RmStoreStatisticsHelper.getInstance().onEvent("coinsGetCoinsV2", "coins", eventParams);

        // Casting getContext() requires the view to be created with an Activity context; any other
        // context makes the cast throw ClassCastException.
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(),
                item.redirectType, item.resource, item.getExtra(), "coin");
    }

    private void loadScaledImage(ImageView imageView, String imageUrl, float widthRatio,
                                 float heightRatio) {
        int screenWidth = ScreenUtils.getScreenWidth();
        int imageHeight;

        // Both ratio values must be positive; a zero or negative value falls back to the default
        // ratio instead of dividing by zero.
        if (widthRatio > 0 && heightRatio > 0) {
            // Height keeps the configured aspect ratio at full screen width, e.g. screen 1080 with
            // ratio 344 by 180 gives 1080 * 180 / 344 = 565.1, truncated to 565.
            imageHeight = (int) (screenWidth * (heightRatio / widthRatio));
        } else {
            // 默认比例约 344:140
            imageHeight = (int) (screenWidth * 0.40697673f);
        }

        LayoutParams imageParams = new LayoutParams(screenWidth, imageHeight);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The same placeholder drawable is passed for both placeholder arguments.
        ImageManager.getInstance().loadAutoWithSize(getContext(), imageUrl, imageView,
                R.drawable.store_common_default_img_344x180,
                R.drawable.store_common_default_img_344x180);
    }
}
