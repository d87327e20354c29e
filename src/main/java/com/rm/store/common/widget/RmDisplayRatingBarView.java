/*
 * Draws a read-only five-star rating as two overlapping rows of star images inside this
 * FrameLayout. Each constructor reads the sizes first, then fixes this view's width, then inflates
 * the rows, because both later steps use starImageSize, starPadding and totalWidth. The row held
 * in normalLayout is narrowed by setScore to a pixel width, so only its leading stars, or part of
 * one, show over the full-width row held in scoreLayout. The two image setters choose which
 * drawable each row shows.
 */
package com.rm.store.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rm.base.util.SizeUtils;
import com.rm.store.R;

public class RmDisplayRatingBarView extends FrameLayout {

    /**
     * Row whose width setScore changes to show the score; its children take the drawable from
     * setStartImage.
     */
    private LinearLayout normalLayout;

    /**
     * Row kept at totalWidth for the whole bar; its children take the drawable from
     * setStartNormalImage.
     */
    private LinearLayout scoreLayout;

    //总宽度，星星走满后的宽度
    private float totalWidth;
    //星星size
    private float starImageSize;
    //星星间距
    private float starPadding;
    //星星步长
    private float starStep;

    public RmDisplayRatingBarView(Context context) {
        super(context);
        //初始化布局参数
        initAttributes(context, null);
        //更新总laytou参数
        updateLayoutParams();
        //添加startView
        initStarViews();
    }

