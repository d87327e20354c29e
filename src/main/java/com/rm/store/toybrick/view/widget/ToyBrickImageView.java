/*
 * Shows one image block of a toy-brick page in one of six layouts, chosen by the entity's style
 * field: one, two, three or four images in a row, three images as one large plus two smaller, or
 * an auto-scrolling carousel. setData is the entry point. It hides the whole view when there are
 * no items, sets the background and hides every child added so far. It then inflates the chosen
 * style's layout if needed and binds it. Each bind method scales item pixel sizes to the screen
 * width to size the container and its images, and tags each image with its item. The click
 * handlers and the carousel page listener turn an item into a route opened through
 * RmStoreActivityStartHelper with the source "toy_brick".
 */
package com.rm.store.toybrick.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.base.widget.cycleview.CycleView;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.home.view.widget.HomeCycleDotView;
import com.rm.store.toybrick.model.entity.ToyBrickCommonImageInfoEntity;
import com.rm.store.toybrick.model.entity.ToyBrickImageEntity;

import java.util.ArrayList;
import java.util.List;

public class ToyBrickImageView extends FrameLayout {

    // 图片样式
    private FrameLayout style1Container;
    /**
     * Image views of the single-image layout; the array stays null until initStyle1 runs, and a
     * non-empty array is what marks that layout as already inflated.
     */
    private ImageView[] style1Images;

    /**
     * Row container and its two image views for style 2; the array follows the same inflated-once
     * rule as style 1.
     */
    private LinearLayout style2Container;
    private ImageView[] style2Images;

    private LinearLayout style3Container;
    private ImageView[] style3Images;

    private LinearLayout style4Container;
    private ImageView[] style4Images;

    /**
     * Container for the one-large-two-small layout; its three image views are sized one by one in
     * bindStyle5 rather than sharing a height.
     */
    private RelativeLayout style5Container;
    private ImageView[] style5Images;

    /**
     * Carousel root; having no image array, style 6 uses this field being non-null as its
     * inflated-once marker.
     */
    private FrameLayout style6Container;
    private CycleView cycleView;
    /**
     * Page indicator kept in step with cycleView through updateCycleDot and sized by item count in
     * bindStyle6.
     */
    private HomeCycleDotView cycleDotView;

    /**
     * Last entity given to setData, including null or an empty one; openCycleItem reads it to map
     * a carousel page position back to an item.
     */
    private ToyBrickImageEntity itemEntity;

    public ToyBrickImageView(Context context) {
        this(context, null);
    }

