/*
 * Renders a home-page block with one large product on the left and two stacked products on the
 * right, fed by a HomeItemEntity whose content JSON is an array of containers. Construction forces
 * full-width sizing, inflates the layout and attaches click handlers to the three panels. bindData
 * takes the first container's subMenuList, which must hold exactly three items, sizes the left
 * panel from the screen width and fills the panels in the order left, top, bottom. Each panel
 * keeps its product as its tag, and a click passes that tag with position 1, 2 or 3 to
 * openProductDetail, which logs a click event and then opens the route.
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
import com.rm.store.home.model.entity.HomeItemProductContentEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 首页商品样式2：左侧一个商品，右侧上下两个商品
 */
public class HomeProductStyle2View extends FrameLayout {

    /**
     * The inflated layout root. bindData hides only this child, so the outer padding and
     * background from an earlier bind remain when the block is hidden.
     */
    private View rootView;
    private TextView titleView;
    private LinearLayout contentLayout;

    private View leftContentView;
    private ImageView leftCover;
    private TextView leftTitle;
    private TextView leftPoint;
    private TextView leftPrice;
    private TextView leftOriginalPrice;

    private View topContentView;
    private ImageView topBottomCover;
    private TextView topTitle;
    private TextView topPoint;
    private ImageView topCover;
    private TextView topPrice;
    private TextView topOriginalPrice;

    private View bottomContentView;
    private ImageView bottomBottomCover;
    private TextView bottomTitle;
    private TextView bottomPoint;
    private ImageView bottomCover;
    private TextView bottomPrice;
    private TextView bottomOriginalPrice;

    /**
     * Read once at construction. It is formatted with the currency symbol first and the formatted
     * amount second.
     */
    private String priceFormat;

    /**
     * Set in bindData once content is present, and read by openProductDetail for every click
     * event. It stays 0 before that.
     */
    private int tabCodePosition;

    public HomeProductStyle2View(Context context) {
        this(context, null);
    }

