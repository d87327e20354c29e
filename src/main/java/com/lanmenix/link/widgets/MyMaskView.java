/*
 * Two-position switch drawn as an image view. onMeasure computes the left and right thumb centres
 * at one quarter and three quarters of the inner width, and caches a background bitmap and a thumb
 * bitmap. onDraw draws the background inset by maskPadding, cuts out a rounded pill around
 * currentX with DST_OUT, and draws the thumb centred on currentX. toggle animates currentX between
 * the two centres over 400 ms, and the view stays disabled until the final frame.
 */
package com.lanmenix.link.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanmenix.R;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;

public class MyMaskView extends AppCompatImageView {
    private Bitmap maskBitmap;
    private Bitmap bgBitmap;
    private Bitmap resultBitmap;
    private Bitmap selectBitmap;

    private Drawable selectDrawable;
    private Drawable bgDrawable;

    /**
     * Inset in pixels around the background. It comes from styleable attribute 1, and 15 is the
     * default.
     */
    private int maskPadding = 15;

    private Paint paint;

    /**
     * A quarter of the inner width, which is half the thumb's width.
     */
    private int quarterWidth;
    /**
     * Horizontal centre of the thumb and of the cut-out. At rest it equals leftPosition or
     * rightPosition; during an animation it lies between them.
     */
    private int currentX;
    private int leftPosition;
    private int rightPosition;

    private boolean rtl;

    public MyMaskView(Context context) {
        super(context);
    }

    public MyMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
    }

    public MyMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // The two drawables read here are what onMeasure paints into the cached bitmaps.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyMaskView);
        maskPadding = (int) ta.getDimension(1, 15f);

        selectDrawable = ta.getDrawable(2);
        bgDrawable = ta.getDrawable(0);
        rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 400×70 view with padding 15 gives an inner size of 370×40. Then quarterWidth
        // is 92, leftPosition is 107 and rightPosition is 277+15=292.
        int measuredWidth = getMeasuredWidth() - maskPadding * 2;
        int measuredHeight = getMeasuredHeight() - maskPadding * 2;

        //避免预览模式报0异常
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            measuredWidth = PhoneInfoUtil.dipToPx(getResources(), 340);
            measuredHeight = PhoneInfoUtil.dipToPx(getResources(), 58);
        }
        // Both positions are 0 until the first measure, which is how the first pass is detected.
        // During an animation currentX matches neither position, so the thumb returns to the left.
        boolean wasRight = leftPosition == rightPosition ? rtl : currentX == rightPosition;
        quarterWidth = measuredWidth / 4;
        leftPosition = quarterWidth + maskPadding;
        rightPosition = measuredWidth * 3 / 4 + maskPadding;
        // The first measure puts the thumb on its start side; later ones keep its current side.
        currentX = leftPosition;
        if (wasRight) {
            currentX = rightPosition;
        }

        // The cached bitmaps are rebuilt only when the inner width changes; a change in height
        // alone keeps the old ones.
        if (bgBitmap == null || bgBitmap.getWidth() != measuredWidth) {
            //处理背景图标
            bgBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            bgDrawable.setBounds(0, 0, measuredWidth, measuredHeight);
            Canvas canvas = new Canvas(bgBitmap);
            bgDrawable.draw(canvas);
            LogUtil.saveVerbose("drawMask bgBitmap :" + measuredWidth + "  height: " + measuredHeight);
        }

        // The thumb bitmap is half the inner width, so it spans currentX minus quarterWidth to
        // currentX plus quarterWidth.
        if (selectBitmap == null || selectBitmap.getWidth() != (measuredWidth / 2)) {
            //处理选择按钮
            int selectBitmapWidth = measuredWidth / 2;
            selectBitmap = Bitmap.createBitmap(selectBitmapWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            selectDrawable.setBounds(0, 0, selectBitmapWidth, measuredHeight);
            Canvas canvas = new Canvas(selectBitmap);
            selectDrawable.draw(canvas);
            LogUtil.saveVerbose("drawMask initSelectButton :" + selectBitmapWidth + "  height: " + measuredHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        if (paint == null) {
            paint = new Paint();
        }

        // Both the mask bitmap and the result bitmap are allocated again on every frame.
        maskBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(maskBitmap);
        //画遮罩块
        paint.setStyle(Paint.Style.FILL);
        // Example at the left position with the numbers above: the pill runs from 107-92-15=0 to
        // 214, at full height, with a corner radius of half the height.
        tempCanvas.drawRoundRect(
                currentX - quarterWidth - maskPadding,
                0,
                currentX + quarterWidth + maskPadding, measuredHeight, measuredHeight / 2f, measuredHeight / 2f,
                paint);

        //叠放处理
        resultBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        tempCanvas = new Canvas(resultBitmap);
        tempCanvas.drawBitmap(bgBitmap, maskPadding, maskPadding, paint);
        // DST_OUT clears background pixels wherever the mask is opaque, which leaves a transparent
        // pill for the thumb.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        tempCanvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);

        canvas.drawBitmap(resultBitmap, 0, 0, paint);
        //画滑动按钮
        int selectPosX = currentX - selectBitmap.getWidth() / 2;
        int selectPosY = (measuredHeight / 2) - (selectBitmap.getHeight() / 2) ;

        canvas.drawBitmap(selectBitmap, selectPosX, selectPosY, paint);
    }


    private final int animDuration = 400;

    private ValueAnimator.AnimatorUpdateListener updateListener;

    private ValueAnimator runningAnimator;

    public void toggle() {
        // Any position other than leftPosition, including a point partway through an animation,
        // animates from rightPosition to leftPosition.
        if (currentX == leftPosition) {
            animateTo(leftPosition, rightPosition);
        } else {
            animateTo(rightPosition, leftPosition);
        }
    }

    private void animateTo(int start, int end) {
        // When the thumb is already at the target, no animation starts and the enabled state is
        // left unchanged.
        if (currentX == end) {
            return;
        }
        if (runningAnimator != null) {
            // A cancelled animator never reaches its final frame; the new animator's final frame
            // re-enables the view.
            runningAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end).setDuration(animDuration);
        runningAnimator = valueAnimator;
        // Disabled here; the last animation frame enables the view again.
        setEnabled(false);
        valueAnimator.addUpdateListener(getValueAnimation());
        valueAnimator.start();
    }

    private ValueAnimator.AnimatorUpdateListener getValueAnimation() {
        // The listener is created once and shared by every animator.
        if (updateListener == null) {
            updateListener = animation -> applyAnimatedValue(animation);
        }
        return updateListener;
    }

    private void applyAnimatedValue(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        this.currentX = value;
        if (animation.getAnimatedFraction() >= 1f) {
            setEnabled(true);
        }
        // Redraws with the new currentX through onDraw.
        postInvalidate();
    }
}
