/*
 * Builds a vertical block with a bold title and a wrapping FloatLayout of color tiles, one per
 * SpuColorEntity, and tracks which tile is selected. setColors rebuilds the tiles and resets the
 * selection to the first one. A tile tap, a zoom-icon tap while a listener is set, and setCheckPos
 * all go through updateSelection, which moves the selected state and bold name from the old tile
 * to the new one. Each tile stores its index as its tag. colorViews and the container's children
 * are filled in the same order, so an index names the same tile in both.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.FloatLayout;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SpuColorEntity;

import java.util.ArrayList;
import java.util.List;

public class ProductChooseColorView extends LinearLayout {
    private FloatLayout colorContainer;
    /**
     * Tile width in pixels, a third of the screen width after 60dp is taken off. For a 1080px
     * screen at density 3, that is (1080 - 180) / 3 = 300.
     */
    private int         itemWidth;
    /**
     * Index of the selected tile; setColors resets it to 0 for a non-empty list, matching the tile
     * that createColorItem marks selected.
     */
    private int         checkPos;
    private PosChangeListener changeListener;
    /**
     * Holds the tiles in container order; its size is the valid range for setCheckPos and
     * updateSelection.
     */
    private List<View>        colorViews = new ArrayList<>();


    public ProductChooseColorView(Context context) {
        super(context);
        initParams();
        addColorTitle();
        initColorContainer();
    }

    public ProductChooseColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams();
        addColorTitle();
        initColorContainer();
    }

    public ProductChooseColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
        addColorTitle();
        initColorContainer();
    }

    /**
     * Forces match-parent width and wrap-content height whether or not params were already set,
     * then stacks title and container vertically.
     */
    private void initParams() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        // If the screen or size utilities throw, the exception is swallowed and itemWidth keeps
        // its default of 0, which createColorItem then applies to every tile.
        try {
            itemWidth = (int) (
                    (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60.0F)) / 3.0F
            );
        } catch (Exception e) {

        }
    }

    private void addColorTitle() {
        TextView colorTitle = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp_36));
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        colorTitle.setLayoutParams(layoutParams);
        colorTitle.getPaint().setFakeBoldText(true);
        colorTitle.setGravity(Gravity.CENTER_VERTICAL);
        colorTitle.setTextColor(getResources().getColor(R.color.black));
        colorTitle.setTextSize(TextSizeConstants.TEXT_SIZE_TITLE);
        colorTitle.setText(getResources().getString(R.string.store_color));
        addView(colorTitle);
    }

    private void initColorContainer() {
        colorContainer = new FloatLayout(getContext());
        colorContainer.setChildHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp_12));
        colorContainer.setChildVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp_8));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_18);
        colorContainer.setLayoutParams(layoutParams);
        addView(colorContainer);
    }

    /**
     * Clears old tiles before the empty check, so an empty or null list leaves no tiles and keeps
     * the previous checkPos.
     */
    public void setColors(List<SpuColorEntity> colorList) {
        if (colorContainer.getChildCount() > 0) {
            colorContainer.removeAllViews();
            colorViews.clear();
        }
        if (colorList == null || colorList.size() == 0) {
            return;
        }
        checkPos = 0;
        View colorItem;
        for (int index = 0; index < colorList.size(); index++) {
            SpuColorEntity color = colorList.get(index);
            colorItem = createColorItem(color, index);
            colorContainer.addView(colorItem);
            colorViews.add(colorItem);
        }
    }

    /**
     * Out-of-range positions are ignored. The change is applied without notifying the listener, so
     * programmatic selection does not echo back as a user change.
     */
    public void setCheckPos(int pos) {
        if (colorViews == null || colorViews.size() == 0 || pos < 0 || pos >= colorViews.size()) {
            return;
        }
        updateSelection(pos, false);
    }

    /**
     * Un-bolds and deselects the old tile, selects and bolds the new one, then reports (old, new)
     * when notify is set. Example: checkPos 0, tap on tile 2 calls onPosChanged(0, 2).
     */
    private void updateSelection(int pos, boolean notify) {
        if (checkPos == pos) { // 未选中变化，无操作
            return;
        }
        // The range check guards against a checkPos left over from a previous, longer list.
        if (checkPos >= 0 && checkPos < colorViews.size()) {
            colorContainer.getChildAt(checkPos).setSelected(false);
            ((TextView) colorContainer.getChildAt(checkPos).findViewById(R.id.tv_color_name)).getPaint().setFakeBoldText(false);
        }
        if (pos >= 0 && pos < colorViews.size()) {
            colorContainer.getChildAt(pos).setSelected(true);
            ((TextView) colorContainer.getChildAt(pos).findViewById(R.id.tv_color_name)).getPaint().setFakeBoldText(true);
        }
        // The old index is kept so the listener receives both ends of the change after checkPos is
        // updated.
        int temp = checkPos;
        checkPos = pos;
        if (changeListener != null && notify) {
            changeListener.onPosChanged(temp, pos);
        }
    }

    /**
     * Inflates with the container as parent but does not attach, so the layout's own params come
     * back and only their width is overridden.
     */
    private View createColorItem(SpuColorEntity color, int pos) {
        View colorItem = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_details_color, colorContainer, false);
        ViewGroup.LayoutParams layoutParams = colorItem.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = itemWidth;
            colorItem.setLayoutParams(layoutParams);
        }
        // The first tile starts selected and bold, in step with setColors setting checkPos to 0.
        colorItem.setSelected(pos == 0);
        ImageView coverImg = colorItem.findViewById(R.id.iv_color_cover);

        // Expects each color to carry at least one sku; the first window photo of the first sku is
        // the cover, and with none the image view is left untouched.
        List<CycleEntity> coverList = color.skus.get(0).getWindowPhoto();
        if (coverList != null && coverList.size() > 0) {
            ImageManager.getInstance().loadWithSize(getContext(), coverList.get(0).getImage(), coverImg, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
        }

        TextView titleTv = colorItem.findViewById(R.id.tv_color_name);
        titleTv.getPaint().setFakeBoldText(pos == 0);
        titleTv.setText(color.getColorName());
        // The tag is the tile's index and is read back by both click handlers to know which
        // position was tapped.
        colorItem.setTag(pos);
        colorItem.setOnClickListener(v -> onColorClick(v));
        colorItem.findViewById(R.id.iv_zoom_up).setOnClickListener(v -> onZoomClick(colorItem, v));
        return colorItem;
    }

    private void onColorClick(View v) {
        int pos = Integer.parseInt(v.getTag().toString());
        updateSelection(pos, true);
    }

    /**
     * Does nothing without a listener. Otherwise it first selects the tile, which may fire
     * onPosChanged, and then reports the zoom for that same index.
     */
    private void onZoomClick(View colorItem, View v) {
        if (changeListener != null) {
            updateSelection(Integer.parseInt(colorItem.getTag().toString()), true);
            changeListener.onPosZoomed(Integer.parseInt(colorItem.getTag().toString()));
        }
    }

    public void setChangeListener(PosChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public int getCheckPos() {
        return checkPos;
    }

    /**
     * onPosChanged fires only for user taps that change the selection; onPosZoomed fires after the
     * zoom icon on a tile is tapped.
     */
    public interface PosChangeListener {
        void onPosChanged(int oldPos, int newPos);

        void onPosZoomed(int zoomPos);
    }
}
