/*
 * Draws a horizontal ruler of evenly spaced tick lines that the user drags or flings to pick a
 * value; the line at the view's horizontal center is the selection. All position state lives in
 * mOffset, a pixel shift kept within [mMaxOffset, 0]. setValue derives it from a value, touch
 * moves and Scroller steps shift it through changeMoveAndValue, and countMoveEnd snaps it to the
 * nearest line on release or when a fling ends. Each change recomputes mSelectorValue, reports it
 * to the listener and redraws. Until setValue runs, mTotalLine is 0, so no lines are drawn.
 */
package com.lanmenix.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.lanmenix.R;

/** desc 包含了滑动速度追踪、手指滑动，惯性滑动效果 左滑，右滑 Fling Scroll 分析：ACTION_DOWN -> ACTION_MOVE -> ACTION_UP */
public class RulerViewIzheer extends View {

  /**
   * Number of lines, one per step of per from mMinValue to mMaxValue; setValue sets it.
   */
  private int mTotalLine;
  /**
   * Most negative allowed mOffset, which puts the last line at the center.
   */
  private int mMaxOffset;
  private float mOffset;
  /**
   * Last x seen, from a touch or from the Scroller; a fling starts at x 0, so countMoveEnd resets
   * this to 0 before the fling begins.
   */
  private int mLastX;
  private Paint mLinePaint;
  private Paint mTextPaint;
  private float mSelectorValue = 50;
  private OnValueChangeListener mListener;
  private int mWidth;
  private int mHeight;
  private float mMaxValue = 200;
  private float mMinValue = 100;
  private float mTextHeight;
  /**
   * Value span of scaleLimit lines, one long-tick interval, not of a single line.
   */
  private float mPerValue = 1;
  private int mMinVelocity;
  /**
   * Pending pixel shift, the last x minus the current x; it is positive when moving left, which
   * lowers mOffset and raises the value.
   */
  private int mMove;
  private Scroller mScroller;
  private VelocityTracker mVelocityTracker;
  private float mLineSpaceWidth = 5;
  private float mLineWidth = 4;
  private float mLineMaxHeight = 420;
  private float mLineMidHeight = 30;
  private float mLineMinHeight = 17;
  private float mTextMarginTop = 10;
  private float mTextSize = 35;
  private boolean mAlphaEnable = false;
  /**
   * Lines per long tick: every scaleLimit-th line is drawn tall and gets the default label.
   */
  private int scaleLimit = 5;
  /**
   * When false and setValueFloats is set, only the listed values are labeled instead of every long
   * tick.
   */
  private boolean isAvgerLimit = true;
  private int mLineColor = Color.GRAY;
  private int mTextColor = Color.BLACK;
  private Paint lagScalePaint;
  private int lagScaleColor = 0xFF00A7E2;
  private int largeScaleStroke = 3;
  private int lagScaleHeight;
  private Context mContext;
  private int rulerHeight = 50;

  public RulerViewIzheer(Context context) {
    this(context, null);
  }

