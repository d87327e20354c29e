/*
 * Vertical panel with a bold title over a wrapping row of spec chips, one chip per SkuEntity, with
 * a single checked index. setData rebuilds the chips with index 0 selected. A click goes through
 * onItemClick to updateCheck, which moves the selected and bold state and notifies the listener,
 * while setCheckPos moves it silently. itemViews mirrors the chips in order, so an index maps
 * directly to its view. A chip is drawn as available when its SKU can be bought, or when sold-out
 * display is on and stockStatus is 1.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.FloatLayout;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择内存
 */
public class ProductChooseStorageView extends LinearLayout {

    public interface PosChangeListener {
        void change(int pos);
    }

    private boolean showSoldOut;
    private FloatLayout flowLayout;

    /**
     * Same order as the flowLayout children, so each chip's tag equals its index in this list.
     */
    private List<View> itemViews = new ArrayList<>();
    private PosChangeListener changeListener;

    /**
     * Index of the chip drawn as selected. setData resets it to 0 to match createItemView, which
     * marks chip 0.
     */
    private int checkPos;

    private int textColorNormal;
    private int textColorDisabled;

    public ProductChooseStorageView(Context context) {
        super(context);
        initLayout();
        initTitle();
        initFlowLayout();
    }

    public ProductChooseStorageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        initTitle();
        initFlowLayout();
    }

    public ProductChooseStorageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        initTitle();
        initFlowLayout();
    }

    /**
     * If no params are set yet, new ones are created. In either case the width fills the parent
     * and the height wraps content.
     */
    private void initLayout() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);

        textColorNormal = getResources().getColor(R.color.black);
        textColorDisabled = getResources().getColor(R.color.store_color_999999);
    }

    private void initTitle() {
        TextView titleTv = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp_36));
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        titleTv.setLayoutParams(layoutParams);
        titleTv.getPaint().setFakeBoldText(true);
        titleTv.setGravity(Gravity.CENTER_VERTICAL);
        titleTv.setTextColor(getResources().getColor(R.color.black));
        titleTv.setTextSize(TextSizeConstants.TITLE);
        titleTv.setText(getResources().getString(R.string.store_storage));
        addView(titleTv);
    }

    private void initFlowLayout() {
        flowLayout = new FloatLayout(getContext());
        flowLayout.setChildHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp_12));
        flowLayout.setChildVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp_8));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_18);
        flowLayout.setLayoutParams(layoutParams);
        addView(flowLayout);
    }

    /**
     * Hides the panel when there is nothing to choose: no data, or a single SKU with an empty
     * spec. Old chips are cleared even for empty data, which returns before checkPos is touched.
     */
    public void setData(List<SkuEntity> data, boolean showSoldOut) {
        if (data == null || data.size() == 0) {
            setVisibility(GONE);
        } else if (data.size() == 1 && TextUtils.isEmpty(data.get(0).spec)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        this.showSoldOut = showSoldOut;

        flowLayout.removeAllViews();
        itemViews.clear();

        if (data == null || data.size() == 0) {
            return;
        }

        // Must be reset before the loop because createItemView hard-selects chip 0. A stale index
        // would make updateCheck unselect the wrong chip later.
        checkPos = 0;

        for (int i = 0; i < data.size(); i++) {
            View itemView = createItemView(data.get(i), i);
            flowLayout.addView(itemView);
            itemViews.add(itemView);
        }
    }

    /**
     * Restores the previous index after a rebuild. With checkPos 2 and a new list of 3, chip 2
     * ends selected. With a list of 2, setCheckPos rejects 2 and chip 0 stays selected.
     */
    public void setDataKeepCheckPos(List<SkuEntity> data, boolean showSoldOut) {
        int pos = checkPos;
        setData(data, showSoldOut);
        setCheckPos(pos);
    }

    /**
     * Bounds-checked selection change that never calls the listener.
     */
    public void setCheckPos(int checkPos) {
        if (itemViews == null || itemViews.size() == 0 || checkPos < 0 || checkPos >= itemViews.size()) {
            return;
        }
        updateCheck(checkPos, false);
    }

    /**
     * Unselects and un-bolds the old chip, then selects and bolds the new one before storing pos.
     * Re-selecting the current chip returns early, so the listener hears only real changes, and
     * only when needNote is true, as for clicks.
     */
    private void updateCheck(int pos, boolean needNote) {
        if (checkPos == pos) {
            return;
        }
        if (checkPos >= 0 && checkPos < itemViews.size()) {
            itemViews.get(checkPos).setSelected(false);
            TextView textView = itemViews.get(checkPos).findViewById(R.id.tv_storage_name);
            textView.getPaint().setFakeBoldText(false);
        }
        if (pos >= 0 && pos < itemViews.size()) {
            itemViews.get(pos).setSelected(true);
            TextView textView = itemViews.get(pos).findViewById(R.id.tv_storage_name);
            textView.getPaint().setFakeBoldText(true);
        }

        this.checkPos = pos;

        if (changeListener != null && needNote) {
            changeListener.change(checkPos);
        }
    }

    private View createItemView(SkuEntity dto, int pos) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_details_storage, flowLayout, false);
        // Unavailable SKUs get the dashed background and grey text, but they keep the click
        // listener and can still be selected.
        view.setBackgroundResource((dto.isCanBuy() || (showSoldOut && dto.stockStatus == 1)) ?
                R.drawable.store_selector_product_details_color : R.drawable.store_selector_product_details_color_dash);
        view.setSelected(pos == 0);
        TextView textView = view.findViewById(R.id.tv_storage_name);
        textView.setTextColor((dto.isCanBuy() || (showSoldOut && dto.stockStatus == 1)) ? textColorNormal : textColorDisabled);
        textView.getPaint().setFakeBoldText(pos == 0);
        textView.setText(dto.spec);

        // The index is stored as the tag and cast back to int in onItemClick.
        view.setTag(pos);
        view.setOnClickListener(this::onItemClick);
        return view;
    }

    private void onItemClick(View view) {
        int pos = (int) view.getTag();
        updateCheck(pos, true);
    }

    public void setChangeListener(PosChangeListener listener) {
        this.changeListener = listener;
    }

    public int getCheckPos() {
        return checkPos;
    }
}
