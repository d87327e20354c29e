/*
 * Draws a dimmed overlay with a transparent cut-out around one target view and a white rounded
 * border, and can host an inflated guide layout on top. Settings are copied from a GuideViewUtil
 * at construction: padding from getOffsetX(), layout id from getShape(), color from getOffsetY(),
 * radii from getRatioX() and getRatioY(). The child layout is inflated on attach. On every draw
 * the target's bounds are recomputed by walking up the view tree from the target to this overlay's
 * parent.
 */
package com.lanmenix.link.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.lanmenix.link.util.GuideViewUtil;

public class GuideLayout extends FrameLayout {

    public enum Shape {
        CIRCLE,
        RECTANGLE,
        ROUND_RECTANGLE
    }
	
    private int touchSlop;
    //高亮显示的区域形状
    private Shape shape = Shape.ROUND_RECTANGLE;
    /**
     * Erases the highlight area through a CLEAR xfermode with an inner blur; only initView creates
     * it, and only the GuideViewUtil constructor calls initView.
     */
    private Paint paint;
    //目标布局外层的边框宽度
    private int strokeWidth = 6;
    //外部padding
    private int padding;
    //外部颜色
    private int backgroundColor;
    //填充布局的id
    private int layoutId;
    //圆形半径
    private float circleRadius;
    //圆角半径
    private float roundRadius;
    //目标控件
    private View targetView;
    //工具类，用来获取目标控件的相关信息
    private GuideViewUtil guideViewUtil;

     public GuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public GuideLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    /**
     * Settings are copied once, so later changes to guideViewUtil are not seen here, except the
     * inflation listener, which is read again on each attach.
     */
    public GuideLayout(Context context, GuideViewUtil guideViewUtil) {
        super(context);
        this.guideViewUtil = guideViewUtil;
        padding = guideViewUtil.getOffsetX();
        layoutId = guideViewUtil.getShape();
        backgroundColor = guideViewUtil.getOffsetY();
        circleRadius = guideViewUtil.getRatioX();
        roundRadius = guideViewUtil.getRatioY();
        targetView = guideViewUtil.getTargetView();
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        inflateLayout();
    }

    private void inflateLayout() {
        // Clearing first keeps repeated attaches from stacking copies of the layout; a layoutId of
        // 0 leaves the overlay empty and skips the callback.
        removeAllViews();
        //触发OnLayoutInflated回调
        if(layoutId != 0){
            View layout = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            GuideViewUtil.OnLayoutInflatedListener listener = guideViewUtil.getOnLayoutInflatedListener();
            addView(layout,layoutParams);
            // The listener runs after addView, so it receives a layout already attached to this
            // overlay.
            if(listener != null){
                listener.onLayoutInflated(layout,guideViewUtil);
            }
        }
    }

