/*
 * Renders a home-page block of two products side by side from a HomeItemEntity whose content field
 * holds a JSON array. The constructor forces full-width, wrap-content sizing, inflates the layout
 * and attaches click handlers to both product panels. bindData then parses the array, sizes the
 * row from the screen width, fills both panels and stores each product entity as its panel's tag.
 * A click reads that tag back and passes it to openProductDetail, which logs a click event with
 * tabCodePosition and the panel position before opening the route, so clicks do nothing until
 * bindData has run with at least two items.
 */
package com.rm.store.home.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.image.ImageManager;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.SizeUtils;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.home.model.entity.HomeItemContentEntity;
import com.rm.store.home.model.entity.HomeItemEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 首页商品样式1：左右两个商品
 */
public class HomeProductStyle1View extends FrameLayout {

    /**
     * The inflated layout root. bindData hides this child rather than the FrameLayout itself, so
     * padding and background set by an earlier bind stay in place when the row is hidden.
     */
    private View rootView;
    private TextView titleView;
    private LinearLayout contentLayout;

    private View leftContentView;
    private ImageView leftBottomCover;
    private TextView leftTitle;
    private TextView leftPoint;
    private ImageView leftCover;
    private TextView leftPrice;
    private TextView leftOriginalPrice;

    private View rightContentView;
    private ImageView rightBottomCover;
    private TextView rightTitle;
    private TextView rightPoint;
    private ImageView rightCover;
    private TextView rightPrice;
    private TextView rightOriginalPrice;

    /**
     * Loaded once in initLayoutParams. Each price is formatted with the currency symbol as the
     * first argument and the formatted amount as the second.
     */
    private String priceFormat;

    /**
     * Copied from the bound entity in bindData and sent with every click event. It stays 0 until a
     * bind gets past the empty-content check.
     */
    private int tabCodePosition;

    public HomeProductStyle1View(Context context) {
        this(context, null);
    }