    public ToyBrickImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so layout params are set before any style layout is inflated;
     * init is called after that.
     */
    public ToyBrickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adjustLayoutToWidth();
        init();
    }

    /**
     * 调整整体控件到宽度一致
     */
    private void adjustLayoutToWidth() {
        // A view that has just been constructed has no parent yet, so getLayoutParams normally
        // returns null and fresh match_parent/wrap_content params are created. A parent that later
        // adds this view with its own params replaces them. Any exception thrown here is
        // swallowed.
        try {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = LayoutParams.WRAP_CONTENT;
            }
            setLayoutParams(layoutParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * 单图的情况
     */
    private void initStyle1() {
        // Early return keeps a second copy of the layout from being added if this is called again;
        // setData checks the same condition before calling.
        if (style1Images != null && style1Images.length > 0) {
            return;
        }
        // Inflated with attachToRoot false, so the returned view is the layout's root; it is
        // attached by the addView call at the end of the method.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_toy_brick_image_style1, this, false);
        style1Container = view.findViewById(R.id.fl_style1_content);
        // A one-element array, so bindStyle1 can index images the same way the multi-image styles
        // do.
        style1Images = new ImageView[]{
                view.findViewById(R.id.iv_style1_content),
        };
        for (ImageView imageView : style1Images) {
            imageView.setOnClickListener(this::onStyle1ItemClick);
        }
        addView(view);
    }

    /**
     * Reads the item entity that bindStyle1 stored as the view's tag. Nothing happens if the image
     * was never bound or the tag holds another type. The cast means the view's context must be an
     * Activity.
     */
    private void onStyle1ItemClick(View view) {
        Object object = view.getTag(R.id.common_image_view_tag);
        if (object == null) {
            return;
        }
        if (object instanceof ToyBrickCommonImageInfoEntity) {
            ToyBrickCommonImageInfoEntity itemEntity = (ToyBrickCommonImageInfoEntity) object;
            RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), itemEntity.redirectType, itemEntity.resource, itemEntity.getExtra(), "toy_brick");

        }
    }

    /**
     * 两张图的情况
     */
    private void initStyle2() {
        // Same inflate-once guard as style 1, for the two-image row.
        if (style2Images != null && style2Images.length > 0) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_toy_brick_image_style2, this, false);
        style2Container = view.findViewById(R.id.ll_style2_content);
        style2Images = new ImageView[]{
                view.findViewById(R.id.iv_style2_content1),
                view.findViewById(R.id.iv_style2_content2),
        };
        for (ImageView imageView : style2Images) {
            imageView.setOnClickListener(this::onStyle2ItemClick);
        }
        addView(view);
    }

    /**
     * Same tag-to-route handling as style 1, for images in the two-image row.
     */
    private void onStyle2ItemClick(View view) {
        Object object = view.getTag(R.id.common_image_view_tag);
        if (object == null) {
            return;
        }
        if (object instanceof ToyBrickCommonImageInfoEntity) {
            ToyBrickCommonImageInfoEntity itemEntity = (ToyBrickCommonImageInfoEntity) object;
            RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), itemEntity.redirectType, itemEntity.resource, itemEntity.getExtra(), "toy_brick");

        }
    }

    /**
     * 三张图的情况
     */
    private void initStyle3() {
        // Same inflate-once guard, for the three-image row.
        if (style3Images != null && style3Images.length > 0) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_toy_brick_image_style3, this, false);
        style3Container = view.findViewById(R.id.ll_style3_content);
        style3Images = new ImageView[]{
                view.findViewById(R.id.iv_style3_content1),
                view.findViewById(R.id.iv_style3_content2),
                view.findViewById(R.id.iv_style3_content3),
        };
        for (ImageView imageView : style3Images) {
            imageView.setOnClickListener(this::onStyle3ItemClick);
        }
        addView(view);
    }

    /**
     * Same tag-to-route handling, for the three-image row.
     */
    private void onStyle3ItemClick(View view) {
        Object object = view.getTag(R.id.common_image_view_tag);
        if (object == null) {
            return;
        }
        if (object instanceof ToyBrickCommonImageInfoEntity) {
            ToyBrickCommonImageInfoEntity itemEntity = (ToyBrickCommonImageInfoEntity) object;
            RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), itemEntity.redirectType, itemEntity.resource, itemEntity.getExtra(), "toy_brick");
        }
    }

    /**
     * 四张图的情况
     */
    private void initStyle4() {
        // Same inflate-once guard, for the four-image row.
        if (style4Images != null && style4Images.length > 0) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_toy_brick_image_style4, this, false);
        style4Container = view.findViewById(R.id.ll_style4_content);
        style4Images = new ImageView[]{
                view.findViewById(R.id.iv_style4_content1),
                view.findViewById(R.id.iv_style4_content2),
                view.findViewById(R.id.iv_style4_content3),
                view.findViewById(R.id.iv_style4_content4),
        };
        for (ImageView imageView : style4Images) {
            imageView.setOnClickListener(this::onStyle4ItemClick);
        }
        addView(view);
    }

    /**
     * Same tag-to-route handling, for the four-image row.
     */
    private void onStyle4ItemClick(View view) {
        Object object = view.getTag(R.id.common_image_view_tag);
        if (object == null) {
            return;
        }
        if (object instanceof ToyBrickCommonImageInfoEntity) {
            ToyBrickCommonImageInfoEntity itemEntity = (ToyBrickCommonImageInfoEntity) object;
            RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), itemEntity.redirectType, itemEntity.resource, itemEntity.getExtra(), "toy_brick");
        }
    }

    /**
     * 三张图，一大两小的情况
     */
    private void initStyle5() {
        // Same inflate-once guard, for the one-large-two-small layout.
        if (style5Images != null && style5Images.length > 0) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_toy_brick_image_style5, this, false);
        style5Container = view.findViewById(R.id.rl_style5_content);
        style5Images = new ImageView[]{
                view.findViewById(R.id.iv_style5_content1),
                view.findViewById(R.id.iv_style5_content2),
                view.findViewById(R.id.iv_style5_content3),
        };
        for (ImageView imageView : style5Images) {
            imageView.setOnClickListener(this::onStyle5ItemClick);
        }
        addView(view);
    }

    /**
     * Same tag-to-route handling, for the one-large-two-small layout.
     */
    private void onStyle5ItemClick(View view) {
        Object object = view.getTag(R.id.common_image_view_tag);
        if (object == null) {
            return;
        }
        if (object instanceof ToyBrickCommonImageInfoEntity) {
            ToyBrickCommonImageInfoEntity itemEntity = (ToyBrickCommonImageInfoEntity) object;
            RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), itemEntity.redirectType, itemEntity.resource, itemEntity.getExtra(), "toy_brick");
        }
    }

    /**
     * 多图轮播的情况
     */
    private void initStyle6() {
        // Checks the container rather than an image array, matching the null check in setData's
        // case 6.
        if (style6Container != null) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_toy_brick_image_style6, this, false);
        style6Container = view.findViewById(R.id.fl_style6_content);
        cycleView = view.findViewById(R.id.view_style6_cycle);
        // The carousel uses a 3500 ms page delay and loops. Page changes move the dot indicator,
        // and page clicks go to openCycleItem with the page position.
        cycleView.setDefaultImg(R.drawable.store_common_default_img_360x220);
        cycleView.setDelayMillis(3500);
        cycleView.setIsNeedCycle(true);
        cycleView.setOnCyclePageChangeListener(this::updateCycleDot);
        cycleView.setOnPageClickListener(this::openCycleItem);
        // The carousel is added as a lifecycle observer only when the context is a
        // FragmentActivity; with any other context it receives no lifecycle events.
        if (getContext() instanceof FragmentActivity) {
            ((FragmentActivity) getContext()).getLifecycle().addObserver(cycleView);
        }
        cycleDotView = view.findViewById(R.id.view_style6_cycle_dot);
        addView(view);
    }

    /**
     * 刷新圆点指示器
     */
    private void updateCycleDot(int dot) {
        // Called by the carousel's page-change listener with the page index. cycleDotView is
        // assigned in initStyle6 in the same pass that registers this listener.
        cycleDotView.setCurrentDot(dot);
    }

    /**
     * 打开某一项
     */
    private void openCycleItem(int position) {
        // Guards against a missing list and a position at or beyond its size. For example, with 3
        // items, position 3 returns without doing anything.
        if (itemEntity == null || itemEntity.item_list == null || itemEntity.item_list.size() == 0 || itemEntity.item_list.size() <= position) {
            return;
        }

        // This local variable shadows the field, so the field is reached through this.itemEntity.
        ToyBrickCommonImageInfoEntity itemEntity = this.itemEntity.item_list.get(position);
        if (itemEntity == null) {
            return;
        }

        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), itemEntity.redirectType, itemEntity.resource, itemEntity.getExtra(), "toy_brick");
    }

    private void init() {
    }

    /**
     * 设置数据
     */
    public void setData(ToyBrickImageEntity itemEntity) {
        // The entity is stored before the empty check, so a later carousel click after null or
        // empty data finds nothing and returns.
        this.itemEntity = itemEntity;

        // With no items the whole view is hidden and the children are left as they were; nothing
        // below runs.
        if (itemEntity == null || itemEntity.item_list == null || itemEntity.item_list.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // 设置背景色
        if (TextUtils.isEmpty(itemEntity.background_color) || itemEntity.is_bottom_float) {
            setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            setBackgroundColor(Color.parseColor(itemEntity.getBackgroundColor()));
        }

        // 隐藏所有视图
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                view.setVisibility(GONE);
            }
        }

        // A style outside 1 to 6 matches no case. All children stay hidden while the view itself
        // remains VISIBLE with its background.
        switch (itemEntity.style) {
            case 1://单图
                if (style1Images == null || style1Images.length == 0) {
                    initStyle1();
                }
                bindStyle1(itemEntity);
                break;
            case 2://两张图
                if (style2Images == null || style2Images.length == 0) {
                    initStyle2();
                }
                bindStyle2(itemEntity);
                break;
            case 3://三张图
                if (style3Images == null || style3Images.length == 0) {
                    initStyle3();
                }
                bindStyle3(itemEntity);
                break;
            case 4://四张图
                if (style4Images == null || style4Images.length == 0) {
                    initStyle4();
                }
                bindStyle4(itemEntity);
                break;
            case 5://三张图，一大两小
                if (style5Images == null || style5Images.length == 0) {
                    initStyle5();
                }
                bindStyle5(itemEntity);
                break;
            case 6://多图轮播
                if (style6Container == null) {
                    initStyle6();
                }
                bindStyle6(itemEntity);
                break;
        }
    }

    /**
     * 绑定单图
     */
    private void bindStyle1(ToyBrickImageEntity itemEntity) {
        // setData has already rejected a null or empty list. This layout is still shown only when
        // there is exactly one item; any other count hides its container.
        final int itemCount = itemEntity.item_list == null ? 0 : itemEntity.item_list.size();

        // 隐藏
        if (itemCount != 1) {
            style1Container.setVisibility(GONE);
            return;
        }

        style1Container.setVisibility(VISIBLE);

        ToyBrickCommonImageInfoEntity itemInfoEntity = itemEntity.item_list.get(0);
        int width = ScreenUtils.getScreenWidth();
        float ratio;
        float height;
        // Scales the image to the screen width and keeps its aspect ratio. For example, on a 1080
        // px screen a 750x250 item gives ratio 1.44 and height 360. With no size the fallback
        // assumes 360x120: ratio 3 and height 360.
        if (itemInfoEntity.width > 0 && itemInfoEntity.height > 0) {
            ratio = width * 1.0f / itemInfoEntity.width;
            height = itemInfoEntity.height * ratio;
        } else {
            ratio = width * 1.0f / 360;
            height = ratio * 120;
        }
        // The float height is truncated, not rounded, so 359.9 becomes 359.
        int itemHeight = (int) height;

        // 调整主容器高度
        ViewGroup.LayoutParams containerLayoutParams = style1Container.getLayoutParams();
        if (containerLayoutParams == null) {
            containerLayoutParams = new LayoutParams(width, itemHeight);
        } else {
            containerLayoutParams.width = width;
            containerLayoutParams.height = itemHeight;
        }
        style1Container.setLayoutParams(containerLayoutParams);

        // 设置图片高度
        for (int i = 0; i < itemCount; i++) {
            ImageView itemView = style1Images[i];
            ToyBrickCommonImageInfoEntity itemImgEntity = itemEntity.item_list.get(i);
            if (itemView == null || itemImgEntity == null) {
                continue;
            }
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Image params are edited in place with no setLayoutParams call. They take effect on
            // the layout pass requested by the container's setLayoutParams above.
            if (layoutParams != null) {
                layoutParams.height = itemHeight;
                layoutParams.width = width;
            }
        }

        // 加载图片
        for (int i = 0; i < itemCount; i++) {
            ToyBrickCommonImageInfoEntity infoEntity = itemEntity.item_list.get(i);
            ImageView itemView = style1Images[i];
            // The tag under common_image_view_tag is the link the click handler reads to find this
            // image's route.
            itemView.setTag(R.id.common_image_view_tag, infoEntity);
            ImageManager.getInstance().loadAutoWithSize(getContext(), infoEntity.image_url, itemView, R.drawable.store_common_default_img_344x180, R.drawable.store_common_default_img_344x180);
        }
    }

    /**
     * 绑定两图
     */
    private void bindStyle2(ToyBrickImageEntity itemEntity) {
        final int itemCount = itemEntity.item_list == null ? 0 : itemEntity.item_list.size();

        // 隐藏
        if (itemCount != 2) {
            // Exactly two items are required; any other count hides this row and returns.
            style2Container.setVisibility(GONE);
            return;
        }

        style2Container.setVisibility(VISIBLE);

        ToyBrickCommonImageInfoEntity itemInfoEntity = itemEntity.item_list.get(0);
        int width = ScreenUtils.getScreenWidth();
        float ratio;
        float height;
        float totalWidth = 0;
        // The row's widths are summed so that the whole row fills the screen width, and the first
        // item's height sets the common height. For example, on a 1080 px screen, widths 360 and
        // 360 with a first height of 220 give total 720, ratio 1.5, height 330 and 540 px per
        // image.
        for (ToyBrickCommonImageInfoEntity entity : itemEntity.item_list) {
            totalWidth += entity.width;
        }

        if (totalWidth > 0 && itemInfoEntity.height > 0) {
            ratio = width * 1.0f / totalWidth;
            height = itemInfoEntity.height * ratio;
        } else {
            // The fallback ratio of screen width over 360 is also used below for the image widths.
            // On a 1080 px screen an item declared 120 wide then gets 360 px.
            ratio = width * 1.0f / 360;
            height = ratio * 120;
        }

        int itemHeight = (int) height;

        // 调整主容器高度
        ViewGroup.LayoutParams containerLayoutParams = style2Container.getLayoutParams();
        if (containerLayoutParams == null) {
            containerLayoutParams = new LayoutParams(width, itemHeight);
        } else {
            containerLayoutParams.width = width;
            containerLayoutParams.height = itemHeight;
        }
        style2Container.setLayoutParams(containerLayoutParams);

        // 设置图片高度
        for (int i = 0; i < itemCount; i++) {
            ImageView itemView = style2Images[i];
            ToyBrickCommonImageInfoEntity itemImgEntity = itemEntity.item_list.get(i);
            if (itemView == null || itemImgEntity == null) {
                continue;
            }
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = itemHeight;
                // Each image's width is its own declared width times the shared ratio, so unequal
                // widths keep their proportions across the row.
                layoutParams.width = (int) (itemImgEntity.width * ratio);
            }
        }

        // 加载图片
        for (int i = 0; i < itemCount; i++) {
            ToyBrickCommonImageInfoEntity infoEntity = itemEntity.item_list.get(i);
            ImageView itemView = style2Images[i];
            itemView.setTag(R.id.common_image_view_tag, infoEntity);
            ImageManager.getInstance().loadAutoWithSize(getContext(), infoEntity.image_url, itemView, R.drawable.store_common_default_img_360x220, R.drawable.store_common_default_img_360x220);
        }
    }

    /**
     * 绑定三图
     */
    private void bindStyle3(ToyBrickImageEntity itemEntity) {
        final int itemCount = itemEntity.item_list == null ? 0 : itemEntity.item_list.size();

        // 隐藏
        if (itemCount != 3) {
            // Exactly three items are required; any other count hides this row.
            style3Container.setVisibility(GONE);
            return;
        }

        style3Container.setVisibility(VISIBLE);

        ToyBrickCommonImageInfoEntity firstItemEntity = itemEntity.item_list.get(0);
        int width = ScreenUtils.getScreenWidth();
        float ratio;
        float height;
        float totalWidth = 0;
        // Same scaling as style 2 across three items. For example, on a 1080 px screen, widths of
        // 120 each with a first height of 160 give total 360, ratio 3, height 480 and 360 px per
        // image.
        for (ToyBrickCommonImageInfoEntity entity : itemEntity.item_list) {
            totalWidth += entity.width;
        }

        if (totalWidth > 0 && firstItemEntity.height > 0) {
            ratio = width * 1.0f / totalWidth;
            height = firstItemEntity.height * ratio;
        } else {
            ratio = width * 1.0f / 360;
            height = ratio * 120;
        }

        int itemHeight = (int) height;

        // 调整主容器高度
        ViewGroup.LayoutParams containerLayoutParams = style3Container.getLayoutParams();
        if (containerLayoutParams == null) {
            containerLayoutParams = new LayoutParams(width, itemHeight);
        } else {
            containerLayoutParams.width = width;
            containerLayoutParams.height = itemHeight;
        }
        style3Container.setLayoutParams(containerLayoutParams);

        // 设置图片高度
        for (int i = 0; i < itemCount; i++) {
            ImageView itemView = style3Images[i];
            ToyBrickCommonImageInfoEntity itemImgEntity = itemEntity.item_list.get(i);
            if (itemView == null || itemImgEntity == null) {
                continue;
            }
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = itemHeight;
                // Width follows each item's declared width times the ratio; the height is shared
                // by all three images.
                layoutParams.width = (int) (itemImgEntity.width * ratio);
            }
        }

        // 加载图片
        for (int i = 0; i < itemCount; i++) {
            ToyBrickCommonImageInfoEntity infoEntity = itemEntity.item_list.get(i);
            ImageView itemView = style3Images[i];
            itemView.setTag(R.id.common_image_view_tag, infoEntity);
            ImageManager.getInstance().loadAutoWithSize(getContext(), infoEntity.image_url, itemView, R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
        }
    }

    /**
     * 绑定四图
     */
    private void bindStyle4(ToyBrickImageEntity itemEntity) {
        final int itemCount = itemEntity.item_list == null ? 0 : itemEntity.item_list.size();

        // 隐藏
        if (itemCount != 4) {
            // Exactly four items are required; any other count hides this row.
            style4Container.setVisibility(GONE);
            return;
        }

        style4Container.setVisibility(VISIBLE);

        ToyBrickCommonImageInfoEntity itemInfoEntity = itemEntity.item_list.get(0);
        int width = ScreenUtils.getScreenWidth();
        float ratio;
        float height;
        float totalWidth = 0;
        // Summed widths of all four items set the ratio. For example, four 90 px items on a 1080
        // px screen give ratio 3, so each image is 270 px wide.
        for (ToyBrickCommonImageInfoEntity entity : itemEntity.item_list) {
            totalWidth += entity.width;
        }

        if (totalWidth > 0 && itemInfoEntity.height > 0) {
            ratio = width * 1.0f / totalWidth;
            height = itemInfoEntity.height * ratio;
        } else {
            ratio = width * 1.0f / 360;
            height = ratio * 120;
        }

        int itemHeight = (int) height;

        // 调整主容器高度
        ViewGroup.LayoutParams containerLayoutParams = style4Container.getLayoutParams();
        if (containerLayoutParams == null) {
            containerLayoutParams = new LayoutParams(width, itemHeight);
        } else {
            containerLayoutParams.width = width;
            containerLayoutParams.height = itemHeight;
        }
        style4Container.setLayoutParams(containerLayoutParams);

        // 设置图片高度
        for (int i = 0; i < itemCount; i++) {
            ImageView itemView = style4Images[i];
            ToyBrickCommonImageInfoEntity itemImgEntity = itemEntity.item_list.get(i);
            if (itemView == null || itemImgEntity == null) {
                continue;
            }
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = itemHeight;
                layoutParams.width = (int) (itemImgEntity.width * ratio);
            }
        }

        // 加载图片
        for (int i = 0; i < itemCount; i++) {
            ToyBrickCommonImageInfoEntity infoEntity = itemEntity.item_list.get(i);
            ImageView itemView = style4Images[i];
            itemView.setTag(R.id.common_image_view_tag, infoEntity);
            ImageManager.getInstance().loadAutoWithSize(getContext(), infoEntity.image_url, itemView, R.drawable.store_common_default_img_260x318, R.drawable.store_common_default_img_260x318);
        }
    }

    /**
     * 绑定三图，一大两小
     */
    private void bindStyle5(ToyBrickImageEntity itemEntity) {
        final int itemCount = itemEntity.item_list == null ? 0 : itemEntity.item_list.size();

        // 隐藏
        if (itemCount != 3) {
            // Exactly three items are required; any other count hides the layout. Items 0, 1 and 2
            // are then read by index with no further size check.
            style5Container.setVisibility(GONE);
            return;
        }

        style5Container.setVisibility(VISIBLE);

        int width = ScreenUtils.getScreenWidth();
        float ratio;
        float height;
        // The formula treats item 0 as one column and items 1 and 2 as a second column stacked
        // vertically. Height is the taller column and width is the two column widths added. For
        // example, 180x220 beside 180x110 over 180x110 on a 1080 px screen gives ratio 3 and
        // container height 660.
        float totalHeight = Math.max(itemEntity.item_list.get(0).height, itemEntity.item_list.get(1).height + itemEntity.item_list.get(2).height);
        float totalWidth = itemEntity.item_list.get(0).width + itemEntity.item_list.get(1).width;

        if (totalWidth > 0 && totalHeight > 0) {
            ratio = width * 1.0f / totalWidth;
            height = totalHeight * ratio;
        } else {
            ratio = width * 1.0f / 360;
            height = ratio * 120;
        }

        int itemHeight = (int) height;

        // 调整主容器高度
        ViewGroup.LayoutParams containerLayoutParams = style5Container.getLayoutParams();
        if (containerLayoutParams == null) {
            containerLayoutParams = new LayoutParams(width, itemHeight);
        } else {
            containerLayoutParams.width = width;
            containerLayoutParams.height = itemHeight;
        }
        style5Container.setLayoutParams(containerLayoutParams);

        // 设置图片高度
        for (int i = 0; i < itemCount; i++) {
            ImageView itemView = style5Images[i];
            ToyBrickCommonImageInfoEntity itemImgEntity = itemEntity.item_list.get(i);
            if (itemView == null || itemImgEntity == null) {
                continue;
            }
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                // Each image gets its own scaled height and width. In the example above, item 0
                // becomes 540x660 and items 1 and 2 become 540x330 each.
                layoutParams.height = (int) (itemImgEntity.height * ratio);
                layoutParams.width = (int) (itemImgEntity.width * ratio);
            }
        }

        // 加载图片
        for (int i = 0; i < itemCount; i++) {
            ToyBrickCommonImageInfoEntity infoEntity = itemEntity.item_list.get(i);
            ImageView itemView = style5Images[i];
            itemView.setTag(R.id.common_image_view_tag, infoEntity);
            ImageManager.getInstance().loadAutoWithSize(getContext(), infoEntity.image_url, itemView, R.drawable.store_common_default_img_360x220, R.drawable.store_common_default_img_360x220);
        }
    }

    /**
     * 绑定多图轮播
     */
    private void bindStyle6(ToyBrickImageEntity itemEntity) {
        // Runs before the empty check, so it happens on every bind, including one that hides the
        // carousel.
        cycleView.stop();

        final int itemCount = itemEntity.item_list == null ? 0 : itemEntity.item_list.size();

        // 隐藏
        if (itemCount == 0) {
            // Unlike the fixed styles, any non-zero item count is accepted here.
            style6Container.setVisibility(GONE);
            return;
        }

        List<CycleEntity> cycleEntityList = new ArrayList<>();
        // Only image_url is copied, in list order, so a carousel page index equals the item_list
        // index that openCycleItem uses to find the route.
        for (ToyBrickCommonImageInfoEntity entity : itemEntity.item_list) {
            CycleEntity cycleEntity = new CycleEntity();
            cycleEntity.image = entity.image_url;
            cycleEntityList.add(cycleEntity);
        }

        style6Container.setVisibility(VISIBLE);

        ToyBrickCommonImageInfoEntity firstEntity = itemEntity.item_list.get(0);
        int width = ScreenUtils.getScreenWidth();
        float ratio;
        float height;
        // Carousel height comes from the first item alone. The fallback basis is 360x160, so a
        // 1080 px screen gives a height of 480.
        if (firstEntity.width > 0 && firstEntity.height > 0) {
            ratio = width * 1.0f / firstEntity.width;
            height = firstEntity.height * ratio;
        } else {
            ratio = width * 1.0f / 360;
            height = ratio * 160;
        }
        int itemHeight = (int) height;

        // 调整主容器高度
        ViewGroup.LayoutParams containerLayoutParams = style6Container.getLayoutParams();
        if (containerLayoutParams == null) {
            containerLayoutParams = new LayoutParams(width, itemHeight);
        } else {
            containerLayoutParams.width = width;
            containerLayoutParams.height = itemHeight;
        }
        style6Container.setLayoutParams(containerLayoutParams);

        // The carousel is given the same width and height as its container, so its pages match the
        // computed box.
        cycleView.setItemWidthHeight(width, itemHeight);

        // 展示数据
        cycleView.setVisibility(VISIBLE);
        cycleView.setData(cycleEntityList);

        // One dot per item, matching the number of carousel pages built from the list above.
        cycleDotView.setDotCount(itemCount);
    }
}
