/*
 * Builds a vertical list of rows, each an icon, a title and a description, inside this
 * ConstraintLayout. setItems defers the rebuild with post; the rebuild clears all children, and
 * each item gets an ItemRow that adds three views with generated ids, fills them and adds its
 * constraints to one shared ConstraintSet. Each row's title hangs below the previous row's
 * description, the first below the parent's top. The set is applied once, after every view has
 * been added.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.lanmenix.iot.common.R;

import java.util.List;

/**
 * 饼图下方具体统计值view
 */
public class PieChartDetailView extends ConstraintLayout {
    public PieChartDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    private void rebuildItems(List<DetailItem> items) {
        buildRows(items);
    }

    public void setItems(List<DetailItem> items) {
        // The list is read when the posted task runs, so changes made to it before then are shown.
        post(() -> rebuildItems(items));
    }

    private void buildRows(List<DetailItem> items) {
        // Earlier rows are dropped on each rebuild; an empty list leaves the layout empty and
        // applies an empty set.
        this.removeAllViews();
        // The first title is tied to the parent's top.
        int firstId = ConstraintSet.PARENT_ID;

        ConstraintSet set = new ConstraintSet();
        ItemRow row;
        for (DetailItem item : items) {
            row = new ItemRow(this, getContext());
            row.bind(item);
            row.applyConstraints(set, firstId);
            // Chains the rows: the next title is constrained below this description.
            firstId = row.getDescId();
        }
        // Applied after all rows are added, since the constraints point at views by id and those
        // views must already be children.
        set.applyTo(this);
    }

    private static class ItemRow {

        ItemRow(ConstraintLayout parent, Context context) {
            this.context = context;
            addIconView(parent);
            addTitleView(parent);
            addDescView(parent);
        }

        void bind(DetailItem item) {
            // The icon is set as a background, so it is stretched to the square size given in
            // constrainIcon.
            iconView.setBackgroundResource(item.iconRes);
            titleView.setText(item.titleRes);
            descView.setText(item.description);
        }

        int getDescId() {
            return descView.getId();
        }

        void applyConstraints(ConstraintSet set, int firstId) {
            constrainIcon(set);
            constrainTitle(set, firstId);
            constrainDesc(set);
        }

        private void constrainIcon(ConstraintSet set) {
            int iconSize = context.getResources().getDimensionPixelOffset(R.dimen.sw_dp_12);
            set.constrainWidth(iconView.getId(), iconSize);
            set.constrainHeight(iconView.getId(), iconSize);
            set.connect(iconView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            // Tying both the top and the bottom to the title centres the icon on the title line.
            set.connect(iconView.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.TOP);
            set.connect(iconView.getId(), ConstraintSet.BOTTOM, titleView.getId(), ConstraintSet.BOTTOM);
        }

        private void constrainTitle(ConstraintSet set, int firstId) {
            set.constrainWidth(titleView.getId(), LayoutParams.WRAP_CONTENT);
            set.constrainHeight(titleView.getId(), LayoutParams.WRAP_CONTENT);
            // Only the first row sits flush with the parent top; later rows keep a sw_dp_16 gap
            // below the previous description.
            if (firstId == ConstraintSet.PARENT_ID) {
                set.connect(titleView.getId(), ConstraintSet.TOP, firstId, ConstraintSet.TOP);
            } else {
                set.connect(titleView.getId(), ConstraintSet.TOP, firstId, ConstraintSet.BOTTOM, context.getResources().getDimensionPixelOffset(com.lanmenix.iot.bracelet.R.dimen.sw_dp_16));
            }
            set.connect(titleView.getId(), ConstraintSet.START, iconView.getId(), ConstraintSet.END, context.getResources().getDimensionPixelOffset(com.lanmenix.iot.bracelet.R.dimen.sw_dp_2));
        }

        private void constrainDesc(ConstraintSet set) {
            set.constrainWidth(descView.getId(), LayoutParams.WRAP_CONTENT);
            set.constrainHeight(descView.getId(), LayoutParams.WRAP_CONTENT);
            set.connect(descView.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, context.getResources().getDimensionPixelOffset(com.lanmenix.iot.bracelet.R.dimen.sw_dp_4));
            // Aligning to the title's start puts the description under the title text, not under
            // the icon.
            set.connect(descView.getId(), ConstraintSet.START, titleView.getId(), ConstraintSet.START);
        }

        private void addIconView(ConstraintLayout parent) {
            iconView = new View(context);
            // ConstraintSet addresses views by id, so each view needs a unique id.
            iconView.setId(View.generateViewId());
            parent.addView(iconView);
        }

        private void addTitleView(ConstraintLayout parent) {
            titleView = new TextView(context);
            titleView.setId(View.generateViewId());
            titleView.setTextColor(Color.BLACK);
            // The unit is sp; the description keeps the default text size.
            titleView.setTextSize(12);
            titleView.setIncludeFontPadding(false);
            parent.addView(titleView);
        }

        private void addDescView(ConstraintLayout parent) {
            descView = new TextView(context);
            descView.setId(View.generateViewId());
            descView.setTextColor(Color.BLACK);
            parent.addView(descView);
        }

        private View iconView;
        private TextView titleView;
        private TextView descView;
        private final Context context;
    }

    public static class DetailItem {
        public DetailItem(@DrawableRes int iconRes, @StringRes int titleRes, CharSequence description) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.description = description;
        }

        int iconRes;
        int titleRes;
        CharSequence description;
    }
}
