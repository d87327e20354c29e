/*
 * Shows a review's pictures as a grid of at most six cells inside a vertical LinearLayout whose
 * only child is one GridLayout. setImages resets the grid and stores the picture count. It then
 * lets updateGridCount pick columns, rows and cell size from that count, and builds each cell
 * through createItemView, which calls setItemPadding for the gaps. All of these read the shared
 * imageCount, itemWidth and itemHeight fields, so the count and sizes must be set before any cell
 * is made. Tapping a cell marks the matching CycleEntity as selected only while the registered
 * ImageClickListener runs.
 */
package com.rm.store.buy.view.widget;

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
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.store.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *      desc   : 评论图片展示布局
 * </pre>
 */
public class ReviewsContentView extends LinearLayout {

    // 子Item控件
    private final List<View> itemViews = new ArrayList<>();
    // 父级布局
    private GridLayout gridLayout;
    // 图片item宽度
    private int itemWidth;
    // 图片item高度
    private int itemHeight;
    // 图片数量
    private int imageCount;
    // 默认宫格之间的间隔距离
    private int itemSpacing;
    /**
     * Format for the overlay on the sixth cell: with 9 pictures it yields "+3", the number of
     * pictures left out of the grid.
     */
    private String moreFormat;
    /**
     * Single callback for cell taps; it may stay null, in which case a tap only toggles the entity
     * flag.
     */
    private ImageClickListener imageClickListener;

    public ReviewsContentView(Context context) {
        super(context);
        initDimens();
        initLayout();
    }

