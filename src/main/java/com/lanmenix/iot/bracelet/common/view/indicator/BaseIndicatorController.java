/*
 * Base for drawing an animated indicator inside a host view. A subclass builds its animators in
 * createAnimators and paints each frame in drawIndicator, while this class holds the host view and
 * the animator list. initAnimators must run before applyAnimStatus; until then the list is null
 * and applyAnimStatus does nothing. The size getters return 0 until a host is set.
 */
package com.lanmenix.iot.bracelet.common.view.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * 动画指示绘制控制器
 */
public abstract class BaseIndicatorController {
  private View hostView; // 宿主View
  private List<Animator> animators; // 动画器列表,由子类创建

  /**
   * 设置宿主View,用于获取宽高并调用postInvalidate()
   * @param hostView 宿主View
   */
  public void setHostView(View hostView) {
    this.hostView = hostView;
  }

  /**
   * 获取宿主View
   */
  public View getHostView() {
    return hostView;
  }

  /**
   * 获取宿主View的宽度
   */
  public int getViewWidth() {
    // Returns 0 when no host is set, and also before the host has been laid out, so drawing code
    // has to cope with a zero size.
    return hostView == null ? 0 : hostView.getWidth();
  }

  /**
   * 获取宿主View的高度
   */
  public int getViewHeight() {
    return hostView == null ? 0 : hostView.getHeight();
  }

  /**
   * 刷新宿主View
   */
  public void invalidateView() {
    if (hostView != null) {
      // postInvalidate queues the redraw on the UI thread, so this can be called from any thread.
      hostView.postInvalidate();
    }
  }

  /**
   * 初始化动画器列表
   */
  public void initAnimators() {
    // Replaces any earlier list without stopping its animators, so apply END or CANCEL before
    // calling this again.
    animators = createAnimators();
  }

  /**
   * 创建动画列表
   */
  public abstract List<Animator> createAnimators();

  /**
   * 根据状态{@link AnimStatus#START},{@link AnimStatus#END},{@link AnimStatus#CANCEL},
   * 启动,结束,取消动画.
   * @param status 动画状态
   */
  public void applyAnimStatus(AnimStatus status) {
    if (animators == null) {
      return;
    }

    int count = animators.size();
    for (int i = 0; i < count; i++) {
      Animator animator = animators.get(i);
      // Checking the running state first means repeating a status has no effect: START skips
      // animators that are already running, and END and CANCEL skip idle ones.
      boolean isRunning = animator.isRunning();
      switch (status) {
        case START:
          if (!isRunning) {
            animator.start();
          }
          break;
        case END:
          if (isRunning) {
            animator.end();
          }
          break;
        case CANCEL:
          if (isRunning) {
            animator.cancel();
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * 实现绘制动画指示
   * @param canvas 画布
   * @param paint 画笔
   */
  public abstract void drawIndicator(Canvas canvas, Paint paint);

  public enum AnimStatus {
    START, END, CANCEL
  }
}
