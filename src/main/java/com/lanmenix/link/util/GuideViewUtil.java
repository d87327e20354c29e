/*
 * Holds settings for a guide overlay (activity, target view, ratios, shape, offsets, inflate
 * listener) and adds a GuideLayout over the activity's content frame. Setters return this so calls
 * chain. GuideLayout receives this instance in its constructor and can read the settings through
 * the getters. setActivity must be called before show. show does nothing again until dismiss
 * resets the shown flag.
 */
package com.lanmenix.link.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmenix.link.widgets.GuideLayout;

public class GuideViewUtil {

  private Activity activity;
  private float ratioX;
  private float ratioY;
  private int shape;
  private int offsetX;
  private int offsetY;
  private View targetView;

  //InflatedListener
  private OnLayoutInflatedListener onLayoutInflatedListener;

  private boolean shown;

  private FrameLayout contentLayout;
  private GuideLayout guideLayout;

  public GuideViewUtil setActivity(Activity activity) {
    this.activity = activity;
    return this;
  }

  public boolean isShown() {
    return shown;
  }

  public View getTargetView() {
    return targetView;
  }

  public GuideViewUtil setTargetView(View targetView) {
    this.targetView = targetView;
    return this;
  }

  public float getRatioX() {
    return ratioX;
  }


  public float getRatioY() {
    return ratioY;
  }

  public GuideViewUtil setRatioY(float ratioY) {
    this.ratioY = ratioY;
    return this;
  }

  public int getShape() {
    return shape;
  }

  public int getOffsetX() {
    return offsetX;
  }

  public int getOffsetY() {
    return offsetY;
  }

  public GuideViewUtil show() {
    // Repeated show calls are ignored while an overlay is shown.
    if (shown) {
      return this;
    }

    GuideLayout guideLayout = new GuideLayout(activity, this);
    // android.R.id.content is the frame that holds the activity's layout; if it is not found, the
    // overlay is never attached, yet shown still becomes true.
    contentLayout = activity.findViewById(android.R.id.content);
    if (contentLayout != null) {
      // MATCH_PARENT in both directions makes the overlay cover the whole content area.
      contentLayout.addView(guideLayout, new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    this.guideLayout = guideLayout;
    shown = true;
    return this;
  }

  public void dismiss() {
    // The layout is detached from whatever parent holds it; shown is reset in every case, so the
    // next show builds a new GuideLayout.
    if (guideLayout != null && guideLayout.getParent() != null) {
      ((ViewGroup) guideLayout.getParent()).removeView(guideLayout);
      guideLayout = null;
    }

    shown = false;
  }

  public GuideViewUtil setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
    this.onLayoutInflatedListener = listener;
    return this;
  }

  public OnLayoutInflatedListener getOnLayoutInflatedListener() {
    return onLayoutInflatedListener;
  }

  public GuideViewUtil setShape(int shape) {
    this.shape = shape;
    return this;
  }

  /**
   * Callback interface; the instance is stored here and passed on only through
   * getOnLayoutInflatedListener.
   */
  public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, GuideViewUtil helper);
  }
}