    public ReviewsContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
        initLayout();
    }

    public ReviewsContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens();
        initLayout();
    }

    /**
     * Starting cell size assumes four columns across the screen width less two dp_16 margins;
     * updateGridCount replaces width and height once the real picture count is known.
     */
    private void initDimens() {
        itemWidth = (int) ((ScreenUtils.getScreenWidth() - 2 * getResources().getDimensionPixelOffset(R.dimen.dp_16))
                / 4);
        itemHeight = getResources().getDimensionPixelOffset(R.dimen.dp_107);
        moreFormat = "+%1$d";
        itemSpacing = getResources().getDimensionPixelOffset(R.dimen.dp_2);
    }

    private void initLayout() {
        setOrientation(VERTICAL);
        initGridLayout();
    }

    /**
     * 初始化宫格布局
     */
    private void initGridLayout() {
        gridLayout = new GridLayout(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gridLayout.setLayoutParams(lp);
        // Horizontal orientation fills a row left to right before starting the next, so cell order
        // follows the URL order.
        gridLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(gridLayout);
    }

    /**
     * 设置数据源
     */
    public void setImages(List<String> imageUrl, ArrayList<CycleEntity> cycleEntities) {
        // Null or empty input only hides the view; cells from an earlier call are left in place
        // but not shown.
        if (imageUrl == null || imageUrl.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // Each call rebuilds from scratch, so cells and click handlers from the previous data set
        // do not survive.
        gridLayout.removeAllViews();
        itemViews.clear();
        imageCount = 0;
        setVisibility(VISIBLE);
        // imageCount must be set before any cell is created, because createItemView uses it for
        // the "+N" overlay and setItemPadding uses it to choose the padding pattern.
        imageCount = imageUrl.size();
        updateGridCount(imageUrl.size());
        for (int i = 0; i < imageUrl.size(); i++) {
            // Caps the grid at six cells; with 8 URLs only indices 0 to 5 get a cell and the sixth
            // one shows "+2".
            if (gridLayout.getChildCount() < 6) {
                gridLayout.addView(createItemView(imageUrl.get(i), cycleEntities, i));
                // itemViews grows by one per loop pass, so when cell i is created its size equals
                // i; createItemView relies on that for the click position and to find the sixth
                // cell.
                itemViews.add(createItemView(imageUrl.get(i), cycleEntities, i));
            }
        }
    }

    /**
     * 根据图片数量选择行列数
     */
    private void updateGridCount(int count) {
        if (count == 0) {
            // 无图片时隐藏
            setVisibility(GONE);
        } else {
            // 计算行数
            int rowCount = count % 3 == 0 ? count / 3 : (count / 3 + 1);
            // 计算列数
            int itemCount = count;
            // Rows are the count divided by three, rounded up. For example, 5 gives 2 rows of 3
            // columns, 4 is special-cased to a 2x2 grid, and 1 to 3 pictures sit in one row with
            // one column per picture.
            if (count == 4) {
                // 图片为4张时，2*2平铺
                rowCount = 2;
                itemCount = 2;
            }
            if (count > 4) {
                // 图片为5张及以上时，每行3张
                itemCount = 3;
            }
            // 更新图片宽度和高度
            itemWidth = (int) ((ScreenUtils.getScreenWidth() - 2 * getResources().getDimensionPixelOffset(R.dimen.dp_16)) / itemCount);
            // The width above divides the margin-reduced screen width by the column count, so 2
            // pictures get half of it each; fewer pictures also get taller cells.
            if (count == 1) {
                itemHeight = getResources().getDimensionPixelOffset(R.dimen.dp_218);
            } else if (count == 2) {
                itemHeight = getResources().getDimensionPixelOffset(R.dimen.dp_162);
            } else {
                itemHeight = getResources().getDimensionPixelOffset(R.dimen.dp_107);
            }
            // 更新宫格行列数
            gridLayout.setColumnCount(itemCount);
            gridLayout.setRowCount(rowCount);
        }
    }

    /**
     * 创建图片Item
     */
    private View createItemView(String imageUrl, ArrayList<CycleEntity> cycleEntities, int index) {
        // Inflated without a parent, so the root has no layout params and setItemPadding creates
        // fresh GridLayout params for it.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_reviews_content_view, null, false);
        // 剩余图片数量提示
        TextView tvImageNum = itemView.findViewById(R.id.tv_image_num);
        // Captured by the click handler as the index into cycleEntities; it matches the URL index
        // because itemViews holds one entry per earlier URL.
        int position = itemViews.size();
        // The badge shows only on the sixth cell (position 5) and only when more than six pictures
        // exist; with exactly six the text is formatted as "+0" but stays hidden.
        tvImageNum.setVisibility(imageCount > 6 && itemViews.size() == 5 ? VISIBLE : GONE);
        tvImageNum.setText(String.format(moreFormat, imageCount - 6));
        // 设置Item布局参数
        setItemPadding(itemView, index);
        ImageView ivCover = itemView.findViewById(R.id.iv_cover);
        ImageManager.getInstance()
                .loadAutoWithSize(getContext(), imageUrl, ivCover, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
        // The lambda keeps position, so cycleEntities must hold at least as many entries as there
        // are shown cells, or the tap fails with an index error.
        ivCover.setOnClickListener(v -> onImageClick(cycleEntities, position, v));
        return itemView;
    }

    /**
     * The flag is set only around the synchronous listener call and cleared right after, so a
     * listener can find the tapped picture by isSelected only inside click().
     */
    private void onImageClick(ArrayList cycleEntities, int index, View v) {
        ((CycleEntity)cycleEntities.get(index)).isSelected = true;
        if (imageClickListener != null) {
            imageClickListener.click();
        }
        ((CycleEntity)cycleEntities.get(index)).isSelected = false;
    }

    /**
     * 设置子Item布局参数
     */
    private void setItemPadding(View layout, int index) {
        // Views inflated with no parent return null here, so new GridLayout params are made; their
        // size comes from the current itemWidth and itemHeight.
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) layout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new GridLayout.LayoutParams();
        }
        // 设置大小
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;

        // Each inner gap is split between the two neighbours: every side facing another cell gets
        // itemSpacing and outer edges get zero, so the visible gap is twice itemSpacing. In the
        // 2x2 case, index 0 pads right and bottom and index 3 pads left and top.
        switch (imageCount){
            case 1:
                layout.setPadding(0, 0, 0,0);
                break;
            case 2:
                if (index == 0) {
                    layout.setPadding(0, 0, itemSpacing, 0);
                } else if (index == 1) {
                    layout.setPadding(itemSpacing, 0, 0, 0);
                }
                break;
            case 3:
                if (index == 0) {
                    layout.setPadding(0, 0, itemSpacing, 0);
                } else if (index == 1) {
                    layout.setPadding(itemSpacing, 0, itemSpacing, 0);
                } else if (index == 2) {
                    layout.setPadding(itemSpacing, 0, 0, 0);
                }
                break;
            case 4:
                if (index == 0) {
                    layout.setPadding(0, 0, itemSpacing, itemSpacing);
                } else if (index == 1) {
                    layout.setPadding(itemSpacing, 0, 0, itemSpacing);
                } else if (index == 2) {
                    layout.setPadding(0, itemSpacing, itemSpacing, 0);
                } else if (index == 3) {
                    layout.setPadding(itemSpacing, itemSpacing, 0, 0);
                }
                break;
            // Five pictures fill a first row of three and a second row of two; index 4 is the
            // middle column, so it pads both sides and the top.
            case 5:
                if (index == 0) {
                    layout.setPadding(0, 0, itemSpacing, itemSpacing);
                } else if (index == 1) {
                    layout.setPadding(itemSpacing, 0, itemSpacing, itemSpacing);
                } else if (index == 2) {
                    layout.setPadding(itemSpacing, 0, 0, itemSpacing);
                } else if (index == 3) {
                    layout.setPadding(0, itemSpacing, itemSpacing, 0);
                } else if (index == 4) {
                    layout.setPadding(itemSpacing, itemSpacing, itemSpacing, 0);
                }
                break;
        }

        // 六张图及以上时，样式都一样，抽到底部统一设置
        if (imageCount >= 6) {
            if (index == 0) {
                layout.setPadding(0, 0, itemSpacing, itemSpacing);
            } else if (index == 1) {
                layout.setPadding(itemSpacing, 0, itemSpacing, itemSpacing);
            } else if (index == 2) {
                layout.setPadding(itemSpacing, 0, 0, itemSpacing);
            } else if (index == 3) {
                layout.setPadding(0, itemSpacing, itemSpacing, 0);
            } else if (index == 4) {
                layout.setPadding(itemSpacing, itemSpacing, itemSpacing, 0);
            } else if (index == 5) {
                layout.setPadding(itemSpacing, itemSpacing, 0, 0);
            }
        }
        // Params are applied last, and the grid uses them when setImages adds the returned cell.
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public interface ImageClickListener {
        void click();
    }
}
