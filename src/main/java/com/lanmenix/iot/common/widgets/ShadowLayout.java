package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

/**
 * Shadow layout which draws a shadow behind its children.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
        {
            setDither(true);
            setFilterBitmap(true);
        }
    };
    private final Canvas shadowCanvas = new Canvas();
    private final Rect bounds = new Rect();

    private float shadowDx;
    private float shadowDy;

    private float shadowDistance;
    private float shadowRadius;
    private int shadowColor;
    private int shadowAlpha;
    private float shadowAngle;

    private boolean shadowed;
    private String shadowView;
    private Bitmap shadowBitmap;
    private boolean needsRedraw = true;

    public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FrameLayout skips its own drawing by default; clear that flag so this view draws.
        this.setWillNotDraw(false);
        this.setLayerType(View.LAYER_TYPE_HARDWARE, this.shadowPaint);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ShadowLayout);

        try {
            // Each setter below calls updateShadow, so padding depends on what is already set.
            // Defaults: radius 30 plus distance 15 gives a 45 px inset on every side.
            this.setIsShadowed(ta.getBoolean(R.styleable.ShadowLayout_sl_shadowed, true));
            this.setShadowRadius(ta.getDimension(R.styleable.ShadowLayout_sl_shadow_radius, 30.0f));
            this.setShadowDistance(ta.getDimension(R.styleable.ShadowLayout_sl_shadow_distance, 15.0f));
            this.setShadowAngle(ta.getInteger(R.styleable.ShadowLayout_sl_shadow_angle, 45));
            this.setShadowColor(ta.getColor(R.styleable.ShadowLayout_sl_shadow_color, Color.DKGRAY));
            this.setShadowView(ta.getString(R.styleable.ShadowLayout_sl_shadow_view_id));
        } finally {
            ta.recycle();
        }
    }

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setIsShadowed(final boolean shadowed) {
        this.shadowed = shadowed;
        this.postInvalidate();
    }

    /*
    * 设置距离
    * */

    public float getShadowDistance() {
        return shadowDistance;
    }

    public void setShadowDistance(float shadowDistance) {
        this.shadowDistance = shadowDistance;
        this.updateShadow();
    }


    /*
    * 设置只绘制阴影的子控件名
    * */
    private void setShadowView(String shadowView) {
        this.shadowView = shadowView;
        this.updateShadow();
    }

    /*
    * 设置阴影弧度
    * */

    public float getShadowAngle() {
        return shadowAngle;
    }

    public void setShadowAngle(float shadowAngle) {
        // Clamp to 0..360 degrees, so -10 becomes 0 and 400 becomes 360.
        shadowAngle = Math.max(0, Math.min(shadowAngle, 360));
        this.shadowAngle = shadowAngle;
        this.updateShadow();
    }


    /*
    * 设置阴影扩散范围
    * */
    public float getShadowRadius() {
        return this.shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        // BlurMaskFilter rejects a radius of 0 or less, so 0.1 is the smallest allowed.
        shadowRadius = Math.max(0.1f, shadowRadius);
        this.shadowRadius = shadowRadius;
        // In the editor preview no blur is set and the padding is not recomputed by this call.
        if (isInEditMode()) {
            // skip the blur and layout update in the editor preview
            return;
        } else {
            shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
        }
        this.updateShadow();
    }

    /*
    * 获取阴影色
    * */
    public int getShadowColor() {
        return this.shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        // The colour's own alpha is kept apart so colorWithAlpha can swap it for full opacity.
        this.shadowAlpha = Color.alpha(this.shadowColor);
        this.updateShadow();
    }

    /*
     * 获取 X/Y轴偏移量
     * */
    public float getShadowDx() {
        return this.shadowDx;
    }

    public float getShadowDy() {
        return this.shadowDy;
    }

    /**
     * With distance 15 and angle 45, dx and dy are both about 10.6. At 90 degrees, dx is about 0
     * and dy is 15, which points down because screen y grows downward.
     */
    private void updateShadow() {
        // calculate the shadow distance on x,y axis based on the shadow angle
        this.shadowDx = (float) (this.shadowDistance * Math.cos(this.shadowAngle / 180.0f * Math.PI));
        this.shadowDy = (float) (this.shadowDistance * Math.sin(this.shadowAngle / 180.0f * Math.PI));

        // update padding to inset the content so that the shadow has enough space to be drawn
        int horizontalContentInset = (int) (this.shadowDistance + this.shadowRadius);
        // The int cast truncates, so 15.5 + 30.2 gives 45.
        int verticalContentInset = (int) (this.shadowDistance + this.shadowRadius);

        // This replaces any padding set in layout XML on all four sides.
        this.setPadding(horizontalContentInset, verticalContentInset, horizontalContentInset,
                verticalContentInset);

        this.requestLayout();
    }

    /**
     * Blends the shadow alpha with the shadow color and the fill alpha.
     *
     * @param fillMask fill mask
     * @return the argb color of the shadow
     */
    private int colorWithAlpha(final boolean fillMask) {
        // true gives alpha 255, used when the cached bitmap is drawn to the screen; false gives
        // the shadow colour's own alpha.
        final int shadowAlpha = fillMask ? 255 : this.shadowAlpha;
        return Color.argb(shadowAlpha,
                Color.red(this.shadowColor),
                Color.green(this.shadowColor),
                Color.blue(this.shadowColor));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.bounds.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    @Override
    public void requestLayout() {
        // Every layout request, including the one from updateShadow, marks the cached shadow
        // stale.
        this.needsRedraw = true;
        super.requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int childNum = this.getChildCount();
        LogUtil.d("dispatchView" + childNum, LogPath.sportDir);
        LogUtil.d("clipBounds" + canvas.getClipBounds().width() + "canvas" + canvas, LogPath.sportDir);
        // disable the shadow if a child other than the configured view is present
        for (int i = 0; i < childNum; i++) {
            View childAt = this.getChildAt(i);
            LogUtil.d("dispatchView" + childAt.toString(), LogPath.sportDir);
            // A child whose id cannot be resolved to a resource name is treated as having no name.
            String childViewName;
            try {
                childViewName = childAt.getResources().getResourceEntryName(childAt.getId());
            } catch (Resources.NotFoundException e) {
                childViewName = null;
            }
            if (!TextUtils.isEmpty(this.shadowView)) {
                if (!TextUtils.equals(childViewName, this.shadowView)) {
                    // Once cleared, only setIsShadowed turns the shadow back on.
                    this.shadowed = false;
                }
            }
        }
        if (this.shadowed) {
            // avoid re-rendering the shadow if content and bounds are the same
            if (this.needsRedraw) {
                final int shadowBitmapWidth = (int) this.bounds.width();
                final int shadowBitmapHeight = (int) this.bounds.height();

                // create the off-screen bitmap to draw the shadow
                // if not done earlier
                if (!(shadowBitmapWidth == 0 || shadowBitmapHeight == 0)) {
                    LogUtil.d("绘制子控件 width" + shadowBitmapWidth + "height" + shadowBitmapHeight, LogPath.sportDir);
                    this.shadowBitmap = Bitmap.createBitmap(shadowBitmapWidth, shadowBitmapHeight,
                            Bitmap.Config.ARGB_8888);
                    // attach the canvas to the bitmap to be used while drawing the shadow
                    this.shadowCanvas.setBitmap(this.shadowBitmap);
                    this.needsRedraw = false;

                    // draw the shadow in a off-screen bitmap
                    super.dispatchDraw(this.shadowCanvas); // careful!!
                    // Only the children's alpha is kept, so the shadow takes their shape but not
                    // their colours.
                    final Bitmap shadow = this.shadowBitmap.extractAlpha();
                    int shadowBitmapWidth1 = shadow.getWidth();
                    int shadowBitmapHeight1 = shadow.getHeight();
                    LogUtil.d("绘制bitmap" + shadowBitmapWidth1 + "height1" + shadowBitmapHeight1, LogPath.sportDir);
                    // clear the bitmap
                    this.shadowCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    // draw the shadow bitmap offset by X/Y
                    this.shadowPaint.setColor(this.colorWithAlpha(false));
                    this.shadowCanvas.drawBitmap(shadow, this.shadowDx, this.shadowDy, this.shadowPaint);
                    shadow.recycle();

                } else {
                    // perhaps we can do something better here than allocating another object
                    this.shadowBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                }
            }

            // draw the shadow
            this.shadowPaint.setColor(this.colorWithAlpha(true));
            // The paint alpha is 255, so the bitmap's own shadow alpha shows through unchanged.
            if (this.shadowCanvas != null && this.shadowBitmap != null && !this.shadowBitmap.isRecycled()) {
                canvas.drawBitmap(this.shadowBitmap, 0, 0, this.shadowPaint);
            }
        }

        // draw the actual content
        super.dispatchDraw(canvas);
    }

}
