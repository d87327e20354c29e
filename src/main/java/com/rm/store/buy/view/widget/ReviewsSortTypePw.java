/*
 * Shows a popup with three review sort choices and reports the one picked. The option views, the
 * titles and the sort codes are parallel lists filled in the same order, so one index picks a
 * view, a title and a code. Index 0 is recommended with code 1, index 1 is most recent with code
 * 2, and index 2 is hottest with code 3. A tap recolors the old and the new option, stores the
 * index, notifies the listener and closes the popup.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rm.store.R;

import java.util.ArrayList;

/**
 * 评论排序
 */
public class ReviewsSortTypePw extends PopupWindow {
    private Context context;
    /**
     * Index into tabViews, titles and sortTypes; it starts on the recommended option.
     */
    private int selectedIndex = 0;
    private ArrayList<TextView> tabViews;
    private ArrayList<String> titles;
    private ArrayList<Integer> sortTypes;

    public ReviewsSortTypePw(Context context) {
        super(context);
        this.context = context;
        initData();
        initPopup();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titles = new ArrayList<>();
        titles.add(context.getResources().getString(R.string.store_recommended_review));
        titles.add(context.getResources().getString(R.string.store_most_recent));
        titles.add(context.getResources().getString(R.string.store_hottest));
        sortTypes = new ArrayList<>();
        // Each code is its index plus one, and this code is what the listener receives as
        // sortType.
        sortTypes.add(1);
        sortTypes.add(2);
        sortTypes.add(3);
    }

    private void initPopup() {
        setContentView(createContentView());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable together lets a tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // The alpha byte is zero, so this background draws nothing.
        setBackgroundDrawable(new ColorDrawable(0xffffff));
    }

    private View createContentView() {
        // Views are added to tabViews in the same order as titles, and selectType relies on that
        // order.
        View view = LayoutInflater.from(context).inflate(R.layout.store_popupwindow_reviews_sort_type, null, false);
        tabViews = new ArrayList<>();
        TextView tv_sort_recommended = view.findViewById(R.id.tv_sort_recommended);
        tv_sort_recommended.setOnClickListener(v -> onRecommendedClick(v));
        tabViews.add(tv_sort_recommended);
        TextView tv_sort_most_resent = view.findViewById(R.id.tv_sort_most_resent);
        tv_sort_most_resent.setOnClickListener(v -> onMostRecentClick(v));
        tabViews.add(tv_sort_most_resent);
        TextView tv_sort_hottest = view.findViewById(R.id.tv_sort_hottest);
        tv_sort_hottest.setOnClickListener(v -> onHottestClick(v));
        tabViews.add(tv_sort_hottest);
        return view;
    }

    /**
     * 推荐
     *
     * @param view
     */
    private void onRecommendedClick(View view) {
        selectType(0);
    }

    /**
     * 最近
     *
     * @param view
     */
    private void onMostRecentClick(View view) {
        selectType(1);
    }

    /**
     * 最热
     *
     * @param view
     */
    private void onHottestClick(View view) {
        selectType(2);
    }

    /**
     * 选中某个选项
     *
     * @param index
     */
    private void selectType(int index) {
        if (tabViews == null || tabViews.size() == 0) {
            return;
        }
        if (selectedIndex < 0 || selectedIndex >= tabViews.size()) {
            return;
        }
        if (index < 0 || index >= tabViews.size()) {
            return;
        }
        // The previous option turns grey before the new one turns black, so reselecting the same
        // option leaves it black. The listener is still notified and the popup still closes.
        tabViews.get(selectedIndex).setTextColor(context.getResources().getColor(R.color.store_color_999999));
        tabViews.get(index).setTextColor(context.getResources().getColor(R.color.black));
        this.selectedIndex = index;
        if (typeChangListener != null) {
            // selectedIndex equals index at this point, so the title and the code come from the
            // same position. For example, tapping hottest passes its title and 3.
            typeChangListener.onChange(titles.get(index), sortTypes.get(selectedIndex));
        }
        dismiss();
    }

    private OnTypeChangListener typeChangListener;

    public void setOnTypeChangListener(OnTypeChangListener typeChangListener) {
        this.typeChangListener = typeChangListener;
    }

    public interface OnTypeChangListener {
        void onChange(String title, int sortType);
    }
}
