/*
 * Shows a dialog that slides in from the right and lists filter categories, each with a wrapping
 * row of selectable value chips. Chip taps record chip indexes per category in selectedIndexes.
 * Apply turns those indexes into trimmed copies of the categories, stores them in selectedLabels
 * and hands them to the listener. Clear wipes both records and reports the empty list. A load view
 * overlays the list: setCategoryData hides it once data arrives or shows its no-data state, and a
 * retry tap shows loading before asking the listener to reload. filterLayouts keeps every bound
 * chip row so clearSelection can deselect chips already on screen as well as the recorded state.
 */
package com.rm.store.search.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.util.ScreenUtils;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.FloatLayout;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.search.model.entity.SearchCategoryLabelEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * des:搜索过滤（右侧弹框样式）
 */
public class SearchFilterDialog extends CommonBaseDialog {

    /**
     * Overlay that switches between the loading, no-data and success states; only a non-empty
     * setCategoryData call hides it.
     */
    private LoadBaseView loadView;

    private ContentAdapter contentAdapter;
    /**
     * Every FloatLayout the adapter has bound, each added once; clearSelection walks these to
     * deselect chip views that are already on screen.
     */
    private List<FloatLayout> filterLayouts = new ArrayList<>();
    /**
     * Backing list for the adapter; setCategoryData clears and refills this same list object
     * rather than assigning a new one.
     */
    private List<SearchCategoryLabelEntity> categories = new ArrayList<>();
    /**
     * Result of the last apply: one trimmed copy for each category with at least one chip
     * selected. The same list instance goes to the listener and is returned by getSelectedLabels,
     * so later clears and applies change what callers already hold.
     */
    private List<SearchCategoryLabelEntity> selectedLabels = new ArrayList<>();
    /**
     * Chip indexes selected in each category object, recorded as taps happen; bindItem reads them
     * to restore chip state and collectSelectedLabels reads them on apply.
     */
    private final Map<SearchCategoryLabelEntity, Set<Integer>> selectedIndexes = new HashMap<>();
    private SearchFilterChangeListener changeListener;

    public SearchFilterDialog(@NonNull Context context) {
        super(context);
        Window window = getWindow();
        // getWindow can return null, and then the dialog opens without the custom slide animation.
        if (window != null) {
            WindowManager.LayoutParams windowsLayoutParams = window.getAttributes();
            //从右侧滑入动画
            windowsLayoutParams.windowAnimations = R.style.rmbase_DialogAnimTranslateFromRight;
        }
        setCancelable(true);
        // initView assigns contentAdapter and loadView, so setCategoryData and the state helpers
        // work only after the constructor has returned.
        setContentView(initView());
    }

    @Override
    public View initView() {
        // Inflated with no parent, so the root's own layout_ attributes are not applied; a tap on
        // the root outside its children counts as a background tap.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_search_filter, null, false);
        //背景
        contentView.setOnClickListener(this::onBackgroundClick);
        // loadView
        loadView = contentView.findViewById(R.id.view_base);
        loadView.getErrorTryView().setOnClickListener(this::onErrorRetry);
        // recyclerView
        RecyclerView rvSearchList = contentView.findViewById(R.id.rv_search_filter_list);
        rvSearchList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built over the categories field, and setCategoryData refills that same
        // list before notifying it.
        contentAdapter = new ContentAdapter(getContext(), R.layout.store_item_search_filter, categories);
        rvSearchList.setAdapter(contentAdapter);
        //底部
        contentView.<Button>findViewById(R.id.btn_search_filter_apply).setOnClickListener(this::onApplyClick);
        contentView.<ImageView>findViewById(R.id.iv_search_filter_del).setOnClickListener(this::onClearClick);
        return contentView;
    }

    /**
     * 背景点击事件
     *
     * @param view
     */
    private void onBackgroundClick(View view) {
        // Cancels first. Taps that were never applied are dropped only when nothing has been
        // applied yet. If an earlier apply left selectedLabels non-empty, selectedIndexes keeps
        // the latest taps, including any made after that apply.
        cancel();
        if (selectedLabels.isEmpty()) {
            clearSelection();
        }
    }

    /**
     * 页面加载失败点击事件
     *
     * @param view
     */
    private void onErrorRetry(View view) {
        // Without a listener nothing can reload the data, so the tap is ignored and the error
        // state stays.
        if (changeListener != null) {
            showLoading();
            changeListener.onRetry();
        }
    }