  public RulerViewIzheer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RulerViewIzheer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  protected void init(Context context, AttributeSet attrs) {
    Log.d("zkk---", "init");
    mContext = context;
    mScroller = new Scroller(mContext);
    // myfloat only rounds, so these defaults are raw pixels with no density scaling.
    mLineSpaceWidth = myfloat(25);
    mLineWidth = myfloat(2);
    mLineMaxHeight = myfloat(100);
    mLineMidHeight = myfloat(60);
    mLineMinHeight = myfloat(40);
    mTextHeight = myfloat(40);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RulerViewIzheer);
    mAlphaEnable = ta.getBoolean(R.styleable.RulerViewIzheer_alphaEnable, mAlphaEnable);
    rulerHeight =
        ta.getDimensionPixelSize(
            R.styleable.RulerViewIzheer_rulerHeight,
            (int)
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, rulerHeight, getResources().getDisplayMetrics()));
    mLineSpaceWidth =
        ta.getDimension(R.styleable.RulerViewIzheer_lineSpaceWidth, mLineSpaceWidth);
    mLineWidth = ta.getDimension(R.styleable.RulerViewIzheer_lineWidth, mLineWidth);
    mLineMaxHeight = ta.getDimension(R.styleable.RulerViewIzheer_lineMaxHeight, mLineMaxHeight);
    mLineMidHeight = ta.getDimension(R.styleable.RulerViewIzheer_lineMidHeight, mLineMidHeight);
    mLineMinHeight = ta.getDimension(R.styleable.RulerViewIzheer_lineMinHeight, mLineMinHeight);
    mLineColor = ta.getColor(R.styleable.RulerViewIzheer_lineColor, mLineColor);
    lagScaleColor = ta.getColor(R.styleable.RulerViewIzheer_lagScaleColor, lagScaleColor);
    lagScaleHeight =
        ta.getDimensionPixelSize(
            R.styleable.RulerViewIzheer_lagScaleHeight,
            (int)
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    lagScaleHeight,
                    getResources().getDisplayMetrics()));
    largeScaleStroke =
        ta.getDimensionPixelSize(
            R.styleable.RulerViewIzheer_largeScaleStroke,
            (int)
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    largeScaleStroke,
                    getResources().getDisplayMetrics()));

    isAvgerLimit = ta.getBoolean(R.styleable.RulerViewIzheer_isAvgerLimit, isAvgerLimit);
    scaleLimit = ta.getInteger(R.styleable.RulerViewIzheer_scaleLimit, scaleLimit);
    mTextSize = ta.getDimension(R.styleable.RulerViewIzheer_textSize, mTextSize);
    mTextColor = ta.getColor(R.styleable.RulerViewIzheer_textColor, mTextColor);
    mTextMarginTop = ta.getDimension(R.styleable.RulerViewIzheer_textMarginTop, mTextMarginTop);
    // setValue overwrites these value-range defaults whenever it is called.
    mSelectorValue = ta.getFloat(R.styleable.RulerViewIzheer_currentValue, 0);
    mMinValue = ta.getFloat(R.styleable.RulerViewIzheer_minValue, 0);
    mMaxValue = ta.getFloat(R.styleable.RulerViewIzheer_maxValue, 100);
    mPerValue = ta.getFloat(R.styleable.RulerViewIzheer_perValue, 0.1f);
    ta.recycle();
    // Flings slower than this system minimum, in pixels per second, are ignored in
    // countVelocityTracker.
    mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
    mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Typeface typeface =
            Typeface.createFromAsset(
                    RulerViewIzheer.this.mContext.getAssets(), "DINOT-CONDMEDIUM.OTF");
    mTextPaint.setTypeface(typeface);
    mTextPaint.setTextSize(mTextSize);
    mTextPaint.setColor(mTextColor);
    mTextHeight = getFontHeight(mTextPaint);

    mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mLinePaint.setStrokeWidth(mLineWidth);
    mLinePaint.setColor(mLineColor);

    lagScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    lagScalePaint.setColor(lagScaleColor);
    lagScalePaint.setStyle(Paint.Style.FILL);
    lagScalePaint.setStrokeCap(Paint.Cap.ROUND);
    lagScalePaint.setStrokeWidth(largeScaleStroke);

    // Replaces the attribute value read above with half the ruler height plus 30 pixels.
    lagScaleHeight = rulerHeight / 2 + 30;
  }

  /**
   * setValue folds scaleLimit into mPerValue and mTotalLine, so set this before setValue for those
   * derived values to use it.
   */
  public void setScaleLimit(int scaleLimit) {
    this.scaleLimit = scaleLimit;
  }

  public void isAvgerLimit(boolean isAvgerLimit) {
    this.isAvgerLimit = isAvgerLimit;
  }

  /**
   * 根据画笔获取字体高度
   *
   * @param paint 画笔对象
   * @return 字体高度
   */
  private float getFontHeight(Paint paint) {
    Paint.FontMetrics fm = paint.getFontMetrics();
    // ascent is negative, so this difference is the full height from ascent to descent.
    return fm.descent - fm.ascent;
  }

  /**
   * Values to label when isAvgerLimit is false; onDraw matches them by exact float equality.
   */
  private float[] setValueFloats;

  public void setValueFloats(float[] setValueFloats) {
    this.setValueFloats = setValueFloats;
  }

  /**
   * Value step between adjacent lines.
   */
  private float per;

  public void setValue(float value, float mMinValue, float mMaxValue, float per) {
    if (value < mMinValue) {
      value = mMinValue;
    }
    if (value > mMaxValue) {
      value = mMaxValue;
    }
    this.mSelectorValue = value;
    this.mMaxValue = mMaxValue;
    this.mMinValue = mMinValue;
    this.mPerValue = (int) (scaleLimit * per);
    this.per = per;
    this.mTotalLine = (int) ((this.mMaxValue * scaleLimit - this.mMinValue * scaleLimit) / mPerValue) + 1;
    this.mMaxOffset = (int) (-(mTotalLine - 1) * mLineSpaceWidth);
    this.mOffset = (mMinValue - mSelectorValue) / mPerValue * mLineSpaceWidth * scaleLimit;
    invalidate();
    setVisibility(VISIBLE);
  }

  public void setOnValueChangeListener(OnValueChangeListener listener) {
    mListener = listener;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Non-positive sizes are ignored, keeping the previous width and height that centering uses.
    if (w > 0 && h > 0) {
      mWidth = w;
      mHeight = h;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int centerX = mWidth / 2;
    int middleIndex = (int) (mMinValue / per);
    int middle = (scaleLimit - middleIndex % scaleLimit) % scaleLimit;
    float alpha = 0;
    for (int i = 0; i < mTotalLine; i++) {
      float lineHeight;
      float startX = mOffset + centerX + mLineSpaceWidth * i;
      if (startX < 0 || startX > mWidth) {
        // 超出部分不需要画出
        continue;
      }

      if (i % scaleLimit == middle) {
        lineHeight = mLineMaxHeight;
      } else {
        lineHeight = mLineMinHeight;
      }

      // With mPerValue equal to scaleLimit*per this is mMinValue + per*i. The selected line is
      // drawn in lagScaleColor at double width, and because the test is exact float equality, it
      // matches a line only when the value sits exactly on a step.
      if (mSelectorValue == mMinValue + mPerValue * i / scaleLimit) {
        mLinePaint.setColor(lagScaleColor);
        mLinePaint.setStrokeWidth(2 * mLineWidth);
      } else {
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStrokeWidth(mLineWidth);
      }

      if (mAlphaEnable) {
        // Fades by squared closeness to the center: a line halfway from center to edge has ratio
        // 0.5, which gives 0.25*255 = 63.
        float ratio = Math.abs(startX - centerX) / centerX;
        alpha = 1.0f - ratio;
        alpha = (int) (255 * alpha * alpha);
        mLinePaint.setAlpha((int) alpha);
      }

      canvas.drawLine(startX, 0, startX, lineHeight, mLinePaint);
      // Custom labels: a listed value's text is centered under its line, with its baseline below
      // the line end by the top margin plus the font height.
      if (!isAvgerLimit && setValueFloats != null) {
        if (mAlphaEnable) {
          mTextPaint.setAlpha((int) alpha);
        }
        for (int j = 0; j < setValueFloats.length; j++) {
          if (setValueFloats[j] == mMinValue + per * i) {
            Log.i("izheer", "i:" + i + " --- Value ---" + mMinValue + i * mPerValue);
            canvas.drawText(
                "" + (int) setValueFloats[j],
                startX - mTextPaint.measureText("" + (int) setValueFloats[j]) / 2,
                lineHeight + mTextMarginTop + mTextHeight,
                mTextPaint);
            break;
          }
        }

      } else {
        // Default labels: each long tick shows the integer part of its value.
        if (i % scaleLimit == middle) {
          if (mAlphaEnable) {
            mTextPaint.setAlpha((int) alpha);
          }
          String value = String.valueOf((int) (mMinValue + i * mPerValue / scaleLimit));
          canvas.drawText(
              value, startX - mTextPaint.measureText(value) / 2, lineHeight + mTextMarginTop + mTextHeight, mTextPaint);
        }
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    int x = (int) event.getX();
    // One tracker is obtained lazily and reused across gestures, adding every event it receives.
    if (mVelocityTracker == null) {
      mVelocityTracker = VelocityTracker.obtain();
    }
    mVelocityTracker.addMovement(event);
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // Stops a running fling so the finger takes over from the current offset.
        mScroller.forceFinished(true);
        mLastX = x;
        mMove = 0;
        break;
      case MotionEvent.ACTION_MOVE:
        // Delta since the previous event; mLastX is updated after the switch.
        mMove = mLastX - x;
        changeMoveAndValue();
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // Snaps first, and countMoveEnd resets mLastX to 0 to match the fling's start x of 0 that
        // computeScroll later reads. Returning false reports the up or cancel as unhandled.
        countMoveEnd();
        countVelocityTracker();
        return false;
    }
    mLastX = x;
    return true;
  }

  private void countVelocityTracker() {
    Log.d("zkk---", "countVelocityTracker-");
    // Units of 1000 give pixels per second, the same unit as the minimum fling velocity.
    mVelocityTracker.computeCurrentVelocity(1000);
    float xVelocity = mVelocityTracker.getXVelocity(); // pixels per second along X
    if (Math.abs(xVelocity) > mMinVelocity) {
      // Flings along x from 0 with no bounds; the mOffset limits are enforced as computeScroll
      // passes positions to changeMoveAndValue.
      mScroller.fling(
          0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
    }
  }

  private void countMoveEnd() {
    // Applies the last move, clamps to [mMaxOffset, 0], then snaps to the nearest line. Example
    // with mLineSpaceWidth 25: mOffset -1262 gives round(50.48) = 50 lines, so the value is
    // mMinValue plus 50 steps.
    mOffset -= mMove;
    if (mOffset <= mMaxOffset) {
      mOffset = mMaxOffset;
    } else if (mOffset >= 0) {
      mOffset = 0;
    }
    mLastX = 0;
    mMove = 0;
    float index = mMinValue + Math.round(Math.abs(mOffset) * 1.0f / mLineSpaceWidth) * mPerValue / scaleLimit;
    mSelectorValue = index;
    // Rebuilds mOffset from the snapped value so the chosen line sits exactly at the center, -1250
    // in the example above.
    mOffset = (mMinValue - mSelectorValue) * scaleLimit / mPerValue * mLineSpaceWidth;
    notifyValueChange();
    postInvalidate();
  }

  private void changeMoveAndValue() {
    // Unlike countMoveEnd this does not snap mOffset, so drags follow the finger, but the value
    // still rounds to the nearest line. Reaching either bound also zeroes the move and stops any
    // fling.
    mOffset -= mMove;
    if (mOffset <= mMaxOffset) {
      mOffset = mMaxOffset;
      mMove = 0;
      mScroller.forceFinished(true);
    } else if (mOffset >= 0) {
      mOffset = 0;
      mMove = 0;
      mScroller.forceFinished(true);
    }
    mSelectorValue = mMinValue + Math.round(Math.abs(mOffset) * 1.0f / mLineSpaceWidth) * mPerValue / scaleLimit;
    notifyValueChange();
    postInvalidate();
  }

  private void notifyValueChange() {
    if (mListener != null) {
      mListener.onValueChange(mSelectorValue);
    }
  }

  @Override
  public void computeScroll() {
    Log.d("zkk---", "computeScroll-");
    super.computeScroll();
    if (mScroller.computeScrollOffset()) {
      if (mScroller.getCurrX() == mScroller.getFinalX()) {
        mMove = (mLastX - mScroller.getCurrX());
        countMoveEnd();
      } else {
        int currX = mScroller.getCurrX();
        mMove = (mLastX - currX);
        changeMoveAndValue();
        // Tracks the scroller's x so the next step moves only by the difference.
        mLastX = currX;
      }
    }
  }

  /**
   * Rounds to the nearest int for non-negative input (2.4 gives 2, 2.6 gives 3), with no density
   * conversion.
   */
  public static int myfloat(float value) {
    return (int) (value * 1f + 0.5f);
  }

  /**
   * Receives each new selected value during drags, flings and the final snap.
   */
  public interface OnValueChangeListener {
    void onValueChange(float value);
  }
}
