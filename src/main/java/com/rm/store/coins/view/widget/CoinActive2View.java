/*
 * Lays out activity items two per row, each image half the screen width, beneath an optional title
 * image. Child 0 is the title. bindCoinsEntity removes all later children, parses the JSON content
 * into the items field, and hides the view when the entity or content is missing or fewer than two
 * items parse. Rows are built from consecutive index pairs, so an odd trailing item is never
 * shown. Clicks look the item up in items by position, report a one-based position to statistics
 * and open the item's route from the hosting Activity.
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
 * 积分商城活动视图2
 */
public class CoinActive2View extends LinearLayout {

    private ImageView titleImage;
    /**
     * Rebound on each bind; both createRowView and the click handlers index into it.
     */
    private List<CoinItemContentEntity> items = new ArrayList<>();

    public CoinActive2View(Context context) {
        this(context, null);
    }

    public CoinActive2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinActive2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    public void bindCoinsEntity(RmCoinsEntity coinsActiveEntity) {
        // Keeps the title at index 0 and discards rows from the previous bind.
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
        }
        if (coinsActiveEntity == null ||
                TextUtils.isEmpty(coinsActiveEntity.content)) {
            setVisibility(GONE);
            return;
        }

        items = JsonConvert.fromJsonArray(coinsActiveEntity.content, CoinItemContentEntity.class);
        // Fewer than two items cannot fill one row, so the view hides instead of showing only a
        // title.
        if (items == null || items.size() < 2) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // 设置标题图片
        if (coinsActiveEntity.common != null &&
                !TextUtils.isEmpty(coinsActiveEntity.common.titleImg)) {
            titleImage.setVisibility(VISIBLE);
            int screenWidth = ScreenUtils.getScreenWidth();
            // The title spans the full screen width, while each item gets half.
            loadScaledImage(titleImage, screenWidth, coinsActiveEntity.common.titleImg,
                    coinsActiveEntity.common.imageWidth, coinsActiveEntity.common.imageHeight);
        } else {
            titleImage.setVisibility(GONE);
        }

        // 创建成对的活动项
        for (int i = 0, size = items.size(); i < size; i += 2) {
            // With 5 items, i takes 0, 2 and 4; pairs (0,1) and (2,3) become rows, and at i = 4
            // the check fails, so item 4 is dropped.
            if (i + 1 < size) { // 确保有成对的项目
                View rowView = createRowView(i);
                addView(rowView);
            }
        }
    }

    /**
     * The caller must ensure startIndex + 1 is within items. The new LinearLayout keeps the
     * default horizontal orientation, so the two images sit side by side.
     */
    public View createRowView(int startIndex) {
        LinearLayout rowLayout = new LinearLayout(getContext());
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(rowParams);

        // 创建左侧项
        View leftItem = createItemView(items.get(startIndex), startIndex);
        rowLayout.addView(leftItem);

        // 创建右侧项
        View rightItem = createItemView(items.get(startIndex + 1), startIndex + 1);
        rowLayout.addView(rightItem);

        return rowLayout;
    }

    public View createItemView(CoinItemContentEntity item, int position) {
        ImageView itemImage = new ImageView(getContext());
        // 双列布局，宽度为屏幕宽度的一半
        float widthRatio = ScreenUtils.getScreenWidth() / 2f;

        // The half width is truncated: a screen 1081 px wide gives 540.5, so each item is 540 px
        // and the row leaves one pixel unused.
        loadScaledImage(itemImage, (int) widthRatio, item.backGround, item.imageWidth,
                item.imageHeight);
        itemImage.setOnClickListener(v -> onItemClick(position, v));
        return itemImage;
    }

    private void onItemClick(int position, View view) {
        CoinItemContentEntity item = items.get(position);
        if (item == null) {
            return;
        }
        HashMap<String, String> eventParams = RsPathManager.getInstance()
                .buildClickEvent(RmStoreActivityStartHelper.getInstance()
                                .getPageName(item.redirectType, item.resource),
                        RmStoreUser.getInstance().isLoggedIn())
                .addParam("position", String.valueOf(position + 1)).build();
        // Reports under a different event name than the single-column view, in the same coins
        // category.
        RmStoreStatisticsHelper.getInstance().onEvent("coinsActivityBannerV2", "coins", eventParams);

        // The cast requires an Activity context; any other context throws ClassCastException.
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(),
                item.redirectType, item.resource, item.getExtra(), "coin");
    }

    private void loadScaledImage(ImageView imageView, int itemWidth, String imageUrl,
                                 float widthRatio, float heightRatio) {
        int imageHeight;

        // A non-positive ratio value falls back to the default ratio, which avoids dividing by
        // zero.
        if (widthRatio > 0 && heightRatio > 0) {
            // Height scales the item width by the configured ratio, e.g. width 540 with ratio 344
            // by 200 gives 540 * 200 / 344 = 313.9, truncated to 313.
            imageHeight = (int) (itemWidth * (heightRatio / widthRatio));
        } else {
            // 默认比例约 344:200
            imageHeight = (int) (itemWidth * 0.5813953f);
        }

        LayoutParams imageParams = new LayoutParams(itemWidth, imageHeight);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageManager.getInstance().loadAutoWithSize(getContext(), imageUrl, imageView,
                R.drawable.store_common_default_img_344x180,
                R.drawable.store_common_default_img_344x180);
    }
}
