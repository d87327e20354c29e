/*
 * Binds CommonProblemActivity's list and two layout fields from the source view and routes taps on
 * the feedback and reload views to its onClick. unbind reverses the constructor by clearing the
 * fields and detaching both listeners, and it may run only once.
 */
package com.lanmenix.link.feedback;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class CommonProblemActivity_ViewBinding implements Unbinder {
  private CommonProblemActivity target;

  /**
   * Kept so unbind can detach the click listener; reloadView serves the same purpose.
   */
  private View feedbackView;

  private View reloadView;

  public CommonProblemActivity_ViewBinding(CommonProblemActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutLoadFailed = Utils.findRequiredViewAsType(source, R.id.layout_load_failed, "field 'mLayoutLoadFailed'", RelativeLayout.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.common_lv, "field 'listView'", ListView.class);
    // A required view: binding fails here if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tvFeeback, "method 'onClick'");
    feedbackView = view;
    // The debouncing listener drops taps that arrive while a previous one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onClick'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CommonProblemActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutLoadFailed = null;
    target.mLayoutContent = null;
    target.listView = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