    public HomeProductStyle2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so initLayoutParams always runs before initViews.
     */
    public HomeProductStyle2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        initViews();
    }

    /**
     * Keeps any existing params object and only forces its width to MATCH_PARENT and its height to
     * WRAP_CONTENT.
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
        // Not attached during inflation. The root is kept in rootView and added by the explicit
        // addView at the end of this method.
        View content = inflater.inflate(R.layout.store_view_home_product_style2, this, false);

        titleView = content.findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
        contentLayout = content.findViewById(R.id.ll_content);

        leftContentView = content.findViewById(R.id.view_content_all_left);
        leftContentView.setOnClickListener(this::onLeftClick);
        leftCover = content.findViewById(R.id.iv_cover_left);
        leftTitle = content.findViewById(R.id.tv_title_left);
        leftTitle.getPaint().setFakeBoldText(true);
        leftPoint = content.findViewById(R.id.tv_point_left);
        leftPrice = content.findViewById(R.id.tv_price_left);
        leftPrice.getPaint().setFakeBoldText(true);
        leftOriginalPrice = content.findViewById(R.id.tv_price_del_left);
        // setFlags replaces all paint flags, so the old-price text ends up with only
        // strike-through and anti-aliasing.
        leftOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        topContentView = content.findViewById(R.id.view_content_all_top);
        topContentView.setOnClickListener(this::onTopClick);
        topBottomCover = content.findViewById(R.id.iv_cover_bottom_top);
        topTitle = content.findViewById(R.id.tv_title_top);
        topTitle.getPaint().setFakeBoldText(true);
        topPoint = content.findViewById(R.id.tv_point_top);
        topCover = content.findViewById(R.id.iv_cover_top);
        topPrice = content.findViewById(R.id.tv_price_top);
        topPrice.getPaint().setFakeBoldText(true);
        topOriginalPrice = content.findViewById(R.id.tv_price_del_top);
        topOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        bottomContentView = content.findViewById(R.id.view_content_all_bottom);
        bottomContentView.setOnClickListener(this::onBottomClick);
        bottomBottomCover = content.findViewById(R.id.iv_cover_bottom_bottom);
        bottomTitle = content.findViewById(R.id.tv_title_bottom);
        bottomTitle.getPaint().setFakeBoldText(true);
        bottomPoint = content.findViewById(R.id.tv_point_bottom);
        bottomCover = content.findViewById(R.id.iv_cover_bottom);
        bottomPrice = content.findViewById(R.id.tv_price_bottom);
        bottomPrice.getPaint().setFakeBoldText(true);
        bottomOriginalPrice = content.findViewById(R.id.tv_price_del_bottom);
        bottomOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        rootView = content;
        addView(rootView);
    }

    /**
     * Tags exist only after a successful bindData, so earlier clicks are ignored. The left panel
     * reports position 1.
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
     * The top-right panel reports position 2.
     */
    private void onTopClick(View v) {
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
     * The bottom-right panel reports position 3.
     */
    private void onBottomClick(View v) {
        Object object = v.getTag();
        if (object == null) {
            return;
        }
        if (object instanceof HomeItemContentEntity) {
            HomeItemContentEntity itemContentEntity = (HomeItemContentEntity) object;
            openProductDetail(itemContentEntity, 3);
        }
    }

    /**
     * 商品详情
     * passType："3"
     */
    private void openProductDetail(HomeItemContentEntity itemContentEntity, int position) {
        // A null entity does nothing. Otherwise the page name is derived from the entity's
        // resource and sent with the click event.
        if (itemContentEntity == null) {
            return;
        }
        String pageName = RmStoreActivityStartHelper.getInstance().getPageName("3", itemContentEntity.resource);
        HashMap<String, String> params = RsPathManager.getInstance()
                .buildClickEvent(pageName, RmStoreUser.getInstance().isLoggedIn())
                .put("tabCodePosition", String.valueOf(tabCodePosition))
                .put("position", String.valueOf(position))
                .build();
        RmStoreStatisticsHelper.getInstance().onEvent("homePicturesTextV2", "main", params);

        // Navigation happens after logging. The cast requires this view's context to be an
        // Activity, otherwise ClassCastException is thrown.
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(),
                "3", itemContentEntity.resource, itemContentEntity.getExtra(), "homeImageText"
        );
    }

    /**
     * 绑定数据
     */
    public void bindData(HomeItemEntity entity) {
        // Missing entity or empty JSON hides the block before tabCodePosition or any tag is
        // touched.
        if (entity == null || TextUtils.isEmpty(entity.content)) {
            rootView.setVisibility(GONE);
            return;
        }
        tabCodePosition = entity.tabCodePosition;
        List<HomeItemProductContentEntity> container = JsonConvert.fromJsonArray(entity.content, HomeItemProductContentEntity.class);
        // Only the first container is read, and any further containers are ignored.
        if (container == null || container.isEmpty()) {
            rootView.setVisibility(GONE);
            return;
        }
        List<HomeItemContentEntity> content = container.get(0).subMenuList;
        // Exactly three products are required. Two or four hide the block, because the panels are
        // filled by index 0, 1 and 2.
        if (content == null || content.size() != 3) {
            rootView.setVisibility(GONE);
            return;
        }
        rootView.setVisibility(VISIBLE);

        // 首页左右边距
        int paddingHorizontal = SizeUtils.dp2px(entity.common == null ? 8F : entity.common.horizontalSpace);
        // horizontalSpace is used as given even when 0, and only a missing common falls back to 8
        // dp. The bottom gap also falls back to 8 dp when verticalSpace is 0.
        setPadding(0, 0, 0, SizeUtils.dp2px(entity.common == null || entity.common.verticalSpace == 0f ? 8F : entity.common.verticalSpace));
        // Color.parseColor throws IllegalArgumentException for an unparsable string, so the
        // background, title and product colors from the entity must be valid.
        setBackgroundColor(
                entity.common == null ? getResources().getColor(R.color.store_color_f5f5f5)
                        : Color.parseColor(entity.common.getBackgroundWithF4())
        );
        // The side gap is applied as the content row's padding. The same gap is subtracted twice
        // in the height below.
        contentLayout.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        // 左侧内容高度 = (屏幕宽度 - 2 * 左右边距 - 8dp 间距) * 0.726
        float contentHeight = (ScreenUtils.getScreenWidth() - 2 * paddingHorizontal - SizeUtils.dp2px(8f)) * 0.72619045F;
        // Example: screen 1080 px with 8 dp at 24 px gives (1080 - 48 - 24) * 0.72619045 = 1008 *
        // 0.72619045 ≈ 732 px, truncated to int. Only the left panel's height is set here, and it
        // is skipped when the panel has no params.
        ViewGroup.LayoutParams layoutParams = leftContentView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = (int) contentHeight;
        }

        // 标题区域
        if (entity.common == null || TextUtils.isEmpty(entity.common.title)) {
            // The title is also cleared and recolored when hidden, so a later bind without a title
            // leaves no earlier text behind.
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
        // onLeftClick reads this tag.
        leftContentView.setTag(leftEntity);
        // The left panel has a single cover and no picType switch, so it is made visible on every
        // bind.
        leftCover.setVisibility(VISIBLE);
        ImageManager.getInstance().loadAutoWithSize(getContext(), leftEntity.image, leftCover, R.drawable.store_common_default_img_360x360,
                R.drawable.store_common_default_img_360x360);
        leftTitle.setTextColor(Color.parseColor(leftEntity.getTitleColorWithBlack()));
        leftTitle.setText(leftEntity.productName);
        leftPoint.setTextColor(Color.parseColor(leftEntity.getSalePointColorWith66()));
        leftPoint.setText(leftEntity.point);
        leftPrice.setText(String.format(priceFormat,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(leftEntity.getCurrentPrice())
        ));
        // The old price shows only when non-zero and different from the current price. For
        // example, 149 against 199 shows it, while 199 against 199 or an original of 0 hides it.
        // The text is filled either way.
        leftOriginalPrice.setVisibility((leftEntity.getOriginalPrice() == 0 || leftEntity.getCurrentPrice() == leftEntity.getOriginalPrice())
                ? GONE : VISIBLE);
        leftOriginalPrice.setTextColor(Color.parseColor(leftEntity.getTitleColorWithBlack()));
        leftOriginalPrice.setText(String.format(priceFormat,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(leftEntity.getOriginalPrice())
        ));

        // 上面内容
        HomeItemContentEntity topEntity = content.get(1);
        // onTopClick reads this tag.
        topContentView.setTag(topEntity);
        // picType 1 uses topBottomCover and hides topCover. Any other value does the opposite, so
        // exactly one cover is visible.
        if (topEntity.picType == 1) {
            topBottomCover.setVisibility(VISIBLE);
            topCover.setVisibility(GONE);
            ImageManager.getInstance().loadAutoWithSize(getContext(), topEntity.image, topBottomCover, R.drawable.store_common_default_img_360x360,
                    R.drawable.store_common_default_img_360x360);
        } else {
            topBottomCover.setVisibility(GONE);
            topCover.setVisibility(VISIBLE);
            ImageManager.getInstance().loadAutoWithSize(getContext(), topEntity.image, topCover, R.drawable.store_common_default_img_360x360,
                    R.drawable.store_common_default_img_360x360);
        }
        topTitle.setTextColor(Color.parseColor(topEntity.getTitleColorWithBlack()));
        topTitle.setText(topEntity.productName);
        topPoint.setTextColor(Color.parseColor(topEntity.getSalePointColorWith66()));
        topPoint.setText(topEntity.point);
        topPrice.setText(String.format(priceFormat,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(topEntity.getCurrentPrice())
        ));
        // Same visibility rule as the left panel's old price.
        topOriginalPrice.setVisibility((topEntity.getOriginalPrice() == 0 || topEntity.getCurrentPrice() == topEntity.getOriginalPrice())
                ? GONE : VISIBLE);
        topOriginalPrice.setTextColor(Color.parseColor(topEntity.getTitleColorWithBlack()));
        topOriginalPrice.setText(String.format(priceFormat,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(topEntity.getOriginalPrice())
        ));

        // 下面内容
        HomeItemContentEntity bottomEntity = content.get(2);
        // onBottomClick reads this tag. The bottom panel follows the same cover, color and price
        // rules as the top panel.
        bottomContentView.setTag(bottomEntity);
        if (bottomEntity.picType == 1) {
            bottomBottomCover.setVisibility(VISIBLE);
            bottomCover.setVisibility(GONE);
            ImageManager.getInstance().loadAutoWithSize(getContext(), bottomEntity.image, bottomBottomCover, R.drawable.store_common_default_img_360x360,
                    R.drawable.store_common_default_img_360x360);
        } else {
            bottomBottomCover.setVisibility(GONE);
            bottomCover.setVisibility(VISIBLE);
            ImageManager.getInstance().loadAutoWithSize(getContext(), bottomEntity.image, bottomCover, R.drawable.store_common_default_img_360x360,
                    R.drawable.store_common_default_img_360x360);
        }
        bottomTitle.setTextColor(Color.parseColor(bottomEntity.getTitleColorWithBlack()));
        bottomTitle.setText(bottomEntity.productName);
        bottomPoint.setTextColor(Color.parseColor(bottomEntity.getSalePointColorWith66()));
        bottomPoint.setText(bottomEntity.point);
        bottomPrice.setText(String.format(priceFormat,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(bottomEntity.getCurrentPrice())
        ));
        // Hidden when the original price is 0 or equals the current price.
        bottomOriginalPrice.setVisibility((bottomEntity.getOriginalPrice() == 0 || bottomEntity.getCurrentPrice() == bottomEntity.getOriginalPrice())
                ? GONE : VISIBLE);
        bottomOriginalPrice.setTextColor(Color.parseColor(bottomEntity.getTitleColorWithBlack()));
        bottomOriginalPrice.setText(String.format(priceFormat,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(bottomEntity.getOriginalPrice())
        ));
    }
}
