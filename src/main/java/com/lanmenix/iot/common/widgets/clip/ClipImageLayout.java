/*
 * Stacks a ClipZoomImageView under a ClipImageBorderView, both filling the layout. Both children
 * get the same horizontal padding and clip size, so the mask frame and the zoom view's crop area
 * stay aligned. The optional style attribute from XML is passed to the border view as its
 * defStyle, which switches its look. getClipBitmap delegates the crop to the zoom view.
 */
package com.lanmenix.iot.common.widgets.clip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.lanmenix.iot.common.R;

public class ClipImageLayout extends RelativeLayout {

    /**
     * 图片缩放控件（手动缩放）
     */
    public ClipZoomImageView zoomImage;

    /**
     * 图片剪切控件 (边框， 遮罩)
     */
    public ClipImageBorderView borderView;

    /**
     * 水平方向的边距
     */
    private int horizontalPadding = 30;

    /**
     * Read from the styleable attribute, default 0. It reaches the border view only at
     * construction.
     */
    private int style;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClipImageLayout);
            style = array.getInteger(R.styleable.ClipImageLayout_style, 0);
            array.recycle();
        }
        zoomImage = new ClipZoomImageView(context);
        // style must already be read here, because the border view only takes it as defStyle
        // through its constructor.
        borderView = new ClipImageBorderView(context, null, style);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        /**
         * 计算padding的px
         */
        horizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding,
                getResources().getDisplayMetrics());

        // The order of addView sets the drawing order, so the border and mask draw above the
        // image.
        this.addView(zoomImage, lp);
        this.addView(borderView, lp);
        // By this point the 30 dp default has been converted to pixels, for example 90 px at
        // density 3.
        zoomImage.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }

    /**
     * Unlike the constructor default, this value is taken as pixels with no dp conversion.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        zoomImage.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }

    /**
     * Both children are removed and added again in the same order, so the border stays on top.
     * Re-adding them triggers a new layout and redraw, which lets the children use the new size.
     */
    public void setClipSize(int perWidth, int perHeight) {
        removeAllViews();
        zoomImage.setClipSize(perWidth, perHeight);
        borderView.setClipSize(perWidth, perHeight);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(zoomImage, lp);
        addView(borderView, lp);
    }

    public Bitmap getClipBitmap() {
        return zoomImage.clip();
    }
}
