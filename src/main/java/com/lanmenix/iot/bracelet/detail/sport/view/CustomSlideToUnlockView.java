/*
 * A slide-to-unlock bar: dragging right moves the slider by changing its margins. On release, it
 * animates either to the right end, marking the view unlocked and notifying the listener, or back
 * to the start. Styled attributes set the slide image width and images, the background, and the
 * fraction of the width that must be slid to unlock. While unlocked, new touches are refused until
 * reset is called.
 */
package com.lanmenix.iot.bracelet.detail.sport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.lanmenix.iot.bracelet.R;

/**
 * 滑动解锁控件
 */
public class CustomSlideToUnlockView extends RelativeLayout implements View.OnTouchListener {
  private int slideImageResAfter;
  private RelativeLayout rootLayout;
  private RelativeLayout slideLayout;
  private ImageView slideImage;
  private GradientView hintView;

  private SlideListener listener;

  private String hintText;
  /**
   * Raw x distance from the touch-down point, not clamped; set back to 0 when either end animation
   * stops.
   */
  private float slidedDistance;
  private boolean unlocked;
  private int slideWidth;
  private int textSize;
  private int slideImageRes;
  private int backgroundRes;
  private int textColor;
  /**
   * Static, so it is shared by every instance; each touch recomputes it from this view's width and
   * threshold before use.
   */
  private static float unlockDistance = 600.0f;
  /**
   * downX anchors the total slide distance; lastX is the x of the last applied move, so each move
   * shifts by the change since then.
   */
  private int downX;
  private int lastX;
  /**
   * Computed once on the first touch as width minus slide image width plus 2, e.g. 600 - 110 + 2 =
   * 492; 0 means not yet computed.
   */
  private int maxSlide;

  /**
   * Per instance: set from this view's attributes in readAttributes.
   */
  private float slideThreshold = 0.5f;

