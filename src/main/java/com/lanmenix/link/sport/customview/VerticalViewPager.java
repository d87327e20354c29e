/*
 * Turns ViewPager's horizontal paging into vertical paging: touch coordinates are swapped between
 * the axes before ViewPager sees them, and a page transformer cancels the horizontal page offset
 * and slides each page along Y instead.
 */
package com.lanmenix.link.sport.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
  public VerticalViewPager(Context context) {
    super(context);
    init();
  }

  public VerticalViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    setPageTransformer(true, new VerticalPageTransformer());
    setOverScrollMode(OVER_SCROLL_NEVER);
  }

  private class VerticalPageTransformer implements PageTransformer {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 1.1f;

    @Override
    public void transformPage(View view, float position) {
      int width = view.getWidth();
      int height = view.getHeight();
      if (position < -1f) {
        view.setScaleX(MIN_SCALE);
        view.setScaleY(MIN_SCALE);
      } else if (position <= 1f) {
        // Scale grows linearly as the page nears the centre: position 0 gives 1.1, ±0.5 gives 1.05
        // and ±1 gives 1.0.
        float scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1f - Math.abs(position));
        view.setScaleX(scale);
        view.setScaleY(scale);
      }
      // Cancels ViewPager's own horizontal offset so the page stays in place on X.
      view.setTranslationX(-position * width);
      float yPosition = position * height;
      view.setTranslationY(yPosition);
      float value = height + getPageMargin();
      // Pages more than one page height plus the margin away are made fully transparent.
      if (yPosition > value || yPosition < -1f * value) {
        view.setAlpha(0.0f);
      } else {
        view.setAlpha(1.0f);
      }
    }
  }

  /**
   * Swaps the X and Y coordinates of your touch event.
   */
  private MotionEvent swapXY(MotionEvent ev) {
    float width = getWidth();
    float height = getHeight();
    // Maps each axis proportionally onto the other; on a 1080×1920 view a touch at y=960 becomes
    // x=540.
    float newX = (ev.getY() / height) * width;
    float newY = (ev.getX() / width) * height;
    ev.setLocation(newX, newY);
    return ev;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
    // Swaps the coordinates back so child views get the original ones if the pager does not
    // intercept.
    swapXY(ev);
    return intercepted;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return super.onTouchEvent(swapXY(ev));
  }
}
