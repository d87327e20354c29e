/*
 * A grid of home category entrances, each cell an icon over a title, with cell widths taken from
 * the screen width. populate clears the grid, picks columns and rows from the item count and
 * inflates one cell for each shown item. Each cell's tag holds its position, which onItemClick
 * passes to the OnItemClickListener. Items beyond the chosen cap are not shown.
 */
package com.rm.store.home.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.store.R;
import com.rm.store.home.model.entity.HomeItemContentEntity;
import com.rm.store.home.model.entity.HomeItemUiConfigEntity;

import java.util.List;

public class HomeEntranceView extends GridLayout {

    private Context context;
    private OnItemClickListener itemClickListener;
    private int itemWidth;
    private int itemHeight;

    public HomeEntranceView(Context context) {
        this(context, null);
    }

    public HomeEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();
        // Every cell uses this fixed 72dp height.
        itemHeight = getResources().getDimensionPixelOffset(R.dimen.dp_72);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void populate(List<HomeItemContentEntity> items, HomeItemUiConfigEntity uiConfigEntity) {
        // The grid is cleared before the empty check, so null or empty input leaves it blank.
        removeAllViews();
        if (items == null || items.size() == 0) {
            return;
        }

        int count = items.size();
        // Counts 1–4 give one row of that many columns. Counts 5–7 give one row of 5 and show the
        // first 5 items. Counts 8–9 give two rows of 4 and show 8. Ten or more give two rows of 5
        // and show 10. The width is (screen width − 2×dp_8) divided by the column count; for
        // example, if dp_8 is 24px on a 1080px screen, 4 columns give 258px each.
        if (count <= 4) {
            itemWidth = (int) ((ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_8) * 2f) / count);
            setColumnCount(count);
            setRowCount(1);
        } else if (count < 8) {
            count = 5;
            itemWidth = (int) ((ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_8) * 2f) / count);
            setColumnCount(5);
            setRowCount(1);
        } else if (count < 10) {
            count = 8;
            itemWidth = (int) ((ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_8) * 2f) / 4);
            setColumnCount(4);
            setRowCount(2);
        } else {
            count = 10;
            itemWidth = (int) ((ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_8) * 2f) / 5);
            setColumnCount(5);
            setRowCount(2);
        }

        for (int i = 0; i < count; i++) {
            addView(createItemView(i, items.get(i), uiConfigEntity));
        }
    }

    private View createItemView(int position, HomeItemContentEntity content, HomeItemUiConfigEntity configEntity) {
        // Inflating against this grid without attaching gives the cell GridLayout params from its
        // XML, whose width and height are then replaced.
        View itemView = LayoutInflater.from(context).inflate(R.layout.store_item_main_home_category, this, false);
        LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams();
        }
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        itemView.setLayoutParams(layoutParams);
        ImageView ivImage = itemView.findViewById(R.id.iv_icon);
        TextView ivTitle = itemView.findViewById(R.id.tv_title);
        if (configEntity == null) {
            ivTitle.setTextColor(getResources().getColor(R.color.black));
        } else {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // non-null config must supply a valid colour. A null config gives black text.
            ivTitle.setTextColor(Color.parseColor(configEntity.getTitleColor()));
        }
        ImageManager.getInstance().loadAutoWithSize(context, content.image, ivImage, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
        ivTitle.setText(content.title);
        // The position tag is read back by onItemClick as an Integer.
        itemView.setTag(position);
        itemView.setOnClickListener(this::onItemClick);
        return itemView;
    }

    private void onItemClick(View view) {
        // With no listener registered, clicks are ignored.
        if (itemClickListener == null) {
            return;
        }
        itemClickListener.onClick((Integer) view.getTag());
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