    public HomeProductStyle1View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end up here, so the layout params and price format are set before
     * the child views are built.
     */
    public HomeProductStyle1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        initViews();
    }

    /**
     * Reuses any params already present and only overrides width and height, so other fields of
     * params supplied by a parent are kept.
     */
    private void initLayoutParams() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        priceFormat = getResources().getString(R.string.store_sku_price);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false so the root can be kept in rootView and added
        // explicitly at the end, with its layout params resolved against this FrameLayout.
        View content = inflater.inflate(R.layout.store_view_home_product_style1, this, false);

        titleView = content.findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
        contentLayout = content.findViewById(R.id.ll_all_content);

        leftContentView = content.findViewById(R.id.view_content_all_left);
        leftContentView.setOnClickListener(this::onLeftClick);
        leftBottomCover = content.findViewById(R.id.iv_cover_bottom_left);
        leftTitle = content.findViewById(R.id.tv_title_left);
        leftTitle.getPaint().setFakeBoldText(true);
        leftPoint = content.findViewById(R.id.tv_point_left);
        leftCover = content.findViewById(R.id.iv_cover_left);
        leftPrice = content.findViewById(R.id.tv_price_left);
        leftPrice.getPaint().setFakeBoldText(true);
        leftOriginalPrice = content.findViewById(R.id.tv_price_del_left);
        // setFlags replaces the whole paint flag set, leaving only strike-through and
        // anti-aliasing on the original-price text.
        leftOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        rightContentView = content.findViewById(R.id.view_content_all_right);
        rightContentView.setOnClickListener(this::onRightClick);
        rightBottomCover = content.findViewById(R.id.iv_cover_bottom_right);
        rightTitle = content.findViewById(R.id.tv_title_right);
        rightTitle.getPaint().setFakeBoldText(true);
        rightPoint = content.findViewById(R.id.tv_point_right);
        rightCover = content.findViewById(R.id.iv_cover_right);
        rightPrice = content.findViewById(R.id.tv_price_right);
        rightPrice.getPaint().setFakeBoldText(true);
        rightOriginalPrice = content.findViewById(R.id.tv_price_del_right);
        rightOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        rootView = content;
        addView(rootView);
    }

    /**
     * The tag is set in bindData, so before the first successful bind it is null and the click is
     * ignored. Position 1 marks the left panel in the click event.
     */
    private void onLeftClick(View v) {
        Object object = v.getTag();
        if (object == null) {
            return;
        }
        if (object instanceof HomeItemContentEntity) {
            HomeItemContentEntity itemContentEntity = (HomeItemContentEntity) object;
            openProductDetail(itemContentEntity, 1);
        }
    }

    /**
     * Same as the left handler, but it reports position 2.
     */
    private void onRightClick(View v) {
        Object object = v.getTag();
        if (object == null) {
            return;
        }
        if (object instanceof HomeItemContentEntity) {
            HomeItemContentEntity itemContentEntity = (HomeItemContentEntity) object;
            openProductDetail(itemContentEntity, 2);
        }
    }

    /**
     * 打开商品详情
     * passType："3"
     */
    private void openProductDetail(HomeItemContentEntity itemContentEntity, int position) {
        // A null entity is ignored. Otherwise the click event is built and sent before navigation
        // starts.
        if (itemContentEntity == null) {
            return;
        }
        String pageName = RmStoreActivityStartHelper.getInstance().getPageName("3", itemContentEntity.resource);
        HashMap<String, String> params = RsPathManager.getInstance()
                .buildClickEvent(pageName, RmStoreUser.getInstance().isLoggedIn())
                .put("tabCodePosition", String.valueOf(tabCodePosition))
                .put("position", String.valueOf(position))
                .build();
        // Logged first, then the route is opened. getContext() is cast to Activity, so this view
        // must be created with an Activity context or the cast throws ClassCastException.
        RmStoreStatisticsHelper.getInstance().onEvent("homePicturesTextV2", "main", params);

        // 打开商品详情(passType："3")
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(),
                "3", itemContentEntity.resource, itemContentEntity.getExtra(), "homeImageText"
        );
    }

    /**
     * 绑定数据
     */
    public void bindData(HomeItemEntity entity) {
        // An absent entity or empty JSON hides the row and returns before tabCodePosition or any
        // tag is updated. The panels keep the previous bind's tags, but they are hidden.
        if (entity == null || TextUtils.isEmpty(entity.content)) {
            rootView.setVisibility(GONE);
            return;
        }
        tabCodePosition = entity.tabCodePosition;
        List<HomeItemContentEntity> content = JsonConvert.fromJsonArray(entity.content, HomeItemContentEntity.class);
        // Fewer than two parsed items also hides the row, and items after the second are ignored.
        if (content == null || content.size() < 2) {
            rootView.setVisibility(GONE);
            return;
        }
        rootView.setVisibility(VISIBLE);
        // Without common settings the side gap defaults to 8 dp, but a horizontalSpace of 0 is
        // used as given.
        int paddingHorizontal = SizeUtils.dp2px(entity.common == null ? 8 : entity.common.horizontalSpace);
        // The bottom gap falls back to 8 dp both when common is missing and when verticalSpace is
        // 0.
        setPadding(0, 0, 0, SizeUtils.dp2px(entity.common == null || entity.common.verticalSpace == 0 ? 8 : entity.common.verticalSpace));
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so every
        // color value taken from the entities must be a valid color string.
        setBackgroundColor(entity.common == null ? getResources().getColor(R.color.store_color_f5f5f5)
                : Color.parseColor(entity.common.getBackgroundWithF4()));
        // 内容区域高度 = (屏幕宽度 - 2 * 左右边距 - 8dp 间距) * 0.351
        float contentHeight = (
                                      ScreenUtils.getScreenWidth() - 2 * paddingHorizontal - SizeUtils.dp2px(8f)
                              ) * 0.35119048F;
        // Example: on a 1080 px wide screen where 8 dp is 24 px, the height is (1080 - 2*24 - 24)
        // * 0.35119048 = 1008 * 0.35119048 ≈ 354 px, truncated to int. The side gap becomes the
        // row's left and right margins through a MarginLayoutParams cast. The whole step is
        // skipped if the row has no params.
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = (int) contentHeight;
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = paddingHorizontal;
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = paddingHorizontal;
        }

        // 标题区域
        if (entity.common == null || TextUtils.isEmpty(entity.common.title)) {
            // With no title, the text and color are reset as well as hidden, so a view bound again
            // does not keep an earlier title.
            titleView.setVisibility(View.GONE);
            titleView.setTextColor(getResources().getColor(R.color.black));
            titleView.setText("");
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.parseColor(entity.common.getTitleColor()));
            titleView.setText(entity.common.title);
        }

        // 左侧内容
        HomeItemContentEntity leftEntity = content.get(0);
        // onLeftClick reads this tag back.
        leftContentView.setTag(leftEntity);
        // picType 1 loads the image into leftBottomCover and hides leftCover. Any other value does
        // the reverse, so exactly one of the two covers is visible.
        if (leftEntity.picType == 1) {
            leftBottomCover.setVisibility(VISIBLE);
            leftCover.setVisibility(GONE);
            ImageManager.getInstance().loadAutoWithSize(getContext(), leftEntity.image, leftBottomCover, R.drawable.store_common_default_img_360x360,
                    R.drawable.store_common_default_img_360x360);
        } else {
            leftBottomCover.setVisibility(GONE);
            leftCover.setVisibility(VISIBLE);
            ImageManager.getInstance().loadAutoWithSize(getContext(), leftEntity.image, leftCover, R.drawable.store_common_default_img_360x360,
                    R.drawable.store_common_default_img_360x360);
        }
        leftTitle.setTextColor(Color.parseColor(leftEntity.getTitleColorWithBlack()));
        leftTitle.setText(leftEntity.productName);
        leftPoint.setTextColor(Color.parseColor(leftEntity.getSalePointColorWith66()));
        leftPoint.setText(leftEntity.point);
        leftPrice.setText(String.format(priceFormat,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(leftEntity.getCurrentPrice())
        ));
        // The struck-through original price shows only when it is non-zero and differs from the
        // current price. For example, current 149 with original 199 shows it, while 199 with 199
        // hides it. Its text is still set below even when it is hidden.
        leftOriginalPrice.setVisibility((leftEntity.getOriginalPrice() == 0 || leftEntity.getCurrentPrice() == leftEntity.getOriginalPrice())
                ? GONE : VISIBLE);
        leftOriginalPrice.setTextColor(Color.parseColor(leftEntity.getTitleColorWithBlack()));
        leftOriginalPrice.setText(String.format(priceFormat,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(leftEntity.getOriginalPrice())
        ));

        // 右侧内容
        HomeItemContentEntity rightEntity = content.get(1);
        // The right panel mirrors the left one: its tag drives onRightClick, and the same picType,
        // color and price rules apply.
        rightContentView.setTag(rightEntity);
        if (rightEntity.picType == 1) {
            rightBottomCover.setVisibility(VISIBLE);
            rightCover.setVisibility(GONE);
            ImageManager.getInstance().loadAutoWithSize(getContext(), rightEntity.image, rightBottomCover, R.drawable.store_common_default_img_360x360,
                    R.drawable.store_common_default_img_360x360);
        } else {
            rightBottomCover.setVisibility(GONE);
            rightCover.setVisibility(VISIBLE);
            ImageManager.getInstance().loadAutoWithSize(getContext(), rightEntity.image, rightCover, R.drawable.store_common_default_img_360x360,
                    R.drawable.store_common_default_img_360x360);
        }
        rightTitle.setTextColor(Color.parseColor(rightEntity.getTitleColorWithBlack()));
        rightTitle.setText(rightEntity.productName);
        rightPoint.setTextColor(Color.parseColor(rightEntity.getSalePointColorWith66()));
        rightPoint.setText(rightEntity.point);
        rightPrice.setText(String.format(priceFormat,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(rightEntity.getCurrentPrice())
        ));
        rightOriginalPrice.setVisibility((rightEntity.getOriginalPrice() == 0 || rightEntity.getCurrentPrice() == rightEntity.getOriginalPrice())
                ? GONE : VISIBLE);
        rightOriginalPrice.setTextColor(Color.parseColor(rightEntity.getTitleColorWithBlack()));
        rightOriginalPrice.setText(String.format(priceFormat,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(rightEntity.getOriginalPrice())
        ));
    }
}
