/*
 * Shows a collapsible single-choice list whose title, row texts and selection callback come from
 * an Adapter. Tapping the title or the arrow toggles expansion; while collapsed, the chosen item's
 * text appears as a description. populate rebuilds the rows and auto-selects when there is exactly
 * one item, and reset clears the choice and the rows. A row click swaps the check icons, notifies
 * the adapter, stores the new position and collapses the list.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.store.R;

public class ProductExchangeDeviceSelectView extends FrameLayout {

    private TextView titleText;
    private ImageView arrowIcon;
    private TextView descriptionText;
    private LinearLayout contentLayout;

    private Adapter adapter;

    /**
     * -1 means nothing is chosen; otherwise it is also the child index of the chosen row in
     * contentLayout.
     */
    private int choicePos = -1;
    private boolean expanded;

    public ProductExchangeDeviceSelectView(Context context) {
        this(context, null);
    }

    public ProductExchangeDeviceSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductExchangeDeviceSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_exchange_device_select, this, false);
        titleText = view.findViewById(R.id.tv_title_select);
        titleText.setOnClickListener(this::onTitleClick);
        arrowIcon = view.findViewById(R.id.iv_select_choice);
        arrowIcon.setOnClickListener(this::onArrowClick);
        descriptionText = view.findViewById(R.id.tv_select_description);
        contentLayout = view.findViewById(R.id.ll_select_content);
        addView(view);
    }

    /**
     * 头部点击事件，用于展开或收起
     */
    private void onTitleClick(View view) {
        expanded = !expanded;
        refreshState();
    }

    /**
     * 箭头点击事件，用于展开或收起
     */
    private void onArrowClick(View view) {
        expanded = !expanded;
        refreshState();
    }

    /**
     * 刷新显示状态
     */
    private void refreshState() {
        // The arrow is turned half a circle while the list is open.
        arrowIcon.setRotation(expanded ? 180 : 0);
        String description = "";
        if (choicePos >= 0 && adapter != null) {
            description = adapter.getItemText(choicePos);
        }
        descriptionText.setText(description);
        // 展开或描述为空时隐藏描述
        descriptionText.setVisibility(expanded || TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        contentLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置 Adapter
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 根据 Adapter 数据填充选择View
     *
     * @param size 选择数量
     */
    public void populate(int size) {
        // With no adapter or no items the whole view is hidden, and the earlier choice and rows
        // are left as they were.
        if (adapter == null || size == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        reset();
        // With one item it is chosen at once and the adapter is told with previous -1 before the
        // rows exist; the row built next is drawn checked because choicePos is already 0.
        if (size == 1) {
            choicePos = 0;
            refreshState();
            adapter.onItemSelected(-1, choicePos);
        }
        titleText.setText(adapter.getTitle());
        contentLayout.removeAllViews();
        // Rows are added in position order, so child index equals position, which onItemClick
        // relies on.
        for (int i = 0; i < size; i++) {
            View view = createItemView(i);
            contentLayout.addView(view);
        }
    }

    /**
     * 创建选择项View
     *
     * @param pos 位置
     * @return 选择项
     */
    private View createItemView(int pos) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_exchange_device_select, contentLayout, false);
        // Without an adapter the row is returned blank, with no tag and no click listener.
        if (adapter == null) {
            return view;
        }
        view.setTag(pos);
        view.setOnClickListener(this::onItemClick);
        TextView content = view.findViewById(R.id.tv_select_item_content);
        ImageView choice = view.findViewById(R.id.iv_select_item_choice);
        content.setText(adapter.getItemText(pos));
        choice.setImageResource(pos == choicePos ? R.drawable.store_common_square_check : R.drawable.store_common_square_uncheck);
        return view;
    }

    /**
     * 选择项点击事件
     *
     * @param view 选择项
     */
    private void onItemClick(View view) {
        // Rows without an Integer tag are ignored.
        if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
            return;
        }
        int newChoice = (int) view.getTag();
        // Clicking the row that is already chosen changes nothing, and the list stays open.
        if (newChoice == choicePos) {
            return;
        }
        ImageView oldIcon = null;
        if (choicePos >= 0) {
            // The old row is found by its position, using the index rule from populate.
            oldIcon = contentLayout.getChildAt(choicePos).findViewById(R.id.iv_select_item_choice);
        }
        ImageView newIcon = (ImageView) contentLayout.getChildAt(newChoice).findViewById(R.id.iv_select_item_choice);
        if (oldIcon != null) {
            // 取消当前选择
            oldIcon.setImageResource(R.drawable.store_common_square_uncheck);
        }
        // 选择新的条目
        newIcon.setImageResource(R.drawable.store_common_square_check);
        if (adapter != null) {
            // The adapter is called before choicePos changes, so getChoicePos() inside the
            // callback still returns the previous position.
            adapter.onItemSelected(choicePos, newChoice);
        }
        choicePos = newChoice;
        // 收起列表
        expanded = false;
        refreshState();
    }

    /**
     * 当前选择的位置
     *
     * @return 选择位置
     */
    public int getChoicePos() {
        return choicePos;
    }

    /**
     * 重置
     */
    public void reset() {
        // Clears the choice, the expansion and the rows, but keeps the adapter and this view's own
        // visibility.
        choicePos = -1;
        expanded = false;
        arrowIcon.setRotation(0);
        descriptionText.setText("");
        descriptionText.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        contentLayout.removeAllViews();
    }

    public interface Adapter {
        /**
         * 获取标题
         *
         * @return 标题
         */
        String getTitle();

        /**
         * 获取选择项的值
         *
         * @param pos 位置
         * @return 项数值
         */
        String getItemText(int pos);

        /**
         * 选择的发生变化
         *
         * @param previous 之前的选择
         * @param current  当前的选择
         */
        void onItemSelected(int previous, int current);
    }
}
