/*
 * Draws a soft drop shadow behind the single child of a RelativeLayout by turning the child's
 * shape into the layout's background. The constructor reads the shadow offset, blur radius and
 * color from XML attributes and enlarges the padding to leave room for the shadow. It then builds
 * the shadow paint from those values, so initAttributes must run before initPaint. On each layout
 * pass, onLayout renders the child into a bitmap, finds where the child sits in this layout,
 * paints the child's alpha mask there through the shadow paint, and installs the result as the
 * background.
 */
package com.lanmenix.iot.common.widgets.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanmenix.iot.common.R;

public class ShadowLayerLayout extends RelativeLayout {

    private float shadowDx;
    private float shadowDy;
    private float shadowRadius;
    private int shadowColor;
    private Paint shadowPaint;


    public ShadowLayerLayout(Context context) {
        this(context, null);
    }

    public ShadowLayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaint();
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayerLayout);
        shadowDx = a.getDimension(R.styleable.ShadowLayerLayout_shadow_shadowDx, dpToPx(4));
        shadowDy = a.getDimension(R.styleable.ShadowLayerLayout_shadow_shadowDy, dpToPx(6));
        shadowRadius = a.getDimension(R.styleable.ShadowLayerLayout_shadow_shadowRadius, dpToPx(5));
        shadowColor = a.getColor(R.styleable.ShadowLayerLayout_shadow_shadowColor, Color.parseColor("#19000000"));
        a.recycle();
        int pl = getPaddingStart();
        // With no vertical offset the blur spreads evenly up and down, so top and bottom padding
        // both become twice the radius, replacing any XML padding. Otherwise only the bottom
        // grows: for example, dy 12 px and radius 10 px add 32 px to the existing bottom padding.
        int pt = shadowDy == 0 ? (int) (shadowRadius * 2) : getPaddingTop();
        int pr = getPaddingEnd();
        int pb = shadowDy == 0 ? (int) (shadowRadius * 2) : getPaddingBottom() + (int) (shadowDy + (shadowRadius * 2));
        setPadding(pl, pt, pr, pb);
    }

    private void initPaint() {
        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        shadowPaint.setDither(true);
        // A transparent fill keeps the mask itself invisible, so only its shadow layer shows.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only child 0 is turned into a shadow, so a second child aborts layout with an exception.
        if(getChildCount() > 1){
            throw new RuntimeException("this ShadowLayerLayout should be one child");
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Layout stops here when there is nothing to draw, because Bitmap.createBitmap rejects a
        // zero width or height.
        if (height == 0 || width == 0 || getVisibility() == View.GONE) return;
        View view = getChildAt(0);
        Bitmap bitmap = drawViewToBitmap(view, width, height);
        // The child draws at the bitmap's origin, so its position inside this layout is needed to
        // place the shadow under it. That position is taken as the difference between the two
        // screen locations.
        Point offset = getRelativeOffset(view);
        Bitmap bitmapShadow = drawShadow(bitmap, offset);
        setShadowBackground(bitmapShadow);
    }

    private Bitmap drawViewToBitmap(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private Point getRelativeOffset(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int[] parentLocation = new int[2];
        getLocationOnScreen(parentLocation);
        return new Point(location[0] - parentLocation[0], location[1] - parentLocation[1]);
    }


    public Bitmap drawShadow(Bitmap bitmap, Point offset) {
        int width = getWidth();
        int height = getHeight();
        Bitmap bitmapShadow = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapShadow);
        // extractAlpha keeps only the child's alpha channel, giving a mask whose shape the shadow
        // layer follows.
        Bitmap extract = bitmap.extractAlpha();
        canvas.drawBitmap(extract, offset.x, offset.y, shadowPaint);
        return bitmapShadow;
    }


    private void setShadowBackground(Bitmap bitmap) {
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

}