  public CustomSlideToUnlockView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context=context;
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideToUnlockView);
    readAttributes(a);
    setupViews();
  }

  protected Context context;

  /**
   * Image and background ids default to -1, which the rest of the class treats as unset by
   * checking for values above 0. The array is recycled only after every read.
   */
  private void readAttributes(TypedArray a) {
    slideWidth = (int) a.getDimension(R.styleable.SlideToUnlockView_slideImageViewWidth,
        getResources().getDimensionPixelOffset(R.dimen.sw_dp_55));
    slideImageRes = a.getResourceId(R.styleable.SlideToUnlockView_slideImageViewResId, -1);
    slideImageResAfter = a.getResourceId(R.styleable.SlideToUnlockView_slideImageViewResIdAfter, -1);

    backgroundRes = a.getResourceId(R.styleable.SlideToUnlockView_viewBackgroundResId, -1);
    hintText = a.getString(R.styleable.SlideToUnlockView_textHint);
    textSize = a.getInteger(R.styleable.SlideToUnlockView_textSize, 7);
    textColor = a.getColor(R.styleable.SlideToUnlockView_textColorResId,
        getResources().getColor(android.R.color.white));
    slideThreshold = a.getFloat(R.styleable.SlideToUnlockView_slideThreshold, 0.5f);

    a.recycle();
  }

  protected void setupViews() {
    LayoutInflater.from(context).inflate(R.layout.lx_layout_view_slide_to_unlock, this, true);
    rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
    slideLayout = (RelativeLayout) findViewById(R.id.rl_slide);
    slideImage = (ImageView) findViewById(R.id.iv_slide);
    hintView = (GradientView) findViewById(R.id.tv_hint);

    // 滑动块宽度
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slideImage.getLayoutParams();
    params.width = slideWidth;
    slideImage.setLayoutParams(params);
    updateSlideImage();
    // 背景图
    if (backgroundRes > 0) {
      slideLayout.setBackgroundResource(backgroundRes);
    }

    MarginLayoutParams params2 = (MarginLayoutParams) hintView.getLayoutParams();
    // The hint's right margin equals the slide image width.
    params2.setMargins(0, 0, slideWidth, 0);
    hintView.setLayoutParams(params2);
    hintView.startAnimation();
    slideLayout.setOnTouchListener(this);
  }

  /**
   * Animates translationX from its current value to minus the left margin, cancelling the offset
   * from dragging so the slider shows at the start. When it stops, distance resets to 0, the hint
   * reappears, unlocked clears, the listener gets onSlide(0) and the first image returns.
   */
  private void scrollToLeft(final View v) {
    final MarginLayoutParams params1 = (MarginLayoutParams) v.getLayoutParams();
    logDebug("CustomSlideToUnlockView", "scrollToLeft,ViewHelper.getTranslationX(v)：" + ViewHelper.getTranslationX(v));
    logDebug("CustomSlideToUnlockView", "scrollToLeft，params1.leftMargin：" + params1.leftMargin);
    logDebug("CustomSlideToUnlockView", "scrollToLeft， params1.rightMargin：" + params1.rightMargin);
    ViewAnimator.animate(slideLayout)
        .translationX(ViewHelper.getTranslationX(v), -params1.leftMargin)
        .interpolator(new AccelerateInterpolator())
        .duration(200)
        .onStop(() -> {
          MarginLayoutParams para = (MarginLayoutParams) v.getLayoutParams();
          logDebug("CustomSlideToUnlockView",
              "scrollToLeft动画结束para.leftMargin：" + para.leftMargin);
          logDebug("CustomSlideToUnlockView",
              "scrollToLeft动画结束para.rightMargin：" + para.rightMargin);
          logDebug("CustomSlideToUnlockView",
              "scrollToLeft动画结束,ViewHelper.getTranslationX(v):" + ViewHelper.getTranslationX(v));
          slidedDistance = 0;
          hintView.setAlpha(1);
          unlocked = false;
          if (listener != null) {
            listener.onSlide(slidedDistance);
          }

          updateSlideImage();
        })
        .start();
  }

  /**
   * The target is width minus left margin minus slide image width, so margin plus translation
   * places the slider at the right end. For example, width 600, margin 200 and image 110 animate
   * to 290. On stop, the view is unlocked and the hint hidden. onUnlock and the hint reset run
   * only with a listener.
   */
  private void scrollToRight(final View v) {
    final MarginLayoutParams params1 = (MarginLayoutParams) v.getLayoutParams();
    logDebug("CustomSlideToUnlockView", "scrollToRight,ViewHelper.getTranslationX(v)：" + ViewHelper.getTranslationX(v));
    logDebug("CustomSlideToUnlockView", "scrollToRight，params1.leftMargin：" + params1.leftMargin);
    logDebug("CustomSlideToUnlockView", "scrollToRight， params1.rightMargin：" + params1.rightMargin);
    ViewAnimator.animate(slideLayout)
        .translationX(ViewHelper.getTranslationX(v),
            slideLayout.getWidth() - params1.leftMargin - slideWidth)
        .interpolator(new AccelerateInterpolator())
        .duration(100)
        .onStop(new AnimationListener.Stop() {
          @Override
          public void onStop() {
            MarginLayoutParams para = (MarginLayoutParams) v.getLayoutParams();
            logDebug("CustomSlideToUnlockView",
                "scrollToRight动画结束para.leftMargin：" + para.leftMargin);
            logDebug("CustomSlideToUnlockView",
                "scrollToRight动画结束para.rightMargin：" + para.rightMargin);
            logDebug("CustomSlideToUnlockView",
                "scrollToRight动画结束,ViewHelper.getTranslationX(v):" + ViewHelper.getTranslationX(v));
            slidedDistance = 0;
            hintView.setAlpha(0);
            unlocked = true;
            if (slideImageResAfter > 0) {
              slideImage.setImageResource(slideImageResAfter);
            }
            if (listener != null) {
              listener.onUnlock();
              hintView.reset();
            }
          }
        })
        .start();
  }

  /**
   * Clears the lock state and image at once, while the return to the start is animated.
   */
  public void reset() {
    unlocked = false;
    updateSlideImage();
    scrollToLeft(slideLayout);
  }

  public void resetHint() {
    hintView.startAnimation();
  }

  private void updateSlideImage() {
    if (slideImageRes > 0) {
      slideImage.setImageResource(slideImageRes);
    }
  }

  @Override
  public boolean onTouch(final View v, MotionEvent event) {
    // With width 600 and threshold 0.5, a slide beyond 300 unlocks.
    unlockDistance = getWidth() * slideThreshold;
    if (maxSlide == 0) {
      maxSlide = getWidth() - slideWidth + 2;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Returning false on down while unlocked means the rest of this gesture is not delivered
        // here.
        if (unlocked) {
          return false;
        }
        downX = (int) event.getRawX();
        lastX = (int) event.getRawX();
        logDebug("CustomSlideToUnlockView", lastX + "X," + "=============================ACTION_DOWN");
        break;
      case MotionEvent.ACTION_MOVE:
        logDebug("CustomSlideToUnlockView", "=============================ACTION_MOVE");
        logDebug("CustomSlideToUnlockView",
            "event.getRawX()=============================" + event.getRawX());
        // dX is the change since the last applied move, while slidedDistance is measured from the
        // touch-down point.
        int dX = (int) event.getRawX() - lastX;
        logDebug("CustomSlideToUnlockView", "dX=============================" + dX);
        slidedDistance = event.getRawX() - downX;
        logDebug("CustomSlideToUnlockView",
            "mSlidedDistance=============================" + slidedDistance);
        MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
        int l = params.leftMargin;
        int t = params.topMargin;
        int r = params.rightMargin;
        int b = params.bottomMargin;
        logDebug("CustomSlideToUnlockView",
            "left:" + l + ",top:" + t + ",right:" + r + ",bottom" + b);
        int leftMargin = l + dX;
        int rightMargin = r - dX;
        // Margins move only while the slide is strictly between 0 and maxSlide. Otherwise lastX
        // stays put, so the next move back inside the range applies the whole change since the
        // last applied one.
        if (slidedDistance > 0 && slidedDistance < maxSlide) {
          params.setMargins(leftMargin, t, rightMargin, b);

          v.setLayoutParams(params);
          logDebug("CustomSlideToUnlockView",
              leftMargin
                  + "=============================MOVE==="
                  + rightMargin
                  + "   "
                  + getWidth());
          if (listener != null) {
            listener.onSlide(slidedDistance);
          }
          lastX = (int) event.getRawX();
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        logDebug("CustomSlideToUnlockView",
            "MotionEvent.ACTION_UP,之前移动的偏移值：" + ViewHelper.b(v));
        // Uses the distance from the last move event; a cancelled gesture is treated like a
        // release.
        if (slidedDistance > unlockDistance) {
          scrollToRight(v);
        } else {
          scrollToLeft(v);
        }
        break;
    }
    return true;
  }

  private void logDebug(String tag, String msg) {
    Log.i(tag, msg);
  }

  /**
   * Holds one listener; a new one replaces the old, and null stops notifications.
   */
  public void setmCallBack(SlideListener listener) {
    this.listener = listener;
  }

  /**
   * onSlide receives the pixel distance from touch-down while dragging, and 0 once the slider
   * returns; onUnlock fires when the right-end animation stops.
   */
  public interface SlideListener {
    void onUnlock();
    void onSlide(float distance);
  }
}