    public RmDisplayRatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化布局参数
        initAttributes(context, attrs);
        //更新总laytou参数
        updateLayoutParams();
        //添加startView
        initStarViews();

    }

    public RmDisplayRatingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化布局参数
        initAttributes(context, attrs);
        //更新总laytou参数
        updateLayoutParams();
        //添加startView
        initStarViews();
    }

    /**
     * 属性初始化
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        // Without XML attributes the stars are 10dp with 2.5dp gaps, and the starting score is 0.
        if (attrs == null) {
            starImageSize = SizeUtils.dp2px(10.0f);
            starPadding = SizeUtils.dp2px(2.5f);
            starStep = 0;
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
            // These fallbacks convert dp to pixels, the same as the attrs == null branch.
            starImageSize = typedArray.getDimension(R.styleable.RatingBar_starImageSize, SizeUtils.dp2px(10.0f));
            starPadding = typedArray.getDimension(R.styleable.RatingBar_starPadding, SizeUtils.dp2px(2.5f));
            // starStep is the initial score that initStarViews passes to setScore; its default of
            // 0 gives a lit row of width 0.
            starStep = typedArray.getFloat(R.styleable.RatingBar_starStep, 0);
            typedArray.recycle();
        }
        // Five stars plus four gaps; with the default sizes this is 5 * 10dp + 4 * 2.5dp = 60dp,
        // held here in pixels.
        totalWidth = starImageSize * 5 + starPadding * 4;
    }

    /**
     * 更新总laytou参数
     */
    private void updateLayoutParams() {
        ViewGroup.LayoutParams params = getLayoutParams();
        FrameLayout.LayoutParams layoutParams;
        // The width is pinned to totalWidth cut to whole pixels, so the bar is exactly as wide as
        // its stars. The height wraps the star rows.
        if (params == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    (int) totalWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        } else {
            layoutParams = (FrameLayout.LayoutParams) params;
            layoutParams.width = (int) totalWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * 添加空星和发光星的父layout
     */
    private void initStarViews() {
        // Inflated with no parent, so the root gets its params only when addView attaches it
        // below. The two rows are then looked up by id in the inflated tree.
        View layout = LayoutInflater.from(getContext())
                .inflate(R.layout.store_view_rm_display_rating_bar, null, false);
        normalLayout = layout.findViewById(R.id.ll_score);
        int starCount = normalLayout.getChildCount();
        for (int i = 0; i < starCount; i++) {
            View child = normalLayout.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            LinearLayout.LayoutParams slp;
            if (layoutParams == null) {
                slp = new LinearLayout.LayoutParams((int) starImageSize, (int) starImageSize);
            } else {
                slp = (LinearLayout.LayoutParams) layoutParams;
                slp.width = (int) starImageSize;
                slp.height = (int) starImageSize;
            }
            // Only the stars after the first get a left margin of starPadding, so a row of five
            // stars has four gaps and matches totalWidth.
            if (i > 0) {
                slp.setMargins((int) starPadding, 0, 0, 0);
            }
            child.setLayoutParams(slp);
        }
        // This row gets the same per-star sizing and also an explicit totalWidth. The other row's
        // width is left for setScore to set.
        scoreLayout = layout.findViewById(R.id.ll_normal);
        FrameLayout.LayoutParams layoutParams = null;
        ViewGroup.LayoutParams params = scoreLayout.getLayoutParams();
        if (params == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    (int) totalWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        } else {
            layoutParams = (FrameLayout.LayoutParams) params;
            layoutParams.width = (int) totalWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        scoreLayout.setLayoutParams(layoutParams);
        starCount = scoreLayout.getChildCount();
        for (int i = 0; i < starCount; i++) {
            View child = scoreLayout.getChildAt(i);

            LinearLayout.LayoutParams slp;
            ViewGroup.LayoutParams sp = child.getLayoutParams();
            if (sp == null) {
                slp = new LinearLayout.LayoutParams((int) starImageSize, (int) starImageSize);
            } else {
                slp = (LinearLayout.LayoutParams) sp;
                slp.width = (int) starImageSize;
                slp.height = (int) starImageSize;
            }
            if (i > 0) {
                slp.setMargins((int) starPadding, 0, 0, 0);
            }
            child.setLayoutParams(slp);
        }
        //添加到父类中
        addView(layout);
        //赋值分数
        setScore(starStep);
    }

    /**
     * 设置分数星的资源
     *
     * @param resId
     */
    public void setStartImage(int resId) {
        int starCount = normalLayout == null ? 0 : normalLayout.getChildCount();
        // With no row or no children there is nothing to change, so the method returns early.
        if (starCount == 0) {
            return;
        }
        for (int i = 0; i < starCount; i++) {
            View child = normalLayout.getChildAt(i);
            // Children that are not ImageViews are skipped and keep their content.
            if (child instanceof ImageView) {
                ((ImageView) child).setImageResource(resId);
            }
        }
    }

    /**
     * 设置普通星的资源
     *
     * @param resId
     */
    public void setStartNormalImage(int resId) {
        int starCount = scoreLayout == null ? 0 : scoreLayout.getChildCount();
        if (starCount == 0) {
            return;
        }
        for (int i = 0; i < starCount; i++) {
            View child = scoreLayout.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageResource(resId);
            }
        }
    }

    /**
     * 改变分数
     *
     * @param score
     */
    public void setScore(float score) {
        //小于下标
        if (score < 0.0f) {
            // The score is clamped to 0..5, so only the five bands below and the full-width
            // fallback can be reached.
            score = 0;
        }
        //大于最大值
        if (score > 5.0f) {
            score = 5;
        }
        //获取发光layout的布局参数
        FrameLayout.LayoutParams layoutParams = null;
        int showWidth = 0;
        // Each band adds the filled fraction of the current star to the width of the stars already
        // passed, minus that band's own fixed offset. For example, with starImageSize 10 px and
        // starPadding 2.5 px, a score of 1.5 gives 0.5 * 10 + 10 + 2.5 - 0.3 = 17.2, cut to 17 px.
        // A score of 0.5 gives 0.5 * 10.5 = 5.25, cut to 5 px.
        if (score >= 0.0f && score <= 1.0f) {
            showWidth = (int) (score * (starImageSize + 0.5) + 0);
        } else if (score > 1.0f && score <= 2.0f) {
            float w = score - 1.0f;
            showWidth = (int) (w * starImageSize + starImageSize + starPadding - 0.3);
        } else if (score > 2.0f && score <= 3.0f) {
            float w = score - 2.0f;
            showWidth = (int) (w * starImageSize + (starImageSize + starPadding - 0.8) * 2);
        } else if (score > 3.0f && score <= 4.0f) {
            float w = score - 3.0f;
            showWidth = (int) (w * starImageSize + (starImageSize + starPadding - 1.0f) * 3);
        } else if (score > 4.0f && score < 5.0f) {
            float w = score - 4.0f;
            showWidth = (int) (w * starImageSize + (starImageSize + starPadding - 1.3) * 4);
        } else {
            // This branch is reached for exactly 5, and also for NaN because every comparison with
            // NaN is false; both show the full totalWidth.
            showWidth = (int) totalWidth;
        }
        //获取发光layout的布局参数
        ViewGroup.LayoutParams params = normalLayout.getLayoutParams();
        if (params == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    showWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        } else {
            layoutParams = (FrameLayout.LayoutParams) params;
            layoutParams.width = showWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        //设置更新
        normalLayout.setLayoutParams(layoutParams);
    }
}
