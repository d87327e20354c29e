/*
 * Shows a row of up to five entrance tiles, each an image with a title, that open a route when
 * tapped. initViews inflates five fixed slots and wires one click handler to all of them.
 * bindEntrance picks how many slots to use from the entity style, hides and untags every slot,
 * then fills the first ones and stores each entry as its slot's tag. The click handler reads that
 * tag back, so a slot only navigates after it has been bound. The hosting Context must be an
 * Activity, because the click handler casts it to one.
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
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.toybrick.model.entity.ToyBrickCommonImageInfoEntity;
import com.rm.store.toybrick.model.entity.ToyBrickEntranceEntity;

/**
 * 积木-入口布局
 */
public class ToyBrickEntranceView extends FrameLayout {

    private LinearLayout contentLayout;

    /**
     * Indexes 0 to 4 map to layout items 1 to 5, and the three arrays share these indexes.
     */
    private final LinearLayout[] itemLayouts = new LinearLayout[5];

    private final ImageView[] itemImages = new ImageView[5];

    private final TextView[] itemTitles = new TextView[5];

    public ToyBrickEntranceView(Context context) {
        this(context, null);
    }

    public ToyBrickEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToyBrickEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFullWidthLayout();
        initViews();
    }

    /**
     * 占满父布局宽度
     */
    private void setFullWidthLayout() {
        // When no params exist yet, full-width, wrap-height params are created; otherwise the
        // existing ones are set to the same sizes.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Inflated without attaching so the view can be added explicitly at the end of this
        // method.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_toy_brick_entrance, this, false);
        contentLayout = view.findViewById(R.id.ll_entrance_content);
        itemLayouts[0] = view.findViewById(R.id.ll_entrance_item1);
        itemImages[0] = view.findViewById(R.id.iv_entrance_item1);
        itemTitles[0] = view.findViewById(R.id.tv_entrance_item1);
        itemLayouts[1] = view.findViewById(R.id.ll_entrance_item2);
        itemImages[1] = view.findViewById(R.id.iv_entrance_item2);
        itemTitles[1] = view.findViewById(R.id.tv_entrance_item2);
        itemLayouts[2] = view.findViewById(R.id.ll_entrance_item3);
        itemImages[2] = view.findViewById(R.id.iv_entrance_item3);
        itemTitles[2] = view.findViewById(R.id.tv_entrance_item3);
        itemLayouts[3] = view.findViewById(R.id.ll_entrance_item4);
        itemImages[3] = view.findViewById(R.id.iv_entrance_item4);
        itemTitles[3] = view.findViewById(R.id.tv_entrance_item4);
        itemLayouts[4] = view.findViewById(R.id.ll_entrance_item5);
        itemImages[4] = view.findViewById(R.id.iv_entrance_item5);
        itemTitles[4] = view.findViewById(R.id.tv_entrance_item5);
        // Every slot shares one handler, which tells slots apart by their tag rather than by view
        // id.
        for (LinearLayout itemLayout : itemLayouts) {
            itemLayout.setOnClickListener(v -> onItemClick(v));
        }
        addView(view);
    }

    private void onItemClick(View view) {
        // Slots that bindEntrance hid and cleared have no tag and ignore taps.
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        if (tag instanceof ToyBrickCommonImageInfoEntity) {
            ToyBrickCommonImageInfoEntity bannerEntity = (ToyBrickCommonImageInfoEntity) tag;
            // Opens the entry's route with its redirect type, resource and extra, passing
            // "toy_brick" as the source.
            RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), bannerEntity.redirectType, bannerEntity.resource, bannerEntity.getExtra(), "toy_brick");
        }
    }

    public void bindEntrance(ToyBrickEntranceEntity entity) {
        if (entity == null || entity.item_list == null || entity.item_list.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // The style maps to a slot count: 1 gives 3, 2 gives 4 and 3 gives 5. Any other style
        // leaves 0 and hides the view.
        int itemSize = 0;
        if (entity.style == 1) {
            itemSize = 3;
        } else if (entity.style == 2) {
            itemSize = 4;
        } else if (entity.style == 3) {
            itemSize = 5;
        }
        if (itemSize == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // An empty background_color gives a transparent background; otherwise the color comes from
        // getBackgroundColor().
        if (TextUtils.isEmpty(entity.background_color)) {
            setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            setBackgroundColor(Color.parseColor(entity.getBackgroundColor()));
        }
        // Resetting every slot first stops entries from an earlier bind staying visible or
        // clickable when the new entity has fewer.
        for (LinearLayout itemLayout : itemLayouts) {
            itemLayout.setVisibility(GONE);
            itemLayout.setTag(null);
        }
        // Three tiles get 24dp side padding and four or five tiles get 8dp, with 12dp at the
        // bottom in both cases.
        if (itemSize == 3) {
            contentLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_24), 0, getResources().getDimensionPixelOffset(R.dimen.dp_24), getResources().getDimensionPixelOffset(R.dimen.dp_12));
        } else {
            contentLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_8), 0, getResources().getDimensionPixelOffset(R.dimen.dp_8), getResources().getDimensionPixelOffset(R.dimen.dp_12));
        }
        // Binds at most itemSize entries; slots without an entry stay hidden. Entries beyond
        // itemSize are ignored.
        for (int i = 0; i < Math.min(itemSize, entity.item_list.size()); i++) {
            // Example: style 2 with six entries binds slots 0 to 3, while style 3 with two entries
            // binds slots 0 and 1.
            ToyBrickCommonImageInfoEntity itemEntity = entity.item_list.get(i);
            itemLayouts[i].setVisibility(VISIBLE);
            itemLayouts[i].setTag(itemEntity);
            ImageManager.getInstance().loadAutoWithSize(getContext(), itemEntity.image_url, itemImages[i], R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
            itemTitles[i].setText(itemEntity.title);
            // Every title shares the block's single title color.
            itemTitles[i].setTextColor(Color.parseColor(entity.getTitleColor()));
        }
    }
}
