/*
 * Base popup for layout-backed menus: the constructor sizes the window, makes it focusable and
 * dismissable by outside touches, inflates the given layout and hands the root to onViewInflated.
 * Subclasses register view ids through setClickListeners, and every click is forwarded to
 * onViewClicked.
 */
package com.lanmenix.link.location.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class CommonPopWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

  private Context context;
  private int layoutId;
  private View contentView;


  public CommonPopWindow(Context context, int layoutId, int width, int height) {
    this.context = context;
    this.layoutId = layoutId;
    setWidth(width);
    setHeight(height);
    init();
  }

  /**
   * Runs from the constructor, so when onViewInflated is called the subclass's own field
   * initializers have not run yet.
   */
  private void init() {
    setFocusable(true);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setOutsideTouchable(true);
    setTouchable(true);
    setOnDismissListener(this);
    contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
    setContentView(contentView);
    onViewInflated(contentView);
  }

  /**
   * Call only after construction; each id must exist in the inflated layout, because findViewById
   * is dereferenced directly.
   */
  public void setClickListeners(int... res) {
    for (int i = 0; i < res.length; i++) {
      contentView.findViewById(res[i]).setOnClickListener(this);
    }
  }

  public abstract void onViewInflated(View contentView);

  public void onViewClicked(View view) {

  }

  @Override
  public void onDismiss() {

  }

  @Override
  public void onClick(View v) {
    onViewClicked(v);
  }
}
