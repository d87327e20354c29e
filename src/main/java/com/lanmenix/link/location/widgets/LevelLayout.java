/*
 * A row of level items. Each item is inflated through ItemLevelLayoutBinding and has a tinted
 * background, a value text, a label and an image. setLevelData throws away and rebuilds every
 * item, reading the showValue and showAllTitle flags as it builds. The two setters store their
 * flag and also apply it at once to the items that already exist, through the bindings list.
 */
package com.lanmenix.link.location.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lanmenix.link.location.R;
import com.lanmenix.link.location.databinding.ItemLevelLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class LevelLayout extends LinearLayout {

    /**
     * Holds one binding per child view, in the same order as the children. The setters go through
     * this list rather than through the child views.
     */
    private List<ItemLevelLayoutBinding> bindings = new ArrayList<>();
    /**
     * A copy of the last data passed to setLevelData.
     */
    private List<Data> dataList = new ArrayList<>();

    private boolean showValue = false;
    private boolean showAllTitle = false;

    public LevelLayout(Context context) {
        this(context, null);
    }

    public LevelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LevelLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
    }

    /**
     * Null or empty data returns early and leaves the current items in place. flag is the index of
     * the one item whose label and image are made visible when showAllTitle is false.
     */
    public void setLevelData(List<Data> data, int flag) {
        if (data == null || data.isEmpty()) {
            return;
        }
        dataList.clear();
        dataList.addAll(data);
        removeAllViews();
        bindings.clear();
        for (int i = 0; i < data.size(); i++) {
            ItemLevelLayoutBinding binding = ItemLevelLayoutBinding.inflate(LayoutInflater.from(getContext()));

            bindings.add(binding);

            // Every item gets weight 1, so the items share the row's space equally.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
            binding.getRoot().setLayoutParams(params);

            addView(binding.getRoot());

            Data d = data.get(i);
            // Data.getColor returns a colour resource id, so it must be resolved before tinting.
            binding.dataValueLayout.getBackground().setTint(getResources().getColor(d.getColor()));
            binding.dataValue.setVisibility(TextUtils.isEmpty(d.getValue()) ? GONE : VISIBLE);
            binding.dataValue.setText(d.getValue());
            // This line overrides the previous one. The value is visible exactly when showValue is
            // true, whatever its text.
            binding.dataValue.setVisibility(showValue ? VISIBLE : GONE);
            binding.labelTv.setText(d.getTitle());
            // When neither branch applies, the label and image keep the visibility the inflated
            // layout gave them.
            if (this.showAllTitle) {
                binding.labelTv.setVisibility(VISIBLE);
                binding.image.setVisibility(VISIBLE);
            } else if (flag == i) {
                binding.labelTv.setVisibility(VISIBLE);
                binding.image.setVisibility(VISIBLE);
            }
        }
    }

    public void setShowAllTitle(boolean showAll) {
        this.showAllTitle = showAll;
        for (ItemLevelLayoutBinding b : bindings) {
            // The images are hidden here even for the flagged item. Passing false also hides every
            // label, including the flagged one.
            b.labelTv.setVisibility(this.showAllTitle ? VISIBLE : GONE);
            b.image.setVisibility(GONE);
        }
    }

    public void setShowDataValue(boolean show) {
        this.showValue = show;
        for (ItemLevelLayoutBinding b : bindings) {
            b.dataValue.setVisibility(this.showValue ? VISIBLE : GONE);
        }
    }


    /**
     * 名称 + 数值 + 颜色
     */
    public static class Data {

        private String title = "";

        private String value = "";

        /**
         * Holds a colour resource id rather than a colour value, so setColor must also be given a
         * resource id.
         */
        private int color = R.color.color_f37316;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
