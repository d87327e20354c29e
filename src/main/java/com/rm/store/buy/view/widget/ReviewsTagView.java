/*
 * Lays out review tags as a flowing row of styled TextViews, showing at most maxCount of them (3
 * by default) and hiding itself when there are none. setData keeps every entity but creates views
 * only for the first maxCount, using the current style fields, so styling must be set before
 * setData. Selection lives in each entity's check flag, mirrored to the child's selected state.
 * Selection is off by default; single mode tracks checkedIndex, and multiple mode caps the count
 * at selectLimit when that is positive. Every tag click goes through setChecked, which toggles the
 * flag and notifies the listener.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.util.ToastUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.FloatLayout;
import com.rm.store.R;
import com.rm.store.buy.model.entity.ReviewsTagEntity;

import java.util.ArrayList;
import java.util.List;

public class ReviewsTagView extends FloatLayout {
    /**
     * Upper bound on how many tag views are created; it also bounds the clearing loop in multiple
     * mode.
     */
    private int maxCount;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private float tagTextSize;
    private boolean tagBold;
    private ColorStateList tagTextColor;
    private int tagBackground;
    private int tagMaxWidth;

    private int selectMode = SELECT_MODE_OFF;
    private static final int SELECT_MODE_OFF = 0;
    private static final int SELECT_MODE_SINGLE = 1;
    private static final int SELECT_MODE_MULTIPLE = 2;

    /**
     * Zero or less means no limit, because multiple mode only checks the limit when it is
     * positive.
     */
    private int selectLimit = -1;
    /**
     * Position of the one checked tag in single mode, or -1 when none is checked.
     */
    private int checkedIndex = -1;

    /**
     * Holds every entity passed to setData, including those beyond maxCount that get no view.
     */
    private List<ReviewsTagEntity> entities;

    private SelectChangeListener selectChangeListener;

    public ReviewsTagView(Context context) {
        this(context, null);
    }

    public ReviewsTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewsTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        entities = new ArrayList<>();
        initAttributes();
        // The view stays hidden until setData adds at least one tag.
        this.setVisibility(GONE);
    }

    /**
     * 初始化默认属性
     */
    private void initAttributes() {
        this.setChildHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp_12));
        this.setChildVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp_8));
        maxCount = 3;
        paddingLeft = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        paddingTop = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        paddingRight = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        paddingBottom = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        tagTextSize = TextSizeConstants.TAG_TEXT_SIZE;
        tagTextColor = getResources().getColorStateList(R.color.store_color_666666);
        tagBackground = R.drawable.store_common_radius100_f7f7f7;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<ReviewsTagEntity> data) {
        // Empty input only hides the view; earlier children and entities are kept.
        if (data == null || data.size() == 0) {
            this.setVisibility(GONE);
            return;
        }
        this.removeAllViews();
        // The index is reset before rebuilding, because old positions no longer match the new
        // children.
        checkedIndex = -1;
        entities.clear();
        entities.addAll(data);
        // Example: with maxCount 3 and 5 tags, views are created for positions 0 to 2 only.
        int count = Math.min(maxCount, data.size());
        for (int i = 0; i < count; i++) {
            ReviewsTagEntity entity = data.get(i);
            this.addView(createTagView(entity, i));
        }
        if (getChildCount() > 0) {
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * 创建view
     *
     * @param entity
     * @param index
     * @return
     */
    private View createTagView(ReviewsTagEntity entity, int index) {
        TextView textView = new TextView(this.getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        textView.setTextSize(tagTextSize);

        textView.setTextColor(tagTextColor);

        textView.setSingleLine();

        textView.getPaint().setFakeBoldText(tagBold);

        textView.setEllipsize(TextUtils.TruncateAt.END);

        // The default of zero leaves the width unbounded; long text is cut with an ellipsis on one
        // line.
        if (tagMaxWidth > 0) {
            textView.setMaxWidth(tagMaxWidth);
        }

        textView.setBackgroundResource(tagBackground);
        textView.setText(entity.getContentWithCount());
        // The position is captured so that a click maps to the same index in entities and in the
        // child list.
        textView.setOnClickListener(v -> onTagClick(index, v));
        return textView;
    }

    private void onTagClick(int index, View v) {
        selectTag(index);
    }

    /**
     * Gets the same styling as a tag view but no text, background or click handler.
     */
    public View getNullItemView() {
        TextView textView = new TextView(this.getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        textView.setTextSize(tagTextSize);

        textView.setTextColor(tagTextColor);

        textView.setSingleLine();

        textView.getPaint().setFakeBoldText(tagBold);

        textView.setEllipsize(TextUtils.TruncateAt.END);

        if (tagMaxWidth > 0) {
            textView.setMaxWidth(tagMaxWidth);
        }

        return textView;
    }


    /**
     * 获取所有已选项
     *
     * @return
     */
    public List<ReviewsTagEntity> getCheck() {
        // Scans every stored entity, so an entity beyond maxCount counts if its check flag is
        // already set.
        List<ReviewsTagEntity> checkTags = new ArrayList<>();
        for (ReviewsTagEntity entity : entities) {
            if (entity.check) {
                checkTags.add(entity);
            }
        }
        return checkTags;
    }

    /**
     * Stored as a float and applied by TextView.setTextSize, which reads it in sp.
     */
    public ReviewsTagView setTagTextSize(int tagTextSize) {
        this.tagTextSize = tagTextSize;
        return this;
    }

    public ReviewsTagView setTagTextColor(int tagTextColor) {
        // Takes a color resource id and resolves it here to a color state list.
        this.tagTextColor = getResources().getColorStateList(tagTextColor);
        return this;
    }

    public ReviewsTagView setTagPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        return this;
    }

    public ReviewsTagView setTagBold(boolean tagBold) {
        this.tagBold = tagBold;
        return this;
    }

    public ReviewsTagView setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ReviewsTagView setTagBackground(int tagBackground) {
        this.tagBackground = tagBackground;
        return this;
    }

    /**
     * Example: selectable true with multiMode false gives single mode, and selectable false gives
     * off whatever multiMode is.
     */
    public ReviewsTagView setSelectMode(boolean selectable, boolean multiMode) {
        this.selectMode = !selectable ? SELECT_MODE_OFF :
                !multiMode ? SELECT_MODE_SINGLE : SELECT_MODE_MULTIPLE;
        return this;
    }

    public ReviewsTagView setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
        return this;
    }

    public void selectTag(int index) {
        setChecked(index, true);
    }

    /**
     * 选中选项
     *
     * @param index
     * @param notify 是否通知
     */
    public void setChecked(int index, boolean notify) {
        // Ignores negative indexes and any call made before a tag view exists.
        if (index < 0 || entities == null || entities.size() == 0 || getChildCount() == 0) {
            return;
        }

        if (selectMode == SELECT_MODE_OFF) {
            return;
        }

        if (selectMode == SELECT_MODE_SINGLE) {
            // In single mode, tapping the already checked tag does nothing, so a tap cannot
            // uncheck it.
            if (checkedIndex == index) {
                return;
            } else if (checkedIndex >= 0) {
                // The previous tag is cleared first, so the toggle below turns the new tag on when
                // its flag was false.
                clearSelection();
            }
            checkedIndex = index;
        }

        ReviewsTagEntity tagEntity = entities.get(index);

        // Only adding is limited, and unchecking a tag is always allowed. Example: with a limit of
        // 2 and two tags checked, a third tap shows the limit toast and changes nothing.
        if (selectMode == SELECT_MODE_MULTIPLE && !tagEntity.check &&
                selectLimit > 0 && getCheck().size() >= selectLimit) {
            ToastUtils.show(String.format(getContext().getString(R.string.store_reviews_select_tag_limit_text), selectLimit));
            return;
        }
        if (getChildAt(index) != null) {
            // Flips the flag and mirrors it onto the child's selected state.
            tagEntity.check = !tagEntity.check;
            getChildAt(index).setSelected(tagEntity.check);
        }
        // Passing notify as false lets callers change the selection without a callback; the
        // listener receives the entity after its flag has changed.
        if (selectChangeListener != null && notify) {
            selectChangeListener.onClick(tagEntity);
        }
    }

    public void clearSelection() {
        // Single mode clears only the tracked tag, and multiple mode walks the displayed tags. In
        // off mode only checkedIndex is reset.
        if (selectMode == SELECT_MODE_SINGLE && checkedIndex >= 0 && getChildAt(checkedIndex) != null) {
            entities.get(checkedIndex).check = false;
            getChildAt(checkedIndex).setSelected(false);
        } else if (selectMode == SELECT_MODE_MULTIPLE) {
            int count = Math.min(maxCount, entities.size());
            for (int i = 0; i < count; i++) {
                if (entities.get(i).check && getChildAt(i) != null) {
                    entities.get(i).check = false;
                    getChildAt(i).setSelected(false);
                }
            }
        }
        checkedIndex = -1;
    }

    public void setSelectChangeListener(SelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public interface SelectChangeListener {
        void onClick(ReviewsTagEntity tag);
    }
}