    private void initView(){
        paint = new Paint();
        paint.setAntiAlias(true);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(porterDuffXfermode);
        paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));
        // The mask filter and CLEAR mode act on this view's own software layer, so cleared pixels
        // become transparent and show what lies beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default; without this nothing would be painted.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Clickable makes the overlay consume touches, so views under the dimmed area do not
        // receive them.
        setClickable(true);

    }
    //外部颜色，方便外部灵活自定义
    public void setBackgroudColor(int color){
        this.backgroundColor = color;
    }
    //控件显示的形状
    public void setShape(Shape shape){
        this.shape = shape;
    }
    //高亮显示外部大小
    public void setPadding(int padding) {
        this.padding = padding;
    }
    //圆角半径
    public void setRound(float round){
        this.roundRadius = round;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A color of 0 counts as unset and falls back to translucent black, so a fully transparent
        // background cannot be chosen.
        int color = backgroundColor == 0 ? 0xB2000000:backgroundColor;
        canvas.drawColor(color);
        // Order matters: the dim fill comes first, the highlight then clears a hole in it, and the
        // border is drawn last so the clear cannot erase it.
        drawHighlight(canvas);
        drawBorder(canvas);
    }

    //画内部曝光区域
    private void drawHighlight(Canvas canvas) {
        // The rect is relative to this overlay's parent, so the hole lines up only when the
        // overlay sits at that parent's origin.
        RectF rectF = getTargetRect((ViewGroup) getParent());
        switch (shape) {
            case CIRCLE:
                // The radius is circleRadius alone; padding does not enlarge the circle.
                canvas.drawCircle(rectF.centerX(), rectF.centerY(), circleRadius, paint);
                break;
            case ROUND_RECTANGLE:
                canvas.drawRoundRect(rectF, roundRadius, roundRadius, paint);
                break;
            case RECTANGLE:
            default:
                canvas.drawRect(rectF, paint);
        }
    }

    //画外部边框
    private void drawBorder(Canvas canvas) {
        // The border is always a rounded rectangle with roundRadius, whatever the highlight shape.
        RectF rectF = getTargetRect((ViewGroup) getParent());
        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(rectF, roundRadius, roundRadius, borderPaint);

    }
    /**
    *   -----------------------
    *       top - -------------------------
    *       (l, t)|		         |
    *             |		         |
    *             |		         |
    *             |		         |
    *             |		         |
    *             |		         |
    *             |		         |
    *             |	 targetView  |
    *             |		         |
    *             |		         |
    *             |		         |
    *             |		         |
    *             |		         |
    *             |		         |
    *             |		         |
    *  bottom - ------------------------
    *             |(r-l)             |
    *      left - -
    *
    *	-----------------------
     * */
    private RectF getTargetRect(View parent) {
        // Bounds grow by padding on every side, and left and right are pulled in by half the
        // stroke width. Example: target (100,200,300,260), padding 10, stroke 6 give
        // (93,190,307,270).
        RectF rectF = new RectF();
        //获取targetView在GuideLayout上的位置信息
        Rect position = findRectInWindow(parent,targetView);
        rectF.left = position.left - padding + strokeWidth /2;
        rectF.top = position.top - padding;
        rectF.right = position.right + padding - strokeWidth /2;
        rectF.bottom = position.bottom + padding;
        return rectF;
    }

    public static Rect findRectInWindow(View parent, View child) {

        // A null view gives IllegalArgumentException before any walk.
        if (child == null || parent == null) {
            throw new IllegalArgumentException("parent and child can not be null .");
        }
        Rect result = null;
        View mChild = child;
        View mDecorView = null;
        Context context = mChild.getContext();
        // The decor view is a second stopping point only for Activity contexts; otherwise the walk
        // ends only at parent.
        if (context instanceof Activity) {
            mDecorView = ((Activity) mChild.getContext()).getWindow().getDecorView();
        }
        Rect rectChild = new Rect();
        Rect rectTotal = new Rect();
        // Here the hit rect is the view's position in its own parent, not zero.
        if (mChild == parent) { // 如果父View和子View是同一个view，仅仅调用getHitRect即可
            mChild.getHitRect(rectChild);
            return rectChild;
        }
        View vtest = mChild;
        //获取mChild相对于GuideLayout的位置信息
        while (vtest != mDecorView && vtest != parent) { // 没到view树顶端，则循环继续
            vtest.getHitRect(rectChild);
            if (!vtest.getClass().equals("NoSaveStateFrameLayout"))  {
                rectTotal.left += rectChild.left;
                rectTotal.top += rectChild.top;
            }
            vtest = (View) vtest.getParent();

            // A null parent here means child is not under parent in an attached tree.
            if (vtest == null) {
                throw new IllegalArgumentException("the view is not showing in the window!");
            }

            // Scroll amounts of an enclosing ScrollView or HorizontalScrollView are subtracted,
            // giving the visible position rather than the content position.
            if (vtest.getParent() instanceof ScrollView) {
                int offset = ((ScrollView) vtest.getParent()).getScrollY();
                rectTotal.top -= offset;
            }

            if (vtest.getParent() instanceof HorizontalScrollView) {
                int offset = ((HorizontalScrollView) vtest.getParent()).getScrollX();
                rectTotal.left -= offset;
            }

            // A ViewPager page is skipped, so its offset inside the pager is not added; the next
            // step adds the pager's own position.
            if(vtest.getParent() != null && vtest.getParent() instanceof ViewPager) {
                vtest = (View) vtest.getParent();
            }
        }
        // Size comes from measured dimensions, so the child must already have been measured.
        rectTotal.right = rectTotal.left + mChild.getMeasuredWidth();
        rectTotal.bottom = rectTotal.top + mChild.getMeasuredHeight();
        result = rectTotal;
        return result;
    }				
}
