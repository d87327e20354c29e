/*
 * Popup listing every floor as tappable text in a flowing container, with the selected floor shown
 * bold and, once an entity is bound, in its own color. Items come from the constructor list and
 * are replaced by bindEntity, which also supplies the card, title and text colors. Each rebuild
 * through refreshItems re-inflates all text views. Taps are only reported to the
 * ToyBrickClickListener; the highlight moves only when selectIndex is called, which restyles the
 * existing text views in place. The arrow closes the popup.
 */
package com.rm.store.toybrick.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.rm.base.widget.ArrowView;
import com.rm.base.widget.FloatLayout;
import com.rm.store.R;
import com.rm.store.toybrick.model.entity.ToyBrickCommonFloorEntity;
import com.rm.store.toybrick.model.entity.ToyBrickFloorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层
 */
public class ToyBrickFloorPopup extends PopupWindow {

    private final Context context;

    /**
     * The popup's own list of floors, filled from the constructor list and replaced by bindEntity.
     */
    private final List<ToyBrickCommonFloorEntity> floorItems = new ArrayList<>();

    /**
     * Supplies the colors. While it is null, items keep the default colors from their layout.
     */
    private ToyBrickFloorEntity floorEntity;

    private CardView cardView;

    private TextView titleView;

    private ArrowView arrowView;

    private FloatLayout itemContainer;

    private ToyBrickClickListener clickListener;

    /**
     * Index into floorItems of the highlighted item, starting at the first.
     */
    private int selectedIndex = 0;


    /**
     * 楼层
     *
     * @param context  上下文
     * @param list     楼层
     * @param listener 点击事件监听器
     */
    public ToyBrickFloorPopup(Context context, List<ToyBrickCommonFloorEntity> list, ToyBrickClickListener listener) {
        super(context);
        this.context = context;
        // The elements are copied into this popup's own list, so later changes to the caller's
        // list do not reach it; bindEntity is how the items are updated.
        this.floorItems.addAll(list);
        this.clickListener = listener;
        initContent();
    }

    /**
     * 初始化
     */
    private void initContent() {
        setContentView(createContentView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background drawable, so the popup takes focus and
        // a touch outside it dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
    }

    private View createContentView() {
        View view = View.inflate(context, R.layout.store_popupwindow_toy_brick_floor, null);
        cardView = view.findViewById(R.id.card_floor);
        titleView = view.findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
        arrowView = view.findViewById(R.id.av_floor);
        arrowView.setOnClickListener(v -> onArrowClick(v));
        itemContainer = view.findViewById(R.id.fl_floor);
        // Items are built right away from the constructor list, before any entity colors are
        // known.
        refreshItems();
        return view;
    }

    private void onArrowClick(View view) {
        dismiss();
    }

    private void refreshItems() {
        if (floorEntity != null) {
            cardView.setCardBackgroundColor(Color.parseColor(floorEntity.getBackgroundColor()));
            titleView.setTextColor(Color.parseColor(floorEntity.getDefaultTextColor()));
            arrowView.setColor(Color.parseColor(floorEntity.getDefaultTextColor()));
        }
        // All items are rebuilt, so each one's selection styling is recomputed from selectedIndex.
        itemContainer.removeAllViews();
        for (int position = 0; position < floorItems.size(); position++) {
            final ToyBrickCommonFloorEntity floorEntity = floorItems.get(position);
            // Copied to a final local so the click lambda captures this item's index.
            final int itemPosition = position;
            View view = View.inflate(context, R.layout.store_item_toy_brick_floor_popup, null);
            TextView textView = view.findViewById(R.id.tv_item);
            textView.setText(floorEntity.navName);
            textView.getPaint().setFakeBoldText(selectedIndex == position);
            if (this.floorEntity != null) {
                if (selectedIndex == position) {
                    textView.setTextColor(Color.parseColor(this.floorEntity.getSelectedTextColor()));
                } else {
                    textView.setTextColor(Color.parseColor(this.floorEntity.getDefaultTextColor()));
                }
            }
            textView.setOnClickListener(v -> onItemClick(itemPosition, floorEntity, v));
            // The TextView itself is added as the child, and updateSelection casts each child back
            // to TextView.
            itemContainer.addView(textView);
        }
    }

    private void onItemClick(int positionIndex, ToyBrickCommonFloorEntity floorEntity, View view) {
        if (clickListener != null) {
            // Reports the item index and its locationPosition; the selection is not changed here.
            clickListener.onLocationSelected(positionIndex, floorEntity.locationPosition);
        }
    }

    private void updateSelection(int position) {
        selectedIndex = position;
        // Restyles the existing children without re-inflating, which relies on refreshItems having
        // added one TextView per floor.
        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) itemContainer.getChildAt(i);
            textView.getPaint().setFakeBoldText(selectedIndex == i);
            if (floorEntity != null) {
                if (selectedIndex == i) {
                    textView.setTextColor(Color.parseColor(floorEntity.getSelectedTextColor()));
                } else {
                    textView.setTextColor(Color.parseColor(floorEntity.getDefaultTextColor()));
                }
            }
        }
    }

    public void bindEntity(ToyBrickFloorEntity entity) {
        floorEntity = entity;
        // A null entity or an empty list still replaces floorEntity, but the current items and
        // views stay unchanged.
        if ((entity == null || entity.item_list == null ? 0 : entity.item_list.size()) == 0) {
            return;
        }
        floorItems.clear();
        floorItems.addAll(entity.item_list);
        refreshItems();
    }

    public void selectIndex(int position) {
        // Repeating the current index does nothing. Example: with index 0 selected, selectIndex(2)
        // bolds and recolors item 2 and resets item 0.
        if (position == selectedIndex) {
            return;
        }
        selectedIndex = position;
        updateSelection(position);
    }


    public interface ToyBrickClickListener {

        void onLocationSelected(int itemIndex, int locationIndex);
    }
}
