/*
 * Shows the entries of one home feed item as a sideways-scrolling row of images. bindData parses
 * the item's content, a JSON array string, into HomeItemContentEntity objects and rebuilds one
 * image per entry. A click opens the entry's route through RmStoreActivityStartHelper. The view's
 * context must be an Activity, because the click handler casts it.
 */
package com.rm.store.home.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rm.base.image.ImageManager;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.SizeUtils;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.home.model.entity.HomeItemContentEntity;
import com.rm.store.home.model.entity.HomeItemEntity;

import java.util.List;

/**
 * A home feed block of items in one row that scrolls sideways, each opening its route.
 */
public class HomeItemHorizontalView extends HorizontalScrollView {

    private final LinearLayout container;

    public HomeItemHorizontalView(Context context) {
        this(context, null);
    }

    public HomeItemHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // HorizontalScrollView takes one child, so all images go into this inner row, which wraps
        // its content and can grow wider than the screen to scroll.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * An item without content, or whose content has no entries, hides the block.
     */
    public void bindData(HomeItemEntity item) {
        // Cleared first, so rebinding the same view to another item replaces the row.
        container.removeAllViews();
        // Content is parsed on every bind; a null item or empty string skips parsing and counts as
        // no entries.
        List<HomeItemContentEntity> contents = item == null || TextUtils.isEmpty(item.content) ? null
                : JsonConvert.fromJsonArray(item.content, HomeItemContentEntity.class);
        if (contents == null || contents.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (HomeItemContentEntity content : contents) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageManager.getInstance().load(getContext(), content.image, imageView);
            // Each lambda holds its own entry from the loop, so each image opens its own route;
            // the class name is passed as the source.
            imageView.setOnClickListener(v -> RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(),
                    content.redirectType, content.resource, content.getExtra(), "HomeItemHorizontalView"));
            // Each image is a fixed 96 dp square.
            container.addView(imageView, new LinearLayout.LayoutParams(SizeUtils.dp2px(96), SizeUtils.dp2px(96)));
        }
    }
}
