/*
 * Renders a card of member activity entrances as a grid with four columns. Each constructor first
 * computes the width of a tile, then styles this vertical LinearLayout and adds a single
 * GridLayout child, which setData refills on every call. setData hides the card when there is no
 * content; otherwise it inflates one tile per item, up to eight. Tapping a tile either starts
 * login or opens the item's route.
 */
package com.rm.store.membership.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.membership.model.entity.MembershipCommonEntranceEntity;
import com.rm.store.membership.model.entity.MembershipCommonEntranceItemEntity;

public class MembershipCommonEntranceView extends LinearLayout {
    private GridLayout gridLayout;
    /**
     * Pixel width of one tile, computed once at construction and reused for every tile that
     * createItemView builds.
     */
    private int itemWidth;

    public MembershipCommonEntranceView(Context context) {
        super(context);
        // The width must be set before any tile can be created, so each constructor computes the
        // width first and then builds the layout.
        initItemWidth();
        initLayout();
    }

    public MembershipCommonEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initItemWidth();
        initLayout();
    }

    public MembershipCommonEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItemWidth();
        initLayout();
    }

    private void initItemWidth() {
        // ScreenUtils.getScreenWidth() minus twice dp_16, split into four columns. For example, 1080 and 48
        // give (1080 − 96) / 4 = 246.
        itemWidth = (int) ((ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_16) * 2.0F) / 4.0F);
    }

    private void initLayout() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.store_common_radius8_white);
        setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_8), getResources().getDimensionPixelOffset(R.dimen.dp_16),
                getResources().getDimensionPixelOffset(R.dimen.dp_8), getResources().getDimensionPixelOffset(R.dimen.dp_24));
        initGridLayout();
    }

    private void initGridLayout() {
        gridLayout = new GridLayout(getContext());
        // Full width and wrapping height, so the grid grows with its row count inside the padded
        // card.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gridLayout.setLayoutParams(layoutParams);
        gridLayout.setOrientation(GridLayout.HORIZONTAL);
        gridLayout.setColumnCount(4);
        addView(gridLayout);
    }

    public void setData(MembershipCommonEntranceEntity entity) {
        // Old tiles are removed first, so repeated calls replace the grid rather than append to
        // it, including on the path that hides the card.
        gridLayout.removeAllViews();
        if (entity == null || entity.memberActivity == null || entity.memberActivity.content == null ||
                entity.memberActivity.content.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int contentCount = entity.memberActivity.content.size();
        // The row count is the ceiling of the count divided by four: 4 items give 1 row and 5 give
        // 2.
        gridLayout.setRowCount(contentCount % 4 == 0 ? (contentCount / 4) : (contentCount / 4 + 1));
        for (MembershipCommonEntranceItemEntity entranceItem : entity.memberActivity.content) {
            // The current child count is both the next tile's index and the cap, so at most eight
            // tiles are added and any later items are skipped.
            if (gridLayout.getChildCount() < 8) {
                gridLayout.addView(createItemView(gridLayout.getChildCount(), entranceItem));
            }
        }
    }

    private View createItemView(int index, MembershipCommonEntranceItemEntity item) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_membership_common_entrance_item,
                gridLayout, false);
        // Existing params from inflation are reused when present, and a new
        // GridLayout.LayoutParams is used when there are none.
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new GridLayout.LayoutParams();
        }
        layoutParams.width = itemWidth;
        layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(layoutParams);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        // Tiles in the first row, index 0 to 3, get no top padding. Later rows get dp_4 on top,
        // which adds space between the rows.
        int paddingTop = index < 4 ? 0 : padding;
        itemView.setPadding(padding, paddingTop, padding, 0);
        ImageView imageView = itemView.findViewById(R.id.iv_content);
        // A non-zero local icon resource wins. Otherwise the remote backGround image is loaded,
        // with a 40x40 default drawable.
        if (item.iconResId != 0) {
            imageView.setImageResource(item.iconResId);
        } else {
            ImageManager.getInstance().loadAutoWithSize(getContext(), item.backGround, imageView,
                    R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
        }
        TextView textView = itemView.findViewById(R.id.tv_title);
        textView.setText(item.title);
        itemView.findViewById(R.id.ll_item).setOnClickListener((view) -> {
            onItemClick(item, view);
        });
        return itemView;
    }

    private void onItemClick(MembershipCommonEntranceItemEntity item, View view) {
        // An item flagged needLogin sends a user who is not logged in to the login flow instead of
        // the target. getContext() must be an Activity for the cast to succeed.
        if (item.needLogin && !RmStoreUser.getInstance().isLoggedIn()) {
            RmStoreActivityStartHelper.getInstance().openAfterLogin((Activity) getContext());
            return;
        }
        // Otherwise opens the route built from redirectType, resource and the item's extra, with
        // an empty string as the last argument.
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), item.redirectType, item.resource,
                item.getExtra(), "");
    }
}
