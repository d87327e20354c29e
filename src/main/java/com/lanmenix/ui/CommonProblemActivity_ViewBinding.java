/*
 * Binds CommonProblemActivity's views through ButterKnife. The constructor finds the two layouts
 * and the list by id and stores them in the activity's fields. It also puts debouncing click
 * listeners on the feedback and reload views, and both forward the clicked view to the activity's
 * onClick. unbind clears the fields and listeners and may run only once.
 */
package com.lanmenix.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class CommonProblemActivity_ViewBinding implements Unbinder {
  private CommonProblemActivity target;

  /**
   * Kept only so unbind can detach the listener set on the feedback view; the field below does the
   * same for the reload view.
   */
  private View view7f080335;

  private View view7f080336;

  @UiThread
  public CommonProblemActivity_ViewBinding(CommonProblemActivity target) {
    // Searches from the window's decor view, so the activity's content layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonProblemActivity_ViewBinding(final CommonProblemActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the given class; the
    // quoted text names the field in that error.
    target.mLayoutLoadFailed = Utils.findRequiredViewAsType(source, R.id.layout_load_failed, "field 'mLayoutLoadFailed'", RelativeLayout.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.common_lv, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tvFeeback, "method 'onClick'");
    view7f080335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onClick'");
    view7f080336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonProblemActivity target = this.target;
    // A second unbind ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutLoadFailed = null;
    target.mLayoutContent = null;
    target.listView = null;

    view7f080335.setOnClickListener(null);
    view7f080335 = null;
    view7f080336.setOnClickListener(null);
    view7f080336 = null;
  }
}
