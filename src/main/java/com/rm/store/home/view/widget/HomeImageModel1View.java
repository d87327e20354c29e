/*
 * Renders a home-page item as a vertical stack of full-width images under an optional bold title.
 * bind parses the item's JSON content into contents, styles the block from the optional UI config,
 * and rebuilds one ImageView per entry. Each image's click handler later looks its entry up in
 * contents by index, so the list and the image children must come from the same bind call. A click
 * logs a statistics event, whose name depends on sourceType, and then opens the entry's route.
 */
package com.rm.store.home.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.image.ImageManager;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.home.model.entity.HomeItemContentEntity;
import com.rm.store.home.model.entity.HomeItemEntity;
import com.rm.store.home.model.entity.HomeItemUiConfigEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页商品模块样式1
 */
public class HomeImageModel1View extends LinearLayout {

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 内容
     */
    private List<HomeItemContentEntity> contents = new ArrayList<>();

    /**
     * tab对应位置
     */
    private int tabCodePosition;

    /**
     * 2 我的，其他 首页
     */
    private int sourceType;

    public HomeImageModel1View(Context context) {
        this(context, null);
    }

    public HomeImageModel1View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the title view is always created and added before any bind
     * call relies on it.
     */
    public HomeImageModel1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        initViews();
    }

    private void initLayout() {
        // The block fills the parent's width and wraps its height, so its height is the title plus
        // the stacked images plus the bottom padding.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    private void initViews() {
        titleView = new TextView(getContext());
        // The title row has a fixed height from the dp_48 resource and a left inset from dp_16,
        // with the text centred vertically inside it.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp_48));
        titleParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(TextSizeConstants.TITLE_SIZE);
        titleView.setTextColor(getResources().getColor(R.color.black));
        // Added first so it stays at index 0; bind keeps this one child and removes every later
        // one.
        addView(titleView);
    }

    /**
     * 我的：2，其他：首页
     *
     * @param sourceType 所在页
     */
    public void setSourceType(int sourceType) {
        // Only read when an image is clicked, so it must be set before the user taps; left at its
        // default 0 it counts as the home page.
        this.sourceType = sourceType;
    }

    public void bind(HomeItemEntity modelEntity) {
        // Removes the images from a previous bind but keeps the title at index 0, so rebinding
        // never stacks old images under new ones.
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
        }
        // A null item or empty content hides the whole block; contents and tabCodePosition then
        // keep what an earlier bind left.
        if (modelEntity != null && !TextUtils.isEmpty(modelEntity.content)) {
            tabCodePosition = modelEntity.tabCodePosition;
            // Replaces the list the click handlers index into; a null result is treated by the
            // next check like an empty list.
            contents = JsonConvert.fromJsonArray(modelEntity.content, HomeItemContentEntity.class);
            if (contents != null && contents.size() != 0) {
                setVisibility(VISIBLE);
                // Bottom padding separates this block from the next one; without a UI config it is
                // 8dp, for example 24px where dp2px scales by 3.
                int verticalSpace = SizeUtils.dp2px(modelEntity.common == null ? 8 : modelEntity.common.verticalSpace);
                setPadding(0, 0, 0, verticalSpace);

                // Without a UI config the store_color_f5f5f5 resource is used; otherwise the
                // config's color string is parsed, and Color.parseColor throws
                // IllegalArgumentException if it is not a valid color.
                int background = modelEntity.common == null ? getResources().getColor(R.color.store_color_f5f5f5) : Color.parseColor(modelEntity.common.getBackgroundWithF4());
                setBackgroundColor(background);

                if (modelEntity.common != null && !TextUtils.isEmpty(modelEntity.common.title)) {
                    titleView.setVisibility(VISIBLE);
                    titleView.setTextColor(Color.parseColor(modelEntity.common.getTitleColor()));
                    titleView.setText(modelEntity.common.title);
                } else {
                    // Hidden and put back to the black, empty state the constructor set up.
                    titleView.setVisibility(GONE);
                    titleView.setTextColor(getResources().getColor(R.color.black));
                    titleView.setText("");
                }

                // One image per entry in list order; the index i is what the click handler uses to
                // find the entry again.
                for (int i = 0; i < contents.size(); i++) {
                    addView(createItemView(modelEntity.common, contents.get(i), i));
                }
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    public View createItemView(HomeItemUiConfigEntity common, HomeItemContentEntity entity, int position) {
        ImageView itemView = new ImageView(getContext());
        // The same value is used for both side margins below, for example 8dp, or 24px at a scale
        // of 3.
        int horizontalSpace = SizeUtils.dp2px(common == null ? 8 : common.horizontalSpace);
        // （屏幕宽度-左间距-右间距）
        int itemViewWidth = ScreenUtils.getScreenWidth() - horizontalSpace - horizontalSpace;
        // Fallback height-to-width ratio used when the entry lacks a positive width or height.
        float scale = 0.40697673f;
        // Both sizes must be positive, so a zero width is never divided by; a 600x300 image gives
        // a ratio of 0.5.
        if (entity.imageWidth > 0 && entity.imageHeight > 0) {
            scale = (float) entity.imageHeight / entity.imageWidth;
        }
        // The cast truncates: a 1080px screen with 24px margins gives width 1032, and at ratio 0.5
        // the height is 516.
        int itemViewHeight = (int) (itemViewWidth * scale);
        LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(itemViewWidth, itemViewHeight);
        itemViewParams.leftMargin = horizontalSpace;
        itemViewParams.rightMargin = horizontalSpace;
        itemView.setLayoutParams(itemViewParams);
        // CENTER_CROP fills the computed box and crops whatever part of the image does not match
        // its ratio.
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageManager.getInstance().loadAutoWithSize(getContext(), entity.image, itemView, R.drawable.store_common_default_img_344x180, R.drawable.store_common_default_img_344x180);
        // The listener captures the list index, not the entity, so the click resolves the entry
        // from contents as it is at click time.
        itemView.setOnClickListener(v->{
            onItemClick(position, v);
        });
        return itemView;
    }

    private void onItemClick(int position, View view) {
        HomeItemContentEntity item = contents.get(position);

        // A null element in the parsed array is skipped: no event is logged and nothing is opened.
        if (item == null) {
            return;
        }
        String itemName = RmStoreActivityStartHelper.getInstance().getPageName(item.redirectType, item.resource);
        // sourceType 2 logs the mine-page banner event, and any other value logs the home-page
        // one.
        String eventName = sourceType == 2 ? "mineActivityBannerV2" : "homeProductModel1V2";
        // position is reported 1-based, so the first image logs 1; tabCodePosition is the one
        // stored by the last bind that had content.
        HashMap<String, String> params = RsPathManager.getInstance()
                .buildClickEvent(itemName, RmStoreUser.getInstance().isLoggedIn())
                .addParam("tabCodePosition", String.valueOf(tabCodePosition))
                .addParam("position", String.valueOf(position + 1))
                .build();
        RmStoreStatisticsHelper.getInstance().onEvent(eventName, "main", params);
        // The view must live in an Activity context, because getContext is cast to Activity; the
        // route source tag is the same whatever sourceType is.
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), item.redirectType,
                item.resource, item.getExtra(), "homeProductModel1");
    }
}
