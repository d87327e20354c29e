/*
 * Renders a home-page item as a grid of images, two per row, under an optional bold title. bind
 * parses the item's JSON content into contents and, only when there are at least two entries,
 * styles the block from the optional UI config and adds one horizontal row for each complete pair.
 * createRowView builds each pair through createItemView, which sizes every image to half of the
 * width left after the side margins. Click handlers look entries up in contents by index, log a
 * statistics event with a 1-based position and open the entry's route.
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
 * 首页商品模块样式2
 */
public class HomeImageModel2View extends LinearLayout {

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

    public HomeImageModel2View(Context context) {
        this(context, null);
    }

    public HomeImageModel2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the title is always child 0 before bind runs.
     */
    public HomeImageModel2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        initViews();
    }

    private void initLayout() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    private void initViews() {
        titleView = new TextView(getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp_48));
        titleParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(TextSizeConstants.TITLE_SIZE);
        titleView.setTextColor(getResources().getColor(R.color.black));
        // Added first so it keeps index 0; bind removes only the children after it.
        addView(titleView);
    }

    public void bind(HomeItemEntity modelEntity) {
        // Clears the rows built by a previous bind and keeps the title, so rebinding replaces the
        // grid rather than appending to it.
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
        }
        // A null item or empty content hides the block, and the earlier contents and
        // tabCodePosition stay in place.
        if (modelEntity != null && !TextUtils.isEmpty(modelEntity.content)) {
            tabCodePosition = modelEntity.tabCodePosition;
            // Click handlers index into this list, so it must stay the one the rows were built
            // from; a null result hides the block below.
            contents = JsonConvert.fromJsonArray(modelEntity.content, HomeItemContentEntity.class);
            // 满足2个创建
            if (contents != null && contents.size() >= 2) {
                // With fewer than two entries nothing is built and the whole block is hidden,
                // title included.
                setVisibility(VISIBLE);
                // Bottom padding falls back to 8dp when there is no UI config.
                int verticalSpace = SizeUtils.dp2px(modelEntity.common == null ? 8 : modelEntity.common.verticalSpace);
                setPadding(0, 0, 0, verticalSpace);

                // The config's color string must be a valid color, or Color.parseColor throws
                // IllegalArgumentException.
                int background = modelEntity.common == null ? getResources().getColor(R.color.store_color_f5f5f5) : Color.parseColor(modelEntity.common.getBackgroundWithF4());
                setBackgroundColor(background);

                if (modelEntity.common != null && !TextUtils.isEmpty(modelEntity.common.title)) {
                    titleView.setVisibility(VISIBLE);
                    titleView.setTextColor(Color.parseColor(modelEntity.common.getTitleColor()));
                    titleView.setText(modelEntity.common.title);
                } else {
                    // Without a config title the title is hidden and reset to the constructor's
                    // black, empty state.
                    titleView.setVisibility(GONE);
                    titleView.setTextColor(getResources().getColor(R.color.black));
                    titleView.setText("");
                }

                // Rows start at the even indexes 0, 2, 4 and so on.
                int rowSize = contents.size();
                for (int i = 0; i < contents.size(); i += 2) {
                    // A row is added only when its second entry exists, so an odd trailing entry
                    // is never shown: with 5 entries rows start at 0 and 2, and entry 4 is
                    // dropped.
                    if (i + 1 < rowSize) {
                        addView(createRowView(modelEntity.common, i));
                    }
                }
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Both firstColumnIndex and the index after it must be in contents; bind calls this only when
     * they are.
     */
    public View createRowView(HomeItemUiConfigEntity common, int firstColumnIndex) {
        LinearLayout rowView = new LinearLayout(getContext());
        int horizontalSpace = SizeUtils.dp2px(common == null ? 8 : common.horizontalSpace);
        LinearLayout.LayoutParams rowViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The row carries the side margins, so its two images sit directly next to each other with
        // no margins of their own.
        rowViewParams.leftMargin = horizontalSpace;
        rowViewParams.rightMargin = horizontalSpace;
        rowView.setLayoutParams(rowViewParams);
        rowView.addView(createItemView(common, contents.get(firstColumnIndex), firstColumnIndex));
        // The second column's index is passed through so that its click reports and opens the
        // right entry.
        rowView.addView(createItemView(common, contents.get(firstColumnIndex + 1), firstColumnIndex + 1));
        return rowView;
    }

    public View createItemView(HomeItemUiConfigEntity common, HomeItemContentEntity entity, int position) {
        ImageView itemView = new ImageView(getContext());
        int itemSpace = SizeUtils.dp2px(common == null ? 8 : common.horizontalSpace);
        // Both values come from the same config field, so together they equal the row's two side
        // margins.
        int horizontalSpace = SizeUtils.dp2px(common == null ? 8 : common.horizontalSpace);
        // Half of the width left after the margins: (1080 - 24 - 24) / 2 = 516px, so two images
        // fill the 1032px row.
        int itemViewWidth = (int) ((ScreenUtils.getScreenWidth() - itemSpace - horizontalSpace) / 2f);
        // Fallback height-to-width ratio for entries without a positive width and height.
        float scale = 0.58139534884f;
        if (entity.imageWidth > 0 && entity.imageHeight > 0) {
            scale = (float) entity.imageHeight / entity.imageWidth;
        }
        // A 400x300 image gives a ratio of 0.75 and a height of 387; the row wraps its content, so
        // it takes the height of its taller image.
        int itemViewHeight = (int) (itemViewWidth * scale);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(itemViewWidth,
                itemViewHeight));

        // CENTER_CROP fills the computed box and crops any overflow.
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageManager.getInstance().loadAutoWithSize(getContext(), entity.image, itemView, R.drawable.store_common_default_img_344x180,R.drawable.store_common_default_img_344x180);
        // The index, not the entity, is captured, so the click reads contents as it is when the
        // image is tapped.
        itemView.setOnClickListener(v->{
            onItemClick(position, v);
        });
        return itemView;
    }

    private void onItemClick(int position, View view) {
        HomeItemContentEntity item = contents.get(position);

        // Null elements from the parsed array are ignored on click.
        if (item == null) {
            return;
        }
        String itemName = RmStoreActivityStartHelper.getInstance().getPageName(item.redirectType, item.resource);
        // The 1-based position counts across rows, so the first image of the second row logs 3.
        HashMap<String, String> params = RsPathManager.getInstance()
                .buildClickEvent(itemName, RmStoreUser.getInstance().isLoggedIn())
                .addParam("tabCodePosition", String.valueOf(tabCodePosition))
                .addParam("position", String.valueOf(position + 1))
                .build();
        RmStoreStatisticsHelper.getInstance().onEvent("homeProductModel2V2", "main", params);
        // getContext is cast to Activity, so this view must be created with an Activity context or
        // the cast throws ClassCastException.
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), item.redirectType, item.resource,item.getExtra(),
                "homeProductModel2");
    }
}