    /**
     * 应用按钮点击事件
     *
     * @param view
     */
    private void onApplyClick(View view) {
        // Collecting also notifies the listener, so that callback runs before the dialog is
        // cancelled.
        collectSelectedLabels();
        cancel();
    }

    /**
     * 清除按钮点击事件
     *
     * @param view
     */
    private void onClearClick(View view) {
        // Resets the chips and both selection records, then reports the now empty selectedLabels;
        // unlike Apply, this leaves the dialog open.
        clearSelection();
        if (changeListener != null) {
            changeListener.onFilterChanged(selectedLabels);
        }
    }

    /**
     * 内容适配器
     */
    private class ContentAdapter extends CommonAdapter<SearchCategoryLabelEntity> {

        public ContentAdapter(Context context, int layoutId, List<SearchCategoryLabelEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SearchCategoryLabelEntity categoryEntity, int position) {
            bindItem(holder, categoryEntity, position);
        }

        /**
         * 绑定 item
         *
         * @param holder
         * @param categoryEntity
         * @param position
         */
        protected void bindItem(ViewHolder holder, SearchCategoryLabelEntity categoryEntity, int position) {
            holder.setText(R.id.tv_title, categoryEntity.title);
            //参数
            FloatLayout flContent = holder.getView(R.id.fl_content);
            // Both chip spacings are 12dp, converted to whole pixels.
            int crossInterval = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_12);
            flContent.setChildHorizontalSpacing(crossInterval);
            int mainInterval = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_12);
            flContent.setChildVerticalSpacing(mainInterval);
            // Params are rebuilt on every bind to give the chip row a 10dp top margin below the
            // title.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);
            flContent.setLayoutParams(layoutParams);
            // The tag links the row to its category, so toggleSelected knows which set in
            // selectedIndexes to update.
            flContent.setTag(categoryEntity);
            // Recycled rows come through here again and again; the contains check keeps each
            // FloatLayout in filterLayouts only once.
            if (!filterLayouts.contains(flContent)) {
                filterLayouts.add(flContent);
            }
            //子条目
            flContent.removeAllViews();
            // Chips are recreated on every bind and their selected state is restored from
            // selectedIndexes, so a recycled row shows this category's taps and not those of the
            // category it showed before. A null set means no chip in this category has been
            // tapped.
            Set<Integer> selected = selectedIndexes.get(categoryEntity);
            for (int index = 0; index < categoryEntity.categoryValue.size(); index++) {
                View subItemView = createSubItemView(categoryEntity.categoryValue.get(index), flContent);
                subItemView.setSelected(selected != null && selected.contains(index));
                flContent.addView(subItemView);
            }
        }

        /**
         * 子条目
         *
         * @param value 数据
         * @return 子条目视图
         */
        private View createSubItemView(String value, FloatLayout floatLayout) {
            // Inflated against the row so its layout attributes resolve, but left unattached;
            // bindItem sets its selected state and then adds it.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_search_filter_subitem, floatLayout, false);

            itemView.setBackgroundResource(R.drawable.store_selector_product_details_color);

            TextView textView = itemView.findViewById(R.id.tv_storage_name);
            textView.setText(value);
            textView.setMaxLines(2);
            textView.setGravity(Gravity.CENTER);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // The cast requires the text view in the subitem layout to have FrameLayout params.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            // Every chip gets a fixed width of a quarter of ScreenUtils.getScreenWidth(), so chips line up
            // regardless of text. Text longer than two lines is ellipsized.
            layoutParams.width = ScreenUtils.getScreenWidth() / 4;
            textView.setLayoutParams(layoutParams);
            itemView.setOnClickListener(this::toggleSelected);
            return itemView;
        }

        /**
         * 子条目点击选中
         *
         * @param v
         */
        private void toggleSelected(View v) {
            // The chip is flipped first so that the recorded set below matches what is on screen.
            v.setSelected(!v.isSelected());
            ViewGroup parent = (ViewGroup) v.getParent();
            // The parent is the FloatLayout that bindItem tagged with this chip's category.
            SearchCategoryLabelEntity categoryEntity = (SearchCategoryLabelEntity) parent.getTag();
            Set<Integer> selected = selectedIndexes.get(categoryEntity);
            if (selected == null) {
                selected = new HashSet<>();
                selectedIndexes.put(categoryEntity, selected);
            }
            // The child index equals the value's position in categoryValue because bindItem adds
            // chips in list order; tapping the third chip records index 2.
            int index = parent.indexOfChild(v);
            if (v.isSelected()) {
                selected.add(index);
            } else {
                selected.remove(index);
            }
        }
    }

    /**
     * 设置分类数据
     */
    public void setCategoryData(List<SearchCategoryLabelEntity> labels) {
        // On null or empty input the previous categories stay in the list, and the no-data state
        // covers them.
        if (labels == null || labels.isEmpty()) {
            showError();
            return;
        }
        categories.clear();
        categories.addAll(labels);
        contentAdapter.notifyDataSetChanged();
        // Hides the overlay. Selections recorded against earlier category objects are kept.
        showEmptyState();
    }

    /**
     * 获取当前选中的标签组
     *
     * @return List<SearchCategoryLabelEntity>
     */
    public List<SearchCategoryLabelEntity> getSelectedLabels() {
        return selectedLabels;
    }

    /**
     * 过滤监听事件
     *
     * @param changeListener 监听
     */
    public void setSearchFilterChangeListener(SearchFilterChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 收集选中的子条目数据
     */
    private void collectSelectedLabels() {
        // The selection is rebuilt from the recorded chip states on every apply, so nothing
        // from an earlier apply carries over. Categories with nothing selected are left out
        // entirely.
        selectedLabels.clear();

        for (int i = 0; i < categories.size(); i++) {
            List<String> selectedValues = new ArrayList<>();
            List<Integer> selectedTypes = new ArrayList<>();
            // This relies on recorded index j being categoryValue j, because bindItem adds
            // children in list order.
            SearchCategoryLabelEntity categoryEntity = categories.get(i);
            // This is null when no chip of the category was tapped, and then every value below is
            // skipped.
            Set<Integer> selectedIndexSet = selectedIndexes.get(categoryEntity);

            // 遍历所有标签，检查 selected 状态
            for (int j = 0; j < categoryEntity.categoryValue.size(); j++) {
                if (selectedIndexSet != null && selectedIndexSet.contains(j)) {
                    String value = categoryEntity.categoryValue.get(j);
                    selectedValues.add(value);
                    // The type is taken at the same index as the value, so both lists in the copy
                    // stay aligned; with no type list the copy gets an empty one. Example: values
                    // [A, B, C] with indexes {0, 2} give values [A, C] and types [t0, t2].
                    if (categoryEntity.categoryItemType != null) {
                        Integer itemType = categoryEntity.categoryItemType.get(j);
                        selectedTypes.add(itemType);
                    }
                }
            }

            if (!selectedValues.isEmpty()) {
                SearchCategoryLabelEntity originalCategoryEntity = categories.get(i);
                // A new entity holds only the selected values, so the category in categories stays
                // whole for the next bind.
                SearchCategoryLabelEntity categoryEntityCopy = new SearchCategoryLabelEntity();
                categoryEntityCopy.title = originalCategoryEntity.title;
                categoryEntityCopy.categoryType = originalCategoryEntity.categoryType;
                categoryEntityCopy.categoryValue = selectedValues;
                categoryEntityCopy.categoryItemType = selectedTypes;
                selectedLabels.add(categoryEntityCopy);
            }
        }
        // The listener receives the shared selectedLabels list itself, not a copy.
        if (changeListener != null) {
            changeListener.onFilterChanged(selectedLabels);
        }
    }

    /**
     * 清空选中
     */
    public void clearSelection() {
        // Only rows the adapter has bound are reset on screen. Rows not yet built will read the
        // cleared selectedIndexes when bindItem creates their chips.
        for (FloatLayout filterLayout : filterLayouts) {
            for (int i = 0; i < filterLayout.getChildCount(); i++) {
                filterLayout.getChildAt(i).setSelected(false);
            }
        }
        selectedIndexes.clear();
        selectedLabels.clear();
    }

    private void showLoading() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    private void showError() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
    }

    /**
     * Despite its name, this hides the overlay and sets the success state; setCategoryData calls
     * it after data arrives.
     */
    private void showEmptyState() {
        loadView.setVisibility(View.GONE);
        loadView.showWithState(LoadBaseView.SUCCESS);
    }

    /**
     * Callbacks for the dialog's host. onRetry runs after a retry tap, once loading is already
     * showing. onFilterChanged runs after Apply or Clear and receives the shared selection list.
     */
    public interface SearchFilterChangeListener {

        /**
         * 失败重试
         */
        void onRetry();

        /**
         * 筛选变更回调
         *
         * @param selectedLabels
         */
        void onFilterChanged(List<SearchCategoryLabelEntity> selectedLabels);
    }
}
