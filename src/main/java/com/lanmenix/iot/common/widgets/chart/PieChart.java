/*
 * Draws a ring chart whose slices grow together from the top over an 800 ms animation, with centre
 * text, a partial shadow outside the ring, and an optional bubble describing a tapped slice.
 * setData turns each bean's value into its share of 360 degrees. restartAnimation sizes the ring
 * from the view's centre and its smaller padded side, then runs the animator, whose updates store
 * a 0..1 progress that drawPieSlices uses to scale each sweep. Once showDetail has been called, a
 * press that starts on the ring and stays within the touch slop selects, on release, the slice
 * under the tap angle. The bubble is then laid out and drawn anchored at the press point.
 */
package com.lanmenix.iot.common.widgets.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AngleUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Holds the same bean objects passed to setData; when empty, the grey placeholder ring is
     * drawn.
     */
    ArrayList<PieChartBean> pieBeans = new ArrayList<>();
    protected Context context;
    /**
     * Centre of the whole view, set in onSizeChanged and null before that.
     */
    protected PointF center;
    private float edgeInset = 1;

    /**
     * Radius of the stroke's centre line; the ring extends pieWidth/2 to each side of it.
     */
    private float radius;
    /**
     * Progress from 0 to 1, set by the animator; it scales each slice's sweep.
     */
    float animationProgress;
    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private Paint arcPaint;
    private Paint centerPaint;
    private Paint strokePaint;
    private Paint labelPaint;
    private Paint shadowPaint;
    /**
     * Smaller of the padded width and height; it sets the ring's outer diameter and the bounds of
     * the tap test.
     */
    private float availableSize;
    protected int viewWidth;
    protected int viewHeight;
    /**
     * Ring thickness in pixels, used as the arc stroke width.
     */
    private float pieWidth = 50f;
    private int backgroundColor;
    private float labelOffset;
    private float totalValue;
    private RectF arcRect;
    private TextPaint centerTextPaint;
    private String centerText = "";
    private int centerTextX;
    private int centerTextY;
    private final Rect textBounds = new Rect();
    private float startAngle;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding is removed here, but center uses the full view size, so uneven padding does not
        // move the ring's centre.
        viewWidth = w - getPaddingStart() - getPaddingEnd();
        viewHeight = h - getPaddingBottom() - getPaddingTop();
        availableSize = Math.min(viewWidth, viewHeight);
        center = new PointF((float) w / 2F, (float) h / 2F);
        // Resizes the ring for the new size and replays the grow-in animation.
        restartAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A measure pass replaces the padded sizes from onSizeChanged with unpadded ones.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The centre text position is recomputed only here, so text set later keeps the old
        // position until the next measure pass.
        updateCenterTextPosition(centerText);
    }

    private void init(Context context) {
        this.context = context;
        ScreenUtil.init(getContext());
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint = new Paint();
        centerPaint.setColor(Color.WHITE);
        centerPaint.setAntiAlias(true);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setColor(getResources().getColor(R.color.black));
        labelPaint.setTextSize(ScreenUtil.dpToPx(1f));
        centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        centerTextPaint.setColor(getResources().getColor(R.color.color_333333));
        centerTextPaint.setTextSize(ScreenUtil.dpToPx(12));
        // These three dimensions set the shadow's stroke width, its x and y offset, and its blur
        // radius.
        float strokeDimension = context.getResources().getDimension(R.dimen.sw_dp_1);
        float shadowOffset = context.getResources().getDimension(R.dimen.sw_dp_3);
        float shadowRadius = context.getResources().getDimension(R.dimen.sw_dp_6);
        shadowPaint = new Paint();
        shadowPaint.setShadowLayer(shadowRadius,
                shadowOffset,
                shadowOffset,
                getResources().getColor(R.color.realme_shadow_color));
        shadowPaint.setColor(getResources().getColor(R.color.translate));
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(strokeDimension);

        centerText = getResources().getString(R.string.band_heart_present);
        // Runs before any size is known, so arcRect starts as an empty rect at the origin until
        // restartAnimation resizes it.
        updateArcAndBackground();
        animator.setDuration(800);
        animator.addUpdateListener(this);
    }


    protected void updateArcAndBackground() {
        arcPaint.setStrokeWidth(pieWidth);
        // Built from viewWidth and viewHeight without centring; restartAnimation later replaces
        // its bounds.
        arcRect = new RectF(0, 0, viewWidth, viewHeight);
        strokePaint.setStrokeWidth(ScreenUtil.dpToPx(1f));
        Drawable background = getBackground();
        // Only a plain colour background supplies its colour; any other background, or none,
        // counts as white.
        if (background instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) background).getColor();
        } else {
            backgroundColor = Color.WHITE;
        }
    }

    public void setCenterText(String text) {
        // Neither recomputes the position nor redraws; see onMeasure.
        this.centerText = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pieBeans != null && pieBeans.size() > 0) {
            drawPieSlices(canvas);
        } else {
            // With no slices, a full circle in the grey colour stands for the empty chart.
            arcPaint.setColor(getResources().getColor(R.color.color_33282828));
            canvas.drawArc(arcRect,
                    0,
                    360,
                    false,
                    arcPaint);
        }
        // A white disc fills the ring's hole, reaching the ring's inner edge.
        canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, radius - pieWidth / 2F, centerPaint);
        drawCenterText(canvas);
        // The shadow and then the detail bubble are drawn last, so the bubble sits over everything
        // else.
        drawRingShadow(pieWidth, arcRect, canvas);
        drawDetail(canvas);
    }

    private void drawCenterText(Canvas canvas) {
        // Text of 14 or more characters is cut to its first 14 plus an ellipsis and centred on the
        // ring; shorter text uses the left-aligned position from onMeasure.
        if (centerText.length() >= 14) {
            String text = centerText.substring(0, 14) + "...";
            float centerX = arcRect.centerX();
            centerTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text,
                    centerX,
                    centerTextY,
                    centerTextPaint);
        } else {
            centerTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(centerText,
                    centerTextX,
                    centerTextY,
                    centerTextPaint);
        }
    }

    private void updateCenterTextPosition(String text) {
        if (text != null) {
            int textWidth = (int) centerTextPaint.measureText(text);
            centerTextX = (getMeasuredWidth() - textWidth) / 2;
            Paint.FontMetricsInt fontMetrics = centerTextPaint.getFontMetricsInt();
            // Baseline that centres the font's top-to-bottom box vertically. With height 200, top
            // -30 and bottom 8, (200-8-30)/2+30 gives 111, so the box spans 81..119.
            centerTextY = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        }
    }

    private void drawRingShadow(float pieWidth, RectF pieRect, Canvas canvas) {
        // The enlarged oval puts this stroke 2 px beyond the ring's outer edge, which lies
        // pieWidth/2 outside arcRect.
        float offset = pieWidth / 2f + 2f;
        float left = pieRect.left - offset;
        float top = pieRect.top - offset;
        float right = pieRect.right + offset;
        float bottom = pieRect.bottom + offset;
        // 创建新的边框，调整后的边框，为了能与真实的边框一致
        RectF mOval1 = new RectF(left, top, right, bottom);
        // Two overlapping arcs, from -10° over 140° and from -20° over 130°. Canvas angles run
        // clockwise from 3 o'clock, so the shadow covers only the lower right, from just above 3
        // o'clock round past 6 o'clock to 130°.
        canvas.drawArc(mOval1, -10, 140, false, shadowPaint);
        canvas.drawArc(mOval1, -20, 130, false, shadowPaint);
    }

    protected void drawPieSlices(Canvas canvas) {
        // -90 is 12 o'clock in the canvas's clockwise-from-3-o'clock angles.
        startAngle = -90;
        for (PieChartBean bean : pieBeans) {
            arcPaint.setColor(bean.getColor());
            // Only the sweep is scaled by progress, while startAngle advances by the full angle.
            // At progress 0.5 a 180° slice shows 90° from its final start, so all slices grow at
            // once.
            canvas.drawArc(arcRect,
                    startAngle,
                    bean.getAngle() * animationProgress,
                    false,
                    arcPaint);
            startAngle += bean.getAngle();
        }
    }


    private boolean touchEnabled;
    private int detailBackgroundColor;
    private float detailPadding;
    private RectF detailRect;
    private Paint detailPaint;
    private Path detailArrow;
    private float detailTitleX;
    private float detailTitleY;
    private float detailValueX;
    private float detailValueY;
    private String detailPercent;

    /**
     * Creates the bubble shapes and then turns on touch handling, so later taps on the ring select
     * slices; padding surrounds the bubble's text on every side.
     */
    public void showDetail(int backgroundColor, float padding) {
        initDetailShapes();
        this.touchEnabled = true;
        this.detailBackgroundColor = backgroundColor;
        this.detailPadding = padding;
    }

    /**
     * data must not be null. Values summing to 0 leave the empty grey ring. Values 1, 1 and 2
     * give 90°, 90° and 180°. setAngle writes into the caller's beans, which pieBeans
     * then shares.
     */
    public void setData(List<PieChartBean> data) {
        pieBeans.clear();
        selectedIndex = -1;
        totalValue = 0;
        for (PieChartBean bean : data) {
            totalValue += bean.getValue();
        }
        if (totalValue == 0) {
            selectedIndex = -1;
            restartAnimation();
            return;
        }
        pieBeans.addAll(data);
        for (PieChartBean bean : data) {
            float angle = (bean.getValue() / totalValue) * 360;
            bean.setAngle(angle);
        }
        restartAnimation();
    }

    private void restartAnimation() {
        // Needs a laid-out height. Calls made before that only store state, and onSizeChanged
        // applies it later.
        if (viewHeight > 0) {
            LogUtil.d("mPieWidth: " + pieWidth, LogPath.DEFAULT);
            arcPaint.setStrokeWidth(pieWidth);
            labelOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.sw_dp_0);
            // Keeps the stroke inside the available square: 200 px with pieWidth 50 and inset 1
            // gives radius 74, so the ring spans 49..99 px from the centre.
            radius = availableSize / 2 - edgeInset - pieWidth / 2;
            arcRect.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
            // start() begins again from 0 even while running, so each call replays the grow-in.
            animator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the listener registered only once, since init has already added it.
        animator.removeUpdateListener(this);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the updates, and the redraws they post, while the view is detached.
        animator.cancel();
        animator.removeUpdateListener(this);
    }

    public void setPieWidth(float mPieWidth) {
        // Reaches the stroke and the ring size only when restartAnimation runs with a height.
        this.pieWidth = mPieWidth;
        restartAnimation();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        animationProgress = value != null ? (float) value : 0;
        // postInvalidate allows the redraw request to come from any thread.
        postInvalidate();
    }

    private void drawDetail(Canvas canvas) {
        // Shown only while the last press was on the ring and a slice is chosen; a press off the
        // ring hides it on the next draw.
        if (touchEnabled && pressedOnRing && selectedIndex != -1) {
            canvas.save();
            // Translating to the press point lets the bubble be laid out around the origin, with
            // the arrow tip at (0,0) and the box above it.
            canvas.translate(touchPoint.x, touchPoint.y);
            drawDetailBackground(canvas);
            drawDetailText(canvas);
            canvas.restore();
        }
    }

    private void drawDetailText(Canvas canvas) {
        PieChartBean data = pieBeans.get(selectedIndex);
        // getStartIndex() supplies the title colour, and getEndIndex() the colour of the label,
        // the percent text and the divider.
        detailPaint.setColor(data.getStartIndex());
        canvas.drawText(data.getName(), detailTitleX, detailTitleY, detailPaint);
        detailPaint.setColor(data.getEndIndex());
        canvas.drawText(data.getLabel(), detailTitleX, detailValueY, detailPaint);
        canvas.drawText(detailPercent, detailValueX, detailValueY, detailPaint);
        // A divider 4 units left of the percent text, running from just below its baseline up by
        // one text size.
        canvas.drawLine(
                detailValueX - getResources().getDimension(R.dimen.sw_dp_4),
                detailValueY + getResources().getDimension(R.dimen.sw_dp_2),
                detailValueX - getResources().getDimension(R.dimen.sw_dp_4),
                detailValueY + getResources().getDimension(R.dimen.sw_dp_2) - detailPaint.getTextSize(),
                detailPaint);
    }

    private void drawDetailBackground(Canvas canvas) {
        detailPaint.setColor(detailBackgroundColor);
        canvas.drawRoundRect(detailRect,
                getResources().getDimension(R.dimen.sw_dp_8),
                getResources().getDimension(R.dimen.sw_dp_8),
                detailPaint);
        canvas.drawPath(detailArrow, detailPaint);
    }

    private void initDetailShapes() {
        float marginSmall = getResources().getDimension(R.dimen.sw_dp_5);
        // Each shape is built once and reused on later showDetail calls. The box bottom is fixed
        // one margin above the tip, and its other edges are set on each tap.
        if (detailRect == null) {
            detailRect = new RectF();
            detailRect.bottom = -marginSmall;
        }
        if (detailPaint == null) {
            detailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            detailPaint.setDither(true);
            detailPaint.setAntiAlias(true);
            detailPaint.setTextSize(getResources().getDimension(R.dimen.sw_dp_12));
        }
        if (detailArrow == null) {
            // A triangle from the tip at the origin up to a base twice the margin wide, whose top
            // edge meets the box bottom.
            detailArrow = new Path();
            detailArrow.lineTo(marginSmall, -marginSmall);
            detailArrow.lineTo(-marginSmall, -marginSmall);
            detailArrow.lineTo(0, 0);
            detailArrow.close();
        }
    }

    private void updateDetailLayout() {
        PieChartBean data = pieBeans.get(selectedIndex);
        // Shows the bean's own value truncated, not its share of the total: 37.6 gives "37%".
        detailPercent = String.format("%d%%", (int) data.getValue());
        detailPaint.getTextBounds(data.getName(), 0, data.getName().length(), textBounds);
        int width1 = textBounds.width();
        int heightTitle = textBounds.height();
        int height1 = textBounds.height();      // title height

        detailPaint.getTextBounds(data.getLabel(), 0, data.getLabel().length(), textBounds);
        int height2 = textBounds.height();
        int width2 = textBounds.width();
        detailPaint.getTextBounds(detailPercent, 0, detailPercent.length(), textBounds);
        int val2 = textBounds.height();         // value height
        int width3 = textBounds.width();

        int height = height1 + val2;
        // The width fits the wider of the title line and the label-plus-percent line with its gap:
        // title 80, label 40, percent 30 and a 16 px gap give 87.
        int width = (int) Math.max(width1, width2 + width3 + getResources().getDimension(R.dimen.sw_dp_8) + 1);

        // The box is centred on x = 0 and grows upward from its fixed bottom by both text heights,
        // the gap and twice the padding.
        detailRect.left = -(width + detailPadding * 2) / 2;
        detailRect.right = -detailRect.left;
        detailRect.top = detailRect.bottom - (height + getResources().getDimension(R.dimen.sw_dp_8) + detailPadding * 2);

        float offset = ViewUtil.getBaselineOffset(detailPaint);
        detailTitleX = detailRect.left + detailPadding;
        detailTitleY = detailRect.top + detailPadding + heightTitle / 2f + offset;
        // The title baseline sits in the top row and the label/percent baseline in the bottom row;
        // the percent text starts after the label width plus the gap.
        detailValueY = detailRect.bottom - detailPadding - height2 / 2f + offset;
        detailValueX = detailTitleX + width2 + getResources().getDimension(R.dimen.sw_dp_8) + 1;
    }

    private final PointF touchPoint = new PointF();
    private boolean pressedOnRing = false;
    private int selectedIndex = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until showDetail is called, the view keeps the default touch behaviour.
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_UP:
                return onTouchUp(event);
            case MotionEvent.ACTION_MOVE:
                return onTouchMove(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean onTouchDown(MotionEvent event) {
        touchPoint.set(event.getX(), event.getY());
        // Returning false for a press off the ring means later events of that gesture do not reach
        // this view; pressedOnRing is cleared so the bubble hides.
        if (isInRing(event.getX(), event.getY())) {
            pressedOnRing = true;
            return true;
        }
        pressedOnRing = false;
        return false;
    }

    private boolean onTouchMove(MotionEvent event) {
        if (!pressedOnRing) {
            return false;
        }
        // 移动距离超过系统的 touch slop 时取消按下状态
        int standard = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (Math.abs(event.getX() - touchPoint.x) > standard
                || Math.abs(event.getY() - touchPoint.y) > standard) {
            // After this, the release finds no valid press and clears the selection.
            pressedOnRing = false;
            return false;
        }
        return true;
    }

    private boolean onTouchUp(MotionEvent event) {
        // A release without a valid press clears the selection.
        if (!pressedOnRing) {
            selectedIndex = -1;
            return false;
        }
        // Angles accumulate as floats, so two slices of 100.8° give 100.8 and 201.6.
        // The first slice whose running total reaches the tap angle is selected.
        int angle = AngleUtils.calculateAngle(center.x, center.y, event.getX(), event.getY());
        selectedIndex = -1;
        float totalAngle = 0;
        for (int i = 0; i < pieBeans.size(); i++) {
            totalAngle += pieBeans.get(i).getAngle();
            if (totalAngle >= angle) {
                selectedIndex = i;
                break;
            }
        }
        // When no running total reaches the tap angle, the selection stays -1 and no bubble is
        // laid out or drawn.
        if (selectedIndex != -1) {
            // detailPaint exists at this point, because touch handling is on only after showDetail
            // has created it.
            updateDetailLayout();
        }
        invalidate();
        return true;
    }

    /**
     * 判断是否点击在圆环上
     */
    private boolean isInRing(float xTouch, float yTouch) {
        // Distance from the view centre to the tap.
        float distance = (float) Math.sqrt(Math.pow(xTouch - center.x, 2) + Math.pow(yTouch - center.y, 2));
        // A hit lies strictly between availableSize/2 - pieWidth and availableSize/2: with 200 and
        // 50 that is 50 < d < 100, close to the drawn ring's 49..99.
        return distance < availableSize / 2 && distance > (availableSize - pieWidth * 2) / 2;
    }

}
